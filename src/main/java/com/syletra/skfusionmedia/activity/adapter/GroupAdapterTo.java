/*
 * A plain RecyclerView adapter over a caller-supplied list of GroupInfo that renders each group
 * name in group_layout with selected or unselected styling. The adapter keeps the caller's list
 * reference, so changes to that list appear only after the caller notifies the adapter. Taps
 * report the bound position and element through an optional listener, set either through the
 * public field or through its setter.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.bean.GroupInfo;

import java.util.List;

public class GroupAdapterTo extends RecyclerView.Adapter<GroupAdapterTo.ViewHolder> {

    private Context context;
    private List<GroupInfo> data;



    public GroupItemOnClickListener getmGroupItemOnClickListener() {
        return mGroupItemOnClickListener;
    }

    public void setmGroupItemOnClickListener(GroupItemOnClickListener mGroupItemOnClickListener) {
        this.mGroupItemOnClickListener = mGroupItemOnClickListener;
    }

    /**
     * Stays null until a caller sets it; the click handler in onBindViewHolder checks it before
     * every call.
     */
    public GroupItemOnClickListener mGroupItemOnClickListener;
    public interface GroupItemOnClickListener{
        void GroupItemOnClick(int position, Object data);
    }


    public GroupAdapterTo(Context context, List<GroupInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is captured at bind time, and the click handler reads data.get(position)
        // again at tap time, so the element reported is whatever sits at that index when the tap
        // happens.
        final GroupInfo info = data.get(position);
        holder.name.setText(data.get(position).getWareGroupName());
        // Each branch resets both the background and the text color, so a recycled holder does not
        // keep the other state's styling.
        if (info.isSelect()){
            holder.name.setBackground(context.getResources().getDrawable(R.drawable.mlive_fg_bg));
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.mind_red));
        }else{
            holder.name.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.black_333));
        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGroupItemOnClickListener != null){
                    mGroupItemOnClickListener.GroupItemOnClick(position,data.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so the count follows whatever that list holds.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        View group_view;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            group_view = itemView.findViewById(R.id.group_view);
        }
    }
}
