package com.iflytek.aixue.process.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.aixue.process.communication.callback.RemoteBridge;
import com.iflytek.aixue.process.communication.callback.ResultCallback;
import com.iflytek.aixue.process.communication.provider.CommunicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunicationProviderTest {

    /** Data asked for and data sent through the app's communication provider reach the registered bridge. */
    @Test
    public void providerAnswersQueryAndHandsSentDataToBridge() {
        List<String> received = new ArrayList<>();
        RemoteBridge bridge = new RemoteBridge() {
            @Override
            public boolean register(String dataType, ResultCallback callback) {
                return false;
            }

            @Override
            public String query2(String dataType) {
                return "grade".equals(dataType) ? "7" : null;
            }

            @Override
            public void onDataReceived(String data) {
                received.add(data);
            }
        };
        String pkg = ApplicationProvider.getApplicationContext().getPackageName();
        Robolectric.setupContentProvider(CommunicationProvider.class, pkg + ".process.communication");
        CommunicationManager manager = CommunicationManager.getInstance();
        manager.addCallback(bridge);

        assertEquals("7", manager.getDataFromProvider("grade", pkg));
        assertNull(manager.getDataFromProvider("unknown", pkg));

        assertTrue(manager.sendData("hello", pkg));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hello"), received);
        manager.removeCallback(bridge);
    }

    /** A data request that names no requesting package is refused (0 rows), not thrown back at the caller. */
    @Test
    public void requestWithoutPackageIsRefused() {
        String pkg = ApplicationProvider.getApplicationContext().getPackageName();
        Robolectric.setupContentProvider(CommunicationProvider.class, pkg + ".process.communication");
        ContentValues values = new ContentValues();
        values.put(CommunicationProvider.KEY_HASH_CODE, "42");

        int rows = ApplicationProvider.getApplicationContext().getContentResolver().update(
                Uri.parse("content://" + pkg + ".process.communication/" + CommunicationProvider.GET_PATH), values, "grade", null);

        assertEquals(0, rows);
    }
}
