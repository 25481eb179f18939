/*
 * Builds the application's main window: an undecorated, scrollable frame. Its left side holds a
 * toolbar, a status strip and a tabbed pane of settings pages. Its right side holds a fixed-width
 * column of condition, reading and OBD panels, and above them sits a menu bar with File, Edit,
 * Port, Language, Window and Help menus. The constructor runs initComponents, which creates, nests
 * and packs every component, then selects the Calibration tab and installs a colour adapter for
 * the window chrome. setControls is then given a Controls object and copies component references
 * into it, registering panels and menu items with its visibility groups for expert mode, ECU
 * version, ECU type and feature bits.
 */
package eco2.face.main;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.controls.Controls;
import eco2.diagrams.CalibrationDiagram;
import eco2.panels.AdvActuatorsTestsPanel;
import eco2.panels.AdvColdVagPanel;
import eco2.panels.AdvCorrectionsPanel;
import eco2.panels.AdvCutOffPanel;
import eco2.panels.AdvEmergencyPanel;
import eco2.panels.AdvEnrichmentsPanel;
import eco2.panels.AdvFuelPumpPanel;
import eco2.panels.AdvGasInjectorsPanel;
import eco2.panels.AdvHotStartPanel;
import eco2.panels.AdvLongSwitchFuncPanel;
import eco2.panels.AdvPetrolExtraInjByAEBPanel;
import eco2.panels.AdvPetrolExtraInjPanel;
import eco2.panels.AdvPetrolInjectorsPanel;
import eco2.panels.AdvPressureDroppingPanel;
import eco2.panels.AdvStartAndStopPanel;
import eco2.panels.CalibAdjustmentsPanel;
import eco2.panels.CalibAutocalibrationPanel;
import eco2.panels.CalibGasMapPanel;
import eco2.panels.CalibPetrolMapPanel;
import eco2.panels.ConditionsPanel;
import eco2.panels.CurrentEcuInfoMenu;
import eco2.panels.FuelDisablingPanel;
import eco2.panels.FuelOverlappingPanel;
import eco2.panels.InjectorsSwapPanel;
import eco2.panels.InjectorsSwapPanelBas;
import eco2.panels.MapTablePanel;
import eco2.panels.ObdFuelTrims;
import eco2.panels.OscilloscopePanel;
import eco2.panels.ScanPanel;
import eco2.panels.SettingCarPanel;
import eco2.panels.SettingFuelLevelPanel;
import eco2.panels.SettingInjectorsPanel;
import eco2.panels.SettingPressurePanel;
import eco2.panels.SettingRpmPanel;
import eco2.panels.SettingSensorsPanel;
import eco2.panels.SettingSwitchPanel;
import eco2.panels.SettingToGasPanel;
import eco2.panels.SettingToPetrolPanel;
import eco2.panels.SwayActiveInjectorsPanel;
import eco2.panels.SwayReadingsPanel;
import eco2.panels.SwayStatusPanel;
import eco2.panels.SwaySwitchPanel;
import eco2.panels.SwayToolBarPanel;
import eco2.panels.TestLoadPanel;
import eco2.panels.ValvetronicPanel;
import eco2.panels.adv.TtAdvancement;
import eco2.panels.obd.ObdFuelTrimPanel;
import eco2.panels.obd.ObdStatusPanel;
import eco2.panels.obd.TObdPanel;

import eg.components.GradientPanel;
import eg.plaf.subway.SwayLookAndFeel;
import eg.sway.SwayCursor;
import eg.sway.border.SwayBorder;
import eg.sway.border.SwayBorders;
import eg.sway.icons.tabs.AdvancedIcon;
import eg.sway.icons.tabs.CalibrationIcon;
import eg.sway.icons.tabs.ChangeoverIcon;
import eg.sway.icons.tabs.GasIcon;
import eg.sway.icons.tabs.LoadTestIcon;
import eg.sway.icons.tabs.MapIcon;
import eg.sway.icons.tabs.ObdIcon;
import eg.sway.icons.tabs.OsciloscopeIcon;
import eg.sway.icons.tabs.PetrolIcon;
import eg.sway.icons.tabs.ScanIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box.Filler;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Implements InterfaceControls through setControls. Every component is a public field so other
 * code can reach it directly. Every instance field except rootPaneAdapter is assigned inside
 * initComponents, and rootPaneAdapter is assigned right after it in the constructor, so none of
 * them is set before the constructor has run that far.
 */
public class MainJFrame extends JFrame implements InterfaceControls {

    /**
     * Edge length passed to every main-tab icon: Petrol, Gas, Changeover, Calibration, Map,
     * Advanced, OBD, Oscilloscope, Scan and Load Test, ten in all. The four sub-tabs of
     * advancedExpertPanel are added with text only, so this value does not touch them.
     */
    private static final int TAB_PANE_ICON_SIZE = 24;
    /**
     * Colour sink for the window chrome. It is a GradientPanel whose setEndColor is overridden, so
     * code that sets its end colour recolours the root pane, the menu bar and each direct child of
     * the menu bar instead of painting a gradient. It is not added to any container in this class.
     */
    public GradientPanel rootPaneAdapter;

