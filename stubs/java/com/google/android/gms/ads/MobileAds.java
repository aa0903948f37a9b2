// Stand-in for the Google Mobile Ads SDK entry point (SDK not served): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Nothing to set up, and nothing is reported. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
