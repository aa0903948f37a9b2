// Stand-in for the Google Mobile Ads AdManagerAdRequest (SDK not served; minified name).
package q4;

public class a_2 extends p4.f_2 {

    /** AdManagerAdRequest.Builder */
    public static class a_3 {

        /** build() */
        public q4.a_2 c() {
            return new q4.a_2();
        }
    }
}
