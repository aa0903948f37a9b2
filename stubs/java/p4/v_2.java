// Stand-in for the Google Mobile Ads VideoController (SDK not served; minified name).
package p4;

public abstract class v_2 {

    /** setVideoLifecycleCallbacks(callbacks) */
    public abstract void a(a_2 callbacks);

    /** VideoLifecycleCallbacks */
    public abstract static class a_2 {

        /** onVideoEnd() */
        public void a() {
        }
    }
}
