/*
 * Shows the user's orders as five tabs in a ViewPager, each tab backed by an OrderFragment created
 * with a status argument, and puts a count badge on each tab from a server request. onCreate runs
 * initView, initTabLayout and getOrderCount in that order. The views must be found before the tabs
 * are built, and the tabs' custom views must exist before setNumber writes badges into them. Tab
 * styling is applied by hand through choseSetText and setText, both at start-up and from the tab
 * listener. The count fields and list hold the last server response in the same order as the tabs.
 */
package com.example.shoppinglibrary.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.base.MBaseActivity;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.utils.SpAdressUtils;
import com.example.shoppinglibrary.view.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单页面
*/
public class MyOrderAct extends MBaseActivity {
    private ImageView iv_left;
    private TextView tv_center;
    private TabLayout tabLayout = null;
    /**
     * Tab captions, indexed the same way as mFragmentArrays and the tabs themselves.
     */
    private List<String> mTabTitles;
    /**
     * Fragments shown by the pager, also read by refreshData to reach the page on screen.
     */
    private List<Fragment> mFragmentArrays;
    private ViewPager viewPager;
    private View line;
    private boolean isShow;
    /**
     * Tab to open first, taken from the "position" extra in initTabLayout.
     */
    private int position;
    private int notpay = 0;//待付款
    private int notsend = 0;//待发货
    private int yessend = 0;//待收货
    private int daiziti = 0;//待自提
    private int sum = 0;//总数
    /**
     * Badge counts in tab order: sum, notpay, notsend, yessend, daiziti. setNumber reads index i
     * for tab i, so the list must not be longer than the tab count.
     */
    private List<Integer> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_ticket);
        initView();
        initTabLayout();
        getOrderCount();
    }

    /**
     * The position passed here is read back as the "position" extra in initTabLayout and becomes
     * the first tab shown, with 0 as the default.
     */
    public static void startDetailActivity(Context context, int position) {
        Intent intent = new Intent(context, MyOrderAct.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        line = findViewById(R.id.line);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tv_center.setText("我的订单");
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    //选中
    private void choseSetText(TextView textView){
        textView.setTextSize(18);
        textView.setAlpha(0.8f);
        //设置字体颜色
        textView.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        //设置字体加粗
        Typeface typefaceBold = Typeface.defaultFromStyle(Typeface.BOLD);
        textView.setTypeface(typefaceBold);
    }
    //未选中
    private void setText(TextView textView){
        textView.setTextSize(15);
        textView.setAlpha(0.5f);
        //设置字体颜色
        textView.setTextColor(getResources().getColor(R.color.pickerview_topbar_title));
        //设置字体正常
        Typeface typefaceNormal = Typeface.defaultFromStyle(Typeface.NORMAL);
        textView.setTypeface(typefaceNormal);
    }
    /**
     * Fills the tv_number badge in each tab's custom view from list. A count of 0 hides the badge
     * with GONE, so it takes no space. A count of 150 shows "99+", and 42 shows "42". This relies
     * on initTabLayout having already set the custom views, since getCustomView would otherwise
     * return null.
     */
    public void setNumber() {
        for (int i = 0; i < list.size(); i++) {
            TextView textView = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_number);
            if (list.get(i) != 0) {
                if (list.get(i) > 99) {
                    textView.setText("99+");
                } else {
                    textView.setText("" + list.get(i));
                }
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Serves the fragment list as pages. getPageTitle is not overridden, so setupWithViewPager
     * gives empty captions, which is why initTabLayout writes titles into the custom views.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragmentList;

        public ViewPagerAdapter(FragmentManager manager, List<Fragment> list) {
            super(manager);
            this.fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * POSITION_NONE tells the pager that every page has changed whenever notifyDataSetChanged
         * is called, so each fragment is destroyed and re-added rather than kept.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }
    private void initTabLayout() {
        mTabTitles = new ArrayList<>();
        mTabTitles.add("全部");
        mTabTitles.add("待付款");
        mTabTitles.add("待发货");
        mTabTitles.add("待收货");
        mTabTitles.add("待自提");
        // The argument is not the tab index. The fifth tab passes 6, so any code mapping tabs to
        // OrderFragment arguments must use this list, not the position.
        OrderFragment fragment0 = OrderFragment.getInstance(0);
        OrderFragment fragment1 = OrderFragment.getInstance(1);
        OrderFragment fragment2 = OrderFragment.getInstance(2);
        OrderFragment fragment3 = OrderFragment.getInstance(3);
        OrderFragment fragment6 = OrderFragment.getInstance(6);
        mFragmentArrays = new ArrayList<>();
        mFragmentArrays.add(fragment0);
        mFragmentArrays.add(fragment1);
        mFragmentArrays.add(fragment2);
        mFragmentArrays.add(fragment3);
        mFragmentArrays.add(fragment6);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays);
        viewPager.setAdapter(adapter);
        // This must run before getTabAt, because it creates one tab per adapter page. Without it
        // every getTabAt call below would return null.
        tabLayout.setupWithViewPager(viewPager);
        position = getIntent().getIntExtra("position", 0);
        // The pager is moved before the listener is attached, so that listener never fires for the
        // starting tab. The loop below styles that tab itself.
        viewPager.setCurrentItem(position);
        // Gives every tab the tab_item_order layout. Only the tab equal to position gets the
        // selected style and a visible indicator. The others use INVISIBLE, which keeps the
        // indicator's space so tab heights stay equal.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item_order);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(mTabTitles.get(i));
            View tab_item_indicator = tab.getCustomView().findViewById(R.id.tab_item_indicator);
            if (i == position) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                choseSetText(textView);
                tab_item_indicator.setVisibility(View.VISIBLE);
            } else {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                setText(textView);
                tab_item_indicator.setVisibility(View.INVISIBLE);
            }
        }
        // Keeps the custom views in step with selection. The selected tab is styled and the pager
        // is moved to it. onTabUnselected restores the plain style on the tab being left.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                View tab_item_indicator = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                tab_item_indicator.setVisibility(View.VISIBLE);
                choseSetText(textView);
                textView.invalidate();
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                View tab_item_indicator = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                tab_item_indicator.setVisibility(View.INVISIBLE);
                setText(textView);
                textView.invalidate();
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Asks the OrderFragment on the current page to refresh. It uses the instance held in
     * mFragmentArrays for the pager's current index.
     */
    public void refreshData() {
        if (mFragmentArrays.get(viewPager.getCurrentItem()) != null) {
            OrderFragment wantGoFragment = (OrderFragment) mFragmentArrays.get(viewPager.getCurrentItem());
            if (wantGoFragment != null)
                wantGoFragment.setRefreshing();
        }
    }
    /**
     * 待付款等订单数量
     */
    public void getOrderCount(){
        // GET request with the user id and app code taken from SpAdressUtils. The response is
        // handled in onSuccess only, so on a failed request the badges keep their previous values.
        OkGo.get(ShoppingUrUtil.getOrderCount())
                .params("mainUserId", SpAdressUtils.getUserId(this))
                .params("appCode", SpAdressUtils.getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", "订单数量"+response.body());
                        // Closes any LoadingDialog once a response arrives, before parsing.
                        LoadingDialog.dissMissDialog();
                        try {
                            JSONObject object = new JSONObject(response.body());
                            String status = object.getString("status");
                            // Status is compared as a string. Any value other than "100" leaves
                            // the fields, list and badges untouched.
                            if ("100".equals(status)) {
                                JSONObject object1 = object.getJSONObject("data");
                                // The counts sit two levels deep, under data.data. A missing level
                                // throws JSONException and is caught below.
                                JSONObject object2 = object1.getJSONObject("data");

                                // Every missing count key falls back to 0, which hides its badge,
                                // rather than keeping the previous count.
                                if(object2.has("notpay")) {
                                    notpay = object2.getInt("notpay");
                                }else {
                                    notpay=0;
                                }

                                if(object2.has("notsend")){
                                    notsend = object2.getInt("notsend");
                                }else {
                                    notsend=0;
                                }


                                if(object2.has("yessend")){
                                    yessend = object2.getInt("yessend");
                                }else {
                                    yessend=0;
                                }

                                if(object2.has("daiziti")) {
                                    daiziti = object2.getInt("daiziti");
                                }else {
                                    daiziti=0;
                                }

                                if(object2.has("sum")){
                                    sum = object2.getInt("sum");
                                }else {
                                    sum=0;
                                }
                                // Rebuilds the list in tab order. For example, data
                                // {"notpay":3,"sum":120} gives [120,3,0,0,0], and setNumber then
                                // shows "99+" on All, "3" on the unpaid tab, and hides the rest.
                                list.clear();
                                list.add(sum);
                                list.add(notpay);
                                list.add(notsend);
                                list.add(yessend);
                                list.add(daiziti);
                                setNumber();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the badges stay as they were.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
