/*
 * Binds news-flash items (ColumnListBean) with a collapsible body, a date header where the release
 * date changes, and speech, share and bookmark actions. The expand state is kept per item id in
 * mTextStateList rather than in the beans, so it survives view recycling. An item not yet seen
 * starts collapsed, and each tap on the toggle flips it. A bookmark tap needs a session id,
 * otherwise it opens the login dialog; on success the icon changes and collectionStatus is written
 * back into the shared list. Each itemView is tagged with one of the three sticky constants and
 * given its release date as content description, so other code can read the header boundaries from
 * the views.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.home.NewsFlashActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.utils.AudioUtils;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.NumberUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.List;

/**
 * description：收缩展开
 */
public class ExpandFoldTextAdapter extends BaseQuickAdapter<ColumnListBean, BaseViewHolder> {
    private Context context;

    /**
     * -1 means the id has no entry in mTextStateList yet.
     */
    private final int STATE_UNKNOW = -1;

    private final int STATE_COLLAPSED = 2;//折叠状态

    private final int STATE_EXPANDED = 3;//展开状态

    /**
     * Maps an item id to STATE_COLLAPSED or STATE_EXPANDED; beans sharing an id also share one
     * state.
     */
    private SparseArray<Integer> mTextStateList;
    public List<ColumnListBean> list;
    private MainActivity mainActivity;
    private NewsFlashActivity newsFlashActivity;
    public OnClickCloseListener onClickCloseListener;

    /**
     * Tag values: FIRST for row 0, HAS where the date differs from the row above, NONE where it
     * matches.
     */
    public final int FIRST_STICKY_VIEW = 1;
    public final int HAS_STICKY_VIEW = 2;
    public final int NONE_STICKY_VIEW = 3;


