/*
 * Bottom sheet shown before checkout that lets the user settle one of two item groups at a time.
 * The caller fills the counts, both item lists and the delivery type through chained setters
 * before show(), because onCreate reads them only once. Either settle button turns its list into
 * JSON and opens ConfirmOrderDetails. The settle buttons, the close button and the back key all
 * report through the single OnClick callback; the buttons never dismiss the sheet themselves.
 */
package com.example.shoppinglibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.ConfirmOrderDetails;
import com.example.shoppinglibrary.entity.HotelEntity;

import java.util.List;

/**
 * 结算提示：购物车同时选了平台自营商品和其他商品时，两类分开结算
 */
public class OrderpromptDialog extends Dialog {
    Context context;
    int saletype;//自营商品件数
    int onther;//其他商品件数
    int type;//配送方式，传给确认订单页
    /**
     * Items of the self-operated group, sent as they are to the confirm page when that group's
     * settle button is pressed.
     */
    List<HotelEntity.Groupinfo> zyData;
    List<HotelEntity.Groupinfo> otherData;
    OnClick mOnClick;

    /**
     * Counts stay 0 and lists stay null until their setters are called.
     */
    public OrderpromptDialog(Context context) {
        super(context);
        this.context = context;
    }

    public OrderpromptDialog setSaletype(int saletype) {
        this.saletype = saletype;
        return this;
    }

    public OrderpromptDialog setOnther(int onther) {
        this.onther = onther;
        return this;
    }

    public OrderpromptDialog setZyData(List<HotelEntity.Groupinfo> zyData) {
        this.zyData = zyData;
        return this;
    }

    public OrderpromptDialog setType(int type) {
        this.type = type;
        return this;
    }

    public OrderpromptDialog setOtherData(List<HotelEntity.Groupinfo> otherData) {
        this.otherData = otherData;
        return this;
    }

    /**
     * Unlike the other setters it does not return this, so it must end a chain or be a separate
     * statement.
     */
    public void setmOnClick(OnClick mOnClick) {
        this.mOnClick = mOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_orderprompt);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is set up after setContentView so the sheet spans the screen width and sits
        // at the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Taps outside do not close the sheet, so the close button or the back key is the way out.
        setCanceledOnTouchOutside(false);
        TextView tv_zy_count = findViewById(R.id.orderprompt_zy_count);
        TextView tv_other_count = findViewById(R.id.orderprompt_other_count);
        // The labels are filled only here, so setters called after show() do not update them.
        tv_zy_count.setText("平台自营商品 共" + saletype + "件");
        tv_other_count.setText("其他商品 共" + onther + "件");
        findViewById(R.id.orderprompt_zy_settle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settlement(zyData);
            }
        });
        findViewById(R.id.orderprompt_other_settle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settlement(otherData);
            }
        });
        findViewById(R.id.orderprompt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.mOnClick();
                }
            }
        });
    }

    /**
     * 与购物车直接结算相同：把这一类商品交给确认订单页
     */
    private void settlement(List<HotelEntity.Groupinfo> data) {
        Intent intent = new Intent(context, ConfirmOrderDetails.class);
        // The whole group list goes as one JSON string under the json key, next to the delivery
        // type.
        intent.putExtra("json", GsonUtils.GsonString(data));
        intent.putExtra("type", type);
        intent.putExtra("jumptype", 1);//从购物车进入
        context.startActivity(intent);
        // The callback runs after the activity is started. The dialog stays open unless the
        // callback dismisses it.
        if (mOnClick != null) {
            mOnClick.mOnClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The callback fires on the back key's down event, and then super handles the key as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mOnClick != null) {
            mOnClick.mOnClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnClick {
        void mOnClick();
    }
}
