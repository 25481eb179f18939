/*
 * Builds the application's main window: an undecorated frame whose content is a scrollable
 * gradient panel holding a tool bar, a switch and active-injectors strip, a tabbed pane of
 * settings pages and a right-hand column of conditions and readings, plus a menu bar. The
 * constructor runs initComponents and then selects the Calibration tab, so that tab is the one
 * first shown. setControls, called on the finished frame, hands the menus, tabs, slider and
 * diagrams to a Controls object and registers which panels follow expert mode, ECU type and
 * feature bits. The static helpers page, column, named, menu and item build the repeated layout
 * and naming so that initComponents can nest them.
 */
package eco2.face.sorachat;

import eco2.Const;
import eco2.InterfaceControls;
import eco2.controls.Controls;
import eco2.diagrams.CalibrationDiagram;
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
import eco2.panels.OscilloscopePanel;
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
import eco2.panels.ValvetronicPanel;
import eco2.panels.adv.TtAdvancement;

import eg.components.GradientPanel;
import eg.components.MapTableResizable;
import eg.plaf.subway.SwayLookAndFeel;
import eg.sway.SwayCursor;
import eg.sway.border.SwayBorder;
import eg.sway.border.SwayBorders;
import eg.sway.icons.tabs.AdvancedIcon;
import eg.sway.icons.tabs.CalibrationIcon;
import eg.sway.icons.tabs.ChangeoverIcon;
import eg.sway.icons.tabs.GasIcon;
import eg.sway.icons.tabs.MapIcon;
import eg.sway.icons.tabs.OsciloscopeIcon;
import eg.sway.icons.tabs.PetrolIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box.Filler;
import javax.swing.JComponent;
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
 * Main window of this face: the settings tabs of the main face without OBD, scan and load test,
 * one advanced view, and a tool bar that opens the load/save, diagrams, language and preferences
 * dialogs (this face has no window or language menu). The tab order keeps Oscilloscope at index
 * 4, the password preview tab of FaceOzgaz, ahead of the expert-mode Map tab.
 */
public class MainJFrame extends JFrame implements InterfaceControls {

	public GradientPanel mainPanel;
	/**
	 * Tabs in the order they are added: 0 Petrol, 1 Gas, 2 Changeover, 3 Calibration, 4
	 * Oscilloscope, 5 Map, 6 Advanced.
	 */
	public JTabbedPane tabbPanel;
	public GradientPanel tPetrolPanel;
	public GradientPanel tGasPanel;
	public GradientPanel tSwitchPanel;
	public GradientPanel tCalibrationPanel;
	public OscilloscopePanel tOscilloscopePanel;
	public GradientPanel tAdvancedPanel;
	public MapTablePanel tMapPanel;
	/**
	 * Not built here but taken from tMapPanel, so it refers to the map table inside the Map tab.
	 */
	public MapTableResizable mapTableResizable1;
	public CalibrationDiagram calibrationDiagram;
	public SwayActiveInjectorsPanel activeInjectorsPanel;
	/**
	 * ToolBarPanel is resolved from this package, as it is not imported.
	 */
	public ToolBarPanel toolBarPanel1;

	/**
	 * Public so that setControls can hand each item to ctrl.button; this class attaches no
	 * listeners to them.
	 */
	public JMenuItem saveSettingsMenuItem;
	public JMenuItem loadSettingsMenuItem;
	public JMenuItem viewSettingsMenuItem;
	public JMenuItem restoreSettingsMenuItem;
	public JMenuItem updateMenuItem;
	public JMenuItem exitMenuItem;
	public JMenuItem undoMenuItem;
	public JMenuItem rendoMenuItem;
	public JMenu portMenu;
	public JMenuItem disconnectMenuItem;
	public JRadioButtonMenuItem autoconnectMenuItem;
	public JMenuItem aboutUsMenuItem;
	public JMenuItem updateSoftwareMenuItem;

