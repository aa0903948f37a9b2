/*
 * Starts the app's process-wide setup and keeps the ad configuration that the rest of the app
 * reads from AppConfig. At process start onCreate initializes the ad SDKs, registers the activity
 * and process lifecycle callbacks, and, when a network is connected, sends a version check to a
 * server whose base URL comes from the native library. If the server's "checkupdate" value differs
 * from the stored one, the full remote config is fetched and written into AppConfig; otherwise the
 * stored app-open id is reused. Both paths end in startAdsFlow, and a failed request shows a
 * dialog whose OK button retries the config fetch. All of these steps share static state, above
 * all currentActivity, which every activity callback updates, and appOpenAdManager, whose
 * null-ness tells the process-level onStart whether to show an ad or run the check again.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.ActivityResultHelper;
import app.ads.AdController;
import app.ads.AdHelper;
import ads.ApiService;
import app.ads.AppConfig;
import ads.CustomAppItem;
import ads.RetrofitClient;

import okhttp3.ResponseBody;

/**
 * Serves as both the per-activity lifecycle callback (registered in onCreate) and the process
 * lifecycle observer (added in onCreate), so the same static state is touched from both kinds of
 * event.
 */
public class MyAppControl extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    /**
     * Assigned at the start of onCreate. Every static helper below dereferences it for context,
     * preferences or toasts, so none of them may run before onCreate.
     */
    public static MyAppControl instance;
    /**
     * Null until a config answer or a matching version check builds one. onStart reads this
     * null-ness to choose between showing an app-open ad and restarting the version check.
     */
    public static AppOpenAdManager appOpenAdManager;
    /**
     * The last activity passed to any lifecycle callback, including stopped and destroyed ones.
     * Dialogs, ad loads and image preloads all use it, and it is null until the first activity
     * starts.
     */
    private static Activity currentActivity;
    /**
     * Counts release-branch failures while reading the config answer in loadAppConfig. It goes
     * back to 0 when it reaches 2.
     */
    private static int retryCount = 0;

    /**
     * Implemented in the native library loaded by the static block below. Its result is stored in
     * baseUrl before each default Retrofit client is built.
     */
    public static native String stringFromJNI();

    public static String baseUrl;

    static {
        // Runs when the class loads, before onCreate, so stringFromJNI is usable by the time
        // initOnNetwork calls it. If the library can't be loaded, the class itself fails to load.
        System.loadLibrary("LionPhotoEditor");
    }

    /**
     * Built from the default client and rebuilt before each retry. It carries both the version
     * check and the config request.
     */
    public static ApiService apiService;
    /**
     * Built only when IsCustomAdShow is 1, from AppConfig's custom base URL, just before
     * fetchCustomApps uses it.
     */
    public static ApiService customApiService;

    /**
     * Counts OK taps on the load-fail dialog. At 2 it resets to 0 and no further retry is started.
     */
    private static int failCount = 0;
    private static boolean skipDelay = false;
    /**
     * Set by startAdsFlow and by both give-up branches (the second failed config read and the
     * second dialog tap). It is package-visible, so other classes in the package can read it.
     */
    static boolean loadingDone = false;
    /**
     * True from a version check's request until its answer, so onStart starts no second one.
     */
    private static boolean versionCheckRunning = false;

    public static MyAppControl getInstance() {
        return instance;
    }

    /**
     * Walks every network the ConnectivityManager reports and returns true at the first one in the
     * CONNECTED state. It returns false when the manager or its array is null, or when the array
     * is empty. It needs instance, so it is only valid after onCreate has begun.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Appends one CustomAppItem per entry of "CustomApps". This method never clears
     * AdHelper.customAds, so each call adds more entries. Missing fields become "" through
     * optString. A parse or read error shows the load-fail dialog.
     */
    private static void fetchCustomApps() {
        // This try covers only building and enqueuing the call. The callbacks run later, so errors
        // there are handled inside them.
        try {
            Call<ResponseBody> call;
            // Sends AppConfig's base URL and the fixed value "Custom_List" through ApiService. The
            // shape of the request is defined by that interface.
            call = customApiService.getCustomApps(AppConfig.getBaseUrl(), "Custom_List");
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // An HTTP error status comes with no body: shown as a failed request.
                    if (response.body() == null) {
                        showLoadFailDialog();
                        return;
                    }
                    try {
                        // string() consumes the body, so it can be read only once. An IOException
                        // while reading is caught below and shows the dialog.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // A missing "CustomApps" key throws JSONException and shows the dialog. If
                        // a later entry fails, the items added before it stay in the list.
                        JSONArray jsonArray = jsonObject.getJSONArray("CustomApps");
                        Log.e("#cuss", jsonArray.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);

                            String logourl = item.optString("logoUrl");
                            String name = item.optString("name");
                            String link = item.optString("link");
                            String title = item.optString("title");
                            String description = item.optString("description");
                            String bannerurl = item.optString("bannerUrl");
                            // One item is appended per array entry. For example, an answer with 3
                            // entries adds 3 items, and a second successful call adds 3 more, for
                            // 6 in total.
                            AdHelper.customAds.add(new CustomAppItem(logourl, name, link, title, description, bannerurl));
                            Log.println(Log.VERBOSE, "#logourl  " + i, logourl);
                            Log.println(Log.VERBOSE, "#name  " + i, name);
                            Log.println(Log.VERBOSE, "#link  " + i, link);
                            Log.println(Log.VERBOSE, "#title  " + i, title);
                            Log.println(Log.VERBOSE, "#description  " + i, description);
                            Log.println(Log.VERBOSE, "#bannerUrl  " + i, bannerurl);
                        }
                        // Image preloading starts only after the whole list is filled, and it runs
                        // against whichever activity is current at that moment.
                        AdController.preloadInterstitialImages(currentActivity);
                        AdController.preloadBigNativeImages(currentActivity);
                        AdController.preloadBannerImages(currentActivity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.println(Log.ERROR, "#catch_execption", "" + e);
                        showLoadFailDialog();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.println(Log.ERROR, "catchexecption1", "" + e);
                        showLoadFailDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure shows the same dialog as a bad answer. Its OK button calls
                    // retryConfig, which runs the config request again, not this custom-list
                    // request.
                    showLoadFailDialog();
                }
            });
        } catch (Exception exce) {
            exce.printStackTrace();
        }
    }

    /**
     * Does nothing when offline. onStart repeats the same setup later while appOpenAdManager is
     * still null and no check is waiting for its answer.
     */
    public static void initOnNetwork() {

        // Offline, nothing is read or built, and appOpenAdManager stays null.
        if (isNetworkConnected()) {
            //for network available ..!
            baseUrl = stringFromJNI();
            Log.e("#BASE_URL", stringFromJNI());
            // baseUrl is assigned before the default client is built. onStart and the dialog's OK
            // handler keep the same order.
            apiService = RetrofitClient.getDefault().create(ApiService.class);
            // Leads either to loadAppConfig, when the update marker changed, or straight to
            // startAdsFlow.
            checkVersionAndLoad();
        }
    }

    private static void loadAppConfig() {
        try {
            Call<ResponseBody> responseBodyCall;
            // Posts a form with a fixed value to the PHP endpoint. The useful part of the answer
            // is its "res_li" object.
            responseBodyCall = apiService.postForm("com_Lorrabex_Photo_Editor_LionPhotoEditor.php",
                    "lion_prland");

            responseBodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                @SuppressLint("WrongConstant")
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                    // If parsing fails and the toast shows, jsonObject stays null and the steps
                    // below still run. In the debuggable branch the first optString call throws
                    // and the outer catch shows the load-fail dialog instead of startAdsFlow. In
                    // the release branch each group throws inside its own try, and startAdsFlow is
                    // still reached.
                    JSONObject jsonObject = null;


                    try {
                        // For an HTTP error status body() is null, so the resulting exception
                        // lands in the catch below, just like malformed JSON.
                        JSONObject jsonObject1 = new JSONObject(response.body().string());
                        jsonObject = jsonObject1.getJSONObject("res_li");
                        Log.e("#apicall", String.valueOf(jsonObject));

                    } catch (Exception ex) {

                        try {

                            // Only shows a toast and then falls through to the steps below. The
                            // method returns early only if the toast itself throws.
                            Toast.makeText(instance, "No Response..", Toast.LENGTH_LONG).show();

                        } catch (Exception e) {

                            e.printStackTrace();
                            return;
                        }
                    }


                    try {
                        // The FLAG_DEBUGGABLE bit is set on debuggable builds. In that case fixed
                        // ad unit ids are written and the server's values are ignored, except for
                        // the app-open id.
                        boolean isDebuggable = (0 != (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
                        if (isDebuggable) {
                            Log.e("#DEBUG", String.valueOf(jsonObject));

                            AppConfig.putString("Native_sequence", "2,3,4");
                            AppConfig.putString("Banner_sequence", "2,3,4");
                            AppConfig.putString("Interstitial_sequence", "2,3,4");
                            AppConfig.putString("Rewarded_sequence", "2,3,4");
                            AppConfig.putInt("IsUnityShow", 1);
                            AppConfig.putString("AdmobInterstitial", "ca-app-pub-3940256099942544/1033173712");
                            AppConfig.putString("AdmobInterstitial2", "ca-app-pub-3940256099942544/1033173712");
                            AppConfig.putString("AdmobNative", "ca-app-pub-3940256099942544/2247696110");
                            AppConfig.putString("AdmobNative2", "ca-app-pub-3940256099942544/2247696110");
                            AppConfig.putString("AdmobBanner", "ca-app-pub-3940256099942544/6300978111");
                            AppConfig.putString("AdmobBanner2", "ca-app-pub-3940256099942544/6300978111");
                            AppConfig.putString("AdmobRewardedVideo", "ca-app-pub-3940256099942544/5224354917");
                            AppConfig.putString("AdmobRewardedVideo2", "ca-app-pub-3940256099942544/5224354917");

                            SharedPreferences pref2 =
                                    instance.getSharedPreferences("IDDetails", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref2.edit();
                            // Even in the debuggable branch the app-open id comes from the server.
                            // It is saved under "appopenid" in the "IDDetails" preferences, so
                            // later launches that take the matching-version path reuse it.
                            editor.putString("appopenid", jsonObject.optString("AdmobAppOpen"));
                            editor.apply();

                            // Constructing the manager starts loading an ad at once. Once
                            // appOpenAdManager is non-null, the next process onStart shows the ad
                            // instead of repeating the version check.
                            appOpenAdManager = new AppOpenAdManager(instance, jsonObject.optString("AdmobAppOpen"));
                            AppConfig.putString("AdmanagerInterstitial", "ca-app-pub-3940256099942544/1033173712");
                            AppConfig.putString("AdmanagerInterstitial2", "ca-app-pub-3940256099942544/1033173712");
                            AppConfig.putString("AdmanagerNative", "ca-app-pub-3940256099942544/2247696110");
                            AppConfig.putString("AdmanagerNative2", "ca-app-pub-3940256099942544/2247696110");
                            AppConfig.putString("AdmanagerBanner", "ca-app-pub-3940256099942544/6300978111");
                            AppConfig.putString("AdmanagerBanner2", "ca-app-pub-3940256099942544/6300978111");
                            AppConfig.putString("AdmanagerRewardedVideo", "ca-app-pub-3940256099942544/5224354917");
                            AppConfig.putString("AdmanagerRewardedVideo2", "ca-app-pub-3940256099942544/5224354917");
                            AppConfig.putString("fbBanner", "YOUR_PLACEMENT_ID");
                            AppConfig.putString("fbInterstitial", "YOUR_PLACEMENT_ID");
                            AppConfig.putString("fbnative", "YOUR_PLACEMENT_ID");
                            AppConfig.putString("fbreward", "YOUR_PLACEMENT_ID");

                        } else {
                            //Release mode
                            try {
                                // optString returns "" for a missing key, so these writes store ""
                                // rather than throw.
                                AppConfig.putString("Native_sequence", jsonObject.optString("Native_sequence"));
                                AppConfig.putString("Banner_sequence", jsonObject.optString("Banner_sequence"));
                                AppConfig.putString("Interstitial_sequence", jsonObject.optString("Interstitial_sequence"));
                                AppConfig.putString("Rewarded_sequence", jsonObject.optString("Rewarded_sequence"));

                                // The "checkupdate" stored here is what checkVersionAndLoad
                                // compares on the next launch. For example, if "5" is stored and
                                // the check answers "5", the config fetch is skipped; if it
                                // answers "6", the config is fetched again.
                                AppConfig.putString("checkupdate", jsonObject.optString("checkupdate"));
                                AppConfig.putString("AdmobAppOpen", jsonObject.optString("AdmobAppOpen"));
                                // Kept in its own try so a failure while building the manager
                                // doesn't skip the network id groups below.
                                try {

                                    SharedPreferences pref2 =
                                            instance.getSharedPreferences("IDDetails", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref2.edit();
                                    editor.putString("appopenid", jsonObject.optString("AdmobAppOpen"));
                                    editor.apply();

                                    appOpenAdManager = new AppOpenAdManager(instance, jsonObject.optString("AdmobAppOpen"));

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // Each network's ids are written only when its status field reads
                                // exactly "1". A JSON number 1 also matches, because optString
                                // converts it to "1". With any other value, whatever AppConfig
                                // already holds for those keys stays.
                                if (jsonObject.optString("admob_AdStatus").equals("1")) {
                                    AppConfig.putString("AdmobInterstitial", jsonObject.optString("AdmobInterstitial"));
                                    AppConfig.putString("AdmobInterstitial2", jsonObject.optString("AdmobInterstitial2"));
                                    AppConfig.putString("AdmobNative", jsonObject.optString("AdmobNative"));
                                    AppConfig.putString("AdmobNative2", jsonObject.optString("AdmobNative2"));
                                    AppConfig.putString("AdmobBanner", jsonObject.optString("AdmobBanner"));
                                    AppConfig.putString("AdmobBanner2", jsonObject.optString("AdmobBanner2"));
                                    AppConfig.putString("AdmobRewardedVideo", jsonObject.optString("AdmobRewardedVideo"));
                                    AppConfig.putString("AdmobRewardedVideo2", jsonObject.optString("AdmobRewardedVideo2"));

                                }


                                if (jsonObject.optString("admanager_AdStatus").equals("1")) {
                                    AppConfig.putString("AdmanagerInterstitial", jsonObject.optString("AdmanagerInterstitial"));
                                    AppConfig.putString("AdmanagerInterstitial2", jsonObject.optString("AdmanagerInterstitial2"));
                                    AppConfig.putString("AdmanagerNative", jsonObject.optString("AdmanagerNative"));
                                    AppConfig.putString("AdmanagerNative2", jsonObject.optString("AdmanagerNative2"));
                                    AppConfig.putString("AdmanagerBanner", jsonObject.optString("AdmanagerBanner"));
                                    AppConfig.putString("AdmanagerBanner2", jsonObject.optString("AdmanagerBanner2"));
                                    AppConfig.putString("AdmanagerRewardedVideo", jsonObject.optString("AdmanagerRewardedVideo"));
                                    AppConfig.putString("AdmanagerRewardedVideo2", jsonObject.optString("AdmanagerRewardedVideo2"));

                                }


                                if (jsonObject.optString("fb_AdStatus").equals("1")) {
                                    AppConfig.putString("fbBanner", jsonObject.optString("fbBanner"));
                                    AppConfig.putString("fbInterstitial", jsonObject.optString("fbInterstitial"));
                                    AppConfig.putString("fbnative", jsonObject.optString("fbnative"));
                                    AppConfig.putString("fbreward", jsonObject.optString("fbreward"));

                                }
                            } catch (Exception ex) {

                                // A read failure increments retryCount. On the second failure the
                                // counter resets, loadingDone is set, and the custom list is
                                // requested when IsCustomAdShow is 1.
                                try {
                                    retryCount++;
                                    Log.e("#eeee", ex.getMessage());
                                    Toast.makeText(instance, "No Data Found..", Toast.LENGTH_LONG).show();
                                    ex.printStackTrace();
                                    if (retryCount == 2) {
                                        retryCount = 0;
                                        loadingDone = true;
                                        if (Integer.valueOf(jsonObject.optString("IsCustomAdShow")) == 1) {
                                            customApiService = RetrofitClient.forBaseUrl(AppConfig.getCustomBaseUrl()).create(ApiService.class);
                                            retryCustomApps();
                                        }
                                        if (loadingDone) {
                                            if (skipDelay) {
                                                return;
                                            } else {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    }
                                                }, 5000);
                                            }
                                        } else {

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            }, 6000);
                                        }

                                    }
                                } catch (Exception dd1) {
                                    dd1.printStackTrace();
                                    return;
                                }
                            }
                        }


                        try {


                            // Integer.valueOf throws NumberFormatException on "" or on non-digits,
                            // which ends this group at that key. For example, if "AdCount" is
                            // missing, IsAdShow is already stored, but AdCount and the three keys
                            // after it are not.
                            AppConfig.putInt("IsAdShow", Integer.valueOf(jsonObject.optString("IsAdShow")));
                            AppConfig.putInt("AdCount", Integer.valueOf(jsonObject.optString("AdCount")));
                            AppConfig.putInt("IsCustomAdShow", Integer.valueOf(jsonObject.optString("IsCustomAdShow")));
                            AppConfig.putInt("InterstitialLoader", Integer.valueOf(jsonObject.optString("InterstitialLoader")));
                            AppConfig.putInt("InterstitialSecond", Integer.valueOf(jsonObject.optString("InterstitialSecond")));

                        } catch (Exception exceptInt) {
                            Toast.makeText(instance, "No Data Found..", Toast.LENGTH_LONG).show();
                        }

                        try {
                            // OneSignal is set up inside this group, so it gets the id stored two
                            // lines above. If an earlier line in the group throws, OneSignal is
                            // not initialized on this pass.
                            AppConfig.putString("NativeBGColor", jsonObject.optString("NativeBGColor"));
                            AppConfig.putString("NativeButtonColor", jsonObject.optString("NativeButtonColor"));
                            AppConfig.putString("publication", jsonObject.optString("Publication"));
                            //Onesignal Id
                            AppConfig.putString("Onesignal_ID", jsonObject.optString("Onesignal_ID"));
                            // The context is initialized before the app id is set, and the id is
                            // read back from AppConfig rather than taken from the JSON directly.
                            OneSignal.initWithContext(instance);
                            OneSignal.setAppId(AppConfig.getOnesignalId());

                        } catch (Exception ex1) {
                            Toast.makeText(instance, "No Data Found..", Toast.LENGTH_LONG).show();
                        }

                        try {

                            AppConfig.putString("privacy", jsonObject.optString("Privacy"));
                            AppConfig.putString("Customlink", jsonObject.optString("Customlink"));
                            AppConfig.putString("Customphpfile", jsonObject.optString("Customphpfile"));
                            Log.e("#Customlink", jsonObject.optString("AdCount"));

                        } catch (Exception ex1) {
                            Toast.makeText(instance, "No Data Found..", Toast.LENGTH_LONG).show();
                        }

                        try {
                            //Qureka Ads Hide show and changer Id
                            AppConfig.putInt("Qureka_PlayStore", Integer.valueOf(jsonObject.optString("Qureka_PlayStore")));
                            AppConfig.putInt("StartScreen_Qureka_Ad", Integer.valueOf(jsonObject.optString("StartScreen_Qureka_Ad")));
                            AppConfig.putInt("Regular_Qureka_Ad", Integer.valueOf(jsonObject.optString("Regular_Qureka_Ad")));
                            AppConfig.putInt("Header_Qureka_Ad", Integer.valueOf(jsonObject.optString("Header_Qureka_Ad")));
                            AppConfig.putInt("Edit_screen_Qureka_Ad", Integer.valueOf(jsonObject.optString("Edit_screen_Qureka_Ad")));

                            AppConfig.putString("Qurekamgl_1", jsonObject.optString("Qurekamgl_1"));
                            AppConfig.putString("QurekaPredchap_2", jsonObject.optString("QurekaPredchap_2"));
                            AppConfig.putString("QurekaQuiz_3", jsonObject.optString("QurekaQuiz_3"));


                        } catch (Exception ex1) {
                            Toast.makeText(instance, "No Data Found_qureka..", Toast.LENGTH_LONG).show();
                        }

                        try {
                            // Each group of screen keys has its own try, so a failure in one group
                            // doesn't block the groups after it. Only the toast text tells the
                            // groups apart.
                            AppConfig.putString("GreetingCardOPTION", jsonObject.optString("GreetingCardOPTION"));
                            AppConfig.putString("GreetingCategoryDaily", jsonObject.optString("GreetingCategoryDaily"));
                            AppConfig.putString("GreetingCategoryFestival", jsonObject.optString("GreetingCategoryFestival"));
                            AppConfig.putString("GreetingImagesActivity", jsonObject.optString("GreetingImagesActivity"));
                            AppConfig.putString("GreetingViewpagerSwipe", jsonObject.optString("GreetingViewpagerSwipe"));
                            AppConfig.putString("GreetingView_Activity", jsonObject.optString("GreetingView_Activity"));


                        } catch (Exception ex1) {
                            Toast.makeText(instance, "No Data Found13..", Toast.LENGTH_LONG).show();
                        }


                        try {
                            AppConfig.putString("PhotoFrameOPTION", jsonObject.optString("PhotoFrameOPTION"));
                            AppConfig.putString("PhotoFrame_Frame", jsonObject.optString("PhotoFrame_Frame"));
                            AppConfig.putString("PhotoFrame_Festival", jsonObject.optString("PhotoFrame_Festival"));
                            AppConfig.putString("PhotoFrameImage_Activity", jsonObject.optString("PhotoFrameImage_Activity"));
                            AppConfig.putString("PhotoFrameEdit_Activity", jsonObject.optString("PhotoFrameEdit_Activity"));
                            AppConfig.putString("PhotoframRotate_actiivty", jsonObject.optString("PhotoframRotate_actiivty"));

                        } catch (Exception ex1) {
                            Toast.makeText(instance, "No Data Found13..", Toast.LENGTH_LONG).show();
                        }


                        try {
                            AppConfig.putString("PhotoEditorOPTION", jsonObject.optString("PhotoEditorOPTION"));
                            AppConfig.putString("PhotoEditorCategory_Activity", jsonObject.optString("PhotoEditorCategory_Activity"));
                            AppConfig.putString("PhotoEditorImage_Activity", jsonObject.optString("PhotoEditorImage_Activity"));
                            AppConfig.putString("PhotoEditorFreeCrop_Activity", jsonObject.optString("PhotoEditorFreeCrop_Activity"));
                            AppConfig.putString("PhotoEditorErase_Activity", jsonObject.optString("PhotoEditorErase_Activity"));
                            AppConfig.putString("Photosmoothactivity", jsonObject.optString("Photosmoothactivity"));

                        } catch (Exception ex1) {
                            Toast.makeText(instance, "No Data Found13..", Toast.LENGTH_LONG).show();
                        }

                        try {
                            // A failure in this group is swallowed without a toast.
                            AppConfig.putString("StickerCategory_Activity", jsonObject.optString("StickerCategory_Activity"));
                            AppConfig.putString("StickerImage_Activity", jsonObject.optString("StickerImage_Activity"));

                        } catch (Exception ex1) {
                        }

                        try {
                            AppConfig.putString("CommonOPTION", jsonObject.optString("CommonOPTION"));
                            AppConfig.putString("Home_Activity", jsonObject.optString("Home_Activity"));
                            AppConfig.putString("PhotoEdit_Activity", jsonObject.optString("PhotoEdit_Activity"));
                            AppConfig.putString("Filter_activity", jsonObject.optString("Filter_activity"));
                            AppConfig.putString("SaveImage_Activity", jsonObject.optString("SaveImage_Activity"));
                            AppConfig.putString("Creation_Activity", jsonObject.optString("Creation_Activity"));
                            AppConfig.putString("Setting_activity", jsonObject.optString("Setting_activity"));

                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }


                        try {
                            // The custom list is fetched only when IsCustomAdShow parses to 1.
                            // customApiService is built first because fetchCustomApps uses it. A
                            // value of "0" skips the fetch silently; "" throws and shows the
                            // toast.
                            if (Integer.valueOf(jsonObject.optString("IsCustomAdShow")) == 1) {
                                customApiService = RetrofitClient.forBaseUrl(AppConfig.getCustomBaseUrl()).create(ApiService.class);
                                retryCustomApps();
                            }

                        } catch (Exception ex1) {
                            Toast.makeText(instance, "No Data Found..", Toast.LENGTH_LONG).show();
                        }

                        // Reached even when some groups above failed, because each group catches
                        // its own exceptions.
                        startAdsFlow(instance);

                    } catch (Exception ex) {
                        // Catches what the inner tries don't cover: the debuggable branch as a
                        // whole and the flag check. It shows the load-fail dialog in place of
                        // starting the ads flow.
                        ex.printStackTrace();
                        showLoadFailDialog();
                    }
                }


                // A transport failure shows the load-fail dialog. Tapping OK then rebuilds the
                // client and calls this method again.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Handle errors

                    showLoadFailDialog();
                    Log.e("#catch_onFailure11", call.toString());

                }
            });

        } catch (Exception exce) {

            exce.printStackTrace();
        }
    }

    /**
     * Posts the version check. The "checkupdate" field of the answer's "GetResponse1" object is
     * compared with the stored value: on a mismatch the full config is fetched, and on a match the
     * stored app-open id is reused, the custom link keys are refreshed, and the ads flow starts.
     */
    public static void checkVersionAndLoad() {

        Call<ResponseBody> responseBodyCall;

        try {

            responseBodyCall = apiService.postForm("com_Lorrabex_Photo_Editor_LionPhotoEditor.php", "LionPhotoEditor_port_check");


            responseBodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                @SuppressLint("WrongConstant")
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Cleared before parsing, so a later process onStart can start a new check
                    // even if this answer turns out to be unusable.
                    versionCheckRunning = false;
                    // Handle the response
                    try {
                        JSONObject jsonObject1 = new JSONObject(response.body().string());
                        JSONObject jsonObject = jsonObject1.getJSONObject("GetResponse1");
                        Log.e("#apicall_chrkk", String.valueOf(jsonObject));
                        Log.e("#apicall_chuuuu", String.valueOf(AppConfig.getCheckUpdate()));
                        // Any difference counts as a change, including "" from a missing key
                        // against a stored value. On a first run, the stored value is whatever
                        // AppConfig returns before any config has been saved.
                        if (!jsonObject.optString("checkupdate").equals(AppConfig.getCheckUpdate())) {

                            Log.e("#apicall_chuu111", String.valueOf(AppConfig.getCheckUpdate()));
                            // The client is rebuilt with a fresh baseUrl before the config request
                            // goes out.
                            baseUrl = stringFromJNI();
                            apiService = RetrofitClient.getDefault().create(ApiService.class);
                            retryConfig();

                        } else {
                            try {
                                SharedPreferences prefs = instance.getSharedPreferences("IDDetails", Context.MODE_PRIVATE);
                                // When no id has been saved yet, AppConfig's default app-open id
                                // is used.
                                String appOpenId = prefs.getString("appopenid", AppConfig.getDefaultAppOpenId());
                                appOpenAdManager = new AppOpenAdManager(instance, appOpenId);
                                // Only the two custom-link keys are refreshed on this path. Every
                                // other key keeps the value from the last full config load.
                                AppConfig.putString("Customlink", jsonObject.optString("Customlink"));
                                AppConfig.putString("Customphpfile", jsonObject.optString("Customphpfile"));

                                if (Integer.valueOf(jsonObject.optString("IsCustomAdShow")) == 1) {
                                    customApiService = RetrofitClient.forBaseUrl(AppConfig.getCustomBaseUrl()).create(ApiService.class);
                                    retryCustomApps();
                                }
                            } catch (Exception exce) {
                                exce.printStackTrace();
                            }

                            // This call sits outside the inner try, so the ads flow starts even if
                            // building the manager or requesting the custom list threw.
                            startAdsFlow(instance);

                        }
                    } catch (Exception dd1) {
                        // An answer that is not the expected JSON offers the same retry as no answer.
                        showLoadFailDialog();
                        try {
                            Log.e("#e1sd", dd1.getMessage());
                            Toast.makeText(instance, "No Response..", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    versionCheckRunning = false;
                    // Handle errors
                    showLoadFailDialog();
                    Log.e("#catch_onFailure", call.toString());
                    // Besides the dialog, a failed check also asks AdHelper for its fallback ads.
                    AdHelper.showFallbackAds();

                }
            });
            // Set only after enqueue returns. If building or enqueuing the call throws, the flag
            // stays false, so onStart may try again.
            versionCheckRunning = true;

        } catch (Exception exce) {

            exce.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned before anything else, because isNetworkConnected, the toasts and
        // the preference reads all go through it.
        try {
            Log.e("#00creeee", "muappp");
            instance = this;
            AppConfig.init();

            // A builder with nothing enabled produces a VM policy that detects nothing, and it
            // replaces whatever VM policy was in place.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            registerActivityLifecycleCallbacks(this);
            try {
                // The ad SDKs are initialized in their own try, so a failure there still lets the
                // observer registration and the network setup run.
                AudienceNetworkAds.initialize(this);

                MobileAds.initialize(instance, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Registered before initOnNetwork runs. If that first attempt was offline, the process
            // onStart that follows can retry it.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            initOnNetwork();
        } catch (Exception ex) {
            Log.e("#0expp", ex.getMessage());
            ex.printStackTrace();
        }


    }

    /*
     * Show the app open ad to the user.
     */
    public void showAppOpenAd(Activity activity, AdCloseCallback adCloseCallback) {
        // When no manager exists yet, nothing is shown and the callback is not invoked.
        Log.e("#00shppppp", "ashowww");
        if (appOpenAdManager != null) {
            currentActivity = activity;
            appOpenAdManager.showAd(activity, adCloseCallback);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.e("#00creeee1111", "1111");

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

        try {
            Log.e("#00start111", "00start111");

            // While isShowingAd is true, a newly started activity does not replace
            // currentActivity. In every other case the started activity becomes current.
            if (appOpenAdManager != null) {
                if (!appOpenAdManager.isShowingAd) {
                    currentActivity = activity;
                }
            } else {

                currentActivity = activity;

            }

            try {
                // The cast throws for activities that aren't ActivityResultCallers. The exception
                // is caught, and the helper created for an earlier activity stays in place.
                AdHelper.activityResultHelper = ActivityResultHelper.create((androidx.activity.result.ActivityResultCaller) activity);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            Log.e("#00cssss", "ssss");
            ex.printStackTrace();
        }

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        try {
            Log.e("#00resuu", "" + activity);


            // Each resumed activity becomes current, regardless of any ad that is showing.
            currentActivity = activity;
            AdHelper.handleActivityResumed(activity);

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception dd1) {
                Log.e("#00exx11", dd1.getMessage());
                dd1.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        try {
            Log.e("#00pauu", "" + activity);
            // A paused activity is also recorded as current before AdHelper handles the pause.
            currentActivity = activity;
            AdHelper.handleActivityPaused(activity);

        } catch (Exception dd2) {
            Log.e("#00exx22", dd2.getMessage());
            dd2.printStackTrace();
        }

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

        Log.e("#00sopp", "stop");

        // Stopped activities are recorded too, so currentActivity can refer to one that is no
        // longer visible.
        currentActivity = activity;


    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.e("#00desss", "destr");
        try {


            Log.e("#00desss", "" + activity);
            currentActivity = activity;
            // A destroyed activity goes through the same AdHelper pause handling as a paused one,
            // after it has been recorded as current.
            AdHelper.handleActivityPaused(activity);


        } catch (Exception dd2) {
            Log.e("#00exx44", dd2.getMessage());
            dd2.printStackTrace();
        }

    }

    @Override
    public void onStart(LifecycleOwner owner) {

        try {
            Log.e("#00start", "00start");
            DefaultLifecycleObserver.super.onStart(owner);

            // Runs each time the process comes to the foreground. If a manager exists, it shows
            // the ad on the current activity; otherwise it repeats the network setup from
            // initOnNetwork.
            if (appOpenAdManager != null) {

                appOpenAdManager.showIfAvailable(currentActivity);
            } else {

                // Not while the check from onCreate is still waiting for its answer.
                if (isNetworkConnected() && !versionCheckRunning) {
                    //for network available ..!
                    baseUrl = stringFromJNI();
                    Log.e("#BASE_URL_recall", stringFromJNI());
                    apiService = RetrofitClient.getDefault().create(ApiService.class);
                    checkVersionAndLoad();
                }
            }
        } catch (Exception ex) {
            Log.e("#00swe", "wwww");
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    public static void startMainActivity() {

        Intent intent = new Intent(instance, LI_EDIT_MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.startActivity(intent);
    }

    private static void showLoadFailDialog() {
        Log.e("#00cssddddd", "dsasasa");
        // The dialog is attached to currentActivity, which may be any recently seen activity,
        // including a stopped one.
        AdHelper.showDialog(currentActivity, R.layout.li_edit_dilog_loadfail,
                dialog -> {
                    TextView btOk = dialog.findViewById(R.id.btappOk);
                    btOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();

                            // Each tap rebuilds the client. For example, the first tap sets
                            // failCount to 1 and calls retryConfig; the second sets it to 2,
                            // resets it to 0, marks loading done and stops. The retry is always
                            // the config request, even when the failure came from the version
                            // check or the custom list.
                            failCount++;

                            baseUrl = stringFromJNI();
                            apiService = RetrofitClient.getDefault().create(ApiService.class);

                            // Second failure in a row: stop retrying the config request
                            if (failCount == 2) {
                                Log.e("#inner", String.valueOf(failCount));
                                failCount = 0;
                                loadingDone = true;
                                if (skipDelay) {


                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 5000);
                                }

                            } else {
                                retryConfig();
                            }

                        }
                    });
                });
    }

    static void retryConfig() {

        // A thin entry point so that callers outside the callbacks can rerun the config request.
        loadAppConfig();
        return;
    }

    static void retryCustomApps() {
        // A thin entry point for the custom-list request.
        fetchCustomApps();
    }

    private static void startAdsFlow(Context context) {
        Log.e("#00load", "" + currentActivity);
        // Marks loading done, then starts the ad platforms in this order: refresh, interstitial,
        // then reward, all against currentActivity.
        loadingDone = true;
        AdController.refreshPlatforms(currentActivity);
        AdController.loadInterstitial(currentActivity);
        AdController.loadRewardPlatform(currentActivity);
        try {
            // The main activity starts here only when the custom ads are ready and have not
            // failed.
            if (AdHelper.customAdsReady) {
                if (!AdHelper.customAdsFailed) {
                    startMainActivity();
                }
            }
        } catch (Exception de) {
            startMainActivity();
        }
    }


    /**
     * Holds at most one loaded app-open ad. isLoading stops a second load from starting while one
     * is in flight, a loaded ad counts as usable for 4 hours, and the ad reference is cleared
     * after each dismissal or failed show.
     */
    public static class AppOpenAdManager {

        // Hold a reference to the loaded app open ad object.
        private AppOpenAd appOpenAd = null;
        private boolean isLoading = false;
        private boolean isShowingAd = false;
        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        private long loadTime = 0;
        /**
         * Used only when no "appopenid" has been saved in the "IDDetails" preferences.
         */
        String adUnitId;

        /**
         * Starts loading at once. The class only reads the app argument as a Context for that
         * load.
         */
        public AppOpenAdManager(MyAppControl app, String id) {


            try {

                Log.e("#00cappcon", "addddd");
                adUnitId = id;
                loadAd(app);

            } catch (Exception dd2) {
                dd2.printStackTrace();
            }
        }

        /*
         *  Load an ad.
         */
        private void loadAd(Context context) {

            try {

                // Do not load ad if there is an unused ad or one is already loading.
                if (isLoading || isAdAvailable()) {
                    return;
                }
                SharedPreferences prefs = context.getSharedPreferences("IDDetails", Context.MODE_PRIVATE);
                // The saved id takes precedence over adUnitId. For example, the config path saves
                // the server id just before constructing the manager, so the two match, and the
                // version-check path passes in the saved id itself.
                String appOpenId = prefs.getString("appopenid", adUnitId);

                Log.e("#APpID", appOpenId);
                // Set before the request goes out, so a call made during the load returns early;
                // each load callback clears it again.
                isLoading = true;
                AppOpenAd.load(context, appOpenId, new AdRequest.Builder().build(),
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error.
                                isLoading = false;
                                Log.e("#00AppOpenAdManager", "onAdFailedToLoad2: " + loadAdError.getMessage());
                            }

                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                appOpenAd = ad;
                                isLoading = false;
                                // The load time drives the 4-hour expiry in isAdAvailable.
                                loadTime = (new Date()).getTime();
                                Log.e("#00AppOpenAdManager", "onAdLoaded1.");
                            }
                        });

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        private void showIfAvailable(Activity activity) {
            Log.e("#00showwww", "showwww");
            // Also records the activity as current, then shows the ad with a callback that does
            // nothing.
            currentActivity = activity;

            showAd(activity, new AdCloseCallback() {
                @Override
                public void onClosed() {
                }
            });


        }

        /*
         *  Shows the ad if one isn't already showing.
         */
        @SuppressLint("WrongConstant")
        private void showAd(Activity activity, AdCloseCallback adCloseCallBack) {
            // Only show ad if there is not already an app open ad currently showing
            // and an ad is available.

            if (isShowingAd) {
                Log.e("#00AppOpenAdManager", "The app open ad is already showing.");
                return;
            }
            if (!isAdAvailable()) {
                Log.e("#00AppOpenAdManager", "The app open ad is not ready yet.");
                // When no ad is ready, the caller's callback runs immediately so it doesn't wait,
                // and a load is started for the next call.
                adCloseCallBack.onClosed();
                loadAd(activity);
                return;
            }
            Log.e("#00AppOpenAdManager", "Will show ad.");

            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.

                    appOpenAd = null;
                    isShowingAd = false;

                    Log.e("#00AppOpenAdManager", "onAdDismissedFullScreenContent.");
                    adCloseCallBack.onClosed();


                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.

                    appOpenAd = null;
                    isShowingAd = false;

                    Log.e("#00AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    adCloseCallBack.onClosed();
                    loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.

                    Log.e("#00AppOpenAdManager", "onAdShowedFullScreenContent.");
                }
            });
            // Set before show, so a lifecycle callback arriving during the show already sees an ad
            // on screen.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        /*
         *  Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            // Both a loaded ad and an unexpired load time are required. Before the first load,
            // appOpenAd is null, so the 0 initial load time never matters.
            return appOpenAd != null && wasLoadedWithinHours(4);
        }

        private boolean wasLoadedWithinHours(long numHours) {
            // The age is measured from loadTime. For example, 3 hours gives 10,800,000 ms, which
            // is below 4 × 3,600,000 = 14,400,000, so the ad counts as fresh; at 5 hours it no
            // longer does.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }
    }

    /**
     * Invoked once the app-open ad is dismissed or fails to show, or right away when none is
     * ready, so callers can continue in each of these cases.
     */
    public interface AdCloseCallback {
        void onClosed();
    }
}
