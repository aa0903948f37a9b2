// Stand-in for the Google Mobile Ads AdError (SDK not served; minified name).
package p4;

public class a_2 {

    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    /** getMessage() */
    public String c() {
        return message;
    }
}
