/*
 * Strokes one path made of two subpaths in the given color, with no transform applied: an open
 * outline of curves and lines, then a closed inner shape of curves.
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class ServiceIcon extends AbstractIcon {

	@Override
	protected double getRealWidth() {
		return 30.242;
	}

	@Override
	protected double getRealHeight() {
		return 30.142;
	}

	@Override
	protected double getRealStrokeWidth() {
		return 1;
	}
	
	public ServiceIcon() {
		this(30, 1);
	}

	public ServiceIcon(int iDesignedHeight, float fMaxStrokeWidth) {
		super(iDesignedHeight, fMaxStrokeWidth);
	}

	@Override
	protected void paint(Graphics2D g, Color color, float fStrokeWidth) {
		GeneralPath gpath = new GeneralPath();
	      gpath.moveTo(16.269999f, 6.8599997f);
	      gpath.curveTo(15.382605f, 7.233718f, 14.80952f, 8.10718f, 14.819999f, 9.07f);
	      gpath.curveTo(15.012672f, 12.037743f, 19.377325f, 12.037743f, 19.57f, 9.07f);
	      gpath.curveTo(19.569235f, 8.90874f, 19.55249f, 8.747954f, 19.52f, 8.59f);
	      gpath.lineTo(19.33f, 8.150001f);
	      gpath.lineTo(16.7f, 2.0100007f);
	      gpath.lineTo(16.7f, 2.0100007f);
	      gpath.curveTo(16.561691f, 1.6814092f, 16.82526f, 1.3244932f, 17.18f, 1.3600007f);
	      gpath.curveTo(26.985577f, 2.5355785f, 32.926373f, 12.671717f, 28.5f, 21.5f);
	      // These two lines meet at (30.5, 30.5) at an interior angle of about 65 degrees. The
	      // miter ratio there is 1/sin(32.5°), about 1.86, which is under the limit of 4, so that
	      // corner is drawn pointed.
	      gpath.lineTo(30.5f, 30.5f);
	      gpath.lineTo(21.5f, 28.5f);
	      gpath.curveTo(13.743823f, 32.426987f, 4.7593503f, 28.273651f, 2.0000114f, 20.029549f);
	      gpath.curveTo(-0.7593277f, 11.785444f, 4.4426203f, 3.0132325f, 12.999998f, 1.4799997f);
	      // This moveTo ends the first subpath at (13.00, 1.48) without closing it, so that
	      // subpath gets round caps there and at its start (16.27, 6.86).
	      gpath.moveTo(17.209997f, 16.1f);
	      gpath.curveTo(17.497719f, 15.198489f, 16.959839f, 14.242257f, 16.039997f, 14.02f);
	      gpath.curveTo(14.686035f, 13.76643f, 13.333375f, 14.467503f, 12.759997f, 15.72f);
	      gpath.curveTo(12.579997f, 16.220001f, 12.669997f, 16.66f, 13.199997f, 16.850000f);
	      gpath.curveTo(13.729997f, 17.040000f, 13.809997f, 17.390001f, 13.669997f, 17.850000f);
	      gpath.curveTo(13.3499975f, 18.940000f, 13.029997f, 20.040000f, 12.729998f, 21.130001f);
	      gpath.curveTo(12.509997f, 21.890001f, 12.309998f, 22.650002f, 12.169997f, 23.130001f);
	      gpath.curveTo(12.056404f, 23.89965f, 12.49919f, 24.643196f, 13.229998f, 24.910002f);
	      gpath.curveTo(14.648790f, 25.261448f, 16.114359f, 24.539225f, 16.699997f, 23.200000f);
	      gpath.curveTo(16.913334f, 22.780924f, 16.698696f, 22.270638f, 16.249996f, 22.130001f);
	      gpath.curveTo(15.659996f, 21.920002f, 15.639997f, 21.560001f, 15.789996f, 21.050001f);
	      gpath.curveTo(16.283329f, 19.430000f, 16.756662f, 17.780000f, 17.209995f, 16.100002f);
	      // The last curve ends within a few millionths of the start point (17.21, 16.10).
	      // closePath therefore adds no visible segment, but it joins the two ends with a miter
	      // join instead of two caps.
	      gpath.closePath();
	    g.setPaint(color);
	    g.setStroke(new BasicStroke(fStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4));
	    g.draw(gpath);
	}
	

}
