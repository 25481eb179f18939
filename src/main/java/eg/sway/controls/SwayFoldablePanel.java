/*
 * A panel with a title row on top, made of a label, a stretching filler and a fold button, and a
 * content panel in the center, which subclasses mount directly or inside a scroll pane. Clicking
 * the fold button toggles content visibility, which swaps the button icon, recolors the title,
 * notifies the single state listener and refreshes the UI. Foldable panels added to another
 * panel's ContentPanel are linked as parent and child. Those links feed a nesting level that
 * counts the ancestors painting their border. The level is recomputed when the panel is reparented
 * into a ContentPanel while its background is still a UI resource.
 */
package eg.sway.controls;

import eg.plaf.subway.SwayColor;
import eg.plaf.subway.SwayLookAndFeel;
import eg.sway.icons.BulletingIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ColorUIResource;

public class SwayFoldablePanel extends JPanel {

	private static final String uiClassID = "FoldablePanelUI";

	protected interface StateListener {

		void stateChanged(boolean open);

	}

	public class ContentPanel extends JPanel {

		public SwayFoldablePanel getPanel() {
			return SwayFoldablePanel.this;
		}

		/**
		 * Every Container add overload ends in addImpl, so any nested foldable panel gets this
		 * panel as its swayParent and is recorded as a child before being added.
		 */
		protected void addImpl(Component comp, Object constraints, int index) {
			if (comp instanceof SwayFoldablePanel) {
				SwayFoldablePanel swaypanel = (SwayFoldablePanel) comp;
				swaypanel.swayParent = SwayFoldablePanel.this;
				SwayFoldablePanel.this.swayChildren.add(swaypanel);
			}
			super.addImpl(comp, constraints, index);
		}

		public void remove(int index) {
			// The component is read before super.remove so the parent link can be cleared for
			// whatever is leaving.
			Component comp = super.getComponent(index);
			if (comp instanceof SwayFoldablePanel) {
				SwayFoldablePanel swaypanel = (SwayFoldablePanel) comp;
				swaypanel.swayParent = null;
				SwayFoldablePanel.this.swayChildren.remove(swaypanel);

			}
			super.remove(index);
		}

	}

