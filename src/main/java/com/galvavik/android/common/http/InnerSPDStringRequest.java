/*
 * A GET request whose raw reply body reaches the listener as one string, with no parsing.
 */
package com.galvavik.android.common.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

/**
 * GET whose reply is handed over as text.
 */
public class InnerSPDStringRequest extends Request<String> {

    private final Response.Listener<String> mListener;

    public InnerSPDStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes as UTF-8 whatever charset the reply declares; an empty body gives an empty
            // string, not an error.
            return Response.success(new String(response.data, "UTF-8"));
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // Runs on Volley's delivery thread, the main thread by default.
        mListener.onResponse(response);
    }
}
