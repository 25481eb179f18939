package eco2;

import java.lang.reflect.Field;

/**
 * Command-line switches. A token names a flag by its field name or by that name without "Mode" or
 * "Enabled" (case and leading dashes ignored: -debug, --jsscMode, softViKars); "timeout=N" or
 * "timeout N" sets the protocol timeout in ms. Unknown tokens are ignored.
 */
public class Arguments
{
	public boolean debugMode;
	// set by MainProgram from the version only, never from the command line
	public boolean developMode;
	public boolean normalMode;
	public boolean consoleEnabled;
	public boolean jsscMode;
	public boolean fastUpdateMode;
	public boolean allIdMode;
	public boolean allCompMode;
	public boolean softEg, softSgv, softImega, softGen1, softGreenGas, softPvr, softOzgaz, softSsangYong, softTechland, softViKars, softYota;
	public int timeout = 100;

	public Arguments(String[] pArgs)
	{
		for (int i = 0; pArgs != null && i < pArgs.length; i++)
		{
			// Leading dashes are stripped and only the first '=' splits, so "--timeout=250" gives
			// ["timeout", "250"].
			String[] kv = pArgs[i].replaceFirst("^-+", "").split("=", 2);
			if (kv[0].equalsIgnoreCase("timeout"))
			{
				// Without '=', the next token is used up as the value even if it is not a number.
				// A value that is not a positive integer keeps the current timeout.
				String v = kv.length > 1 ? kv[1] : (i + 1 < pArgs.length ? pArgs[++i] : "");
				try
				{
					int t = Integer.parseInt(v.trim());
					if (t > 0)
					{
						timeout = t;
					}
				}
				catch (NumberFormatException e)
				{
				}
				continue;
			}
			for (Field f : Arguments.class.getFields())
			{
				String n = f.getName();
				// Only public boolean fields can match, and developMode never does. A token
				// matching several fields sets all of them.
				if (f.getType() == boolean.class && !n.equals("developMode")
						&& (n.equalsIgnoreCase(kv[0]) || n.replaceFirst("(Mode|Enabled)$", "").equalsIgnoreCase(kv[0])))
				{
					try
					{
						f.setBoolean(this, true);
					}
					catch (IllegalAccessException e)
					{
					}
				}
			}
		}
	}
}
