/*
 * Robolectric tests that drive the home tab end to end against AppTestBase's test server. Each
 * test starts MainActivity through HomeTestSupport.main and picks a column tab with page. It then
 * lays lists out, waits for expected texts, clicks rows and checks which activity intent was
 * launched, often starting that activity to follow the flow. Logging in and choosing columns
 * (login, columns) happen on the server before MainActivity is started, so the new home reads that
 * state. Two tests swap OkGo's OkHttpClient for one that breaks or rewrites a single endpoint and
 * put the original back in a finally block, so later tests use the normal client.
 */
package com.syletra.skfusionmedia;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.OkGo;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.RichTextActivity;
import com.syletra.skfusionmedia.activity.SearchKeyActivity;
import com.syletra.skfusionmedia.home.ChannelActivity;
import com.syletra.skfusionmedia.home.HomePageTopicsAct;
import com.syletra.skfusionmedia.home.HotTopicsActivity;
import com.syletra.skfusionmedia.home.NewsFlashActivity;
import com.syletra.skfusionmedia.home.ThematicListActivity;
import com.syletra.skfusionmedia.home.fragment.VideoPlayerFragment;
import com.syletra.skfusionmedia.login.LoginAct;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.view.MyJzvdStd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import static com.syletra.skfusionmedia.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's jobs; the article screen's are in ArticleJobsTest. */
public class HomeJobsTest extends AppTestBase {

