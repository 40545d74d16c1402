/*
 * Runs a merchant's shop page built from two lists: a horizontal strip of product groups and a
 * two-column grid driven by ComplexAdapter. ComplexAdapter draws a banner header and its own group
 * strip inside the grid. A fake tab strip stays pinned above the grid once the user scrolls past
 * the first two positions. Creating the view fires two requests, one for banner ads and one for
 * product groups. The groups request marks the first group as selected, hands the groups to both
 * adapters and loads that group's products into contentList. A tap on a group updates the shared
 * selection flags in complexAdapter.groupinfos and asks ComplexAdapter to reload products.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.adapter.ComplexAdapter;
import com.syletra.skfusionmedia.activity.adapter.GroupAdapter;
import com.syletra.skfusionmedia.bean.FindShopBean;
import com.syletra.skfusionmedia.bean.GroupInfo;
import com.syletra.skfusionmedia.bean.SimpleBannerInfoBean;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水果店铺
 */
public class MTeaFruitTownShopFragment extends Fragment {


    /**
     * Two-column grid manager; its first visible position decides when the pinned tab strip shows.
     */
    CardGridLayoutManager cardGridLayoutManager;
    /**
     * Adapter for the pinned group strip in group_recyclerview; it receives the same GroupInfo
     * list as complexAdapter.
     */
    GroupAdapter headadapter;
    /**
     * Pinned copy of the group tabs, shown only while the in-grid tab row is scrolled off screen.
     */
    View fake_tab_view;
    RecyclerView recycler, group_recyclerview;
    ComplexAdapter complexAdapter;
    List<FindShopBean> contentList;
    /**
     * Merchant id read from the arguments; it is sent as mchId on every request.
     */
    String mid;

    public static MTeaFruitTownShopFragment newInstance(String mmid) {
        MTeaFruitTownShopFragment m_uwFragment = new MTeaFruitTownShopFragment();
        Bundle b = new Bundle();
        b.putString("mmid", mmid);
        m_uwFragment.setArguments(b);
        return m_uwFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set by newInstance; a fragment built any other way has no arguments and
        // would fail here.
        mid = getArguments().getString("mmid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View view = inflater.inflate(R.layout.mfragment_test, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        headadapter = new GroupAdapter(R.layout.group_layout);
        // Marks the tapped group as selected and every other group as unselected, then reloads
        // products. A tap on the group that is already selected returns without a reload.
        headadapter.mGroupItemOnClickListener = new GroupAdapter.GroupItemOnClickListener() {
            @Override
            public void GroupItemOnClick(GroupInfo info) {
                if (complexAdapter == null) return;
                if (complexAdapter.groupinfos == null) return;
                // Matches groups by wareGroupId. The flags live in complexAdapter.groupinfos,
                // which getWareGroupList fills with the same list headadapter shows.
                for (int i = 0; i < complexAdapter.groupinfos.size(); i++) {
                    if (complexAdapter.groupinfos.get(i).getWareGroupId() == info.getWareGroupId()) {
                        if (complexAdapter.groupinfos.get(i).isSelect()) {
                            //点击了当前的
                            return;
                        } else {
                            complexAdapter.groupinfos.get(i).setSelect(true);
                        }
                    } else {
                        complexAdapter.groupinfos.get(i).setSelect(false);
                    }
                }
                // Only the pinned strip is redrawn here; ComplexAdapter is left to refresh its own
                // strip in getFindSpanList.
                headadapter.notifyDataSetChanged();
                complexAdapter.getFindSpanList(true, info);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fake_tab_view = view.findViewById(R.id.fake_tab_view);
        group_recyclerview = view.findViewById(R.id.group_recyclerview);
        group_recyclerview.setLayoutManager(linearLayoutManager);
        group_recyclerview.setAdapter(headadapter);
        // Mirrors horizontal scrolling of the pinned strip onto the in-grid strip, so both show
        // the same groups when the pinned one hides.
        group_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The in-grid tab holder exists only after ComplexAdapter binds that row, so it
                // can be null early on.
                if(complexAdapter.tabViewHolder!=null){
                    if (complexAdapter.tabViewHolder.head_recyclerview!=null){
                        complexAdapter.tabViewHolder.head_recyclerview.scrollBy(dx,dy);
                    }
                }
            }
        });

        recycler = view.findViewById(R.id.recycler);
        contentList = new ArrayList<>();
        // ComplexAdapter starts with the empty contentList; getFindSpanList later fills that same
        // list object in place and notifies the adapter.
        complexAdapter = new ComplexAdapter(contentList, getContext(), group_recyclerview);
        complexAdapter.setMid(mid);
        cardGridLayoutManager = new CardGridLayoutManager(getContext(), 2);
        recycler.setLayoutManager(cardGridLayoutManager);
        recycler.setAdapter(complexAdapter);

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positions 0 and 1 hold the in-grid header rows. Once the first visible position
                // reaches 2 (for example 3), the pinned strip shows; at 0 or 1 it hides.
                int positin = cardGridLayoutManager.findFirstVisibleItemPosition();
                if (positin >= 2) {
                    fake_tab_view.setVisibility(View.VISIBLE);
                    // Redraws whichever strip is now visible so it shows the current selection
                    // flags.
                    headadapter.notifyDataSetChanged();
                } else {
                    fake_tab_view.setVisibility(View.GONE);
                    complexAdapter.headadapter.notifyDataSetChanged();
                }
                int singe_shape = (positin - 2) / 10;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The two requests run in parallel and may finish in either order; each one writes a
        // different part of the adapter.
        getCmpyAdContent();
        getWareGroupList();
    }


