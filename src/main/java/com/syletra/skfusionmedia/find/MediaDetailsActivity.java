/*
 * Shows a media account's page for the id passed in the "mchId" intent extra: it loads the
 * account's details from the server, fills the header and builds a tabbed pager of content
 * fragments. onCreate registers on EventBus and starts the details request. Its successful answer
 * fills the header views and stores the flags later clicks depend on (userTop, shopStatus,
 * spaceStatus, distributionName), and builds the tabs on the first answer only. The follow, pin
 * and unpin buttons each send their own request and on success ask for the details again, so the
 * header ends up showing what the server returned. Follow changes are also posted on EventBus and
 * pushed into other open activities found through ActivitiesManager.
 */
package com.syletra.skfusionmedia.find;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.shoppinglibrary.entity.MessageEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.activity.RichTextActivity;
import com.syletra.skfusionmedia.home.AdapterEvent;
import com.syletra.skfusionmedia.home.fragment.MTeaFruitTownShopFragment;
import com.syletra.skfusionmedia.livebroadcast.MPinterestLiveFragment;
import com.syletra.skfusionmedia.livebroadcast.MyViewPagerAdapter;
import com.syletra.skfusionmedia.livebroadcast.ShortVideoFragment;
import com.syletra.skfusionmedia.login.LoginUtils;
import com.syletra.skfusionmedia.mine.MyFollowActivity;
import com.syletra.skfusionmedia.utils.ActivitiesManager;
import com.syletra.skfusionmedia.utils.HbDialog;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.CircleTransform;
import com.syletra.skfusionmedia.view.WaittingDailog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribes to EventBus from onCreate until onDestroy, so onJumpEvent only receives events while
 * the activity exists.
 */
public class MediaDetailsActivity extends BaseActivity {

