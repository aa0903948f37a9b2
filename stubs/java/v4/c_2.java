// Stand-in for the Google Mobile Ads OnInitializationCompleteListener (SDK not served; minified name).
package v4;

public interface c_2 {

    /** onInitializationComplete(status) */
    void a(b_2 status);
}
