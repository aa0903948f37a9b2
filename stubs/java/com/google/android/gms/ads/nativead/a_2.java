// Stand-in for the Google Mobile Ads native ad (SDK not served; minified name): no ad ever loads, so no instance exists.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public abstract class a_2 {

    public abstract void destroy();

    /** getAdvertiser() */
    public abstract String b();

    /** getBody() */
    public abstract String c();

    /** getCallToAction() */
    public abstract String d();

    /** getHeadline() */
    public abstract String e();

    /** getIcon() */
    public abstract b_2 f();

    /** getMediaContent() */
    public abstract MediaContent g();

    /** getPrice() */
    public abstract String h();

    /** getStarRating() */
    public abstract Double j();

    /** getStore() */
    public abstract String k();

    /** NativeAd.Image */
    public abstract static class b_2 {

        /** getDrawable() */
        public abstract Drawable a();
    }

    /** OnNativeAdLoadedListener */
    public interface c_2 {

        void a(a_2 nativeAd);
    }
}
