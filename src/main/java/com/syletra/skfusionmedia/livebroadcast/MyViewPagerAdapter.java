/*
 * Adds nothing to the utils version it extends; it only passes the fragment manager and the page
 * fragment list to that constructor.
 */
package com.syletra.skfusionmedia.livebroadcast;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 以 Fragment 列表为页面的 ViewPager 适配器，同 utils.MyViewPagerAdapter
 */
public class MyViewPagerAdapter extends com.syletra.skfusionmedia.utils.MyViewPagerAdapter {

    public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
