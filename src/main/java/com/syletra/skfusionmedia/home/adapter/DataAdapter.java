/*
 * Fills one list row per DataBean, showing its index name, country and publish date, plus three
 * values each prefixed with a fixed Chinese label.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.home.DataBean;

import java.util.List;

public class DataAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    private Context context;

    public DataAdapter(int layoutResId, List<DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }



    @Override
    protected void convert(BaseViewHolder helper, DataBean item) {
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        TextView tv_country = (TextView) helper.getView(R.id.tv_country);
        TextView tv_index_name = (TextView) helper.getView(R.id.tv_index_name);
        TextView tv_index_value = (TextView) helper.getView(R.id.tv_index_value);
        TextView tv_pred_value = (TextView) helper.getView(R.id.tv_pred_value);
        TextView tv_before_value = (TextView) helper.getView(R.id.tv_before_value);

        // The fields are shown as they are, with no formatting or empty check.
        tv_index_name.setText(item.INDEXNAME);
        tv_country.setText(item.COUNTRY);
        tv_time.setText(item.PUBDATE);
        // String concatenation turns a null field into the text "null" after the label.
        tv_index_value.setText("今值 "+item.INDEXVALUE);
        tv_pred_value.setText("前值 "+item.BEFOREVALUE);
        tv_before_value.setText("预测 "+item.PREDVALUE);
    }
}
