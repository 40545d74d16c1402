/*
 * Shows the update prompt with the release notes and OK and cancel buttons, and reports the choice
 * through OnClickButtonListener. Nothing appears until setOnClickButtonListener is called. That
 * call stores the listener, then builds and shows the dialog at once, so the listener is set
 * before any button can be pressed. onClick routes each button to its callback and then dismisses
 * the dialog.
 */
package com.syletra.skfusionmedia.upgrade;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;

/**
 * 说明：app更新的温馨提示
 */
public class TipsForFindNewVersion implements View.OnClickListener {
    public AlertDialog dialog;
    private Context context;
    private OnClickButtonListener mOnClickButtonListener;
    private String content;

    public TipsForFindNewVersion(Context context, String content) {
        this.context = context;
        // Null or empty text becomes "", so the dialog always has a string to show.
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
        } else {
            this.content = "";
        }
    }

    public TipsForFindNewVersion setOnClickButtonListener(final OnClickButtonListener mOnClickButtonListener) {
        this.mOnClickButtonListener = mOnClickButtonListener;
        this.content = content;
        // Each call builds and shows a new dialog, and the dialog field then points to the latest
        // one.
        initDialog();
        return this;
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_find_new_version, null);
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        TextView content_text = view.findViewById(R.id.tv_new_content);
        TextView cancle_text = view.findViewById(R.id.tv_cancle);
        TextView ok_text = view.findViewById(R.id.tv_ok);
        content_text.setText(content);
        ok_text.setOnClickListener(this);
        cancle_text.setOnClickListener(this);

        builder.setView(view);
        dialog = builder.create();
        // Only outside touches are blocked. The dialog can still be cancelled in other ways, and
        // cancelling that way calls neither callback.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow()!=null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The listener runs before dismiss, so it still sees the dialog showing.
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
