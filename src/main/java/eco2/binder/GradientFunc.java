package eco2.binder;

import eco2.MainProgram;
import eco2.SwayManager;

import eg.components.GradientPanel;
import eg.plaf.subway.SwayLookAndFeel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * Colours the faces' gradient panels from the current colour scheme and joins the colour scheme
 * choice of the preferences (comboBox.prefColor): the chosen scheme is applied, stored under
 * "colorScheme" and applied again at the next start.
 */
public class GradientFunc {
	/**
	 * Key in the configuration settings; the stored value is the enum constant's name, which
	 * valueOf reads back at the next start.
	 */
	private static final String CFG_KEY = "colorScheme";

	// English names of SwayManager.ColorScheme, in its order
	private static final String[] SCHEME_NAMES = { "Violet", "Blue", "Dark blue", "Steel blue", "Red", "Green", "Gray",
			"White", "Yellow", "Custom" };

	private final List<GradientPanel> panels = new ArrayList<GradientPanel>();
	/**
	 * Index-parallel to the combo model built in bind: combo index i is schemes.get(i).
	 */
	private final List<SwayManager.ColorScheme> schemes = new ArrayList<SwayManager.ColorScheme>();
	private MainProgram mp;
	private SwayManager.ColorScheme current;

	public GradientFunc() {
	}

	/** The panel takes the scheme's colours when bind runs and on every scheme change. */
	public void addPanel(GradientPanel pPanel) {
		if (pPanel != null && !panels.contains(pPanel)) {
			panels.add(pPanel);
		}
	}

	/** For panels made after bind (lazily built dialogs): added and coloured at once. */
	public void addPanelAndSetColor(GradientPanel pPanel) {
		addPanel(pPanel);
		if (pPanel != null) {
			setColor(pPanel);
		}
	}

	public void bind(MainProgram pMp) {
		mp = pMp;
		current = mp.softConst.defaultColorScheme;

		// a brand's scheme map replaces themes; the custom scheme only exists through such a map
		for (SwayManager.ColorScheme s : SwayManager.ColorScheme.values()) {
			if (s != SwayManager.ColorScheme.SCHEME_CUSTOM
					|| (mp.softConst.schemeMap != null && mp.softConst.schemeMap.containsKey(s))) {
				schemes.add(s);
			}
		}

		SwayManager.ColorScheme stored = null;
		try {
			// valueOf throws on a null value as well as on an unknown name, so both fall back to
			// the brand's default.
			stored = SwayManager.ColorScheme.valueOf(mp.configSettings.getValue(CFG_KEY));
		} catch (RuntimeException e) {
			// none stored (or the key is unknown): the brand's default
		}
		// A stored custom scheme is ignored when the brand has no scheme map, because it is not in
		// schemes.
		if (stored != null && stored != current && schemes.contains(stored)) {
			current = stored;
			mp.swayManager.setColorScheme(current);
		}
		setColors();

		final JComboBox combo = mp.ctrl.comboBox.prefColor;
		if (combo != null) {
			DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
			for (SwayManager.ColorScheme s : schemes) {
				model.addElement(mp.lang.getValue("prefColor." + s.name() + ".value", SCHEME_NAMES[s.ordinal()]));
			}
			combo.setModel(model);
			// Selected before the listener is added, so the initial selection neither saves nor
			// reapplies anything. If current is not in schemes, this gets index -1 and the box
			// shows no selection.
			combo.setSelectedIndex(schemes.indexOf(current));
			combo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					int idx = combo.getSelectedIndex();
					// Index -1 happens while the selection is cleared; reselecting the current
					// scheme does nothing.
					if (idx < 0 || schemes.get(idx) == current) {
						return;
					}
					current = schemes.get(idx);
					mp.configSettings.setValue(CFG_KEY, current.name());
					mp.configSettings.saveLater();
					// after the combo's own event handling, as the whole tree gets a new UI
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							mp.swayManager.setColorScheme(current);
							setColors();
						}
					});
				}
			});
		}
	}

	private void setColors() {
		for (GradientPanel p : panels) {
			setColor(p);
		}
	}

	/**
	 * Container colour to window colour; a panel with its gradient off paints its background, the
	 * container colour.
	 */
	private void setColor(GradientPanel pPanel) {
		// The background is set as well, so a panel with its gradient off matches the gradient's
		// start colour.
		pPanel.setBackground(SwayLookAndFeel.getPrimaryContainer());
		pPanel.setBeginColor(SwayLookAndFeel.getPrimaryContainer());
		pPanel.setEndColor(SwayLookAndFeel.getSecondaryWindow());
	}
}
