/*
 * Starts the desktop application and wires its parts into one shared object. The constructor reads
 * version, build number, build date and brand from the application's jar manifest. prepareProgram
 * then settles the develop and debug licences, the debug console, the brand's SoftConst, the data
 * folders and the saved preferences. It either calls continuePrepare directly or shows a
 * SimpleStartFrame, which is given this object. continuePrepare builds the face and Controls, the
 * units, the language and update helpers, and the EgProtocol, ConnectManager and ReadManager stack
 * over Memory, then runs every binder against this object before showing the main window, so
 * binders can rely only on the public fields filled in before them.
 */
package eco2;

import eco2.binder.CalibrationBind;
import eco2.binder.GradientFunc;
import eco2.binder.InitBind;
import eco2.binder.LoadSaveFunc;
import eco2.binder.MiscBind;
import eco2.binder.ObdBind;
import eco2.binder.OscillBind;
import eco2.binder.PasswordBind;
import eco2.binder.ServiceBind;
import eco2.binder.SettingsBind;
import eco2.binder.TimerBind;
import eco2.binder.VisibleBind;
import eco2.controls.Controls;
import eco2.dialogs.ConsoleFrame;
import eco2.dialogs.SimpleStartFrame;
import eco2.dialogs.UpdateSoftwareDialogDecorator;
import eco2.face.gen1.Gen1SoftConst;
import eco2.face.greengas.GreengasSoftConst;
import eco2.face.imega.ImegaSoftConst;
import eco2.face.main.MainSoftConst;
import eco2.face.pvr.PvrSoftConst;
import eco2.face.sgv.SgvSoftConst;
import eco2.face.sorachat.OzgazSoftConst;
import eco2.face.ssangyong.SsangYongSoftConst;
import eco2.face.techland.TechlandSoftConst;
import eco2.face.vikars.VikarsSoftConst;
import eco2.face.yota.YotaSoftConst;
import eco2.memory.Memory;
import eco2.modules.tap.ModuleTap;

import eg.common.debug.Debug;
import eg.common.debug.DebugConsole;
import eg.components.LaunchFrame;
import eg.components.UpdateSoftwareDialog;
import eg.components.WaiterDialog;
import eg.components.WaiterInterface;
import eg.components.WaitingDialog;
import eg.elm.ElmCommunicator;
import eg.elm.ElmCommunicatorStatus;
import eg.elm.ElmCommunicatorStatusListener;
import eg.elm.ElmLogger;
import eg.elm.utils.Unit;
import eg.misc.ConfigSettings;
import eg.misc.Languages;
import eg.misc.LicenceFile;
import eg.misc.RedirectStdStream;
import eg.misc.Units;
import eg.plaf.subway.SwayUtils;
import eg.protocol.ChangeSettings;
import eg.protocol.ConnectManager;
import eg.protocol.EcuMonitor;
import eg.protocol.EgProtocol;
import eg.protocol.FileMemory;
import eg.protocol.ReadManager;
import eg.protocol.UndoSettings;
import eg.protocol.layers.RsJsscLayer;
import eg.sway.SwayCursor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Extends Debug, so the debug calls in this class go to the DebugConsole that prepareProgram
 * registers with setDebugInterface; every such call comes after that registration.
 */
public class MainProgram extends Debug
{
	/**
	 * Created by the first getMainProgram call; later calls return this same object and ignore
	 * their arguments.
	 */
	private static MainProgram instance = null;
	
	public SwayManager swayManager;
	/**
	 * Set at the very start of the constructor so that continuePrepare can log the whole startup
	 * time, including the licence checks and any start frame.
	 */
	private long timeStart;
	public DebugConsole dc;
	
	/**
	 * Parsed command-line flags; prepareProgram later overwrites developMode and debugMode from
	 * the version string, the licence files and normalMode.
	 */
	public Arguments args;
	public int pcId;
	public String pcIdString;
  
	/**
	 * These three hold the memory write timestamps recorded by the connect-end listener in
	 * continuePrepare; they stay 0 until a connection ends while prefSaveSettings is selected.
	 */
	public long timeStampSettings = 0;
	public long timeStampConfig = 0;
	public long timeStampMaps = 0;
  
	public ConsoleFrame myConsole = null;
	public UpdateLanguagePackage langPackUpdate;
	public boolean autoConnect;
	public Languages lang;
	public ConfigSettings configSettings;
	public WaiterInterface waiting;
	public UpdateSoftwareDialog updateSoftwareDialog;
	public PasswordBind passwordProtection;
	public ChangeSettings changeSettings;
	public GradientFunc gradient;
	public LoadSaveFunc loadSave;
	public UndoSettings undoSettings;
	public UserUseStatistics uuStat;

	public LaunchFrame launchFrame;
	public EgProtocol egp;
	public ConnectManager connectManager;
	public ReadManager readManager;
	public FileMemory fileMemory;

	public String myDocumentsDir;
	public String settingsMainDir;
	public JFileChooser setFileChoser;
	public JFileChooser oscFileChoser;
	public JFileChooser imgFileChoser;
	public JFileChooser imgTapFileChoser;

	public final ArrayList<InterfaceModule> modules = new ArrayList<InterfaceModule>();
	public ModuleTap tap;

	public Memory mem;
	public Controls ctrl;
	public SoftConst softConst;
	/**
	 * Index into softConst.faceList, read from the faceNumber preference; the value 0 also allows
	 * the startup wizard question.
	 */
	public int faceNr;
	public InterfaceFace face;
	
	/**
	 * continuePrepare polls this every 500 ms and only goes on to auto-connect once it is zero or
	 * below.
	 */
	public int startEndCounter;
	/**
	 * Build-Date from the manifest; stays null when no matching manifest is found and is passed
	 * as-is to Languages and the startup log.
	 */
	public String buildDate;
	
