/*
 * Robolectric tests of the ad flow against a local server whose config sets the interstitial
 * sequence and turns ads and custom ads on. setUp waits until each launch's config and custom-app
 * list have settled. The tests then drive real screens: the settings back button triggers the
 * interstitial, and the privacy and settings screens host banner, native and promo slots. Several
 * tests wait for, or check, that a platform field of AdController has reached "4", where custom
 * ads of the served apps fill in. They then check what the dialog or slot shows and which intent
 * it starts.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_PrivacyActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Setting_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.MyAppControl;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import support.Host;

/** The ads with the stand-in server's config: sequences "2,3,4", ads and custom ads on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Runs once before all tests, so the server answers the first activity launch.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * Clearing customAds before the wait matters: Served.launched watches the list's size, and
     * entries left by an earlier test would let it settle at once on stale data.
     */
    @Before
    public void setUp() throws Exception {
        Host.setUpProviders();
        AdHelper.customAds.clear();
        Served.launched();
    }

    @Test
    public void interstitialShowsServedAppWhoseInstallOpensLinkAndCloseGoesOn() throws Exception {
        Host.idleUntil(() -> "4".equals(AdController.interstitialPlatform)); // every SDK failed
        // Counter 0 makes this click a showing call, so the test can expect the dialog right after
        // the click.
        AdController.interstitialCounter = 0;
        Activity settings = Robolectric.buildActivity(LI_EDIT_Setting_activity.class).setup().get();
        ShadowActivity screen = shadowOf(settings);
        settings.findViewById(R.id.gback).performClick();

        // With no SDK ad loaded, the dialog is the custom interstitial of one served app; its
        // title gives the index used below for colour and link.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        int app = Served.TITLES.indexOf(((TextView) ad.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(app >= 0);
        ImageView logo = ad.findViewById(R.id.imgLogo), banner = ad.findViewById(R.id.imgBanner);
        // The logo and banner load asynchronously; comparing each centre pixel with that app's
        // colour confirms the images belong to the same app as the title.
        Host.idleUntil(() -> Served.colour(logo) == Served.COLOURS[app] && Served.colour(banner) == Served.COLOURS[app]);
        // Both install buttons must start a view of the same store link without closing the ad.
        for (int install : new int[] {R.id.button, R.id.googleplay}) {
            ad.findViewById(install).performClick();
            Intent view = screen.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Served.link(app), view.getDataString());
        }
        // The install clicks start only the store intents; going on to the main screen must wait
        // for the close button.
        assertNull(screen.getNextStartedActivity());

        // Closing the ad is what lets the held back action go on to the main screen.
        ad.findViewById(R.id.imgClose).performClick();
        assertFalse(ad.isShowing());
        assertEquals(LI_EDIT_MainActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialCallsBackAtOnceBetweenNthCallsWithAdsOffAndOnBack() throws Exception {
        Host.idleUntil(() -> "4".equals(AdController.interstitialPlatform));
        Activity settings = Robolectric.buildActivity(LI_EDIT_Setting_activity.class).setup().get();
        ShadowActivity screen = shadowOf(settings);

        AdController.interstitialCounter = 1; // AdCount 3: calls 1 and 2 show nothing
        settings.findViewById(R.id.gback).performClick();
        assertEquals(LI_EDIT_MainActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        // A skipped call shows no dialog at all and goes straight on.
        assertNull(ShadowDialog.getLatestDialog());

        AdController.interstitialCounter = 3; // the next N-th call; Back leaves the ad and goes on
        settings.findViewById(R.id.gback).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        // While the ad is up, the back action is held.
        assertNull(screen.getNextStartedActivity());
        ad.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle(); // the cancel listener runs from the looper
        assertFalse(ad.isShowing());
        assertEquals(LI_EDIT_MainActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        // With IsAdShow 0 even a showing call, counter 0, shows nothing: the latest dialog stays
        // the one closed above.
        AppConfig.putInt("IsAdShow", 0);
        AdController.interstitialCounter = 0;
        settings.findViewById(R.id.gback).performClick();
        assertEquals(LI_EDIT_MainActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertEquals(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerAndNativeChainsEndInCustomAdsOfServedApps() throws Exception {
        AppConfig.putInt("Regular_Qureka_Ad", 0); // the banner and native in the promo's place
        Activity privacy = Robolectric.buildActivity(LI_EDIT_Activity_PrivacyActivity.class).setup().get();
        ViewGroup banner = privacy.findViewById(R.id.relAd_banner);
        // The custom banner is added to the slot asynchronously, so the test waits for its title
        // view to appear.
        Host.idleUntil(() -> banner.findViewById(R.id.tvTitlesml) != null);
        assertEquals("4", AdController.bannerPlatform);
        assertTrue(banner.isShown());
        opensItsApp(privacy, banner, R.id.tvTitlesml);

        Activity settings = Robolectric.buildActivity(LI_EDIT_Setting_activity.class).setup().get();
        // The big native slot of the settings screen goes through the same chain and must end in a
        // custom ad too.
        ViewGroup bigNative = settings.findViewById(R.id.relAd_bignative);
        Host.idleUntil(() -> bigNative.findViewById(R.id.tvTitle) != null);
        assertEquals("4", AdController.nativePlatform);
        assertTrue(bigNative.isShown());
        opensItsApp(settings, bigNative, R.id.tvTitle);
    }

    /** The custom ad fills the slot, shows a served app, and its Open button opens that app's link. */
    private static void opensItsApp(Activity screen, ViewGroup slot, int titleId) throws InterruptedException {
        // The custom ad is the slot's first child; waiting until it is laid out at the slot's full
        // width shows that it fills the slot.
        View ad = slot.getChildAt(0);
        Host.idleUntil(() -> ad.getWidth() > 0 && ad.getWidth() == slot.getWidth());
        int app = Served.TITLES.indexOf(((TextView) slot.findViewById(titleId)).getText().toString());
        assertTrue(app >= 0);
        // The same Open button id is used in both the banner and the native custom layouts.
        slot.findViewById(R.id.button).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Served.link(app), view.getDataString());
    }

    @Test
    public void adsOffHideTheContainersAndCustomAdsOffTheCustomSlot() throws Exception {
        AppConfig.putInt("Regular_Qureka_Ad", 0);
        // With custom ads off the chain still reaches "4", but the banner container is hidden
        // instead of filled.
        AppConfig.putInt("IsCustomAdShow", 0);
        View banner = Robolectric.buildActivity(LI_EDIT_Activity_PrivacyActivity.class).setup().get().findViewById(R.id.relAd_banner);
        Host.idleUntil(() -> banner.getVisibility() == View.GONE);
        assertEquals("4", AdController.bannerPlatform);

        // With IsAdShow 0 the containers are already hidden once the screens are set up, with no
        // wait.
        AppConfig.putInt("IsAdShow", 0);
        Activity privacy = Robolectric.buildActivity(LI_EDIT_Activity_PrivacyActivity.class).setup().get();
        Activity settings = Robolectric.buildActivity(LI_EDIT_Setting_activity.class).setup().get();
        assertEquals(View.GONE, privacy.findViewById(R.id.rlay_ad).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.rlay_native).getVisibility());
    }

    @Test
    public void rewardedWithNoAdLoadedCallsBackAtOnce() throws Exception {
        Host.idleUntil(() -> "4".equals(AdController.rewardPlatform)); // every rewarded SDK failed
        Activity settings = Robolectric.buildActivity(LI_EDIT_Setting_activity.class).setup().get();
        boolean[] done = {false, false};
        // Neither call has an ad to show: the first because the chain failed, the second because
        // ads are off. Both must call back before returning, or the assertion below fails.
        AdController.showRewarded(settings, () -> done[0] = true);
        AppConfig.putInt("IsAdShow", 0);
        AdController.showRewarded(settings, () -> done[1] = true);
        assertTrue(done[0] && done[1]);
    }

    /** A rewarded ad that the test plays: the stand-ins never load one. */
    static class Rewarded extends com.google.android.gms.ads.rewarded.RewardedAd {
        /**
         * Keeps the callback the controller installs so the test can fire dismissal or failure by
         * hand; show does nothing.
         */
        FullScreenContentCallback shown;
        public void setFullScreenContentCallback(FullScreenContentCallback callback) { shown = callback; }
        public void show(Activity activity, OnUserEarnedRewardListener listener) {}
    }

    /** An interstitial that the test plays. */
    static class Interstitial extends com.google.android.gms.ads.interstitial.InterstitialAd {
        /**
         * Same pattern as Rewarded, for the interstitial path.
         */
        FullScreenContentCallback shown;
        public void setFullScreenContentCallback(FullScreenContentCallback callback) { shown = callback; }
        public void show(Activity activity) {}
    }

    @Test
    public void loadedAdsLetTheCallerGoOnOnceWhenTheyCloseOrFailToShow() throws Exception {
        Host.idleUntil(() -> "4".equals(AdController.rewardPlatform) && "4".equals(AdController.interstitialPlatform));
        Activity settings = Robolectric.buildActivity(LI_EDIT_Setting_activity.class).setup().get();
        int[] done = {0};
        try {
            Rewarded shown = new Rewarded(), next = new Rewarded();
            // Planting an ad sends showRewarded down its loaded-ad path.
            AdController.rewardedAd = shown;
            AdController.showRewarded(settings, () -> done[0]++);
            AdController.rewardedAd = next; // the preload that the show started has come
            shown.shown.onAdDismissedFullScreenContent(); // closed without the reward
            // Dismissing the old ad must not clear the newer preload.
            assertSame(next, AdController.rewardedAd);

            AdController.showRewarded(settings, () -> done[0]++);
            next.shown.onAdFailedToShowFullScreenContent(new com.google.android.gms.ads.AdError("failed to show")); // the custom interstitial instead
            // Still 0: neither the dismissal without a reward nor the failed show has called back.
            // The failure opened the custom interstitial, and only its close counts, once.
            assertEquals(0, done[0]);
            ShadowDialog.getLatestDialog().findViewById(R.id.imgClose).performClick();
            assertEquals(1, done[0]);

            Interstitial interstitial = new Interstitial();
            // Feeding the load callback an ad, as the SDK would, makes it the interstitial that
            // showInterstitial uses below.
            AdController.interstitialLoadCallback.onAdLoaded(interstitial); // loaded
            AdController.interstitialCounter = 0;
            AdController.showInterstitial(settings, () -> done[0]++);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // past the loading dialog
            interstitial.shown.onAdFailedToShowFullScreenContent(new com.google.android.gms.ads.AdError("failed to show"));
            // The failed show calls back exactly once, bringing the count to 2.
            assertEquals(2, done[0]);
        } finally {
            // These fields are static, so they are cleared even when an assertion fails, or they
            // would leak into later tests.
            AdController.rewardedAd = null;
            AdController.interstitialAd = null;
        }
    }

    @Test
    public void aLoadedNativeIsBoundAlsoWithoutAButtonColour() {
        // A missing button colour must not stop the native view from being bound.
        AppConfig.putString("NativeButtonColor", null);
        Activity settings = Robolectric.buildActivity(LI_EDIT_Setting_activity.class).setup().get();
        com.google.android.gms.ads.nativead.NativeAdView view = (com.google.android.gms.ads.nativead.NativeAdView)
                settings.getLayoutInflater().inflate(R.layout.li_item_mainlaynative, null);
        // Only the headline and call to action are set; every other asset is null, so binding has
        // to cope with no icon, media, body or rating.
        AdController.populateAdmobNativeView(new com.google.android.gms.ads.nativead.NativeAd() {
            public void destroy() {}
            public String getAdvertiser() { return null; }
            public String getBody() { return null; }
            public String getCallToAction() { return "Install"; }
            public String getHeadline() { return "Headline"; }
            public com.google.android.gms.ads.nativead.NativeAd.Image getIcon() { return null; }
            public com.google.android.gms.ads.MediaContent getMediaContent() { return null; }
            public String getPrice() { return null; }
            public Double getStarRating() { return null; }
            public String getStore() { return null; }
        }, view);
        assertEquals("Install", ((TextView) view.getCallToActionView()).getText().toString());
    }

    @Test
    public void appOpenManagerOnForegroundClosesAtOnceAndLoadsAgain() throws Exception {
        MyAppControl app = (MyAppControl) RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(LI_EDIT_Setting_activity.class).setup().get();
        // Waits until the load started by the launch has failed, so no load is in flight when the
        // foreground events arrive.
        Host.idleUntil(() -> logged("#00AppOpenAdManager", "onAdFailedToLoad2"));
        // Clearing the log lets the checks below see only entries from the return to the
        // foreground.
        ShadowLog.clear();

        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP); // to the background and back
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Returning to the foreground with no ad logs that it is not ready and starts a new load,
        // logging the unit id it uses.
        assertTrue(logged("#00AppOpenAdManager", "The app open ad is not ready yet."));
        assertTrue(logged("#APpID", "standin/admob/app-open"));
        Host.idleUntil(() -> logged("#00AppOpenAdManager", "onAdFailedToLoad2"));

        boolean[] closed = {false};
        app.showAppOpenAd(settings, () -> closed[0] = true);
        // With no ad loaded, showAppOpenAd calls back before returning.
        assertTrue(closed[0]);

        // a loaded ad shows and calls back when closed, and so does the next one
        int[] shows = {0};
        // Each planted ad is dismissed before the next is planted; two callbacks show that the
        // manager shows again after the first ad closes.
        AppOpen first = loaded(MyAppControl.appOpenAdManager);
        app.showAppOpenAd(settings, () -> shows[0]++);
        first.shown.onAdDismissedFullScreenContent();
        AppOpen second = loaded(MyAppControl.appOpenAdManager);
        app.showAppOpenAd(settings, () -> shows[0]++);
        second.shown.onAdDismissedFullScreenContent();
        assertEquals(2, shows[0]);
    }

    /** An app-open ad that the test plays. */
    static class AppOpen extends com.google.android.gms.ads.appopen.AppOpenAd {
        FullScreenContentCallback shown;
        public void setFullScreenContentCallback(FullScreenContentCallback callback) { shown = callback; }
        public void show(Activity activity) {}
    }

    /** Hands the manager an ad as a finished load would. */
    private static AppOpen loaded(MyAppControl.AppOpenAdManager manager) throws Exception {
        // Sets the manager's private ad and loadTime fields by reflection, with loadTime at the
        // current time, as a finished load would.
        AppOpen ad = new AppOpen();
        java.lang.reflect.Field field = MyAppControl.AppOpenAdManager.class.getDeclaredField("appOpenAd");
        field.setAccessible(true);
        field.set(manager, ad);
        field = MyAppControl.AppOpenAdManager.class.getDeclaredField("loadTime");
        field.setAccessible(true);
        field.setLong(manager, System.currentTimeMillis());
        return ad;
    }

    /**
     * True if any entry under tag starts with start; ShadowLog keeps entries until cleared, so
     * earlier messages count too.
     */
    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) return true;
        }
        return false;
    }

    @Test
    public void promoImagesShowAndOpenTheConfiguredLinks() throws Exception {
        Activity privacy = Robolectric.buildActivity(LI_EDIT_Activity_PrivacyActivity.class).setup().get();
        ShadowActivity screen = shadowOf(privacy);
        // Each pair is a promo view and the game number that its link must carry.
        for (int[] p : new int[][] {{R.id.iv_qureka, 1}, {R.id.top_qureka, 2}}) {
            ImageView promo = privacy.findViewById(p[0]);
            assertTrue(promo.isShown());
            assertEquals(R.drawable.li_ads_promo, shadowOf(promo.getDrawable()).getCreatedFromResId());
            promo.performClick();
            Intent view = screen.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The expected link is built on the app.server property, the same base that HttpHelper
            // sends requests to.
            assertEquals(System.getProperty("app.server") + "/promo.html?game=" + p[1], view.getDataString());
        }
    }
}
