/*
 * Shows a week or month calendar above two lists for the chosen day: a paged news-flash list and a
 * day's data list, with only one of them visible at a time. listenerType records the active tab (0
 * for news flash, 1 for data) and decides which list a date selection, refresh or empty result
 * acts on. initView builds both adapters, wires the calendar and refresh listeners, computes
 * today's query strings into startTime, endTime and startTimeStr, and starts on the data tab by
 * calling byDaySearch. newsFlash pages by sending the pageId of the last loaded item, while
 * byDaySearch replaces the whole data list on each call. When a request returns no rows, the
 * active list is hidden and ll_base_map is shown in its place.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.home.DataBean;
import com.syletra.skfusionmedia.home.NewsFlashActivity;
import com.syletra.skfusionmedia.home.adapter.DataAdapter;
import com.syletra.skfusionmedia.home.adapter.ExpandFoldTextAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.utils.AudioUtils;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CardLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： 快讯
 */
public class CalendarFragment extends Fragment implements CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener, CalendarView.OnCalendarSelectListener {

    private static final String TAG = "NewsFlashFragment";
    /**
     * Backing list for expandFoldTextAdapter, cleared and refilled by a full news-flash reload and
     * appended to by load-more.
     */
    private List<ColumnListBean> columnListBeanList;
    private RecyclerView recyclerView, recyclerData;
    private ExpandFoldTextAdapter expandFoldTextAdapter;
    private DataAdapter dataAdapter;
    /**
     * onAttach sets at most one of newsFlashActivity and mainActivity, depending on the host; the
     * other stays null, and initView passes whichever is set to the adapters.
     */
    private NewsFlashActivity newsFlashActivity;
    private MainActivity mainActivity;
    /**
     * startTime is year-month-day without padding and endTime is the same day with " 23:59:59", so
     * together they bound one whole day for newsFlash; startTimeStr is the date sent to
     * byDaySearch, with the month zero-padded below 10.
     */
    private String startTime, endTime, startTimeStr;
    private SwipeRefreshLayout swipeRefreshLayout, swipeRefreshLayout2;
    /**
     * Backing list for dataAdapter, replaced as a whole by each successful byDaySearch.
     */
    private List<DataBean> dataBeanList;
    private TextView tv_newsFlash;
    private TextView textView;
    private CalendarView calendarView;
    private TextView tv_data;
    private LinearLayout ll_base_map;
    private CalendarLayout calendarLayout;
    private TextView tv_close;
    private ImageView iv_Expand;
    /**
     * Shown by the adapter's close callback and hidden by tv_close, which also stops the spoken
     * text.
     */
    public LinearLayout linearlayout_volume;
    /**
     * 0 means the news-flash tab is active and 1 the data tab; initView starts it at 1.
     */
    private int listenerType;