    public JMenuItem aboutUsMenuItem;
    public AdvActuatorsTestsPanel advActuatorsTestsPanel1;
    public AdvActuatorsTestsPanel advActuatorsTestsPanel3;
    public AdvColdVagPanel advColdVagPanel1;
    public AdvCorrectionsPanel advCorrectionsPanel;
    public AdvCorrectionsPanel advCorrectionsPanel2;
    public AdvCutOffPanel advCutOffPanel;
    public AdvEmergencyPanel advEmergencyPanel;
    public AdvEnrichmentsPanel advEnrichmentsPanel;
    public AdvPetrolExtraInjByAEBPanel advExtraPetrolInjectionPanel;
    public AdvPetrolExtraInjByAEBPanel advExtraPetrolInjectionPanel1;
    public AdvFuelPumpPanel advFuelPumpPanel1;
    public AdvGasInjectorsPanel advGasInjectorsPanel;
    public AdvGasInjectorsPanel advGasInjectorsPanel2;
    public AdvHotStartPanel advHotStartPanel;
    public AdvHotStartPanel advHotStartPanel2;
    public AdvLongSwitchFuncPanel advLongSwitchFuncPanel1;
    public AdvLongSwitchFuncPanel advLongSwitchFuncPanel3;
    public JPanel advMiscLeftPanel;
    public JPanel advMiscRightPanel;
    public JPanel advNormalLeftPanel1;
    public JPanel advNormalRightPanel1;
    public AdvPetrolExtraInjPanel advPetrolExtraInjPanel1;
    public AdvPetrolInjectorsPanel advPetrolInjectorsPanel;
    public AdvPetrolInjectorsPanel advPetrolInjectorsPanel2;
    public AdvPressureDroppingPanel advPressureDroppingPanel1;
    public AdvStartAndStopPanel advStartAndStopPanel1;
    /**
     * Tab pane holding the four expert sub-pages: Injectors, Corrections, Advancement and Other.
     * It shares the single cell of tAdvancedPanel with advancedNormalPanel. setControls registers
     * the two on the expert-mode group with opposite flags, true for this pane and false for the
     * other, and also stores it as ctrl.misc.advAdvancedStandardPane.
     */
    public JTabbedPane advancedExpertPanel;
    /**
     * Single-page alternative to advancedExpertPanel, built from second instances of the gas
     * injector, petrol injector, hot start, long switch, AEB extra injection, actuator test and
     * corrections panels. It is registered on the expert-mode group with flag false.
     */
    public GradientPanel advancedNormalPanel;
    /**
     * Radio-button item in the Port menu. It starts selected and is bound to F5 with no modifier.
     * setControls hands it over as ctrl.button.menuAutoconnect.
     */
    public JRadioButtonMenuItem autoconnectMenuItem;
    public CalibAdjustmentsPanel calibAdjustmentsPanel;
    public CalibAutocalibrationPanel calibAutocalibrationPanel;
    public JPanel calibBootomLeftPanel;
    public CalibGasMapPanel calibGasMapPanel;
    public CalibPetrolMapPanel calibPetrolMapPanel;
    /**
     * Calibration chart on the Calibration page. The page's focus and shown listeners both pass
     * keyboard focus to it. setControls exposes it as ctrl.misc.calibrationDiagram.
     */
    public CalibrationDiagram calibrationDiagram;
    public JPanel calibrationSetPanel;
    public JPanel changeoverLeftPanel;
    public JPanel changeoverRightPanel;
    public ConditionsPanel conditionsPanel;
    public JMenuItem correctionsMenuItem;
    public CurrentEcuInfoMenu currentEcuInfoMenu1;
    public JMenuItem disconnectMenuItem;
    public JMenuItem documentationMenuItem;
    public JMenu editMenu;
    public JMenuItem emulatorsMenuItem;
    public JMenuItem errorsMenuItem;
    public JMenuItem exitMenuItem;
    public JMenu fileMenu;
    /**
     * filler1 and filler2 have zero minimum, preferred and maximum size. Each closes a column of
     * the Other sub-page in a row with weighty 1.0 and horizontal fill only. GridBagLayout gives
     * that row the spare height while the filler itself stays zero pixels tall.
     */
    public Filler filler1;
    public Filler filler2;
    /**
     * filler3 to filler6 can stretch to 32767 pixels in height and each fills the last weighted
     * row of one column. They take up the column's spare height and keep the real panels above
     * packed against the top.
     */
    public Filler filler3;
    public Filler filler4;
    public Filler filler5;
    public Filler filler6;
    public FuelDisablingPanel fuelDisabling2;
    public FuelOverlappingPanel fuelOverlapping1;
    public SettingInjectorsPanel gasInjectorPanel;
    public JPanel gasLeftPanel;
    public JPanel gasRightPanel;
    public JMenu helpMenu;
    public SwayActiveInjectorsPanel injectorsActive2Panel1;
    public InjectorsSwapPanel injectorsSwapPanel1;
    public InjectorsSwapPanelBas injectorsSwapPanelBas1;
    /**
     * jPanel3 and jPanel4 have no layout manager and no children. Each sits in row 0 of one column
     * on the condensed Advanced page with weighty 1.0, so it takes up that column's spare height
     * above the real panels.
     */
    public JPanel jPanel3;
    public JPanel jPanel4;
    /**
     * Calibration scale slider. initComponents sets its minimum to 20 and keeps JSlider's default
     * maximum of 100, then sets it to 100, the top of that range. setControls hands it over as
     * ctrl.misc.calibrationScaleSlider.
     */
    public JSlider jSlider1;
    public JMenu languageMenu;
    public Filler leftFiller;
    public JPanel leftPanel;
    public GradientPanel leftUpGradientPanel;
    public SettingFuelLevelPanel levelSensorPanel;
    public JMenuItem loadSettingsMenuItem;
    public GradientPanel mainPanel;
    public JMenuBar menuBar;
    /**
     * Horizontal filler placed in the menu bar just before the ECU info menu.
     */
    public Filler menuBarFiller;
    public Filler menuBarFiller2;
    public JMenuItem nozzleMenuItem;
    public ObdFuelTrimPanel obdFuelTrimPanel3;
    public ObdFuelTrims obdFuelTrims1;
    public JMenuItem obdMenuItem;
    public ObdStatusPanel obdStatusPanel1;
    public JPanel petrolLeftPanel;
    public JPanel petrolRightPanel;
    public JMenu portMenu;
    public JMenuItem preferencesMenuItem;
    public SettingPressurePanel pressureParametersPanel;
    public SwayReadingsPanel readingsMainPanel_11;
    public JMenuItem remoteSupportMenuItem;
    public JMenuItem rendoMenuItem;
    public JMenuItem restoreSettingsMenuItem;
    public Filler rightFiller;
    public JPanel rightPanel;
    public JMenuItem saveSettingsMenuItem;
    public ScanPanel scanPanel2;
    public JScrollPane scrollPane;
    public JMenuItem sendSupportMenuItem;
    public SettingSensorsPanel sensorsPanel;
    public JMenuItem serviceMenuItem;
    public SettingCarPanel settingCarPanel;
    public SettingRpmPanel settingRpmPanel;
    public SettingSwitchPanel settingSwitchPanel;
    public JMenuItem shortcutsMenuItem;
    public SwayStatusPanel statusPanel1;
    public SwaySwitchPanel switch2PngPanel1;
    public GradientPanel tAdvCorrectionPanel;
    public GradientPanel tAdvInjectorsPanel;
    public GradientPanel tAdvMiscPanel;
    public GradientPanel tAdvancedPanel;
    public GradientPanel tCalibrationPanel;
    public GradientPanel tGasPanel;
    public GradientPanel tInjectionOscPanel;
    public GradientPanel tLoadTestPanel;
    public MapTablePanel tMapPanel;
    public TObdPanel tObdSettingsPanel;
    public OscilloscopePanel tOscilloscopePanel;
    public GradientPanel tPetrolPanel;
    public GradientPanel tSwitchPanel;
    /**
     * Top-level tab pane. Its pages are added in this order: Petrol, Gas, Changeover, Calibration,
     * Map, Advanced, OBD, Oscilloscope, Scan, Load Test. Code that refers to tabs by position must
     * follow that order. setControls hands it over as ctrl.misc.tabbedPanel and registers the Map,
     * Scan and Load Test pages on it for expert mode.
     */
    public JTabbedPane tabbPanel;
    public JMenuItem tapMenuItem;
    public TestLoadPanel testLoadPanel1;
    public SettingToGasPanel toGasSwitchPanel;
    public SettingToPetrolPanel toPetrolSwitchPanel;
    public SwayToolBarPanel toolBarPanel1;
    public TtAdvancement ttAdvancement;
    public JMenuItem undoMenuItem;
    public JMenuItem updateMenuItem;
    public JMenuItem updateTapMenuItem;
    public JMenuItem updateSoftwareMenuItem;
    public ValvetronicPanel valvetronic1;
    public JMenuItem viewSettingsMenuItem;
    public JMenu windowMenu;
    public JMenuItem wizardMenuItem;

    public MainJFrame() {
        // Asks the root pane for a FRAME decoration style. Combined with setUndecorated(true) in
        // initComponents, the window has no native border, and a look and feel that supports
        // window decorations draws the title bar and edges inside the root pane.
        getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
        // initComponents must run before the selection below. JTabbedPane.setSelectedComponent
        // throws IllegalArgumentException if the Calibration page has not yet been added as a tab,
        // and every field it uses is still null before this call.
        initComponents();
        tabbPanel.setSelectedComponent(this.tCalibrationPanel);

        // The adapter is created after initComponents, so menuBar is already assigned whenever
        // setEndColor runs. Only setEndColor is overridden; every other GradientPanel setter works
        // on the unused adapter panel itself.
        this.rootPaneAdapter = new GradientPanel() {

            @Override
            public void setEndColor(Color pColor) {
                // The recolouring is skipped entirely when the frame has no root pane, so no
                // colour change reaches either the root pane or the menu bar in that case.
                if (MainJFrame.this.getRootPane() != null) {
                    MainJFrame.this.getRootPane().setBackground(pColor);
                    MainJFrame.this.menuBar.setBackground(pColor);
                    // Only the direct children of the menu bar are recoloured: the six menus, the
                    // filler, the ECU info menu and the status panel. Items inside drop-down menus
                    // live in popup menus rather than in the menu bar, so they keep their own
                    // background.
                    for (Component c : MainJFrame.this.menuBar.getComponents()) {
                        c.setBackground(pColor);
                    }
                }
            }
        };
        ((JPanel) this.getContentPane()).setOpaque(false);
    }

