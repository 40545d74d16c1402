/*
 * Bottom dialog that loads a shop's claimable coupons when it is created and lets the user claim
 * one by tapping it. onCreate sets up the window and the list, then requests the coupons with
 * mchId and the stored user id. A tap that passes the per-user limit sends the claim, and a
 * successful claim reloads the list, so the counts come from the server. The close button and the
 * back key both report through the OnClick callback.
 */
package com.example.shoppinglibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.adapter.CollarCoupon_Adapter;
import com.example.shoppinglibrary.entity.DiscountReceive;
import com.example.shoppinglibrary.entity.UsefulCouponBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 领券：列出店铺可领取的优惠券，点击领取
 */
public class CollarCouponDialog extends Dialog {
    Context context;
    RecyclerView img_rc;
    CollarCoupon_Adapter adapter;
    /**
     * Set it through setMchId before the first show, because onCreate sends the list request with
     * it.
     */
    String mchId;
    /**
     * Optional; the close button and the back key both check it for null.
     */
    OnClick mOnClick;

    public CollarCouponDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public CollarCouponDialog setMchId(String mchId) {
        this.mchId = mchId;
        return this;
    }

    public void setmOnClick(OnClick mOnClick) {
        this.mOnClick = mOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_coupon_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   //使背景全透明
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置窗口出现的位置
        getWindow().setGravity(Gravity.BOTTOM);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        img_rc = findViewById(R.id.img_rc);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        img_rc.setLayoutManager(manager);
        adapter = new CollarCoupon_Adapter(R.layout.collar_coupon_layout_item);
        adapter.setOnItemOnclick(new CollarCoupon_Adapter.OnItemOnclick() {
            @Override
            public void ItemOnClick(UsefulCouponBean.UsefulCouponData item) {
                // 未达到每人限领数量（或不限）才可领取
                if (item.getUserMaxCount() > item.getUserReceiveCount() || item.getUserMaxCount() == 0) {
                    // Example: a limit of 2 with 1 claimed sends the request; a limit of 2 with 2
                    // claimed ignores the tap without any message.
                    getDiscountReceive(item);
                }
            }
        });
        img_rc.setAdapter(adapter);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here; the callback's owner decides what
                // happens.
                if (mOnClick != null) {
                    mOnClick.mOnClick();
                }
            }
        });
        // Runs once for each dialog instance, because onCreate runs on the first show and not on
        // later ones.
        getReceiveList();
    }

    //店铺可领取的优惠券列表
    public void getReceiveList() {
        // A limit of 999 on page 1 asks for the whole list in one page.
        OkGo.<String>get(ShoppingUrUtil.getReceiveList())
                .params("limit", 999)
                .params("mchId", mchId)
                .params("mainUserId", MSpUtils.getInstance(context).geUserId())
                .params("page", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("onSuccess", response.body());
                        // The parsed list replaces the adapter's rows.
                        UsefulCouponBean usefulCouponBean = GsonUtils.GsonToBean(response.body(), UsefulCouponBean.class);
                        adapter.setNewData(usefulCouponBean.getData());
                    }
                });
    }

    //用户在店铺领取优惠券
    public void getDiscountReceive(UsefulCouponBean.UsefulCouponData usefulCouponData) {
        OkGo.<String>get(ShoppingUrUtil.getDiscountReceive())
                .params("discountId", usefulCouponData.getDiscountId())
                .params("mchId", usefulCouponData.getMchId())
                .params("mainUserId", MSpUtils.getInstance(context).geUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DiscountReceive discountReceive = GsonUtils.GsonToBean(response.body(), DiscountReceive.class);
                        // Only status "100" counts as success; any other status shows the msg from
                        // the reply.
                        if ("100".equals(discountReceive.getStatus())) {
                            //领取成功，重新刷新列表
                            getReceiveList();
                            Toast.makeText(context, "领取成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, discountReceive.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key notifies the callback and then still goes to super, so the dialog's default
        // back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mOnClick != null) {
            mOnClick.mOnClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback for leaving the dialog, fired by the close button and by the back key.
     */
    public interface OnClick {
        void mOnClick();
    }
}
