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

	/** Nothing here is derived from another field. */
	@Override
	public void updateRef() {
	}
}