    /**
     * 获取品牌广告内容列表
     */
    private void getCmpyAdContent() {
        // Starts empty, so the banner is cleared when the response has no ads or a status other
        // than "100".
        List<SimpleBannerInfoBean> mList = new ArrayList<>();
        OkGo.<String>get(UrlContentStringUtils.getCmpyAdContent())
                .params("mchId", mid)
                .params("adPositionCode", "ShopHomepageTopAD")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Both branches pass mList, so a status other than "100" still sets
                            // the header, with no banners.
                            if ("100".equals(status)) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = dataJsonObject.getJSONArray("adContentList");
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        // Each ad becomes a banner entry built from its image
                                        // value, merchant id and target page data; the second
                                        // field is left empty.
                                        SimpleBannerInfoBean infoBean = new SimpleBannerInfoBean(jsonObject1.getString("contentValue"), "",
                                                jsonObject1.getString("mchId"), jsonObject1.getString("toPage"), jsonObject1.getString("toPageVal"));
                                        mList.add(infoBean);
                                    }
                                }
                                complexAdapter.setHeadData(mList);
                            } else {
                                complexAdapter.setHeadData(mList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 店铺商品分组列表
     */
    public void getWareGroupList() {
        // Asks for up to 999 groups on page 1, which in practice returns the whole list in one
        // response.
        OkGo.<String>get(UrlContentStringUtils.getWareGroupList())
                .params("mchId", mid)
                .params("page", 1)
                .params("limit", 999)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            if ("100".equals(status)) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = dataJsonObject.getJSONArray("groupList");

                                Gson gson = new Gson();
                                // Parses groupList into GroupInfo objects with Gson; an empty
                                // array gives an empty list, so nothing below runs.
                                List<GroupInfo> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<GroupInfo>>() {
                                }.getType());
                                if (list != null && list.size() > 0) {
                                    // Selects the first group by default, so the first products
                                    // loaded match the highlighted tab.
                                    list.get(0).setSelect(true);
                                    if (headadapter != null) {
                                        headadapter.setNewData(list);
                                    }
                                    if (complexAdapter != null) {
                                        complexAdapter.setGroupData(list);
                                    }
                                    // Loads the first group's products as a refresh, which
                                    // replaces anything already in contentList.
                                    getFindSpanList(true, list.get(0));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 获取分组下的商品列表
     *
     * @param isRefresh 是否刷新
     */
    private void getFindSpanList(boolean isRefresh, GroupInfo groupInfo) {
        // Asks for up to 9999 products of one group on page 1 with an empty name filter, so one
        // response carries the whole group.
        OkGo.<String>get(UrlContentStringUtils.FindShopList())
                .params("page", 1)
                .params("limit", 9999)
                .params("wareName", "")
                .params("wareGroupId", groupInfo.getWareGroupId())
                .params("mchId", mid)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Closes any wait dialog before parsing, so it closes even if the body
                        // then fails to parse.
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");

                            if ("100".equals(status)) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = dataJsonObject.getJSONArray("list");
                                Gson gson = new Gson();

                                List<FindShopBean> CollaborateActivityBeans = gson.fromJson(
                                        jsonArray.toString(), new TypeToken<List<FindShopBean>>() {
                                        }.getType());

                                // With isRefresh true the list is replaced, for example 5 old
                                // items and 3 new gives 3. With false the new items are appended,
                                // and an empty page changes nothing.
                                if (isRefresh) {
                                    contentList.clear();
                                    contentList.addAll(CollaborateActivityBeans);
                                    complexAdapter.notifyDataSetChanged();
                                } else {
                                    if (CollaborateActivityBeans.size() == 0) {
                                    } else {
                                        contentList.addAll(CollaborateActivityBeans);
                                        complexAdapter.notifyDataSetChanged();
                                    }
                                }

                            } else {
                                // A status other than "100" leaves the current products on screen
                                // and shows a failure toast.
                                UIShowUtils.showToastL("获取数据失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network error keeps the current products and shows the failure reason
                        // before closing the wait dialog.
                        NormalUtils.showInterFailReason();
                        WaittingDailog.dissMissDialog();
                    }
                });
    }
}
