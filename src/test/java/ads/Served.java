package ads;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import app.ads.AdHelper;
import java.util.List;
import support.Host;

/** What the stand-in server serves (stubs/server/apps.txt), and the wait for a launch to settle. */
final class Served {
    static final List<String> TITLES = List.of("Sketch Pad", "Sky Notes", "Puzzle Box");
    static final List<String> PACKAGES = List.of("com.example.standin.sketchpad", "com.example.standin.skynotes", "com.example.standin.puzzlebox");
    static final int[] COLOURS = {0x3949AB, 0x00897B, 0xF4511E};

    static String link(int app) {
        return "https://play.google.com/store/apps/details?id=" + PACKAGES.get(app);
    }

    /** The launch's config and custom-app list have come, and no more apps came for 20 steps. */
    static void launched() throws InterruptedException {
        int[] last = {-1}, same = {0};
        Host.idleUntil(() -> {
            int n = AdHelper.customAds.size();
            same[0] = n > 0 && n == last[0] ? same[0] + 1 : 0;
            last[0] = n;
            return same[0] >= 20;
        });
    }

    /** The colour in the middle of an image view's bitmap, -1 while it shows none. */
    static int colour(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return -1;
        android.graphics.Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF;
    }

    private Served() {}
}