    /**
     * Hands this frame's components to the shared Controls object. Plain references go into
     * ctrl.misc and ctrl.button; visibility registrations go into ctrl.visibleEcuVer,
     * visibleExpertMode, visibleEcuType and visibleFeatures. It only reads fields the constructor
     * has filled, so any constructed frame can be passed in. Calling it a second time passes every
     * component to those groups again.
     */
    @Override
    public void setControls(Controls ctrl) {
        // After initComponents the Language menu has no items and the Port menu holds only
        // Disconnect and Autoconnect. Any further entries in these two menus must be added through
        // the references stored here.
        ctrl.misc.tabbedPanel = this.tabbPanel;
        ctrl.misc.calibrationScaleSlider = this.jSlider1;
        ctrl.misc.portMenu = this.portMenu;
        ctrl.misc.languageMenu = this.languageMenu;

        // Menu item names and ctrl.button names differ in places: updateMenuItem becomes
        // menuUpdateFirmware, restoreSettingsMenuItem becomes menuRestoreDeafault, nozzleMenuItem
        // becomes menuNozzle and rendoMenuItem becomes menuRendo. When tracing what a menu entry
        // does, search by the ctrl.button name.
        ctrl.button.menuAboutUs = this.aboutUsMenuItem;
        ctrl.button.menuAutoconnect = this.autoconnectMenuItem;
        ctrl.button.menuDisconnect = this.disconnectMenuItem;
        ctrl.button.menuPreferences = this.preferencesMenuItem;

        ctrl.button.menuDocumentation = this.documentationMenuItem;
        ctrl.button.menuRemoteSupport = this.remoteSupportMenuItem;
        ctrl.button.menuExit = this.exitMenuItem;
        ctrl.button.menuLoadSettings = this.loadSettingsMenuItem;
        ctrl.button.menuRestoreDeafault = this.restoreSettingsMenuItem;
        ctrl.button.menuSaveSettings = this.saveSettingsMenuItem;
        ctrl.button.menuUpdateFirmware = this.updateMenuItem;
        ctrl.button.menuUpdateTapFirmware = this.updateTapMenuItem;
        ctrl.button.menuViewSettings = this.viewSettingsMenuItem;
        ctrl.button.menuWizard = this.wizardMenuItem;

        // The Window menu items and the Help update item are handed over after the File items.
        // menuCorrections and menuEmulators are the same objects that are registered on the
        // expert-mode group further down.
        ctrl.button.menuCorrections = this.correctionsMenuItem;
        ctrl.button.menuObd = this.obdMenuItem;
        ctrl.button.menuEmulators = this.emulatorsMenuItem;
        ctrl.button.menuTap = this.tapMenuItem;
        ctrl.button.menuErrors = this.errorsMenuItem;
        ctrl.button.menuService = this.serviceMenuItem;
        ctrl.button.menuNozzle = this.nozzleMenuItem;
        ctrl.button.menuShortCuts = this.shortcutsMenuItem;
        ctrl.button.menuUndo = this.undoMenuItem;
        ctrl.button.menuRendo = this.rendoMenuItem;
        ctrl.button.menuSendSupport = this.sendSupportMenuItem;
        ctrl.button.menuUpdateSoftware = this.updateSoftwareMenuItem;

        // Besides the tab pane and slider, the Calibration page's diagram and the Map page go into
        // ctrl.misc. tMapPanel is therefore reachable both as ctrl.misc.mapTablePanel and through
        // the tab pane.
        ctrl.misc.calibrationDiagram = this.calibrationDiagram;
        ctrl.misc.mapTablePanel = this.tMapPanel;

        // The OBD menu item is the only component here that depends on an ECU version bit. It is
        // keyed by Const.BitEcuVersion.obd with flag true.
        ctrl.visibleEcuVer.addCmp(this.obdMenuItem, Const.BitEcuVersion.obd, true);
        // Every expert-mode registration here passes true except advancedNormalPanel, which passes
        // false. That gives advancedNormalPanel and advancedExpertPanel, which occupy the same
        // cell of tAdvancedPanel, opposite flags.
        ctrl.visibleExpertMode.addCmp(this.injectorsSwapPanel1, true);
        ctrl.visibleExpertMode.addCmp(this.advCutOffPanel, true);
        ctrl.visibleExpertMode.addCmp(this.advStartAndStopPanel1, true);
        ctrl.visibleExpertMode.addCmp(this.advEmergencyPanel, true);
        ctrl.visibleExpertMode.addCmp(this.advFuelPumpPanel1, true);

        // tMapPanel is registered twice: once as a plain component through addCmp and once as a
        // page of tabbPanel through addPanelOnTabbPane. The Scan page (tInjectionOscPanel) and the
        // Load Test page (tLoadTestPanel) get only the tab-page registration.
        ctrl.visibleExpertMode.addCmp(this.tMapPanel, true);
        ctrl.visibleExpertMode.addPanelOnTabbPane(this.tabbPanel, this.tMapPanel, true);
        ctrl.visibleExpertMode.addPanelOnTabbPane(this.tabbPanel, this.tInjectionOscPanel, true);
        ctrl.visibleExpertMode.addPanelOnTabbPane(this.tabbPanel, this.tLoadTestPanel, true);
        ctrl.visibleExpertMode.addCmp(this.correctionsMenuItem, true);
        ctrl.visibleExpertMode.addCmp(this.emulatorsMenuItem, true);
        ctrl.visibleExpertMode.addCmp(this.advancedExpertPanel, true);
        ctrl.visibleExpertMode.addCmp(this.advancedNormalPanel, false);

        // Each panel is registered once per ECU type code, so the Scan tab, the Load Test tab and
        // injectorsSwapPanel1 are tied to both basico types. A panel that should follow another
        // type needs its own line with that type.
        ctrl.visibleEcuType.addCmpType(this.tInjectionOscPanel, Const.EcuType.pin24basico, false);
        // The Scan and Load Test pages thus sit in two groups: expert mode with flag true, and ECU
        // type with flag false for each of the two basico codes.
        ctrl.visibleEcuType.addCmpType(this.tLoadTestPanel, Const.EcuType.pin24basico, false);
        ctrl.visibleEcuType.addCmpType(this.tInjectionOscPanel, Const.EcuType.pin32basico, false);
        ctrl.visibleEcuType.addCmpType(this.tLoadTestPanel, Const.EcuType.pin32basico, false);
        // injectorsSwapPanel1 likewise appears in the expert-mode group with true and in the
        // ECU-type group with false. Its sibling injectorsSwapPanelBas1 on the Gas page is not
        // registered with any group here.
        ctrl.visibleEcuType.addCmpType(this.injectorsSwapPanel1, Const.EcuType.pin24basico, false);
        ctrl.visibleEcuType.addCmpType(this.injectorsSwapPanel1, Const.EcuType.pin32basico, false);

        // Ties the switch settings panel to the RGB switch feature of the connected ECU.
        ctrl.visibleFeatures.addCmp(this.settingSwitchPanel, Const.BitFeatures.rgbSwitchFeature, true);

        // advancedExpertPanel is stored as ctrl.misc.advAdvancedStandardPane and ttAdvancement as
        // ctrl.misc.advAdvancemementPanel. The Advancement sub-tab is the only advanced sub-page
        // handed over by itself.
        ctrl.misc.advAdvancedStandardPane = this.advancedExpertPanel;
        ctrl.misc.advAdvancemementPanel = this.ttAdvancement;
    }

