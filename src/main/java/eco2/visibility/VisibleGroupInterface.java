package eco2.visibility;

import java.util.ArrayList;

/** A group of components whose visible flags VisibleManager combines with the other groups'. */
public interface VisibleGroupInterface {

	/**
	 * The manager reads this list at each reload.
	 */
	ArrayList<VisibleComponentInterface> getComponentList();

	void setVisibleManager(VisibleManager pManager);
}
