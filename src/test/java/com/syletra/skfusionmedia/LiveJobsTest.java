/*
 * Robolectric tests of the live video screens against the test server. They cover the video tab's
 * live grid, a business area's more-lives list, live and replay rooms in LiveUi and VideoUI, the
 * preview screen and the poster. Screens are started with the extras the app passes (live_id,
 * videoType, mchId, businessAreaId), and tests wait for server data to show, then click. Results
 * are checked through launched intents, Robolectric's dialog and toast shadows, the server's
 * stored data, or the request text in serverLog. Timed behavior is driven by advancing the main
 * looper's clock with idleFor, and polling is measured by counting msg/list requests in serverLog.
 */
package com.syletra.skfusionmedia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.MoreLiveActivity;
import com.syletra.skfusionmedia.notice.LiveAnnouncementUI;
import com.syletra.skfusionmedia.video.LiveUi;
import com.syletra.skfusionmedia.video.VideoUI;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveJobsTest extends AppTestBase {

    private static void layout(View v) {
        // A spec of 0 means UNSPECIFIED with size 0, so views measure at the size they want;
        // layout then pins them to 1080 by 6000 so the grid binds rows in that height.
        v.measure(0, 0);
        v.layout(0, 0, 1080, 6000);
    }

    /** The grid card of the live with this title. */
    private static View card(RecyclerView grid, String title) {
        // Only laid-out children are searched; a card beyond the 6000-pixel height is not bound,
        // and the AssertionError then lists the texts that were.
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(title)) return grid.getChildAt(i);
        }
        throw new AssertionError(title + " not in " + texts(grid));
    }

    private static Intent next(android.app.Activity a) {
        // peekNextStartedActivity does not consume the intent, so waiting keeps it;
        // getNextStartedActivity then takes it, so the next call sees only a later launch.
        waitUntil("a screen is started", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** 视频 tab → 直播: first live as header, the rest as cards; each opens by its status. */
    @Test
    public void liveTabOpensRoomsByStatus() {
        // Different coordinates than the home helpers; this test only needs the video tab.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("longitude", "100").putExtra("latitude", "20"));
        waitUntil("fragments", () -> main.videoFragment != null);
        main.findViewById(R.id.rb_dynamic).performClick();
        waitUntil("live page", () -> main.videoFragment.pinterestLiveFragment != null && main.videoFragment.pinterestLiveFragment.getView() != null);
        View page = main.videoFragment.pinterestLiveFragment.getView();
        RecyclerView grid = page.findViewById(R.id.recycler);
        // At least five lives must arrive before layout, so the header and the later cards are all
        // bound.
        waitUntil("lives", () -> grid.getAdapter().getItemCount() >= 5);
        layout(grid);
        // Child 0 is the header card holding the first live, whose status label reads 直播中.
        List<String> head = texts(grid.getChildAt(0));
        assertTrue(head.toString(), head.contains("春茶现采现炒直播") && head.contains("直播中"));

        // The header opens from its picture, not from the row itself.
        grid.getChildAt(0).findViewById(R.id.iv_titlePicUrl).performClick();
        Intent live = next(main);
        assertEquals(LiveUi.class.getName(), live.getComponent().getClassName());
        // A running live opens LiveUi with videoType 2; the replay below opens it with videoType
        // 1, and the preview opens LiveAnnouncementUI instead.
        assertEquals(4001, live.getIntExtra("live_id", 0));
        assertEquals(2, live.getIntExtra("videoType", 0));

        card(grid, "生态鸡开笼预告").performClick();
        Intent preview = next(main);
        assertEquals(LiveAnnouncementUI.class.getName(), preview.getComponent().getClassName());
        assertEquals(4002, preview.getIntExtra("live_id", 0));

        card(grid, "茶艺大赛回放").performClick();
        Intent replay = next(main);
        assertEquals(LiveUi.class.getName(), replay.getComponent().getClassName());
        assertEquals(1, replay.getIntExtra("videoType", 0));
    }

    /** 更多直播 of a business area lists its recommended lives; the header opens LiveUi scoped to the area. */
    @Test
    public void moreLivesOfAreaOpenScopedRoom() {
        // The business area id is a String extra and must be passed on unchanged to the room.
        MoreLiveActivity more = start(MoreLiveActivity.class, new Intent().putExtra("businessAreaId", "501"));
        RecyclerView grid = more.findViewById(R.id.recycler);
        waitUntil("lives", () -> grid.getAdapter().getItemCount() >= 2);
        layout(grid);
        assertTrue(texts(grid).toString(), texts(grid).contains("春茶现采现炒直播"));
        grid.getChildAt(0).findViewById(R.id.iv_titlePicUrl).performClick();
        Intent live = next(more);
        assertEquals(LiveUi.class.getName(), live.getComponent().getClassName());
        assertEquals("501", live.getStringExtra("businessAreaId"));
    }

    /**
     * Starts LiveUi with the given extras and returns it only once tv_title has text, which marks
     * the room's info as loaded.
     */
    private static LiveUi room(int liveId, int videoType, String mchId) {
        LiveUi ui = start(LiveUi.class, new Intent().putExtra("live_id", liveId).putExtra("videoType", videoType).putExtra("mchId", mchId));
        waitUntil("room loaded", () -> ((TextView) ui.findViewById(R.id.tv_title)).getText().length() > 0);
        return ui;
    }

    /** A live room, logged in: info, notice, polled chat with the entry message; send, like, follow, goods, QR and card. */
    @Test
    public void liveRoomChatsLikesFollowsAndShowsShop() throws Exception {
        login("13800000003");
        LiveUi ui = room(4001, 2, "1001");
        assertEquals("春茶现采现炒直播", ((TextView) ui.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("茶山小李", ((TextView) ui.findViewById(R.id.live_name_tv)).getText().toString());
        // The notice arrives after the room info, so it is waited for separately.
        waitUntil("notice", () -> "主播正在炒制明前茶，整点抽奖".equals(((TextView) ui.findViewById(R.id.gonggao_tv)).getText().toString()));
        RecyclerView chat = ui.findViewById(R.id.danmu_rv);
        // The chat is polled and laid out on each check, until the entry message 进入了直播间 shows
        // among the rows.
        waitUntil("chat with entry message", () -> { layout(chat); return texts(chat).contains("进入了直播间"); });
        assertTrue(texts(chat).toString(), texts(chat).contains("大家好，欢迎来到茶园"));

        ui.findViewById(R.id.edit_iv).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_commit_et)).setText("买两斤&包邮吗？#满2斤=包邮");
        edit.findViewById(R.id.right_ll).performClick();
        waitUntil("own message polled back", () -> { layout(chat); return texts(chat).contains("买两斤&包邮吗？#满2斤=包邮"); });
        // Asking the server for two messages returns the sent one at index 1, so the server stored
        // the exact text, not just the screen.
        JSONArray held = get("api/mobile/live/msg/list?liveId=4001&pageSize=2").getJSONArray("data");
        assertEquals("买两斤&包邮吗？#满2斤=包邮", held.getJSONObject(1).getString("content"));

        ui.findViewById(R.id.aixin_ll).performClick();
        // The like click must bring the shown count to 357 once answered.
        waitUntil("like count", () -> "357".equals(((TextView) ui.findViewById(R.id.likeCount)).getText().toString()));
        // The like is also checked on the server for this user id, not only on screen.
        assertEquals("110", get("api/mobile/video/checkLikeLiveVideo?streamMediaId=4001&userId=10003").getString("status"));
        // The follow button turns INVISIBLE once the follow state is loaded.
        waitUntil("follow state", () -> ui.findViewById(R.id.about_ll).getVisibility() == View.INVISIBLE);

        // The shop icon only shows after the goods load; its click opens a dialog.
        waitUntil("goods", () -> ui.findViewById(R.id.iv_shop).getVisibility() == View.VISIBLE);
        ui.findViewById(R.id.iv_shop).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        waitUntil("card and QR", () -> ui.findViewById(R.id.iv_card).getVisibility() == View.VISIBLE
                && ui.findViewById(R.id.iv_kefu).getVisibility() == View.VISIBLE);
        ui.findViewById(R.id.iv_kefu).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("茶果小镇的客服", ((TextView) qr.findViewById(R.id.tv_name)).getText().toString());
        // The QR dialog is laid out before its save button is clicked.
        layout(qr.getWindow().getDecorView());
        qr.findViewById(R.id.tv_conserve).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** Rules: a replay loads the stored chat once and hides the edit icon; logged out, edit/like/follow ask to log in; blank text is refused. */
    @Test
    public void replayRoomAndChatRules() throws Exception {
        // Replay 4003 has videoType 1 and no mchId.
        LiveUi replay = room(4003, 1, "");
        RecyclerView chat = replay.findViewById(R.id.danmu_rv);
        waitUntil("stored chat", () -> { layout(chat); return texts(chat).contains("好精彩的茶艺"); });
        assertEquals(View.GONE, replay.findViewById(R.id.edit_iv).getVisibility());
        assertEquals(View.GONE, replay.findViewById(R.id.iv_card).getVisibility());

        LiveUi live = room(4004, 2, "1003");
        // Each of the three buttons is clicked logged out; ShadowDialog.reset before each click
        // makes sure getLatestDialog returns this click's dialog, not the previous one.
        for (int id : new int[]{R.id.edit_iv, R.id.aixin_ll, R.id.about_ll}) {
            ShadowDialog.reset();
            live.findViewById(id).performClick();
            assertEquals("您还未登录，是否立即登录？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        }
        login("13800000002");
        live.findViewById(R.id.edit_iv).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_commit_et)).setText("   ");
        edit.findViewById(R.id.right_ll).performClick();
        assertEquals("请输入内容~~", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
    }

    /** A preview shows title and description; 分享 → 生成海报 asks the server for the QR code and opens PosterUI with it. */
    @Test
    public void previewSharesAndMakesPoster() {
        // A preview is opened without a videoType extra.
        LiveAnnouncementUI ui = start(LiveAnnouncementUI.class, new Intent().putExtra("live_id", 4002).putExtra("mchId", "1002"));
        RecyclerView list = ui.findViewById(R.id.my_recycle_view);
        waitUntil("preview loaded", () -> { layout(list); return texts(list).contains("生态鸡开笼预告"); });
        assertTrue(texts(list).contains("明晚八点不见不散"));
        // More than one item means goods rows follow the preview's header row.
        waitUntil("goods", () -> list.getAdapter().getItemCount() > 1);
        ui.findViewById(R.id.share_tv).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, share.findViewById(R.id.create_haibao_ll).getVisibility());
        share.findViewById(R.id.create_haibao_ll).performClick();
        Intent poster = next(ui);
        assertEquals(com.syletra.skfusionmedia.video.PosterUI.class.getName(), poster.getComponent().getClassName());
        // The QR address must come from the server's static qr- path.
        assertTrue(poster.getStringExtra("code_url"), poster.getStringExtra("code_url").startsWith(server.baseUrl() + "/static/qr-"));
        assertEquals("生态鸡开笼预告", poster.getStringExtra("title"));
        // A preview's poster has type "1"; the live room's poster in
        // videoUiLoadsRoomAndMakesPoster has "2".
        assertEquals("1", poster.getStringExtra("type"));
    }

    /** Rule: a room that no longer exists shows the closing dialog. */
    @Test
    public void missingPreviewShowsGoneDialog() {
        // Live 4999 does not exist on the test server.
        start(LiveAnnouncementUI.class, new Intent().putExtra("live_id", 4999));
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("直播内容已不存在，逛逛其TA！"));
    }

    /** VideoUI from its manifest entry with live_id and videoType: loads the room and chat; 生成海报 makes the poster. */
    @Test
    public void videoUiLoadsRoomAndMakesPoster() {
        com.syletra.skfusionmedia.video.VideoUI ui = start(com.syletra.skfusionmedia.video.VideoUI.class,
                new Intent().putExtra("live_id", 4001).putExtra("videoType", 2));
        waitUntil("room", () -> "茶山小李".equals(((TextView) ui.findViewById(R.id.live_name_tv)).getText().toString()));
        assertEquals("直播", ((TextView) ui.findViewById(R.id.page_header_lable_tv)).getText().toString());
        // The server records the visit, and the test waits for that request with streamMediaId
        // 4001 in serverLog.
        waitUntil("visit recorded", () -> serverLog.indexOf("addUserRecordLiveVideoInfo {streamMediaId=4001") >= 0);
        RecyclerView chat = ui.findViewById(R.id.danmu_rv);
        waitUntil("chat", () -> { layout(chat); return texts(chat).contains("主播什么时候抽奖"); });
        ui.findViewById(R.id.share_ll).performClick();
        Intent poster = next(ui);
        assertEquals("2", poster.getStringExtra("type"));
        assertEquals("春茶现采现炒直播", poster.getStringExtra("title"));
    }

    /** The poster shows the preview's title, time and anchor; 取消 closes; 保存 writes the picture to the device's storage and closes. */
    @Test
    public void posterShowsAndSaves() {
        Intent i = new Intent().putExtra("title", "生态鸡开笼预告").putExtra("planStartTime", "2030-01-01 20:00:00")
                .putExtra("shopName", "农场阿强").putExtra("liveDesc", "明晚八点不见不散").putExtra("type", "1")
                .putExtra("code_url", server.baseUrl() + "/static/qr-1.png");
        com.syletra.skfusionmedia.video.PosterUI poster = start(com.syletra.skfusionmedia.video.PosterUI.class, i);
        List<String> shown = texts(poster.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("直播预告", "生态鸡开笼预告", "农场阿强", "2030-01-01 20:00:00")));
        assertEquals("取消", ((TextView) poster.findViewById(R.id.login__login_btn)).getText().toString());
        poster.findViewById(R.id.login__login_btn).performClick();
        assertTrue(poster.isFinishing());

        com.syletra.skfusionmedia.video.PosterUI saved = start(com.syletra.skfusionmedia.video.PosterUI.class, i);
        saved.findViewById(R.id.save_poster_bt).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.isFinishing());
    }

    /** Rules: while the chat polls every 3 s, counts and goods refresh each minute; a like steps from the refreshed count; leaving ends the polls. */
    @Test
    public void videoUiRefreshesEachMinuteAndStopsPollingOnLeaving() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, -1)); // the stream never gets ready: only the polls run on the clock
        // The first user's session id is kept, then the second user logs in; the room is watched
        // as the second user, while the first user's like is sent with the kept session.
        String other = login("13800000001").optString("sessionId");
        login("13800000002");
        // buildActivity keeps the controller, so the room can later be paused, stopped and
        // destroyed.
        ActivityController<VideoUI> room = Robolectric.buildActivity(VideoUI.class, new Intent().putExtra("live_id", 4004).putExtra("videoType", 2)).setup();
        TextView likes = room.get().findViewById(R.id.likeCount_tv);
        RecyclerView goods = room.get().findViewById(R.id.my_recycle_view);
        waitUntil("room", () -> likes.getText().length() > 0 && goods.getAdapter().getItemCount() > 0);
        settle();
        // Base like count and goods count are read after settling, before the other user's like.
        int count = Integer.parseInt(likes.getText().toString()), wares = goods.getAdapter().getItemCount();
        get("api/mobile/video/addUserLikeLiveVideoInfo", "streamMediaId", "4004", "streamMediaType", "2", "state", "1", "sessionId", other);
        // 21 steps of 3 seconds (s = 0, 3, ..., 60) move the clock 63 seconds, past one minute;
        // settling after each step handles each poll's reply.
        for (int s = 0; s < 63; s += 3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            settle();
        }
        // count + 1 shows that the minute refresh picked up the other user's like.
        assertEquals("" + (count + 1), likes.getText().toString());
        // The goods list refreshes but keeps the same number of items.
        assertEquals(wares, goods.getAdapter().getItemCount());
        room.get().findViewById(R.id.aixin_ll).performClick();
        settle();
        // The own like steps from the refreshed count, count + 2, not from the count first shown.
        assertEquals("" + (count + 2), likes.getText().toString());

        // One more poll period runs before leaving, so a poll may be in flight when the room
        // closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        room.pause().stop().destroy();
        settle();
        // split(...).length grows with each further msg/list request in the log, so equal values
        // before and after 10 more seconds mean no poll ran after destroy.
        int polls = serverLog.toString().split("msg/list").length;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertEquals(polls, serverLog.toString().split("msg/list").length);
    }

    /** Rule: an ended live opened as live shows the ended dialog and starts no chat poll. */
    @Test
    public void endedLiveStartsNoPolls() {
        for (Class<? extends Activity> type : Arrays.asList(VideoUI.class, LiveUi.class)) {
            ShadowDialog.reset();
            // The log's length is noted first, so only requests made by this screen are checked.
            int from = serverLog.length();
            // Ended live 4003 is opened as a live (videoType 2), not as a replay.
            start(type, new Intent().putExtra("live_id", 4003).putExtra("videoType", 2).putExtra("mchId", ""));
            waitUntil("ended dialog", () -> ShadowDialog.getLatestDialog() != null
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本场直播已结束，去看看其他直播！"));
            // Settling lets any chat poll the screen started reach the log before the check.
            settle();
            assertFalse(type + serverLog.substring(from), serverLog.substring(from).contains("msg/list"));
        }
    }

    /** The live icon (and LiveUi 发视频) opens the download dialog; 前往下载 opens the store page; installed, it launches the app. */
    @Test
    public void uploaderAppDownloadOrLaunch() {
        LiveUi ui = room(4003, 1, "");
        ui.findViewById(R.id.share_fssp).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The tip must match exactly, including its line break.
        assertEquals("下载蜂商APP客户端，上传\n更多精彩视频直播内容", ((TextView) d.findViewById(R.id.tv_tips)).getText().toString());
        d.findViewById(R.id.tv_ok).performClick();
        Intent store = shadowOf(ui).getNextStartedActivity();
        // 前往下载 launches a view intent whose data is the app's store page.
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=com.syletra.beevideo", store.getDataString());

        // Robolectric's package manager starts with no app installed; installPackage plus a
        // ResolveInfo for the MAIN/LAUNCHER intent of this package make a launcher lookup for it
        // resolve.
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = "com.syletra.beevideo";
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(ui.getPackageManager()).installPackage(app);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName);
        android.content.pm.ResolveInfo r = new android.content.pm.ResolveInfo();
        r.activityInfo = new android.content.pm.ActivityInfo();
        r.activityInfo.packageName = app.packageName;
        r.activityInfo.name = "com.syletra.beevideo.home.SplashAct";
        shadowOf(ui.getPackageManager()).addResolveInfoForIntent(launcher, r);
        ui.findViewById(R.id.share_fssp).performClick();
        // Once installed, the same icon launches the app's launcher activity instead of showing
        // the dialog.
        assertEquals("com.syletra.beevideo.home.SplashAct", shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
    }
}
