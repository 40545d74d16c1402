/*
 * Builds a scrolling discovery screen with five sections: recommended business circles, a paged
 * grid of "振兴号" accounts, live broadcasts, featured videos and a hot-products grid that grows as
 * the user scrolls. onCreateView registers the fragment with EventBus, binds views and adapters in
 * initView, fires one HTTP request per section and then installs the pull-to-refresh listener.
 * Each request callback fills its adapter and shows the section header and underline when data
 * came back, or hides them when the list is empty or the status is not "100". The accounts section
 * pages through the in-memory list with list, nextpage and pageCount. The hot-products section
 * pages on the server with page, isload and ptShopBean, and follow-state events from EventBus
 * patch the accounts in place.
 */
package com.syletra.skfusionmedia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.shoppinglibrary.entity.MessageEvent;
import com.example.shoppinglibrary.entity.MliveBean;
import com.example.shoppinglibrary.utils.GsonUtils;
import com.example.shoppinglibrary.utils.MSpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.MoreLiveActivity;
import com.syletra.skfusionmedia.activity.MoreVideoActivity;
import com.syletra.skfusionmedia.activity.adapter.BoutiqueAdapter;
import com.syletra.skfusionmedia.activity.adapter.FindLiveAdapter;
import com.syletra.skfusionmedia.activity.adapter.FindVideoAdapter;
import com.syletra.skfusionmedia.activity.adapter.RecommendXyAdapter;
import com.syletra.skfusionmedia.activity.adapter.RevitalizationNumberAdapter;
import com.syletra.skfusionmedia.bean.BusinessBean;
import com.syletra.skfusionmedia.bean.PtShopBean;
import com.syletra.skfusionmedia.find.SelectedBean;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
import com.syletra.skfusionmedia.utils.DeviceUtil;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CircleTransform;
import com.syletra.skfusionmedia.view.GoTopScrollView;
import com.syletra.skfusionmedia.view.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFindFragment extends Fragment {

    /**
     * Log tag passed to LogUtils when the account request starts and when it succeeds.
     */
    private static final String TAG = "FindFragment";

    private RecyclerView classification;    //推荐商圈
    private RecyclerView selected;          //中心号
    private RecyclerView rc_live;           //直播
    private RecyclerView rv_video;          //精彩视频
    private RecyclerView rc_boutique;       //热品精选
    public VerticalSwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_product;            //中心号
    private TextView tv_boutique;           //热品精选
    private TextView tv_live;               //直播
    private TextView tv_no_data;
    private TextView tv_video;              //精彩视频
    private LinearLayout open_network;
    private Button btn_open_network;

    private TextView tv_country_code;       //推荐商圈
    View ll_tjxy;
    View ll_zxh;
    View ll_boutique;
    View ll_live;
    View ll_video;

    View underline1;
    View underline2;
    View underline3;
    View underline4;
    View img_back_top;  //返回顶部
    View tv_liveall;
    View tv_product_next;//换一批
    View tv_videoll;

    int pageSize = 6; //每页展示的数量
    int nextpage = 1; //当前展示第几页
    int pageCount = 0; //总共有几页
    GoTopScrollView mScrollView;
    RecommendXyAdapter recommendXyAdapter;
    RevitalizationNumberAdapter revitalizationNumberAdapter;
    FindLiveAdapter findLiveAdapter;
    FindVideoAdapter findVideoAdapter;
    BoutiqueAdapter boutiqueAdapter;

    //热品精选分页
    int page = 1;
    /**
     * Set true when a hot-products request goes out and false when it succeeds. The
     * bottom-of-scroll check reads it so a second next-page request is not sent while one is
     * pending.
     */
    boolean isload = false;

    /**
     * Merged account list: list1 entries first, then list2. Anotherchange slices its pages from
     * it, and the follow event updates entries in it. It is null until the first account response
     * is parsed.
     */
    List<SelectedBean> list;
    /**
     * Last hot-products response. It is replaced on every page, and the scroll listener needs it
     * and its data and list to be non-null before it loads more.
     */
    PtShopBean ptShopBean;

    private TextView tv_LoadMore;
    /**
     * Set in onAttach only when the host is MainActivity. initView hands it to Glide and the
     * horizontal layout managers, and onAttach runs before onCreateView, so it is already assigned
     * there.
     */
    private MainActivity mainActivity;
    /**
     * Stores the position under the key "postion" and the text under "name" in the fragment
     * arguments, so a recreated fragment gets them back.
     */
    public static MyFindFragment getInstance(String itmeData, int position) {
        MyFindFragment fragment = new MyFindFragment();
        Bundle args = new Bundle();
        args.putInt("postion", position);
        args.putString("name", itmeData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity)context;
        }

}


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onfollowEvent(MessageEvent messageEvent){
        // Only events of type 352 are handled. getObj carries the new follow state and getObjto
        // carries the merchant id, and both are turned into strings.
        if(messageEvent.getType() == 352){
            final String state=messageEvent.getObj().toString();
            final String mchmentid=messageEvent.getObjto().toString();
            for(int i=0;i<revitalizationNumberAdapter.getData().size();i++){
                // The loop walks the adapter's current items. They are the same objects as in
                // list, so setting follow on them updates the visible rows before the refresh.
                if(revitalizationNumberAdapter.getData().get(i).mchId.equals(mchmentid)){
                    revitalizationNumberAdapter.getData().get(i).setFollow(state);
                }
            }
            revitalizationNumberAdapter.notifyDataSetChanged();
            // Stops at the first match, so if a merchant id appears twice in list, the later entry
            // keeps its old follow state when Anotherchange rebuilds a page from list.
            for(int i=0;i<list.size();i++){
                if(list.get(i).mchId.equals(mchmentid)){
                    list.get(i).setFollow(state);
                    return;
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.myfragment_finance, container, false);
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView assigns swipeRefreshLayout, which refreshLayout uses, so the two calls must
        // stay in this order. initView also sends the first round of requests.
        initView(v);
        initNetwork(v);
        refreshLayout();
        return v;
    }
    /**
     * Looks up the network prompt container that setNetworkView shows and hides, and the button
     * inside it.
     */
    private void initNetwork(View v) {

        open_network = v.findViewById(R.id.network);
        btn_open_network = (Button) v.findViewById(R.id.btn_open_network);
        btn_open_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
    }

    /**
     * Binds every section's header, underline and RecyclerView, sets up the back-to-top button,
     * titles and layout managers, wires the click and touch listeners and finally sends the five
     * section requests.
     */
    private void initView(View v) {
        underline1=v.findViewById(R.id.underline1);
        underline2=v.findViewById(R.id.underline2);
        underline3=v.findViewById(R.id.underline3);
        underline4=v.findViewById(R.id.underline4);


        mScrollView=v.findViewById(R.id.mScrollView);
        img_back_top=v.findViewById(R.id.img_back_top);//返回顶部隐藏
        img_back_top.setVisibility(View.GONE);
        mScrollView.setImgeViewOnClickGoToFirst(img_back_top);
        // For example, a device height of 1920 gives a threshold of 960, so the back-to-top view
        // appears only after the scroll view has moved past that distance.
        int height = DeviceUtil.getDeviceHeight(getContext());
        //设置当scrollview距离顶部的距离大于屏幕的1/2并且可见的时候，显示返回顶部按钮
        mScrollView.setScreenHeight((height/2));

        //推荐商圈 Start
        ll_tjxy = v.findViewById(R.id.ll_tjxy);
        classification = v.findViewById(R.id.classification);
        //推荐商圈 End
        ll_zxh = v.findViewById(R.id.ll_zxh);//中心号
        selected = v.findViewById(R.id.selected);//中心号
        ll_live= v.findViewById(R.id.ll_live);//直播
        rc_live = v.findViewById(R.id.rc_live);//直播
        ll_video= v.findViewById(R.id.ll_video);//精彩视频
        rv_video = v.findViewById(R.id.rv_video);//精彩视频
        ll_boutique= v.findViewById(R.id.ll_boutique);//热品精选
        rc_boutique = v.findViewById(R.id.rc_boutique);//热品精选


        ImageView iv_logo = v.findViewById(R.id.iv_logo);//头像

        // Draws the logo cropped to a circle, with the same drawable used while it loads and when
        // loading fails.
        RequestOptions options = new RequestOptions()
                .transform(new CircleTransform())
                .placeholder(R.drawable.wode_weidenglutouxiang)
                .error(R.drawable.wode_weidenglutouxiang);
        Glide.with(mainActivity)
                .load(R.mipmap.logo2)
                .apply(options)
                .into(iv_logo);

        swipeRefreshLayout = v.findViewById(R.id.vpSwipeRefreshLayout);
        // 启用下拉刷新
        swipeRefreshLayout.setEnabled(true);
        // 设置下拉圆圈上的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);


        //标题Start
        tv_country_code = v.findViewById(R.id.tv_country_code);//推荐商圈
        tv_product = v.findViewById(R.id.tv_product);//中心号
        tv_live = v.findViewById(R.id.tv_live);//直播
        tv_video = v.findViewById(R.id.tv_video);//精彩视频
        tv_boutique = v.findViewById(R.id.tv_boutique);//热品精选
        tv_no_data = v.findViewById(R.id.tv_no_data);//数据为空
        //标题Stop

        tv_country_code.setText(Html.fromHtml("<font color= '#EE1914' >▍ </font>"+"推荐商圈"));
        tv_product.setText(Html.fromHtml("<font color= '#EE1914' >▍ </font>"+"振兴号"));
        tv_live.setText(Html.fromHtml("<font color= '#EE1914' >▍ </font>"+"直播"));
        tv_video.setText(Html.fromHtml("<font color= '#EE1914' >▍ </font>"+"精彩视频"));
        tv_boutique.setText(Html.fromHtml("<font color= '#EE1914' >▍ </font>"+"热品精选"));

        LinearLayoutManager categoryManager = new LinearLayoutManager(mainActivity);
        categoryManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendXyAdapter = new RecommendXyAdapter(R.layout.recommend_xy);
        classification.setLayoutManager(categoryManager);
        classification.setAdapter(recommendXyAdapter);

        // Three-column account grid. Nested scrolling is off so the outer scroll view does the
        // scrolling, and the fixed-size hint skips relayout when items change.
        GridLayoutManager verticalManager=new GridLayoutManager(getContext(), 3);
        verticalManager.setOrientation(GridLayoutManager.VERTICAL);
        selected.setLayoutManager(verticalManager);
        selected.setHasFixedSize(true);
        selected.setNestedScrollingEnabled(false);
        revitalizationNumberAdapter=new RevitalizationNumberAdapter(R.layout.revitalization_number);
        selected.setAdapter(revitalizationNumberAdapter);


        LinearLayoutManager liveManager = new LinearLayoutManager(mainActivity);
        liveManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_live.setLayoutManager(liveManager);
        findLiveAdapter = new FindLiveAdapter(R.layout.find_live_layout);
        rc_live.setAdapter(findLiveAdapter);

        // The video grid and the hot-products grid below both use two columns, with the same
        // fixed-size and nested-scroll settings as the account grid.
        GridLayoutManager videoManager=new GridLayoutManager(getContext(), 2);
        videoManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_video.setLayoutManager(videoManager);
        findVideoAdapter=new FindVideoAdapter(R.layout.findv_ideo_layout);
        rv_video.setAdapter(findVideoAdapter);
        rv_video.setHasFixedSize(true);
        rv_video.setNestedScrollingEnabled(false);

        GridLayoutManager boutiqueManager=new GridLayoutManager(getContext(), 2);
        boutiqueManager.setOrientation(GridLayoutManager.VERTICAL);
        rc_boutique.setLayoutManager(boutiqueManager);
        boutiqueAdapter=new BoutiqueAdapter(R.layout.boutique_layout);
        rc_boutique.setAdapter(boutiqueAdapter);
        rc_boutique.setHasFixedSize(true);//RecyclerView内容变化不会影响RecyclerView大小的改变，这样我们就可以减小一些计算。
        rc_boutique.setNestedScrollingEnabled(false);



        //点击顶部
        img_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting defers fullScroll until pending layout has run, so the jump to the top
                // uses current sizes.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_UP);
                    }
                });
            }
        });

        //查看全部直播
        v.findViewById(R.id.tv_liveall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), MoreLiveActivity.class));
            }
        });

        //查看全部视频
        v.findViewById(R.id.tv_videoll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), MoreVideoActivity.class));
            }
        });

      //振兴号加载下一页
        tv_product_next = v.findViewById(R.id.tv_product_next);
        tv_product_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Anotherchange();
            }
        });

        // Returns false so the scroll view still handles the touch itself. The listener only looks
        // at the position when the finger lifts.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                //手指抬起且已滚动到底部时加载热品精选下一页
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int scrollY = mScrollView.getScrollY();
                    int height = mScrollView.getHeight();
                    int scrollViewMeasuredHeight = mScrollView.getChildAt(0).getMeasuredHeight();
                    // Bottom test: with child height 3000, view height 1200 and scrollY 1800, 3000
                    // <= 3000 holds and loading may proceed.
                    if (scrollViewMeasuredHeight <= scrollY + height) {
                        if (null != ptShopBean)
                            if (null != ptShopBean.getData())
                                if (null != ptShopBean.getData().getList())
                                    if (boutiqueAdapter.getData().size() >= page * 6)
                                        if (!isload)
                                            nextLoad();
                    }
                }
                return false;
            }
        });
        // The five requests run in parallel, and each callback updates only its own section, so
        // they may finish in any order.
        getBusinessCircle();

        getFinanceNumberAll();

        getlistByPtFx();

        getAppVideoInfoListAll();

        getAppShopInfoList();




    }

    //推荐商圈
    public void getBusinessCircle(){
        // Asks for page 1 with a limit of 999, so every circle comes back in one response and
        // there is no further paging.
        final String appCode = MSpUtils.getInstance(getContext()).getAppCode();
        OkGo.<String>get(UrlContentStringUtils.getBusinessCircle())
                .params("appCode",appCode)
                .params("page",1)
                .params("limit",999)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BusinessBean businessBean = GsonUtils.GsonToBean(response.body().toString(),BusinessBean.class);
                        // "100" is the only status this code treats as success. On any other
                        // status, or on an empty list, the header and underline are hidden and the
                        // adapter keeps its old data.
                        if ("100".equals(businessBean.getStatus())) {
                            if (businessBean.getData().getList().size()>0){
                                ll_tjxy.setVisibility(View.VISIBLE);
                                underline1.setVisibility(View.VISIBLE);
                                recommendXyAdapter.setNewData(businessBean.getData().getList());
                            }else {
                                ll_tjxy.setVisibility(View.GONE);
                                underline1.setVisibility(View.GONE);
                            }

                        } else {
                            ll_tjxy.setVisibility(View.GONE);
                            underline1.setVisibility(View.GONE);
                        }

                    }
                });
    }


    //获取振兴号列表…
    public void getFinanceNumberAll(){
        // Sends the saved user id, session id and app code, plus the fixed space code "witgarden".
        OkGo.<String>get(UrlContentStringUtils.getSelectedFinanceNumberListAndRelationSpaceList())
                .params("userId",SpUtils.getUserId())
                .params("sessionId",SpUtils.getSessionId())
                .params("ptAppCode", SpUtils.getAppCode())
                .params("spaceAppCode", "witgarden")
                .execute(new StringCallback() {



                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG,"请求的Url:"+request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject objectJSONObject = jsonObject.getJSONObject("data");

                                JSONArray list1=objectJSONObject.getJSONArray("list1");

                                JSONArray list2=objectJSONObject.getJSONArray("list2");
                                // list is replaced with a fresh list built from list1, and list2's
                                // entries are appended, so list1's items come first on every page.
                                list= JsonUtil.parseJsonToList(list1.toString(), new TypeToken<List<SelectedBean>>() {}.getType());

                                List<SelectedBean> list3= JsonUtil.parseJsonToList(list2.toString(), new TypeToken<List<SelectedBean>>() {}.getType());
                                list.addAll(list3);

                                int pageSum = list.size(); //共有几条数据
                                // Reset so that the first "换一批" after a reload moves to page 2.
                                nextpage = 1; //默认显示第一页
                                // Ceiling division: 14 items give 14 % 6 = 2, so 14 / 6 + 1 = 3
                                // pages. 12 items give exactly 2 pages.
                                pageCount = (pageSum % pageSize) == 0 ? (pageSum / pageSize) : ((pageSum / pageSize) + 1); //总页数

                                // When the list is empty only the section is hidden. The adapter
                                // is not cleared and still holds its earlier rows.
                                if(list.size()>0){
                                    //列表有数据 列表分页算法
                                    if (pageCount>1){//总共有超过1页的 分页
                                        //只显示第一页
                                        List<SelectedBean> mList = new ArrayList<>();
                                        // With nextpage 1 and pageSize 6, j runs from 1 to 6 and
                                        // reads indices 0 to 5, the first page. This branch runs
                                        // only when pageCount > 1, which means at least 7 items
                                        // exist.
                                        for (int j = nextpage; j <= pageSize; j++) {
                                            mList.add(list.get(j - 1));//实际上一页显示6条数据
                                        }
                                        revitalizationNumberAdapter.setNewData(mList);
                                    }else {//总共只有1页 不进行分页
                                        revitalizationNumberAdapter.setNewData(list);
                                    }


                                    ll_zxh.setVisibility(View.VISIBLE);
                                    underline2.setVisibility(View.VISIBLE);
                                }else {
                                    //无数据
                                    ll_zxh.setVisibility(View.GONE);
                                    underline2.setVisibility(View.GONE);
                                }
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or server failures only show a failure reason. Section
                        // visibility and the adapter stay as they were.
                        NormalUtils.showInterFailReason();
                    }
                });
    }




    //获取直播列表…
    public void getlistByPtFx(){
        // The user id and app code come from the shared library's preference helper, not from
        // SpUtils as in the account request.
        final  String masterId= MSpUtils.getInstance(getContext()).geUserId();
        final String appCode = MSpUtils.getInstance(getContext()).getAppCode();
        OkGo.<String>get(UrlContentStringUtils.getlistByPtFx())
                .params("ptAppCode",appCode)
                .params("page",1)//当前页数
                .params("pageSize",10)//每页多少条数据
                .params("userId",masterId)//登录者的id
                .params("showWare",1)//是否显示商品0否1是
                .params("recommendStatus","1")//精选状态
                .execute(new StringCallback() {

                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("onStart","请求的Url:"+request.getUrl()+"\n"+"请求的参数:"+request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject objectJSONObject = jsonObject.getJSONObject("data");
                                JSONArray jsonArray=objectJSONObject.getJSONArray("liveTitleList");
                                Gson gson=new Gson();
                                List<MliveBean> list=gson.fromJson(jsonArray.toString(), new TypeToken<List<MliveBean>>() {
                                }.getType());
                                if(list.size()>0){
                                    ll_live.setVisibility(View.VISIBLE);
                                    underline3.setVisibility(View.VISIBLE);
                                    // At most 10 live items are shown. subList returns a view
                                    // backed by the parsed list, not a copy.
                                    if(list.size()>=10){
                                        findLiveAdapter.setNewData(list.subList(0,10));
                                    }else {
                                        findLiveAdapter.setNewData(list);
                                    }
                                }else {

                                    ll_live.setVisibility(View.GONE);
                                    underline3.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    //获取视频列表…
    public void getAppVideoInfoListAll(){
        final String appCode =  MSpUtils.getInstance(getContext()).getAppCode();
        OkGo.<String>get(UrlContentStringUtils.getAppVideoInfoListAll())
                .params("ptAppCode",appCode)
                .params("page",1)
                .params("limit",6)
                .params("recommendStatus","1")//精选状态
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                                // This callback does not check status. If data or videoAllList is
                                // missing, a JSONException is printed and the section stays as it
                                // was.
                                JSONObject objectJSONObject = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = objectJSONObject.getJSONArray("videoAllList");
                                Gson gson = new Gson();
                                List<ShortVideoBean> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<ShortVideoBean>>() {
                                }.getType());
                                if(list.size()>0) {
                                    ll_video.setVisibility(View.VISIBLE);
                                    underline4.setVisibility(View.VISIBLE);
                                    if(list.size()>=4){

                                        // Six videos are requested but at most four are shown,
                                        // copied out of the subList view into a new ArrayList.
                                        findVideoAdapter.setNewData(new ArrayList<ShortVideoBean>(list.subList(0, 4)));
                                    }else {
                                        findVideoAdapter.setNewData(list);
                                    }


                                }else {
                                    ll_video.setVisibility(View.GONE);
                                    underline4.setVisibility(View.GONE);
                                }


                            }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }



    //振兴号换一批
    void Anotherchange(){
        // Example with 14 items (pageCount 3). The first call moves to page 2 and shows indices 6
        // to 11. The second reaches the last page and shows indices 12 to 13. The third finds
        // nextpage equal to pageCount and refetches.
        if (nextpage < pageCount) {//还有下一页
            nextpage++;
            if (nextpage == pageCount) {
                List<SelectedBean> mList = new ArrayList<>();
                // The last page starts at (nextpage - 1) * pageSize and runs to the end of list,
                // so a short final page is shown as is.
                for (int j = (nextpage - 1) * pageSize; j < list.size(); j++) {//最后一页显示剩余数据
                    mList.add(list.get(j));
                }
                revitalizationNumberAdapter.setNewData(mList);
            } else {
                List<SelectedBean> mList = new ArrayList<>();
                for (int j = (nextpage - 1) * pageSize; j < nextpage * pageSize; j++) {//实际上一页显示6条数据
                    mList.add(list.get(j));
                }
                revitalizationNumberAdapter.setNewData(mList);
            }
        }else {
            // getFinanceNumberAll also sets nextpage to 1 once its response is parsed, and it
            // replaces list with fresh server data before showing page 1 again.
            nextpage = 1; //回到第一页并重新请求
            getFinanceNumberAll();
        }

    }

    //获取热品精选…
    public void getAppShopInfoList(){
        // isload is raised before the request so the scroll listener cannot start a duplicate load
        // while this one is in flight.
        isload = true;
        final String appCode =  MSpUtils.getInstance(getContext()).getAppCode();
        OkGo.<String>get(UrlContentStringUtils.getAppShopInfoList())
                .params("ptAppCode",appCode)
                .params("page",page)
                .params("limit",6)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        isload = false;
                        ptShopBean = GsonUtils.GsonToBean(response.body().toString(),PtShopBean.class);
                        if ("100".equals(ptShopBean.getStatus())) {
                            if(ptShopBean.getData().getList().size()>0){
                                ll_boutique.setVisibility(View.VISIBLE);
                                // Pages after the first are appended to the adapter's existing
                                // data and the whole list is redrawn. Page 1 replaces the data,
                                // which is why a refresh resets page before calling here.
                                if (page>1){
                                    boutiqueAdapter.getData().addAll(ptShopBean.getData().getList());
                                    boutiqueAdapter.notifyDataSetChanged();
                                }else {
                                    boutiqueAdapter.setNewData(ptShopBean.getData().getList());
                                }
                            }else {
                                // An empty or failed page hides the section only if nothing is
                                // loaded yet, so already-loaded products stay visible after the
                                // end is reached.
                                if (boutiqueAdapter.getData().size()==0){
                                    ll_boutique.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (boutiqueAdapter.getData().size()==0){
                                ll_boutique.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void refreshLayout() {
        //设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Resetting page makes the next hot-products response replace the grid instead
                    // of appending. Clearing isload lets scrolling load pages again.
                    page = 1;
                    isload = false;
                    getBusinessCircle();
                    getFinanceNumberAll();
                    getlistByPtFx();
                    getAppVideoInfoListAll();
                    getAppShopInfoList();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The requests are asynchronous, so the spinner stops as soon as they are queued,
                // not when their responses arrive.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * page is increased before the request, and getAppShopInfoList reads it as the page parameter
     * and to decide between appending and replacing.
     */
    private void nextLoad() {
        page++;
        getAppShopInfoList();
    }


    /**
     * GONE hides the network prompt only if it is showing. Any other value shows it and stops a
     * running refresh spinner.
     */
    private void setNetworkView(int visibility) {
        if (visibility == View.GONE) {
            if (open_network.getVisibility() == View.VISIBLE) {
                open_network.setVisibility(View.GONE);
            }
        } else {
            open_network.setVisibility(View.VISIBLE);
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册事件
        EventBus.getDefault().unregister(this);

    }
}
