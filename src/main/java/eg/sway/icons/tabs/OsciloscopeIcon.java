/*
 * Oscilloscope tab: a rounded screen with a wave of three quadratic curves across it.
 */
package eg.sway.icons.tabs;

import eg.sway.icons.toolbar.AbstractIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

/**
 * Tab icon: a wave on a screen.
 */
public class OsciloscopeIcon extends AbstractIcon {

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

	public OsciloscopeIcon(int pHeight) {
		super(pHeight, 1.5f);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float strokeWidth) {
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
		// The screen spans x 1 to 29 and y 4 to 26.
		g.draw(new RoundRectangle2D.Double(1, 4, 28, 22, 4, 4));
		GeneralPath p = new GeneralPath();
		// The wave starts on y 15. Each quadTo spans 3.5 units on each side of its control point,
		// with the control 10 units off the axis. The curve reaches half that height: (15 + 2·5 +
		// 15) / 4 = 10, so crests are at y 10 and troughs at y 20.
		p.moveTo(4, 15);
		p.quadTo(7.5, 5, 11, 15);
		p.quadTo(14.5, 25, 18, 15);
		p.quadTo(21.5, 5, 25, 15);
		g.draw(p);
	}
}
