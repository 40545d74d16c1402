/*
 * Shows a company's tabbed page (article, video, live, and optionally shop and scene) in a
 * ViewPager, keyed by the mchId passed in through newInstance. On first view creation it finds the
 * tab labels and pager, then asks the server which optional sections are enabled. A success
 * response fills spaceStatus and shopStatus, after which initFragmentData builds the page list,
 * sets the adapter and only then wires the tab clicks and page-change listener. Tab clicks move
 * the pager, and page changes move the tab highlight back, so both stay in step through the
 * setSelected helpers.
 */
package com.syletra.skfusionmedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.syletra.skfusionmedia.find.SFragmnet;
import com.syletra.skfusionmedia.livebroadcast.PinterestLiveFragment;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.NormalUtils;
import com.syletra.skfusionmedia.utils.SpUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaFruitTownFragment extends Fragment {

    View rootView;
    private static final String TAG = "FinancialHeadlinesFragment";
    private boolean isCreated = false;
    private MainActivity mainActivity;
    private String mchId;
    private ViewPager superViewPager;
    private LinearLayout ll_content;
    /**
     * Pages in tab order; a non-empty list also marks that the pager has already been built, which
     * initFragmentData checks.
     */
    private List<Fragment> list = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    private TextView tv_Article, tv_scene, tv_live, tv_video, tv_shopping;
    /**
     * Both flags start at 0 and are overwritten from the server response; only the value 1 adds
     * the matching page.
     */
    private int spaceStatus = 0;
    private int shopStatus = 0;

    /**
     * The mchId is stored under the key "postion", which onCreateView reads back with the same
     * spelling.
     */
    public static TeaFruitTownFragment newInstance(String mchId) {
        Bundle args = new Bundle();
        args.putString("postion", mchId);
        TeaFruitTownFragment fragment = new TeaFruitTownFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /*
         * 如果已经有了这个界面了,就没有必要再渲染了
         * */
        if (rootView != null) {
            // The view is cached across recreations, so it must be detached from its old parent
            // before being returned, or adding it again would fail because it already has a
            // parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            //先把rootView从父布局中removeView()
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // First creation only: inflating, reading mchId and starting the request happen once
            // per fragment instance, not on every onCreateView.
            rootView = inflater.inflate(R.layout.fragment_teafruit_town, container, false);
            isCreated = true;
            mchId = getArguments().getString("postion");
            initView(rootView);
            // The request runs after initView because its success path touches the pager and tab
            // labels found there.
            getFinanceNumberDetail();
        }
        return rootView;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isCreated stops this from acting before onCreateView has found the views, since the hint
        // can arrive first.
        if (isVisibleToUser && isCreated) {
            LogUtils.e(TAG, "setUserVisibleHint初始化FragmentData");

            if (list.size() != 0) {
                int currentItem = superViewPager.getCurrentItem();

            }
        }
    }

    /**
     * 改变顶部选中栏的字体颜色
     */
    private void setSelectedArticle() {
        // Exactly one of the five tab labels ends up selected; the four methods below repeat the
        // pattern for the other tabs, so a new tab must be added to all five.
        tv_Article.setSelected(true);
        tv_video.setSelected(false);
        tv_live.setSelected(false);
        tv_scene.setSelected(false);
        tv_shopping.setSelected(false);
    }


    private void setSelectedScene() {
        tv_Article.setSelected(false);
        tv_scene.setSelected(true);
        tv_video.setSelected(false);
        tv_live.setSelected(false);
        tv_shopping.setSelected(false);
    }

    private void setSelectedVideo() {
        tv_Article.setSelected(false);
        tv_scene.setSelected(false);
        tv_video.setSelected(true);
        tv_live.setSelected(false);
        tv_shopping.setSelected(false);
    }

    private void setSelectedLive() {
        tv_Article.setSelected(false);
        tv_video.setSelected(false);
        tv_live.setSelected(true);
        tv_shopping.setSelected(false);
        tv_scene.setSelected(false);
    }

    private void setSelectedShop() {
        tv_Article.setSelected(false);
        tv_video.setSelected(false);
        tv_live.setSelected(false);
        tv_shopping.setSelected(true);
        tv_scene.setSelected(false);
    }

    /**
     * 碎片的事件监听
     */
    private void initFragmnetListener() {

        // Highlights the first tab up front to match page 0, which the pager shows when the
        // adapter is first set.
        tv_Article.setSelected(true);
        tv_Article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedArticle();
                // Tab clicks use fixed page indices: article 0, video 1, live 2, shop 3, scene 4.
                superViewPager.setCurrentItem(0);
            }
        });

        tv_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedShop();
                superViewPager.setCurrentItem(3);
            }
        });

        tv_scene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedScene();
                superViewPager.setCurrentItem(4);
            }
        });

        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedVideo();
                superViewPager.setCurrentItem(1);
            }
        });

        tv_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedLive();
                superViewPager.setCurrentItem(2);
            }
        });

        superViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Maps a page index back to its tab; indices above 3 all fall to the scene tab.
                if (i == 0) {
                    setSelectedArticle();
                } else if (i == 1) {
                    setSelectedVideo();
                } else if (i == 2) {
                    setSelectedLive();
                } else if (i == 3) {
                    // Index 3 is shared: with shopStatus 0 and spaceStatus 1 the list has four
                    // pages and the scene page sits at 3, so the shop label's visibility decides
                    // which tab lights up.
                    if (tv_shopping.getVisibility() == View.VISIBLE) {
                        setSelectedShop();
                    } else {
                        setSelectedScene();
                    }
                } else {
                    setSelectedScene();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 获取企业层级接口
     */
    private void getFinanceNumberDetail() {
        // Sends the session id, mchId and a fixed app code; the reply says which optional sections
        // this company has.
        String addr = UrlContentStringUtils.getFinanceNumberDetail();
        OkGo.<String>get(addr).params("sessionId", SpUtils.getSessionId())
                .params("mchId", mchId).params("spaceAppCode",  "witgarden")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        LogUtils.e(TAG, "请求的Url:" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, response.body());
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            // Only status "100" counts as success; any other status shows a toast
                            // and leaves the pager unbuilt.
                            if ("100".equals(obj.getString("status"))) {
                                JSONObject jsonObject = obj.getJSONObject("data");
                                spaceStatus = jsonObject.getInt("spaceStatus");
                                shopStatus = jsonObject.getInt("shopStatus");
                                // Pages are built here, after both flags are set, because the
                                // flags decide which pages and tab labels are added.
                                initFragmentData();
                            } else {
                                UIShowUtils.showToastL("获取数据失败");
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed, so the pager stays empty with no
                            // message to the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network failures are handed to a shared helper and the pager stays
                        // empty.
                        NormalUtils.showInterFailReason();
                    }
                });
    }

    /**
     * 顶部的选中栏
     */
    private void initFragmentData() {
        // Guards against a second response adding the same pages again.
        if(list.size() != 0){
            return;
        }

        LogUtils.e(TAG, "关注企业初始化mchId：" + mchId);
        // The three fixed pages come first in this order, which the click and page-change index
        // mapping relies on.
        list.add(HeadlinesFragment.newInstance(mchId, "100"));
        list.add(TeaFruitTownVideoFragment.getInstance("2", mchId));
        list.add(PinterestLiveFragment.getInstance("2", mchId));
        // Shop is appended before scene, so with both flags 1 the list is article, video, live,
        // shop, scene (indices 0 to 4).
        if(shopStatus == 1){
            list.add(TeaFruitTownShopFragment.newInstance(mchId));
            tv_shopping.setVisibility(View.VISIBLE);
        }
        if(spaceStatus == 1){
            list.add(SFragmnet.newInstance("23", mchId));
            tv_scene.setVisibility(View.VISIBLE);
        }
        // getCount and getItem read the list field directly, so the adapter always reflects the
        // list as built above.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {


                return list.size();
            }

            @Override
            public Fragment getItem(int i) {
                return list.get(i);
            }

            @Override
            public Parcelable saveState() {
                return null;
            }
        };

        superViewPager.setAdapter(mAdapter);
        // Setting the limit to the page count keeps every page alive instead of recreating them on
        // swipe.
        superViewPager.setOffscreenPageLimit(list.size());
        // Listeners are attached only after the adapter exists, so tabs do nothing until the
        // server has answered successfully.
        initFragmnetListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mainActivity stays null when the host is any other activity.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    /**
     * Must run before any tab or pager use, since every later method reads these fields.
     */
    private void initView(View rootView) {
        tv_shopping = (TextView) rootView.findViewById(R.id.tv_shopping);
        tv_Article = (TextView) rootView.findViewById(R.id.tv_Article);
        tv_scene = (TextView) rootView.findViewById(R.id.tv_scene);
        tv_video = (TextView) rootView.findViewById(R.id.tv_video);
        tv_live = (TextView) rootView.findViewById(R.id.tv_live);
        superViewPager = (ViewPager) rootView.findViewById(R.id.id_viewpager);
        ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
    }
}
