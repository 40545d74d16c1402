/*
 * Drives the mine tab of MainActivity, the profile editing screens and the feedback screen under
 * Robolectric, and checks both what the screens show and what the test server holds afterwards.
 * Each test either logs in through the inherited login helper before starting its screens or stays
 * logged out on purpose. It then steps the screens by tapping views and reads the results from
 * toasts, the latest dialog and the intents recorded by the activity shadows. A child screen is
 * started from the intent its parent recorded, so it gets the same extras the real launch carries.
 * The server-side result is read back with profile and compared with what was typed.
 */
package com.syletra.skfusionmedia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.shoppinglibrary.mine.CardTicketaAct;
import com.example.shoppinglibrary.mine.MyOrderAct;
import com.example.shoppinglibrary.mine.RetailStoreAct;
import com.example.shoppinglibrary.mine.ShippingAddressAct;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.mine.FeedBackActivity;
import com.syletra.skfusionmedia.mine.GenderSettingActivity;
import com.syletra.skfusionmedia.mine.PersonalInformationActivity;
import com.syletra.skfusionmedia.mine.SignActivity;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.zhihu.matisse.Matisse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab, editing the profile, feedback. */
public class MineJobsTest extends MineTestSupport {

    /**
     * Builds MainActivity through the whole setup lifecycle with longitude and latitude passed as
     * string extras. The controller is returned so a test can pause, resume or destroy the screen
     * later.
     */
    private static ActivityController<MainActivity> mainAt() {
        return Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("longitude", "106.55").putExtra("latitude", "29.56")).setup();
    }

    /** The mine tab of MainActivity, as the bottom bar opens it. */
    private static View mineTab(MainActivity main) {
        // mineFragment is read on the next lines, so its creation is awaited first. Checking the
        // rb_mine button then shows the tab. Its view is awaited too, because it may not exist yet
        // when check returns.
        waitUntil("tabs", () -> main.mineFragment != null);
        ((RadioGroup) main.findViewById(R.id.radioGroup_mainAct)).check(R.id.rb_mine);
        waitUntil("mine tab", () -> main.mineFragment.getView() != null);
        return main.mineFragment.getView();
    }

    /**
     * A missing id fails with a NullPointerException and a view that is not a TextView fails with
     * a ClassCastException, so neither reads as empty text.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logged out the tab offers login; logged in it shows the profile, counts, order badges, ad; 复制 copies the number. */
    @Test
    public void dashboardLoggedOutThenLoggedIn() throws Exception {
        ActivityController<MainActivity> c = mainAt();
        View v = mineTab(c.get());
        // The ad text is awaited so that the logged-out labels are read only after the tab's first
        // load has come back.
        waitUntil("ad text", () -> texts(v).contains("乡村振兴号入驻火热进行中"));
        assertEquals("未登录", text(v, R.id.nickName));
        assertEquals("登录", text(v, R.id.tv_outLogin));
        GridView grid = v.findViewById(R.id.gridView);
        // While logged out, grid position 1 must ask to log in rather than open a screen. The
        // prompt is searched in the dialog's own decor view because it is not part of the tab's
        // view tree.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("您还未登录，是否立即登录？"));
        ask.dismiss();

        login("13800000001");
        // The login happened outside the screen, so a pause and resume is what makes the tab load
        // the logged-in state. The wait below needs both the nickname and the visible badge before
        // anything is compared.
        c.pause().resume();
        waitUntil("profile and badges", () -> "乡村小王".equals(text(v, R.id.nickName))
                && v.findViewById(R.id.tv_yessend).getVisibility() == View.VISIBLE);
        JSONObject me = profile("10001");
        // The counts are shown with a trailing space, so a likeTotal of 12 from the server must
        // appear as "12 ".
        assertEquals(me.getString("likeTotal") + " ", text(v, R.id.tv_like));
        assertEquals(me.getString("folloTotal") + " ", text(v, R.id.tv_fans));
        assertEquals("蜂商号：FS10001", text(v, R.id.tv_number));
        assertEquals("退出登录", text(v, R.id.tv_outLogin));
        // For this user the tv_yessend badge must read 1, while tv_notpay must be INVISIBLE rather
        // than GONE.
        assertEquals("1", text(v, R.id.tv_yessend));
        assertEquals(View.INVISIBLE, v.findViewById(R.id.tv_notpay).getVisibility());

        // Copying must put only the FS-prefixed number on the system clipboard, without the label
        // shown before it in tv_number.
        tap(v.findViewById(R.id.tv_copy));
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FS10001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("蜂商号复制成功！", toast());
    }

    /** Leaving the main screen while the mine tab's ad is still on its way: the late answer is dropped. */
    @Test
    public void leaveBeforeTheAdAnswers() throws Exception {
        ActivityController<MainActivity> c = mainAt();
        MainActivity main = c.get();
        waitUntil("tabs", () -> main.mineFragment != null);
        // Settling before the tab switch keeps the earlier startup work out of the window this
        // test is about.
        settle();
        ((RadioGroup) main.findViewById(R.id.radioGroup_mainAct)).check(R.id.rb_mine);
        // Running the pending transaction attaches the mine fragment now, so its ad request goes
        // out before the destroy rather than never.
        main.getSupportFragmentManager().executePendingTransactions();
        // There is no assertion here: the test passes as long as handling the answer that arrives
        // after destroy, during the final settle, throws nothing.
        c.pause().stop().destroy();
        settle();
    }

    /** Order states, coupons, distribution and addresses open the shop library's screens. */
    @Test
    public void mineTabHandsOffToShopScreens() throws Exception {
        // Logging in before the activity is built makes the tab load as a logged-in user from the
        // start.
        login("13800000001");
        MainActivity main = mainAt().get();
        View v = mineTab(main);
        ShadowActivity sa = shadowOf(main);
        // Draining the recorded starts first means each getNextStartedActivity call below returns
        // the screen started by the tap just before it.
        while (sa.getNextStartedActivity() != null) {
            // 丢掉启动时打开的页面
        }
        // Each pair is a view id and the position extra MyOrderAct must receive: tv_obligation,
        // tv_delivery and tv_received pass 1, 2 and 3, and tv_all_order passes 0. A missing extra
        // reads as -1 and fails the check.
        int[][] orders = {{R.id.tv_obligation, 1}, {R.id.tv_delivery, 2}, {R.id.tv_received, 3}, {R.id.tv_all_order, 0}};
        for (int[] o : orders) {
            tap(v.findViewById(o[0]));
            Intent i = sa.getNextStartedActivity();
            assertEquals(MyOrderAct.class.getName(), i.getComponent().getClassName());
            assertEquals(o[1], i.getIntExtra("position", -1));
        }
        GridView grid = v.findViewById(R.id.gridView);
        Class<?>[] screens = {CardTicketaAct.class, RetailStoreAct.class, ShippingAddressAct.class};
        // Grid positions map to screens[p - 4]: position 4 opens CardTicketaAct, 5 opens
        // RetailStoreAct and 6 opens ShippingAddressAct.
        for (int p = 4; p <= 6; p++) {
            tap(grid); // 间隔一秒
            grid.performItemClick(grid.getChildAt(p), p, p);
            assertEquals(screens[p - 4].getName(), sa.getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Name, sign (saved at once), gender, region, avatar from the album; 保存 uploads it and saves the profile. */
    @Test
    public void editProfileAndSave() throws Exception {
        // The profile(\"10003\") call at the end reads back the account that logs in here, so the
        // values saved below must land on it.
        login("13800000003");
        PersonalInformationActivity a = start(PersonalInformationActivity.class, null);
        waitUntil("profile", () -> "农场阿强".equals(a.tv_nickName.getText().toString()));
        assertEquals("男", a.tv_sex.getText().toString());
        assertEquals("重庆市重庆市江北区", a.tv_address.getText().toString());
        assertEquals("生态种养二十年", a.tv_sign.getText().toString());
        ShadowActivity sa = shadowOf(a);

        // SignActivity handles both the name edit and the sign edit. Each time it is started from
        // the intent that PersonalInformationActivity recorded.
        tap(a.findViewById(R.id.tv_nickName));
        SignActivity name = start(SignActivity.class, sa.getNextStartedActivity());
        ((EditText) name.findViewById(R.id.et_sign)).setText("阿强农场");
        tap(name.findViewById(R.id.tv_complete));
        // The new name shows without a wait. The sign below is different: it must go to the server
        // before tv_sign changes and before SignActivity finishes.
        assertEquals("阿强农场", a.tv_nickName.getText().toString());

        tap(a.findViewById(R.id.rl_feedback));
        SignActivity sign = start(SignActivity.class, sa.getNextStartedActivity());
        assertEquals("生态种养二十年", ((EditText) sign.findViewById(R.id.et_sign)).getText().toString());
        ((EditText) sign.findViewById(R.id.et_sign)).setText("种养新篇章");
        tap(sign.findViewById(R.id.tv_complete));
        waitUntil("sign saved", () -> "种养新篇章".equals(a.tv_sign.getText().toString()));
        assertTrue(sign.isFinishing());

        // rl_collection opens the gender screen. Choosing ll_woman shows the female label here and
        // ends with sex "2" in the saved profile.
        tap(a.findViewById(R.id.rl_collection));
        GenderSettingActivity gender = start(GenderSettingActivity.class, sa.getNextStartedActivity());
        tap(gender.findViewById(R.id.ll_woman));
        tap(gender.findViewById(R.id.tv_complete));
        assertEquals("女", a.tv_sex.getText().toString());

        tap(a.findViewById(R.id.rl_address));
        // Confirming the city picker without scrolling accepts its initial choice, which must fill
        // the address with the Beijing Dongcheng district text.
        ShadowDialog.getLatestDialog().findViewById(R.id.citypicker_confirm).performClick();
        assertEquals("北京市北京市东城区", a.tv_address.getText().toString());

        // A real 8×8 PNG is written to the cache directory so the upload has an existing file to
        // send.
        File picked = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The storage permission is granted before the photo dialog opens, so the album choice
        // starts its picker for a result at once. The refused case is covered in profileChecks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(a.findViewById(R.id.linearlayout));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_local_photo_files).performClick();
        ShadowActivity.IntentForResult album = sa.getNextStartedActivityForResult();
        assertEquals(888, album.requestCode);
        // The album's answer carries Matisse's selection-path extra holding the one picked file.
        sa.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(picked.getAbsolutePath()))));

        tap(a.tv_submit);
        waitUntil("saved", () -> "保存资料成功".equals(toast()));
        assertTrue(a.isFinishing());
        // The region from the picker is saved as separate fields, with the province and the
        // district stored under country.
        JSONObject u = profile("10003");
        assertEquals("阿强农场", u.getString("fullName"));
        assertEquals("种养新篇章", u.getString("sign"));
        assertEquals("2", u.getString("sex"));
        assertEquals("北京市", u.getString("province"));
        assertEquals("东城区", u.getString("country"));
        // headImg must point at the test server and differ from the old static avatar, which shows
        // that a new upload was stored. SpUtils must keep the same URL.
        assertTrue(u.getString("headImg"), u.getString("headImg").startsWith(server.baseUrl()));
        assertNotEquals(server.baseUrl() + "/static/u10003.png", u.getString("headImg"));
        assertEquals(u.getString("headImg"), SpUtils.getHheadImg());
    }

    /** Checks: empty name or sign, no region, picture permissions refused, the server refusing the sign. */
    @Test
    public void profileChecks() throws Exception {
        // This account has no region, so the first save fails on the region check before any field
        // has been edited.
        login("13900000009");
        PersonalInformationActivity a = start(PersonalInformationActivity.class, null);
        waitUntil("profile", () -> "用户0009".equals(a.tv_nickName.getText().toString()));
        tap(a.tv_submit);
        assertEquals("地区不能为空", toast());

        ShadowActivity sa = shadowOf(a);
        tap(a.findViewById(R.id.tv_nickName));
        SignActivity name = start(SignActivity.class, sa.getNextStartedActivity());
        ((EditText) name.findViewById(R.id.et_sign)).setText("");
        tap(name.findViewById(R.id.tv_complete));
        assertEquals("用户名不能为空", toast());
        tap(a.findViewById(R.id.rl_feedback));
        SignActivity sign = start(SignActivity.class, sa.getNextStartedActivity());
        // The sign is submitted untouched, and for this user it is empty, which gives the
        // empty-sign toast.
        tap(sign.findViewById(R.id.tv_complete));
        assertEquals("签名不能为空", toast());
        // Overwriting the stored sessionId makes the next request carry a session the server
        // refuses. The sign screen must then show the failure toast and stay open.
        SpUtils.setStringData("BaseSetting", "sessionId", "expired");
        ((EditText) sign.findViewById(R.id.et_sign)).setText("新签名");
        tap(sign.findViewById(R.id.tv_complete));
        waitUntil("refused", () -> "设置签名失败".equals(toast()));
        assertFalse(sign.isFinishing());

        int denied = PackageManager.PERMISSION_DENIED;
        tap(a.findViewById(R.id.linearlayout));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_local_photo_files).performClick();
        // The album choice asks with request code 666. Feeding a denial straight into
        // onRequestPermissionsResult produces the refusal toast without any system dialog.
        a.onRequestPermissionsResult(666, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{denied});
        assertEquals("未经授权，无法选择图片", toast());
        tap(a.findViewById(R.id.linearlayout));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_take_photo).performClick();
        // The camera choice asks for three permissions, with CAMERA at index 2. Denying all three
        // must produce the camera toast.
        ShadowActivity.PermissionsRequest asked = sa.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[2]);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied, denied});
        assertEquals("请开启应用拍照权限", toast());
    }

    /** Pictures picked into the grid (it shows the first; a tap views them all), a category, content and phone; the server then holds the feedback. */
    @Test
    public void sendFeedback() throws Exception {
        login("13800000001");
        FeedBackActivity a = start(FeedBackActivity.class, null);
        ShadowActivity sa = shadowOf(a);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView photos = a.findViewById(R.id.gv_photo);
        // With no pictures picked, the grid holds a single cell, and tapping position 0 opens the
        // album with request code 888.
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult album = sa.getNextStartedActivityForResult();
        assertEquals(888, album.requestCode);
        sa.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"))));
        waitUntil("result handed back", () -> true);
        // After two picks, position 0 shows the first picture. Tapping it must start the viewer
        // with both paths, in pick order, as the urls array.
        photos.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"),
                Arrays.asList(sa.getNextStartedActivity().getStringArrayExtra("urls")));

        GridView kinds = a.findViewById(R.id.noScrollgridview);
        // Category position 3 must reach the server as the bracketed label directly before the
        // content text.
        kinds.performItemClick(kinds.getChildAt(3), 3, 3);
        ((EditText) a.findViewById(R.id.et_content)).setText("视频加载有点慢");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000001");
        tap(a.findViewById(R.id.tv_submit));
        // Finishing signals a successful send. The log check then confirms that the server
        // received the category and the content together.
        waitUntil("sent", a::isFinishing);
        assertTrue(serverLog.toString(), serverLog.toString().contains("[功能建议] 视频加载有点慢"));
    }

    /** Checks: content, then phone empty, then phone format; a refused submission keeps the screen open. */
    @Test
    public void feedbackChecks() throws Exception {
        // No login is done here. The checks run in a fixed order (content, then phone empty, then
        // phone format), so each step fills only the field the previous toast named.
        FeedBackActivity a = start(FeedBackActivity.class, null);
        View submit = a.findViewById(R.id.tv_submit);
        tap(submit);
        assertEquals("请输入反馈内容", toast());
        ((EditText) a.findViewById(R.id.et_content)).setText("闪退");
        tap(submit);
        assertEquals(a.getString(R.string.input_number), toast());
        ((EditText) a.findViewById(R.id.et_phone)).setText("12800000000");
        tap(submit);
        assertEquals("请检查手机号是否正确", toast());
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) a.findViewById(R.id.et_content)).setText(" ");
        tap(submit);
        waitUntil("refused", () -> "反馈失败".equals(toast()));
        assertFalse(a.isFinishing());
    }
}
