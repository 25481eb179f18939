/*
 * Draws a symmetric open-stroke figure on a 29.226 by 31.129 unit grid. It has an upright oval
 * centred near x 15.3, a horizontal line across it at y 13.1, two small curls on its top, and
 * three pairs of side strokes mirrored about the oval's centre line. Subpaths start with moveTo
 * and most are left open, so only the stroke is visible.
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class DebugIcon extends AbstractIcon
{
	/**
	 * Real sizes are fractional; with the default height 30 and stroke 1, scale = 27 / 30.129 ≈
	 * 0.896 and width = ceil(28.226 × 0.896 + 1) + 1 = 28.
	 */
	@Override protected double getRealWidth() { return 29.226; }
	@Override protected double getRealHeight() { return 31.129; }
	@Override protected double getRealStrokeWidth() { return 1; }
	
	public DebugIcon()
	{
		this(30, 1.0f);
	}
	
	public DebugIcon(int height, float strokeWidth)
	{
		super(height, strokeWidth);
	}
	
	protected void paint(Graphics2D g, Color color, float strokeWidth)
	{
		GeneralPath shape = new GeneralPath();
		// Lower pair of strokes, each curving from y 31.5 up toward the oval.
		shape.moveTo(27.5, 31.5);
		shape.curveTo(27.5, 31.5, 27.9, 28.3, 26.3, 26.9);
		shape.curveTo(24.699999, 25.4, 23.03124, 25.241405, 23.03124, 25.241405);
		shape.moveTo(2.9000008, 31.5);
		shape.curveTo(2.9000008, 31.5, 2.5000007, 28.3, 4.100001, 26.9);
		shape.curveTo(5.700001, 25.5, 7.700001, 25.199999, 7.700001, 25.199999);
		// Short horizontal strokes at y 19.6, one on each side of the oval.
		shape.moveTo(2.2000008, 19.599998);
		shape.lineTo(6.2929745, 19.599998);
		shape.moveTo(24.248432, 19.599998);
		shape.lineTo(28.3, 19.599998);
		// Two curls that start at x 15.2 and 15.3 on the oval's top and turn left and right.
		shape.moveTo(15.2, 3.9999988);
		shape.curveTo(15.2, 3.5999987, 15.2, 3.1999989, 15.0, 2.7999988);
		shape.curveTo(14.8, 2.3999987, 14.5, 1.9999988, 14.1, 1.7999988);
		shape.curveTo(13.5, 1.4999988, 12.8, 1.4999988, 12.3, 1.7999988);
		shape.moveTo(15.3, 3.9999988);
		shape.curveTo(15.3, 3.5999987, 15.3, 3.1999989, 15.5, 2.7999988);
		shape.curveTo(15.7, 2.3999987, 16.0, 1.9999988, 16.4, 1.7999988);
		shape.curveTo(17.0, 1.4999988, 17.699999, 1.4999988, 18.199999, 1.7999988);
		shape.moveTo(23.599998, 13.099998);
		shape.lineTo(24.399998, 13.099998);
		shape.lineTo(24.599998, 13.099998);
		shape.curveTo(26.499998, 13.099998, 27.499998, 11.399999, 28.099998, 10.599998);
		shape.curveTo(29.699999, 8.299998, 29.3, 4.3999987, 29.3, 4.3999987);
		// There is no moveTo between the left stroke and the oval, so the oval is drawn in the
		// same subpath: it goes round the top, right and bottom, then back up the left side,
		// ending at y 15.7.
		shape.moveTo(1.2000008, 4.3999987);
		shape.curveTo(1.2000008, 4.3999987, 0.7000007, 8.199999, 2.4000008, 10.599998);
		shape.curveTo(3.000001, 11.499998, 4.000001, 13.099998, 5.9000006, 13.099998);
		shape.lineTo(6.5000005, 13.099998);
		shape.curveTo(6.7000003, 13.099998, 6.9000006, 12.899999, 7.0000005, 12.699999);
		shape.lineTo(7.1000004, 12.499999);
		shape.curveTo(8.400001, 7.499999, 11.6, 3.899999, 15.3, 3.899999);
		shape.curveTo(20.2, 3.899999, 24.2, 10.099999, 24.2, 17.800001);
		shape.curveTo(24.2, 25.5, 20.2, 31.7, 15.300001, 31.7);
		shape.curveTo(10.400002, 31.7, 6.4000015, 25.5, 6.4000015, 17.800001);
		shape.curveTo(6.4000015, 17.1, 6.4000015, 16.400002, 6.5000014, 15.700001);
		shape.moveTo(9.400001, 13.099999);
		shape.lineTo(23.6, 13.099999);
		g.setPaint(color);
		// Round joins here soften the corners where the strokes meet the oval; the other toolbar
		// icons use miter joins.
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0f));
		g.draw(shape);
	}
}
