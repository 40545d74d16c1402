// Stand-in for the shop backend (https://sk2.shop.example/sk2/, ShoppingUrUtil) and for the goods
// paths of the media host (https://media-api.example/api/): every answer is computed from the
// in-memory state seeded from shop-seed.json. WeChat pay answers the prepay data only; an order
// stays unpaid, as a billing stand-in answers.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

import standin.backend.ShopData.Address;
import standin.backend.ShopData.CartLine;
import standin.backend.ShopData.Coupon;
import standin.backend.ShopData.Goods;
import standin.backend.ShopData.Order;
import standin.backend.ShopData.SeedOrder;
import standin.backend.ShopData.Shop;
import standin.backend.ShopData.Sku;
import standin.backend.ShopData.SpecGroup;
import standin.backend.ShopData.UserCoupon;

import static standin.backend.BackendServer.envelope;
import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

public class ShopApi {
    private interface Route {
        String run(Map<String, String> p);
    }

    private static final long DAY = 24L * 3600 * 1000;
    private final BackendServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final ShopData d;
    private final Map<String, Shop> shops = new LinkedHashMap<>();
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    private final Map<String, Sku> skus = new HashMap<>();
    private final Map<Sku, Goods> skuGoods = new HashMap<>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, List<String>> relations = new HashMap<>();  // 类型|id -> wareId
    private final Map<String, String> defaultPick = new HashMap<>();     // userId|mchId -> 自提点id
    private final Map<String, String[]> pickContact = new HashMap<>();   // userId -> [提货人, 电话]
    private int seq = 1;

    public ShopApi(BackendServer server) {
        this.server = server;
        d = gson.fromJson(resource("shop-seed.json").replace("{base}", server.baseUrl()), ShopData.class);
        // 商品与视频(1)、直播(2)、沙盘资源(3)的关联记在媒体数据 seed.json 的 wareIds 中
        JsonObject media = gson.fromJson(resource("seed.json"), JsonObject.class);
        for (String[] t : new String[][]{{"videos", "videoId", "1"}, {"lives", "liveId", "2"}, {"sands", "sandId", "3"}})
            if (media != null && media.has(t[0])) for (JsonElement e : media.getAsJsonArray(t[0])) {
                JsonObject o = e.getAsJsonObject();
                List<String> ids = new ArrayList<>();
                if (o.has("wareIds")) for (JsonElement w : o.getAsJsonArray("wareIds")) ids.add(w.getAsString());
                relations.put(t[2] + "|" + o.get(t[1]).getAsString(), ids);
            }
        long now = System.currentTimeMillis();
        for (Shop s : d.shops) shops.put(s.mchId, s);
        for (Goods g : d.goods) {
            goods.put(g.wareId, g);
            for (Sku k : g.skus) {
                skus.put(k.skuId, k);
                skuGoods.put(k, g);
                k.allCount = k.stock;
            }
        }
        for (Coupon c : d.coupons) {
            c.start = now + c.startDays * DAY;
            c.end = now + c.endDays * DAY;
            coupons.put(c.discountId, c);
        }
        for (UserCoupon u : d.userCoupons) {
            u.discountDetailId = "" + (4000 + seq++);
            u.receiveTime = now;
        }
        for (Address a : d.addresses) a.addressId = "" + (600 + seq++);
        for (CartLine l : d.carts) {
            l.id = seq++;
            l.updateTime = time(now);
        }
        for (SeedOrder so : d.orders) {
            List<Object[]> lines = new ArrayList<>();
            for (String[] l : so.lines) lines.add(new Object[]{skus.get(l[0]), Integer.parseInt(l[1])});
            Address a = "6".equals(so.orderType) ? null : userAddresses(so.userId).get(so.addressIndex);
            Order o = newOrder(so.userId, so.orderType, lines, a, pickPoint(so.pickUpId), so.pickName, so.pickPhone,
                    Collections.<String, Double>emptyMap(), "");
            o.orderFlowStatus = so.orderFlowStatus;
            o.createTime = so.createTime;
            o.orderNo = "SK" + so.createTime.replaceAll("\\D", "") + (100 + seq++);
            o.expressNo = so.expressNo;
            o.expressCompanyCode = so.expressCompanyCode;
            o.expressCompanyName = so.expressCompanyName;
            if (so.pickName != null) pickContact.put(so.userId, new String[]{so.pickName, so.pickPhone});
            orders.add(o);
        }
        routes();
    }

    private static String resource(String name) {
        InputStream in = ShopApi.class.getResourceAsStream("/standin/backend/" + name);
        if (in == null) return "null";
        try (Scanner sc = new Scanner(in, "UTF-8")) {
            return sc.useDelimiter("\\A").hasNext() ? sc.next() : "null";
        }
    }

    /** 商城路径返回完整的 JSON 文本，其他路径返回 null */
    public String handle(String path, Map<String, String> params) {
        Route r = routes.get(path);
        if (r == null) return null;
        synchronized (this) {
            return r.run(params);
        }
    }

