/*
 * Draws a vector icon by stroking a GeneralPath in fixed design coordinates. The drawing has
 * L-shaped marks at two opposite corners, a four-sided frame wider at its top edge than at its
 * bottom, and two rows of small rounded squares inside the frame. The constructors pass a height
 * and stroke width to AbstractIcon. paint builds every subpath in turn and strokes them all with
 * one draw call, using the given colour, round caps and mitered joins.
 */
package eg.sway.icons.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class ObdIcon extends AbstractIcon {

    /**
     * These sizes are fixed values. The path built in paint spans about x 0.5 to 29.5 and y 0.31
     * to 29.31, 29 units on each axis.
     */
    @Override
    protected double getRealWidth() {
        return 30;
    }

    @Override
    protected double getRealHeight() {
        return 30.9;
    }

    @Override
    protected double getRealStrokeWidth() {
        return 1;
    }

    public ObdIcon() {
        this(30, 1f);
    }

    public ObdIcon(int height, float strokeWidth) {
        super(height, strokeWidth);
    }

    @Override
    protected void paint(Graphics2D g2, Color paint, float strokeWidth) {
        GeneralPath shape = new GeneralPath();
        // Top-left corner mark: it runs up 6 units to (0.5, 0.31), then right 6 units. Its two
        // free ends get round caps.
        shape.moveTo(0.5, 6.307563);
        shape.lineTo(0.5, 0.30756286);
        shape.lineTo(6.5, 0.30756286);
        // Rounded 2.5 by 2.5 square in the lower row, right-hand column. Its straight sides are
        // linked by curves that turn each corner over 0.5 units, e.g. from (22.0, 18.31) to (21.5,
        // 17.81).
        shape.moveTo(23.5, 18.307564);
        shape.lineTo(22.0, 18.307564);
        shape.curveTo(21.7, 18.307564, 21.5, 18.107563, 21.5, 17.807564);
        shape.lineTo(21.5, 16.307564);
        shape.curveTo(21.5, 16.007565, 21.7, 15.807564, 22.0, 15.807564);
        shape.lineTo(23.5, 15.807564);
        shape.curveTo(23.8, 15.807564, 24.0, 16.007565, 24.0, 16.307564);
        shape.lineTo(24.0, 17.807564);
        shape.curveTo(24.0, 18.107563, 23.8, 18.307564, 23.5, 18.307564);
        // The last curve already ends on the start point. closePath makes the stroke join the
        // first and last segments there, instead of capping two loose ends.
        shape.closePath();
        // This square's right side is not closed. It runs on from (20.1, 17.9) down to (20.1,
        // 20.4) and curves straight into the frame, so the whole frame is drawn in this same
        // subpath.
        shape.moveTo(18.8, 18.407564);
        shape.lineTo(18.099998, 18.407564);
        shape.curveTo(17.8, 18.407564, 17.599998, 18.207563, 17.599998, 17.907564);
        shape.lineTo(17.599998, 16.407564);
        shape.curveTo(17.599998, 16.107565, 17.8, 15.907564, 18.099998, 15.907564);
        shape.lineTo(19.599998, 15.907564);
        shape.curveTo(19.899998, 15.907564, 20.099998, 16.107565, 20.099998, 16.407564);
        shape.lineTo(20.099998, 17.907564);
        shape.lineTo(20.099998, 20.407564);
        // The frame runs from (21.5, 21.3) right and up to x 27.5 at y 10.3, along the top edge at
        // y 8.3, then down the left side from x 2.5 to 3.5. The sides are 25 units apart at y 10.3
        // but 23 units apart at y 19.3.
        shape.curveTo(20.099998, 21.407564, 20.499998, 21.307564, 21.499998, 21.307564);
        shape.lineTo(24.499998, 21.307564);
        shape.curveTo(25.599998, 21.307564, 26.499998, 20.307564, 26.499998, 19.307564);
        shape.lineTo(27.499998, 10.307564);
        shape.curveTo(27.499998, 9.207564, 26.499998, 8.307563, 25.499998, 8.307564);
        shape.lineTo(4.499998, 8.307565);
        shape.curveTo(3.499998, 8.307564, 2.499998, 9.307564, 2.499998, 10.307564);
        shape.lineTo(3.499998, 19.307564);
        shape.curveTo(3.499998, 20.307564, 4.3999977, 21.307564, 5.499998, 21.307564);
        shape.lineTo(18.499998, 21.307564);
        // Remaining lower-row squares, drawn right to left with their left sides at x 13.5, 9.5
        // and 5.5. Like the rest, each is 2.5 wide and the columns sit 4 units apart.
        shape.moveTo(15.499998, 18.407564);
        shape.lineTo(14.0, 18.407564);
        shape.curveTo(13.7, 18.407564, 13.5, 18.207563, 13.5, 17.907564);
        shape.lineTo(13.5, 16.407564);
        shape.curveTo(13.5, 16.107565, 13.7, 15.907564, 14.0, 15.907564);
        shape.lineTo(15.5, 15.907564);
        shape.curveTo(15.8, 15.907564, 16.0, 16.107565, 16.0, 16.407564);
        shape.lineTo(16.0, 17.907564);
        shape.curveTo(15.9, 18.207563, 15.7, 18.407564, 15.5, 18.407564);
        shape.closePath();
        shape.moveTo(11.499998, 18.307564);
        shape.lineTo(10.0, 18.307564);
        shape.curveTo(9.7, 18.307564, 9.5, 18.107563, 9.5, 17.807564);
        shape.lineTo(9.5, 16.307564);
        shape.curveTo(9.5, 16.007565, 9.7, 15.807564, 10.0, 15.807564);
        shape.lineTo(11.5, 15.807564);
        shape.curveTo(11.8, 15.807564, 12.0, 16.007565, 12.0, 16.307564);
        shape.lineTo(12.0, 17.807564);
        shape.curveTo(12.0, 18.107563, 11.8, 18.307564, 11.5, 18.307564);
        shape.closePath();
        shape.moveTo(7.499998, 18.407564);
        shape.lineTo(6.0, 18.407564);
        shape.curveTo(5.7, 18.407564, 5.5, 18.207563, 5.5, 17.907564);
        shape.lineTo(5.5, 16.407564);
        shape.curveTo(5.5, 16.107565, 5.7, 15.907564, 6.0, 15.907564);
        shape.lineTo(7.5, 15.907564);
        shape.curveTo(7.8, 15.907564, 8.0, 16.107565, 8.0, 16.407564);
        shape.lineTo(8.0, 17.907564);
        shape.curveTo(8.0, 18.207563, 7.8, 18.407564, 7.5, 18.407564);
        shape.closePath();
        // Upper row, spanning y about 11.2 to 13.8: five closed squares with left sides at x 21.5,
        // 17.5, 13.5, 9.5 and 5.5, drawn right to left.
        shape.moveTo(23.499998, 13.707564);
        shape.lineTo(22.0, 13.707564);
        shape.curveTo(21.7, 13.707564, 21.5, 13.507565, 21.5, 13.207564);
        shape.lineTo(21.5, 11.707564);
        shape.curveTo(21.5, 11.407564, 21.7, 11.207564, 22.0, 11.207564);
        shape.lineTo(23.5, 11.207564);
        shape.curveTo(23.8, 11.207564, 24.0, 11.407564, 24.0, 11.707564);
        shape.lineTo(24.0, 13.207564);
        shape.curveTo(24.0, 13.507565, 23.8, 13.707564, 23.5, 13.707564);
        shape.closePath();
        shape.moveTo(19.499998, 13.807565);
        shape.lineTo(18.0, 13.807565);
        shape.curveTo(17.7, 13.807565, 17.5, 13.607565, 17.5, 13.307565);
        shape.lineTo(17.5, 11.807565);
        shape.curveTo(17.5, 11.507565, 17.7, 11.307565, 18.0, 11.307565);
        shape.lineTo(19.5, 11.307565);
        shape.curveTo(19.8, 11.307565, 20.0, 11.507565, 20.0, 11.807565);
        shape.lineTo(20.0, 13.307565);
        shape.curveTo(20.0, 13.607565, 19.8, 13.807565, 19.5, 13.807565);
        shape.closePath();
        shape.moveTo(15.499998, 13.807565);
        shape.lineTo(14.0, 13.807565);
        shape.curveTo(13.7, 13.807565, 13.5, 13.607565, 13.5, 13.307565);
        shape.lineTo(13.5, 11.807565);
        shape.curveTo(13.5, 11.507565, 13.7, 11.307565, 14.0, 11.307565);
        shape.lineTo(15.5, 11.307565);
        shape.curveTo(15.8, 11.307565, 16.0, 11.507565, 16.0, 11.807565);
        shape.lineTo(16.0, 13.307565);
        shape.curveTo(15.9, 13.607565, 15.7, 13.807565, 15.5, 13.807565);
        shape.closePath();
        shape.moveTo(11.499998, 13.707564);
        shape.lineTo(10.0, 13.707564);
        shape.curveTo(9.7, 13.707563, 9.5, 13.507563, 9.5, 13.207563);
        shape.lineTo(9.5, 11.707563);
        shape.curveTo(9.5, 11.407563, 9.7, 11.207563, 10.0, 11.207563);
        shape.lineTo(11.5, 11.207563);
        shape.curveTo(11.8, 11.207563, 12.0, 11.407563, 12.0, 11.707563);
        shape.lineTo(12.0, 13.207563);
        shape.curveTo(12.0, 13.507564, 11.8, 13.707563, 11.5, 13.707563);
        shape.closePath();
        shape.moveTo(7.499998, 13.807565);
        shape.lineTo(6.0, 13.807565);
        shape.curveTo(5.7, 13.807565, 5.5, 13.607565, 5.5, 13.307565);
        shape.lineTo(5.5, 11.807565);
        shape.curveTo(5.5, 11.507565, 5.7, 11.307565, 6.0, 11.307565);
        shape.lineTo(7.5, 11.307565);
        shape.curveTo(7.8, 11.307565, 8.0, 11.507565, 8.0, 11.807565);
        shape.lineTo(8.0, 13.307565);
        shape.curveTo(8.0, 13.607565, 7.8, 13.807565, 7.5, 13.807565);
        shape.closePath();
        // Bottom-right corner mark, mirroring the first: it runs down 6 units to (29.5, 29.3),
        // then left 6 units.
        shape.moveTo(29.499998, 23.307564);
        shape.lineTo(29.500048, 29.307514);
        shape.lineTo(23.500048, 29.307514);

        g2.setPaint(paint);
        // Miter joins give sharp corners where straight segments meet in the frame. With a limit
        // of 10, any miter longer than 10 times the stroke width is cut back to a bevel.
        g2.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10));
        g2.draw(shape);
    }

}
