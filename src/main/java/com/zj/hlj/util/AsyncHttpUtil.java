/*
 * Sends HTTP POST requests through one lazily built AsyncHttpClient and passes results to an
 * IApiCallBack after wrapping it with InvocationAdviceHandler.getInstance. Callers can post a bare
 * URL, a map serialised to JSON as one "content" form field, a single file, or a multipart body of
 * files and URL-encoded text parts. Each method returns an AsyncHttpControl that wraps the
 * library's RequestHandle. Handlers decode the body as UTF-8, parse it into a JSONObject and
 * report it with a status: 1 for success, -1 for failure or a body that won't parse, -2 when the
 * map variant finds no network. The client, config, status and last parsed body are static and
 * shared by all requests, and getHttpClient builds a separate DefaultHttpClient on demand.
 */
package com.zj.hlj.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.base.android.aop.InvocationAdviceHandler;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.util.NetUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zj.hlj.config.ConfigRead;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.ydy.R;

import internal.org.apache.http.entity.mime.MultipartEntity;
import internal.org.apache.http.entity.mime.content.FileBody;
import internal.org.apache.http.entity.mime.content.StringBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 * 功能:异步HTTP
 */
@SuppressWarnings("deprecation")
public class AsyncHttpUtil {
    /**
     * Holds the body of the last successful parse from any request. Success handlers assign it
     * and pass it on at once.
     */
    static JSONObject responseJsonObject = new JSONObject();
    /**
     * Set from BaseApplication.getConfig() on the first getInstance call, or by createHttpClient
     * if that runs first; it supplies the timeouts and the server address used to choose the
     * certificate.
     */
    private static ConfigRead config;

    /**
     * Starts as true and is overwritten from config.isSendJson() when the client is first built.
     */
    private static boolean isSendJson = true;
    /**
     * Default data timeout in milliseconds. On the first build it is replaced by
     * config.getTimeoutData() only if that value is positive, so a config value of 0 or -5 keeps
     * 24000.
     */
    private static int TIMEOUT = 24000;

    /**
     * 30000 ms (1000 * 30). This is the value handed to the shared AsyncHttpClient through
     * setTimeout, and it covers both plain and file requests.
     */
    private static int FILE_TIME_OUT = 1000 * 30;
    /**
     * Created empty on the first client build. Until then getDt finds it null and returns "".
     */
    private static HashMap<String, String> dtMsp;
    /**
     * The single shared async client. getInstance creates it once while holding the class lock.
     */
    private static AsyncHttpClient httpClient;

    /**
     * Written by each handler just before it reports, so after any callback it holds the status of
     * the most recent response from any request.
     */
    static int errorCode = 0;// 请求错误码

