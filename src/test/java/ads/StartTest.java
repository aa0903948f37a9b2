/*
 * Drives the launch with the server up (the app's onCreate, the home activity, and the config and
 * custom-app fetches) and checks what AppConfig stores and what AdHelper.customAds holds
 * afterwards. The server is started once for the class. Before each test Host.setUpProviders runs
 * and customAds is emptied, so titles left by an earlier test can't satisfy a check. Several tests
 * call app.onCreate again to act as a later launch over the values the earlier one stored, and
 * Served.launched follows launch steps before the checks that depend on them. Two tests change the
 * network status or the app.server property and set them back before finishing.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import androidx.lifecycle.ProcessLifecycleOwner;
import app.ads.AdHelper;
import app.ads.AppConfig;
import ads.CustomAppItem;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.MyAppControl;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import support.Host;

/** The start with the stand-in server up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() {
        Host.setUpProviders();
        AdHelper.customAds.clear();
    }

    @Test
    public void launchStoresServedConfigFetchesCustomAppsAndShowsHome() throws Exception {
        MyAppControl app = (MyAppControl) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity is built from the package's own launch intent, so the first assertion also
        // checks that this intent targets the home activity.
        Activity home = Robolectric.buildActivity(LI_EDIT_MainActivity.class, launch).setup().get();
        Served.launched();

        assertEquals(LI_EDIT_MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(home.getWindow().getDecorView().isShown());
        assertEquals("3", AppConfig.getCheckUpdate());
        assertEquals("2,3,4", AppConfig.getBannerPlatforms());
        assertEquals(1, AppConfig.getAdStatus());
        assertEquals(3, AppConfig.getInterstitialInterval());
        assertEquals("#E65100", AppConfig.getButtonColor());
        // The privacy URL is built from the app.server property, so it follows whatever server
        // address the run uses.
        assertEquals(System.getProperty("app.server") + "/privacy.html", AppConfig.getPrivacyUrl());
        // Sorted sets compare the titles regardless of the order they arrived in.
        Set<String> titles = new TreeSet<>();
        for (CustomAppItem item : AdHelper.customAds) titles.add(item.getTitle());
        assertEquals(new TreeSet<>(Served.TITLES), titles);
    }

    @Test
    public void nextLaunchFetchesFullConfigOnlyWhenCheckupdateChanged() throws Exception {
        MyAppControl app = (MyAppControl) RuntimeEnvironment.getApplication();
        Served.launched();
        // The stored banner order is made to differ from the served "2,3,4", so the relaunch shows
        // whether the full config overwrote it.
        AppConfig.putString("Banner_sequence", "4");
        // This value is kept to detect the relaunch: the wait below ends once onCreate has put a
        // new appOpenAdManager in place.
        MyAppControl.AppOpenAdManager before = MyAppControl.appOpenAdManager;

        app.onCreate(); // the next launch, over what the first one stored; same checkupdate
        Host.idleUntil(() -> MyAppControl.appOpenAdManager != before);
        Served.launched();
        // It is still "4" because the stored checkupdate matched the served one, so the full
        // config was not asked for again.
        assertEquals("4", AppConfig.getBannerPlatforms());

        // An older stored checkupdate makes the served "3" count as new, and the wait ends once
        // "3" has been stored back.
        AppConfig.putString("checkupdate", "2");
        app.onCreate(); // the server's checkupdate is new: the full config again
        Host.idleUntil(() -> "3".equals(AppConfig.getCheckUpdate()));
        assertEquals("2,3,4", AppConfig.getBannerPlatforms());
    }

    @Test
    public void foregroundWhileTheFirstCheckRunsAsksNoSecondTime() throws Exception {
        MyAppControl app = (MyAppControl) RuntimeEnvironment.getApplication();
        Served.launched();
        MyAppControl.appOpenAdManager = null; // a first launch
        AdHelper.customAds.clear();
        app.onCreate();
        app.onStart(ProcessLifecycleOwner.get()); // the process comes to the foreground before the answer
        Served.launched();
        // An equal count, not a doubled one, shows the foreground event sent no second app-list
        // request while the first was running.
        assertEquals(Served.TITLES.size(), AdHelper.customAds.size());
    }

    @Test
    public void httpErrorsOfTheVersionCheckAndTheAppListOfferTheRetryDialog() throws Exception {
        MyAppControl app = (MyAppControl) RuntimeEnvironment.getApplication();
        Served.launched();
        Robolectric.buildActivity(LI_EDIT_MainActivity.class).setup();
        String server = System.getProperty("app.server");
        System.setProperty("app.server", server + "/missing"); // every config request answers 400
        // The finally block restores the property even if the wait fails, so later tests still
        // reach the real server address.
        try {
            app.onCreate();
            Host.idleUntil(StartTest::failDialogShows);
        } finally {
            System.setProperty("app.server", server);
        }
        // Clearing the recorded dialogs lets the next wait see only a dialog shown by the app-list
        // retry.
        ShadowDialog.reset();

        AppConfig.putString("Customphpfile", "missing.php");
        // retryCustomApps is private and static, which is why reflection with setAccessible is
        // used and invoke takes null as its receiver.
        java.lang.reflect.Method fetch = MyAppControl.class.getDeclaredMethod("retryCustomApps");
        fetch.setAccessible(true);
        fetch.invoke(null);
        Host.idleUntil(StartTest::failDialogShows);
    }

    private static boolean failDialogShows() {
        // Only the newest dialog is checked, and the btappOk view identifies the load-fail layout.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.btappOk) != null;
    }

    @Test
    public void withoutNetworkLaunchAsksNothingAndHomeShowsWithoutPromo() throws Exception {
        MyAppControl app = (MyAppControl) RuntimeEnvironment.getApplication();
        Served.launched(); // stored config turns the home promo on
        // The active NetworkInfo is changed in place through its shadow, and the assertions on
        // either side show that isNetworkConnected reads that status.
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        assertTrue(MyAppControl.isNetworkConnected());
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        assertFalse(MyAppControl.isNetworkConnected());

        // apiService is cleared first, so the null check below shows onCreate built none while
        // offline.
        MyAppControl.apiService = null;
        app.onCreate();
        Activity home = Robolectric.buildActivity(LI_EDIT_MainActivity.class).setup().get();
        assertNull(MyAppControl.apiService);
        assertTrue(home.getWindow().getDecorView().isShown());
        // The promo view is GONE even though the stored config would turn it on.
        assertEquals(View.GONE, home.findViewById(R.id.iv_qureka).getVisibility());

        // Reconnecting and checking again shows the flag follows the shadowed status in both
        // directions.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        assertTrue(MyAppControl.isNetworkConnected());
    }
}
