package com.example.shoppinglibrary;

import android.view.View;

import com.syletra.skfusionmedia.AppTestBase;

/** Shop tests: fresh users, the shop stand-in's data, finding and tapping views. */
public abstract class ShopTestSupport extends AppTestBase {
    private static int phoneSeq = 0;

    /** A new user, so that its cart and orders start empty. */
    protected static String freshUser() throws Exception {
        return login("1390000" + String.format("%04d", ++phoneSeq + (int) (System.nanoTime() % 5000))).getString("userId");
    }

    /** Waits until a view under root shows the text, then returns all texts there. */
    protected static java.util.List<String> waitText(View root, String t) {
        waitUntil(t, () -> texts(root).contains(t));
        return texts(root);
    }

    /** The visible view that shows exactly this text. */
    protected static View find(View v, String t) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && t.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = find(((android.view.ViewGroup) v).getChildAt(i), t);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Clicks the view and lets the main looper lay out what changed. */
    protected static void tap(View v) {
        v.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    protected static void click(View root, String t) {
        View v = find(root, t);
        if (v == null) throw new AssertionError("no view shows " + t + " in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    /** The shop stand-in's JSON data for a path (GET, key-value params). */
    protected static Object data(String path, String... kv) throws Exception {
        return get("sk2/" + path, kv).opt("data");
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    protected static View row(View root, String t) {
        View v = find(root, t);
        if (v == null) throw new AssertionError("no row shows " + t + " in " + texts(root));
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Puts lines into the user's cart on the server: skuId, count, skuId, count, ... */
    protected static void cart(String user, String... skuCounts) throws Exception {
        for (int i = 0; i < skuCounts.length; i += 2) {
            get("sk2/mobile/shopCart/addShopCart.action", "mainUserId", user, "skuId", skuCounts[i], "count", skuCounts[i + 1]);
        }
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
