/*
 * Resolves the app's cache directory path and stores it in one shared instance tied to the
 * application context. The instance is built when the class first loads, using
 * SPDApplication.getInstance(). The application must therefore have set its own instance before
 * anything touches AppInitializer. Calling initCacheDir then fills localCacheDir.
 */
package com.galvavik.android.common;

import android.content.Context;
import android.os.Build;

import com.galvavik.android.common.util.AndroidUtils;

import java.io.File;

public class AppInitializer {

    private static AppInitializer mInstance = new AppInitializer(SPDApplication.getInstance().getApplicationContext());

    private Context mContext;

    /**
     * Empty until initCacheDir runs; after that it holds an absolute path.
     */
    public String localCacheDir = "";

    private AppInitializer(Context context) {
        mContext = context;
    }

    public static AppInitializer getInstance() {
        return mInstance;
    }

    public void initCacheDir() {
        File cacheDir;
        try {
            if (Build.VERSION.SDK_INT > 7) {
                cacheDir = mContext.getExternalCacheDir();
            } else {
                // For package com.example this gives <sd dir>/Android/data/com.example/cache/.
                cacheDir = new File(AndroidUtils.getSdDirectory() + "/Android/data/"
                        + mContext.getPackageName() + "/cache/");
            }
            // If getExternalCacheDir returned null, this call throws NullPointerException, and the
            // catch block switches to the SD-card path instead.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

        } catch (Exception e) {

            cacheDir = new File(AndroidUtils.getSdDirectory() + "/Android/data/"
                    + mContext.getPackageName() + "/cache/");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

        }
        localCacheDir = cacheDir.getAbsolutePath();
    }

}
