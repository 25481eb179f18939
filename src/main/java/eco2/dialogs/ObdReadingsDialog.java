/*
 * Shows OBD readings in a non-modal window with two tabs: an ECU panel first and an ELM 327 panel
 * second. setControls hands the tabbed pane to the shared Controls object. bind connects the ECU
 * tab to bit 4 of the configured ECU version. While that bit is set the ECU tab is enabled, and
 * when the bit clears the tab is disabled and any selection moves to the ELM tab.
 */
package eco2.dialogs;

import eco2.InterfaceControls;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.controls.Controls;
import eco2.panels.obd.EcuObdReadingsPanel;
import eco2.panels.obd.ElmObdReadingsPanel;

import eg.protocol.VmListenerChangeBit;
import eg.protocol.VmVariable;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class ObdReadingsDialog extends JDialog
    implements InterfaceControls, InterfaceCustomBind
{
    private MainProgram mp;

    private GridBagConstraints gbc = new GridBagConstraints();

    public ElmObdReadingsPanel elmReadingsPanel;

    public EcuObdReadingsPanel obdReadingsPanel;

    public JTabbedPane tabbedPane;

    public ObdReadingsDialog(Frame parent)
    {
        super(parent, false);
        initComponents();
    }

    /**
     * This publishes the tabbed pane so code working through Controls can reach the tabs.
     */
    public void setControls(Controls ctrl)
    {
        ctrl.misc.tabbedObdReadingsPanel = tabbedPane;
    }

    /**
     * Stores the MainProgram and registers a listener for changes of bit 4 of ecuVersion. The
     * listener is the only place that changes whether the ECU tab is enabled.
     */
    public void bind(MainProgram pMp)
    {
        mp = pMp;
        mp.mem.config.ecuVersion.addChangeBitListener(4,
            new VmListenerChangeBit()
        {
            public void changeBitListener(VmVariable pVar, int pBitNr)
            {
                // The index is looked up on each change rather than cached. With the tab order
                // used in initComponents, it is 0.
                int index = tabbedPane.indexOfComponent(obdReadingsPanel);
                if (pVar.getBit(pBitNr))
                {
                    tabbedPane.setEnabledAt(index, true);
                }
                else
                {
                    // The selection moves to the ELM tab before the ECU tab is disabled, so the
                    // selected tab is never a disabled one.
                    if (tabbedPane.getSelectedIndex() == index)
                    {
                        tabbedPane.setSelectedComponent(elmReadingsPanel);
                    }
                    tabbedPane.setEnabledAt(index, false);
                }
            }
        });
    }

    private void initComponents()
    {
        tabbedPane = new JTabbedPane();
        obdReadingsPanel = new EcuObdReadingsPanel();
        elmReadingsPanel = new ElmObdReadingsPanel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("OBD");
        setName("obdReadingsDialog");
        // The preferred size is set before pack, so pack opens the window at 560 by 660 whatever
        // the panels ask for.
        setPreferredSize(new Dimension(560, 660));
        getContentPane().setLayout(new GridBagLayout());

        obdReadingsPanel.setName("obdReadingsPanel");
        obdReadingsPanel.setOpaque(false);
        tabbedPane.addTab("ECU", obdReadingsPanel);
        tabbedPane.addTab("ELM 327", elmReadingsPanel);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(tabbedPane, gridBagConstraints);

        pack();
    }
}
