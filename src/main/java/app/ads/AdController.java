/*
 * Picks, loads and shows banner, native, interstitial and rewarded ads from Facebook Audience
 * Network, Google AdMob, Google Ad Manager and a custom ad whose text, images and link come from
 * AdHelper.customAds. refreshPlatforms turns comma-separated platform codes from AppConfig into
 * one waterfall list per format. Each load method dispatches on the head of its list. A failed
 * load either retries a backup unit id or drops the head through a next*Platform method and loads
 * the next platform. Loaded ads, retry counters and the pending callback live in static fields
 * shared by every activity. Most entry points first check that AppConfig.getAdStatus() is 1, and
 * the show methods run their AdCallback straight away when it is not.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.MyAppControl;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedInterstitialAd;
import com.facebook.ads.RewardedInterstitialAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Static-only holder for ad state. No instance is created here; callers use the static methods and
 * the nested AdCallback. Load methods fill the fields from SDK callbacks on whatever thread the
 * SDK uses. The show methods read those fields and attach views into containers looked up by id in
 * the activity passed in, so that activity's layout must contain relAd_banner,
 * native_banner_ad_container, relAd_bignative and native_ad_container.
 */
@SuppressLint("WrongConstant")
public class AdController {

    /**
     * The latest Facebook banner. loadFbBanner replaces it on each call, and showPendingBanner
     * moves it into native_banner_ad_container once its load succeeds.
     */
    public static AdView fbBannerView;
    /**
     * The Facebook native currently being loaded or shown. The load listener ignores any
     * onAdLoaded whose Ad is not this object, so a newer loadFbNative call makes callbacks from
     * older requests harmless.
     */
    public static NativeAd fbNativeAd;
    /**
     * Both are set by populateFbNativeAd: the container found in the activity and the inflated
     * Facebook native layout placed inside it.
     */
    private static NativeAdLayout nativeAdContainer;
    private static LinearLayout nativeAdView;

    /**
     * showInterstitial checks this first. Only an ad that reports isAdLoaded() is shown; otherwise
     * the Google or custom path runs.
     */
    public static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Checked by showRewarded ahead of rewardedAd. It is assigned only in loadFbRewarded and never
     * reset to null here.
     */
    private static RewardedInterstitialAd fbRewardedAd;

    /**
     * Set by the Facebook banner listener and consumed by showPendingBanner, which clears it so
     * the same banner is attached once per load.
     */
    public static boolean fbBannerLoaded = false;

    private static boolean fbNativeLoaded = false;
    public static com.google.android.gms.ads.nativead.NativeAd admobNativeAd;
    /**
     * True while a Google full-screen ad is on screen, set by the show callback and cleared by the
     * dismiss callback.
     */
    private static boolean adShowing = false;
    private static String rewardTag = "#rew_fb";
    private static String interstitialTag = "#4interstial_fb";
    private static String nativeTag = "#5native_fb";

    /**
     * Cleared by showNativeAd whenever a network native is placed. When it is still true at the
     * end of showNativeAd, the custom native fills relAd_bignative instead.
     */
    public static boolean customNativePending = false;
    /**
     * Cleared whenever showPendingBanner places a network banner. If it is still true after the
     * three loaded checks, the custom banner is shown in its place.
     */
    public static boolean bannerRefreshPending = false;


    /**
     * The latest AdMob and Ad Manager banner views and their loaded flags. Each loader builds a
     * fresh view, and showPendingBanner attaches it and clears the flag.
     */
    public static com.google.android.gms.ads.AdView admobBannerView;
    public static AdManagerAdView admanagerBannerView;
    public static boolean admobBannerLoaded = false;
    public static boolean admanagerBannerLoaded = false;
    /**
     * Set true only when the interstitial waterfall reaches code 4. Together with the custom ad
     * status it lets showInterstitial fall back to showCustomInterstitial when no network
     * interstitial is ready. Nothing in this class sets it back to false.
     */
    private static boolean customInterstitialEnabled = false;

    /**
     * Rewarded, native and banner retry counters follow one scheme. A load starts at 0. The first
     * failure takes the counter to 1, requests the backup unit id, and then two increments leave
     * it at 3. A failure seen at 3 moves to the next platform. A success resets the counter to 0.
     */
    public static int admobRewardRetry = 0;
    public static int admanagerRewardRetry = 0;

    /**
     * Interstitial counters use a different scheme. onAdLoaded sets them to 1, and the failure
     * handlers treat 1 as the signal to move to the next platform.
     */
    public static int admobInterstitialRetry = 0;


    public static int admanagerInterstitialRetry = 0;


    public static int admobNativeRetry = 0;
    public static int admanagerNativeRetry = 0;

    public static int admobBannerRetry = 0;
    public static int admanagerBannerRetry = 0;


    /**
     * The callback of the most recent showInterstitial, showRewarded or showCustomInterstitial
     * call. The interstitial dismiss and failed-show handlers read it at that moment, so a later
     * show call replaces the callback an older ad will run.
     */
    public static AdCallback currentCallback;
    /**
     * Containers looked up again from the activity on each use. They hold the Google or custom big
     * native, the Google or custom banner, and the Facebook banner.
     */
    public static RelativeLayout bigNativeLayout;
    public static RelativeLayout bannerLayout;
    public static NativeAdLayout nativeBannerContainer;

    /**
     * Raised by the rewarded-ad reward listener and checked and cleared by the dismiss handler.
     * The caller's callback runs only for a dismissal that follows an earned reward.
     */
    public static boolean rewardEarned = false;
    /**
     * Shared by the AdMob and Ad Manager interstitial loads. Each load assigns a new callback
     * here, and the dismiss handler reuses it to request the next ad.
     */
    public static InterstitialAdLoadCallback interstitialLoadCallback;

    // Platform codes: 1 = Facebook, 2 = AdMob, 3 = Ad Manager, 4 = custom ad
    public static ArrayList<String> nativePlatforms = new ArrayList<>();
    public static ArrayList<String> bannerPlatforms = new ArrayList<>();

    /**
     * Each list is rebuilt in full by refreshPlatforms and shortened from the front by the
     * matching next*Platform method.
     */
    public static ArrayList<String> interstitialPlatforms = new ArrayList<>();
    public static ArrayList<String> rewardPlatforms = new ArrayList<>();

    /**
     * The platform code each load method dispatches on, always the current head of the matching
     * list. A null value makes the load methods do nothing.
     */
    public static String nativePlatform = null;
    public static String bannerPlatform = null;
    public static String interstitialPlatform = null;
    public static String rewardPlatform = null;


    /**
     * The loaded Google rewarded and interstitial ads, shared by the AdMob and Ad Manager paths.
     * Each is cleared once shown, so a given ad is shown at most once.
     */
    public static RewardedAd rewardedAd;
    public static InterstitialAd interstitialAd;


