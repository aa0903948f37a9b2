package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Network check, the content request body and the messages the screens show for a server answer.
 */
public class ApiClient {
    private Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The server refused the request (code "-1").
     */
    public void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * The server failed.
     */
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The server's message (code "-2").
     */
    public void showMessageDialog(String message) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * 41 -> "41", 1500 -> "1.5K", 2000000 -> "2M".
     */
    public String formatCount(Double count) {
        String[] units = {"", "K", "M", "B"};
        double value = count;
        int unit = 0;
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        if (text.endsWith(".0")) text = text.substring(0, text.length() - 2);
        return text + units[unit];
    }

    /**
     * The category image's URL, with the label as its "label" query parameter.
     */
    public String buildCategoryUrl(String image, String label) {
        return Uri.parse(image).buildUpon().appendQueryParameter("label", label).build().toString();
    }

    /**
     * The form body of a content request. Fields 4, 5, 7-15, 17 and 18 carry nothing the server
     * reads and go under their position (p4 ...); okhttp refuses null values, so null is sent as "".
     */
    public RequestBody getApiRequest(String method_name, int page, String id, String p4, String p5, String cat_id, String p7, String p8, String p9, String p10, String p11, String p12, String p13, String p14, String p15, String user_id, String p17, String p18) {
        String[] names = {"method_name", "page", "id", "p4", "p5", "cat_id", "p7", "p8", "p9", "p10", "p11", "p12", "p13", "p14", "p15", "user_id", "p17", "p18"};
        String[] values = {method_name, String.valueOf(page), id, p4, p5, cat_id, p7, p8, p9, p10, p11, p12, p13, p14, p15, user_id, p17, p18};
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < names.length; i++) {
            body.add(names[i], values[i] == null ? "" : values[i]);
        }
        return body.build();
    }
}
