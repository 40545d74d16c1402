/*
 * Shows each string item as the text of a single TextView with the id tv_item in the given row
 * layout.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;

public class Rc_MviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Rc_MviewAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv_item = helper.getView(R.id.tv_item);
        tv_item.setText(item);
    }
}
