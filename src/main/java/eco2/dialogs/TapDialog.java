/*
 * Builds a modeless tap dialog with a five-tab pane on the left and a column on the right: a
 * conditions panel above a readings panel. The constructor lays everything out. setControls only
 * publishes the tab pane to the shared Controls object and keeps no reference to Controls.
 */
package eco2.dialogs;

import eco2.InterfaceControls;
import eco2.controls.Controls;
import eco2.modules.tap.PanelTapCondition;
import eco2.modules.tap.PanelTapDebug;
import eco2.modules.tap.PanelTapMap;
import eco2.modules.tap.PanelTapPreview;
import eco2.modules.tap.PanelTapReadings;
import eco2.modules.tap.PanelTapService;
import eco2.modules.tap.PanelTapSettings;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.WindowConstants;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TapDialog extends JDialog implements InterfaceControls {

    public JTabbedPane jTabbedPane1;
    public PanelTapCondition panelTapCondition1;
    public JPanel rightPanel;
    public PanelTapDebug tapDebugPanel1;
    public PanelTapMap tapMapPanel1;
    public PanelTapPreview tapPreviewPanel1;
    public PanelTapReadings tapReadingsPanel1;
    public PanelTapService tapServicePanel1;
    public PanelTapSettings tapSettingsPanel1;

    public TapDialog(Frame parent) {
        // false makes the dialog modeless, leaving the owner frame usable.
        super(parent, false);
        initComponents();
    }

    @Override
    public void setControls(Controls ctrl) {
        // Only the tab pane is exposed to other code through Controls.
        ctrl.misc.tapTabbedPanel = jTabbedPane1;
    }

    private void initComponents() {
        this.jTabbedPane1 = new JTabbedPane();
        this.tapSettingsPanel1 = new PanelTapSettings();
        this.tapMapPanel1 = new PanelTapMap();
        this.tapPreviewPanel1 = new PanelTapPreview();
        this.tapServicePanel1 = new PanelTapService();
        this.tapDebugPanel1 = new PanelTapDebug();
        this.rightPanel = new JPanel();
        this.panelTapCondition1 = new PanelTapCondition();
        this.tapReadingsPanel1 = new PanelTapReadings();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The content pane uses a two-cell GridBag row: tabs in column 0, the right panel in
        // column 1.
        getContentPane().setLayout(new GridBagLayout());

        this.tapSettingsPanel1.setName("tap.tabConfigLayeredPanel");
        this.tapSettingsPanel1.setOpaque(false);
        // Tab indices follow the addTab order: Settings 0, Map 1, Signals wave form 2, Service 3,
        // Debug 4.
        this.jTabbedPane1.addTab("Settings", this.tapSettingsPanel1);

        this.tapMapPanel1.setName("tap.tabMapsPanel");
        this.tapMapPanel1.setOpaque(false);
        this.jTabbedPane1.addTab("Map", this.tapMapPanel1);

        this.tapPreviewPanel1.setName("tap.tabSignalPreviewPanel");
        this.tapPreviewPanel1.setOpaque(false);
        this.jTabbedPane1.addTab("Signals wave form", this.tapPreviewPanel1);

        this.tapServicePanel1.setName("tap.tabServicePanel");
        this.tapServicePanel1.setOpaque(false);
        this.jTabbedPane1.addTab("Service", this.tapServicePanel1);

        this.tapDebugPanel1.setOpaque(false);
        this.jTabbedPane1.addTab("Debug", this.tapDebugPanel1);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 1.0d;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        // weightx and weighty of 1 against the right column's zero weight give the tabs all extra
        // width and height when the dialog is resized.
        getContentPane().add(this.jTabbedPane1, gridBagConstraints);

        this.rightPanel.setOpaque(false);
        this.rightPanel.setLayout(new GridBagLayout());

        this.panelTapCondition1.setName("conditionsPanel");
        this.panelTapCondition1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 1.0d;
        // The conditions panel takes all spare height within the right column, so the readings
        // panel below keeps its preferred height.
        this.rightPanel.add(this.panelTapCondition1, gridBagConstraints);

        this.tapReadingsPanel1.setName("rReadingsPanel");
        this.tapReadingsPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        // The 5-pixel top and bottom insets separate the readings panel from the conditions panel
        // and from the dialog's lower edge.
        this.rightPanel.add(this.tapReadingsPanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The right column stretches to the dialog height but not in width.
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        getContentPane().add(this.rightPanel, gridBagConstraints);

        // Sizes the dialog to the preferred sizes of the tab pane and the right column.
        pack();
    }
}
