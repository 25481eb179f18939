package eco2.visibility;

import eco2.Const;
import eco2.Const.BitEcuTypeFeature;
import eg.protocol.VmVariable;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Shows components by the ECU type (config.ecuVersion & Const.BitEcuVersion.ecuTypeMask) or by a
 * feature of that type (Const.BitEcuTypeFeature) taken from the table below.
 */
public class VisibleEcuType extends VisibleVarGroup {

	/**
	 * Single-bit masks of the feature numbers, so each FEATURES entry is an OR of them.
	 */
	private static final int L2 = 1 << BitEcuTypeFeature.lambda2, RELAY = 1 << BitEcuTypeFeature.electronicRelay,
			TAP = 1 << BitEcuTypeFeature.tap, L1 = 1 << BitEcuTypeFeature.lambda1,
			TEST = 1 << BitEcuTypeFeature.testInjectors, RPM = 1 << BitEcuTypeFeature.rpmSignal,
			PUMP = 1 << BitEcuTypeFeature.fuelPump, BAS = 1 << BitEcuTypeFeature.reqBasAdvPanel,
			EXPERT = 1 << BitEcuTypeFeature.expertMode;
	/**
	 * Features shared by the standard types.
	 */
	private static final int STD = L1 | TEST | RPM | EXPERT;
	/** Features per type, indexed by type >> 12 (Const.EcuType); a type not listed has none. */
	private static final int[] FEATURES = {
		STD | L2, // pin24x2
		STD | L2 | RELAY | TAP | PUMP, // pin55dynamic
		STD, // pin32avance
		L1 | RPM | BAS, // pin24basico: basic advanced panel, no expert mode
		STD | L2 | RELAY | PUMP, // pin48avance
		STD | L2 | RELAY | TAP | PUMP, // pin48superior
		L1 | RPM | BAS, // pin32basico
		STD | L2 | RELAY | PUMP, // pin48quick
		STD | L2 | RELAY | TAP | PUMP, // pin48superior3d
	};

	private final ArrayList<ActionListener> listenerList = new ArrayList<>();

	public void setEcuTypeVar(VmVariable pEcuVersion) {
		// The variable is set before watch, because watch applies the groups at once and the
		// conditions must already read it.
		var = pEcuVersion;
		watch(pEcuVersion);
	}

	/** Visible = pMode when the ECU is of type pType (a Const.EcuType value), otherwise !pMode. */
	public void addCmpType(Component pCmp, int pType, boolean pMode) {
		// The condition is evaluated at each reload, not at registration.
		add(pCmp, () -> getEcuType() == pType, pMode);
	}

	public void addCmpFeature(Component pCmp, int pFeatureBit, boolean pMode) {
		add(pCmp, () -> isEcuFeature(pFeatureBit), pMode);
	}

	/** Runs after the components were updated for a new ECU version. */
	public void addChangeListener(ActionListener pListener) {
		listenerList.add(pListener);
	}

	public boolean isEcuFeature(int pBit) {
		// Example: a mask 0b0100 with pBit 2 gives (0b0100 >> 2) & 1 = 1.
		return (getEcuFeature() >> pBit & 1) != 0;
	}

	/** The feature mask of the current ECU type. */
	public int getEcuFeature() {
		// Example: type 0x3000 gives index 3, pin24basico, so L1 | RPM | BAS. An index past the
		// table gives 0, so no feature is present.
		int i = getEcuType() >> 12;
		return i < FEATURES.length ? FEATURES[i] : 0;
	}

	private int getEcuType() {
		// With no variable the type reads 0, which selects the first row of FEATURES.
		return var == null ? 0 : var.getInt() & Const.BitEcuVersion.ecuTypeMask;
	}

	@Override
	protected void changed() {
		// The manager's reload is asked first, so listeners run after the components were updated.
		super.changed();
		for (ActionListener l : listenerList)
			l.actionPerformed(null);
	}
}
