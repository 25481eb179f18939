/*
 * Gear wheel: eight radial teeth from radius 9 to 13 around (15,15), a rim of radius 9 and a hub
 * of radius 4. MapSettIcon reuses this drawing.
 */
package eg.sway.icons.tabs;

import eg.sway.icons.toolbar.AbstractIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/**
 * Tab icon: a gear wheel.
 */
public class AdvancedIcon extends AbstractIcon {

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

	public AdvancedIcon(int pHeight) {
		super(pHeight, 1.5f);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float strokeWidth) {
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
		GeneralPath p = new GeneralPath();
		for (int i = 0; i < 8; i++) {
			// Teeth are 45 degrees apart: i = 2 gives a = π/2, a stroke from (15,24) to (15,28).
			double a = i * Math.PI / 4;
			p.moveTo(15 + 9 * Math.cos(a), 15 + 9 * Math.sin(a));
			p.lineTo(15 + 13 * Math.cos(a), 15 + 13 * Math.sin(a));
		}
		g.draw(p);
		// The rim spans 6 to 24, radius 9, so each tooth starts on the rim.
		g.draw(new Ellipse2D.Double(6, 6, 18, 18));
		// The hub spans 11 to 19: radius 4 about the same centre.
		g.draw(new Ellipse2D.Double(11, 11, 8, 8));
	}
}
