/*
 * Shows four buttons stacked in a gradient panel and links each one to a settings menu item held
 * in the controls. bind passes each button with its menu item to join. join hides the button when
 * the item is null, and otherwise forwards the button's clicks to the item. Until bind runs, all
 * four buttons are visible but do nothing. bind therefore has to run once after construction. A
 * second run would add a second forwarding listener, and each press would then click the item
 * twice.
 */
package eco2.dialogs;

import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.components.GradientPanel;
import eg.plaf.subway.SwayLookAndFeel;
import eg.sway.border.SwayBorders;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * The settings file window: each button does what its File menu item does (LoadSaveFunc joins
 * those items), so both ways share one path and one password protection. A button whose menu
 * item the face lacks is hidden.
 */
public class LoadSaveDialog extends JDialog implements InterfaceCustomBind {

    public GradientPanel gradientPanel1;
    private JButton loadButton;
    private JButton restoreButton;
    private JButton saveButton;
    private JButton viewButton;

    public LoadSaveDialog(Frame pParent) {
        super(pParent, false);
        initComponents();
    }

    @Override
    public void bind(MainProgram pMp) {
        // Any of these menu fields may be null for a given face; join handles that case per
        // button.
        join(saveButton, pMp.ctrl.button.menuSaveSettings);
        join(loadButton, pMp.ctrl.button.menuLoadSettings);
        join(viewButton, pMp.ctrl.button.menuViewSettings);
        join(restoreButton, pMp.ctrl.button.menuRestoreDeafault);
        // Packing again after join lets hidden buttons give up their space, so the window shrinks
        // to the buttons that remain.
        pack();
    }

    /**
     * Visibility follows the item alone. A null item gets no listener, and it never needs one
     * because the button stays hidden.
     */
    private void join(JButton pButton, final AbstractButton pMenuItem) {
        pButton.setVisible(pMenuItem != null);
        if (pMenuItem != null) {
            pButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // doClick runs the menu item's own action listeners as a user click would, so
                    // the button and the menu share one code path.
                    pMenuItem.doClick();
                }
            });
        }
    }

    /**
     * Places a button in column 0 at row pRow. Horizontal fill with weightx 1.0 gives every button
     * the full panel width, with 15-pixel side margins.
     */
    private void addButton(JButton pButton, int pRow) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = pRow;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 15, 5, 15);
        gradientPanel1.add(pButton, gridBagConstraints);
    }

    private void initComponents() {
        gradientPanel1 = new GradientPanel();
        saveButton = new JButton();
        loadButton = new JButton();
        viewButton = new JButton();
        restoreButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Settings files");
        setName("loadSaveDialog"); // NOI18N

        gradientPanel1.setBorder(SwayBorders.getPrimaryRoundBorder());
        gradientPanel1.setBeginColor(SwayLookAndFeel.getPrimaryContainer());
        gradientPanel1.setEndColor(SwayLookAndFeel.getSecondaryWindow());
        gradientPanel1.setDirection(GradientPanel.TOP_TO_BOTTOM);
        gradientPanel1.setName("loadSaveGradientPanel"); // NOI18N
        gradientPanel1.setLayout(new GridBagLayout());

        saveButton.setText("Save settings to file");
        saveButton.setName("loadSaveSaveButton"); // NOI18N
        // Rows 0 to 3 fix the top-to-bottom order as save, load, view and restore.
        addButton(saveButton, 0);

        loadButton.setText("Load settings from file");
        loadButton.setName("loadSaveLoadButton"); // NOI18N
        addButton(loadButton, 1);

        viewButton.setText("View settings file");
        viewButton.setName("loadSaveViewButton"); // NOI18N
        addButton(viewButton, 2);

        restoreButton.setText("Restore to default");
        restoreButton.setName("loadSaveRestoreButton"); // NOI18N
        addButton(restoreButton, 3);

        // The content pane's default BorderLayout puts the panel in the center, so it fills the
        // whole dialog.
        getContentPane().add(gradientPanel1);

        pack();
    }
}
