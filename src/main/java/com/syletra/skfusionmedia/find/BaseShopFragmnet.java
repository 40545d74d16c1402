/*
 * Shows a fixed row of four tabs over an auto-fitting ViewPager, each page a ShopFragmnet built
 * from a fixed code and the mid passed to newInstance. onCreateView reads the arguments, inflates
 * the layout, then initTabView builds the pages, links the TabLayout to the pager and gives each
 * tab a custom view whose text and indicator it styles. Selection state lives in those custom
 * views: a listener moves the newly selected tab to the bold red style with a visible indicator
 * and returns the previous one to the plain style.
 */
package com.syletra.skfusionmedia.find;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.livebroadcast.MyViewPagerAdapter;
import com.syletra.skfusionmedia.view.AutofitViewPager;

import java.util.ArrayList;
import java.util.List;

public class BaseShopFragmnet extends Fragment {
    View rootView;
    TabLayout tabslayout;
    AutofitViewPager viewPager;
    List<String> mTabTitles;
    List<Fragment> mFragmentArrays;
    String mid;

    /**
     * Both values go into the argument bundle so they survive the fragment being recreated; only
     * "mid" is read back in this class, under the same key.
     */
    public static BaseShopFragmnet newInstance(String postion, String mid) {
        BaseShopFragmnet commonFragment = new BaseShopFragmnet();
        Bundle bundle = new Bundle();
        bundle.putString("postion", postion);
        bundle.putString("mid", mid);
        commonFragment.setArguments(bundle);
        return commonFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is non-null only when the fragment was built through newInstance; a
        // fragment created without arguments would throw here.
        mid = getArguments().getString("mid");
        rootView = inflater.inflate(R.layout.base_span_list_layout, container, false);
        tabslayout = (TabLayout) rootView.findViewById(R.id.tabslayout);
        viewPager = (AutofitViewPager) rootView.findViewById(R.id.tabs_viewpager);
        initTabView();
        initListener();
        return rootView;
    }

    private void initTabView() {
        // Titles and pages are matched by index, so both lists must keep the same length and
        // order; the tab loop below reads mTabTitles.get(i) for every adapter position.
        mTabTitles = new ArrayList<>();
        mTabTitles.add("蔬菜瓜果");
        mTabTitles.add("有机稻米");
        mTabTitles.add("嘉庆蛋类");
        mTabTitles.add("蔬菜瓜果2");
        mFragmentArrays = new ArrayList<>();
        mFragmentArrays.add(ShopFragmnet.newInstance("77",mid));
        mFragmentArrays.add(ShopFragmnet.newInstance("78",mid));
        mFragmentArrays.add(ShopFragmnet.newInstance("79",mid));
        mFragmentArrays.add(ShopFragmnet.newInstance("80",mid));
        // The pages are handed to this fragment's child fragment manager, so they share its
        // lifecycle.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getChildFragmentManager(), mFragmentArrays);
        viewPager.setAdapter(adapter);
        // With four pages the limit is 4, so none of the four pages is torn down when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(mFragmentArrays.size()); //ViewPager的page加载个数做为总数
        //   3、将TabLayout跟ViewPager相关联；
        tabslayout.setupWithViewPager(viewPager);
        //    4、初始化TabLayout的的标题;初始化ViewPager控件选中变化  只有控件一致的时候选中下面的横条才会变化
        for (int i = 0; i < adapter.getCount(); i++) {
            // setupWithViewPager has just created one tab per adapter page, so getTabAt(i) is
            // non-null for each i below getCount().
            TabLayout.Tab tab = tabslayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_news_item); //加载自定义View
            TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tab_text.setText(mTabTitles.get(i)); //标题从集合中加载
            View tab_item_indicator = tab.getCustomView().findViewById(R.id.tab_item_indicator);
            // Tab 0 matches the pager's first page; the listener below reacts only to later
            // changes, so the starting styles must be applied here.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                choseSetText(tab_text);
                tab_item_indicator.setVisibility(View.VISIBLE);
            }else {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                setText(tab_text);
                tab_item_indicator.setVisibility(View.INVISIBLE);
            }
        }
        tabslayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Also fires when the user swipes, since setupWithViewPager routes page changes to
                // tab selection; it restyles the tab and moves the pager to that position.
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tab.getCustomView().findViewById(R.id.tab_item_indicator).setVisibility(View.VISIBLE);
                choseSetText(textView);
                textView.invalidate();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Counterpart of onTabSelected for the tab losing selection: it clears the
                // selected flag, hides the indicator and applies the plain style.
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tab.getCustomView().findViewById(R.id.tab_item_indicator).setVisibility(View.INVISIBLE);
                setText(textView);
                textView.invalidate();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    private void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Selected style is 18 sp bold ind_red at 80% opacity; setText below is the plain style at 15
     * sp normal black_333 and 50% opacity. Both need getContext(), so they work only while the
     * fragment is attached.
     */
    private void choseSetText(TextView textView) {
        textView.setTextSize(18);
        textView.setAlpha(0.8f);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.ind_red));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void setText(TextView textView) {
        textView.setTextSize(15);
        textView.setAlpha(0.5f);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_333));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
}
