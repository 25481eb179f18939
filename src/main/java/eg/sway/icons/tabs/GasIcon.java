/*
 * Gas cylinder: a rounded body, a valve block on top, a handle line above it and a band across the
 * body.
 */
package eg.sway.icons.tabs;

import eg.sway.icons.toolbar.AbstractIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Tab icon: a gas cylinder with its valve.
 */
public class GasIcon extends AbstractIcon {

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

	public GasIcon(int pHeight) {
		super(pHeight, 1.5f);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float strokeWidth) {
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
		// The body spans x 8 to 22 and y 8 to 28, centred on x 15.
		g.draw(new RoundRectangle2D.Double(8, 8, 14, 20, 8, 8));
		// The valve spans x 12.5 to 17.5, centred on 15, and y 4 to 8, so it sits on the body's
		// top edge.
		g.draw(new Rectangle2D.Double(12.5, 4, 5, 4));
		// The handle at y 2 is left apart from the valve, whose top is at 4.
		g.draw(new Line2D.Double(10, 2, 20, 2));
		// The band at y 16 spans the whole body width.
		g.draw(new Line2D.Double(8, 16, 22, 16));
	}
}
