/*
 * Shows and edits three automatic trouble-code deletion switches and the maximum number of
 * deletions, and displays the count of deletions done, in a non-modal dialog. The constructor only
 * builds the rows through initComponents and addRow. bind must run afterwards. It hands two
 * controls to mp.ctrl, ties each control to its field in mp.mem through BindComboBox and
 * BindMethodString, and makes the first three rows follow two feature bits. Until bind runs
 * nothing is bound and the counter shows "-".
 */
package eco2.dialogs;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.binder.ModelFactory;

import eg.components.GradientPanel;
import eg.protocol.bind.BindComboBox;
import eg.protocol.bind.BindMethodString;
import eg.sway.border.SwayBorders;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Settings of the automatic deletion of the car's trouble codes by the gas ECU (obdSettings bits
 * Const.ObdBitSettings.autoErase*, the maximum number of deletions) and the deletions done. Built
 * on first use, so it binds itself in bind(MainProgram).
 */
public class ObdAutoDeleteDTCDialog extends JDialog implements InterfaceCustomBind {

    /**
     * Root panel of the dialog; the bordered grid panel sits at its centre.
     */
    public GradientPanel gradientPanel1;
    private JComboBox<String> fuelTrimComboBox;
    private JLabel fuelTrimLabel;
    private JComboBox<String> allComboBox;
    private JLabel allLabel;
    private JComboBox<String> afterIgnitionComboBox;
    private JLabel afterIgnitionLabel;
    private JComboBox<String> maxNumDtcDeletionsComboBox;
    private JLabel maxNumDtcDeletionsLabel;
    private JLabel counterCaption;
    private JLabel counterLabel;
    private JButton closeButton;

    /**
     * Set by bind and used only there.
     */
    private MainProgram mp;

    /**
     * Passing false makes the dialog non-modal, so the main window stays usable while it is open;
     * no binding happens here.
     */
    public ObdAutoDeleteDTCDialog(JFrame parent) {
        super(parent, false);
        initComponents();
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        // built after the binders ran: registered for other code, joined here
        mp.ctrl.comboBox.obdMaxNumDtcDeletions = maxNumDtcDeletionsComboBox;
        mp.ctrl.label.obdCounterDtcDel2 = counterLabel;

        // The three bit combos share the one bitSettings field and differ only in the bit each
        // binds, so each combo changes its own bit of a common value.
        new BindComboBox(fuelTrimComboBox, mp.mem.obdSettings.bitSettings).bindBit(Const.ObdBitSettings.autoEraseFuelTrim);
        new BindComboBox(allComboBox, mp.mem.obdSettings.bitSettings).bindBit(Const.ObdBitSettings.autoEraseAll);
        new BindComboBox(afterIgnitionComboBox, mp.mem.obdSettings.bitSettings).bindBit(Const.ObdBitSettings.autoEraseAllAftIgn);
        // Unlike the combos above, this one binds the whole maxNumDtcDeletions value rather than a
        // single bit; its model already exists, since initComponents ran in the constructor.
        new BindComboBox(maxNumDtcDeletionsComboBox, mp.mem.obdSettings.maxNumDtcDeletions).bindValue();
        // Calls setText on counterLabel with the counter as an int, replacing the "-" set in
        // initComponents.
        new BindMethodString("setText", counterLabel, mp.mem.obdReadings.counterDtcDel).bindInt();

        // selective deletion (feature 30), deletion at ignition on (feature 51); shown at once,
        // then with each change of the features
        Component[] selective = {fuelTrimLabel, fuelTrimComboBox, allLabel, allComboBox};
        // Each label and its combo are registered separately under the same bit, so both are
        // hidden or shown together.
        for (Component c : selective) {
            mp.ctrl.visibleFeatures.addCmp(c, Const.BitFeatures.selectiveOBDerrorDelete, true);
            c.setVisible(mp.ctrl.visibleFeatures.isVarBit(Const.BitFeatures.selectiveOBDerrorDelete));
        }
        // The ignition row follows its own feature bit, independent of the selective pair above.
        Component[] ignition = {afterIgnitionLabel, afterIgnitionComboBox};
        for (Component c : ignition) {
            mp.ctrl.visibleFeatures.addCmp(c, Const.BitFeatures.clearObdTcOnIgnFeat, true);
            c.setVisible(mp.ctrl.visibleFeatures.isVarBit(Const.BitFeatures.clearObdTcOnIgnFeat));
        }
    }

