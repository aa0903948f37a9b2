/*
 * Posts a form body in the background and turns the image_quotes_cat array of a QUOTES_DIARY
 * object into CategoryItem objects. onPreExecute calls listener.onStart on the main thread before
 * the request. onPostExecute then calls listener.onEnd there with the result, successCode, message
 * and both lists. If QUOTES_DIARY comes back as an array instead, the success and msg values of
 * its entries are kept and the result is still "1".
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
import listeners.CategoryLoadListener;
import models.CategoryItem;

/**
 * Same request and parse as CategoryListTask, building CategoryItem objects for a
 * CategoryLoadListener. The result is "1" or "0".
 */
public class CategoryFetchTask extends AsyncTask<String, String, String> {
    private RequestBody params;
    private ArrayList<CategoryItem> categories;
    private ArrayList<CategoryItem> extraCategories;
    private CategoryLoadListener listener;

    /**
     * These stay "0" and "" unless the fallback finds an entry with "success"; when several
     * entries have one, the last one wins.
     */
    private String successCode ="0";
    private String message ="";

    public CategoryFetchTask(CategoryLoadListener listener, RequestBody params) {
        this.listener = listener;
        this.params = params;
        categories = new ArrayList<CategoryItem>();
        extraCategories = new ArrayList<CategoryItem>();
    }

    @Override
    protected String doInBackground(String... arg0) {
        String url = "https://app-server.example/api.php";
        JSONObject json = null;
        String jsong = HttpHelper.postRequest(url, params);
        try {
            json = new JSONObject(jsong);
            JSONArray jsonArray = json.getJSONObject("QUOTES_DIARY").getJSONArray("image_quotes_cat");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Spaces become %20 so the image paths can be used as URLs.
                categories.add(new CategoryItem(jsonObject.getString("cid"), jsonObject.getString("cat_id"),
                        jsonObject.getString("category_name"), jsonObject.getString("category_image").replace(" ","%20"),
                        jsonObject.getString("category_image_thumb").replace(" ","%20")));
            }
            return "1";
        } catch (JSONException e) {
            Log.e("#jsonException",e.getMessage()+"");
            // Not the category form: read the status entries of an array response (json is null
            // when the response was not JSON, which gives "0").
            try {
                // Also reached when a category entry lacks a field. QUOTES_DIARY is then an
                // object, so this call throws and the result is "0". The categories parsed before
                // the bad entry still reach onEnd.
                JSONArray jsonArray = json.getJSONArray("QUOTES_DIARY");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("success")){
                        successCode = jsonObject.getString("success");
                        message = jsonObject.getString("msg");
                    }
                }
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
        // Runs on the main thread after doInBackground, so the listener may touch views. The list
        // may be partly filled even when the result is "0".
        listener.onEnd(result, successCode,message, categories,extraCategories);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the request starts.
        listener.onStart();
        super.onPreExecute();
    }
}
