/*
 * Caches the header views of one shop group in the cart list; HotelEntityAdapter binds the group
 * name, selection icon and badge into them and handles taps on img_groupselect and view_discount.
 */
package com.example.shoppinglibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shoppinglibrary.R;

public class HeaderHolder extends RecyclerView.ViewHolder {
    public TextView title_name ;
    public ImageView img_dianpu , img_style, img_groupselect ;


    /**
     * Also shown or hidden by the adapter's coupon request.
     */
    public View view_discount ;


    public HeaderHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        img_dianpu=itemView.findViewById(R.id.img_dianpu);
        title_name=itemView.findViewById(R.id.title_name);
        img_style=itemView.findViewById(R.id.img_style);
        view_discount=itemView.findViewById(R.id.view_discount);
        img_groupselect=itemView.findViewById(R.id.img_groupselect);
    }
}
