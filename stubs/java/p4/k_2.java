// Stand-in for the Google Mobile Ads LoadAdError (SDK not served; minified name).
package p4;

public class k_2 extends a_2 {

    public k_2(String message) {
        super(message);
    }
}