    /**
     * Stores the given position in the arguments under the key "postion"; nothing in this class
     * reads it back.
     */
    public static CalendarFragment newInstance(String position) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putString("postion", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // initView must run before setOnListener, because the click listeners are attached to
        // views that initView looks up.
        initView(view);
        setOnListener();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG, "etUserVisibleHint------------------------------------" + isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NewsFlashActivity) {
            newsFlashActivity = (NewsFlashActivity) context;
        } else if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    private void setOnListener() {
        tv_newsFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already active does nothing, so repeated taps do not
                // reload the same list.
                if (listenerType == 0) return;
                listenerType = 0;
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                swipeRefreshLayout2.setVisibility(View.GONE);
                recyclerData.setVisibility(View.GONE);
                // Load-more is switched off before a full reload so a scroll cannot append while
                // the list is being replaced. onSuccess or onError switches it back on.
                expandFoldTextAdapter.setEnableLoadMore(false);
                // An empty minPageId with isrefurbish true asks for the first page and replaces
                // the list.
                newsFlash(startTime, endTime, "", true);
                tv_newsFlash.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
                tv_data.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_333));
            }
        });
        tv_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listenerType == 1) return;
                listenerType = 1;
                swipeRefreshLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                recyclerData.setVisibility(View.VISIBLE);
                tv_data.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
                tv_newsFlash.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_333));
                // Entering the data tab always reloads the data for the day held in startTimeStr.
                byDaySearch(startTimeStr);
            }
        });
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rvScheduleList);
        recyclerData = view.findViewById(R.id.recycler);
        tv_newsFlash = view.findViewById(R.id.tv_newsFlash);
        tv_data = view.findViewById(R.id.tv_data);
        ll_base_map = view.findViewById(R.id.ll_base_map);
        calendarView = view.findViewById(R.id.calendarView);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);

        tv_close = view.findViewById(R.id.tv_close);
        iv_Expand = view.findViewById(R.id.iv_Expand);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout2 = view.findViewById(R.id.swipeRefreshLayout2);
        linearlayout_volume = view.findViewById(R.id.linearlayout_volume);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout2.setColorSchemeResources(R.color.main_color);

        calendarLayout = view.findViewById(R.id.calendarLayout);

        // The news-flash refresh stays disabled until the first newsFlash answer, where onSuccess
        // or onError enables it.
        swipeRefreshLayout.setEnabled(false);

        textView = view.findViewById(R.id.textView);

        // The calendar opens in week mode; iv_Expand switches between the week and month pagers.
        calendarView.getMonthViewPager().setVisibility(View.GONE);
        calendarView.getWeekViewPager().setVisibility(View.VISIBLE);

        CardLinearLayoutManager llm = new CardLinearLayoutManager(newsFlashActivity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        CardLinearLayoutManager llm2 = new CardLinearLayoutManager(newsFlashActivity);
        llm2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerData.setLayoutManager(llm2);

        columnListBeanList = new ArrayList<>();
        expandFoldTextAdapter = new ExpandFoldTextAdapter(R.layout.item_expand_fold_text, columnListBeanList, newsFlashActivity == null
                ? mainActivity : newsFlashActivity);
        recyclerView.setAdapter(expandFoldTextAdapter);

        dataBeanList = new ArrayList<>();
        dataAdapter = new DataAdapter(R.layout.item_data, dataBeanList, newsFlashActivity == null
                ? mainActivity : newsFlashActivity);
        recyclerData.setAdapter(dataAdapter);

        expandFoldTextAdapter.setOnClickCloseListener(new ExpandFoldTextAdapter.OnClickCloseListener() {
            @Override
            public void onClickCloseListener() {
                linearlayout_volume.setVisibility(View.VISIBLE);
            }
        });


        iv_Expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Week pager visible means collapsed, so the tap expands to the month pager and
                // swaps the icon; otherwise it collapses back to the week pager.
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
                expandFoldTextAdapter.setEnableLoadMore(false);
                // Pull-to-refresh reloads the first page for the range currently held in startTime
                // and endTime.
                newsFlash(startTime, endTime, "", true);
            }
        });

        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes the data list for the same stored date.
                byDaySearch(startTimeStr);
            }
        });

        expandFoldTextAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is off while a load-more runs; the answer turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // The last loaded item's pageId is sent as minPageId so the server returns the
                // next page after it; it is read from the adapter's list, which must hold at least
                // one item when this runs.
                newsFlash(startTime, endTime, expandFoldTextAdapter.list.get(expandFoldTextAdapter.list.size() - 1).pageId, false);
            }
        }, recyclerView);


        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearlayout_volume.setVisibility(View.GONE);
                AudioUtils.getInstance().stopSpeakText();
            }
        });

        //首次进入时刷新
        startTime = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay();
        endTime = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay() + " 23:59:59";
        // startTimeStr first holds only the month, so its length decides the padding: month 3
        // gives "3", length 1, and the date gets "-03-"; month 12 gives length 2 and is used as
        // is. The day is never padded.
        startTimeStr = calendarView.getCurMonth() + "";
        if (startTimeStr.length() < 2) {
            startTimeStr = calendarView.getCurYear() + "-0" + calendarView.getCurMonth() + "-" + calendarView.getCurDay();
        } else {
            startTimeStr = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay();
        }
        // Starts on the data tab, which matches the byDaySearch call below.
        listenerType = 1;
        swipeRefreshLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.VISIBLE);
        recyclerData.setVisibility(View.VISIBLE);

        byDaySearch(startTimeStr);
    }

    /**
     * Fetches up to 5 news-flash items released between startTime and endTime. An empty minPageId
     * asks for the first page; isrefurbish true replaces the list and false appends the returned
     * page through the adapter's load-more calls.
     */
    public void newsFlash(String startTime, String endTime, String minPageId, boolean isrefurbish) {
        // Sends an empty string when no session id is stored.
        String sessionId = TextUtils.isEmpty(SpUtils.getSessionId()) ? "" : SpUtils.getSessionId();
        GetRequest getRequest = OkGo.get(UrlContentStringUtils.newsFlashList())
                .params("appCode", SpUtils.getAppCode())
                .params("pageSize", "5")
                .params("releaserTimeStart", startTime)
                .params("releaserTimeEnd", endTime)
                .params("minPageId", minPageId)
                .params("channelId", "")
                .params("sessionId", sessionId);
        getRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG, response.body());
                // Refresh and load-more are switched back on before parsing, so a non-100 status
                // or unreadable JSON still leaves both controls usable.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                expandFoldTextAdapter.setEnableLoadMore(true);
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Only status "100" counts as success; any other status marks a pending
                    // load-more as failed, and for a full reload it leaves the current list
                    // untouched.
                    if ("100".equals(jsonObject.getString("status"))) {
                        List<ColumnListBean> list = JsonUtil.parseJsonToList(jsonObject.getJSONArray("data").toString(), new TypeToken<List<ColumnListBean>>() {
                        }.getType());
                        if (isrefurbish) {
                            columnListBeanList.clear();
                            if (list.size() != 0) {
                                columnListBeanList.addAll(list);
                                // After a full reload the ids are renumbered 0 to n-1 in list
                                // order.
                                for (int i = 0; i < columnListBeanList.size(); i++) {
                                    columnListBeanList.get(i).id = i;
                                }
                                expandFoldTextAdapter.setNewData(columnListBeanList);
                                // When the first page does not fill the screen, load-more is
                                // switched off again.
                                expandFoldTextAdapter.disableLoadMoreIfNotFullPage();

                                // Visibility changes only if the news-flash tab is still active,
                                // because the user may have switched tabs while the request was
                                // running.
                                if (listenerType == 0) {
                                    visibleSwipeRefreshLayout();
                                }
                            } else {
                                if (listenerType == 0) {
                                    goneSwipeRefreshLayout();
                                }
                            }
                        } else {
                            if (list.size() != 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Appended items continue the numbering from the current
                                    // adapter size: with 10 rows loaded, the new items get ids 10,
                                    // 11 and so on. The size is read before addData, so it counts
                                    // only the old rows.
                                    list.get(i).id = expandFoldTextAdapter.list.size() + i;
                                }
                                expandFoldTextAdapter.addData(list);
                                expandFoldTextAdapter.loadMoreComplete();
                            } else {
                                // An empty page ends paging, so the adapter stops asking for more.
                                expandFoldTextAdapter.loadMoreEnd();
                            }
                        }
                    } else if (!isrefurbish) {
                        expandFoldTextAdapter.loadMoreFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!isrefurbish) {
                        expandFoldTextAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                NormalUtils.showInterFailReason();
                // Stops the spinner and re-enables both controls so the user can retry; only a
                // load-more request is marked as failed.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                swipeRefreshLayout.setEnabled(true);
                expandFoldTextAdapter.setEnableLoadMore(true);
                if (!isrefurbish) {
                    expandFoldTextAdapter.loadMoreFail();
                }
            }
        });
    }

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

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        LogUtils.e(TAG, "选择日期" + calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        textView.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        startTime = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        endTime = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + " 23:59:59";
        if (listenerType == 0) {
            swipeRefreshLayout.setRefreshing(true);
            columnListBeanList.clear();
            expandFoldTextAdapter.notifyDataSetChanged();
            newsFlash(startTime, endTime, "", true);
        } else {
            swipeRefreshLayout2.setRefreshing(true);
            dataBeanList.clear();
            dataAdapter.notifyDataSetChanged();
            startTimeStr = calendar.getMonth() + "";
            if (startTimeStr.length() < 2) {
                // Same padding rule as initView: month 4, day 9 gives "-04-9" after the year.
                startTimeStr = calendar.getYear() + "-0" + calendar.getMonth() + "-" + calendar.getDay();
                byDaySearch(calendar.getYear() + "-0" + calendar.getMonth() + "-" + calendar.getDay());
            } else {
                startTimeStr = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                // For two-digit months startTime and startTimeStr hold the same text, so passing
                // startTime sends the same date.
                byDaySearch(startTime);
            }
        }
    }

    /**
     * Fetches the data for one date with area and country both set to "all". It has no paging:
     * each successful answer replaces the whole list.
     */
    private void byDaySearch(String startTimeStr) {
        GetRequest getRequest = OkGo.get(UrlContentStringUtils.byDaySearch())
                .params("date", startTimeStr)
                .params("area", "all")
                .params("country", "all");
        getRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(TAG, response.body());
                // Re-enables the data refresh and stops its spinner before parsing, whatever the
                // status.
                swipeRefreshLayout2.setEnabled(true);
                swipeRefreshLayout2.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if ("100".equals(jsonObject.getString("status"))) {
                        List<DataBean> list = JsonUtil.parseJsonToList(jsonObject.getJSONArray("data").toString(), new TypeToken<List<DataBean>>() {
                        }.getType());
                        // The list is cleared only on status "100"; other statuses or bad JSON
                        // keep the previous rows on screen.
                        dataBeanList.clear();
                        if (list.size() != 0) {
                            dataBeanList.addAll(list);
                            dataAdapter.setNewData(dataBeanList);

                            // Only adjusts visibility while the data tab is active, because the
                            // answer may arrive after a tab switch.
                            if (listenerType == 1) {
                                visibleSwipeRefreshLayout();
                            }
                        } else {
                            if (listenerType == 1) {
                                goneSwipeRefreshLayout();
                            }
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
                // Stops the spinner only; the current rows stay.
                if (swipeRefreshLayout2.isRefreshing()) {
                    swipeRefreshLayout2.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Hides the active tab's list and its refresh layout, and shows ll_base_map in their place
     * when a load returned nothing.
     */
    private void goneSwipeRefreshLayout() {
        if (listenerType == 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout2.setVisibility(View.GONE);
            recyclerData.setVisibility(View.GONE);
        }
        ll_base_map.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses goneSwipeRefreshLayout for the active tab once rows are available, hiding
     * ll_base_map again.
     */
    private void visibleSwipeRefreshLayout() {
        if (listenerType == 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout2.setVisibility(View.VISIBLE);
            recyclerData.setVisibility(View.VISIBLE);
        }
        ll_base_map.setVisibility(View.GONE);
    }
}
