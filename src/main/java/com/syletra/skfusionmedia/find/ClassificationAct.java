/*
 * Shows one merchant's goods in three pages ordered by creation time, sales volume and price, with
 * three text buttons above a ViewPager acting as the page selector. onCreate reads the mchId
 * extra, builds the three MyShopFragment pages, then wires the buttons; the order matters because
 * the pages are created with mchId and the listeners use views found in initView. Button clicks
 * and page swipes call the same three style methods, keeping the highlighted button in step with
 * the visible page. Each tap on the price button flips isAscendingOrder and makes the price page
 * reload with the other order type.
 */
package com.syletra.skfusionmedia.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shoppinglibrary.activity.base.MBaseActivity;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.home.fragment.MyShopFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassificationAct extends MBaseActivity {
private ViewPager superViewPager;
private ImageView iv_left;
    private TextView tv_news, tv_salesVolume, tv_pirce;
    private TextView tv_center;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);
        initView();
        initFragmentData();
        initFragmnetListener();
        }
    private String mchId;
    /**
     * The merchant id given here is the only extra this screen reads; initView reads it back under
     * the same "mchId" key.
     */
    public static void startActivity(Context context,String mchId) {
        Intent intent = new Intent(context, ClassificationAct.class);
        intent.putExtra("mchId", mchId);
        context.startActivity(intent);
    }
private List<Fragment> list = new ArrayList<>();

private void initView()
        {
            // Must run before initFragmentData, which passes mchId into every page.
            mchId = getIntent().getStringExtra("mchId");
        superViewPager=findViewById(R.id.id_viewpager);
            iv_left = (ImageView) findViewById(R.id.iv_left);
            tv_center = findViewById(R.id.tv_center);
            tv_center.setText("商品分组");
            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            tv_news = findViewById(R.id.tv_news);
            tv_salesVolume = findViewById(R.id.tv_salesVolume);
            tv_pirce = findViewById(R.id.tv_pirce);

        }

private FragmentPagerAdapter mAdapter;

/**
 * Each of the three style methods marks its own button selected with color_F62135 at 15 sp and
 * sets the other two to unselected black_333 at 14 sp.
 */
private void setSelectedNews() {
    tv_news.setSelected(true);
    tv_news.setTextColor(ContextCompat.getColor(ClassificationAct.this, R.color.color_F62135));
    tv_news.setTextSize(15);
    tv_pirce.setTextSize(14);
    tv_salesVolume.setTextSize(14);
    tv_pirce.setTextColor(ContextCompat.getColor(ClassificationAct.this, R.color.black_333));
    tv_salesVolume.setTextColor(ContextCompat.getColor(ClassificationAct.this, R.color.black_333));
    tv_salesVolume.setSelected(false);
    tv_pirce.setSelected(false);
}

private void setsalesVolume() {
    tv_news.setSelected(false);
    tv_salesVolume.setSelected(true);
    tv_salesVolume.setTextColor(ContextCompat.getColor(ClassificationAct.this, R.color.color_F62135));
    tv_news.setTextColor(ContextCompat.getColor(ClassificationAct.this, R.color.black_333));
    tv_pirce.setTextColor(ContextCompat.getColor(ClassificationAct.this, R.color.black_333));
    tv_pirce.setSelected(false);
    tv_news.setTextSize(14);
    tv_pirce.setTextSize(14);
    tv_salesVolume.setTextSize(15);
}

    /**
     * While false, the next price tap requests orderType "1" with the fz3 icon; while true it
     * requests "2" with fz2. The field starts false, so the first tap sends "1".
     */
    boolean isAscendingOrder;

private void setSelectedPirce() {
    tv_news.setSelected(false);
    tv_salesVolume.setSelected(false);
    tv_pirce.setSelected(true);
    tv_news.setTextColor(ContextCompat.getColor(ClassificationAct.this, R.color.black_333));
    tv_salesVolume.setTextColor(ContextCompat.getColor(ClassificationAct.this, R.color.black_333));
    tv_pirce.setTextColor(ContextCompat.getColor(ClassificationAct.this, R.color.color_F62135));
    tv_news.setTextSize(14);
    tv_pirce.setTextSize(15);
    tv_salesVolume.setTextSize(14);
}
    private void initFragmentData() {
        // Keeps the pages from being added twice if this runs again on the same activity.
        if (list.size() != 0) return;
        // The order of these pages fixes the indexes used elsewhere: 0 is creation time, 1 sales
        // volume, 2 price. The click handlers and onPageSelected hard-code these positions.
        MyShopFragment newsFragement = MyShopFragment.newInstance(mchId,"","createTimeOrder");
        MyShopFragment studyFragement = MyShopFragment.newInstance(mchId,"","salesVolumeOrder");
        MyShopFragment linkFragement = MyShopFragment.newInstance(mchId,"","lowerPriceOrder");
        list.add(newsFragement);
        list.add(studyFragement);
        list.add(linkFragement);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public Parcelable saveState() {
                return null;
            }

        };
        superViewPager.setAdapter(mAdapter);
        // A limit equal to the page count (3) means no page is destroyed when moving between them.
        superViewPager.setOffscreenPageLimit(list.size());
    }
    private void initFragmnetListener() {
        // Unlike setSelectedNews, this sets only the selected flag, not the color or size.
        tv_news.setSelected(true);
        tv_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedNews();
                superViewPager.setCurrentItem(0);
            }
        });

        tv_salesVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setsalesVolume();

                superViewPager.setCurrentItem(1);
            }
        });

        tv_pirce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedPirce();
                superViewPager.setCurrentItem(2);
         //更换箭头显示状态
                if(list.size()==0||list.get(2)==null)return;
                // The cast relies on index 2 holding the lowerPriceOrder page built in
                // initFragmentData.
                MyShopFragment fragement = (MyShopFragment) list.get(2);
                if (fragement != null) {
                    Drawable drawable;
                    // Each tap flips the flag. Starting from false, three taps send orderType "1",
                    // "2", "1" and alternate the fz3 and fz2 icons.
                    if (isAscendingOrder) {
                        //倒序布局
                        fragement.orderType = "2";
                        drawable = ContextCompat.getDrawable(ClassificationAct.this, R.drawable.fz2);
                        // Bounds are required because setCompoundDrawables, unlike
                        // setCompoundDrawablesWithIntrinsicBounds, draws nothing for a drawable
                        // whose bounds are not set.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        isAscendingOrder = false;
                    } else {
                        fragement.orderType = "1";
                        drawable = ContextCompat.getDrawable(ClassificationAct.this, R.drawable.fz3);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        isAscendingOrder = true;
                    }
                    tv_pirce.setCompoundDrawables(null, null, drawable, null);
                    // Resets the price page's page counter to 1 before asking it to reload under
                    // the new orderType.
                    fragement.page = 1;
                    fragement.getFindSpanList("",  true);
                }
            }
        });


        superViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    setSelectedNews();

                } else if (position == 1) {
                    setsalesVolume();

                } else {

                    setSelectedPirce();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });


    }
}
