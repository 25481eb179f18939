package eco2.face.vikars;

import eco2.Const;
import eco2.SoftConst;
import eco2.face.main.FaceMain;

/**
 * Constants of this brand build; the values shared by all brands come from SoftConst.
 */
public class VikarsSoftConst extends SoftConst
{
	/**
	 * Each assignment replaces the SoftConst value for this brand; anything not set here keeps the
	 * value shared by all brands.
	 */
	public VikarsSoftConst()
	{
		SOFT_NR = Const.SOFT_VIKARS;
		// SOFT_NR in the high byte, 3 in the low byte
		PRODUCT_IDS = new int[] { SOFT_NR << 8 | 3 };
		SOFT_NAME = "softVikars";
		PROG_NAME_FULL = "Partner V Configuration Center";
		PROG_NAME_SHORT = "PV Configuration";
		SETTINGS_DIR = "Partner_V_Configuration_Center";
		REPO_URL = "http://vendor.example/pliki/repository/eco2/vikars/index.php";
		faceList.add(new FaceDefine(new FaceMain(), "Standard"));
	}
}
