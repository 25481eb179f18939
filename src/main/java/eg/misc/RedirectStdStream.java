package eg.misc;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Sends System.out and System.err into a text area (the debug console window) as well as to the
 * original standard output.
 */
public class RedirectStdStream
{
	public static void redirectOut(final JTextArea pArea)
	{
		final PrintStream original = System.out;
		OutputStream os = new OutputStream()
		{
			@Override
			public void write(int b)
			{
				write(new byte[] {(byte) b}, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len)
			{
				original.write(b, off, len);
				final String s = new String(b, off, len, StandardCharsets.UTF_8);
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						pArea.append(s);
					}
				});
			}
		};
		PrintStream ps = new PrintStream(os, true, StandardCharsets.UTF_8);
		System.setOut(ps);
		System.setErr(ps);
	}
}
