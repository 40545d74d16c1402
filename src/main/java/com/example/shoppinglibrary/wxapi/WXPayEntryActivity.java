/*
 * Receives payment results from the SDK. Each creation or new intent is passed to
 * IWXAPI.handleIntent, which calls back onResp, and onResp logs the outcome of pay responses by
 * their error code. Nothing is passed back to other screens; the activity only logs.
 */
package com.example.shoppinglibrary.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "WXPayEntryActivity";
	private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }
    
    
	@Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Only the first press of back finishes the activity; repeats from a held key fall
         // through to the default handling.
         if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
             finish();
             return true;
         }
         return super.onKeyDown(keyCode, event);
     }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);		
		// setIntent keeps getIntent current before the new intent is handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "支付状态");
		
		// Responses of other types are ignored, and an error code other than 0, -1 or -2 logs only
		// the first line.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if ("0".equals(String.valueOf(resp.errCode))) {
				Log.e(TAG, "支付状态：成功");
			}else if("-1".equals(String.valueOf(resp.errCode))){
				Log.e(TAG, "支付状态：异常");
			}else if("-2".equals(String.valueOf(resp.errCode))){
				Log.e(TAG, "支付状态：取消");
			}
		}
	}
}
