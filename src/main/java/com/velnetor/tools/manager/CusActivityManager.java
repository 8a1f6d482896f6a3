/*
 * Keeps one lazily created, process-wide list of activities in the order they were added. Callers
 * register screens with addActivity. The finishActivity overloads take screens out of the list and
 * close them. Lookups scan from the newest entry back. Closing by class walks a copy, so entries
 * can be removed while it runs.
 */
package com.velnetor.tools.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 页面栈：页面创建时加入，销毁时移除；可按类查找或关闭
 */
public class CusActivityManager {

    private static CusActivityManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    public static synchronized CusActivityManager getInstance() {
        if (instance == null) {
            instance = new CusActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 最近打开的该类页面，没有时为 null
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T findActivity(Class<T> cls) {
        // Scans from the end so the most recently added instance wins; the match is on the exact
        // class, so an instance of a subclass of cls is not returned.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return (T) activity;
            }
        }
        return null;
    }

    /**
     * 移出栈并关闭
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // finish() is skipped when the activity is already finishing, so this can be called
            // for a screen that is already closing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭该类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        // Walks a copy because finishActivity(Activity) removes from activityStack, and removing
        // from the list being iterated would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
}
