/*
 * Binds one order to a list row. It fills the shop name and four money totals, and inflates one
 * goods view per sub-item into layout_Ware. Its call button sends the order's main user phone to
 * the host's permission check, but only when the host is a GeneralOrderAct.
 */
package com.example.shoppinglibrary.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.bean.OrderListBean;
import com.example.shoppinglibrary.utils.OptionUtils;

import java.util.List;

public class OrderDetailsAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> {

    public OrderDetailsAdapter(int layoutResId, List<OrderListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderListBean listBean) {
        TextView tv_shopName=helper.getView(R.id.tv_shopName);
        TextView tv_Tell=helper.getView(R.id.tv_tell);
        tv_shopName.setText(listBean.getCmpyName());
        TextView tv_realAmountStr = helper.getView(R.id.tv_realAmountStr);
        TextView tv_totalAmountStr = helper.getView(R.id.tv_totalAmountStr);
        TextView tv_freightAmountStr = helper.getView(R.id.tv_freightAmountStr);
        TextView tv_totalDiscountAmountStr = helper.getView(R.id.tv_totalDiscountAmountStr);
        tv_totalAmountStr.setText("¥" + listBean.getTotalAmountStr());
        tv_totalDiscountAmountStr.setText("-¥" + listBean.getTotalDiscountAmountStr());
        tv_freightAmountStr.setText("¥" + listBean.getFreightAmountStr());
        tv_realAmountStr.setText("实付金额：¥" + listBean.getRealAmountStr());
        LinearLayout layout_Ware = helper.getView(R.id.layout_Ware);
        // Rows are recycled, so goods views from an earlier binding are removed before this
        // order's goods are added. An order with two sub-items therefore leaves exactly two child
        // views.
        layout_Ware.removeAllViews();
        List<OrderListBean.OrderSubBean> wareList = listBean.getOrderSubList();
        for (int j = 0; j < wareList.size(); j++) {
            // Inflated without a parent and attached by the addView call at the end of the loop.
            View wareView = LayoutInflater.from(mContext).inflate(R.layout.item_general_order_shopping, null);
            ImageView iv_cover=wareView.findViewById(R.id.iv_cover);
            TextView tv_wareName = wareView.findViewById(R.id.tv_wareName);
            TextView tv_wareCount = wareView.findViewById(R.id.tv_wareCount);
            TextView tv_skuName = wareView.findViewById(R.id.tv_skuName);
            TextView tv_price = wareView.findViewById(R.id.tv_price);
            tv_skuName.setText("规格：" + wareList.get(j).getSkuName());
            Glide.with(mContext).load(wareList.get(j).getSkuPic()).apply(OptionUtils.getRequestOptions1(mContext)).into(iv_cover);
            tv_price.setText("¥" + wareList.get(j).getAmountStr());
            tv_wareCount.setText("x" + wareList.get(j).getWareCount());
            tv_wareName.setText(wareList.get(j).getWareName());
            layout_Ware.addView(wareView);
        }
        // The tap works only when the adapter's context is a GeneralOrderAct; under any other
        // host, such as OrderDetailsAct, it does nothing.
        tv_Tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof GeneralOrderAct) {
                    ((GeneralOrderAct) mContext).checkCallPhonePermission(listBean.getMainUserPhone());
                }
            }
        });

    }

}
