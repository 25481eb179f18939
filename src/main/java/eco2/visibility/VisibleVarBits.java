package eco2.visibility;

import eg.protocol.VmVariable;

import java.awt.Component;

/**
 * Shows a component when a key of a variable is set (mode true) or clear (mode false). The key is
 * a bit number, or a mask (any bit of it set) in mask mode, as for Const.BitEcuVersion.
 */
public class VisibleVarBits extends VisibleVarGroup {

	private final boolean maskMode;

	public VisibleVarBits(boolean pMaskMode) {
		maskMode = pMaskMode;
	}

	public void setVisibleVar(VmVariable pVar) {
		var = pVar;
		watch(pVar);
	}

	public void addCmp(Component pCmp, int pKey, boolean pMode) {
		add(pCmp, () -> isVarBit(pKey), pMode);
	}

	public boolean isVarBit(int pKey) {
		// With no variable yet, every key reads clear.
		if (var == null)
			return false;
		// Mask mode example: key 0x0C with value 0x04 gives true. In bit mode pKey is a bit
		// number.
		return maskMode ? (var.getInt() & pKey) != 0 : var.getBit(pKey);
	}
}
