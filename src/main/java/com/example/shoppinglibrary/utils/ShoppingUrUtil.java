/*
 * Centralises the server endpoint addresses and a few shared constants for the shopping screens.
 * Each static method builds a full request address by appending a fixed relative path to the
 * private host prefix, so editing host moves every endpoint at once. Most results end in "?" so
 * query text can follow directly, but UpdateShopCartCount and generateQRCode do not. The class
 * holds no state beyond its constants.
 */
package com.example.shoppinglibrary.utils;

public class ShoppingUrUtil {
    /**
     * Kept as a String, not an int, so any comparison must use equals rather than == or numeric
     * checks.
     */
    public static final String statusOfCode100 = "100";
    /**
     * Ends with a slash, and every path appended below starts without one, so the concatenation
     * yields exactly one separator.
     */
    private static final String host = "https://sk2.shop.example/sk2/";
    public static final String appId = "YOUR_WECHAT_APP_ID";

    /**
     * The two key names are constants so every lookup shares one spelling.
     */
    public static final String keyStatus = "status";
    public static final String keyData = "data";

    public static final String cashierCode = "APP_Cashier";          //收银台

    /**
     * Each endpoint is a method rather than a field, but its value never changes because host is
     * final.
     */
    public static final String wftWechatPay(){       //微信支付
        return host + "mobile/pay/wechatPay?";
    }
    public static final String getCmpyInfo(){       //获取商家信息
        return host + "mobile/company/getCmpyInfo?";
    }
    public static final String getOrderCount(){       //获取订单数量
        return host + "mobile/order/getOrderCount?";
    }
    public static final String getOrderList(){       //获取订单列表
        return host + "mobile/order/getOrderList.action?";
    }
    public static final String getOrderInfo(){       //获取订单详情
        return host + "mobile/order/getOrderInfo.action?";
    }
    public static final String getGoodsDetails(){       //商品详情
        return host + "mobile/ware/info?";
    }
    public static final String addShopCart(){       //添加购物车
        return host + "mobile/shopCart/addShopCart.action?";
    }
    public static final String getAppCodeShopCartList(){       //购物车列表
        return host + "mobile/shopCart/getAppCodeShopCartList?";
    }
    public static final String DelShopCart(){       //删除商品
        return host + "mobile/shopCart/delShopCart.action?";
    }
    public static final String UpdateShopCartCount(){       //数量修改
        // Unlike most endpoints this result has no trailing "?", so code that appends a query
        // string by hand must add the separator itself.
        return host + "mobile/shopCart/updateShopCartCount.action";
    }
    public static final String DelShopCartById(){       //多选删除商品
        return host + "mobile/shopCart/delShopCartByIds?";
    }

    public static final String SubmitOrder(){       //提交订单
        return host + "mobile/order/submitOrder?";
    }

    public static final String getCmpyPayConfig(){       //获取支付配置
        return host + "mobile/company/getCmpyPayConfig?";
    }
    public static final String getCashierinfo(){       //获取收银台信息
        return host + "mobile/cashierinfo/getCashierinfo?";
    }
    public static final String PickUpsetDefault(){       //设置取货位置默认地址
        return host + "mobile/pickUp/setDefault?";
    }
    public static final String getUserDefPick(){       //获取默认地址
        return host + "mobile/pickUp/getUserDefPick?";
    }

    public static final String getAllAddressList(){       //所有地址列表
        return host + "mobile/pickUp/getAllAddressList?";
    }

    public static final String delete(){       //删除收获地址
        return host + "mobile/useraddress/delete?";
    }
    public static final String setdefault(){       //设置默认收货地址
        return host + "mobile/useraddress/setdefault?";
    }
    public static final String getDefaultaddr(){       //获取默认收货地址
        return host + "mobile/useraddress/defaultaddr?";
    }
    public static final String generateQRCode(){       //生成商品二维码
        // Also lacks the trailing "?", like UpdateShopCartCount.
        return host + "mobile/ware/generateQRCode";
    }

    public static final String cancelOrder(){       //取消订单
        return host + "mobile/order/cancelOrder.action?";
    }
    public static final String confirmOrder(){       //确认订单
        return host + "mobile/order/confirmOrder.action?";
    }
    public static final String getApiOrderDistinguish(){       //物流查询
        // Sits under the app/shop/orders path rather than the mobile prefix used by most methods
        // here.
        return host + "app/shop/orders/getApiOrderDistinguish.action?";
    }
    public static final String getwaresku(){       //商品SKU
        return host + "mobile/ware/waresku?";
    }
    public static final String getCanBuySku(){       //商品可购买SKU
        return host + "mobile/ware/getCanBuySku?";
    }
    public static final String getWareSkuBySpecId(){       //商品SKU价格
        return host + "mobile/ware/getWareSkuBySpecId?";
    }
    public static final String getEdit(){       //编辑收货地址
        return host + "mobile/useraddress/edit?";
    }

    public static final String getList(){       //收货地址列表
        return host + "mobile/useraddress/list?";
    }
    public static final String generateWriteoffQRCode(){       //生成核销二维码
        return host + "mobile/writeoff/generateWriteoffQRCode?";
    }

    public static final String getFerightSum() {//获取运费
        return host + "mobile/feright/sum?";
    }
    public static final String delOrderInfo() {//删除订单
        return host + "mobile/order/delOrderInfo?";
    }

    public static final String getDiscountReceive() {       //优惠劵领取优惠劵
        // The discount and coupon endpoints live under the cmpy prefix instead of mobile.
        return host + "cmpy/discount/receive?";
    }
    public static final String getReceiveList() {       //获取未领优惠
        return host + "cmpy/discount/receiveList?";
    }
    public static final String getCouponList() {       //获取所有优惠券
        return host + "cmpy/discount/receiveList?";
    }
    public static final String getUserDiscounts () {       //用户优惠券
        return host + "cmpy/discount/userDiscounts?";
    }
    public static final String getniaoTrackQuery () {       //查询物流信息
        // Uses the same action name as getApiOrderDistinguish but under mobile/feright, so the two
        // methods reach different endpoints.
        return host + "mobile/feright/getApiOrderDistinguish.action?";
    }
    public static final String userDisByUserId () {       //获取用户有无未使用优惠券
        return host + "cmpy/discount/userDisByUserId?";
    }
    public static final String getMyDisCmpyList () {       //获取用户是否是分销商
        return host + "mobile/distriwork/myDisCmpyList?";
    }
    public static final String getSpandanmu () {       //获取弹幕数据
        // Resolves to the live/getLiveAnchor path.
        return host + "mobile/live/getLiveAnchor?";
    }
}
