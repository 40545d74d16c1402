/*
 * Shows a user's profile card in a separate popup window that this class builds and owns, not in
 * the Dialog it extends. buildDialog creates the popup through newCompatDialog, inflates the
 * layout and caches its views in fields, then calls selectData. selectData fetches the user's info
 * over HTTP and fills those cached views when the response arrives. The views must therefore be
 * assigned before selectData runs. close dismisses the popup and drops the reference.
 */
package com.syletra.skfusionmedia.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.bean.UserDetailBean;
import com.syletra.skfusionmedia.mine.PersonalDetailsActivity;
import com.syletra.skfusionmedia.view.CircleImageView;

/**
 * The inherited Dialog is never shown; the views below belong to dialog_bottom, which buildDialog
 * recreates on each call.
 */
public class UserDetailsDialog extends Dialog {
    Context context;
    Dialog dialog_bottom;
    CircleImageView head_iv;
    TextView tv_name;
    TextView tv_signature;
    TextView tv_zy;
    TextView tv_fans;
    TextView tv_gz;
    TextView tv_gift;
    ImageView img_sex;

    /**
     * The stored context is used to build the popup, inflate its layout and look up the window
     * service.
     */
    public UserDetailsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 根据所需要的主题创建一个dialog
     */
    public static Dialog newCompatDialog(Context context) {
        // show() is called first so the AlertDialog has already created its default content; the
        // setContentView in buildDialog then replaces that content instead of being overwritten
        // when the alert is created.
        Dialog dialog = new AlertDialog.Builder(context).create();
        //这个才是真正的显示承载dilog的容器
        dialog.show();
        //设置动画和透明背景
        dialog.getWindow().setWindowAnimations(R.style.local_dialog_anim);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    public void buildDialog(int screen, String userid, int type, String liveid, String videotype) {
        dialog_bottom = newCompatDialog(context);
        final Window window = dialog_bottom.getWindow();
        View dlgView = View.inflate(context, R.layout.userdetails_layout, null);
        head_iv = (CircleImageView) dlgView.findViewById(R.id.head_iv);
        tv_name = (TextView) dlgView.findViewById(R.id.tv_name);
        tv_signature = (TextView) dlgView.findViewById(R.id.tv_signature);
        tv_zy = (TextView) dlgView.findViewById(R.id.tv_zy);
        tv_fans = (TextView) dlgView.findViewById(R.id.tv_fans);
        tv_gz = (TextView) dlgView.findViewById(R.id.tv_gz);
        tv_gift = (TextView) dlgView.findViewById(R.id.tv_gift);
        img_sex = (ImageView) dlgView.findViewById(R.id.img_sex);
        // The visit-profile button stays visible only for type 0; any other type hides it but
        // keeps its space, because INVISIBLE is used rather than GONE.
        if (type == 0) {
            tv_zy.setVisibility(View.VISIBLE);
        } else {
            tv_zy.setVisibility(View.INVISIBLE);
        }
        tv_zy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty user id a click does nothing. For type 0 the live id and video
                // type are saved under "BaseSetting" before the profile screen opens.
                if(!TextUtils.isEmpty(userid)) {
                    dialog_bottom.dismiss();
                    if(type == 0){
                        SpUtils.setStringData("BaseSetting","liveid",liveid);
                        SpUtils.setStringData("BaseSetting","videotype",videotype);
                    }
                    Intent intent = new Intent(getContext(), PersonalDetailsActivity.class);
                    intent.putExtra("userId", userid);
                    getContext().startActivity(intent);
                }
            }
        });
        // selectData runs after every view field is assigned, because its async callback writes
        // into those fields.
        selectData(userid);
        window.setContentView(dlgView);
        // 清除dialog_bottom背景图片
        window.setBackgroundDrawableResource(android.R.color.transparent);


        WindowManager.LayoutParams llp = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // For screen 1 the popup is full width at the bottom, with height heightPixels/3 + 250 px;
        // for example, 1920/3 + 250 = 890. Otherwise it takes half the screen width at the
        // bottom-right corner, for example 1920/2 = 960, and wraps its content in height.
        if (screen == 1) {
            llp.gravity = Gravity.BOTTOM;
            llp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            llp.width = dm.widthPixels / 2;
            llp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        llp.height = screen == 1 ? dm.heightPixels / 3 + 250 : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(llp);
        dialog_bottom.setCancelable(true);
        dialog_bottom.setCanceledOnTouchOutside(true);

        // The navigation bar is hidden at first, and whenever the system UI visibility changes the
        // listener reapplies full-screen flags. It uses sticky immersive mode on KitKat and later,
        // and low-profile mode before that.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                window.getDecorView().setSystemUiVisibility(uiOptions);

            }
        });

        dialog_bottom.show();
    }

    /**
     * Nulling the reference means a second call does nothing until buildDialog runs again.
     */
    public void close() {
        if (null != dialog_bottom) {
            dialog_bottom.dismiss();
            dialog_bottom = null;
        }
    }

    public void selectData(String userId) {
        // A GET to the user-info URL with the userId parameter; onStart logs the final URL and
        // parameters, and onError only defers to the default handling.
        OkGo.<String>get(UrlContentStringUtils.getUserInfo()).params("userId", userId).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e("getUserInfo", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // 解析数据
                Gson gson = new Gson();
                UserDetailBean userDetailBean = gson.fromJson(response.body(), UserDetailBean.class);
                // Views are filled only when the response status is the string "100"; any other
                // status leaves the card as inflated.
                if ("100".equals(userDetailBean.getStatus())) {
                    UserDetailBean.UserDetailInfo userDetailInfo = userDetailBean.getData().getEntity();
                    Glide.with(getContext()).load(userDetailInfo.getHeadImg()).into(head_iv);

                    // Names of 15 or more characters are cut to their first 15 plus "...". A
                    // 20-character name shows 15 characters and "...", and a name of exactly 15
                    // also gets the suffix.
                    if (userDetailInfo.getNickName().length() >= 15)
                        tv_name.setText(userDetailInfo.getNickName().substring(0, 15) + "...");
                    else
                        tv_name.setText(userDetailInfo.getNickName());
                    // An empty signature leaves the layout's own text in place; long ones are cut
                    // like the name.
                    if (!TextUtils.isEmpty(userDetailInfo.getSign())) {
                        if (userDetailInfo.getSign().length() >= 15)
                            tv_signature.setText(userDetailInfo.getSign().substring(0, 15) + "...");
                        else
                            tv_signature.setText(userDetailInfo.getSign());
                    }
                    // Sex "1" and "2" choose between two icons; any other value, or an empty one,
                    // hides the icon entirely.
                    if (!TextUtils.isEmpty(userDetailInfo.getSex())) {
                        if ("1".equals(userDetailInfo.getSex()))
                            img_sex.setImageResource(R.drawable.man_yes);
                        else if ("2".equals(userDetailInfo.getSex()))
                            img_sex.setImageResource(R.drawable.man_no);
                        else
                            img_sex.setVisibility(View.GONE);
                    } else {
                        img_sex.setVisibility(View.GONE);
                    }

                    // Appending "" turns each count into a string, so setText receives text rather
                    // than an int that it would read as a resource id.
                    tv_fans.setText(userDetailInfo.getLikeTotal() + "");
                    tv_gz.setText(userDetailInfo.getFollowTotal() + "");
                    tv_gift.setText(userDetailInfo.getFsb() + "");

                }
            }
        });
    }
}
