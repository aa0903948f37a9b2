// Stand-in for the Google Mobile Ads FullScreenContentCallback (SDK not served; minified name).
package p4;

public abstract class j_2 {

    /** onAdDismissedFullScreenContent() */
    public void b() {
    }

    /** onAdFailedToShowFullScreenContent(error) */
    public void c(com.google.android.gms.ads.AdError error) {
    }

    /** onAdShowedFullScreenContent() */
    public void e() {
    }
}
