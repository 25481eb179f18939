package eg.sway.icons.tabs;

/**
 * Tab icon: the tool bar's connector drawing at tab size.
 */
public class ObdIcon extends eg.sway.icons.toolbar.ObdIcon {

	public ObdIcon(int pHeight) {
		// The tool bar drawing with the tab icons' stroke of 1.5.
		super(pHeight, 1.5f);
	}
}
