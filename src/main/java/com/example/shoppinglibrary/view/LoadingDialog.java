/*
 * Manages one shared waiting dialog held entirely in static fields: a spinning image above a
 * message text inflated from a layout. Every showMessage call dismisses and drops any earlier
 * dialog, builds a fresh one for the given context, sets the message and animation, and shows it
 * only if the activity is not finishing. setMessage and setMessageVisible work on the current
 * dialog's text view, so they need a prior showMessage. dissMissDialog hides the dialog and clears
 * every static reference.
 */
package com.example.shoppinglibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.example.shoppinglibrary.R;

public class LoadingDialog {
	private static  Context mContext;
	private static Dialog dialogForProgress;
	private static TextView msgView;
	private static AnimationView ivcoin;
	
	private static View view;

	/**
	 * 显示等待框
	 * 
	 * @param mContext
	 * @param cancelable
	 */
	public static void showMessage(Context mContext, boolean cancelable) {

		showMessage(mContext,R.string.tips_please_wait, cancelable);
	}

	/**
	 * 显示等待框
	 * 
	 * @param mContext
	 * @param message
	 * @param cancelable
	 */
	public static void showMessage(Context mContext, int message, boolean cancelable) {

		// Must be stored before setMessage(int), which resolves the string resource through
		// mContext.
		LoadingDialog.mContext = mContext;
		// Drops any earlier dialog so that only one is held at a time.
		checkIsNull();
		// Must come before setMessage, because msgView is assigned here.
		initDailog(mContext);

		// 直接显示信息
		setMessage(message);

		setAnim(mContext);

		dialogForProgress.setCanceledOnTouchOutside(cancelable);
		dialogForProgress.setCancelable(cancelable);

		// The context is cast to AppCompatActivity, so callers must pass an activity of that type.
		AppCompatActivity act = (AppCompatActivity) mContext;
        if(dialogForProgress.isShowing())
        {
            dialogForProgress.dismiss();

        }
		// Skips showing for a finishing activity, whose window is going away.
		if (act != null && !act.isFinishing()) {
			if (dialogForProgress != null) {
				dialogForProgress.show();
			}
		}

	}

	public static void showMessage(Context mContext, String message, boolean cancelable) {

		LoadingDialog.mContext = mContext;
		checkIsNull();
		initDailog(mContext);

		// 直接显示信息
		setMessage(message);

		setAnim(mContext);

		dialogForProgress.setCanceledOnTouchOutside(cancelable);
		dialogForProgress.setCancelable(cancelable);

		AppCompatActivity act = (AppCompatActivity) mContext;
		if (act != null && !act.isFinishing()) {
			dialogForProgress.show();
		}
	}

	/**
	 * Dismisses and forgets the current dialog, if one is held, before a new one is built.
	 */
	private static void checkIsNull() {
		if (dialogForProgress != null) {
			dialogForProgress.dismiss();
			dialogForProgress = null;
		}
	}
	
	/**
	 * Dismiss the progress dialog.
	 */
	public static void dissMissDialog() {
		// Errors from dismiss are logged, not thrown. The held references are cleared whenever
		// a dialog is held.
		try {
			// 如果ProgressDialog 对象不为空，即它已经存在
			if (dialogForProgress != null) {
				// 并且此ProgressDialog正在显示
				if (dialogForProgress.isShowing()) {
					dialogForProgress.dismiss();
				}
				// These references are cleared even when the dialog was already hidden, so
				// isShowing returns false and a later setMessage needs a new showMessage.
				dialogForProgress = null;
				mContext = null;
				view = null;
				msgView = null;
				ivcoin = null;
			}
		} catch (Exception e) {
			// Failures from dismiss end up here and are only logged.
			Log.e("WaittingDailog", e.toString());
		}
	}

	/**
	 * 初始化等待框
	 * 
	 * @param context
	 */
	private static void initDailog(Context context) {
		// 定义等待对话框
		dialogForProgress = new Dialog(context, R.style.waitingDialog);
		// The layout is inflated with no parent and then becomes the whole content of the dialog.
		view = View.inflate(context, R.layout.dialog_loading, null);
		dialogForProgress.setContentView(view);
		ivcoin = (AnimationView) view.findViewById(R.id.AnimationImageView);
		ivcoin.setImageResource(R.drawable.loading_huishare);
		msgView = (TextView) view.findViewById(R.id.simplehud_message);
		setAnim(context);

		if (dialogForProgress.getWindow() != null) {
			// Centres the dialog; the null check covers the case where the dialog has no window.
			dialogForProgress.getWindow().getAttributes().gravity = Gravity.CENTER;
		}
	}

	/**
	 * 是否正在显示
	 * 
	 * @return
	 */
	public static boolean isShowing() {
		return dialogForProgress != null && dialogForProgress.isShowing();
	}

	/**
	 * 设置动画
	 * 
	 */
	private static void setAnim(Context context) {
		// Loads a new animation on each call and runs it on the spinning image.
		Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.progressbar);
		loadAnimation.start();
		ivcoin.startAnimation(loadAnimation);
	}

	/**
	 * 修改等待框信息
	 * 
	 * @param message
	 */
	public static void setMessage(String message) {
		msgView.setText(message);
	}
	
	/**
	 * 修改等待框信息
	 * 
	 * @param message
	 */
	public static void setMessage(int message) {
		msgView.setText(mContext.getResources().getString(message));
	}
	
	/**
	 * 显示文本框
	 * 
	 * @param show
	 */
	public static void setMessageVisible(boolean show) {
		// GONE also frees the text's space in the layout, which INVISIBLE would keep.
		if (show)
			msgView.setVisibility(View.VISIBLE);
		else
			msgView.setVisibility(View.GONE);
	}
	
}
