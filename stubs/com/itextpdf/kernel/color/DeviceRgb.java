package com.itextpdf.kernel.color;

/**
 * Stands in for iText's com.itextpdf.kernel.color.DeviceRgb (which is not used here): the RGB
 * colour that eco2.pdfpages.ServicePagePdf builds with new DeviceRgb(r, g, b), each 0..1.
 */
public class DeviceRgb extends Color
{
	public DeviceRgb(float pR, float pG, float pB)
	{
		super(new float[] { clip(pR), clip(pG), clip(pB) });
	}

	private static float clip(float pV)
	{
		return Math.max(0f, Math.min(1f, pV));
	}
}
