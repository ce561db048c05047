/* Stand-in for VolleyPlus (not served by any registry): GETs a file to a path, reporting progress. */
package com.android.volley.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import java.io.File;
import java.io.FileOutputStream;

public class DownloadRequest extends Request<String> {

    private final String mSavePath;
    private final Response.Listener<String> mListener;
    private Response.ProgressListener mProgressListener;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public DownloadRequest(String url, String savePath, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mSavePath = savePath;
        mListener = listener;
    }

    public void setOnProgressListener(Response.ProgressListener listener) {
        mProgressListener = listener;
    }

    @Override
    protected void onProgress(final long transferred, final long total) {
        if (mProgressListener != null) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    mProgressListener.onProgress(transferred, total);
                }
            });
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            File file = new File(mSavePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(response.data);
            out.close();
            return Response.success(mSavePath);
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
