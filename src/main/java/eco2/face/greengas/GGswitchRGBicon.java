/*
 * Renders a square icon in one caller-chosen colour into an ARGB image on the first paintIcon call
 * and reuses that image afterwards. paintIcon scales by size/66 and calls the static paint method,
 * which builds every outline as a subpath of one GeneralPath and fills it once. Because that path
 * uses the default non-zero winding rule, the direction in which each subpath is traced decides
 * whether it adds area or cuts a hole.
 */
package eco2.face.greengas;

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
 * Square switch icon drawn in a single given color and cached as an image.
 */
public class GGswitchRGBicon implements Icon
{

    /**
     * Edge length in pixels, fixed at construction.
     */
    private int size;
    /**
     * Read only when the image is first built, so showing another colour needs a new instance.
     */
    private Color color;
    private BufferedImage image;

    public GGswitchRGBicon()
    {
	// 66 is the base size, so the default icon draws at scale 1 in black.
	this(66, Color.BLACK);
    }

    public GGswitchRGBicon(int size, Color color)
    {
	this.size = size;
	this.color = color;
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
	// The first call builds the image; later calls only copy it, and the Component is never read.
	if (image == null)
	{
	    image = new BufferedImage(getIconWidth(), getIconHeight(),
		    BufferedImage.TYPE_INT_ARGB);
	    // Example: size 33 gives 0.5, halving every coordinate; size 132 gives 2.0.
	    double coef = size / 66.0d;
	    Graphics2D g2d = image.createGraphics();
	    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		    RenderingHints.VALUE_ANTIALIAS_ON);
	    g2d.scale(coef, coef);
	    paint(g2d, color);
	    g2d.dispose();
	}
	// A null observer is enough because a BufferedImage is fully available at once.
	g.drawImage(image, x, y, null);
    }

    /* Fills the icon outline at the base size of 66 pixels with the given color. */
    private static void paint(Graphics2D g, Color color)
    {
	GeneralPath shape = null;
	float origAlpha = 1.0f;
	LinkedList<AffineTransform> transformations = new LinkedList<AffineTransform>();

	// Outer square traced top-left, bottom-left, bottom-right, top-right, which runs
	// counter-clockwise on screen.
	shape = new GeneralPath();
	shape.moveTo(0.0f, 0.0f);
	shape.lineTo(0.0f, 66.0F);
	shape.lineTo(66.0F, 66.0F);
	shape.lineTo(66.0F, 0.0F);
	shape.lineTo(0.0f, 0.0f);
	shape.closePath();
	// Circle of radius about 32.84 around 33, 33, traced clockwise, opposite to the square, so
	// inside it the windings cancel to zero; only the square's four corners stay filled.
	shape.moveTo(33.0f, 0.16210938f);
	shape
		.curveTo(51.117695f, 0.16210936f, 65.83789f, 14.882304f, 65.83789f,
			33.0f);
	shape.curveTo(65.83789f, 51.117695f, 51.117695f,
		65.83789f, 33.0f, 65.83789f);
	shape.curveTo(14.882304f, 65.83789f, 0.16210938f,
		51.117695f, 0.16210938f, 33.0f);
	shape.curveTo(0.16210932f, 14.882304f, 14.882304f,
		0.16210932f, 33.0f, 0.16210938f);
	shape.closePath();
	// Circle of radius about 29.84, traced counter-clockwise like the square, so its interior is
	// filled again; left transparent is a 3-unit ring between the circles, 3 pixels wide at the
	// default size.
	shape.moveTo(33.0f, 3.1621094f);
	shape.curveTo(16.503626f, 3.1621094f, 3.1621094f,
		16.503626f, 3.1621094f, 33.0f);
	shape
		.curveTo(3.1621094f, 49.496376f, 16.503626f, 62.83789f, 33.0f,
			62.83789f);
	shape.curveTo(49.496376f, 62.83789f, 62.83789f,
		49.496376f, 62.83789f, 33.0f);
	shape.curveTo(62.83789f, 16.503626f, 49.496376f,
		3.1621094f, 33.0f, 3.1621094f);
	shape.closePath();
	// The remaining closed subpaths form the inner figure; under the same rule each adds to or
	// cuts out of the filled disc according to its direction.
	shape.moveTo(22.464844f, 20.591797f);
	shape.curveTo(26.862564f, 20.561241f, 29.646612f,
		21.962215f, 31.298828f, 23.402344f);
	shape.curveTo(32.951042f, 24.84247f, 33.5f,
		26.361328f, 33.5f, 26.361328f);
	shape.lineTo(33.64258f, 26.769531f);
	shape.curveTo(35.4196f, 23.920135f, 38.516594f,
		21.383854f, 43.445312f, 21.34961f);
	shape.curveTo(51.98591f, 21.29027f, 53.908203f,
		26.71875f, 53.908203f, 26.71875f);
	shape.lineTo(50.89453f, 28.363281f);
	shape.curveTo(50.89453f, 28.363281f, 48.978428f,
		24.855469f, 43.554688f, 24.855469f);
	shape.curveTo(38.23939f, 24.855469f, 35.201115f,
		29.074993f, 35.335938f, 33.51172f);
	shape.curveTo(35.465828f, 37.786156f, 38.403717f,
		40.745117f, 43.335938f, 40.853516f);
	shape.curveTo(48.321392f, 40.963085f, 50.07451f,
		38.882034f, 51.00586f, 36.033203f);
	shape.lineTo(42.677734f, 36.033203f);
	shape.lineTo(42.677734f, 31.923828f);
	shape.lineTo(55.222656f, 31.923828f);
	shape.lineTo(55.222656f, 35.210938f);
	shape.curveTo(55.222656f, 35.210938f, 53.909107f,
		44.67345f, 43.828125f, 44.79883f);
	shape.curveTo(38.211926f, 44.868675f, 35.08971f,
		42.11279f, 33.41797f, 39.15625f);
	shape.curveTo(33.24261f, 39.478085f, 33.04867f,
		39.80518f, 32.83008f, 40.132812f);
	shape.curveTo(31.160748f, 42.63483f, 28.08917f,
		45.175213f, 22.861328f, 45.240234f);
	shape.curveTo(17.722845f, 45.304142f, 14.473797f,
		43.032764f, 12.59375f, 40.36328f);
	shape.curveTo(10.713703f, 37.6938f, 10.140527f,
		34.68454f, 10.091797f, 33.04297f);
	shape.curveTo(10.034829f, 31.123999f, 10.773868f,
		28.113892f, 12.701172f, 25.476562f);
	shape.curveTo(14.628476f, 22.839233f, 17.805838f,
		20.624166f, 22.464844f, 20.591797f);
	shape.closePath();
	shape.moveTo(22.47461f, 21.792969f);
	shape.curveTo(18.185675f, 21.822767f, 15.420815f,
		23.787666f, 13.669922f, 26.183594f);
	shape.curveTo(11.919029f, 28.579521f, 11.244906f,
		31.454754f, 11.291016f, 33.007812f);
	shape.curveTo(11.332368f, 34.400757f, 11.876928f,
		37.26189f, 13.574219f, 39.671875f);
	shape.curveTo(15.271509f, 42.08186f, 18.058973f,
		44.100548f, 22.845703f, 44.041016f);
	shape.curveTo(27.698841f, 43.98066f, 30.323942f,
		41.727142f, 31.832031f, 39.466797f);
	shape.curveTo(32.213123f, 38.895607f, 32.515568f,
		38.32897f, 32.757812f, 37.79883f);
	shape.curveTo(31.988295f, 35.981823f, 31.697346f,
		34.23893f, 31.666016f, 33.183594f);
	shape.curveTo(31.658657f, 32.935722f, 31.672579f,
		32.65756f, 31.697266f, 32.365234f);
	shape.lineTo(22.302734f, 32.365234f);
	shape.lineTo(22.302734f, 35.27539f);
	shape.lineTo(30.03125f, 35.27539f);
	shape.lineTo(30.857422f, 35.27539f);
	shape.lineTo(30.601562f, 36.060547f);
	shape.curveTo(30.114752f, 37.54962f, 29.380306f,
		38.91926f, 28.070312f, 39.878906f);
	shape.curveTo(26.76032f, 40.83855f, 24.925385f,
		41.35157f, 22.347656f, 41.29492f);
	shape.curveTo(19.764288f, 41.238144f, 17.63794f,
		40.42637f, 16.148438f, 39.023438f);
	shape.curveTo(14.658933f, 37.620506f, 13.830709f,
		35.643272f, 13.761719f, 33.373047f);
	shape.curveTo(13.618236f, 28.651323f, 16.947256f,
		24.09961f, 22.580078f, 24.09961f);
	shape.curveTo(25.42124f, 24.09961f, 27.399244f,
		25.028002f, 28.646484f, 25.972656f);
	shape.curveTo(29.601755f, 26.696177f, 29.820992f,
		27.148907f, 30.02539f, 27.46289f);
	shape.lineTo(32.13867f, 26.3125f);
	shape.curveTo(31.927742f, 25.883417f, 31.525314f,
		25.191828f, 30.509766f, 24.30664f);
	shape.curveTo(29.06514f, 23.047457f, 26.617487f,
		21.764189f, 22.47461f, 21.792969f);
	shape.closePath();
	shape.moveTo(22.580078f, 25.298828f);
	shape.curveTo(17.582306f, 25.298828f, 14.834775f,
		29.18421f, 14.960938f, 33.335938f);
	shape.curveTo(15.02184f, 35.340145f, 15.726411f,
		36.97842f, 16.970703f, 38.15039f);
	shape.curveTo(18.214994f, 39.32236f, 20.024197f,
		40.044083f, 22.373047f, 40.095703f);
	shape.curveTo(24.780775f, 40.14862f, 26.315556f,
		39.676247f, 27.361328f, 38.910156f);
	shape.curveTo(28.182713f, 38.308445f, 28.693083f,
		37.451454f, 29.107422f, 36.47461f);
	shape.lineTo(21.103516f, 36.47461f);
	shape.lineTo(21.103516f, 31.166016f);
	shape.lineTo(31.876953f, 31.166016f);
	shape.curveTo(32.1436f, 29.859941f, 32.6747f,
		28.352959f, 33.55078f, 26.908203f);
	shape.lineTo(29.68164f, 29.019531f);
	shape.lineTo(29.394531f, 28.492188f);
	shape.curveTo(29.394531f, 28.492186f, 28.989311f,
		27.73816f, 27.921875f, 26.929688f);
	shape.curveTo(26.854439f, 26.121216f, 25.162655f,
		25.298828f, 22.580078f, 25.298828f);
	shape.closePath();
	// One setPaint and one fill cover all subpaths, so the whole icon gets the single colour; the
	// caller's transform is left untouched.
	g.setPaint(color);
	g.fill(shape);
    }
}
