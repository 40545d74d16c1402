/*
 * Robolectric tests of the shipping-address, coupon and distribution-store screens, driven through
 * their views as a user would and checked both on screen and against the server's own endpoints.
 * Each test starts as user 10001, set through the UserId preference, and address rows are found by
 * a name line of contact name, five spaces and phone. Server state is read back through address,
 * which looks a contact name up in user 10001's list. The offline test swaps the OkGo client and
 * restores it in finally, so later tests get the network back.
 */
package com.example.shoppinglibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.shoppinglibrary.bean.AddressBean;
import com.example.shoppinglibrary.mine.CardTicketaAct;
import com.example.shoppinglibrary.mine.RetailStoreAct;
import com.example.shoppinglibrary.mine.ShippingAddressAct;
import com.example.shoppinglibrary.mine.UpdateAddressAct;
import com.lzy.okgo.OkGo;
import com.syletra.skfusionmedia.AppTestBase;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses, my coupons, my distribution stores. */
public class AddressCouponJobsTest extends AppTestBase {

    @Before
    public void logIn() {
        // Runs before each test; emptyAnswersShowPlaceholders switches to 10002 afterwards.
        user("10001");
    }

    /** Add an address through each field check and the city picker; it shows in the list and on the server. */
    @Test
    public void addAddressWithFieldChecks() throws Exception {
        ShippingAddressAct list = start(ShippingAddressAct.class, new Intent(app(), ShippingAddressAct.class));
        // 李明 is an address the server already holds for 10001; waiting for it means the list has
        // loaded before the add button is used.
        waitUntil("seeded address", () -> row(list, "李明     13800000001") != null);
        list.findViewById(R.id.tv_submit).performClick();
        UpdateAddressAct edit = start(UpdateAddressAct.class, shadowOf(list).getNextStartedActivity());
        // The editor checks the fields in this order, one toast per submit; each pass fills the
        // field just reported, so the next submit reaches the next check.
        String[] checks = {"请输入姓名", "请输入联系电话", "请选择地区", "请输入详细地址"};
        for (int i = 0; i < checks.length; i++) {
            edit.findViewById(R.id.tv_submit).performClick();
            assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) {
                ((EditText) edit.findViewById(R.id.et_content)).setText("王芳");
            } else if (i == 1) {
                ((EditText) edit.findViewById(R.id.et_phone)).setText("139");  // no format check
            } else if (i == 2) {
                edit.findViewById(R.id.tv_address).performClick();
                Dialog picker = ShadowDialog.getLatestDialog();
                NumberPicker province = picker.findViewById(R.id.citypicker_province);
                // The province is found by its shown name, so the test does not rest on the
                // picker's ordering.
                int hunan = Arrays.asList(province.getDisplayedValues()).indexOf("湖南省");
                province.setValue(hunan);
                // NumberPicker.setValue does not notify its listener, so the listener is called by
                // hand as a user's scroll would call it.
                shadowOf(province).getOnValueChangeListener().onValueChange(province, 0, hunan);
                picker.findViewById(R.id.citypicker_confirm).performClick();
            }
        }
        // Only the province was chosen; the city and county shown are those the picker fills in
        // for 湖南省.
        assertEquals("湖南省长沙市芙蓉区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_Detailed_Area)).setText("五一大道1号");
        edit.findViewById(R.id.tv_submit).performClick();
        waitUntil("editor closes", edit::isFinishing);
        waitUntil("new row", () -> row(list, "王芳     139") != null);
        JSONObject added = address("王芳");
        // One joined string checks codes, names, detail and default flag together; defaultStatus 2
        // is the non-default value, as 李明 shows in the next test.
        assertEquals("430000|430100|430102|长沙市芙蓉区五一大道1号|2", added.getString("provinceCode") + "|" + added.getString("cityCode")
                + "|" + added.getString("countyCode") + "|" + added.getString("cityName") + added.getString("countyName")
                + added.getString("addressDetail") + "|" + added.getString("defaultStatus"));
    }

