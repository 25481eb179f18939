/*
 * Gauge: the upper half of a dial, a baseline, a needle from the centre and a hub.
 */
package eg.sway.icons.tabs;

import eg.sway.icons.toolbar.AbstractIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * Tab icon: a gauge with its needle.
 */
public class LoadTestIcon extends AbstractIcon {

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

	public LoadTestIcon(int pHeight) {
		super(pHeight, 1.5f);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float strokeWidth) {
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
		// Bounds (2,5,26,26) put the centre at (15,18) with radius 13. Start 0 and extent 180 give
		// only the upper half, and OPEN leaves out the chord.
		g.draw(new Arc2D.Double(2, 5, 26, 26, 0, 180, Arc2D.OPEN));
		// The baseline at y 18 joins the arc's two ends at x 2 and 28.
		g.draw(new Line2D.Double(2, 18, 28, 18));
		// The needle starts at the dial centre (15,18).
		g.draw(new Line2D.Double(15, 18, 22, 9));
		// The hub has diameter 3 and is centred on (15,18).
		g.draw(new Ellipse2D.Double(13.5, 16.5, 3, 3));
	}
}
