/*
 * Shows the news-flash items for one calendar day under a collapsible calendar, with a group title
 * that sticks to the top of the list. initView wires the views and at once requests today's items.
 * Picking a date, pulling to refresh and scrolling to the end all call newsFlash, which loads five
 * items at a time within the chosen day. Load-more pages by cursor: it sends the pageId of the
 * last loaded item. Refresh and load-more switch each other off while running, and the response or
 * error callback switches both back on.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.home.NewsFlashActivity;
import com.syletra.skfusionmedia.home.adapter.ExpandFoldTextAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.AudioUtils;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFlashFragment extends Fragment implements CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnCalendarSelectListener {

    private static final String TAG = "NewsFlashFragment";
    private RecyclerView recyclerView;
    /**
     * Host saved in onAttach. initView checks it to choose which activity the adapter receives.
     */
    private Context context;
    public LinearLayout linearlayout_volume;
    private TextView tvStickyHeaderView;//当前分组标题
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_close;
    private ImageView iv_Expand;
    private CalendarLayout calendarLayout;
    private CalendarView calendarView;
    private TextView textView;
    private LinearLayout ll_base_map;
    private ExpandFoldTextAdapter expandFoldTextAdapter;
    private MainActivity mainActivity;
    /**
     * Backing list handed to the adapter. Each refresh clears and refills it and numbers the items
     * from 0.
     */
    private List<ColumnListBean> columnListBeanList;
    private NewsFlashActivity newsFlashActivity;
    /**
     * The selected day's bounds. They are set in initView and onCalendarSelect, and every refresh
     * and load-more reuses them.
     */
    private String startTime;
    private String endTime;


    public NewsFlashFragment() {
    }

    /**
     * Stores the given value in the arguments under the key "postion".
     */
    public static NewsFlashFragment newInstance(String POSITION) {
        NewsFlashFragment homeFragment = new NewsFlashFragment();
        Bundle sns = new Bundle();
        sns.putString("postion", POSITION);
        homeFragment.setArguments(sns);
        return homeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_schedule, container, false);
        initView(view);
        return view;
    }

    /**
     * Runs before onCreateView, so these fields are set when initView builds the adapter. A host
     * that is neither activity leaves both activity fields null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        } else if (context instanceof NewsFlashActivity) {
            newsFlashActivity = (NewsFlashActivity) context;
        }
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rvScheduleList);//获取RecyclerView控件
        ll_base_map = view.findViewById(R.id.ll_base_map);
        calendarView = view.findViewById(R.id.calendarView);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);

        calendarView.setOnCalendarSelectListener(this);
        tvStickyHeaderView = view.findViewById(R.id.tv_title);//获取title控件
        tv_close = view.findViewById(R.id.tv_close);
        iv_Expand = view.findViewById(R.id.iv_Expand);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        linearlayout_volume = view.findViewById(R.id.linearlayout_volume);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        calendarLayout = view.findViewById(R.id.calendarLayout);

        // Pull-to-refresh stays off until the first response or error turns it on.
        swipeRefreshLayout.setEnabled(false);

        textView = view.findViewById(R.id.textView);
        // The calendar starts collapsed to a single week row. iv_Expand switches between this and
        // the month pager.
        calendarView.getMonthViewPager().setVisibility(View.GONE);
        calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        columnListBeanList = new ArrayList<>();
        expandFoldTextAdapter = new ExpandFoldTextAdapter(R.layout.item_expand_fold_text, columnListBeanList, context instanceof MainActivity ? mainActivity : newsFlashActivity);
        recyclerView.setAdapter(expandFoldTextAdapter);
        // The adapter's close callback shows the volume panel. tv_close below hides the panel
        // again and stops speech.
        expandFoldTextAdapter.setOnClickCloseListener(new ExpandFoldTextAdapter.OnClickCloseListener() {
            @Override
            public void onClickCloseListener() {
                linearlayout_volume.setVisibility(View.VISIBLE);
            }
        });
        // When the week row is visible, this opens the month view and shows the collapse icon.
        // Otherwise it returns to the week row and shows the expand icon.
        iv_Expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarView.getWeekViewPager().getVisibility() == View.VISIBLE) {
                    calendarView.getWeekViewPager().setVisibility(View.GONE);
                    calendarView.getMonthViewPager().setVisibility(View.VISIBLE);
                    iv_Expand.setImageResource(R.drawable.kuaixun_shouqirili);
                } else {
                    calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
                    calendarView.getMonthViewPager().setVisibility(View.GONE);
                    iv_Expand.setImageResource(R.drawable.kuaixun_zhankairili);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a refresh so the two requests do not overlap. A
                // response or an error turns it back on.
                expandFoldTextAdapter.setEnableLoadMore(false);
                newsFlash(startTime, endTime, "", true);
            }
        });
        expandFoldTextAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                swipeRefreshLayout.setEnabled(false);
                // The last loaded item's pageId is sent as minPageId, so the adapter list must
                // already hold at least one item when load-more fires. Pulling stays off until the
                // response arrives.
                newsFlash(startTime, endTime, expandFoldTextAdapter.list.get(expandFoldTextAdapter.list.size() - 1).pageId, false);
            }
        }, recyclerView);
        // The view under the header's horizontal center, 5 px below the list top, is the first
        // visible item. Its content description becomes the header text.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取可视的第一个view
                View topView = recyclerView.findChildViewUnder(tvStickyHeaderView.getMeasuredWidth() / 2, 5);
                if (topView != null && topView.getContentDescription() != null) {
                    tvStickyHeaderView.setText(String.valueOf(topView.getContentDescription()));
                }
                // The item just below the header's bottom edge decides whether the header is
                // pushed up. Its tag says whether it starts a new group.
                View nextItemView = recyclerView.findChildViewUnder(tvStickyHeaderView.getMeasuredWidth() / 2, tvStickyHeaderView.getMeasuredHeight() + 1);
                if (nextItemView != null && nextItemView.getTag() != null) {
                    int tag = (int) nextItemView.getTag();
                    // dealtY is that item's top minus the header height. For example, a 40 px
                    // header with the next group item at top 30 gives -10, which moves the header
                    // up 10 px as the new title pushes it out. When that item's top is 0 or less,
                    // the header resets to 0.
                    int dealtY = nextItemView.getTop() - tvStickyHeaderView.getMeasuredHeight();
                    // 条目标签：2 为带标题的条目，3 为不带标题的条目
                    if (tag == expandFoldTextAdapter.HAS_STICKY_VIEW) {
                        if (nextItemView.getTop() > 0) {
                            tvStickyHeaderView.setTranslationY(dealtY);
                        } else {
                            tvStickyHeaderView.setTranslationY(0);
                        }
                    } else if (tag == expandFoldTextAdapter.NONE_STICKY_VIEW) {
                        tvStickyHeaderView.setTranslationY(0);
                    }
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearlayout_volume.setVisibility(View.GONE);
                AudioUtils.getInstance().stopSpeakText();
            }
        });
        // The start is the bare date and the end appends 23:59:59, so the window covers the whole
        // day. Month and day are joined without leading zeros.
        startTime = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay();
        endTime = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay() + " " + "23:59:59";

        // First load, run as a refresh with an empty cursor, using the same bounds just stored.
        newsFlash(calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay(), calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay() + " " + "23:59:59", "", true);
    }

    /**
     * 快讯
     */
    public void newsFlash(String startTime, String endTime, String pageId, boolean catory) {
        // Sends an empty string when no session id is stored.
        String openId = TextUtils.isEmpty(SpUtils.getSessionId()) ? "" : SpUtils.getSessionId();
        // Asks for five items in the day's window. A refresh sends an empty minPageId, while a
        // load-more sends the last item's pageId.
        OkGo.<String>get(UrlContentStringUtils.newsFlashList())
                .params("appCode", SpUtils.getAppCode())
                .params("pageSize", "5")
                .params("releaserTimeStart", startTime)
                .params("releaserTimeEnd", endTime)
                .params("minPageId", pageId)
                .params("channelId", "")
                .params("sessionId", openId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());

                        // Any response ends the spinner, re-enables pulling and turns load-more
                        // back on, undoing what the refresh and load-more listeners switched off.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        expandFoldTextAdapter.setEnableLoadMore(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Success is status "100". The items are the top-level data array,
                            // parsed by JsonUtil into ColumnListBean objects.
                            if ("100".equals(jsonObject.getString("status"))) {
                                Type listType = new TypeToken<List<ColumnListBean>>() {
                                }.getType();
                                List<ColumnListBean> list = JsonUtil.parseJsonToList(jsonObject.getJSONArray("data").toString(), listType);

                                if (catory) {
                                    // A refresh discards the old items first. An empty day shows
                                    // the ll_base_map placeholder in place of the list.
                                    columnListBeanList.clear();
                                    if (list.size() == 0) {
                                        swipeRefreshLayout.setVisibility(View.GONE);
                                        ll_base_map.setVisibility(View.VISIBLE);
                                    } else {
                                        columnListBeanList.addAll(list);
                                        // Each id is the item's position, 0 to n-1.
                                        for (int i = 0; i < columnListBeanList.size(); i++) {
                                            columnListBeanList.get(i).id = i;
                                        }
                                        expandFoldTextAdapter.setNewData(columnListBeanList);
                                        // A BaseQuickAdapter call that turns load-more off when
                                        // the loaded items do not fill the screen, so a short day
                                        // does not fetch again at once.
                                        expandFoldTextAdapter.disableLoadMoreIfNotFullPage();
                                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                                        ll_base_map.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (list.size() != 0) {
                                        // Appended items continue the numbering from the adapter's
                                        // current size. For example, with 5 items loaded, the next
                                        // 5 get ids 5 to 9.
                                        for (int i = 0; i < list.size(); i++) {
                                            list.get(i).id = expandFoldTextAdapter.list.size() + i;
                                        }
                                        expandFoldTextAdapter.addData(list);
                                        expandFoldTextAdapter.loadMoreComplete();
                                    } else {
                                        // An empty page marks load-more as ended for this day.
                                        expandFoldTextAdapter.loadMoreEnd();
                                    }
                                }
                            } else if (!catory) {
                                // A bad status only matters for a load-more, which is marked
                                // failed so the adapter can offer a retry. A refresh leaves the
                                // list as it was.
                                expandFoldTextAdapter.loadMoreFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!catory) {
                                expandFoldTextAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        // On error the spinner is stopped, pulling and load-more are turned back
                        // on, and a pending load-more is marked as failed.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        swipeRefreshLayout.setEnabled(true);
                        expandFoldTextAdapter.setEnableLoadMore(true);
                        if (!catory) {
                            expandFoldTextAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Year and month page changes are only logged. The loaded day changes only through
     * onCalendarSelect.
     */
    @Override
    public void onYearChange(int year) {
        LogUtils.e(TAG, "翻年");
    }

    @Override
    public void onMonthChange(int year, int month) {
        LogUtils.e(TAG, "翻月");
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    /**
     * Stores the chosen day's bounds for later refresh and load-more. It then clears the items and
     * notifies the adapter so the old day disappears at once, shows the spinner and reloads as a
     * refresh.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        LogUtils.e(TAG, "选择日期" + calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        textView.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        startTime = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        endTime = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + " " + "23:59:59";
        swipeRefreshLayout.setRefreshing(true);
        columnListBeanList.clear();
        expandFoldTextAdapter.notifyDataSetChanged();
        newsFlash(startTime, endTime, "", true);
    }
}
