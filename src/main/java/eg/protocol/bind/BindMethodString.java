package eg.protocol.bind;

import eg.protocol.VmVariable;

import java.lang.reflect.Method;
import java.util.function.Function;

/**
 * Shows a variable through a String method of a target (e.g. a label's setText), on every change.
 * A null target does nothing.
 */
public class BindMethodString
{
	private final Object target;
	private final VmVariable var;
	private Method method;

	public BindMethodString(String pMethod, Object pTarget, VmVariable pVar)
	{
		target = pTarget;
		var = pVar;
		try
		{
			// getMethod sees only public methods; when none takes a String, method stays null and
			// no bind call adds a listener.
			method = (pTarget == null) ? null : pTarget.getClass().getMethod(pMethod, String.class);
		}
		catch (NoSuchMethodException e)
		{
			method = null;
		}
	}

	public void bindInt()
	{
		bindInt(0, 1000, 0);
	}

	public void bindInt(int pDot)
	{
		bindInt(pDot, 1000, 0);
	}

	public void bindInt(int pDot, int pScaleMilli)
	{
		bindInt(pDot, pScaleMilli, 0);
	}

	/**
	 * Text of n = (value * pScaleMilli + pOffsetMilli) / 1000, rounded, with pDot decimals
	 * taken from n: bindInt(1, 45) shows 1000 as "4.5".
	 */
	public void bindInt(int pDot, int pScaleMilli, int pOffsetMilli)
	{
		// Doubles keep value * pScaleMilli from overflowing int. Math.round rounds halves up:
		// bindInt(0, 1000, 500) shows 3 as "4", and -3 as "-2".
		bind(v -> fixed(Math.round(((double) v.getInt() * pScaleMilli + pOffsetMilli) / 1000.0), pDot));
	}

	public void bindBit(int pBit, String pOn, String pOff)
	{
		bind(v -> v.getBit(pBit) ? pOn : pOff);
	}

	/** The bytes as hex, most significant (last) byte first. */
	public void bindHexMsb()
	{
		bind(v ->
		{
			byte[] d = v.getData();
			StringBuilder sb = new StringBuilder();
			for (int i = d.length - 1; i >= 0; i--)
			{
				// The mask turns a negative byte into 0..255, so -128 prints "80", not "FFFFFF80".
				// Empty data gives an empty string.
				sb.append(String.format("%02X", d[i] & 0xFF));
			}
			return sb.toString();
		});
	}

	private void bind(Function<VmVariable, String> pText)
	{
		if (method == null || var == null)
		{
			return;
		}
		var.addChangeListener(v ->
		{
			try
			{
				// A setter that throws also ends up here, wrapped in InvocationTargetException.
				method.invoke(target, pText.apply(var));
			}
			catch (ReflectiveOperationException e)
			{
				// the target refused the text; nothing to show
			}
		}, true);
	}

	private static String fixed(long pN, int pDot)
	{
		if (pDot <= 0)
		{
			return Long.toString(pN);
		}
		// The sign is added on its own so values between -1 and 0 keep it: fixed(-5, 2) is
		// "-0.05". Past 18 decimals the power no longer fits a long.
		long p = (long) Math.pow(10, pDot);
		long a = Math.abs(pN);
		return (pN < 0 ? "-" : "") + a / p + "." + String.format("%0" + pDot + "d", a % p);
	}
}
