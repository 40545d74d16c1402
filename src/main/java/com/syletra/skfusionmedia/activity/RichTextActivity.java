/*
 * Shows one article inside a WebView, together with a header for its publisher and buttons to
 * share it, collect it, like it, follow the publisher, read the text aloud and change the font
 * size. The launcher puts the article fields into the intent, and onCreate copies them into fields
 * before it wires the views. getUrl then fetches the real page address and the spoken text, loads
 * the page and records a read. For a logged-in user, two more requests fetch the collect, like and
 * follow states, and the buttons use those states to decide which action to send. The page's
 * script can call back into the activity through the object registered under the name "android".
 */
package com.syletra.skfusionmedia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.utils.AudioUtils;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CircleTransform;
import com.syletra.skfusionmedia.view.FontPopWindow;
import com.syletra.skfusionmedia.view.WaittingDailog;

import org.json.JSONException;
import org.json.JSONObject;

public class RichTextActivity extends MySwipeBackBaseAct {

    private ImageView iv_left;
    private ImageView iv_right;
    private ImageView iv_broadcast;
    private TextView tv_share;
    private TextView tv_Collection;
    private TextView tv_Praise;
    private TextView tv_close;
    private WebView webView;
    private boolean isContinue = false;
    /**
     * Page address. It is first set from the "jumpUrl" extra and then replaced by the "url" field
     * that getUrl reads from the server.
     */
    public String loadURL = "";
    /**
     * Text read aloud by the speech helper. It stays empty until getUrl succeeds, so the broadcast
     * button and the page's audition call do nothing before then.
     */
    public String contentTxt = "";
    private FontPopWindow fontPopWindow;
    private String surfacePlot;
    private String articleType;
    private String cmpyLogo;
    private String articleId;
    private String shareUrl;
    private String title;
    private TextView tv_time;
    private String time;
    private TextView tv_title;
    private ImageView iv_cmpyLogo;
    private String mchId;
    private String cmpyName;
    private TextView tv_follow;
    private RequestOptions mOptions;
    private String shareRemark;//分享标签
    /**
     * 0 means not collected and 1 means collected. It is set by getData and by a successful
     * toggle, and it decides whether the next collect request adds or removes.
     */
    private int typeCollection;
    /**
     * 0 means not liked and 1 means liked. It plays the same role for the like button.
     */
    private int typePraise;
    /**
     * These two flags stay false until getColumnAllList returns, so a tap before the real state is
     * known sends no request.
     */
    private boolean isOnclickCollection;
    private boolean isOnclickPraise;
    private String topicId;
    RelativeLayout mActivityBasicWeb;
    /**
     * Bar shown while speech plays. It is hidden again only by tv_close.
     */
    private LinearLayout linearlayout_volume;


    /**
     * Builds the intent that initIntent reads back. The extra keys here must match the keys used
     * there. Note that jumpUrl is stored under "jumpUrl" and read into loadURL.
     */
    public static void startDetailActivity(Context ctx, String cmpyLogo, String title, String shareUrl, String surfacePlot,
                                           String jumpUrl, String shareRemark, String time, String articleId, String mchId, String topicId) {
        Intent intent = new Intent(ctx, RichTextActivity.class);
        intent.putExtra("cmpyLogo", cmpyLogo);//公司logo
        intent.putExtra("title", title);
        intent.putExtra("shareUrl", shareUrl);//分享
        intent.putExtra("surfacePlot", surfacePlot);//图片
        intent.putExtra("jumpUrl", jumpUrl);
        intent.putExtra("shareRemark", shareRemark);//标签
        intent.putExtra("time", time);
        intent.putExtra("articleId", articleId);
        intent.putExtra("mchId", mchId);
        intent.putExtra("topicId", topicId);

        ctx.startActivity(intent);
    }


