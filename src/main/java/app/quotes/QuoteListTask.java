/*
 * Posts the given request body to the quotes API in the background and turns the QUOTES_DIARY
 * array into Quote objects for a LoadQuotesCallback. Each array entry is either a status row,
 * recognised by a success key, which sets the code and message, or a quote row whose fields become
 * one Quote. onStart fires on the UI thread before the request, and onEnd afterwards receives the
 * flag, the status, the list and the num value. Any exception while parsing ends the task with
 * "0".
 */
package app.quotes;

import android.os.AsyncTask;
import android.util.Log;

import utils.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.RequestBody;
import interfaces.LoadQuotesCallback;
import models.Quote;

public class QuoteListTask extends AsyncTask<String, String, String> {
    private RequestBody params;
    private ArrayList<Quote> quotes;
    private LoadQuotesCallback listener;

    /**
     * Defaults that reach onEnd when no status row is present; the message default is "0", not
     * empty.
     */
    private String successCode = "0";
    private String message = "0";
    /**
     * Stays -1 unless a quote row carries num; each row with num overwrites it, so the last one
     * wins.
     */
    private int quoteNum = -1;

    public QuoteListTask(LoadQuotesCallback listener, RequestBody params) {
        this.listener = listener;
        this.params = params;
        quotes = new ArrayList<Quote>();
    }

    @Override
    protected String doInBackground(String... urls) {
        String response = HttpHelper.postRequest("https://app-server.example/api.php", params);
        Log.e("#2jsong11",response + "");
        try {
            JSONObject jsonObj = new JSONObject(response);
            Log.e("#2jOb11",jsonObj + "");
            JSONArray jsonArray = jsonObj.getJSONArray("QUOTES_DIARY");
            Log.e("#2jsonArray11",jsonArray.length() + "");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Rows with a success key are status rows; every other row must carry the required
                // quote keys, or getString throws and the whole task yields "0".
                if (!jsonObject.has("success")) {
                    if (jsonObject.has("num")) quoteNum = jsonObject.getInt("num");
                    String id = jsonObject.getString("id");
                    String cat_id = jsonObject.getString("cat_id");
                    // Optional keys fall back to empty strings instead of failing the parse.
                    String category_name = "";
                    if (jsonObject.has("category_name"))
                        category_name = jsonObject.getString("category_name");
                    String quote_image_b = "";
                    String quote_image_s = "";
                    String quote_image_b1 = "";
                    String quote_image_s1 = "";
                    String quote_image_s11;
                    // Spaces in image URLs become %20, so "a b.png" turns into "a%20b.png".
                    if (jsonObject.has("quote_image_b")) {
                        quote_image_b = jsonObject.getString("quote_image_b").replace(" ", "%20");
                        Log.e("#Hellow","Hellow...."+quote_image_b);
                    }
                    if (jsonObject.has("quote_image_s")) {
                        quote_image_s = jsonObject.getString("quote_image_s").replace(" ", "%20");
                        Log.e("#thumb",quote_image_s + "");
                    }
                    if (jsonObject.has("quote_image_b1"))
                        quote_image_b1 = jsonObject.getString("quote_image_b1").replace(" ", "%20");
                    if (jsonObject.has("quote_image_s1"))
                        quote_image_s11 = jsonObject.getString("quote_image_s1").replace(" ", "%20");
                    if (jsonObject.has("quote_image_s")){
                        quote_image_s = jsonObject.getString("quote_image_s").replace(" ", "%20");
                        Log.e("#thumb",quote_image_s + "");
                    }
                    if (jsonObject.has("quote_image_b1"))
                        quote_image_b1 = jsonObject.getString("quote_image_b1").replace(" ", "%20");
                    if (jsonObject.has("quote_image_s1"))
                        quote_image_s1 = jsonObject.getString("quote_image_s1").replace(" ", "%20");
                    String quote = "";
                    String quote_bg = "";
                    String quote_font = "";
                    String quote_font_color = "";
                    // The text fields come as a group: when quote is present, quote_bg, quote_font
                    // and quote_font_color are required too, and a missing one fails the task.
                    if (jsonObject.has("quote")) {
                        quote = jsonObject.getString("quote");
                        quote_bg = jsonObject.getString("quote_bg");
                        quote_font = jsonObject.getString("quote_font");
                        quote_font_color = jsonObject.getString("quote_font_color");
                    }
                    // parseBoolean gives true only for "true" in any letter case, so "1" or "yes"
                    // give false.
                    Boolean already_like = Boolean.parseBoolean(jsonObject.getString("already_like"));
                    Boolean already_favourite = Boolean.parseBoolean(jsonObject.getString("already_favourite"));
                    // Counts are kept as the strings sent; no numeric check is made.
                    String total_views = jsonObject.getString("total_views");
                    String quotes_likes = jsonObject.getString("quotes_likes");
                    String total_download = jsonObject.getString("total_download");
                    Quote item2 = new Quote(id, cat_id, category_name, quote_image_b, quote_image_b1, quote_image_s, quote_image_s1, quote, quotes_likes, already_like, already_favourite, total_views, total_download, quote_bg, quote_font, quote_font_color);
                    Log.e("#itemQuotes",item2 + "");
                    // getBoolean accepts a JSON boolean or the strings "true" and "false"; any
                    // other value throws and ends the task with "0".
                    if (jsonObject.has("quote_status"))
                        item2.setQuoteStatus(jsonObject.getBoolean("quote_status"));
                    quotes.add(item2);
                    Log.e("#itemQuotess",item2 + "");
                } else {
                    // With several status rows, the last one's code and message are kept.
                    successCode = jsonObject.getString("success");
                    message = jsonObject.getString("msg");
                }
            }
            // Returned after a full pass, even when the array is empty or holds only status rows.
            return "1";
        } catch (Exception e) {
            Log.e("#2exp",e.getMessage());
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread; on "0" the list may still hold quotes parsed before the failure.
        listener.onEnd(result, successCode, message, quotes, quoteNum);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts the request.
        listener.onStart();
        super.onPreExecute();
    }

}
