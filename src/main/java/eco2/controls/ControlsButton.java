package eco2.controls;

import java.util.List;

import javax.swing.AbstractButton;

/**
 * Controls - buttons and menu items (javax.swing.AbstractButton). The toolbar slots get a JButton
 * or a toolbar button, the menu slots a JMenuItem, so every field is an AbstractButton.
 */
public class ControlsButton implements InterfaceUpdateRef {

	// main menu
	public AbstractButton menuAboutUs;
	/**
	 * Any field may be null when the face has no such item; ServiceBind checks its buttons before
	 * adding listeners.
	 */
	public AbstractButton menuAutoconnect;
	public AbstractButton menuDisconnect;
	public AbstractButton menuPreferences;
	public AbstractButton menuDocumentation;
	public AbstractButton menuRemoteSupport;
	public AbstractButton menuExit;
	public AbstractButton menuLoadSettings;
	public AbstractButton menuRestoreDeafault;
	public AbstractButton menuSaveSettings;
	public AbstractButton menuUpdateFirmware;
	public AbstractButton menuUpdateTapFirmware;
	public AbstractButton menuViewSettings;
	public AbstractButton menuWizard;
	public AbstractButton menuCorrections;
	public AbstractButton menuObd;
	public AbstractButton menuEmulators;
	public AbstractButton menuTap;
	public AbstractButton menuErrors;
	public AbstractButton menuService;
	public AbstractButton menuNozzle;
	public AbstractButton menuShortCuts;
	public AbstractButton menuUndo;
	public AbstractButton menuRendo;
	public AbstractButton menuSendSupport;
	public AbstractButton menuUpdateSoftware;

	// toolbar
	public AbstractButton toolbarWizard;
	public AbstractButton toolbarCorrections;
	public AbstractButton toolbarObd;
	public AbstractButton toolbarEmulators;
	public AbstractButton toolbarTap;
	public AbstractButton toolbarErros;
	public AbstractButton toolbarService;
	public AbstractButton toolbarNozzle;
	public AbstractButton toolbarHelp;
	public AbstractButton toolbarSupport;
	public AbstractButton toolbarDebug;
	public AbstractButton toolbarSendSupport;
	public AbstractButton toolbarPreferences;

	// panels and dialogs
	public AbstractButton passwordCancel;
	public AbstractButton passwordOk;
	/**
	 * Starts the PDF report of the service dialog; ServiceBind first asks whether the saved file
	 * should be opened.
	 */
	public AbstractButton createPdfRaportService;
	public AbstractButton elmConnectButton;
	public AbstractButton calibEraseGasMap;
	public AbstractButton calibErasePetrolMap;
	public AbstractButton diagramCorrGasPress;
	public AbstractButton diagramCorrGasTemp;
	public AbstractButton diagramCorrRedTemp;
	public AbstractButton diagram2CorrGasPress;
	public AbstractButton diagram2CorrGasTemp;
	public AbstractButton rgbSwitchColor;
	public AbstractButton rpmAutodetect;
	public AbstractButton settCustLam;
	public AbstractButton tapScanInductive;
	public AbstractButton tapScanDigital1;
	public AbstractButton tapScanDigital2;
	public AbstractButton tapTpsPressed;
	public AbstractButton tapTpsReleased;
	/** The custom-settings buttons of every extra-injection panel copy; null until a panel sets it. */
	public List<AbstractButton> advExtraInjByAEBCustomSettings;
	// service dialog: counter resets and the ECU password
	public AbstractButton srvResetFilterWorkingTime;
	/**
	 * Each reset is sent only after a yes while connected, and the cleared counters are then read
	 * back from the ECU.
	 */
	public AbstractButton srvResetInjectorWorkingTime;
	public AbstractButton srvResetStartOnGas;
	/**
	 * Set and clear the ECU password together with passwordNewInput and passwordConfirmInput.
	 */
	public AbstractButton passwordSet;
	public AbstractButton passwordClear;
	// oscilloscope, scan and load test tabs
	public AbstractButton oscRecord;
	public AbstractButton oscLoad;
	public AbstractButton oscSave;
	public AbstractButton scanStart;
	public AbstractButton testStart1;
	public AbstractButton testStart2;
	public AbstractButton testStart3;
	public AbstractButton testStop;
	public AbstractButton testCarData;
	public AbstractButton calibAutocalibration; //!< start/stop of the autocalibration (CalibAutocalibrationPanel)
	// OBD tab: ECU commands (Const.ObdCommands) and openers, ELM trouble codes
	public AbstractButton obdFindProtocol;
	public AbstractButton obdFindEcu;
	public AbstractButton obdClearPetrolMap;
	public AbstractButton obdReadErrors;
	public AbstractButton obdClearErrors;
	public AbstractButton obdAutoDeleteDtc;
	public AbstractButton obdWizard;
	public AbstractButton elmReadErrors;
	public AbstractButton elmClearErrors;
	// openers of the languages, diagrams and load/save dialogs (faces that have them)
	public AbstractButton toolbarLanguages;
	public AbstractButton toolbarDiagrams;
	public AbstractButton toolbarLoadSave;

	/** Nothing here is derived from another field. */
	@Override
	public void updateRef() {
	}
}