    private List<String> stringList;
    /**
     * Glide options shared by every logo load: circular crop, with the same drawable used as
     * placeholder and error image.
     */
    private RequestOptions mOptions;
    private ImageView iv_logo;
    private ImageView iv_left, iv_Search;
    private TextView textView;
    private TextView tv_followTotal, tv_articleTotal, tv_follow;
    private TextView tv_company_name;
    /**
     * Local follower count, parsed from the details answer and moved by one on each successful
     * follow or unfollow.
     */
    private int followTotal;
    /**
     * Starts as "" so the profile screen and the dialog opened from the search icon get an empty
     * URL until the details arrive.
     */
    private String logoUrl = "";
    /**
     * Stays null until the first successful details answer; initTabLayout is only called while it
     * is null, so the tabs are built once.
     */
    private List<String> mTabTitles;
    private TabLayout tabLayout = null;
    public ViewPager viewPager;
    private LinearLayout ll_base_map;
    private List<Fragment> mFragmentArrays;
    /**
     * Read from the intent in initView and sent with every request of this page; it is null if the
     * extra is absent.
     */
    public String mchId;
    public ShortVideoFragment shortVideoFragment;
    private MTeaFruitTownShopFragment shopFragmnet;
    private String jumpType;
    /**
     * 0 until the pin button is clicked, then 1; with 1, leaving by the back arrow or the back key
     * refreshes the home pager fragment.
     */
    int isclick = 0;
    /**
     * Both flags come from the details answer; a value of 1 adds the matching optional tab in
     * initTabLayout.
     */
    int spaceStatus = 0;
    int shopStatus = 0;
    String simpCmpyName, distributionName = "";
    TextView tv_follow2, tv_follow3;
    /**
     * 1 when the server reports the account as pinned; it decides whether the pin button unpins or
     * pins.
     */
    int userTop;
    public static String spaceAppCode = "witgarden";

    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before the request so events posted while it runs are not missed;
        // initView must run first because the request reads mchId and its answer writes into the
        // views found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_details);
        EventBus.getDefault().register(this);
        initView();
        getFinanceNumberDetail();

    }

    private void initView() {


        // Reset so a new page starts without the pending home refresh.
        isclick = 0;
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Hides the built-in indicator; each tab shows its own tab_item_indicator view instead,
        // toggled in initTabLayout.
        tabLayout.setSelectedTabIndicatorHeight(0);
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_Search = (ImageView) findViewById(R.id.iv_Search);

        tv_articleTotal = (TextView) findViewById(R.id.tv_articleTotal);
        tv_followTotal = (TextView) findViewById(R.id.tv_followTotal);
        tv_follow = (TextView) findViewById(R.id.tv_follow1);
        tv_follow2 = (TextView) findViewById(R.id.tv_follow2);
        tv_follow3 = (TextView) findViewById(R.id.tv_follow3);
        ll_base_map = (LinearLayout) findViewById(R.id.ll_base_map);


        // Back arrow: when a pin click happened, the home pager fragment in MainActivity is
        // refreshed before closing, if MainActivity is still open.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isclick == 1) {
                    MainActivity mainActivity = (MainActivity) ActivitiesManager.getAppManager().getActivity(MainActivity.class);
                    if (mainActivity != null && mainActivity.homePagerFragment != null)
                        mainActivity.homePagerFragment.refreshView();
                }

                finish();
            }
        });
        textView = (TextView) findViewById(R.id.textView);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        mOptions = new RequestOptions().transform(new CircleTransform()).placeholder(R.drawable.wode_weidenglutouxiang).error(R.drawable.wode_weidenglutouxiang);
        // Read before getFinanceNumberDetail runs in onCreate, since every request sends it.
        mchId = getIntent().getStringExtra("mchId");
        stringList = new ArrayList<>();

        followTotal = 0;
        // Opens MediaProfileActivity with whatever the header currently shows, so before the
        // details arrive it passes the layout's default texts and an empty logo URL.
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaDetailsActivity.this, MediaProfileActivity.class);
                intent.putExtra("cmpyName", tv_company_name.getText().toString());
                intent.putExtra("shortRemark", textView.getText().toString());
                intent.putExtra("logo", logoUrl);
                startActivity(intent);
            }
        });
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a session id the user is asked to log in and no request is sent.
                if (TextUtils.isEmpty(SpUtils.getSessionId())) {
                    LoginUtils.getInstance().loginDialog(MediaDetailsActivity.this);
                } else {
                    // The action follows the button's current label: "关注" (follow) sends type "1",
                    // any other label sends "2" to unfollow.
                    if (tv_follow.getText().equals("关注")) {
                        followFinanceNumber("1");
                    } else {
                        followFinanceNumber("2");
                    }
                }
            }
        });
        // Builds an HbDialog from the stored logo URL and account id rather than searching.
        iv_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HbDialog hbDialog = new HbDialog(MediaDetailsActivity.this);
                hbDialog.buildDialog(logoUrl, mchId);


            }
        });
        tv_follow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the request, so the home refresh on leaving happens even if the
                // request fails.
                isclick = 1;
                // Pinned (userTop 1) goes to the unpin request; any other value pins with type
                // "1".
                if (userTop == 1) {
                    cancelUserFinanceNumber();
                } else {
                    aboveUserFinanceNumber("1");
                }
            }
        });
        tv_follow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the distributionName stored by the last successful details answer; it is ""
                // if none has arrived.
                distribution(distributionName);
            }
        });
    }


    /**
     * Runs at start and again after every successful follow, pin or unpin, refreshing the whole
     * header each time.
     */
    private void getFinanceNumberDetail() {
        OkGo.<String>get(UrlContentStringUtils.getFinanceNumberDetail())//
                .params("sessionId", SpUtils.getSessionId())
                .params("mchId", mchId)
                .params("spaceAppCode", "witgarden")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        // An answer after the page has closed (a follow or pin answer asks again) has nowhere to load the logo.
                        if (isDestroyed()) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Status "100" marks success; any other status only shows a failure
                            // toast and leaves the views unchanged.
                            if ("100".equals(jsonObject.getString("status"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // getString and getInt throw JSONException on a missing key; the
                                // catch below then stops the update part way, leaving the later
                                // fields and the tabs untouched.
                                distributionName = data.getString("distributionName");
                                int userDistribution = data.getInt("userDistribution");
                                int cmpyType = data.getInt("cmpyType");
                                // The distribution button shows only for cmpyType 1 with
                                // userDistribution not 1; e.g. cmpyType 1 and userDistribution 0
                                // shows it, while cmpyType 2 hides it whatever userDistribution
                                // is.
                                if (cmpyType == 1) {
                                    if (userDistribution == 1) {
                                        tv_follow2.setVisibility(View.GONE);
                                    } else {
                                        tv_follow2.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tv_follow2.setVisibility(View.GONE);
                                }
                                userTop = data.getInt("userTop");
                                spaceStatus = data.getInt("spaceStatus");
                                shopStatus = data.getInt("shopStatus");
                                simpCmpyName = data.getString("simpCmpyName");
                                tv_company_name.setText(simpCmpyName);
                                tv_articleTotal.setText("原创:" + data.getString("articleTotal"));
                                tv_followTotal.setText("关注:" + data.getString("followTotal"));
                                // An empty shortRemark keeps the text already in the view instead
                                // of writing an empty intro.
                                if (!TextUtils.isEmpty(data.getString("shortRemark").toString())) {
                                    textView.setText("简介:" + data.getString("shortRemark"));
                                }
                                // Kept for the profile screen and the dialog, which read it later
                                // from the field.
                                logoUrl = data.getString("logoUrl");
                                Glide.with(MediaDetailsActivity.this).load(data.getString("logoUrl")).apply(mOptions).into(iv_logo);

                                // Overwrites the local count with the server's value, undoing any
                                // drift from the ±1 adjustments in followFinanceNumber.
                                followTotal = Integer.valueOf(data.getString("followTotal"));
                                // When followed, the button offers unfollow and the pin button
                                // appears, labelled unpin or pin from userTop; when not followed
                                // the pin button is hidden, so pinning is only reachable for
                                // followed accounts.
                                if (data.getString("follow").equals("1")) {
                                    tv_follow.setText("取消关注");
                                    tv_follow3.setVisibility(View.VISIBLE);
                                    if(userTop == 1){
                                        tv_follow3.setText("取消置顶");

                                    }else
                                        tv_follow3.setText("置顶");
                                    // Removes the plus icon that the unfollowed state adds.
                                    tv_follow.setCompoundDrawables(null, null, null, null);

                                } else {
                                    tv_follow3.setVisibility(View.GONE);
                                    // setCompoundDrawables draws nothing without bounds, so the
                                    // icon is sized to 30 by 30 pixels first.
                                    Drawable drawable = getResources().getDrawable(R.drawable.guanzhuadd);
                                    drawable.setBounds(0, 0, 30, 30);
                                    tv_follow.setCompoundDrawables(drawable, null, null, null);
                                    tv_follow.setText("关注");
                                }
                                // Later refreshes skip this, so the tab set keeps the shop and
                                // space flags of the first answer even if the server changes them.
                                if (null == mTabTitles)
                                    initTabLayout();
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
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * Shows the waiting dialog; both onSuccess and onError dismiss it.
     */
    private void followFinanceNumber(String type) {
        WaittingDailog.showMessage(this, false);

        OkGo.<String>get(UrlContentStringUtils.followFinanceNumber())
                .params("sessionId", SpUtils.getSessionId())
                .params("mchId", mchId)
                .params("appCode", SpUtils.getAppCode())
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        WaittingDailog.dissMissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                // Type "1" is follow: count plus one; otherwise unfollow: count
                                // minus one. For example 12 followers become "13  关注" after a
                                // follow, until the refresh below replaces the text with the
                                // server's "关注:N" form.
                                if (type.equals("1")) {
                                    // Writes a static field on UrlContentStringUtils, so the value
                                    // is visible to any other code reading it after this call.
                                    UrlContentStringUtils.cmpyCount = 0;
                                    tv_follow.setText("取消关注");
                                    followTotal = followTotal + 1;
                                    UIShowUtils.showToastL("关注成功");
                                } else {
                                    UrlContentStringUtils.cmpyCount = 1;
                                    tv_follow.setText("关注");
                                    followTotal = followTotal - 1;
                                    UIShowUtils.showToastL("取消关注成功");
                                }
                                tv_followTotal.setText(followTotal + "  关注");
                                // Two events carry the same change: an AdapterEvent with the type
                                // and account id, and a MessageEvent of type 352 with the type in
                                // obj and the id in objto, for subscribers that listen for either.
                                AdapterEvent event = new AdapterEvent(type, mchId);
                                EventBus.getDefault().post(event);
                                MessageEvent messageEvent = new MessageEvent();
                                messageEvent.setType(352);
                                messageEvent.setObj(type);
                                messageEvent.setObjto(mchId);
                                EventBus.getDefault().post(messageEvent);
                                // Asks for the details again so the follow state, pin button and
                                // count come from the server.
                                getFinanceNumberDetail();
                                FinanceActivity mFinanceActivity = (FinanceActivity) ActivitiesManager.getAppManager().getActivity(FinanceActivity.class);
                                //刷新之前页面的列表
                                onRefresh();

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
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * Selected tab style: 18sp bold text in ind_red at 0.8 alpha; setText below restores the
     * unselected style.
     */
    private void choseSetText(TextView tv) {
        tv.setTextSize(18);
        //透明度 0~1
        tv.setAlpha(0.8f);
        tv.setTextColor(ContextCompat.getColor(this, R.color.ind_red));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Unselected tab style: 15sp normal text in black_333 at 0.5 alpha.
     */
    private void setText(TextView tv) {
        tv.setTextSize(15);
        tv.setAlpha(0.5f);
        tv.setTextColor(ContextCompat.getColor(this, R.color.black_333));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Titles and fragments are appended in the same order, because the adapter position indexes
     * both lists: headline, video, live, then shop and space when their flags are 1. For example
     * shopStatus 0 and spaceStatus 1 give four tabs with space at position 3.
     */
    private void initTabLayout() {
        mTabTitles = new ArrayList<>();
        mTabTitles.add("头条");
        mTabTitles.add("视频");
        mTabTitles.add("直播");
        if (shopStatus == 1)
            mTabTitles.add("商城");
        if (spaceStatus == 1)
            mTabTitles.add("现场");
        // Arguments are set on the instances right after creation, before the adapter attaches
        // them, so the fragments have them when they are first shown.
        MPinterestLiveFragment mPinterestLiveFragment = MPinterestLiveFragment.getInstance("2", mchId);
        mPinterestLiveFragment.jumptype = 1;
        shortVideoFragment = ShortVideoFragment.getInstance("2");
        shortVideoFragment.jumptype = 1;
        shortVideoFragment.mchId = mchId;
        DynamicFragmnet dynamicFragment = DynamicFragmnet.newInstance("22", mchId);
        mFragmentArrays = new ArrayList<>();
        mFragmentArrays.add(dynamicFragment);
        mFragmentArrays.add(shortVideoFragment);
        mFragmentArrays.add(mPinterestLiveFragment);
        // shopFragmnet is only assigned here, so it stays null when the shop tab is absent; the
        // start-tab check below depends on that.
        if (shopStatus == 1) {
            shopFragmnet = MTeaFruitTownShopFragment.newInstance(mchId);
            mFragmentArrays.add(shopFragmnet);
        }
        if (spaceStatus == 1) {
            SFragmnet sFragmnet = SFragmnet.newInstance("23", mchId);
            mFragmentArrays.add(sFragmnet);
        }
        MyViewPagerAdapter mViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays);
        viewPager.setAdapter(mViewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        int index = 0;
        // A non-empty "JumpType" extra opens on the shop tab, which is always position 3 when
        // present since three fixed tabs precede it; without the shop tab the page opens on
        // position 0.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("JumpType")) && shopFragmnet != null) {
            index = 3;
        }
        viewPager.setCurrentItem(index);

        // setupWithViewPager created one tab per adapter page, so getTabAt returns a tab for each
        // index in this loop.
        for (int i = 0; i < mViewPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_news_item);
            TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            title.setText(mTabTitles.get(i));
            View tab_item_indicator = tab.getCustomView().findViewById(R.id.tab_item_indicator);
            //选中当前页对应的标签
            if (i == index) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                choseSetText(title);
                tab_item_indicator.setVisibility(View.VISIBLE);
            } else {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                setText(title);
                tab_item_indicator.setVisibility(View.INVISIBLE);
            }
        }
        // Selecting a tab restyles it, shows its indicator and moves the pager; unselecting
        // reverses the style. Reselecting changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                View tab_item_indicator = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                tab_item_indicator.setVisibility(View.VISIBLE);
                choseSetText(title);
                title.invalidate();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                View tab_item_indicator = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                tab_item_indicator.setVisibility(View.INVISIBLE);
                setText(title);
                title.invalidate();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Delivered on the main thread, so the pager can be changed directly; an event of type 77
     * switches to position 2, the live tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpEvent(MessageEvent messageEvent) {
        if (messageEvent.getType() == 77) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreate; a later event would
        // otherwise reach a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 上一个页面刷新
     */
    private void onRefresh() {
        //刷新上一个财经列表的接口
        FinanceActivity mFinanceActivity = (FinanceActivity) ActivitiesManager.getAppManager().getActivity(FinanceActivity.class);
        // Each lookup returns null when that screen is not open, and that screen is then skipped.
        if (null != mFinanceActivity) {
            mFinanceActivity.onRefresh();
        }
        RichTextActivity mRichTextActivity = (RichTextActivity) ActivitiesManager.getAppManager().getActivity(RichTextActivity.class);
        if (null != mRichTextActivity) {
            mRichTextActivity.reload();
        }
        MyFollowActivity myFollowActivity = (MyFollowActivity) ActivitiesManager.getAppManager().getActivity(MyFollowActivity.class);
        if (null != myFollowActivity) {
            // Reloads the followed-accounts list so it shows the new follow state.
            myFollowActivity.countryCodeFragment.getUserFinanceNumberList();
        }
    }

    /**
     *  置顶和取消置顶媒体
     */
    public void aboveUserFinanceNumber(String type) {
        // Type "1" pins and "0" unpins; the only call shown passes "1", and unpinning goes through
        // cancelUserFinanceNumber instead.
        OkGo.<String>get(UrlContentStringUtils.aboveUserFinanceNumber())
                .params("sessionId", SpUtils.getSessionId())
                .params("mchId", mchId)
                .params("appCode", SpUtils.getAppCode())
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e("BaseActivity", "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("BaseActivity", response.body());
                        // The label is chosen from the type before parsing, so the failure toast
                        // names the right action.
                        String kind = "";
                        if (type.equals("0")) {
                            kind = "取消置顶";
                        } else {
                            kind = "置顶";
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("100".equals(jsonObject.getString("status"))) {
                                // Only a successful pin shows a toast; in every success case the
                                // details are requested again, which updates userTop and the pin
                                // button label.
                                if (type.equals("1")) {
                                    UIShowUtils.showToastL(kind + "成功");
                                }
                                getFinanceNumberDetail();
                            } else {
                                UIShowUtils.showToastL(kind + "失败");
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
     * Unpins the account. Every answer that reaches onSuccess triggers a details refresh without
     * reading the status, and the refreshed userTop then sets the button label.
     */
    public void cancelUserFinanceNumber() {
        OkGo.<String>get(UrlContentStringUtils.cancelUserFinanceNumber())
                .params("sessionId", SpUtils.getSessionId())
                .params("mchId", mchId)
                .params("appCode", SpUtils.getAppCode())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // No status check and no toast; the result shows only through the
                        // refreshed header.
                        getFinanceNumberDetail();
                    }
                });
    }

    /**
     * Opens a mini program through the WeChat OpenSDK at an apply page, with the distribution
     * name, account id and current user id as query parameters.
     */
    public void distribution(String distributionName) {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        String id = SpUtils.getUserId();
        // Values go into the path exactly as given, so an empty user id or distributionName yields
        // an empty parameter rather than a missing one.
        String url = "/pages/apply/apply?distributionName=" + distributionName + "&mchId=" + mchId + "&mainUserId=" + id + "&isSQ=false&jinMangMchid=&businessAreaId=";
        // sendReq below uses this local instance, not the api field registered just above.
        IWXAPI api = WXAPIFactory.createWXAPI(MediaDetailsActivity.this, "WX_LAUNCH_APP_ID_PLACEHOLDER");
        WXLaunchMiniProgram.Req reqs = new WXLaunchMiniProgram.Req();
        reqs.userName = "MINI_PROGRAM_USERNAME_PLACEHOLDER"; // 拉起的小程序的username
        reqs.path = url; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Requests the released build of the mini program, not the development or trial build.
        reqs.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//可选打开  开发版，体验版和正式版
        api.sendReq(reqs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key behaves like the back arrow: after a pin click it refreshes the home pager
        // fragment if MainActivity is still open.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (isclick == 1)) {
            MainActivity mainActivity = (MainActivity) ActivitiesManager.getAppManager().getActivity(MainActivity.class);
            if (mainActivity != null && mainActivity.homePagerFragment != null)
                mainActivity.homePagerFragment.refreshView();
        }
        // Passing the key to the superclass keeps the usual back handling, so the activity still
        // closes.
        return super.onKeyDown(keyCode, event);
    }
}
