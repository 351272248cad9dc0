package com.elvibex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.apache.commons.io.FileUtils;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The host's part for tests and the start command: storage, permission, intents, started activities. */
public final class AppRun {
    private AppRun() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Application seen;
    private static File sdcard;

    /**
     * The device's external storage, mounted as a phone reports it. A phone keeps one storage folder,
     * while Robolectric gives each test its own; the app and FileProvider keep the first one in statics,
     * so every test gets the same folder, emptied, and those caches forgotten.
     */
    public static File storage() {
        // Robolectric builds a new Application for each test, so a changed instance marks a new
        // test.
        if (seen != app()) {
            seen = app();
            try {
                // Created once per JVM and then reused, so the path that the app statics cached
                // stays valid.
                if (sdcard == null) sdcard = Files.createTempDirectory("sdcard").toFile();
                FileUtils.cleanDirectory(sdcard);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
            App.Companion.setStoragePaths(null);
            // Reads FileProvider's private field by name; if that field is renamed, this throws.
            ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        }
        // Set on every call, not only for a new test, so storage that a test unmounted is mounted
        // again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Environment.getExternalStorageDirectory();
    }

    public static File put(String relPath, byte[] data) throws IOException {
        File f = new File(storage(), relPath);
        // The mkdirs result is ignored; a missing folder surfaces as an IOException from the
        // write.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }

    /** The user taps Allow on the storage permission prompt. */
    public static void grantStorage() {
        // Sets up the storage folder before any permission check can read it.
        storage();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Runs the main looper for about ms milliseconds of real time, letting worker threads post back. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // idle runs only tasks due now; the sleep gives worker threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        // A final idle runs tasks posted during the last sleep. The loop body runs at least once,
        // even when ms is 0.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the intent resolves to, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        storage();
        ComponentName c = intent.getComponent();
        if (c == null) {
            // An intent with no component is resolved through the package manager, which
            // Robolectric fills from the manifest.
            ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
            if (ri == null) throw new IllegalStateException("no activity for " + intent);
            c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            // setup drives the activity through create, start, postCreate, resume and visible.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app started (null if none), started in turn. */
    public static Activity next() {
        Intent i = shadowOf(app()).getNextStartedActivity();
        if (i == null) return null;
        // A chooser is a system dialog, not an app activity, so following stops there. The intent
        // is still consumed from the queue.
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) return null;
        return start(i);
    }

    /** Starts the intent and follows each activity the app starts, until none is started for idleMs. */
    public static Activity run(Intent intent, long idleMs) {
        Activity current = start(intent);
        while (true) {
            settle(idleMs);
            Activity n = next();
            // Returns the last activity started; earlier ones are not finished. The loop never
            // ends if each activity starts another.
            if (n == null) return current;
            current = n;
        }
    }

    /** The texts of the shown TextViews (buttons included) under view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity a, File png) throws IOException {
        View root = a.getWindow().getDecorView();
        // Each side is at least 1 because createBitmap throws for a 0 size, as with a view not
        // laid out yet.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
