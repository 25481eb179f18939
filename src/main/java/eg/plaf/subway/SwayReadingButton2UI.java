/*
 * Paints a ReadingButton2 as a rounded rectangle whose color follows its pressed, selected and
 * rollover state, with the text word-wrapped to the button width and stacked up from the bottom
 * edge. The wrapped lines are cached in this UI instance and rebuilt only when the text or the
 * available width changes. Each line goes through paintText, which handles the mnemonic underline,
 * and focus is drawn by the inherited paintFocus.
 */
package eg.plaf.subway;

import eg.sway.controls.ReadingButton2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicCheckBoxUI;

import sun.swing.SwingUtilities2;

public class SwayReadingButton2UI extends BasicCheckBoxUI {

    private static final String propertyPrefix = "ReadingButton.";
    private static final Color focusBackColor = SwayLookAndFeel.getSecondaryContainer();
    private static final Color focusFrontColor = SwayLookAndFeel.getSecondaryText();
    private static final Color primaryText = SwayLookAndFeel.getPrimaryText();
    private static final Color disabledText = SwayLookAndFeel.getInactiveText();
    
    /**
     * Wrap cache; previousWidth and previousText record the inputs it was built from.
     */
    private List<String> wrappedLines;
    private int previousWidth;
    private String previousText = "";
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getPropertyPrefix() {
        // Defaults are looked up under this prefix, for example ReadingButton.font.
        return propertyPrefix;
    }

    /**
     * Installs the defaults and sets the foreground to the secondary text color.
     * @param b the button where defaults are being installed
     */
    @Override
    protected void installDefaults(AbstractButton b) {
        LookAndFeel.installProperty(b, "contentAreaFilled", Boolean.TRUE);
        super.installDefaults(b);
        b.setForeground(SwayLookAndFeel.getSecondaryText());
    }   

    @Override
    public void paint(Graphics g, JComponent c) {        
        
        Graphics2D g2 = (Graphics2D)g;
        
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        
        ReadingButton2 rb = (ReadingButton2)c;
                
        ButtonModel model = rb.getModel();

        // The corner arc is a fifth of the shorter side: a 100 by 40 button gets an arc of 8.
        int arc = Math.min(c.getWidth(), c.getHeight())/5;
        
        Color buttonColor;
        
        // Pressed beats selected, and selected beats rollover; each branch also sets the
        // foreground that paintText later draws with.
        if(model.isArmed() && model.isPressed()){
            buttonColor = rb.getColor().darker();
            rb.setForeground(Color.BLACK);
        }
        else if(model.isSelected()){
            if (model.isRollover())
                buttonColor = rb.getColor().darker();
            else
                buttonColor = rb.getColor();
            rb.setForeground(primaryText);
        }
        else if(model.isRollover()){
            buttonColor = rb.getUnselectedColor().brighter();
            rb.setForeground(rb.getColorDarkForeground());
        }
        else{
            buttonColor = rb.getUnselectedColor();
            rb.setForeground(rb.getColorDarkForeground());
        }

        g2.setColor(buttonColor);        
        g2.fillRoundRect(0, 0, c.getWidth(), c.getHeight(), arc, arc);
        
        Dimension size = rb.getSize();
        FontMetrics fm = g.getFontMetrics();

        Insets ins = c.getInsets();
        Rectangle viewRect = new Rectangle(size);        
        viewRect.x += ins.left;
        viewRect.y += ins.top;
        // viewRect.x already equals the left inset, so both insets are subtracted: a width of 100
        // with insets of 2 and 2 leaves 96, and textMaxWidth becomes 90, a 3-pixel margin on each
        // side.
        viewRect.width -= (ins.right + viewRect.x);
        viewRect.height -= (ins.bottom + viewRect.y);

        Rectangle iconRect = new Rectangle();
                        
        Rectangle textRect = new Rectangle();
        
        g.setFont(c.getFont());
        
        int textMaxWidth = viewRect.width - 6;
        
        // Re-wrap the text into lines only when the width or text changed
        if(wrappedLines==null || viewRect.width != previousWidth || !rb.getText().equals(previousText)){
            previousText = rb.getText();
            previousWidth = viewRect.width;

            wrappedLines = new ArrayList<>();

            String[] words = rb.getText().split(" ");
            StringBuilder sb = new StringBuilder();
            String previousLine= "";
            // Greedy wrap on single spaces: each word is appended and the line measured. On
            // overflow, the line so far (kept in previousLine without its trailing space) is
            // emitted and the word starts a new line; a word too wide even on its own is emitted
            // as a line by itself. With textMaxWidth 90, "one two three", where "one two" fits but
            // all three words do not, gives "one two" and "three". Empty text gives one empty
            // line.
            for (int i = 0; i < words.length; i++) {
                sb.append(words[i]);
                if(fm.getStringBounds(sb.toString(), g).getWidth() > textMaxWidth){
                    if(sb.length() == words[i].length()){
                        wrappedLines.add(sb.toString());
                        sb = new StringBuilder();
                    }
                    else{
                        wrappedLines.add(previousLine);
                        sb = new StringBuilder(words[i]);
                        previousLine = sb.toString();
                        sb.append(" ");
                    }
                }
                else{
                    previousLine = sb.toString();
                    sb.append(" ");
                }
            }
            // A last word that took a line of its own has already been added.
            if(sb.length() > 0) wrappedLines.add(previousLine);
        }
        
        int textHeight = rb.getFontMetrics(rb.getFont()).getHeight();        
        
        textRect.x = 3;
        // Starts 3 pixels above the bottom of the view, and each line moves up one text height
        // before it is drawn: with a height of 36, a text height of 15 and two lines, the second
        // line goes at 18 and the first at 3.
        textRect.y = (viewRect.height - 3);
        textRect.width = textMaxWidth;
        textRect.height = textHeight;
        
        g.setColor(rb.getBackground());
        if((model.isArmed() && model.isPressed()) || model.isSelected()) {
            paintButtonPressed(g,rb);            
        }
              
        // Lines are painted bottom-up, starting from the last one
        if(wrappedLines.size() > 0){
            for (int i = wrappedLines.size() ; i > 0; i--) {
                textRect.y -= textHeight;
                paintText(g, rb, textRect, wrappedLines.get(i-1));
            }            
        }        
        
        if(rb.isFocusPainted() && rb.hasFocus()) {
            paintFocus(g, rb, viewRect, textRect, iconRect);
        }
    }
    
    @Override
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        AbstractButton b = (AbstractButton) c;
        FontMetrics fm = SwingUtilities2.getFontMetrics(c, g);
        int mnemIndex = b.getDisplayedMnemonicIndex();
            
        g.setColor(b.getForeground());
        // The baseline is the rectangle's top plus the ascent, both shifted by getTextShiftOffset;
        // the mnemonic index is applied within each line passed in.
        SwingUtilities2.drawStringUnderlineCharAt(c, g,text,
            mnemIndex, textRect.x + getTextShiftOffset(),
            textRect.y + fm.getAscent() + getTextShiftOffset());
    }

    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b) {
            // Replaces the basic listener with a SwayButtonListener for this button.
            return new SwayButtonListener(b);
    }
}
