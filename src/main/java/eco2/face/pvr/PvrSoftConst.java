package eco2.face.pvr;

import eco2.Const;
import eco2.SoftConst;
import eco2.face.main.FaceMain;

/**
 * Constants of this brand build; the values shared by all brands come from SoftConst.
 */
public class PvrSoftConst extends SoftConst
{
	/**
	 * Fills the inherited fields. The shift binds tighter than |, so the product id is (SOFT_NR <<
	 * 8) | 3.
	 */
	public PvrSoftConst()
	{
		SOFT_NR = Const.SOFT_PVR;
		// SOFT_NR in the high byte, 3 in the low byte
		PRODUCT_IDS = new int[] { SOFT_NR << 8 | 3 };
		SOFT_NAME = "softPvr";
		PROG_NAME_FULL = "Partner P Configuration Center";
		PROG_NAME_SHORT = "PP Configuration";
		SETTINGS_DIR = "Partner_P_Configuration_Center";
		REPO_URL = "http://vendor.example/pliki/repository/eco2/pvr/index.php";
		// The only face of this build is the shared FaceMain, listed as Standard.
		faceList.add(new FaceDefine(new FaceMain(), "Standard"));
	}
}
