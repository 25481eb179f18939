/*
 * Fills the inherited SoftConst fields for this program variant: names, classpath resource paths,
 * settings locations, service addresses, the default colour scheme and its single face.
 */
package eco2.face.sgv;

import eco2.Const;
import eco2.SoftConst;
import eco2.SwayManager;

public class SgvSoftConst extends SoftConst {
    
    public SgvSoftConst() {
        SOFT_NR = Const.SOFT_SGV;
        // The program number fills the upper bits and 3 the low byte. For example, SOFT_NR 5 gives
        // (5 << 8) | 3 = 1283.
        PRODUCT_IDS = new int[] { (SOFT_NR << 8) | 3 };
        
        SOFT_NAME = "softSgv";
        
        DEFAULT_CONFIG_SETTINGS = "conf/default_config";
        ICON_FILE = "/images/icon_35x35.png";
        SPLASHSCREEN_FILE = "/images/splashscreen.png";
        
        PROG_NAME_FULL = "Sgas Configuration Center";
        PROG_NAME_SHORT = "Sgas Configuration";
        
        SETTINGS_DIR = "Sgas_Configuration_Center";
        SETTINGS_HEADER = "Settings file for Eco2";
        
        OSCILLOSCOPE_HEADER = "Oscilloscope file for Eco2";
        
        REPO_URL = "http://vendor.example/pliki/repository/eco2/sgv/index.php";
        LANGPACK_URL = "http://vendor.example/pliki/repository/eco2/lang/getLatestLangPack.php";
        SENDSUPPORT_URL = "http://update.vendor.example/egproduction/insert.php?insertsupport_sgv";
        
        ABOUTUS_LOGO = "/images/aboutus_logo.png";
        ABOUTUS_HTML = "/info/aboutus_text.html";
        
        defaultColorScheme = SwayManager.ColorScheme.SCHEME_RED;
                
        // Registers exactly one face, labelled Standard and backed by a new FaceSgv instance.
        faceList.add(new FaceDefine(new FaceSgv(), "Standard") );
    }
}
