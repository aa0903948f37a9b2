/*
 * Shows a two-page tabbed screen whose tab labels and page contents both follow the order set by
 * the "typeframe" intent extra, alongside optional promo images and a banner ad. onCreate first
 * sets up the ad views from AppConfig flags. It then builds the tabs, attaches FramePagerAdapter,
 * and links ViewPager and TabLayout both ways, so a swipe selects the tab and a tab tap moves the
 * page. The lifecycle callbacks resume, pause and destroy the ad objects kept as static fields in
 * AdController. showBanner is the static entry point that picks the banner loader.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_MainActivity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.google.android.material.tabs.TabLayout;

import app.ads.AdHelper;
import app.ads.AdController;
import app.ads.AppConfig;
import app.daily.DailyCategoryFragment;
import app.daily.DailyFrameFragment;

public class LI_EDIT_AllFrame_Activity extends AppCompatActivity {

    /**
     * Written from the "typeframe" extra in onCreate; being static, it is shared by every instance
     * of this activity and readable without a reference to one.
     */
    public static String frameType;
    private TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.li_edit_activity_all_frame);

        // When isQurekaEnabled is false none of this runs, so no banner is requested here.
        // Inside, the banner is requested only when the Qureka icon is turned off.
        if (AdHelper.isQurekaEnabled(this)) {
            ImageView ivQureka = findViewById(R.id.iv_qureka);
            // The icon shows only when the flag is exactly 1; any other value hides it and falls
            // through to the banner request instead.
            if (AppConfig.isQurekaEnabled() == 1) {
                ivQureka.setVisibility(View.VISIBLE);
                AdHelper.loadQurekaImage(this, ivQureka);
                ivQureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdHelper.openQureka(LI_EDIT_AllFrame_Activity.this);
                    }
                });
            } else {
                ivQureka.setVisibility(View.GONE);
                // Runs before showBanner, which reads AdController.bannerPlatform to decide which
                // loader to call.
                AdController.refreshPlatforms(this);
                LI_EDIT_AllFrame_Activity.showBanner(this, "100");
            }
            RelativeLayout rel_topque = findViewById(R.id.rel_topque);
            ImageView top_qureka = findViewById(R.id.top_qureka);
            // This flag is checked independently of the one above, so the top image and the icon
            // or banner can appear together.
            if (AppConfig.isTopQurekaEnabled() == 1) {
                rel_topque.setVisibility(View.VISIBLE);
                top_qureka.setVisibility(View.VISIBLE);
                AdHelper.loadTopQureka(this, top_qureka);
                top_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdHelper.openTopQureka(LI_EDIT_AllFrame_Activity.this);
                    }
                });
            } else {
                rel_topque.setVisibility(View.GONE);
                top_qureka.setVisibility(View.GONE);
            }
        }

        // If the "typeframe" extra is missing, frameType is null and the equals call throws. The
        // catch then leaves the screen with no tabs or adapter, but the back button listener set
        // just before still works.
        try {
            findViewById(R.id.gback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens LI_EDIT_MainActivity explicitly and finishes, rather than returning to
                    // whatever screen launched this one.
                    Intent i = new Intent(LI_EDIT_AllFrame_Activity.this, LI_EDIT_MainActivity.class);
                    LI_EDIT_AllFrame_Activity.this.startActivity(i);
                    LI_EDIT_AllFrame_Activity.this.finish();
                }
            });
            frameType = getIntent().getStringExtra("typeframe");
            this.tabLayout = findViewById(R.id.tabLayout);
            this.viewPager = findViewById(R.id.viewPager);

            // The requested frame type decides which tab comes first
            if(frameType.equals("Festival")){
                tabLayout.addTab(tabLayout.newTab().setText("Festival"));
                tabLayout.addTab(tabLayout.newTab().setText("Frame"));
            } else {
                tabLayout.addTab(tabLayout.newTab().setText("Frame"));
                tabLayout.addTab(tabLayout.newTab().setText("Festival"));
            }

            // The tab count, always 2 here, becomes the adapter's page count, so every page has a
            // matching tab.
            FramePagerAdapter adapter = new FramePagerAdapter(this, getSupportFragmentManager(), this.tabLayout.getTabCount(), frameType);
            this.viewPager.setAdapter(adapter);
            // Swipes update the selected tab here, and tab taps move the pager in onTabSelected;
            // together they keep both views on the same position.
            this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
            this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    LI_EDIT_AllFrame_Activity.this.viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then LI_EDIT_MainActivity is started and this
        // activity is finished.
        super.onBackPressed();
        Intent i = new Intent(this, LI_EDIT_MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onResume() {
        // The banner views are static in AdController, so the null checks skip any network that
        // never created a view.
        if (AdController.admobBannerView != null) {
            AdController.admobBannerView.resume();
        }
        if (AdController.admanagerBannerView != null) {
            AdController.admanagerBannerView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (AdController.admobBannerView != null) {
            AdController.admobBannerView.pause();
        }
        if (AdController.admanagerBannerView != null) {
            AdController.admanagerBannerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Besides both banner views, the shared native ad is destroyed too when this screen goes
        // away.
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

    // Loads the banner of the configured network into R.id.rlay_ad, or hides that container
    public static void showBanner(Activity activity, String tag) {
        try {
            if (AppConfig.isBannerEnabled() == 1) {
                // Each new banner request restarts both retry counters from 0.
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;

                // bannerPlatform "1" to "4" picks the loader. A null or any other value loads nothing,
                // yet the container still gets the configured color.
                if (AdController.bannerPlatform != null) {
                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(activity, tag);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(activity, AppConfig.getAdmobBannerId(), tag);
                    } else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(activity, AppConfig.getAdmanagerBannerId(), tag);
                    } else if (AdController.bannerPlatform.equals("4")) {
                        // For platform "4", the pending flag is set before showPendingBanner is
                        // called.
                        AdController.bannerRefreshPending = true;
                        AdController.showPendingBanner(activity);
                    }
                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerColor()));
                }
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerColor()));
            } else {
                // With banners disabled, the ad container is hidden, so it takes no layout space.
                activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // The catch covers any exception in this method, such as a color string that
            // Color.parseColor rejects or an activity whose layout lacks rlay_ad.
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Creates pages in the same order as the tab labels added in onCreate.
     */
    private class FramePagerAdapter extends FragmentPagerAdapter {
        int count;
        private Context context;
        String frameType;

        public FramePagerAdapter(Context context, FragmentManager fm, int NumOfTabs, String frameType2) {
            super(fm);
            this.context = context;
            this.count = NumOfTabs;
            this.frameType = frameType2;
        }

        @Override
        public Fragment getItem(int position) {
            // Example: frameType "Festival" at position 0 gives DailyCategoryFragment under the
            // "Festival" tab. Any other value gives DailyFrameFragment there, under "Frame". Only
            // positions 0 and 1 are requested, because count is 2.
            if (frameType.equals("Festival")) {
                switch (position) {
                    case 0:
                        return new DailyCategoryFragment();
                    case 1:
                        return new DailyFrameFragment();
                    default:
                        return null;
                }
            } else {
                switch (position) {
                    case 0:
                        return new DailyFrameFragment();
                    case 1:
                        return new DailyCategoryFragment();
                    default:
                        return null;
                }
            }
        }

        @Override
        public int getCount() {
            // Returns the tab count passed in at construction rather than a fixed number.
            return this.count;
        }
    }
}
