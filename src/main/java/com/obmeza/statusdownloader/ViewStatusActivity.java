/*
 * Tabbed screen with an Images page and a Videos page for statuses, plus a banner ad. onCreate
 * reads the "Status" mode from its intent, wires the back button and views, then builds the pager.
 * The pager adapter creates each page in getItem and gives it that mode as a "Status" argument, so
 * the fragments know which status set to show. Tab titles come from the list filled by
 * addFragment, in the order pages are added.
 */
package com.obmeza.statusdownloader;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.obmeza.statusdownloader.Fragment.ImagesFragment;
import com.obmeza.statusdownloader.Fragment.VideosFragment;
import com.obmeza.statusdownloader.util.AdManager;

import java.util.ArrayList;
import java.util.List;

public class ViewStatusActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Read in onCreate before setupViewPager, because getItem copies it into each page's
     * arguments.
     */
    String status;
    ImageView backBtn;
    AdManager adManager;
    AdView adView;

    /**
     * Must run before setupViewPager, which needs the viewPager field assigned here.
     */
    private void initViews(){
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);

    }

    private void setupViewPager(ViewPager viewPager) {
        StatusPagerAdapter adapter = new StatusPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ImagesFragment(), "Images");
        adapter.addFragment(new VideosFragment(), "Videos");
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_status);
        status = getIntent().getStringExtra("Status");
        adManager = new AdManager(this);
        adView = findViewById(R.id.admon_banner);
        adManager.loadBanner(adView);
        initViews();

        setupViewPager(viewPager);
        // A limit of 4 is more than the two pages, so both tabs stay alive once created instead of
        // being rebuilt when swiping.
        viewPager.setOffscreenPageLimit(4);
        // The tabs take their labels from getPageTitle, so this call must follow setting the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * The page count and titles come from the lists filled by addFragment, while the page objects
     * themselves come from getItem.
     */
    class StatusPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        public StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            // Position 0 is images and 1 is videos, matching the order the titles were added; any
            // other position returns null, so more pages would need a new case here.
            Fragment fragment = null;
            Bundle statusExtras = new Bundle();
            switch (position){
                case 0:
                    fragment = new ImagesFragment();
                    statusExtras.putString("Status",status);
                    fragment.setArguments(statusExtras);
                    break;
                case 1:
                    fragment = new VideosFragment();
                    statusExtras.putString("Status",status);
                    fragment.setArguments(statusExtras);
                    break;

            }
            return fragment;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Looks up the title by position; a position past the number of added pages throws
            // IndexOutOfBoundsException.
            return titles.get(position);
        }
    }
}
