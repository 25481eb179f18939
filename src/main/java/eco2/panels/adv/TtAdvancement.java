/*
 * Builds a tab of two titled groups of combo boxes and hands every box to Controls; after setup it
 * never touches a selection. The upper group has the cycles count and, for cylinders 1 to 8, an
 * order box and a bank box side by side. The lower group holds the activation threshold and the
 * consider or ignore choice for the gas injectors order. setControls also registers each group
 * panel under its own Const.BitFeatures flag. All fields, declared at the end, are assigned in
 * initComponents, which the constructor runs.
 */
package eco2.panels.adv;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.binder.ModelFactory;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;
import eg.sway.border.SwayBorders;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tab of the advanced view for the injection sequence advance: per cylinder its place in the order
 * and its bank, the number of cycles averaged, and the options of the gas injectors order. It only
 * publishes the boxes; the binder joins them to the ECU.
 */
public class TtAdvancement extends JPanel implements InterfaceControls {

    public TtAdvancement() {
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        // Publishes 19 boxes: the cycles count, eight order boxes, eight bank boxes and the two
        // gas order options; the order and bank boxes of cylinder n go into the slots ending in n.
        ctrl.comboBox.advAdvancementCyclesCountComB = cyclesCountComboBox;
        ctrl.comboBox.advAdvcmntInjOrder1 = injOrder1ComboBox;
        ctrl.comboBox.advAdvcmntInjOrder2 = injOrder2ComboBox;
        ctrl.comboBox.advAdvcmntInjOrder3 = injOrder3ComboBox;
        ctrl.comboBox.advAdvcmntInjOrder4 = injOrder4ComboBox;
        ctrl.comboBox.advAdvcmntInjOrder5 = injOrder5ComboBox;
        ctrl.comboBox.advAdvcmntInjOrder6 = injOrder6ComboBox;
        ctrl.comboBox.advAdvcmntInjOrder7 = injOrder7ComboBox;
        ctrl.comboBox.advAdvcmntInjOrder8 = injOrder8ComboBox;
        ctrl.comboBox.advAdvcmntInjBank1 = injBank1ComboBox;
        ctrl.comboBox.advAdvcmntInjBank2 = injBank2ComboBox;
        ctrl.comboBox.advAdvcmntInjBank3 = injBank3ComboBox;
        ctrl.comboBox.advAdvcmntInjBank4 = injBank4ComboBox;
        ctrl.comboBox.advAdvcmntInjBank5 = injBank5ComboBox;
        ctrl.comboBox.advAdvcmntInjBank6 = injBank6ComboBox;
        ctrl.comboBox.advAdvcmntInjBank7 = injBank7ComboBox;
        ctrl.comboBox.advAdvcmntInjBank8 = injBank8ComboBox;
        ctrl.comboBox.advGasInjOrdActivThreshold = gasInjOrdActivThresholdComboBox;
        ctrl.comboBox.advGasInjOrdConsiderIgnore = gasInjOrdConsiderIgnoreComboBox;

        // Registers the group panels, not their boxes, with ctrl.visibleFeatures, each under its
        // own feature flag and both with true as the third argument; whatever that registration
        // does to a panel applies to everything inside it.
        ctrl.visibleFeatures.addCmp(advancementPanel, Const.BitFeatures.injSequenceAdvance, true);
        ctrl.visibleFeatures.addCmp(gasInjOrderPanel, Const.BitFeatures.advancedInjOrderFeatures, true);
    }

