/*
 * A Volley request that sends the given map as form fields and hands the decoded JSON object to
 * the listener; parse failures go to the error listener instead.
 */
package com.galvavik.android.common.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import org.json.JSONObject;

import java.util.Map;

/**
 * Form POST whose reply is a JSON object.
 */
public class InnerSPDRequest extends Request<JSONObject> {

    private final Map<String, String> mParams;
    private final Response.Listener<JSONObject> mListener;

    public InnerSPDRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes this map as the request body for POST and PUT; a GET sends no body.
        return mParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Always decodes as UTF-8, ignoring any declared charset; a body that is not a JSON
            // object, such as an array, fails here.
            return Response.success(new JSONObject(new String(response.data, "UTF-8")));
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
