// Stand-in for the Google Mobile Ads AdSize (SDK not served; minified name).
package p4;

public final class g_2 {

    /** BANNER (320x50) */
    public static final g_2 i = new g_2();
    /** LARGE_BANNER (320x100) */
    public static final g_2 k = new g_2();
}
