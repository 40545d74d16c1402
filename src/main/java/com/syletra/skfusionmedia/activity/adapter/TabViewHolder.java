/*
 * Caches the nested RecyclerView found by group_recyclerview in a row view, so an adapter can fill
 * that inner list without looking it up again on each bind.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syletra.skfusionmedia.R;

public class TabViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView head_recyclerview;// 申明变量

    public TabViewHolder(View itemView) {
        super(itemView);
        head_recyclerview=itemView.findViewById(R.id.group_recyclerview);// 初始化变量
    }
}
