/*
 * Renders a square logo from fixed vector paths into an off-screen ARGB image the first time
 * paintIcon runs, then copies that image on every later call. paintIcon owns the cache and the
 * sizing: it turns on anti-aliasing, scales by size/378 and hands the image's graphics to the
 * static paint method. paint adds its own fixed transform so the 0..100 path coordinates cover 378
 * pixels. The shapes are filled in sequence on one Graphics2D, so each lies over the ones before
 * it and reuses whatever paint was set last.
 */
package eco2.face.greengas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

import javax.swing.Icon;

/**
 * Square GreenGas logo icon drawn from vector paths and cached as an image.
 */
public class GGlogoIcon implements Icon
{

    /**
     * Width and height in pixels; only the constructors set it, which keeps the cached image the
     * right size.
     */
    private int size;
    /**
     * Null until the first paintIcon call, then reused for the life of the icon.
     */
    private BufferedImage image;

    public GGlogoIcon()
    {
	// 378 equals the base size, so the scale applied in paintIcon is exactly 1.
	this(378);
    }

    public GGlogoIcon(int size)
    {
	// No check is made here; a zero or negative size only fails later, when the BufferedImage
	// constructor in paintIcon throws IllegalArgumentException.
	this.size = size;
    }

    @Override
    public int getIconHeight()
    {
	return size;
    }

