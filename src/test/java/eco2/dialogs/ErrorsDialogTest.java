package eco2.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

/** The rule by which the errors dialog turns the ECU's error slots and freeze frames into its list. */
public class ErrorsDialogTest
{
	@Test
	public void usedSlotsBecomeEntriesWithKeyAndCode()
	{
		// There are 20 bytes, but only the first 16 are slots. A zero byte is an unused slot.
		byte[] slots = new byte[20];
		slots[1] = 1;
		slots[4] = 15;
		// The byte is read unsigned: the number is 200, not -56.
		slots[6] = (byte) 200;
		slots[15] = 43;
		// past the 16 slots: not an error
		slots[16] = 5;
		List<ErrorsDialog.ErrorEntry> l = ErrorsDialog.decodeErrors(slots);
		assertEquals(4, l.size());
		assertEquals(1, l.get(0).slot);
		assertEquals("errorTempGas", l.get(0).key);
		// A known error can have a key but no code.
		assertNull(l.get(0).code);
		// an unused number and one past the table: shown by number
		assertEquals(4, l.get(1).slot);
		assertNull(l.get(1).key);
		assertEquals(200, l.get(2).number);
		assertNull(l.get(2).key);
		assertEquals("errorHardReset", l.get(3).key);
		assertEquals("G0609", l.get(3).code);
	}

	@Test
	public void aFreezeFrameIsLittleEndianWithSignedReadings()
	{
		byte[] f = new byte[28];
		// Bytes 0..3 are the time, little-endian: 0x80000010. With the top bit set the int is
		// negative, so it is compared unsigned.
		f[0] = 0x10;
		f[3] = (byte) 0x80;
		f[4] = 2;
		// Bytes 6..7 hold 0x09C4 = 2500 rpm.
		f[6] = (byte) 0xC4;
		f[7] = 0x09;
		// Bytes 18..19 hold 0xFFFB, read signed as -5.
		f[18] = (byte) 0xFB;
		f[19] = (byte) 0xFF;
		int[] v = ErrorsDialog.decodeFreezeFrame(f);
		assertEquals(0x80000010L, Integer.toUnsignedLong(v[ErrorsDialog.FF_TIME]));
		assertEquals(2, v[ErrorsDialog.FF_COUNT]);
		assertEquals(2500, v[ErrorsDialog.FF_RPM]);
		assertEquals(-5, v[ErrorsDialog.FF_TEMP_GAS]);
		// Bytes left at zero give zero.
		assertEquals(0, v[ErrorsDialog.FF_SUPPLY]);
	}
}
