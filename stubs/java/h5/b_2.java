// Stand-in for the Google Mobile Ads RewardedAd (SDK not served; minified name): no ad ever loads, so no instance exists.
package h5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class b_2 {

    /** load(context, adUnitId, request, callback): reports "no fill" later on the main looper. */
    public static void b(Context context, String adUnitId, com.google.android.gms.ads.AdRequest request, c_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new com.google.android.gms.ads.LoadAdError("No fill")));
    }

    /** setFullScreenContentCallback(callback) */
    public abstract void c(p4.j_2 callback);

    /** show(activity, listener) */
    public abstract void d(Activity activity, OnUserEarnedRewardListener listener);
}
