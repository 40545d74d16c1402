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
import com.syletra.skfusionmedia.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartOrderJobsTest extends ShopTestSupport {

    /** MainActivity (as the launcher leaves it) with the cart tab chosen. */
    private static MainActivity cartTab() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity m = start(MainActivity.class, new Intent());
        waitUntil("tabs", () -> m.goodsFragment != null);
        m.findViewById(R.id.rb_goods).performClick();
        waitUntil("cart tab", () -> m.goodsFragment.getView() != null);
        return m;
    }

    private static View cartView(MainActivity m) {
        return m.goodsFragment.getView();
    }

    private static JSONArray serverCart(String user) throws Exception {
        return ((JSONObject) data("mobile/shopCart/getAppCodeShopCartList", "mainUserId", user)).getJSONArray("shopCartList");
    }

    private static void address(String user, String province, String code) throws Exception {
        get("/sk2/mobile/useraddress/edit", "mainUserId", user, "linkName", "王五", "linkPhone", "13900000000",
                "provinceCode", code, "provinceName", province, "cityCode", code, "cityName", province,
                "countyCode", code, "countyName", "某区", "addressDetail", "某路1号", "defaultStatus", "1", "addressId", "");
    }

    /** Checks out what the test selected in the cart and returns the ConfirmOrderDetails it opens. */
    private static ConfirmOrderDetails checkout(MainActivity m) {
        cartView(m).findViewById(R.id.tv_jiesuan).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(ConfirmOrderDetails.class.getName(), i.getComponent().getClassName());
        return start(ConfirmOrderDetails.class, i);
    }

    /** A cart of one user with the given lines, all selected, checked out. */
    private static ConfirmOrderDetails confirm(String user, String... skuCounts) throws Exception {
        cart(user, skuCounts);
        MainActivity m = cartTab();
        waitUntil("cart", () -> m.goodsFragment.getCount() > 0);
        cartView(m).findViewById(R.id.view_Select_All).performClick();
        return checkout(m);
    }

    /** J13: the cart lists the user's lines by shop and the tab badge counts them. */
    @Test
    public void cartListsLinesByShopWithBadge() throws Exception {
        String user = freshUser();
        cart(user, "300101", "1", "300501", "2");
        MainActivity m = cartTab();
        try { waitText(cartView(m), "山城柴火腊肉"); } catch (AssertionError e) {
            RecyclerView rv = cartView(m).findViewById(R.id.recyclerview_goods);
            System.out.println("DBG count=" + m.goodsFragment.getCount() + " items=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount()
                + " vis=" + rv.getVisibility() + " h=" + rv.getHeight() + " root=" + cartView(m).getHeight() + " shown=" + m.goodsFragment.isVisible() + " texts=" + texts(cartView(m)) + " all=" + texts(m.getWindow().getDecorView()));
            throw e; }
        java.util.List<String> t = waitText(cartView(m), "山城柴火腊肉");
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("茶果小镇", "明前高山绿茶", "100g 简装", "¥38.0",
                "山城融媒", "¥68.0", "2", "¥0")));
        assertEquals("2", text(m.getWindow().getDecorView(), R.id.shoppingcart_tips));
    }

    /** J13 states: logged out ⇒ login prompt that opens LoginAct; empty cart ⇒ "去逛逛" to the video tab. */
    @Test
    public void cartLoggedOutAndEmptyStates() throws Exception {
        MainActivity out = cartTab();
        assertTrue(texts(cartView(out)).contains("您还未登录呢,请先登录"));
        click(cartView(out), "去登录");
        assertEquals("com.syletra.skfusionmedia.login.LoginAct", shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        freshUser();
        MainActivity m = cartTab();
        waitText(cartView(m), "购物车中没有商品");
        click(cartView(m), "去逛逛");
        assertTrue(((RadioButton) m.findViewById(R.id.rb_dynamic)).isChecked());
    }

    /** J14: selecting a line, a shop, all and none gives the total of the selected lines. */
    @Test
    public void selectionGivesTotal() throws Exception {
        String user = freshUser();
        cart(user, "300101", "1", "300501", "2");
        MainActivity m = cartTab();
        View v = cartView(m);
        waitText(v, "山城柴火腊肉");
        row(v, "明前高山绿茶").findViewById(R.id.iv_choose).performClick();
        assertEquals("¥38", text(v, R.id.tv_count));
        row(v, "山城融媒").findViewById(R.id.img_groupselect).performClick();
        assertEquals("¥174", text(v, R.id.tv_count));
        v.findViewById(R.id.view_Select_All).performClick();   // all were selected: now none
        assertEquals("¥0", text(v, R.id.tv_count));
        v.findViewById(R.id.view_Select_All).performClick();
        assertEquals("¥174", text(v, R.id.tv_count));
    }

    /** J15: + and − change the line's quantity on screen and on the server; − stops at 1. */
    @Test
    public void quantityChangesOnServer() throws Exception {
        String user = freshUser();
        cart(user, "300101", "1");
        MainActivity m = cartTab();
        View v = cartView(m);
        waitText(v, "明前高山绿茶");
        row(v, "明前高山绿茶").findViewById(R.id.view_add).performClick();
        assertEquals("2", text(row(v, "明前高山绿茶"), R.id.shop_number));
        waitUntil("server count 2", () -> {
            try {
                return serverCart(user).getJSONObject(0).getJSONArray("wareList").getJSONObject(0).getInt("wareCount") == 2;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        row(v, "明前高山绿茶").findViewById(R.id.view_reduce).performClick();
        row(v, "明前高山绿茶").findViewById(R.id.view_reduce).performClick();
        assertEquals("1", text(row(v, "明前高山绿茶"), R.id.shop_number));
        waitUntil("server count 1", () -> {
            try {
                return serverCart(user).getJSONObject(0).getJSONArray("wareList").getJSONObject(0).getInt("wareCount") == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** J16: delete removes a line on the server and from the badge; "清空失效商品" removes the off-shelf line (seeded user). */
    @Test
    public void removeLinesAndClearInvalid() throws Exception {
        String user = login("13800000001");
        cart(user, "300101", "1");
        MainActivity m = cartTab();
        View v = cartView(m);
        waitText(v, "冬笋干（已下架）");
        assertTrue(texts(row(v, "冬笋干（已下架）")).contains("失效"));
        click(v, "清空失效商品");
        waitUntil("invalid line gone", () -> {
            try {
                return serverCart(user).length() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("1", text(m.getWindow().getDecorView(), R.id.shoppingcart_tips));
        row(v, "明前高山绿茶").findViewById(R.id.shop_delete).performClick();
        waitUntil("line gone", () -> {
            try {
                return serverCart(user).length() == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(texts(v).contains("购物车中没有商品"));
        assertEquals(View.GONE, m.findViewById(R.id.shoppingcart_tips).getVisibility());
    }

    /** J17: checkout needs a selection; self-run and other goods are settled apart (OrderpromptDialog). */
    @Test
    public void checkoutSplitsSelfRunFromOthers() throws Exception {
        String user = freshUser();
        cart(user, "300101", "1", "300501", "1");
        MainActivity m = cartTab();
        View v = cartView(m);
        waitText(v, "山城柴火腊肉");
        v.findViewById(R.id.tv_jiesuan).performClick();
        assertEquals("请选择至少1个商品", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.view_Select_All).performClick();
        v.findViewById(R.id.tv_jiesuan).performClick();
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(prompt).containsAll(java.util.Arrays.asList("平台自营商品 共1件", "其他商品 共1件")));
        prompt.findViewById(R.id.orderprompt_other_settle).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(ConfirmOrderDetails.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("jumptype", 0));
        JSONArray json = new JSONArray(i.getStringExtra("json"));
        assertEquals(1, json.length());
        assertEquals("300501", json.getJSONObject(0).getJSONArray("wareList").getJSONObject(0).getString("skuId"));
    }

    /** J17 rule: lines of several shops where one is pick-up only are refused. */
    @Test
    public void checkoutRefusesPickUpOnlyAcrossShops() throws Exception {
        String user = freshUser();
        cart(user, "300101", "1", "300601", "1");
        MainActivity m = cartTab();
        View v = cartView(m);
        waitText(v, "红心猕猴桃");
        v.findViewById(R.id.view_Select_All).performClick();
        v.findViewById(R.id.tv_jiesuan).performClick();
        assertEquals("店铺支持自提点不同,请分开结算", ShadowToast.getTextOfLatestToast());
    }

    /** J18: express order with default address, freight, a coupon and a message; pay reaches WeChat; the order waits unpaid. */
    @Test
    public void confirmOrderWithCouponAndMessageThenPay() throws Exception {
        String user = freshUser();
        address(user, "重庆市", "500000");
        get("/sk2/cmpy/discount/receive", "mainUserId", user, "discountId", "3001", "mchId", "1001");
        ConfirmOrderDetails c = confirm(user, "300101", "3");
        View v = c.getWindow().getDecorView();
        waitText(v, "小计:¥114.0");
        assertTrue(texts(v).containsAll(java.util.Arrays.asList("收货人:王五", "共3件", "+¥0.0", "¥114")));
        click(v, "使用优惠券");
        View coupons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(coupons, "茶果满100减10");
        waitText(v, "¥104");
        ((EditText) v.findViewById(R.id.et_message)).setText("请周末送");
        v.findViewById(R.id.ll_submitorder).performClick();
        waitUntil("pay request sent to WeChat", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("sendReq")));
        JSONObject order = ((JSONObject) data("mobile/order/getOrderList.action", "mainUserId", user, "page", "1", "limit", "10"))
                .getJSONArray("orderList").getJSONObject(0);
        assertEquals("1", order.getString("orderFlowStatus"));
        assertEquals("104.00", order.getString("realAmountStr"));
        assertEquals("请周末送", order.getString("remark"));
        assertEquals(0, serverCart(user).length());
    }
}
