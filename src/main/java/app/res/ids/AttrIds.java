/*
 * Holds attribute resource ids as int constants so other code can refer to them by name.
 */
package app.res.ids;

// Attribute resource IDs
public final class AttrIds {
    /**
     * Left blank here and assigned in the static block, so unlike the fields with initializers it
     * is not a constant expression. Code reads it at run time and cannot use it as a switch case
     * label.
     */
    public static final int alpha;
    public static final int font = 2130969106;
    public static final int fontProviderAuthority = 2130969108;
    public static final int fontProviderCerts = 2130969109;
    public static final int fontProviderFetchStrategy = 2130969110;
    public static final int fontProviderFetchTimeout = 2130969111;
    public static final int fontProviderPackage = 2130969112;
    public static final int fontProviderQuery = 2130969113;
    public static final int fontProviderSystemFontFamily = 2130969114;
    public static final int fontStyle = 2130969115;
    public static final int fontVariationSettings = 2130969116;
    public static final int fontWeight = 2130969117;
    public static final int lStar;
    public static final int nestedScrollViewStyle;
    public static final int queryPatterns = 2130969571;
    public static final int shortcutMatchRequired = 2130969651;
    public static final int ttcIndex = 2130969905;

    static {
        alpha = 2130968624;
        lStar = 2130969213;
        nestedScrollViewStyle = 2130969508;
    }
}
