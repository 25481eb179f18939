/*
 * Shows the TAP's config identity and time counters as read-only labels and lets a developer edit
 * seven settings words in text fields. The constructor builds every component, and bind must come
 * after it because bind fills those components. Outside debug mode, bind schedules the panel's
 * removal from its tab pane and binds nothing. Otherwise it ties each value label and each text
 * field to the matching VmVariable by array index, so CONFIG_NAMES and SETTING_NAMES must stay in
 * the order of the variable arrays built in bind. A text field sends its number only on Enter; bad
 * input or losing focus puts back the variable's current value.
 */
package eco2.modules.tap;

import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindMethodString;
import eg.sway.border.SecondaryTitledBorder;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Developer view of the TAP: the identity and time counters of its config block (read only) and
 * the development words of its settings, written on Enter. Outside debug mode the tab removes
 * itself.
 */
public class PanelTapDebug extends JPanel implements InterfaceCustomBind {

    /**
     * Captions of the settings rows. Index i labels settingFields[i], and bind ties that field to
     * the i-th entry of its settings array, so both lists must keep the same length (seven) and
     * the same order.
     */
    private static final String[] SETTING_NAMES = { "develop1", "develop2", "feature5", "feature6", "feature7", "feature8", "feature9" };
    /**
     * Captions of the config rows, in the order of the config variable array in bind; both have
     * five entries.
     */
    private static final String[] CONFIG_NAMES = { "structId", "devType", "bootTime", "firmTime", "testTime" };

    private MainProgram mp;
    private JPanel configPanel;
    /**
     * Parallel arrays: configLabels[i] holds the caption and configValueLabels[i] the value of
     * CONFIG_NAMES[i].
     */
    private JLabel[] configLabels;
    private JLabel[] configValueLabels;
    private JPanel settingsPanel;
    private JLabel[] settingLabels;
    private JTextField[] settingFields;

    public PanelTapDebug() {
        initComponents();
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;

        // In this branch no listener is added to the TAP memory, so the labels and fields stay
        // empty until the panel is removed.
        if (!mp.args.debugMode) {
            // later, so the walk over the tab pane that called this is not disturbed
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // getParent is read when the runnable runs, so the panel is removed only if it
                    // then sits directly in a JTabbedPane; in any other container it stays.
                    Container parent = getParent();
                    if (parent instanceof JTabbedPane) {
                        ((JTabbedPane) parent).remove(PanelTapDebug.this);
                    }
                }
            });
            return;
        }

        // The order must match CONFIG_NAMES: structId, devType, bootTime, firmTime, testTime.
        VmVariable[] config = { mp.tap.mem.tapConfig.structId, mp.tap.mem.tapConfig.devType,
                mp.tap.mem.tapConfig.bootTime, mp.tap.mem.tapConfig.firmTime, mp.tap.mem.tapConfig.testTime };
        for (int i = 0; i < config.length; i++) {
            // Each value label's setText is driven by its config variable through BindMethodString
            // as an int; these labels offer no way to edit.
            new BindMethodString("setText", configValueLabels[i], config[i]).bindInt();
        }

        MemTapSettings s = mp.tap.mem.tapSettings;
        // The order must match SETTING_NAMES, because field i is bound to variable i.
        VmVariable[] settings = { s.develop1, s.develop2, s.feature5, s.feature6, s.feature7, s.feature8, s.feature9 };
        for (int i = 0; i < settings.length; i++) {
            bindField(settingFields[i], settings[i]);
        }
    }

    /** The field shows the variable; Enter writes a number, anything else restores the value. */
    private void bindField(final JTextField pField, final VmVariable pVar) {
        // Every change of the variable overwrites the field text, so an edit that has not been
        // confirmed is lost when the value changes.
        pVar.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pV) {
                pField.setText(String.valueOf(pV.getInt()));
            }
        }, true);
        pField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    // Blanks around the text are trimmed, the value is set locally, and then write
                    // sends it. For example ' 12 ' writes 12, while '12a', an empty field or a
                    // number beyond int range throws before setInt, so nothing is written and the
                    // old value is shown again.
                    pVar.setInt(Integer.parseInt(pField.getText().trim()), true);
                    pVar.write();
                } catch (NumberFormatException e) {
                    pField.setText(String.valueOf(pVar.getInt()));
                }
            }
        });
        pField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent fe) {
                // Leaving the field without Enter discards the typed text.
                pField.setText(String.valueOf(pVar.getInt()));
            }
        });
    }

    /**
     * Builds two titled columns of caption/value rows, with config in grid column 0 and settings
     * in column 1.
     */
    private void initComponents() {

        configPanel = new JPanel();
        configLabels = new JLabel[CONFIG_NAMES.length];
        configValueLabels = new JLabel[CONFIG_NAMES.length];
        settingsPanel = new JPanel();
        settingLabels = new JLabel[SETTING_NAMES.length];
        settingFields = new JTextField[SETTING_NAMES.length];

        setName("tap.tabDebugPanel"); // NOI18N
        setLayout(new GridBagLayout());

        configPanel.setBorder(new SecondaryTitledBorder("Config"));
        configPanel.setName("tap.debugConfigPanel"); // NOI18N
        configPanel.setOpaque(false);
        configPanel.setLayout(new GridBagLayout());

        // Row i holds the caption in column 0, where weight 1 takes the spare width, and the value
        // in column 1, filled and right aligned so the numbers line up.
        for (int i = 0; i < CONFIG_NAMES.length; i++) {
            configLabels[i] = new JLabel(CONFIG_NAMES[i]);
            configLabels[i].setName("tap.debug." + CONFIG_NAMES[i] + "Label"); // NOI18N
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 2, 2, 2);
            configPanel.add(configLabels[i], gridBagConstraints);

            configValueLabels[i] = new JLabel();
            configValueLabels[i].setHorizontalAlignment(JLabel.RIGHT);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(0, 2, 2, 2);
            configPanel.add(configValueLabels[i], gridBagConstraints);
        }

        // weighty 1 with PAGE_START keeps the config block at the top when the tab is taller than
        // its rows.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(configPanel, gridBagConstraints);

        settingsPanel.setBorder(new SecondaryTitledBorder("Settings"));
        settingsPanel.setName("tap.debugSettingsPanel"); // NOI18N
        settingsPanel.setOpaque(false);
        settingsPanel.setLayout(new GridBagLayout());

        for (int i = 0; i < SETTING_NAMES.length; i++) {
            settingLabels[i] = new JLabel(SETTING_NAMES[i]);
            settingLabels[i].setName("tap.debug." + SETTING_NAMES[i] + "Label"); // NOI18N
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 2, 2, 2);
            settingsPanel.add(settingLabels[i], gridBagConstraints);

            // Six columns wide; the text is right aligned to match the config values.
            settingFields[i] = new JTextField(6);
            settingFields[i].setHorizontalAlignment(JTextField.RIGHT);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(0, 2, 2, 2);
            settingsPanel.add(settingFields[i], gridBagConstraints);
        }

        // The settings column shares row 0 with the config column, and both have weightx 1, so
        // extra width is split evenly between them.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        add(settingsPanel, gridBagConstraints);
    }
}
