// Stand-in for the Facebook Audience Network NativeAdListener (SDK not served).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
