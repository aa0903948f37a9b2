package greetings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import okhttp3.FormBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import utils.HttpHelper;

/** What the greeting tests share: a finger tap, the interstitial's close, the network switch and the server's counts. */
final class Screens {
    /** A tap (down, up) in the middle of a list's child, as a finger gives it. */
    static void tap(View list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the custom interstitial if the ad rules showed one (its close button runs the screen's callback). */
    static void closeInterstitial() {
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != null && ad.isShowing() && ad.findViewById(R.id.imgClose) != null) ad.findViewById(R.id.imgClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The counts the server holds for a card of a category: [views, likes, downloads]. */
    static int[] served(String catId, String id) {
        int page = (Integer.parseInt(id) % 100 - 1) / standin.StandInServer.PAGE + 1;
        String json = HttpHelper.postRequest(System.getProperty("app.server") + "/api.php", new FormBody.Builder()
                .add("method_name", "get_image_quotes_cat_id8").add("page", "" + page).add("cat_id", catId).build());
        try {
            JSONArray cards = new JSONObject(json).getJSONArray("QUOTES_DIARY");
            for (int i = 0; i < cards.length(); i++) {
                JSONObject c = cards.getJSONObject(i);
                if (c.getString("id").equals(id)) return new int[] {c.getInt("total_views"), c.getInt("quotes_likes"), c.getInt("total_download")};
            }
        } catch (org.json.JSONException e) {
            throw new AssertionError(json, e);
        }
        throw new AssertionError("no card " + id);
    }

    private Screens() {}
}
