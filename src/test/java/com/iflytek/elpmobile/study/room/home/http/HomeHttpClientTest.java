/*
 * Runs HomeHttpClient against a local MockWebServer. setUp builds a SimpleHttpEngine with a Gson
 * converter and an inline executor. call() queues one JSON reply, sends a GET or POST with a
 * roomId parameter and a form content type, and returns the request the server recorded. Replies
 * reach the callback through the main thread, so call() idles the Robolectric main looper before
 * any result is read. Each test then checks the recorded method and the string that reached the
 * StringCallback.
 */
package com.iflytek.elpmobile.study.room.home.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.iflytek.elpmobile.api.http.HttpCallback2;
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpEngine;
import com.iflytek.elpmobile.simple.network.kt.api.Converter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The study-room home client sends each call with the HTTP method it is named after and hands the
 * "result" of a successful reply to the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHttpClientTest {

    private MockWebServer server;
    private HomeHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port, and server.url() later builds addresses with
        // it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The executor passed to the builder runs each task inline on the calling thread.
        SimpleHttpEngine engine = new SimpleHttpEngine.Builder(new Converter() {
            @Override
            public <T> T fromJson(String json, Type type) {
                return new Gson().fromJson(json, type);
            }
        }).setExecutor(Runnable::run).build();
        client = new HomeHttpClient(engine);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Keeps the last outcome. An error is stored as "error " plus its code, so a failed call shows
     * up as a mismatch in the same assertEquals rather than as a null.
     */
    private static class StringCallback implements HttpCallback2<String> {
        final AtomicReference<String> result = new AtomicReference<>();

        @Override
        public void onSuccess(String response) {
            result.set(response);
        }

        @Override
        public void onError(String errCode, String msg) {
            result.set("error " + errCode);
        }
    }

    private RecordedRequest call(boolean get, StringCallback callback) throws Exception {
        // The body wraps the payload with errorCode "0" and result "room-1". The tests expect only
        // the "room-1" string to reach onSuccess.
        server.enqueue(new MockResponse().setBody("{\"errorCode\":\"0\",\"result\":\"room-1\"}"));
        Map<String, String> params = new HashMap<>();
        params.put("roomId", "7");
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        String url = server.url("/room").toString();
        if (get) {
            client.get(url, params, headers, callback);
        } else {
            client.post(url, params, headers, callback);
        }
        // takeRequest waits up to five seconds and returns null on timeout, which would make
        // getMethod throw in the test.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // Results reach the callback through the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void getAndPostUseTheirOwnMethod() throws Exception {
        StringCallback onGet = new StringCallback();
        assertEquals("GET", call(true, onGet).getMethod());
        assertEquals("room-1", onGet.result.get());

        StringCallback onPost = new StringCallback();
        assertEquals("POST", call(false, onPost).getMethod());
        assertEquals("room-1", onPost.result.get());
    }

    @Test
    public void aRedirectIsFollowed() throws Exception {
        // The 302 is queued ahead of the 200 that call() adds. The first request gets the
        // redirect, and "room-1" reaches the callback only if the client then requests the
        // Location URL.
        server.enqueue(new MockResponse().setResponseCode(302)
                .setHeader("Location", server.url("/room").toString()));
        StringCallback onGet = new StringCallback();
        call(true, onGet);
        assertEquals("room-1", onGet.result.get());
    }
}
