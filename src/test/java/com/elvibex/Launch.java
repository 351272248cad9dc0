package com.elvibex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The start command (not part of the test suite): starts the app in Robolectric as a phone would.
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch.dir=DIR [-Dlaunch.file=NAME] [-Dlaunch.png=FILE]
 * Copies DIR's files into external storage, grants storage access, sends the launcher intent (or, with
 * launch.file, the ACTION_VIEW intent another app would send for that copied file), follows the
 * activities the app starts, then prints the screen reached with its texts and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        String dir = System.getProperty("launch.dir");
        String file = System.getProperty("launch.file");
        File storage = AppRun.storage();
        // With no launch.dir nothing is copied. listFiles also gives null when the path is not a
        // directory, and the check below covers that too.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                // Subdirectories are skipped. Files.copy throws if storage already holds a file of
                // that name.
                if (f.isFile()) Files.copy(f.toPath(), new File(storage, f.getName()).toPath());
            }
        }
        AppRun.grantStorage();
        Intent intent = AppRun.launcherIntent();
        if (file != null && !file.isEmpty()) {
            // Only the last name segment of launch.file is kept, so the file must be one of DIR's
            // copies.
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(storage, new File(file).getName())));
        }
        Activity screen = AppRun.run(intent, 3000);
        System.out.println("Activity: " + screen.getClass().getName());
        for (String t : AppRun.texts(screen.getWindow().getDecorView())) System.out.println("  " + t);
        // Made absolute so the printed path can be opened from anywhere.
        File png = new File(System.getProperty("launch.png", "target/screen.png")).getAbsoluteFile();
        AppRun.savePng(screen, png);
        System.out.println("Screen: " + png);
    }
}
