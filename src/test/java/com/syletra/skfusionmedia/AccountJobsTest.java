/*
 * Drives the app's start-up and account screens under Robolectric against the local backend server
 * and checks what each flow leaves behind: toasts, dialogs, started activities and services,
 * values stored through SpUtils, and the user's state as the server reports it through direct GET
 * calls. Each test starts its screens with start, acts through the private click and type helpers,
 * and uses waitUntil to run the main looper while HTTP answers arrive. SMS codes come from
 * smsCode, which reads what the server logged, so a code must be requested before it is read.
 * ShadowDialog.getLatestDialog is shared state: tests note the previous dialog to tell a new one
 * apart.
 */
package com.syletra.skfusionmedia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.login.LoginAct;
import com.syletra.skfusionmedia.login.RegisterActivity;
import com.syletra.skfusionmedia.login.SplashAct;
import com.syletra.skfusionmedia.mine.BindActivity;
import com.syletra.skfusionmedia.mine.ForUsActivity;
import com.syletra.skfusionmedia.mine.LogoutActivity;
import com.syletra.skfusionmedia.mine.ReplacePhoneActivity;
import com.syletra.skfusionmedia.mine.SetUpActivity;
import com.syletra.skfusionmedia.mine.VerificationCodeActivity;
import com.syletra.skfusionmedia.upgrade.UpdateService;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up (consent, update) and the account jobs (login, WeChat, bind, register, log out). */
public class AccountJobsTest extends AppTestBase {

    // ------------------------------------------------------------------ start-up

