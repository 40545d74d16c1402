/*
 * Shows ware groups as text items and keeps exactly one of them selected, using a map from
 * position to a selected flag. The map starts with position 0 selected. upDateItem moves the
 * selection and rebinds every row, and convert reads the flag for each bound row to set the
 * TextView's selected state.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.home.WareGroupBean;

import java.util.HashMap;
import java.util.List;

public class BannerAdapter extends BaseQuickAdapter<WareGroupBean, BaseViewHolder> {

    private List<WareGroupBean> cardBeanList;
    /**
     * Keys are positions 0 to size-1 of the list as it was when the map was last filled. convert
     * unboxes the stored value, so every bound position needs an entry here.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    public BannerAdapter(int layoutId, List<WareGroupBean> cardBeanList) {
        super(layoutId, cardBeanList);
        this.cardBeanList = cardBeanList;
        initHashMap();
    }

    //初始化HashMap
    private void initHashMap() {
        for (int i = 0; i < cardBeanList.size(); i++) {
            if (i == 0) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
    }

    //切换HashMap的状态值
    public void upDateItem(int postion) {

        for (int i = 0; i < cardBeanList.size(); i++) {
            if (i == postion) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, WareGroupBean item) {
        TextView textView = helper.getView(R.id.tv_Dishes);
        textView.setText(item.wareGroupName);

        if (isSelected.get(helper.getAdapterPosition())) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }

    }
}
