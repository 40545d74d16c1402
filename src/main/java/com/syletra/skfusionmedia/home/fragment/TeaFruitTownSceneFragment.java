/*
 * Shows a pull-to-refresh vertical list of scene items for one mchId, or a placeholder layout when
 * the list is empty. onCreateView reads mchId, sets up the RecyclerView, divider and refresh
 * layout, then starts loading page 1 with the spinner shown. Each successful response either shows
 * the placeholder or replaces the adapter with a new one filled from the parsed JSON array.
 * Refresh and first load both request page 1, with ten items per page.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.home.SceneBean;
import com.syletra.skfusionmedia.home.adapter.FinancialSceneAdapter;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeaFruitTownSceneFragment extends Fragment {
    private static final String TAG = "FinancialHeadlinesFragment";
    private boolean isCreated = false;
    private RecyclerView recyclerView;
    private FinancialSceneAdapter financialSceneAdapter;
    private MainActivity mainActivity;
    /**
     * Handed to each new adapter as its starting list; the parsed items reach the adapter
     * separately through setNewData.
     */
    private List<SceneBean> sceneBeanList;
    private TextView tv_FinancialHeadlines, tv_data;
    private String mchId;
    private LinearLayout ll_base_map;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The argument key "mchId" must match the one read in onCreateView.
     */
    public static TeaFruitTownSceneFragment newInstance(String mchId) {
        Bundle args = new Bundle();
        args.putString("mchId", mchId);
        TeaFruitTownSceneFragment fragment = new TeaFruitTownSceneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financial_headlines, container,false);
        // getArguments is assumed non-null here, so this fragment should be created through
        // newInstance.
        mchId = getArguments().getString("mchId");
            isCreated = true;
            initView(view);
            setOnClickListener();
        return view;
    }

    /**
     * Only logs when shown after creation; data loading is driven by setOnClickListener, not by
     * visibility.
     */
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isCreated){
            LogUtils.e(TAG, "现场初始化FragmentData");


        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof MainActivity){
            mainActivity = (MainActivity) context;
        }
    }

    /**
     * The divider and its drawable are built from mainActivity, so this relies on the host being
     * MainActivity.
     */
    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        ll_base_map = (LinearLayout) view.findViewById(R.id.ll_base_map);
        // 2.用于管理RecyclerView各个条目如何显示的管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 设置RecyclerView的排列方式
        // 如果要设置横向,就只需要改为layoutManager.HORIZONTAL
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 2.1 给RecyclerView设置排列方式
        recyclerView.setLayoutManager(layoutManager);
        // 3.1 然后给recyclerView添加分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mainActivity,layoutManager.getOrientation());
        // 3.1.1 给添加的分割线设置自定义的图片
        itemDecoration.setDrawable(ContextCompat.getDrawable(mainActivity,R.drawable.finacial_divide_gray));
        // 3.2 给RecyclerView添加ItemDecoration
        recyclerView.addItemDecoration(itemDecoration);


        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        //顶部标题
        tv_FinancialHeadlines = (TextView) view.findViewById(R.id.tv_FinancialHeadlines);
        // The shared layout's title row is hidden on this page.
        tv_FinancialHeadlines.setVisibility(View.GONE);
        tv_data = (TextView) view.findViewById(R.id.tv_data);
        // Sets the placeholder text shown inside ll_base_map when the server returns no items.
        tv_data.setText("暂无数据");
    }

    private void setOnClickListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down always reloads page 1; there is no paging past the first ten items.
                getColumnList(1);
            }
        });
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        /*
        * 调用refresh的loading方法
        * */
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the view's queue so the spinner is shown once the layout is ready,
                // then the first load starts.
                swipeRefreshLayout.setRefreshing(true);
                getColumnList(1);
            }
        });
    }

    /**
     * 获取列表内容
     *
     * @param page
     */
    private void getColumnList(int page) {

        String addr = UrlContentStringUtils.getFindSpanList();

        // The request asks for ten items per page for this mchId.
        OkGo.<String>get(addr).params("mchId", mchId)
                .params("pageSize", 10)
                .params("page", page)
                .params("spaceAppCode", "witgarden")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // The spinner stops before parsing, so it stays off even if the body is
                        // not valid JSON.
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            // A status other than "100" leaves the current list or placeholder
                            // unchanged.
                            if ("100".equals(obj.getString("status"))) {
                                JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("list");
                                setVisibility(jsonArray);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        // Turns the spinner off on network failure so it does not keep spinning.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });

    }

    private void setVisibility(JSONArray jsonArray) {
        // An empty array hides the whole refresh layout and shows the placeholder; for example, a
        // reply with "list": [] shows the "暂无数据" view.
        if (jsonArray.length() == 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            ll_base_map.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            ll_base_map.setVisibility(View.GONE);
            // Each non-empty response builds a new adapter and sets it on the RecyclerView, so
            // results replace earlier ones rather than being appended.
            sceneBeanList = new ArrayList<>();
            financialSceneAdapter = new FinancialSceneAdapter(R.layout.item_financial_new_headlins, sceneBeanList,mainActivity);
            recyclerView.setAdapter(financialSceneAdapter);
            // This local list shadows the sceneBeanList field and is the one passed to setNewData;
            // it is parsed from the array's JSON text into SceneBean items.
            List<SceneBean> sceneBeanList = JsonUtil.parseJsonToList(jsonArray.toString(), new TypeToken<List<SceneBean>>() {
            }.getType());
            financialSceneAdapter.setNewData(sceneBeanList);
        }
    }
}
