/*
 * Runs the channel management screen. The user's current tabs arrive as a JSON intent extra,
 * columns of type 102 and 103 are dropped, and a session check chooses between a login prompt and
 * the editing panels. When logged in, owned channels fill a draggable four-column list, and one
 * request fills the addable and regional grids plus, if the server sends any, a business circle
 * list. Tapping a grid entry moves it into the owned list and delete(position) moves it back, so
 * tabBeanList, tabBeanList2 and tabBeanList3 are shared by the adapters and handlers and each move
 * updates both sides. Submitting sends the ordered column ids and business area ids, then
 * refreshes the home page and closes.
 */
package com.syletra.skfusionmedia.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.example.shoppinglibrary.view.SyleTraGridView;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.home.adapter.BusinessCircleChannelAdapter;
import com.syletra.skfusionmedia.home.adapter.ChannelAdapter;
import com.syletra.skfusionmedia.home.adapter.ChannelRecyclerViewAdapter;
import com.syletra.skfusionmedia.home.adapter.DistrictAdapter;
import com.syletra.skfusionmedia.home.adapter.MoreColumnAdapter;
import com.syletra.skfusionmedia.login.LoginAct;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CommItemDecoration;
import com.syletra.skfusionmedia.view.SimpleItemTouchHelperCallback;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelActivity extends BaseActivity {
    private ImageView iv_set;
    private TextView tv_center;
    private TextView tv_Open;
    private TextView tv_Open_Regional_Channel;
    private TextView tv_edit;//编辑
    private TextView tv_login;//登录
    private SyleTraGridView noScrollgridview;
    private SyleTraGridView gridView_Selected;//可添加的频道
    private SyleTraGridView gridView_Regional_Channel;//地域频道
    /**
     * Owned channels in display order; parsed from the intent, backs channelRecyclerViewAdapter,
     * and its order is the order submitted as columnIds.
     */
    private List<TabBean> tabBeanList;
    /**
     * Created only when logged in; filled from the reply's data array and backing
     * moreColumnAdapter.
     */
    private List<TabBean> tabBeanList2;//可添加的菜单
    /**
     * Created only when logged in; filled from the reply's data2 array and backing
     * districtAdapter.
     */
    private List<TabBean> tabBeanList3;//本地频道菜单
    private ChannelAdapter channelAdapter;
    private MoreColumnAdapter moreColumnAdapter;
    private DistrictAdapter districtAdapter;
    private RecyclerView recycleView;//已拥有的频道
    private RecyclerView businessCircleRecycleView;//我的商圈
    private TextView tv_BusinessCircle, tv_TopBusinessCircle;
    private ChannelRecyclerViewAdapter channelRecyclerViewAdapter;
    private NestedScrollView scrollView;
    private LinearLayout linearlayout, linearlayout_Regional_Channel;
    private LinearLayout ll_BusinessCircle;
    private RelativeLayout rl_login;
    private TextView tv_submit;//提交修改
    /**
     * Stays null until the column request returns a non-empty data3 array, so the toggle handler
     * and the submit path both check it.
     */
    private BusinessCircleChannelAdapter businessCircleChannelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_management);
        initView();
        initData();
        setOnClickListener();
    }

    /**
     * Wires the screen's controls; it runs after initData, so in the logged-in case the list
     * adapters already exist, while the business circle adapter may still be null until the
     * network reply.
     */
    private void setOnClickListener() {
        tv_Open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable;
                // Expands only when the label reads exactly "展开"; any other text, including the
                // retract label, collapses the grid again.
                if ("展开".equals(tv_Open.getText())) {
                    moreColumnAdapter.setShowALL(true);
                    tv_Open.setText(R.string.txt_Retract);
                    drawable = ContextCompat.getDrawable(ChannelActivity.this, R.drawable.pindaoguanli_shouqi);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so its
                    // minimum size is set as the bounds first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                } else {
                    moreColumnAdapter.setShowALL(false);
                    tv_Open.setText(R.string.txt_Open);
                    drawable = ContextCompat.getDrawable(ChannelActivity.this, R.drawable.pindaoguanli_zhankai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                tv_Open.setCompoundDrawables(null, null, drawable, null);// 绘制到右边
            }
        });
        tv_Open_Regional_Channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable;
                if ("展开".equals(tv_Open_Regional_Channel.getText())) {
                    districtAdapter.setShowALL(true);
                    tv_Open_Regional_Channel.setText(R.string.txt_Retract);
                    drawable = ContextCompat.getDrawable(ChannelActivity.this, R.drawable.pindaoguanli_shouqi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                } else {
                    districtAdapter.setShowALL(false);
                    tv_Open_Regional_Channel.setText(R.string.txt_Open);
                    drawable = ContextCompat.getDrawable(ChannelActivity.this, R.drawable.pindaoguanli_zhankai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                tv_Open_Regional_Channel.setCompoundDrawables(null, null, drawable, null);// 绘制到右边
            }
        });
        tv_BusinessCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after the server returned business circles, so taps
                // before that, or when none came back, do nothing.
                if (businessCircleChannelAdapter == null) {
                    return;
                }
                Drawable drawable;
                if ("展开".equals(tv_BusinessCircle.getText())) {
                    businessCircleChannelAdapter.setShowALL(true);
                    tv_BusinessCircle.setText(R.string.txt_Retract);
                    drawable = ContextCompat.getDrawable(ChannelActivity.this, R.drawable.pindaoguanli_shouqi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                } else {
                    businessCircleChannelAdapter.setShowALL(false);
                    tv_BusinessCircle.setText(R.string.txt_Open);
                    drawable = ContextCompat.getDrawable(ChannelActivity.this, R.drawable.pindaoguanli_zhankai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                tv_BusinessCircle.setCompoundDrawables(null, null, drawable, null);// 绘制到右边
            }
        });
        iv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatUeserColumnCollection();
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitiesManager.getAppManager().finishAllActivity();
                startActivity(new Intent(ChannelActivity.this, LoginAct.class));
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode also submits, so pressing 完成 saves the new order and closes
                // the screen on success.
                if (tv_edit.getText().equals("编辑")) {
                    tv_edit.setText("完成");
                    channelRecyclerViewAdapter.setEdit(true);
                } else {
                    tv_edit.setText("编辑");
                    channelRecyclerViewAdapter.setEdit(false);
                    updatUeserColumnCollection();
                }
            }
        });
        gridView_Selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from tabBeanList2 before it is removed there; swapping the two
                // steps would move the neighbour that slides into that position instead. Added
                // channels go to the end of the owned list.
                tabBeanList.add(tabBeanList2.get(position));
                channelRecyclerViewAdapter.notifyDataSetChanged();
                tabBeanList2.remove(position);
                moreColumnAdapter.notifyDataSetChanged();
                linearlayout.setVisibility(View.VISIBLE);
            }
        });
        gridView_Regional_Channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same move for regional channels: read from tabBeanList3 first, then remove, then
                // refresh both adapters.
                tabBeanList.add(tabBeanList3.get(position));
                channelRecyclerViewAdapter.notifyDataSetChanged();
                tabBeanList3.remove(position);
                districtAdapter.notifyDataSetChanged();
                linearlayout_Regional_Channel.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView() {
        iv_set = (ImageView) findViewById(R.id.iv_set);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_Open = (TextView) findViewById(R.id.tv_Open);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_center.setText(R.string.txt_channel);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        businessCircleRecycleView = (RecyclerView) findViewById(R.id.businessCircleRecycleView);
        ll_BusinessCircle = (LinearLayout) findViewById(R.id.ll_BusinessCircle);
        tv_BusinessCircle = (TextView) findViewById(R.id.tv_BusinessCircle);

        //更多频道布局
        noScrollgridview = (SyleTraGridView) findViewById(R.id.noScrollgridview);
        gridView_Selected = (SyleTraGridView) findViewById(R.id.gridView_Selected);
        //地域频道
        linearlayout_Regional_Channel = (LinearLayout) findViewById(R.id.linearlayout_Regional_Channel);
        tv_TopBusinessCircle = (TextView) findViewById(R.id.tv_TopBusinessCircle);
        gridView_Regional_Channel = (SyleTraGridView) findViewById(R.id.gridView_Regional_Channel);
        tv_Open_Regional_Channel = (TextView) findViewById(R.id.tv_Open_Regional_Channel);
        //常用频道菜单
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        // Nested scrolling is off so this list scrolls with the outer NestedScrollView instead of
        // on its own.
        recycleView.setNestedScrollingEnabled(false);
        recycleView.addItemDecoration(CommItemDecoration.createHorizontal(this,
                ContextCompat.getColor(this, R.color.white_f5f5f5), ScreenUtils.dp2px(10)));
        businessCircleRecycleView.addItemDecoration(CommItemDecoration.createHorizontal(this,
                ContextCompat.getColor(this, R.color.white_f5f5f5), ScreenUtils.dp2px(10)));
        businessCircleRecycleView.setNestedScrollingEnabled(false);
    }

    private void initData() {
        Intent intent = getIntent();
        String tabString = intent.getStringExtra("TabBean");
        tabBeanList = JsonUtil.parseJsonToList(tabString, new TypeToken<List<TabBean>>() {
        }.getType());
        //移除类型为102、103的栏目
        for (int i = 0; i < tabBeanList.size(); i++) {
            if ("102".equals(tabBeanList.get(i).appColumnType) || "103".equals(tabBeanList.get(i).appColumnType)) {
                tabBeanList.remove(i);
                i--;
            }
        }
        //判断是否登录
        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        // An empty session id means not logged in; tabBeanList2, tabBeanList3 and the grid and
        // channel adapters are then left null and only the login prompt shows.
        if (TextUtils.isEmpty(SpUtils.getSessionId())) {
            scrollView.setVisibility(View.GONE);
            rl_login.setVisibility(View.VISIBLE);
        } else {
            tabBeanList2 = new ArrayList<>();
            tabBeanList3 = new ArrayList<>();
            scrollView.setVisibility(View.VISIBLE);
            rl_login.setVisibility(View.GONE);
            moreColumnAdapter = new MoreColumnAdapter(this, tabBeanList2);
            gridView_Selected.setAdapter(moreColumnAdapter);
            districtAdapter = new DistrictAdapter(this, tabBeanList3);
            gridView_Regional_Channel.setAdapter(districtAdapter);
            // The request runs asynchronously, so the owned list below is set up before its reply
            // fills the grids.
            getColumnlList(SpUtils.getSessionId());
            channelRecyclerViewAdapter = new ChannelRecyclerViewAdapter(this, tabBeanList);
            CardGridLayoutManager manager = new CardGridLayoutManager(this, 4);
            recycleView.setLayoutManager(manager);
            recycleView.setAdapter(channelRecyclerViewAdapter);
            // Attaches touch gesture handling to the owned list, driven by a
            // SimpleItemTouchHelperCallback built around the same adapter.
            SimpleItemTouchHelperCallback simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(channelRecyclerViewAdapter);
            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
            mItemTouchHelper.attachToRecyclerView(recycleView);
        }
    }

    /**
     * Loads the channels the user does not yet own. Status "100" counts as success; data fills the
     * addable grid with entries tagged type "1", data2 the regional grid with type "2", and data3
     * the business circles. All three arrays are read before any panel is touched, so if any key
     * is missing getJSONArray throws, the catch swallows it, and nothing is filled.
     */
    private void getColumnlList(String sessionId) {
        OkGo.<String>get(UrlContentStringUtils.moreColumnlList())
                .params("sessionId", sessionId)
                .params("appCode", SpUtils.getAppCode())
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONArray dataJSONArray = jsonObject.getJSONArray("data");//剩余的频道
                                JSONArray data2JSONArray = jsonObject.getJSONArray("data2");//本地频道
                                JSONArray data3JSONArray = jsonObject.getJSONArray("data3");//商圈
                                scrollView.setVisibility(View.VISIBLE);
                                linearlayout.setVisibility(View.VISIBLE);
                                if (dataJSONArray.length() != 0) {
                                    List<TabBean> list = JsonUtil.parseJsonToList(dataJSONArray.toString(), new TypeToken<List<TabBean>>() {
                                    }.getType());
                                    for (int j = 0; j < list.size(); j++) {
                                        list.get(j).type = "1";
                                    }
                                    tabBeanList2.addAll(list);
                                    moreColumnAdapter.notifyDataSetChanged();
                                }
                                //地域频道
                                if (data2JSONArray.length() != 0) {
                                    List<TabBean> list = JsonUtil.parseJsonToList(data2JSONArray.toString(), new TypeToken<List<TabBean>>() {
                                    }.getType());
                                    for (int j = 0; j < list.size(); j++) {
                                        list.get(j).type = "2";
                                    }
                                    tabBeanList3.addAll(list);
                                    districtAdapter.notifyDataSetChanged();
                                    linearlayout_Regional_Channel.setVisibility(View.VISIBLE);
                                    gridView_Regional_Channel.setVisibility(View.VISIBLE);
                                } else {
                                    linearlayout_Regional_Channel.setVisibility(View.GONE);
                                    gridView_Regional_Channel.setVisibility(View.GONE);
                                }
                                if (data3JSONArray.length() != 0) {
                                    List<BusinessCircleBean> list = JsonUtil.parseJsonToList(data3JSONArray.toString(), new TypeToken<List<BusinessCircleBean>>() {
                                    }.getType());
                                    // Business circles get their own four-column list with the
                                    // same touch helper setup as the owned channels.
                                    businessCircleChannelAdapter = new BusinessCircleChannelAdapter(ChannelActivity.this, list);
                                    CardGridLayoutManager manager = new CardGridLayoutManager(ChannelActivity.this, 4);
                                    businessCircleRecycleView.setLayoutManager(manager);
                                    businessCircleRecycleView.setAdapter(businessCircleChannelAdapter);
                                    SimpleItemTouchHelperCallback simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(businessCircleChannelAdapter);
                                    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
                                    mItemTouchHelper.attachToRecyclerView(businessCircleRecycleView);
                                } else {
                                    // With no business circles the header and list are hidden and
                                    // businessCircleChannelAdapter stays null, so submit sends
                                    // null for businessAreaIds.
                                    ll_BusinessCircle.setVisibility(View.GONE);
                                    tv_TopBusinessCircle.setVisibility(View.GONE);
                                    businessCircleRecycleView.setVisibility(View.GONE);
                                }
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
     * @param position 删除位置
     */
    public void delete(int position) {
        // areaStatus "0" sends the channel back to the addable grid and any other value to the
        // regional grid; the item is taken from tabBeanList before the removal at the end, so the
        // right object moves.
        if (tabBeanList.get(position).areaStatus.equals("0")) {
            tabBeanList2.add(tabBeanList.get(position));
            moreColumnAdapter.notifyDataSetChanged();
        } else {//地域频道
            // The regional section is hidden when data2 came back empty, so it is shown again
            // before it receives an entry.
            if (gridView_Regional_Channel.getVisibility() == View.GONE) {
                linearlayout_Regional_Channel.setVisibility(View.VISIBLE);
                gridView_Regional_Channel.setVisibility(View.VISIBLE);
            }
            tabBeanList3.add(tabBeanList.get(position));
            districtAdapter.notifyDataSetChanged();
        }
        tabBeanList.remove(position);
        // notifyItemRemoved updates only the removed cell instead of rebinding the whole list.
        channelRecyclerViewAdapter.notifyItemRemoved(position);
    }

    /**
     * Saves the owned channel order and the business circles, showing a wait dialog until the
     * reply. Channels with fixedStatus "1" are left out of the ids: owned ids [fixed 1, 5, 9] give
     * columnIds "5,9", and if every channel is fixed the value is "-1" rather than an empty
     * string.
     */
    private void updatUeserColumnCollection() {
        WaittingDailog.showMessage(this, false);
        StringBuffer tabStringBuffer = new StringBuffer();//拼接频道
        StringBuffer stringBuffer = new StringBuffer();//拼接名称
        for (int i = 0; i < tabBeanList.size(); i++) {
            if (!tabBeanList.get(i).fixedStatus.equals("1")) {
                if (tabStringBuffer.length() > 0) {
                    tabStringBuffer.append(",");
                }
                tabStringBuffer.append(tabBeanList.get(i).appColumnId);
            }
            // Names are joined with no separator and used only for the log line.
            stringBuffer.append(tabBeanList.get(i).appColumnName);
        }
        String columnIds = TextUtils.isEmpty(tabStringBuffer.toString()) ? "-1" : tabStringBuffer.toString();
        LogUtils.e("BaseActivity", "频道排序" + stringBuffer.toString());
        String businessAreaIds;
        // No adapter or an empty id string both send businessAreaIds as null.
        if (null == businessCircleChannelAdapter || TextUtils.isEmpty(businessCircleChannelAdapter.getBusinessAreaIds())) {
            businessAreaIds = null;
        } else {
            businessAreaIds = businessCircleChannelAdapter.getBusinessAreaIds();
        }
        OkGo.<String>get(UrlContentStringUtils.updatUeserColumnCollection())
                .params("sessionId", SpUtils.getSessionId())
                .params("appCode", SpUtils.getAppCode())
                .params("columnIds", columnIds)
                .params("businessAreaIds", businessAreaIds)
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                ((MainActivity) ActivitiesManager.getAppManager().getActivity(MainActivity.class)).homePagerFragment.refreshView();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the dialog is dismissed and the screen stays open with the
                        // edits still in place.
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                    }
                });
    }
}
