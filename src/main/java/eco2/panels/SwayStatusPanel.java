package eco2.panels;

import eco2.InterfaceConnectionStatus;
import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.plaf.subway.SwayColor;
import eg.plaf.subway.SwayColor.SwayColorId;
import eg.protocol.ConnectManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Connection indicator of the menu bar: a lamp in the colour of the link state and the text the
 * binder gives (port name or state). The text changes at run time, so the label has no name.
 */
public class SwayStatusPanel extends JLabel implements InterfaceControls, InterfaceConnectionStatus {

	/**
	 * Starts disconnected, so the lamp is drawn in the inactive colour until the first
	 * setConnectionStatus call.
	 */
	private int state = ConnectManager.DISCONNECTED;

	public SwayStatusPanel() {
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		ctrl.iface.connectionStatusMenu = this;
	}

	/**
	 * pState is ConnectManager.getState(): 0 disconnected, 1 connected, 2 connecting.
	 */
	@Override
	public void setConnectionStatus(int pState, String pText) {
		// The state is stored before the repaint because LampIcon reads it only at paint time. Any
		// value other than CONNECTED or CONNECTING paints the inactive colour.
		state = pState;
		setText(pText);
		repaint();
	}

	private void initComponents() {
		setIcon(new LampIcon());
		setIconTextGap(5);
		setHorizontalAlignment(SwingConstants.LEFT);
		setMinimumSize(new Dimension(120, 18));
		setPreferredSize(new Dimension(160, 18));
	}

	/** A round lamp; the colour is taken from the theme at paint time. */
	private class LampIcon implements Icon {

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color color;
			switch (state) {
			case ConnectManager.CONNECTED:
				color = SwayColor.getSwayColor(SwayColorId.ActiveForeground);
				break;
			case ConnectManager.CONNECTING:
				color = SwayColor.getSwayColor(SwayColorId.ControlYellow);
				break;
			default:
				color = SwayColor.getSwayColor(SwayColorId.InactiveControl);
				break;
			}
			// Paints on a copy so the antialias hint and colour do not carry over into the label's
			// text painting. The copy is disposed at the end.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(color);
			// Width and height minus one keep the outline inside the 12 x 12 icon: the oval spans
			// x..x+11.
			g2.fillOval(x, y, getIconWidth() - 1, getIconHeight() - 1);
			g2.setColor(color.darker());
			g2.drawOval(x, y, getIconWidth() - 1, getIconHeight() - 1);
			g2.dispose();
		}

		@Override
		public int getIconWidth() {
			return 12;
		}

		@Override
		public int getIconHeight() {
			return 12;
		}
	}
}
