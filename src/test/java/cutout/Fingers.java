package cutout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import org.robolectric.shadows.ShadowDialog;
import support.Host;

/** What the cut-out tests do as a user: touches, strokes, pinches, closing an ad. */
final class Fingers {
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** One finger down at the first point, moving through the others in 5 steps a side, up at the last. */
    static void stroke(View v, float... xy) {
        touch(v, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            for (int s = 1; s <= 5; s++) {
                touch(v, MotionEvent.ACTION_MOVE, xy[i - 2] + (xy[i] - xy[i - 2]) * s / 5f, xy[i - 1] + (xy[i + 1] - xy[i - 1]) * s / 5f);
            }
        }
        touch(v, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /** Two fingers on a horizontal line through y, from x1/x2 apart to x3/x4 apart. */
    static void pinch(View v, float y, float x1, float x2, float x3, float x4) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[0].id = 0;
        pp[1].id = 1;
        touch(v, MotionEvent.ACTION_DOWN, x1, y);
        float[][] steps = {{x1, x2}, {(x1 + x3) / 2, (x2 + x4) / 2}, {x3, x4}};
        for (int i = 0; i < steps.length; i++) {
            MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            pc[0].x = steps[i][0];
            pc[1].x = steps[i][1];
            pc[0].y = pc[1].y = y;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        touch(v, MotionEvent.ACTION_UP, x3, y);
    }

    /** Runs the app until it starts the next screen, closing the interstitial ad if one shows. */
    static Intent nextAfterAd(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        Host.idleUntil(() -> {
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing() && ad.findViewById(R.id.imgClose) != null) {
                ad.findViewById(R.id.imgClose).performClick();
            }
            next[0] = shadowOf(a).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static int alpha(Bitmap b, int x, int y) {
        return b.getPixel(x, y) >>> 24;
    }

    private Fingers() {}
}
