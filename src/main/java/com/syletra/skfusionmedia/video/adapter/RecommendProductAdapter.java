/*
 * Binds recommended products into numbered rows, each with a cover image, a name and a minimum
 * price. Each row also has a choose button that passes the item's merchant and ware ids to the
 * shopping cart helper, together with the live id given at construction.
 */
package com.syletra.skfusionmedia.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.utils.ShoppingCartUtils;

import java.util.List;

public class RecommendProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    private int live_id;

    public RecommendProductAdapter(int layoutResId, List<ProductBean> data, int live_id) {
        super(layoutResId, data);
        this.live_id = live_id;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ProductBean item) {
        ImageView iv_picture = helper.getView(R.id.iv_picture);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_number = helper.getView(R.id.tv_number);
        TextView tv_Price = helper.getView(R.id.tv_Price);

        tv_Price.setText("￥" + item.minPriceStr);
        tv_title.setText(item.wareName);

        Glide.with(mContext).load(item.coverImageUrl)
                .apply(SKApplication.getRequestOptions1())
                .into(iv_picture);
        // The number is the 1-based adapter position, so the first row shows 1. The empty-string
        // prefix matters because TextView.setText with an int would be read as a string resource
        // id.
        tv_number.setText("" + (helper.getAdapterPosition() + 1));
        ImageView iv_choose = helper.getView(R.id.iv_choose);
        //选择
        iv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so it always refers to the item
                // currently in this row. The literal "3" and live_id as text go along with the two
                // ids.
                ShoppingCartUtils.getInstance().getData(mContext, item.mchId, item.wareId,
                        "3", "" + live_id);
            }
        });
    }

}
