package com.iflytek.elpmobile.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.SplashActivity;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** The shop tests' user: registered with the backend stand-in and signed in on the login screen. */
public final class ShopUser {

    private ShopUser() {
    }

    /** Accepts the agreements, registers the number and signs in as a user does; returns the login screen, which links are handed from. */
    public static Activity signIn(String mobile) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.axRegisterUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("mobile=" + mobile + "&password=secret12&smsCode=" + backend.BackendStandIn.SMS_CODE)
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
        // The agreements are accepted on the splash screen first, as on a first start.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View agreement = splash.findViewById(R.id.sign_agreement_view);
        agreement.findViewById(R.id.img_agreement).performClick();
        agreement.findViewById(R.id.img_child_agreement).performClick();
        agreement.findViewById(R.id.btn_agree).performClick();
        splash.findViewById(R.id.sign_child_agreement_view).findViewById(R.id.btn_parent_agree).performClick();
        nextStarted(splash, 6000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_login_phone)).setText(mobile);
        ((TextView) login.findViewById(R.id.login_pwd)).setText("secret12");
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();
        Intent main = nextStarted(login, 5000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return login;
    }

    /** Hands a link to the app's router, as a tapped menu or page does, and returns what it starts. */
    public static Intent route(Activity from, String tag, String json) throws Exception {
        assertEquals("success", PlugManager.getInstance().dispatchByTagSimple(from, tag, json));
        return nextStarted(from, 3000);
    }

    /** Runs the main looper (and lets the stand-in's answers arrive) until the activity starts another. */
    public static Intent nextStarted(Activity activity, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        Intent next;
        do {
            idle(100);
            next = shadowOf(activity).getNextStartedActivity();
        } while (next == null && System.currentTimeMillis() < end);
        assertNotNull("no activity started", next);
        return next;
    }

    /** The texts the shown views of a window hold, in order. */
    public static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(android.view.View v, java.util.List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The shown views of a window with the id, in order. */
    public static java.util.List<android.view.View> views(android.view.View v, int id) {
        java.util.List<android.view.View> out = new java.util.ArrayList<>();
        collect(v, id, out);
        return out;
    }

    private static void collect(android.view.View v, int id, java.util.List<android.view.View> out) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** A finger's tap on the view: once it is scrolled onto the screen, a touch down and up at its centre goes
     * through its window to the view under the finger (so a view with no size, or one covered, gets no click). */
    public static void tap(View v) throws Exception {
        idle(100);
        android.graphics.Rect drawn = new android.graphics.Rect();
        v.getDrawingRect(drawn); // its own scroll included, as the start command's tap
        v.requestRectangleOnScreen(drawn, true);
        idle(100);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        idle(200); // the click is posted, as on a device
    }

    /** Runs the main looper for about ms, letting the stand-in's answers arrive. */
    public static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
