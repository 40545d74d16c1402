/*
 * Holds the three views of an article-style row, each looked up once in the constructor.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    TextView mTextView,tv_shareRemark;
    ImageView iv_titlePicUrl;

    public ItemViewHolder(View itemView) {
        super(itemView);

        mTextView = (TextView) itemView.findViewById(R.id.tv_articleTitle);
        iv_titlePicUrl = (ImageView) itemView.findViewById(R.id.iv_titlePicUrl);
        // The field named tv_shareRemark is bound to R.id.tv_playTimes, not to an id that matches
        // its name.
        tv_shareRemark = (TextView) itemView.findViewById(R.id.tv_playTimes);
    }
}
