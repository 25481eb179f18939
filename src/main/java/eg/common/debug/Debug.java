package eg.common.debug;

/**
 * Base of the classes that print debug messages. Messages go to the DebugConsole given by
 * setDebugInterface, prefixed with the name of the object and the method, and only when their
 * level is within both the object's and the console's level. With no console nothing is printed.
 */
public class Debug
{
	public static final int LEVEL_OFF = 0;
	public static final int LEVEL_ERROR = 1;
	public static final int LEVEL_DEBUG = 4;

	private String debugName = "";
	private DebugConsole debugConsole = null;
	private int debugLevel = LEVEL_DEBUG;

	public void setDebugInterface(String pName, DebugConsole pConsole)
	{
		setDebugInterface(pName, pConsole, LEVEL_DEBUG);
	}

	public void setDebugInterface(String pName, DebugConsole pConsole, int pLevel)
	{
		debugName = pName;
		debugConsole = pConsole;
		debugLevel = pLevel;
	}

	/**
	 * The format is applied only when arguments are given, so a preformatted message may hold '%'.
	 */
	public void debug(int pLevel, String pMethod, String pFormat, Object... pArgs)
	{
		// Both limits apply. With object level DEBUG (4) and console level ERROR (1), a level 4
		// message is dropped and a level 1 message prints. LEVEL_OFF messages never print.
		if (debugConsole == null || pLevel == LEVEL_OFF || pLevel > debugLevel || pLevel > debugConsole.getLevel())
		{
			return;
		}
		// pArgs is null when a caller passes (Object[]) null; the format is then printed as is.
		String msg = (pArgs == null || pArgs.length == 0) ? pFormat : String.format(pFormat, pArgs);
		debugConsole.dprint("[" + debugName + "] " + pMethod + ": " + msg);
	}
}
