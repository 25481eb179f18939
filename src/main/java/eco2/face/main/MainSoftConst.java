/*
 * Fills the inherited SoftConst settings with this program's identity, resource paths, settings
 * folder, file headers and remote addresses, then registers FaceMain as its only face.
 */
package eco2.face.main;

import eco2.Const;
import eco2.SoftConst;

public class MainSoftConst extends SoftConst {
	
	public MainSoftConst(){
		SOFT_NR = Const.SOFT_EG;
		// SOFT_NR is shifted up eight bits with 3 in the low byte, so a SOFT_NR of 2 would give
		// 2<<8 | 3 = 515; this depends on SOFT_NR being set on the line above.
		PRODUCT_IDS = new int[] { SOFT_NR<<8 | 3, 771 };
		
		SOFT_NAME = "softEg";
		DEFAULT_CONFIG_SETTINGS = "conf/default_config";
		
		ICON_FILE = "/images/icon_35x35.png";
		SPLASHSCREEN_FILE = "/images/splashscreen.png";
		
		PROG_NAME_FULL = "EG Configuration Center";
		PROG_NAME_SHORT = "EG Configuration";
		
		SETTINGS_DIR = "Eg_Configuration_Center";
		SETTINGS_HEADER = "Settings file for Eco2";
		OSCILLOSCOPE_HEADER = "Oscilloscope file for Eco2";
		
		REPO_URL = "http://vendor.example/pliki/repository/eco2/main/index.php";
		LANGPACK_URL = "http://vendor.example/pliki/repository/eco2/lang/getLatestLangPack.php";
		SENDSUPPORT_URL = "http://update.vendor.example/egproduction/insert.php?insertsupport2";
		
		ABOUTUS_LOGO = "/images/aboutus_logo.png";
		ABOUTUS_HTML = "/info/aboutus_text.html";
		
		// One face, labelled Standard, is registered, and its FaceMain instance is created here at
		// construction time.
		faceList.add(new SoftConst.FaceDefine(new FaceMain(), "Standard"));
	}

}
