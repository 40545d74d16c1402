/*
 * Shows one order's details for the "orderNo" intent extra, as a header view above a RecyclerView
 * whose adapter holds that single order. getOrderInfo fills both the header and the adapter, and
 * onResume runs it again while the status label reads 待付款. Tapping the code icon opens a dialog
 * that either reuses the cached qrCodeUrl and code or fetches them through generateWriteoffQRCode.
 * Tapping the address line passes the chosen phone to checkCallPhonePermission, which shares it
 * with onRequestPermissionsResult through mainUserPhone. getCashierinfo starts a payment with the
 * first returned channel and hands it to pay_WX, which builds a WeChat PayReq and closes the
 * loading dialog that getCashierinfo opened.
 */
package com.example.shoppinglibrary.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.base.MBaseActivity;
import com.example.shoppinglibrary.bean.CashierinfoBean;
import com.example.shoppinglibrary.bean.OrderListBean;
import com.example.shoppinglibrary.bean.WXpayBean;
import com.example.shoppinglibrary.entity.PayBean;
import com.example.shoppinglibrary.utils.DialogUtils;
import com.example.shoppinglibrary.utils.GsonUtils;
import com.example.shoppinglibrary.utils.JsonUtils;
import com.example.shoppinglibrary.utils.OptionUtils;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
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
 * 订单详情
 */
public class OrderDetailsAct extends MBaseActivity {

