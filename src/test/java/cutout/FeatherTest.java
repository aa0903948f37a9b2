/*
 * These tests build a cut-out PNG in the cache directory, pass its path to the feather screen
 * under "cut_out_image_file", and check that the preview and the static lastFeathered agree on
 * each setting of the edge slider. They also check that one finger pans the preview and two
 * fingers scale it. The last test checks that saving goes past the interstitial to the erase
 * screen with action 102. A fresh screen is built before each test, after the providers are set
 * up.
 */
package cutout;

import static cutout.Fingers.alpha;
import static cutout.Fingers.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.SeekBar;
import app.ads.AdController;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_EraseImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_ImageFeather;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import support.Host;
import utils.ActionTypes;

/** Feather on a cut-out PNG as free crop leaves it: a red 200x340 shape at (60,60) on a clear 320x470 image. */
@RunWith(RobolectricTestRunner.class)
public class FeatherTest {
    Activity feather;

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void open() throws Exception {
        Host.setUpProviders();
        Bitmap cut = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(cut);
        // The clip limits the red fill to x 60–260 and y 60–400. The rest of the new ARGB bitmap
        // stays transparent, and PNG keeps that alpha.
        c.clipRect(60, 60, 260, 400);
        c.drawColor(Color.RED);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LI_EDIT_Activity_ImageFeather.class);
        intent.putExtra("cut_out_image_file", png.getAbsolutePath());
        feather = Robolectric.buildActivity(LI_EDIT_Activity_ImageFeather.class, intent).setup().get();
    }

    @Test
    public void showsTheCutOutFeatheredAndTheSliderSetsTheEdge() {
        ImageView main = feather.findViewById(R.id.main_img);
        Bitmap preview = shown(main);
        assertEquals(Color.RED, preview.getPixel(160, 230));
        // x 56 lies 4 px outside the shape and is fully clear. x 64 lies 4 px inside it and is
        // only partly opaque, which is the feathered edge.
        assertEquals(0, alpha(preview, 56, 230));
        int soft = alpha(preview, 64, 230);
        assertTrue(soft > 0 && soft < 255);
        // What Save passes on must match the preview pixel for pixel at the edge.
        assertEquals(soft, alpha(LI_EDIT_Activity_ImageFeather.lastFeathered, 64, 230));

        // a wider setting fades the edge further in, on screen and in what Save passes on
        SeekBar slider = feather.findViewById(R.id.seekbar);
        slider.setProgress(2);
        // x 70 lies 10 px inside the edge. A setting of 2 leaves it nearly opaque, while 20 must
        // lower its alpha by more than 50; the centre stays solid red at either setting.
        int narrow = alpha(shown(main), 70, 230);
        assertEquals(narrow, alpha(LI_EDIT_Activity_ImageFeather.lastFeathered, 70, 230));
        slider.setProgress(20);
        int wide = alpha(shown(main), 70, 230);
        assertEquals(wide, alpha(LI_EDIT_Activity_ImageFeather.lastFeathered, 70, 230));
        assertTrue(narrow + " -> " + wide, wide < narrow - 50);
        assertEquals(Color.RED, shown(main).getPixel(160, 230));
    }

    @Test
    public void previewMovesWithOneFingerAndScalesWithTwo() {
        ImageView main = feather.findViewById(R.id.main_img);
        Fingers.stroke(main, 100, 100, 130, 140);
        // A one-finger drag of (30, 40) becomes the view's translation.
        assertEquals(30f, main.getTranslationX(), 0.01f);
        assertEquals(40f, main.getTranslationY(), 0.01f);
        // The finger spacing goes from 100 to 200 px, so both scales become 2.
        Fingers.pinch(main, 200, 150, 250, 100, 300);
        assertEquals(2f, main.getScaleX(), 0.01f);
        assertEquals(2f, main.getScaleY(), 0.01f);
    }

    @Test
    public void saveAfterTheInterstitialOpensErase() throws Exception {
        // Both statics are reset so the expected 102 can only come from this save. nextAfterAd
        // closes the ad if one appears.
        AdController.interstitialCounter = 0;
        ActionTypes.currentAction = 0;
        feather.findViewById(R.id.save_image_btn).performClick();

        Intent next = Fingers.nextAfterAd(feather);
        assertEquals(LI_EDIT_Activity_EraseImage.class.getName(), next.getComponent().getClassName());
        assertEquals(102, ActionTypes.currentAction);
    }
}
