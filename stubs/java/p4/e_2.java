// Stand-in for the Google Mobile Ads AdLoader (SDK not served; minified name): no native ever loads.
package p4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class e_2 {

    private final c_2 listener;

    private e_2(c_2 listener) {
        this.listener = listener;
    }

    /** loadAd(AdManagerAdRequest) */
    public void b(q4.a_2 request) {
        a(request);
    }

    /** loadAd(AdRequest): reports "no fill" later on the main looper. */
    public void a(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.g(new k_2("No fill"));
        });
    }

    /** AdLoader.Builder */
    public static class a_2 {

        private c_2 listener;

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
        public a_2 e(c_2 adListener) {
            listener = adListener;
            return this;
        }

        /** build() */
        public e_2 a() {
            return new e_2(listener);
        }
    }
}
