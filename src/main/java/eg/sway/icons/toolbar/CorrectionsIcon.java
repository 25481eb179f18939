/*
 * Draws a stroked outline in a 30 by 30 unit box made of three parts. There is a rounded
 * horizontal bar on the right, a plus sign with 3-unit-wide arms around (9, 9) at the upper left,
 * and a square frame crossed by a diagonal from its upper right to its lower left. All three are
 * subpaths of one GeneralPath, stroked once in the foreground colour.
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class CorrectionsIcon extends AbstractIcon
{
	/**
	 * Outline points run from 0.5 to 29.5, so a 1-unit stroke stays inside the 30-unit box.
	 */
	@Override protected double getRealWidth() { return 30; }
	@Override protected double getRealHeight() { return 30; }
	@Override protected double getRealStrokeWidth() { return 1; }

	public CorrectionsIcon()
	{
		this(30, 1.0f);
	}
	
	/**
	 * The parent constructor reads the three getters above to size the icon; with height 30 and
	 * stroke 1 the icon ends up 29 pixels wide.
	 */
	public CorrectionsIcon(int height, float strokeWidth)
	{
		super(height, strokeWidth);
	}

	protected void paint(Graphics2D g, Color color, float strokeWidth)
	{
		GeneralPath shape = new GeneralPath();
		// Rounded bar from x 15 to 27, between y 19.5 and 22.5, closed back to its start.
		shape.moveTo(14.99999, 21.000208);
		shape.curveTo(14.99999, 20.230148, 15.72998, 19.500109, 16.50004, 19.500109);
		shape.lineTo(25.50004, 19.500109);
		shape.curveTo(26.2701, 19.500109, 26.99999, 20.230148, 26.99999, 21.000208);
		shape.curveTo(26.99999, 21.770267, 26.2701, 22.500109, 25.50004, 22.500109);
		shape.lineTo(16.50004, 22.500109);
		shape.curveTo(15.72998, 22.500109, 14.99999, 21.77027, 14.99999, 21.000208);
		shape.closePath();
		// Plus sign traced around its outer edge, with each arm ending in a rounded cap.
		shape.moveTo(13.50004, 7.5001087);
		shape.lineTo(11.50004, 7.5001087);
		shape.curveTo(11.01403, 7.5001087, 10.50004, 6.986119, 10.50004, 6.5001087);
		shape.lineTo(10.50004, 4.5001087);
		shape.curveTo(10.50004, 3.5001087, 9.767665, 3.0002089, 8.99999, 3.0002089);
		shape.curveTo(8.232315, 3.0002089, 7.5000405, 3.500109, 7.5000405, 4.5001087);
		shape.lineTo(7.5000405, 6.5001087);
		shape.curveTo(7.5060406, 6.9884386, 6.9883704, 7.5057487, 6.5000405, 7.5001087);
		shape.lineTo(4.5000405, 7.5001087);
		shape.curveTo(3.5000405, 7.5001087, 2.9999704, 8.293089, 2.9999905, 9.000208);
		shape.curveTo(3.0000205, 9.707328, 3.5000405, 10.500109, 4.5000405, 10.500109);
		shape.lineTo(6.5400405, 10.500109);
		shape.curveTo(7.0260506, 10.500109, 7.5000405, 11.014099, 7.5000405, 11.500109);
		shape.lineTo(7.5000405, 13.500109);
		shape.curveTo(7.5000405, 14.500109, 8.232321, 15.000209, 8.99999, 15.000209);
		shape.curveTo(9.767671, 15.000209, 10.50004, 14.500109, 10.50004, 13.500109);
		shape.lineTo(10.50004, 11.500109);
		shape.curveTo(10.50504, 11.016358, 10.59624, 10.505519, 11.08004, 10.500109);
		shape.lineTo(13.50004, 10.500109);
		shape.curveTo(14.50004, 10.500109, 14.99999, 9.767888, 14.99999, 9.000208);
		shape.curveTo(14.99999, 8.232529, 14.50004, 7.5001082, 13.50004, 7.5001082);
		shape.closePath();
		// The frame has no closePath: it runs up the left edge, across the top, down the diagonal,
		// along the bottom and up the right edge, stopping at y 4.5 so the top-right corner stays
		// open.
		shape.moveTo(0.50004005, 25.500109);
		shape.lineTo(0.50004005, 2.5001085);
		shape.curveTo(0.50004005, 1.5572994, 1.5572311, 0.5001085, 2.50004, 0.5001085);
		shape.lineTo(26.50004, 0.5001085);
		shape.curveTo(27.50004, 0.5001085, 28.50004, 1.5001085, 26.50004, 3.5001085);
		shape.lineTo(3.50004, 26.500109);
		shape.curveTo(1.50004, 28.500109, 2.50004, 29.500109, 3.50004, 29.500109);
		shape.lineTo(27.50004, 29.500109);
		shape.curveTo(28.442848, 29.500109, 29.50004, 28.442917, 29.50004, 27.500109);
		shape.lineTo(29.50004, 4.5001082);
		g.setPaint(color);
		// A miter limit of 10 keeps pointed corners at all but very sharp joins.
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f));
		g.draw(shape);
	}
}