    /**
     * Lazily builds the single AsyncHttpClient and, on that same first call, loads config and the
     * dtMsp map. Every request method goes through here, so config is null until one of them, or
     * getHttpClient, has run.
     */
    private synchronized static AsyncHttpClient getInstance() {

        // Only the first call builds anything. Because the method is synchronized, two threads
        // making the first call at the same time cannot build two clients.
        if (null == httpClient) {
            config = BaseApplication.getConfig();
            dtMsp = new HashMap<String, String>();

            if (config.getTimeoutData() > 0) {
                TIMEOUT = config.getTimeoutData();
            }

            isSendJson = config.isSendJson();
            httpClient = new AsyncHttpClient() {
                // 每个请求一个上下文: 共用的上下文里, 别的请求放进去又已释放的连接会让本请求失败 (Adapter is detached)
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                               String contentType, ResponseHandlerInterface responseHandler, Context context) {
                    // A BasicHttpContext built with the shared context as its parent reads
                    // attributes that fall through to that parent but stores its own attributes
                    // locally. Connection state set by one request therefore stays out of the
                    // other requests' view.
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
                }
            };
            // Uses FILE_TIME_OUT rather than TIMEOUT, so every request on this client gets the
            // 30-second timeout.
            httpClient.setTimeout(FILE_TIME_OUT);
            // 以下代码用于ssl加密
            InputStream keyStoreStream = null;
            SSLSocketFactory sslFactory;

            try {
                // Chooses which bundled certificate to load by testing whether the configured
                // server address contains the development host name. Any other address gets the
                // other certificate.
                if (BaseApplication.getConfig().getAddress().contains("app-dev.shop.example")){
                    keyStoreStream = BaseApplication.getInstance().getBaseContext().getAssets().open("app-dev_ydycaigou_com.cer");
                } else {
                    keyStoreStream = BaseApplication.getInstance().getBaseContext().getAssets().open("api_ydycaigou_com.cer");
                }

                //密钥库KeyStore
                KeyStore trustStore;
                try {
                    // Parses the asset as a single X.509 certificate with the BouncyCastle ("BC")
                    // provider. The buffered wrapper lets the parser read the asset stream
                    // efficiently.
                    CertificateFactory cf = CertificateFactory.getInstance("X.509","BC");
                    keyStoreStream = new BufferedInputStream(keyStoreStream);
                    Certificate cer = null;
                    cer = cf.generateCertificate(keyStoreStream);
                    // Builds an empty in-memory PKCS12 store (load(null, null) initialises it with
                    // no file and no password) and adds the one parsed certificate under the alias
                    // "trust". The socket factory then validates servers against that store.
                    trustStore = KeyStore.getInstance("PKCS12","BC");
                    trustStore.load(null, null);
                    trustStore.setCertificateEntry("trust",cer);
                } finally {
                    // Closing the buffered wrapper also closes the asset stream underneath it. The
                    // finally block makes this happen whether or not parsing succeeded.
                    keyStoreStream.close();
                }
                sslFactory = new SSLSocketFactory(trustStore);
                httpClient.setSSLSocketFactory(sslFactory);
            } catch (Exception e) {
                // A failure to open or parse the certificate, or to set the factory, is only
                // printed. The client is still stored and returned, just without the custom socket
                // factory.
                e.printStackTrace();
            }
        }
        return httpClient;
    }

    /**
     * Built on the first getHttpClient call and reused for every call after that.
     */
    private static DefaultHttpClient fileHttpClient;

    /**
     * 用于创建uploadfile使用的HttpClient
     */
    private static DefaultHttpClient createHttpClient() {
        final HttpParams params = new BasicHttpParams();

        //设置一些基本参数
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // With expect-continue enabled, a request that has a body sends its headers first with
        // "Expect: 100-continue" and waits for the server before sending the body.
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpProtocolParams.setUserAgent(
                params,
                "Mozilla/5.0 (Linux; U;"
                        + "Android 2.2.1;en-us;nexus one Build/FRG83)"
                        + "AppleWebKit/533.1(KHTML,like Gecko)"
                        + " Version/4.0 Mobile "
                        + "Safari/533.1");
        //设置连接池的超时时间
        if (null == config) {
            // Loads config here as well, because getHttpClient can run before getInstance has set
            // it.
            config = BaseApplication.getConfig();
        }
        // The connection-manager timeout limits how long a request waits for a free pooled
        // connection, and it comes from the file timeout. The connect and read timeouts below both
        // come from the data timeout.
        ConnManagerParams.setTimeout(params, config.getTimeoutFile());
        //设置连接超时和请求超时时间
        HttpConnectionParams.setConnectionTimeout(params, config.getTimeoutData());
        HttpConnectionParams.setSoTimeout(params, config.getTimeoutData());
        //设置我们的HttpClient支持HTTP和https两种模式
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));
        // https here uses the platform's default SSLSocketFactory, not the factory built from the
        // bundled certificate in getInstance.
        schReg.register(new Scheme("https",
                SSLSocketFactory.getSocketFactory(), 443));

        //使用线程安全的连接管理来创建HttpClient
        ClientConnectionManager connMgr =
                new ThreadSafeClientConnManager(params, schReg);

        return new DefaultHttpClient(connMgr, params);
    }

    /**
     * Synchronized so that the lazy build of fileHttpClient runs only once, even when several
     * threads call it.
     */
    public synchronized static DefaultHttpClient getHttpClient() {
        if (null == fileHttpClient) {
            fileHttpClient = createHttpClient();
        }
        return fileHttpClient;
    }


    private static AsyncHttpUtil asyncHttpUtil;

    private AsyncHttpUtil() {

    }

    /**
     * Returns one lazily created instance. All request methods are static, so the instance only
     * serves getDt.
     */
    public static AsyncHttpUtil getAsyncHttpUtil() {
        if (null == asyncHttpUtil) {
            asyncHttpUtil = new AsyncHttpUtil();
        }

        return asyncHttpUtil;
    }

    /**
     * Returns "" when dtMsp has not been created or has no entry for cmd. If cmd is stored with a
     * null value, containsKey is true and null is returned.
     */
    public String getDt(String cmd) {
        String temp = "";
        if (null != dtMsp) {

            if (dtMsp.containsKey(cmd)) {
                temp = dtMsp.get(cmd);
            }

        }
        return temp;
    }




    /**
     * Posts to url with no parameters and no network check, and shows no toasts. Every outcome is
     * reported through the wrapped callback.
     */
    public static AsyncHttpControl requestFunction(Context context, final String url,
                                                   final IApiCallBack proxy) {
        Log.i("requst", url);

        // post returns at once with a RequestHandle, which AsyncHttpControl wraps so the caller
        // can manage the request. The handler methods run when the response arrives.
        RequestHandle handle = getInstance().post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Each callback reports through the object returned by
                // InvocationAdviceHandler.getInstance(proxy), never through proxy directly.
                final IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
                        .getInstance(proxy);
                // Set to 1 before the body is parsed; the catch lowers it to -1. For example, a
                // body of "ok" is not JSON, so the callback receives (url, {}, -1).
                errorCode = 1;
                try {
                    String responseData = new String(bytes, 0, bytes.length, "UTF-8");
                    Log.i("responseData", "成功获取数据：" + responseData);
                    // If parsing fails, the catch below reports -1 with an empty object.
                    responseJsonObject = new JSONObject(responseData);

                    ib.onGetResult(url, responseJsonObject, errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = -1;
                    ib.onGetResult(url, new JSONObject(), errorCode);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The status is -1 whatever the HTTP status code was. A body that parses is still
                // passed on, so the caller can read a server error object. A null body throws in
                // the String constructor; that is caught and {} is reported.
                JSONObject backobject = new JSONObject();
                errorCode = -1;

                final IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
                        .getInstance(proxy);
                try {
                    String responseData = new String(bytes, 0, bytes.length, "UTF-8");
                    Log.i("responseData", "失败获取数据：" + responseData);
                    backobject = new JSONObject(responseData);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reports exactly once, after the try, with either the parsed body or the empty
                // object.
                ib.onGetResult(url, backobject, errorCode);

            }
        });
        AsyncHttpControl netControl = new AsyncHttpControl(handle);

        return netControl;
    }



    /**
     * Serialises map to a JSON string with FastJsonUtil and posts it as the single form field
     * "content". It checks the network first and shows a toast on any failure.
     */
    public static AsyncHttpControl requestFunction(Context context, final String url, Map<String, Object> map,
                                                   final IApiCallBack proxy) {
        // Stays null when there is no network, so in that case the caller gets null instead of a
        // control.
        AsyncHttpControl netControl = null;
        //创建RequestParams,及讲我们的请求数据写入JSON格式
        RequestParams params = new RequestParams();

        String content = FastJsonUtil.toJSONString(map);
        Log.d(AsyncHttpUtil.class.getSimpleName(), content);
        params.put("content", content);

        Log.i("requst", url + "?" + params.toString());

        //通过判断网络状态类型的正常与否在进行请求的发送
        if (!NetUtils.hasNetwork(BaseApplication.getInstance().getApplicationContext())) {
            // With no network, the callback gets -2 and a null body before this method returns,
            // and no request is sent.
            errorCode = -2;

            String tipStr = BaseApplication.getInstance().getApplicationContext().getString(R.string.network_null);
            ToastUtil.showToast(BaseApplication.getInstance().getApplicationContext(), tipStr);

            final IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
                    .getInstance(proxy);
            ib.onGetResult(url, null, errorCode);
        } else {
            RequestHandle handle = getInstance().post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    final IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
                            .getInstance(proxy);
                    errorCode = 1;
                    try {
                        String responseData = new String(bytes, 0, bytes.length, "UTF-8");
                        Log.i("responseData", "成功获取数据：" + responseData);
                        // Stored in the shared field and then passed straight to the callback.
                        responseJsonObject = new JSONObject(responseData);

                        ib.onGetResult(url, responseJsonObject, errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();

                        // The parse-error path reports failure (-1) after showing the failure
                        // toast.
                        ToastUtil.showToast(BaseApplication.getInstance().getApplicationContext(), BaseApplication.getInstance().getApplicationContext().getString(R.string.network_fail));

                        errorCode = -1;
                        ib.onGetResult(url, new JSONObject(), errorCode);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    JSONObject backobject = new JSONObject();
                    errorCode = -1;

                    final IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
                            .getInstance(proxy);
                    // The failure toast text is the same network_fail string on both paths: it is
                    // set before the body is read and set again in the catch.
                    String tipStr = "";
                    try {
                        tipStr = BaseApplication.getInstance().getApplicationContext().getString(R.string.network_fail);
                        String responseData = new String(bytes, 0, bytes.length, "UTF-8");
                        Log.i("responseData", "失败获取数据：" + responseData);
                        backobject = new JSONObject(responseData);


                    } catch (Exception e) {
                        e.printStackTrace();
                        tipStr = BaseApplication.getInstance().getApplicationContext().getString(R.string.network_fail);
                    }

                    // The toast appears before the callback runs, even when the failure body
                    // parsed into a server error object.
                    ToastUtil.showToast(BaseApplication.getInstance().getApplicationContext(), tipStr);

                    ib.onGetResult(url, backobject, errorCode);

                }
            });

            netControl = new AsyncHttpControl(handle);
        }

        return netControl;
    }


    public static AsyncHttpControl sendFile(final String requestUrl, File file, final IApiCallBack proxy) {
        RequestParams requestParams = new RequestParams();
        try {
            // If the file does not exist, the exception is only printed and the request is still
            // posted, without the file part.
            requestParams.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        RequestHandle handle = getInstance().post(requestUrl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                final IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
                        .getInstance(proxy);

                try {
                    String responseData = new String(bytes, 0, bytes.length, "UTF-8");
                    Log.i("responseData", "成功获取数据：" + responseData);
                    responseJsonObject = new JSONObject(responseData);
                    // errorCode becomes 1 only after the body parses. On a parse failure, -1 is
                    // passed directly and the shared errorCode keeps its earlier value.
                    errorCode = 1;
                    ib.onGetResult(requestUrl, responseJsonObject, errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    ib.onGetResult(requestUrl, new JSONObject(), -1);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                final IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
                        .getInstance(proxy);
                // Set before reading the body, so both failure reports below carry -1.
                errorCode = -1;

                JSONObject backobject = new JSONObject();
                try {
                    String responseData = new String(bytes, 0, bytes.length, "UTF-8");
                    Log.i("responseData", "失败获取数据：" + responseData);
                    backobject = new JSONObject(responseData);
                } catch (Exception e) {
                    e.printStackTrace();

                    // A null or undecodable body is reported here, once, with an empty object.
                    ib.onGetResult(requestUrl, new JSONObject(), errorCode);
                    return;
                }

                // Reached only when the failure body parsed; the catch above has already reported
                // and returned otherwise.
                ib.onGetResult(requestUrl, backobject, errorCode);
            }
        });

        AsyncHttpControl netControl = new AsyncHttpControl(handle);
        return netControl;
    }

    public static AsyncHttpControl sendFiles(Context context, final String requestUrl,
                                             List<File> files, final IApiCallBack proxy) {
        // Every file goes under the same part name "file", so two files produce two "file" parts.
        // An empty list posts an entity with no parts, and a null list throws NullPointerException
        // before any request is made.
        MultipartEntity reqEntity = new MultipartEntity();
        for (File file : files) {
            reqEntity.addPart("file", new FileBody(file));
        }
        Log.i("requst", requestUrl);
        // The content type is passed as null, so no Content-Type header is forced. The entity's
        // own multipart type, including its boundary, applies.
        RequestHandle handle = getInstance().post(context, requestUrl, reqEntity, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                final IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
                        .getInstance(proxy);
                try {
                    String responseData = new String(bytes, 0, bytes.length, "UTF-8");
                    Log.i("responseData", "成功获取数据：" + responseData);
                    responseJsonObject = new JSONObject(responseData);
                    // As in sendFile, the status becomes 1 only after a successful parse; a parse
                    // failure reports -1 directly.
                    errorCode = 1;
                    ib.onGetResult(requestUrl, responseJsonObject, errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    ib.onGetResult(requestUrl, new JSONObject(), -1);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                final IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
                        .getInstance(proxy);
                errorCode = -1;

                JSONObject backobject = new JSONObject();
                try {
                    String responseData = new String(bytes, 0, bytes.length, "UTF-8");
                    Log.i("responseData", "失败获取数据：" + responseData);
                    backobject = new JSONObject(responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in sendFile, a body that cannot be decoded is reported here, once, with
                    // an empty object.
                    ib.onGetResult(requestUrl, new JSONObject(), errorCode);
                    return;
                }

                ib.onGetResult(requestUrl, backobject, errorCode);
            }
        });
        AsyncHttpControl netControl = new AsyncHttpControl(handle);
        return netControl;
    }

    /**
     * 实现addText 与 addFile的封装二合一函数
     */
    public static AsyncHttpControl sendDynamic(Context context, Map<String, String> map, final String requestUrl,
                                               List<File> files, final IApiCallBack proxy) {
        // Text parts are added before file parts, and a single entity carries both.
        MultipartEntity reqEntity = new MultipartEntity();
        //添加text
        for (Map.Entry<String, String> entry : map.entrySet()) {

            // Entries with a null or empty value are left out.
            if (null != entry && !TextUtils.isEmpty(entry.getValue())) {
                try {
                    // Each value is URL-encoded as UTF-8 before it becomes a StringBody, so "a
                    // b&c" is sent as "a+b%26c" and non-ASCII text travels as %XX escapes.
                    reqEntity.addPart(entry.getKey(),
                            new StringBody(URLEncoder.encode(entry.getValue(), "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    // Java always supports UTF-8, so this branch would only drop the one entry it
                    // concerns.
                    e.printStackTrace();
                }
            }

        }
        //添加file
        for (File file : files) {
            // Every file is added under the part name "file", after all the text parts.
            reqEntity.addPart("file", new FileBody(file));
        }

        RequestHandle handle = getInstance().post(context, requestUrl, reqEntity, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                final IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
                        .getInstance(proxy);

                try {
                    String responseData = new String(bytes, 0, bytes.length, "UTF-8");
                    Log.i("responseData", "成功获取数据：" + responseData);
                    responseJsonObject = new JSONObject(responseData);
                    errorCode = 1;
                    ib.onGetResult(requestUrl, responseJsonObject, errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    ib.onGetResult(requestUrl, new JSONObject(), -1);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                final IApiCallBack ib = (IApiCallBack) InvocationAdviceHandler
                        .getInstance(proxy);
                // Set before reading the body, so both failure reports carry -1.
                errorCode = -1;


                JSONObject backobject = new JSONObject();
                try {
                    String responseData = new String(bytes, 0, bytes.length, "UTF-8");
                    Log.i("responseData", "失败获取数据：" + responseData);
                    backobject = new JSONObject(responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in sendFile, a body that cannot be decoded is reported here, once, with
                    // an empty object.
                    ib.onGetResult(requestUrl, new JSONObject(), errorCode);
                    return;
                }

                // Reached only when the failure body parsed. Otherwise the catch has already
                // reported and returned.
                ib.onGetResult(requestUrl, backobject, errorCode);

            }
        });

        // Wraps the handle in the same AsyncHttpControl that the other senders return.
        return new AsyncHttpControl(handle);
    }
}
