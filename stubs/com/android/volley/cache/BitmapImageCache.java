/* Stand-in for VolleyPlus (not served by any registry): an in-memory bitmap cache. */
package com.android.volley.cache;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;

import com.android.volley.toolbox.ImageCache;

import java.util.HashMap;
import java.util.Map;

public class BitmapImageCache implements ImageCache {

    private static final BitmapImageCache INSTANCE = new BitmapImageCache();
    private final Map<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();

    /**
     * Ignores the FragmentManager, and this single map never evicts, unlike VolleyPlus's
     * size-bounded cache.
     */
    public static BitmapImageCache getInstance(FragmentManager manager) {
        return INSTANCE;
    }

    public synchronized void clearCache() {
        mBitmaps.clear();
    }

    @Override
    public synchronized Bitmap getBitmap(String url) {
        return mBitmaps.get(url);
    }

    @Override
    public synchronized void putBitmap(String url, Bitmap bitmap) {
        mBitmaps.put(url, bitmap);
    }
}
