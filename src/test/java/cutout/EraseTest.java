/*
 * These tests drive the erase screen as a finger would and then read pixel alpha back from what
 * the image view draws, from the bitmap it holds, or from the bitmaps the screen hands on. Each
 * test first opens the screen. Most tests go through openFromFeather, which fills the static
 * hand-off fields and only then builds the activity. The helpers pixel, alphaAt and band turn view
 * coordinates into bitmap coordinates through the view's current translation and zoom, so they
 * stay right after panning or zooming. Buttons are clicked through click, which runs the main
 * looper afterwards so that posted work finishes before the next assertion.
 */
package cutout;

import static cutout.Fingers.alpha;
import static cutout.Fingers.shown;
import static cutout.Fingers.stroke;
import static cutout.Fingers.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_EditImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_EraseImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_ImageFeather;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_other.LI_EDIT_Erase_BrushView;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_other.LI_EDIT_TouchImageView;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.io.ByteArrayOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import support.Host;
import utils.ActionTypes;

/**
 * Erase on a tall screen (400x900 px; the image area is 400x676). From Feather it gets an opaque
 * blue 800x1200 image, which it fits to 450x676 and shows at 8/9. The brush works 250 px above the
 * finger unless the offset slider moves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class EraseTest {
    /**
     * Set by open and read by every helper, so a test must open the screen before it uses one.
     */
    LI_EDIT_Activity_EraseImage erase;
    LI_EDIT_TouchImageView view;

    @BeforeClass
    public static void server() {
        // Started once for the whole class, before any screen is built.
        Host.startServer();
    }

    void open(Intent intent) {
        Host.setUpProviders();
        // With a null intent, as from openFromFeather, the screen has only the statics to work
        // from; setup() runs it through create, start and resume.
        erase = Robolectric.buildActivity(LI_EDIT_Activity_EraseImage.class, intent).setup().get();
        view = erase.findViewById(R.id.drawingImageView);
    }

    /** As Feather hands on. */
    void openFromFeather() {
        Bitmap photo = Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The screen takes its picture from these statics while it is being built, so they must be
        // set before open. With a null picture it closes at once, as the no-image test shows.
        LI_EDIT_Activity_ImageFeather.lastFeathered = photo;
        ActionTypes.currentAction = 102;
        open(null);
    }

    /** The bitmap pixel under view point (x, y). */
    int[] pixel(float x, float y) {
        PointF t = view.getTransForm();
        float z = view.getCurrentZoom();
        // Inverts the view transform and truncates toward zero. For example, with a translation of
        // 0 and a zoom of 8/9, view x 200 maps to bitmap x 225.
        return new int[] {(int) ((x - t.x) / z), (int) ((y - t.y) / z)};
    }

    /** Alpha of what the image view shows at (x, y). */
    int alphaAt(int x, int y) {
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The view is drawn afresh on each call, so the result reflects the current zoom, pan and
        // erasure rather than the stored bitmap alone.
        view.draw(new Canvas(screen));
        return alpha(screen, x, y);
    }

    void click(int id) {
        erase.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the test reads any pixels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void strokeErasesAboveTheFingerAndUndoRedo() {
        openFromFeather();
        stroke(view, 100, 500, 300, 500);
        // a 70 px band centred 250 px above the finger
        assertEquals(0, alphaAt(200, 220));
        assertEquals(0, alphaAt(200, 280));
        assertEquals(255, alphaAt(200, 205));
        assertEquals(255, alphaAt(200, 295));
        assertEquals(255, alphaAt(200, 500));

        // Undo brings back the pixels under the stroke, and redo clears them again.
        click(R.id.lin_undo);
        assertEquals(255, alphaAt(200, 250));
        click(R.id.lin_redo);
        assertEquals(0, alphaAt(200, 250));
    }

    @Test
    public void withoutItsImageTheScreenClosesAndLeavesCleanly() {
        LI_EDIT_Activity_ImageFeather.lastFeathered = null;
        ActionTypes.currentAction = 102;
        org.robolectric.android.controller.ActivityController<LI_EDIT_Activity_EraseImage> screen =
                Robolectric.buildActivity(LI_EDIT_Activity_EraseImage.class).setup();
        // The screen already finishes during setup; destroying it afterwards must not throw.
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void resetAfterItsDialogRestores() {
        openFromFeather();
        stroke(view, 100, 500, 300, 500);
        click(R.id.lin_reset);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Warning!", shadowOf(dialog).getTitle().toString());
        // The neutral button keeps the erasure in place.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // "No"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alphaAt(200, 250));

        click(R.id.lin_reset);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Yes"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(255, alphaAt(200, 250));
        // Once the reset is confirmed, undo does not bring the stroke back.
        click(R.id.lin_undo);
        assertEquals(255, alphaAt(200, 250));
    }

    /** Rows of the column under view x that the stroke touched: {first, last, partly clear}. */
    int[] band(float x) {
        Bitmap b = shown(view);
        // Only the column index is needed, so y is 0.
        int col = pixel(x, 0)[0];
        int first = -1;
        int last = -1;
        int soft = 0;
        // When no row of the column was touched, first and last stay -1 and the soft count stays
        // 0.
        for (int y = 0; y < b.getHeight(); y++) {
            int a = alpha(b, col, y);
            if (a < 255) {
                if (first < 0) first = y;
                last = y;
                if (a > 0) soft++;
            }
        }
        return new int[] {first, last, soft};
    }

    @Test
    public void slidersChangeTheBrush() {
        openFromFeather();
        stroke(view, 100, 500, 300, 500);
        int[] before = band(200);
        // Undo restores the image, so the second stroke starts on opaque pixels and its band is
        // measured alone.
        click(R.id.lin_undo);

        ((SeekBar) erase.findViewById(R.id.widthSeekBar)).setProgress(100);
        ((SeekBar) erase.findViewById(R.id.offsetSeekBar)).setProgress(100);
        ((SeekBar) erase.findViewById(R.id.smoothSeekBar)).setProgress(40);
        LI_EDIT_Erase_BrushView brush = erase.findViewById(R.id.brushContainingView);
        // The slider progress values 100, 100 and 40 give these brush values; the test fixes only
        // the results, not the mapping.
        assertEquals(60f, brush.blurRadius, 0f);
        assertEquals(100f, brush.offsetY, 0f);
        stroke(view, 100, 500, 300, 500);
        int[] after = band(200);

        // The default band centres under view y 500 - 250 = 250, within 2 rows. With an offset of
        // 100 it centres under 500 - 100 = 400.
        assertEquals(pixel(200, 250)[1], (before[0] + before[1]) / 2, 2);
        assertEquals(pixel(200, 400)[1], (after[0] + after[1]) / 2, 2);
        // The new band must be more than twice as tall and have more than three times as many
        // partly clear rows, so it is both wider and softer.
        assertTrue(after[1] - after[0] > 2 * (before[1] - before[0]));
        assertTrue(after[2] > 3 * before[2]);
    }

    @Test
    public void zoomModePansAndZoomsInsteadOfErasing() {
        openFromFeather();
        click(R.id.lin_zoom);
        PointF t = view.getTransForm();
        float zoom = view.getCurrentZoom();
        // In zoom mode a one-finger drag of (+50, +40) moves the translation by exactly that much.
        stroke(view, 200, 500, 250, 540);
        assertEquals(t.x + 50, view.getTransForm().x, 0.01f);
        assertEquals(t.y + 40, view.getTransForm().y, 0.01f);
        // The fingers start 100 px apart (150 to 250) and end 200 px apart (100 to 300), so the
        // zoom doubles.
        Fingers.pinch(view, 300, 150, 250, 100, 300);
        assertEquals(2 * zoom, view.getCurrentZoom(), 0.01f);
        Bitmap b = shown(view);
        int[] all = new int[b.getWidth() * b.getHeight()];
        b.getPixels(all, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Every pixel is still opaque blue, so neither the drag nor the pinch erased anything.
        for (int p : all) assertEquals(Color.BLUE, p);

        // back to the eraser, the brush lands where it shows on the zoomed image
        click(R.id.lin_eraser);
        stroke(view, 100, 500, 300, 500);
        assertEquals(0, alphaAt(200, 250));
        // View y 300 lies 50 px below the band centre, past its 35 px half-width, so it stays
        // opaque.
        assertEquals(255, alphaAt(200, 300));
    }

    @Test
    public void magnifierShowsWhileDrawingWhenChecked() {
        openFromFeather();
        View magnifier = erase.findViewById(R.id.relMag);
        touch(view, MotionEvent.ACTION_DOWN, 200, 600);
        touch(view, MotionEvent.ACTION_MOVE, 210, 600);
        // The magnifier stays hidden while drawing until the checkbox is ticked.
        assertEquals(View.GONE, magnifier.getVisibility());
        touch(view, MotionEvent.ACTION_UP, 210, 600);

        click(R.id.checkbox);
        touch(view, MotionEvent.ACTION_DOWN, 200, 600);
        touch(view, MotionEvent.ACTION_MOVE, 210, 600);
        touch(view, MotionEvent.ACTION_MOVE, 220, 600);
        assertEquals(View.VISIBLE, magnifier.getVisibility());
        // While shown, the magnifier holds a 150 px wide picture, and it hides again when the
        // finger lifts.
        assertEquals(150, shown((ImageView) erase.findViewById(R.id.imageMag)).getWidth());
        touch(view, MotionEvent.ACTION_UP, 220, 600);
        assertEquals(View.GONE, magnifier.getVisibility());
    }

    @Test
    public void doneStoresTheFullSizeResultAndOpensTheEditor() throws Exception {
        openFromFeather();
        stroke(view, 100, 500, 300, 500);
        // This is the erased pixel in the 450x676 fitted image. It is scaled by 800/450 across and
        // 1200/676 down to find it in the full-size result.
        int[] p = pixel(200, 250);
        click(R.id.shareBtn);
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());
        // The saving dialog shows during the work and is gone by the time the editor is started.
        Host.idleUntil(() -> shadowOf(erase).peekNextStartedActivity() != null);
        assertFalse(saving.isShowing());

        assertEquals(LI_EDIT_Activity_EditImage.class.getName(), shadowOf(erase).getNextStartedActivity().getComponent().getClassName());
        Bitmap saved = LI_EDIT_Activity_EraseImage.savedBitmap;
        assertEquals(800, saved.getWidth());
        assertEquals(1200, saved.getHeight());
        assertEquals(0, alpha(saved, p[0] * 800 / 450, p[1] * 1200 / 676));
        // 150 rows of the full image are about 85 fitted rows, or about 75 view px, which lies
        // outside the 35 px half-band, so that pixel is still blue.
        assertEquals(Color.BLUE, saved.getPixel(p[0] * 800 / 450, p[1] * 1200 / 676 + 150));
        assertTrue(erase.isFinishing());
    }

    @Test
    public void doneForTheEditorReturnsItAsBytes() throws Exception {
        Bitmap cut = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cut.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Action 101 with the picture sent as PNG bytes under "image_Uri" takes the path that
        // returns its result to the caller; this 200x300 picture is shown at zoom 1.
        ActionTypes.currentAction = 101;
        open(new Intent(RuntimeEnvironment.getApplication(), LI_EDIT_Activity_EraseImage.class).putExtra("image_Uri", png.toByteArray()));
        assertEquals(1f, view.getCurrentZoom(), 0f);
        stroke(view, 100, 500, 300, 500);
        int[] p = pixel(200, 250);
        click(R.id.shareBtn);
        Host.idleUntil(erase::isFinishing);

        // The result comes back with code 2 and the PNG under "bytebmp", at the picture's own
        // size. At zoom 1, 60 rows below the erased pixel is outside the band, so that pixel is
        // still green.
        assertEquals(2, shadowOf(erase).getResultCode());
        byte[] bytes = shadowOf(erase).getResultIntent().getByteArrayExtra("bytebmp");
        Bitmap back = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(200, back.getWidth());
        assertEquals(0, alpha(back, p[0], p[1]));
        assertEquals(Color.GREEN, back.getPixel(p[0], p[1] + 60));
    }

    @Test
    public void historyKeepsTheLastTenStrokes() {
        openFromFeather();
        ((SeekBar) erase.findViewById(R.id.widthSeekBar)).setProgress(0);
        for (int i = 0; i < 11; i++) stroke(view, 100, 300 + 30 * i, 300, 300 + 30 * i);
        for (int i = 0; i < 11; i++) click(R.id.lin_undo);
        // the oldest was baked into the image when the eleventh came
        assertEquals(0, alphaAt(200, 50));
        // A finger at 300 + 30i erases around 50 + 30i. After eleven undos, the first stroke's row
        // stays clear and the other ten are opaque again.
        for (int i = 1; i < 11; i++) assertEquals(255, alphaAt(200, 50 + 30 * i));
    }
}
