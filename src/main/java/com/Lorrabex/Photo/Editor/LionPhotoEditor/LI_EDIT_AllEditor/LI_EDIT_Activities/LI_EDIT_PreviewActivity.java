/*
 * Shows one saved image, whose file path comes from the "path" intent extra, and lets the user
 * delete it, share it or set it as wallpaper. onCreate sets up the ad area first, but only when
 * the network is available. It shows either an alternate image view or a banner loaded through
 * loadAd, then binds the back button and the three action buttons. Every handler reads the same
 * imagePath field. The lifecycle overrides pause, resume and destroy whatever ad objects
 * AdController's static fields hold at that moment.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;

public class LI_EDIT_PreviewActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from the "path" extra and null if that extra is absent; Glide, the
     * delete handler, the share handler and setWallpaper all build from this one value.
     */
    String imagePath;

    /**
     * Chooses the banner loader from the static AdController.bannerPlatform and passes size
     * through unchanged. Every exception is caught and logged, including a missing rlay_ad view or
     * a color string that Color.parseColor rejects, so ad setup cannot stop the screen from
     * opening.
     */
    public static void loadAd(Activity activity, String size) {
        try {
            if (AppConfig.getAdType() == 1) {
                // Both banner retry counters restart at zero on every call, whichever platform is
                // then chosen.
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;

                if (AdController.bannerPlatform != null) {
                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(activity,size);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(activity, AppConfig.getAdmobBannerId(),size);
                    } else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(activity, AppConfig.getAdmanagerBannerId(),size);
                    } else if (AdController.bannerPlatform.equals("4")) {
                        // Platform "4" loads nothing from a network id; it raises the pending flag
                        // and then asks AdController to show that banner.
                        AdController.bannerRefreshPending = true;
                        AdController.showPendingBanner(activity);
                    }

                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerColor()));
                }

                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerColor()));
            } else {
                // Any ad type other than 1 hides the whole ad container instead of loading a
                // banner.
                activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception error) {
            Log.e("#1bancatch_ban", error.getMessage());
            error.printStackTrace();
        }
    }


    @SuppressLint("WrongConstant")
    private void setWallpaper(String result, String path) {
        // Decodes the file at path into a full bitmap and hands it to WallpaperManager; the result
        // argument is not read, so only path decides what is set.
        WallpaperManager manager = WallpaperManager.getInstance(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 image decodes to 2,073,600
            // pixels, about 8.3 MB of memory.
            bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmapOriginal = BitmapFactory.decodeFile(path, bmpFactoryOptions);
            // setBitmap can throw IOException, which the catch below only prints; the "Wallpaper
            // Set" toast appears only when this call returns normally.
            manager.setBitmap(bitmapOriginal);
            Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_edit_dialog_image);

        // When offline, this block is skipped and rlay_ad keeps whatever visibility the layout
        // gives it.
        if (AdHelper.isNetworkAvailable(this)) {
            findViewById(R.id.rlay_ad).setVisibility(View.VISIBLE);
            ImageView ivQureka = findViewById(R.id.iv_qureka);

            // Type 1 shows the alternate image, which opens through AdHelper on tap; any other
            // value hides it and loads a banner of size "100" instead.
            if (AppConfig.getQurekaType() == 1) {
                ivQureka.setVisibility(View.VISIBLE);
                AdHelper.loadQurekaImage(this, ivQureka);
                ivQureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdHelper.openQureka(LI_EDIT_PreviewActivity.this);
                    }
                });

            } else {
                ivQureka.setVisibility(View.GONE);
                // refreshPlatforms is called before loadAd, which then reads
                // AdController.bannerPlatform to pick the loader.
                AdController.refreshPlatforms(this);
                loadAd(this, "100");
            }

        }

        imagePath = getIntent().getStringExtra("path");
        ImageView back = findViewById(R.id.headerimageback);
        ImageView img = findViewById(R.id.fullimage);
        LinearLayout del = findViewById(R.id.imgDelete);
        LinearLayout share = findViewById(R.id.imgShare);
        LinearLayout setas = findViewById(R.id.imgSetAs);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Glide loads the path in the background, so the view may stay empty for a moment, or if
        // the path is null.
        Glide.with(this).load(imagePath).into(img);

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LI_EDIT_PreviewActivity.this);

                builder.setMessage("Do you want to delete this photo?");

                builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The toast reports whether delete() succeeded or that no file was there;
                        // in both cases the flow goes on to the creations screen.
                        File fdelete = new File(imagePath);

                        if (fdelete.exists()) {
                            Toast.makeText(getApplicationContext(), fdelete.delete() ? "File deleted." : "File not deleted.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "File not exists", Toast.LENGTH_SHORT).show();
                        }

                        // The creations screen is started fresh and this preview is finished, so
                        // back does not return to a preview of the removed file.
                        startActivity(new Intent(getApplicationContext(), LI_EDIT_MyImageCreationActivity.class));
                        finish();
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The authority must equal getPackageName() plus ".provider" to match a
                // FileProvider declared in the manifest; getUriForFile throws
                // IllegalArgumentException if the file lies outside that provider's configured
                // paths.
                Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(imagePath));
                Intent shareintent = new Intent("android.intent.action.SEND");
                shareintent.setType("image/*");
                // The text extra joins the app name with a store page link built from this package
                // name.
                shareintent.putExtra("android.intent.extra.TEXT", getString(R.string.app_name) + " Created By : " + "http://play.google.com/store/apps/details?id=" + getPackageName());
                shareintent.putExtra("android.intent.extra.STREAM", imageUri);
                startActivity(Intent.createChooser(shareintent, "Share Image using"));
            }
        });

        setas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LI_EDIT_PreviewActivity.this);

                builder.setMessage("Do you want to set photo as wallpaper?");

                builder.setPositiveButton("Set Wallpaper", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The "Awesome" label has no effect; imagePath is what gets decoded.
                        setWallpaper("Awesome", imagePath);
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Each of the three static ad objects is destroyed only if it is non-null.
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
        // This matches the resume() calls in onResume; both act only on views that exist.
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
        // Only the two banner views are resumed before super.onResume; the native ad is destroyed
        // in onDestroy but never paused or resumed.
        if (AdController.admobBannerView != null) {
            AdController.admobBannerView.resume();
        }
        if (AdController.admanagerBannerView != null) {
            AdController.admanagerBannerView.resume();
        }
        super.onResume();
    }
}
