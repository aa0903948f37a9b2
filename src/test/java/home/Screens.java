package home;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import support.Host;

/** What the home tests share: the app's start-up, taps that pass the interstitial, what a screen shows. */
final class Screens {
    /**
     * Waits until the Application has stored the served config (its last key) and the custom-app
     * list, as a device has them from an earlier launch. Frames come as the clock moves on.
     */
    static void appReady() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        Host.setUpProviders();
        Host.idleUntil(() -> AppConfig.getNativeFlag() != null && AdHelper.customAds.size() > 0);
    }

    /** Waits until the custom interstitial can show and the next showInterstitial call shows it. */
    static void interstitialDue() throws InterruptedException {
        Host.idleUntil(() -> ReflectionHelpers.getStaticField(AdController.class, "customInterstitialEnabled"));
        AdController.interstitialCounter = 0;
    }

    /**
     * Taps the view; if the custom interstitial comes up, nothing may have started before its
     * close button is tapped. Returns the screen started then.
     */
    static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(R.id.imgClose) != null) {
            assertNull("started before the interstitial closed", shadowOf(a).peekNextStartedActivity());
            d.findViewById(R.id.imgClose).performClick();
        }
        return shadowOf(a).getNextStartedActivity();
    }

    static void offline() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(null);
        cm.clearAllNetworks();
    }

    /** The colour in the middle of the image the view shows (the stand-in's images are one colour). */
    static int colour(ImageView v) {
        if (!(v.getDrawable() instanceof BitmapDrawable)) return -1;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF;
    }

    /** The shown TextView under v with this text, or null. */
    static TextView text(View v, String s) {
        if (v instanceof TextView && v.isShown() && s.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    private Screens() {}
}
