/*
 * Shows one merchant's wares as a two-column card grid with one tab per ware group.
 * getWareGroupList fetches every group for the merchant id taken from the arguments. initViewTabVp
 * then builds a tab and a reqBoy for each group in map, keyed by tab position, and loads the first
 * tab. Selecting a tab either requests that group's wares through getFindSpanList, or refills the
 * grid from the list cached in its reqBoy. listinfo is the list handed to the adapter and is
 * shared by both paths.
 */
package com.syletra.skfusionmedia.find;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.adapter.FindShopAdapter;
import com.syletra.skfusionmedia.bean.FindShopBean;
import com.syletra.skfusionmedia.bean.GroupInfo;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views and map are filled only after onCreateView and the group answer, so the tab callbacks
 * depend on initView having run first.
 */
public class MyShopFragmnet extends Fragment {

    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows currently handed to the adapter, for whichever tab is selected.
     */
    public List<FindShopBean> listinfo;
    FindShopAdapter newsRecyclerAdapter;
    String mid;
    TabLayout tabLayout;
    List<String> mTabTitles;
    /**
     * Maps a tab position to its group's request state; built in initViewTabVp in the same order
     * the tabs are added, so key i always matches tab i.
     */
    HashMap<Integer, reqBoy> map;
    private int page;

