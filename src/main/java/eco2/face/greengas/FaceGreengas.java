/*
 * Builds the main window and a fixed set of dialogs at startup, then hands those objects to the
 * shared controls and registers them with the waiting, gradient and password helpers. init must
 * run first, because every other method reads the fields it sets. definedBlockOnWaitingDialogs
 * reads back from ctrl.dialog, which definedWindows fills for the dialogs created here. finishInit
 * installs openers that build further dialogs the first time they are requested, store them in
 * ctrl.dialog and reuse them on every later open.
 */
package eco2.face.greengas;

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
import eco2.dialogs.ServiceDialog;
import eco2.dialogs.WizardDialog;
import eco2.dialogs.WizardObdDialog;
import eco2.face.main.MainJFrame;

import eg.components.LaunchFrame;
import eg.components.WaiterInterface;

import javax.swing.ImageIcon;

/**
 * Holds the dialogs created eagerly at startup, so the binder and helper classes get the same
 * instances that the controls expose.
 */
public class FaceGreengas implements InterfaceFace {
	/**
	 * All of these fields stay null until init runs; the methods below dereference them, so none
	 * of those methods may be called earlier.
	 */
	private MainJFrame mainFrame;
	private ServiceDialog serviceDialog;
	private ErrorsDialog errorsDialog;
	private CarTestDataDialog carTestDataDialog;
	private PreferencesDialog preferencesDialog;
	private EmulatorsDialog emulatorsDialog;
	private ObdReadingsDialog obdReadingsDialog;
	private PasswordDialog passwordDialog;
	
