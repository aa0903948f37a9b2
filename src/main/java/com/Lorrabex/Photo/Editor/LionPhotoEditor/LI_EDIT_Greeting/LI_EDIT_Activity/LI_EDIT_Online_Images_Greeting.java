/*
 * Shows a paged two-column grid of greeting images for the category named in the launching
 * intent's extras, loaded from a remote list API, and opens LI_EDIT_GreetingCard_View with the
 * tapped position after an interstitial finishes. onCreate sets up the ad views, then initViews
 * resets the static lists, reads the extras and requests page 1 through loadQuotes. Each
 * successful page is appended to three static lists, page is advanced and showQuoteGrid builds or
 * refreshes the adapter. The scroll listener sets loadingMore before later requests so that only a
 * refresh happens. On error codes, server failure or no network, setupThumbnailStrip replaces the
 * grid with a horizontal strip of local drawable ids.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;

import utils.ActionTypes;
import utils.ApiClient;
import utils.OnlineImagesScrollListener;
import utils.RequestMethods;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;

import okhttp3.RequestBody;

import app.frame.EditorTypeAdapter;
import app.quote.PortraitFrameAdapter;
import app.quotes.QuoteListTask;
import app.quotes.QuoteQueryTask;

import interfaces.ApiCallback;
import interfaces.LoadQuotesCallback;

import models.ApiItem;
import models.Quote;

public class LI_EDIT_Online_Images_Greeting extends AppCompatActivity {
    /**
     * Items received so far, in arrival order. It is handed to the adapter, and tap positions
     * index into it. Static, so it outlives the activity instance and is reset only by initViews.
     */
    public static ArrayList<Quote> quoteList;
    /**
     * Receives every page through addAll, before the same items are added to quoteList and
     * quoteListCopy, so all three lists keep equal length and order.
     */
    public static ArrayList<Quote> tempQuoteList;
    public static ArrayList<Quote> quoteListCopy;
    /**
     * Drawable id picked from the thumbnail strip when no quotes are loaded. initViews resets it
     * to 0.
     */
    public static int selectedImageRes;
    /**
     * Local drawable ids for the horizontal strip. In the shown code an entry is added only when
     * catId is null.
     */
    ArrayList<Integer> thumbnailIds = new ArrayList<>();
    /**
     * Once true, onLoadMore stops requesting pages. It is set on an empty page or a server
     * failure, and nothing shown sets it back to false.
     */
    Boolean endReached = false;
    LinearLayout emptyLayout;
    TextView emptyText;
    AppCompatButton emptyRetryButton;
    CircularProgressBar progressBar;
    RecyclerView recyclerView;
    PortraitFrameAdapter quoteAdapter;
    public static String catName;
    public static String catId;
    String catType;
    String catNameText;
    ApiClient apiClient;
    /**
     * One-based page number sent with each list request. It advances only after a non-empty page
     * arrives.
     */
    int page = 1;
    int offset = 0;
    String lastRequestTag;
    /**
     * False for the first load, so showQuoteGrid builds the adapter. The scroll listener sets it
     * to true, so later pages only notify the existing adapter.
     */
    Boolean loadingMore = false;
    /**
     * When the banner status is 1, both retry counters are zeroed, the loader is chosen from
     * bannerPlatform and the rlay_ad background color is set. Otherwise rlay_ad is hidden. Any
     * exception, such as an unparsable color string, is logged instead of propagated.
     */
    public static void loadBannerAd(Activity act, String pos) {
        try {
            if (AppConfig.getBannerStatus() == 1) {
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;
                // "1" to "4" select which banner source is loaded
                if (AdController.bannerPlatform != null) {
                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(act, pos);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(act, AppConfig.getAdmobBannerId(), pos);
                    } else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(act, AppConfig.getAdmanagerBannerId(), pos);
                    } else if (AdController.bannerPlatform.equals("4")) {
                        AdController.bannerRefreshPending = true;
                        AdController.showPendingBanner(act);
                    }
                    act.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerBackgroundColor()));
                }
                // The container background is set whether or not bannerPlatform was set.
                act.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerBackgroundColor()));
            } else {
                act.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Runs the list request for the current page and catId in a QuoteListTask. onStart runs before
     * the call and onEnd with its result. When offline, no request is sent and the thumbnail strip
     * is shown.
     */
    private void loadQuotes(String quoteTag) {
        try {
            if (apiClient.isNetworkAvailable()) {

                Log.e("#2load_repey", catId + "-" + page + "=" + quoteTag);
                // Only the tag, page, catId and the LIST method name are filled in. Every other
                // slot is an empty string and the last is null.
                RequestBody request = apiClient.getApiRequest(quoteTag, page, "", "", "", catId, "", "", "", "", "", "", "", "", "", RequestMethods.LIST.getName(), "", null);

                LoadQuotesCallback apiCallback = new LoadQuotesCallback() {
                    @Override
                    public void onEnd(String state, String code, String msg, ArrayList<Quote> list, int total) {
                        Log.e("#2successsdsd",code+"="+state);

                        // Any state other than "1" is handled as a server failure in the else
                        // branch. Codes -1 and -2 inside state "1" are error replies, shown as
                        // dialogs.
                        if (state.equals("1")) {
                            if (code.equals("-1") || code.equals("-2")) {
                                if (code.equals("-2")) {
                                    apiClient.showMessageDialog(msg);
                                } else {
                                    apiClient.showErrorDialog(getString(R.string.error_unauth_access), msg);
                                }
                                // After an error reply the grid is replaced by the strip.
                                // endReached is not set here.
                                setupThumbnailStrip();
                            } else {
                                if (list.size() == 0) {
                                    // Setting endReached stops the scroll listener from asking for
                                    // more pages. An empty first page shows the empty view.
                                    endReached = true;
                                    showMessage(endReached, getString(R.string.err_no_quotes_found));
                                    Log.e("#2semnpip",endReached+"=");
                                } else {
                                    // Example: two pages of 10 items leave each of the three lists
                                    // at 20, with page at 3.
                                    tempQuoteList.addAll(list);

                                    Log.e("#2sarrayListTemp",tempQuoteList.size()+"="+list.size());
                                    for (int i = 0; i < list.size(); i++) {
                                        quoteList.add(list.get(i));
                                        quoteListCopy.add(list.get(i));

                                    }
                                    Log.e("#2sarrayListTemp111",tempQuoteList.size()+"="+list.size());
                                    // Incremented only on a non-empty page, so the first success
                                    // moves page from 1 to 2 for the next scroll load.
                                    page++;
                                    showQuoteGrid();
                                }
                            }
                        } else {
                            // A failure also stops paging, and showMessage(false) hides both the
                            // grid and the empty view before the strip takes over.
                            endReached = true;
                            showMessage(false, getString(R.string.err_server));
                            setupThumbnailStrip();
                        }
                        // Runs for every reply, whether success, error or empty, so the spinner
                        // never stays after a response.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStart() {
                        Log.e("#2start", "=" + quoteTag);
                        // The spinner and view hiding apply only while nothing is loaded, which is
                        // the first page. For later pages the scroll listener has already shown
                        // the spinner.
                        if (quoteList.size() == 0) {
                            Log.e("#2startmullll", "=" + quoteTag);
                            quoteList.clear();


                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        }

                    }
                };
                QuoteListTask apiTask = new QuoteListTask(apiCallback, request);
                apiTask.execute();

            } else {
                // endReached is left unchanged here, so a later scroll can try again once the
                // network is back.
                showMessage(false, getString(R.string.err_internet_not_conn));
                progressBar.setVisibility(View.GONE);
                setupThumbnailStrip();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a view of the item at pos to the server in a QuoteQueryTask, and on a non-error
     * reply adds one to that item's local view count. Nothing happens when the list is empty, the
     * item id is null or the device is offline.
     */
    private void updateQuoteViews(int pos, String quoteTag) {
        try {
            if (quoteList.size() != 0 && quoteList.get(pos).getId() != null) {

                Log.e("#view_biotht", quoteList.get(pos).getId());
                if (apiClient.isNetworkAvailable()) {
                    ApiCallback apiCallback = new ApiCallback() {
                        @Override
                        public void onEnd(String state, String code, String msg, ArrayList<ApiItem> aList, int score) {
                            if (state.equals("1")) {
                                if (code.equals("-1") || code.equals("-2")) {
                                    if (code.equals("-2")) {
                                        apiClient.showMessageDialog(msg);
                                    } else {
                                        apiClient.showErrorDialog(getString(R.string.error_unauth_access), msg);
                                    }
                                } else {
                                    // The count is held as a string: "4" is parsed, incremented
                                    // and stored back as "5".
                                    int v = Integer.parseInt(quoteList.get(pos).getViews()) + 1;
                                    quoteList.get(pos).setViews(String.valueOf(v));
                                }

                            }

                        }

                        @Override
                        public void onStart() {

                        }
                    };
                    // This request carries the item id, page 0 and the VIEW method name instead of
                    // catId.
                    RequestBody request = apiClient.getApiRequest(quoteTag, 0, quoteList.get(pos).getId(), "", "", "", "", "", "", "", "", "", "", "", "", RequestMethods.VIEW.getName(), "", null);

                    QuoteQueryTask apiTask = new QuoteQueryTask(apiCallback, request);
                    apiTask.execute();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first load it builds a PortraitFrameAdapter over the three lists and installs a click
     * listener. Later loads only notify the adapter. It ends by calling showMessage(true), which
     * shows the grid because quoteList is non-empty at that point.
     */
    private void showQuoteGrid() {
        try {
            if (!loadingMore) {
                try {
                    Log.e("#2image_size", quoteList.size() + "");

                    // The adapter receives all three static lists and the category display name
                    // from the intent.
                    quoteAdapter = new PortraitFrameAdapter(LI_EDIT_Online_Images_Greeting.this, false,quoteList, tempQuoteList, "Greeting", catNameText, quoteListCopy);
                    recyclerView.setAdapter(quoteAdapter);
                    quoteAdapter.setClickListener(new PortraitFrameAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(final int position) {
                            // Navigation waits for the interstitial's onFinished callback, so the
                            // next screen starts only after the ad flow completes.
                            AdController.showInterstitial(LI_EDIT_Online_Images_Greeting.this, new AdController.AdCallback() {
                                @Override
                                public void onFinished() {
                                     try {
                                            // With no quotes, the position indexes thumbnailIds
                                            // instead, and the activity finishes after starting
                                            // the card screen.
                                            if (quoteList.size()==0){
                                                selectedImageRes = thumbnailIds.get(position);
                                                Intent intent=new Intent(getApplicationContext(),LI_EDIT_GreetingCard_View.class);
                                                intent.putExtra("positioncard",position);
                                                startActivity(intent);

                                                finish();
                                            }else {
                                                // In this branch the activity is not finished, so
                                                // Back from the card screen returns to this grid.
                                                updateQuoteViews(position, "get_image_single_quotes_id8");
                                                // The tapped item's id is stored in a static field
                                                // before the card screen starts.
                                                ActionTypes.selectedImageId = quoteList.get(position).getId();
                                                Intent intent=new Intent(getApplicationContext(),LI_EDIT_GreetingCard_View.class);
                                                intent.putExtra("positioncard",position);
                                                startActivity(intent);
                                                Log.e("#1positioncard",String.valueOf(position));
                                            }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }}
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("#2selse", "isOver=");
                // The appended page is already in quoteList; the adapter must be told.
                quoteAdapter.notifyDataSetChanged();
            }
            // Reached after both a rebuild and a refresh, so the grid is visible and the empty
            // view hidden whenever items exist.
            showMessage(true, getString(R.string.err_no_quotes_found));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // The text is not shown; only the visibility of the list and the empty view changes.
    private void showMessage(Boolean endOfList, String text) {
        // Three outcomes: (true, items) shows the grid; (true, no items) shows the empty view;
        // false hides both the grid and the empty view.
        if (endOfList && quoteList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(endOfList ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * The order matters. The static lists are reset before loadQuotes because its callback appends
     * to them, and the extras are read first because catId goes into the request. It expects the
     * launching intent to carry extras.
     */
    public void initViews(){
        apiClient = new ApiClient(this);
        quoteList = new ArrayList<>();
        quoteListCopy = new ArrayList<>();
        tempQuoteList = new ArrayList<>();
        selectedImageRes = 0;
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyRetryButton = (AppCompatButton) findViewById(R.id.btn_empty_try);
        progressBar = (CircularProgressBar) findViewById(R.id.pb_quote_by_cat);
        recyclerView=findViewById(R.id.recycler_greet);
        catName = getIntent().getExtras().getString("cat");
        catId = getIntent().getExtras().getString("catid");
        catType = getIntent().getExtras().getString("cattype");
        catNameText = getIntent().getExtras().getString("catName");

        // The same manager is handed to the scroll listener, which uses it to decide when to call
        // onLoadMore.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        // With no category id, the strip gets the loader drawable as its only entry.
        if (catId == null) {
            thumbnailIds.add(0, R.drawable.li_sqr_loader);
        }

        lastRequestTag = "get_image_quotes_cat_id8";
        loadQuotes("get_image_quotes_cat_id8");
        recyclerView.addOnScrollListener(new OnlineImagesScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                try {
                    Log.e("#load_scroll", page + "-" + totalItemsCount);
                    if (!endReached) {
                        // A zero delay still posts the load to a later pass of the main loop
                        // instead of running it inside the scroll callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This is set before loadQuotes so that showQuoteGrid does not
                                // build a new adapter for the appended page. The spinner shows
                                // first, as loadQuotes hides it when offline.
                                loadingMore = true;
                                progressBar.setVisibility(View.VISIBLE);
                                loadQuotes("get_image_quotes_cat_id8");
                            }
                        }, 0);
                    } else {
                        // Past the end, any spinner shown for an earlier load is hidden.
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish after super keeps the activity from staying on the back stack.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_edit_activity_image_greeting);

        // The promo images and banner are set up only when a network is available. initViews runs
        // either way, and loadQuotes handles the offline case.
        if (AdHelper.isNetworkAvailable(this)) {


            final ImageView iv_qureka;
            iv_qureka = (ImageView) findViewById(R.id.iv_qureka);
            // In mode 1 a clickable image is shown. Otherwise the image is hidden, the ad
            // platforms are refreshed and a banner is loaded with position "100", so the banner
            // and this image never load together.
            if (AppConfig.getQurekaMode() == 1) {
                iv_qureka.setVisibility(View.VISIBLE);
                AdHelper.loadQurekaImage(this, iv_qureka);
                iv_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdHelper.openQureka(LI_EDIT_Online_Images_Greeting.this);
                    }
                });
            } else {
                iv_qureka.setVisibility(View.GONE);
                AdController.refreshPlatforms(this);
                loadBannerAd(this, "100");
            }

            final RelativeLayout rel_que;
            rel_que = (RelativeLayout) findViewById(R.id.rel_topque);
            final ImageView top_qureka;
            top_qureka = (ImageView) findViewById(R.id.top_qureka);
            // The top image and its container are shown or hidden together, independently of the
            // banner choice above.
            if (AppConfig.getTopQurekaMode() == 1) {
                rel_que.setVisibility(View.VISIBLE);
                top_qureka.setVisibility(View.VISIBLE);
                AdHelper.loadTopQureka(this, top_qureka);
                top_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdHelper.openTopQureka(LI_EDIT_Online_Images_Greeting.this);
                    }
                });
            } else {
                rel_que.setVisibility(View.GONE);
                top_qureka.setVisibility(View.GONE);

            }
        }
        initViews();
        findViewById(R.id.back_port).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The banner and native ad views are static fields of AdController, so they are destroyed here
     * before the activity itself is torn down.
     */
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
        // The banner views are paused before super.onPause, matching the resume order in onResume.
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
     * Turns touches on a RecyclerView into item tap and long-press callbacks by feeding each touch
     * to a GestureDetector while watching intercepted events.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private OnItemClickCallback clickListener;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickCallback clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The child is looked up at the press coordinates. getChildAdapterPosition may
                    // return RecyclerView.NO_POSITION (-1) if the child's adapter position is not
                    // known.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            // A tap fires only when a child lies under the touch, a callback exists and the
            // detector recognised a single tap.
            View childView = view.findChildViewUnder(e.getX(), e.getY());

            if (childView != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Never intercepts, so the RecyclerView keeps scrolling and its children still receive
            // the touch.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        public interface OnItemClickCallback {
            void onItemClick(View view, int position);

            void onItemLongClick(View view, int position);
        }
    }

    /**
     * Switches the same RecyclerView to a horizontal list of thumbnailIds built with
     * EditorTypeAdapter, and handles taps through RecyclerItemClickListener. It is called after
     * error replies, server failures and when offline.
     */
    public void setupThumbnailStrip() {
        Log.e("#greetingsizze",thumbnailIds.size()+"");
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        EditorTypeAdapter adp = new EditorTypeAdapter(this, "Landscape", thumbnailIds);

        recyclerView.setAdapter(adp);
        recyclerView.addOnItemTouchListener(new LI_EDIT_Online_Images_Greeting.RecyclerItemClickListener(this, recyclerView, new LI_EDIT_Online_Images_Greeting.RecyclerItemClickListener.OnItemClickCallback() {
            @Override
            public void onItemClick(final View view, final int position) {
                AdController.showInterstitial(LI_EDIT_Online_Images_Greeting.this, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {
                        // Strip taps, like grid taps, wait for the interstitial. Here the activity
                        // finishes in both branches.
                        if (quoteList.size()==0){
                            selectedImageRes = thumbnailIds.get(position);
                            Intent intent=new Intent(getApplicationContext(),LI_EDIT_GreetingCard_View.class);
                            intent.putExtra("positioncard",position);
                            startActivity(intent);
                            finish();
                        }else {
                            // Reached only if quoteList already holds items when a strip tap
                            // finishes its ad, in which case the position indexes quoteList.
                            updateQuoteViews(position, "get_image_single_quotes_id8");
                            ActionTypes.selectedImageId = quoteList.get(position).getId();
                            Intent intent=new Intent(getApplicationContext(),LI_EDIT_GreetingCard_View.class);
                            intent.putExtra("positioncard",position);
                            startActivity(intent);
                            finish();
                        }

                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
}
