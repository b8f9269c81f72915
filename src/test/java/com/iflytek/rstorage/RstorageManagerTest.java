package com.iflytek.rstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.rstorage.entity.SaveData;
import com.iflytek.rstorage.repository.SaveDataRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stored log rows reach the upload listener in batches, and acknowledged rows are not sent again. */
@RunWith(RobolectricTestRunner.class)
public class RstorageManagerTest {

    private static SaveData row(String text) {
        SaveData data = new SaveData();
        data.setType(1002);
        data.setTimestamp(System.currentTimeMillis());
        data.setLevel("ERROR");
        data.setData(text);
        return data;
    }

    private static List<String> texts(List<SaveData> batch) {
        List<String> texts = new ArrayList<>();
        for (SaveData data : batch) {
            texts.add(data.getData());
        }
        return texts;
    }

    @Test
    public void rowsAreHandedOnInBatchesUntilAcknowledged() throws Exception {
        LinkedBlockingQueue<List<SaveData>> batches = new LinkedBlockingQueue<>();
        RstorageManager manager = RstorageManager.getInstance()
                .attachApplication((Application) ApplicationProvider.getApplicationContext())
                .setBatchSize(2)
                .addListener(batches::add, 1002);

        // The first query after start is forced, so a single row goes out at once.
        manager.enqueue(row("a"));
        List<SaveData> first = batches.poll(5, TimeUnit.SECONDS);
        assertEquals(List.of("a"), texts(first));

        // After the acknowledgement the row is deleted; the next rows wait for a full batch.
        manager.enqueueBatch(first);
        long deadline = System.currentTimeMillis() + 5000;
        while (SaveDataRepository.getInstance().getRepository().count() > 0
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        manager.enqueue(row("b"));
        manager.enqueue(row("c"));
        List<SaveData> second = batches.poll(5, TimeUnit.SECONDS);
        assertEquals(List.of("b", "c"), texts(second));
        assertTrue(batches.isEmpty());
    }
}
