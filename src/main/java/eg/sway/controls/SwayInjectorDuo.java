/*
 * A component whose drawing is left to SwayInjectorDuoUI, holding an enable check box, four timing
 * labels, and error, active and injector-number state. Disabling replaces every label text with
 * "-.-", and enabling does not restore the old values. setError always repaints, while
 * setInjectorActive repaints only when the value changes. Preferred size is fixed at the default
 * dimensions.
 */
package eg.sway.controls;

import eg.plaf.subway.SwayInjectorDuoUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class SwayInjectorDuo extends JComponent {

	private static final String uiClassID = "InjectorUIDuo";

	private boolean error = false;
	private boolean injectorActive = false;

	private String injectorNumber = "0";

	private JLabel gasTimeLabel;
	private JLabel petTimeLabel;
	private JLabel petTimeLabelDuo1;
	private JLabel petTimeLabelDuo2;

	/**
	 * Look-and-feel refreshes such as updateComponentTreeUI leave this check box untouched.
	 */
	private JCheckBox enableCheckBox = new JCheckBox() {
		@Override
		public void updateUI(){
			// UI updates are deliberately ignored
		}
	};

	/**
	 * Default dimensions, also returned as the fixed preferred size.
	 */
	private static final int DEFAULT_WIDTH = 81;
	private static final int DEFAULT_HEIGHT = 102;

	public SwayInjectorDuo() {
		this(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public SwayInjectorDuo(int injectorNumber) {
		this(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		// The number is stored as text after the delegating constructor has run; the other
		// constructors keep "0".
		this.injectorNumber = Integer.toString(injectorNumber);
	}

	public SwayInjectorDuo(int width, int height) {
		super();
		// Children are added in order: check box, gas label, pet label, then the two duo labels.
		add(enableCheckBox);

		gasTimeLabel = new JLabel("0.0");
		petTimeLabel = new JLabel("0.0");
		petTimeLabelDuo1 = new JLabel("0.0");
		petTimeLabelDuo2 = new JLabel("0.0");

		gasTimeLabel.setFont(new Font("Ubuntu Medium", Font.PLAIN, 18));
		petTimeLabel.setFont(new Font("Ubuntu Medium", Font.PLAIN, 18));
		petTimeLabelDuo1.setFont(new Font("Ubuntu Medium", Font.PLAIN, 18));
		petTimeLabelDuo2.setFont(new Font("Ubuntu Medium", Font.PLAIN, 18));

		gasTimeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		gasTimeLabel.setVerticalAlignment(SwingConstants.CENTER);
		petTimeLabelDuo1.setHorizontalAlignment(SwingConstants.CENTER);
		petTimeLabelDuo1.setVerticalAlignment(SwingConstants.CENTER);
		petTimeLabelDuo2.setHorizontalAlignment(SwingConstants.CENTER);
		petTimeLabelDuo2.setVerticalAlignment(SwingConstants.CENTER);
		petTimeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		petTimeLabel.setVerticalAlignment(SwingConstants.CENTER);

		gasTimeLabel.setForeground(Color.WHITE);
		petTimeLabel.setForeground(Color.WHITE);
		petTimeLabelDuo1.setForeground(Color.WHITE);
		petTimeLabelDuo2.setForeground(Color.WHITE);

		add(gasTimeLabel);
		add(petTimeLabel);
		add(petTimeLabelDuo1);
		add(petTimeLabelDuo2);

		init();
	}

	protected void init() {
		updateUI();
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	@Override
	public void updateUI() {
		// UIManager resolves the delegate through getUIClassID. A registered class of another type
		// fails the cast, and the delegate is created directly when nothing is registered.
		SwayInjectorDuoUI compUI = (SwayInjectorDuoUI)UIManager.getUI(this);
		if (compUI == null)
			compUI = new SwayInjectorDuoUI();
		setUI(compUI);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only disabling rewrites the label texts; they keep "-.-" until callers set new values.
		if (! enabled) {
			petTimeLabel.setText("-.-");
			petTimeLabelDuo1.setText("-.-");
			petTimeLabelDuo2.setText("-.-");
			gasTimeLabel.setText("-.-");
		}
	}

	public boolean isInjectorActive() {
		return injectorActive;
	}

	public void setInjectorActive(boolean injectorActive) {
		boolean oldActive = isInjectorActive();
		this.injectorActive = injectorActive;
		// Repaints only on a real change, for example false to true.
		if (injectorActive != oldActive)
			repaint();
	}

	public JLabel getGasTimeLabel() {
		return gasTimeLabel;
	}

	public JLabel getPetTimeLabel() {
		return petTimeLabel;
	}

	public JLabel getPetTimeLabelDuo1() {
		return petTimeLabelDuo1;
	}

	public JLabel getPetTimeLabelDuo2() {
		return petTimeLabelDuo2;
	}


	public JCheckBox getEnableCheckBox() {
		return enableCheckBox;
	}

	public void setError(boolean error) {
		this.error = error;
		repaint();
	}

	public boolean isError() {
		return error;
	}

	public String getInjectorNumber() {
		return injectorNumber;
	}

	@Override
	public Dimension getPreferredSize() {
		// Always 81 by 102.
		return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	@Override
	public Dimension getMinimumSize() {
		// Uses JComponent's preferred size, which comes from a set preferred size, the UI delegate
		// or the layout, and not from the fixed override above.
		return super.getPreferredSize();
	}

}
