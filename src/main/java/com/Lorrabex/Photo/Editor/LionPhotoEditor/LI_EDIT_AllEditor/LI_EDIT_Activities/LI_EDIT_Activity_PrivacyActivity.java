/*
 * Shows the privacy page from AppConfig.getPrivacyUrl() and copies its visible text into a
 * TextView, alongside optional Qureka images and a banner. onCreate turns on JavaScript in the
 * WebView, registers a bridge named INTERFACE and then loads the URL. When a page finishes
 * loading, an injected javascript: URL reads the body's innerText and passes it to
 * TextInterface.processContent, which posts it to contentView on the UI thread. The bridge has to
 * be registered before loadUrl, because an added interface only becomes visible to pages loaded
 * after it. The lifecycle overrides pause, resume and destroy the ad objects stored in
 * AdController.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.google.android.gms.ads.BaseAdView;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;

public class LI_EDIT_Activity_PrivacyActivity extends AppCompatActivity {
    ImageView backButton;

    /**
     * Chooses the banner loader by AdController.bannerPlatform and resets the attempt and
     * error counters. When ad mode is not 1 the container is hidden. Exceptions are only logged.
     */
    public static void showAd(final Activity activity, final String origin) {
        try {
            if (AppConfig.getAdMode() == 1) {
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;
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
        setContentView(R.layout.li_edit_activity_privacy);
        // FLAG_FULLSCREEN is applied here after setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The bottom Qureka image or the banner is chosen by getQurekaMode. Unlike the other two
        // screens, a separate top Qureka slot is chosen by getTopQurekaMode. With Qureka disabled,
        // none of these views are changed from their layout state.
        if (AdHelper.isQurekaEnabled(this)) {
            final ImageView iv_qureka = findViewById(R.id.iv_qureka);
            if (AppConfig.getQurekaMode() == 1) {
                iv_qureka.setVisibility(View.VISIBLE);
                AdHelper.loadQurekaImage(this, iv_qureka);
                iv_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AdHelper.openQureka(LI_EDIT_Activity_PrivacyActivity.this);
                    }
                });
            } else {
                iv_qureka.setVisibility(View.GONE);
                AdController.refreshPlatforms(this);
                showAd(this, "100");
            }
            // The container and its image are switched together, so a top mode other than 1
            // collapses the whole top strip.
            final RelativeLayout topQurekaLayout = findViewById(R.id.rel_topque);
            final ImageView iv_topqureka = findViewById(R.id.top_qureka);
            if (AppConfig.getTopQurekaMode() == 1) {
                topQurekaLayout.setVisibility(View.VISIBLE);
                iv_topqureka.setVisibility(View.VISIBLE);
                AdHelper.loadTopQureka(this, iv_topqureka);
                iv_topqureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdHelper.openTopQureka(LI_EDIT_Activity_PrivacyActivity.this);
                    }
                });
            } else {
                iv_topqureka.setVisibility(View.GONE);
                topQurekaLayout.setVisibility(View.GONE);
            }
        }
        final WebView webView = findViewById(R.id.webView);
        final TextView contentView = findViewById(R.id.contentView);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript must be enabled for both the javascript: URL in onPageFinished and the bridge
        // call it makes to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // The injected script reaches this object as window.INTERFACE, so this name and the one in
        // the script must match.
        webView.addJavascriptInterface(new TextInterface(contentView), "INTERFACE");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("TAG", " ==> " + url);
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After a page finishes loading, this runs script in the page that reads the first
                // body element's innerText and hands it to the bridge. If the page has no body
                // element, the script throws inside the page and processContent is not called.
                view.loadUrl("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);");
            }
        });
        webView.loadUrl(AppConfig.getPrivacyUrl());
        this.backButton=findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LI_EDIT_Activity_PrivacyActivity.this.finish();
            }
        });

    }

    class TextInterface {
        private TextView textView;

        public TextInterface(TextView textView) {
            this.textView = textView;
        }

        // Called by the page script on the bridge thread; the text is set on the UI thread.
        @JavascriptInterface
        public void processContent(final String text) {
            textView.post(() -> textView.setText(text));
        }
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
