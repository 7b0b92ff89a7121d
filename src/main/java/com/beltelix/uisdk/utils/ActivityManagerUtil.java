/*
 * A process-wide registry of activities, reached through one instance built when the class loads.
 * Callers push activities in, and the two finish methods remove them from the registry and finish
 * them.
 */
package com.beltelix.uisdk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：记录已创建的Activity，按类关闭或全部关闭
 */
public class ActivityManagerUtil {
    private static final ActivityManagerUtil instance = new ActivityManagerUtil();
    /**
     * Keeps push order and allows duplicates, so an activity pushed twice is stored and finished
     * twice.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagerUtil getInstance() {
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭并移除属于所给类的每个Activity
     */
    public void finishActivity(Class<?>... classes) {
        for (Class<?> cls : classes) {
            // 遍历副本：finish()可能回调到本类
            for (Activity activity : new ArrayList<>(activities)) {
                // The match is on the exact class, so instances of subclasses of cls are left
                // open.
                if (activity.getClass() == cls) {
                    activities.remove(activity);
                    activity.finish();
                }
            }
        }
    }

    public void finishAllActivity() {
        // The registry is copied and cleared before any finish call, so anything those calls
        // trigger already sees it empty.
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : all) {
            activity.finish();
        }
    }
}
