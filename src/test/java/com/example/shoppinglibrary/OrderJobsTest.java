/*
 * Robolectric tests drive the order screens for user 10001 and check what they show against the
 * server's own answers, fetched through get(). logIn stores that user before each test. Each test
 * then opens MyOrderAct at a tab through myOrders, finds an order's row with row, and taps its
 * buttons. It confirms the outcome with info, count or orderNo, while newOrder supplies fresh
 * unpaid orders where a test needs them. Dialogs and toasts are read from Robolectric's shadows,
 * so each is read right after the click that raises it, before another can replace it.
 */
package com.example.shoppinglibrary;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.bean.OrderListBean;
import com.example.shoppinglibrary.mine.GeneralOrderAct;
import com.example.shoppinglibrary.mine.LogisticsAct;
import com.example.shoppinglibrary.mine.MyOrderAct;
import com.example.shoppinglibrary.mine.OrderDetailsAct;
import com.example.shoppinglibrary.mine.OrderFragment;
import com.syletra.skfusionmedia.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, paying later, cancel / confirm / delete, details, the write-off QR and logistics. */
public class OrderJobsTest extends AppTestBase {

    /**
     * Every helper query sends mainUserId=10001, so writing the same id under UserId before each
     * test makes the screens and the assertions refer to one account.
     */
    @Before
    public void logIn() {
        // commit() writes synchronously, so the value is stored before any activity in the test
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("BaseSetting", Context.MODE_PRIVATE).edit()
                .putString("UserId", "10001").commit();
    }

