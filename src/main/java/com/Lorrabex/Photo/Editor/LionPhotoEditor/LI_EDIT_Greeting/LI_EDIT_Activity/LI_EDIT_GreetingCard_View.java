/*
 * Shows greeting cards full screen in a swipeable pager and lets the user save or share the card
 * on screen. onCreate reads the start position from the intent and takes the card list held
 * statically by LI_EDIT_Online_Images_Greeting. When that list is empty it shows a single bundled
 * image instead. currentIndex then follows the pager, so every button acts on the visible card.
 * Save opens a watermark dialog whose two choices both end in DownloadSaveTask, while share either
 * copies the bundled raw image (shareGif) or runs DownloadShareTask, all writing into the app's
 * folder under Pictures. Banner views held statically in AdController are resumed, paused and
 * destroyed along with this activity's lifecycle.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.bumptech.glide.Glide;

import utils.ActionTypes;
import utils.ApiClient;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;

import app.quote.GreetingPagerAdapter;
import app.quotes.QuoteQueryTask;

import interfaces.ApiCallback;

import models.ApiItem;
import models.Quote;

public class LI_EDIT_GreetingCard_View extends Activity {

    /**
     * Set to this in onCreate; both download tasks build their ProgressDialog from it, so a task
     * must only be started after onCreate has run.
     */
    Context context;
    ViewPager viewPager;
    /**
     * Start page taken from the intent extra positioncard; currentIndex begins equal to it.
     */
    int position;
    ImageView offlineView;
    private ApiClient dataHelper;
    /**
     * Holds the newest dialog built by showWatermarkDialog. shareGif,
     * DownloadSaveTask.onPostExecute and onResume dismiss it, and it stays null until save is
     * first tapped.
     */
    private Dialog watermarkDialog;
    private GreetingPagerAdapter adapter;
    /**
     * Index of the visible card, kept in step by onPageSelected; the save dialog, the share button
     * and both tasks' arguments read cards at this index.
     */
    int currentIndex = 0;
    /**
     * After onCreate this is either the same list object the adapter shows or still empty, and the
     * save button uses its size to tell the offline image apart.
     */
    private ArrayList<Quote> cards = new ArrayList<>();
    private int unusedCount = 1;
    /**
     * Written only by shareGif, with a new timestamp name each time; the two download tasks keep
     * their own savedFile fields instead.
     */
    File savedFile;
    int pendingIndex = 0;

    /**
     * Banners load only when the ad mode is 1. Any other mode hides the ad container. The retry
     * counters are reset before each load, and bannerPlatform picks which loader runs.
     */
    public static void loadBannerAd(Activity activity, String fPlacementId) {
        try {
            if (AppConfig.getAdMode() == 1) {
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;
                // A null bannerPlatform, or any value other than 1 to 4, starts no loader, but the
                // container below still gets the banner colour.
                if (AdController.bannerPlatform != null) {

                    if (AdController.bannerPlatform.equals("1")){
                        AdController.loadFbBanner(activity, fPlacementId);
                    }else if (AdController.bannerPlatform.equals("2")){
                        AdController.loadAdmobBanner(activity,AppConfig.getAdmobId(),fPlacementId);
                    }else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(activity, AppConfig.getAdmanagerId(), fPlacementId);
                    }else if (AdController.bannerPlatform.equals("4")){
                        // Platform 4 starts no new load; it flags bannerRefreshPending and hands
                        // display over to showPendingBanner.
                        AdController.bannerRefreshPending = true;
                        AdController.showPendingBanner(activity);
                    }
                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerColor()));
                }
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerColor()));
            } else {
                // Any ad mode other than 1 removes the container from layout, so it takes no
                // space.
                activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception, such as Color.parseColor rejecting the configured banner colour, is
            // caught and logged here, so onCreate carries on.
            Log.e("#1bancatch_ban",e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back, from the system or from the back_gret button, only finishes the activity;
        // exceptions and OutOfMemoryError are swallowed.
        try {
            finish();

        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.li_edit_activity_greeting_view);

        // The Qureka views and the banner are set up only when Qureka is enabled and both the
        // primary and secondary platform are "1"; outside this block this activity never calls
        // loadBannerAd.
        if (AdHelper.isQurekaEnabled(this) && AppConfig.getPlatformPrimary() != null && AppConfig.getPlatformPrimary().equals("1") && AppConfig.getPlatformSecondary() != null && AppConfig.getPlatformSecondary().equals("1")) {
            ImageView imgQureka = findViewById(R.id.iv_qureka);

            // Qureka mode 1 shows the Qureka image in place of the bottom banner; any other mode
            // hides the image, refreshes platforms and loads a banner with placement id 100.
            if (AppConfig.getQurekaMode() == 1) {
                imgQureka.setVisibility(View.VISIBLE);
                AdHelper.loadQurekaImage(this, imgQureka);
                imgQureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdHelper.openQureka(LI_EDIT_GreetingCard_View.this);
                    }
                });

            } else {

                imgQureka.setVisibility(View.GONE);
                AdController.refreshPlatforms(this);
                loadBannerAd(this,"100");

            }

            RelativeLayout rlTop = findViewById(R.id.rel_topque);
            ImageView imgQurekaTop = findViewById(R.id.top_qureka);

            // The top strip is decided apart from the bottom choice: mode 1 shows it with its own
            // image, anything else hides both the container and the image.
            if (AppConfig.getTopMode() == 1) {

                rlTop.setVisibility(View.VISIBLE);
                imgQurekaTop.setVisibility(View.VISIBLE);
                AdHelper.loadTopQureka(this, imgQurekaTop);
                imgQurekaTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdHelper.openTopQureka(LI_EDIT_GreetingCard_View.this);
                    }
                });

            } else {

                rlTop.setVisibility(View.GONE);
                imgQurekaTop.setVisibility(View.GONE);

            }


        }

        context = this;

        dataHelper = new ApiClient(this);

        // getExtras() must not be null, so the intent has to carry a bundle or this throws; a
        // bundle that lacks positioncard yields position 0.
        Bundle extras = getIntent().getExtras();

        position = extras.getInt("positioncard");
        currentIndex = position;

        viewPager = findViewById(R.id.viewPagerMain);

        offlineView = findViewById(R.id.offview);
        // cards takes the shared list by reference, so it and the adapter built below index the
        // very same items.
        if (LI_EDIT_Online_Images_Greeting.quoteListCopy.size() != 0) {
            cards=LI_EDIT_Online_Images_Greeting.quoteListCopy;
            offlineView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            // With no cards, only the bundled image picked in the strip is shown and the pager
            // stays hidden.
            offlineView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            offlineView.setImageResource(LI_EDIT_Online_Images_Greeting.selectedImageRes);
        }

        Log.e("#selposition",position+"");


        // The adapter is created only when there are cards; in offline mode the pager never gets
        // an adapter.
        if (LI_EDIT_Online_Images_Greeting.quoteListCopy.size() != 0) {

            adapter = new GreetingPagerAdapter(LI_EDIT_GreetingCard_View.this, LI_EDIT_Online_Images_Greeting.quoteListCopy);
            viewPager.setAdapter(adapter);

            adapter.prepare();

            // Every ad-mode and platform branch below ends in the same setCurrentItem(position)
            // and they differ only in log tags. Example: opening with positioncard 3 lands the
            // pager on index 3, with currentIndex already 3.
            if (AppConfig.getAdMode() == 1){

                if (AppConfig.getPlatformPrimary() != null && AppConfig.getPlatformPrimary().equals("1")) {

                    if (AppConfig.getPlatformThird().equals("1")){

                        viewPager.setCurrentItem(position);
                        Log.e("#1positon",String.valueOf(viewPager.getCurrentItem()));

                    }else {

                        viewPager.setCurrentItem(position);
                        Log.e("#1positon1",String.valueOf(viewPager.getCurrentItem()));

                    }

                } else {

                    viewPager.setCurrentItem(position);
                    Log.e("#1positon2",String.valueOf(viewPager.getCurrentItem()));

                }

            }else {

                viewPager.setCurrentItem(position);
                Log.e("#1positon232",String.valueOf(viewPager.getCurrentItem()));

            }

        }


        try {
            // Only onPageSelected does any work. If registering throws IllegalStateException it is
            // ignored and currentIndex stays at the start position.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {
                    try {
                        // currentIndex is set before cards.get, so it still moves to the new page
                        // even if reading the card id throws.
                        currentIndex = i;
                        // The download counter goes to the card shown, the one saved.
                        ActionTypes.selectedImageId = cards.get(i).getId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IllegalStateException e) {

        }

        findViewById(R.id.back_gret).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        findViewById(R.id.lysave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cards (offline image shown) there is nothing to save.
                if (cards.size() != 0) showWatermarkDialog(LI_EDIT_GreetingCard_View.this);
            }
        });

        findViewById(R.id.lyshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A non-zero selectedImageRes means a bundled image is chosen, so it is copied
                    // from resources; otherwise the visible card is downloaded and shared.
                    if (LI_EDIT_Online_Images_Greeting.selectedImageRes != 0) {


                        shareGif();
                    } else {
                        // The task gets action "save", so its dialog says downloading and the file
                        // is media-scanned; the card id fills cardId and currentIndex fills both
                        // index arguments.
                        new DownloadShareTask("save", cards.get(currentIndex).getId(), currentIndex, currentIndex).execute(cards.get(currentIndex).getImageUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Sends an event for quoteId to the endpoint named by quoteUrl. Nothing is sent without a
     * network, and because both callbacks are empty the reply is ignored, so callers never wait on
     * it.
     */
    private void sendQuoteRequest(final String quoteId, final String quoteUrl) {
        try {
            Log.e("#iddd_gret", quoteId);
            if (dataHelper.isNetworkAvailable()) {
                // The request carries quoteUrl first, then 0 and the id, with every remaining
                // field an empty string or null.
                QuoteQueryTask task = new QuoteQueryTask(new ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd(String apiStatus, String apiResponse, String apiResult, ArrayList<ApiItem> items, int page) {

                    }
                }, dataHelper.getApiRequest(quoteUrl, 0, quoteId, "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));

                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void shareGif() {
        try {

            // mkdir creates only the last folder level, unlike the tasks, which use mkdirs; its
            // result is not checked.
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + getString(R.string.app_name));
            directory.mkdir();
            // The name is System.currentTimeMillis() plus .jpg, so each share writes a new file,
            // and the extension is .jpg whatever the resource holds.
            savedFile = new File(directory, System.currentTimeMillis() + ".jpg");
            Log.println(Log.ASSERT, "file1 ", String.valueOf(savedFile));

            InputStream urls = getResources().openRawResource(LI_EDIT_Online_Images_Greeting.selectedImageRes);
            BufferedInputStream in = new BufferedInputStream(urls);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n = 0;
            // Reads one byte at a time through the buffered stream and keeps the whole resource in
            // memory before anything is written to disk.
            while ((n = in.read()) != -1) {
                out.write(n);
            }

            FileOutputStream fos = new FileOutputStream(savedFile);
            fos.write(out.toByteArray());
            // The watermark dialog is closed and success is toasted before the stream is flushed
            // and closed; an exception in those later steps lands in the catch, and the share
            // below does not start.
            if (watermarkDialog != null) {
                watermarkDialog.dismiss();
            }
            Toast.makeText(LI_EDIT_GreetingCard_View.this, "Save Sucessfully", Toast.LENGTH_SHORT).show();
            fos.flush();
            fos.close();
            urls.close();

            if (savedFile != null) {

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                // The authority is the package name plus .provider, which must match a
                // FileProvider declared by the app, otherwise getUriForFile fails and the catch
                // swallows it.
                Uri screenshotUri = FileProvider.getUriForFile(LI_EDIT_GreetingCard_View.this, getApplicationContext().getPackageName() + ".provider", savedFile);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + getPackageName());
                // The text extra adds the app name and a store page address built from
                // getPackageName(); the chooser lets the user pick the target app.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            } else {
                Toast.makeText(this, "Download GIF First", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The dialog offers two paths to the same download. awimg shows the watermark and saves at
     * once. rwimg hides it and saves only after the rewarded ad callback finishes.
     */
    public void showWatermarkDialog(final Activity activity) {
        // Each call builds a new Dialog and overwrites the field, so only the newest one can be
        // dismissed through it.
        watermarkDialog = new Dialog(activity);
        watermarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        watermarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable, so back closes the dialog without any download.
        watermarkDialog.setCancelable(true);
        watermarkDialog.setContentView(R.layout.li_edit_dialog_watermark);

        ImageView awimg = watermarkDialog.findViewById(R.id.awimg);
        ImageView rwimg = watermarkDialog.findViewById(R.id.rwimg);

        // Both previews show the card at currentIndex as it stands when the dialog opens.
        Glide.with(activity).load(cards.get(currentIndex).getImageUrl()).into(awimg);
        Glide.with(activity).load(cards.get(currentIndex).getImageUrl()).into(rwimg);


        awimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // watermarkView is a static field of GreetingPagerAdapter, one view for the
                    // whole class rather than one per card.
                    GreetingPagerAdapter.watermarkView.setVisibility(View.VISIBLE);

                    // The download report goes out only when a page change has recorded a card id;
                    // the save below runs either way.
                    if (ActionTypes.selectedImageId != null){
                        sendQuoteRequest(ActionTypes.selectedImageId, "get_quotes_download8");
                    }

                    Log.e("#idmss", currentIndex + "");
                    Log.e("#idmss1", cards.get(currentIndex).getId() + "");
                    Log.e("#idmss2", cards.get(currentIndex).getImageUrl() + "");
                    if (!isFinishing()) {
                        if (watermarkDialog != null) {
                            watermarkDialog.dismiss();
                        }
                    }
                    // The card is read again at click time; its id fills cardId and currentIndex
                    // fills both index arguments.
                    new DownloadSaveTask("save", cards.get(currentIndex).getId(), currentIndex, currentIndex).execute(cards.get(currentIndex).getImageUrl());
                } catch (Exception e) {

                }
            }
        });
        rwimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The overlay is hidden as soon as this choice is tapped, before the ad is
                // requested.
                GreetingPagerAdapter.watermarkView.setVisibility(View.GONE);

                // Everything after the ad sits in onFinished, so the report, the dismissal and the
                // download wait for AdController to call it, and the dialog stays open meanwhile.
                AdController.showRewarded(activity, new AdController.AdCallback() {
                    @Override
                    public void onFinished() {

                        if (ActionTypes.selectedImageId != null){
                            sendQuoteRequest(ActionTypes.selectedImageId, "get_quotes_download8");
                        }
                        // The isFinishing check skips the dismissal once the activity is already
                        // closing.
                        if (!isFinishing()) {
                            if (watermarkDialog != null) {
                                watermarkDialog.dismiss();
                            }
                        }
                        // The card saved is the one at currentIndex when onFinished runs.
                        new DownloadSaveTask("save", cards.get(currentIndex).getId(), currentIndex, currentIndex).execute(cards.get(currentIndex).getImageUrl());

                    }
                });
            }
        });
        watermarkDialog.show();
    }

    /**
     * This task downloads the current card image into the app's folder under Pictures and reports
     * the outcome with a toast. Callers pass the card id as the second argument, which is stored
     * in cardId.
     */
    public class DownloadSaveTask extends AsyncTask<String, String, String> {
        /**
         * Shown in onPreExecute and closed in onPostExecute, so it covers the whole download.
         */
        private ProgressDialog progressDialog;
        URL url;
        String action, cardId;
        int position;
        int index;
        File savedFile;

        DownloadSaveTask(String action, String cardId, int position, int index) {
            this.action = action;
            this.cardId = cardId;
            this.position = position;
            this.index = index;
        }

        @Override
        protected String doInBackground(String... img) {
            try {
                String myFileUrl = img[0];
                url = new URL(myFileUrl);
                Log.e("#myFileUrl", url + "");
                String path = url.getPath();
                // The file name is the last segment of the URL path, with no query. Example: a
                // path of /cards/birthday12.jpg saves as birthday12.jpg, so two cards whose URLs
                // end in the same segment map to one file.
                String idStr = path.substring(path.lastIndexOf('/') + 1);

                //Create directory to keep your downloaded file
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + getString(R.string.app_name));
                Log.e("#dirrr", file + "");
                // mkdirs creates Pictures and the app folder as needed; its result is not checked,
                // so a failure surfaces later as an exception when the file is opened.
                if (!file.exists()) {
                    file.mkdirs();
                }

                // savedFile is this task's own, so a save and a share running together do not
                // swap files.
                savedFile = new File(file.getPath() + File.separator + idStr);
                Log.e("#file", savedFile + "");
                // An existing file counts as already saved: nothing is fetched and "2" is
                // returned, so saving the same card again uses no network.
                if (!savedFile.exists()) {
                    //Download
                    URLConnection connection;
                    // The scheme test only picks the cast; both branches then run the same
                    // setDoInput and connect steps.
                    if (myFileUrl.contains("https://")) {
                        connection = (HttpsURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                    } else {
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                    }

                    // try-with-resources closes both streams on every exit, including the cancel
                    // return and exceptions; data is copied in 4096-byte chunks, writing only the
                    // count bytes each read returned.
                    try (InputStream input = connection.getInputStream(); FileOutputStream output = new FileOutputStream(savedFile)) {
                        byte data[] = new byte[4096];
                        int count;

                        while ((count = input.read(data)) != -1) {
                            // Cancellation is checked once per chunk and returns null; a cancelled
                            // AsyncTask calls onCancelled instead of onPostExecute, so no toast
                            // follows.
                            if (isCancelled()) {
                                input.close();
                                return null;
                            }
                            output.write(data, 0, count);
                        }

                        output.flush();
                    }

                    // Only the save action is passed to the media scanner, so the gallery indexes
                    // the new image; the completion listener does nothing.
                    if (action.equals("save")) {
                        MediaScannerConnection.scanFile(getApplicationContext(),
                                new String[]{savedFile.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {

                                    }
                                });
                    }
                    // The result codes are "1" for a new download, "2" for a file already on disk
                    // and "0" for a failure, and onPostExecute maps each one to a toast.
                    return "1";
                } else {
                    return "2";
                }

            } catch (Exception e) {
                Log.e("#exct", "" + e.getMessage());
                e.printStackTrace();
                // A download cut short leaves no part file, which would pass for the saved card.
                if (savedFile != null) savedFile.delete();
                return "0";
            }

        }


        @Override
        protected void onPostExecute(String result) {
            // Results 1 and 2 are both success; for save the watermark dialog is dismissed and the
            // toast reads either saved or already saved.
            if (result.equals("1") || result.equals("2")) {

                switch (action) {
                    case "save":
                        if (result.equals("2")) {
                            watermarkDialog.dismiss();
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.quote_already_saved), Toast.LENGTH_SHORT).show();
                        } else {
                            watermarkDialog.dismiss();
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.quote_saved), Toast.LENGTH_SHORT).show();
                        }


                        break;
                    default:
                        progressDialog.dismiss();
                        break;
                }

            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }
            // Runs for every result, so the progress dialog closes on success and on failure
            // alike.
            progressDialog.dismiss();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // context is the activity set in onCreate. The message is downloading for save and
            // please wait otherwise, and every caller in this activity passes save.
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
            if (action.equals("save"))
                progressDialog.setMessage(getResources().getString(R.string.downloading));
            else
                progressDialog.setMessage(getResources().getString(R.string.please_wait));

            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }

    /**
     * Does the same download into the app folder under Pictures as DownloadSaveTask, keyed by the
     * last segment of the URL path, but on success it opens a share chooser for the file instead
     * of showing a toast. A file already on disk is shared without being fetched again.
     */
    public class DownloadShareTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        URL url;
        String action, cardId;
        int position;
        int index;
        File savedFile;

        DownloadShareTask(String action, String cardId, int position, int index) {
            this.action = action;
            this.cardId = cardId;
            this.position = position;
            this.index = index;
        }

        @Override
        protected String doInBackground(String... img) {
            try {
                String myFileUrl = img[0];
                url = new URL(myFileUrl);
                Log.e("#myFileUrl", url + "");
                String path = url.getPath();
                String idStr = path.substring(path.lastIndexOf('/') + 1);

                //Create directory to keep your downloaded file
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + getString(R.string.app_name));
                Log.e("#dirrr", file + "");
                if (!file.exists()) {
                    file.mkdirs();
                }

                // savedFile is set before the exists check, so it is non-null whenever "1" or "2"
                // is returned and the null branches in onPostExecute are not reached on those
                // paths.
                savedFile = new File(file.getPath() + File.separator + idStr);
                Log.e("#file", savedFile + "");
                if (!savedFile.exists()) {
                    //Download
                    URLConnection connection;
                    if (myFileUrl.contains("https://")) {
                        connection = (HttpsURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                    } else {
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                    }

                    try (InputStream input = connection.getInputStream(); FileOutputStream output = new FileOutputStream(savedFile)) {
                        byte data[] = new byte[4096];
                        int count;

                        while ((count = input.read(data)) != -1) {
                            if (isCancelled()) {
                                input.close();
                                return null;
                            }
                            output.write(data, 0, count);
                        }

                        output.flush();
                    }

                    if (action.equals("save")) {
                        MediaScannerConnection.scanFile(getApplicationContext(),
                                new String[]{savedFile.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {

                                    }
                                });
                    }
                    return "1";
                } else {
                    return "2";
                }

            } catch (Exception e) {
                Log.e("#exct", "" + e.getMessage());
                e.printStackTrace();
                // A download cut short leaves no part file, which would pass for the saved card.
                if (savedFile != null) savedFile.delete();
                return "0";
            }

        }


        @Override
        protected void onPostExecute(String result) {
            // Results 1 and 2 lead to the same share: 1 means the image was just fetched, 2 that
            // the file already existed. Example: sharing one card twice downloads it once and
            // reuses the file the second time.
            if (result.equals("1") || result.equals("2")) {

                switch (action) {
                    case "save":
                        if (result.equals("2")) {
                            if (savedFile == null) {
                                Toast.makeText(LI_EDIT_GreetingCard_View.this, "Download Image First", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("image/*");
                                // Same provider authority rule as shareGif: the package name plus
                                // .provider.
                                Uri screenshotUri = FileProvider.getUriForFile(LI_EDIT_GreetingCard_View.this, getApplicationContext().getPackageName() + ".provider", savedFile);
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + getPackageName());
                                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                            }
                        } else {
                            if (savedFile == null) {
                                Toast.makeText(LI_EDIT_GreetingCard_View.this, "Download Image First", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("image/*");
                                Uri screenshotUri = FileProvider.getUriForFile(LI_EDIT_GreetingCard_View.this, getApplicationContext().getPackageName() + ".provider", savedFile);
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + getPackageName());
                                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                            }


                        }


                        break;
                    default:
                        progressDialog.dismiss();
                        break;
                }

            } else {
                // Result 0 comes after a failed download whose file was deleted, and it only shows
                // the please try again toast.
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
            if (action.equals("save"))
                progressDialog.setMessage(getResources().getString(R.string.downloading));
            else
                progressDialog.setMessage(getResources().getString(R.string.please_wait));

            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }

    @Override
    public void onResume() {
        // Any watermark dialog still open, for example on return from the rewarded ad or the share
        // chooser, is closed when the activity resumes.
        if (watermarkDialog != null) {
            watermarkDialog.dismiss();
        }
        // The banner views are statics in AdController, so this activity resumes, pauses and
        // destroys whichever of them exist.
        if (AdController.admobBannerView != null){
            AdController.admobBannerView.resume();
        }
        if (AdController.admanagerBannerView != null){
            AdController.admanagerBannerView.resume();
        }
        super .onResume();
    }

    @Override
    public void onPause() {
        if (AdController.admobBannerView != null){
            AdController.admobBannerView.pause();
        }
        if (AdController.admanagerBannerView != null){
            AdController.admanagerBannerView.pause();
        }
        super .onPause();
    }

    @Override
    public void onDestroy() {
        // Releases every ad object this activity reaches through AdController: both banner views
        // and the native ad.
        if (AdController.admobBannerView != null){
            AdController.admobBannerView.destroy();
        }
        if (AdController.admanagerBannerView != null){
            AdController.admanagerBannerView.destroy();
        }
        if (AdController.admobNativeAd != null){
            AdController.admobNativeAd.destroy();
        }
        super .onDestroy();
    }
}
