package com.syletra.skfusionmedia;

import android.view.View;

import com.syletra.skfusionmedia.utils.NormalUtils;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the mine-tab tests: a profile, taps, toasts. */
public abstract class MineTestSupport extends AppTestBase {

    /** The user's profile as the stand-in holds it. */
    static JSONObject profile(String userId) throws Exception {
        return get("api/app/user/getAppDetail", "userId", userId).getJSONObject("data");
    }

    /** A tap a second after the last one (the app drops taps that come faster). */
    static void tap(View v) throws Exception {
        java.lang.reflect.Field last = NormalUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        v.performClick();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
