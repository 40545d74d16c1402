/*
 * Exercises the video screens on served data: the video tab of MainActivity, an account's video
 * list, the swipe player and the one-video screen. Tests that check requests first note
 * serverLog's length and then search only the log written after that point, so requests from
 * earlier tests cannot match. Logged-in tests call login before starting a screen; the like count
 * is read from the server rather than fixed, because several tests change the likes of video 3001.
 * Lists are measured and laid out before their rows are read or tapped, since RecyclerView binds
 * no rows until layout.
 */
package com.syletra.skfusionmedia;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.VideoActivity;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.utils.SpUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoJobsTest extends AppTestBase {

    /**
     * Starts MainActivity with a location, waits for its video fragment to exist, and only then
     * taps the dynamic tab; a tap before that would find no fragment to show. It returns once the
     * tab's view is inflated.
     */
    private static MainActivity videoTab(String lng, String lat) {
        Intent i = new Intent().putExtra("longitude", lng).putExtra("latitude", lat);
        MainActivity main = start(MainActivity.class, i);
        waitUntil("fragments", () -> main.videoFragment != null);
        main.findViewById(R.id.rb_dynamic).performClick();
        waitUntil("video tab", () -> main.videoFragment.getView() != null);
        return main;
    }

    /** In a business area the video tab shows the area's videos as a header; 更多 loads the platform list; a tap opens the swipe player. */
    @Test
    public void videoTabShowsAreaVideosThenPlatformListAndOpensPlayer() {
        // At this location the video tab takes its business-area path, with the area's videos as a
        // header.
        MainActivity main = videoTab("106.5", "29.5");
        View page = main.videoFragment.locationVideoFragment.getView();
        // The header list is absent until the area page is inflated, and empty until the area's
        // videos arrive.
        waitUntil("area header", () -> page.findViewById(R.id.recycleView1) != null
                && ((RecyclerView) page.findViewById(R.id.recycleView1)).getAdapter().getItemCount() > 0);
        RecyclerView header = page.findViewById(R.id.recycleView1);
        // measure(0, 0) passes an unspecified spec of size 0; the layout after it gives the list
        // 1080x4000 to bind rows in.
        header.measure(0, 0);
        header.layout(0, 0, 1080, 4000);
        assertTrue(texts(header).toString(), texts(header).contains("清晨的茶园云海"));
        // Pressing 更多 loads the platform list into the second list and hides the button itself, as
        // asserted below.
        page.findViewById(R.id.tv_more).performClick();
        RecyclerView list = page.findViewById(R.id.recycler);
        waitUntil("platform list", () -> list.getAdapter().getItemCount() >= 11);
        assertEquals(View.GONE, page.findViewById(R.id.tv_more).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The row at adapter position 1 is expected to open video 3001.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ListVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("streamMediaId"));
    }

    /** A media account's 视频 tab (ShortVideoFragment "2") lists its own videos; a tap opens the swipe player (intent). */
    private static Intent openFromAccountVideos(String mchId, int row) {
        // The mchId extra picks whose account page, and so whose videos, are shown.
        MediaDetailsActivity details = start(MediaDetailsActivity.class, new Intent().putExtra("mchId", mchId));
        waitUntil("video tab", () -> details.shortVideoFragment != null && details.shortVideoFragment.getView() != null
                && ((RecyclerView) details.shortVideoFragment.getView().findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
        RecyclerView list = details.shortVideoFragment.getView().findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertTrue(texts(list).toString(), texts(list).contains("蜜柚套袋小技巧"));
        // Returns the intent the tap produced without starting it, so each caller checks or starts
        // it as it needs.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(details).getNextStartedActivity();
    }

    /** ShortVideoFragment in an account page shows only that account's videos and opens the player with its mchId. */
    @Test
    public void accountVideoTabListsItsVideosAndOpensPlayer() {
        Intent next = openFromAccountVideos("1001", 0);
        assertEquals(ListVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("mchId"));
        // getIntExtra defaults to 0 here, so the 1 can only come from the intent.
        assertEquals(1, next.getIntExtra("jumptype", 0));
        // The serialized list is the account's whole video list handed to the player.
        assertEquals(5, ((java.util.List<?>) next.getSerializableExtra("ShortVideoBean")).size());
    }

    /** Swipe player, logged in: like, follow, goods strip, share; the server then holds the like and follow. */
    @Test
    public void swipePlayerLikesFollowsShowsGoodsAndShares() throws Exception {
        // Marks where this test's requests begin in the log.
        int from = serverLog.length();
        // Logs in as the user whose id, 10003, the server queries below use.
        login("13800000003");
        Intent intent = openFromAccountVideos("1001", 0);
        ListVideoActivity player = start(ListVideoActivity.class, intent);
        RecyclerView pages = player.findViewById(R.id.recycleView_Video);
        // The first page's holder is null until the player's list has bound it.
        waitUntil("first page bound", () -> pages.findViewHolderForAdapterPosition(0) != null);
        View page = pages.findViewHolderForAdapterPosition(0).itemView;
        waitUntil("goods count", () -> page.findViewById(R.id.iv_shop).getVisibility() == View.VISIBLE);
        // The play record is sent before the like tap, so this wait keeps it out of the like's
        // timing.
        waitUntil("play record", () -> serverLog.indexOf("addUserRecordLiveVideoInfo {streamMediaId=3001", from) >= 0);
        assertEquals("清晨的茶园云海", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());

        settle(); // the detail and like-state answers must not land after the tap
        // other tests in this class change 3001's count: start from what the server holds now
        int count = Integer.parseInt(get("api/mobile/video/getVideoInfoDetail?videoId=3001").getJSONObject("data").getString("likeCount"));
        // Before the tap the screen shows the server's count; after a successful like it shows one
        // more, e.g. 7 becomes 8.
        assertEquals(String.valueOf(count), ((android.widget.TextView) page.findViewById(R.id.tv_Point_Ratio)).getText().toString());
        page.findViewById(R.id.iv_Fabulous).performClick();
        waitUntil("like toast", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(count + 1), ((android.widget.TextView) page.findViewById(R.id.tv_Point_Ratio)).getText().toString());
        // The like check answers "110" for this user after the like; after an unlike the same
        // check answers "100".
        assertEquals("110", get("api/mobile/video/checkLikeLiveVideo?streamMediaId=3001&userId=10003").getString("status"));

        page.findViewById(R.id.tv_follow).performClick();
        waitUntil("follow toast", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The follow check is made against the video's author, 10001, and returns follow 1 once
        // followed.
        JSONObject f = get("api/mobile/authoruser/isFollow?authorUserId=10001&userId=10003");
        assertEquals(1, f.getJSONObject("data").getInt("follow"));

        // The goods strip fills from a request made when the shop icon is tapped, so its adapter
        // is awaited before checking visibility.
        page.findViewById(R.id.iv_shop).performClick();
        RecyclerView goods = page.findViewById(R.id.recycleView);
        waitUntil("goods strip", () -> goods.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, goods.getVisibility());

        page.findViewById(R.id.share_ll).performClick();
        // Sharing looks up the account by its mchId; the log entry is the only effect checked.
        waitUntil("share looks up the account's area", () -> serverLog.indexOf("getCmpyInfo {mchId=1001}", from) >= 0);
    }

    /** One video as FinancialVideoAdapter opens it (videoId, jumptype 1); 10002 liked it and follows its author: tap unlikes. */
    @Test
    public void oneVideoShowsStateAndUnlikes() throws Exception {
        int from = serverLog.length();
        // User 10002 has already liked video 3001 and follows its author, so the screen opens in
        // the liked, followed state.
        login("13800000002");
        VideoActivity video = start(VideoActivity.class, new Intent().putExtra("videoId", "3001").putExtra("jumptype", 1));
        waitUntil("detail", () -> "清晨的茶园云海".equals(((TextView) video.findViewById(R.id.tv_title)).getText().toString()));
        // A hidden follow button means the author is already followed.
        waitUntil("follow state", () -> video.findViewById(R.id.tv_follow).getVisibility() == View.GONE);
        waitUntil("goods count", () -> "1".equals(((TextView) video.findViewById(R.id.iv_shop)).getText().toString()));
        // The type and null checks come first, so the resource-id check never casts or reads a
        // missing drawable while the screen is still loading.
        waitUntil("liked heart", () -> video.findViewById(R.id.iv_Fabulous) instanceof android.widget.ImageView
                && ((android.widget.ImageView) video.findViewById(R.id.iv_Fabulous)).getDrawable() != null
                && shadowOf(((android.widget.ImageView) video.findViewById(R.id.iv_Fabulous)).getDrawable()).getCreatedFromResId() == R.drawable.aix);
        waitUntil("play record", () -> serverLog.indexOf("addUserRecordLiveVideoInfo {streamMediaId=3001", from) >= 0);
        settle(); // the second detail answer must not overwrite the count after the tap
        video.findViewById(R.id.iv_Fabulous).performClick();
        waitUntil("unlike toast", () -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The count is read from the server after the unlike, and the screen must show the same
        // number.
        int before = Integer.parseInt(get("api/mobile/video/getVideoInfoDetail?videoId=3001").getJSONObject("data").getString("likeCount"));
        assertEquals(String.valueOf(before), ((TextView) video.findViewById(R.id.tv_Point_Ratio)).getText().toString());
        assertEquals("100", get("api/mobile/video/checkLikeLiveVideo?streamMediaId=3001&userId=10002").getString("status"));
    }

    /** A video's detail answer that comes after the one-video screen has closed loads nothing into it. */
    @Test
    public void oneVideoAnswersAfterLeaving() {
        // The request path names which answer leaveBeforeAnswer holds back while the screen
        // started by the supplier closes.
        leaveBeforeAnswer("mobile/video/getVideoInfoDetail", () -> Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("videoId", "3002").putExtra("jumptype", 1)).setup());
    }

    /** Logged out, like, follow and share on a video ask to log in and send nothing. */
    @Test
    public void loggedOutVideoActionsAskForLogin() {
        // No login is made, so each action must stop at the login prompt.
        int from = serverLog.length();
        VideoActivity video = start(VideoActivity.class, new Intent().putExtra("videoId", "3002").putExtra("jumptype", 1));
        waitUntil("detail", () -> "手工炒茶全过程".equals(((TextView) video.findViewById(R.id.tv_title)).getText().toString()));
        for (int id : new int[]{R.id.iv_Fabulous, R.id.tv_follow, R.id.share_ll}) {
            // Resetting before each tap drops the previous prompt, so a stale dialog cannot pass
            // for the next one.
            ShadowDialog.reset();
            video.findViewById(id).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d != null && d.isShowing());
            assertEquals("您还未登录，是否立即登录？", ((TextView) d.findViewById(R.id.tv_tips)).getText().toString());
            // Dismissed so the next tap opens its prompt on a clear screen.
            d.dismiss();
        }
        // -1 means no like request was logged after this test began.
        assertEquals(-1, serverLog.indexOf("addUserLikeLiveVideoInfo", from));
    }

    /** The account page's poster icon (HbDialog) shows the account's QR code fetched from the server. */
    @Test
    public void accountPosterDialogShowsQrCode() {
        MediaDetailsActivity details = start(MediaDetailsActivity.class, new Intent().putExtra("mchId", "1002"));
        // The icon with id iv_Search opens the poster dialog.
        details.findViewById(R.id.iv_Search).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("扫码关注财经号"));
        // The dialog's layout root is the first child of its content frame; its second child is
        // taken as the image that shows the QR code.
        android.view.ViewGroup box = (android.view.ViewGroup) ((android.view.ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        android.widget.ImageView code = (android.widget.ImageView) box.getChildAt(1);
        // The image stays without a drawable until the code fetched from the server has loaded.
        waitUntil("QR image", () -> code.getDrawable() != null);
    }
}