    /**
     * Creates every component first, then sets this panel's border and layout, places the two
     * group panels and fills them row by row. Each cell gets a fresh GridBagConstraints, so no
     * setting carries over from one cell to the next.
     */
    private void initComponents() {

        advancementPanel = new JPanel();
        gasInjOrderPanel = new JPanel();
        cyclesCountLabel = new JLabel();
        cyclesCountComboBox = new JComboBox<>();
        orderLabel = new JLabel();
        bankLabel = new JLabel();
        cylinder1Label = new JLabel();
        injOrder1ComboBox = new JComboBox<>();
        injBank1ComboBox = new JComboBox<>();
        cylinder2Label = new JLabel();
        injOrder2ComboBox = new JComboBox<>();
        injBank2ComboBox = new JComboBox<>();
        cylinder3Label = new JLabel();
        injOrder3ComboBox = new JComboBox<>();
        injBank3ComboBox = new JComboBox<>();
        cylinder4Label = new JLabel();
        injOrder4ComboBox = new JComboBox<>();
        injBank4ComboBox = new JComboBox<>();
        cylinder5Label = new JLabel();
        injOrder5ComboBox = new JComboBox<>();
        injBank5ComboBox = new JComboBox<>();
        cylinder6Label = new JLabel();
        injOrder6ComboBox = new JComboBox<>();
        injBank6ComboBox = new JComboBox<>();
        cylinder7Label = new JLabel();
        injOrder7ComboBox = new JComboBox<>();
        injBank7ComboBox = new JComboBox<>();
        cylinder8Label = new JLabel();
        injOrder8ComboBox = new JComboBox<>();
        injBank8ComboBox = new JComboBox<>();
        gasInjOrdActivThresholdLabel = new JLabel();
        gasInjOrdActivThresholdComboBox = new JComboBox<>();
        gasInjOrdActivThresholdUnitLabel = new JLabel();
        gasInjOrdConsiderIgnoreLabel = new JLabel();
        gasInjOrdConsiderIgnoreComboBox = new JComboBox<>();

        // The outer round border comes from SwayBorders, and each group inside gets its own titled
        // border.
        setBorder(SwayBorders.getPrimaryRoundBorder());
        setLayout(new GridBagLayout());

        advancementPanel.setBorder(new SecondaryTitledBorder("Injection sequence advance"));
        advancementPanel.setName("advAdvancementPanel");
        advancementPanel.setOpaque(false);
        advancementPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Anchored NORTH with no vertical weight, the upper group keeps its preferred height at
        // the top of the tab.
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        // The 4 px bottom inset under each group keeps the two titled borders apart.
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        add(advancementPanel, gridBagConstraints);

        gasInjOrderPanel.setBorder(new SecondaryTitledBorder("Gas injectors order"));
        gasInjOrderPanel.setName("advGasInjOrderPanel");
        gasInjOrderPanel.setOpaque(false);
        gasInjOrderPanel.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        // The lower group takes all spare height, but it only fills horizontally and is anchored
        // NORTH, so both groups stay packed at the top with the empty space below them.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        add(gasInjOrderPanel, gridBagConstraints);

        cyclesCountLabel.setText("Cycles for the average");
        cyclesCountLabel.setName("advAdvancementCyclesCountLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spans columns 0 and 1, which puts the cycles box in column 2, in line with the Bank
        // column below.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        // Like every column 0 label in both groups, this one has weight 1, so spare width goes to
        // the labels and the boxes keep their size on the right.
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        advancementPanel.add(cyclesCountLabel, gridBagConstraints);

        // The item text is the number of cycles.
        cyclesCountComboBox.setModel(ModelFactory.makeComboBoxModel(10.0, 100.0, 10.0, 0));
        cyclesCountComboBox.setName("advAdvancementCyclesCountComboBox");
        // Every box in this tab is set non-opaque, like the group panels, so the background can
        // show through where the look and feel respects opacity.
        cyclesCountComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Widens the box beyond its minimum width; every box in this tab uses the same 5.
        gridBagConstraints.ipadx = 5;
        // Boxes carry a 3 px bottom inset and labels none, so the boxes set the spacing between
        // rows.
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(cyclesCountComboBox, gridBagConstraints);

        orderLabel.setText("Order");
        orderLabel.setName("advAdvcmntOrderLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Row 1 holds only the two column headings, over the order boxes in column 1 and the bank
        // boxes in column 2; column 0 stays empty on this row.
        gridBagConstraints.insets = new Insets(0, 2, 2, 2);
        advancementPanel.add(orderLabel, gridBagConstraints);

        bankLabel.setText("Bank");
        bankLabel.setName("advAdvcmntBankLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 2, 2, 2);
        advancementPanel.add(bankLabel, gridBagConstraints);

        // Cylinder n goes on row n + 1 because rows 0 and 1 hold the cycles count and the
        // headings, so cylinder 1 is on row 2 and cylinder 8 on row 9.
        cylinder1Label.setText("Cylinder 1");
        cylinder1Label.setName("advAdvcmntCylinder1Label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // Weight on the cylinder label keeps column 0 the stretching column, so the order and bank
        // columns keep a fixed width as the tab grows.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        advancementPanel.add(cylinder1Label, gridBagConstraints);

        // Index n is the (n + 1)-th place in the firing order; the bank box: index 0 is bank 1.
        injOrder1ComboBox.setModel(ModelFactory.makeComboBoxModel(1.0, 8.0, 1.0, 0));
        // All eight order boxes get this same name, and all eight bank boxes share one name too,
        // so a name does not tell the cylinders apart; each box is told apart only by the Controls
        // slot setControls copies it into.
        injOrder1ComboBox.setName("advAdvcmntInjOrderComboBox");
        injOrder1ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injOrder1ComboBox, gridBagConstraints);

        // Each bank box gets its own two-item model, so choosing a bank for one cylinder leaves
        // the other cylinders untouched.
        injBank1ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2"}));
        injBank1ComboBox.setName("advAdvcmntInjBankComboBox");
        injBank1ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injBank1ComboBox, gridBagConstraints);

        // Cylinder 2 on row 3, with the same three cells as cylinder 1: label in column 0, order
        // in column 1 and bank in column 2.
        cylinder2Label.setText("Cylinder 2");
        cylinder2Label.setName("advAdvcmntCylinder2Label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        advancementPanel.add(cylinder2Label, gridBagConstraints);

        injOrder2ComboBox.setModel(ModelFactory.makeComboBoxModel(1.0, 8.0, 1.0, 0));
        injOrder2ComboBox.setName("advAdvcmntInjOrderComboBox");
        injOrder2ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injOrder2ComboBox, gridBagConstraints);

        injBank2ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2"}));
        injBank2ComboBox.setName("advAdvcmntInjBankComboBox");
        injBank2ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injBank2ComboBox, gridBagConstraints);

        // Cylinder 3 on row 4. The rows for cylinders 3 to 8 repeat this pattern, and only gridy
        // and the fields change, so a change to the look of one row has to be copied to all eight.
        cylinder3Label.setText("Cylinder 3");
        cylinder3Label.setName("advAdvcmntCylinder3Label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        advancementPanel.add(cylinder3Label, gridBagConstraints);

        injOrder3ComboBox.setModel(ModelFactory.makeComboBoxModel(1.0, 8.0, 1.0, 0));
        injOrder3ComboBox.setName("advAdvcmntInjOrderComboBox");
        injOrder3ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injOrder3ComboBox, gridBagConstraints);

        injBank3ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2"}));
        injBank3ComboBox.setName("advAdvcmntInjBankComboBox");
        injBank3ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injBank3ComboBox, gridBagConstraints);

        // Cylinder 4 on row 5; its boxes are published as advAdvcmntInjOrder4 and
        // advAdvcmntInjBank4.
        cylinder4Label.setText("Cylinder 4");
        cylinder4Label.setName("advAdvcmntCylinder4Label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        advancementPanel.add(cylinder4Label, gridBagConstraints);

        injOrder4ComboBox.setModel(ModelFactory.makeComboBoxModel(1.0, 8.0, 1.0, 0));
        injOrder4ComboBox.setName("advAdvcmntInjOrderComboBox");
        injOrder4ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injOrder4ComboBox, gridBagConstraints);

        injBank4ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2"}));
        injBank4ComboBox.setName("advAdvcmntInjBankComboBox");
        injBank4ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injBank4ComboBox, gridBagConstraints);

