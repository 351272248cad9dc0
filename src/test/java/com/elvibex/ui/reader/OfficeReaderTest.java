/*
 * Robolectric tests that build real Office and text files in storage and check that each opens in
 * the right reader, both from a category file list and from another app's view intent. XLSX, XLS,
 * DOCX, PPTX and PPT bytes come from Apache POI writers; the old Word format is assembled by hand
 * in doc() and stored in a POIFS container. assertShows() runs both opening paths for a file and
 * reads the reader's shown texts. Storage is granted before each test so the list can scan.
 */
package com.elvibex.ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvibex.AppRun;
import com.elvibex.ui.filelist.FileListActivity;
import com.elvibex.ui.home.FragmentCategory;
import com.prilaria.viewer.doc.pdf.R;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.model.types.DOPAbstractType;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfficeReaderTest {

    @Before
    public void setUp() {
        AppRun.grantStorage();
    }

    /** Taps the file's row in the category's file list, as a user does; returns the reader started. */
    public static Activity fromList(int category, File file) {
        // The category is passed as its display string, keyed by FragmentCategory's simple name.
        Activity list = AppRun.start(new Intent(AppRun.app(), FileListActivity.class)
                .putExtra(FragmentCategory.class.getSimpleName(), AppRun.app().getString(category)));
        View row = null;
        // Polls up to 50 settles of 100 because rows appear only after the scan; if the name never
        // shows, row stays null and the climb below throws.
        for (int i = 0; i < 50 && row == null; i++) { // the list scans storage in the background
            AppRun.settle(100);
            row = find(list.getWindow().getDecorView(), file.getName());
        }
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return AppRun.next();
    }

    private static View find(View v, String text) {
        // Depth-first search returning the first TextView whose whole text equals the given one,
        // or null.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Another app opens the file: ACTION_VIEW with its file: URI, through the splash screen. */
    public static Activity fromOtherApp(File file) {
        return AppRun.run(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)), 1000);
    }

    /** Opens the file both ways and checks the reader, its title and the text shown. */
    private static void assertShows(Class<?> reader, int category, File file, String text) {
        // Each path starts its own reader, and both must give the same class and content.
        for (Activity a : new Activity[]{fromList(category, file), fromOtherApp(file)}) {
            assertEquals(reader, a.getClass());
            List<String> texts = AppRun.texts(a.getWindow().getDecorView());
            // The reader's first text is the file name and its second holds the content.
            assertEquals(file.getName(), texts.get(0));
            assertTrue(texts.toString(), texts.get(1).contains(text));
        }
    }

    /**
     * Lets POI write methods, which throw IOException, be passed to bytes() as method references.
     */
    interface Writer {
        void write(OutputStream out) throws IOException;
    }

    private static byte[] bytes(Writer doc) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.write(out);
        return out.toByteArray();
    }

    private static byte[] sheet(Workbook wb) throws Exception {
        // One sheet named Prices with apples in its first cell; the reader shows the sheet name
        // then the cell, hence "Prices\napples".
        wb.createSheet("Prices").createRow(0).createCell(0).setCellValue("apples");
        return bytes(wb::write);
    }

    /** The smallest Word 97 file POI reads (HWPF writes none from scratch): FIB, one piece, one run, one section. */
    private static byte[] doc(String text) throws Exception {
        // t.length() is written at several places in both buffers, so they all agree on how much
        // text there is.
        String t = text + "\r";
        ByteBuffer main = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN);
        main.putShort(0, (short) 0xA5EC).putShort(2, (short) 193).putShort(10, (short) 0x0200); // Word 97, 1Table
        main.putShort(32, (short) 14).putShort(62, (short) 22).putInt(76, t.length()).putShort(152, (short) 93);
        ByteBuffer table = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        // fc/lcb pairs: Stshf, PlcfSed, PlcfBteChpx, SttbfFfn, Dop, Clx
        int[][] fcLcb = {{1, 0, 18}, {6, 100, 20}, {12, 200, 12}, {15, 300, 4}, {31, 400, DOPAbstractType.getSize()}, {33, 768, 21}};
        for (int[] f : fcLcb) main.putInt(154 + f[0] * 8, f[1]).putInt(158 + f[0] * 8, f[2]);
        // Each char is stored as a single byte, keeping only its low 8 bits.
        for (int i = 0; i < t.length(); i++) main.put(1024 + i, (byte) t.charAt(i));
        main.putInt(1536, 1024).putInt(1540, 1024 + t.length()).put(1536 + 511, (byte) 1); // CHPX page 3: one run
        table.putInt(104, t.length()).putInt(110, -1);                                      // one section
        table.putInt(200, 1024).putInt(204, 1024 + t.length()).putInt(208, 3);             // runs on page 3
        table.put(768, (byte) 2).putInt(769, 16).putInt(777, t.length()).putInt(783, 0x40000000 | 2048); // 8-bit piece at 1024
        // The two buffers become the WordDocument and 1Table streams of one container, which is
        // then written out as the file's bytes.
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.createDocument(new ByteArrayInputStream(main.array()), "WordDocument");
        fs.createDocument(new ByteArrayInputStream(table.array()), "1Table");
        return bytes(fs::writeFilesystem);
    }

    @Test
    public void textReaderShowsTxt() throws Exception {
        assertShows(TxtReaderActivity.class, R.string.main_item_title_text,
                AppRun.put("notes.txt", "buy milk".getBytes()), "buy milk");
    }

    @Test
    public void excelReaderShowsCsvXlsxXls() throws Exception {
        int excel = R.string.main_item_title_excel;
        // The CSV line shows as it is.
        assertShows(ExcelReaderActivity.class, excel, AppRun.put("a.csv", "name,qty".getBytes()), "name,qty");
        assertShows(ExcelReaderActivity.class, excel, AppRun.put("b.xlsx", sheet(new XSSFWorkbook())), "Prices\napples");
        // The same sheet written as XLS through HSSF must show the same text.
        assertShows(ExcelReaderActivity.class, excel, AppRun.put("c.xls", sheet(new HSSFWorkbook())), "Prices\napples");
    }

    @Test
    public void docReaderShowsDocxAndDoc() throws Exception {
        XWPFDocument docx = new XWPFDocument();
        docx.createParagraph().createRun().setText("Dear reader");
        int word = R.string.main_item_title_word;
        assertShows(DocReaderActivity.class, word, AppRun.put("a.docx", bytes(docx::write)), "Dear reader");
        assertShows(DocReaderActivity.class, word, AppRun.put("b.doc", doc("Old letter")), "Old letter");
        // a file POI can't read shows a message, not a crash
        assertShows(DocReaderActivity.class, word, AppRun.put("c.docx", "not a zip".getBytes()), "Can't read this file");
    }

    @Test
    public void powerPointReaderShowsPptxAndPpt() throws Exception {
        XMLSlideShow pptx = new XMLSlideShow();
        pptx.createSlide().createTextBox().setText("Quarterly plan");
        HSLFSlideShow ppt = new HSLFSlideShow();
        ppt.createSlide().createTextBox().setText("Old slides");
        int slides = R.string.main_item_title_powerpoint;
        // PPTX from XMLSlideShow and PPT from HSLFSlideShow both go to the same reader.
        assertShows(PowerPointReaderActivity.class, slides, AppRun.put("a.pptx", bytes(pptx::write)), "Quarterly plan");
        assertShows(PowerPointReaderActivity.class, slides, AppRun.put("b.ppt", bytes(ppt::write)), "Old slides");
    }
}
