/*
 * Binds each short-video item into a grid cell and opens the video detail screen when a cell is
 * tapped. Each bind fills the title, play count, cover and author avatar, and attaches a click
 * listener that calls ListVideoActivity.startDetailActivity. The VIDEO_TYPE given at construction
 * sets the title width and decides which list, flags and overload the click uses. mchId and
 * jumptype are public fields that the owner assigns after construction; they are read only when a
 * cell is clicked.
 */
package com.syletra.skfusionmedia.livebroadcast;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.ListVideoActivity;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;

import java.util.List;

public class ShortVideoAdapter extends BaseQuickAdapter<ShortVideoBean, BaseViewHolder> {
    private Context context;
    private int VIDEO_TYPE;
    /**
     * Keeps the reference passed to the constructor, so the type-4 click sends this list even if
     * getData() later returns a different list.
     */
    private List<ShortVideoBean> shortVideoBeanList;
    private List<ShortVideoBean> list;

    public ShortVideoAdapter(int layoutResId, List<ShortVideoBean> data, Context context, int VIDEO_TYPE) {
        super(layoutResId, data);
        this.context = context;
        this.VIDEO_TYPE = VIDEO_TYPE;
        shortVideoBeanList = data;
    }

    /**
     * Read inside the click listener, so a value assigned after binding still applies to the next
     * click.
     */
    public String mchId;
    public int jumptype = 0;
    @Override
    protected void convert(BaseViewHolder helper, final ShortVideoBean item) {
        ImageView view = helper.getView(R.id.iv_titlePicUrl);
        ImageView ivHeadImg = helper.getView(R.id.iv_headImg);
        TextView tvTitle = helper.getView(R.id.tv_articleTitle);
        //VIDEO_TYPE为3时标题占满整行
        if (VIDEO_TYPE == 3) {
            ViewGroup.LayoutParams params = tvTitle.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            //把要改动过的传回去
            tvTitle.setLayoutParams(params);
        }
        TextView tvPlayCount = helper.getView(R.id.tv_shareRemark);
        tvTitle.setText(item.videoDesc);
        // For example, a readCount of 120 shows " ▶120次播放".
        tvPlayCount.setText(" ▶" + item.readCount + "次播放");
        Glide.with(context).load(item.picUrl).apply(SKApplication.getRequestOptions1()).into(view);
        Glide.with(context).load(item.headImg).apply(SKApplication.getRequestOptionsHeadImg()).into(ivHeadImg);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 4 uses the constructor's list. Type 3 uses the adapter's current data. Any
                // other type uses the current data and adds mchId when it is set.
                if (VIDEO_TYPE != 4) {
                    if (VIDEO_TYPE == 3) {
                        List<ShortVideoBean> data = getData();
                        // Only the first element of the current data is flagged. The clicked item
                        // belongs to that data, so the list is not empty here.
                        data.get(0).isBusinessCircle = true;
                        ListVideoActivity.startDetailActivity(context, item.videoUrl, item.videoId, item.authorUserId, item.picUrl, item.videoDesc, getData(), jumptype);
                    } else if (!TextUtils.isEmpty(mchId)){
                        ListVideoActivity.startDetailActivity(context, item.videoUrl, item.videoId, item.authorUserId, item.picUrl, item.videoDesc, getData(), jumptype,mchId);
                    } else {
                        ListVideoActivity.startDetailActivity(context, item.videoUrl, item.videoId, item.authorUserId, item.picUrl, item.videoDesc, getData(), jumptype);
                    }
                } else {
                    // Type 4 flags every element of the constructor's list before passing the
                    // whole list on.
                    for (ShortVideoBean temp : shortVideoBeanList) {
                        temp.isBusinessCircle = true;
                    }
                    ListVideoActivity.startDetailActivity(context, item.videoUrl, item.videoId, item.authorUserId, item.picUrl, item.videoDesc, shortVideoBeanList, jumptype);
                }

            }
        });

    }
    public List<ShortVideoBean> getList() {
        return list;
    }

    public void setList(List<ShortVideoBean> list) {
        this.list = list;
    }
}