    /**
     * Builds five label/control rows (0 to 4) and the Close button in row 5 spanning both columns,
     * then packs; called once from the constructor, before any binding.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        gradientPanel1 = new GradientPanel();
        fuelTrimComboBox = new JComboBox<>();
        fuelTrimLabel = new JLabel();
        allComboBox = new JComboBox<>();
        allLabel = new JLabel();
        afterIgnitionComboBox = new JComboBox<>();
        afterIgnitionLabel = new JLabel();
        maxNumDtcDeletionsComboBox = new JComboBox<>();
        maxNumDtcDeletionsLabel = new JLabel();
        counterCaption = new JLabel();
        counterLabel = new JLabel();
        closeButton = new JButton();

        // The window frame and the Close button both end in dispose, so the dialog is released
        // either way.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Automatic deletion of trouble codes");
        setName("obdAutoDeleteDTCDialog");
        setResizable(false);

        gradientPanel1.setLayout(new BorderLayout());

        JPanel jPanel1 = new JPanel();
        jPanel1.setBorder(new SwayBorders.SecondaryRoundBorder());
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        // index 0 "OFF" = bit clear, 1 "ON" = bit set (bindBit)
        fuelTrimLabel.setText("Delete fuel trim trouble codes");
        fuelTrimLabel.setName("obdAutoEraseFuelTrimLabel");
        fuelTrimComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"OFF", "ON"}));
        addRow(jPanel1, 0, fuelTrimLabel, fuelTrimComboBox);

        allLabel.setText("Delete all trouble codes");
        allLabel.setName("obdAutoEraseAllLabel");
        allComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"OFF", "ON"}));
        addRow(jPanel1, 1, allLabel, allComboBox);

        afterIgnitionLabel.setText("Delete all trouble codes after ignition on");
        afterIgnitionLabel.setName("obdAutoEraseAllAftIgnLabel");
        afterIgnitionComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"OFF", "ON"}));
        addRow(jPanel1, 2, afterIgnitionLabel, afterIgnitionComboBox);

        maxNumDtcDeletionsLabel.setText("Maximum number of deletions");
        maxNumDtcDeletionsLabel.setName("obdMaxNumDtcDeletionsLabel");
        // Built here, before bind, so bindValue in bind finds the entries already in place.
        maxNumDtcDeletionsComboBox.setModel(ModelFactory.makeComboBoxModel(1, 50, 1, 0));
        addRow(jPanel1, 3, maxNumDtcDeletionsLabel, maxNumDtcDeletionsComboBox);

        counterCaption.setText("Deletions done");
        counterCaption.setName("obdCounterDtcDelLabel");
        // the count comes from the binding: no name
        counterLabel.setText("-");
        counterLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        addRow(jPanel1, 4, counterCaption, counterLabel);

        closeButton.setText("Close");
        closeButton.setName("obdAutoDeleteCloseButton");
        // Disposes rather than hides, like the frame's close action.
        closeButton.addActionListener(e -> dispose());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(10, 5, 10, 5);
        jPanel1.add(closeButton, gridBagConstraints);

        gradientPanel1.add(jPanel1, BorderLayout.CENTER);
        getContentPane().add(gradientPanel1, BorderLayout.CENTER);

        pack();
    }

    /**
     * The label goes in column 0 and takes all spare width (weightx 1.0); the control goes in
     * column 1 with 30 extra pixels of width (ipadx), so the controls line up in one column
     * whatever the label lengths.
     */
    private static void addRow(JPanel pPanel, int pRow, JLabel pLabel, Component pControl) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 15, 5, 10);
        pPanel.add(pLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.insets = new Insets(5, 5, 5, 15);
        pPanel.add(pControl, gridBagConstraints);
    }
}
