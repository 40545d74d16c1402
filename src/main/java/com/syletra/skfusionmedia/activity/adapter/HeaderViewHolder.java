/*
 * Caches the header row's views once at construction: the selection strip (background, label,
 * container, icon), the banner container, an XBanner pager and a ViewFlipper. The fields are
 * package-private, so classes in this package can reach them without further lookups.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syletra.skfusionmedia.R;
import com.stx.xhb.xbanner.XBanner;

public class HeaderViewHolder extends RecyclerView.ViewHolder {


    public HeaderViewHolder(View itemView) {
        super(itemView);

        select_bg = itemView.findViewById(R.id.select_bg);
        tv_select = itemView.findViewById(R.id.tv_select);
        ll_select = itemView.findViewById(R.id.ll_select);
        select_img = itemView.findViewById(R.id.select_img);


        ll_banner = itemView.findViewById(R.id.ll_banner);
        mMainXbanner = itemView.findViewById(R.id.viewpager_draw);
        viewFlipper = itemView.findViewById(R.id.viewFlipper);

    }

    View select_bg,ll_select;
    TextView tv_select;
    ImageView select_img;
    View ll_banner;
    XBanner mMainXbanner;
    ViewFlipper viewFlipper;

}
