/*
 * Builds a non-modal, fixed-size window that holds one TestCarDataPanel in a single grid cell with
 * a 4-pixel margin on each side, then packs itself to fit it.
 */
package eco2.dialogs;

import eco2.panels.TestCarDataPanel;

import eg.plaf.subway.SwayLookAndFeel;
import eg.sway.border.SwayBorder;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class CarTestDataDialog extends JDialog
{
    /**
     * Public so other code can reach the panel after construction; it is assigned only in
     * initComponents, which the constructor runs before returning.
     */
    public TestCarDataPanel testCarDataPanel1;

    public CarTestDataDialog(Frame parent)
    {
        super(parent, false);
        initComponents();
    }

    private void initComponents()
    {
        testCarDataPanel1 = new TestCarDataPanel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Car data");
        setName("carTestDataDialog");
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());

        testCarDataPanel1.setBorder(new SwayBorder(false, SwayLookAndFeel.getSecondaryControl()));
        testCarDataPanel1.setOpaque(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(testCarDataPanel1, gridBagConstraints);

        // pack runs after the border is set, so the border's insets count toward the window size.
        pack();
    }
}
