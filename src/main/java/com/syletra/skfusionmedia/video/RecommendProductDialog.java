/*
 * Builds a bottom dialog that lists recommended products, where each row opens a goods detail page
 * tied to a live session. A nested dialog collects a comment from the user. setProperty stores the
 * activity, list and live id, then calls init, which creates the dialog, sizes it and fills its
 * RecyclerView. showDialog does nothing until setProperty has run, because the dialog is null
 * before then. CommitEditDialog builds its own dialog in its constructor and switches its action
 * label between cancel and send as the text changes. It passes the text to a SendContent callback,
 * which must be set before a send.
 */
package com.syletra.skfusionmedia.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.activity.GoodsdetailsActivity;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.video.adapter.RecommendProductAdapter;

import java.util.List;

/**
 * A new instance per getInstance call, so nothing outlives the activity it was built for. Each
 * setProperty call builds a new dialog for the given activity and list.
 */
public class RecommendProductDialog {
    private Activity mContext;
    private Dialog dialog;
    private List<ProductBean> list;
    private int live_id;
    private static final String TAG = "RecommendProductDialog";

    private RecyclerView recyclerView;
    private RecommendProductAdapter productAdapter;
    /**
     * This stays 0 unless the four-argument setProperty sets it; the three-argument form leaves it
     * unchanged.
     */
    private int jumptype=0;
    private RecommendProductDialog() {
    }

    /**
     * Returns a new object every time; no static field keeps the activity, its dialog or its views.
     */
    public static RecommendProductDialog getInstance() {
        return new RecommendProductDialog();
    }

    /**
     * Every call builds a fresh dialog and replaces the previous one in the dialog field. Any
     * dialog already shown keeps its own listeners.
     */
    public RecommendProductDialog setProperty(List<ProductBean> list, Activity mContext, int live_id) {
        this.mContext = mContext;
        this.live_id = live_id;
        this.list = list;
        init();
        return this;
    }
    public RecommendProductDialog setProperty( List<ProductBean> list, Activity mContext, int live_id,int jumptype) {
        this.mContext = mContext;
        this.live_id = live_id;
        this.list = list;
        this.jumptype = jumptype;
        init();
        return this;
    }

    private void init() {
        dialog = new Dialog(mContext, R.style.dialog_choose);
        View inflate = View.inflate(mContext, R.layout.dialog_recommend_product, null);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // The window attributes are edited in place and then applied again through setAttributes.
        // That makes the full-width size and the 405 dp height, converted to pixels, take effect,
        // and gravity pins the dialog to the bottom edge.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = ScreenUtils.dp2px(405);
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setAttributes(params);
        }

        initRecyclerView(inflate);
    }

    /**
     * Nothing happens if init has not run or the dialog is already visible, so repeated calls
     * never stack dialogs.
     */
    public void showDialog() {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    private void initRecyclerView(View inflate) {
        recyclerView = inflate.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration div = new DividerItemDecoration(mContext,layoutManager.getOrientation());
        div.setDrawable(ContextCompat.getDrawable(mContext,R.drawable.divide_ccc_one));
        recyclerView.addItemDecoration(div);
        // The adapter receives the same list instance that the click handler indexes into, so a
        // row position and a product always match.
        productAdapter = new RecommendProductAdapter(R.layout.item_recommend_product,list,live_id);
        // The listeners capture final copies of the current dialog, list, activity and live id. A
        // later setProperty that replaces the fields therefore cannot redirect clicks made in an
        // earlier dialog.
        final Dialog ownDialog = dialog;
        final List<ProductBean> ownList = list;
        final Activity ownContext = mContext;
        final int ownLiveId = live_id;
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ownDialog.dismiss();
            }
        });
        recyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The product id fields come from the clicked row. The live id is passed as text,
                // so 42 becomes "42", next to the fixed value "3".
                GoodsdetailsActivity.start(ownContext,ownList.get(position).mchId,ownList.get(position).wareId,"3",ownLiveId+"");
            }
        });
    }

    /**
     * This nested class is independent of the outer dialog and needs only a Context. Every
     * instance builds its dialog once, in the constructor.
     */
    public static class CommitEditDialog {
        private Context mContext;

        public EditText edit_commit_et_dialog;

        public Dialog edit_dialog;

        private TextView send_content_tv;

        private LinearLayout right_ll;

        /**
         * This callback must be set before the user taps while the label reads send, because the
         * click handler calls it without a null check.
         */
        private SendContent sendContent;


        public void setSendContent(SendContent sendContent) {
            this.sendContent = sendContent;
        }

        public interface SendContent {
            void sendContent(String s);
        }

        public CommitEditDialog(Context context) {

            mContext = context;

            edit_dialog = new Dialog(mContext, R.style.dialog_choose);
            View inflate = View.inflate(mContext, R.layout.edit_commit_et_dialog_push, null);
            edit_dialog.setContentView(inflate);
            edit_dialog.setCancelable(true);
            edit_dialog.setCanceledOnTouchOutside(true);
            // The dialog is 80 dp tall at the bottom edge. Assigning flags replaces every other
            // flag on these attributes with only the dim-behind flag.
            WindowManager.LayoutParams params = edit_dialog.getWindow().getAttributes();
            if (params != null) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = ScreenUtils.dp2px(80);
                params.gravity = Gravity.BOTTOM;
                params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            }
            if (edit_dialog.getWindow() != null) {
                edit_dialog.getWindow().setGravity(Gravity.BOTTOM);
                edit_dialog.getWindow().setAttributes(params);
            }

            edit_commit_et_dialog = inflate.findViewById(R.id.edit_commit_et);
            send_content_tv = inflate.findViewById(R.id.send_content_tv);
            right_ll = inflate.findViewById(R.id.right_ll);

            edit_commit_et_dialog.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The label doubles as state: empty text shows the cancel label, and any text
                    // shows send. The click handler reads this label to decide what to do.
                    if (s.length() == 0) {
                        send_content_tv.setText("取消");
                    } else {
                        send_content_tv.setText("发送");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            right_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The decision compares the visible label. Sending neither clears the text nor
                    // dismisses the dialog, which leaves that to the caller, for example through
                    // hideView.
                    if (send_content_tv.getText().toString().equals("取消")) {
                        edit_dialog.dismiss();
                    } else {
                        sendContent.sendContent(edit_commit_et_dialog.getText().toString());
                    }
                }
            });
        }

        /**
         * Clearing the text first makes the watcher reset the label to cancel, so the next
         * showView starts empty. Any exception is swallowed, and the instance is returned for
         * chaining.
         */
        public CommitEditDialog hideView() {
            try {
                if (edit_dialog != null) {
                    edit_commit_et_dialog.setText("");
                    edit_dialog.dismiss();
                }
            } catch (Exception e) {
            }
            return this;
        }

        public CommitEditDialog showView() {
            try {
                if (edit_dialog != null) {
                    edit_dialog.show();

                    // The toggle runs 100 ms after show(), on a Handler bound to the calling
                    // thread's Looper. toggleSoftInput flips the keyboard state, so it opens the
                    // keyboard when it is hidden and closes it when it is already open.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = ((InputMethodManager) mContext
                                    .getSystemService(Context.INPUT_METHOD_SERVICE));
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }, 100);
                }
            } catch (Exception e) {
            }

            return this;
        }
    }
}
