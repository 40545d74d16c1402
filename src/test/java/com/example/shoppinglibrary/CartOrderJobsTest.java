/*
 * Robolectric tests of the cart tab, order confirmation and WeChat pay result, on a 1000dp-tall
 * screen so a cart of two shops is laid out at once. Most tests make a fresh user, fill the server
 * cart with cart(user, sku, count, …), open MainActivity on the cart tab, then check the screen
 * and the server's cart, order and pick-up endpoints. cartTab, confirm and checkout run in that
 * order: the tab needs its own cart load before selection, and checkout needs a selection. Tests
 * that cut the network swap the OkGo client and restore it in finally.
 */
package com.example.shoppinglibrary;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.shoppinglibrary.activity.ConfirmOrderDetails;
import com.example.shoppinglibrary.view.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.syletra.skfusionmedia.activity.MainActivity;

import okhttp3.OkHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that a cart of two shops fits. */
@Config(qualifiers = "h1000dp")
public class CartOrderJobsTest extends ShopTestSupport {

    /** MainActivity (as the launcher leaves it) with the cart tab chosen and its own cart load arrived. */
    private static MainActivity cartTab() {
        // Granted before start so MainActivity launches as on a device where these were already
        // allowed.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity m = start(MainActivity.class, new Intent());
        waitUntil("tabs", () -> m.goodsFragment != null);
        // An empty stored user id means logged out; then no cart load comes and the tab is only
        // waited for its view.
        boolean user = !com.syletra.skfusionmedia.utils.SpUtils.getUserId().isEmpty();
        if (user) waitUntil("badge", () -> m.getHotelEntity() != null);
        // The entity from MainActivity's startup load is kept so the wait below can tell when the
        // cart tab's own load has replaced it; otherwise the badge could come from the earlier
        // load.
        final Object cached = m.getHotelEntity();
        tap(m.findViewById(R.id.rb_goods));
        waitUntil("cart tab", () -> m.goodsFragment.getView() != null && (!user || m.getHotelEntity() != cached));
        return m;
    }

    private static View cartView(MainActivity m) {
        return m.goodsFragment.getView();
    }

    private static JSONArray serverCart(String user) throws Exception {
        // Returns the shop groups, each with a wareList of its lines, so length counts shops, not
        // lines.
        return ((JSONObject) data("mobile/shopCart/getAppCodeShopCartList", "mainUserId", user)).getJSONArray("shopCartList");
    }

    /**
     * Seeds a default (defaultStatus 1) address using one code for province, city and county; the
     * tests pick the province to be inside or outside delivery range.
     */
    private static void address(String user, String province, String code) throws Exception {
        get("sk2/mobile/useraddress/edit", "mainUserId", user, "linkName", "王五", "linkPhone", "13900000000",
                "provinceCode", code, "provinceName", province, "cityCode", code, "cityName", province,
                "countyCode", code, "countyName", "某区", "addressDetail", "某路1号", "defaultStatus", "1", "addressId", "");
    }

    /** Checks out what the test selected in the cart and returns the ConfirmOrderDetails it opens. */
    private static ConfirmOrderDetails checkout(MainActivity m) {
        tap(cartView(m).findViewById(R.id.tv_jiesuan));
        Intent i = shadowOf(m).getNextStartedActivity();
        // The cart must open ConfirmOrderDetails directly; a prompt in between fails here.
        assertEquals(ConfirmOrderDetails.class.getName(), i.getComponent().getClassName());
        return start(ConfirmOrderDetails.class, i);
    }

    /** A cart of one user with the given lines, all selected, checked out. */
    private static ConfirmOrderDetails confirm(String user, String... skuCounts) throws Exception {
        cart(user, skuCounts);
        MainActivity m = cartTab();
        waitUntil("cart", () -> m.goodsFragment.getCount() > 0);
        // Selects every line, so all lines given are checked out.
        tap(cartView(m).findViewById(R.id.view_Select_All));
        return checkout(m);
    }

