/*
 * Builds a non-modal, resizable window that holds one EmulatorsPanel, stretched to fill the
 * content pane, and packs itself to the panel's preferred size.
 */
package eco2.dialogs;

import eco2.panels.EmulatorsPanel;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class EmulatorsDialog extends JDialog
{
    public EmulatorsPanel emulatorsPanel1;

    public EmulatorsDialog(Frame parent)
    {
        super(parent, false);
        initComponents();
        // The titled border is set after initComponents has already packed. The first window size
        // was therefore measured without the title's insets.
        emulatorsPanel1.setBorder(new SecondaryTitledBorder("Active emulators"));
    }

    private void initComponents()
    {
        emulatorsPanel1 = new EmulatorsPanel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Emulators");
        setName("emulatorsDialog");
        getContentPane().setLayout(new GridBagLayout());

        emulatorsPanel1.setName("emulatorsPanel");
        emulatorsPanel1.setOpaque(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // fill BOTH with weights of 1.0 lets the panel grow and shrink with the window, because
        // this dialog stays resizable.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(emulatorsPanel1, gridBagConstraints);

        pack();
    }
}
