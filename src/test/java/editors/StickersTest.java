/*
 * Exercises the sticker screens under Robolectric against the local server: the category grid, the
 * paged sticker list, and how a tapped sticker reaches the image editor or the frame editor. The
 * @Before method fills the editors' static inputs so both editors can open without any earlier
 * flow. The failure tests make the server refuse a method with an error code, or stop it. They
 * then check the dialog, toast or empty text the screen shows. @After clears any refusal and
 * restarts the server so the next test starts with a working one.
 */
package editors;

import static editors.Ed.centre;
import static editors.Ed.open;
import static editors.Ed.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_EditImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_EraseImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_RotateImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_Frame_Edit_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Stickerview.LI_EDIT_Sticker_Catagory_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Stickerview.LI_EDIT_Sticker_List_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import support.Host;
import utils.ActionTypes;

/**
 * Stickers from either editor (over a clear cut-out / a plain blue photo, offline pictures behind):
 * the server's sticker categories are Hearts (91, 8 stickers), Stars (92, 5) and Smileys (93, 4),
 * six stickers a page; a sticker is a disc of its colour on clear.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void editorsInputs() {
        Host.setUpProviders();
        // OFFLINE is the image source used here, giving the offline pictures the class comment
        // places behind the stickers.
        ActionTypes.imageSource = "OFFLINE";
        // A border of 0 with a transparent colour makes the whole 200x200 cut-out clear, so it
        // adds nothing to the centre colour checked later.
        LI_EDIT_Activity_EraseImage.savedBitmap = Ed.square(200, 0, Color.TRANSPARENT);
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The plain blue photo of the class comment, assigned before any editor is opened.
        LI_EDIT_Activity_RotateImage.currentBitmap = photo;
    }

    @After
    public void serverBack() {
        // refuse(null, null) lifts any refusal a test set; the restart undoes a test's stop().
        StandInServer.refuse(null, null);
        Host.startServer();
    }

    /** The sticker screen as a category row opens it. */
    static LI_EDIT_Sticker_List_Activity openList(String catId) throws InterruptedException {
        Intent row = new Intent().putExtra("cat", "portrait1").putExtra("catName", "Stars").putExtra("catid", catId).putExtra("cattype", "start");
        LI_EDIT_Sticker_List_Activity list = open(LI_EDIT_Sticker_List_Activity.class, row);
        Host.idleUntil(() -> list.findViewById(R.id.pb_quote_by_cat).getVisibility() == View.GONE);
        return list;
    }

    static String emptyText(Activity list) {
        // The empty layout must be visible, so the returned text is what the user actually sees.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        return ((TextView) list.findViewById(R.id.tv_empty)).getText().toString();
    }

    static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The title and ": " are prepended only when the title is not empty, so a message-only
        // dialog yields just its message.
        return (shadowOf(d).getTitle().length() > 0 ? shadowOf(d).getTitle() + ": " : "") + shadowOf(d).getMessage();
    }

    @Test
    public void fromTheImageEditorCategoriesThenStickersPageByPageAndTheTappedOneGoesIntoThePicture() throws Exception {
        // A null intent opens the editor with no extras; it works from the statics the @Before
        // method set.
        LI_EDIT_Activity_EditImage editor = open(LI_EDIT_Activity_EditImage.class, null);
        editor.findViewById(R.id.btn_sticker).performClick();
        LI_EDIT_Sticker_Catagory_Activity categories = open(LI_EDIT_Sticker_Catagory_Activity.class, started(editor, LI_EDIT_Sticker_Catagory_Activity.class));
        RecyclerView grid = categories.findViewById(R.id.bg_cat_recycler);
        // The server serves three categories, so three children mean the grid is filled.
        Host.idleUntil(() -> grid.getChildCount() == 3);
        assertEquals("Hearts", ((TextView) grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.textView)).getText());
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.linebg_changer).performClick();
        // The category screen shows an ad before starting the list, and it finishes itself on the
        // tap.
        LI_EDIT_Sticker_List_Activity list = open(LI_EDIT_Sticker_List_Activity.class, Ed.startedPastAd(categories, LI_EDIT_Sticker_List_Activity.class));
        assertTrue(categories.isFinishing());

        RecyclerView stickers = list.findViewById(R.id.recycler_other);
        // The first load holds one page, PAGE stickers, six per the class comment.
        Host.idleUntil(() -> stickers.getAdapter() != null && stickers.getAdapter().getItemCount() == StandInServer.PAGE);
        // Scrolling far down asks for the next page; Hearts has 8 stickers, so 6 + 2 gives 8 items
        // once the progress bar is gone.
        stickers.scrollBy(0, 5000);
        Host.idleUntil(() -> stickers.getAdapter().getItemCount() == 8 && list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Back to the top so position 0 is laid out and can be tapped.
        stickers.scrollToPosition(0);
        Host.idleUntil(() -> stickers.getLayoutManager().findViewByPosition(0) != null);
        Ed.tap(stickers, 0);
        // The list closes after the tap, handing the sticker back to the editor.
        Host.idleUntil(list::isFinishing);

        editor.findViewById(R.id.btn_next).performClick();
        // With a clear cut-out, the composed centre must be the disc colour of sticker 9101, the
        // first Hearts sticker.
        assertEquals(centre(Ed.served(9101)), centre(LI_EDIT_Activity_EditImage.editedImage));
    }

    @Test
    public void fromTheFrameEditorTheTappedStickerGoesIntoTheFramedPicture() throws Exception {
        LI_EDIT_Frame_Edit_activity editor = open(LI_EDIT_Frame_Edit_activity.class, null);
        editor.findViewById(R.id.btn_sticker).performClick();
        open(LI_EDIT_Sticker_Catagory_Activity.class, started(editor, LI_EDIT_Sticker_Catagory_Activity.class));
        // Stars; the tapped index 1 is sticker 9202, which the final assertion checks in the
        // framed picture.
        LI_EDIT_Sticker_List_Activity list = openList("92");
        Ed.tap(list.findViewById(R.id.recycler_other), 1);
        Host.idleUntil(list::isFinishing);

        editor.findViewById(R.id.btn_next).performClick();
        assertEquals(centre(Ed.served(9202)), centre(LI_EDIT_Frame_Edit_activity.frameImage));
    }

    /** Action 100 hands the URL back through selectedContent; any other leaves the screen open. */
    @Test
    public void aTapForNoEditorReturnsTheUrlOrNothing() throws Exception {
        // ActionTypes.action is static, so it is set before the list opens; 100 means no editor
        // asked.
        ActionTypes.action = 100;
        LI_EDIT_Sticker_List_Activity list = openList("93");
        Ed.tap(list.findViewById(R.id.recycler_other), 2);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(Ed.img(9303), LI_EDIT_Sticker_List_Activity.selectedContent);

        // Any other action, here 0, leaves the tap with no visible effect, and the screen stays
        // open.
        ActionTypes.action = 0;
        list = openList("93");
        Ed.tap(list.findViewById(R.id.recycler_other), 0);
        assertFalse(list.isFinishing());
    }

    @Test
    public void categoriesRefusedOrServerDown() throws Exception {
        // The extras an editor sends to the category screen.
        Intent fromEditor = new Intent().putExtra("type1", "portrait1");
        // With code -1 for the category method, the screen must show the unauthorized dialog and
        // hide its spinner.
        StandInServer.refuse("get_cat_list9", "-1");
        LI_EDIT_Sticker_Catagory_Activity categories = open(LI_EDIT_Sticker_Catagory_Activity.class, fromEditor);
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Unauthorized access: Not authorized to ask for get_cat_list9", dialogText());
        assertEquals(View.GONE, categories.findViewById(R.id.pb_quote_by_cat).getVisibility());

        // A stopped server makes the request fail outright: a toast appears and the grid is
        // hidden.
        StandInServer.stop();
        categories = open(LI_EDIT_Sticker_Catagory_Activity.class, fromEditor);
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Server error, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, categories.findViewById(R.id.bg_cat_recycler).getVisibility());
    }

    @Test
    public void stickerPagesRefusedEmptyOrServerDown() throws Exception {
        // Each refusal code yields its own dialog text; the same category is reopened for each.
        StandInServer.refuse("get_image_quotes_cat_id9", "-2");
        openList("91");
        assertEquals("The server does not serve get_image_quotes_cat_id9 now", dialogText());
        StandInServer.refuse("get_image_quotes_cat_id9", "-1");
        openList("91");
        assertEquals("Unauthorized access: Not authorized to ask for get_image_quotes_cat_id9", dialogText());
        StandInServer.refuse(null, null);

        // 96 is not one of the server's three categories, so the list loads empty.
        assertEquals("No images found", emptyText(openList("96")));
        StandInServer.stop();
        assertEquals("Server error, please try again", emptyText(openList("91")));
    }

    @Test
    public void offlineNothingIsAskedAndTheStickerScreenSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the device reports being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        LI_EDIT_Sticker_Catagory_Activity categories = open(LI_EDIT_Sticker_Catagory_Activity.class, new Intent().putExtra("type1", "portrait1"));
        // a request would hide the grid and show the spinner at once
        assertEquals(View.GONE, categories.findViewById(R.id.pb_quote_by_cat).getVisibility());
        assertEquals(View.VISIBLE, categories.findViewById(R.id.bg_cat_recycler).getVisibility());
        // No toast also shows that no request failed.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("No internet connection", emptyText(openList("91")));
    }
}
