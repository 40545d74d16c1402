/*
 * Shows the details of one ordinary order, named by the "orderNo" intent extra, and lets the user
 * act on it. onCreate builds the views, then getOrderInfo fetches the order and, by its flow
 * status, fills the list header, sets the text and click handlers of the two bottom buttons, and
 * starts a logistics lookup. Button taps go through orderDialog, which after confirmation calls
 * confirmOrder, delOrderInfo or cancelOrder; these update the shown status in place and ask an
 * open MyOrderAct, if any, to refresh. Payment resolves a channel with getCashierinfo, caches it
 * in channelId, then calls pay_WX, which passes the server's signed parameters to the WeChat SDK.
 */
package com.example.shoppinglibrary.mine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.base.MBaseActivity;
import com.example.shoppinglibrary.bean.CashierinfoBean;
import com.example.shoppinglibrary.bean.LogisticsBean;
import com.example.shoppinglibrary.bean.OrderListBean;
import com.example.shoppinglibrary.bean.WXpayBean;
import com.example.shoppinglibrary.entity.PayBean;
import com.example.shoppinglibrary.utils.DialogUtils;
import com.example.shoppinglibrary.utils.GsonUtils;
import com.example.shoppinglibrary.utils.JsonUtils;
import com.example.shoppinglibrary.utils.MActivitiesManager;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.utils.SpAdressUtils;
import com.example.shoppinglibrary.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 普通订单详情
 */