    /** Cancelling the consent closes the splash and stores nothing, so the next launch asks again. */
    @Test
    public void consentCancelFinishesAndAsksAgain() {
        // The first launch in a test shows the consent dialog at once, and its tips text must name
        // the privacy policy.
        SplashAct first = start(SplashAct.class, null);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(texts(consent.findViewById(R.id.tv_tips)).toString().contains("《隐私政策》"));
        // performClick on the dialog view skips the fast-click reset that the local click helper
        // does; cancelling must finish the splash and must start no activity.
        consent.findViewById(R.id.tv_cancle).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // A second launch in the same test must show a new consent dialog; the identity check
        // rules out the dialog left from the first launch.
        start(SplashAct.class, null);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != consent && again.isShowing());
    }

    /** The server holds a newer edition than the app; the user takes it over mobile data and the service downloads it. */
    @Test
    public void updateDownloadedOverMobileData() throws Exception {
        SplashAct splash = launchWithOldEdition();
        Dialog found = ShadowDialog.getLatestDialog();
        // The release notes come from the server's answer; get(0) is the only visible text in that
        // view.
        assertEquals("1. 新增商圈频道\n2. 修复已知问题", texts(found.findViewById(R.id.tv_new_content)).get(0));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash1).getVisibility());
        // OK on the update dialog opens a second, different dialog about mobile data; its OK
        // starts the download with a toast and goes on to MainActivity.
        found.findViewById(R.id.tv_ok).performClick();
        Dialog notWifi = ShadowDialog.getLatestDialog();
        assertTrue(notWifi != found && notWifi.isShowing());
        notWifi.findViewById(R.id.tv_ok).performClick();
        assertEquals("开始下载新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The splash may start other services first, so the loop skips ahead until it reaches
        // UpdateService.
        Intent service = shadowOf(splash).getNextStartedService();
        while (!UpdateService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(splash).getNextStartedService();
        }
        // Storage is mounted and the read permission granted before the service is built; create
        // and one startCommand with start id 1 then run it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UpdateService updater = Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1).get();
        // The download runs asynchronously, so the looper is pumped until an activity start is
        // seen; peek leaves that intent in place for getNextStartedActivity below.
        waitUntil("the installer is opened", () -> shadowOf(updater).peekNextStartedActivity() != null);
        Intent install = shadowOf(updater).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is written under the cache folder and named after the server's edition 1.0.0;
        // its bytes are the server's download body.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir() + "/skfusionmedia", "finances1.0.0.apk");
        assertEquals("skfusionmedia 1.0.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    /** "not now" skips the edition and goes on; declining mobile data goes on too; with no network OK only says so. */
    @Test
    public void updateDeclined() {
        SplashAct splash = launchWithOldEdition();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        // The default -1 separates a stored 0 from a missing key; "not now" stores isShow 0 and
        // records 1.0.0 as the edition not to offer.
        assertEquals(0, SpUtils.getIntData("BaseSetting", "isShow", -1));
        assertEquals("1.0.0", SpUtils.getStringData("BaseSetting", "noUpdateVersion", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        SplashAct second = launchWithOldEdition();
        // OK on the update dialog, then cancel on the mobile-data dialog: isShow becomes 1 and the
        // app still goes on to MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertEquals(1, SpUtils.getIntData("BaseSetting", "isShow", -1));
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        SplashAct third = launchWithOldEdition();
        Dialog found = ShadowDialog.getLatestDialog();
        // The network is removed only after the update dialog is showing, so only the OK tap sees
        // no connection: it toasts and starts nothing.
        shadowOf((ConnectivityManager) third.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        found.findViewById(R.id.tv_ok).performClick();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    /** The app reports an older edition than the stand-in's 1.0.0; consent given, the splash runs to the update dialog. */
    private static SplashAct launchWithOldEdition() {
        // Setting versionName to 0.9.0 makes the app report an edition older than the server's
        // 1.0.0.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9.0";
        // The permissions are granted before the splash starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stores the consent value and an empty JSON array as the region list before launch, so
        // the splash does not show the consent dialog.
        SpUtils.setStringData("data", "provinceList", "同意");
        SpUtils.setStringData("region", "provinceList", "[]");
        // The dialog from before the launch is kept so the wait needs a newer one, and
        // tv_new_content makes sure that newer one is the update dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        SplashAct splash = start(SplashAct.class, null);
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_content) != null);
        return splash;
    }

    // ------------------------------------------------------------------ SMS login

    /** Code requested (countdown), agreement ticked, login stores the session and refreshes the home's cart badge. */
    @Test
    public void smsLoginStoresSessionAndRefreshesHome() {
        // MainActivity is started first with the coordinates the splash would pass, and it stays
        // alive so the cart badge refresh after login can be observed.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("longitude", "106.5").putExtra("latitude", "29.5"));
        LoginAct login = start(LoginAct.class, null);
        Button code = login.findViewById(R.id.btn_code);
        type(login, R.id.et_phone, "13800000001");
        click(code);
        // The button is disabled and its text starts with the countdown prefix once the code
        // request is handled.
        waitUntil("the countdown", () -> !code.isEnabled() && code.getText().toString().startsWith("重新获取( "));
        // The code is the last one the server logged for this phone, so it matches the request
        // just made.
        type(login, R.id.et_password, smsCode("13800000001"));
        ((CheckBox) login.findViewById(R.id.checkBox_show_or_hidden)).setChecked(true);
        // Submit is pressed only after the agreement box is ticked; without it the login stops at
        // the agreement toast.
        click(login.findViewById(R.id.tv_login));
        waitUntil("login finished", login::isFinishing);
        assertFalse(SpUtils.getSessionId().isEmpty());
        // The server answers user id 10001 for this phone; both the user id and the author id are
        // stored.
        assertEquals("10001", SpUtils.getUserId());
        assertEquals("10001", SpUtils.getAuthorUserId());
        assertEquals("13800000001", SpUtils.getStringData("BaseSetting", "userphone", ""));
        TextView badge = main.findViewById(R.id.shoppingcart_tips);
        // The badge turns visible and shows 1, the count from the server's cart for user 10001.
        waitUntil("the cart badge", () -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
    }

    /** Checks: agreement, empty phone, empty code, phone format (login and code button), and the server's refusal. */
    @Test
    public void smsLoginChecks() {
        LoginAct login = start(LoginAct.class, null);
        // The agreement is checked before anything else, even with both fields empty.
        click(login.findViewById(R.id.tv_login));
        assertEquals("登录是否同意《用户服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checkBox_show_or_hidden)).setChecked(true);
        click(login.findViewById(R.id.tv_login));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // The code button also refuses an empty phone.
        click(login.findViewById(R.id.btn_code));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // This phone has eleven digits but fails the format check; login checks for a code before
        // it checks the format, so the code toast comes first.
        type(login, R.id.et_phone, "12800000001");
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The code button checks the format at once.
        click(login.findViewById(R.id.btn_code));
        assertEquals("请检查手机号是否正确", ShadowToast.getTextOfLatestToast());
        // With a code entered, login now reaches the format check.
        type(login, R.id.et_password, "000000");
        click(login.findViewById(R.id.tv_login));
        assertEquals("请检查手机号是否正确", ShadowToast.getTextOfLatestToast());
        // A well-formed phone with a wrong code reaches the server; its refusal leaves the screen
        // open and stores no session.
        type(login, R.id.et_phone, "13800000001");
        click(login.findViewById(R.id.tv_login));
        waitUntil("the server's answer", () -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", SpUtils.getSessionId());
    }

    // ------------------------------------------------------------------ WeChat and bind phone, register

    /** WeChat login on a phone without WeChat: the ShareSDK stand-in answers onError, the user is told, nothing stored. */
    @Test
    public void wechatLoginWithoutWechatFails() {
        LoginAct login = start(LoginAct.class, null);
        click(login.findViewById(R.id.tv_weixin));
        // The refusal arrives asynchronously, hence the wait rather than a direct assert.
        waitUntil("the error toast", () -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", SpUtils.getSessionId());
    }

    /** The bind-phone screen (OtherLogin) over the open LoginAct: the new user's session and ids are stored, home opens. */
    @Test
    public void bindPhoneLogsInNewUser() throws Exception {
        // LoginAct is open beneath the bind screen so that a successful bind can be seen finishing
        // it.
        LoginAct login = start(LoginAct.class, null);
        // The "OtherLogin" extra set to "true" switches RegisterActivity to its bind-phone mode,
        // as the title check confirms.
        RegisterActivity bind = start(RegisterActivity.class, new Intent().putExtra("OtherLogin", "true"));
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tv_center)).getText().toString());
        codeAndSubmit(bind, "13900000004", R.id.tv_submit);
        waitUntil("bound", bind::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // The server is asked directly with the stored session, so the phone and both ids are
        // checked against the server rather than only local storage.
        JSONObject user = get("api/app/user/getUserDetailInfo", "sessionId", SpUtils.getSessionId()).getJSONObject("data");
        assertEquals("13900000004", user.getString("phone"));
        assertEquals(user.getString("userId"), SpUtils.getUserId());
        assertEquals(user.getString("authorUserId"), SpUtils.getAuthorUserId());
    }

    /** Checks on the bind screen: agreement, empty phone, empty code, phone format, a wrong code refused by the server. */
    @Test
    public void bindPhoneChecks() {
        start(LoginAct.class, null);
        RegisterActivity bind = start(RegisterActivity.class, new Intent().putExtra("OtherLogin", "true"));
        View submit = bind.findViewById(R.id.tv_submit);
        // The bind screen checks its own agreement box first, with a different id from the login
        // screen's.
        click(submit);
        assertEquals("确认是否同意《用户服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) bind.findViewById(R.id.checkBox_show_or_hidden1)).setChecked(true);
        click(submit);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // A ten-digit phone passes the empty check; the empty code is reported before the format.
        type(bind, R.id.et_phone, "1390000000");
        click(submit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_password, "000000");
        click(submit);
        assertEquals("请检查手机号是否正确", ShadowToast.getTextOfLatestToast());
        // A valid phone with the code 000000 goes to the server and is refused; the screen stays
        // open.
        type(bind, R.id.et_phone, "13900000014");
        click(submit);
        waitUntil("the refusal", () -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
    }

    /** Register mode: a registered phone is refused; a new one gets a session and the screen closes. */
    @Test
    public void registerNewPhone() throws Exception {
        // Without the OtherLogin extra the same activity runs in register mode.
        RegisterActivity reg = start(RegisterActivity.class, null);
        assertEquals("注册", ((TextView) reg.findViewById(R.id.tv_center)).getText().toString());
        // The phone 13800000001 is already registered, so the server refuses it even with a code
        // typed in by hand.
        type(reg, R.id.et_phone, "13800000001");
        type(reg, R.id.et_password, "123456");
        ((CheckBox) reg.findViewById(R.id.checkBox_show_or_hidden1)).setChecked(true);
        click(reg.findViewById(R.id.tv_submit));
        waitUntil("the refusal", () -> "用户已注册".equals(ShadowToast.getTextOfLatestToast()));

        // The same screen, left open after the refusal, then registers a new phone with a real
        // code.
        codeAndSubmit(reg, "13900000005", R.id.tv_submit);
        waitUntil("registered", reg::isFinishing);
        JSONObject user = get("api/app/user/getUserDetailInfo", "sessionId", SpUtils.getSessionId()).getJSONObject("data");
        assertEquals("13900000005", user.getString("phone"));
        assertEquals(user.getString("userId"), SpUtils.getUserId());
    }

    // ------------------------------------------------------------------ log out

    /** "退出登录" on the mine tab ends the session at the server, clears the stored one and opens LoginAct. */
    @Test
    public void logoutFromMineTab() throws Exception {
        // login stores the session directly through SpUtils without using any screen; sid is kept
        // to ask the server afterwards.
        String sid = login("13800000001").getString("sessionId");
        MainActivity main = mainOnMineTab();
        TextView out = main.findViewById(R.id.tv_outLogin);
        // With a session stored, the button is the log-out button.
        assertEquals("退出登录", out.getText().toString());
        click(out);
        waitUntil("logged out", () -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SpUtils.getSessionId());
        assertEquals("", SpUtils.getUserId());
        assertEquals(LoginAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After logging out, the server rejects the old session.
        assertEquals("请先登录", get("api/app/user/getUserDetailInfo", "sessionId", sid).getString("msg"));
        // The cart badge on the home screen is hidden once the session is gone.
        assertEquals(View.GONE, main.findViewById(R.id.shoppingcart_tips).getVisibility());
    }

    /** With no session the button reads "登录" and opens LoginAct; a session the server no longer knows stays ("退出失败"). */
    @Test
    public void logoutButtonWithoutOrWithStaleSession() throws Exception {
        MainActivity main = mainOnMineTab();
        TextView button = main.findViewById(R.id.tv_outLogin);
        // With no session stored, the same button is the login button.
        assertEquals("登录", button.getText().toString());
        click(button);
        assertEquals(LoginAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The session is ended at the server directly, so the one stored locally is stale when the
        // button is pressed.
        String sid = login("13800000001").getString("sessionId");
        get("api/app/log/loginout", "sessionId", sid);
        click(mainOnMineTab().findViewById(R.id.tv_outLogin));
        waitUntil("the refusal", () -> "退出失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused log-out keeps the stored session unchanged.
        assertEquals(sid, SpUtils.getSessionId());
    }

    // ------------------------------------------------------------------ settings

    /** Settings → 注销账户 → confirm: the server deletes the user, the stored session is cleared, LoginAct opens. */
    @Test
    public void deregisterAccount() throws Exception {
        // This test deletes the user of this phone at the server; the other tests here log in with
        // other phones.
        String userId = login("13800000002").getString("userId");
        SetUpActivity setUp = start(SetUpActivity.class, null);
        // The relativeLayout row in settings leads to LogoutActivity; the intent it started is
        // reused to create that screen.
        click(setUp.findViewById(R.id.relativeLayout));
        Intent next = shadowOf(setUp).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), next.getComponent().getClassName());
        LogoutActivity logout = start(LogoutActivity.class, next);
        // LogoutActivity loads the phone on start, and a waiting dialog shows until the server
        // answers.
        waitForAnswer("the phone");
        click(logout.findViewById(R.id.tv_outLogin));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认注销账户？", ((TextView) confirm.findViewById(R.id.tv_tips)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        waitUntil("deregistered", () -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming closes both the deregister screen and the settings screen, and opens
        // LoginAct.
        assertTrue(logout.isFinishing() && setUp.isFinishing());
        assertEquals("", SpUtils.getSessionId());
        assertEquals(LoginAct.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
        // The server no longer knows the deleted user id.
        assertEquals("用户不存在", get("api/app/user/getAppDetail", "userId", userId).getString("msg"));
    }

    /** Check: without a loaded phone (no session) the confirmation only says so and stays open. */
    @Test
    public void deregisterWithoutPhone() {
        LogoutActivity logout = start(LogoutActivity.class, null);
        // With no session the profile request is refused, so no phone is loaded.
        waitForAnswer("the refused profile");
        click(logout.findViewById(R.id.tv_outLogin));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // OK on the confirmation with no phone only toasts, and the dialog stays showing.
        confirm.findViewById(R.id.tv_ok).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isShowing());
    }

    /** Settings → 退出 (switch account) opens LoginAct and closes MainActivity. */
    @Test
    public void switchAccount() throws Exception {
        login("13800000001");
        // MainActivity is open beneath settings so the switch can be seen finishing it.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("longitude", "106.5").putExtra("latitude", "29.5"));
        SetUpActivity setUp = start(SetUpActivity.class, null);
        click(setUp.findViewById(R.id.tv_outLogin));
        assertEquals(LoginAct.class.getName(), shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** BindActivity → ReplacePhoneActivity → VerificationCodeActivity: the server holds the new phone, the user logs in again. */
    @Test
    public void changeBoundPhone() throws Exception {
        String userId = login("13800000003").getString("userId");
        // The phone comes in as an extra and is shown in the screen's text.
        BindActivity bind = start(BindActivity.class, new Intent().putExtra("phone", "13800000003"));
        assertTrue(texts(bind.getWindow().getDecorView()).contains("您的手机号:13800000003"));
        click(bind.findViewById(R.id.tv_submit));
        ReplacePhoneActivity replace = start(ReplacePhoneActivity.class, shadowOf(bind).getNextStartedActivity());
        View next = replace.findViewById(R.id.tv_complete);
        click(next);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // A phone starting with 2 fails the format check.
        type(replace, R.id.et_phone, "23900000003");
        click(next);
        assertEquals("请检查手机号是否正确", ShadowToast.getTextOfLatestToast());
        type(replace, R.id.et_phone, "13900000003");
        click(next);
        // A valid phone opens VerificationCodeActivity, which is built from the intent that
        // ReplacePhoneActivity started.
        VerificationCodeActivity verify = start(VerificationCodeActivity.class, shadowOf(replace).getNextStartedActivity());
        // tv_send becomes visible once the code request is handled.
        waitUntil("the code is sent", () -> verify.findViewById(R.id.tv_send).getVisibility() == View.VISIBLE);
        View submit = verify.findViewById(R.id.tv_submit);
        click(submit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Any non-empty code passes the local check; "x" is refused by the server.
        type(verify, R.id.et_code, "x");
        click(submit);
        waitUntil("the refusal", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.et_code, smsCode("13900000003"));
        click(submit);
        // Success clears the session, closes both phone screens and sends the user to LoginAct;
        // the server then holds the new phone for the same user id.
        waitUntil("changed", () -> "修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SpUtils.getSessionId());
        assertTrue(verify.isFinishing() && replace.isFinishing());
        assertEquals(LoginAct.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000003", get("api/app/user/getAppDetail", "userId", userId).getJSONObject("data").getString("phone"));
    }

    /** Settings show the version and the cache size; clearing empties the cache and the download folder; about opens. */
    @Test
    public void settingsVersionCacheAbout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 2048 bytes in the cache directory show as 2.00KB: 2048 / 1024 = 2.00.
        Files.write(new File(app.getCacheDir(), "page.bin").toPath(), new byte[2048]);
        // An older edition's APK in the external download folder; clearing the cache must delete
        // it too.
        File apk = new File(Environment.getExternalStorageDirectory() + "/skfusionmedia", "finances0.9.0.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[10]);
        SetUpActivity setUp = start(SetUpActivity.class, null);
        assertEquals("v1.0.0", ((TextView) setUp.findViewById(R.id.tv_versionCode)).getText().toString());
        TextView size = setUp.findViewById(R.id.tv_cacheCount);
        assertEquals("2.00KB", size.getText().toString());
        click(setUp.findViewById(R.id.rl_Clear_Cache));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认清除缓存？", ((TextView) confirm.findViewById(R.id.tv_tips)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the size reads 0B and the APK is gone.
        assertEquals("0B", size.getText().toString());
        assertFalse(apk.exists());

        click(setUp.findViewById(R.id.rl_forUs));
        ForUsActivity about = start(ForUsActivity.class, shadowOf(setUp).getNextStartedActivity());
        assertTrue(texts(about.getWindow().getDecorView()).contains("v1.0.0"));
    }

    // ------------------------------------------------------------------ helpers

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks as a user does, more than a second after the last click (the app's fast-click guard). */
    private static void click(View v) {
        // Reflection reaches lastClickTime on NormalUtils; setLong with null as the target works
        // because the field is static.
        try {
            Field last = NormalUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test with an unchecked exception.
            throw new RuntimeException(e);
        }
        // The click goes to this view itself; nothing walks up to a parent that has a listener.
        v.performClick();
    }

    /** Waits until the waiting dialog shown for the screen's request is gone, i.e. the server has answered. */
    private static void waitForAnswer(String what) {
        // The dialog is captured once, right after the screen starts, so later dialogs do not
        // change what is waited on.
        Dialog waiting = ShadowDialog.getLatestDialog();
        waitUntil(what, () -> !waiting.isShowing());
    }

    /** Enters the phone, asks for the SMS code, enters it, ticks the agreement and submits. */
    private static void codeAndSubmit(Activity a, String phone, int submit) {
        type(a, R.id.et_phone, phone);
        Button code = a.findViewById(R.id.btn_code);
        click(code);
        // The disabled button shows that the code request was handled, so the server has logged
        // the code by the time smsCode reads it.
        waitUntil("the code countdown", () -> !code.isEnabled());
        type(a, R.id.et_password, smsCode(phone));
        ((CheckBox) a.findViewById(R.id.checkBox_show_or_hidden1)).setChecked(true);
        click(a.findViewById(submit));
    }

    /** MainActivity as SplashAct starts it, switched to the mine tab. */
    private static MainActivity mainOnMineTab() {
        // The coordinate extras are the ones the splash passes to MainActivity.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("longitude", "106.5").putExtra("latitude", "29.5"));
        // mineFragment is a field on MainActivity that is read here and must be set before the tab
        // can be checked.
        waitUntil("the tabs", () -> main.mineFragment != null);
        ((RadioGroup) main.findViewById(R.id.radioGroup_mainAct)).check(R.id.rb_mine);
        waitUntil("mine tab", () -> main.mineFragment.getView() != null);
        return main;
    }
}
