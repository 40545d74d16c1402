/*
 * Shows one ware group's shop items from one merchant in a two-column grid, loaded from a paged
 * list endpoint. newInstance stores the position, merchant id and group info in the fragment
 * arguments. onCreateView reads them back, builds the grid and its adapter, and then requests the
 * first page as a refresh. A successful response is parsed into FindShopBean items, which either
 * replace the adapter contents or are appended to them. Other statuses and network failures only
 * show a message.
 */
package com.syletra.skfusionmedia.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.adapter.FindShopAdapter;
import com.syletra.skfusionmedia.bean.FindShopBean;
import com.syletra.skfusionmedia.bean.GroupInfo;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ 功能描述: 商派视图
 */
public class MShopFragmnet extends Fragment {

    /**
     * Supplies wareGroupId for every request, so it is assigned in onCreateView before the first
     * request is sent.
     */
    GroupInfo info;
    private static final String TAG = "DynamicFragmnet";
    private RecyclerView recyclerView;
    private FindShopAdapter newsRecyclerAdapter;
    /**
     * Set to 1 in initView and sent as the page parameter, with a fixed page size of 10.
     */
    private int page;
    String mid;

    public static MShopFragmnet newInstance(String position, String mid, GroupInfo info) {
        MShopFragmnet fragmnet = new MShopFragmnet();
        Bundle bundle = new Bundle();
        bundle.putString("postion", position);
        bundle.putString("mid", mid);
        bundle.putSerializable("info", info);
        fragmnet.setArguments(bundle);
        return fragmnet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read again each time the view is created, so mid and info come from
        // the same Bundle after the fragment is recreated.
        Bundle bundle = getArguments();
        mid = bundle.getString("mid");
        info = (GroupInfo) bundle.getSerializable("info");
        View view = inflater.inflate(R.layout.mspan_list_layout, container, false);
        initView(view);
        initListener();
        // Runs after initView so the adapter already exists when the callback fills it; true means
        // the result replaces any existing items.
        getFindSpanList(true);
        return view;
    }


    /**
     * 初始化布局
     * @param view 跟视图
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        // The second argument gives two cards per row.
        CardGridLayoutManager manager = new CardGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        newsRecyclerAdapter = new FindShopAdapter(R.layout.shop_layout);
        recyclerView.setAdapter(newsRecyclerAdapter);
        page = 1;
    }

    /**
     * 获取商派页面数据
     * @param isRefresh 刷新
     */
    private void getFindSpanList(final boolean isRefresh) {
        // Sends the page, a limit of 10, an empty wareName, the group id and the merchant id as
        // query parameters.
        OkGo.<String>get(UrlContentStringUtils.FindShopList())
                .params("page", page)
                .params("limit", "10")
                .params("wareName", "")
                .params("wareGroupId", info.getWareGroupId())
                .params("mchId", mid)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG,"请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // org.json's getString converts a numeric status to text, so a status
                            // of 100 sent as a number or as the string "100" both match.
                            if ("100".equals(status)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // If data or list is missing, a JSONException is thrown; it is
                                // caught below and only printed, so the grid keeps its current
                                // items.
                                JSONArray array = data.getJSONArray("list");
                                List<FindShopBean> list = new Gson().fromJson(
                                        array.toString(), new TypeToken<List<FindShopBean>>() {
                                        }.getType());
                                // A refresh replaces everything, even with an empty list; a
                                // load-more call appends only a non-empty list and then always
                                // marks loading as ended.
                                if (isRefresh) {
                                    newsRecyclerAdapter.setNewData(list);
                                } else {
                                    if (list.size() != 0) {
                                        newsRecyclerAdapter.addData(list);
                                    }
                                    newsRecyclerAdapter.loadMoreEnd();
                                }
                            } else {
                                UIShowUtils.showToastL("获取数据失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures leave the adapter unchanged and only report the
                        // reason.
                        NormalUtils.showInterFailReason();
                    }
                });
    }


    private void initListener() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
