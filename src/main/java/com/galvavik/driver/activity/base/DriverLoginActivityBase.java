/*
 * setGuideResId lays a full-screen image over the window; each tap shows the next picture, and
 * after the last one the overlay is removed and a seen flag is stored for the screen.
 */
package com.galvavik.driver.activity.base;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvavik.android.common.activity.ActivityLoginBase;

/**
 * Base of the driver's logged-in screens. A screen may give guide pictures, shown over it one
 * after another, each tap moving on, the first time that screen opens.
 */
public abstract class DriverLoginActivityBase extends ActivityLoginBase {

    private static final String GUIDE_PREFS = "guide";

    public void setGuideResId(final int[] resIds) {
        final SharedPreferences prefs = getSharedPreferences(GUIDE_PREFS, MODE_PRIVATE);
        // The runtime class, so every subclass keeps its own seen flag.
        final String key = getClass().getName();
        if (resIds == null || resIds.length == 0 || prefs.getBoolean(key, false)) {
            return;
        }
        // The decor view holds the title too, so the guide covers the whole window.
        final ViewGroup root = (ViewGroup) getWindow().getDecorView();
        final ImageView guide = new ImageView(this);
        guide.setScaleType(ImageView.ScaleType.FIT_XY);
        guide.setImageResource(resIds[0]);
        guide.setOnClickListener(new View.OnClickListener() {
            private int shown = 0;

            @Override
            public void onClick(View v) {
                // With three pictures, taps one and two show the second and third, and tap three
                // removes the overlay.
                shown++;
                if (shown < resIds.length) {
                    guide.setImageResource(resIds[shown]);
                } else {
                    root.removeView(guide);
                    // Recorded only after the last picture, so leaving midway shows the guide
                    // again next time.
                    prefs.edit().putBoolean(key, true).commit();
                }
            }
        });
        root.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
