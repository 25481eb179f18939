/*
 * Lays out three emulator rows, each with a caption, command buttons and a state label. On bind it
 * ties the state labels to bits of the readings and every button to a command. Every button goes
 * through send, which checks the connection first and, for the two demo starts, that the engine is
 * not turning. The multiplier row follows a feature bit and the watchdog row follows the debug
 * mode flag. A hierarchy listener repacks the enclosing window each time the panel becomes
 * visible, and bind needs the components the constructor builds.
 */
package eco2.panels;

import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.dialogs.ActuatorsTestsDialog;

import eg.protocol.bind.BindMethodString;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The emulators of the ECU: the engine emulation (demo) at idle or along the map, the multiplier
 * simulation (feature mulSimulateCalc) and, in debug mode, a simulated watchdog reset. Each is
 * started by its command; the states come from the readings' conditions.
 */
public class EmulatorsPanel extends JPanel implements InterfaceCustomBind {

    /**
     * Set in bind; send reads the connection, readings, language texts and dialog through it.
     */
    private MainProgram mp;

    public EmulatorsPanel() {
        initComponents();
    }

    @Override
    public void bind(MainProgram pMp) {
        mp = pMp;
        // Both state texts come from the language store, each lookup given a default text as its
        // second argument.
        String on = mp.lang.getValue("emulatorActive.value", "Active");
        String off = mp.lang.getValue("emulatorInactive.value", "Inactive");
        // Both labels read the same conditions byte, each testing its own bit and using the same
        // two texts.
        new BindMethodString("setText", demoStateLabel, mp.mem.readings.conditions3)
            .bindBit(Const.BitConditions3.demoMode, on, off);
        new BindMethodString("setText", multiplierStateLabel, mp.mem.readings.conditions3)
            .bindBit(Const.BitConditions3.multiplierCalculation, on, off);

        // true marks the two demo starts as needing a stopped engine; stopping the demo and
        // starting the other simulations only need a connection.
        demoIdleButton.addActionListener(e -> send(Const.Commands.demoStartIdle, true));
        demoMapButton.addActionListener(e -> send(Const.Commands.demoStartMap, true));
        demoStopButton.addActionListener(e -> send(Const.Commands.demoStop, false));
        multiplierButton.addActionListener(e -> send(Const.Commands.multiplierSimulate, false));
        watchdogButton.addActionListener(e -> send(Const.Commands.watchodSimulate, false));

        Component[] multiplier = {multiplierLabel, multiplierButton, multiplierStateLabel};
        for (Component c : multiplier) {
            // Each multiplier component is registered with the feature visibility and also set at
            // once from the current feature bit.
            mp.ctrl.visibleFeatures.addCmp(c, Const.BitFeatures.mulSimulateCalc, true);
            c.setVisible(mp.ctrl.visibleFeatures.isVarBit(Const.BitFeatures.mulSimulateCalc));
        }
        // This panel reads the debug mode flag only here, at bind.
        watchdogLabel.setVisible(mp.args.debugMode);
        watchdogButton.setVisible(mp.args.debugMode);
        // sized on each showing: the dialog was packed before its titled border was set, and the
        // rows shown follow the features
        addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                Window window = SwingUtilities.getWindowAncestor(EmulatorsPanel.this);
                // Only a change to showing triggers a pack; hiding, reparenting and other
                // hierarchy events are ignored.
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing() && window != null) {
                    window.pack();
                }
            }
        });
    }

    /** Sends pCommand when connected; an engine emulation only with the engine stopped. */
    private void send(int pCommand, boolean pEngineStopped) {
        // The connection is checked first, so without a connection the warning appears even when
        // the engine is turning.
        if (!mp.connectManager.getConnectState()) {
            JOptionPane.showMessageDialog(mp.ctrl.dialog.emulators, mp.lang.getValue("connectFirst.value", "Connect to the ECU first."),
                mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Example: at 800 rpm a demo start shows the rpm message and sends nothing, while demo
        // stop at the same rpm is sent.
        if (pEngineStopped && mp.mem.readings.rpm.getInt() > 0) {
            ActuatorsTestsDialog.showRpmDetectedMessageDialog(mp);
            return;
        }
        mp.mem.cmd.sendCommand(pCommand);
    }

    private void initComponents() {
        demoLabel = new JLabel();
        demoIdleButton = new JButton();
        demoMapButton = new JButton();
        demoStopButton = new JButton();
        demoStateLabel = new JLabel();
        multiplierLabel = new JLabel();
        multiplierButton = new JButton();
        multiplierStateLabel = new JLabel();
        watchdogLabel = new JLabel();
        watchdogButton = new JButton();

        setLayout(new GridBagLayout());

        demoLabel.setText("Engine emulation");
        demoLabel.setName("emulatorDemoLabel");
        add(demoLabel, constraints(0, 0));

        demoIdleButton.setText("Idle");
        demoIdleButton.setName("emulatorDemoIdleButton");
        add(demoIdleButton, constraints(1, 0));

        demoMapButton.setText("Map");
        demoMapButton.setName("emulatorDemoMapButton");
        add(demoMapButton, constraints(2, 0));

        demoStopButton.setText("Stop");
        demoStopButton.setName("emulatorDemoStopButton");
        add(demoStopButton, constraints(3, 0));

        // the state text comes from the binding
        demoStateLabel.setText("-");
        // State labels sit in column 4, past the three demo buttons, in both rows that have one;
        // the watchdog row has no state label.
        add(demoStateLabel, constraints(4, 0));

        multiplierLabel.setText("Multiplier simulation");
        multiplierLabel.setName("emulatorMultiplierLabel");
        add(multiplierLabel, constraints(0, 1));

        multiplierButton.setText("Start");
        multiplierButton.setName("emulatorMultiplierButton");
        add(multiplierButton, constraints(1, 1));

        multiplierStateLabel.setText("-");
        add(multiplierStateLabel, constraints(4, 1));

        watchdogLabel.setText("Watchdog reset simulation");
        watchdogLabel.setName("emulatorWatchdogLabel");
        add(watchdogLabel, constraints(0, 2));

        watchdogButton.setText("Start");
        watchdogButton.setName("emulatorWatchdogButton");
        add(watchdogButton, constraints(1, 2));
    }

    private static GridBagConstraints constraints(int pX, int pY) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = pX;
        gridBagConstraints.gridy = pY;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Only the caption column takes extra width; constraints(4, 0) gets weight 0, so buttons
        // and states keep their preferred widths.
        gridBagConstraints.weightx = pX == 0 ? 1.0 : 0.0;
        gridBagConstraints.insets = new Insets(4, 5, 4, 5);
        return gridBagConstraints;
    }

    /**
     * Declared after the methods; each is created in initComponents before bind reads it.
     */
    private JLabel demoLabel;
    private JButton demoIdleButton;
    private JButton demoMapButton;
    private JButton demoStopButton;
    private JLabel demoStateLabel;
    private JLabel multiplierLabel;
    private JButton multiplierButton;
    private JLabel multiplierStateLabel;
    private JLabel watchdogLabel;
    private JButton watchdogButton;
}
