/*
 * Sets the fields inherited from SoftConst to this program's number, product id, names, resource
 * paths, repository and language-pack addresses and default colour scheme, then registers one
 * face. Everything is assigned in the constructor.
 */
package eco2.face.greengas;

import eco2.Const;
import eco2.SoftConst;
import eco2.SwayManager;

public class GreengasSoftConst extends SoftConst
{

    public GreengasSoftConst()
    {
	SOFT_NR = Const.SOFT_GREENGAS;
	// The only product id puts SOFT_NR above the low byte: if SOFT_NR were 5, the id would be 5 ×
	// 256 + 3 = 1283.
	PRODUCT_IDS = new int[]
	{
	SOFT_NR << 8 | 3
	};
	SOFT_NAME = "softGreengas";
	DEFAULT_CONFIG_SETTINGS = "conf/default_config";
	ICON_FILE = "/images/icon_35x35.png";
	SPLASHSCREEN_FILE = "/images/splashscreen.png";
	PROG_NAME_FULL = "GreenGas NEO-M";
	PROG_NAME_SHORT = "GG NEO-M";
	SETTINGS_DIR = "GreenGas-NEO-M";
	SETTINGS_HEADER = "Settings file for Eco2";
	OSCILLOSCOPE_HEADER = "Oscilloscope file for Eco2";
	REPO_URL = "http://updates.example/pliki/repository/eco2/greengas/index.php";
	LANGPACK_URL = "http://updates.example/pliki/repository/eco2/lang/getLatestLangPack.php";
	ABOUTUS_LOGO = "/images/aboutus_logo.png";
	ABOUTUS_HTML = "/info/aboutus_text.html";

	defaultColorScheme = SwayManager.ColorScheme.SCHEME_DARKBLUE;

	faceList.add(new FaceDefine(new FaceGreengas(), "Standard"));
    };

};
