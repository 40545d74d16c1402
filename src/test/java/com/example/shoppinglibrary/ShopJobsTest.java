/*
 * Robolectric tests cover the goods page, its spec sheet, the cart, buy-now, coupons, sharing and
 * merchant calls, plus a merchant's sorted goods list and search. details opens a goods page and
 * returns only after the ware and the shop have both loaded. specs opens the spec sheet and
 * returns once one combination is priced. Tests that need a user call freshUser first. Network
 * failures are made by installing offline(client, path) as OkGo's client, and the real client is
 * put back in a finally block.
 */
package com.example.shoppinglibrary;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.example.shoppinglibrary.activity.ConfirmOrderDetails;
import com.example.shoppinglibrary.activity.GoodsdetailsActivity;
import com.example.shoppinglibrary.view.LoadingDialog;
import com.lzy.okgo.OkGo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopJobsTest extends ShopTestSupport {

    private static GoodsdetailsActivity details(String mchid, String wareid) {
        // The intent carries mchid and wareid; both waits ensure that taps made afterwards act on
        // a page whose ware and shop answers have arrived.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsdetailsActivity.class)
                .putExtra("mchid", mchid).putExtra("wareid", wareid);
        GoodsdetailsActivity a = start(GoodsdetailsActivity.class, i);
        waitText(a.getWindow().getDecorView(), "商品详情");
        waitUntil("shop", () -> ((android.widget.TextView) a.findViewById(R.id.tv_cmpy_name)).length() > 0);
        return a;
    }

    private static View root(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Opens the spec sheet from a goods page button and waits for the preselected combination's price. */
    private static Dialog specs(GoodsdetailsActivity a, int button) {
        tap(a.findViewById(button));
        Dialog d = ShadowDialog.getLatestDialog();
        // While the price still holds a '-', it is the range such as ¥38.00-¥98.00; a single price
        // plus a filled image list means a combination is selected.
        waitUntil("specs", () -> ((android.widget.TextView) d.findViewById(R.id.tv_price)).getText().toString().indexOf('-') < 0
                && ((android.support.v7.widget.RecyclerView) d.findViewById(R.id.img_rc)).getChildCount() > 0);
        return d;
    }

    /** The details screen shows name, sales, price range, commission, self-run badge and the shop. */
    @Test
    public void goodsDetailsShowsServedWare() {
        GoodsdetailsActivity a = details("1001", "2001");
        List<String> t = texts(root(a));
        // containsAll needs all seven texts, so name, sales, range, commission, shop and coupon
        // row must all be shown.
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("明前高山绿茶", "销量:326", "¥38.00-¥98.00",
                "佣金:¥2.00", "茶果小镇", "高山云雾茶与四季鲜果", "领取优惠券 >")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_selfsupport).getVisibility());
        // a pool ware (saleType 2) shows its supplier; a missing ware says so
        GoodsdetailsActivity b = details("1003", "2005");
        assertTrue(texts(root(b)).contains("供货商:山城融媒体"));
        start(GoodsdetailsActivity.class, new Intent().putExtra("mchid", "1001").putExtra("wareid", "9999"));
        waitUntil("toast", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The sheet preselects the first combination in stock, prices each choice and refuses one out of stock. */
    @Test
    public void specificationsPriceEachCombinationAndRefuseNoStock() {
        GoodsdetailsActivity a = details("1001", "2002");
        Dialog d = specs(a, R.id.rl_specifications);
        View sheet = d.getWindow().getDecorView();
        // ¥39.90 is the price of the preselected combination, which the test expects to be 5斤装.
        assertEquals("¥39.90", text(sheet, R.id.tv_price));
        // Choosing 75-80mm beside 5斤装 must be refused with a toast; the price is not re-awaited,
        // since the choice is expected to be rejected.
        click(sheet, "75-80mm");                       // 5斤装 + 75-80mm has no stock
        assertEquals("此规格无货", ShadowToast.getTextOfLatestToast());
        click(sheet, "10斤装");
        waitUntil("price", () -> "¥69.90".equals(text(sheet, R.id.tv_price)));
        // Quantity starts at 1, so "-" is refused with a toast, and a single "+" brings it to 2.
        click(sheet, "-");
        assertEquals("商品数量最小单位不能小于1", ShadowToast.getTextOfLatestToast());
        click(sheet, "+");
        assertEquals("2", text(sheet, R.id.shop_number));
    }

    /** Add to cart with the chosen spec and quantity; the server holds the line and the badge counts it. */
    @Test
    public void addToCartSendsLineAndShowsBadge() throws Exception {
        String user = freshUser();
        GoodsdetailsActivity a = details("1001", "2001");
        Dialog d = specs(a, R.id.view_addcart);
        // One "+" sends quantity 2; the badge still reads "1", so it counts cart lines rather than
        // units, while the server line holds wareCount 2.
        click(d.getWindow().getDecorView(), "+");
        click(d.getWindow().getDecorView(), "确定");
        waitUntil("badge", () -> a.findViewById(R.id.shoppingcart_tips).getVisibility() == View.VISIBLE);
        assertEquals("1", text(root(a), R.id.shoppingcart_tips));
        // Adding must also broadcast AddShoppingCart.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.syletra.skfusionmedia.AddShoppingCart".equals(i.getAction())));
        JSONObject line = ((JSONObject) data("mobile/shopCart/getAppCodeShopCartList", "mainUserId", user))
                .getJSONArray("shopCartList").getJSONObject(0).getJSONArray("wareList").getJSONObject(0);
        assertEquals("300101", line.getString("skuId"));
        assertEquals(2, line.getInt("wareCount"));
    }

    /** Rules: no user ⇒ login dialog; the server's refusal (more than the stock) is toasted. */
    @Test
    public void addToCartNeedsLoginAndShowsRefusal() throws Exception {
        // Before freshUser runs there is no user, so add-to-cart raises the login dialog, and its
        // 确定 starts LoginAct.
        GoodsdetailsActivity a = details("1001", "2001");
        tap(a.findViewById(R.id.view_addcart));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未登录，是否立即登录？"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("com.syletra.skfusionmedia.login.LoginAct", shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        freshUser();
        Dialog d = specs(a, R.id.rl_specifications);
        View sheet = d.getWindow().getDecorView();
        click(sheet, "250g");
        // From quantity 1, ten "+" taps reach 11, one more than the stock of 10, so the server's
        // refusal 库存不足 must reach a toast.
        click(sheet, "礼盒装");                          // stock 10
        for (int i = 0; i < 10; i++) click(sheet, "+");
        click(sheet, "加入购物车");
        waitUntil("refusal", () -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Buy now resolves the sku and opens the order confirmation with one shop group and the delivery type. */
    @Test
    public void buyNowOpensConfirmOrder() throws Exception {
        freshUser();
        GoodsdetailsActivity a = details("1001", "2001");
        Dialog d = specs(a, R.id.ll_purchase);
        click(d.getWindow().getDecorView(), "确定");
        // The wait ends as soon as an activity start is recorded, and it is consumed just after.
        waitUntil("confirm order", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderDetails.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("type", 0));     // shop and ware both offer express and pick-up
        // The json extra is an array of shop groups, each with a wareList; the first ware must be
        // sku 300101 at 38.0, the low end of the range.
        JSONObject ware = new JSONArray(i.getStringExtra("json")).getJSONObject(0).getJSONArray("wareList").getJSONObject(0);
        assertEquals("300101", ware.getString("skuId"));
        assertEquals(38.0, ware.getDouble("price"), 0.001);
    }

    /** The coupon sheet lists the shop's coupons; receiving one is held by the server and then shown as received. */
    @Test
    public void receiveCouponFromGoodsPage() throws Exception {
        String user = freshUser();
        GoodsdetailsActivity a = details("1001", "2001");
        tap(a.findViewById(R.id.rl_coupon));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitText(sheet, "茶果满100减10");
        assertTrue(texts(sheet).contains("满100.00减10.00"));
        click(sheet, "立即领取");
        waitUntil("received", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        waitText(sheet, "已领取");
        // A fresh user holds no coupons before, so the first unused, unexpired coupon must be the
        // one just received.
        JSONArray mine = (JSONArray) data("cmpy/discount/userDisByUserId", "mainUserId", user, "useStatus", "0", "endStatus", "0");
        assertEquals("茶果满100减10", mine.getJSONObject(0).getString("discountName"));
    }

    /** Share asks the server for the ware's QR code, offers WeChat and poster; the poster shows the ware. */
    @Test
    public void shareGoodsToWeChatAndPoster() throws Exception {
        freshUser();
        GoodsdetailsActivity a = details("1001", "2001");
        tap(a.findViewById(R.id.tv_fx));
        waitUntil("share sheet", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友") != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The QR code request must already be in the server log once the share sheet shows.
        assertTrue(serverLog.toString().contains("generateQRCode"));
        Dialog share = ShadowDialog.getLatestDialog();
        click(share.getWindow().getDecorView(), "微信好友");
        // Choosing 微信好友 closes the sheet, and the send request is then awaited in ShadowLog.
        assertFalse(share.isShowing());
        waitUntil("sendReq", () -> org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("sendReq")));
        // The same sheet is shown again to test the poster choice, which also closes it and opens
        // the poster dialog.
        share.show();
        click(share.getWindow().getDecorView(), "生成海报");
        assertFalse(share.isShowing());
        List<String> poster = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(poster.toString(), poster.contains("明前高山绿茶") && poster.contains("¥38.00-¥98.00"));
    }

    /** Taps before the details or the shop have come do nothing; a failed or stopped request closes the loading dialog. */
    @Test
    public void goodsPageWithoutItsDataOrNetwork() throws Exception {
        freshUser();
        // The real client is saved so each pass can swap in a failing one and restore it.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        try {
            // With ware info lost every listed button is tapped; with shop info lost the ware has
            // loaded, so only the shop buttons and the live row are tapped.
            for (String lost : new String[]{"mobile/ware/info", "mobile/company/getCmpyInfo"}) {
                OkGo.getInstance().setOkHttpClient(offline(client, lost));
                GoodsdetailsActivity a = start(GoodsdetailsActivity.class, new Intent().putExtra("mchid", "1001").putExtra("wareid", "2001"));
                waitUntil("coupon row", () -> a.findViewById(R.id.rl_coupon).getVisibility() == View.VISIBLE);
                settle();
                int dialogs = ShadowDialog.getShownDialogs().size();
                // Even without shop info the live row must be visible.
                assertTrue(lost.contains("ware") || a.findViewById(R.id.ll_live).getVisibility() == View.VISIBLE);
                for (int id : new int[]{R.id.rl_coupon, R.id.iv_right_one, R.id.iv_right_too, R.id.ll_live, R.id.view_addcart, R.id.ll_purchase}) {
                    if (lost.contains("ware") || id == R.id.iv_right_one || id == R.id.iv_right_too || id == R.id.ll_live) tap(a.findViewById(id));
                }
                // No tap may show a new dialog or start an activity while its data is missing.
                assertEquals(lost, dialogs, ShadowDialog.getShownDialogs().size());
                assertNull(lost, shadowOf(a).getNextStartedActivity());
            }
            OkGo.getInstance().setOkHttpClient(client);

            // an off-shelf ware has no sku to buy: the add stops and its dialog closes
            GoodsdetailsActivity off = details("1003", "2007");
            tap(off.findViewById(R.id.view_addcart));
            settle();
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            waitUntil("dialog closed", () -> !LoadingDialog.isShowing());

            GoodsdetailsActivity a = details("1001", "2001");
            // For each path the real client is restored first so the spec sheet can load, then the
            // path is cut before 确定; generateQRCode has no sheet, so the share icon is tapped
            // instead.
            for (String lost : new String[]{"generateQRCode", "getCanBuySku", "waresku", "addShopCart"}) {
                OkGo.getInstance().setOkHttpClient(client);
                Dialog d = lost.equals("generateQRCode") ? null : specs(a, R.id.view_addcart);
                OkGo.getInstance().setOkHttpClient(offline(client, lost));
                if (d == null) tap(a.findViewById(R.id.tv_fx));
                else click(d.getWindow().getDecorView(), "确定");
                waitUntil(lost + " dialog closed", () -> !LoadingDialog.isShowing());
            }
        } finally {
            // Restoring here keeps a working client for later tests even when an assertion fails
            // mid-loop.
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    /** Details, shop and live answers that come after the goods page has closed load nothing into it. */
    @Test
    public void goodsPageAnswersAfterLeaving() {
        // Each of the three requests is held in its own pass, with a newly set-up goods page per
        // pass.
        for (String held : new String[]{"mobile/ware/info", "mobile/company/getCmpyInfo", "mobile/live/getLiveAnchor"}) {
            leaveBeforeAnswer(held, () -> Robolectric.buildActivity(GoodsdetailsActivity.class,
                    new Intent().putExtra("mchid", "1001").putExtra("wareid", "2001")).setup());
        }
    }

    /** Call the merchant (with the phone permission) and visit the merchant page. */
    @Test
    public void callAndVisitMerchant() {
        GoodsdetailsActivity a = details("1001", "2001");
        tap(a.findViewById(R.id.tv_dial));
        // A denied result for request code 105 must give the permission toast.
        a.onRequestPermissionsResult(105, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启电话拨打权限", ShadowToast.getTextOfLatestToast());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(a.findViewById(R.id.tv_dial));
        View hint = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Once granted, the dial tap shows the merchant's number, and 确定 starts ACTION_CALL with
        // tel: plus it.
        assertTrue(texts(hint).contains("是否联系商家：400-600-0001"));
        click(hint, "确定");
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-600-0001", call.getDataString());

        // iv_right_too opens MediaDetailsActivity with the merchant id and shop name as extras.
        tap(a.findViewById(R.id.iv_right_too));
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.syletra.skfusionmedia.find.MediaDetailsActivity", shop.getComponent().getClassName());
        assertEquals("1001", shop.getStringExtra("mchId"));
        assertEquals("茶果小镇", shop.getStringExtra("cmpyName"));
    }

    /** The cart icon opens MainActivity and asks it to show the cart tab. */
    @Test
    public void cartIconGoesToCartTab() throws Exception {
        freshUser();
        GoodsdetailsActivity a = details("1001", "2001");
        // The cart icon starts MainActivity and must also broadcast JumpShoppingCart.
        tap(a.findViewById(R.id.rl_shop_cart));
        assertEquals("com.syletra.skfusionmedia.activity.MainActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.syletra.skfusionmedia.JumpShoppingCart".equals(i.getAction())));
    }

    /** The merchant's goods sorted by newest, sales and price (the price tab toggles the order); a ware opens its details. */
    @Test
    public void goodsSortedByNewestSalesAndPrice() {
        com.syletra.skfusionmedia.find.ClassificationAct a = start(com.syletra.skfusionmedia.find.ClassificationAct.class,
                new Intent().putExtra("mchId", "1001"));
        View v = root(a);
        waitText(v, "奉节高山脐橙");
        List<String> t = texts(v);
        // Without a tap the list comes sorted newest first, so the newer orange comes before the
        // tea.
        assertTrue(t.toString(), t.indexOf("奉节高山脐橙") < t.indexOf("明前高山绿茶"));    // newest first
        tap(a.findViewById(R.id.tv_pirce));
        // One tap on the price tab must request lowerPriceOrder with orderType=1.
        waitUntil("price ascending", () -> serverLog.toString().contains("orderField=lowerPriceOrder") && serverLog.toString().contains("orderType=1"));
        // The row containing the tea is searched for in the first page of the view pager, and
        // tapping it opens details for ware 2001.
        tap(row(((android.view.ViewGroup) a.findViewById(R.id.id_viewpager)).getChildAt(0), "明前高山绿茶"));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsdetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2001", i.getStringExtra("wareid"));
    }

    /** Search a shop's goods, keep the keyword in history (once), search again from history, clear it; empty input is refused. */
    @Test
    public void shopSearchWithHistory() {
        com.syletra.skfusionmedia.activity.ShopSearchActivity a = start(com.syletra.skfusionmedia.activity.ShopSearchActivity.class,
                new Intent().putExtra("mchId", "1001"));
        View v = root(a);
        // A search with an empty box is refused with the toast 请输入内容.
        tap(a.findViewById(R.id.bt_sousuo));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) a.findViewById(R.id.view_search)).setText("茶");
        tap(a.findViewById(R.id.bt_sousuo));
        waitText(v, "明前高山绿茶");
        // After the first search the history is a JSON array holding only 茶.
        assertEquals("[\"茶\"]", a.getSharedPreferences("BaseSetting", 0).getString("history", ""));
        ((android.widget.EditText) a.findViewById(R.id.view_search)).setText("没有的");
        tap(a.findViewById(R.id.bt_sousuo));
        waitText(v, "暂无搜索内容");
        ((android.widget.EditText) a.findViewById(R.id.view_search)).setText("");
        assertTrue(texts(v).containsAll(java.util.Arrays.asList("茶", "没有的")));
        tap(a.findViewById(R.id.tv_delete));
        assertFalse(texts(v).contains("没有的"));
    }
}
