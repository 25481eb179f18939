package com.itextpdf.layout;

import com.lowagie.text.Element;

/**
 * Stands in for iText's com.itextpdf.layout.Document (which is not used here): the page that
 * eco2.pdfpages.ServicePagePdf fills with add(..). It hands each element to an open OpenPDF
 * document (com.lowagie.text.Document), which its creator opens and closes.
 */
public class Document
{
	private final com.lowagie.text.Document document;

	public Document(com.lowagie.text.Document pDocument)
	{
		document = pDocument;
	}

	/** Adds an element (a table from pdfgenerator.TableDataObject) to the page flow. */
	public Document add(Element pElement)
	{
		document.add(pElement);
		return this;
	}
}
