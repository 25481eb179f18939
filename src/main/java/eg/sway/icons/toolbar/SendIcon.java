/*
 * Builds a single open path of straight lines and rounded corners in the icon's own coordinates
 * and strokes it in the given color, with no transform applied.
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class SendIcon extends AbstractIcon {

	@Override
	protected double getRealWidth() {
		return 25.022;
	}

	@Override
	protected double getRealHeight() {
		return 24.971;
	}

	@Override
	protected double getRealStrokeWidth() {
		return 1;
	}
	
	public SendIcon() {
		this(30, 1);
	}

	public SendIcon(int iDesignedHeight, float fMaxStrokeWidth) {
		super(iDesignedHeight, fMaxStrokeWidth);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float fStrokeWidth) {
		GeneralPath gpath = new GeneralPath();
	    gpath.moveTo(20.371088f, 6.716954f);
	    gpath.lineTo(9.806186f, 15.528729f);
	    gpath.lineTo(1.9171098f, 12.69143f);
	    gpath.curveTo(1.2984722f, 12.326308f, 1.3481122f, 11.422719f, 1.9632449f, 11.030572f);
	    gpath.lineTo(24.075678f, 1.5472401f);
	    gpath.curveTo(25.04503f, 1.3217819f, 25.648361f, 2.2040849f, 25.482794f, 2.9774237f);
	    gpath.lineTo(15.971958f, 24.892963f);
	    gpath.curveTo(15.561408f, 25.716183f, 14.375638f, 25.670273f, 13.958331f, 24.824913f);
	    gpath.lineTo(11.1441f, 17.466389f);
	    // Paint and stroke are set after the path is built; the path does not depend on g, so this
	    // order does not matter.
	    g.setPaint(color);
	    // The round caps show at the two open ends, (20.37, 6.72) and (11.14, 17.47).
	    g.setStroke(new BasicStroke(fStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
	    g.draw(gpath);
	}
	

}
