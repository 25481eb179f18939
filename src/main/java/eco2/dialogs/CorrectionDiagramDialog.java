package eco2.dialogs;

import eco2.diagrams.CorrectionDiagram;

import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.sway.border.SwayBorders;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Modeless diagram of one gas time correction (mode: CorrectionDiagram.MODE_*), drawn from the
 * working point and correction settings and redrawn when either changes; the caller moves the
 * cursor to the current reading. It does not take the focus, so the combo box that opened it
 * keeps it.
 */
public class CorrectionDiagramDialog extends JDialog {

    private CorrectionDiagram correctionDiagram;
    private JPanel jPanel1;

    public CorrectionDiagramDialog(JFrame pOwner, int pMode, final VmVariable pWork, final VmVariable pCorrection) {
        super(pOwner, false);
        initComponents(pMode);

        // One listener for both variables, so a change of either redraws with both current values.
        VmListenerChange settings = new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                correctionDiagram.setSettings(pWork.getInt(), pCorrection.getInt());
            }
        };
        pWork.addChangeListener(settings);
        pCorrection.addChangeListener(settings, true);
        // Placed after initComponents has packed, because the placement uses the dialog's size.
        setLocationRelativeTo(pOwner);
    }

    /** The current reading, raw as the ECU gives it (kPa or deg C). */
    public void setCursorLocation(int pValue) {
        correctionDiagram.setCursorLocation(pValue);
    }

    private void initComponents(int pMode) {
        jPanel1 = new JPanel();
        correctionDiagram = new CorrectionDiagram(pMode);

        // hidden, not disposed: the caller shows the same dialog again
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        // Showing the dialog does not pull the focus.
        setAutoRequestFocus(false);
        // Clicks into the dialog do not take the focus either.
        setFocusableWindowState(false);

        jPanel1.setBorder(new SwayBorders.SecondaryRoundBorder());
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(correctionDiagram, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }
}
