package eco2;

/**
 * Colour conversions for the ECU's 16-bit (RGB565) colour registers.
 */
public class Eco2Utils
{
	/** RGB565 to 0xRRGGBB; the top bits of each channel are repeated in its low bits, so 0xFFFF gives 0xFFFFFF */
	public static int RGB16toRGB(int pRgb16)
	{
		int r = (pRgb16 >> 11) & 0x1F;
		int g = (pRgb16 >> 5) & 0x3F;
		int b = pRgb16 & 0x1F;
		// A channel of 0x1F gives 0xF8 | 0x07 = 0xFF, and 0 stays 0.
		return (r << 3 | r >> 2) << 16 | (g << 2 | g >> 4) << 8 | (b << 3 | b >> 2);
	}

	/** (A)RGB to RGB565: the low 3, 2 and 3 bits of red, green and blue are dropped */
	public static int RGBtoRGB16(int pRgb)
	{
		// Alpha is masked off, so 0xFF8040 gives 0xFC08.
		return (pRgb >> 8) & 0xF800 | (pRgb >> 5) & 0x07E0 | (pRgb >> 3) & 0x001F;
	}
}
