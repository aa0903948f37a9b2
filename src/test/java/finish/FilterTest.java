/*
 * Drives the filter screen with a solid picture placed in the static field the chosen editor mode
 * reads. The tests then check the effects on the shown colour, the three choices of the watermark
 * dialog, the saved file and the server's download count. open() must run before anything uses
 * filter or picture. setUp clears categoryType, selectedQuoteId and savedImagePath so each test
 * starts with nothing saved and no download to count.
 */
package finish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_EditImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_ShareImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Filter_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_Frame_Edit_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.io.File;
import java.io.FileInputStream;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import support.Host;
import utils.ActionTypes;

/** The filter screen: the edited picture, the effects, the watermark dialog and the save. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    /**
     * Both fields are set by open() and stay null until it runs.
     */
    LI_EDIT_Filter_activity filter;
    ImageView picture;

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() {
        Host.setUpProviders();
        ActionTypes.categoryType = null;
        ActionTypes.selectedQuoteId = null;
        ActionTypes.savedImagePath = null;
    }

    /** Opens Filter as the photo editor (102) or the frame editor (101) does, and waits for the picture. */
    void open(int mode, int colour) throws Exception {
        ActionTypes.editMode = mode;
        // Mode 102 reads editedImage and mode 101 reads frameImage; only the field for the chosen
        // mode is filled.
        if (mode == 102) LI_EDIT_Activity_EditImage.editedImage = Pics.solid(100, 100, colour);
        else LI_EDIT_Frame_Edit_activity.frameImage = Pics.solid(100, 100, colour);
        filter = Robolectric.buildActivity(LI_EDIT_Filter_activity.class).setup().get();
        picture = filter.findViewById(R.id.idIVOriginalImage);
        // The picture is shown asynchronously, so this waits until its centre draws the given
        // colour.
        Host.idleUntil(() -> Pics.centre(picture) == colour);
    }

    /**
     * Clicks Done, requires the watermark dialog to be showing, and returns it so the test can
     * press one of its buttons.
     */
    Dialog done() {
        filter.findViewById(R.id.filter_done_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** The saved file: the latest savedImagePath, inside Pictures/<app_name>. */
    Bitmap saved() throws Exception {
        File f = new File(ActionTypes.savedImagePath);
        // Requires the file to lie directly in Pictures/<app_name>, the directory My Creations
        // reads.
        assertEquals(Pics.dir(), f.getParentFile());
        try (FileInputStream in = new FileInputStream(f)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static boolean watermarked(Bitmap b) {
        // The watermark sits in the bottom right corner of the saved area.
        return b.getPixel(b.getWidth() - 2, b.getHeight() - 2) != b.getPixel(1, b.getHeight() - 2);
    }

    @Test
    public void effectThenKeepWatermarkSavesCountsAndShares() throws Exception {
        ActionTypes.categoryType = "PhotoEditor";
        ActionTypes.selectedQuoteId = "1101";
        // The server keeps counts between tests, so the test compares against the count read
        // before saving and expects one more.
        int before = Pics.downloads("1101");
        open(102, Color.RED);
        RecyclerView effects = filter.findViewById(R.id.rvEffectList);
        // Twelve entries: effect 0, which restores the original, and eleven effects.
        assertEquals(12, effects.getAdapter().getItemCount());
        effects.getChildAt(1).performClick();
        int grey = Pics.centre(picture);
        // Effect 1 must turn red into a grey, with equal red and green channels.
        assertTrue(grey != Color.RED && Color.red(grey) == Color.green(grey));

        done().findViewById(R.id.svadd).performClick();
        Bitmap b = saved();
        // The saved file keeps the effect, so its centre matches the grey on screen.
        assertEquals(grey, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        assertTrue(watermarked(b));
        assertEquals(LI_EDIT_Activity_ShareImage.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());
        // The download is counted asynchronously; a failed request is treated as not counted yet,
        // and polling continues.
        Host.idleUntil(() -> { try { return Pics.downloads("1101") == before + 1; } catch (Exception e) { return false; } });
    }

    @Test
    public void removeWatermarkSavesWithoutItThroughTheRewardedAd() throws Exception {
        open(102, Color.BLUE);
        // The no-watermark choice saves at once, but Share starts only after the rewarded ad,
        // hence the wait.
        done().findViewById(R.id.svno).performClick();
        assertFalse(watermarked(saved()));
        Host.idleUntil(() -> shadowOf(filter).peekNextStartedActivity() != null);
        Intent share = shadowOf(filter).getNextStartedActivity();
        assertEquals(LI_EDIT_Activity_ShareImage.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void cancelClosesTheDialog() throws Exception {
        open(102, Color.GREEN);
        Dialog d = done();
        d.findViewById(R.id.cancledialog).performClick();
        assertFalse(d.isShowing());
        // Cancel saves nothing, so savedImagePath stays null.
        assertEquals(null, ActionTypes.savedImagePath);
    }

    /** Each of the eleven effects draws other colours than the original; effect 0 gives it back. */
    @Test
    public void everyEffectChangesTheColoursAndEffectZeroRestores() throws Exception {
        int mid = Color.rgb(100, 150, 200);
        open(102, mid);
        // Effects 1 to 11 each must change the centre colour, and effect 0 after each must bring
        // back the original.
        for (int i = 1; i < 12; i++) {
            filter.applyFilter(i);
            assertNotEquals("effect " + i, mid, Pics.centre(picture));
            filter.applyFilter(0);
            assertEquals(mid, Pics.centre(picture));
        }
    }

    /** The frame editor's picture, and a frame counts its download in section 2. */
    @Test
    public void frameFlowShowsTheFrameAndCountsAFrameDownload() throws Exception {
        ActionTypes.categoryType = "PhotoFrame";
        ActionTypes.selectedQuoteId = "6101";
        // Frame downloads are counted under the frame's id, 6101 here.
        int before = Pics.downloads("6101");
        open(101, Color.MAGENTA);
        done().findViewById(R.id.svadd).performClick();
        // Keeping the watermark in the frame flow must raise that frame's download count by one.
        Host.idleUntil(() -> { try { return Pics.downloads("6101") == before + 1; } catch (Exception e) { return false; } });
    }
}
