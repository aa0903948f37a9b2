/*
 * Opens the online image screen with the extras the category screen sends. It checks paging, retry
 * after a failed fetch, the offline placeholder, what a tap on an image starts, how a picked image
 * is scaled and where it is sent, the like dialog, and the refusal messages. The screen reads
 * static state: LI_EDIT_Online_Category_PhotoEditor.buttonType is reset to "PhotoEditor" before
 * each test, and tests set ActionTypes.pendingAction to choose what a tap starts. grid, count and
 * toEnd read and scroll the recycler_port list, and toEnd calls Screens.run(500) after scrolling
 * so the screen can react. The private endReached field and fetchQuotes method are reached through
 * reflection.
 */
package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Display;
import androidx.recyclerview.widget.RecyclerView;
import app.frame.EditorTypeAdapter;
import app.frame.PictureAdapter;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_ActivityCropImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_EditImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_FreeCropCut_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Category_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_Frame_Edit_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;
import support.Host;
import utils.ActionTypes;
import utils.ApiClient;
import utils.HttpHelper;

/** The online image screen, opened as the category screen opens it (extras, and its section in buttonType). */
@RunWith(RobolectricTestRunner.class)
public class ImageScreenTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() {
        Host.setUpProviders();
        LI_EDIT_Online_Category_PhotoEditor.buttonType = "PhotoEditor";
    }

    @After
    public void tearDown() {
        StandInServer.refuse(null, null);
    }

    private static LI_EDIT_Online_Images_PhotoEditor open(String catid, String catName) {
        Intent in = new Intent().putExtra("cat", "startclick").putExtra("cattype", "start");
        // catName is only sent along with a catid, so a null catid opens the screen with neither,
        // as the offline category tile does.
        if (catid != null) in.putExtra("catid", catid).putExtra("catName", catName);
        return Robolectric.buildActivity(LI_EDIT_Online_Images_PhotoEditor.class, in).setup().get();
    }

    private static RecyclerView grid(Activity screen) {
        return screen.findViewById(R.id.recycler_port);
    }

    private static int count(RecyclerView grid) {
        // This counts adapter items, not attached views, so rows scrolled out of sight are
        // included.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    private static void toEnd(RecyclerView grid) throws InterruptedException {
        grid.scrollToPosition(count(grid) - 1);
        Screens.run(500);
    }

    private static Object get(java.lang.reflect.Field field, Object of) {
        try {
            // The checked exception is wrapped so this call can sit inside an idle-wait lambda.
            return field.get(of);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTheFirstPageWithCountsLoadsTheNextAtTheEndAndStopsAtTheEmptyPage() throws Exception {
        LI_EDIT_Online_Images_PhotoEditor screen = open("11", "Nature");
        RecyclerView grid = grid(screen);
        Host.idleUntil(() -> grid.getAdapter() instanceof PictureAdapter && grid.getChildCount() > 0);
        // Likes are checked exactly, while views and downloads are only bounded below because they
        // can grow on the server.
        assertEquals("14", Screens.text(grid, 0, R.id.tv_img_likes));
        assertTrue(Integer.parseInt(Screens.text(grid, 0, R.id.tv_img_views)) >= 120);
        assertTrue(Integer.parseInt(Screens.text(grid, 0, R.id.tv_img_downloads)) >= 30);

        // The first scroll to the end brings the next page, for 8 items in all. The second scroll
        // reaches the empty page, which should set endReached.
        toEnd(grid);
        Host.idleUntil(() -> count(grid) == 8);
        toEnd(grid);
        assertTrue(grid.getLayoutManager().findViewByPosition(7).isShown());
        java.lang.reflect.Field end = LI_EDIT_Online_Images_PhotoEditor.class.getDeclaredField("endReached");
        end.setAccessible(true);
        Host.idleUntil(() -> Boolean.TRUE.equals(get(end, screen)));
        // Past the empty page no request goes out: a refused one would show its message.
        StandInServer.refuse("get_image_quotes_cat_id3", "-2");
        // Scrolling back to the top and then down again recreates the situation in which a page
        // would be asked for.
        grid.scrollToPosition(0);
        toEnd(grid);
        assertEquals(8, count(grid));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static boolean closeAd() {
        // This always returns true so it can run inside a wait condition, closing any showing
        // dialog on each check before the && tests for the picker intent.
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != null && ad.isShowing()) ad.cancel();
        return true;
    }

    @Test
    public void aPageAfterAFailedFetchShowsInTheGrid() throws Exception {
        // With the page refused from the start, the screen shows the placeholder adapter. Lifting
        // the refusal and calling fetchQuotes again must then put the page in the grid.
        StandInServer.refuse("get_image_quotes_cat_id3", "-2");
        LI_EDIT_Online_Images_PhotoEditor screen = open("11", "Nature");
        RecyclerView grid = grid(screen);
        Host.idleUntil(() -> grid.getAdapter() instanceof EditorTypeAdapter);
        StandInServer.refuse(null, null);
        java.lang.reflect.Method fetch = LI_EDIT_Online_Images_PhotoEditor.class.getDeclaredMethod("fetchQuotes", String.class);
        fetch.setAccessible(true);
        fetch.invoke(screen, "get_image_quotes_cat_id3"); // the next try
        Host.idleUntil(() -> grid.getAdapter() instanceof PictureAdapter && grid.getChildCount() > 0);
        // Once a page arrives, the grid uses a staggered layout manager.
        assertTrue(grid.getLayoutManager() instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager);
    }

    @Test
    public void withoutCategoryItShowsThePlaceholderTilesWhichOpenThePicker() throws Exception {
        Screens.offline();
        LI_EDIT_Online_Images_PhotoEditor screen = open(null, null);
        RecyclerView list = grid(screen);
        // With no category, this screen shows two placeholder tiles, where the category screen
        // shows one.
        Host.idleUntil(() -> list.getChildCount() == 2);
        assertTrue(list.getAdapter() instanceof EditorTypeAdapter);
        assertTrue(list.isShown());

        Screens.tap(list, 0);
        // An ad may come first: closed with back, as a user would.
        Host.idleUntil(() -> closeAd() && shadowOf(screen).peekNextStartedActivityForResult() != null);
        // A second close catches a dialog that opened after the wait ended, and the run lets the
        // screen settle before the intent is read.
        closeAd();
        Screens.run(300);
        // requestCode 123 is the pick request and the source is recorded as OFFLINE. The null at
        // the end shows the tap started only one picker.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(123, pick.requestCode);
        assertEquals("OFFLINE", ActionTypes.imageSource);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void tappingAnImageCountsAViewAndOpensThePicker() throws Exception {
        // With pendingAction 103 a tap opens the picker, just as 0 does in the test below.
        ActionTypes.pendingAction = 103;
        LI_EDIT_Online_Images_PhotoEditor screen = open("13", "Sky");
        RecyclerView grid = grid(screen);
        Host.idleUntil(() -> grid.getAdapter() instanceof PictureAdapter && grid.getChildCount() > 0);
        int views = Integer.parseInt(Screens.text(grid, 0, R.id.tv_img_views));

        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageView_catimg).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(123, pick.requestCode);
        // The tapped image's id lands in ActionTypes.selectedQuoteId.
        assertEquals("1301", ActionTypes.selectedQuoteId);
        // The tile's view count must rise by exactly one after the tap.
        Host.idleUntil(() -> Screens.text(grid, 0, R.id.tv_img_views).equals(String.valueOf(views + 1)));
        // A direct request for page 1 of category 13 confirms the server itself holds the new
        // count, not just the tile.
        String page = HttpHelper.postRequest("https://app-server.example/api.php", new ApiClient(screen).getApiRequest(
                "get_image_quotes_cat_id3", 1, "", "", "", "13", "", "", "", "", "", "", "", "", "", "", "", null));
        assertEquals(String.valueOf(views + 1), new JSONObject(page).getJSONArray("QUOTES_DIARY").getJSONObject(0).getString("total_views"));
    }

    @Test
    public void thePendingActionChoosesTheFrameEditorTheImageEditorOrThePicker() throws Exception {
        LI_EDIT_Online_Images_PhotoEditor screen = open("12", "City");
        RecyclerView grid = grid(screen);
        Host.idleUntil(() -> grid.getAdapter() instanceof PictureAdapter && grid.getChildCount() > 0);
        // Each action is paired with the class it should open. null stands for the picker, which
        // is checked by its action rather than by a component.
        int[] actions = {101, 102, 0};
        Class<?>[] opened = {LI_EDIT_Frame_Edit_activity.class, LI_EDIT_Activity_EditImage.class, null};
        for (int i = 0; i < actions.length; i++) {
            ActionTypes.pendingAction = actions[i];
            grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageView_catimg).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (opened[i] != null) assertEquals(opened[i].getName(), next.getComponent().getClassName());
            else assertEquals(Intent.ACTION_PICK, next.getAction());
        }
    }

    private static Uri picture(Activity screen, int w, int h) throws Exception {
        // Writes a blank PNG of w by h pixels to the cache dir and returns its file Uri, so the
        // picker result carries an image of known size.
        File file = new File(screen.getCacheDir(), w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void thePickedImageIsScaledToTheScreenAndGoesToTheCropperOfTheSection() throws Exception {
        ActionTypes.pendingAction = 103;
        LI_EDIT_Online_Category_PhotoEditor.buttonType = "PhotoFrame";
        LI_EDIT_Online_Images_PhotoEditor screen = open("61", "Classic");
        RecyclerView grid = grid(screen);
        Host.idleUntil(() -> grid.getAdapter() instanceof PictureAdapter && grid.getChildCount() > 0);
        Display display = screen.getWindowManager().getDefaultDisplay();

        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageView_catimg).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A 300x400 portrait image in the PhotoFrame section comes out as tall as the display,
        // with the width kept in proportion: a display 800 high gives 300*800/400 = 600.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(screen, 300, 400)));
        assertEquals(LI_EDIT_ActivityCropImage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Bitmap scaled = LI_EDIT_Online_Images_PhotoEditor.selectedBitmap;
        assertEquals(display.getHeight(), scaled.getHeight());
        assertEquals(300 * display.getHeight() / 400, scaled.getWidth());

        LI_EDIT_Online_Category_PhotoEditor.buttonType = "PhotoEditor";
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageView_catimg).performClick();
        pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A 400x300 landscape image in the PhotoEditor section comes out as wide as the display: a
        // display 480 wide gives 300*480/400 = 360 high. It goes to the free-crop screen.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(screen, 400, 300)));
        assertEquals(LI_EDIT_FreeCropCut_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        scaled = LI_EDIT_Online_Images_PhotoEditor.selectedBitmap;
        assertEquals(display.getWidth(), scaled.getWidth());
        assertEquals(300 * display.getWidth() / 400, scaled.getHeight());

        LI_EDIT_Online_Category_PhotoEditor.buttonType = null; // the screen's own rule: as "PhotoEditor"
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageView_catimg).performClick();
        pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(screen, 400, 300)));
        assertEquals(LI_EDIT_FreeCropCut_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLikeAreaOpensTheLikeDialogAndRefusalsShowTheServersMessage() throws Exception {
        RecyclerView grid = grid(open("14", "Love"));
        Host.idleUntil(() -> grid.getAdapter() instanceof PictureAdapter && grid.getChildCount() > 0);
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.laylike).performClick();
        Dialog like = ShadowDialog.getLatestDialog();
        // The like area opens a ProgressDialog.
        assertTrue(like instanceof ProgressDialog && like.isShowing());
        like.onBackPressed(); // nothing else closes it
        assertTrue(!like.isShowing());

        // Refusal code "-1" gives the unauthorized title with the server's message. Code "-2"
        // below gives a different server message.
        StandInServer.refuse("get_image_quotes_cat_id3", "-1");
        LI_EDIT_Online_Images_PhotoEditor refused = open("14", "Love");
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog error = shadowOf(first);
        assertEquals(refused.getString(R.string.error_unauth_access), error.getTitle().toString());
        assertEquals("Not authorized to ask for get_image_quotes_cat_id3", error.getMessage().toString());

        StandInServer.refuse("get_image_quotes_cat_id3", "-2");
        open("14", "Love");
        // The wait is for any alert other than the first, so the earlier unauthorized alert cannot
        // pass for the second one.
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals("The server does not serve get_image_quotes_cat_id3 now", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
