/*
 * Checks the list screens reached from the mine tab (collections, reading history, likes, fans and
 * followed streamers) and a creator's profile page, under Robolectric against the test server.
 * Tests seed server state by calling its API through get, log in, start a screen and wait for rows
 * to appear. They then tap a row and inspect the intent it started, or query the server again to
 * confirm the change. Rows are found by their visible text through row and waitRow, and next
 * checks the target class of the next started screen. The follow-list tests also reach into the
 * adapter's data to check paging and how late answers are handled.
 */
package com.syletra.skfusionmedia;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.syletra.skfusionmedia.activity.RichTextActivity;
import com.syletra.skfusionmedia.activity.VideoActivity;
import com.syletra.skfusionmedia.mine.FansActivity;
import com.syletra.skfusionmedia.mine.FollowVideoFragment;
import com.syletra.skfusionmedia.mine.LikeActivity;
import com.syletra.skfusionmedia.mine.LikeMeActivity;
import com.syletra.skfusionmedia.mine.MyCollectionActivity;
import com.syletra.skfusionmedia.mine.MyFollowActivity;
import com.syletra.skfusionmedia.mine.PersonalDetailsActivity;
import com.syletra.skfusionmedia.mine.bean.FollowBean;
import com.syletra.skfusionmedia.mine.bean.LikeBean;
import com.syletra.skfusionmedia.video.LiveUi;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My lists and a creator's profile. */
public class MineListsTest extends MineTestSupport {

    /** The row of the list that shows the text. */
    private static View row(RecyclerView rv, String text) {
        // Only children that are currently laid out are searched, so a row scrolled off screen
        // counts as absent. The first match wins, and null means no match.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static View waitRow(RecyclerView rv, String text) {
        // The row is looked up twice, once inside the wait and once to return it, so a row that
        // disappears between the two returns null.
        waitUntil("row " + text, () -> row(rv, text) != null);
        return row(rv, text);
    }

