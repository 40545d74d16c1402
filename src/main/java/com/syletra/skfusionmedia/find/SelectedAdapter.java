/*
 * Binds SelectedBean rows in one of two layouts, chosen by selectedType, and opens
 * MediaDetailsActivity for the tapped row. Type 0 shows the logo, company name and a portrait
 * image; any other value shows the logo, name, short remark and link man. The context passed in
 * loads images through Glide and starts the details screen. When that context is a
 * SearchKeyActivity, it is finished after the tap.
 */
package com.syletra.skfusionmedia.find;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.SearchKeyActivity;

import java.util.List;

public class SelectedAdapter extends BaseQuickAdapter<SelectedBean, BaseViewHolder> {

    private Context context;
    /**
     * 0 selects the logo-and-portrait layout; any other value selects the text layout.
     */
    private int selectedType;
    private MainActivity mainActivity;
    private SearchKeyActivity searchKeyActivity;

    /**
     * The layout id must match selectedType, because convert looks up view ids that exist only in
     * the matching layout.
     */
    public SelectedAdapter(int layoutResId, List<SelectedBean> data, Context context,
                           int selectedType) {
        super(layoutResId, data);
        this.context = context;
        this.selectedType = selectedType;
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        } else if (context instanceof SearchKeyActivity) {
            searchKeyActivity = (SearchKeyActivity) context;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedBean item) {

        if (selectedType == 0) {

            ImageView imageView = helper.getView(R.id.iv_cmpyLogo);
            ImageView ivPortrait = helper.getView(R.id.iv_portrait);
            TextView tvContent = helper.getView(R.id.tv_content);
            tvContent.setText(item.cmpyName);
            Glide.with(context)
                    .load(item.logoUrl)
                    .apply(SKApplication.getRequestOptions())
                    .into(imageView);
            // shopSignUrl may list several URLs separated by commas; only the first is shown, so
            // "a.jpg,b.jpg" loads "a.jpg". An empty or null value loads the default drawable.
            if (!TextUtils.isEmpty(item.shopSignUrl)) {
                String[] shopUrl = item.shopSignUrl.split(",");
                Glide.with(context)
                        .load(shopUrl[0])
                        .apply(SKApplication.getRequestOptions1())
                        .into(ivPortrait);
            } else {
                Glide.with(context)
                        .load(R.drawable.mrt)
                        .apply(SKApplication.getRequestOptions1())
                        .into(ivPortrait);
            }
        } else {
            ImageView logo = helper.getView(R.id.iv_logo);
            Glide.with(context)
                    .load(item.logoUrl)
                    .apply(SKApplication.getRequestOptions())
                    .into(logo);
            TextView tvTitle = helper.getView(R.id.tv_title);
            tvTitle.setText(item.cmpyName);
            TextView tvIndustry = helper.getView(R.id.tv_industry);
            tvIndustry.setText(item.shortRemark);
            TextView tvOccupation = helper.getView(R.id.tv_Occupation);
            tvOccupation.setText(item.linkMan);
        }

        // The listener is set again on each bind, so a recycled row opens the item it currently
        // shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mediaIntent = new Intent(context, MediaDetailsActivity.class);
                // Concatenating with "" makes the extra a String; a null logo or name arrives as
                // the text "null".
                mediaIntent.putExtra("logo", item.logoUrl + "");
                mediaIntent.putExtra("cmpyName", item.cmpyName + "");
                mediaIntent.putExtra("mchId", item.mchId);
                mediaIntent.putExtra("industry", item.shortRemark);
                context.startActivity(mediaIntent);

                // After a tap from search, the search screen is closed, so only the details screen
                // stays open.
                if (context instanceof SearchKeyActivity) {
                    searchKeyActivity.finish();
                }
            }
        });
    }
}
