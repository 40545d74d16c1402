/*
 * Builds the profile tab: a header with avatar, nickname, member number and like/fan counts,
 * order-status entries with count badges, a grid of eight feature entries, and an ad image with
 * rotating text. onCreateView binds the views, wires the clicks, fills the grid and starts the ad
 * request. onResume then branches on whether SpUtils holds a session id: with none it resets the
 * header from local defaults, and with one it loads profile details and order counts over the
 * network. Replies arrive through OkGo callbacks that write into the same view fields and the
 * public profile strings. Most click targets check for a session first and show the login dialog
 * instead of navigating when there is none, and logging out clears the stored settings and hides
 * the order badges.
 */
package com.syletra.skfusionmedia.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.example.shoppinglibrary.adapter.MyColumnAdapter;
import com.example.shoppinglibrary.bean.MyColumnBean;
import com.example.shoppinglibrary.bean.WXpayBean;
import com.example.shoppinglibrary.mine.CardTicketaAct;
import com.example.shoppinglibrary.mine.MyOrderAct;
import com.example.shoppinglibrary.mine.RetailStoreAct;
import com.example.shoppinglibrary.mine.ShippingAddressAct;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.view.LoadingDialog;
import com.example.shoppinglibrary.view.SyleTraGridView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.bean.UserBean;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.login.LoginAct;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.mine.ApplyForAct;
import com.syletra.skfusionmedia.mine.FansActivity;
import com.syletra.skfusionmedia.mine.LikeActivity;
import com.syletra.skfusionmedia.mine.LikeMeActivity;
import com.syletra.skfusionmedia.mine.MyCollectionActivity;
import com.syletra.skfusionmedia.mine.MyFollowActivity;
import com.syletra.skfusionmedia.mine.PersonalInformationActivity;
import com.syletra.skfusionmedia.mine.SetUpActivity;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so setOnClickListener can register this one instance on every
 * header and order view and onClick can dispatch on the view id.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MineFragment";
    /**
     * tv_number shows the member number after a four-character prefix, and the copy handler strips
     * those four characters.
     */
    private TextView nickName,//昵称
            tv_copy,//复制号码
            tv_number,//会员号码
            information,//编辑个人资料
            tv_outLogin;//退出登录
    /**
     * Visible only while a session exists, and onResume switches it on every resume.
     */
    public LinearLayout ll_Rural_Residence;//农村驻地
    private LinearLayout ll_Collection;
    private LinearLayout ll_MyCollection;//收藏
    private LinearLayout ll_reading_record;//阅读记录
    private LinearLayout ll_Follow;//关注
    /**
     * tv_notpay, tv_notsend and tv_yessend are the count badges: getOrderCount sets their text and
     * visibility, and loginout hides them.
     */
    private TextView tv_notpay;//代付款
    private TextView tv_notsend;//代发货
    private TextView tv_yessend;//待收货
    /**
     * tv_delivery, tv_received, tv_obligation and tv_all_order are the clickable order entries,
     * and each opens MyOrderAct with its own index.
     */
    private TextView tv_delivery;//代发货
    private TextView tv_received;//代收货
    private TextView tv_obligation;//待付款
    private TextView tv_all_order;//全部订单
    private TextView tv_fans;//粉丝
    private TextView tv_like;//喜欢
    private TextView tv_ApplyFor;//申请
    private ImageView iv_headPortrait;//头像
    private LinearLayout ll_setting;//设置
    /**
     * Filled only by the queryAd callback, together with viewFlipper.
     */
    private ImageView iv_adPictValue;//广告图
    /**
     * These keep their defaults until getUserDetailInfo receives a status "100" reply; after that
     * they mirror what the header shows.
     */
    public String likeTotal = "0";
    public String folloTotal = "0";
    public String fullName = "";
    public String sign = "";
    /**
     * Host captured in onAttach and used as the context for intents, the login dialog, Glide and
     * the clipboard; it stays null when the host is not a MainActivity.
     */
    private MainActivity mainActivity;
    /**
     * Assigned only inside pay(), so it is null until that method runs.
     */
    public IWXAPI api;
    //文字轮播
    private ViewFlipper viewFlipper;
    /**
     * Grid of feature entries; initColumnData sets its adapter and click listener.
     */
    private SyleTraGridView gridView;
    private MyColumnAdapter myColumnAdapter;
    /**
     * Counts from the last successful getOrderCount reply; they start at 0, and a key missing from
     * a later reply leaves the earlier value in place.
     */
    private int notpay = 0;
    private int notsend = 0;
    private int yessend = 0;
    private int daiziti = 0;
    private int sum = 0;

    /**
     * Stores the section number under "postion" and the title under "name" in the fragment
     * arguments, which the framework keeps when it recreates the fragment.
     */
    public static MineFragment getInstance(String title, int sectionNumber) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putInt("postion", sectionNumber);
        args.putString("name", title);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Keeps a typed reference only when the host is a MainActivity; onAttach runs before
     * onCreateView, so mainActivity is set by the time the grid adapter and intents use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }
    /**
     * Order matters: initView must run first because setOnClickListener and initColumnData
     * dereference the bound view fields, while queryAd only starts an async request whose callback
     * fills the ad views later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        setOnClickListener();
        initColumnData();
        queryAd();
        return view;
    }
    /**
     * Binds every view field from the inflated layout; the click wiring and onResume assume each
     * lookup found its view.
     */
    private void initView(View view) {
        nickName = view.findViewById(R.id.nickName);
        information = view.findViewById(R.id.information);
        tv_outLogin = view.findViewById(R.id.tv_outLogin);
        ll_Collection = view.findViewById(R.id.ll_Collection);
        ll_MyCollection = view.findViewById(R.id.ll_MyCollection);
        tv_ApplyFor = view.findViewById(R.id.tv_ApplyFor);
        tv_notpay = view.findViewById(R.id.tv_notpay);
        iv_headPortrait = view.findViewById(R.id.iv_headPortrait);
        ll_setting = view.findViewById(R.id.ll_setting);
        tv_fans = view.findViewById(R.id.tv_fans);
        tv_like = view.findViewById(R.id.tv_like);
        ll_Rural_Residence = view.findViewById(R.id.ll_Rural_Residence);
        ll_reading_record = view.findViewById(R.id.ll_reading_record);
        viewFlipper = view.findViewById(R.id.viewFlipper);
        tv_notsend = view.findViewById(R.id.tv_notsend);
        tv_yessend = view.findViewById(R.id.tv_yessend);
        iv_adPictValue = view.findViewById(R.id.iv_adPictValue);
        tv_copy = view.findViewById(R.id.tv_copy);
        tv_all_order = view.findViewById(R.id.tv_all_order);
        ll_Follow = view.findViewById(R.id.ll_Follow);
        tv_received = view.findViewById(R.id.tv_received);
        tv_delivery = view.findViewById(R.id.tv_delivery);
        tv_number = view.findViewById(R.id.tv_number);
        tv_obligation = view.findViewById(R.id.tv_obligation);

        gridView = view.findViewById(R.id.gridView);
    }

    /**
     * Fills the grid with eight fixed label-and-icon entries and attaches one item listener for
     * all of them.
     */
    private void initColumnData() {
        List<MyColumnBean> list = new ArrayList<>();
        // The loop index doubles as the grid position, so entry i here is handled by case i in the
        // click switch below; reordering or adding an entry means changing both switches together.
        for (int i = 0; i < 8; i++) {
            MyColumnBean myColumnBean = new MyColumnBean();
            switch (i) {
                case 0:
                    myColumnBean.setColumn("我阅读的");
                    myColumnBean.setDrawable(R.drawable.yuedus);
                    list.add(myColumnBean);
                    break;
                case 1:
                    myColumnBean.setColumn("我收藏的");
                    myColumnBean.setDrawable(R.drawable.sc);
                    list.add(myColumnBean);
                    break;
                case 2:
                    myColumnBean.setColumn("我关注的");
                    myColumnBean.setDrawable(R.drawable.guanzhu25);
                    list.add(myColumnBean);
                    break;
                case 3:
                    myColumnBean.setColumn("我喜欢的");
                    myColumnBean.setDrawable(R.drawable.xihuans);
                    list.add(myColumnBean);
                    break;
                case 4:
                    myColumnBean.setColumn("我的卡券");
                    myColumnBean.setDrawable(R.drawable.kaquan);
                    list.add(myColumnBean);
                    break;
                case 5:
                    myColumnBean.setColumn("我的分销");
                    myColumnBean.setDrawable(R.drawable.fenxiao);
                    list.add(myColumnBean);
                    break;
                case 6:
                    myColumnBean.setColumn("地址管理");
                    myColumnBean.setDrawable(R.drawable.dizhi_25);
                    list.add(myColumnBean);
                    break;
                case 7:
                    myColumnBean.setColumn("　设置　");
                    myColumnBean.setDrawable(R.drawable.shezhis);
                    list.add(myColumnBean);
                    break;
            }
        }
        // The adapter receives mainActivity as its context, which onAttach has set by now.
        myColumnAdapter = new MyColumnAdapter(mainActivity, list);
        gridView.setAdapter(myColumnAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops taps that arrive within NormalUtils' fast-click window, so a quick burst
                // opens at most one screen.
                if (NormalUtils.isFastClick()) {
                    return;
                }
                // Every grid entry, settings included, needs a session; without one only the login
                // dialog appears and nothing is opened.
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(mainActivity);
                } else {
                    switch (position) {
                        // Positions 0 and 1 open the same activity and differ only in the "title"
                        // string extra handed to it.
                        case 0://阅读记录
                            startActivity(new Intent(mainActivity, MyCollectionActivity.class).putExtra("title", "阅读记录"));
                            break;
                        case 1://我的收藏
                            startActivity(new Intent(mainActivity, MyCollectionActivity.class).putExtra("title", "我的收藏"));
                            break;
                        case 2://我的关注
                            startActivity(new Intent(mainActivity, MyFollowActivity.class));
                            break;
                        case 3://我喜欢的
                            startActivity(new Intent(mainActivity, LikeActivity.class));
                            break;
                        case 4://我的卡券
                            startActivity(new Intent(mainActivity, CardTicketaAct.class));
                            break;
                        case 5://我的分销
                            startActivity(new Intent(mainActivity, RetailStoreAct.class));
                            break;
                        case 6://地址管理
                            startActivity(new Intent(mainActivity, ShippingAddressAct.class));
                            break;
                        case 7://设置
                            startActivity(new Intent(mainActivity, SetUpActivity.class));
                            break;
                    }
                }
            }
        });
    }

    //用固定的订单数据调起微信支付
    private void pay() {
        // Creates the SDK handle from the app id literal and stores it in the api field, where
        // only the send at the end of this method uses it.
        api = WXAPIFactory.createWXAPI(mainActivity, "YOUR_WECHAT_APP_ID");
        String json = "{\n" +
                "\t\"msg\": \"成功\",\n" +
                "\t\"data\": {\n" +
                "\t\t\"code\": \"0\",\n" +
                "\t\t\"msg\": \"成功\",\n" +
                "\t\t\"dataMap\": {\n" +
                "\t\t\t\"package\": \"Sign\\u003dWXPay\",\n" +
                "\t\t\t\"appid\": \"YOUR_WECHAT_APP_ID\",\n" +
                "\t\t\t\"sign\": \"292A5AC1A8FBBCBF43677174A17E85BB\",\n" +
                "\t\t\t\"signType\": \"MD5\",\n" +
                "\t\t\t\"partnerid\": \"YOUR_PARTNER_ID\",\n" +
                "\t\t\t\"prepayid\": \"wx06170945319885047a54c37e1137132000\",\n" +
                "\t\t\t\"payStatus\": \"0\",\n" +
                "\t\t\t\"package2\": \"Sign\\u003dWXPay\",\n" +
                "\t\t\t\"noncestr\": \"PSATAtTmytHoYaZMsjkfDFZNbcHHMtKc\",\n" +
                "\t\t\t\"timestamp\": \"1575623385\"\n" +
                "\t\t}\n" +
                "\t},\n" +
                "\t\"status\": \"100\"\n" +
                "}";

        // Parses the fixed JSON, descends into data and then dataMap, and binds that object to
        // WXpayBean with Gson, which excludes protected fields from binding.
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("data").getJSONObject("dataMap");
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
            Type type = new TypeToken<WXpayBean>() {
            }.getType();
            WXpayBean bean = gson.fromJson(jsonObject.toString(), type);
            // Copies the bean into the SDK's PayReq; packageValue comes from package2 rather than
            // package, and extData is a constant string.
            PayReq req = new PayReq();
            req.appId = bean.getAppid();
            req.partnerId = bean.getPartnerid();
            req.prepayId = bean.getPrepayid();
            req.nonceStr = bean.getNoncestr();
            req.timeStamp = bean.getTimestamp();
            req.sign = bean.getSign();
            req.extData = "app data";
            req.packageValue = bean.getPackage2();
            // sendReq hands the request to the payment app, and no result comes back through this
            // method.
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers this fragment on every clickable header and order view, so all of them route into
     * onClick.
     */
    private void setOnClickListener() {
        ll_reading_record.setOnClickListener(this);
        ll_Collection.setOnClickListener(this);
        ll_MyCollection.setOnClickListener(this);
        ll_Follow.setOnClickListener(this);
        information.setOnClickListener(this);
        tv_ApplyFor.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        tv_fans.setOnClickListener(this);
        tv_like.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        iv_headPortrait.setOnClickListener(this);
        tv_outLogin.setOnClickListener(this);
        tv_all_order.setOnClickListener(this);//全部订单
        tv_delivery.setOnClickListener(this);//待发货
        tv_received.setOnClickListener(this);//代收货
        tv_obligation.setOnClickListener(this);//待付款
    }

    /**
     * Rebuilds the flipper's children from scratch, so a repeated call replaces the items instead
     * of appending to them. For example, three beans give three title views and a visible flipper,
     * and an empty list hides it.
     */
    private void setViewFlipper(List<ColumnListBean> data) {
        viewFlipper.removeAllViews();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                View inflate = View.inflate(mainActivity, R.layout.title_view, null);
                TextView artivleTitle = inflate.findViewById(R.id.tv_title1);
                String s = data.get(i).articleTitle;
                artivleTitle.setText(s);
                viewFlipper.addView(inflate);
            }
            viewFlipper.setVisibility(View.VISIBLE);
        } else {
            viewFlipper.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        // The same fast-click guard as the grid, applied before any branch.
        if (NormalUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            //编辑个人资料
            case R.id.information:
                // Editing the profile needs a session; without one the login dialog appears
                // instead.
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(mainActivity);
                } else {
                    startActivity(new Intent(mainActivity, PersonalInformationActivity.class));
                }
                break;
            // The order entries pass an index to MyOrderAct: tv_all_order passes 0, tv_obligation
            // 1, tv_delivery 2 and tv_received 3; MyOrderAct decides what each index shows.
            case R.id.tv_obligation://待付款
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(mainActivity);
                } else {
                    MyOrderAct.startDetailActivity(mainActivity, 1);
                }
                break;
            case R.id.tv_received://代收货
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(mainActivity);
                } else {
                    MyOrderAct.startDetailActivity(mainActivity, 3);
                }
                break;
            case R.id.tv_delivery://待发货
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(mainActivity);
                } else {
                    MyOrderAct.startDetailActivity(mainActivity, 2);
                }
                break;
            case R.id.tv_all_order://全部订单
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(mainActivity);
                } else {
                    MyOrderAct.startDetailActivity(mainActivity, 0);
                }
                break;
            case R.id.tv_copy://复制
                // Copying needs no session check because it reads only the text already displayed.
                String number = tv_number.getText().toString();
                //去掉"蜂商号："前缀后复制
                if (number.length() > 4) {
                    // Runs only when the text is longer than four characters, and it drops those
                    // four prefix characters added in getUserDetailInfo. For example, the prefix
                    // plus "12345" is nine characters, so substring(4, 9) copies "12345". When
                    // tv_number was cleared for a blank member number, nothing is copied and no
                    // toast is shown.
                    ClipboardManager cm = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(null, number.substring(4, number.length())));
                    UIShowUtils.showToastS("蜂商号复制成功！");
                }
                break;
            case R.id.tv_ApplyFor://申请
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(mainActivity);
                } else {
                    startActivity(new Intent(mainActivity, ApplyForAct.class));
                }
                break;
            // The fans and likes entries open without a session check, unlike the other entries.
            case R.id.tv_fans://粉丝
                startActivity(new Intent(mainActivity, FansActivity.class));
                break;
            case R.id.tv_like://喜欢我的
                startActivity(new Intent(mainActivity, LikeMeActivity.class));
                break;
            // One view serves as both login and logout. With no session it clears the
            // "BaseSetting" preferences and opens the login screen directly; with a session it
            // goes through the server logout in loginout.
            case R.id.tv_outLogin://点击退出登录
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    SpUtils.cleanXmlDataComit("BaseSetting");
                    startActivity(new Intent(mainActivity, LoginAct.class));
                } else {
                    loginout();
                }
                break;
        }
    }
    /**
     * Runs on every return to this tab, so coming back from the login or logout screens refreshes
     * the header and, when logged in, the badges.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no session only local defaults are shown and no request is sent; the order badges
        // are not touched here, which is why loginout hides them itself.
        if (TextUtils.isEmpty(SpUtils.getSessionId())) {//未登录
            information.setText("编辑个人资料");
            tv_outLogin.setText("登录");
            tv_like.setText("0 ");
            tv_fans.setText("0 ");
            nickName.setText("未登录");
            Glide.with(mainActivity).load(R.drawable.xczx_mrt).into(iv_headPortrait);
            ll_Rural_Residence.setVisibility(View.GONE);
        } else {//已登录
            // The avatar is loaded from the locally stored URL first, then getUserDetailInfo and
            // getOrderCount update the text and badges when their replies arrive.
            ll_Rural_Residence.setVisibility(View.VISIBLE);
            tv_outLogin.setText("退出登录");
            iv_headPortrait.setVisibility(View.VISIBLE);
            information.setText("编辑个人资料");
            Glide.with(mainActivity).load(SpUtils.getHheadImg()).apply(SKApplication.getRequestOptionsHeadImg()).into(iv_headPortrait);
            getUserDetailInfo();//获取个人信息
            getOrderCount();
        }
    }
    /**
     * Fetches the profile for the stored session id. Only a status "100" reply changes the header
     * and the public profile strings; other statuses and JSON errors leave the screen as it was.
     */
    private void getUserDetailInfo() {
        OkGo.<String>get(UrlContentStringUtils.getUserDetailInfo())
                .params("sessionId", SpUtils.getSessionId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, ("请求的Url:" + request.getUrl()));
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {//查询成功
                                UserBean userBean = JsonUtil.parseJsonToBean(jsonObject.getJSONObject("data").toString(), UserBean.class);
                                //喜欢我的个数、我关注的个数
                                tv_like.setText(userBean.likeTotal + " ");
                                tv_fans.setText(userBean.folloTotal + " ");
                                nickName.setText(userBean.fullName);
                                // Also saves the values into the public fields, so they match what
                                // the header now shows.
                                likeTotal = userBean.likeTotal;
                                folloTotal = userBean.folloTotal;
                                fullName = userBean.fullName;
                                // sign keeps its earlier value when the reply carries an empty
                                // one.
                                if (!TextUtils.isEmpty(userBean.sign)) {
                                    sign = userBean.sign;
                                }
                                // A blank member number clears tv_number, which also makes the
                                // copy handler skip copying.
                                if (!TextUtils.isEmpty(userBean.fsNumber)) {
                                    tv_number.setText("蜂商号：" + userBean.fsNumber);
                                } else {
                                    tv_number.setText("");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    //获取广告图
    private void queryAd() {
        // Loads the ad image and the rotating text; it is called from onCreateView, so it runs
        // once per view creation and not on each resume.
        OkGo.<String>get(UrlContentStringUtils.queryAd())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, ("请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString()));
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        //页面已销毁时不再加载广告图
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The image URL comes from adPictValue and is loaded with the
                                // application's shared request options.
                                Glide.with(mainActivity)
                                        .load(data.getString("adPictValue"))
                                        .apply(SKApplication.getRequestOptions1())
                                        .into(iv_adPictValue);
                                // The same adTextValue string is read on each of three passes, so
                                // the flipper gets three views with identical text to rotate
                                // through.
                                List<ColumnListBean> list = new ArrayList<>();
                                for (int i = 0; i < 3; i++) {
                                    ColumnListBean bean = new ColumnListBean();
                                    String adTextValue = data.getString("adTextValue");
                                    bean.articleTitle = (adTextValue);
                                    list.add(bean);
                                }
                                // setViewFlipper replaces any earlier items before the animations
                                // are set; the flip interval is in milliseconds, so each text
                                // stays for three seconds.
                                setViewFlipper(list);
                                //开启轮播效果
                                viewFlipper.setInAnimation(mainActivity, R.anim.new_in);
                                viewFlipper.setOutAnimation(mainActivity, R.anim.new_out);
                                // Auto-start lets the flipper start flipping by itself when it is
                                // attached to a window, and startFlipping starts it now.
                                viewFlipper.setAutoStart(true);
                                //设置间隔时间
                                viewFlipper.setFlipInterval(3000);
                                //开始轮播
                                viewFlipper.startFlipping();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Shows the waiting dialog, then asks the server to end the session; both onSuccess and
     * onError dismiss the dialog, so it closes after either outcome.
     */
    public void loginout() {
        WaittingDailog.showMessage(mainActivity, false);
        OkGo.<String>get(UrlContentStringUtils.loginout())
                .params("sessionId", SpUtils.getSessionId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, ("请求的Url:" + request.getUrl()));
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // On status "100" the steps are: clear the "BaseSetting" preferences,
                            // open the login screen, update MainActivity, then hide the order
                            // badges.
                            if ("100".equals(status)) {
                                UIShowUtils.showToastL("退出成功");
                                //清除本地sp存储的值
                                SpUtils.cleanXmlDataComit("BaseSetting");
                                startActivity(new Intent(mainActivity, LoginAct.class));

                                //隐藏购物车角标并刷新商圈数据
                                MainActivity activity = (MainActivity) ActivitiesManager.getAppManager().getActivity(MainActivity.class);
                                if (activity != null) {
                                    activity.shoppingcart_tips.setVisibility(View.GONE);
                                    activity.getBusinessArea();
                                }
                                //退出成功，隐藏文字
                                tv_yessend.setVisibility(View.INVISIBLE);
                                tv_notsend.setVisibility(View.INVISIBLE);
                                tv_notpay.setVisibility(View.INVISIBLE);
                            } else {
                                // Any other status keeps the session and only shows a failure
                                // toast.
                                UIShowUtils.showToastL("退出失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // On a network failure this closes the dialog and shows the shared failure
                    // message, and the local settings are kept.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();

                    }
                });
    }

    /**
     * Requests order counts by user id and app code; the counts sit two levels down, under data
     * and then data again.
     */
    private void getOrderCount() {
        OkGo.<String>get(ShoppingUrUtil.getOrderCount())
                .params("mainUserId", SpUtils.getUserId())
                .params("appCode", SpUtils.getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "订单数量" + response.body());
                        // Also closes the shopping library's LoadingDialog as soon as the reply
                        // arrives.
                        LoadingDialog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {//获取订单数量成功
                                jsonObject = jsonObject.getJSONObject("data").getJSONObject("data");
                                // Each count is read only when its key is present, so an absent
                                // key keeps the value from an earlier reply.
                                if (jsonObject.has("notpay")) {
                                    notpay = jsonObject.getInt("notpay");
                                }
                                if (jsonObject.has("notsend")) {
                                    notsend = jsonObject.getInt("notsend");//已经付款，但是未发货
                                }
                                if (jsonObject.has("yessend")) {
                                    yessend = jsonObject.getInt("yessend");
                                }
                                if (jsonObject.has("daiziti")) {
                                    daiziti = jsonObject.getInt("daiziti");
                                }
                                if (jsonObject.has("sum")) {
                                    sum = jsonObject.getInt("sum");
                                }

                                //设置文字
                                if (yessend == 0) {//已发货
                                    // The same badge rule applies to all three counts: 0 hides the
                                    // badge but keeps its space (INVISIBLE), 1 to 99 shows the
                                    // number, and anything above 99 shows "99+". For example,
                                    // yessend 150 gives "99+" and 7 gives "7".
                                    tv_yessend.setVisibility(View.INVISIBLE);
                                } else {
                                    if (yessend > 99) {
                                        tv_yessend.setText("99+");
                                    } else {
                                        tv_yessend.setText("" + yessend);
                                    }
                                    tv_yessend.setVisibility(View.VISIBLE);
                                }
                                if (notsend == 0) {//待发货
                                    tv_notsend.setVisibility(View.INVISIBLE);
                                } else {
                                    if (notsend > 99) {
                                        tv_notsend.setText("99+");
                                    } else {
                                        tv_notsend.setText("" + notsend);
                                    }
                                    tv_notsend.setVisibility(View.VISIBLE);
                                }
                                if (notpay == 0) {//待付款
                                    tv_notpay.setVisibility(View.INVISIBLE);
                                } else {
                                    if (notpay > 99) {
                                        tv_notpay.setText("99+");
                                    } else {
                                        tv_notpay.setText("" + notpay);
                                    }
                                    tv_notpay.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
