/*
 * Application object: onCreate stores the singleton and initialises xUtils and utilcode.
 * Activities register themselves through addActivity, which lets finishAll and exit close them
 * later.
 */
package com.melnoza.bjghw.app;

import android.app.Activity;
import android.app.Application;

import com.melnoza.bjghw.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Initialises xUtils and blankj utilcode, and keeps the list of open activities.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before that.
     */
    private static BaseApplication instance;
    private final List<Activity> activityList = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        com.blankj.utilcode.util.Utils.init(this);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * The activity is removed from the list even if it is already destroyed; finish is called only
     * on one that is still alive.
     */
    public void finish(Activity activity) {
        activityList.remove(activity);
        if (!activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity but MainActivity, so the user is back on the home screen.
     */
    public void finishAll() {
        // Loops over a copy because finish removes entries from activityList; looping over the
        // list itself would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!(activity instanceof MainActivity)) {
                finish(activity);
            }
        }
    }

    public void exit() {
        for (Activity activity : new ArrayList<>(activityList)) {
            finish(activity);
        }
    }
}
