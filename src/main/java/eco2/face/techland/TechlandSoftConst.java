package eco2.face.techland;

import eco2.Const;
import eco2.SoftConst;

/**
 * Constants of this brand build; the values shared by all brands come from SoftConst.
 */
public class TechlandSoftConst extends SoftConst
{
	/**
	 * This build offers a single face, FaceTechland, listed under the name Standard.
	 */
	public TechlandSoftConst()
	{
		// Set before PRODUCT_IDS, which is derived from it.
		SOFT_NR = Const.SOFT_TECHLAND;
		// SOFT_NR in the high byte, 3 in the low byte
		PRODUCT_IDS = new int[] { SOFT_NR << 8 | 3 };
		SOFT_NAME = "softTechland";
		PROG_NAME_FULL = "Partner T Configuration Center";
		PROG_NAME_SHORT = "PT Configuration";
		SETTINGS_DIR = "Partner_T_Configuration_Center";
		REPO_URL = "http://vendor.example/pliki/repository/eco2/techland/index.php";
		faceList.add(new FaceDefine(new FaceTechland(), "Standard"));
	}
}
