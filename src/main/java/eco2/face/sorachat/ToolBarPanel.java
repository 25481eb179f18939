package eco2.face.sorachat;

import eco2.controls.Controls;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * The tool bar of this face: the older tool bar without the wizard, OBD, emulators and TAP
 * windows (this face has none), with the load/save, diagrams, languages and preferences windows
 * that this face opens from here instead of from menus.
 */
public class ToolBarPanel extends eco2.panels.ToolBarPanel {

	public JButton loadSaveToolbarButton;
	public JButton diagramsToolbarButton;
	public JButton languagesToolbarButton;
	public JButton preferencesToolbarButton;

	public ToolBarPanel() {
		// The four buttons are removed before any are added, so the indexes used below count only
		// the remaining buttons.
		jToolBar1.remove(wizardToolbarButton);
		jToolBar1.remove(obdToolBarButton);
		jToolBar1.remove(emulatorsToolBarButton);
		jToolBar1.remove(tapToolBarButton);
		loadSaveToolbarButton = addButton(0, "loadSaveToolbarButton", "Load/Save", "/images/loadSave_35x35.png");
		diagramsToolbarButton = addButton(1, "diagramsToolbarButton", "Diagrams", "/images/diagrams_35x35.png");
		// The help button's index is read after the two inserts at 0 and 1. Inserting at that
		// index pushes help right, so languages and then preferences end up just before help.
		int help = jToolBar1.getComponentIndex(helpToolbarButton);
		languagesToolbarButton = addButton(help, "languagesToolbarButton", "Language", "/images/languages_35x35.png");
		preferencesToolbarButton = addButton(help + 1, "preferencesToolbarButton", "Preferences", "/images/preferences_35x35.png");
	}

	/**
	 * The parent's setup runs first, so the assignments below replace whatever it set for these
	 * buttons.
	 */
	@Override
	public void setControls(Controls ctrl) {
		super.setControls(ctrl);
		// the removed buttons open nothing here
		ctrl.button.toolbarWizard = null;
		ctrl.button.toolbarObd = null;
		ctrl.button.toolbarEmulators = null;
		ctrl.button.toolbarTap = null;
		ctrl.button.toolbarLoadSave = loadSaveToolbarButton;
		ctrl.button.toolbarDiagrams = diagramsToolbarButton;
		ctrl.button.toolbarLanguages = languagesToolbarButton;
		ctrl.button.toolbarPreferences = preferencesToolbarButton;
	}

	/** A button in the style of the others, put at pIndex of the tool bar. */
	private JButton addButton(int pIndex, String pName, String pText, String pIcon) {
		JButton button = new JButton();
		// If the icon resource is missing, getResource returns null and this ImageIcon constructor
		// fails.
		button.setIcon(new ImageIcon(getClass().getResource(pIcon))); // NOI18N
		button.setText(pText);
		button.setFocusable(false);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setName(pName); // NOI18N
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		// Inserts at pIndex and shifts later buttons right. pIndex must lie between 0 and the
		// current component count, or the tool bar throws.
		jToolBar1.add(button, pIndex);
		return button;
	}
}
