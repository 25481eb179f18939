package eg.protocol;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings files (.set): a text file of the header line, "version=" the program version, then
 * one line "memory.variable=hex bytes" for each named variable of the memories added. Loading
 * refuses a file with another header; per memory it loads the variables within its load size
 * and, while connected, writes the changed bytes to the device in one write.
 */
public class FileMemory
{
	private static final HexFormat HEX = HexFormat.of().withUpperCase();
	private final String header;
	private final String progVer;
	private final ReadManager readManager;
	/** memory and its load size: -1 all bytes, 0 none, n the first n bytes */
	private final Map<VmMemory, Integer> memories = new LinkedHashMap<>();

	public FileMemory(String pHeader, String pProgVer, ReadManager pReadManager)
	{
		header = pHeader;
		progVer = pProgVer;
		readManager = pReadManager;
	}

	public synchronized void addMemory(VmMemory pMemory, int pLoadSize)
	{
		memories.put(pMemory, pLoadSize);
	}

	/** Sets how much of pMemory a load fills: -1 all (the header takes no bytes), 0 nothing. */
	public synchronized void setHeaderSize(VmMemory pMemory, int pLoadSize)
	{
		memories.put(pMemory, pLoadSize);
	}

	public void save(File pFile) throws IOException
	{
		Files.writeString(pFile.toPath(), text(), StandardCharsets.UTF_8);
	}

	/** The file's content for the memories as they are now. */
	synchronized String text()
	{
		StringBuilder sb = new StringBuilder(header).append("\nversion=").append(progVer).append('\n');
		for (VmMemory m : memories.keySet())
		{
			for (VmVariable v : m.getVars())
			{
				// Unnamed fillers are never saved, so a load cannot fill them.
				if (v.getName() != null)
				{
					sb.append(m.getName()).append('.').append(v.getName()).append('=').append(HEX.formatHex(v.getData())).append('\n');
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The values of a file by "memory.variable"; an IOException if it cannot be read or has
	 * another header.
	 */
	public Map<String, byte[]> read(File pFile) throws IOException
	{
		List<String> lines = Files.readAllLines(pFile.toPath(), StandardCharsets.UTF_8);
		// An empty file is refused like one with another header.
		if (lines.isEmpty() || !lines.get(0).equals(header))
		{
			throw new IOException("not a settings file: " + pFile.getName());
		}
		Map<String, byte[]> values = new LinkedHashMap<>();
		for (String l : lines.subList(1, lines.size()))
		{
			int i = l.indexOf('=');
			// Lines without '=', or starting with it, are ignored. A repeated key keeps its last
			// value.
			if (i > 0 && !l.startsWith("version="))
			{
				try
				{
					values.put(l.substring(0, i).trim(), HEX.parseHex(l.substring(i + 1).trim()));
				}
				catch (IllegalArgumentException ex)
				{
					throw new IOException("bad line in " + pFile.getName() + ": " + l);
				}
			}
		}
		return values;
	}

	/** Loads a file; an IOException if it cannot be read or has another header. */
	public synchronized void load(File pFile) throws IOException
	{
		Map<String, byte[]> values = read(pFile);
		// The connect state is taken once, so a disconnect during the load does not stop the
		// writes already decided.
		boolean write = readManager.getConnect().getConnectState();
		for (Map.Entry<VmMemory, Integer> e : memories.entrySet())
		{
			VmMemory m = e.getKey();
			// A negative load size means the whole memory; otherwise it is capped at the memory
			// size. For example, with size 40 and load size 16, only variables that end by byte 16
			// are loaded.
			int limit = (e.getValue() < 0) ? m.getSize() : Math.min(e.getValue(), m.getSize());
			byte[] img = m.get(0, m.getSize());
			// Kept unchanged so that only the bytes the file really changes are stored and
			// written.
			byte[] old = img.clone();
			for (VmVariable v : m.getVars())
			{
				int off = v.getAddress() - m.getAddress();
				byte[] d = (v.getName() == null) ? null : values.get(m.getName() + "." + v.getName());
				// A value is taken only if the variable lies wholly within the limit and the
				// stored byte count matches its size exactly; anything else is skipped without an
				// error.
				if (d != null && off + v.getSize() <= limit && d.length == v.getSize())
				{
					System.arraycopy(d, 0, img, off, d.length);
				}
			}
			// These narrow the image to its first and last changed byte, so one write covers all
			// changes. Unchanged bytes in between are sent again: changes at bytes 3 and 10 give
			// one 8-byte write.
			int first = 0;
			int last = img.length - 1;
			while (first <= last && img[first] == old[first])
			{
				first++;
			}
			while (last >= first && img[last] == old[last])
			{
				last--;
			}
			if (first <= last)
			{
				byte[] d = Arrays.copyOfRange(img, first, last + 1);
				// This must come before the transfer, because a write sends the bytes the image
				// holds at that moment.
				m.setBytes(first, d);
				if (write)
				{
					m.transfer(true, m.getAddress() + first, d.length, 0, false, null);
				}
			}
		}
	}
}
