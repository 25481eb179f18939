/*
 * Strokes a two-part outline in one color: a toothed path drawn under a rotation plus a shift,
 * then a path of four curves drawn with a further rotation stacked on top. Before each new
 * transform is applied, the one in force is pushed onto a local stack. The three pops at the end
 * put the Graphics2D back to the transform it had on entry, so callers see no lasting change.
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.LinkedList;

public class PreferencesIcon extends AbstractIcon {

	@Override
	protected double getRealWidth() {
		return 25.196;
	}

	@Override
	protected double getRealHeight() {
		return 25.196;
	}

	@Override
	protected double getRealStrokeWidth() {
		return 1;
	}
	
	public PreferencesIcon() {
		this(30, 1);
	}

	public PreferencesIcon(int iDesignedHeight, float fMaxStrokeWidth) {
		super(iDesignedHeight, fMaxStrokeWidth);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float fStrokeWidth) {
		g.setPaint(color);
		// Round cap and miter join, with a miter limit of 4, so sharp corners beyond
		// that ratio are bevelled.
		g.setStroke(new BasicStroke(fStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
		
		// Each pushed transform is restored once drawing is done
		LinkedList<AffineTransform> transformations = new LinkedList<AffineTransform>();
		// Pushed first, so it is the last one popped, which restores the caller's transform.
		transformations.push(g.getTransform());
		// The identity matrix leaves the transform as it is, but the next line still pushes it, so
		// this push must stay matched by one of the three pops at the end.
		g.transform(new AffineTransform(1.0f,  0.0f,  0.0f,  1.0f, 0.0f, 0.0f));
		transformations.push(g.getTransform());
	    // A rotation of about 9 degrees (cosine 0.9878, sine 0.1557) plus a shift of (-26.71,
	    // 3.15) brings the path coordinates into the icon's area. For example, the start point
	    // (41.20, 12.69) maps to about (12.01, 22.10), inside the 25.196 square.
	    g.transform(new AffineTransform(  0.9878106f,  0.15566058f,  -0.15566058f,  0.9878106f,  -26.709393f,  3.1523297f));
		GeneralPath gpath = new GeneralPath();
		gpath.moveTo( 41.2017,  12.693361);
	    gpath.lineTo( 43.807034,  15.819368);
	    gpath.curveTo( 44.377045,  15.705209,  44.93811,  15.550211,  45.485893,  15.355578);
	    gpath.lineTo( 46.04812,  11.311968);
	    gpath.curveTo( 46.538456,  10.996773,  46.996033,  10.633316,  47.414013,  10.227027);
	    gpath.lineTo( 51.46581,  10.595434);
	    gpath.curveTo( 51.787666,  10.109457,  52.07407,  9.600909,  52.32279,  9.073744);
	    gpath.lineTo( 49.866497,  5.8244457);
	    gpath.curveTo( 49.924187,  5.5633583,  49.969864,  5.299761,  50.003387,  5.0344853);
	    gpath.curveTo( 50.038746,  4.7217984,  50.057198,  4.40743,  50.058647,  4.092754);
	    gpath.lineTo( 53.186832,  1.4857183);
	    gpath.curveTo( 53.07205,  0.91557693,  52.91641,  0.3544302,  52.721107, -0.19337802);
	    gpath.lineTo( 48.67362, -0.7560802);
	    gpath.curveTo( 48.359436, -1.2454119,  47.997208, -1.7021676,  47.592308, -2.1195574);
	    gpath.lineTo( 47.960953, -6.173293);
	    gpath.curveTo( 47.476074, -6.4941688,  46.968746, -6.7797604,  46.4429, -7.0278583);
	    gpath.lineTo( 43.191666, -4.571805);
	    gpath.curveTo( 42.93005, -4.630278,  42.665886, -4.6766834,  42.400005, -4.7108755);
	    gpath.curveTo( 42.08732, -4.7462363,  41.77295, -4.7646847,  41.458275, -4.7661405);
	    gpath.lineTo( 38.85124, -7.8943253);
	    gpath.curveTo( 38.281746, -7.779374,  37.72125, -7.6236506,  37.17408, -7.428357);
	    gpath.lineTo( 36.611855, -3.384746);
	    gpath.curveTo( 36.120853, -3.069731,  35.662624, -2.70635,  35.244022, -2.3000398);
	    gpath.lineTo( 31.194164, -2.6682072);
	    gpath.curveTo( 30.872307, -2.18223,  30.585905, -1.6736817,  30.337183, -1.1465163);
	    gpath.lineTo( 32.791775,  2.100604);
	    gpath.curveTo( 32.733944,  2.362328,  32.68819,  2.6265736,  32.654644,  2.8925028);
	    gpath.curveTo( 32.619133,  3.205828,  32.600605,  3.5208452,  32.599144,  3.8361726);
	    gpath.lineTo( 29.473137,  6.4415083);
	    gpath.curveTo( 29.587297,  7.0115194,  29.742294,  7.572585,  29.936928,  8.120366);
	    gpath.lineTo( 33.980537,  8.68259);
	    gpath.curveTo( 34.29615,  9.173761,  34.660183,  9.632074,  35.06718, 10.050661);
	    gpath.lineTo( 34.699013, 14.10052);
	    gpath.curveTo( 35.18451, 14.421559,  35.692486, 14.707233,  36.219006, 14.955325);
	    gpath.lineTo( 39.466125, 12.500731);
		// Drawn while only the first rotation and shift apply.
		g.draw(gpath);
		transformations.push(g.getTransform());
	    // A further rotation of about 7 degrees (cosine 0.9925, sine 0.1225) with no shift. It is
	    // concatenated onto the current transform, so the next path's points are rotated by it
	    // first and then by the earlier rotation and shift, about 16 degrees in all.
	    g.transform(new AffineTransform(  0.9924641f,  0.12253571f,  -0.12253571f,  0.9924641f,  0.0f,  0.0f));
		gpath = new GeneralPath();
		gpath.moveTo( 45.425953,  0.37476057);
  		gpath.curveTo( 44.647907,  2.401639,  42.453526,  3.501701,  40.363956,  2.912382);
  		gpath.curveTo( 38.274387,  2.3230627,  36.978153,  0.23854446,  37.373802, -1.8961809);
  		gpath.curveTo( 37.76945, -4.030906,  39.726616, -5.5124416,  41.888588, -5.3137846);
  		gpath.curveTo( 44.05056, -5.115127,  45.704964, -3.3017347,  45.704964, -1.1306543);
		g.draw(gpath);
	    // Three pops undo three pushes in reverse order. Dropping a push or a pop leaves the
	    // Graphics2D with a rotated transform, or makes LinkedList.pop throw
	    // NoSuchElementException on the empty stack.
	    g.setTransform(transformations.pop());
	    g.setTransform(transformations.pop());
	    g.setTransform(transformations.pop());
	}
	

}
