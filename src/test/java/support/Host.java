package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_other.LI_EDIT_CustomFileProvider;
import com.squareup.picasso.PicassoProvider;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;

/** What the tests and the start command share: the stand-in server, the manifest's providers, the main looper. */
public final class Host {
    /**
     * Starts the stand-in server unless it runs and points app.server (read by the native library
     * stand-in and HttpHelper) at it. Call it from @BeforeClass: Robolectric creates the
     * Application, which asks the server at once, before each test method and its rules.
     */
    public static int startServer() {
        return StandInServer.start(0);
    }

    /**
     * Creates the manifest's content providers (as declared there), as Android would; Robolectric
     * creates none. It also puts the public Pictures folder inside external storage, as on a
     * device (Robolectric keeps them apart, so the FileProvider's external path would not match).
     */
    public static void setUpProviders() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // FileProvider keeps each authority's roots in a static cache, which would hold the first
        // test's folders (every test has its own).
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Robolectric.setupContentProvider(LI_EDIT_CustomFileProvider.class);
    }

    /**
     * Runs the main looper in 50 ms steps until the condition holds (10 s at most): the server's
     * answers and the images come on other threads, and idleFor also moves Robolectric's clock on,
     * which delayed messages wait for.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private Host() {}
}
