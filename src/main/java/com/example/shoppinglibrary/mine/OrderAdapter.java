/*
 * Binds each order in the list to a row: a status label, action buttons chosen by the order's flow
 * status code, and one inflated sub-row per ordered item. Action buttons open a confirm dialog
 * through orderDialog, whose OK button sends a confirm, delete or cancel request with OkGo. On a
 * "100" status the adapter either updates the order's status code and rebinds the row, or removes
 * the order from the list. The pay button fetches a payment channel once through getCashierinfo,
 * caches it in channelId, then gets WeChat prepay data in pay_WX and hands a PayReq to the WeChat
 * SDK.
 */
package com.example.shoppinglibrary.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.bean.CashierinfoBean;
import com.example.shoppinglibrary.bean.OrderListBean;
import com.example.shoppinglibrary.bean.WXpayBean;
import com.example.shoppinglibrary.entity.PayBean;
import com.example.shoppinglibrary.utils.GsonUtils;
import com.example.shoppinglibrary.utils.OptionUtils;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Payment channel from the first entry of the cashier response; while it is empty the pay
     * button calls getCashierinfo first, and once set the button goes straight to pay_WX.
     */
    private String channelId;
    private MyOrderAct myOrderAct;
    private AlertDialog confirmDialog;
    public int type;
    /**
     * Same list reference the constructor received; delOrderInfo removes from it by adapter
     * position.
     */
    List<OrderListBean> list;
    /**
     * Recreated on each pay_WX call and then used to send the built PayReq.
     */
    public IWXAPI api;

    public OrderAdapter(int layoutResId, List<OrderListBean> data) {
        super(layoutResId, data);
        if (mContext instanceof MyOrderAct) {
            myOrderAct = (MyOrderAct) mContext;
        }
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, final OrderListBean item) {
        TextView confirm = holder.getView(R.id.tv_confirm);
        TextView totalAmount = holder.getView(R.id.tv_totalAmountStr);
        TextView shopName = holder.getView(R.id.tv_shopName);
        TextView orderNo = holder.getView(R.id.tv_orderNo);
        orderNo.setText("订单编号：" + item.getOrderNo());
        shopName.setText("店铺： " + item.getCmpyName());
        final TextView tv_Status = holder.getView(R.id.tv_Status);
        final TextView tv_logistics = holder.getView(R.id.tv_Logistics);
        final LinearLayout layout = holder.getView(R.id.layout);
        totalAmount.setText("合计：￥" + item.getRealAmountStr());
        // Codes as labelled here: 1 unpaid, 2 awaiting shipment, 3 awaiting receipt, 4 completed,
        // 5 closed, 6 awaiting pickup; only 1, 3 and 5 show the button bar.
        switch (item.getOrderFlowStatus()) {
            case "1"://待付款
                layout.setVisibility(View.VISIBLE);
                tv_logistics.setVisibility(View.VISIBLE);
                tv_Status.setText("待付款");
                tv_logistics.setText("取消订单");
                tv_logistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when tapped, not when bound, so it matches the
                        // row's current place; type 2 falls into the cancel branch of orderDialog.
                        orderDialog(2, item, mContext, "您是否取消该商品？", item.getOrderNo(), holder.getAdapterPosition());
                    }
                });
                confirm.setText("去付款");
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // First payment: channelId is empty, so the channel is fetched and
                        // getCashierinfo then calls pay_WX itself; later payments reuse the cached
                        // channel and skip that request.
                        if (TextUtils.isEmpty(channelId)) {
                            getCashierinfo(item.getOrderNo());
                        } else {
                            // pay_WX does not show the loading dialog, so it is shown here; on the
                            // other path getCashierinfo shows it and leaves it up until pay_WX's
                            // callbacks dismiss it.
                            LoadingDialog.showMessage(mContext, false);
                            pay_WX(item.getOrderNo(), channelId);
                        }
                    }
                });
                break;
            case "2":
                layout.setVisibility(View.GONE);
                tv_Status.setText("待发货");
                break;
            case "3":
                layout.setVisibility(View.VISIBLE);
                tv_logistics.setVisibility(View.VISIBLE);
                tv_Status.setText("待收货");
                tv_logistics.setText("物流查询");
                confirm.setText("确认收货");
                tv_logistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the order's express company name, tracking number and company
                        // code to the tracking screen.
                        LogisticsAct.startActivity(mContext, item.getExpressCompanyName(), item.getExpressNo(), item.getExpressCompanyCode());
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderDialog(0, item, mContext, "您是否已收到该订单商品？", item.getOrderNo(), holder.getAdapterPosition());
                    }
                });
                break;
            case "4":
                layout.setVisibility(View.GONE);
                tv_Status.setText("已完成");
                break;
            case "5":
                layout.setVisibility(View.VISIBLE);
                tv_Status.setText("交易关闭");
                // Hidden because a recycled row last bound as status 1 or 3 would still show its
                // cancel or tracking button.
                tv_logistics.setVisibility(View.GONE);
                confirm.setText("删除");
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        orderDialog(1, item, mContext, "您是否删除该商品？", item.getOrderNo(), holder.getAdapterPosition());
                    }
                });
                break;
            case "6":
                layout.setVisibility(View.GONE);
                tv_Status.setText("待自提");
                break;
            default:
                layout.setVisibility(View.GONE);
                break;
        }
        LinearLayout linearLayout = holder.getView(R.id.layout_Ware);
        // Cleared first because a recycled row still holds the sub-rows of the order it showed
        // before; without this they would pile up.
        linearLayout.removeAllViews();

        final List<OrderListBean.OrderSubBean> orderSubList = item.getOrderSubList();
        for (int i = 0; i < orderSubList.size(); i++) {
            // One sub-row per sub-order item, inflated without a parent and added to the container
            // at the end of each pass.
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_general_order_shopping, null);
            ImageView ivCover = view1.findViewById(R.id.iv_cover);
            TextView tvName = view1.findViewById(R.id.tv_wareName);
            TextView wareCount = view1.findViewById(R.id.tv_wareCount);
            final TextView tv_skuName = view1.findViewById(R.id.tv_skuName);
            TextView tv_price = view1.findViewById(R.id.tv_price);
            tv_skuName.setText("规格：" +orderSubList.get(i).getSkuName());
            Glide.with(mContext).load(orderSubList.get(i).getSkuPic()).apply(OptionUtils.getRequestOptions1(mContext)).into(ivCover);
            tv_price.setText("¥" + orderSubList.get(i).getAmountStr());
            wareCount.setText("x" + orderSubList.get(i).getWareCount());
            tvName.setText(orderSubList.get(i).getWareName());
            linearLayout.addView(view1);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing reads the label text set above, so changing a label string changes which
                // screen opens. Status 6 or 5, or order type 6, opens OrderDetailsAct; status 3
                // with transaction type 2 also does. For example, status 3 with transaction type 1
                // opens GeneralOrderAct.
                if (tv_Status.getText().equals("待自提") || tv_Status.getText().equals("交易关闭") || item.getOrderType().equals("6")) {
                    mContext.startActivity(new Intent(mContext, OrderDetailsAct.class).putExtra("orderNo", item.getOrderNo()));
                } else if (tv_Status.getText().equals("待收货") && item.getTransactionType().equals("2")) {
                    mContext.startActivity(new Intent(mContext, OrderDetailsAct.class).putExtra("orderNo", item.getOrderNo()));
                } else {
                    mContext.startActivity(new Intent(mContext, GeneralOrderAct.class).putExtra("orderNo", item.getOrderNo()));
                }

            }
        });

    }

    /**
     * Shows a centered toast from a custom layout: 0 keeps the layout's own background, 1 sets the
     * shanchu drawable and any other value sets quxiao.
     */
    private void showImageToast(int i,Context context,String tips) {
        Toast myToast = new Toast(context);
        View toast_view = LayoutInflater.from(context).inflate(R.layout.toast_custom_order, null);
        if (i != 0) {
            TextView textView = (TextView) toast_view.findViewById(R.id.textView);
            if (i==1){
                textView.setBackgroundResource(R.drawable.shanchu);
            }else {
                textView.setBackgroundResource(R.drawable.quxiao);
            }

        }
        myToast.setView(toast_view);
        myToast.setGravity(Gravity.CENTER, 0, 0);
        myToast.show();
    }

    /**
     * 订单操作确认弹窗（0 确认收货，1 删除，其他 取消订单）
     *
     * @param tips        提示
     */
    public void orderDialog(final int type, final OrderListBean item, Context context, String tips, final String orderNo, final int position) {
        // A fresh dialog is built per call from dialog_order_hint, with the tips text shown in
        // tv_tips.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_order_hint, null);
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle);
        final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tips1 = (TextView) view.findViewById(R.id.tv_tips);
        tips1.setText(tips);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners go through the confirmDialog field, so it must be assigned below
                // before either button can be tapped; opening another dialog repoints the field to
                // the newer one.
                confirmDialog.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before dispatch, so the dialog closes while the request runs
                // asynchronously; type 0 confirms receipt, 1 deletes, and any other value (convert
                // passes 2) cancels.
                confirmDialog.dismiss();
                if (type == 0) { //确认收货
                    confirmOrder(item, orderNo, position);
                } else if (type == 1) { // 删除
                    delOrderInfo(item, orderNo, position);
                } else { //取消订单
                    cancelOrder(item, orderNo, position);

                }
            }
        });

        builder.setView(view);
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * 确认收货
     */

    private void confirmOrder(final OrderListBean item, String orderNo, final int position) {
        // Sends opMainUserId and orderNo as GET params; the loading dialog shown here is dismissed
        // in onSuccess or onError.
        LoadingDialog.showMessage(mContext, false);
        OkGo.<String>get(ShoppingUrUtil.confirmOrder())
                .params("opMainUserId", SpAdressUtils.getUserId(mContext))
                .params("orderNo", orderNo)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Logs the request URL and params at error level when the request starts;
                        // the other requests below do the same.
                        Log.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, response.body());
                        // Dismissed before parsing, so a JSONException still leaves the dialog
                        // closed; the exception is only printed.
                        LoadingDialog.dissMissDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Any status other than "100" is reported as items not yet shipped,
                            // whatever the server's reason.
                            if ("100".equals(status)) {
                                showImageToast(0,mContext,"确认收货成功");
                                // Setting the code to "4" and rebinding makes convert show the
                                // completed label and hide the button bar, without reloading the
                                // list.
                                item.setOrderFlowStatus("4");
                                notifyItemChanged(position);

                            } else {
                                Toast.makeText(mContext, "存在未发货商品", Toast.LENGTH_SHORT).show();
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
    private void cancelOrder(final OrderListBean item, String orderNo, final int position) {
        LoadingDialog.showMessage(mContext, false);
        OkGo.<String>get(ShoppingUrUtil.cancelOrder())
                .params("opMainUserId", SpAdressUtils.getUserId(mContext))
                .params("orderNo", orderNo)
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
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                showImageToast(2,mContext,"取消成功");
                                // Code "5" makes convert rebind the row as closed with a delete
                                // button; a non-"100" status leaves the row unchanged and shows
                                // nothing.
                                item.setOrderFlowStatus("5");
                                notifyItemChanged(position);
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
    private void delOrderInfo(OrderListBean item, String orderNo, final int position) {
        LoadingDialog.showMessage(mContext, false);
        // Unlike the confirm and cancel requests, the user id goes out under the key userId.
        OkGo.<String>get(ShoppingUrUtil.delOrderInfo())
                .params("userId", SpAdressUtils.getUserId(mContext))
                .params("orderNo", orderNo)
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
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                showImageToast(1,mContext,"删除成功");
                                // Removes from the shared list by the position captured when the
                                // dialog opened, then rebinds every row because later positions
                                // shift; for example, deleting position 2 of 5 moves the old items
                                // 3 and 4 to positions 2 and 3.
                                list.remove(position);
                                notifyDataSetChanged();
                                // Asks the hosting activity to refresh its order counts, only when
                                // the context is a MyOrderAct.
                                if (mContext instanceof MyOrderAct) {
                                    ((MyOrderAct) mContext).getOrderCount();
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
     * 微信支付
     *
     * @param orderId
     * @param channelId
     */

    private void pay_WX(String orderId, String channelId) {

        api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID);
        // POSTs isMinipg "3", the order id as orderID, the channel id and the app id to get prepay
        // data for this order.
        OkGo.<String>post(ShoppingUrUtil.wftWechatPay())
                .params("isMinipg", "3")
                .params("orderID", orderId)
                .params("channelId", channelId)
                .params("appId", WX_APP_ID)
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
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                // Prepay fields are read from data.dataMap; this Gson instance
                                // skips any field declared protected in WXpayBean.
                                JSONObject object = jsonObject.getJSONObject("data").getJSONObject("dataMap");
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED)
                                        .create();
                                WXpayBean wxPayBean = gson.fromJson(object.toString(), new TypeToken<WXpayBean>() {
                                }.getType());
                                PayReq request = new PayReq();
                                request.appId = wxPayBean.getAppid();
                                request.partnerId = wxPayBean.getPartnerid();
                                request.prepayId = wxPayBean.getPrepayid();
                                request.nonceStr = wxPayBean.getNoncestr();
                                request.timeStamp = wxPayBean.getTimestamp();
                                request.sign = wxPayBean.getSign();
                                // extData carries a PayBean of type 2 with an empty price,
                                // serialized to JSON and attached to the request.
                                PayBean payBean = new PayBean();
                                payBean.setType(2);
                                payBean.setPrice("");
                                request.extData = GsonUtils.GsonString(payBean);
                                request.packageValue = wxPayBean.getPackage2();

                                // Hands the request to the WeChat SDK; a non-"100" status ends
                                // with only the loading dialog closed.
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
                        // mContext is not yet set when the constructor runs, so resolve the activity here
                        if (mContext instanceof MyOrderAct) {
                            ((MyOrderAct) mContext).showInterFailReason();
                        }
                    }
                });


    }


    /**
     * 获取收银台
     */
    private void getCashierinfo(String orderId) {
        LoadingDialog.showMessage(mContext, false);
        // Requests the channel list for cashier code APP_Cashier; the order id is only carried
        // through to pay_WX.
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
                        // Unlike the other callbacks, this one keeps the loading dialog up on the
                        // path that calls pay_WX, so it spans both requests; every other outcome
                        // below dismisses it.
                        Log.e(TAG, response.body());

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("paymentChannels");
                                Gson gson = new Gson();
                                List<CashierinfoBean> cashierinfoBeans = gson.fromJson(jsonArray.toString(), new TypeToken<List<CashierinfoBean>>() {
                                }.getType());
                                // Only the first channel returned is used; an empty list closes
                                // the dialog. Keeping it in the field lets later payments skip
                                // this request.
                                if (cashierinfoBeans.isEmpty()) {
                                    LoadingDialog.dissMissDialog();
                                    return;
                                }
                                // Caches the first channel's id before paying, so a repeated tap
                                // on the pay button goes straight to pay_WX.
                                channelId = cashierinfoBeans.get(0).getChannelId();
                                pay_WX(orderId, channelId);
                            } else {
                                LoadingDialog.dissMissDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Dismissed here as well, because a parse failure would otherwise
                            // leave the dialog showing with no request pending.
                            LoadingDialog.dissMissDialog();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingDialog.dissMissDialog();
                        if (mContext instanceof MyOrderAct) {
                            ((MyOrderAct) mContext).showInterFailReason();
                        }
                    }
                });
    }


}
