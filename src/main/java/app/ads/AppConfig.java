/*
 * Stores the server's config values in SharedPreferences and reads them back for the ad and screen
 * code. Values go in through putString and putInt and come out through many getters, several of
 * which share one key, so rewriting that key changes what all of them return. init must run before
 * any other member, because every put and get goes through prefs. A key must be read with the type
 * it was written with: SharedPreferences throws a ClassCastException when, for example, a string
 * written under "AdCount" is read by getInt.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.MyAppControl;

/**
 * The remote config, stored in SharedPreferences so that a launch whose "checkupdate" is unchanged
 * reuses what an earlier launch stored. Every member is static. The getters carry the names their
 * callers use; each reads the stored key that fits it. With nothing stored, ints are 0 (ads off),
 * strings null, the platform sequences "" and the interstitial interval 1.
 */
public class AppConfig {

    /**
     * Null until init runs; any put or get before that throws a NullPointerException.
     */
    private static SharedPreferences prefs;

    /**
     * Opens the store; MyAppControl assigns its instance right before.
     */
    public static void init() {
        // Calling init again reopens the same "AppConfig" store; MODE_PRIVATE keeps the file to
        // this app.
        prefs = MyAppControl.getInstance().getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after a put already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        // Keys read through getInt, such as "IsAdShow", "AdCount" and "InterstitialSecond", must
        // be written here rather than through putString.
        prefs.edit().putInt(key, value).apply();
    }

    static String getString(String key) {
        // Package-private so that AdHelper, in this package, can read raw keys such as its promo
        // links.
        return prefs.getString(key, null);
    }

    static int getInt(String key) {
        // An absent key gives 0 rather than throwing.
        return prefs.getInt(key, 0);
    }

    // "IsAdShow": the ad switch, also read as the banner/native switch of the screens
    public static int getAdStatus() { return getInt("IsAdShow"); }
    public static int getBannerStatus() { return getInt("IsAdShow"); }
    public static int getAdMode() { return getInt("IsAdShow"); }
    public static int getAdType() { return getInt("IsAdShow"); }
    public static int isAdEnabled() { return getInt("IsAdShow"); }
    public static int isBannerEnabled() { return getInt("IsAdShow"); }
    public static int getNativeMode() { return getInt("IsAdShow"); }

    /**
     * A key of its own, so custom ads can be switched without touching "IsAdShow".
     */
    public static int getCustomAdStatus() { return getInt("IsCustomAdShow"); }

    // "AdCount": an interstitial every N-th call, so never below 1
    public static int getInterstitialInterval() { return Math.max(1, getInt("AdCount")); }

    /**
     * When unset this is 0, and so is the delay below. With "InterstitialSecond" = 3 the delay is
     * 3 * 1000L = 3000 ms; the multiply is done in long, so a large second count cannot overflow
     * int.
     */
    public static int getLoadingDialogStatus() { return getInt("InterstitialLoader"); }

    // "InterstitialSecond" is in seconds; the callers wait in milliseconds
    public static long getLoadingDialogDelay() { return getInt("InterstitialSecond") * 1000L; }

    // Promo image instead of the banner ("Regular_Qureka_Ad"), on editing screens ("Edit_screen_Qureka_Ad"),
    // in the header ("Header_Qureka_Ad") and the start screen's game row ("StartScreen_Qureka_Ad")
    public static int getQurekaMode() { return getInt("Regular_Qureka_Ad"); }
    public static int getQurekaType() { return getInt("Regular_Qureka_Ad"); }
    public static int isQurekaEnabled() { return getInt("Regular_Qureka_Ad"); }
    public static int getSideAdStatus() { return getInt("Regular_Qureka_Ad"); }
    public static int getBottomPromoStatus() { return getInt("Regular_Qureka_Ad"); }
    public static int getImageAdMode() { return getInt("Regular_Qureka_Ad"); }
    /**
     * The editing-screen promo key, kept apart from "Regular_Qureka_Ad", which the getters above
     * read.
     */
    public static int getQurekaIconStatus() { return getInt("Edit_screen_Qureka_Ad"); }
    public static int getPromoIconStatus() { return getInt("Edit_screen_Qureka_Ad"); }
    public static int getTopQurekaMode() { return getInt("Header_Qureka_Ad"); }
    public static int getTopMode() { return getInt("Header_Qureka_Ad"); }
    public static int isTopQurekaEnabled() { return getInt("Header_Qureka_Ad"); }
    public static int getTopAdStatus() { return getInt("Header_Qureka_Ad"); }
    public static int getTopPromoStatus() { return getInt("Header_Qureka_Ad"); }
    /**
     * Only this getter reads "StartScreen_Qureka_Ad".
     */
    public static int getGameMode() { return getInt("StartScreen_Qureka_Ad"); }

    // Colours ("#RRGGBB"), null when unset
    public static String getNativeBackgroundColor() { return getString("NativeBGColor"); }
    /**
     * These aliases all read "NativeBGColor", so banner and native backgrounds always get the same
     * string.
     */
    public static String getBannerBackgroundColor() { return getString("NativeBGColor"); }
    public static String getBannerColor() { return getString("NativeBGColor"); }
    public static String getAdBackgroundColor() { return getString("NativeBGColor"); }
    /**
     * Only the button colour has its own key.
     */
    public static String getButtonColor() { return getString("NativeButtonColor"); }

