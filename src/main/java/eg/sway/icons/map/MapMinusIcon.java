/*
 * Map axis minus button: a ring of diameter 26 centred at (15,15) in 30-unit coordinates, with a
 * horizontal stroke through its centre. MapPlusIcon paints this first and adds its bar, so a
 * change here changes both icons.
 */
package eg.sway.icons.map;

import eg.sway.icons.toolbar.AbstractIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * Map axis button: a minus in a ring.
 */
public class MapMinusIcon extends AbstractIcon {

	@Override
	protected double getRealWidth() {
		return 30;
	}

	@Override
	protected double getRealHeight() {
		return 30;
	}

	@Override
	protected double getRealStrokeWidth() {
		return 1;
	}

	public MapMinusIcon() {
		super(20, 2f);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float strokeWidth) {
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
		g.draw(new Ellipse2D.Double(2, 2, 26, 26));
		// The line spans 7 units on each side of the centre, the same span as the plus's vertical
		// bar from 8 to 22.
		g.draw(new Line2D.Double(8, 15, 22, 15));
	}
}
