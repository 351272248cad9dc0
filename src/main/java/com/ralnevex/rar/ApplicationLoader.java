package com.ralnevex.rar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

public class ApplicationLoader {

    /** The native library behind RarJni's native methods. */
    public static final String NATIVE_LIBRARY = "rarjni";

    /** The application context, for StringUtils.st and the wake lock. Set by init. */
    @SuppressLint("StaticFieldLeak")
    public static volatile Context applicationContext;

    /**
     * Reading this field through getInstance initializes the class, so the static block has tried
     * to load the library first.
     */
    private static final ApplicationLoader instance = new ApplicationLoader();

    static {
        // Loaded before the first RarJni call. Without it the app still runs: RarJni's natives
        // throw UnsatisfiedLinkError, and PathF falls back to its own extension list.
        try {
            System.loadLibrary(NATIVE_LIBRARY);
        } catch (UnsatisfiedLinkError e) {
            Log.e("ApplicationLoader", "cannot load " + NATIVE_LIBRARY, e);
        }
    }

    public static ApplicationLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Stores the application context, not the caller's, so an activity passed in is not kept
        // alive.
        applicationContext = context.getApplicationContext();
    }
}
