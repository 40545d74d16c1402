/*
 * Shows a mandatory-update dialog that the user cannot close. setOnClickButtonListener stores the
 * release text and the listener, then builds and shows the dialog. Outside touches and every key
 * press are swallowed, so the update button, which calls onClickOk, is the only control that acts.
 * Nothing in this class dismisses the dialog.
 */
package com.syletra.skfusionmedia.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;

/**
 * 说明：app强制更新的提示dialog
 */
public class TipsForForceUpdate {
    public AlertDialog dialog;
    private Context context;
    private OnClickButtonListener mOnClickButtonListener;
    private String content;

    public TipsForForceUpdate(Context context) {
        this.context = context;
    }

    /**
     * Calling this again shows another dialog, and the dialog field keeps only the newest one.
     */
    public TipsForForceUpdate setOnClickButtonListener(String content,final OnClickButtonListener
            mOnClickButtonListener) {
        this.mOnClickButtonListener = mOnClickButtonListener;
        this.content = content;
        initDialog();
        return this;
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_update_force, null);
        TextView updateText = view.findViewById(R.id.tv_update);
        TextView contentText = view.findViewById(R.id.tv_new_content);
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        contentText.setText(content);
        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss follows, so the dialog stays on screen after the tap unless the
                // caller closes the dialog itself.
                mOnClickButtonListener.onClickOk();
            }
        });
        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Returning true consumes every key, back included, so no key press can dismiss the
        // dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
                if(i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0 )
                {

                }
                return true;
            }
        });
        if (dialog.getWindow()!=null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        dialog.show();
    }

    public interface OnClickButtonListener {
        void onClickOk();
    }
}
