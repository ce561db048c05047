/*
 * Stand-in for the Qiniu upload SDK (the served 7.0.9 falls back to fixed public addresses): posts
 * the file as multipart form data (file, key, token) to the upload host, which the hosts file maps
 * to the replacement server, and hands the handler the real HTTP status on the main looper.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadManager {

    static final String UPLOAD_URL = "http://upload.qiniu.com/";

    /**
     * The options argument is ignored in this stub, unlike the Qiniu SDK, which takes extra upload
     * parameters and a progress handler from it.
     */
    public void put(final String filePath, final String key, final String token, final UpCompletionHandler handler, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject body = null;
                try {
                    String boundary = "----qiniu" + System.nanoTime();
                    HttpURLConnection conn = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = conn.getOutputStream();
                    for (String[] field : new String[][]{{"key", key}, {"token", token}}) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n").getBytes("UTF-8"));
                    }
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + new File(filePath).getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    FileInputStream in = new FileInputStream(filePath);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    out.close();
                    int status = conn.getResponseCode();
                    InputStream reply = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    while (reply != null && (n = reply.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                    }
                    String text = bytes.toString("UTF-8");
                    body = text.startsWith("{") ? new JSONObject(text) : null;
                    info = new ResponseInfo(status, status == 200 ? null : text);
                } catch (Exception e) {
                    info = new ResponseInfo(-1, String.valueOf(e));
                }
                final ResponseInfo result = info;
                final JSONObject response = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, result, response);
                    }
                });
            }
        }).start();
    }
}
