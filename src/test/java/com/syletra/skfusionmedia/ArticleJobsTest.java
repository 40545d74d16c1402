/*
 * Robolectric tests that drive the article screen and two article feeds against a local test
 * server, checking both what the UI shows and what the server then stores. Each test starts
 * screens through shared helpers and waits on polled conditions for asynchronous answers. It then
 * queries the server's API directly with the current session to confirm that collect, like and
 * follow changes were stored. The article helper builds the same extras for every test, so only
 * the article id differs. Tests that need a session log in before starting the screen, because the
 * loaded page URL and the status queries carry that session id.
 */
package com.syletra.skfusionmedia;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.RichTextActivity;
import com.syletra.skfusionmedia.find.DynamicFragmnet;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.utils.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.syletra.skfusionmedia.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article jobs: read, share, like from a list. */
public class ArticleJobsTest extends AppTestBase {

    /** The article screen as a feed row opens it (NewsRecyclerAdapter's extras). */
    private static RichTextActivity article(String articleId) {
        // Every extra except articleId is fixed. mchId 1001 is the publisher whose follow state
        // the screen shows. The time extra packs a place name and a timestamp separated by two
        // spaces, and the test expects only the place name on screen.
        return start(RichTextActivity.class, new Intent().putExtra("cmpyLogo", "").putExtra("title", "高山云雾茶开采，茶农迎来丰收季")
                .putExtra("shareUrl", "").putExtra("surfacePlot", "").putExtra("jumpUrl", "").putExtra("shareRemark", "茶")
                .putExtra("time", "示范茶果小镇  2026-01-01 08:30:00").putExtra("articleId", articleId)
                .putExtra("mchId", "1001").putExtra("topicId", ""));
    }

    /** The page loads (one query) with the publisher's name; collect, like, unfollow go to the server; listen and font size act. */
    @Test
    public void readArticleCollectLikeFollowListenFont() {
        // Login comes first so the session id exists when the screen builds its page URL and asks
        // for follow state.
        login("13800000001");
        RichTextActivity a = article("5004");
        WebView web = a.findViewById(R.id.webView);
        // The URL is read only after a load has been recorded, since the page is loaded after the
        // screen's query answers.
        waitUntil("page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The loaded URL is the server base plus /h5/article, with the current session and then
        // articleId=5004.
        assertEquals(server.baseUrl() + "/h5/article?sessionId=" + SpUtils.getSessionId() + "&articleId=5004", shadowOf(web).getLastLoadedUrl());
        assertEquals("示范茶果小镇", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        TextView follow = a.findViewById(R.id.tv_follow);
        // This account already follows 1001 on the server, so the button reads 取消关注; waiting for
        // that text shows the follow query has answered.
        waitUntil("follow state", () -> "取消关注".equals(follow.getText().toString()));
        // Pending work is allowed to finish so that the toasts checked next come from the clicks
        // and not from the initial load.
        settle();
        a.findViewById(R.id.tv_Collection).performClick();
        waitUntil("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.tv_Praise).performClick();
        waitUntil("liked", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's own status for this article confirms both clicks were stored, not just
        // shown.
        String status = get("api/app/user/checkUserInfoArticleStatus?appCode=SK_xczx&articleId=5004&sessionId=" + SpUtils.getSessionId()).toString();
        assertTrue(status, status.contains("\"collec\":\"1\"") && status.contains("\"like\":\"1\""));
        follow.performClick();
        waitUntil("unfollowed", () -> "关注".equals(follow.getText().toString()));
        // Unfollowing is checked on the publisher's detail, where follow turns to "0".
        assertTrue(get("api/app/finance/getFinanceNumberDetail?mchId=1001&sessionId=" + SpUtils.getSessionId()).toString().contains("\"follow\":\"0\""));

        // The listen button shows the volume bar, and the close button hides it with GONE, not
        // INVISIBLE.
        a.findViewById(R.id.iv_broadcast).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_volume).getVisibility());
        a.findViewById(R.id.tv_close).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.linearlayout_volume).getVisibility());

        a.findViewById(R.id.iv_right).performClick();
        // The font menu is the application's newest popup window, and its content view is the list
        // of sizes.
        PopupWindow font = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sizes = (ListView) font.getContentView();
        // Clicking position 2, the third size, must load exactly javascript:changeSize(" 3"),
        // leading space included, into the web view.
        sizes.performItemClick(null, 2, 2);
        assertEquals("javascript:changeSize(\" 3\")", shadowOf(web).getLastLoadedUrl());
    }

