/*
 * Robolectric UI tests that open the app's screens and check which goods show and which
 * goods-details screen opens when they are tapped, using the start, wait, tap and find helpers
 * inherited from ShopTestSupport. Private helpers lay views out at a fixed size, wait for text or
 * fragment views to appear, and read each started activity's Intent through the activity's shadow.
 * Started intents are consumed in order, so after each expected start the next one is checked to
 * be null. Cart and login checks rely on state from freshUser and on cart data read back through
 * data().
 */
package com.example.shoppinglibrary;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.example.shoppinglibrary.activity.GoodsdetailsActivity;
import com.syletra.skfusionmedia.activity.BasicWebActivity;
import com.syletra.skfusionmedia.activity.GoodsCircleActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.VideoActivity;
import com.syletra.skfusionmedia.activity.ShopSearchActivity;
import com.syletra.skfusionmedia.activity.SpanListActivity;
import com.syletra.skfusionmedia.activity.SpandetailsActivity;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.notice.LiveAnnouncementUI;
import com.syletra.skfusionmedia.video.LiveUi;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A merchant's mall, and goods tied to content. */
public class MallJobsTest extends ShopTestSupport {

    /** Lays the view out on a phone-sized screen so that lists bind their rows. */
    private static void layout(View v) {
        // The height is fixed at 4000 px, well above a phone's screen, so lists measure tall
        // enough to bind every row the tests look for.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Measuring alone places no children; layout is what makes lists create their row views.
        v.layout(0, 0, 1080, 4000);
    }

    /**
     * Returns all texts under v once t is among them, laying v out again on each poll so that data
     * arriving later becomes visible rows.
     */
    private static List<String> shows(View v, String t) {
        waitUntil(t, () -> { layout(v); return texts(v).contains(t); });
        return texts(v);
    }

    /** The pager's page at index, once its view exists. */
    private static View page(ViewPager pager, int index) {
        // Selecting the page first makes the pager attach its fragment, so the wait below can see
        // the fragment's view.
        pager.setCurrentItem(index);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitUntil("page " + index, () -> f.getView() != null);
        return f.getView();
    }

    /** Taps every page of the mall's banner; returns the ware ids of the goods pages it opened, and checks nothing else opened. */
    private static Set<String> tapBanner(Activity a, View mall) {
        // The banner widget's first child holds one view per banner page.
        ViewGroup pages = (ViewGroup) ((ViewGroup) mall.findViewById(R.id.viewpager_draw)).getChildAt(0);
        // The test data gives the banner exactly two pages, so the loop below makes exactly two
        // taps.
        waitUntil("banner", () -> { layout(mall); return pages.isShown() && pages.getChildCount() == 2; });
        // A TreeSet keeps the ids sorted, so callers can compare against "[2001, 2002]" whatever
        // order the pages are in.
        Set<String> wares = new TreeSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            tap(pages.getChildAt(i));
            Intent d = shadowOf(a).getNextStartedActivity();
            assertEquals(GoodsdetailsActivity.class.getName(), d.getComponent().getClassName());
            assertEquals("1001", d.getStringExtra("mchid"));
            wares.add(d.getStringExtra("wareid"));
            // Checks that the tap started exactly one activity.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        return wares;
    }

