/*
 * Shows one business area as a refreshable list with a news header on top, followed by live,
 * short-video, merchant and hot-product sections, each fetched from its own endpoint. A refresh
 * starts in getArticleList, which bumps a generation counter. The requests then run one after
 * another, each started from the previous one's success callback, and each adds its section to
 * newsList only when that section is non-empty. Only the last step hands newsList to the adapter
 * and chooses between the list and the empty placeholder. Responses whose captured generation no
 * longer matches the counter are dropped, so an older chain cannot write into a newer refresh. A
 * separate info request fills the name, logo and merchant id used for sharing, and an EventBus
 * subscription forwards refresh events to the merchant section.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MoreConsultationActivity;
import com.syletra.skfusionmedia.find.SelectedBean;
import com.syletra.skfusionmedia.home.AdapterEvent;
import com.syletra.skfusionmedia.home.BusinessCircleEntity;
import com.syletra.skfusionmedia.home.ChannelBean;
import com.syletra.skfusionmedia.home.adapter.BusinessCircleAdapter;
import com.syletra.skfusionmedia.home.adapter.NewsRecyclerAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.livebroadcast.bean.LiveBean;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
import com.syletra.skfusionmedia.utils.HomeEntity;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;
import com.syletra.skfusionmedia.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessCircleFragment extends Fragment {
    private LinearLayout ll_base_map;
    private View img_back_top;
    private View iv_share;
    /**
     * These four values are read from the arguments in initView and overwritten when getInfo
     * succeeds; the share button works directly only once businessAreaLogo and mchId are
     * non-empty.
     */
    private String businessAreaId;
    private String businessAreaName;
    private String mchId;
    private String businessAreaLogo;
    private static final String TAG = "BusinessCircleFragment";
    private RecyclerView recyclerView;
    private BusinessCircleAdapter businessCircleAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<ChannelBean> channelBeanList;
    /**
     * Set by getEntity at the start of each successful refresh. getBusinessShopInfoList reads its
     * size, so it stays null until the article request has succeeded once.
     */
    private List<HomeEntity> homeList;
    /**
     * These are optional views supplied by a host that replace the fragment's own back-to-top and
     * share buttons.
     */
    public View back_top = null;
    public View shareView = null;

    public View getBack_top() {
        return back_top;
    }

    public View getShareView() {
        return shareView;
    }

    /**
     * Must be called before onCreateView, because initView reads both values once; either may be
     * null, in which case the fragment keeps its own button.
     */
    public void setBack_top(View back_top,View shareView) {
        this.back_top = back_top;
        this.shareView = shareView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; mainActivity serves as the Context for layout
        // managers, inflation, header colours and sharing.
        if (context instanceof Activity) {
            mainActivity = (Activity) context;
        }
    }

    private boolean isCreated = false;
    private Activity mainActivity;

    /**
     * Section list built by the request chain. setVisibility replaces it with a new list at each
     * refresh, so the adapter keeps showing the previous list until getBusinessShopInfoList passes
     * the new one in.
     */
    private List<BusinessCircleEntity> newsList;
    private NewsRecyclerAdapter newsRecyclerAdapter = null;
    /**
     * Bumped once per refresh; every request in the chain captures it and ignores its response
     * once it has moved on. Example: a pull while the first load is still running moves it from 1
     * to 2, so late responses of the first chain, holding 1, return at once.
     */
    private int loadGeneration;

    /**
     * The four values are stored under the exact keys that initView reads back with getArguments,
     * so the key strings must stay in step.
     */
    public static BusinessCircleFragment newInstance(String businessAreaId, String businessAreaName, String businessAreaLogo, String mchId) {
        BusinessCircleFragment businessCircleFragment = new BusinessCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("businessAreaId", businessAreaId);
        bundle.putString("businessAreaName", businessAreaName);
        bundle.putString("businessAreaLogo", businessAreaLogo);
        bundle.putString("mchId", mchId);
        businessCircleFragment.setArguments(bundle);
        return businessCircleFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_circle, null, false);
        isCreated = true;
        // initView must run first: it reads businessAreaId from the arguments and creates the
        // views and adapter that initListener and getInfo then use.
        initView(view);
        initListener();
        getInfo(businessAreaId, false);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        ll_base_map = view.findViewById(R.id.ll_base_map);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        img_back_top = view.findViewById(R.id.iv_back_top);
        iv_share = view.findViewById(R.id.iv_share);
        // When a host has supplied its own buttons, the fragment's copies are hidden, and the
        // listeners set in initListener go to the host's views instead.
        View back_top = getBack_top();
        View shareView = getShareView();
        if (back_top != null) {
            img_back_top.setVisibility(View.GONE);
            img_back_top = back_top;
        }
        if (shareView != null){
            iv_share.setVisibility(View.GONE);
            iv_share = shareView;
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays disabled until the first article response or a failure arrives, so
        // a pull cannot start a second load while the first has produced nothing yet.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mainActivity, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.divide_gray_one));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // getArguments is assumed non-null here, which holds when the fragment is made through
        // newInstance.
        businessAreaId = getArguments().getString("businessAreaId");
        businessAreaLogo = getArguments().getString("businessAreaLogo");
        businessAreaName = getArguments().getString("businessAreaName");
        mchId = getArguments().getString("mchId");
        newsList = new ArrayList<>();
        channelBeanList = new ArrayList<>();
        // The adapter receives the initial empty list. Later refreshes replace newsList with a new
        // object, so new sections reach the adapter only through setNewData.
        businessCircleAdapter = new BusinessCircleAdapter(newsList, mainActivity, businessAreaId, false);
        recyclerView.setAdapter(businessCircleAdapter);
        // Guarded because onCreateView can run again on the same fragment instance when its view
        // is recreated, and EventBus throws on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Fetches the name, logo and merchant id for the area into the fields; with isShare true it
     * opens sharing once they have arrived. On a status other than "100" or a parse error, the
     * fields stay as they were and nothing is shared.
     */
    private void getInfo(String businessAreaId, final boolean isShare) {
        String url = UrlContentStringUtils.getInfo();
        OkGo.<String>get(url)
                .params("businessAreaId", businessAreaId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "商圈详情" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                businessAreaName = data.getString("businessAreaName");
                                businessAreaLogo = data.getString("businessAreaLogo");
                                mchId = data.getString("mchId");
                                if (isShare)
                                    SharingPlatformUtils.getInstance().shareToBusinessCircle(mainActivity, businessAreaLogo, businessAreaName, mchId, businessAreaId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(AdapterEvent event) {
        LogUtils.e(TAG, "通知振兴号刷新");
        if (businessCircleAdapter != null) {
            if (businessCircleAdapter.revitalizationNumberAdapter != null)
                businessCircleAdapter.revitalizationNumberAdapter.refreshView(event.getMchId(), event.getType());
        }
    }

    private void initListener() {
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the info request has not yet filled in the logo or merchant id, it is made
                // now with isShare true, and sharing then happens in its callback instead of here.
                if (TextUtils.isEmpty(businessAreaLogo) || TextUtils.isEmpty(mchId)) {
                    getInfo(businessAreaId, true);
                    return;
                }
                SharingPlatformUtils.getInstance().shareToBusinessCircle(mainActivity, businessAreaLogo, businessAreaName, mchId, businessAreaId);
            }
        });
        // Posted so the spinner is set once the layout is attached; this starts the first load of
        // the chain.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getArticleList();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getArticleList();
            }
        });
        img_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolling is skipped when the list is empty.
                if (businessCircleAdapter.getItemCount() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // The button is hidden while dragging and when the list rests at the top item.
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                // Only the idle and dragging states change the button; while the list settles
                // after a fling, it keeps its last visibility.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisible == 0) {
                        img_back_top.setVisibility(View.GONE);
                    } else
                        img_back_top.setVisibility(View.VISIBLE);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    img_back_top.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the news header once and afterwards only swaps its data. The header is inflated only
     * while the main adapter reports no items; on a later refresh the count is non-zero, so the
     * existing NewsRecyclerAdapter gets the new list. An empty list changes nothing, so an
     * existing header keeps its previous items.
     */
    private void getEntity(List<HomeEntity> homeList) {
        this.homeList = homeList;
        if (this.homeList.size() != 0) {
            if (businessCircleAdapter.getItemCount() == 0) {
                View header = LayoutInflater.from(mainActivity).inflate(R.layout.item_articles, null, false);
                TextView tv_batch = header.findViewById(R.id.tv_batch);
                TextView tv_recommend = header.findViewById(R.id.tv_Recommend);
                TextView tv_country_code = header.findViewById(R.id.tv_country_code);
                TextView tv_liveall = header.findViewById(R.id.tv_liveall);
                // Looked up with the same id as tv_liveall, so both references name one view, and
                // the click listener below goes on that view.
                TextView tv_liveallmore = header.findViewById(R.id.tv_liveall);
                tv_batch.setVisibility(View.GONE);
                tv_recommend.setVisibility(View.GONE);
                tv_liveall.setVisibility(View.VISIBLE);
                RecyclerView recycleView = header.findViewById(R.id.recycleView1);
                SpannableStringBuilder style = new SpannableStringBuilder("▍ 资讯");
                // The title has four characters: index 0, the bar, gets the main colour, and
                // indices 1 to 3, the space and the two-character label, are shown in black.
                style.setSpan(new ForegroundColorSpan(mainActivity.getResources().getColor(R.color.main_color)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(mainActivity.getResources().getColor(R.color.black_333)), 1, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_country_code.setText(style);
                // With nested scrolling off, the inner list moves with the outer RecyclerView
                // instead of taking the scroll gesture itself.
                recycleView.setNestedScrollingEnabled(false);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recycleView.setLayoutManager(linearLayoutManager);
                // News items are separated by a 5 dp gap drawn in the given colour.
                recycleView.addItemDecoration(CommItemDecoration.createVertical(mainActivity, ContextCompat.getColor(mainActivity, R.color.white_f5f5f5), ScreenUtils.dp2px(5.0F)));
                newsRecyclerAdapter = new NewsRecyclerAdapter(this.homeList, mainActivity);
                recycleView.setAdapter(newsRecyclerAdapter);
                businessCircleAdapter.addHeaderView(header);
                tv_liveallmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full news list for this business area.
                        MoreConsultationActivity.start(mainActivity, businessAreaId);
                    }
                });
            } else {
                if (newsRecyclerAdapter != null) {
                    newsRecyclerAdapter.setNewData(this.homeList);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG, "显示" + isVisibleToUser);
    }

    /**
     * 商圈文章
     */
    public void getArticleList() {
        String url = UrlContentStringUtils.getBusinessArticleInfoList();
        // The pre-increment gives this refresh a new generation before its request starts; every
        // later step only reads the value.
        final int generation = ++loadGeneration;
        OkGo.<String>get(url)
                .params("appCode", SpUtils.getAppCode())
                .params("limit", "4")
                .params("page", "1")
                .params("businessAreaId", businessAreaId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // A stale response is dropped before it can touch the spinner, the lists
                        // or the header.
                        if (generation != loadGeneration) return;
                        // The spinner stops here rather than at the end of the chain, so it also
                        // stops when a later step ends on a bad status or a parse error, which do
                        // not call failReason.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        businessCircleAdapter.setEnableLoadMore(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Any other status, or a JSON parse error, ends the chain here: no
                            // section request starts and the adapter keeps its old data.
                            if ("100".equals(status)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray array = data.getJSONArray("list");
                                // Must run before the next request: it resets newsList so the
                                // sections added by the rest of the chain do not pile up across
                                // refreshes.
                                setVisibility(array);
                                getListByBusinessAreaId();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        failReason();
                    }
                });
    }

    private void getBusinessVideoInfoListAll() {
        String url = UrlContentStringUtils.getBusinessVideoInfoListAll();
        // This reads the generation without incrementing it, so the step belongs to the refresh
        // that started the chain.
        final int generation = loadGeneration;
        OkGo.<String>get(url)
                .params("appCode", SpUtils.getAppCode())
                .params("limit", "6")
                .params("page", "1")
                .params("businessAreaId", businessAreaId)
                .params("recommendStatus", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "获取商圈视频：" + response.body());
                        if (generation != loadGeneration) return;
                        // The merchant request is only queued here, and its callback comes after
                        // this method returns, so the video section is still added ahead of the
                        // merchant section. The next step starts even when no videos came back.
                        getRelationList();
                        List<ShortVideoBean> shortVideoBeans = ShortVideoBean.getShortVideo2(response);
                        if (shortVideoBeans.size() != 0)
                            newsList.add(new BusinessCircleEntity(BusinessCircleEntity.TYPE_VIDEO, null, shortVideoBeans, null, null));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        failReason();
                    }
                });
    }

    /**
     * First section step: it fetches up to 10 recommended live items, turns a non-empty result
     * into the live section, then starts the video step.
     */
    private void getListByBusinessAreaId() {
        String url = UrlContentStringUtils.getListByBusinessAreaId();
        final int generation = loadGeneration;
        OkGo.<String>get(url)
                .params("appCode", SpUtils.getAppCode())
                .params("pageSize", "10")
                .params("page", "1")
                .params("businessAreaId", businessAreaId)
                .params("recommendStatus", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "获取商圈直播：" + response.body());
                        if (generation != loadGeneration) return;
                        List<LiveBean> liveBeans = LiveBean.getLiveList(response);
                        if (liveBeans.size() != 0)
                            newsList.add(new BusinessCircleEntity(BusinessCircleEntity.TYPE_LIVE, liveBeans, null, null, null));
                        // Started after the add, so the sections keep the order live, video,
                        // merchants, hot products. Example: 0 live, 3 videos, 2 merchants and 0
                        // products give newsList the entries video and merchants.
                        getBusinessVideoInfoListAll();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        failReason();
                    }
                });
    }

    /**
     * 获取商圈商户
     */
    private void getRelationList() {
        // Sends the current user id along with the area, and merges the two lists of the response
        // into one merchant section.
        String url = UrlContentStringUtils.getRelationList();
        final int generation = loadGeneration;
        OkGo.<String>get(url)
                .params("appCode", SpUtils.getAppCode())
                .params("businessAreaId", businessAreaId)
                .params("userId", SpUtils.getUserId())
                .params("spaceAppCode", "witgarden")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "获取商圈商户：" + response.body());
                        if (generation != loadGeneration) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray array = data.getJSONArray("list1");
                                JSONArray array2 = data.getJSONArray("list2");
                                List<SelectedBean> spaceSelectedBeans = JsonUtil.parseJsonToList(array.toString(), new TypeToken<List<SelectedBean>>() {
                                }.getType());
                                // list2 entries are appended after list1 entries, and the section
                                // is added only when the merged list is non-empty.
                                spaceSelectedBeans.addAll(JsonUtil.parseJsonToList(array2.toString(), new TypeToken<List<SelectedBean>>() {
                                }.getType()));
                                // A status other than "100" or a parse error stops the chain here,
                                // so getBusinessShopInfoList never runs and the adapter is not
                                // updated.
                                if (spaceSelectedBeans.size() != 0)
                                    newsList.add(new BusinessCircleEntity(BusinessCircleEntity.TYPE_REVITALIZATION, null, null, spaceSelectedBeans, null));
                                getBusinessShopInfoList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        failReason();
                    }
                });
    }

    /**
     * Last step of the chain: up to 999 products from page 1 form the hot section, then the whole
     * of newsList is pushed to the adapter.
     */
    private void getBusinessShopInfoList() {
        String url = UrlContentStringUtils.getBusinessShopInfoList();
        final int generation = loadGeneration;
        OkGo.<String>get(url)
                .params("appCode", SpUtils.getAppCode())
                .params("limit", "999")
                .params("page", "1")
                .params("businessAreaId", businessAreaId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "获取商圈商品：" + response.body());
                        if (generation != loadGeneration) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray array = data.getJSONArray("list");
                                List<ProductBean> productBeans = JsonUtil.parseJsonToList(array.toString(), new TypeToken<List<ProductBean>>() {
                                }.getType());
                                if (productBeans.size() != 0) newsList.add(new BusinessCircleEntity(BusinessCircleEntity.TYPE_HOT, null, null, null, productBeans));
                                businessCircleAdapter.setNewData(newsList);
                            } else businessCircleAdapter.setNewData(newsList);
                            // The share button becomes visible only when a chain reaches this
                            // point.
                            iv_share.setVisibility(View.VISIBLE);
                            // homeList holds the articles stored by getEntity earlier in this
                            // chain. Example: no live, video, merchant or product items and no
                            // articles show the placeholder, while a single article alone keeps
                            // the list visible.
                            if (newsList.size() == 0 && homeList.size() == 0) {
                                swipeRefreshLayout.setVisibility(View.GONE);
                                ll_base_map.setVisibility(View.VISIBLE);
                            } else {
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                ll_base_map.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        failReason();
                    }
                });
    }

    /**
     * Any failed request ends the chain, so the spinner is stopped and pulling is allowed again.
     * Sections already added stay in newsList but are not pushed to the adapter.
     */
    private void failReason() {
        NormalUtils.showInterFailReason();
        swipeRefreshLayout.setEnabled(true);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    private void setVisibility(JSONArray array) {
        // Each refresh gets a new list; the previous list object stays with the adapter until
        // setNewData replaces it.
        newsList = new ArrayList<>();
        // This local list shadows the field, and getEntity stores it in the field.
        List<HomeEntity> homeList = new ArrayList<>();
        List<ColumnListBean> columnListBeans = new ArrayList<>();
        // An empty array skips parsing and passes an empty list on, so getEntity leaves any
        // existing header untouched.
        if (array.length() != 0) {
            columnListBeans = JsonUtil.parseJsonToList(array.toString(), new TypeToken<List<ColumnListBean>>() {
            }.getType());
            homeList.addAll(JsonUtil.getBusinessCircleEntity(columnListBeans));
        }
        getEntity(homeList);
        isCreated = false;
    }
}
