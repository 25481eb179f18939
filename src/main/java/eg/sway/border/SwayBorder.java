package eg.sway.border;

import eg.plaf.subway.SwayColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.Border;

/**
 * A rounded frame in one colour. Only the inset ring is painted (it paints after the component),
 * unless the border is filled, which paints the whole rounded area below the children of a
 * non-opaque container. A SwayColor is looked up again at paint time, so it follows the theme.
 */
public class SwayBorder implements Border {

	private static final int ARC = 10;

	private final boolean filled;
	private final Color color;
	private final int thickness;

	public SwayBorder(boolean pFilled, Color pColor) {
		this(pFilled, pColor, 3);
	}

	/**
	 * Package-private: only classes in this package choose a thickness other than 3.
	 */
	SwayBorder(boolean pFilled, Color pColor, int pThickness) {
		filled = pFilled;
		color = pColor;
		thickness = pThickness;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Painting on a copy keeps the antialiasing and colour out of the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color instanceof SwayColor
				? SwayColor.getSwayColor(((SwayColor) color).getColorId()) : color);
		// The inner arc is half the outer one. With thickness 3 on 100 x 40, the hole is 94 x 34
		// at 3,3. Below 2 * thickness the hole is empty, so the whole area is filled.
		Area a = new Area(new RoundRectangle2D.Float(x, y, width, height, ARC, ARC));
		if (!filled) {
			int t = thickness;
			a.subtract(new Area(new RoundRectangle2D.Float(x + t, y + t, width - 2 * t,
					height - 2 * t, ARC / 2, ARC / 2)));
		}
		g2.fill(a);
		g2.dispose();
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// Equal to the ring's width on every side.
		return new Insets(thickness, thickness, thickness, thickness);
	}

	@Override
	public boolean isBorderOpaque() {
		// The rounded corners leave pixels unpainted.
		return false;
	}
}
