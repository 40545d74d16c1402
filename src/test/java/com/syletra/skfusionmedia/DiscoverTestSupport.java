/*
 * Shared helpers for the discover tests, built on AppTestBase. Before each test the activity stack
 * is emptied. main starts MainActivity with fixed coordinates and waits for its home pager
 * fragment. lay draws a screen on a fixed 1080 by 6000 canvas so lists bind their rows, and the
 * readers return visible texts, adapter counts and the latest toast. next asserts which activity
 * the last screen launched and then starts it through start, so one call both checks a navigation
 * and follows it.
 */
package com.syletra.skfusionmedia;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.utils.ActivitiesManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the discover tests (discover tab, business circles, media accounts, spaces). */
public abstract class DiscoverTestSupport extends AppTestBase {

    /** Screens of earlier tests stay in ActivitiesManager (Robolectric does not destroy them); drop them. */
    @Before
    public void forgetScreens() {
        ActivitiesManager.getAppManager().finishAllActivity();
    }

    /** Lays the activity's views out on a tall screen so that lists bind their rows. */
    static void lay(Activity a) {
        View v = a.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 1080 by 6000 pixels whatever its content wants;
        // the tall height makes a RecyclerView create and bind holders for more rows than a phone
        // screen would, so later text lookups find them.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    /**
     * Lays the window out first, then joins the texts AppTestBase's texts finds across the whole
     * window into one List.toString string, so callers can test containment over all bound rows at
     * once.
     */
    static String all(Activity a) {
        lay(a);
        return texts(a.getWindow().getDecorView()).toString();
    }

    /** The visible view under root whose text is exactly the given one. */
    static TextView text(View root, String s) {
        // Only an exact, whole-text match counts, and a view that is not VISIBLE is skipped
        // together with its subtree; the search is depth-first in child order and returns the
        // first match, or null when none.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && s.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    static TextView text(Activity a, String s) {
        lay(a);
        return text(a.getWindow().getDecorView(), s);
    }

    static int count(Activity a, int recyclerId) {
        RecyclerView r = a.findViewById(recyclerId);
        // Gives 0 both when this layout has no view with that id and when the list has no adapter
        // yet, so a caller cannot tell these apart from an empty list.
        return r == null || r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    static String toast() {
        // String.valueOf turns a missing toast (null) into the text "null" instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static MainActivity main() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        i.putExtra("longitude", "106.5");
        i.putExtra("latitude", "29.5");
        MainActivity main = start(MainActivity.class, i);
        // homePagerFragment is set asynchronously after start, so callers only get the activity
        // once the home tab exists.
        waitUntil("home tab", () -> main.homePagerFragment != null);
        return main;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        // Compares the intent's component class name with the expected type before starting it, so
        // a wrong navigation fails here rather than inside start.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return start(type, i);
    }
}
