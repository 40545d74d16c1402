/*
 * Shows ware group names as selectable tabs and styles each row by its isSelect() flag. Taps are
 * reported through the public mGroupItemOnClickListener field, which callers assign directly.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.bean.GroupInfo;

public class GroupAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {
    public GroupAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInfo item) {
        TextView textView = helper.getView(R.id.tv_name);
        textView.setText(item.getWareGroupName());
        // Both branches set the background and the text color, so a recycled row that was selected
        // earlier loses its highlight when it is rebound to an unselected group.
        if (item.isSelect()){
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.mlive_fg_bg));
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.mind_red));
        }else{
            textView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_333));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional: while the field is null, taps are ignored. This
                // adapter does not change any selection state itself.
                if (mGroupItemOnClickListener != null){
                    mGroupItemOnClickListener.GroupItemOnClick(item);
                }
            }
        });
    }

    public interface GroupItemOnClickListener{
        void GroupItemOnClick(GroupInfo groupInfo);
    }
    public GroupItemOnClickListener mGroupItemOnClickListener;
}
