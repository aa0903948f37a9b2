// Stand-in for the Google Mobile Ads AdRequest (SDK not served; minified name).
package p4;

public class f_2 {

    /** AdRequest.Builder */
    public static class a_2 {

        /** build() */
        public f_2 c() {
            return new f_2();
        }
    }
}
