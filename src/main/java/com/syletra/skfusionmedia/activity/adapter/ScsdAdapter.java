/*
 * Renders each SdBean as one text line: a bullet, opTime without its last three characters, two
 * spaces, then the operator name and operation type name separated by a space.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.bean.SdBean;

public class ScsdAdapter extends BaseQuickAdapter<SdBean, BaseViewHolder> {
    public ScsdAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SdBean item) {
        TextView title=helper.getView(R.id.tv_context);
        // opTime needs at least three characters, since substring's end index is its length minus
        // three.
        title.setText("·"+item.getOpTime().substring(0,item.getOpTime().length()-3)+"  "+item.getOpName()+" "+item.getOpTypeName());
    }
}
