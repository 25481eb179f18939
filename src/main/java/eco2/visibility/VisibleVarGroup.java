package eco2.visibility;

import eg.protocol.VmVariable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Base of the groups driven by ECU variables: a component is visible when its condition equals
 * its mode. Every change of a watched variable asks the manager to apply all groups.
 */
abstract class VisibleVarGroup implements VisibleGroupInterface {

	protected VisibleManager manager;
	protected VmVariable var;
	private final ArrayList<VisibleComponentInterface> cmpList = new ArrayList<>();

	/** A null component (one a face lacks) is skipped. */
	protected void add(Component pCmp, BooleanSupplier pCondition, boolean pMode) {
		if (pCmp == null)
			return;
		cmpList.add(new VisibleComponentInterface() {
			@Override
			public Component getComponent() {
				return pCmp;
			}
			@Override
			public boolean isVisible() {
				// Mode false inverts the condition: visible while it is false.
				return pCondition.getAsBoolean() == pMode;
			}
		});
	}

	/** pVar must not be null; the group is applied at once and after each change. */
	protected void watch(VmVariable pVar) {
		// The true argument makes the first change run at once.
		pVar.addChangeListener(v -> changed(), true);
	}

	protected void changed() {
		// setVisibleManager must come before any watch call, since that first change reaches this
		// line at once.
		manager.reload();
	}

	@Override
	public ArrayList<VisibleComponentInterface> getComponentList() {
		return cmpList;
	}

	@Override
	public void setVisibleManager(VisibleManager pManager) {
		manager = pManager;
	}
}
