package support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program as Android would start it, with the stand-in server: the Application from the
 * manifest, then the launcher activity. Once what it shows has settled, it draws the screen with
 * native graphics into target/start.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @BeforeClass
    public static void server() {
        System.out.println("stand-in server on port " + Host.startServer());
    }

    @Test
    public void start() throws Exception {
        // Frames come as the clock moves on, so an endless animation (a spinner) cannot keep the looper busy.
        ShadowChoreographer.setPaused(true);
        Host.setUpProviders();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();

        // The app loads its content: wait until the screen has stayed the same for 40 steps (2 s of the app's clock).
        String[] last = {""};
        int[] same = {0};
        try {
            Host.idleUntil(() -> {
                String now = describe(activity.getWindow().getDecorView(), new StringBuilder()).toString();
                same[0] = now.equals(last[0]) ? same[0] + 1 : 0;
                last[0] = now;
                return same[0] >= 40;
            });
        } catch (AssertionError stillChanging) {
            // drawn as it is after 10 s
        }

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        StringBuilder texts = texts(root, new StringBuilder());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // A dialog over the screen, dimmed behind and centred, as Android shows it.
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((shot.getWidth() - d.getWidth()) / 2f, (shot.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            texts.append("-- dialog --\n");
            texts(d, texts);
        }
        File out = new File("target/start.png");
        try (OutputStream os = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen of " + cls.getSimpleName() + ": " + out.getAbsolutePath() + "\ntexts on the screen:\n" + texts);
    }

    /** What is shown: the views, their texts, images and children. */
    private static StringBuilder describe(View v, StringBuilder b) {
        b.append(v.getClass().getSimpleName()).append(v.isShown()).append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView) b.append(((TextView) v).getText());
        if (v instanceof ImageView) b.append(System.identityHashCode(((ImageView) v).getDrawable()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), b.append('(')).append(')');
        }
        return b;
    }

    private static StringBuilder texts(View v, StringBuilder b) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
        }
        return b;
    }
}
