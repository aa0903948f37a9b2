package segmentation;

import android.graphics.Bitmap;

/**
 * Brings a bitmap to the size the segmenter takes.
 */
public class BitmapResizer {

    /**
     * bitmap scaled to exactly w x h, filtered.
     */
    public static Bitmap resize(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
