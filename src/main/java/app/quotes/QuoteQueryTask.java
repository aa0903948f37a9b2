/*
 * Fetches quotes with one background POST and builds ApiItem objects for an ApiCallback, splitting
 * the QUOTES_DIARY array into status rows and quote rows just as QuoteListTask does. Besides the
 * list, it publishes each quote's favourite flag through the static isFavourite, which every
 * instance shares and which ends up holding the value of the last quote parsed. onStart runs
 * before the request and onEnd after it, both on the UI thread, with the flag, status, items and
 * num.
 */
package app.quotes;

import android.os.AsyncTask;
import android.util.Log;

import utils.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.RequestBody;
import interfaces.ApiCallback;
import models.ApiItem;

public class QuoteQueryTask extends AsyncTask<String, String, String> {
    private RequestBody params;
    private ArrayList<ApiItem> quotes;
    private ApiCallback listener;

    private String successCode = "0";
    private String message = "0";
    /**
     * Written from the worker thread during parsing; it stays null until some instance parses a
     * quote row, and a status-only reply leaves the previous value.
     */
    public static Boolean isFavourite;
    /**
     * -1 means no row carried num; otherwise the last row with num decides.
     */
    private int quoteNum = -1;

    public QuoteQueryTask(ApiCallback listener, RequestBody params) {
        this.listener = listener;
        this.params = params;
        quotes = new ArrayList<ApiItem>();
    }

    @Override
    protected String doInBackground(String... arg0) {
        // Parsing expects QUOTES_DIARY to be an array; an object there throws and the task returns
        // "0".
        String jsong = HttpHelper.postRequest("https://app-server.example/api.php", params);
        try {
            JSONObject jsonObj = new JSONObject(jsong);
            JSONArray jsonArray = jsonObj.getJSONArray("QUOTES_DIARY");
            Log.e("#2json_Q", String.valueOf(jsonArray.length()));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.e("#2Q", String.valueOf(i));
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Log.e("#2objJson", String.valueOf(jsonObject));
                    // A success key marks a status row; any other row is read as a quote and must
                    // have id, cat_id, the two flags and the three counts.
                    if (!jsonObject.has("success")) {
                        if (jsonObject.has("num")) quoteNum = jsonObject.getInt("num");
                        String id = jsonObject.getString("id");
                        String cat_id = jsonObject.getString("cat_id");
                        String category_name = "";
                        if (jsonObject.has("category_name"))
                            category_name = jsonObject.getString("category_name");
                        String quote_image_b = "";
                        // Each image URL is optional; spaces become %20, so "x y.jpg" turns into
                        // "x%20y.jpg".
                        if (jsonObject.has("quote_image_b"))
                            quote_image_b = jsonObject.getString("quote_image_b").replace(" ", "%20");
                        String quote_image_s = "";
                        if (jsonObject.has("quote_image_s"))
                            quote_image_s = jsonObject.getString("quote_image_s").replace(" ", "%20");
                        String quote_image_b1 = "";
                        if (jsonObject.has("quote_image_b1"))
                            quote_image_b1 = jsonObject.getString("quote_image_b1").replace(" ", "%20");
                        String quote_image_s1 = "";
                        if (jsonObject.has("quote_image_s1"))
                            quote_image_s1 = jsonObject.getString("quote_image_s1").replace(" ", "%20");
                        String quote = "";
                        String quote_bg = "";
                        String quote_font = "";
                        String quote_font_color = "";
                        // Only when quote exists are the bg, font and colour keys read, and then
                        // each must be present.
                        if (jsonObject.has("quote")) {
                            quote = jsonObject.getString("quote");
                            quote_bg = jsonObject.getString("quote_bg");
                            quote_font = jsonObject.getString("quote_font");
                            quote_font_color = jsonObject.getString("quote_font_color");
                        }
                        Boolean already_like = Boolean.parseBoolean(jsonObject.getString("already_like"));
                        // Parsed like already_like, so only "true" in any letter case counts;
                        // stored statically, so it is overwritten by each quote row in turn.
                        isFavourite = Boolean.parseBoolean(jsonObject.getString("already_favourite"));
                        Log.e("#1isfavv",isFavourite + "");
                        String total_views = jsonObject.getString("total_views");
                        String quotes_likes = jsonObject.getString("quotes_likes");
                        String total_download = jsonObject.getString("total_download");

                        // Each item gets the flag for its own row, because isFavourite is read
                        // here before the next row overwrites it.
                        ApiItem item2 = new ApiItem(id, cat_id, category_name, quote_image_b, quote_image_b1, quote_image_s, quote_image_s1, quote, quotes_likes, already_like, isFavourite, total_views, total_download, quote_bg, quote_font, quote_font_color);
                        if (jsonObject.has("quote_status"))
                            item2.setQuoteStatus(jsonObject.getBoolean("quote_status"));
                        quotes.add(item2);
                        Log.e("#2json_arrayList", String.valueOf(quotes));
                    } else {
                        // A status row overwrites any earlier status, so with two rows the second
                        // one's code and message reach onEnd.
                        successCode = jsonObject.getString("success");
                        message = jsonObject.getString("msg");
                        Log.e("#2json_arrayList_else", successCode);
                        Log.e("#2json_arrayList_else", message);
                    }
                }
            // Returning "1" means the whole array parsed, including a status-only or empty array.
            return "1";
        } catch (Exception e) {
            Log.e("#2jsonArray", String.valueOf(e.getMessage()));
            e.printStackTrace();
            // Quotes added before the failing row stay in the list and still go to onEnd.
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread once doInBackground has returned.
        listener.onEnd(result, successCode, message, quotes, quoteNum);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the request is sent.
        listener.onStart();
        super.onPreExecute();
    }

}
