/*
 * Draws a vector icon by stroking a GeneralPath in fixed design coordinates, reaching from about x
 * 1.5 to 14.5 and y 1.5 to 29.1. The constructors pass a height and stroke width up to
 * AbstractIcon. paint strokes three subpaths in the given colour: one horizontal line, one long
 * outline and a short connecting piece.
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class NozzleIcon extends AbstractIcon {

    @Override
    protected double getRealWidth() {
        return 14;
    }

    @Override
    protected double getRealHeight() {
        return 28.6;
    }

    @Override
    protected double getRealStrokeWidth() {
        return 1;
    }

    public NozzleIcon() {
        this(30, 1f);
    }

    public NozzleIcon(int height, float strokeWidth) {
        super(height, strokeWidth);
    }

    @Override
    protected void paint(Graphics2D g2, Color paint, float strokeWidth) {
        GeneralPath shape = new GeneralPath();

        // Horizontal bar from (10.5, 13.5) to (2.5, 13.5). The outline below also passes through
        // both of these points, so the bar bridges straight across it.
        shape.moveTo(10.5, 13.5);
        shape.lineTo(2.5, 13.5);
        // Main outline, traced as a single subpath. The short curves round off its corners; for
        // example, the curve from (7.8, 28) to (6.7, 29.1) turns a corner over about 1.1 units.
        shape.moveTo(7.8, 24.000002);
        shape.lineTo(7.8, 28.000002);
        shape.curveTo(7.8, 28.600002, 7.3, 29.100002, 6.7000003, 29.100002);
        shape.lineTo(6.3, 29.100002);
        shape.curveTo(5.7000003, 29.100002, 5.183381, 28.599771, 5.2000003, 28.000002);
        shape.lineTo(5.2000003, 24.000002);
        shape.lineTo(4.9, 24.000002);
        shape.curveTo(4.3, 24.000002, 3.9, 23.500002, 3.9, 23.000002);
        shape.lineTo(3.9, 20.300001);
        shape.curveTo(2.39093, 20.300611, 2.59093, 19.10061, 2.5, 18.5);
        shape.lineTo(2.5, 13.5);
        shape.curveTo(1.781429, 13.353696, 1.59093, 13.200612, 1.5, 12.5);
        shape.lineTo(1.5, 11.5);
        shape.curveTo(1.55581, 10.902602, 2.000423, 10.479429, 2.5, 10.5);
        shape.lineTo(3.5, 10.5);
        shape.lineTo(3.5, 8.5);
        shape.lineTo(4.9, 8.5);
        shape.lineTo(4.9, 6.799999);
        shape.curveTo(4.9, 6.599999, 5.0, 6.5, 5.2, 6.5);
        shape.lineTo(5.2, 6.5);
        shape.curveTo(5.3999996, 6.5, 5.5, 6.8, 5.5, 6.5);
        shape.lineTo(5.5, 1.5);
        shape.lineTo(7.5, 1.5);
        shape.lineTo(7.5, 6.5);
        shape.curveTo(7.4978, 6.699989, 7.7, 6.5, 7.9, 6.5);
        shape.lineTo(7.9, 6.5);
        shape.curveTo(8.1, 6.5, 8.186132, 6.6004815, 8.2, 6.799999);
        shape.lineTo(8.2, 8.5);
        shape.lineTo(8.5, 8.5);
        shape.lineTo(8.5, 10.5);
        shape.lineTo(10.5, 10.5);
        shape.lineTo(10.5, 3.5);
        shape.lineTo(14.5, 3.5);
        shape.lineTo(14.5, 11.5);
        shape.curveTo(14.5, 12.5, 13.5, 13.5, 12.5, 13.5);
        shape.lineTo(10.5, 13.5);
        shape.lineTo(10.5, 18.5);
        shape.curveTo(10.45738, 19.39899, 10.394495, 20.400612, 9.5, 20.500002);
        shape.lineTo(6.5, 20.500002);
        // Separate subpath ending at (7.8, 24.0), the start point of the main outline, so the two
        // meet on screen without being joined into one subpath.
        shape.moveTo(9.1, 22.200003);
        shape.lineTo(9.1, 23.000002);
        shape.curveTo(9.1, 23.600002, 8.6, 24.000002, 8.1, 24.000002);
        shape.lineTo(7.8, 24.000002);

        g2.setPaint(paint);
        // Round joins soften the many right-angle corners where straight outline segments meet.
        g2.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10));
        g2.draw(shape);
    }

}
