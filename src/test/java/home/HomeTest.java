/*
 * Drives the home screen against the server Host starts once for the class, with Screens.appReady
 * run before each test. home builds the activity and clears what its startup launched, so each
 * check reads only the intent its own tap starts. The tests cover the two tiles for the last
 * sub-categories and the category strip. The strip falls back to one Photo Editor tile when the
 * category call is refused, fails or has no network. The buttons, the double back press, the
 * permissions asked per API level and the once-a-day update check are covered too.
 */
package home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.frame.CategoryAdapter;
import app.frame.EditorTypeAdapter;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_MyImageCreationActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Category_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Setting_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_AllFrame_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_Greeting_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_Online_Images_Greeting;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;
import support.Host;
import utils.ActionTypes;

/** The home screen against the stand-in server (its data: stubs/server/content.txt). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** get_cat_list3: name -> cid, colour. */
    static final Map<String, Integer[]> STRIP = Map.of("Nature", new Integer[] {11, 0x43A047}, "City", new Integer[] {12, 0x546E7A},
            "Sky", new Integer[] {13, 0x039BE5}, "Love", new Integer[] {14, 0xD81B60});

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() throws Exception {
        Screens.appReady();
    }

    /** The home screen, past the permission prompt it starts with. */
    static LI_EDIT_MainActivity home() {
        LI_EDIT_MainActivity a = Robolectric.buildActivity(LI_EDIT_MainActivity.class).setup().get();
        // Clears whatever startup launched, so getNextStartedActivity later returns only what a
        // test's own tap starts.
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    @Test
    public void tilesShowTheLastSubCategoryAndOpenIt() throws Exception {
        LI_EDIT_MainActivity a = home();
        TextView frame = a.findViewById(R.id.tx_framerel), greeting = a.findViewById(R.id.tx_gretrel);
        ImageView frameImage = a.findViewById(R.id.im_framerel), greetingImage = a.findViewById(R.id.im_gretrel);
        // The last rows of get_subcat_list__2 and __8: Winter (cid 72) and Colours (cid 86).
        Host.idleUntil(() -> frame.getText().toString().equals("Winter") && Screens.colour(frameImage) == 0x1E88E5
                && greeting.getText().toString().equals("Colours") && Screens.colour(greetingImage) == 0x00ACC1);

        // The frame tile opens the photo editor's image list and the greeting tile opens the
        // greeting list. Both pass the tile's sub-category name and id; they differ in cat,
        // startclick versus Daily.
        Intent i = Screens.tap(a, R.id.im_framerel_rel);
        assertEquals(LI_EDIT_Online_Images_PhotoEditor.class.getName(), i.getComponent().getClassName());
        Bundle e = i.getExtras();
        assertEquals("PhotoFrame", LI_EDIT_Online_Category_PhotoEditor.buttonType);
        assertEquals("startclick Winter 72 start", e.getString("cat") + " " + e.getString("catName") + " " + e.getString("catid") + " " + e.getString("cattype"));
        i = Screens.tap(a, R.id.im_gretrel_rel);
        assertEquals(LI_EDIT_Online_Images_Greeting.class.getName(), i.getComponent().getClassName());
        e = i.getExtras();
        assertEquals("Daily Colours 86 start", e.getString("cat") + " " + e.getString("catName") + " " + e.getString("catid") + " " + e.getString("cattype"));
    }

    /** Taps the strip's row as a finger does (the home screen listens to the strip's touches). */
    static Intent tapRow(LI_EDIT_MainActivity a, View row) {
        // Touches go to the strip because the home screen listens there; as the row is the strip's
        // child, the row's centre is already in strip coordinates.
        RecyclerView strip = a.findViewById(R.id.recycler_bg);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void stripShowsTheCategoriesAndOpensOne() throws Exception {
        LI_EDIT_MainActivity a = home();
        RecyclerView strip = a.findViewById(R.id.recycler_bg);
        // The adapter is set only when categories arrive; more than one child means a row past the
        // first is laid out to tap.
        Host.idleUntil(() -> strip.getAdapter() instanceof CategoryAdapter && strip.getChildCount() > 1);
        assertEquals(4, strip.getAdapter().getItemCount());
        View row = strip.getChildAt(1);
        String name = ((TextView) row.findViewById(R.id.textView)).getText().toString();
        // The colour is checked against the map through the row's own name, so the test does not
        // rely on which category lands in row 1.
        Host.idleUntil(() -> Screens.colour(row.findViewById(R.id.imageView_cat)) == STRIP.get(name)[1]);

        Intent i = tapRow(a, row);
        assertEquals(LI_EDIT_Online_Images_PhotoEditor.class.getName(), i.getComponent().getClassName());
        assertEquals(name + " " + STRIP.get(name)[0], i.getStringExtra("catName") + " " + i.getStringExtra("catid"));
        assertEquals(103, ActionTypes.pendingAction);
        assertEquals("PhotoEditor", LI_EDIT_Online_Category_PhotoEditor.buttonType);
    }

    /** Waits for the single "Photo Editor" tile the home screen shows instead of the categories. */
    static LI_EDIT_MainActivity photoEditorTile() throws InterruptedException {
        LI_EDIT_MainActivity a = home();
        RecyclerView strip = a.findViewById(R.id.recycler_bg);
        // The fallback swaps in EditorTypeAdapter; the wait ends once the tile's text is on
        // screen.
        Host.idleUntil(() -> strip.getAdapter() instanceof EditorTypeAdapter && Screens.text(strip, "Photo Editor") != null);
        assertEquals(1, strip.getAdapter().getItemCount());
        return a;
    }

    @Test
    public void stripFallsBackToThePhotoEditorTile() throws Exception {
        String serverError = RuntimeEnvironment.getApplication().getString(R.string.err_server);
        // A refused call shows an unauthorised-access dialog carrying the server's message, and no
        // server-error toast.
        StandInServer.refuse("get_cat_list3", "-1");
        try {
            photoEditorTile();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_unauth_access), shadowOf(d).getTitle());
            assertEquals("Not authorized to ask for get_cat_list3", shadowOf(d).getMessage());
        } finally {
            StandInServer.refuse(null, null);
        }
        assertFalse(ShadowToast.showedToast(serverError));

        // With the server stopped, the fallback comes with the err_server toast; finally restarts
        // the server for later tests.
        StandInServer.stop();
        try {
            photoEditorTile();
            Host.idleUntil(() -> ShadowToast.showedToast(serverError));
        } finally {
            Host.startServer();
        }

        // Reset so the offline check's count of zero covers only toasts shown from here on.
        ShadowToast.reset();
        Screens.offline();
        LI_EDIT_MainActivity a = photoEditorTile();
        assertEquals(0, ShadowToast.shownToastCount());
        RecyclerView strip = a.findViewById(R.id.recycler_bg);
        // Offline, the lone tile still opens the image list, only without a category id.
        Intent i = tapRow(a, strip.getChildAt(0));
        assertEquals(LI_EDIT_Online_Images_PhotoEditor.class.getName(), i.getComponent().getClassName());
        assertNull(i.getStringExtra("catid"));
    }

    @Test
    public void buttonsOpenTheirScreensAfterTheInterstitial() throws Exception {
        LI_EDIT_MainActivity a = home();
        // Makes the interstitial due before the taps; each tap is still expected to give its own
        // screen's intent.
        Screens.interstitialDue();
        assertEquals(LI_EDIT_Setting_activity.class.getName(), Screens.tap(a, R.id.settimng_icon).getComponent().getClassName());
        assertEquals(LI_EDIT_MyImageCreationActivity.class.getName(), Screens.tap(a, R.id.creation_btn).getComponent().getClassName());
        // Cleared before each tap that sets it, so a value left by an earlier tap cannot make the
        // check pass.
        ActionTypes.shapeType = null;
        assertEquals(LI_EDIT_Greeting_Activity.class.getName(), Screens.tap(a, R.id.all_greeting).getComponent().getClassName());
        assertEquals("Square", ActionTypes.shapeType);
        ActionTypes.shapeType = null;
        Intent i = Screens.tap(a, R.id.frame_btn);
        assertEquals(LI_EDIT_AllFrame_Activity.class.getName() + " Frames", i.getComponent().getClassName() + " " + i.getStringExtra("typeframe"));
        assertEquals("Square", ActionTypes.shapeType);

        i = Screens.tap(a, R.id.photo_frame_btn);
        assertEquals(LI_EDIT_Online_Images_PhotoEditor.class.getName(), i.getComponent().getClassName());
        assertEquals("startclick lion 65 start", i.getStringExtra("cat") + " " + i.getStringExtra("catName") + " " + i.getStringExtra("catid") + " " + i.getStringExtra("cattype"));
        assertEquals("PhotoFrame", LI_EDIT_Online_Category_PhotoEditor.buttonType);

        // Reset so the 103 checked below can only come from this tap.
        ActionTypes.pendingAction = 0;
        i = Screens.tap(a, R.id.photo_editor_btn);
        assertEquals(LI_EDIT_Online_Category_PhotoEditor.class.getName(), i.getComponent().getClassName());
        assertEquals("startclick PhotoEditor", i.getStringExtra("viewtype") + " " + i.getStringExtra("buttontype"));
        assertEquals("portrait 103", ActionTypes.shapeType + " " + ActionTypes.pendingAction);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        LI_EDIT_MainActivity a = home();
        // The first back shows a toast. After 2.1 s, past the two-second window, the next back
        // counts as a first one and shows a second toast. A third back inside the window finishes
        // the screen with no new toast.
        a.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void permissionRequestFollowsTheApiLevel() {
        // At the test's default SDK level, media images, camera and notifications are requested.
        String[] media = {"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA", "android.permission.POST_NOTIFICATIONS"};
        assertArrayEquals(media, shadowOf(home()).getLastRequestedPermission().requestedPermissions);
        int sdk = Build.VERSION.SDK_INT;
        // At level 32, below the level that added READ_MEDIA_IMAGES, storage permissions are asked
        // instead; SDK_INT is restored in finally because it is process-wide.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            assertArrayEquals(new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"}, shadowOf(home()).getLastRequestedPermission().requestedPermissions);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Once the media permissions are granted, a new home screen requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(media);
        assertNull(shadowOf(home()).getLastRequestedPermission());
    }

    /**
     * Calls the Play library logged: "onError(-9)" for each update check or install (they fail
     * without the Play Store), ": registerListener" for each install-state listener.
     */
    static long playCore(String call) {
        // Counts PlayCore log lines ending in the call, so tests compare counts before and after
        // rather than absolute values.
        return ShadowLog.getLogsForTag("PlayCore").stream().filter(l -> l.msg.endsWith(call)).count();
    }

    @Test
    public void updateCheckOnceADayAndReadySnackbar() throws Exception {
        // Baselines, so only calls made during this test are counted.
        long before = playCore("onError(-9)"), listeners = playCore(": registerListener");
        ActivityController<LI_EDIT_MainActivity> first = Robolectric.buildActivity(LI_EDIT_MainActivity.class).setup();
        assertEquals(before + 1, playCore("onError(-9)"));
        // The check stores today's date as dd-MMM-yyyy under Update. The second home screen finds
        // today's date and skips the check, but still registers its own listener, two in all.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()),
                first.get().getSharedPreferences("Update", 0).getString("date", null));
        first.pause().stop();
        LI_EDIT_MainActivity a = home();
        assertEquals(before + 1, playCore("onError(-9)"));
        assertEquals(listeners + 2, playCore(": registerListener"));

        // The state as the library hands it to the listener the screen registered (the library's
        // manager is one per process, so its broadcast receiver may belong to an earlier test's app).
        InstallStateUpdatedListener listener = ReflectionHelpers.getField(a, "installListener");
        // Builds a DOWNLOADED state for this package and hands it straight to the listener the
        // screen registered.
        listener.onStateUpdate(InstallState.zza(InstallStatus.DOWNLOADED, 0, 0, 0, a.getPackageName()));
        View root = a.getWindow().getDecorView();
        // A DOWNLOADED state makes the screen show a snackbar with an Install action.
        Host.idleUntil(() -> Screens.text(root, "New app is ready!") != null);
        // Install completes the update (a call through the library, failing the same way).
        Screens.text(root, "Install").performClick();
        // Install is a second call through the library and fails like the check, so the error
        // count rises by exactly one.
        assertEquals(before + 2, playCore("onError(-9)"));
    }
}
