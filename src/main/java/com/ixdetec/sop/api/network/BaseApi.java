/*
 * Sends each request as an HTTP GET of BASE_URL plus the given path on a new thread, reads the
 * whole body, and posts the result to the listener through a main-looper Handler. HTTP error
 * statuses still arrive through onResponse, carrying the error body. Only thrown exceptions, such
 * as a bad URL, a timeout or an I/O error, go to onFailure. Subclasses call request and never
 * handle threads themselves.
 */
package com.ixdetec.sop.api.network;

import android.os.Handler;
import android.os.Looper;

import com.ixdetec.sop.api.models.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the SDK's API classes: a GET of BASE_URL + path on a worker thread, with the reply (or the
 * failure) handed to the listener on the main thread.
 */
public abstract class BaseApi {

    /**
     * The SDK's server; here the development server stand-in serves it.
     */
    static final String BASE_URL = "http://app-dev.trade-platform.example:18080/sop";

    /**
     * Bound to the main looper, so both callbacks run on the UI thread whichever thread called
     * request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected void request(final String path, final ResponseListener listener) {
        // One new thread per call; nothing limits how many run at once, and a call cannot be
        // cancelled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
                    // Connecting and reading each time out after 15 seconds; a timeout throws and
                    // ends in onFailure.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    int code = conn.getResponseCode();
                    // From status 400 up the body is in the error stream, which may be null; then
                    // the read loop is skipped and the body is empty.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        in.close();
                    }
                    // The body is decoded as UTF-8, whatever charset the server declares.
                    final RawResponse rawResponse = new RawResponse(code, conn.getResponseMessage(), out.toString("UTF-8"));
                    conn.disconnect();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(rawResponse);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }
}
