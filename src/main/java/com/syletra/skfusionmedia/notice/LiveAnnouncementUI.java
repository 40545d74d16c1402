/*
 * Shows the announcement for one upcoming live broadcast. The screen has a header with the title,
 * description, countdown and preview video, and below it a two-column grid of linked products.
 * onCreate binds the views and logs a view record. It then builds the adapter around the inflated
 * header and calls getLiveData. getLiveData fills the shared string fields, starts the countdown
 * and sets up the video, and only then does getWareRelation load the products. When share details
 * are present, the share dialog's poster action runs getCode, which reads those same fields and
 * opens PosterUI with them.
 */
package com.syletra.skfusionmedia.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.activity.GoodsdetailsActivity;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.utils.DeviceUtil;
import com.syletra.skfusionmedia.utils.JZMediaIjk;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.video.PosterUI;
import com.syletra.skfusionmedia.video.bean.LiveInfoBean;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Announcement details live in fields so that later callbacks can read them. getLiveData fills
 * them, and the share dialog and the poster request read them long after that response.
 */
public class LiveAnnouncementUI extends BaseActivity {

    private GridLayoutManager linearLayoutManager;
    private RushBuyCountDownTimerView time_tv;
    private RecyclerView recyclerView;
    private JzvdStd jzvd_video;
    private LiveAnnouncementAdapter liveAnnouncementAdapter;
    /**
     * The adapter and the item click handler both hold this same list. getWareRelation refills it
     * in place, so a position from a click always indexes the list the adapter shows.
     */
    private List<ProductBean> list = new ArrayList<>();
    /**
     * Comes from the "live_id" extra and is 0 when that extra is absent. It is sent with every
     * request in this class and serves as the share id.
     */
    private int live_id;
    private TextView share_tv,title_tv,info_tv;
    private View view;
    private String title;
    private String planStartTime;
    private String logo;
    private String liveDesc;
    private String mchId;
    private String logo_url;
    private String name;
    private String code_url;
    private ImageView page_header_back_iv;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Comes from the launching intent's "mchId" extra and goes to the share dialog and the product
     * request. The separate mchId field is filled from the live info response instead.
     */
    private String mchIds;
    /**
     * Holds "1" until getShopName gets a status 100 response, which replaces it with cmpyName.
     */
    private String shopName = "1";
    private String authorUserHeadImg = "";
    /**
     * Shown code only ever sets this to true, when the response's author id matches the stored
     * one.
     */
    private boolean isOneself = false;
    /**
     * Stays empty unless getShopName succeeds. While it is non-empty, getCode sends it in place of
     * the author head image.
     */
    private String shopUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_announcement_ui);
        mchIds = getIntent().getStringExtra("mchId");
        doInitViews();
        // Must run after doInitViews, because it adds the inflated header view and needs
        // recyclerView. The listeners below it use the adapter that initData creates.
        initData();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh reloads the live info, and a status 100 response then reloads
                // the products too.
                getLiveData();
            }
        });
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks block sharing until getLiveData has filled the fields, so a tap
                // before the details load does nothing.
                if (TextUtils.isEmpty(planStartTime)) {
                    return;
                }
                if (name.equals("")) {
                    return;
                }
                if (title.equals("")) {
                    return;
                }
                // Opens the share dialog in mode 1. Its poster callback passes a token, shows a
                // loading dialog, and getCode dismisses that dialog on success or error.
                new DialogUtils.shareDialog(LiveAnnouncementUI.this, 1)
                        .setId(live_id + "")
                        .setMchId(mchIds)
                        .setShare_img_url(logo)
                        .setTime(planStartTime)
                        .setShare_name(name)
                        .setShare_title(title)
                        .showView()
                        .setHaiBao(new DialogUtils.shareDialog.HaiBao() {
                            @Override
                            public void onClickHaiBao(String token) {
                                WaittingDailog.showMessage(LiveAnnouncementUI.this,"数据加载中...",true);
                                getCode(token);
                            }
                        });
            }
        });

        liveAnnouncementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens goods details using the merchant id and ware id of the product that was
                // tapped.
                GoodsdetailsActivity.start(LiveAnnouncementUI.this,list.get(position).mchId,list.get(position).wareId);
            }
        });

        page_header_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAnnouncementUI.this.finish();
            }
        });
    }

    protected void doInitViews() {
        // Read here instead of in onCreate, because addUserRecordLiveVideoInfo at the end of this
        // method already sends it.
        live_id = getIntent().getIntExtra("live_id", 0);
        //--------------------------绑定-----------------------------
        swipeRefreshLayout = findViewById(R.id.my_swipe);
        recyclerView = findViewById(R.id.my_recycle_view);
        time_tv = findViewById(R.id.time_tv);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.c_FF5FCB));

        // The header is inflated with no parent so that initData can attach it to the adapter. The
        // title, description, share button and video all sit in this header rather than in the
        // activity layout.
        view = LayoutInflater.from(this).inflate(R.layout.live_announcement_head, null , false);
        title_tv = view.findViewById(R.id.title_tv);
        info_tv = view.findViewById(R.id.info_tv);
        share_tv = view.findViewById(R.id.share_tv);
        linearLayoutManager = new GridLayoutManager(this,2);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        jzvd_video = view.findViewById(R.id.jzvd_video);

        page_header_back_iv = findViewById(R.id.page_header_back_iv);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) jzvd_video.getLayoutParams();
        layoutParams.weight = DeviceUtil.getDeviceHeight(this);
        jzvd_video.setLayoutParams(layoutParams);
        // Sends a record request with type "2" for this live id and the stored user id. The
        // response is only logged.
        addUserRecordLiveVideoInfo();
    }

    /**
     * Fire-and-forget. It has no error handling, and nothing else in this class depends on its
     * result.
     */
    private void addUserRecordLiveVideoInfo() {
        GetRequest<String> request = OkGo.get(
                UrlContentStringUtils.addUserRecordLiveVideoInfo(live_id + "", SpUtils.getUserId(), "2"));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e("BaseActivity", response.body());
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The video player returns true when it has handled the back press itself, such as by
        // leaving fullscreen. In that case the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the screen leaves the foreground, so the preview does not
        // keep playing in the background.
        Jzvd.releaseAllVideos();
    }

    protected void initData() {
        liveAnnouncementAdapter = new LiveAnnouncementAdapter(R.layout.live_announcement_items,list);
        // The header is attached before the adapter is set on the RecyclerView, so it is present
        // from the first layout.
        liveAnnouncementAdapter.addHeaderView(view);
        recyclerView.setAdapter(liveAnnouncementAdapter);
        startVideo();
        getLiveData();
    }

    public void getWareRelation(){
        // Falls back to an empty string when the intent carried no merchant id, so the mchId
        // parameter is still sent.
        String mchId = "";
        if (!TextUtils.isEmpty(mchIds)){
            mchId = mchIds;
        }
        // Asks for the products linked to this live id, with fixed stream media type, all-ware
        // flag and relation type values, scoped to the merchant and app code.
        GetRequest<String> request = OkGo.<String>get(UrlContentStringUtils.getWareRelationV2())
                .params("streamMediaId",live_id)
                .params("streammediaType","2")
                .params("allWare","0")
                .params("mchId",mchId)
                .params("ptAppCode",SpUtils.getAppCode())
                .params("relationType","1");
        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e("BaseActivity","请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e("BaseActivity",response.body());
                LogUtils.e("BaseActivity",response.body());
                // Any successful HTTP response stops the spinner, even one whose status is not
                // 100.
                swipeRefreshLayout.setRefreshing(false);

                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if ("100".equals(jsonObject.getString("status"))) {
                        List<ProductBean> productBeans = JsonUtil.parseJsonToList(jsonObject.getJSONArray("data").toString(),new TypeToken<List<ProductBean>>() {}.getType());
                        // The list is refilled in place rather than replaced, because the adapter
                        // and the click handler hold this reference. A status other than 100 or a
                        // JSON error keeps the previous products.
                        list.clear();
                        list.addAll(productBeans);
                        liveAnnouncementAdapter.setNewData(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getLiveData() {
        // onSuccess or onError dismisses this loading dialog. A refresh shows it again.
        WaittingDailog.showMessage(LiveAnnouncementUI.this,"数据加载中...",true);
        GetRequest<String> request = OkGo.get(UrlContentStringUtils.getLiveInfoDATA(live_id + ""));
        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e("BaseActivity","请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e("BaseActivity",response.body());
                WaittingDailog.dissMissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if ("100".equals(jsonObject.getString("status"))){
                        LiveInfoBean liveInfoBean = JsonUtil.parseJsonToBean(jsonObject.toString(), LiveInfoBean.class);
                        // The author's id from the response is compared with the one in SpUtils. A
                        // match marks the viewer as the broadcaster.
                        if (liveInfoBean.getData().getAuthorUserId().equals(SpUtils.getAuthorUserId())){
                            isOneself = true;
                        }
                        title = liveInfoBean.getData().getTitle();
                        planStartTime = liveInfoBean.getData().getPlanStartTime();
                        logo = liveInfoBean.getData().getLogo();
                        liveDesc = liveInfoBean.getData().getLiveDesc();
                        mchId = liveInfoBean.getData().getMchId();
                        logo_url = liveInfoBean.getData().getLogo();
                        name = liveInfoBean.getData().getAuthorUserName();
                        title_tv.setText(liveInfoBean.getData().getTitle());
                        info_tv.setText(liveInfoBean.getData().getLiveDesc());
                        authorUserHeadImg = liveInfoBean.getData().getAuthorUserHeadImg();
                        // planStartTime must match this pattern. A ParseException, or any other
                        // exception in this block, falls into the catch below, which stops the
                        // spinner and shows the generic failure message.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                        // This gives the remaining milliseconds until the start. For example, a
                        // start one hour away gives showTime = 3,600,000. A start time already
                        // past gives a negative value.
                        long showTime = sdf.parse(planStartTime).getTime() - System.currentTimeMillis();
                        // The timer receives both the absolute start time in epoch milliseconds
                        // and the remaining duration before it is started.
                        time_tv.setNum(sdf.parse(planStartTime).getTime());
                        time_tv.addTime(showTime);
                        time_tv.start();
                        // Only live type 2 fetches the shop info. The result matters only to a
                        // later poster request, through shopUrl.
                        if (liveInfoBean.getData().getLiveType() == 2){
                            getShopName(liveInfoBean.getData().getMchId());
                        }
                        // Sets up the preview with an empty title, screen mode 0 and the IJK media
                        // engine. The logo is loaded as its thumbnail.
                        jzvd_video.setUp(liveInfoBean.getData().getVideoUrl() , "" , 0, JZMediaIjk.class);
                        Glide.with(LiveAnnouncementUI.this).load(liveInfoBean.getData().getLogo()).into(jzvd_video.thumbImageView);
                        // When there is no video URL, the start button is hidden and the player
                        // and thumbnail are disabled, so the header shows only the logo.
                        if (TextUtils.isEmpty(liveInfoBean.getData().getVideoUrl())){
                            jzvd_video.startButton.setVisibility(View.GONE);
                            jzvd_video.setEnabled(false);
                            jzvd_video.thumbImageView.setEnabled(false);
                        }else {
                            jzvd_video.startButton.setVisibility(View.VISIBLE);
                        }

                        // Products load only after the live info returns status 100.
                        // getWareRelation's callbacks stop the pull-to-refresh spinner on this
                        // path; the other paths below stop it themselves.
                        getWareRelation();
                    }else {
                        // Products are not requested on this path, so the spinner has to be
                        // stopped here.
                        swipeRefreshLayout.setRefreshing(false);
                        // A dialog appears only for this exact message, and confirming it closes
                        // the activity with the ANIM_WX transition. Any other message fails
                        // silently.
                        if (jsonObject.getString("msg").equals("直播不存在")){
                            new DialogUtils.checkProfit(LiveAnnouncementUI.this)
                                    .sedMessage("直播内容已不存在，逛逛其TA！")
                                    .closeMessage("确认")
                                    .setCloseOnClick(new DialogUtils.checkProfit.CloseOnClick() {
                                        @Override
                                        public void vloseOnClick() {
                                            BaseActivity.close(LiveAnnouncementUI.this,BaseActivity.ANIM_WX);
                                        }
                                    });
                        }

                    }
                }catch (Exception e){
                    // The loading dialog was already dismissed at the top of onSuccess, so this
                    // block only handles the spinner and the failure message.
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    NormalUtils.showInterFailReason();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network failure stops the spinner and dismisses the dialog, and the previous
                // header and products stay on screen.
                swipeRefreshLayout.setRefreshing(false);
                WaittingDailog.dissMissDialog();
                NormalUtils.showInterFailReason();
            }
        });
    }

    private void getShopName(String mchId) {
        // There is no error callback. A failed or malformed response leaves shopName as "1" and
        // shopUrl empty.
        GetRequest<String> getRequest = OkGo.get(UrlContentStringUtils.getCmpyInfo(mchId));
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e("BaseActivity",response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if ("100".equals(jsonObject.getString("status"))){
                        JSONObject data = jsonObject.getJSONObject("data");
                        shopName = data.getString("cmpyName");
                        shopUrl = data.getString("logoUrl");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getCode(String token) {
        // The image parameter is shopUrl when that is non-empty, otherwise the author head image.
        // For live types other than 2, shopUrl stays "" and the head image is used.
        GetRequest<String> request = OkGo.get(UrlContentStringUtils.generateQRCode(live_id + "",shopUrl.equals("") ? authorUserHeadImg : shopUrl,token));
        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e("BaseActivity","请求的Url:"+request.getUrl()+"\n请求的参数:"+request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Dismisses the loading dialog shown in the poster callback before the response is
                // parsed.
                WaittingDailog.dissMissDialog();
                try {
                    LogUtils.e("BaseActivity", response.toString());
                    JSONObject jsonObject = new JSONObject(response.body());
                    if ("100".equals(jsonObject.getString("status")) ){
                        JSONObject object = jsonObject.getJSONObject("data");
                        // The returned QR code URL is passed to the poster together with the live
                        // details that getLiveData cached.
                        code_url = object.getString("wareQrCode");
                        Bundle bundle = new Bundle();
                        bundle.putString("title",title);
                        bundle.putString("planStartTime",planStartTime);
                        bundle.putString("logo",logo);
                        bundle.putString("liveDesc",liveDesc);
                        bundle.putString("mchId",mchId);
                        // The "shopName" key carries name, which is the author user name from the
                        // live info, not the shopName field.
                        bundle.putString("shopName",name);
                        bundle.putString("logo_url",logo_url);
                        bundle.putString("code_url",code_url);
                        bundle.putString("headImgUrl",authorUserHeadImg);
                        bundle.putString("type","1");
                        // Animation type 3 matches no case in startAnimotion, so the poster opens
                        // with the default transition.
                        openActivity(PosterUI.class,bundle,3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                WaittingDailog.dissMissDialog();
                NormalUtils.showInterFailReason();
            }
        });
    }

    /**
     * Starts the activity with the bundle as extras when one is given, then applies the transition
     * chosen by animotionType.
     */
    public void openActivity(Class<?> pClass, Bundle pBundle, int animotionType) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        startAnimotion(animotionType);
    }

    private void startVideo() {

    }

    /*
     * 开启 动画
     * type 1 为 淡入淡出   2 为 img_open 动画
     * */
    protected void startAnimotion(int type) {
        // Type 1 fades in and out, and type 2 plays img_open with no exit animation. Any other
        // value keeps the system default transition.
        switch (type) {
            case 1:
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
            case 2:
                overridePendingTransition(R.anim.img_open, R.anim.no_anim);
                break;
        }
    }
}
