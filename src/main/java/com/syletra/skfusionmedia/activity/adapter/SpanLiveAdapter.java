/*
 * Binds one live-stream card per liveBean: it shows the author, the title, an optional card for
 * the first ware, the creation date, images and a status badge. Each bind re-attaches click
 * listeners that capture that row's item. The row click and the ware card both read the public
 * mchId field. That field must be assigned before any click happens, or a null mchId is passed on.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.bean.liveBean;
import com.syletra.skfusionmedia.notice.LiveAnnouncementUI;
import com.syletra.skfusionmedia.utils.DateUtil;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.video.LiveUi;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 功能:直播适配器
 * **/
public class SpanLiveAdapter extends BaseQuickAdapter<liveBean, BaseViewHolder> {


    /**
     * Set from outside the adapter and read only inside click listeners, so the value used is
     * whatever the field holds when the tap happens, not when the row was bound.
     */
    public String mchId;

    public SpanLiveAdapter(int mLayoutResId) {
        super(mLayoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, final liveBean item) {
        final ImageView titlePicUrl = holder.getView(R.id.iv_titlePicUrl);
        ImageView headImg = holder.getView(R.id.iv_headImg);
        TextView articleTitle = holder.getView(R.id.tv_articleTitle);
        TextView tv_shareRemark = holder.getView(R.id.tv_shareRemark);
        TextView tvNike=holder.getView(R.id.tv_nike);
        tvNike.setVisibility(View.VISIBLE);
        tvNike.setText(item.getAuthorUserName());
        final  View shopLayout=holder.getView(R.id.shop_rl);
        TextView shopDianpuName=holder.getView(R.id.shop_dianpu_name);
        TextView shopName=holder.getView(R.id.tv_shop_name);
        TextView shopJg=holder.getView(R.id.tv_shop_jg);
        ImageView shopImg=holder.getView(R.id.shop_img);
        LinearLayout linearlayouts=holder.getView(R.id.linearlayouts);
        TextView tvStatus=holder.getView(R.id.tv_Status);
        TextView tvReadCount=holder.getView(R.id.readCount);
        shopDianpuName.setText(item.getTitle());
        // Only the first entry of wareList is shown. A null or empty list collapses the card.
        if(item.getWareList()!=null&&item.getWareList().size()>0){
            // The size must be restored here because the else branch shrinks the card to 0×0 on
            // rows that may later be recycled for an item that has wares.
            ViewGroup.LayoutParams layoutParams = shopLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            shopLayout.setLayoutParams(layoutParams);

            shopLayout.setVisibility(View.VISIBLE);
            shopName.setText(item.getWareList().get(0).getWareName());
            shopJg.setText("￥"+item.getWareList().get(0).getLowerPriceStr());
            Glide.with(mContext).load(item.getWareList().get(0).getCoverImageUrl())
                    .apply(SKApplication.getRequestOptions1())
                    .into(shopImg);
            shopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mini-program jump runs only if getType invokes the listener. The
                    // listener reads wareId and mchId from the same first ware that the card
                    // displays.
                    SharingPlatformUtils.getInstance().getType(item.getWareList().get(0).getMchId(), new SharingPlatformUtils.SharingListener() {
                        @Override
                        public void toSharingListener() {
                            SharingPlatformUtils.getInstance().toWXMiniSouKong("",item.getWareList().get(0).getWareId(),item.getWareList().get(0).getMchId());
                        }
                    });
                }
            });
        }else{
            // The card is set to 0×0 as well as GONE, so the branch above must reset both
            // dimensions before showing the card again.
            ViewGroup.LayoutParams layoutParams = shopLayout.getLayoutParams();
            layoutParams.height =0;
            layoutParams.width = 0;
            shopLayout.setLayoutParams(layoutParams);
            shopLayout.setVisibility(View.GONE);
        }
        // createTime is parsed with the full date-time pattern and re-emitted with only the date
        // pattern. A value that lacks the time part throws ParseException and clears the label.
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format1 =new SimpleDateFormat("yyyy-MM-dd");
        try {
            // If createTime is empty, the text is not set. A recycled row then keeps its previous
            // text. If it fails to parse, the text is cleared.
            if(item.getCreateTime()!=null&&item.getCreateTime().length()>0){
            tv_shareRemark.setText(format1.format(format.parse(item.getCreateTime())));}
        } catch (ParseException e) {
            e.printStackTrace();
            tv_shareRemark.setText("");
        }
        Glide.with(mContext).load(item.getLogo()).apply(SKApplication.getRequestOptions1()).into(titlePicUrl);
        Glide.with(mContext).load(item.getAuthorUserHeadImg()).apply(SKApplication.getRequestOptionsHeadImg()).into(headImg);
        // Status chooses the target screen. 2 opens LiveAnnouncementUI with mchId and live_id. 1
        // opens LiveUi with videoType 2. Any other value opens LiveUi with videoType 1. The
        // jumptype extra is sent only to LiveUi.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LiveUi.class);
                intent.putExtra("mchId",mchId);
                intent.putExtra("jumptype", 1);
                intent.putExtra("live_id", Integer.valueOf(item.getLiveId()));
                if(item.getStatus()==2){
                    Intent intent4 = new Intent(mContext, LiveAnnouncementUI.class);
                    intent4.putExtra("mchId",mchId);
                    intent4.putExtra("live_id", Integer.valueOf(item.getLiveId()));
                    mContext.startActivity(intent4);
                }else if(item.getStatus()==1){
                    intent.putExtra("videoType",2);//直播
                    mContext.startActivity(intent);
                }else {
                    intent.putExtra("videoType",1);//点播
                    mContext.startActivity(intent);
                }


            }
        });


        // The badge reads the status field directly while the click listener calls getStatus(), so
        // both must agree for the label and the target screen to match.
        if(item.status==2){
            tvStatus.setText("预告");
            tvStatus.setBackgroundResource(R.drawable.extview_round5dp_ff5ccb);//未开始
            // Rows with status 2 show the planned start time instead of the view count. They fall
            // back to the count when planStartTime is null or empty.
            if(!TextUtils.isEmpty(item.planStartTime)) {
                tvReadCount.setText(DateUtil.getDateToString(DateUtil.stringToTimeMillis(item.planStartTime)));//未开始 显示计划开始时间
            }else {
                tvReadCount.setText(item.readCount+"次观看");
            }
        }else if(item.status==1){
            tvStatus.setText("直播中");
            tvReadCount.setText(item.readCount+"次观看");
            tvStatus.setBackgroundResource(R.drawable.extview_round5dp_stroke);//直播中
            linearlayouts.setVisibility(View.VISIBLE);
        }else {
            tvStatus.setText("回看");
            tvReadCount.setText(item.readCount+"次观看");
            linearlayouts.setVisibility(View.VISIBLE);
            tvStatus.setBackgroundResource(R.drawable.extview_round5dp_ffc208);//回看 黄色背景
        }



    }

}
