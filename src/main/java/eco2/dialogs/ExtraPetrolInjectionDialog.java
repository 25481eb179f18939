/*
 * Builds a non-modal settings window for extra petrol injection, split into low, medium and high
 * RPM sections, and links its controls to fields of mp.mem.settings. Setup happens in two steps.
 * The constructor lays out the widgets and fills the combo boxes with generated value lists. bind
 * must then be called with the MainProgram before the links, listeners, feature registration and
 * section colours exist, since all of them go through the mp field it sets. Two chosen RPM
 * boundaries split the range between the fixed 0 and 8000 labels into three sections, and
 * listeners on those boxes pull a just-changed boundary back to 200 RPM from the other whenever
 * the low one would reach or pass the high one. Each section panel has an activation time box with
 * an extra "OFF" first entry and an extra injection time box, and two ON/OFF boxes at the top each
 * map to one bit of bitSettings4.
 */
package eco2.dialogs;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.binder.ModelFactory;

import eg.protocol.bind.BindComboBox;
import eg.protocol.bind.BindMethodString;
import eg.sway.border.SwayBorders;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * Implements InterfaceCustomBind, so the links to settings are made in bind rather than in the
 * constructor; until bind runs, the widgets show only the generated lists and are tied to no
 * setting.
 */
public class ExtraPetrolInjectionDialog extends JDialog implements InterfaceCustomBind {

    /**
     * Two-entry OFF/ON box in row 0 of the outer grid; bind ties its index to the
     * petrolExtraInjByAEB bit of bitSettings4.
     */
    private JComboBox<String> extraInjPetrolByAEBComboBox;
    private JLabel extraInjPetrolByAEBLabel;
    /**
     * OFF/ON box in row 1, tied in bind to the petrolExtraInjectionOnlyAdd bit of the same
     * bitSettings4 field, and registered with visibleFeatures together with its label.
     */
    private JComboBox<String> petrolFuelEnrichmentComboBox;
    private JLabel petrolFuelEnrichmentLabel;
    /**
     * The three section panels each get a black 5-pixel rounded border in initComponents, which
     * bind replaces with a colour read from configSettings.
     */
    private JPanel higRpmPanel;
    /**
     * Outer GridBagLayout panel holding every caption, box and section panel; it is placed at
     * PAGE_START of the content pane.
     */
    private JPanel jPanel1;
    private JPanel lowRpmPanel;
    private JPanel medRpmPanel;
    /**
     * Boundary between the low and medium sections: bound to rpmLow, checked against the second
     * boundary by its action listener, and repeated by sectionFirstRmpLabel at the start of the
     * medium panel.
     */
    private JComboBox<String> sectionFirstRmpComboBox;
    /**
     * Boundary between the medium and high sections: bound to rpmHigh, checked against the first
     * boundary by its own listener, and repeated by sectionSecondRmpLabel at the start of the high
     * panel.
     */
    private JComboBox<String> sectionSecondRmpComboBox;
    /**
     * Per-section activation time boxes; each list holds "OFF" at index 0 ahead of the generated
     * values, so every generated entry sits one index higher than in the injection time lists.
     */
    private JComboBox<String> timeActivationHighComboBox;
    private JComboBox<String> timeActivationLowComboBox;
    private JComboBox<String> timeActivationMedComboBox;
    /**
     * Per-section extra injection time boxes; their lists have no OFF entry, so index 0 is the
     * first generated value.
     */
    private JComboBox<String> injectionTimeHighComboBox;
    private JComboBox<String> injectionTimeLowComboBox;
    private JComboBox<String> injectionTimeMedComboBox;
    /**
     * Empty label that fills column 0 of row 2 in the outer grid, beside the section panels' title
     * rows.
     */
    private JLabel dummyLabel;
    private JLabel dash1Label;
    private JLabel dash1Label1;
    private JLabel dash2Label;
    private JLabel injectionTimeActivationLabel;
    private JLabel injectionTimeLabel;
    private JLabel maximumRpmLabel;
    private JLabel minimumRmpLabel;
    private JLabel ms1aLabel;
    private JLabel ms1bLabel;
    private JLabel ms2aLabel;
    private JLabel ms2bLabel;
    private JLabel ms3aLabel;
    private JLabel ms3bLabel;
    private JLabel rpm1Label;
    private JLabel rpm2Label;
    private JLabel rpm3Label;
    private JLabel rpmActivationLevelLabel;
    /**
     * Its text follows rpmLow once bind has run; sectionSecondRmpLabel does the same for rpmHigh.
     */
    private JLabel sectionFirstRmpLabel;
    private JLabel sectionSecondRmpLabel;
    private JLabel sectorHighLabel;
    private JLabel sectorLowLabel;
    private JLabel sectorMedLabel;

