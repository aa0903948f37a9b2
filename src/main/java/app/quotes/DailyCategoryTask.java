/*
 * Issues the same request to the same endpoint as CategoryListTask and fills a CategoryCallback
 * the same way, but keeps its own static last-category fields, so each class remembers only
 * entries it parsed itself. AsyncTask fixes the order: onStart from onPreExecute on the UI thread,
 * parsing in doInBackground on a worker thread, then onEnd from onPostExecute back on the UI
 * thread. An instance can be executed once, so its lists and status fields belong to a single run.
 */
package app.quotes;

import android.os.AsyncTask;
import android.util.Log;

import utils.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import interfaces.CategoryCallback;
import models.CategoryItem;

/**
 * Posts params in the background and parses either a category list or a status array from
 * QUOTES_DIARY. It reports "1" or "0" to the callback.
 * The category tabs of the frame and greeting screens use it, and its last category fills the
 * home screen's greeting tile.
 */
public class DailyCategoryTask extends AsyncTask<String, String, String> {
    private RequestBody params;
    private ArrayList<CategoryItem> categories;
    private ArrayList<CategoryItem> extraCategories;
    private CategoryCallback listener;

    /**
     * Defaults kept when the reply is a category list, since only the fallback array branch sets
     * them.
     */
    private String successCode ="0";
    private String message ="";
    /**
     * Static and written on the worker thread; null before the first parse of a non-empty list,
     * and an empty list later keeps the older values.
     */
    public static String lastCategoryId;
    public static String lastCategoryName;
    public static String lastCategoryImage;

    public DailyCategoryTask(CategoryCallback listener, RequestBody params) {
        this.listener = listener;
        this.params = params;
        categories = new ArrayList<CategoryItem>();
        extraCategories = new ArrayList<CategoryItem>();
    }

    @Override
    protected String doInBackground(String... arg0) {

        String url = "https://app-server.example/api.php";
        JSONObject json = null;
        // The body must be a JSON object; if it is not, json stays null, the fallback below fails
        // too, and the result is "0".
        String jsong = HttpHelper.postRequest(url, params);


        try {
            json = new JSONObject(jsong);
            JSONObject jsonObj = json.getJSONObject("QUOTES_DIARY");
            // A reply whose QUOTES_DIARY is an array makes this throw JSONException, which moves
            // control to the status fallback.
            JSONArray jsonArray = jsonObj.getJSONArray("image_quotes_cat");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String cid = jsonObject.getString("cid");
                String cat_id = jsonObject.getString("cat_id");
                String category_name = jsonObject.getString("category_name");
                // Only spaces are encoded as %20, so "new year.png" becomes "new%20year.png".
                String category_image = jsonObject.getString("category_image").replace(" ","%20");
                String category_image_thumb = jsonObject.getString("category_image_thumb").replace(" ","%20");

                // Updated each iteration, so after a list of five categories these describe the
                // fifth.
                lastCategoryId = cid;
                lastCategoryName = category_name;
                lastCategoryImage = category_image;
                Log.e("#jsonarraycat_id",cid + "=" + lastCategoryId);
                CategoryItem item2 = new CategoryItem(cid,cat_id,category_name,category_image,category_image_thumb);
                categories.add(item2);
            }
            // Returns "1" even for an empty category array.
            return "1";
        } catch (JSONException e) {
            Log.e("#jsonException",e.getMessage()+"");
            try {
                // Fall back to reading status entries from an array response
                JSONArray jsonArray = json.getJSONArray("QUOTES_DIARY");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Rows without success are skipped; with several status rows, the last
                        // row's code and message are kept.
                        if (jsonObject.has("success")){
                            successCode = jsonObject.getString("success");
                            message = jsonObject.getString("msg");
                        }
                    }
                // A status-only reply still counts as "1"; its outcome travels in successCode and
                // message.
                return "1";
            } catch (Exception ex){
                ex.printStackTrace();
                return "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }


    }

    @Override
    protected void onPostExecute(String result) {
        // Categories added before a failing entry are still passed when result is "0".
        listener.onEnd(result, successCode,message, categories,extraCategories);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the request starts.
        listener.onStart();
        super.onPreExecute();
    }
}
