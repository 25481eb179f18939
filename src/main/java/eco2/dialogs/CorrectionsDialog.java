/*
 * Shows a CorrectionsAdditivePanel in a non-modal, fixed-size window and keeps the window fitted
 * to it. The constructor builds the layout and then swaps in a titled border. bind must be called
 * separately with the MainProgram. It registers a listener on the cylinder-number setting, and
 * each change re-packs the window. Until bind is called, nothing re-packs the window after
 * construction.
 */
package eco2.dialogs;

import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.panels.CorrectionsAdditivePanel;

import eg.common.ActionDelayListener;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.sway.border.SecondaryTitledBorder;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class CorrectionsDialog extends JDialog
    implements InterfaceCustomBind
{
    public CorrectionsAdditivePanel additiveCorrectionsPanel;

    public CorrectionsDialog(Frame pParent)
    {
        super(pParent, false);
        initComponents();
        // This replaces the one-pixel empty border set in initComponents, but it runs after that
        // method's pack. The first packed size was therefore measured with the empty border, and
        // only a later pack accounts for the title.
        additiveCorrectionsPanel.setBorder(new SecondaryTitledBorder("Additive"));
    }

    public void bind(MainProgram pMp)
    {
        pMp.mem.settings.cylNumbers.addChangeListener(new VmListenerChange()
        {
            public void changeListener(VmVariable pVar)
            {
                // pack is not called directly inside the change callback. It is wrapped in an
                // ActionDelayListener built with 300 and started through performLater, so it runs
                // after the callback has returned.
                new ActionDelayListener(300, new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        pack();
                    }
                }).performLater();
            }
        });
    }

    private void initComponents()
    {
        additiveCorrectionsPanel = new CorrectionsAdditivePanel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Corrections");
        setName("correctionsDialog");
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());

        additiveCorrectionsPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        additiveCorrectionsPanel.setName("additiveCorrectionsPanel");
        additiveCorrectionsPanel.setOpaque(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // fill BOTH with both weights at 1.0 makes the panel take the whole content pane, so the
        // packed window matches the panel's preferred size.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(additiveCorrectionsPanel, gridBagConstraints);

        pack();
    }

}