    /**
     * Header icon that opens the write-off code dialog. getOrderInfo shows it for status "6" and
     * hides it for "1" to "5".
     */
    private ImageView iv_code;
    /**
     * Its text also acts as state: onResume reads it to decide whether to reload the order, so the
     * labels set in getOrderInfo control that reload.
     */
    public TextView tv_Status;             //主要展示订单的状态
    private TextView tv_orderNo,             //订单编号
            tv_time,                       //订单时间
            tv_placeAddressName,            //地址名称 ，手机号
            tv_information,                 //提货人姓名。手机号
            tv_Address,                    //收货地址。提货信息
            tv_Detailed_Address,           //收货地址详细信息
            tv_information_name;            //提货人姓名
    /**
     * Status "5" shows ll_consignee and ll_Address and hides layout_2; every other status shows
     * layout_2 and hides the other two.
     */
    private LinearLayout ll_consignee;
    private LinearLayout ll_Address, layout_2;
    /**
     * Holds at most the one order that getOrderInfo loads; its goods are drawn inside that single
     * row.
     */
    private MOrderDetailsAdapter mOrderDetailsAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Cached from the first successful write-off code request. Once qrCodeUrl is non-empty,
     * initDialog shows these values without asking the server again.
     */
    private String code, qrCodeUrl;
    /**
     * Created once in initView and reused; each initDialog call replaces its content view.
     */
    private Dialog dialog;
    private ImageView iv_left;
    private TextView tv_center, tv_copy;
    /**
     * Request code sent with the CALL_PHONE request and matched in onRequestPermissionsResult.
     */
    private final int RESULT_CODE_CALL_PHONE = 0x0003;
    private static final String TAG = "OrderDetailsAct";
    /**
     * Holds the number from checkCallPhonePermission until the permission result arrives, because
     * the result callback does not carry it.
     */
    private String mainUserPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_store);
        initView();
    }

    private void initView() {
        dialog = new Dialog(this, R.style.dialog_choose2);
        iv_left = findViewById(R.id.iv_left);
        tv_center = findViewById(R.id.tv_center);
        tv_center.setText("订单详情");
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off, so the setRefreshing(false) calls in the callbacks only
        // make sure no spinner stays on screen.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; getOrderInfo replaces it through setNewData once the order arrives.
        List<OrderListBean> dataList = new ArrayList<>();
        // Inflated against the RecyclerView with attach set to false, so it gets fitting layout
        // params without being added twice. It then becomes the adapter header and scrolls with
        // the goods.
        View headView = LayoutInflater.from(this).inflate(R.layout.headview_order_detail, recyclerView, false);
        iv_code = headView.findViewById(R.id.iv_code);
        tv_Status = headView.findViewById(R.id.tv_Status);
        tv_orderNo = headView.findViewById(R.id.tv_orderNo);
        tv_Address = headView.findViewById(R.id.tv_Address);
        tv_copy = headView.findViewById(R.id.tv_copy);
        tv_time = headView.findViewById(R.id.tv_time);
        tv_placeAddressName = headView.findViewById(R.id.tv_placeAddressName);
        tv_information_name = headView.findViewById(R.id.tv_information_name);
        ll_consignee = headView.findViewById(R.id.ll_consignee);
        ll_Address = headView.findViewById(R.id.ll_Address);
        tv_information = headView.findViewById(R.id.tv_information);
        tv_Detailed_Address = headView.findViewById(R.id.tv_Detailed_Address);
        layout_2 = headView.findViewById(R.id.layout);
        mOrderDetailsAdapter = new MOrderDetailsAdapter(R.layout.item_order_detail, dataList);
        mOrderDetailsAdapter.addHeaderView(headView);
        recyclerView.setAdapter(mOrderDetailsAdapter);
        iv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialog(OrderDetailsAct.this);
            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager systemService = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The label holds "订单编号：" followed by the number. That prefix is five characters,
                // so substring(5) copies only the number: "订单编号：A12" becomes "A12".
                ClipData expect_txt = ClipData.newPlainText(null, tv_orderNo.getText().toString().substring(5, tv_orderNo.getText().toString().length()));
                systemService.setPrimaryClip(expect_txt);
                Toast.makeText(OrderDetailsAct.this, "订单编号复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        // Loads the order at once; onResume may request it again later while the status reads 待付款.
        getOrderInfo();
    }



    /**
     * Rebuilds the dialog content on each tap. With a cached qrCodeUrl the image and code appear
     * at once. Otherwise the fresh views go to generateWriteoffQRCode, which fills them when the
     * answer arrives, so the dialog can open blank first. Does nothing when dialog is null.
     */
    public void initDialog(Context context) {
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_order_detail, null);
            dialog.setContentView(contentView);
            // The window attributes are read here and written back below only when the window
            // exists, so the dialog wraps its content and is centred.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if (params != null) {
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            TextView tv_code = contentView.findViewById(R.id.tv_code);
            ImageView cards_icon = contentView.findViewById(R.id.iv_code);
            if (TextUtils.isEmpty(qrCodeUrl)) {
                generateWriteoffQRCode(cards_icon, tv_code);
            } else {
                Glide.with(context).load(qrCodeUrl).apply(OptionUtils.getRequestOptions1(context)).into(cards_icon);
                tv_code.setText("核销码：" + code);
            }

            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setAttributes(params);
            }
            dialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only an order still awaiting payment is reloaded when the screen comes back, so a change
        // in its status is picked up. Orders in any other state keep the data they already show.
        if (tv_Status.getText().equals("待付款")) {
            getOrderInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The write-off code answer loads its image into this activity, so none may come after it.
        OkGo.getInstance().cancelTag(this);
    }

    private void generateWriteoffQRCode(final ImageView cards_icon, final TextView tv_code) {
        // Asks the server for this order's write-off code. The request is tagged with the activity
        // so that onDestroy's cancelTag drops it. Only status "100" fills the views and caches
        // qrCodeUrl and code. Any other status leaves the dialog blank and the cache empty, so the
        // next tap asks again.
        OkGo.<String>get(ShoppingUrUtil.generateWriteoffQRCode())
                .params("orderNo", getIntent().getStringExtra("orderNo"))
                .params("page", "pages/inputPickupCode/inputPickupCode")
                .params("appId", "YOUR_MINI_PROGRAM_APP_ID")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, response.body());
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if ("100".equals(object.getString("status"))) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                qrCodeUrl = jsonObject.getString("qrCodeUrl");
                                code = jsonObject.getString("code");
                                Glide.with(OrderDetailsAct.this).load(qrCodeUrl).apply(OptionUtils.getRequestOptions1(OrderDetailsAct.this)).into(cards_icon);
                                tv_code.setText("核销码：" + code);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On network failure showInterFailReason is called and the cached values
                        // stay unset, so the next tap of the icon retries the request.
                        showInterFailReason();

                    }
                });
    }

    private void getOrderInfo() {
        // Loads the order named by the "orderNo" extra. On status "100", data is parsed into one
        // OrderListBean that drives both the header and the adapter. This request carries no tag,
        // so the cancelTag call in onDestroy does not cover it.
        OkGo.<String>get(ShoppingUrUtil.getOrderInfo())
                .params("orderNo", getIntent().getStringExtra("orderNo"))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, response.body());
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if ("100".equals(object.getString("status"))) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                OrderListBean orderListBeans = JsonUtils.parseJsonToBean(jsonObject.toString(), OrderListBean.class);
                                // The adapter gets a one-item list: the whole order is one row,
                                // and its goods are inflated inside that row.
                                List<OrderListBean> goodsDate = new ArrayList<>();
                                goodsDate.add(orderListBeans);
                                // Maps the flow status to its label, and only "6" (待自提) shows the
                                // code icon. A value outside "1" to "6" leaves the label and the
                                // icon unchanged.
                                switch (orderListBeans.getOrderFlowStatus()) {
                                    case "1":   //待付款
                                        tv_Status.setText("待付款");
                                        iv_code.setVisibility(View.GONE);
                                        break;
                                    case "2":  //已付款，待发货
                                        tv_Status.setText("待发货");
                                        iv_code.setVisibility(View.GONE);
                                        break;
                                    case "3":   //卖家已将货品发出,待收货
                                        tv_Status.setText("待收货");
                                        iv_code.setVisibility(View.GONE);
                                        break;
                                    case "4":    //已完成
                                        tv_Status.setText("已完成");
                                        iv_code.setVisibility(View.GONE);
                                        break;
                                    case "5":   //交易关闭
                                        tv_Status.setText("交易关闭");
                                        iv_code.setVisibility(View.GONE);
                                        break;
                                    case "6":    //待自提
                                        tv_Status.setText("待自提");
                                        iv_code.setVisibility(View.VISIBLE);
                                        break;
                                }
                                // Status "5" shows the consignee name and address rows and hides
                                // layout_2; every other status does the reverse.
                                if (orderListBeans.getOrderFlowStatus().equals("5")) {
                                    ll_consignee.setVisibility(View.VISIBLE);
                                    ll_Address.setVisibility(View.VISIBLE);
                                    tv_information_name.setText(orderListBeans.getLinkName());
                                    tv_Address.setText(orderListBeans.getDetailAddress());
                                    layout_2.setVisibility(View.GONE);
                                } else {
                                    ll_consignee.setVisibility(View.GONE);
                                    ll_Address.setVisibility(View.GONE);
                                    layout_2.setVisibility(View.VISIBLE);
                                }
                                // Order type "6" swaps the two roles: the address line shows the
                                // link contact and the info line shows the pickup contact. The
                                // number dialled from the address line belongs to whoever that
                                // line shows. For example, type "6" dials getLinkPhone and any
                                // other type dials getPickPhone.
                                String phone;
                                if (orderListBeans.getOrderType().equals("6")) {
                                    tv_placeAddressName.setText((orderListBeans.getPlaceAddressName() + "     " + orderListBeans.getLinkPhone()));
                                    tv_information.setText((orderListBeans.getPickName() + "：" + orderListBeans.getPickPhone()));
                                    phone = orderListBeans.getLinkPhone();
                                } else {
                                    tv_placeAddressName.setText((orderListBeans.getPickName() + "     " + orderListBeans.getPickPhone()));
                                    tv_information.setText((orderListBeans.getLinkName() + "：" + orderListBeans.getLinkPhone()));
                                    phone = orderListBeans.getPickPhone();
                                }
                                tv_orderNo.setText(("订单编号：" + orderListBeans.getOrderNo()));
                                tv_time.setText(("下单时间：" + orderListBeans.getCreateTime()));
                                tv_Detailed_Address.setText(orderListBeans.getDetailAddress());
                                mOrderDetailsAdapter.setNewData(goodsDate);
                                // The listener is set again on every load, so it captures the
                                // phone from the latest answer. An empty phone gives a toast
                                // instead of a permission request.
                                tv_placeAddressName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!TextUtils.isEmpty(phone)) {
                                            checkCallPhonePermission(phone);
                                        } else {
                                            Toast.makeText(OrderDetailsAct.this, "电话号码不能为空", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that cannot be parsed is reported the same way as a network
                            // failure.
                            showInterFailReason();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showInterFailReason();

                    }
                });
    }

    /**
     * 给联系商家赋权限
     */
    public void checkCallPhonePermission(String phone) {
        // Stores the phone first so the permission callback can still reach it. If CALL_PHONE is
        // already granted the call dialog opens at once; otherwise it opens from
        // onRequestPermissionsResult after the user answers.
        this.mainUserPhone = phone;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    RESULT_CODE_CALL_PHONE);
        } else {
            DialogUtils.getInstance().tellDialog(this, mainUserPhone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RESULT_CODE_CALL_PHONE:
                // An empty result array counts as a denial, so only an explicit grant of the first
                // requested permission opens the call dialog.
                boolean canCallPhone = grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED;
                if (canCallPhone) {//授权成功之后，弹出拨打电话对话框
                    DialogUtils.getInstance().tellDialog(this, mainUserPhone);
                } else {//用户授权拒绝之后，友情提示一下就可以了
                    Toast.makeText(this, "请开启电话拨打权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Created anew on every pay_WX call with the configured app ID, then used to send the signed
     * request to WeChat.
     */
    public IWXAPI api;

    /**
     * Posts the order and channel to the pay endpoint with isMinipg "3". On status "100", the
     * fields of data.dataMap are copied one by one into a PayReq and sent through api. The loading
     * dialog from getCashierinfo is closed as soon as any answer arrives. A non-"100" status sends
     * nothing and shows no message.
     */
    public void pay_WX(String orderID, String channelId) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        OkGo.<String>post(ShoppingUrUtil.wftWechatPay())
                .params("isMinipg", "3")
                .params("orderID", orderID)
                .params("channelId", channelId)
                .params("appId", "YOUR_WECHAT_APP_ID")
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, response.body());
                        LoadingDialog.dissMissDialog();
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if ("100".equals(object.getString("status"))) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                JSONObject dataMap = jsonObject.getJSONObject("dataMap");
                                // This Gson instance skips protected fields of WXpayBean, so those
                                // fields are not filled from dataMap.
                                WXpayBean wXpayBean = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create().fromJson(dataMap.toString(), new TypeToken<WXpayBean>() {
                                }.getType());
                                PayReq request = new PayReq();
                                request.appId = wXpayBean.getAppid();
                                request.partnerId = wXpayBean.getPartnerid();
                                request.prepayId = wXpayBean.getPrepayid();
                                request.nonceStr = wXpayBean.getNoncestr();
                                request.timeStamp = wXpayBean.getTimestamp();
                                request.sign = wXpayBean.getSign();
                                // The request's extData is the JSON form of a PayBean with type 2
                                // and an empty price.
                                PayBean payBean = new PayBean();
                                payBean.setType(2);
                                payBean.setPrice("");
                                request.extData = GsonUtils.GsonString(payBean);
                                request.packageValue = wXpayBean.getPackage2();
                                api.sendReq(request);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showInterFailReason();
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
     * Set from the first channel that getCashierinfo receives, then passed on to pay_WX.
     */
    public String channelId;

    /**
     * Shows the loading dialog, asks for the channels of the "APP_Cashier" cashier and pays
     * through the first one. For example, channels [A, B] make pay_WX run with A. The dialog stays
     * open on success so pay_WX can close it. It is closed here on an empty list, a non-"100"
     * status, an unparsable body or a network error.
     */
    public void getCashierinfo(String orderID) {
        LoadingDialog.showMessage(this, false);
        OkGo.<String>get(ShoppingUrUtil.getCashierinfo())
                .params("cashierCode", "APP_Cashier")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if ("100".equals(object.getString("status"))) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                JSONArray objectList = jsonObject.getJSONArray("paymentChannels");
                                Gson gson = new Gson();
                                List<CashierinfoBean> list = gson.fromJson(objectList.toString(), new TypeToken<List<CashierinfoBean>>() {
                                }.getType());
                                // A missing or empty channel list stops the chain before any
                                // payment request is made.
                                if (list == null || list.isEmpty()) {
                                    LoadingDialog.dissMissDialog();
                                    showInterFailReason();
                                    return;
                                }
                                channelId = list.get(0).getChannelId();
                                pay_WX(orderID, channelId);
                            } else {
                                // A non-"100" answer only closes the dialog and shows no message.
                                LoadingDialog.dissMissDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LoadingDialog.dissMissDialog();
                            showInterFailReason();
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

}
