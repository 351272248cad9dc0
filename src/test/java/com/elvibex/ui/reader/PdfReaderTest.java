/*
 * Robolectric tests for the PDF reader, using PDFBox to write blank, optionally password-protected
 * PDFs into storage. Most tests open a file as a user would, by tapping its row in the PDF file
 * list, then wait on the page label before checking it. Actions go through the floating menu via
 * fab(), and prompts for a password or page number are answered through answer(). Checks cover the
 * page label, the remembered page, password retry, sharing, the snapshot sent to the image editor,
 * favourite toggling and the toast for a file that is not a PDF.
 */
package com.elvibex.ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elvibex.AppRun;
import com.elvibex.SplashActivity;
import com.elvibex.model.Constants;
import com.elvibex.ui.filelist.FileListActivity;
import com.elvibex.ui.snapscreen.CropAndDrawImageActivity;
import com.elvibex.widget.imagecropper.CropImage;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.tabs.TabLayout;
import com.prilaria.viewer.doc.pdf.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PdfReaderTest {
    static File pdf(String name, int pages, String password) throws Exception {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) doc.addPage(new PDPage());
            // A non-null password becomes the user password, so opening the file needs it; the
            // owner password is fixed.
            if (password != null) doc.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            doc.save(out);
            // The bytes go to storage through put(), which gives back the File.
            return AppRun.put(name, out.toByteArray());
        }
    }

    /** Opens the file as a user does: taps its row in the PDF file list. */
    static PdfReaderActivity openFromList(File f) {
        AppRun.grantStorage();
        Activity list = AppRun.start(new Intent(AppRun.app(), FileListActivity.class).putExtra("FragmentCategory", "PDF"));
        RecyclerView rows = list.findViewById(R.id.recycleView);
        // Up to 100 settles of 100, checking each attached row for the name; if it never appears,
        // the loop ends in an AssertionError.
        for (int i = 0; i < 100; i++) {
            AppRun.settle(100);
            for (int r = 0; r < rows.getChildCount(); r++) {
                if (AppRun.texts(rows.getChildAt(r)).contains(f.getName())) {
                    rows.getChildAt(r).performClick();
                    return (PdfReaderActivity) AppRun.next();
                }
            }
        }
        throw new AssertionError(f.getName() + " not listed");
    }

    /** The page label once the viewer has loaded (it loads and renders on its own threads). */
    static String pages(Activity a) {
        TextView tv = a.findViewById(R.id.tv_page_number);
        // Waits up to 100 settles for the label to turn visible, then settles once more; if it
        // never turns visible, the current text is returned.
        for (int i = 0; i < 100 && tv.getVisibility() != View.VISIBLE; i++) AppRun.settle(100);
        AppRun.settle(200);
        return tv.getText().toString();
    }

    static void fab(Activity a, int item) {
        // The fab opens the menu, then the given item is clicked.
        a.findViewById(R.id.fab).performClick();
        a.findViewById(item).performClick();
        AppRun.settle(300);
    }

    static void answer(String text) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must be up; the text goes into edt_input and the positive button submits it.
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.edt_input)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
    }

    @Test
    public void showsPagesAndReopensAtLastPage() throws Exception {
        File f = pdf("a.pdf", 3, null);
        PdfReaderActivity a = openFromList(f);
        assertEquals("1 / 3", pages(a));
        ((PDFView) a.findViewById(R.id.pdfView)).jumpTo(1);
        AppRun.settle(300);
        assertEquals("2 / 3", pages(a));
        a.finish();
        // Reopening after finish shows the page that was left open.
        assertEquals("2 / 3", pages(openFromList(f)));
    }

    @Test
    public void opensFromAnotherApp() throws Exception {
        File f = pdf("b.pdf", 2, null);
        AppRun.grantStorage();
        // Sent explicitly to SplashActivity with a file URI, as another app's view intent would
        // be.
        Activity a = AppRun.run(new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)).setClass(AppRun.app(), SplashActivity.class), 1000);
        assertEquals(PdfReaderActivity.class, a.getClass());
        assertEquals("1 / 2", pages(a));
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("b.pdf"));
        // no list item behind it: no favourite entry; share offers the file by its path
        fab(a, R.id.fab_share);
        assertTrue(a.findViewById(R.id.layout_fab_favourite).getVisibility() != View.VISIBLE);
        Intent send = shadowOf(AppRun.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a FileProvider URI for the file, not the file URI it was opened
        // with.
        assertEquals(FileProvider.getUriForFile(a, "com.prilaria.viewer.doc.pdf.provider", f),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void asksPasswordAgainUntilRight() throws Exception {
        PdfReaderActivity a = openFromList(pdf("locked.pdf", 2, "secret"));
        // Waits for the password prompt; a wrong answer brings it back, and the right one loads
        // both pages.
        AppRun.settle(1000);
        answer("wrong");
        AppRun.settle(1000);
        answer("secret");
        assertEquals("1 / 2", pages(a));
    }

    @Test
    public void goesToTypedPage() throws Exception {
        PdfReaderActivity a = openFromList(pdf("c.pdf", 4, null));
        assertEquals("1 / 4", pages(a));
        fab(a, R.id.fab_gotopage);
        // The typed page number is one-based.
        answer("3");
        assertEquals("3 / 4", pages(a));
    }

    @Test
    public void sharesThroughChooser() throws Exception {
        PdfReaderActivity a = openFromList(pdf("d.pdf", 1, null));
        pages(a);
        fab(a, R.id.fab_share);
        Intent chooser = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the URI the reader got as its fileUri extra.
        assertEquals(a.getIntent().getParcelableExtra("fileUri"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void snapScreenOpensImageEditor() throws Exception {
        File snap = new File(Constants.Companion.getSNAP_SCREEN_FILE_PATH());
        // Deleted first so the decode below reads the snapshot this test makes.
        snap.delete();
        PdfReaderActivity a = openFromList(pdf("e.pdf", 1, null));
        pages(a);
        fab(a, R.id.fab_snapscreen);
        AppRun.settle(500);
        // The snapshot is as wide as the reader's window.
        assertEquals(a.getWindow().getDecorView().getWidth(), BitmapFactory.decodeFile(snap.getPath()).getWidth());
        Intent editor = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(CropAndDrawImageActivity.class.getName(), editor.getComponent().getClassName());
        Uri source = editor.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE).getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        // The crop source points at the snapshot file.
        assertTrue(source.toString(), source.getPath().endsWith(snap.getName()));
    }

    @Test
    public void favouriteTogglesAndIsListed() throws Exception {
        PdfReaderActivity a = openFromList(pdf("f.pdf", 1, null));
        pages(a);
        ImageView icon = a.findViewById(R.id.fab_favourite);
        fab(a, R.id.fab_favourite);
        // The icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.ic_favourite_active, shadowOf(icon.getDrawable()).getCreatedFromResId());
        a.finish();
        // On a fresh home screen, the favourites tab at index 1 lists f.pdf.
        Activity home = AppRun.run(AppRun.launcherIntent(), 2000);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        AppRun.settle(1000);
        assertTrue(AppRun.texts(home.getWindow().getDecorView()).contains("f.pdf"));
        // Opening it again from the list and toggling clears the favourite.
        fab(a = openFromList(new File(AppRun.storage(), "f.pdf")), R.id.fab_favourite);
        assertEquals(R.drawable.ic_favourite_inactive,
                shadowOf(((ImageView) a.findViewById(R.id.fab_favourite)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unreadablePdfShowsErrorToast() throws Exception {
        AppRun.put("bad.pdf", "not a pdf".getBytes());
        openFromList(new File(AppRun.storage(), "bad.pdf"));
        AppRun.settle(1000);
        // Text that is not a PDF gives this toast rather than a page label.
        assertEquals("Error to load file!", ShadowToast.getTextOfLatestToast());
    }
}