    private void routes() {
        String s = "sk2/mobile/", c = "sk2/cmpy/discount/", m = "api/mobile/";
        // 商品
        routes.put(s + "ware/info", p -> goodsDetail(p));
        routes.put(s + "ware/getCanBuySku", p -> canBuy(p));
        routes.put(s + "ware/waresku", p -> ok(skuList(p)));
        routes.put(s + "ware/getWareSkuBySpecId", p -> skuPrice(p));
        routes.put(s + "ware/generateQRCode", p -> wareQrCode(p));
        routes.put(s + "company/getCmpyInfo", p -> cmpyInfo(p));
        routes.put(s + "company/getCmpyPayConfig", p -> payConfig(p));
        // 购物车
        routes.put(s + "shopCart/addShopCart.action", p -> addCart(p));
        routes.put(s + "shopCart/getAppCodeShopCartList", p -> cartList(p));
        routes.put(s + "shopCart/updateShopCartCount.action", p -> cartCount(p));
        routes.put(s + "shopCart/delShopCartByIds", p -> cartDelete(p));
        // 收货地址、自提点、运费
        routes.put(s + "useraddress/list", p -> ok(userAddresses(p.get("mainUserId"))));
        routes.put(s + "useraddress/edit", p -> addressEdit(p));
        routes.put(s + "useraddress/delete", p -> addressDelete(p));
        routes.put(s + "useraddress/setdefault", p -> addressDefault(p));
        routes.put(s + "useraddress/defaultaddr", p -> addressGetDefault(p));
        routes.put(s + "pickUp/getAllAddressList", p -> pickList(p));
        routes.put(s + "pickUp/getUserDefPick", p -> pickDefault(p));
        routes.put(s + "pickUp/setDefault", p -> pickSetDefault(p));
        routes.put(s + "feright/sum", p -> freightSum(p));
        // 优惠券
        routes.put(c + "receiveList", p -> couponList(p));
        routes.put(c + "receive", p -> couponReceive(p));
        routes.put(c + "userDiscounts", p -> ok(userCoupons(p.get("mainUserId"), null, null)));
        routes.put(c + "userDisByUserId", p -> ok(userCoupons(p.get("mainUserId"), p.get("useStatus"), p.get("endStatus"))));
        // 订单、支付、物流
        routes.put(s + "order/submitOrder", p -> submitOrder(p));
        routes.put(s + "cashierinfo/getCashierinfo", p -> ok(map("paymentChannels", d.paymentChannels)));
        routes.put(s + "pay/wechatPay", p -> wechatPay(p));
        routes.put(s + "order/getOrderCount", p -> orderCount(p));
        routes.put(s + "order/getOrderList.action", p -> orderList(p));
        routes.put(s + "order/getOrderInfo.action", p -> orderInfo(p));
        routes.put(s + "order/cancelOrder.action", p -> orderCancel(p));
        routes.put(s + "order/confirmOrder.action", p -> orderConfirm(p));
        routes.put(s + "order/delOrderInfo", p -> orderDelete(p));
        routes.put(s + "writeoff/generateWriteoffQRCode", p -> writeoffCode(p));
        routes.put(s + "feright/getApiOrderDistinguish.action", p -> ok(track(p.get("deliveryNo"))));
        routes.put("sk2/app/shop/orders/getApiOrderDistinguish.action",
                p -> gson.toJson(map("status", "100", "msg", "成功", "rows", track(p.get("deliveryNo")))));
        routes.put(s + "distriwork/myDisCmpyList", p -> distributorShops(p));
        // 媒体主机上的商品列表
        routes.put(m + "ware/getWareGroupList", p -> groupList(p));
        routes.put(m + "ware/userWarelist", p -> ok(map("list", page(shopGoods(p), p, "limit"))));
        routes.put(m + "video/getFsYxShop", p -> ok(map("fsyxList", page(shopGoods(p), p, "size"))));
        routes.put(m + "appMedia/getAppShopInfoList", p -> recommendList(p));
        routes.put(m + "businessarea/getBusinessShopInfoList", p -> areaGoods(p));
        routes.put(m + "live/relation/getWareRelation", p -> ok(related(p)));
        routes.put(m + "live/relation/getWareRelationV2", p -> ok(related(p)));
    }

    // ---------------------------------------------------------------- 商品

    private String goodsDetail(Map<String, String> p) {
        Goods g = goods.get(str(p.get("wareId")));
        if (g == null) return fail("商品不存在");
        Shop s = shops.get(g.mchId);
        int[] range = priceRange(g, false), market = priceRange(g, true);
        List<Object> media = new ArrayList<>(), content = new ArrayList<>(), groups = new ArrayList<>();
        for (int i = 0; i < g.pics.size(); i++)
            media.add(map("mediaId", i + 1, "mediaType", i + 1, "mediaUrl", g.pics.get(i), "mediasort", i + 1));
        for (int i = 0; i < g.contents.size(); i++)
            content.add(map("contentId", i + 1, "contentType", 2, "contentUrl", g.contents.get(i), "contentsort", i + 1));
        for (SpecGroup sg : g.specGroups) {
            List<Object> specs = new ArrayList<>();
            for (int i = 0; i < sg.specs.size(); i++) {
                String[] sp = sg.specs.get(i);
                specs.add(map("id", Long.parseLong(sp[0]), "wareSpecId", Long.parseLong(sp[0]), "wareSpecName", sp[1],
                        "wareId", g.wareId, "mchId", Long.parseLong(g.mchId), "wareSpecGroupId", sg.id, "picUrl", "",
                        "indexOf", i, "select", 0));
            }
            groups.add(map("id", sg.id, "wareSpecGroupId", sg.id, "wareSpecGroupName", sg.name, "wareSpecGroupType", 1,
                    "wareSpecList", specs));
        }
        String commission = g.commission == 0 ? "" : yuan(g.commission / 100.0);
        long mch = Long.parseLong(g.mchId);
        return ok(map("id", Long.parseLong(g.wareId), "wareId", Long.parseLong(g.wareId), "realWareId", g.wareId,
                "wareName", g.wareName, "mchId", mch, "createMchId", mch, "createMachId", mch,
                "createMachName", s.cmpyName, "simpCmpyName", s.simpCmpyName, "cmpyName", s.cmpyName,
                "cmpyLogo", s.logoUrl, "shortRemark", s.shortRemark, "saleType", g.saleType, "isConsortium", 0,
                "minPriceStr", yuan(range[0] / 100.0), "maxPriceStr", yuan(range[1] / 100.0),
                "minMarketPriceStr", yuan(market[0] / 100.0), "maxMarketPriceStr", yuan(market[1] / 100.0),
                "commissionMinStr", commission, "commissionMaxStr", commission, "salesVolume", g.salesVolume,
                "allCountKc", stock(g, true), "residueCountKc", stock(g, false), "wareCount", 1, "cartRestrictions", 0,
                "buyMax", 1, "preSale", 0, "shelfStatus", g.shelfStatus, "tempStatus", g.freight == 0 ? 1 : 2,
                "logistics", g.logistics, "takingTime", g.takingTime, "mediaType", 1, "mediaUrl", g.pics.get(0),
                "mediaenlist", media, "contentList", content, "wareTypeId", g.wareGroupId,
                "wareTypeName", group(g).wareGroupName, "wareMold", 1, "wareGroupId", g.wareGroupId,
                "datebasetime", g.wareName, "specgroupList", groups));
    }

