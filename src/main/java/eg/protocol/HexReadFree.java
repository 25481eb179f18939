package eg.protocol;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

/**
 * A firmware image (.img): Intel-HEX style text lines ":LL AAAAAAAA TT data CC" without the
 * spaces, LL the data length, AAAAAAAA a 32-bit address (most significant first), TT the type
 * (00 data, 01 end, 10 version: major, minor, patch), CC the two's complement of the sum of the
 * other bytes. Records are kept in file order.
 */
public class HexReadFree
{
	private final List<Record> records = new ArrayList<>();
	private String ver;

	/** One data record. */
	record Record(int addr, byte[] data)
	{
	}

	public HexReadFree(String pPath) throws IOException
	{
		boolean end = false;
		int n = 0;
		for (String line : Files.readAllLines(Paths.get(pPath), StandardCharsets.US_ASCII))
		{
			n++;
			line = line.trim();
			// Lines after the end record are skipped without any check.
			if (line.isEmpty() || end)
			{
				continue;
			}
			byte[] b;
			try
			{
				// The leading ':' is dropped. Text that is not hex becomes an empty array, which
				// the length check below reports as a bad record.
				b = HexFormat.of().parseHex(line.substring(1));
			}
			catch (IllegalArgumentException ex)
			{
				b = new byte[0];
			}
			int sum = 0;
			for (byte x : b)
			{
				sum += x;
			}
			// There are 7 fixed bytes: length, 4 address, type and checksum. Two data bytes
			// therefore give 9 bytes with LL = 2. All bytes, the checksum included, must sum to 0
			// modulo 256.
			if (line.charAt(0) != ':' || b.length < 7 || (b[0] & 0xFF) != b.length - 7 || (sum & 0xFF) != 0)
			{
				throw new IOException("bad record in line " + n);
			}
			// An address with its top bit set comes out as a negative int.
			int addr = (b[1] & 0xFF) << 24 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 8 | (b[4] & 0xFF);
			byte[] data = Arrays.copyOfRange(b, 6, b.length - 1);
			// This is checked before the switch so that the version case can index data[0..2].
			if (b[5] == 0x10 && data.length != 3)
			{
				throw new IOException("bad version in line " + n);
			}
			switch (b[5])
			{
				case 0x00 -> records.add(new Record(addr, data));
				case 0x01 -> end = true;
				case 0x10 -> ver = String.format("%d.%d.%d", data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF);
				default -> throw new IOException("unknown record type in line " + n);
			}
		}
		if (!end)
		{
			throw new IOException("no end record");
		}
	}

	/** "major.minor.patch", or null if the image has no version record. */
	public String getVer()
	{
		return ver;
	}

	List<Record> getRecords()
	{
		return records;
	}
}
