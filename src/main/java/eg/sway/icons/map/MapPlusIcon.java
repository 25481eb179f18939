package eg.sway.icons.map;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Map axis button: a plus in a ring (the minus with a vertical bar).
 */
public class MapPlusIcon extends MapMinusIcon {

	@Override
	protected void paint(Graphics2D g, Color color, float strokeWidth) {
		super.paint(g, color, strokeWidth);
		// Crosses the minus at the centre, 15,15; the stroke set by super.paint still applies.
		g.draw(new Line2D.Double(15, 8, 15, 22));
	}
}