    /**
     * Null until bind; both RPM listeners read and write settings through it when they fire, and
     * it also supplies the owner for their message boxes.
     */
    private MainProgram mp;

    /**
     * Creates new form ExtraPetrolInjectionDialog
     */
    public ExtraPetrolInjectionDialog(JFrame main) {
        // Passing false makes the dialog non-modal, so the owner frame stays usable while it is
        // open.
        super(main, false);
        // Must run first: it creates the combo boxes that the next lines re-model, and the
        // placeholder lists it installs are discarded here.
        initComponents();

        // Both boundary boxes get identical lists built from 0.0, 8000.0, 100.0 and 0. The RPM
        // listeners read the selected text with Integer.parseInt, so these entries must be
        // whole-number strings, or any selection throws NumberFormatException.
        sectionFirstRmpComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 8000.0, 100.0, 0));
        sectionSecondRmpComboBox.setModel(ModelFactory.makeComboBoxModel(0.0, 8000.0, 100.0, 0));
        timeActivationLowComboBox.setModel(ModelFactory.makeComboBoxModel(0.5, 20, 0.1, 1));
        // addHeader must follow setModel, because setModel installs a new model and an OFF entry
        // added before it would be lost with the old one.
        addHeader(timeActivationLowComboBox);
        timeActivationMedComboBox.setModel(ModelFactory.makeComboBoxModel(0.5, 20, 0.1, 1));
        addHeader(timeActivationMedComboBox);
        timeActivationHighComboBox.setModel(ModelFactory.makeComboBoxModel(0.5, 20, 0.1, 1));
        addHeader(timeActivationHighComboBox);
        // Injection time lists are built from 0 instead of 0.5 and get no OFF entry.
        injectionTimeLowComboBox.setModel(ModelFactory.makeComboBoxModel(0, 20, 0.1, 1));
        injectionTimeMedComboBox.setModel(ModelFactory.makeComboBoxModel(0, 20, 0.1, 1));
        injectionTimeHighComboBox.setModel(ModelFactory.makeComboBoxModel(0, 20, 0.1, 1));

        // Closing disposes the dialog, releasing its window resources; initComponents also sets
        // DISPOSE_ON_CLOSE as the default close operation.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
    }

    /**
     * Inserts "OFF" at index 0 of the box's current model. The cast requires that model to be a
     * DefaultComboBoxModel, or a ClassCastException is thrown, and the raw types leave the String
     * element type unchecked.
     */
    private void addHeader(JComboBox comboBox) {
        ((DefaultComboBoxModel) comboBox.getModel()).insertElementAt("OFF", 0);
    }

    /**
     * Stores the MainProgram and links every control to its setting. Call it once after
     * construction: each call registers both RPM listeners again, so a second call would run every
     * check twice per pick.
     */
    @Override
    public void bind(MainProgram mainProgram) {
        mp = mainProgram;

        // The two boundary boxes bind with bindValue, while every time box below binds with
        // bindIndex.
        new BindComboBox(sectionFirstRmpComboBox, mp.mem.settings.rpmLow).bindValue();
        new BindComboBox(sectionSecondRmpComboBox, mp.mem.settings.rpmHigh).bindValue();
        // The activation boxes pass an extra -4 to bindIndex, unlike the injection boxes. Their
        // lists also differ from the injection lists by the OFF entry at index 0 and by a start of
        // 0.5 instead of 0, so these arguments must change if either list changes.
        new BindComboBox(timeActivationLowComboBox, mp.mem.settings.activationTimeLow).bindIndex(10, -4, 0);
        new BindComboBox(timeActivationMedComboBox, mp.mem.settings.activationTimeMid).bindIndex(10, -4, 0);
        new BindComboBox(timeActivationHighComboBox, mp.mem.settings.activationTimeHigh).bindIndex(10, -4, 0);
        // Injection time boxes bind with bindIndex(10, 0) on lists that start at the first
        // generated value, with no header entry.
        new BindComboBox(injectionTimeLowComboBox, mp.mem.settings.extraTimeLow).bindIndex(10, 0);
        new BindComboBox(injectionTimeMedComboBox, mp.mem.settings.extraTimeMid).bindIndex(10, 0);
        new BindComboBox(injectionTimeHighComboBox, mp.mem.settings.extraTimeHigh).bindIndex(10, 0);
        // Both ON/OFF boxes write into the same bitSettings4 field, each through its own bit
        // constant; their lists put OFF at index 0 and ON at index 1.
        new BindComboBox(petrolFuelEnrichmentComboBox, mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.petrolExtraInjectionOnlyAdd);
        new BindComboBox(extraInjPetrolByAEBComboBox, mp.mem.settings.bitSettings4).bindBit(Const.BitSettings4.petrolExtraInjByAEB);
        // These labels show the current boundaries as the start of the medium and high panels.
        // Their setText method is linked to rpmLow and rpmHigh, which replaces the 2000 and 4000
        // text set in initComponents.
        new BindMethodString("setText", sectionFirstRmpLabel, mp.mem.settings.rpmLow).bindInt();
        new BindMethodString("setText", sectionSecondRmpLabel, mp.mem.settings.rpmHigh).bindInt();

        // The label and its box are registered with identical arguments, 34 and true, so
        // visibleFeatures handles the caption and the control alike.
        mp.ctrl.visibleFeatures.addCmp(petrolFuelEnrichmentComboBox, 34, true);
        mp.ctrl.visibleFeatures.addCmp(petrolFuelEnrichmentLabel, 34, true);


        // Keeps the low boundary strictly below the high one after a pick. Both values are read
        // again from the boxes' selected text on every action, so the check uses what is shown
        // rather than the stored settings.
        sectionFirstRmpComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Integer valFirstRmp = Integer.parseInt(sectionFirstRmpComboBox.getSelectedItem().toString());
                Integer valSecondRmp = Integer.parseInt(sectionSecondRmpComboBox.getSelectedItem().toString());

                // keep the low section below the high one
                if (valFirstRmp >= valSecondRmp) {
                    // Equal values also count as too high because the test is >=. Example: the
                    // high boundary is 3000 and the user picks 3000 or 3500 for the low one, so
                    // rpmLow becomes 2800. The correction goes into the setting and is then
                    // written, rather than being set on the box directly.
                    mp.mem.settings.rpmLow.setInt(valSecondRmp - 200, true);
                    mp.mem.settings.rpmLow.write();
                    // The message is queued with invokeLater so this listener returns and the
                    // correction is applied before the modal message box opens;
                    // mp.ctrl.dialog.main is its owner.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(mp.ctrl.dialog.main, "Selected value too high!");
                        }
                    });
                }
            }
        });

        // Works like the first listener but for the high boundary: a pick at or below the low
        // boundary is replaced by the low value plus 200.
        sectionSecondRmpComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Integer valFirstRmp = Integer.parseInt(sectionFirstRmpComboBox.getSelectedItem().toString());
                Integer valSecondRmp = Integer.parseInt(sectionSecondRmpComboBox.getSelectedItem().toString());

                if (valSecondRmp <= valFirstRmp) {
                    // Example: the low boundary is 5000 and the user picks 4500 or 5000, so
                    // rpmHigh becomes 5200, is written, and "Selected value too small!" is shown
                    // afterwards.
                    mp.mem.settings.rpmHigh.setInt(valFirstRmp + 200, true);
                    mp.mem.settings.rpmHigh.write();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(mp.ctrl.dialog.main, "Selected value too small!");
                        }
                    });
                }
            }
        });

        // Color.decode turns each configured string into a colour and throws NumberFormatException
        // if the string is not a number in a form it accepts, such as #RRGGBB. Width 5 and rounded
        // corners match the placeholder borders from initComponents, so only the colour changes.
        lowRpmPanel.setBorder(new LineBorder(Color.decode(mp.configSettings.getValue("mapColorLow")), 5, true));
        medRpmPanel.setBorder(new LineBorder(Color.decode(mp.configSettings.getValue("mapColorMed")), 5, true));
        higRpmPanel.setBorder(new LineBorder(Color.decode(mp.configSettings.getValue("mapColorHgh")), 5, true));
    }

    /**
     * Creates every widget and lays them out on jPanel1's GridBagLayout; the combo models and
     * label texts set here are replaced later by the constructor and bind. Column 0 of the outer
     * grid holds right-aligned captions in rows 0 to 5, column 1 holds the two ON/OFF boxes in
     * rows 0 and 1, and columns 1 to 3 hold the low, medium and high panels, each spanning rows 2
     * to 5.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        lowRpmPanel = new JPanel();
        sectorLowLabel = new JLabel();
        dash1Label1 = new JLabel();
        minimumRmpLabel = new JLabel();
        sectionFirstRmpComboBox = new JComboBox<>();
        rpm1Label = new JLabel();
        ms1aLabel = new JLabel();
        timeActivationLowComboBox = new JComboBox<>();
        injectionTimeLowComboBox = new JComboBox<>();
        ms1bLabel = new JLabel();
        medRpmPanel = new JPanel();
        sectorMedLabel = new JLabel();
        sectionFirstRmpLabel = new JLabel();
        dash1Label = new JLabel();
        sectionSecondRmpComboBox = new JComboBox<>();
        rpm2Label = new JLabel();
        ms2aLabel = new JLabel();
        timeActivationMedComboBox = new JComboBox<>();
        ms2bLabel = new JLabel();
        injectionTimeMedComboBox = new JComboBox<>();
        higRpmPanel = new JPanel();
        sectorHighLabel = new JLabel();
        sectionSecondRmpLabel = new JLabel();
        dash2Label = new JLabel();
        maximumRpmLabel = new JLabel();
        timeActivationHighComboBox = new JComboBox<>();
        injectionTimeHighComboBox = new JComboBox<>();
        ms3aLabel = new JLabel();
        ms3bLabel = new JLabel();
        rpm3Label = new JLabel();
        rpmActivationLevelLabel = new JLabel();
        injectionTimeActivationLabel = new JLabel();
        injectionTimeLabel = new JLabel();
        petrolFuelEnrichmentLabel = new JLabel();
        extraInjPetrolByAEBLabel = new JLabel();
        petrolFuelEnrichmentComboBox = new JComboBox<>();
        extraInjPetrolByAEBComboBox = new JComboBox<>();
        dummyLabel = new JLabel();

        // With resizing off, the user cannot change the window from the size that pack() gives it
        // at the end of this method.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Extra petrol injection settings");
        setName("extraPetrolInjectionDialog");
        setResizable(false);

        // Non-opaque panels do not paint their own background, so whatever lies behind them shows
        // through inside the round border.
        jPanel1.setBorder(new SwayBorders.SecondaryRoundBorder());
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        // Black is only a placeholder; bind replaces it with the configured low-section colour.
        lowRpmPanel.setBorder(new LineBorder(new Color(0, 0, 0), 5, true));
        lowRpmPanel.setOpaque(false);
        lowRpmPanel.setLayout(new GridBagLayout());

        sectorLowLabel.setText("Low RPM level");
        sectorLowLabel.setName("extraPetrolLowSettingsLabel"); // NOI18N
        // Inside each section panel, row 0 is the title across three columns, row 1 is the RPM
        // range with its unit in column 3, and the activation time and injection time rows follow,
        // each with an [ms] unit in column 3.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        lowRpmPanel.add(sectorLowLabel, gridBagConstraints);

        dash1Label1.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        lowRpmPanel.add(dash1Label1, gridBagConstraints);

        // Fixed start of the low section, which runs from here to the value chosen in the first
        // boundary box.
        minimumRmpLabel.setText("0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        lowRpmPanel.add(minimumRmpLabel, gridBagConstraints);

        // Placeholder list; the constructor replaces this model right after initComponents
        // returns.
        sectionFirstRmpComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000" }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        lowRpmPanel.add(sectionFirstRmpComboBox, gridBagConstraints);

        rpm1Label.setText("[RPM]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        lowRpmPanel.add(rpm1Label, gridBagConstraints);

        ms1aLabel.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        lowRpmPanel.add(ms1aLabel, gridBagConstraints);

        timeActivationLowComboBox.setName("extraPetrolInjTimeActivation1ComboBox"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        lowRpmPanel.add(timeActivationLowComboBox, gridBagConstraints);

        // gridy 5 leaves rows 3 and 4 of this panel without components. GridBagLayout gives such
        // rows no height, so this row sits directly under the activation row, just like row 3 in
        // the other two panels.
        injectionTimeLowComboBox.setName("extraPetrolInjTime1ComboBox"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        lowRpmPanel.add(injectionTimeLowComboBox, gridBagConstraints);

        ms1bLabel.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        lowRpmPanel.add(ms1bLabel, gridBagConstraints);

        // The low panel goes in column 1 and spans rows 2 to 5. Its weighty of 0.66667 matches the
        // four caption rows of 0.166667 beside it, and the three panels' weightx of 0.22 plus the
        // caption column's 0.34 add up to 1.0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.weightx = 0.22;
        gridBagConstraints.weighty = 0.66667;
        // The bottom inset of 15 leaves a margin under the panels, in line with the bottom inset
        // of 15 on the last caption row.
        gridBagConstraints.insets = new Insets(5, 5, 15, 5);
        jPanel1.add(lowRpmPanel, gridBagConstraints);

        medRpmPanel.setBorder(new LineBorder(new Color(0, 0, 0), 5, true));
        medRpmPanel.setOpaque(false);
        medRpmPanel.setLayout(new GridBagLayout());

        sectorMedLabel.setText("Medium RPM level");
        sectorMedLabel.setName("extraPetrolMediumSettingsLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        medRpmPanel.add(sectorMedLabel, gridBagConstraints);

        // Start of the medium section; bind ties this text to rpmLow, so it repeats the value
        // picked in the low panel's boundary box.
        sectionFirstRmpLabel.setText("2000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        medRpmPanel.add(sectionFirstRmpLabel, gridBagConstraints);

        dash1Label.setText("-");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        medRpmPanel.add(dash1Label, gridBagConstraints);

        // Placeholder list; the constructor replaces it with the same generated list as the first
        // boundary box.
        sectionSecondRmpComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000" }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        medRpmPanel.add(sectionSecondRmpComboBox, gridBagConstraints);

        rpm2Label.setText("[RPM]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        medRpmPanel.add(rpm2Label, gridBagConstraints);

        ms2aLabel.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        medRpmPanel.add(ms2aLabel, gridBagConstraints);

        timeActivationMedComboBox.setName("extraPetrolInjTimeActivation2ComboBox"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        medRpmPanel.add(timeActivationMedComboBox, gridBagConstraints);

        ms2bLabel.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        medRpmPanel.add(ms2bLabel, gridBagConstraints);

        injectionTimeMedComboBox.setName("extraPetrolInjTime2ComboBox"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        medRpmPanel.add(injectionTimeMedComboBox, gridBagConstraints);

        // The medium panel sits in column 2 with the same span, weights and insets as the low
        // panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.weightx = 0.22;
        gridBagConstraints.weighty = 0.66667;
        gridBagConstraints.insets = new Insets(5, 5, 15, 5);
        jPanel1.add(medRpmPanel, gridBagConstraints);

        higRpmPanel.setBorder(new LineBorder(new Color(0, 0, 0), 5, true));
        higRpmPanel.setOpaque(false);
        higRpmPanel.setLayout(new GridBagLayout());

        sectorHighLabel.setText("High RPM level");
        sectorHighLabel.setName("extraPetrolHighSettingsLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        higRpmPanel.add(sectorHighLabel, gridBagConstraints);

        // Start of the high section; bind ties this text to rpmHigh, so it repeats the medium
        // panel's boundary box.
        sectionSecondRmpLabel.setText("4000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        higRpmPanel.add(sectionSecondRmpLabel, gridBagConstraints);

        dash2Label.setText("-");
        gridBagConstraints = new GridBagConstraints();
        // No gridx is set, so it stays RELATIVE; the component added just before in this row is
        // sectionSecondRmpLabel at column 0, and the dash lands in column 1, as in the other
        // panels.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        higRpmPanel.add(dash2Label, gridBagConstraints);

        // Fixed end of the high section, matching the 8000.0 upper argument used for the boundary
        // box lists.
        maximumRpmLabel.setText("8000");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        higRpmPanel.add(maximumRpmLabel, gridBagConstraints);

        timeActivationHighComboBox.setName("extraPetrolInjTimeActivation3ComboBox"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        higRpmPanel.add(timeActivationHighComboBox, gridBagConstraints);

        injectionTimeHighComboBox.setName("extraPetrolInjTime3ComboBox"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        higRpmPanel.add(injectionTimeHighComboBox, gridBagConstraints);

        ms3aLabel.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        higRpmPanel.add(ms3aLabel, gridBagConstraints);

        ms3bLabel.setText("[ms]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        higRpmPanel.add(ms3bLabel, gridBagConstraints);

        rpm3Label.setText("[RPM]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        higRpmPanel.add(rpm3Label, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.weightx = 0.22;
        gridBagConstraints.weighty = 0.66667;
        // A right inset of 15 instead of 5 gives the rightmost panel a margin to the dialog edge.
        gridBagConstraints.insets = new Insets(5, 5, 15, 15);
        jPanel1.add(higRpmPanel, gridBagConstraints);

        // The captions in rows 3 to 5 label the panels' RPM, activation and injection rows;
        // TRAILING alignment keeps their text next to the panels.
        rpmActivationLevelLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        rpmActivationLevelLabel.setText("RPM activation level:");
        rpmActivationLevelLabel.setName("extraPetrolRpmLevelLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.34;
        gridBagConstraints.weighty = 0.166667;
        gridBagConstraints.insets = new Insets(2, 5, 2, 10);
        jPanel1.add(rpmActivationLevelLabel, gridBagConstraints);

        injectionTimeActivationLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        injectionTimeActivationLabel.setText("Petrol injection time activation:");
        injectionTimeActivationLabel.setName("extraPetrolInjTimeActivationLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.34;
        gridBagConstraints.weighty = 0.166667;
        gridBagConstraints.insets = new Insets(2, 5, 2, 10);
        jPanel1.add(injectionTimeActivationLabel, gridBagConstraints);

        injectionTimeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        injectionTimeLabel.setText("Extra petrol injection time:");
        injectionTimeLabel.setName("extraPetrolInjTimeLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.34;
        gridBagConstraints.weighty = 0.166667;
        gridBagConstraints.insets = new Insets(2, 5, 15, 10);
        jPanel1.add(injectionTimeLabel, gridBagConstraints);

        // Caption in row 1 for the bit box beside it; bind registers both with visibleFeatures.
        petrolFuelEnrichmentLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        petrolFuelEnrichmentLabel.setText("Don't shorten gas injection time");
        petrolFuelEnrichmentLabel.setName("extraPetrolFuelEnrichmentLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.34;
        gridBagConstraints.weighty = 0.166667;
        gridBagConstraints.insets = new Insets(2, 5, 10, 10);
        jPanel1.add(petrolFuelEnrichmentLabel, gridBagConstraints);

        extraInjPetrolByAEBLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        extraInjPetrolByAEBLabel.setText("Enable petrol extra injection");
        extraInjPetrolByAEBLabel.setName("extraInjPetrolByAEBLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.34;
        gridBagConstraints.weighty = 0.166667;
        gridBagConstraints.insets = new Insets(15, 5, 2, 10);
        jPanel1.add(extraInjPetrolByAEBLabel, gridBagConstraints);

        // Index 0 is OFF and index 1 is ON; bindBit in bind ties this index to one bit of
        // bitSettings4.
        petrolFuelEnrichmentComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "OFF", "ON" }));
        petrolFuelEnrichmentComboBox.setName("extraPetrolFuelEnrichmentComboBox"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.22;
        gridBagConstraints.weighty = 0.16666;
        gridBagConstraints.insets = new Insets(2, 5, 10, 2);
        jPanel1.add(petrolFuelEnrichmentComboBox, gridBagConstraints);

        extraInjPetrolByAEBComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "OFF", "ON" }));
        extraInjPetrolByAEBComboBox.setName("extraInjPetrolByAEBComboBox"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.22;
        gridBagConstraints.weighty = 0.16666;
        gridBagConstraints.insets = new Insets(15, 5, 2, 2);
        jPanel1.add(extraInjPetrolByAEBComboBox, gridBagConstraints);

        // An empty name and no text; the label only occupies the cell so the caption column
        // carries the same weight in row 2 as in the other rows.
        dummyLabel.setName(""); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.34;
        gridBagConstraints.weighty = 0.166667;
        gridBagConstraints.insets = new Insets(2, 5, 15, 10);
        jPanel1.add(dummyLabel, gridBagConstraints);

        // A JDialog content pane uses BorderLayout by default; PAGE_START gives the panel its
        // preferred height at the top.
        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        // Sizes the dialog from the preferred sizes of the widgets as built here, before the
        // constructor installs the generated lists.
        pack();
    }
}
