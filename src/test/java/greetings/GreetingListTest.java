/*
 * Tests the greeting card list of one sub-category, opened the way a Daily Use tile opens it, with
 * cat, catName, catid and cattype extras. The screen fetches cards one page at a time and logs
 * each request under the tag "#2load_repey" as "catid-page=method", and requests reads that log to
 * count the pages fetched for category 81. The cards live in the static
 * LI_EDIT_Online_Images_Greeting.quoteList, so tests read counts from the same objects the adapter
 * shows. Tests cover paging with its counts, the like dialog, a view counted on tap, refused or
 * failed loads, and the offline loader card.
 */
package greetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.frame.EditorTypeAdapter;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_GreetingCard_View;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_Online_Images_Greeting;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.util.ArrayList;
import java.util.List;
import models.Quote;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import standin.StandInServer;
import support.Host;
import utils.ActionTypes;

/** The greeting list of a sub-category: its pages of cards, a tap on one, and what it shows when the cards cannot be had. */
@RunWith(RobolectricTestRunner.class)
public class GreetingListTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void providers() {
        Host.setUpProviders();
    }

    /** The list as a sub-category tile of the Daily Use tab opens it. */
    static LI_EDIT_Online_Images_Greeting open(String catId, String catName) {
        // Every extra is set as the tile sends it; the offline test builds its own intent without
        // catName and catid.
        Intent intent = new Intent().putExtra("cat", "Daily").putExtra("catName", catName).putExtra("catid", catId).putExtra("cattype", "start");
        return Robolectric.buildActivity(LI_EDIT_Online_Images_Greeting.class, intent).setup().get();
    }

    /** The pages of category 81 asked for, as the screen logs each request ("catid-page=method"). */
    private static List<String> requests() {
        List<String> r = new ArrayList<>();
        // Only messages for category 81 are kept, so requests logged for other categories are not
        // counted.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("#2load_repey")) if (item.msg.startsWith("81-")) r.add(item.msg);
        return r;
    }

    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCardsWithCountsPageByPageAndATapCountsAViewAndOpensTheViewer() throws Exception {
        LI_EDIT_Online_Images_Greeting a = open("81", "Good Morning");
        RecyclerView list = a.findViewById(R.id.recycler_greet);
        // 8 cards, 6 a page: the first layout already reaches the end of page 1, so page 2 follows.
        Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
        // Scrolling far past the end asks for the next page. The wait ends once three requests are
        // logged and the progress bar is hidden again.
        list.scrollBy(0, 5000);
        Host.idleUntil(() -> requests().size() == 3 && a.findViewById(R.id.pb_quote_by_cat).getVisibility() == View.GONE);
        // A second scroll at the end must not ask for a further page, which the exact request list
        // below confirms.
        list.scrollBy(0, 5000);
        shadowOf(a.getMainLooper()).idle();
        String m = "get_image_quotes_cat_id8";
        assertEquals(List.of("81-1=" + m, "81-2=" + m, "81-3=" + m), requests());
        // The last card of page 2 is shown with its counts.
        View tile = list.getChildAt(list.getChildCount() - 1);
        // Adapter position 7 is the eighth card, the second card of page 2.
        assertEquals(7, list.getChildAdapterPosition(tile));
        Quote last = LI_EDIT_Online_Images_Greeting.quoteList.get(7);
        // The tile shows likes, views and downloads exactly as the Quote holds them, joined here
        // with spaces for one comparison.
        assertEquals(last.getLikes() + " " + last.getViews() + " " + last.getDownloads(),
                text(tile, R.id.tv_img_likes) + " " + text(tile, R.id.tv_img_views) + " " + text(tile, R.id.tv_img_downloads));
        // A tap on its likes shows the full-window like dialog, which back closes.
        tile.findViewById(R.id.laylike).performClick();
        android.app.Dialog like = ShadowDialog.getLatestDialog();
        assertTrue(like.isShowing());
        like.onBackPressed();
        assertFalse(like.isShowing());

        // Screens.served gives the server's count for card 8108 in category 81, and element 0 is
        // kept as views. Reading it before the tap lets the later checks expect exactly one more.
        int views = Screens.served("81", "8108")[0];
        tile.findViewById(R.id.imageView_catimg).performClick();
        // The viewer starts only after the interstitial is closed.
        Screens.closeInterstitial();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(LI_EDIT_GreetingCard_View.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the card's list position, and the static selectedImageId receives
        // the card's id.
        assertEquals(7, viewer.getIntExtra("positioncard", -1));
        assertEquals("8108", ActionTypes.selectedImageId);
        // The card's own count goes up once the server has answered (the answer must not reach a later list).
        Host.idleUntil(() -> last.getViews().equals("" + (views + 1)));
        // The server's own count rose by exactly one, so the tap sent a single view request.
        assertEquals(views + 1, Screens.served("81", "8108")[0]);
    }

    @Test
    public void aRefusedOrFailedListGivesItsMessageAndTheEmptyStrip() throws Exception {
        // Each case is {refusal code, expected dialog title or null for none, expected message}:
        // -2 gives an untitled dialog, -1 an "Unauthorized access" title.
        String[][] cases = {{"-2", null, "The server does not serve get_image_quotes_cat_id8 now"},
                {"-1", "Unauthorized access", "Not authorized to ask for get_image_quotes_cat_id8"}};
        for (String[] c : cases) {
            StandInServer.refuse("get_image_quotes_cat_id8", c[0]);
            try {
                LI_EDIT_Online_Images_Greeting a = open("82", "Good Night");
                RecyclerView list = a.findViewById(R.id.recycler_greet);
                Host.idleUntil(() -> list.getAdapter() instanceof EditorTypeAdapter);
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // An absent or empty title is normalised to null, so the -2 case can compare
                // against null.
                assertEquals(c[1], shadowOf(d).getTitle() == null || shadowOf(d).getTitle().length() == 0 ? null : shadowOf(d).getTitle().toString());
                assertEquals(c[2], shadowOf(d).getMessage().toString());
                // The list falls back to an EditorTypeAdapter with no items.
                assertEquals(0, list.getAdapter().getItemCount());
            } finally {
                StandInServer.refuse(null, null);
            }
        }
        // With the server stopped no dialog is checked, but the progress bar must be hidden once
        // the fallback adapter is set.
        StandInServer.stop();
        try {
            LI_EDIT_Online_Images_Greeting a = open("82", "Good Night");
            RecyclerView list = a.findViewById(R.id.recycler_greet);
            Host.idleUntil(() -> list.getAdapter() instanceof EditorTypeAdapter);
            assertEquals(View.GONE, a.findViewById(R.id.pb_quote_by_cat).getVisibility());
        } finally {
            Host.startServer();
        }
    }

    @Test
    public void aRefusedViewIsNotCountedButTheViewerStillOpens() throws Exception {
        LI_EDIT_Online_Images_Greeting a = open("86", "Colours");
        RecyclerView list = a.findViewById(R.id.recycler_greet);
        // Category 86 serves three cards. The refusal is set only after they show, so only the
        // view request is refused.
        Host.idleUntil(() -> list.getChildCount() == 3);
        StandInServer.refuse("get_image_single_quotes_id8", "-1");
        try {
            String views = LI_EDIT_Online_Images_Greeting.quoteList.get(0).getViews();
            list.getChildAt(0).findViewById(R.id.imageView_catimg).performClick();
            Screens.closeInterstitial();
            // The viewer opens at position 0 even though the view request is refused.
            assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("positioncard", -1));
            Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Not authorized to ask for get_image_single_quotes_id8", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // The refused view leaves the card's views string unchanged.
            assertEquals(views, LI_EDIT_Online_Images_Greeting.quoteList.get(0).getViews());
        } finally {
            StandInServer.refuse(null, null);
        }
    }

    @Test
    public void offlineThePlaceholderListShowsTheLoaderCardWhichTheViewerShowsAndShares() throws Exception {
        Screens.offline();
        // As the offline Festival tile sends it: no category.
        Intent intent = new Intent().putExtra("cat", "Daily").putExtra("cattype", "start");
        LI_EDIT_Online_Images_Greeting a = Robolectric.buildActivity(LI_EDIT_Online_Images_Greeting.class, intent).setup().get();
        RecyclerView strip = a.findViewById(R.id.recycler_greet);
        // The placeholder strip has exactly one item, checked without waiting because offline the
        // adapter is already set when setup returns.
        assertEquals(1, strip.getAdapter().getItemCount());
        Screens.tap(strip, strip.getChildAt(0));
        Screens.closeInterstitial();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Tapping the loader card finishes the list and records the loader drawable in the static
        // selectedImageRes, from which the viewer works.
        assertTrue(a.isFinishing());
        assertEquals(R.drawable.li_sqr_loader, LI_EDIT_Online_Images_Greeting.selectedImageRes);

        LI_EDIT_GreetingCard_View v = Robolectric.buildActivity(LI_EDIT_GreetingCard_View.class, next).setup().get();
        // With no card to show, the viewer shows its offline view and hides the card pager.
        assertEquals(View.VISIBLE, v.findViewById(R.id.offview).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.viewPagerMain).getVisibility());
        v.findViewById(R.id.lysave).performClick(); // no card to save: nothing opens
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d == null || !d.isShowing());
        v.findViewById(R.id.lyshare).performClick();
        // Sharing goes through a chooser, and the ACTION_SEND inside it carries the stream.
        Intent send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared bytes must equal the raw loader drawable resource byte for byte.
        byte[] loader = v.getResources().openRawResource(R.drawable.li_sqr_loader).readAllBytes();
        byte[] shared = v.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)).readAllBytes();
        assertTrue(java.util.Arrays.equals(loader, shared));
    }
}
