// Stand-in for axet's Android library (com.github.axet:android-library), which can't be had here.
package com.github.axet.androidlibrary.app;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

/** The library's base Application. */
public class MainApplication extends Application {

    /**
     * The dark theme when the default preferences hold darkValue under key, else the light one.
     */
    public static int getTheme(Context context, String key, int light, int dark, String darkValue) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        return darkValue.equals(value) ? dark : light;
    }
}
