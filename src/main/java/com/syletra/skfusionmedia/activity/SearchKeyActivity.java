/*
 * Runs one search screen whose behaviour is picked once, at creation, from the "typeSearch" intent
 * extra. 0 searches articles, 1 searches goods in a two-column grid, 2 searches one finance
 * account's articles, and any other value searches live-stream column items. The keyboard search
 * action and taps on saved history both route the keyword into one of four OkGo GET requests. Each
 * request's callback either replaces the list (first page, or the placeholder ll_base_map when
 * empty) or appends a page and reports the load-more state to the BaseQuickAdapter. Keywords that
 * return results are appended to a history list stored through SpUtils as JSON under
 * "BaseSetting"/"searchList". That same list object is shared by the history ListView adapter.
 */
package com.syletra.skfusionmedia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.find.FinancialArticlesAdapter;
import com.syletra.skfusionmedia.find.FinancialArticlesBean;
import com.syletra.skfusionmedia.find.SelectedAdapter;
import com.syletra.skfusionmedia.home.adapter.NewsRecyclerAdapter;
import com.syletra.skfusionmedia.livebroadcast.LiveBroadcastAdapter;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;
import com.syletra.skfusionmedia.livebroadcast.bean.LiveBean;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.utils.HomeEntity;
import com.syletra.skfusionmedia.utils.JsonUtil;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.ScreenUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.AutoEdt;
import com.syletra.skfusionmedia.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 搜索页面
 */
public class SearchKeyActivity extends BaseActivity {

    /**
     * Log tag used for the request URL, parameters and raw response bodies that every request
     * callback prints.
     */
    private static final String TAG = "SearchKeyActivity";
    /**
     * Search input; it is looked up in initView and gets its key and editor-action listeners in
     * clearKey, so both must run before the user can search.
     */
    private AutoEdt autoEdt_Search;
    /**
     * Container around the history list; it is made visible only when stored history has entries,
     * and it is hidden on every search, history tap or clear.
     */
    private LinearLayout historicalView;

