/*
 * Shows the signed-in user's shopping cart as merchant groups of items, keeps the selection marks
 * and the running price total in step, and sends the selected items on to checkout. Cart data
 * comes either from a server request in getAppCodeShopCartList or from the HotelEntity cached on
 * MainActivity. Each server load writes the result back to that cache, fills the adapter, recounts
 * the badge and switches the list or empty panel through isShow. Item clicks edit the adapter's
 * lists in place, fire quantity or delete requests without waiting for replies, then refresh the
 * list and call countSum. The checkout button runs Deliveryfilter, which picks a delivery type and
 * passes it to Settlement, and an EventBus event of type 99 strips submitted skus from the cart.
 */
package com.syletra.skfusionmedia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shoppinglibrary.activity.ConfirmOrderDetails;
import com.example.shoppinglibrary.adapter.HotelEntityAdapter;
import com.example.shoppinglibrary.adapter.SectionedSpanSizeLookup;
import com.example.shoppinglibrary.entity.HotelEntity;
import com.example.shoppinglibrary.entity.MessageEvent;
import com.example.shoppinglibrary.utils.DialogUtils;
import com.example.shoppinglibrary.utils.GsonUtils;
import com.example.shoppinglibrary.utils.MSpUtils;
import com.example.shoppinglibrary.utils.OrderpromptDialog;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.login.LoginAct;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.utils.SpUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsFragment extends Fragment {

    RecyclerView recyclerview_goods;
    HotelEntityAdapter mAdapter;
    View ll_foot;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView tv_count;
    TextView tv_jump;
    View ll_nodata;
    View view_Select_All;
    ImageView img_select_all;
    OrderpromptDialog orderpromptDialog;
    /**
     * 1 when every group and every valid item is marked selected, otherwise 0; the select-all
     * button flips it, and countSum re-derives it after every recalculation.
     */
    int select_all = 0;
    /**
     * Set only in onAttach, and only when the host is MainActivity; the click handlers, onResume
     * and the refresh callback use it without a null check, so they rely on that host.
     */
    MainActivity mainActivity;
    int resumeCount = 0;
    /**
     * Number of cart item lines last counted, not the sum of quantities; onResume compares it with
     * the cached total to decide whether to reload the adapter from MainActivity.
     */
    int count = 0;
    TextView tv_tis;
    TextView tv_tis2;
    int msgCount = 0;

    /**
     * Counts messages whose what is 1 and wraps msgCount back to 0 when it reaches count. For
     * example, with count 3 the messages take it to 1, then 2, then back to 0.
     */
    Handler mhandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                msgCount += 1;
                if (msgCount == count) {
                    msgCount = 0;
                }
            }
        }
    };

    /**
     * Returns a fresh fragment with no arguments; all of its state comes later from the host
     * activity and the server.
     */
    public static GoodsFragment getInstance() {
        GoodsFragment mGoodsFragment = new GoodsFragment();
        return mGoodsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy, not onDestroyView, so events
        // are still delivered while the view is torn down; a rebuilt view finds it registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.goods_fragment, container, false);
        // Must run before anything else touches mAdapter, tv_count or the panel views, since it
        // creates them all.
        initView(view);

        // The logged-out check here reads the user id, while the tap handlers check the session
        // id. This branch is the same one isShow applies later.
        if (TextUtils.isEmpty(SpUtils.getUserId())) {
            tv_tis.setText("您还未登录呢,请先登录");
            tv_jump.setText("去登录");
            tv_tis2.setVisibility(View.GONE);
            recyclerview_goods.setVisibility(View.GONE);
            ll_foot.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);// 设置小圆圈的颜色
        tv_jump = view.findViewById(R.id.tv_jump);
        // The same button reads as a login prompt or as a browse prompt. With no session it opens
        // the login screen; otherwise it asks MainActivity to switch away through SelectVideo.
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断有没有登录 如果没登录跳到登录去
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    startActivity(new Intent(getContext(), LoginAct.class));
                    return;
                }
                mainActivity.SelectVideo();
            }
        });
        tv_tis = view.findViewById(R.id.tv_tis);
        tv_tis2 = view.findViewById(R.id.tv_tis2);
        ll_nodata = view.findViewById(R.id.ll_nodata);
        ll_foot = view.findViewById(R.id.ll_foot);
        view_Select_All = view.findViewById(R.id.view_Select_All);
        img_select_all = view.findViewById(R.id.img_select_all);
        tv_count = view.findViewById(R.id.tv_count);
        view_Select_All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断有没有登录 如果没登录弹出登录提示
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(mainActivity);
                    return;
                }
                // Flips the shared flag and pushes the new value onto every group and item,
                // invalid ones included; countSum then skips invalid items both for the price and
                // for the select-all test.
                if (select_all == 0) {
                    select_all = 1;
                    img_select_all.setImageResource(R.drawable.xuanzhong);
                } else {
                    select_all = 0;
                    img_select_all.setImageResource(R.drawable.weixuanzhong);
                }
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    HotelEntity.Groupinfo groupinfo = mAdapter.getData().get(i);
                    groupinfo.setGroupSelect(select_all);
                    for (int j = 0; j < groupinfo.getWareList().size(); j++) {
                        HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(j);
                        childinfo.setChildSelect(select_all);
                    }
                }
                mAdapter.notifyDataSetChanged();
                countSum();
            }
        });
        // Starts at a literal 0.0 until the first countSum; after that the formatter drops
        // trailing zeros, so an empty selection shows as just the prefix and 0.
        tv_count.setText(getResources().getString(R.string.priceIdentification) + "0.0");
        view.findViewById(R.id.iv_left).setVisibility(View.GONE);
        view.findViewById(R.id.iv_right_one).setVisibility(View.GONE);
        TextView tv_common_text = view.findViewById(R.id.tv_common_text);
        tv_common_text.setText("购物车");
        recyclerview_goods = view.findViewById(R.id.recyclerview_goods);

        mAdapter = new HotelEntityAdapter(getContext());
        mAdapter.setTv_count(tv_count);
        // One span per row; SectionedSpanSizeLookup takes its sizes from the adapter's header and
        // item layout.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, manager));
        recyclerview_goods.setLayoutManager(manager);
        recyclerview_goods.setAdapter(mAdapter);

        mAdapter.setmGroupOnItemOnClick(new HotelEntityAdapter.GroupOnItemOnClick() {
            @Override
            public void GroupClickListener(int G_position) {
                HotelEntity.Groupinfo groupinfo = mAdapter.getData().get(G_position);
                // A header click selects or clears the whole group, copying the new group flag
                // onto each of its items so the two stay consistent.
                if (groupinfo.getGroupSelect() == 0) {
                    groupinfo.setGroupSelect(1);
                    for (int j = 0; j < groupinfo.getWareList().size(); j++) {
                        HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(j);
                        childinfo.setChildSelect(1);
                    }
                } else {
                    groupinfo.setGroupSelect(0);
                    for (int j = 0; j < groupinfo.getWareList().size(); j++) {
                        HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(j);
                        childinfo.setChildSelect(0);
                    }
                }
                mAdapter.notifyDataSetChanged();
                countSum();// 重新计算价格
            }
        });

        mAdapter.setmOnItemOnClick(new HotelEntityAdapter.OnItemOnClick() {
            @Override
            public void ItemOnClickListener(View view, int G_position, int C_position) {
                HotelEntity.Groupinfo groupinfo = mAdapter.getData().get(G_position);
                HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(C_position);
                // Dispatches on the id of the tapped child view, because one listener serves every
                // control in an item row.
                if (view.getId() == R.id.view_reduce) {
                    // The quantity never drops below 1 here; at 1 no request is sent, but the list
                    // is still redrawn and the total recomputed.
                    if (childinfo.getWareCount() > 1) {
                        childinfo.setWareCount((childinfo.getWareCount()) - 1);
                        // Sign 0 asks the server for minus one. The local count changes first and
                        // the reply is not inspected, so nothing here reverts it if the request
                        // fails.
                        UpdateShopCartCount(childinfo.getSkuId(), 0, childinfo.getMchId() + "");
                    }
                    mAdapter.notifyDataSetChanged();
                    countSum();// 重新计算价格
                } else if (view.getId() == R.id.view_add) {
                    // No upper bound is applied on the client; the new quantity flows straight
                    // into the next countSum, for example price 12.5 at quantity 3 gives 37.5.
                    childinfo.setWareCount(childinfo.getWareCount() + 1);
                    UpdateShopCartCount(childinfo.getSkuId(), 1, childinfo.getMchId() + "");
                    mAdapter.notifyDataSetChanged();
                    countSum();// 重新计算价格

                } else if (view.getId() == R.id.shop_delete) {
                    // 如果 大组长度等于1 删除  那么 直接删除大组  否则删除 小組
                    if (mAdapter.getData().get(G_position).getWareList().size() == 1) {
                        // The server delete goes out by cart id before the local removal.
                        // shuaxinNumber afterwards recounts the badge and shows the empty panel
                        // once the last line is gone.
                        DelShopCartById(childinfo.getId() + "");
                        mAdapter.getData().remove(G_position);
                    } else {
                        // 否则移除小组
                        DelShopCartById(childinfo.getId() + "");
                        mAdapter.getData().get(G_position).getWareList().remove(C_position);
                    }
                    mAdapter.notifyDataSetChanged();

                    countSum();// 重新计算价格
                    shuaxinNumber();
                } else if (view.getId() == R.id.iv_choose) {
                    if (childinfo.getChildSelect() == 1) {
                        childinfo.setChildSelect(0);
                    } else {
                        childinfo.setChildSelect(1);
                    }
                    // The group is marked selected only if every item in it is selected. With
                    // three items and one cleared, the group flag becomes 0.
                    boolean sta = true;
                    groupinfo = mAdapter.getData().get(G_position);
                    for (int i = 0; i < groupinfo.getWareList().size(); i++) {
                        if (groupinfo.getWareList().get(i).getChildSelect() == 0) {
                            sta = false;
                        }
                    }
                    if (sta == true) {
                        groupinfo.setGroupSelect(1);
                    } else {
                        groupinfo.setGroupSelect(0);
                    }
                    mAdapter.notifyDataSetChanged();
                    countSum();// 重新计算价格
                } else if (view.getId() == R.id.empty_shop) {
                    DelBeOverdue();//清空购物车中已失效的商品
                }
            }
        });

        // Checkout needs a session first; with none, a login dialog is shown instead of running
        // the delivery filter.
        view.findViewById(R.id.tv_jiesuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断有没有登录 如果没登录弹出登录提示
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(mainActivity);
                    return;
                }
                Deliveryfilter();
            }
        });

        // 刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped right away, not when the request returns, so it does not
                // reflect how long the reload takes.
                getAppCodeShopCartList();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmissionOrderEvent(MessageEvent messageEvent) {
        // Type 99 carries the submitted order as a JSON list of groups. Cart lines are matched by
        // skuId, not by cart id, so the line of each submitted sku is deleted on the server and
        // locally. skuId must be non-null on the cart items.
        if (messageEvent.getType() == 99) {//提交订单成功之后 删除订单
            //如果提交订单使用了购物车中的商品，删除购物车

            String json = messageEvent.getObj().toString();
            Gson gson = new Gson();
            // The TypeToken is needed because Gson cannot otherwise recover the element type of a
            // generic List.
            List<HotelEntity.Groupinfo> list = gson.fromJson(json, new TypeToken<List<HotelEntity.Groupinfo>>() {}.getType());
            // Flattens every submitted group into one list of items, so matching below ignores
            // which merchant group they came from.
            List<HotelEntity.Childinfo> waresList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                waresList.addAll(list.get(i).getWareList());
            }

            for (int i = 0; i < waresList.size(); i++) {
                for (int j = 0; j < mAdapter.getData().size(); j++) {
                    HotelEntity.Groupinfo groupinfo = mAdapter.getData().get(j);
                    for (int k = 0; k < groupinfo.getWareList().size(); k++) {
                        HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(k);
                        if (childinfo.getSkuId().equals(waresList.get(i).getSkuId())) {
                            DelShopCartById(childinfo.getId() + "");
                            if (groupinfo.getWareList().size() == 1) {// 如果只剩一个商品 那么删除 大組
                                groupinfo.getWareList().remove(childinfo);
                                mAdapter.getData().remove(groupinfo);
                            } else {
                                groupinfo.getWareList().remove(childinfo);
                            }
                        }
                    }

                }
            }
            mAdapter.notifyDataSetChanged();
            shuaxinNumber();
            countSum();// 重新计算价格
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration check in onCreateView; leaving it out would keep the
        // fragment reachable from EventBus after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 配送筛选
     */
    public void Deliveryfilter() {
        // Builds a new group for each cart group that holds only the selected, non-invalid items,
        // and drops groups left empty. The items themselves are the same objects as in the
        // adapter.
        List<HotelEntity.Groupinfo> groupinfo_arr = new ArrayList<>();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            HotelEntity.Groupinfo groupinfo = mAdapter.getData().get(i);

            // Groupinfo is a non-static inner class, so each copy needs an enclosing HotelEntity
            // instance.
            HotelEntity.Groupinfo child = new HotelEntity().new Groupinfo();
            child.setSimpCmpyName(groupinfo.getSimpCmpyName());
            child.setCmpyName(groupinfo.getCmpyName());
            child.setLogistics(groupinfo.getLogistics());
            child.setMchId(groupinfo.getMchId());
            child.setSaleType(groupinfo.getSaleType());
            // Guards in case the new group starts with no list, since items are added to it below.
            if (child.getWareList() == null) {
                child.setWareList(new ArrayList<HotelEntity.Childinfo>());
            }

            for (int j = 0; j < groupinfo.getWareList().size(); j++) {
                HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(j);

                if (childinfo.getChildSelect() == 1) {//被选中的才进行计算
                    if (childinfo.getInvalid() == 1) {//判断是否失效
                        continue;
                    }

                    child.getWareList().add(childinfo);

                }

            }
            if (child.getWareList().size() > 0) {
                groupinfo_arr.add(child);
            }
        }

        if (groupinfo_arr.size() == 0) {
            Toast.makeText(getContext(), "请选择至少1个商品", Toast.LENGTH_LONG).show();
            return;
        }

        // Several merchant groups go down this path. The loop tests the first group's code on
        // every pass, so boo is false exactly when that code is 2. Otherwise any selected item
        // with code 2 stops checkout with a toast, and if none has it, settlement runs with type
        // 1. For example, codes 1 and 1 with items all 1 give type 1.
        if (groupinfo_arr.size() > 1) {
            /**
             * 判断配送方
             * 自提 1
             * 商家配送 2
             */

            String logistics = groupinfo_arr.get(0).getLogistics();
            boolean boo = true;
            for (int i = 1; i < groupinfo_arr.size(); i++) {
                if ("2".equals(logistics)) {
                    boo = false;
                }
            }
            if (boo) {
                for (int g = 0; g < groupinfo_arr.size(); g++) {
                    HotelEntity.Groupinfo groupinfo = groupinfo_arr.get(g);
                    String logistics1 = groupinfo.getLogistics();
                    for (int i = 0; i < groupinfo.getWareList().size(); i++) {
                        HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(i);
                        if (childinfo.getLogistics().equals("2")) {
                            Toast.makeText(getContext(), "店铺支持自提点不同,请分开结算", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                Settlement(groupinfo_arr, 1);
            } else {
                DialogUtils.getInstance().NoDeliveryDialog(getContext());
            }

            return;
        }

        // With one group, the item codes count only when the group's code is 12. An item code of
        // 12 sets the both-ways flag, 1 sets pickup-only and 2 sets merchant-only. Any other group
        // code leaves all flags at 0 and falls through to type 1.
        String logistics = groupinfo_arr.get(0).getLogistics();
        int state_not_merchant = 0;

        int state_not_mention = 0;
        int state_mention_merchant = 0;
        List<HotelEntity.Childinfo> wareList = groupinfo_arr.get(0).getWareList();
        for (int i = 0; i < wareList.size(); i++) {
            HotelEntity.Childinfo childinfo = wareList.get(i);
            String logistics1 = childinfo.getLogistics();
            if (logistics.equals("12") && logistics1.equals("12")) {//商家配送和自提点
                state_mention_merchant = 1;
            }
            if (logistics.equals("12") && logistics1.equals("1")) {//自提点
                state_not_merchant = 1;
            }
            if (logistics.equals("12") && logistics1.equals("2")) {//商家配
                state_not_mention = 1;
            }
        }
        // Mixing pickup-only and merchant-only items in one order is rejected with a dialog rather
        // than settled.
        if (state_not_merchant == 1 && state_not_mention == 1) {//自提点和商家配送都有
            DialogUtils.getInstance().NoDeliveryDialog(getContext());
            return;
        }

        // Decision table, from the top: merchant-only plus both-ways gives 2; both-ways alone
        // gives 3; pickup-only without merchant-only gives 1; merchant-only alone gives 2;
        // anything else gives 1. For example, items coded 12 and 2 give type 2.
        if (state_not_mention == 1 && state_mention_merchant == 1) {//商家配送
            Settlement(groupinfo_arr, 2);
        } else if (state_mention_merchant == 1 && state_not_mention != 1 && state_not_merchant != 1) {
            Settlement(groupinfo_arr, 3);
        } else if (state_not_merchant == 1 && state_not_mention != 1) {//自提点
            Settlement(groupinfo_arr, 1);
        } else if (state_not_mention == 1 && state_not_merchant != 1 && state_mention_merchant != 1) {//商家配送
            Settlement(groupinfo_arr, 2);
        } else {
            Settlement(groupinfo_arr, 1);
        }


    }

    /**
     * Splits each group's selected items by the item's own saleType into two copies of the group,
     * one for saleType 1 and one for everything else, counting items of each kind. Mixed carts
     * stop at a prompt dialog. A single kind goes straight to the confirmation screen with the
     * whole filtered list.
     */
    public void Settlement(List<HotelEntity.Groupinfo> groupinfo_arr, int is_ttype) {
        int saletype1_num = 0;//自营商品
        int saletype2_num = 0;//其他商品
        List<HotelEntity.Groupinfo> SaleType1_Arr = new ArrayList<>();
        List<HotelEntity.Groupinfo> SaleType3_Arr = new ArrayList<>();


        for (int i = 0; i < groupinfo_arr.size(); i++) {
            HotelEntity.Groupinfo groupinfo = groupinfo_arr.get(i);

            HotelEntity.Groupinfo SaleType1 = new HotelEntity().new Groupinfo();
            SaleType1.setSaleType(groupinfo.getSaleType());//平台自营
            SaleType1.setMchId(groupinfo.getMchId());
            SaleType1.setLogistics(groupinfo.getLogistics());
            SaleType1.setCmpyName(groupinfo.getCmpyName());
            SaleType1.setLogo(groupinfo.getLogo());
            if (SaleType1.getWareList() == null) {
                SaleType1.setWareList(new ArrayList<HotelEntity.Childinfo>());
            }
            HotelEntity.Groupinfo saleType2 = new HotelEntity().new Groupinfo();
            // This copy takes the group's saleType, not the item's, even though only non-1 items
            // are added to it.
            saleType2.setSaleType(groupinfo.getSaleType());//其他商品
            saleType2.setMchId(groupinfo.getMchId());
            saleType2.setLogistics(groupinfo.getLogistics());
            saleType2.setCmpyName(groupinfo.getCmpyName());
            saleType2.setLogo(groupinfo.getLogo());
            if (saleType2.getWareList() == null) {
                saleType2.setWareList(new ArrayList<HotelEntity.Childinfo>());
            }

            for (int j = 0; j < groupinfo.getWareList().size(); j++) {
                HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(j);
                if (childinfo.getChildSelect() == 1) {
                    if (childinfo.getSaleType() == 1) {//自营
                        saletype1_num++;
                        SaleType1.getWareList().add(childinfo);
                    } else {
                        saletype2_num++;
                        saleType2.getWareList().add(childinfo);
                    }
                }

            }
            if (SaleType1.getWareList().size() >= 1) {
                SaleType1_Arr.add(SaleType1);
            }
            if (saleType2.getWareList().size() >= 1) {
                SaleType3_Arr.add(saleType2);
            }
        }// for end
        // For example, two self-run items and one other item give counts 2 and 1, so the dialog
        // opens with both lists instead of moving to order confirmation.
        if (saletype2_num >= 1 && saletype1_num >= 1) {//如果 既有平台自营商品和非平台商品 商品 那么弹出不同信息
            // Only one prompt dialog at a time; its click callback dismisses it and clears the
            // field so the next checkout can build a new one.
            if (orderpromptDialog == null) {
                orderpromptDialog = new OrderpromptDialog(getContext())
                        .setSaletype(saletype1_num)
                        .setOnther(saletype2_num)
                        .setZyData(SaleType1_Arr)
                        .setType(is_ttype)
                        .setOtherData(SaleType3_Arr);
                orderpromptDialog.setmOnClick(new OrderpromptDialog.OnClick() {
                    @Override
                    public void mOnClick() {
                        orderpromptDialog.dismiss();
                        orderpromptDialog = null;
                    }
                });
                orderpromptDialog.show();
            }
        } else {
            // The whole filtered list is sent as JSON, with the delivery type, and jumptype 1
            // marks the cart as the entry point.
            String json = GsonUtils.GsonString(groupinfo_arr);
            Intent intent = new Intent(getContext(), ConfirmOrderDetails.class);
            intent.putExtra("json", json);
            intent.putExtra("type", is_ttype);
            intent.putExtra("jumptype", 1);//从购物车进入
            startActivity(intent);
        }

    }

    /**
     * 计算所有需要付款的商品总价
     */

    public void countSum() {
        double count = 0;
        int is_select_group = 1;
        int is_select_child = 1;
        if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                HotelEntity.Groupinfo groupinfo = mAdapter.getData().get(i);
                if (groupinfo.getGroupSelect() == 0) {
                    is_select_group = 0;
                }
                for (int j = 0; j < groupinfo.getWareList().size(); j++) {

                    HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(j);
                    if (childinfo.getInvalid() == 1) {
                        continue;
                    }

                    if (childinfo.getChildSelect() == 1) {
                        //被选中的才进行计算
                        double price = childinfo.getPrice();
                        int wareCount = childinfo.getWareCount();
                        // For example, a selected item at 9.9 with quantity 3 adds 29.7 to the
                        // running total.
                        double zong = price * wareCount;
                        count = count + zong;
                    } else {
                        is_select_child = 0;
                    }
                }
            }

            //保留两位小数
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);
            tv_count.setText(getResources().getString(R.string.priceIdentification) + nf.format(count));

            //如果小组和小小組全是被选中的
            if (is_select_group == 1 && is_select_child == 1) {
                select_all = 1;
                img_select_all.setImageResource(R.drawable.xuanzhong);
            } else {
                select_all = 0;
                img_select_all.setImageResource(R.drawable.weixuanzhong);
            }
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * Only stores the number; the badge and the empty panel are updated separately by the callers.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStartonStart", "onStart");
    }

    @Override
    public void onResume() {
        Log.e("onResume", "onResume");
        super.onResume();

        // A missing adapter list is treated as not loaded yet. The cached HotelEntity on
        // MainActivity fills it when present; otherwise a request is sent and the method returns
        // early.
        resumeCount++;
        if (mAdapter.getData() == null) {
            if (mainActivity.getHotelEntity() != null && mainActivity.getHotelEntity().getData() != null) {
                count = mainActivity.getHotelEntity().getData().getTotal();


                isShow(mainActivity.getHotelEntity().getData().getShopCartList().size());

                mAdapter.setData(mainActivity.getHotelEntity().getData().getShopCartList());
            } else {
                getAppCodeShopCartList();
                return;
            }
        } else if (mainActivity.getHotelEntity() != null && mainActivity.getHotelEntity().getData() != null && count != mainActivity.getHotelEntity().getData().getTotal()) {
            count = mainActivity.getHotelEntity().getData().getTotal();

            mAdapter.setData(mainActivity.getHotelEntity().getData().getShopCartList());
            isShow(mainActivity.getHotelEntity().getData().getShopCartList().size());
        }

        // 每次显示都刷新一下获取最新的购物车
        getAppCodeShopCartList();

    }

    /**
     * 更新购物车
     * sign    0 减一，1加一
     */
    public void UpdateShopCartCount(String skuId, int sign, String mchId) {
        // A fire-and-forget GET whose reply is ignored. The user id comes from MSpUtils here,
        // while the list request reads it from SpUtils.
        String mainUserId = MSpUtils.getInstance(getContext()).geUserId();
        OkGo.<String>get(ShoppingUrUtil.UpdateShopCartCount())
                .params("sign", sign)
                .params("skuId", skuId)
                .params("mainUserId", mainUserId)
                .params("appCode", MSpUtils.getInstance(getContext()).getAppCode())
                .params("mchId", mchId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });
    }

    /**
     * 批量删除购物车接口
     **/
    public void DelShopCartById(String cartIds) {
        // Every caller in this class passes a single id, so each removal costs one request. The
        // start hook logs the URL and parameters.
        OkGo.<String>get(ShoppingUrUtil.DelShopCartById())
                .params("cartIds", cartIds)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        String url = request.getUrl();
                        String params = request.getParams().toString();
                        Log.e("onStart", "请求的Url:" + url + "\n请求的参数:" + params);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });
    }


    /**
     * 功能描述:查看购物车商品详情信息
     */
    public void getAppCodeShopCartList() {
        // With no user id nothing is requested, and the current view state is left as it is.
        String userId = SpUtils.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        OkGo.<String>get(ShoppingUrUtil.getAppCodeShopCartList())
                .params("mainUserId", userId)
                .params("appCode", MSpUtils.getInstance(getContext()).getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("onSuccess", response.toString());
                        // The reply can arrive after the fragment has been detached, when its
                        // context and views are gone, so it is dropped in that case.
                        if (!isAdded()) {
                            return;
                        }
                        String json = response.body().toString();
                        HotelEntity hotelEntity = GsonUtils.GsonToBean(json, HotelEntity.class);
                        isShow(hotelEntity.getData().getShopCartList().size());

                        // Counts item lines across all groups, not quantities; groups of 2 and 3
                        // lines give 5 on the badge whatever the quantities are.
                        int count = 0;
                        for (int i = 0; i < hotelEntity.getData().getShopCartList().size(); i++) {
                            HotelEntity.Groupinfo groupinfo = hotelEntity.getData().getShopCartList().get(i);
                            for (int j = 0; j < groupinfo.getWareList().size(); j++) {
                                HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(j);
                                count++;
                            }
                        }
                        // The total is written into the entity before caching it on MainActivity,
                        // so onResume compares like with like when checking count against it.
                        hotelEntity.getData().setTotal(count);
                        mainActivity.setHotelEntity(hotelEntity);
                        setCount(count);
                        mAdapter.setData(hotelEntity.getData().getShopCartList());

                        if (hotelEntity.getData().getTotal() > 0) {
                            mainActivity.shoppingcart_tips.setVisibility(View.VISIBLE);
                            mainActivity.shoppingcart_tips.setText(hotelEntity.getData().getTotal() + "");
                        } else {
                            mainActivity.shoppingcart_tips.setVisibility(View.GONE);
                        }
                        // The first isShow call used the group count; this one uses the item count
                        // and decides the final panel. For example, a group with no items shows
                        // the empty panel.
                        isShow(count);
                        countSum();
                    }
                });
    }

    /**
     * Recounts item lines after local removals and refreshes the count, the badge and the panel
     * the same way a server load does, without sending any request.
     */
    public void shuaxinNumber() {
        int count = 0;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            HotelEntity.Groupinfo groupinfo = mAdapter.getData().get(i);
            for (int j = 0; j < groupinfo.getWareList().size(); j++) {
                HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(j);
                count++;
            }
        }
        setCount(count);
        if (count > 0) {
            mainActivity.shoppingcart_tips.setVisibility(View.VISIBLE);
            mainActivity.shoppingcart_tips.setText(count + "");
        } else {
            mainActivity.shoppingcart_tips.setVisibility(View.GONE);
        }
        isShow(count);
    }

    /**
     * 移除已失效商品
     **/
    public void DelBeOverdue() {
        // Walks both lists backwards so that removing an item does not shift the indices still to
        // be visited. When a group loses its last item the group goes too, and the inner loop ends
        // because j then drops below zero.
        for (int i = mAdapter.getData().size() - 1; i >= 0; i--) {
            HotelEntity.Groupinfo groupinfo = mAdapter.getData().get(i);
            for (int j = groupinfo.getWareList().size() - 1; j >= 0; j--) {
                HotelEntity.Childinfo childinfo = groupinfo.getWareList().get(j);
                if (childinfo.getInvalid() == 1) {// 进行移除
                    // Each invalid item gets its own delete request by cart id.
                    DelShopCartById(groupinfo.getWareList().get(j).getId() + "");//移除商品
                    if (groupinfo.getWareList().size() == 1) {// 如果只剩一个商品 那么删除 大組
                        groupinfo.getWareList().remove(j);
                        mAdapter.getData().remove(groupinfo);
                    } else {
                        // 否则移除小组
                        groupinfo.getWareList().remove(j);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        shuaxinNumber();
    }

    /**
     * 是否要隐藏数据
     **/
    public void isShow(int arr_size) {
        if (TextUtils.isEmpty(SpUtils.getUserId())) {
            tv_tis.setText("您还未登录呢,请先登录");
            tv_jump.setText("去登录");
            tv_tis2.setVisibility(View.GONE);
            recyclerview_goods.setVisibility(View.GONE);
            ll_foot.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
        } else {
            if (arr_size > 0) {// 显示
                recyclerview_goods.setVisibility(View.VISIBLE);
                ll_foot.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
            } else {// 隐藏
                tv_tis.setText("购物车中没有商品");
                tv_jump.setText("去逛逛");
                tv_tis2.setVisibility(View.VISIBLE);
                recyclerview_goods.setVisibility(View.GONE);
                ll_foot.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}
