/*
 * Hosts a single-tab pager of flash news. setDefaultFragment builds one tab title and one
 * NewsFlashFragment created with "0", then passes the fragment list to NewsFlashPagerAdapter. It
 * also links the TabLayout to the ViewPager so the tab label comes from the adapter's page title.
 * initUi must run first, because setDefaultFragment uses the views it looks up.
 */
package com.syletra.skfusionmedia.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.home.fragment.NewsFlashFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsFlashActivity extends BaseActivity {

    private TabLayout tabLayout = null;
    private ImageView iv_left;
    private ViewPager tab_viewpager;
    private NewsFlashFragment newsFlashFragment;
    private List<String> mTabTitles;
    private List<Fragment> mFragmentArrays;
    private NewsFlashPagerAdapter newsFlashPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsflash);
        initUi();
        setDefaultFragment();
    }

    private void initUi(){
        iv_left = findViewById(R.id.iv_left);
        tabLayout = findViewById(R.id.tablayout);
        tab_viewpager = findViewById(R.id.tab_viewpager);

        //添加左边按钮回退监听
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setDefaultFragment(){
        mTabTitles = new ArrayList<>();
        mTabTitles.add("最新快讯");
        mFragmentArrays = new ArrayList<>();

        newsFlashFragment = NewsFlashFragment.newInstance("0");
        mFragmentArrays.add(newsFlashFragment);
        newsFlashPagerAdapter = new NewsFlashPagerAdapter(getSupportFragmentManager(),mFragmentArrays);

        tab_viewpager.setAdapter(newsFlashPagerAdapter);
        // setupWithViewPager builds tabs from the adapter's pages and titles, so the adapter has
        // to be set before this call.
        tabLayout.setupWithViewPager(tab_viewpager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * Serves pages from the list passed in and titles from the activity's mTabTitles at the same
     * index, so both lists must keep the same length and order.
     */
    public class NewsFlashPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList;
        private FragmentManager fm;
        public NewsFlashPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return  mTabTitles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so it rebuilds pages instead of keeping existing ones.
            return POSITION_NONE;
        }
    }
}
