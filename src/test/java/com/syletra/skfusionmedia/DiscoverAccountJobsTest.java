/*
 * Robolectric tests for media accounts: finding and following them from the recommended list, an
 * account's home page, managing followed accounts in 我的关注, and the form to apply for a new
 * account. Each test drives real screens and waits on polled conditions for server answers. It
 * then reads the server's list of the user's followed accounts to confirm that follow, pin and
 * unfollow were stored. Some tests seed follows with direct server calls before opening a screen,
 * so the screen starts in a known state. Rows and swipe menus are read again after each change and
 * layout instead of reusing earlier views.
 */
package com.syletra.skfusionmedia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syletra.skfusionmedia.find.FinanceActivity;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.find.MediaProfileActivity;
import com.syletra.skfusionmedia.mine.ApplyForAct;
import com.syletra.skfusionmedia.mine.MyFollowActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Media accounts: find and follow, an account's home page, manage followed ones, apply. */
public class DiscoverAccountJobsTest extends DiscoverTestSupport {

    /**
     * Returns the server's list of accounts followed by the given session as raw JSON text; tests
     * check it by substring, for example "\"above\":1" for a pinned account.
     */
    static String followed(String sid) {
        return get("api/app/finance/getUserFinanceNumberList?sessionId=" + sid).toString();
    }

