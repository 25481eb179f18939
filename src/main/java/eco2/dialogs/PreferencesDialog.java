/*
 * Groups the program preferences into four titled panels, Units, Appearance, Program and
 * Connection, laid out two by two in a non-modal dialog. The constructor only builds the
 * components. setControls exposes the unit and colour combos and three check boxes through
 * Controls so other code fills and stores them. bind wires the rest: the autoconnect box and
 * socket field through configSettings, the face combo with a restart notice, and the language
 * combo as a two-way mirror of the language menu or list. bind reads mp.faceNr,
 * mp.softConst.faceList and the language menu or list, so these must be ready before it runs, and
 * it adds a listener that repacks the dialog when the start finishes filling and translating the
 * texts.
 */
package eco2.dialogs;

import eco2.InterfaceControls;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.controls.Controls;

import eg.components.GradientPanel;
import eg.plaf.subway.SwayLookAndFeel;
import eg.sway.border.SecondaryTitledBorder;
import eg.sway.border.SwayBorders;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Program preferences. The unit combos are filled and stored by MainProgram (Units.bind), the
 * colour scheme by GradientFunc and the expert mode, save settings and ask-run-wizard boxes by
 * MiscBind; this dialog stores the autoconnect box, the face and the socket address itself, and
 * its language combo follows the language menu (or list) that Languages fills.
 */
public class PreferencesDialog extends JDialog implements InterfaceControls, InterfaceCustomBind {

    /**
     * Translation key for the restart notice, passed with RESTART_TEXT as the fallback text.
     */
    private static final String RESTART_KEY = "prefRestartRequried.value";
    private static final String RESTART_TEXT = "Restart the program to apply the change.";

    /**
     * Set by bind; restartMessage and the listeners depend on it.
     */
    private MainProgram mp;

    public GradientPanel gradientPanel1;
    private JPanel appearancePanel;
    private JCheckBox askRunWizardCheckBox;
    private JCheckBox autoconnectCheckBox;
    private JComboBox<String> colorComboBox;
    private JLabel colorLabel;
    private JPanel connectionPanel;
    private JCheckBox expertModeCheckBox;
    private JComboBox<String> faceComboBox;
    private JLabel faceLabel;
    private JComboBox<String> languageComboBox;
    private JLabel languageLabel;
    private JComboBox<String> pressUnitComboBox;
    private JLabel pressUnitLabel;
    private JPanel programPanel;
    private JCheckBox saveSettingsCheckBox;
    private JLabel socketLabel;
    private JTextField socketTextField;
    private JComboBox<String> speedUnitComboBox;
    private JLabel speedUnitLabel;
    private JComboBox<String> tempUnitComboBox;
    private JLabel tempUnitLabel;
    private JPanel unitsPanel;

    public PreferencesDialog(Frame pParent) {
        super(pParent, false);
        initComponents();
    }

