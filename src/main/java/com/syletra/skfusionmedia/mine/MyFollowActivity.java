/*
 * Shows a screen with a title bar and two swipeable tabs, each backed by a fragment in a
 * ViewPager. onCreate finds the views first and then builds the tabs. Each tab gets a custom
 * layout whose text style and indicator are switched by choseSetText and setText as tabs are
 * selected and unselected. The back arrow finishes the activity. On destroy, a flag on the first
 * fragment decides whether the main activity's home fragment is asked to refresh.
 */
package com.syletra.skfusionmedia.mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.livebroadcast.MyViewPagerAdapter;
import com.syletra.skfusionmedia.utils.ActivitiesManager;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends BaseActivity {

    private ImageView iv_left;
    private TextView tv_center;

    private TabLayout tabLayout = null;
    private List<String> mTabTitles;

    private ViewPager viewPager;
    private List<Fragment> mFragmentArrays;

    /**
     * Kept as a field so onDestroy can read its isTop flag; it is assigned in initTabLayout, which
     * onCreate calls unconditionally.
     */
    public CountryCodeFragment countryCodeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        // initView must run first, because initTabLayout uses viewPager and tabLayout, which are
        // only looked up there.
        initView();
        initTabLayout();
    }

    private void initView() {
        viewPager = findViewById(R.id.tab_viewpager);
        tv_center = findViewById(R.id.tv_center);
        tabLayout = findViewById(R.id.tablayout);
        tv_center.setText(R.string.txt_mine_follow);
        iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFollowActivity.this.finish();
            }
        });
    }

    /**
     * Selected-tab style: 18sp, bold, ind_red colour, alpha 0.8. setText is its counterpart for
     * unselected tabs, so a change to one style usually needs a matching change to the other.
     */
    private void choseSetText(TextView tv_tag) {
        tv_tag.setTextSize(18);
        tv_tag.setAlpha(0.8F);
        tv_tag.setTextColor(ContextCompat.getColor(this,R.color.ind_red));
        tv_tag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }
    /**
     * Unselected-tab style: 15sp, normal weight, black_333 colour, alpha 0.5.
     */
    private void setText(TextView tv_tag) {
        tv_tag.setTextSize(15);
        tv_tag.setAlpha(0.5F);
        tv_tag.setTextColor(ContextCompat.getColor(this,R.color.black_333));
        tv_tag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
    private void initTabLayout() {
        // Titles are matched to fragments by index: position 0 pairs the first title with
        // countryCodeFragment, and position 1 pairs the second title with followVideoFragment.
        mTabTitles = new ArrayList<>();
        mTabTitles.add("振兴号");
        mTabTitles.add("直播");


        FollowVideoFragment followVideoFragment = FollowVideoFragment.getInstance();
        countryCodeFragment = CountryCodeFragment.getInstance();

        mFragmentArrays = new ArrayList<>();
        mFragmentArrays.add(countryCodeFragment);
        mFragmentArrays.add(followVideoFragment);

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays);
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views below must be
        // attached after this call or they would be replaced.
        tabLayout.setupWithViewPager(viewPager);
        // Position 0 is the page the pager starts on, so it is styled as selected by hand. The
        // listener is only added after this loop, so it is not called for that initial selection.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab inflates tab_news_item; its tab_text and tab_item_indicator views are
            // looked up again by id inside the listener below.
            tab.setCustomView(R.layout.tab_news_item);
            TextView tv_tag = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tv_tag.setText(mTabTitles.get(i));
            View view = tab.getCustomView().findViewById(R.id.tab_item_indicator);
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                choseSetText(tv_tag);
                view.setVisibility(View.VISIBLE);
            } else {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                setText(tv_tag);
                view.setVisibility(View.INVISIBLE);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Marks the text selected, shows the indicator and applies the bold style, then
                // moves the pager to the tab's position.
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                TextView tv_tag = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                View view = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                view.setVisibility(View.VISIBLE);
                //设置提示文字样式为选中后的颜色
                choseSetText(tv_tag);
                tv_tag.invalidate();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Undoes onTabSelected. INVISIBLE keeps the indicator's layout space, so the tab
                // keeps its size while the normal style is restored.
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                TextView tv_tag = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                View view = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                view.setVisibility(View.INVISIBLE);
                setText(tv_tag);
                tv_tag.invalidate();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. When isTop is true, the main activity is looked up through
        // ActivitiesManager and its homePagerFragment is refreshed; the refresh is skipped if
        // either of these is null.
        if(countryCodeFragment.isTop){
            MainActivity activity = (MainActivity) ActivitiesManager.getAppManager().getActivity(MainActivity.class);
            if (activity != null){
                if(activity.homePagerFragment != null){
                    activity.homePagerFragment.refreshView();

                }
            }
        }
    }
}
