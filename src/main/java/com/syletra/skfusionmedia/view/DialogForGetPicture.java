/*
 * Shows a full-width dialog anchored to the bottom of the screen, offering three choices: pick a
 * local photo, take a photo, or cancel. One shared instance comes from getInstance, and
 * setProperty must run before showDialog, because setProperty builds the dialog; until then
 * showDialog does nothing. Tapping either photo choice first dismisses the dialog and then calls
 * the matching method of the listener given to setProperty. The dialog itself starts no camera or
 * gallery.
 */
package com.syletra.skfusionmedia.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;

import java.io.File;

public class DialogForGetPicture implements View.OnClickListener{
    private static final String TAG = "DialogForGetPicture";
    public static final int TAKE_PHOTO=666; // 去照相
    public static final int REQUEST_WRITER_PERMISSION=667;

    /**
     * Created lazily by getInstance; being static, it holds the last activity and listener passed
     * to setProperty.
     */
    private static  DialogForGetPicture mDialogForGetPicture;
    private Dialog dialogForChoosePhoto;
    public  File photoFile;
    public  String photoName;

    private OnClcikChoiceListener mOnClcikChoiceListener;
    private BaseActivity mContext;

    private int type = 0;
    private DialogForGetPicture() {

    }
    public static DialogForGetPicture getInstance(){
        if(mDialogForGetPicture==null){
            mDialogForGetPicture = new DialogForGetPicture();
        }
        return mDialogForGetPicture;
    }
    /**
     * Each call replaces the activity and listener and builds a fresh Dialog over that activity;
     * returning this allows getInstance().setProperty(...).showDialog().
     */
    public DialogForGetPicture setProperty(BaseActivity context, OnClcikChoiceListener
           onClcikChoiceListener){
        mContext = context;
        mOnClcikChoiceListener = onClcikChoiceListener;
        init();
        return this;
    }

    private void init() {
        dialogForChoosePhoto = new Dialog(mContext, R.style.dialog_choose_photo);
        View view = View.inflate(mContext, R.layout.diglog_choose_photo, null);
        dialogForChoosePhoto.setContentView(view);
        dialogForChoosePhoto.setCancelable(true);
        dialogForChoosePhoto.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialogForChoosePhoto.getWindow()
                .getAttributes();
        if (params != null) {
            // Full width and content height, together with the bottom gravity set below, make the
            // dialog span the bottom edge of the screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        }
        if(dialogForChoosePhoto.getWindow()!=null){
            dialogForChoosePhoto.getWindow().setGravity(Gravity.BOTTOM);
            // The edited params only take effect once they are written back through setAttributes.
            dialogForChoosePhoto.getWindow().setAttributes(params);
        }

        initView(view);
    }

    /**
     * All three options route to this object's onClick, which tells them apart by view id.
     */
    private void initView(View view) {
      TextView fromLocal= (TextView)view.findViewById(R.id.tv_choose_local_photo_files);
      TextView take= (TextView)view.findViewById(R.id.tv_choose_take_photo);
        TextView cancel = (TextView)view.findViewById(R.id.tv_choose_cancle);
        cancel.setOnClickListener(this);
        take.setOnClickListener(this);
        fromLocal.setOnClickListener(this);

    }
    /**
     * 显示dialog
     */
    public void showDialog(){
        // Does nothing if setProperty has not built the dialog yet, or if it is already visible.
        if(dialogForChoosePhoto!=null){
            if(!dialogForChoosePhoto.isShowing()){
                dialogForChoosePhoto.show();
            }
        }

    }
    /**
     * 隐藏dialog
     */
    public void dismissDialog(){
        if(dialogForChoosePhoto!=null){
            if(dialogForChoosePhoto.isShowing()){
                dialogForChoosePhoto.dismiss();
            }
        }

    }


    /**
     * The caller supplies the real gallery and camera handling through these two callbacks.
     */
    public interface OnClcikChoiceListener{
        void OnGetPicture();
        void OnTakePhoto();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_local_photo_files:
             beginPickFromGallery();
                break;
            case R.id.tv_choose_take_photo:// 拍照

                beginTakePhoto();
                break;

                case R.id.tv_choose_cancle: // 取消
                // Cancel only closes the dialog; no listener method is called.
                dialogForChoosePhoto.dismiss();
                break;

            default:
                break;

        }

    }

    /**
     * 选择本地相册
     */
    private void beginPickFromGallery() {
        // Dismissing first means the dialog is already closed when the listener's code runs.
        dismissDialog();
        if(mOnClcikChoiceListener!=null){
            mOnClcikChoiceListener.OnGetPicture();
        }

    }

    /**
     * 拍照
     */
    private void beginTakePhoto() {
        dismissDialog();
        if(mOnClcikChoiceListener!=null){
            mOnClcikChoiceListener.OnTakePhoto();
        }

    }

}
