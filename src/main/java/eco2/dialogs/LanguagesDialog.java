/*
 * Builds a small non-modal window with a single-selection string list inside a titled panel, and
 * setControls exposes that list by storing it in the shared controls. The dialog adds no items and
 * no listeners to the list. Its content therefore stays empty until the code that holds the
 * controls fills it.
 */
package eco2.dialogs;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.border.SecondaryTitledBorder;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Language choice for faces without a language menu: the list is ctrl.misc.languageList, which
 * Languages fills and follows (a selection switches the language).
 */
public class LanguagesDialog extends JDialog implements InterfaceControls {

    private JPanel jPanel1;
    private JList<String> languageList;
    private JScrollPane languageScrollPane;

    public LanguagesDialog(Frame pParent) {
        // false makes the dialog non-modal, so the parent window stays usable while the list is
        // open.
        super(pParent, false);
        initComponents();
    }

    @Override
    public void setControls(Controls pCtrl) {
        // This replaces whatever list the controls held before. The list already exists because
        // the constructor built it.
        pCtrl.misc.languageList = languageList;
    }

    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        jPanel1 = new JPanel();
        languageScrollPane = new JScrollPane();
        languageList = new JList<>();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Language");
        setName("languagesDialog"); // NOI18N

        jPanel1.setBorder(new SecondaryTitledBorder("Choose the language"));
        jPanel1.setName("languagesPanel"); // NOI18N
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        // With single selection, at most one entry is chosen at a time.
        languageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        languageList.setName("languageList"); // NOI18N
        languageScrollPane.setViewportView(languageList);
        // The 220 x 180 preferred size sets the list's initial area, and pack at the end sizes the
        // dialog around it.
        languageScrollPane.setPreferredSize(new Dimension(220, 180));
        gridBagConstraints = new GridBagConstraints();
        // BOTH fill together with weights of 1.0 lets the scroll pane grow with the panel when the
        // dialog is resized.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(languageScrollPane, gridBagConstraints);

        getContentPane().setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }
}
