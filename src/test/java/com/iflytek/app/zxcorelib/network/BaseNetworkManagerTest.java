package com.iflytek.app.zxcorelib.network;

import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A token request given its own token sends that token. */
@RunWith(RobolectricTestRunner.class)
public class BaseNetworkManagerTest {

    @Test
    public void suffixTokenRequestSendsTheGivenToken() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            new BaseNetworkManager(ApplicationProvider.getApplicationContext()) { }
                    .sendTokenRequestSuffixNoContext(server.url("/api").toString(), new RequestParams(), "tk42", null);
            String body = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
            assertTrue(body, body.contains("token=tk42"));
        } finally {
            server.shutdown();
        }
    }
}
