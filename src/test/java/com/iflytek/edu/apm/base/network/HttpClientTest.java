package com.iflytek.edu.apm.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.edu.apm.base.network.base.HttpBaseResult;
import com.iflytek.edu.apm.base.network.base.IHttpCallback;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A log SDK request posts its params as JSON and hands the server's code, message and data back. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void postSyncReturnsCodeMessageAndData() throws Exception {
        // The app hands its context over in EDULogStatistics.preInit; the network check reads it.
        EDULogBaseUtils.init(ApplicationProvider.getApplicationContext());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"ok\",\"data\":\"payload\"}"));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            AtomicReference<HttpBaseResult<String>> result = new AtomicReference<>();
            AtomicReference<String> failure = new AtomicReference<>();
            HttpClient.builder().url(server.url("/config").toString())
                    .bodyParam("appVersion", "1.0")
                    .callback(new IHttpCallback<HttpBaseResult<String>>() {
                        @Override
                        public void onSuccess(HttpBaseResult<String> data) {
                            result.set(data);
                        }

                        @Override
                        public void onFailure(int code, @NotNull String msg, @Nullable Throwable t) {
                            failure.set(code + " " + msg);
                        }
                    }).build().postSync();

            assertEquals(null, failure.get());
            assertTrue(result.get().isHttpSuccess());
            assertEquals("ok", result.get().getMessage());
            assertEquals("payload", result.get().getData());
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            assertTrue(request.getBody().readUtf8().contains("\"appVersion\":\"1.0\""));
        } finally {
            server.shutdown();
        }
    }
}