    /**
     * Shows the custom interstitial as a full-screen Dialog. It uses one of eleven layouts at
     * random and fills it with the custom ad at interstitialAdIndex, which
     * preloadInterstitialImages chose earlier so its images may already be in Glide's cache. The
     * callback runs when the dialog is closed or cancelled, or at once when ads or custom ads are
     * off.
     */
    @SuppressLint("ResourceType")
    public static void showCustomInterstitial(Activity activity, AdCallback callback) {
        try {
            AdController.AdCallback finalCallback;
            currentCallback = callback;
            // currentCallback is stored before any check, so it is the callback of this call even
            // on the paths that finish immediately.
            if (AppConfig.getAdStatus() == 1) {
                if (AppConfig.getCustomAdStatus() == 1) {
                    int[] layouts = {
                            R.layout.li_item_custom_interstitial,
                            R.layout.li_item_custom_interstitial_2,
                            R.layout.li_item_custom_interstitial_3,
                            R.layout.li_item_custom_interstitial_4,
                            R.layout.li_item_custom_interstitial_5,
                            R.layout.li_item_custom_interstitial_6,
                            R.layout.li_item_custom_interstitial_7,
                            R.layout.li_item_custom_interstitial_8,
                            R.layout.li_item_custom_interstitial_9,
                            R.layout.li_item_custom_interstitial_10,
                            R.layout.li_item_custom_interstitial_11


                    };
                    // Random.nextInt(n) returns 0 to n-1. With the eleven layouts above,
                    // randomIndex is 0 to 10, and the chosen layout must contain every view id
                    // looked up below.
                    int randomIndex = new Random().nextInt(layouts.length);
                    final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                    dialog.setContentView(layouts[randomIndex]);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Cancelable lets Back close the dialog. Back goes through the cancel
                    // listener, while the close button calls dismiss(), which does not fire that
                    // listener, so each way of closing runs callback.onFinished once.
                    dialog.setCancelable(true);
                    // Back closes the ad like the close button, so the flow waiting on it goes on.
                    dialog.setOnCancelListener(d -> callback.onFinished());
                    dialog.show();

                    Button btnDownload = dialog.findViewById(R.id.button);
                    btnDownload.setText("Open");
                    btnDownload.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.getButtonColor())));

                    // Closing also picks and preloads the next custom ad, so the following
                    // interstitial can show a different one.
                    ImageView closeBtn = dialog.findViewById(R.id.imgClose);
                    closeBtn.setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            callback.onFinished();
                            preloadInterstitialImages(activity);
                        }
                    });
                    // If AdHelper.customAds is empty or the index is out of range, get throws, and
                    // the catch at the end only logs. The dialog is already showing by then.
                    String imageUrl = AdHelper.customAds.get(interstitialAdIndex).getBannerUrl();
                    com.bumptech.glide.Glide.with(activity).load(imageUrl).centerCrop().thumbnail(com.bumptech.glide.Glide.with(activity).load(R.drawable.li_loader_ban)).error(R.mipmap.ic_launcher).into((ImageView) dialog.findViewById(R.id.imgBanner));

                    String logoUrl = AdHelper.customAds.get(interstitialAdIndex).getLogoUrl();
                    com.bumptech.glide.Glide.with(activity).load(logoUrl).centerCrop().thumbnail(com.bumptech.glide.Glide.with(activity).load(R.drawable.li_sqr_loader)).error(R.mipmap.ic_launcher).into((ImageView) dialog.findViewById(R.id.imgLogo));

                    Log.println(Log.ERROR, "#title " + interstitialAdIndex + "---", AdHelper.customAds.get(interstitialAdIndex).getTitle());

                    String tvTitle = AdHelper.customAds.get(interstitialAdIndex).getTitle();
                    String tvDescription = AdHelper.customAds.get(interstitialAdIndex).getDescription();

                    TextView tvTitlee = dialog.findViewById(R.id.tvTitle);
                    tvTitlee.setText(tvTitle);
                    TextView tvDescriptionn = dialog.findViewById(R.id.tvTitle1);
                    tvDescriptionn.setText(tvTitle);
                    TextView tvDescriptionnn = dialog.findViewById(R.id.tvDescription);
                    tvDescriptionnn.setText(tvDescription);

                    // The button, store badge, banner image and logo all open the custom ad's link
                    // with ACTION_VIEW. The link is read again at click time from
                    // interstitialAdIndex.
                    btnDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AdHelper.customAds.get(interstitialAdIndex).getAppLink()));
                            activity.startActivity(intent);
                        }
                    });
                    dialog.findViewById(R.id.googleplay).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AdHelper.customAds.get(interstitialAdIndex).getAppLink()));
                            activity.startActivity(intent);
                        }
                    });

                    dialog.findViewById(R.id.imgBanner).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AdHelper.customAds.get(interstitialAdIndex).getAppLink()));
                            activity.startActivity(intent);
                        }
                    });
                    dialog.findViewById(R.id.imgLogo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AdHelper.customAds.get(interstitialAdIndex).getAppLink()));
                            activity.startActivity(intent);
                        }
                    });
                } else {

                    // Custom ads are off, so nothing is shown and the caller continues at once.
                    callback.onFinished();
                }
            } else {
                finalCallback = callback;
                finalCallback.onFinished();
            }
        } catch (Exception err) {
            Log.e("#catch_ad66", err.getMessage());
            err.printStackTrace();
        }
    }

    /**
     * Builds a custom native from one of four random layouts and the ad at bigNativeAdIndex, and
     * places it in relAd_bignative. Afterwards it picks and preloads the next ad. Nothing happens
     * unless both the ad status and the custom ad status are 1.
     */
    public static void showCustomNative(Activity activity) {
        try {
            Log.e("#cusre_sss", "" + activity);
            if (AppConfig.getAdStatus() == 1) {
                if (AppConfig.getCustomAdStatus() == 1) {
                    int[] layouts = {
                            R.layout.li_item_custom_native,
                            R.layout.li_item_custom_native_2,
                            R.layout.li_item_custom_native_3,
                            R.layout.li_item_custom_native_4
                    };
                    int randomIndex = new Random().nextInt(layouts.length);

                    // beginCustomNative and endCustomNative bracket the build. endCustomNative is
                    // called again in the catch, so a failure part way through still reaches it.
                    AdHelper.beginCustomNative(activity);
                    bigNativeLayout = activity.findViewById(R.id.relAd_bignative);
                    // Any earlier native in the container is removed first, so only this custom
                    // view remains.
                    try {
                        bigNativeLayout.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Inflating without a parent means the layout root's own layout attributes are
                    // not applied. addView below gives it the container's default layout
                    // parameters.
                    View customNativeView = activity.getLayoutInflater().inflate(layouts[randomIndex], null);

                    Button customButton = customNativeView.findViewById(R.id.button);
                    customButton.setText("Open");
                    customButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.getButtonColor())));

                    LinearLayout clNative = customNativeView.findViewById(R.id.native_bg);

                    // A configured colour string must be one Color.parseColor accepts, such as
                    // "#RRGGBB". An invalid one throws and lands in the catch. Without a
                    // configured colour the fixed grey is used.
                    if (AppConfig.getNativeBackgroundColor() != null) {
                        clNative.setBackgroundColor(Color.parseColor(AppConfig.getNativeBackgroundColor()));
                    } else {
                        clNative.setBackgroundColor(Color.parseColor("#D6CFCF"));
                    }

                    String imageUrl = AdHelper.customAds.get(bigNativeAdIndex).getBannerUrl();
                    com.bumptech.glide.Glide.with(activity).load(imageUrl).placeholder(R.drawable.li_loader_ban).into((ImageView) customNativeView.findViewById(R.id.imgBanner));

                    String logoUrl = AdHelper.customAds.get(bigNativeAdIndex).getLogoUrl();
                    com.bumptech.glide.Glide.with(activity).load(logoUrl).centerCrop().thumbnail(com.bumptech.glide.Glide.with(activity).load(R.drawable.li_sqr_loader)).error(R.mipmap.ic_launcher).into((ImageView) customNativeView.findViewById(R.id.imgLogo));

                    TextView tvTitlee = customNativeView.findViewById(R.id.tvTitle);
                    tvTitlee.setText(AdHelper.customAds.get(bigNativeAdIndex).getTitle());

                    Log.println(Log.ERROR, "#title", AdHelper.customAds.get(bigNativeAdIndex).getTitle());

                    TextView tvDescriptionnn = customNativeView.findViewById(R.id.tvDescription);
                    tvDescriptionnn.setText(AdHelper.customAds.get(bigNativeAdIndex).getDescription());


                    // The link is captured now, because preloadBigNativeImages below moves
                    // bigNativeAdIndex to another ad. A later click still opens the ad that is on
                    // screen.
                    String url = AdHelper.customAds.get(bigNativeAdIndex).getAppLink();

                    customButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            activity.startActivity(intent);

                        }
                    });

                    // The view is attached only after it is fully filled, so a failure above
                    // leaves the container empty rather than half built.
                    bigNativeLayout.addView(customNativeView);
                    Log.e("#cusre_lative_Nat", "" + bigNativeLayout);

                    AdHelper.endCustomNative();
                    preloadBigNativeImages(activity);


                }
            }

        } catch (Exception err) {
            Log.e("#cusre_natsho_fail", err.getMessage());
            AdHelper.endCustomNative();
            err.printStackTrace();
        }

    }

    /**
     * Fills the Facebook native layout from nativeAd and registers it for clicks and impressions.
     * The container is found through the activity, so the current layout must hold
     * native_ad_container and ad_choices_container.
     */
    private static void populateFbNativeAd(Activity activity, NativeAd nativeAd) {
        // Releases any views the ad was registered with before, since it is registered again with
        // the freshly inflated layout at the end.
        nativeAd.unregisterView();
        nativeAdContainer = activity.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.li_native_ad_layout_fb, nativeAdContainer, false);
        // A native shown before in this activity makes way, so only one layout holds the views below.
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(nativeAdView);
        // The AdChoices container is looked up through the activity after the new layout has been
        // added, so it is found whether it sits inside that layout or elsewhere on screen.
        // Clearing it keeps one AdOptionsView.
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are passed as clickable. The media and icon
        // views are given to registerViewForInteraction separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Drops the failed head of the banner waterfall and loads the next one with the same size.
     * Example: with list ["2","3","4"], an AdMob failure leaves ["3","4"] and loads Ad Manager.
     * When the list becomes empty nothing more loads and bannerPlatform keeps its last value.
     */
    public static void nextBannerPlatform(Activity activity,String size) {

        if (bannerPlatforms.size() != 0) {
            bannerPlatforms.remove(0);
            if (bannerPlatforms.size() != 0) {
                Log.e("#1platform_next_banner", bannerPlatforms.get(0));
                bannerPlatform = bannerPlatforms.get(0);
                loadBanner(activity,size);
            }
        }

    }
    /**
     * Same step for interstitials. loadInterstitial resets both Google interstitial counters
     * before dispatching on the new head.
     */
    public static void nextInterstitialPlatform(Activity activity) {

        if (interstitialPlatforms.size() != 0) {
            interstitialPlatforms.remove(0);
            if (interstitialPlatforms.size() != 0) {
                Log.e("#4platform_next_inters", interstitialPlatforms.get(0));
                interstitialPlatform = interstitialPlatforms.get(0);
                loadInterstitial(activity);

            }
        }

    }

    /**
     * Same step for natives. loadNative resets both native retry counters, so the next platform
     * starts its own primary-then-backup sequence.
     */
    public static void nextNativePlatform(Activity activity) {

        if (nativePlatforms.size() != 0) {
            nativePlatforms.remove(0);
            if (nativePlatforms.size() != 0) {

                Log.e("#5platform_next_native", nativePlatforms.get(0));
                nativePlatform = nativePlatforms.get(0);


                loadNative(activity);


            }
        }

    }


    /**
     * Same step for rewarded ads, through loadRewardPlatform.
     */
    public static void nextRewardPlatform(Activity activity) {
        if (rewardPlatforms.size() != 0) {
            rewardPlatforms.remove(0);

            if (rewardPlatforms.size() != 0) {
                Log.e("#platform_next_reward", rewardPlatforms.get(0));
                rewardPlatform = rewardPlatforms.get(0);

                loadRewardPlatform(activity);
            }

        }

    }


    /**
     * Starts the banner load for the current head of the waterfall. size "50" picks the standard
     * banner height and "100" the larger one; any other value falls back to standard. Codes other
     * than 1 to 4 load nothing. Exceptions are logged and swallowed.
     */
    public static void loadBanner(Activity activity,String size) {
        try {
            Log.e("#1ban_load", String.valueOf(bannerPlatform));
            if (AppConfig.getAdStatus() == 1) {


                // Both counters are reset here, so each platform in the waterfall starts from its
                // primary unit id.
                admobBannerRetry = 0;
                admanagerBannerRetry = 0;
                if (bannerPlatform != null) {
                    if (bannerPlatform.equals("1")) {
                        loadFbBanner(activity,size);
                    } else if (bannerPlatform.equals("2")) {
                        loadAdmobBanner(activity, AppConfig.getAdmobBannerId(),size);
                    } else if (bannerPlatform.equals("3")) {
                        loadAdmanagerBanner(activity,AppConfig.getAdManagerBannerId(),size);
                    } else if (bannerPlatform.equals("4")) {
                        Log.e("#1ban_4_plt", String.valueOf(bannerPlatform));
                        if (AppConfig.getAdStatus() == 1 && AppConfig.getCustomAdStatus() == 1) {
                            bannerLayout = activity.findViewById(R.id.relAd_banner);
                            bannerLayout.setVisibility(View.VISIBLE);
                            showCustomBanner(activity);
                        } else {

                            bannerLayout = activity.findViewById(R.id.relAd_banner);
                            bannerLayout.setVisibility(View.GONE);
                        }
                    }
                }


            }
        } catch (Exception err) {
            Log.e("#1bancatch_ban", err.getMessage());
            err.printStackTrace();
        }
    }

    /**
     * Runs from each banner onAdLoaded and places whichever network banners are flagged as loaded.
     * Facebook banners go into native_banner_ad_container. AdMob and Ad Manager banners go into
     * relAd_banner, and the other container is hidden. If no banner was placed and
     * bannerRefreshPending is set, the custom banner is shown.
     */
    public static void showPendingBanner(Activity activity) {
        try {

            if (AppConfig.getAdStatus() == 1) {
                nativeBannerContainer = activity.findViewById(R.id.native_banner_ad_container);
                bannerLayout = activity.findViewById(R.id.relAd_banner);
                // Clearing the flag first means a later call does not attach the same banner
                // again.
                if (fbBannerLoaded) {
                    fbBannerLoaded = false;
                    bannerRefreshPending = false;
                    nativeBannerContainer.setVisibility(View.VISIBLE);
                    bannerLayout.setVisibility(View.GONE);
                    Log.e("#1banner_sh11", "fb");
                    try {
                        // A View can have only one parent, and addView throws
                        // IllegalStateException for a view that still has one. The banner is
                        // detached from any earlier container first.
                        if (fbBannerView.getParent() != null) {
                            ((ViewGroup) fbBannerView.getParent()).removeView(fbBannerView);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    nativeBannerContainer.addView(fbBannerView);
                }
                // The checks are independent. If several flags are set, each banner is attached in
                // turn, and the visibility set by the last one decides which container shows.
                if (admobBannerLoaded) {
                    admobBannerLoaded = false;
                    bannerRefreshPending = false;
                    nativeBannerContainer.setVisibility(View.GONE);
                    bannerLayout.setVisibility(View.VISIBLE);
                    try {
                        if (admobBannerView.getParent() != null) {
                            ((ViewGroup) admobBannerView.getParent()).removeView(admobBannerView);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    bannerLayout.addView(admobBannerView);
                    Log.e("#1banner_show", "admob-" + admobBannerView);
                }
                if (admanagerBannerLoaded) {
                    admanagerBannerLoaded = false;
                    bannerRefreshPending = false;
                    nativeBannerContainer.setVisibility(View.GONE);
                    bannerLayout.setVisibility(View.VISIBLE);
                    try {
                        if (admanagerBannerView.getParent() != null) {
                            ((ViewGroup) admanagerBannerView.getParent()).removeView(admanagerBannerView);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    bannerLayout.addView(admanagerBannerView);
                    Log.e("#1banner_show", "mAdmanagerView-mAdmanagerView");
                }
                // Reached with the flag still true only when none of the three banners above was
                // placed during this call.
                if (bannerRefreshPending) {

                    showCustomBanner(activity);

                }

            }
        } catch (Exception err) {
            Log.e("#1catch_bann01", err.getMessage());
            err.printStackTrace();
        }

    }
    /**
     * Index of the custom ad the next custom interstitial shows. preloadInterstitialImages sets
     * it, and showCustomInterstitial reads it.
     */
    public static int interstitialAdIndex = 0;
    public static int interstitialAdSecondIndex = 0;
    /**
     * Chooses the next custom interstitial ad at random and warms Glide's cache with its logo and
     * banner. An empty customAds makes nextInt(0) throw IllegalArgumentException, which the catch
     * logs, and both indexes keep their old values.
     */
    public static void preloadInterstitialImages(Activity activity) {
        try {
            if (AppConfig.getAdStatus() == 1) {
                if (AppConfig.getCustomAdStatus() == 1) {
                    // nextInt(size) gives 0 to size-1. With three custom ads the index is 0, 1 or
                    // 2, and the same ad may be picked twice in a row.
                    interstitialAdIndex = new Random().nextInt(AdHelper.customAds.size());
                    interstitialAdSecondIndex = new Random().nextInt(AdHelper.customAds.size());
                    com.bumptech.glide.Glide.with(activity).load(AdHelper.customAds.get(interstitialAdIndex).getLogoUrl()).preload();
                    com.bumptech.glide.Glide.with(activity).load(AdHelper.customAds.get(interstitialAdIndex).getBannerUrl()).preload();


                }
            }
        } catch (Exception err) {
            Log.e("#catch_ad55", err.getMessage());
            Log.println(Log.ASSERT, "error111", "" + err);
            err.printStackTrace();
        }
    }

    /**
     * bigNativeAdIndex is the custom ad used by the next showCustomNative. preloadBigNativeImages
     * rerolls it and preloads its images the same way as for interstitials.
     */
    public static int bigNativeAdIndex = 0;
    public static int bigNativeAdSecondIndex = 0;

    public static void preloadBigNativeImages(Activity activity) {
        try {
            if (AppConfig.getAdStatus() == 1) {
                if (AppConfig.getCustomAdStatus() == 1) {
                    bigNativeAdIndex = new Random().nextInt(AdHelper.customAds.size());
                    bigNativeAdSecondIndex = new Random().nextInt(AdHelper.customAds.size());
                    com.bumptech.glide.Glide.with(activity).load(AdHelper.customAds.get(bigNativeAdIndex).getLogoUrl()).preload();
                    com.bumptech.glide.Glide.with(activity).load(AdHelper.customAds.get(bigNativeAdIndex).getBannerUrl()).preload();

                }
            }
        } catch (Exception err) {
            Log.e("#catch_ad12", err.getMessage());
            err.printStackTrace();
        }
    }

    /**
     * smallBannerAdIndex is the custom ad used by the next showCustomBanner.
     */
    public static int smallBannerAdIndex = 0;
    public static int smallBannerAdSecondIndex = 0;

    /**
     * Shows the custom ad at smallBannerAdIndex as a small native in relAd_banner. It hides the
     * Facebook banner container and then preloads the next ad. It returns quietly unless both the
     * ad status and the custom ad status are 1.
     */
    public static void showCustomBanner(Activity activity) {
        try {
            Log.e("#1cusre_sss11", "" + activity);
            if (AppConfig.getAdStatus() == 1) {
                if (AppConfig.getCustomAdStatus() == 1) {
                    bannerLayout = activity.findViewById(R.id.relAd_banner);
                    nativeBannerContainer = activity.findViewById(R.id.native_banner_ad_container);
                    bannerLayout.setVisibility(View.VISIBLE);
                    nativeBannerContainer.setVisibility(View.GONE);

                    // Clearing first replaces whatever banner the slot held, network or custom.
                    try {
                        bannerLayout.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    View customNativeView = activity.getLayoutInflater().inflate(R.layout.li_item_custom_small_native, null);

                    Button customButton = customNativeView.findViewById(R.id.button);
                    customButton.setText("Open");
                    customButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.getButtonColor())));

                    LinearLayout clNative = customNativeView.findViewById(R.id.native_bg);

                    Log.e("#cusre_bg", "" + AppConfig.getNativeBackgroundColor());
                    if (AppConfig.getNativeBackgroundColor() != null) {
                        clNative.setBackgroundColor(Color.parseColor(AppConfig.getNativeBackgroundColor()));
                    } else {
                        clNative.setBackgroundColor(Color.parseColor("#D6CFCF"));
                    }


                    String imageUrl = AdHelper.customAds.get(smallBannerAdIndex).getBannerUrl();
                    com.bumptech.glide.Glide.with(activity).load(imageUrl).placeholder(R.drawable.li_loader_ban).into((ImageView) customNativeView.findViewById(R.id.imgBanner));

                    String logoUrl = AdHelper.customAds.get(smallBannerAdIndex).getLogoUrl();
                    com.bumptech.glide.Glide.with(activity).load(logoUrl).centerCrop().thumbnail(com.bumptech.glide.Glide.with(activity).load(R.drawable.li_sqr_loader)).error(R.mipmap.ic_launcher).into((ImageView) customNativeView.findViewById(R.id.imgLogo));


                    String tvTitle = AdHelper.customAds.get(smallBannerAdIndex).getTitle();
                    TextView tvTitlee = customNativeView.findViewById(R.id.tvTitlesml);
                    tvTitlee.setText(tvTitle);

                    Log.println(Log.ERROR, "#title11", AdHelper.customAds.get(smallBannerAdIndex).getTitle());


                    String tvsmallDesc = AdHelper.customAds.get(smallBannerAdIndex).getDescription();
                    TextView tvsmallDescc = customNativeView.findViewById(R.id.tvDescriptionsml);
                    tvsmallDescc.setText(tvsmallDesc);


                    // The link is captured before preloadBannerImages changes smallBannerAdIndex,
                    // so the button opens the ad being shown.
                    String url = AdHelper.customAds.get(smallBannerAdIndex).getAppLink();

                    customButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            activity.startActivity(intent);

                        }
                    });

                    bannerLayout.addView(customNativeView);
                    Log.e("#1cusrelative_Nat11", "" + bannerLayout);

                    // Choosing the next ad after this one is attached makes the following custom
                    // banner use a different, preloaded index.
                    preloadBannerImages(activity);


                }
            }
        } catch (Exception err) {
            Log.e("#1cusretch_ad15", err.getMessage());
            Log.e("#1cusre_natsho_fail11", err.getMessage());
            err.printStackTrace();
        }


    }

    /**
     * Rerolls smallBannerAdIndex and preloads that ad's logo and banner. With no custom ads the
     * nextInt(0) exception is logged and the old index stays.
     */
    public static void preloadBannerImages(Activity activity) {
        try {
            if (AppConfig.getAdStatus() == 1) {
                if (AppConfig.getCustomAdStatus() == 1) {
                    smallBannerAdIndex = new Random().nextInt(AdHelper.customAds.size());
                    smallBannerAdSecondIndex = new Random().nextInt(AdHelper.customAds.size());
                    com.bumptech.glide.Glide.with(activity).load(AdHelper.customAds.get(smallBannerAdIndex).getLogoUrl()).preload();
                    com.bumptech.glide.Glide.with(activity).load(AdHelper.customAds.get(smallBannerAdIndex).getBannerUrl()).preload();
                }
            }
        } catch (Exception err) {
            Log.e("#catch_ad14", err.getMessage());
            Log.e("#custom_smllnat", err.getMessage());
            err.printStackTrace();
        }
    }


    /**
     * Starts loading an interstitial for the current head of the waterfall. Code 4 only enables
     * the custom fallback, because the custom interstitial needs no request. Unknown codes and a
     * null head do nothing.
     */
    public static void loadInterstitial(Activity activity) {
        try {
            if (AppConfig.getAdStatus() == 1) {
                admobInterstitialRetry = 0;
                admanagerInterstitialRetry = 0;
                if (interstitialPlatform != null) {
                    if (interstitialPlatform.equals("1")) {
                        loadFbInterstitial(activity);
                    } else if (interstitialPlatform.equals("2")) {
                        loadAdmobInterstitial(activity);
                    } else if (interstitialPlatform.equals("3")) {

                        loadAdmanagerInterstitial(activity);

                    } else if (interstitialPlatform.equals("4")) {
                        customInterstitialEnabled = true;
                    }
                }
            }
        } catch (Exception err) {
            Log.e("#4catch_ad110", err.getMessage());
            err.printStackTrace();
        }

    }

    /**
     * Counts showInterstitial calls made while ads are on. It starts at 0, so the first call is
     * eligible to show.
     */
    public static int interstitialCounter;

    /**
     * Shows an interstitial on every Nth call, where N is AppConfig.getInterstitialInterval(). A
     * loaded Facebook ad comes first, then interstitialAd, then the custom dialog. The callback
     * runs when the ad is dismissed or fails to show, or right away when nothing is shown. After a
     * shown attempt the waterfall is rebuilt and the next interstitial starts loading.
     */
    public static void showInterstitial(final Activity activity, final AdCallback callback) {
        AdController.AdCallback finalCallback;
        try {
            currentCallback = callback;
            if (AppConfig.getAdStatus() == 1) {
                // Example with interval 3: calls with counter 0, 3 and 6 try to show, while 1, 2,
                // 4 and 5 only run the callback. An interval of 0 throws ArithmeticException here,
                // which the catch logs without running the callback.
                if (interstitialCounter % AppConfig.getInterstitialInterval() == 0) {
                    Log.e("#4counttt111", AppConfig.getInterstitialInterval() + "-" + interstitialPlatform);
                    // A Facebook ad that exists but is not loaded yet falls through to the Google
                    // and custom paths below.
                    if (fbInterstitial != null) {

                        if (fbInterstitial.isAdLoaded()) {
                            if (AppConfig.getLoadingDialogStatus() == 1) {
                                AdHelper.showLoadingDialog(activity);
                                // The loading dialog stays up for the configured delay before the
                                // ad opens. isAdLoaded is checked again when the delay ends,
                                // because the field is read at that point.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    public void run() {
                                        AdHelper.dismissLoadingDialog();
                                        if (fbInterstitial.isAdLoaded()) {
                                            fbInterstitial.show();
                                        }
                                    }
                                }, AppConfig.getLoadingDialogDelay());
                            } else {
                                if (fbInterstitial.isAdLoaded()) {
                                    fbInterstitial.show();
                                }
                            }
                        } else {
                            Log.e("#4interstitl_ad_show", "" + interstitialAd);
                            // No Google ad is ready, so the custom dialog is the last option. It
                            // is used only when custom ads are on and the custom interstitial
                            // platform has been reached.
                            if (interstitialAd == null) {
                                if (AppConfig.getAdStatus() == 1) {
                                    if (AppConfig.getCustomAdStatus() == 1) {
                                        if (customInterstitialEnabled) {

                                            finalCallback = new AdCallback() {
                                                @Override
                                                public void onFinished() {
                                                    callback.onFinished();
                                                }
                                            };
                                            // Pass the callback along to custom interstitial
                                            showCustomInterstitial(activity, finalCallback);
                                        } else {

                                            callback.onFinished();
                                        }

                                    } else {

                                        callback.onFinished();
                                    }
                                } else {
                                    callback.onFinished();
                                }
                            } else {


                                if (AppConfig.getLoadingDialogStatus() == 1) {
                                    AdHelper.showLoadingDialog(activity);
                                    // The ad is captured before the delay, because
                                    // refreshPlatforms and loadInterstitial below run first and a
                                    // new load can replace interstitialAd before the runnable
                                    // fires.
                                    final InterstitialAd loadedAd = interstitialAd;
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            AdHelper.dismissLoadingDialog();
                                            loadedAd.show(activity);
                                        }
                                    }, AppConfig.getLoadingDialogDelay());

                                } else {
                                    AdHelper.dismissLoadingDialog();
                                    interstitialAd.show(activity);
                                }
                            }
                        }
                    } else {

                        Log.e("#4interstitl_ad_show11", "" + interstitialAd);
                        if (interstitialAd == null) {
                            Log.e("#4interstitl_cus_show", "" + AppConfig.getCustomAdStatus());
                            if (AppConfig.getAdStatus() == 1) {
                                if (AppConfig.getCustomAdStatus() == 1) {
                                    if (customInterstitialEnabled) {

                                        finalCallback = new AdCallback() {
                                            @Override
                                            public void onFinished() {
                                                callback.onFinished();
                                            }
                                        };
                                        // Pass the callback along to custom interstitial
                                        showCustomInterstitial(activity, finalCallback);

                                    } else {
                                        callback.onFinished();
                                    }

                                } else {
                                    callback.onFinished();
                                }
                            } else {
                                callback.onFinished();
                            }
                        } else {


                            if (AppConfig.getLoadingDialogStatus() == 1) {
                                AdHelper.showLoadingDialog(activity);
                                final InterstitialAd loadedAd = interstitialAd;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    public void run() {
                                        AdHelper.dismissLoadingDialog();
                                        loadedAd.show(activity);
                                    }
                                }, AppConfig.getLoadingDialogDelay());

                            } else {
                                AdHelper.dismissLoadingDialog();
                                interstitialAd.show(activity);
                            }
                        }

                    }


                    // These run right after show() or after the delayed show is posted, so the
                    // next interstitial loads while this one is up. refreshPlatforms also restores
                    // the native, banner and rewarded waterfalls and their heads.
                    refreshPlatforms(activity);
                    loadInterstitial(activity);
                } else {

                    // Not this call's turn in the interval, so the caller continues with no ad.
                    callback.onFinished();
                }
                // The counter advances on every call while ads are on, whether or not an ad was
                // shown.
                interstitialCounter++;
            } else {
                callback.onFinished();
            }
        } catch (Exception err) {
            Log.e("#4catch_ad33", err.getMessage());
            err.printStackTrace();
        }
    }

    /**
     * Requests an Ad Manager native with muted video and hands the result to showNativeAd through
     * the shared admobNativeAd field. On failure the counter walks primary, then backup, then the
     * next platform. The backup request is this same method called with the backup id, so it gets
     * the same listeners.
     */
    public static void loadAdmanagerNative(Activity activity, String admanagerNativeId) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, admanagerNativeId);
        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd mAdmanagerNativeAd) {
                Log.e("#5nativeAdmanager_load", admanagerNativeRetry + "=" + admanagerNativeId);
                // A native that arrives after the activity is gone or being recreated is destroyed and
                // not shown, because its views would belong to a dead activity.
                if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                    mAdmanagerNativeAd.destroy();
                    return;
                }
                // The previous native gets the same destroy() call before the field is overwritten.
                if (admobNativeAd != null) {
                    admobNativeAd.destroy();
                }
                // A successful load resets the counter, so a later failure starts again from the
                // primary unit id.
                admanagerNativeRetry = 0;
                admobNativeAd = mAdmanagerNativeAd;
                showNativeAd(activity);
            }
        });
        // Video natives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);

        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("#5Admanager_fail", admanagerNativeRetry + "=" + admanagerNativeId);
                // Trace from 0: the primary fails and the counter becomes 1, the backup is
                // requested, and the two increments below leave it at 3. When the backup fails it
                // is at 3, so nextNativePlatform runs, and its loadNative resets both counters to
                // 0 before loading the next platform.
                if (admanagerNativeRetry == 3) {
                    nextNativePlatform(activity);
                    Log.e("#5admncutrom", "Admanage.customNativeAd(activity)");
                } else {
                    admanagerNativeRetry = admanagerNativeRetry + 1;
                }
                if (admanagerNativeRetry == 1) {
                    Log.e("#5Admanage_2", admanagerNativeRetry + "=" + admanagerNativeId);
                    loadAdmanagerNative(activity, AppConfig.getAdManagerNativeBackupId());
                    admanagerNativeRetry++;
                    admanagerNativeRetry = ++admanagerNativeRetry;
                }


            }
        }).build().loadAd(
                new AdManagerAdRequest.Builder().build()
        );
    }


    /**
     * Builds a new Ad Manager banner view, sizes it from size and starts loading it. Success flags
     * it for showPendingBanner. Failure walks the same primary, backup, next-platform sequence as
     * the natives, with loadBanner resetting the counters when the next platform loads.
     */
    public static void loadAdmanagerBanner(final Activity activity, String mAdmanagerBannerId,String size) {
        admanagerBannerView = new AdManagerAdView(activity);
        // "50" maps to BANNER and "100" to LARGE_BANNER. Any other value also falls back to
        // BANNER.
        if (size.equals("50")) {
            admanagerBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        } else {
            if (size.equals("100")) {
                admanagerBannerView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
            } else {
                admanagerBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            }

        }
        admanagerBannerView.setAdUnitId(mAdmanagerBannerId);
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        admanagerBannerView.loadAd(adRequest);
        admanagerBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                admanagerBannerLoaded = false;
                // Traced from 0, the first failure loads the backup id and leaves the counter at
                // 3. The backup's failure then calls nextBannerPlatform with the same size.
                if (admanagerBannerRetry == 3) {
                    nextBannerPlatform(activity,size);
                    Log.e("#1banadm", "admbanner.banner_cnt(activity)");
                } else {
                    admanagerBannerRetry = admanagerBannerRetry + 1;
                }
                Log.println(Log.ASSERT, "admbanner_cnt", "" + admanagerBannerRetry);
                if (admanagerBannerRetry == 1) {
                    Log.e("#1banadmn_2", String.valueOf(admanagerBannerRetry));
                    Log.println(Log.ASSERT, "admbanner_cnt11", "" + admanagerBannerRetry);

                    loadAdmanagerBanner(activity, AppConfig.getAdManagerBannerBackupId(),size);
                    admanagerBannerRetry++;
                    admanagerBannerRetry = ++admanagerBannerRetry;
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                Log.e("#1ban_adman_load", String.valueOf(admanagerBannerRetry) + "-" + AppConfig.getAdManagerBannerId());

                // Reset so the next load of this platform starts with its primary id. The view
                // itself stays in admanagerBannerView until the next load replaces it.
                admanagerBannerRetry = 0;
                admanagerBannerLoaded = true;
                showPendingBanner(activity);

            }
        });
    }

    /**
     * The AdMob version of loadAdmanagerNative. It writes the same admobNativeAd field, destroys
     * any native it replaces, and destroys results that arrive for a finished or recreating
     * activity.
     */
    public static void loadAdmobNative(Activity activity, String admobNativeId) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, admobNativeId);
        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                Log.e("#5nativAdmob_loadSqe", admobNativeRetry + "=" + admobNativeId);

                if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }
                if (admobNativeAd != null) {
                    admobNativeAd.destroy();
                }
                admobNativeRetry = 0;
                admobNativeAd = nativeAd;
                showNativeAd(activity);

            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("#5admob_fail", admobNativeRetry + "=" + admobNativeId);

                // The counter moves 0, 1, 3 across the primary failure and the backup request. A
                // second failure at 3 moves to the next native platform.
                if (admobNativeRetry == 3) {
                    nextNativePlatform(activity);

                    Log.e("#5cutrom", "AdManager.customNativeAd(activity)");
                } else {
                    admobNativeRetry = admobNativeRetry + 1;
                }

                if (admobNativeRetry == 1) {
                    Log.e("#5admob_2", String.valueOf(admobNativeRetry));

                    loadAdmobNative(activity, AppConfig.getAdmobNativeBackupId());
                    admobNativeRetry++;
                    admobNativeRetry = ++admobNativeRetry;
                }
            }
        }).build().loadAd(
                new AdRequest.Builder().build()
        );
    }

    /**
     * Creates a new AdMob banner view for each call, sized like the Ad Manager one. The result is
     * shown through showPendingBanner, and failures follow the primary, backup, next-platform
     * sequence.
     */
    public static void loadAdmobBanner(final Activity activity, String mAdmobBannerId,String size) {
        admobBannerView = new com.google.android.gms.ads.AdView(activity);

        if (size.equals("50")) {
            admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        } else {
            if (size.equals("100")) {
                admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
            } else {
                admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            }

        }

        Log.e("#1ban_call_", String.valueOf(admobBannerRetry) + "-" + mAdmobBannerId);



        admobBannerView.setAdUnitId(mAdmobBannerId);

        AdRequest adRequest = new AdRequest.Builder().build();


        admobBannerView.loadAd(adRequest);

        // The same listener is used for the backup request, because the backup is a recursive call
        // to this method, which builds its own view and listener.
        admobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                admobBannerLoaded = false;

                Log.e("#1ban_adbb_fail", String.valueOf(admobBannerRetry) + "-" + mAdmobBannerId);
                // Reaching 3 means both the primary and the backup id have failed for this
                // platform.
                if (admobBannerRetry == 3) {
                    Log.e("#1ban_next", "nextttt");
                    nextBannerPlatform(activity,size);
                } else {
                    admobBannerRetry = admobBannerRetry + 1;
                }
                Log.println(Log.ASSERT, "#1ban_1", String.valueOf(admobBannerRetry));
                Log.println(Log.ASSERT, "#1ban_2", String.valueOf(admobBannerRetry));
                if (admobBannerRetry == 1) {
                    Log.e("#1banadmob_2", String.valueOf(admobBannerRetry));

                    loadAdmobBanner(activity, AppConfig.getAdmobBannerBackupId(),size);
                    admobBannerRetry++;
                    admobBannerRetry = ++admobBannerRetry;
                }


            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                Log.e("#1ban_admob_load1", String.valueOf(admobBannerView));

                // The loaded view is left in admobBannerView with admobBannerLoaded set.
                // showPendingBanner attaches it and clears the flag.
                admobBannerRetry = 0;
                admobBannerLoaded = true;
                showPendingBanner(activity);

            }
        });
    }

    /**
     * Starts a Facebook native load into a new fbNativeAd. Facebook has no backup id here, so any
     * load error moves straight to the next native platform.
     */
    public static void loadFbNative(Activity activity) {
        fbNativeAd = new NativeAd(activity, AppConfig.getFbNativeId());
        NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(nativeTag, "Native ad failed to load: " + adError.getErrorMessage());
                nextNativePlatform(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(nativeTag, "Native ad is loaded and ready to be displayed!");
                // A callback for an ad other than the current fbNativeAd belongs to an older
                // request and is ignored.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    fbNativeLoaded = false;
                    return;
                }
                fbNativeLoaded = true;
                showNativeAd(activity);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e(nativeTag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(nativeTag, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(nativeTag, "Native ad finished downloading all assets.");
            }
        };
        // The listener travels in the load config, so it is bound to this NativeAd object only.
        fbNativeAd.loadAd(fbNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }


    /**
     * Creates and loads a Facebook banner. "100" gives the 90-high size and anything else the
     * 50-high size. Any error moves straight to the next banner platform with the same size.
     */
    public static void loadFbBanner(final Activity activity, String size) {

        if (size.equals("50")) {
            fbBannerView = new AdView(activity, AppConfig.getFbBannerId(), AdSize.BANNER_HEIGHT_50);
        } else {
            if (size.equals("100")) {
                fbBannerView = new AdView(activity, AppConfig.getFbBannerId(), AdSize.BANNER_HEIGHT_90);
            } else {
                fbBannerView = new AdView(activity, AppConfig.getFbBannerId(), AdSize.BANNER_HEIGHT_50);
            }

        }

        fbBannerView.loadAd(
                fbBannerView.buildLoadAdConfig()
                        .withAdListener(new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("#1ban_FBfail", String.valueOf(ad));
                                fbBannerLoaded = false;
                                nextBannerPlatform(activity,size);

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                fbBannerLoaded = true;
                                Log.e("#1ban_FBload", String.valueOf(ad));
                                showPendingBanner(activity);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        })
                        .build());
    }

    /**
     * Starts loading a Facebook rewarded interstitial. On error the rewarded waterfall moves on,
     * and showRewarded later checks isAdLoaded.
     */
    public static void loadFbRewarded(Activity activity) {
        fbRewardedAd = new RewardedInterstitialAd(activity, AppConfig.getFbRewardedId());
        RewardedInterstitialAdListener rewardedInterstitialAdListener = new RewardedInterstitialAdListener() {
            public void onError(Ad ad, AdError adError) {
                Log.e(rewardTag, "Rewarded video ad failed to load: " + adError.getErrorMessage());
                nextRewardPlatform(activity);
            }

            // Nothing is stored on load. showRewarded polls fbRewardedAd.isAdLoaded() instead.
            public void onAdLoaded(Ad ad) {
                Log.e(rewardTag, "Rewarded video ad is loaded and ready to be displayed!");
            }

            public void onAdClicked(Ad ad) {
                Log.e(rewardTag, "Rewarded video ad clicked!");
            }

            public void onLoggingImpression(Ad ad) {
                Log.e(rewardTag, "Rewarded video ad impression logged!");
            }

            public void onRewardedInterstitialCompleted() {
            }

            public void onRewardedInterstitialClosed() {
            }
        };
        fbRewardedAd.loadAd(
                fbRewardedAd.buildLoadAdConfig()
                        .withAdListener(rewardedInterstitialAdListener)
                        .build());
    }


    /**
     * Loads an Ad Manager interstitial into interstitialAd. The callback is kept in
     * interstitialLoadCallback so the dismiss handler can request the next ad with it.
     */
    private static void loadAdmanagerInterstitial(Activity activity) {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // One callback object serves the primary request, the backup request and the reload after
        // dismiss. Each time this method runs it replaces the shared field, and later loads use
        // whichever callback is current then.
        interstitialLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Log.e("#4inter_admanager", admanagerInterstitialRetry + "-" + AppConfig.getAdManagerInterstitialId());
                // Setting the counter to 1 on success means the next failure through this
                // callback, such as a failed reload after dismiss, moves on to the next platform
                // rather than trying the backup.
                admanagerInterstitialRetry = 1;
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adShowing = false;

                        AdController.AdCallback finalCallback = currentCallback;
                        if (finalCallback != null) finalCallback.onFinished();

                        // The reload after dismiss always uses the primary unit id, not the
                        // backup.
                        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                        InterstitialAd.load(
                                MyAppControl.getInstance(),
                                AppConfig.getAdManagerInterstitialId(),
                                adRequest,
                                interstitialLoadCallback
                        );
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // No dismiss follows a failed show: the caller goes on from here.
                        AdController.AdCallback finalCallback = currentCallback;
                        if (finalCallback != null) finalCallback.onFinished();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        adShowing = true;
                        interstitialAd = null; // consume so it’s not reused
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("#4inter_admang_fail", admanagerInterstitialRetry + "-" + AppConfig.getAdManagerInterstitialId());
                // From loadInterstitial's 0, a primary failure makes the counter 1 and requests
                // the backup. A failure seen while the counter is 1 calls
                // nextInterstitialPlatform.
                if (admanagerInterstitialRetry == 1) {
                    nextInterstitialPlatform(activity);
                }
                admanagerInterstitialRetry++;
                if (admanagerInterstitialRetry == 1) {
                    Log.e("#4interadman_2", String.valueOf(admanagerInterstitialRetry));
                    AdManagerAdRequest adRequest1 = new AdManagerAdRequest.Builder().build();
                    Log.e("#4inter_adman_2", AppConfig.getAdManagerInterstitialBackupId());
                    InterstitialAd.load(MyAppControl.getInstance(), AppConfig.getAdManagerInterstitialBackupId(), adRequest1, interstitialLoadCallback);
                }
            }
        };

        // Load the interstitial ad
        InterstitialAd.load(MyAppControl.getInstance(), AppConfig.getAdManagerInterstitialId(), adRequest, interstitialLoadCallback);
    }


    /**
     * The AdMob counterpart of loadAdmanagerInterstitial; it writes the same
     * interstitialLoadCallback and interstitialAd fields.
     */
    private static void loadAdmobInterstitial(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Same flow as the Ad Manager loader, with AdMob requests and unit ids. Its callback
        // replaces interstitialLoadCallback for every later load.
        interstitialLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("#4inter_admob_fail", admobInterstitialRetry + "-" + AppConfig.getAdmobInterstitialId());
                // A counter of 1 means either the backup has already been tried or an ad loaded
                // earlier through this callback, so the waterfall moves on.
                if (admobInterstitialRetry == 1) {
                    nextInterstitialPlatform(activity);
                    Log.e("#4intercutrom", "#4inter.customNativeAd(activity)");
                }

                admobInterstitialRetry++;
                if (admobInterstitialRetry == 1) {
                    Log.e("#4interadmob_2", String.valueOf(admobInterstitialRetry));
                    AdRequest adRequest1 = new AdRequest.Builder().build();
                    Log.e("#4inter_admbbb_2", AppConfig.getAdmobInterstitialBackupId());
                    InterstitialAd.load(MyAppControl.getInstance(), AppConfig.getAdmobInterstitialBackupId(), adRequest1, interstitialLoadCallback);
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Log.e("#4inter_admobload_", admobInterstitialRetry + "-" + AppConfig.getAdmobInterstitialId());
                // Marks a successful load the same way as the Ad Manager path, so the reload
                // requested after dismiss moves to the next platform if it fails.
                admobInterstitialRetry = 1;
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adShowing = false;

                        AdController.AdCallback finalCallback = currentCallback;
                        if (finalCallback != null) finalCallback.onFinished();

                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(
                                MyAppControl.getInstance(),
                                AppConfig.getAdmobInterstitialId(),
                                adRequest,
                                interstitialLoadCallback
                        );
                    }

                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // No dismiss follows a failed show: the caller goes on from here.
                        AdController.AdCallback finalCallback = currentCallback;
                        if (finalCallback != null) finalCallback.onFinished();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        adShowing = true;
                        interstitialAd = null; // consume so it’s not reused
                    }
                });

            }
        };
        InterstitialAd.load(MyAppControl.getInstance(), AppConfig.getAdmobInterstitialId(), adRequest, interstitialLoadCallback);
    }

    /**
     * Loads an Ad Manager rewarded ad into rewardedAd, with the same
     * primary-then-backup counting as the native loaders.
     */
    private static void loadAdmanagerReward(Activity activity, String admanagerRewardId) {

        // The request is built with AdRequest rather than AdManagerAdRequest. rewardedAd is
        // cleared on each failure, so showRewarded never sees a stale ad from a failed attempt.
        RewardedAd.load(activity, admanagerRewardId, new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {

                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("#rewar_admanager_fail", "" + loadAdError.getMessage());
                        rewardedAd = null;
                        // Traced from 0, the first failure loads the backup id and leaves the
                        // counter at 3. The backup's failure moves to the next reward platform,
                        // where loadRewardPlatform resets the counters.
                        if (admanagerRewardRetry == 3) {
                            nextRewardPlatform(activity);
                            Log.e("#rewcutromadmm", "#rew.adman(activity)");
                        } else {
                            admanagerRewardRetry = admanagerRewardRetry + 1;
                        }

                        if (admanagerRewardRetry == 1) {
                            Log.e("#rewadmann_2", String.valueOf(admanagerRewardRetry));
                            loadAdmanagerReward(activity, AppConfig.getAdManagerRewardBackupId());

                            admanagerRewardRetry++;
                            admanagerRewardRetry = ++admanagerRewardRetry;
                        }

                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        Log.e("#reward_adman_load", ad + "-" + admanagerRewardRetry);
                        // The loaded ad just waits here. showRewarded attaches the full-screen
                        // callbacks when it shows it.
                        rewardedAd = ad;
                    }

                });
    }

    /**
     * The AdMob counterpart of loadAdmanagerReward, storing into the same rewardedAd
     * field.
     */
    private static void loadAdmobReward(Activity activity, String admobRewardId) {

        // Loads an AdMob rewarded ad through the same primary-then-backup counting, with
        // admobRewardRetry as the counter.
        RewardedAd.load(activity, admobRewardId, new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("#rewaradmob_fail", "" + loadAdError.getMessage());
                        rewardedAd = null;
                        if (admobRewardRetry == 3) {
                            nextRewardPlatform(activity);
                            Log.e("#rewcutrom", "#rew.reward(activity)");
                        } else {
                            admobRewardRetry = admobRewardRetry + 1;
                        }

                        if (admobRewardRetry == 1) {
                            Log.e("#rewadmob_2", String.valueOf(admobRewardRetry));
                            loadAdmobReward(activity, AppConfig.getAdmobRewardBackupId());

                            admobRewardRetry++;
                            admobRewardRetry = ++admobRewardRetry;
                        }

                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        Log.e("#rewardmob_load", ad + "-" + admobRewardRetry);
                        rewardedAd = ad;
                    }

                });
    }

    /**
     * Loads a Facebook interstitial into a new fbInterstitial. Only dismissal reaches the caller,
     * and a load error moves straight to the next interstitial platform.
     */
    private static void loadFbInterstitial(Activity activity) {
        fbInterstitial = new com.facebook.ads.InterstitialAd(activity, AppConfig.getFbInterstitialId());

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(interstitialTag, "Interstitial ad displayed.");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(interstitialTag, "Interstitial ad dismissed.");
                // The callback is read when the ad closes, so showInterstitial stores
                // currentCallback before it shows the ad.
                currentCallback.onFinished();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(interstitialTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                nextInterstitialPlatform(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.e(interstitialTag, "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {

                Log.e(interstitialTag, "Interstitial ad clicked!");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(interstitialTag, "Interstitial ad impression logged!");


            }
        };
        fbInterstitial.loadAd(
                fbInterstitial
                        .buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Starts the native for the current head of the waterfall after resetting both Google native
     * counters. Codes 1 to 3 load from the network and show through showNativeAd when ready. Code
     * 4 shows the custom native at once, or hides the slot when custom ads are off.
     */
    public static void loadNative(Activity activity) {
        try {
            admobNativeRetry = 0;
            admanagerNativeRetry = 0;
            if (AppConfig.getAdStatus() == 1) {
                Log.e("#5native_platform_1", nativePlatform);

                if (nativePlatform != null) {
                    if (nativePlatform.equals("1")) {
                        Log.e("#5nativeAdmob_cnt_1", String.valueOf(admobNativeRetry));
                        loadFbNative(activity);
                    } else if (nativePlatform.equals("2")) {
                        loadAdmobNative(activity, AppConfig.getAdmobNativeId());
                    } else if (nativePlatform.equals("3")) {
                        loadAdmanagerNative(activity, AppConfig.getAdManagerNativeId());
                    } else if (nativePlatform.equals("4")) {
                        // Code 4 needs no request, so the custom native is built at once when
                        // custom ads are on.
                        if (AppConfig.getAdStatus() == 1 && AppConfig.getCustomAdStatus() == 1) {
                            bigNativeLayout = activity.findViewById(R.id.relAd_bignative);
                            bigNativeLayout.setVisibility(View.VISIBLE);
                            showCustomNative(activity);
                        } else {

                            bigNativeLayout = activity.findViewById(R.id.relAd_bignative);
                            bigNativeLayout.setVisibility(View.GONE);
                        }
                    }

                }


            }
        } catch (Exception err) {
            Log.e("#catch_ad10", err.getMessage());
            err.printStackTrace();
        }

    }

    /**
     * Places whichever native is ready. A loaded Facebook native goes into native_ad_container,
     * and the Google native in admobNativeAd goes into relAd_bignative. When both are present both
     * run, and the Google branch runs last, so its container ends visible. If neither cleared
     * customNativePending, the custom native is used.
     */
    public static void showNativeAd(Activity activity) {
        try {
            if (AppConfig.getAdStatus() == 1) {

                bigNativeLayout = activity.findViewById(R.id.relAd_bignative);
                nativeAdContainer = activity.findViewById(R.id.native_ad_container);
                // A Facebook native that exists but has not loaded is skipped here, and the Google
                // check below still runs.
                if (fbNativeAd != null && fbNativeAd.isAdLoaded()) {
                    Log.e("#5native_FBshow", "-" + fbNativeAd);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    bigNativeLayout.setVisibility(View.GONE);
                    customNativePending = false;

                    populateFbNativeAd(activity, fbNativeAd);
                }
                // The Google native is re-inflated on every call, so a call that happens while it
                // is already on screen replaces its view with a new one bound to the same ad.
                if (admobNativeAd != null) {
                    Log.e("#5native_Admshow", "-" + admobNativeAd);

                    nativeAdContainer.setVisibility(View.GONE);
                    bigNativeLayout.setVisibility(View.VISIBLE);

                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.li_item_mainlaynative, null);
                    populateAdmobNativeView(admobNativeAd, adView);
                    try {
                        bigNativeLayout.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    customNativePending = false;

                    bigNativeLayout.addView(adView);


                }


                // Still true only when neither network branch ran during this call.
                if (customNativePending) {
                    if (AppConfig.getAdStatus() == 1 && AppConfig.getCustomAdStatus() == 1) {

                        bigNativeLayout.setVisibility(View.VISIBLE);
                        showCustomNative(activity);

                    } else {

                        bigNativeLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception err) {
            Log.e("#5catch_ad11", err.getMessage());
            err.printStackTrace();
        }
    }

    /**
     * Registers each asset view of the Google native layout, styles it with the configured
     * colours, fills the assets and binds the ad. Any exception is caught and printed, leaving the
     * view as far as it was filled.
     */
    public static void populateAdmobNativeView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {

        // Set the media view.
        try {
            // The asset views must be registered with the NativeAdView before setNativeAd, which
            // binds clicks and impressions to them.
            adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            LinearLayout clNative = adView.findViewById(R.id.native_bg);
            if (AppConfig.getNativeBackgroundColor() != null) {
                clNative.setBackgroundColor(Color.parseColor(AppConfig.getNativeBackgroundColor()));
            } else {
                clNative.setBackgroundColor(Color.parseColor("#D6CFCF"));
            }


            TextView adText = adView.findViewById(R.id.ad_text);
            RatingBar ratingbar = adView.findViewById(R.id.ad_stars);
            // A null button colour falls back to black for the label background, rating stars and
            // call-to-action tint.
            if (AppConfig.getButtonColor() != null) {
                adText.setBackgroundColor(Color.parseColor(AppConfig.getButtonColor()));
                ratingbar.getProgressDrawable().setColorFilter(Color.parseColor(AppConfig.getButtonColor()), PorterDuff.Mode.SRC_ATOP);
            } else {
                adText.setBackgroundColor(Color.parseColor("#000000"));
                ratingbar.getProgressDrawable().setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            }


            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

            // Absent text assets are made INVISIBLE, which keeps their space, while a missing icon
            // is made GONE and frees it.
            if (nativeAd.getBody() == null) {
                adView.getBodyView()
                        .setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView()
                        .setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView()
                        .setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView()
                        .setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.getButtonColor() != null ? AppConfig.getButtonColor() : "#000000")));
            }
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            if (nativeAd.getIcon() == null) {
                adView.getIconView()
                        .setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView())
                        .setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView()
                        .setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView()
                        .setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView()
                        .setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView()
                        .setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView()
                        .setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView()
                        .setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView()
                        .setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView()
                        .setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView()
                        .setVisibility(View.VISIBLE);
            }

            // Called after every asset is filled, so the ad binds to a complete view.
            adView.setNativeAd(nativeAd);

            // The video controller is taken from the media content, and the lifecycle callback is
            // set only when that content has video.
            VideoController vc = nativeAd.getMediaContent().getVideoController();

            if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent()
                    .hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        } catch (Exception err) {

            err.printStackTrace();
        }

    }


    /**
     * Shows a rewarded ad, preferring a loaded Facebook ad and then rewardedAd. For
     * rewardedAd, the callback runs on dismiss only if the reward was granted; with
     * nothing loaded it runs at once. Afterwards the chains are reset and the next rewarded ad
     * starts loading.
     */
    public static void showRewarded(Activity activity, AdCallback callback) {

        try {
            currentCallback = callback;
            if (AppConfig.getAdStatus() == 1) {

                // fbRewardedAd stays non-null once loadFbRewarded has run, so after that the else
                // branch with its counter reset runs only if no Facebook rewarded was ever
                // created.
                if (fbRewardedAd != null) {


                    // A Facebook ad that exists but has not loaded falls through to the Google
                    // rewarded ad, and then to running the callback at once.
                    if (fbRewardedAd.isAdLoaded()) {
                        fbRewardedAd.show(
                                fbRewardedAd
                                        .buildShowAdConfig()
                                        .withAppOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                        .build());
                    } else {

                        if (rewardedAd != null) {
                            // The full-screen handlers are attached before show() is called on the
                            // same ad.
                            final RewardedAd shownAd = rewardedAd;
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    adShowing = false;
                                    // Consume the shown ad, not one loaded since the show began
                                    if (rewardedAd == shownAd) rewardedAd = null;
                                    if (rewardEarned) {
                                        rewardEarned = false;
                                        callback.onFinished();
                                    }
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {

                                    adShowing = true;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {

                                    // The caller goes on once, when the custom interstitial closes.
                                    AdController.AdCallback finalCallback = new AdCallback() {
                                        @Override
                                        public void onFinished() {
                                            callback.onFinished();
                                        }
                                    };
                                    // showCustomInterstitial replaces currentCallback and runs the
                                    // wrapper when its dialog closes, or at once when custom ads
                                    // are off.
                                    showCustomInterstitial(activity, finalCallback);
                                }


                            });

                            Log.e("#rewardedAd_show", "" + rewardedAd);
                            // The reward listener only raises rewardEarned. The caller's callback
                            // waits for the dismiss handler, which checks and clears the flag.
                            rewardedAd.show(activity, rewardItem -> {
                                rewardItem.getType();
                                rewardItem.getAmount();
                                rewardEarned = true;
                            });

                        } else {
                            callback.onFinished();
                        }
                    }
                } else {


                    // Same show sequence as above, used when no Facebook rewarded object exists.
                    if (rewardedAd != null) {
                        final RewardedAd shownAd = rewardedAd;
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                adShowing = false;
                                // Consume the shown ad, not one loaded since the show began
                                if (rewardedAd == shownAd) rewardedAd = null;
                                if (rewardEarned) {
                                    rewardEarned = false;
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                                adShowing = true;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {

                                // The caller goes on once, when the custom interstitial closes.
                                AdController.AdCallback finalCallback = new AdCallback() {
                                    @Override
                                    public void onFinished() {
                                        callback.onFinished();
                                    }
                                };
                                showCustomInterstitial(activity, finalCallback);
                            }


                        });

                        Log.e("#rewardedAd_show", "" + rewardedAd);
                        rewardedAd.show(activity, rewardItem -> {
                            rewardItem.getType();
                            rewardItem.getAmount();
                            rewardEarned = true;
                        });

                    } else {
                        callback.onFinished();
                    }


                    admobRewardRetry = 0;
                    admanagerRewardRetry = 0;
                }

                // Whichever path ran, the waterfall is rebuilt from the config and the head
                // rewarded platform starts loading for the next call.
                refreshPlatforms(activity);
                loadRewardPlatform(activity);


            } else {
                callback.onFinished();
            }
        } catch (Exception err) {

            err.printStackTrace();
        }
    }

    /**
     * Dispatches the rewarded load on rewardPlatform after resetting both counters. Only codes 1
     * to 3 have branches, so code 4, any other code or a null head loads nothing.
     */
    public static void loadRewardPlatform(Activity activity) {
        try {
            if (AppConfig.getAdStatus() == 1) {
                admobRewardRetry = 0;
                admanagerRewardRetry = 0;
                if (rewardPlatform != null) {
                    if (rewardPlatform.equals("1")) {
                        loadFbRewarded(activity);
                    } else if (rewardPlatform.equals("2")) {
                        loadAdmobReward(activity, AppConfig.getAdmobRewardId());
                    } else if (rewardPlatform.equals("3")) {
                        loadAdmanagerReward(activity, AppConfig.getAdManagerRewardId());
                    }
                }
            }

        } catch (Exception err) {

            err.printStackTrace();
        }
    }

    /**
     * Rebuilds all four waterfalls from AppConfig's comma-separated codes and sets each head.
     * Example: "2,3,4" gives ["2","3","4"] with head "2". A null config string throws
     * NullPointerException out of this method, since there is no catch here.
     */
    public static void refreshPlatforms(Activity activity) {

        nativePlatforms.clear();
        String values = AppConfig.getNativePlatforms();
        // String.split drops trailing empty parts. "" yields one empty element, which matches no
        // code, while "," yields none, leaving the list empty.
        String[] splitPlatforms = values.split(",");
        for (int i = 0; i < splitPlatforms.length; i++) {
            nativePlatforms.add(splitPlatforms[i]);
        }
        bannerPlatforms.clear();
        String bannerValues = AppConfig.getBannerPlatforms();
        String[] splitBannerPlatforms = bannerValues.split(",");
        for (int i = 0; i < splitBannerPlatforms.length; i++) {
            bannerPlatforms.add(splitBannerPlatforms[i]);
        }
        interstitialPlatforms.clear();
        String interstitialValues = AppConfig.getInterstitialPlatforms();
        String[] splitInterstitialPlatforms = interstitialValues.split(",");
        for (int i = 0; i < splitInterstitialPlatforms.length; i++) {
            interstitialPlatforms.add(splitInterstitialPlatforms[i]);
        }

        rewardPlatforms.clear();
        String rewardValues = AppConfig.getRewardPlatforms();
        String[] splitRewardPlatforms = rewardValues.split(",");
        for (int i = 0; i < splitRewardPlatforms.length; i++) {
            rewardPlatforms.add(splitRewardPlatforms[i]);
        }

        Log.e("#platform", nativePlatforms + "-" + bannerPlatforms + "-" + interstitialPlatforms + "-" + rewardPlatforms);


        // The head is set only for non-empty lists. An empty list keeps the previous head value.
        if (nativePlatforms.size() != 0) {
            nativePlatform = nativePlatforms.get(0);
            Log.e("#platformnext_native1", nativePlatform);


        }
        if (bannerPlatforms.size() != 0) {
            bannerPlatform = bannerPlatforms.get(0);
            Log.e("#platformnext_banner", bannerPlatform);
        }

        if (interstitialPlatforms.size() != 0) {
            interstitialPlatform = interstitialPlatforms.get(0);
            Log.e("#platformnext_inte", interstitialPlatform);
        }


        if (rewardPlatforms.size() != 0) {
            rewardPlatform = rewardPlatforms.get(0);
            Log.e("#platformnext_reward", rewardPlatform);
        }

    }


    /**
     * Called by the show methods once their ad flow ends, whether the ad was dismissed, skipped,
     * failed to show or was never shown, so the caller can continue.
     */
    public interface AdCallback {
        void onFinished();
    }

}
