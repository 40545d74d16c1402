package com.syletra.skfusionmedia;

import android.view.View;

import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Helpers of the mine-tab tests (issue 14): the stand-in's API over HTTP, a session, taps. */
public abstract class MineTestSupport extends AppTestBase {

    /** GET server/api/path with the given key/value pairs; the answer as JSON. */
    static JSONObject api(String path, String... kv) throws Exception {
        StringBuilder url = new StringBuilder(server.baseUrl()).append("/api/").append(path).append('?');
        for (int i = 0; i < kv.length; i += 2) {
            url.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /** Logs in by SMS code at the stand-in and stores the session the way LoginUtils.setStringData does. */
    static JSONObject login(String phone) throws Exception {
        api("mobile/phonemessage/sendAppSMS", "phone", phone);
        JSONObject u = api("app/log/yxLogin", "phone", phone, "code", smsCode(phone)).getJSONObject("data");
        SpUtils.setStringData("BaseSetting", "sessionId", u.getString("sessionId"));
        SpUtils.setStringData("BaseSetting", "uid", u.getString("userId"));
        SpUtils.setStringData("BaseSetting", "headImg", u.getString("headImg"));
        SpUtils.setStringData("BaseSetting", "fullName", u.getString("fullName"));
        SpUtils.setStringData("BaseSetting", "userphone", u.getString("phone"));
        SpUtils.setStringData("BaseSetting", "UserId", u.getString("userId"));
        SpUtils.setStringData("BaseSetting", "authorUserId", u.getString("authorUserId"));
        return u;
    }

    /** The user's profile as the stand-in holds it. */
    static JSONObject profile(String userId) throws Exception {
        return api("app/user/getAppDetail", "userId", userId).getJSONObject("data");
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
