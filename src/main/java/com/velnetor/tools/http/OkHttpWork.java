/*
 * Runs form-encoded POST requests on a thread pool and delivers results on the main thread, parsed
 * with Gson into the callback's type. Cancellation uses counters instead of stopping threads: post
 * records the tag's cancel count, and delivery happens only if that count is unchanged. A
 * cancelled request still runs to the end; only its callback is dropped. uploadConent uses the
 * same transport but never reports back.
 */
package com.velnetor.tools.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.velnetor.tools.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的网络请求：表单 POST，在后台线程执行，结果回到主线程。
 * 每个请求以发起它的 Context 为标记，cancel(tag) 之后该标记的结果不再回调。
 */
public class OkHttpWork {

    /**
     * Used for both the connect and the read timeout, 15000 ms each.
     */
    private static final int TIME_OUT = 15 * 1000;

    private static OkHttpWork instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    // 每个标记被取消的次数（页面销毁后自动移除；在其自身的锁内读写）。请求只回调发起之后没有再被取消的结果
    private final Map<Object, Integer> cancelCounts = new WeakHashMap<Object, Integer>();

    public static synchronized OkHttpWork getInstance() {
        if (instance == null) {
            instance = new OkHttpWork();
        }
        return instance;
    }

    public <T> void post(final Context tag, final String url, final Map<String, Object> params, final OkHttpModelCallBack<T> cb) {
        // Example: a tag cancelled twice before gives startCount 2. A cancel now makes the count 3
        // and this result is dropped, while a later post reads 3 and is delivered.
        final int startCount;
        synchronized (cancelCounts) {
            startCount = cancelCount(tag);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = doPost(url, params);
                } catch (Exception e) {
                    // Some exceptions carry no message, such as a bare NullPointerException, so
                    // toString still gives at least the class name.
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final String result = body;
                final String failMsg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread just before delivery, so a cancel made on the
                        // main thread, as in onDestroy, cannot interleave with it.
                        synchronized (cancelCounts) {
                            if (cancelCount(tag) != startCount) {
                                return;
                            }
                        }
                        if (cb == null) {
                            return;
                        }
                        // Transport errors, including a non-200 status, go to onFail with the raw
                        // message.
                        if (failMsg != null) {
                            cb.onFail(failMsg);
                            return;
                        }
                        T model;
                        try {
                            model = gson.fromJson(result, cb.getModelType());
                        } catch (Exception e) {
                            // Malformed JSON is reported as a failure with a fixed message instead
                            // of reaching onSuccess.
                            cb.onFail("数据解析错误");
                            return;
                        }
                        cb.onSuccess(model);
                    }
                });
            }
        });
    }

    /**
     * 取消该标记发起的请求（结果不再回调）
     */
    public void cancel(Object tag) {
        synchronized (cancelCounts) {
            // The counter only grows and nothing resets it, so any earlier snapshot stays out of
            // date.
            cancelCounts.put(tag, cancelCount(tag) + 1);
        }
    }

    private int cancelCount(Object tag) {
        Integer n = cancelCounts.get(tag);
        return n == null ? 0 : n;
    }

    /**
     * 上传设备信息，不关心结果
     */
    public void uploadConent(final String url, final Map<String, Object> params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doPost(url, params);
                } catch (Exception e) {
                    LogUtil.e("OkHttpWork", "upload failed: " + e);
                }
            }
        });
    }

    private String doPost(String url, Map<String, Object> params) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are left out entirely. An empty or null map sends an empty body.
                if (entry.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                // Keys and values are URL-encoded as UTF-8, e.g. {a=1, b=x y} becomes a=1&b=x+y,
                // in the map's iteration order.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Any status other than 200, even another 2xx code, is treated as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
