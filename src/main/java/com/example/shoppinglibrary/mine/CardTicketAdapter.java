/*
 * Binds each coupon record to a card row. It loads the merchant logo with Glide, shows the short
 * company name and the end of the validity period, and builds the headline amount as HTML using a
 * custom myfont tag that HtmlTagHandler renders. Rows with discount type "1" show a fixed amount
 * off, and all other rows show a rate discount. Tapping the apply icon opens the merchant detail
 * screen through an implicit view intent that carries the merchant id.
 */
package com.example.shoppinglibrary.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.bean.CardTicketBean;
import com.example.shoppinglibrary.utils.HtmlTagHandler;
import com.example.shoppinglibrary.utils.OptionUtils;

import java.util.List;

public class CardTicketAdapter extends BaseQuickAdapter<CardTicketBean, BaseViewHolder> {

    public CardTicketAdapter(int layoutResId, List<CardTicketBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CardTicketBean item) {
        TextView textView_title = helper.getView(R.id.text);
        CardView cardView = helper.getView(R.id.cardView);
        ImageView apply = helper.getView(R.id.iv_apply);
        TextView endTime = helper.getView(R.id.tv_date);
        ImageView logUrl = helper.getView(R.id.iv_logUrl);
        TextView simpCmpyName = helper.getView(R.id.tv_simpCmpyName);
        Glide.with(mContext)
                .load(item.getLogUrl())
                .apply(OptionUtils.getRequestOptions2(mContext))
                .into(logUrl);
        simpCmpyName.setText(item.getSimpCmpyName());
        endTime.setText("有效期 " + item.getEndTimeStr());
        String html = "";
        // Type "1" means amount off: with useMoneyStr "100" and moneyStr "20", a large ¥20 appears
        // over the line 满100减20. Any other type uses getRebate instead, so "8" gives a big 8
        // followed by 折 and the line 满100打8折.
        if (item.getDiscountType().equals("1")) {
            String money = item.getMoneyStr();
            String use = "满" + item.getUseMoneyStr() + "减" + money;
            html = "<myfont size='16px' color='#EE1914'>\u00A5</myfont>" +
                    "<b><myfont size='63px' color='#EE1914'>" + money + "</myfont>" +
                    "<br><myfont color='#EE1914', size='30px'>" + use + "</myfont>";
        } else {
            String money = item.getRebate();
            String use = "满" + item.getUseMoneyStr() + "打" + money + "折";
            html = "<b><myfont size='63px' color='#EE1914'>" + money + "</myfont>" +
                    "<b><myfont size='28px' color='#EE1914'>折</myfont>" +
                    "<br><myfont color='#EE1914', size='30px'>" + use + "</myfont>";
        }

        // API 24 added the flags overload of fromHtml. Both branches pass the same tag handler, so
        // the unknown myfont tags are handed to it instead of being ignored.
        Spanned spanned = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler("myfont")) :
                Html.fromHtml(html, null, new HtmlTagHandler("myfont"));
        textView_title.setText(spanned);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMediaDetailsActivity(item.getMchId());
            }
        });

    }

    /**
     * The intent names no class, so it goes to whichever activity declares a filter for this
     * scheme and host. JumpType "1" travels with the merchant id for that screen to read.
     */
    private void startMediaDetailsActivity(String mchId) {
        String url = "scheme://mainHost/mainDetail";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("mchId", mchId);
        intent.putExtra("JumpType", "1");
        mContext.startActivity(intent);
    }
}
