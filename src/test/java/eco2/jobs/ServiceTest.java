/*
 * Checks the Service dialog against ECU service data written before connecting. It asserts the
 * times and model read back, types values into the fields and sets three combo boxes. It then
 * confirms what reached the ECU and the recomputed next inspection. Finally it builds the PDF
 * report and expects every value label and typed text in its extracted text. ecuText() reads a
 * text variable byte by byte; type() sets a field and fires its action.
 */
package eco2.jobs;

import static eco2.jobs.ProgramRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import eco2.memory.MemConfig;
import eg.protocol.VmVariable;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** J8 service: the Service dialog reads and writes the ECU's service data; its PDF report holds the values shown. */
public class ServiceTest
{
	@BeforeClass
	public static void startProgram() throws Exception
	{
		// feature 7: the installation tab (expert mode)
		start(new String[] {"--features", "7,8,16,20,26,39,52"}, "expertMode=1");
		MemConfig c = mp.mem.config;
		// Times are stored in seconds: 100 h 30 min is 361800, 60 h is 216000, 50 h is 180000.
		ecuSet(c.allWorkingTime, 0, 4, 100 * 3600 + 30 * 60);
		ecuSet(c.gasWorkingTime, 0, 4, 60 * 3600);
		ecuSet(c.serviceTime, 0, 4, 50 * 3600);
		ecuSet(c.serialNumber, 0, 4, 123456);
		byte[] model = "Opel Astra".getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < model.length; i++)
		{
			// The model is written one byte per call, at offsets 0 to its length minus one.
			ecuSet(c.carModel, i, 1, model[i]);
		}
		connect();
	}

	private static String ecuText(VmVariable pVar)
	{
		byte[] b = new byte[pVar.getSize()];
		for (int i = 0; i < b.length; i++)
		{
			b[i] = (byte) ecuGet(pVar, i, 1);
		}
		// All bytes of the variable are read and NULs dropped, so zero padding after the text
		// vanishes.
		return new String(b, StandardCharsets.UTF_8).replace("\0", "");
	}

	private static void type(JTextField pField, String pText) throws Exception
	{
		onEdt(() ->
		{
			pField.setText(pText);
			// postActionEvent fires the field's action listeners as pressing Enter would.
			pField.postActionEvent();
			return null;
		});
	}

	@Test
	public void serviceDataIsReadTypedDataWrittenAndTheReportHoldsTheValues() throws Exception
	{
		MemConfig c = mp.mem.config;
		click(mp.ctrl.button.menuService);
		idle();
		assertEquals("100 h 30 min", mp.ctrl.label.srvTotalTimeValue.getText());
		// Petrol time is total minus gas: 100 h 30 min − 60 h = 40 h 30 min.
		assertEquals("40 h 30 min", mp.ctrl.label.srvPetrolTimeValue.getText());
		// The shown next inspection is 30 min below serviceTime, here 50 h and after the change
		// 100 h.
		assertEquals("49 h 30 min", mp.ctrl.label.srvNextInspectionValue.getText());
		assertEquals("Opel Astra", mp.ctrl.misc.srvCarModelTextField.getText());

		type(mp.ctrl.misc.srvCarVinTextField, "WVWZZZ1JZXW000001");
		type(mp.ctrl.misc.srvOwnerTextField, "Jan Kowalski");
		// longer than its 8 bytes: cut
		type(mp.ctrl.misc.srvCarMileageTextField, "123456789012");
		onEdt(() ->
		{
			mp.ctrl.comboBox.srvInspection.setSelectedIndex(2);
			mp.ctrl.comboBox.srvLimitStartOnGas.setSelectedIndex(4);
			mp.ctrl.comboBox.srvSetLockEcuTimeValue.setSelectedIndex(1);
			return null;
		});
		waitFor("written", () -> "Jan Kowalski".equals(ecuText(c.owner)) && ecuGet(c.timeToLock, 0, 4) != 0);
		assertEquals("WVWZZZ1JZXW000001", ecuText(c.carVin));
		// Of the 12 typed digits only the first 8 remain, "12345678".
		assertEquals("12345678", ecuText(c.mileage));
		// Inspection index 2 wrote serviceTime as 100 h; start limit index 4 wrote 4.
		assertEquals(100 * 3600, ecuGet(c.serviceTime, 0, 4));
		assertEquals(4, ecuGet(c.gasStartMax, 0, 2));
		// locks 10 h after the working time now
		assertEquals(110 * 3600 + 30 * 60, ecuGet(c.timeToLock, 0, 4));
		assertEquals("99 h 30 min", mp.ctrl.label.srvNextInspectionValue.getText());

		SwingUtilities.invokeLater(mp.ctrl.button.createPdfRaportService::doClick);
		// NO answers the box that follows the report click; exactly one file is then expected in
		// raports.
		answer(JOptionPane.NO_OPTION);
		File[] pdfs = new File(mp.settingsMainDir, "raports").listFiles();
		assertEquals(1, pdfs.length);
		PdfReader r = new PdfReader(pdfs[0].getPath());
		StringBuilder sb = new StringBuilder();
		for (int p = 1; p <= r.getNumberOfPages(); p++)
		{
			sb.append(new PdfTextExtractor(r).getTextFromPage(p));
		}
		// Whitespace is removed from the PDF text and from each label, so line breaks in the
		// layout don't affect matching.
		String text = sb.toString().replaceAll("\\s", "");
		for (JLabel l : new JLabel[] {mp.ctrl.label.srvTotalTimeValue, mp.ctrl.label.srvPetrolTimeValue, mp.ctrl.label.srvGasTimeValue,
				mp.ctrl.label.srvNextInspectionValue, mp.ctrl.label.srvSerialNumberValue, mp.ctrl.label.srvFirmwareVersionValue,
				mp.ctrl.label.srvIdNumberValue, mp.ctrl.label.srvLastDateValue, mp.ctrl.label.srvChecksum})
		{
			assertTrue(l.getText(), text.contains(l.getText().replaceAll("\\s", "")));
		}
		assertTrue(text.contains("123456") && text.contains("WVWZZZ1JZXW000001") && text.contains("JanKowalski") && text.contains("OpelAstra"));
	}
}
