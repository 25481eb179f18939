/*
 * Builds the main frame and ten dialogs at startup, then hands them to the shared dialog registry,
 * the waiting blocker, the gradient painter and password protection. init must run first because
 * the remaining methods read its fields. definedBlockOnWaitingDialogs reads ctrl.dialog instead,
 * so it depends on definedWindows having filled it. finishInit installs nine openers; each creates
 * its dialog on first request, stores it in ctrl.dialog and reuses it afterwards. The
 * actuator-test opener also checks engine speed and connection state before it shows anything.
 */
package eco2.face.ssangyong;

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

/**
 * The fields hold the startup dialogs between init and the registration methods; only init assigns
 * them.
 */
public class FaceSsangYong implements InterfaceFace {
	private MainJFrame mainFrame;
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
	
	/**
	 * The scan dialog is owned by the tap dialog rather than the main frame, so tapDialog must be
	 * built before it; every other dialog takes the main frame as its owner.
	 */
	public void init(Arguments pArgs,LaunchFrame pLaunchFrame) {
		mainFrame=new MainJFrame();
		pLaunchFrame.setProgress(35);
		serviceDialog=new ServiceDialog(mainFrame);
		errorsDialog=new ErrorsDialog(mainFrame);
		pLaunchFrame.setProgress(50);
    carTestDataDialog=new CarTestDataDialog(mainFrame);
    pLaunchFrame.setProgress(53);
    preferencesDialog=new PreferencesDialog(mainFrame);
    emulatorsDialog=new EmulatorsDialog(mainFrame);
    obdReadingsDialog=new ObdReadingsDialog(mainFrame);
    tapDialog=new TapDialog(mainFrame);
    pLaunchFrame.setProgress(58);
    tapScanDialog=new TapScanDialog(tapDialog);
		passwordDialog=new PasswordDialog(mainFrame);
		sendSupportDialog=new SendSupportDialog(mainFrame);
		pLaunchFrame.setProgress(60);
	}
	
	/**
	 * Stores all ten startup dialogs in the registry; the openers installed by finishInit add
	 * their own entries later, on first use.
	 */
	public void definedWindows(ControlsDialog ctrlDialog) {
		ctrlDialog.main=mainFrame;
		ctrlDialog.service=serviceDialog;
		ctrlDialog.errors=errorsDialog;
		ctrlDialog.carTestData=carTestDataDialog;
		ctrlDialog.preferences=preferencesDialog;
		ctrlDialog.emulators=emulatorsDialog;
	  ctrlDialog.obd=obdReadingsDialog;
	  ctrlDialog.tap=tapDialog;
	  ctrlDialog.tapScan=tapScanDialog;
	  ctrlDialog.password=passwordDialog;
	  ctrlDialog.sendSupport=sendSupportDialog;
	}
	
