/*
 * Drives the greeting card viewer under Robolectric against the server that Host starts once for
 * the class. Each test opens a category's list through GreetingListTest.open and waits for the
 * static card list to fill. It then builds the viewer on a chosen position, so the pager and the
 * list hold the same cards. Save taps go through save, which opens the watermark dialog and clears
 * old toasts. Download counts are read back from the server through served. Static fields the app
 * reads are set before the screens that read them are built: selectedImageRes, selectedImageId,
 * AdController.rewardedAd and the IsAdShow flag.
 */
package greetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import app.ads.AdController;
import app.ads.AppConfig;
import app.quote.GreetingPagerAdapter;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_GreetingCard_View;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_Online_Images_Greeting;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import support.Host;
import utils.ActionTypes;

/** The card viewer: its pager, Save with or without the watermark, Share and back. */
@RunWith(RobolectricTestRunner.class)
public class GreetingViewerTest {
    /** A rewarded ad that shows when the test plays it. */
    static class Rewarded extends com.google.android.gms.ads.rewarded.RewardedAd {
        /**
         * Holds the callback the viewer registers, so the test can call
         * onAdDismissedFullScreenContent itself when it chooses.
         */
        FullScreenContentCallback shown;
        /**
         * Set by show, which displays nothing; it stays null until the viewer asks for the ad, so
         * a non-null value proves the ad was requested.
         */
        OnUserEarnedRewardListener reward;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            shown = callback;
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            reward = listener;
        }
    }

    /**
     * Runs once for the class because both tests share the server; the second test stops it and
     * starts it again in finally blocks.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void providers() {
        Host.setUpProviders();
    }

    /** Taps Save, then a choice of the watermark dialog. */
    private static void save(Activity v, int choice) {
        v.findViewById(R.id.lysave).performClick();
        // Save is expected to have opened this dialog; if it did not, the assertion fails before
        // any choice is tapped.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Cleared before the choice, so a toast from an earlier save cannot end the waits that
        // follow this tap.
        ShadowToast.reset();
        d.findViewById(choice).performClick();
    }

    @Test
    public void pagesSavesWithOrWithoutTheWatermarkSharesAndLeaves() throws Exception {
        // Left set by a placeholder tap earlier in the process; the list resets it.
        LI_EDIT_Online_Images_Greeting.selectedImageRes = R.drawable.li_sqr_loader;
        GreetingListTest.open("82", "Good Night");
        // The list loads asynchronously; category 82 holds four cards, and the pager count checked
        // below matches this list.
        Host.idleUntil(() -> LI_EDIT_Online_Images_Greeting.quoteListCopy.size() == 4);
        ActionTypes.selectedImageId = "8202"; // as the tap on the second card sets it
        // positioncard 1 opens the second card, the one whose id 8202 was set just above.
        Activity v = Robolectric.buildActivity(LI_EDIT_GreetingCard_View.class, new Intent().putExtra("positioncard", 1)).setup().get();
        ViewPager pager = v.findViewById(R.id.viewPagerMain);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());
        // A fake drag of 80% of the width to the left moves forward one page, from 1 to 2; idling
        // the main looper lets the pager settle before the check.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        shadowOf(v.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());

        // Keep the watermark: the overlay shows, the card is counted and saved, once.
        int downloads = served(2);
        save(v, R.id.awimg);
        assertEquals(View.VISIBLE, GreetingPagerAdapter.watermarkView.getVisibility());
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(v.getString(R.string.quote_saved), ShadowToast.getTextOfLatestToast());
        // The file is named by the card id, in a folder named after the app under the public
        // Pictures directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), v.getString(R.string.app_name) + "/8203.png");
        byte[] card = new URL(LI_EDIT_Online_Images_Greeting.quoteListCopy.get(2).getImageUrl()).openStream().readAllBytes();
        assertTrue(Arrays.equals(card, Files.readAllBytes(saved.toPath())));
        // The count rises by one after the save, so the server is told of each download.
        Host.idleUntil(() -> served(2) == downloads + 1);
        // A second save of the same card gives the already-saved toast, yet the count still rises
        // by one more.
        save(v, R.id.awimg);
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(v.getString(R.string.quote_already_saved), ShadowToast.getTextOfLatestToast());
        Host.idleUntil(() -> served(2) == downloads + 2);

        // Remove it: the overlay hides, and the download waits for the rewarded ad.
        AppConfig.putInt("IsAdShow", 1); // as served: ads on, so the rewarded ad is shown
        Rewarded ad = new Rewarded();
        // The viewer takes its rewarded ad from this static field, so the test's ad is shown in
        // place of a real one.
        AdController.rewardedAd = ad;
        save(v, R.id.rwimg);
        // The overlay hides at once, but nothing is downloaded while the ad is up: the count still
        // equals the two earlier saves.
        assertEquals(View.GONE, GreetingPagerAdapter.watermarkView.getVisibility());
        assertNotNull(ad.reward);
        shadowOf(v.getMainLooper()).idle();
        assertEquals(downloads + 2, served(2));
        // Reward first, then dismissal, in the order a real ad gives them; the download and its
        // toast only follow after both.
        ad.reward.onUserEarnedReward(new RewardItem() {
            public int getAmount() { return 1; }
            public String getType() { return "reward"; }
        });
        ad.shown.onAdDismissedFullScreenContent();
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null && served(2) == downloads + 3);

        // Share a card not saved yet: it is downloaded, then sent.
        pager.setCurrentItem(3);
        byte[] next = new URL(LI_EDIT_Online_Images_Greeting.quoteListCopy.get(3).getImageUrl()).openStream().readAllBytes();
        assertFalse(new File(saved.getParentFile(), "8204.png").exists());
        v.findViewById(R.id.lyshare).performClick();
        Host.idleUntil(() -> shadowOf(v).peekNextStartedActivity() != null);
        // Share starts a chooser, and the SEND intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The card goes out as a content Uri, and reading it back gives the same bytes the server
        // serves.
        assertEquals("content", stream.getScheme());
        assertTrue(Arrays.equals(next, v.getContentResolver().openInputStream(stream).readAllBytes()));

        v.findViewById(R.id.back_gret).performClick();
        assertTrue(v.isFinishing());
    }

    @Test
    public void aCardThatCannotBeDownloadedIsNeitherSavedNorSent() throws Exception {
        // Category 86 holds three cards; the viewer opens on card 0, then the pager moves to card
        // 1.
        GreetingListTest.open("86", "Colours");
        Host.idleUntil(() -> LI_EDIT_Online_Images_Greeting.quoteListCopy.size() == 3);
        Activity v = Robolectric.buildActivity(LI_EDIT_GreetingCard_View.class, new Intent().putExtra("positioncard", 0)).setup().get();
        // The network is lost mid-download: no part is kept, so a later share gets the whole card.
        ViewPager pager = v.findViewById(R.id.viewPagerMain);
        pager.setCurrentItem(1);
        // Image downloads break while this is on; the finally block turns it off, so the share
        // below and later tests get whole images.
        StandInServer.cutImages(true);
        try {
            save(v, R.id.awimg);
            Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(v.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
            // Reset so the share's toast is read apart from the save's.
            ShadowToast.reset();
            v.findViewById(R.id.lyshare).performClick();
            Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(v.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
        } finally {
            StandInServer.cutImages(false);
        }
        // With images restored, sharing the same card sends the full bytes, so the broken download
        // left nothing that gets reused.
        v.findViewById(R.id.lyshare).performClick();
        Host.idleUntil(() -> shadowOf(v).peekNextStartedActivity() != null);
        Intent send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        byte[] card = new URL(LI_EDIT_Online_Images_Greeting.quoteListCopy.get(1).getImageUrl()).openStream().readAllBytes();
        assertTrue(Arrays.equals(card, v.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)).readAllBytes()));
        pager.setCurrentItem(0);
        // With the whole server stopped, save and share fail the same way and no activity is
        // started; finally restarts the server for later tests.
        StandInServer.stop();
        try {
            save(v, R.id.awimg);
            Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(v.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            v.findViewById(R.id.lyshare).performClick();
            Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(v.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(v).getNextStartedActivity());
        } finally {
            Host.startServer();
        }
    }

    private static int served(int card) {
        // Indexes are zero-based, and card ids in category 82 are 820 followed by index plus one,
        // so index 2 reads card 8203; element 2 is the download count.
        return Screens.served("82", "820" + (card + 1))[2];
    }
}
