/*
 * Builds an untitled, non-modal window that holds one Debug1Panel, fixed at 800 by 600 as both its
 * minimum and preferred size, and packs itself to fit.
 */
package eco2.dialogs;

import eco2.panels.Debug1Panel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class DebugDialog extends JDialog
{
    private Debug1Panel debug1Panel1;

    public DebugDialog(Frame parent)
    {
        super(parent, false);
        initComponents();
    }

    private void initComponents()
    {
        debug1Panel1 = new Debug1Panel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        // Setting both minimum and preferred size makes pack size the window from 800 by 600 plus
        // padding, insets and frame decorations.
        debug1Panel1.setMinimumSize(new Dimension(800, 600));
        debug1Panel1.setOpaque(false);
        debug1Panel1.setPreferredSize(new Dimension(800, 600));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // ipadx and ipady add 3 pixels to the panel's size inside the cell, and the insets add a
        // 5-pixel margin outside it.
        gridBagConstraints.ipadx = 3;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(debug1Panel1, gridBagConstraints);

        pack();
    }
}
