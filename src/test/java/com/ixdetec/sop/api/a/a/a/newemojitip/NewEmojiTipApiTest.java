/*
 * Runs NewEmojiTipApi against a local stub server whose reply body each test chooses, and checks
 * both outcomes of the callback: a parsed tip on success, or an error with a fixed message when
 * data is null. The stub is started once for the class. It answers the new-package path with
 * whatever answer holds at the moment of the request.
 */
package com.ixdetec.sop.api.a.a.a.newemojitip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;
import com.ixdetec.sop.api.network.ResultCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewEmojiTipApiTest {

    /**
     * volatile so that a value written by a test is seen by the thread handling the stub request.
     */
    static volatile String answer;

    @BeforeClass
    public static void startServer() {
        StubServer.start().on("/sop/checkpackage/new", new StubServer.Operation() {
            @Override
            public String handle(Map<String, String> form) {
                return answer;
            }
        });
    }

    static class Result implements ResultCallback<NewEmojiTip> {
        ApiResponse<NewEmojiTip> response;
        Throwable error;

        @Override
        public void onSuccess(ApiResponse<NewEmojiTip> response) {
            this.response = response;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }
    }

    private Result fetch(String body) throws InterruptedException {
        answer = body;
        Result result = new Result();
        new NewEmojiTipApi().fetchNewEmojiTip(result);
        // Polls at most 100 times with 50 ms sleeps, about 5 seconds in all, and stops early once
        // either field is set. It idles the main looper each round so that callbacks posted to the
        // main thread get to run.
        for (int i = 0; i < 100 && result.response == null && result.error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void tipIsParsedFromTheServerAnswer() throws Exception {
        Result result = fetch("{\"data\":{\"newEmojiCount\":3,\"newEmojiCountTimestamp\":\"1700000000\"}}");
        assertNull(result.error);
        assertEquals(200, result.response.getCode());
        assertEquals(3, result.response.getData().getNewEmojiCount());
        assertEquals("1700000000", result.response.getData().getNewEmojiCountTimestamp());
    }

    @Test
    public void answerWithoutDataIsAnError() throws Exception {
        Result result = fetch("{\"data\":null}");
        assertNull(result.response);
        assertEquals("response is empty or not right", result.error.getMessage());
    }
}
