/*
 * Builds and shows a share-ranking popup. The popup itself is a separate AlertDialog held in
 * dialog_bottom, not this Dialog. buildDialog inflates the layout and fills an optional row for
 * the current user from SpUtils. It then starts selectData, sizes the window and shows it, and
 * close dismisses it. selectData fills the list when the status is "100". If the stored user id is
 * in the list, it writes that user's rank and share count in place of the share button.
 */
package com.syletra.skfusionmedia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.adapter.ShareRankingAdapter;
import com.syletra.skfusionmedia.bean.ShareRankinBean;
import com.syletra.skfusionmedia.view.CircleImageView;

public class ShareRankingDialog extends Dialog {
    Dialog dialog_bottom;
    RecyclerView recyclerView;
    ShareRankingAdapter shareRankingAdapter;
    View yes_data,no_data;
    View rl_personal;
    CircleImageView head_iv2;
    TextView tv_name,tv_share,tv_px_number,tv_fsb;
    /**
     * Kept for creating the inner dialog, inflating its layout, reading the window manager and
     * showing toasts.
     */
    Context context;
    public ShareRankingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public static Dialog newCompatDialog(Context context) {
        // The dialog is already showing when returned; buildDialog sets its content and size
        // afterwards and calls show again.
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.local_dialog_anim);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }

    /**
     * isPush hides the personal row, and screen 1 gives a full-width bottom window while other
     * values give half width at bottom right. liveId scopes the request, and onClickListener
     * handles tv_share.
     */
    public void buildDialog(boolean isPush,int screen,final String liveId, View.OnClickListener onClickListener){
        // Dialog对象
        dialog_bottom = newCompatDialog(context);

        // 获取Window
        final Window window = dialog_bottom.getWindow();

        View dlgView = View.inflate(context, R.layout.shareranking_layout, null);
        tv_fsb = (TextView) dlgView.findViewById(R.id.tv_fsb);
        recyclerView = (RecyclerView)dlgView.findViewById(R.id.dialog_rv);
        yes_data = dlgView.findViewById(R.id.yes_data);
        no_data = dlgView.findViewById(R.id.no_data);
        rl_personal = dlgView.findViewById(R.id.rl_personal);
        tv_name = (TextView)dlgView.findViewById(R.id.tv_name);
        tv_share = (TextView)dlgView.findViewById(R.id.tv_share);
        tv_px_number = (TextView)dlgView.findViewById(R.id.tv_px_number);
        head_iv2 = (CircleImageView) dlgView.findViewById(R.id.head_iv2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置纵向滚动
        recyclerView.setLayoutManager(linearLayoutManager);
        shareRankingAdapter = new ShareRankingAdapter(R.layout.shareranking_layout_item);
        recyclerView.setAdapter(shareRankingAdapter);
        // The caller's listener handles taps on the share button; selectData may later hide that
        // button.
        tv_share.setOnClickListener(onClickListener);
        if (!isPush) {
            //头像
            String head = SpUtils.getHheadImg();
            //姓名
            String name = SpUtils.getFullName();
            // Both name and avatar must be present for the personal row to appear; if either is
            // empty, the row is hidden.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(head)) {
                // Names of 7 or more characters keep the first 7 plus "...". "ABCDEFGHI" becomes
                // "ABCDEFG...", and a name of exactly 7 characters also gets "...".
                if (name.length() >= 7) {
                    tv_name.setText(name.substring(0, 7) + "...");
                } else {
                    tv_name.setText(name);
                }
                Glide.with(getContext()).load(head).into(head_iv2);
                rl_personal.setVisibility(View.VISIBLE);
            } else {
                rl_personal.setVisibility(View.GONE);
            }
        }else {
            rl_personal.setVisibility(View.GONE);
        }

        // The request starts before the window is configured. Its callback uses the view fields
        // assigned above, so they must be set first.
        selectData(liveId,isPush);












        window.setContentView(dlgView);
        WindowManager.LayoutParams llp = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The screen rule here is the reverse of ContributionDialog's: 1 is the full-width case
        // there too, but here any value other than 1 gives the half-width window.
        if (screen ==1 ){
            llp.gravity = Gravity.BOTTOM;
            llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }else {
            llp.width = dm.widthPixels / 2;
            llp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        }


        // Same height rule as ContributionDialog: on a 1920-pixel display this is 960+250 = 1210
        // pixels.
        llp.height = (dm.heightPixels)/2+250;
        window.setAttributes(llp);

        // Back presses and touches outside the window both dismiss the popup.
        dialog_bottom.setCancelable(true);
        dialog_bottom.setCanceledOnTouchOutside(true);
        //与设置沉浸式
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //隐藏状态栏
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Reapplied on each system UI change; SDK 19 and above add IMMERSIVE_STICKY, older
                // versions LOW_PROFILE.
                int uiOptions = 1798;
                if (Build.VERSION.SDK_INT >= 19) {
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
     * Clearing the field makes a second close, or a close before buildDialog, do nothing.
     */
    public void close(){
        if (dialog_bottom != null){
            dialog_bottom.dismiss();
            dialog_bottom = null;
        }
    }
    /**
     * ispush is accepted but not read here; the result depends only on liveid and the stored user
     * id.
     */
    public void selectData(String liveid,boolean ispush) {

        OkGo.<String>get(UrlContentStringUtils.ShareTopList())
                .params("liveId",liveid)
                .execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                yes_data.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                // On failure, the empty view and a load-failed toast are shown through the stored
                // context.
                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                ShareRankinBean shareRankinBean = gson.fromJson(response.body(), ShareRankinBean.class);

                // Any status other than "100" leaves the views unchanged.
                if ("100".equals(shareRankinBean.getStatus())) {
                    if (shareRankinBean.getData().getList().size() != 0) {
                        yes_data.setVisibility(View.VISIBLE);
                        no_data.setVisibility(View.GONE);
                        shareRankingAdapter.setNewData(shareRankinBean.getData().getList());

                        // If no user id is stored, or the id is not in the list, tv_px_number and
                        // tv_share keep their earlier state.
                        String userid = SpUtils.getUserId();
                        if (!TextUtils.isEmpty(userid)){
                            for (int i=0; i< shareRankinBean.getData().getList().size();i++){
                                ShareRankinBean.ShareRankinInfo info = shareRankinBean.getData().getList().get(i);
                                if (info.getShareUserId().equals(userid)){
                                    // Rank is 1-based: the first list entry, index 0, shows "1".
                                    tv_px_number.setText((i+1)+"");


                                        tv_share.setVisibility(View.GONE);
                                        tv_fsb .setVisibility(View.VISIBLE);
                                        // The share button is replaced by the user's share count
                                        // followed by "人".
                                        tv_fsb .setText(info.getShareCount()+"人");

                                    // Stops at the first entry with the user's id, so a duplicate
                                    // later entry is ignored.
                                    break;
                                }
                            }
                        }
                    } else {
                        yes_data.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


}
