/*
 * Posts a request through AsyncHttpUtil.requestFunction to a local StubServer and checks what
 * reaches the caller's IApiCallBack. It covers a normal answer, a server-side exception and two
 * requests in flight at once. The server and its two routes are registered once for the class.
 * Each test builds its request with send, then polls with answer until the callback has fired,
 * idling the main looper between polls so callbacks posted to the main thread can run. post adds a
 * check that the callback's first argument is the full URL that was requested.
 */
package com.zj.hlj.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.base.android.utils.IApiCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.zj.hlj.hx.chatuidemo.BaseApplication;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpUtilTest {

    @BeforeClass
    public static void startServer() {
        StubServer s = StubServer.start();
        // The echo route splices the raw form field "content" into the reply unquoted, so the
        // reply only parses as JSON if that field already holds JSON text.
        s.on("/test/asynchttp/echo", new StubServer.Operation() {
            @Override
            public String handle(Map<String, String> form) {
                return "{\"errorcode\":\"00\",\"got\":" + form.get("content") + "}";
            }
        });
        s.on("/test/asynchttp/broken", new StubServer.Operation() {
            @Override
            public String handle(Map<String, String> form) throws Exception {
                // The route throws instead of answering; the error test expects a 500 reply whose
                // message is this exception's toString, including the escaped quotes.
                throw new IllegalStateException("no \"projectId\"");
            }
        });
    }

    /**
     * Records the arguments of the most recent onGetResult call and counts the calls, so a test
     * can check that the callback fired exactly once.
     */
    static class Callback implements IApiCallBack {
        String url;
        JSONObject json;
        int code;
        int calls;

        @Override
        public void onGetResult(String protoclName, JSONObject jsonObj, int returnCode) {
            url = protoclName;
            json = jsonObj;
            code = returnCode;
            calls++;
        }
    }

    /**
     * Sends, waits, and checks that the callback's first argument is the full requested URL rather
     * than just the path.
     */
    private Callback post(String path) throws Exception {
        Callback callback = answer(send(path));
        assertEquals("http://" + BaseApplication.getConfig().getAddress() + path, callback.url);
        return callback;
    }

    /**
     * Polls at most 200 times at 50 ms each, about 10 seconds in all, and stops early once the
     * callback has fired. If it never fires, the callback comes back with calls still 0 and the
     * caller's assertions fail.
     */
    private static Callback answer(Callback callback) throws InterruptedException {
        for (int i = 0; i < 200 && callback.calls == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return callback;
    }

    private Callback send(String path) {
        Context context = RuntimeEnvironment.getApplication();
        // the address comes from the shipped settings; the hosts file maps it to the stand-in
        String url = "http://" + BaseApplication.getConfig().getAddress() + path;
        // The request body is {"head":{"code":"Echo"},"content":{"wkId":"u1"}}; the echo test
        // reads both parts back out of the reply.
        Map<String, Object> content = new HashMap<String, Object>();
        content.put("wkId", "u1");
        Map<String, Object> head = new HashMap<String, Object>();
        head.put("code", "Echo");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("head", head);
        data.put("content", content);
        Callback callback = new Callback();
        AsyncHttpUtil.requestFunction(context, url, data, callback);
        return callback;
    }

    @Test
    public void serverAnswerReachesTheCallersCallback() throws Exception {
        Callback callback = post("/test/asynchttp/echo");
        assertEquals(1, callback.calls);
        // A return code of 1 marks a successful answer, as opposed to the -1 expected in the error
        // test.
        assertEquals(1, callback.code);
        // the map went out as the form field "content" and came back parsed
        assertEquals("Echo", callback.json.getJSONObject("got").getJSONObject("head").getString("code"));
        assertEquals("u1", callback.json.getJSONObject("got").getJSONObject("content").getString("wkId"));
    }

    @Test
    public void serverErrorGivesMinusOneWithItsBodyAndAToast() throws Exception {
        Callback callback = post("/test/asynchttp/broken");
        assertEquals(1, callback.calls);
        // On a server error the callback still receives a JSON object built from the status and
        // body, together with code -1.
        assertEquals(-1, callback.code);
        assertEquals("500", callback.json.getString("respstat"));
        // the exception's text, quotes and all
        assertEquals("java.lang.IllegalStateException: no \"projectId\"", callback.json.getString("respmsg"));
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestsAtOnceEachKeepTheirOwnConnection() throws Exception {
        // A first request goes through before the static field is read, so the client behind it
        // has already served a request.
        post("/test/asynchttp/echo");
        // the first request waits before its headers are made until the second has its answer and has given back its connection
        final CountDownLatch firstHeld = new CountDownLatch(1);
        final CountDownLatch secondDone = new CountDownLatch(1);
        // The interceptor is added at index 0 on the shared static client, so it stays installed
        // for later requests. It acts only on URIs ending in "?first".
        AsyncHttpClient client = ReflectionHelpers.getStaticField(AsyncHttpUtil.class, "httpClient");
        ((DefaultHttpClient) client.getHttpClient()).addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext context) {
                if (request.getRequestLine().getUri().endsWith("?first")) {
                    firstHeld.countDown();
                    try {
                        // Blocks the first request's thread for up to 10 seconds. If its
                        // connection were the only one, the second request could not finish, and
                        // the first would go on only after the timeout.
                        secondDone.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }, 0);
        Callback first = send("/test/asynchttp/echo?first");
        // The second request starts only once the first is known to be held inside the
        // interceptor.
        firstHeld.await(10, TimeUnit.SECONDS);
        assertEquals(1, post("/test/asynchttp/echo").code);
        secondDone.countDown();
        // Releasing the latch lets the held request finish; its callback must still report
        // success.
        assertEquals(1, answer(first).code);
    }
}
