/*
 * Tracks open activities in one static stack shared by all callers. Activities are pushed when
 * created, and the finish methods remove entries and call finish on those still running.
 * getActivity searches from the top, finishAllActivity drains the stack, and AppExit drains it and
 * then kills the process.
 */
package com.syletra.skfusionmedia.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理: BaseActivity 在 onCreate 时入栈, 在 onDestroy 时出栈
 */
public class ActivitiesManager {
    private static final String TAG = "ActivitiesManager";
    /**
     * Static, so it outlives the manager instance and holds references until entries are removed.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static ActivitiesManager instance;

    private ActivitiesManager() {
    }

    /**
     * 单一实例
     */
    public static ActivitiesManager getAppManager() {
        // Created on the first call, without locking.
        if (instance == null) {
            instance = new ActivitiesManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity并移出堆栈
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish, so the entry is gone even if the activity is already
            // finishing.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishNewActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes from activityStack during the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 获取指定类名最近入栈的Activity, 没有时返回null
     */
    public Activity getActivity(Class<?> cls) {
        // Walks from the top, so the most recently added matching activity is returned.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                return activityStack.get(i);
            }
        }
        return null;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            // Each pass removes the top entry through finishActivity, so the loop ends once the
            // stack is empty.
            finishActivity(activityStack.peek());
        }
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        LogUtils.e(TAG, "退出应用");
        finishAllActivity();
        // Kills the process after the activities are finished, so nothing runs afterwards.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
