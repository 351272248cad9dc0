// Stand-in for the FBReader engine's application class (org.geometerplus.zlibrary), which can't be had here.
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

/** The FBReader engine's Application, which App attaches and creates by hand; plain here. */
public class ZLAndroidApplication extends Application {
}