    /** 可购买的规格组合：键为各组选中的 wareSpecId 按组顺序直接相连，1有货 0无货 */
    private String canBuy(Map<String, String> p) {
        Goods g = goods.get(str(p.get("wareId")));
        if (g == null) return fail("商品不存在");
        Map<String, Integer> r = new LinkedHashMap<>();
        for (Sku k : g.skus) {
            StringBuilder key = new StringBuilder();
            for (long id : k.specs) key.append(id);
            r.put(key.toString(), k.stock > 0 && g.shelfStatus == 1 ? 1 : 0);
        }
        return ok(r);
    }

    /** 按所选规格找 SKU；参数名为 prefix + 组序号（从1起） */
    private Sku findSku(Goods g, Map<String, String> p, String prefix) {
        if (g == null) return null;
        for (Sku k : g.skus) {
            boolean all = true;
            for (int i = 0; i < k.specs.length; i++) all &= ("" + k.specs[i]).equals(p.get(prefix + (i + 1)));
            if (all) return k;
        }
        return null;
    }

    private List<Object> skuList(Map<String, String> p) {
        Goods g = goods.get(str(p.get("wareId")));
        Sku k = findSku(g, p, "ware_spec_");
        List<Object> r = new ArrayList<>();
        if (k != null) {
            Map<String, Object> o = map("id", Long.parseLong(k.skuId), "skuId", k.skuId, "skuName", skuName(k),
                    "price", k.price, "basicPrice", k.price, "marketPrice", k.marketPrice, "wareId", g.wareId,
                    "isShow", 1, "allCount", k.allCount, "residueCount", k.stock, "mchId", Long.parseLong(g.mchId),
                    "salesVolume", k.sales, "wareImg", g.pics.get(0), "cmpySpecs", skuName(k),
                    "commissionStr", yuan(g.commission / 100.0));
            for (int i = 0; i < k.specs.length; i++) o.put("wareSpec" + (i + 1), k.specs[i]);
            r.add(o);
        }
        return r;
    }

    private String skuPrice(Map<String, String> p) {
        Goods g = goods.get(str(p.get("wareId")));
        Sku k = findSku(g, p, "wareSpec");
        if (k == null) return fail("规格不存在");
        Map<String, Object> o = map("priceStr", yuan(k.price / 100.0), "basicPriceStr", yuan(k.price / 100.0),
                "commissionStr", yuan(g.commission / 100.0), "skuId", k.skuId, "skuName", skuName(k), "wareId", g.wareId,
                "isShow", 1, "allCount", k.allCount, "residueCount", k.stock, "wareImg", g.pics.get(0),
                "isConsortium", 0, "mchId", Long.parseLong(g.mchId));
        for (int i = 0; i < k.specs.length; i++) o.put("wareSpec" + (i + 1), k.specs[i]);
        return ok(o);
    }

    /** 小程序码：param 形如 wareId**1,mchId**2,mainUserId**3 */
    private String wareQrCode(Map<String, String> p) {
        Map<String, String> q = new HashMap<>();
        for (String kv : str(p.get("param")).split(",")) {
            String[] a = kv.split("\\*\\*", 2);
            if (a.length == 2) q.put(a[0], a[1]);
        }
        if (!goods.containsKey(str(q.get("wareId")))) return fail("商品不存在");
        // 小程序码图片的替身：一张占位图
        return ok(map("wareQrCode", server.baseUrl() + "/static/qr-ware" + q.get("wareId") + ".png"));
    }

    private String cmpyInfo(Map<String, String> p) {
        Shop s = shops.get(str(p.get("mchId")));
        if (s == null) return fail("商家不存在");
        return ok(map("mchId", Long.parseLong(s.mchId), "cmpyName", s.cmpyName, "simpCmpyName", s.simpCmpyName,
                "logoUrl", s.logoUrl, "shortRemark", s.shortRemark, "phone", s.phone, "servicePhone", s.servicePhone,
                "appSpecNumber", s.appSpecNumber, "businessAreaId", s.businessAreaId));
    }

    private String payConfig(Map<String, String> p) {
        Shop s = shops.get(str(p.get("mchId")));
        return s == null ? fail("商家不存在") : ok(map("mchId", Long.parseLong(s.mchId), "logistics", s.logistics));
    }

    // ---------------------------------------------------------------- 购物车

    private String addCart(Map<String, String> p) {
        String user = str(p.get("mainUserId"));
        if (user.isEmpty()) return fail("请先登录");
        Sku k = skus.get(str(p.get("skuId")));
        if (k == null) return fail("商品规格不存在");
        if (skuGoods.get(k).shelfStatus != 1) return fail("商品已下架");
        int count = Math.max(1, toInt(p.get("count"), 1));
        CartLine line = cartLine(user, k.skuId);
        if ((line == null ? 0 : line.count) + count > k.stock) return fail("库存不足");
        if (line == null) {
            line = new CartLine();
            line.id = seq++;
            line.userId = user;
            line.skuId = k.skuId;
            d.carts.add(line);
        }
        line.count += count;
        line.updateTime = time(System.currentTimeMillis());
        return envelope("100", "加入购物车成功", map("id", line.id, "wareCount", line.count));
    }

    private CartLine cartLine(String user, String skuId) {
        for (CartLine l : d.carts) if (l.userId.equals(user) && l.skuId.equals(skuId)) return l;
        return null;
    }

