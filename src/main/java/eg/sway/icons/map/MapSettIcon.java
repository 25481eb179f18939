package eg.sway.icons.map;

import eg.sway.icons.tabs.AdvancedIcon;

/**
 * Map settings button: the gear wheel at button size.
 */
public class MapSettIcon extends AdvancedIcon {

	public MapSettIcon() {
		// The gear at 20 high, keeping its stroke of 1.5.
		super(20);
	}
}
