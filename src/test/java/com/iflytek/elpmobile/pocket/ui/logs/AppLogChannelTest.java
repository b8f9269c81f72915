/*
 * Tests the app's logging: page errors uploaded once the log strategy has arrived, a crash line
 * written to the day's log file, and the HTTP engine applying a request interceptor. The first
 * test starts its own backend and stops it in finally, polls until sign-in has stored a strategy,
 * logs two h5Error entries, then polls the backend user's stored state until it holds both. The
 * other tests need no backend: one reads the external cache file named by date, the other runs a
 * JDK HttpServer on a free port and takes the received header from a queue.
 */
package com.iflytek.elpmobile.pocket.ui.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.SPStaticUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.elpmobile.pocket.ShopUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import backend.BackendStandIn;

/**
 * The app's log channel: after sign-in the strategy the server sends turns it on, and a page's errors
 * (the bridge's h5Error) go up in a batch that the server keeps under the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppLogChannelTest {

    @Test
    public void aPagesTwoErrorsAreUploadedUnderTheUser() throws Exception {
        BackendStandIn standIn = BackendStandIn.start(new File("target/standin"));
        try {
            ShopUser.signIn("13800008888");
            // The sign-in fetches the log strategy (APP_LOG_STRATEGY) and applies it.
            for (long end = System.currentTimeMillis() + 8000; SPStaticUtils.getString("log_strategy_key").isEmpty()
                    && System.currentTimeMillis() < end; ) {
                ShopUser.idle(100);
            }
            LogWriter.h5Error("TypeError: x is undefined", "{\"page\":\"activeCenter\"}");
            LogWriter.h5Error("ReferenceError: y is not defined", "{\"page\":\"activeCenter\"}");

            // usersByMobile is private in BackendStandIn and is read by reflection to reach the
            // user that the sign-in created.
            Map<String, BackendStandIn.User> users = ReflectionHelpers.getField(standIn, "usersByMobile");
            BackendStandIn.User user = users.get("13800008888");
            String kept = "";
            // Waits up to 10000 ms, idling 200 ms each round, until the user's stored web state
            // mentions ReferenceError; String.valueOf turns a missing entry into the text null, so
            // the loop keeps polling until then.
            for (long end = System.currentTimeMillis() + 10000; !kept.contains("ReferenceError") && System.currentTimeMillis() < end; ) {
                ShopUser.idle(200);
                kept = String.valueOf(user.state("web").get("appLogBatches"));
            }
            assertTrue(kept, kept.contains("TypeError: x is undefined") && kept.contains("ReferenceError: y is not defined"));
            // The batch must carry the signed-in user's id and the H5_ERROR type, not only the two
            // messages.
            assertTrue(kept, kept.contains("\"userId\":\"" + user.id + "\"") && kept.contains("H5_ERROR"));
        } finally {
            standIn.stop();
        }
    }

    /** A crash the app logs is in the day's log file at once, while few lines are buffered, before the process ends. */
    @Test
    public void aCrashIsInTheLogFileAtOnce() throws Exception {
        LogWriter.crash("PaperVipNewDialog Exception: vip params");

        File file = new File(ApplicationProvider.getApplicationContext().getExternalCacheDir(),
                "containerLogs/" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        // A missing file is read as empty text, so the assertion fails and shows that empty text
        // instead of throwing.
        String text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        assertTrue(text, text.contains(LogWriter.LEVEL_CRASH + " PaperVipNewDialog Exception: vip params"));
    }

    /** The log engine sends the header its request interceptor adds. */
    @Test
    public void aRequestInterceptorsHeaderIsSent() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // request URL.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's thread, so the header crosses over through a blocking
        // queue; poll waits at most 5 s and returns null if no request came.
        java.util.concurrent.BlockingQueue<String> signs = new java.util.concurrent.LinkedBlockingQueue<>();
        server.createContext("/", exchange -> {
            signs.add(String.valueOf(exchange.getRequestHeaders().getFirst("X-Sign")));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            new com.iflytek.elpmobile.simple.network.SimpleHttpEngine(new com.iflytek.elpmobile.simple.network.model.SimpleHttpConfig()
                    .setRequestInterceptor(request -> request.addHeader("X-Sign", "s1")), false)
                    .asyncPost(new com.iflytek.elpmobile.simple.network.ISimpleHttpReq().setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/log"), null);
            assertEquals("s1", signs.poll(5, java.util.concurrent.TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
