/*
 * Decodes a picture from a URL on a new thread for each call, then posts the bitmap to the main
 * thread, where it is set on the view.
 */
package com.galvavik.driver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from a URL on a background thread into an ImageView.
 */
public class AsyncImageLoader {

    /**
     * Bound to the main looper, because views may only be changed on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void loadDrawable(final String url, final ImageView view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // A stream that does not decode gives null, and the view is then left as it
                    // was.
                    if (bitmap != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // the placeholder stays
                }
            }
        }).start();
    }
}
