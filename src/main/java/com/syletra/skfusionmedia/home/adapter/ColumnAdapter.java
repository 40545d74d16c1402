/*
 * Shows ChannelBean entries as bordered titles in which at most one is highlighted. upDateItem
 * writes the selection into the isSelected flags of the shared beans and rebinds. convert then
 * styles each title from that flag alone.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.home.ChannelBean;

import java.util.List;

public class ColumnAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    private List<ChannelBean> cardBeanList;
    private Context context;

    public ColumnAdapter(int layoutResId, List<ChannelBean> cardBeanList, Context context) {
        super(layoutResId, cardBeanList);
        this.context = context;
        // Holds the same list that was handed to super, so upDateItem changes the very beans being
        // displayed.
        this.cardBeanList = cardBeanList;
    }

    /**
     * 刷新选中状态
     *
     * @param position
     */
    public void upDateItem(int position) {
        // Clears every other flag so that at most one bean is selected; a position outside
        // 0..size-1 leaves none selected.
        for (int i = 0; i < cardBeanList.size(); i++) {
            if (i == position) {
                cardBeanList.get(i).isSelected = true;
            } else {
                cardBeanList.get(i).isSelected = false;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean cardBean) {

        TextView tvTitle = helper.getView(R.id.sysChannelName);
        tvTitle.setText(cardBean.sysChannelName);

        // A selected bean gets the main-colour border and text; all others get the grey border and
        // grey text.
        if (cardBean.isSelected) {
            tvTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.extview_round15dp_border));
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.main_color));
        } else {
            tvTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.extview_round15dp_borderb5));
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_B5B5B5));
        }
    }
}