    /** The cart lists the user's lines by shop and the tab badge counts them. */
    @Test
    public void cartListsLinesByShopWithBadge() throws Exception {
        String user = freshUser();
        // Arguments go in pairs of sku and count: one of 300101, two of 300501.
        cart(user, "300101", "1", "300501", "2");
        MainActivity m = cartTab();
        java.util.List<String> t = waitText(cartView(m), "山城柴火腊肉");
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("茶果小镇", "明前高山绿茶", "100g 简装", "¥38.0",
                "山城融媒", "¥68.0", "2", "¥0")));
        // The badge counts lines, not pieces: two lines holding three pieces show 2.
        assertEquals("2", m.shoppingcart_tips.getText().toString());

        // A reload still on the way when the screen is rebuilt (the phone turned) is dropped by the gone tab.
        m.goodsFragment.getAppCodeShopCartList();
        // Recreating while a reload is still on the way must not crash; the test passes when
        // settle returns.
        m.recreate();
        settle();
    }

    /** A submitted order takes out of the cart the lines of its skus alone, also after the tab's view was rebuilt. */
    @Test
    public void submittedOrderTakesItsLinesOutOfCart() throws Exception {
        String user = freshUser();
        cart(user, "300101", "1", "300201", "1", "300102", "1");
        MainActivity m = cartTab();
        // Detaching and attaching rebuilds the fragment's view, the case in which the order event
        // must still reach the cart.
        m.getSupportFragmentManager().beginTransaction().detach(m.goodsFragment).commitNow();
        m.getSupportFragmentManager().beginTransaction().attach(m.goodsFragment).commitNow();
        View v = cartView(m);
        waitText(v, "奉节高山脐橙");
        settle();
        // Event 99 carries the submitted order as JSON, naming only sku 300101 of shop 1001.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.example.shoppinglibrary.entity.MessageEvent(99,
                "[{\"mchId\":1001,\"wareList\":[{\"skuId\":\"300101\",\"wareId\":\"2001\"}]}]"));
        settle();
        // The first shop group keeps two lines; on screen the 100g 简装 line of 300101 is gone while
        // 奉节高山脐橙 stays.
        assertEquals(2, serverCart(user).getJSONObject(0).getJSONArray("wareList").length());
        assertTrue(texts(v).toString(), !texts(v).contains("100g 简装") && texts(v).contains("奉节高山脐橙"));
        // Two lines left, so the badge reads 2.
        assertEquals("2", m.shoppingcart_tips.getText().toString());
    }

    /** "清空失效商品" removes every off-shelf line, also two side by side. */
    @Test
    public void clearInvalidRemovesAdjacentLines() throws Exception {
        String user = freshUser();
        cart(user, "300101", "1", "300102", "1", "300301", "1");
        MainActivity m = cartTab();
        View v = cartView(m);
        waitText(v, "散养土鸡蛋");
        // as the cart answers once the shop has taken its tea off the shelf
        RecyclerView list = v.findViewById(R.id.recyclerview_goods);
        // Both lines of the first shop are marked off the shelf in the adapter, so the invalid
        // lines sit side by side.
        for (com.example.shoppinglibrary.entity.HotelEntity.Childinfo c
                : ((com.example.shoppinglibrary.adapter.HotelEntityAdapter) list.getAdapter()).getData().get(0).getWareList()) {
            c.setShelfStatus(0);
        }
        list.getAdapter().notifyDataSetChanged();
        waitText(v, "清空失效商品");
        click(v, "清空失效商品");
        settle();
        // One shop group, the one with the eggs, is left on the server, and the badge reads 1.
        assertEquals(1, serverCart(user).length());
        assertEquals("1", m.shoppingcart_tips.getText().toString());
    }

    /** States: logged out ⇒ login prompt that opens LoginAct; empty cart ⇒ "去逛逛" to the video tab. */
    @Test
    public void cartLoggedOutAndEmptyStates() throws Exception {
        // No user has been made in this test yet; the login prompt asserted below shows the tab
        // opened logged out.
        MainActivity out = cartTab();
        assertTrue(texts(cartView(out)).contains("您还未登录呢,请先登录"));
        click(cartView(out), "去登录");
        assertEquals("com.syletra.skfusionmedia.login.LoginAct", shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        // The fresh user's cart is empty, so the empty state appears.
        freshUser();
        MainActivity m = cartTab();
        waitText(cartView(m), "购物车中没有商品");
        click(cartView(m), "去逛逛");
        assertTrue(((RadioButton) m.findViewById(R.id.rb_dynamic)).isChecked());
    }

    /** Selecting a line, a shop, all and none gives the total of the selected lines. */
    @Test
    public void selectionGivesTotal() throws Exception {
        String user = freshUser();
        cart(user, "300101", "1", "300501", "2");
        MainActivity m = cartTab();
        View v = cartView(m);
        waitText(v, "山城柴火腊肉");
        tap(row(v, "明前高山绿茶").findViewById(R.id.iv_choose));
        // One tea line at 38.
        assertEquals("¥38", text(v, R.id.tv_count));
        // Selecting the 山城融媒 shop adds its two pieces at 68: 38 + 136 = 174.
        tap(row(v, "山城融媒").findViewById(R.id.img_groupselect));
        assertEquals("¥174", text(v, R.id.tv_count));
        tap(v.findViewById(R.id.view_Select_All));   // all were selected: now none
        assertEquals("¥0", text(v, R.id.tv_count));
        tap(v.findViewById(R.id.view_Select_All));
        assertEquals("¥174", text(v, R.id.tv_count));
    }

    /** + and − change the line's quantity on screen and on the server; − stops at 1. */
    @Test
    public void quantityChangesOnServer() throws Exception {
        String user = freshUser();
        cart(user, "300101", "1");
        MainActivity m = cartTab();
        View v = cartView(m);
        waitText(v, "明前高山绿茶");
        // + changes the count on screen at once; the server count is then waited for.
        tap(row(v, "明前高山绿茶").findViewById(R.id.view_add));
        assertEquals("2", text(row(v, "明前高山绿茶"), R.id.shop_number));
        waitUntil("server count 2", () -> {
            try {
                return serverCart(user).getJSONObject(0).getJSONArray("wareList").getJSONObject(0).getInt("wareCount") == 2;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        tap(row(v, "明前高山绿茶").findViewById(R.id.view_reduce));
        // The second − from 1 is refused: the count stays 1 on screen and the server also ends at
        // 1.
        tap(row(v, "明前高山绿茶").findViewById(R.id.view_reduce));
        assertEquals("1", text(row(v, "明前高山绿茶"), R.id.shop_number));
        waitUntil("server count 1", () -> {
            try {
                return serverCart(user).getJSONObject(0).getJSONArray("wareList").getJSONObject(0).getInt("wareCount") == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Delete removes a line on the server and from the badge; "清空失效商品" removes the off-shelf line (seeded user). */
    @Test
    public void removeLinesAndClearInvalid() throws Exception {
        // The seeded user's cart already holds the off-shelf 冬笋干 line besides the added tea.
        String user = login("13800000001").getString("userId");
        cart(user, "300101", "1");
        MainActivity m = cartTab();
        View v = cartView(m);
        waitText(v, "冬笋干（已下架）");
        assertTrue(texts(row(v, "冬笋干（已下架）")).contains("失效"));
        click(v, "清空失效商品");
        waitUntil("invalid line gone", () -> {
            try {
                // Length counts shop groups, so 1 means the off-shelf line's group is gone.
                return serverCart(user).length() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("1", m.shoppingcart_tips.getText().toString());
        tap(row(v, "明前高山绿茶").findViewById(R.id.shop_delete));
        waitUntil("line gone", () -> {
            try {
                return serverCart(user).length() == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(texts(v).contains("购物车中没有商品"));
        // An empty cart hides the badge instead of showing 0.
        assertEquals(View.GONE, m.shoppingcart_tips.getVisibility());
    }

    /** Checkout needs a selection; self-run and other goods are settled apart (OrderpromptDialog). */
    @Test
    public void checkoutSplitsSelfRunFromOthers() throws Exception {
        String user = freshUser();
        cart(user, "300101", "1", "300501", "1");
        MainActivity m = cartTab();
        View v = cartView(m);
        waitText(v, "山城柴火腊肉");
        tap(v.findViewById(R.id.tv_jiesuan));
        // Checkout with nothing selected is refused with a toast and opens nothing.
        assertEquals("请选择至少1个商品", ShadowToast.getTextOfLatestToast());
        tap(v.findViewById(R.id.view_Select_All));
        tap(v.findViewById(R.id.tv_jiesuan));
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 300101 counts as self-run and 300501 as other; the two kinds go to separate checkouts.
        assertTrue(texts(prompt).containsAll(java.util.Arrays.asList("平台自营商品 共1件", "其他商品 共1件")));
        tap(prompt.findViewById(R.id.orderprompt_other_settle));
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(ConfirmOrderDetails.class.getName(), i.getComponent().getClassName());
        // Settling the other goods passes jumptype 1 and JSON with only the 300501 line.
        assertEquals(1, i.getIntExtra("jumptype", 0));
        JSONArray json = new JSONArray(i.getStringExtra("json"));
        assertEquals(1, json.length());
        assertEquals("300501", json.getJSONObject(0).getJSONArray("wareList").getJSONObject(0).getString("skuId"));
    }

    /** Rule: lines of several shops where one is pick-up only are refused. */
    @Test
    public void checkoutRefusesPickUpOnlyAcrossShops() throws Exception {
        String user = freshUser();
        cart(user, "300101", "1", "300601", "1");
        MainActivity m = cartTab();
        View v = cartView(m);
        waitText(v, "红心猕猴桃");
        tap(v.findViewById(R.id.view_Select_All));
        tap(v.findViewById(R.id.tv_jiesuan));
        // 300601 is pick-up only, so with a second shop selected checkout is refused.
        assertEquals("店铺支持自提点不同,请分开结算", ShadowToast.getTextOfLatestToast());
    }

    /** Express order with default address, freight, a coupon and a message; pay reaches WeChat; the order waits unpaid. */
    @Test
    public void confirmOrderWithCouponAndMessageThenPay() throws Exception {
        String user = freshUser();
        address(user, "重庆市", "500000");
        get("sk2/cmpy/discount/receive", "mainUserId", user, "discountId", "3001", "mchId", "1001");
        // Coupon 3001 of merchant 1001 was received for the user before checkout, so the confirm
        // screen can offer it.
        ConfirmOrderDetails c = confirm(user, "300201", "3");
        View v = c.getWindow().getDecorView();
        waitText(v, "+¥10.0");
        // Three pieces give a subtotal of 129.7, over the coupon's 100 threshold.
        assertTrue(texts(v).toString(), texts(v).containsAll(java.util.Arrays.asList("收货人:王五", "共3件", "小计:¥129.7", "¥129.7")));
        click(v, "使用优惠券");
        View coupons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(coupons, "茶果满100减10");
        // Taking off the coupon's 10 gives 119.7.
        waitText(v, "¥119.7");
        ((EditText) v.findViewById(R.id.et_message)).setText("请周末送");
        tap(v.findViewById(R.id.ll_submitorder));
        // Payment is seen only through the WeChat SDK's sendReq log line.
        waitUntil("pay request sent to WeChat", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("sendReq")));
        JSONObject order = ((JSONObject) data("mobile/order/getOrderList.action", "mainUserId", user, "page", "1", "limit", "10"))
                .getJSONArray("orderList").getJSONObject(0);
        // The order waits unpaid with status 1, keeps the amount after the coupon and the message
        // as remark, and the cart is emptied.
        assertEquals("1", order.getString("orderFlowStatus"));
        assertEquals("119.70", order.getString("realAmountStr"));
        assertEquals("请周末送", order.getString("remark"));
        assertEquals(0, serverCart(user).length());
    }

    /** Two shops: a coupon chosen for the first while the second's message has the focus still lowers the total. */
    @Test
    public void couponLowersTotalOfTwoShops() throws Exception {
        String user = freshUser();
        address(user, "重庆市", "500000");
        get("sk2/cmpy/discount/receive", "mainUserId", user, "discountId", "3001", "mchId", "1001");
        ConfirmOrderDetails c = confirm(user, "300201", "3", "300301", "1");
        View v = c.getWindow().getDecorView();
        waitText(v, "+¥10.0");
        settle();
        // The second shop's message field holds the focus when the coupon is chosen; the total
        // must still drop.
        row(v, "散养土鸡蛋").findViewById(R.id.et_message).requestFocus();
        click(v, "使用优惠券");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "茶果满100减10");
        settle();
        // Both shops' total less the coupon's 10.
        assertEquals("¥172.7", text(v, R.id.tv_count_sum));
    }

    /** Rules: an undeliverable single ware is refused before the server is asked; the server's refusal is toasted; a failed submit closes the dialog. */
    @Test
    public void confirmOrderRefusesUndeliverableAndServerRefusal() throws Exception {
        // A second user, used only to buy stock away later.
        String other = freshUser();
        String user = freshUser();
        // Code 650000 lies outside the delivery range of 300201.
        address(user, "新疆维吾尔自治区", "650000");
        ConfirmOrderDetails c = confirm(user, "300201", "1");
        View v = c.getWindow().getDecorView();
        waitText(v, "该商品不在配送范围内");
        tap(v.findViewById(R.id.ll_submitorder));
        // Refused with a toast before any request is sent.
        assertEquals("奉节高山脐橙商品不在配送范围,请选择其它商品提交", ShadowToast.getTextOfLatestToast());

        address(user, "重庆市", "500000");
        ConfirmOrderDetails more = confirm(user, "300404", "10");          // all of its stock
        waitText(more.getWindow().getDecorView(), "x10");
        get("sk2/mobile/order/submitOrder", "mainUserId", other, "skuIds", "300404", "skuCounts", "1", "orderType", "6", "addressId", "803");
        settle();   // the default address and freight have arrived, so the order goes to the server
        // The other user's order of one 300404 leaves fewer than the 10 asked, so the server
        // refuses and its message is toasted.
        tap(more.findViewById(R.id.ll_submitorder));
        waitUntil("refusal", () -> "有机蔬菜礼盒库存不足".equals(ShadowToast.getTextOfLatestToast()));

        // With the network gone the submit fails: the loading dialog closes and the failure is told.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(offline(client, ""));
        try {
            tap(more.findViewById(R.id.ll_submitorder));
            // The loading dialog must close on failure rather than stay over the screen.
            waitUntil("dialog closed", () -> !LoadingDialog.isShowing());
            assertEquals("请求超时", ShadowToast.getTextOfLatestToast());
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    /** Pick-up: no default point ⇒ asked for one; the chosen point comes back, the contact is prefilled and checked; the order is a pick-up order. */
    @Test
    public void pickUpOrderWithChosenPoint() throws Exception {
        String user = freshUser();
        ConfirmOrderDetails c = confirm(user, "300601", "1");   // pick-up only ware
        View v = c.getWindow().getDecorView();
        // A fresh user has no default pick-up point, told as soon as the screen loads.
        waitUntil("no default point", () -> "没有设置默认自提地址".equals(ShadowToast.getTextOfLatestToast()));
        tap(v.findViewById(R.id.ll_submitorder));
        assertEquals("请选择默认自提地址", ShadowToast.getTextOfLatestToast());

        tap(v.findViewById(R.id.ll_selfmention));
        Intent pick = shadowOf(c).getNextStartedActivity();
        // The point list opens for merchant 1003, the pick-up ware's shop.
        assertEquals("1003", pick.getStringExtra("mchId"));
        com.example.shoppinglibrary.activity.SelfmentionActivity s = start(com.example.shoppinglibrary.activity.SelfmentionActivity.class, pick);
        View list = s.getWindow().getDecorView();
        waitText(list, "山城老街自提点");
        tap(row(list, "山城老街自提点").findViewById(R.id.ll_item));
        waitUntil("picked", s::isFinishing);
        // Result 51 reports a chosen point, which is also stored as the user's default, 804.
        assertEquals(51, shadowOf(s).getResultCode());
        assertEquals("804", ((JSONObject) data("mobile/pickUp/getUserDefPick", "mainUserId", user, "mchId", "1003"))
                .getJSONObject("pickUpAddress").getString("addressId"));

        // The picker's result is handed back to the confirm screen by hand.
        shadowOf(c).receiveResult(pick, 51, shadowOf(s).getResultIntent());
        // Point name and phone joined by six spaces.
        assertEquals("山城老街自提点      02360000031", text(v, R.id.tv_selfmention_address_number));
        EditText name = v.findViewById(R.id.et_buyer_name), phone = v.findViewById(R.id.et_buyer_number);
        // Prefilled from the login; both fields are then required at submit.
        assertTrue(name.getText().toString().startsWith("用户"));           // from the login
        String number = phone.getText().toString();
        name.setText("");
        tap(v.findViewById(R.id.ll_submitorder));
        assertEquals("请输入买家名字", ShadowToast.getTextOfLatestToast());
        name.setText("赵六");
        phone.setText("");
        tap(v.findViewById(R.id.ll_submitorder));
        assertEquals("请输入买家电话号码", ShadowToast.getTextOfLatestToast());
        phone.setText(number);
        tap(v.findViewById(R.id.ll_submitorder));
        // orderType=6 in the server log marks a pick-up order.
        waitUntil("order", () -> serverLog.toString().contains("orderType=6"));
        waitUntil("pay", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("sendReq")));
        JSONObject order = ((JSONObject) data("mobile/order/getOrderList.action", "mainUserId", user, "page", "1", "limit", "10"))
                .getJSONArray("orderList").getJSONObject(0);
        assertEquals("6", order.getString("orderType"));
        assertEquals("赵六", order.getString("pickName"));
    }

    /** WeChat's answer to the app's WXPayEntryActivity, as the WeChat app sends it (errCode and the request's extData). */
    private static Intent payAnswer(int errCode, String extData) {
        android.os.Bundle b = new android.os.Bundle();
        com.tencent.mm.opensdk.modelpay.PayResp r = new com.tencent.mm.opensdk.modelpay.PayResp();
        r.errCode = errCode;
        r.extData = extData;
        // The response is packed into the Bundle by the SDK's own method, with errCode and
        // extData.
        r.toBundle(b);
        String content = "weixin://sendresp";
        return new Intent(RuntimeEnvironment.getApplication(), com.syletra.skfusionmedia.wxapi.WXPayEntryActivity.class)
                .putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", 5)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
    }

    /** A paid answer shows the price and closes the order screen; "继续逛逛" goes to the find tab; a cancel opens the unpaid orders. */
    @Test
    public void payResultShowsPriceAndContinuesShopping() throws Exception {
        // Opened first so the find tab can be checked after the paid screen closes.
        MainActivity m = cartTab();
        String user = freshUser();
        address(user, "重庆市", "500000");
        cart(user, "300101", "1");
        // The order screen is opened straight from JSON like the cart's, so the paid answer has a
        // screen to close.
        ConfirmOrderDetails c = start(ConfirmOrderDetails.class, new Intent().putExtra("type", 1).putExtra("json",
                "[{\"mchId\":1001,\"simpCmpyName\":\"茶果小镇\",\"wareList\":[{\"skuId\":\"300101\",\"wareId\":\"2001\",\"price\":38.0,\"wareCount\":1,\"shelfStatus\":1}]}]"));
        com.syletra.skfusionmedia.wxapi.WXPayEntryActivity paid = start(com.syletra.skfusionmedia.wxapi.WXPayEntryActivity.class,
                payAnswer(0, "{\"type\":1,\"price\":\"¥38\"}"));
        waitText(paid.getWindow().getDecorView(), "¥38");
        assertTrue(c.isFinishing());
        click(paid.getWindow().getDecorView(), "继续逛逛");
        assertTrue(paid.isFinishing());
        // 继续逛逛 switches MainActivity to the find tab, rb_message.
        waitUntil("find tab", () -> ((RadioButton) m.findViewById(R.id.rb_message)).isChecked());

        // errCode -2 is a cancel.
        com.syletra.skfusionmedia.wxapi.WXPayEntryActivity cancelled = start(com.syletra.skfusionmedia.wxapi.WXPayEntryActivity.class,
                payAnswer(-2, "{\"type\":1,\"price\":\"¥38\"}"));
        waitUntil("cancel", cancelled::isFinishing);
        // The toast text ends in a space.
        assertEquals("取消支付 ", ShadowToast.getTextOfLatestToast());
        Intent orders = shadowOf(cancelled).getNextStartedActivity();
        assertEquals(com.example.shoppinglibrary.mine.MyOrderAct.class.getName(), orders.getComponent().getClassName());
        // The unpaid orders are position 1 of MyOrderAct.
        assertEquals(1, orders.getIntExtra("position", 0));
    }
}
