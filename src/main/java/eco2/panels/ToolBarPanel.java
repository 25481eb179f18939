/*
 * Builds the image-based toolbar: a JToolBar filling the panel, holding labelled buttons in the
 * order they are added, with two separators. setControls, called after construction, stores this
 * panel and ten buttons in the shared Controls fields that SwayToolBarPanel also writes. It then
 * registers the OBD button with an ECU-version visibility registry and the corrections and
 * emulators buttons with an expert-mode registry keyed on one feature bit. Debug, report and
 * preferences buttons don't exist here, so this setControls leaves those ctrl.button fields unset.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.controls.Controls;

import java.util.HashMap;
import java.util.Map;

public class ToolBarPanel extends javax.swing.JPanel implements InterfaceControls {
    /**
     * Creates new form ToolBarPanel
     */
    public ToolBarPanel() {
        // All button fields are created here, so setControls must only run on a constructed panel.
        initComponents();
    }
  
    @Override
    public void setControls(Controls ctrl) {
        // Overwrites whatever SwayToolBarPanel stored in the same field, so the panel whose
        // setControls runs last is the one ctrl refers to.
        ctrl.misc.toolBarPanel = this;

        // przycisk "Wizzard"
        ctrl.button.toolbarWizard       = wizardToolbarButton;
        // przycisk "Korekcje"
        ctrl.button.toolbarCorrections  = correctionsToolbarButton;
        // przycisk "OBD"
        ctrl.button.toolbarObd          = obdToolBarButton;
        // przycisk "Emulatory"
        ctrl.button.toolbarEmulators    = emulatorsToolBarButton;
        // przycisk "TAP"
        ctrl.button.toolbarTap          = tapToolBarButton;
        // przycisk "Kody Bledow"
        ctrl.button.toolbarErros        = errorsToolbarButton;
        // przycisk "Serwis"
        ctrl.button.toolbarService      = serviceToolbarButton;
        // przycisk "Wtryskiwacze"
        ctrl.button.toolbarNozzle       = injectorsToolbarButton;
        // przycisk "HELP"
        ctrl.button.toolbarHelp         = helpToolbarButton;
        // przycisk "Wsparcie"
        ctrl.button.toolbarSupport      = remoteSupportButton;

        // OBD visibility is tied to an ECU version bit, not to expert mode as in SwayToolBarPanel.
        ctrl.visibleEcuVer.addCmp(obdToolBarButton, Const.BitEcuVersion.obd, true);
        // The map holds a single required state: the advanced-features unlock bit must be set.
        Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
        map.put(Const.BitFeatures.basicoAdvFeaturesUnlock, true);
        ctrl.visibleExpertMode.addCmpMask(correctionsToolbarButton, map, true);
        // The same map instance is passed for both buttons, so both registrations carry one and
        // the same condition object.
        ctrl.visibleExpertMode.addCmpMask(emulatorsToolBarButton, map, true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Separators are created between the button groups so that jToolBar1.add calls below can
        // insert them in sequence.
        jToolBar1 = new javax.swing.JToolBar();
        wizardToolbarButton = new javax.swing.JButton();
        correctionsToolbarButton = new javax.swing.JButton();
        obdToolBarButton = new javax.swing.JButton();
        emulatorsToolBarButton = new javax.swing.JButton();
        tapToolBarButton = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        errorsToolbarButton = new javax.swing.JButton();
        serviceToolbarButton = new javax.swing.JButton();
        injectorsToolbarButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        helpToolbarButton = new javax.swing.JButton();
        remoteSupportButton = new javax.swing.JButton();

        // BorderLayout with the toolbar in CENTER lets the toolbar take the panel's whole area.
        setLayout(new java.awt.BorderLayout());

        // Rollover mode lets the look and feel paint a button's border only while the pointer is
        // over it.
        jToolBar1.setRollover(true);

        // getResource returns null for a missing classpath image and the ImageIcon URL constructor
        // then throws, so every image path here must exist or construction of the panel fails.
        wizardToolbarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/wizard_35x35.png"))); // NOI18N
        wizardToolbarButton.setText("Wizard");
        // Non-focusable buttons leave keyboard focus on whatever field had it when a toolbar
        // button is clicked.
        wizardToolbarButton.setFocusable(false);
        // Centering the text horizontally and placing it at the bottom puts each label under its
        // icon; every button here repeats this pair.
        wizardToolbarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        wizardToolbarButton.setName("wizardToolbarButton"); // NOI18N
        wizardToolbarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // JToolBar shows components in add order: wizard, corrections, OBD, emulators, TAP,
        // separator, errors, service, nozzle, separator, help, support.
        jToolBar1.add(wizardToolbarButton);

        correctionsToolbarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/korekcje_35x35.png"))); // NOI18N
        correctionsToolbarButton.setText("Corrections");
        correctionsToolbarButton.setFocusable(false);
        correctionsToolbarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        correctionsToolbarButton.setName("correctionsToolbarButton"); // NOI18N
        correctionsToolbarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(correctionsToolbarButton);

        obdToolBarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/obd_35x35.png"))); // NOI18N
        obdToolBarButton.setText("OBD");
        obdToolBarButton.setFocusable(false);
        obdToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        obdToolBarButton.setName("obdToolBarButton"); // NOI18N
        obdToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(obdToolBarButton);

        emulatorsToolBarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/emulator_35x35.png"))); // NOI18N
        emulatorsToolBarButton.setText("Emulators");
        emulatorsToolBarButton.setFocusable(false);
        emulatorsToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        emulatorsToolBarButton.setName("emulatorsToolBarButton"); // NOI18N
        emulatorsToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(emulatorsToolBarButton);

        tapToolBarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/tap_35x35.png"))); // NOI18N
        tapToolBarButton.setText("TAP");
        tapToolBarButton.setFocusable(false);
        tapToolBarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        tapToolBarButton.setName("tap.toolBarButtonOpen"); // NOI18N
        tapToolBarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(tapToolBarButton);
        // jSeparator2 is added right after TAP, closing the first group of five buttons.
        jToolBar1.add(jSeparator2);

        errorsToolbarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/errors_35x35.png"))); // NOI18N
        errorsToolbarButton.setText("Errors");
        errorsToolbarButton.setFocusable(false);
        errorsToolbarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        errorsToolbarButton.setName("errorsToolbarButton"); // NOI18N
        errorsToolbarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(errorsToolbarButton);

        serviceToolbarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/info_35x35.png"))); // NOI18N
        serviceToolbarButton.setText("Service");
        serviceToolbarButton.setFocusable(false);
        serviceToolbarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        serviceToolbarButton.setName("serviceToolbarButton"); // NOI18N
        serviceToolbarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(serviceToolbarButton);

        injectorsToolbarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/wtryskiwacz_35x35.png"))); // NOI18N
        injectorsToolbarButton.setText("Nozzle");
        injectorsToolbarButton.setFocusable(false);
        injectorsToolbarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        injectorsToolbarButton.setName("injectorsToolbarButton"); // NOI18N
        injectorsToolbarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(injectorsToolbarButton);
        jToolBar1.add(jSeparator1);

        helpToolbarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/help_35x35.png"))); // NOI18N
        helpToolbarButton.setText("Help");
        helpToolbarButton.setFocusable(false);
        helpToolbarButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        helpToolbarButton.setName("helpToolbarButton"); // NOI18N
        helpToolbarButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(helpToolbarButton);

        // The field is remoteSupportButton but the name is "supportToolbarButton", matching
        // SwayToolBarPanel's support button.
        remoteSupportButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/remoteSupport_35x35.png"))); // NOI18N
        remoteSupportButton.setText("Support");
        remoteSupportButton.setFocusable(false);
        remoteSupportButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        remoteSupportButton.setName("supportToolbarButton"); // NOI18N
        remoteSupportButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(remoteSupportButton);

        // Added last, after all buttons are in the toolbar.
        add(jToolBar1, java.awt.BorderLayout.CENTER);
    }


    // Variables declaration
    public javax.swing.JButton correctionsToolbarButton;
    /**
     * Public, so callers can reach these buttons directly as well as through ctrl.button.
     */
    public javax.swing.JButton emulatorsToolBarButton;
    public javax.swing.JButton errorsToolbarButton;
    public javax.swing.JButton helpToolbarButton;
    public javax.swing.JButton injectorsToolbarButton;
    public javax.swing.JToolBar.Separator jSeparator1;
    public javax.swing.JToolBar.Separator jSeparator2;
    public javax.swing.JToolBar jToolBar1;
    public javax.swing.JButton obdToolBarButton;
    public javax.swing.JButton remoteSupportButton;
    public javax.swing.JButton serviceToolbarButton;
    public javax.swing.JButton tapToolBarButton;
    public javax.swing.JButton wizardToolbarButton;
    // End of variables declaration
}
