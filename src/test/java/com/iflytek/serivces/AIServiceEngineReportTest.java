/*
 * Points BaseService.BASEURL at a local MockWebServer before AIService is initialised, then sends
 * an engine report and checks the path and timestamp header the server received. report() idles
 * the main looper until one of the two callback fields is set or five seconds pass. Each test
 * therefore reads success or failure only after the reply has been handled. One test expects code
 * "000000" to reach onSuccess. The other expects a different code to arrive as an EduAIError
 * carrying the server's code and desc.
 */
package com.iflytek.serivces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.api.base.EduAICommonCallBack;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.mode.request.report.EduAIEngineReportRequest;
import com.iflytek.mode.response.report.EduAIEngineReportResponse;
import com.iflytek.serivces.base.BaseService;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An engine report through AIService's Retrofit client, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class AIServiceEngineReportTest {
    private final MockWebServer server = new MockWebServer();
    private EduAIEngineReportResponse success;
    /**
     * JUnit makes a new instance for each test, so both fields start null, and report() waits on
     * them.
     */
    private EduAIError failure;

    @Before
    public void start() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The static base URL is replaced before init is called, and the test depends on that
        // order.
        BaseService.BASEURL = server.url("/").toString();
        AIService.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private void report() throws Exception {
        EduAIEngineReportRequest request = new EduAIEngineReportRequest();
        AIService.getInstance().requestEngineReport(request, "ts-1", new EduAICommonCallBack<EduAIEngineReportResponse>() {
            @Override public void onSuccess(EduAIEngineReportResponse response) { success = response; }
            @Override public void onFailure(EduAIError error) { failure = error; }
        });
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertEquals("/v1/engine/report", sent.getPath());
        // The "ts-1" passed to requestEngineReport is expected to arrive as the timestamp header.
        assertEquals("ts-1", sent.getHeader("timestamp"));
        long end = System.currentTimeMillis() + 5000;
        // Idling the main looper runs anything posted to it. The short sleeps give the network
        // thread time to post the reply before the next idle.
        while (success == null && failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void successCodeReachesOnSuccess() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"000000\",\"desc\":\"ok\"}"));
        report();
        assertNull(failure);
        assertEquals("ok", success.getDesc());
    }

    @Test
    public void otherCodeIsAFailureWithTheServersText() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"10005\",\"desc\":\"missing\"}"));
        report();
        assertNull(success);
        // The server's code and desc are expected to pass through unchanged as the error's code
        // and message.
        assertEquals("10005", failure.getCode());
        assertEquals("missing", failure.getMessage());
    }
}
