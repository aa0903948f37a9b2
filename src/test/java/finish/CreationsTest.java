/*
 * Checks the My Creations screen against picture files written straight into the directory Filter
 * saves to. The tests cover ordering, the two-column grid, the empty state and both ways out.
 * Pics.save writes small solid PNGs named as Filter names them. Each row is then read back by
 * drawing its view and sampling the centre colour, because the images load asynchronously after
 * the screen is set up.
 */
package finish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_MyImageCreationActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_PreviewActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import support.Host;

/** My Creations: the saved pictures, newest first, two a row; a tap opens Preview. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() {
        Host.setUpProviders();
    }

    @Test
    public void listsNewestFirstAndATapOpensPreview() throws Exception {
        // The later name must be listed first, so the blue file should be child 0 and the red one
        // child 1.
        File older = Pics.save("20240101_120000.png", Color.RED);
        File newer = Pics.save("20250101_120000.png", Color.BLUE);
        LI_EDIT_MyImageCreationActivity creations = Robolectric.buildActivity(LI_EDIT_MyImageCreationActivity.class).setup().get();
        RecyclerView list = creations.findViewById(R.id.Image_list);
        assertEquals(View.GONE, creations.findViewById(R.id.no_Image_list).getVisibility());
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Waiting for the blue colour as well as two children ensures the images have actually
        // loaded, not just the rows.
        Host.idleUntil(() -> list.getChildCount() == 2 && Pics.centre(list.getChildAt(0)) == Color.BLUE);
        assertEquals(Color.RED, Pics.centre(list.getChildAt(1)));
        // Equal tops put both pictures on one row of the two-span grid.
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());

        ((ImageView) list.getChildAt(0).findViewById(R.id.frame)).performClick();
        // The tap opens an interstitial first; afterInterstitial closes it and returns the intent
        // that follows.
        Intent preview = Pics.afterInterstitial(creations);
        assertEquals(LI_EDIT_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Preview receives the absolute path of the tapped file.
        assertEquals(newer.getAbsolutePath(), preview.getStringExtra("path"));
    }

    /** Nothing saved (or only other files): the empty view, no list, no banner. */
    @Test
    public void noPicturesShowsTheEmptyView() throws Exception {
        Pics.dir().mkdirs();
        // A file that is not a picture must not count as a creation.
        new File(Pics.dir(), "notes.txt").createNewFile();
        LI_EDIT_MyImageCreationActivity creations = Robolectric.buildActivity(LI_EDIT_MyImageCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.no_Image_list).getVisibility());
        // The banner container is hidden along with the empty list.
        assertEquals(View.GONE, creations.findViewById(R.id.rlay_ad).getVisibility());
        assertEquals(0, ((RecyclerView) creations.findViewById(R.id.Image_list)).getChildCount());
    }

    @Test
    public void backOpensHome() {
        LI_EDIT_MyImageCreationActivity creations = Robolectric.buildActivity(LI_EDIT_MyImageCreationActivity.class).setup().get();
        creations.findViewById(R.id.back).performClick();
        assertEquals(LI_EDIT_MainActivity.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
    }
}
