// Stand-in for pdfium-android's com.shockwave.pdfium.PdfPasswordException (native PDF renderer, not
// available here): thrown by the PDFBox-based PdfiumCore stand-in when a document's password is
// missing or wrong.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException(String message) {
        super(message);
    }
}
