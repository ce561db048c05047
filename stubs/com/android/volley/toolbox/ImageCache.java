/* Stand-in for VolleyPlus (not served by any registry): the cache ImageLoader reads and fills. */
package com.android.volley.toolbox;

import android.graphics.Bitmap;

public interface ImageCache {
    Bitmap getBitmap(String url);

    void putBitmap(String url, Bitmap bitmap);
}
