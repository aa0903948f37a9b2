/*
 * Runs the app's launch while the server answers nothing, and checks that the home screen still
 * shows and how the load-fail dialog's OK button behaves. The class setup starts the server
 * through Host and then stops StandInServer, so the test begins with every request failing. The
 * class teardown starts the server again for the test classes that follow. failDialogs collects
 * the open dialogs that carry the btappOk button. settledFailDialogs idles until that count has
 * held for 20 checks in a row, so assertions compare stable counts rather than one caught while
 * dialogs are still appearing.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import app.ads.AppConfig;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Setting_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;
import support.Host;

/** The start with the stand-in server down from the launch on. */
@RunWith(RobolectricTestRunner.class)
public class StartServerDownTest {
    @BeforeClass
    public static void serverDown() {
        Host.startServer();
        StandInServer.stop();
    }

    @AfterClass
    public static void serverUp() {
        Host.startServer();
    }

    @Test
    public void homeShowsAndLoadFailOkRetriesOnceThenGivesUp() throws Exception {
        Host.setUpProviders();
        Activity home = Robolectric.buildActivity(LI_EDIT_MainActivity.class).setup().get();
        // This waits only until the first fail dialog shows, and more may still be on their way,
        // which is why the settled count is taken next.
        Host.idleUntil(() -> !failDialogs().isEmpty());
        int shown = settledFailDialogs();
        assertTrue(home.getWindow().getDecorView().isShown());

        List<Dialog> dialogs = failDialogs();
        // The count is asserted unchanged afterwards, which shows the failed retry put up a dialog
        // in place of the one this click closed.
        dialogs.get(dialogs.size() - 1).findViewById(R.id.btappOk).performClick(); // retries the config: fails again
        assertEquals(shown, settledFailDialogs());

        Host.startServer(); // back, but the second OK gives up
        dialogs = failDialogs();
        dialogs.get(dialogs.size() - 1).findViewById(R.id.btappOk).performClick();
        // One fewer means this OK closed its dialog without opening another, and with no config
        // fetched, checkupdate is still null.
        assertEquals(shown - 1, settledFailDialogs());
        assertNull(AppConfig.getCheckUpdate());

        // This drains every intent started so far, so the next getNextStartedActivity returns only
        // what the settings tap starts.
        while (shadowOf(home).getNextStartedActivity() != null) { } // what the home screen asked on its own
        home.findViewById(R.id.settimng_icon).performClick(); // nothing stored: ads off, so it goes on at once
        assertEquals(LI_EDIT_Setting_activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The load-fail dialogs showing now. */
    private static List<Dialog> failDialogs() {
        List<Dialog> list = new ArrayList<>();
        // The shown-dialog list is filtered by isShowing so only open dialogs count, and the
        // btappOk view marks the load-fail layout.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btappOk) != null) list.add(d);
        }
        return list;
    }

    /** Their number once it has stayed the same for 20 steps. */
    private static int settledFailDialogs() throws InterruptedException {
        // One-element arrays give the lambda state it can change. last starts at -1 so the first
        // reading never counts as a repeat: a change resets same to 0, so 21 equal readings in a
        // row are needed to reach 20.
        int[] last = {-1}, same = {0};
        Host.idleUntil(() -> {
            int n = failDialogs().size();
            same[0] = n == last[0] ? same[0] + 1 : 0;
            last[0] = n;
            return same[0] >= 20;
        });
        return last[0];
    }
}
