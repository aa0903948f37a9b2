// Stand-in for the on-device background-removal model (U2-Net style segmenter): the mask is the input's own alpha.
package segmentation;

import android.content.Context;
import android.graphics.Bitmap;

public class Segmenter {
    /** Side of the square the model takes. */
    private static final int INPUT_SIZE = 320;

    public int getInputSize() {
        return INPUT_SIZE;
    }

    /**
     * The foreground mask of the input, at the input's size: black, with the input's alpha.
     */
    public Bitmap removeBackground(Bitmap input) {
        int w = input.getWidth();
        int h = input.getHeight();
        int[] pixels = new int[w * h];
        input.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] &= 0xFF000000;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The stand-in keeps no cache. */
    public void clearCache(Context context) {
    }
}
