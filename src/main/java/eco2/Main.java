package eco2;

/**
 * The program's start (the jar's Main-Class).
 */
public class Main
{
	public static void main(String[] pArgs)
	{
		// Builds the program from the arguments, then prepares it to run.
		MainProgram.getMainProgram(pArgs).prepareProgram();
	}
}
