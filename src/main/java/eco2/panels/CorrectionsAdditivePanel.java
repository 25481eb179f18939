/*
 * Builds eight rows, each with a label, a correction combo and a unit label. On bind it ties each
 * combo to its additive correction setting and shows only as many rows as the cylinder count
 * setting asks for. The constructor lays out all rows, so bind must run afterwards because it
 * reads the combo array filled there. The cylinder count listener hides the surplus rows and
 * repacks the enclosing window, so the dialog resizes with the rows.
 */
package eco2.panels;

import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.binder.ModelFactory;

import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindComboBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Additive corrections of the gas injection time, one per cylinder (settings
 * additiveCorrection1..8, hundredths of ms; index = value + 300, as the visual combo binds it).
 * Only the rows of the engine's cylinders are shown. Built on first use, so it binds itself.
 */
public class CorrectionsAdditivePanel extends JPanel implements InterfaceCustomBind {

    /**
     * Size of all three row arrays, and the highest cylinder count the listener accepts as given.
     */
    private static final int CYLINDERS = 8;

    /**
     * Parallel arrays: element i of each belongs to cylinder i + 1, and the listener hides or
     * shows all three together.
     */
    private JLabel[] cylinderLabels;
    private JComboBox<?>[] correctionComboBoxes;
    private JLabel[] unitLabels;

    public CorrectionsAdditivePanel() {
        initComponents();
    }

    @Override
    public void bind(MainProgram pMp) {
        // Ordered so element i matches combo i; swapping two entries would bind one cylinder's
        // combo to another cylinder's correction.
        VmVariable[] corrections = {pMp.mem.settings.additiveCorrection1, pMp.mem.settings.additiveCorrection2,
            pMp.mem.settings.additiveCorrection3, pMp.mem.settings.additiveCorrection4,
            pMp.mem.settings.additiveCorrection5, pMp.mem.settings.additiveCorrection6,
            pMp.mem.settings.additiveCorrection7, pMp.mem.settings.additiveCorrection8};
        for (int i = 0; i < CYLINDERS; i++) {
            // With index = value + 300, a stored value of -50 selects index 250, the item -0.50
            // ms, and choosing index 320 stores 20, that is +0.20 ms.
            new BindComboBox(correctionComboBoxes[i], corrections[i]).bindIndex(300);
        }
        pMp.mem.settings.cylNumbers.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                // all rows until the cylinder count is known
                int cyl = pVar.getInt();
                // A count of 0, a negative count or one above 8 shows all eight rows rather than
                // hiding every row.
                if (cyl < 1 || cyl > CYLINDERS) {
                    cyl = CYLINDERS;
                }
                for (int i = 0; i < CYLINDERS; i++) {
                    // Example: a count of 4 shows rows 0 to 3, which are cylinders 1 to 4, and
                    // hides rows 4 to 7.
                    cylinderLabels[i].setVisible(i < cyl);
                    correctionComboBoxes[i].setVisible(i < cyl);
                    unitLabels[i].setVisible(i < cyl);
                }
                // the dialog was packed before its titled border was set
                Window window = SwingUtilities.getWindowAncestor(CorrectionsAdditivePanel.this);
                // Before the panel is placed in a window there is no ancestor, so only the
                // visibility changes and nothing is packed.
                if (window != null) {
                    window.pack();
                }
            }
        }, true);
    }

    private void initComponents() {
        cylinderLabels = new JLabel[CYLINDERS];
        correctionComboBoxes = new JComboBox<?>[CYLINDERS];
        unitLabels = new JLabel[CYLINDERS];

        setLayout(new GridBagLayout());

        for (int i = 0; i < CYLINDERS; i++) {
            cylinderLabels[i] = new JLabel();
            cylinderLabels[i].setText("Cylinder " + (i + 1));
            cylinderLabels[i].setName("additiveCorrectionCyl" + (i + 1) + "Label");
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            // The label column takes all extra width, so the combos and unit labels keep their
            // preferred widths at the right.
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(2, 5, 2, 5);
            add(cylinderLabels[i], gridBagConstraints);

            // -3.00 .. +3.00 ms: index 300 is no correction
            JComboBox<String> comboBox = new JComboBox<>();
            // A step of 0.01 with two decimals gives one item per hundredth of a millisecond, the
            // setting's unit, so one index step is one unit of the stored value.
            comboBox.setModel(ModelFactory.makeComboBoxModel(-3.0, 3.0, 0.01, 2));
            comboBox.setMaximumRowCount(20);
            comboBox.setName("additiveCorrectionCyl" + (i + 1) + "ComboBox");
            correctionComboBoxes[i] = comboBox;
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            // ipadx makes the combo 20 pixels wider than its preferred width.
            gridBagConstraints.ipadx = 20;
            gridBagConstraints.insets = new Insets(2, 5, 2, 2);
            add(comboBox, gridBagConstraints);

            unitLabels[i] = new JLabel();
            unitLabels[i].setText("[ms]");
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = i;
            // There is no fill, so the unit text sits at the start of its cell, next to the combo.
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            gridBagConstraints.insets = new Insets(2, 2, 2, 5);
            add(unitLabels[i], gridBagConstraints);
        }
    }
}
