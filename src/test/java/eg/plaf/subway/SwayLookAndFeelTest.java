/*
 * Checks the SwayLookAndFeel in two ways. First, a theme's colours should reach the UIManager
 * defaults and new components, and after a theme change updateComponentTreeUI should swap in the
 * new colours but keep an explicitly set colour. Second, the Sway components should get their own
 * UI delegates, lay out and paint without errors. The current theme and the installed look and
 * feel are static, so restore() resets both after every test.
 */
package eg.plaf.subway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eg.sway.controls.ReadingButton2;
import eg.sway.controls.SwayFoldablePanel;
import eg.sway.controls.SwayInjectorDuo;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Test;

public class SwayLookAndFeelTest {

    @After
    public void restore() throws Exception {
        // The violet theme and Metal are put back so the next test starts from known global state.
        SwayLookAndFeel.setCurrentTheme(new SwayThemeViolet());
        UIManager.setLookAndFeel(new MetalLookAndFeel());
    }

    // J14: the colour scheme chosen is the one the windows show, also after a change
    @Test
    public void themeColoursReachComponentsAndFollowAChange() throws Exception {
        SwayTheme blue = new SwayThemeBlue();
        SwayTheme red = new SwayThemeRed();
        // The theme is set before the look and feel is installed, because the test expects the
        // defaults to come from the blue theme.
        SwayLookAndFeel.setCurrentTheme(blue);
        UIManager.setLookAndFeel(new SwayLookAndFeel());
        JPanel page = new JPanel();
        JPanel group = new JPanel();
        // This colour comes from the look and feel, not from a user choice. The test expects it to
        // follow the theme change below, unlike the ORANGE panel.
        group.setBackground(SwayLookAndFeel.getPrimaryContainer());
        JPanel fixed = new JPanel();
        // A plain Color set by hand should survive updateComponentTreeUI.
        fixed.setBackground(Color.ORANGE);
        JButton button = new JButton();
        page.add(group);
        page.add(fixed);
        page.add(button);
        assertEquals(blue.getSecondaryWindow().getRGB(), page.getBackground().getRGB());
        assertEquals(blue.getSecondaryWindow().getRGB(), UIManager.getColor("window").getRGB());
        assertEquals(blue.getPrimaryContainer().getRGB(), group.getBackground().getRGB());
        assertEquals(blue.getTertiaryText().getRGB(), button.getForeground().getRGB());

        // The look and feel is not installed again. The test expects the theme change and the tree
        // update alone to reach both the components and UIManager's "window" key.
        SwayLookAndFeel.setCurrentTheme(red);
        SwingUtilities.updateComponentTreeUI(page);
        assertEquals(red.getSecondaryWindow().getRGB(), page.getBackground().getRGB());
        assertEquals(red.getSecondaryWindow().getRGB(), UIManager.getColor("window").getRGB());
        assertEquals(red.getPrimaryContainer().getRGB(), group.getBackground().getRGB());
        assertEquals(red.getTertiaryText().getRGB(), button.getForeground().getRGB());
        assertEquals(Color.ORANGE, fixed.getBackground());
    }

    // the Sway components get their registered delegates, lay out and paint with its defaults
    @Test
    public void swayComponentsGetTheirDelegates() throws Exception {
        UIManager.setLookAndFeel(new SwayLookAndFeel());
        assertTrue(new JFileChooser().getUI() instanceof SwayFileChooserUI);

        SwayFoldablePanel fold = new SwayFoldablePanel();
        assertTrue(fold.getUI() instanceof SwayFoldablePanelUI);
        fold.setFoldable(true);
        ((JButton) fold.getTitlePanel().getComponent(2)).doClick();
        assertFalse(fold.isContentVisible());

        SwayInjectorDuo inj = new SwayInjectorDuo(3);
        // With no frame to lay it out, the size is set by hand so doLayout can give the child
        // labels non-empty bounds.
        inj.setSize(81, 102);
        inj.doLayout();
        assertTrue(inj.getEnableCheckBox().getUI() != null);
        assertFalse(inj.getPetTimeLabelDuo2().getBounds().isEmpty());

        ReadingButton2 rb = new ReadingButton2("Gas pressure");
        rb.setSize(rb.getPreferredSize());
        // Painting into an offscreen image has no assertions: the test passes as long as both
        // paint calls run without throwing.
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
        inj.paint(img.getGraphics());
        rb.paint(img.getGraphics());
    }
}
