/*
 * Draws a capital-E outline with rounded arm ends as a single open stroked path on a 19 by 29 unit
 * grid.
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class EmulatorsIcon extends AbstractIcon
{
	/**
	 * With the default height 30 and stroke 1, scale = 27 / 28 ≈ 0.964 and width = ceil(18 × 0.964
	 * + 1) + 1 = 20.
	 */
	@Override protected double getRealWidth() { return 19; }
	@Override protected double getRealHeight() { return 29; }
	@Override protected double getRealStrokeWidth() { return 1; }

	public EmulatorsIcon()
	{
		this(30, 1.0f);
	}
	
	public EmulatorsIcon(int height, float strokeWidth)
	{
		super(height, strokeWidth);
	}

	protected void paint(Graphics2D g, Color color, float strokeWidth)
	{
		GeneralPath shape = new GeneralPath();
		// The path traces the top arm, the spine, the bottom arm and then the middle arm. It
		// starts at (8.5, 4.5) and ends at (4.5, 4.5) without closePath, which leaves a gap along
		// the inner edge of the top arm.
		shape.moveTo(8.5, 4.5);
		shape.lineTo(16.5, 4.5);
		shape.curveTo(18.495464, 4.5, 18.5, 3.442809, 18.5, 2.5);
		shape.curveTo(18.5, 1.557191, 18.4955, 0.5, 16.5, 0.5);
		shape.lineTo(2.5, 0.5);
		shape.curveTo(1.4, 0.5, 0.5, 1.3, 0.5, 2.5);
		shape.lineTo(0.5, 26.500002);
		shape.curveTo(0.5, 27.600002, 1.300035, 28.500002, 2.500035, 28.500002);
		shape.lineTo(16.500034, 28.500002);
		shape.curveTo(18.495464, 28.500002, 18.500004, 27.442802, 18.5, 26.500002);
		shape.curveTo(18.499996, 25.557194, 18.4955, 24.500002, 16.5, 24.500002);
		shape.lineTo(4.5, 24.500002);
		shape.lineTo(4.5, 15.5);
		shape.lineTo(15.5, 15.5);
		shape.curveTo(17.495464, 15.5, 17.5, 14.442809, 17.5, 13.5);
		shape.curveTo(17.5, 12.557191, 17.4955, 11.5, 15.5, 11.5);
		shape.lineTo(4.5, 11.5);
		shape.lineTo(4.5, 4.5);
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f));
		g.draw(shape);
	}

}
