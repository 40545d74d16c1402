// Stand-in for the media backend (media-api.example/api): users and SMS login, columns, articles,
// topics, videos, 3D resources, live rooms and chat, likes, follows, companies, spaces, business
// areas. State lives in memory, seeded from seed.json; each answer is computed from it and the request.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static standin.backend.BackendServer.GSON;
import static standin.backend.BackendServer.envelope;
import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.log;
import static standin.backend.BackendServer.ok;

class MediaApi {
    /** 一条记录：字段名 → 字符串、列表或嵌套对象 */
    static final class M extends LinkedHashMap<String, Object> {
        String s(String k) {
            Object v = get(k);
            return v == null ? "" : v.toString();
        }

        int i(String k) {
            return num(s(k));
        }

        M with(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
            return this;
        }

        M copy(String... drop) {
            M m = new M();
            m.putAll(this);
            for (String k : drop) m.remove(k);
            return m;
        }

        List<String> l(String k) {
            List<String> r = new ArrayList<>();
            if (get(k) instanceof List) for (Object o : (List<?>) get(k)) r.add(String.valueOf(o));
            return r;
        }

        void add(String k, int delta) {
            put(k, String.valueOf(Math.max(0, i(k) + delta)));
        }
    }

    private final BackendServer server;
    private final String base;
    private final Map<String, List<M>> db = new LinkedHashMap<>();
    private final Map<String, String> sms = new HashMap<>(), sessions = new HashMap<>();
    private final Set<String> articleLikes = new HashSet<>();
    private final Map<String, List<String>> collections = new HashMap<>(), reads = new HashMap<>(),
            userColumns = new HashMap<>(), userAreas = new HashMap<>();
    private final Random random = new Random();
    private int msgSeq, userSeq = 10000;

    MediaApi(BackendServer server) throws IOException {
        this.server = server;
        this.base = server.baseUrl();
        InputStream in = MediaApi.class.getResourceAsStream("/standin/backend/seed.json");
        if (in == null) throw new IOException("seed.json not on the class path");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{base}", base);
        Matcher dm = Pattern.compile("\\{d(-?\\d+)}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (dm.find()) dm.appendReplacement(sb, LocalDate.now().plusDays(Integer.parseInt(dm.group(1))).toString());
        dm.appendTail(sb);
        JsonObject root = new JsonParser().parse(sb.toString()).getAsJsonObject();
        StringBuilder summary = new StringBuilder("seed:");
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<M> rows = GSON.fromJson(e.getValue(), new TypeToken<List<M>>() { }.getType());
            db.put(e.getKey(), rows);
            summary.append(' ').append(e.getKey()).append('=').append(rows.size());
        }
        for (M u : t("users")) userSeq = Math.max(userSeq, u.i("userId"));
        for (M msg : t("msgs")) msg.put("id", String.valueOf(++msgSeq));
        server.putFile("skfusionmedia.apk", ("skfusionmedia " + cfg().s("versionNumber")).getBytes(StandardCharsets.UTF_8));
        log(summary.toString());
        for (M u : t("users")) log("user " + u.s("userId") + " " + u.s("fullName") + " phone " + u.s("phone"));
    }

    // ---------------------------------------------------------------- helpers

    static M m(Object... kv) {
        return new M().with(kv);
    }

