package utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The twelve colour effects of the filter screen. Each one sets a colour filter on the view, so it
 * changes what the view draws (and so what the filter screen captures); effect 0 is the original.
 */
public class ImageFilters {

    // Draws the view through the 4x5 colour matrix m (rows R, G, B, A: four factors and an offset).
    private static void apply(ImageView view, float[] m) {
        view.setColorFilter(new ColorMatrixColorFilter(m));
    }

    // Original colours
    public static void applyEffect0(ImageView view) {
        view.clearColorFilter();
    }

    // Black and white
    public static void applyEffect1(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    // Sepia
    public static void applyEffect2(ImageView view) {
        apply(view, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Negative
    public static void applyEffect3(ImageView view) {
        apply(view, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    // Vivid: twice the saturation
    public static void applyEffect4(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(2f);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    // Warm: more red, less blue
    public static void applyEffect5(ImageView view) {
        apply(view, new float[]{
                1.2f, 0, 0, 0, 10,
                0, 1.05f, 0, 0, 0,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Cool: more blue, less red
    public static void applyEffect6(ImageView view) {
        apply(view, new float[]{
                0.8f, 0, 0, 0, 0,
                0, 1.05f, 0, 0, 0,
                0, 0, 1.2f, 0, 10,
                0, 0, 0, 1, 0});
    }

    // Bright
    public static void applyEffect7(ImageView view) {
        apply(view, new float[]{
                1, 0, 0, 0, 50,
                0, 1, 0, 0, 50,
                0, 0, 1, 0, 50,
                0, 0, 0, 1, 0});
    }

    // Dark
    public static void applyEffect8(ImageView view) {
        apply(view, new float[]{
                0.6f, 0, 0, 0, 0,
                0, 0.6f, 0, 0, 0,
                0, 0, 0.6f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // High contrast around the middle grey
    public static void applyEffect9(ImageView view) {
        apply(view, new float[]{
                1.5f, 0, 0, 0, -64,
                0, 1.5f, 0, 0, -64,
                0, 0, 1.5f, 0, -64,
                0, 0, 0, 1, 0});
    }

    // Vintage: faded and yellowed
    public static void applyEffect10(ImageView view) {
        apply(view, new float[]{
                0.6f, 0.3f, 0.1f, 0, 30,
                0.2f, 0.7f, 0.1f, 0, 20,
                0.2f, 0.2f, 0.5f, 0, 10,
                0, 0, 0, 1, 0});
    }

    // Green tint
    public static void applyEffect11(ImageView view) {
        apply(view, new float[]{
                0.8f, 0, 0, 0, 0,
                0, 1.2f, 0, 0, 20,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
