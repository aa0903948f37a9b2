// Stand-in for the Google Mobile Ads InitializationStatus (SDK not served; minified name).
package v4;

public interface b_2 {
}
