/*
 * Shows the user's shipping addresses in a pull-to-refresh list, with a button that opens
 * UpdateAddressAct. The toolbar arrow and the back key both finish with result code 50. onCreate
 * reads the opening type from the Intent before initView, which builds the list and adapter, hands
 * them this activity and the type, and starts the first load. getColumnAllList fetches the list,
 * getData checks the status, and refreshData either shows the empty layout or passes the parsed
 * AddressBean rows to the adapter. The refresh layout, empty layout, adapter and getColumnAllList
 * are public, so code outside this activity can reach them.
 */
package com.example.shoppinglibrary.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.base.MBaseActivity;
import com.example.shoppinglibrary.bean.AddressBean;
import com.example.shoppinglibrary.utils.ScreenUtils;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.utils.SpAdressUtils;
import com.example.shoppinglibrary.view.MyCommItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */

public class ShippingAddressAct extends MBaseActivity {


    private ImageView iv_left;
    private TextView tv_center;

    private RecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefreshLayout;

    public LinearLayout ll_base_map;  //无数据时显示的布局

    private TextView tv_submit;

    public ShippingAddressAdapter shippingAddressAdapter;

    /**
     * Defaults to 0 when the Intent carries no "type" extra; read in onCreate before initView so
     * the adapter receives it.
     */
    int type = 0;     //打开方式，由Intent传入并交给适配器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        type = getIntent().getIntExtra("type", 0);
        initView();
    }


    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);

        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_center.setText("收货地址");

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Same result code as the back key in onKeyDown, so the caller sees one code
                // whichever way the screen is left.
                setResult(50, intent);
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        ll_base_map = (LinearLayout) findViewById(R.id.ll_base_map);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setEnabled(false); //加载数据的时候禁止点击下拉刷新 刚进来的时候不能下拉刷新

        tv_submit = (TextView) findViewById(R.id.tv_submit);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts empty; rows arrive later through refreshData and the adapter's setList.
        List<AddressBean> addressBeans = new ArrayList<>();
        // The divider is a transparent 10 dp gap between items, converted to pixels for this
        // screen.
        recyclerView.addItemDecoration(MyCommItemDecoration.createVertical(this, ContextCompat.getColor(this, R.color.transparent), ScreenUtils.dp2px(10.0F, this)));
        shippingAddressAdapter = new ShippingAddressAdapter(R.layout.item_address, addressBeans);
        // The adapter is given this activity and the opening type before it is attached to the
        // list.
        shippingAddressAdapter.setContext(this);
        shippingAddressAdapter.setType(type);
        recyclerView.setAdapter(shippingAddressAdapter);

        refreshListener();
    }

    private void refreshListener() {
        // Posted so the spinner shows and the first load starts after layout; the pull gesture
        // calls the same method.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getColumnAllList();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getColumnAllList();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens UpdateAddressAct with empty strings for every text argument and the two
                // flags set to true and false.
                UpdateAddressAct.staetActivity(ShippingAddressAct.this, "", "", "", true, "", "", "", "", "", "", "", "", false);
            }
        });
    }


    //获取我的收货地址列表 刷新界面数据
    public void getColumnAllList() {
        // Sends only the user id; the whole address list comes back in one response.
        OkGo.<String>get(ShoppingUrUtil.getList())
                .params("mainUserId", SpAdressUtils.getUserId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        // Pull-to-refresh is first enabled here or in onError, once the first
                        // response arrives.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false); //关闭刷新
                        // Parsing runs after the spinner is stopped, so a malformed body still
                        // leaves the screen usable.
                        getData(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request stops the spinner and enables pull-to-refresh so the
                        // list can be reloaded; the list itself is left unchanged.
                        super.onError(response);
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        showInterFailReason();
                    }

                });
    }

    private void getData(Response<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            String status = jsonObject.getString("status");
            // Any status other than "100" is shown as an empty list.
            if ("100".equals(status)) {
                refreshData(jsonObject.getJSONArray("data"));  //更新主界面
            } else {
                ll_base_map.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Malformed JSON leaves the list and the layouts unchanged.
            e.printStackTrace();
        }
    }


    private void refreshData(JSONArray jsonArray) {
        // An empty array shows the empty layout in place of the list; the adapter's previous rows
        // stay in it but are hidden.
        if (jsonArray.length() == 0) {
            ll_base_map.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_base_map.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);

            Gson gson = new Gson();
            List<AddressBean> addressBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<AddressBean>>() {
            }.getType());
            shippingAddressAdapter.setList(addressBeanList);
        }
    }

    //直接KeyCode 4 返回上一个界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here: it sets result 50, finishes and returns false without
        // calling super, while every other key falls through to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:      //直接设置返回按钮返回值
                Intent intent = new Intent();
                setResult(50, intent);
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
