package eco2.face.sorachat;

import eco2.Const;
import eco2.SoftConst;

/**
 * Constants of this brand build; the values shared by all brands come from SoftConst.
 */
public class OzgazSoftConst extends SoftConst
{
	/**
	 * This build offers a single face, FaceOzgaz, listed under the name Standard.
	 */
	public OzgazSoftConst()
	{
		// Set before PRODUCT_IDS, which is derived from it.
		SOFT_NR = Const.SOFT_OZGAZ;
		// SOFT_NR in the high byte, 3 in the low byte
		PRODUCT_IDS = new int[] { SOFT_NR << 8 | 3 };
		SOFT_NAME = "softOzgaz";
		PROG_NAME_FULL = "Partner O Configuration Center";
		PROG_NAME_SHORT = "PO Configuration";
		SETTINGS_DIR = "Partner_O_Configuration_Center";
		REPO_URL = "http://vendor.example/pliki/repository/eco2/ozgaz/index.php";
		faceList.add(new FaceDefine(new FaceOzgaz(), "Standard"));
	}
}
