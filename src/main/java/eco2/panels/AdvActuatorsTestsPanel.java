/*
 * Lays out a single button under a titled border and, once bind receives the main program, ties
 * the panel to the actuators tests feature bit and makes a click open the actuators tests window
 * of the current interface.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel with the button that opens the actuators tests window. It has no Controls field, so it
 * binds itself.
 */
public class AdvActuatorsTestsPanel extends JPanel implements InterfaceCustomBind {

    public AdvActuatorsTestsPanel() {
        initComponents();
    }

    /**
     * Set by bind before the listener that reads it is attached, so the click handler never sees
     * it null.
     */
    private MainProgram mp;

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        mp.ctrl.visibleFeatures.addCmp(this, Const.BitFeatures.actuatorsTests, true);
        actuatorsTestsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A face may have no actuators tests window.
                if (mp.ctrl.iface.actuatorsTestsWindow != null) {
                    // The interface and its window are read again on each click, so a window set
                    // after bind is still opened.
                    mp.ctrl.iface.actuatorsTestsWindow.openWindow(mp);
                }
            }
        });
    }

    private void initComponents() {

        actuatorsTestsButton = new JButton();

        setBorder(new SecondaryTitledBorder("Actuators tests"));
        setName("advActuatorsTestsPanel");
        setLayout(new GridBagLayout());

        actuatorsTestsButton.setText("Actuators tests");
        actuatorsTestsButton.setName("advActuatorsTestsButton");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Horizontal fill stretches the button to the width of its cell.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 3, 2);
        add(actuatorsTestsButton, gridBagConstraints);
    }

    private JButton actuatorsTestsButton;
}