	/**
	 * The frame is built first because every dialog takes it as owner; the progress values only
	 * rise (35, 50, 53, 58, 60), so the launch screen advances monotonically while these
	 * constructors run.
	 */
	public void init(Arguments pArgs,LaunchFrame pLaunchFrame){
		mainFrame = new MainJFrame();
		pLaunchFrame.setProgress(35);
		serviceDialog = new ServiceDialog(mainFrame);
		errorsDialog = new ErrorsDialog(mainFrame);
		pLaunchFrame.setProgress(50);
		carTestDataDialog = new CarTestDataDialog(mainFrame);
		pLaunchFrame.setProgress(53);
		preferencesDialog = new PreferencesDialog(mainFrame);
		emulatorsDialog = new EmulatorsDialog(mainFrame);
		//obd
		obdReadingsDialog = new ObdReadingsDialog(mainFrame);
		pLaunchFrame.setProgress(58);
		passwordDialog = new PasswordDialog(mainFrame);
		pLaunchFrame.setProgress(60);
	}
	/**
	 * Copies references only and creates nothing, so ctrl.dialog and this object share the same
	 * dialog instances; calling it before init would store nulls.
	 */
	public void definedWindows(ControlsDialog ctrlDialog) {
		// Later openers use ctrl.dialog.main as the owner and centring anchor for lazily built
		// dialogs, so this assignment must happen before any of them runs.
		ctrlDialog.main = mainFrame;
		ctrlDialog.service = serviceDialog;
		ctrlDialog.errors = errorsDialog;
		ctrlDialog.carTestData = carTestDataDialog;
		ctrlDialog.preferences = preferencesDialog;
		ctrlDialog.emulators = emulatorsDialog;
		ctrlDialog.obd = obdReadingsDialog;
		ctrlDialog.password = passwordDialog;
	}
	/**
	 * The preferences and password dialogs and the main frame itself are not registered, and the
	 * diagrams entry comes from ctrl.dialog rather than from a field of this class.
	 */
	public void definedBlockOnWaitingDialogs(WaiterInterface pWait,Controls ctrl) {
		pWait.addBlockade(ctrl.dialog.service);
		pWait.addBlockade(ctrl.dialog.errors);
		pWait.addBlockade(ctrl.dialog.diagrams);
		pWait.addBlockade(ctrl.dialog.carTestData);
		pWait.addBlockade(ctrl.dialog.emulators);
		pWait.addBlockade(ctrl.dialog.obd);
	}
	/**
	 * Registers fifteen panels, fourteen from the main frame and one from the preferences dialog;
	 * dialogs built later in finishInit add their own panels through addPanelAndSetColor instead.
	 */
	public void definedGradientPanels(GradientFunc pGradient){
		pGradient.addPanel(mainFrame.mainPanel);
		pGradient.addPanel(mainFrame.rootPaneAdapter);
		pGradient.addPanel(mainFrame.tPetrolPanel);
		pGradient.addPanel(mainFrame.tGasPanel);
		pGradient.addPanel(mainFrame.tSwitchPanel);
		pGradient.addPanel(mainFrame.tCalibrationPanel);
		pGradient.addPanel(mainFrame.tInjectionOscPanel);
		pGradient.addPanel(mainFrame.tLoadTestPanel);
		pGradient.addPanel(mainFrame.tAdvancedPanel);
		pGradient.addPanel(mainFrame.advancedNormalPanel);
		pGradient.addPanel(mainFrame.tAdvInjectorsPanel);
		pGradient.addPanel(mainFrame.tAdvCorrectionPanel);
		pGradient.addPanel(mainFrame.tAdvMiscPanel);
		pGradient.addPanel(mainFrame.tObdSettingsPanel);
		pGradient.addPanel(preferencesDialog.gradientPanel1);
	}
	/**
	 * Passes seven whole containers, six single components and five preview components, plus the
	 * tabbed panel with tab index 7 passed as is; how each group is locked is decided inside
	 * PasswordBind.
	 */
	public void definedBlockOnProtectionObjects(PasswordBind pPassword){
		pPassword.addContainer(mainFrame.injectorsActive2Panel1);
		pPassword.addContainer(mainFrame.tabbPanel);
		pPassword.addContainer(errorsDialog);
		pPassword.addContainer(carTestDataDialog);
		pPassword.addContainer(serviceDialog);
		pPassword.addContainer(emulatorsDialog);
		pPassword.addContainer(obdReadingsDialog);
		pPassword.addComponent(mainFrame.tMapPanel);
		pPassword.addComponent(mainFrame.saveSettingsMenuItem);
		pPassword.addComponent(mainFrame.loadSettingsMenuItem);
		pPassword.addComponent(mainFrame.viewSettingsMenuItem);
		pPassword.addComponent(mainFrame.restoreSettingsMenuItem);
		pPassword.addComponent(mainFrame.updateMenuItem);
		pPassword.addComponent(mainFrame.calibrationDiagram);
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.wizardToolBarButton);
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.correctionsToolBarButton);
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.tapToolBarButton);
		pPassword.addPreviewComponent(mainFrame.wizardMenuItem);
		pPassword.addPreviewComponent(mainFrame.correctionsMenuItem);
		pPassword.setPreviewTabbedPanel(mainFrame.tabbPanel,7);
	}
	/**
	 * Each opener checks its ctrl.dialog field for null, builds and registers the dialog only on
	 * that first call, then positions and shows it, so registration with language, password and
	 * statistics helpers happens once per dialog however often it is opened.
	 */
	public void finishInit(Controls ctrl){
		ctrl.iface.wizardWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp){
				if(pMp.ctrl.dialog.wizard==null){
					WizardDialog wizardDialog = new WizardDialog(pMp.ctrl.dialog.main);
					
					// Registering inside the null branch keeps repeated opens from adding the same
					// dialog to the password protection list more than once.
					pMp.passwordProtection.addPreviewCloseDialog(wizardDialog);
					pMp.ctrl.dialog.wizard = wizardDialog;
					pMp.loadCustomBind(wizardDialog);
					pMp.lang.addContainer(wizardDialog,false);
					pMp.lang.reloadContainer(wizardDialog);
					// Each opener passes its own numeric id with the main frame; the ids used here
					// are 22, 23, 39, 32 and 29, and 33 for the shortcuts dialog.
					pMp.uuStat.addReportVisibleTime(22,mainFrame,wizardDialog);
				}
				// Positioning runs on every open, not only on creation, so a reopened dialog is
				// centred on the main frame again even if it was moved before closing.
				pMp.ctrl.dialog.wizard.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.wizard.setVisible(true);
			}
		};
		ctrl.iface.correctionWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp){
				if(pMp.ctrl.dialog.corrections==null){
					CorrectionsDialog correctionsDialog = new CorrectionsDialog(pMp.ctrl.dialog.main);
					
					pMp.passwordProtection.addPreviewCloseDialog(correctionsDialog);
					pMp.ctrl.dialog.corrections = correctionsDialog;
					pMp.loadCustomBind(correctionsDialog);
					pMp.lang.addContainer(correctionsDialog,false);
					pMp.lang.reloadContainer(correctionsDialog);
					pMp.uuStat.addReportVisibleTime(23,mainFrame,correctionsDialog);
				}
				pMp.ctrl.dialog.corrections.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.corrections.setVisible(true);
			}
		};
		// Unlike the wizard and corrections dialogs, the debug dialog is never added to the
		// language helper, so its texts are not reloaded.
		ctrl.iface.debugWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp){
				if(pMp.ctrl.dialog.debug==null){
					DebugDialog debugDialog = new DebugDialog(pMp.ctrl.dialog.main);
					
					pMp.passwordProtection.addPreviewCloseDialog(debugDialog);
					pMp.ctrl.dialog.debug = debugDialog;
					pMp.loadCustomBind(debugDialog);
					pMp.uuStat.addReportVisibleTime(39,mainFrame,debugDialog);
				}
				pMp.ctrl.dialog.debug.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.debug.setVisible(true);
			}
		};
		ctrl.iface.wizardObdWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp){
				if(pMp.ctrl.dialog.wizardObd==null){
					WizardObdDialog wizardObdDialog = new WizardObdDialog(pMp.ctrl.dialog.main);
					
					pMp.passwordProtection.addPreviewCloseDialog(wizardObdDialog);
					pMp.ctrl.dialog.wizardObd = wizardObdDialog;
					pMp.loadCustomBind(wizardObdDialog);
					pMp.lang.addContainer(wizardObdDialog,false);
					// Calls reload() without an argument instead of reloadContainer for the new
					// dialog; the OBD auto delete dialog below does the same.
					pMp.lang.reload();
					pMp.uuStat.addReportVisibleTime(32,mainFrame,wizardObdDialog);
				}
				pMp.ctrl.dialog.wizardObd.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.wizardObd.setVisible(true);
			}
		};
		ctrl.iface.obdAutoDeleteDtcWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp){
				if(pMp.ctrl.dialog.obdAutoDeleteDTC==null){
					ObdAutoDeleteDTCDialog obdAutoDeleteDtcDialog = new ObdAutoDeleteDTCDialog(pMp.ctrl.dialog.main);
					
					pMp.passwordProtection.addPreviewCloseDialog(obdAutoDeleteDtcDialog);
					pMp.ctrl.dialog.obdAutoDeleteDTC = obdAutoDeleteDtcDialog;
					obdAutoDeleteDtcDialog.bind(pMp);
					// This panel is not part of the list built in definedGradientPanels, so it is
					// added and coloured here when the dialog is first created.
					pMp.gradient.addPanelAndSetColor(obdAutoDeleteDtcDialog.gradientPanel1);
					pMp.lang.addContainer(obdAutoDeleteDtcDialog,false);
					pMp.lang.reload();
				}
				// The icon and pack run on every open, so the dialog is resized to its preferred
				// size each time it is shown.
				pMp.ctrl.dialog.obdAutoDeleteDTC.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
				pMp.ctrl.dialog.obdAutoDeleteDTC.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.obdAutoDeleteDTC.pack();
				pMp.ctrl.dialog.obdAutoDeleteDTC.setVisible(true);
			}
		};
		ctrl.iface.advExtraPetrolInjectionWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp){
				if(pMp.ctrl.dialog.extraPetrolInjection==null){
					ExtraPetrolInjectionDialog extraPetrolInjectionDialog = new ExtraPetrolInjectionDialog(pMp.ctrl.dialog.main);
					
					pMp.passwordProtection.addPreviewCloseDialog(extraPetrolInjectionDialog);
					pMp.ctrl.dialog.extraPetrolInjection = extraPetrolInjectionDialog;
					extraPetrolInjectionDialog.bind(pMp);
					pMp.lang.addContainer(extraPetrolInjectionDialog,false);
					pMp.lang.reloadContainer(extraPetrolInjectionDialog);
				}
				// Same per-open icon, centring and pack sequence as the OBD auto delete dialog,
				// but this dialog adds no panel to the gradient helper and no statistics report.
				pMp.ctrl.dialog.extraPetrolInjection.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
				pMp.ctrl.dialog.extraPetrolInjection.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.extraPetrolInjection.pack();
				pMp.ctrl.dialog.extraPetrolInjection.setVisible(true);
			}
		};
		ctrl.iface.actuatorsTestsWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp){
				// Reads the rpm reading fresh before deciding; with rpm 800 the message dialog is
				// shown and nothing opens, and with rpm 0 the dialog opens only while connected,
				// otherwise the call does nothing.
				pMp.mem.readings.rpm.read(0,false);
				int rpmVal = pMp.mem.readings.rpm.getInt();
				if(rpmVal > 0){
					ActuatorsTestsDialog.showRpmDetectedMessageDialog(pMp);
				}else if(pMp.connectManager.getConnectState()){
					// The lazy creation sits inside the connected branch, so the dialog is never
					// built while rpm is above zero or the connection is down.
					if(pMp.ctrl.dialog.actuatorsTests==null){
						ActuatorsTestsDialog actuatorsTestsDialog = new ActuatorsTestsDialog(pMp.ctrl.dialog.main);
						
						pMp.passwordProtection.addPreviewCloseDialog(actuatorsTestsDialog);
						pMp.ctrl.dialog.actuatorsTests = actuatorsTestsDialog;
						pMp.loadCustomBind(actuatorsTestsDialog);
						pMp.gradient.addPanelAndSetColor(actuatorsTestsDialog.gradientPanel1);
						pMp.lang.addContainer(actuatorsTestsDialog,false);
						pMp.lang.reloadContainer(actuatorsTestsDialog);
					}
					pMp.ctrl.dialog.actuatorsTests.setLocationRelativeTo(pMp.ctrl.dialog.main);
					pMp.ctrl.dialog.actuatorsTests.pack();
					pMp.ctrl.dialog.actuatorsTests.setVisible(true);
				}
			}
		};
		// The nozzle dialog is not added to password preview closing, unlike the dialogs above.
		ctrl.iface.nozzleWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp){
				if(pMp.ctrl.dialog.nozzle==null){
					NozzleDialog nozzle = new NozzleDialog(pMp.ctrl.dialog.main);
					
					pMp.ctrl.dialog.nozzle = nozzle;
					pMp.loadCustomBind(nozzle);
					pMp.gradient.addPanelAndSetColor(nozzle.gradientPanel);
					pMp.lang.addContainer(nozzle,false);
					pMp.lang.reloadContainer(nozzle);
					pMp.uuStat.addReportVisibleTime(29,mainFrame,nozzle);
				}
				pMp.ctrl.dialog.nozzle.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.nozzle.setVisible(true);
			}
		};
		// The shortcuts dialog gets only language and statistics registration, with no custom
		// binding, gradient or password handling.
		ctrl.iface.shortcutsWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp){
				if(pMp.ctrl.dialog.shortcuts==null){
					HelpShortCutsDialog shortcuts = new HelpShortCutsDialog(pMp.ctrl.dialog.main);
					
					pMp.ctrl.dialog.shortcuts = shortcuts;
					pMp.lang.addContainer(shortcuts,false);
					pMp.lang.reloadContainer(shortcuts);
					pMp.uuStat.addReportVisibleTime(33,mainFrame,shortcuts);
				}
				pMp.ctrl.dialog.shortcuts.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.shortcuts.setVisible(true);
			}
		};
	}
}
