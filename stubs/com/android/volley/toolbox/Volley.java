/* Stand-in for VolleyPlus (not served by any registry): makes the request queue. */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
