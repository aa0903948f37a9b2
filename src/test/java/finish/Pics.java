package finish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import support.Host;

/** What the finishing tests share: pictures on disk and on screen, the server's download count. */
final class Pics {
    /** Pictures/<app_name>, where Filter saves and My Creations reads. */
    static File dir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lion Photo Editor");
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** A saved picture as Filter names them. */
    static File save(String name, int color) throws Exception {
        dir().mkdirs();
        File f = new File(dir(), name);
        try (OutputStream o = new FileOutputStream(f)) {
            solid(20, 20, color).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** The colour the view draws at its centre. */
    static int centre(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    /** The download count the stand-in server holds for an image (asked with a view request). */
    static int downloads(String id) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server") + "/api.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("method_name=get_image_single_quotes_id3&id=" + id).getBytes(StandardCharsets.UTF_8));
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return new JSONObject(body).getJSONArray("QUOTES_DIARY").getJSONObject(0).getInt("total_download");
    }

    /**
     * Runs the looper until the screen starts the next one, closing the custom interstitial if it
     * opens (the ad callbacks go on when it closes); returns what it started.
     */
    static Intent afterInterstitial(Activity screen) throws Exception {
        Host.idleUntil(() -> {
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing() && ad.findViewById(R.id.imgClose) != null) ad.findViewById(R.id.imgClose).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        return shadowOf(screen).getNextStartedActivity();
    }

    private Pics() {}
}
