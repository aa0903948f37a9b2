package editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.InputStream;
import java.net.URL;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import support.Host;

/** What the editor tests share: the server's images, the screens opened as the app opens them, taps, pictures. */
final class Ed {
    static String img(int id) {
        return System.getProperty("app.server") + "/img/q/" + id + ".png";
    }

    /** The server's image id, decoded here (to know its colours). */
    static Bitmap served(int id) throws Exception {
        try (InputStream in = new URL(img(id)).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** A w x w clear picture with a square of colour c, inset px from each side. */
    static Bitmap square(int w, int inset, int c) {
        Bitmap b = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        for (int x = inset; x < w - inset; x++) for (int y = inset; y < w - inset; y++) b.setPixel(x, y, c);
        return b;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started, checked to be the expected one. */
    static Intent started(Activity from, Class<?> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Runs on until the activity starts a screen, closing the interstitial ad (cancel = its close) as a user would. */
    static Intent startedPastAd(Activity from, Class<?> screen) throws InterruptedException {
        Host.idleUntil(() -> {
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing()) ad.cancel();
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return started(from, screen);
    }

    /** A finger tap in the middle of row pos (the lists listen to touches). */
    static void tap(RecyclerView list, int pos) {
        View row = list.getLayoutManager().findViewByPosition(pos);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger drawn from (x0, y) to (x1, y). */
    static void stroke(View v, float x0, float x1, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x1, y, 0));
    }

    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Pixels of colour c. */
    static int count(Bitmap b, int c) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == c) n++;
        return n;
    }

    /** Waits until the view shows the picture (Glide loads it scaled, after its placeholder): same centre and corner. */
    static void showsPicture(ImageView v, Bitmap picture) throws InterruptedException {
        Host.idleUntil(() -> v.getDrawable() instanceof BitmapDrawable
                && centre(shown(v)) == centre(picture) && shown(v).getPixel(1, 1) == picture.getPixel(1, 1));
    }

    static final int CLEAR = Color.TRANSPARENT;

    private Ed() {}
}
