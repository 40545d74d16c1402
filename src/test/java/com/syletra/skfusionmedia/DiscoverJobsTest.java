package com.syletra.skfusionmedia;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.syletra.skfusionmedia.activity.GoodsCircleActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.BasicWebActivity;
import com.syletra.skfusionmedia.activity.MoreConsultationActivity;
import com.syletra.skfusionmedia.activity.ProductionSource;
import com.syletra.skfusionmedia.activity.SpanListActivity;
import com.syletra.skfusionmedia.activity.SpandetailsActivity;
import com.syletra.skfusionmedia.video.LiveUi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab and business circles. */
public class DiscoverJobsTest extends DiscoverTestSupport {

    // ---------------------------------------------------------------- jobs

    /** The discover tab shows circles, accounts, lives, videos and hot goods; a live-now card opens its room; following an account reaches the server. */
    @Test
    public void discoverTabShowsSectionsAndFollowsAnAccount() throws Exception {
        MainActivity main = main();
        String sid = login("13800000002").optString("sessionId");
        main.findViewById(R.id.rb_message).performClick();
        waitUntil("discover sections", () -> count(main, R.id.classification) > 0 && count(main, R.id.selected) > 0
                && count(main, R.id.rc_live) > 0 && count(main, R.id.rv_video) > 0 && count(main, R.id.rc_boutique) > 0);
        String shown = all(main);
        for (String s : new String[]{"茶乡商圈", "茶果小镇", "全部直播", "清晨的茶园云海", "明前高山绿茶"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // the live-now card (4001, first) opens its room
        ((RecyclerView) main.findViewById(R.id.rc_live)).getChildAt(0).findViewById(R.id.ll_live).performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveUi.class.getName(), live.getComponent().getClassName());
        assertEquals(4001, live.getIntExtra("live_id", 0));
        assertEquals(2, live.getIntExtra("videoType", 0));
        // 10002 follows 1002 only; the first account row is 1001
        RecyclerView accounts = main.findViewById(R.id.selected);
        accounts.getChildAt(0).findViewById(R.id.img_follow).performClick();
        waitUntil("follow stored", () -> get("api/app/finance/getFinanceNumberDetail?mchId=1001&sessionId=" + sid).toString().contains("\"follow\":\"1\""));
        // a tap that fails with the network gone changes nothing: the next tap unfollows
        settle();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(offline(client, ""));
        try {
            accounts.getChildAt(0).findViewById(R.id.img_follow).performClick();
            settle();
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
        lay(main);
        accounts.getChildAt(0).findViewById(R.id.img_follow).performClick();
        waitUntil("unfollow stored", () -> get("api/app/finance/getFinanceNumberDetail?mchId=1001&sessionId=" + sid).toString().contains("\"follow\":\"0\""));

        ((RecyclerView) main.findViewById(R.id.classification)).getChildAt(0).findViewById(R.id.ll_tj).performClick();
        GoodsCircleActivity circle = next(main, GoodsCircleActivity.class);
        assertTrue(all(circle).contains("茶乡商圈"));
    }

    /** Rule: following from the discover tab without a session asks to log in and sends nothing. */
    @Test
    public void discoverFollowNeedsLogin() {
        MainActivity main = main();
        main.findViewById(R.id.rb_message).performClick();
        waitUntil("accounts", () -> count(main, R.id.selected) > 0);
        lay(main);
        ((RecyclerView) main.findViewById(R.id.selected)).getChildAt(0).findViewById(R.id.img_follow).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).toString().contains("您还未登录，是否立即登录？"));
    }

    /** A business circle shows its articles, lives, videos, accounts and goods; 更多 opens all its articles. */
    @Test
    public void businessCircleShowsSectionsAndMoreArticles() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsCircleActivity.class);
        i.putExtra("businessAreaId", "501");
        i.putExtra("businessAreaName", "茶乡商圈");
        GoodsCircleActivity circle = start(GoodsCircleActivity.class, i);
        waitUntil("circle sections", () -> count(circle, R.id.recycler) >= 5);
        String shown = all(circle);
        for (String s : new String[]{"高山云雾茶开采，茶农迎来丰收季", "1280人气", "清晨的茶园云海", "茶果小镇", "明前高山绿茶"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        text(circle, "全部").performClick();
        MoreConsultationActivity more = next(circle, MoreConsultationActivity.class);
        waitUntil("all articles", () -> all(more).contains("绿源农场开放亲子农耕体验"));
    }

    /** A merchant's spaces list opens a space: cameras, sensors, goods, videos, lives, then its traceability records. */
    @Test
    public void spaceShowsDevicesGoodsAndTraceability() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpanListActivity.class);
        i.putExtra("mchId", "1001");
        SpanListActivity spaces = start(SpanListActivity.class, i);
        waitUntil("spaces", () -> all(spaces).contains("云雾茶园"));
        assertTrue(all(spaces).contains("四季果园"));
        ((RecyclerView) spaces.findViewById(R.id.recycler)).getChildAt(0).performClick();
        SpandetailsActivity space = next(spaces, SpandetailsActivity.class);
        waitUntil("space details", () -> count(space, R.id.item_picker) > 0 && count(space, R.id.shoprecyclerview) > 0
                && count(space, R.id.temperature) > 0 && count(space, R.id.sd_recyclerview) > 0 && count(space, R.id.rc_video) > 0);
        settle();
        // the strip opens on the last camera; the user's first swipe, to the first one, plays the cue sound
        RecyclerView cameras = space.findViewById(R.id.item_picker);
        cameras.fling(-4000, 0);
        waitUntil("cue sound", () -> ((MediaPlayer) ReflectionHelpers.getField(space, "mediaPlayer")).isPlaying());
        String shown = all(space);
        for (String s : new String[]{"云雾茶园", "茶园二号摄像头", "茶园气象站", "明前高山绿茶", "张师傅 采摘"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        space.findViewById(R.id.ll_adds).performClick();
        ProductionSource source = next(space, ProductionSource.class);
        assertTrue(all(source).contains("施有机肥"));
    }

    /** A 3D sand-table resource (BodyAdapter's extras) loads its details and its goods strip. */
    @Test
    public void sandTableShowsItsGoods() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BasicWebActivity.class);
        i.putExtra("Name", "茶果小镇全景沙盘");
        i.putExtra("title", "3d");
        i.putExtra("shareUrl", server.baseUrl() + "/h5/sand?sandId=8001");
        i.putExtra("surfacePlot", "8001");
        i.putExtra("jumpUrl", server.baseUrl() + "/h5/sand?sandId=8001");
        BasicWebActivity web = start(BasicWebActivity.class, i);
        waitUntil("goods of the sand table", () -> count(web, R.id.recycleView) == 2);
        String shown = all(web);
        assertTrue(shown, shown.contains("明前高山绿茶") && shown.contains("茶果小镇全景沙盘"));
    }

    /** Rule: the same screen opened for a policy (the login screen's links) shows the page alone: no goods, share or agree box. */
    @Test
    public void policyPageShowsThePageAlone() {
        BasicWebActivity web = start(BasicWebActivity.class, new Intent().putExtra("Name", "").putExtra("jumpUrl", server.baseUrl() + "/h5/privacy"));
        settle();
        assertEquals("[]", all(web));
    }
}
