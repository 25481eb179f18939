/*
 * Strokes one path in the given color, with no transform applied. It starts with short lines and
 * curves near (3.5, 1.1), then one long open line that runs down x 3.5 and zigzags up to the
 * right. A second line follows along y 28.5, then a row of short separate pieces. Each moveTo
 * starts a new subpath, so the pieces are not joined to each other and each gets its own round
 * caps.
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class TapIcon extends AbstractIcon {

	@Override
	protected double getRealWidth() {
		return 31.311;
	}

	@Override
	protected double getRealHeight() {
		return 31.334;
	}

	@Override
	protected double getRealStrokeWidth() {
		return 1;
	}
	
	public TapIcon() {
		this(30, 1);
	}

	public TapIcon(int iDesignedHeight, float fMaxStrokeWidth) {
		super(iDesignedHeight, fMaxStrokeWidth);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float fStrokeWidth) {
		GeneralPath gpath = new GeneralPath();
	      gpath.moveTo(4.6f, 4.500002f);
	      gpath.lineTo(5.0f, 5.2000017f);
	      gpath.curveTo(5.2f, 5.500002f, 5.6f, 5.7000017f, 6.0f, 5.500002f);
	      gpath.curveTo(6.2f, 5.400002f, 6.4f, 5.100002f, 6.4f, 4.900002f);
	      gpath.curveTo(6.4f, 4.800002f, 6.4f, 4.600002f, 6.3f, 4.500002f);
	      gpath.lineTo(4.6f, 1.6000024f);
	      gpath.curveTo(4.5f, 1.4000024f, 4.2999997f, 1.2000024f, 4.0f, 1.1000024f);
	      gpath.curveTo(3.4f, 0.90000236f, 2.8f, 1.1000024f, 2.6f, 1.6000024f);
	      gpath.lineTo(0.9f, 4.500002f);
	      gpath.curveTo(0.7f, 4.800002f, 0.79999995f, 5.300002f, 1.1f, 5.500002f);
	      gpath.curveTo(1.5f, 5.7000017f, 1.9000001f, 5.600002f, 2.1f, 5.2000017f);
	      gpath.lineTo(3.1f, 3.400002f);
	      gpath.curveTo(3.1999998f, 3.200002f, 3.5f, 3.300002f, 3.5f, 3.500002f);
	      // The long vertical segment, 21 units from y 3.5 down to y 24.5.
	      gpath.lineTo(3.5f, 24.5f);
	      gpath.curveTo(3.5f, 24.9f, 4.0f, 25.20001f, 4.1f, 24.90001f);
	      gpath.lineTo(8.1f, 18.400002f);
	      gpath.curveTo(8.400001f, 17.900002f, 9.0f, 17.7f, 9.6f, 17.900002f);
	      gpath.lineTo(12.8f, 19.100002f);
	      gpath.curveTo(13.400001f, 19.300003f, 14.1f, 19.100002f, 14.3f, 18.500002f);
	      gpath.lineTo(18.3f, 9.700001f);
	      gpath.curveTo(18.599998f, 9.000001f, 19.599998f, 8.800001f, 20.199999f, 9.300001f);
	      gpath.lineTo(20.8f, 9.800001f);
	      gpath.curveTo(21.4f, 10.300001f, 22.199999f, 10.100001f, 22.599998f, 9.500001f);
	      gpath.lineTo(27.7f, 1.3000025f);
	      // Starts the second subpath, which ends with the horizontal run at y 28.5 from x 28.5
	      // back to x 3.5 and a short line to (5.10, 27.50).
	      gpath.moveTo(27.6f, 29.5f);
	      gpath.lineTo(26.8f, 30.0f);
	      gpath.curveTo(26.4f, 30.2f, 26.3f, 30.7f, 26.5f, 31.0f);
	      gpath.curveTo(26.76858f, 31.40277f, 27.168959f, 31.450926f, 27.5f, 31.3f);
	      gpath.lineTo(30.5f, 29.5f);
	      gpath.curveTo(30.7f, 29.3f, 30.8f, 29.2f, 30.9f, 29.0f);
	      gpath.curveTo(31.1f, 28.5f, 30.9f, 27.9f, 30.4f, 27.6f);
	      gpath.lineTo(27.5f, 25.9f);
	      gpath.curveTo(27.2f, 25.699999f, 26.7f, 25.8f, 26.5f, 26.1f);
	      gpath.curveTo(26.3f, 26.4f, 26.4f, 26.9f, 26.8f, 27.1f);
	      gpath.lineTo(28.599998f, 28.1f);
	      gpath.curveTo(28.8f, 28.2f, 28.699999f, 28.5f, 28.499998f, 28.5f);
	      gpath.lineTo(3.499998f, 28.5f);
	      gpath.lineTo(5.099998f, 27.50001f);
	      // From here on each moveTo leaves a gap, so the pieces form a broken line. For example,
	      // the piece ending at (10.52, 24.54) and the next one starting at (12.68, 26.46) are
	      // about 2.9 units apart.
	      gpath.moveTo(7.7999983f, 25.300009f);
	      gpath.lineTo(8.899999f, 24.40001f);
	      // The double arguments mixed in here are stored as floats by GeneralPath, the same as
	      // the float literals around them.
	      gpath.curveTo(9.399999f, 24.00001f, 9.919698f, 24.059858f, 10.520451, 24.540537f);
	      gpath.moveTo(12.679171, 26.459106f);
	      gpath.curveTo(13.319699, 26.999634f, 14.1, 27.10001f, 14.5, 26.70001f);
	      gpath.lineTo(16.35377, 24.84624f);
	      gpath.moveTo(18.625029, 22.5182f);
	      gpath.lineTo(21.3, 19.900003f);
	      gpath.curveTo(21.649057, 19.560982, 22.147552, 19.520079, 22.567629, 19.768385f);
	      gpath.moveTo(24.061731, 21.351698f);
	      gpath.curveTo(24.351316, 21.60038f, 25.000753, 21.609665f, 25.4f, 21.300009f);
	      gpath.lineTo(28.199999f, 19.200008f);
	      gpath.moveTo(29.699999f, 18.000008f);
	      gpath.lineTo(31.100008f, 16.900007f);
		g.setPaint(color);
	    // The join is round, unlike the other icons, so corners of the zigzag line and the arrows
	    // are rounded and the miter limit of 10 has no effect.
	    g.setStroke(new BasicStroke(fStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10));
	    g.draw(gpath);
	}
	

}
