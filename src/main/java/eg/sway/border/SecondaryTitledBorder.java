package eg.sway.border;

import eg.plaf.subway.SwayColor;
import eg.plaf.subway.SwayColor.SwayColorId;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.TitledBorder;

/**
 * Titled group frame: the secondary round border with a bold title in the theme's tertiary text
 * colour. It stays a TitledBorder, so the language loader retitles it.
 */
public class SecondaryTitledBorder extends TitledBorder {

	public SecondaryTitledBorder(String pTitle) {
		super(new SwayBorders.SecondaryRoundBorder(), pTitle, LEADING, TOP,
				new Font(Font.DIALOG, Font.BOLD, 12),
				SwayColor.getSwayColor(SwayColorId.TertiaryText));
	}

	@Override
	public Color getTitleColor() {
		Color c = super.getTitleColor();
		// The theme's current colour for the id is returned on every call, so a theme change
		// recolours the title. A plain Color set on the border is returned as it is.
		return c instanceof SwayColor ? SwayColor.getSwayColor(((SwayColor) c).getColorId()) : c;
	}
}
