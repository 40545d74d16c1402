/*
 * Shows one app-wide centered loading dialog with an animated image and a message, all held in
 * static fields. Each showMessage call dismisses and drops any existing dialog, inflates a new one
 * over the given context, and sets the text and animation. It then shows the dialog only if the
 * context, cast to AppCompatActivity, is not finishing. dissMissDialog closes the dialog and
 * clears every held reference. setMessage and setMessageVisible act on the current message view,
 * so they need a dialog built by showMessage first.
 */
package com.syletra.skfusionmedia.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.utils.LogUtils;

public class WaittingDailog {

	/**
	 * Static, so only one waiting dialog exists at a time; each new showMessage replaces it.
	 */
	private static Dialog dialogForProgress;
	private static Context mContext;
	private static View view;
 
	private static AnimationImageView ivcoin;
	private static TextView msgView;
	
	/**
	 * Uses the default please-wait string resource as the message.
	 */
	public static void showMessage(Context context, boolean cancelable) {
		showMessage(context, R.string.tips_please_wait,cancelable);
	}

	public static void showMessage(Context context, int stringId,boolean cancelable) {
		mContext = context;
		// Drops the previous dialog before building a new one, so repeated calls never stack two
		// dialogs.
		checkIsNull();
		initDailog(mContext);
		setMessage(stringId);
		setAnim(mContext);
		dialogForProgress.setCanceledOnTouchOutside(cancelable);
		dialogForProgress.setCancelable(cancelable);
		// The cast requires the context to be an AppCompatActivity; any other Context type throws
		// ClassCastException here.
		AppCompatActivity activity = (AppCompatActivity) mContext;
		if (dialogForProgress.isShowing())
			dialogForProgress.dismiss();
		// Over a finishing activity the dialog is built but not displayed.
		if (activity != null&&!activity.isFinishing()) {
			if(dialogForProgress!=null)
			dialogForProgress.show();
		}
	}

	public static void showMessage(Context context, String message,boolean cancelable) {
		mContext = context;
		checkIsNull();
		initDailog(mContext);
		setMessage(message);
		setAnim(mContext);
		dialogForProgress.setCanceledOnTouchOutside(cancelable);
		dialogForProgress.setCancelable(cancelable);
		AppCompatActivity activity = (AppCompatActivity) mContext;
		if (activity != null&&!activity.isFinishing()) {
			dialogForProgress.show();
		}
	}

	/**
	 * Dismisses and nulls the held dialog; initDailog replaces the views right after.
	 */
	private static void checkIsNull() {
		if (dialogForProgress != null) {
			dialogForProgress.dismiss();
			dialogForProgress = null;
		}
	}

	/**
	 * The held references are cleared whenever a dialog is held. Exceptions from dismiss are
	 * logged, not rethrown.
	 */
	public static void dissMissDialog() {
		try {
			if (dialogForProgress != null) {
				if (dialogForProgress.isShowing())
					dialogForProgress.dismiss();
				dialogForProgress = null;
				mContext = null;
				view = null;
				msgView = null;
				ivcoin = null;
			}
		} catch (Exception e) {
			LogUtils.e("WaittingDailog",e.toString());
		}
	}

	/**
	 * Builds the dialog and stores the image and message views in the static fields that setAnim
	 * and setMessage read, so it must run before them.
	 */
	private static void initDailog(Context context) {
		dialogForProgress = new Dialog(context, R.style.waitingDialog);
		view = View.inflate(context, R.layout.dialog_waitting, null);
		dialogForProgress.setContentView(view);
		ivcoin = (AnimationImageView) view.findViewById(R.id.AnimationImageView);
		ivcoin.setImageResource(R.drawable.loading_huishare);
		msgView = (TextView) view.findViewById(R.id.simplehud_message);
		setAnim(context);
		if(dialogForProgress.getWindow()!=null){
			WindowManager.LayoutParams wmlp = dialogForProgress.getWindow().getAttributes();
			wmlp.gravity = Gravity.CENTER;
		}
	}


	public static boolean isShowing() {
		return (dialogForProgress != null && dialogForProgress.isShowing());
	}

	private static void setAnim(Context context) {
		// Loads the progressbar animation resource anew on each call and applies it to the image
		// view.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.progressbar);
		animation.start();
		ivcoin.startAnimation(animation);
	}

	public static void setMessage(String status) {
		msgView.setText(status);
	}
	public static void setMessage(int stringId)
	{
		// Resolves the id through mContext, which must still be set, since dissMissDialog clears
		// it to null.
		msgView.setText(mContext.getResources().getString(stringId));
	}
	public static void setMessageVisible(boolean visible) {
		if (visible) {
			msgView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden message takes up no space in the layout.
			msgView.setVisibility(View.GONE);
		}
	}
}
