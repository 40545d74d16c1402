/*
 * Hosts the "my coupons" screen: a TabLayout bound to a ViewPager holding two CardTicketFragment
 * pages, one filtered with endStatus "2" and one with "0". Each tab gets a custom view with a
 * title, a count badge and an indicator. A selection listener restyles the tabs and moves the
 * pager. After loading, the fragments call setNumber to put their counts on the badges, which
 * relies on the custom views created in initTabLayout.
 */
package com.example.shoppinglibrary.mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.base.MBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CardTicketaAct extends MBaseActivity {
    private TabLayout tabLayout = null;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private List<Fragment> mFragmentArrays;
    private List<String> mTabTitles;
    private ImageView iv_left;//返回
    private TextView tv_center;//中标题
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_ticket);
        initView();
        initTabLayout();
    }

    private void initView(){
        viewPager = findViewById(R.id.tab_viewpager);
        tv_center = findViewById(R.id.tv_center);
        tabLayout = findViewById(R.id.tablayout);
        tv_center.setText("我的卡券");
        iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Selected style: bold, 16 sp, dark colour at 0.8 alpha.
     */
    private void choseSetText(TextView textView){
        textView.setTextSize(16);
        textView.setAlpha((float) 0.8);
        textView.setTextColor(ContextCompat.getColor(this,R.color.black_333));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Unselected style: normal weight, 16 sp, lighter grey at 0.5 alpha.
     */
    private void setText(TextView textView){
        textView.setTextSize(16);
        textView.setAlpha((float) 0.5);
        textView.setTextColor(ContextCompat.getColor(this,R.color.black_999));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * 设置角标
     */
    public void setNumber(int number,int index){
        // index must name a tab that already has a custom view, 0 or 1 here. The badge text is
        // always updated, but zero hides it, and INVISIBLE keeps its space so the title does not
        // shift.
        View badgeRoot = tabLayout.getTabAt(index).getCustomView();
        TextView tvBadge = badgeRoot.findViewById(R.id.tv_number);
        tvBadge.setText("" + number);
        if (number == 0){
            tvBadge.setVisibility(View.INVISIBLE);
        }else {
            tvBadge.setVisibility(View.VISIBLE);
        }
    }

    private void initTabLayout() {
        mTabTitles = new ArrayList<String>();
        mTabTitles.add("即将过期");
        mTabTitles.add("未使用");

        // Arguments are useStatus then endStatus. The order of the fragment list matches
        // mTabTitles and the badge indexes the fragment uses.
        CardTicketFragment cardTicketFragment1 = CardTicketFragment.getInstance("0","2");
        CardTicketFragment cardTicketFragment2 = CardTicketFragment.getInstance("0","0");

        mFragmentArrays = new ArrayList<Fragment>();
        mFragmentArrays.add(cardTicketFragment1);
        mFragmentArrays.add(cardTicketFragment2);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views below must be
        // set after this call.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item_cardticketa);
            TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(mTabTitles.get(i));
            View view = tab.getCustomView().findViewById(R.id.tab_item_indicator); //指示器
            // The first tab is already selected when the listener below is added, so its selected
            // look is applied here by hand.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                choseSetText(textView);
                view.setVisibility(View.VISIBLE);
            } else {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                setText(textView);
                view.setVisibility(View.INVISIBLE);
            }
        }

        // 监听事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
                View view = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                view.setVisibility(View.VISIBLE);
                choseSetText(textView);
                textView.invalidate();
                // Keeps the pager in step when the user taps a tab. Swipes reach this listener
                // through the TabLayout and ViewPager binding.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
                View view = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                view.setVisibility(View.INVISIBLE);
                setText(textView);
                textView.invalidate();
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Pages are the fragment instances built in initTabLayout. Being a state adapter, it may
     * destroy their views and keep only saved state when they are off screen.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragmentList;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        //返回POSITION_NONE,刷新时重建所有页面
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
