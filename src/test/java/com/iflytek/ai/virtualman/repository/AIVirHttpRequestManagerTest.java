/*
 * Tests the virtual-man networking against a local MockWebServer. One test drives
 * AIVirHttpRequestManager.initAuth and checks the sign header and the stored token. Two tests
 * drive the shared AIVirWebsocketManager singleton with a server that answers every frame. Each
 * test polls for its callbacks in 20 ms steps for at most 100 rounds, about two seconds, and shuts
 * the server down in finally; the socket tests also call unInit there so the singleton's socket
 * does not carry into the next test.
 */
package com.iflytek.ai.virtualman.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.ai.virtualman.callback.OnAIVirInitSdkListener;
import com.iflytek.ai.virtualman.config.AIVirLocalConfig;
import com.iflytek.ai.virtualman.exception.AIVirError;
import com.iflytek.ai.virtualman.utils.AIVirCipherUtils;
import com.iflytek.ai.virtualman.utils.AIVirSharedPreferenceUtil;

import api_vms.Vms;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import okio.ByteString;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The virtual man authenticates with a signed request and keeps the token it is given. */
@RunWith(RobolectricTestRunner.class)
public class AIVirHttpRequestManagerTest {

    @Test
    public void authSignsRequestAndStoresToken() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        MockWebServer server = new MockWebServer();
        // The single queued reply carries accessToken "tok-1", which the last assertion expects to
        // find stored.
        server.enqueue(new MockResponse().setBody("{\"retCode\":\"000000\",\"accessToken\":\"tok-1\"}"));
        // Port 0 lets the system pick a free port, and server.url builds URLs with it, so the
        // config can only be built after start.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            AIVirLocalConfig config = new AIVirLocalConfig.Builder()
                    .setAppId("app").setAppKey("key").setUid("u1")
                    .setAuthUrl(server.url("/auth/").toString()).setWsBaseUrl("ws://127.0.0.1/vms")
                    .setVmsType("2D").setVoiceName("voice").setAvatarId("avatar").setProtocol("rtmp")
                    .setInteractiveScene("scene").setIndividuationResourceId("res").build();
            // Stays null until a callback runs, then holds "success" or the error code; it is
            // atomic because the callback may arrive on another thread.
            AtomicReference<String> outcome = new AtomicReference<>();
            new AIVirHttpRequestManager(config).initAuth(context, new OnAIVirInitSdkListener() {
                @Override
                public void success() {
                    outcome.set("success");
                }

                @Override
                public void error(AIVirError aivirError) {
                    outcome.set(aivirError.getErrorCode());
                }
            });

            // Waits up to 5 seconds for the auth call; if none arrives, takeRequest returns null
            // and the next line fails the test.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            String body = request.getBody().readUtf8();
            String timestamp = new JSONObject(body).getJSONObject("base").getString("timestamp");
            // For a body timestamp T, the inner md5L hashes "keyT", and its result is prefixed to
            // the whole raw body before hashing again.
            String expectedSign = AIVirCipherUtils.INSTANCE.md5L(AIVirCipherUtils.INSTANCE.md5L("key" + timestamp) + body);
            assertEquals(expectedSign, request.getHeader("sign"));

            // The main looper is idled each round because the callback may be posted there rather
            // than run on the network thread.
            for (int i = 0; i < 100 && outcome.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("success", outcome.get());
            assertEquals("tok-1", AIVirSharedPreferenceUtil.Companion.getInstance(context)
                    .getString("ai_vir_access_token"));
        } finally {
            server.shutdown();
        }
    }

    /** A request sent while the socket is open is answered to its own callbacks. */
    @Test
    public void eachRequestOnTheSharedSocketIsAnsweredToItsOwnCaller() throws Exception {
        MockWebServer server = new MockWebServer();
        // Only one upgrade response is queued, so the second caller can be answered only over the
        // socket opened for the first.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                // Replies to every binary frame with an encoded VmsResponse whose code is
                // "000000", whatever the request held.
                ws.send(ByteString.of(Vms.VmsResponse.newBuilder().setCode("000000").build().toByteArray()));
            }
        }));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        List<String> answered = new CopyOnWriteArrayList<>();
        try {
            for (String caller : List.of("first", "second")) {
                int before = answered.size();
                AIVirWebsocketManager.INSTANCE.sendRequest(server.url("/vms/").toString(), Vms.VmsRequest.getDefaultInstance(),
                        data -> { answered.add(caller); return Unit.INSTANCE; }, error -> Unit.INSTANCE);
                for (int i = 0; i < 100 && answered.size() == before; i++) {
                    Thread.sleep(20);
                }
            }
            // Each name must come from its own success callback, in sending order.
            assertEquals(List.of("first", "second"), answered);
        } finally {
            AIVirWebsocketManager.INSTANCE.unInit();
            server.shutdown();
        }
    }

    /** After a socket that failed to open, the next request opens a new one and is answered. */
    @Test
    public void aRequestAfterAFailedSocketIsAnswered() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first handshake is refused with 503, so the first socket fails to open, and the
        // second queued response upgrades the next connection.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                ws.send(ByteString.of(Vms.VmsResponse.newBuilder().setCode("000000").build().toByteArray()));
            }
        }));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        List<String> answered = new CopyOnWriteArrayList<>();
        try {
            for (String caller : List.of("first", "second")) {
                int before = answered.size();
                AIVirWebsocketManager.INSTANCE.sendRequest(server.url("/vms/").toString(), Vms.VmsRequest.getDefaultInstance(),
                        data -> { answered.add(caller); return Unit.INSTANCE; },
                        error -> { answered.add(caller + " " + error.getErrorCode()); return Unit.INSTANCE; });
                for (int i = 0; i < 100 && answered.size() == before; i++) {
                    Thread.sleep(20);
                }
            }
            // The first caller must get error code 3007, and the second must get a success over
            // the newly opened socket.
            assertEquals(List.of("first 3007", "second"), answered);
        } finally {
            AIVirWebsocketManager.INSTANCE.unInit();
            server.shutdown();
        }
    }
}
