/*
 * Checks that a user who signed in is signed in again at the next start without seeing a login
 * screen, and that token updates are capped per day. The first test goes through splash,
 * agreements and SMS sign-in, then builds a second SplashActivity in the same JVM and expects it
 * to go straight to MainActivity. The second test writes 49 earlier timestamps into SPUtils under
 * the call-limit key, then calls UnifiedLoginHelper.updateToken twice and collects the failure
 * messages in order.
 */
package com.iflytek.elpmobile.ailearning.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.login.SmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginHelper;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * The app opened again after a sign-in: the splash flow signs the stored user in automatically and
 * opens MainActivity, with no login screen. Token updates are held to the day's limit.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoLoginTest {

    /**
     * Shared by every test in the class; it is set and cleared by the static class hooks.
     */
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.start(new File("target/standin"));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void aUserWhoSignedInIsSignedInAgainAtTheNextStart() throws Exception {
        // The first launch only accepts the agreements and waits for any next activity; the result
        // is not checked.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppStartTest.acceptAgreements(first);
        AppStartTest.nextStarted(first, 6000);
        // The SMS login screen is built directly, not from the splash's intent.
        SmsLoginActivity login = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_login_phone)).setText("13800003331");
        ((TextView) login.findViewById(R.id.edit_sms_code)).setText(BackendStandIn.SMS_CODE);
        // The agreement box is ticked before login is pressed.
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();
        // A successful SMS sign-in must start MainActivity within 5000 ms.
        assertEquals(MainActivity.class.getName(), AppStartTest.nextStarted(login, 5000).getComponent().getClassName());

        // The second splash gets no agreement taps and a longer 8000 ms budget, so it can only
        // reach MainActivity by using the state stored by the first run.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), AppStartTest.nextStarted(second, 8000).getComponent().getClassName());
    }

    @Test
    public void aTokenUpdatePastTheDaysFiftyIsRefused() {
        // 49 updates earlier today, one a minute from an hour ago back.
        long now = System.currentTimeMillis();
        // This builds a bracketed, comma-separated list of 49 millisecond timestamps. i = 0 gives
        // now − 3,600,000 (one hour ago), and i = 48 gives now − 3,600,000 − 2,880,000 = now −
        // 6,480,000 (1 h 48 min ago).
        StringBuilder earlier = new StringBuilder("[");
        for (int i = 0; i < 49; i++) {
            earlier.append(i == 0 ? "" : ",").append(now - 3_600_000L - i * 60_000L);
        }
        // The test relies on updateToken reading its call history from this SPUtils key, and on
        // that history holding 49 entries.
        SPUtils.getInstance().put("call_limit_times_updateToken", earlier.append(']').toString());
        // Messages are appended in call order, so index 1 belongs to the second call.
        List<String> failures = new ArrayList<>();
        NetworkCallbacks.TypedCallback callback = new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailed(int code, String message) {
                failures.add(message);
            }
        };
        // The 50th goes on (and fails, as no user has signed in); the 51st is refused.
        UnifiedLoginHelper.updateToken(callback);
        // With the first call added, there are 50 recorded calls, so this call is the 51st.
        UnifiedLoginHelper.updateToken(callback);
        // Both failures are asserted without idling the looper, so each onFailed must arrive
        // during its updateToken call.
        assertEquals(2, failures.size());
        // Only the second failure is checked against the refusal message; the first is the
        // ordinary failure of a call made with no signed-in user.
        assertEquals("自动登录失败，更新token过于频繁", failures.get(1));
    }
}
