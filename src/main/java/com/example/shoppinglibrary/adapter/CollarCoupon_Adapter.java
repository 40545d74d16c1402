/*
 * Binds claimable coupons into list rows, with the same amount, name and date text as the
 * applied-coupon list. Each row is styled by whether the user can still claim it, and a tap on the
 * row goes to an optional callback with that row's coupon.
 */
package com.example.shoppinglibrary.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.entity.UsefulCouponBean;

public class CollarCoupon_Adapter extends BaseQuickAdapter<UsefulCouponBean.UsefulCouponData,BaseViewHolder> {
    /**
     * Optional; while it is null, row taps do nothing.
     */
    OnItemOnclick onItemOnclick;
    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.onItemOnclick = onItemOnclick;
    }

    public CollarCoupon_Adapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UsefulCouponBean.UsefulCouponData item) {
        TextView tv_discount_price=helper.getView(R.id.tv_discount_price);
        TextView tv_discount_condition=helper.getView(R.id.tv_discount_condition);
        if(item.getDiscountType()==1){
            tv_discount_condition.setText("满" + item.getUseMoneyStr() + "减" + item.getMoneyStr());
            tv_discount_price.setText(mContext.getResources().getString(R.string.priceIdentification)+item.getMoneyStr());
        }else{
            tv_discount_condition.setText("满" + item.getUseMoneyStr() + "打" + item.getRebate()+"折");
            tv_discount_price.setText(item.getRebate()+"折");
        }
        TextView tv_dianpu_name=helper.getView(R.id.tv_dianpu_name);
        tv_dianpu_name.setText(item.getDiscountName());
        TextView tv_effective_time=helper.getView(R.id.tv_effective_time);
        // Both time strings must be at least ten characters long, otherwise substring throws.
        tv_effective_time.setText("有效期:"+item.getStartTimeStr().substring(0,10)+"-"+item.getEndTimeStr().substring(0,10));
        View ll_view=helper.getView(R.id.ll_view);
        TextView tv_receive=helper.getView(R.id.tv_receive);
        // A coupon is claimable while the user's received count is below the maximum, or whenever
        // the maximum is 0. For example, max 3 with 3 received shows 已领取, while max 0 with 5
        // received still shows 立即领取.
        if(item.getUserMaxCount()>item.getUserReceiveCount()|| item.getUserMaxCount() ==0){
            ll_view.setBackgroundResource(R.drawable.bj02);
            tv_receive.setText("立即领取");
        }else{
            ll_view.setBackgroundResource(R.drawable.bj01);
            tv_receive.setText("已领取");
        }
        // Each bind replaces the listener, so a recycled row reports its current item. Claimed
        // rows still call back, which leaves the decision to the listener.
        ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemOnclick!=null)
                    onItemOnclick.ItemOnClick(item);
            }
        });
    }
    public interface OnItemOnclick{
        void ItemOnClick(UsefulCouponBean.UsefulCouponData item);
    }
}
