/*
 * Drives the image editor screen under Robolectric against the local server. Each test starts from
 * the state the photo-editor flow leaves in shared static fields: the button type, category,
 * action, image source and Erase's saved bitmap. It then builds the editor and waits for its
 * background to load. Tests press the editor's buttons, open the started intents with Ed.open, and
 * check pixels of the resulting bitmaps against what the server serves. Pictures pass between
 * screens through static fields such as editedImage and savedBitmap, so the setup assigns them
 * before the activity is built.
 */
package editors;

import static editors.Ed.CLEAR;
import static editors.Ed.centre;
import static editors.Ed.count;
import static editors.Ed.open;
import static editors.Ed.shown;
import static editors.Ed.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_EditImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_EraseImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Filter_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Category_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import support.Host;
import utils.ActionTypes;

/**
 * The image editor as Erase's Done opens it: Erase's cut-out (a red 160 px square on a clear
 * 200x200 picture) over the background the image screen chose (server image 1101, Nature's green).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {
    /**
     * Kept so a test can pause and resume the editor, as coming back from another screen does.
     */
    ActivityController<LI_EDIT_Activity_EditImage> controller;
    LI_EDIT_Activity_EditImage editor;

    /**
     * The server is started once for the class, while Host.setUpProviders runs before every test.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void photoEditorFlow() throws Exception {
        Host.setUpProviders();
        // as the photo-editor flow leaves them
        LI_EDIT_Online_Category_PhotoEditor.buttonType = "PhotoEditor";
        LI_EDIT_Online_Images_PhotoEditor.categoryId = "11";
        ActionTypes.currentAction = 102;
        ActionTypes.imageSource = Ed.img(1101);
        // Ed.square(200, 20, RED) is the class comment's 200x200 clear picture with a 20 px clear
        // border, so the red square spans 200 - 2*20 = 160 px.
        LI_EDIT_Activity_EraseImage.savedBitmap = Ed.square(200, 20, Color.RED);
        controller = Robolectric.buildActivity(LI_EDIT_Activity_EditImage.class).setup();
        editor = controller.get();
        ImageView background = editor.findViewById(R.id.edit_background);
        // The background arrives from the server asynchronously; without this wait, Next could
        // compose the picture before any background is set.
        Host.idleUntil(() -> background.getDrawable() != null);
    }

    /**
     * Clicks Next and returns the composed picture from the static editedImage, where Filter also
     * finds it.
     */
    Bitmap next(Activity editor) {
        editor.findViewById(R.id.btn_next).performClick();
        return LI_EDIT_Activity_EditImage.editedImage;
    }

    @Test
    public void showsTheCutOutOverTheBackgroundAndNextHandsThePictureToFilter() throws Exception {
        Bitmap picture = next(editor);
        // The red square covers the centre, while pixel (1,1) lies inside the 20 px border, so
        // there the served background must show.
        assertEquals(Color.RED, centre(picture));
        assertEquals(Ed.served(1101).getPixel(0, 0), picture.getPixel(1, 1));
        // Mode 102 is the photo-editor mode, in which Filter takes its picture from editedImage.
        assertEquals(102, ActionTypes.editMode);
        // Filter is opened with the exact intent the editor started, so it receives what the real
        // flow would hand it.
        LI_EDIT_Filter_activity filter = open(LI_EDIT_Filter_activity.class, started(editor, LI_EDIT_Filter_activity.class));
        Ed.showsPicture(filter.findViewById(R.id.idIVOriginalImage), picture);
    }

    @Test
    public void reEraseRoundTripsThroughEraseAndComesBackWithTheEditedCutOut() throws Exception {
        editor.findViewById(R.id.btn_erase).performClick();
        // Erase is started for a result; keeping this request lets the test later deliver Erase's
        // answer against it.
        ShadowActivity.IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
        LI_EDIT_Activity_EraseImage erase = open(LI_EDIT_Activity_EraseImage.class, sent.intent);
        View canvas = erase.findViewById(R.id.drawingImageView);
        // across the middle; the brush works 250 px above the finger
        Ed.stroke(canvas, 0, canvas.getWidth(), canvas.getHeight() / 2f + 250);
        erase.findViewById(R.id.shareBtn).performClick();
        // Done finishes Erase only after it has saved, so once it is finishing its result code and
        // intent are set.
        Host.idleUntil(erase::isFinishing);
        // Hands Erase's result back to the editor, as the system would on returning.
        shadowOf(editor).receiveResult(sent.intent, shadowOf(erase).getResultCode(), shadowOf(erase).getResultIntent());

        Bitmap cutOut = shown(editor.findViewById(R.id.edit_cutout));
        int red = count(cutOut, Color.RED);
        // Some red must remain, but fewer than the 160*160 = 25600 pixels of the untouched square,
        // so the stroke erased a part and not all.
        assertTrue(red > 0 && red < 160 * 160);
        // The stroke passed through the centre, so the cut-out is clear there and the composed
        // centre shows the background.
        assertEquals(CLEAR, centre(cutOut));
        assertEquals(Ed.served(1101).getPixel(0, 0), centre(next(editor))); // the background shows through
    }

    @Test
    public void eraseLeftWithBackKeepsTheCutOut() {
        editor.findViewById(R.id.btn_erase).performClick();
        Intent sent = shadowOf(editor).getNextStartedActivityForResult().intent;
        // A cancelled result with no data is what Back from Erase gives; the cut-out must keep all
        // 25600 red pixels.
        shadowOf(editor).receiveResult(sent, Activity.RESULT_CANCELED, null);
        assertEquals(160 * 160, count(shown(editor.findViewById(R.id.edit_cutout)), Color.RED));
    }

    @Test
    public void changeBackgroundOpensTheImageScreenAndComesBackWithTheNewOne() throws Exception {
        editor.findViewById(R.id.btn_background).performClick();
        LI_EDIT_Online_Images_PhotoEditor images = open(LI_EDIT_Online_Images_PhotoEditor.class, started(editor, LI_EDIT_Online_Images_PhotoEditor.class));
        // Row 2 of the image list is the one the final assertion expects to be image 1103.
        RecyclerView list = images.findViewById(R.id.recycler_port);
        Host.idleUntil(() -> list.getLayoutManager().findViewByPosition(2) != null);
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.imageView_catimg).performClick();

        // The image screen starts a new editor; it is opened from that intent and must again wait
        // for its background.
        LI_EDIT_Activity_EditImage again = open(LI_EDIT_Activity_EditImage.class, started(images, LI_EDIT_Activity_EditImage.class));
        ImageView background = again.findViewById(R.id.edit_background);
        Host.idleUntil(() -> background.getDrawable() != null);
        Bitmap picture = next(again);
        assertEquals(Color.RED, centre(picture));
        assertEquals(Ed.served(1103).getPixel(0, 0), picture.getPixel(1, 1));
    }

    /** The editors set 101/102 for the image screen's tap; a frame flow started later must still go to the gallery. */
    @Test
    public void aTripLeftAtTheImageScreenLetsALaterFrameFlowPickAPhoto() throws Exception {
        editor.findViewById(R.id.btn_background).performClick();
        // Pausing and resuming with nothing picked is how returning from the image screen by Back
        // looks to the editor.
        controller.pause().resume(); // back from the image screen
        // home's Photo Frame button
        LI_EDIT_Online_Category_PhotoEditor.buttonType = "PhotoFrame";
        // Extras as a category row hands them to the image screen for the frame flow.
        Intent frames = new Intent().putExtra("cat", "startclick").putExtra("catName", "lion").putExtra("catid", "65").putExtra("cattype", "start");
        LI_EDIT_Online_Images_PhotoEditor images = open(LI_EDIT_Online_Images_PhotoEditor.class, frames);
        RecyclerView list = images.findViewById(R.id.recycler_port);
        Host.idleUntil(() -> list.getLayoutManager().findViewByPosition(0) != null);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageView_catimg).performClick();
        // A pick intent shows the tap went to the gallery instead of back into an editor.
        assertEquals(Intent.ACTION_PICK, shadowOf(images).getNextStartedActivityForResult().intent.getAction());
    }
}
