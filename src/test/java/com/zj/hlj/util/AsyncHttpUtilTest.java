package com.zj.hlj.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.hx.chatuidemo.BaseApplication;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpUtilTest {

    @BeforeClass
    public static void startServer() {
        StubServer s = StubServer.start();
        s.on("/test/asynchttp/echo", new StubServer.Operation() {
            @Override
            public String handle(Map<String, String> form) {
                return "{\"errorcode\":\"00\",\"got\":" + form.get("content") + "}";
            }
        });
        s.on("/test/asynchttp/broken", new StubServer.Operation() {
            @Override
            public String handle(Map<String, String> form) throws Exception {
                throw new IllegalStateException("no \"projectId\"");
            }
        });
    }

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

    private Callback post(String path) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the address comes from the shipped settings; the hosts file maps it to the stand-in
        String url = "http://" + BaseApplication.getConfig().getAddress() + path;
        Map<String, Object> content = new HashMap<String, Object>();
        content.put("wkId", "u1");
        Map<String, Object> head = new HashMap<String, Object>();
        head.put("code", "Echo");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("head", head);
        data.put("content", content);
        Callback callback = new Callback();
        AsyncHttpUtil.requestFunction(context, url, data, callback);
        for (int i = 0; i < 200 && callback.calls == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(url, callback.url);
        return callback;
    }

    @Test
    public void serverAnswerReachesTheCallersCallback() throws Exception {
        Callback callback = post("/test/asynchttp/echo");
        assertEquals(1, callback.calls);
        assertEquals(1, callback.code);
        // the map went out as the form field "content" and came back parsed
        assertEquals("Echo", callback.json.getJSONObject("got").getJSONObject("head").getString("code"));
        assertEquals("u1", callback.json.getJSONObject("got").getJSONObject("content").getString("wkId"));
    }

    @Test
    public void serverErrorGivesMinusOneWithItsBodyAndAToast() throws Exception {
        Callback callback = post("/test/asynchttp/broken");
        assertEquals(1, callback.calls);
        assertEquals(-1, callback.code);
        assertEquals("500", callback.json.getString("respstat"));
        // the exception's text, quotes and all
        assertEquals("java.lang.IllegalStateException: no \"projectId\"", callback.json.getString("respmsg"));
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }
}