	/**
	 * The password and preferences dialogs get no waiting blockade; every other entry that
	 * definedWindows fills does.
	 */
	public void definedBlockOnWaitingDialogs(WaiterInterface pWait,Controls ctrl) {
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
	
	/**
	 * Registers the frame's panels, including the advanced sub-panels and the root pane adapter,
	 * but only one dialog panel, from preferences; some dialogs created later by openers register
	 * their own panels through addPanelAndSetColor.
	 */
	public void definedGradientPanels(GradientFunc pGradient) {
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
		pGradient.addPanel(mainFrame.tObdPanel1);
		pGradient.addPanel(preferencesDialog.gradientPanel1);
	}
	
	/**
	 * For the tap dialog, only its settings panel is protected as a container and its map panel as
	 * a component, not the whole dialog; the tap dialog itself is listed for closing under preview
	 * further down.
	 */
	public void definedBlockOnProtectionObjects(PasswordBind pPassword) {
		pPassword.addContainer(mainFrame.injectorsActive2Panel1);
		
		pPassword.addContainer(mainFrame.tabbPanel);
		pPassword.addContainer(errorsDialog);
		pPassword.addContainer(carTestDataDialog);
		pPassword.addContainer(serviceDialog);
		pPassword.addContainer(emulatorsDialog);
		pPassword.addContainer(obdReadingsDialog);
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

		// Each of wizard, corrections and tap is listed twice, once as its toolbar button and once
		// as its menu item, so both ways of opening it fall in the preview group.
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.wizardToolBarButton);
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.correctionsToolBarButton);
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.tapToolBarButton);
		pPassword.addPreviewComponent(mainFrame.wizardMenuItem);
		pPassword.addPreviewComponent(mainFrame.correctionsMenuItem);
		pPassword.addPreviewComponent(mainFrame.tapMenuItem);
		
		// The tabbed panel is passed here with tab index 7.
		pPassword.setPreviewTabbedPanel(mainFrame.tabbPanel,7);
		pPassword.addPreviewCloseDialog(tapDialog);
	}
	
	/**
	 * Several openers pass mainFrame from this object to the statistics reports, so init must have
	 * run before any of them is called; all other state reaches them through the MainProgram
	 * argument.
	 */
	public void finishInit(final Controls ctrl) {
		ctrl.iface.wizardWindow=new InterfaceOpenWindow() {
			public void openWindow(MainProgram pMp) {
		    // Only the first call builds the wizard and registers it for preview closing,
		    // bindings, language and statistics; later calls just reposition and reshow the stored
		    // instance.
		    if (pMp.ctrl.dialog.wizard==null) {
		    	WizardDialog wizardDialog=new WizardDialog(pMp.ctrl.dialog.main);
		    	pMp.passwordProtection.addPreviewCloseDialog(wizardDialog);
		    	pMp.ctrl.dialog.wizard=wizardDialog;
		    	pMp.loadCustomBind(wizardDialog);
    			pMp.lang.addContainer(wizardDialog,false);
    			pMp.lang.reloadContainer(wizardDialog);
    			pMp.uuStat.addReportVisibleTime(22,mainFrame,wizardDialog);
		    }
		    pMp.ctrl.dialog.wizard.setLocationRelativeTo(pMp.ctrl.dialog.main);
		    pMp.ctrl.dialog.wizard.setVisible(true);
			}
		};

		ctrl.iface.correctionWindow=new InterfaceOpenWindow() {
			public void openWindow(MainProgram pMp) {
		    if (pMp.ctrl.dialog.corrections==null) {
		    	CorrectionsDialog correctionsDialog=new CorrectionsDialog(pMp.ctrl.dialog.main);
		    	pMp.passwordProtection.addPreviewCloseDialog(correctionsDialog);
		    	pMp.ctrl.dialog.corrections=correctionsDialog;
		    	pMp.loadCustomBind(correctionsDialog);
    			pMp.lang.addContainer(correctionsDialog,false);
    			pMp.lang.reloadContainer(correctionsDialog);
    			pMp.uuStat.addReportVisibleTime(23,mainFrame,correctionsDialog);
		    }
		    // As in every opener here, this runs on each call, so the dialog is centred on the
		    // main frame each time it is shown.
		    pMp.ctrl.dialog.corrections.setLocationRelativeTo(pMp.ctrl.dialog.main);
		    pMp.ctrl.dialog.corrections.setVisible(true);
			}
		};
		
		ctrl.iface.debugWindow=new InterfaceOpenWindow() {
			public void openWindow(MainProgram pMp) {
		    // The debug dialog gets bindings, preview closing and statistics, but no language
		    // container is added for it here.
		    if (pMp.ctrl.dialog.debug==null) {
		    	DebugDialog debugDialog=new DebugDialog(pMp.ctrl.dialog.main);
		    	pMp.passwordProtection.addPreviewCloseDialog(debugDialog);
		    	pMp.ctrl.dialog.debug=debugDialog;
		    	pMp.loadCustomBind(debugDialog);
    			pMp.uuStat.addReportVisibleTime(39,mainFrame,debugDialog);
		    }
		    pMp.ctrl.dialog.debug.setLocationRelativeTo(pMp.ctrl.dialog.main);
		    pMp.ctrl.dialog.debug.setVisible(true);
			}
		};

		ctrl.iface.wizardObdWindow=new InterfaceOpenWindow() {
			public void openWindow(MainProgram pMp) {
		    if (pMp.ctrl.dialog.wizardObd==null) {
		    	WizardObdDialog wizardObdDialog=new WizardObdDialog(pMp.ctrl.dialog.main);
		    	pMp.passwordProtection.addPreviewCloseDialog(wizardObdDialog);
		    	pMp.ctrl.dialog.wizardObd=wizardObdDialog;
		    	pMp.loadCustomBind(wizardObdDialog);
    			pMp.lang.addContainer(wizardObdDialog,false);
    			// Calls lang.reload() with no argument instead of reloadContainer, so it is not
    			// limited to the new dialog, unlike the other openers.
    			pMp.lang.reload();
    			pMp.uuStat.addReportVisibleTime(32,mainFrame,wizardObdDialog);
		    }
		    pMp.ctrl.dialog.wizardObd.setLocationRelativeTo(pMp.ctrl.dialog.main);
		    pMp.ctrl.dialog.wizardObd.setVisible(true);
			}
		};
	
		ctrl.iface.obdAutoDeleteDtcWindow=new InterfaceOpenWindow() {
			public void openWindow(MainProgram pMp) {
		    if (pMp.ctrl.dialog.obdAutoDeleteDTC==null) {
		    	ObdAutoDeleteDTCDialog obdAutoDeleteDtcDialog=new ObdAutoDeleteDTCDialog(pMp.ctrl.dialog.main);
		    	pMp.passwordProtection.addPreviewCloseDialog(obdAutoDeleteDtcDialog);
		    	pMp.ctrl.dialog.obdAutoDeleteDTC=obdAutoDeleteDtcDialog;
		    	// This dialog is wired through its own bind(pMp) instead of pMp.loadCustomBind,
		    	// and no statistics report is registered for it.
		    	obdAutoDeleteDtcDialog.bind(pMp);
		    	pMp.gradient.addPanelAndSetColor(obdAutoDeleteDtcDialog.gradientPanel1);
		    	pMp.lang.addContainer(obdAutoDeleteDtcDialog,false);
		    	pMp.lang.reload();
		    }
		    // Runs on every open, not only on creation: the icon is loaded again from the
		    // class-path resource named by ICON_FILE, and pack() resizes the dialog to its
		    // preferred size before it is shown.
		    pMp.ctrl.dialog.obdAutoDeleteDTC.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
		    pMp.ctrl.dialog.obdAutoDeleteDTC.setLocationRelativeTo(pMp.ctrl.dialog.main);
		    pMp.ctrl.dialog.obdAutoDeleteDTC.pack();
		    pMp.ctrl.dialog.obdAutoDeleteDTC.setVisible(true);
			}
		};

		ctrl.iface.advExtraPetrolInjectionWindow=new InterfaceOpenWindow() {
			public void openWindow(MainProgram pMp) {
		    // Has the same shape as the previous opener, but only this dialog's container is
		    // reloaded for language and no gradient panel is registered.
		    if (pMp.ctrl.dialog.extraPetrolInjection==null) {
		    	ExtraPetrolInjectionDialog extraPetrolInjectionDialog=new ExtraPetrolInjectionDialog(pMp.ctrl.dialog.main);
		    	pMp.passwordProtection.addPreviewCloseDialog(extraPetrolInjectionDialog);
		    	pMp.ctrl.dialog.extraPetrolInjection=extraPetrolInjectionDialog;
		    	extraPetrolInjectionDialog.bind(pMp);
		    	pMp.lang.addContainer(extraPetrolInjectionDialog,false);
		    	pMp.lang.reloadContainer(extraPetrolInjectionDialog);
		    }
		    pMp.ctrl.dialog.extraPetrolInjection.setIconImage(new ImageIcon(getClass().getResource(pMp.softConst.ICON_FILE)).getImage());
		    pMp.ctrl.dialog.extraPetrolInjection.setLocationRelativeTo(pMp.ctrl.dialog.main);
		    pMp.ctrl.dialog.extraPetrolInjection.pack();
		    pMp.ctrl.dialog.extraPetrolInjection.setVisible(true);
			}
		};

		ctrl.iface.actuatorsTestsWindow=new InterfaceOpenWindow() {
			public void openWindow(MainProgram pMp) {
				// the tests are refused while the engine is running
				pMp.mem.readings.rpm.read(0,false);
				int rpmVal=pMp.mem.readings.rpm.getInt();
				if (rpmVal>0) {
					ActuatorsTestsDialog.showRpmDetectedMessageDialog(pMp);
				} else {
			    // When the connection state is false, the method returns without showing a dialog
			    // or a message; the dialog is created only when rpm is at most zero and the
			    // connection state is true.
			    if (pMp.connectManager.getConnectState()) {
				    if (pMp.ctrl.dialog.actuatorsTests==null) {
				    	ActuatorsTestsDialog actuatorsTestsDialog=new ActuatorsTestsDialog(pMp.ctrl.dialog.main);
				    	pMp.passwordProtection.addPreviewCloseDialog(actuatorsTestsDialog);
				    	pMp.ctrl.dialog.actuatorsTests=actuatorsTestsDialog;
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
			}
		};
		
		ctrl.iface.nozzleWindow=new InterfaceOpenWindow() {
			public void openWindow(MainProgram pMp) {
		    // Unlike most openers here, the nozzle dialog is not registered with password
		    // protection; its gradient panel gets its colour as it is added.
		    if (pMp.ctrl.dialog.nozzle==null) {
		    	NozzleDialog nozzle=new NozzleDialog(pMp.ctrl.dialog.main);
		    	pMp.ctrl.dialog.nozzle=nozzle;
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
		
		ctrl.iface.shortcutsWindow=new InterfaceOpenWindow() {
			public void openWindow(MainProgram pMp) {
		    // The shortcuts dialog is registered only for language and statistics, with no
		    // bindings, password or gradient registration.
		    if (pMp.ctrl.dialog.shortcuts==null) {
		    	HelpShortCutsDialog shortcuts=new HelpShortCutsDialog(pMp.ctrl.dialog.main);
		    	pMp.ctrl.dialog.shortcuts=shortcuts;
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
