/*
 * Drives the preview screen the way My Creations opens it: the absolute path of a red picture goes
 * in the "path" extra, and the tests check that the screen shows, deletes, shares and sets the
 * picture as wallpaper. setUp gives each test a fresh picture and activity, after the class-wide
 * server from Host has started once. Delete and wallpaper each wait behind a confirmation dialog.
 * So confirm clicks the button, accepts the latest alert dialog and drains the main looper before
 * any assertion reads toasts, files or started activities.
 */
package finish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_MyImageCreationActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_PreviewActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.io.File;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import support.Host;

/** Preview, as a tap in My Creations opens it (extra "path"): show, delete, share, wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * setUp rebuilds this before every test, so no test sees another's finished activity or
     * deleted file.
     */
    LI_EDIT_PreviewActivity preview;
    File picture;

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() throws Exception {
        Host.setUpProviders();
        // Pics.save writes a picture filled with Color.RED, and later checks compare the centre
        // pixel, the wallpaper's first pixel and the shared file's size against it.
        picture = Pics.save("20240101_120000.png", Color.RED);
        preview = Robolectric.buildActivity(LI_EDIT_PreviewActivity.class, new Intent().putExtra("path", picture.getAbsolutePath())).setup().get();
    }

    /** Taps the positive button of the dialog the button opened. */
    void confirm(int button) {
        preview.findViewById(button).performClick();
        // Only the most recent dialog is clicked, so the button must have opened exactly one
        // dialog. Idling afterwards runs the work the click posted to the main looper before the
        // caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePicture() throws Exception {
        ImageView shown = preview.findViewById(R.id.fullimage);
        // idleUntil repeats the check, so the image may arrive after setup has returned.
        Host.idleUntil(() -> Pics.centre(shown) == Color.RED);
    }

    @Test
    public void deleteRemovesTheFileAndReturnsToMyCreations() {
        confirm(R.id.imgDelete);
        assertFalse(picture.exists());
        assertEquals("File deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(LI_EDIT_MyImageCreationActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void deleteOfAFileAlreadyGoneSaysSo() {
        // Deleting the file before confirming takes the other branch: the toast text changes, but
        // the screen still returns to My Creations.
        picture.delete();
        confirm(R.id.imgDelete);
        assertEquals("File not exists", ShadowToast.getTextOfLatestToast());
        assertEquals(LI_EDIT_MyImageCreationActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheFileThroughAContentUri() throws Exception {
        preview.findViewById(R.id.imgShare).performClick();
        // The share goes through a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must come from the provider whose authority is the package name plus
        // ".provider", not from a file URI.
        assertEquals("content://" + preview.getPackageName() + ".provider", stream.getScheme() + "://" + stream.getAuthority());
        // Opening the URI through the content resolver and comparing sizes shows that it resolves
        // to a file of the same length as the picture.
        assertEquals(picture.length(), RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(stream, "r").getStatSize());
    }

    @Test
    public void setAsWallpaperSetsThePicture() {
        confirm(R.id.imgSetAs);
        // The shadow WallpaperManager keeps the bitmap set for FLAG_SYSTEM, so a red first pixel
        // shows that the preview's picture was the one passed.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.RED, wallpaper.getPixel(0, 0));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }
}
