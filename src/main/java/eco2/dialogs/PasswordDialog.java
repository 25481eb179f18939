/*
 * Builds a modal, undecorated, fixed-size password prompt. It contains an error label, a labelled
 * password field, and Cancel and Ok buttons, arranged on a three-row grid. The dialog wires no
 * actions itself. setControls hands every interactive part and both labels to the shared Controls
 * object. Code working through Controls must attach the button handlers, read the field, and
 * decide when the error label is shown.
 */
package eco2.dialogs;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;

public class PasswordDialog extends JDialog
    implements InterfaceControls
{
    public JButton cancelButton;

    public JPanel jPanel1;

    public JButton okButton;

    public JPasswordField passwordField;

    public JLabel passwordIncorrectLabel;

    public JLabel passwordInputLabel;

    public PasswordDialog(Frame pParent)
    {
        // Modal: calling setVisible(true) blocks the caller and input to the parent until the
        // dialog is hidden or disposed.
        super(pParent, true);
        initComponents();
    }

    /**
     * Exposes both buttons, the field and both labels through Controls. This is how the rest of
     * the program reacts to Ok and Cancel and reads the entered password.
     */
    public void setControls(Controls ctrl)
    {
        ctrl.button.passwordCancel = cancelButton;
        ctrl.button.passwordOk = okButton;
        ctrl.misc.passwordInput = passwordField;
        ctrl.label.passwordIncorrect = passwordIncorrectLabel;
        ctrl.label.passwordInput = passwordInputLabel;
    }

    private void initComponents()
    {
        jPanel1 = new JPanel();
        passwordInputLabel = new JLabel();
        passwordField = new JPasswordField();
        okButton = new JButton();
        cancelButton = new JButton();
        passwordIncorrectLabel = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Without decorations the window has no title bar or close button, so the two buttons are
        // the only on-screen way to close it.
        setUndecorated(true);
        setResizable(false);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        passwordInputLabel.setText("Password");
        passwordInputLabel.setName("passwordInputLabel");
        // The grid has three rows. Row 0 is the error label spanning both columns. Row 1 is the
        // prompt label and the field. Row 2 holds Cancel on the left and Ok on the right.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 2, 0, 2);
        jPanel1.add(passwordInputLabel, gridBagConstraints);

        // Eight columns set the field's preferred width, which fixes the width of grid column 1.
        passwordField.setColumns(8);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 2, 0, 2);
        jPanel1.add(passwordField, gridBagConstraints);

        okButton.setText("Ok");
        okButton.setName("okButton");
        // ipadx adds 12 pixels to the Ok button's width. LINE_END pushes the button to the right
        // edge of its cell.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 12;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(okButton, gridBagConstraints);

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");
        // LINE_START keeps Cancel at the left edge of column 0, opposite Ok.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(cancelButton, gridBagConstraints);

        // Keeps the label's current style, adds bold and raises the size by 3 points; for example,
        // a plain 12-point font becomes a bold 15-point one.
        passwordIncorrectLabel.setFont(passwordIncorrectLabel.getFont().deriveFont(
            passwordIncorrectLabel.getFont().getStyle() | Font.BOLD, passwordIncorrectLabel.getFont().getSize() + 3));
        passwordIncorrectLabel.setForeground(Color.red);
        passwordIncorrectLabel.setText("Password is incorrect.");
        passwordIncorrectLabel.setName("passwordIncorrectLabel");
        // The label is created visible with its text set, so hiding it until a wrong password is
        // entered is up to the code that receives it through setControls.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(passwordIncorrectLabel, gridBagConstraints);

        // A JDialog's content pane uses BorderLayout by default, so the panel in CENTER fills the
        // whole window.
        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }
}
