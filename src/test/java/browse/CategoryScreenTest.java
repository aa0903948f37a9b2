/*
 * Opens the online category screen with the extras the home screen sends, waits for its
 * RecyclerView to fill, and checks the tiles, the intent a tap starts, the offline placeholder and
 * the server's refusal message. open builds and sets up the activity for the section passed as
 * buttontype, and names reads every attached row's textView into a sorted set. The server runs for
 * the whole class and providers are set up before each test. After each test, tearDown calls
 * StandInServer.refuse with nulls, the call the tests use to lift a refusal set earlier.
 */
package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import app.frame.CategoryAdapter;
import app.frame.EditorTypeAdapter;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Category_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.StandInServer;
import support.Host;

/** The online category screen, opened as the home screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() {
        Host.setUpProviders();
    }

    @After
    public void tearDown() {
        StandInServer.refuse(null, null);
    }

    private static LI_EDIT_Online_Category_PhotoEditor open(String section) {
        Intent in = new Intent().putExtra("viewtype", "startclick").putExtra("buttontype", section);
        return Robolectric.buildActivity(LI_EDIT_Online_Category_PhotoEditor.class, in).setup().get();
    }

    private static Set<String> names(RecyclerView list) {
        Set<String> names = new TreeSet<>();
        // Only attached children are read. The waits before each call ensure every category has a
        // laid-out row, so the set covers them all.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsTheSectionsCategoriesAndATapOpensItsImages() throws Exception {
        LI_EDIT_Online_Category_PhotoEditor screen = open("PhotoEditor");
        RecyclerView grid = screen.findViewById(R.id.bg_cat_recycler);
        // The wait needs both the CategoryAdapter and all four tiles, so the placeholder adapter's
        // single tile cannot satisfy it.
        Host.idleUntil(() -> grid.getAdapter() instanceof CategoryAdapter && grid.getChildCount() == 4);
        assertEquals(Set.of("City", "Love", "Nature", "Sky"), names(grid));

        // The name is read before the tap, so the intent can be checked against whichever category
        // sits at position 1 in the order the server returned.
        String name = ((android.widget.TextView) grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.textView)).getText().toString();
        Screens.tap(grid, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LI_EDIT_Online_Images_PhotoEditor.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("catName"));
        // The map gives each category's id, and looking it up by the tapped name checks that catid
        // belongs to that same tile.
        assertEquals(Map.of("City", "12", "Love", "14", "Nature", "11", "Sky", "13").get(name), next.getStringExtra("catid"));
        // The viewtype extra the screen received comes back in the cat extra of the intent it
        // starts.
        assertEquals("startclick", next.getStringExtra("cat"));
    }

    @Test
    public void theFrameSectionListsItsSubcategories() throws Exception {
        RecyclerView grid = open("PhotoFrame").findViewById(R.id.bg_cat_recycler);
        Host.idleUntil(() -> grid.getAdapter() instanceof CategoryAdapter && grid.getChildCount() == 5);
        assertEquals(Set.of("Classic", "Lights", "Wood", "Winter", "lion"), names(grid));
    }

    @Test
    public void offlineThePlaceholderTileOpensImagesWithoutCategoryAndBackReturnsHome() throws Exception {
        Screens.offline();
        LI_EDIT_Online_Category_PhotoEditor screen = open("PhotoEditor");
        RecyclerView list = screen.findViewById(R.id.bg_cat_recycler);
        // Offline, the screen shows a single tile from EditorTypeAdapter instead of the category
        // list.
        Host.idleUntil(() -> list.getChildCount() == 1);
        assertTrue(list.getAdapter() instanceof EditorTypeAdapter);

        Screens.tap(list, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LI_EDIT_Online_Images_PhotoEditor.class.getName(), next.getComponent().getClassName());
        // There is no catid extra, so the image screen opens without a category.
        assertNull(next.getStringExtra("catid"));

        screen.findViewById(R.id.back_port).performClick();
        assertEquals(LI_EDIT_MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Back both starts the home activity and finishes this screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnauthorizedAnswerShowsTheServersMessageAndThePlaceholder() throws Exception {
        // Refusing get_cat_list3 with "-1" makes that request come back unauthorized. The dialog
        // title comes from the app's string resource and the message from the server.
        StandInServer.refuse("get_cat_list3", "-1");
        LI_EDIT_Online_Category_PhotoEditor screen = open("PhotoEditor");
        RecyclerView list = screen.findViewById(R.id.bg_cat_recycler);
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(screen.getString(R.string.error_unauth_access), dialog.getTitle().toString());
        assertEquals("Not authorized to ask for get_cat_list3", dialog.getMessage().toString());
        // After the refusal the list falls back to the placeholder adapter.
        assertTrue(list.getAdapter() instanceof EditorTypeAdapter);
    }
}
