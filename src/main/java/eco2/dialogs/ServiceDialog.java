/*
 * Builds a modeless "Service data" dialog with a PDF report button above a tabbed pane holding a
 * service tab and an installation tab. The service tab lays out two GridBag columns of service
 * panels. The constructor builds the whole component tree, and setControls must come after it
 * because it registers the installation tab and the report button with the shared Controls object.
 * It also attaches an expert-mode listener that hides the right column or two of its panels,
 * depending on expert mode and ECU feature bits, and then repacks the dialog.
 */
package eco2.dialogs;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.controls.Controls;
import eco2.panels.PasswordSetPanel;
import eco2.panels.ServiceEcuInfoPanel;
import eco2.panels.ServiceEcuLockPanel;
import eco2.panels.ServiceInspectionPanel;
import eco2.panels.ServiceInstalationPanel;
import eco2.panels.ServiceModificationPanel;
import eco2.panels.ServiceStartEmergencyPanel;
import eco2.panels.ServiceWorkingTimePanel;

import eg.components.GradientPanel;
import eg.plaf.subway.SwayLookAndFeel;
import eg.sway.border.SecondaryTitledBorder;
import eg.sway.border.SwayBorders;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.WindowConstants;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ServiceDialog extends JDialog implements InterfaceControls {

    /**
     * Stays null until setControls runs; the expert-mode listener reads Controls through this
     * field, not through the method parameter.
     */
    private Controls ctrl;
    public JButton jButton1;
    public JPanel jPanel1;
    public JPanel jPanel3;
    public JPanel jPanel5;
    public JPanel leftPanel;
    public PasswordSetPanel passwordSetPanel;
    public JPanel rightPanel;
    public ServiceEcuInfoPanel serviceEcuInfoPanel1;
    public ServiceEcuLockPanel serviceEcuLockPanel1;
    public ServiceInspectionPanel serviceInspectionPanel1;
    public ServiceInstalationPanel serviceInstalationPanel;
    public ServiceModificationPanel serviceModificationPanel1;
    public ServiceStartEmergencyPanel serviceStartEmergencyPanel1;
    public JTabbedPane serviceTabbed;
    public ServiceWorkingTimePanel serviceWorkingTimePanel1;
    public GradientPanel tInstalationPanel;
    public GradientPanel tServicePanel;

    public ServiceDialog(Frame pParent) {
        // Passing false makes the dialog modeless, so its owner frame stays usable while it is
        // open.
        super(pParent, false);
        // Every public component field is created here, so none is null by the time setControls
        // dereferences tInstalationPanel, serviceTabbed and jButton1.
        initComponents();
    }

    @Override
    public void setControls(Controls pCtrl) {
        ctrl = pCtrl;
        // Hands the installation tab to the ECU-type visibility helper with the basic/advanced
        // panel feature bit and a false flag.
        ctrl.visibleEcuType.addCmpFeature(tInstalationPanel, Const.BitEcuTypeFeature.reqBasAdvPanel, false);
        // Gives expert-mode visibility the installation tab together with the pane it belongs to,
        // which lets it be placed on or taken off serviceTabbed.
        ctrl.visibleExpertMode.addPanelOnTabbPane(serviceTabbed, tInstalationPanel, false);
        // Recomputes visibility from the current expert-mode and ECU state each time expert mode
        // fires, so repeated events do not build up state.
        ctrl.visibleExpertMode.addChangeListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Both flags start true and the checks below can only clear them, so a panel is
                // shown only if no condition hides it.
                boolean rightPanelVisible = true;
                boolean otherPanelVisible = true;
                if (!ctrl.visibleExpertMode.isVisible()) {
                    rightPanelVisible = false;
                }
                // ECU feature bit 0x80 together with variable bit 57 decides which service panels are shown
                if ((ctrl.visibleEcuType.getEcuFeature() & 0x80) != 0) {
                    // Example: expert mode on and feature bit set; with the password bit set, the
                    // right column stays but the emergency-start and lock panels hide; with it
                    // clear, the whole right column hides.
                    if (ctrl.visibleFeatures.isVarBit(Const.BitFeatures.basicoPassword)) {
                        otherPanelVisible = false;
                    } else {
                        rightPanelVisible = false;
                    }

                }
                // The password panel and filler have no visibility of their own here, so they
                // follow the right column.
                rightPanel.setVisible(rightPanelVisible);

                // These two panels live inside rightPanel, so when the column is hidden their own
                // flag has no visible effect.
                serviceStartEmergencyPanel1.setVisible(otherPanelVisible);
                serviceEcuLockPanel1.setVisible(otherPanelVisible);
                // Repacking shrinks or grows the dialog to the preferred size left after panels
                // appear or disappear.
                pack();
            }
        });
        // Publishes the report button through Controls; this dialog attaches no action to it
        // itself.
        ctrl.button.createPdfRaportService = jButton1;
    }

    private void initComponents() {
        this.jPanel3 = new JPanel();
        this.serviceTabbed = new JTabbedPane();
        this.tServicePanel = new GradientPanel();
        this.leftPanel = new JPanel();
        this.serviceWorkingTimePanel1 = new ServiceWorkingTimePanel();
        this.serviceModificationPanel1 = new ServiceModificationPanel();
        this.serviceEcuInfoPanel1 = new ServiceEcuInfoPanel();
        this.serviceInspectionPanel1 = new ServiceInspectionPanel();
        this.rightPanel = new JPanel();
        this.jPanel5 = new JPanel();
        this.passwordSetPanel = new PasswordSetPanel();
        this.serviceStartEmergencyPanel1 = new ServiceStartEmergencyPanel();
        this.serviceEcuLockPanel1 = new ServiceEcuLockPanel();
        this.tInstalationPanel = new GradientPanel();
        this.serviceInstalationPanel = new ServiceInstalationPanel();
        this.jPanel1 = new JPanel();
        this.jButton1 = new JButton();

        // Closing the dialog releases it rather than only hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The title is fixed here; component names set below identify each panel by name.
        setTitle("Service data");
        setName("serviceDialog");
        this.jPanel3.setBackground(SwayLookAndFeel.getSecondaryWindow());
        this.jPanel3.setOpaque(false);
        this.jPanel3.setLayout(new BorderLayout(0, 5));

        this.tServicePanel.setBackground(SwayLookAndFeel.getSecondaryWindow());

        this.tServicePanel.setBorder(SwayBorders.getPrimaryRoundBorder());
        this.tServicePanel.setBeginColor(new Color(128, 128, 128));
        this.tServicePanel.setEnabledGradient(false);
        this.tServicePanel.setName("tServicePanel");
        this.tServicePanel.setLayout(new GridBagLayout());

        this.leftPanel.setOpaque(false);
        this.leftPanel.setLayout(new GridBagLayout());

        this.serviceWorkingTimePanel1.setName("srvWorkingTimePanel");
        this.serviceWorkingTimePanel1.setOpaque(false);
        // Left column stacks four panels in rows 0-3, each stretching in
        // width only, with a 5-pixel gap below.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // Left column rows are chosen by gridy, so the panel order on screen is working time,
        // modifications, ECU info, inspection.
        this.leftPanel.add(this.serviceWorkingTimePanel1, gridBagConstraints);

        this.serviceModificationPanel1.setName("srvSettingsModificationsPanel");
        this.serviceModificationPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.leftPanel.add(this.serviceModificationPanel1, gridBagConstraints);

        this.serviceEcuInfoPanel1.setName("srvEcuInfoPanel");
        this.serviceEcuInfoPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.leftPanel.add(this.serviceEcuInfoPanel1, gridBagConstraints);

        this.serviceInspectionPanel1.setName("srvInspectionPanel");
        this.serviceInspectionPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.leftPanel.add(this.serviceInspectionPanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The left and right columns share extra width equally through their equal
        // weightx.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // The left column sits in cell (0,0) of the service tab and fills its cell in both
        // directions.
        this.tServicePanel.add(this.leftPanel, gridBagConstraints);

        this.rightPanel.setOpaque(false);
        this.rightPanel.setLayout(new GridBagLayout());

        this.jPanel5.setOpaque(false);
        // Empty filler with no layout manager; its weighty of 1 takes all spare height in the
        // right column, pinning rows 0-2 to the top.
        this.jPanel5.setLayout(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 1.0d;
        this.rightPanel.add(this.jPanel5, gridBagConstraints);

        this.passwordSetPanel.setName("srvPasswordSetPanel");
        this.passwordSetPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // Right-column panels are added out of row order, but gridy decides position: emergency
        // start (0), password (1), ECU lock (2), filler (3).
        this.rightPanel.add(this.passwordSetPanel, gridBagConstraints);

        this.serviceStartEmergencyPanel1.setName("srvStartEmergencyPanel");
        this.serviceStartEmergencyPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.rightPanel.add(this.serviceStartEmergencyPanel1, gridBagConstraints);

        this.serviceEcuLockPanel1.setName("srvEculockPanel");
        this.serviceEcuLockPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0d;
        // Unlike the rows above it, the lock panel has no bottom inset and sits directly on the
        // filler.
        this.rightPanel.add(this.serviceEcuLockPanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        // No left inset here because the left column's 5-pixel right inset already separates the
        // two columns.
        this.tServicePanel.add(this.rightPanel, gridBagConstraints);

        // Added first, so the service tab is index 0 and stays the first tab whatever happens to
        // the installation tab.
        this.serviceTabbed.addTab("Service Data", this.tServicePanel);

        this.tInstalationPanel.setBackground(SwayLookAndFeel.getSecondaryWindow());

        this.tInstalationPanel.setBorder(SwayBorders.getPrimaryRoundBorder());
        this.tInstalationPanel.setBeginColor(new Color(128, 128, 128));
        this.tInstalationPanel.setEnabledGradient(false);
        this.tInstalationPanel.setName("tInstalationPanel");
        this.tInstalationPanel.setLayout(new BorderLayout());

        this.serviceInstalationPanel.setOpaque(false);
        this.tInstalationPanel.add(this.serviceInstalationPanel, "Center");

        // The installation tab is added here too, before setControls gives it to the expert-mode
        // helper.
        this.serviceTabbed.addTab("Instalation Data", this.tInstalationPanel);

        this.jPanel3.add(this.serviceTabbed, "Center");

        this.jPanel1.setBorder(new SecondaryTitledBorder("Raport options"));
        this.jPanel1.setName("pdfRaportOptionsPanel");
        this.jPanel1.setOpaque(false);

        this.jButton1.setText("Generate PDF raport");
        this.jButton1.setName("pdfGenerateRaportButton");
        this.jPanel1.add(this.jButton1);

        // "First" is BorderLayout's page-start position, so the report options sit above the tabs.
        this.jPanel3.add(this.jPanel1, "First");

        getContentPane().add(this.jPanel3, "Center");

        // Sizes the dialog to its preferred size with every panel visible; the expert-mode
        // listener repacks when visibility changes.
        pack();
    }
}
