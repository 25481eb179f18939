/*
 * Shows a small, fixed-size start window: the constructor builds the widgets and fills them from
 * softConst, Const.PROG_VER and mp.autoConnect, and start() must then be called to pack, centre
 * and display it, returning at once. From there control leaves only through the buttons or the
 * close box. Start copies both check boxes into mp and configSettings, saves, disposes the window
 * and runs mp.continuePrepare on a new thread named "continuePrepare"; Exit and closing end the
 * process with status 0.
 */
package eco2.dialogs;

import eco2.Const;
import eco2.MainProgram;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Start window shown before the splash when "checkOnStartV2" is not "0": the program and its
 * version, the start choices (autoconnect, show this window again), Start and Exit. Start goes on
 * with mp.continuePrepare on a thread of its own, as the main thread would have. It runs before
 * the controls, languages and memories exist, so it uses only the preferences and the constants.
 */
public class SimpleStartFrame extends JFrame {

    /**
     * Shared program object; its autoConnect field is read when the window is built and
     * overwritten, together with configSettings, when Start is pressed.
     */
    private final MainProgram mp;

    private JCheckBox autoconnectCheckBox;
    private JButton exitButton;
    private JPanel jPanel1;
    private JLabel nameLabel;
    private JCheckBox showAgainCheckBox;
    private JButton startButton;
    private JLabel versionLabel;

    public SimpleStartFrame(MainProgram pMp) {
        mp = pMp;
        // Must run first: every widget field is null until initComponents creates it, and the
        // lines below set texts on them.
        initComponents();
        setTitle(mp.softConst.PROG_NAME_FULL);
        // Class.getResource resolves ICON_FILE relative to this class's package unless the name
        // starts with a slash.
        setIconImage(new ImageIcon(getClass().getResource(mp.softConst.ICON_FILE)).getImage());
        nameLabel.setText(mp.softConst.PROG_NAME_FULL);
        versionLabel.setText(Const.PROG_VER);
        // Only the autoconnect box reflects the current state; the show-again box is preset to
        // checked in initComponents, so pressing Start without touching it keeps checkOnStartV2 at
        // "1".
        autoconnectCheckBox.setSelected(mp.autoConnect);

        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                startProgram();
            }
        });
        exitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ends the process at once; nothing of the check boxes is saved.
                System.exit(0);
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Needed because the default close operation is DO_NOTHING_ON_CLOSE: closing the
                // window acts like Exit.
                System.exit(0);
            }
        });
    }

    /** Shows the window; the program goes on when the user presses Start. */
    public void start() {
        // pack comes before setLocationRelativeTo, so the window is centred on the screen with its
        // final size.
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
        // Requested after setVisible, when the window can take focus, so the keyboard acts on
        // Start first.
        startButton.requestFocusInWindow();
    }

    private void startProgram() {
        mp.autoConnect = autoconnectCheckBox.isSelected();
        // Flags are stored as the strings "1" and "0"; unchecking show-again writes "0", which
        // skips this window on later starts.
        mp.configSettings.setValue("autoconnect", mp.autoConnect ? "1" : "0");
        mp.configSettings.setValue("checkOnStartV2", showAgainCheckBox.isSelected() ? "1" : "0");
        // Saved before the window closes and before continuePrepare starts, so the choices are
        // stored for the next start.
        mp.configSettings.save();
        dispose();
        // continuePrepare waits for the start threads, so not on the event thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                mp.continuePrepare();
            }
        }, "continuePrepare").start();
    }

    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        jPanel1 = new JPanel();
        nameLabel = new JLabel();
        versionLabel = new JLabel();
        autoconnectCheckBox = new JCheckBox();
        showAgainCheckBox = new JCheckBox();
        startButton = new JButton();
        exitButton = new JButton();

        // Closing is handled by the window listener added in the constructor, which exits.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setName("simpleStartFrame"); // NOI18N
        setResizable(false);

        jPanel1.setLayout(new GridBagLayout());

        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD, 16.0f));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spans both button columns so the name and version sit centred over Start and Exit.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(15, 20, 2, 20);
        jPanel1.add(nameLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(0, 20, 10, 20);
        jPanel1.add(versionLabel, gridBagConstraints);

        autoconnectCheckBox.setText("Connect automatically at start");
        autoconnectCheckBox.setName("prefAutoconnectCheckBox"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 20, 2, 20);
        jPanel1.add(autoconnectCheckBox, gridBagConstraints);

        showAgainCheckBox.setSelected(true);
        showAgainCheckBox.setText("Show this window at start");
        showAgainCheckBox.setName("startShowAgainCheckBox"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 20, 10, 20);
        jPanel1.add(showAgainCheckBox, gridBagConstraints);

        startButton.setText("Start");
        startButton.setName("startStartButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        // Column 0 takes all spare width and Start hugs its right edge, so Start and Exit sit next
        // to each other with Exit in column 1.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 20, 15, 5);
        jPanel1.add(startButton, gridBagConstraints);

        exitButton.setText("Exit");
        exitButton.setName("startExitButton"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 15, 20);
        jPanel1.add(exitButton, gridBagConstraints);

        getContentPane().add(jPanel1);
    }
}
