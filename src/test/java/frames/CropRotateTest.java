/*
 * Follows a photo through the crop screen, then the flip screen, then the frame editor. The
 * screens pass it along through static fields: LI_EDIT_Online_Images_PhotoEditor.selectedBitmap
 * feeds the crop screen, and ActionTypes.currentBitmap carries each result onward. Test photos are
 * blue with one red pixel, so every turn, crop or flip is checked by where that pixel lands, using
 * a loose red test. Each screen starts the next only after its interstitials are closed, and
 * afterInterstitials closes them before returning the started intent.
 */
package frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_ActivityCropImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_RotateImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_Frame_Edit_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.theartofdev.edmodo.cropper.CropImageView;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import support.Host;
import utils.ActionTypes;

/** The photo of the frame flow: the crop screen, then the flip screen, then the frame editor. */
@RunWith(RobolectricTestRunner.class)
public class CropRotateTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() {
        Host.setUpProviders();
    }

    /** A blue photo with one red pixel. */
    static Bitmap photo(int w, int h, int x, int y) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        b.setPixel(x, y, Color.RED);
        return b;
    }

    /**
     * The thresholds are loose rather than exact, so a pixel still counts as red after scaling
     * blends a little of the surrounding blue into it.
     */
    static boolean red(int c) {
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    static Bitmap shown(Activity a, int id) {
        // This assumes the ImageView holds a BitmapDrawable; any other drawable makes the cast
        // throw.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Closes the interstitials the screen shows, as a user would, until it starts the next screen. */
    static Intent afterInterstitials(Activity a) throws InterruptedException {
        Host.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Each poll closes a showing dialog that has an imgClose button. The assertNull
            // insists that nothing has started while an interstitial is still up, so the next
            // screen may only start after the user closes it.
            if (d != null && d.isShowing() && d.findViewById(R.id.imgClose) != null) {
                assertNull(shadowOf(a).peekNextStartedActivity());
                d.findViewById(R.id.imgClose).performClick();
            }
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        // peekNextStartedActivity leaves the intent queued, so it is taken here once the wait
        // ends.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void cropShowsThePhotoTurnsItAndHandsTheCropToRotate() throws Exception {
        LI_EDIT_Online_Images_PhotoEditor.selectedBitmap = photo(200, 100, 30, 20);
        LI_EDIT_ActivityCropImage a = Robolectric.buildActivity(LI_EDIT_ActivityCropImage.class).setup().get();
        CropImageView crop = a.findViewById(R.id.cropImageView);
        Bitmap screen = Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888);
        crop.draw(new Canvas(screen));
        // the photo fills the width, in the middle: clear inside the window, shaded at its edge
        int top = (crop.getHeight() - crop.getWidth() / 2) / 2;
        assertEquals(Color.BLUE, screen.getPixel(crop.getWidth() / 2, crop.getHeight() / 2));
        // Two pixels in from the left edge and the photo's top lies on the window's shaded border,
        // so the pixel is blue-tinted but not pure blue.
        int edge = screen.getPixel(2, top + 2);
        assertNotEquals(Color.BLUE, edge);
        assertTrue(Color.blue(edge) > 0);

        a.findViewById(R.id.imgRotate).performClick();
        a.findViewById(R.id.imgDone).performClick();
        // turned a quarter clockwise (100x200, red at 79,30), less a tenth on each side
        Bitmap cropped = ActionTypes.currentBitmap;
        // Turning 200x100 a quarter clockwise gives 100x200, and the red pixel at 30,20 moves to
        // 99-20 = 79 and 30. Dropping a tenth of each side (10 columns, 20 rows) leaves 80x160 and
        // moves the pixel to 69,10.
        assertEquals(80, cropped.getWidth());
        assertEquals(160, cropped.getHeight());
        assertTrue(red(cropped.getPixel(69, 10)));
        Intent next = afterInterstitials(a);
        assertEquals(LI_EDIT_Activity_RotateImage.class.getName(), next.getComponent().getClassName());
        LI_EDIT_Activity_RotateImage r = Robolectric.buildActivity(LI_EDIT_Activity_RotateImage.class, next).setup().get();
        // assertSame shows that the flip screen displays the very bitmap the crop produced, not a
        // copy of it.
        assertSame(cropped, shown(r, R.id.crop_img));

        // Closing the crop screen after the hand-off still finishes it.
        a.findViewById(R.id.imgClose).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rotateFlipsTheCurrentPictureAndHandsItToTheFrameEditor() throws Exception {
        ActionTypes.currentBitmap = photo(40, 20, 1, 2);
        ActionTypes.imageSource = "OFFLINE";
        LI_EDIT_Activity_RotateImage a = Robolectric.buildActivity(LI_EDIT_Activity_RotateImage.class).setup().get();
        assertSame(ActionTypes.currentBitmap, shown(a, R.id.crop_img));
        a.findViewById(R.id.vertical_flip).performClick();
        // The photo is 40x20 with red at 1,2. A vertical flip maps y to 19-2 = 17, and the
        // horizontal flip that follows maps x to 39-1 = 38.
        assertTrue(red(shown(a, R.id.crop_img).getPixel(1, 17)));
        a.findViewById(R.id.horizontal_flip).performClick();
        Bitmap flipped = shown(a, R.id.crop_img);
        assertTrue(red(flipped.getPixel(38, 17)));

        a.findViewById(R.id.btn_next).performClick();
        Intent next = afterInterstitials(a);
        assertEquals(LI_EDIT_Frame_Edit_activity.class.getName(), next.getComponent().getClassName());
        LI_EDIT_Frame_Edit_activity f = Robolectric.buildActivity(LI_EDIT_Frame_Edit_activity.class, next).setup().get();
        // The frame editor shows the flipped picture, with the red pixel still at 38,17.
        assertTrue(red(shown(f, R.id.frame_photo).getPixel(38, 17)));

        // The back button finishes the flip screen even after it has handed the picture on.
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}
