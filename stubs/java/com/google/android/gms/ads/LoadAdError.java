// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which can't be had here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Why an ad failed to load. */
public class LoadAdError {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    /** Which listener to tell, read when the answer is delivered. */
    interface ListenerSource {
        AdListener get();
    }

    /**
     * Every load ends here: no ad is available, reported on the main thread to the listener set
     * at that moment; then {@code done} runs (it may be null).
     */
    static void postNoFill(ListenerSource source, Runnable done) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (done != null) done.run();
            AdListener listener = source.get();
            if (listener != null) {
                // Always no fill; the real service also reports network and request errors.
                listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
                        "No ad available: this build has no ads service.", DOMAIN));
            }
        });
    }
}
