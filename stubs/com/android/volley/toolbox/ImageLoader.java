/* Stand-in for VolleyPlus (not served by any registry): fetches an image through the queue into the cache. */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

public class ImageLoader {

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public static class ImageContainer {
        private final Bitmap mBitmap;

        ImageContainer(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    private final RequestQueue mQueue;
    private final ImageCache mCache;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        mQueue = queue;
        mCache = cache;
    }

    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }

    /**
     * There is no main-thread check and no merging of requests for the same URL, and the cache key
     * is the bare URL. Volley's ImageLoader throws when called off the main thread, joins
     * duplicate requests that are in flight, and keys its cache by URL and size.
     */
    public ImageContainer get(final String url, final ImageListener listener) {
        Bitmap cached = mCache.getBitmap(url);
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached);
            listener.onResponse(container, true);
            return container;
        }
        ImageContainer empty = new ImageContainer(null);
        listener.onResponse(empty, true);
        mQueue.add(new Request<Bitmap>(Request.Method.GET, url, listener) {
            @Override
            protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
                return bitmap == null ? Response.<Bitmap>error(new VolleyError("not an image")) : Response.success(bitmap);
            }

            @Override
            protected void deliverResponse(Bitmap response) {
                mCache.putBitmap(url, response);
                listener.onResponse(new ImageContainer(response), false);
            }
        });
        return empty;
    }
}
