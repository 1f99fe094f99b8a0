// Stand-in for the JPedal PDF renderer class org.jpedal.PdfDecoder: renders pages through Apache PDFBox.
package org.jpedal;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDecoder
{
  private PDDocument document;

  public void openPdfFile(String fileName) throws IOException
  {
    document = PDDocument.load(new File(fileName));
  }

  /** Renders a page (numbered from 1) as an RGB image at 72 dpi. */
  public BufferedImage getPageAsImage(int pageNumber) throws IOException
  {
    return new PDFRenderer(document).renderImage(pageNumber - 1);
  }

  public void closePdfFile() throws IOException
  {
    document.close();
    document = null;
  }
}
