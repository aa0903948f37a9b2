/*
 * Shows a category's online images in a paged two-column grid, with ad slots around it, and passes
 * the chosen image on to cropping or editing screens. onCreate sets up the ads, then initViews
 * reads the category from the intent extras, picks a request key from
 * LI_EDIT_Online_Category_PhotoEditor.buttonType and calls fetchQuotes, which appends each page to
 * quotes and tempQuotes and hands them to showImages. When a fetch fails, or categoryId is absent,
 * setupRecyclerView shows a horizontal list of placeholder drawables whose taps open the system
 * image picker. Picks come back through onActivityResult, which scales the bitmap into the static
 * selectedBitmap and starts a crop screen. State passes on through static fields here and in
 * ActionTypes, not through intent extras.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;
import app.frame.EditorTypeAdapter;
import app.frame.PictureAdapter;
import app.quotes.QuoteListTask;
import app.quotes.QuoteQueryTask;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_Frame_Edit_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;

import utils.ActionTypes;
import utils.ApiClient;
import utils.OnlineImagesScrollListener;
import utils.RequestMethods;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.RequestBody;

import interfaces.ApiCallback;
import interfaces.LoadQuotesCallback;

import models.ApiItem;
import models.Quote;

public class LI_EDIT_Online_Images_PhotoEditor extends AppCompatActivity {
    /**
     * Holds the picked photo after onActivityResult scales it; the crop intents started there
     * carry no extras, so this static field is what holds the picture when they start.
     */
    public static Bitmap selectedBitmap;
    /**
     * Set from the "cat" extra. A non-null value other than "startclick" makes a tap return the
     * image URL to the caller and finish, "startclick" goes on to the picker or an editor, and
     * null ends the tap after the view count is sent.
     */
    public static String category;
    /**
     * From the "catid" extra; it is sent with every list request, and a null value makes initViews
     * show the placeholder list before the first fetch.
     */
    public static String categoryId;
    public static int requestCode;
    String catName;
    Uri selectedUri;
    String catType;

    /**
     * Both lists receive every fetched page in the same order and both go to PictureAdapter; the
     * size of quotes decides whether a tap acts on online images or on placeholders.
     */
    public ArrayList<Quote> quotes, tempQuotes;

    /**
     * endReached stops the scroll listener from asking for more pages once a page comes back empty
     * or the server call fails. loading is set only by the scroll listener and switches showImages
     * from building a new adapter to refreshing the existing one.
     */
    Boolean loading = false, endReached = false;
    /**
     * One-based page sent with each list request; it advances only after a non-empty page, so a
     * failed request would ask for the same page again.
     */
    int pageNumber = 1;
    PictureAdapter quoteAdapter;
    ApiClient apiHelper;
    String requestKey;
    LinearLayout emptyLayout;
    TextView emptyText;
    AppCompatButton emptyTryButton;
    CircularProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Placeholder drawables for EditorTypeAdapter; initViews fills two entries only when
     * categoryId is null, so otherwise the placeholder list is built from an empty list.
     */
    ArrayList<Integer> backgroundIds = new ArrayList<>();
    int pages = 0;
    int pageCount = 0;
    RecyclerItemClickListener tileListener;
    /**
     * The same grid instance the scroll listener was created with, kept so it can be put back
     * after placeholders.
     */
    StaggeredGridLayoutManager gridLayoutManager;

    /**
     * Fills the bottom banner slot. With banner status 1 it resets both retry counters so loading
     * starts fresh, lets AdController.bannerPlatform choose the action ("1" to "3" load a banner,
     * "4" marks a refresh pending and shows the pending one) and paints rlay_ad with the
     * configured color. A null platform skips loading but still paints the slot; any other status
     * hides it.
     */
    public static void showBannerAd(Activity activity, String bannerSize) {
        try {

            if (AppConfig.getBannerStatus() == 1) {
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;

                if (AdController.bannerPlatform != null) {
                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(activity, bannerSize);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(activity, AppConfig.getAdmobBannerId(),
                                bannerSize);
                    } else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(activity, AppConfig.getAdmanagerBannerId(), bannerSize);
                    } else if (AdController.bannerPlatform.equals("4")) {
                        AdController.bannerRefreshPending = true;
                        AdController.showPendingBanner(activity);
                    }
                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerColor
                            ()));
                }
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerColor()));
            } else {
                activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure, such as a color string that Color.parseColor rejects or a layout
            // without rlay_ad, is only logged, so the screen still opens.
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_edit_activity_onlineim_photoeditor);

        // Image ads are set up only when AdHelper enables them; the banner is requested only in
        // the branch where the side image ad is off, so with the helper disabled this method
        // requests no banner.
        if (AdHelper.isQurekaEnabled(this)) {
            ImageView iv = findViewById(R.id.iv_qureka);
            if (AppConfig.getSideAdStatus() == 1) {
                iv.setVisibility(View.VISIBLE);
                AdHelper.loadQurekaImage(this, iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdHelper.openQureka(LI_EDIT_Online_Images_PhotoEditor.this);
                    }
                });
            } else {
                iv.setVisibility(View.GONE);
                AdController.refreshPlatforms(this);
                showBannerAd(this, "100");
            }

            // The top image ad is toggled on its own status, separately from the side one; its
            // container and image are shown or hidden together.
            View toprel = findViewById(R.id.rel_topque);
            ImageView iv2 = findViewById(R.id.top_qureka);
            if (AppConfig.getTopAdStatus() == 1) {
                toprel.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                AdHelper.loadTopQureka(this, iv2);
                iv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdHelper.openTopQureka(LI_EDIT_Online_Images_PhotoEditor.this);
                    }
                });
            } else {
                toprel.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
            }
        }


        // initViews runs after the ad setup and starts the first fetch.
        initViews();
        findViewById(R.id.back_port).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs once from onCreate. getExtras() is dereferenced directly, so the intent must carry
     * extras.
     */
    public void initViews() {
        apiHelper = new ApiClient(this);
        quotes = new ArrayList<>();
        tempQuotes = new ArrayList<>();

        emptyLayout = this.findViewById(R.id.ll_empty);
        emptyText = this.findViewById(R.id.tv_empty);
        emptyTryButton = this.findViewById(R.id.btn_empty_try);
        progressBar = this.findViewById(R.id.pb_quote_by_cat);
        recyclerView = this.findViewById(R.id.recycler_port);

        category = this.getIntent().getExtras().getString("cat");
        categoryId = this.getIntent().getExtras().getString("catid");
        catType = this.getIntent().getExtras().getString("cattype");
        catName = this.getIntent().getExtras().getString("catName");
        Log.e("#msss", "" + categoryId);
        Log.e("#msss1", "" + category);
        Log.e("#msss2", "" + catType);
        Log.e("#msss3", "" + catName);
        // Online images use a two-column staggered grid. setupRecyclerView replaces it with a
        // horizontal list whenever placeholders are shown, and showImages puts the grid back.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        gridLayoutManager = layoutManager;

        // Without a category id two placeholder tiles appear at once; buttonType "PhotoFrame"
        // picks the li_sqr_loader drawable, and every other value, null included, picks
        // li_edit_placeholder.
        if (categoryId == null) {
            if (LI_EDIT_Online_Category_PhotoEditor.buttonType == null) {
                backgroundIds.add(0, R.drawable.li_edit_placeholder);
                backgroundIds.add(1, R.drawable.li_edit_placeholder);
            } else if (LI_EDIT_Online_Category_PhotoEditor.buttonType.equals("PhotoEditor")) {
                backgroundIds.add(0, R.drawable.li_edit_placeholder);
                backgroundIds.add(1, R.drawable.li_edit_placeholder);
            } else {
                if (LI_EDIT_Online_Category_PhotoEditor.buttonType.equals("PhotoFrame")) {
                    backgroundIds.add(0, R.drawable.li_sqr_loader);
                    backgroundIds.add(1, R.drawable.li_sqr_loader);
                } else {
                    backgroundIds.add(0, R.drawable.li_edit_placeholder);
                    backgroundIds.add(1, R.drawable.li_edit_placeholder);
                }
            }
            setupRecyclerView();
        }

        // A null buttonType or "PhotoEditor" uses the id3 list key and any other value the id2
        // key; the same choice repeats in the scroll listener, and the tap handlers make it again
        // with the single-item keys.
        if (LI_EDIT_Online_Category_PhotoEditor.buttonType == null) {

            requestKey = "get_image_quotes_cat_id3";
            fetchQuotes(requestKey);
        } else {
            if (LI_EDIT_Online_Category_PhotoEditor.buttonType.equals("PhotoEditor")) {

                Log.e("#111", LI_EDIT_Online_Category_PhotoEditor.buttonType);
                requestKey = "get_image_quotes_cat_id3";
                fetchQuotes(requestKey);

            } else {
                requestKey = "get_image_quotes_cat_id2";
                fetchQuotes(requestKey);
            }
        }
        // Bound to the grid layoutManager; onLoadMore asks for the next page unless endReached is
        // set.
        recyclerView.addOnScrollListener(new OnlineImagesScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                Log.e("#load_scroll", "-" + totalItemsCount);


                if (!endReached) {
                    // A zero-delay post runs the fetch on the main thread after the current scroll
                    // callback returns rather than inside it.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Once set here, loading stays true, since nothing in this class
                            // clears it, so showImages refreshes the existing adapter for this and
                            // every later page.
                            loading = true;
                            if (LI_EDIT_Online_Category_PhotoEditor.buttonType == null) {

                                requestKey = "get_image_quotes_cat_id3";
                                fetchQuotes(requestKey);
                            } else {
                                if (LI_EDIT_Online_Category_PhotoEditor.buttonType.equals("PhotoEditor")) {


                                    requestKey = "get_image_quotes_cat_id3";
                                    fetchQuotes(requestKey);

                                } else {
                                    requestKey = "get_image_quotes_cat_id2";
                                    fetchQuotes(requestKey);
                                }
                            }

                        }
                    }, 0);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestcode, int resultCode, Intent data) {
        super.onActivityResult(requestcode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestcode == 123 && resultCode == RESULT_OK && null != data && null != data.getData()) {
                selectedUri = data.getData();
                try {
                    selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedUri);

                    Display display = getWindowManager().getDefaultDisplay();
                    int width = display.getWidth();
                    int height = display.getHeight();

                    // Scales the picture so its longer side matches the display, keeping the
                    // aspect with integer math: 1000x2000 on a 1080x2340 display becomes
                    // 1170x2340, and 3000x2000 becomes 1080x720. A square picture takes the width
                    // branch. Multiplying before dividing keeps the truncation to one step.
                    if (selectedBitmap.getHeight() > selectedBitmap.getWidth()) {
                        selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, selectedBitmap.getWidth() *
                                height / selectedBitmap.getHeight(), height, false);
                    } else {
                        selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, width, selectedBitmap.getHeight()
                                * width / selectedBitmap.getWidth(), false);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // An earlier pick must not open in its place
                    selectedBitmap = null;
                }
            } else if (requestcode == 12 && resultCode == RESULT_OK && null != data && null != data.getExtras()) {
                selectedBitmap = (Bitmap) data.getExtras().get("data");
            }
            // Only a decoded bitmap leads on; a failed decode nulled it above, so no crop screen
            // opens.
            if (selectedBitmap != null) {
                Intent mIntent;
                // A null buttonType goes on as "PhotoEditor", as everywhere on this screen.
                if ("PhotoFrame".equals(LI_EDIT_Online_Category_PhotoEditor.buttonType)) {
                    mIntent = new Intent(this, LI_EDIT_ActivityCropImage.class);
                } else {
                    if ("PhotoEditor".equals(LI_EDIT_Online_Category_PhotoEditor.buttonType)) {
                        mIntent = new Intent(this, LI_EDIT_FreeCropCut_Activity.class);
                    } else {
                        mIntent = new Intent(this, LI_EDIT_FreeCropCut_Activity.class);
                    }
                }

                startActivity(mIntent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Requests page pageNumber of the list for categoryId under the given key, and the task's
     * callbacks apply the result to the screen. Without a network it shows the placeholder list
     * and leaves endReached unset.
     */
    private void fetchQuotes(String key) {
        Log.e("#selectmethod", key + "-" + categoryId);
        Log.e("#pagems", key + "-" + pageNumber);
        if (apiHelper.isNetworkAvailable()) {
            RequestBody apiRequest = apiHelper.getApiRequest(key, pageNumber, "", "", "", categoryId, "", "", "", "", "", "", "", "", "", RequestMethods.LIST.getName(), "", null);
            QuoteListTask request = new QuoteListTask(new LoadQuotesCallback() {
                @Override
                public void onStart() {
                    // Only the first page shows the full-screen spinner and hides the list; later
                    // pages load while the grid stays visible.
                    if (quotes.size() == 0) {
                        quotes.clear();
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String result, String responseCode, String message, ArrayList<Quote> page, int count) {

                    // A result of "1" means the call went through. A responseCode of -1 or -2
                    // still marks an error: -2 goes to showMessageDialog, -1 shows the unauthorized
                    // dialog. Both fall back to the placeholder list.
                    if (result.equals("1")) {
                        if (!responseCode.equals("-1") && !responseCode.equals("-2")) {
                            // An empty page ends paging: endReached stops further scroll loads,
                            // and updateEmptyState keeps the list visible only if earlier pages
                            // filled quotes, so an empty first page hides the recycler.
                            if (page.size() == 0) {
                                endReached = true;
                                updateEmptyState(endReached, getString(R.string.err_no_quotes_found));
                            } else {
                                // Each page is appended to both lists before pageNumber advances;
                                // two pages of 20 items leave 40 in each list and the next request
                                // asks for page 3.
                                tempQuotes.addAll(page);
                                for (int j = 0; j < page.size(); j++) {
                                    quotes.add(page.get(j));
                                }
                                pageNumber++;
                                showImages();
                            }
                        } else {
                            if (responseCode.equals("-2")) {
                                apiHelper.showMessageDialog(message);
                            } else {
                                apiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                            setupRecyclerView();
                        }
                    } else {
                        // A failed call also ends paging, so scrolling sends no more requests, and
                        // the placeholder list replaces the grid.
                        endReached = true;
                        updateEmptyState(false, getString(R.string.err_server));
                        setupRecyclerView();
                    }
                    // The spinner is hidden on every outcome of the call, dialogs included.
                    progressBar.setVisibility(View.GONE);
                }
            }, apiRequest);
            request.execute();
        } else {
            // updateEmptyState(false, ...) hides the recycler, then setupRecyclerView makes it
            // visible again with the placeholders.
            updateEmptyState(false, getString(R.string.err_internet_not_conn));
            progressBar.setVisibility(View.GONE);
            setupRecyclerView();
        }
    }

    /**
     * Swaps the recycler to a horizontal list of backgroundIds drawables through EditorTypeAdapter
     * and attaches the tap listener. The adapter here is a local, so the quoteAdapter field still
     * refers only to what showImages built.
     */
    public void setupRecyclerView() {
        Log.e("#frameim", "" + backgroundIds.size());
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        EditorTypeAdapter quoteAdapter = new EditorTypeAdapter(this, LI_EDIT_Online_Category_PhotoEditor.buttonType,
                backgroundIds);
        recyclerView.setAdapter(quoteAdapter);
        RecyclerView recyclerView2 = recyclerView;
        // Added once: this runs again after every failed fetch, and each listener would act on the tap.
        if (tileListener == null) recyclerView2.addOnItemTouchListener(tileListener = new RecyclerItemClickListener(this, recyclerView2, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int i) {
                // Each placeholder tap first goes through AdController.showInterstitial;
                // everything after runs in onFinished.
                AdController.showInterstitial(LI_EDIT_Online_Images_PhotoEditor.this, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {
                        if (quotes.size() != 0) {
                            ActionTypes.selectedImage = quotes.get(i).getImageUrl();
                        }
                        Intent intent;
                        // With no loaded images the tap is on a placeholder: it marks the source
                        // "OFFLINE" and opens the image picker, whose result arrives in
                        // onActivityResult with code 123.
                        if (quotes.size() == 0) {
                            Log.e("#ert", "qjdfhqegwerfgwerfgsgsfglllllllll");
                            ActionTypes.categoryType = LI_EDIT_Online_Category_PhotoEditor.buttonType;
                            ActionTypes.imageSource = "OFFLINE";
                            intent = new Intent(Intent
                                    .ACTION_PICK);
                        } else {
                            // With images loaded, i is the adapter position of the tapped child
                            // and indexes quotes; the view count is sent first, then the id is
                            // stored before category decides between returning the URL, opening
                            // the picker, or stopping.
                            if (LI_EDIT_Online_Category_PhotoEditor.buttonType == null) {
                                fetchQuoteDetail(i, "get_image_single_quotes_id3");
                            } else {
                                if (LI_EDIT_Online_Category_PhotoEditor.buttonType.equals("PhotoEditor")) {
                                    fetchQuoteDetail(i, "get_image_single_quotes_id3");
                                } else {

                                    fetchQuoteDetail(i, "get_image_single_quotes_id2");
                                }
                            }
                            ActionTypes.selectedQuoteId = quotes.get(i).getId();
                            if (category != null) {
                                if (!category.equals("startclick")) {
                                    ActionTypes.selectedItem = quotes.get(i).getImageUrl();
                                    Log.e("#selecteditem1", ActionTypes.selectedItem);
                                    Intent resultIntent = new Intent();
                                    setResult(Activity.RESULT_OK, resultIntent);
                                    finish();
                                    return;
                                } else {
                                    Log.e("#ert", "qjdfhqe");
                                    ActionTypes.categoryType = LI_EDIT_Online_Category_PhotoEditor.buttonType;
                                    ActionTypes.imageSource = quotes.get(i).getImageUrl();
                                    intent = new Intent(Intent
                                            .ACTION_PICK);
                                }
                            } else {
                                return;
                            }
                        }

                        intent.setType("image/*");
                        startActivityForResult(intent, 123);
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int i) {
            }
        }));
    }

    /**
     * Sends a VIEW request for the image at position and, on success, adds one to its views count,
     * so "41" becomes "42", then refreshes the grid adapter. Nothing is sent without a network,
     * for an empty list or for a null id.
     */
    private void fetchQuoteDetail(int position, String key) {

        // The try covers building and starting the task; onEnd runs later, outside it.
        try {
            if (quotes.size() != 0) {
                if (quotes.get(position).getId() != null) {
                    Log.e("#view_biotht", "" + quotes.get(position).getId());
                    if (apiHelper.isNetworkAvailable()) {
                        RequestBody apiRequest = apiHelper.getApiRequest(key,
                                0, quotes.get(position).getId(), "", "", "", "", "", "", "", "", "", "",
                                "", "", RequestMethods.VIEW.getName(), "", null);
                        QuoteQueryTask mQuoteLoadAsyncTask = new QuoteQueryTask(new ApiCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onEnd(String result, String responseCode, String message, ArrayList<ApiItem> apiitemList, int count) {
                                if (result.equals("1")) {
                                    if (!responseCode.equals("-1") && !responseCode.equals("-2")) {
                                        // The views value is parsed as a whole number before the
                                        // increment.
                                        int viewCount = Integer.parseInt(quotes.get(position).getViews());
                                        quotes.get(position).setViews(String.valueOf(viewCount + 1));
                                        quoteAdapter.notifyDataSetChanged();

                                    } else {
                                        if (responseCode.equals("-2")) {
                                            apiHelper.showMessageDialog(message);
                                        } else {
                                            apiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                                        }
                                    }
                                }
                            }
                        }, apiRequest);
                        mQuoteLoadAsyncTask.execute();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the recycler only when the passed flag is true and quotes has items, and hides it
     * otherwise; emptyLayout ends hidden in both branches. The parameter shadows the field, so
     * each caller passes the value it means.
     */
    private void updateEmptyState(Boolean endReached, String message) {
        int visibility = View.GONE;
        Log.e("#succ", quotes.size() + "=" + endReached);
        if (endReached.booleanValue() && quotes.size() > 0) {
            this.emptyLayout.setVisibility(View.GONE);
            visibility = View.VISIBLE;
        } else {
            this.emptyLayout.setVisibility(View.GONE);
        }
        this.recyclerView.setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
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


    /**
     * Shows quotes in the grid. Before any scroll load it builds a new PictureAdapter over the
     * shared quotes and tempQuotes lists; after one, the adapter already holds those lists, so a
     * refresh is enough to show the appended items.
     */
    private void showImages() {
        if (!loading) {
            Log.e("#image_size", "" + quotes.size());
            Log.e("#marrayList", "" + quotes);
            Log.e("#marrayListTemp", "" + tempQuotes);
            Log.e("#mscategory", "" + category);
            Log.e("#msss3", "" + catName);
            quoteAdapter = new PictureAdapter(LI_EDIT_Online_Images_PhotoEditor.this, false, quotes, tempQuotes,
                    LI_EDIT_Online_Category_PhotoEditor.buttonType, catName);
            // The grid that the scroll listener watches, also after placeholders were shown
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(quoteAdapter);
            // Grid taps act at once, without the interstitial that placeholder taps show.
            quoteAdapter.setClickListener(new PictureAdapter.PictureClickListener() {
                @Override
                public void onItemClick(int position) {

                    // The URL is stored before anything else, so the selection is set even when
                    // category is null and the tap ends early.
                    ActionTypes.selectedImage = quotes.get(position).getImageUrl();
                    try {
                        Intent intent;
                        if (quotes.size() == 0) {
                            ActionTypes.categoryType = LI_EDIT_Online_Category_PhotoEditor.buttonType;
                            ActionTypes.imageSource = "OFFLINE";
                            Log.e("#ert", "qjdfhqegwerfgwerfgsgsfgkkkkkkkk");
                            intent = new Intent(Intent
                                    .ACTION_PICK);
                        } else {
                            if (LI_EDIT_Online_Category_PhotoEditor.buttonType == null) {

                                fetchQuoteDetail(position, "get_image_single_quotes_id3");
                            } else {
                                if (LI_EDIT_Online_Category_PhotoEditor.buttonType.equals("PhotoEditor")) {

                                    fetchQuoteDetail(position, "get_image_single_quotes_id3");

                                } else {

                                    fetchQuoteDetail(position, "get_image_single_quotes_id2");

                                }
                            }
                            ActionTypes.selectedQuoteId = quotes.get(position).getId();
                            if (category != null) {
                                if (!category.equals("startclick")) {
                                    ActionTypes.selectedItem = quotes.get(position).getImageUrl();
                                    Log.e("#selecteditem1", ActionTypes.selectedItem);
                                    Intent resultIntent = new Intent();
                                    setResult(Activity.RESULT_OK, resultIntent);
                                    finish();
                                    return;
                                } else {
                                    ActionTypes.categoryType = LI_EDIT_Online_Category_PhotoEditor.buttonType;
                                    ActionTypes.imageSource = quotes.get(position).getImageUrl();
                                    // With category "startclick", ActionTypes.pendingAction picks
                                    // the next step: 101 starts LI_EDIT_Frame_Edit_activity, 102
                                    // starts LI_EDIT_Activity_EditImage, and any other value opens
                                    // the picker with code 123 as placeholders do.
                                    if (ActionTypes.pendingAction == 101) {
                                        startActivity(new Intent(LI_EDIT_Online_Images_PhotoEditor.this,
                                                LI_EDIT_Frame_Edit_activity.class));
                                        return;
                                    } else {
                                        if (ActionTypes.pendingAction == 102) {
                                            startActivity(new Intent(LI_EDIT_Online_Images_PhotoEditor.this,
                                                    LI_EDIT_Activity_EditImage.class));
                                            return;
                                        } else {
                                            if (ActionTypes.pendingAction == 103) {
                                                Log.e("#ert", "qjdfhqegwerfgwerfgsgsfgfffffff");
                                                intent = new Intent(Intent
                                                        .ACTION_PICK);
                                            } else {
                                                Log.e("#ert", "qjdfhqegwerfgwerfgsgsfgggggggg");
                                                intent = new Intent(Intent
                                                        .ACTION_PICK);
                                            }
                                        }
                                    }
                                }
                            } else {
                                return;
                            }
                        }

                        intent.setType("image/*");
                        startActivityForResult(intent, 123);
                    } catch (Exception e) {
                        // A failure while starting the next screen is only logged and the grid
                        // stays open.
                        e.printStackTrace();
                    }


                }
            });
        } else if (quoteAdapter != null) {
            quoteAdapter.notifyDataSetChanged();
        }
        // Called with true, and quotes is non-empty here, so the recycler is made visible again
        // after onStart hid it for the first page.
        updateEmptyState(true, getString(R.string.err_no_quotes_found));
    }


    /**
     * Turns raw touches on a RecyclerView into item taps and long presses through a
     * GestureDetector, reporting the adapter position of the child under the finger.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private ItemClickCallback itemClickCallback;
        private GestureDetector mGestureDetector;

        public interface ItemClickCallback {
            void onItemClick(View view, int i);

            void onItemLongClick(View view, int i);
        }

        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final ItemClickCallback itemClickCallback) {
            this.itemClickCallback = itemClickCallback;
            this.mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true makes the detector report the finished tap, which onInterceptTouchEvent turns into
                // onItemClick.
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }

                // Long presses find the child from the event's coordinates; a press between items
                // reports nothing.
                public void onLongPress(MotionEvent motionEvent) {
                    View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (child != null && RecyclerItemClickListener.this.itemClickCallback != null) {
                        itemClickCallback.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        /**
         * Passes each touch that lies over a child to the detector and calls onItemClick when it
         * reports a finished tap. Touches outside any child never reach the detector. Returning
         * false never claims the gesture, so the RecyclerView still scrolls and its children still
         * get their events.
         */
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (child != null && this.itemClickCallback != null && this.mGestureDetector.onTouchEvent(motionEvent)) {
                this.itemClickCallback.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
            return false;
        }
    }
}