    /** Edit a row (prefilled), make it default, save it again (it stays default), then delete it: the first row becomes default again. */
    @Test
    public void editSetDefaultAndDeleteAddress() throws Exception {
        get("sk2/mobile/useraddress/edit?mainUserId=10001&linkName=" + enc("张伟") + "&linkPhone=13700000000&provinceCode=500000"
                + "&provinceName=" + enc("重庆市") + "&cityCode=500100&cityName=" + enc("重庆市") + "&countyCode=500105&countyName="
                + enc("江北区") + "&addressDetail=" + enc("观音桥1号") + "&defaultStatus=2&addressId=");
        // The address is added through the edit endpoint with an empty addressId before the screen
        // opens, with 重庆市 codes the editor must show back.
        ShippingAddressAct list = start(ShippingAddressAct.class, new Intent(app(), ShippingAddressAct.class));
        waitUntil("row", () -> row(list, "张伟     13700000000") != null);
        row(list, "张伟     13700000000").findViewById(R.id.iv_edit).performClick();
        UpdateAddressAct edit = start(UpdateAddressAct.class, shadowOf(list).getNextStartedActivity());
        // Prefilled from the row: province, city and county names joined, here 重庆市 as both
        // province and city.
        assertEquals("重庆市重庆市江北区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_Detailed_Area)).setText("观音桥2号");
        edit.findViewById(R.id.tv_submit).performClick();
        waitUntil("saved", () -> address("张伟").optString("addressDetail").equals("观音桥2号"));
        // The save kept the county code from the prefill, not only the changed detail.
        assertEquals("500105", address("张伟").getString("countyCode"));

        // Looked up again because the list may have reloaded since the save.
        waitUntil("row", () -> row(list, "张伟     13700000000") != null);
        row(list, "张伟     13700000000").findViewById(R.id.tv_set).performClick();
        waitUntil("default", () -> "1".equals(address("张伟").optString("defaultStatus")));
        // Making 张伟 default turned 李明 back to 2, so only one default is held.
        assertEquals("2", address("李明").getString("defaultStatus"));

        row(list, "张伟     13700000000").findViewById(R.id.iv_edit).performClick();
        UpdateAddressAct again = start(UpdateAddressAct.class, shadowOf(list).getNextStartedActivity());
        again.findViewById(R.id.tv_submit).performClick();
        waitUntil("editor closes", again::isFinishing);
        // Saving an unchanged default address must keep its flag at 1.
        settle();
        assertEquals("1", address("张伟").getString("defaultStatus"));

        row(list, "张伟     13700000000").findViewById(R.id.iv_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认是否删除收货地址？", ((TextView) ask.findViewById(R.id.tv_tips)).getText().toString());
        ask.findViewById(R.id.tv_ok).performClick();
        waitUntil("row gone", () -> row(list, "张伟     13700000000") == null);
        // Once the default is deleted the server makes the remaining first row, 李明, default again.
        waitUntil("first row default", () -> "1".equals(address("李明").optString("defaultStatus")));
        assertFalse(addresses().toString().contains("张伟"));
    }

    /** With the network gone the list fails: the spinner stops, the failure is told and pull-to-refresh is on again. */
    @Test
    public void failedListCanBeRefreshed() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // The client is swapped so the list request fails like a lost network; finally puts the
        // original back.
        OkGo.getInstance().setOkHttpClient(offline(client, ""));
        try {
            ShippingAddressAct list = start(ShippingAddressAct.class, new Intent(app(), ShippingAddressAct.class));
            waitUntil("failure told", () -> "请求超时".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure pull-to-refresh must be enabled and idle, so the user can retry.
            assertTrue(list.swipeRefreshLayout.isEnabled());
            assertFalse(list.swipeRefreshLayout.isRefreshing());
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    /** Opened from an order (type 1), tapping a row makes it default and returns result 50; back also returns 50. */
    @Test
    public void pickAddressForAnOrder() throws Exception {
        // type 1 opens the list as an address picker for an order.
        ShippingAddressAct pick = start(ShippingAddressAct.class, new Intent(app(), ShippingAddressAct.class).putExtra("type", 1));
        waitUntil("row", () -> row(pick, "李明     13800000001") != null);
        row(pick, "李明     13800000001").performClick();
        waitUntil("picked", pick::isFinishing);
        // Result 50 reports a pick, and the tapped row also became default on the server.
        assertEquals(50, shadowOf(pick).getResultCode());
        assertEquals("1", address("李明").getString("defaultStatus"));

        ShippingAddressAct back = start(ShippingAddressAct.class, new Intent(app(), ShippingAddressAct.class).putExtra("type", 1));
        // The back arrow finishes with the same result code as a pick.
        back.findViewById(R.id.iv_left).performClick();
        assertTrue(back.isFinishing());
        assertEquals(50, shadowOf(back).getResultCode());
    }

    /** The expiring coupon shows with its count; 去使用 opens the merchant page on its shop tab. */
    @Test
    public void myCouponsByStateAndGoUseOne() {
        CardTicketaAct act = start(CardTicketaAct.class, new Intent(app(), CardTicketaAct.class));
        View screen = act.getWindow().getDecorView();
        waitUntil("coupon", () -> texts(screen).contains("茶果小镇"));
        TabLayout tabs = act.findViewById(R.id.tablayout);
        // Tab 0's custom view holds the expiring count in its tv_number badge.
        TextView expiring = tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_number);
        waitUntil("badge", () -> expiring.getVisibility() == View.VISIBLE);
        assertEquals("1", expiring.getText().toString());
        // The message carries the screen's texts when the coupon line is missing.
        assertTrue(texts(screen).toString(), texts(screen).toString().contains("满0.00减5.00"));

        act.findViewById(R.id.iv_apply).performClick();
        Intent use = shadowOf(act).getNextStartedActivity();
        // 去使用 opens a deep link rather than a class, with the coupon's merchant and JumpType 1 for
        // the shop tab.
        assertEquals("scheme://mainHost/mainDetail", use.getDataString());
        assertEquals("1001", use.getStringExtra("mchId"));
        assertEquals("1", use.getStringExtra("JumpType"));
        // Resolving the intent proves the app's manifest routes this scheme to
        // MediaDetailsActivity.
        ResolveInfo target = app().getPackageManager().resolveActivity(use, 0);
        assertNotNull("nothing handles scheme://mainHost/mainDetail", target);
        assertEquals(MediaDetailsActivity.class.getName(), target.activityInfo.name);
    }

    /** My distribution stores list; a tap hands the mini-program request to WeChat. */
    @Test
    public void distributionStores() {
        RetailStoreAct act = start(RetailStoreAct.class, new Intent(app(), RetailStoreAct.class));
        View screen = act.getWindow().getDecorView();
        waitUntil("store", () -> texts(screen).contains("小李的茶果铺"));
        // The tap below only has to run without error; no result is checked.
        assertTrue(texts(screen).contains("示范茶果小镇"));
        ((RecyclerView) act.findViewById(R.id.recycler)).getChildAt(0).performClick();
    }

    /** A user with no addresses, coupons or stores sees the placeholder on each screen. */
    @Test
    public void emptyAnswersShowPlaceholders() {
        // A user with none of the three kinds of data; every screen must show ll_base_map.
        user("10002");
        Activity[] screens = {start(ShippingAddressAct.class, new Intent(app(), ShippingAddressAct.class)),
                start(RetailStoreAct.class, new Intent(app(), RetailStoreAct.class)),
                start(CardTicketaAct.class, new Intent(app(), CardTicketaAct.class))};
        for (Activity a : screens) {
            waitUntil(a.getClass().getSimpleName() + " placeholder",
                    () -> a.findViewById(R.id.ll_base_map).getVisibility() == View.VISIBLE);
        }
    }

    // ---------------------------------------------------------------- 辅助

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void user(String id) {
        // commit writes the preference at once, before the next screen reads the user id.
        app().getSharedPreferences("BaseSetting", Context.MODE_PRIVATE).edit().putString("UserId", id).commit();
    }

    /** The row showing the name line, scrolled into view; null while there is none. */
    private static View row(ShippingAddressAct act, String nameLine) {
        // Rows are matched in the adapter data first, since RecyclerView only holds views for rows
        // on screen.
        RecyclerView r = act.findViewById(R.id.recycler);
        List<AddressBean> data = act.shippingAddressAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (nameLine.equals(data.get(i).linkName + "     " + data.get(i).linkPhone)) {
                // The matching position is scrolled into view and the wait lets the layout run
                // before the children are read.
                r.scrollToPosition(i);
                waitUntil("layout", () -> true);
            }
        }
        // Returns the first child whose texts contain the name line, or null when none is laid
        // out.
        for (int i = 0; i < r.getChildCount(); i++) {
            if (texts(r.getChildAt(i)).contains(nameLine)) {
                return r.getChildAt(i);
            }
        }
        return null;
    }

    private static JSONArray addresses() {
        // Always user 10001's list, whatever user is stored.
        return get("sk2/mobile/useraddress/list?mainUserId=10001").optJSONArray("data");
    }

    /** User 10001's address with the name, or an empty object. */
    private static JSONObject address(String linkName) {
        JSONArray all = addresses();
        for (int i = 0; i < all.length(); i++) {
            if (linkName.equals(all.optJSONObject(i).optString("linkName"))) {
                return all.optJSONObject(i);
            }
        }
        // An empty object lets callers use optString, which then gives an empty string, when the
        // name is absent.
        return new JSONObject();
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
