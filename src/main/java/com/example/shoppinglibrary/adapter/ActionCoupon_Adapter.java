/*
 * Binds coupon entries into list rows. Each row shows a fixed-amount or rebate description, the
 * coupon name and its validity dates, and its background shows whether the order total set through
 * setSumcount reaches the coupon's threshold. Taps on the row container go to the adapter's
 * child-click listener, not to a callback of its own.
 */
package com.example.shoppinglibrary.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.entity.CouponAllBean;

public class ActionCoupon_Adapter extends BaseQuickAdapter<CouponAllBean.CouponData,BaseViewHolder> {
    /**
     * Order total compared against each coupon's threshold; it stays 0.0 until setSumcount is
     * called, and rows already bound change only after a rebind.
     */
    double sumcount;
    public ActionCoupon_Adapter(int layoutResId) {
        super(layoutResId);
    }
    public double getSumcount() {
        return sumcount;
    }

    public void setSumcount(double sumcount) {
        this.sumcount = sumcount;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponAllBean.CouponData item) {
        TextView tv_discount_price=helper.getView(R.id.tv_discount_price);
        TextView tv_discount_condition=helper.getView(R.id.tv_discount_condition);
        // Discount type 1 is a fixed reduction shown with the price sign; every other type is
        // shown as a rebate.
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
        // Keeps the first ten characters of each time string, so both must be at least that long
        // or substring throws.
        tv_effective_time.setText("有效期:"+item.getStartTimeStr().substring(0,10)+"-"+item.getEndTimeStr().substring(0,10));
        View ll_view=helper.getView(R.id.ll_view);
        TextView tv_receive=helper.getView(R.id.tv_receive);
        // Only unused coupons (status 0) can get bj02: sumcount 120 with threshold "100" gives
        // bj02, sumcount 80 gives bj01. The threshold string must parse as a number.
        if(item.getUseStatus()==0){
            double usemoney=Double.valueOf(item.getUseMoneyStr());
            if (sumcount>=usemoney) {
                ll_view.setBackgroundResource(R.drawable.bj02);
            }else {
                ll_view.setBackgroundResource(R.drawable.bj01);
            }
        }else{
            ll_view.setBackgroundResource(R.drawable.bj01);
        }
        tv_receive.setText("立即使用");
        helper.addOnClickListener(R.id.ll_view);
    }
}
