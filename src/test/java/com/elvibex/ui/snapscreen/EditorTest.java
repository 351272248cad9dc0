/*
 * Robolectric tests that drive the screenshots tab, the snap screen and the crop-and-draw editor
 * end to end on real PNG files. Each test writes fresh pictures with shots, launches home, opens a
 * row with open and the editor with edit. Then pen, stroke, cropLeftHalf and drag feed touch
 * events, and assertions read pixels back from views, exported drawings, shared URIs or saved
 * files. click and ok settle the looper after clicking, and waitFor polls for results that appear
 * only after several settles. Order matters: shared() and ok() read the latest chooser or dialog
 * that the previous click left.
 */
package com.elvibex.ui.snapscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.viewpager2.widget.ViewPager2;

import com.elvibex.AppRun;
import com.elvibex.model.Constants;
import com.elvibex.ui.home.HomeActivityV2;
import com.elvibex.widget.colorpicker.ColorPickerDialog;
import com.elvibex.widget.drawingview.DrawingView;
import com.elvibex.widget.imagecropper.CropImageView;
import com.prilaria.viewer.doc.pdf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Screenshots tab -> SnapScreenActivity -> image editor, on 100x100 pictures: left half white, right half black. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Strokes drawn without the colour picker are expected in exactly this opaque colour.
     */
    static final int PEN = 0xFFF44336; // R.color.color_pen_default

    /**
     * Needs at least one name, since names[0] is returned; an empty call throws
     * ArrayIndexOutOfBoundsException. Every name gets the same picture.
     */
    static File shots(String... names) throws Exception {
        AppRun.storage();
        File dir = Constants.Companion.getSCREENSHOT_FOLDER_PATH();
        File[] old = dir.listFiles();
        // Removes leftovers so the tab lists only this test's files; listFiles gives null when the
        // folder does not exist yet.
        if (old != null) for (File f : old) f.delete();
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        // Columns 0..49 stay white and 50..99 turn black, so column 50 is the edge that the crop
        // tests cut at.
        for (int x = 50; x < 100; x++) for (int y = 0; y < 100; y++) b.setPixel(x, y, Color.BLACK);
        for (String n : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, n))) {
                // PNG is lossless, so reading the file back gives exact Color.WHITE and
                // Color.BLACK pixels for the assertions.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return new File(dir, names[0]);
    }

    /**
     * Storage is granted before launch; page index 2 of the pager is the screenshots tab, switched
     * without smooth scrolling.
     */
    static HomeActivityV2 home() {
        AppRun.grantStorage();
        HomeActivityV2 home = (HomeActivityV2) AppRun.run(AppRun.launcherIntent(), 1000);
        ((ViewPager2) home.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        AppRun.settle(200);
        return home;
    }

    static List<String> tab(Activity home) {
        return AppRun.texts(list(home.getWindow().getDecorView()));
    }

    /**
     * Depth-first search for the first shown view with id recycleView; the isShown check skips
     * lists with that id on pages that are not visible. Gives null when none is found, and callers
     * then fail with a NullPointerException.
     */
    static ViewGroup list(View v) {
        if (v.getId() == R.id.recycleView && v.isShown()) return (ViewGroup) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ViewGroup r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    static SnapScreenActivity open(Activity home, String name) {
        ViewGroup rv = list(home.getWindow().getDecorView());
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Clicks every row whose texts contain the exact name, not only the first.
            if (AppRun.texts(rv.getChildAt(i)).contains(name)) rv.getChildAt(i).performClick();
        }
        AppRun.settle(100);
        return (SnapScreenActivity) AppRun.next();
    }

    static CropAndDrawImageActivity edit(Activity snap) {
        snap.findViewById(R.id.tv_edit).performClick();
        CropAndDrawImageActivity ed = (CropAndDrawImageActivity) AppRun.next();
        CropImageView crop = ed.findViewById(R.id.cropImageView);
        // Waits until the cropper holds the image, so callers can read crop points and the image
        // matrix right away.
        waitFor(() -> crop.getImageUri() != null);
        return ed;
    }

    static void waitFor(BooleanSupplier done) {
        // At most 250 rounds of 20 ms, about 5 seconds, before the assertion fails the test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) AppRun.settle(20);
        assertTrue(done.getAsBoolean());
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten evenly spaced moves; for x0=1 and x1=101, move 5 lands at 1 + 100*5/10 = 51. Event
        // times run from t to t+11.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Pen mode at the largest size; the drawing view shows the cropped picture. */
    static DrawingView pen(CropAndDrawImageActivity ed) {
        DrawingView draw = ed.findViewById(R.id.drawing_view);
        click(ed, R.id.imv_function_pen);
        // Waits until the drawing view is shown and can export, before the size bar is set to 100.
        waitFor(() -> draw.isShown() && draw.exportDrawing() != null);
        ((SeekBar) ed.findViewById(R.id.size_seek_bar)).setProgress(100);
        return draw;
    }

    /** A horizontal stroke across the middle of the drawing view. */
    static void stroke(DrawingView d) {
        // The export is 90x90, so the middle row is 45; that is why the tests read pixel (20, 45)
        // to find the stroke.
        drag(d, 1, d.getHeight() / 2f, d.getWidth() - 1, d.getHeight() / 2f);
    }

    /** Drags the crop window's right edge to the image's middle column (crop 5..50: white). */
    static void cropLeftHalf(CropImageView crop) {
        // The crop points are in image coordinates, and mapPoints turns them into view coordinates
        // in place, so p[2] becomes the right edge's x on screen. Example: the window starts at
        // 5..95 (90 wide); dragging the right edge to image column 50 leaves 5..50, 45 wide.
        float[] p = crop.getCropPoints();
        crop.getImageMatrix().mapPoints(p);
        float[] mid = { 50, 50 };
        crop.getImageMatrix().mapPoints(mid);
        drag(crop, p[2], mid[1], mid[0], mid[1]);
    }

    static Bitmap shown(CropImageView crop) {
        // Throws ClassCastException if the cropper shows anything other than a BitmapDrawable.
        return ((BitmapDrawable) crop.getDrawable()).getBitmap();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRun.settle(50);
    }

    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(50);
    }

    static Uri shared() {
        // Takes the started activity off the queue, so a second share in the same test reads the
        // next chooser.
        Intent chooser = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Backs out of the snap screen to home, which gets its result as Android hands it. */
    static void back(HomeActivityV2 home, Activity snap) {
        // Skips the back press when the snap screen is already finishing, for example after a
        // delete.
        if (!snap.isFinishing()) snap.onBackPressed();
        // Hands the snap screen's result code and intent to home as though home had received them
        // from the system.
        shadowOf(home).receiveResult(snap.getIntent(), shadowOf(snap).getResultCode(), shadowOf(snap).getResultIntent());
        AppRun.settle(100);
    }

    @Test
    public void tabListsShotAndSnapScreenShowsSharesDeletes() throws Exception {
        File a = shots("a.png", "b.png");
        HomeActivityV2 home = home();
        assertTrue(tab(home).containsAll(List.of("a.png", "b.png")));
        ImageView thumb = list(home.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.imvAvatar);
        // Width above 48 with white at x=2 and black at x=93 means the two-coloured picture itself
        // was drawn.
        waitFor(() -> { // Glide's thumbnail of the picture, not the 48x48 placeholder
            Bitmap t = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
            return t.getWidth() > 48 && t.getPixel(2, 48) == Color.WHITE && t.getPixel(93, 48) == Color.BLACK;
        });
        SnapScreenActivity snap = open(home, "a.png");
        assertNotNull(((ImageView) snap.findViewById(R.id.imv_screen_shot)).getDrawable());
        click(snap, R.id.imv_share);
        // The snap screen shares the file in the screenshot folder itself.
        assertTrue(shared().getPath().endsWith("/Screenshots/a.png"));
        click(snap, R.id.imv_delete);
        ok();
        assertFalse(a.exists());
        back(home, snap);
        // After the delete and the trip back, the list holds exactly the remaining file.
        assertEquals(List.of("b.png"), tab(home));
    }

    @Test
    public void cropMovedWindowThenRestore() throws Exception {
        shots("a.png");
        CropAndDrawImageActivity ed = edit(open(home(), "a.png"));
        CropImageView crop = ed.findViewById(R.id.cropImageView);
        cropLeftHalf(crop);
        assertEquals(50, crop.getCropRect().right);
        // Image points 25 and 70 are both inside the window 5..50, so dragging from one to the
        // other moves the whole window 45 pixels right, to 50..95.
        float[] p = { 25, 50, 70, 50 };
        crop.getImageMatrix().mapPoints(p);
        drag(crop, p[0], p[1], p[2], p[3]); // moves the window right, to 50..95: black
        assertEquals(95, crop.getCropRect().right);
        click(ed, R.id.tv_crop);
        // The cropped picture is 45 wide (50..95) and 90 tall, so its corners (0,0) and (44,89)
        // both come from the black half.
        waitFor(() -> crop.getWholeImageRect().width() == 45);
        assertEquals(Color.BLACK, shown(crop).getPixel(0, 0));
        assertEquals(Color.BLACK, shown(crop).getPixel(44, 89));
        click(ed, R.id.tv_restore);
        // Restore brings back the full 100-pixel-wide picture.
        waitFor(() -> crop.getWholeImageRect().width() == 100);
    }

    @Test
    public void penColourSizeEraserUndoRedo() throws Exception {
        shots("a.png");
        CropAndDrawImageActivity ed = edit(open(home(), "a.png"));
        DrawingView draw = pen(ed);
        click(ed, R.id.imv_color_picker);
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hex_val)).setText("00FF00");
        dialog.findViewById(R.id.tv_ok).performClick();
        stroke(draw);
        Bitmap out = draw.exportDrawing(); // 90x90, the crop window's part
        assertEquals(Color.GREEN, out.getPixel(20, 45));
        // Row 49 is green but row 60 is not, which shows the line is several pixels thick at size
        // 100 and still shorter than 15.
        assertEquals(Color.GREEN, out.getPixel(20, 49)); // a thick line
        assertEquals(Color.WHITE, out.getPixel(20, 60));
        assertTrue(ed.findViewById(R.id.imv_undo).isEnabled());
        assertFalse(ed.findViewById(R.id.imv_redo).isEnabled());

        click(ed, R.id.imv_function_eraser);
        stroke(draw);
        // Erasing shows the picture again: export x=20 lies in the white half and x=70 (image x
        // 75) in the black half.
        assertEquals(Color.WHITE, draw.exportDrawing().getPixel(20, 45));
        assertEquals(Color.BLACK, draw.exportDrawing().getPixel(70, 45));
        // The first undo takes back the erase and the second takes back the pen stroke, so nothing
        // is left to undo.
        click(ed, R.id.imv_undo);
        assertEquals(Color.GREEN, draw.exportDrawing().getPixel(20, 45));
        click(ed, R.id.imv_undo);
        assertEquals(Color.WHITE, draw.exportDrawing().getPixel(20, 45));
        assertFalse(ed.findViewById(R.id.imv_undo).isEnabled());
        click(ed, R.id.imv_redo);
        assertEquals(Color.GREEN, draw.exportDrawing().getPixel(20, 45));
        // Redo stays enabled because the undone erase can still be redone.
        assertTrue(ed.findViewById(R.id.imv_redo).isEnabled());
    }

    @Test
    public void doneSavesEditUnderTypedNameOrOriginal() throws Exception {
        File a = shots("a.png");
        HomeActivityV2 home = home();
        SnapScreenActivity snap = open(home, "a.png");
        // Edits the same picture twice: once with a pen stroke saved as "drawn", once untouched
        // saved as "plain".
        for (String name : new String[] { "drawn", "plain" }) {
            CropAndDrawImageActivity ed = edit(snap);
            if (name.equals("drawn")) {
                stroke(pen(ed));
            }
            click(ed, R.id.tv_done);
            AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) input.findViewById(R.id.edt_input)).setText(name);
            ok();
            // Done asks for a name, then shows a second dialog; waiting for a new dialog makes the
            // next ok() press that one rather than the name dialog again.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != input);
            ok();
            assertTrue(ed.isFinishing());
        }
        File dir = Constants.Companion.getSCREENSHOT_FOLDER_PATH();
        Bitmap drawn = BitmapFactory.decodeFile(new File(dir, "drawn.png").getPath());
        // The saved edit is the 90-pixel crop window, with the stroke in the default pen colour.
        assertEquals(90, drawn.getWidth());
        assertEquals(PEN, drawn.getPixel(20, 45));
        assertEquals(Color.WHITE, drawn.getPixel(20, 60));
        // An unedited Done saves a byte-for-byte copy of the original file.
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(dir, "plain.png").toPath()));
        back(home, snap);
        assertTrue(tab(home).containsAll(List.of("a.png", "drawn.png", "plain.png")));
    }

    @Test
    public void editorSharesOriginalThenEditAndDeletes() throws Exception {
        File a = shots("a.png");
        CropAndDrawImageActivity ed = edit(open(home(), "a.png"));
        click(ed, R.id.imv_share);
        // Before any drawing, the editor shares the original file.
        assertTrue(shared().getPath().endsWith("/Screenshots/a.png"));
        stroke(pen(ed));
        click(ed, R.id.imv_share);
        Uri edited = shared();
        // After a stroke, share sends an edited image, read back through the content resolver.
        Bitmap sent = BitmapFactory.decodeStream(ed.getContentResolver().openInputStream(edited));
        assertEquals(PEN, sent.getPixel(20, 45));
        click(ed, R.id.imv_delete);
        ok();
        assertFalse(a.exists());
        assertTrue(ed.isFinishing());
    }

    @Test
    public void modeSwitchesCropPenCrop() throws Exception {
        shots("a.png");
        CropAndDrawImageActivity ed = edit(open(home(), "a.png"));
        CropImageView crop = ed.findViewById(R.id.cropImageView);
        cropLeftHalf(crop);
        DrawingView draw = pen(ed); // crops the window, then draws on the cropped part
        // Switching to pen applies the 5..50 crop first, so the drawing is 45 wide.
        assertEquals(45, draw.exportDrawing().getWidth());
        assertFalse(crop.isShown() || ed.findViewById(R.id.tv_crop).isShown());
        assertTrue(ed.findViewById(R.id.imv_undo).isShown() && ed.findViewById(R.id.imv_function_eraser).isShown());
        stroke(draw);
        click(ed, R.id.imv_function_crop); // back to the cropper, on the picture with the stroke
        // Going back to crop shows the 45-wide picture with the stroke drawn into it.
        waitFor(() -> crop.isShown() && crop.getWholeImageRect().width() == 45);
        assertEquals(PEN, shown(crop).getPixel(20, 45));
        assertFalse(draw.isShown() || ed.findViewById(R.id.imv_undo).isShown()
                || ed.findViewById(R.id.imv_function_eraser).isShown());
        assertTrue(ed.findViewById(R.id.tv_crop).isShown());
    }
}
