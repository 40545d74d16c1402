/*
 * Shows an order confirmation screen for the store groups passed in as JSON. The user picks
 * express delivery or self pickup, and the order is submitted and then handed to a WeChat payment
 * request. onCreate parses the groups into select, binds the views through initView, loads
 * coupons, and then loads either the default express address or the default pickup address,
 * depending on the type extra. An express address starts one freight request per group; mHandler
 * counts the replies and gives the freight table to ConfirmOrderAdapter once all of them are in.
 * Submitting runs three requests in order (submit order, cashier info, pay) and ends by sending a
 * PayReq to the WeChat SDK, while an EventBus event of type 1 closes the screen.
 */
package com.example.shoppinglibrary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.base.MBaseActivity;
import com.example.shoppinglibrary.adapter.ConfirmOrderAdapter;
import com.example.shoppinglibrary.adapter.SectionedSpanSizeLookup;
import com.example.shoppinglibrary.bean.CashierinfoBean;
import com.example.shoppinglibrary.bean.WXpayBean;
import com.example.shoppinglibrary.entity.CouponAllBean;
import com.example.shoppinglibrary.entity.ExpressAddressBean;
import com.example.shoppinglibrary.entity.ExpressAddressPick;
import com.example.shoppinglibrary.entity.HotelEntity;
import com.example.shoppinglibrary.entity.MessageEvent;
import com.example.shoppinglibrary.entity.PayBean;
import com.example.shoppinglibrary.entity.SubmitorderBean;
import com.example.shoppinglibrary.entity.ferightSumBean;
import com.example.shoppinglibrary.mine.ShippingAddressAct;
import com.example.shoppinglibrary.utils.GsonUtils;
import com.example.shoppinglibrary.utils.MSpUtils;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单详情
 */