	/**
	 * Static brand key from the manifest, defaulting to europegas; it chooses the SoftConst unless
	 * a debug-mode flag already chose one.
	 */
	private static String brand;
	
	/**
	 * Each listener is called once with a null event near the end of continuePrepare, after the
	 * custom binds, and the list is then cleared, so listeners added later never run.
	 */
	public final ArrayList<ActionListener> endFaceListeners = new ArrayList<ActionListener>();
	
	/**
	 * Loads build metadata before anything else uses Const.PROG_VER; any exception while reading
	 * manifests prints its message and ends the JVM with status 1.
	 */
	private MainProgram(String[] pArgs)
	{
		timeStart = System.currentTimeMillis();
		args = new Arguments(pArgs);
		//wczytanie zmiennych globalnych z manifestu
		try
		{
			// Every jar on the class path can supply its own MANIFEST.MF, so each one is checked
			// and only the one titled eco2software is used.
			Enumeration<URL> resources = getClass().getClassLoader().getResources("META-INF/MANIFEST.MF");
			while (resources.hasMoreElements())
			{
				URL url = resources.nextElement();
				InputStream manifestStream = url.openStream();
				Manifest manifest = new Manifest(manifestStream);
				manifestStream.close();
				// A manifest with no main attributes cannot match the title, so it is skipped.
				if (manifest.getMainAttributes().isEmpty())
				{
					continue;
				}
				String implementationTitle = manifest.getMainAttributes().getValue("Implementation-Title");
				// The first matching manifest wins; the break keeps manifests from later jars from
				// overwriting these values.
				if (implementationTitle != null && implementationTitle.equals("eco2software"))
				{
					buildDate = manifest.getMainAttributes().getValue("Build-Date");
					brand = manifest.getMainAttributes().getValue("Brand");
					Const.PROG_VER = manifest.getMainAttributes().getValue("Implementation-Version");
					Const.BUILD_NO = manifest.getMainAttributes().getValue("BuildNumber");
					break;
				}
			}
			//w przypadku braku danych z manifestu
			if(Const.PROG_VER == null)
			{
				Const.PROG_VER = "";
			}
			if(Const.BUILD_NO == null)
			{
				Const.BUILD_NO = "";
			}
			// switch on a null String throws NullPointerException, so the default brand keeps the
			// brand switch in prepareProgram working.
			if(brand == null)
			{
				brand = "europegas";
			}
		}
		catch (Exception e)
		{
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
	
	/**
	 * Lazily creates the single instance from the arguments given on the first call.
	 */
	public static MainProgram getMainProgram(String[] args)
	{
		if (instance == null)
		{
			instance = new MainProgram(args);
		}
		return instance;
	}

	/**
	 * Runs the first startup stage in a fixed order: machine id and licences, debug console,
	 * SoftConst choice, data folders, preferences, colour scheme, then the handover to
	 * continuePrepare or the start frame.
	 */
	public void prepareProgram()
	{
		pcId = LicenceFile.getPcId();
		pcIdString = LicenceFile.getPcIdString(pcId);
		// The user's default folder from the Swing file system view; the settings tree and the
		// licence files are looked up under it.
		myDocumentsDir = new JFileChooser().getFileSystemView().getDefaultDirectory().getAbsolutePath();

		// Snapshot and rc builds turn on develop mode and need an eg_develop licence, checked in
		// the default folder, then in the working folder, then on the server; when all three fail
		// an error showing the pc id is shown and the program exits.
		if (Const.PROG_VER.contains("SNAPSHOT") || Const.PROG_VER.contains("rc"))
		{
			args.developMode = true;
			// The shown version gains the build number, so PROG_VER X-rc1 with BUILD_NO N becomes
			// "X-rc1 build N".
			Const.PROG_VER = Const.PROG_VER + " build " + Const.BUILD_NO;
			if (!LicenceFile.checkFile("eg_develop", pcId, myDocumentsDir + "/eg_develop.lic"))
			{
				if (!LicenceFile.checkFile("eg_develop", pcId, "eg_develop.lic"))
				{
					if (!LicenceFile.checkServer("eg_develop", pcIdString, "http://vendor.example/pliki/repository/eco2/main/index.php"))
					{
						JOptionPane.showMessageDialog(null, String.format("Java internal error: %s", pcIdString), null, JOptionPane.ERROR_MESSAGE);
						System.exit(0);
						while (true)
						{
							JOptionPane.showMessageDialog(null, "Nie ladnie tak hakowac program...", null, JOptionPane.CLOSED_OPTION);
						}
					}
				}
			}
		}
		
		//sprawdzenie debug_mode i ewentualnie zalaczanie trybu debug
		if (LicenceFile.checkFile("eg_debug", pcId, myDocumentsDir + "/eg_debug.lic"))
		{
			args.debugMode = true;
		}
		else
		{
			if (LicenceFile.checkFile("eg_debug", pcId, "eg_debug.lic"))
			{
				args.debugMode = true;
			}
		}
		// The normalMode argument wins over every other source and turns debug mode off.
		if (args.normalMode)
		{
			args.debugMode = false;
		}

		//wymuszenie sprawdzenia licencji przy uruchomieniu programu w trybie debug (ceche zabezpieczenia programu)
		if (args.debugMode)
		{
			if (!LicenceFile.checkFile("eg_debug", pcId, myDocumentsDir + "/eg_debug.lic"))
			{
				if (!LicenceFile.checkFile("eg_debug", pcId, "eg_debug.lic"))
				{
					if (!LicenceFile.checkServer("eg_debug", pcIdString, "http://vendor.example/pliki/repository/eco2/main/index.php"))
					{
						System.out.printf("You don't have permission to use debug mode. Pc id: %s\n", pcIdString);
						args.debugMode = false;
					}
				}
			}
		}
		//uruchomienie okna konsoli jesli ustawiono taki werjant z lini polecen
		if (args.debugMode && args.consoleEnabled)
		{
			myConsole = new ConsoleFrame(this);
			if (myConsole != null)
			{
				RedirectStdStream.redirectOut(myConsole.getConsoleTextArea());
				myConsole.setVisible(true);
			}
		}

		//konfigurowanie konsoli debug w zaleznosci od tgo czy jest uruchomiony tryb debugowania czy normalny
		if (args.debugMode)
		{
			dc = new DebugConsole(Debug.LEVEL_DEBUG)
			{
				private Logger log = ElmLogger.getDebuggLoger();

				@Override
				public void dprint(String pStr)
				{
					super.dprint(pStr);
					log.log(ElmLogger.DEBUG, pStr);
				}
			};
			ElmLogger.getLogger().setLevel(Level.ALL);
		}
		else
		{
			dc = new DebugConsole(Debug.LEVEL_OFF);
			ElmLogger.getLogger().setLevel(Level.OFF);
		}
		// Registers the console under the name MainProgram so the debug calls that follow produce
		// output.
		setDebugInterface("MainProgram", dc);

		debug(Debug.LEVEL_DEBUG, "prepareProgram", "Build-Date: %s", buildDate);
		debug(Debug.LEVEL_DEBUG, "prepareProgram", "Java dir: %s", System.getProperty("java.home"));
		debug(Debug.LEVEL_DEBUG, "prepareProgram", "Java ver: %s", System.getProperty("java.version"));
		
		//nadpisanie parametrow softConst jesli wybrano konkretna wersje programu do uruchomienia (tylko w trybie testow)
		if (args.debugMode)
		{
			if (softConst == null && args.softEg)
			{
				softConst = new MainSoftConst();
			}
			if (softConst == null && args.softSgv)
			{
				softConst = new SgvSoftConst();
			}
			if (softConst == null && args.softImega)
			{
				softConst = new ImegaSoftConst();
			}
			if (softConst == null && args.softGen1)
			{
				softConst = new Gen1SoftConst();
			}
			if (softConst == null && args.softGreenGas)
			{
				softConst = new GreengasSoftConst();
			}
			if (softConst == null && args.softPvr)
			{
				softConst = new PvrSoftConst();
			}
			if (softConst == null && args.softOzgaz)
			{
				softConst = new OzgazSoftConst();
			}
			if (softConst == null && args.softSsangYong)
			{
				softConst = new SsangYongSoftConst();
			}
			if (softConst == null && args.softTechland)
			{
				softConst = new TechlandSoftConst();
			}
			if (softConst == null && args.softViKars)
			{
				softConst = new VikarsSoftConst();
			}
			if (softConst == null && args.softYota)
			{
				softConst = new YotaSoftConst();
			}
		}

		if (softConst == null)
		{
			// An unknown brand falls to the default branch and gets MainSoftConst, the same as
			// europegas.
			switch(brand)
			{
				case "europegas":
					softConst = new MainSoftConst();
					break;
				case "sgv":
					softConst = new SgvSoftConst();
					break;
				case "imega":
					softConst = new ImegaSoftConst();
					break;
				case "gen1":
					softConst = new Gen1SoftConst();
					break;
				case "greengas":
					softConst = new GreengasSoftConst();
					break;
				case "pvr":
					softConst = new PvrSoftConst();
					break;
				case "ozgaz":
					softConst = new OzgazSoftConst();
					break;
				case "ssangyong":
					softConst = new SsangYongSoftConst();
					break;
				case "techland":
					softConst = new TechlandSoftConst();
					break;
				case "vikars":
					softConst = new VikarsSoftConst();
					break;
				case "yota":
					softConst = new YotaSoftConst();
					break;
				default:
					softConst = new MainSoftConst();
					break;
			}
		}
		// Sets bits 8 to 15 of the first entry of PRODUCT_IDS on this SoftConst instance; that
		// array is later passed to ConnectManager.
		if (args.debugMode && args.allIdMode)
		{
			softConst.PRODUCT_IDS[0] |= 0xff00;
		}

		//utworzenie katalogów dla danych programu
		settingsMainDir = myDocumentsDir + "/" + softConst.SETTINGS_DIR;
		// mkdir does not create parents and returns false for an existing folder, so
		// settingsMainDir has to be made before its subfolders, and existing folders are kept.
		new File(settingsMainDir).mkdir();
		new File(settingsMainDir + "/" + "data").mkdir();
		new File(settingsMainDir + "/" + "backup").mkdir();
		new File(settingsMainDir + "/" + "teamViewer").mkdir();
		new File(settingsMainDir + "/" + "lang").mkdir();
		new File(settingsMainDir + "/" + "raports").mkdir();
		new File(settingsMainDir + "/" + "dedicated").mkdir();

		//utworzenie katalogu tymczasowego i uruchomienie logowania danych programu i danych komunikacyjnych ze sterownikiem umieszczanych w folderze tymczasowym
		if (args.debugMode)
		{
			String tempDir = System.getProperties().getProperty("java.io.tmpdir");
			String separ = System.getProperties().getProperty("file.separator");
			StringBuilder tempSb = new StringBuilder(tempDir);
			// A separator is added only when missing, which avoids a doubled separator when the
			// platform path already ends with one.
			if (!tempDir.endsWith(separ))
			{
				tempSb.append(separ);
			}
			tempSb.append(softConst.SETTINGS_DIR).append(separ);
			tempSb.append(new SimpleDateFormat("yy.MM.dd_HH.mm").format(new Date()));
			new File(tempSb.toString()).mkdirs();
			System.setProperty("java.io.tmpdir", tempSb.toString());

			Logger log = ElmLogger.getLogger();
			ElmLogger.addFileHandler();

			log.log(Level.INFO, "LOG STARTED AT: {0}", new Date());

			log.log(Level.INFO, "OS name: {0}", System.getProperty("os.name"));
			log.log(Level.INFO, "OS arch: {0}", System.getProperty("os.arch"));

			log.log(Level.INFO, "OS arch: {0}", System.getProperty("os.arch"));
			log.log(Level.INFO, "Command value: {0}", System.getProperty("sun.java.command"));
			log.log(Level.INFO, "Temp directory: {0}", System.getProperty("java.io.tmpdir"));
			log.log(Level.INFO, "Java Version: {0}", System.getProperty("java.version"));
			log.log(Level.INFO, "Java runtime version: {0}", System.getProperty("java.runtime.version"));
		}


		//utworzenie obiektry umozliwiajacego pobieranie ustawien programu z pplikuu i zapisywanie nowych
		configSettings = new ConfigSettings(softConst.DEFAULT_CONFIG_SETTINGS, settingsMainDir + "/" + "data" + "/preferences.cfg");

		//Odczytanie informacji o tym czy program ma wykonywać autoloczenie (i ewentualnie ustawnie jego stanu)
		if (configSettings.getValue("autoconnect").equals("0"))
		{
			autoConnect = false;
		}
		else
		{
			autoConnect = true;
		}

		//ustalenie kolorystyki programu
		faceNr = Integer.valueOf(configSettings.getValue("faceNumber"));
		swayManager = SwayManager.getLookAndFeelManager(softConst.schemeMap, this);
		swayManager.setColorScheme(softConst.defaultColorScheme);
		
		// With checkOnStartV2 set to 0 startup goes straight on; otherwise a start frame is shown,
		// translated by its own Languages instance that has no chooser component.
		if (configSettings.getValue("checkOnStartV2").equals("0"))
		{
			continuePrepare();
		}
		else
		{
			SimpleStartFrame startFrame = new SimpleStartFrame(this);
			startFrame.setCursor(SwayCursor.getDefaultCursor());
			Languages l = new Languages(null, "props/language", "props/language_bind", "lang", configSettings, "langPrefer", settingsMainDir + "/" + "lang", buildDate);
			l.reloadContainer(startFrame);

			startFrame.start();
		}
	}
	
	/**
	 * Second startup stage: builds the face, controls, communication stack and binders, updating
	 * the launch frame's progress from 5 to 100, then shows and places the main window.
	 */
	public void continuePrepare()
	{
		launchFrame = new LaunchFrame(false);

		swayManager.setColorScheme(softConst.defaultColorScheme);
		// The frame background is fully transparent while the content pane is opaque black.
		launchFrame.setBackground(new Color(0, 0, 0, 0));
		launchFrame.getContentPane().setBackground(new Color(0, 0, 0, 255));
		launchFrame.setOpacity(1.0f);
		launchFrame.setTitle(softConst.PROG_NAME_FULL);
		launchFrame.setIconImage((new ImageIcon(getClass().getResource(softConst.ICON_FILE))).getImage());
		launchFrame.setSplashScreen(new ImageIcon(getClass().getResource(softConst.SPLASHSCREEN_FILE)));
		launchFrame.setCursor(SwayCursor.getDefaultCursor());
		launchFrame.setVisible(true);
		launchFrame.setProgress(5);

		//inicjalizacja gui programu (wybrana twarz)
		face = softConst.faceList.get(faceNr).face;
		face.init(args, launchFrame);

		//inicjalizacja kontrolek programu
		ctrl = new Controls(face);
		face.definedWindows(ctrl.dialog);
		ctrl.dialog.updateRef();
		ctrl.dialog.main.setIconImage((new ImageIcon(getClass().getResource(softConst.ICON_FILE))).getImage());
		// trim drops the trailing space when PROG_VER is blank because no manifest matched.
		ctrl.dialog.main.setTitle((softConst.PROG_NAME_FULL + " " + Const.PROG_VER).trim());

		//inicjalizacja okiek informacyjnych i postepu komuunikacji
		ElmCommunicator.setParent(ctrl.dialog.main);

		// Each Units object is stored in the preferences under its key; kPa, °C and km/h are the
		// base units, and the other numbers are the standard conversions from them: 1 kPa = 0.01
		// bar = 0.145037 psi, °F = °C × 1.8 + 32, 1 km/h ≈ 0.6214 mph.
		ctrl.unitPressure = new Units(configSettings, "unitsPressure");
		ctrl.unitPressure.addUnit("kPa",1.0f,0.0f,0);
		ctrl.unitPressure.addUnit("bar",0.01f,0.0f,2);
		ctrl.unitPressure.addUnit("psi",0.145037f,0.0f,1);

		ctrl.unitTemperature = new Units(configSettings,"unitsTemperature");
		ctrl.unitTemperature.addUnit("°C",1.0f,0.0f,0);
		ctrl.unitTemperature.addUnit("°F",1.8f,32.0f,0);

		ctrl.unitSpeed = new Units(configSettings,"unitsSpeed");
		ctrl.unitSpeed.addUnit("km/h",1.0f,0.0f,0);
		ctrl.unitSpeed.addUnit("mph",0.6214f,0.0f,1);

		// Gives each Units object to the matching base unit of the ELM unit enum.
		Unit.KM_PER_HOUR.setEgmiscUnits(ctrl.unitSpeed);
		Unit.KILOPASCAL.setEgmiscUnits(ctrl.unitPressure);
		Unit.CELCIUS_DEG.setEgmiscUnits(ctrl.unitTemperature);

		//zabawa modulem aktualizacji
		langPackUpdate = new UpdateLanguagePackage(this, softConst.LANGPACK_URL, "checkForUpdates", "lastCheckUpdateTime", 6300);
		updateSoftwareDialog = new UpdateSoftwareDialogDecorator(ctrl.dialog.main, softConst.REPO_URL, Const.PROG_VER, configSettings, "checkForUpdates", "lastCheckUpdateTime");
		updateSoftwareDialog.setDebugInterface("updateSoftwareDialog", dc);
		ctrl.dialog.updateSoft = updateSoftwareDialog;

		// Gives ctrl to every InterfaceControls component in every window; this must run after
		// face.definedWindows has filled the containers and before ctrl.updateRef.
		for (Container c : ctrl.dialog.containers)
		{
			if(c != null){loadControls(c);}
		}
		ctrl.updateRef();
		
		uuStat = new UserUseStatistics(ctrl.dialog.main, Const.PROG_VER, pcIdString, settingsMainDir + "/" + "data", softConst.REPO_URL);

		uuStat.setDebugInterface("userUseStatistics", dc);

		// If the face has both a language menu and a language list, the menu wins because it is
		// assigned second.
		Object langChose = null;
		if(ctrl.misc.languageList != null)
		{
			langChose = ctrl.misc.languageList;
		}
		if(ctrl.misc.languageMenu != null)
		{
			langChose = ctrl.misc.languageMenu;
		}
		lang = new Languages(langChose, "props/language", "props/language_bind", "lang", configSettings, "langPrefer", settingsMainDir + "/" + "lang", buildDate);
		// Each non-null window is registered for translation and for colour scheme changes.
		for (int a = 0; a < ctrl.dialog.containers.length; a++)
		{
			if (ctrl.dialog.containers[a] != null)
			{
				lang.addContainer(ctrl.dialog.containers[a], false);
				swayManager.addContainer(ctrl.dialog.containers[a]);
			}
		}
		
		// The custom waiter uses a named progress bar UI class; any exception while setting it up
		// falls back to a plain WaitingDialog without window decorations, and both are used
		// through WaiterInterface.
		try
		{
			WaiterDialog waiter = new WaiterDialog(ctrl.dialog.main);
			waiter.setProgresBarUI("eg.plaf.subway.ProgressCircleUI");
			waiter.setCursor(SwayCursor.getDefaultCursor());
			waiter.setInnerPanelsBorders(false);
			waiting = waiter;
		}
		catch (Exception ex)
		{
			System.err.println(ex);
			WaitingDialog wd = new WaitingDialog(ctrl.dialog.main);
			wd.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			waiting = wd;
		}

		face.definedBlockOnWaitingDialogs(waiting, ctrl);

		//inicjaliacja okiek blokowanych/zwalnianych przy pomocy przycisku z gui lub binda(bind z pliku z blokadami) 
		passwordProtection = new PasswordBind();
		face.definedBlockOnProtectionObjects(passwordProtection);

		//incjalizacja file chosera
		fileChoserInit(settingsMainDir);

		//inicjalizacja protokolu komunikacyjnego ze sterownikiem
		launchFrame.setProgress(64);
		// jsscMode picks the jssc serial layer instead of the EgProtocol default; both use the
		// same baud rate and timeout.
		if (args.jsscMode)
		{
			egp = new EgProtocol(Const.BANDRATE, args.timeout, 1, null, new RsJsscLayer());
		}
		else
		{
			egp = new EgProtocol(Const.BANDRATE, args.timeout, 1);
		}
		egp.setBlockSize(64);
		if (args.debugMode)
		{
			egp.setDebugInterface("egp", dc);
		}
		// Memory wraps the protocol; its config, settings, maps and obdSettings parts are passed
		// to the managers built below.
		mem = new Memory(egp);

		int compNr = Const.COMPATIBILITY_NR;
		// In debug mode allCompMode replaces the compatibility number with 0xff.
		if (args.debugMode && args.allCompMode)
		{
			compNr = 0xff;
		}
		// The manager gets the port menu, the product and compatibility ids, a Wifi option and the
		// socketIpPort preference.
		connectManager = new ConnectManager(egp, ctrl.misc.portMenu, mem.config.prodId, softConst.PRODUCT_IDS, mem.config.compId, compNr, "Wifi",
			configSettings.getValue("socketIpPort"));
		connectManager.addStateListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int state = connectManager.getState();
				// The connect button is enabled only while connected or disconnected.
				boolean enable = (state == ConnectManager.CONNECTED || state == ConnectManager.DISCONNECTED);
				ctrl.button.elmConnectButton.setEnabled(enable);
				debug(Debug.LEVEL_DEBUG, "continueProgram", "Zmiana stanu połączenia protokołu eg na: " + state);
			}
		});
		ElmCommunicator.getElmCommunicator().addStatusChangeListener(new ElmCommunicatorStatusListener()
		{
			@Override
			public void statusChanged(ElmCommunicatorStatus status)
			{
				// The port menu and the autoconnect and disconnect items are enabled when the
				// status is DISCONNECTED or declared after ELM_CONNECTED in the enum;
				// ELM_CONNECTED itself and other earlier statuses disable them.
				boolean enable = (status == ElmCommunicatorStatus.DISCONNECTED || status.ordinal() > ElmCommunicatorStatus.ELM_CONNECTED.ordinal());
				ctrl.misc.portMenu.setEnabled(enable);
				ctrl.button.menuAutoconnect.setEnabled(enable);
				ctrl.button.menuDisconnect.setEnabled(enable);
			}
		});
		// The socket timeout is ten times the protocol timeout, so a timeout of 300 gives 3000.
		connectManager.setSocketTimeout(args.timeout * 10);
		if (args.debugMode)
		{
			connectManager.setDebugInterface("connectManager", dc, Debug.LEVEL_DEBUG);
		}

