// Stand-in for the Google Mobile Ads AppOpenAd (SDK not served; minified name): no ad ever loads, so no instance exists.
package r4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class a_2 {

    /** load(context, adUnitId, request, callback): reports "no fill" later on the main looper. */
    public static void c(Context context, String adUnitId, com.google.android.gms.ads.AdRequest request, a_3 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new com.google.android.gms.ads.LoadAdError("No fill")));
    }

    /** setFullScreenContentCallback(callback) */
    public abstract void d(p4.j_2 callback);

    /** show(activity) */
    public abstract void e(Activity activity);

    /** AppOpenAdLoadCallback */
    public abstract static class a_3 {

        /** onAdFailedToLoad(error) */
        public void a(com.google.android.gms.ads.LoadAdError error) {
        }

        /** onAdLoaded(ad) */
        public void b(a_2 ad) {
        }
    }
}
