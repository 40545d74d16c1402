/*
 * Shows one filtered list of the user's coupons inside the host coupon activity. Each instance
 * carries a useStatus and endStatus pair in its arguments. It requests the matching coupons on
 * first layout, on each pull-to-refresh and whenever it becomes the visible page. The result fills
 * a CardTicketAdapter, or the list is swapped for an empty-state view. After each successful
 * response it reports the count to the host, which shows it as a badge on one of the tabs. The
 * host reference captured in onAttach is needed by layout setup, the request and its callbacks.
 */
package com.example.shoppinglibrary.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.bean.CardTicketBean;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.utils.SpAdressUtils;
import com.example.shoppinglibrary.view.MyCommItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardTicketFragment extends Fragment {
    private static final String TAG = "CardTicketFragment";
    private RecyclerView recyclerView;
    /**
     * Filter values read from the arguments in initView. An empty string means no filter and is
     * sent as null.
     */
    private String useStatus, endStatus;

    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout ll_base_map;
    private CardTicketAdapter cardTicketAdapter;
    /**
     * Set only when the fragment is attached to that activity. dp2px, the item decoration, the
     * user id lookup and the callbacks all dereference it.
     */
    private CardTicketaAct cardTicketaAct;
    /**
     * Guards setUserVisibleHint, which the pager can call before the view exists. Once this is
     * true, becoming visible triggers a new request.
     */
    private boolean isCreated = false;

    /**
     * Factory that stores both filters in the arguments bundle, so they survive the system
     * recreating the fragment.
     */
    public static CardTicketFragment getInstance(String useStatus, String endStatus) {
        CardTicketFragment fragment = new CardTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("useStatus", useStatus);
        bundle.putString("endStatus", endStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CardTicketaAct) {
            this.cardTicketaAct = (CardTicketaAct) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isCreated = true;
        View view = inflater.inflate(R.layout.fragment_cardticket, container, false);
        initView(view);
        setOnClickListener();
        return view;
    }

    /**
     * 初始化控件
     *
     * @param view 布局
     */
    private void initView(View view) {
        useStatus = getArguments().getString("useStatus");
        endStatus = getArguments().getString("endStatus");
        recyclerView = view.findViewById(R.id.recycler);
        ll_base_map = view.findViewById(R.id.ll_base_map);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull to refresh stays off until the first response or failure enables it, so the initial
        // load cannot be doubled by a pull.
        swipeRefreshLayout.setEnabled(false);

        // The adapter starts empty. Each successful response replaces its data through setNewData.
        List<CardTicketBean> dataList = new ArrayList<>();
        // Adds 15 dp of transparent vertical spacing between cards.
        recyclerView.addItemDecoration(MyCommItemDecoration.createVertical(cardTicketaAct,
                ContextCompat.getColor(cardTicketaAct, R.color.transparent), dp2px(15)));
        cardTicketAdapter = new CardTicketAdapter(R.layout.item_cardticketa, dataList);
        recyclerView.setAdapter(cardTicketAdapter);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 15 dp at density 2.0 gives 30.5, which
     * the cast truncates to 30.
     */
    public int dp2px(float dpValue) {
        float scale = cardTicketaAct.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void setOnClickListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                userDisByUserId();
            }
        });
        // Posting defers the first load until the layout is attached, so the refreshing spinner
        // can be shown.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                userDisByUserId();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager reports visibility changes. Reloading here keeps a page's list and badge
        // current each time the user swipes back to it.
        if (isVisibleToUser && isCreated) {
            userDisByUserId();
        }
    }

    private void userDisByUserId() {

        // Sends the user id from shared preferences together with the two filters.
        OkGo.<String>get(ShoppingUrUtil.userDisByUserId())
                .params("mainUserId", SpAdressUtils.getUserId(cardTicketaAct))
                .params("endStatus", endStatus.equals("") ? null : endStatus)
                .params("useStatus", useStatus.equals("") ? null : useStatus)
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e(TAG, "请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, response.body());
                        // Re-enables pull-to-refresh and stops the spinner before parsing, so both
                        // happen even when the body is not valid JSON.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only status "100" updates the list. Any other status leaves the
                            // previous contents on screen.
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONArray map = jsonObject.getJSONArray("data");
                                // An empty array hides the list and shows the empty-state layout.
                                // A non-empty array does the reverse.
                                if (map.length() != 0) {
                                    List<CardTicketBean> dataList = new Gson().fromJson(map.toString(),
                                            new TypeToken<List<CardTicketBean>>() {
                                            }.getType());
                                    cardTicketAdapter.setNewData(dataList);
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    ll_base_map.setVisibility(View.GONE);
                                } else {
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    ll_base_map.setVisibility(View.VISIBLE);
                                }

                                // endStatus "2" is the filter of the host's first tab, so its
                                // count goes to badge 0, and every other filter's count goes to
                                // badge 1.
                                if (endStatus.equals("2")) {
                                    cardTicketaAct.setNumber(map.length(), 0);
                                } else {
                                    cardTicketaAct.setNumber(map.length(), 1);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        // Shows the host's failure message. The list keeps whatever it displayed
                        // before.
                        cardTicketaAct.showInterFailReason();
                    }
                });

    }

}
