package com.galvavik.driver.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of the older version, so they can all be closed at once.
 */
public class ActivityMonitor {

    private static final ActivityMonitor INSTANCE = new ActivityMonitor();
    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    void add(Activity activity) {
        mActivities.add(activity);
    }

    void remove(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishActivity() {
        // The loop walks a copy, and clear() drops every entry at once because each onDestroy
        // removal comes only later.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