    public ExpandFoldTextAdapter(int layoutResId, List<ColumnListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        // The context must be a MainActivity; any other context is cast to NewsFlashActivity and
        // fails if it is not one.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
            LogUtils.e("context", "" + mainActivity);
        } else {
            newsFlashActivity = (NewsFlashActivity) context;
            LogUtils.e("context", "" + newsFlashActivity);
        }
        this.list = data;
        mTextStateList = new SparseArray<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnListBean item) {
        TextView texpandOrFold = helper.getView(R.id.tv_expand_or_fold);
        TextView title = helper.getView(R.id.tv_title);
        TextView tv_html = helper.getView(R.id.tv_html);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_content = helper.getView(R.id.tv_content);
        ImageView iv_to_speech = helper.getView(R.id.iv_to_speech);
        ImageView iv_share = helper.getView(R.id.iv_share);
        ImageView iv_Collection = helper.getView(R.id.iv_Collection);

        // A collectionStatus of "1" shows the filled bookmark; null, empty or any other value
        // shows the outline.
        if (!TextUtils.isEmpty(item.collectionStatus)) {
            if (item.collectionStatus.equals("1")) {
                iv_Collection.setImageResource(R.drawable.yishouc);
            } else {
                iv_Collection.setImageResource(R.drawable.kuaixun_shoucang);
            }
        } else {
            iv_Collection.setImageResource(R.drawable.kuaixun_shoucang);
        }

        int state;
        // Looks the state up by the id of the list entry at the layout position.
        state = mTextStateList.get(list.get(helper.getLayoutPosition()).id, STATE_UNKNOW);
        tv_content.setText(item.articleTitle);
        tv_time.setText(NumberUtils.getTimeDivision(item.createTime));
        switch (state) {
            // On first sight, records COLLAPSED so that later binds and the toggle's click handler
            // find a known state.
            case STATE_UNKNOW:
                //将文字的状态设置展开
                texpandOrFold.setText("展开");
                mTextStateList.put(list.get(helper.getLayoutPosition()).id, STATE_COLLAPSED);
                tv_html.setVisibility(View.GONE);
                break;
            case STATE_COLLAPSED:
                tv_html.setVisibility(View.GONE);
                texpandOrFold.setText("展开");
                break;

            case STATE_EXPANDED:
                tv_html.setVisibility(View.VISIBLE);
                texpandOrFold.setText("收起");
                break;
        }


        //点击展开按钮
        texpandOrFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the state again when the click happens. Binding always writes an entry for
                // the id, so the UNKNOW case does nothing.
                int state = mTextStateList.get(list.get(helper.getLayoutPosition()).id, STATE_UNKNOW);
                switch (state) {
                    case STATE_UNKNOW:
                        break;

                    case STATE_COLLAPSED:
                        // Updates the views directly and records the new state, without a rebind.
                        texpandOrFold.setText("收起");
                        mTextStateList.put(list.get(helper.getLayoutPosition()).id, STATE_EXPANDED);
                        tv_html.setVisibility(View.VISIBLE);
                        break;

                    case STATE_EXPANDED:
                        texpandOrFold.setText("展开");
                        mTextStateList.put(list.get(helper.getLayoutPosition()).id, STATE_COLLAPSED);
                        tv_html.setVisibility(View.GONE);
                        break;
                }
            }
        });
        iv_to_speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks contentTxt, then fires the listener, which must already be set through
                // setOnClickCloseListener.
                AudioUtils.getInstance().speakText(item.contentTxt);
                onClickCloseListener.onClickCloseListener();
            }
        });

        iv_Collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing session id goes to the login dialog and sends no request.
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(context);
                } else {
                    // type 0 removes the bookmark when the status is "1"; type 1 adds it
                    // otherwise.
                    if ("1".equals(item.collectionStatus)) {
                        addUserArticleCollection(0, item.articleId, item.mchId, helper.getLayoutPosition(), iv_Collection);
                    } else {
                        addUserArticleCollection(1, item.articleId, item.mchId, helper.getLayoutPosition(), iv_Collection);
                    }
                }

            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends the article id as a query; for example, shareUrl "X" with articleId "42"
                // gives "X?articleId=42".
                String shareUrl = item.shareUrl + "?articleId=" + item.articleId;
                SharingPlatformUtils.getInstance().shareDialog(context, item.articleTitle, item.titlePicUrl, item.shareRemark, shareUrl, item.articleId, item.topicId);
            }
        });

        // With dates A, A, B the headers show on rows 0 and 2, and the tags are FIRST, NONE, HAS.
        if (helper.getLayoutPosition() == 0) {
            title.setVisibility(View.VISIBLE);
            title.setText(item.releaserTimeDate);
            //第一个
            helper.itemView.setTag(FIRST_STICKY_VIEW);
        } else {
            // TextUtils.equals treats two null dates as equal, so consecutive null dates share one
            // header.
            if (!TextUtils.equals(list.get(helper.getLayoutPosition()).releaserTimeDate, list.get(helper.getLayoutPosition() - 1).releaserTimeDate)) {
                title.setVisibility(View.VISIBLE);
                title.setText(list.get(helper.getLayoutPosition()).releaserTimeDate);
                helper.itemView.setTag(HAS_STICKY_VIEW);
            } else {
                title.setVisibility(View.GONE);
                helper.itemView.setTag(NONE_STICKY_VIEW);
            }
        }
        helper.itemView.setContentDescription(list.get(helper.getLayoutPosition()).releaserTimeDate);

    }

    public void setOnClickCloseListener(OnClickCloseListener onClickCloseListener) {
        this.onClickCloseListener = onClickCloseListener;
    }


    /**
     * 收藏
     *
     * @param type
     */
    private void addUserArticleCollection(int type, String articleId, String mchId,
                                          int position, ImageView iv_Collection) {

        // A GET request that carries the app code, session id, article, mch id and the add/remove
        // type.
        GetRequest request = OkGo.get(UrlContentStringUtils.addUserArticleCollection())
                .params("appCode", SpUtils.getAppCode())
                .params("sessionId", SpUtils.getSessionId())
                .params("articleId", articleId)
                .params("mchId", mchId)
                .params("type", type);

        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG, response.body());
                // The toast text follows type: a collect message for 1, a cancel-collect message
                // for 0.
                UIShowUtils.showToastL((type == 1 ? "收藏" : "取消收藏") + "成功");

                if (type == 1) {
                    iv_Collection.setImageResource(R.drawable.yishouc);
                } else {
                    iv_Collection.setImageResource(R.drawable.kuaixun_shoucang);
                }
                // Writes "0" or "1" into the bean at the position captured on click, so a later
                // rebind shows the same icon.
                list.get(position).collectionStatus = "" + type;
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On failure the icon and collectionStatus stay unchanged.
                NormalUtils.showInterFailReason();
            }
        });
    }

    /**
     * A single callback, fired right after the speech button starts reading.
     */
    public interface OnClickCloseListener {
        void onClickCloseListener();
    }
}
