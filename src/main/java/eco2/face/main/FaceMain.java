/*
 * Builds the program's main window and its fixed set of dialogs, then hands them to the shared
 * program objects through the hook methods of InterfaceFace. init must run first, because it
 * creates every component the other hooks read, and it reports launch progress as it goes.
 * definedWindows publishes the instances into ControlsDialog. The later hooks register them for
 * blocking while waiting, for gradient painting and for password protection. finishInit installs
 * open-window callbacks that build the less common dialogs only on their first open and then reuse
 * the stored instance.
 */
package eco2.face.main;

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
import eco2.dialogs.TapDialog;
import eco2.dialogs.TapScanDialog;
import eco2.dialogs.WizardDialog;
import eco2.dialogs.WizardObdDialog;

import eg.components.LaunchFrame;
import eg.components.WaiterInterface;

import javax.swing.ImageIcon;

public class FaceMain implements InterfaceFace{


	//dialoges & windows:
	private MainJFrame mainFrame;
	/**
	 * Dialogs created by init; they stay null until init runs, so every other hook in this class
	 * depends on init having been called first.
	 */
	private ServiceDialog serviceDialog;
	private ErrorsDialog errorsDialog;
	private CarTestDataDialog carTestDataDialog;
	private PreferencesDialog preferencesDialog;
	private EmulatorsDialog emulatorsDialog;
	private ObdReadingsDialog obdReadingsDialog;
	private TapDialog tapDialog;
	private TapScanDialog tapScanDialog;
	private PasswordDialog passwordDialog;
	private SendSupportDialog sendSupportDialog;




	@Override
	public void init(Arguments pArgs, LaunchFrame pLaunchFrame) {
		
		//windows and dialogs:
		mainFrame = new MainJFrame();
		// Progress rises in steps (35, 50, 53, 58, 60) as each group of windows is constructed, so
		// the launch frame reflects how far setup has got.
		pLaunchFrame.setProgress(35);
		
		serviceDialog = new ServiceDialog(mainFrame);
		errorsDialog = new ErrorsDialog(mainFrame);
		pLaunchFrame.setProgress(50);
		

		
		
		carTestDataDialog = new CarTestDataDialog(mainFrame);
		pLaunchFrame.setProgress(53);

		
		
		preferencesDialog = new PreferencesDialog(mainFrame);
		emulatorsDialog = new EmulatorsDialog(mainFrame);
		obdReadingsDialog = new ObdReadingsDialog(mainFrame);
		tapDialog = new TapDialog(mainFrame);
		pLaunchFrame.setProgress(58);

		
		// The tap scan dialog is owned by the tap dialog rather than the main frame, so tapDialog
		// has to be constructed before this line.
		tapScanDialog = new TapScanDialog(tapDialog);
		passwordDialog = new PasswordDialog(mainFrame);
		
		sendSupportDialog = new SendSupportDialog(mainFrame);
		pLaunchFrame.setProgress(60);

		
	}
	

	@Override
	public void definedWindows(ControlsDialog ctrlDialog) {
		// These are plain reference copies: if this runs before init, every field written here is
		// null.
		ctrlDialog.main = mainFrame;
		ctrlDialog.service = serviceDialog;
		ctrlDialog.errors = errorsDialog;
		ctrlDialog.carTestData = carTestDataDialog;
		ctrlDialog.preferences = preferencesDialog;
		ctrlDialog.emulators = emulatorsDialog;
		ctrlDialog.obd = obdReadingsDialog;
		ctrlDialog.tap = tapDialog;
		ctrlDialog.tapScan = tapScanDialog;
		ctrlDialog.password = passwordDialog;
		ctrlDialog.sendSupport = sendSupportDialog;
	}
	
	@Override
	public void definedBlockOnWaitingDialogs(WaiterInterface pWait, Controls ctrl) {
		// Reads from ctrl.dialog rather than this class's fields, so it relies on ControlsDialog
		// already being filled; diagrams is taken from there and is not one of the windows
		// definedWindows assigns.
		pWait.addBlockade(ctrl.dialog.service);
		pWait.addBlockade(ctrl.dialog.errors);
		pWait.addBlockade(ctrl.dialog.diagrams);
		pWait.addBlockade(ctrl.dialog.carTestData);

		pWait.addBlockade(ctrl.dialog.emulators);
		pWait.addBlockade(ctrl.dialog.obd);
		pWait.addBlockade(ctrl.dialog.tap);
		pWait.addBlockade(ctrl.dialog.tapScan);
		pWait.addBlockade(ctrl.dialog.sendSupport);
	}

