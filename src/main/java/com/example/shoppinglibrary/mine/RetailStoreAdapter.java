/*
 * Binds each RetailStoreBean to a row showing its logo, distribution name and company name, and
 * makes the row open a mini program page for that store when tapped. The tap builds the request
 * from the item and the stored user id and sends it through the api field of the hosting
 * RetailStoreAct.
 */
package com.example.shoppinglibrary.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.bean.RetailStoreBean;
import com.example.shoppinglibrary.utils.OptionUtils;
import com.example.shoppinglibrary.utils.SpAdressUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.List;

public class RetailStoreAdapter extends BaseQuickAdapter<RetailStoreBean, BaseViewHolder> {

    public RetailStoreAdapter(int layoutResId, List<RetailStoreBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RetailStoreBean item) {
        TextView tv_distributionName = helper.getView(R.id.tv_distributionName);
        TextView tv_cmpyName = helper.getView(R.id.tv_cmpyName);

        ImageView iv_logoUrl = helper.getView(R.id.iv_logoUrl);
        // Glide loads the logo into this row's image view with the shared options from
        // OptionUtils.
        Glide.with(mContext).load(item.getLogoUrl()).apply(OptionUtils.getRequestOptions()).into(iv_logoUrl);

        tv_distributionName.setText(item.getDistributionName());
        tv_cmpyName.setText(item.getCmpyName());

        // A fresh listener is set on every bind, so a recycled row always opens the store it
        // currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWXMiniProgram(item.getDistributionName(), item.getMchId());
            }
        });

    }


    public void toWXMiniProgram(String distributionName, String mchId) {
        // Casting mContext means this adapter only works inside RetailStoreAct, after that
        // activity's api has been created.
        RetailStoreAct retailStoreAct = (RetailStoreAct) mContext;

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "gh_placeholder";  // 填小程序原始id
        // Example: name A, mchId 7 and user u give
        // pages/myde/myde?type=0&distributionName=A&mchId=7&mainUserId=u.
        req.path = "pages/myde/myde?type=0&distributionName=" + distributionName + "&mchId=" + mchId + "&mainUserId=" + SpAdressUtils.getUserId(mContext);  //拉起小程序页面的可带参路径
        req.miniprogramType = 1;// 可选打开 开发版，体验版和正式版
        retailStoreAct.api.sendReq(req);

    }
}
