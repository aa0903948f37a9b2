// Stand-in for the Google Mobile Ads AdMob banner view (SDK not served).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing loads. */
    public void loadAd(AdRequest request) {
        reportNoFill();
    }
}
