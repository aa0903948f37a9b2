// Stand-in for the Google Mobile Ads RewardedAdLoadCallback (SDK not served; minified name).
package h5;

public abstract class c_2 {

    /** onAdFailedToLoad(error) */
    public void a(com.google.android.gms.ads.LoadAdError error) {
    }

    /** onAdLoaded(ad) */
    public void b(b_2 ad) {
    }
}