    /** 按商家分组的购物车；下架商品的行 shelfStatus 为0（客户端据此显示失效） */
    private String cartList(Map<String, String> p) {
        String user = str(p.get("mainUserId"));
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        int total = 0;
        for (CartLine l : d.carts) {
            if (!l.userId.equals(user)) continue;
            Sku k = skus.get(l.skuId);
            Goods g = skuGoods.get(k);
            Shop s = shops.get(g.mchId);
            Map<String, Object> grp = groups.get(g.mchId);
            if (grp == null) {
                grp = map("mchId", Long.parseLong(s.mchId), "cmpyName", s.cmpyName, "simpCmpyName", s.simpCmpyName,
                        "logo", s.logoUrl, "logistics", s.logistics, "saleType", g.saleType, "wareList", new ArrayList<>());
                groups.put(g.mchId, grp);
            }
            list(grp.get("wareList")).add(map("id", l.id, "wareId", g.wareId, "skuId", k.skuId, "skuName", skuName(k),
                    "skuPic", g.pics.get(0), "wareName", g.wareName, "price", k.price / 100.0, "wareCount", l.count,
                    "mchId", Long.parseLong(g.mchId), "logistics", g.logistics, "residueCountKc", k.stock,
                    "shelfStatus", g.shelfStatus, "saleType", g.saleType, "preSale", 0, "buyMax", 1,
                    "cartRestrictions", 0, "invalid", 0, "meetscope", 0, "updateTime", l.updateTime));
            total++;
        }
        return ok(map("total", total, "shopCartList", new ArrayList<>(groups.values())));
    }

    /** sign 1 加一，0 减一（最少为1） */
    private String cartCount(Map<String, String> p) {
        CartLine l = cartLine(str(p.get("mainUserId")), str(p.get("skuId")));
        if (l == null) return fail("购物车中没有该商品");
        l.count = "1".equals(p.get("sign")) ? l.count + 1 : Math.max(1, l.count - 1);
        l.updateTime = time(System.currentTimeMillis());
        return ok(map("id", l.id, "wareCount", l.count));
    }

    private String cartDelete(Map<String, String> p) {
        List<String> ids = Arrays.asList(str(p.get("cartIds")).split(","));
        d.carts.removeIf(l -> ids.contains("" + l.id));
        return ok(null);
    }

    // ---------------------------------------------------------------- 地址、自提点、运费

    private List<Address> userAddresses(String user) {
        List<Address> r = new ArrayList<>();
        for (Address a : d.addresses) if (a.userId.equals(str(user))) r.add(a);
        return r;
    }

    private Address address(String id) {
        for (Address a : d.addresses) if (a.addressId.equals(id)) return a;
        return null;
    }

    /** addressId 为空时新建，否则修改；defaultStatus 为1时清除其他默认 */
    private String addressEdit(Map<String, String> p) {
        String user = str(p.get("mainUserId"));
        if (user.isEmpty()) return fail("请先登录");
        Address a = address(str(p.get("addressId")));
        if (a == null) {
            if (!str(p.get("addressId")).isEmpty()) return fail("收货地址不存在");
            a = new Address();
            a.addressId = "" + (600 + seq++);
            a.userId = user;
            d.addresses.add(a);
        }
        a.linkName = str(p.get("linkName"));
        a.linkPhone = str(p.get("linkPhone"));
        a.provinceCode = str(p.get("provinceCode"));
        a.provinceName = str(p.get("provinceName"));
        a.cityCode = str(p.get("cityCode"));
        a.cityName = str(p.get("cityName"));
        a.countyCode = str(p.get("countyCode"));
        a.countyName = str(p.get("countyName"));
        a.addressDetail = str(p.get("addressDetail"));
        a.defaultStatus = "1".equals(p.get("defaultStatus")) ? "1" : "2";
        if ("1".equals(a.defaultStatus)) setDefault(a);
        return ok(a);
    }

    private void setDefault(Address a) {
        for (Address o : userAddresses(a.userId)) o.defaultStatus = o == a ? "1" : "2";
    }

    private String addressDelete(Map<String, String> p) {
        Address a = address(str(p.get("addressId")));
        if (a == null) return fail("收货地址不存在");
        d.addresses.remove(a);
        return ok(null);
    }

    private String addressDefault(Map<String, String> p) {
        Address a = address(str(p.get("addressId")));
        if (a == null) return fail("收货地址不存在");
        setDefault(a);
        return ok(a);
    }

    private String addressGetDefault(Map<String, String> p) {
        for (Address a : userAddresses(p.get("mainUserId"))) if ("1".equals(a.defaultStatus)) return ok(a);
        return fail("没有设置默认收货地址");
    }

    private Map<String, String> pickPoint(String id) {
        for (Shop s : d.shops) for (Map<String, String> pt : s.pickUps) if (pt.get("addressId").equals(id)) return pt;
        return null;
    }

    private String pickList(Map<String, String> p) {
        Shop s = shops.get(str(p.get("mchId")));
        List<Object> r = new ArrayList<>();
        if (s != null) for (Map<String, String> pt : s.pickUps) if (pt.get("placeName").contains(str(p.get("placeName")))) r.add(pt);
        return ok(map("addressList", page(r, p, "limit")));
    }

    /** 用户在该商家的默认自提点，带上用户上次填写的提货人 */
    private String pickDefault(Map<String, String> p) {
        String user = str(p.get("mainUserId"));
        Map<String, String> pt = pickPoint(defaultPick.get(user + "|" + str(p.get("mchId"))));
        if (pt == null) return ok(map());
        Map<String, Object> r = new LinkedHashMap<>(pt);
        String[] who = pickContact.get(user);
        r.put("pickName", who == null ? "" : who[0]);
        r.put("pickPhone", who == null ? "" : who[1]);
        return ok(map("pickUpAddress", r));
    }

    private String pickSetDefault(Map<String, String> p) {
        Shop s = shops.get(str(p.get("mchId")));
        String id = str(p.get("addressId"));
        if (s == null || !s.pickUps.contains(pickPoint(id))) return fail("自提点不存在");
        defaultPick.put(str(p.get("mainUserId")) + "|" + s.mchId, id);
        return ok(null);
    }

    private boolean delivers(Goods g, Address a) {
        return a == null || !(g.noDeliver.contains(a.provinceName) || g.noDeliver.contains(a.provinceCode));
    }

