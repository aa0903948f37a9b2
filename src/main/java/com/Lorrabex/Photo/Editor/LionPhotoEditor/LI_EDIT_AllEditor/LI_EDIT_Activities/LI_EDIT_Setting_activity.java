/*
 * A settings screen that links to privacy, sharing, rating and three feature screens, with a
 * native ad area that is filled when configured. onCreate sets up that ad area only if the network
 * is available and the native flag is "1". It then uses either an alternate image view or
 * loadNativeAd. The back, greeting, frame and editor buttons go through
 * AdController.showInterstitial and start their next screen only in its onFinished callback.
 * Before starting its screen, each feature path writes the static ActionTypes.shapeType, and
 * onDestroy releases the static ad objects.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_AllFrame_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_Greeting_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;
import utils.ActionTypes;

public class LI_EDIT_Setting_activity extends AppCompatActivity {

    /**
     * Works like a banner loader but for native ads: it resets both native retry counters, then
     * dispatches on AdController.nativePlatform values "1" to "4". Any exception, such as a
     * missing rlay_native view or a color string Color.parseColor rejects, is logged and
     * swallowed.
     */
    public static void loadNativeAd(Activity activity) {
        try {
            // The counters are reset before the ad-type check, so they return to zero even when
            // ads are turned off.
            AdController.admobNativeRetry = 0;
            AdController.admanagerNativeRetry = 0;

            if (AppConfig.getAdType() == 1) {
                Log.e("#5native_platform", AdController.nativePlatform);
                if (AdController.nativePlatform != null) {
                    if (AdController.nativePlatform.equals("1")) {
                        // Nothing runs between the reset above and this log, so it always prints
                        // 0.
                        Log.e("#5nativeAdmob_cnt", String.valueOf(AdController.admobNativeRetry));
                        AdController.loadFbNative(activity);
                    } else if (AdController.nativePlatform.equals("2")) {
                        AdController.loadAdmobNative(activity, AppConfig.getAdmobNativeId());
                    } else if (AdController.nativePlatform.equals("3")) {
                        AdController.loadAdmanagerNative(activity, AppConfig.getAdmanagerNativeId());
                    } else if (AdController.nativePlatform.equals("4")) {
                        // Platform "4" marks a custom native ad as pending and asks AdController
                        // to show it, instead of loading from a network id.
                        AdController.customNativePending = true;
                        AdController.showNativeAd(activity);
                    }

                    activity.findViewById(R.id.rlay_native).setBackgroundColor(Color.parseColor(AppConfig.getBannerColor()));

                }
            } else {
                // Any ad type other than 1 hides the native container.
                activity.findViewById(R.id.rlay_native).setVisibility(View.GONE);
            }

        } catch (Exception error) {
            Log.e("#catch_ad10", error.getMessage());
            error.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen; any Exception or OutOfMemoryError thrown by finish is
        // caught and ignored.
        try {
            finish();
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_edit_activity_setting);

        // The null check runs before equals, so a missing native flag skips ad setup instead of
        // throwing.
        if (AdHelper.isNetworkAvailable(this) && AppConfig.getNativeFlag() != null && AppConfig.getNativeFlag().equals("1")) {

            ImageView ivQureka = findViewById(R.id.iv_qureka);

            // Type 1 shows the alternate image, which opens through AdHelper on tap; otherwise the
            // platforms are refreshed and a native ad is loaded.
            if (AppConfig.getQurekaType() == 1) {
                ivQureka.setVisibility(View.VISIBLE);
                AdHelper.loadQurekaImage(this, ivQureka);
                ivQureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdHelper.openQureka(LI_EDIT_Setting_activity.this);
                    }
                });

            } else {
                ivQureka.setVisibility(View.GONE);
                AdController.refreshPlatforms(this);
                loadNativeAd(this);
            }

        }

        findViewById(R.id.gback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The main screen starts only once the interstitial reports it is finished; this
                // screen is not finished, so it stays on the back stack.
                AdController.showInterstitial(LI_EDIT_Setting_activity.this, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {
                        startActivity(new Intent(LI_EDIT_Setting_activity.this, LI_EDIT_MainActivity.class));
                    }
                });
            }
        });

        findViewById(R.id.privacy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent m = new Intent(LI_EDIT_Setting_activity.this, LI_EDIT_Activity_PrivacyActivity.class);
                    startActivity(m);
                } catch (Exception ae) {
                }
            }
        });
        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share and rate both check connectivity first; when offline they only show a
                // toast and start nothing.
                if (AdHelper.isNetworkAvailable(LI_EDIT_Setting_activity.this)) {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // This shared link uses a fixed package id, while the rate button builds its
                    // link from getPackageName().
                    shareIntent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append("\nLet me recommend you this application\n\n").append("https://play.google.com/store/apps/details?id=").append("com.Lorrabex.Photo.Editor.LionPhotoEditor").append("\n\n").toString());
                    startActivity(Intent.createChooser(shareIntent, "choose one"));

                } else {
                    Toast.makeText(LI_EDIT_Setting_activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.rate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AdHelper.isNetworkAvailable(LI_EDIT_Setting_activity.this)) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW with a web address lets the system choose which installed app
                    // opens the store page.
                    rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                    startActivity(rateIntent);
                } else {
                    Toast.makeText(LI_EDIT_Setting_activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(R.id.greeting_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdController.showInterstitial(LI_EDIT_Setting_activity.this, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {
                        // shapeType is a static field, so the value set here is in place before
                        // the greeting screen starts.
                        ActionTypes.shapeType = "Square";
                        Intent editIntent1 = new Intent(LI_EDIT_Setting_activity.this, LI_EDIT_Greeting_Activity.class);
                        startActivity(editIntent1);
                    }
                });
            }
        });

        findViewById(R.id.all_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                AdController.showInterstitial(LI_EDIT_Setting_activity.this, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {
                        ActionTypes.shapeType = "Square";
                        Intent editIntent1 = new Intent(LI_EDIT_Setting_activity.this, LI_EDIT_AllFrame_Activity.class);
                        // The "typeframe" extra tells the frame screen which set to show, here
                        // "Frames".
                        editIntent1.putExtra("typeframe", "Frames");
                        startActivity(editIntent1);
                    }
                });

            }
        });
        findViewById(R.id.all_editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AdController.showInterstitial(LI_EDIT_Setting_activity.this, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {
                        ActionTypes.shapeType = "portrait";
                        // The editor path sets shapeType to "portrait" and passes "viewtype" and
                        // "buttontype" extras. Unlike the other buttons, it then finishes this
                        // screen, so back does not return here.
                        Intent editor = new Intent(LI_EDIT_Setting_activity.this, LI_EDIT_Online_Category_PhotoEditor.class);
                        editor.putExtra("viewtype", "startclick");
                        editor.putExtra("buttontype", "PhotoEditor");
                        startActivity(editor);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Destroys whichever of the banner and native ad objects exist, the same cleanup the
        // preview screen performs.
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
}