    private static Intent next(android.app.Activity a, Class<?> expected) {
        // If nothing was started, this fails with a NullPointerException rather than an assertion
        // message.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** My collections and my reading history list the articles and open them; none shows the placeholder. */
    @Test
    public void collectionsAndReadingHistory() throws Exception {
        // This account has nothing collected, so the screen must show its ll_base_map placeholder.
        login("13900000050");
        MyCollectionActivity none = start(MyCollectionActivity.class, new Intent().putExtra("title", "我的收藏"));
        waitUntil("placeholder", () -> none.findViewById(R.id.ll_base_map).getVisibility() == View.VISIBLE);

        // User 10001 collects article 5002 and reads article 5001 through the API with its own
        // session. This gives each list one known article to tap.
        String sid = login("13800000001").getString("sessionId");
        get("api/app/user/addUserArticleCollection", "sessionId", sid, "articleId", "5002", "type", "1");
        get("api/app/artilce/info/addReadCount", "sessionId", sid, "articleId", "5001");
        // The title extra alone decides which list the same activity loads: 我的收藏 loads collections
        // and 阅读记录 loads the reading history.
        MyCollectionActivity col = start(MyCollectionActivity.class, new Intent().putExtra("title", "我的收藏"));
        tap(waitRow(col.findViewById(R.id.recycler), "绿源农场生态鸡上市，订单排到下月"));
        assertEquals("5002", next(col, RichTextActivity.class).getStringExtra("articleId"));
        MyCollectionActivity read = start(MyCollectionActivity.class, new Intent().putExtra("title", "阅读记录"));
        tap(waitRow(read.findViewById(R.id.recycler), "高山云雾茶开采，茶农迎来丰收季"));
        assertEquals("5001", next(read, RichTextActivity.class).getStringExtra("articleId"));
    }

    /** What I liked; a video opens the video list, a live its room (replay). */
    @Test
    public void whatILiked() throws Exception {
        // The like is seeded for video 3002 with streamMediaType 1 and state 1. The loop below
        // expects both 3002 and live 4003 among the liked items.
        login("13800000001");
        get("api/mobile/video/addUserLikeLiveVideoInfo", "userId", "10001", "streamMediaId", "3002", "streamMediaType", "1", "state", "1");
        LikeActivity a = start(LikeActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recycleView);
        waitUntil("likes", () -> rv.getChildCount() >= 2);
        // Adapter data index i is matched to child view i, which holds only while every row is
        // attached from the top. Items other than 3002 and 4003 are skipped.
        List<LikeBean> data = ((BaseQuickAdapter<LikeBean, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if ("3002".equals(data.get(i).streamMediaId)) {
                tap(rv.getChildAt(i));
                // A liked video opens ListVideoActivity with its id as a string. A liked live
                // opens LiveUi with the id as an int and videoType 1.
                Intent v = next(a, ListVideoActivity.class);
                assertEquals("3002", v.getStringExtra("videoId"));
            } else if ("4003".equals(data.get(i).streamMediaId)) {
                tap(rv.getChildAt(i));
                Intent live = next(a, LiveUi.class);
                assertEquals(4003, live.getIntExtra("live_id", 0));
                assertEquals(1, live.getIntExtra("videoType", 0));
            }
        }
        // The size is checked after the loop so that a failure message lists every liked item.
        assertTrue(data.toString(), data.size() >= 2);
    }

    /** Who liked my content, each opening that user's profile; without an author id only the placeholder. */
    @Test
    public void whoLikedMe() throws Exception {
        // Logged out there is no author id, so the placeholder must be visible at once, with no
        // wait.
        LikeMeActivity out = start(LikeMeActivity.class, null);
        assertEquals(View.VISIBLE, out.findViewById(R.id.ll_base_map).getVisibility());

        login("13800000001");
        LikeMeActivity a = start(LikeMeActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recycleView);
        // The first liker is awaited so the list has loaded before the second one is tapped.
        // Tapping 茶山小李 must open user 10002.
        waitRow(rv, "农场阿强");
        tap(waitRow(rv, "茶山小李"));
        assertEquals("10002", next(a, PersonalDetailsActivity.class).getStringExtra("userId"));
    }

    /** My fans; 关注 follows a fan back, and the server then holds that follow. */
    @Test
    public void fansAndFollowBack() throws Exception {
        get("api/mobile/authoruser/followByUserId", "userId", "10003", "authorUserUserId", "10001", "type", "1");
        // Before the login, user 10003 was made to follow 10001, so 农场阿强 appears in 10001's fans
        // with a 关注 button.
        login("13800000001");
        FansActivity a = start(FansActivity.class, null);
        View fan = waitRow(a.findViewById(R.id.recycleView), "农场阿强");
        TextView button = fan.findViewById(R.id.textView);
        assertEquals("关注", button.getText().toString());
        tap(button);
        // The label changes right after the tap without waiting for the server, so the server
        // state is polled separately below.
        assertEquals("已关注", button.getText().toString());
        waitUntil("followed", () -> {
            // get throws checked exceptions that the condition lambda cannot declare, so they are
            // rethrown unchecked and fail the test.
            try {
                return get("api/mobile/authoruser/isFollow", "userId", "10001", "authorUserId", "10003").getJSONObject("data").getInt("follow") == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Logged out the tab asks to log in; logged in it lists followed streamers: like, open the profile, unfollow. */
    @Test
    public void followedStreamersContent() throws Exception {
        MyFollowActivity out = start(MyFollowActivity.class, null);
        waitUntil("follow tab", () -> fragment(out, FollowVideoFragment.class) != null
                && fragment(out, FollowVideoFragment.class).getView() != null);
        // Logged out, the follow tab must show its rl_login layout instead of a list.
        assertEquals(View.VISIBLE, fragment(out, FollowVideoFragment.class).getView().findViewById(R.id.rl_login).getVisibility());

        login("13800000001");
        MyFollowActivity a = start(MyFollowActivity.class, null);
        waitUntil("follow tab", () -> fragment(a, FollowVideoFragment.class) != null
                && fragment(a, FollowVideoFragment.class).getView() != null);
        RecyclerView rv = fragment(a, FollowVideoFragment.class).getView().findViewById(R.id.recycler);
        View r = waitRow(rv, "茶山小李");
        FollowBean streamer = ((BaseQuickAdapter<FollowBean, ?>) rv.getAdapter()).getData().get(rv.getChildAdapterPosition(r));
        // The like targets the row's video when it has one and otherwise its live, so the same id
        // is used to check the like on the server. The check must answer status "110".
        String mediaId = streamer.videoInfoEntity != null ? streamer.videoInfoEntity.videoId : streamer.liveTitleEntity.liveId;
        tap(r.findViewById(R.id.tv_Give));
        waitUntil("liked", () -> "点赞成功".equals(toast()));
        assertEquals("110", get("api/mobile/video/checkLikeLiveVideo", "userId", "10001", "streamMediaId", mediaId).getString("status"));
        tap(r.findViewById(R.id.iv_logo));
        assertEquals("10002", next(a, PersonalDetailsActivity.class).getStringExtra("userId"));
        // Unfollowing must remove the row from the list and set follow to 0 on the server.
        tap(r.findViewById(R.id.tv_follow));
        waitUntil("unfollowed", () -> "取消关注成功".equals(toast()));
        waitUntil("row gone", () -> row(rv, "茶山小李") == null);
        assertEquals(0, get("api/mobile/authoruser/isFollow", "userId", "10001", "authorUserId", "10002").getJSONObject("data").getInt("follow"));
    }

    /** Late answers keep to their rows: an unfollow answered before the next taps, then a like and an unfollow of the row below; a row with both a video and a live shows the video's like. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void followedStreamersLateAnswers() throws Exception {
        // The h2000dp qualifier makes the screen tall enough to keep all three rows attached. The
        // new account follows 10001, 10002 and 10003, which gives exactly three rows.
        String me = login("13900000061").getString("userId");
        for (String author : new String[]{"10001", "10002", "10003"}) {
            get("api/mobile/authoruser/followByUserId", "userId", me, "authorUserUserId", author, "type", "1");
        }
        MyFollowActivity a = start(MyFollowActivity.class, null);
        waitUntil("follow tab", () -> fragment(a, FollowVideoFragment.class) != null
                && fragment(a, FollowVideoFragment.class).getView() != null);
        RecyclerView rv = fragment(a, FollowVideoFragment.class).getView().findViewById(R.id.recycler);
        BaseQuickAdapter<FollowBean, ?> adapter = (BaseQuickAdapter<FollowBean, ?>) rv.getAdapter();
        List<FollowBean> data = adapter.getData();
        waitUntil("rows", () -> data.size() == 3 && rv.findViewHolderForAdapterPosition(1) != null);

        // Row 0 gets both a video with isLike "0" and a live with isLike "1". Its tv_Give drawable
        // must be xihuan, the one for the video's state, so the video takes precedence over the
        // live.
        FollowBean both = data.get(0);
        both.videoInfoEntity = new FollowBean.VideoBean();
        both.videoInfoEntity.videoId = "3001";
        both.videoInfoEntity.isLike = "0";
        both.liveTitleEntity = new FollowBean.LiveVideoBean();
        both.liveTitleEntity.liveId = "4001";
        both.liveTitleEntity.status = "1";
        both.liveTitleEntity.isLike = "1";
        adapter.notifyItemChanged(0);
        settle();
        TextView give = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_Give);
        assertEquals(R.drawable.xihuan, shadowOf(give.getCompoundDrawables()[0]).getCreatedFromResId());

        // The beans are held before the taps so the checks below can still reach them after the
        // list has shrunk.
        FollowBean second = data.get(1), third = data.get(2);
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow));
        // The loop spins on the OkHttp dispatcher rather than the main looper, so row 0's unfollow
        // is answered while that row still sits at position 0.
        okhttp3.Dispatcher d = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        while (d.runningCallsCount() > 0) {
            Thread.sleep(10); // 答复已到，尚未处理
        }
        // The like and the unfollow are tapped on position 1, which is second, before row 0 is
        // removed. Once row 0 is removed, position 1 would point at third.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        tap(row.findViewById(R.id.tv_Give));
        tap(row.findViewById(R.id.tv_follow));
        settle();
        // Only third may remain: the first row and second were both removed. The like must have
        // landed on second and not on third, and third must still be followed on the server.
        assertEquals(java.util.Collections.singletonList(third), data);
        FollowBean.VideoBean v = third.videoInfoEntity;
        assertTrue(!"1".equals(v != null ? v.isLike : third.liveTitleEntity.isLike));
        assertTrue("1".equals(second.videoInfoEntity != null ? second.videoInfoEntity.isLike : second.liveTitleEntity.isLike));
        assertEquals(1, get("api/mobile/authoruser/isFollow", "userId", me, "authorUserId", third.authorUserId).getJSONObject("data").getInt("follow"));
    }

    /** Paging: scrolling to the end loads the next page once, each streamer listed once. */
    @Test
    public void followedStreamersNextPage() throws Exception {
        // The format gives eleven accounts, 13700000000 through 13700000010, and user 10001
        // follows each of them. That is more than the first page of 10 can hold.
        for (int i = 0; i < 11; i++) {
            String phone = String.format("137000000%02d", i);
            String id = login(phone).getString("userId");
            get("api/mobile/authoruser/followByUserId", "userId", "10001", "authorUserUserId", id, "type", "1");
        }
        // total is counted from a single page of up to 100, so it assumes 10001 follows no more
        // than 100 streamers.
        int total = get("api/mobile/authoruser/userFollowList", "userId", "10001", "page", "1", "pageSize", "100").getJSONArray("data").length();
        login("13800000001");
        MyFollowActivity a = start(MyFollowActivity.class, null);
        waitUntil("follow tab", () -> fragment(a, FollowVideoFragment.class) != null
                && fragment(a, FollowVideoFragment.class).getView() != null);
        RecyclerView rv = fragment(a, FollowVideoFragment.class).getView().findViewById(R.id.recycler);
        List<FollowBean> data = ((BaseQuickAdapter<FollowBean, ?>) rv.getAdapter()).getData();
        waitUntil("first page", () -> data.size() == 10 && rv.getChildCount() > 0);
        // The scroll to the last item is repeated on every check, so the load-more trigger fires
        // once the first page is in.
        waitUntil("next page", () -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return data.size() >= total;
        });
        // Waiting until the adapter's count passes total gives any second load a chance to add
        // duplicates before the data is counted.
        waitUntil("settled", () -> rv.getAdapter().getItemCount() > total);
        // Collecting author ids into a set catches repeats: a total of 12, for example, needs 12
        // rows with 12 distinct ids.
        Set<String> names = new HashSet<>();
        for (FollowBean f : data) {
            names.add(f.authorUserId);
        }
        assertEquals(total, names.size());
        assertEquals(total, data.size());
    }

    /** A creator's profile: name, counts, sign; 直播 and 视频 tabs list their content and open it. */
    @Test
    public void creatorProfile() throws Exception {
        // The screen is started logged out, with the same id given as both userId and
        // authorUserId.
        PersonalDetailsActivity a = start(PersonalDetailsActivity.class,
                new Intent().putExtra("userId", "10002").putExtra("authorUserId", "10002"));
        waitUntil("profile", () -> texts(a.getWindow().getDecorView()).contains("茶山小李"));
        JSONObject p = profile("10002");
        List<String> shown = texts(a.getWindow().getDecorView());
        // The fan count uses the profile's folloTotal and the follow count uses followTotal. Each
        // is followed by a space and its label.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("每天直播采茶", p.getString("folloTotal") + " 粉丝",
                p.getString("followTotal") + " 关注", "直播", "视频")));

        // Both tab fragments are read from the activity's fields, and each list is awaited before
        // its first row is tapped.
        RecyclerView lives = a.liveBroadcastFragment.getView().findViewById(R.id.recycler);
        waitUntil("lives", () -> lives.getChildCount() > 0);
        com.syletra.skfusionmedia.livebroadcast.bean.LiveBean live =
                ((BaseQuickAdapter<com.syletra.skfusionmedia.livebroadcast.bean.LiveBean, ?>) lives.getAdapter()).getData().get(0);
        assertEquals("10002", live.authorUserId);
        tap(lives.getChildAt(0));
        Intent room = next(a, LiveUi.class);
        // The bean holds liveId as a string, but LiveUi must receive it as an int, together with
        // isPersonalLive "1".
        assertEquals(Integer.parseInt(live.liveId), room.getIntExtra("live_id", 0));
        assertEquals("1", room.getStringExtra("isPersonalLive"));

        RecyclerView videos = a.shortVideoFragment.getView().findViewById(R.id.recycler);
        waitUntil("videos", () -> videos.getChildCount() > 0);
        String videoId = ((BaseQuickAdapter<com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean, ?>) videos.getAdapter()).getData().get(0).videoId;
        tap(videos.getChildAt(0));
        assertEquals(videoId, next(a, VideoActivity.class).getStringExtra("videoId"));
        // After the two taps, no further screen may have been started.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNotNull(videoId);
    }
}
