/*
 * Fills a poster layout from a BillBean and shows it as a dialog. The text fields are set
 * directly, and the three images load through Glide bound to the given activity.
 */
package com.example.shoppinglibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.bean.BillBean;

/**
 * 商品海报：封面、名称、价格、分享人和小程序码
 */
public class BillDialog extends Dialog {

    /**
     * Builds nothing; buildDialog must be called to fill the poster and show it.
     */
    public BillDialog(Context context) {
        super(context);
    }

    /**
     * 用 billBean 填好海报并显示
     */
    public void buildDialog(BillBean billBean, Activity activity) {
        View view = View.inflate(activity, R.layout.dialog_bill, null);
        ImageView bill_cover = view.findViewById(R.id.bill_cover);
        TextView bill_title = view.findViewById(R.id.bill_title);
        TextView bill_price = view.findViewById(R.id.bill_price);
        ImageView bill_head = view.findViewById(R.id.bill_head);
        TextView bill_author = view.findViewById(R.id.bill_author);
        ImageView bill_qrcode = view.findViewById(R.id.bill_qrcode);
        bill_title.setText(billBean.getShare_title());
        bill_price.setText(billBean.getPrice());
        // An empty or null author name leaves the fixed phrase alone; otherwise the name goes in
        // front of it, separated by a space.
        bill_author.setText(TextUtils.isEmpty(billBean.getAuthorname()) ? "为你推荐" : billBean.getAuthorname() + " 为你推荐");
        // The cover and the head use different request options from OptionUtils, and the head
        // options are built for the activity.
        Glide.with(activity).load(billBean.getCoverurl()).apply(OptionUtils.getRequestOptions()).into(bill_cover);
        Glide.with(activity).load(billBean.getUserHead()).apply(OptionUtils.getRequestOptions2(activity)).into(bill_head);
        // 小程序码请求失败时为空，不显示
        if (!TextUtils.isEmpty(billBean.getQrcode())) {
            Glide.with(activity).load(billBean.getQrcode()).into(bill_qrcode);
        }
        view.findViewById(R.id.bill_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // A transparent window background leaves the poster layout's own shape visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Showing a dialog on a finishing activity can throw when its window is added, so in that
        // case the poster is filled but not shown.
        if (!activity.isFinishing()) {
            show();
        }
    }
}
