package com.iflytek.elpmobile.ailearning.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/** What the account tests share: a registered user, signing in as the app does, and waiting on the looper. */
final class Accounts {

    private Accounts() {
    }

    /** Registers a user in the stand-in, as the app's SMS registration does. */
    static void register(String mobile, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.axRegisterUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("mobile=" + mobile + "&password=" + password + "&smsCode=" + BackendStandIn.SMS_CODE)
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** Signs in with the password screen, as a user does, up to the main screen's start. */
    static void signIn(String mobile, String password) throws Exception {
        assertEquals(MainActivity.class.getName(), signInAndNext(mobile, password).getComponent().getClassName());
    }

    private static boolean agreed;

    /** Signs in with the password screen and returns the screen it opens next. */
    static Intent signInAndNext(String mobile, String password) throws Exception {
        if (!agreed) {
            // What the launcher starts once the user has accepted the agreements.
            ThisApplicationLike.forceDelaySdks(RuntimeEnvironment.getApplication());
            agreed = true;
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_login_phone)).setText(mobile);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();
        return nextStarted(login, 5000);
    }

    /** Runs the main looper (and lets the stand-in's answers arrive) until the activity starts another. */
    static Intent nextStarted(Activity activity, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        Intent next;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        } while (next == null && System.currentTimeMillis() < end);
        assertNotNull("no activity started", next);
        return next;
    }

    /** Runs the main looper until the condition holds or the time is up. */
    static void idleUntil(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