	@Override
	public void definedGradientPanels(GradientFunc pGradient) {
		// Reaches directly into panels of mainFrame and preferencesDialog, so both must already
		// exist; calling this before init would fail on a null reference.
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
	
	@Override
	public void definedBlockOnProtectionObjects(PasswordBind pPassword) {
		// Containers are registered as a whole and components singly, while the three toolbar
		// buttons and three menu items for the wizard, corrections and tap windows go in as
		// preview components.
		pPassword.addContainer(mainFrame.injectorsActive2Panel1);
		
		
		pPassword.addContainer(mainFrame.tabbPanel);
		pPassword.addContainer(errorsDialog);
		pPassword.addContainer(carTestDataDialog);
		pPassword.addContainer(serviceDialog);
		pPassword.addContainer(emulatorsDialog);
		pPassword.addContainer(obdReadingsDialog);
		
		//Some objects outside of tabbedpane exist in tap dialog
		pPassword.addContainer(tapDialog.tapSettingsPanel1);
		
		pPassword.addComponent(mainFrame.tMapPanel);
		pPassword.addComponent(mainFrame.saveSettingsMenuItem);
		pPassword.addComponent(mainFrame.loadSettingsMenuItem);
		pPassword.addComponent(mainFrame.viewSettingsMenuItem);
		pPassword.addComponent(mainFrame.restoreSettingsMenuItem);
		pPassword.addComponent(mainFrame.updateMenuItem);
		pPassword.addComponent(mainFrame.updateTapMenuItem);
		pPassword.addComponent(mainFrame.calibrationDiagram);
		

		pPassword.addComponent(tapDialog.tapMapPanel1);
		
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.wizardToolBarButton);
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.correctionsToolBarButton);
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.tapToolBarButton);
		pPassword.addPreviewComponent(mainFrame.wizardMenuItem);
		pPassword.addPreviewComponent(mainFrame.correctionsMenuItem);
		pPassword.addPreviewComponent(mainFrame.tapMenuItem);
		
		
		// Of the dialogs built in init, only tapDialog is put on the preview close list here; the
		// dialogs created in finishInit add themselves when first opened, except nozzle and
		// shortcuts.
		pPassword.setPreviewTabbedPanel(mainFrame.tabbPanel, 7);
		pPassword.addPreviewCloseDialog(tapDialog);
	}
	
	@Override
	public void finishInit(final Controls ctrl) {
		//Set here opening procedures for selected dialogs
		
		ctrl.iface.wizardWindow = new InterfaceOpenWindow(){
			// Each callback follows one pattern: on the first call the field in ctrl.dialog is
			// null, so the dialog is built with the main frame as owner, registered and stored;
			// later calls skip straight to positioning and showing that same instance.
			public void openWindow(MainProgram pMp) {
				//lazy bind of dialogs not used by all programs
				if (pMp.ctrl.dialog.wizard==null) {
					WizardDialog wizardDialog = new WizardDialog(pMp.ctrl.dialog.main);
					
					pMp.passwordProtection.addPreviewCloseDialog(wizardDialog);
					pMp.ctrl.dialog.wizard = wizardDialog;
					// loadCustomBind runs after the field is stored, so the dialog is already
					// reachable through ctrl.dialog when binding happens.
					pMp.loadCustomBind(wizardDialog);

					pMp.lang.addContainer(wizardDialog, false);
					pMp.lang.reloadContainer(wizardDialog);

					// Visible-time statistics are keyed by a numeric id and tied to this face's
					// mainFrame, captured from the enclosing FaceMain instead of being read from
					// pMp.
					pMp.uuStat.addReportVisibleTime(22, mainFrame,
							wizardDialog);
				}
				pMp.ctrl.dialog.wizard.setLocationRelativeTo(pMp.ctrl.dialog.main);//Set location
				pMp.ctrl.dialog.wizard.setVisible(true);
			}
		};
		
		
		ctrl.iface.correctionWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp) {
				//lazy bind of dialogs not used by all programs
				if (pMp.ctrl.dialog.corrections==null) {
					CorrectionsDialog correctionsDialog = new CorrectionsDialog(pMp.ctrl.dialog.main);
					pMp.passwordProtection.addPreviewCloseDialog(correctionsDialog);
					pMp.ctrl.dialog.corrections = correctionsDialog;
					pMp.loadCustomBind(correctionsDialog);
					pMp.lang.addContainer(correctionsDialog, false);
					pMp.lang.reloadContainer(correctionsDialog);
					
					pMp.uuStat.addReportVisibleTime(23, mainFrame,
							correctionsDialog);
				}
				pMp.ctrl.dialog.corrections.setLocationRelativeTo(pMp.ctrl.dialog.main);//Set location
				pMp.ctrl.dialog.corrections.setVisible(true);
			}
		};

		ctrl.iface.debugWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp) {
				//lazy bind of dialogs that are not dontBind
				if (pMp.ctrl.dialog.debug==null) {
					DebugDialog debugDialog = new DebugDialog(pMp.ctrl.dialog.main);
					pMp.passwordProtection.addPreviewCloseDialog(debugDialog);
					pMp.ctrl.dialog.debug = debugDialog;
					pMp.loadCustomBind(debugDialog);

					// Unlike the wizard and corrections dialogs, the debug dialog is never added
					// to the language containers, so this code does not reload its texts.
					pMp.uuStat.addReportVisibleTime(39, mainFrame,
							debugDialog);
				}
				pMp.ctrl.dialog.debug.setLocationRelativeTo(pMp.ctrl.dialog.main);//Set location
				pMp.ctrl.dialog.debug.setVisible(true);
			}
		};
		
		ctrl.iface.wizardObdWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp) {
				//lazy bind of dialogs not used by all programs
				if (pMp.ctrl.dialog.wizardObd==null) {
					WizardObdDialog wizardObdDialog = new WizardObdDialog(pMp.ctrl.dialog.main);
					
					pMp.passwordProtection.addPreviewCloseDialog(wizardObdDialog);
					pMp.ctrl.dialog.wizardObd = wizardObdDialog;
					pMp.loadCustomBind(wizardObdDialog);

					pMp.lang.addContainer(wizardObdDialog, false);
					// Here the whole language set is reloaded rather than only this container; the
					// auto-delete DTC dialog below does the same.
					pMp.lang.reload();
					
					pMp.uuStat.addReportVisibleTime(32, mainFrame,
							wizardObdDialog);
				}
				pMp.ctrl.dialog.wizardObd.setLocationRelativeTo(pMp.ctrl.dialog.main);//Set location
				pMp.ctrl.dialog.wizardObd.setVisible(true);
			}
		};

		ctrl.iface.obdAutoDeleteDtcWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp) {
				//lazy bind of dialogs not used by all programs
				if (pMp.ctrl.dialog.obdAutoDeleteDTC==null) {
					ObdAutoDeleteDTCDialog obdAutoDeleteDtcDialog = new ObdAutoDeleteDTCDialog(pMp.ctrl.dialog.main);
					pMp.passwordProtection.addPreviewCloseDialog(obdAutoDeleteDtcDialog);

					pMp.ctrl.dialog.obdAutoDeleteDTC = obdAutoDeleteDtcDialog;
					// This dialog binds itself through bind(pMp) instead of loadCustomBind, and
					// its gradient panel is added with the current colour applied.
					obdAutoDeleteDtcDialog.bind(pMp);
					pMp.gradient.addPanelAndSetColor(obdAutoDeleteDtcDialog.gradientPanel1);
					pMp.lang.addContainer(obdAutoDeleteDtcDialog, false);
					pMp.lang.reload();
				}
				// Icon, location and pack run on every open, not only on creation, so the dialog
				// is sized to its current content each time it is shown.
				pMp.ctrl.dialog.obdAutoDeleteDTC.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
				pMp.ctrl.dialog.obdAutoDeleteDTC.setLocationRelativeTo(pMp.ctrl.dialog.main);//Set location
				pMp.ctrl.dialog.obdAutoDeleteDTC.pack();
				pMp.ctrl.dialog.obdAutoDeleteDTC.setVisible(true);
			}
		};
		

		ctrl.iface.advExtraPetrolInjectionWindow = new InterfaceOpenWindow(){
			public void openWindow(MainProgram pMp) {
				//lazy bind of dialogs not used by all programs
				if (pMp.ctrl.dialog.extraPetrolInjection==null) {
					ExtraPetrolInjectionDialog extraPetrolInjectionDialog = new ExtraPetrolInjectionDialog(pMp.ctrl.dialog.main);
					pMp.passwordProtection.addPreviewCloseDialog(extraPetrolInjectionDialog);

					pMp.ctrl.dialog.extraPetrolInjection = extraPetrolInjectionDialog;
					extraPetrolInjectionDialog.bind(pMp);
					
					pMp.lang.addContainer(extraPetrolInjectionDialog, false);
					pMp.lang.reloadContainer(extraPetrolInjectionDialog);
				}
				pMp.ctrl.dialog.extraPetrolInjection.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
				pMp.ctrl.dialog.extraPetrolInjection.setLocationRelativeTo(pMp.ctrl.dialog.main);//Set location
				pMp.ctrl.dialog.extraPetrolInjection.pack();
				pMp.ctrl.dialog.extraPetrolInjection.setVisible(true);
			}
		};
		
		
		ctrl.iface.actuatorsTestsWindow = new InterfaceOpenWindow() {
			// Decides from a fresh RPM reading. Any value above 0 shows the RPM-detected message
			// and leaves the dialog closed. With 0 or less, the dialog opens only if the
			// connection manager reports a connection; otherwise the call does nothing. For
			// example, an RPM of 850 gives the message, while 0 with no connection returns
			// silently.
			public void openWindow(final MainProgram pMp) {
				// Read RPM signal explicitly before opening the window:
				pMp.mem.readings.rpm.read(0, false);
				// Get value of RPM from main program:
				int rpmVal = pMp.mem.readings.rpm.getInt();
				// Open the window only if RPM is not detected. If RPM signal is
				// detected, display a message (see: showRpmDetectedMessageDialog(pMp)):
				if(rpmVal > 0){
					ActuatorsTestsDialog.showRpmDetectedMessageDialog(pMp);
				}
				// If connection is established and RPM signal is not detected, open the window:
				else if (pMp.connectManager.getConnectState()) {
					// Lazy bind mechanism:
					if (pMp.ctrl.dialog.actuatorsTests == null) {
						ActuatorsTestsDialog actuatorsTestsDialog = new ActuatorsTestsDialog(pMp.ctrl.dialog.main);
						pMp.passwordProtection.addPreviewCloseDialog(actuatorsTestsDialog);
						pMp.ctrl.dialog.actuatorsTests = actuatorsTestsDialog;
						pMp.loadCustomBind(actuatorsTestsDialog);
						pMp.gradient.addPanelAndSetColor(actuatorsTestsDialog.gradientPanel1);
						pMp.lang.addContainer(actuatorsTestsDialog, false);
						pMp.lang.reloadContainer(actuatorsTestsDialog);
					}
					
					// Set location of a window and displays it (auto-packed):
					pMp.ctrl.dialog.actuatorsTests.setLocationRelativeTo(pMp.ctrl.dialog.main);
					pMp.ctrl.dialog.actuatorsTests.pack();
					pMp.ctrl.dialog.actuatorsTests.setVisible(true);
				}
			}
		};
		


		ctrl.iface.nozzleWindow = new InterfaceOpenWindow() {
			public void openWindow(final MainProgram pMp) {
				//lazy bind of dialogs not used by all programs
				if (pMp.ctrl.dialog.nozzle==null) {
					// The nozzle dialog is not put on the password preview close list, unlike most
					// lazily created dialogs here.
					NozzleDialog nozzle = new NozzleDialog(pMp.ctrl.dialog.main);
					pMp.ctrl.dialog.nozzle = nozzle;
					pMp.loadCustomBind(nozzle);
					pMp.gradient.addPanelAndSetColor(nozzle.gradientPanel);
					pMp.lang.addContainer(nozzle,false);
					pMp.lang.reloadContainer(nozzle);

					pMp.uuStat.addReportVisibleTime(29, mainFrame,
							nozzle);
				}
				pMp.ctrl.dialog.nozzle.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.nozzle.setVisible(true);
			}
		};
		


		ctrl.iface.shortcutsWindow = new InterfaceOpenWindow() {
			public void openWindow(final MainProgram pMp) {
				//lazy bind of dialogs not used by all programs
				if (pMp.ctrl.dialog.shortcuts==null) {
					// Only language and usage statistics are set up for the shortcuts dialog; it
					// gets no custom bind, gradient or password registration.
					HelpShortCutsDialog shortcuts = new HelpShortCutsDialog(pMp.ctrl.dialog.main);
					pMp.ctrl.dialog.shortcuts = shortcuts;
					
					pMp.lang.addContainer(shortcuts, false);
					pMp.lang.reloadContainer(shortcuts);

					pMp.uuStat.addReportVisibleTime(33, mainFrame,
							shortcuts);
				}
				pMp.ctrl.dialog.shortcuts.setLocationRelativeTo(pMp.ctrl.dialog.main);
				pMp.ctrl.dialog.shortcuts.setVisible(true);
			}
		};

	}


}
