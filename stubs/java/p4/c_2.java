// Stand-in for the Google Mobile Ads AdListener (SDK not served; minified name).
package p4;

public abstract class c_2 {

    /** onAdFailedToLoad(error) */
    public void g(k_2 error) {
    }

    /** onAdLoaded() */
    public void o() {
    }
}
