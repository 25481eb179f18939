/*
 * Calibration tab: L-shaped axes, a rising cubic curve and two small circles beside it.
 */
package eg.sway.icons.tabs;

import eg.sway.icons.toolbar.AbstractIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/**
 * Tab icon: a curve over two axes.
 */
public class CalibrationIcon extends AbstractIcon {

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

	public CalibrationIcon(int pHeight) {
		super(pHeight, 1.5f);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float strokeWidth) {
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
		GeneralPath p = new GeneralPath();
		// The axes are one subpath, so the corner at (3,27) is drawn as a mitred join.
		p.moveTo(3, 2);
		p.lineTo(3, 27);
		p.lineTo(28, 27);
		// The new moveTo starts a separate subpath, so the curve is not joined to the end of the x
		// axis.
		p.moveTo(5, 24);
		// Cubic Bézier from (5,24) to (27,5): flat at first, then rising steeply through the
		// control points (12,23) and (16,8).
		p.curveTo(12, 23, 16, 8, 27, 5);
		g.draw(p);
		// Circles of diameter 3 with centres (13.5,15.5) and (21.5,8.5).
		g.draw(new Ellipse2D.Double(12, 14, 3, 3));
		g.draw(new Ellipse2D.Double(20, 7, 3, 3));
	}
}
