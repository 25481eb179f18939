/*
 * Builds the main window and its dialogs that exist from startup, then hands them to shared
 * program services that wire up dialog lookup, blocking while waiting, gradient painting and
 * password protection. init must run first, because every other method reads the frame and dialogs
 * it creates. definedBlockOnWaitingDialogs reads them back through ctrl.dialog, which
 * definedWindows fills. finishInit installs openers for further dialogs that are built only on
 * first request. Each of those is set up with the same services, cached in ctrl.dialog and reused
 * on every later open.
 */
package eco2.face.sgv;

import eco2.Arguments;
import eco2.InterfaceFace;
import eco2.InterfaceOpenWindow;
import eco2.MainProgram;
import eco2.binder.GradientFunc;
import eco2.binder.PasswordBind;
import eco2.controls.Controls;
import eco2.controls.ControlsDialog;
import eco2.dialogs.ActuatorsTestsDialog;
import eco2.dialogs.CarTestDataDialog;
import eco2.dialogs.CorrectionsDialog;
import eco2.dialogs.DebugDialog;
import eco2.dialogs.EmulatorsDialog;
import eco2.dialogs.ErrorsDialog;
import eco2.dialogs.ExtraPetrolInjectionDialog;
import eco2.dialogs.HelpShortCutsDialog;
import eco2.dialogs.NozzleDialog;
import eco2.dialogs.ObdAutoDeleteDTCDialog;
import eco2.dialogs.ObdReadingsDialog;
import eco2.dialogs.PasswordDialog;
import eco2.dialogs.PreferencesDialog;
import eco2.dialogs.SendSupportDialog;
import eco2.dialogs.ServiceDialog;
import eco2.dialogs.WizardDialog;
import eco2.dialogs.WizardObdDialog;

import eg.components.LaunchFrame;
import eg.components.WaiterInterface;

import javax.swing.ImageIcon;

/**
 * Implements the InterfaceFace callbacks for one user-interface layout. The fields hold the
 * dialogs created in init, while the dialogs created on demand are held only in ctrl.dialog.
 */
public class FaceSgv implements InterfaceFace {
    
    /**
     * Owner of every dialog built in init and holder of the panels registered for gradients and
     * protection. The openers in finishInit also use it as the reference window for their
     * visible-time reports.
     */
    private MainJFrame mainFrame;
    private ServiceDialog serviceDialog;
    private ErrorsDialog errorsDialog;
    private CarTestDataDialog carTestDataDialog;
    private PreferencesDialog preferencesDialog;
    private EmulatorsDialog emulatorsDialog;
    private ObdReadingsDialog obdReadingsDialog;
    private PasswordDialog passwordDialog;
    private SendSupportDialog sendSupportDialog;
    
    
    /**
     * The frame is created before any dialog because each dialog constructor receives it as owner.
     * The progress values sent to the launch frame only increase, from 35 to 60, so the progress
     * display moves forward as each group of dialogs is built.
     */
    @Override
    public void init(Arguments pArgs, LaunchFrame pLaunchFrame) {
        mainFrame = new MainJFrame();
        pLaunchFrame.setProgress(35);
        serviceDialog = new ServiceDialog(mainFrame);
        errorsDialog = new ErrorsDialog(mainFrame);
        pLaunchFrame.setProgress(50);
        carTestDataDialog = new CarTestDataDialog(mainFrame);
        pLaunchFrame.setProgress(53);
        preferencesDialog = new PreferencesDialog(mainFrame);
        emulatorsDialog = new EmulatorsDialog(mainFrame);
        obdReadingsDialog = new ObdReadingsDialog(mainFrame);
        pLaunchFrame.setProgress(58);
        passwordDialog = new PasswordDialog(mainFrame);
        sendSupportDialog = new SendSupportDialog(mainFrame);
        pLaunchFrame.setProgress(60);
    }
    
    /**
     * Publishes the windows built in init into the shared ControlsDialog so other code can reach
     * them by role. Until this runs, these slots do not hold this class's windows. That matters to
     * definedBlockOnWaitingDialogs and to the openers in finishInit, which use ctrl.dialog.main as
     * owner and positioning reference.
     */
    @Override
    public void definedWindows(ControlsDialog ctrlDialog) {
        ctrlDialog.main = mainFrame;
        ctrlDialog.service = serviceDialog;
        ctrlDialog.errors = errorsDialog;
        ctrlDialog.carTestData = carTestDataDialog;
        ctrlDialog.preferences = preferencesDialog;
        ctrlDialog.emulators = emulatorsDialog;
        ctrlDialog.obd = obdReadingsDialog;
        ctrlDialog.password = passwordDialog;
        ctrlDialog.sendSupport = sendSupportDialog;
    }
    
