// Stand-in for axet's Android library (com.github.axet:android-library), which can't be had here.
package com.github.axet.androidlibrary.net;

import android.content.Context;

/** The library's HTTP client; only its security-provider loader is used, and it is plain here. */
public class HttpClient {

    /** Would install the SpongyCastle security provider; plain here. */
    public static class SpongyLoader {
        public SpongyLoader(Context context, boolean next) {}
    }
}
