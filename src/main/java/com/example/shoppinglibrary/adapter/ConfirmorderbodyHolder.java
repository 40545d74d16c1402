/*
 * Holds the views of one confirm-order list row, looked up once when the holder is built so
 * binding code can set them without searching the layout again. The fields are package-private, so
 * only classes in this package can read them.
 */
package com.example.shoppinglibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shoppinglibrary.R;

public class ConfirmorderbodyHolder extends RecyclerView.ViewHolder {

    EditText et_message;

    TextView group_count;

    TextView shop_count_number;

    TextView tv_freight;

    TextView tv_shop_count_money;


    TextView tv_use;

    TextView shop_number;

    TextView shop_price;

    TextView tv_shop_style;
    //底部单个商品信息区域
    View ll_foot;

    //商品图片
    ImageView shop_img;

    //商品名
    TextView shop_name;

    View ll_ps;




    public ConfirmorderbodyHolder(View itemView) {
        super(itemView);
        // initView reads itemView, which the superclass constructor assigns, so it has to run
        // after super.
        initView();
    }

    /**
     * findViewById returns null for any id missing from the inflated layout, so a field stays null
     * if the row's layout lacks that view.
     */
    private void initView() {
        et_message=itemView.findViewById(R.id.et_message);
        group_count=itemView.findViewById(R.id.group_count);
        shop_count_number=itemView.findViewById(R.id.shop_count_number);
        tv_freight=itemView.findViewById(R.id.tv_freight);
        tv_shop_count_money=itemView.findViewById(R.id.tv_shop_count_money);
        tv_use=itemView.findViewById(R.id.tv_use);
        shop_number=itemView.findViewById(R.id.shop_number);
        shop_price=itemView.findViewById(R.id.shop_price);
        tv_shop_style=itemView.findViewById(R.id.tv_shop_style);
        ll_foot=itemView.findViewById(R.id.ll_foot);
        shop_img=itemView.findViewById(R.id.shop_img);
        shop_name=itemView.findViewById(R.id.shop_name);
        ll_ps=itemView.findViewById(R.id.ll_ps);
    }
}
