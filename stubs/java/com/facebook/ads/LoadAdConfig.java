// Stand-in for the Facebook Audience Network load-config builders (SDK not served): keeps the listener; nothing loads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdConfig<L extends AdListener> {

    private L listener;

    public LoadAdConfig<L> withAdListener(L adListener) {
        listener = adListener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }

    /** The load of the given ad reports "no fill" later on the main looper. */
    void reportNoFill(Ad ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(ad, new AdError("No fill"));
        });
    }
}