    /**
     * Taps the search bar and checks that the search screen opens for merchant 1001, passed under
     * the key mchId.
     */
    private static void opensSearch(Activity a, View bar) {
        tap(bar);
        Intent s = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopSearchActivity.class.getName(), s.getComponent().getClassName());
        assertEquals("1001", s.getStringExtra("mchId"));
    }

    /** TeaFruitTownShopFragment: home's featured town column, tab 商城: banner, group strip, each group's goods. */
    @Test
    public void townMallShowsBannerGroupsAndGoods() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("longitude", "106.5").putExtra("latitude", "29.5"));
        // Columns arrive asynchronously, so this waits until the tab layout exists and has at
        // least one tab.
        waitUntil("columns", () -> main.findViewById(R.id.tablayout) != null && ((TabLayout) main.findViewById(R.id.tablayout)).getTabCount() > 0);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // Steps through tabs by their custom label until the town column matches; if no tab
        // matches, getTabAt returns null and the test ends with an exception.
        int town = 0;
        while (!"示范茶果小镇".equals(((android.widget.TextView) tabs.getTabAt(town).getCustomView().findViewById(R.id.tab_text)).getText().toString())) town++;
        View townPage = page(main.findViewById(R.id.tab_viewpager), town);
        waitUntil("shop tab", () -> townPage.findViewById(R.id.tv_shopping).getVisibility() == View.VISIBLE);
        settle();
        tap(townPage.findViewById(R.id.tv_shopping));
        ViewPager sub = townPage.findViewById(R.id.id_viewpager);
        // Tapping the shop label must switch the town page's inner pager to index 3, the mall
        // page.
        assertEquals(3, sub.getCurrentItem());
        View mall = page(sub, 3);
        // The tea item, the two group names and its price show together only after the banner,
        // groups and first group's goods have all loaded.
        List<String> t = shows(mall, "明前高山绿茶");
        assertTrue(t.toString(), t.contains("茶叶") && t.contains("水果") && t.contains("￥38.00"));
        // Picking the fruit group must replace the list with that group's goods.
        click(mall, "水果");
        shows(mall, "奉节高山脐橙");
        assertEquals("[2001, 2002]", tapBanner(main, mall).toString());
        opensSearch(main, mall.findViewById(R.id.linearlayout_Search));
    }

    /** MTeaFruitTownShopFragment: a coupon's "go use" opens the account on its 商城 tab: banner, groups, goods. */
    @Test
    public void accountMallShowsBannerGroupsAndGoods() {
        MediaDetailsActivity m = start(MediaDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity.class)
                .putExtra("mchId", "1001").putExtra("JumpType", "1"));
        // With JumpType 1 the details screen is expected to open straight on page 3, the shop tab.
        waitUntil("shop tab", () -> m.viewPager.getAdapter() != null && m.viewPager.getCurrentItem() == 3);
        View v = page(m.viewPager, 3);
        List<String> t = shows(v, "明前高山绿茶");
        assertTrue(t.toString(), t.contains("茶叶") && t.contains("水果") && t.contains("￥38.00"));
        assertEquals("[2001, 2002]", tapBanner(m, v).toString());
        // Lays the page out again before the next lookup so that the search bar and group labels
        // have positions to be tapped at.
        layout(v);
        opensSearch(m, v.findViewById(R.id.ll_select));
        layout(v);
        click(v, "水果");
        shows(v, "奉节高山脐橙");
        click(v, "奉节高山脐橙");
        // Peeking leaves the intent in the queue while polling; the get that follows consumes it.
        waitUntil("details", () -> shadowOf(m).peekNextStartedActivity() != null);
        Intent d = shadowOf(m).getNextStartedActivity();
        assertEquals(GoodsdetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("2002", d.getStringExtra("wareid"));
        assertEquals("1001", d.getStringExtra("mchid"));
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    /** The goods row under root that shows the name: tapping it opens the details with the content's source. */
    private static Intent opensGoods(Activity a, View root, String name, String ware, String type, String id) {
        // Lays root out on each poll so a row bound late is found.
        waitUntil(name, () -> { layout(root); return find(root, name) != null; });
        tap(row(root, name));
        waitUntil("details", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent d = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsdetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals(ware, d.getStringExtra("wareid"));
        // Type and id are joined with "/" so nulls compare too: with type and id null, the
        // expected value is "null/null", and it matches only when both extras are absent.
        assertEquals(type + "/" + id, d.getStringExtra("sourceContentType") + "/" + d.getStringExtra("sourceContentId"));
        return d;
    }

    /** ProductAdapter: a video's goods strip and a sand table's goods open the details with source 2 / 4; the cart icon opens the quick spec sheet. */
    @Test
    public void videoAndWebGoodsOpenDetailsOrQuickSheet() throws Exception {
        VideoActivity video = start(VideoActivity.class, new Intent().putExtra("videoId", "3001").putExtra("jumptype", 1));
        // The goods count label reads "1" once the video's goods answer has arrived; tapping
        // earlier could show an empty strip.
        waitUntil("goods count", () -> "1".equals(((android.widget.TextView) video.findViewById(R.id.iv_shop)).getText().toString()));
        tap(video.findViewById(R.id.iv_shop));
        View strip = video.findViewById(R.id.recycleView);
        opensGoods(video, strip, "明前高山绿茶", "2001", "2", "3001");
        tap(row(strip, "明前高山绿茶").findViewById(R.id.iv_ShoppingCart));  // logged out: asks to log in
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未登录，是否立即登录？"));
        // The returned id is the one used below as mainUserId to read that user's cart.
        String user = freshUser();
        tap(row(strip, "明前高山绿茶").findViewById(R.id.iv_ShoppingCart));
        waitUntil("spec sheet", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入购物车") != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shows(sheet, "250g");  // the sheet's default spec: 100g, 简装
        tap(sheet.findViewById(R.id.ll_addcart));
        settle();
        // Reads the first ware line of the first shop in the server's cart for this user.
        JSONObject line = ((JSONObject) data("mobile/shopCart/getAppCodeShopCartList", "mainUserId", user))
                .getJSONArray("shopCartList").getJSONObject(0).getJSONArray("wareList").getJSONObject(0);
        // The default add put one unit of sku 300101 into the cart.
        assertEquals("300101/1", line.getString("skuId") + "/" + line.getInt("wareCount"));
        // The badge on the sheet counts the one line just added.
        assertEquals("1", text(sheet, R.id.shoppingcart_tips));
        click(sheet, "250g");
        // After picking this spec, ten taps on the plus button ask for more than the 10 in stock.
        click(sheet, "礼盒装");  // 10 in stock
        for (int n = 0; n < 10; n++) tap(sheet.findViewById(R.id.view_add));
        tap(sheet.findViewById(R.id.ll_addcart));
        settle();
        // The add is refused with the stock toast, and the badge stays "1", so the cart is
        // unchanged.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(sheet, R.id.shoppingcart_tips));

        // The sand table page is given sandId 8001, which the goods must carry as source id with
        // type 4.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BasicWebActivity.class).putExtra("Name", "茶果小镇全景沙盘")
                .putExtra("title", "3d").putExtra("surfacePlot", "8001").putExtra("jumpUrl", server.baseUrl() + "/h5/sand?sandId=8001");
        BasicWebActivity web = start(BasicWebActivity.class, i);
        opensGoods(web, web.findViewById(R.id.recycleView), "明前高山绿茶", "2001", "4", "8001");
    }

    /** LiveUi: the room's goods strip and its goods sheet open the details with source 3 and the live id. */
    @Test
    public void liveGoodsOpenDetails() {
        LiveUi ui = start(LiveUi.class, new Intent().putExtra("live_id", 4001).putExtra("videoType", 2).putExtra("mchId", "1001"));
        waitUntil("goods", () -> ui.findViewById(R.id.iv_shop).getVisibility() == View.VISIBLE);
        // Rows in the room's strip are matched by price text rather than by name.
        opensGoods(ui, ui.findViewById(R.id.my_recycle_view), "¥38.00", "2001", "3", "4001");
        tap(ui.findViewById(R.id.iv_shop));
        // The goods sheet opens as a dialog, so its rows are searched in the latest dialog's
        // window.
        opensGoods(ui, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "明前高山绿茶", "2001", "3", "4001");
    }

    /** A live notice's, a space's, a business circle's and the discover tab's featured goods open the details (no source); the live sheet's choose button opens the quick spec sheet. */
    @Test
    public void noticeSpaceCircleAndFeaturedGoodsOpenDetails() throws Exception {
        LiveAnnouncementUI notice = start(LiveAnnouncementUI.class, new Intent().putExtra("live_id", 4002).putExtra("mchId", "1002"));
        // Goods in a notice carry the notice's merchant, 1002, not the 1001 used elsewhere.
        assertEquals("1002", opensGoods(notice, notice.findViewById(R.id.my_recycle_view), "散养土鸡蛋", "2003", null, null).getStringExtra("mchid"));

        SpanListActivity spaces = start(SpanListActivity.class, new Intent().putExtra("mchId", "1001"));
        waitUntil("spaces", () -> { layout(spaces.findViewById(R.id.recycler)); return ((ViewGroup) spaces.findViewById(R.id.recycler)).getChildCount() > 0; });
        tap(((ViewGroup) spaces.findViewById(R.id.recycler)).getChildAt(0));
        // Robolectric only records the intent from the list tap, so the space screen is started by
        // hand with that intent.
        SpandetailsActivity space = start(SpandetailsActivity.class, shadowOf(spaces).getNextStartedActivity());
        assertEquals("1001", opensGoods(space, space.findViewById(R.id.shoprecyclerview), "明前高山绿茶", "2001", null, null).getStringExtra("mchid"));

        GoodsCircleActivity circle = start(GoodsCircleActivity.class, new Intent().putExtra("businessAreaId", "501").putExtra("businessAreaName", "茶乡商圈"));
        assertEquals("1001", opensGoods(circle, circle.findViewById(R.id.recycler), "明前高山绿茶", "2001", null, null).getStringExtra("mchid"));

        MainActivity main = start(MainActivity.class, new Intent().putExtra("longitude", "106.5").putExtra("latitude", "29.5"));
        // The home fragment must exist before the tab tap switches to the screen holding the
        // featured list.
        waitUntil("home tab", () -> main.homePagerFragment != null);
        tap(main.findViewById(R.id.rb_message));
        waitUntil("featured", () -> main.findViewById(R.id.rc_boutique) != null);
        // Featured goods open the details without a merchant id.
        assertNull(opensGoods(main, main.findViewById(R.id.rc_boutique), "明前高山绿茶", "2001", null, null).getStringExtra("mchid"));

        // A user is made first; in the video test a logged-out cart tap asked to log in instead of
        // opening the sheet.
        freshUser();
        LiveUi ui = start(LiveUi.class, new Intent().putExtra("live_id", 4001).putExtra("videoType", 2).putExtra("mchId", "1001"));
        // the button shows from the start; its label comes with the goods answer that fills the sheet's list
        waitUntil("goods", () -> "商品".equals(((android.widget.TextView) ui.findViewById(R.id.iv_shop)).getText().toString()));
        tap(ui.findViewById(R.id.iv_shop));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil("sheet", () -> { layout(sheet); return find(sheet, "明前高山绿茶") != null; });
        // The choose button on a sheet row is expected to open the quick spec sheet with its
        // add-to-cart button.
        tap(row(sheet, "明前高山绿茶").findViewById(R.id.iv_choose));
        waitUntil("spec sheet", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入购物车") != null);
    }
}
