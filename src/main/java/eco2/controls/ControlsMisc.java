package eco2.controls;

import eco2.diagrams.CalibrationDiagram;
import eco2.diagrams.OscillDiagram;
import eco2.diagrams.ScanDiagram;
import eco2.diagrams.TestLoadDiagram;
import eco2.panels.MapTablePanel;
import eco2.panels.adv.TtAdvancement;
import eg.components.MapTableResizable;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/** Controls - other components: panes, menus, sliders, text fields, diagrams */
public class ControlsMisc implements InterfaceUpdateRef {

	public JTabbedPane tabbedPanel; //!< main window tabs
	public JTabbedPane advAdvancedStandardPane;
	public JTabbedPane tabbedObdPanel;
	public JTabbedPane tabbedObdReadingsPanel;
	public JTabbedPane tapTabbedPanel;

	public JSlider calibrationScaleSlider;
	public JSlider levelSensor1Slider;
	public JSlider levelSensor2Slider;
	public JSlider levelSensor3Slider;
	public JSlider levelSensor4Slider;

	public JMenu portMenu; //!< serial ports and "Wifi", filled by ConnectManager
	public JMenu languageMenu;
	/** A JList or JComboBox of languages; the menu wins when both are set. */
	public JComponent languageList;

	public CalibrationDiagram calibrationDiagram;
	public MapTablePanel mapTablePanel;
	public MapTableResizable mapTableRes;
	public TtAdvancement advAdvancemementPanel;
	public OscillDiagram oscillDiagram; //!< oscilloscope plots, set by OscilloscopePanel
	public ScanDiagram scanDiagram; //!< injection scan, set by ScanPanel
	public TestLoadDiagram testLoadDiagram; //!< load test curves, set by TestLoadPanel

	public JPanel toolBarPanel;
	public JPanel settCustLamPanel;
	public JComponent tapAccelerationTestPanel;
	public JComponent tapAdvancedReadingsPanel;

	public JPasswordField passwordInput;

	public JTextField advWorkingGasTempTextField;
	public JTextField levelSensor1TextField;
	public JTextField levelSensor2TextField;
	public JTextField levelSensor3TextField;
	public JTextField levelSensor4TextField;
	public JTextField settCustLamX0TF;
	public JTextField settCustLamY0TF;
	public JTextField settCustLamX1TF;
	public JTextField settCustLamY1TF;
	// service data printed on the PDF report
	public JTextField srvCarModelTextField;
	public JTextField srvCarEngineTextField;
	public JTextField srvCarMileageTextField;
	public JTextField srvCarVinTextField;
	public JTextField srvNozzlesTextField;
	public JTextField srvAutoServiceTextField;
	public JTextField srvOwnerTextField;
	public JTextField srvContactTextField;
	// new ECU password and its confirmation (PasswordSetPanel)
	public JPasswordField passwordNewInput;
	public JPasswordField passwordConfirmInput;

	/** Nothing here is derived from another field. */
	@Override
	public void updateRef() {
	}
}
