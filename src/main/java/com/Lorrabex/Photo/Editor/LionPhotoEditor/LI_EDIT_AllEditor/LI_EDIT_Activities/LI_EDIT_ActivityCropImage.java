/*
 * Crops the bitmap held in LI_EDIT_Online_Images_PhotoEditor.selectedBitmap and hands the result
 * on to the rotate screen. onCreate sets up the optional Qureka image or banner and loads
 * selectedBitmap into the CropImageView. It then wires three buttons: close finishes, rotate turns
 * the crop view, and done stores the crop in ActionTypes.currentBitmap and in the static
 * croppedImage before opening LI_EDIT_Activity_RotateImage. selectedBitmap must be set before this
 * screen starts, because it is read once in onCreate. The lifecycle overrides pause, resume and
 * destroy ad objects that are held in static AdController fields rather than by this activity.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.google.android.gms.ads.BaseAdView;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;
import utils.ActionTypes;

public class LI_EDIT_ActivityCropImage extends AppCompatActivity {
    /**
     * Static so that later screens can read the crop after this activity is gone. It is written
     * only when done is tapped, so until then it keeps the crop from any earlier visit.
     */
    public static Bitmap croppedImage;
    ImageView closeButton;
    ImageView doneButton;
    ImageView rotateButton;
    CropImageView cropView;

    /**
     * Picks the banner loader from AdController.bannerPlatform: "1" Facebook, "2" AdMob, "3"
     * Ad Manager, and "4" shows a pending banner. The attempt and error counters are reset on
     * every call. Any exception is only logged, including a color string that Color.parseColor
     * cannot read.
     */
    public static void showAd(final Activity activity, final String origin) {
        try {
            if (AppConfig.getAdMode() == 1) {
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;
                // A null bannerPlatform loads nothing. A value outside "1" to "4" also loads
                // nothing, but the container is still painted with the configured color.
                if (AdController.bannerPlatform != null) {
                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(activity, origin);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(activity, AppConfig.getAdmobBannerId(), origin);
                    } else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(activity, AppConfig.getAdmanagerBannerId(), origin);
                    } else if (AdController.bannerPlatform.equals("4")) {
                        AdController.bannerRefreshPending = true;
                        AdController.showPendingBanner(activity);
                    }
                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getAdBackgroundColor()));
                }
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getAdBackgroundColor()));
            } else {
                // When ad mode is not 1, the ad container takes no space.
                activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.li_gk_gl_activity_crop_image);
        // The banner path runs only when Qureka is enabled and its mode is not 1. With Qureka
        // disabled, this screen sets up neither the Qureka image nor a banner.
        if (AdHelper.isQurekaEnabled(this)) {
            final ImageView iv_qureka = (ImageView) findViewById(R.id.iv_qureka);
            if (AppConfig.getQurekaMode() == 1) {
                iv_qureka.setVisibility(View.VISIBLE);
                AdHelper.loadQurekaImage(this, iv_qureka);
                iv_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AdHelper.openQureka(LI_EDIT_ActivityCropImage.this);
                    }
                });

            } else {
                iv_qureka.setVisibility(View.GONE);
                AdController.refreshPlatforms(this);
                showAd(this, "100");
            }
        }

        this.cropView = findViewById(R.id.cropImageView);
        // The bitmap reference is read once here, so assigning selectedBitmap again later does not
        // change what this view shows.
        this.cropView.setImageBitmap(LI_EDIT_Online_Images_PhotoEditor.selectedBitmap);
        Log.e("aaa", String.valueOf(LI_EDIT_Online_Images_PhotoEditor.selectedBitmap));
        this.closeButton = findViewById(R.id.imgClose);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LI_EDIT_ActivityCropImage.this.finish();
            }
        });
        this.doneButton = findViewById(R.id.imgDone);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCroppedImage returns the area inside the current crop window, with any
                // rotation from the rotate button applied. Both static fields are filled before
                // the interstitial runs, so they are set even if the next screen never opens.
                ActionTypes.currentBitmap =
                        LI_EDIT_ActivityCropImage.this.cropView.getCroppedImage();
                LI_EDIT_ActivityCropImage.croppedImage = LI_EDIT_ActivityCropImage.this.cropView.getCroppedImage();
                Log.e("#crop", String.valueOf(LI_EDIT_ActivityCropImage.croppedImage));
                // The rotate screen opens only from the inner onFinished, after two
                // showInterstitial calls in a row have each reported finishing. If either callback
                // never fires, the screen does not change.
                AdController.showInterstitial(LI_EDIT_ActivityCropImage.this, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {
                        AdController.showInterstitial(LI_EDIT_ActivityCropImage.this, new AdController.AdCallback() {
                            @Override
                            public void onFinished() {
                                LI_EDIT_ActivityCropImage.this.startActivity(new Intent(LI_EDIT_ActivityCropImage.this, LI_EDIT_Activity_RotateImage.class));
                            }
                        });
                    }
                });
            }
        });
        this.rotateButton = findViewById(R.id.imgRotate);
        this.rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap adds 90 degrees clockwise, so four taps bring the image back to its
                // starting orientation.
                LI_EDIT_ActivityCropImage.this.cropView.rotateImage(90);
            }
        });
    }

    @Override
    public void onPause() {
        // The banner views are static fields of AdController, so this pauses whichever AdMob or Ad
        // Manager banner is stored there at the time. A null field means no such banner was
        // created.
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
        // Mirrors onPause: the same shared views are resumed before super.onResume runs.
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

    @Override
    public void onDestroy() {
        // Destroys the banner views and the native ad currently stored in AdController when this
        // screen is destroyed.
        BaseAdView baseAdView = AdController.admobBannerView;
        if (baseAdView != null) {
            baseAdView.destroy();
        }
        BaseAdView baseAdView2 = AdController.admanagerBannerView;
        if (baseAdView2 != null) {
            baseAdView2.destroy();
        }
        com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd = AdController.admobNativeAd;
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
        super.onDestroy();
    }
}
