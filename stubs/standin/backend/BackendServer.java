// Stand-in for the app's two backends (media-api.example/api and sk2.shop.example/sk2), which cannot be
// had here: one loopback HTTP server on the JDK's com.sun.net.httpserver. ShopApi answers the shop
// paths, MediaApi the media paths; both compute every answer from in-memory state seeded from json.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger uploadSeq = new AtomicInteger(1);
    private ShopApi shopApi;
    private MediaApi mediaApi;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.mediaApi = new MediaApi(s);
        s.shopApi = new ShopApi(s);
        s.server.start();
        log("listening on " + s.baseUrl());
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    public static String envelope(String status, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        m.put("data", data);
        return GSON.toJson(m);
    }

    public static String ok(Object data) {
        return envelope("100", "成功", data);
    }

    public static String fail(String msg) {
        return envelope("400", msg, null);
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /** 保存上传文件，返回访问它的地址 */
    public String saveUpload(String fileName, byte[] bytes) {
        String name = uploadSeq.getAndIncrement() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        putFile(name, bytes);
        return baseUrl() + "/files/" + name;
    }

    ShopApi shop() {
        return shopApi;
    }

    void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) readBody(ex, p);
            if (path.startsWith("files/")) {
                byte[] b = files.get(path.substring(6));
                if (b != null) {
                    send(ex, 200, URLConnection.guessContentTypeFromName(path), b);
                    return;
                }
            }
            if (path.startsWith("static/")) {
                send(ex, 200, "image/png", placeholder(path));
                return;
            }
            if (path.startsWith("h5/")) {
                send(ex, 200, "text/html; charset=utf-8", mediaApi.page(path, p).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String r = shopApi.handle(path, p);
            if (r == null) r = mediaApi.handle(path, p);
            log(ex.getRequestMethod() + " /" + path + " " + p + (r == null ? " -> 404" : ""));
            if (r == null) send(ex, 404, "application/json; charset=utf-8", fail("接口不存在").getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", r.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", fail("服务器错误").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** "k=v&k2=v2"，空的一对（"?&k=v"）跳过；空值与缺省相同，不放入 */
    private static void parseForm(String raw, Map<String, String> p) throws IOException {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            if (!v.isEmpty()) p.put(k, v);
        }
    }

    private void readBody(HttpExchange ex, Map<String, String> p) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
            return;
        }
        byte[] delim = ("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            int hEnd = next < 0 ? -1 : indexOf(body, crlf2, start);
            if (hEnd < 0 || hEnd > next) break;
            String head = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, hEnd + 4, next - 2);
            String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                String file = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                p.put(name, saveUpload(file.isEmpty() ? "upload.bin" : file, content));
            } else if (content.length > 0) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** 占位图：一块纯色，颜色由路径决定 */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
