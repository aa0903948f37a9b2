/*
 * Drives the settings screen and the privacy screen it opens under Robolectric, with Host's local
 * server started once per class and Screens.appReady run before every test so the served config
 * and the custom-app list are present. Each test builds a fresh settings activity and taps through
 * Screens.tap, which closes the custom interstitial when it shows and returns the intent started
 * after it. Static state (the shape in ActionTypes, the config value in AppConfig) is set or reset
 * by the tests themselves, because it outlives a single activity.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import app.ads.AppConfig;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_PrivacyActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Category_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Setting_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_AllFrame_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_Greeting_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import support.Host;
import utils.ActionTypes;

/** The settings screen (opened from home) and the privacy screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The store address that both the share text (followed by a newline) and the rate intent must
     * carry.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.Lorrabex.Photo.Editor.LionPhotoEditor";

    /**
     * Static and class-level because the Application contacts the server as soon as Robolectric
     * creates it, which happens before each test method.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() throws Exception {
        Screens.appReady();
    }

    /**
     * Each call builds, creates and resumes a new activity, so config changed before the call is
     * seen by that activity's onCreate.
     */
    static LI_EDIT_Setting_activity settings() {
        return Robolectric.buildActivity(LI_EDIT_Setting_activity.class, new Intent()).setup().get();
    }

    @Test
    public void backReturnsHomeAfterTheInterstitial() throws Exception {
        LI_EDIT_Setting_activity s = settings();
        // Called after the screen is built: it waits until the custom interstitial is enabled and
        // zeroes the counter, so the next tap shows it and tap can check that nothing started
        // before it closed.
        Screens.interstitialDue();
        assertEquals(LI_EDIT_MainActivity.class.getName(), Screens.tap(s, R.id.gback).getComponent().getClassName());
    }

    @Test
    public void shareAppSendsTheStoreLinkOrToastsOffline() {
        LI_EDIT_Setting_activity s = settings();
        // The network is up by default, so the tap yields a chooser rather than a toast.
        Intent chooser = Screens.tap(s, R.id.share_btn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent inside EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + "\n"));
        assertEquals(s.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));

        Screens.offline();
        // Offline, the tap starts nothing, so tap returns null and only the toast shows.
        assertNull(Screens.tap(s, R.id.share_btn));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStorePageOrToastsOffline() {
        LI_EDIT_Setting_activity s = settings();
        Intent view = Screens.tap(s, R.id.rate_btn);
        assertEquals(Intent.ACTION_VIEW + " " + STORE, view.getAction() + " " + view.getDataString());

        Screens.offline();
        assertNull(Screens.tap(s, R.id.rate_btn));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sectionButtonsSetTheShapeAndOpenAfterTheInterstitial() throws Exception {
        LI_EDIT_Setting_activity s = settings();
        Screens.interstitialDue();
        // shapeType is static and outlives each tap, so it is cleared first to show that the tap
        // itself sets it.
        ActionTypes.shapeType = null;
        assertEquals(LI_EDIT_Greeting_Activity.class.getName(), Screens.tap(s, R.id.greeting_card).getComponent().getClassName());
        assertEquals("Square", ActionTypes.shapeType);
        ActionTypes.shapeType = null;
        Intent i = Screens.tap(s, R.id.all_frame);
        assertEquals(LI_EDIT_AllFrame_Activity.class.getName() + " Frames", i.getComponent().getClassName() + " " + i.getStringExtra("typeframe"));
        assertEquals("Square", ActionTypes.shapeType);
        // Not cleared here: the expected "portrait" differs from the previous "Square", so the
        // change is still proven.
        i = Screens.tap(s, R.id.all_editor);
        assertEquals(LI_EDIT_Online_Category_PhotoEditor.class.getName(), i.getComponent().getClassName());
        assertEquals("startclick PhotoEditor", i.getStringExtra("viewtype") + " " + i.getStringExtra("buttontype"));
        assertEquals("portrait", ActionTypes.shapeType);
        // By the end of these taps the settings activity has asked to finish.
        assertTrue(s.isFinishing());
    }

    @Test
    public void nativeSlotShowsThePromoImageOrTheCustomNative() throws Exception {
        // With the served config as it is, the slot shows the promo image drawn from the
        // li_ads_promo resource.
        ImageView promo = settings().findViewById(R.id.iv_qureka);
        assertEquals(View.VISIBLE, promo.getVisibility());
        assertEquals(R.drawable.li_ads_promo, shadowOf(promo.getDrawable()).getCreatedFromResId());

        // The value is written before a second activity is built, because the slot is chosen when
        // the activity is created; at 0 the promo is hidden and the big native slot is filled
        // instead.
        AppConfig.putInt("Regular_Qureka_Ad", 0);
        LI_EDIT_Setting_activity s = settings();
        assertEquals(View.GONE, s.findViewById(R.id.iv_qureka).getVisibility());
        ViewGroup slot = s.findViewById(R.id.relAd_bignative);
        // The served native platforms fail (stand-ins) until the custom native, the last of them.
        Host.idleUntil(() -> slot.isShown() && Screens.text(slot, "Open") != null);
    }

    @Test
    public void privacyShowsThePageOfTheConfigAndBackLeaves() throws Exception {
        Intent open = Screens.tap(settings(), R.id.privacy_btn);
        LI_EDIT_Activity_PrivacyActivity p = Robolectric.buildActivity(LI_EDIT_Activity_PrivacyActivity.class, open).setup().get();
        WebView web = p.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // app.server is the property Host.startServer sets, so the privacy address comes from the
        // served config.
        assertEquals(System.getProperty("app.server") + "/privacy.html", url);

        // What the WebView does when the page has loaded: the client runs the script, whose call
        // reaches the JavaScript interface (only annotated methods are reachable) on another thread.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.INTERFACE.processContent("));
        Object bridge = shadowOf(web).getJavascriptInterface("INTERFACE");
        // getMethod finds only public methods; setAccessible lets the call through even if the
        // bridge's class is not public.
        Method process = bridge.getClass().getMethod("processContent", String.class);
        assertTrue(process.isAnnotationPresent(JavascriptInterface.class));
        process.setAccessible(true);
        String page;
        // Reads the same page from the server to build the text the script would pass.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Keeps only the body text: drops everything up to <body>, everything from </body>, and
        // every tag, so "<html><body><h1>Privacy policy</h1></body></html>" becomes "Privacy
        // policy".
        String text = page.replaceAll("(?s).*<body>|</body>.*|<[^>]+>", "").trim();
        // Invoked on its own thread and joined; the activity must hand the text to the main
        // thread, so idleUntil runs the looper until contentView shows it.
        Thread js = new Thread(() -> {
            try {
                process.invoke(bridge, text);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        js.start();
        js.join();
        TextView content = p.findViewById(R.id.contentView);
        Host.idleUntil(() -> content.getText().toString().equals(text));
        assertTrue(text.startsWith("Privacy policy"));

        // The back icon finishes the privacy screen.
        p.findViewById(R.id.iv_back).performClick();
        assertTrue(p.isFinishing());
    }
}
