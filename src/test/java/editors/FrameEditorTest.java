/*
 * These tests open the frame editor with a plain blue photo and check the picture that Next stores
 * in the static frameImage. The centre must come from the photo and the near-corner pixel from the
 * frame image. Each test fills the static hand-off fields in frameFlow first, and the editor is
 * built from them. openEditor then polls until the frame overlay has a drawable, because the frame
 * is not there right after setup. The tests also follow Next on to the filter screen and Change
 * Frame through the image list and back. With the "OFFLINE" source, both the frame and the
 * edit-image background must come from local drawables.
 */
package editors;

import static editors.Ed.centre;
import static editors.Ed.open;
import static editors.Ed.started;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_EditImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_EraseImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_RotateImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Filter_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Category_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_Frame_Edit_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import support.Host;
import utils.ActionTypes;

/**
 * The frame editor as Rotate's Next opens it: Rotate's photo (plain blue) under the frame the
 * image screen chose (server frame 6501: a border of lion's yellow, clear inside).
 */
@RunWith(RobolectricTestRunner.class)
public class FrameEditorTest {
    LI_EDIT_Frame_Edit_activity editor;

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void frameFlow() {
        // These statics make the screens behave as in the frame flow, starting from category 65
        // with the server's frame 6501.
        Host.setUpProviders();
        LI_EDIT_Online_Category_PhotoEditor.buttonType = "PhotoFrame";
        LI_EDIT_Online_Images_PhotoEditor.categoryId = "65";
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        LI_EDIT_Activity_RotateImage.currentBitmap = photo;
        ActionTypes.imageSource = Ed.img(6501);
    }

    static LI_EDIT_Frame_Edit_activity openEditor() throws InterruptedException {
        LI_EDIT_Frame_Edit_activity editor = open(LI_EDIT_Frame_Edit_activity.class, null);
        ImageView frame = editor.findViewById(R.id.frame_overlay);
        // Next needs the frame in place, so the test waits for it rather than clicking too early.
        Host.idleUntil(() -> frame.getDrawable() != null);
        return editor;
    }

    static Bitmap next(LI_EDIT_Frame_Edit_activity editor) {
        editor.findViewById(R.id.btn_next).performClick();
        // Next leaves its result in this static, so it is read right after the click.
        return LI_EDIT_Frame_Edit_activity.frameImage;
    }

    @Test
    public void showsThePhotoUnderTheFrameAndNextHandsThePictureToFilter() throws Exception {
        editor = openEditor();
        Bitmap picture = next(editor);
        assertEquals(picture.getWidth(), picture.getHeight());
        assertEquals(Color.BLUE, centre(picture));
        // The frame is scaled onto the picture, so the test compares the picture's pixel at (1, 1)
        // with the served frame's pixel at (0, 0). The result is square, with the blue photo at
        // its centre.
        assertEquals(Ed.served(6501).getPixel(0, 0), picture.getPixel(1, 1));
        assertEquals(101, ActionTypes.editMode);
        // The filter screen is built from the very intent the editor started, and the test waits
        // until it shows the same picture.
        LI_EDIT_Filter_activity filter = open(LI_EDIT_Filter_activity.class, started(editor, LI_EDIT_Filter_activity.class));
        Ed.showsPicture(filter.findViewById(R.id.idIVOriginalImage), picture);
    }

    @Test
    public void changeFrameComesBackWithTheNewFrame() throws Exception {
        editor = openEditor();
        editor.findViewById(R.id.btn_frame).performClick();
        LI_EDIT_Online_Images_PhotoEditor images = open(LI_EDIT_Online_Images_PhotoEditor.class, started(editor, LI_EDIT_Online_Images_PhotoEditor.class));
        RecyclerView list = images.findViewById(R.id.recycler_port);
        // The list fills asynchronously, so the test waits for row 1 before clicking its image.
        Host.idleUntil(() -> list.getLayoutManager().findViewByPosition(1) != null);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.imageView_catimg).performClick();

        started(images, LI_EDIT_Frame_Edit_activity.class);
        Bitmap picture = next(openEditor());
        assertEquals(Color.BLUE, centre(picture));
        // The corner now matches server frame 6502, so the row picked replaced the frame.
        assertEquals(Ed.served(6502).getPixel(0, 0), picture.getPixel(1, 1));
    }

    /** A placeholder tile of the image screen ("OFFLINE") gives each editor its local picture. */
    @Test
    public void anOfflineTileGivesTheLocalFrameAndBackground() throws Exception {
        // The "OFFLINE" source makes the editor use the bundled frame drawable.
        ActionTypes.imageSource = "OFFLINE";
        Bitmap frame = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.li_edit_offline_frame);
        assertEquals(frame.getPixel(0, 0), next(openEditor()).getPixel(1, 1));

        // imageSource is still "OFFLINE" here. The edit-image screen, opened with this erased
        // square as its input, must set the bundled background under it on Next.
        LI_EDIT_Activity_EraseImage.savedBitmap = Ed.square(200, 20, Color.RED);
        LI_EDIT_Activity_EditImage image = open(LI_EDIT_Activity_EditImage.class, null);
        image.findViewById(R.id.btn_next).performClick();
        Bitmap background = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.li_edit_offline_bg);
        assertEquals(background.getPixel(0, 0), LI_EDIT_Activity_EditImage.editedImage.getPixel(1, 1));
    }
}
