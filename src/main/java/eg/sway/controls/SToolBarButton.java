package eg.sway.controls;

import eg.plaf.subway.SwayColor;
import eg.plaf.subway.SwayColor.SwayColorId;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

/**
 * Flat tool bar button: icon above centred text, no border, not focusable. The rollover is
 * filled in the theme's rollover colour; a background set by the application is always filled.
 * The vector icons take the foreground colour.
 */
public class SToolBarButton extends JButton {

	private static final int ARC = 8;

	public SToolBarButton() {
		super();
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setBorderPainted(false);
		// paintComponent does its own rounded fill.
		setContentAreaFilled(false);
		setFocusable(false);
		setRolloverEnabled(true);
		setMargin(new Insets(2, 4, 2, 4));
	}

	@Override
	protected void paintComponent(Graphics g) {
		boolean roll = getModel().isRollover() || getModel().isPressed();
		// A UIResource background is the look and feel's default; one set by the application is
		// not, so it is always filled. Pressed counts as rollover.
		if (roll || !(getBackground() instanceof UIResource)) {
			// On a copy, so the antialiasing does not reach the text painted by super.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(roll ? SwayColor.getSwayColor(SwayColorId.SecondaryRolloverControl)
					: getBackground());
			// Filled before super paints, so the icon and text lie on top.
			g2.fillRoundRect(0, 0, getWidth(), getHeight(), ARC, ARC);
			g2.dispose();
		}
		super.paintComponent(g);
	}
}