    /**
     * Both values go into the arguments bundle; onCreateView reads back only "mid", which is sent
     * as mchId in both requests.
     */
    public static MyShopFragmnet newInstance(String postion, String mid) {
        MyShopFragmnet fragment = new MyShopFragmnet();
        Bundle bundle = new Bundle();
        bundle.putString("postion", postion);
        bundle.putString("mid", mid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mid must be set before initView, because initView starts the group request that sends
        // it.
        mid = getArguments().getString("mid");
        View view = inflater.inflate(R.layout.mspan_list_layout_my, container, false);
        initView(view);
        initListener();
        return view;
    }

    // 用来检测返回数是多少
    public class reqBoy {
        /**
         * Per-group request state: the group itself, the cached wares in fb (null until a
         * successful answer for this group), its tab index, the page and limit last sent, and how
         * many items that answer held.
         */
        public GroupInfo info;
        public List<FindShopBean> fb = null;
        public int index;
        public int page;
        public int reqcount;
        public int responseCount;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getReqcount() {
            return reqcount;
        }

        public void setReqcount(int reqcount) {
            this.reqcount = reqcount;
        }

        public int getResponseCount() {
            return responseCount;
        }

        public void setResponseCount(int responseCount) {
            this.responseCount = responseCount;
        }
    }

    /**
     * Pull-to-refresh starts disabled; a successful or failed ware request turns it back on. The
     * grid has two columns.
     */
    private void initView(View view) {
        listinfo = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        tabLayout = view.findViewById(R.id.tablayout);
        swipeRefreshLayout.setEnabled(false);
        CardGridLayoutManager layoutManager = new CardGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        newsRecyclerAdapter = new FindShopAdapter(R.layout.shop_layout);
        recyclerView.setAdapter(newsRecyclerAdapter);
        initListener();
        // The group request starts as soon as the view is built, so the tabs appear only after its
        // answer.
        getWareGroupList();
    }

    public void getWareGroupList() {
        // Page 1 with limit 999 asks for all groups in a single answer.
        GetRequest<String> mspanInfo = OkGo.<String>get(UrlContentStringUtils.getWareGroupList())
                .params("mchId", mid)//
                .params("page", 1)//
                .params("limit", 999);

        mspanInfo.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Only status "100" builds tabs; any other status, or malformed JSON, leaves
                    // the tab bar empty with no message.
                    if ("100".equals(jsonObject.getString("status"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list = data.getJSONArray("groupList");

                        Gson gson = new Gson();
                        List<GroupInfo> infos = gson.fromJson(list.toString(), new TypeToken<List<GroupInfo>>() {
                        }.getType());
                        List<GroupInfo> infos1 = new ArrayList<>();
                        // initViewTabVp gets its own ArrayList holding the parsed GroupInfo
                        // objects.
                        infos1.addAll(infos);
                        initViewTabVp(infos1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                NormalUtils.showInterFailReason();
                // A failed group request stops the spinner posted by initListener.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    // 在有数据的情况下
    private void initViewTabVp(List<GroupInfo> list) {
        // map and mTabTitles are rebuilt from scratch, one entry per group, in list order: groups
        // A, B, C give tabs 0, 1, 2 and map {0:A, 1:B, 2:C}.
        map = new HashMap<>();
        mTabTitles = new ArrayList<>();
        // Tab 0 is the one given the selected style when the tabs are built.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            GroupInfo groupInfo = list.get(i);
            mTabTitles.add(groupInfo.getWareGroupName());
            reqBoy bb = new reqBoy();
            bb.info = groupInfo;
            bb.index = i;
            map.put(i, bb);
        }

        for (int i = 0; i < mTabTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab uses a custom view; both tab callbacks reach its tab_text view to change
            // the selected state and colour.
            tab.setCustomView(R.layout.tab_news_item);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(mTabTitles.get(i));
            textView.setBackground(getResources().getDrawable(R.drawable.live_table_on));
            tab.getCustomView().findViewById(R.id.tab_item_indicator).setVisibility(View.GONE);
            if (index == i) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                // 设置针对于选中的文字属性
                choseSetText(textView);
            } else {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);

                // 设置针对于未被选中的文字属性
                setText(textView);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                TextView view = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                // 设置针对于选中的文字属性
                choseSetText(view);
                view.invalidate();
                // fb is null until this group's ware request succeeds, so the first visit to a tab
                // fetches and later visits reuse the cached list and scroll back to the top.
                reqBoy bb = map.get(tab.getPosition());
                if (bb.fb == null) {
                    getFindSpanList(true);
                } else {
                    newsRecyclerAdapter.getData().clear();
                    listinfo.addAll(bb.fb);
                    newsRecyclerAdapter.setNewData(listinfo);
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The tab being left goes back to the unselected colour.
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                TextView view = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                // 设置针对于未被选中的文字属性
                setText(view);
                view.invalidate();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With no groups, no ware request is made and the grid stays empty.
        if (list.size() != 0) {
            getFindSpanList(true);
        }

    }

    private void initListener() {
        // Posted so the spinner is turned on after the layout has been attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Works on the reqBoy of whichever tab is selected when called. A refresh resets it to page 1
     * with limit 999. A non-refresh call stops when the last answer held fewer items than the
     * limit: limit 999 with 12 items returned means nothing more to load.
     */
    private void getFindSpanList(boolean isRefresh) {
        reqBoy tb = map.get(tabLayout.getSelectedTabPosition());
        if (isRefresh) {
            tb.page = 1;
            tb.reqcount = 999;
            map.put(tabLayout.getSelectedTabPosition(), tb);
        } else if (tb.responseCount < tb.reqcount) {
            return;
        }

        // The request filters by the selected group's id and the merchant id.
        GetRequest<String> mspanInfo = OkGo.<String>get(UrlContentStringUtils.FindShopList()).params("page", tb.page)
                .params("limit", tb.reqcount) //
                .params("wareName", "")//
                .params("wareGroupId", tb.info.getWareGroupId())//
                .params("mchId", mid);

        mspanInfo.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if ("100".equals(jsonObject.getString("status"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");


                        Gson gson = new Gson();
                        List<FindShopBean> infos = gson.fromJson(list.toString(), new TypeToken<List<FindShopBean>>() {
                        }.getType());
                        // The answer is cached on tb before the tab check, so a group whose answer
                        // arrives after the user switched tabs still shows from cache on the next
                        // visit.
                        tb.responseCount = infos.size();
                        tb.fb = infos;
                        // Compares against the reqBoy of the tab selected now; if the user moved
                        // to another tab while this request ran, its rows are not shown.
                        if (tb != map.get(tabLayout.getSelectedTabPosition())) {
                            return;
                        }
                        // A refresh empties listinfo first, so the grid shows only this group's
                        // wares.
                        if (isRefresh) {
                            listinfo.clear();
                        }
                        listinfo.addAll(infos);

                        if (isRefresh) {
                            newsRecyclerAdapter.setNewData(listinfo);
                            swipeRefreshLayout.setEnabled(true);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // The non-refresh branch appends only a non-empty answer, then
                            // disables refresh and ends load-more.
                            if (infos.size() != 0) {
                                newsRecyclerAdapter.addData(listinfo);
                            }
                            swipeRefreshLayout.setEnabled(false);
                            newsRecyclerAdapter.loadMoreEnd();
                        }

                    } else {
                        // On a non-"100" status the grid keeps its current rows.
                        UIShowUtils.showToastL("获取数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                NormalUtils.showInterFailReason();
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Selected tab text colour.
     */
    private void choseSetText(TextView tabTv) {
        tabTv.setTextColor(ContextCompat.getColor(getContext(), R.color.mind_red));
    }

    /**
     * Unselected tab text colour.
     */
    private void setText(TextView tabTv) {
        tabTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_333));
    }
}
