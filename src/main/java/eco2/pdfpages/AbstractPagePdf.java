package eco2.pdfpages;

import com.itextpdf.kernel.color.Color;
import com.itextpdf.layout.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import eco2.MainProgram;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Template of a one-report PDF: header (logo, title, ECU, serial number, date, station code),
 * then the content of the subclass. Written with OpenPDF; the text font is a Unicode TrueType
 * font, embedded, so translated texts (Polish, Cyrillic) print.
 */
public abstract class AbstractPagePdf {

	/** Unicode font shipped inside the OpenPDF jar. */
	private static final String FONT_RESOURCE = "/font-fallback/LiberationSans-Regular.ttf";

	protected final MainProgram mp;
	protected Font fontRegular;
	protected Font fontBold;
	private Font fontTitle;

	protected AbstractPagePdf(MainProgram pMp) {
		mp = pMp;
	}

	protected abstract Color getBgColor();

	protected abstract String getRaportTitle();

	/** A classpath resource, e.g. "/images/aboutus_logo.png"; null or missing: no logo. */
	protected abstract String getLogoUrl();

	protected abstract String getEcuName();

	protected abstract String getEcuSerialNumber();

	protected abstract void makeContent(Document pDoc);

	/**
	 * Writes the report into the folder pDir (made if missing).
	 * @return the written file, named by title, serial number and time
	 */
	public File generate(String pDir) throws IOException {
		// Fonts are made again on every call and before the header, so subclasses may use
		// fontRegular and fontBold in makeContent.
		makeFonts();
		// One Date feeds both the file name and the header's date row, so the two always agree.
		Date now = new Date();
		File dir = new File(pDir);
		dir.mkdirs();
		// Runs of characters other than letters, digits, dot, underscore and hyphen become one
		// underscore: title "ECO Report" and serial "A 12/3" give "ECO_Report_A_12_3". The time
		// suffix is added after the replacement, so its hyphens stay.
		String name = (getRaportTitle() + "_" + getEcuSerialNumber()).replaceAll("[^A-Za-z0-9._-]+", "_")
				+ new SimpleDateFormat("_yyyy-MM-dd_HH-mm-ss").format(now) + ".pdf";
		File file = new File(dir, name);

		com.lowagie.text.Document pdf = new com.lowagie.text.Document(PageSize.A4, 40, 40, 40, 40);
		try (OutputStream out = new FileOutputStream(file)) {
			// The writer must be attached and the metadata set before open.
			PdfWriter.getInstance(pdf, out);
			pdf.addTitle(getRaportTitle());
			pdf.addCreator(mp.softConst.SOFT_NAME);
			pdf.addCreationDate();
			pdf.open();
			makeHeader(pdf, now);
			makeContent(new Document(pdf));
			// Closing inside the try means a failure while finishing the PDF also removes the
			// file.
			pdf.close();
		} catch (RuntimeException e) {
			// OpenPDF reports its failures unchecked; no half-written report stays behind
			file.delete();
			// Wrapped so callers have a single checked exception to handle.
			throw new IOException(e.getMessage(), e);
		}
		return file;
	}

	private void makeHeader(com.lowagie.text.Document pPdf, Date pNow) throws IOException {
		// Two equal columns, with the logo on the left and the title on the right.
		PdfPTable head = new PdfPTable(new float[] { 1f, 1f });
		head.setWidthPercentage(100f);
		PdfPCell logoCell = new PdfPCell();
		logoCell.setBorder(Rectangle.NO_BORDER);
		// A null path or a missing resource gives no logo. The empty cell is still added so the
		// title stays in the right column.
		URL logoUrl = getLogoUrl() == null ? null : getClass().getResource(getLogoUrl());
		if (logoUrl != null) {
			Image logo = Image.getInstance(logoUrl);
			// Keeps the aspect ratio within 200 by 60 points.
			logo.scaleToFit(200f, 60f);
			logoCell.addElement(logo);
		}
		head.addCell(logoCell);
		PdfPCell titleCell = new PdfPCell(new Phrase(getRaportTitle(), fontTitle));
		titleCell.setBorder(Rectangle.NO_BORDER);
		titleCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		titleCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		head.addCell(titleCell);
		head.setSpacingAfter(10f);
		pPdf.add(head);

		// Label and value columns in the ratio 3:2.
		PdfPTable info = new PdfPTable(new float[] { 3f, 2f });
		info.setWidthPercentage(100f);
		info.setSpacingAfter(12f);
		infoRow(info, mp.lang.getValue("srvEcuTypeLabel.text", "ECU type"), getEcuName());
		infoRow(info, mp.lang.getValue("srvSerialNumberLabel.text", "Serial number"), getEcuSerialNumber());
		infoRow(info, mp.lang.getValue("pdfRaportDate.value", "Date"), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(pNow));
		infoRow(info, mp.lang.getValue("srvThisPcIdLabel.text", "Service code of this station"), mp.pcIdString);
		pPdf.add(info);
		pPdf.add(new Paragraph(" ", fontRegular));
	}

	private void infoRow(PdfPTable pTable, String pLabel, String pValue) {
		// A null label or value gives an empty cell, so each row still fills both columns.
		PdfPCell l = new PdfPCell(new Phrase(pLabel == null ? "" : pLabel, fontBold));
		l.setBorder(Rectangle.NO_BORDER);
		pTable.addCell(l);
		PdfPCell v = new PdfPCell(new Phrase(pValue == null ? "" : pValue, fontRegular));
		v.setBorder(Rectangle.NO_BORDER);
		pTable.addCell(v);
	}

	/** The embedded Unicode font (bold drawn by stroking); Helvetica if it cannot be loaded. */
	private void makeFonts() {
		BaseFont base = null;
		try (InputStream in = AbstractPagePdf.class.getResourceAsStream(FONT_RESOURCE)) {
			if (in != null) {
				// IDENTITY_H addresses glyphs by Unicode, which non-Latin texts need; the font
				// bytes are read from the stream.
				base = BaseFont.createFont("LiberationSans-Regular.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED, true,
						in.readAllBytes(), null);
			}
		} catch (IOException | RuntimeException e) {
			// Any failure to read or parse the font falls back to Helvetica, whose standard
			// encoding may drop non-Latin characters.
			base = null;
		}
		if (base != null) {
			fontRegular = new Font(base, 10f, Font.NORMAL);
			fontBold = new Font(base, 10f, Font.BOLD);
			fontTitle = new Font(base, 16f, Font.BOLD);
		} else {
			fontRegular = new Font(Font.HELVETICA, 10f, Font.NORMAL);
			fontBold = new Font(Font.HELVETICA, 10f, Font.BOLD);
			fontTitle = new Font(Font.HELVETICA, 16f, Font.BOLD);
		}
	}
}
