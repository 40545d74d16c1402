/*
 * Covers the app's start: the splash, its consent dialog and the hand-over to MainActivity, a
 * newer version that comes with an empty description, and back presses on the home tab. The splash
 * tests grant the location, phone state and storage permissions before starting it, then accept
 * consent through its tv_ok button. Two tests start the screen and then let a look-up answer
 * arrive after it has closed. One test edits the server's config map by reflection and puts the
 * old values back in a finally block, so later tests see the data unchanged.
 */
package com.syletra.skfusionmedia;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.login.SplashAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /** From the launcher, consent given, the app reaches MainActivity and the home tab shows the served columns. */
    @Test
    public void launcherReachesHomeTabWithServedColumns() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashAct splash = start(SplashAct.class, null);
        // The consent dialog is the latest one the splash opened; tapping tv_ok accepts it and
        // lets the splash go on.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.tv_ok).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        waitUntil("MainActivity is started", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Starting MainActivity with the splash's own intent keeps whatever extras the splash put
        // on it.
        MainActivity main = start(MainActivity.class, next);
        // The tab layout can be absent until the home fragment is inflated, so findViewById is
        // checked for null before its tabs are counted.
        waitUntil("columns", () -> main.findViewById(R.id.tablayout) != null
                && ((TabLayout) main.findViewById(R.id.tablayout)).getTabCount() > 0);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("推荐"));
    }

    /** The app opens on the home tab with 首页 checked, so the first back there asks to exit instead of reselecting home. */
    @Test
    public void backOnStartingHomeTabAsksToExit() {
        MainActivity main = HomeTestSupport.main();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        // The home tab is already checked, so the first back takes the exit-tip path and leaves
        // the activity running.
        main.onBackPressed();
        assertEquals(main.getString(R.string.Tips_for_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** A newer version served with an empty description asks nothing, and the splash goes on to MainActivity. */
    @Test
    @SuppressWarnings("unchecked")
    public void newerVersionWithoutDescriptionGoesOnToMain() throws Exception {
        // Reaches through the server's mediaApi field to its db map, whose "config" list's first
        // entry holds the served version.
        Field api = BackendServer.class.getDeclaredField("mediaApi");
        api.setAccessible(true);
        Field db = api.getType().getDeclaredField("db");
        db.setAccessible(true);
        Map<String, Object> config = ((Map<String, List<Map<String, Object>>>) db.get(api.get(server))).get("config").get(0);
        // put returns the old values, which are kept so the finally block can restore them.
        Object number = config.put("versionNumber", "9.9.9"), desc = config.put("versionDesc", "");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            SplashAct splash = start(SplashAct.class, null);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            waitUntil("MainActivity is started", () -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            config.put("versionNumber", number);
            config.put("versionDesc", desc);
        }
    }

    /** An ad answer that comes after the splash has closed loads nothing into it. */
    @Test
    public void splashAdAnswersAfterLeaving() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        leaveBeforeAnswer("mobile/company/getCmpyAdContent", () -> {
            // setup runs the splash through create, start and resume; the controller goes to
            // leaveBeforeAnswer together with the ad request's path.
            ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class).setup();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            return splash;
        });
    }

    /** Back pressed before the area and column look-ups answer takes the home-tab path: the exit tip, no crash. */
    @Test
    public void backBeforeColumnsAnswerAsksToExit() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("longitude", "106.5").putExtra("latitude", "29.5"));
        // A null radio group right after start shows that the look-ups have not answered yet when
        // back is pressed.
        assertNull(main.radioGroup_mainAct);
        main.onBackPressed();
        assertEquals(main.getString(R.string.Tips_for_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
