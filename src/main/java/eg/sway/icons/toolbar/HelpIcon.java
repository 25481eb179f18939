/*
 * Draws a vector icon by stroking one GeneralPath, built in fixed design coordinates, with the
 * colour and stroke width that paint receives. The constructors pass a height and stroke width up
 * to AbstractIcon. The path holds eight short straight strokes, an inner ring and an outer ring.
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class HelpIcon extends AbstractIcon {

    @Override
    protected double getRealWidth() {
        return 24;
    }

    @Override
    protected double getRealHeight() {
        return 23.9;
    }

    @Override
    protected double getRealStrokeWidth() {
        return 1;
    }

    public HelpIcon() {
        this(30, 1f);
    }

    public HelpIcon(int height, float strokeWidth) {
        super(height, strokeWidth);
    }

    @Override
    protected void paint(Graphics2D g2, Color paint, float strokeWidth) {
        GeneralPath shape = new GeneralPath();
        // Each moveTo starts a separate subpath, so these eight segments stay unconnected. They
        // come in pairs roughly mirrored about x 13.45; for example, 18.99999 + 7.90001 = 26.9.
        shape.moveTo(18.99999, 3.4499743);
        shape.lineTo(15.90001, 8.949974);
        shape.moveTo(17.90001, 10.949975);
        shape.lineTo(23.40001, 7.8499737);
        shape.moveTo(23.099989, 19.449976);
        shape.lineTo(17.800009, 16.249975);
        shape.moveTo(15.699999, 18.149975);
        shape.lineTo(18.499989, 23.749975);
        shape.moveTo(7.90001, 3.5499744);
        shape.lineTo(10.99999, 9.0499735);
        shape.moveTo(8.99999, 11.049974);
        shape.lineTo(3.4999905, 7.949973);
        shape.moveTo(3.7, 19.549976);
        shape.lineTo(8.99999, 16.249977);
        shape.moveTo(11.200001, 18.149977);
        shape.lineTo(8.300011, 23.749977);
        // Inner ring of four cubic curves reaching from x 8.4 to 18.6 and y about 8.4 to 18.55, so
        // it is centred near (13.5, 13.45) with a radius of about 5.1.
        shape.moveTo(14.4, 8.449974);
        shape.curveTo(16.8, 8.849974, 18.599998, 10.949975, 18.599998, 13.449976);
        shape.curveTo(18.599998, 16.249975, 16.3, 18.549976, 13.499998, 18.549976);
        shape.curveTo(10.699998, 18.549976, 8.399998, 16.249977, 8.399998, 13.449976);
        shape.curveTo(8.399998, 10.849975, 10.399998, 8.649974, 12.899998, 8.349974);
        // Outer ring spanning x 2 to 25, which puts its centre at x 13.5 with a radius of 11.5.
        shape.moveTo(11.6, 24.849976);
        shape.curveTo(6.2000003, 23.949976, 2.0, 19.249975, 2.0, 13.549975);
        shape.curveTo(2.0, 7.2499747, 7.1, 2.0499744, 13.5, 2.0499744);
        shape.curveTo(19.9, 2.0499744, 25.0, 7.149975, 25.0, 13.549976);
        shape.curveTo(25.0, 18.649977, 21.6, 23.049976, 17.0, 24.449976);
        shape.moveTo(13.5, 24.949976);
        shape.curveTo(12.9, 24.949976, 12.2, 24.849976, 11.6, 24.749975);

        g2.setPaint(paint);
        // Round caps shape the open ends of every subpath. Each straight stroke is a single
        // segment, so the miter join only acts where curves meet inside a ring.
        g2.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10));
        g2.draw(shape);
    }

}
