/*
 * Shows a picture from an earlier editing step, offers twelve effects in a horizontal list, and
 * saves the edited layout as a PNG before opening the share screen. onCreate picks the source
 * image from ActionTypes.editMode, sets up the effect list and the ad area, and wires the done
 * button. The done button takes a drawing-cache preview of frameLayout and opens the watermark
 * dialog. Either dialog choice captures frameLayout again with captureBitmap, writes it through
 * saveBitmap, reports the download with sendDownloadRequest and starts
 * LI_EDIT_Activity_ShareImage. saveBitmap leaves the saved path in ActionTypes.savedImagePath, and
 * state is shared with other screens through static fields on ActionTypes and AdController.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;
import app.frame.EffectAdapter;
import app.quotes.QuoteQueryTask;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_Frame_Edit_activity;
import com.bumptech.glide.Glide;

import utils.ActionTypes;
import utils.ApiClient;
import utils.ImageFilters;

import interfaces.ApiCallback;
import models.ApiItem;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LI_EDIT_Filter_activity extends AppCompatActivity {
    /**
     * Receives the source picture in onCreate, and every effect from applyFilter is applied to
     * this view.
     */
    ImageView originalImage;
    ImageView doneButton;
    RecyclerView effectList;
    /**
     * Drawing-cache snapshot taken when done is pressed; it is only shown in the two dialog
     * previews, and the saved file is captured separately.
     */
    Bitmap previewBitmap;
    /**
     * The layout that captureBitmap draws and saveBitmap writes, so its on-screen content at
     * capture time is exactly what gets saved.
     */
    RelativeLayout frameLayout;
    /**
     * Created in onCreate, so sendDownloadRequest can only work after onCreate has run.
     */
    private ApiClient requestHelper;

    /**
     * Replaced with a new Dialog on each showWatermarkDialog call; onResume dismisses the current
     * one.
     */
    private Dialog watermarkDialog;
    /**
     * bannerPlatform "1" to "4" each pick one banner source. Any other value loads no banner, but the ad
     * area still gets its background color.
     */
    public static void showAd(Activity act, String size) {

        // Any exception is logged and swallowed, so a missing rlay_ad view or a bad color string
        // leaves the screen usable without a banner.
        try {
            // isAdEnabled returns an int, and only the value 1 counts as enabled.
            if (AppConfig.isAdEnabled() == 1) {
                // Both banner retry counters go back to zero before a new load is chosen.
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;
                if (AdController.bannerPlatform != null) {
                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(act, size);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(act, AppConfig.getAdmobBannerId(), size);
                    } else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(act, AppConfig.getAdmanagerBannerId(), size);
                    } else if (AdController.bannerPlatform.equals("4")) {
                        AdController.bannerRefreshPending = true;
                        AdController.showPendingBanner(act);
                    }
                    act.findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getAdBackgroundColor()));
                }
                act.findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getAdBackgroundColor()));
            } else {
                // With ads off the ad area is set to GONE, so it takes no space in the layout.
                act.findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.e("#1bancatch" + "_ban", ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Tells the server that the item with this id was downloaded, using the given API method name;
     * the reply is only logged.
     */
    private void sendDownloadRequest(String id, String method) {
        try {
            Log.e("#iddd", id);
            // When offline nothing is sent and there is no retry.
            if (requestHelper.isNetworkAvailable()) {
                QuoteQueryTask quoteQueryTask = new QuoteQueryTask(new ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd(String status, String requestType, String statuscode, ArrayList<ApiItem> quotesList, int totalCounts) {
                        Log.e("#iddd_sttts", status + "-" + statuscode);
                    }
                }, requestHelper.getApiRequest(method, 0, id, "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
                // The request is already built into the task, so it runs with an empty argument
                // array.
                quoteQueryTask.execute(new String[0]);
            }

        } catch (Exception ex) { ex.printStackTrace(); }
    }
    /**
     * Shown or hidden to decide whether the saved picture carries the watermark; the yes choice
     * shows it and the no choice hides it before capture.
     */
    LinearLayout watermarkLayout;
    /**
     * Builds a fresh dialog each time; previewBitmap must already be set, as the done button does,
     * because both preview images load it through Glide.
     */
    public void showWatermarkDialog(Activity act) {
        watermarkDialog = new Dialog(act);
        watermarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        watermarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back or an outside tap closes the dialog without saving anything.
        watermarkDialog.setCancelable(true);
        watermarkDialog.setContentView(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.layout.li_edit_dialog_watermark);
        ImageView image = watermarkDialog.findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.awimg);
        ImageView image2 = watermarkDialog.findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.rwimg);
        LinearLayout no = watermarkDialog.findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.svno);
        LinearLayout yes = watermarkDialog.findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.svadd);
        Glide.with(act).load(previewBitmap).into(image);
        Glide.with(act).load(previewBitmap).into(image2);

        // Made visible as soon as the dialog opens, so a hidden watermark left by an earlier no
        // choice does not carry over.
        watermarkLayout.setVisibility(View.VISIBLE);
        // Keep the watermark and go straight to sharing
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                watermarkLayout.setVisibility(View.VISIBLE);
                // Captured only after the visibility change above, so the watermark is drawn into
                // the saved bitmap.
                Bitmap bitmap = captureBitmap();
                saveBitmap(bitmap);
                // A null categoryType is treated like "PhotoEditor". Any other value sends no
                // request. Nothing is sent without a selectedQuoteId.
                if (ActionTypes.categoryType != null) {
                    if (ActionTypes.categoryType.equals("PhotoEditor")) {
                        if (ActionTypes.selectedQuoteId != null) {
                            sendDownloadRequest(ActionTypes.selectedQuoteId, "get_quotes_download3");
                        }
                    } else if (ActionTypes.categoryType.equals("PhotoFrame")) {
                        if (ActionTypes.selectedQuoteId != null) {
                            sendDownloadRequest(ActionTypes.selectedQuoteId, "get_quotes_download2");
                        }
                    }
                } else {
                    if (ActionTypes.selectedQuoteId != null) {
                        sendDownloadRequest(ActionTypes.selectedQuoteId, "get_quotes_download3");
                    }
                }
                // The share screen opens right away; saveBitmap has already returned, so
                // ActionTypes.savedImagePath points at the new file.
                Intent intent = new Intent(getApplicationContext(), LI_EDIT_Activity_ShareImage.class);
                startActivity(intent);
            }
        });
        // Hide the watermark; sharing opens after the rewarded ad
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden before capture so the saved picture has no watermark.
                watermarkLayout.setVisibility(View.GONE);
                Bitmap bitmap = captureBitmap();
                saveBitmap(bitmap);
                if (ActionTypes.categoryType != null) {
                    if (ActionTypes.categoryType.equals("PhotoEditor")) {
                        if (ActionTypes.selectedQuoteId != null) {
                            sendDownloadRequest(ActionTypes.selectedQuoteId, "get_quotes_download3");
                        }
                    } else if (ActionTypes.categoryType.equals("PhotoFrame")) {
                        if (ActionTypes.selectedQuoteId != null) {
                            sendDownloadRequest(ActionTypes.selectedQuoteId, "get_quotes_download2");
                        }
                    }
                } else {
                    if (ActionTypes.selectedQuoteId != null) {
                        sendDownloadRequest(ActionTypes.selectedQuoteId, "get_quotes_download3");
                    }
                }
                // Here the share screen starts only from the rewarded ad's onFinished callback; if
                // it is never called, the file is still saved but sharing does not open.
                AdController.showRewarded(act, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {
                        Intent intent = new Intent(getApplicationContext(), LI_EDIT_Activity_ShareImage.class);
                        startActivity(intent);
                    }
                });
            }
        });
        // Cancel only dismisses; no bitmap is captured or saved.
        watermarkDialog.findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.cancledialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                watermarkDialog.dismiss();
            }
        });
        watermarkDialog.show();
    }

    /**
     * Allocates a new ARGB_8888 bitmap at frameLayout's current size and draws the view into it,
     * including whichever children are visible at that moment. The layout must already be laid
     * out: a zero width or height makes createBitmap throw. A 1080 by 1080 layout needs 1080 ×
     * 1080 × 4 = 4,665,600 bytes.
     */
    public Bitmap captureBitmap() {
        frameLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setBitmap(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        frameLayout.draw(new Canvas(bitmap));
        return bitmap;
    }


    @Override
    public void onBackPressed() {
        try {
            // Back just closes the screen, and any Exception or OutOfMemoryError from finish is
            // ignored.
            finish();
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.layout.li_edit_activity_filter);

        //for qureka
        if (null != AppConfig.getQurekaFlag() && AppConfig.getQurekaFlag().equals("1")) {
            // Reached only when the Qureka flag is the string "1"; otherwise neither the Qureka
            // image nor the banner is set up on this screen.
            if (AdHelper.isQurekaEnabled(LI_EDIT_Filter_activity.this)) {
                ImageView ivQureka = findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.iv_qureka);
                // Type 1 shows a clickable Qureka image instead of a banner; any other type hides
                // the image and loads a banner through showAd with size "50".
                if (AppConfig.getQurekaType() == 1) {
                    ivQureka.setVisibility(View.VISIBLE);
                    AdHelper.loadQurekaImage(this, ivQureka);
                    ivQureka.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AdHelper.openQureka(LI_EDIT_Filter_activity.this);

                        }
                    });
                } else {
                    ivQureka.setVisibility(View.GONE);
                    AdController.refreshPlatforms(this);
                    showAd(LI_EDIT_Filter_activity.this, "50");

                }
            }
        }

        // Discard leaves without saving or reporting anything.
        findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        originalImage = findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.idIVOriginalImage);
        doneButton = findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.filter_done_btn);
        watermarkLayout = findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.addwatermark);

        frameLayout = findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.frame_save);
        effectList = findViewById(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.id.rvEffectList);
        requestHelper = new ApiClient(this);


        // Mode 101 takes the frame editor's image and mode 102 the photo editor's; any other value
        // leaves originalImage with whatever its layout sets.
        if (ActionTypes.editMode == 101) {
            Glide.with(LI_EDIT_Filter_activity.this).load(LI_EDIT_Frame_Edit_activity.frameImage).placeholder(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_placeholder).into(originalImage);
        } else if (ActionTypes.editMode == 102) {
            Glide.with(LI_EDIT_Filter_activity.this).load(LI_EDIT_Activity_EditImage.editedImage).placeholder(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_frame_place).into(originalImage);
        }
        // Set to 102 on every open, whichever editMode was used.
        ActionTypes.lastMode = 102;
        effectList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // Twelve thumbnails, all the same drawable; the count matches positions 0 to 11 handled by
        // applyFilter.
        EffectAdapter effectAdapter = new EffectAdapter(
                this,
                new int[]{
                        com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_filter_img,
                        com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_filter_img,
                        com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_filter_img,
                        com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_filter_img,
                        com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_filter_img,
                        com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_filter_img,
                        com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_filter_img,
                        com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_filter_img,
                        com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_filter_img,
                        com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_filter_img,
                        com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_filter_img,
                        com.Lorrabex.Photo.Editor.LionPhotoEditor.R.drawable.li_edit_filter_img,
                }
        );

        effectList.setAdapter(effectAdapter);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The drawing cache only feeds the dialog previews; the file saved later comes
                // from a fresh captureBitmap call made after the watermark choice.
                frameLayout.setDrawingCacheEnabled(true);
                frameLayout.buildDrawingCache();
                previewBitmap = frameLayout.getDrawingCache();
                showWatermarkDialog(LI_EDIT_Filter_activity.this);

            }
        });
    }

    @Override
    public void onDestroy() {
        // These ad views are static on AdController, so they are destroyed here whichever screen
        // loaded them.
        if (AdController.admobBannerView!=null) {
            AdController.admobBannerView.destroy();
        }
        if (AdController.admanagerBannerView!=null) {
            AdController.admanagerBannerView.destroy();
        }
        if (AdController.admobNativeAd != null) {AdController.admobNativeAd.destroy(); }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        // Banners are paused while the screen is not in front and resumed in onResume.
        if (AdController.admobBannerView!=null) {
            AdController.admobBannerView.pause();
        }
        if (AdController.admanagerBannerView!=null) {
            AdController.admanagerBannerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        // Closes any open watermark dialog when the user comes back, for example from the share
        // screen.
        if (null != watermarkDialog) {
            watermarkDialog.dismiss();
        }
        if (AdController.admobBannerView!=null) {
            AdController.admobBannerView.resume();
        }
        if (AdController.admanagerBannerView!=null) {
            AdController.admanagerBannerView.resume();
        }
        super.onResume();
    }
    /**
     * Writes the bitmap as a PNG into Pictures/<app_name> in public external storage, records its
     * path in ActionTypes.savedImagePath and asks the media scanner to index it.
     */
    public void saveBitmap(Bitmap finalBitmap) {
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File myDir = new File(root.getAbsolutePath() + "/" + getString(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.string.app_name));
        // Creates the folder when missing; it does nothing when the folder already exists.
        myDir.mkdirs();
        // Named from the current time to the second in the pattern yyyyMMdd_HHmmss.png, so two
        // saves within the same second use the same name, and the second write overwrites the
        // first.
        String fname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+".png";
        File file = new File(myDir, fname);
        file.renameTo(file);
        Log.e("#file2", String.valueOf(file));
        String newPath = "file://" + root.getAbsolutePath() + "/" + getString(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.string.app_name) + "/" + fname;
        // Set before the write, so the path is recorded even if writing fails.
        ActionTypes.savedImagePath = root.getAbsolutePath() + "/" + getString(com.Lorrabex.Photo.Editor.LionPhotoEditor.R.string.app_name) + "/" + fname;
        Log.d("cache uri=", newPath);
        Log.e("#_url", ActionTypes.savedImagePath);

        // The stream is closed by try-with-resources; a write failure is printed and swallowed,
        // and the scan below still runs.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Scanned once written, so the gallery indexes the picture.
        MediaScannerConnection.scanFile(
                this,
                new String[]{ActionTypes.savedImagePath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    // Left empty, so nothing waits for the scan to finish.
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * Maps a list position to one effect on originalImage; positions 0 to 11 each have a case, and
     * any other value changes nothing. The effect changes the view itself, so the last one applied
     * is what captureBitmap later saves.
     */
    public void applyFilter(int i) {
        switch (i) {
            case 0:
                ImageFilters.applyEffect0(originalImage);
                break;
            case 1:
                ImageFilters.applyEffect1(originalImage);
                break;
            case 2:
                ImageFilters.applyEffect2(originalImage);
                break;
            case 3:
                ImageFilters.applyEffect3(originalImage);
                break;
            case 4:
                ImageFilters.applyEffect4(originalImage);
                break;
            case 5:
                ImageFilters.applyEffect5(originalImage);
                break;
            case 6:
                ImageFilters.applyEffect6(originalImage);
                break;
            case 7:
                ImageFilters.applyEffect7(originalImage);
                break;
            case 8:
                ImageFilters.applyEffect8(originalImage);
                break;
            case 9:
                ImageFilters.applyEffect9(originalImage);
                break;
            case 10:
                ImageFilters.applyEffect10(originalImage);
                break;
            case 11:
                ImageFilters.applyEffect11(originalImage);
                break;


        }
    }


}
