package eco2.visibility;

import java.awt.Component;

/** One registration of a component in a group; the component is hidden if any registration says so. */
public interface VisibleComponentInterface {

	/**
	 * The component this registration shows or hides.
	 */
	Component getComponent();

	/**
	 * True when this registration lets the component show.
	 */
	boolean isVisible();
}
