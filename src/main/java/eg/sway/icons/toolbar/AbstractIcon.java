/*
 * Base for toolbar icons whose outline is drawn in subclass units and scaled to a requested pixel
 * height. The constructor derives the scale and pixel width from the subclass's real-size getters.
 * paintIcon renders the outline once into a cached image and redraws it only when the component's
 * foreground colour changes.
 */
package eg.sway.icons.toolbar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

abstract public class AbstractIcon implements Icon
{
	private int height;
	private int width;
	private double scale;
	private int colorRgb;
	private float strokeWidth;
	private BufferedImage image;
	
	public AbstractIcon()
	{
		this(30, 1.0f);
	}
	
	/**
	 * The real-size getters run here, before any subclass field is set, so they must return values
	 * that need no subclass state.
	 */
	public AbstractIcon(int pHeight, float pStrokeWidth)
	{
		height = pHeight;
		strokeWidth = pStrokeWidth;
		
		// Example with the defaults and a 30 by 30 shape with stroke 1: scale = 27 / 29, about
		// 0.931, and width = ceil(29 × 27 / 29 + 1) + 1 = 29.
		scale = ((double) height - strokeWidth - 2) / (getRealHeight() - getRealStrokeWidth());
		width = (int) Math.ceil((getRealWidth() - getRealStrokeWidth()) * scale + strokeWidth) + 1;
		colorRgb = -1;
	}
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Color color = c.getForeground();
		if (color.getRGB() != colorRgb || image == null)
		{
			colorRgb = color.getRGB();
			image = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = image.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.scale(scale, scale);
			paint(g2d, color, strokeWidth);
			g2d.dispose();
		}
		g.drawImage(image, x, y, null);
	}

	@Override
	public int getIconWidth()
	{
		return width;
	}

	@Override
	public int getIconHeight()
	{
		return height;
	}

	protected abstract double getRealWidth();
	protected abstract double getRealHeight();
	protected abstract double getRealStrokeWidth();
	protected abstract void paint(Graphics2D g, Color color, float strokeWidth);
}
