/*
 * Builds the app's home screen and sends the user on to the editor, frame, greeting, creation and
 * settings screens. onCreate sets up optional ad views from AppConfig, requests media and camera
 * permissions, and checks for an immediate in-app update at most once per calendar day. It then
 * starts three network loads: two fill the frame and greeting preview tiles, and one fills the
 * horizontal category recycler. If the device is offline or the server returns an error, the
 * recycler falls back to a placeholder editor list. categoryItems is filled by the category load
 * and read by position in the recycler click handler. Most buttons start their screen inside an
 * AdController.showInterstitial callback, and several first set static fields on other classes
 * that the opened screen can read.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_MyImageCreationActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Category_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Setting_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity.LI_EDIT_AllFrame_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_Greeting_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_Online_Images_Greeting;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import utils.ActionTypes;
import utils.ApiClient;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;

import app.frame.CategoryAdapter;
import app.frame.EditorTypeAdapter;

import app.quotes.CategoryFetchTask;
import app.quotes.DailyCategoryTask;
import app.quotes.CategoryListTask;

import interfaces.CategoryCallback;
import listeners.CategoryLoadListener;

import models.CategoryItem;

public class LI_EDIT_MainActivity extends AppCompatActivity {
    /**
     * Passed unchanged to CategoryAdapter in showCategoryList. No code in this class assigns it,
     * so it holds whatever another class stored there, or null.
     */
    public static String categoryType;
    TextView frameLabel;
    TextView greetingLabel;
    ImageView frameImage;
    ImageView greetingImage;
    CircularProgressBar frameProgress;
    CircularProgressBar greetingProgress;
    RelativeLayout frameLayout;
    RelativeLayout greetingLayout;
    ImageView greetingButton;
    ImageView frameButton;
    ImageView photoEditorButton;
    ImageView photoFrameButton;
    ImageView homeButton;
    RecyclerView backgroundRecycler;
    /**
     * Cleared in the category task's onStart and filled in its onEnd. The recycler click handler
     * reads this list by adapter position, so its order must match what the recycler shows.
     */
    private ArrayList<CategoryItem> categoryItems;
    private ArrayList<CategoryItem> subCategoryItems;
    private ArrayList<CategoryItem> pendingItems;
    private ApiClient apiClient;
    CircularProgressBar quoteProgress;
    LinearLayout creationButton;
    LinearLayout settingsButton;
    private AppUpdateManager appUpdateManager;
    /**
     * Created and registered in onCreate, and removed through unregisterInstallListener when the
     * install reaches INSTALLED or when the activity stops.
     */
    private com.google.android.play.core.install.InstallStateUpdatedListener installListener;



    // Booleans
    private boolean backPressedOnce = false;

    /**
     * Holds the drawables for the fallback editor list. setupViews inserts one placeholder at
     * index 0, so after one onCreate the fallback adapter gets a single-item list.
     */
    ArrayList<Integer> placeholderIds = new ArrayList<>();

    /**
     * Snackbar.LENGTH_INDEFINITE keeps the message until the user acts on it or it is
     * dismissed. The Install action calls completeUpdate.
     */
    private void showUpdateReadySnackbar() {
        // The snackbar is anchored to the root of the content view, so it shows over the whole
        // screen no matter which layout is on top.
        View rootView = findViewById(android.R.id.content).getRootView();
        Snackbar snackbar = Snackbar.make(rootView, "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            completeUpdate(view);
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.black));
        snackbar.show();
    }
    /**
     * The null check matters because appUpdateManager is created partway through onCreate's try
     * block. If an earlier step throws, onStop still runs and would otherwise dereference null.
     */
    private void unregisterInstallListener() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this.installListener);
        }
    }

    /**
     * Android 13 (API 33) split storage access into per-media permissions and added runtime
     * notification permission, so each branch asks for the set that exists on that level. Both use
     * request code 1.
     */
    private void requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA", "android.permission.POST_NOTIFICATIONS"}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1);
        }
    }
    /**
     * hasData true shuffles the fetched categories and installs a new CategoryAdapter with stable
     * ids. false only makes the recycler visible again and leaves its current adapter and layout
     * manager as they are.
     */
    private void showCategoryList(Boolean hasData) {
        if (hasData) {
            this.backgroundRecycler.setVisibility(View.VISIBLE);
            // The shuffle reorders categoryItems in place. That is the same list the item click
            // handler indexes, so position n opens the nth item of the shuffled order.
            Collections.shuffle(this.categoryItems);
            ActionTypes.categoryRowLayout = 100;
            CategoryAdapter categoryAdapter = new CategoryAdapter(this, this.categoryItems, categoryType);
            categoryAdapter.setHasStableIds(true);
            this.backgroundRecycler.setAdapter(categoryAdapter);
            return;
        }
        // On the failure path the caller follows this with showPhotoEditorList, which replaces the
        // adapter. This line only undoes the GONE set by the task's onStart.
        this.backgroundRecycler.setVisibility(View.VISIBLE);
    }
    /**
     * The flow uses request code 123, which onActivityResult matches to decide whether to check
     * again. If sending the intent fails, the exception is printed and no update UI appears.
     */
    private void startUpdateFlow(AppUpdateInfo updateInfo) {
        try {
            this.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, this, 123);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses a native ad loader from AdController.nativePlatform. "1" calls loadFbNative, "2" and
     * "3" load with the matching ids from AppConfig, and "4" marks a custom native ad as pending
     * and shows it. A null platform returns with nothing loaded. Any exception is logged and
     * dropped.
     */
    public static void loadNativeAd(Activity activity) {
        try {
            // Both retry counters are reset before each load, so every call starts its retry count
            // from zero.
            AdController.admobNativeRetry = 0;
            AdController.admanagerNativeRetry = 0;
            // Only native mode 1 loads anything. Any other mode hides the rlay_native container at
            // the end of the method.
            if (AppConfig.getNativeMode() == 1) {
                Log.e("#5native_platform", AdController.nativePlatform);
                if (AdController.nativePlatform != null) {
                    if (AdController.nativePlatform.equals("1")) {
                        Log.e("#5nativeAdmob_cnt", String.valueOf(AdController.admobNativeRetry));
                        AdController.loadFbNative(activity);
                    } else if (AdController.nativePlatform.equals("2")) {
                        AdController.loadAdmobNative(activity, AppConfig.getAdmobNativeId());
                    } else if (AdController.nativePlatform.equals("3")) {
                        AdController.loadAdmanagerNative(activity, AppConfig.getAdmanagerNativeId());
                    } else if (AdController.nativePlatform.equals("4")) {
                        AdController.customNativePending = true;
                        AdController.showNativeAd(activity);
                    }
                    // This runs for any non-null platform, including values other than "1" to "4".
                    // In that case no loader runs, but the container still gets the configured
                    // background color.
                    activity.findViewById(R.id.rlay_native).setBackgroundColor(Color.parseColor(AppConfig.getNativeBackgroundColor()));
                    return;
                }
                return;
            }
            activity.findViewById(R.id.rlay_native).setVisibility(View.GONE);
            return;
        } catch (Exception e) {
            Log.e("#catch_ad10", e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * The check SDK_INT > 21 means API 22 and above. The dialog is only requested when at least
     * one permission in the level's set is still missing.
     */
    private void requestPermissionsIfNeeded() {
        // Ask for the permissions only when they are not granted yet
        if (Build.VERSION.SDK_INT > 21 && !hasRequiredPermissions()) {
            requestMediaPermissions();
        }
    }

    /**
     * Checks the same permission set that requestMediaPermissions asks for on this API level. If
     * even one is denied, the result is false, so the request is made again on the next launch.
     */
    private boolean hasRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            int mediaPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES");
            int cameraPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
            int notificationPermission = ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS");
            // Every listed permission must be granted for this to return true.
            return mediaPermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED && notificationPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            // Below API 33, storage is checked with the read and write external storage
            // permissions instead of the media permissions.
            int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            int cameraPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
            return writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * getAppUpdateInfo returns a task that completes later. Only a success listener is attached,
     * so if the lookup fails, nothing happens. It is called from onCreate at most once a day and
     * from onActivityResult after a failed update flow.
     */
    private void checkForUpdate() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(this::handleUpdateInfo);
    }
    /**
     * This check and onInstallStateChanged both show the install snackbar for DOWNLOADED.
     */
    private void handleUpdateInfo(AppUpdateInfo updateInfo) {
        // An update that is available and allows IMMEDIATE starts the blocking update flow. An
        // update already downloaded, with no newer one pending, gets the install snackbar instead.
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            startUpdateFlow(updateInfo);
        } else if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateReadySnackbar();
        }
    }
    /**
     * DOWNLOADED shows the install snackbar and INSTALLED stops listening. Any other state is
     * shown as a toast with its number.
     */
    private void onInstallStateChanged(InstallState installState) {
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateReadySnackbar();
        } else if (installState.installStatus() == InstallStatus.INSTALLED) {
            unregisterInstallListener();
        } else {
            Toast.makeText(getApplicationContext(), "InstallStateUpdatedListener: state: " + installState.installStatus(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The view argument from the snackbar is not used. The call is skipped if the update manager
     * was never created.
     */
    private void completeUpdate(View view) {
        if (appUpdateManager != null) {
            appUpdateManager.completeUpdate();
            return;
        }
    }
    /**
     * Loads the category list for the recycler. When there is no network, the request is never
     * made and the placeholder editor list is shown at once.
     */
    private void loadCategoryList(String action) {
        if (this.apiClient.isNetworkAvailable()) {
            new CategoryFetchTask(new CategoryLoadListener() {


                @Override
                public void onEnd(String status, String code, String message, ArrayList<CategoryItem> items, ArrayList<CategoryItem> subItems) {
                    // The callback can arrive after the screen is gone. A null application context
                    // ends it before any view is touched.
                    if (LI_EDIT_MainActivity.this.getApplicationContext() == null) {
                        return;
                    }
                    // Status "1" is a server reply. code "-1" inside it is handled as unauthorised
                    // access, which shows a dialog with the server's message and falls back to the
                    // editor list.
                    if (status.equals("1")) {
                        if (!code.equals("-1")) {
                            // Items are appended, not replaced. This relies on onStart having
                            // cleared both lists for this request.
                            LI_EDIT_MainActivity.this.categoryItems.addAll(items);
                            LI_EDIT_MainActivity.this.subCategoryItems.addAll(subItems);
                            LI_EDIT_MainActivity.this.quoteProgress.setVisibility(View.INVISIBLE);
                            LI_EDIT_MainActivity.this.showCategoryList(true);
                        } else {
                            LI_EDIT_MainActivity.this.apiClient.showErrorDialog(LI_EDIT_MainActivity.this.getString(R.string.error_unauth_access), message);
                            LI_EDIT_MainActivity.this.showPhotoEditorList();
                        }
                    } else {
                        // Any status other than "1" counts as a server error. In this case
                        // categoryItems stays empty after onStart's clear, so recycler clicks take
                        // the empty-list branch.
                        LI_EDIT_MainActivity.this.showCategoryList(false);
                        LI_EDIT_MainActivity.this.apiClient.showToast(LI_EDIT_MainActivity.this.getString(R.string.err_server));
                        LI_EDIT_MainActivity.this.showPhotoEditorList();
                    }
                    // Reached on every path after the context check. The progress bar therefore
                    // ends GONE even on the success path, which first set it to INVISIBLE.
                    LI_EDIT_MainActivity.this.quoteProgress.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {
                    // Hides the recycler and clears both lists before fetching. The lists must
                    // already exist, which is why setupViews creates them before calling
                    // loadCategoryList.
                    LI_EDIT_MainActivity.this.backgroundRecycler.setVisibility(View.GONE);
                    LI_EDIT_MainActivity.this.quoteProgress.setVisibility(View.VISIBLE);
                    LI_EDIT_MainActivity.this.categoryItems.clear();
                    LI_EDIT_MainActivity.this.subCategoryItems.clear();

                }
            }, this.apiClient.getApiRequest(action, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute(new String[0]);
            return;
        }
        // Offline case. The recycler gets the placeholder editor list instead of categories.
        showPhotoEditorList();
    }

    /**
     * Fills one of the two preview tiles. With no network, nothing happens: no progress bar
     * appears and the tile keeps its layout defaults with no click listener.
     */
    private void loadSubCategories(String action, final String type) {
        if (apiClient.isNetworkAvailable()) {

            // Only "1" selects the frame tile. Any other type, such as "2" from onCreate, goes to
            // the greeting tile.
            if(type.equals("1")){


                CategoryListTask categoryListTask = new CategoryListTask(
                        new CategoryCallback() {
                            @Override
                            public void onEnd(String status, String code, String message, ArrayList<CategoryItem> items, ArrayList<CategoryItem> subItems) {
                                // The spinner is hidden before the status is checked, so it
                                // disappears on errors too.
                                frameProgress.setVisibility(View.GONE);
                                if (status.equals("1")) {
                                    if (!code.equals("-1")) {
                                        try {
                                            // The image, name and id come from static fields of
                                            // CategoryListTask, not from the callback's item
                                            // lists. They are expected to hold the last loaded
                                            // category when onEnd runs.
                                            RequestBuilder<Drawable> requestBuilder = Glide.with(LI_EDIT_MainActivity.this).load(CategoryListTask.lastCategoryImage).placeholder(R.drawable.li_edit_defloader);
                                            requestBuilder.into(frameImage);
                                            frameLabel.setText(CategoryListTask.lastCategoryName);
                                            frameLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // These static fields are set before the screen
                                                    // opens, so that screen can read the button type
                                                    // without an intent extra.
                                                    LI_EDIT_Online_Category_PhotoEditor.buttonType = "PhotoFrame";
                                                    ActionTypes.lastType = "PhotoFrame";
                                                    Intent intent = new Intent(getApplicationContext(), LI_EDIT_Online_Images_PhotoEditor.class);
                                                    intent.putExtra("cat", "startclick");
                                                    intent.putExtra("catName", CategoryListTask.lastCategoryName);
                                                    intent.putExtra("catid", CategoryListTask.lastCategoryId);
                                                    intent.putExtra("cattype", "start");
                                                    startActivity(intent);
                                                }
                                            });
                                        } catch (Exception error) {
                                            error.printStackTrace();
                                        }
                                    } else {
                                        apiClient.showErrorDialog(getString(R.string.error_unauth_access), message);
                                    }
                                } else {
                                    apiClient.showToast(getString(R.string.err_server));
                                }
                            }

                            @Override
                            public void onStart() {
                                frameProgress.setVisibility(View.VISIBLE);

                            }
                        }, this.apiClient.getApiRequest(action, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
                // The frame tile's task is started here. Its onStart and onEnd then drive
                // frameProgress, frameImage, frameLabel and frameLayout, which onCreate binds
                // before calling this method.
                categoryListTask.execute(new String[0]);
            }
            else {
                // Greeting branch. It has the same shape as the frame branch, but fills the
                // greeting views and opens the greeting image screen with category "Daily".
                DailyCategoryTask dailyCategoryTask = new DailyCategoryTask(
                        new CategoryCallback() {
                            @Override
                            public void onEnd(String status, String code, String message, ArrayList<CategoryItem> items, ArrayList<CategoryItem> subItems) {
                                // As in the frame branch, the spinner is hidden before the status
                                // is checked.
                                greetingProgress.setVisibility(View.GONE);
                                if (status.equals("1")) {
                                    if (!code.equals("-1")) {
                                        try {
                                            // As with the frame tile, the values come from static
                                            // fields of DailyCategoryTask and are read at click
                                            // time.
                                            RequestBuilder<Drawable> requestBuilder = Glide.with(LI_EDIT_MainActivity.this).load(DailyCategoryTask.lastCategoryImage).placeholder(R.drawable.li_edit_defloader);
                                            requestBuilder.into(greetingImage);
                                            greetingLabel.setText(DailyCategoryTask.lastCategoryName);
                                            greetingLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(getApplicationContext(), LI_EDIT_Online_Images_Greeting.class);
                                                    intent.putExtra("cat", "Daily");
                                                    intent.putExtra("catName", DailyCategoryTask.lastCategoryName);
                                                    intent.putExtra("catid", DailyCategoryTask.lastCategoryId);
                                                    intent.putExtra("cattype", "start");
                                                    startActivity(intent);
                                                }
                                            });
                                        } catch (Exception error) {
                                            error.printStackTrace();
                                        }
                                    } else {
                                        apiClient.showErrorDialog(getString(R.string.error_unauth_access), message);
                                    }
                                } else {
                                    apiClient.showToast(getString(R.string.err_server));
                                }
                            }

                            @Override
                            public void onStart() {
                                greetingProgress.setVisibility(View.VISIBLE);

                            }
                        }, this.apiClient.getApiRequest(action, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
                dailyCategoryTask.execute(new String[0]);
            }}
    }
    /**
     * This is the fallback when categories can't be shown. A new layout manager and adapter
     * replace the current ones, so a later showCategoryList(true) keeps this horizontal linear
     * layout rather than the staggered grid.
     */
    public void showPhotoEditorList() {
        this.backgroundRecycler.setVisibility(View.VISIBLE);

        // Replaces the staggered grid from setupViews with a horizontal LinearLayoutManager.
        this.backgroundRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The adapter is built with the "PhotoEditor" type and the placeholder drawables from
        // placeholderIds.
        final EditorTypeAdapter editorTypeAdapter = new EditorTypeAdapter(this, "PhotoEditor", this.placeholderIds);

        this.backgroundRecycler.setAdapter(editorTypeAdapter);
    }
    /**
     * Binds the recycler-related views, creates the three item lists and configures the recycler,
     * then starts the category load. The lists must exist before loadCategoryList, because its
     * onStart clears them.
     */
    void setupViews() {
        // Binding views using findViewById
        photoFrameButton = findViewById(R.id.photo_frame_btn);
        backgroundRecycler = findViewById(R.id.recycler_bg);
        quoteProgress =  findViewById(R.id.pb_quote_by_cat);

        homeButton = findViewById(R.id.home_btn);
        // Setting up ArrayLists for backgroundRecycler view items
        categoryItems = new ArrayList<>();
        subCategoryItems = new ArrayList<>();
        pendingItems = new ArrayList<>();
        // A staggered grid with one span in horizontal orientation lays items out in a single
        // scrolling row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        backgroundRecycler.setLayoutManager(staggeredGridLayoutManager);
        backgroundRecycler.setItemAnimator(new DefaultItemAnimator());
        backgroundRecycler.setHasFixedSize(true);
        // Inserting at index 0 puts the placeholder first. Calling setupViews again on the same
        // instance would add a second copy.
        placeholderIds.add(0, R.drawable.li_edit_placeholder);


        // apiClient must already be set here, which is why onCreate creates it before calling
        // setupViews.
        loadCategoryList("get_cat_list3");
    }
    /**
     * Handles two request codes. 122 with RESULT_OK passes RESULT_OK back to this screen's caller
     * and closes it. 123 comes from the immediate update flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 122 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // For code 123, a cancel or OK result is ignored. Any other code, such as a failure,
        // triggers a new update check, which can start the flow again.
        if (requestCode == 123 && resultCode != RESULT_CANCELED && resultCode != RESULT_OK) {
            checkForUpdate();
        }
    }



    /**
     * A second back press within two seconds of the first calls finishAffinity, which closes this
     * activity and the ones below it in its task. A single press only shows the hint.
     */
    @Override
    public void onBackPressed() {
        if (this.backPressedOnce) {
            finishAffinity();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The flag is reset on the main looper after 2000 ms. So the sequence press, wait 2.5 s,
        // press shows the hint twice instead of exiting.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000L);
    }

    /**
     * The order of steps matters. Ads, permissions and the update check come first. Then apiClient
     * and the tile views are set up before the loads that use them, and the button listeners are
     * attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.li_edit_activity_main);
        FirebaseAnalytics.getInstance(this);
// The whole setup is inside one try block. If any step throws, every later step is skipped,
// including the loads and the button listeners, and the exception is only printed.
try{
        {
            // Ad views are set up only when all three conditions hold: AdHelper's check passes,
            // ads are enabled ("1") and native ads are enabled ("1").
            if (AdHelper.isQurekaEnabled(this)) {
                if (AppConfig.getAdsEnabled() != null && AppConfig.getAdsEnabled().equals("1")) {
                    if (AppConfig.getNativeStatus() != null && AppConfig.getNativeStatus().equals("1")) {
                        ImageView imageView = findViewById(R.id.iv_qureka);
                        // Image ad mode 1 shows a clickable image ad in place of the native ad.
                        // Any other mode hides the image, refreshes the platform settings and
                        // loads a native ad.
                        if (AppConfig.getImageAdMode() == 1) {
                            imageView.setVisibility(View.VISIBLE);
                            AdHelper.loadQurekaImage(this, imageView);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AdHelper.openQureka(LI_EDIT_MainActivity.this);
                                }
                            });
                        } else {
                            imageView.setVisibility(View.GONE);
                            AdController.refreshPlatforms(this);
                            loadNativeAd(this);
                        }
                    }
                    LinearLayout linearLayout = findViewById(R.id.lay_game);
                    ImageView imageView1 = findViewById(R.id.pl1);
                    ImageView imageView2 = findViewById(R.id.pl2);
                    // The game layout is visible only when gameMode is 1.
                    if (AppConfig.getGameMode() == 1) {
                        linearLayout.setVisibility(View.VISIBLE);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                    // Both images get click listeners whatever the game mode is. They only receive
                    // taps while lay_game is visible.
                    imageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdHelper.openQureka(LI_EDIT_MainActivity.this);
                        }
                    });
                    imageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdHelper.openQureka(LI_EDIT_MainActivity.this);
                        }
                    });
                }
            }
            // This runs before the update check. The permission dialog and any update flow can
            // therefore be requested during the same onCreate.
            requestPermissionsIfNeeded();

            // The application context is used so the manager is not tied to this activity. The
            // listener below forwards every install state to onInstallStateChanged.
            this.appUpdateManager =  AppUpdateManagerFactory.create(getApplicationContext());
            installListener = state -> {
                onInstallStateChanged(state);
            };
            // Listening starts before any update check, so download progress from an earlier flow
            // is also reported.
            this.appUpdateManager.registerListener(this.installListener);


            // The date is formatted as a two-digit day, a short month name and a four-digit year.
            // This limits the update check to at most once per calendar day.
            Calendar calendar = Calendar.getInstance();
            String formatted_date = new SimpleDateFormat("dd-MMM-yyyy").format(calendar.getTime());

            SharedPreferences prefs = getSharedPreferences("Update", MODE_PRIVATE);


            // On a first launch no date is stored yet, so the default string is returned. It never
            // equals a formatted date, so the check runs.
            String restoredText = prefs.getString("date", "No name defined");

            Log.println(Log.ASSERT, restoredText, formatted_date);
            // The same day skips the check. A different stored day, or none, runs it.
            if (restoredText.equals(formatted_date)) {

                Log.println(Log.ASSERT, "update1", "update1");
            } else {
                Log.println(Log.ASSERT, "update88", "update88");

                // The date is saved right after the asynchronous check is started, not after it
                // succeeds. A failed lookup is therefore not retried until the next day.
                checkForUpdate();

                SharedPreferences.Editor editor = this.getSharedPreferences("Update", MODE_PRIVATE).edit();

                editor.putString("date", formatted_date);

                editor.apply();


            }

// Set up the ApiClient
            apiClient = new ApiClient(this);
            // These views are bound before loadSubCategories, because that method's callbacks
            // write to them.
            frameLabel = findViewById(R.id.tx_framerel);
            greetingLabel = findViewById(R.id.tx_gretrel);
            frameImage = findViewById(R.id.im_framerel);
            greetingImage = findViewById(R.id.im_gretrel);
            frameProgress = findViewById(R.id.pb_framerel);
            greetingProgress = findViewById(R.id.pb_gretrel);
            greetingLayout = findViewById(R.id.im_gretrel_rel);
            frameLayout = findViewById(R.id.im_framerel_rel);

            greetingButton = findViewById(R.id.all_greeting);
            frameButton = findViewById(R.id.frame_btn);
            photoEditorButton = findViewById(R.id.photo_editor_btn);
            backgroundRecycler = findViewById(R.id.recycler_bg);
            creationButton = findViewById(R.id.creation_btn);
            settingsButton  = findViewById(R.id.settimng_icon);

            // The two calls fill the frame tile ("1") and the greeting tile ("2").
            loadSubCategories("get_subcat_list__2","1");
            loadSubCategories("get_subcat_list__8","2");
            // setupViews binds backgroundRecycler again. It is the same view bound just above, so
            // nothing changes.
            setupViews();

            // Settings, creations, greeting and frame all start their screen inside the onFinished
            // callback of AdController.showInterstitial.
            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdController.showInterstitial(LI_EDIT_MainActivity.this, new AdController.AdCallback() {
                        @Override
                        public void onFinished() {
                            Intent intent = new Intent(LI_EDIT_MainActivity.this, LI_EDIT_Setting_activity.class);
                            startActivity(intent);
                        }
                    });
                }
            });

            creationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdController.showInterstitial(LI_EDIT_MainActivity.this, new AdController.AdCallback() {
                        @Override
                        public void onFinished() {
                            Intent intent = new Intent(LI_EDIT_MainActivity.this, LI_EDIT_MyImageCreationActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            });
            greetingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionTypes.shapeType = "Square";
                    AdController.showInterstitial(LI_EDIT_MainActivity.this, new AdController.AdCallback() {
                        @Override
                        public void onFinished() {
                            Intent intent = new Intent(LI_EDIT_MainActivity.this, LI_EDIT_Greeting_Activity.class);
                            startActivity(intent);
                        }
                    });
                }
            });
            // Along with the shape type set before the interstitial, the frame screen gets the
            // extra "typeframe" = "Frames".
            frameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionTypes.shapeType = "Square";
                    AdController.showInterstitial(LI_EDIT_MainActivity.this, new AdController.AdCallback() {
                        @Override
                        public void onFinished() {
                            Intent intent = new Intent(LI_EDIT_MainActivity.this, LI_EDIT_AllFrame_Activity.class);
                            intent.putExtra("typeframe", "Frames");

                            startActivity(intent);
                        }
                    });
                }
            });
            // Opens the image screen directly, with no interstitial and a fixed category name and
            // id instead of values from the server.
            photoFrameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LI_EDIT_Online_Category_PhotoEditor.buttonType = "PhotoFrame";
                    Intent intent = new Intent(LI_EDIT_MainActivity.this, LI_EDIT_Online_Images_PhotoEditor.class);
                    intent.putExtra("cat", "startclick");
                    intent.putExtra("catName","lion");
                    intent.putExtra("catid","65");
                    intent.putExtra("cattype", "start");
                    startActivity(intent);
                }
            });
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // pendingAction 103 and "portrait" are set before the interstitial. After it this activity
            // finishes, which none of the other buttons do.
            photoEditorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionTypes.shapeType = "portrait";
                    ActionTypes.pendingAction = 103;
                    AdController.showInterstitial(LI_EDIT_MainActivity.this, new AdController.AdCallback() {
                        @Override
                        public void onFinished() {
                            Intent intent = new Intent(LI_EDIT_MainActivity.this, LI_EDIT_Online_Category_PhotoEditor.class);
                            intent.putExtra("viewtype", "startclick");
                            intent.putExtra("buttontype", "PhotoEditor");
                            startActivity(intent);
                            finish();
                        }
                    });

                }
            });

            // Taps on recycler items open the online image screen. Before that, pendingAction is
            // set to 103 and the button type to "PhotoEditor".
            backgroundRecycler.addOnItemTouchListener(new LI_EDIT_Online_Images_PhotoEditor.RecyclerItemClickListener(LI_EDIT_MainActivity.this, backgroundRecycler, new LI_EDIT_Online_Images_PhotoEditor.RecyclerItemClickListener.ItemClickCallback()
            {
                @Override
                public void onItemClick(View view, int position) {
                    ActionTypes.pendingAction = 103;
                    LI_EDIT_Online_Category_PhotoEditor.buttonType = "PhotoEditor";
                    Intent intent;
                    try {
                        // An empty categoryItems means the recycler is showing the fallback list.
                        // The screen then opens with no category name or id.
                        if (LI_EDIT_MainActivity.this.categoryItems.size() == 0) {
                            intent = new Intent(LI_EDIT_MainActivity.this.getApplicationContext(), LI_EDIT_Online_Images_PhotoEditor.class);
                            intent.putExtra("cat", "startclick");
                            intent.putExtra("cattype", "start");
                            LI_EDIT_MainActivity.this.startActivity(intent);
                            return;
                        }
                        // For example, a tap at position 2 sends the name and id of
                        // categoryItems.get(2), taken in the order left by the shuffle.
                        intent = new Intent(LI_EDIT_MainActivity.this.getApplicationContext(), LI_EDIT_Online_Images_PhotoEditor.class);
                        intent.putExtra("cat", "startclick");
                        intent.putExtra("catName", LI_EDIT_MainActivity.this.categoryItems.get(position).getName());
                        intent.putExtra("catid", LI_EDIT_MainActivity.this.categoryItems.get(position).getId());
                        intent.putExtra("cattype", "start");
                        LI_EDIT_MainActivity.this.startActivity(intent);
                        return;
                    } catch (Exception exception) {
                        // If building or starting the intent throws, the exception is printed and
                        // the tap is dropped.
                        exception.printStackTrace();
                        return;
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));



        }}catch (Exception ex){ex.printStackTrace();}


    }

    /**
     * Destroys the ad objects kept in AdController's static fields before the activity is torn
     * down.
     */
    @Override
    public void onDestroy() {
        // Destroy the banner ads managed by AdController
        BaseAdView bannerView;

        // Both banner kinds are checked separately, because either static field may be null.
        bannerView = AdController.admobBannerView;
        if (bannerView != null) {
            bannerView.destroy();
        }

        bannerView = AdController.admanagerBannerView;
        if (bannerView != null) {
            bannerView.destroy();
        }

        // Destroy the native ad
        com.google.android.gms.ads.nativead.NativeAd nativeAd = AdController.admobNativeAd;
        // The native ad is destroyed only if one was loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        // Always call super to ensure other cleanup is handled
        super.onDestroy();
    }

    // App onStop method
    @Override
    protected void onStop() {
        super.onStop();
        // The install listener is removed each time the activity stops, so state changes that
        // occur after this point no longer reach onInstallStateChanged.
        unregisterInstallListener();
    }
}
