// Stand-in for the Google Mobile Ads InterstitialAdLoadCallback (SDK not served; minified name).
package a5;

public abstract class b_2 {

    /** onAdFailedToLoad(error) */
    public void a(com.google.android.gms.ads.LoadAdError error) {
    }

    /** onAdLoaded(ad) */
    public void b(a_2 ad) {
    }
}
