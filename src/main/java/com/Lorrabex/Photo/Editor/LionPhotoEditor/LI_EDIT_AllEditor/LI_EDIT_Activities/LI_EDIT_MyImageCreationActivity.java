/*
 * Shows the images saved under the app's folder in the public Pictures directory as a two-column
 * staggered grid, newest first, with a message in place of the grid when there are none. onCreate
 * finds the list and the empty view, then loadCreations fills the shared static
 * ActionTypes.imagePaths list and hands it to a CreationAdapter. When images exist and a network
 * is up, the ad area shows either a clickable Qureka image or a banner chosen by showAdBanner from
 * AdController state. The lifecycle callbacks pause, resume and destroy the banner views kept in
 * static AdController fields.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;

import app.ads.AdHelper;
import app.ads.AdController;
import app.ads.AppConfig;
import app.frame.CreationAdapter;
import utils.ActionTypes;

import java.io.File;
import java.util.Collections;

public class LI_EDIT_MyImageCreationActivity extends AppCompatActivity {

    RecyclerView imageList;
    TextView emptyView;
    /**
     * Built by loadCreations only after the path list is filled and non-empty; it is still null if
     * loading stops before that point.
     */
    CreationAdapter adapter;

    /**
     * Picks the banner loader from AdController.bannerPlatform: "1", "2", "3" or "4". Any other
     * value, or null, loads nothing but still sets the background. The size is passed
     * through unchanged. Any exception, such as an unparsable background color, is logged and the
     * screen carries on.
     */
    public static void showAdBanner(Activity activity, String size) {
        try {

            // Status 1 turns banners on; any other value hides the ad container.
            if (AppConfig.getAdStatus() == 1) {
                // Both retry counters are set back to zero before each new banner request.
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;

                if (AdController.bannerPlatform != null) {

                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(activity, size);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(activity, AppConfig.getAdmobBannerId(), size);
                    } else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(activity, AppConfig.getAdmanagerBannerId(), size);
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
            Log.e("#1bancatch_ban", "" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the image list each time it runs, because the path list is a static shared with
     * other code. It also decides the ad area: hidden when there are no images, and shown only
     * when a network is connected.
     */
    private void loadCreations() {
        try {
            // Clearing first keeps paths from an earlier load from being listed twice.
            ActionTypes.imagePaths.clear();

            Collections.reverse(ActionTypes.imagePaths);

            ActionTypes.loadImagesFrom(new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                    + "/" + getString(R.string.app_name)));
            // Names are yyyyMMdd_HHmmss stamps loaded in name order, so reversing puts the newest first.
            Collections.reverse(ActionTypes.imagePaths);

            Log.e("#cimg11", "" + ActionTypes.imagePaths.size());

            if (ActionTypes.imagePaths != null && ActionTypes.imagePaths.size() > 0) {
                Log.e("#cimg", "" + ActionTypes.imagePaths.size());
                emptyView.setVisibility(View.GONE);
            } else {
                // Returning here leaves the adapter unset, so only the empty-state message is
                // shown.
                emptyView.setVisibility(View.VISIBLE);
                findViewById(R.id.rlay_ad).setVisibility(View.GONE);
                return;
            }

            // Without a network, the ad area keeps the visibility the layout gives it.
            if (isNetworkConnected()) {
                findViewById(R.id.rlay_ad).setVisibility(View.VISIBLE);
                ImageView qureka = findViewById(R.id.iv_qureka);
                // Qureka mode 1 shows a clickable Qureka image instead of a banner; otherwise the
                // platform list is refreshed and a banner of size "100" is requested.
                if (AppConfig.getQurekaMode() == 1) {
                    qureka.setVisibility(View.VISIBLE);
                    AdHelper.loadQurekaImage(this, qureka);
                    qureka.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdHelper.openQureka(LI_EDIT_MyImageCreationActivity.this);
                        }
                    });
                } else {
                    qureka.setVisibility(View.GONE);
                    AdController.refreshPlatforms(LI_EDIT_MyImageCreationActivity.this);
                    showAdBanner(this, "100");
                }
            }

            adapter = new CreationAdapter(this, ActionTypes.imagePaths);
            imageList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            Log.e("#ckkexcep", "" + e.getMessage());
            e.printStackTrace();
            imageList.setAdapter(adapter);
        }
    }

    /**
     * A network that is still connecting counts as connected; with no active network the result is
     * false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back opens the main screen; super is not called, so this screen is not finished
            // here. Any Exception or OutOfMemoryError from the launch is ignored.
            startActivity(new Intent(LI_EDIT_MyImageCreationActivity.this, LI_EDIT_MainActivity.class));
        } catch (Exception | OutOfMemoryError ignore) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_edit_activity_my_creatrion);
        // Hides the status bar while this screen is shown.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageList = findViewById(R.id.Image_list);
        emptyView = findViewById(R.id.no_Image_list);
        imageList.setHasFixedSize(true);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        imageList.setLayoutManager(staggeredGridLayoutManager);

        // Runs after imageList and emptyView are looked up, because loadCreations uses both.
        loadCreations();

        // The on-screen back button takes the same path as the system back key.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The banner and native ad objects live in static AdController fields, so they are
        // released when this screen is destroyed; the null checks cover ones that were never
        // created.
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
        // Banner refresh is paused while the screen is hidden and resumed in onResume, in both
        // cases before the superclass call.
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
