/*
 * Shows a web page in a WebView. Pages titled "3d" add a product strip and a share button, and the
 * user-agreement name adds a confirmation footer. Callers start it through startDetailActivity,
 * which packs the shop name, title, share and cover values, the page URL and optionally
 * coordinates into intent extras. onCreate inflates the layout, copies the extras into fields,
 * binds views and listeners, then configures the WebView and loads the URL, in that order because
 * each step reads what the previous one set. For 3d pages, a details request fills the share title
 * and picture and then starts a second request, whose product list feeds the adapter and the count
 * badge.
 */
package com.syletra.skfusionmedia.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.find.adapter.ProductAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicWebActivity extends BaseActivity {

    WebView webView;
    /**
     * Holds the jumpUrl extra; initWebSetting loads it once the WebView is configured.
     */
    public String LoadURL = "";
    private ImageView iv_left;
    private TextView tv_right;
    private TextView textView;
    private LinearLayout ll_shop, ll_confirm;
    private TextView tv_submit;
    private boolean isContinue = false;
    private RecyclerView recycleView;
    private ProductAdapter productAdapter;
    private TextView iv_shop;
    private CheckBox checkbox;
    private RelativeLayout poster_rl;
    private TextView title_tv;
    private final String TAG = "BasicWebActivity";
    private String surfacePlot = "";
    private String shopLogo = "";
    private String shopName = "";
    private String shareUrl = "";
    private String title = "";
    private boolean canDowload = true;
    private String picUrl = "";
    /**
     * Filled from the details response and read only by the share button.
     */
    private String getTitle3D = "";

    /**
     * Only this overload sets longitude and latitude; they are forwarded to MainActivity when the
     * user accepts the agreement.
     */
    public static void startDetailActivity(Context context, String shopName, String title, String shareUrl, String surfacePlot, String jumpUrl, String longitude, String latitude) {
        Intent intent = new Intent(context, BasicWebActivity.class);
        intent.putExtra("Name", shopName);
        intent.putExtra("title", title);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("surfacePlot", surfacePlot);
        intent.putExtra("jumpUrl", jumpUrl);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        context.startActivity(intent);
    }

    public static void startDetailActivity(Context context, String shopName, String title, String shareUrl, String surfacePlot, String jumpUrl) {
        Intent intent = new Intent(context, BasicWebActivity.class);
        intent.putExtra("Name", shopName);
        intent.putExtra("title", title);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("surfacePlot", surfacePlot);
        intent.putExtra("jumpUrl", jumpUrl);
        context.startActivity(intent);
    }


    /**
     * A missing extra reads as null; shopName, title and LoadURL are all read later by findView
     * and initWebSetting, so this must run first.
     */
    private void initIntent(Intent intent) {
        LoadURL = intent.getStringExtra("jumpUrl");
        surfacePlot = intent.getStringExtra("surfacePlot");
        shopName = intent.getStringExtra("Name");
        shareUrl = intent.getStringExtra("shareUrl");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first so BaseActivity can size the status placeholder and
        // findView can locate views.
        setContentView(R.layout.activity_basic_web);
        initIntent(getIntent());
        findView();
        // Must follow findView, which assigns webView last; initWebSetting dereferences webView
        // right away.
        initWebSetting();
    }


    //webView相关设置
    private void initWebSetting() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, http resources inside an https page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 使用页面的viewport设置
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setSupportZoom(true); //支持缩放


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //newProgress是当前的加载进度
            }

        });
        //键监听
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only back key-down is consumed, and only while history exists, so key-up and a
                // back press on the first page fall through to the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            //WebViewClient帮助WebView处理各种通知、请求事件的
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                LogUtils.e("getData", "webView开始加载HTTPS");
                // Cancelling stops the load on any certificate error, so pages with invalid
                // certificates never render.
                sslErrorHandler.cancel();//证书无效时不继续加载
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.e(TAG, "错误页面的逻辑处理");
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(TAG, "webView开始加载url" + url);
                // URLs with an http or https scheme return false and load in this WebView; any
                // other scheme is offered to other apps as a browsable VIEW intent.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves resolution to the intent's
                        // data and category alone.
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= 15) {
                            intent.setSelector(null);
                        }
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    // A failed launch, such as no app for the scheme, is ignored; the URL is still
                    // reported as handled, so the WebView does not try to load it.
                    LogUtils.e(TAG, "加载的Url:" + url);
                    return true;
                }
                return false;
            }
        });
        LogUtils.e(TAG, "H5地址" + LoadURL);
        webView.loadUrl(LoadURL);
    }

    /**
     * 透明动画
     *
     * @return AnimationSet
     */
    private AnimationSet getDismissAnim(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        set.addAnimation(animation);
        return set;
    }

    private void findView() {
        textView = (TextView) findViewById(R.id.tv_center);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_shop = (TextView) findViewById(R.id.iv_shop);
        ll_confirm = findViewById(R.id.ll_confirm);
        recycleView = findViewById(R.id.recycleView);
        poster_rl = findViewById(R.id.poster_rl);
        title_tv = findViewById(R.id.title_tv);
        // A horizontal list for the related-products strip.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(layoutmanager);

        // shopName is the Name extra and must be non-null, since equals is also called on it
        // below.
        textView.setText(shopName);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        // Only the title "3d" turns on the poster link, the product request, the adapter and the
        // share button; other titles get a plain page.
        if ("3d".equals(title)) {
            poster_rl.setVisibility(View.VISIBLE);

            poster_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasicWeb3DActivity.startDetailActivity(BasicWebActivity.this, "", "", "https://media.example/3d/html/web.html", "", "https://media.example/3d/html/web.html");

                }
            });
            // ll_shop is bound only in this branch, and the callbacks that show it are also
            // started only from here.
            ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
            //获取产品信息
            getSandresourceDetails();
            //设置适配器属性
            List<ProductBean> data = new ArrayList<>();
            // The adapter starts empty and is filled by getWareRelation. The surfacePlot extra is
            // passed to it and is also sent as sandId and streamMediaId in both requests.
            productAdapter = new ProductAdapter(R.layout.item_associated_goods, data, this, getIntent().getStringExtra("surfacePlot"));
            recycleView.setAdapter(productAdapter);
            //右上角分享到微信小程序
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharingPlatformUtils.getInstance().isToGoldenMango = false;
                    // Sends the surfacePlot value with getTitle3D and picUrl, which are still
                    // empty strings if tapped before getSandresourceDetails succeeds; the shared
                    // instance's flag is cleared just before.
                    SharingPlatformUtils.getInstance().shareToWXMiniProgram(BasicWebActivity.this, getIntent().getStringExtra("surfacePlot"), "", getTitle3D, picUrl, 99, "");
                }
            });
        }
        //默认显示底部协议的话，只需判断点击事件就好
        if (shopName.equals("                    用户协议")) {
            // The footer appears only when the Name extra equals the agreement title string, its
            // leading spaces included.
            ll_confirm.setVisibility(View.VISIBLE);
        }
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the agreement page, backing out closes every managed activity and ends the
                // process, so declining leaves the app; other pages just finish.
                if (shopName.equals("                    用户协议")) {
                    finish();
                    ActivitiesManager.getAppManager().finishAllActivity();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                } else {
                    finish();
                }
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continuing requires the checkbox. MainActivity then receives the coordinates,
                // which are null when the six-argument starter was used, and this screen finishes.
                if (checkbox.isChecked()) {
                    Intent intent = new Intent(BasicWebActivity.this, MainActivity.class);
                    intent.putExtra("longitude", getIntent().getStringExtra("longitude"));
                    intent.putExtra("latitude", getIntent().getStringExtra("latitude"));
                    startActivity(intent);
                    finish();
                } else {
                    UIShowUtils.showToastL("是否同意《用户服务协议》");
                }
            }
        });
        //协议是否同意按钮，切换颜色和复选框状态
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The submit button's background follows the checkbox: main color when checked,
                // grey otherwise.
                if (b) {
                    tv_submit.setBackground(ContextCompat.getDrawable(BasicWebActivity.this, R.color.main_color));
                } else {
                    tv_submit.setBackground(ContextCompat.getDrawable(BasicWebActivity.this, R.color.color_666666));
                }
            }
        });
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This also covers back presses when the WebView lacks focus; with no history the
            // activity finishes and the key still goes to super.
            if (webView.canGoBack()) {//是否能后退
                webView.goBack();//后退
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //生命周期清理资源
    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the WebView; the null check skips this if the view
        // was never bound.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is destroyed after super.onDestroy, which has already unregistered the
            // activity in BaseActivity.
            webView.destroy();
        }
    }


    /**
     * 获取产品信息
     */
    private void getSandresourceDetails() {
        // Only a response status of "100" is handled; other statuses and JSON parse failures are
        // only logged.
        OkGo.<String>get(UrlContentStringUtils.getSandresourceDetails()).params("sandId", getIntent().getStringExtra("surfacePlot")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG, response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if ("100".equals(jsonObject.getString("status"))) {
                        JSONObject jsondata = jsonObject.getJSONObject("data");
                        getTitle3D = jsondata.getString("title");
                        // wareCount is optional; when present, its text goes to the badge and the
                        // shop strip and share button are shown.
                        if (jsondata.has("wareCount")) {
                            iv_shop.setText(jsondata.getString("wareCount"));
                            ll_shop.setVisibility(View.VISIBLE);
                            tv_right.setVisibility(View.VISIBLE);
                        }
                        //获取产品信息
                        getWareRelation(getIntent().getStringExtra("surfacePlot"));
                        // picUrl is read after getWareRelation has been started, so a missing
                        // picUrl throws into the catch while the product request still runs.
                        picUrl = jsondata.getString("picUrl");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    //获取数据
    public void getWareRelation(String streamMediaId) {
        // streammediaType is always sent as the fixed string "3".
        OkGo.<String>get(UrlContentStringUtils.getWareRelation())
                .params("streamMediaId", streamMediaId)
                .params("streammediaType", "3")
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // ProductBean parses the body up to three times; a null or empty list
                        // hides the badge and leaves the adapter unchanged.
                        if (ProductBean.getProductList(response) == null || ProductBean.getProductList(response).size() == 0) {
                            iv_shop.setVisibility(View.GONE);
                            return;
                        }
                        productAdapter.setNewData(ProductBean.getProductList(response));
                        //刷新界面(商品数量)
                        iv_shop.setVisibility(View.VISIBLE);
                        // The badge then shows the adapter's item count, so a list of 4 products
                        // gives "4", replacing any wareCount text set earlier.
                        iv_shop.setText(productAdapter.getItemCount() + "");
                        ll_shop.setVisibility(View.VISIBLE);
                        tv_right.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Errors get only the default handling; the views keep their previous
                        // state.
                        super.onError(response);
                    }
                });
    }

}
