/*
 * Starts the app from the launcher and checks its scan of external storage. Three files in the
 * root and in a subfolder must give the category counts on home, and two scans started at once
 * over 200 files must still hold each file only once.
 */
package com.elvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvibex.ui.home.HomeActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherReachesHomeWithCategoryCounts() throws Exception {
        AppRun.put("a.pdf", "%PDF-1.4".getBytes());
        AppRun.put("docs/b.docx", "x".getBytes());
        AppRun.put("docs/c.txt", "x".getBytes());
        AppRun.grantStorage();
        Activity home = AppRun.run(AppRun.launcherIntent(), 2000);
        assertEquals(HomeActivityV2.class, home.getClass());
        List<String> texts = AppRun.texts(home.getWindow().getDecorView());
        // One file each of pdf, docx and txt: All files shows 3, each matching category shows 1,
        // and Excel, with none, shows 0.
        assertTrue(texts.toString(), texts.containsAll(List.of("All files (3)", "PDF (1)", "Word (1)", "Text (1)", "Excel (0)")));
    }

    @Test
    public void twoStorageScansAtOnceKeepEachFileOnce() throws Exception {
        for (int i = 0; i < 200; i++) AppRun.put("docs/" + i + ".txt", "x".getBytes());
        AppRun.grantStorage();
        // As a second splash launch does while the first one's scan is still running.
        App.Companion.loadAllFilesInBackground();
        App.Companion.loadAllFilesInBackground();
        AppRun.settle(1500);
        assertTrue(App.Companion.checkCacheDataFinished());
        // Both scans saw the same 200 files, and the cache must still hold 200 rather than both
        // scans' results added together.
        assertEquals(200, App.Companion.getAllDocFilesData().size());
        // Clears the static cache so later tests in this JVM start without these 200 files.
        App.Companion.clearFirstLoadedData();
    }
}