    @Override
    public int getIconWidth()
    {
	return size;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
	// The image is built once per instance, and the Component argument is never read, so the
	// result does not depend on where the icon is shown.
	if (image == null)
	{
	    image = new BufferedImage(getIconWidth(), getIconHeight(),
		    BufferedImage.TYPE_INT_ARGB);
	    // Example: size 48 gives 48/378 ≈ 0.127, shrinking the 378-pixel drawing to 48 pixels;
	    // size 756 gives 2.0.
	    double coef = size / 378.0d;
	    Graphics2D g2d = image.createGraphics();
	    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		    RenderingHints.VALUE_ANTIALIAS_ON);
	    // The scale has to be in place before paint runs, because paint multiplies its own
	    // transform onto the current one instead of replacing it.
	    g2d.scale(coef, coef);
	    paint(g2d);
	    g2d.dispose();
	}
	// A null observer is enough because a BufferedImage is fully available at once.
	g.drawImage(image, x, y, null);
    }

    /* Draws the logo shapes at the base size of 378 pixels. */
    private static void paint(Graphics2D g)
    {
	GeneralPath shape = null;
	float origAlpha = 1.0f;
	LinkedList<AffineTransform> transformations = new LinkedList<AffineTransform>();

	// Saves the incoming transform, which carries the size scale, so it can be put back after
	// drawing.
	transformations.push(g.getTransform());
	// 100 × 3.779528 ≈ 377.95, so a 100-unit shape spans just under the 378-pixel base before the
	// size scale applies.
	g.transform(new AffineTransform(3.779528f, 0.0f, 0.0f, 3.779528f, 0.0f,
		-1.4417755E-5f));

	// Background: a 100 × 100 square with corners rounded by cubic curves of radius about 13.23
	// units, filled first so everything else lies on top.
	shape = new GeneralPath();
	shape.moveTo(13.229841F, 0.0F);
	shape.lineTo(86.77016F, 0.0F);
	shape
		.curveTo(94.099495F, 0.0F, 100.0F, 5.90051F, 100.0F, 13.22984F);
	shape.lineTo(100.0F, 86.77016F);
	shape.curveTo(100.0F, 94.09949F, 94.099495F, 100.0F,
		86.77016F, 100.0F);
	shape.lineTo(13.229841F, 100.0F);
	shape.curveTo(5.9005094F, 100.0F, 0.0F, 94.09949F, 0.0F,
		86.77016F);
	shape.lineTo(0.0F, 13.22984F);
	shape.curveTo(0.0F, 5.90051F, 5.9005094F, 0.0F,
		13.229841F, 0.0F);
	shape.closePath();
	g.setPaint(new Color(0x253551));
	g.fill(shape);

	shape = new GeneralPath();
	shape.moveTo(9.563803F, 78.94632F);
	shape.lineTo(9.563803F, 54.54271F);
	shape.lineTo(13.914689F, 54.54271F);
	shape.lineTo(30.749779F, 73.70271F);
	shape.lineTo(30.749779F, 54.542713F);
	shape.lineTo(34.816437F, 54.542713F);
	shape.lineTo(34.816437F, 78.94632F);
	shape.lineTo(30.46555F, 78.94632F);
	shape.lineTo(13.630461F, 59.76968F);
	shape.lineTo(13.630461F, 78.94632F);
	shape.closePath();
	g.setPaint(new Color(0x3691bf));
	g.fill(shape);

	shape = new GeneralPath();
	shape.moveTo(39.795902F, 78.67604F);
	shape.lineTo(39.795902F, 54.272438F);
	shape.lineTo(62.799847F, 54.272438F);
	shape.lineTo(62.799847F, 57.781578F);
	shape.lineTo(44.55237F, 57.83878F);
	shape.lineTo(44.55237F, 64.68369F);
	shape.lineTo(61.028267F, 64.626495F);
	shape.lineTo(61.028267F, 67.48966F);
	shape.lineTo(44.55237F, 67.54686F);
	shape.lineTo(44.55237F, 74.88082F);
	shape.lineTo(63.199944F, 74.82362F);
	shape.lineTo(63.199944F, 78.67603F);
	shape.closePath();
	// No setPaint comes before this fill, so the polygon reuses the 0x3691bf paint set for the
	// previous shape.
	g.fill(shape);

	// The path is left open; fill closes it implicitly, giving a thin slanted band about 2.09
	// units tall.
	shape = new GeneralPath();
	shape.moveTo(4.5730405F, 48.96991F);
	shape.lineTo(50.612377F, 48.96991F);
	shape.lineTo(52.70092F, 46.88137F);
	shape.lineTo(6.68334F, 46.88137F);
	shape.lineTo(4.5730405F, 48.96991F);
	g.setPaint(new Color(0x35599a));
	g.fill(shape);

	// A closed outline of cubic curves with a straight step; with no new setPaint it is filled in
	// 0x35599a, the colour set for the band.
	shape = new GeneralPath();
	shape.moveTo(84.3159F, 31.98212F);
	shape.lineTo(69.48791F, 31.98212F);
	shape.lineTo(69.48791F, 26.10219F);
	shape.lineTo(91.003105F, 26.10219F);
	shape
		.curveTo(91.003105F, 26.10219F, 91.72859F, 30.24326F, 89.53313F,
			34.78846F);
	shape.curveTo(87.337654F, 39.33365F, 83.92046F,
		41.73746F, 80.84686F, 43.341072F);
	shape.curveTo(73.49695F, 46.1474F, 69.087F, 46.08058F,
		63.47434F, 44.27652F);
	shape.curveTo(59.33166F, 42.60608F, 54.654446F,
		39.39885F, 52.51629F, 34.85527F);
	shape.curveTo(50.37813F, 30.31169F, 50.779037F,
		24.2313F, 52.649925F, 20.48953F);
	shape.curveTo(54.854897F, 16.41367F, 57.910915F,
		13.13056F, 62.806168F, 11.06828F);
	shape.curveTo(66.83058F, 9.37287F, 73.22541F, 9.15503F,
		76.97145F, 10.06602F);
	shape.curveTo(80.71749F, 10.97701F, 84.72227F,
		13.47371F, 86.72679F, 15.54504F);
	shape.curveTo(87.66224F, 16.88139F, 88.864944F,
		18.08411F, 88.864944F, 18.08411F);
	shape.lineTo(83.65319F, 21.09089F);
	shape.curveTo(83.65319F, 21.09089F, 82.787254F,
		19.12084F, 78.44144F, 17.01503F);
	shape.curveTo(74.09561F, 14.90922F, 68.560074F,
		14.96019F, 66.28067F, 15.67868F);
	shape.curveTo(63.186787F, 16.6539F, 59.7281F, 19.36257F,
		58.12895F, 22.22678F);
	shape.curveTo(56.52659F, 25.09674F, 56.658966F,
		28.64125F, 57.32714F, 30.7794F);
	shape.curveTo(58.12895F, 33.51892F, 60.267105F,
		35.32299F, 62.405262F, 37.32751F);
	shape.curveTo(64.54342F, 39.33203F, 68.477425F,
		39.629883F, 70.6238F, 39.73293F);
	shape.curveTo(72.83029F, 39.83888F, 77.23872F,
		38.93113F, 79.51051F, 37.46115F);
	shape.curveTo(82.68111F, 35.6306F, 84.3159F, 31.98212F,
		84.3159F, 31.98212F);
	shape.closePath();
	g.fill(shape);

	// Repeats the previous outline's point pattern shifted roughly 43.7 units left (84.3159
	// becomes 40.6724, for example), filled in 0x8baf3f.
	shape = new GeneralPath();
	shape.moveTo(40.672413F, 31.84627F);
	shape.lineTo(25.79151F, 31.84627F);
	shape.lineTo(25.79151F, 25.96634F);
	shape.lineTo(47.30671F, 25.96634F);
	shape.curveTo(47.30671F, 25.96634F, 48.032196F,
		30.107409F, 45.836727F, 34.65261F);
	shape.curveTo(43.64126F, 39.1978F, 40.224068F,
		41.601612F, 37.150467F, 43.205223F);
	shape.curveTo(29.800556F, 46.011555F, 25.39061F,
		45.944733F, 19.777948F, 44.140675F);
	shape.curveTo(15.635267F, 42.47023F, 10.95805F, 39.263F,
		8.819894F, 34.71942F);
	shape.curveTo(6.681738F, 30.17584F, 7.0826426F,
		24.09545F, 8.953529F, 20.35368F);
	shape.curveTo(11.158502F, 16.27782F, 14.214519F,
		12.99471F, 19.109772F, 10.93243F);
	shape.curveTo(23.134186F, 9.23702F, 29.529016F,
		9.01918F, 33.275055F, 9.93017F);
	shape.curveTo(37.021095F, 10.84116F, 41.02587F,
		13.33786F, 43.03039F, 15.40919F);
	shape.curveTo(43.965836F, 16.74554F, 45.16855F,
		17.94826F, 45.16855F, 17.94826F);
	shape.lineTo(39.956795F, 20.95504F);
	shape.curveTo(39.956795F, 20.95504F, 39.090862F,
		18.98499F, 34.745037F, 16.87918F);
	shape.curveTo(30.399216F, 14.773371F, 24.863676F,
		14.824341F, 22.584274F, 15.542831F);
	shape.curveTo(19.490389F, 16.518051F, 16.031704F,
		19.22672F, 14.432553F, 22.09093F);
	shape.curveTo(12.830194F, 24.960892F, 12.962571F,
		28.505402F, 13.630745F, 30.64355F);
	shape.curveTo(14.432553F, 33.38307F, 16.57071F,
		35.18714F, 18.708866F, 37.19166F);
	shape.curveTo(20.847023F, 39.196182F, 24.781027F,
		39.494034F, 26.927402F, 39.59708F);
	shape.curveTo(29.133888F, 39.70303F, 33.542324F,
		38.79528F, 35.814114F, 37.325302F);
	shape.curveTo(39.355686F, 35.432053F, 40.67241F,
		31.846272F, 40.67241F, 31.846272F);
	shape.closePath();
	g.setPaint(new Color(0x8baf3f));
	g.fill(shape);

	// Continues the band from 50.59 to 96.45 units, sharing the vertex 52.70092, 46.88137 with the
	// first band, and takes the 0x8baf3f paint still in effect.
	shape = new GeneralPath();
	shape.moveTo(50.590622F, 48.96991F);
	shape.lineTo(94.36452F, 48.96991F);
	shape.lineTo(96.453064F, 46.88137F);
	shape.lineTo(52.70092F, 46.88137F);
	shape.lineTo(50.590622F, 48.96991F);
	g.fill(shape);

	// Circle centred near 73.07, 67.25 with radius about 12.83, built from cubic arcs; it is
	// stroked, not filled, so only its ring appears.
	shape = new GeneralPath();
	shape.moveTo(85.89593F, 67.25021F);
	shape
		.curveTo(85.89593F, 74.33638F, 80.15146F, 80.08085F, 73.06529F,
			80.08085F);
	shape.curveTo(69.6624F, 80.08085F, 66.39887F,
		78.72906F, 63.99266F, 76.322845F);
	shape.curveTo(61.58645F, 73.91663F, 60.234653F,
		70.65311F, 60.234653F, 67.25021F);
	shape.curveTo(60.234653F, 63.847317F, 61.58645F,
		60.583794F, 63.99266F, 58.177586F);
	shape.curveTo(66.39887F, 55.771374F, 69.6624F,
		54.41958F, 73.06529F, 54.41958F);
	shape.curveTo(80.15146F, 54.41958F, 85.89593F,
		60.16405F, 85.89593F, 67.25021F);
	shape.closePath();
	g.setPaint(new Color(0x3691bf));
	// The 1.3-unit stroke becomes about 4.9 pixels at the base size (1.3 × 3.78); with round joins
	// the miter limit of 4 has no effect.
	g.setStroke(new BasicStroke(1.3f, BasicStroke.CAP_ROUND,
		BasicStroke.JOIN_ROUND, 4.0f));
	g.draw(shape);

	// Only the transform is restored; the last paint and stroke stay set on the graphics, which
	// paintIcon disposes right after.
	g.setTransform(transformations.pop());
    }
}