    @Override
    public void definedBlockOnWaitingDialogs(WaiterInterface pWait, Controls ctrl) {
        // Reads from ctrl.dialog rather than from this class's fields. That is why diagrams and
        // tapScan, which this class never assigns, can be included here. The other five entries
        // are the ones definedWindows stored.
        pWait.addBlockade(ctrl.dialog.service);
        pWait.addBlockade(ctrl.dialog.errors);
        pWait.addBlockade(ctrl.dialog.diagrams);
        pWait.addBlockade(ctrl.dialog.carTestData);
        pWait.addBlockade(ctrl.dialog.emulators);
        pWait.addBlockade(ctrl.dialog.obd);
        pWait.addBlockade(ctrl.dialog.tapScan);
    }
    
    @Override
    public void definedGradientPanels(GradientFunc pGradient) {
        // Registers the frame's main panel, root pane adapter and each tab panel, plus the
        // preferences dialog panel, for gradient painting. Dialogs created later in finishInit
        // register their own panels through gradient.addPanelAndSetColor when they are first
        // built.
        pGradient.addPanel(mainFrame.mainPanel);
        pGradient.addPanel(mainFrame.rootPaneAdapter);
        pGradient.addPanel(mainFrame.tPetrolPanel);
        pGradient.addPanel(mainFrame.tGasPanel);
        pGradient.addPanel(mainFrame.tSwitchPanel);
        pGradient.addPanel(mainFrame.tCalibrationPanel);
        pGradient.addPanel(mainFrame.tLoadTestPanel);
        pGradient.addPanel(mainFrame.tAdvancedPanel);
        pGradient.addPanel(mainFrame.tAdvInjectorsPanel);
        pGradient.addPanel(mainFrame.tAdvCorrectionPanel);
        pGradient.addPanel(mainFrame.tAdvMiscPanel);
        pGradient.addPanel(mainFrame.tObdSettingsPanel);
        pGradient.addPanel(preferencesDialog.gradientPanel1);
    }
    
    @Override
    public void definedBlockOnProtectionObjects(PasswordBind pPassword) {
        // Whole windows and panels go in as containers, single controls as components, and the
        // wizard and corrections entry points as preview components. These are three separate
        // PasswordBind calls, so moving a control to another group changes which list it is
        // registered in.
        pPassword.addContainer(mainFrame.injectorsActive2Panel1);
        pPassword.addContainer(mainFrame.tabbPanel);
        pPassword.addContainer(errorsDialog);
        pPassword.addContainer(carTestDataDialog);
        pPassword.addContainer(serviceDialog);
        pPassword.addContainer(emulatorsDialog);
        pPassword.addContainer(obdReadingsDialog);
        
        pPassword.addComponent(mainFrame.mapTableResizable1);
        pPassword.addComponent(mainFrame.saveSettingsMenuItem);
        pPassword.addComponent(mainFrame.loadSettingsMenuItem);
        pPassword.addComponent(mainFrame.viewSettingsMenuItem);
        pPassword.addComponent(mainFrame.restoreSettingsMenuItem);
        pPassword.addComponent(mainFrame.updateMenuItem);
        pPassword.addComponent(mainFrame.calibrationDiagram);
        
        pPassword.addPreviewComponent(mainFrame.swayToolBarPanel1.wizardToolBarButton);
        pPassword.addPreviewComponent(mainFrame.swayToolBarPanel1.correctionsToolBarButton);
        pPassword.addPreviewComponent(mainFrame.wizardMenuItem);
        pPassword.addPreviewComponent(mainFrame.correctionsMenuItem);
        pPassword.setPreviewTabbedPanel(mainFrame.tabbPanel,7);
    }
    
