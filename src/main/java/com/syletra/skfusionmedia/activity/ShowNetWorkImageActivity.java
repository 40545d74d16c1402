/*
 * Full-screen image pager. It reads image addresses from the "urls" extra and creates one
 * ImageView per page when the pager asks for it, loading each image with Glide. It keeps a
 * "current/total" label in step with the selected page, and tapping an image closes the screen.
 */
package com.syletra.skfusionmedia.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syletra.skfusionmedia.R;

/**
 * 图片预览：左右滑动查看 urls 中的图片（网络地址或本地路径），点击图片关闭
 */
public class ShowNetWorkImageActivity extends BaseActivity {
    private String[] urls;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_network_image);
        urls = getIntent().getStringArrayExtra("urls");
        // A missing extra becomes an empty array, so getCount and showIndex can use urls.length
        // without null checks; the pager then has no pages and the label is blank.
        if (urls == null) {
            urls = new String[0];
        }
        tv_index = findViewById(R.id.tv_index);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // its key only when both are the same object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShowNetWorkImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                // The position indexes urls directly; it stays within range because the pager only
                // asks for positions below getCount. Binding Glide to this activity ends the load
                // with the activity.
                Glide.with(ShowNetWorkImageActivity.this).load(urls[position]).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // This pairs with addView in instantiateItem; without it, pages scrolled away
                // would stay in the container.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The page-change listener does not fire for the first page, so the label is set by hand;
        // with three urls it reads 1/3.
        showIndex(0);
    }

    /** 显示 当前/总数，如 1/3 */
    private void showIndex(int position) {
        tv_index.setText(urls.length == 0 ? "" : (position + 1) + "/" + urls.length);
    }
}