	private class FoldButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			setContentVisible(!isContentVisible());
		}

	}

	/**
	 * Stays 0 until updateNestingLevel runs.
	 */
	private int nestLevel = 0;

	private SwayFoldablePanel swayParent = null;

	private List<SwayFoldablePanel> swayChildren = new ArrayList<>();

	private boolean contentVisible = true;
	private boolean dotFoldIcon;
	private boolean titled = false;
	private boolean foldable = false;
	private boolean swayBorderPainted = true;

	private Icon foldIcon;
	private Icon expandIcon;

	protected final JLabel titleLabel;

	private final javax.swing.Box.Filler filler;

	protected final JButton foldButton;

	// BorderLayout.North
	private final JPanel titlePanel;

	// BorderLayout.Center
	private JScrollPane scrollPane = null;
	private final ContentPanel contentPanel;

	private StateListener stateListener  = null;

	private Color expandedTitleColor = SwayColor.getSwayColor(SwayColor.SwayColorId.TertiaryText);

	public SwayFoldablePanel getSwayParent() {
		return swayParent;
	}

	/**
	 * Walks up past ancestors whose sway border is not painted and stops at the first one that
	 * paints it. For example, in A (painted) > B (not painted) > C, calling this on C returns A.
	 * It returns null when no ancestor paints its border.
	 */
	public SwayFoldablePanel getNonOpaqueSwayParent() {
		SwayFoldablePanel panel = this;
		while ((panel = panel.getSwayParent()) != null
				&&
				! panel.isSwayBorderPainted()
				);
		return panel == this? null : panel;
	}

	public Color getExpandedTitleColor() {
		return expandedTitleColor;
	}

	public void setExpandedTitleColor(Color color) {
		this.expandedTitleColor = color;
		this.updateTitleLabelForeground();
	}

	/**
	 * If the panel is foldable and open, or not foldable, the title uses expandedTitleColor. If it
	 * is foldable and folded, the title takes the fold button's foreground.
	 */
	private void updateTitleLabelForeground() {
		if (this.foldable)
			titleLabel.setForeground(contentVisible?
					SwayFoldablePanel.this.expandedTitleColor
					:
						foldButton.getForeground());
		else
			titleLabel.setForeground(SwayFoldablePanel.this.expandedTitleColor);
		titleLabel.updateUI();
	}

	public SwayFoldablePanel() {
		super();
		super.setForeground(SwayLookAndFeel.getPrimaryWindow());
		super.setOpaque(false);

		// Runs before foldButton is created, so setDotFoldIcon only picks the arrow icons here and
		// skips updating the button.
		setDotFoldIcon(false);

		titlePanel = new JPanel(new GridBagLayout());
		titleLabel = new JLabel();
		// The unbounded maximum size together with weightx 1 lets the filler take all spare width,
		// which pushes the fold button to the right edge.
		filler = new Box.Filler(new Dimension(), new Dimension(), new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		foldButton = new JButton();
		contentPanel = new ContentPanel();

		GridBagConstraints gbc ;

		super.setLayout(new BorderLayout());

		titleLabel.setIconTextGap(0);
		titleLabel.setFont(new Font("Ubuntu Bold", Font.BOLD, 14));
		titleLabel.setVisible(false);
		titleLabel.setOpaque(false);
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// The grid columns are 0 for the title label, 1 for the filler and 2 for the fold button.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.insets = new Insets( 2,4,3,4);
		titlePanel.add(titleLabel, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets( 0,0,0,0);
		filler.setOpaque(false);
		titlePanel.add(filler, gbc);

		foldButton.setBorder(null);
		foldButton.setBorderPainted(false);
		foldButton.setHorizontalAlignment(SwingConstants.TRAILING);
		foldButton.setMargin(new Insets(1,1,1,1));
		foldButton.setOpaque(false);
		foldButton.setIconTextGap(0);
		foldButton.addActionListener(new FoldButtonActionListener());
		// Content starts visible, so the button starts with the expanded icon.
		foldButton.setIcon(expandIcon);
		foldButton.setVisible(false);
		foldButton.setOpaque(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.insets = new Insets( 1,1,0,4);
		titlePanel.add(foldButton, gbc);

		titlePanel.setOpaque(false);
		super.add(titlePanel, BorderLayout.NORTH);

		// contentPanel is not mounted here; it appears only after addScrollPanel or
		// addContentPanel is called.
		contentPanel.setOpaque(false);

		super.addHierarchyListener(new HierarchyListener() {

			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				// The level is recomputed only when the parent changes, the background is still a
				// ColorUIResource, and the new parent is this panel's direct container and a
				// ContentPanel.
				if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
					if (SwayFoldablePanel.this.getBackground() instanceof ColorUIResource) {
						final Container parent = e.getChangedParent();
						if (SwayFoldablePanel.this.getParent() == e.getChangedParent()
								&&
								parent instanceof SwayFoldablePanel.ContentPanel)
							updateNestingLevel();
					}
				}
			}
		});

	}

	public Integer getNestLevel() {
		return nestLevel;
	}

	protected void setFoldButtonForeground(Color c) {
		this.foldButton.setForeground(c);
	}

	/**
	 * Counts the border-painting ancestors. For A (painted) > B (painted) > C, C gets level 2; if
	 * B does not paint its border, C gets level 1.
	 */
	private void updateNestingLevel() {
		SwayFoldablePanel panel = this;
		int lev = 0;
		while ((panel = panel.getNonOpaqueSwayParent()) != null)
			lev++;
		nestLevel = lev;
		// Reruns updateUI over this whole subtree so the UI delegates see the new level.
		SwingUtilities.updateComponentTreeUI(this);
	}

	protected JScrollPane addScrollPanel(int vsbPolicy, int hsbPolicy) {
		scrollPane = new JScrollPane(vsbPolicy, hsbPolicy);
		// contentPanel becomes the viewport view, so it ends up in the center region inside the
		// scroll pane.
		scrollPane.setViewportView(contentPanel);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		super.add(scrollPane,BorderLayout.CENTER);
		doLayout();
		repaint();
		return scrollPane;
	}

	protected JScrollPane addContentPanel() {
		super.add(contentPanel,BorderLayout.CENTER);
		doLayout();
		repaint();
		// Returns the current scrollPane field, which is null unless addScrollPanel was called.
		return scrollPane;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// The JPanel constructor calls updateUI before these fields are assigned, so both can
		// still be null at that point.
		if (scrollPane != null)
			scrollPane.updateUI();
		if (contentPanel != null)
			contentPanel.updateUI();
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	public JLabel getTitleLabel() {
		return titleLabel;
	}

	public JPanel getTitlePanel() {
		return titlePanel;
	}

	public boolean isSwayBorderPainted() {
		return swayBorderPainted;
	}

	public void setSwayBorderPainted(boolean swayBorderPainted) {
		this.swayBorderPainted = swayBorderPainted;
		repaint();
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public boolean isContentVisible() {
		return contentVisible;
	}

	public void setContentVisible(boolean visible) {
		// The flag is set first because updateTitleLabelForeground reads it.
		contentVisible = visible;
		this.updateTitleLabelForeground();

		contentPanel.setVisible(visible);
		if (scrollPane != null)
			scrollPane.setVisible(visible);
		foldButton.setIcon(visible? expandIcon  : foldIcon);
		foldButton.setVisible(foldable);
		// The listener is called even when visibility did not change.
		if (stateListener  != null)
			stateListener.stateChanged(visible);
		this.updateUI();
	}

	public boolean isDotFoldIcon() {
		return dotFoldIcon;
	}

	/**
	 * Dots replace the west and south arrows. The button icon follows the current visibility once
	 * the button exists.
	 */
	public final void setDotFoldIcon(boolean dotFoldIcon) {
		if (dotFoldIcon) {
			foldIcon = BulletingIcon.getDotEmptyIcon();
			expandIcon = BulletingIcon.getDotFilledIcon();
		} else {
			foldIcon = BulletingIcon.getWestIcon();
			expandIcon = BulletingIcon.getSouthIcon();
		}
		this.dotFoldIcon = dotFoldIcon;
		if (foldButton != null) {
			foldButton.setIcon(contentVisible? expandIcon  : foldIcon);
		}
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
		// Only a non-null, non-empty title shows the label. The content gets a 4-pixel empty
		// border whenever the panel is foldable or titled.
		titled = title != null && ! title.isEmpty();
		titleLabel.setVisible(titled);
		this.contentPanel.setBorder(foldable || titled? BorderFactory.createEmptyBorder(4, 4, 4, 4) : null);
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	public boolean isTitled() {
		return titled;
	}

	public void setTitled(boolean titled) {
		this.titled = titled;
		// Shows or hides the label without changing its text.
		titleLabel.setVisible(titled);
		this.contentPanel.setBorder(foldable || titled? BorderFactory.createEmptyBorder(4, 4, 4, 4) : null);
	}

	public boolean isFoldable() {
		return foldable;
	}

	public void setFoldable(boolean foldable) {
		this.foldable = foldable;
		foldButton.setVisible(foldable);
		this.updateTitleLabelForeground();
		// A panel that cannot fold is forced open, so its content can't stay hidden once the fold
		// button is gone.
		if (! foldable)
			setContentVisible(true);
		this.contentPanel.setBorder(foldable || titled? BorderFactory.createEmptyBorder(4, 4, 4, 4) : null);
	}

	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
	}

	/**
	 * Holds a single listener: a new call replaces the previous one, and null removes it.
	 */
	protected void setStateListener(StateListener listener) {
		this.stateListener = listener;
	}

}
