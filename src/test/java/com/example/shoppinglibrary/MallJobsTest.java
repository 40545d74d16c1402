package com.example.shoppinglibrary;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.shoppinglibrary.activity.GoodsdetailsActivity;
import com.syletra.skfusionmedia.activity.ShopSearchActivity;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;

import org.junit.Test;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15, J1 (a merchant's mall) and J4 (goods tied to content). */
public class MallJobsTest extends ShopTestSupport {

    /** Lays the view out on a phone-sized screen so that lists bind their rows. */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    private static List<String> shows(View v, String t) {
        waitUntil(t, () -> { layout(v); return texts(v).contains(t); });
        return texts(v);
    }

    private static Intent next(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) throw new AssertionError("nothing started");
        return i;
    }

    /** J1 (MTeaFruitTownShopFragment): a coupon's "go use" opens the account on its 商城 tab: banner, groups, goods. */
    @Test
    public void accountMallShowsBannerGroupsAndGoods() {
        MediaDetailsActivity m = start(MediaDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity.class)
                .putExtra("mchId", "1001").putExtra("JumpType", "1"));
        waitUntil("shop tab", () -> m.viewPager.getAdapter() != null && m.viewPager.getCurrentItem() == 3);
        Fragment shop = ((FragmentPagerAdapter) m.viewPager.getAdapter()).getItem(3);
        waitUntil("shop view", () -> shop.getView() != null);
        View v = shop.getView();
        List<String> t = shows(v, "明前高山绿茶");
        assertTrue(t.toString(), t.contains("茶叶") && t.contains("水果") && t.contains("￥38.00"));
        android.support.v7.widget.RecyclerView rv = v.findViewById(R.id.recycler);
        for (int i = 0; i < rv.getChildCount(); i++) System.out.println("ROW " + i + " " + rv.getChildAt(i) + " " + texts(rv.getChildAt(i)));
        waitUntil("banner", () -> v.findViewById(R.id.ll_banner).getVisibility() == View.VISIBLE);
        click(v, "水果");
        shows(v, "奉节高山脐橙");
        click(v, "奉节高山脐橙");
        waitUntil("details", () -> shadowOf(m).peekNextStartedActivity() != null);
        Intent d = next(m);
        assertEquals(GoodsdetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("2002", d.getStringExtra("wareid"));
        assertEquals("1001", d.getStringExtra("mchid"));
        click(v, "请输入搜索商品名称");
    }
}
