/*
 * Runs the app's account flows against server endpoints through OkGo GET requests: requesting an
 * SMS code, registering, logging in by phone and code, logging in by key, and checking an
 * article's status for the session. One shared instance holds the Context last passed to an entry
 * method. The callbacks later cast that field to the screen they expect, so each entry method
 * stores it before sending its request, and a newer call replaces it for replies still in flight.
 * A reply with status "100" is parsed into a UserBean whose fields are saved to the BaseSetting
 * preferences, and the calling screen is then closed or sent on. The class also builds the login
 * prompt dialog, launches a companion app or offers its download, and opens a store detail page.
 */
package com.syletra.skfusionmedia.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.bean.UserBean;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SPManagerUtil;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {

	/**
	 * Created on the first getInstance call and returned by every entry method so calls can be
	 * chained.
	 */
	private static LoginUtils mLoginUtils;
	/**
	 * Overwritten by each entry method. The request callbacks and setStringData read it when the
	 * reply arrives, not when the request is sent.
	 */
	private Context context;
	private static final String TAG = "LoginUtils";
	/**
	 * Shared by loginDialog and downloadDialog; their click listeners dismiss whichever dialog
	 * this field holds at click time.
	 */
	private AlertDialog loginDialog;
	private OnResponseListener onResponseListener;

	private LoginUtils() {
	}

	/**
	 * No instance exists until the first call; later calls return the same object.
	 */
	public static LoginUtils getInstance() {
		if (mLoginUtils == null) {
			mLoginUtils = new LoginUtils();
		}
		return mLoginUtils;
	}

	/********************** 具体数据接口回调 ******************************/
	public LoginUtils setOnResponseListener(Context context, int type, String articleId,
			OnResponseListener onResponseListener) {
		this.context = context;
		this.onResponseListener = onResponseListener;
		getColumnAllList(type, articleId);
		return mLoginUtils;
	}

	public LoginUtils setOnResponseListener(Context context, String userName, String password) {
		// This two-string overload sends a registration request, and the password argument travels
		// as the verification code.
		this.context = context;
		register(userName, password);
		return mLoginUtils;
	}

	public LoginUtils setOnResponseListener(Context context, String userName) {
		// This one-string overload asks the server to text a code to the given phone.
		this.context = context;
		getCode(userName);
		return mLoginUtils;
	}

	public LoginUtils login(Context context, String userName, String password) {
		this.context = context;
		getLogin(userName, password);
		return mLoginUtils;
	}

	public LoginUtils sSOSetting(Context context, String key) {
		// Starts the key-based login; if the reply's status is not "100", the registration screen
		// opens instead.
		this.context = context;
		otherLogin(key);
		return mLoginUtils;
	}

	/**
	 * 获取 注册的 验证码
	 * 
	 * @param userName
	 */
	public void getCode(String userName) {

		// Shows the wait dialog; both onSuccess and onError below dismiss it.
		WaittingDailog.showMessage(context, false);
		OkGo.<String>get(UrlContentStringUtils.sendSMS()).params("phone", userName)
				.params("appCode", SpUtils.getAppCode()).execute(new StringCallback() {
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
							JSONObject json = new JSONObject(response.body());
							String status = json.getString("status");
							// Only status "100" means the code was sent. The countdown runs on
							// RegisterActivity when that screen started the request, otherwise on
							// LoginAct, so context must be one of those two.
							if ("100".equals(status)) {
								if (context instanceof RegisterActivity) {
									((RegisterActivity) context).setCodeTime();
								} else {
									((LoginAct) context).setCodeTime();
								}
							} else {
								UIShowUtils.showToastL("获取验证码失败");
							}
						} catch (JSONException e) {
							// A body that is not JSON or has no status is only printed; the wait
							// dialog has already been dismissed.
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
	 * Saves the user fields from a successful reply. UserId goes through SPManagerUtil and the
	 * other fields through SpUtils, all under BaseSetting.
	 */
	private void setStringData(JSONObject data) {
		UserBean userBean = JsonUtil.parseJsonToBean(data.toString(), UserBean.class);
		SpUtils.setStringData("BaseSetting", "sessionId", userBean.sessionId);
		SpUtils.setStringData("BaseSetting", "uid", userBean.userId);
		SpUtils.setStringData("BaseSetting", "headImg", userBean.headImg);
		SpUtils.setStringData("BaseSetting", "fullName", userBean.fullName);
		SpUtils.setStringData("BaseSetting", "userphone", userBean.phone);
		SPManagerUtil.setStringData("BaseSetting", "UserId", userBean.userId);
		// authorUserId is written only when non-empty, so an earlier stored value survives a reply
		// that leaves it blank.
		if (!TextUtils.isEmpty(userBean.authorUserId)) {
			SPManagerUtil.setStringData("BaseSetting", "authorUserId", userBean.authorUserId);
		}
		// Only a LoginAct with isJumpHomePage set opens MainActivity; other screens just store the
		// data.
		if (context instanceof LoginAct) {
			if (((LoginAct) context).isJumpHomePage) {
				context.startActivity(new Intent(context, MainActivity.class));
			}
		}
	}

	/**
	 * 注册
	 * 
	 * @param userName
	 * @param password
	 */
	public void register(String userName, String password) {
		WaittingDailog.showMessage(context, false);
		// The password argument is sent as the code parameter, the same as in getLogin.
		OkGo.<String>get(UrlContentStringUtils.getRegister()).params("phone", userName)
				.params("code", password)
				.params("appCode", SpUtils.getAppCode()).execute(new StringCallback() {
					@Override
					public void onStart(Request<String, ? extends Request> request) {
						super.onStart(request);
						LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
					}

					@Override
					public void onSuccess(Response<String> response) {
						WaittingDailog.dissMissDialog();
						try {
							JSONObject json = new JSONObject(response.body());
							String status = json.getString("status");
							// On success, the reply takes the same storage path as login and the
							// register screen closes. Any other status shows the
							// already-registered toast whatever the server's message says.
							if ("100".equals(status)) {
								JSONObject data = json.getJSONObject("data");
								setStringData(data);
								if (context instanceof RegisterActivity) {
									((RegisterActivity) context).finish();
								}
							} else {
								UIShowUtils.showToastL("用户已注册");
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
	 * 登录
	 * 
	 * @param userName
	 * @param password
	 */
	public void getLogin(String userName, String password) {

		WaittingDailog.showMessage(context, false);
		// appCode is sent twice, once as appCode and once as sysKey.
		OkGo.<String>get(UrlContentStringUtils.getLogin()).params("phone", userName)
				.params("code", password)
				.params("appCode", SpUtils.getAppCode())
				.params("sysKey", SpUtils.getAppCode()).execute(new StringCallback() {
					@Override
					public void onStart(Request<String, ? extends Request> request) {
						super.onStart(request);
						LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
					}

					@Override
					public void onSuccess(Response<String> response) {
						WaittingDailog.dissMissDialog();
						// startLogin stores the session before the home page refresh below runs.
						startLogin(response, false);

						// The refresh runs whatever the login status was, as long as MainActivity
						// is alive and its homePagerFragment is set.
						MainActivity act = (MainActivity) ActivitiesManager.getAppManager()
								.getActivity(MainActivity.class);
						if (act != null && null != act.homePagerFragment) {
							act.homePagerFragment.refreshView();
							act.getAppCodeShopCartList();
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

	public void otherLogin(String key) {
		WaittingDailog.showMessage(context, false);
		// Only the key is sent here, without appCode.
		OkGo.<String>get(UrlContentStringUtils.getOtherLogin()).params("key", key)
				.execute(new StringCallback() {
					@Override
					public void onStart(Request<String, ? extends Request> request) {
						super.onStart(request);
						LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
					}

					@Override
					public void onSuccess(Response<String> response) {
						WaittingDailog.dissMissDialog();
						startLogin(response, true);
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
	 * isOtherLogin is true only for the key-based login, where a non-"100" status opens registration with
	 * the "OtherLogin" extra instead of showing the server's msg.
	 */
	private void startLogin(Response<String> response, boolean isOtherLogin) {
		// A body that fails to parse, or that lacks status, is only printed, so the screen stays
		// open.
		try {
			JSONObject json = new JSONObject(response.body());
			String status = json.getString("status");
			if ("100".equals(status)) {
				JSONObject data = json.getJSONObject("data");
				setStringData(data);
				// Only LoginAct is finished; for other contexts the data is stored and nothing
				// closes.
				finishActivity();
			} else {
				if (isOtherLogin) {
					context.startActivity(new Intent(context, RegisterActivity.class).putExtra("OtherLogin", "true"));
				} else {
					UIShowUtils.showToastL(json.optString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 结束登录界面
	 */
	private void finishActivity() {
		if (context instanceof LoginAct) {
			((LoginAct) context).finish();
		}
	}

	/**
	 * 校验用户信息的合法性
	 */
	public void getColumnAllList(int type, String articleId) {
		// The reply body is only logged. type is sent as its decimal string, so 3 becomes "3".
		OkGo.<String>get(UrlContentStringUtils.checkUserInfoArticleStatus())
				.params("appCode", SpUtils.getAppCode())
				.params("sessionId", SpUtils.getSessionId())
				.params("articleId", articleId).params("type", type + "")
				.execute(new StringCallback() {
					@Override
					public void onStart(Request<String, ? extends Request> request) {
						super.onStart(request);
						LogUtils.e(TAG, "请求的Url:" + request.getUrl());
					}

					@Override
					public void onSuccess(Response<String> response) {
						LogUtils.e(TAG, response.body());
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						NormalUtils.showInterFailReason();
					}
				});
	}

	public interface OnResponseListener {
		void onSuccess(Response<String> response, int tag);

		void onFail();
	}

	/**
	 * Builds a new dialog on each call and stores it in loginDialog so both buttons can dismiss
	 * it.
	 */
	public void loginDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.dialog_hint, null);

		TextView cancle = view.findViewById(R.id.tv_cancle);
		TextView ok = view.findViewById(R.id.tv_ok);
		TextView tv_tips = view.findViewById(R.id.tv_tips);
		tv_tips.setText("您还未登录，是否立即登录？");
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginDialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginDialog.dismiss();
				// The login screen is started with true from MainActivity and with false from any
				// other context.
				if (context instanceof MainActivity)
					LoginAct.startDetailActivity(context, true);
				else
					LoginAct.startDetailActivity(context, false);
			}
		});

		builder.setView(view);
		loginDialog = builder.create();
		loginDialog.show();

	}

	// 包名：com.syletra.beevideo
	public void downloadDialog(Context context) {
		// 1a. 先检测跳转应用app是否已安装
		if (checkApkExist(context, "com.syletra.beevideo")) {
			// 2a. 可直接跳转到app
			PackageManager packageManager = context.getPackageManager();
			// getLaunchIntentForPackage returns null when the package has no launcher activity; in
			// that case nothing happens.
			Intent intent = packageManager.getLaunchIntentForPackage("com.syletra.beevideo");
			if (intent != null) {

				try {
					// NEW_TASK lets the start work from a non-Activity Context, and setClassName
					// replaces the launcher target with the named splash activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClassName("com.syletra.beevideo", "com.syletra.beevideo.home.SplashAct");
					context.startActivity(intent);
				} catch (Exception e) {
					// If the named activity cannot be started, the exception is caught and only
					// logged.
					LogUtils.e(TAG, "错误原因：" + e.getMessage());
				}
			}
		} else {
			// 2b. 检测到app未安装，弹窗提示前往下载
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View view = View.inflate(context, R.layout.dialog_hint, null);

			TextView cancle = view.findViewById(R.id.tv_cancle);
			TextView ok = view.findViewById(R.id.tv_ok);
			ok.setText("前往下载");
			TextView tv_tips = view.findViewById(R.id.tv_tips);
			tv_tips.setText("下载蜂商APP客户端，上传\n更多精彩视频直播内容");
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// loginDialog holds this dialog by the time a click can happen, because it is
					// assigned below before show.
					loginDialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginDialog.dismiss();
					// 打开下载页面
					Intent it = new Intent();
					// A VIEW intent on the download page lets whichever installed app handles web
					// links open it.
					it.setAction("android.intent.action.VIEW");
					it.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.syletra.beevideo"));
					context.startActivity(it);
				}
			});

			builder.setView(view);
			loginDialog = builder.create();
			loginDialog.show();

		}

	}

	/**
	 * A null or empty name returns false without a query. Otherwise the package counts as present
	 * unless getApplicationInfo throws NameNotFoundException.
	 */
	public boolean checkApkExist(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName))
			return false;
		try {
			// The flag also matches packages that were uninstalled but whose data was kept.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 启动到应用商店app详情界面
	 * 
	 * @param appPkg       目标App的包名
	 * @param marketPkg    应用商店包名 ,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面
	 */
	public void launchAppDetail(Context context, String appPkg, String marketPkg) {
		try {
			if (TextUtils.isEmpty(appPkg))
				return;
			Uri uri = Uri.parse("market://details?id=" + appPkg);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// With an empty marketPkg, the system picks among the apps that handle market URIs;
			// otherwise the intent goes only to that store package.
			if (!TextUtils.isEmpty(marketPkg))
				intent.setPackage(marketPkg);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// When no app handles the intent, the start throws; the exception is caught here and
			// only printed.
			e.printStackTrace();
		}
	}

}
