// Stand-in for the Google Mobile Ads SDK entry point (SDK not served): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** initialize(context, listener): nothing to set up, and nothing is reported. */
    public static void a(Context context, v4.c_2 listener) {
    }
}
