package eg.common.debug;

/**
 * Where Debug sends its messages: System.out, for messages within the console's level.
 * LEVEL_OFF silences it.
 */
public class DebugConsole
{
	private final int level;

	public DebugConsole(int pLevel)
	{
		level = pLevel;
	}

	public int getLevel()
	{
		return level;
	}

	public void dprint(String pStr)
	{
		// Prints every message it gets; Debug does the level check.
		System.out.println(pStr);
	}
}