        // Cylinder 5 on row 6; its boxes are published as advAdvcmntInjOrder5 and
        // advAdvcmntInjBank5.
        cylinder5Label.setText("Cylinder 5");
        cylinder5Label.setName("advAdvcmntCylinder5Label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        advancementPanel.add(cylinder5Label, gridBagConstraints);

        injOrder5ComboBox.setModel(ModelFactory.makeComboBoxModel(1.0, 8.0, 1.0, 0));
        injOrder5ComboBox.setName("advAdvcmntInjOrderComboBox");
        injOrder5ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injOrder5ComboBox, gridBagConstraints);

        injBank5ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2"}));
        injBank5ComboBox.setName("advAdvcmntInjBankComboBox");
        injBank5ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injBank5ComboBox, gridBagConstraints);

        // Cylinder 6 on row 7; its boxes are published as advAdvcmntInjOrder6 and
        // advAdvcmntInjBank6.
        cylinder6Label.setText("Cylinder 6");
        cylinder6Label.setName("advAdvcmntCylinder6Label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        advancementPanel.add(cylinder6Label, gridBagConstraints);

        injOrder6ComboBox.setModel(ModelFactory.makeComboBoxModel(1.0, 8.0, 1.0, 0));
        injOrder6ComboBox.setName("advAdvcmntInjOrderComboBox");
        injOrder6ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injOrder6ComboBox, gridBagConstraints);

        injBank6ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2"}));
        injBank6ComboBox.setName("advAdvcmntInjBankComboBox");
        injBank6ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injBank6ComboBox, gridBagConstraints);

        // Cylinder 7 on row 8; its boxes are published as advAdvcmntInjOrder7 and
        // advAdvcmntInjBank7.
        cylinder7Label.setText("Cylinder 7");
        cylinder7Label.setName("advAdvcmntCylinder7Label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        advancementPanel.add(cylinder7Label, gridBagConstraints);

        injOrder7ComboBox.setModel(ModelFactory.makeComboBoxModel(1.0, 8.0, 1.0, 0));
        injOrder7ComboBox.setName("advAdvcmntInjOrderComboBox");
        injOrder7ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injOrder7ComboBox, gridBagConstraints);

        injBank7ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2"}));
        injBank7ComboBox.setName("advAdvcmntInjBankComboBox");
        injBank7ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injBank7ComboBox, gridBagConstraints);

        // Cylinder 8 on row 9, the last row of the upper group; a further cylinder would need row
        // 10, two more fields and two more published slots.
        cylinder8Label.setText("Cylinder 8");
        cylinder8Label.setName("advAdvcmntCylinder8Label");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        advancementPanel.add(cylinder8Label, gridBagConstraints);

        injOrder8ComboBox.setModel(ModelFactory.makeComboBoxModel(1.0, 8.0, 1.0, 0));
        injOrder8ComboBox.setName("advAdvcmntInjOrderComboBox");
        injOrder8ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injOrder8ComboBox, gridBagConstraints);

        injBank8ComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2"}));
        injBank8ComboBox.setName("advAdvcmntInjBankComboBox");
        injBank8ComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        advancementPanel.add(injBank8ComboBox, gridBagConstraints);

        // The lower group has its own grid, starting again at row 0: labels in column 0, boxes in
        // column 1, and a column 2 used only by the threshold row for its unit.
        gasInjOrdActivThresholdLabel.setText("Activation threshold");
        gasInjOrdActivThresholdLabel.setName("advGasInjOrdActivThresholdLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        gasInjOrderPanel.add(gasInjOrdActivThresholdLabel, gridBagConstraints);

        // The value chosen here is shown with the [%] unit label placed just after it in column 2.
        gasInjOrdActivThresholdComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 100.0, 1.0, 0));
        gasInjOrdActivThresholdComboBox.setName("advGasInjOrdActivThresholdComboBox");
        gasInjOrdActivThresholdComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        gasInjOrderPanel.add(gasInjOrdActivThresholdComboBox, gridBagConstraints);

        // The only label in this tab with no name; it is anchored to the line start without fill,
        // so the unit sits right after the box.
        gasInjOrdActivThresholdUnitLabel.setText("[%]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        gasInjOrderPanel.add(gasInjOrdActivThresholdUnitLabel, gridBagConstraints);

        // Row 1 has no unit, so column 2 stays empty on this row.
        gasInjOrdConsiderIgnoreLabel.setText("Order changes during autocalibration");
        gasInjOrdConsiderIgnoreLabel.setName("advGasInjOrdConsiderIgnoreLabel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        gasInjOrderPanel.add(gasInjOrdConsiderIgnoreLabel, gridBagConstraints);

        // Two items in bit order: index 0 clears the bit, index 1 sets it.
        gasInjOrdConsiderIgnoreComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Consider", "Ignore"}));
        gasInjOrdConsiderIgnoreComboBox.setName("advGasInjOrdConsiderIgnoreComboBox");
        gasInjOrdConsiderIgnoreComboBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        gasInjOrderPanel.add(gasInjOrdConsiderIgnoreComboBox, gridBagConstraints);
    }

    /**
     * Fields follow the code and are sorted by name; each is assigned once in initComponents. This
     * group panel is registered under injSequenceAdvance and holds rows 0 to 9.
     */
    private JPanel advancementPanel;
    private JLabel bankLabel;
    /**
     * Published as advAdvancementCyclesCountComB.
     */
    private JComboBox<String> cyclesCountComboBox;
    private JLabel cyclesCountLabel;
    private JLabel cylinder1Label;
    private JLabel cylinder2Label;
    private JLabel cylinder3Label;
    private JLabel cylinder4Label;
    private JLabel cylinder5Label;
    private JLabel cylinder6Label;
    private JLabel cylinder7Label;
    private JLabel cylinder8Label;
    private JComboBox<String> gasInjOrdActivThresholdComboBox;
    private JLabel gasInjOrdActivThresholdLabel;
    private JLabel gasInjOrdActivThresholdUnitLabel;
    private JComboBox<String> gasInjOrdConsiderIgnoreComboBox;
    private JLabel gasInjOrdConsiderIgnoreLabel;
    /**
     * Registered under advancedInjOrderFeatures; holds the threshold row and the consider or
     * ignore row.
     */
    private JPanel gasInjOrderPanel;
    /**
     * injBankN is the bank box of cylinder N, published as advAdvcmntInjBankN.
     */
    private JComboBox<String> injBank1ComboBox;
    private JComboBox<String> injBank2ComboBox;
    private JComboBox<String> injBank3ComboBox;
    private JComboBox<String> injBank4ComboBox;
    private JComboBox<String> injBank5ComboBox;
    private JComboBox<String> injBank6ComboBox;
    private JComboBox<String> injBank7ComboBox;
    private JComboBox<String> injBank8ComboBox;
    /**
     * injOrderN is the order box of cylinder N, published as advAdvcmntInjOrderN.
     */
    private JComboBox<String> injOrder1ComboBox;
    private JComboBox<String> injOrder2ComboBox;
    private JComboBox<String> injOrder3ComboBox;
    private JComboBox<String> injOrder4ComboBox;
    private JComboBox<String> injOrder5ComboBox;
    private JComboBox<String> injOrder6ComboBox;
    private JComboBox<String> injOrder7ComboBox;
    private JComboBox<String> injOrder8ComboBox;
    /**
     * Heading over column 1 of the upper group; like every label here, it is not published.
     */
    private JLabel orderLabel;
}
