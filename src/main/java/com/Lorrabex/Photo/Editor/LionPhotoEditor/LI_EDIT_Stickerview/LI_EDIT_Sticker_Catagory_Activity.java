/*
 * Shows sticker categories fetched from the server in a two-column staggered grid. onCreate
 * inflates the layout, stores the "type1" extra in type and then calls initViews. initViews binds
 * the views, creates the ApiClient and the lists, and starts loadCategories. The fetch listener
 * hides the grid and shows the progress bar when the request starts. When it ends, it fills the
 * lists and calls showCategories, which builds a new adapter over categories. When no network is
 * available, no request is sent and no message is shown.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Stickerview;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import stickers.StickerCategoryAdapter;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;

import utils.ApiClient;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import app.quotes.CategoryFetchTask;
import listeners.CategoryLoadListener;
import models.CategoryItem;

public class LI_EDIT_Sticker_Catagory_Activity extends AppCompatActivity {

    CircularProgressBar progressBar;
    private String type;
    private RecyclerView categoryRecycler;
    /**
     * categories is the list handed to the adapter; categoryExtras receives the second list from
     * the same response and is cleared and refilled alongside it.
     */
    private ArrayList<CategoryItem> pendingCategories, categories, categoryExtras;
    private ApiClient apiHelper;

    /**
     * Sends a single request with the given method name, page 0 and blank fields, and does nothing
     * at all when ApiClient reports no network.
     */
    private void loadCategories(String method) {
        if (apiHelper.isNetworkAvailable()) {
            Log.e("#methodCat", method);
            new CategoryFetchTask(new CategoryLoadListener() {
                @Override
                public void onStart() {
                    categoryRecycler.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Both lists are cleared when the request starts, so a repeated load replaces
                    // the earlier categories instead of appending to them.
                    categories.clear();
                    categoryExtras.clear();
                }

                @Override
                public void onEnd(String status, String verifyStatus, String message, ArrayList<CategoryItem> categoryItems, ArrayList<CategoryItem> extraItems) {
                    if (getApplicationContext() != null) {
                        // Status "1" is a successful call. Within a success, verifyStatus "-1" is
                        // treated as unauthorised access: an error dialog shows the server message
                        // and the grid stays hidden. Any other status hides the grid and shows a
                        // server-error toast.
                        if (status.equals("1")) {
                            if (!verifyStatus.equals("-1")) {
                                categories.addAll(categoryItems);
                                categoryExtras.addAll(extraItems);
                                progressBar.setVisibility(View.INVISIBLE);
                                showCategories(true);
                            } else {
                                apiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            showCategories(false);
                            apiHelper.showToast(getString(R.string.err_server));
                        }
                        // Runs after every branch, so the bar ends GONE even on success, where it
                        // was first set INVISIBLE.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, apiHelper.getApiRequest(method, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        }
    }

    /**
     * show is a boxed Boolean and is unboxed here. Each true call creates a new adapter and layout
     * manager, so every successful load rebuilds the grid, and type is passed through to the
     * adapter.
     */
    private void showCategories(Boolean show) {
        if (show.booleanValue()) {
            categoryRecycler.setVisibility(View.VISIBLE);
            StickerCategoryAdapter categoryAdapter = new StickerCategoryAdapter(this, categories, type);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            categoryRecycler.setLayoutManager(staggeredGridLayoutManager);
            categoryRecycler.setItemAnimator(new DefaultItemAnimator());
            categoryRecycler.setHasFixedSize(true);
            categoryAdapter.setHasStableIds(true);
            categoryRecycler.setAdapter(categoryAdapter);
            return;
        }
        categoryRecycler.setVisibility(View.GONE);
    }

    void initViews() {
        categoryRecycler = (RecyclerView) findViewById(R.id.bg_cat_recycler);
        progressBar = (CircularProgressBar) findViewById(R.id.pb_quote_by_cat);
        apiHelper = new ApiClient(this);
        categories = new ArrayList<>();
        categoryExtras = new ArrayList<>();
        pendingCategories = new ArrayList<>();
        if (type.equals("portrait1")) {
            loadCategories("get_cat_list9");
            return;
        }
        loadCategories("get_cat_list9");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.li_edit_activity_sticker_catagory);
        // type must be set before initViews runs, because initViews compares it with equals and
        // the adapter receives it.
        type = getIntent().getExtras().getString("type1");
        // Only ArrayIndexOutOfBoundsException from view setup or the request start is caught and
        // printed; any other exception propagates.
        try {
            initViews();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
