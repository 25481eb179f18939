package eco2.dialogs;

import eco2.MainProgram;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.text.DefaultCaret;

/**
 * Debug-mode console: System.out and System.err are copied into its text area
 * (RedirectStdStream). It is made before the brand constants, controls and languages exist.
 */
public class ConsoleFrame extends JFrame {

    private JButton clearButton;
    private JTextArea consoleTextArea;
    private JScrollPane jScrollPane1;
    private JPanel jPanel1;

    public ConsoleFrame(MainProgram pMp) {
        initComponents();
    }

    public JTextArea getConsoleTextArea() {
        return consoleTextArea;
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        consoleTextArea = new JTextArea();
        jPanel1 = new JPanel();
        clearButton = new JButton();

        // closing only hides it: the streams keep writing into the area
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Debug console");
        setName("consoleFrame"); // NOI18N

        // Read-only, so typing cannot mix with the copied output.
        consoleTextArea.setEditable(false);
        consoleTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        // follow the end of the text
        ((DefaultCaret) consoleTextArea.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        jScrollPane1.setViewportView(consoleTextArea);
        // Through pack() this sets the window's first size.
        jScrollPane1.setPreferredSize(new Dimension(700, 400));
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        jPanel1.setLayout(new BorderLayout());
        clearButton.setText("Clear");
        clearButton.setName("consoleClearButton"); // NOI18N
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // This only empties the area; the copied streams keep writing into it.
                consoleTextArea.setText("");
            }
        });
        jPanel1.add(clearButton, BorderLayout.LINE_END);
        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        pack();
    }
}
