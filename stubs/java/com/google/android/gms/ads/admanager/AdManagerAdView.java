// Stand-in for the Google Mobile Ads Ad Manager banner view (SDK not served).
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.BaseAdView;

public class AdManagerAdView extends BaseAdView {

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing loads. */
    public void loadAd(AdManagerAdRequest request) {
        reportNoFill();
    }
}
