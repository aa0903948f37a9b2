package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.MyAppControl;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;

import java.util.ArrayList;

import ads.ActivityResultHelper;
import ads.CustomAppItem;

/**
 * Helpers of the ad flow: the custom-app list, the dialogs, the per-activity hooks, and the promo
 * ("Qureka") gates, images and links. Every member is static.
 */
public class AdHelper {

    /**
     * The custom apps fetched from the custom server; every custom ad shows one of them.
     */
    public static ArrayList<CustomAppItem> customAds = new ArrayList<>();
    public static boolean customAdsReady = false;
    public static boolean customAdsFailed = false;
    public static ActivityResultHelper activityResultHelper;

    private static Dialog loadingDialog;

    public interface DialogInit {
        void init(Dialog dialog);
    }

    /**
     * Shows a dialog with the given layout, set up by init. Does nothing without a live activity.
     */
    public static void showDialog(Activity activity, int layoutRes, DialogInit init) {
        if (activity == null || activity.isFinishing()) return;
        try {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(layoutRes);
            init.init(dialog);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The config server is unreachable: the ad chains run from the config an earlier launch stored.
     */
    public static void showFallbackAds() {
        AdController.refreshPlatforms(null);
    }

    public static void handleActivityResumed(Activity activity) {
        // Nothing to restore: the loading dialog is dropped when its activity pauses.
    }

    public static void handleActivityPaused(Activity activity) {
        if (loadingDialog != null && loadingDialog.getOwnerActivity() == activity) dismissLoadingDialog();
    }

    /**
     * The "loading ad" dialog shown before an interstitial.
     */
    public static void showLoadingDialog(Activity activity) {
        dismissLoadingDialog();
        if (activity == null || activity.isFinishing()) return;
        loadingDialog = ProgressDialog.show(activity, null, "Loading Ad...");
    }

    /**
     * Safe to call with no dialog showing.
     */
    public static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog = null;
    }

    public static void beginCustomNative(Activity activity) {
        // The custom native is built from the list at hand; nothing to prepare.
    }

    public static void endCustomNative() {
    }

    /**
     * The network gate.
     */
    public static boolean isNetworkAvailable(Context context) {
        return MyAppControl.isNetworkConnected();
    }

    /**
     * The promo gate: promos and the banners in their place need the network.
     */
    public static boolean isQurekaEnabled(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The promo image (iv_qureka); the config names no image, so it is the bundled one.
     */
    public static void loadQurekaImage(Activity activity, ImageView imageView) {
        imageView.setImageResource(R.drawable.li_ads_promo);
    }

    /**
     * The header promo image (top_qureka).
     */
    public static void loadTopQureka(Activity activity, ImageView imageView) {
        imageView.setImageResource(R.drawable.li_ads_promo);
    }

    public static void openQureka(Activity activity) {
        openLink(activity, AppConfig.getString("Qurekamgl_1"));
    }

    public static void openTopQureka(Activity activity) {
        openLink(activity, AppConfig.getString("QurekaPredchap_2"));
    }

    private static void openLink(Activity activity, String link) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
