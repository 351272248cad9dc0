/*
 * Sends ACTION_VIEW intents as another app would and checks the screen each one settles on after
 * the started activities are followed. A two-page PDF must open PdfReaderActivity at once from
 * both a file URI and a FileProvider content URI. A Markdown file sent as text/plain must finish
 * the splash with a toast. A content URI with no path must show a failure dialog and reach home
 * only after its button is pressed.
 */
package com.elvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.elvibex.ui.home.HomeActivityV2;
import com.elvibex.ui.reader.PdfReaderActivity;
import com.prilaria.viewer.doc.pdf.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/** Another app sends ACTION_VIEW with a file's URI; the manifest routes it to SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class OpenFromOtherAppTest {
    /**
     * Authority for the FileProvider content URIs built here.
     */
    private static final String PROVIDER = "com.prilaria.viewer.doc.pdf.provider";

    private static Activity view(Uri uri, String type) {
        return AppRun.run(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type), 1500);
    }

    @Test
    public void pdfOpensItsReaderAtOnceFromFileAndContentUri() throws Exception {
        AppRun.grantStorage();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PDFBox builds a real two-page PDF in memory, so the reader's page counter has a known
        // total.
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(out);
        }
        File pdf = AppRun.put("Download/a.pdf", out.toByteArray());
        // The same file is sent first as a file URI, then as a content URI, and both must reach
        // the reader.
        for (Uri uri : List.of(Uri.fromFile(pdf), FileProvider.getUriForFile(AppRun.app(), PROVIDER, pdf))) {
            Activity reader = view(uri, "application/pdf");
            assertEquals(uri.toString(), PdfReaderActivity.class, reader.getClass());
            List<String> texts = AppRun.texts(reader.getWindow().getDecorView());
            // The title is the file name, and "1 / 2" is the counter on the first of two pages.
            assertTrue(texts.toString(), texts.containsAll(List.of("a.pdf", "1 / 2")));
        }
    }

    @Test
    public void unsupportedTypeShowsToastAndOpensNothing() throws Exception {
        AppRun.grantStorage();
        File md = AppRun.put("Download/notes.md", "# notes".getBytes());
        Activity splash = view(FileProvider.getUriForFile(AppRun.app(), PROVIDER, md), "text/plain");
        assertEquals(SplashActivity.class, splash.getClass());
        assertTrue(splash.isFinishing());
        assertEquals(splash.getString(R.string.text_no_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noUsableUriShowsFailedDialogThenHome() {
        AppRun.grantStorage();
        // This content URI has an authority but no path, so there is no file to read from it.
        Activity splash = view(Uri.parse("content://com.other.app"), "application/pdf");
        assertEquals(SplashActivity.class, splash.getClass());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView())
                .contains(splash.getString(R.string.failed_to_load_file_from_other)));
        // Nothing is started while the dialog is up; home opens only after the positive button.
        assertNull(AppRun.next());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        assertEquals(HomeActivityV2.class, AppRun.next().getClass());
    }
}
