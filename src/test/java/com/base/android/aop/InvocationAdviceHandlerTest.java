/*
 * Checks that InvocationAdviceHandler.getInstance wraps a callback in a proxy that calls the
 * advice hooks around the real method. The expected order is before first, then the target's
 * onGetResult, then afterReturning, then decryption. One object plays every role and records each
 * call in a list, so the order is compared as a single string.
 */
package com.base.android.aop;

import static org.junit.Assert.assertEquals;

import com.base.android.aop.advice.IAfterReturningAdvice;
import com.base.android.aop.advice.IDecryptionAdvice;
import com.base.android.aop.advice.IMethodBeforeAdvice;
import com.base.android.utils.IApiCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InvocationAdviceHandlerTest {

    static class Callback implements IMethodBeforeAdvice, IAfterReturningAdvice, IDecryptionAdvice {
        final List<String> calls = new ArrayList<>();

        @Override
        public void before(Object[] objects, Method method) {
            calls.add("before:" + method.getName());
            // Overwrites the third argument, 1 in the test, with 7. The recorded result:login:7
            // shows that the target receives the array as changed by before.
            objects[2] = 7;
        }

        @Override
        public void onGetResult(String protoclName, JSONObject jsonObj, int returnCode) {
            calls.add("result:" + protoclName + ":" + returnCode);
        }

        @Override
        public void afterReturning(Method method, Object[] args, Object temp) {
            calls.add("after");
        }

        @Override
        public void decryption(Object[] args) {
            calls.add("decryption");
        }
    }

    @Test
    public void advicesRunAroundTheCallbackInOrder() {
        Callback target = new Callback();
        // The cast only succeeds if the proxy also implements IApiCallBack.
        IApiCallBack proxy = (IApiCallBack) InvocationAdviceHandler.getInstance(target);
        proxy.onGetResult("login", new JSONObject(), 1);
        assertEquals("[before:onGetResult, result:login:7, after, decryption]", target.calls.toString());
    }
}
