package com.iflytek.elpmobile.ailearning.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.elpmobile.ailearning.ui.SplashActivity;
import com.iflytek.elpmobile.ailearning.ui.TransitionPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** The broadcast may come with no extras at all: it opens the splash screen all the same. */
    @Test
    public void openAppBroadcastWithoutExtrasOpensSplash() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        app.sendBroadcast(new Intent("com.iflytek.elpmobile.ailearning.open.app"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }

    /** A link whose data is not Base64 opens the splash screen, and the link's screen closes. */
    @Test
    public void linkWithDataThatIsNotBase64OpensSplash() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.iflytek.elpmobile.ailearning://open?data=not-base64"))
                .setClass(app, TransitionPageActivity.class);
        TransitionPageActivity page = Robolectric.buildActivity(TransitionPageActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }
}
