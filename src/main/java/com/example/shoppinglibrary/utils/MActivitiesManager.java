/*
 * Keeps one process-wide stack of activities so screens can be found and closed from anywhere.
 * addActivity pushes an activity, finishActivity removes it, and getActivity searches from the
 * newest entry down. The stack is created on the first add, so it is null until an activity
 * registers.
 */
package com.example.shoppinglibrary.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 商城 Activity 管理：MBaseActivity 创建时入栈，销毁时出栈
 */
public class MActivitiesManager {
    public Stack<Activity> activityStack;
    private static MActivitiesManager instance;

    private MActivitiesManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static MActivitiesManager getAppManager() {
        if (instance == null) {
            instance = new MActivitiesManager();
        }
        return instance;
    }

    /**
     * 添加 Activity 到栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * 移出并结束指定的 Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activityStack != null) {
                // The activity is removed even if it is already finishing, so a call from
                // onDestroy still drops it from the stack.
                activityStack.remove(activity);
            }
            // 在 onDestroy 中调用时已销毁，不再 finish
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * 栈中最后加入的该类 Activity，没有时返回 null
     */
    public Activity getActivity(Class<?> cls) {
        if (activityStack != null) {
            // Walking from the top means that, with two instances of one class, the most recently
            // added one wins. Matching uses the exact class, so a subclass does not match.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }
}
