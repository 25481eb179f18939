/*
 * Draws a rounded triangle on a 32.562 by 28.9 unit grid, with a vertical rounded bar inside it
 * and a small loop near its base, all stroked in the foreground colour.
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class ErrorsIcon extends AbstractIcon
{
	/**
	 * With the defaults, scale = 27 / 27.9 ≈ 0.968 and width = ceil(31.562 × 0.968 + 1) + 1 = 33.
	 */
	@Override protected double getRealWidth() { return 32.562; }
	@Override protected double getRealHeight() { return 28.9; }
	@Override protected double getRealStrokeWidth() { return 1; }
	
	public ErrorsIcon()
	{
		this(30, 1.0f);
	}
	
	public ErrorsIcon(int height, float strokeWidth)
	{
		super(height, strokeWidth);
	}
	
	protected void paint(Graphics2D g, Color color, float strokeWidth)
	{
		GeneralPath shape = new GeneralPath();
		// One subpath draws a small loop near (17, 26), runs down to the base, goes round the
		// triangle's left, apex and right corners and back along the base, and ends at (17.5,
		// 29.5) without closing.
		shape.moveTo(17.5, 27.5);
		shape.curveTo(18.283052, 27.254929, 18.568508, 26.72124, 18.56876, 26.146334);
		shape.curveTo(18.56904, 25.499826, 17.882366, 24.792585, 17.127373, 24.78701);
		shape.curveTo(16.339804, 24.781195, 15.5, 25.29306, 15.5, 26.5);
		shape.lineTo(15.5, 28.5);
		shape.curveTo(15.5, 29.0, 14.999999, 29.5, 14.499999, 29.5);
		shape.lineTo(2.5, 29.5);
		shape.curveTo(1.1, 29.5, 0.79999995, 27.7, 1.5, 26.5);
		shape.lineTo(15.5, 2.4999962);
		shape.curveTo(16.2, 1.2999961, 17.8, 1.2999961, 18.5, 2.4999962);
		shape.lineTo(32.5, 26.5);
		shape.curveTo(33.2, 27.7, 31.9, 29.5, 30.5, 29.5);
		shape.lineTo(17.499998, 29.5);
		// Closed rounded bar, 3 units wide, running from y 6.5 to 21.5.
		shape.moveTo(17.5, 21.5);
		shape.lineTo(16.5, 21.5);
		shape.curveTo(16.028597, 21.5, 15.5, 21.099998, 15.5, 20.499998);
		shape.lineTo(15.4955, 7.5006075);
		shape.curveTo(15.4955, 7.0006075, 15.900001, 6.4999967, 16.5, 6.4999967);
		shape.lineTo(17.5, 6.4999967);
		shape.curveTo(18.0, 6.4999967, 18.5, 6.8999968, 18.5, 7.4999967);
		shape.lineTo(18.5, 20.499998);
		shape.curveTo(18.499838, 20.971397, 17.971407, 21.5, 17.5, 21.5);
		shape.closePath();
		g.setPaint(color);
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f));
		g.draw(shape);
	}
}
