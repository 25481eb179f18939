/*
 * Draws the changeover switch and keeps it in step with the readings. bind subscribes to the mode
 * reading and to link changes, and both paths end in setSwitchState, which sets mode, the blink
 * timer and the label. setSwitchColor, setLevelFuel and setFuelType only store a value and
 * repaint. SwitchFace reads mode, levelFuel, fuelTypeCng, switchColor and blinkOn each time it
 * paints. setControls publishes this one object under three interface slots, and mp stays null
 * until bind runs.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.InterfaceCustomBind;
import eco2.InterfaceFuelLevel;
import eco2.InterfaceSwitch;
import eco2.InterfaceSwitchColor;
import eco2.MainProgram;
import eco2.controls.Controls;

import eg.plaf.subway.SwayColor;
import eg.plaf.subway.SwayColor.SwayColorId;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * The changeover switch as the driver sees it: four gas level lamps, the mode lamp (in the RGB
 * switch colour on gas, blinking while changing over) and the fuel type. A click presses the
 * switch (command pressSwitch); the mode follows the readings.
 */
public class SwaySwitchPanel extends JPanel implements InterfaceControls, InterfaceCustomBind, InterfaceSwitch,
		InterfaceSwitchColor, InterfaceFuelLevel {

	// English names of Const.Modes 0..14
	private static final String[] MODE_NAMES = { "Petrol", "Waiting", "Warming up", "Delay", "Prepare",
			"Switching to gas", "Gas", "Back to petrol", "Switching back", "Switching to petrol", "Warning",
			"Error", "Gas permanent", "Protected mode", "Service" };

	/**
	 * Null until bind; isLinked counts that as no link, so every lamp stays dark and clicks do
	 * nothing before binding.
	 */
	private MainProgram mp;
	private int mode = Const.Modes.petrol;
	private int levelFuel;
	private boolean fuelTypeCng;
	private Color switchColor;
	/**
	 * Blink phase flipped by blinkTimer; modeColor returns null in the off phase. It is forced
	 * back to true whenever blinking stops, so a steady lamp is never left dark.
	 */
	private boolean blinkOn = true;
	private Timer blinkTimer;
	private SwitchFace switchFace;
	private JLabel modeLabel;

	public SwaySwitchPanel() {
		initComponents();
	}

	@Override
	public void setControls(Controls ctrl) {
		ctrl.iface.switchStateControls = this;
		ctrl.iface.switchRGBControl = this;
		ctrl.iface.levelFuel = this;
	}

	@Override
	public void bind(MainProgram pMp) {
		mp = pMp;

		mp.mem.readings.mode.addChangeListener(new VmListenerChange() {
			@Override
			public void changeListener(VmVariable pVar) {
				setSwitchState(pVar.getInt());
			}
		}, true);

		// without a link the lamps are dark and the mode unknown
		ActionListener linkListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Re-runs the mode logic with the stored mode, so a connect or a disconnect both
				// refresh the blink timer, the label and the lamps against the new link state.
				setSwitchState(mode);
			}
		};
		mp.connectManager.addConnectListener(linkListener);
		mp.connectManager.addDisconnectListener(linkListener);

		switchFace.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (isLinked()) {
					mp.mem.cmd.sendCommand(Const.Commands.pressSwitch);
				}
			}
		});
	}

	private boolean isLinked() {
		return mp != null && mp.connectManager.getConnectState();
	}

	/**
	 * pState is a Const.Modes value.
	 */
	@Override
	public void setSwitchState(int pState) {
		mode = pState;
		// Blinks on any changeover mode, on error and on service, but only while linked; without a
		// link the timer is stopped even in those modes.
		boolean blink = isLinked() && (isChanging(mode) || mode == Const.Modes.error || mode == Const.Modes.service);
		// Starting only when the timer is not already running keeps the blink phase steady when
		// the same blinking mode arrives again.
		if (blink && !blinkTimer.isRunning()) {
			blinkTimer.start();
		} else if (!blink) {
			blinkTimer.stop();
			blinkOn = true;
		}
		// A missing link or an out-of-range mode shows a single space rather than an empty string,
		// so the label keeps the height of one text line. Otherwise the language key is built from
		// the number: mode 6 looks up switchMode6.value and falls back to MODE_NAMES[6], Gas.
		if (!isLinked() || mode < 0 || mode >= MODE_NAMES.length) {
			modeLabel.setText(" ");
		} else {
			modeLabel.setText(mp.lang.getValue("switchMode" + mode + ".value", MODE_NAMES[mode]));
		}
		switchFace.repaint();
	}

	@Override
	public void setSwitchColor(int pRgb) {
		// new Color(int) uses only the low 24 bits, so any high byte in pRgb is dropped and the
		// lamp is always opaque.
		switchColor = new Color(pRgb);
		switchFace.repaint();
	}

	/**
	 * pLevel is the number of lit level lamps (0..4) the ECU computes from its diode limits.
	 */
	@Override
	public void setLevelFuel(int pLevel) {
		// Clamps to the four drawn lamps: 7 paints 4 and -1 paints none.
		levelFuel = Math.max(0, Math.min(4, pLevel));
		switchFace.repaint();
	}

	/** true: CNG, false: LPG (settings bitSettings1 bit fuelType) */
	@Override
	public void setFuelType(boolean pType) {
		fuelTypeCng = pType;
		switchFace.repaint();
	}

	private static boolean isChanging(int pMode) {
		return (pMode >= Const.Modes.waiting && pMode <= Const.Modes.switchingGas)
				|| (pMode >= Const.Modes.backToPetrol && pMode <= Const.Modes.switchingPetrol);
	}

	/** the mode lamp colour, null when dark */
	private Color modeColor() {
		if (!isLinked() || !blinkOn) {
			return null;
		}
		// Until setSwitchColor has been called, the gas colour falls back to the theme green.
		Color gas = switchColor != null ? switchColor : SwayColor.getSwayColor(SwayColorId.ControlGreen);
		switch (mode) {
		case Const.Modes.petrol:
			return null;
		case Const.Modes.gas:
		case Const.Modes.gasPermament:
			return gas;
		case Const.Modes.warning:
		case Const.Modes.service:
			return SwayColor.getSwayColor(SwayColorId.ControlYellow);
		case Const.Modes.error:
		case Const.Modes.protectedMode:
			return SwayColor.getSwayColor(SwayColorId.ControlRed);
		default:
			// Reached by every mode not listed above: the changeover back towards petrol shows
			// yellow, and anything else, including the changeover towards gas, shows the gas
			// colour.
			return isChanging(mode) && mode >= Const.Modes.backToPetrol ? SwayColor.getSwayColor(SwayColorId.ControlYellow) : gas;
		}
	}

	private void initComponents() {
		switchFace = new SwitchFace();
		modeLabel = new JLabel();
		// 400 ms per toggle gives an 800 ms on/off cycle; only the face is repainted, because the
		// label does not blink.
		blinkTimer = new Timer(400, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				blinkOn = !blinkOn;
				switchFace.repaint();
			}
		});

		setLayout(new GridBagLayout());

		switchFace.setToolTipText("Click to press the switch");
		switchFace.setName("switchFace");
		switchFace.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		switchFace.setPreferredSize(new Dimension(110, 80));
		switchFace.setMinimumSize(new Dimension(110, 80));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		add(switchFace, gridBagConstraints);

		// the mode name is set at run time, so the label has no language name
		modeLabel.setText(" ");
		modeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 4, 2, 4);
		add(modeLabel, gridBagConstraints);
	}

	/** The switch body; the theme colours are read at paint time. */
	private class SwitchFace extends JComponent {

		@Override
		protected void paintComponent(Graphics g) {
			// Draws on a copy of the Graphics, so the antialiasing hint and the font set here do
			// not carry over to the caller's Graphics after dispose.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int w = getWidth();
			int h = getHeight();
			Color dark = SwayColor.getSwayColor(SwayColorId.InactiveControl).darker();

			g2.setColor(SwayColor.getSwayColor(SwayColorId.PrimaryWindow));
			g2.fillRoundRect(0, 0, w, h, 16, 16);

			// level lamps; a single lit lamp means reserve
			int d = 10;
			// With the preferred 110 px width, step is 22, so the four 10 px lamps start at x 16,
			// 38, 60 and 82.
			int step = (w - 20) / 4;
			for (int i = 0; i < 4; i++) {
				boolean lit = isLinked() && i < levelFuel;
				// Exactly one lit lamp is red, two or more lit lamps are green, and without a link
				// all of them stay dark.
				g2.setColor(!lit ? dark
						: levelFuel == 1 ? SwayColor.getSwayColor(SwayColorId.ControlRed)
						: SwayColor.getSwayColor(SwayColorId.ControlGreen));
				g2.fillOval(10 + i * step + (step - d) / 2, 8, d, d);
			}

			// mode lamp
			int m = Math.min(w, h) / 2;
			Color c = modeColor();
			g2.setColor(c != null ? c : dark);
			// With 110 by 80, m is 40 and the lamp box starts at (35, 32), centred in the area
			// below the 24 px strip of level lamps.
			g2.fillOval((w - m) / 2, 24 + (h - 24 - m) / 2, m, m);
			g2.setColor(SwayColor.getSwayColor(SwayColorId.SecondaryControl));
			g2.drawOval((w - m) / 2, 24 + (h - 24 - m) / 2, m, m);

			g2.setColor(SwayColor.getSwayColor(SwayColorId.PrimaryText));
			g2.setFont(getFont() != null ? getFont().deriveFont(Font.BOLD, 10f) : new Font(Font.DIALOG, Font.BOLD, 10));
			String fuel = fuelTypeCng ? "CNG" : "LPG";
			g2.drawString(fuel, w - g2.getFontMetrics().stringWidth(fuel) - 6, h - 6);
			g2.dispose();
		}
	}
}