    /**
     * Copies the launch extras into fields. findView needs title, time and cmpyLogo, so this must
     * run first.
     */
    private void initIntent(Intent intent) {
        loadURL = intent.getStringExtra("jumpUrl");
        surfacePlot = intent.getStringExtra("surfacePlot");
        cmpyLogo = intent.getStringExtra("cmpyLogo");
        time = intent.getStringExtra("time");
        shareUrl = intent.getStringExtra("shareUrl");
        title = intent.getStringExtra("title");
        articleId = intent.getStringExtra("articleId");
        shareRemark = intent.getStringExtra("shareRemark");
        mchId = intent.getStringExtra("mchId");
        topicId = intent.getStringExtra("topicId");
    }

    private final String TAG = "BasicWebActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_text);
        isOnclickCollection = false;
        isOnclickPraise = false;
        // The order matters. findView needs the intent fields, setOnClickListener needs the
        // fontPopWindow made in findView, and initWebSetting needs the webView found there.
        initIntent(getIntent());
        findView();
        setOnClickListener();
        initWebSetting();
        getUrl(articleId);

        // The collect, like and follow states exist only for a session, so logged-out users keep
        // the default icons and the disabled click flags.
        if (!TextUtils.isEmpty(SpUtils.getSessionId())) {
            getColumnAllList();
            getFinanceNumberDetail();
        }

    }

    private void initWebSetting() {
        WebSettings webSetting = webView.getSettings();
        // JavaScript must be on, because the page calls the "android" bridge and the font menu
        // runs changeSize through javascript: URLs.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        // From API 21, HTTP resources inside an HTTPS page are blocked. Older versions keep the
        // WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setSupportZoom(true);

        // Exposes JsInteration to the page's scripts as the global object "android".
        webView.addJavascriptInterface(new JsInteration(), "android");
        // Each override only calls the superclass, so progress and full-screen views keep the
        // default behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }
        });
        // When the WebView has focus, Back steps through its history first. It falls through,
        // returning false, only when there is nothing left to go back to.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {  //表示按返回键
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // Every link is loaded in this same WebView instead of an outside browser. Returning
            // true tells the WebView the load has been handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在webview 中跳转
                view.loadUrl(url);
                return true;
            }
        });
    }


    /**
     * Bridge methods called from page JavaScript. These calls arrive on a WebView background
     * thread, not on the UI thread.
     */
    public class JsInteration {
        @JavascriptInterface
        public String loginUser() {
            // The login dialog is a UI action, so it is posted to the UI thread through the
            // WebView.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    LoginUtils.getInstance().loginDialog(RichTextActivity.this);
                }
            });
            // The fixed string is returned to the calling script at once. The dialog opens later.
            return "登录";
        }

        @JavascriptInterface
        public String audition() {
            // Speech starts only once getUrl has filled contentTxt. Only the change to the volume
            // bar's visibility is posted to the UI thread.
            if(!TextUtils.isEmpty(contentTxt)){
                AudioUtils.getInstance().speakText(contentTxt);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        linearlayout_volume.setVisibility(View.VISIBLE);
                    }
                });
            }
           return "语音播放";
        }

        @JavascriptInterface
        public void logoTap() {
            // Called by the page when its logo is tapped. It opens the same publisher screen as
            // tapping iv_cmpyLogo.
            startMediaDetailsActivity();
        }
    }

    /**
     * 创建动画并返回
     *
     * @param context the context
     * @return animation set
     */
    private AnimationSet getDismissAnim(Context context) {
        // Returns a one-second fade from fully opaque to fully transparent.
        AnimationSet dismissAnimSet = new AnimationSet(context,
                null);

        AlphaAnimation dismissAnim = new AlphaAnimation(1.0f, 0.0f);
        dismissAnim.setDuration(1000);
        dismissAnimSet.addAnimation(dismissAnim);

        return dismissAnimSet;
    }


    /**
     * Binds the views, fills the header from the intent fields and sets the header click handlers.
     * webView and fontPopWindow are created near the end, and the later setup steps depend on
     * both.
     */
    private void findView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_Collection = (TextView) findViewById(R.id.tv_Collection);
        tv_Praise = (TextView) findViewById(R.id.tv_Praise);

        iv_broadcast = (ImageView) findViewById(R.id.iv_broadcast);
        linearlayout_volume = (LinearLayout) findViewById(R.id.linearlayout_volume);
        tv_close = (TextView) findViewById(R.id.tv_close);


        // The publisher logo is drawn as a circle. The same drawable is shown while it loads and
        // when it fails.
        mOptions = new RequestOptions()
                .transform(new CircleTransform())
                .placeholder(R.drawable.xinhuashe_logo)
                .error(R.drawable.xinhuashe_logo);


        tv_title.setText(title);

        iv_cmpyLogo = (ImageView) findViewById(R.id.iv_cmpyLogo);
        // Precondition: time must contain a double space, and the part before the first one is
        // shown. For example, "Agency  10:30" shows "Agency". Without a double space, indexOf
        // returns -1 and substring throws.
        cmpyName = time.substring(0, time.indexOf("  "));
        tv_time.setText(cmpyName);
        iv_cmpyLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMediaDetailsActivity();
            }
        });

        // A logo URL of null or one that fails falls back to the error drawable set in mOptions.
        Glide.with(RichTextActivity.this).load(cmpyLogo)
                .apply(mOptions).into(iv_cmpyLogo);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关注，取消关注
                if (!TextUtils.isEmpty(SpUtils.getSessionId())) {
                    // The button's label holds the follow state. The text "关注" means not yet
                    // followed, so the request sends type "1" to follow, and any other label sends
                    // "2" to unfollow.
                    if (tv_follow.getText().equals("关注")) {
                        followFinanceNumber("1");
                    } else {
                        followFinanceNumber("2");
                    }
                } else {
                    LoginUtils.getInstance().loginDialog(RichTextActivity.this);
                }
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The WebView is looked up only here, so every method that touches webView must run after
        // findView.
        webView = (WebView) findViewById(R.id.webView);
        mActivityBasicWeb = (RelativeLayout) findViewById(R.id.activity_basic_web);
        fontPopWindow = new FontPopWindow(this);

    }

    private void setOnClickListener() {
        // Positions 0, 1 and 2 of the font menu map to size "1", "2" and "3" in the page's
        // changeSize function. Any other position does nothing.
        fontPopWindow.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fontPopWindow.dismiss();
                LogUtils.e("BasicWebActivity", "位置" + position);
                switch (position) {
                    case 0:
                        // The built call passes its argument with a leading space. For example,
                        // position 0 runs changeSize(" 1"), so the page function receives " 1".
                        webView.loadUrl("javascript:changeSize(\" " + String.valueOf("1") + "\")");
                        break;
                    case 1:
                        webView.loadUrl("javascript:changeSize(\" " + String.valueOf("2") + "\")");
                        break;
                    case 2:
                        webView.loadUrl("javascript:changeSize(\" " + String.valueOf("3") + "\")");
                        break;
                }


            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontPopWindow.showPopupWindow(findViewById(R.id.iv_right));
                // The window is dimmed to 70% alpha while the menu is open. The dismiss listener
                // below puts it back.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.7f;
                getWindow().setAttributes(params);
            }
        });
        fontPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the menu was closed, whether by selecting an item
                // or by tapping outside.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });
        iv_broadcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the page's audition bridge, but it runs on the UI thread, so
                // the bar is shown directly.
                if (!TextUtils.isEmpty(contentTxt)) {
                    AudioUtils.getInstance().speakText(contentTxt);
                    linearlayout_volume.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the bar and stopping speech go together. This is the only place, apart
                // from onDestroy, that stops speech.
                linearlayout_volume.setVisibility(View.GONE);
                AudioUtils.getInstance().stopSpeakText();
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareUrl starts as the intent's extra, and getUrl replaces it once the article
                // loads.
                if (!TextUtils.isEmpty(shareUrl)) {
                    SharingPlatformUtils.getInstance().shareDialog(RichTextActivity.this, title, surfacePlot, shareRemark, shareUrl, articleId, topicId);
                } else {
                    UIShowUtils.showToastL("分享地址不能为空");
                }

            }
        });

        tv_Collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(SpUtils.getSessionId())) {
                    // A logged-in tap does nothing until getColumnAllList has set the flag. Type 0
                    // selects collect.
                    if (isOnclickCollection) {
                        addUserArticleCollection(0);
                    }
                } else {
                    LoginUtils.getInstance().loginDialog(RichTextActivity.this);
                }
            }
        });
        tv_Praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(SpUtils.getSessionId())) {
                    // Type 1 selects like, and it is gated in the same way by isOnclickPraise.
                    if (isOnclickPraise) {
                        addUserArticleCollection(1);
                    }
                } else {
                    LoginUtils.getInstance().loginDialog(RichTextActivity.this);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes back in the page history if it can. Otherwise it finishes the activity and still
        // passes the key to the superclass.
        if (keyCode == event.KEYCODE_BACK) { // 如果按下的是回退键
            if (webView.canGoBack()) {
                webView.goBack(); // 返回上一个页面
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover calls that arrive before findView has set webView.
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
        // Destroys the WebView and then stops any speech still playing, because the speech helper
        // is a shared instance that outlives this screen.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        AudioUtils.getInstance().stopSpeakText();
    }

    /**
     * Shows the message in the custom toast layout, centred on the screen.
     */
    private void showImageToast(Activity activity, String message) {
        Toast toast = new Toast(activity);
        View toastView = LayoutInflater.from(activity).inflate(R.layout.toast_custom, null);
        TextView textView = (TextView) toastView.findViewById(R.id.textView);
        textView.setText(message);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Fetches the article (type "1"). When status is "100", it stores the page URL and spoken
     * text, rebuilds shareUrl, loads the page and records a read. The waiting dialog is dismissed
     * on success and on error.
     */
    public void getUrl(final String articleId) {
        WaittingDailog.showMessage(RichTextActivity.this, true);
        OkGo.<String>get(UrlContentStringUtils.getShowArticleUrl())
                .params("articleId", articleId)
                .params("type", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // "100" is the success status here, as in every request in this class.
                            // If the fields are missing, a JSONException is printed and the page
                            // never loads.
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                loadURL = data.getString("url");
                                contentTxt = data.getString("contentTxt");

                                // The share link is rebuilt from the server value and replaces the
                                // one passed in the intent. For example, with base "s", topicId
                                // "7" and articleId "42", a logged-out user gets
                                // "s?topicId=7&articleId=42". A logged-in user gets the same
                                // link, without the session. A "?" is always
                                // appended, so the base is expected to carry no query string.
                                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                                    if (!TextUtils.isEmpty(topicId)) {
                                        shareUrl = data.getString("shareUrl") + "?topicId=" + topicId + "&articleId=" + articleId;
                                    } else {
                                        shareUrl = data.getString("shareUrl") + "?articleId=" + articleId;
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(topicId)) {
                                        shareUrl = data.getString("shareUrl") + "?topicId=" + topicId + "&articleId=" + articleId;
                                    } else {
                                        shareUrl = data.getString("shareUrl") + "?articleId=" + articleId;
                                    }

                                }
                                // The read count is sent only after a successful article fetch.
                                loadWebView(loadURL);
                                addReadCount();
                            } else {
                                // Any status other than "100" only shows a toast, and the page
                                // stays blank.
                                UIShowUtils.showToastL("请求失败，请检查网络");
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
     * Adds the article parameters to the page URL. The sessionId is included only for a logged-in
     * user, so the page can tell who is viewing.
     */
    private void loadWebView(String url) {
        String realUrl = null;
        if (TextUtils.isEmpty(SpUtils.getSessionId())) {
            if (!TextUtils.isEmpty(topicId)) {
                realUrl = url + "?topicId=" + topicId + "&articleId=" + articleId;
            } else {
                realUrl = url + "?articleId=" + articleId;
            }
        } else {
            if (!TextUtils.isEmpty(topicId)) {
                // For example, with url "u", session "s1", articleId "42" and topicId "7", this
                // gives "u?sessionId=s1&articleId=42&topicId=7". Logged out, the same values give
                // "u?topicId=7&articleId=42".
                realUrl = url + "?sessionId=" + SpUtils.getSessionId() + "&articleId=" + articleId + "&topicId=" + topicId;
            } else {
                realUrl = url + "?sessionId=" + SpUtils.getSessionId() + "&articleId=" + articleId;
            }
        }

        LogUtils.e("BasicWebActivity", "加载地址" + url);
        webView.loadUrl(realUrl);
    }

    /**
     * Asks the server whether this user has collected and liked the article, and hands the reply
     * to getData.
     */
    public void getColumnAllList() {
        OkGo.<String>get(UrlContentStringUtils.checkUserInfoArticleStatus())
                .params("appCode", SpUtils.getAppCode())
                .params("sessionId", SpUtils.getSessionId())
                .params("articleId", articleId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // The buttons are enabled on any successful HTTP reply, even when the
                        // status is not "100" and the icons keep their defaults.
                        isOnclickPraise = true;
                        isOnclickCollection = true;

                        getData(response);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * Toggles collect (type 0) or like (type 1) against the current typeCollection or typePraise.
     * On success, it updates the icon and the state.
     */
    private void addUserArticleCollection(int type) {
        String url = null;
        switch (type) {
            case 0:
                url = UrlContentStringUtils.addUserArticleCollection();
                // Collect sends "1" to add when nothing is collected, and "0" to remove. For
                // example, if typeCollection is 1, the request sends "0", and a success sets it to
                // 0.
                if (typeCollection == 0) {
                    articleType = "1";
                } else {
                    articleType = "0";
                }
                break;
            case 1:
                url = UrlContentStringUtils.addUserArticleLike();
                // Like uses "1" to add and "2" to remove. For example, if typePraise is 0, the
                // request sends "1", and a success shows the selected icon.
                if (typePraise == 0) {
                    articleType = "1";
                } else {
                    articleType = "2";
                }
                break;
        }
        // The value is copied into a final local, because the callback needs the value used for
        // this request even if a later tap changes articleType.
        final String requestType = articleType;
        OkGo.<String>get(url)
                .params("appCode", SpUtils.getAppCode())
                .params("sessionId", SpUtils.getSessionId())
                .params("articleId", articleId)
                .params("mchId", mchId)
                .params("type", articleType)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                UIShowUtils.showToastL(jsonObject.getString("data"));
                                // type is the method parameter. Being effectively final, it can be
                                // read inside the callback.
                                if (type == 0) {
                                    Drawable drawable2 = null;
                                    // requestType is the value articleType held when the
                                    // request was built.
                                    if (requestType.equals("1")) {
                                        drawable2 = ContextCompat.getDrawable(RichTextActivity.this, R.drawable.yishouc);
                                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                                        typeCollection = 1;
                                    } else {
                                        drawable2 = ContextCompat.getDrawable(RichTextActivity.this, R.drawable.kuaixun_shoucang);
                                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                                        typeCollection = 0;
                                    }
                                    tv_Collection.setCompoundDrawables(null, null, drawable2, null);
                                } else {
                                    Drawable drawable3 = null;
                                    // "2" was the remove request, so the plain icon returns and
                                    // typePraise becomes 0. Any other value means the like was
                                    // added.
                                    if (requestType.equals("2")) {
                                        drawable3 = ContextCompat.getDrawable(RichTextActivity.this, R.drawable.dianzan);
                                        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                                        typePraise = 0;
                                    } else {
                                        drawable3 = ContextCompat.getDrawable(RichTextActivity.this, R.drawable.dianzanxuanzhongds);
                                        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                                        typePraise = 1;
                                    }
                                    tv_Praise.setCompoundDrawables(null, null, drawable3, null);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * Parses the status reply. A "collec" or "like" value of "0" means not done, and any other
     * value counts as 1. It then redraws both icons.
     */
    private void getData(Response<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body());
            if ("100".equals(jsonObject.getString("status"))) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.getString("collec").equals("0")) {
                    typeCollection = 0;
                } else {
                    typeCollection = 1;
                }
                setView(typeCollection);
                if (data.getString("like").equals("0")) {
                    typePraise = 0;
                } else {
                    typePraise = 1;
                }
                setPraiseView(typePraise);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Right-hand icon on tv_Collection. 0 shows the plain icon and any other value shows the
     * collected one. Bounds must be set, because setCompoundDrawables draws nothing without them.
     */
    private void setView(int typeCollection) {
        Drawable drawable = null;
        if (typeCollection == 0) {
            drawable = ContextCompat.getDrawable(RichTextActivity.this, R.drawable.kuaixun_shoucang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else {
            drawable = ContextCompat.getDrawable(RichTextActivity.this, R.drawable.yishouc);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tv_Collection.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The check is the reverse of setView's: only 1 gives the selected like icon, and any other
     * value shows the plain one.
     */
    private void setPraiseView(int typePraise) {
        Drawable drawable1 = null;
        if (typePraise == 1) {
            drawable1 = ContextCompat.getDrawable(RichTextActivity.this, R.drawable.dianzanxuanzhongds);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        } else {
            drawable1 = ContextCompat.getDrawable(RichTextActivity.this, R.drawable.dianzan);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        }
        tv_Praise.setCompoundDrawables(null, null, drawable1, null);
    }

    /**
     * Reads whether the user follows the publisher mchId and writes the result into tv_follow's
     * label, which the follow click then reads back.
     */
    private void getFinanceNumberDetail() {
        OkGo.<String>get(UrlContentStringUtils.getFinanceNumberDetail())
                .params("sessionId", SpUtils.getSessionId())
                .params("mchId", mchId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The "follow" value "1" means already followed, so the button
                                // offers "取消关注". Any other value offers "关注".
                                if (data.getString("follow").equals("1")) {
                                    tv_follow.setText("取消关注");
                                } else {
                                    tv_follow.setText("关注");
                                }
                            } else {
                                UIShowUtils.showToastL("获取数据失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                    }
                });

    }

    /**
     * Sends the follow ("1") or unfollow ("2") request. The waiting dialog is dismissed on both
     * success and error.
     */
    private void followFinanceNumber(final String type) {
        WaittingDailog.showMessage(RichTextActivity.this, false);
        OkGo.<String>get(UrlContentStringUtils.followFinanceNumber())
                .params("sessionId", SpUtils.getSessionId())
                .params("mchId", mchId)
                .params("appCode", SpUtils.getAppCode())
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                // The label is read before it is changed, so the toast names the
                                // action just done. For example, it shows "关注成功" after following.
                                showImageToast(RichTextActivity.this, tv_follow.getText().toString() + "成功");
                                if (type.equals("1")) {
                                    tv_follow.setText("取消关注");
                                } else {
                                    tv_follow.setText("关注");
                                }
                            } else {
                                // A status other than "100" opens the login dialog.
                                LoginUtils.getInstance().loginDialog(RichTextActivity.this);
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
     * 计算阅读数
     */
    private void addReadCount() {
        // Records one read of the article under the current session and topic. The reply is only
        // logged, and errors show nothing.
        OkGo.<String>get(UrlContentStringUtils.addReadCount())
                .params("sessionId", SpUtils.getSessionId())
                .params("articleId", articleId)
                .params("appCode", SpUtils.getAppCode())
                .params("topicId", topicId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    /**
     * 进入媒体详情页
     */
    private void startMediaDetailsActivity() {
        // Opens the publisher's detail screen with the header's logo, name, mchId, and shareRemark
        // under the key "industry".
        Intent intent = new Intent(RichTextActivity.this, MediaDetailsActivity.class);
        // Concatenating with an empty string makes the extra a String. A null logo is passed as
        // the text "null".
        intent.putExtra("logo", cmpyLogo + "");
        intent.putExtra("cmpyName", cmpyName);
        intent.putExtra("mchId", mchId);
        intent.putExtra("industry", shareRemark);
        startActivity(intent);
    }

    /**
     * 重新加载url
     */
    public void reload(){
        // Reloads the current page in the WebView.
        webView.reload();
    }
}
