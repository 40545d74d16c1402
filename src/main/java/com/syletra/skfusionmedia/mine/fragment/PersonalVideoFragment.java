/*
 * Shows one author's short videos in a two-column grid on the personal details screen, fetched
 * with OkGo. getInstance puts the author id in the arguments, and onAttach keeps the host
 * activity. onCreateView builds the grid through initView, using that activity as context and as
 * the adapter's owner. initView posts the first load and pull-to-refresh repeats it; both reset
 * page to 1 and call getVideoInfoList with isRefresh true. The success callback either replaces
 * the list (refresh) or appends to it and reports load-more status to the adapter (load-more).
 */
package com.syletra.skfusionmedia.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;
import com.syletra.skfusionmedia.mine.PersonalDetailsActivity;
import com.syletra.skfusionmedia.mine.adpter.PersonalDetailsAdpter;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现个人主页的视频列表显示
 */
public class PersonalVideoFragment extends Fragment {
    private static final String TAG = "HomePagerFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Set to 1 before each refresh and moved back by one after a failed load-more; it is public,
     * so other classes can change it.
     */
    public int page;
    /**
     * Backing list handed to personalDetailsAdpter, which a refresh clears and refills in place.
     */
    private List<ShortVideoBean> shortVideoBeanList;
    private LinearLayout ll_base_map;
    private PersonalDetailsAdpter personalDetailsAdpter;
    /**
     * Set in onAttach only when the host is a PersonalDetailsActivity. initView uses it as the
     * Context for the layout manager, the item decoration and the colour lookup, so those calls
     * need such a host.
     */
    private PersonalDetailsActivity personalDetailsActivity;


    /**
     * Builds the fragment with the author id in its arguments, read back under "authorUserId" on
     * every request.
     */
    public static PersonalVideoFragment getInstance(String authorUserId) {
        PersonalVideoFragment fragment = new PersonalVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authorUserId", authorUserId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach precedes onCreateView, so this reference is ready before initView uses it.
        if (context instanceof PersonalDetailsActivity) {
            this.personalDetailsActivity = (PersonalDetailsActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_shortvideo, container, false);
        initView(inflate);
        initListener();
        return inflate;
    }

    private void initView(View inflate) {
        ll_base_map = (LinearLayout) inflate.findViewById(R.id.ll_base_map);
        recyclerView = inflate.findViewById(R.id.recycler);
        swipeRefreshLayout = inflate.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh stays disabled until the first response, success or error, re-enables it.
        swipeRefreshLayout.setEnabled(false);
        // Two items per row, with personalDetailsActivity as the context.
        CardGridLayoutManager layoutManager = new CardGridLayoutManager(personalDetailsActivity, 2);
        //设置RecyclerView条目之间的间隔
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(personalDetailsActivity, ContextCompat.getColor(personalDetailsActivity, R.color.white), ScreenUtils.dp2px(5)));
        recyclerView.setLayoutManager(layoutManager);
        shortVideoBeanList = new ArrayList<>();
        personalDetailsAdpter = new PersonalDetailsAdpter(R.layout.item_short_video, shortVideoBeanList, personalDetailsActivity, 0);
        recyclerView.setAdapter(personalDetailsAdpter);
        // Posted so the spinner and the first refresh start once the view from onCreateView is
        // attached, not in the middle of inflation.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                getVideoInfoList(true);
            }
        });

    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Load-more is paused for the refresh, and the success callback re-enables it.
                personalDetailsAdpter.setEnableLoadMore(false);
                page = 1;
                getVideoInfoList(true);
            }
        });
    }


    /**
     * 接口调用用于获取视频列表的数据
     */
    public void getVideoInfoList(final boolean isRefresh) {
        // Only a refresh forces the spinner on; load-more calls leave it unchanged.
        if (isRefresh) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
        // The author id is read from the arguments on each call, so it always matches what
        // getInstance stored.
        OkGo.<String>get(UrlContentStringUtils.getUserVideoList())
                .params("appCode", "fsyx")
                .params("status", "3")
                .params("authorUserId", getArguments().getString("authorUserId"))
                .execute(new StringCallback() {
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Re-enables pull-to-refresh and load-more on every success, undoing the
                        // disabling done in initView and onRefresh.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        personalDetailsAdpter.setEnableLoadMore(true);

                        List<ShortVideoBean> shortVideo = ShortVideoBean.getPersonalShortVideo(response);
                        // Refresh path replaces the list. Only a null result shows the empty-state
                        // view, so a non-null empty list keeps the refresh layout visible with no
                        // items.
                        if (isRefresh) {
                            shortVideoBeanList.clear();
                            if (shortVideo == null) {
                                ll_base_map.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                shortVideoBeanList.addAll(shortVideo);
                                ll_base_map.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                personalDetailsAdpter.setNewData(shortVideoBeanList);
                            }
                        } else if (shortVideo == null) {
                            personalDetailsAdpter.loadMoreEnd();
                        } else {
                            personalDetailsAdpter.addData(shortVideo);
                            personalDetailsAdpter.loadMoreComplete();
                        }
                    }

                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        NormalUtils.showInterFailReason();
                        // A failed load-more moves page back by one, for example 4 to 3, so a
                        // retry repeats that page; refresh failures leave page unchanged.
                        if (!isRefresh) {
                            page--;
                        }
                    }
                });
    }


}
