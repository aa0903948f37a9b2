// Stand-in for the Facebook Audience Network AdSize (SDK not served).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
