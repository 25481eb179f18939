package eg.sway.icons.tabs;

import eg.sway.icons.toolbar.AbstractIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Tab icon: a grid seen in perspective.
 */
public class MapIcon extends AbstractIcon {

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

	public MapIcon(int pHeight) {
		super(pHeight, 1.5f);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float strokeWidth) {
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
		GeneralPath p = new GeneralPath();
		for (int i = 0; i <= 3; i++) {
			// lines across, from the left edge to the right edge of the skewed plane
			p.moveTo(2 + i * 3, 24 - i * 5);
			p.lineTo(19 + i * 3, 28 - i * 5);
			// lines along, from the near edge to the far edge
			p.moveTo(2 + i * 17 / 3.0, 24 + i * 4 / 3.0);
			p.lineTo(11 + i * 17 / 3.0, 9 + i * 4 / 3.0);
		}
		g.draw(p);
	}
}
