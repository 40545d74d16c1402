/*
 * Bottom-anchored dialog that lists one merchant's coupons and reports a chosen coupon through
 * OnClick. The caller sets the coupon list, merchant id and group info, plus the optional freight
 * map, with the chained setters before show(), because onCreate reads groupinfo and the list
 * straight away. onCreate totals the prices of the group's wares, gives that total to the adapter
 * and fills the list from getData. Tapping a row forwards the coupon only when its status is 0 and
 * the ware total reaches its threshold; the close button and the back key both call mOnClick.
 */
package com.example.shoppinglibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.adapter.ActionCoupon_Adapter;
import com.example.shoppinglibrary.entity.CouponAllBean;
import com.example.shoppinglibrary.entity.HotelEntity;
import com.example.shoppinglibrary.entity.ferightSumBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 活动优惠券
 */

public class ActionCouponDialog extends Dialog{
    Context context;
    RecyclerView img_rc;
    ActionCoupon_Adapter adapter;
    List<CouponAllBean.CouponData> data;
    /**
     * Only checked for null in the item click handler; its entries are never read here.
     */
    Map<String, ferightSumBean.ferightSumData> ferightSumMap;
    /**
     * Merchant whose coupons getData keeps.
     */
    long mchId;
    HotelEntity.Groupinfo groupinfo;

    public ActionCouponDialog setGroupinfo(HotelEntity.Groupinfo groupinfo) {
        this.groupinfo = groupinfo;
        return this;
    }

    public OnClick getmOnClick() {
        return mOnClick;
    }

    public void setmOnClick(OnClick mOnClick) {
        this.mOnClick = mOnClick;
    }

    public OnClick mOnClick;

    public ActionCouponDialog(Context context) {
        super(context);
        this.context=context;
    }

    public ActionCouponDialog setData(List<CouponAllBean.CouponData> data){
        this.data=data;
        return this;
    }

    public ActionCouponDialog setFerightSumMap(Map<String, ferightSumBean.ferightSumData> ferightSumMap){
        this.ferightSumMap=ferightSumMap;
        return this;
    }

    public ActionCouponDialog setMchId(long mchId){
        this.mchId=mchId;
        return this;
    }

    /**
     * Builds a new list holding only the coupons whose merchant id equals mchId, in their original
     * order; data must be non-null. For example, merchant ids [5, 7, 5] with mchId 5 keep the
     * first and the third coupon.
     */
    public List<CouponAllBean.CouponData> getData(){
        List<CouponAllBean.CouponData> data1=new ArrayList<>();
        for (int i=0;i<data.size();i++){
            if (data.get(i).getMchId()==mchId){
                data1.add(data.get(i));
            }
        }
        return data1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_coupon_layout);
        // The window gets a transparent background, full width and content height, is pinned to
        // the bottom, and a touch outside it does not cancel it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   //使背景全透明
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        //设置窗口出现的位置
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);
        img_rc = findViewById(R.id.img_rc);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        img_rc.setLayoutManager(manager);
        // Sums count times price over the wares whose meetscope is not 1; for example 2 at 10.0
        // plus 1 at 5.0 with meetscope 1 gives 20.0, which the adapter receives.
        double sumcount = 0;
        for (int i = 0; i < groupinfo.getWareList().size(); i++) {
            HotelEntity.Childinfo data = groupinfo.getWareList().get(i);
            if (data.getMeetscope() != 1) {
                sumcount += data.getWareCount() * data.getPrice();
            }
        }
        adapter=new ActionCoupon_Adapter(R.layout.collar_coupon_layout_item);
        adapter.setSumcount(sumcount);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_view:
                        // Looks the coupon up through the dialog's adapter field at the clicked
                        // position, not through the callback's adapter argument.
                        CouponAllBean.CouponData data=ActionCouponDialog.this.adapter.getData().get(position);
                        // Only coupons with status 0 can be chosen; a tap on any other coupon is
                        // ignored.
                        if (data.getUseStatus()!=0){
                            return;
                        }
                        // The threshold is parsed from a string; a value that is not a number
                        // throws NumberFormatException here.
                        double ferightSum = Double.valueOf(data.getUseMoneyStr());
                        double sumcount = 0;
                        for (int i = 0; i < groupinfo.getWareList().size(); i++) {
                            HotelEntity.Childinfo data2 = groupinfo.getWareList().get(i);
                            // The total is recomputed on each tap. Without a freight map it stays
                            // 0, so only coupons whose threshold is 0 or less get through.
                            if (ferightSumMap!= null && data2.getMeetscope() != 1) {
                                sumcount += data2.getWareCount() * data2.getPrice();
                            }
                        }

                        // With a total of 20.0, a threshold of 15 calls OnItemClick, while a
                        // threshold of 25 does nothing and leaves the dialog open.
                        if (sumcount >= ferightSum) {
                            if (mOnClick != null) {
                                mOnClick.OnItemClick(data);
                            }
                        }
                        break;
                }
            }
        });
        img_rc.setAdapter(adapter);

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.mOnClick();
                }
            }
        });

        // The filtered list is loaded last, after the adapter already has its total and click
        // listener.
        adapter.setNewData(getData());
    }



    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The listener is told first, and the default Dialog key handling still runs
                // afterwards.
                if (mOnClick != null) {
                    mOnClick.mOnClick();
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * mOnClick signals the close button or the back key; OnItemClick delivers the chosen coupon.
     */
    public  interface  OnClick{
        void  mOnClick();
        void  OnItemClick(CouponAllBean.CouponData couponData);
    }
}
