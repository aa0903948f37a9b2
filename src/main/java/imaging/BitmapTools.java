package imaging;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the cut-out screen.
 */
public class BitmapTools {

    /**
     * The w x h area of src whose top-left corner is (x, y).
     */
    public static Bitmap crop(Bitmap src, int x, int y, int w, int h) {
        return Bitmap.createBitmap(src, x, y, w, h);
    }

    /**
     * src scaled to exactly w x h, filtered.
     */
    public static Bitmap scale(Bitmap src, int w, int h) {
        return Bitmap.createScaledBitmap(src, w, h, true);
    }
}