    /** 一个商家的运费：可配送商品中运费最高者；不能配送到该地址的 SKU 列入 skuidlist */
    private String freightSum(Map<String, String> p) {
        Address a = address(str(p.get("addressId")));
        List<String> no = new ArrayList<>();
        double freight = 0;
        for (String id : str(p.get("skuIds")).split(",")) {
            Sku k = skus.get(id);
            if (k == null) continue;
            Goods g = skuGoods.get(k);
            if (delivers(g, a)) freight = Math.max(freight, g.freight);
            else no.add(id);
        }
        return ok(map("freightAmount", yuan(freight), "skuidlist", no));
    }

    // ---------------------------------------------------------------- 优惠券

    private Map<String, Object> couponMap(Coupon c) {
        Shop s = shops.get(c.mchId);
        int received = 0;
        for (UserCoupon u : d.userCoupons) if (u.discountId.equals(c.discountId)) received++;
        return map("discountId", c.discountId, "discountName", c.discountName, "discountType", c.discountType,
                "mchId", Long.parseLong(c.mchId), "simpCmpyName", s.simpCmpyName, "logUrl", s.logoUrl,
                "money", c.money, "moneyStr", yuan(c.money), "useMoney", c.useMoney, "useMoneyStr", yuan(c.useMoney),
                "rebate", yuan(c.rebate).replaceAll("\\.?0+$", ""),
                "startTimeStr", time(c.start), "endTimeStr", time(c.end), "userMaxCount", c.userMaxCount,
                "allCount", c.allCount, "receiveCount", received, "receiveUserType", 0, "receiveWareType", 0,
                "remark", c.discountName);
    }

    private int received(String user, String discountId) {
        int n = 0;
        for (UserCoupon u : d.userCoupons) if (u.userId.equals(user) && u.discountId.equals(discountId)) n++;
        return n;
    }

