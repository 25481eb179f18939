package eg.sway.border;

import eg.plaf.subway.SwayColor;
import eg.plaf.subway.SwayColor.SwayColorId;

import javax.swing.border.Border;

/**
 * Rounded frames in the theme's container colours: primary on tab pages and large panels,
 * secondary on inner groups.
 */
public class SwayBorders {

	public static class PrimaryRoundBorder extends SwayBorder {

		public PrimaryRoundBorder() {
			// When this is a SwayColor, SwayBorder looks it up again at paint time, so the shared
			// instances below can follow the theme.
			super(false, SwayColor.getSwayColor(SwayColorId.PrimaryContainer), 4);
		}
	}

	public static class SecondaryRoundBorder extends SwayBorder {

		public SecondaryRoundBorder() {
			super(false, SwayColor.getSwayColor(SwayColorId.SecondaryContainer), 4);
		}
	}

	/**
	 * These borders keep no state per component, so one instance serves every component.
	 */
	private static final Border primary = new PrimaryRoundBorder();
	private static final Border secondary = new SecondaryRoundBorder();

	public static Border getPrimaryRoundBorder() {
		return primary;
	}

	public static Border getSecondaryRoundBorder() {
		return secondary;
	}
}
