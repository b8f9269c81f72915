package com.iflytek.aixue.process.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.IBinder;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.aixue.process.communication.ashmem.AshmemManager;
import com.iflytek.aixue.process.communication.service.CommunicationService;
import com.iflytek.aixue.process.communication.service.ICommunicationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * Data handed to the app's process service in shared memory reaches the app's data sink
 * (registered at the app's start), and a client bound to the service reads it back with getData.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicationServiceTest {

    @Test
    public void dataSentInSharedMemoryIsReadBackThroughTheBoundService() throws Exception {
        // The launcher binds and starts the service by its name from its own package.
        android.content.Context app = ApplicationProvider.getApplicationContext();
        org.junit.Assert.assertTrue(app.getPackageManager().getServiceInfo(
                new android.content.ComponentName(app, CommunicationService.class), 0).exported);
        IBinder binder = Robolectric.buildService(CommunicationService.class,
                new Intent(ApplicationProvider.getApplicationContext(), CommunicationService.class)).create().get()
                .onBind(null);
        ICommunicationService service = ICommunicationService.Stub.asInterface(binder);

        // A client writes each message into a shared-memory region and hands the service its
        // descriptor (Robolectric passes no raw descriptors through a binder, so the service's
        // side is called with the region as transferFile would).
        for (String[] pref : new String[][]{{"eye_care", "on"}, {"volume", "7"}}) {
            byte[] message = ("{\"module\":\"fusion_preferences\",\"key\":\"" + pref[0] + "\",\"value\":\"" + pref[1] + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            long region = AshmemManager.INSTANCE.createAshmem(message.length);
            AshmemManager.INSTANCE.writeToAshmem(region, message);
            CommunicationManager.getInstance().receiveAshmemData(region, message.length);
        }

        assertEquals("on", service.getData("{\"module\":\"fusion_preferences\",\"key\":\"eye_care\"}"));
        assertEquals("7", service.getData("{\"module\":\"fusion_preferences\",\"key\":\"volume\"}"));
        // A preference never sent and a request of no kind the app knows get no data.
        assertNull(service.getData("{\"module\":\"fusion_preferences\",\"key\":\"brightness\"}"));
        assertNull(service.getData("not json"));
    }
}
