// Stand-in for the shop backend's data (https://sk2.shop.example/sk2/): the records that
// shop-seed.json holds and that ShopApi keeps in memory. Field names follow the seed; the
// fields that go out as JSON are those the app's callers read.
package standin.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ShopData {
    List<Shop> shops;
    List<Goods> goods;
    List<Coupon> coupons;
    List<UserCoupon> userCoupons;
    List<Address> addresses;
    List<CartLine> carts;
    List<SeedOrder> orders;
    Map<String, List<String[]>> tracks;          // 运单号 -> [时间, 描述]，按时间先后
    List<Map<String, String>> paymentChannels;
    String partnerId;

    /** 商家（公司）的商城一面 */
    static class Shop {
        String mchId, cmpyName, simpCmpyName, logoUrl, shortRemark, phone, servicePhone, appSpecNumber;
        String logistics;                        // 支付配置：1快递 2自提 12两者
        String businessAreaId;
        List<Group> groups;
        List<Map<String, String>> pickUps;       // 自提点
        List<Map<String, String>> distributors;  // userId, distributionName
    }

    static class Group {
        int wareGroupId;
        String wareGroupName, picUrl;
    }

    static class Goods {
        String wareId, mchId, wareName, createTime, logistics, takingTime;
        int wareGroupId, salesVolume, saleType, shelfStatus, recommend;
        double freight;                          // 元，0为包邮
        int commission;                          // 分
        List<String> noDeliver = new ArrayList<>();   // 不配送的省份名称或代码
        List<String> pics, contents;
        List<SpecGroup> specGroups;
        List<Sku> skus;
    }

    static class SpecGroup {
        long id;
        String name;
        List<String[]> specs;                    // [wareSpecId, wareSpecName]
    }

    static class Sku {
        String skuId;
        long[] specs;                            // 每组选中的 wareSpecId，按组的顺序
        int price, marketPrice, stock;           // 价格单位：分
        transient int allCount, sales;
    }

    static class Coupon {
        String discountId, mchId, discountName;
        int discountType;                        // 1满减，其他为折扣
        double money, useMoney, rebate;          // 元；rebate为折数（9即九折）
        int startDays, endDays, userMaxCount, allCount;   // 0为不限
        transient long start, end;
    }

    static class UserCoupon {
        String discountDetailId, userId, discountId, orderNo = "";
        int useStatus;                           // 0未使用 1已使用
        long receiveTime, useTime;
    }

    static class Address {
        String addressId, userId, linkName, linkPhone, provinceCode, provinceName, cityCode, cityName,
                countyCode, countyName, addressDetail, defaultStatus;
    }

    static class CartLine {
        int id;
        String userId, skuId, updateTime;
        int count;
    }

    static class SeedOrder {
        String userId, orderFlowStatus, orderType, createTime, pickUpId, pickName, pickPhone,
                expressNo = "", expressCompanyCode = "", expressCompanyName = "";
        int addressIndex;
        List<String[]> lines;                    // [skuId, 数量]
    }

    /** 订单：非 transient 的字段即订单接口返回的字段 */
    static class Order {
        String orderNo, orderFlowStatus, orderType, transactionType, createTime, remark = "", mchId,
                cmpyName, mainUserPhone, linkName = "", linkPhone = "", detailAddress = "", pickName = "",
                pickPhone = "", placeAddressName = "", expressNo = "", expressCompanyCode = "",
                expressCompanyName = "", totalAmountStr, totalDiscountAmountStr, freightAmountStr, realAmountStr,
                sourceContentType = "", sourceContentId = "";
        List<Map<String, Object>> orderSubList = new ArrayList<>();
        transient String userId, writeoffCode;
        transient boolean deleted;
        transient List<Object[]> stock = new ArrayList<>();      // [Sku, 数量]
        transient List<UserCoupon> used = new ArrayList<>();
    }
}
