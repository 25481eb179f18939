/*
 * Strokes one path of two open subpaths in the given color, with no transform applied. The first
 * runs from (19.6, 11.5) to (3.5, 15.0), the second from (23.8, 9.8) to (10.1, 26.2).
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class SupportIcon extends AbstractIcon {

	@Override
	protected double getRealWidth() {
		return 25.000;
	}

	@Override
	protected double getRealHeight() {
		return 28.600;
	}
	
	@Override
	protected double getRealStrokeWidth() {
		return 1;
	}

	public SupportIcon() {
		this(30, 1);
	}

	public SupportIcon(int iDesignedHeight, float fMaxStrokeWidth) {
		super(iDesignedHeight, fMaxStrokeWidth);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float fStrokeWidth) {
		GeneralPath gpath = new GeneralPath();
	      gpath.moveTo(19.6f, 11.499998f);
	      gpath.curveTo(19.1f, 10.799998f, 18.1f, 10.099998f, 16.4f, 10.099998f);
	      gpath.curveTo(12.599999f, 10.099998f, 9.5f, 12.999998f, 9.5f, 12.999998f);
	      gpath.curveTo(9.5f, 12.999998f, 8.8f, 11.999998f, 9.4f, 10.899998f);
	      gpath.curveTo(9.9f, 9.999997f, 10.599999f, 9.199997f, 10.599999f, 9.199997f);
	      gpath.curveTo(10.599999f, 9.199997f, 8.9f, 9.099997f, 6.5999994f, 10.699997f);
	      gpath.curveTo(4.799999f, 11.899997f, 3.4999995f, 13.099997f, 3.4999995f, 13.099997f);
	      // A short vertical step of 0.3 units up from where the previous curve ended.
	      gpath.lineTo(3.4999995f, 12.799996f);
	      gpath.curveTo(3.7f, 7.4999976f, 5.8f, 3.2999978f, 12.0f, 3.2999978f);
	      gpath.lineTo(12.2f, 3.2999978f);
	      gpath.curveTo(18.8f, 3.2999978f, 20.8f, 7.9999976f, 20.8f, 13.799997f);
	      gpath.curveTo(20.8f, 19.6f, 15.599999f, 24.2f, 12.199999f, 24.2f);
	      gpath.lineTo(12.0f, 24.2f);
	      gpath.curveTo(8.9f, 24.2f, 4.2f, 20.2f, 3.5f, 14.999998f);
	      // Starting a new subpath here leaves the first one open, so both of its ends get round
	      // caps.
	      gpath.moveTo(23.8f, 9.799997f);
	      gpath.curveTo(24.199999f, 9.999997f, 24.5f, 10.399998f, 24.5f, 10.799997f);
	      gpath.lineTo(24.5f, 16.199997f);
	      gpath.curveTo(24.5f, 16.799997f, 24.0f, 17.299997f, 23.3f, 17.299997f);
	      // These three short segments step 0.1 left and then 0.3 up before the long vertical run
	      // at x 22.6.
	      gpath.lineTo(22.699999f, 17.299997f);
	      gpath.lineTo(22.599998f, 17.299997f);
	      gpath.lineTo(22.599998f, 16.999998f);
	      gpath.lineTo(22.599998f, 9.899998f);
	      gpath.curveTo(22.599998f, 4.8999977f, 18.499998f, 0.8999977f, 13.399999f, 0.8999977f);
	      gpath.lineTo(11.399999f, 0.8999977f);
	      gpath.curveTo(6.3999987f, 0.8999977f, 2.3999987f, 4.799998f, 2.1999989f, 9.5999975f);
	      gpath.lineTo(1.8f, 9.5999975f);
	      gpath.lineTo(1.7f, 9.5999975f);
	      gpath.curveTo(1.1f, 9.5999975f, 0.5f, 10.0999975f, 0.5f, 10.699998f);
	      gpath.lineTo(0.5f, 16.099998f);
	      gpath.curveTo(0.5f, 16.699999f, 1.0f, 17.199999f, 1.7f, 17.199999f);
	      gpath.lineTo(1.9000001f, 17.199999f);
	      gpath.lineTo(2.3000002f, 17.199999f);
	      gpath.lineTo(2.3000002f, 18.599998f);
	      gpath.curveTo(2.3000002f, 23.100002f, 5.6000004f, 26.800001f, 10.0f, 27.500002f);
	      gpath.lineTo(10.0f, 27.500002f);
	      gpath.curveTo(10.1f, 28.100002f, 10.6f, 28.500002f, 11.2f, 28.500002f);
	      gpath.lineTo(13.7f, 28.500002f);
	      gpath.curveTo(14.4f, 28.500002f, 14.9f, 28.000002f, 14.9f, 27.300001f);
	      gpath.lineTo(14.9f, 26.6f);
	      gpath.curveTo(14.9f, 25.9f, 14.4f, 25.4f, 13.7f, 25.4f);
	      gpath.lineTo(11.2f, 25.4f);
	      gpath.curveTo(10.7f, 25.4f, 10.2f, 25.699999f, 10.099999f, 26.199999f);
		g.setPaint(color);
	    // The miter limit here is 10, not the 4 used by PreferencesIcon, SendIcon and ServiceIcon.
	    // Corners stay pointed down to an interior angle of about 11.5 degrees, where 1/sin(θ/2)
	    // reaches 10; with a limit of 4 that threshold would be about 29 degrees.
	    g.setStroke(new BasicStroke(fStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10));
	    g.draw(gpath);
	}
	

}
