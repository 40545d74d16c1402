/*
 * Renders each OrderListBean on an order detail screen through BaseQuickAdapter, showing amounts,
 * a nested list of order lines, and bottom buttons whose text and visibility follow the order flow
 * status string. The confirm button's click branches on its own current text: it opens the delete
 * dialog or asks the hosting OrderDetailsAct for cashier info. The other bottom button opens the
 * cancel dialog. Both dialogs share the confirmDialog field, and when confirmed they send a GET
 * request through OkGo. A "100" status in the JSON reply shows a custom toast and refreshes
 * MyOrderAct if it is registered; a successful cancel also rewrites the bean's status and the
 * host's status text, then rebinds.
 */
package com.example.shoppinglibrary.mine;

import android.content.Context;
import android.support.v7.app.AlertDialog;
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
import com.example.shoppinglibrary.bean.OrderListBean;
import com.example.shoppinglibrary.utils.MActivitiesManager;
import com.example.shoppinglibrary.utils.OptionUtils;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.utils.SpAdressUtils;
import com.example.shoppinglibrary.view.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MOrderDetailsAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> {

    /**
     * Holds the most recently built dialog so that its own button listeners can dismiss it;
     * opening another dialog replaces the reference.
     */
    private AlertDialog confirmDialog;

    public MOrderDetailsAdapter(int layoutResId, List<OrderListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final OrderListBean bean) {
        //订单下商铺名
        TextView tvTransactionType = baseViewHolder.getView(R.id.tv_transactionType);
        TextView tvShopName = baseViewHolder.getView(R.id.tv_shopName);
        TextView tvLogistics = baseViewHolder.getView(R.id.tv_Logistics);
        // The shop name is shown only when the host OrderDetailsAct's status text reads 交易关闭,
        // which cancelOrder sets before rebinding; with any other host context neither view's
        // visibility is changed here.
        if (mContext instanceof OrderDetailsAct) {
            if (((OrderDetailsAct) mContext).tv_Status.getText().equals("交易关闭")) {
                tvTransactionType.setVisibility(View.GONE);
                tvShopName.setVisibility(View.VISIBLE);
                tvShopName.setText(bean.getCmpyName());
            } else {
                tvTransactionType.setVisibility(View.VISIBLE);
                tvShopName.setVisibility(View.GONE);
            }
        }
        TextView tv_realAmountStr = baseViewHolder.getView(R.id.tv_realAmountStr);
        TextView tv_confirm = baseViewHolder.getView(R.id.tv_confirm);
        LinearLayout layout = baseViewHolder.getView(R.id.layout);
        //未付款时的底部按钮
        if (bean.getOrderFlowStatus().equals("1")) {
            tvLogistics.setVisibility(View.VISIBLE);
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText("去付款");
        } else {
            tvLogistics.setVisibility(View.INVISIBLE);
            //交易关闭时底部按钮
            if (bean.getOrderFlowStatus().equals("5")) {
                tv_confirm.setText("删除订单");
                tv_confirm.setVisibility(View.VISIBLE);
            } else {
                tv_confirm.setVisibility(View.GONE);
            }
        }
        // The click reads the button's text at click time rather than the status, so the label set
        // above decides the action; the listener is registered again on every bind so that it
        // captures the current bean.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除订单
                if (tv_confirm.getText().equals("删除订单")) {
                    // Passing the holder's adapter position selects the six-argument delete
                    // overload.
                    orderDialog(1, bean, mContext, "您是否删除该商品？", bean.getOrderNo(), baseViewHolder.getAdapterPosition());
                    //去付款
                } else {
                    if (mContext instanceof OrderDetailsAct) {
                        ((OrderDetailsAct) mContext).getCashierinfo(bean.getOrderNo());
                    }
                }
            }
        });
        // tvLogistics is visible only for status "1", so this cancel dialog can be reached only
        // from that state.
        tvLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消订单
                orderDialog(2, bean, mContext, "您是否取消该商品？", bean.getOrderNo());
            }
        });
        //底部按钮栏的显示状态
        if (bean.getOrderFlowStatus().equals("5") || bean.getOrderFlowStatus().equals("1")) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        TextView tv_totalAmountStr = baseViewHolder.getView(R.id.tv_totalAmountStr);
        TextView tv_totalDiscountAmountStr = baseViewHolder.getView(R.id.tv_totalDiscountAmountStr);
        // Amounts are shown as the received strings with a ¥ prefix; the discount also gets a
        // leading minus sign.
        tv_totalAmountStr.setText("¥" + bean.getTotalAmountStr());
        tv_totalDiscountAmountStr.setText("-¥" + bean.getTotalDiscountAmountStr());
        tv_realAmountStr.setText("¥" + bean.getRealAmountStr());
        //商品列表
        LinearLayout layout_Ware = baseViewHolder.getView(R.id.layout_Ware);
        // Cleared first because the holder is reused; without this, rebinding would append a
        // second copy of the order lines.
        layout_Ware.removeAllViews();
        List<OrderListBean.OrderSubBean> orderSub = bean.getOrderSubList();
        for (int i = 0; i < orderSub.size(); i++) {
            // Each order line gets its own row, inflated with no parent and then appended to
            // layout_Ware in list order.
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_orderdetai_ware, null);
            ImageView iv_cover = v.findViewById(R.id.iv_cover);
            TextView tv_wareName = v.findViewById(R.id.tv_wareName);
            TextView tv_wareCount = v.findViewById(R.id.tv_wareCount);
            TextView tv_takingTime = v.findViewById(R.id.tv_takingTime);
            // The pickup day comes from the order line, while the 18:00 time is fixed text.
            tv_takingTime.setText("预计" + orderSub.get(i).getTakingTime() + "   18:00提货");
            TextView tv_price = v.findViewById(R.id.tv_price);
            Glide.with(mContext).load(orderSub.get(i).getSkuPic()).apply(OptionUtils.getRequestOptions1(mContext)).into(iv_cover);
            tv_price.setText("¥" + orderSub.get(i).getAmountStr());
            tv_wareCount.setText("x" + orderSub.get(i).getWareCount());
            tv_wareName.setText(orderSub.get(i).getWareName());
            layout_Ware.addView(v);
        }
    }

    //订单删除提示弹窗

    public void orderDialog(final int i, final OrderListBean bean, Context mContext, String tip, final String orderNo, final int position1) {
        // Delete-flow dialog built with the context passed in; OK dismisses the dialog first, then
        // calls delOrderInfo with the same order number.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.dialog_order_hint, null);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_tips = view.findViewById(R.id.tv_tips);
        tv_tips.setText(tip);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                delOrderInfo(bean, orderNo, position1);
            }
        });
        builder.setView(view);
        // The dialog is stored in the shared field before it is shown, so that the listeners
        // above, which run later, can dismiss it.
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    private void delOrderInfo(final OrderListBean bean, final String orderNo, final int position1) {
        // The loading dialog is closed in both onSuccess and onError, so every completed request
        // dismisses it.
        LoadingDialog.showMessage(mContext, false);
        OkGo.<String>get(ShoppingUrUtil.delOrderInfo())
                .params("userId", SpAdressUtils.getUserId(mContext))
                .params("orderNo", orderNo)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, response.body());
                        LoadingDialog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only status "100" counts as success; any other status leaves the
                            // screen unchanged with no message, and a body that is not JSON or has
                            // no status key is caught and printed.
                            if ("100".equals(jsonObject.getString("status"))) {
                                showImageToast(1, mContext, "删除成功");
                                // MyOrderAct is looked up through MActivitiesManager and refreshed
                                // only if it is registered; the detail screen is then finished
                                // when it is this adapter's context.
                                MyOrderAct act = (MyOrderAct) MActivitiesManager.getAppManager().getActivity(MyOrderAct.class);
                                if (act != null) {
                                    act.refreshData();
                                }
                                if (mContext instanceof OrderDetailsAct) {
                                    ((OrderDetailsAct) mContext).finish();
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

    //操作结果提示
    private void showImageToast(int i, Context mContext, String msg) {
        // Builds a centered toast from toast_custom_order; an i of 1 sets the shanchu background,
        // any other nonzero i sets the quxiao background, and 0 keeps the layout's default.
        Toast toast = new Toast(mContext);
        View v = LayoutInflater.from(mContext).inflate(R.layout.toast_custom_order, null);
        if (i != 0) {
            TextView tv_msg = v.findViewById(R.id.textView);
            if (i == 1) {
                tv_msg.setBackgroundResource(R.drawable.shanchu);
            } else {
                tv_msg.setBackgroundResource(R.drawable.quxiao);
            }
        }
        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //订单取消提示弹窗
    public void orderDialog(int i, final OrderListBean bean, Context mContext, String tip, final String orderNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.dialog_order_hint, null);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_tips = view.findViewById(R.id.tv_tips);
        tv_tips.setText(tip);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                cancelOrder(bean, orderNo);
            }
        });
        builder.setView(view);
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    //取消订单
    private void cancelOrder(final OrderListBean bean, final String orderNo) {
        LoadingDialog.showMessage(mContext, false);
        // The user id goes out here as opMainUserId, while the delete request names it userId.
        OkGo.<String>get(ShoppingUrUtil.cancelOrder())
                .params("opMainUserId", SpAdressUtils.getUserId(mContext))
                .params("orderNo", orderNo)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, response.body());
                        LoadingDialog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                showImageToast(2, mContext, "取消成功");
                                // Updating the bean locally makes the rebind below show the delete
                                // button without reloading; the host status text is set before
                                // notifyDataSetChanged because convert reads it to choose between
                                // shop name and transaction type.
                                bean.setOrderFlowStatus("5");
                                if (mContext instanceof OrderDetailsAct) {
                                    ((OrderDetailsAct) mContext).tv_Status.setText("交易关闭");
                                }
                                notifyDataSetChanged();
                                // The order list screen, if still registered, reloads so that it
                                // reflects the cancellation.
                                MyOrderAct act = (MyOrderAct) MActivitiesManager.getAppManager().getActivity(MyOrderAct.class);
                                if (act != null) {
                                    act.refreshData();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a failed request only the loading dialog is dismissed; no message is
                        // shown and the bean keeps its old status.
                        LoadingDialog.dissMissDialog();
                    }
                });
    }
}
