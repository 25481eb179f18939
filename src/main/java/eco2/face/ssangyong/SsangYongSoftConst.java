/*
 * Fills in the fields inherited from SoftConst with this build's values: software number, product
 * ids, names, resource paths, settings folder, server addresses, about-box resources, colour
 * themes and the single face offered at start. All values are assigned in the constructor, so they
 * exist as soon as an instance is built.
 */
package eco2.face.ssangyong;

import eco2.SoftConst;
import eco2.SwayManager;

import eg.plaf.subway.SwayThemeBlueSy;

import java.util.HashMap;

public class SsangYongSoftConst extends SoftConst {

  public SsangYongSoftConst() {
    SOFT_NR = 1;
    // SOFT_NR must already be set, because the first id is built from it; shift binds tighter than
    // OR, so 1 << 8 | 3 gives 256 | 3 = 259.
    PRODUCT_IDS = new int[] {SOFT_NR << 8 | 3, 771};
    SOFT_NAME = "softSy";
    DEFAULT_CONFIG_SETTINGS = "conf/default_config";
    ICON_FILE = "/images/icon_35x35.png";
    SPLASHSCREEN_FILE = "/images/splashscreen.png";
    PROG_NAME_FULL = "Autobrand Configuration Center";
    PROG_NAME_SHORT = "AB Configuration";
    SETTINGS_DIR = "Autobrand_Configuration_Center";
    SETTINGS_HEADER = "Settings file for Eco2";
    OSCILLOSCOPE_HEADER = "Oscilloscope file for Eco2";
    REPO_URL = "http://vendor.example/pliki/repository/eco2/autobrand/index.php";
    LANGPACK_URL = "http://vendor.example/pliki/repository/eco2/lang/getLatestLangPack.php";
    SENDSUPPORT_URL = "http://update.vendor.example/egproduction/insert.php?insertsupport2";
    ABOUTUS_LOGO = "/images/aboutus_logo.png";
    ABOUTUS_HTML = "/info/aboutus_text.html";
    defaultColorScheme = SwayManager.ColorScheme.SCHEME_BLUE;
    schemeMap = new HashMap<>();
    // Only the blue scheme is given a theme, the same scheme picked as default just above.
    schemeMap.put(SwayManager.ColorScheme.SCHEME_BLUE, new SwayThemeBlueSy());

    faceList.add(new SoftConst.FaceDefine(new FaceSsangYong(), "Standard"));
  }

}
