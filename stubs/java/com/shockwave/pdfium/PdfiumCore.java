// Stand-in for pdfium-android's com.shockwave.pdfium.PdfiumCore: the native pdfium library cannot
// load here, so this does the same jobs with Apache PDFBox 2.0 instead — loads documents (throwing
// PdfPasswordException for a missing or wrong password), reports page counts and sizes (points
// scaled by the screen's dpi / 72, as pdfium does), renders pages into android Bitmaps through
// PDFRenderer and java.awt, and reads metadata, the outline and link annotations.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import com.shockwave.pdfium.util.Size;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

public class PdfiumCore {
    /** PDFBox documents are not thread-safe; the viewer loads and renders on different threads. */
    private static final Object lock = new Object();
    private final int dpi;

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Reads the whole file behind fd, closing it through the stream (the document is kept in
     * memory); ParcelFileDescriptor.close itself fails on a JDK 17 host without --add-opens.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        byte[] data;
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            data = in.readAllBytes();
        }
        return newDocument(data, password);
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        synchronized (lock) {
            try {
                return new PdfDocument(PDDocument.load(data, password == null ? "" : password));
            } catch (InvalidPasswordException e) {
                throw new PdfPasswordException("Password required or incorrect password.");
            }
        }
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (lock) {
            return doc.document.getNumberOfPages();
        }
    }

    /** Checks that the page exists and returns its index as the page handle. */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            doc.document.getPage(pageIndex);
            return pageIndex;
        }
    }

    /** Page size in pixels at the screen's density, as shown (the page's /Rotate applied). */
    public Size getPageSize(PdfDocument doc, int index) {
        synchronized (lock) {
            PDPage page = doc.document.getPage(index);
            PDRectangle box = page.getCropBox();
            int w = (int) (box.getWidth() * dpi / 72f), h = (int) (box.getHeight() * dpi / 72f);
            return page.getRotation() % 180 == 0 ? new Size(w, h) : new Size(h, w);
        }
    }

    /**
     * Draws the page, scaled to sizeX x sizeY pixels with its top left corner at (startX, startY)
     * (both may lie outside the bitmap), onto a white background; the part outside the bitmap is
     * clipped and bitmap pixels outside the page are left as they were.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX,
                                 int startY, int sizeX, int sizeY, boolean renderAnnot) {
        int left = Math.max(0, startX), top = Math.max(0, startY);
        int w = Math.min(bitmap.getWidth(), startX + sizeX) - left;
        int h = Math.min(bitmap.getHeight(), startY + sizeY) - top;
        if (w <= 0 || h <= 0) return;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setBackground(Color.WHITE); // PDFRenderer clears the page area with it
            g.translate(startX - left, startY - top);
            synchronized (lock) {
                PDPage page = doc.document.getPage(pageIndex);
                PDRectangle box = page.getCropBox();
                boolean turned = page.getRotation() % 180 != 0;
                float pageW = turned ? box.getHeight() : box.getWidth();
                float pageH = turned ? box.getWidth() : box.getHeight();
                doc.renderer.setAnnotationsFilter(a -> renderAnnot);
                doc.renderer.renderPageToGraphics(pageIndex, g, sizeX / pageW, sizeY / pageH);
            }
        } catch (IOException | RuntimeException e) {
            // like pdfium, a page that fails to draw stays blank rather than stopping the viewer
            Log.e("PdfiumCore", "Cannot render page " + pageIndex, e);
        } finally {
            g.dispose();
        }
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        bitmap.setPixels(pixels, 0, w, left, top, w, h);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        synchronized (lock) {
            PDDocumentInformation info = doc.document.getDocumentInformation();
            PdfDocument.Meta meta = new PdfDocument.Meta();
            meta.title = info.getTitle();
            meta.author = info.getAuthor();
            meta.subject = info.getSubject();
            meta.keywords = info.getKeywords();
            meta.creator = info.getCreator();
            meta.producer = info.getProducer();
            meta.creationDate = info.getCOSObject().getString(COSName.CREATION_DATE);
            meta.modDate = info.getCOSObject().getString(COSName.MOD_DATE);
            return meta;
        }
    }

    /** The document outline as bookmarks; an entry without a page target gets page index -1. */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        List<PdfDocument.Bookmark> result = new ArrayList<>();
        synchronized (lock) {
            addBookmarks(doc.document, doc.document.getDocumentCatalog().getDocumentOutline(), result);
        }
        return result;
    }

    private void addBookmarks(PDDocument document, PDOutlineNode node, List<PdfDocument.Bookmark> out) {
        if (node == null) return;
        for (PDOutlineItem item : node.children()) {
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            bookmark.title = item.getTitle();
            try {
                PDPage page = item.findDestinationPage(document);
                bookmark.pageIdx = page == null ? -1 : document.getPages().indexOf(page);
            } catch (IOException e) {
                bookmark.pageIdx = -1;
            }
            addBookmarks(document, item, bookmark.children);
            out.add(bookmark);
        }
    }

    /** The page's link annotations: bounds in page points, with a target page or a URI. */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        List<PdfDocument.Link> links = new ArrayList<>();
        synchronized (lock) {
            try {
                for (PDAnnotation annotation : doc.document.getPage(pageIndex).getAnnotations()) {
                    if (!(annotation instanceof PDAnnotationLink)) continue;
                    PDAnnotationLink link = (PDAnnotationLink) annotation;
                    PDRectangle r = link.getRectangle();
                    if (r == null) continue;
                    PDAction action = link.getAction();
                    PDDestination dest = action instanceof PDActionGoTo
                            ? ((PDActionGoTo) action).getDestination() : link.getDestination();
                    String uri = action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null;
                    Integer page = destPage(doc.document, dest);
                    if (page == null && uri == null) continue;
                    links.add(new PdfDocument.Link(new RectF(r.getLowerLeftX(), r.getUpperRightY(),
                            r.getUpperRightX(), r.getLowerLeftY()), page, uri));
                }
            } catch (IOException e) {
                // a damaged annotation list leaves the page without links
            }
        }
        return links;
    }

    private static Integer destPage(PDDocument document, PDDestination dest) throws IOException {
        if (dest instanceof PDNamedDestination) {
            dest = document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
        }
        if (!(dest instanceof PDPageDestination)) return null;
        int page = ((PDPageDestination) dest).retrievePageNumber();
        return page < 0 ? null : page;
    }

    /**
     * Maps a point in page points (PDF user space) to the pixel it falls on when the page is drawn
     * sizeX x sizeY at (startX, startY); rotate adds quarter turns clockwise to the page's own.
     */
    private Point mapPageCoordsToDevice(PdfDocument doc, int pageIndex, int startX, int startY,
                                       int sizeX, int sizeY, int rotate, double pageX, double pageY) {
        PDPage page;
        synchronized (lock) {
            page = doc.document.getPage(pageIndex);
        }
        PDRectangle box = page.getCropBox();
        double u = (pageX - box.getLowerLeftX()) / box.getWidth();
        double v = (box.getUpperRightY() - pageY) / box.getHeight();
        double x = u, y = v;
        switch (((page.getRotation() / 90 + rotate) % 4 + 4) % 4) {
            case 1: x = 1 - v; y = u; break;
            case 2: x = 1 - u; y = 1 - v; break;
            case 3: x = v; y = 1 - u; break;
        }
        return new Point(startX + (int) Math.round(x * sizeX), startY + (int) Math.round(y * sizeY));
    }

    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
                                 int sizeY, int rotate, RectF coords) {
        Point a = mapPageCoordsToDevice(doc, pageIndex, startX, startY, sizeX, sizeY, rotate,
                coords.left, coords.top);
        Point b = mapPageCoordsToDevice(doc, pageIndex, startX, startY, sizeX, sizeY, rotate,
                coords.right, coords.bottom);
        return new RectF(a.x, a.y, b.x, b.y);
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (lock) {
            try {
                doc.document.close();
            } catch (IOException e) {
                // nothing is left open: the document was read into memory
            }
        }
    }
}
