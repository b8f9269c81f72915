/*
 * Sends real GET and POST requests through NetworkService to an embedded NanoHTTPD server and
 * checks both the callback result and what the server received. The server records method, query,
 * raw body and content type into a shared map. Each test waits for its handler to fill an
 * AtomicReference, idling the main looper meanwhile, then reads the map under its lock.
 */
package com.iflytek.elpmobile.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.network.service.NetworkService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import fi.iki.elonen.NanoHTTPD;

/**
 * A request goes through the player's own HTTP layer (NetworkService → RequestBuilder2 →
 * OkHttp → CommonCallback) to a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {

    /**
     * Written on the server's request thread and read on the test thread, so both sides lock on
     * the map itself.
     */
    private final Map<String, String> received = new HashMap<>();
    private NanoHTTPD server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the tests build their URLs from
        // getListeningPort.
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                Map<String, String> files = new HashMap<>();
                try {
                    // For a body that is neither form nor multipart, NanoHTTPD puts the raw text
                    // under postData; a GET has none, so its body is recorded as null.
                    session.parseBody(files);
                } catch (Exception e) {
                    return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.toString());
                }
                synchronized (received) {
                    received.put("method", session.getMethod().name());
                    received.put("query", session.getQueryParameterString());
                    received.put("body", files.get("postData"));
                    received.put("type", session.getHeaders().get("content-type"));
                }
                // The envelope carries errorCode 0 and result done; the success callback is
                // expected to receive just the result, done.
                return newFixedLengthResponse(Response.Status.OK, "application/json",
                        "{\"errorCode\":0,\"result\":\"done\"}");
            }
        };
        // The second argument makes the server's threads daemons, so they do not keep the test JVM
        // alive.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls for up to ten seconds, idling the main looper each round so callbacks posted to the
     * main thread run, and sleeping 20 ms between rounds. On timeout it returns null, which fails
     * the caller's equality check.
     */
    private String await(AtomicReference<String> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    /**
     * Both outcomes write one prefixed string, so a failure shows its code and message in the
     * assertion output instead of a timeout.
     */
    private ResponseHandler.CommonHandler into(AtomicReference<String> result) {
        return new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String r) {
                result.set("ok:" + r);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                result.set("failed:" + errorCode + ":" + errorInfo);
            }
        };
    }

    @Test
    public void postWithJsonStreamerSendsTypedJsonAndReturnsResult() throws Exception {
        String url = "http://127.0.0.1:" + server.getListeningPort() + "/live/submit";
        RequestParams params = new RequestParams();
        params.setUseJsonStreamer(true);
        params.put("roomId", "r1");
        params.put("count", 3);
        params.put("isRight", Boolean.TRUE);
        AtomicReference<String> result = new AtomicReference<>();

        new NetworkService().post(url, params, into(result));

        assertEquals("ok:done", await(result));
        synchronized (received) {
            assertEquals("POST", received.get("method"));
            assertTrue(received.get("type").startsWith("application/json"));
            JSONObject body = new JSONObject(received.get("body"));
            assertEquals("r1", body.getString("roomId"));
            assertEquals("3", body.getString("count"));
            // get returns the value as parsed, so this passes only if isRight was sent as a JSON
            // boolean and not as the string true.
            assertEquals(true, body.get("isRight"));
        }
    }

    /** An answer object kept in a map value, as a page's form sends it. */
    static class Answer {
        String choice = "B";
    }

    @Test
    public void postWithJsonStreamerSendsTheObjectsOfAMap() throws Exception {
        String url = "http://127.0.0.1:" + server.getListeningPort() + "/live/submit";
        RequestParams params = new RequestParams();
        params.setUseJsonStreamer(true);
        Map<String, Object> answers = new HashMap<>();
        answers.put("q1", new Answer());
        params.put("answers", answers);
        AtomicReference<String> result = new AtomicReference<>();

        new NetworkService().post(url, params, into(result));

        assertEquals("ok:done", await(result));
        synchronized (received) {
            JSONObject body = new JSONObject(received.get("body"));
            // The map value is serialized by its fields, so Answer's choice becomes a nested
            // object under answers.q1.
            assertEquals("B", body.getJSONObject("answers").getJSONObject("q1").getString("choice"));
        }
    }

    @Test
    public void getPutsEncodedParamsInTheQuery() throws Exception {
        String url = "http://127.0.0.1:" + server.getListeningPort() + "/list";
        RequestParams params = new RequestParams();
        params.put("name", "a b&c");
        AtomicReference<String> result = new AtomicReference<>();

        new NetworkService().get(url, params, into(result));

        assertEquals("ok:done", await(result));
        synchronized (received) {
            assertEquals("GET", received.get("method"));
            // Form encoding turns the space into + and escapes & as %26, so the value stays one
            // parameter instead of splitting at &.
            assertEquals("name=a+b%26c", received.get("query"));
        }
    }
}
