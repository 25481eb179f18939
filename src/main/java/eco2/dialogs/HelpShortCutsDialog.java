/*
 * Shows a fixed, read-only two-column table of keyboard shortcuts in a non-modal window. An inner
 * renderer colours alternate rows and bolds the first column. It also spreads the table rows
 * evenly over the height of the panel that holds the table. The constructor first builds the
 * table, then installs the renderer on every column, then attaches a resize listener. On each
 * panel resize, that listener recomputes all row heights.
 */
package eco2.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class HelpShortCutsDialog extends JDialog
{
    private HelpTableLineRenderer renderer;
    private JPanel jPanel1;
    private JTable jTable1;

    public HelpShortCutsDialog(Frame parent)
    {
        super(parent, false);
        initComponents();
        // The renderer is created only after initComponents, because setRenderer walks the table's
        // columns and needs the model to be in place.
        renderer = new HelpTableLineRenderer(jTable1);
        renderer.setRenderer();
        // On each resize of the panel, the rows are refitted so the table fills the panel's
        // current height.
        jPanel1.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent evt)
            {
                renderer.setAutoRowHeight(jPanel1);
            }
        });
    }

    /**
     * One instance serves as the renderer for every column. Each call first lets the superclass
     * reset the label's text, font and colours from the table, so styling from one cell does not
     * carry over to the next.
     */
    private class HelpTableLineRenderer extends DefaultTableCellRenderer
    {
        private JTable table;
        public Color evenRowColor;
        public Color oddRowColor;

        public HelpTableLineRenderer(JTable pTable)
        {
            table = pTable;
            evenRowColor = Color.LIGHT_GRAY;
            oddRowColor = Color.WHITE;
        }

        /**
         * Only columns that exist at the time of the call are covered; columns added later keep
         * their default renderer.
         */
        public void setRenderer()
        {
            for (int c = 0; c < table.getColumnCount(); c++)
            {
                table.getColumnModel().getColumn(c).setCellRenderer(this);
            }
        }

        /**
         * Does nothing while the component has zero height, for example before it has been laid
         * out. With no rows, the loop does not run.
         */
        public void setAutoRowHeight(Component pCmp)
        {
            if (pCmp.getHeight() > 0)
            {
                // The exact share per row is kept as a float, so rounding happens only on the
                // running total and the integer heights add up to the panel height. Example: for a
                // height of 7 and 2 rows the share is 3.5. Row 0 gets 3, and row 1 gets 7 - 3 = 4.
                float exactRowHeight = (float) pCmp.getHeight()
                    / table.getRowCount();
                float accumulatedHeight = 0;
                int accumulatedInt = 0;
                int rowHeight;
                for (int row = 0; row < table.getRowCount(); row++)
                {
                    accumulatedHeight += exactRowHeight;
                    // Each row's height is the truncated running total minus the pixels already
                    // handed out, so each rounding error is absorbed by the next row instead of
                    // building up.
                    rowHeight = (int) accumulatedHeight - accumulatedInt;
                    // JTable rejects row heights below 1. When the panel is shorter than the
                    // number of rows, a row whose share truncates to 0 is drawn 1 pixel high.
                    // accumulatedInt still adds the 0, so the rows then overrun the panel.
                    table.setRowHeight(row, Math.max(1, rowHeight));
                    accumulatedInt += rowHeight;
                }
            }
        }

        public Component getTableCellRendererComponent(JTable table, Object obj,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The background is always overwritten below, so selected cells show the row colour
            // rather than the selection colour chosen by the superclass.
            JLabel cell = (JLabel) super.getTableCellRendererComponent(table, obj,
                isSelected, hasFocus, row, column);
            // Rows alternate backgrounds: even rows get evenRowColor and odd rows get oddRowColor.
            if (row % 2 == 0)
            {
                cell.setBackground(evenRowColor);
            }
            else
            {
                cell.setBackground(oddRowColor);
            }
            // Column 0 holds the key combination, which is drawn bold in the table's font family
            // and size.
            if (column == 0)
            {
                Font f = cell.getFont();
                cell.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
            }
            return cell;
        }
    }

    private void initComponents()
    {
        jPanel1 = new JPanel();
        jTable1 = new JTable();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Shortcuts");
        setName("helpShortcutsDialog");
        getContentPane().setLayout(new GridBagLayout());

        jPanel1.setBorder(
            BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BorderLayout());

        // The column names are not displayed. The table is added directly to the panel and not
        // inside a JScrollPane, so its header is never placed on screen.
        jTable1.setModel(new DefaultTableModel(
            new Object[][]
            {
                { "~", "do petrol/gas changeover" },
                { "arrow left/right", "selection of point" },
                { "Shift + arrow left/right", "selection of group points" },
                { "Ctrl + A", "selection of all the points" },
                { "Page Up/Down", "moves the whole points in the Y axis" },
                { "Home/End", "moving points in the Y axis with a highes speed" },
                {"Alt + 1, 2, 3...", "switch between tabs"}
            },
            new String[]
            {
                "Title 1", "Title 2"
            })
            {
                // One flag per column. isCellEditable indexes it by column, and both flags are
                // false, so no cell can be edited.
                boolean[] canEdit = new boolean[]
                {
                    false, false
                };

                public boolean isCellEditable(int rowIndex, int columnIndex)
                {
                    return canEdit[columnIndex];
                }
            });
        jTable1.setName("helpShortcutsTable");
        jTable1.getTableHeader().setReorderingAllowed(false);
        // The table sits at PAGE_START, so the panel's height beyond the rows' preferred heights
        // is taken up only once the resize listener stretches the rows.
        jPanel1.add(jTable1, BorderLayout.PAGE_START);
        // This guard is always true here, because the model set above defines two columns.
        if (jTable1.getColumnModel().getColumnCount() > 0)
        {
            jTable1.getColumnModel().getColumn(0).setMinWidth(200);
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(300);
            jTable1.getColumnModel().getColumn(1).setMinWidth(200);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(400);
        }

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }
}
