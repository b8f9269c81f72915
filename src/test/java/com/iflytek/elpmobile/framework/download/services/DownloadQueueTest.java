/*
 * Two tests cover the download service. The first queues one empty URL and three file URLs through
 * DownloadManager, then delivers the service intents recorded by the shadow application itself.
 * Each intent is resolved through the package manager, so the manifest's action wiring is checked,
 * and every command goes to one DownloadService instance. After waiting for all four outcomes, it
 * compares downloaded bytes with the server's and checks that the file the server lacks left
 * nothing behind. The second test builds a running entry by hand, places it in the service's
 * private map, sends a cancel, and then feeds the listener a late progress report and an error;
 * the caller must see only the cancel code. Both share one backend and poll the paused main looper
 * in 100 ms steps.
 */
package com.iflytek.elpmobile.framework.download.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/**
 * Files queued with the app's DownloadManager reach its download service through the action the
 * manifest declares for it (which binds its notification service), download from the stand-in and
 * report back;
 * a file the server does not have and a request without a URL report errors.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadQueueTest {

    /**
     * Base URL of the files the backend serves; handout-9 is expected to fail, and the others to
     * download.
     */
    private static final String FILES = "https://download.classhub.example/files/docs/";
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.start(new File("target/standin"));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void queuedFilesDownloadThroughTheServiceAndFailuresAreReported() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // A device has its external storage mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File dir = new File(app.getExternalFilesDir(null), "handouts");
        // A concurrent map, since callbacks may arrive from download threads; each URL keeps its
        // latest outcome.
        Map<String, String> results = new ConcurrentHashMap<>();
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onDownloadStart(String url) {
            }

            @Override
            public void onDownloadProcess(String url, int percent) {
            }

            @Override
            public void onDownloadFinish(String url) {
                results.put(url, "finished");
            }

            @Override
            public void onDownloadError(String url, int errorCode) {
                results.put(url, "error " + errorCode);
            }
        };
        DownloadManager manager = DownloadManager.getInstance(app);
        // No looper idling happens between this call and the check, so the empty URL's 3001 error
        // must be reported during startDownload itself.
        manager.startDownload("", dir.getPath(), "none.pdf", true, callback);
        assertEquals("error 3001", results.get(""));
        for (String name : new String[]{"handout-1.pdf", "handout-2.pdf", "handout-9.pdf"}) {
            manager.startDownload(FILES + name, dir.getPath(), name, true, callback);
        }

        // As the system does: the service the intents' action names is started, and it binds its
        // notification service.
        NotificationService notifications = Robolectric.buildService(NotificationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationService.class),
                notifications.onBind(null));
        ServiceController<DownloadService> service = null;
        int startId = 0;
        // Drains every intent recorded by startService; each must resolve to a service in the
        // manifest, and only DownloadService intents are delivered.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
            assertNotNull("no service handles " + intent, resolved);
            if (resolved.serviceInfo.name.equals(DownloadService.class.getName())) {
                // The controller is created for the first intent only, so later commands reach the
                // same instance, as with a running service.
                service = service != null ? service : Robolectric.buildService(DownloadService.class, intent).create();
                service.withIntent(intent).startCommand(0, ++startId);
            }
        }
        // Three commands, one per file URL; the empty URL started no service.
        assertEquals(3, startId);

        // Four results: the empty URL's error plus the three files; the wait gives up after 20 s.
        for (long end = System.currentTimeMillis() + 20000; results.size() < 4 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("finished", results.get(FILES + "handout-1.pdf"));
        assertEquals("finished", results.get(FILES + "handout-2.pdf"));
        assertTrue(results.toString(), results.get(FILES + "handout-9.pdf").startsWith("error"));
        for (String name : new String[]{"handout-1.pdf", "handout-2.pdf"}) {
            // Compares each saved file with a fresh copy read from the server.
            try (InputStream in = new URL(FILES + name).openStream()) {
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(dir, name).toPath()));
            }
        }
        // Passes if handout-9 is absent or empty.
        assertFalse(new File(dir, "handout-9.pdf").exists() && new File(dir, "handout-9.pdf").length() > 0);
    }

    /**
     * A user cancels a running download; the task, not yet stopped, still reports its progress and
     * then the error its stop causes. The caller hears the cancel (5001), not the stop's error.
     */
    @Test
    public void progressReportedAfterACancelStillEndsTheDownloadAsCancelled() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The service is created but sent no start intent, so the test controls its state
        // directly.
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class).create();
        DownloadService service = controller.get();
        String url = FILES + "handout-1.pdf";
        String dir = new File(app.getExternalFilesDir(null), "handouts").getPath();
        Map<String, Integer> errors = new ConcurrentHashMap<>();
        DownloadService.DownloadEntry entry = new DownloadService.DownloadEntry();
        entry.url = url;
        entry.filePath = dir;
        entry.fileName = "handout-1.pdf";
        entry.callback = new IDownloadCallbackInner() {
            @Override
            public void onDownloadStart(String u) {
            }

            @Override
            public void onDownloadProcess(String u, int percent) {
            }

            @Override
            public void onDownloadFinish(String u) {
            }

            @Override
            public void onDownloadError(String u, int errorCode) {
                errors.put(u, errorCode);
            }
        };
        // The adapter is the listener a task reports through, so these calls follow the same path
        // as a real download.
        DownloadTaskListener listener = new DownloadService.DownloadListenerAdapter(service);
        entry.task = new DownloadTask(app, url, dir, entry.fileName, listener);
        // The download is running: the service holds its entry.
        Map<String, DownloadService.DownloadEntry> running = ReflectionHelpers.getField(service, "downloadMap");
        running.put(url, entry);

        Intent cancel = new Intent("com.iflytek.elpmobile.framework.download.services.download_service");
        // Action type 2 with the URL asks the service to cancel that download.
        cancel.putExtra("EXTRA_ACTION_TYPE", 2);
        cancel.putExtra("EXTRA_URL", url);
        // The cancel is sent first; the progress and error that follow are the task's late
        // reports.
        controller.withIntent(cancel).startCommand(0, 1);
        listener.onDownloadProgress(entry.task);
        listener.onDownloadError(entry.task, new IOException("stopped"));

        // Polls up to 10 s until the error callback has run.
        for (long end = System.currentTimeMillis() + 10000; errors.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The caller must get 5001, not a code for the IOException sent after the cancel.
        assertEquals(Integer.valueOf(5001), errors.get(url));
        controller.destroy();
    }
}
