/*
 * Shows a row of avatars for the HeadBean list and adds a formatted fsb amount under items whose
 * type is 0. Callers set zbid, liveid, type, videoType and screen before the user interacts, and
 * setList replaces the data and redraws everything. Tapping an avatar with a non-empty reward user
 * id closes any dialog this adapter opened earlier and opens a new UserDetailsDialog. That dialog
 * gets the current device orientation, the type, the liveid and the video type as a string.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.bean.HeadBean;
import com.syletra.skfusionmedia.utils.UserDetailsDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LivePushAdapter extends RecyclerView.Adapter<LivePushAdapter.ViewHolder> {
    /**
     * Public and replaced by reference in setList, so the adapter reads whatever list the caller
     * last passed.
     */
    public List<HeadBean> list = new ArrayList<>();
    private Activity activity;
    /**
     * Only decides item spacing in onBindViewHolder; the click handler reads the real orientation
     * instead.
     */
    private int screen = 1;//1 竖版，0横版
    /**
     * Forwarded unchanged to UserDetailsDialog.buildDialog on each avatar tap.
     */
    int type = 0;
    /**
     * Holds the last dialog so that the next tap can close it first and keep at most one open from
     * this adapter.
     */
    UserDetailsDialog userDetailsDialog;
    String zbid, liveid;
    /**
     * Assigned in onCreateViewHolder, which RecyclerView runs before the first bind that uses it.
     */
    BigDecimal decimal;//定义单位
    int videoType;

    public LivePushAdapter(Activity activity) {
        this.activity = activity;
    }

    public int getScreen() {
        return screen;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    /**
     * Stores the caller's list without copying and rebinds every visible item.
     */
    public void setList(List<HeadBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setZbid(String zbid) {
        this.zbid = zbid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public LivePushAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        decimal = new BigDecimal(10000);
        return new LivePushAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.live_push_items, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LivePushAdapter.ViewHolder holder, int position) {
        // Width and height are copied into new LinearLayout params so that only the right margin
        // is controlled here; any other margins from the layout file are dropped.
        ViewGroup.LayoutParams m = holder.live_push_ll.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(m.width, m.height);
        // With three items in landscape (screen 0), positions 0 and 1 get a 20px right margin and
        // position 2 gets 0; in portrait every item gets 0.
        if (position == list.size() - 1) {
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = screen == 1 ? 0 : 20;
        }
        holder.live_push_ll.setLayoutParams(layoutParams);

        Glide.with(activity).load(list.get(position).getRewardUserHeadImg()).into(holder.head_iv);

        // Captured by the click listener below, so each listener refers to the item bound at that
        // moment.
        HeadBean bean = list.get(position);

        if (bean.getType() == 0) {
            holder.rl_number.setVisibility(View.VISIBLE);

            // Same rule as the ranking list: amounts strictly above 10000 show two decimals in 万,
            // and others show the raw value.
            if (bean.getFsb().compareTo(decimal) == 1) {
                holder.tv_number.setText(bean.getFsb().divide(decimal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "万");
            } else {
                holder.tv_number.setText(bean.getFsb() + "");
            }
        } else {
            holder.rl_number.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // item.
        holder.head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty reward user id makes the tap do nothing.
                if (!TextUtils.isEmpty(bean.getRewardUserId())) {
                    Configuration mConfiguration = activity.getResources().getConfiguration();
                    // This local value shadows the field and is taken from the configuration at
                    // tap time, giving 0 for landscape and 1 otherwise.
                    int screen;
                    if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        screen = 0;
                    } else {
                        screen = 1;
                    }
                    if (userDetailsDialog != null) {
                        userDetailsDialog.close();
                        userDetailsDialog = null;
                    }
                    userDetailsDialog = new UserDetailsDialog(activity);
                    // videoType is turned into a string through concatenation, so 2 is passed as
                    // "2".
                    userDetailsDialog.buildDialog(screen, bean.getRewardUserId(), type, liveid, videoType + "");
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the item views once per holder so that binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout live_push_ll;
        private ImageView head_iv;
        TextView tv_number;
        View rl_number;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_number = itemView.findViewById(R.id.rl_number);
            live_push_ll = (LinearLayout) itemView.findViewById(R.id.live_push_ll);
            head_iv = (ImageView) itemView.findViewById(R.id.head_iv);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }

}