    /** Logged out, home opens on 推荐: headline flipper, feed rows, banner; a row opens the article, the flipper the flashes, a topic's banner its articles. */
    @Test
    public void homeOpensRecommendedFeed() {
        MainActivity main = main();
        // Tab index 1 is 推荐 and the pager's current item is 1, so home opens on the second tab,
        // not the first.
        assertEquals("推荐", texts(main.findViewById(R.id.tablayout)).get(1));
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.tab_viewpager)).getCurrentItem());
        Fragment page = page(main, "推荐");
        RecyclerView list = page.getView().findViewById(R.id.recycler);
        // waitForText re-lays the list on each poll and returns all its texts; the flash headline
        // is among them, so the flipper is part of the same list's views.
        String shown = waitForText(list, "绿源农场生态鸡上市，订单排到下月");
        assertTrue(shown, shown.contains("快讯：本市今日发布春耕生产指导意见"));
        // Adapter position 2 is taken as a feed row; its click must launch RichTextActivity with
        // an articleId extra.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(RichTextActivity.class.getName(), article.getComponent().getClassName());
        assertNotNull(article.getStringExtra("articleId"));
        ((View) list.getRootView().findViewById(R.id.viewFlipper)).performClick();
        assertEquals(NewsFlashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The banner's pages appear only after its data arrives, so the wait lays the list out
        // again on each poll until the banner has a child to click.
        ViewGroup banner = (ViewGroup) ((ViewGroup) list.getRootView().findViewById(R.id.viewpager_draw)).getChildAt(0);
        waitUntil("banner", () -> { layout(list); return banner.getChildCount() > 0; });
        banner.getChildAt(0).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(HomePageTopicsAct.class.getName(), topic.getComponent().getClassName());
        // Starting the captured intent follows the flow and checks that the topic screen loads
        // that topic's articles and title.
        HomePageTopicsAct articles = start(HomePageTopicsAct.class, topic);
        waitForText(articles.getWindow().getDecorView(), "高山云雾茶开采，茶农迎来丰收季");
        assertTrue(texts(articles.getWindow().getDecorView()).contains("春茶季"));
    }

    /** A logged-in user adds a channel and submits; the server holds it and home shows the new tab. */
    @Test
    public void channelAddedAndSaved() {
        MainActivity loggedOut = main();
        loggedOut.findViewById(R.id.iv_add).performClick();
        // Logged out, the add button shows a dialog instead of launching ChannelActivity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        login("13800000001");
        MainActivity main = main();
        main.findViewById(R.id.iv_add).performClick();
        // getNextStartedActivity consumes the intent, so it is started exactly once here.
        ChannelActivity channels = start(ChannelActivity.class, shadowOf(main).getNextStartedActivity());
        android.widget.GridView more = channels.findViewById(R.id.gridView_Selected);
        waitUntil("more channels", () -> more.getAdapter().getCount() > 0);
        // Item 0 of the grid's adapter is cast to TabBean; its name is kept so the saved list and
        // the home tabs can be searched for it later.
        String name = ((com.syletra.skfusionmedia.home.TabBean) more.getAdapter().getItem(0)).appColumnName;
        // performItemClick with a null view and id 0 only fires the grid's item listener for
        // position 0.
        more.performItemClick(null, 0, 0);
        channels.findViewById(R.id.tv_submit).performClick();
        // The channel screen finishes once the save is answered, so finishing marks the point
        // where the server can be asked.
        waitUntil("saved", channels::isFinishing);
        assertTrue(get("api/app/artilce/column/getColumnlList?appCode=SK_xczx&sessionId=" + SpUtils.getSessionId())
                .toString().contains(name));
        // The already running MainActivity is expected to rebuild its tabs on its own, so the test
        // waits rather than starting a new one.
        waitUntil("home shows " + name, () -> texts(main.findViewById(R.id.tablayout)).contains(name));
    }

    /** Empty input is refused; a search lists articles and is kept (the video tab's too); history reruns, deletes one, clears all. */
    @Test
    public void searchArticlesWithHistory() {
        MainActivity main = main();
        main.findViewById(R.id.linearlayout_Search).performClick();
        SearchKeyActivity search = start(SearchKeyActivity.class, shadowOf(main).getNextStartedActivity());
        // No search is kept yet, so the history block starts GONE.
        assertEquals(View.GONE, search.findViewById(R.id.historicalView).getVisibility());
        EditText input = search.findViewById(R.id.et_serach);
        // Searching with empty input must show the refusal toast instead of sending a request.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您想要搜索的内容", ShadowToast.getTextOfLatestToast());
        input.setText("茶");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.recycler);
        waitForText(results, "高山云雾茶开采，茶农迎来丰收季");
        // The second search replaces the results in the same list, so the wait is for the new
        // keyword's article.
        input.setText("生态鸡");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(results, "生态鸡养殖的五个关键");
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(RichTextActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Opening a result launches the article and also finishes the search screen.
        assertTrue(search.isFinishing());

        // A fresh search screen now shows the two kept keywords; typeSearch 0 is passed
        // explicitly.
        SearchKeyActivity again = start(SearchKeyActivity.class, new Intent().putExtra("typeSearch", 0));
        ListView history = again.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, again.findViewById(R.id.historicalView).getVisibility());
        assertEquals(2, history.getAdapter().getCount());
        // Row 0 is 茶, the first keyword searched: rerunning it shows the tea article, and deleting
        // row 0 leaves ["生态鸡"] in the stored JSON array.
        history.performItemClick(null, 0, 0);
        waitForText(again.findViewById(R.id.recycler), "高山云雾茶开采，茶农迎来丰收季");
        // getView builds a fresh row for position 0 outside the list; its delete icon still
        // removes entry 0 from the SharedPreferences value BaseSetting/searchList.
        history.getAdapter().getView(0, null, history).findViewById(R.id.iv_delete).performClick();
        assertEquals("[\"生态鸡\"]", SpUtils.getStringData("BaseSetting", "searchList", ""));
        // Clearing all stores an empty string, not an empty JSON array.
        again.findViewById(R.id.tv_clean).performClick();
        assertEquals("", SpUtils.getStringData("BaseSetting", "searchList", ""));

        // the video tab's search bar (typeSearch 3) lists the lives whose title has the word
        main.findViewById(R.id.rb_dynamic).performClick();
        // videoFragment is created lazily after the bottom tab is clicked, so the test waits for
        // both the fragment and its view.
        waitUntil("video tab", () -> main.videoFragment != null && main.videoFragment.getView() != null);
        main.videoFragment.getView().findViewById(R.id.linearlayout_Search).performClick();
        SearchKeyActivity fromVideo = start(SearchKeyActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) fromVideo.findViewById(R.id.et_serach)).setText("茶");
        ((EditText) fromVideo.findViewById(R.id.et_serach)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView lives = fromVideo.findViewById(R.id.recycler);
        waitUntil("lives found", () -> texts(lives).contains("茶艺大赛回放") && texts(lives).contains("回看"));
        // Exactly two lives match 茶 in this data, counted from the adapter's data rather than
        // bound rows.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) lives.getAdapter()).getData().size());
        // History was cleared above, so only the video tab's keyword is stored; both search bars
        // write the same preference key.
        assertEquals("[\"茶\"]", SpUtils.getStringData("BaseSetting", "searchList", ""));
    }

    /** The video column lists its videos as inline players. */
    @Test
    public void videoColumnPlaysInline() {
        MainActivity main = main();
        VideoPlayerFragment page = page(main, "视频");
        RecyclerView list = page.getView().findViewById(R.id.recycler);
        waitForText(list, "乡村影像：云雾里的茶园");
        // Each row embeds its own MyJzvdStd player view instead of opening a separate screen.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoplayer) instanceof MyJzvdStd);
    }

    /** The flashes list by day; listening shows the volume bar; collecting needs login, then the server holds it. */
    @Test
    public void newsFlashesReadListenCollect() {
        login("13800000001");
        // With only column 5 chosen, the 快讯 tab exists for this user.
        columns("5");
        MainActivity main = main();
        Fragment page = page(main, "快讯");
        RecyclerView list = page.getView().findViewById(R.id.rvScheduleList);
        waitForText(list, "快讯：本市今日发布春耕生产指导意见");
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Tapping the speech icon shows the fragment's volume bar, which is outside the row.
        row.findViewById(R.id.iv_to_speech).performClick();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.linearlayout_volume).getVisibility());
        row.findViewById(R.id.iv_Collection).performClick();
        // Collecting is answered asynchronously, so the test waits for the success toast before
        // reading the server.
        waitUntil("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(get("api/app/user/getCollectionArticleList?appCode=SK_xczx&sessionId=" + SpUtils.getSessionId())
                .toString().contains("5101"));

        // another day of the week lists that day's flashes, not today's
        ViewGroup week = (ViewGroup) ((CalendarView) page.getView().findViewById(R.id.calendarView)).getWeekViewPager();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so today is 0 to 6 and is used as the index of
        // today's cell in the week strip. The cell before it, today - 1, is clicked; on Sunday (0)
        // cell 1 is clicked instead and no day-specific text is awaited. Example: Wednesday gives
        // 4 - 1 = 3, so cell 2 is clicked and yesterday's flash is expected.
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1;
        // Finishes pending work so the calendar's week view is built before a cell is clicked.
        settle();
        week.getChildAt(today == 0 ? 1 : today - 1).performClick();
        if (today != 0) {
            waitForText(list, "快讯：昨夜山区普降小雨");
        }
        settle();
        layout(list);
        // Whichever day was chosen, today's flash must be gone from the list.
        assertFalse(texts(list).toString(), texts(list).toString().contains("快讯：本市今日发布春耕生产指导意见"));
    }

    /** The calendar's data of the day, its 快讯 sub-tab, and the indices (each row once), from columns the user chose. */
    @Test
    public void calendarAndIndices() {
        login("13800000001");
        // Columns 8 and 9 give this user the 日历 and 指数 tabs.
        columns("8,9");
        MainActivity main = main();
        Fragment calendar = page(main, "日历");
        // tv_data switches the calendar to its data sub-tab, whose rows show in R.id.recycler.
        calendar.getView().findViewById(R.id.tv_data).performClick();
        waitForText(calendar.getView().findViewById(R.id.recycler), "全国农产品批发价格指数");
        settle();
        calendar.getView().findViewById(R.id.tv_newsFlash).performClick();
        waitForText(calendar.getView().findViewById(R.id.rvScheduleList), "快讯：本市今日发布春耕生产指导意见");
        Fragment indices = page(main, "指数");
        RecyclerView rows = indices.getView().findViewById(R.id.recycler);
        waitForText(rows, "茶叶价格指数");
        // Counts the adapter's data rather than bound children, so three means three rows in
        // total, with no repeats.
        assertEquals(3, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
    }

    /** Topics list; a topic opens its articles; 查看更多 needs login, then lists the topics. */
    @Test
    public void topicsAndTopicArticles() {
        MainActivity main = main();
        Fragment page = page(main, "专题");
        RecyclerView list = page.getView().findViewById(R.id.recycler);
        waitForText(list, "春茶季");
        Intent topic = null;
        // Children are clicked in turn until one launches an activity, because not every child
        // does; if none does, topic stays null and the next line throws.
        for (int i = 0; i < list.getChildCount() && topic == null; i++) {
            list.getChildAt(i).performClick();
            topic = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(HotTopicsActivity.class.getName(), topic.getComponent().getClassName());
        HotTopicsActivity articles = start(HotTopicsActivity.class, topic);
        waitForText(articles.getWindow().getDecorView(), "高山云雾茶开采，茶农迎来丰收季");

        // Logged out, 查看更多 only shows the login toast and launches nothing.
        list.getChildAt(0).findViewById(R.id.tv_view_more).performClick();
        assertEquals("您未登录，请先登录", ShadowToast.getTextOfLatestToast());
        // Login happens after the page is built; the same row then opens the topic list, so login
        // is checked at click time.
        login("13800000001");
        list.getChildAt(0).findViewById(R.id.tv_view_more).performClick();
        ThematicListActivity more = start(ThematicListActivity.class, shadowOf(main).getNextStartedActivity());
        waitForText(more.getWindow().getDecorView(), "春茶季");
    }

    /** An ordinary column shows its first sub-channel's articles, a chip switches to another's; the listed-company column its chips and news. */
    @Test
    public void ordinaryAndListedCompanyColumns() {
        login("13800000001");
        // Column 6 is the listed-company column and 10 the ordinary 乡村振兴 column.
        columns("6,10");
        MainActivity main = main();
        Fragment ordinary = page(main, "乡村振兴");
        String shown = waitForText(ordinary.getView(), "高山云雾茶开采，茶农迎来丰收季");
        // Only the first sub-channel's articles may be shown, not the second's.
        assertFalse("only the first sub-channel 产业: " + shown, shown.contains("山城出台新政支持返乡创业"));
        RecyclerView chips = ordinary.getView().findViewById(R.id.recycleView1);
        assertEquals("[产业, 政策]", texts(chips).toString());
        // The chip row must have a height and end above the swipe-refresh list, so the chips do
        // not overlap the articles.
        assertTrue(chips.getHeight() > 0 && chips.getBottom() <= ordinary.getView().findViewById(R.id.swipeRefreshLayout).getTop());
        settle();
        // Child 1 is the 政策 chip; its articles replace the first sub-channel's.
        chips.getChildAt(1).performClick();
        shown = waitForText(ordinary.getView(), "山城出台新政支持返乡创业");
        assertFalse("now the sub-channel 政策: " + shown, shown.contains("高山云雾茶开采，茶农迎来丰收季"));
        Fragment listed = page(main, "上市公司");
        shown = waitForText(listed.getView(), "山城农业板块一季度营收增长");
        assertTrue(shown, shown.contains("农业板块"));
    }

    /** Rule: when the column's sub-channels fail to load, a pull loads them and the first one's articles. */
    @Test
    public void ordinaryColumnPulledAfterFailure() throws Exception {
        login("13800000001");
        columns("10");
        // The original client is kept so it can be put back after the sub-channel request has
        // failed.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // offline wraps the client so that requests whose path names getSubChannel fail while
        // other requests still go through.
        OkGo.getInstance().setOkHttpClient(offline(client, "getSubChannel"));
        Fragment ordinary;
        try {
            ordinary = page(main(), "乡村振兴");
            settle();
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
        SwipeRefreshLayout pull = ordinary.getView().findViewById(R.id.swipeRefreshLayout);
        // After the failure, pull-to-refresh must stay enabled, or the column could not recover.
        assertTrue(pull.isEnabled());
        // Robolectric sends no pull gesture, so the private mListener field is read by reflection
        // and onRefresh is called directly. This depends on the support library keeping that field
        // name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        String shown = waitForText(ordinary.getView(), "高山云雾茶开采，茶农迎来丰收季");
        assertEquals("[产业, 政策]", texts(ordinary.getView().findViewById(R.id.recycleView1)).toString());
        // After the pull, only the first sub-channel's articles are shown, as on a normal load.
        assertFalse(shown, shown.contains("山城出台新政支持返乡创业"));
    }

    /** Logged out, 关注 offers login; logged in, it lists the followed account's articles. */
    @Test
    public void followFeed() {
        MainActivity loggedOut = main();
        Fragment page = page(loggedOut, "关注");
        // Logged out, the follow page shows its login block instead of a feed.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.rl_login).getVisibility());
        page.getView().findViewById(R.id.tv_login).performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        login("13800000001");
        MainActivity main = main();
        Fragment feed = page(main, "关注");
        String shown = waitForText(feed.getView(), "茶果小镇四季采摘攻略");
        // The feed lists the followed account's article, not items from the recommended feed.
        assertFalse(shown, shown.contains("绿源农场生态鸡上市，订单排到下月"));

        // a count reply without data.total still builds the feed's pages
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // The interceptor passes every request through except those whose path ends in
        // userFollowCmpyCount; those get a local 200 reply with status "100" and an empty data
        // object, so the server is never asked.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> !chain.request().url().encodedPath().endsWith("userFollowCmpyCount")
                ? chain.proceed(chain.request())
                : new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), "{\"status\":\"100\",\"msg\":\"\",\"data\":{}}")).build()).build());
        try {
            // A new MainActivity is started so its follow count is requested through the rewritten
            // client; the feed must still show the article.
            waitForText(page(main(), "关注").getView(), "茶果小镇四季采摘攻略");
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    /** Rule: home closed before the column list, or the 关注 count, answers; the late answer builds nothing and does not crash. */
    @Test
    public void answersAfterLeavingHome() {
        login("13800000001");
        // Each endpoint is held in turn, so the home screen is closed while that one request is
        // still unanswered.
        for (String held : new String[]{"getColumnlList", "userFollowCmpyCount"}) {
            // setup runs the new activity through create, start, post-create, resume and visible,
            // as a launch would.
            leaveBeforeAnswer(held, () -> Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra("longitude", "106.5").putExtra("latitude", "29.5")).setup());
        }
    }

    /** The featured town's column shows its tabs and its headlines. */
    @Test
    public void featuredTownChannel() {
        MainActivity main = main();
        // The page is found by its tab title; the town's column is expected among the logged-out
        // tabs.
        Fragment town = page(main, "示范茶果小镇");
        String shown = waitForText(town.getView(), "茶果小镇获评市级示范村");
        // 文章 is one of the town page's tab labels, shown next to the headlines.
        assertTrue(shown, shown.contains("文章"));
    }
}
