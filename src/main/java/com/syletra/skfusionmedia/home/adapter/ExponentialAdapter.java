/*
 * Binds SecondLISTBean rows that show an index name, value, release date and change rate, under a
 * group title that appears only when the bean's isShowTitle flag is set.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.home.SecondLISTBean;

import java.util.List;

public class ExponentialAdapter extends BaseQuickAdapter<SecondLISTBean, BaseViewHolder> {

    private Context context;

    public ExponentialAdapter(int layoutResId, List<SecondLISTBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondLISTBean item) {

        TextView tv_index_date = (TextView) helper.getView(R.id.tv_index_date);
        TextView tv_index_name = (TextView) helper.getView(R.id.tv_index_name);
        TextView tv_Ups_and_downs = (TextView) helper.getView(R.id.tv_Ups_and_downs);
        LinearLayout ll_title = (LinearLayout) helper.getView(R.id.ll_title);
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        // isShowTitle comes ready-made in the bean. The GONE branch matters because a recycled row
        // would otherwise keep the title from its earlier item.
        if (item.isShowTitle){
            ll_title.setVisibility(View.VISIBLE);
            tv_title.setText(item.title);

        }else{
            ll_title.setVisibility(View.GONE);
        }

        TextView tv_index_value = (TextView) helper.getView(R.id.tv_index_value);
        tv_index_name.setText(item.index_name);
        // Appends "%" to change_rate as it is; for example, "1.25" shows "1.25%", with no sign or
        // rounding added.
        tv_Ups_and_downs.setText(item.change_rate + "%");
        tv_index_value.setText(item.index_value);
        tv_index_date.setText(item.release_date);
    }
}
