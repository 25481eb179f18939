/*
 * Builds the main frame and six dialogs once at startup, then hands them to shared program
 * services: the dialog registry, the waiting blocker, the gradient painter and password
 * protection. init must run first, because every later method reads the fields it fills.
 * definedBlockOnWaitingDialogs reads the registry instead, so definedWindows must already have
 * filled it. finishInit installs openers that build the corrections and nozzle dialogs on their
 * first request and reuse them afterwards.
 */
package eco2.face.sorachat;

import eco2.Arguments;
import eco2.InterfaceFace;
import eco2.InterfaceOpenWindow;
import eco2.MainProgram;
import eco2.binder.GradientFunc;
import eco2.binder.PasswordBind;
import eco2.controls.Controls;
import eco2.controls.ControlsDialog;
import eco2.dialogs.CorrectionsDialog;
import eco2.dialogs.ErrorsDialog;
import eco2.dialogs.LanguagesDialog;
import eco2.dialogs.LoadSaveDialog;
import eco2.dialogs.NozzleDialog;
import eco2.dialogs.PreferencesDialog;
import eco2.dialogs.ServiceDialog;

import eg.components.LaunchFrame;
import eg.components.WaiterInterface;

/**
 * The fields hold the startup dialogs between init and the registration methods; only init assigns
 * them.
 */
public class FaceOzgaz implements InterfaceFace {
	private MainJFrame mainFrame;
	private LanguagesDialog languagesDialog;
	private LoadSaveDialog loadSaveDialog;
	private ServiceDialog serviceDialog;
	private ErrorsDialog errorsDialog;
	private DiagramsDialog diagramsDialog;
	private PreferencesDialog preferencesDialog;

	/**
	 * Each dialog takes the main frame as its owner, so the frame is built before any of them; the
	 * progress values 35 to 60 advance the launch frame as construction goes on.
	 */
	public void init(Arguments pArgs, LaunchFrame pLaunchFrame) {
		mainFrame=new MainJFrame();
		pLaunchFrame.setProgress(35);
		languagesDialog=new LanguagesDialog(mainFrame);
		loadSaveDialog=new LoadSaveDialog(mainFrame);
		pLaunchFrame.setProgress(40);
		serviceDialog=new ServiceDialog(mainFrame);
		errorsDialog=new ErrorsDialog(mainFrame);
		pLaunchFrame.setProgress(50);
		diagramsDialog=new DiagramsDialog(mainFrame);
		preferencesDialog=new PreferencesDialog(mainFrame);
		pLaunchFrame.setProgress(60);
	}

	/**
	 * Publishes the instances built by init into the shared registry, which the other methods and
	 * the openers read later; corrections and nozzle are left unset here and are filled on demand
	 * by the openers from finishInit.
	 */
	public void definedWindows(ControlsDialog ctrlDialog) {
		ctrlDialog.main=mainFrame;
		ctrlDialog.languages=languagesDialog;
		ctrlDialog.loadSave=loadSaveDialog;
		ctrlDialog.service=serviceDialog;
		ctrlDialog.errors=errorsDialog;
		ctrlDialog.diagrams=diagramsDialog;
		ctrlDialog.preferences=preferencesDialog;
	}

	/**
	 * Reads from ctrl.dialog rather than from this object's fields, so it sees only what
	 * definedWindows or an opener has already stored there.
	 */
	public void definedBlockOnWaitingDialogs(WaiterInterface pWait,Controls ctrl) {
		pWait.addBlockade(ctrl.dialog.languages);
		pWait.addBlockade(ctrl.dialog.loadSave);
		pWait.addBlockade(ctrl.dialog.service);
		pWait.addBlockade(ctrl.dialog.errors);
		pWait.addBlockade(ctrl.dialog.corrections);
	  pWait.addBlockade(ctrl.dialog.diagrams);
	}

