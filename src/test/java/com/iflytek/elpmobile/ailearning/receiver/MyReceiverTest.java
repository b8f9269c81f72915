package com.iflytek.elpmobile.ailearning.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.elpmobile.ailearning.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * The open-app broadcast, sent as TransitionPageActivity sends it, brings up the splash screen;
     * the launcher sends it from its own package, so the receiver is exported.
     */
    @Test
    public void openAppBroadcastOpensSplash() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        assertTrue(app.getPackageManager().getReceiverInfo(new android.content.ComponentName(app, MyReceiver.class), 0).exported);
        Intent intent = new Intent("com.iflytek.elpmobile.ailearning.open.app");
        intent.putExtra("extra", (String) null);
        intent.putExtra("shareFile", (String) null);
        intent.putExtra("shareExtra", (String) null);
        intent.addFlags(0x01000000);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }
}
