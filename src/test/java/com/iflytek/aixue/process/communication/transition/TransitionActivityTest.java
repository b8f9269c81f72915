/*
 * Checks the portrait and landscape transition activities as the launcher would reach them. Each
 * must be exported, be finishing right after setup, start SplashActivity and leave an entry
 * pending in PushCacheManager. A product extra that is not JSON must finish the screen and start
 * nothing, and the landscape screen must be declared with landscape orientation.
 */
package com.iflytek.aixue.process.communication.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.elpmobile.ailearning.receiver.PushCacheManager;
import com.iflytek.elpmobile.ailearning.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher hands the app a product through its transition screens, on a fresh process: each
 * is declared, finishes at once without an animation of its own, and the app opens its start
 * screen with the product's link pending.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitionActivityTest {

    /**
     * internalLink is a string holding escaped JSON, not a nested object.
     */
    private static final String PRODUCT =
            "{\"productId\":\"kdkt\",\"internalLink\":\"{\\\"module\\\":\\\"kdkt_managerAddress\\\"}\"}";

    @Test
    public void productOnAFreshProcessOpensTheSplashWithTheLinkPending() {
        for (Class<? extends Activity> screen : new Class[]{TransitionActivity.class, LandscapeTransitionActivity.class}) {
            Application app = ApplicationProvider.getApplicationContext();
            Intent intent = new Intent().setComponent(new ComponentName(app, screen)).putExtra("product_key", PRODUCT);
            // Resolving through the package manager reads the manifest declaration, so the
            // exported flag checked is the one other apps see.
            ActivityInfo declared = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            assertTrue(screen + " is not exported", declared.exported);

            // setup takes the activity through create, start and resume, and idling the main
            // looper then runs anything it posted.
            Activity transition = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(transition.isFinishing());
            // getNextStartedActivity removes the intent it returns, so each loop pass and the
            // check below see only activities started since.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(PushCacheManager.getInstance().isPendingListEmpty());
        }
        // A product that is not JSON is dropped: the screen finishes and opens nothing.
        Application app = ApplicationProvider.getApplicationContext();
        // Same product_key extra, but with plain text instead of JSON.
        Activity bad = Robolectric.buildActivity(LandscapeTransitionActivity.class, new Intent()
                .setComponent(new ComponentName(app, LandscapeTransitionActivity.class))
                .putExtra("product_key", "notjson")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bad.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ApplicationProvider.<Application>getApplicationContext()
                .getPackageManager().resolveActivity(new Intent().setComponent(new ComponentName(
                        ApplicationProvider.getApplicationContext(), LandscapeTransitionActivity.class)), 0)
                .activityInfo.screenOrientation);
    }
}
