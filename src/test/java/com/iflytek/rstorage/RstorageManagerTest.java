package com.iflytek.rstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.rstorage.entity.SaveData;
import com.iflytek.rstorage.gen.SaveDataDao;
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
        return row(text, 1002);
    }

    private static SaveData row(String text, int type) {
        SaveData data = new SaveData();
        data.setType(type);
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

    @Test
    public void theHelpersFollowUpBatchIsNotHandedOutAgainBeforeItsAcknowledgement() throws Exception {
        LinkedBlockingQueue<List<SaveData>> batches = new LinkedBlockingQueue<>();
        RstorageHelper helper = new RstorageHelper()
                .attachApplication((Application) ApplicationProvider.getApplicationContext())
                .setBatchSize(2)
                .addListener(batches::add, 1003);

        helper.enqueue(row("a", 1003));
        helper.enqueue(row("b", 1003));
        List<SaveData> first = batches.poll(5, TimeUnit.SECONDS);
        assertEquals(List.of("a", "b"), texts(first));

        // Two more rows are stored while the first batch is out; its acknowledgement hands them on.
        helper.enqueue(row("c", 1003));
        helper.enqueue(row("d", 1003));
        long deadline = System.currentTimeMillis() + 5000;
        while (SaveDataRepository.getInstance().getRepository().getDao().queryBuilder()
                .where(SaveDataDao.Properties.typeProperty.eq(1003)).count() < 4
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        helper.enqueueBatch(first);
        assertEquals(List.of("c", "d"), texts(batches.poll(5, TimeUnit.SECONDS)));

        // A row stored before that batch is acknowledged waits; the batch is not sent twice.
        helper.enqueue(row("e", 1003));
        List<SaveData> again = batches.poll(1, TimeUnit.SECONDS);
        assertNull(again == null ? null : texts(again).toString(), again);
        helper.release();
    }
}
