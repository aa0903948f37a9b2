// Stand-in for the Facebook Audience Network ad type (SDK not served).
package com.facebook.ads;

public interface Ad {
}
