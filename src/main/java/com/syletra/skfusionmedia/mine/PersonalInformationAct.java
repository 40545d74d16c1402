/*
 * Shows a header and two tabs: a short-video fragment and a live fragment, each created with the
 * argument "1". The header shows the company name from the intent and the head image stored
 * through SpUtils. The follow button and search icon are hidden, and the back arrow finishes the
 * activity. The first tab is styled as selected by hand, and a listener swaps the styles each time
 * the selection changes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.livebroadcast.LiveBroadcastFragment;
import com.syletra.skfusionmedia.livebroadcast.MyViewPagerAdapter;
import com.syletra.skfusionmedia.livebroadcast.ShortVideoFragment;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.view.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class PersonalInformationAct extends BaseActivity {

    private ImageView iv_logo,iv_Search, iv_left;
    private TextView tv_company_name, textView, tv_articleTotal, tv_followTotal;

    private TextView tv_follow;
    private LinearLayout ll_base_map;

    private int followTotal;
    /**
     * Replaced in initView by the "logoUrl" intent extra, which is null when the extra is absent.
     */
    private String logoUrl = "";

    /**
     * Circle-cropped Glide options that use the default avatar drawable as both placeholder and
     * error image.
     */
    private RequestOptions mOptions;

    private TabLayout tabLayout = null;
    private List<String> mTabTitles;

    public ViewPager viewPager;
    private List<Fragment> mFragmentArrays;

    public LiveBroadcastFragment liveBroadcastFragment;
    public ShortVideoFragment shortVideoFragment;
    /**
     * Copied from the "mchId" intent extra in initView.
     */
    public String mchId;

    private List<String> stringList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_details);
        initView();
        // Runs after initView, which finds the tabLayout and viewPager used here.
        initTabLayout();
    }

    private void initView() {
        logoUrl = getIntent().getStringExtra("logoUrl");
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.tab_viewpager);
        iv_logo = findViewById(R.id.iv_logo);
        iv_left = findViewById(R.id.iv_left);
        iv_Search = findViewById(R.id.iv_Search);
        tv_articleTotal = findViewById(R.id.tv_articleTotal);
        tv_followTotal = findViewById(R.id.tv_followTotal);
        tv_follow = findViewById(R.id.tv_follow);
        // The follow button is hidden on this screen.
        tv_follow.setVisibility(View.GONE);
        ll_base_map = findViewById(R.id.ll_base_map);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalInformationAct.this.finish();
            }
        });
        textView = findViewById(R.id.textView);
        tv_company_name = findViewById(R.id.tv_company_name);
        // The company name comes from the "cmpyName" intent extra.
        tv_company_name.setText(getIntent().getStringExtra("cmpyName"));

        mOptions = new RequestOptions()
                .transform(new CircleTransform())
                .placeholder(R.drawable.wode_weidenglutouxiang)
                .error(R.drawable.wode_weidenglutouxiang);
        mchId = getIntent().getStringExtra("mchId");


        stringList = new ArrayList<>();

        // The search icon is hidden on this screen.
        iv_Search.setVisibility(View.GONE);
        // The avatar is the image URL returned by SpUtils.getHheadImg, loaded with the app-wide
        // head-image options.
        Glide.with(this).load(SpUtils.getHheadImg()).
                apply(SKApplication.getRequestOptionsHeadImg()).into(this.iv_logo);

    }

    /**
     * Selected-tab style: 18sp, bold, ind_red colour, alpha 0.8.
     */
    private void choseSetText(TextView tv_tag) {
        tv_tag.setTextSize(18);
        tv_tag.setAlpha(0.8F);
        tv_tag.setTextColor(ContextCompat.getColor(this, R.color.ind_red));
        tv_tag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }

    /**
     * Unselected-tab style: 15sp, normal weight, black_333 colour, alpha 0.5.
     */
    private void setText(TextView tv_tag) {
        tv_tag.setTextSize(15);
        tv_tag.setAlpha(0.5F);
        tv_tag.setTextColor(ContextCompat.getColor(this, R.color.black_333));
        tv_tag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Titles follow the order of mFragmentArrays, not the order in which the fragments are
     * created. Position 0 is the short-video fragment under the first title, and position 1 is the
     * live fragment.
     */
    private void initTabLayout() {
        mTabTitles = new ArrayList<>();
        mTabTitles.add("视频");
        mTabTitles.add("直播");

        // Both fragments are given the same argument, "1".
        liveBroadcastFragment = LiveBroadcastFragment.getInstance("1");

        shortVideoFragment = ShortVideoFragment.getInstance("1");

        mFragmentArrays = new ArrayList<>();

        mFragmentArrays.add(shortVideoFragment);
        mFragmentArrays.add(liveBroadcastFragment);

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays);
        viewPager.setAdapter(adapter);
        // setupWithViewPager recreates the tabs from the adapter, so the custom views must be
        // applied after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_news_item);
            TextView tv_tag = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tv_tag.setText(mTabTitles.get(i));
            View view = tab.getCustomView().findViewById(R.id.tab_item_indicator);
            // The listener added after this loop is not called for the pager's starting page, so
            // tab 0 is styled as selected here.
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
                // Shows the indicator and the bold style, then moves the pager to the tab's
                // position.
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
                // Hides the indicator but keeps its space, and restores the normal style.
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

}
