package com.itextpdf.kernel.color;

/**
 * Stands in for iText's com.itextpdf.kernel.color.Color (which is not used here): only the type
 * that eco2.pdfpages.ServicePagePdf names, holding its components (0..1) for the OpenPDF tables.
 */
public class Color
{
	private final float[] colorValue;

	protected Color(float[] pColorValue)
	{
		colorValue = pColorValue.clone();
	}

	/** The components, 0..1 each (r, g, b for DeviceRgb). */
	public float[] getColorValue()
	{
		return colorValue.clone();
	}
}
