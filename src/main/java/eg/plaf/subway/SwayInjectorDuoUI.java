/*
 * Delegate for SwayInjectorDuo. installUI gives the component TileLayout, which places its check
 * box and four time labels, and paint draws the coloured tile under them. Layout and paint both
 * split the height below HEAD into three equal bands through band, so the labels line up with the
 * painted bands. Colours are fetched on every paint, so a theme change shows on the next repaint.
 */
package eg.plaf.subway;

import eg.plaf.subway.SwayColor.SwayColorId;
import eg.sway.controls.SwayInjectorDuo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;

/**
 * Injector tile: a header with the enable check box and the injector number, then a gas band, a
 * petrol band and a band split in two for the second pair of petrol times ("duo").
 */
public class SwayInjectorDuoUI extends ComponentUI {

    /**
     * The header height in pixels, shared by paint and TileLayout.
     */
    private static final int HEAD = 24;
    private static final int ARC = 10;

    public static ComponentUI createUI(JComponent c) {
        return new SwayInjectorDuoUI();
    }

    @Override
    public void installUI(JComponent c) {
        SwayInjectorDuo inj = (SwayInjectorDuo) c;
        JCheckBox cb = inj.getEnableCheckBox();
        // the check box ignores updateUI, so it gets its delegate here
        cb.setUI((ButtonUI) UIManager.getUI(cb));
        cb.setOpaque(false);
        c.setOpaque(false);
        // uninstallUI only clears the layout, so the children keep their last bounds.
        c.setLayout(new TileLayout());
    }

    @Override
    public void uninstallUI(JComponent c) {
        c.setLayout(null);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Equal to TileLayout's preferred size; the two must stay equal.
        return new Dimension(81, 102);
    }

    private static Color color(SwayColorId pId) {
        return SwayColor.getSwayColor(pId);
    }

    // the band height of the three bands below the header
    private static int band(JComponent c) {
        // Example: a height of 102 gives (102 - 24) / 3 = 26; the remainder goes to the last
        // painted band, which reaches the bottom.
        return (c.getHeight() - HEAD) / 3;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        SwayInjectorDuo inj = (SwayInjectorDuo) c;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = c.getWidth();
        int h = c.getHeight();
        int b = band(c);
        boolean on = inj.isEnabled();

        Color head = inj.isError() ? color(SwayColorId.ErrornousForeground)
                : inj.isInjectorActive() ? color(SwayColorId.ActiveForeground)
                : color(SwayColorId.ControlGray);
        g2.setColor(on ? color(SwayColorId.SecondaryControl) : color(SwayColorId.InactiveControl));
        g2.fillRoundRect(0, 0, w, h, ARC, ARC);
        g2.setColor(on ? head : color(SwayColorId.InactiveControl));
        // The header is drawn ARC taller than HEAD, so its rounded lower corners fall under the
        // gas band painted at HEAD and only its top corners stay round.
        g2.fillRoundRect(0, 0, w, HEAD + ARC, ARC, ARC);

        Color gas = on ? color(SwayColorId.GasTimeControl) : color(SwayColorId.InactiveControl);
        Color pet = on ? color(SwayColorId.PetrolTimeControl) : color(SwayColorId.InactiveControl);
        g2.setColor(gas);
        g2.fillRect(0, HEAD, w, b);
        g2.setColor(pet);
        g2.fillRect(0, HEAD + b, w, b);
        // The rounded rectangle gives the tile its round bottom corners; the fillRect over its
        // first ARC pixels squares off its top where it meets the petrol band.
        g2.fillRoundRect(0, HEAD + 2 * b, w, h - HEAD - 2 * b, ARC, ARC);
        g2.fillRect(0, HEAD + 2 * b, w, ARC);
        g2.setColor(color(SwayColorId.SecondaryControl));
        // The divider between the two duo halves is inset 3 px at the top and 4 px at the bottom.
        g2.drawLine(w / 2, HEAD + 2 * b + 3, w / 2, h - 4);

        // the number is read at paint time: the int constructor sets it after the UI is installed
        g2.setColor(color(SwayColorId.PrimaryText));
        g2.setFont(c.getFont() != null ? c.getFont().deriveFont(Font.BOLD, 16f)
                : new Font(Font.DIALOG, Font.BOLD, 16));
        String nr = inj.getInjectorNumber();
        int tw = g2.getFontMetrics().stringWidth(nr);
        // The number is right-aligned 6 px from the edge, with its baseline 6 px above the header
        // bottom.
        g2.drawString(nr, w - tw - 6, HEAD - 6);
        g2.dispose();
    }

    private static class TileLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            return new Dimension(81, 102);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }

        @Override
        public void layoutContainer(Container parent) {
            SwayInjectorDuo inj = (SwayInjectorDuo) parent;
            int w = inj.getWidth();
            int b = band(inj);
            JCheckBox cb = inj.getEnableCheckBox();
            Dimension cs = cb.getPreferredSize();
            // The check box is centred vertically in the header, 2 px from the left.
            cb.setBounds(2, (HEAD - cs.height) / 2, cs.width, cs.height);
            inj.getGasTimeLabel().setBounds(0, HEAD, w, b);
            inj.getPetTimeLabel().setBounds(0, HEAD + b, w, b);
            inj.getPetTimeLabelDuo1().setBounds(0, HEAD + 2 * b, w / 2, b);
            // The right half gets w - w/2, so odd widths lose no pixel: 81 splits into 40 and 41.
            inj.getPetTimeLabelDuo2().setBounds(w / 2, HEAD + 2 * b, w - w / 2, b);
        }
    }
}
