/*
 * Hosts four tabbed child pages (article, scene, video, live) in a ViewPager, behind a login
 * check. onCreateView inflates the layout once and reuses the cached root after that.
 * setOnClickListener toggles between login prompt and content, then fires a count request, and
 * every one of that request's callback branches calls initFragmentData to build the pages. Tab
 * clicks and page swipes stay in sync through the setSelected helpers, and leaving the video page
 * releases its videos. onResume repeats the login check, so returning from LoginAct updates the
 * view.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.login.LoginAct;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 财经头条
* */
public class FinancialHeadlinesFragment extends Fragment {
    private static final String TAG = "FinancialHeadlinesFragment";
    private boolean isCreated = false;
    private MainActivity mainActivity;
    private LinearLayout rl_login, ll_content;
    private TextView tv_login;
    private TextView tv_Article, tv_scene, tv_video, tv_live;
    private ViewPager superViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Child pages in tab order: 0 article, 1 scene, 2 video, 3 live. The list is empty until
     * initFragmentData runs, and its size doubles as the "already built" flag.
     */
    private List<Fragment> list = new ArrayList<>();
    /**
     * Kept in its own field so the page listener can reach the video page's players and its reload
     * state.
     */
    FinancialVideoFragmnet financialVideoFragmnet;

    public static FinancialHeadlinesFragment newInstance(String postion) {
        FinancialHeadlinesFragment fragment = new FinancialHeadlinesFragment();
        Bundle b = new Bundle();
        b.putString("postion", postion);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Cached root view, reused when the view is recreated so the pages and listeners are not
     * rebuilt.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On recreation the cached root is first detached from its old parent, since a view can
        // have only one parent and adding it to the new container would otherwise throw.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        View view = inflater.inflate(R.layout.fragment_new_financial_headlines, container, false);
        rootView = view;
        isCreated = true;
        initView(view);
        setOnClickListener();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreated) {
            LogUtils.e(TAG, "setUserVisibleHint初始化FragmentData");
            if (list.size() != 0) {
                superViewPager.getCurrentItem();
            }

        }

    }

    /**
     * Each of the four setSelected helpers marks exactly one tab label as selected, so the tab row
     * highlights one tab at a time.
     */
    private void setSelectedArticle() {
        tv_Article.setSelected(true);
        tv_scene.setSelected(false);
        tv_video.setSelected(false);
        tv_live.setSelected(false);
    }

    private void setSelectedScene() {
        tv_Article.setSelected(false);
        tv_scene.setSelected(true);
        tv_video.setSelected(false);
        tv_live.setSelected(false);
    }

    private void setSelectedVideo() {
        tv_Article.setSelected(false);
        tv_scene.setSelected(false);
        tv_video.setSelected(true);
        tv_live.setSelected(false);
    }

    private void setSelectedLive() {
        tv_Article.setSelected(false);
        tv_scene.setSelected(false);
        tv_video.setSelected(false);
        tv_live.setSelected(true);
        superViewPager.setCurrentItem(3);
    }


    private void initFragmnetListener() {
        // The first tab starts highlighted to match the pager's initial page 0.
        tv_Article.setSelected(true);
        tv_Article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedArticle();
                superViewPager.setCurrentItem(0);
            }
        });

        tv_scene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedScene();
                superViewPager.setCurrentItem(1);
            }
        });

        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedVideo();
                superViewPager.setCurrentItem(2);
            }
        });

        tv_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedLive();
                superViewPager.setCurrentItem(3);
            }
        });

        // Swipes update the tab highlight too, so a tap and a swipe to the same page end in the
        // same state.
        superViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving the video page (index 2) releases its players. Entering it reloads page
                // "1" only when that page has no items and its placeholder is showing, that is,
                // when an earlier load came back empty.
                if (position != 2) {
                    if (financialVideoFragmnet != null) {
                        financialVideoFragmnet.releaseAllVideos();
                    }
                } else {
                    if (financialVideoFragmnet != null && financialVideoFragmnet.columnListBeanList != null && financialVideoFragmnet.columnListBeanList.size() == 0 && financialVideoFragmnet.ll_base_map.getVisibility() == View.VISIBLE) {
                        financialVideoFragmnet.pageId = 1;
                        financialVideoFragmnet.getColumnList("1", true);
                    }

                }

                // Any position other than 0 to 2 selects the live tab.
                if (position == 0) {
                    setSelectedArticle();
                } else if (position == 1) {
                    setSelectedScene();
                } else if (position == 2) {
                    setSelectedVideo();
                } else {
                    setSelectedLive();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * This guard makes the call idempotent. The count request invokes it from its success, non-100,
     * parse-failure and error branches, but the pages are built only once, and not once the
     * fragment has left its activity.
     */
    private void initFragmentData() {
        if (list.size() != 0 || getActivity() == null) {
            return;
        }
        LogUtils.e(TAG, "重新被初始化");
        list.add(ArticleFragment.newInstance("1"));
        list.add(FinancialSceneFragment.newInstance("1"));
        financialVideoFragmnet = FinancialVideoFragmnet.newInstance("1");
        list.add(financialVideoFragmnet);
        list.add(FinancialLiveFragment.newInstance("1"));
        // The adapter reads straight from list, so getCount is 4 after the four adds above.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            // Returning null means the adapter supplies no saved state of its own when the pager's
            // state is saved.
            @Override
            public Parcelable saveState() {//--状态保存。。。主要功能。。就是返回null。。
                return null;
            }

        };
        superViewPager.setAdapter(mAdapter);
        // An offscreen limit equal to the page count (4) keeps every page alive, so switching tabs
        // does not tear pages down and rebuild them.
        superViewPager.setOffscreenPageLimit(list.size());
        // Listeners are attached here, after the adapter exists, and only once because of the
        // guard at the top.
        initFragmnetListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is recorded; the login button uses it as the context for
        // starting LoginAct.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    private void initView(View view) {
        rl_login = (LinearLayout) view.findViewById(R.id.rl_login);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_Article = (TextView) view.findViewById(R.id.tv_Article);
        tv_scene = (TextView) view.findViewById(R.id.tv_scene);
        tv_video = (TextView) view.findViewById(R.id.tv_video);
        tv_live = (TextView) view.findViewById(R.id.tv_live);
        superViewPager = (ViewPager) view.findViewById(R.id.id_viewpager);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);

    }

    private void setOnClickListener() {
        //根据登录状态切换显示
        if (!TextUtils.isEmpty(SpUtils.getSessionId())) {
            rl_login.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else {
            rl_login.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }

        // The pages are built from this request's callbacks, not here, so the pager stays empty
        // until the request finishes either way.
        getUserFollowCmpyCount();


        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mainActivity, LoginAct.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //根据登录状态切换显示
        if (TextUtils.isEmpty(SpUtils.getSessionId())) {
            rl_login.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        } else {
            rl_login.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 获取用户所收藏的公司数量
     * */
    public void getUserFollowCmpyCount() {
        // Sends appCode and userId. For a body like {"status":"100","data":{"total":3}}, the
        // shared UrlContentStringUtils.cmpyCount becomes 3 before the pages are built.
        OkGo.<String>get(UrlContentStringUtils.getUserFollowCmpyCount())
                .params("appCode", SpUtils.getAppCode())
                .params("userId", SpUtils.getUserId())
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
                            JSONObject object = new JSONObject(response.body());
                            String status = object.getString("status");
                            if ("100".equals(status)) {
                                UrlContentStringUtils.cmpyCount = object.getJSONObject("data").getInt("total");
                                initFragmentData();
                            } else {
                                // Other statuses, parse errors and network errors still build the
                                // pages, leaving cmpyCount unchanged.
                                initFragmentData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            initFragmentData();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        initFragmentData();
                    }
                });
    }

}
