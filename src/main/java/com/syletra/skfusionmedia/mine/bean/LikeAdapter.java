/*
 * Binds LikeBean items to grid rows showing the cover image and the like count. A tap picks the
 * target from the item: streamMediaType "1" opens ListVideoActivity for that video. Any other type
 * is treated as a live stream: an empty status shows a dialog saying the live content does not
 * exist, and a non-empty status opens LiveUi in playback mode for status "2" or live mode
 * otherwise.
 */
package com.syletra.skfusionmedia.mine.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.ListVideoActivity;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.notice.DialogUtils;
import com.syletra.skfusionmedia.video.LiveUi;

import java.util.List;

public class LikeAdapter extends BaseQuickAdapter<LikeBean, BaseViewHolder> {
    private Context context;

    public LikeAdapter(int layoutResId, List<LikeBean> datas, Context context) {
        super(layoutResId, datas);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LikeBean item) {
        ImageView iv_titlePicUrl = helper.getView(R.id.iv_titlePicUrl);
        TextView tv_playTimes = helper.getView(R.id.tv_playTimes);
        // The cover is loaded with the shared Glide options from SKApplication.
        Glide.with(context).load(item.picUrl).apply(SKApplication.getRequestOptions1()).into(iv_titlePicUrl);
        // likeCount is a String from the response and is shown as it is, with no formatting.
        tv_playTimes.setText(item.likeCount);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equals is called on streamMediaType, so it must be non-null for every liked
                // item.
                if (item.streamMediaType.equals("1")) {
                    Intent intent = new Intent(context, ListVideoActivity.class);
                    intent.putExtra("videoId", item.streamMediaId);
                    // The refresh flag is sent as the text "true", not as a boolean extra.
                    intent.putExtra("isOnRefresh", "true");
                    context.startActivity(intent);
                } else {
                    // An empty or null status is the only condition for the message dialog. Its
                    // close callback does nothing more.
                    if (TextUtils.isEmpty(item.status))
                        new DialogUtils.checkProfit(mContext).sedMessage("直播内容不存在，去逛逛其TA吧！").closeMessage("知道了").setCloseOnClick(new DialogUtils.checkProfit.CloseOnClick() {
                            @Override
                            public void vloseOnClick() {
                            }
                        });
                    else {
                        Intent intent = new Intent(context, LiveUi.class);
                        // streamMediaId must be a decimal integer here. Integer.valueOf throws
                        // NumberFormatException for anything else, for example "12a".
                        intent.putExtra("live_id", Integer.valueOf(item.streamMediaId));
                        // Example: status "2" sends videoType 2, while "0", "1" or any other
                        // non-empty value sends 1.
                        if (item.status.equals("2"))
                            intent.putExtra("videoType", 2);   //已经结束的直播的playback回放
                        else
                            intent.putExtra("videoType", 1);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }
}
