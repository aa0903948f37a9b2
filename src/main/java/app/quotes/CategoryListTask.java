/*
 * Sends one POST to the quotes API off the UI thread and turns the reply into category items for a
 * CategoryCallback. onPreExecute calls onStart, doInBackground reads the image_quotes_cat array
 * inside the QUOTES_DIARY object, and onPostExecute passes the flag, status and lists to onEnd.
 * When QUOTES_DIARY is an array instead, only its status rows are read. The static last-category
 * fields are shared by every instance.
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

public class CategoryListTask extends AsyncTask<String, String, String> {
    private RequestBody params;
    private ArrayList<CategoryItem> categories;
    private ArrayList<CategoryItem> extraCategories;
    private CategoryCallback listener;

    /**
     * These stay "0" and empty when a category list parses, because only the fallback branch
     * assigns them.
     */
    private String successCode ="0";
    private String message ="";
    public static String lastCategoryId;
    public static String lastCategoryName;
    public static String lastCategoryImage;

    public CategoryListTask(CategoryCallback listener, RequestBody params) {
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
            JSONObject jsonObj = json.getJSONObject("QUOTES_DIARY");
            JSONArray jsonArray = jsonObj.getJSONArray("image_quotes_cat");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String cid = jsonObject.getString("cid");
                String cat_id = jsonObject.getString("cat_id");
                String category_name = jsonObject.getString("category_name");
                // Only spaces are escaped, so "my pic.jpg" becomes "my%20pic.jpg"; other
                // characters pass through unchanged.
                String category_image = jsonObject.getString("category_image").replace(" ","%20");
                String category_image_thumb = jsonObject.getString("category_image_thumb").replace(" ","%20");

                // Overwritten on each pass, so after three categories they hold the third one's
                // values; an empty array leaves earlier values in place.
                lastCategoryId = cid;
                lastCategoryName = category_name;
                lastCategoryImage = category_image;
                Log.e("#jsonarraycat_id",cid + "=" + lastCategoryId);
                CategoryItem item2 = new CategoryItem(cid,cat_id,category_name,category_image,category_image_thumb);
                categories.add(item2);
            }
            // Reaching here means the reply parsed, even with zero categories.
            return "1";
        } catch (JSONException e) {
            Log.e("#jsonException",e.getMessage()+"");
            // Reached when QUOTES_DIARY is not an object or an entry lacks a key; if the body was
            // not a JSON object, json is still null, this lookup throws, and the result is "0".
            try {
                // Fall back to reading status entries from an array response
                JSONArray jsonArray = json.getJSONArray("QUOTES_DIARY");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A later row with success overwrites an earlier row's code and message.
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
        // Runs on the UI thread; categories added before a failing entry are passed along even
        // when result is "0".
        listener.onEnd(result, successCode,message, categories,extraCategories);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground sends the request.
        listener.onStart();
        super.onPreExecute();
    }
}
