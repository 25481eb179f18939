/*
 * Extends AbstractBorder without overriding anything and keeps one private label field.
 */
package eg.sway.border;

import javax.swing.JLabel;
import javax.swing.border.AbstractBorder;

public class SwayRetractingBorder extends AbstractBorder {

	private final JLabel label = new javax.swing.JLabel();

}
