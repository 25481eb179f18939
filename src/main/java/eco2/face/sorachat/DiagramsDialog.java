/*
 * Builds a non-modal dialog that lays the three correction diagrams out in one row and keeps each
 * in step with the program's memory. The constructor only builds the components; bind then ties
 * each diagram to a working-point setting, a correction setting and a reading from pMp.mem, so the
 * diagrams follow live data only after bind has run. A change to either setting redraws the
 * correction curve from both current values, and a change to the reading moves the diagram's
 * cursor.
 */
package eco2.face.sorachat;

import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.diagrams.CorrectionDiagram;

import eg.components.GradientPanel;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.sway.border.SecondaryTitledBorder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The diagrams of this face: the gas time corrections by gas pressure, gas temperature and
 * reducer temperature, each from its settings and with the current reading marked.
 */
public class DiagramsDialog extends JDialog implements InterfaceCustomBind {

	public GradientPanel tCalibrationPanel;
	private JPanel corrGasPressPanel;
	private JPanel corrGasTempPanel;
	private JPanel corrRedTempPanel;
	private CorrectionDiagram corrGasPressDiagram;
	private CorrectionDiagram corrGasTempDiagram;
	private CorrectionDiagram corrRedTempDiagram;

	/**
	 * Passing false makes the dialog non-modal, so the parent frame stays usable while the
	 * diagrams are open.
	 */
	public DiagramsDialog(JFrame pParent) {
		super(pParent, false);
		initComponents();
	}

	@Override
	public void bind(MainProgram pMp) {
		// Each call pairs one diagram with its own working-point setting, correction setting and
		// reading; the three calls differ only in which memory variables they pass.
		join(corrGasPressDiagram, pMp.mem.settings.workGasPress, pMp.mem.settings.gasPressCorrection, pMp.mem.readings.pressGas);
		join(corrGasTempDiagram, pMp.mem.settings.gasTempAutocalib, pMp.mem.settings.gasTempCorrection, pMp.mem.readings.tempGas);
		join(corrRedTempDiagram, pMp.mem.settings.reducerTempWork, pMp.mem.settings.reducerTempCorrection, pMp.mem.readings.tempReducer);
	}

	/** The diagram follows its working point, correction and reading. */
	private static void join(final CorrectionDiagram pDiagram, final VmVariable pWork, final VmVariable pCorrection, VmVariable pReading) {
		// One listener serves both settings and reads both values each time, so a change to either
		// variable redraws with the current pair rather than with one stale value.
		VmListenerChange settings = new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				pDiagram.setSettings(pWork.getInt(), pCorrection.getInt());
			}
		};
		pWork.addChangeListener(settings);
		pCorrection.addChangeListener(settings, true);
		pReading.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				// This listener is registered only on pReading, so the cursor follows that
				// reading's integer value.
				pDiagram.setCursorLocation(pVar.getInt());
			}
		}, true);
	}

	private void initComponents() {
		tCalibrationPanel = new GradientPanel();
		corrGasPressPanel = new JPanel();
		corrGasTempPanel = new JPanel();
		corrRedTempPanel = new JPanel();
		corrGasPressDiagram = new CorrectionDiagram(CorrectionDiagram.MODE_PRESSURE);
		corrGasTempDiagram = new CorrectionDiagram(CorrectionDiagram.MODE_GAS_TEMP);
		corrRedTempDiagram = new CorrectionDiagram(CorrectionDiagram.MODE_REDUCER_TEMP);

		// Hiding instead of disposing keeps the dialog and the listeners bound to its diagrams, so
		// it can be shown again without calling bind anew.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		setTitle("Diagrams");
		setName("diagramsDialog");

		tCalibrationPanel.setName("tCalibrationPanel");
		tCalibrationPanel.setLayout(new GridBagLayout());

		addDiagram(corrGasPressPanel, "diagramCorrGasPressPanel", "Gas pressure correction", corrGasPressDiagram, 0);
		addDiagram(corrGasTempPanel, "diagramCorrGasTempPanel", "Gas temperature correction", corrGasTempDiagram, 1);
		addDiagram(corrRedTempPanel, "diagramCorrRedTempPanel", "Reducer temperature correction", corrRedTempDiagram, 2);

		getContentPane().add(tCalibrationPanel, BorderLayout.CENTER);

		pack();
	}

	/**
	 * Each diagram sits in its own titled panel in row 0 at column pColumn; with equal weights of
	 * 1.0 the three panels share the dialog's width and height evenly, 5 pixels apart on every
	 * side.
	 */
	private void addDiagram(JPanel pPanel, String pName, String pTitle, CorrectionDiagram pDiagram, int pColumn) {
		pPanel.setBorder(new SecondaryTitledBorder(pTitle));
		pPanel.setName(pName);
		pPanel.setOpaque(false);
		pPanel.setLayout(new BorderLayout());
		pPanel.add(pDiagram, BorderLayout.CENTER);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = pColumn;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		tCalibrationPanel.add(pPanel, gridBagConstraints);
	}
}