    // Platform sequences such as "2,3,4", never null
    public static String getNativePlatforms() { return prefs.getString("Native_sequence", ""); }
    /**
     * Defaulting to "" keeps these non-null. Note that "".split(",") gives one empty string, not
     * an empty array.
     */
    public static String getBannerPlatforms() { return prefs.getString("Banner_sequence", ""); }
    public static String getInterstitialPlatforms() { return prefs.getString("Interstitial_sequence", ""); }
    public static String getRewardPlatforms() { return prefs.getString("Rewarded_sequence", ""); }

    // Ad unit ids: primary, then the backup ("...2")
    public static String getAdmobBannerId() { return getString("AdmobBanner"); }
    public static String getAdmobId() { return getString("AdmobBanner"); }
    /**
     * null when no backup id is stored.
     */
    public static String getAdmobBannerBackupId() { return getString("AdmobBanner2"); }
    public static String getAdmobNativeId() { return getString("AdmobNative"); }
    public static String getAdmobNativeBackupId() { return getString("AdmobNative2"); }
    public static String getAdmobInterstitialId() { return getString("AdmobInterstitial"); }
    public static String getAdmobInterstitialBackupId() { return getString("AdmobInterstitial2"); }
    public static String getAdmobRewardId() { return getString("AdmobRewardedVideo"); }
    public static String getAdmobRewardBackupId() { return getString("AdmobRewardedVideo2"); }
    public static String getAdManagerBannerId() { return getString("AdmanagerBanner"); }
    /**
     * getAdManagerBannerId, getAdmanagerBannerId and getAdmanagerId read the same key and differ
     * only in spelling.
     */
    public static String getAdmanagerBannerId() { return getString("AdmanagerBanner"); }
    public static String getAdmanagerId() { return getString("AdmanagerBanner"); }
    public static String getAdManagerBannerBackupId() { return getString("AdmanagerBanner2"); }
    public static String getAdManagerNativeId() { return getString("AdmanagerNative"); }
    public static String getAdmanagerNativeId() { return getString("AdmanagerNative"); }
    public static String getAdManagerNativeBackupId() { return getString("AdmanagerNative2"); }
    public static String getAdManagerInterstitialId() { return getString("AdmanagerInterstitial"); }
    public static String getAdManagerInterstitialBackupId() { return getString("AdmanagerInterstitial2"); }
    public static String getAdManagerRewardId() { return getString("AdmanagerRewardedVideo"); }
    public static String getAdManagerRewardBackupId() { return getString("AdmanagerRewardedVideo2"); }
    public static String getFbBannerId() { return getString("fbBanner"); }
    public static String getFbInterstitialId() { return getString("fbInterstitial"); }
    /**
     * Key names are case-sensitive; these are stored as lower-case "fbnative" and "fbreward".
     */
    public static String getFbNativeId() { return getString("fbnative"); }
    public static String getFbRewardedId() { return getString("fbreward"); }
    /**
     * Unlike the other unit ids, this one defaults to "" instead of null.
     */
    public static String getDefaultAppOpenId() { return prefs.getString("AdmobAppOpen", ""); }

    /**
     * null on a launch before any config has been stored.
     */
    public static String getCheckUpdate() { return getString("checkupdate"); }
    public static String getOnesignalId() { return getString("Onesignal_ID"); }
    public static String getPrivacyUrl() { return getString("privacy"); }
    // The custom-app server ("Customlink", ending in "/") and its php file ("Customphpfile")
    public static String getCustomBaseUrl() { return getString("Customlink"); }
    /**
     * Returns the php file name stored under "Customphpfile"; the server address comes from
     * getCustomBaseUrl.
     */
    public static String getBaseUrl() { return getString("Customphpfile"); }

    // Per-screen options, "1" = on
    public static String getAdsEnabled() { return getString("CommonOPTION"); }
    public static String getExtraAdsStatus() { return getString("CommonOPTION"); }
    public static String getNativeStatus() { return getString("Home_Activity"); }
    public static String getNativeFlag() { return getString("Setting_activity"); }
    public static String getQurekaFlag() { return getString("Filter_activity"); }
    public static String getShareQurekaStatus() { return getString("SaveImage_Activity"); }
    /**
     * getAdsStatus and getQurekaStatus both read "PhotoEditorOPTION".
     */
    public static String getAdsStatus() { return getString("PhotoEditorOPTION"); }
    public static String getQurekaStatus() { return getString("PhotoEditorOPTION"); }
    public static String getScreenAdsStatus() { return getString("PhotoEditorFreeCrop_Activity"); }
    public static String getTopQurekaStatus() { return getString("Photosmoothactivity"); }
    public static String getRotateQurekaStatus() { return getString("PhotoframRotate_actiivty"); }
    /**
     * The three greeting keys are returned as raw strings, like the other per-screen options.
     */
    public static String getPlatformPrimary() { return getString("GreetingCardOPTION"); }
    public static String getPlatformSecondary() { return getString("GreetingView_Activity"); }
    public static String getPlatformThird() { return getString("GreetingViewpagerSwipe"); }
    /**
     * null when unset, so compare with "1".equals(...) instead of calling equals on the result.
     */
    public static String getBottomBannerEnabled() { return getString("StickerImage_Activity"); }
}
