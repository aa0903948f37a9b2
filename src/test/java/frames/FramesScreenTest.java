/*
 * Exercises the frames screen opened with typeframe "Frames", whose view pager holds two category
 * tabs filled from the server Host starts. The helpers find a page's fragment by the
 * "android:switcher:<pager id>:<position>" tag format of FragmentPagerAdapter, then wait until its
 * list has laid out rows. They also collect row labels and tap a row with a real down and up
 * touch, since a plain performClick would not reach the lists' touch listener. Tests cover the
 * served lists and their taps, the offline placeholder tile, and the fallback when a request is
 * refused or the server is stopped.
 */
package frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.frame.EditorTypeAdapter;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Category_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_AllFrame_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.google.android.material.tabs.TabLayout;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import support.Host;

/** The frames screen as the home screen's frames button opens it, and its two category tabs. */
@RunWith(RobolectricTestRunner.class)
public class FramesScreenTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() {
        Host.setUpProviders();
        // buttonType is static and a row tap changes it to "PhotoFrame", so it is reset before
        // every test for that later assertion to mean anything.
        LI_EDIT_Online_Category_PhotoEditor.buttonType = "PhotoEditor";
    }

    static LI_EDIT_AllFrame_Activity open() {
        return Robolectric.buildActivity(LI_EDIT_AllFrame_Activity.class, new Intent().putExtra("typeframe", "Frames")).setup().get();
    }

    /** The list on page n of the pager, once it shows rows. */
    static RecyclerView page(LI_EDIT_AllFrame_Activity a, int n) throws InterruptedException {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand back the list it found.
        RecyclerView[] list = new RecyclerView[1];
        Host.idleUntil(() -> {
            androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + n);
            // The fragment or its view may not exist yet; a null result keeps idleUntil polling.
            list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.bg_cat_recycler);
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    static Set<String> names(RecyclerView list) {
        // The TreeSet sorts labels and drops duplicates, so comparisons ignore row order.
        Set<String> out = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        return out;
    }

    /** A finger's tap on row n, which the lists take through a touch listener. */
    static View tap(RecyclerView list, int n) {
        View row = list.getLayoutManager().findViewByPosition(n);
        // This is the centre of the row in the list's own coordinates, which is what the list's
        // dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up fall on the same point 50 ms apart, with no move between them.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return row;
    }

    @Test
    public void tabsListTheServedSubCategoriesAndOpenTheFrameFlow() throws Exception {
        LI_EDIT_AllFrame_Activity a = open();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals("Frame", tabs.getTabAt(0).getText());
        assertEquals("Festival", tabs.getTabAt(1).getText());
        // Both pages load without switching tabs, because a ViewPager keeps the neighbouring page
        // alive by default.
        RecyclerView frames = page(a, 0), festival = page(a, 1);
        assertEquals(Set.of("Classic", "Wood", "lion"), names(frames));
        assertEquals(Set.of("Lights", "Winter"), names(festival));

        // Pager and tab layout are linked both ways: moving the pager selects the tab, and
        // selecting a tab moves the pager.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());

        // Row 1's label is read at tap time because row order is not asserted, so the expected
        // catid is looked up by that label.
        String name = ((TextView) tap(frames, 1).findViewById(R.id.textView)).getText().toString();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LI_EDIT_Online_Images_PhotoEditor.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("catName"));
        assertEquals(Map.of("Classic", "61", "lion", "65", "Wood", "62").get(name), next.getStringExtra("catid"));
        assertEquals("startclick", next.getStringExtra("cat"));
        assertEquals("start", next.getStringExtra("cattype"));
        // Tapping a frames row sets the static buttonType to "PhotoFrame" as well as starting the
        // image list.
        assertEquals("PhotoFrame", LI_EDIT_Online_Category_PhotoEditor.buttonType);

        // Both the screen's back button and system back start the home screen; the screen is
        // checked to be finishing after the latter.
        a.findViewById(R.id.gback).performClick();
        assertEquals(LI_EDIT_MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onBackPressed();
        assertEquals(LI_EDIT_MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineEachTabShowsItsPlaceholderTile() throws Exception {
        // A null active network makes the screen treat itself as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LI_EDIT_AllFrame_Activity a = open();
        for (int n = 0; n < 2; n++) {
            RecyclerView list = page(a, n);
            assertTrue(list.getAdapter() instanceof EditorTypeAdapter);
            // Offline, each page holds exactly one placeholder row, and tapping it starts the list
            // without a catid extra.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("Photo Frame", ((TextView) list.getChildAt(0).findViewById(R.id.textViewn)).getText().toString());
            tap(list, 0);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals("startclick", next.getStringExtra("cat"));
            assertNull(next.getStringExtra("catid"));
        }
    }

    @Test
    public void refusedOrFailedLoadsFallBackToThePlaceholderTile() throws Exception {
        // The server refuses get_subcat_list2 with code -1. The screen answers with an
        // unauthorized title and the server's message, and the first page falls back to the
        // placeholder.
        StandInServer.refuse("get_subcat_list2", "-1");
        try {
            LI_EDIT_AllFrame_Activity a = open();
            assertTrue(page(a, 0).getAdapter() instanceof EditorTypeAdapter);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(a.getString(R.string.error_unauth_access), shadowOf(d).getTitle().toString());
            assertEquals("Not authorized to ask for get_subcat_list2", shadowOf(d).getMessage().toString());
        } finally {
            // refuse(null, null) clears the refusal in finally, so later steps get normal answers
            // even when an assertion fails.
            StandInServer.refuse(null, null);
        }
        // With the server stopped, the request fails outright: the screen shows the server-error
        // toast and the placeholder on the second page.
        StandInServer.stop();
        try {
            LI_EDIT_AllFrame_Activity a = open();
            assertTrue(page(a, 1).getAdapter() instanceof EditorTypeAdapter);
            assertEquals(a.getString(R.string.err_server), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarted in finally because one server serves the whole class.
            Host.startServer();
        }
    }
}
