/*
 * Shows the bitmap held in ActionTypes.currentBitmap and lets the user mirror it horizontally or
 * vertically before moving on to LI_EDIT_Frame_Edit_activity. Each flip reads the bitmap the
 * ImageView is showing right now, not the original, so flips stack: two vertical taps bring back
 * the first orientation. After each flip the new copy is stored in the static currentBitmap and
 * shown. Next waits for AdController's interstitial to finish before it navigates. The lifecycle
 * methods pause, resume and destroy the banner views that AdController keeps in static fields.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_Frame_Edit_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;

import utils.ActionTypes;

public class LI_EDIT_Activity_RotateImage extends AppCompatActivity {
    /**
     * Public and static, so it outlives this activity and is shared by every instance. onCreate
     * seeds it from ActionTypes.currentBitmap, and each flip replaces it with a new bitmap.
     */
    public static Bitmap currentBitmap;
    ImageView backButton;
    ImageView nextButton;
    ImageView cropImage;
    LinearLayout horizontalFlipLayout;
    LinearLayout verticalFlipLayout;
    TextView label1;
    TextView label2;
    /**
     * Assigned only inside the Next callback, just before startActivity; until then it is null.
     */
    Intent intent;
    /**
     * The i1/t1 pair gets the selected look when vertical_flip is tapped, and the i2/t2 pair when
     * horizontal_flip is tapped; the other pair is reset to black.
     */
    ImageView icon1;
    ImageView icon2;

    /**
     * Loads the banner for the network named in AdController.bannerPlatform ("1" to "4"). Any other
     * value, or null, loads nothing, but the container background is still set. When banner status
     * is not 1, the ad container is hidden instead.
     */
    public static void showBannerAd(Activity mActivity, String apiName) {
        try {
            if (AppConfig.getBannerStatus() == 1) {
                // These retry counters are statics in AdController, so zeroing them here also
                // affects any other screen that reads them.
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;
                if (AdController.bannerPlatform != null) {
                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(mActivity, apiName);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(mActivity, AppConfig.getAdmobBannerId(), apiName);
                    } else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(mActivity, AppConfig.getAdmanagerBannerId(), apiName);
                    } else if (AdController.bannerPlatform.equals("4")) {
                    // For platform "4", the pending flag is set before showPendingBanner is
                    // called, so that call sees it as set.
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
     * Must run before anything touches these fields; onCreate calls it only after setContentView,
     * because findViewById returns null until the layout is inflated.
     */
    public void initViews() {
        this.cropImage = findViewById(R.id.crop_img);
        this.horizontalFlipLayout = findViewById(R.id.horizontal_flip);
        this.verticalFlipLayout = findViewById(R.id.vertical_flip);
        this.backButton = findViewById(R.id.btn_back);
        this.nextButton = findViewById(R.id.btn_next);
        this.icon1 = findViewById(R.id.i1);
        this.icon2 = findViewById(R.id.i2);
        this.label1 = findViewById(R.id.t1);
        this.label2 = findViewById(R.id.t2);
    }

    /**
     * A scale of -1 on x mirrors each row, so in a 100 px wide image the pixel at x=0 lands at
     * x=99. createBitmap applies the matrix over the full source rectangle and returns a new
     * bitmap of the same size, with filtering on; src is left as it was.
     */
    public Bitmap flipHorizontal(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Same as flipHorizontal, but the -1 scale is on y, so the pixel at row 0 of a 50 px tall
     * image lands on row 49.
     */
    public Bitmap flipVertical(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_edit_activity_rotateimage);
        // Ad Integration code for qureka
        if (AdHelper.isQurekaEnabled(this) && AppConfig.getQurekaStatus() != null && AppConfig.getQurekaStatus().equals("1") && AppConfig.getRotateQurekaStatus() != null && AppConfig.getRotateQurekaStatus().equals("1")) {
            ImageView btn_qureka = findViewById(R.id.iv_qureka);
            if (AppConfig.getQurekaIconStatus() == 1) {
                btn_qureka.setVisibility(View.VISIBLE);
                AdHelper.loadQurekaImage(this, btn_qureka);
                btn_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdHelper.openQureka(LI_EDIT_Activity_RotateImage.this);
                    }
                });
            } else {
                btn_qureka.setVisibility(View.GONE);
                // refreshPlatforms runs first, then showBannerAd reads AdController.bannerPlatform
                // to choose a network.
                AdController.refreshPlatforms(this);
                showBannerAd(this, "100");
            }

        }
        initViews();
        currentBitmap = ActionTypes.currentBitmap;
        this.cropImage.setImageBitmap(currentBitmap);
        this.verticalFlipLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LI_EDIT_Activity_RotateImage.this.icon1.setImageResource(R.drawable.li_edit_fill_h);
                LI_EDIT_Activity_RotateImage.this.label1.setTextColor(LI_EDIT_Activity_RotateImage.this.getResources().getColor(R.color.selected));
                LI_EDIT_Activity_RotateImage.this.icon2.setImageResource(R.drawable.li_edit_v);
                LI_EDIT_Activity_RotateImage.this.label2.setTextColor(LI_EDIT_Activity_RotateImage.this.getResources().getColor(R.color.black));
                // The cast assumes the ImageView holds a BitmapDrawable, which is true only after
                // a bitmap has been set, so a null ActionTypes.currentBitmap would make this tap
                // fail.
                LI_EDIT_Activity_RotateImage.currentBitmap = LI_EDIT_Activity_RotateImage.this.flipVertical(((BitmapDrawable) LI_EDIT_Activity_RotateImage.this.cropImage.getDrawable()).getBitmap());
                LI_EDIT_Activity_RotateImage.this.cropImage.setImageBitmap(LI_EDIT_Activity_RotateImage.currentBitmap);
            }
        });
        this.horizontalFlipLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LI_EDIT_Activity_RotateImage.this.icon1.setImageResource(R.drawable.li_edit_h);
                LI_EDIT_Activity_RotateImage.this.label1.setTextColor(LI_EDIT_Activity_RotateImage.this.getResources().getColor(R.color.black));
                LI_EDIT_Activity_RotateImage.this.icon2.setImageResource(R.drawable.li_edit_fill_v);
                LI_EDIT_Activity_RotateImage.this.label2.setTextColor(LI_EDIT_Activity_RotateImage.this.getResources().getColor(R.color.selected));
                LI_EDIT_Activity_RotateImage.currentBitmap = LI_EDIT_Activity_RotateImage.this.flipHorizontal(((BitmapDrawable) LI_EDIT_Activity_RotateImage.this.cropImage.getDrawable()).getBitmap());
                LI_EDIT_Activity_RotateImage.this.cropImage.setImageBitmap(LI_EDIT_Activity_RotateImage.currentBitmap);
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only in onFinished, so the next screen opens once the
                // interstitial flow calls back.
                AdController.showInterstitial(LI_EDIT_Activity_RotateImage.this, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {
                        LI_EDIT_Activity_RotateImage.this.intent = new Intent(LI_EDIT_Activity_RotateImage.this, LI_EDIT_Frame_Edit_activity.class);
                        // Shows currentBitmap again right before the next screen is started.
                        LI_EDIT_Activity_RotateImage.this.cropImage.setImageBitmap(LI_EDIT_Activity_RotateImage.currentBitmap);
                        LI_EDIT_Activity_RotateImage.this.startActivity(LI_EDIT_Activity_RotateImage.this.intent);
                    }
                });
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LI_EDIT_Activity_RotateImage.this.onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both banner views and the native ad are static in AdController, so they are destroyed
        // here before super.onDestroy.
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
        // Banner views are paused before super.onPause and resumed before super.onResume.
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
