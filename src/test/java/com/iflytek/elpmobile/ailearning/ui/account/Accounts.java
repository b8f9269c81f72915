package com.iflytek.elpmobile.ailearning.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;
import com.iflytek.elpmobile.ailearning.ui.AppStartTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;


/** What the account tests share: a registered user, signing in as the app does, and waiting on the looper. */
final class Accounts {

    private Accounts() {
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
        return AppStartTest.nextStarted(login, 5000);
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
