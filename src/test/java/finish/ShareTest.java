/*
 * Checks the screen shown after a save. It reads the saved file path from the static
 * ActionTypes.savedImagePath, not from its intent, so setUp must assign that field before building
 * the activity. Tests cover the picture; four app buttons that each send ACTION_SEND to a fixed
 * package; the home and creations buttons, which navigate only after an interstitial closes; and
 * the rate dialog, which opens unprompted and leads to the store page. Host.idleUntil and
 * Pics.afterInterstitial supply the waiting between a click and its result.
 */
package finish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_ShareImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_MyImageCreationActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.io.File;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import support.Host;
import utils.ActionTypes;

/** The share screen Filter opens after saving: the picture, the app buttons, home, creations, rating. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    LI_EDIT_Activity_ShareImage share;
    File picture;

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() throws Exception {
        Host.setUpProviders();
        picture = Pics.save("20240101_120000.png", Color.RED);
        // This must be set before the activity is built, because this static field, not an intent
        // extra, tells the screen which picture to show.
        ActionTypes.savedImagePath = picture.getAbsolutePath();
        share = Robolectric.buildActivity(LI_EDIT_Activity_ShareImage.class).setup().get();
    }

    @Test
    public void showsTheSavedPicture() throws Exception {
        ImageView shown = share.findViewById(R.id.iv_Show_Image);
        Host.idleUntil(() -> Pics.centre(shown) == Color.RED);
    }

    /** Each button sends the picture to its app; with the app absent it says so. */
    @Test
    public void eachAppButtonSendsThePictureOrToastsWhenAbsent() throws Exception {
        // The three arrays are parallel: index i pairs a button id with the package its intent
        // must name and the label its toast must use.
        int[] ids = {R.id.iv_facebook, R.id.iv_instagram, R.id.iv_snap, R.id.iv_whatsapp};
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.snapchat.android", "com.whatsapp"};
        String[] names = {"Facebook", "Instagram", "Snapchat", "WhatsApp"};
        // First pass, with Robolectric's default of not checking for a matching activity: each
        // click starts its intent, and the intent's stream is a content URI that resolves to a
        // file of the picture's size.
        for (int i = 0; i < ids.length; i++) {
            share.findViewById(ids[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals(picture.length(), RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(stream, "r").getStatSize());
        }
        // With activity checks on, no installed activity matches the targeted packages. Each start
        // then fails, and the screen shows its not-installed toast instead, built from the label,
        // e.g. names[0] + " doesn't installed".
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < ids.length; i++) {
            share.findViewById(ids[i]).performClick();
            assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void homeReturnsHomeAfterTheInterstitial() throws Exception {
        share.findViewById(R.id.iv_Home).performClick();
        // The home intent starts only after the interstitial closes; afterInterstitial waits for
        // it and returns it.
        Intent home = Pics.afterInterstitial(share);
        assertEquals(LI_EDIT_MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP must be set. It drops any screens stacked above an existing home
        // activity instead of adding a new one on top.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }

    @Test
    public void creationsButtonOpensMyCreations() throws Exception {
        share.findViewById(R.id.rel_1).performClick();
        assertEquals(LI_EDIT_MyImageCreationActivity.class.getName(), Pics.afterInterstitial(share).getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    /** The review request fails here, so the rate dialog opens; rating opens the store page. */
    @Test
    public void rateDialogOpensTheStorePage() throws Exception {
        // The dialog appears without any click, so the test waits until the latest dialog is a
        // showing androidx AlertDialog. A platform dialog would fail this instanceof check.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button's target uses the market scheme, with the app's own package name as
        // the id.
        assertEquals("market://details?id=" + share.getPackageName(), store.getDataString());
    }

    /** Without a store app the store page opens on the web. */
    @Test
    public void storePageFallsBackToTheWebWithoutTheStoreApp() {
        // Registering only a browser for https and then turning activity checks on leaves no
        // handler for the market URI, so openPlayStore must fall back to the https store address.
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        share.openPlayStore();
        assertEquals("https://play.google.com/store/apps/details?id=" + share.getPackageName(), shadowOf(share).getNextStartedActivity().getDataString());
    }
}