public class ConfirmOrderDetails extends MBaseActivity {
    /**
     * rl_delivery is the express address panel and ll_selfmention is the pickup panel; every
     * branch that shows one of them hides the other.
     */
    View rl_delivery, ll_selfmention;
    View ll_submitorder;
    RecyclerView order_recyclerview;
    ConfirmOrderAdapter confirmOrderAdapter;
    TextView tv_count_sum, tv_kd_consignee, tv_kd_number, tv_kd_address, tv_selfmention_address_number, tv_zt_address;
    EditText et_buyer_name, et_buyer_number;
    RadioButton rb1, rb2;
    /**
     * Store groups parsed from the "json" extra, each holding a mchId, a ware list, an optional
     * message and an optional coupon; the adapter, the freight requests and submitorder all read
     * this list.
     */
    List<HotelEntity.Groupinfo> select;
    /**
     * Read from the "type" extra with a default of 1: 1 offers express only, 2 offers pickup only,
     * and 3 offers both with switching through the radio group.
     */
    int type;
    /**
     * When this is 1, a successful cashier reply also posts a MessageEvent of type 99 carrying
     * select as JSON.
     */
    int jumptype = 0;  //跳转类型
    /**
     * The "" start values are replaced in onCreate by getStringExtra, which gives null when the
     * extra is absent; submitorder checks both fields with TextUtils.isEmpty, which treats null
     * and "" alike.
     */
    String sourceContentType = "";
    String sourceContentId = "";
    /**
     * Decides which address id and orderType submitorder sends; it is set only in onCreate and in
     * the radio group listener.
     */
    int ExpressWayType;//配送方式 1,快递 2，自提
    /**
     * Set from the first group's mchId for types 2 and 3 only, and sent as the mchId parameter by
     * getUserDefPick.
     */
    String mchId;

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    /**
     * Highlights the checked delivery option: true colours rb1 with the highlight colour and rb2
     * with the plain one, and false does the reverse; callers pass rb1.isChecked().
     */
    public void ChangeTextColor(boolean checked) {
        if (checked) {
            rb1.setTextColor(Color.parseColor("#FE3937"));
            rb2.setTextColor(Color.parseColor("#333333"));
        } else {
            rb2.setTextColor(Color.parseColor("#FE3937"));
            rb1.setTextColor(Color.parseColor("#333333"));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//输入框获取焦点时，界面自动上移，从而露出输入框。
        setContentView(R.layout.confirm_order_details_layout);
        EventBus.getDefault().register(this);
        RadioGroup rg = findViewById(R.id.rg);
        // jumptype falls back to 0 and type falls back to 1 when their extras are missing.
        jumptype = getIntent().getIntExtra("jumptype", 0);
        sourceContentType = getIntent().getStringExtra("sourceContentType");
        sourceContentId = getIntent().getStringExtra("sourceContentId");
        String json = getIntent().getStringExtra("json");
        this.type = getIntent().getIntExtra("type", 1);
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds HotelEntity.Groupinfo
        // objects instead of maps.
        this.select = gson.fromJson(json, new TypeToken<List<HotelEntity.Groupinfo>>() {
        }.getType());
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        // Must run before the type branches, because those branches change the panels that
        // initView binds, and the request callbacks use the adapter that initView creates.
        initView();
        // Coupons are loaded for every type; each reply replaces the adapter's coupon list.
        getUserDiscounts();
        // The rg.check calls here run before the change listener is attached, so they do not fire
        // it; that is why each branch starts its address load directly.
        if (type == 1) {
            //配送方式 1,快递 2，自提
            ExpressWayType = 1;
            getExpressAddress();
            rg.check(R.id.rb1);
            rb2.setVisibility(View.GONE);
            rl_delivery.setVisibility(View.VISIBLE);
            ll_selfmention.setVisibility(View.GONE);
        } else if (type == 2) {
            //配送方式 1,快递 2，自提
            ExpressWayType = 2;
            // mchId has to be set before getUserDefPick runs, because that request reads it
            // through getMchId.
            setMchId("" + select.get(0).getMchId());
            getUserDefPick();//获去默认的自提地址
            rb1.setVisibility(View.GONE);
            rg.check(R.id.rb2);
            rl_delivery.setVisibility(View.GONE);
            ll_selfmention.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            setMchId("" + select.get(0).getMchId());
            //配送方式 1,快递 2，自提
            ExpressWayType = 1;
            getExpressAddress();
            rl_delivery.setVisibility(View.VISIBLE);
            ll_selfmention.setVisibility(View.GONE);
            rg.check(R.id.rb1);
        }
        // Colours the initially checked button, since no listener is attached yet at this point.
        ChangeTextColor(rb1.isChecked());
        //自提和快递转化
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only type 3 shows both buttons, so only type 3 reacts to switching. Each switch
                // reloads the matching default address: an express switch also starts a new
                // freight round, and a pickup switch clears the freight table.
                if (type == 3) {
                    if (checkedId == R.id.rb1) {
                        //配送方式 1,快递 2，自提
                        ExpressWayType = 1;
                        rl_delivery.setVisibility(View.VISIBLE);
                        ll_selfmention.setVisibility(View.GONE);
                        getExpressAddress();
                    } else if (checkedId == R.id.rb2) {
                        //配送方式 1,快递 2，自提
                        ExpressWayType = 2;
                        rl_delivery.setVisibility(View.GONE);
                        ll_selfmention.setVisibility(View.VISIBLE);
                        getUserDefPick();
                    }
                    ChangeTextColor(rb1.isChecked());
                }
            }
        });
    }

    /**
     * Sets the shared title bar: the fixed title text, a back icon that finishes the activity, and
     * both right-hand icons hidden.
     */
    void initTitle() {
        TextView view = findViewById(R.id.tv_common_text);
        view.setText("确认订单");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //隐藏右边图标
        ImageView iv_right_one = (ImageView) findViewById(R.id.iv_right_one);
        iv_right_one.setVisibility(View.GONE);
        ImageView iv_right_too = (ImageView) findViewById(R.id.iv_right_too);
        iv_right_too.setVisibility(View.GONE);
    }

    ImageView selfmention_dial;

    /**
     * Binds the views, wires the panel and submit clicks, attaches the adapter to the list, and
     * installs a layout listener that keeps the scroll area above the soft keyboard.
     */
    private void initView() {
        initTitle();
        selfmention_dial = (ImageView) findViewById(R.id.selfmention_dial);
        et_buyer_name = findViewById(R.id.et_buyer_name);//姓名
        et_buyer_number = findViewById(R.id.et_buyer_number);//手机号码
        tv_selfmention_address_number = findViewById(R.id.tv_selfmention_address_number);
        tv_zt_address = findViewById(R.id.tv_zt_address);
        tv_count_sum = findViewById(R.id.tv_count_sum);
        tv_kd_address = findViewById(R.id.tv_kd_address);
        tv_kd_number = findViewById(R.id.tv_kd_number);
        tv_kd_consignee = findViewById(R.id.tv_kd_consignee);

        rl_delivery = findViewById(R.id.rl_delivery);
        ll_selfmention = findViewById(R.id.ll_selfmention);
        // Opens the shipping address list with request code 100; onActivityResult treats result
        // code 50 from it as a signal to reload the default express address.
        rl_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfirmOrderDetails.this, ShippingAddressAct.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 100);
            }
        });
        // Opens the pickup point picker for the first group's store with the same request code
        // 100; result code 51 returns the chosen point as JSON in the "json" extra.
        ll_selfmention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfirmOrderDetails.this, SelfmentionActivity.class);
                intent.putExtra("mchId", "" + select.get(0).getMchId());
                startActivityForResult(intent, 100);
            }
        });
        ll_submitorder = findViewById(R.id.ll_submitorder);
        ll_submitorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitorder();
            }
        });
        order_recyclerview = findViewById(R.id.order_recyclerview);
        order_recyclerview.setHasFixedSize(true);
        order_recyclerview.setNestedScrollingEnabled(false);
        confirmOrderAdapter = new ConfirmOrderAdapter(this);
        // The adapter receives the submit bar and the total text view; pay later reads
        // tv_count_sum's text as the price placed in the payment request.
        confirmOrderAdapter.setLl_submitorder(ll_submitorder);
        confirmOrderAdapter.setTv_count_sum(tv_count_sum);
        // A one-column grid whose span sizes come from SectionedSpanSizeLookup, which is given
        // both the adapter and this manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        SectionedSpanSizeLookup sectionedSpanSizeLookup = new SectionedSpanSizeLookup(confirmOrderAdapter, gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(sectionedSpanSizeLookup);
        order_recyclerview.setLayoutManager(gridLayoutManager);
        order_recyclerview.setAdapter(confirmOrderAdapter);
        // The adapter shows the same parsed groups that submitorder later walks through.
        confirmOrderAdapter.setData(select);
        //监听页面布局变化
        final View decorView = getWindow().getDecorView();
        // Runs on every global layout pass of the window, including passes caused by the layout
        // param changes in onSoftKeyBoardVisible.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                int screenHeight = decorView.getHeight();
                // Example: a 2000 px decor view with a visible frame from 60 to 1260 gives a
                // visible height of 1200 and a heightDifference of 800; 1200/2000 = 0.6 is below
                // 0.8, so the keyboard counts as showing.
                int heightDifference = screenHeight - (r.bottom - r.top);
                int statusBarHeight = 0;
                int resultHeight = 0;

                //可见区域不足整体高度的80%时视为软键盘弹出
                boolean isKeyboardShowing = (double) (r.bottom - r.top) / (double) screenHeight < 0.8;

                /**获取statusBar高度
                 * 反射获取
                 */
                try {
                    // Reads the status bar height resource id from the platform's internal dimen
                    // class by reflection; if any step throws, statusBarHeight stays 0 and the
                    // whole heightDifference is used.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object o = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(o).toString());
                    statusBarHeight = getResources().getDimensionPixelSize(x);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Continuing the example with a 60 px status bar, resultHeight is 800 - 60 = 740,
                // which becomes the scroll view's bottom margin.
                resultHeight = heightDifference - statusBarHeight;

                onSoftKeyBoardVisible(isKeyboardShowing, resultHeight);
            }

        });

    }

    /**
     * Last applied keyboard state and height. The -1 start value differs from any real height, so
     * the first layout callback always applies params.
     */
    boolean keyboardVisible;
    int keyboardHeight = -1;

    /**
     * 软键盘弹出时给滚动区域留出底部边距，收起时还原
     */
    private void onSoftKeyBoardVisible(boolean visible, int height) {
        // 只在键盘状态或高度变化时改布局：每次改布局都会再触发一次全局布局回调
        if (visible == keyboardVisible && height == keyboardHeight) {
            return;
        }
        keyboardVisible = visible;
        keyboardHeight = height;
        // The params built below are LinearLayout.LayoutParams, so mScrollView's parent is
        // expected to be a LinearLayout.
        View view = findViewById(R.id.mScrollView);
        if (visible) {
            // While the keyboard is up, the scroll view wraps its content and keeps a bottom
            // margin equal to the keyboard height, so content can scroll above the keyboard.
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            para.setMargins(0, 0, 0, height);
            view.setLayoutParams(para);
        } else {
            //进行还原操作
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            // Height 0 with weight 1 lets the scroll view fill the space left in its LinearLayout
            // parent again.
            para.setMargins(0, 0, 0, 0);
            view.setLayoutParams(para);
        }

    }

    //获取默认地址
    public void getExpressAddress() {
        // Loads the user's default express address. On status "100" it fills the express panel,
        // stores the address id, and starts a new freight round with one request per group; any
        // other status only shows a toast and leaves the previous addressId unchanged.
        String mainUserId = MSpUtils.getInstance(this).geUserId();
        OkGo.<String>get(ShoppingUrUtil.getDefaultaddr())
                .params("mainUserId", mainUserId).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e("onStart", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String body = response.body().toString();
                ExpressAddressBean expressAddressBean = GsonUtils.GsonToBean(body, ExpressAddressBean.class);
                if ("100".equals(expressAddressBean.getStatus())) {

                    tv_kd_consignee.setText("收货人:" + expressAddressBean.getData().getLinkName());
                    tv_kd_number.setText(expressAddressBean.getData().getLinkPhone() + "");
                    tv_kd_address.setText("收货地址:" + expressAddressBean.getData().getProvinceName() + expressAddressBean.getData().getCityName() + expressAddressBean.getData().getCountyName() + expressAddressBean.getData().getAddressDetail());
                    // A new map object starts a new round; mHandler compares each reply's map by
                    // reference, so replies still in flight from an earlier round no longer match
                    // and are not counted.
                    ferightSumMap = new HashMap<>();
                    replyCount = 0;
                    setAddressId("" + expressAddressBean.getData().getAddressId());
                    // Each group's freight depends on its own skus and this address, so the round
                    // sends select.size() requests, and the adapter is refreshed once that many
                    // replies have arrived.
                    for (int i = 0; i < select.size(); i++) {
                        ferightSum(i, select.get(i), "" + expressAddressBean.getData().getAddressId());//快递运费计算
                    }

                } else {
                    Toast.makeText(ConfirmOrderDetails.this, "没有设置默认收货地址", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Pickup address id, set from the default pickup reply or from the picker result, and checked
     * as required by submitorder in pickup mode.
     */
    String defPickaddressId;

    public String getDefPickaddressId() {
        return defPickaddressId;
    }

    public void setDefPickaddressId(String defPickaddressId) {
        this.defPickaddressId = defPickaddressId;
    }

    /**
     * Express address id, set only when a default express address loads with status "100";
     * submitorder refuses express orders while it is empty.
     */
    String addressId;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    //自提默认地址
    public void getUserDefPick() {
        // Loads the default pickup point for mchId. On status "100" it clears the freight table,
        // because pickup orders show no freight, and fills the pickup panel when a point exists.
        String mainUserId = MSpUtils.getInstance(this).geUserId();
        OkGo.<String>get(ShoppingUrUtil.getUserDefPick())
                .params("mchId", getMchId())
                .params("mainUserId", mainUserId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                ExpressAddressPick expressAddressPick = GsonUtils.GsonToBean(body, ExpressAddressPick.class);
                if ("100".equals(expressAddressPick.getStatus())) {
                    // Setting the table to null also stops any pending express freight replies
                    // from being counted, because their map no longer equals ferightSumMap.
                    ferightSumMap = null;
                    ExpressAddressPick.ExpressAddressData pickUpAddress = expressAddressPick.getData().getPickUpAddress();
                    // A "100" reply can still have no pickup point; in that case the dial icon is
                    // hidden and a toast asks for one, while the null freight table is still
                    // pushed to the adapter.
                    if (pickUpAddress != null) {
                        selfmention_dial.setVisibility(View.VISIBLE);
                        setDefPickaddressId("" + pickUpAddress.getAddressId());
                        tv_zt_address.setText(pickUpAddress.getProvinceName() + pickUpAddress.getCityName() + pickUpAddress.getCountyName() + pickUpAddress.getAddressDetail());
                        tv_selfmention_address_number.setText(pickUpAddress.getPlaceName() + "      " + pickUpAddress.getLinkPhone());
                        // The buyer fields prefer the name and phone stored with the pickup point,
                        // then fall back to the user's stored full name and phone; if both are
                        // empty, the field keeps whatever it already holds.
                        if (!TextUtils.isEmpty(pickUpAddress.getPickName())) {
                            et_buyer_name.setText(pickUpAddress.getPickName());
                        } else {
                            //获取绑定用户姓名
                            String fullName = MSpUtils.getInstance(ConfirmOrderDetails.this).getFullName();
                            if (!TextUtils.isEmpty(fullName)) {
                                et_buyer_name.setText(fullName);
                            }
                        }
                        if (!TextUtils.isEmpty(pickUpAddress.getPickPhone())) {
                            et_buyer_number.setText(pickUpAddress.getPickPhone());
                        } else {
                            //获取绑定用户手机号码
                            String userPhone = MSpUtils.getInstance(ConfirmOrderDetails.this).getUserPhone();
                            if (!TextUtils.isEmpty(userPhone)) {
                                et_buyer_number.setText(userPhone);
                            }
                        }
                        //需要刷新运费
                        confirmOrderAdapter.setFerightSumMap(ferightSumMap);
                        confirmOrderAdapter.notifyDataSetChanged();
                    } else {
                        //需要刷新运费
                        confirmOrderAdapter.setFerightSumMap(ferightSumMap);
                        confirmOrderAdapter.notifyDataSetChanged();
                        selfmention_dial.setVisibility(View.GONE);
                        Toast.makeText(ConfirmOrderDetails.this, "没有设置默认自提地址", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // On a status other than "100" the panel and the freight table are left as
                    // they were.
                    Toast.makeText(ConfirmOrderDetails.this, "没有设置默认自提地址", Toast.LENGTH_LONG).show();
                }
                Log.e("sss", "ss");
            }
        });
    }

    //获取优惠券
    public void getUserDiscounts() {
        // Loads the user's coupons for this app code and gives the adapter only the status 2 ones;
        // if none match, the adapter gets an empty list.
        String mainUserId = MSpUtils.getInstance(this).geUserId();
        OkGo.<String>get(ShoppingUrUtil.getUserDiscounts()).params("mainUserId", mainUserId).params("appCode", MSpUtils.getInstance(this).getAppCode()).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e("onStart", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String body = response.body().toString();
                CouponAllBean couponAllBean = GsonUtils.GsonToBean(body, CouponAllBean.class);
                List<CouponAllBean.CouponData> unUsedData = new ArrayList<>();
                for (int i = 0; i < couponAllBean.getData().size(); i++) {
                    /*只保留状态为2的优惠券*/
                    if (couponAllBean.getData().get(i).getStatus() == 2) {
                        unUsedData.add(couponAllBean.getData().get(i));
                    }
                }
                confirmOrderAdapter.setCouponData(unUsedData);
                confirmOrderAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Delivered on the main thread; an event of type 1 closes this screen, and all other types are
     * ignored. Registration happens in onCreate and ends in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(MessageEvent event){
        if (event.getType() == 1){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Count of freight replies in the current round; getExpressAddress and mHandler both reset it
     * to 0.
     */
    int replyCount = 0;
    /**
     * Counts freight replies as they arrive. Each reply from ferightSum, successful or not, posts
     * what 125 with arg1 1 and the map of its round. Only replies for the current map are counted,
     * and the store table is pushed to the adapter only when the running count equals
     * select.size(). With 3 store groups, the third reply refreshes the list and resets the count
     * to 0 for the next round.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The Handler is created with no Looper argument while the activity is being built, so
            // it runs on the main thread, where changing replyCount and the adapter is allowed.
            super.dispatchMessage(msg);
            //运费计算
            if (msg.what == 125 && msg.obj == ferightSumMap) {
                replyCount = replyCount + msg.arg1;
                Log.e("dispatchMessage", "index：" + replyCount + "-count：" + select.size());
                if (replyCount == select.size()) {
                    replyCount = 0;
                    confirmOrderAdapter.setFerightSumMap(ferightSumMap);
                    confirmOrderAdapter.notifyDataSetChanged();
                }

            }
        }
    };
    /**
     * Freight data keyed by the store id as a string. It holds a new empty map for each express
     * round, is null in pickup mode, and is shared by reference with the adapter.
     */
    Map<String, ferightSumBean.ferightSumData> ferightSumMap;

    //运费计算
    public void ferightSum(int index, HotelEntity.Groupinfo groupinfo, String addressId) {
        // Captures the round's map at call time, so the reply can be written into and tagged with
        // that round even if ferightSumMap is replaced later.
        final Map<String, ferightSumBean.ferightSumData> map = ferightSumMap;
        String mainUserId = MSpUtils.getInstance(this).geUserId();
        String skuIds = "";
        String skuCounts = "";
        // Joins the group's skus and counts in ware order; wares (A, 2) and (B, 1) give skuIds
        // "A,B" and skuCounts "2,1".
        for (int i = 0; i < groupinfo.getWareList().size(); i++) {
            HotelEntity.Childinfo chileInfo = groupinfo.getWareList().get(i);
            if (i == 0) {
                skuIds = skuIds + chileInfo.getSkuId();
                skuCounts = skuCounts + chileInfo.getWareCount();
            } else {
                skuIds = skuIds + "," + chileInfo.getSkuId();
                skuCounts = skuCounts + "," + chileInfo.getWareCount();

            }
        }

        OkGo.<String>get(ShoppingUrUtil.getFerightSum())
                .params("mainUserId", mainUserId)
                .params("skuIds", skuIds)
                .params("skuCounts", skuCounts)
                .params("addressId", addressId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("getFerightSum", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String body = response.body().toString();
                        ferightSumBean ferightSumBean = GsonUtils.GsonToBean(body, ferightSumBean.class);
                        Log.e("getFerightSum", "sss");
                        // The freight data is stored under this group's store id; a later reply
                        // for the same store id would overwrite the earlier one.
                        map.put("" + groupinfo.getMchId(), ferightSumBean.getData());
                        Message message = mHandler.obtainMessage();
                        message.what = 125;
                        message.arg1 = 1;
                        message.obj = map;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // A failed request still posts a reply with arg1 1, so the round count can
                        // reach select.size(); that store simply has no entry in the map.
                        super.onError(response);
                        Message message = mHandler.obtainMessage();
                        message.what = 125;
                        message.arg1 = 1;
                        message.obj = map;
                        mHandler.sendMessage(message);
                    }
                });

    }

    /**
     * Validates the cart and the delivery choice, builds comma-joined request parameters from
     * select, shows the loading dialog and sends the order; on success it moves on to
     * getCashierinfo with the new order number.
     */
    public void submitorder() {
        // When the cart is exactly one group holding one ware, and that store's freight data lists
        // the ware's sku in getSkuidlist, the order is refused with a toast naming the ware.
        if (confirmOrderAdapter.getData().size() == 1 && confirmOrderAdapter.getData().get(0).getWareList().size() == 1) {
            String wareIds = confirmOrderAdapter.getData().get(0).getWareList().get(0).getSkuId();
            String wareName = confirmOrderAdapter.getData().get(0).getWareList().get(0).getWareName();
            if (confirmOrderAdapter.getFerightSumMap() != null) {
                if (confirmOrderAdapter.getFerightSumMap().get("" + confirmOrderAdapter.getData().get(0).getMchId()) != null) {
                    if (confirmOrderAdapter.getFerightSumMap().get("" + confirmOrderAdapter.getData().get(0).getMchId()).getSkuidlist().contains(wareIds)) {
                        Toast.makeText(this, wareName + "商品不在配送范围,请选择其它商品提交", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
        for (int i = 0; i < confirmOrderAdapter.getData().size(); i++) {
            HotelEntity.Groupinfo groupinfo = confirmOrderAdapter.getData().get(i);
            // Drops every ware whose getMeetscope() is 1 from its group before the parameters are
            // built.
            for (int k = 0; k < groupinfo.getWareList().size(); k++) {
                if (groupinfo.getWareList().get(k).getMeetscope() == 1) {
                    groupinfo.getWareList().remove(k);
                    // Stepping k back keeps the loop on the element that just shifted into slot k;
                    // for wares [a(1), b(0)], a is removed at k 0 and b is then checked at k 0.
                    k--;
                }
            }

        }
        String mainUserId = MSpUtils.getInstance(this).geUserId();
        String userdisid = "";
        String buyMsg = "";
        String skuIds = "";
        String skuCounts = "";
        String wareIds = "";
        String communicatorUserIds = "";
        // buyMsg gives each store "mchId@@@message" and joins stores with "%%%"; stores 7 with
        // "hi" and 9 with no message give "7@@@hi%%%9@@@   ". Coupon ids are comma-joined in group
        // order.
        for (int i = 0; i < select.size(); i++) {
            HotelEntity.Groupinfo groupinfo = select.get(i);
            if (i == 0) {
                if (TextUtils.isEmpty(groupinfo.getMessage())) {
                    // An empty message is sent as three spaces, so every store still has a message
                    // part after "@@@".
                    buyMsg = groupinfo.getMchId() + "@@@" + "   ";
                } else {
                    buyMsg = groupinfo.getMchId() + "@@@" + groupinfo.getMessage();
                }
                if (groupinfo.getCouponData() != null) {
                    //优惠券
                    userdisid = userdisid + groupinfo.getCouponData().getDiscountDetailId();
                }

            } else {
                if (groupinfo.getCouponData() != null) {
                    //优惠券
                    userdisid = userdisid + "," + groupinfo.getCouponData().getDiscountDetailId();
                }

                if (TextUtils.isEmpty(groupinfo.getMessage())) {
                    buyMsg = buyMsg + "%%%" + groupinfo.getMchId() + "@@@" + "   ";
                } else {
                    buyMsg = buyMsg + "%%%" + groupinfo.getMchId() + "@@@" + groupinfo.getMessage();
                }

            }
            // skuIds, skuCounts and wareIds run through all wares of all groups as single
            // comma-joined lists, with the same position meaning the same ware in each list.
            for (int k = 0; k < groupinfo.getWareList().size(); k++) {
                HotelEntity.Childinfo chileInfo = groupinfo.getWareList().get(k);

                if (i == 0 && k == 0) {
                    skuIds = skuIds + chileInfo.getSkuId();
                    skuCounts = skuCounts + chileInfo.getWareCount();
                    wareIds = wareIds + chileInfo.getWareId();
                    // communicatorUserIds gets the literal text "null" once per ware, so it has as
                    // many entries as skuIds.
                    communicatorUserIds = communicatorUserIds + "null";
                } else {
                    skuIds = skuIds + "," + chileInfo.getSkuId();
                    skuCounts = skuCounts + "," + chileInfo.getWareCount();
                    wareIds = wareIds + "," + chileInfo.getWareId();
                    communicatorUserIds = communicatorUserIds + "," + "null";

                }
            }
        }

        String addressId = "";
        String orderType = "1";
        //配送方式 1,快递 2，自提
        if (ExpressWayType == 1) {
            // Express orders use the default express address id and orderType "1".
            addressId = getAddressId();
            if (TextUtils.isEmpty(addressId)) {
                Toast.makeText(this, "请选择默认收货地址", Toast.LENGTH_LONG).show();
                return;
            }
            orderType = "1";
        } else if (ExpressWayType == 2) {
            // Pickup orders need a pickup point id plus a non-empty buyer name and phone, and are
            // sent with orderType "6".
            addressId = getDefPickaddressId();
            if (TextUtils.isEmpty(addressId)) {
                Toast.makeText(this, "请选择默认自提地址", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(et_buyer_name.getText().toString())) {
                Toast.makeText(this, "请输入买家名字", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(et_buyer_number.getText().toString())) {
                Toast.makeText(this, "请输入买家电话号码", Toast.LENGTH_LONG).show();
                return;
            }
            orderType = "6";
        }
        // The dialog stays up across submit, cashier and pay requests. It is dismissed on a
        // non-100 or failed submit, a non-100 or failed cashier reply, or when the pay request finishes.
        LoadingDialog.showMessage(this, false);
        // Every parameter is sent as text, and discountDetailIds is sent even when no coupon was
        // chosen, as an empty string.
        GetRequest<String> submitRequest = OkGo.<String>get(ShoppingUrUtil.SubmitOrder())
                .params("mainUserId", mainUserId)
                .params("skuIds", skuIds)
                .params("skuCounts", skuCounts)
                .params("wareIds", wareIds)
                .params("communicatorUserIds", communicatorUserIds)
                .params("buyClient", "wscxcx")
                .params("buyPlatform", "1")
                .params("buyPage", "3")
                .params("buyMsg", buyMsg)
                .params("orderType", orderType)
                .params("addressId", addressId)
                .params("discountDetailIds", userdisid);
        // The source pair is sent only when both values are present; if one is missing, neither is
        // sent.
        if (!TextUtils.isEmpty(sourceContentType) && !TextUtils.isEmpty(sourceContentId)) {
            submitRequest.params("sourceContentType", sourceContentType);
            submitRequest.params("sourceContentId", sourceContentId);
        }
        // The buyer's pickup name and phone are sent only for pickup orders.
        if (ExpressWayType == 2) {
            submitRequest.params("pickUpUserName", et_buyer_name.getText().toString());
            submitRequest.params("pickUpUserPhone", et_buyer_number.getText().toString());
        }
        submitRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e("onStart", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String body = response.body().toString();
                SubmitorderBean submitorder = GsonUtils.GsonToBean(body, SubmitorderBean.class);
                // Only status "100" continues the chain, and the dialog stays up for the cashier
                // and pay requests; any other status dismisses it and shows the server's message.
                if ("100".equals(submitorder.getStatus())) {
                    String orderNo = submitorder.getData().getOrderNo();
                    getCashierinfo(orderNo);
                } else {
                    LoadingDialog.dissMissDialog();
                    Toast.makeText(ConfirmOrderDetails.this, submitorder.getMsg(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                LoadingDialog.dissMissDialog();
                showInterFailReason();
            }
        });

    }

    /**
     * Fetches the payment channels for the "APP_Cashier" code. orderid is not sent here; it is
     * passed on to pay_WX together with the first channel's id.
     */
    private void getCashierinfo(String orderid) {
        OkGo.<String>get(ShoppingUrUtil.getCashierinfo())
                .params("cashierCode", "APP_Cashier").execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                Log.e("BaseActivity", response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if ("100".equals(jsonObject.getString("status"))) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        JSONArray paymentChannels = json.getJSONArray("paymentChannels");

                        List<CashierinfoBean> paymentChannels1 = new Gson().fromJson(paymentChannels.toString(), new TypeToken<List<CashierinfoBean>>() {
                        }.getType());

                        // The type 99 event with the groups JSON is posted before the channel list
                        // is checked, so it goes out even when no channel comes back.
                        if (jumptype == 1) {
                            String jsonString = GsonUtils.GsonString(select);
                            MessageEvent messageEvent = new MessageEvent(99, jsonString);
                            EventBus.getDefault().post(messageEvent);
                        }

                        // With no channel there is nothing to pay through, so the dialog is
                        // dismissed and the chain stops.
                        if (paymentChannels1.isEmpty()) {
                            LoadingDialog.dissMissDialog();
                            return;
                        }
                        // Only the first returned channel is used.
                        String channelId = paymentChannels1.get(0).getChannelId();
                        pay_WX(orderid, channelId);
                    } else {
                        LoadingDialog.dissMissDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadingDialog.dissMissDialog();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                LoadingDialog.dissMissDialog();
            }
        });
    }

    public IWXAPI api;

    /**
     * Creates the WeChat API object that pay later uses, then asks the server to prepare payment
     * data for the order and channel.
     */
    private void pay_WX(String orderId, String channelId) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        OkGo.<String>post(ShoppingUrUtil.wftWechatPay())
                .params("isMinipg", "3")
                .params("orderID", orderId)
                .params("channelId", channelId)
                .params("appId", "YOUR_WX_APP_ID")

                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        // The dialog is dismissed as soon as a reply arrives, before parsing, so a
                        // non-"100" status or a JSON error ends the flow with no message.
                        LoadingDialog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject json = jsonObject.getJSONObject("data");
                                JSONObject json1 = json.getJSONObject("dataMap");
                                // Fields with the protected modifier are excluded, so Gson fills
                                // only WXpayBean's other fields from data.dataMap.
                                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                                WXpayBean wXpayBean = gson.fromJson(json1.toString(), new TypeToken<WXpayBean>() {
                                }.getType());
                                ConfirmOrderDetails.this.pay(wXpayBean);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        LoadingDialog.dissMissDialog();
                    }
                });
    }

    /**
     * Copies the server's prepay fields into a PayReq and hands it to the WeChat app; it is called
     * only from pay_WX's success path, after api has been created.
     */
    private void pay(final WXpayBean wXpayBean) {
        PayReq request = new PayReq();
        request.appId = wXpayBean.getAppid();
        request.partnerId = wXpayBean.getPartnerid();
        request.prepayId = wXpayBean.getPrepayid();
        request.nonceStr = wXpayBean.getNoncestr();
        request.timeStamp = wXpayBean.getTimestamp();
        request.sign = wXpayBean.getSign();
        PayBean payBean = new PayBean();
        payBean.setType(1);
        // extData carries a PayBean JSON with type 1 and the total exactly as tv_count_sum
        // currently shows it.
        payBean.setPrice(tv_count_sum.getText().toString());
        String jsonString = GsonUtils.GsonString(payBean);
        request.extData = jsonString;
        // "Sign=WXPay" is the fixed package value the WeChat SDK expects in app payment requests.
        request.packageValue = "Sign=WXPay";
        api.sendReq(request);
    }

    /**
     * Both pickers use request code 100, so the result code tells them apart: 50 means the express
     * address may have changed, and 51 carries a chosen pickup point.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloading the default express address also starts a new freight round with the current
        // address.
        if (requestCode == 100 && resultCode == 50) {
            getExpressAddress();
        } else if (requestCode == 100 && resultCode == 51) {
            // Fills the pickup panel from the returned point in the same way as getUserDefPick,
            // including the buyer name and phone fallbacks.
            String stringExtra = intent.getStringExtra("json");
            if (!TextUtils.isEmpty(stringExtra)) {
                ExpressAddressPick.ExpressAddressData pickUpAddress = GsonUtils.GsonToBean(stringExtra, ExpressAddressPick.ExpressAddressData.class);
                if (pickUpAddress != null) {
                    selfmention_dial.setVisibility(View.VISIBLE);
                    setDefPickaddressId("" + pickUpAddress.getAddressId());
                    tv_zt_address.setText(pickUpAddress.getProvinceName() + pickUpAddress.getCityName() + pickUpAddress.getCountyName() + pickUpAddress.getAddressDetail());
                    tv_selfmention_address_number.setText(pickUpAddress.getPlaceName() + "      " + pickUpAddress.getLinkPhone());
                    if (!TextUtils.isEmpty(pickUpAddress.getPickName())) {
                        et_buyer_name.setText(pickUpAddress.getPickName());
                    } else {
                        //获取绑定用户姓名
                        String fullName = MSpUtils.getInstance(ConfirmOrderDetails.this).getFullName();
                        if (!TextUtils.isEmpty(fullName)) {
                            et_buyer_name.setText(fullName);
                        }
                    }
                    if (!TextUtils.isEmpty(pickUpAddress.getPickPhone())) {
                        et_buyer_number.setText(pickUpAddress.getPickPhone());
                    } else {
                        //获取绑定用户手机号码
                        String userPhone = MSpUtils.getInstance(ConfirmOrderDetails.this).getUserPhone();
                        if (!TextUtils.isEmpty(userPhone)) {
                            et_buyer_number.setText(userPhone);
                        }
                    }
                    //需要刷新运费
                    ferightSumMap = null;
                    confirmOrderAdapter.setFerightSumMap(ferightSumMap);
                    confirmOrderAdapter.notifyDataSetChanged();
                } else {
                    selfmention_dial.setVisibility(View.GONE);
                    Toast.makeText(ConfirmOrderDetails.this, "没有设置默认自提地址", Toast.LENGTH_LONG).show();
                }
            } else {
                // An empty or missing "json" extra means no point was chosen; the current pickup
                // selection stays as it was.
                Toast.makeText(ConfirmOrderDetails.this, "没有选择自提地址", Toast.LENGTH_LONG).show();
            }
        }
    }
}
