/*
 * Signs users in through the password and pad login screens, against a BackendStandIn started once
 * for the class. Each test first registers a user directly over HTTP through register, then types
 * the credentials and taps the agreement and login. It then either waits for MainActivity through
 * AppStartTest.nextStarted or polls the error prompt. A @Before hook clears the static token and
 * the stored user, so a session left by an earlier test cannot answer into the next one. Each test
 * uses its own phone number, so registrations in the shared backend do not collide.
 */
package com.iflytek.elpmobile.ailearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.PadLoginActivity;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/**
 * Signing in as the app's users do, under ThisApplicationLike, with the backend stand-in answering
 * on the placeholder hosts. A class of its own: the signed-in user outlives a test in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    /**
     * Shared by every test in the class and cleared after the last one.
     */
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // This is the same working directory the other test classes pass, so each class starts its
        // own instance there.
        standIn = BackendStandIn.start(new File("target/standin"));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    /**
     * A user reaches a login screen signed out: the user an earlier test signed in is signed out as
     * the app's logout does (token and user info cleared), so no request of the earlier session
     * answers into this one.
     */
    @Before
    public void signedOut() {
        // USER_TOKEN is static and outlives a test in the JVM, so it is reset by hand here.
        RequestHeadInfo.USER_TOKEN = "";
        // This clears the stored user info that a previous sign-in left behind.
        UserManager.getInstance().clearAllUserInfo();
    }

    @Test
    public void registeredUserSignsInWithPhoneAndPasswordAndLandsOnMainActivity() throws Exception {
        // The account has to exist before the UI tries to sign in with it.
        register("13800001111", "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ((TextView) login.findViewById(R.id.edit_login_phone)).setText("13800001111");
        ((TextView) login.findViewById(R.id.login_pwd)).setText("secret12");
        // The agreement box is ticked before the login button is pressed.
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();

        // A correct password must start MainActivity within 5000 ms.
        assertEquals(MainActivity.class.getName(), AppStartTest.nextStarted(login, 5000).getComponent().getClassName());
    }

    @Test
    public void registeredUserSignsInOnThePadLoginScreenAndLandsOnMainActivity() throws Exception {
        // A separate number from the other tests keeps this registration distinct in the shared
        // backend.
        register("13800001113", "secret12");
        // This is the same flow as the phone screen, driven through the same view ids on
        // PadLoginActivity.
        PadLoginActivity login = Robolectric.buildActivity(PadLoginActivity.class).setup().get();

        ((TextView) login.findViewById(R.id.edit_login_phone)).setText("13800001113");
        ((TextView) login.findViewById(R.id.login_pwd)).setText("secret12");
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();

        assertEquals(MainActivity.class.getName(), AppStartTest.nextStarted(login, 5000).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnTheLoginScreen() throws Exception {
        // The account is registered with the right password so that only the typed password is
        // wrong.
        register("13800001112", "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ((TextView) login.findViewById(R.id.edit_login_phone)).setText("13800001112");
        ((TextView) login.findViewById(R.id.login_pwd)).setText("wrong123");
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();

        // The loop polls until the prompt has text or 3000 ms of wall time pass, idling the looper
        // 100 ms per pass.
        long end = System.currentTimeMillis() + 3000;
        TextView prompt = login.findViewById(R.id.login_error_prompt_tv);
        while (prompt.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The prompt must show the server's message exactly as sent.
        assertEquals("账号或密码错误", prompt.getText().toString());
        // A failed sign-in must not have started any activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Registers a user in the stand-in, as the app's SMS registration does. */
    public static void register(String mobile, String password) throws Exception {
        // This uses the same register URL the app uses, so the account lands in the backend that
        // the login screens call.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.axRegisterUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Fields are joined without URL encoding, so values must not contain '&' or '='; the
        // digits and letters used here do not.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("mobile=" + mobile + "&password=" + password + "&smsCode=" + BackendStandIn.SMS_CODE)
                    .getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and blocks for the reply; only 200 counts as
        // registered.
        assertEquals(200, c.getResponseCode());
        // The reply body is not read; closing the stream releases the connection.
        c.getInputStream().close();
    }
}
