/*
 * Shows a merchant's shop home page: a top ad banner, a horizontal strip of group tabs, and below
 * them a container where each tab shows its own child MyShopFragment. The merchant id comes in
 * through newInstance's arguments, is read once in onCreateView, and is sent as mchId with both
 * network requests and with the search screen's intent. onCreateView wires the views in initView
 * and then starts getCmpyAdContent and getWareGroupList, and pull-to-refresh runs the same two
 * requests again. The ad list is held in a field that the banner's image loader and click handler
 * both read by position, and banner auto-play follows the visibility hint or a stopPaly call.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.activity.CouponActivity;
import com.example.shoppinglibrary.activity.GoodsdetailsActivity;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.ShopSearchActivity;
import com.syletra.skfusionmedia.find.ClassificationAct;
import com.syletra.skfusionmedia.home.CmpyAdContentBean;
import com.syletra.skfusionmedia.home.WareGroupBean;
import com.syletra.skfusionmedia.home.adapter.BannerAdapter;
import com.syletra.skfusionmedia.listener.BannerStopListener;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.JumpUtils;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeaFruitTownShopFragment extends Fragment implements BannerStopListener {

    private static final String TAG="TeaFruitTownShopFragmen";
    /**
     * Kept after the first inflation so that onCreateView can hand the same view back when it is
     * called again.
     */
    View rootView;
    /**
     * Merchant id read from the arguments in onCreateView and sent as mchId in requests, in search
     * intents and in child fragment arguments.
     */
    private String mid;
    /**
     * Set in onAttach only when the context is an Activity. It is the context for the layout
     * manager and the divider, and it launches the other screens.
     */
    private Activity mainActivity;
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout relativeLayout;
    private XBanner mMainXbanner;
    /**
     * Ads from the last successful ad response. The banner loader and click listener index it by
     * page position, so it must be the same list passed to setBannerData.
     */
    private List<CmpyAdContentBean> list;
    private LinearLayout ll_base_map;
    private LinearLayout linearlayout_Search;
    private RecyclerView recycleView_Banner;
    /**
     * Null until the first non-empty group response. Its positions line up with the tab positions
     * used by showFragment.
     */
    private List<Fragment> fragmentList;
    private JumpUtils jumpUtils;
    /**
     * Starts at 0, which matches the first fragment added on first load.
     */
    private int currentTabIndex;

    /**
     * The fragment must be created here, because onCreateView reads "mid" from getArguments() and
     * a plain constructor leaves no arguments to read.
     */
    public static TeaFruitTownShopFragment newInstance(String mid) {
        TeaFruitTownShopFragment mshopFragment = new TeaFruitTownShopFragment();
        Bundle args = new Bundle();
        args.putString("mid",mid);
        mshopFragment.setArguments(args);
        return mshopFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeat call the cached view is detached from its old parent, because a view can
        // have only one parent. It is returned without reloading data.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        Bundle bundle = getArguments();
        mid = bundle.getString("mid");
        rootView = inflater.inflate(R.layout.fragment_teafruit_shop, container, false);
        // initView must run before the requests, since their callbacks touch the views it looks
        // up.
        initView(rootView);
        getCmpyAdContent();
        getWareGroupList();
        return rootView;
    }

    /**
     * Both branches pass the flag through, so visible starts auto-play and hidden stops it. This
     * hint can arrive before the view exists, which setAutoPlay tolerates.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG,"显示"+isVisibleToUser);
        if (isVisibleToUser){
            setAutoPlay(isVisibleToUser);
        }else {
            setAutoPlay(isVisibleToUser);
        }
    }

    /**
     * Example: current tab 0, tap tab 2. Fragment 0 is hidden, fragment 2 is added to the
     * container the first time only, then shown, and currentTabIndex becomes 2. Tapping 2 again
     * makes no transaction.
     */
    private void showFragment(int index) {
        if (currentTabIndex != index) {
            FragmentTransaction trx = getChildFragmentManager().beginTransaction();
            trx.hide(fragmentList.get(currentTabIndex));
            if (!fragmentList.get(index).isAdded()) {
                trx.add(R.id.fragment_container, fragmentList.get(index));
            }
            trx.show(fragmentList.get(index)).commit();
        }
        currentTabIndex = index;
    }



    private void initView(View view) {
        appBarLayout= (AppBarLayout) view.findViewById(R.id.appBarLayout);
        mSwipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCmpyAdContent();
                getWareGroupList();
            }
        });
        // The spinner scales as it appears and travels from -20 to 100 pixels.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        relativeLayout= (RelativeLayout) view.findViewById(R.id.relativeLayout);
        ll_base_map= (LinearLayout) view.findViewById(R.id.ll_base_map);
        mMainXbanner = (XBanner) view.findViewById(R.id.viewpager_draw);
        linearlayout_Search= (LinearLayout) view.findViewById(R.id.linearlayout_Search);
        recycleView_Banner= (RecyclerView) view.findViewById(R.id.recycleView_Banner);
        // mainActivity is already set here, because onAttach runs before onCreateView in the
        // fragment lifecycle.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mainActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView_Banner.setLayoutManager(mLayoutManager);
        // Spaces the tags with a white horizontal divider 15 dp wide, converted to pixels.
        recycleView_Banner.addItemDecoration(CommItemDecoration.createHorizontal(mainActivity, ContextCompat.getColor(mainActivity, R.color.white), ScreenUtils.dp2px(15.0F)));

        linearlayout_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mainActivity, ShopSearchActivity.class);
                intent.putExtra("mchId",mid);
                startActivity(intent);
            }
        });
        // A vertical offset of 0 means the app bar is fully expanded. Pull-to-refresh is allowed
        // only then, so it does not take over the gesture while the bar is collapsing.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);// 滑动到顶部
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // For each page the two text views are hidden and only the image is loaded from the ad at
        // that position, with a placeholder and error drawable and a centre crop.
        mMainXbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                TextView title = (TextView) view.findViewById(R.id.tvContent);
                TextView content = (TextView) view.findViewById(R.id.tv_title);
                title.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_banner);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.mrt)
                        .error(R.drawable.mrt)
                        .centerCrop();
                Glide.with(mMainXbanner).load(list.get(position).getXBannerUrl()).apply(options).into(imageView);
                mMainXbanner.setPageChangeDuration(1000);
            }
        });
        mMainXbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The toPage code picks the screen. "4" opens the classification screen for the
                // merchant, "3" opens goods details with toPageVal, and "6" opens coupons. Any
                // other value does nothing on click.
                if (list.get(position).toPage.equals("4")) {
                    ClassificationAct.startActivity(mainActivity, list.get(position).mchId);
                }else if (list.get(position).toPage.equals("3")) {
                    GoodsdetailsActivity.start(mainActivity, list.get(position).mchId, list.get(position).toPageVal);
                } else if (list.get(position).toPage.equals("6")) {
                    CouponActivity.start(mainActivity, list.get(position).mchId);
                }
            }
        });
    }
    /**
     * true starts auto-play and false stops it.
     */
    private void setAutoPlay(boolean isPlay) {
        // The null check covers visibility hints that arrive before initView has found the banner.
        if (mMainXbanner != null) {
            if (isPlay) {
                mMainXbanner.startAutoPlay();
            } else {
                mMainXbanner.stopAutoPlay();
            }
        }
    }

    @Override
    public void stopPaly() {
        // This passes false, so it stops auto-play.
        setAutoPlay(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mainActivity = (Activity) context;
        }
    }

    private void getCmpyAdContent(){
        // Asks for the ads at the ShopHomepageTopAD position for this merchant. A status of "100"
        // is treated as success.
        OkGo.<String>get(UrlContentStringUtils.getCmpyAdContent()).params("mchId",mid).params("adPositionCode","ShopHomepageTopAD").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG,response.body());
                // The spinner stops before parsing, so a malformed body still ends the refresh.
                mSwipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject object=new JSONObject(response.body());
                    if("100".equals(object.getString("status"))){
                        JSONObject object1=object.getJSONObject("data");
                        JSONArray array=object1.getJSONArray("adContentList");
                        // The field is replaced before setBannerData, so the loader and click
                        // handler read the new ads.
                        list=JsonUtil.parseJsonToList(array.toString(),new TypeToken<List<CmpyAdContentBean>>(){}.getType());
                        // An empty ad list or a non-"100" status hides the banner. A JSONException
                        // is only printed, and the banner stays as it was.
                        if(list.size()>0){
                            mMainXbanner.setBannerData(R.layout.item_banner,list);
                            mMainXbanner.setVisibility(View.VISIBLE);
                        }else {
                            mMainXbanner.setVisibility(View.GONE);
                        }
                    }else {
                        mMainXbanner.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    private void getWareGroupList(){
        // Requests page 1 of this merchant's ware groups with a limit of 10.
        OkGo.<String>get(UrlContentStringUtils.getWareGroupList()).params("mchId",mid).params("page","1").params("limit","10").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG,response.body());
                mSwipeRefreshLayout.setRefreshing(false);
                // The spinner is stopped first. Views and the child fragment manager are then
                // touched only while the fragment is still added.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject jsonObject=new JSONObject(response.body());
                    if("100".equals(jsonObject.getString("status"))){
                        JSONObject object=jsonObject.getJSONObject("data");
                        // This local list holds groups and shadows the ad list field of the same
                        // name.
                        List<WareGroupBean> list=JsonUtil.parseJsonToList(object.getJSONArray("groupList").toString(),new TypeToken<List<WareGroupBean>>(){}.getType());
                        if(list.size()!=0){
                            recycleView_Banner.setVisibility(View.VISIBLE);
                            ll_base_map.setVisibility(View.GONE);
                            // The child fragments are built on the first non-empty response.
                            // Later refreshes replace the tab adapter and keep these fragments,
                            // adding one for each group beyond them, so tab i maps to the fragment
                            // built for group i when it first appeared.
                            if(fragmentList==null||fragmentList.size()<list.size()){
                                // Example: the first response has 3 groups, so fragments 0 to 2
                                // are built and fragment 0 is added and shown. A later response
                                // with 5 groups appends fragments 3 and 4 without a transaction. A
                                // later response with 2 groups builds nothing.
                                boolean firstLoad=fragmentList==null;
                                if(firstLoad){
                                    fragmentList=new ArrayList<>();
                                }
                                for(int i=fragmentList.size();i<list.size();i++){
                                    MyShopFragment fragment= new MyShopFragment();
                                    Bundle args = new Bundle();
                                    args.putString("mid",mid);
                                    // Each child gets the merchant id, the group's wareGroupId
                                    // under "index", and an empty "orderField".
                                    args.putString("index", list.get(i).wareGroupId);
                                    args.putString("orderField", "");
                                    fragment.setArguments(args);
                                    fragmentList.add(fragment);
                                }
                                if(firstLoad){
                                    // commitAllowingStateLoss lets this commit go through even if
                                    // the response arrives after the fragment's state was saved.
                                    getChildFragmentManager().beginTransaction().add(R.id.fragment_container, fragmentList.get(0)).show(fragmentList.get(0)).commitAllowingStateLoss();
                                }
                            }
                            // A new adapter is set on every non-empty response. A tap highlights
                            // the tag through upDateItem and shows the fragment at the same
                            // position.
                            final BannerAdapter bannerAdapter=new BannerAdapter(R.layout.item_banner_tag,list);
                            recycleView_Banner.setAdapter(bannerAdapter);
                            bannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    bannerAdapter.upDateItem(position);
                                    showFragment(position);
                                }
                            });
                        }else {
                            // With no groups, the ll_base_map placeholder replaces the tag strip.
                            // A non-"100" status leaves both views as they were.
                            recycleView_Banner.setVisibility(View.GONE);
                            ll_base_map.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request only ends the refresh spinner and leaves the tabs and fragments
                // unchanged.
                super.onError(response);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
