/*
 * Shows one author's live broadcasts in a vertical list on the personal details screen, fetching
 * them with OkGo. getInstance stores the author id in the arguments, and onAttach keeps the host
 * activity, which initView later hands to the adapter. initView posts the first load and
 * pull-to-refresh repeats it. Both reset page to 1 and call authorUserCreateLiveListByMchId, whose
 * success callback passes the response to setData. setData replaces the whole list on every
 * success, or shows the empty-state view when nothing comes back.
 */
package com.syletra.skfusionmedia.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.livebroadcast.LiveBroadcastAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.livebroadcast.bean.LiveBean;
import com.syletra.skfusionmedia.mine.PersonalDetailsActivity;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现直播列表的直播显示
 */
public class PersonalLiveFragment extends Fragment {
    private static final String TAG = "VideoPlayerFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private String appColumnId;
    /**
     * Page number sent with each request. It is set to 1 before every refresh and moved back by
     * one after a failed load-more, and it is public so other classes can set it between calls.
     */
    public int page;
    private LiveBroadcastAdapter liveBroadcastAdapter;
    /**
     * Backing list shared with liveBroadcastAdapter, which setData clears and refills in place
     * rather than replacing.
     */
    private List<LiveBean> liveBeanList;
    private List<ColumnListBean> columnListBeanList;
    private String channelId;
    private String authorUserId;
    private LinearLayout ll_base_map;
    /**
     * Set only in onAttach when the host is a PersonalDetailsActivity; otherwise it stays null and
     * the adapter receives null.
     */
    private PersonalDetailsActivity personalDetailsActivity;


    /**
     * Builds the fragment with the author id in its arguments, which initView and every request
     * read back under the key "authorUserId".
     */
    public static PersonalLiveFragment getInstance(String authorUserId) {
        PersonalLiveFragment fragment = new PersonalLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authorUserId", authorUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_live_broadcast, container, false);
        initView(inflate);
        initListener();
        return inflate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so this reference is already set when initView passes
        // it to the adapter.
        if (context instanceof PersonalDetailsActivity) {
            this.personalDetailsActivity = (PersonalDetailsActivity) context;
        }
    }

    private void initView(View inflate) {
        ll_base_map = (LinearLayout) inflate.findViewById(R.id.ll_base_map);
        recyclerView = inflate.findViewById(R.id.recycler);
        swipeRefreshLayout = inflate.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Stays disabled until the first response, success or error, turns it back on, so a user
        // pull cannot start a second request during the initial load.
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        liveBeanList = new ArrayList<>();
        liveBroadcastAdapter = new LiveBroadcastAdapter(R.layout.item_livebroadcast, liveBeanList, personalDetailsActivity, 1);
        recyclerView.setAdapter(liveBroadcastAdapter);
        authorUserId = getArguments().getString("authorUserId");
        // The adapter gets the same author id that the requests send.
        liveBroadcastAdapter.authorUserId = authorUserId;
        // Posted so the spinner and the first load start once the view returned by onCreateView is
        // attached, not during inflation.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                authorUserCreateLiveListByMchId(true);
            }
        });
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Load-more is paused for the refresh, and setData turns it back on after a
                // successful response.
                liveBroadcastAdapter.setEnableLoadMore(false);
                page = 1;
                authorUserCreateLiveListByMchId(true);
            }
        });


    }

    /**
     * 请求直播列表的数据
     */
    public void authorUserCreateLiveListByMchId(final boolean isRefresh) {
        // Only a refresh forces the spinner on; a load-more call (isRefresh false) leaves it as it
        // is.
        if (isRefresh) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
        // Sends the current page with a fixed page size of 10, and reads authorUserId from the
        // arguments again rather than from the field.
        OkGo.<String>get(UrlContentStringUtils.authorUserCreateLiveListByAppCode())
                .params("page", page)
                .params("authorUserId", getArguments().getString("authorUserId"))
                .params("appCode", "fsyx")
                .params("pageSize", "10")
                .execute(new StringCallback() {
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    public void onSuccess(Response<String> response) {
                        setData(response);
                    }

                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed load-more moves page back by one, for example 3 to 2, so the
                        // next attempt asks for the same page; a failed refresh leaves page
                        // unchanged.
                        if (!isRefresh) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Handles every successful response the same way, whether it came from a refresh or a
     * load-more, and clears the list first so only the latest result is shown.
     */
    private void setData(Response<String> response) {
        LogUtils.e(TAG, response.body());
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        liveBroadcastAdapter.setEnableLoadMore(true);
        List<LiveBean> shortVideo1 = LiveBean.getLiveList(response);
        liveBeanList.clear();
        // A null or empty result shows the empty-state view and hides the refresh layout;
        // otherwise the items are shown and handed to the adapter as its new data.
        if (shortVideo1 != null && shortVideo1.size() != 0) {
            liveBeanList.addAll(shortVideo1);
            ll_base_map.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            liveBroadcastAdapter.setNewData(liveBeanList);
        } else {
            ll_base_map.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }

    }


}
