/*
 * Holds a static reference to the running Application, a list of Activities registered through
 * addActivity, and a Class-keyed map of AppCallBack objects. INSTANCE is assigned in onCreate, so
 * it is null before the Application is created.
 */
package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用基类：保存当前实例 INSTANCE、打开中的 Activity 列表和按类保存的回调。
 */
public class AppApplication extends Application {

    public static AppApplication INSTANCE;

    private final List<Activity> activities = new ArrayList<>();
    /**
     * One callback per key: addAppCallBack replaces an earlier entry for the same class.
     */
    private final Map<Class<?>, AppCallBack> callBacks = new HashMap<>();

    @Override
    public void onCreate() {
        INSTANCE = this;
        super.onCreate();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** 移出列表，未在结束中也未销毁（如 onDestroy 里调用时）的 Activity 同时 finish。 */
    public void finishActivity(Activity activity) {
        // remove is checked first, so an Activity that is not in the list is never finished here.
        if (activities.remove(activity) && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    public void addAppCallBack(Class<?> key, AppCallBack appCallBack) {
        callBacks.put(key, appCallBack);
    }

    public AppCallBack getAppCallBack(Class<?> key) {
        return callBacks.get(key);
    }

    public void removeAppCallBack(Class<?> key) {
        callBacks.remove(key);
    }
}