    /** 商家可领的优惠券（未过期），带用户已领张数 */
    private String couponList(Map<String, String> p) {
        List<Object> r = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (!c.mchId.equals(p.get("mchId")) || c.end < System.currentTimeMillis()) continue;
            Map<String, Object> o = couponMap(c);
            o.put("userReceiveCount", received(str(p.get("mainUserId")), c.discountId));
            o.put("status", 2);
            r.add(o);
        }
        return ok(page(r, p, "limit"));
    }

    private String couponReceive(Map<String, String> p) {
        String user = str(p.get("mainUserId"));
        if (user.isEmpty()) return fail("请先登录");
        Coupon c = coupons.get(str(p.get("discountId")));
        long now = System.currentTimeMillis();
        if (c == null || c.end < now) return fail("优惠券不存在或已过期");
        if (c.userMaxCount > 0 && received(user, c.discountId) >= c.userMaxCount) return fail("已达到领取上限");
        if (c.allCount > 0 && (int) couponMap(c).get("receiveCount") >= c.allCount) return fail("优惠券已领完");
        UserCoupon u = new UserCoupon();
        u.discountDetailId = "" + (4000 + seq++);
        u.userId = user;
        u.discountId = c.discountId;
        u.receiveTime = now;
        d.userCoupons.add(u);
        return envelope("100", "领取成功", map("discountDetailId", u.discountDetailId));
    }

    /** status 1未开始 2可用 3已过期；endStatus 0未到期 1已过期 2三天内过期 */
    private List<Object> userCoupons(String user, String useStatus, String endStatus) {
        List<Object> r = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (UserCoupon u : d.userCoupons) {
            Coupon c = coupons.get(u.discountId);
            int status = now < c.start ? 1 : now > c.end ? 3 : 2;
            int end = status == 3 ? 1 : c.end - now < 3 * DAY ? 2 : 0;
            if (!u.userId.equals(str(user)) || !str(useStatus).isEmpty() && !useStatus.equals("" + u.useStatus)
                    || !str(endStatus).isEmpty() && !endStatus.equals("" + end)) continue;
            Map<String, Object> o = couponMap(c);
            o.putAll(map("discountDetailId", u.discountDetailId, "userId", u.userId, "useStatus", u.useStatus,
                    "status", status, "endStatus", end, "showStatus", 1, "receiveTimeStr", time(u.receiveTime),
                    "useTimeStr", u.useTime == 0 ? "" : time(u.useTime), "verificationTimeStr", "",
                    "orderNo", u.orderNo, "userReceiveCount", received(u.userId, c.discountId), "meetscope", 0,
                    "useCount", u.useStatus, "receiveUserCount", 1));
            r.add(o);
        }
        return r;
    }

    // ---------------------------------------------------------------- 订单

    /**
     * 下单：skuIds/skuCounts 为全部商家的商品行；检查库存、配送范围与优惠券，扣减库存、核销优惠券，
     * 移除购物车中已下单的 SKU。生成一个待付款(1)订单。
     */
    private String submitOrder(Map<String, String> p) {
        String user = str(p.get("mainUserId"));
        if (user.isEmpty()) return fail("请先登录");
        String[] ids = str(p.get("skuIds")).split(","), counts = str(p.get("skuCounts")).split(",");
        if (ids[0].isEmpty() || ids.length != counts.length) return fail("请选择商品");
        List<Object[]> lines = new ArrayList<>();
        Map<Sku, Integer> need = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            Sku k = skus.get(ids[i]);
            int n = toInt(counts[i], 0);
            if (k == null || n < 1) return fail("商品规格不存在");
            Goods g = skuGoods.get(k);
            if (g.shelfStatus != 1) return fail(g.wareName + "已下架");
            need.put(k, (need.containsKey(k) ? need.get(k) : 0) + n);
            if (need.get(k) > k.stock) return fail(g.wareName + "库存不足");
            lines.add(new Object[]{k, n});
        }
        String type = "6".equals(p.get("orderType")) ? "6" : "1";
        Address a = null;
        Map<String, String> point = null;
        if ("6".equals(type)) {
            point = pickPoint(str(p.get("addressId")));
            if (point == null) return fail("请选择默认自提地址");
        } else {
            a = address(str(p.get("addressId")));
            if (a == null || !a.userId.equals(user)) return fail("请选择默认收货地址");
            for (Object[] l : lines)
                if (!delivers(skuGoods.get(l[0]), a)) return fail(skuGoods.get(l[0]).wareName + "商品不在配送范围");
        }
        Map<String, Double> subtotal = new LinkedHashMap<>();
        for (Object[] l : lines) {
            Sku k = (Sku) l[0];
            String mch = skuGoods.get(k).mchId;
            subtotal.put(mch, (subtotal.containsKey(mch) ? subtotal.get(mch) : 0) + k.price * (int) l[1] / 100.0);
        }
        Map<String, Double> discount = new HashMap<>();
        List<UserCoupon> used = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (String id : str(p.get("discountDetailIds")).split(",")) {
            if (id.isEmpty()) continue;
            UserCoupon u = null;
            for (UserCoupon x : d.userCoupons) if (x.discountDetailId.equals(id)) u = x;
            Coupon c = u == null ? null : coupons.get(u.discountId);
            if (c == null || !u.userId.equals(user) || u.useStatus != 0 || now < c.start || now > c.end
                    || !subtotal.containsKey(c.mchId) || discount.containsKey(c.mchId)
                    || subtotal.get(c.mchId) < c.useMoney) return fail("优惠券不可用");
            double sub = subtotal.get(c.mchId);
            discount.put(c.mchId, c.discountType == 1 ? Math.min(c.money, sub) : round(sub * (1 - c.rebate / 10)));
            used.add(u);
        }
        StringBuilder remark = new StringBuilder();
        for (String msg : str(p.get("buyMsg")).split("%%%")) {
            String[] a2 = msg.split("@@@", 2);
            if (a2.length == 2 && !a2[1].trim().isEmpty()) remark.append(remark.length() > 0 ? "；" : "").append(a2[1].trim());
        }
        String pickName = str(p.get("pickUpUserName")), pickPhone = str(p.get("pickUpUserPhone"));
        Order o = newOrder(user, type, lines, a, point, pickName, pickPhone, discount, remark.toString());
        o.sourceContentType = str(p.get("sourceContentType"));
        o.sourceContentId = str(p.get("sourceContentId"));
        for (Object[] l : lines) take((Sku) l[0], (int) l[1]);
        for (UserCoupon u : used) {
            u.useStatus = 1;
            u.useTime = now;
            u.orderNo = o.orderNo;
        }
        o.used.addAll(used);
        d.carts.removeIf(l -> l.userId.equals(user) && need.containsKey(skus.get(l.skuId)));
        if ("6".equals(type)) pickContact.put(user, new String[]{pickName, pickPhone});
        orders.add(o);
        return envelope("100", "下单成功", map("orderNo", o.orderNo, "realAmountStr", o.realAmountStr));
    }

    private void take(Sku k, int n) {
        k.stock -= n;
        k.sales += n;
        skuGoods.get(k).salesVolume += n;
    }

    private Order newOrder(String user, String type, List<Object[]> lines, Address a, Map<String, String> point,
                           String pickName, String pickPhone, Map<String, Double> discount, String remark) {
        Order o = new Order();
        long now = System.currentTimeMillis();
        o.orderNo = "SK" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(now)) + (100 + seq++);
        o.userId = user;
        o.orderFlowStatus = "1";
        o.orderType = type;
        o.transactionType = "6".equals(type) ? "2" : "1";
        o.createTime = time(now);
        o.remark = remark;
        double total = 0, freight = 0, disc = 0;
        Map<String, Double> shopFreight = new LinkedHashMap<>();
        for (Object[] l : lines) {
            Sku k = (Sku) l[0];
            Goods g = skuGoods.get(k);
            int n = (int) l[1];
            total += k.price * n / 100.0;
            if (a != null) shopFreight.put(g.mchId, Math.max(g.freight, shopFreight.containsKey(g.mchId) ? shopFreight.get(g.mchId) : 0));
            else shopFreight.put(g.mchId, 0.0);
            o.orderSubList.add(map("wareId", g.wareId, "skuId", k.skuId, "wareName", g.wareName, "skuName", skuName(k),
                    "skuPic", g.pics.get(0), "wareCount", n, "amountStr", yuan(k.price / 100.0), "takingTime", g.takingTime));
            o.stock.add(l);
        }
        StringBuilder names = new StringBuilder();
        for (String mch : shopFreight.keySet()) {
            freight += shopFreight.get(mch);
            names.append(names.length() > 0 ? "、" : "").append(shops.get(mch).cmpyName);
        }
        for (double x : discount.values()) disc += x;
        Shop first = shops.get(shopFreight.keySet().iterator().next());
        o.mchId = first.mchId;
        o.cmpyName = names.toString();
        o.mainUserPhone = first.servicePhone;
        o.totalAmountStr = yuan(total);
        o.freightAmountStr = yuan(freight);
        o.totalDiscountAmountStr = yuan(disc);
        o.realAmountStr = yuan(Math.max(0, total - disc) + freight);
        if (a != null) {
            o.linkName = a.linkName;
            o.linkPhone = a.linkPhone;
            o.detailAddress = a.provinceName + a.cityName + a.countyName + a.addressDetail;
        }
        if (point != null) {
            o.pickName = str(pickName);
            o.pickPhone = str(pickPhone);
            o.linkPhone = point.get("linkPhone");
            o.placeAddressName = point.get("placeName") + " " + point.get("provinceName") + point.get("cityName")
                    + point.get("countyName") + point.get("addressDetail");
        }
        return o;
    }

    private Order order(String orderNo, String user) {
        for (Order o : orders)
            if (o.orderNo.equals(orderNo) && !o.deleted && (str(user).isEmpty() || o.userId.equals(user))) return o;
        return null;
    }

    /** 微信预支付：只给出调起支付的数据，订单仍为待付款（计费替身一律答未付款） */
    private String wechatPay(Map<String, String> p) {
        Order o = order(str(p.get("orderID")), null);
        if (o == null) return fail("订单不存在");
        if (!"1".equals(o.orderFlowStatus)) return fail("订单不是待付款状态");
        boolean channel = str(p.get("channelId")).isEmpty();
        for (Map<String, String> ch : d.paymentChannels) channel |= ch.get("channelId").equals(p.get("channelId"));
        if (!channel) return fail("支付渠道不存在");
        // The prepay id is built locally from the current second and the order number, while
        // WeChat Pay issues its prepay ids from its own order API, so WeChat has no record of this
        // id.
        String nonce = Long.toHexString(random.nextLong()), stamp = "" + System.currentTimeMillis() / 1000,
                prepay = "wx" + stamp + o.orderNo;
        String sign = md5("appid=" + str(p.get("appId")) + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + d.partnerId + "&prepayid=" + prepay + "&timestamp=" + stamp);
        BackendServer.log("wechatPay " + o.orderNo + " prepay " + prepay + " (订单保持待付款)");
        return ok(map("orderNo", o.orderNo, "dataMap", map("appid", str(p.get("appId")), "partnerid", d.partnerId,
                "prepayid", prepay, "noncestr", nonce, "timestamp", stamp, "package", "Sign=WXPay",
                "package2", "Sign=WXPay", "signType", "MD5", "sign", sign, "payStatus", "0")));
    }

    private List<Order> userOrders(String user) {
        List<Order> r = new ArrayList<>();
        for (Order o : orders) if (!o.deleted && o.userId.equals(str(user))) r.add(o);
        Collections.sort(r, new Comparator<Order>() {
            public int compare(Order x, Order y) {
                return y.createTime.compareTo(x.createTime);
            }
        });
        return r;
    }

    private String orderCount(Map<String, String> p) {
        int[] n = new int[7];
        List<Order> all = userOrders(p.get("mainUserId"));
        for (Order o : all) n[toInt(o.orderFlowStatus, 0)]++;
        return ok(map("data", map("notpay", n[1], "notsend", n[2], "yessend", n[3], "done", n[4], "closed", n[5],
                "daiziti", n[6], "sum", all.size())));
    }

    private String orderList(Map<String, String> p) {
        List<Object> r = new ArrayList<>();
        for (Order o : userOrders(p.get("mainUserId")))
            if (str(p.get("orderFlowStatus")).isEmpty() || o.orderFlowStatus.equals(p.get("orderFlowStatus"))) r.add(o);
        return ok(map("orderList", page(r, p, "limit")));
    }

    private String orderInfo(Map<String, String> p) {
        Order o = order(str(p.get("orderNo")), null);
        return o == null ? fail("订单不存在") : ok(o);
    }

    /** 取消待付款订单：退回库存与优惠券 */
    private String orderCancel(Map<String, String> p) {
        Order o = order(str(p.get("orderNo")), p.get("opMainUserId"));
        if (o == null) return fail("订单不存在");
        if (!"1".equals(o.orderFlowStatus)) return fail("订单不能取消");
        o.orderFlowStatus = "5";
        for (Object[] l : o.stock) take((Sku) l[0], -(int) l[1]);
        for (UserCoupon u : o.used) {
            u.useStatus = 0;
            u.useTime = 0;
            u.orderNo = "";
        }
        return envelope("100", "取消成功", null);
    }

    private String orderConfirm(Map<String, String> p) {
        Order o = order(str(p.get("orderNo")), p.get("opMainUserId"));
        if (o == null || !"3".equals(o.orderFlowStatus)) return fail("存在未发货商品");
        o.orderFlowStatus = "4";
        return envelope("100", "确认收货成功", null);
    }

    private String orderDelete(Map<String, String> p) {
        Order o = order(str(p.get("orderNo")), p.get("userId"));
        if (o == null) return fail("订单不存在");
        if (!"4".equals(o.orderFlowStatus) && !"5".equals(o.orderFlowStatus)) return fail("订单不能删除");
        o.deleted = true;
        return envelope("100", "删除成功", null);
    }

    /** 自提订单的核销码：每单生成一次，之后不变 */
    private String writeoffCode(Map<String, String> p) {
        Order o = order(str(p.get("orderNo")), null);
        if (o == null || !"6".equals(o.orderType)) return fail("不是自提订单");
        if (o.writeoffCode == null) o.writeoffCode = String.format(Locale.ROOT, "%08d", random.nextInt(100000000));
        return ok(map("code", o.writeoffCode, "qrCodeUrl", server.baseUrl() + "/static/qr-writeoff" + o.writeoffCode + ".png"));
    }

    /** 物流轨迹，最新的在前 */
    private List<Object> track(String no) {
        List<Object> r = new ArrayList<>();
        List<String[]> t = d.tracks.get(str(no));
        if (t != null) for (String[] e : t) r.add(0, map("acceptTime", e[0], "acceptStation", e[1]));
        return r;
    }

    private String distributorShops(Map<String, String> p) {
        List<Object> r = new ArrayList<>();
        for (Shop s : d.shops)
            for (Map<String, String> u : s.distributors)
                if (u.get("userId").equals(p.get("mainUserId")))
                    r.add(map("mchId", Long.parseLong(s.mchId), "cmpyName", s.cmpyName, "simpCmpyName", s.simpCmpyName,
                            "distributionName", u.get("distributionName"), "logoUrl", s.logoUrl));
        return ok(r);
    }

    // ---------------------------------------------------------------- 媒体主机上的商品列表

    private String groupList(Map<String, String> p) {
        Shop s = shops.get(str(p.get("mchId")));
        List<Object> r = new ArrayList<>();
        if (s != null) for (int i = 0; i < s.groups.size(); i++) {
            ShopData.Group gr = s.groups.get(i);
            int count = 0, sales = 0;
            for (Goods g : goods.values())
                if (g.wareGroupId == gr.wareGroupId && g.shelfStatus == 1) {
                    count++;
                    sales += g.salesVolume;
                }
            r.add(map("wareGroupId", gr.wareGroupId, "wareGroupName", gr.wareGroupName, "picUrl", gr.picUrl,
                    "fieryshopPicUrl", gr.picUrl, "mchId", Long.parseLong(s.mchId), "showStatus", 1, "recommend", 1,
                    "level", 1, "upGroupId", 0, "isSpecial", 1, "wareCount", count, "saleCount", sales, "indexOf", i));
        }
        return ok(map("groupList", page(r, p, "limit")));
    }

    /** 商家（可选）的在售商品：按名称搜索、按分组筛选，按上新/销量/价格排序（orderType 1升序 2降序） */
    private List<Object> shopGoods(Map<String, String> p) {
        String mch = str(p.get("mchId")), name = str(p.get("wareName")), group = str(p.get("wareGroupId"));
        List<Goods> r = new ArrayList<>();
        for (Goods g : goods.values())
            if (g.shelfStatus == 1 && (mch.isEmpty() || g.mchId.equals(mch)) && g.wareName.contains(name)
                    && (group.isEmpty() || group.equals("" + g.wareGroupId))) r.add(g);
        final String field = str(p.get("orderField"));
        final int dir = "1".equals(p.get("orderType")) ? 1 : -1;
        if (!field.isEmpty()) Collections.sort(r, new Comparator<Goods>() {
            public int compare(Goods x, Goods y) {
                int c = field.startsWith("salesVolume") ? Integer.compare(x.salesVolume, y.salesVolume)
                        : field.startsWith("lowerPrice") ? Integer.compare(priceRange(x, false)[0], priceRange(y, false)[0])
                        : x.createTime.compareTo(y.createTime);
                return c * dir;
            }
        });
        List<Object> out = new ArrayList<>();
        for (Goods g : r) out.add(item(g, "1"));
        return out;
    }

    private String recommendList(Map<String, String> p) {
        List<Object> r = new ArrayList<>();
        for (Goods g : goods.values()) if (g.shelfStatus == 1 && g.recommend == 1) r.add(item(g, "1"));
        return ok(map("list", page(r, p, "limit")));
    }

    private String areaGoods(Map<String, String> p) {
        List<Object> r = new ArrayList<>();
        for (Goods g : goods.values())
            if (g.shelfStatus == 1 && shops.get(g.mchId).businessAreaId.equals(p.get("businessAreaId"))) r.add(item(g, "1"));
        return ok(map("list", page(r, p, "limit")));
    }

    /** 视频(1)、直播(2)、资源(3)关联的在售商品 */
    private List<Object> related(Map<String, String> p) {
        List<Object> r = new ArrayList<>();
        List<String> ids = relations.get(str(p.get("streammediaType")) + "|" + str(p.get("streamMediaId")));
        if (ids != null) for (String id : ids) {
            Goods g = goods.get(id);
            if (g != null && g.shelfStatus == 1) r.add(item(g, "1"));
        }
        return r;
    }

    /** 列表中的一件商品（ProductBean / FindShopBean 读取的字段） */
    private Map<String, Object> item(Goods g, String isShow) {
        Shop s = shops.get(g.mchId);
        int[] range = priceRange(g, false), market = priceRange(g, true);
        return map("id", g.wareId, "wareId", g.wareId, "realWareId", g.wareId, "wareName", g.wareName,
                "mchId", Long.parseLong(g.mchId), "createMchId", g.mchId, "cmpyName", s.cmpyName,
                "coverImageUrl", g.pics.get(0), "mediaUrl", g.pics.get(0), "mediaType", "1",
                "minPriceStr", yuan(range[0] / 100.0), "maxPriceStr", yuan(range[1] / 100.0),
                "lowerPrice", range[0], "ceilingPrice", range[1], "lowerPriceStr", yuan(range[0] / 100.0),
                "ceilingPriceStr", yuan(range[1] / 100.0), "minMarketPrice", yuan(market[0] / 100.0),
                "maxMarketPrice", yuan(market[1] / 100.0), "salesVolume", g.salesVolume, "isShow", isShow,
                "shelfStatus", g.shelfStatus, "logistics", g.logistics, "saleType", g.saleType,
                "wareGroupId", g.wareGroupId, "wareGroupName", group(g).wareGroupName, "wareTypeId", g.wareGroupId,
                "wareMold", 1, "freightAmount", (int) Math.round(g.freight * 100), "freightAmountStr", yuan(g.freight),
                "tempStatus", g.freight == 0 ? 1 : 2, "allCountKc", stock(g, true), "residueCountKc", stock(g, false),
                "preSale", 0, "buyMax", 1, "cartRestrictions", 0, "createTime", g.createTime,
                "takingTime", g.takingTime, "appCode", "SK_xczx");
    }

    // ---------------------------------------------------------------- 工具

    private ShopData.Group group(Goods g) {
        for (ShopData.Group gr : shops.get(g.mchId).groups) if (gr.wareGroupId == g.wareGroupId) return gr;
        return new ShopData.Group();
    }

    private int[] priceRange(Goods g, boolean market) {
        int min = Integer.MAX_VALUE, max = 0;
        for (Sku k : g.skus) {
            int v = market ? k.marketPrice : k.price;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        return new int[]{min, max};
    }

    private int stock(Goods g, boolean all) {
        int n = 0;
        for (Sku k : g.skus) n += all ? k.allCount : k.stock;
        return n;
    }

    /** SKU 名称：各组规格名按组顺序，以空格相连 */
    private String skuName(Sku k) {
        Goods g = skuGoods.get(k);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < k.specs.length; i++)
            for (String[] sp : g.specGroups.get(i).specs)
                if (sp[0].equals("" + k.specs[i])) b.append(i > 0 ? " " : "").append(sp[1]);
        return b.toString();
    }

    /** page 从1起；limit（或 size）缺省为10 */
    private static List<Object> page(List<Object> all, Map<String, String> p, String sizeKey) {
        int size = Math.max(1, toInt(p.get(sizeKey), 10)), from = (Math.max(1, toInt(p.get("page"), 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    private static String str(String s) {
        return s == null ? "" : s.trim();
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(str(s));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String yuan(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
