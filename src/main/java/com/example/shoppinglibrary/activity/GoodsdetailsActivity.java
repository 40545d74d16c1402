/*
 * Shows one product's detail page, using the merchant and ware ids from the launching intent.
 * onCreate calls initView, which ends with getData; getData starts the coupon and details
 * requests. The details answer fills the header and then starts getCmpyInfo and getdanmu.
 * Add-to-cart runs getCanBuySku, then SelectPrice, then addcart. Buy-now runs submit, then
 * getCmpyPayConfig, which opens ConfirmOrderDetails. Both chains read the spec select flags stored
 * in goodetailsBean, which is null until the details arrive, as cmpyBean is until the company
 * answer; handlers that use them check for null or wait for that answer. Cart, coupon, add, buy
 * and share actions first need a stored user id, otherwise the login dialog opens.
 */
package com.example.shoppinglibrary.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.base.MBaseActivity;
import com.example.shoppinglibrary.adapter.BanAdapter;
import com.example.shoppinglibrary.adapter.Text_Img_Adapter;
import com.example.shoppinglibrary.bean.BillBean;
import com.example.shoppinglibrary.bean.GenerateQRCodeBean;
import com.example.shoppinglibrary.entity.AddCartBean;
import com.example.shoppinglibrary.entity.CmpyBean;
import com.example.shoppinglibrary.entity.CmpyPayConfigBean;
import com.example.shoppinglibrary.entity.CouponBean;
import com.example.shoppinglibrary.entity.GoodetailsBean;
import com.example.shoppinglibrary.entity.HotelEntity;
import com.example.shoppinglibrary.entity.MessageEvent;
import com.example.shoppinglibrary.entity.MliveBean;
import com.example.shoppinglibrary.entity.PurchaseBean;
import com.example.shoppinglibrary.entity.StylePriceBean;
import com.example.shoppinglibrary.utils.BillDialog;
import com.example.shoppinglibrary.utils.BillDialogUtils;
import com.example.shoppinglibrary.utils.CollarCouponDialog;
import com.example.shoppinglibrary.utils.DialogUtils;
import com.example.shoppinglibrary.utils.GsonUtils;
import com.example.shoppinglibrary.utils.MSpUtils;
import com.syletra.skfusionmedia.utils.OnViewPagerListener;
import com.example.shoppinglibrary.utils.PagerLayoutManager;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.utils.SpecificationsDialog;
import com.example.shoppinglibrary.view.CircleImageView;
import com.example.shoppinglibrary.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsdetailsActivity extends MBaseActivity {

    /**
     * Ware id from the intent extra. getData sends it as wareId for the details request. Later
     * requests use the ware ids inside the details instead.
     */
    String wareid;
    /**
     * Starts as the intent's mchid extra. The details callback replaces it with the creator id.
     * getCouponList runs before that and so sends the intent value; getCmpyInfo, getCmpyPayConfig
     * and generateQRCode run afterwards and send the creator id.
     */
    String mchid;
    TextView tv_salesvolume;
    TextView tv_goods_name;
    TextView shop_price;
    TextView tv_commission;
    TextView tv_supplier;
    View view_pool;
    View view_selfsupport;

    CircleImageView head_img;
    View view_line;
    View rl_coupon;

    TextView tv_cmpy_name;
    TextView tv_cmpy_introduce;

    /**
     * Null until the details request succeeds. Its spec groups carry per-spec select flags:
     * getCanBuySku writes them, and SelectPrice and submit turn the selected ones into request
     * params.
     */
    GoodetailsBean goodetailsBean;
    /**
     * Null until getCmpyInfo returns. The home icon, live row, dial button and share action each
     * check it first and do nothing while it or its data is null.
     */
    CmpyBean cmpyBean;
    RecyclerView ban_recyclerview;
    /**
     * Created in getData, which runs at the end of initView. The banner pager listener writes its
     * index on layout, so the adapter must be set before the banner is laid out.
     */
    BanAdapter banadapter;
    RecyclerView recyclerview_text_img;
    Text_Img_Adapter text_img_adapter;
    View ll_live;
    /**
     * A non-null value means the coupon dialog is open. Its close callback resets it to null so
     * the next tap can build a new one.
     */
    CollarCouponDialog collarCouponDialog;
    /**
     * Shared by the purchase button and the spec row. While either one's dialog is open, taps on
     * the other are ignored because this field is not null.
     */
    SpecificationsDialog specificationsDialog;
    /**
     * Used only by the add-to-cart button, so its open or closed state is tracked apart from
     * specificationsDialog.
     */
    SpecificationsDialog specificationsDialogs;
    /**
     * Cart badge. getAppCodeShopCartList sets its count, or hides it when the count is zero.
     */
    TextView shoppingcart_tips;
    /**
     * Inflated layout that holds the banner, price, company and coupon views. It becomes the
     * text-image list's header, so those views are looked up through it and not through the
     * activity.
     */
    View headerView;
    String sourceContentType = ""; //内容类型
    String sourceContentId = ""; //内容id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_details_layout);
        // mchid and wareid have no defaults. If an extra is missing, getStringExtra gives null and
        // that null goes into the requests.
        mchid = getIntent().getStringExtra("mchid");
        wareid = getIntent().getStringExtra("wareid");
        // The shorter start overload does not put these two extras, so null replaces the ""
        // defaults. getCmpyPayConfig checks both with TextUtils.isEmpty, which treats null as
        // empty.
        sourceContentType = getIntent().getStringExtra("sourceContentType");
        sourceContentId = getIntent().getStringExtra("sourceContentId");
        // Found before getAppCodeShopCartList starts, so the badge callback has a view to write
        // to.
        shoppingcart_tips = findViewById(R.id.shoppingcart_tips);
        // initView wires the views and ends by calling getData, so the coupon and details requests
        // start from here.
        initView();
        // Fills the cart badge. It returns at once when no user id is stored.
        getAppCodeShopCartList();
        findViewById(R.id.tv_dial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until company data with a phone value has arrived.
                checkCallPhonePermission();
            }
        });
        // The cart button opens MainActivity of another package by explicit component name. It
        // then sends a broadcast with the JumpShoppingCart action, so that activity is told to
        // show the cart.
        findViewById(R.id.rl_shop_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id counts as logged out, and the login dialog opens
                // instead.
                if (TextUtils.isEmpty(MSpUtils.getInstance(GoodsdetailsActivity.this).geUserId())) {
                    DialogUtils.getInstance().loginDialog(GoodsdetailsActivity.this);
                } else {
                    Intent mainActivty = new Intent();
                    mainActivty.setComponent(new ComponentName(
                            "com.syletra.skfusionmedia",
                            "com.syletra.skfusionmedia.activity.MainActivity"));
                    startActivity(mainActivty);
                    Intent intent = new Intent();
                    intent.setAction("com.syletra.skfusionmedia.JumpShoppingCart");
                    sendBroadcast(intent); // 发送广播
                }
            }
        });
    }

    /**
     * The phone check reads cmpyBean, so nothing happens before getCmpyInfo succeeds. Without
     * CALL_PHONE the system prompt opens with code 105, and onRequestPermissionsResult continues
     * from there. With the permission already granted, the dial dialog opens at once.
     */
    public void checkCallPhonePermission() {
        if (cmpyBean != null && cmpyBean.getData() != null && !TextUtils.isEmpty(cmpyBean.getData().getPhone())) {
            int ret = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                105);
            } else {
                // The dial dialog gets the service phone from the company data.
                DialogUtils.getInstance().tellDialogs(this, cmpyBean.getData().getServicePhone());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request sent from checkCallPhonePermission is handled here. Any other code is
        // ignored.
        if (requestCode == 105) {
            // an interrupted request delivers no results
            boolean canCallPhone = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (canCallPhone) {
                // The permission result handler runs only after the phone check above, and that
                // check required cmpyBean data.
                DialogUtils.getInstance().tellDialogs(this, cmpyBean.getData().getServicePhone());
            } else {
                Toast.makeText(this, "请开启电话拨打权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Entry point that also carries the content source. getCmpyPayConfig passes both values on to
     * ConfirmOrderDetails only when neither is empty.
     */
    public static void start(Context context, String mchid, String wareid, String sourceContentType, String sourceContentId) {
        Intent intent = new Intent(context, GoodsdetailsActivity.class);
        intent.putExtra("mchid", mchid);
        intent.putExtra("wareid", wareid);
        intent.putExtra("sourceContentType", sourceContentType);
        intent.putExtra("sourceContentId", sourceContentId);
        context.startActivity(intent);
    }

    /**
     * Omits the source extras, so onCreate reads them as null and getCmpyPayConfig adds no source
     * extras to the order intent.
     */
    public static void start(Context context, String mchid, String wareid) {
        Intent intent = new Intent(context, GoodsdetailsActivity.class);
        intent.putExtra("mchid", mchid);
        intent.putExtra("wareid", wareid);
        context.startActivity(intent);
    }

    /**
     * Looks up views, sets up the banner pager and the text-image list, and wires the click
     * handlers. Handlers that need product data test goodetailsBean, because its request has not
     * finished yet. getData is called last, so every view and adapter exists before any callback
     * can write to them.
     */
    private void initView() {

        // Inflated with no parent because addHeaderView below attaches it to the list.
        headerView = View.inflate(this, R.layout.goods_details_head, null);

        ll_live = findViewById(R.id.ll_live);
        recyclerview_text_img = findViewById(R.id.recyclerview_text_img);
        ban_recyclerview = headerView.findViewById(R.id.ban_recyclerview);
        ((TextView) findViewById(R.id.tv_common_text)).setText("产品详情");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The share icon and the header's tv_fx button both run generateQRCode.
        ImageView iv_right = findViewById(R.id.iv_right_one);
        iv_right.setImageResource(R.drawable.zhuanfa);
        ImageView iv_right_too = findViewById(R.id.iv_right_too);
        iv_right_too.setVisibility(View.VISIBLE);
        iv_right_too.setImageResource(R.drawable.shouye);
        // Reads cmpyBean, so it does nothing until getCmpyInfo has returned company data.
        iv_right_too.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cmpyBean == null || cmpyBean.getData() == null) {
                    return;
                }
                Intent mediaDetails = new Intent();
                mediaDetails.setComponent(new ComponentName(
                        "com.syletra.skfusionmedia",
                        "com.syletra.skfusionmedia.find.MediaDetailsActivity"));
                mediaDetails.putExtra("logo", cmpyBean.getData().getLogoUrl() + "");
                mediaDetails.putExtra("cmpyName", cmpyBean.getData().getSimpCmpyName());
                mediaDetails.putExtra("mchId", cmpyBean.getData().getMchId() + "");
                mediaDetails.putExtra("industry", cmpyBean.getData().getShortRemark());
                startActivity(mediaDetails);
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateQRCode();
            }
        });

        headerView.findViewById(R.id.tv_fx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateQRCode();
            }
        });
        // Horizontal paging layout for the banner. Its listener keeps banadapter.index equal to
        // the page on screen: 0 after the first layout, then each selected position.
        PagerLayoutManager pagerLayoutManager = new PagerLayoutManager(
                this, LinearLayoutManager.HORIZONTAL);
        ban_recyclerview.setLayoutManager(pagerLayoutManager);
        pagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete(View view) {
                banadapter.index = 0;
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View view) {
                banadapter.index = position;
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View view) {
            }
        });
        // Vertical list for the detail content. The header is added before setAdapter, so the
        // header views scroll with the content.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_text_img.setLayoutManager(layoutManager1);
        text_img_adapter = new Text_Img_Adapter(R.layout.text_img_layout);
        text_img_adapter.addHeaderView(headerView);
        recyclerview_text_img.setAdapter(text_img_adapter);

        // Header views are looked up once here. The details, coupon and company callbacks write
        // into them later.
        tv_salesvolume = headerView.findViewById(R.id.tv_salesvolume);
        tv_goods_name = headerView.findViewById(R.id.tv_goods_name);
        shop_price = headerView.findViewById(R.id.shop_price);
        tv_commission = headerView.findViewById(R.id.tv_commission);
        view_pool = headerView.findViewById(R.id.view_pool);
        view_selfsupport = headerView.findViewById(R.id.view_selfsupport);
        tv_supplier = headerView.findViewById(R.id.tv_supplier);
        head_img = headerView.findViewById(R.id.head_img);
        view_line = headerView.findViewById(R.id.view_line);
        rl_coupon = headerView.findViewById(R.id.rl_coupon);
        tv_cmpy_name = headerView.findViewById(R.id.tv_cmpy_name);
        tv_cmpy_introduce = headerView.findViewById(R.id.tv_cmpy_introduce);

        // The coupon row is shown or hidden by getCouponList. This handler opens the coupon dialog
        // for the details' creator id.
        headerView.findViewById(R.id.rl_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(MSpUtils.getInstance(GoodsdetailsActivity.this).geUserId())) {
                    DialogUtils.getInstance().loginDialog(GoodsdetailsActivity.this);
                } else {
                    // The null check stops repeated taps from stacking dialogs. Closing clears the
                    // field so the next tap builds a fresh one. The creator id is read from
                    // goodetailsBean, so the tap does nothing until the details have loaded.
                    if (collarCouponDialog == null && goodetailsBean != null && goodetailsBean.getData() != null) {
                        collarCouponDialog = new CollarCouponDialog(GoodsdetailsActivity.this).setMchId(goodetailsBean.getData().getCreateMchId() + "");
                        collarCouponDialog.setmOnClick(new CollarCouponDialog.OnClick() {
                            @Override
                            public void mOnClick() {
                                collarCouponDialog.dismiss();
                                collarCouponDialog = null;
                            }
                        });
                        collarCouponDialog.show();
                    }
                }
            }
        });

        // Add-to-cart button: opens the spec dialog in style 1. Its submit callback closes the
        // dialog, clears the field and starts getCanBuySku; its close callback only closes and
        // clears.
        findViewById(R.id.view_addcart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(MSpUtils.getInstance(GoodsdetailsActivity.this).geUserId())) {
                    DialogUtils.getInstance().loginDialog(GoodsdetailsActivity.this);
                } else {
                    // Needs details loaded, because the dialog is built from goodetailsBean.
                    if (specificationsDialogs == null && goodetailsBean != null && goodetailsBean.getData() != null) {
                        specificationsDialogs = new SpecificationsDialog(GoodsdetailsActivity.this, goodetailsBean)
                                .setStyle(1);
                        specificationsDialogs.setSubmission(new SpecificationsDialog.Submission() {
                            @Override
                            public void submission() {
                                specificationsDialogs.dismiss();
                                specificationsDialogs = null;
                                getCanBuySku();
                            }

                            @Override
                            public void mOnClick() {
                                specificationsDialogs.dismiss();
                                specificationsDialogs = null;
                            }
                        });
                        specificationsDialogs.show();
                    }
                }
            }
        });
        // Buy-now button: the same spec dialog, but its submit callback runs submit to go to order
        // confirmation.
        findViewById(R.id.ll_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(MSpUtils.getInstance(GoodsdetailsActivity.this).geUserId())) {
                    DialogUtils.getInstance().loginDialog(GoodsdetailsActivity.this);
                } else {
                    if (specificationsDialog == null && goodetailsBean != null && goodetailsBean.getData() != null) {
                        specificationsDialog = new SpecificationsDialog(GoodsdetailsActivity.this, goodetailsBean)
                                .setStyle(1);
                        specificationsDialog.setSubmission(new SpecificationsDialog.Submission() {
                            @Override
                            public void submission() {
                                specificationsDialog.dismiss();
                                specificationsDialog = null;
                                // submit builds its sku query from the select flags currently set
                                // in goodetailsBean.
                                submit();
                            }

                            @Override
                            public void mOnClick() {
                                specificationsDialog.dismiss();
                                specificationsDialog = null;
                            }
                        });
                        specificationsDialog.show();
                    }
                }
            }
        });
        getData();
    }

    /**
     * Starts the coupon request, installs a new banner adapter and requests the details. The
     * details request is tagged with this activity, so onDestroy cancels it.
     */
    void getData() {
        // Sent before the details answer, so it uses the intent's mchid.
        getCouponList();
        banadapter = new BanAdapter(R.layout.shop_ban_item);
        ban_recyclerview.setAdapter(banadapter);
        // The user id may be empty here. The details request is sent with it anyway, unlike the
        // cart and coupon actions, which require a login.
        String mainUserId = MSpUtils.getInstance(this).geUserId();
        OkGo.<String>get(ShoppingUrUtil.getGoodsDetails())
                .params("wareId", wareid)
                .params("mainUserId", mainUserId)
                .params("appCode", MSpUtils.getInstance(this).getAppCode())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BaseActivity", response.body());
                        goodetailsBean = GsonUtils.GsonToBean(response.body().toString(), GoodetailsBean.class);
                        if ("100".equals(goodetailsBean.getStatus())) {
                            // Replaces mchid with the creator id before getCmpyInfo below, so the
                            // company, pay config and QR requests use the new value.
                            mchid = goodetailsBean.getData().getCreateMachId() +"";
                            if ("100".equals(goodetailsBean.getStatus())) {
                                banadapter.setUrl(goodetailsBean.getData().getMediaUrl());
                                List<GoodetailsBean.GoodsImgVideo> listImg = new ArrayList<>();
                                banadapter.setNewData(listImg);
                                banadapter.setNewData(goodetailsBean.getData().getMediaenlist());
                                text_img_adapter.setNewData(goodetailsBean.getData().getContentList());
                                tv_salesvolume.setText("销量:" + goodetailsBean.getData().getSalesVolume());
                                tv_goods_name.setText(goodetailsBean.getData().getWareName());
                                // Equal min and max strings show one price; otherwise both show,
                                // each with the price prefix. For example, min "9.90" and max
                                // "19.90" give prefix+"9.90-"+prefix+"19.90".
                                if (goodetailsBean.getData().getMinPriceStr().equals(goodetailsBean.getData().getMaxPriceStr())) {
                                    shop_price.setText(getResources().getString(R.string.priceIdentification) + goodetailsBean.getData().getMinPriceStr());
                                } else {
                                    shop_price.setText(getResources().getString(R.string.priceIdentification) + goodetailsBean.getData().getMinPriceStr() + "-" + getResources().getString(R.string.priceIdentification) + goodetailsBean.getData().getMaxPriceStr());
                                }
                                // An empty max hides the commission. Otherwise an equal min and
                                // max, or a min of "0", show only the max. For example, min "0"
                                // and max "5" show prefix+"5", while min "1" and max "5" show
                                // prefix+"1-"+prefix+"5".
                                if (TextUtils.isEmpty(goodetailsBean.getData().getCommissionMaxStr())) {
                                    tv_commission.setVisibility(View.GONE);
                                } else {
                                    if (goodetailsBean.getData().getCommissionMaxStr().equals(goodetailsBean.getData().getCommissionMinStr())) {
                                        tv_commission.setText("佣金:" + getResources().getString(R.string.priceIdentification) + goodetailsBean.getData().getCommissionMaxStr());
                                    } else if ("0".equals(goodetailsBean.getData().getCommissionMinStr())) {
                                        tv_commission.setText("佣金:" + getResources().getString(R.string.priceIdentification) + goodetailsBean.getData().getCommissionMaxStr());
                                    } else {
                                        tv_commission.setText("佣金:" + getResources().getString(R.string.priceIdentification) + goodetailsBean.getData().getCommissionMinStr() + "-" + getResources().getString(R.string.priceIdentification) + goodetailsBean.getData().getCommissionMaxStr());
                                    }
                                    tv_commission.setVisibility(View.VISIBLE);
                                }

                                // saleType 1 shows the self-support view. Any other value shows
                                // the pool view and the supplier name.
                                if (goodetailsBean.getData().getSaleType() == 1)//1:自营
                                {
                                    view_pool.setVisibility(View.GONE);
                                    view_selfsupport.setVisibility(View.VISIBLE);
                                } else {
                                    view_pool.setVisibility(View.VISIBLE);
                                    view_selfsupport.setVisibility(View.GONE);
                                    tv_supplier.setText("供货商:" + goodetailsBean.getData().getCreateMachName());
                                }
                                // Runs after mchid has been replaced, so the company lookup uses
                                // the creator id.
                                getCmpyInfo();
                                // The spec row gets its handler only here, once details exist. It
                                // opens style 0, whose callbacks choose add-to-cart
                                // (getCanBuySku), buy-now (submit) or close, and each one clears
                                // specificationsDialog.
                                headerView.findViewById(R.id.rl_specifications).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (specificationsDialog == null) {
                                            specificationsDialog = new SpecificationsDialog(GoodsdetailsActivity.this, goodetailsBean)
                                                    .setStyle(0);
                                            specificationsDialog.setmOnClick(new SpecificationsDialog.OnClick() {
                                                @Override
                                                public void addCart() {
                                                    specificationsDialog.dismiss();
                                                    specificationsDialog = null;
                                                    getCanBuySku();
                                                }

                                                @Override
                                                public void immediatelypurchase() {
                                                    specificationsDialog.dismiss();
                                                    specificationsDialog = null;
                                                    submit();
                                                }

                                                @Override
                                                public void mOnClick() {
                                                    specificationsDialog.dismiss();
                                                    specificationsDialog = null;
                                                }
                                            });
                                            specificationsDialog.show();
                                        }
                                    }
                                });
                                // The live list request reads mchId from the details, so it must
                                // run after they load.
                                getdanmu();
                            } else {
                                Toast.makeText(GoodsdetailsActivity.this, goodetailsBean.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A status other than "100" shows this toast, and the page keeps its
                            // empty views.
                            Toast.makeText(GoodsdetailsActivity.this, "商品不存在", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Shows the coupon row and its divider only when the status is "100" and at least one coupon
     * comes back; any other answer hides both. It asks for page 1 with a limit of 999, so one call
     * covers the list.
     */
    public void getCouponList() {
        String mainUserId = MSpUtils.getInstance(this).geUserId();
        OkGo.<String>get(ShoppingUrUtil.getCouponList())
                .params("mainUserId", mainUserId)
                .params("limit", 999)
                .params("page", 1)
                .params("mchId", mchid)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // Parses the body with a TypeToken for CouponBean, which gives the same
                        // result as the class form.
                        CouponBean couponBean = gson.fromJson(response.body().toString(), new TypeToken<CouponBean>() {
                        }.getType());
                        if ("100".equals(couponBean.getStatus())) {
                            if (couponBean.getData() != null && couponBean.getData().size() > 0) {
                                view_line.setVisibility(View.VISIBLE);
                                rl_coupon.setVisibility(View.VISIBLE);
                            } else {
                                view_line.setVisibility(View.GONE);
                                rl_coupon.setVisibility(View.GONE);
                            }
                        } else {
                            view_line.setVisibility(View.GONE);
                            rl_coupon.setVisibility(View.GONE);
                        }
                        Log.e("couponBean", couponBean.toString());
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }

                });
    }

    /**
     * Stores cmpyBean, fills the company logo, name and remark, and gives the self-support badge a
     * click handler. The home icon, live row, dial button and share action all rely on this
     * answer.
     */
    public void getCmpyInfo() {
        OkGo.<String>get(ShoppingUrUtil.getCmpyInfo())
                .params("mchId", mchid)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        cmpyBean = GsonUtils.GsonToBean(response.body().toString(), CmpyBean.class);
                        // A null bean or null data leaves the company views blank and attaches no
                        // badge handler.
                        if (!(cmpyBean == null || cmpyBean.getData() == null)) {
                            Glide.with(GoodsdetailsActivity.this).load(cmpyBean.getData().getLogoUrl()).into(head_img);
                            tv_cmpy_name.setText(cmpyBean.getData().getSimpCmpyName());
                            tv_cmpy_introduce.setText(cmpyBean.getData().getShortRemark());
                            // Set only after company data arrives, so tapping the self-support
                            // badge earlier does nothing.
                            view_selfsupport.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent mediaDetails = new Intent();
                                    mediaDetails.setComponent(new ComponentName(
                                            "com.syletra.skfusionmedia",
                                            "com.syletra.skfusionmedia.find.MediaDetailsActivity"));
                                    mediaDetails.putExtra("logo", cmpyBean.getData().getLogoUrl() + "");
                                    mediaDetails.putExtra("cmpyName", cmpyBean.getData().getSimpCmpyName());
                                    mediaDetails.putExtra("mchId", cmpyBean.getData().getMchId() + "");
                                    mediaDetails.putExtra("industry", cmpyBean.getData().getShortRemark());
                                    startActivity(mediaDetails);
                                }
                            });
                        }
                    }

                });
    }

    /**
     * Adds the given sku to the cart. It sends the creator id, saleType, mchid, the details' ware
     * count, the user id, the ware id and appCode. The loading dialog from getCanBuySku is closed
     * in both success and error callbacks.
     */
    public void addcart(String skuId) {
        String mainUserId = MSpUtils.getInstance(this).geUserId();
        OkGo.<String>get(ShoppingUrUtil.addShopCart()).params("createMchId", goodetailsBean.getData().getCreateMachId())
                .params("saleType", goodetailsBean.getData().getSaleType())
                .params("mchId", mchid)
                .params("count", goodetailsBean.getData().getWareCount())
                .params("skuId", skuId)
                .params("mainUserId", mainUserId)
                .params("wareId", goodetailsBean.getData().getWareId())
                .params("appCode", MSpUtils.getInstance(this).getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("onStart", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadingDialog.dissMissDialog();
                        AddCartBean addCartBean = GsonUtils.GsonToBean(response.body().toString(), AddCartBean.class);
                        // On "100" it broadcasts the AddShoppingCart action, reloads the badge
                        // count and shows the image toast. Any other status shows the server's
                        // message.
                        if ("100".equals(addCartBean.getStatus())) {
                            Intent intent = new Intent();
                            intent.setAction("com.syletra.skfusionmedia.AddShoppingCart");
                            GoodsdetailsActivity.this.sendBroadcast(intent); // 发送广播
                            // Reloads the count from the server rather than adding one locally.
                            getAppCodeShopCartList();
                            addSuccess(GoodsdetailsActivity.this);
                        } else {
                            Toast.makeText(GoodsdetailsActivity.this, addCartBean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingDialog.dissMissDialog();
                    }
                });
    }

    /**
     * First half of add-to-cart. The loading dialog shown here is dismissed in addcart's
     * onSuccess, after SelectPrice has resolved the sku, or where the chain stops or fails. Only
     * the first spec group is checked for an existing selection, so a selection made only in a
     * later group still counts as "nothing selected".
     */
    public void getCanBuySku() {
        LoadingDialog.showMessage(GoodsdetailsActivity.this, false);
        // Asks which sku keys of this ware can be bought. The answer's data map is read below.
        OkGo.<String>get(ShoppingUrUtil.getCanBuySku()).params("wareId", goodetailsBean.getData().getWareId()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                PurchaseBean purchaseBean = GsonUtils.GsonToBean(response.body().toString(), PurchaseBean.class);
                // Only the first spec group decides whether anything is already selected.
                List<GoodetailsBean.SpecgroupBean.SpecgroupInfo> wareSpecList = goodetailsBean.getData().getSpecgroupList().get(0).getWareSpecList();
                boolean anySelected = false;
                for (int i = 0; i < wareSpecList.size(); i++) {
                    if (wareSpecList.get(i).getSelect() == 1) {
                        anySelected = true;
                    }
                }
                // A selection already exists in the first group, so SelectPrice uses the current
                // flags without changes.
                if (anySelected == false) {
                    // nothing selected yet: preselect the specs of the first purchasable sku
                    for (String key : purchaseBean.getData().keySet()) {
                        // A map value of 1 marks a purchasable sku key. The key joins one spec id
                        // per group, in group order, with no separator, so each group selects the
                        // spec whose id the key continues with. The loop stops at the first such
                        // key. If no key has value 1, SelectPrice is never called, no cart request
                        // follows and the loading dialog closes.
                        if (purchaseBean.getData().get(key) == 1) {
                            // Read position within the key. For example, groups [[12, 15], [4, 9]]
                            // and key "159": group 0 matches "15" at 0, so start becomes 2; group
                            // 1 then matches "9" at 2. That selects 15 and 9.
                            int start = 0;
                            for (int i = 0; i < goodetailsBean.getData().getSpecgroupList().size(); i++) {
                                for (int j = 0; j < goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().size(); j++) {
                                    String wareSpecId = goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().get(j).getWareSpecId() + "";
                                    if (key.startsWith(wareSpecId, start)) {
                                        goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().get(j).setSelect(1);
                                        start += wareSpecId.length();
                                        break;
                                    }
                                }
                            }
                            // The return skips the dismiss below, so the loading dialog stays
                            // until addcart finishes.
                            SelectPrice();
                            return;
                        }
                    }
                    LoadingDialog.dissMissDialog();
                } else {
                    SelectPrice();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingDialog.dissMissDialog();
            }
        });
    }

    /**
     * Builds the sku query from the current select flags. A selected spec in group i is sent as
     * ware_spec_(i+1), together with realWareId, not wareId. For example, selected ids 15 in group
     * 0 and 9 in group 1 give ware_spec_1=15 and ware_spec_2=9. The first sku in the answer goes
     * to addcart.
     */
    public void SelectPrice() {
        GetRequest getRequest = OkGo.<String>get(ShoppingUrUtil.getwaresku())
                .params("wareId", goodetailsBean.getData().getRealWareId());
        for (int i = 0; i < goodetailsBean.getData().getSpecgroupList().size(); i++) {
            for (int j = 0; j < goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().size(); j++) {
                if (goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().get(j).getSelect() == 1) {
                    getRequest.params("ware_spec_" + (i + 1), goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().get(j).getWareSpecId());
                }
            }
        }
        getRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e("onStart", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                StylePriceBean stylePriceBean = GsonUtils.GsonToBean(response.body().toString(), StylePriceBean.class);
                Log.e("sss", response.body().toString());
                // Only the first returned sku is used.
                addcart(stylePriceBean.getData().get(0).getSkuId());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingDialog.dissMissDialog();
            }
        });
    }

    /**
     * Buy-now path. It sends the same sku query as SelectPrice, then wraps the product as one
     * store group holding one item and passes it to getCmpyPayConfig. No loading dialog is shown
     * on this path.
     */
    public void submit() {
        GetRequest getRequest = OkGo.<String>get(ShoppingUrUtil.getwaresku())
                .params("wareId", goodetailsBean.getData().getRealWareId());
        for (int i = 0; i < goodetailsBean.getData().getSpecgroupList().size(); i++) {
            for (int j = 0; j < goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().size(); j++) {
                if (goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().get(j).getSelect() == 1) {
                    getRequest.params("ware_spec_" + (i + 1), goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().get(j).getWareSpecId());
                }
            }
        }
        getRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e("onStart", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                StylePriceBean stylePriceBean = GsonUtils.GsonToBean(response.body().toString(), StylePriceBean.class);
                Log.e("sss", response.body().toString());
                List<HotelEntity.Groupinfo> groupinfoList = new ArrayList<>();
                HotelEntity hotelEntity = new HotelEntity();
                HotelEntity.Groupinfo groupinfo = hotelEntity.new Groupinfo();
                // Store fields come from the details, not from cmpyBean, so this path works before
                // the company answer arrives.
                groupinfo.setSimpCmpyName(goodetailsBean.getData().getSimpCmpyName());
                groupinfo.setMchId(goodetailsBean.getData().getMchId());
                groupinfo.setLogo(goodetailsBean.getData().getCmpyLogo());
                groupinfo.setCmpyName(goodetailsBean.getData().getCmpyName());
                groupinfo.setSaleType(goodetailsBean.getData().getSaleType());
                // A new Groupinfo may have no ware list, so one is created before the item is
                // added.
                if (groupinfo.getWareList() == null) {
                    groupinfo.setWareList(new ArrayList<>());
                }
                HotelEntity.Childinfo childinfo = hotelEntity.new Childinfo();
                // The quantity is the details' ware count, not a value from the spec dialog.
                childinfo.setWareCount(goodetailsBean.getData().getWareCount());
                childinfo.setLogistics(goodetailsBean.getData().getLogistics());
                childinfo.setMchId(goodetailsBean.getData().getMchId());
                // The sku price is divided by 100.0, so a returned 1990 becomes 19.9.
                childinfo.setPrice(stylePriceBean.getData().get(0).getPrice() / 100.0);
                childinfo.setSkuId(stylePriceBean.getData().get(0).getSkuId());
                childinfo.setSkuName(stylePriceBean.getData().get(0).getSkuName());
                // The item picture is the ware's cover url, not a picture for the sku.
                childinfo.setSkuPic(goodetailsBean.getData().getMediaUrl());
                childinfo.setWareName(goodetailsBean.getData().getWareName());
                childinfo.setWareId(goodetailsBean.getData().getWareId() + "");
                groupinfo.getWareList().add(childinfo);
                groupinfoList.add(groupinfo);
                getCmpyPayConfig(groupinfoList);
            }
        });
    }

    // 判断购物车是否有商品
    public void getAppCodeShopCartList() {
        // With no stored user id there is no request, and the badge keeps whatever state it
        // already had.
        String mainUserId = MSpUtils.getInstance(this).geUserId();
        if (TextUtils.isEmpty(mainUserId)) {
            return;
        } else {
            OkGo.<String>get(ShoppingUrUtil.getAppCodeShopCartList())
                    .params("mainUserId", mainUserId)
                    .params("appCode", MSpUtils.getInstance(this).getAppCode())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e("onSuccess", response.toString());
                            HotelEntity hotelEntity = GsonUtils.GsonToBean(response.body().toString(), HotelEntity.class);
                            int total = 0;
                            // Counts items across all store groups. For example, two stores with 2
                            // and 1 items give a badge of "3".
                            for (int i = 0; i < hotelEntity.getData().getShopCartList().size(); i++) {
                                HotelEntity.Groupinfo gorupinfo = hotelEntity.getData().getShopCartList().get(i);
                                for (int j = 0; j < gorupinfo.getWareList().size(); j++) {
                                    HotelEntity.Childinfo childinfo = gorupinfo.getWareList().get(j);
                                    total += 1;
                                }
                            }
                            // The count is written into the entity and read back for the badge.
                            // Zero hides the badge.
                            hotelEntity.getData().setTotal(total);
                            if (hotelEntity.getData().getTotal() > 0) {
                                shoppingcart_tips.setVisibility(View.VISIBLE);
                                shoppingcart_tips.setText(hotelEntity.getData().getTotal() + "");
                            } else {
                                shoppingcart_tips.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Loads the live list for the details' mchId field. A non-empty list shows the live row with
     * the first entry's head image. Missing keys throw JSONException, which is caught and printed,
     * and the row keeps its current state.
     */
    void getdanmu() {
        OkGo.<String>get(ShoppingUrUtil.getSpandanmu())
                .params("mchId", goodetailsBean.getData().mchId)
                .params("page", "1")
                .params("size", "999")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                                Gson gson = new Gson();
                                List<MliveBean> list = gson.fromJson(jsonObject2.getJSONArray("liveTitleList").toString(), new TypeToken<List<MliveBean>>() {
                                }.getType());
                                // An empty list hides the live row.
                                if (list.size() < 1) {
                                    ll_live.setVisibility(View.GONE);
                                } else {
                                    ll_live.setVisibility(View.VISIBLE);
                                    ImageView image = findViewById(R.id.live_img);
                                    Glide.with(GoodsdetailsActivity.this).load(list.get(0).getSeeUserHeadImgs()).into(image);
                                    ll_live.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The live row is clickable before the company answer,
                                            // but it acts only after cmpyBean has data.
                                            if (cmpyBean == null || cmpyBean.getData() == null) {
                                                return;
                                            }
                                            Intent mediaDetails = new Intent();
                                            mediaDetails.setComponent(new ComponentName(
                                                    "com.syletra.skfusionmedia",
                                                    "com.syletra.skfusionmedia.find.MediaDetailsActivity"));
                                            mediaDetails.putExtra("logo", cmpyBean.getData().getLogoUrl() + "");
                                            mediaDetails.putExtra("cmpyName", cmpyBean.getData().getSimpCmpyName());
                                            mediaDetails.putExtra("mchId", cmpyBean.getData().getMchId() + "");
                                            mediaDetails.putExtra("industry", cmpyBean.getData().getShortRemark());
                                            startActivity(mediaDetails);
                                            // Posted on the EventBus default bus after the media
                                            // page is started.
                                            EventBus.getDefault().post(new MessageEvent(77));
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                });
    }

    /**
     * Builds the order-type flag for ConfirmOrderDetails from the store's pay config. The config's
     * logistics value replaces the one copied from the details, and only cartList.get(0) is read,
     * which matches the single store that submit builds. Worked cases: config "12" and item "12"
     * set twelve, giving type 3. Config "12" and item "1" set express, giving type 1. Config "12" and
     * item "2" set zhi only, giving type 2. Any config other than "12" or containing "12" leaves
     * all flags 0, so type falls to 1.
     */
    void getCmpyPayConfig(final List<HotelEntity.Groupinfo> cartList) {
        // mchid here is the details' creator id, set in the details callback.
        OkGo.<String>get(ShoppingUrUtil.getCmpyPayConfig()).params("mchId", mchid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CmpyPayConfigBean cmpyPayConfigBean = GsonUtils.GsonToBean(response.body().toString(), CmpyPayConfigBean.class);
                        // The pay config's logistics value replaces the one copied from the
                        // details before the comparisons below.
                        cartList.get(0).setLogistics(cmpyPayConfigBean.getData().getLogistics());
                        String logistics = cartList.get(0).getLogistics();//支持的配送方式
                        List<HotelEntity.Childinfo> childinfoList = cartList.get(0).getWareList();
                        int twelve = 0;
                        int express = 0;
                        int zhi = 0;
                        for (int i = 0; i < childinfoList.size(); i++) {
                            HotelEntity.Childinfo childinfo = childinfoList.get(i);
                            if (logistics.equals("12") && childinfo.getLogistics().equals("12")) {
                                twelve = 1;
                            }
                            if (logistics.contains("12") && childinfo.getLogistics().equals("1")) {//物流
                                express = 1;
                            }
                            if (childinfo.getLogistics().equals("2") && logistics.equals("12")) {
                                zhi = 1;//自提
                            }
                        }

                        // The branches run in this order, so a set zhi flag blocks types 3 and 1.
                        // Type 2 needs zhi alone, and all other cases fall to 1.
                        int type;//1:物流.2:自提
                        if (twelve == 1 && zhi != 1) {
                            type = 3;//默认物流
                        } else if (express == 1 && zhi != 1) {
                            type = 1;//物流
                        } else if (zhi == 1 && express != 1 && twelve != 1) {
                            type = 2;
                        } else {
                            type = 1;
                        }
                        // The store list is sent as JSON in the "json" extra, along with the type
                        // flag.
                        String str = GsonUtils.GsonString(cartList);
                        Intent intent = new Intent(GoodsdetailsActivity.this, ConfirmOrderDetails.class);
                        intent.putExtra("json", str);
                        intent.putExtra("type", type);
                        // Both source values must be non-empty; otherwise neither is added.
                        if (!TextUtils.isEmpty(sourceContentType) && !TextUtils.isEmpty(sourceContentId)) {
                            intent.putExtra("sourceContentType", sourceContentType);
                            intent.putExtra("sourceContentId", sourceContentId);
                        }
                        startActivity(intent);
                    }
                });
    }


    /**
     * Requires a stored user id, otherwise the login dialog opens. Reads both goodetailsBean and
     * cmpyBean, so it does nothing until both responses have brought data. The param joins
     * key**value pairs with commas. For example, ware 5, mch 7 and user u1 give
     * "wareId**5,mchId**7,mainUserId**u1".
     */
    public void generateQRCode() {
        if (TextUtils.isEmpty(MSpUtils.getInstance(this).geUserId())) {
            DialogUtils.getInstance().loginDialog(GoodsdetailsActivity.this);
        } else if (goodetailsBean != null && goodetailsBean.getData() != null && cmpyBean != null && cmpyBean.getData() != null) {
            // The loading dialog is closed in both callbacks.
            LoadingDialog.showMessage(GoodsdetailsActivity.this, false);
            String mainUserId = MSpUtils.getInstance(this).geUserId();
            String param = "wareId**" + goodetailsBean.getData().getWareId() + ",mchId**" + goodetailsBean.getData().mchId + ",mainUserId**" + mainUserId;
            OkGo.<String>get(ShoppingUrUtil.generateQRCode())
                    .params("appId", "YOUR_WECHAT_APP_ID")
                    .params("param", param)
                    .params("page", "pages/productDetails/productDetails")
                    .params("logo", cmpyBean.getData().getLogoUrl())
                    .params("mchId", mchid)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LoadingDialog.dissMissDialog();
                            GenerateQRCodeBean generateQRCodeBean = GsonUtils.GsonToBean(response.body().toString(), GenerateQRCodeBean.class);
                            // On "100" the QR value from the answer is passed to share.
                            if ("100".equals(generateQRCodeBean.getStatus())) {
                                share(generateQRCodeBean.getData().getWareQrCode());
                            } else {
                                // A refused QR request still opens the share dialog, with an empty
                                // QR value.
                                share("");
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            LoadingDialog.dissMissDialog();
                        }
                    });
        }
    }

    /**
     * Builds the share card from the details and from the stored user id, head image and full
     * name. The price is the price label's text, so a range label is shared as a range. For
     * example, mch 7, user u1 and ware 5 give the path
     * "pages/productDetails/productDetails?mchId=7&mainUserId=u1&id=5".
     */
    public void share(String erweima) {
        BillBean billBean = new BillBean();
        String mainUserId = MSpUtils.getInstance(this).geUserId();
        String
                head = MSpUtils.getInstance(this).getHeadImg();
        String fullName = MSpUtils.getInstance(this).getFullName();
        billBean.setPath("pages/productDetails/productDetails?mchId=" + goodetailsBean.getData().mchId + "&mainUserId=" + mainUserId + "&id=" + goodetailsBean.getData().getWareId());
        billBean.setCoverurl(goodetailsBean.getData().getMediaUrl());
        billBean.setShare_title(goodetailsBean.getData().getWareName());
        billBean.setQrcode(erweima);
        billBean.setPrice(shop_price.getText().toString());
        billBean.setPictures(goodetailsBean.getData().getMediaUrl());
        billBean.setAuthorname(fullName);
        billBean.setUserHead(head);
        // Shows the share dialog. Its poster callback builds a BillDialog from the same billBean.
        new BillDialogUtils.shareDialog(GoodsdetailsActivity.this).setBillBean(billBean).showView()
                .setHaiBao(new BillDialogUtils.shareDialog.HaiBao() {
                    @Override
                    public void onClickHaiBao(String haibaourl) {
                        new BillDialog(GoodsdetailsActivity.this).buildDialog(billBean, GoodsdetailsActivity.this);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        // The details, company and live answers load images into this activity, so none may come after it.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Static, so it needs only a context. It shows a centered, long-duration toast whose view is
     * just the success drawable, with no text.
     */
    public static void addSuccess(Context context) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.tianjias);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(imageView);
        toast.setView(linearLayout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
