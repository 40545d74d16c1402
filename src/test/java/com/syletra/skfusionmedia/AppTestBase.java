package com.syletra.skfusionmedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lzy.okgo.OkGo;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;

import org.json.JSONObject;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.backend.BackendServer;

import static org.junit.Assert.fail;

/**
 * Runs the app under Robolectric with the manifest's application, against the backend stand-in
 * started in-process for each test class; the setting skfusionmedia.server points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;
    /** What the stand-in server logged (its SMS gateway writes the codes there). */
    protected static final StringBuffer serverLog = new StringBuffer();
    private static final PrintStream console = System.out;

    @BeforeClass
    public static void startServer() throws Exception {
        final PrintStream out = console;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                serverLog.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                serverLog.append(new String(b, off, len, StandardCharsets.UTF_8));
            }
        }, true));
        server = BackendServer.start(0);
        System.setProperty("skfusionmedia.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.setOut(console);
        System.clearProperty("skfusionmedia.server");
    }

    /**
     * Each test is a fresh start of the app, but statics live on in Robolectric's sandbox while its
     * clock starts again: the fast-click guard's last click is set back to "long ago".
     */
    @Before
    public void forgetLastClick() throws Exception {
        Field last = NormalUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /**
     * The host's MediaPlayer plays a source only when given media info for it, as a device knows its
     * media files: every source gets the default, so MediaPlayer.create returns a player (here and in
     * AppRun). Robolectric drops the provider after each test.
     */
    @Before
    public void giveMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Requests still on the way when a test ends would answer into the next test's screens: cancel
     * them and wait until their threads are done, so that the looper's reset drops what they post.
     */
    @After
    public void dropOpenRequests() throws InterruptedException {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        long end = System.currentTimeMillis() + 5000;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** The client with each call whose URL holds path failing as with the network gone; "" fails them all. */
    protected static OkHttpClient offline(OkHttpClient client, String path) {
        return client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().toString().contains(path)) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        }).build();
    }

    /**
     * Holds back the answer of each call whose URL path ends in held, opens the screen, waits until only that call
     * is open, closes the screen, then lets the answer come and handles it.
     */
    protected static void leaveBeforeAnswer(String held, Supplier<ActivityController<?>> open) {
        CountDownLatch answer = new CountDownLatch(1);
        AtomicBoolean asked = new AtomicBoolean();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith(held)) {
                asked.set(true);
                try {
                    answer.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            ActivityController<?> screen = open.get();
            Dispatcher calls = client.dispatcher();
            waitUntil("only " + held + " open", () -> asked.get() && calls.runningCallsCount() == 1 && calls.queuedCallsCount() == 0);
            screen.pause().stop().destroy();
            answer.countDown();
            settle();
        } finally {
            answer.countDown();
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    /** Waits until every request sent so far has been answered and its answer handled, as a user who waits would. */
    protected static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil("all answers", () -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last SMS code that the stand-in's SMS gateway logged for the phone. */
    protected static String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS " + phone + " 验证码 (\\d+)").matcher(serverLog);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** GET on the stand-in: the path from its root ("api/...", "sk2/...", query and all), then key/value pairs, URL-encoded; the answer's JSON. */
    protected static JSONObject get(String path, String... kv) {
        try {
            StringBuilder url = new StringBuilder(server.baseUrl()).append('/').append(path).append(path.contains("?") ? '&' : '?');
            for (int i = 0; i < kv.length; i += 2) {
                url.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                 Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(s.hasNext() ? s.next() : "{}");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs the phone in by the stand-in's SMS login and stores the session as LoginUtils.setStringData does; the user it answers. */
    protected static JSONObject login(String phone) {
        get("api/mobile/phonemessage/sendAppSMS", "phone", phone);
        JSONObject u = get("api/app/log/yxLogin", "phone", phone, "code", smsCode(phone), "appCode", SpUtils.getAppCode()).optJSONObject("data");
        SpUtils.setStringData("BaseSetting", "sessionId", u.optString("sessionId"));
        SpUtils.setStringData("BaseSetting", "uid", u.optString("userId"));
        SpUtils.setStringData("BaseSetting", "headImg", u.optString("headImg"));
        SpUtils.setStringData("BaseSetting", "fullName", u.optString("fullName"));
        SpUtils.setStringData("BaseSetting", "userphone", u.optString("phone"));
        SpUtils.setStringData("BaseSetting", "UserId", u.optString("userId"));
        SpUtils.setStringData("BaseSetting", "authorUserId", u.optString("authorUserId"));
        return u;
    }

    /** The activity's first fragment of the type (other fragments, such as Glide's, may stand before it), or null. */
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Runs the main looper (and its clock) until the condition holds, while HTTP answers arrive. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The texts that the views under root show, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