    /**
     * Opens the recommended-accounts list with an empty appSpecNumber and returns it only once
     * exactly three rows are counted, so callers can index rows 0 to 2.
     */
    static FinanceActivity finance() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FinanceActivity.class);
        i.putExtra("appSpecNumber", "");
        i.putExtra("appSpecName", "振兴号");
        FinanceActivity f = start(FinanceActivity.class, i);
        waitUntil("recommended accounts", () -> count(f, R.id.swipeRecyclerView) == 3);
        return f;
    }

    /** Following a recommended account shows 关注成功 and 已关注; the server holds the follow; 已关注 opens its page. */
    @Test
    public void followRecommendedAccount() {
        // login returns the server's answer, and its sessionId is kept to query this user's
        // follows.
        String sid = login("13800000003").optString("sessionId");
        FinanceActivity f = finance();
        // Laying out first makes the rows exist as children before getChildAt is called.
        lay(f);
        // Child 1 is account 1002, the account the follow is checked against.
        View row = ((RecyclerView) f.findViewById(R.id.swipeRecyclerView)).getChildAt(1);
        ((android.widget.TextView) row.findViewById(R.id.textView)).performClick();
        waitUntil("follow answer", () -> "关注成功".equals(toast()));
        assertTrue(followed(sid).contains("\"mchId\":\"1002\""));
        // The row is taken again after a new layout, so the label that is read is the one bound
        // after the follow.
        lay(f);
        row = ((RecyclerView) f.findViewById(R.id.swipeRecyclerView)).getChildAt(1);
        assertEquals("已关注", ((android.widget.TextView) row.findViewById(R.id.textView)).getText().toString());
        row.findViewById(R.id.textView).performClick();
        // Once the account is followed, the same button opens its page with mchId 1002 instead of
        // following again.
        assertEquals("1002", shadowOf(f).getNextStartedActivity().getStringExtra("mchId"));
    }

    /** Rule: without a session 关注 (in the list and on an account's page) asks to log in. */
    @Test
    public void followNeedsLogin() {
        // No login here.
        FinanceActivity f = finance();
        lay(f);
        ((RecyclerView) f.findViewById(R.id.swipeRecyclerView)).getChildAt(0).findViewById(R.id.textView).performClick();
        // The dialog's texts are gathered from its decor view to find the login prompt.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("您还未登录，是否立即登录？"));
        // Dismissing the dialog lets the next latest-dialog check see only the dialog from the
        // account page.
        ShadowDialog.getLatestDialog().dismiss();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity.class);
        i.putExtra("mchId", "1003");
        MediaDetailsActivity m = start(MediaDetailsActivity.class, i);
        // The header is awaited before the 关注 button is looked up by its text.
        waitUntil("account header", () -> text(m, "关注") != null);
        text(m, "关注").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("您还未登录，是否立即登录？"));
    }

    /** An account's page shows its header and tabs; follow, pin, unpin and unfollow reach the server; the logo opens its profile. */
    @Test
    public void mediaAccountPageFollowPinAndProfile() {
        String sid = login("13800000002").optString("sessionId");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity.class);
        i.putExtra("mchId", "1001");
        MediaDetailsActivity m = start(MediaDetailsActivity.class, i);
        // The header is awaited by the account name; after that, every expected label, tab name
        // and the follow count "关注:2" must appear in the gathered texts.
        waitUntil("account header", () -> all(m).contains("茶果小镇"));
        String shown = all(m);
        for (String s : new String[]{"关注:2", "简介:高山云雾茶与四季鲜果", "头条", "视频", "直播", "商城", "现场", "申请分销", "关注"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // Following raises the shown count from 2 to 3 and replaces the button with 置顶 and 取消关注.
        m.findViewById(R.id.tv_follow1).performClick();
        waitUntil("followed", () -> text(m, "置顶") != null && text(m, "取消关注") != null && all(m).contains("关注:3"));
        assertTrue(followed(sid).contains("1001"));
        text(m, "置顶").performClick();
        waitUntil("pinned", () -> text(m, "取消置顶") != null);
        // Pinning is stored as above 1 on the followed entry, and unpinning sets it back to 0.
        assertTrue(followed(sid).contains("\"above\":1"));
        text(m, "取消置顶").performClick();
        waitUntil("unpinned", () -> text(m, "置顶") != null);
        assertTrue(followed(sid).contains("\"above\":0"));
        text(m, "取消关注").performClick();
        // After unfollowing, 置顶 disappears and the account leaves the followed list.
        waitUntil("unfollowed", () -> "取消关注成功".equals(toast()) && text(m, "置顶") == null);
        assertTrue(!followed(sid).contains("1001"));
        m.findViewById(R.id.iv_logo).performClick();
        // The logo starts the profile screen, which must show the same account name.
        MediaProfileActivity p = next(m, MediaProfileActivity.class);
        assertTrue(all(p).contains("茶果小镇"));
    }

    /** A header answer that comes after an account's page has closed, asked at start or again by a follow answer, loads nothing into it. */
    @Test
    public void accountPageAnswersAfterLeaving() {
        String sid = login("13800000003").optString("sessionId");
        get("api/app/finance/followFinanceNumber?type=1&mchId=1003&sessionId=" + sid);
        // Each case names the request whose answer comes late and builds the page that asks for
        // it; the first case only needs the page to start, while the second needs a click after
        // the header shows.
        leaveBeforeAnswer("getFinanceNumberDetail", () -> Robolectric.buildActivity(MediaDetailsActivity.class,
                new Intent().putExtra("mchId", "1003")).setup());
        leaveBeforeAnswer("followFinanceNumber", () -> {
            ActivityController<MediaDetailsActivity> page = Robolectric.buildActivity(MediaDetailsActivity.class,
                    new Intent().putExtra("mchId", "1003")).setup();
            waitUntil("account header", () -> text(page.get(), "取消关注") != null);
            // Settling lets the start requests finish, so the only pending answer is the one from
            // the click.
            settle();
            text(page.get(), "取消关注").performClick();
            return page;
        });
    }

    /** At the host's screen, selecting 直播 lists the account's lives, while the shop page beside it lays out its rows. */
    @Test
    public void mediaAccountLiveTab() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity.class);
        // Opened without login, for account 1002.
        i.putExtra("mchId", "1002");
        MediaDetailsActivity m = start(MediaDetailsActivity.class, i);
        // Five tabs are awaited so that index 2, 直播 after 头条 and 视频, exists before it is selected.
        waitUntil("tabs", () -> m.viewPager.getAdapter() != null && m.viewPager.getAdapter().getCount() == 5);
        settle();
        ((android.support.design.widget.TabLayout) m.findViewById(R.id.tablayout)).getTabAt(2).select();
        waitUntil("lives", () -> texts(m.viewPager).contains("生态鸡开笼预告"));
    }

    /** Swipes row open (as a drag would) and returns its right menu. */
    static ViewGroup openMenu(RecyclerView list, int row) {
        // Each row view is itself the library's SwipeMenuLayout.
        SwipeMenuLayout item = (SwipeMenuLayout) list.getChildAt(row);
        // A duration of 0 opens the menu at once, and computeScroll applies the scroller's
        // position so the open state holds before the assertion.
        item.smoothOpenRightMenu(0);
        item.computeScroll();
        assertTrue(item.isRightMenuOpen());
        // The right menu container is found by the library's own id, not the app's.
        return item.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
    }

    /** In 我的关注 the swipe menu pins a second account to the top and unfollows one; the server holds both. */
    @Test
    public void manageFollowedAccountsBySwipeMenu() {
        // This user already follows 1001, pinned, as row 0's menu shows; following 1002 and 1003
        // brings the list to three rows.
        String sid = login("13800000001").optString("sessionId");
        get("api/app/finance/followFinanceNumber?type=1&mchId=1002&sessionId=" + sid);
        get("api/app/finance/followFinanceNumber?type=1&mchId=1003&sessionId=" + sid);
        MyFollowActivity f = start(MyFollowActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFollowActivity.class));
        waitUntil("followed accounts", () -> count(f, R.id.swipeRecyclerView) == 3);
        lay(f);
        RecyclerView list = f.findViewById(R.id.swipeRecyclerView);
        // Before pinning, 茶果小镇 stands above 绿源农场.
        assertTrue(all(f), all(f).indexOf("茶果小镇") < all(f).indexOf("绿源农场"));
        // row 1 (绿源农场): menu item 0 pins, item 1 unfollows
        assertEquals("[取消置顶, 取消关注]", texts(openMenu(list, 0)).toString());
        // Row 0's menu offers 取消置顶 because that account is already pinned, while row 1 offers 置顶.
        ViewGroup menu = openMenu(list, 1);
        assertEquals("[置顶, 取消关注]", texts(menu).toString());
        menu.getChildAt(0).performClick();
        waitUntil("pinned", () -> "置顶成功".equals(toast()));
        // The regex ties above 1 to the 1002 entry by allowing no closing brace between mchId and
        // above.
        assertTrue(followed(sid).matches(".*\"mchId\":\"1002\"[^}]*\"above\":1.*"));
        // After pinning, 绿源农场 moves above 茶果小镇.
        assertTrue(all(f).indexOf("绿源农场") < all(f).indexOf("茶果小镇"));
        // Laying out again lets row 2, account 1003, be read in the new order before its unfollow
        // item is clicked.
        lay(f);
        openMenu(list, 2).getChildAt(1).performClick();
        // Unfollowing leaves two rows.
        waitUntil("unfollowed", () -> "取消关注成功".equals(toast()) && count(f, R.id.swipeRecyclerView) == 2);
        assertTrue(!followed(sid).contains("1003"));
    }

    /**
     * Clicks submit and returns the newest toast, which names the first empty field or reports the
     * result.
     */
    static String submit(ApplyForAct a) {
        a.findViewById(R.id.tv_submit).performClick();
        return toast();
    }

    /** Each empty field stops the application with its hint; with a picked logo it is uploaded and the application stored. */
    @Test
    public void applyForAccountWithLogo() throws Exception {
        // Account 13800000002 is the user whose id, 10002, appears in the stored request.
        login("13800000002");
        ApplyForAct a = start(ApplyForAct.class, new Intent(RuntimeEnvironment.getApplication(), ApplyForAct.class));
        // Fields are checked in a fixed order: name, phone, region, address, logo; each filled
        // field moves the hint on to the next one.
        assertEquals("请输入乡村号主体名称", submit(a));
        ((EditText) a.findViewById(R.id.et_content)).setText("茶山合作社");
        assertEquals("请输入主体联系电话", submit(a));
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000009");
        assertEquals("请选择省市区", submit(a));
        a.findViewById(R.id.tv_provinceName).performClick();
        // Confirming the picker with its default selection fills province, city and area.
        ShadowDialog.getLatestDialog().findViewById(R.id.citypicker_confirm).performClick();
        assertEquals("请输入详细地址", submit(a));
        ((EditText) a.findViewById(R.id.et_address)).setText("茶乡镇一号");
        assertEquals("请设置logo图", submit(a));

        // the logo: storage refused, then granted; the picker's answer carries the picked path
        lay(a);
        android.widget.GridView grid = a.findViewById(R.id.gv_photo);
        // Cell 0 of the grid starts the logo pick, which first needs storage permission.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Called with no names, this grants nothing; request code 666 with result -1, which is
        // PERMISSION_DENIED, then reports the refusal to the screen.
        shadowOf(a).grantPermissions();
        a.onRequestPermissionsResult(666, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("未经授权，无法选择图片", toast());
        // With the permission granted, the same tap starts the picker for a result.
        shadowOf(a).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // A small temporary file gives the upload real bytes to send.
        File logo = File.createTempFile("logo", ".png");
        Files.write(logo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The picker's answer carries the file path under Matisse's selection key, as a list of
        // one.
        Intent result = new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(logo.getPath())));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);

        a.findViewById(R.id.tv_submit).performClick();
        waitUntil("application stored", () -> "乡村号申请成功".equals(toast()));
        // Success closes the form.
        assertTrue(a.isFinishing());
        // The stored request must carry the uploaded logo's served URL under /files/ with a
        // numeric prefix, the entered fields, non-blank region names and user 10002.
        assertTrue(serverLog.toString().matches("(?s).*GET /api/app/revitalization/add \\{revitalizationName=茶山合作社, phone=13800000009, logo="
                + server.baseUrl() + "/files/\\d+_logo\\d*\\.png, address=茶乡镇一号, provinceName=\\S+, cityName=\\S+, areaName=\\S+, userId=10002}.*"));
    }
}
