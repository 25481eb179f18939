package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.InterfaceEnabled;
import eco2.InterfaceVisible;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Gas tab: the gas injector swap of the BAS ECUs, the counterpart of InjectorsSwapPanel (which
 * the frame hides on them). One row per cylinder; setLevelVisible(n) shows the rows of n
 * cylinders and getLevelEnabled tells how many rows are in use.
 */
public class InjectorsSwapPanelBas extends JPanel implements InterfaceControls, InterfaceVisible, InterfaceEnabled {

    private static final int ROWS = 8;

    private int level = ROWS;

    public InjectorsSwapPanelBas() {
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.injSwapModeBas = injSwapModeComboBox;
        ctrl.comboBox.injSwapBas1 = injSwapComboBox[0];
        ctrl.comboBox.injSwapBas2 = injSwapComboBox[1];
        ctrl.comboBox.injSwapBas3 = injSwapComboBox[2];
        ctrl.comboBox.injSwapBas4 = injSwapComboBox[3];
        ctrl.comboBox.injSwapBas5 = injSwapComboBox[4];
        ctrl.comboBox.injSwapBas6 = injSwapComboBox[5];
        ctrl.comboBox.injSwapBas7 = injSwapComboBox[6];
        ctrl.comboBox.injSwapBas8 = injSwapComboBox[7];
        ctrl.iface.injectorsSwapBasVisible = this;
        ctrl.iface.injectorsSwapBasEnabled = this;

        // Shown on the BAS ECU types only.
        ctrl.visibleFeatures.addCmp(this, Const.BitFeatures.injSwap, true);
        ctrl.visibleEcuType.addCmpFeature(this, Const.BitEcuTypeFeature.reqBasAdvPanel, true);
    }

    /** Shows the rows of the first pLevel cylinders (0..8). */
    @Override
    public void setLevelVisible(int pLevel) {
        level = Math.max(0, Math.min(ROWS, pLevel));
        for (int i = 0; i < ROWS; i++) {
            injSwapLabel[i].setVisible(i < level);
            injSwapComboBox[i].setVisible(i < level);
        }
        revalidate();
    }

    /** The number of cylinder rows in use. */
    @Override
    public int getLevelEnabled() {
        return level;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        injSwapModeLabel = new JLabel();
        injSwapModeComboBox = new JComboBox<>();
        injSwapLabel = new JLabel[ROWS];
        injSwapComboBox = new JComboBox[ROWS];

        setBorder(new SecondaryTitledBorder("Gas injectors swap (BAS)"));
        setLayout(new GridBagLayout());

        injSwapModeLabel.setText("Injectors swap");
        injSwapModeLabel.setName("injSwapModeBasLabel");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(injSwapModeLabel, gridBagConstraints);

        // Index = bit 2 (injSwapEnabled) of bitSettings3.
        injSwapModeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"OFF", "ON"}));
        injSwapModeComboBox.setName("injSwapModeBasComboBox");
        injSwapModeComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(injSwapModeComboBox, gridBagConstraints);

        // Row n: cylinder n, served by the gas injector output chosen (item index = output - 1).
        for (int i = 0; i < ROWS; i++) {
            injSwapLabel[i] = new JLabel();
            injSwapLabel[i].setText("Cylinder " + (i + 1));
            injSwapLabel[i].setName("injSwapBas" + (i + 1) + "Label");
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i + 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 2, 0, 2);
            add(injSwapLabel[i], gridBagConstraints);

            injSwapComboBox[i] = new JComboBox<>();
            injSwapComboBox[i].setModel(new DefaultComboBoxModel<>(new String[]{"1", "2", "3", "4", "5", "6", "7", "8"}));
            injSwapComboBox[i].setName("injSwapBas" + (i + 1) + "ComboBox");
            injSwapComboBox[i].setOpaque(false);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i + 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(0, 2, 3, 2);
            add(injSwapComboBox[i], gridBagConstraints);
        }
    }

    private JComboBox<String>[] injSwapComboBox;
    private JLabel[] injSwapLabel;
    private JComboBox<String> injSwapModeComboBox;
    private JLabel injSwapModeLabel;
}
