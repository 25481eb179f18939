/*
 * Fuel pump: a rounded body, a display window, a ground line, and a hose that leaves the body's
 * right side, loops down and back up, and ends at a nozzle.
 */
package eg.sway.icons.tabs;

import eg.sway.icons.toolbar.AbstractIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Tab icon: a petrol pump with its hose.
 */
public class PetrolIcon extends AbstractIcon {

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

	public PetrolIcon(int pHeight) {
		super(pHeight, 1.5f);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float strokeWidth) {
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
		// The body spans x 4 to 18 and y 4 to 27, standing on the ground line.
		g.draw(new RoundRectangle2D.Double(4, 4, 14, 23, 3, 3));
		// The window spans x 7 to 15 and y 7 to 13, in the body's upper part.
		g.draw(new Rectangle2D.Double(7, 7, 8, 6));
		// The ground line reaches 2 units past each side of the body.
		g.draw(new Line2D.Double(2, 27, 20, 27));
		GeneralPath p = new GeneralPath();
		// The hose starts on the body's right edge at (18,15), goes right to 22, then runs down to
		// 23.
		p.moveTo(18, 15);
		p.lineTo(22, 15);
		p.lineTo(22, 23);
		// Two quadratic curves with their control points on the corners form a U whose bottom is
		// at y 26, between x 22 and 27.
		p.quadTo(22, 26, 24.5, 26);
		p.quadTo(27, 26, 27, 23);
		p.lineTo(27, 9);
		// The path climbs to 9, then runs diagonally to the nozzle end at (23,5).
		p.lineTo(23, 5);
		g.draw(p);
	}
}
