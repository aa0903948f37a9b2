// Stand-in for the Google Mobile Ads NativeAdOptions (SDK not served; minified name).
package e5;

public class a_2 {

    /** NativeAdOptions.Builder */
    public static class a_3 {

        /** setVideoOptions(options) */
        public a_3 h(p4.w_2 videoOptions) {
            return this;
        }

        /** build() */
        public a_2 a() {
            return new a_2();
        }
    }
}
