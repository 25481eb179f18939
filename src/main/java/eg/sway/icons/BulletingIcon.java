/*
 * Supplies six shared 13-pixel Swing icons, four chevrons (one per direction) plus a hollow and a
 * filled circle, all drawn with a 3-unit stroke on a 16-unit grid. Each static getter creates its
 * icon on the first call as an anonymous subclass whose paint hook calls one private shape
 * routine, then returns that same instance afterwards. paintIcon renders the shape into a cached
 * ARGB image in the calling component's foreground colour and redraws only when that colour
 * changes. As a result, one icon shown on components with different foregrounds is re-rendered
 * whenever the colour alternates.
 */
package eg.sway.icons;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

public abstract class BulletingIcon implements Icon
{
	private static BulletingIcon northIcon = null;
	private static BulletingIcon southIcon = null;
	private static BulletingIcon eastIcon = null;
	private static BulletingIcon westIcon = null;
	private static BulletingIcon dotEmptyIcon = null;
	private static BulletingIcon dotFilledIcon = null;
	private final int size = 13;
	/**
	 * Holds the last foreground RGB that was rendered; it starts at 0, but the null image still
	 * forces the first render.
	 */
	private int rgb = 0;
	private BufferedImage image = null;

	/**
	 * The constructor is private, so the only subclasses are the anonymous ones created by the
	 * getters below.
	 */
	private BulletingIcon()
	{
		
	}
	
	@Override
	public int getIconWidth()
	{
		return size;
	}

	@Override
	public int getIconHeight()
	{
		return size;
	}

	public static Icon getNorthArrowIcon()
	{
		// The instance is created once and kept in the static field, so every caller shares it and
		// its image cache.
		if (northIcon == null)
		{
			northIcon = new BulletingIcon()
			{
				void paint(Graphics2D g)
				{
					paintNorth(g);
				}
			};
		}
		return northIcon;
	}

	public static BulletingIcon getSouthIcon()
	{
		if (southIcon == null)
		{
			southIcon = new BulletingIcon()
			{
				void paint(Graphics2D g)
				{
					paintSouth(g);
				}
			};
		}
		return southIcon;
	}

	public static BulletingIcon getEastIcon()
	{
		if (eastIcon == null)
		{
			eastIcon = new BulletingIcon()
			{
				void paint(Graphics2D g)
				{
					paintEast(g);
				}
			};
		}
		return eastIcon;
	}

	public static BulletingIcon getWestIcon()
	{
		if (westIcon == null)
		{
			westIcon = new BulletingIcon()
			{
				void paint(Graphics2D g)
				{
					paintWest(g);
				}
			};
		}
		return westIcon;
	}

	public static BulletingIcon getDotEmptyIcon()
	{
		if (dotEmptyIcon == null)
		{
			dotEmptyIcon = new BulletingIcon()
			{
				void paint(Graphics2D g)
				{
					paintDotEmpty(g);
				}
			};
		}
		return dotEmptyIcon;
	}

	public static BulletingIcon getDotFilledIcon()
	{
		if (dotFilledIcon == null)
		{
			dotFilledIcon = new BulletingIcon()
			{
				void paint(Graphics2D g)
				{
					paintDotFilled(g);
				}
			};
		}
		return dotFilledIcon;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// A changed foreground drops the cached image, so the block below redraws it in the new
		// colour.
		if (rgb != c.getForeground().getRGB())
		{
			rgb = c.getForeground().getRGB();
			image = null;
		}
		if (image == null)
		{
			image = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			// Shapes use a 16-unit grid, and 13 / 16.0 = 0.8125, so grid point 16 lands on pixel
			// 13 and the 3-unit stroke becomes about 2.4 pixels.
			double coef = size / 16.0;
			Graphics2D g2d = image.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.scale(coef, coef);
			g2d.setPaint(c.getForeground());
			paint(g2d);
			g2d.dispose();
		}
		g.drawImage(image, x, y, null);
	}

	/**
	 * The hook receives a graphics object that is already scaled, antialiased and set to the
	 * foreground colour.
	 */
	abstract void paint(Graphics2D g);

	/**
	 * Draws a chevron with its apex at (8, 5) and arms ending at y 12; the other three arrows use
	 * the same points rotated.
	 */
	private static void paintNorth(Graphics2D g)
	{
		GeneralPath shape = new GeneralPath();
		shape.moveTo(2.0, 12.0);
		shape.lineTo(8.0, 5.0);
		shape.lineTo(14.0, 12.0);
		g.setStroke(new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4.0f));
		g.draw(shape);
	}

	private static void paintWest(Graphics2D g)
	{
		GeneralPath shape = new GeneralPath();
		shape.moveTo(12.0, 2.0);
		shape.lineTo(5.0, 8.0);
		shape.lineTo(12.0, 14.0);
		g.setStroke(new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4.0f));
		g.draw(shape);
	}

	private static void paintSouth(Graphics2D g)
	{
		GeneralPath shape = new GeneralPath();
		shape.moveTo(2.0, 4.0);
		shape.lineTo(8.0, 11.0);
		shape.lineTo(14.0, 4.0);
		g.setStroke(new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4.0f));
		g.draw(shape);
	}

	private static void paintEast(Graphics2D g)
	{
		GeneralPath shape = new GeneralPath();
		shape.moveTo(4.0, 2.0);
		shape.lineTo(11.0, 8.0);
		shape.lineTo(4.0, 14.0);
		g.setStroke(new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4.0f));
		g.draw(shape);
	}

	/**
	 * Draws a circle of diameter 12 at (2, 2); the 3-unit stroke spreads 1.5 on each side, so it
	 * covers 0.5 to 15.5 on the grid.
	 */
	private static void paintDotEmpty(Graphics2D g)
	{
		Shape shape = new Ellipse2D.Double(2.0, 2.0, 12.0, 12.0);
		g.setStroke(new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 4.0f));
		g.draw(shape);
	}

	/**
	 * Filling and then stroking the same outline keeps the filled dot the same outer size as the
	 * empty one.
	 */
	private static void paintDotFilled(Graphics2D g)
	{
		Shape shape = new Ellipse2D.Double(2.0, 2.0, 12.0, 12.0);
		g.fill(shape);
		g.setStroke(new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 4.0f));
		g.draw(shape);
	}
}
