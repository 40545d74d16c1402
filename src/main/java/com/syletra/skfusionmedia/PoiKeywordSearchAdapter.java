/*
 * Shows each PoiAddressBean's text in a row and, when the row is clicked, hands that text to
 * PoiKeywordSearchActivity.
 */
package com.syletra.skfusionmedia;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PoiKeywordSearchAdapter extends BaseQuickAdapter<PoiAddressBean, BaseViewHolder> {
    public PoiKeywordSearchAdapter(int layoutResId, List<PoiAddressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiAddressBean item) {

        TextView textView = helper.getView(R.id.textView);
        textView.setText(item.getText());
        // mContext is cast to PoiKeywordSearchActivity, so a click throws ClassCastException if
        // any other host uses this adapter.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PoiKeywordSearchActivity) mContext).setDetailAddress(item.getText());
            }
        });

    }
}
