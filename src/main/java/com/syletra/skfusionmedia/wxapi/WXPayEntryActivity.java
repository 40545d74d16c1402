/*
 * Receives the WeChat Pay result sent to this activity and turns it into screen changes and
 * navigation. onCreate and onNewIntent hand the intent to the WeChat API, which calls onResp;
 * onResp serializes the response to JSON and queues it on mHandler, with what 0 for errCode 0 and
 * 1 for any other code. The handler parses the nested extData as a PayBean and, by its type, shows
 * the price, posts EventBus events, refreshes or opens the order list, and finishes. Two buttons
 * let the user leave this screen.
 */
package com.syletra.skfusionmedia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shoppinglibrary.entity.MessageEvent;
import com.example.shoppinglibrary.entity.PayBean;
import com.example.shoppinglibrary.entity.PayRespBean;
import com.example.shoppinglibrary.mine.MyOrderAct;
import com.example.shoppinglibrary.utils.GsonUtils;
import com.example.shoppinglibrary.utils.MActivitiesManager;
import com.syletra.skfusionmedia.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    View ll_view;
    TextView tv_price;

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so the view updates below run on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                ll_view.setVisibility(View.VISIBLE);
                // The result layout is already visible here, so an empty payload leaves it shown
                // without a price.
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    PayRespBean payRespBean = GsonUtils.GsonToBean(msg.obj.toString(), PayRespBean.class);
                    // extData is itself JSON; the type of the parsed PayBean picks the follow-up.
                    PayBean payBean = GsonUtils.GsonToBean(payRespBean.getExtData(), PayBean.class);
                    // Type 1 stays open showing the price and posts event 1; other types refresh
                    // an open MyOrderAct, if any, and close this screen.
                    if (payBean.getType() == 1){
                        tv_price.setText(payBean.getPrice());
                        EventBus.getDefault().post(new MessageEvent(1));
                    } else if (MActivitiesManager.getAppManager().activityStack != null && MActivitiesManager.getAppManager().activityStack.size() != 0){
                        MyOrderAct myOrderAct = (MyOrderAct) MActivitiesManager.getAppManager().getActivity(MyOrderAct.class);
                        if (myOrderAct != null){
                            myOrderAct.refreshData();
                        }
                        WXPayEntryActivity.this.finish();
                    } else {
                        WXPayEntryActivity.this.finish();
                    }
                }
            } else if (msg.what == 1) {
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    PayRespBean payRespBean = GsonUtils.GsonToBean(msg.obj.toString(), PayRespBean.class);
                    PayBean payBean = GsonUtils.GsonToBean(payRespBean.getExtData(), PayBean.class);
                    if (payBean.getType() == 1) {
                        EventBus.getDefault().post(new MessageEvent(1));

                        Intent intent = new Intent(WXPayEntryActivity.this, MyOrderAct.class);
                        intent.putExtra("position", 1);
                        startActivity(intent);
                    }
                }
                WXPayEntryActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_success_layout);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        // Binding views after handleIntent works because onResp only queues a message; the handler
        // reads ll_view and tv_price later on the same thread.
        initView();
    }

    private void initView() {
        ll_view = findViewById(R.id.ll_view);
        tv_price = findViewById(R.id.tv_price);

        findViewById(R.id.ll_guangguang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(998));
                finish();
            }
        });
        findViewById(R.id.my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WXPayEntryActivity.this, MyOrderAct.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newly delivered result before it is
        // dispatched.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            String wechatResponse = GsonUtils.GsonString(resp);
            Message message = mHandler.obtainMessage();
            message.what = 0;
            message.obj = wechatResponse;
            mHandler.sendMessage(message);

        } else {
            String wechatResponse = GsonUtils.GsonString(resp);
            Message message = mHandler.obtainMessage();
            message.what = 1;
            message.obj = wechatResponse;
            mHandler.sendMessage(message);

            // This toast is shown for every nonzero errCode.
            Toast.makeText(this, "取消支付 ", Toast.LENGTH_LONG).show();
        }
    }
}
