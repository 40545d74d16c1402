/*
 * Fetches a ware's details, shows a spec-selection dialog, and from it runs either an
 * immediate-purchase flow or an add-to-cart flow over chained network requests. For purchase,
 * submit gets the SKU for the selected specs and builds a one-merchant, one-item order list.
 * getCmpyPayConfig then adds the merchant's logistics, picks a type and opens ConfirmOrderDetails.
 * For the cart, getCanBuySku selects specs if none are chosen, SelectPrice resolves the SKU, and
 * addcart posts it, updates the dialog badge and broadcasts. Every later step reads the
 * goodetailsBean and mchId fields set by getData, so getData must succeed first.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shoppinglibrary.activity.ConfirmOrderDetails;
import com.example.shoppinglibrary.entity.AddCartBean;
import com.example.shoppinglibrary.entity.CmpyPayConfigBean;
import com.example.shoppinglibrary.entity.GoodetailsBean;
import com.example.shoppinglibrary.entity.HotelEntity;
import com.example.shoppinglibrary.entity.PurchaseBean;
import com.example.shoppinglibrary.entity.StylePriceBean;
import com.example.shoppinglibrary.utils.GsonUtils;
import com.example.shoppinglibrary.utils.MSpUtils;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.utils.SpecificationsDialog;
import com.example.shoppinglibrary.view.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.ListVideoActivity;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.VideoActivity;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.notice.LiveAnnouncementUI;
import com.syletra.skfusionmedia.video.LiveUi;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartUtils {

    /**
     * Created on the first getInstance call and then shared, so every caller sees the same goods
     * detail, merchant id and dialog.
     */
    private static ShoppingCartUtils shoppingCartUtils;
    private static final String TAG = "ShoppingCartUtils";

    /**
     * Detail of the last ware loaded by getData. submit, getCanBuySku, SelectPrice and addcart all
     * read it, and getCanBuySku writes spec selections into it.
     */
    private GoodetailsBean goodetailsBean;
    /**
     * Merchant passed to getData. getCmpyPayConfig reads this field, while SelectPrice and addcart
     * use the merchant id handed to them.
     */
    private String mchId;
    /**
     * Set when a detail loads with status "100" and nulled when the dialog's close click runs.
     * addcart updates the cart badge only while it is non-null.
     */
    public SpecificationsDialog specificationsDialog;


    /**
     * Lazy creation with a plain null check; later calls return the same object.
     */
    public static ShoppingCartUtils getInstance() {
        if (shoppingCartUtils == null) {
            shoppingCartUtils = new ShoppingCartUtils();
        }
        return shoppingCartUtils;
    }

    /**
     * 获取数据
     *
     * @param mContext
     * @param mchId
     * @param wareId
     */
    public void getData(Context mContext, String mchId, String wareId, String sourceContentType, String sourceContentId) {
        // An empty stored session id means no login, so the login dialog is shown and no request
        // is sent.
        if (TextUtils.isEmpty(SpUtils.getSessionId())) {
            LoginUtils.getInstance().loginDialog(mContext);
            return;
        }
        // Stored before the request so the purchase flow's pay-config query uses this merchant.
        this.mchId = mchId;
        // The waiting dialog is dismissed in both onSuccess and onError.
        WaittingDailog.showMessage(mContext, true);
        OkGo.<String>get(ShoppingUrUtil.getGoodsDetails())//
                .params("wareId", wareId)
                .params("mchId", mchId)
                .params("mainUserId", SpUtils.getUserId())
                .params("appCode", "wscxcx")
                .execute(new StringCallback() {

                    @Override

                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, response.body());
                        WaittingDailog.dissMissDialog();
                        // Replaces the shared detail. Status "100" opens the spec dialog; any
                        // other status shows the server message as a long toast.
                        goodetailsBean = GsonUtils.GsonToBean(response.body().toString(), GoodetailsBean.class);
                        //判断是否成功
                        if ("100".equals(goodetailsBean.getStatus())) {
                            //成功
                            specificationsDialog = new SpecificationsDialog(mContext, goodetailsBean).setStyle(0).setShowShoppingCart(true);
                            // Purchase goes to submit, add-to-cart goes to getCanBuySku, and the
                            // close click dismisses the dialog and clears the field.
                            specificationsDialog.setmOnClick(new SpecificationsDialog.OnClick() {
                                @Override
                                public void immediatelypurchase() {
                                    submit(mContext, sourceContentType, sourceContentId);

                                }

                                @Override
                                public void addCart() {

                                    // The creating merchant id, turned into a string, becomes the
                                    // mchId that SelectPrice and addcart send.
                                    getCanBuySku(mContext, "" + goodetailsBean.getData().getCreateMachId());
                                }

                                @Override
                                public void mOnClick() {
                                    specificationsDialog.dismiss();
                                    // Clearing the field makes a later addcart response skip the
                                    // badge update.
                                    specificationsDialog = null;
                                }
                            });
                            // The destroy listener is attached after show; it finishes the host
                            // screen when the dialog is torn down.
                            specificationsDialog.show();
                            specificationsDialog.setOnClick(new SpecificationsDialog.DestroyListener() {
                                @Override
                                public void destroyListener() {
                                    Log.e(TAG, "关闭页面:");
                                    // Only these four screen types are finished; any other context
                                    // stays open.
                                    if (mContext instanceof ListVideoActivity) {
                                        ((ListVideoActivity) mContext).finish();

                                    } else if (mContext instanceof LiveUi) {
                                        ((LiveUi) mContext).finish();


                                    }  else if (mContext instanceof LiveAnnouncementUI) {
                                        ((LiveAnnouncementUI) mContext).finish();

                                    } else if (mContext instanceof VideoActivity) {
                                        ((VideoActivity) mContext).finish();

                                    }
                                }
                            });

                        } else {
                            Toast.makeText(mContext, goodetailsBean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network error only the waiting dialog is closed and no message is
                        // shown.
                        WaittingDailog.dissMissDialog();
                    }
                })
        ;
    }

    /**
     * 立即购买
     */
    public void submit(Context mContext, String sourceContentType, String sourceContentId) {

        // Adds one ware_spec_N parameter for each selected spec, where N is the 1-based group
        // index. For example, with the second color and the first size selected, it sends
        // ware_spec_1 with that color's id and ware_spec_2 with that size's id. A group with
        // nothing selected adds no parameter.
        GetRequest getRequest = OkGo.<String>get(ShoppingUrUtil.getwaresku())//
                .params("wareId", goodetailsBean.getData().getRealWareId());
        //遍历规格数据 拼接所需的接口参数
        for (int i = 0; i < goodetailsBean.getData().getSpecgroupList().size(); i++) {
            for (int j = 0; j < goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().size(); j++) {
                if (goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().get(j).getSelect() == 1) {
                    getRequest.params("ware_spec_" + (i + 1), goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().get(j).getWareSpecId());
                }
            }
        }

         /*
         * 立即购买---- wareId  ware_spec_1 ware_spec_2【每一个数字都是对应选择规格的名称的ID】
         * 获取商品详情 specgroupList  中的【wareSpecId】
         * 仅存在加入购物车  wareId   skuId
         * */
        getRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e("onStart", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Only the first SKU in the response is used for price, id and name.
                StylePriceBean stylePriceBean = GsonUtils.GsonToBean(response.body().toString(), StylePriceBean.class);
                Log.e("sss", response.body().toString());
                //通过选择的规格 获取对应价格
                List<HotelEntity.Groupinfo> allTagList = new ArrayList<>();//第一层集合
                // The order page receives a list holding one merchant group that contains one ware
                // item, filled from the loaded detail.
                HotelEntity.Groupinfo groupinfo = new HotelEntity().new Groupinfo();//第一层item
                groupinfo.setMchId(goodetailsBean.getData().getMchId());
                groupinfo.setLogo(goodetailsBean.getData().getCmpyLogo());
                groupinfo.setCmpyName(goodetailsBean.getData().getCmpyName());
                groupinfo.setLogistics(goodetailsBean.getData().getLogistics());
                groupinfo.setSaleType(goodetailsBean.getData().getSaleType());

                // A freshly built group may have no list yet, so one is created before the item is
                // added.
                if (groupinfo.getWareList() == null) {
                    groupinfo.setWareList(new ArrayList<HotelEntity.Childinfo>());//第二层集合
                }
                //第二层item
                HotelEntity.Childinfo childinfo = new HotelEntity().new Childinfo();
                childinfo.setWareCount(goodetailsBean.getData().getWareCount());
                childinfo.setLogistics(goodetailsBean.getData().getLogistics());
                childinfo.setMchId(goodetailsBean.getData().getMchId());
                // The returned price is divided by 100, so 1990 becomes 19.9.
                childinfo.setPrice(stylePriceBean.getData().get(0).getPrice() / 100.00);
                childinfo.setSkuId(stylePriceBean.getData().get(0).getSkuId());
                childinfo.setSkuName(stylePriceBean.getData().get(0).getSkuName());
                childinfo.setSkuPic(goodetailsBean.getData().getMediaUrl());
                childinfo.setWareName(goodetailsBean.getData().getWareName());
                childinfo.setWareId(goodetailsBean.getData().getWareId() + "");
                groupinfo.setSimpCmpyName(goodetailsBean.getData().getSimpCmpyName());
                groupinfo.getWareList().add(childinfo);
                allTagList.add(groupinfo);

                // The order page is opened only after the merchant pay config returns.
                getCmpyPayConfig(allTagList, mContext, sourceContentType, sourceContentId);
            }
        });

    }

    /**
     * Sets the group's logistics from the merchant config, compares it with each item's logistics,
     * and sends the result to ConfirmOrderDetails as "type".
     */
    private void getCmpyPayConfig(List<HotelEntity.Groupinfo> allTagList, Context mContext, String sourceContentType, String sourceContentId) {
        OkGo.<String>get(ShoppingUrUtil.getCmpyPayConfig())
                .params("mchId", mchId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CmpyPayConfigBean cmpyPayConfigBean = GsonUtils.GsonToBean(response.body().toString(), CmpyPayConfigBean.class);
                        // The merchant config value overwrites the group's logistics. Items keep
                        // the value copied from the ware detail.
                        allTagList.get(0).setLogistics(cmpyPayConfigBean.getData().getLogistics());
                        String str = allTagList.get(0).getLogistics();
                        List<HotelEntity.Childinfo> wareList = allTagList.get(0).getWareList();
                        boolean flag12and12 = false;
                        boolean flag12and1 = false;
                        boolean flag12and2 = false;
                        // submit builds a single item, so at most one flag becomes true. Group
                        // "12" with item "12" gives type 3. Item "1" with a group containing "12"
                        // gives type 1. Group "12" with item "2" gives type 2. Every other
                        // combination keeps the default of 1.
                        for (int i = 0; i < wareList.size(); i++) {
                            HotelEntity.Childinfo childinfoItem = wareList.get(i);
                            if (str.equals("12") && childinfoItem.getLogistics().equals("12")) {
                                //如果标志已修改为真或者没有修改为假，则直接赋值为真
                                flag12and12 = true;
                            }
                            if (str.contains("12") && childinfoItem.getLogistics().equals("1")) {
                                flag12and1 = true;
                            }
                            if (childinfoItem.getLogistics().equals("2")) {
                                if (str.equals("12"))
                                    flag12and2 = true;
                            }
                        }
                        int type = 1;
                        if (flag12and12 == true && flag12and2 != true) {
                            type = 3;
                        } else if (flag12and1 == true && flag12and2 != true) {
                            type = 1;
                        } else if (flag12and2 == true && flag12and1 != true && flag12and12 != true) {
                            type = 2;
                        } else if (flag12and2 == true) {
                            type = 1;
                        }

                        // The whole list travels as JSON under "json". The source extras are added
                        // only when both are non-empty.
                        String json = GsonUtils.GsonString(allTagList);
                        Intent intent = new Intent(mContext, ConfirmOrderDetails.class);
                        intent.putExtra("json", json);
                        intent.putExtra("type", type);
                        if (!TextUtils.isEmpty(sourceContentType) && !TextUtils.isEmpty(sourceContentId)) {
                            //来源类别
                            intent.putExtra("sourceContentType", sourceContentType);
                            //来源资讯id【来自这个资讯的跳转】
                            intent.putExtra("sourceContentId", sourceContentId);
                        }
                        mContext.startActivity(intent);
                    }
                });
    }

    /**
     * 获取可购买的sku列表
     *
     * @param mContext
     * @param mchId
     */
    public void getCanBuySku(Context mContext, String mchId) {
        // This loading dialog is dismissed when addcart responds, or earlier when a step fails or finds nothing to add.
        LoadingDialog.showMessage(mContext, false);
        // The response maps spec-combination keys to a value; the code looks for keys whose value
        // is 1.
        OkGo.<String>get(ShoppingUrUtil.getCanBuySku())//
                .params("wareId", goodetailsBean.getData().getWareId())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        PurchaseBean canbuy = GsonUtils.GsonToBean(response.body().toString(), PurchaseBean.class);
                        //判断是否已经选中规格
                        boolean bs = false;
                        // Only the first spec group is checked, so any selection there counts as a
                        // chosen spec.
                        List<GoodetailsBean.SpecgroupBean.SpecgroupInfo> wareSpecList = goodetailsBean.getData().getSpecgroupList().get(0).getWareSpecList();
                        for (int i = 0; i < wareSpecList.size(); i++) {
                            if (wareSpecList.get(i).getSelect() == 1) {//说明选择了
                                bs = true;
                            }
                        }
                        // With nothing selected, the first key whose value is 1 is taken, in the
                        // map's own iteration order. The key joins one spec id per group, in group
                        // order, so each group marks the spec the key continues with, then pricing
                        // runs once. If no key equals 1, no price or cart request is made.
                        if (!bs) {
                            for (String key : canbuy.getData().keySet()) {
                                if (canbuy.getData().get(key) == 1) {
                                    int start = 0;
                                    for (int i = 0; i < goodetailsBean.getData().getSpecgroupList().size(); i++) {
                                        for (int j = 0; j < goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().size(); j++) {
                                            String wareSpecId = goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().get(j).getWareSpecId() + "";
                                            // Example: for key "1520", with first-group ids 15 and
                                            // 16 and second-group id 20, spec 15 matches at offset
                                            // 0 and moves start to 2, then spec 20 matches at
                                            // offset 2.
                                            if (key.startsWith(wareSpecId, start)) {
                                                goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().get(j).setSelect(1);
                                                start += wareSpecId.length();
                                                break;
                                            }
                                        }
                                    }
                                    bs = true;
                                    // The loop breaks after one matching key, so pricing runs
                                    // once.
                                    SelectPrice(mchId, mContext);

                                    break;
                                }
                            }
                            if (!bs) {
                                LoadingDialog.dissMissDialog();
                            }

                        } else {

                            // A spec is already selected, so pricing uses the selection as it
                            // stands.
                            SelectPrice(mchId, mContext);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed buyable-SKU request ends the flow here and closes the loading
                        // dialog.
                        LoadingDialog.dissMissDialog();
                    }
                })
        ;
    }


    /**
     * 选择价格！
     */
    public void SelectPrice(String mchId, Context mContext) {
        // Builds the same ware_spec_N parameters as submit, including selections that getCanBuySku
        // may have just made.
        GetRequest getRequest = OkGo.<String>get(ShoppingUrUtil.getwaresku())//
                .params("wareId", goodetailsBean.getData().getRealWareId());
        //遍历规格数据 拼接所需的接口参数
        for (int i = 0; i < goodetailsBean.getData().getSpecgroupList().size(); i++) {
            for (int j = 0; j < goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().size(); j++) {
                if (goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().get(j).getSelect() == 1) {
                    getRequest.params("ware_spec_" + (i + 1), goodetailsBean.getData().getSpecgroupList().get(i).getWareSpecList().get(j).getWareSpecId());
                }
            }
        }

         /*
         * 立即购买---- wareId  ware_spec_1 ware_spec_2【每一个数字都是对应选择规格的名称的ID】
         * 获取商品详情 specgroupList  中的【wareSpecId】
         * 仅存在加入购物车  wareId   skuId
         * */
        getRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e("onStart", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                StylePriceBean stylePriceBean = GsonUtils.GsonToBean(response.body().toString(), StylePriceBean.class);
                Log.e("sss", response.body().toString());
                // Only the first SKU returned is added. An empty list adds nothing.
                if (stylePriceBean.getData() == null || stylePriceBean.getData().isEmpty()) {
                    LoadingDialog.dissMissDialog();
                    return;
                }
                // Continues to the cart request with the first SKU's id. The loading dialog stays
                // open until addcart responds.
                addcart(stylePriceBean.getData().get(0).getSkuId(), mchId, mContext);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingDialog.dissMissDialog();
            }
        });

    }

    /**
     * 加入购物车
     * @param skuId
     * @param mchId
     */
    public void addcart(String skuId, String mchId, Context mContext) {

        // This Context is used inside the callbacks for the broadcast, the toasts and the app
        // code.
        final Context finalMContext = mContext;
        // The quantity sent is the detail's wareCount, and the same count is later added to the
        // badge.
        OkGo.<String>get(ShoppingUrUtil.addShopCart())
                .params("createMchId", goodetailsBean.getData().getCreateMachId())
                .params("saleType", goodetailsBean.getData().getSaleType())
                .params("mchId", mchId)
                .params("count", goodetailsBean.getData().getWareCount())
                .params("skuId", skuId)
                .params("mainUserId", SpUtils.getUserId())
                .params("wareId", goodetailsBean.getData().getWareId())
                .params("appCode", MSpUtils.getInstance(finalMContext).getAppCode())
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);

                        Log.e("onStart", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed before the status is checked, so both success and failure
                        // close it.
                        LoadingDialog.dissMissDialog();
                        AddCartBean addCartBean = GsonUtils.GsonToBean(response.body().toString(), AddCartBean.class);
                        // The badge is touched only while the dialog is still open and the add
                        // succeeded.
                        if (specificationsDialog != null && "100".equals(addCartBean.getStatus())) {

                            if (specificationsDialog.shoppingcart_tips.getVisibility() != View.VISIBLE) {
                                specificationsDialog.shoppingcart_tips.setVisibility(View.VISIBLE);
                            }
                            // The badge is updated only when the server reports success. It adds
                            // the ware count to the current number; for example, "99+" plus 2
                            // displays "101+".
                            int a = goodetailsBean.getData().getWareCount();
                            // 超过99时显示带"+"后缀，解析前去掉
                            int b = Integer.valueOf(specificationsDialog.shoppingcart_tips.getText().toString().replace("+", ""));
                            // Example: a badge of 98 plus a count of 3 gives 101, shown as "101+".
                            int c = a + b;
                            specificationsDialog.shoppingcart_tips.setText(c > 99 ? c + "+" : c + "");
                        }
                        //判断是否成功
                        if ("100".equals(addCartBean.getStatus())) {
                            //成功
                            Intent intent = new Intent();
                            // Sent only on success, so receivers registered for this action can
                            // react to the new cart item.
                            intent.setAction("com.syletra.skfusionmedia.AddShoppingCart");
                            finalMContext.sendBroadcast(intent);
                            showImageToast(finalMContext, "加入购物车成功");


                        } else {
                            //失败
                            Toast.makeText(finalMContext, addCartBean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network error only closes the loading dialog.
                        LoadingDialog.dissMissDialog();
                    }
                })
        ;
    }

    /**
     * Shows a centered custom toast from the toast_custom_order layout, with the tianjias image as
     * the text view's background.
     */
    private void showImageToast(Context context, String str) {
        Toast toast = new Toast(context);
        View llLoading = LayoutInflater.from(context).inflate(R.layout.toast_custom_order, null);
        TextView tv = (TextView) llLoading.findViewById(R.id.textView);
        tv.setBackgroundResource(R.drawable.tianjias);
        toast.setView(llLoading);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }


}
