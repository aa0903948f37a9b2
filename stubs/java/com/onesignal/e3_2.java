// Stand-in for the OneSignal push SDK (not served; minified name): setting up does nothing.
package com.onesignal;

import android.content.Context;

public class e3_2 {

    /** initWithContext(context) */
    public static void L0(Context context) {
    }

    /** setAppId(appId) */
    public static void B1(String appId) {
    }
}
