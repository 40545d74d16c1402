/*
 * Shows another user's profile: a header with name, avatar, signature and two counts, and below it
 * two tabs of fragments built for that user. onCreate only finds the views and starts
 * getAppDetail. getAppDetail fetches the profile for the "userId" intent extra with OkGo while a
 * loading dialog is shown. The tabs are built inside the success callback, because both fragments
 * are created with the authorUserId read from the response. A failed request, a status other than
 * "100" or a parse error leaves the tabs unbuilt. The request is tagged with the activity so that
 * onDestroy can cancel it.
 */
package com.syletra.skfusionmedia.mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.BaseActivity;
import com.syletra.skfusionmedia.livebroadcast.MyViewPagerAdapter;
import com.syletra.skfusionmedia.mine.fragment.PersonalLiveFragment;
import com.syletra.skfusionmedia.mine.fragment.PersonalVideoFragment;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailsActivity extends BaseActivity {

    private TextView tv_nickName,tv_fans,tv_like,tv_sign;

    private ImageView iv_left,iv_logo;

    private TabLayout tabLayout = null;
    private List<String> mTabTitles;

    public ViewPager viewPager;
    private List<Fragment> mFragmentArrays;
    /**
     * Filled from the response before initTabLayout runs; set to an empty string when the response
     * has no authorUserId key.
     */
    private String authorUserId;

    public PersonalLiveFragment liveBroadcastFragment;
    public PersonalVideoFragment shortVideoFragment;
    public String mchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        initView();
        // No tabs are built here; getAppDetail builds them once the profile arrives.
        getAppDetail();

    }

    private void initView() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.tab_viewpager);
        tv_nickName = findViewById(R.id.tv_nickName);
        iv_logo = findViewById(R.id.iv_logo);
        iv_left = findViewById(R.id.iv_left);
        tv_fans = findViewById(R.id.tv_fans);
        tv_like = findViewById(R.id.tv_like);
        tv_sign = findViewById(R.id.tv_sign);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalDetailsActivity.this.finish();
            }
        });
    }

    /**
     * Selected-tab style: 18sp, bold, ind_red colour, alpha 0.8.
     */
    private void choseSetText(TextView tv_tag) {
        tv_tag.setTextSize(18);
        tv_tag.setAlpha(0.8F);
        tv_tag.setTextColor(ContextCompat.getColor(this,R.color.ind_red));
        tv_tag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }
    /**
     * Unselected-tab style: 15sp, normal weight, black_333 colour, alpha 0.5.
     */
    private void setText(TextView tv_tag) {
        tv_tag.setTextSize(15);
        tv_tag.setAlpha(0.5F);
        tv_tag.setTextColor(ContextCompat.getColor(this,R.color.black_333));
        tv_tag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
    /**
     * Called only from getAppDetail's success path, after authorUserId is set, and both fragments
     * receive that id. Title 0 pairs with the live fragment and title 1 with the video fragment.
     */
    private void initTabLayout() {
        mTabTitles = new ArrayList<>();
        mTabTitles.add("直播");
        mTabTitles.add("视频");

        liveBroadcastFragment = PersonalLiveFragment.getInstance(authorUserId);

        shortVideoFragment = PersonalVideoFragment.getInstance(authorUserId);

        mFragmentArrays = new ArrayList<>();
        mFragmentArrays.add(liveBroadcastFragment);
        mFragmentArrays.add(shortVideoFragment);

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays);
        viewPager.setAdapter(adapter);
        // setupWithViewPager recreates the tabs from the adapter, so the custom views must be set
        // after it.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_news_item);
            TextView tv_tag = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tv_tag.setText(mTabTitles.get(i));
            View view = tab.getCustomView().findViewById(R.id.tab_item_indicator);
            // The pager starts on position 0, and the listener added after this loop is not called
            // for that initial selection, so tab 0 is styled here by hand.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                choseSetText(tv_tag);
                view.setVisibility(View.VISIBLE);
            } else {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                setText(tv_tag);
                view.setVisibility(View.INVISIBLE);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Shows the indicator, applies the bold style, then moves the pager to the
                // selected position.
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                TextView tv_tag = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                View view = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                view.setVisibility(View.VISIBLE);
                //设置提示文字样式为选中后的颜色
                choseSetText(tv_tag);
                tv_tag.invalidate();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Hides the indicator but keeps its space, and restores the normal style.
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                TextView tv_tag = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                View view = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                view.setVisibility(View.INVISIBLE);
                setText(tv_tag);
                tv_tag.invalidate();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Each call shows a loading dialog and sends a GET for the profile. A successful call ends in
     * initTabLayout, so every successful call creates new fragment instances.
     */
    public void getAppDetail() {
        WaittingDailog.showMessage(this,"数据加载中",true);
        // The profile id comes from the launching intent's "userId" extra.
        String url = UrlContentStringUtils.getAppDetail(getIntent().getStringExtra("userId"));
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Logs the final URL and its parameters before the request is sent.
                        LogUtils.e("BaseActivity","请求的Url:" + request.getUrl()+"\n请求的参数:" + request.getParams().toString());

                    }

                    @Override
                    public void onSuccess(final Response<String> response) {
                        // The dialog is dismissed before parsing, so it closes even if the JSON
                        // handling below throws.
                        WaittingDailog.dissMissDialog();
                        LogUtils.e("BaseActivity","请求的Url:" + response.body());

                        try {
                            JSONObject json = new JSONObject(response.body());
                            String status = json.getString("status");
                            // Only status "100" counts as success; any other status falls through
                            // with no change to the screen.
                            if("100".equals(status)){
                                JSONObject jsonObject = json.getJSONObject("data");
                                // folloTotal fills the fans line and followTotal fills the
                                // following line. getString throws if a key is missing, which
                                // jumps to the catch and skips everything after it, including tab
                                // setup.
                                tv_fans.setText(jsonObject.getString("folloTotal")+" 粉丝");
                                tv_like.setText( jsonObject.getString("followTotal")+" 关注");
                                tv_nickName.setText(jsonObject.getString("fullName"));
                                Glide.with(PersonalDetailsActivity.this).load(jsonObject.getString("headImg")).
                                        apply(SKApplication.getRequestOptionsHeadImg()).into(iv_logo);
                                // sign and authorUserId are optional: a missing key gives an empty
                                // string instead of an exception.
                                if(jsonObject.has("sign")){
                                    tv_sign.setText(jsonObject.getString("sign"));
                                }else{
                                    tv_sign.setText("");
                                }
                                if(jsonObject.has("authorUserId")){
                                    authorUserId = jsonObject.getString("authorUserId");
                                }else{
                                    authorUserId = "";
                                }

                                // Built only after authorUserId has its value, since the fragments
                                // receive it when they are created.
                                initTabLayout();

                            }

                        } catch (JSONException e) {
                            // A malformed body or a missing required key only prints the stack
                            // trace; the dialog is already closed and no tabs appear.
                            e.printStackTrace();
                        }



                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the dialog is closed before the failure is reported, and no
                        // tabs are built.
                        WaittingDailog.dissMissDialog();
                        NormalUtils.showInterFailReason();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Cancels any request still tagged with this activity, so a late callback does not update
        // the views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }


}
