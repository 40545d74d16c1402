/*
 * A bottom-anchored dialog where the user picks a product's specification combination and
 * quantity, then hands the chosen action back through callbacks. onCreate reads style and
 * isShowShoppingCart once, so those setters must run before the dialog is first shown. onCreate
 * binds the product fields, then getCanBuySku fetches which combinations can be bought, preselects
 * one if nothing is selected and fills the adapter. SelectPrice then fetches the price and
 * commission for the selected specs. Quantity and selection flags are written into the same
 * GoodetailsBean the caller passed in, and the OnClick, Submission and DestroyListener callbacks
 * receive the close, cart, buy and submit events.
 */
package com.example.shoppinglibrary.utils;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.adapter.SectionedSpanSizeLookup;
import com.example.shoppinglibrary.adapter.SpecificationsAdapter;
import com.example.shoppinglibrary.entity.GoodetailsBean;
import com.example.shoppinglibrary.entity.PurchaseBean;
import com.example.shoppinglibrary.entity.StylePriceYjBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class SpecificationsDialog extends Dialog {
    Context context;
    /**
     * Held by reference from the constructor, so quantity and spec select flags written here are
     * visible to the caller's copy of the bean.
     */
    GoodetailsBean data;
    private   RelativeLayout rl_shoppingCart;
    private boolean isShowShoppingCart;
    public TextView shoppingcart_tips;
    TextView tv_price ;    RecyclerView img_rc;
    TextView   tv_distribution;
    SpecificationsAdapter     adapter;
    /**
     * 0, the int default, shows view_style1; any other value shows view_style2.
     */
    int style;
    Submission submission;

    public void setSubmission(Submission submission) {
        this.submission = submission;
    }

    /**
     * Returns this so calls can be chained, but it only takes effect if called before onCreate
     * runs.
     */
    public SpecificationsDialog setStyle(int style) {
        this.style = style;
        return this;
    }

    public SpecificationsDialog setShowShoppingCart(boolean showShoppingCart) {
        isShowShoppingCart = showShoppingCart;
        return this;
    }
    public DestroyListener destroyListener;

    public OnClick mOnClick;
    public void setmOnClick(OnClick mOnClick) {
        this.mOnClick = mOnClick;
    }

    /**
     * Despite its name this stores the DestroyListener; an OnClick listener is set through
     * setmOnClick.
     */
    public void setOnClick(DestroyListener destroyListener) {
        this.destroyListener = destroyListener;
    }
    public SpecificationsDialog(@NonNull Context _context, GoodetailsBean _data) {
        super(_context);
        context = _context;
        data = _data;
        isShowShoppingCart = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specifications_dialog_layout);
        if (style == 0) {
            findViewById(R.id.view_style1).setVisibility(View.VISIBLE);
            findViewById(R.id.view_style2).setVisibility(View.GONE);
        }else {
            findViewById(R.id.view_style1).setVisibility(View.GONE);
            findViewById(R.id.view_style2).setVisibility(View.VISIBLE);
        }
        shoppingcart_tips = findViewById(R.id.shoppingcart_tips);
        rl_shoppingCart = findViewById(R.id.rl_shoppingCart);
        // Only switches the cart entry on; when false, the layout's own default visibility
        // applies.
        if (isShowShoppingCart){
            rl_shoppingCart.setVisibility(View.VISIBLE);
        }
        // Notifies destroyListener first, then opens the main activity of a fixed external package
        // by explicit component, then sends a broadcast action so that app can switch to its cart.
        rl_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (destroyListener!= null) {
                    destroyListener.destroyListener();
                }
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.syletra.skfusionmedia", "com.syletra.skfusionmedia" + ".activity.MainActivity");
                intent.setComponent(componentName);
                context.startActivity(intent);
                Intent intent1 = new Intent();
                intent1.setAction("com.syletra.skfusionmedia.JumpShoppingCart");
                context.sendBroadcast(intent1);
            }
        });
        // A transparent background, full width, wrapped height and bottom gravity give a
        // bottom-sheet look; with outside touches not cancelling, the dialog closes only through
        // img_close or the back key.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);

        ImageView goodsimg = findViewById(R.id.goods_img);
        TextView   tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_price = findViewById(R.id.tv_price);
        tv_distribution = findViewById(R.id.tv_distribution);
        View view_reduce  = findViewById(R.id.view_reduce);
        View view_add  = findViewById(R.id.view_add);
        TextView shop_number = findViewById(R.id.shop_number);
        // The empty-string concatenation turns the int into text; setText with a bare int would be
        // read as a string resource id.
        shop_number.setText(""+data.getData().getWareCount());
        // Glide's RoundedCorners radius is in pixels, so the on-screen rounding changes with
        // screen density.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(context)
                .load(data.getData().getMediaUrl())
                .apply(options)
                .into(goodsimg);
        tv_goods_name.setText(data.getData().getWareName());
        // Equal bounds show one price; for example min "12.00" and max "18.00" show the price
        // prefix before each value, joined by a dash.
        if (TextUtils.equals(data.getData().getMinPriceStr(), data.getData().getMaxPriceStr())){
            tv_price.setText(context.getResources().getString(R.string.priceIdentification)+data.getData().getMinPriceStr());
        }else {
            tv_price.setText(context.getResources().getString(R.string.priceIdentification)+data.getData().getMinPriceStr()+"-"+context.getResources().getString(R.string.priceIdentification)+data.getData().getMaxPriceStr());
        }
        img_rc = findViewById(R.id.img_rc);
        adapter = new SpecificationsAdapter(context);
        // Three columns per row, with per-position span sizes supplied by the lookup built on the
        // same adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);//每行显示的列数
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, gridLayoutManager));
        img_rc.setLayoutManager(gridLayoutManager);
        img_rc.setAdapter(adapter);
        // Runs after the adapter is attached, because its callback writes the selection map and
        // spec groups into that adapter.
        getCanBuySku();

        // Notifies both listeners but never calls dismiss, so closing is left to the listener.
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClick!=null){
                    mOnClick.mOnClick();
                }
                if (submission!=null){
                    submission.mOnClick();
                }
            }
        });
        view_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int wareCount = data.getData().getWareCount();
                // The quantity floor is 1: at 1 a toast is shown and the count stays, while 3
                // becomes 2.
                if (wareCount <= 1) {
                    Toast.makeText(context, "商品数量最小单位不能小于1", Toast.LENGTH_LONG).show();
                } else {
                    wareCount = wareCount - 1;
                    data.getData().setWareCount(wareCount);
                    shop_number.setText(""+data.getData().getWareCount());
                }
            }
        });
        view_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper bound is checked here, so the count rises by one on every tap.
                int wareCount = data.getData().getWareCount();
                    wareCount = wareCount + 1;
                    data.getData().setWareCount(wareCount);
                    shop_number.setText(""+data.getData().getWareCount());
            }
        });
        // Every spec tap fetches the price again for the new combination.
        adapter.setItemChildOnclick(new SpecificationsAdapter.ItemChildOnclick() {
            @Override
            public void ChildOnclick() {
                SelectPrice();
            }
        });
        findViewById(R.id.view_style2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored user id means not logged in: the login dialog is shown and the
                // listener is not called; the two buttons below follow the same rule.
                if (TextUtils.isEmpty(MSpUtils.getInstance(context).geUserId())){
                    DialogUtils.getInstance().loginDialog(context);
                    return;
                }
                if (submission!=null){
                    submission.submission();
                }
            }
        });
        findViewById(R.id.ll_addcart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(MSpUtils.getInstance(context).geUserId())){
                    DialogUtils.getInstance().loginDialog(context);
                    return;
                }
                if (mOnClick!=null){
                    mOnClick.addCart();
                }
            }
        });
        findViewById(R.id.ll_rightoff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(MSpUtils.getInstance(context).geUserId())){
                    DialogUtils.getInstance().loginDialog(context);
                    return;
                }
                if (mOnClick!=null){
                    mOnClick.immediatelypurchase();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both listeners are notified, and the event still goes to super so the default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOnClick!=null)
                mOnClick.mOnClick();
            if (submission!=null)
                submission.mOnClick();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Requests the buyable combinations for this ware id; the response map is keyed by joined spec
     * ids, and a value of 1 is treated as buyable.
     */
    public void getCanBuySku() {
        OkGo.<String>get(ShoppingUrUtil.getCanBuySku())
                .params("wareId", data.getData().getWareId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PurchaseBean purchaseBean = GsonUtils.GsonToBean(response.body().toString(), PurchaseBean.class);
                        boolean isselect = false;
                        // Only the first spec group is checked for an existing selection; if any
                        // spec there has select 1, the current selection is kept as it is.
                        List<GoodetailsBean.SpecgroupBean.SpecgroupInfo> wareSpecList = data.getData().getSpecgroupList().get(0).getWareSpecList();
                        for (int i = 0; i < wareSpecList.size(); i++) {
                            if (wareSpecList.get(i).getSelect() == 1) {
                                isselect = true;
                            }
                        }
                        if (!isselect) {
                            // no spec preselected: select the first purchasable combination
                            for (String key : purchaseBean.getData().keySet()) {
                                if(purchaseBean.getData().get(key) == 1){
                                    // start is how far into the key earlier groups have matched.
                                    // Example: groups with ids [12, 34] and [5, 7] and key "127":
                                    // group 0 matches "12" at 0 so start becomes 2, and group 1
                                    // rejects "5" and matches "7" at 2. Within a group the first
                                    // id in list order that fits wins, so when one id is a prefix
                                    // of another the earlier-listed one is taken.
                                    int start = 0;
                                    for (int e = 0; e < data.getData().getSpecgroupList().size(); e++) {
                                        for (int f = 0; f < data.getData().getSpecgroupList().get(e).getWareSpecList().size(); f++) {
                                            // The key joins one spec id per group, in group order,
                                            // so each group marks the spec the key continues with.
                                            String wareSpecId = ""+data.getData().getSpecgroupList().get(e).getWareSpecList().get(f).getWareSpecId();
                                            if (key.startsWith(wareSpecId, start)){
                                                data.getData().getSpecgroupList().get(e).getWareSpecList().get(f).setSelect(1);
                                                start += wareSpecId.length();
                                                // Stops at the first match, so each group gets at
                                                // most one selected spec.
                                                break;
                                            }
                                        }
                                    }
                                    adapter.setSelect(purchaseBean.getData());
                                    adapter.setData(data.getData().getSpecgroupList());
                                    SelectPrice();
                                    // Returns after the first buyable key; if no key has value 1,
                                    // the adapter is never filled and SelectPrice is not called.
                                    return;
                                }
                            }
                        }else {
                            adapter.setSelect(purchaseBean.getData());
                            adapter.setData(data.getData().getSpecgroupList());
                            SelectPrice();
                        }
                    }
                });
    }
    /**
     * mOnClick signals close or back, while addCart and immediatelypurchase follow the two
     * logged-in buttons.
     */
    public interface OnClick {
        void mOnClick();
        void addCart();
        void immediatelypurchase();
    }

    /**
     * mOnClick signals close or back; submission follows the view_style2 button once the user is
     * logged in.
     */
    public interface Submission {

        void mOnClick();
        void submission();
    }

    /**
     * Builds a GET with mchId, mainUserId (empty when not logged in) and wareId, then adds one
     * wareSpec parameter per group, numbered from 1 by group position. Example: selected ids 12 in
     * group 0 and 7 in group 1 give wareSpec1=12 and wareSpec2=7. A group with no selected spec
     * adds no parameter, which leaves a gap in the numbering.
     */
    public void SelectPrice(){
        String mainUserId = MSpUtils.getInstance(context).geUserId();
        GetRequest request = OkGo.<String>get(ShoppingUrUtil.getWareSkuBySpecId())
                .params("mchId",data.getData().getMchId())
                .params("mainUserId",mainUserId)
                .params("wareId",""+data.getData().getWareId());
        for (int e = 0; e < data.getData().getSpecgroupList().size(); e++) {
            for (int f = 0; f < data.getData().getSpecgroupList().get(e).getWareSpecList().size(); f++) {
                if (data.getData().getSpecgroupList().get(e).getWareSpecList().get(f).getSelect() == 1){
                    request.params("wareSpec"+(e+1),data.getData().getSpecgroupList().get(e).getWareSpecList().get(f).getWareSpecId());
                }

            }
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StylePriceYjBean stylePriceYjBean = GsonUtils.GsonToBean(response.body().toString(), StylePriceYjBean.class);
                Log.e("sss",response.body().toString());
                tv_price.setText(context.getResources().getString(R.string.priceIdentification)+stylePriceYjBean.getData().getPriceStr());
                // Commission is hidden when it is empty or exactly the string "0.00"; a value such
                // as "1.50" is shown with the commission label and price prefix.
                if (TextUtils.isEmpty(stylePriceYjBean.getData().getCommissionStr())){
                    tv_distribution.setVisibility(View.GONE);
                }else {
                    if ("0.00".equals(stylePriceYjBean.getData().getCommissionStr())){
                        tv_distribution.setVisibility(View.GONE);
                    }else {
                        tv_distribution.setText("佣金:"+context.getResources().getString(R.string.priceIdentification)+stylePriceYjBean.getData().getCommissionStr());
                        tv_distribution.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e("onStart", "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
            }
        });
    }

    /**
     * Called just before the dialog leaves for the external cart screen.
     */
    public  interface DestroyListener {
        void destroyListener();
    }
}
