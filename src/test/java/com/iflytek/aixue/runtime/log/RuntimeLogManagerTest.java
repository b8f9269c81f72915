package com.iflytek.aixue.runtime.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.aixue.runtime.log.db.RuntimeLogDbHelper;
import com.iflytek.aixue.runtime.log.model.LogConfig;
import com.iflytek.aixue.runtime.log.model.RuntimeLog;
import com.iflytek.aixue.runtime.log.model.RuntimeLogLevel;
import com.iflytek.aixue.runtime.log.upload.LogUploader;
import com.iflytek.aixue.runtime.log.upload.UploadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuntimeLogManagerTest {

    private static class Batch {
        final List<RuntimeLog> logs;
        final UploadCallback callback;

        Batch(List<RuntimeLog> logs, UploadCallback callback) {
            this.logs = new ArrayList<>(logs);
            this.callback = callback;
        }

        List<String> tags() {
            List<String> tags = new ArrayList<>();
            for (RuntimeLog log : logs) {
                tags.add(log.getTag());
            }
            Collections.sort(tags);
            return tags;
        }
    }

    /** Runs the main looper (the manager's callbacks go there) until a batch arrives. */
    private static Batch nextBatch(BlockingQueue<Batch> batches) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        Batch batch = null;
        while (batch == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            batch = batches.poll(10, TimeUnit.MILLISECONDS);
        }
        return batch;
    }

    /**
     * Logs below the level are dropped; a full batch goes to the engine; a failed batch is sent
     * again; after a success the rows are gone from the database.
     */
    @Test
    public void fullBatchIsUploadedRetriedAfterFailureAndDeletedAfterSuccess() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        com.blankj.utilcode.util.Utils.init(app);
        BlockingQueue<Batch> batches = new LinkedBlockingQueue<>();
        RuntimeLogManager manager = RuntimeLogManager.getInstance();
        manager.applyConfig(new LogConfig(true, true, 3, 10L, 10, RuntimeLogLevel.INFO));
        manager.setUploadEngine(new LogUploader() {
            @Override
            public void upload(List<RuntimeLog> logs, UploadCallback callback) {
                batches.add(new Batch(logs, callback));
            }
        });

        manager.logLevel("u1", "debug", "dropped", RuntimeLogLevel.DEBUG);
        manager.logLevel("u1", "a", "m", RuntimeLogLevel.INFO);
        manager.logLevel("u1", "b", "m", RuntimeLogLevel.WARN);
        manager.logLevel("u1", "c", "m", RuntimeLogLevel.ERROR);

        Batch first = nextBatch(batches);
        assertEquals(List.of("a", "b", "c"), first.tags());
        RuntimeLogDbHelper db = new RuntimeLogDbHelper(app);
        assertEquals(3, db.getRuntimeLogCount());

        first.callback.onUploadRuntimeLogFailure("500", "server error");
        Batch retry = nextBatch(batches);
        assertEquals(List.of("a", "b", "c"), retry.tags());

        retry.callback.onUploadRuntimeLogSuccess();
        long deadline = System.currentTimeMillis() + 10_000;
        while (db.getRuntimeLogCount() != 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, db.getRuntimeLogCount());
        assertTrue(batches.isEmpty());
        db.close();
    }

    /**
     * The app's engine posts a batch to the log service, which keeps it; the success reaches the
     * manager, which deletes the rows (the manager's database is the first test application's, so
     * the answer it got is checked too).
     */
    @Test
    public void theAppsEngineHandsABatchToTheLogService() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        com.blankj.utilcode.util.Utils.init(app);
        backend.BackendStandIn standIn = backend.BackendStandIn.start(new java.io.File("target/standin"));
        try {
            RuntimeLogManager manager = RuntimeLogManager.getInstance();
            manager.applyConfig(new LogConfig(true, true, 2, 10L, 10, RuntimeLogLevel.INFO));
            LogUploader engine = new com.iflytek.app.zxcorelib.log.UploadRuntimeLogEngineImpl(
                    com.iflytek.app.zxcorelib.network.http.SimpleHttp.INSTANCE.getEngine(), true);
            BlockingQueue<String> answers = new LinkedBlockingQueue<>();
            manager.setUploadEngine((logs, callback) -> engine.upload(logs, new UploadCallback() {
                @Override
                public void onUploadRuntimeLogSuccess() {
                    answers.add("success");
                    callback.onUploadRuntimeLogSuccess();
                }

                @Override
                public void onUploadRuntimeLogFailure(String errorCode, String detail) {
                    answers.add("failure " + errorCode);
                    callback.onUploadRuntimeLogFailure(errorCode, detail);
                }
            }));
            manager.logLevel("u2", "room", "entered", RuntimeLogLevel.INFO);
            manager.logLevel("u2", "room", "kicked offline", RuntimeLogLevel.ERROR);

            String answer = null;
            long deadline = System.currentTimeMillis() + 15_000;
            while (answer == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                answer = answers.poll(20, TimeUnit.MILLISECONDS);
            }
            assertEquals("success", answer);
            RuntimeLogDbHelper db = new RuntimeLogDbHelper(app);
            deadline = System.currentTimeMillis() + 5_000;
            while (db.getRuntimeLogCount() != 0 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(0, db.getRuntimeLogCount());
            db.close();
        } finally {
            standIn.stop();
        }
    }
}
