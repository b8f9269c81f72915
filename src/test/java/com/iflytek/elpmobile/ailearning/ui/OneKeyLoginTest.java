/*
 * Drives the one-key sign-in screens under Robolectric against a BackendStandIn that is started
 * once for the class. The system property onelogin.number is set before the backend starts and
 * cleared after it stops. One test goes from SplashActivity with a ready SIM, through the
 * agreements, to OneKeyLoginActivity, checks the masked number and taps through to MainActivity.
 * The other sets the helper's number directly and checks that the agreement link opens
 * ProtocolWebViewActivity. The main looper runs in paused mode, so every step advances it
 * explicitly by idling or through AppStartTest.nextStarted.
 */
package com.iflytek.elpmobile.ailearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.framework.ui.agreement.ProtocolWebViewActivity;
import com.geetest.onelogin.OneLoginHelper;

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
 * One-key sign-in on a device with a SIM card whose operator reports a number (the Geetest
 * stand-in's setting onelogin.number): the login screen shows the masked number and one tap signs
 * that number in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OneKeyLoginTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The property is set before BackendStandIn.start and cleared only after stop, so it is in
        // place for every test in the class. The masked 138****7777 asserted below keeps the first
        // three and last four of its eleven digits.
        System.setProperty("onelogin.number", "13800007777");
        standIn = BackendStandIn.start(new File("target/standin"));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
        System.clearProperty("onelogin.number");
    }

    @Test
    public void theDevicesNumberSignsInWithOneTap() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The SIM state is set on the splash activity's TelephonyManager shadow before the
        // agreements are accepted, so whatever routing follows acceptance sees a ready SIM.
        shadowOf((TelephonyManager) splash.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        AppStartTest.acceptAgreements(splash);
        // Waits up to 6000 ms for the next started activity. The same intent then builds
        // OneKeyLoginActivity, so that screen gets whatever extras the splash passed.
        Intent next = AppStartTest.nextStarted(splash, 6000);
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());

        OneKeyLoginActivity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class, next).setup().get();
        // The looper is paused, so idling 500 ms lets work posted during setup run before the
        // phone text is read.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals("138****7777", ((TextView) oneKey.findViewById(R.id.one_key_login_phone)).getText().toString());
        // The checkbox is clicked before confirm. With it ticked, the confirm is expected to start
        // MainActivity within 5000 ms.
        oneKey.findViewById(R.id.one_key_login_checkbox).performClick();
        oneKey.findViewById(R.id.one_key_login_confirm).performClick();

        assertEquals(MainActivity.class.getName(), AppStartTest.nextStarted(oneKey, 5000).getComponent().getClassName());
    }

    @Test
    public void theOperatorsTermsOpenForANumberOfAnUnlistedOperator() throws Exception {
        // Sets the number and an operator code straight on OneLoginHelper, skipping the splash.
        // The finally block puts back a null number and "CM" even when an assertion fails, so
        // later tests do not inherit this state.
        OneLoginHelper.setPhoneNumber("13800007777", "CB");
        try {
            OneKeyLoginActivity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            assertEquals("138****7777", ((TextView) oneKey.findViewById(R.id.one_key_login_phone)).getText().toString());
            oneKey.findViewById(R.id.one_key_login_agreement).performClick();

            Intent terms = AppStartTest.nextStarted(oneKey, 2000);
            assertEquals(ProtocolWebViewActivity.class.getName(), terms.getComponent().getClassName());
            // Only the prefix is checked, so the URL may carry more after CMCC_AGREEMENT_URL.
            assertTrue(terms.getStringExtra("key_url").startsWith(OneKeyLoginActivity.CMCC_AGREEMENT_URL));
        } finally {
            OneLoginHelper.setPhoneNumber(null, "CM");
        }
    }
}
