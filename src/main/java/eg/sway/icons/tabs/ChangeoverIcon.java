/*
 * Two horizontal arrows: the upper one at y 10 points right, the lower one at y 21 points left.
 * Each is a shaft plus a two-segment head.
 */
package eg.sway.icons.tabs;

import eg.sway.icons.toolbar.AbstractIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Tab icon: two opposite arrows (petrol to gas and back).
 */
public class ChangeoverIcon extends AbstractIcon {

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

	public ChangeoverIcon(int pHeight) {
		super(pHeight, 1.5f);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float strokeWidth) {
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
		GeneralPath p = new GeneralPath();
		p.moveTo(3, 10);
		p.lineTo(26, 10);
		// The head runs 5 back and 5 up or down from the tip (26,10), giving 45-degree strokes.
		p.moveTo(21, 5);
		p.lineTo(26, 10);
		p.lineTo(21, 15);
		// The lower arrow mirrors the upper one: shaft from 27 to 4, head on the tip (4,21).
		p.moveTo(27, 21);
		p.lineTo(4, 21);
		p.moveTo(9, 16);
		p.lineTo(4, 21);
		p.lineTo(9, 26);
		g.draw(p);
	}
}
