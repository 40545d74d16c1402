/*
 * Shows the home screen's scrollable column tabs, each backed by a child page fragment picked from
 * the column type the server returns. Creating the view wires the search bar, the add-channel
 * button and the retry button, then requests the column list with the stored session id and the
 * business-area id read from the arguments. The success handler rebuilds the title list and the
 * page list in step, then either builds the pager adapter and custom tab views on the first load
 * or swaps the pages on later loads. It then fetches merchant info unless that info is already
 * stored. The static instance field points at the most recently built fragment.
 */
package com.syletra.skfusionmedia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.SearchKeyActivity;
import com.syletra.skfusionmedia.home.ChannelActivity;
import com.syletra.skfusionmedia.home.TabBean;
import com.syletra.skfusionmedia.home.fragment.BusinessCircleFragment;
import com.syletra.skfusionmedia.home.fragment.CalendarFragment;
import com.syletra.skfusionmedia.home.fragment.ExponentialFragment;
import com.syletra.skfusionmedia.home.fragment.FinancialHeadlinesFragment;
import com.syletra.skfusionmedia.home.fragment.NewsFlashFragment;
import com.syletra.skfusionmedia.home.fragment.OrdinaryFragment;
import com.syletra.skfusionmedia.home.fragment.QuotedCompanyFragment;
import com.syletra.skfusionmedia.home.fragment.TabFragment;
import com.syletra.skfusionmedia.home.fragment.TeaFruitTownFragment;
import com.syletra.skfusionmedia.home.fragment.ThematicListFragment;
import com.syletra.skfusionmedia.home.fragment.VideoPlayerFragment;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CircleTransform;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePagerFragment extends Fragment {
    private static final String TAG = "HomePagerFragment";
    private MainActivity mainActivity;
    /**
     * Overwritten by every getInstance call, so it refers to the last fragment built that way, not
     * to one that is attached.
     */
    public static HomePagerFragment instance;
    private ViewPager viewPager;
    /**
     * Titles and pages are kept index-aligned: the title at position i labels the tab whose page
     * is at position i, and addTabLayout reads both lists by the same index.
     */
    private List<String> mTabTitles;
    private List<Fragment> mFragmentArrays;
    /**
     * Set once onCreateView runs; setUserVisibleHint checks it because the pager may report
     * visibility before the view exists.
     */
    private boolean isCreated = false;
    private TabLayout tabLayout = null;
    private ImageView iv_add,iv_logo;
    private RequestOptions transform;
    private LinearLayout linearlayout_Search;
    private HomeViewPagerAdapter pagerAdapter;
    private LinearLayout open_network;
    private Button btn_open_network;
    private List<TabBean> tabBeanList;
    /**
     * Null means no area filter; both refresh methods turn the value "0" into null before the
     * request is built.
     */
    public String businessId;
    private String cmpyName="",mchId = "";

    /**
     * Stores the position under the key "postion", spelled as-is, and the title under
     * "businessId", which refreshView reads back as the area id; the position is not read by the
     * code here.
     */
    public static  HomePagerFragment getInstance(String title, int position) {
       HomePagerFragment fragment = new  HomePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("postion", position);
        bundle.putString("businessId", title);
        fragment.setArguments(bundle);
        instance = fragment;
        return fragment;
    }

    /**
     * Only a MainActivity host is kept; the rest of the class reads mainActivity for Glide,
     * colors, the scroll flag, the channel id and the video listener.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        //通过attach这个activity进行强制转换为MainActivity
        if (activity instanceof MainActivity) {
            this.mainActivity = (MainActivity) activity;
        }
    }

    //懒加载，状态切换的时候就会执行
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG, "setUserVisibleHint------------------------------------" + "isVisibleToUser:" + isVisibleToUser);
        if (isVisibleToUser) {
            if (isCreated) {//已创建，fragment中的view已初始化完成
                LogUtils.e(TAG, "setUserVisibleHint isCreate：true___________已经初始化或是已经展示过的页面了");
                if (mainActivity.isScroolToTop) {
                    mainActivity.isScroolToTop = false;
                }
            } else {
                LogUtils.e(TAG, "setUserVisibleHint isCreate：false___________以前没有展示过的页面了");
            }
        }
    }

    /**
     * initView must run before refreshView, because the request callback touches tabLayout,
     * viewPager, iv_add and open_network, all of which initView looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.e(TAG, "onCreateView------------------------------------");
        View view = inflater.inflate(R.layout.tab_layout, container, false);
        isCreated = true;
        initView(view);
        refreshView();
        return view;
    }

    /**
     * Finds the header views, loads the round logo, sets the tabs to scroll horizontally, and
     * attaches the three click handlers.
     */
    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        // The same default avatar drawable serves as both placeholder and error image, and
        // CircleTransform crops the logo to a circle.
        transform= new RequestOptions()
                .transform(new CircleTransform())
                .placeholder(R.drawable.wode_weidenglutouxiang)
                .error(R.drawable.wode_weidenglutouxiang);
        Glide.with(mainActivity).load(R.mipmap.logo2).apply(transform).into(iv_logo);
        viewPager = (ViewPager) view.findViewById(R.id.tab_viewpager);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        linearlayout_Search = (LinearLayout) view.findViewById(R.id.linearlayout_Search);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        linearlayout_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search type 0 is passed to the search screen as the "typeSearch" extra.
                Intent intent = new Intent(mainActivity, SearchKeyActivity.class);
                intent.putExtra("typeSearch", 0);
                startActivity(intent);
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored session the login dialog is shown; otherwise the current column
                // list is serialized to JSON and handed to the channel screen. tabBeanList stays
                // null until a load succeeds with status "100".
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(mainActivity);
                }else{
                    //调转到频道列表
                    startActivity(new Intent(mainActivity, ChannelActivity.class).putExtra("TabBean", JsonUtil.toJson(tabBeanList)));
                }

            }
        });
        open_network = (LinearLayout) view.findViewById(R.id.network);
        btn_open_network = (Button) view.findViewById(R.id.btn_open_network);
        // The retry button sits in the network panel that onError shows when no pages exist; it
        // repeats the column request, sending the stored session id or an empty string.
        btn_open_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    getColumnlList("");
                }else{
                    getColumnlList(SpUtils.getSessionId());
                }

            }
        });
    }

    /**
     * Starts a fresh load from the fragment arguments, so it expects the arguments set by
     * getInstance. New lists are created here, so the adapter's earlier list is not emptied by the
     * clear calls in the success handler.
     */
    public void refreshView(){
        mTabTitles = new ArrayList<>();
        mFragmentArrays = new ArrayList<>();
        businessId = getArguments().getString("businessId");
        if (businessId.equals("0")){
            businessId = null;
        }
        if (TextUtils.isEmpty(SpUtils.getSessionId())) {
            getColumnlList("");
        }else{
            getColumnlList(SpUtils.getSessionId());
        }
    }

    /**
     * Unlike refreshView, this keeps the current businessId field, which is public and can be set
     * from outside, instead of rereading the arguments. The string-first comparison also accepts
     * null. For example, a field set to "0" becomes null, so the request carries no area.
     */
    public void refreshBusiness(){
        mTabTitles = new ArrayList<>();
        mFragmentArrays = new ArrayList<>();
        if ("0".equals(businessId)){
            businessId = null;
        }
        // This reload uses the same session choice as refreshView.
        getColumnlList(TextUtils.isEmpty(SpUtils.getSessionId()) ? "" : SpUtils.getSessionId());
    }

    /**
     * 监听tab点击
     */
    private void initTabLayout() {
        // Styles a tab as selected (18sp, alpha 0.8, main color, bold, indicator shown) or
        // unselected (15sp, alpha 0.5, dark gray, normal, indicator hidden). Only tabs with a
        // custom view are changed, and addTabLayout gives every tab one.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                    TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    tab.getCustomView().findViewById(R.id.tab_item_indicator).setVisibility(View.VISIBLE);
                    tabTextView.setTextSize(18);
                    tabTextView.setAlpha((float) 0.8);
                    tabTextView.setTextColor(ContextCompat.getColor(mainActivity, R.color.main_color));
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabTextView.invalidate();
                    // Moves the pager to the tapped tab's page. Any position other than 0 then
                    // stops playback through the activity's video listener, if one is registered.
                    viewPager.setCurrentItem(tab.getPosition());
                    // 离开第一页时停止视频播放
                    if (tab.getPosition() != 0) {
                        if (mainActivity.videoListener != null) {
                            mainActivity.videoListener.stopPaly();
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                    TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    tab.getCustomView().findViewById(R.id.tab_item_indicator).setVisibility(View.INVISIBLE);
                    tabTextView.setTextSize(15);
                    tabTextView.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_333));
                    tabTextView.setAlpha((float) 0.5);
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabTextView.invalidate();
                }
            }

            // Left empty, so tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * 获取栏目列表
     */
    private void getColumnlList(String sessionId) {
        String showFollowTopCmpy = TextUtils.isEmpty(SpUtils.getSessionId())?"":"1";
        OkGo.<String>get(UrlContentStringUtils.getColumnlList())
                .params("sessionId", sessionId)
                .params("appCode", SpUtils.getAppCode())
                .params("showFollowTopCmpy", showFollowTopCmpy)
                .params("locationBusinessAreaId", businessId)
                .params("showBusinessArea", "1")
                .execute(new StringCallback() {

                    // Logs the final URL and the query parameters before the request is sent.
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // The waiting dialog is dismissed on every response, whatever the status;
                        // an answer that comes after the fragment has left its activity builds nothing.
                        WaittingDailog.dissMissDialog();
                        if (getActivity() == null) {
                            return;
                        }
                        // Any successful HTTP response hides the no-network panel, even when the
                        // status turns out not to be "100".
                        if (open_network.getVisibility()== View.VISIBLE){
                            open_network.setVisibility(View.GONE);
                        }
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            // Only status "100" rebuilds the tabs; any other status leaves the
                            // current tabs and pages as they were.
                            if ("100".equals(obj.getString("status"))) {
                                // Both lists are emptied together so the index alignment between
                                // titles and pages holds after the rebuild.
                                mTabTitles.clear();
                                mFragmentArrays.clear();
                                iv_add.setVisibility(View.VISIBLE);
                                JSONArray arrayData = obj.getJSONArray("data");
                                tabBeanList = (List<TabBean>) JsonUtil.parseJsonToList(arrayData.toString(), new TypeToken<List<TabBean>>() {
                                }.getType());
                                boolean[] booleans = new boolean[tabBeanList.size()];
                                boolean isTeafruitTown = false;
                                // Set to the TeaFruitTown page's index, taken as the page count
                                // just before it is added, so it matches its tab even when earlier
                                // columns were dropped. For example, the types "1", "7", "101"
                                // give pages [headlines, tea-fruit], and n = 1.
                                int n=0;
                                for (int i = 0; i < tabBeanList.size(); i++) {
                                    mTabTitles.add(tabBeanList.get(i).appColumnName);
                                    if (i < tabBeanList.size() - 1) {
                                        booleans[i] = false;
                                    } else {
                                        booleans[i] = true;
                                    }
                                    // A type not listed here adds no page, and its title added
                                    // above is removed again in the default branch.
                                    switch (tabBeanList.get(i).appColumnType) {
                                        case "1":
                                            mFragmentArrays.add(FinancialHeadlinesFragment.newInstance(tabBeanList.get(i).appColumnId));
                                            break;
                                        case "2":
                                            // Type "2" uses the activity's system channel id
                                            // rather than the column's own id.
                                            mFragmentArrays.add(TabFragment.newInstance(mainActivity.sysChannelId));
                                            break;
                                        case "3":
                                            mFragmentArrays.add(ThematicListFragment.newInstance(tabBeanList.get(i).appColumnId));
                                            break;
                                        case "4":
                                            LogUtils.e(TAG, "视频栏目ID：" + tabBeanList.get(i).appColumnId);
                                            mFragmentArrays.add(VideoPlayerFragment.newInstance(tabBeanList.get(i).appColumnId));
                                            break;
                                        case "5":
                                            mFragmentArrays.add(NewsFlashFragment.newInstance(tabBeanList.get(i).appColumnId));
                                            break;
                                        case "6":
                                            mFragmentArrays.add(QuotedCompanyFragment.newInstance(tabBeanList.get(i).appColumnId));
                                            break;
                                        case "8":
                                            mFragmentArrays.add(ExponentialFragment.newInstance(tabBeanList.get(i).appColumnId));
                                            break;
                                        case "9":
                                            mFragmentArrays.add(CalendarFragment.newInstance(tabBeanList.get(i).appColumnId));
                                            break;
                                        // Types "10" and "100" both open OrdinaryFragment; the
                                        // type string is passed along so that page can tell them
                                        // apart.
                                        case "10":

                                            mFragmentArrays.add(OrdinaryFragment.newInstance(tabBeanList.get(i).appColumnId,tabBeanList.get(i).appColumnType));
                                            break;
                                        case "100":
                                            mFragmentArrays.add(OrdinaryFragment.newInstance(tabBeanList.get(i).appColumnId,tabBeanList.get(i).appColumnType));
                                            break;
                                        // If several "101" columns arrive, n and the flag reflect
                                        // the last one.
                                        case "101":
                                            isTeafruitTown = true;
                                            n = mFragmentArrays.size();
                                            // This page is keyed by the column's merchant id, not
                                            // by its column id.
                                            mFragmentArrays.add(TeaFruitTownFragment.newInstance(tabBeanList.get(i).mchId));
                                            break;
                                        // Types "102" and "103" build the same business-circle
                                        // page, with three empty extra arguments.
                                        case "102":
                                            mFragmentArrays.add(BusinessCircleFragment.newInstance(tabBeanList.get(i).appColumnId, "", "",""));
                                            break;
                                        case "103":
                                            mFragmentArrays.add(BusinessCircleFragment.newInstance(tabBeanList.get(i).appColumnId, "", "",""));
                                            break;
                                        default:
                                            mTabTitles.remove(mTabTitles.size() - 1);
                                            break;

                                    }
                                }

                                // First load: the adapter uses the child fragment manager, and
                                // setupWithViewPager creates one tab per page. addTabLayout then
                                // gives each tab its custom view. The listener is attached only
                                // after that, so the styling of the first selection comes from
                                // addTabLayout, not from onTabSelected.
                                if (pagerAdapter == null) {
                                    pagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager(), mFragmentArrays);
                                    viewPager.setAdapter(pagerAdapter);
                                    tabLayout.setupWithViewPager(viewPager);
                                    addTabLayout(isTeafruitTown, n);
                                    initTabLayout();
                                    // Picks the starting page. With no session it is page 1;
                                    // otherwise it is the TeaFruitTown page if present, else page
                                    // 0 when cmpyCount is positive, else page 1. For example, a
                                    // logged-in user, no "101" column and cmpyCount 3 gives page
                                    // 0.
                                    if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                                        viewPager.setCurrentItem(1);
                                    } else if (isTeafruitTown){
                                        viewPager.setCurrentItem(n);
                                    }else{
                                        if (UrlContentStringUtils.cmpyCount>0){
                                            viewPager.setCurrentItem(0);
                                        }else{
                                            viewPager.setCurrentItem(1);
                                        }
                                    }
                                }else{
                                    pagerAdapter.setFragments(mFragmentArrays);
                                    viewPager.setCurrentItem(1);
                                    addTabLayout2();
                                }
                                // Runs after every successful rebuild, but only hits the network
                                // while no merchant id is stored.
                                getXhcjInfo();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The no-network panel appears only when there are no pages at all, so a
                    // failed reload keeps the existing tabs on screen.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                        if (mFragmentArrays.size() == 0){
                            open_network.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * getTabAt(i) relies on setupWithViewPager having made exactly one tab per page. Each tab gets
     * the tab_news_item layout and the title at the same index. The highlighted index is num when
     * a TeaFruitTown page exists, otherwise 0 when cmpyCount is positive, else 1; it uses the red
     * indicator color rather than the main color that onTabSelected applies.
     */
    private void addTabLayout(boolean isTeaFruitTown, int num) {
        for (int i = 0; i < mFragmentArrays.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_news_item);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);

            textView.setText(mTabTitles.get(i));
            View view = tab.getCustomView().findViewById(R.id.tab_item_indicator);
            if (i == (isTeaFruitTown?num:(UrlContentStringUtils.cmpyCount>0?0:1))) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                textView.setTextSize(18);
                textView.setAlpha((float) 0.8);
                textView.setTextColor(ContextCompat.getColor(mainActivity, R.color.ind_red));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setVisibility(View.VISIBLE);
            } else {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                textView.setTextSize(15);
                textView.setAlpha((float) 0.5);
                textView.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_333));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Same restyling as addTabLayout, but with index 1 fixed as selected, matching the
     * setCurrentItem(1) that precedes it on reloads.
     */
    private void addTabLayout2() {
        for (int i = 0; i < mFragmentArrays.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_news_item);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(mTabTitles.get(i));
            View view = tab.getCustomView().findViewById(R.id.tab_item_indicator);
            if (i == 1) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                textView.setTextSize(18);
                textView.setAlpha((float) 0.8);
                textView.setTextColor(ContextCompat.getColor(mainActivity, R.color.ind_red));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setVisibility(View.VISIBLE);
            } else {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                textView.setTextSize(15);
                textView.setAlpha((float) 0.5);
                textView.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_333));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Uses the merchant id and company name already in preferences when present. Otherwise it
     * fetches them once and writes both under "BaseSetting", so later calls skip the request.
     */
    private void getXhcjInfo() {
        if (!TextUtils.isEmpty(SpUtils.getMchId())) {
            mchId = SpUtils.getMchId();
            cmpyName = SpUtils.getCmpyName();
        } else {
            OkGo.<String>get(UrlContentStringUtils.getXhcjInfo())
                    .params("appCode", SpUtils.getAppCode())
                    .execute(new StringCallback() {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.e(TAG, response.body());
                            try {
                                JSONObject obj = new JSONObject(response.body());
                                // Values are stored only on status "100"; any other status or a
                                // parse failure leaves mchId and cmpyName unchanged.
                                if ("100".equals(obj.getString("status"))) {
                                    JSONObject data = obj.getJSONObject("data");
                                    mchId = data.getString("mchId");
                                    cmpyName = data.getString("cmpyName");
                                    SpUtils.setStringData("BaseSetting", "mchId", mchId);
                                    SpUtils.setStringData("BaseSetting", "cmpyName", cmpyName);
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
    }

    /**
     * ViewPager的适配器，继承FragmentPagerAdapter
     */
    public class HomeViewPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        List<Fragment> fragmentList;

        public HomeViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.fm = fm;
        }

        //得到第几个页面
        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        //页面的总数
        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * Old fragments are removed from the manager before the list is swapped.
         * FragmentPagerAdapter looks up existing fragments by a tag built from the position, so
         * leftovers would be reattached in place of the new pages. commitAllowingStateLoss lets
         * this run after state is saved, and executePendingTransactions finishes the removals
         * before notifyDataSetChanged rebuilds the pages.
         */
        public void setFragments(List<Fragment> fragments) {
            if (this.fragmentList != null){
                FragmentTransaction ft = fm.beginTransaction();
                for(Fragment f:this.fragmentList){
                    ft.remove(f);
                }
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            this.fragmentList = fragments;
            notifyDataSetChanged();
        }

        /**
         * Reporting every page as gone makes the pager destroy and re-create all pages on
         * notifyDataSetChanged, so a swapped list always shows its new fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
