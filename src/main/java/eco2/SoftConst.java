package eco2;

import eg.plaf.subway.SwayTheme;

import java.util.ArrayList;
import java.util.Map;

/**
 * Constants of one brand build; the subclasses fill them in their constructors. The values given
 * here are those every brand shares.
 */
public class SoftConst
{
	/**
	 * The brand build's number, which each subclass sets.
	 */
	public int SOFT_NR;
	// element 0 may get 0xff00 or-ed in by MainProgram (allIdMode)
	public int[] PRODUCT_IDS;

	public String SOFT_NAME;
	public String DEFAULT_CONFIG_SETTINGS = "conf/default_config";
	public String ICON_FILE = "/images/icon_35x35.png";
	public String SPLASHSCREEN_FILE = "/images/splashscreen.png";
	public String PROG_NAME_FULL;
	public String PROG_NAME_SHORT;
	public String SETTINGS_DIR;
	public String SETTINGS_HEADER = "Settings file for Eco2";
	public String OSCILLOSCOPE_HEADER = "Oscilloscope file for Eco2";
	public String REPO_URL;
	public String LANGPACK_URL = "http://vendor.example/pliki/repository/eco2/lang/getLatestLangPack.php";
	public String SENDSUPPORT_URL = "http://update.vendor.example/egproduction/insert.php?insertsupport2";
	public String ABOUTUS_LOGO = "/images/aboutus_logo.png";
	public String ABOUTUS_HTML = "/info/aboutus_text.html";

	/**
	 * The scheme used unless a brand sets another.
	 */
	public SwayManager.ColorScheme defaultColorScheme = SwayManager.ColorScheme.SCHEME_VIOLET;
	// themes that replace a scheme's own; null: every scheme keeps its own theme
	public Map<SwayManager.ColorScheme, SwayTheme> schemeMap;

	/**
	 * Subclasses fill this list. Its order matters, because faceNumber is an index into it.
	 */
	public final ArrayList<FaceDefine> faceList = new ArrayList<FaceDefine>();

	/** a face offered by the build; the config key faceNumber indexes faceList */
	public static class FaceDefine
	{
		public final InterfaceFace face;
		public final String name;

		public FaceDefine(InterfaceFace pFace, String pName)
		{
			face = pFace;
			name = pName;
		}
	}
}