    /**
     * Installs one InterfaceOpenWindow per on-demand dialog, all following one pattern. If the
     * ctrl.dialog slot is null, the opener constructs the dialog with ctrl.dialog.main as owner,
     * registers it and stores it. It then centres the cached instance on the main window and shows
     * it. Setup therefore runs once per dialog, and later opens only reposition and show it. The
     * exact setup steps differ per dialog, as noted below.
     */
    @Override
    public void finishInit(Controls ctrl) {
        ctrl.iface.wizardWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if( pMp.ctrl.dialog.wizard == null ) {
                    WizardDialog dialog = new WizardDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(dialog);
                    // The slot is filled before binding and translation, so if a later setup call
                    // throws, the next open still finds the slot filled and skips setup.
                    pMp.ctrl.dialog.wizard = dialog;
                    pMp.loadCustomBind(dialog);
                    pMp.lang.addContainer(dialog,false);
                    pMp.lang.reloadContainer(dialog);
                    
                    // Uses the mainFrame field captured from the enclosing FaceSgv instance, not
                    // ctrl.dialog.main. The two are the same object once definedWindows has run.
                    pMp.uuStat.addReportVisibleTime(22, mainFrame, dialog);
                }
                pMp.ctrl.dialog.wizard.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.wizard.setVisible(true);
            }
        };
        
        ctrl.iface.correctionWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if( pMp.ctrl.dialog.corrections == null ) {
                    CorrectionsDialog dialog = new CorrectionsDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(dialog);
                    pMp.ctrl.dialog.corrections = dialog;
                    pMp.loadCustomBind(dialog);
                    pMp.lang.addContainer(dialog,false);
                    pMp.lang.reloadContainer(dialog);
                    pMp.uuStat.addReportVisibleTime(23, mainFrame, dialog);
                }
                pMp.ctrl.dialog.corrections.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.corrections.setVisible(true);
            }
        };
        
        ctrl.iface.debugWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                // Unlike the wizard and corrections openers, this one does not add the debug
                // dialog to the lang service.
                if( pMp.ctrl.dialog.debug == null ) {
                    DebugDialog dialog = new DebugDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(dialog);
                    pMp.ctrl.dialog.debug = dialog;
                    pMp.loadCustomBind(dialog);
                    pMp.uuStat.addReportVisibleTime(39, mainFrame, dialog);
                }
                pMp.ctrl.dialog.debug.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.debug.setVisible(true);
            }
        };
        
        ctrl.iface.wizardObdWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if( pMp.ctrl.dialog.wizardObd == null ) {
                    WizardObdDialog dialog = new WizardObdDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(dialog);
                    pMp.ctrl.dialog.wizardObd = dialog;
                    pMp.loadCustomBind(dialog);
                    pMp.lang.addContainer(dialog,false);
                    // Calls the full lang.reload() instead of the reloadContainer(dialog) used by
                    // the wizard and corrections openers.
                    pMp.lang.reload();
                    pMp.uuStat.addReportVisibleTime(32, mainFrame, dialog);
                }
                pMp.ctrl.dialog.wizardObd.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.wizardObd.setVisible(true);
            }
        };
        
        ctrl.iface.obdAutoDeleteDtcWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if( pMp.ctrl.dialog.obdAutoDeleteDTC == null ) {
                    ObdAutoDeleteDTCDialog dialog = new ObdAutoDeleteDTCDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(dialog);
                    pMp.ctrl.dialog.obdAutoDeleteDTC = dialog;
                    // Binds through the dialog's own bind(pMp) instead of pMp.loadCustomBind. It
                    // also registers the dialog's gradient panel here, since this dialog is not
                    // covered by definedGradientPanels.
                    dialog.bind(pMp);
                    pMp.gradient.addPanelAndSetColor(dialog.gradientPanel1);
                    pMp.lang.addContainer(dialog,false);
                    pMp.lang.reload();
                }
                // Icon, position and size are reapplied on every open, not just the first. The
                // leading slash in ICON_FILE makes getResource resolve from the classpath root, so
                // calling it through the anonymous class's getClass() still finds the image.
                pMp.ctrl.dialog.obdAutoDeleteDTC.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
                pMp.ctrl.dialog.obdAutoDeleteDTC.setLocationRelativeTo(pMp.ctrl.dialog.main);
                // Packing happens after positioning, so the centring is computed from the size the
                // dialog had before packing.
                pMp.ctrl.dialog.obdAutoDeleteDTC.pack();
                pMp.ctrl.dialog.obdAutoDeleteDTC.setVisible(true);
            }
        };
        
        ctrl.iface.advExtraPetrolInjectionWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if( pMp.ctrl.dialog.extraPetrolInjection == null ) {
                    ExtraPetrolInjectionDialog dialog = new ExtraPetrolInjectionDialog(pMp.ctrl.dialog.main);
                    pMp.passwordProtection.addPreviewCloseDialog(dialog);
                    pMp.ctrl.dialog.extraPetrolInjection = dialog;
                    // Uses the same per-open icon, position and pack steps as the DTC opener. This
                    // dialog registers no gradient panel and reloads only its own language
                    // container.
                    dialog.bind(pMp);
                    pMp.lang.addContainer(dialog,false);
                    pMp.lang.reloadContainer(dialog);
                }
                pMp.ctrl.dialog.extraPetrolInjection.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
                pMp.ctrl.dialog.extraPetrolInjection.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.extraPetrolInjection.pack();
                pMp.ctrl.dialog.extraPetrolInjection.setVisible(true);
            }
        };
        
        ctrl.iface.actuatorsTestsWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                pMp.mem.readings.rpm.read(0, true);
                int rpmVal = pMp.mem.readings.rpm.getInt();
                // Any positive rpm blocks opening and shows a warning instead. For example, a
                // reading of 850 shows the message, while 0 goes on to the connection check.
                if( rpmVal > 0 ) {
                    ActuatorsTestsDialog.showRpmDetectedMessageDialog(pMp);
                } else {
                    // With rpm 0 but no connection, nothing is shown and no dialog is created. The
                    // dialog is built and displayed only when both checks pass.
                    if( pMp.connectManager.getConnectState() ) {
                        if( pMp.ctrl.dialog.actuatorsTests == null ) {
                            ActuatorsTestsDialog dialog = new ActuatorsTestsDialog(pMp.ctrl.dialog.main);
                            pMp.passwordProtection.addPreviewCloseDialog(dialog);
                            pMp.ctrl.dialog.actuatorsTests = dialog;
                            dialog.bind(pMp);
                            pMp.gradient.addPanelAndSetColor(dialog.gradientPanel1);
                            pMp.lang.addContainer(dialog,false);
                            pMp.lang.reloadContainer(dialog);
                        }
                        pMp.ctrl.dialog.actuatorsTests.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
                        pMp.ctrl.dialog.actuatorsTests.setLocationRelativeTo(pMp.ctrl.dialog.main);
                        pMp.ctrl.dialog.actuatorsTests.pack();
                        pMp.ctrl.dialog.actuatorsTests.setVisible(true);
                    }
                }
            }
        };
        
        ctrl.iface.nozzleWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if( pMp.ctrl.dialog.nozzle == null ) {
                    // Unlike the openers above, the nozzle dialog is not added to
                    // passwordProtection's preview-close list.
                    NozzleDialog dialog = new NozzleDialog(pMp.ctrl.dialog.main);
                    pMp.ctrl.dialog.nozzle = dialog;
                    pMp.loadCustomBind(dialog);
                    pMp.gradient.addPanelAndSetColor(dialog.gradientPanel);
                    pMp.lang.addContainer(dialog,false);
                    pMp.lang.reloadContainer(dialog);
                    pMp.uuStat.addReportVisibleTime(29, mainFrame, dialog);
                }
                pMp.ctrl.dialog.nozzle.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.nozzle.setVisible(true);
            }
        };
        
        ctrl.iface.shortcutsWindow = new InterfaceOpenWindow() {
            @Override
            public void openWindow(MainProgram pMp) {
                if( pMp.ctrl.dialog.shortcuts == null ) {
                    // The shortcuts help dialog gets only language registration and a visible-time
                    // report. It has no binding step and no password registration.
                    HelpShortCutsDialog dialog = new HelpShortCutsDialog(pMp.ctrl.dialog.main);
                    pMp.ctrl.dialog.shortcuts = dialog;
                    pMp.lang.addContainer(dialog,false);
                    pMp.lang.reloadContainer(dialog);
                    pMp.uuStat.addReportVisibleTime(33, mainFrame, dialog);
                }
                pMp.ctrl.dialog.shortcuts.setLocationRelativeTo(pMp.ctrl.dialog.main);
                pMp.ctrl.dialog.shortcuts.setVisible(true);
            }
        };
    }
}
