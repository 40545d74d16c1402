/*
 * Lists the column items of one topic with pull-to-refresh, in the same way as HomePageTopicsAct,
 * and also writes the screen's topicId into every parsed item. The topicId and titleBar extras are
 * read in initView, which also sets up the list, divider and adapter before refreshListener starts
 * the first load. Each load is a GET carrying topicId. Its body goes from onSuccess to getData,
 * which checks the status. refreshData then either shows the empty-state view or replaces the
 * rows. The adapter and the parsing steps share the columnListBeanList field.
 */
package com.syletra.skfusionmedia.home;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.home.adapter.HotTopicsAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotTopicsActivity extends BaseActivity {
    private static final String TAG = "ThematicListFragment";
    private RecyclerView recyclerView;
    private HotTopicsAdapter hotTopicsAdapter;
    private List<ColumnListBean> columnListBeanList;
    private SwipeRefreshLayout swipeRefreshLayout;//刷新控件
    private LinearLayout ll_base_map;
    private ImageView iv_left;//返回
    private TextView tv_center;
    /**
     * Set from the Intent in initView; it is both the request parameter and the value copied into
     * every loaded item.
     */
    public String topicId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topics);
        initView();
    }
    private void initView() {
        topicId=getIntent().getStringExtra("topicId");
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_center = (TextView) findViewById(R.id.tv_center);
        // A titleBar extra is required: toString on a missing extra throws a NullPointerException
        // before the list is built.
        tv_center.setText(getIntent().getStringExtra("titleBar").toString());

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        ll_base_map = (LinearLayout) findViewById(R.id.ll_base_map);
        //layoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // Gives the adapter an empty backing list until the first successful response replaces it.
        columnListBeanList = new ArrayList<>();

        //分割线
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(this, ContextCompat.getColor(this, R.color.color_D6D5D5), ScreenUtils.dp2px(1)));
        //adapter
        hotTopicsAdapter = new HotTopicsAdapter(R.layout.item_thematic_list, columnListBeanList, this);
        recyclerView.setAdapter(hotTopicsAdapter);

        refreshListener();
    }

    //刷新控件
    private void refreshListener() {
        // Posting runs the first load after layout, so setRefreshing(true) can show the spinner
        // for the initial request.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getColumnAllList();
            }
        });

        // A user pull already shows the spinner, so the listener only needs to start the request.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getColumnAllList();
            }
        });
    }
    public void getColumnAllList() {
        GetRequest request = OkGo.<String>get(UrlContentStringUtils.contentList())
                .params("topicId", topicId);
        request.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG,"请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG,response.body());
                swipeRefreshLayout.setEnabled(true);
                // Stopping the spinner first means it clears even when parsing fails or the status
                // does not match.
                swipeRefreshLayout.setRefreshing(false);

                getData(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Errors keep the rows already on screen; the user only gets the failure message.
                swipeRefreshLayout.setRefreshing(false);
                NormalUtils.showInterFailReason();//请检查网络是否连接上以及当前网络是否可以正常访问互联网
            }

        });
    }


    //解析数据
    private void getData(Response<String> response) {
        try {
            JSONObject object  = new JSONObject(response.body());
            String status = object.getString("status");
            // Only status "100" changes the list. Other statuses, a missing field or invalid JSON
            // leave the screen unchanged, with JSON errors printed as a stack trace.
            if("100".equals(status)){
                refreshData(object.getJSONArray("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //刷新数据
    private void refreshData(JSONArray data) {
        // Zero items shows ll_base_map in place of the list; any items bring the list back and
        // hide ll_base_map.
        if(data.length() == 0){
            ll_base_map.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }else{
            ll_base_map.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Empties the list the adapter holds, then points the field at a freshly parsed list.
            columnListBeanList.clear();
            columnListBeanList = JsonUtil.parseJsonToList(data.toString(), new TypeToken<List<ColumnListBean>>() {
            }.getType());
            // Overwrites each parsed item's topicId with this screen's value, whether or not the
            // server's items had one; this runs before setNewData gives the list to the adapter.
            for (int i = 0; i < columnListBeanList.size(); i++) {
                columnListBeanList.get(i).topicId=topicId;
            }
            hotTopicsAdapter.setNewData(columnListBeanList);

        }

    }

}
