// Stand-in for the Google Mobile Ads AdLoader (SDK not served; minified name): no native ever loads.
package p4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class e_2 {

    private final com.google.android.gms.ads.AdListener listener;

    private e_2(com.google.android.gms.ads.AdListener listener) {
        this.listener = listener;
    }

    /** loadAd(AdManagerAdRequest) */
    public void b(com.google.android.gms.ads.admanager.AdManagerAdRequest request) {
        a(request);
    }

    /** loadAd(AdRequest): reports "no fill" later on the main looper. */
    public void a(com.google.android.gms.ads.AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailedToLoad(new com.google.android.gms.ads.LoadAdError("No fill"));
        });
    }

    /** AdLoader.Builder */
    public static class a_2 {

        private com.google.android.gms.ads.AdListener listener;

        public a_2(Context context, String adUnitId) {
        }

        /** forNativeAd(listener) */
        public a_2 c(com.google.android.gms.ads.nativead.a_2.c_2 loadedListener) {
            return this;
        }

        /** withNativeAdOptions(options) */
        public a_2 f(e5.a_2 options) {
            return this;
        }

        /** withAdListener(listener) */
        public a_2 e(com.google.android.gms.ads.AdListener adListener) {
            listener = adListener;
            return this;
        }

        /** build() */
        public e_2 a() {
            return new e_2(listener);
        }
    }
}
