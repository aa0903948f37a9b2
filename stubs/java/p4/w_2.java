// Stand-in for the Google Mobile Ads VideoOptions (SDK not served; minified name).
package p4;

public class w_2 {

    /** VideoOptions.Builder */
    public static class a_2 {

        /** setStartMuted(muted) */
        public a_2 b(boolean startMuted) {
            return this;
        }

        /** build() */
        public w_2 a() {
            return new w_2();
        }
    }
}