    /**
     * Hands seven controls to Controls; this dialog neither fills nor stores them itself.
     */
    @Override
    public void setControls(Controls pCtrl) {
        pCtrl.comboBox.prefPressUnit = pressUnitComboBox;
        pCtrl.comboBox.prefTempUnit = tempUnitComboBox;
        pCtrl.comboBox.prefSpeedUnit = speedUnitComboBox;
        pCtrl.comboBox.prefColor = colorComboBox;
        pCtrl.checkBox.prefExpertMode = expertModeCheckBox;
        pCtrl.checkBox.prefSaveSettings = saveSettingsCheckBox;
        pCtrl.checkBox.prefAskRunWizard = askRunWizardCheckBox;
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        // same key as the Autoconnect menu item; ConfigSettings keeps both in step
        mp.configSettings.addCheckBox(autoconnectCheckBox, "autoconnect");
        // Face and socket are stored through configSettings; language is not stored here, it only
        // forwards choices to the menu or list.
        bindFace();
        bindSocket();
        bindLanguage();
        // the combos are filled and the texts translated later in the start
        mp.endFaceListeners.add(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pack();
            }
        });
    }

    /**
     * Shown over this dialog; needs mp, so it may only run after bind.
     */
    private void restartMessage() {
        JOptionPane.showMessageDialog(this, mp.lang.getValue(RESTART_KEY, RESTART_TEXT));
    }

    /** The faces of the build; the one in use is read at start (faceNumber). */
    private void bindFace() {
        // The order of faceList defines the combo indices, so index i stands for faceList.get(i)
        // and mp.faceNr is read as an index into it.
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
        for (int i = 0; i < mp.softConst.faceList.size(); i++) {
            model.addElement(mp.softConst.faceList.get(i).name);
        }
        faceComboBox.setModel(model);
        // mp.faceNr must be a valid index into the list, or setSelectedIndex throws
        // IllegalArgumentException; it is set before the listener below exists, so this shows no
        // restart notice.
        faceComboBox.setSelectedIndex(mp.faceNr);
        // one face: nothing to choose
        boolean choice = model.getSize() > 1;
        faceLabel.setVisible(choice);
        faceComboBox.setVisible(choice);
        // Stored under faceNumber as the selected index; the face in use is only read at start,
        // which is why a change needs the restart notice.
        mp.configSettings.addComboBoxIndex(faceComboBox, "faceNumber");
        faceComboBox.addActionListener(new ActionListener() {
            // Index last seen by the listener, starting at the face in use.
            private int last = mp.faceNr;

            @Override
            public void actionPerformed(ActionEvent e) {
                int sel = faceComboBox.getSelectedIndex();
                // Warns only when the selection really moved and differs from the running face:
                // with face 0 running, choosing 1 shows the notice, choosing 1 again fires with
                // sel equal to last and shows nothing, and going back to 0 matches mp.faceNr and
                // shows nothing; -1 from a cleared selection is ignored.
                if (sel >= 0 && sel != last && sel != mp.faceNr) {
                    restartMessage();
                }
                last = sel;
            }
        });
    }

    /** host:port of the port menu's socket item; ConnectManager takes it at start. */
    private void bindSocket() {
        // configSettings stores the field's text under socketIpPort.
        mp.configSettings.addTextField(socketTextField, "socketIpPort");
    }

    /**
     * The combo mirrors the language chooser that Languages fills: the items of the language menu,
     * or the language list; choosing here selects there, which switches the language.
     */
    private void bindLanguage() {
        // Radio items in menu order; combo index i selects items.get(i).
        final List<AbstractButton> items = new ArrayList<AbstractButton>();
        // Read only when there is no language menu; null when languageList is not a JList.
        final JList list = mp.ctrl.misc.languageList instanceof JList ? (JList) mp.ctrl.misc.languageList : null;
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
        // Stays -1 when nothing is selected, and setSelectedIndex(-1) then leaves the combo
        // without a selection.
        int selected = -1;
        // The menu takes precedence; the list is read only when no menu exists.
        if (mp.ctrl.misc.languageMenu != null) {
            for (Component c : mp.ctrl.misc.languageMenu.getMenuComponents()) {
                // Only radio-button items count, skipping separators and other components, so
                // combo indices can differ from menu component indices.
                if (c instanceof JRadioButtonMenuItem) {
                    AbstractButton b = (AbstractButton) c;
                    if (b.isSelected()) {
                        // Taken before the add, so it equals the index this item is about to
                        // receive.
                        selected = items.size();
                    }
                    items.add(b);
                    model.addElement(b.getText());
                }
            }
        } else if (list != null) {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                // String.valueOf gives each entry's text, "null" for a null entry.
                model.addElement(String.valueOf(list.getModel().getElementAt(i)));
            }
            selected = list.getSelectedIndex();
        }
        // Nothing to choose: both are hidden and no listeners are added. This also happens when a
        // menu exists but holds no radio items, even if a list exists.
        if (model.getSize() == 0) {
            languageLabel.setVisible(false);
            languageComboBox.setVisible(false);
            return;
        }
        languageComboBox.setModel(model);
        // Set before the listener is added, so this neither clicks a menu item nor changes the
        // list.
        languageComboBox.setSelectedIndex(selected);
        languageComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int sel = languageComboBox.getSelectedIndex();
                // -1 comes from a cleared selection; there is nothing to forward.
                if (sel < 0) {
                    return;
                }
                // doClick lets the item's own action switch the language; skipping an item already
                // selected also stops the echo, since the item listener below sets the combo,
                // which fires this listener again.
                if (!items.isEmpty()) {
                    if (!items.get(sel).isSelected()) {
                        items.get(sel).doClick();
                    }
                } else if (list.getSelectedIndex() != sel) {
                    list.setSelectedIndex(sel);
                }
            }
        });
        // a choice made in the menu or list shows here
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local for the anonymous listener.
            final int index = i;
            items.get(i).addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Only SELECTED matters; the DESELECTED event of the previous item is ignored,
                    // and the index check stops a loop with the combo listener.
                    if (e.getStateChange() == ItemEvent.SELECTED && languageComboBox.getSelectedIndex() != index) {
                        languageComboBox.setSelectedIndex(index);
                    }
                }
            });
        }
        if (items.isEmpty()) {
            // getValueIsAdjusting filters the intermediate events while the user drags, so the
            // combo follows only the final choice.
            list.addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    int sel = list.getSelectedIndex();
                    if (!e.getValueIsAdjusting() && sel >= 0 && languageComboBox.getSelectedIndex() != sel) {
                        languageComboBox.setSelectedIndex(sel);
                    }
                }
            });
        }
    }

    /**
     * The label sits right-aligned in column 0 at its natural width; the control fills column 1
     * and takes all spare width.
     */
    private void addRow(JPanel pPanel, int pRow, JLabel pLabel, Component pComponent) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        pPanel.add(pLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 2, 5);
        pPanel.add(pComponent, gridBagConstraints);
    }

    /**
     * One check box per row in column 0, left-aligned; setOpaque(false) lets the background behind
     * it show through.
     */
    private void addCheckBox(JPanel pPanel, int pRow, JCheckBox pCheckBox) {
        pCheckBox.setOpaque(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        pPanel.add(pCheckBox, gridBagConstraints);
    }

    /**
     * Places a section panel in cell (pX, pY) of the root grid; equal weights of 0.5 split extra
     * space evenly, and each panel fills its cell.
     */
    private void addPanel(JPanel pPanel, int pX, int pY) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = pX;
        gridBagConstraints.gridy = pY;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gradientPanel1.add(pPanel, gridBagConstraints);
    }

    /**
     * Builds the four sections at fixed cells: Units (0,0), Appearance (1,0), Program (0,1),
     * Connection (1,1); no combo gets a model here.
     */
    private void initComponents() {
        gradientPanel1 = new GradientPanel();
        unitsPanel = new JPanel();
        pressUnitLabel = new JLabel();
        pressUnitComboBox = new JComboBox<>();
        tempUnitLabel = new JLabel();
        tempUnitComboBox = new JComboBox<>();
        speedUnitLabel = new JLabel();
        speedUnitComboBox = new JComboBox<>();
        appearancePanel = new JPanel();
        languageLabel = new JLabel();
        languageComboBox = new JComboBox<>();
        colorLabel = new JLabel();
        colorComboBox = new JComboBox<>();
        faceLabel = new JLabel();
        faceComboBox = new JComboBox<>();
        programPanel = new JPanel();
        autoconnectCheckBox = new JCheckBox();
        expertModeCheckBox = new JCheckBox();
        saveSettingsCheckBox = new JCheckBox();
        askRunWizardCheckBox = new JCheckBox();
        connectionPanel = new JPanel();
        socketLabel = new JLabel();
        socketTextField = new JTextField();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Preferences");
        setName("preferencesDialog"); // NOI18N

        gradientPanel1.setBorder(SwayBorders.getPrimaryRoundBorder());
        gradientPanel1.setBeginColor(SwayLookAndFeel.getPrimaryContainer());
        gradientPanel1.setEndColor(SwayLookAndFeel.getSecondaryWindow());
        // The gradient runs top to bottom between two colours taken from SwayLookAndFeel.
        gradientPanel1.setDirection(GradientPanel.TOP_TO_BOTTOM);
        gradientPanel1.setName("prefGradientPanel"); // NOI18N
        gradientPanel1.setLayout(new GridBagLayout());

        unitsPanel.setBorder(new SecondaryTitledBorder("Units"));
        unitsPanel.setName("prefUnitsPanel"); // NOI18N
        unitsPanel.setOpaque(false);
        unitsPanel.setLayout(new GridBagLayout());

        pressUnitLabel.setText("Pressure:");
        pressUnitLabel.setName("prefPressUnitLabel"); // NOI18N
        pressUnitComboBox.setName("prefPressUnitComboBox"); // NOI18N
        addRow(unitsPanel, 0, pressUnitLabel, pressUnitComboBox);

        tempUnitLabel.setText("Temperature:");
        tempUnitLabel.setName("prefTempUnitLabel"); // NOI18N
        tempUnitComboBox.setName("prefTempUnitComboBox"); // NOI18N
        addRow(unitsPanel, 1, tempUnitLabel, tempUnitComboBox);

        speedUnitLabel.setText("Speed:");
        speedUnitLabel.setName("prefSpeedUnitLabel"); // NOI18N
        speedUnitComboBox.setName("prefSpeedUnitComboBox"); // NOI18N
        addRow(unitsPanel, 2, speedUnitLabel, speedUnitComboBox);

        addPanel(unitsPanel, 0, 0);

        appearancePanel.setBorder(new SecondaryTitledBorder("Appearance"));
        appearancePanel.setName("prefAppearancePanel"); // NOI18N
        appearancePanel.setOpaque(false);
        appearancePanel.setLayout(new GridBagLayout());

        languageLabel.setText("Language:");
        languageLabel.setName("prefLanguageLabel"); // NOI18N
        languageComboBox.setName("prefLanguageComboBox"); // NOI18N
        addRow(appearancePanel, 0, languageLabel, languageComboBox);

        colorLabel.setText("Colour scheme:");
        colorLabel.setName("prefColorLabel"); // NOI18N
        colorComboBox.setName("prefColorComboBox"); // NOI18N
        addRow(appearancePanel, 1, colorLabel, colorComboBox);

        faceLabel.setText("Interface:");
        faceLabel.setName("prefFaceLabel"); // NOI18N
        faceComboBox.setName("prefFaceComboBox"); // NOI18N
        addRow(appearancePanel, 2, faceLabel, faceComboBox);

        addPanel(appearancePanel, 1, 0);

        programPanel.setBorder(new SecondaryTitledBorder("Program"));
        programPanel.setName("prefProgramPanel"); // NOI18N
        programPanel.setOpaque(false);
        programPanel.setLayout(new GridBagLayout());

        autoconnectCheckBox.setText("Connect automatically at start");
        autoconnectCheckBox.setName("prefAutoconnectCheckBox"); // NOI18N
        addCheckBox(programPanel, 0, autoconnectCheckBox);

        expertModeCheckBox.setText("Expert mode");
        expertModeCheckBox.setName("prefExpertModeCheckBox"); // NOI18N
        addCheckBox(programPanel, 1, expertModeCheckBox);

        saveSettingsCheckBox.setText("Back up the ECU settings on exit");
        saveSettingsCheckBox.setName("prefSaveSettingsCheckBox"); // NOI18N
        addCheckBox(programPanel, 2, saveSettingsCheckBox);

        askRunWizardCheckBox.setText("Offer the installation wizard at start");
        askRunWizardCheckBox.setName("prefAskRunWizardCheckBox"); // NOI18N
        addCheckBox(programPanel, 3, askRunWizardCheckBox);

        addPanel(programPanel, 0, 1);

        connectionPanel.setBorder(new SecondaryTitledBorder("Connection"));
        connectionPanel.setName("prefConnectionPanel"); // NOI18N
        connectionPanel.setOpaque(false);
        connectionPanel.setLayout(new GridBagLayout());

        socketLabel.setText("Wifi address (host:port):");
        socketLabel.setName("prefSocketLabel"); // NOI18N
        // Sixteen columns set the preferred width; addRow's weightx lets the field grow beyond it.
        socketTextField.setColumns(16);
        socketTextField.setName("prefSocketTextField"); // NOI18N
        addRow(connectionPanel, 0, socketLabel, socketTextField);

        addPanel(connectionPanel, 1, 1);

        getContentPane().add(gradientPanel1);

        // Packed while the combos are still empty; the endFaceListeners entry added in bind packs
        // again once they are filled.
        pack();
    }
}
