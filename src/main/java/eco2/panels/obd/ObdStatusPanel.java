/*
 * Lays out two rows, one for the gas ECU's OBD link and one for the ELM 327 adapter. Each row is a
 * caption followed by a flow row of eight coloured dot labels built by statusLabels. setControls
 * publishes each label, by array index, to the Controls field whose name equals the label's
 * component name.
 */
package eco2.panels.obd;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.icons.BulletingIcon;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Compact OBD state of the gas ECU's link and of the ELM 327 adapter: the link state, open or
 * closed loop and the check engine light (pending, stored codes). The binder shows the labels
 * that apply.
 */
public class ObdStatusPanel extends JPanel implements InterfaceControls {

	private static final Color GREEN = new Color(8, 146, 21);
	private static final Color ORANGE = new Color(204, 71, 2);
	private static final Color YELLOW = new Color(190, 150, 0);
	private static final Color GREY = new Color(128, 128, 128);
	private static final Color RED = new Color(220, 20, 20);

	/** connected, initializing, initialized, disconnected, loop open, loop closed, pending, stored */
	private JLabel[] ecuLabels;
	/**
	 * Same eight-state order as ecuLabels.
	 */
	private JLabel[] elmLabels;

	public ObdStatusPanel() {
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		// Index order matches the texts, names and colors tables in statusLabels: 0 to 3 are link
		// states, 4 and 5 loop states, 6 and 7 check engine states.
		ctrl.label.obdIconStatusConnected = ecuLabels[0];
		ctrl.label.obdIconStatusInitializing = ecuLabels[1];
		ctrl.label.obdIconStatusInitialized = ecuLabels[2];
		ctrl.label.obdIconStatusDisconnected = ecuLabels[3];
		ctrl.label.obdIconStatusLoopOpen = ecuLabels[4];
		ctrl.label.obdIconStatusLoopClose = ecuLabels[5];
		ctrl.label.obdIconStatusCheckEnginePending = ecuLabels[6];
		ctrl.label.obdIconStatusCheckEngineStored = ecuLabels[7];
		ctrl.label.elmIconStatusConnected = elmLabels[0];
		ctrl.label.elmIconStatusInitializing = elmLabels[1];
		ctrl.label.elmIconStatusInitialized = elmLabels[2];
		ctrl.label.elmIconStatusDisconnected = elmLabels[3];
		ctrl.label.elmIconStatusLoopOpen = elmLabels[4];
		ctrl.label.elmIconStatusLoopClose = elmLabels[5];
		ctrl.label.elmIconStatusCheckEnginePending = elmLabels[6];
		ctrl.label.elmIconStatusCheckEngineStored = elmLabels[7];
	}

	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		JLabel ecuLabel = new JLabel();
		JLabel elmLabel = new JLabel();

		setLayout(new GridBagLayout());

		ecuLabel.setText("ECU OBD:");
		ecuLabel.setName("obdStatusEcuLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		add(ecuLabel, gridBagConstraints);

		// The prefix yields component names such as "obdIconStatusConnected", the same as the
		// Controls field each label is assigned to.
		ecuLabels = statusLabels("obd");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// The flow row takes all extra width while the caption column stays at its preferred
		// width.
		gridBagConstraints.weightx = 1.0;
		add(row(ecuLabels), gridBagConstraints);

		elmLabel.setText("ELM 327:");
		elmLabel.setName("obdStatusElmLabel");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		add(elmLabel, gridBagConstraints);

		elmLabels = statusLabels("elm");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		add(row(elmLabels), gridBagConstraints);
	}

	/** The eight labels of one link; only "disconnected" shows until the binder runs. */
	private static JLabel[] statusLabels(String pPrefix) {
		// Column 0 is the shown text and column 1 the tooltip; null leaves the four link-state
		// labels without a tooltip.
		String[][] texts = {
			{"Connected", null}, {"Initializing", null}, {"Initialized", null}, {"Disconnected", null},
			{"OL", "Open loop"}, {"CL", "Closed loop"}, {"DTC", "Pending trouble codes"}, {"MIL", "Stored trouble codes"}
		};
		// names and colors are parallel to texts. The loop runs to texts.length, so a shorter
		// table here would throw ArrayIndexOutOfBoundsException.
		String[] names = {"Connected", "Initializing", "Initialized", "Disconnected", "LoopOpen", "LoopClose", "CheckEnginePending", "CheckEngineStored"};
		// For example, index 5 (CL) is green and index 7 (MIL) red, while index 4 (OL) and index 6
		// (DTC) share orange.
		Color[] colors = {GREEN, ORANGE, YELLOW, GREY, ORANGE, GREEN, ORANGE, RED};
		JLabel[] labels = new JLabel[texts.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = new JLabel();
			labels[i].setIcon(BulletingIcon.getDotFilledIcon());
			labels[i].setForeground(colors[i]);
			labels[i].setText(texts[i][0]);
			labels[i].setToolTipText(texts[i][1]);
			labels[i].setName(pPrefix + "IconStatus" + names[i]);
			// Only index 3, Disconnected, starts visible.
			labels[i].setVisible(i == 3);
		}
		return labels;
	}

	private static JPanel row(JLabel[] pLabels) {
		// Leading alignment with a 4 px horizontal gap and no vertical gap. FlowLayout lays out
		// only visible components, so showing or hiding a label shifts the ones after it.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
		// Transparent so the parent's background shows behind the dots.
		panel.setOpaque(false);
		for (JLabel l : pLabels) {
			panel.add(l);
		}
		return panel;
	}
}
