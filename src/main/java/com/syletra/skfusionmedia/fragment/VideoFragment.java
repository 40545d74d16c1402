/*
 * Hosts a two-tab video screen: a ViewPager of child fragments, LocationVideoFragment for short
 * videos and PinterestLiveFragment for live, bound to a TabLayout whose tabs use a custom layout.
 * Selecting a tab enlarges, bolds and colours its label and shows its indicator. Unselecting it
 * restores the smaller grey style. The title bar offers search, which opens SearchKeyActivity, and
 * a live icon that opens LoginUtils' download dialog with the host activity. onCreateView has to
 * look the views up before the listeners and tabs are wired.
 */
package com.syletra.skfusionmedia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.SearchKeyActivity;
import com.syletra.skfusionmedia.livebroadcast.BodyFragment;
import com.syletra.skfusionmedia.livebroadcast.LocationVideoFragment;
import com.syletra.skfusionmedia.livebroadcast.MyViewPagerAdapter;
import com.syletra.skfusionmedia.livebroadcast.PinterestLiveFragment;
import com.syletra.skfusionmedia.login.LoginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能 : 视频Fragment
 */
public class VideoFragment extends Fragment {
    private static final String TAG = "VideoPlayerFragment";
    private TabLayout tabLayout = null;
    private MainActivity mainActivity;
    private List<String> mTabTitles;
    private List<Fragment> mFragmentArrays;
    private ViewPager viewPager;
    /**
     * Public references to the page fragments, assigned in initTabLayout. Only the location and
     * live fragments are added to the pager.
     */
    public BodyFragment bodyFragment;
    public PinterestLiveFragment pinterestLiveFragment;
    public LocationVideoFragment locationVideoFragment;
    private LinearLayout linearlayout_Search, open_network;
    private Button btn_open_network;
    private ImageView iv_left, iv_live, iv_logo;
    private TextView tv_center;
    private RequestOptions transform;

    /**
     * Puts the title string under the "postion" key of the arguments.
     */
    public static VideoFragment getInstance(String title) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("postion", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // initView must come first: initNetwork sets listeners on linearlayout_Search and iv_live,
        // and initTabLayout uses tabLayout and viewPager.
        initView(view);
        initNetwork(view);
        initTabLayout();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            // Only a MainActivity host is stored; it is the context for colours, the search Intent
            // and the download dialog.
            mainActivity = (MainActivity) context;
        }
    }

    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.tab_viewpager);
        linearlayout_Search = (LinearLayout) view.findViewById(R.id.linearlayout_Search);
        // Found here so initNetwork can attach the live icon's listener.
        iv_live = (ImageView) view.findViewById(R.id.iv_live);
    }

    private void initNetwork(View view) {
        open_network = (LinearLayout) view.findViewById(R.id.network);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        tv_center = (TextView) view.findViewById(R.id.tv_center);
        // Sets a fixed title and hides the back arrow in the shared title bar.
        tv_center.setText("视频");
        iv_left.setVisibility(View.GONE);
        btn_open_network = (Button) view.findViewById(R.id.btn_open_network);
        linearlayout_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mainActivity, SearchKeyActivity.class);
                // typeSearch 3 tells SearchKeyActivity which search this is; FindFragment passes
                // 1.
                i.putExtra("typeSearch",3);
                startActivity(i);

            }
        });
        btn_open_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        iv_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginUtils.getInstance().downloadDialog(mainActivity);
            }
        });
    }


    /**
     * 选中
     */
    private void choseSetText(TextView textview) {
        // Selected style: 18sp (setTextSize defaults to sp), alpha 0.8, main_color, bold.
        textview.setTextSize(18);
        textview.setAlpha((float) 0.8);
        textview.setTextColor(ContextCompat.getColor(mainActivity, R.color.main_color));//  设置选中字体颜色
        textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 未选中
     */
    private void setText(TextView textview) {
        // Unselected style: 15sp, alpha 0.5, black_333, normal weight.
        textview.setTextSize(15);
        textview.setAlpha((float) 0.5);
        textview.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_333));//  设置未选中字体颜色
        textview.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    //初始化TabLayout
    private void initTabLayout() {

        // Titles are matched to pages by index, so this list and mFragmentArrays must stay in the
        // same order and length.
        mTabTitles = new ArrayList<>();
        mTabTitles.add("小视频");
        mTabTitles.add("直播");
        pinterestLiveFragment = PinterestLiveFragment.getInstance("all", "");
        locationVideoFragment = LocationVideoFragment.getInstance("all");
        bodyFragment = BodyFragment.getInstance("all");
        mFragmentArrays = new ArrayList<>();

        // Index 0 is the short-video page ("小视频") and index 1 is the live page ("直播").
        mFragmentArrays.add(locationVideoFragment);
        mFragmentArrays.add(pinterestLiveFragment);

        // Uses the child fragment manager so the pages are nested under this fragment's lifecycle.
        final MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), mFragmentArrays);

        viewPager.setAdapter(pagerAdapter);

        // Creates one tab per adapter page, so it must run before the loop below, which fetches
        // those tabs with getTabAt.
        tabLayout.setupWithViewPager(viewPager);

        // Styles each tab by hand. Index 0 starts selected, because the listener added afterwards
        // is not called for the tab that is already selected.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Replaces the default tab content with tab_news_item, whose tab_text and
            // tab_item_indicator the listener toggles.
            tab.setCustomView(R.layout.tab_news_item);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(mTabTitles.get(i));
            View indicator = tab.getCustomView().findViewById(R.id.tab_item_indicator);
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                choseSetText(textView);
                indicator.setVisibility(View.VISIBLE);
            } else {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                setText(textView);
                indicator.setVisibility(View.INVISIBLE);
            }
        }

        //viewpager和tablayout联动
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Marks the label selected, shows the indicator, applies the bold style and moves
                // the pager to this tab's position.
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                //选中显示指示器
                View indicator = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                indicator.setVisibility(View.VISIBLE);
                choseSetText(textView);
                textView.invalidate();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverses onTabSelected for the tab that lost selection, so only one tab ever
                // shows its indicator.
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                View indicator = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                indicator.setVisibility(View.INVISIBLE);
                setText(textView);
                textView.invalidate();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 网络不可用时
     */
    private void setNetworkView(int i) {
        // Same visibility rule as FindFragment's version, except that there is no refresh spinner
        // to stop.
        if (i == View.GONE) {
            if (open_network.getVisibility() == View.VISIBLE)
                open_network.setVisibility(View.GONE);
        } else {
            open_network.setVisibility(View.VISIBLE);

        }
    }
}
