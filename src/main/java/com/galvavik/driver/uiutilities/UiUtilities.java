package com.galvavik.driver.uiutilities;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Finds views and sets them, without a cast at the caller.
 */
public class UiUtilities {

    private UiUtilities() {
    }

    /**
     * The cast is unchecked. A wrong T fails with ClassCastException where the caller assigns the
     * result, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Throws when no view has the id or the view is not a TextView.
     */
    public static void setText(Activity activity, int id, String text) {
        ((TextView) getView(activity, id)).setText(text);
    }

    public static void setText(View parent, int id, String text) {
        ((TextView) getView(parent, id)).setText(text);
    }

    /** Sets the visibility of the view, if there is one with that id. */
    public static void setVisibilitySafe(Activity activity, int id, int visibility) {
        View v = getView(activity, id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public static void setVisibilitySafe(View parent, int id, int visibility) {
        View v = getView(parent, id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }
}
