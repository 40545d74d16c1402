/*
 * Asks whether to go on with the update without Wi-Fi, using OK and cancel buttons.
 * setOnClickButtonListener stores the listener and then builds and shows the dialog, so the
 * listener exists before any button is pressed. onClick calls the matching callback and then
 * dismisses the dialog.
 */
package com.syletra.skfusionmedia.upgrade;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;

/**
 * 说明：app更新的温馨提示
 */
public class TipsForNotWifi implements View.OnClickListener {
    public AlertDialog dialog;
    private Context context;
    private OnClickButtonListener mOnClickButtonListener;

    public TipsForNotWifi(Context context) {
        this.context = context;
    }

    public TipsForNotWifi setOnClickButtonListener(final OnClickButtonListener mOnClickButtonListener) {
        this.mOnClickButtonListener = mOnClickButtonListener;
        initDialog();
        return this;
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_tips_update_not_wifi, null);
        TextView ok_text = view.findViewById(R.id.tv_ok);
        TextView cancle_text = view.findViewById(R.id.tv_cancle);
        ok_text.setOnClickListener(this);
        cancle_text.setOnClickListener(this);
        builder.setView(view);
        // Unlike the other prompts, outside-touch cancelling is left at the dialog default, and a
        // cancel without a button calls neither callback.
        dialog = builder.create();
        if (dialog.getWindow()!=null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The callback runs first and the dismiss second, as in the other prompts.
                mOnClickButtonListener.onClickOk();
                dialog.dismiss();
                break;
            case R.id.tv_cancle:
                mOnClickButtonListener.onCancle();
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnClickButtonListener {
        void onClickOk();

        void onCancle();
    }
}