	/**
	 * Scale slider under the calibration diagram, handed to Controls as calibrationScaleSlider.
	 */
	private JSlider jSlider1;
	/**
	 * Inner tabbed pane of the Advanced tab, handed to Controls as advAdvancedStandardPane.
	 */
	private JTabbedPane advancedExpertPanel;
	private TtAdvancement ttAdvancement;
	/**
	 * These panels are kept as fields because setControls registers them for expert-mode, ECU-type
	 * or feature visibility.
	 */
	private SettingSwitchPanel settingSwitchPanel;
	private InjectorsSwapPanel injectorsSwapPanel1;
	private AdvCutOffPanel advCutOffPanel;
	private AdvEmergencyPanel advEmergencyPanel;
	private AdvStartAndStopPanel advStartAndStopPanel1;
	private AdvFuelPumpPanel advFuelPumpPanel1;

	public MainJFrame() {
		// With the frame made undecorated in initComponents, the FRAME decoration style asks the
		// look and feel to paint the title bar and borders itself.
		getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
		initComponents();
		// Runs after initComponents because the page must already be in tabbPanel to be selected.
		tabbPanel.setSelectedComponent(tCalibrationPanel);
		((JPanel) getContentPane()).setOpaque(false);
	}

	@Override
	public void setControls(Controls ctrl) {
		// All fields read here are set by the constructor, so ctrl receives the same component
		// objects that are on screen.
		ctrl.misc.tabbedPanel = tabbPanel;
		ctrl.misc.calibrationScaleSlider = jSlider1;
		ctrl.misc.portMenu = portMenu;
		ctrl.misc.calibrationDiagram = calibrationDiagram;
		ctrl.misc.mapTablePanel = tMapPanel;
		ctrl.misc.advAdvancedStandardPane = advancedExpertPanel;
		ctrl.misc.advAdvancemementPanel = ttAdvancement;

		ctrl.button.menuSaveSettings = saveSettingsMenuItem;
		ctrl.button.menuLoadSettings = loadSettingsMenuItem;
		ctrl.button.menuViewSettings = viewSettingsMenuItem;
		ctrl.button.menuRestoreDeafault = restoreSettingsMenuItem;
		ctrl.button.menuUpdateFirmware = updateMenuItem;
		ctrl.button.menuExit = exitMenuItem;
		ctrl.button.menuUndo = undoMenuItem;
		ctrl.button.menuRendo = rendoMenuItem;
		ctrl.button.menuDisconnect = disconnectMenuItem;
		ctrl.button.menuAutoconnect = autoconnectMenuItem;
		ctrl.button.menuAboutUs = aboutUsMenuItem;
		ctrl.button.menuUpdateSoftware = updateSoftwareMenuItem;

		// as in the main face
		ctrl.visibleExpertMode.addCmp(injectorsSwapPanel1, true);
		// Each registration passes true; tMapPanel is registered both as a component and, through
		// addPanelOnTabbPane, as a page of tabbPanel, so expert mode governs its tab as well as
		// the panel.
		ctrl.visibleExpertMode.addCmp(advCutOffPanel, true);
		ctrl.visibleExpertMode.addCmp(advStartAndStopPanel1, true);
		ctrl.visibleExpertMode.addCmp(advEmergencyPanel, true);
		ctrl.visibleExpertMode.addCmp(advFuelPumpPanel1, true);
		ctrl.visibleExpertMode.addCmp(tMapPanel, true);
		ctrl.visibleExpertMode.addPanelOnTabbPane(tabbPanel, tMapPanel, true);
		// Besides its expert-mode rule, injectorsSwapPanel1 is registered for
		// Const.EcuType.pin24basico and pin32basico, both with false.
		ctrl.visibleEcuType.addCmpType(injectorsSwapPanel1, Const.EcuType.pin24basico, false);
		ctrl.visibleEcuType.addCmpType(injectorsSwapPanel1, Const.EcuType.pin32basico, false);
		// settingSwitchPanel follows the rgbSwitchFeature bit of Const.BitFeatures.
		ctrl.visibleFeatures.addCmp(settingSwitchPanel, Const.BitFeatures.rgbSwitchFeature, true);
	}

