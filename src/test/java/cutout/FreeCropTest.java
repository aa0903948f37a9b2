package cutout;

import static cutout.Fingers.alpha;
import static cutout.Fingers.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_ImageFeather;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_FreeCropCut_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import support.Host;
import utils.ActionTypes;

/** Free crop on a 300x400 photo, red above and blue below, that the image screen handed on (320x470 screen, so drawn 1:1). */
@RunWith(RobolectricTestRunner.class)
public class FreeCropTest {
    Activity crop;

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void open() {
        Host.setUpProviders();
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas c = new Canvas(photo);
        c.clipRect(0, 200, 300, 400);
        c.drawColor(Color.BLUE);
        LI_EDIT_Online_Images_PhotoEditor.selectedBitmap = photo;
        ActionTypes.categoryType = "PhotoEditor";
        crop = Robolectric.buildActivity(LI_EDIT_FreeCropCut_Activity.class).setup().get();
    }

    /** The lasso view on top, which takes the touches. */
    View lassoView() {
        ViewGroup box = crop.findViewById(R.id.suc_crop_it);
        return box.getChildAt(box.getChildCount() - 1);
    }

    /** A closed lasso: round a rectangle and back within 2 px of the start. */
    void drawLasso() {
        stroke(lassoView(), 40, 40, 180, 40, 180, 360, 40, 360, 40, 42);
    }

    @Test
    public void lassoAndDoneCutThePhotoAndOpenFeather() throws Exception {
        drawLasso();
        crop.findViewById(R.id.done).performClick();

        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(LI_EDIT_Activity_ImageFeather.class.getName(), next.getComponent().getClassName());
        File png = new File(next.getStringExtra("cut_out_image_file"));
        assertEquals(new File(crop.getCacheDir(), "Cutouts"), png.getParentFile());
        Bitmap cut;
        try (FileInputStream in = new FileInputStream(png)) {
            cut = BitmapFactory.decodeStream(in);
        }
        // inside the lasso the photo (both colours), outside it nothing
        int red = cut.getPixel(110, 120);
        int blue = cut.getPixel(110, 280);
        assertTrue(Integer.toHexString(red), Color.alpha(red) > 0xF0 && Color.red(red) > 0xF0 && Color.blue(red) < 0x10);
        assertTrue(Integer.toHexString(blue), Color.alpha(blue) > 0xF0 && Color.blue(blue) > 0xF0 && Color.red(blue) < 0x10);
        assertEquals(0, alpha(cut, 260, 120));
        assertEquals(0, alpha(cut, 260, 280));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void resetClearsTheLassoSoDoneAsksForOne() {
        drawLasso();
        crop.findViewById(R.id.reset).performClick();
        assertTrue(LI_EDIT_FreeCropCut_Activity.CropView.points.isEmpty());

        crop.findViewById(R.id.done).performClick();
        assertEquals("plase Crop it", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void rotateTurnsThePhotoAndClearsTheLasso() {
        drawLasso();
        crop.findViewById(R.id.rotate).performClick();
        assertTrue(LI_EDIT_FreeCropCut_Activity.CropView.points.isEmpty());

        // 400x300 turned is wider than the 319 px room: it shrinks in 10% steps to fit
        ViewGroup.LayoutParams size = crop.findViewById(R.id.suc_crop_it).getLayoutParams();
        assertEquals(291, size.width);
        assertEquals(218, size.height);
        Bitmap shown = Bitmap.createBitmap(291, 218, Bitmap.Config.ARGB_8888);
        lassoView().draw(new Canvas(shown));
        // turned clockwise: the blue foot is now on the left
        assertEquals(Color.BLUE, shown.getPixel(40, 109));
        assertEquals(Color.RED, shown.getPixel(250, 109));
    }

    @Test
    public void photoIsSizedToTheScreenInTenPercentSteps() {
        // 319x410 is the room: a big photo shrinks until it fits, a small one grows while grown it stays under 299 wide and 410 high
        int[][] sizes = {{640, 940, 274, 402}, {100, 150, 270, 397}};
        for (int[] s : sizes) {
            LI_EDIT_Online_Images_PhotoEditor.selectedBitmap = Bitmap.createBitmap(s[0], s[1], Bitmap.Config.ARGB_8888);
            crop = Robolectric.buildActivity(LI_EDIT_FreeCropCut_Activity.class).setup().get();
            ViewGroup.LayoutParams size = crop.findViewById(R.id.suc_crop_it).getLayoutParams();
            assertEquals(s[2], size.width);
            assertEquals(s[3], size.height);
        }
    }

    @Test
    public void lassoClosesNearItsStartOrOnLiftAfterTwelvePoints() {
        List<android.graphics.Point> points;
        // 7 points lifted away from the start: still open, the next touch goes on with it
        stroke(lassoView(), 20, 20, 100, 20);
        stroke(lassoView(), 100, 40);
        points = LI_EDIT_FreeCropCut_Activity.CropView.points;
        assertEquals(9, points.size());
        assertTrue(points.get(8).equals(100, 40));

        // lifted after more than 12 points: the start is appended and drawing stops
        crop.findViewById(R.id.reset).performClick();
        stroke(lassoView(), 20, 20, 100, 20, 100, 100, 60, 100);
        points = LI_EDIT_FreeCropCut_Activity.CropView.points;
        assertEquals(18, points.size());
        assertTrue(points.get(17).equals(20, 20));
        stroke(lassoView(), 150, 150, 200, 200);
        assertEquals(18, points.size());

        // back within 2 px of the start once 10 points exist: closed at once
        crop.findViewById(R.id.reset).performClick();
        stroke(lassoView(), 20, 20, 100, 20, 100, 100, 22, 18, 200, 200);
        points = LI_EDIT_FreeCropCut_Activity.CropView.points;
        assertEquals(16, points.size());
        assertTrue(points.get(15).equals(20, 20));
    }
}
