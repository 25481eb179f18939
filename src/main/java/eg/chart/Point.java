package eg.chart;

/**
 * One sample of a plot: x is the time or the first value, y the value.
 */
public class Point
{
	/**
	 * Public, mutable fields; a sample can be changed in place.
	 */
	public float x;
	public float y;

	public Point(float pX, float pY)
	{
		x = pX;
		y = pY;
	}
}