	private void initComponents() {
		// Panels used by setControls are created first, because the page and column calls below
		// take them as arguments and would otherwise receive null.
		mainPanel = new GradientPanel();
		tabbPanel = new JTabbedPane();
		tOscilloscopePanel = new OscilloscopePanel();
		tMapPanel = new MapTablePanel();
		mapTableResizable1 = tMapPanel.getMapTableResizable1();
		calibrationDiagram = new CalibrationDiagram();
		activeInjectorsPanel = new SwayActiveInjectorsPanel();
		toolBarPanel1 = new ToolBarPanel();
		jSlider1 = new JSlider();
		advancedExpertPanel = new JTabbedPane();
		ttAdvancement = new TtAdvancement();
		settingSwitchPanel = new SettingSwitchPanel();
		injectorsSwapPanel1 = new InjectorsSwapPanel();
		advCutOffPanel = new AdvCutOffPanel();
		advEmergencyPanel = new AdvEmergencyPanel();
		advStartAndStopPanel1 = new AdvStartAndStopPanel();
		advFuelPumpPanel1 = new AdvFuelPumpPanel();

		// Closing the main frame ends the application.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBackground(UIManager.getColor("window"));
		setCursor(SwayCursor.getDefaultCursor());
		setName("mainFrame");
		// Must come before pack, which makes the frame displayable; Swing rejects setUndecorated
		// on a displayable frame.
		setUndecorated(true);
		getContentPane().setLayout(new GridBagLayout());

		tabbPanel.setBackground(UIManager.getColor("window"));
		// Scroll layout keeps the tabs in a single row with arrows instead of wrapping them into
		// several rows.
		tabbPanel.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbPanel.setFocusable(false);
		tabbPanel.setName("tMapTable");

		// Petrol, Gas and Changeover: columns of settings panels
		tPetrolPanel = page("tPetrolPanel",
				column(new SettingCarPanel(), named(new ValvetronicPanel(), "valvetronicPanel")),
				column(named(new SettingRpmPanel(), "settingRpmPanel")));
		tabbPanel.addTab("Petrol Panel", new PetrolIcon(24), tPetrolPanel);

		// Two columns: injectors, both swap panels, pressure and sensors on the left; the switch
		// and level sensor panels on the right.
		tGasPanel = page("tGasPanel",
				column(named(new SettingInjectorsPanel(), "gasInjectorPanel"), named(injectorsSwapPanel1, "injectorsSwapPanel"),
						named(new InjectorsSwapPanelBas(), "injectorsSwapPanel"), named(new SettingPressurePanel(), "pressureParametersPanel"),
						named(new SettingSensorsPanel(), "sensorsPanel")),
				column(settingSwitchPanel, named(new SettingFuelLevelPanel(), "levelSensorPanel")));
		tabbPanel.addTab("Gas Panel", new GasIcon(24), tGasPanel);

		tSwitchPanel = page("tSwitchPanel",
				column(named(new SettingToGasPanel(), "toGasSwitchPanel"), named(new FuelOverlappingPanel(), "overlappingPanel")),
				column(named(new SettingToPetrolPanel(), "toPetrolSwitchPanel"), named(new FuelDisablingPanel(), "fuelDisablingPanel")));
		tabbPanel.addTab("Changeover", new ChangeoverIcon(24), tSwitchPanel);

		// Calibration: auto-calibration strip and the diagram on the left, the map settings on the right
		tCalibrationPanel = page("tCalibrationPanel");
		// key input on this tab goes to the diagram
		tCalibrationPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent evt) {
				calibrationDiagram.requestFocus();
			}
		});
		// Calibration grid: cell (0,0) holds this strip, cell (0,1) holds the diagram with its
		// slider and takes the spare space, and column 1 spans both rows with the map settings.
		CalibAutocalibrationPanel calibAutocalibrationPanel = named(new CalibAutocalibrationPanel(), "calibAutocalibrationPanel");
		calibAutocalibrationPanel.setOpaque(false);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		// No weights here, so the strip keeps its preferred height and the row below gets all the
		// extra height.
		tCalibrationPanel.add(calibAutocalibrationPanel, gridBagConstraints);

		// Inner grid: the diagram in row 0 takes all the space, while the slider in row 1
		// stretches only across.
		JPanel calibBootomLeftPanel = new JPanel(new GridBagLayout());
		calibBootomLeftPanel.setBorder(SwayBorders.getSecondaryRoundBorder());
		calibBootomLeftPanel.setOpaque(false);
		calibrationDiagram.setBorder(new SwayBorder(false, Color.WHITE));
		calibrationDiagram.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 3, 0);
		calibBootomLeftPanel.add(calibrationDiagram, gridBagConstraints);

		// scale of the diagram, 20..100 %
		jSlider1.setMinimum(20);
		// The maximum stays at JSlider's default of 100, so starting at 100 puts the slider at its
		// top end.
		jSlider1.setValue(100);
		// Not focusable, so clicking the slider does not take focus away from the diagram.
		jSlider1.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		calibBootomLeftPanel.add(jSlider1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		tCalibrationPanel.add(calibBootomLeftPanel, gridBagConstraints);

		JPanel calibrationSetPanel = column(named(new CalibPetrolMapPanel(), "calibPetrolMapPanel"), named(new CalibGasMapPanel(), "calibGasMapPanel"),
				named(new CalibAdjustmentsPanel(), "calibAdjustmentsPanel"));
		// A fixed preferred width of 180 keeps this column narrow; gridheight 2 lets it run beside
		// both left rows, and VERTICAL fill stretches only its height.
		calibrationSetPanel.setPreferredSize(new Dimension(180, 738));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		tCalibrationPanel.add(calibrationSetPanel, gridBagConstraints);
		// Index 3; the constructor selects this page.
		tabbPanel.addTab("Calibration", new CalibrationIcon(24), tCalibrationPanel);

		tOscilloscopePanel.setName("tOscilloscopePanel");
		tabbPanel.addTab("Oscilloscope", new OsciloscopeIcon(24), tOscilloscopePanel);

		// expert mode only; not the last tab: VisibleExpertMode puts it back by index
		tMapPanel.setName("tMapTable");
		// Index 5, between Oscilloscope and Advanced.
		tabbPanel.addTab("Map", new MapIcon(24), tMapPanel);

		// Advanced: the expert view of the main face, always shown
		GradientPanel tAdvInjectorsPanel = page("tAdvInjectorsPanel",
				column(named(new AdvGasInjectorsPanel(), "advGasInjectorsPanel"), named(new AdvPetrolInjectorsPanel(), "advPetrolInjectorsPanel"),
						named(new AdvPressureDroppingPanel(), "advPressureDroppingPanel")));
		GradientPanel tAdvCorrectionPanel = page("tAdvCorrectionPanel",
				column(named(new AdvCorrectionsPanel(), "advCorrectionsPanel"), named(new AdvEnrichmentsPanel(), "advEnrichmentsPanel")));
		// the two extra injection panels show one at a time (by ECU feature)
		GradientPanel tAdvMiscPanel = page("tAdvMiscPanel",
				column(named(advCutOffPanel, "advCutOffPanel"), named(new AdvHotStartPanel(), "advHotStartPanel"),
						named(advEmergencyPanel, "advEmergencyPanel"), named(advStartAndStopPanel1, "advStartStopPanel")),
				column(named(new AdvPetrolExtraInjPanel(), "advPetrolExtraPanel"), named(new AdvPetrolExtraInjByAEBPanel(), "advPetrolExtraAEBPanel"),
						named(new AdvLongSwitchFuncPanel(), "advSwitchFuncPanel"), named(advFuelPumpPanel1, "advFuelPumpPanel"), new AdvColdVagPanel()));
		// These three pages sit inside advancedExpertPanel on tAdvancedPanel, which already paints
		// a gradient, so their own gradient is switched off.
		for (GradientPanel p : new GradientPanel[] { tAdvInjectorsPanel, tAdvCorrectionPanel, tAdvMiscPanel }) {
			p.setEnabledGradient(false);
		}
		advancedExpertPanel.setName("advancedExpertPanel");
		// Sub-tabs in order 0 Injectors, 1 Corrections, 2 Advancement, 3 Other; Advancement is the
		// TtAdvancement panel itself rather than a page() result.
		advancedExpertPanel.addTab("Injectors", tAdvInjectorsPanel);
		advancedExpertPanel.addTab("Corrections", tAdvCorrectionPanel);
		ttAdvancement.setOpaque(false);
		advancedExpertPanel.addTab("Advancement", ttAdvancement);
		advancedExpertPanel.addTab("Other", tAdvMiscPanel);
		// page with no columns gives an empty gridded GradientPanel; its border is then removed so
		// the inner tabbed pane fills it edge to edge.
		tAdvancedPanel = page("tAdvancedPanel");
		tAdvancedPanel.setBorder(null);
		// gridx and gridy stay at RELATIVE, which for this single child places it in the first
		// cell.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		tAdvancedPanel.add(advancedExpertPanel, gridBagConstraints);
		tabbPanel.addTab("Advanced", new AdvancedIcon(24), tAdvancedPanel);

		// left: tool bar, switch and injectors strip, tabs; right: conditions and readings
		mainPanel.setBackground(UIManager.getColor("window"));
		mainPanel.setBeginColor(new Color(128, 128, 128));
		mainPanel.setDirection(GradientPanel.BOTTOM_TO_TOP);
		mainPanel.setDualMode(true);
		// Minimum and preferred size are both 1000 by 680, and the scroll pane added at the end
		// wraps this panel so that a smaller frame scrolls the content.
		mainPanel.setMinimumSize(new Dimension(1000, 680));
		mainPanel.setPreferredSize(new Dimension(1000, 680));
		mainPanel.setLayout(new GridBagLayout());

		// Three rows: the tool bar at (0,0) anchored west, the switch and injectors strip at
		// (0,1), and the tab pane at (0,2), which has all the weight and so takes the spare space.
		JPanel leftPanel = new JPanel(new GridBagLayout());
		leftPanel.setMinimumSize(new Dimension(796, 670));
		leftPanel.setPreferredSize(new Dimension(800, 500));
		leftPanel.setOpaque(false);
		toolBarPanel1.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		leftPanel.add(toolBarPanel1, gridBagConstraints);

		JPanel leftUpPanel = new JPanel(new GridBagLayout());
		leftUpPanel.setOpaque(false);
		SwaySwitchPanel switchPanel = new SwaySwitchPanel();
		switchPanel.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		leftUpPanel.add(switchPanel, gridBagConstraints);
		activeInjectorsPanel.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		leftUpPanel.add(activeInjectorsPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		leftPanel.add(leftUpPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		leftPanel.add(tabbPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// leftPanel takes all of mainPanel's spare width and height; the right column at gridx 1
		// has no weight.
		mainPanel.add(leftPanel, gridBagConstraints);

		ConditionsPanel conditionsPanel = named(new ConditionsPanel(), "conditionsPanel");
		conditionsPanel.setBackground(SwayLookAndFeel.getPrimaryContainer());
		conditionsPanel.setMinimumSize(new Dimension(22, 60));
		conditionsPanel.setPreferredSize(new Dimension(230, 60));
		// column() makes every row non-opaque, which is why conditionsPanel is set opaque only
		// after this call.
		JPanel rightPanel = column(conditionsPanel, named(new SwayReadingsPanel(), "rReadingsPanel"));
		// Without this the primary container background set above would not be painted, since
		// column() just turned opacity off.
		conditionsPanel.setOpaque(true);
		rightPanel.setMinimumSize(new Dimension(204, 670));
		rightPanel.setPreferredSize(new Dimension(204, 680));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		// Fills only vertically, so the right column keeps its 204-pixel preferred width, 5 pixels
		// to the right of leftPanel.
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		mainPanel.add(rightPanel, gridBagConstraints);

		JScrollPane scrollPane = new JScrollPane(mainPanel);
		// The scroll pane is the only child of the content pane and takes all of its space.
		scrollPane.setPreferredSize(new Dimension(993, 673));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(scrollPane, gridBagConstraints);

		// menus: settings files and firmware, undo, port; the windows open from the tool bar
		JMenuBar menuBar = new JMenuBar();
		menuBar.setFocusable(false);
		JMenu fileMenu = menu(menuBar, "fileMenu", "File");
		// item() creates, names and adds each entry; the returned items become the public fields
		// that setControls passes on.
		saveSettingsMenuItem = item(fileMenu, "saveSettingsMenuItem", "Save settings");
		loadSettingsMenuItem = item(fileMenu, "loadSettingsMenuItem", "Load settings");
		viewSettingsMenuItem = item(fileMenu, "viewSettingsMenuItem", "View settings");
		restoreSettingsMenuItem = item(fileMenu, "restoreSettingsMenuItem", "Restore to default");
		updateMenuItem = item(fileMenu, "updateMenuItem", "Update firmware");
		exitMenuItem = item(fileMenu, "exitMenuItem", "Exit");
		// Ctrl+Q.
		exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK));

		JMenu editMenu = menu(menuBar, "editMenu", "Edit");
		undoMenuItem = item(editMenu, "undoMenuItem", "Undo");
		undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
		rendoMenuItem = item(editMenu, "rendoMenuItem", "Rendo");
		// Redo shares the Z key with undo and differs only by Shift.
		rendoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));

		portMenu = menu(menuBar, "portMenu", "Port");
		portMenu.setContentAreaFilled(false);
		disconnectMenuItem = item(portMenu, "disconnectMenuItem", "Disconnect");
		// Built by hand because item() only makes plain JMenuItems; it starts selected and answers
		// F5 with no modifier.
		autoconnectMenuItem = new JRadioButtonMenuItem();
		autoconnectMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		autoconnectMenuItem.setSelected(true);
		autoconnectMenuItem.setText("Autoconnect");
		autoconnectMenuItem.setName("autoconnectMenuItem");
		portMenu.add(autoconnectMenuItem);

		JMenu helpMenu = menu(menuBar, "helpMenu", "Help");
		updateSoftwareMenuItem = item(helpMenu, "updateSoftwareMenuItem", "Check for updates");
		aboutUsMenuItem = item(helpMenu, "aboutUsMenuItem", "About us");

		// The filler's maximum width of 32767 absorbs the spare menu-bar width, pushing the ECU
		// info menu and status panel to the right end.
		menuBar.add(new Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0)));
		CurrentEcuInfoMenu currentEcuInfoMenu1 = new CurrentEcuInfoMenu();
		currentEcuInfoMenu1.setPreferredSize(new Dimension(204, 18));
		menuBar.add(currentEcuInfoMenu1);
		SwayStatusPanel statusPanel1 = new SwayStatusPanel();
		statusPanel1.setHorizontalTextPosition(SwingConstants.RIGHT);
		menuBar.add(statusPanel1);
		setJMenuBar(menuBar);

		// Sizes the frame from the preferred sizes set above; the frame becomes displayable here,
		// after setUndecorated.
		pack();
	}

	/**
	 * Returns the same component so the call can be nested inside column() and page() arguments.
	 */
	private static <T extends JComponent> T named(T pComponent, String pName) {
		pComponent.setName(pName);
		return pComponent;
	}

	/** A tab page with the given columns side by side. */
	private static GradientPanel page(String pName, JPanel... pColumns) {
		// With no columns the page comes back empty but gridded, as Calibration and Advanced use
		// it before filling it themselves; each column gets weightx 1.0, so two columns take half
		// the width each.
		GradientPanel page = new GradientPanel();
		page.setBackground(UIManager.getColor("window"));
		page.setBorder(SwayBorders.getPrimaryRoundBorder());
		page.setBeginColor(new Color(128, 128, 128));
		page.setName(pName);
		page.setLayout(new GridBagLayout());
		for (int i = 0; i < pColumns.length; i++) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = i;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			page.add(pColumns[i], gridBagConstraints);
		}
		return page;
	}

	/** Panels one under the other, packed at the top. */
	private static JPanel column(JComponent... pRows) {
		// Rows stack top down at gridy 0 to n-1 with no vertical weight, so only the filler added
		// after them gets spare height and the rows stay packed at the top.
		JPanel column = new JPanel(new GridBagLayout());
		column.setOpaque(false);
		for (int i = 0; i < pRows.length; i++) {
			// Overrides any opacity the caller set earlier; a row that must paint its background
			// has to be made opaque after this call.
			pRows[i].setOpaque(false);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(0, 0, 5, 0);
			column.add(pRows[i], gridBagConstraints);
		}
		// takes the spare height
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// With three rows at gridy 0, 1 and 2, the filler goes to gridy 3, directly under the last
		// row.
		gridBagConstraints.gridy = pRows.length;
		gridBagConstraints.weighty = 1.0;
		column.add(new Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767)), gridBagConstraints);
		return column;
	}

	private static JMenu menu(JMenuBar pBar, String pName, String pText) {
		// Adds the menu to pBar in call order, so the menus appear left to right as File, Edit,
		// Port, Help.
		JMenu menu = new JMenu(pText);
		menu.setName(pName);
		pBar.add(menu);
		return menu;
	}

	private static JMenuItem item(JMenu pMenu, String pName, String pText) {
		// Appends to pMenu, so entries appear in the order of the calls.
		JMenuItem item = new JMenuItem(pText);
		item.setName(pName);
		pMenu.add(item);
		return item;
	}
}
