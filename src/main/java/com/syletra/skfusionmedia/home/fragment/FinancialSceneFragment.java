/*
 * Shows the user's follow list as SceneBean rows and falls back to a list of the space's companies
 * when that follow list is empty. The first load is posted from setOnClickListener;
 * pull-to-refresh and onResume repeat it through getColumnList. A non-empty result gets a new
 * FinancialSceneAdapter. An empty one chains getFinanceNumberAll, which either installs a
 * RecommendAdapter under the tv_product header or, if no companies come back, hides the list and
 * shows the ll_base_map placeholder. No paging is done, so each load replaces the whole list.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.find.FinanceActivity;
import com.syletra.skfusionmedia.find.SelectedBean;
import com.syletra.skfusionmedia.find.adapter.RecommendAdapter;
import com.syletra.skfusionmedia.home.SceneBean;
import com.syletra.skfusionmedia.home.adapter.FinancialSceneAdapter;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinancialSceneFragment extends Fragment {
    private static final String TAG = "FinancialHeadlinesFragment";
    private RecyclerView recyclerView;
    private LinearLayout ll_base_map;
    private TextView tv_FinancialHeadlines, tv_product;

    private MainActivity mainActivity;
    private FinancialSceneAdapter financialSceneAdapter;
    /**
     * Replaced with a new list each time setVisibility shows a non-empty result.
     */
    private List<SceneBean> sceneBeanList;

    /**
     * False from the moment the first load is posted until getColumnList answers, so the onResume
     * right after onCreateView does not send a second request.
     */
    private boolean isRequest = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    private boolean isCreated = false;

    public static FinancialSceneFragment newInstance(String postion) {
        FinancialSceneFragment financialHeadlinesFragment = new FinancialSceneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("postion", postion);
        financialHeadlinesFragment.setArguments(bundle);
        return financialHeadlinesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financial_headlines, container, false);
        // 标志位 标志已经初始化完成
        isCreated = true;
        // initView creates the views that setOnClickListener then wires, so this order must hold.
        initView(view);

        setOnClickListener();

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreated) {
            LogUtils.e(TAG, "现场初始化FragmentData");
        }
    }


    @Override
    public void onAttach(Context context) {
        // mainActivity must be set before onCreateView, since initView and both adapters use it;
        // it stays null for any other host.
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    private void initView(View view) {
        tv_product = (TextView) view.findViewById(R.id.tv_product);
        // Colours the first character of tv_product's layout text with main_color and the rest
        // with black_323232. SPAN_EXCLUSIVE_INCLUSIVE extends each span over text inserted at its
        // end.
        String textStr = tv_product.getText().toString();
        SpannableStringBuilder span = new SpannableStringBuilder(textStr);
        int colorPrimary = getResources().getColor(R.color.main_color);
        int colorPrimary1 = getResources().getColor(R.color.black_323232);
        //颜色
        span.setSpan(new ForegroundColorSpan(colorPrimary), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(colorPrimary1), 1, textStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_product.setText(span);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        ll_base_map = (LinearLayout) view.findViewById(R.id.ll_base_map);
        tv_FinancialHeadlines = (TextView) view.findViewById(R.id.tv_FinancialHeadlines);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(mainActivity, linearLayoutManager.getOrientation());
        decoration.setDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.finacial_divide_gray));
        recyclerView.addItemDecoration(decoration);

        // Pull-to-refresh stays enabled from the start; getFinanceNumberAll also enables it after
        // its response.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);

    }

    private void setOnClickListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getColumnList();

            }
        });
        // Cleared before the first load is posted; see the isRequest field.
        isRequest = false;
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The post waits until the view is attached, so the spinner can be shown before the
        // request goes out.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getColumnList();
            }
        });
        tv_FinancialHeadlines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinanceActivity.startActivity(mainActivity, "", "振兴号");
            }
        });

    }

    /*
    * 获取关注列表
    * */
    private void getColumnList() {

        // No page parameter is sent, so the whole follow list comes back in one response, scoped
        // by the fixed spaceAppCode "witgarden".
        OkGo.<String>get(UrlContentStringUtils.getFollowList())
                .params("appCode", SpUtils.getAppCode())
                .params("userId", SpUtils.getUserId())
                .params("spaceAppCode", "witgarden")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" +
                                "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // The spinner stops and isRequest is reset before parsing, so a bad body
                        // still ends the refresh. A non-"100" status or a JSON error leaves the
                        // current list on screen with no message.
                        isRequest = true;
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                JSONArray data2Array = dataObject.getJSONArray("list");
                                setVisibility(data2Array);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isRequest = true;
                        // Only the message and the spinner are handled here; the list keeps what
                        // it showed before.
                        NormalUtils.showInterFailReason();
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                });

    }

    /**
     * Fallback used when the follow list is empty: it fetches companyList for spaceAppCode
     * "witgarden" with the current sessionId. getColumnList has already stopped the spinner, so
     * this second request runs without it.
     */
    private void getFinanceNumberAll() {
        OkGo.<String>get(UrlContentStringUtils.getcreateSpaceCmpy())
                .params("spaceAppCode", "witgarden")
                .params("sessionId", SpUtils.getSessionId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" +
                                "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                JSONArray companyListArray = dataObject.getJSONArray("companyList");
                                List<SelectedBean> selectedBeanList = JsonUtil.parseJsonToList(companyListArray.toString(), new TypeToken<List<SelectedBean>>() {
                                }.getType());
                                // With no companies, the list and the tv_product header are hidden
                                // and the placeholder is shown. Otherwise the companies are shown
                                // through RecommendAdapter, which replaces whatever adapter the
                                // RecyclerView had.
                                if (selectedBeanList.size() == 0) {
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    ll_base_map.setVisibility(View.VISIBLE);
                                    tv_product.setVisibility(View.GONE);
                                } else {
                                    tv_product.setVisibility(View.VISIBLE);
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    ll_base_map.setVisibility(View.GONE);
                                    RecommendAdapter recommendAdapter = new RecommendAdapter(R.layout.item_recommend, selectedBeanList, mainActivity);
                                    recyclerView.setAdapter(recommendAdapter);
                                }
                            } else {
                                // A non-"100" status shows a toast, and the views keep their prior
                                // state.
                                UIShowUtils.showToastL("获取振兴号失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failure only shows the message; the views are not changed.
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * An empty array hands off to getFinanceNumberAll. A non-empty one hides tv_product, shows the
     * list and builds a fresh adapter, which takes the place of any RecommendAdapter installed by
     * an earlier fallback.
     */
    private void setVisibility(final JSONArray jsonArray) {
        if (jsonArray.length() == 0) {
            getFinanceNumberAll();
        } else {
            tv_product.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            ll_base_map.setVisibility(View.GONE);
            sceneBeanList = new ArrayList<>();
            financialSceneAdapter = new FinancialSceneAdapter(R.layout.item_financial_new_headlins, sceneBeanList, mainActivity);
            recyclerView.setAdapter(financialSceneAdapter);
            List<SceneBean> columnListBeanList1 = JsonUtil.parseJsonToList(jsonArray.toString(), new TypeToken<List<SceneBean>>() {
            }.getType());
            // The adapter is built on the empty sceneBeanList and then given the parsed list
            // through setNewData.
            financialSceneAdapter.setNewData(columnListBeanList1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return only with a session id and after the earlier load has answered;
        // without a session the screen keeps its last state.
        if (!TextUtils.isEmpty(SpUtils.getSessionId())) {
            if (isRequest) {
                swipeRefreshLayout.setRefreshing(true);
                getColumnList();
            }
        }
    }

}