    /** The tabs carry the server's counts, and page 2 of all orders adds each order once. */
    @Test
    public void myOrdersByStateWithCountsAndSecondPage() throws Exception {
        // Orders are added until the server counts at least 12, more than the 10 rows awaited as
        // the first page below, so the list must fetch a second page.
        while (count("sum") < 12) {
            newOrder();
        }
        // sum is read once, after the loop; the badges and row totals below are compared with it,
        // so no order may be created after this point.
        int sum = count("sum");
        MyOrderAct act = myOrders(0);
        // Tab 0 must show the total and tab 1 the "notpay" count; badge returns "" for a hidden
        // number, so a hidden badge fails these equalities.
        waitUntil("badges", () -> badge(act, 0).equals("" + sum));
        assertEquals("" + count("notpay"), badge(act, 1));
        assertEquals("1", badge(act, 4));
        // 待发货 (type 2) holds no order: the empty view shows
        View notSent = page(myOrders(2), 2);
        waitUntil("empty view", () -> notSent.findViewById(R.id.ll_base_map).getVisibility() == View.VISIBLE);

        RecyclerView list = page(act, 0).findViewById(R.id.recycler);
        waitUntil("page 1", () -> list.getAdapter().getItemCount() >= 10);
        // Each poll scrolls to the last row, which makes the list request the next page, and the
        // wait ends once the adapter data holds at least sum orders.
        waitUntil("page 2", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return ((BaseQuickAdapter) list.getAdapter()).getData().size() >= sum;
        });
        settle();   // any further page answer has been added too
        List<?> rows = ((BaseQuickAdapter) list.getAdapter()).getData();
        // Order numbers go into a set, so a page appended twice shows up as rows.size() above sum
        // while distinct.size() stays at sum.
        Set<Object> distinct = new HashSet<>();
        for (Object o : rows) {
            distinct.add(((OrderListBean) o).getOrderNo());
        }
        assertEquals(sum, rows.size());
        assertEquals(sum, distinct.size());
    }

    /** 去付款 on an unpaid row asks the cashier and the pay stand-in, which leaves the order unpaid. */
    @Test
    public void payUnpaidOrderLater() throws Exception {
        String no = newOrder();
        MyOrderAct act = myOrders(1);
        // The fresh unpaid order is searched for on tab 1, paging further as needed, until its row
        // is laid out.
        View row = row(act, 1, no);
        assertTrue(texts(row).contains("去付款"));
        row.findViewById(R.id.tv_confirm).performClick();
        // Success is read from the server log entry for this order's number, and the status must
        // still be "1" afterwards.
        waitUntil("prepay", () -> serverLog.indexOf("wechatPay " + no) >= 0);
        assertEquals("1", info(no).getString("orderFlowStatus"));
    }

    /** Cancel closes the row and the order, delete removes both; confirm receipt completes, a stale one is refused. */
    @Test
    public void cancelDeleteAndConfirmReceipt() throws Exception {
        String no = newOrder();
        MyOrderAct act = myOrders(1);
        View row = row(act, 1, no);
        // On an unpaid row tv_Logistics is the cancel action; it raises a confirm dialog whose tip
        // text is checked before tv_ok is pressed.
        row.findViewById(R.id.tv_Logistics).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您是否取消该商品？", ((TextView) ask.findViewById(R.id.tv_tips)).getText().toString());
        ask.findViewById(R.id.tv_ok).performClick();
        // The row is looked up again on each poll because the list rebinds after the change, and
        // the view found earlier can still hold the old text.
        waitUntil("closed row", () -> texts(row(act, 1, no)).contains("交易关闭"));
        assertEquals("5", info(no).getString("orderFlowStatus"));
        // On the closed row tv_confirm deletes instead; after the dialog's ok the row must leave
        // the list and the server must answer status "400" for the number.
        row(act, 1, no).findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        RecyclerView list = page(act, 1).findViewById(R.id.recycler);
        waitUntil("row removed", () -> findRow(list, no) == null);
        assertEquals("400", get("sk2/mobile/order/getOrderInfo.action?orderNo=" + no).getString("status"));

        // orderNo returns the first of the user's orders whose expressNo matches, failing the test
        // if there is none.
        String shipped = orderNo("expressNo", "SF1300000001");
        MyOrderAct first = myOrders(3);
        // Two screens on tab 3 both load the shipped order before either confirms; binding the
        // stale row first keeps its unconfirmed state on screen.
        MyOrderAct stale = myOrders(3);
        row(stale, 3, shipped);
        // Confirming from the first screen must move the order to status "4" and its row text to
        // 已完成.
        row(first, 3, shipped).findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil("done row", () -> texts(row(first, 3, shipped)).contains("已完成"));
        assertEquals("4", info(shipped).getString("orderFlowStatus"));
        // The stale screen still offers confirm; repeating it must be refused by the server, seen
        // only as the toast 存在未发货商品.
        row(stale, 3, shipped).findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil("refusal", () -> "存在未发货商品".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A done express order opens GeneralOrderAct with the latest tracking line; call the merchant; track it. */
    @Test
    public void expressOrderDetailsCallAndLogistics() throws Exception {
        String no = orderNo("expressNo", "YT2400000002");
        JSONObject order = info(no);
        MyOrderAct list = myOrders(0);
        // Robolectric records the started intent instead of launching it, so the intent is taken
        // from the shadow, checked and then started by hand.
        row(list, 0, no).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GeneralOrderAct.class.getName(), next.getComponent().getClassName());
        GeneralOrderAct act = start(GeneralOrderAct.class, next);
        View screen = act.getWindow().getDecorView();
        waitUntil("tracking line", () -> texts(screen).contains("【重庆市】快件已签收，签收人：本人"));
        // Only bound rows yield text, so the texts before and after scrolling to the second row
        // are merged into shown; tv_tell exists only once that row is bound.
        List<String> shown = texts(screen);
        ((RecyclerView) act.findViewById(R.id.recycler)).scrollToPosition(1);
        waitUntil("order row", () -> act.findViewById(R.id.tv_tell) != null);
        shown.addAll(texts(screen));
        // The order number and createTime sit in one view, separated by a newline.
        assertTrue(shown.toString(), shown.contains("已完成") && shown.contains(no + "\n" + order.getString("createTime"))
                && shown.contains("李明") && shown.contains("实付金额：¥" + order.getString("realAmountStr")));

        // Without the permission the first tap asks for CALL_PHONE; a denied result (-1) passed
        // with request code 3 must produce the permission toast.
        act.findViewById(R.id.tv_tell).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        act.onRequestPermissionsResult(3, new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        assertEquals("请开启电话拨打权限", ShadowToast.getTextOfLatestToast());
        // Once granted, the same tap opens the confirm dialog with mainUserPhone, and its ok
        // starts an intent whose data is tel: plus that number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        act.findViewById(R.id.tv_tell).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        String phone = order.getString("mainUserPhone");
        assertEquals("是否拨打电话：" + phone, ((TextView) call.findViewById(R.id.tv_tips)).getText().toString());
        call.findViewById(R.id.tv_ok).performClick();
        assertEquals("tel:" + phone, shadowOf(act).getNextStartedActivity().getData().toString());

        // On these details tv_confirm opens the tracking screen, started by hand from the recorded
        // intent.
        act.findViewById(R.id.tv_confirm).performClick();
        Intent track = shadowOf(act).getNextStartedActivity();
        LogisticsAct logistics = start(LogisticsAct.class, track);
        View trackScreen = logistics.getWindow().getDecorView();
        waitUntil("timeline", () -> texts(trackScreen).contains("【重庆市】圆通速递 璧山区 已揽收"));
        List<String> lines = texts(trackScreen);
        // The timeline lists the newest line first, so the signed line must come before the
        // pick-up line.
        assertTrue(lines.toString(), lines.contains("承运公司:圆通速递") && lines.contains("运单编号：YT2400000002")
                && lines.indexOf("【重庆市】快件已签收，签收人：本人") < lines.indexOf("【重庆市】圆通速递 璧山区 已揽收"));
    }

    /** A pick-up order opens OrderDetailsAct: copy the number, call the pick-up point, show the write-off code, twice. */
    @Test
    public void pickUpOrderDetailsAndWriteOffCode() throws Exception {
        // Pick-up orders are found by orderFlowStatus "6"; the activity opens at tab 4, while the
        // row is looked up on the fragment whose position argument is 6.
        String no = orderNo("orderFlowStatus", "6");
        JSONObject order = info(no);
        String place = order.getString("linkPhone");
        MyOrderAct list = myOrders(4);
        row(list, 6, no).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailsAct.class.getName(), next.getComponent().getClassName());
        OrderDetailsAct act = start(OrderDetailsAct.class, next);
        View screen = act.getWindow().getDecorView();
        waitUntil("header", () -> texts(screen).contains("订单编号：" + no));
        List<String> shown = texts(screen);
        // Address name and linkPhone are joined by exactly five spaces in one view.
        assertTrue(shown.toString(), shown.contains("待自提") && shown.contains("李明：13800000001")
                && shown.contains(order.getString("placeAddressName") + "     " + place));

        // tv_copy must put the order number as the clipboard's first item and toast 订单编号复制成功.
        act.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(no, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单编号复制成功", ShadowToast.getTextOfLatestToast());

        // With the permission granted first, tapping the pick-up point goes straight to the dialog
        // showing linkPhone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        act.findViewById(R.id.tv_placeAddressName).performClick();
        assertEquals("是否拨打电话：" + place,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());

        // The first tap waits for the code to arrive; the test then asks the same endpoint for it
        // and expects that exact code, so the endpoint must return the same code for the order
        // each time.
        act.findViewById(R.id.iv_code).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        waitUntil("write-off code", () -> ((TextView) qr.findViewById(R.id.tv_code)).getText().length() > 0);
        String code = get("sk2/mobile/writeoff/generateWriteoffQRCode?orderNo=" + no).getJSONObject("data").getString("code");
        assertEquals("核销码：" + code, ((TextView) qr.findViewById(R.id.tv_code)).getText().toString());
        qr.dismiss();
        // The second dialog is read right after the tap, with no wait, so the code must already be
        // filled in when it opens.
        act.findViewById(R.id.iv_code).performClick();
        assertEquals("核销码：" + code, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_code)).getText().toString());
    }

    /** A write-off code answer that comes after the order details have closed loads nothing into them. */
    @Test
    public void orderDetailsAnswersAfterLeaving() throws Exception {
        String no = orderNo("orderFlowStatus", "6");
        // The block builds the details screen, waits for iv_code to be visible, taps it so the
        // held write-off request is sent, and returns the controller to leaveBeforeAnswer.
        leaveBeforeAnswer("mobile/writeoff/generateWriteoffQRCode", () -> {
            ActivityController<OrderDetailsAct> page = Robolectric.buildActivity(OrderDetailsAct.class,
                    new Intent().putExtra("orderNo", no)).setup();
            waitUntil("code icon", () -> page.get().findViewById(R.id.iv_code).getVisibility() == View.VISIBLE);
            page.get().findViewById(R.id.iv_code).performClick();
            return page;
        });
    }

    // ---------------------------------------------------------------- 辅助

    private MyOrderAct myOrders(int position) {
        // The "position" extra picks the starting tab; each call starts a new instance, which the
        // stale-confirm case relies on.
        MyOrderAct act = start(MyOrderAct.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderAct.class)
                .putExtra("position", position));
        return act;
    }

    /**
     * Reads tv_number from the tab's custom view, giving "" when that view is not visible.
     */
    private static String badge(MyOrderAct act, int tab) {
        android.support.design.widget.TabLayout tabs = act.findViewById(R.id.tablayout);
        TextView n = tabs.getTabAt(tab).getCustomView().findViewById(R.id.tv_number);
        return n.getVisibility() == View.VISIBLE ? n.getText().toString() : "";
    }

    /** The page of the fragment with the given order type. */
    private static View page(MyOrderAct act, int type) {
        // Returns null while no OrderFragment with that position argument is attached, which row
        // checks for before touching the page.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && f.getArguments().getInt("position") == type) {
                return f.getView();
            }
        }
        return null;
    }

    /** The row of the order on the page of the given type, scrolled into view (and loaded, page by page). */
    private static View row(MyOrderAct act, int type, String orderNo) {
        // Each poll first scrolls to the last row to pull the next page, then scrolls to the
        // matching index if loaded; findRow only searches laid-out children, so the wait ends once
        // the row is bound.
        waitUntil("row " + orderNo, () -> {
            if (page(act, type) == null) {
                return false;
            }
            RecyclerView list = page(act, type).findViewById(R.id.recycler);
            List<?> data = ((BaseQuickAdapter) list.getAdapter()).getData();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);  // loads the next page while not found
            for (int i = 0; i < data.size(); i++) {
                if (orderNo.equals(((OrderListBean) data.get(i)).getOrderNo())) {
                    list.scrollToPosition(i);
                }
            }
            return findRow(list, orderNo) != null;
        });
        // The row is searched for again from a fresh page lookup, because the lambda cannot hand
        // its result out.
        return findRow(page(act, type).findViewById(R.id.recycler), orderNo);
    }

    /**
     * Matches the first laid-out child whose texts contain 订单编号： followed by the number, or
     * returns null.
     */
    private static View findRow(View list, String orderNo) {
        RecyclerView r = (RecyclerView) list;
        for (int i = 0; i < r.getChildCount(); i++) {
            if (texts(r.getChildAt(i)).contains("订单编号：" + orderNo)) {
                return r.getChildAt(i);
            }
        }
        return null;
    }

    private static JSONObject info(String orderNo) throws Exception {
        return get("sk2/mobile/order/getOrderInfo.action?orderNo=" + orderNo).getJSONObject("data");
    }

    private static int count(String key) throws Exception {
        // The counts sit two levels deep, under data.data, keyed by state names such as "sum" and
        // "notpay".
        return get("sk2/mobile/order/getOrderCount?mainUserId=10001").getJSONObject("data").getJSONObject("data").getInt(key);
    }

    /** The first of user 10001's orders whose key holds the value. */
    private static String orderNo(String key, String value) throws Exception {
        // limit=99 fetches up to 99 orders in one call; an order beyond those is not seen, and no
        // match throws an AssertionError naming key and value.
        JSONArray all = get("sk2/mobile/order/getOrderList.action?mainUserId=10001&limit=99").getJSONObject("data")
                .getJSONArray("orderList");
        for (int i = 0; i < all.length(); i++) {
            if (value.equals(all.getJSONObject(i).getString(key))) {
                return all.getJSONObject(i).getString("orderNo");
            }
        }
        throw new AssertionError("no order with " + key + " " + value);
    }

    /** Places an unpaid express order for user 10001 at its first address. */
    private static String newOrder() throws Exception {
        // The user's first address is used; the order is for one unit of sku 300101 of ware 2001
        // with orderType 1, and its new number is returned.
        String address = get("sk2/mobile/useraddress/list?mainUserId=10001").getJSONArray("data").getJSONObject(0)
                .getString("addressId");
        return get("sk2/mobile/order/submitOrder?mainUserId=10001&skuIds=300101&skuCounts=1&wareIds=2001&orderType=1&addressId="
                + address).getJSONObject("data").getString("orderNo");
    }
}
