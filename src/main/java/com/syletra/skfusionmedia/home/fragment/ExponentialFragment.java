/*
 * Shows a vertical list of index entries fetched from the server, flattening each group's child
 * list into one row list. initView builds the list and swipe-refresh, then posts the first load;
 * both that first load and a pull gesture call getallindex. On success it rebuilds the shared
 * dataBeanList and hands it to the adapter, or swaps in the empty-state view when no rows came
 * back. Errors show a failure notice and turn pulling back on.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.home.NewsFlashActivity;
import com.syletra.skfusionmedia.home.SecondBean;
import com.syletra.skfusionmedia.home.SecondLISTBean;
import com.syletra.skfusionmedia.home.adapter.ExponentialAdapter;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CardLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 指数
* */
public class ExponentialFragment extends Fragment {
    private static final String TAG = "ExponentialFragment";
    private boolean isCreated = false;

    /**
     * Only one of these two is set by onAttach, depending on the host activity; the adapter
     * receives whichever one is non-null.
     */
    private MainActivity mainActivity;
    private NewsFlashActivity newsFlashActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout ll_base_map;
    /**
     * Flat row list shared with the adapter; it is cleared and refilled on every successful load
     * with status "100".
     */
    private List<SecondLISTBean> dataBeanList;
    private ExponentialAdapter exponentialAdapter;

    /**
     * Stores the argument under the key "postion"; nothing in this fragment reads it back.
     */
    public static ExponentialFragment newInstance(String postion) {
        ExponentialFragment fragment = new ExponentialFragment();
        Bundle b = new Bundle();
        b.putString("postion", postion);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exponential, container, false);
        isCreated = true;
        initView(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG, "etUserVisibleHint------------------------------------" + isVisibleToUser);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A NewsFlashActivity host is checked first; any other kind of context leaves both host
        // fields null.
        if (context instanceof NewsFlashActivity) {
            this.newsFlashActivity = (NewsFlashActivity) context;
        } else if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        ll_base_map = (LinearLayout) view.findViewById(R.id.ll_base_map);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);//将整个布局设置为下拉刷新
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        // Pull-to-refresh stays off until the first response or error turns it on.
        swipeRefreshLayout.setEnabled(false);
        CardLinearLayoutManager layoutManager = new CardLinearLayoutManager(newsFlashActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置RecyclerView 布局管理器为卡片式线性布局
        recyclerView.setLayoutManager(layoutManager);
        //创建数据源
        dataBeanList = new ArrayList<>();
        //new一个adapter
        exponentialAdapter = new ExponentialAdapter(R.layout.item_exponential, dataBeanList, newsFlashActivity == null ? mainActivity : newsFlashActivity);
        //设置RecyclerView的adapter为卡片adapter
        recyclerView.setAdapter(exponentialAdapter);

        // A pull gesture reloads the same endpoint, but only after a callback has enabled the
        // layout.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getallindex();
            }
        });
        // Posting defers the first load until the view is laid out, so the spinner can be shown
        // before the request starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);//让刷新图标显示
                getallindex();
            }
        });
    }

    //重要指数
    private void getallindex() {
        OkGo.get(UrlContentStringUtils.getallindex()).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG, response.body());
                // Refresh is re-enabled and stopped before parsing, so a malformed body still
                // leaves pull-to-refresh usable.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(response.body());
                    String status = object.getString("status");
                    // Only status "100" counts as success; any other status leaves the current
                    // rows and visibility unchanged.
                    if ("100".equals(status)) {
                        List<SecondBean> dataBeanList1 = JsonUtil.parseJsonToList(object.getJSONArray("data").toString(), new TypeToken<List<SecondBean>>() {
                        }.getType());
                        dataBeanList.clear();
                        // Flattens the groups: two groups with 3 and 2 children give 5 rows, and
                        // rows 0 and 3 get isShowTitle true, so each group's header appears once
                        // above its first child. Every child also takes its group's series_id, and
                        // the group's series_name as its title.
                        for (int j = 0; j < dataBeanList1.size(); j++) {
                            for (int i = 0; i < dataBeanList1.get(j).SecondLIST.size(); i++) {
                                if (i == 0) {
                                    dataBeanList1.get(j).SecondLIST.get(i).isShowTitle = true;
                                } else {
                                    dataBeanList1.get(j).SecondLIST.get(i).isShowTitle = false;
                                }
                                dataBeanList1.get(j).SecondLIST.get(i).series_id = dataBeanList1.get(j).series_id;
                                dataBeanList1.get(j).SecondLIST.get(i).title = dataBeanList1.get(j).series_name;
                                dataBeanList.add(dataBeanList1.get(j).SecondLIST.get(i));
                            }
                        }
                        // An empty result, from no groups or only childless groups, hides the list
                        // and shows the ll_base_map placeholder instead.
                        if (dataBeanList.size() != 0) {
                            exponentialAdapter.setNewData(dataBeanList);
                            visibleSwipeRefreshLayout();
                        } else {
                            goneSwipeRefreshLayout();
                        }

                    }

                } catch (JSONException e) {
                    // A body that is not the expected JSON gets the same failure notice as a
                    // network error.
                    e.printStackTrace();
                    NormalUtils.showInterFailReason();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                NormalUtils.showInterFailReason();
                swipeRefreshLayout.setEnabled(true);
                // The spinner is stopped only if it is still showing.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Replaces the list with the placeholder; visibleSwipeRefreshLayout does the reverse.
     */
    private void goneSwipeRefreshLayout() {
        swipeRefreshLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        ll_base_map.setVisibility(View.VISIBLE);
    }

    private void visibleSwipeRefreshLayout() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        ll_base_map.setVisibility(View.GONE);
    }
}