    /** Rules: logged out, collect / like / follow open the login dialog and no status is asked. */
    @Test
    public void articleActionsNeedLogin() {
        // No login here, so there is no session.
        RichTextActivity a = article("5001");
        for (int id : new int[]{R.id.tv_Collection, R.id.tv_Praise, R.id.tv_follow}) {
            // Resetting before each click makes the assertion see only the dialog opened by that
            // click, not one left over from the previous id.
            ShadowDialog.reset();
            a.findViewById(id).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** The share sheet copies the article link; WeChat answers through the stand-in (not installed). */
    @Test
    public void shareArticle() {
        RichTextActivity a = article("5001");
        // The share data comes with the page's query, so the test waits for the load before
        // opening the sheet.
        waitUntil("page", () -> shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        a.findViewById(R.id.tv_share).performClick();
        // Going up from the copy button to its root view gives the whole sheet, so the other share
        // buttons can be found in it.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.copy_url).getRootView();
        sheet.findViewById(R.id.copy_url).performClick();
        assertEquals("链接复制成功！", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link holds only the article id, unlike the loaded page URL, which also
        // carries the session.
        assertEquals(server.baseUrl() + "/h5/article?articleId=5001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        sheet.findViewById(R.id.weixin).performClick();
        // The weixin share cannot complete in this environment, so the test waits for the error
        // toast as its answer.
        waitUntil("share answered", () -> "分享出错".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Rule: an article the server does not know has no share link. */
    @Test
    public void unknownArticleHasNoShareLink() {
        // Article 9999 is unknown to the server, so the detail query fails and the network failure
        // toast appears.
        RichTextActivity a = article("9999");
        waitUntil("answer", () -> "请求失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.tv_share).performClick();
        // With no share address loaded, sharing stops at once with a toast instead of opening the
        // sheet.
        assertEquals("分享地址不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** In the 关注 feed a like raises the count and the server holds it; a shared link carries the article, not the session. */
    @Test
    public void likeArticleFromList() {
        login("13800000001");
        MainActivity main = main();
        // Once logged in, the main screen's 关注 page lists the articles of followed accounts.
        Fragment feed = page(main, "关注");
        waitForText(feed.getView(), "茶果小镇四季采摘攻略");
        RecyclerView list = feed.getView().findViewById(R.id.recycler);
        TextView likes = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeCount);
        // The count is parsed from the row, so a row showing 12 must read 13 right after the
        // click, with no wait; the row updates before the server answers.
        int before = Integer.parseInt(likes.getText().toString());
        likes.performClick();
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        // The server log shows the like request went out, and the feed query then shows the stored
        // count.
        waitUntil("server holds the like", () -> serverLog.toString().contains("addUserArticleLike"));
        waitUntil("like stored", () -> get("api/app/artilce/column/content/userFollowList?appCode=SK_xczx&pageSize=5&sessionId="
                + SpUtils.getSessionId()).toString().contains("\"likeCount\":\"" + (before + 1) + "\""));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_url).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Pattern.quote keeps the base URL's dots and slashes literal, and \d+ at the end requires
        // the link to stop after the article id, with no session.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().matches(java.util.regex.Pattern.quote(server.baseUrl() + "/h5/article?articleId=") + "\\d+"));
    }

    /** On an account's page a like on the first article raises its count, and the server holds it. */
    @Test
    public void likeArticleOnAccountPage() {
        login("13900000061");
        MediaDetailsActivity m = start(MediaDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity.class).putExtra("mchId", "1001"));
        // Both the fragment and its view are awaited, since the view exists only after the tab has
        // been created.
        waitUntil("headlines tab", () -> fragment(m, DynamicFragmnet.class) != null && fragment(m, DynamicFragmnet.class).getView() != null);
        RecyclerView list = fragment(m, DynamicFragmnet.class).getView().findViewById(R.id.recycler);
        waitForText(list, "茶果小镇获评市级示范村");
        settle();
        TextView likes = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeCount);
        int before = Integer.parseInt(likes.getText().toString());
        // The query is built once and reused after each click; it lists the account's articles
        // with this user's like status.
        String articles = "api/app/finance/getFinanceNumberArticleList?mchId=1001&limit=10&sessionId=" + SpUtils.getSessionId();
        likes.performClick();
        // A like raises the count by one at once, for example from 7 to 8, and the second click
        // returns it to 7.
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        settle();
        // After settling, the server reports the like; after the second click, no article reports
        // likeStatus "1".
        assertTrue(get(articles).toString().contains("\"likeStatus\":\"1\""));
        likes.performClick();
        assertEquals(String.valueOf(before), likes.getText().toString());
        settle();
        assertFalse(get(articles).toString().contains("\"likeStatus\":\"1\""));
    }
}
