/*
 * Shows a two-tab screen, "Daily Use" then "Festival", whose pages come from GreetingPagerAdapter,
 * plus the same promo images and banner handling as the frame screen. onCreate sets up the ad
 * views from AppConfig flags, then builds the tabs and links them to the ViewPager in both
 * directions. The lifecycle callbacks resume, pause and destroy the ad objects held statically in
 * AdController. The on-screen back button only finishes this activity, while the system back
 * action also opens LI_EDIT_MainActivity.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity;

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
import app.greeting.fragments.CategoryFragment;
import app.greeting.fragments.DailyCategoryFragment;

public class LI_EDIT_Greeting_Activity extends AppCompatActivity {
    private TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.li_edit_activity_greeting);

        // When isQurekaEnabled is false none of this runs and no banner is requested. Inside, the
        // banner is requested only when the Qureka icon is off.
        if (AdHelper.isQurekaEnabled(this)) {
            ImageView ivQureka = findViewById(R.id.iv_qureka);
            // The icon shows only when the flag is exactly 1; otherwise it is hidden and a banner
            // with tag "100" is requested.
            if (AppConfig.isQurekaEnabled() == 1) {
                ivQureka.setVisibility(View.VISIBLE);
                AdHelper.loadQurekaImage(this, ivQureka);
                ivQureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdHelper.openQureka(LI_EDIT_Greeting_Activity.this);
                    }
                });
            } else {
                ivQureka.setVisibility(View.GONE);
                // Must run before showBanner, which chooses its loader from
                // AdController.bannerPlatform.
                AdController.refreshPlatforms(this);
                LI_EDIT_Greeting_Activity.showBanner(this, "100");
            }
            RelativeLayout rel_topque = findViewById(R.id.rel_topque);
            ImageView top_qureka = findViewById(R.id.top_qureka);
            // Checked separately from the icon flag, so the top image can appear next to either
            // the icon or the banner.
            if (AppConfig.isTopQurekaEnabled() == 1) {
                rel_topque.setVisibility(View.VISIBLE);
                top_qureka.setVisibility(View.VISIBLE);
                AdHelper.loadTopQureka(this, top_qureka);
                top_qureka.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdHelper.openTopQureka(LI_EDIT_Greeting_Activity.this);
                    }
                });
            } else {
                top_qureka.setVisibility(View.GONE);
                rel_topque.setVisibility(View.GONE);
            }
        }

        // Unlike onBackPressed, this button only finishes, which returns to the screen below in
        // the back stack.
        findViewById(R.id.gback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LI_EDIT_Greeting_Activity.this.finish();
            }
        });
        this.tabLayout = findViewById(R.id.tabLayout);
        this.viewPager = findViewById(R.id.viewPager);
        // Labels are added in the same order GreetingPagerAdapter uses: position 0 is
        // DailyCategoryFragment, position 1 is CategoryFragment.
        tabLayout.addTab(tabLayout.newTab().setText("Daily Use"));
        tabLayout.addTab(tabLayout.newTab().setText("Festival"));

        // The tab count, 2, becomes the adapter's page count, so getItem is only asked for
        // positions 0 and 1.
        GreetingPagerAdapter adapter = new GreetingPagerAdapter(this, getSupportFragmentManager(), this.tabLayout.getTabCount());
        this.viewPager.setAdapter(adapter);
        // Together with onTabSelected, this keeps the selected tab and the visible page at the
        // same position whichever one the user moves.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LI_EDIT_Greeting_Activity.this.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then LI_EDIT_MainActivity is started explicitly
        // and this activity finishes.
        super.onBackPressed();
        Intent i = new Intent(this, LI_EDIT_MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onResume() {
        // Both banner views are static in AdController; the null checks skip a network that never
        // created a view.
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
        // Releases both banner views and the shared native ad when this activity is destroyed.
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
                // Both retry counters are reset to 0 for every new banner request.
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;

                // bannerPlatform "1" to "4" picks the loader. A null or any other value loads nothing,
                // though the container still gets the configured color.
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
                // With banners disabled, the ad container is removed from the layout.
                activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Catches any failure in this method, for example a color string that Color.parseColor
            // cannot read or a missing rlay_ad view.
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Maps a fixed position to a fragment; the page count comes from the tab count given at
     * construction.
     */
    private class GreetingPagerAdapter extends FragmentPagerAdapter {
        int count;
        private Context context;

        public GreetingPagerAdapter(Context context2, FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.context = context2;
            this.count = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null; with a count of 2, only those two
            // positions are asked for.
            switch (position) {
                case 0:
                    return new DailyCategoryFragment();
                case 1:
                    return new CategoryFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return this.count;
        }
    }
}
