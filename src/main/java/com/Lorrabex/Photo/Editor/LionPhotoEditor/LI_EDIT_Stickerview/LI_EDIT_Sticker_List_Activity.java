/*
 * Lists the stickers of one category in a three-column staggered grid, loading them page by page,
 * and passes the tapped image to an editor. initViews reads the category extras, starts the first
 * loadStickers call and attaches a scroll listener. That listener requests the next page 500 ms
 * later until a page comes back empty. Each non-empty page is appended to items and allItems and
 * advances pageNumber. showStickers creates the adapter on the first load and only notifies it on
 * later loads. onCreate also sets up banners and promo images from AppConfig, and the lifecycle
 * methods pause, resume and destroy the banner views held statically in AdController.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Stickerview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import stickers.StickerAdapter;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_EditImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_Frame_Edit_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import utils.ActionTypes;
import utils.ApiClient;
import utils.RequestMethods;
import utils.EndlessScrollListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import models.Quote;

import com.xiaopo.flying.sticker.DrawableSticker;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;

import okhttp3.RequestBody;

import app.quotes.QuoteListTask;
import interfaces.LoadQuotesCallback;

public class LI_EDIT_Sticker_List_Activity extends AppCompatActivity {
    /**
     * These static fields outlive the instance. loadStickers reads catId for every request, and
     * selectedContent stays readable by the caller after this activity finishes.
     */
    public static String catId;
    public static String catName;
    public static String selectedContent;
    ApiClient apiHelper;
    String catTitle, catType, requestMethod;
    ProgressBar progressBar;
    /**
     * endReached stops further paging once an empty page arrives. reloading switches showStickers
     * from creating a new adapter to notifying the existing one.
     */
    Boolean endReached = Boolean.FALSE, reloading = Boolean.FALSE;
    StaggeredGridLayoutManager layoutManager;
    RecyclerView recycler;
    StickerAdapter stickerAdapter;
    /**
     * Starts at 1 and increments only after a non-empty page, so an error or empty response leaves
     * the same page number for the next request.
     */
    int pageNumber = 1;
    /**
     * Every page is added to both lists. items backs the click lookups, and both lists are passed
     * to the adapter.
     */
    ArrayList<Quote> items, allItems;
    LinearLayout emptyLayout;
    TextView emptyText;
    AppCompatButton emptyButton;
    CircularProgressBar loadingBar;



    /**
     * Does nothing unless the banner status is 1; otherwise it hides the rlay_ad container. It
     * resets both retry counters so each call starts from zero, then picks a loader by the
     * bannerPlatform code. Any exception, including a bad colour string passed to parseColor, is
     * logged and swallowed.
     */
    public static void showAdBanner(final Activity activity, final String bannerSize) {
        try {
            if (AppConfig.getBannerStatus() == 1) {
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;
                if (AdController.bannerPlatform != null) {
                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(activity, bannerSize);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(activity, AppConfig.getAdmobBannerId(), bannerSize);
                    } else if (AdController.bannerPlatform.equals("3")) {
                    AdController.loadAdmanagerBanner(activity, AppConfig.getAdManagerBannerId(), bannerSize);
                } else if (AdController.bannerPlatform.equals("4")) {
                        // Code "4" starts no load here; it marks a banner refresh as pending and
                        // asks AdController to show the pending banner.
                        AdController.bannerRefreshPending = true;
                        AdController.showPendingBanner(activity);
                    }
                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getAdBackgroundColor()));
                }
                // The background colour is applied whether or not a platform code is set.
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getAdBackgroundColor()));
                return;
            }
            activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }



    /**
     * Builds the request for the current pageNumber and the static catId using the LIST method
     * name. When offline, it shows the not-connected text in the empty state and hides both
     * progress indicators.
     */
    private void loadStickers(String method) {
        if (this.apiHelper.isNetworkAvailable()) {
            RequestBody request = this.apiHelper.getApiRequest(method, this.pageNumber, "", "", "", catId, "", "", "", "", "", "", "", "", "", RequestMethods.LIST.getName(), "", null);
            Log.e("#load", method + "-" + catId);
            new QuoteListTask(new LoadQuotesCallback() {
                @Override
                public void onStart() {
                    // The full-screen loader appears only while items is empty, that is, for the
                    // first page; later pages rely on the small progressBar shown by the scroll
                    // listener.
                    if (items.size() == 0) {
                        items.clear();
                        recycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                        Log.e("#ssss", "" + items.size());
                    }
                    Log.e("", "");
                }

                @Override
                public void onEnd(String status, String verifyStatus, String message, ArrayList<Quote> quotes, int total) {
                    // Status "1" with verifyStatus "-2" shows a plain message dialog, and "-1"
                    // shows an unauthorised-access dialog. Otherwise a non-empty page is appended;
                    // for example, a first page of 20 quotes gives items a size of 20, sets
                    // pageNumber to 2 and creates the adapter. An empty page sets endReached and
                    // shows the no-stickers text, and any other status shows the server error.
                    if (status.equals("1")) {
                        if (verifyStatus.equals("-1") || verifyStatus.equals("-2")) {
                            if (verifyStatus.equals("-2")) {
                                apiHelper.showMessageDialog(message);
                            } else {
                                apiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else if (quotes.size() != 0) {
                            allItems.addAll(quotes);
                            for (int index = 0; index < quotes.size(); index++) {
                                items.add(quotes.get(index));
                            }
                            pageNumber++;
                            showStickers();
                        } else {
                            endReached = true;
                            showEmptyState(true, getString(R.string.err_no_quotes_found));
                        }
                    } else {
                        showEmptyState(false, getString(R.string.err_server));
                    }
                    // Both indicators are hidden after every response, whatever the outcome.
                    loadingBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }, request).execute();
            return;
        }
        showEmptyState(false, getString(R.string.err_internet_not_conn));
        loadingBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The closing showEmptyState(true, ...) shows the no-stickers text only if items is still
     * empty; otherwise it reveals the grid.
     */
    private void showStickers() {
        if (!this.reloading) {
            this.stickerAdapter = new StickerAdapter(this, false, this.items, this.allItems, catName, this.catTitle);
            this.recycler.setAdapter(this.stickerAdapter);
        } else if (this.stickerAdapter != null) {
            this.stickerAdapter.notifyDataSetChanged();
        }
        showEmptyState(true, getString(R.string.err_no_quotes_found));
    }

    private void showEmptyState(Boolean show, String message) {
        // The empty layout replaces the grid whenever show is false, even if pages are already
        // loaded. For example, a server error on page 3 hides the stickers already shown and
        // displays the error text. It also replaces the grid when items is empty.
        if (!show || this.items.size() <= 0) {
            this.emptyText.setText(message);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.recycler.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        this.emptyLayout.setVisibility(View.GONE);
        this.recycler.setVisibility(View.VISIBLE);
    }

    public void initViews() {
        this.apiHelper = new ApiClient(this);
        this.items = new ArrayList<>();
        this.allItems = new ArrayList<>();
        this.emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        this.emptyText = (TextView) findViewById(R.id.tv_empty);
        this.emptyButton = (AppCompatButton) findViewById(R.id.btn_empty_try);
        this.loadingBar = (CircularProgressBar) findViewById(R.id.pb_quote_by_cat);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.recycler = (RecyclerView) findViewById(R.id.recycler_other);
        // Reads four extras. The static catName takes the "cat" extra, while catTitle takes the
        // "catName" extra, and the "cat" extra must be present because it is dereferenced below.
        String string = getIntent().getExtras().getString("cat");
        catName = string;
        catId = getIntent().getExtras().getString("catid");
        this.catType = getIntent().getExtras().getString("cattype");
        this.catTitle = getIntent().getExtras().getString("catName");
        string.equals("portrait");
        this.requestMethod = "get_image_quotes_cat_id9";
        // The first request starts before the layout manager and scroll listener are attached; its
        // results arrive later through the task callback.
        loadStickers(this.requestMethod);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        this.layoutManager = staggeredGridLayoutManager;
        this.recycler.setLayoutManager(staggeredGridLayoutManager);
        this.recycler.addOnScrollListener(new EndlessScrollListener(this.layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Each trigger shows progressBar, even after endReached. Only when more pages
                // remain is a load posted 500 ms later.
                if (!endReached) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Setting reloading makes showStickers notify the existing adapter
                            // instead of replacing it, so the scroll position and the loaded items
                            // stay in place.
                            reloading = true;
                            loadStickers(requestMethod);
                        }
                    }, 500);
                }
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.li_edit_activity_sticker_list2);
        initViews();
        this.apiHelper = new ApiClient(this);
        // Promo and banner setup runs only when the network is available and ads are enabled with
        // "1". The bottom area shows either the promo image or, when the bottom promo status is
        // not 1, a "50" banner. The top promo container is shown only when the top promo status is
        // 1.
        if (AdHelper.isNetworkAvailable(this) && AppConfig.getAdsEnabled() != null && AppConfig.getAdsEnabled().equals("1")) {
            if (AppConfig.getBottomBannerEnabled() != null && AppConfig.getBottomBannerEnabled().equals("1")) {
                ImageView imageView = (ImageView) findViewById(R.id.iv_qureka);
                if (AppConfig.getBottomPromoStatus() == 1) {
                    imageView.setVisibility(View.VISIBLE);
                    AdHelper.loadQurekaImage(this, imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdHelper.openQureka(LI_EDIT_Sticker_List_Activity.this);
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                    AdController.refreshPlatforms(this);
                    showAdBanner(this, "50");
                }

            }

            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rel_topque);
            ImageView imageView2 = (ImageView) findViewById(R.id.top_qureka);
            if (AppConfig.getTopPromoStatus() == 1) {
                relativeLayout.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                AdHelper.loadTopQureka(this, imageView2);
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdHelper.openTopQureka(LI_EDIT_Sticker_List_Activity.this);
                    }
                });

            } else {
                relativeLayout.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
            }
        }

        // Lifts every StrictMode thread check for the current thread from this point on.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        this.recycler.addOnItemTouchListener(new LI_EDIT_Online_Images_PhotoEditor.RecyclerItemClickListener(this, this.recycler, new LI_EDIT_Online_Images_PhotoEditor.RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    LI_EDIT_Sticker_List_Activity.selectedContent = LI_EDIT_Sticker_List_Activity.this.items.get(position).getImageUrl();
                    if (ActionTypes.action == 100) {
                        Intent intent = new Intent();
                     setResult(RESULT_OK, intent);
                  } else if (ActionTypes.action == 200) {
                      Bitmap bitmap = LI_EDIT_Activity_EditImage.getBitmapFromUrl(LI_EDIT_Sticker_List_Activity.selectedContent);
                      BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                      LI_EDIT_Activity_EditImage.stickerView.addSticker(new DrawableSticker(bitmapDrawable));
                    } else if (ActionTypes.action == 300) {
                        Bitmap bitmap = LI_EDIT_Activity_EditImage.getBitmapFromUrl(LI_EDIT_Sticker_List_Activity.selectedContent);
                      BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                      LI_EDIT_Frame_Edit_activity.stickerView.addSticker(new DrawableSticker(bitmapDrawable));
                  } else {
                        return;
                    }
                    LI_EDIT_Sticker_List_Activity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onDestroy() {
        BaseAdView baseAdView = AdController.admobBannerView;
        if (baseAdView != null) {
            baseAdView.destroy();
        }
        BaseAdView baseAdView2 = AdController.admanagerBannerView;
        if (baseAdView2 != null) {
            baseAdView2.destroy();
        }
        NativeAd nativeAd = AdController.admobNativeAd;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        BaseAdView baseAdView = AdController.admobBannerView;
        if (baseAdView != null) {
            baseAdView.pause();
        }
        BaseAdView baseAdView2 = AdController.admanagerBannerView;
        if (baseAdView2 != null) {
            baseAdView2.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        BaseAdView baseAdView = AdController.admobBannerView;
        if (baseAdView != null) {
            baseAdView.resume();
        }
        BaseAdView baseAdView2 = AdController.admanagerBannerView;
        if (baseAdView2 != null) {
            baseAdView2.resume();
        }
        super.onResume();
    }
}
