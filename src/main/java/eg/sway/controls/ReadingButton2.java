/*
 * A check box that shows a numeric reading in an embedded label and supplies colors to its UI
 * delegate. The label's foreground is tied to the button's color: setting the label's foreground
 * calls setColor, and the label's popup menu and tooltip setters pass through to the button.
 * setColor fires a property change and clears two cached derived colors, which getUnselectedColor
 * and getColorDarkForeground rebuild on the next request; updateUI clears them too. A private
 * layout sizes the button from the label font size and places the label along the top edge.
 */
package eg.sway.controls;

import eg.plaf.subway.SwayLabelTextChangeListener;
import eg.plaf.subway.SwayLookAndFeel;
import eg.plaf.subway.SwayReadingButton2UI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class ReadingButton2 extends JCheckBox {

	private static final String uiClassID = "ReadingButton2UI";

	private static final String COLOR_CHANGED_PROPERTY = "readingButton2Color";

	@SuppressWarnings("unused")
	private String nameText = "";

	private Color color = Color.RED;

	// Darkened variant of color, computed lazily
	private Color colorDarkForeground = null;

	// Color blended towards the inactive control color, computed lazily
	private Color unselectedColor = null;
	/**
	 * Shared by every instance; getUnselectedColor reassigns it to the inactive control color
	 * before reading it.
	 */
	private static Color unselBackColor = SwayLookAndFeel.getPrimaryControl();

	private JLabel valueLabel;

	public ReadingButton2() {
		super();
		init();
	}

	public ReadingButton2(String text) {
		super(text);
		init();
	}

	private void init() {
		// The label has no foreground of its own. Reading it returns the button's color, and
		// setting it calls setColor, so the label and the button can never show different colors.
		this.valueLabel =  new JLabel("0") {

			@Override
			public void setForeground(Color fg) {
				ReadingButton2.this.setColor(fg);
			}

			@Override
			public Color getForeground() {
				return ReadingButton2.this.color;
			}

			@Override
			protected void paintComponent(Graphics g) {
				g.setColor(ReadingButton2.this.getForeground());
				// The baseline sits one pixel above the font size, which matches the label height
				// that layoutContainer assigns. For a 20-point font, text is drawn at y=19.
				g.drawString(getText(), 0, ReadingButton2.this.valueLabel.getFont().getSize() - 1);
			}

			@Override
			public void setComponentPopupMenu(JPopupMenu popup) {
				ReadingButton2.this.setComponentPopupMenu(popup);
			}

			@Override
			public void setToolTipText(String text) {
				ReadingButton2.this.setToolTipText(text);
			}

			@Override
			public void paint(Graphics g) {
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				            RenderingHints.VALUE_ANTIALIAS_ON);
				// The antialiasing hint is set before super.paint so that the text drawn in
				// paintComponent is smoothed.
				super.paint(g);
			}

		};
		// The custom layout ignores add and remove notifications and positions valueLabel
		// directly, so this label is the only child it places.
		this.add(valueLabel);
		valueLabel.addPropertyChangeListener(new SwayLabelTextChangeListener());
		setBorderPainted(false);
		// Both layout methods derive their sizes from this font's size.
		valueLabel.setFont(UIManager.getFont("ReadingButton2.value.font"));
		// Sets the button's own foreground, not color, which drives the label and the derived
		// colors.
		setForeground(Color.WHITE);
		setOpaque(true);
		setRolloverEnabled(true);
		setLayout(createLayout());
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
    	Color oldValue = this.color;
        this.color = color;
        // Listeners run before the caches are cleared, so a derived color read inside a listener
        // still reflects the old color.
        firePropertyChange(COLOR_CHANGED_PROPERTY, oldValue, color);
        this.unselectedColor = null;
        this.colorDarkForeground = null;
    }

    public Color getUnselectedColor() {
    	if (this.unselectedColor == null) {
    		unselBackColor = SwayLookAndFeel.getInactiveControl();
        	// Mixes one part of color with five parts of the inactive control color, using integer
        	// division. For example, red (255,0,0) over gray (120,120,120) gives (142,100,100).
        	// Alpha is not carried over.
        	this.unselectedColor = new Color(
        			(this.color.getRed() +5 *unselBackColor.getRed()) / 6,
        			(this.color.getGreen() +5 *unselBackColor.getGreen()) / 6,
        			(this.color.getBlue() +5 *unselBackColor.getBlue()) / 6
        	);
    	}
    	return this.unselectedColor;
    }

    public Color getColorDarkForeground() {
    	if (this.colorDarkForeground == null) {
    		// Each channel is scaled to a fifth and alpha is kept. For example, (255,128,0)
    		// becomes (51,25,0).
    		final double factor = .2;

	        this.colorDarkForeground = new Color(
	                Math.max((int) ( this.color.getRed() * factor),0),
	                Math.max((int) ( this.color.getGreen() * factor),0),
	                Math.max((int) ( this.color.getBlue() * factor), 0),
	                this.color.getAlpha()
	        );

    	}
    	return this.colorDarkForeground;
    }

	public void updateUI() {
		// Installs a new delegate directly instead of looking one up through UIManager. Clearing
		// the caches makes the next request reread SwayLookAndFeel.getInactiveControl.
		setUI(new SwayReadingButton2UI());
		this.unselectedColor = null;
		this.colorDarkForeground  = null;
	}

	public JLabel getValueLabel() {
		return valueLabel;
	}

    private LayoutManager createLayout()
    {
        return new ReadingButtonLayout();
    }

    private class ReadingButtonLayout implements LayoutManager {

		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			return minimumLayoutSize(parent);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			// For a 20-point value font the width is 20*4-17 = 63 and the height is 63*68/63 = 68.
			// Font sizes of 4 or less give a non-positive width.
			int width = ReadingButton2.this.valueLabel.getFont().getSize() * 4 - 17;
			return new Dimension(width, width * 68 / 63);
		}

		@Override
		public void layoutContainer(Container parent) {
			// The label starts 4 pixels in from the left, spans the rest of the width, and is one
			// pixel shorter than its font size.
			int labelWidth = ReadingButton2.this.getWidth() - 4;
			int labelHeight = ReadingButton2.this.valueLabel.getFont().getSize() - 1;
			ReadingButton2.this.valueLabel.setBounds(4, 0,labelWidth, labelHeight);
		}

	}

}
