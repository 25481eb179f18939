package eco2.face.yota;

import eco2.Const;
import eco2.SoftConst;
import eco2.SwayManager;
import eco2.face.main.FaceMain;

/**
 * Constants of this brand build; the values shared by all brands come from SoftConst.
 */
public class YotaSoftConst extends SoftConst
{
	public YotaSoftConst()
	{
		SOFT_NR = Const.SOFT_YOTA;
		// SOFT_NR in the high byte, 3 in the low byte
		PRODUCT_IDS = new int[] { SOFT_NR << 8 | 3 };
		SOFT_NAME = "softYota";
		PROG_NAME_FULL = "Partner Y Configuration Center";
		PROG_NAME_SHORT = "PY Configuration";
		SETTINGS_DIR = "Partner_Y_Configuration_Center";
		REPO_URL = "http://vendor.example/pliki/repository/eco2/yota/index.php";
		// Unlike the Vikars build, this brand also replaces the color scheme it would otherwise
		// inherit from SoftConst.
		defaultColorScheme = SwayManager.ColorScheme.SCHEME_STEELBLUE;
		faceList.add(new FaceDefine(new FaceMain(), "Standard"));
	}
}
