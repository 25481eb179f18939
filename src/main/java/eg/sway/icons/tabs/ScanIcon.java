/*
 * Magnifying glass: a lens ring and a diagonal handle.
 */
package eg.sway.icons.tabs;

import eg.sway.icons.toolbar.AbstractIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * Tab icon: a magnifying glass.
 */
public class ScanIcon extends AbstractIcon {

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

	public ScanIcon(int pHeight) {
		super(pHeight, 1.5f);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float strokeWidth) {
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
		// The lens is centred at (10.5,10.5) with radius 8.5.
		g.draw(new Ellipse2D.Double(2, 2, 17, 17));
		// The handle starts 6.5·√2 ≈ 9.2 from the lens centre, just outside the 8.5 radius, and
		// runs at 45 degrees to (27,27).
		g.draw(new Line2D.Double(17, 17, 27, 27));
	}
}
