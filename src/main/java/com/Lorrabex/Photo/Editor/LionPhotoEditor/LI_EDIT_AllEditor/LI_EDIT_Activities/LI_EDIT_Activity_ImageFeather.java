/*
 * Feathers the edges of a cut-out image, read from a file path in the launching Intent, and lets
 * the user tune the fade with a seek bar before moving on to the erase screen. onCreate loads the
 * file into sourceBitmap, keeps it as originalBitmap and shows a first preview with radius 12;
 * each seek bar change runs featherBitmap again on originalBitmap. featherBitmap builds a mask
 * with blurBitmap, which blurs the alpha channel and shrinks it inward through insetBitmap. It
 * then keeps the original's pixels only where that mask has alpha. The result is also stored in
 * the static lastFeathered, and the ad setup follows the same pattern as the other editor screens.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.google.android.gms.ads.BaseAdView;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;
import utils.ActionTypes;
import editor.TouchHandler;

import java.io.File;
import java.io.IOException;

public class LI_EDIT_Activity_ImageFeather extends Activity {
    /**
     * Latest feathered result, kept for other screens. Until the seek bar moves it holds the
     * first preview (radius 12).
     */
    public static Bitmap lastFeathered = null;
    Bitmap originalBitmap;
    Bitmap sourceBitmap;
    SeekBar seekBar;
    ImageView mainImage = null;
    /**
     * Set to the seek bar progress plus one on each change; the feather radius itself comes from
     * the raw progress.
     */
    int featherProgress = 1;
    int maxProgress = 1;

    /**
     * Uses the same banner switch as the crop screen's showAd: counters are reset, the loader is
     * chosen by bannerPlatform "1" to "4", the container is colored and exceptions are logged.
     * bannerSize is only passed through to the loaders.
     */
    public static void showAd(final Activity activity, final String bannerSize) {
        try {
            if (AppConfig.getAdMode() == 1) {
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;
                String platformType = AdController.bannerPlatform;
                if (platformType != null) {
                    if (platformType.equals("1")) {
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
     * Reads the path from the "cut_out_image_file" extra; if the extra is missing, string
     * concatenation turns it into the path "null". An IOException is only printed and sourceBitmap
     * stays as it was (null on first load), so the feather call in onCreate then fails on it.
     */
    private void loadSourceImage(Intent intent) {
        String cutOutImagePath = intent.getStringExtra("cut_out_image_file");
        Uri selectedImageUri = Uri.fromFile(new File("" + cutOutImagePath));
        try {
            this.sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The radius argument does not change the blur, which is fixed at 10 px; it only sets the
     * inset. extractAlpha keeps just the alpha channel, so the mask is the cut-out's shape with
     * blurred edges, and insetBitmap then shrinks it by radius on every side.
     */
    public Bitmap blurBitmap(Bitmap bm, int radius) {
        Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        Bitmap alpha = bm.extractAlpha();
        Canvas canvas = new Canvas();
        canvas.setBitmap(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BlurMaskFilter blurFilter = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blurFilter);
        canvas.drawBitmap(alpha, 0.0f, 0.0f, paint);
        return insetBitmap(output, radius);
    }

    /**
     * Shrinks bm by radius on every side and centres it in a transparent frame of the original
     * size. Example: a 500x400 mask with radius 12 is scaled to 476x376 and drawn at (12, 12),
     * leaving a 12 px clear border. A radius of half the width or height or more gives a size of
     * zero or less, which createScaledBitmap rejects with IllegalArgumentException.
     */
    public Bitmap insetBitmap(Bitmap bm, int radius) {
        Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        Bitmap thinned = Bitmap.createScaledBitmap(bm, bm.getWidth() - (radius * 2), bm.getHeight() - (radius * 2), true);
        Canvas canvas = new Canvas();
        canvas.setBitmap(output);
        canvas.drawBitmap(thinned, radius, radius, null);
        return output;
    }

    /**
     * Draws the mask first, then the original with SRC_IN. Each output pixel keeps the original's
     * colour weighted by the mask's alpha: solid inside the shape, fading across the blurred edge
     * and clear in the inset border.
     */
    Bitmap featherBitmap(Bitmap original, int radius) {
        Bitmap feathered = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
        Bitmap rawOutput = Bitmap.createScaledBitmap(original, original.getWidth(), original.getHeight(), false);
        Bitmap mask = blurBitmap(original, radius);
        Canvas canvas = new Canvas();
        canvas.setBitmap(feathered);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(rawOutput, 0.0f, 0.0f, paint);
        // The mask is freed once it has been composited; the returned bitmap belongs to the
        // caller.
        mask.recycle();
        return feathered;
    }

    @Override
    public void onBackPressed() {
        // Exceptions and OutOfMemoryError thrown while finishing are caught and ignored.
        try {
            finish();
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_edit_fether_activity);
        // Unlike the crop screen, this path also requires getQurekaStatus and getTopQurekaStatus
        // to equal "1". A null or different status skips the whole block, including the banner.
        if (AdHelper.isQurekaEnabled(this)
                && AppConfig.getQurekaStatus() != null && AppConfig.getQurekaStatus().equals("1")
                && AppConfig.getTopQurekaStatus() != null && AppConfig.getTopQurekaStatus().equals("1")) {
            ImageView iv_qureka = (ImageView) findViewById(R.id.iv_qureka);
            if (AppConfig.getQurekaMode() == 1) {
                iv_qureka.setVisibility(View.VISIBLE);
                AdHelper.loadQurekaImage(this, iv_qureka);
                iv_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AdHelper.openQureka(LI_EDIT_Activity_ImageFeather.this);
                    }
                });
            } else {
                iv_qureka.setVisibility(View.GONE);
                AdController.refreshPlatforms(this);
                showAd(this, "100");
            }
        }

        loadSourceImage(getIntent());
        // lastFeathered starts as the first preview, shown below. Every feather pass
        // reads from originalBitmap, which is never reassigned after this.
        this.originalBitmap = this.sourceBitmap;
        LI_EDIT_Activity_ImageFeather.lastFeathered = featherBitmap(this.sourceBitmap, 12);
        this.mainImage = (ImageView) findViewById(R.id.main_img);
        this.seekBar = (SeekBar) findViewById(R.id.seekbar);
        this.maxProgress = 25;
        this.mainImage.setImageBitmap(featherBitmap(this.originalBitmap, 12));
        Bitmap scratch = featherBitmap(this.originalBitmap, 12);
        this.mainImage.setImageBitmap(scratch);
        this.mainImage.setOnTouchListener(new TouchHandler().createListener(true));
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int insetRadius, boolean fromUser) {
                // insetRadius is the seek bar progress. The preview and lastFeathered get the same
                // single pass on the original. Progress 0 means no inset, but the 10 px blur
                // still applies. Each change allocates several full-size bitmaps on the UI thread.
                LI_EDIT_Activity_ImageFeather.this.featherProgress = seekBar.getProgress() + 1;
                // Worked example: progress 5 gives a mask blurred by 10 px, scaled to width-10 by
                // height-10 and drawn at (5, 5). The visible fade therefore sits 5 px further
                // inside the frame than at progress 0.
                Bitmap outputBitmap = LI_EDIT_Activity_ImageFeather.this.featherBitmap(LI_EDIT_Activity_ImageFeather.this.originalBitmap, insetRadius);
                LI_EDIT_Activity_ImageFeather.this.mainImage.setImageBitmap(outputBitmap);
                LI_EDIT_Activity_ImageFeather.lastFeathered = LI_EDIT_Activity_ImageFeather.this.featherBitmap(LI_EDIT_Activity_ImageFeather.this.originalBitmap, seekBar.getProgress());
                Log.e("#originaql", String.valueOf(LI_EDIT_Activity_ImageFeather.this.originalBitmap));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Nothing is written to a file here. After the interstitial reports finished, the handler
        // sets ActionTypes.currentAction to 102 and opens LI_EDIT_Activity_EraseImage with an
        // Intent that carries no extras; the feathered result stays in the static lastFeathered.
        findViewById(R.id.save_image_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdController.showInterstitial(LI_EDIT_Activity_ImageFeather.this, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {
                        ActionTypes.currentAction = 102;
                        LI_EDIT_Activity_ImageFeather.this.startActivity(new Intent(LI_EDIT_Activity_ImageFeather.this, LI_EDIT_Activity_EraseImage.class));
                    }
                });
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Routes the back button through onBackPressed so it gets the same error handling
                // as the system back key.
                LI_EDIT_Activity_ImageFeather.this.onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        // Pauses the shared AdMob and Ad Manager banner views held in AdController before
        // super.onPause runs.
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

    @Override
    public void onDestroy() {
        // Destroys the banner views and native ad stored in AdController when this screen is
        // destroyed.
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
