/*
 * Lets the user search goods by keyword and keeps a local search history shown as tappable tags. A
 * search starts from either the search button or a history tag. Both paths store the keyword in
 * souKey, set the button tag to "1", hide the keyboard and call findShop, whose answer fills a
 * two-column grid or shows the empty view. Typing after a search clears souKey and the results and
 * sets the button tag to "2", which lets the button search again. History is a JSON string array
 * in shared preferences, read by getHistory and written by setHistory.
 */
package com.syletra.skfusionmedia.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.adapter.FindShopAdapter;
import com.syletra.skfusionmedia.bean.FindShopBean;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopSearchActivity extends BaseActivity {
    RecyclerView rc_find;
    FindShopAdapter findShopAdapter;
    TagFlowLayout tagflowLayout;
    TagAdapter tagAdapter;
    EditText et_search;
    /**
     * Keyword of the search in progress or last shown; empty means no active search, and findShop
     * drops any answer whose keyword no longer equals it.
     */
    String souKey = "";
    TextView bt_sousuo;
    String mchId;
    View rl_view, ll_base_map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_search_layout);
        rl_view = findViewById(R.id.rl_view);
        // Passed unchanged as the mchId parameter of every search request.
        mchId = getIntent().getStringExtra("mchId");
        initView();
    }

    private void initView() {
        rc_find = findViewById(R.id.rc_find);
        TextView tv_not_data = findViewById(R.id.tv_not_data);
        tv_not_data.setText("暂无搜索内容");
        ll_base_map = findViewById(R.id.ll_base_map);
        this.tagflowLayout = findViewById(R.id.id_flowlayout);
        // With at most one selected tag, tapping a selected tag deselects it, and onTagClick uses
        // that to skip the search.
        tagflowLayout.setMaxSelectCount(1);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_search = findViewById(R.id.view_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("onTextChanged", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only after a search has set souKey, so typing before any search changes
                // nothing.
                if (!"".equals(souKey)) {
                    // Tag "1" means the current text was already searched. Editing it sets the
                    // button to tag "2", empties the grid and shows the history area again so a
                    // new search can start.
                    if ("1".equals(bt_sousuo.getTag().toString())) {
                        souKey = "";
                        bt_sousuo.setTextColor(getResources().getColor(R.color.white));
                        bt_sousuo.setBackground(getResources().getDrawable(R.drawable.sousuo_yes_bg));
                        bt_sousuo.setTag("2");
                        if (findShopAdapter.getData().size() > 0) {
                            findShopAdapter.getData().clear();
                            findShopAdapter.notifyDataSetChanged();
                        }
                        rl_view.setVisibility(View.VISIBLE);
                        ll_base_map.setVisibility(View.GONE);
                    }
                }
            }
        });

        bt_sousuo = findViewById(R.id.bt_sousuo);
        bt_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the keyword before the tag check, so souKey holds the field text even when
                // the click is then ignored.
                souKey = et_search.getText().toString();
                if ("".equals(souKey) || souKey.length() == 0) {
                    Toast.makeText(ShopSearchActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    // A second click on the same unchanged text does nothing until
                    // afterTextChanged resets the tag.
                    if ("1".equals(bt_sousuo.getTag())) return;
                    bt_sousuo.setTextColor(Color.parseColor("#DDDDDD"));
                    bt_sousuo.setTag("1");
                    bt_sousuo.setBackground(getResources().getDrawable(R.drawable.sousuo_no_bg));
                    hide(et_search);
                    findShop(souKey);
                    // getHistory parses a fresh list, so adding to it does not change stored
                    // history until setHistory writes it back.
                    List<String> list = getHistory();
                    if (list.size() == 0) {
                        Gson gson = new Gson();
                        list.add(souKey);
                        String info = gson.toJson(list);
                        setHistory(info);
                        initFlowLayout(list);
                    } else {
                        // A keyword is appended only once. For example, history ["a"] and a search
                        // for "b" stores ["a","b"], while a later search for "a" leaves it as is
                        // and skips rebuilding the tags.
                        if (!isAdd(souKey)) {
                            Gson gson = new Gson();
                            list.add(souKey);
                            String info = gson.toJson(list);
                            setHistory(info);
                            initFlowLayout(list);
                        }
                    }
                }
            }
        });
        // Shows stored history as soon as the screen opens.
        List<String> getList = getHistory();
        initFlowLayout(getList);
        CardGridLayoutManager cardGridLayoutManager = new CardGridLayoutManager(this, 2);
        rc_find.setLayoutManager(cardGridLayoutManager);
        findShopAdapter = new FindShopAdapter(R.layout.shop_layout);
        rc_find.setAdapter(findShopAdapter);
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty string makes getHistory return an empty list, so the tags disappear.
                setHistory("");
                initFlowLayout(getHistory());
            }
        });
    }

    /**
     * Builds a new adapter over the given list on each call; the click handler reads keywords from
     * that same list by position.
     */
    void initFlowLayout(final List<String> infos) {
        tagAdapter = new TagAdapter<String>(infos) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(ShopSearchActivity.this).inflate(R.layout.mflow_layout, tagflowLayout, false);
                tv.setText(infos.get(position));
                return tv;
            }
        };
        tagflowLayout.setAdapter(tagAdapter);
        tagflowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // An empty selection means this tap deselected the only selected tag, so no search
                // runs.
                if (tagflowLayout.getSelectedList().size() == 0) {
                    return true;
                }
                // setText fires afterTextChanged first, which may clear souKey and set tag "2";
                // the lines below must come after it to set tag "1" and souKey again.
                et_search.setText(infos.get(position));
                et_search.setSelection(infos.get(position).length());
                bt_sousuo.setTextColor(Color.parseColor("#DDDDDD"));
                bt_sousuo.setBackground(getResources().getDrawable(R.drawable.sousuo_no_bg));
                bt_sousuo.setTag("1");
                souKey = infos.get(position);
                hide(et_search);
                findShop(souKey);
                return true;
            }
        });
    }

    /**
     * 查询搜索的内容是否重复  true 重复  false 没有重复在搜索列表中添加
     */
    public boolean isAdd(String str) {
        // Re-reads history from preferences rather than using the caller's list; an empty history
        // never counts as a duplicate.
        List<String> itemList = getHistory();
        if (itemList.size() == 0) {
            return false;
        }
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).equals(str)) {
                return true;
            }
        }
        return false;
    }

    public List<String> getHistory() {
        List<String> list = new ArrayList<>();
        String info = SpUtils.getStringData("BaseSetting", "history", "");
        // An empty stored value, as written by the clear action, yields an empty list instead of
        // being parsed.
        if (!"".equals(info) && info != null && info.length() != 0) {
            Gson gson = new Gson();
            list.addAll(gson.<List<String>>fromJson(info, new TypeToken<List<String>>() {
            }.getType()));
        }
        return list;
    }

    public void setHistory(String history) {
        SpUtils.setStringData("BaseSetting", "history", history);
    }

    /**
     * 搜索商品
     */
    public void findShop(final String productName) {
        // Requests a single page of up to 999 items, so no paging follows.
        OkGo.<String>get(UrlContentStringUtils.FindShopList())
                .params("wareName", productName)
                .params("mchId", mchId)
                .params("page", "1")
                .params("limit", "999")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Drops answers that arrive after the keyword changed or was cleared by
                        // editing, so a stale result never replaces a newer one.
                        if (!productName.equals(souKey)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String status = jsonObject.getString("status");
                            // Only status "100" updates the views; other statuses and parse errors
                            // leave the screen as it was.
                            if ("100".equals(status)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                Gson gson1 = new Gson();
                                List<FindShopBean> dataList = gson1.fromJson(list.toString(), new TypeToken<List<FindShopBean>>() {
                                }.getType());
                                // Hides the history area in both cases; an empty list shows the
                                // no-data view whose text initView set.
                                rl_view.setVisibility(View.GONE);
                                if (dataList.size() == 0) {
                                    ll_base_map.setVisibility(View.VISIBLE);
                                } else {
                                    ll_base_map.setVisibility(View.GONE);
                                    findShopAdapter.setNewData(dataList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //InputMethodManager.SHOW_FORCED 强制显示键盘 0是隐藏键盘
    public void hide(View safeEditText) {
        // Asks the input method to show the keyboard for the view and then hides it from that
        // view's window, so the call ends with the keyboard hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(safeEditText, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(safeEditText.getWindowToken(), 0);
    }
}