    /**
     * Built over recordList itself, so removals done inside the adapter also change recordList.
     */
    private HistoricalRecordAdapter historicalRecordAdapter;
    private ListView lvContent;
    /**
     * In-memory search history, in insertion order without duplicates; it is written back to
     * SpUtils as a whole JSON array after every change.
     */
    private List<String> recordList;
    private TextView tv_clean;
    private TextView tv_Search;
    private RecyclerView recyclerView;
    /**
     * Only the adapter for the current typeSearch is created in initRecyclerView; the others stay
     * null, so each request method must only run in its own mode.
     */
    private NewsRecyclerAdapter newsRecyclerAdapter;
    private LiveBroadcastAdapter liveBroadcastAdapter;
    private SelectedAdapter selectedAdapter;
    /**
     * Placeholder shown in place of recyclerView when a first-page search returns nothing.
     */
    private LinearLayout ll_base_map;
    /**
     * Backing list handed to newsRecyclerAdapter in article mode; setVisibility clears it on each
     * first-page result.
     */
    private List<HomeEntity> homeList;
    private FinancialArticlesAdapter financialArticlesAdapter;
    private List<ProductBean> productBeanList;
    /**
     * Page counter for article search: reset to 1 by a new search, incremented before each
     * load-more request, and decremented again when that request fails, so a retry asks for the
     * same page.
     */
    private int minPageId;
    //查询的查询参数
    private String searchStr;
    /**
     * Page number for goods search; starts at 1, is reset when isRefurbish is true, and is rolled
     * back when a load-more page comes back empty or fails.
     */
    private int page;
    /**
     * Keyword sent as "articleTitle" by getColumnList, which reads this field rather than a
     * parameter, so it must be set before each column search starts.
     */
    private String articleTitle;
    /**
     * Column and channel ids come from the intent in column mode and are sent with every column
     * request, including load-more.
     */
    private String appColumnId;
    private String channelId;
    /**
     * Items loaded so far in column mode, kept alongside the adapter's own data; its last
     * element's pageId is the cursor for the next page.
     */
    private List<ColumnListBean> columnListBeanList;
    private List<ProductBean> financialArticlesBeanList;
    /**
     * Account id from the intent in mode 2; it is passed to every article search for that account.
     */
    private String mchId;
    private int typeSearch;///区分搜索类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in this order because initRecyclerView branches on typeSearch, which must
        // already be read. clearKey also attaches listeners to the input that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search);
        // A missing extra yields 0, so the screen falls back to article search.
        typeSearch = getIntent().getIntExtra("typeSearch", 0);
        initRecyclerView();
        initHistoricalRecord();
        initView();
        clearKey();
    }

    /**
     * Restores saved keywords into recordList and wires the clear button and row taps; stored
     * history that parses to null or to an empty list leaves the panel untouched.
     */
    private void initHistoricalRecord() {
        historicalView = findViewById(R.id.historicalView);
        recordList = new ArrayList<>();
        List<String> list = JsonUtil.parseJsonToList(SpUtils.getStringData("BaseSetting", "searchList", ""), new TypeToken<List<String>>() {
        }.getType());

        if (!(list == null) && !(list.size() == 0)) {
            recordList.addAll(list);
            historicalView.setVisibility(View.VISIBLE);
        }
        lvContent = findViewById(R.id.listView);
        tv_clean = findViewById(R.id.tv_clean);
        // The adapter receives recordList itself rather than a copy, so adapter deletes and the
        // clear button act on one shared list.
        historicalRecordAdapter = new HistoricalRecordAdapter(this, recordList);
        lvContent.setAdapter(historicalRecordAdapter);
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the shared list, refreshes the rows, hides the panel and
                // overwrites the stored value, so the next launch also starts with no history.
                recordList.clear();
                historicalRecordAdapter.notifyDataSetChanged();
                historicalView.setVisibility(View.GONE);
                SpUtils.setStringData("BaseSetting", "searchList", "");
            }
        });
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped keyword is copied into the input and searched at once, through the same
                // dispatch a new search uses, so paging restarts from the first page.
                historicalView.setVisibility(View.GONE);
                autoEdt_Search.setText(recordList.get(position));
                extractSearchProductAndHideKeyboard(recordList.get(position));
                LogUtils.e("Tag", "序列号" + recordList.get(position));
            }
        });
    }

    /**
     * Finds the input and wires tv_Search, which hides the keyboard and finishes the activity
     * without sending any request.
     */
    private void initView() {
        autoEdt_Search = findViewById(R.id.et_serach);


        tv_Search = findViewById(R.id.tv_Search);
        tv_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenKeyBoard();
                finish();
            }
        });
        autoEdt_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Picks the layout and adapter from typeSearch. Goods mode uses a two-column grid with a 10dp
     * light-grey horizontal decoration; every other mode uses a vertical list with a grey divider.
     * Each adapter then gets a load-more listener that requests the following page for the current
     * keyword.
     */
    private void initRecyclerView() {
        //初始化RecyclerView
        homeList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);
        ll_base_map = findViewById(R.id.ll_base_map);
        if (typeSearch == 1) {
            CardGridLayoutManager manager = new CardGridLayoutManager(this, 2);
            recyclerView.setLayoutManager(manager);
            CommItemDecoration commItemDecoration = CommItemDecoration.createHorizontal(this,
                    ContextCompat.getColor(this, R.color.white_f5f5f5), ScreenUtils.dp2px(10));
            recyclerView.addItemDecoration(commItemDecoration);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, manager.getOrientation());
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_gray_one));
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        if (typeSearch == 0) {
            newsRecyclerAdapter = new NewsRecyclerAdapter(homeList, this);
            recyclerView.setAdapter(newsRecyclerAdapter);
            newsRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The counter is advanced before the request. After a first search sets it to
                    // 1, the first scroll to the end asks for minPageId "2"; the error callback
                    // undoes the increment.
                    minPageId++;
                    getArticleList(false, minPageId + "", searchStr);
                }
            }, recyclerView);
        } else if (typeSearch == 1) {
            productBeanList = new ArrayList<>();
            financialArticlesAdapter = new FinancialArticlesAdapter(R.layout.item_selected, productBeanList, this);
            recyclerView.setAdapter(financialArticlesAdapter);
            // Goods paging starts at page 1; each load-more bumps it first, and the callback rolls
            // it back on an empty page or an error.
            page = 1;
            financialArticlesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    page++;
                    getUserFinanceNumberList(searchStr, false);
                }
            }, recyclerView);
        } else if (typeSearch == 2) {//财经号文章
            // The account id is read only in this mode and is reused by every search through
            // getFinanceNumberArticleList.
            mchId = getIntent().getStringExtra("mchId");
            financialArticlesBeanList = new ArrayList<>();
            financialArticlesAdapter = new FinancialArticlesAdapter(R.layout.item_news_right_picture, financialArticlesBeanList, this);
            recyclerView.setAdapter(financialArticlesAdapter);
            financialArticlesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {

                }
            }, recyclerView);
        } else {//财经号直播流的接口
            appColumnId = getIntent().getStringExtra("appColumnId");
            channelId = getIntent().getStringExtra("channelId");
            columnListBeanList = new ArrayList<>();
            // The adapter is given its own new list, not columnListBeanList; the two are filled
            // from the same JSON array in getColumnList so that their ends line up.
            liveBroadcastAdapter = new LiveBroadcastAdapter(R.layout.item_livebroadcast, new ArrayList<>(), this, 1);
            recyclerView.setAdapter(liveBroadcastAdapter);
            liveBroadcastAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The next page is keyed by the pageId of the last loaded item, so this needs
                    // columnListBeanList to hold at least one item, as it does after a first page
                    // with results.
                    getColumnList(columnListBeanList.get(columnListBeanList.size() - 1).pageId, channelId, appColumnId, false);
                }
            }, recyclerView);
        }


    }

    /**
     * Entry point for a tapped history keyword. It stores the keyword in both articleTitle and
     * searchStr before dispatching, because getColumnList and the load-more listeners read these
     * fields instead of a parameter.
     */
    private void extractSearchProductAndHideKeyboard(String str) {
        articleTitle = str;
        searchStr = str;
        if (typeSearch == 0) {
            // Article paging restarts at 1, so a later load-more asks for page 2 of the new
            // keyword rather than continuing the old one.
            minPageId = 1;
            searchStr = str;
            getArticleList(true, "1", str);
        } else if (typeSearch == 1) {
            // The page reset for goods happens inside getUserFinanceNumberList because isRefurbish
            // is true.
            getUserFinanceNumberList(str, true);
        } else if (typeSearch == 2) {//财经号文章搜索
            getFinanceNumberArticleList("", true, mchId, str);
        } else {//财经号直播流的搜索
            getColumnList("", channelId, appColumnId, true);
        }
        hiddenKeyBoard();
    }

    /**
     * Attaches the input's listeners. The delete-key hook only logs, and the editor-action hook
     * turns the keyboard's search key into a first-page request for the current mode.
     */
    public void clearKey() {
        autoEdt_Search.setmNoneContentListener(new AutoEdt.noneContentListener() {
            @Override
            public void onnoneContentListener() {
            }
        });
        autoEdt_Search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.e("ChooseCompanyAct", "删除键监听");
                }
                // Returning false leaves the key event unconsumed, so the delete key still edits
                // the text.
                return false;
            }
        });
        //键盘搜索键监听
        autoEdt_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other action returns false so the input
                // method's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = autoEdt_Search.getText().toString().trim();
                    // The text is trimmed first, so input of only spaces counts as empty: a toast
                    // is shown and the event is consumed without a request.
                    if (TextUtils.isEmpty(searchKey)) {
                        UIShowUtils.showToastL("请输入您想要搜索的内容");
                        return true;
                    }
                    LogUtils.e(TAG, "搜索按键");
                    // Reset for every mode, although only article search reads it, so a later
                    // load-more in article mode continues from page 2 of this keyword.
                    minPageId = 1;
                    searchStr = searchKey;
                    if (typeSearch == 0) {
                        getArticleList(true, 1 + "", searchKey);
                    } else if (typeSearch == 1) {
                        getUserFinanceNumberList(searchKey, true);
                    } else if (typeSearch == 2) {
                        getFinanceNumberArticleList("", true, mchId, searchKey);
                    } else {
                        // Column search reads articleTitle from the field, so it is set here
                        // before getColumnList builds its parameters.
                        articleTitle = searchKey;
                        getColumnList("", channelId, appColumnId, true);
                    }
                    // Results take the place of the history panel, so it is hidden even before the
                    // response arrives.
                    historicalView.setVisibility(View.GONE);
                    hiddenKeyBoard();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hiddenKeyBoard() {
        // Hiding is posted 10 ms later on the input's message queue, so it runs on the UI thread
        // after the current event, using the window token of the search input.
        autoEdt_Search.postDelayed(
                new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager)
                                autoEdt_Search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(autoEdt_Search.getApplicationWindowToken(), 0);
                    }
                }, 10);
    }

    /**
     * 显示软键盘
     */
    private void showKeyBoard() {
        // Posts a request 10 ms later that forces the keyboard open for the search input.
        autoEdt_Search.postDelayed(
                new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager)
                                autoEdt_Search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(autoEdt_Search, InputMethodManager.SHOW_FORCED);
                    }
                }, 10);
    }

    /**
     * 查询商品参数
     *
     * @param strSearch 用户输入的查询参数
     */
    private void getUserFinanceNumberList(String strSearch, boolean isRefurbish) {
        // Goods search with a fixed page size of 10. With isRefurbish true it resets to page 1 and
        // replaces the list or shows the placeholder; otherwise it appends the page. For example,
        // a load-more that asks for page 3 and gets no items ends load-more and sets page back to
        // 2.
        if (isRefurbish) {
            page = 1;
        }
        OkGo.<String>get(UrlContentStringUtils.getFsYxShop())
                .params("appCode", "fsyx")
                .params("page", page)
                .params("size", "10")
                .params("wareName", strSearch)
                .params("authorUserId", "")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // A refresh empties productBeanList first, so an empty result leaves no
                        // stale items behind the placeholder.
                        if (isRefurbish) {//下拉刷新
                            productBeanList.clear();
                            if (ProductBean.getAllProductList(response) == null || ProductBean.getAllProductList(response).size() == 0) {
                                ll_base_map.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                // The keyword is stored in history only here, after at least one
                                // product came back.
                                addRecordList(strSearch);
                                productBeanList.addAll(ProductBean.getAllProductList(response));
                                financialArticlesAdapter.setNewData(productBeanList);
                                // Turns load-more off when the first page does not fill the
                                // screen, so the scroll listener does not fire a request at once.
                                financialArticlesAdapter.disableLoadMoreIfNotFullPage();
                                ll_base_map.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (ProductBean.getAllProductList(response) == null || ProductBean.getAllProductList(response).size() == 0) {
                                financialArticlesAdapter.loadMoreEnd();
                                // Undoes the increment made in the load-more listener, so page
                                // again names the last page that returned items.
                                page--;
                            } else {
                                addRecordList(strSearch);
                                financialArticlesAdapter.addData(ProductBean.getAllProductList(response));
                                financialArticlesAdapter.loadMoreComplete();
                            }
                        }
                    }

                    // A failed refresh keeps the current list and only shows the failure message.
                    // A failed load-more marks the footer failed and rolls page back, so a retry
                    // asks for the same page.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        NormalUtils.showInterFailReason();
                        if (!isRefurbish) {
                            financialArticlesAdapter.loadMoreFail();
                            page--;
                        }
                    }
                });
    }

    //添加搜索记录
    private void addRecordList(String strSearch) {
        // Hides the history panel and appends the keyword only if an equal string is not already
        // stored, then rewrites the whole list as JSON. Every caller reaches this only after a
        // request returned at least one item, so keywords with no results are never saved.
        historicalView.setVisibility(View.GONE);
        if (!recordList.contains(strSearch)) {
            recordList.add(strSearch);
            SpUtils.setStringData("BaseSetting", "searchList", JsonUtil.toJson(recordList));
        }
    }

    /**
     * 查询文章
     *
     * @param isFirst 是否是首次查询
     */
    public void getArticleList(boolean isFirst, String minPageIds, String queryParamete) {
        // Article search with a page size of 10. The JSON body is parsed by hand and its "data"
        // array is used only when "status" equals "100". A first page replaces the list through
        // setVisibility; later pages are appended. A JSONException is only printed, and the screen
        // is left as it was.
        OkGo.<String>get(UrlContentStringUtils.getQuerySolrArticleLits())
                .params("queryParamete", queryParamete)
                .params("size", "10")
                .params("minPageId", minPageIds)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Load-more is re-enabled on every successful response, whatever it holds.
                        newsRecyclerAdapter.setEnableLoadMore(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                // On a first search the result replaces the list, and an
                                // empty result shows the placeholder.
                                if (isFirst) {
                                    // A first search pins the counter to 1 again, so it matches
                                    // the page that was just shown.
                                    minPageId = 1;
                                    setVisibility(dataArray, queryParamete);
                                } else {
                                    if (dataArray.length() == 0) {
                                        newsRecyclerAdapter.loadMoreEnd();
                                    } else {
                                        addRecordList(queryParamete);
                                        List<ColumnListBean> columnListBeanList = JsonUtil.parseJsonToList(dataArray.toString(), new TypeToken<List<ColumnListBean>>() {
                                        }.getType());
                                        // A page shorter than the size of 10 is taken as the last
                                        // one. For example, 7 items are appended and load-more
                                        // ends, while exactly 10 items leave load-more open for
                                        // the next page. The count is taken before getHomeEntity
                                        // drops unsupported types.
                                        if (columnListBeanList.size() < 10) {
                                            newsRecyclerAdapter.addData(getHomeEntity(columnListBeanList));
                                            newsRecyclerAdapter.loadMoreEnd();
                                        } else {
                                            newsRecyclerAdapter.addData(getHomeEntity(columnListBeanList));
                                            newsRecyclerAdapter.loadMoreComplete();
                                        }
                                    }
                                }
                            } else {
                                // Any other status counts as no results: the placeholder on a
                                // first search, or the end of load-more on later pages.
                                if (isFirst) {
                                    ll_base_map.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    newsRecyclerAdapter.loadMoreEnd();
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
                        // Only a failed load-more is rolled back; the counter goes from, for
                        // example, 3 to 2, so the next scroll asks for page 3 again.
                        if (!isFirst) {
                            newsRecyclerAdapter.loadMoreFail();
                            minPageId--;
                        }

                    }
                });

    }

    /**
     * Applies a first-page article result. It always clears homeList first, then shows the
     * placeholder for an empty array. Otherwise it records the keyword, shows the list, and sets
     * the converted items as the adapter's new data.
     */
    private void setVisibility(JSONArray dataArray, String queryParamete) {
        homeList.clear();
        if (dataArray.length() == 0) {
            ll_base_map.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            addRecordList(queryParamete);
            ll_base_map.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            List<ColumnListBean> columnListBeanList = JsonUtil.parseJsonToList(dataArray.toString(), new TypeToken<List<ColumnListBean>>() {
            }.getType());
            newsRecyclerAdapter.setNewData(getHomeEntity(columnListBeanList));
        }
    }

    /**
     * Converts raw items into typed list entries. articleType "3" becomes TYPE_VIDEO, and
     * articleType "1" is split by titlePicType "1", "2" or "3". Every other item is dropped, so
     * [type 3, type 1 with picture type 2, type 2] yields two entries.
     */
    private List<HomeEntity> getHomeEntity(List<ColumnListBean> newsListBeanList) {
        List<HomeEntity> news = new ArrayList<HomeEntity>();
        for (int i = 0; i < newsListBeanList.size(); i++) {
            if ("3".equals(newsListBeanList.get(i).articleType)) {
                news.add(new HomeEntity(HomeEntity.TYPE_VIDEO, newsListBeanList.get(i)));//广播类
            } else if ("1".equals(newsListBeanList.get(i).articleType)) {
                switch (newsListBeanList.get(i).titlePicType) {
                    case "1":
                        //单个左侧图片
                        news.add(new HomeEntity(HomeEntity.TYPE_SERIES, newsListBeanList.get(i)));
                        break;
                    case "2":
                        //三个图片
                        news.add(new HomeEntity(HomeEntity.TYPE_PESALE, newsListBeanList.get(i)));
                        break;
                    case "3":
                        //单个右侧图片
                        news.add(new HomeEntity(HomeEntity.TYPE_CENTER, newsListBeanList.get(i)));
                        break;
                }
            }
        }
        return news;
    }

    /***
     * 查询财经直播流接口
     * @param minPageId 分页参数
     */
    public void getColumnList(String minPageId, String channelId, String appColumnId, boolean isFirst) {
        // Column search with a page size of 10. The keyword is read from articleTitle, and the
        // page cursor is the minPageId argument. When "status" is "100", the "dataList" array
        // inside "data" is parsed twice, as ColumnListBean for paging and as LiveBean for display.
        // Any other status changes nothing on screen.
        OkGo.<String>get(UrlContentStringUtils.getColumnList())
                .params("appCode", SpUtils.getAppCode())
                .params("minPageId", minPageId)
                .params("channelId", channelId)
                .params("columnId", appColumnId)
                .params("pageSize", "10")
                .params("articleTitle", articleTitle)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        // Load-more is re-enabled on every successful response before the body is
                        // examined.
                        liveBroadcastAdapter.setEnableLoadMore(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                JSONArray dataArray = dataObject.getJSONArray("dataList");
                                if (isFirst) {
                                    if (dataArray.length() == 0) {
                                        ll_base_map.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    } else {
                                        addRecordList(articleTitle);
                                        ll_base_map.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        columnListBeanList.clear();
                                        // The first page replaces the tracking list, so its last
                                        // element, and with it the next cursor, belongs to the new
                                        // keyword.
                                        columnListBeanList = JsonUtil.parseJsonToList(dataArray.toString(),
                                                new TypeToken<List<ColumnListBean>>() {
                                                }.getType());
                                        liveBroadcastAdapter.setNewData(JsonUtil.parseJsonToList(dataArray.toString(),
                                                new TypeToken<List<LiveBean>>() {
                                                }.getType()));
                                        liveBroadcastAdapter.disableLoadMoreIfNotFullPage();
                                    }
                                } else {
                                    if (dataArray.length() == 0) {
                                        liveBroadcastAdapter.loadMoreEnd();
                                    } else {
                                        addRecordList(articleTitle);
                                        List<ColumnListBean> columnListBeans = JsonUtil.parseJsonToList(dataArray.toString(),
                                                new TypeToken<List<ColumnListBean>>() {
                                                }.getType());
                                        // The tracking list is appended in step with the adapter,
                                        // so its last element stays the last displayed item and
                                        // supplies the next page's pageId.
                                        columnListBeanList.addAll(columnListBeans);
                                        liveBroadcastAdapter.addData(JsonUtil.parseJsonToList(dataArray.toString(),
                                                new TypeToken<List<LiveBean>>() {
                                                }.getType()));
                                        liveBroadcastAdapter.loadMoreComplete();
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
                        // A failed first request leaves the screen unchanged; only a failed
                        // load-more marks the footer failed.
                        if (!isFirst) {
                            liveBroadcastAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /***
     * 查询财经号文章
     * @param minPageId 加载更多使用的分页参数
     * @param isFirst 是不是首次加载
     * @param mchId 财经号ID
     * @param queryParamete 查询参数
     */
    private void getFinanceNumberArticleList(String minPageId, boolean isFirst, String mchId, String queryParamete) {
        // Searches one account's articles, sending the session id, a limit of 10, the account id,
        // and the keyword as "articleTile". When "status" is "100", the "articleList" array inside
        // "data" is read. A first page shows the placeholder when empty, or otherwise records the
        // keyword and sets the parsed ProductBean list as new data.
        OkGo.<String>get(UrlContentStringUtils.getFinanceNumberArticleList())
                .params("sessionId", SpUtils.getSessionId())
                .params("limit", "10")
                .params("minPageId", minPageId)
                .params("mchId", mchId)
                .params("articleTile", queryParamete)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                JSONArray dataArray = dataObject.getJSONArray("articleList");
                                if (isFirst) {
                                    if (dataArray.length() == 0) {
                                        ll_base_map.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    } else {
                                        addRecordList(queryParamete);
                                        ll_base_map.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        financialArticlesBeanList = JsonUtil.parseJsonToList(dataArray.toString(),
                                                new TypeToken<List<ProductBean>>() {
                                                }.getType());
                                        financialArticlesAdapter.setNewData(financialArticlesBeanList);
                                        // As in goods mode, load-more is switched off when the
                                        // first page cannot fill the screen.
                                        financialArticlesAdapter.disableLoadMoreIfNotFullPage();
                                    }
                                } else {
                                    if (dataArray.length() == 0) {
                                        financialArticlesAdapter.loadMoreEnd();
                                    } else {
                                        List<FinancialArticlesBean> financialArticlesBeanList = JsonUtil.parseJsonToList(dataArray.toString(),
                                                new TypeToken<List<FinancialArticlesBean>>() {
                                                }.getType());
                                        financialArticlesAdapter.loadMoreComplete();
                                    }
                                }
                            } else {
                                // A status other than "100" only shows a failure toast and leaves
                                // the list as it was.
                                UIShowUtils.showToastL("获取数据失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network error only shows the shared failure message; no paging state
                        // is changed here.
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * ListView adapter for the history rows, using positions as item ids. Rows are recycled
     * through a Holder stored in the view tag, and each row's delete icon removes that keyword and
     * saves the shortened list.
     */
    public class HistoricalRecordAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * The same list object the activity passed in, recordList in practice, so edits here are
         * seen by the activity.
         */
        private List<String> list;

        public HistoricalRecordAdapter(Context context, List<String> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // Rows are inflated without a parent, so only new rows pay for inflation and
                // recycled rows reuse their Holder.
                convertView = inflater.inflate(R.layout.item_menupopwindow, null);
                holder = new Holder();
                holder.tvItem = (TextView) convertView.findViewById(R.id.textView);
                holder.iv_delete = convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvItem.setText(list.get(position));
            // The listener is replaced on every bind, so a recycled row never deletes using the
            // position of the item it showed before.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal shifts later items down. For example, deleting index 1 from [a, b,
                    // c] leaves [a, c], which is redrawn and stored as the new JSON array.
                    list.remove(position);
                    notifyDataSetChanged();
                    SpUtils.setStringData("BaseSetting", "searchList", JsonUtil.toJson(list));
                }
            });
            return convertView;
        }

        /**
         * Caches the row's text and delete views so rebinding skips findViewById.
         */
        class Holder {
            TextView tvItem;
            ImageView iv_delete;
        }
    }
}
