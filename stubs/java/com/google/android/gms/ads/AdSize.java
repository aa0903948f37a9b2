// Stand-in for the Google Mobile Ads AdSize (SDK not served).
package com.google.android.gms.ads;

public final class AdSize {

    /** 320x50 */
    public static final AdSize BANNER = new AdSize();
    /** 320x100 */
    public static final AdSize LARGE_BANNER = new AdSize();
}