	/**
	 * Registers the main frame's panels and one panel each from four dialogs: diagrams, load/save,
	 * service and preferences.
	 */
	public void definedGradientPanels(GradientFunc pGradient) {
		pGradient.addPanel(mainFrame.mainPanel);
		pGradient.addPanel(mainFrame.tPetrolPanel);
		pGradient.addPanel(mainFrame.tGasPanel);
		pGradient.addPanel(mainFrame.tSwitchPanel);
		pGradient.addPanel(mainFrame.tCalibrationPanel);
		pGradient.addPanel(mainFrame.tOscilloscopePanel);
		pGradient.addPanel(mainFrame.tAdvancedPanel);
		pGradient.addPanel(diagramsDialog.tCalibrationPanel);
		pGradient.addPanel(loadSaveDialog.gradientPanel1);
		pGradient.addPanel(serviceDialog.tServicePanel);
		pGradient.addPanel(this.preferencesDialog.gradientPanel1);
	}
	
	/**
	 * Hands the password service whole containers, single components and a separate preview group,
	 * each through its own method; how each group is treated is decided inside PasswordBind, not
	 * here.
	 */
	public void definedBlockOnProtectionObjects(PasswordBind pPassword) {
		pPassword.addContainer(mainFrame.activeInjectorsPanel);		
		pPassword.addContainer(mainFrame.tabbPanel);
		pPassword.addContainer(loadSaveDialog);
		pPassword.addContainer(errorsDialog);
		pPassword.addContainer(diagramsDialog);
		pPassword.addContainer(serviceDialog);
		
		pPassword.addComponent(mainFrame.mapTableResizable1);
		pPassword.addComponent(mainFrame.saveSettingsMenuItem);
		pPassword.addComponent(mainFrame.loadSettingsMenuItem);
		pPassword.addComponent(mainFrame.restoreSettingsMenuItem);
		pPassword.addComponent(mainFrame.updateMenuItem);
		pPassword.addComponent(mainFrame.calibrationDiagram);
		
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.correctionsToolbarButton);
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.diagramsToolbarButton);
		pPassword.addPreviewComponent(mainFrame.toolBarPanel1.loadSaveToolbarButton);

		// The tabbed panel is passed with tab index 4; the two dialogs below join the corrections
		// dialog, which its own opener adds for preview closing when it is created.
		pPassword.setPreviewTabbedPanel(mainFrame.tabbPanel,4);
		pPassword.addPreviewCloseDialog(diagramsDialog);
		pPassword.addPreviewCloseDialog(loadSaveDialog);
	}

	/**
	 * Replaces the correction and nozzle openers in ctrl.iface; they read everything through the
	 * MainProgram argument except mainFrame, which they take from this object, so init must have
	 * run first.
	 */
	public void finishInit(final Controls ctrl) {
		ctrl.iface.correctionWindow=new InterfaceOpenWindow() {
			public void openWindow(MainProgram pMp) {
		    // Only the first call builds the dialog and registers it for preview closing, waiting,
		    // bindings, language and statistics; later calls skip this block and just reposition
		    // and reshow the stored instance, so nothing is registered twice.
		    if (pMp.ctrl.dialog.corrections==null) {
		    	CorrectionsDialog correctionsDialog=new CorrectionsDialog(pMp.ctrl.dialog.main);
		    	pMp.passwordProtection.addPreviewCloseDialog(correctionsDialog);
		    	pMp.ctrl.dialog.corrections=correctionsDialog;
		    	pMp.waiting.addBlockade(correctionsDialog);
		    	pMp.loadCustomBind(correctionsDialog);
    			pMp.lang.addContainer(correctionsDialog,false);
    			pMp.lang.reloadContainer(correctionsDialog);
    			pMp.uuStat.addReportVisibleTime(23,mainFrame,correctionsDialog);
		    }
		    // Runs on every call, so the dialog is centred on the main frame each time it is
		    // shown.
		    pMp.ctrl.dialog.corrections.setLocationRelativeTo(pMp.ctrl.dialog.main);
		    pMp.ctrl.dialog.corrections.setVisible(true);
			}
		};
		
		ctrl.iface.nozzleWindow=new InterfaceOpenWindow() {
			public void openWindow(MainProgram pMp) {
		    if (pMp.ctrl.dialog.nozzle==null) {
		    	// The nozzle dialog is not registered with password protection or the waiting
		    	// blocker; its gradient panel is registered with its colour applied at once
		    	// through addPanelAndSetColor.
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
	}
}
