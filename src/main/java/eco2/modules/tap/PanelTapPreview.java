/*
 * Shows a preview diagram for each of three sensor channels, stacked one above another, and keeps
 * each diagram in step with the device settings. bind registers listeners for each channel. A
 * pulseAngle change redraws that channel's diagram from the pulse data and the channel's current
 * qty. An onOff change turns its plot on or off, and a devType change renames the first section
 * and reloads the panel. bind relies on initComponents having built the diagrams and panels.
 */
package eco2.modules.tap;

import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.components.GradientPanel;
import eg.plaf.subway.SwayLookAndFeel;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.sway.border.SecondaryTitledBorder;
import eg.sway.border.SwayBorders;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class PanelTapPreview extends GradientPanel implements InterfaceCustomBind {

    private MainProgram mp;
    private DiagramTapView diagramTapView1;
    private DiagramTapView diagramTapView2;
    private DiagramTapView diagramTapView3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;

    public PanelTapPreview() {
        initComponents();
    }

    /**
     * The pairing is fixed in this method: analog goes with diagramTapView1, digital1 with
     * diagramTapView2 and digital2 with diagramTapView3. Swapping a line here shows one channel's
     * data in another channel's diagram.
     */
    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;

        // qty is read when pulseAngle changes and is not listened to itself, so the diagram takes
        // whatever qty holds at that moment. The first argument is true only for the analog
        // channel.
        mp.tap.mem.tapSettings.analog.pulseAngle.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                diagramTapView1.setData(true, mp.tap.mem.tapSettings.analog.qty.getInt(), pVar.getData());
            }
        });

        mp.tap.mem.tapSettings.digital1.pulseAngle.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                diagramTapView2.setData(false, mp.tap.mem.tapSettings.digital1.qty.getInt(), pVar.getData());
            }
        });

        mp.tap.mem.tapSettings.digital2.pulseAngle.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                diagramTapView3.setData(false, mp.tap.mem.tapSettings.digital2.qty.getInt(), pVar.getData());
            }
        });

        // Any nonzero onOff enables the plot, so 0 disables it and 1 enables it.
        mp.tap.mem.tapSettings.analog.onOff.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                diagramTapView1.setPlotEnabled(pVar.getInt() != 0);
            }
        });

        mp.tap.mem.tapSettings.digital1.onOff.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                diagramTapView2.setPlotEnabled(pVar.getInt() != 0);
            }
        });

        mp.tap.mem.tapSettings.digital2.onOff.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                diagramTapView3.setPlotEnabled(pVar.getInt() != 0);
            }
        });

        // devType 4 renames the first section to "tap.digital0ConfigPanel", and any other value
        // restores "tap.analogConfigPanel". Reloading the whole panel then lets the new name take
        // effect.
        mp.tap.mem.tapConfig.devType.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                int devType = pVar.getInt();
                jPanel1.setName(devType == 4 ? "tap.digital0ConfigPanel" : "tap.analogConfigPanel");
                mp.lang.reloadContainer(PanelTapPreview.this);
            }
        });

    }

    /**
     * Builds three titled sections, each a GridBagLayout panel holding one diagram, and places
     * them in grid rows 0, 1 and 2 of this panel's single column.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        diagramTapView1 = new DiagramTapView();
        jPanel2 = new JPanel();
        diagramTapView2 = new DiagramTapView();
        jPanel3 = new JPanel();
        diagramTapView3 = new DiagramTapView();

        setBackground(SwayLookAndFeel.getSecondaryWindow());
        setBorder(SwayBorders.getPrimaryRoundBorder());
        setBeginColor(new Color(238, 241, 255));
        setEnabledGradient(false);
        setEndColor(new Color(131, 148, 192));
        setOpaque(true);
        setLayout(new GridBagLayout());

        jPanel1.setBorder(new SecondaryTitledBorder("Inductive sensor"));
        jPanel1.setName("tap.analogConfigPanel"); // NOI18N
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        diagramTapView1.setOpaque(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipady adds 80 pixels to the diagram's minimum height. The diagram has horizontal weight
        // but no vertical weight, so only its width grows with the section.
        gridBagConstraints.ipady = 80;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel1.add(diagramTapView1, gridBagConstraints);

        // The sections take weightx but no weighty, so they keep their preferred heights and any
        // extra panel height leaves the group centered vertically.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(jPanel1, gridBagConstraints);

        jPanel2.setBorder(new SecondaryTitledBorder("Digital sensor 1"));
        jPanel2.setName("tap.digital1ConfigPanel"); // NOI18N
        jPanel2.setOpaque(false);
        jPanel2.setLayout(new GridBagLayout());

        diagramTapView2.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 80;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel2.add(diagramTapView2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        add(jPanel2, gridBagConstraints);

        jPanel3.setBorder(new SecondaryTitledBorder("Digital sensor 2"));
        jPanel3.setName("tap.digital2ConfigPanel"); // NOI18N
        jPanel3.setOpaque(false);
        jPanel3.setLayout(new GridBagLayout());

        diagramTapView3.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 80;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel3.add(diagramTapView3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // The bottom inset is 0 here while the two upper sections use 5, so no gap follows the
        // last section.
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        add(jPanel3, gridBagConstraints);
    }

}
