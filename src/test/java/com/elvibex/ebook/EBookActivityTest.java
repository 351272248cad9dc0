/*
 * Opens e-books by OfficeReaderTest's two routes, from the E-book category list and by ACTION_VIEW
 * from another app, and reads what EBookActivity shows through FBReaderView's text view. A
 * hand-built epub must show its chapters in spine order, and an fb2 its body text under the dark
 * theme. Formats that are not rendered show their name and size, and a non-zip epub shows a
 * "Cannot open" message. The floating menu is checked for which actions each route offers, for
 * marking a favourite, for sharing through a chooser, and for a screen snapshot that opens the
 * image editor.
 */
package com.elvibex.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;

import com.elvibex.AppRun;
import com.elvibex.ebook.app.BookPref;
import com.elvibex.ebook.widget.FBReaderView;
import com.elvibex.model.Constants;
import com.elvibex.model.FileItemInfo;
import com.elvibex.ui.reader.OfficeReaderTest;
import com.elvibex.ui.snapscreen.CropAndDrawImageActivity;
import com.elvibex.utils.FileUtil;
import com.elvibex.utils.PreferencesUtil;
import com.prilaria.viewer.doc.pdf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EBookActivityTest {
    /**
     * String id of the E-book category's title, the list that fromList opens.
     */
    private static final int EBOOKS = R.string.main_item_title_ebook;

    @Before
    public void setUp() {
        // Grants storage access before each test so the list and the readers can see files put in
        // storage.
        AppRun.grantStorage();
    }

    /** An epub whose spine reads c1 before c2, though its manifest lists c2 first. */
    private static byte[] epub() throws Exception {
        // mimetype comes first, as epub expects; container.xml points at OPS/book.opf, whose
        // manifest lists c2 before c1 while its spine reads c1 then c2.
        String[][] entries = {{"mimetype", "application/epub+zip"},
                {"META-INF/container.xml", "<container xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                        + "<rootfile full-path=\"OPS/book.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>"},
                {"OPS/book.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\"><manifest>"
                        + "<item id=\"c2\" href=\"c2.xhtml\"/><item id=\"c1\" href=\"c1.xhtml\"/></manifest>"
                        + "<spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>"},
                {"OPS/c1.xhtml", "<html><head><title>t</title></head><body><p>Call me Ishmael.</p></body></html>"},
                {"OPS/c2.xhtml", "<html><body><p>The end.</p></body></html>"}};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String[] e : entries) {
                zip.putNextEntry(new ZipEntry(e[0]));
                zip.write(e[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toByteArray();
    }

    private static String bookText(Activity a) {
        // The text held by the reader view's text view.
        return ((FBReaderView) a.findViewById(R.id.main_view)).getTextView().getText().toString();
    }

    @Test
    public void epubAndFb2ShowTheirText() throws Exception {
        Activity a = OfficeReaderTest.fromList(EBOOKS, AppRun.put("moby.epub", epub()));
        assertEquals(EBookActivity.class, a.getClass());
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("moby.epub"));
        // Both chapters must appear in spine order, separated only by whitespace; manifest order
        // would put "The end." first.
        assertTrue(bookText(a), bookText(a).matches("(?s)\\s*Call me Ishmael\\.\\s+The end\\.\\s*"));
        // Back finishes this reader before the second book opens.
        a.findViewById(R.id.imvBack).performClick();
        assertTrue(a.isFinishing());

        // the reader's theme preference picks the dark theme
        PreferenceManager.getDefaultSharedPreferences(AppRun.app()).edit()
                .putString(BookPref.PREFERENCE_THEME, AppRun.app().getString(R.string.Theme_Dark)).commit();
        File fb2 = AppRun.put("tale.fb2", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><FictionBook><description>"
                + "<title-info><book-title>Tale</book-title></title-info></description>"
                + "<body><section><p>Once upon a time</p></section></body></FictionBook>").getBytes(StandardCharsets.UTF_8));
        a = OfficeReaderTest.fromOtherApp(fb2);
        // Only the body paragraph is shown; the book-title is not part of the text.
        assertEquals("Once upon a time", bookText(a).trim());
        TypedValue light = new TypedValue();
        a.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true);
        // isLightTheme resolves to 0, which is false, so the dark theme chosen in the preference
        // is in effect.
        assertEquals(0, light.data);
    }

    @Test
    public void otherBooksShowTheirName() throws Exception {
        Activity a = OfficeReaderTest.fromList(EBOOKS, AppRun.put("novel.mobi", new byte[2000]));
        // 2000 zero bytes show as "2.00 kB", that is 2000 / 1000 with two decimals, on the line
        // after the name.
        assertTrue(bookText(a), bookText(a).startsWith("novel.mobi\n2.00 kB"));
        // A cbz sent from another app also lands in EBookActivity and shows its name.
        a = OfficeReaderTest.fromOtherApp(AppRun.put("comic.cbz", new byte[10]));
        assertEquals(EBookActivity.class, a.getClass());
        assertTrue(bookText(a), bookText(a).startsWith("comic.cbz"));
    }

    @Test
    public void fabFavouriteShareAndSnapScreen() throws Exception {
        File book = AppRun.put("moby.epub", epub());
        // opened from another app there is no list entry to mark
        Activity a = OfficeReaderTest.fromOtherApp(book);
        assertEquals(View.GONE, a.findViewById(R.id.layout_fab_favourite).getVisibility());

        a = OfficeReaderTest.fromList(EBOOKS, book);
        // Opened from the list, the go-to-page and open-with actions are hidden.
        for (int hidden : new int[]{R.id.layout_fab_gotopage, R.id.layout_fab_openwith}) {
            assertEquals(View.GONE, a.findViewById(hidden).getVisibility());
        }
        // Each action is reached by first opening the menu with fab.
        a.findViewById(R.id.fab).performClick();
        a.findViewById(R.id.fab_favourite).performClick();
        // Reloads the e-books in storage and merges the saved flags; moby.epub is the only e-book
        // this test put, so it is files.get(0) and must now be a favourite.
        List<FileItemInfo> files = FileUtil.Companion.loadFilesFromExternalStorageBy(a, Constants.Companion.getEXTENSIONS_EBOOK_FILE());
        PreferencesUtil.Companion.updateAllFileInfoFromPref(files);
        assertTrue(files.get(0).isFavourite());

        a.findViewById(R.id.fab).performClick();
        a.findViewById(R.id.fab_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND, with the book's URI from
        // getUriFromFile as its stream.
        Intent send = shadowOf(AppRun.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(FileUtil.Companion.getUriFromFile(a, book.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        a.findViewById(R.id.fab).performClick();
        a.findViewById(R.id.fab_snapscreen).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the zoom-out plays first
        Activity editor = null;
        for (int i = 0; i < 50 && editor == null; i++) { // the screenshot is written in the background
            AppRun.settle(100);
            editor = AppRun.next();
        }
        assertEquals(CropAndDrawImageActivity.class, editor.getClass());
        // The snapshot file must exist with content by the time the editor opens.
        assertTrue(new File(Constants.Companion.getSNAP_SCREEN_FILE_PATH()).length() > 0);

    }

    @Test
    public void brokenEpubShowsMessage() throws Exception {
        // A file named .epub that is not a zip.
        Activity a = OfficeReaderTest.fromOtherApp(AppRun.put("broken.epub", "not a zip".getBytes()));
        assertEquals(EBookActivity.class, a.getClass());
        // The reader shows "Cannot open" followed by the file name instead of the book.
        assertTrue(bookText(a), bookText(a).startsWith("Cannot open broken.epub"));
    }
}
