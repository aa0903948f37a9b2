/*
 * Checks the greetings screen, whose pager has a Daily Use tab and a Festival tab, each listing
 * sub-categories fetched from the server Host starts. tab finds a page's list by the tag the pager
 * gives each position's fragment. tiles maps each shown label to its row, so a test can tap a tile
 * by name. Tests cover the served tiles and tab syncing, the offline placeholder tile, and
 * refusals or a stopped server, each of which ends with EditorTypeAdapter on both tabs.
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
import androidx.viewpager.widget.ViewPager;
import app.frame.EditorTypeAdapter;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_Greeting_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_Online_Images_Greeting;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.google.android.material.tabs.TabLayout;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import support.Host;

/** The greetings screen: its two tabs of served sub-categories, and what each tab shows when they cannot be had. */
@RunWith(RobolectricTestRunner.class)
public class GreetingCategoriesTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void providers() {
        Host.setUpProviders();
    }

    /** The list of a tab's page (the pager names its fragments by position). */
    private static RecyclerView tab(LI_EDIT_Greeting_Activity a, int position) {
        // Precondition: the fragment for this position and its view must already exist. So callers
        // use this after setup or inside Host.idleUntil, which keeps polling.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position)
                .getView().findViewById(R.id.bg_cat_recycler);
    }

    /** The names the tiles show, each with its tile. */
    private static Map<String, View> tiles(RecyclerView list) {
        Map<String, View> m = new TreeMap<>();
        // The TreeMap sorts keys, so keySet().toString() gives a fixed order such as "[Good
        // Morning, Good Night]". A repeated label would keep only its last row.
        for (int i = 0; i < list.getChildCount(); i++) m.put(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString(), list.getChildAt(i));
        return m;
    }

    @Test
    public void tabsShowTheirServedSubCategoriesStayInStepAndOpenTheList() throws Exception {
        LI_EDIT_Greeting_Activity a = Robolectric.buildActivity(LI_EDIT_Greeting_Activity.class).setup().get();
        // The served lists arrive after setup, so the test waits until both pages show two tiles
        // before reading them.
        Host.idleUntil(() -> tiles(tab(a, 0)).size() == 2 && tiles(tab(a, 1)).size() == 2);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals("Daily Use", tabs.getTabAt(0).getText());
        assertEquals("Festival", tabs.getTabAt(1).getText());
        // Parent 2 on the Daily Use tab, parent 1 on the Festival tab (stubs/server/content.txt).
        assertEquals("[Good Morning, Good Night]", tiles(tab(a, 0)).keySet().toString());
        assertEquals("[Colours, New Year]", tiles(tab(a, 1)).keySet().toString());

        // A swipe moves the tab, a tab tap moves the page.
        pager.beginFakeDrag();
        // Dragging left by 80% of the pager width passes the halfway point, so the pager settles
        // on page 1 once the main looper is drained.
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        shadowOf(a.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());

        // The row to tap is picked by its label, and Screens.tap takes both the list and that row.
        Screens.tap(tab(a, 0), tiles(tab(a, 0)).get("Good Night"));
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(LI_EDIT_Online_Images_Greeting.class.getName(), list.getComponent().getClassName());
        // The tapped tile passes its own id and label, and on this tab the cat extra is "Daily".
        assertEquals("82", list.getStringExtra("catid"));
        assertEquals("Good Night", list.getStringExtra("catName"));
        assertEquals("Daily", list.getStringExtra("cat"));
    }

    @Test
    public void offlineEachTabShowsItsPlaceholderTileWhichOpensTheListWithoutACategory() {
        // Screens.offline makes the screen see no network, and the pages are then checked directly
        // after setup, without polling.
        Screens.offline();
        LI_EDIT_Greeting_Activity a = Robolectric.buildActivity(LI_EDIT_Greeting_Activity.class).setup().get();
        for (int position = 0; position < 2; position++) {
            RecyclerView list = tab(a, position);
            assertTrue(list.getAdapter() instanceof EditorTypeAdapter);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(1, list.getChildCount());
        }
        // The Festival tab's placeholder also sends "Daily" as cat, and it sends no catid extra at
        // all.
        Screens.tap(tab(a, 1), tab(a, 1).getChildAt(0));
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals("Daily", list.getStringExtra("cat"));
        assertFalse(list.hasExtra("catid"));
    }

    @Test
    public void aRefusedOrFailedRequestGivesItsMessageAndThePlaceholderTile() throws Exception {
        // Refusing get_subcat_list8 with code -1 turns both tabs into placeholders and shows the
        // unauthorized title with the server's message.
        StandInServer.refuse("get_subcat_list8", "-1");
        try {
            LI_EDIT_Greeting_Activity a = Robolectric.buildActivity(LI_EDIT_Greeting_Activity.class).setup().get();
            Host.idleUntil(() -> tab(a, 0).getAdapter() instanceof EditorTypeAdapter && tab(a, 1).getAdapter() instanceof EditorTypeAdapter);
            AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(a.getString(R.string.error_unauth_access), shadowOf(refused).getTitle().toString());
            assertEquals("Not authorized to ask for get_subcat_list8", shadowOf(refused).getMessage().toString());
        } finally {
            StandInServer.refuse(null, null);
        }

        // Stopping the server makes the requests fail outright: the server-error toast shows, and
        // both tabs still end with placeholders.
        StandInServer.stop();
        try {
            LI_EDIT_Greeting_Activity a = Robolectric.buildActivity(LI_EDIT_Greeting_Activity.class).setup().get();
            Host.idleUntil(() -> tab(a, 0).getAdapter() instanceof EditorTypeAdapter && tab(a, 1).getAdapter() instanceof EditorTypeAdapter);
            assertEquals(a.getString(R.string.err_server), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarted in finally, since the server is started once per class and later tests
            // expect it running.
            Host.startServer();
        }
    }
}