    /**
     * Creates every component first, then sets up the frame, then builds the tree bottom-up. Each
     * inner panel is filled before it is added to its parent, pages go into tabbPanel in tab
     * order, and the menu bar is built last, before pack. Where a component lands in a
     * GridBagLayout depends only on gridx and gridy, not on the order of add calls. A fresh
     * GridBagConstraints is made for every add, so no inset, weight or span carries over from the
     * previous component.
     */
    private void initComponents() {

        // Zero minimum and preferred size with a maximum width of 32767. In the menu bar's
        // horizontal box layout this filler absorbs all spare width.
        this.menuBarFiller = new Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        this.menuBarFiller2 = new Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        this.scrollPane = new JScrollPane();
        this.mainPanel = new GradientPanel();
        this.leftPanel = new JPanel();
        this.tabbPanel = new JTabbedPane();
        this.tPetrolPanel = new GradientPanel();
        this.petrolLeftPanel = new JPanel();
        this.settingCarPanel = new SettingCarPanel();
        this.valvetronic1 = new ValvetronicPanel();
        // Vertical filler: zero minimum and preferred size, up to 32767 pixels tall.
        this.filler6 = new Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));
        this.petrolRightPanel = new JPanel();
        this.settingRpmPanel = new SettingRpmPanel();
        this.filler5 = new Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));
        this.tGasPanel = new GradientPanel();
        this.gasLeftPanel = new JPanel();
        this.gasInjectorPanel = new SettingInjectorsPanel();
        this.pressureParametersPanel = new SettingPressurePanel();
        this.sensorsPanel = new SettingSensorsPanel();
        this.injectorsSwapPanel1 = new InjectorsSwapPanel();
        this.injectorsSwapPanelBas1 = new InjectorsSwapPanelBas();
        this.filler4 = new Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));
        this.gasRightPanel = new JPanel();
        this.settingSwitchPanel = new SettingSwitchPanel();
        this.levelSensorPanel = new SettingFuelLevelPanel();
        this.filler3 = new Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));
        this.tSwitchPanel = new GradientPanel();
        this.changeoverLeftPanel = new JPanel();
        this.toGasSwitchPanel = new SettingToGasPanel();
        this.fuelOverlapping1 = new FuelOverlappingPanel();
        this.leftFiller = new Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));
        this.changeoverRightPanel = new JPanel();
        this.toPetrolSwitchPanel = new SettingToPetrolPanel();
        this.fuelDisabling2 = new FuelDisablingPanel();
        this.rightFiller = new Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));
        this.tCalibrationPanel = new GradientPanel();
        this.calibrationSetPanel = new JPanel();
        this.calibPetrolMapPanel = new CalibPetrolMapPanel();
        this.calibGasMapPanel = new CalibGasMapPanel();
        this.calibAdjustmentsPanel = new CalibAdjustmentsPanel();
        this.calibAutocalibrationPanel = new CalibAutocalibrationPanel();
        this.calibBootomLeftPanel = new JPanel();
        this.obdFuelTrims1 = new ObdFuelTrims();
        this.calibrationDiagram = new CalibrationDiagram();
        this.jSlider1 = new JSlider();
        this.tMapPanel = new MapTablePanel();
        this.tAdvancedPanel = new GradientPanel();
        this.advancedExpertPanel = new JTabbedPane();
        this.tAdvInjectorsPanel = new GradientPanel();
        this.advGasInjectorsPanel = new AdvGasInjectorsPanel();
        this.advPetrolInjectorsPanel = new AdvPetrolInjectorsPanel();
        this.advPressureDroppingPanel1 = new AdvPressureDroppingPanel();
        this.tAdvCorrectionPanel = new GradientPanel();
        this.advCorrectionsPanel = new AdvCorrectionsPanel();
        this.advEnrichmentsPanel = new AdvEnrichmentsPanel();
        this.ttAdvancement = new TtAdvancement();
        this.tAdvMiscPanel = new GradientPanel();
        this.advMiscLeftPanel = new JPanel();
        this.advCutOffPanel = new AdvCutOffPanel();
        this.advHotStartPanel = new AdvHotStartPanel();
        this.advEmergencyPanel = new AdvEmergencyPanel();
        this.advStartAndStopPanel1 = new AdvStartAndStopPanel();
        this.advActuatorsTestsPanel1 = new AdvActuatorsTestsPanel();
        // Zero-sized in every dimension. It only marks a weighted empty row in advMiscLeftPanel.
        this.filler1 = new Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 0));
        this.advMiscRightPanel = new JPanel();
        this.advPetrolExtraInjPanel1 = new AdvPetrolExtraInjPanel();
        this.advExtraPetrolInjectionPanel = new AdvPetrolExtraInjByAEBPanel();
        this.advLongSwitchFuncPanel1 = new AdvLongSwitchFuncPanel();
        this.advFuelPumpPanel1 = new AdvFuelPumpPanel();
        this.advColdVagPanel1 = new AdvColdVagPanel();
        this.filler2 = new Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 0));
        this.advancedNormalPanel = new GradientPanel();
        this.advNormalLeftPanel1 = new JPanel();
        this.advGasInjectorsPanel2 = new AdvGasInjectorsPanel();
        this.advPetrolInjectorsPanel2 = new AdvPetrolInjectorsPanel();
        this.advHotStartPanel2 = new AdvHotStartPanel();
        this.jPanel3 = new JPanel();
        this.advNormalRightPanel1 = new JPanel();
        this.advLongSwitchFuncPanel3 = new AdvLongSwitchFuncPanel();
        this.advExtraPetrolInjectionPanel1 = new AdvPetrolExtraInjByAEBPanel();
        this.jPanel4 = new JPanel();
        this.advActuatorsTestsPanel3 = new AdvActuatorsTestsPanel();
        this.advCorrectionsPanel2 = new AdvCorrectionsPanel();
        this.tObdSettingsPanel = new TObdPanel();
        this.tOscilloscopePanel = new OscilloscopePanel();
        this.tInjectionOscPanel = new GradientPanel();
        this.scanPanel2 = new ScanPanel();
        this.tLoadTestPanel = new GradientPanel();
        this.testLoadPanel1 = new TestLoadPanel();
        this.leftUpGradientPanel = new GradientPanel();
        this.switch2PngPanel1 = new SwaySwitchPanel();
        this.injectorsActive2Panel1 = new SwayActiveInjectorsPanel();
        this.toolBarPanel1 = new SwayToolBarPanel();
        this.rightPanel = new JPanel();
        this.conditionsPanel = new ConditionsPanel();
        this.readingsMainPanel_11 = new SwayReadingsPanel();
        this.obdStatusPanel1 = new ObdStatusPanel();
        this.obdFuelTrimPanel3 = new ObdFuelTrimPanel();
        this.menuBar = new JMenuBar();
        this.fileMenu = new JMenu();
        this.saveSettingsMenuItem = new JMenuItem();
        this.loadSettingsMenuItem = new JMenuItem();
        this.viewSettingsMenuItem = new JMenuItem();
        this.restoreSettingsMenuItem = new JMenuItem();
        this.updateMenuItem = new JMenuItem();
        this.updateTapMenuItem = new JMenuItem();
        this.exitMenuItem = new JMenuItem();
        this.editMenu = new JMenu();
        this.undoMenuItem = new JMenuItem();
        this.rendoMenuItem = new JMenuItem();
        this.portMenu = new JMenu();
        this.disconnectMenuItem = new JMenuItem();
        this.autoconnectMenuItem = new JRadioButtonMenuItem();
        this.languageMenu = new JMenu();
        this.windowMenu = new JMenu();
        this.preferencesMenuItem = new JMenuItem();
        this.wizardMenuItem = new JMenuItem();
        this.correctionsMenuItem = new JMenuItem();
        this.obdMenuItem = new JMenuItem();
        this.emulatorsMenuItem = new JMenuItem();
        this.tapMenuItem = new JMenuItem();
        this.errorsMenuItem = new JMenuItem();
        this.serviceMenuItem = new JMenuItem();
        this.nozzleMenuItem = new JMenuItem();
        this.sendSupportMenuItem = new JMenuItem();
        this.helpMenu = new JMenu();
        this.documentationMenuItem = new JMenuItem();
        this.shortcutsMenuItem = new JMenuItem();
        this.remoteSupportMenuItem = new JMenuItem();
        this.updateSoftwareMenuItem = new JMenuItem();
        this.aboutUsMenuItem = new JMenuItem();
        this.currentEcuInfoMenu1 = new CurrentEcuInfoMenu();
        this.statusPanel1 = new SwayStatusPanel();

        // EXIT_ON_CLOSE makes closing this window call System.exit, ending the whole application,
        // not just hiding the frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The "window" colour is read from the UIManager defaults in force when the frame is
        // built. The same lookup is repeated below for the main panel, the tab pane and most page
        // panels.
        setBackground(UIManager.getColor("window"));
        setCursor(SwayCursor.getDefaultCursor());
        setName("mainFrame");
        // setUndecorated must run before pack() at the end of this method. pack() makes the frame
        // displayable, and calling setUndecorated on a displayable frame throws
        // IllegalComponentStateException.
        setUndecorated(true);
        // The content pane gets a GridBagLayout with a single weighted cell, so the scroll pane
        // added near the end fills the whole area below the menu bar.
        getContentPane().setLayout(new GridBagLayout());

        // pack() sizes the frame from the content pane, whose preferred size here is the scroll
        // pane's fixed 993x673, plus the menu bar. It does not use mainPanel's 1000x680, which is
        // 7 pixels larger in each direction.
        this.scrollPane.setPreferredSize(new Dimension(993, 673));

        this.mainPanel.setBackground(UIManager.getColor("window"));
        this.mainPanel.setBeginColor(new Color(128, 128, 128));
        this.mainPanel.setDirection(GradientPanel.BOTTOM_TO_TOP);
        this.mainPanel.setDualMode(true);
        // mainPanel's minimum and preferred sizes are pinned at 1000x680 rather than computed from
        // leftPanel and rightPanel, so changing those inner panels does not change what the scroll
        // pane reports for its view.
        this.mainPanel.setMinimumSize(new Dimension(1000, 680));
        this.mainPanel.setPreferredSize(new Dimension(1000, 680));
        this.mainPanel.setLayout(new GridBagLayout());

        this.leftPanel.setMinimumSize(new Dimension(796, 670));
        this.leftPanel.setOpaque(false);
        this.leftPanel.setPreferredSize(new Dimension(800, 500));
        this.leftPanel.setLayout(new GridBagLayout());

        this.tabbPanel.setBackground(UIManager.getColor("window"));
        // SCROLL_TAB_LAYOUT keeps all ten tabs on one row with scroll arrows instead of wrapping
        // them into several rows when the window is narrow.
        this.tabbPanel.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // The tab pane cannot take keyboard focus, so clicking a tab does not pull focus away from
        // the page content, for example from the calibration diagram.
        this.tabbPanel.setFocusable(false);
        this.tabbPanel.setName("tMapTable");

        this.tPetrolPanel.setBackground(UIManager.getColor("window"));
        this.tPetrolPanel.setBorder(SwayBorders.getPrimaryRoundBorder());
        this.tPetrolPanel.setBeginColor(new Color(128, 128, 128));
        this.tPetrolPanel.setName("tPetrolPanel");
        // Petrol page: two columns side by side. The left column holds the car settings and
        // valvetronic panels; the right column holds the RPM settings.
        this.tPetrolPanel.setLayout(new GridBagLayout());

        this.petrolLeftPanel.setOpaque(false);
        this.petrolLeftPanel.setLayout(new GridBagLayout());

        this.settingCarPanel.setOpaque(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        this.petrolLeftPanel.add(this.settingCarPanel, gridBagConstraints);

        this.valvetronic1.setName("valvetronicPanel");
        this.valvetronic1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        this.petrolLeftPanel.add(this.valvetronic1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        // filler6 is the only weighted row in petrolLeftPanel. For example, if the column is 100
        // pixels taller than the two panels need, row 2 takes all 100 and the panels stay at the
        // top. Without a weighted row, GridBagLayout would centre the rows vertically.
        this.petrolLeftPanel.add(this.filler6, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // The left column has 5-pixel insets on all sides, while the right column below omits its
        // left inset. The gap between the columns is therefore 5 pixels, not 10.
        this.tPetrolPanel.add(this.petrolLeftPanel, gridBagConstraints);

        this.petrolRightPanel.setOpaque(false);
        this.petrolRightPanel.setLayout(new GridBagLayout());

        this.settingRpmPanel.setName("settingRpmPanel");
        this.settingRpmPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.petrolRightPanel.add(this.settingRpmPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        this.petrolRightPanel.add(this.filler5, gridBagConstraints);

        // tPetrolPanel gives neither column a weight, so both keep their preferred sizes, and
        // GridBagLayout centres the pair within the page when the page is larger.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        this.tPetrolPanel.add(this.petrolRightPanel, gridBagConstraints);

        this.tabbPanel.addTab("Petrol Panel", new PetrolIcon(TAB_PANE_ICON_SIZE), this.tPetrolPanel);

        this.tGasPanel.setBackground(UIManager.getColor("window"));
        this.tGasPanel.setBorder(SwayBorders.getPrimaryRoundBorder());
        this.tGasPanel.setBeginColor(new Color(128, 128, 128));
        this.tGasPanel.setName("tGasPanel");
        // Gas page: left column with injector, swap, pressure and sensor panels; right column with
        // switch settings and fuel level sensor panels.
        this.tGasPanel.setLayout(new GridBagLayout());

        this.gasLeftPanel.setOpaque(false);
        this.gasLeftPanel.setLayout(new GridBagLayout());

        this.gasInjectorPanel.setName("gasInjectorPanel");
        this.gasInjectorPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // Rows in gasLeftPanel run 0 gas injectors, 1 injectorsSwapPanel1, 2
        // injectorsSwapPanelBas1, 3 pressure, 4 sensors, 5 filler. The add calls follow a
        // different order, so insert a new panel by choosing its gridy, not by where the add call
        // sits.
        this.gasLeftPanel.add(this.gasInjectorPanel, gridBagConstraints);

        this.pressureParametersPanel.setName("pressureParametersPanel");
        this.pressureParametersPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.gasLeftPanel.add(this.pressureParametersPanel, gridBagConstraints);

        this.sensorsPanel.setName("sensorsPanel");
        this.sensorsPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.gasLeftPanel.add(this.sensorsPanel, gridBagConstraints);

        this.injectorsSwapPanel1.setName("injectorsSwapPanel");
        this.injectorsSwapPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.gasLeftPanel.add(this.injectorsSwapPanel1, gridBagConstraints);

        // Both swap panels get the component name "injectorsSwapPanel", so a lookup by that name
        // can match either of them.
        this.injectorsSwapPanelBas1.setName("injectorsSwapPanel");
        this.injectorsSwapPanelBas1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.gasLeftPanel.add(this.injectorsSwapPanelBas1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        // filler4 in row 5 is the only weighted row of the left gas column. It takes all spare
        // height below the sensors panel.
        this.gasLeftPanel.add(this.filler4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.tGasPanel.add(this.gasLeftPanel, gridBagConstraints);

        this.gasRightPanel.setOpaque(false);
        this.gasRightPanel.setLayout(new GridBagLayout());

        this.settingSwitchPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.gasRightPanel.add(this.settingSwitchPanel, gridBagConstraints);

        this.levelSensorPanel.setName("levelSensorPanel");
        this.levelSensorPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        // levelSensorPanel is the only panel in these columns without a bottom inset. The filler
        // row directly below it then starts with no gap.
        this.gasRightPanel.add(this.levelSensorPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        this.gasRightPanel.add(this.filler3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        this.tGasPanel.add(this.gasRightPanel, gridBagConstraints);

        this.tabbPanel.addTab("Gas Panel", new GasIcon(TAB_PANE_ICON_SIZE), this.tGasPanel);

        this.tSwitchPanel.setBackground(UIManager.getColor("window"));
        this.tSwitchPanel.setBorder(SwayBorders.getPrimaryRoundBorder());
        this.tSwitchPanel.setBeginColor(new Color(128, 128, 128));
        this.tSwitchPanel.setName("tSwitchPanel");
        // Changeover page: the to-gas and overlapping panels on the left, the to-petrol and fuel
        // disabling panels on the right. Each column ends in a weighted filler.
        this.tSwitchPanel.setLayout(new GridBagLayout());

        this.changeoverLeftPanel.setOpaque(false);
        this.changeoverLeftPanel.setLayout(new GridBagLayout());

        this.toGasSwitchPanel.setName("toGasSwitchPanel");
        this.toGasSwitchPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.changeoverLeftPanel.add(this.toGasSwitchPanel, gridBagConstraints);

        this.fuelOverlapping1.setName("overlappingPanel");
        this.fuelOverlapping1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        this.changeoverLeftPanel.add(this.fuelOverlapping1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // leftFiller also has weightx 1.0. Because changeoverLeftPanel has a single column and
        // gets no weight from tSwitchPanel, this only matters if that column is given more width
        // than it prefers.
        this.changeoverLeftPanel.add(this.leftFiller, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        // Both changeover columns use a 5-pixel left inset and no right inset. The page thus keeps
        // a 5-pixel gap before each column and none at the right edge.
        this.tSwitchPanel.add(this.changeoverLeftPanel, gridBagConstraints);

        this.changeoverRightPanel.setOpaque(false);
        this.changeoverRightPanel.setLayout(new GridBagLayout());

        this.toPetrolSwitchPanel.setName("toPetrolSwitchPanel");
        this.toPetrolSwitchPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.changeoverRightPanel.add(this.toPetrolSwitchPanel, gridBagConstraints);

        this.fuelDisabling2.setName("fuelDisablingPanel");
        this.fuelDisabling2.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        this.changeoverRightPanel.add(this.fuelDisabling2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        this.changeoverRightPanel.add(this.rightFiller, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        this.tSwitchPanel.add(this.changeoverRightPanel, gridBagConstraints);

        this.tabbPanel.addTab("Changeover", new ChangeoverIcon(TAB_PANE_ICON_SIZE), this.tSwitchPanel);

        this.tCalibrationPanel.setBackground(UIManager.getColor("window"));
        this.tCalibrationPanel.setBorder(SwayBorders.getPrimaryRoundBorder());
        this.tCalibrationPanel.setBeginColor(new Color(128, 128, 128));
        this.tCalibrationPanel.setName("tCalibrationPanel");
        // When the Calibration page itself gains focus, focus is passed on to calibrationDiagram,
        // so key input on this page goes to the diagram.
        this.tCalibrationPanel.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                FocusHandler(evt);
            }
        });
        // JTabbedPane makes the selected page visible, which fires componentShown. Each switch to
        // the Calibration tab therefore also moves focus to the diagram.
        this.tCalibrationPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                ShownHandler(evt);
            }
        });
        this.tCalibrationPanel.setLayout(new GridBagLayout());

        this.calibrationSetPanel.setOpaque(false);
        // The right-hand set column is pinned at a preferred 180x738. Its panels start at row 1,
        // and GridBagLayout gives the empty row 0 no height.
        this.calibrationSetPanel.setPreferredSize(new Dimension(180, 738));
        this.calibrationSetPanel.setLayout(new GridBagLayout());

        this.calibPetrolMapPanel.setName("calibPetrolMapPanel");
        this.calibPetrolMapPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.calibrationSetPanel.add(this.calibPetrolMapPanel, gridBagConstraints);

        this.calibGasMapPanel.setName("calibGasMapPanel");
        this.calibGasMapPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.calibrationSetPanel.add(this.calibGasMapPanel, gridBagConstraints);

        this.calibAdjustmentsPanel.setName("calibAdjustmentsPanel");
        this.calibAdjustmentsPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.calibrationSetPanel.add(this.calibAdjustmentsPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // gridheight 3 lets the set column span the rows used on the left: the autocalibration
        // panel in row 0 and the diagram block in row 1. It is anchored to the top without fill,
        // so it keeps its 180-pixel width.
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.tCalibrationPanel.add(this.calibrationSetPanel, gridBagConstraints);

        this.calibAutocalibrationPanel.setName("calibAutocalibrationPanel");
        this.calibAutocalibrationPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        this.tCalibrationPanel.add(this.calibAutocalibrationPanel, gridBagConstraints);

        this.calibBootomLeftPanel.setBorder(SwayBorders.getSecondaryRoundBorder());
        this.calibBootomLeftPanel.setOpaque(false);
        this.calibBootomLeftPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        // obdFuelTrims1 and calibrationDiagram below both take cell (0,0). The trims panel keeps
        // its preferred size at the top of the cell, while the diagram fills the cell. Swing
        // paints the earlier-added child last, so the trims panel is drawn over the diagram.
        this.calibBootomLeftPanel.add(this.obdFuelTrims1, gridBagConstraints);

        this.calibrationDiagram.setBorder(new SwayBorder(false, Color.WHITE));
        this.calibrationDiagram.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        this.calibBootomLeftPanel.add(this.calibrationDiagram, gridBagConstraints);

        // The minimum is raised from JSlider's default 0 to 20 and the value set to the default
        // maximum of 100. The slider starts at the top end of a 20 to 100 range.
        this.jSlider1.setMinimum(20);
        this.jSlider1.setValue(100);
        // Like the tab pane, the slider cannot take focus, so dragging it leaves keyboard focus
        // with the diagram.
        this.jSlider1.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        this.calibBootomLeftPanel.add(this.jSlider1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        // calibBootomLeftPanel is the only weighted cell of tCalibrationPanel. All extra width and
        // height of the page goes to the diagram block, while the autocalibration and set panels
        // keep their preferred sizes.
        this.tCalibrationPanel.add(this.calibBootomLeftPanel, gridBagConstraints);

        this.tabbPanel.addTab("Calibration", new CalibrationIcon(TAB_PANE_ICON_SIZE), this.tCalibrationPanel, "");


        this.tMapPanel.setName("tMapTable");
        this.tMapPanel.setOpaque(false);
        // The Map page is added without wrapping, unlike Petrol, Gas, Changeover and Calibration,
        // which sit inside bordered gradient panels.
        this.tabbPanel.addTab("Map", new MapIcon(TAB_PANE_ICON_SIZE), this.tMapPanel);

        this.tAdvancedPanel.setBackground(UIManager.getColor("window"));
        this.tAdvancedPanel.setBeginColor(new Color(128, 128, 128));
        this.tAdvancedPanel.setName("tAdvancedPanel");
        this.tAdvancedPanel.setLayout(new GridBagLayout());

        this.advancedExpertPanel.setName("advancedExpertPanel");

        this.tAdvInjectorsPanel.setBackground(new Color(255, 0, 51));
        this.tAdvInjectorsPanel.setBorder(SwayBorders.getPrimaryRoundBorder());
        this.tAdvInjectorsPanel.setBeginColor(new Color(128, 128, 128));
        this.tAdvInjectorsPanel.setEnabledGradient(false);
        this.tAdvInjectorsPanel.setName("tAdvInjectorsPanel");
        // Injectors sub-page: gas injectors in row 0, petrol injectors in row 2 and pressure
        // dropping in row 3. Row 1 is empty and takes no height.
        this.tAdvInjectorsPanel.setLayout(new GridBagLayout());

        this.advGasInjectorsPanel.setName("advGasInjectorsPanel");
        this.advGasInjectorsPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.tAdvInjectorsPanel.add(this.advGasInjectorsPanel, gridBagConstraints);

        this.advPetrolInjectorsPanel.setName("advPetrolInjectorsPanel");
        this.advPetrolInjectorsPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.tAdvInjectorsPanel.add(this.advPetrolInjectorsPanel, gridBagConstraints);

        this.advPressureDroppingPanel1.setName("advPressureDroppingPanel");
        this.advPressureDroppingPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        this.tAdvInjectorsPanel.add(this.advPressureDroppingPanel1, gridBagConstraints);

        // The expert sub-tabs are added with text only, no icon.
        this.advancedExpertPanel.addTab("Injectors", this.tAdvInjectorsPanel);

        this.tAdvCorrectionPanel.setBorder(SwayBorders.getPrimaryRoundBorder());
        this.tAdvCorrectionPanel.setBeginColor(new Color(128, 128, 128));
        this.tAdvCorrectionPanel.setEnabledGradient(false);
        this.tAdvCorrectionPanel.setName("tAdvCorrectionPanel");
        this.tAdvCorrectionPanel.setLayout(new GridBagLayout());

        this.advCorrectionsPanel.setName("advCorrectionsPanel");
        this.advCorrectionsPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.tAdvCorrectionPanel.add(this.advCorrectionsPanel, gridBagConstraints);

        this.advEnrichmentsPanel.setName("advEnrichmentsPanel");
        this.advEnrichmentsPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.tAdvCorrectionPanel.add(this.advEnrichmentsPanel, gridBagConstraints);

        this.advancedExpertPanel.addTab("Corrections", this.tAdvCorrectionPanel);

        this.ttAdvancement.setOpaque(false);
        // The Advancement sub-tab is the ttAdvancement panel itself, with no bordered wrapper, and
        // it is made non-opaque so the tab background shows through.
        this.advancedExpertPanel.addTab("Advancement", this.ttAdvancement);

        this.tAdvMiscPanel.setBorder(SwayBorders.getPrimaryRoundBorder());
        this.tAdvMiscPanel.setBeginColor(new Color(128, 128, 128));
        this.tAdvMiscPanel.setEnabledGradient(false);
        this.tAdvMiscPanel.setName("tAdvMiscPanel");
        // Other sub-page: two columns with a 4-pixel gap between them, set by the left column's
        // right inset. Each column ends in a zero-sized weighted filler row.
        this.tAdvMiscPanel.setLayout(new GridBagLayout());

        this.advMiscLeftPanel.setOpaque(false);
        this.advMiscLeftPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                advMiscLeftPanelComponentResized(evt);
            }
        });
        this.advMiscLeftPanel.setLayout(new GridBagLayout());

        this.advCutOffPanel.setName("advCutOffPanel");
        this.advCutOffPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        this.advMiscLeftPanel.add(this.advCutOffPanel, gridBagConstraints);

        this.advHotStartPanel.setName("advHotStartPanel");
        this.advHotStartPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        this.advMiscLeftPanel.add(this.advHotStartPanel, gridBagConstraints);

        this.advEmergencyPanel.setName("advEmergencyPanel");
        this.advEmergencyPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        this.advMiscLeftPanel.add(this.advEmergencyPanel, gridBagConstraints);

        this.advStartAndStopPanel1.setName("advStartStopPanel");
        this.advStartAndStopPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        this.advMiscLeftPanel.add(this.advStartAndStopPanel1, gridBagConstraints);

        this.advActuatorsTestsPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        this.advMiscLeftPanel.add(this.advActuatorsTestsPanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty = 1.0;
        this.advMiscLeftPanel.add(this.filler1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        this.tAdvMiscPanel.add(this.advMiscLeftPanel, gridBagConstraints);

        this.advMiscRightPanel.setOpaque(false);
        this.advMiscRightPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                advMiscRightPanelComponentResized(evt);
            }
        });
        this.advMiscRightPanel.setLayout(new GridBagLayout());

        this.advPetrolExtraInjPanel1.setName("advPetrolExtraPanel");
        this.advPetrolExtraInjPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        this.advMiscRightPanel.add(this.advPetrolExtraInjPanel1, gridBagConstraints);

        this.advExtraPetrolInjectionPanel.setName("advPetrolExtraAEBPanel");
        this.advExtraPetrolInjectionPanel.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        // This panel is placed at gridy 0 like advPetrolExtraInjPanel1 above, so both share row 0
        // of advMiscRightPanel.
        this.advMiscRightPanel.add(this.advExtraPetrolInjectionPanel, gridBagConstraints);

        this.advLongSwitchFuncPanel1.setName("advSwitchFuncPanel");
        this.advLongSwitchFuncPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        this.advMiscRightPanel.add(this.advLongSwitchFuncPanel1, gridBagConstraints);

        this.advFuelPumpPanel1.setName("advFuelPumpPanel");
        this.advFuelPumpPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        // advFuelPumpPanel1 sits in row 2 of the right column. In setControls it is one of the
        // components registered on the expert-mode group.
        this.advMiscRightPanel.add(this.advFuelPumpPanel1, gridBagConstraints);

        this.advColdVagPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        this.advMiscRightPanel.add(this.advColdVagPanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty = 1.0;
        this.advMiscRightPanel.add(this.filler2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.tAdvMiscPanel.add(this.advMiscRightPanel, gridBagConstraints);

        this.advancedExpertPanel.addTab("Other", this.tAdvMiscPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // advancedExpertPanel and advancedNormalPanel, added below, both take cell (0,0) of
        // tAdvancedPanel with full weight and fill. Whichever is visible fills the whole Advanced
        // page.
        this.tAdvancedPanel.add(this.advancedExpertPanel, gridBagConstraints);

        this.advancedNormalPanel.setBackground(new Color(255, 0, 51));
        this.advancedNormalPanel.setBorder(SwayBorders.getPrimaryRoundBorder());
        this.advancedNormalPanel.setBeginColor(new Color(128, 128, 128));
        this.advancedNormalPanel.setEnabledGradient(false);
        this.advancedNormalPanel.setName("advanceNormalPanel");
        this.advancedNormalPanel.setLayout(new GridBagLayout());

        this.advNormalLeftPanel1.setOpaque(false);
        this.advNormalLeftPanel1.setLayout(new GridBagLayout());

        // The second instances used on the condensed page are given setControlsNr(1): gas
        // injectors, petrol injectors, hot start, long switch and corrections. Their expert-page
        // twins are left at their class default. advExtraPetrolInjectionPanel1 and
        // advActuatorsTestsPanel3 do not get the call.
        this.advGasInjectorsPanel2.setControlsNr(1);
        this.advGasInjectorsPanel2.setName("advGasInjectorsPanel");
        this.advGasInjectorsPanel2.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.advNormalLeftPanel1.add(this.advGasInjectorsPanel2, gridBagConstraints);

        this.advPetrolInjectorsPanel2.setControlsNr(1);
        this.advPetrolInjectorsPanel2.setName("advPetrolInjectorsPanel");
        this.advPetrolInjectorsPanel2.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.advNormalLeftPanel1.add(this.advPetrolInjectorsPanel2, gridBagConstraints);

        this.advHotStartPanel2.setControlsNr(1);
        this.advHotStartPanel2.setName("advHotStartPanel");
        this.advHotStartPanel2.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        // Left condensed column rows: 0 jPanel3 (weighted), 2 gas injectors, 3 petrol injectors, 4
        // hot start. Row 1 is empty.
        this.advNormalLeftPanel1.add(this.advHotStartPanel2, gridBagConstraints);

        this.jPanel3.setLayout(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        // Both condensed columns share row 1 with vertical fill, so the shorter column is
        // stretched to the row's height and its weighted jPanel takes the difference. For example,
        // if the left column needs 300 pixels and the right 360, jPanel3 gets 60 pixels and the
        // left panels sit at the bottom.
        this.advNormalLeftPanel1.add(this.jPanel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        // The 5-pixel right inset on the left column is the only horizontal gap between the two
        // condensed columns.
        this.advancedNormalPanel.add(this.advNormalLeftPanel1, gridBagConstraints);

        this.advNormalRightPanel1.setOpaque(false);
        this.advNormalRightPanel1.setLayout(new GridBagLayout());

        this.advLongSwitchFuncPanel3.setControlsNr(1);
        this.advLongSwitchFuncPanel3.setName("advSwitchFuncPanel");
        this.advLongSwitchFuncPanel3.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        // Right condensed column rows: 0 jPanel4 (weighted), 3 AEB extra injection, 4 long switch,
        // 5 actuator tests. Rows 1 and 2 are empty.
        this.advNormalRightPanel1.add(this.advLongSwitchFuncPanel3, gridBagConstraints);

        this.advExtraPetrolInjectionPanel1.setName("advPetrolExtraAEBPanel");
        this.advExtraPetrolInjectionPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.advNormalRightPanel1.add(this.advExtraPetrolInjectionPanel1, gridBagConstraints);

        this.jPanel4.setLayout(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        this.advNormalRightPanel1.add(this.jPanel4, gridBagConstraints);

        this.advActuatorsTestsPanel3.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        this.advNormalRightPanel1.add(this.advActuatorsTestsPanel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        this.advancedNormalPanel.add(this.advNormalRightPanel1, gridBagConstraints);

        this.advCorrectionsPanel2.setControlsNr(1);
        this.advCorrectionsPanel2.setName("advCorrectionsPanel");
        this.advCorrectionsPanel2.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        // gridwidth 2 makes the corrections panel span both columns in row 2 below them. It fills
        // horizontally and is anchored to the west, with a 5-pixel gap above.
        this.advancedNormalPanel.add(this.advCorrectionsPanel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // advancedNormalPanel has no weighted cells of its own. When it is larger than its
        // content, GridBagLayout centres the columns and the corrections row inside it.
        this.tAdvancedPanel.add(this.advancedNormalPanel, gridBagConstraints);

        this.tabbPanel.addTab("Advanced", new AdvancedIcon(TAB_PANE_ICON_SIZE), this.tAdvancedPanel);

        this.tObdSettingsPanel.setName("tObdPanel");
        // The OBD and Oscilloscope pages are added directly, without a bordered wrapper, each
        // under its own component name.
        this.tabbPanel.addTab("OBD", new ObdIcon(TAB_PANE_ICON_SIZE), this.tObdSettingsPanel);

        this.tOscilloscopePanel.setName("tOscilloscopePanel");
        this.tabbPanel.addTab("Oscilloscope", new OsciloscopeIcon(TAB_PANE_ICON_SIZE), this.tOscilloscopePanel);

        this.tInjectionOscPanel.setBackground(UIManager.getColor("window"));
        this.tInjectionOscPanel.setBorder(SwayBorders.getPrimaryRoundBorder());
        this.tInjectionOscPanel.setBeginColor(new Color(128, 128, 128));
        this.tInjectionOscPanel.setName("tInjectionOscPanel");
        this.tInjectionOscPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The scan panel fills the whole Scan page through its single weighted cell.
        this.tInjectionOscPanel.add(this.scanPanel2, gridBagConstraints);

        this.tabbPanel.addTab("Scan", new ScanIcon(TAB_PANE_ICON_SIZE), this.tInjectionOscPanel);

        this.tLoadTestPanel.setBackground(UIManager.getColor("window"));
        this.tLoadTestPanel.setBorder(SwayBorders.getPrimaryRoundBorder());
        this.tLoadTestPanel.setBeginColor(new Color(128, 128, 128));
        this.tLoadTestPanel.setName("tLoadTestPanel");
        this.tLoadTestPanel.setLayout(new GridBagLayout());

        this.testLoadPanel1.setOpaque(false);
        // No gridx or gridy is set. GridBagConstraints defaults to RELATIVE, which places this
        // first and only child at (0,0).
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.tLoadTestPanel.add(this.testLoadPanel1, gridBagConstraints);

        this.tabbPanel.addTab("Load Test", new LoadTestIcon(TAB_PANE_ICON_SIZE), this.tLoadTestPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // leftPanel rows: 0 toolbar, 1 switch and active-injector strip, 2 tab pane. They are
        // added in reverse order. Only the tab pane is weighted, so it takes all spare space and
        // the two rows above keep their preferred heights.
        this.leftPanel.add(this.tabbPanel, gridBagConstraints);

        this.leftUpGradientPanel.setBeginColor(new Color(128, 128, 128));
        this.leftUpGradientPanel.setEnabledGradient(false);
        this.leftUpGradientPanel.setLayout(new GridBagLayout());

        this.switch2PngPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        // The switch panel keeps its preferred size at the left of the strip. The active-injectors
        // panel next to it in column 1 fills horizontally within its own column.
        this.leftUpGradientPanel.add(this.switch2PngPanel1, gridBagConstraints);

        this.injectorsActive2Panel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        this.leftUpGradientPanel.add(this.injectorsActive2Panel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.leftPanel.add(this.leftUpGradientPanel, gridBagConstraints);

        this.toolBarPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.leftPanel.add(this.toolBarPanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // mainPanel holds leftPanel and rightPanel in row 1 and leaves row 0 empty. leftPanel is
        // the only weighted cell, so all spare width goes to the tabbed side.
        this.mainPanel.add(this.leftPanel, gridBagConstraints);

        // rightPanel's width is pinned at 204 in its minimum, preferred and maximum sizes.
        // GridBagLayout reads only minimum and preferred sizes, and with vertical fill the column
        // stays 204 pixels wide while stretching in height.
        this.rightPanel.setMaximumSize(new Dimension(204, Integer.MAX_VALUE));
        this.rightPanel.setMinimumSize(new Dimension(204, 750));
        this.rightPanel.setOpaque(false);
        this.rightPanel.setPreferredSize(new Dimension(204, 760));
        this.rightPanel.setLayout(new GridBagLayout());

        this.conditionsPanel.setBackground(SwayLookAndFeel.getPrimaryContainer());
        this.conditionsPanel.setMinimumSize(new Dimension(22, 60));
        this.conditionsPanel.setName("conditionsPanel");
        this.conditionsPanel.setPreferredSize(new Dimension(230, 60));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        // conditionsPanel is the only weighted row in rightPanel. It takes all spare height, and
        // the readings, fuel trim and OBD status rows below keep their preferred heights.
        this.rightPanel.add(this.conditionsPanel, gridBagConstraints);

        this.readingsMainPanel_11.setName("rReadingsPanel");
        this.readingsMainPanel_11.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        this.rightPanel.add(this.readingsMainPanel_11, gridBagConstraints);

        this.obdStatusPanel1.setName("obdStatusPanel");
        this.obdStatusPanel1.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        // The OBD status panel is in row 3 and the fuel trim panel added next is in row 2. The
        // status panel therefore sits below the trims, even though it is added first.
        this.rightPanel.add(this.obdStatusPanel1, gridBagConstraints);

        this.obdFuelTrimPanel3.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        this.rightPanel.add(this.obdFuelTrimPanel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // The right column is anchored to the east and fills vertically. It gets its preferred
        // 204-pixel width beside the weighted left side.
        this.mainPanel.add(this.rightPanel, gridBagConstraints);

        // mainPanel becomes the scroll pane's view. The whole two-column layout, but not the menu
        // bar, scrolls when the window is smaller than the view.
        this.scrollPane.setViewportView(this.mainPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(this.scrollPane, gridBagConstraints);

        // The menu bar cannot take keyboard focus. Like the tab pane, clicking it does not move
        // focus off the page content.
        this.menuBar.setFocusable(false);

        this.fileMenu.setText("File");
        this.fileMenu.setName("fileMenu");

        this.saveSettingsMenuItem.setText("Save settings");
        this.saveSettingsMenuItem.setName("saveSettingsMenuItem");
        this.fileMenu.add(this.saveSettingsMenuItem);

        this.loadSettingsMenuItem.setText("Load settings");
        this.loadSettingsMenuItem.setName("loadSettingsMenuItem");
        this.fileMenu.add(this.loadSettingsMenuItem);

        this.viewSettingsMenuItem.setText("View settings");
        this.viewSettingsMenuItem.setName("viewSettingsMenuItem");
        this.fileMenu.add(this.viewSettingsMenuItem);

        this.restoreSettingsMenuItem.setText("Restore to default");
        this.restoreSettingsMenuItem.setName("restoreSettingsMenuItem");
        this.fileMenu.add(this.restoreSettingsMenuItem);

        this.updateMenuItem.setText("Update firmware");
        this.updateMenuItem.setName("updateMenuItem");
        this.fileMenu.add(this.updateMenuItem);

        this.updateTapMenuItem.setText("TAP - Update firmware");
        this.updateTapMenuItem.setName("tap.updateMenuItem");
        this.fileMenu.add(this.updateTapMenuItem);

        // Ctrl+Q triggers Exit. Ctrl+Z and Ctrl+Shift+Z below trigger Undo and Rendo, and F5, F1
        // and F2 trigger Autoconnect, Documentation and Shortcuts.
        this.exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        this.exitMenuItem.setText("Exit");
        this.exitMenuItem.setName("exitMenuItem");
        this.fileMenu.add(this.exitMenuItem);

        this.menuBar.add(this.fileMenu);

        this.editMenu.setText("Edit");
        this.editMenu.setName("editMenu");

        this.undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
        this.undoMenuItem.setText("Undo");
        this.undoMenuItem.setName("undoMenuItem");
        this.editMenu.add(this.undoMenuItem);

        this.rendoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        this.rendoMenuItem.setText("Rendo");
        this.rendoMenuItem.setName("rendoMenuItem");
        this.editMenu.add(this.rendoMenuItem);

        this.menuBar.add(this.editMenu);

        this.portMenu.setText("Port");
        // Port is the only menu whose content area is not filled, so its background is not
        // painted.
        this.portMenu.setContentAreaFilled(false);
        this.portMenu.setName("portMenu");

        this.disconnectMenuItem.setText("Disconnect");
        this.disconnectMenuItem.setName("disconnectMenuItem");
        this.portMenu.add(this.disconnectMenuItem);

        this.autoconnectMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        this.autoconnectMenuItem.setSelected(true);
        this.autoconnectMenuItem.setText("Autoconnect");
        this.autoconnectMenuItem.setName("autoconnectMenuItem");
        this.portMenu.add(this.autoconnectMenuItem);

        this.menuBar.add(this.portMenu);

        // The Language menu is added to the menu bar with no items. Its entries must come through
        // ctrl.misc.languageMenu.
        this.languageMenu.setText("Language");
        this.languageMenu.setName("languageMenu");

        this.menuBar.add(this.languageMenu);

        this.windowMenu.setText("Window");
        this.windowMenu.setName("windowMenu");

        this.preferencesMenuItem.setText("Preferences...");
        this.preferencesMenuItem.setName("preferencesMenuItem");
        this.windowMenu.add(this.preferencesMenuItem);

        this.wizardMenuItem.setText("Wizard");
        this.wizardMenuItem.setName("wizardToolbarButton");
        this.windowMenu.add(this.wizardMenuItem);

        // The Corrections and Emulators items added here are registered on the expert-mode group
        // in setControls, and the OBD item below on the ECU-version group.
        this.correctionsMenuItem.setText("Corrections");
        this.correctionsMenuItem.setName("correctionsToolbarButton");
        this.windowMenu.add(this.correctionsMenuItem);

        this.obdMenuItem.setText("OBD");
        this.obdMenuItem.setName("obdToolBarButton");
        this.windowMenu.add(this.obdMenuItem);

        this.emulatorsMenuItem.setText("Emulators");
        this.emulatorsMenuItem.setName("emulatorsToolBarButton");
        this.windowMenu.add(this.emulatorsMenuItem);

        this.tapMenuItem.setText("TAP");
        this.tapMenuItem.setName("tap.toolBarButtonOpen");
        this.windowMenu.add(this.tapMenuItem);

        this.errorsMenuItem.setText("Errors");
        this.errorsMenuItem.setName("errorsToolbarButton");
        this.windowMenu.add(this.errorsMenuItem);

        this.serviceMenuItem.setText("Service");
        this.serviceMenuItem.setName("serviceToolbarButton");
        this.windowMenu.add(this.serviceMenuItem);

        this.nozzleMenuItem.setText("Nozzle");
        this.nozzleMenuItem.setName("injectorsToolbarButton");
        this.windowMenu.add(this.nozzleMenuItem);

        this.sendSupportMenuItem.setText("Report problem");
        this.sendSupportMenuItem.setName("sendSupportToolbarButton");
        this.windowMenu.add(this.sendSupportMenuItem);

        this.menuBar.add(this.windowMenu);

        this.helpMenu.setText("Help");
        this.helpMenu.setName("helpMenu");

        this.documentationMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        this.documentationMenuItem.setText("Documentation");
        this.documentationMenuItem.setName("documentationMenuItem");
        this.helpMenu.add(this.documentationMenuItem);

        this.shortcutsMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        this.shortcutsMenuItem.setText("Shortcuts");
        this.shortcutsMenuItem.setName("shortcutsMenuItems");
        this.helpMenu.add(this.shortcutsMenuItem);

        this.remoteSupportMenuItem.setText("Remote support");
        this.remoteSupportMenuItem.setName("remoteSupportMenuItem");
        this.helpMenu.add(this.remoteSupportMenuItem);

        this.updateSoftwareMenuItem.setText("Check for updates");
        this.updateSoftwareMenuItem.setName("updateSoftwareMenuItem");
        this.helpMenu.add(this.updateSoftwareMenuItem);

        this.aboutUsMenuItem.setText("About us");
        this.aboutUsMenuItem.setName("aboutUsMenuItem");
        this.helpMenu.add(this.aboutUsMenuItem);

        this.menuBar.add(this.helpMenu);

        this.currentEcuInfoMenu1.setText("currentEcuInfoMenu1");
        // The ECU info menu prefers 204x18, the same width as the right-hand column below it.
        this.currentEcuInfoMenu1.setPreferredSize(new Dimension(204, 18));
        // The stretchable filler goes in before the ECU info menu and the status panel. It pushes
        // both to the right end of the menu bar, after the six menus.
        this.menuBar.add(this.menuBarFiller);
        this.menuBar.add(this.currentEcuInfoMenu1);

        // The status panel's text is placed to the right of its icon.
        this.statusPanel1.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.menuBar.add(this.statusPanel1);

        // The menu bar is installed before pack() so that its height is included when the frame is
        // sized.
        setJMenuBar(this.menuBar);

        // pack() sizes the frame to its preferred size and makes it displayable. It must stay
        // last, after setUndecorated and setJMenuBar.
        pack();
    }

            /**
             * Runs whenever the Calibration page becomes visible, including on each switch to that
             * tab. requestFocus is only a request, and the focus system can refuse it while the
             * window is not active.
             */
            private void ShownHandler(ComponentEvent evt) {
                this.calibrationDiagram.requestFocus();
            }

            /**
             * Same action as ShownHandler, for when the Calibration page itself is given focus.
             * Focus lands on the diagram whichever of the two events comes first.
             */
            private void FocusHandler(FocusEvent evt) {
              this.calibrationDiagram.requestFocus();
            }

            private void advMiscLeftPanelComponentResized(ComponentEvent evt) {}
            private void advMiscRightPanelComponentResized(ComponentEvent evt) {}

}
