/*
 * Shows the route's start and end names and the end point's latitude and longitude as plain text.
 */
package com.galvavik.driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The navigation screen the navigator opens with the route's two points.
 */
public class BNavigatorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle route = getIntent().getExtras();
        TextView text = new TextView(this);
        if (route != null) {
            // A missing name shows as null and a missing coordinate as 0.0, so empty extras print
            // 0.0,0.0.
            text.setText(route.getString("startName") + " → " + route.getString("endName") + "\n"
                    + route.getDouble("endLat") + "," + route.getDouble("endLng"));
        }
        setContentView(text);
    }
}
