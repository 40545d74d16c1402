package com.syletra.skfusionmedia;

import com.syletra.skfusionmedia.utils.SPManagerUtil;
import com.syletra.skfusionmedia.utils.SpUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Issue 13 tests: stand-in queries and a stored session the way LoginUtils.setStringData stores it. */
final class Issue13TestSupport {
    private Issue13TestSupport() {
    }

    /** GET baseUrl + path (path like "/api/mobile/..."), the answer as JSON. */
    static JSONObject get(String baseUrl, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /** Logs the phone in at the stand-in (SMS code from its log) and stores the session as the app does. */
    static void login(String baseUrl, String phone) throws Exception {
        get(baseUrl, "/api/mobile/phonemessage/sendAppSMS?phone=" + phone);
        JSONObject d = get(baseUrl, "/api/app/log/yxLogin?phone=" + phone + "&code=" + AppTestBase.smsCode(phone)
                + "&appCode=" + SpUtils.getAppCode()).getJSONObject("data");
        SpUtils.setStringData("BaseSetting", "sessionId", d.getString("sessionId"));
        SpUtils.setStringData("BaseSetting", "uid", d.getString("userId"));
        SPManagerUtil.setStringData("BaseSetting", "UserId", d.getString("userId"));
        SPManagerUtil.setStringData("BaseSetting", "authorUserId", d.optString("authorUserId"));
    }
}
