/*
 * Builds a three-column grid: captions in column 0, bank 1 values in column 1 and bank 2 values in
 * column 2. The bank headers sit on grid row 0, six measurement rows on rows 1 to 6, and the fuel
 * loop state on row 7. The constructor creates every label through initComponents, so setControls
 * can hand the value labels to the shared Controls. setControls also registers the AFR caption and
 * both AFR values under the wideOxygenSensorAndAFR feature bit.
 */
package eco2.panels.obd;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Fuel trims, gas correction, air-fuel ratio and oxygen sensors of both banks and the fuel loop
 * state, from the ELM 327 adapter while it is connected to the car and from the gas ECU otherwise
 * (the binder decides).
 */
public class ObdFuelTrimPanel extends JPanel implements InterfaceControls {

	// rows: STFT, LTFT, correction, AFR, oxygen sensor 1, oxygen sensor 2
	private JLabel[] bank1Labels;
	/**
	 * Same row order as bank1Labels; index 3 of both arrays is the AFR value.
	 */
	private JLabel[] bank2Labels;
	/**
	 * Kept only so setControls can register the AFR caption together with the AFR values of both
	 * banks.
	 */
	private JLabel afrCaption;
	private JLabel loopStatusLabel;

	public ObdFuelTrimPanel() {
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		// Indexes follow the order of the rows table in initComponents (0 STFT to 5 O2 sensor 2),
		// so reordering that table would hand the wrong labels to these fields.
		ctrl.label.obdReadStftB1 = bank1Labels[0];
		ctrl.label.obdReadLtftB1 = bank1Labels[1];
		ctrl.label.obdReadCorrB1 = bank1Labels[2];
		ctrl.label.obdReadAFRB1 = bank1Labels[3];
		ctrl.label.obdReadOxy1B1 = bank1Labels[4];
		ctrl.label.obdReadOxy2B1 = bank1Labels[5];
		ctrl.label.obdReadStftB2 = bank2Labels[0];
		ctrl.label.obdReadLtftB2 = bank2Labels[1];
		ctrl.label.obdReadCorrB2 = bank2Labels[2];
		ctrl.label.obdReadAFRB2 = bank2Labels[3];
		ctrl.label.obdReadOxy1B2 = bank2Labels[4];
		ctrl.label.obdReadOxy2B2 = bank2Labels[5];
		ctrl.label.obdReadLoopStatus = loopStatusLabel;
		// The caption and index 3 of both banks are registered under the same bit with the same
		// flag, so the whole AFR row is handled as one; no other row is registered.
		ctrl.visibleFeatures.addCmp(afrCaption, Const.BitFeatures.wideOxygenSensorAndAFR, true);
		ctrl.visibleFeatures.addCmp(bank1Labels[3], Const.BitFeatures.wideOxygenSensorAndAFR, true);
		ctrl.visibleFeatures.addCmp(bank2Labels[3], Const.BitFeatures.wideOxygenSensorAndAFR, true);
	}

	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		// Each entry is {component name, caption text}. Its length sizes both value arrays and
		// fixes the grid rows. Entry 3 must stay AFR, because the caption capture in the loop and
		// setControls both use index 3.
		String[][] rows = {
			{"obdStftLabel", "STFT [%]"}, {"obdLtftLabel", "LTFT [%]"}, {"obdCorrLabel", "Correction [%]"},
			{"obdAfrLabel", "AFR"}, {"obdOxy1Label", "O2 sensor 1 [V]"}, {"obdOxy2Label", "O2 sensor 2 [V]"}
		};
		bank1Labels = new JLabel[rows.length];
		bank2Labels = new JLabel[rows.length];
		loopStatusLabel = new JLabel();

		setBorder(new SecondaryTitledBorder("OBD"));
		setName("obdFuelTrimPanel");
		setLayout(new GridBagLayout());

		JLabel bank1Label = new JLabel();
		bank1Label.setText("Bank 1");
		bank1Label.setName("obdFuelTrimBank1Label");
		bank1Label.setHorizontalAlignment(SwingConstants.TRAILING);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 2);
		add(bank1Label, gridBagConstraints);

		JLabel bank2Label = new JLabel();
		bank2Label.setText("Bank 2");
		bank2Label.setName("obdFuelTrimBank2Label");
		bank2Label.setHorizontalAlignment(SwingConstants.TRAILING);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 2);
		add(bank2Label, gridBagConstraints);

		// Row i goes to grid row i + 1, below the headers; for i = 3 the AFR caption lands at (0,
		// 4) and its values at (1, 4) and (2, 4).
		for (int i = 0; i < rows.length; i++) {
			JLabel caption = new JLabel();
			caption.setText(rows[i][1]);
			caption.setName(rows[i][0]);
			if (i == 3) afrCaption = caption;
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i + 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			// Only the caption column has weight, so extra width goes to column 0 and the value
			// columns keep their preferred width.
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(0, 2, 0, 2);
			add(caption, gridBagConstraints);

			bank1Labels[i] = valueLabel();
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i + 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(0, 5, 0, 2);
			add(bank1Labels[i], gridBagConstraints);

			bank2Labels[i] = valueLabel();
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = i + 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(0, 5, 0, 2);
			add(bank2Labels[i], gridBagConstraints);
		}

		JLabel loopLabel = new JLabel();
		loopLabel.setText("Fuel system");
		loopLabel.setName("obdLoopStatusLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// rows.length + 1 = 7, the first grid row after the last measurement row.
		gridBagConstraints.gridy = rows.length + 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		add(loopLabel, gridBagConstraints);

		loopStatusLabel.setText("-");
		loopStatusLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = rows.length + 1;
		// The loop state is a single value, so it spans both bank columns.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 2);
		add(loopStatusLabel, gridBagConstraints);
	}

	/** Value texts come from the binder: no name. */
	private static JLabel valueLabel() {
		// Starts as "-" with trailing alignment, the same alignment as the bank headers, so values
		// line up under them.
		JLabel label = new JLabel();
		label.setText("-");
		label.setHorizontalAlignment(SwingConstants.TRAILING);
		return label;
	}
}
