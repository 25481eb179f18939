/*
 * Shows a list of status labels for the tap module and shows or hides each one from device memory
 * values. bind ties the labels to bits of the readings' state variable, to the modeOff setting,
 * and to per-channel on/off and state pairs. It also renames one label when the device type
 * changes so that its text is reloaded. bind must run after the constructor has built the labels,
 * since it uses them.
 */
package eco2.modules.tap;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.plaf.subway.SwayLookAndFeel;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindMethodBoolean;
import eg.sway.border.SecondaryTitledBorder;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PanelTapCondition extends JPanel implements InterfaceCustomBind {

    private MainProgram mp;
    private JLabel actDelayLabel;
    private JLabel digital1Label;
    private JLabel digital2Label;
    private JLabel gasLabel;
    private JLabel inductiveLabel;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel manualLabel;
    private JLabel rpmLabel;
    private JLabel tpsLabel;

    public PanelTapCondition() {
        initComponents();
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;

        // Each of these four lines ties one label's visibility to a single bit of
        // tapReadings.state, using the bit constant named in Const.BitTapState.
        new BindMethodBoolean("setVisible", rpmLabel, mp.tap.mem.tapReadings.state).bindBit(Const.BitTapState.rpmWait);
        new BindMethodBoolean("setVisible", tpsLabel, mp.tap.mem.tapReadings.state).bindBit(Const.BitTapState.tpsWait);
        new BindMethodBoolean("setVisible", gasLabel, mp.tap.mem.tapReadings.state).bindBit(Const.BitTapState.gasWait);
        new BindMethodBoolean("setVisible", actDelayLabel, mp.tap.mem.tapReadings.state).bindBit(Const.BitTapState.actDelay);
        new BindChannelStatus(inductiveLabel, mp.tap.mem.tapReadings.analog, mp.tap.mem.tapSettings.analog).bind();
        new BindChannelStatus(digital1Label, mp.tap.mem.tapReadings.digital1, mp.tap.mem.tapSettings.digital1).bind();
        new BindChannelStatus(digital2Label, mp.tap.mem.tapReadings.digital2, mp.tap.mem.tapSettings.digital2).bind();
        new BindMethodBoolean("setVisible", manualLabel, mp.tap.mem.tapSettings.modeOff).bindBoolean(3, 0);

        // Renames the inductive label and has mp.lang reload the whole panel so that the new name
        // takes effect. devType 4 gives "tap.condDigital0Err"; any other value, 0 included, keeps
        // "tap.condInductiveErr".
        mp.tap.mem.tapConfig.devType.addChangeListener(new VmListenerChange() {
            @Override
            public void changeListener(VmVariable pVar) {
                int devType = pVar.getInt();
                inductiveLabel.setName(devType == 4 ? "tap.condDigital0Err" : "tap.condInductiveErr");
                mp.lang.reloadContainer(PanelTapCondition.this);

            }
        });

    }

    /**
     * Drives a channel's error label from two sources, the channel's onOff setting and its
     * readings state, so it has to react when either one changes.
     */
    private class BindChannelStatus {

        private JLabel label;
        private MemTapReadings.ChannelReadings chReadings;
        private MemTapSettings.ChannelSettings chSettings;

        BindChannelStatus(JLabel pLabel, MemTapReadings.ChannelReadings pChannelReadings, MemTapSettings.ChannelSettings pChannelSettings) {
            label = pLabel;
            chReadings = pChannelReadings;
            chSettings = pChannelSettings;
        }

        void bind() {
            VmListenerChange listener = new VmListenerChange() {
                @Override
                public void changeListener(VmVariable pVar) {
                    // Any nonzero onOff counts as on, for example 1 or 255.
                    boolean on = chSettings.onOff.getInt() != 0;
                    // the channel is in error unless all three state bits 1..3 are set
                    boolean err = (chReadings.state.getInt() & 0xE) != 0xE;
                    // For state 0xF the mask gives 0xE, so bit 0 is ignored and no error shows.
                    // For 0x6 the mask gives 0x6, so with onOff 1 the label appears. A channel
                    // that is off hides its label whatever its state.
                    label.setVisible(on & err);
                }
            };
            // Runs the listener once now so the label matches the current values before any change
            // arrives; the listener never reads pVar, so null is accepted.
            listener.changeListener(null);
            // Registered on both variables, since a change in either one alters the result.
            chSettings.onOff.addChangeListener(listener);
            chReadings.state.addChangeListener(listener);
        }
    }

    /**
     * Builds the labels in a vertical box inside a scroll pane and gives each label a name marked
     * NOI18N, the same kind of name bind swaps before reloading the panel. Like all Swing
     * components, the labels start out visible until the bindings change them.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        inductiveLabel = new JLabel();
        digital1Label = new JLabel();
        digital2Label = new JLabel();
        manualLabel = new JLabel();
        rpmLabel = new JLabel();
        tpsLabel = new JLabel();
        gasLabel = new JLabel();
        actDelayLabel = new JLabel();

        setBorder(new SecondaryTitledBorder("Conditions"));
        setLayout(new GridBagLayout());

        jScrollPane1.setOpaque(false);

        jPanel1.setBackground(SwayLookAndFeel.getSecondaryContainer());
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.PAGE_AXIS));

        inductiveLabel.setForeground(Color.red);
        inductiveLabel.setText("Inductive signal error");
        inductiveLabel.setName("tap.condInductiveErr"); // NOI18N
        jPanel1.add(inductiveLabel);

        digital1Label.setForeground(Color.red);
        digital1Label.setText("Channel 1 signal error");
        digital1Label.setName("tap.condDigital1Err"); // NOI18N
        jPanel1.add(digital1Label);

        digital2Label.setForeground(Color.red);
        digital2Label.setText("Channel 2 signal error");
        digital2Label.setName("tap.condDigital2Err"); // NOI18N
        jPanel1.add(digital2Label);

        manualLabel.setText("Manual OFF");
        manualLabel.setName("tap.condManualOff"); // NOI18N
        jPanel1.add(manualLabel);

        rpmLabel.setText("RPM out of range");
        rpmLabel.setName("tap.condRpmOut"); // NOI18N
        jPanel1.add(rpmLabel);

        tpsLabel.setText("TPS out of range");
        tpsLabel.setName("tap.condTpsOut"); // NOI18N
        jPanel1.add(tpsLabel);

        gasLabel.setText("Waiting for gas");
        gasLabel.setName("tap.condWaitingGas"); // NOI18N
        jPanel1.add(gasLabel);

        actDelayLabel.setText("Activation delay");
        actDelayLabel.setName("tap.condActivationDelay"); // NOI18N
        jPanel1.add(actDelayLabel);

        jScrollPane1.setViewportView(jPanel1);

        // The scroll pane fills the panel's single grid cell, with 5 pixels of space above it.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(jScrollPane1, gridBagConstraints);
    }
}
