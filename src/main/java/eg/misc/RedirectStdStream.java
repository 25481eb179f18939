/*
 * Replaces both standard streams with autoflushing PrintStreams whose sink first writes each chunk
 * to the previous stream, then decodes it as UTF-8 and appends it to the area.
 */
package eg.misc;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Sends System.out and System.err into a text area (the debug console window) as well as to the
 * original streams.
 */
public class RedirectStdStream
{
	public static void redirectOut(final JTextArea pArea)
	{
		System.setOut(tee(System.out, pArea));
		System.setErr(tee(System.err, pArea));
	}

	private static PrintStream tee(final PrintStream pOriginal, final JTextArea pArea)
	{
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
				pOriginal.write(b, off, len);
				final String s = new String(b, off, len, StandardCharsets.UTF_8);
				// Writes can come from any thread, so the append is queued on the Swing event
				// thread.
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
		return new PrintStream(os, true, StandardCharsets.UTF_8);
	}
}