public class GeneralOrderAct extends MBaseActivity {
    /**
     * Used twice in pay_WX: to create the IWXAPI instance, and as the appId parameter sent to the
     * payment endpoint.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private TextView tv_center;
    //订单状态
    private TextView tv_Status, tv_number, tv_information, tv_time, tv_Detailed_Address, tv_message;
    /**
     * layout_2 (R.id.layout in the activity layout) is the bottom action bar, shown or hidden by
     * order status; ll_message wraps the remark row in the header and is hidden when the order has
     * no remark.
     */
    private LinearLayout layout_2, ll_message;
    //物流
    private TextView tv_headLogistics;
    /**
     * Not the same view as tv_headLogistics: both use R.id.tv_Logistics, but this one is looked up
     * in the activity layout and the other in the inflated header view, so each findViewById call
     * must stay on its own parent.
     */
    private TextView tv_Logistics;
    /**
     * Pull-to-refresh is switched off in initView and never switched back on here; the callbacks
     * only call setRefreshing(false) to clear any spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list first handed to the adapter; getOrderInfo later replaces the adapter data with
     * a fresh one-element list holding the fetched order.
     */
    private List<OrderListBean> list;
    private OrderDetailsAdapter orderDetailsAdapter;
    private ImageView iv_left;
    /**
     * Holds the dialog most recently built by orderDialog, so that its two button listeners can
     * dismiss it.
     */
    private AlertDialog confirmDialog;
    private TextView tv_confirm;
    private View line;
    //拨打电话
    private String mainUserPhone;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int RESULT_CODE_CALL_PHONE = 3;
    /**
     * Created anew on each pay_WX call and kept in a field so the network callback can send the
     * PayReq through it.
     */
    public IWXAPI api;
    /**
     * Empty until getCashierinfo succeeds; once set, later taps on the pay button skip the channel
     * lookup and call pay_WX directly with this cached value.
     */
    private String channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general_order);
        // initView must run before getOrderInfo, because every network callback writes into the
        // views that initView looks up.
        initView();
        getOrderInfo();
    }

    /**
     * Looks up the title bar, bottom buttons and list, then inflates the header that holds the
     * status, order number, address, remark and latest logistics line, and attaches it to an
     * adapter whose data starts empty.
     */
    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_center.setText("订单详情");
        layout_2 = (LinearLayout) findViewById(R.id.layout);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_Logistics = (TextView) findViewById(R.id.tv_Logistics);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        list = new ArrayList<>();

        // Inflated with recyclerView as parent but not attached, so it gets RecyclerView layout
        // params while the adapter owns placing it as the header.
        View headView = LayoutInflater.from(this).inflate(R.layout.headview_general_order, recyclerView, false);
        tv_Status = (TextView) headView.findViewById(R.id.tv_Status);
        tv_number = (TextView) headView.findViewById(R.id.tv_number);
        line = headView.findViewById(R.id.line);
        tv_information = (TextView) headView.findViewById(R.id.tv_information);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_Detailed_Address = (TextView) headView.findViewById(R.id.tv_Detailed_Address);
        tv_message = (TextView) headView.findViewById(R.id.tv_message);
        ll_message = (LinearLayout) headView.findViewById(R.id.ll_message);
        tv_headLogistics = (TextView) headView.findViewById(R.id.tv_Logistics);

        // The header is added before setAdapter, so the first layout pass already shows it above
        // the (still empty) order items.
        orderDetailsAdapter = new OrderDetailsAdapter(R.layout.item_general_order, list);
        orderDetailsAdapter.addHeaderView(headView);
        recyclerView.setAdapter(orderDetailsAdapter);
    }

    /**
     * 获取订单信息
     */
    private void getOrderInfo() {
        // Fetches the order by the "orderNo" extra; only a top-level status of "100" is treated as
        // success, and any other status leaves the screen unfilled without a message.
        OkGo.<String>get(ShoppingUrUtil.getOrderInfo())
                .params("orderNo", getIntent().getStringExtra("orderNo"))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A body that is not JSON, or lacks "status" or "data", throws
                            // JSONException, which is only printed below.
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                OrderListBean orderListBean = JsonUtils.parseJsonToBean(data.toString(), OrderListBean.class);
                                // Each status sets its own status text and buttons; for example
                                // "3" shows 待收货 with a logistics button and a confirm-receipt
                                // button, while "2" and "6" hide the bottom bar entirely. A status
                                // outside "1" to "6" changes neither the status text nor the
                                // buttons, but the rest of the header is still filled.
                                switch (orderListBean.getOrderFlowStatus()) {
                                    case "1":
                                        layout_2.setVisibility(View.VISIBLE);
                                        tv_Status.setText("待付款");
                                        tv_Logistics.setText("取消订单");
                                        tv_Logistics.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                orderDialog(2, orderListBean, GeneralOrderAct.this, "您是否取消该商品？", orderListBean.getOrderNo());
                                            }
                                        });
                                        tv_confirm.setText("去付款");
                                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The same listener stays on tv_confirm after
                                                // cancelOrder succeeds; cancelOrder only changes the
                                                // text to 删除, so this check routes the tap to
                                                // deletion instead of payment.
                                                if (tv_confirm.getText().equals("删除")) {
                                                    orderDialog(1, orderListBean, GeneralOrderAct.this, "您是否删除该商品？", orderListBean.getOrderNo());
                                                } else {
                                                    // The first tap looks up a payment channel;
                                                    // getCashierinfo stores it in channelId, so later
                                                    // taps go straight to pay_WX.
                                                    if (TextUtils.isEmpty(channelId)) {
                                                        getCashierinfo(orderListBean.getOrderNo());
                                                    } else {
                                                        // Shown here because pay_WX only dismisses the
                                                        // loading dialog; getCashierinfo shows its own
                                                        // before its request.
                                                        LoadingDialog.showMessage(GeneralOrderAct.this, false);
                                                        pay_WX(orderListBean.getOrderNo(), channelId);
                                                    }
                                                }
                                            }
                                        });
                                        break;
                                    case "3":
                                        layout_2.setVisibility(View.VISIBLE);
                                        tv_Status.setText("待收货");
                                        tv_Logistics.setText("物流查询");
                                        tv_confirm.setText("确认收货");
                                        tv_Logistics.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                LogisticsAct.startActivity(GeneralOrderAct.this, orderListBean.getExpressCompanyName(),
                                                        orderListBean.getExpressNo(), orderListBean.getExpressCompanyCode());
                                            }
                                        });
                                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                orderDialog(0, orderListBean, GeneralOrderAct.this, "您是否已收到该订单商品？", orderListBean.getOrderNo());
                                            }
                                        });
                                        break;
                                    // Awaiting shipment: nothing to act on, so the bottom bar is
                                    // hidden and no listeners are set.
                                    case "2":
                                        layout_2.setVisibility(View.GONE);
                                        tv_Status.setText("待发货");
                                        break;
                                    // Completed: the left button is hidden and the right button is
                                    // reused to open the logistics screen.
                                    case "4":
                                        layout_2.setVisibility(View.VISIBLE);
                                        tv_Logistics.setVisibility(View.GONE);
                                        tv_confirm.setVisibility(View.VISIBLE);
                                        tv_confirm.setText("物流查询");
                                        tv_Status.setText("已完成");
                                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                LogisticsAct.startActivity(GeneralOrderAct.this, orderListBean.getExpressCompanyName(),
                                                        orderListBean.getExpressNo(), orderListBean.getExpressCompanyCode());
                                            }
                                        });
                                        break;
                                    // Closed: only a delete action remains, routed through
                                    // orderDialog with type 1.
                                    case "5":
                                        layout_2.setVisibility(View.VISIBLE);
                                        tv_Status.setText("交易关闭");
                                        tv_Logistics.setVisibility(View.GONE);
                                        tv_confirm.setVisibility(View.VISIBLE);
                                        tv_confirm.setText("删除");
                                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                orderDialog(1, orderListBean, GeneralOrderAct.this, "您是否删除该商品？", orderListBean.getOrderNo());
                                            }
                                        });
                                        break;
                                    // Awaiting pickup: like "2", the bottom bar is hidden.
                                    case "6":
                                        layout_2.setVisibility(View.GONE);
                                        tv_Status.setText("待自提");
                                        break;
                                }
                                // Order number and creation time share one view, separated by a
                                // line break.
                                tv_number.setText(orderListBean.getOrderNo() + "\n" + orderListBean.getCreateTime());
                                tv_information.setText(orderListBean.getLinkName());
                                tv_Detailed_Address.setText((orderListBean.getDetailAddress()));

                                // An empty or null remark hides the whole remark row rather than
                                // showing a blank line.
                                if (TextUtils.isEmpty(orderListBean.getRemark())) {
                                    ll_message.setVisibility(View.GONE);
                                } else {
                                    ll_message.setVisibility(View.VISIBLE);
                                    tv_message.setText(orderListBean.getRemark());
                                }

                                // Only status "2" skips the logistics request; every other status,
                                // including "1" awaiting payment, queries logistics with the
                                // order's express number and company code.
                                if (orderListBean.getOrderFlowStatus().equals("2")) {
                                    //待发货，没有物流信息
                                    tv_headLogistics.setText("\n暂无物流信息\n");
                                    tv_time.setVisibility(View.GONE);

                                } else {
                                    //调用物流查询接口
                                    tv_headLogistics.setVisibility(View.VISIBLE);
                                    line.setVisibility(View.VISIBLE);
                                    getniaoTrackQuery(orderListBean.getExpressNo(), orderListBean.getExpressCompanyCode());
                                }
                                // The single fetched order becomes the only adapter item below the
                                // header.
                                List<OrderListBean> orderList = new ArrayList<>();
                                orderList.add(orderListBean);
                                orderDetailsAdapter.setNewData(orderList);

                                // The header's logistics line opens the same logistics screen as
                                // the bottom buttons, whatever the status.
                                tv_headLogistics.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LogisticsAct.startActivity(GeneralOrderAct.this, orderListBean.getExpressCompanyName(),
                                                orderListBean.getExpressNo(), orderListBean.getExpressCompanyCode());
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network failures are reported through the base activity; the views keep
                        // whatever they showed before.
                        showInterFailReason();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the order only while the header shows 待付款, which in this class only case "1"
        // of getOrderInfo sets; coming back to the screen after paying then updates the status
        // without a full reload.
        if (tv_Status.getText().equals("待付款")) {
            OkGo.<String>get(ShoppingUrUtil.getOrderInfo())
                    .params("orderNo", getIntent().getStringExtra("orderNo"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e("BaseActivity", response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if ("100".equals(jsonObject.getString("status"))) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    OrderListBean orderListBean = JsonUtils.parseJsonToBean(data.toString(), OrderListBean.class);
                                    // Only the change to "2" is applied here; any other new status
                                    // leaves the screen as it was.
                                    if (orderListBean.getOrderFlowStatus().equals("2")) {
                                        layout_2.setVisibility(View.GONE);
                                        tv_Status.setText("待发货");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    //定义自定义的显示图片的Toast
    private void showImageToast(int type, Context context, String msg) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_custom_order, null);
        if (type != 0) {
            TextView textView = (TextView) view.findViewById(R.id.textView);
            if (type == 1) {
                textView.setBackgroundResource(R.drawable.shanchu);
            } else {
                textView.setBackgroundResource(R.drawable.quxiao);
            }
        }
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 你的订单对话框1
     */
    public void orderDialog(int type, OrderListBean bean, Context context, String tips, String orderId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_order_hint, null);
        TextView exit_confirm_no = (TextView) view.findViewById(R.id.tv_cancle);
        TextView exit_confirm_yes = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        tv_tips.setText(tips);
        exit_confirm_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmDialog.dismiss();
            }
        });
        exit_confirm_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before the request starts; each action then shows its
                // own loading dialog.
                confirmDialog.dismiss();
                if (type == 0) {
                    confirmOrder(bean, orderId);
                } else if (type == 1) {
                    delOrderInfo(bean, orderId);
                } else {
                    cancelOrder(bean, orderId);
                }
            }
        });
        builder.setView(view);
        // confirmDialog is set before show(), so both button listeners see this dialog when they
        // dismiss it.
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * 确认收货
     */
    private void confirmOrder(OrderListBean bean, String orderId) {
        LoadingDialog.showMessage(GeneralOrderAct.this, false);
        OkGo.<String>get(ShoppingUrUtil.confirmOrder())
                .params("opMainUserId", SpAdressUtils.getUserId(this))
                .params("orderNo", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        LoadingDialog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {

                                showImageToast(0, GeneralOrderAct.this, "确认收货成功");
                                // The bean is the same object held by the adapter list, so its
                                // status stays in step with the header.
                                bean.setOrderFlowStatus("4");
                                tv_Status.setText("已完成");
                                // Hiding the button stops a second confirmation; tv_Logistics
                                // keeps its logistics-query action from case "3".
                                tv_confirm.setVisibility(View.GONE);
                                // getActivity returns null when no MyOrderAct is open, so the list
                                // refresh is skipped in that case.
                                MyOrderAct activity = (MyOrderAct) MActivitiesManager.getAppManager().getActivity(MyOrderAct.class);
                                if (activity != null) {
                                    activity.refreshData();
                                }

                            } else {
                                // Any status other than "100" shows this same message about goods
                                // not yet shipped.
                                Toast.makeText(GeneralOrderAct.this, "存在未发货商品", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingDialog.dissMissDialog();
                    }
                });
    }

    /**
     * 删除订单
     */
    private void delOrderInfo(OrderListBean bean, String orderId) {
        LoadingDialog.showMessage(GeneralOrderAct.this, false);
        OkGo.<String>get(ShoppingUrUtil.delOrderInfo())
                .params("userId", SpAdressUtils.getUserId(this))
                .params("orderNo", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        LoadingDialog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                showImageToast(1, GeneralOrderAct.this, "删除成功");
                                MyOrderAct activity = (MyOrderAct) MActivitiesManager.getAppManager().getActivity(MyOrderAct.class);
                                if (activity != null) {
                                    activity.refreshData();
                                }
                                // Finished only after the order list has been told to refresh,
                                // since the deleted order can no longer be shown.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingDialog.dissMissDialog();
                    }
                });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(OrderListBean bean, String orderId) {
        LoadingDialog.showMessage(GeneralOrderAct.this, false);
        OkGo.<String>get(ShoppingUrUtil.cancelOrder())
                .params("opMainUserId", SpAdressUtils.getUserId(this))
                .params("orderNo", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        LoadingDialog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                showImageToast(2, GeneralOrderAct.this, "取消成功");
                                // Mirrors the server change on the shared bean so the adapter item
                                // reflects the closed status.
                                bean.setOrderFlowStatus("5");
                                tv_Status.setText("交易关闭");
                                tv_Logistics.setVisibility(View.GONE);
                                tv_confirm.setVisibility(View.VISIBLE);
                                tv_confirm.setText("删除");

                                MyOrderAct activity = (MyOrderAct) MActivitiesManager.getAppManager().getActivity(MyOrderAct.class);
                                if (activity != null) {
                                    activity.refreshData();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingDialog.dissMissDialog();
                    }
                });

    }

    /**
     * 根据物流编号和快递公司代码查询物流跟踪信息
     */
    private void getniaoTrackQuery(String deliveryNo, String shipperCode) {
        OkGo.<String>get(ShoppingUrUtil.getniaoTrackQuery())
                .params("deliveryNo", deliveryNo)
                .params("shipperCode", shipperCode)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        // Keeps pull-to-refresh off and clears any spinner, matching what
                        // getOrderInfo does on its response.
                        swipeRefreshLayout.setEnabled(false);
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                Gson gson = new Gson();
                                List<LogisticsBean> list = gson.fromJson(data.toString(), new TypeToken<List<LogisticsBean>>() {
                                }.getType());
                                // Only the first entry of the returned array is displayed; the
                                // full list is left to LogisticsAct.
                                if (list.size() != 0) {
                                    tv_headLogistics.setText(list.get(0).getAcceptStation());
                                    tv_time.setText(list.get(0).getAcceptTime());
                                } else {
                                    tv_headLogistics.setText("\n暂无物流信息\n");
                                    tv_time.setVisibility(View.GONE);
                                }
                            } else {
                                tv_headLogistics.setText("\n暂无物流信息\n");
                                tv_time.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed lookup leaves the header's logistics line as the layout or
                        // earlier code left it.
                        showInterFailReason();
                    }
                });
    }


    /**
     * 6.0以上手机申请获取拨打电话权限
     */
    public void checkCallPhonePermission(String phone) {
        //判断权限
        this.mainUserPhone = phone;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            //有这个权限 进行操作

            DialogUtils.getInstance().tellDialog(this, mainUserPhone);
        } else {
            //没有这个权限要申请
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE},
                    RESULT_CODE_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // RESULT_CODE_CALL_PHONE is the request code passed in checkCallPhonePermission; other codes
        // are left to the superclass.
        if (requestCode == RESULT_CODE_CALL_PHONE) {
            // An empty grantResults array (the prompt was interrupted) counts as denied, so the
            // call dialog is shown only on an explicit grant.
            boolean isSucess = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED; //返回resultcode 是个int类型的数组
            if (isSucess) {
                DialogUtils.getInstance().tellDialog(this, mainUserPhone);
            } else {
                Toast.makeText(this, "请开启电话拨打权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 微信支付
     */
    private void pay_WX(String orderId, String chanelId) {
        api = WXAPIFactory.createWXAPI(GeneralOrderAct.this, WX_APP_ID);
        OkGo.<String>post(ShoppingUrUtil.wftWechatPay())
                .params("isMinipg", "3")//统一选为3
                .params("orderID", orderId)
                .params("channelId", chanelId)
                .params("appId", WX_APP_ID)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        LoadingDialog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                // The signed payment fields sit two levels down, under data and
                                // then dataMap.
                                JSONObject jsonObject2 = jsonObject.getJSONObject("data").getJSONObject("dataMap");
                                // Gson skips protected fields of WXpayBean; setting this also
                                // replaces Gson's default exclusion of static and transient
                                // fields.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                WXpayBean wxpayBean = gson.fromJson(jsonObject2.toString(), new TypeToken<WXpayBean>() {
                                }.getType());
                                PayReq request = new PayReq();
                                request.appId = wxpayBean.getAppid();
                                request.partnerId = wxpayBean.getPartnerid();
                                request.prepayId = wxpayBean.getPrepayid();
                                request.nonceStr = wxpayBean.getNoncestr();
                                request.timeStamp = wxpayBean.getTimestamp();
                                request.sign = wxpayBean.getSign();
                                // extData carries the serialized PayBean (type 2, empty price)
                                // along with the request.
                                PayBean payBean = new PayBean();
                                payBean.setType(2);
                                payBean.setPrice("");
                                request.extData = GsonUtils.GsonString(payBean);
                                request.packageValue = wxpayBean.getPackage2();
                                // The payment outcome is not read here; onResume later re-queries
                                // the order while the header still shows 待付款.
                                api.sendReq(request);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingDialog.dissMissDialog();
                        showInterFailReason();
                    }
                });
    }

    /**
     * 获取支付的渠道
     */
    private void getCashierinfo(String orderId) {
        LoadingDialog.showMessage(GeneralOrderAct.this, false);
        OkGo.<String>get(ShoppingUrUtil.getCashierinfo())
                .params("cashierCode", "APP_Cashier")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("paymentChannels");
                                Gson gson = new Gson();
                                List<CashierinfoBean> cashierinfoBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<CashierinfoBean>>() {
                                }.getType());
                                if (cashierinfoBeanList != null && !cashierinfoBeanList.isEmpty()) {
                                    channelId = cashierinfoBeanList.get(0).getChannelId();
                                    pay_WX(orderId, channelId);
                                    // Returning here keeps the loading dialog open through
                                    // pay_WX's request, which dismisses it itself.
                                    return;
                                }
                            }
                            // Reached when the status is not "100" or the channel list is null or
                            // empty; the dialog closes and no payment starts.
                            LoadingDialog.dissMissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LoadingDialog.dissMissDialog();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingDialog.dissMissDialog();
                        // On a network error the cached channelId stays empty, so the next tap on
                        // the pay button tries the lookup again.
                        showInterFailReason();
                    }
                });
    }
}
