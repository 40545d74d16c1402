/*
 * Shows two server-provided lists of SelectedBean items: a horizontal strip filled by
 * getFinanceNumberAll and a vertical list filled by getPopularFinanceNumberList. onCreateView
 * builds the views, wires the retry button and posts the first load of both lists with the refresh
 * spinner showing. The two GET requests run concurrently. Each success hides the network panel,
 * stops the spinner, enables pull-to-refresh and swaps in a new adapter. Later reloads come from
 * pull-to-refresh or the retry button, and both reload the two lists together. The search row
 * opens SearchKeyActivity.
 */
package com.syletra.skfusionmedia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.SearchKeyActivity;
import com.syletra.skfusionmedia.find.ClassificationAdapter;
import com.syletra.skfusionmedia.find.SelectedBean;
import com.syletra.skfusionmedia.find.adapter.RecommendAdapter;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CircleTransform;
import com.syletra.skfusionmedia.view.CommItemDecoration;
import com.syletra.skfusionmedia.view.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 : 发现模块的Fragment
 */
public class FindFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag used for the URL, parameters and raw body that both loaders log.
     */
    private static final String TAG  = "FindFragment";
    /**
     * Host captured in onAttach. It is the context for Glide, both layout managers, both adapters
     * and the search Intent, so initView depends on onAttach having found a MainActivity.
     */
    private MainActivity mainActivity;
    private RequestOptions transform;
    private LinearLayout linearlayout_Search;
    /**
     * Section headings whose layout text is recoloured in initView: the first character in the
     * main colour, the rest in dark grey.
     */
    private TextView tv_country_code, tv_product;
    /**
     * 网络异常或无网络
     */
    private LinearLayout open_network;
    /**
     * Retry button inside the network panel; a click reloads both lists.
     */
    private Button btn_open_network;
    /**
     * 数据为空
     */
    private TextView tv_no_data;

    private RecyclerView classification;
    private RecyclerView selected;
    private List<SelectedBean> financialClassificationBeanList;
    private List<SelectedBean> hotList;

    private ImageView iv_logo;

    /**
     * 下拉刷新 的 SwipeRefreshLayout
     */
    public VerticalSwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_LoadMore;
    private RecommendAdapter recommendAdapter;

    private ClassificationAdapter classificationAdapter;
    private int page;

    /**
     * Stores the position under "postion" and the title under "name" in the fragment arguments,
     * which the framework keeps when it re-creates the fragment.
     */
    public static FindFragment getInstance(String title, int position) {
        FindFragment fragment = new FindFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("postion", position);
        bundle.putString("name", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is stored; with any other host the field stays null.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finance, container, false);
        // initView must run before refreshLayout, because refreshLayout uses swipeRefreshLayout
        // and the loaders fill the RecyclerViews that initView configures.
        initView(view);
        initNetwork(view);
        refreshLayout();
        return view;
    }

    private void refreshLayout() {
        /**
         * 初始化 数据
         */

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the spinner is set once the layout is attached. The first successful
                // response from either loader clears it.
                swipeRefreshLayout.setRefreshing(true);
                getPopularFinanceNumberList();
                // Neither request waits for the other, and each callback updates only its own
                // list, so they may finish in any order.
                getFinanceNumberAll();
            }
        });
        /**
         * 下拉刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This listener only fires after a success has enabled the layout, since initView
                // disables it.
                getPopularFinanceNumberList();
                getFinanceNumberAll();
            }
        });
    }

    private void initNetwork(View view) {
        open_network = (LinearLayout) view.findViewById(R.id.network);
        btn_open_network = (Button) view.findViewById(R.id.btn_open_network);
        btn_open_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads without turning on the spinner; a success then hides the network
                // panel through setNetworkView(View.GONE).
                getPopularFinanceNumberList();
                getFinanceNumberAll();
            }
        });
    }

    private void initView(View view) {
        swipeRefreshLayout = (VerticalSwipeRefreshLayout) view.findViewById(R.id.vpSwipeRefreshLayout);
        linearlayout_Search = (LinearLayout) view.findViewById(R.id.linearlayout_Search);
        tv_product = (TextView) view.findViewById(R.id.tv_product);
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        // Circle crop, with the same drawable used while loading and on load failure.
        transform = new RequestOptions()
                .transform(new CircleTransform())
                .placeholder(R.drawable.wode_weidenglutouxiang)
                .error(R.drawable.wode_weidenglutouxiang);
        // Loads the bundled logo with the circular options; mainActivity must already be set here.
        Glide.with(mainActivity).load(R.mipmap.logo2).apply(transform).into(iv_logo);
        tv_country_code = (TextView) view.findViewById(R.id.tv_country_code);//财界号
        linearlayout_Search.setOnClickListener(this);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        // Pull-to-refresh stays off until a loader's onSuccess calls setEnabled(true).
        swipeRefreshLayout.setEnabled(false); // 禁用刷新，当列表中没内容时，不要进行刷新
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        classification = (RecyclerView) view.findViewById(R.id.classification);

        // Text comes from the layout and must be at least one character long, because the first
        // span always covers index 0 to 1.
        String string = tv_country_code.getText().toString();//财界号

        String string_product = tv_product.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        // For a four-character heading, the range [0,1) gets main_color and [1,4) gets
        // black_323232. The same split is applied to tv_product below.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_323232)), 1, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_country_code.setText(style);
        //财界号颜色

        SpannableStringBuilder style_product = new SpannableStringBuilder(string_product);
        style_product.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style_product.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_323232)), 1, string_product.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_product.setText(style_product);
        // Horizontal layout for the classification strip that getFinanceNumberAll fills.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        classification.setLayoutManager(linearLayoutManager);
        // Draws 10dp white_f5f5f5 gaps between horizontal items. The vertical list below uses 5dp.
        classification.addItemDecoration(CommItemDecoration.createHorizontal(mainActivity, ContextCompat.getColor(mainActivity, R.color.white_f5f5f5), ScreenUtils.dp2px(10)));

        hotList = new ArrayList<>();

        selected = (RecyclerView) view.findViewById(R.id.selected);
        financialClassificationBeanList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mainActivity);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        // Vertical layout for the list that getPopularFinanceNumberList fills.
        selected.setLayoutManager(linearLayoutManager2);
        selected.addItemDecoration(CommItemDecoration.createVertical(mainActivity, ContextCompat.getColor(mainActivity, R.color.white_f5f5f5), ScreenUtils.dp2px(5)));

        page = 1;
    }

    /**
     * 获取所有的推荐的财界号
     */
    public void getFinanceNumberAll() {
        // GET with the session id and app code from SpUtils plus recommend=1. A successful reply
        // replaces the horizontal list's adapter.
        OkGo.<String>get(UrlContentStringUtils.getSelectedFinanceNumberList())
                .params("sessionId", SpUtils.getSessionId())
                .params("appCode", SpUtils.getAppCode())
                .params("recommend", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any HTTP success hides the panel and stops the spinner before the body
                        // is parsed, even when the status field later reports failure.
                        setNetworkView(View.GONE);
                        LogUtils.e(TAG, response.body());
                        swipeRefreshLayout.setRefreshing(false);
                        // This is the call that makes pull-to-refresh available after the first
                        // load.
                        swipeRefreshLayout.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Status "100" means success. data.companyList is parsed into
                            // SelectedBean items and shown through a new ClassificationAdapter,
                            // which replaces the previous one on every reload.
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                JSONArray companyList = jsonObjectData.getJSONArray("companyList");
                                List<SelectedBean> list = JsonUtil.parseJsonToList(companyList.toString(), new TypeToken<List<SelectedBean>>() {
                                }.getType());
                                classificationAdapter = new ClassificationAdapter(R.layout.item_classification, list, mainActivity);
                                classification.setAdapter(classificationAdapter);
                            } else {
                                // A status other than "100" leaves the current list in place and
                                // shows a toast.
                                UIShowUtils.showToastL("获取振兴号失败");
                            }
                        } catch (JSONException e) {
                            // If the body or its fields are not valid JSON, the error is only
                            // printed and the list is left as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Shows the failure reason, then shows the network panel with its retry
                        // button. setNetworkView also stops a running spinner.
                        NormalUtils.showInterFailReason();
                        setNetworkView(View.VISIBLE);

                    }
                });
    }

    /**
     * 获取热门振兴号
     */
    public void getPopularFinanceNumberList() {
        // Same flow as getFinanceNumberAll, but with a fixed spaceAppCode and no recommend flag.
        // Results go to the vertical list through a new RecommendAdapter.
        OkGo.<String>get(UrlContentStringUtils.getcreateSpaceCmpy())
                .params("spaceAppCode", "witgarden")
                .params("sessionId", SpUtils.getSessionId())
                .params("appCode", SpUtils.getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        setNetworkView(View.GONE);
                        LogUtils.e(TAG, response.body());
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                JSONArray companyList = jsonObjectData.getJSONArray("companyList");
                                List<SelectedBean> list = JsonUtil.parseJsonToList(companyList.toString(), new TypeToken<List<SelectedBean>>() {
                                }.getType());
                                RecommendAdapter adapter = new RecommendAdapter(R.layout.item_recommend, list, mainActivity);
                                // Each success builds a fresh adapter rather than updating the old
                                // one, so a refresh fully replaces the list contents.
                                selected.setAdapter(adapter);

                            } else {
                                UIShowUtils.showToastL("获取振兴号失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // This error path only shows the reason; the network panel and spinner are
                        // left as they are.
                        NormalUtils.showInterFailReason();

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the search row is registered with this listener. It opens SearchKeyActivity with
        // typeSearch 1.
        switch (view.getId()) {
            case R.id.linearlayout_Search:
                Intent i = new Intent(mainActivity, SearchKeyActivity.class);
                i.putExtra("typeSearch", 1);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * 网络不可用时
     */
    private void setNetworkView(int i) {
        // GONE hides the panel only if it is showing. Any other value shows it and stops a running
        // spinner; for example, VISIBLE from getFinanceNumberAll's onError does both.
        if (i == View.GONE) {
            if (open_network.getVisibility() == View.VISIBLE)
                open_network.setVisibility(View.GONE);
        } else {
            open_network.setVisibility(View.VISIBLE);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
