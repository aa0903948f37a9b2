/*
 * Final screen. It loads the image at ActionTypes.savedImagePath and shares it by building an
 * ACTION_SEND intent that is narrowed to one app's package. Home and the rel_1 area both wait for
 * AdController's interstitial. Home then returns to the main screen with FLAG_ACTIVITY_CLEAR_TOP,
 * and rel_1 opens LI_EDIT_MyImageCreationActivity; both close this screen. onCreate may show the
 * promo icon or a banner, then creates reviewManager and asks it for a review flow; the result
 * comes back through handleReviewRequest. The ad lifecycle methods forward pause, resume and
 * destroy to the static views in AdController.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.bumptech.glide.Glide;

import java.io.File;

import com.google.android.gms.tasks.Task;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;

import utils.ActionTypes;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import dialog.DialogBuilder;

/**
 * Final screen. It shows the image at ActionTypes.savedImagePath and shares it to one chosen app.
 * On open it requests an in-app review and falls back to a rating prompt when that request fails.
 */
public class LI_EDIT_Activity_ShareImage extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate just before requestReview. handleReviewRequest uses it again to launch
     * the flow, so both depend on that order.
     */
    private ReviewManager reviewManager;
    ImageView backButton;
    ImageView facebookButton;
    ImageView homeButton;
    RelativeLayout layoutRel;
    ImageView instagramButton;

    /**
     * Set by loadImage, not by initViews' own lookups; Glide draws the saved file into it.
     */
    ImageView showImage;

    ImageView snapButton;
    ImageView whatsappButton;

    /**
     * Positive opens the store through openPlayStore and does not dismiss the dialog itself.
     * Negative and neutral both dismiss it, and cancel does nothing further.
     */
    private void showRateDialog() {
        new DialogBuilder(this)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_btn_pos, (dialog, which) -> this.onRatePositive(dialog, which))
                .setNegativeButton(R.string.rate_btn_neg, (dialog, which) -> onRateNegative(dialog, which))
                .setNeutralButton(R.string.rate_btn_nut, (dialog, which) -> onRateNeutral(dialog, which))
                .setOnCancelListener(dialog -> onRateCancel(dialog)).show();
    }

    /**
     * Loads the banner for the network in AdController.bannerPlatform; unknown or null types load
     * nothing. A malformed background color throws inside the try and is absorbed by the catch.
     */
    public static void showBannerAd(Activity mActivity, String size) {
        try {
            if (AppConfig.getBannerStatus() == 1) {
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;
                if (AdController.bannerPlatform != null) {
                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(mActivity, size);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(mActivity, AppConfig.getAdmobBannerId(), size);
                    } else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(mActivity, AppConfig.getAdmanagerBannerId(), size);
                    } else if (AdController.bannerPlatform.equals("4")) {
                    AdController.bannerRefreshPending = true;
                    AdController.showPendingBanner(mActivity);
                }
                    mActivity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerBackgroundColor()));
                }
                mActivity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerBackgroundColor()));
            } else {
                // When banner status is not 1, the ad container is hidden.
                mActivity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Each share button, Home and Back are routed to this class's onClick, which tells them apart
     * by view id. rel_1 gets its own listener instead. Any exception thrown here is swallowed by
     * the try in onCreate, which would leave the rest of the screen unwired.
     */
    private void initViews() {
        this.homeButton = findViewById(R.id.iv_Home);
        this.backButton = findViewById(R.id.iv_Back);
        this.homeButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.instagramButton = findViewById(R.id.iv_instagram);
        this.instagramButton.setOnClickListener(this);
        this.snapButton = findViewById(R.id.iv_snap);
        this.snapButton.setOnClickListener(this);
        this.whatsappButton = findViewById(R.id.iv_whatsapp);
        this.whatsappButton.setOnClickListener(this);
        this.facebookButton = findViewById(R.id.iv_facebook);
        this.layoutRel = findViewById(R.id.rel_1);
        this.facebookButton.setOnClickListener(this);
        this.layoutRel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdController.showInterstitial(LI_EDIT_Activity_ShareImage.this, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {
                        // finish after startActivity takes this screen off the back stack, so Back
                        // from the creation list does not return here.
                        Intent intent = new Intent(LI_EDIT_Activity_ShareImage.this.getApplicationContext(), LI_EDIT_MyImageCreationActivity.class);
                        LI_EDIT_Activity_ShareImage.this.startActivity(intent);
                        LI_EDIT_Activity_ShareImage.this.finish();
                    }
                });
            }
        });
        loadImage();
    }

    private static void onReviewFlowFinished(Task ignored) {
    }

    /**
     * The rate dialog appears only when the review request fails. On success the review flow is
     * launched, and its outcome is ignored.
     */
    private void handleReviewRequest(Task task) {
        if (task.isSuccessful()) {
            // getResult is cast to ReviewInfo, which is what launchReviewFlow takes. The
            // completion listener ignores the outcome, so nothing follows a shown or skipped
            // review.
            this.reviewManager.launchReviewFlow(this, (ReviewInfo) task.getResult()).addOnCompleteListener(ignored -> onReviewFlowFinished(ignored));
        } else {
            showRateDialog();
        }
    }

    /**
     * The which index and dialog are unused; the store opens whichever positive button fired.
     */
    private void onRatePositive(DialogInterface dialog, int which) {
        openPlayStore();
    }

    private static void onRateNegative(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onRateNeutral(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onRateCancel(DialogInterface dialog) {
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
        }
    }

    /**
     * The share intent is built before the switch on every click, including Back and Home, which
     * do not use it.
     */
    public void onClick(View v) {
        Uri uria;
        try {
            // The authority is the package name plus ".provider"; for a package "com.x" that is
            // "com.x.provider". If getUriForFile throws, for example when the path is outside the
            // provider's configured roots, a plain file URI is used instead.
            uria = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(ActionTypes.savedImagePath));
        } catch (Exception caughtException) {
            uria = Uri.fromFile(new File(ActionTypes.savedImagePath));
        }
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("image/*");
        // The extra text is the app name followed by " Create By : " and the store details address
        // for this package.
        sendIntent.putExtra("android.intent.extra.TEXT", new StringBuilder().append(getResources().getString(R.string.app_name)).append(" Create By : https://play.google.com/store/apps/details?id=").append(getPackageName()).toString());
        // The URI from the FileProvider or the file fallback is attached as EXTRA_STREAM.
        sendIntent.putExtra("android.intent.extra.STREAM", uria);
        String str;
        // Ids not listed here fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_Back:
                // Back goes through onBackPressed, which only finishes this activity.
                onBackPressed();
                return;
            case R.id.iv_Home:
                // RESULT_OK is set before the interstitial so the result is in place whatever
                // the ad does.
                setResult(RESULT_OK);
                AdController.showInterstitial(LI_EDIT_Activity_ShareImage.this, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {
                        Intent intent = new Intent(LI_EDIT_Activity_ShareImage.this.getApplicationContext(), LI_EDIT_MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP: an existing main screen is brought
                        // forward, and the screens above it are closed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        LI_EDIT_Activity_ShareImage.this.startActivity(intent);
                        LI_EDIT_Activity_ShareImage.this.finish();
                    }
                });
                return;
            case R.id.iv_facebook:
                str="Facebook doesn't installed";
                try {
                    // setPackage limits the share to one app. If that app is not installed,
                    // startActivity throws and a long toast is shown instead. The
                    // cases below follow the same pattern.
                    sendIntent.setPackage("com.facebook.katana");
                    startActivity(sendIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, str, Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_instagram:
                 str="Instagram doesn't installed";
                try {
                    sendIntent.setPackage("com.instagram.android");
                    startActivity(sendIntent);
                    return;
                } catch (Exception e2) {
                    Toast.makeText(this, str, Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_snap:
                 str="Snapchat doesn't installed";
                try {
                    sendIntent.setPackage("com.snapchat.android");
                    startActivity(sendIntent);
                    return;
                } catch (Exception e3) {
                    Toast.makeText(this, str, Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_whatsapp:
                 str="WhatsApp doesn't installed";
                try {
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                    return;
                } catch (Exception e4) {
                    Toast.makeText(this, str, Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN is passed as both the flag and the mask.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.li_edit_activity_share);

        // Only the share-specific status is checked here, unlike the rotate screen, which also
        // requires the global status to be "1". A banner is shown only when the icon status is not
        // 1.
        if (AdHelper.isQurekaEnabled(this) && AppConfig.getShareQurekaStatus() != null && AppConfig.getShareQurekaStatus().equals("1")) {
            ImageView btn_qureka = findViewById(R.id.iv_qureka);
            if(AppConfig.getQurekaIconStatus() == 1){
                btn_qureka.setVisibility(View.VISIBLE);
                AdHelper.loadQurekaImage(this,btn_qureka);
                btn_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdHelper.openQureka(LI_EDIT_Activity_ShareImage.this);
                    }
                });
            }
            else{
                btn_qureka.setVisibility(View.GONE);
                // refreshPlatforms runs before showBannerAd, which then reads
                // AdController.bannerPlatform.
                AdController.refreshPlatforms(this);
                showBannerAd(this,"100");
            }
        }
        // The manager must exist before requestReview runs, because its callback uses it.
        reviewManager = ReviewManagerFactory.create(this);
        requestReview();
        try {
            // Any exception from initViews is swallowed here.
            initViews();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // These ad objects are statics in AdController, so they are destroyed before
        // super.onDestroy.
        if(AdController.admobBannerView != null){
            AdController.admobBannerView.destroy();
        }
        if(AdController.admanagerBannerView != null){
            AdController.admanagerBannerView.destroy();
        }
        if(AdController.admobNativeAd != null){
            AdController.admobNativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Banner views are paused before super.onPause and resumed before super.onResume.
        if(AdController.admobBannerView != null){
            AdController.admobBannerView.pause();
        }
        if(AdController.admanagerBannerView != null){
            AdController.admanagerBannerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if(AdController.admobBannerView != null){
            AdController.admobBannerView.resume();
        }
        if(AdController.admanagerBannerView != null){
            AdController.admanagerBannerView.resume();
        }
        super.onResume();
    }

    /**
     * Glide loads the file path off the main thread and binds the request to this activity's
     * lifecycle. Before the load, findViewById must find iv_Show_Image in the inflated layout.
     */
    void loadImage() {
        this.showImage = findViewById(R.id.iv_Show_Image);
        Glide.with( this ).load( ActionTypes.savedImagePath ).into( showImage );
    }

    /**
     * First tries a market: URI for this package. If no app handles it, ActivityNotFoundException
     * triggers the web store page for the same package; that second startActivity has no catch of
     * its own.
     */
    public void openPlayStore() {
        final String appPackageName = getPackageName();
        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void requestReview() {
        // The listener runs when the request completes, whether it succeeded or failed, and
        // handleReviewRequest picks the branch.
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            handleReviewRequest( task );
        });
    }
}
