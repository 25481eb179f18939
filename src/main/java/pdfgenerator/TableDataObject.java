package pdfgenerator;

import com.itextpdf.kernel.color.Color;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-column key/value table for a PDF report: a title row across both columns on the header
 * colour, then one row per addRow. getPdfTable builds the OpenPDF table.
 */
public class TableDataObject
{
	private final String title;
	private final Color headerBg;
	private final Font fontRegular;
	private final Font fontBold;
	private final List<String[]> rows = new ArrayList<>();

	public TableDataObject(String pTitle, Color pHeaderBg, Font pFontRegular, Font pFontBold)
	{
		title = pTitle;
		headerBg = pHeaderBg;
		fontRegular = pFontRegular;
		fontBold = pFontBold;
	}

	public void addRow(String pLabel, String pValue)
	{
		// Null is stored as "", so every cell gets a Phrase with text and the row always keeps
		// both columns.
		rows.add(new String[] { pLabel == null ? "" : pLabel, pValue == null ? "" : pValue });
	}

	/**
	 * Each call builds a new table from the rows added so far. The title row is always first, even
	 * with no rows.
	 */
	public PdfPTable getPdfTable()
	{
		// The widths are relative, so the label column gets 3/5 (60%) of the page width and the
		// value column 2/5.
		PdfPTable table = new PdfPTable(new float[] { 3f, 2f });
		table.setWidthPercentage(100f);
		table.setSpacingAfter(12f);
		// the title row repeats on a new page if the table is split
		table.setHeaderRows(1);

		PdfPCell head = new PdfPCell(new Phrase(title == null ? "" : title, fontBold));
		head.setColspan(2);
		head.setPadding(5f);
		if (headerBg != null)
		{
			// The first three colour values are taken as RGB in 0..1; java.awt.Color throws
			// IllegalArgumentException outside that range.
			float[] c = headerBg.getColorValue();
			head.setBackgroundColor(new java.awt.Color(c[0], c[1], c[2]));
		}
		table.addCell(head);

		for (String[] r : rows)
		{
			table.addCell(cell(r[0]));
			table.addCell(cell(r[1]));
		}
		return table;
	}

	private PdfPCell cell(String pText)
	{
		PdfPCell c = new PdfPCell(new Phrase(pText, fontRegular));
		c.setPadding(4f);
		return c;
	}
}