    static int num(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    static String p(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || "null".equals(v) ? "" : v.trim();
    }

    /** 日期统一成 yyyy-MM-dd HH:mm:ss，接受 "2024-5-7" 这样不补零的写法 */
    static String norm(String s) {
        String[] f = s.trim().split("[^0-9]+");
        int[] v = new int[6];
        for (int i = 0; i < 6 && i < f.length; i++) v[i] = num(f[i]);
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", v[0], v[1], v[2], v[3], v[4], v[5]);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    List<M> t(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    M find(String table, String key, String val) {
        for (M r : t(table)) if (!val.isEmpty() && val.equals(r.s(key))) return r;
        return null;
    }

    List<M> where(String table, Predicate<M> f) {
        return t(table).stream().filter(f).collect(Collectors.toList());
    }

    M cfg() {
        return t("config").get(0);
    }

    /** 每页条数：取第一个带值的参数；都没有时返回全部 */
    static int size(Map<String, String> p, String... keys) {
        for (String k : keys) if (!p(p, k).isEmpty()) return num(p(p, k));
        return 9999;
    }

    /** page 从 1 起；size 999/9999 即全部 */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = 10;
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static <T> List<T> pg(List<T> all, Map<String, String> p, String... sizeKeys) {
        return page(all, num(p(p, "page")), size(p, sizeKeys));
    }

    /** 游标分页：按 key 从大到小，返回小于游标的前 size 条；游标为空时从头开始 */
    static List<M> after(List<M> all, String key, String cursor, int size) {
        List<M> sorted = new ArrayList<>(all);
        sorted.sort((a, b) -> Double.compare(dbl(b.s(key)), dbl(a.s(key))));
        double c = cursor.isEmpty() ? Double.POSITIVE_INFINITY : dbl(cursor);
        return sorted.stream().filter(r -> dbl(r.s(key)) < c).limit(Math.max(size, 1)).collect(Collectors.toList());
    }

    M company(String mchId) {
        M c = find("companies", "mchId", mchId);
        return c == null ? new M() : c;
    }

    M user(String userId) {
        M u = find("users", "userId", userId);
        return u == null ? new M() : u;
    }

    String name(M u) {
        return u.s("fullName").isEmpty() ? (u.s("nickName").isEmpty() ? "游客" : u.s("nickName")) : u.s("fullName");
    }

    String sessionUser(Map<String, String> p) {
        String u = sessions.get(p(p, "sessionId"));
        return u == null ? "" : u;
    }

    boolean followsCmpy(String u, String mchId) {
        return follow(u, mchId) != null;
    }

    M follow(String u, String mchId) {
        for (M f : t("follows")) if (f.s("userId").equals(u) && f.s("mchId").equals(mchId)) return f;
        return null;
    }

    Set<String> followedCmpys(String u) {
        return where("follows", f -> f.s("userId").equals(u)).stream().map(f -> f.s("mchId")).collect(Collectors.toSet());
    }

    boolean followsAuthor(String u, String author) {
        return !u.isEmpty() && !where("authorFollows", f -> f.s("userId").equals(u) && f.s("authorUserId").equals(author)).isEmpty();
    }

    M like(String u, String mediaId) {
        for (M l : t("likes")) if (l.s("userId").equals(u) && l.s("streamMediaId").equals(mediaId)) return l;
        return null;
    }

    /** 视频(1)、直播(2)、3D资源(3)；类型不符时按编号在三者中查找 */
    M media(String id, String type) {
        String[][] tables = {{"1", "videos", "videoId"}, {"2", "lives", "liveId"}, {"3", "sands", "sandId"}};
        for (String[] tb : tables) if (tb[0].equals(type) && find(tb[1], tb[2], id) != null) return find(tb[1], tb[2], id);
        for (String[] tb : tables) if (find(tb[1], tb[2], id) != null) return find(tb[1], tb[2], id);
        return null;
    }

    /** 商品来自商城服务：取该商家的商品，按编号挑出（wareIds 为 null 时取全部） */
    List<JsonElement> products(String mchId, List<String> wareIds) {
        List<JsonElement> r = new ArrayList<>();
        if (wareIds != null && wareIds.isEmpty()) return r;
        Map<String, String> q = new HashMap<>();
        q.put("mchId", mchId);
        q.put("page", "1");
        q.put("limit", "9999");
        try {
            String s = server.shop().handle("api/mobile/ware/userWarelist", q);
            JsonObject o = s == null ? null : new JsonParser().parse(s).getAsJsonObject();
            if (o == null || !o.has("data") || !o.get("data").isJsonObject() || !o.getAsJsonObject("data").has("list")) return r;
            for (JsonElement w : o.getAsJsonObject("data").getAsJsonArray("list")) {
                JsonElement id = w.getAsJsonObject().get("wareId");
                if (wareIds == null || (id != null && wareIds.contains(id.getAsString()))) r.add(w);
            }
        } catch (RuntimeException e) {
            log("products of " + mchId + ": " + e);
        }
        return r;
    }

    // ---------------------------------------------------------------- views of the entities

    M userBean(M u) {
        String id = u.s("userId");
        return u.copy("key").with("authorUserId", id, "nickName", name(u), "summary", u.s("sign"), "email", "", "wechatNumber", "",
                "status", "1", "delFlag", "0", "source", "app", "sysKey", "SK_xczx", "fsStatus", "1", "address", "",
                "likeTotal", String.valueOf(t("likes").stream().filter(l -> id.equals(authorOf(l))).count()),
                "folloTotal", String.valueOf(where("authorFollows", f -> f.s("authorUserId").equals(id)).size()),
                "followTotal", String.valueOf(where("authorFollows", f -> f.s("userId").equals(id)).size()));
    }

    String authorOf(M like) {
        M x = media(like.s("streamMediaId"), like.s("streamMediaType"));
        return x == null ? "" : x.s("authorUserId");
    }

    M article(M a, String u) {
        M c = company(a.s("mchId"));
        String id = a.s("articleId"), pics = base + "/static/a" + id + ".png";
        if ("2".equals(a.s("titlePicType"))) pics = base + "/static/a" + id + "-w.png";
        if ("3".equals(a.s("titlePicType"))) pics = pics + "," + base + "/static/a" + id + "-2.png," + base + "/static/a" + id + "-3.png";
        return a.copy("wareIds").with("cmpyName", c.s("cmpyName"), "simpCmpyName", c.s("simpCmpyName"), "cmpyLogo", c.s("logoUrl"),
                "titlePicUrl", "0".equals(a.s("titlePicType")) ? "" : pics, "shareRemark", a.s("content"), "contentTxt", a.s("content"),
                "originalStatus", "1", "articleStatus", "1", "createTime", a.s("releaserTimeStr"),
                "releaserTimeDate", a.s("releaserTimeStr").split(" ")[0], "shareUrl", base + "/h5/article",
                "likeStatus", articleLikes.contains(u + "|" + id) ? "1" : "0",
                "collectionStatus", collections.getOrDefault(u, Collections.emptyList()).contains(id) ? "1" : "0",
                "productList", products(a.s("mchId"), a.l("wareIds")));
    }

    List<M> articles(List<M> list, String u) {
        return list.stream().map(a -> article(a, u)).collect(Collectors.toList());
    }

    M video(M v, String u) {
        M c = company(v.s("mchId")), au = user(v.s("authorUserId"));
        return v.copy("wareIds", "recommendStatus").with("fullName", c.s("cmpyName"), "simpCmpyName", c.s("simpCmpyName"),
                "cmpyLogo", c.s("logoUrl"), "headImg", au.s("headImg"), "authorMainUserId", v.s("authorUserId"), "appCode", "fsyx",
                "updateTime", v.s("createTime"), "delFlag", "0", "version", "1", "wareCount", String.valueOf(v.l("wareIds").size()),
                "isLike", like(u, v.s("videoId")) != null ? "1" : "0", "isFollow", followsAuthor(u, v.s("authorUserId")) ? "1" : "0",
                "productList", products(v.s("mchId"), v.l("wareIds")));
    }

    List<M> videos(List<M> list, String u) {
        return list.stream().map(v -> video(v, u)).collect(Collectors.toList());
    }

    /** 直播：列表项与详情共用一份字段 */
    M live(M l, String u) {
        M c = company(l.s("mchId")), au = user(l.s("authorUserId"));
        List<M> likers = where("likes", x -> x.s("streamMediaId").equals(l.s("liveId")));
        return l.copy("wareIds", "rtmpUrl", "recommendStatus").with("cmpyLogo", c.s("logoUrl"), "cmpyName", c.s("cmpyName"),
                "simpCmpyName", c.s("simpCmpyName"), "authorUserHeadImg", au.s("headImg"), "authorUserName", name(au),
                "mainUserId", l.s("authorUserId"), "liveChannelId", "ch" + l.s("liveId"),
                "liveChannel", m("receiveRtmpStreamUrl", l.s("rtmpUrl")),
                "recordLive", "1", "isPublic", "1", "isCustomer", c.s("customerUrl").isEmpty() ? "0" : "1", "isDeal", "0", "isNotice", "0",
                "isLike", like(u, l.s("liveId")) != null ? "1" : "0", "isFollow", followsAuthor(u, l.s("authorUserId")) ? "1" : "0",
                "isUserFollow", followsAuthor(u, l.s("authorUserId")) ? "1" : "0", "follow", followsCmpy(u, l.s("mchId")) ? "1" : "0",
                "seeUserHeadImgs", likers.isEmpty() ? au.s("headImg") : user(likers.get(likers.size() - 1).s("userId")).s("headImg"),
                "createTime", l.s("planStartTime"), "wareCount", String.valueOf(l.l("wareIds").size()),
                "wareList", products(l.s("mchId"), l.l("wareIds")));
    }

    List<M> lives(List<M> list, String u) {
        return list.stream().map(l -> live(l, u)).collect(Collectors.toList());
    }

    M card(M c, String u) {
        return m("mchId", c.s("mchId"), "cmpyName", c.s("cmpyName"), "simpCmpyName", c.s("simpCmpyName"), "shortRemark", c.s("shortRemark"),
                "logoUrl", c.s("logoUrl"), "linkMan", c.s("linkMan"), "follow", followsCmpy(u, c.s("mchId")) ? "1" : "2",
                "spaceStatus", c.s("spaceStatus"), "shopSignUrl", c.s("shopSignUrl"));
    }

    List<M> cards(List<M> list, String u) {
        return list.stream().map(c -> card(c, u)).collect(Collectors.toList());
    }

    M topic(M tp) {
        List<M> arts = where("articles", a -> a.s("topicId").equals(tp.s("topicId")));
        M c = company(tp.s("mchId"));
        return tp.copy("major").with("articleCount", String.valueOf(arts.size()), "cmpyLogo", c.s("logoUrl"), "cmpyName", c.s("cmpyName"),
                "status", "1", "articleId", arts.isEmpty() ? "" : arts.get(0).s("articleId"), "releaserTimeStr", tp.s("createTime"), "objType", "2");
    }

    List<M> topics(List<M> list) {
        return list.stream().map(this::topic).collect(Collectors.toList());
    }

    M tab(M c) {
        return c.copy("defaultShow").with("sysChannelName", c.s("appColumnName"), "addAppCode", "", "remark", "", "showStatus", "0");
    }

    M area(M a, String u) {
        String id = a.s("businessAreaId");
        Set<String> cm = areaCmpys(id);
        return a.copy("minLng", "maxLng", "minLat", "maxLat").with("articleCount", String.valueOf(where("articles", x -> cm.contains(x.s("mchId"))).size()),
                "videoCount", String.valueOf(where("videos", x -> cm.contains(x.s("mchId"))).size()),
                "liveCount", String.valueOf(where("lives", x -> id.equals(x.s("businessAreaId"))).size()),
                "cmpyCount", String.valueOf(cm.size()), "wareCount", "0", "indexOf", String.valueOf(t("areas").indexOf(a) + 1),
                "topStatus", userAreas.getOrDefault(u, Collections.emptyList()).contains(id) ? "1" : "0", "showStatus", "1", "appCode", "SK_xczx");
    }

    Set<String> areaCmpys(String areaId) {
        return where("companies", c -> c.s("businessAreaId").equals(areaId)).stream().map(c -> c.s("mchId")).collect(Collectors.toSet());
    }

    M space(M s) {
        M c = company(s.s("mchId"));
        return s.copy("cameras", "sensors", "records").with("appCode", "witgarden", "cmpyName", c.s("cmpyName"), "cmpyLogo", c.s("logoUrl"),
                "simpCmpyName", c.s("simpCmpyName"), "status", "1", "deviceCount", String.valueOf(s.l("cameras").size() + s.l("sensors").size()));
    }

    List<M> spaces(List<M> list) {
        return list.stream().map(this::space).collect(Collectors.toList());
    }

    M likeBean(M l, boolean showLiker) {
        M x = media(l.s("streamMediaId"), l.s("streamMediaType"));
        if (x == null) x = new M();
        M who = user(showLiker ? l.s("userId") : x.s("authorUserId"));
        return m("id", String.valueOf(t("likes").indexOf(l) + 1), "streamMediaId", l.s("streamMediaId"), "streamMediaType", l.s("streamMediaType"),
                "picUrl", x.containsKey("logo") ? x.s("logo") : x.s("picUrl"),
                "Desc", x.containsKey("videoDesc") ? x.s("videoDesc") : x.s("title"), "headImg", who.s("headImg"), "likeName", name(who),
                "liveType", x.s("liveType"), "userId", l.s("userId"), "authorUserId", x.s("authorUserId"), "status", x.s("status"),
                "likeCount", x.s("likeCount"), "createTime", l.s("createTime"));
    }

    M fan(String userId, String me) {
        M u = user(userId);
        return m("userId", userId, "headImg", u.s("headImg"), "sex", u.s("sex"), "nickName", name(u), "fullName", name(u),
                "followStatus", followsAuthor(me, userId) ? "1" : "0", "address", "", "summary", u.s("sign"), "phone", u.s("phone"),
                "email", "", "wechatNumber", "", "country", u.s("country"), "province", u.s("province"), "city", u.s("city"), "createTime", u.s("createTime"));
    }

    List<M> selectedColumns(String u) {
        List<String> ids = userColumns.get(u);
        if (ids == null) return where("columns", c -> !"1".equals(c.s("fixedStatus")) && "1".equals(c.s("defaultShow")));
        List<M> r = new ArrayList<>();
        for (String id : ids) {
            M c = find("columns", "appColumnId", id);
            if (c != null && !"1".equals(c.s("fixedStatus"))) r.add(c);
        }
        return r;
    }

    /** 视频的"新 + 旧"两段：都给出，这一页放在旧列表里 */
    static M split(List<M> pageItems, int total) {
        return m("videoAllListNew", new ArrayList<>(), "videoAllList", pageItems, "total", String.valueOf(total));
    }

    static List<M> videoPage(List<M> all, Map<String, String> p, String sizeKey) {
        int size = size(p, sizeKey, "size", "pageSize", "limit");
        return p(p, "minWeight").isEmpty() ? page(after(all, "weight", "", 9999), num(p(p, "page")), size) : after(all, "weight", p(p, "minWeight"), size);
    }

    M session(M u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.s("userId"));
        log("session " + sid + " for user " + u.s("userId"));
        return userBean(u).with("sessionId", sid);
    }

    boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(sms.get(phone));
    }

    M newUser(String phone) {
        String id = String.valueOf(++userSeq);
        M u = m("userId", id, "phone", phone, "fullName", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "nickName", "",
                "headImg", base + "/static/u" + id + ".png", "sex", "", "sign", "", "fsNumber", "FS" + id, "fsb", "0", "province", "",
                "city", "", "country", "", "key", "", "createTime", now());
        t("users").add(u);
        log("new user " + id + " phone " + phone);
        return u;
    }

    /** 文章页、分享页等 H5 */
    synchronized String page(String path, Map<String, String> p) {
        M a = find("articles", "articleId", p(p, "articleId"));
        String title = a != null ? a.s("articleTitle") : path.contains("sand") ? "3D资源" : "乡村振兴";
        String body = a != null ? a.s("content") : "";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + body + "</p></body></html>";
    }

    // ---------------------------------------------------------------- routes

    synchronized String handle(String path, Map<String, String> p) {
        if (path.equals("sk2/mobile/live/getLiveAnchor")) path = "api/mobile/live/getLiveAnchor";
        if (!path.startsWith("api/")) return null;
        path = path.substring(4);
        String u = p(p, "userId").isEmpty() ? sessionUser(p) : p(p, "userId");
        String s = sessionUser(p);
        switch (path) {
            // ---------------- A 用户、登录、短信
            case "mobile/phonemessage/sendAppSMS": {
                String phone = p(p, "phone");
                if (!phone.matches("1\\d{10}")) return fail("手机号不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                sms.put(phone, code);
                log("SMS " + phone + " 验证码 " + code);
                return ok(null);
            }
            case "app/log/register": {
                String phone = p(p, "phone");
                if (find("users", "phone", phone) != null) return fail("用户已注册");
                if (!codeOk(phone, p(p, "code"))) return fail("验证码不正确");
                sms.remove(phone);
                return ok(session(newUser(phone)));
            }
            case "app/log/yxLogin": {
                String phone = p(p, "phone");
                if (!codeOk(phone, p(p, "code"))) return fail("验证码不正确");
                sms.remove(phone);
                M x = find("users", "phone", phone);
                return ok(session(x != null ? x : newUser(phone)));
            }
            case "app/log/otherLogin": {
                M x = find("users", "key", p(p, "key"));
                return x == null ? fail("请绑定手机号") : ok(session(x));
            }
            case "app/log/bindPhone": {
                String phone = p(p, "phone");
                if (!codeOk(phone, p(p, "code"))) return fail("验证码不正确");
                sms.remove(phone);
                M x = find("users", "phone", phone);
                if (x == null) x = newUser(phone).with("fullName", p(p, "nickName"), "nickName", p(p, "nickName"));
                x.with("key", p(p, "key"));
                if (x.s("headImg").isEmpty() || !p(p, "headImg").isEmpty()) x.put("headImg", p(p, "headImg"));
                if (!p(p, "gender").isEmpty()) x.put("sex", "女".equals(p(p, "gender")) ? "2" : "1");
                return ok(session(x));
            }
            case "app/log/loginout":
                return sessions.remove(p(p, "sessionId")) == null ? fail("未登录") : ok(null);
            case "app/log/logOff": {
                M x = find("users", "phone", p(p, "phone"));
                if (x == null) return fail("用户不存在");
                String id = x.s("userId");
                t("users").remove(x);
                sessions.values().removeIf(id::equals);
                t("follows").removeIf(f -> f.s("userId").equals(id));
                t("authorFollows").removeIf(f -> f.s("userId").equals(id) || f.s("authorUserId").equals(id));
                t("likes").removeIf(f -> f.s("userId").equals(id));
                log("user " + id + " deleted");
                return ok(null);
            }
            case "app/user/getUserDetailInfo":
                return s.isEmpty() ? fail("请先登录") : ok(userBean(user(s)));
            case "app/user/saveUserDetailInfo": {
                if (s.isEmpty()) return fail("请先登录");
                M x = user(s);
                for (String k : new String[]{"fullName", "headImg", "province", "city", "country"}) if (!p(p, k).isEmpty()) x.put(k, p(p, k));
                if (!p(p, "gender").isEmpty()) x.put("sex", "女".equals(p(p, "gender")) ? "2" : "男".equals(p(p, "gender")) ? "1" : "");
                return ok(null);
            }
            case "app/user/saveUserSign":
                if (s.isEmpty()) return fail("请先登录");
                user(s).put("sign", p(p, "sign"));
                return ok(null);
            case "app/user/updateUserPhone": {
                String phone = p(p, "phone");
                if (s.isEmpty()) return fail("请先登录");
                if (!codeOk(phone, p(p, "code"))) return fail("验证码不正确");
                if (find("users", "phone", phone) != null) return fail("手机号已被使用");
                sms.remove(phone);
                user(s).put("phone", phone);
                sessions.values().removeIf(s::equals);
                return ok(null);
            }
            case "app/user/getAppDetail": {
                M x = find("users", "userId", p(p, "userId"));
                return x == null ? fail("用户不存在") : ok(userBean(x));
            }
            case "mobile/authoruser/getUserInfo": {
                M x = find("users", "userId", p(p, "userId"));
                if (x == null) return fail("用户不存在");
                M b = userBean(x);
                return ok(m("entity", m("headImg", b.s("headImg"), "nickName", name(x), "sign", b.s("sign"), "sex", b.s("sex"),
                        "likeTotal", b.s("likeTotal"), "followTotal", b.s("followTotal"), "fsb", x.s("fsb").isEmpty() ? "0" : x.s("fsb"))));
            }
            // ---------------- B 配置、升级、广告
            case "app/config/getConfig":
                return ok(m("cmpyShareUrl", cfg().s("cmpyShareUrl")));
            case "app/user/checkEditionInfo": {
                M c = cfg();
                if (!newer(c.s("versionNumber"), p(p, "versionNumber"))) return fail("已是最新版本");
                return ok(m("id", c.s("versionId"), "appId", c.s("appId"), "versionNumber", c.s("versionNumber"),
                        "versionDesc", c.s("versionDesc"), "versionUrl", c.s("versionUrl")));
            }
            case "app/revitalization/queryAd":
                return ok(m("adPictValue", cfg().s("adPictValue"), "adTextValue", cfg().s("adTextValue")));
            case "mobile/company/getCmpyAdContent": {
                String code = p(p, "adPositionCode");
                List<M> ads = where("ads", a -> a.s("mchId").equals(p(p, "mchId")) && Arrays.asList(a.s("adPositionCode").split(",")).contains(code));
                List<M> r = new ArrayList<>();
                for (M a : ads) r.add(a.copy().with("adPositionCode", code, "adGroupId", "1", "indexOf", String.valueOf(r.size() + 1)));
                return ok(m("adContentList", r));
            }
            case "app/finance/getXhcjInfo":
                return ok(m("mchId", cfg().s("xhcjMchId"), "cmpyName", cfg().s("xhcjName")));
            // ---------------- C 栏目、文章、专题、振兴号
            case "app/artilce/column/getColumnlList": {
                List<M> r = new ArrayList<>();
                for (M c : where("columns", c -> "1".equals(c.s("fixedStatus")))) r.add(tab(c));
                for (M c : selectedColumns(s)) r.add(tab(c));
                if ("1".equals(p(p, "showFollowTopCmpy")))
                    for (M f : where("follows", f -> f.s("userId").equals(s) && "1".equals(f.s("above")))) {
                        M c = company(f.s("mchId"));
                        if (r.stream().noneMatch(x -> x.s("mchId").equals(c.s("mchId"))))
                            r.add(m("appColumnId", "c" + c.s("mchId"), "appColumnName", c.s("simpCmpyName"), "appColumnType", "101",
                                    "mchId", c.s("mchId"), "sysChannelId", "", "fixedStatus", "1", "areaStatus", "0", "sysChannelName", c.s("simpCmpyName"),
                                    "addAppCode", "", "remark", "", "showStatus", "0"));
                    }
                List<String> areaIds = new ArrayList<>(userAreas.getOrDefault(s, Collections.emptyList()));
                String loc = p(p, "locationBusinessAreaId");
                if ("1".equals(p(p, "showBusinessArea")) && !loc.isEmpty() && !"0".equals(loc) && !areaIds.contains(loc)) areaIds.add(0, loc);
                for (String id : areaIds) {
                    M a = find("areas", "businessAreaId", id);
                    if (a != null) r.add(m("appColumnId", id, "appColumnName", a.s("businessAreaName"), "appColumnType", id.equals(loc) ? "102" : "103",
                            "mchId", a.s("mchId"), "sysChannelId", "", "fixedStatus", "1", "areaStatus", "1", "sysChannelName", a.s("businessAreaName"),
                            "addAppCode", "", "remark", "", "showStatus", "0"));
                }
                return ok(r);
            }
            case "app/artilce/column/getPositionColumnlInfo":
                return ok(where("columns", c -> "2".equals(c.s("appColumnType"))).stream().map(this::tab).collect(Collectors.toList()));
            case "app/artilce/column/moreColumnlList": {
                List<M> sel = selectedColumns(s);
                List<M> rest = where("columns", c -> !"1".equals(c.s("fixedStatus")) && !sel.contains(c));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("status", "100");
                r.put("msg", "成功");
                r.put("data", rest.stream().filter(c -> "0".equals(c.s("areaStatus"))).map(this::tab).collect(Collectors.toList()));
                r.put("data2", rest.stream().filter(c -> !"0".equals(c.s("areaStatus"))).map(this::tab).collect(Collectors.toList()));
                r.put("data3", t("areas").stream().map(a -> area(a, s)).collect(Collectors.toList()));
                return GSON.toJson(r);
            }
            case "app/artilce/column/updatUeserColumnAndBusinessAreaCollection": {
                if (s.isEmpty()) return fail("请先登录");
                List<String> cols = new ArrayList<>();
                for (String id : p(p, "columnIds").split(",")) if (find("columns", "appColumnId", id.trim()) != null) cols.add(id.trim());
                List<String> areas = new ArrayList<>();
                for (String id : p(p, "businessAreaIds").split(",")) if (find("areas", "businessAreaId", id.trim()) != null) areas.add(id.trim());
                userColumns.put(s, cols);
                userAreas.put(s, areas);
                return ok(null);
            }
            case "app/artilce/column/getSubChannel": {
                M col = find("columns", "appColumnId", p(p, "columnId"));
                return ok(where("channels", c -> c.s("columnId").equals(p(p, "columnId"))).stream().map(c -> m("sysChannelId", c.s("sysChannelId"),
                        "sysChannelName", c.s("sysChannelName"), "pSysChannelId", col == null ? "" : col.s("sysChannelId"), "level", "2",
                        "appCode", "SK_xczx", "remark", "")).collect(Collectors.toList()));
            }
            case "app/artilce/column/content/columnList": {
                String col = p(p, "columnId"), ch = p(p, "channelId"), kw = p(p, "articleTitle");
                // 不带栏目（视频页的搜索）：标题含关键字的直播，liveId 作翻页的 pageId
                if (col.isEmpty()) return ok(m("dataList", lives(after(where("lives", l -> l.s("title").contains(kw)), "liveId", p(p, "minPageId"),
                        size(p, "pageSize")), u).stream().map(l -> l.with("pageId", l.s("liveId"))).collect(Collectors.toList())));
                List<M> all = where("articles", a -> a.s("articleColumnId").equals(col) && (ch.isEmpty() || ch.equals(a.s("sysChannelId")))
                        && a.s("articleTitle").contains(kw));
                boolean first = p(p, "minPageId").isEmpty();
                Predicate<M> top = a -> kw.isEmpty() && "1".equals(a.s("topStatus"));
                List<M> data = after(all.stream().filter(top.negate()).collect(Collectors.toList()), "pageId", p(p, "minPageId"), size(p, "pageSize"));
                return ok(m("dataList", articles(data, s), "topList", first ? articles(where("articles", a -> all.contains(a) && top.test(a)), s) : new ArrayList<>(),
                        "headList", first ? articles(where("articles", a -> all.contains(a) && "1".equals(a.s("homeTop"))), s) : new ArrayList<>()));
            }
            case "app/artilce/column/content/homeList": {
                List<M> all = where("articles", a -> "1".equals(a.s("homeShow")));
                boolean first = p(p, "minPageId").isEmpty();
                List<M> data = after(where("articles", a -> all.contains(a) && !"1".equals(a.s("topStatus"))), "pageId", p(p, "minPageId"), size(p, "pageSize"));
                return ok(m("dataList", articles(data, s), "topList", first ? articles(where("articles", a -> all.contains(a) && "1".equals(a.s("topStatus"))), s) : new ArrayList<>(),
                        "headList", first ? articles(where("articles", a -> all.contains(a) && "1".equals(a.s("homeTop"))), s) : new ArrayList<>()));
            }
            case "app/artilce/column/content/cmpyColumnList": {
                Set<String> listed = where("columns", c -> "6".equals(c.s("appColumnType"))).stream().map(c -> c.s("appColumnId")).collect(Collectors.toSet());
                return ok(articles(after(where("articles", a -> listed.contains(a.s("articleColumnId"))), "pageId", p(p, "minPageId"), size(p, "pageSize")), s));
            }
            case "app/artilce/column/content/userFollowList": {
                Set<String> f = followedCmpys(s);
                return ok(articles(after(where("articles", a -> f.contains(a.s("mchId")) && "1".equals(a.s("articleType"))), "pageId", p(p, "minPageId"), size(p, "pageSize")), s));
            }
            case "app/artilce/topic/list":
            case "app/artilce/topic/hotList":
                return ok(topics(after(t("topics"), "pageId", p(p, "minPageId"), size(p, "pageSize"))));
            case "app/artilce/topic/contentList":
                return ok(articles(where("articles", a -> a.s("topicId").equals(p(p, "topicId"))), s));
            case "app/majorNews/getmajorNewsListInfo":
                return ok(topics(where("topics", x -> "1".equals(x.s("major")))));
            case "app/artilce/newsFlash/newTitleList":
                return ok(articles(after(where("articles", a -> "2".equals(a.s("articleType"))), "pageId", "", size(p, "pageSize")), s));
            case "app/artilce/newsFlash/list": {
                String from = p(p, "releaserTimeStart"), to = p(p, "releaserTimeEnd"), ch = p(p, "channelId");
                List<M> all = where("articles", a -> "2".equals(a.s("articleType")) && (ch.isEmpty() || ch.equals(a.s("sysChannelId")))
                        && (from.isEmpty() || norm(a.s("releaserTimeStr")).compareTo(norm(from)) >= 0)
                        && (to.isEmpty() || norm(a.s("releaserTimeStr")).compareTo(norm(to)) <= 0));
                return ok(articles(after(all, "pageId", p(p, "minPageId"), size(p, "pageSize")), s));
            }
            case "app/artilce/info/getShowArticleUrl": {
                M a = find("articles", "articleId", p(p, "articleId"));
                return a == null ? fail("文章不存在") : ok(m("url", base + "/h5/article", "contentTxt", a.s("content"),
                        "shareUrl", base + "/h5/article"));
            }
            case "app/artilce/info/getQuerySolrArticleLits": {
                String kw = p(p, "queryParamete");
                List<M> all = where("articles", a -> a.s("titlePicType").matches("[123]") && (a.s("articleTitle").contains(kw) || a.s("content").contains(kw)));
                return ok(articles(page(all, num(p(p, "minPageId")), size(p, "size")), s));
            }
            case "app/artilce/info/addReadCount": {
                M a = find("articles", "articleId", p(p, "articleId"));
                if (a == null) return fail("文章不存在");
                a.add("readCount", 1);
                M tp = find("topics", "topicId", p(p, "topicId"));
                if (tp != null) tp.add("readCount", 1);
                if (!s.isEmpty()) {
                    List<String> h = reads.computeIfAbsent(s, k -> new ArrayList<>());
                    h.remove(a.s("articleId"));
                    h.add(0, a.s("articleId"));
                }
                return ok(m("readCount", a.s("readCount")));
            }
            case "app/artilce/info/addFrowCount": {
                M a = find("articles", "articleId", p(p, "articleId"));
                if (a == null) return fail("文章不存在");
                a.add("frowCount", 1);
                M tp = find("topics", "topicId", p(p, "topicId"));
                if (tp != null) tp.add("forwardCount", 1);
                return ok(m("frowCount", a.s("frowCount")));
            }
            case "app/finance/getSelectedFinanceNumberList": {
                String spec = p(p, "appSpecNumber");
                boolean rec = "1".equals(p(p, "recommend"));
                return ok(m("companyList", cards(where("companies", c -> (spec.isEmpty() || spec.equals(c.s("appSpecNumber"))) && (!rec || "1".equals(c.s("recommend")))), s)));
            }
            case "app/finance/getFinanceNumberArticleList": {
                String kw = p(p, "articleTile");
                List<M> all = where("articles", a -> a.s("mchId").equals(p(p, "mchId")) && a.s("articleTitle").contains(kw) && "1".equals(a.s("articleType")));
                return ok(m("articleList", articles(after(all, "pageId", p(p, "minPageId"), size(p, "limit")), s)));
            }
            case "app/finance/getFinanceNumberDetail": {
                M c = find("companies", "mchId", p(p, "mchId"));
                if (c == null) return fail("振兴号不存在");
                M f = follow(s, c.s("mchId"));
                return ok(m("mchId", c.s("mchId"), "cmpyName", c.s("cmpyName"), "simpCmpyName", c.s("simpCmpyName"), "shortRemark", c.s("shortRemark"),
                        "logoUrl", c.s("logoUrl"), "follow", f != null ? "1" : "0", "userTop", f != null && "1".equals(f.s("above")) ? 1 : 0,
                        "spaceStatus", c.i("spaceStatus"), "shopStatus", c.i("shopStatus"), "cmpyType", c.i("cmpyType"), "userDistribution", 0,
                        "distributionName", c.s("distributionName"), "articleTotal", String.valueOf(where("articles", a -> a.s("mchId").equals(c.s("mchId"))).size()),
                        "followTotal", String.valueOf(where("follows", x -> x.s("mchId").equals(c.s("mchId"))).size())));
            }
            case "mobile/company/getSelectedFinanceNumberListAndRelationSpaceList":
                return ok(m("list1", cards(where("companies", c -> "1".equals(c.s("recommend"))), u),
                        "list2", cards(where("companies", c -> !"1".equals(c.s("recommend")) && "1".equals(c.s("spaceStatus"))), u)));
            case "mobile/device/space/createSpaceCmpy":
                return ok(m("companyList", cards(where("companies", c -> "1".equals(c.s("spaceStatus"))), s)));
            case "mobile/businessarea/getBusinessArticleInfoList": {
                Set<String> cm = areaCmpys(p(p, "businessAreaId"));
                return ok(m("list", articles(pg(where("articles", a -> cm.contains(a.s("mchId")) && "1".equals(a.s("articleType"))), p, "limit"), s)));
            }
            // ---------------- D 视频、3D资源
            case "mobile/video/getVideoInfoDetail": {
                M v = find("videos", "videoId", p(p, "videoId"));
                return v == null ? fail("视频不存在") : ok(video(v, u));
            }
            case "mobile/video/getVideoInfoList.action": {
                List<M> all = where("videos", v -> p(p, "mchId").isEmpty() || v.s("mchId").equals(p(p, "mchId")));
                List<M> items = videos(videoPage(all, p, "size"), u);
                return "2".equals(p(p, "videoType")) ? ok(m("videoAllList", items)) : ok(split(items, all.size()));
            }
            case "mobile/video/getRuralVideoList":
                return ok(split(videos(videoPage(t("videos"), p, "size"), u), t("videos").size()));
            case "mobile/video/getUserVideoList":
                return ok(m("videoInfolist", videos(pg(after(where("videos", v -> v.s("authorUserId").equals(p(p, "authorUserId"))), "weight", "", 9999), p, "size"), u)));
            case "mobile/video/listByMchId":
                return ok(m("videoList", videos(pg(after(where("videos", v -> v.s("mchId").equals(p(p, "mchId"))), "weight", "", 9999), p, "pageSize"), u)));
            case "mobile/appMedia/getAppVideoInfoListAll":
                return ok(m("videoAllList", videos(pg(after(where("videos", v -> !"1".equals(p(p, "recommendStatus")) || "1".equals(v.s("recommendStatus"))), "weight", "", 9999), p, "limit"), u)));
            case "mobile/businessarea/getBusinessVideoInfoListAll": {
                Set<String> cm = areaCmpys(p(p, "businessAreaId"));
                List<M> all = where("videos", v -> cm.contains(v.s("mchId")) && (!"1".equals(p(p, "recommendStatus")) || "1".equals(v.s("recommendStatus"))));
                return ok(split(videos(videoPage(all, p, "limit"), u), all.size()));
            }
            case "mobile/video/userFollowCmpyVideoList": {
                Set<String> f = followedCmpys(u);
                return ok(m("list", videos(pg(after(where("videos", v -> f.contains(v.s("mchId"))), "weight", "", 9999), p, "pageSize"), u)));
            }
            case "mobile/video/addUserRecordLiveVideoInfo": {
                M x = media(p(p, "streamMediaId"), p(p, "streamMediaType"));
                if (x == null) return fail("内容不存在");
                x.add("readCount", 1);
                return ok(m("streamMediaId", p(p, "streamMediaId"), "readCount", x.s("readCount")));
            }
            case "mobile/sandresource/getSandresourceList":
                return ok(m("list", pg(t("sands"), p, "size").stream().map(this::sand).collect(Collectors.toList())));
            case "mobile/sandresource/getSandresourceDetails": {
                M x = find("sands", "sandId", p(p, "sandId"));
                return x == null ? fail("资源不存在") : ok(sand(x));
            }
            // ---------------- E 直播
            case "mobile/live/info": {
                M l = find("lives", "liveId", p(p, "liveId"));
                return l == null ? fail("直播不存在") : ok(live(l, u));
            }
            case "mobile/live/listByAppCode":
            case "mobile/live/listByPtCmpy":
            case "mobile/live/listByMchId":
            case "mobile/live/listByBusinessAreaId":
            case "mobile/live/listByPtFx":
            case "mobile/live/authorUserCreateLiveListByMchId":
            case "mobile/live/authorUserCreateLiveListByAppCode":
            case "mobile/live/getLiveAnchor":
            case "mobile/live/userFollowCmpyLiveList": {
                Set<String> f = followedCmpys(u);
                boolean follow = path.endsWith("userFollowCmpyLiveList");
                List<M> all = where("lives", l -> statusIn(l, p(p, "status")) && eq(p, "mchId", l) && eq(p, "authorUserId", l) && eq(p, "businessAreaId", l)
                        && (!"1".equals(p(p, "recommendStatus")) || "1".equals(l.s("recommendStatus"))) && (!follow || f.contains(l.s("mchId"))));
                List<M> items = lives(pg(all, p, "pageSize", "size"), u);
                return ok(follow ? m("list", items) : m("liveTitleList", items));
            }
            case "mobile/live/randomLive":
            case "mobile/live/randomLiveByPtFx":
            case "mobile/live/randomLiveByBusinessAreaId":
            case "mobile/live/randomLiveByAuthorUser": {
                String st = p(p, "status").isEmpty() ? "1,3" : p(p, "status");
                List<String> skip = Arrays.asList(p(p, "filterLiveIds").split(","));
                boolean byMch = path.endsWith("randomLive");
                List<M> all = where("lives", l -> statusIn(l, st) && !skip.contains(l.s("liveId")) && (!byMch || eq(p, "mchId", l))
                        && eq(p, "authorUserId", l) && eq(p, "businessAreaId", l) && (!"1".equals(p(p, "recommendStatus")) || "1".equals(l.s("recommendStatus"))));
                Collections.shuffle(all, random);
                return ok(m("liveTitleList", lives(page(all, 1, size(p, "pageSize")), u)));
            }
            case "mobile/live/checkProfit": {
                M l = find("lives", "liveId", p(p, "liveTitleId"));
                return l == null ? fail("直播不存在") : ok(m("endStatus", "3".equals(l.s("status")) ? 1 : 0));
            }
            case "mobile/live/msg/list": {
                List<M> all = where("msgs", x -> x.s("liveId").equals(p(p, "liveId")));
                int size = size(p, "pageSize"), max = num(p(p, "maxId"));
                List<M> r = max <= 0 ? all.subList(Math.max(0, all.size() - size), all.size())
                        : all.stream().filter(x -> x.i("id") > max).limit(size).collect(Collectors.toList());
                M l = find("lives", "liveId", p(p, "liveId"));
                return ok(r.stream().map(x -> m("id", x.i("id"), "liveId", x.s("liveId"), "content", x.s("content"), "userName", name(user(x.s("mainUserId"))),
                        "headImg", user(x.s("mainUserId")).s("headImg"), "authorStatus", l != null && l.s("authorUserId").equals(x.s("mainUserId")) ? 1 : 0,
                        "createTime", x.s("createTime"))).collect(Collectors.toList()));
            }
            case "mobile/live/msg/sendV2": {
                M l = find("lives", "liveId", p(p, "liveId"));
                if (l == null || p(p, "content").isEmpty()) return fail("发送失败");
                M x = m("liveId", l.s("liveId"), "mainUserId", p(p, "mainUserId"), "content", p(p, "content"), "createTime", now(),
                        "id", String.valueOf(++msgSeq));
                t("msgs").add(x);
                return ok(m("id", msgSeq));
            }
            case "mobile/live/msg/noticeList":
                return ok(where("notices", x -> x.s("liveTitleId").equals(p(p, "liveId"))).stream().map(x -> x.copy().with("headImg",
                        user(x.s("mainUserId")).s("headImg"), "userName", name(user(x.s("mainUserId"))))).collect(Collectors.toList()));
            case "mobile/qrcode/getQrcodeUrl": {
                M c = find("companies", "mchId", p(p, "mchId"));
                return c == null ? fail("商家不存在") : ok(m("qrCodeUrl", base + "/static/qr-mch" + c.s("mchId") + ".png"));
            }
            case "mobile/ware/generateQRCode":
                return ok(m("wareQrCode", base + "/static/qr-" + Integer.toHexString(p(p, "param").hashCode()) + ".png"));
            case "mobile/live/rewardTopList":
            case "mobile/live/rewardTopListBc": {
                Map<String, int[]> sum = new LinkedHashMap<>();
                for (M x : where("rewards", x -> eq(p, "authorUserId", x) && eq(p, "liveId", x))) {
                    int[] v = sum.computeIfAbsent(x.s("rewardUserId"), k -> new int[2]);
                    v[0] += x.i("fmi");
                    v[1] += x.i("fsb");
                }
                List<M> r = sum.entrySet().stream().sorted((a, b) -> b.getValue()[0] - a.getValue()[0]).limit(size(p, "pageSize"))
                        .map(e -> m("rewardUserId", e.getKey(), "fmi", e.getValue()[0], "fsb", e.getValue()[1], "nickname", name(user(e.getKey())),
                                "headImg", user(e.getKey()).s("headImg"))).collect(Collectors.toList());
                return ok(m("list", r));
            }
            case "mobile/live/shareTopList":
                return ok(m("list", where("shares", x -> x.s("liveId").equals(p(p, "liveId"))).stream().sorted((a, b) -> b.i("shareCount") - a.i("shareCount"))
                        .map(x -> m("shareUserId", x.s("shareUserId"), "nickname", name(user(x.s("shareUserId"))), "headImg", user(x.s("shareUserId")).s("headImg"),
                                "shareCount", x.s("shareCount"))).collect(Collectors.toList())));
            case "mobile/card/getUserCardInfo": {
                M c = company(p(p, "mchId"));
                return c.s("cardId").isEmpty() ? fail("未设置名片") : ok(m("cardId", c.s("cardId"), "cardUserId", c.s("cardUserId"), "mchId", c.s("mchId")));
            }
            case "mobile/company/getCmpyCardCustomerUrl": {
                M c = find("companies", "mchId", p(p, "mchId"));
                if (c == null) return fail("商家不存在");
                M r = m("simpCmpyName", c.s("simpCmpyName"));
                if (!c.s("customerUrl").isEmpty()) r.put("customerUrl", c.s("customerUrl"));
                if (!c.s("publicNumberUrl").isEmpty()) r.put("publicNumberUrl", c.s("publicNumberUrl"));
                return ok(r);
            }
            // ---------------- G 点赞、收藏、关注
            case "app/user/addUserArticleLike": {
                M a = find("articles", "articleId", p(p, "articleId"));
                if (s.isEmpty()) return fail("请先登录");
                if (a == null) return fail("文章不存在");
                boolean on = !"2".equals(p(p, "type")), was = articleLikes.contains(s + "|" + a.s("articleId"));
                if (on != was) {
                    if (on) articleLikes.add(s + "|" + a.s("articleId"));
                    else articleLikes.remove(s + "|" + a.s("articleId"));
                    a.add("likeCount", on ? 1 : -1);
                }
                return ok(on ? "点赞成功" : "取消点赞成功");
            }
            case "app/user/addUserArticleCollection": {
                M a = find("articles", "articleId", p(p, "articleId"));
                if (s.isEmpty()) return fail("请先登录");
                if (a == null) return fail("文章不存在");
                List<String> c = collections.computeIfAbsent(s, k -> new ArrayList<>());
                boolean on = "1".equals(p(p, "type")), was = c.contains(a.s("articleId"));
                if (on != was) {
                    if (on) c.add(0, a.s("articleId"));
                    else c.remove(a.s("articleId"));
                    a.add("collectioncCount", on ? 1 : -1);
                }
                return ok(on ? "收藏成功" : "取消收藏成功");
            }
            case "app/user/checkUserInfoArticleStatus":
                if (s.isEmpty()) return fail("请先登录");
                return ok(m("collec", collections.getOrDefault(s, Collections.emptyList()).contains(p(p, "articleId")) ? "1" : "0",
                        "like", articleLikes.contains(s + "|" + p(p, "articleId")) ? "1" : "0"));
            case "app/user/getCollectionArticleList":
            case "app/user/getUserReadArticleList": {
                if (s.isEmpty()) return fail("请先登录");
                boolean col = path.endsWith("getCollectionArticleList");
                List<M> r = new ArrayList<>();
                for (String id : (col ? collections : reads).getOrDefault(s, Collections.emptyList())) {
                    M a = find("articles", "articleId", id);
                    if (a != null && a.s("articleTitle").contains(p(p, "articleTitle"))) r.add(article(a, s));
                }
                return ok(m(col ? "articleCollectionList" : "articleReadList", r));
            }
            case "mobile/video/addUserLikeLiveVideoInfo": {
                String id = p(p, "streamMediaId");
                M x = media(id, p(p, "streamMediaType"));
                if (u.isEmpty()) return fail("请先登录");
                if (x == null) return fail("内容不存在");
                M l = like(u, id);
                if (!"2".equals(p(p, "state"))) {
                    if (l != null) return envelope("110", "已点赞", null);
                    t("likes").add(m("userId", u, "streamMediaId", id, "streamMediaType", x.containsKey("liveId") ? "2" : x.containsKey("sandId") ? "3" : "1",
                            "createTime", now()));
                    x.add("likeCount", 1);
                } else {
                    if (l == null) return fail("未点赞");
                    t("likes").remove(l);
                    x.add("likeCount", -1);
                }
                return ok(m("likeCount", x.s("likeCount")));
            }
            case "mobile/video/checkLikeLiveVideo":
                return like(u, p(p, "streamMediaId")) != null ? envelope("110", "已点赞", null) : ok(null);
            case "mobile/video/getUserLikeLiveVideoInfoList": {
                List<M> mine = where("likes", l -> l.s("userId").equals(u));
                Collections.reverse(mine);
                return ok(m("list", pg(mine, p, "size").stream().map(l -> likeBean(l, false)).collect(Collectors.toList())));
            }
            case "mobile/video/getLikeUserList": {
                List<M> got = where("likes", l -> !p(p, "authorUserId").isEmpty() && p(p, "authorUserId").equals(authorOf(l)));
                Collections.reverse(got);
                return ok(pg(got, p, "size").stream().map(l -> likeBean(l, true)).collect(Collectors.toList()));
            }
            case "mobile/authoruser/follow":
            case "mobile/authoruser/followByUserId": {
                String target = path.endsWith("followByUserId") ? p(p, "authorUserUserId") : p(p, "authorUserId");
                if (u.isEmpty()) return fail("请先登录");
                if (find("users", "userId", target) == null || target.equals(u)) return fail("关注失败");
                t("authorFollows").removeIf(f -> f.s("userId").equals(u) && f.s("authorUserId").equals(target));
                if (!"2".equals(p(p, "type"))) t("authorFollows").add(m("userId", u, "authorUserId", target, "createTime", now()));
                return ok(null);
            }
            case "mobile/authoruser/isFollow":
                return ok(m("follow", followsAuthor(u, p(p, "authorUserId")) ? 1 : 0));
            case "mobile/authoruser/userFollowList": {
                List<M> r = new ArrayList<>();
                for (M f : pg(where("authorFollows", f -> f.s("userId").equals(u)), p, "pageSize")) r.add(followRow(f.s("authorUserId"), u));
                return ok(r);
            }
            case "mobile/authoruser/authorUserCoverFollowList":
                return ok(m("list", pg(where("authorFollows", f -> f.s("authorUserId").equals(p(p, "authorUserId"))), p, "pageSize").stream()
                        .map(f -> fan(f.s("userId"), p(p, "authorUserId"))).collect(Collectors.toList())));
            case "app/finance/followFinanceNumber": {
                if (s.isEmpty()) return fail("请先登录");
                if (find("companies", "mchId", p(p, "mchId")) == null) return fail("振兴号不存在");
                M f = follow(s, p(p, "mchId"));
                if ("2".equals(p(p, "type"))) t("follows").remove(f);
                else if (f == null) t("follows").add(m("userId", s, "mchId", p(p, "mchId"), "above", "0", "createTime", now()));
                return ok(null);
            }
            case "app/finance/cancelUserFinanceNumber":
            case "app/finance/aboveUserFinanceNumber": {
                M f = follow(s, p(p, "mchId"));
                if (f == null) return fail(s.isEmpty() ? "请先登录" : "未关注");
                f.put("above", "1".equals(p(p, "type")) ? "1" : "0");
                return ok(null);
            }
            case "app/finance/getUserFinanceNumberList": {
                if (s.isEmpty()) return fail("请先登录");
                List<M> fs = where("follows", f -> f.s("userId").equals(s));
                fs.sort((a, b) -> b.i("above") - a.i("above"));
                return ok(fs.stream().map(f -> {
                    M c = company(f.s("mchId"));
                    return m("id", String.valueOf(t("follows").indexOf(f) + 1), "mchId", c.s("mchId"), "cmpyName", c.s("cmpyName"),
                            "simpCmpyName", c.s("simpCmpyName"), "shortRemark", c.s("shortRemark"), "logoUrl", c.s("logoUrl"), "above", f.i("above"),
                            "scan", 0, "userId", s, "status", "1", "sourceType", "1", "createTime", f.s("createTime"));
                }).collect(Collectors.toList()));
            }
            case "mobile/userinfo/userFollowCmpyCount":
                return ok(m("total", followedCmpys(u).size()));
            // ---------------- H 商家、空间、商圈、财经数据、上传、反馈、申请
            case "mobile/company/getCmpyInfo": {
                M c = find("companies", "mchId", p(p, "mchId"));
                if (c == null) return fail("商家不存在");
                return ok(c.copy("appCodes", "recommend", "cardId", "cardUserId").with("companyAddappList",
                        c.l("appCodes").stream().map(a -> m("appCode", a)).collect(Collectors.toList()),
                        "followTotal", String.valueOf(where("follows", x -> x.s("mchId").equals(c.s("mchId"))).size())));
            }
            case "mobile/device/space/list":
                return ok(m("list", spaces(pg(where("spaces", x -> eq(p, "mchId", x)), p, "pageSize"))));
            case "mobile/device/space/info": {
                M x = find("spaces", "spaceId", p(p, "spaceId"));
                if (x == null) return fail("空间不存在");
                String mch = x.s("mchId");
                List<Object> cams = new ArrayList<>();
                for (Object o : (List<?>) x.get("cameras")) {
                    M cam = m("mchId", mch);
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) cam.put(String.valueOf(e.getKey()), e.getValue());
                    cams.add(cam);
                }
                return ok(space(x).with("deviceInfoGroup", m("functionType3", cams, "functionType2", x.get("sensors")),
                        "wareList", products(mch, null),
                        "videoList", "1".equals(p(p, "showVideo")) ? videos(page(after(where("videos", v -> v.s("mchId").equals(mch)), "weight", "", 4), 1, 4), u) : new ArrayList<>(),
                        "liveTitleList", "1".equals(p(p, "showLive")) ? lives(page(where("lives", l -> l.s("mchId").equals(mch)), 1, 4), u) : new ArrayList<>()));
            }
            case "mobile/device/space/userFollowList": {
                Set<String> f = followedCmpys(u);
                return ok(m("list", spaces(where("spaces", x -> f.contains(x.s("mchId"))))));
            }
            case "mobile/device/spaceopreecord/list": {
                M x = find("spaces", "spaceId", p(p, "spaceId"));
                return ok(m("list", x == null ? new ArrayList<>() : pg((List<?>) x.get("records"), p, "pageSize")));
            }
            case "mobile/businessarea/getList":
                return ok(m("list", pg(where("areas", a -> "1".equals(a.s("recommendStatus"))), p, "limit").stream().map(a -> area(a, s)).collect(Collectors.toList())));
            case "mobile/businessarea/getInfo": {
                M a = find("areas", "businessAreaId", p(p, "businessAreaId"));
                return a == null ? fail("商圈不存在") : ok(area(a, s));
            }
            case "mobile/businessarea/getCountyBusinessArea": {
                double lng = dbl(p(p, "longitude")), lat = dbl(p(p, "latitude"));
                for (M a : t("areas"))
                    if (lng >= dbl(a.s("minLng")) && lng < dbl(a.s("maxLng")) && lat >= dbl(a.s("minLat")) && lat < dbl(a.s("maxLat")))
                        return ok(m("businessId", a.s("businessAreaId"), "businessAreaName", a.s("businessAreaName")));
                return fail("当前位置暂无商圈");
            }
            case "mobile/businessarea/cmpy/relationSpaceListAndRelationSpaceList": {
                Set<String> cm = areaCmpys(p(p, "businessAreaId"));
                return ok(m("list1", cards(where("companies", c -> cm.contains(c.s("mchId")) && !"1".equals(c.s("spaceStatus"))), u),
                        "list2", cards(where("companies", c -> cm.contains(c.s("mchId")) && "1".equals(c.s("spaceStatus"))), u)));
            }
            case "ext/xinhuaindex/getallindex":
                return ok(t("indices"));
            case "ext/economiccalendar/byDaySearch": {
                String day = norm(p(p, "date")).substring(0, 10);
                return ok(where("calendar", x -> norm(x.s("PUBDATE")).startsWith(day)));
            }
            case "mobile/upload/image":
                return p(p, "uploadFiles").isEmpty() ? fail("图片上传失败") : ok(m("url", p(p, "uploadFiles")));
            case "app/user/addUserFeedback":
                if (p(p, "content").isEmpty()) return fail("反馈内容不能为空");
                t("feedbacks").add(m("userId", s, "content", p(p, "content"), "phone", p(p, "phone"), "type", p(p, "type"), "createTime", now()));
                log("feedback #" + t("feedbacks").size() + " [" + p(p, "type") + "] " + p(p, "content"));
                return ok(null);
            case "app/revitalization/add":
                if (p(p, "revitalizationName").isEmpty() || p(p, "phone").isEmpty()) return fail("请填写名称和电话");
                M ap = m("id", String.valueOf(t("applications").size() + 1), "status", "0", "createTime", now());
                for (String k : new String[]{"revitalizationName", "phone", "logo", "address", "rmake", "provinceName", "cityName", "areaName", "userId"}) ap.put(k, p(p, k));
                t("applications").add(ap);
                log("application #" + ap.s("id") + " " + ap.s("revitalizationName") + " pending review");
                return ok(m("id", ap.s("id"), "status", "0"));
            default:
                return null;
        }
    }

    static boolean eq(Map<String, String> p, String k, M row) {
        return p(p, k).isEmpty() || p(p, k).equals(row.s(k));
    }

    static boolean statusIn(M l, String st) {
        return st.isEmpty() || Arrays.asList(st.split(",")).contains(l.s("status"));
    }

    /** 版本号逐段比较："1.0" 与 "1.0.0" 相同；无法比较时不升级 */
    static boolean newer(String have, String sent) {
        if (!sent.matches("\\d+(\\.\\d+)*") || !have.matches("\\d+(\\.\\d+)*")) return false;
        String[] a = have.split("\\."), b = sent.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    M sand(M x) {
        return x.copy("wareIds").with("wareCount", String.valueOf(x.l("wareIds").size()), "status", "1", "delFlag", "0", "appCode", "SK_xczx",
                "updateTime", x.s("createTime"), "version", "1");
    }

    /** 我关注的作者一行：附上他最新的直播或视频 */
    M followRow(String author, String me) {
        M a = user(author);
        M r = m("authorUserId", author, "mainUserId", author, "fullName", name(a), "headImg", a.s("headImg"), "phone", a.s("phone"),
                "fsNumber", a.s("fsNumber"), "followCount", String.valueOf(where("authorFollows", f -> f.s("authorUserId").equals(author)).size()),
                "appCode", "fsyx", "createTime", a.s("createTime"));
        M v = after(where("videos", x -> x.s("authorUserId").equals(author)), "weight", "", 1).stream().findFirst().orElse(null);
        M l = where("lives", x -> x.s("authorUserId").equals(author)).stream().max(Comparator.comparing(x -> norm(x.s("planStartTime")))).orElse(null);
        if (l != null && (v == null || norm(l.s("planStartTime")).compareTo(norm(v.s("createTime"))) > 0)) {
            r.put("liveTitleEntity", live(l, me));
            r.put("newStreammediaType", "2");
        } else if (v != null) {
            r.put("videoInfoEntity", video(v, me));
            r.put("newStreammediaType", "1");
        }
        return r;
    }
}