		//zbiorcze zarzadzanie transmisja ze sterownikiem
		readManager = new ReadManager(connectManager);

		//modul zapisywania i odczytywania ustawien do i z plikow
		fileMemory = new FileMemory(softConst.SETTINGS_HEADER, Const.PROG_VER, readManager);

		launchFrame.setProgress(68);

		//modul zapisywania ustawien do sterownika
		changeSettings = new ChangeSettings(connectManager, new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				//wypelnienie informacja od ostatnim komputerze modyfikujacym ustawienia
				mem.config.lastPCIdNumber.setInt(pcId, true);
				mem.config.lastPCIdNumber.write();
				mem.config.lastModifyTime.setInt((int) (System.currentTimeMillis() / 1000), true);
				mem.config.lastModifyTime.write();
			}
		});
		// Changes are tracked for settings, maps and config, while undo below covers settings and
		// obdSettings, so these two lists differ.
		changeSettings.addMemory(mem.settings.memory);
		changeSettings.addMemory(mem.maps.memory);
		changeSettings.addMemory(mem.config.memory);

		undoSettings = new UndoSettings(readManager, ctrl.button.menuUndo, ctrl.button.menuRendo);
		undoSettings.addMemory(mem.settings.memory);
		undoSettings.addMemory(mem.obdSettings.memory);

		gradient = new GradientFunc();
		face.definedGradientPanels(gradient);

		face.finishInit(ctrl);

		// Closing the window runs the exit menu item so both paths behave alike; without that item
		// this handler does nothing.
		ctrl.dialog.main.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				if (ctrl.button.menuExit != null)
				{
					ctrl.button.menuExit.doClick();
				}
			}
		});

		
		// The binders run after face.finishInit and in this fixed order, each reading the public
		// fields filled in above; the password binder runs right after InitBind.
		new InitBind().bind(this);
		passwordProtection.bind(this);
		launchFrame.setProgress(70);
		new MiscBind().bind(this);
		new OscillBind().bind(this);
		new CalibrationBind().bind(this);
		new TimerBind().bind(this);
		new SettingsBind().bind(this);

		loadSave = new LoadSaveFunc();
		loadSave.bind(this);
		new ServiceBind().bind(this);
		new ObdBind().bind(this);
		new VisibleBind().bind(this);

		launchFrame.setProgress(72);
		tap = new ModuleTap();
		tap.bind(this);
		
		launchFrame.setProgress(74);
		// The monitor needs lang.getShortName, so it has to be built after lang; its listener is
		// attached only when the face defines a tap dialog.
		EcuMonitor ecuMonitor = new EcuMonitor("http://update.vendor.example/egproduction/insert.php", softConst.SOFT_NAME, Const.PROG_VER, lang.getShortName(),
			pcIdString, settingsMainDir + "/" + "data", mem.config.serialNumber, mem.config.ecuVersion, mem.config.firmwareVersion, mem.config.allWorkingTime,
			mem.config.gasWorkingTime, fileMemory);
		ecuMonitor.setDebugInterface("ecuMonitor", dc);
		
		if(ctrl.dialog.tap != null)
		{
			tap.addAbsentListener(ecuMonitor.getMonitorListener());
			tap.getReadManager().addConnectEndListener(ecuMonitor.getMonitorListener());
		}
		
		//zbindowanie elementow dedykowanych danemu projektowi
		for (int a = 0; a < ctrl.dialog.containers.length; a++)
		{
			if (ctrl.dialog.containers[a] != null)
			{
				loadCustomBind(ctrl.dialog.containers[a]);
			}
		}
		
		launchFrame.setProgress(80);

		//powiazanie jednostek z listami wyboru w dialogu ustawien
		ctrl.unitPressure.bind(ctrl.comboBox.prefPressUnit,lang,"prefRestartRequried.value");
		ctrl.unitTemperature.bind(ctrl.comboBox.prefTempUnit,lang,"prefRestartRequried.value");
		ctrl.unitSpeed.bind(ctrl.comboBox.prefSpeedUnit,lang,"prefRestartRequried.value");
	
		///załadowanie wartosci przeczytanych z pliku do zaladowanych komponentow
		configSettings.setComponentsState();
		launchFrame.setProgress(85);

		//wczytanie wskazanego jezyka z pliku
		lang.reload();
		launchFrame.setProgress(90);

		gradient.bind(this);

		//custombindy
		ctrl.visibleFeatures.setVisibleVarAndSelector(mem.config.firmFeatures, mem.config.eepromKey, args.debugMode);
		ctrl.visibleEcuVer.setVisibleVar(mem.config.ecuVersion);
		ctrl.visibleEcuType.setEcuTypeVar(mem.config.ecuVersion);
		ctrl.visibleExpertMode.setVisibleCheckBoxAndLanguges(ctrl.checkBox.prefExpertMode, lang);
		ctrl.visibleExpertMode.setVisibleVar(mem.config.firmFeatures);
		ctrl.visibleBitSettings4.setVisibleVar(mem.settings.bitSettings4);
		ctrl.visibleObdParameters.setVisibleVar(mem.obdSettings.parameters);
		// Runs the end-of-face listeners once with a null event, then clears the list.
		for (int a = 0; a < endFaceListeners.size(); a++)
		{
			endFaceListeners.get(a).actionPerformed(null);
		}
		endFaceListeners.clear();
		
		// Settings files shipped in the working folder's dedicated folder are copied into the
		// user's dedicated folder, created earlier by prepareProgram.
		File installDedicatedDir = new File("dedicated");
		File targetDedicatedDir = new File(settingsMainDir + "/" + "dedicated");
		if(installDedicatedDir.exists() && installDedicatedDir.isDirectory())
		{
			if(targetDedicatedDir.exists() && targetDedicatedDir.isDirectory())
			{
				try
				{
					File[] installDedicatedList = installDedicatedDir.listFiles();
					File[] targetDedicatedList = targetDedicatedDir.listFiles();
					File copyFile;
					File changeLogFile = null;
					
					for(int a=0; a<installDedicatedList.length; a++)
					{
						// The test is on names ending in set, without a dot.
						if(installDedicatedList[a].getName().endsWith("set"))
						{
							copyFile = installDedicatedList[a];
							
							for(int b=0; b<targetDedicatedList.length; b++)
							{
								// A file whose name already exists in the target is left alone, so
								// a user's copy is never overwritten.
								if(copyFile.getName().equals(targetDedicatedList[b].getName()))
								{
									copyFile = null;
									break;
								}
							}
							if(copyFile != null)
							{
								copyTextFile(copyFile, targetDedicatedDir);
							}
						}
					}
				}
				catch(Exception ex)
				{
					debug(Debug.LEVEL_ERROR, "continuePrepare", "Blad przy kopiowaniu ustawien dedykowanych z katalogu instalatora do katalogu docelowego");
					ex.printStackTrace();
				}
			}
			else
			{
				debug(Debug.LEVEL_DEBUG, "continueProgram", "Brak katalogu docelowego z ustawieniami dedykowanymi: %s", targetDedicatedDir.getPath());
			}
		}
		else
		{
			debug(Debug.LEVEL_DEBUG, "continueProgram", "Brak katalogu instalacyjnego z ustawieniami dedykowanymi: %s", installDedicatedDir.getPath());
		}

		// Registers a settings-file drop target on the calibration diagram.
		DropSettingsViewer dropSettingsViewer = new DropSettingsViewer(fileMemory, "set");
		dropSettingsViewer.setDebugInterface("dropSettingsViewer", dc);
		
		dropSettingsViewer.addToComponent(ctrl.misc.calibrationDiagram);

		launchFrame.setProgress(100);

		//zalodowane przygotowywanie okna glownego programu (polozenie, wymiary)
		GraphicsDevice[] gds = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		Dimension screenSize = gds[0].getDefaultConfiguration().getBounds().getSize();
		Rectangle maxWinSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

		int appWidth;
		int appHeight;
		appWidth = (screenSize.width > 1024) ? 1024 : maxWinSize.width;
		appHeight = (screenSize.height > 768) ? 740 : maxWinSize.height;
		
		if (SwayUtils.isWindowsOS())
		{
			Insets si = Toolkit.getDefaultToolkit().getScreenInsets(
				GraphicsEnvironment.getLocalGraphicsEnvironment().
				getDefaultScreenDevice().getDefaultConfiguration());
			// On Windows, when the screen reports no insets at all, the height is reduced by one
			// pixel.
			if ((si.top == 0) && (si.left == 0) && (si.bottom == 0) && (si.right == 0))
			{
				appHeight--;
			}
		}
		
		ctrl.dialog.main.setPreferredSize(new Dimension(appWidth, appHeight));
		ctrl.dialog.main.setSize(appWidth, appHeight);

		// On a 1920x1080 screen the 1024x740 window is placed at (448, 170); on smaller screens it
		// takes the maximum window bounds' origin.
		Point location = new Point((screenSize.width > 1024) ? (screenSize.width - appWidth) / 2 : maxWinSize.x, (screenSize.height > 768) ? (screenSize.height - appHeight) / 2 : maxWinSize.y);
		//jesli ekran jest wiekszy od 1024x768 okno ustawiane jest na srodku, w przeciwnym razie dopasowuje sie do dostepnego obszaru ekranu
		ctrl.dialog.main.setLocation(location);
		//funkcja ustawiajaca miejsce na ekranie
		ctrl.dialog.main.setVisible(true);
		
		// This thread blocks here after the window is shown; interruptions during sleep are
		// ignored and the loop goes on.
		while (startEndCounter > 0)
		{
			//oczekiwanie na zakonczenie pozostalych watkow startowych
			debug(Debug.LEVEL_DEBUG, "continueProgram", "Oczekiwanie na pozostale watki.");
			try
			{
				Thread.sleep(500);
			}
			catch (Exception e)
			{
			}
		}
		
		//jesli wybrano w opcjach autoconnect to polacz z transmiterem i sterownikiem
		if (autoConnect)
		{
			debug(Debug.LEVEL_DEBUG, "continueProgram", "Start autolaczenia");
			connectManager.runAutoConnect();
		}

		// Prints seconds and milliseconds, so 4521 ms appears as 4,521s.
		long prepareTime = System.currentTimeMillis() - timeStart;
		debug(Debug.LEVEL_DEBUG, "continueProgram", "Czas startu programu = %d,%03ds", prepareTime / 1000, prepareTime % 1000);

		readManager.addConnectEndListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				
				// After each connection ends, and only with prefSaveSettings selected, the current
				// write timestamps are saved and MiscBind's connect flag is set.
				if (ctrl.checkBox.prefSaveSettings != null && ctrl.checkBox.prefSaveSettings.isSelected())
				{			
					timeStampSettings = mem.settings.memory.getWriteTimeStamp();				
					timeStampConfig = mem.config.memory.getWriteTimeStamp();			
					timeStampMaps = mem.maps.memory.getWriteTimeStamp();				
				
					MiscBind.connectDetectedFlag = true;
				}
			}
		});
		
		//pytanie w oknie startowym czy uruchomic kreator
		if (faceNr == 0 && configSettings.getValue("askRunWizard").equals("1"))
		{
			JCheckBox checkbox = new JCheckBox(lang.getValue("startDontShowAgainCheckBox.text", "Don't show again"));
			checkbox.setName("startDontShowAgainCheckBox");
			
			StringBuilder sb = new StringBuilder();
			sb.append(lang.getValue("askRunWizardMessageBox1.value", ""));
			sb.append(System.lineSeparator());
			sb.append(lang.getValue("askRunWizardMessageBox2.value", ""));
			
			Object[] params = {sb.toString(), checkbox};
			int n = JOptionPane.showConfirmDialog(ctrl.dialog.main, params, softConst.PROG_NAME_SHORT, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (ctrl.checkBox.prefAskRunWizard != null)
			{
				ctrl.checkBox.prefAskRunWizard.setSelected(!checkbox.isSelected());
			}
			if (n == JOptionPane.YES_OPTION && ctrl.button.toolbarWizard != null)
			{
				ctrl.button.toolbarWizard.doClick();
			}
		}
	}
	
	/**
	 * Copies line by line with the platform default charset, so line endings become the platform
	 * separator and the last line always ends with one; an existing target file with the same name
	 * is overwritten.
	 */
	private void copyTextFile(File pFile, File pDest) throws Exception
	{
		BufferedReader br = new BufferedReader(new FileReader(pFile));
		BufferedWriter bw = new BufferedWriter(new FileWriter(pDest + "/" + pFile.getName()));
		String line;
		while((line = br.readLine()) != null)
		{
			bw.write(line);
			bw.newLine();
		}
		br.close();
		bw.close();
		debug(Debug.LEVEL_DEBUG, "prepare", "skopiowano plik %s", pFile.getName());
	}

	/**
	inicjalizacja filecHosera ustawieniem obslugiwanych extensions i polaczenie kazdego filechosera z jego "kompanem"
	**/
	public void fileChoserInit(String pDir)
	{
		// Both choosers start in the settings folder; lang and ctrl must already be set because
		// they are used below.
		setFileChoser = new JFileChooser(pDir);
		oscFileChoser = new JFileChooser(pDir);

		// The settings and oscilloscope choosers follow each other's folder; setting the same
		// folder back does not fire a second change, so the pair does not loop.
		setFileChoser.addPropertyChangeListener(JFileChooser.DIRECTORY_CHANGED_PROPERTY, new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				if (evt.getNewValue() != null && evt.getNewValue() instanceof File)
				{
					oscFileChoser.setCurrentDirectory((File) evt.getNewValue());
				}
			}
		});
		oscFileChoser.addPropertyChangeListener(JFileChooser.DIRECTORY_CHANGED_PROPERTY, new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				if (evt.getNewValue() != null && evt.getNewValue() instanceof File)
				{
					setFileChoser.setCurrentDirectory((File) evt.getNewValue());
				}
			}
		});

		// Firmware choosers start under the working folder, not the settings folder.
		imgFileChoser = new JFileChooser(System.getProperty("user.dir") + "/firmware");
		imgTapFileChoser = new JFileChooser(System.getProperty("user.dir") + "/firmware/tap");

		setFileChoser.setFileFilter(new FileNameExtensionFilter(lang.getValue("extSettingsFile.value", "Settings file"), "set"));
		oscFileChoser.setFileFilter(new FileNameExtensionFilter(lang.getValue("extOscilloscopeFile.value", "Oscilloscope file"), "osc", "zip"));
		imgFileChoser.setFileFilter(new FileNameExtensionFilter(lang.getValue("extFirmwareFile.value", "Firmware file"), "img"));
		imgTapFileChoser.setFileFilter(new FileNameExtensionFilter(lang.getValue("extFirmwareFile.value", "Firmware file"), "img"));

		// A locale change on the main window is passed to all four choosers, and updateUI rebuilds
		// their text.
		ctrl.dialog.main.addPropertyChangeListener("locale", new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				Object o = evt.getNewValue();
				if (o instanceof Locale)
				{
					Locale l = (Locale) o;
					setFileChoser.setLocale(l);
					setFileChoser.updateUI();
					oscFileChoser.setLocale(l);
					oscFileChoser.updateUI();
					imgFileChoser.setLocale(l);
					imgFileChoser.updateUI();
					imgTapFileChoser.setLocale(l);
					imgTapFileChoser.updateUI();
				}
			}
		});
		
		swayManager.addComponent(oscFileChoser);
		swayManager.addComponent(imgFileChoser);
		swayManager.addComponent(imgTapFileChoser);
		swayManager.addComponent(setFileChoser);
	}

	/**
	 * Walks the component tree depth first, calling bind on every InterfaceCustomBind found; a
	 * container is bound before its children, and a null container is ignored.
	 */
	public void loadCustomBind(Container pCont)
	{
		if (pCont == null)
		{
			return;
		}
		if (InterfaceCustomBind.class.isInstance(pCont))
		{
			((InterfaceCustomBind) pCont).bind(this);
		}

		for (int a = 0; a < pCont.getComponentCount(); a++)
		{
			// Swing components are containers, so most of them reach the recursive branch and are
			// checked by the test at the top of the method.
			Object c = pCont.getComponent(a);
			if (Container.class.isInstance(c))
			{
				loadCustomBind((Container) c);
			}
			else
			{
				if (InterfaceCustomBind.class.isInstance(c))
				{
					((InterfaceCustomBind) c).bind(this);
				}
			}
		}
	}

	
	/**
	 * Uses the same tree walk as loadCustomBind but hands ctrl to each InterfaceControls
	 * component, so ctrl must be assigned before it is called.
	 */
	private void loadControls(Container pCont)
	{
		if (pCont == null)
		{
			return;
		}
		if (InterfaceControls.class.isInstance(pCont))
		{
			((InterfaceControls) pCont).setControls(ctrl);
		}

		for (int a = 0; a < pCont.getComponentCount(); a++)
		{
			Object c = pCont.getComponent(a);
			if (Container.class.isInstance(c))
			{
				loadControls((Container) c);
			}
			else
			{
				if (InterfaceControls.class.isInstance(c))
				{
					((InterfaceControls) c).setControls(ctrl);
				}
			}
		}
	}
}
