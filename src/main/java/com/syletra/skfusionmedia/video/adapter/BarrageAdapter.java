/*
 * Binds each message item to one row of a list. An item whose author status is exactly 1 gets one
 * background drawable, and any other value gets the default. The row shows the user name followed
 * by a colon, then the content.
 */
package com.syletra.skfusionmedia.video.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.video.bean.MsgListBean;

import java.util.List;

public class BarrageAdapter extends BaseQuickAdapter<MsgListBean.DataBean, BaseViewHolder> {

    public BarrageAdapter(int layoutResId, List<MsgListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgListBean.DataBean item) {
        LinearLayout bg_ll = helper.getView(R.id.bg_ll);

        // Both branches set the background because rows are recycled. Without the else, a reused
        // row could keep the other item's drawable.
        if (item.getAuthorStatus() ==1){
            bg_ll.setBackgroundResource(R.drawable.danmu_zhubo);
        }else {
            bg_ll.setBackgroundResource(R.drawable.barrage_bg);
        }


        helper.setText(R.id.userName_tv,item.getUserName()+":")
                .setText(R.id.content_tv,item.getContent());
    }
}
