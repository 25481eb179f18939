package eco2.controls;

import eco2.InterfaceFace;
import eco2.visibility.VisibleEcuType;
import eco2.visibility.VisibleExpertMode;
import eco2.visibility.VisibleFeatures;
import eco2.visibility.VisibleManager;
import eco2.visibility.VisibleVarBits;
import eg.misc.Units;

/**
 * All components the binders use, in parts by kind, plus the visibility groups that show or hide
 * them. The groups are registered here, before any setControls call adds components to them.
 */
public class Controls implements InterfaceUpdateRef {

	/** Key of comboBox.advAutostartOnGas: one per panel copy holding an autostart combo. */
	public enum ControlId {
		/**
		 * Each constant selects the autostart combo of one panel copy.
		 */
		ADV_1, ADV_2, ADV_BAS, ADV_BAS_SGV
	}

	public final ControlsDialog dialog = new ControlsDialog();
	public final ControlsButton button = new ControlsButton();
	public final ControlsCheckBox checkBox = new ControlsCheckBox();
	public final ControlsComboBox comboBox = new ControlsComboBox();
	public final ControlsLabel label = new ControlsLabel();
	public final ControlsMisc misc = new ControlsMisc();
	public final ControlsInterface iface = new ControlsInterface();

	public Units unitPressure, unitTemperature, unitSpeed;

	public final VisibleExpertMode visibleExpertMode = new VisibleExpertMode();
	public final VisibleFeatures visibleFeatures = new VisibleFeatures(); //!< Const.BitFeatures of config.firmFeatures
	public final VisibleEcuType visibleEcuType = new VisibleEcuType(); //!< type and Const.BitEcuTypeFeature of config.ecuVersion
	public final VisibleVarBits visibleEcuVer = new VisibleVarBits(true); //!< Const.BitEcuVersion masks
	public final VisibleVarBits visibleBitSettings4 = new VisibleVarBits(false); //!< Const.BitSettings4 bits
	public final VisibleVarBits visibleObdParameters = new VisibleVarBits(false); //!< Const.ObdBitPids bits

	/**
	 * updateRef visits the parts in this order.
	 */
	private final InterfaceUpdateRef[] parts = { dialog, button, checkBox, comboBox, label, misc, iface };

	/** pFace is the face that fills the parts; nothing here needs it yet. */
	public Controls(InterfaceFace pFace) {
		// Every group is registered before any component is added to it.
		VisibleManager manager = new VisibleManager();
		manager.addGroup(visibleExpertMode);
		manager.addGroup(visibleFeatures);
		manager.addGroup(visibleEcuType);
		manager.addGroup(visibleEcuVer);
		manager.addGroup(visibleBitSettings4);
		manager.addGroup(visibleObdParameters);
	}

	/** Rebuilds the derived references of every part, e.g. dialog.containers. */
	@Override
	public void updateRef() {
		// Each part rebuilds only its own derived references.
		for (InterfaceUpdateRef p : parts)
			p.updateRef();
	}
}
