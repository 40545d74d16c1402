/*
 * Base for fragments that inflate one layout and then set themselves up in a fixed order: views,
 * then listeners, then data. All of this happens inside onCreateView, before the root view is
 * returned.
 */
package com.syletra.skfusionmedia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：子类给出布局，再依次初始化控件、监听和数据
 */
public abstract class BaseFragment extends Fragment {
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getContentLayoutId(), container, false);
        initViews();
        initListeners();
        initData();
        return mRootView;
    }

    /** 布局id */
    protected abstract int getContentLayoutId();

    /** 初始化控件 */
    protected abstract void initViews();

    /** 初始化监听 */
    protected abstract void initListeners();

    /** 加载数据 */
    protected abstract void initData();

    /** 在本页布局中查找控件 */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // mRootView is set only in onCreateView, so findView works inside the init hooks and
        // afterwards; called earlier, it fails on a null root.
        return (T) mRootView.findViewById(id);
    }
}
