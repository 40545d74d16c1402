/*
 * Binds SandresourceBean items to rows of a BaseQuickAdapter. Each row shows the item's title and
 * its picUrl image loaded with Glide. Tapping a row opens BasicWebActivity with the title, the
 * "3d" type, sandFileUrl in two argument positions and sandId.
 */
package com.syletra.skfusionmedia.livebroadcast;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.BasicWebActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.SandresourceBean;

import java.util.List;

public class BodyAdapter extends BaseQuickAdapter<SandresourceBean, BaseViewHolder> {

    /**
     * Holds the list reference the constructor receives as data.
     */
    private List<SandresourceBean> sandresourceBeanList;
    private Context context;
    private int VIDEO_TYPE;

    public BodyAdapter(int layoutResId, List<SandresourceBean> data, Context context, int VIDEO_TYPE) {
        super(layoutResId, data);
        this.context = context;
        this.VIDEO_TYPE = VIDEO_TYPE;
        sandresourceBeanList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SandresourceBean item) {
        ImageView iv_titlePicUrl = helper.getView(R.id.iv_titlePicUrl);
        TextView tv_articleTitle = helper.getView(R.id.tv_articleTitle);

        tv_articleTitle.setText(item.title);

        // Glide is bound to the context given to the constructor and applies the app's shared
        // getRequestOptions1 options.
        Glide.with(context).load(item.picUrl).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item captured is the one bound in this convert call, and the next bind of a
                // recycled row replaces this listener.
                BasicWebActivity.startDetailActivity(context,item.title, "3d",item.sandFileUrl,item.sandId,item.sandFileUrl);
            }
        });
    }
}
