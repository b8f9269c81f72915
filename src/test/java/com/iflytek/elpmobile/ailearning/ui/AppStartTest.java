/*
 * Drives the app's start under Robolectric with the main looper paused, against a BackendStandIn
 * started once for the class and stopped after it. One test accepts both agreement panels on the
 * splash screen and polls until the splash starts another activity, which must be the one-key
 * login screen. The other checks that WorkManager and OkDownload already have their context once
 * the app has started. acceptAgreements and nextStarted are static so that other test classes
 * reuse the same taps and the same polling loop.
 */
package com.iflytek.elpmobile.ailearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/**
 * The app as its users start it: ThisApplicationLike (the manifest's application) and the
 * launcher, with the backend stand-in answering on the placeholder hosts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The relative path resolves against the JVM's working directory.
        standIn = BackendStandIn.start(new File("target/standin"));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void withNoUserTheSplashEndsOnTheLoginScreen() throws Exception {
        // setup() runs create, start, resume and visible, so the agreement views exist before they
        // are clicked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        acceptAgreements(splash);

        // With the looper paused, nothing queued by the splash runs unless nextStarted idles it.
        assertEquals(OneKeyLoginActivity.class.getName(), nextStarted(splash, 6000).getComponent().getClassName());
    }

    @Test
    public void theLibrariesProvidersStartWithTheApp() {
        // AudioPlayerUtils and DownloadHelper use them; their providers come from the manifest.
        assertNotNull(androidx.work.WorkManager.getInstance(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        assertNotNull(com.liulishuo.okdownload.OkDownload.with().context());
    }

    /** Ticks and accepts the splash screen's agreement, then the parents' agreement. */
    static void acceptAgreements(SplashActivity splash) {
        // Both panels are looked up at the start; the second is only checked for visibility after
        // the first panel's agree button is pressed.
        View agreement = splash.findViewById(R.id.sign_agreement_view);
        View childAgreement = splash.findViewById(R.id.sign_child_agreement_view);
        assertEquals(View.VISIBLE, agreement.getVisibility());

        // Both ticks are clicked before btn_agree, in the order the screen presents them.
        agreement.findViewById(R.id.img_agreement).performClick();
        agreement.findViewById(R.id.img_child_agreement).performClick();
        agreement.findViewById(R.id.btn_agree).performClick();
        // The parents' panel has to be visible before its button is clicked.
        assertEquals(View.VISIBLE, childAgreement.getVisibility());
        childAgreement.findViewById(R.id.btn_parent_agree).performClick();
    }

    /** Runs the main looper (and lets the stand-in's answers arrive) until the activity starts another. */
    public static Intent nextStarted(Activity activity, long ms) throws Exception {
        // The deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + ms;
        Intent next;
        do {
            // Each pass advances the paused looper's clock by 100 ms and runs what falls due.
            // Because every pass also sleeps at least 20 ms of real time, a 6000 ms budget allows
            // at most about 300 passes, which is up to about 30 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            next = shadowOf(activity).getNextStartedActivity();
            // The real sleep gives background threads time to post the backend's replies to the
            // main looper before the next idle.
            Thread.sleep(20);
        } while (next == null && System.currentTimeMillis() < end);
        // If the deadline passes with no started activity, the test fails with this message.
        assertNotNull("no activity started", next);
        return next;
    }
}
