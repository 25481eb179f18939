/*
 * Magic wand: a diagonal stick, a short crossbar near its tip, and three plus-shaped sparkles.
 * Each sparkle is built from a table row of centre and half-length.
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * Tool bar icon: a magic wand with sparkles.
 */
public class WizzardIcon extends AbstractIcon {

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

	public WizzardIcon() {
		// The no-argument form uses 30 and a stroke of 1f.
		this(30, 1f);
	}

	public WizzardIcon(int pHeight, float pStrokeWidth) {
		super(pHeight, pStrokeWidth);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float strokeWidth) {
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
		// The stick rises from (3,27) to (19,11).
		g.draw(new Line2D.Double(3, 27, 19, 11));
		// The crossbar's midpoint is (19,11), the stick's end, and its slope is opposite to the
		// stick's, so the two are perpendicular.
		g.draw(new Line2D.Double(17, 9, 21, 13));
		GeneralPath p = new GeneralPath();
		// Each row is {x, y, half-length}: {24, 6, 4} gives a horizontal stroke from 20 to 28 at y
		// 6 and a vertical one from 2 to 10 at x 24.
		double[][] stars = { { 24, 6, 4 }, { 13, 5, 2.5 }, { 25, 17, 2.5 } };
		for (double[] s : stars) {
			p.moveTo(s[0] - s[2], s[1]);
			p.lineTo(s[0] + s[2], s[1]);
			p.moveTo(s[0], s[1] - s[2]);
			p.lineTo(s[0], s[1] + s[2]);
		}
		// All sparkles are in one path, drawn with a single call.
		g.draw(p);
	}
}
