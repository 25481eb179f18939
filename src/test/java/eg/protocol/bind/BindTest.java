/*
 * Binds combo boxes and labels to variables of a VmMemory that has no protocol, and checks the
 * mapping in both directions. The combo test binds several combos to the same time variable, so
 * each setInt updates all of them at once. Both tests run on the event thread through
 * invokeAndWait.
 */
package eg.protocol.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import eg.protocol.VmMemory;
import eg.protocol.VmVariable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Bindings on a PC-local memory (no device): both ways, formulas, held-off listeners. */
public class BindTest
{
	/**
	 * With a null protocol, the variables are only held in the PC's memory.
	 */
	private final VmMemory mem = new VmMemory(null, 0, "local");
	private final VmVariable time = mem.addVariable(2, "time");
	private final VmVariable bits = mem.addVariable(2, "bits");

	private static JComboBox<String> combo(String... pItems)
	{
		return new JComboBox<>(pItems);
	}

	@Test
	public void comboMapsIndexAndValueBothWays() throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			String[] items = new String[81];
			items[0] = "OFF";
			for (int i = 1; i < items.length; i++)
			{
				// Items 1 to 80 read 0.5 up to 8.4, since (1 + 4) / 10 = 0.5 and (80 + 4) / 10 =
				// 8.4.
				items[i] = String.format("%.1f", (i + 4) / 10.0);
			}
			JComboBox<String> activation = combo(items);
			// Going by the assertions, a value v shows index v / 10 − 4, and index i writes (i +
			// 4) × 10: 800 → 76 and 5 → 90. The value -1 shows index 0, and index 0 writes -1.
			new BindComboBox(activation, time).bindIndex(10, -4, 0);
			int[] fired = {0};
			int[] writes = {0};
			activation.addActionListener(e -> fired[0]++);
			// A setInt must not fire the combo's action listener (fired stays 0), while each
			// selection by the user writes once.
			time.addWriteListener((v, ok) -> writes[0]++);

			time.setInt(800, true);
			assertEquals(76, activation.getSelectedIndex());
			time.setInt(-1, true);
			assertEquals(0, activation.getSelectedIndex());
			assertEquals(0, fired[0]);
			activation.setSelectedIndex(5);
			assertEquals(90, time.getInt());
			assertEquals(1, writes[0]);
			activation.setSelectedIndex(0);
			assertEquals(-1, time.getInt());

			JComboBox<String> press = combo("50", "51", "52", "53");
			// 52 − 50 gives index 2, and index 0 writes 0 + 50 = 50.
			new BindComboBox(press, time).bindIndex(-50);
			time.setInt(52, true);
			assertEquals(2, press.getSelectedIndex());
			press.setSelectedIndex(0);
			assertEquals(50, time.getInt());

			JComboBox<String> cyl = combo("OFF", "2", "4");
			// The item text gives the value, with "OFF" standing for 0: index 2 ("4") ↔ 4 and
			// index 1 ("2") → 2.
			new BindComboBox(cyl, time).bindValue(0);
			time.setInt(4, true);
			assertEquals(2, cyl.getSelectedIndex());
			time.setInt(0, true);
			assertEquals(0, cyl.getSelectedIndex());
			cyl.setSelectedIndex(1);
			assertEquals(2, time.getInt());

			JComboBox<String> onOff = combo("OFF", "ON");
			// Only bit 6 is tied to the combo: 0x0101 has it clear, and choosing OFF clears it
			// again while the other bits stay.
			new BindComboBox(onOff, bits).bindBit(6);
			bits.setInt(0x0101, true);
			assertEquals(0, onOff.getSelectedIndex());
			bits.setBit(6, true, true);
			assertEquals(1, onOff.getSelectedIndex());
			onOff.setSelectedIndex(0);
			assertEquals(0x0101, bits.getInt());
			assertFalse(bits.getBit(6));

			// a control the face does not have
			new BindComboBox(null, time).bindIndex();
		});
	}

	@Test
	public void methodStringWritesFixedPointText() throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			JLabel tps = new JLabel();
			JLabel tenths = new JLabel();
			JLabel seconds = new JLabel();
			// The expected texts fit value × factor / 1000 shown with the given decimals. For
			// example, 1000 × 45 / 1000 = 45 gives "4.5", and 1234 × 100 / 1000 = 123 gives
			// "1.23".
			new BindMethodString("setText", tps, time).bindInt(1, 45);
			new BindMethodString("setText", tenths, time).bindInt(1);
			new BindMethodString("setText", seconds, time).bindInt(2, 100);
			// A null target must not stop the other bindings from updating when time changes.
			new BindMethodString("setText", null, time).bindInt(1);
			time.setInt(1000, true);
			assertEquals("4.5", tps.getText());
			time.setInt(1234, true);
			assertEquals("1.23", seconds.getText());
			// With one decimal, -5 shows as "-0.5", so the sign is kept even when the value is
			// less than one whole unit.
			time.setInt(-5, true);
			assertEquals("-0.5", tenths.getText());
		});
	}
}
