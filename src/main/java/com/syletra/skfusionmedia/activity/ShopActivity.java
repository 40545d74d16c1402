/*
 * Shows a merchant's storefront: a top ad banner, an auto-flipping ViewFlipper, and one tab per
 * product group, each tab backed by a fragment in a ViewPager. onCreate reads the merchant id from
 * the "mid" extra, binds the views, and installs a banner loader that reads image URLs from mList
 * by position. It then fires two independent requests. getCmpyAdContent fills mList and the banner
 * and restyles the search bar depending on whether any ads exist. getWareGroupList rebuilds the
 * tabs and pages. Both requests treat status "100" as success. Pull-to-refresh reruns both
 * requests and hides the spinner after a fixed one second, without waiting for the responses.
 */
package com.syletra.skfusionmedia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.bean.GroupInfo;
import com.syletra.skfusionmedia.bean.SimpleBannerInfoBean;
import com.syletra.skfusionmedia.find.MShopFragmnet;
import com.syletra.skfusionmedia.livebroadcast.MyViewPagerAdapter;
import com.syletra.skfusionmedia.utils.DeviceUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家商城
 */

public class ShopActivity extends BaseActivity {
    /**
     * Taken from the "mid" extra; sent as mchId to both endpoints and passed to the search screen.
     */
    String mid;//商家id
    /**
     * Index-aligned with mFragmentArrays; tab i shows title i over fragment i. Both lists are
     * rebuilt on every group load.
     */
    List<String> mTabTitles;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    List<Fragment> mFragmentArrays;//vp数据源
    private XBanner mMainXbanner;
    /**
     * Banner data source. The banner loader indexes it by position, so it must hold the same items
     * given to setBannerData, and it is cleared before each refill.
     */
    List<SimpleBannerInfoBean> mList;
    private ViewFlipper viewFlipper;
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新布局
    String adPositionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_layout);
        mid = getIntent().getStringExtra("mid");
        mList = new ArrayList<>();
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        ivitView();
        // The loader runs for each banner page: it hides the title and caption views, loads only
        // the image, and resets the page-change duration to 1000 ms each time.
        mMainXbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                TextView tv_content=(TextView)view.findViewById(R.id.tvContent);
                TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
                tv_title.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
                ImageView img = view.findViewById(R.id.iv_banner);
                String url = mList.get(position).getXBannerUrl().toString();
                Glide.with(ShopActivity.this).load(url).into(img);
                mMainXbanner.setPageChangeDuration(1000);
            }
        });
        viewFlipper.setInAnimation(this, R.anim.new_in);
        viewFlipper.setOutAnimation(this, R.anim.new_out);
        // Starts flipping on attach and advances every 3000 ms using the custom in and out
        // animations.
        viewFlipper.setAutoStart(true);
        viewFlipper.setFlipInterval(3000);
        viewFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCmpyAdContent();
                getWareGroupList();
                // The spinner is dismissed one second after the pull whether or not either request
                // has finished.
                mhandler.postDelayed(mRunnable, 1000);//设置一秒后自动消失刷新
            }
        });
        // Initial load. The two requests do not depend on each other, so their order does not
        // matter.
        getCmpyAdContent();
        getWareGroupList();


    }

    private void ivitView() {
        mMainXbanner = (XBanner) findViewById(R.id.viewpager_draw);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        findViewById(R.id.ll_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopActivity.this, ShopSearchActivity.class);
                // The merchant id is forwarded under the key mchId, which differs from the "mid"
                // key this screen reads.
                intent.putExtra("mchId", mid);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.tab_viewpager);
    }

    public void getWareGroupList() {
        OkGo.<String>get(UrlContentStringUtils.getWareGroupList())
                .params("mchId", mid)
                .params("page", 1)
                .params("limit", 999)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // getString throws if status is missing; that exception is caught
                            // below. Any status other than "100" leaves the existing tabs
                            // untouched.
                            String status = object.getString("status");
                            if ("100".equals(status)) {
                                JSONArray groupList = object.getJSONObject("data").getJSONArray("groupList");
                                List<GroupInfo> groupInfos = new Gson().fromJson(groupList.toString(),
                                        new TypeToken<List<GroupInfo>>() {
                                        }.getType());
                                initViewTabVp(groupInfos);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void initViewTabVp(List<GroupInfo> groupInfos) {
        // Clearing the tabs keeps a reload from stacking new tabs on old ones. A zero indicator
        // height hides the default underline, because the custom tab views show the selection by
        // text color instead.
        tabLayout.removeAllTabs();
        tabLayout.setSelectedTabIndicatorHeight(0);
        mTabTitles = new ArrayList<>();
        mFragmentArrays = new ArrayList<>();
        for (int i = 0; i < groupInfos.size(); i++) {
            GroupInfo groupInfo = groupInfos.get(i);
            mTabTitles.add(groupInfo.getWareGroupName());
            // Each fragment gets "77" plus its index as its first argument (the third group gets
            // "772"). The group's mchId is turned into a string by appending it to "".
            mFragmentArrays.add(MShopFragmnet.newInstance("77" + i, groupInfo.getMchId()+"",groupInfo));
        }

        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays);
        viewPager.setAdapter(myViewPagerAdapter);
        // Setting the limit to the page count keeps every group's fragment alive; with 5 groups,
        // all 5 stay loaded when switching tabs.
        viewPager.setOffscreenPageLimit(mFragmentArrays.size());//设置预加载limit个fragment
        // Rebuilds the tabs from the adapter, so after this the tab count equals getCount and
        // getTabAt(i) below returns a tab for each index.
        tabLayout.setupWithViewPager(viewPager);//自动添加tab导航栏
        for (int i = 0; i < myViewPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_news_item);
            TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tabText.setText(mTabTitles.get(i));
            tabText.setBackground(getResources().getDrawable(R.drawable.live_table_on));
            tab.getCustomView().findViewById(R.id.tab_item_indicator).setVisibility(View.GONE);
            // The pager starts on page 0, and the listener is not added until after this loop, so
            // the first tab's selected style is applied here by hand.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                choseSetText(tabText);
            } else {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                setText(tabText);
            }
        }

        // Keeps text color and selected state in step with tab changes; a selected tab also moves
        // the pager to its position.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中加载数据
                if (tab.getCustomView() != null && tab.getCustomView().findViewById(R.id.tab_text) != null) {
                    TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    tabTextView.setSelected(true);
                    choseSetText(tabTextView);
                    tabTextView.invalidate();
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && tab.getCustomView().findViewById(R.id.tab_text) != null) {
                    TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    tabTextView.setSelected(false);
                    setText(tabTextView);
                    tabTextView.invalidate();
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Selected-tab style: the mind_red color.
     */
    private void choseSetText(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.mind_red));
    }

    /**
     * Unselected-tab style: the black_333 color.
     */
    private void setText(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.black_333));
    }

    /**
     * 主体广告位
     */
    private void getCmpyAdContent() {
        // Requests the ads for the fixed position code "ShopHomepageTopAD" of this merchant.
        OkGo.<String>get(UrlContentStringUtils.getCmpyAdContent())
                .params("mchId", mid)
                .params("adPositionCode", "ShopHomepageTopAD")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            View select_bg = findViewById(R.id.select_bg);
                            TextView tv_select = findViewById(R.id.tv_select);
                            View ll_select = findViewById(R.id.ll_select);
                            ImageView select_img = findViewById(R.id.select_img);
                            String status = object.getString("status");
                            if ("100".equals(status)) {
                                JSONArray adContentList = object.getJSONObject("data").getJSONArray("adContentList");
                                // With no ads, the banner is hidden, the search strip gets the
                                // solid main color, and the search box switches to its no-banner
                                // background.
                                if (adContentList.length() == 0) {
                                    findViewById(R.id.ll_banner).setVisibility(View.GONE);
                                    select_bg.setBackgroundColor(getResources().getColor(R.color.main_color));
                                    ll_select.setBackground(getResources().getDrawable(R.drawable.shop_select_no_bg));
                                } else {
                                    // With ads, the search icon and text turn white and the strip
                                    // turns transparent so they sit over the banner image.
                                    select_img.setImageDrawable(getResources().getDrawable(R.drawable.bai));
                                    tv_select.setTextColor(getResources().getColor(R.color.white));
                                    findViewById(R.id.ll_banner).setVisibility(View.VISIBLE);
                                    select_bg.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    // 刷新时替换旧的广告数据
                                    mList.clear();
                                    for (int i = 0; i < adContentList.length(); i++) {
                                        JSONObject objectlist = adContentList.getJSONObject(i);
                                        // Each ad's contentValue is used as the banner image URL;
                                        // the second constructor argument is left empty.
                                        SimpleBannerInfoBean simpleBannerInfoBean = new SimpleBannerInfoBean(objectlist.getString("contentValue"), "");
                                        mList.add(simpleBannerInfoBean);
                                    }
                                    mMainXbanner.setBannerData(R.layout.item_banner, mList);
                                }
                            } else {
                                // A status other than "100" is handled the same way as an empty ad
                                // list.
                                findViewById(R.id.ll_banner).setVisibility(View.GONE);
                                select_bg.setBackgroundColor(getResources().getColor(R.color.main_color));
                                ll_select.setBackground(getResources().getDrawable(R.drawable.shop_select_no_bg));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void loadImg() {
        if (DeviceUtil.getDeviceHeight(this) <= 800) {
            adPositionCode = "an480x800";
        } else if (DeviceUtil.getDeviceHeight(this) > 800 && DeviceUtil.getDeviceHeight(this) <= 1280) {
            adPositionCode = "an720x1280";
        } else if (DeviceUtil.getDeviceHeight(this) > 1280 && DeviceUtil.getDeviceHeight(this) <= 1920) {
            adPositionCode = "an1080x1920";
        } else if (DeviceUtil.getDeviceHeight(this) > 1920 && DeviceUtil.getDeviceHeight(this) <= 2160) {
            adPositionCode = "an1080x2160";
        } else if (DeviceUtil.getDeviceHeight(this) > 2160 && DeviceUtil.getDeviceHeight(this) <= 2280) {
            adPositionCode = "an1080x2280";
        } else {
            adPositionCode = "an1080x2340";
        }

    }

    /**
     * Stops the refresh spinner; the refresh listener posts it with a one-second delay.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(false);
        }
    };
    /**
     * Used only for postDelayed; handleMessage adds nothing. The no-argument Handler constructor
     * binds to the looper of the thread creating the activity, so the runnable runs on that
     * thread.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
