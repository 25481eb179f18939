package eco2.visibility;

import eco2.Const;
import eg.protocol.VmVariable;

import java.awt.Component;
import java.util.Map;

/**
 * Shows components by the firmware feature bits (Const.BitFeatures). The feature word counts only
 * when the eeprom key (the selector) is a known device family's key, so the bytes of a firmware
 * without features do not show anything; in debug mode the word always counts.
 */
public class VisibleFeatures extends VisibleVarBits {

	private VmVariable selector;
	private boolean debugMode;

	public VisibleFeatures() {
		// Bit mode: the keys are bit numbers.
		super(false);
	}

	public void setVisibleVarAndSelector(VmVariable pFeatures, VmVariable pSelector, boolean pDebugMode) {
		// Selector and mode are set before watching, since watch and setVisibleVar apply the
		// groups at once.
		selector = pSelector;
		debugMode = pDebugMode;
		watch(pSelector);
		setVisibleVar(pFeatures);
	}

	/** Visible = pMode when every bit of the map has its value, otherwise !pMode. */
	public void addCmpMask(Component pCmp, Map<Integer, Boolean> pMap, boolean pMode) {
		add(pCmp, () -> {
			for (Map.Entry<Integer, Boolean> e : pMap.entrySet())
				if (isVarBit(e.getKey()) != e.getValue())
					return false;
			return true;
		}, pMode);
	}

	@Override
	public boolean isVarBit(int pBit) {
		// While the selector is not valid every bit reads clear, so only mode-false components
		// show.
		return isValid() && super.isVarBit(pBit);
	}

	private boolean isValid() {
		if (debugMode)
			return true;
		if (selector == null)
			return false;
		// Only the low 16 bits are compared.
		int key = selector.getInt() & 0xFFFF;
		return key == Const.ECO2_EEPROM_KEY || key == Const.ECO3_EEPROM_KEY;
	}
}
