// Stand-in for the Google Mobile Ads InitializationStatus (SDK not served).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
