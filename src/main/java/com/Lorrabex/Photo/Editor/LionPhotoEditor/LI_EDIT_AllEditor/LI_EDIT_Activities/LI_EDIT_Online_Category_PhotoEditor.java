/*
 * Lists online editor categories fetched from a server in a two-column staggered grid and opens
 * LI_EDIT_Online_Images_PhotoEditor for the one tapped. onCreate first sets up the Qureka images
 * or the banner. It then reads the static viewType and buttonType from the intent extras before
 * initViews, which uses buttonType to pick the placeholder image and the request type.
 * fetchCategories runs a CategoryFetchTask whose listener clears and refills the category lists.
 * With no network, a server failure or a "-1" response code, showFallbackList puts a horizontal
 * EditorTypeAdapter row in place of the grid. If a child screen started with request code 122
 * returns RESULT_OK, this screen returns RESULT_OK and finishes too.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;
import app.frame.CategoryAdapter;
import app.frame.EditorTypeAdapter;
import app.quotes.CategoryFetchTask;
import utils.ActionTypes;
import utils.ApiClient;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;

import listeners.CategoryLoadListener;
import models.CategoryItem;

public class LI_EDIT_Online_Category_PhotoEditor extends Activity {

    /**
     * Static, so the click handler reads them through the class name; onCreate sets them from the
     * intent extras, and they keep their values until the next onCreate overwrites them.
     */
    public static String viewType, buttonType;
    CircularProgressBar progressBar;
    /**
     * Drawable ids given to EditorTypeAdapter for the fallback row; initViews adds zero or one
     * entry depending on buttonType.
     */
    ArrayList<Integer> placeholderIds = new ArrayList<>();
    private ApiClient api;
    private RecyclerView recyclerView;
    /**
     * categories backs both the grid adapter and the click handler, so its order after shuffling
     * is the order that tapped positions refer to; subcategories is filled from the same response.
     */
    private ArrayList<CategoryItem> categories, subcategories, pendingItems;

    /**
     * Uses the same banner selection as the creations screen. It picks a loader by
     * AdController.bannerPlatform "1" to "4" after resetting the retry counters. When status is 1
     * it sets the container background from AppConfig; otherwise it hides the container. Any
     * exception is logged and swallowed.
     */
    public static void showAdBanner(Activity activity, String bannerSize) {
        try {

            if (AppConfig.getAdStatus() == 1) {
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;

                if (AdController.bannerPlatform != null) {

                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(activity, bannerSize);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(activity, AppConfig.getAdmobBannerId(), bannerSize);
                    } else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(activity, AppConfig.getAdmanagerBannerId(), bannerSize);
                    } else if (AdController.bannerPlatform.equals("4")) {
                        AdController.bannerRefreshPending = true;
                        AdController.showPendingBanner(activity);
                    }

                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getAdBackgroundColor()));
                }

                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getAdBackgroundColor()));
            } else {
                activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Fetches categories for the given request type. Without a network it goes straight to the
     * fallback row and never starts the task.
     */
    private void fetchCategories(String type) {
        if (api.isNetworkAvailable()) {

            CategoryLoadListener listener = new CategoryLoadListener() {
                @Override
                public void onEnd(String success, String resp_code,
                                               String msg, ArrayList<CategoryItem> catList,
                                               ArrayList<CategoryItem> subList) {
                    // A success value of "1" with any response code except "-1" is a good load.
                    // Code "-1" shows an unauthorized-access dialog with the server message, and
                    // any other success value shows a server-error toast. Both failure branches
                    // end on the fallback row.
                    if (getApplicationContext() != null) {
                        if (success.equals("1")) {
                            if (!resp_code.equals("-1")) {
                                categories.addAll(catList);
                                subcategories.addAll(subList);
                                progressBar.setVisibility(View.INVISIBLE);
                                showCategories(true);
                            } else
                            {
                                api.showErrorDialog(getString(R.string.error_unauth_access), msg);
                                showFallbackList();
                            }
                        } else {
                            showCategories(false);
                            api.showToast(getString(R.string.err_server));
                            showFallbackList();
                        }
                        // Hides the spinner on every branch, including the success branch that
                        // already made it invisible.
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onStart() {
                    // Runs before the request: it hides the grid, shows the spinner and empties
                    // both lists, so a repeated fetch does not append duplicates.
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    categories.clear();
                    subcategories.clear();
                }
            };

            // Only the request type and page 0 carry values; the remaining fields are empty
            // strings, and the last argument is null.
            new CategoryFetchTask(listener, api.getApiRequest(
                    type, 0,
                    "", "", "", "", "",
                    "", "", "", "", "",
                    "", "", "", "", "", null)).execute();
        } else {
            showFallbackList();
        }
    }

    /**
     * true shuffles the categories and shows them through a new CategoryAdapter; false only makes
     * the list visible again and keeps whatever adapter it had.
     */
    private void showCategories(Boolean status) {
        if (status) {
            recyclerView.setVisibility(View.VISIBLE);
            // The shuffle happens before the adapter is built, and the click handler reads the
            // same list, so a tapped position matches the item shown.
            Collections.shuffle(categories);

            ActionTypes.categoryRowLayout = 200;
            CategoryAdapter m_adapter = new CategoryAdapter(LI_EDIT_Online_Category_PhotoEditor.this, categories, viewType);
            m_adapter.setHasStableIds(true);
            recyclerView.setAdapter(m_adapter);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Must run after viewType and buttonType are set, since it reads buttonType and starts the
     * fetch.
     */
    void initViews() {
        recyclerView = findViewById(R.id.bg_cat_recycler);
        progressBar = findViewById(R.id.pb_quote_by_cat);
        api = new ApiClient(this);
        categories = new ArrayList<>();
        subcategories = new ArrayList<>();
        pendingItems = new ArrayList<>();

        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // A null or "PhotoEditor" buttonType gets li_edit_placeholder, "PhotoFrame" gets
        // li_sqr_loader, and any other value leaves the list empty.
        if (buttonType != null && !buttonType.equals("PhotoEditor")) {
            if (buttonType.equals("PhotoFrame")) placeholderIds.add(0, R.drawable.li_sqr_loader);
        } else {
            placeholderIds.add(0, R.drawable.li_edit_placeholder);
        }


        // "PhotoFrame" requests get_subcat_list2; every other value, including null, requests
        // get_cat_list3.
        if (buttonType != null && !buttonType.equals("PhotoEditor")) {
            if (buttonType.equals("PhotoFrame")) {
                fetchCategories("get_subcat_list2");
            } else {
                fetchCategories("get_cat_list3");
            }
        } else {
            fetchCategories("get_cat_list3");
        }

    }

    /**
     * Replaces the staggered grid with a single horizontal row, and the layout manager stays
     * linear afterwards. On each path that reaches here, categories is empty, so taps take the
     * no-category branch of the click handler.
     */
    public void showFallbackList() {
        recyclerView.setVisibility(View.VISIBLE);

        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this,
                        LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        EditorTypeAdapter editorAdapter =
                new EditorTypeAdapter(this, buttonType, placeholderIds);
        recyclerView.setAdapter(editorAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 122 is the code used for category taps when viewType is not "startclick"; a RESULT_OK
        // from that screen is passed up, and this screen closes.
        if (requestCode == 122 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back opens the main screen and finishes this one; any Exception or OutOfMemoryError
            // is ignored.
            startActivity(new Intent(LI_EDIT_Online_Category_PhotoEditor.this, LI_EDIT_MainActivity.class));
            finish();
        } catch (Exception | OutOfMemoryError ignore) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_edit_activity_online_catphotoeditor);

        // All Qureka and banner setup is skipped unless AdHelper.isQurekaEnabled allows it.
        if (AdHelper.isQurekaEnabled(this)) {

            ImageView qureka = (ImageView) findViewById(R.id.iv_qureka);
            // Mode 1 shows a clickable Qureka image; otherwise the platform list is refreshed and
            // a banner of size "100" is requested.
            if (AppConfig.getQurekaMode()==1) {
                qureka.setVisibility(View.VISIBLE);

                AdHelper.loadQurekaImage(this, qureka);

                qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdHelper.openQureka(LI_EDIT_Online_Category_PhotoEditor.this);
                    }
                });
            } else {
                qureka.setVisibility(View.GONE);
                AdController.refreshPlatforms(LI_EDIT_Online_Category_PhotoEditor.this);
                showAdBanner(this, "100");
            }

            RelativeLayout layTopQu = findViewById(R.id.rel_topque);
            ImageView qurekaTop = findViewById(R.id.top_qureka);
            // The top Qureka slot has its own mode flag and is set up apart from the lower one.
            if (AppConfig.getTopQurekaMode() == 1) {
                layTopQu.setVisibility(View.VISIBLE);
                qurekaTop.setVisibility(View.VISIBLE);
                AdHelper.loadTopQureka(this, qurekaTop);

                qurekaTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdHelper.openTopQureka(LI_EDIT_Online_Category_PhotoEditor.this);
                    }
                });
            } else {
                layTopQu.setVisibility(View.GONE);
                qurekaTop.setVisibility(View.GONE);
            }
        }


        // getExtras() is used directly, so this screen expects to be launched with extras holding
        // both keys, before initViews reads buttonType.
        viewType = getIntent().getExtras().getString("viewtype");
        buttonType = getIntent().getExtras().getString("buttontype");

        // Only ArrayIndexOutOfBoundsException is caught around setup; any other exception
        // propagates.
        try {
            initViews();

            /*--------------- RECYCLER VIEW ----------*/
            this.recyclerView.addOnItemTouchListener(new LI_EDIT_Online_Images_PhotoEditor.RecyclerItemClickListener(
                    this, this.recyclerView, new LI_EDIT_Online_Images_PhotoEditor.RecyclerItemClickListener.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // With no categories loaded, as on the fallback row, the images screen
                        // gets only "cat" and "cattype", with no category name or id.
                        if (LI_EDIT_Online_Category_PhotoEditor.this.categories.size() == 0) {
                            Intent in = new Intent(getApplicationContext(), LI_EDIT_Online_Images_PhotoEditor.class);
                            in.putExtra("cat", LI_EDIT_Online_Category_PhotoEditor.viewType);
                            in.putExtra("cattype", "start");
                            startActivity(in);
                        } else {
                            // "startclick" opens the images screen directly; any other viewType
                            // opens it for a result with code 122, so a success there closes this
                            // screen too.
                            if (LI_EDIT_Online_Category_PhotoEditor.viewType.equals("startclick")) {
                                Intent in = new Intent(getApplicationContext(), LI_EDIT_Online_Images_PhotoEditor.class);
                                in.putExtra("cat", LI_EDIT_Online_Category_PhotoEditor.viewType);
                                in.putExtra("catName", categories.get(position).getName());
                                in.putExtra("catid", categories.get(position).getId());
                                in.putExtra("cattype", "start");
                                startActivity(in);
                            } else {
                                Intent in = new Intent(getApplicationContext(), LI_EDIT_Online_Images_PhotoEditor.class);
                                in.putExtra("cat", LI_EDIT_Online_Category_PhotoEditor.viewType);
                                in.putExtra("catName", categories.get(position).getName());
                                in.putExtra("catid", categories.get(position).getId());
                                in.putExtra("cattype", "start");
                                startActivityForResult(in, 122);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            // Has the same effect as the system back key: it opens the main screen and finishes
            // this one.
            findViewById(R.id.back_port).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LI_EDIT_Online_Category_PhotoEditor.this, LI_EDIT_MainActivity.class));
                    finish();
                }
            });

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // Releases the banner and native ad objects kept in static AdController fields; the null
        // checks cover ones that were never created.
        if (AdController.admobBannerView != null) {
            AdController.admobBannerView.destroy();
        }
        if (AdController.admanagerBannerView != null) {
            AdController.admanagerBannerView.destroy();
        }

        if (AdController.admobNativeAd != null) {
            AdController.admobNativeAd.destroy();

        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Banners pause while the screen is hidden and resume in onResume, in both cases before
        // the superclass call.
        if (AdController.admobBannerView != null) {
            AdController.admobBannerView.pause();
        }
        if (AdController.admanagerBannerView != null) {
            AdController.admanagerBannerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (AdController.admobBannerView != null) {
            AdController.admobBannerView.resume();
        }
        if (AdController.admanagerBannerView != null) {
            AdController.admanagerBannerView.resume();
        }
        super.onResume();
    }
}
