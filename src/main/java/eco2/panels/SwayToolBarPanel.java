/*
 * Builds a one-row toolbar of icon buttons and publishes them to the shared Controls object. The
 * constructor creates every button with a vector icon drawn at one common size and stroke, then
 * places each in a fixed GridBagLayout column, so the columns and not the creation order decide
 * the visual order. setControls must run after construction: it stores this panel and each button
 * in the fields of ctrl and hands the emulators button to the expert-mode visibility registry.
 * Afterwards the owner can hide the support button or take the TAP button out of the row.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.controls.SToolBarButton;
import eg.sway.icons.toolbar.CorrectionsIcon;
import eg.sway.icons.toolbar.DebugIcon;
import eg.sway.icons.toolbar.EmulatorsIcon;
import eg.sway.icons.toolbar.ErrorsIcon;
import eg.sway.icons.toolbar.HelpIcon;
import eg.sway.icons.toolbar.NozzleIcon;
import eg.sway.icons.toolbar.ObdIcon;
import eg.sway.icons.toolbar.PreferencesIcon;
import eg.sway.icons.toolbar.SendIcon;
import eg.sway.icons.toolbar.ServiceIcon;
import eg.sway.icons.toolbar.SupportIcon;
import eg.sway.icons.toolbar.TapIcon;
import eg.sway.icons.toolbar.WizzardIcon;

public class SwayToolBarPanel extends javax.swing.JPanel implements InterfaceControls {
    /**
     * Every icon in initComponents is built with this size and ICON_STROKE_WIDTH, so changing
     * either constant resizes or re-strokes all buttons at once.
     */
    private static final int ICON_SIZE = 32;
    private static final float ICON_STROKE_WIDTH = 1.2f;

    /**
     * Creates new form SwayToolBarPanel
     */
    public SwayToolBarPanel() {
        // The button fields are assigned only inside initComponents, so they are non-null by the
        // time setControls or the two public helpers can be called.
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        // ToolBarPanel writes this same ctrl field and the same ctrl.button fields, so ctrl holds
        // whichever panel ran setControls last; the field's declared type must therefore accept
        // both panel classes.
        ctrl.misc.toolBarPanel = this;

        // przycisk "Wizzard"
        ctrl.button.toolbarWizard = wizardToolBarButton;
        // przycisk "Korekcje"
        ctrl.button.toolbarCorrections = correctionsToolBarButton;
        // przycisk "OBD"
        ctrl.button.toolbarObd = obdToolBarButton;
        // przycisk "Emulatory"
        ctrl.button.toolbarEmulators = emulatorsToolBarButton;
        // przycisk "TAP"
        ctrl.button.toolbarTap = tapToolBarButton;
        // przycisk "Kody Bledow"
        ctrl.button.toolbarErros = errorsToolBarButton;
        // przycisk "Serwis"
        ctrl.button.toolbarService = serviceToolBarButton;
        // przycisk "Wtryskiwacze"
        ctrl.button.toolbarNozzle = nozzleToolBarButton;
        // przycisk "HELP"
        ctrl.button.toolbarHelp = helpToolBarButton;
        // przycisk "Wsparcie"
        ctrl.button.toolbarSupport = supportToolBarButton;
        // przycisk "Debug"
        ctrl.button.toolbarDebug = debugToolBarButton;
        // przycisk "Report problem"
        ctrl.button.toolbarSendSupport = sendSupportToolbarButton;
        // przycisk "Preferences"
        ctrl.button.toolbarPreferences = preferencesToolbarButton;
        // Only the emulators button is registered for expert-mode visibility here, with no feature
        // mask, while ToolBarPanel also registers the corrections button and gates both on a
        // feature bit.
        ctrl.visibleExpertMode.addCmp(emulatorsToolBarButton, true);
    }

    /**
     * GridBagLayout lays out only visible components, so hiding the button collapses column 12 and
     * "Help" (column 10) sits directly beside "Report problem" (column 13).
     */
    public void setSupportButtonVisible(boolean visible) {
        supportToolBarButton.setVisible(visible);
    }

    /**
     * The button leaves the container, but the field and any ctrl.button.toolbarTap reference
     * still point to it. Column 4 then holds nothing and collapses. A second call does nothing,
     * since the button is no longer a child.
     */
    public void removeTapButton() {
        remove(tapToolBarButton);
    }

    // This method is called from within the constructor to initialize the form.
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Creation order here differs from display order; each button's position comes solely from
        // the gridx set before it is added below.
        errorsToolBarButton = new SToolBarButton();
        serviceToolBarButton = new SToolBarButton();
        nozzleToolBarButton = new SToolBarButton();
        helpToolBarButton = new SToolBarButton();
        supportToolBarButton = new SToolBarButton();
        debugToolBarButton = new SToolBarButton();
        wizardToolBarButton = new SToolBarButton();
        correctionsToolBarButton = new SToolBarButton();
        obdToolBarButton = new SToolBarButton();
        emulatorsToolBarButton = new SToolBarButton();
        tapToolBarButton = new SToolBarButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        sendSupportToolbarButton = new SToolBarButton();
        preferencesToolbarButton = new SToolBarButton();

        // An X alignment of 0.0 is the left-alignment value, used when a parent such as BoxLayout
        // lines up its children.
        setAlignmentX(0.0F);
        // All components use gridy 0, giving a single row; columns run wizard 0, emulators 1,
        // corrections 2, OBD 3, TAP 4, separator 5, errors 6, service 7, nozzle 8, separator 9,
        // help 10, support 12, report 13, preferences 14, separator 15, debug 16.
        setLayout(new java.awt.GridBagLayout());

        errorsToolBarButton.setIcon(new ErrorsIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        errorsToolBarButton.setText("Errors");
        // Each name repeats the one ToolBarPanel gives its matching button, so lookups by
        // component name find the same string whichever toolbar is built.
        errorsToolBarButton.setName("errorsToolbarButton");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        // Every button gets 5 pixels below and to the right, while the separators get none, so the
        // gap after a separator comes only from the preceding button's right inset.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(errorsToolBarButton, gridBagConstraints);

        serviceToolBarButton.setIcon(new ServiceIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        serviceToolBarButton.setText("Service");
        serviceToolBarButton.setName("serviceToolbarButton");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(serviceToolBarButton, gridBagConstraints);

        nozzleToolBarButton.setIcon(new NozzleIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        nozzleToolBarButton.setText("Nozzle");
        // Named "injectorsToolbarButton" rather than after the field, matching the nozzle button
        // of ToolBarPanel.
        nozzleToolBarButton.setName("injectorsToolbarButton");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(nozzleToolBarButton, gridBagConstraints);

        helpToolBarButton.setIcon(new HelpIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        helpToolBarButton.setText("Help");
        helpToolBarButton.setName("helpToolbarButton");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(helpToolBarButton, gridBagConstraints);

        supportToolBarButton.setIcon(new SupportIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        supportToolBarButton.setText("Support");
        supportToolBarButton.setName("supportToolbarButton");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 11 has no component and GridBagLayout gives an empty column zero width, so the
        // support button sits right after help with only the usual 5-pixel inset.
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(supportToolBarButton, gridBagConstraints);

        // Unlike the other buttons, debug gets explicit white background and black foreground and
        // is never given a name with setName.
        debugToolBarButton.setBackground(new java.awt.Color(255, 255, 255));
        debugToolBarButton.setForeground(new java.awt.Color(0, 0, 0));
        debugToolBarButton.setIcon(new DebugIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        debugToolBarButton.setText("Debug");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 16 is the highest gridx, so debug is the last item, after the third separator.
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(debugToolBarButton, gridBagConstraints);

        wizardToolBarButton.setIcon(new WizzardIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        wizardToolBarButton.setText("Wizard");
        wizardToolBarButton.setName("wizardToolbarButton");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Although created late, the wizard button gets column 0 and appears first.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(wizardToolBarButton, gridBagConstraints);

        correctionsToolBarButton.setIcon(new CorrectionsIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        correctionsToolBarButton.setText("Corrections");
        correctionsToolBarButton.setName("correctionsToolbarButton");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(correctionsToolBarButton, gridBagConstraints);

        obdToolBarButton.setIcon(new ObdIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        obdToolBarButton.setText("OBD");
        obdToolBarButton.setName("obdToolBarButton");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(obdToolBarButton, gridBagConstraints);

        emulatorsToolBarButton.setIcon(new EmulatorsIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        emulatorsToolBarButton.setText("Emulators");
        emulatorsToolBarButton.setName("emulatorsToolBarButton");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Column 1 places emulators between wizard and corrections, whereas ToolBarPanel shows it
        // after OBD.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(emulatorsToolBarButton, gridBagConstraints);

        tapToolBarButton.setIcon(new TapIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        tapToolBarButton.setText("TAP");
        tapToolBarButton.setName("tap.toolBarButtonOpen");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(tapToolBarButton, gridBagConstraints);

        // Each separator is sized 5 by 10 and anchored WEST without insets, so it stays narrow and
        // keeps to the left edge of its column.
        jSeparator2.setSeparatorSize(new java.awt.Dimension(5, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(jSeparator2, gridBagConstraints);

        jSeparator1.setSeparatorSize(new java.awt.Dimension(5, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(jSeparator1, gridBagConstraints);

        jSeparator3.setSeparatorSize(new java.awt.Dimension(5, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 15;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(jSeparator3, gridBagConstraints);

        sendSupportToolbarButton.setIcon(new SendIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        sendSupportToolbarButton.setText("Report problem");
        sendSupportToolbarButton.setName("sendSupportToolbarButton");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 13;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(sendSupportToolbarButton, gridBagConstraints);

        preferencesToolbarButton.setIcon(new PreferencesIcon(ICON_SIZE, ICON_STROKE_WIDTH));
        preferencesToolbarButton.setText("Preferences");
        // The name is "preferencesMenuItem", not a toolbar-button name, so lookups by name must
        // use this string.
        preferencesToolbarButton.setName("preferencesMenuItem");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(preferencesToolbarButton, gridBagConstraints);
    }

    // Variables declaration
    public eg.sway.controls.SToolBarButton correctionsToolBarButton;
    /**
     * Fields are public, so code outside the panel can reach each button directly as well as
     * through ctrl.button.
     */
    public eg.sway.controls.SToolBarButton debugToolBarButton;
    public eg.sway.controls.SToolBarButton emulatorsToolBarButton;
    public eg.sway.controls.SToolBarButton errorsToolBarButton;
    public eg.sway.controls.SToolBarButton helpToolBarButton;
    public javax.swing.JToolBar.Separator jSeparator1;
    public javax.swing.JToolBar.Separator jSeparator2;
    public javax.swing.JToolBar.Separator jSeparator3;
    public eg.sway.controls.SToolBarButton nozzleToolBarButton;
    public eg.sway.controls.SToolBarButton obdToolBarButton;
    public eg.sway.controls.SToolBarButton preferencesToolbarButton;
    public eg.sway.controls.SToolBarButton sendSupportToolbarButton;
    public eg.sway.controls.SToolBarButton serviceToolBarButton;
    public eg.sway.controls.SToolBarButton supportToolBarButton;
    public eg.sway.controls.SToolBarButton tapToolBarButton;
    public eg.sway.controls.SToolBarButton wizardToolBarButton;
    // End of variables declaration
}
