/*
 * Builds a titled group with an on/off swap switch and eight cylinder rows, each choosing a gas
 * injector output. It publishes the nine combos, and itself as the visibility and enabled hooks,
 * to the shared controls. As those hooks it keeps a row count: setLevelVisible clamps it, hides
 * the rows beyond it and lays the panel out again, and getLevelEnabled returns it. The panel is
 * also registered for the injSwap feature bit.
 */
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
 * Gas tab: the gas injector swap (which gas injector output serves each cylinder) of the
 * standard ECUs. One row per cylinder; setLevelVisible(n) shows the rows of n cylinders and
 * getLevelEnabled tells how many rows are in use. The frame ties the panel to expert mode and
 * hides it on BAS ECUs.
 */
public class InjectorsSwapPanel extends JPanel implements InterfaceControls, InterfaceVisible, InterfaceEnabled {

    /**
     * Row count of both row arrays and the upper clamp for the level.
     */
    private static final int ROWS = 8;

    /**
     * Starts at 8 so getLevelEnabled reports every row until setLevelVisible is first called.
     */
    private int level = ROWS;

    public InjectorsSwapPanel() {
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        ctrl.comboBox.injSwapMode = injSwapModeComboBox;
        ctrl.comboBox.injSwap1 = injSwapComboBox[0];
        ctrl.comboBox.injSwap2 = injSwapComboBox[1];
        ctrl.comboBox.injSwap3 = injSwapComboBox[2];
        ctrl.comboBox.injSwap4 = injSwapComboBox[3];
        ctrl.comboBox.injSwap5 = injSwapComboBox[4];
        ctrl.comboBox.injSwap6 = injSwapComboBox[5];
        ctrl.comboBox.injSwap7 = injSwapComboBox[6];
        ctrl.comboBox.injSwap8 = injSwapComboBox[7];
        // The same object serves as both hooks, so the level set through one is the count read
        // through the other.
        ctrl.iface.injectorsSwapVisible = this;
        ctrl.iface.injectorsSwapEnabled = this;

        ctrl.visibleFeatures.addCmp(this, Const.BitFeatures.injSwap, true);
    }

    /** Shows the rows of the first pLevel cylinders (0..8). */
    @Override
    public void setLevelVisible(int pLevel) {
        // Clamped to 0..8: a call with 10 keeps all rows and a call with -1 hides them all, and
        // the clamped value is what getLevelEnabled returns.
        level = Math.max(0, Math.min(ROWS, pLevel));
        for (int i = 0; i < ROWS; i++) {
            // Only cylinder rows are hidden; the swap switch row at the top stays visible at any
            // level.
            injSwapLabel[i].setVisible(i < level);
            injSwapComboBox[i].setVisible(i < level);
        }
        // Lays out the grid again so the hidden rows give up their space.
        revalidate();
    }

    /** The number of cylinder rows in use. */
    @Override
    public int getLevelEnabled() {
        // Returns the last clamped level, not a count of combos that are enabled or visible.
        return level;
    }

    /**
     * Needed because the combo array is created raw, since Java cannot create a generic array.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        injSwapModeLabel = new JLabel();
        injSwapModeComboBox = new JComboBox<>();
        injSwapLabel = new JLabel[ROWS];
        injSwapComboBox = new JComboBox[ROWS];

        setBorder(new SecondaryTitledBorder("Gas injectors swap"));
        setLayout(new GridBagLayout());

        injSwapModeLabel.setText("Injectors swap");
        injSwapModeLabel.setName("injSwapModeLabel");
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
        injSwapModeComboBox.setName("injSwapModeComboBox");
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
            injSwapLabel[i].setName("injSwap" + (i + 1) + "Label");
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            // gridy i + 1 leaves row 0 for the swap switch.
            gridBagConstraints.gridy = i + 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 2, 0, 2);
            add(injSwapLabel[i], gridBagConstraints);

            injSwapComboBox[i] = new JComboBox<>();
            // Example: cylinder 3 served by output 5 selects index 4, the item "5".
            injSwapComboBox[i].setModel(new DefaultComboBoxModel<>(new String[]{"1", "2", "3", "4", "5", "6", "7", "8"}));
            injSwapComboBox[i].setName("injSwap" + (i + 1) + "ComboBox");
            injSwapComboBox[i].setOpaque(false);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i + 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(0, 2, 3, 2);
            add(injSwapComboBox[i], gridBagConstraints);
        }
    }

    /**
     * Protected, so subclasses and classes in this package can reach the rows directly.
     */
    protected JComboBox<String>[] injSwapComboBox;
    protected JLabel[] injSwapLabel;
    protected JComboBox<String> injSwapModeComboBox;
    protected JLabel injSwapModeLabel;
}
