/*
 * Stand-in for VolleyPlus (not served by any registry): worker threads run each request over
 * HttpURLConnection (form body for POST) and deliver the result on the main looper.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService mWorkers = Executors.newFixedThreadPool(4);
    private final Handler mMain = new Handler(Looper.getMainLooper());

    /**
     * Work starts at once on a fixed pool, with no start() call, no cache lookup and no retry.
     * Volley's queue runs only after start(), checks its cache first and retries by the request's
     * retry policy.
     */
    public <T> Request<T> add(final Request<T> request) {
        mWorkers.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    response = request.parseNetworkResponse(perform(request));
                } catch (Exception e) {
                    response = Response.error(new VolleyError(e));
                }
                final Response<T> result = response;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            request.deliverResponse(result.result);
                        } else {
                            request.deliverError(result.error);
                        }
                    }
                });
            }
        });
        return request;
    }

    private static NetworkResponse perform(Request<?> request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        if (request.getMethod() == Request.Method.POST) {
            StringBuilder body = new StringBuilder();
            Map<String, String> params = request.getParams();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        int status = conn.getResponseCode();
        // Any status outside 2xx becomes a plain VolleyError without the response. Volley raises
        // subclasses for each kind of status that carry the NetworkResponse.
        if (status < 200 || status > 299) {
            throw new VolleyError("HTTP " + status);
        }
        long total = conn.getContentLength();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
            request.onProgress(bytes.size(), total);
        }
        in.close();
        Map<String, String> headers = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
            if (h.getKey() != null && !h.getValue().isEmpty()) {
                headers.put(h.getKey(), h.getValue().get(0));
            }
        }
        return new NetworkResponse(status, bytes.toByteArray(), headers);
    }
}
