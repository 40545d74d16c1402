/*
 * Shows the signed-in user's followed finance entries in a swipe-menu list and lets the user pin,
 * unpin or unfollow each one through server calls. The list request fills financeBeanList, the
 * list the adapter is built on. Each menu action sends its own request and, on a "100" status,
 * edits that list in place and notifies the adapter; unpinning reloads the whole list instead. The
 * row menus depend on the list size, so the click listener checks the same size to decide what a
 * menu index means. When the list becomes empty, the view switches to the ll_base_map empty state.
 */
package com.syletra.skfusionmedia.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.mine.bean.FinanceBean;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryCodeFragment extends Fragment {

    private static final String TAG = "CountryCodeFragment";

    /**
     * Factory with no arguments; the fragment reads nothing from a Bundle.
     */
    public static CountryCodeFragment getInstance(){
        return new CountryCodeFragment();
    }

    private RecyclerView.Adapter adapter;
    private SwipeMenuRecyclerView swipeRecyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearlayout;
    private TextView tv_ok;
    private ImageView iv_left;
    /**
     * Rows from the last list request, in display order; index 0 is the row treated as pinned when
     * the click listener chooses between pin and unpin.
     */
    private List<FinanceBean> financeBeanList;
    /**
     * Host activity captured in onAttach. It is also the Context for the layout manager, adapter
     * and menu items, so under any other host it stays null and those get a null Context.
     */
    private MyFollowActivity myFollowActivity;
    private LinearLayout ll_base_map;
    /**
     * Set to true when the top row is unfollowed or a row is pinned, and back to false only when
     * the view is built; it is public so code outside this class can read it.
     */
    public boolean isTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_countrycode, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment lifecycle runs onAttach before onCreateView, so this field is already set
        // when initView uses it.
        if (context instanceof MyFollowActivity){
            myFollowActivity = ((MyFollowActivity) context);
        }
    }

    private void initView(View view) {

        // Each new view starts with a fresh, empty list and a cleared flag; loadCH then builds the
        // adapter over this new list, so it must run after this line.
        isTop = false;
        financeBeanList = new ArrayList<>();

        swipeRecyclerView = view.findViewById(R.id.swipeRecyclerView);
        swipeRecyclerView.setVisibility(View.VISIBLE);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        linearlayout = view.findViewById(R.id.linearlayout);
        tv_ok = view.findViewById(R.id.tv_ok);
        // Pull-to-refresh stays off until the first list request completes.
        // getUserFinanceNumberList turns it on.
        swipeRefreshLayout.setEnabled(false);
        ll_base_map = view.findViewById(R.id.ll_base_map);

        layoutManager = new LinearLayoutManager(myFollowActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeRecyclerView.setLayoutManager(layoutManager);
        loadCH();

        // Posted so it runs once the layout is attached; the spinner is shown and the first list
        // request is sent without waiting for a pull.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getUserFinanceNumberList();
            }
        });

        // A pull reloads the full list from the server; onSuccess and onError of that request stop
        // the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                getUserFinanceNumberList();
            }
        });
    }
    private void loadCH() {
        adapter = new RecycleDemoAdapter(myFollowActivity, financeBeanList);

        //菜单创建器
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // Every menu item gets the same pixel width from the dp_100 dimension and fills
                // the row height.
                int width = getResources().getDimensionPixelOffset(R.dimen.dp_100);
                // With more than one row, a pin/unpin item goes in at menu index 0; with one row
                // only the unfollow item exists, which is why the click listener checks the same
                // size.
                if (financeBeanList.size()>1) {
                    String text = "";
                    // The label comes from the row's view type: 0 gives the unpin text, any other
                    // type gives the pin text.
                    if (viewType == 0) {
                        text = "取消置顶";
                    } else {
                        text = "置顶";
                    }
                    SwipeMenuItem addItem = new SwipeMenuItem(myFollowActivity)
                            .setBackground(R.color.color_D2D2D2)
                            .setText(text)
                            .setTextColor(Color.WHITE)
                            .setWidth(width)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    swipeRightMenu.addMenuItem(addItem);
                }
                LogUtils.e(TAG, "条目" + viewType);
                    // The unfollow item is always added last, so it sits at menu index 1 with more
                    // than one row and at index 0 with a single row.
                    SwipeMenuItem close = new SwipeMenuItem(myFollowActivity)
                            .setBackground(R.color.color_116BCB)
                            .setText("取消关注")
                            .setTextColor(Color.WHITE)
                            .setWidth(width)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    swipeRightMenu.addMenuItem(close);
            }
        };
        // RecyclerView侧面菜单点击监听
        SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                int adapterPosition = menuBridge.getAdapterPosition();
                // The menu is closed before any request is sent, so it does not stay open while
                // the reply is pending.
                menuBridge.closeMenu();
                int menuPosition = menuBridge.getPosition();// 菜单在RecyclerView的Item中的Position；

                int status = 0;

                // Menu indexes mean different things by list size: with 3 rows, index 0 is
                // pin/unpin and index 1 is unfollow; with 1 row, index 0 is unfollow.
                if (financeBeanList.size()!=1){
                    if (menuPosition == 0){
                        // The request type is chosen by position, not by the menu label: tapping
                        // row 0 sends "0" (unpin) and any other row sends "1" (pin), so row 2 of 3
                        // is pinned and moved to the top.
                        if (adapterPosition == 0){
                            status = 0;
                        }else {
                            status = 1;
                        }
                        aboveUserFinanceNumber(adapterPosition,status+"");
                    }else {
                        followFinanceNumber(financeBeanList.get(adapterPosition).mchId,adapterPosition);
                    }
                }else {
                    followFinanceNumber(financeBeanList.get(adapterPosition).mchId,adapterPosition);
                }
            }
        };

        swipeRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        swipeRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        swipeRecyclerView.setAdapter(adapter);

    }

    /**
     * 取消关注
     * @param mchId
     * @param position
     */
    public void followFinanceNumber(String mchId, final int position) {
        // Sends type "2" with the session, app code and entry id. On a "100" status the row at
        // position is removed locally instead of reloading the list.
        OkGo.<String>get(UrlContentStringUtils.followFinanceNumber())
                .params("sessionId", SpUtils.getSessionId())
                .params("mchId", mchId)
                .params("appCode", SpUtils.getAppCode())
                .params("type","2")
                .execute(new StringCallback() {//关注或取消
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG,response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                UIShowUtils.showToastL("取消关注成功");
                                // position was captured when the menu was tapped, so this removes
                                // whichever row is at that index now.
                                financeBeanList.remove(position);
                                adapter.notifyDataSetChanged();
                                // Rebuilds the row menus so a single remaining row gets the
                                // unfollow-only menu the click listener expects.
                                if (financeBeanList.size() == 1) {
                                    swipeRecyclerView.setAdapter(adapter);
                                }
                                if (financeBeanList.size() == 0) {
                                    setVisibilityGone();
                                }
                                // Removing row 0 removes the pinned row, so isTop is raised for
                                // readers of that flag.
                                if (position == 0){
                                    isTop = true;//删除置顶条目
                                }
                                MainActivity mainActivity = (MainActivity) ActivitiesManager.getAppManager().getActivity(MainActivity.class);
                            } else {
                                UIShowUtils.showToastL("取消关注失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                    }

                });
    }

    /**
     * 设置列表置顶
     *
     * @param position
     * @param type
     */
    public void aboveUserFinanceNumber(final int position, final String type) {
        // The entry id is read from the list when the request is built, so position must still
        // point at the intended row at that moment; type "1" pins and "0" unpins.
        OkGo.<String>get(UrlContentStringUtils.aboveUserFinanceNumber())
                .params("sessionId", SpUtils.getSessionId())
                .params("mchId", financeBeanList.get(position).mchId)
                .params("appCode", SpUtils.getAppCode())
                .params("type", type)
                .execute(new StringCallback() {//置顶
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        String toastTitle = "";
                        // Picks the toast label from type: "0" maps to the unpin text and any
                        // other value to the pin text.
                        if (type.equals("0")) {
                            toastTitle = "取消置顶";
                        } else {
                            toastTitle = "置顶";
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                // Pinning is done locally: the row gets above = 1 and moves from
                                // position to index 0. For example, row 2 of 3 becomes row 0, and
                                // the old rows 0 and 1 shift down by one.
                                if (type.equals("1")) {
                                    UIShowUtils.showToastL(toastTitle + "成功");
                                    FinanceBean financeBean = financeBeanList.get(position);
                                    financeBean.above = 1;
                                    financeBeanList.remove(position);
                                    financeBeanList.add(0, financeBean);
                                    isTop = true;//添加置顶条目

                                } else {
                                    // Unpinning removes the row and reloads the list, so the
                                    // server reply decides where the entry now appears; this path
                                    // shows no success toast.
                                    financeBeanList.remove(position);
                                    getUserFinanceNumberList();
                                }
                                // Runs after either branch; after an unpin it shows the shortened
                                // list until the reload replaces it.
                                adapter.notifyDataSetChanged();
                            } else {
                                UIShowUtils.showToastL(toastTitle + "失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * 获取关注列表
     */
    public void getUserFinanceNumberList() {
        // Fetches every followed entry for the session and app code and replaces financeBeanList
        // on a "100" status. Any other status, or a JSON parse error, leaves the list as it was.
        OkGo.<String>get(UrlContentStringUtils.getUserFinanceNumberList())
                .params("sessionId", SpUtils.getSessionId())
                .params("appCode", SpUtils.getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Pull-to-refresh is enabled here because initView starts it off.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // The list is cleared before filling, so a reload replaces the
                                // rows instead of appending to them.
                                financeBeanList.clear();
                                if (jsonArray.length() == 0) {
                                    setVisibilityGone();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Makes the list visible again in case an earlier empty reply
                                    // hid it.
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    ll_base_map.setVisibility(View.GONE);
                                    // The data array is turned back into a string and parsed by
                                    // JsonUtil with a Gson TypeToken for a FinanceBean list.
                                    List<FinanceBean> list = JsonUtil.parseJsonToList(jsonArray.toString(), new TypeToken<List<FinanceBean>>() {
                                    }.getType());
                                    financeBeanList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                UIShowUtils.showToastL("获取数据失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request also ends the spinner and allows pulling again, so the
                        // user can retry.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        NormalUtils.showInterFailReason();
                    }


                });
    }

    /**
     * Switches to the empty state: the list views are hidden, ll_base_map is shown, and the shared
     * static cmpyCount in UrlContentStringUtils is reset to 0.
     */
    private void setVisibilityGone() {
        UrlContentStringUtils.cmpyCount = 0;
        swipeRefreshLayout.setVisibility(View.GONE);
        linearlayout.setVisibility(View.GONE);
        ll_base_map.setVisibility(View.VISIBLE);
    }
}
