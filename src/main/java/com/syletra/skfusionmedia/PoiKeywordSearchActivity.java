/*
 * Finds places matching a keyword around the device's current location, lists them, and plays a
 * video at the top. onCreate sets up the views and then initLocate, which either asks for fine
 * location permission or starts a single location fix; a granted permission re-runs initLocate.
 * The location callback stores the coordinates and searches with the default keyword, and after
 * that each edit of the keyword field searches again around the stored point. Each reply becomes a
 * list of PoiAddressBean items in a new PoiKeywordSearchAdapter, whose row clicks write the row
 * text back into the field and so start another search.
 */
package com.syletra.skfusionmedia;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.syletra.skfusionmedia.utils.JZMediaIjk;
import com.syletra.skfusionmedia.utils.LogUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.view.MyJzvdStdShow;

import java.util.ArrayList;
import java.util.List;

public class PoiKeywordSearchActivity extends AppCompatActivity {


    private static final String TAG = "PoiKeywordSearchActivit";
    /**
     * Null until the first successful fix; the text watcher skips searching while either field is
     * null, and later searches are centred on these values.
     */
    private Double latitude;
    private Double longitude;
    private PoiResult poiResult2;
    private RecyclerView mRecyclerView;
    private EditText mEt_keyword;
    /**
     * Used by the first search that the location callback starts, then replaced by the field's
     * content on each text change.
     */
    private String keyWord = "麓谷";
    /**
     * Holds the most recently built query, so a reply can be checked against the latest search.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private int currentPage=0;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;//初始化定位参数
    MyJzvdStdShow jzVideoPlayerStandard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_keyword_search);
        initView();
        initListener();
        initData();
        // Runs last so that a location result, which starts a search, finds the text watcher and
        // the list's layout manager already in place.
        initLocate();

    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycleView);
        mEt_keyword = findViewById(R.id.et_keyword);
        //视频播放
        jzVideoPlayerStandard = findViewById(R.id.videoplayer);
        jzVideoPlayerStandard.setUp("http://vod.media.example/sv/1bbb7e6b-16ec48b61b4/1bbb7e6b-16ec48b61b4.mp4", "", 0, JZMediaIjk.class);
        Glide.with(this).load("https://img.media.example/20191102110012_835842.png").apply(SKApplication.getRequestOptions1()).into(jzVideoPlayerStandard.thumbImageView);
        MyJzvdStdShow.setVideoImageDisplayType(0);
        // Playback starts as soon as the activity is created; releaseAllVideos in onDestroy stops
        // it.
        jzVideoPlayerStandard.startVideo();

    }

    public void releaseAllVideos() {
        // The static reset and the clearing of saved progress run only if initView has set the
        // player field.
        if (jzVideoPlayerStandard != null) {
            MyJzvdStdShow.resetAllVideos();
            MyJzvdStdShow.clearSavedProgress(this, null);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if initLocate found the permission granted, so otherwise there is
        // nothing to stop.
        releaseAllVideos();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 200 is the request code that initLocate passes to requestPermissions. Only a grant
        // re-runs initLocate, which now starts locating; after a denial no fix arrives and no
        // search ever runs.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initLocate();
        }
    }

    private void initListener() {
        mEt_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the text ends up here, including a change made by
                // setDetailAddress, so each change starts its own search.
                keyWord = String.valueOf(s);
                // An empty field only shows a prompt; no search runs and the list keeps its
                // previous rows.
                if ("".equals(keyWord)) {
                    UIShowUtils.showToastL("请输入搜索关键字");
                    return;
                } else if (latitude != null && longitude != null) {
                    //尚未获得定位时不搜索
                    doSearchQuery(latitude,longitude);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(Double latitude,Double longitude) {
        // Each call builds a new query and PoiSearch and asks only for page 0, so at most 50
        // places are returned.
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型
        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码
        query.setCityLimit(true);

        poiSearch = new PoiSearch(this, query);

        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);//设置搜索的中心点，根据中心点跟区域获得一个搜索框
        // The search area is a circle with radius 5000 around the given point, and true asks for
        // results sorted by distance.
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint,5000,true));//设置中心点和区域，默认是世界
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                LogUtils.e(TAG, "3333333333333333");
                if (rCode == 1000) {
                    if (result != null && result.getQuery() != null) {
                        // Replies arrive asynchronously while newer searches keep replacing the
                        // query field. For example, typing "a" and then "ab" starts two searches;
                        // if the reply for "a" arrives after the "ab" query was built, it no
                        // longer matches and is dropped.
                        if (result.getQuery().equals(query)) {
                            poiResult2 = result;

                            ArrayList<PoiAddressBean> poiAddressBeans = new ArrayList<>();
                            List< PoiItem > poiItems = result.getPois();

                            result.getSearchSuggestionCitys();

                            for (PoiItem poiItem : poiItems) {


                                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                                double lon = latLonPoint.getLongitude();
                                double lat = latLonPoint.getLatitude();

                                String title = poiItem.getTitle();
                                String text = poiItem.getSnippet();
                                String provinceName = poiItem.getProvinceName();
                                String cityName = poiItem.getCityName();
                                String adName = poiItem.getAdName();

                                // Longitude is passed before latitude, and both are passed as
                                // strings.
                                PoiAddressBean poiAddressBean = new PoiAddressBean(String.valueOf(lon), String.valueOf(lat), title, text, provinceName, cityName, adName);

                                poiAddressBeans.add(poiAddressBean);

                                LogUtils.e(TAG,"地址："+provinceName+cityName+adName+poiItem.getDistance()+"---------"+poiItem.getTitle());

                            }

                            // Each accepted reply gets a new adapter, so the list shows only the
                            // latest results; a reply with no places gives an empty list.
                            PoiKeywordSearchAdapter poiKeywordSearchAdapter = new PoiKeywordSearchAdapter(R.layout.tab_item, poiAddressBeans);
                            mRecyclerView.setAdapter(poiKeywordSearchAdapter);

                        }
                    } else {
                        // 提示搜索失败

                        UIShowUtils.showToastL("暂无数据");


                    }
                } else {

                    // Every result code other than 1000 ends here, and the list keeps its previous
                    // rows.
                    UIShowUtils.showToastL("rCode");
                }


            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
                LogUtils.e(TAG, "33333333333333331111111111111111");
            }
        });

        // The search is asynchronous: this method returns before any result exists, and the
        // listener above receives the reply.
        poiSearch.searchPOIAsyn();

    }

    private void initData() {

        // A RecyclerView shows nothing without a layout manager, so it must be set before the
        // search callback attaches the first adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void setDetailAddress(String text) {
        // Setting the text fires the text watcher, which stores it as the keyword and searches
        // again around the stored location.
        mEt_keyword.setText(text);
    }

    private void initLocate() {

        //请求权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //请求GPS权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);

        } else {

            UIShowUtils.showToastL("已开启定位权限");
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位监听

            mLocationClient.setLocationListener(mLocationListener);

            // Asks for a single high-accuracy fix with the address included and mock locations
            // refused, so the listener is called once per startLocation.
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否需要显示地址信息
            mLocationOption.setNeedAddress(true);
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);

            //设置是否允许模拟位置,默认为true，允许模拟位置
            mLocationOption.setMockEnable(false);

            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);

            //启动定位
            mLocationClient.startLocation();

        }
    }

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        // On success this stores the coordinates and starts the first search with the current
        // keyword; on failure it only logs the error code and message, and no search runs.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。

                    LogUtils.e(TAG, "当前定位结果来源-----" + aMapLocation.getLocationType());//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    LogUtils.e(TAG, "纬度 ----------------" + aMapLocation.getLatitude());//获取纬度
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    doSearchQuery(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                    LogUtils.e(TAG, "经度-----------------" + aMapLocation.getLongitude());//获取经度
                    LogUtils.e(TAG, "精度信息-------------" + aMapLocation.getAccuracy());//获取精度信息
                    LogUtils.e(TAG, "地址-----------------" + aMapLocation.getAddress());//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                    LogUtils.e(TAG, "国家信息-------------" + aMapLocation.getCountry());//国家信息
                    LogUtils.e(TAG, "省信息---------------" + aMapLocation.getProvince());//省信息
                    LogUtils.e(TAG, "城市信息-------------" + aMapLocation.getCity());//城市信息
                    LogUtils.e(TAG, "城区信息-------------" + aMapLocation.getDistrict());//城区信息
                    LogUtils.e(TAG, "街道信息-------------" + aMapLocation.getStreet());//街道信息
                    LogUtils.e(TAG, "街道门牌号信息-------" + aMapLocation.getStreetNum());//街道门牌号信息
                    LogUtils.e(TAG, "城市编码-------------" + aMapLocation.getCityCode());//城市编码
                    LogUtils.e(TAG, "地区编码-------------" + aMapLocation.getAdCode());//地区编码
                    LogUtils.e(TAG, "当前定位点的信息-----" + aMapLocation.getAoiName());
                } else {
                    //定位失败,errCode来判断定位失败的原因，errInfo是错误信息，详见错误码表。

                    LogUtils.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());

                }
            }
        }

    };

}
