package eg.sway;

import java.awt.Cursor;

/**
 * The cursor that Sway windows use: the system arrow.
 */
public class SwayCursor {

	public static Cursor getDefaultCursor() {
		// The standard arrow; no image is loaded.
		return Cursor.getDefaultCursor();
	}
}
