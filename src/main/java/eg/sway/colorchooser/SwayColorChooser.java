package eg.sway.colorchooser;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.UIManager;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * A modal colour dialog showing only the RGB panel.
 */
public class SwayColorChooser {

	/**
	 * Returns the chosen colour, or null when the dialog is cancelled or closed.
	 */
	public static Color showRGBColorChooser(Component pParent, String pTitle, Color pInitial) {
		// A null initial colour opens on white.
		final JColorChooser cc = new JColorChooser(pInitial != null ? pInitial : Color.WHITE);
		// The RGB panel is found by its localised name; if no name matches, every panel stays.
		String rgb = UIManager.getString("ColorChooser.rgbNameText", cc.getLocale());
		AbstractColorChooserPanel[] panels = cc.getChooserPanels();
		for (AbstractColorChooserPanel p : panels) {
			if (p.getDisplayName().equals(rgb)) {
				cc.setChooserPanels(new AbstractColorChooserPanel[] { p });
			}
		}
		// An array lets the OK listener set the result. Cancel has no listener, so it leaves null.
		final Color[] result = { null };
		JDialog d = JColorChooser.createDialog(pParent, pTitle, true, cc,
				e -> result[0] = cc.getColor(), null);
		// The dialog is modal, so this blocks until it closes.
		d.setVisible(true);
		d.dispose();
		return result[0];
	}
}
