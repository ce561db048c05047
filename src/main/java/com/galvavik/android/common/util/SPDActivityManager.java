package com.galvavik.android.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, newest last.
 */
public class SPDActivityManager {

    private static final List<Activity> STACK = new ArrayList<Activity>();

    public static void pushActivity(Activity activity) {
        STACK.add(activity);
    }

    public static void popActivity(Activity activity) {
        STACK.remove(activity);
    }

    public static Activity currentActivity() {
        // Returns null when no activity is tracked.
        return STACK.isEmpty() ? null : STACK.get(STACK.size() - 1);
    }

    public static void popAll() {
        popAllActivityExceptOne(null);
    }

    /** Finishes every activity but those of the given class (all of them for null). */
    public static void popAllActivityExceptOne(Class<?> keep) {
        // The loop walks a copy because it removes entries from STACK as it goes.
        for (Activity activity : new ArrayList<Activity>(STACK)) {
            // Subclasses of keep are kept as well.
            if (keep == null || !keep.isInstance(activity)) {
                STACK.remove(activity);
                activity.finish();
            }
        }
    }
}
