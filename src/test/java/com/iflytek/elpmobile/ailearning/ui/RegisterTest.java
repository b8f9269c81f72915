/*
 * Drives the SMS registration screen under Robolectric against one BackendStandIn shared by the
 * class, pumping the paused main looper with the idle helper. fillIn types the phone and password,
 * asks for the code, waits, enters BackendStandIn.SMS_CODE and ticks the agreement if needed;
 * tipAfterAnswer waits and then reads the txt_tips message. The tests cover the path from the
 * login link to MainActivity, the server's refusals for a wrong code and for an already registered
 * number, the agreement being asked again on the home screen, and a number changed while its code
 * was being sent. Each test uses its own numbers because every registration goes to the same
 * shared backend.
 */
package com.iflytek.elpmobile.ailearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.login.SmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.register.SmsRegisterActivity;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/**
 * Registration as a new user does it: the login screen's register link, SmsRegisterActivity's SMS
 * code, password and submit, then the presenter signs in with the new account.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegisterTest {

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
    public void aNewUserRegistersFromTheLoginScreensLinkAndLandsOnMainActivity() throws Exception {
        SmsLoginActivity login = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        // head_right_tx is the login screen's register link. Its click should start
        // SmsRegisterActivity, which is waited for up to 2000 ms.
        login.findViewById(R.id.head_right_tx).performClick();
        Intent next = AppStartTest.nextStarted(login, 2000);
        assertEquals(SmsRegisterActivity.class.getName(), next.getComponent().getClassName());

        SmsRegisterActivity register = Robolectric.buildActivity(SmsRegisterActivity.class, next).setup().get();
        fillIn(register, "13800002222", "secret12");
        register.findViewById(R.id.login_btn).performClick();

        // The 8000 ms cover both the registration and the sign-in that follows it before
        // MainActivity starts.
        assertEquals(MainActivity.class.getName(), AppStartTest.nextStarted(register, 8000).getComponent().getClassName());
    }

    @Test
    public void aWrongCodeOrARegisteredNumberShowsTheServersMessage() throws Exception {
        // Registers 13800002224 up front through LoginTest.register, so the second submit below
        // meets a number that already exists.
        LoginTest.register("13800002224", "secret12");
        SmsRegisterActivity register = Robolectric.buildActivity(SmsRegisterActivity.class).setup().get();
        fillIn(register, "13800002223", "secret12");
        ((TextView) register.findViewById(R.id.edit_sms_code)).setText("000000");
        register.findViewById(R.id.login_btn).performClick();
        assertEquals("短信验证码错误", tipAfterAnswer(register));

        // A fresh activity is built for the second case, so no state from the refused first submit
        // carries over.
        SmsRegisterActivity again = Robolectric.buildActivity(SmsRegisterActivity.class).setup().get();
        fillIn(again, "13800002224", "secret12");
        again.findViewById(R.id.login_btn).performClick();
        assertEquals("该手机号已注册", tipAfterAnswer(again));
    }

    // The register screen's box, ticked and then unticked, leaves the accepted version below the
    // served one; the home screen's next start asks again, naming both policies as links, and 同意
    // stores the served version.
    @Test
    public void anUntickedAgreementIsAskedAgainOnTheHomeScreen() throws Exception {
        // With key_first_install false, the start of MainActivity below is a later start rather
        // than the first one.
        PreferenceUtils.putBoolean2("key_first_install", false); // not the app's first start
        SmsRegisterActivity register = Robolectric.buildActivity(SmsRegisterActivity.class).setup().get();
        // Idles before the first tap so that work posted during setup has finished.
        idle(1500);
        register.findViewById(R.id.img_agreement).performClick();
        idle(800);
        // The second tap unticks the box. The version is read with -1 as the default, so a missing
        // key fails the check rather than passing as 0.
        register.findViewById(R.id.img_agreement).performClick();
        assertEquals(0, PreferenceUtils.getInt2("key_agreement_version", -1));

        com.iflytek.elpmobile.ailearning.ThisApplicationLike.forceDelaySdks(org.robolectric.RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(3000);
        // getLatestDialog returns the dialog created most recently, which after 3000 ms of idling
        // is expected to be the agreement prompt.
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        TextView text = prompt.findViewById(R.id.txt_agreement_content);
        assertEquals("我们更新了《隐私政策》和《儿童隐私政策》的内容，请您认真阅读。", text.getText().toString());
        // Two clickable spans, one for each policy named in the text.
        assertEquals(2, ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class).length);
        TextView agree = prompt.findViewById(R.id.dialog_button_second);
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        // Read with 0 as the default, so the check passes only once 同意 has stored a positive
        // version.
        assertTrue(PreferenceUtils.getInt2("key_agreement_version", 0) > 0);
        assertFalse(prompt.isShowing());
    }

    // The number edited after tapping send, before the send is confirmed, is not the one that got
    // the code, so the submit is refused.
    @Test
    public void aNumberEditedWhileTheCodeIsBeingSentIsRefused() throws Exception {
        SmsRegisterActivity register = Robolectric.buildActivity(SmsRegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.login_name)).setText("13800002225");
        ((TextView) register.findViewById(R.id.edit_password)).setText("secret12");
        // The number is changed right after tapping send and before idling lets the send finish.
        // The code therefore belongs to 13800002225 while the submit carries 13800002226.
        register.findViewById(R.id.btn_get_sms).performClick();
        ((TextView) register.findViewById(R.id.login_name)).setText("13800002226");
        idle(1500);
        ((TextView) register.findViewById(R.id.edit_sms_code)).setText(BackendStandIn.SMS_CODE);
        if (!register.findViewById(R.id.img_agreement).isSelected()) {
            register.findViewById(R.id.img_agreement).performClick();
        }
        register.findViewById(R.id.login_btn).performClick();
        assertEquals("手机号已经更改，请重新输入验证码", tipAfterAnswer(register));
    }

    /** Phone, password, the SMS code (after asking for it) and the agreement box, as a user does. */
    private static void fillIn(SmsRegisterActivity register, String phone, String password) throws Exception {
        ((TextView) register.findViewById(R.id.login_name)).setText(phone);
        ((TextView) register.findViewById(R.id.edit_password)).setText(password);
        // The code is requested and 1500 ms are idled before it is typed, so the send has been
        // answered before the code and the agreement are set.
        register.findViewById(R.id.btn_get_sms).performClick();
        idle(1500);
        ((TextView) register.findViewById(R.id.edit_sms_code)).setText(BackendStandIn.SMS_CODE);
        // A click toggles the box, so it is clicked only when it is not already selected; clicking
        // again would untick it.
        if (!register.findViewById(R.id.img_agreement).isSelected()) {
            register.findViewById(R.id.img_agreement).performClick();
        }
    }

    private static String tipAfterAnswer(SmsRegisterActivity register) throws Exception {
        // Waits 1500 ms for the server's answer to reach the screen, then reads txt_tips. An empty
        // string means no message arrived in time.
        idle(1500);
        return ((TextView) register.findViewById(R.id.txt_tips)).getText().toString();
    }

    private static void idle(long ms) throws Exception {
        // Advances the paused main looper by 100 ms per round and sleeps 20 ms of real time, until
        // ms of wall-clock time have passed. The sleeps give background threads time to post their
        // results. For ms = 1500 there are at most about 75 rounds, which moves the looper clock
        // up to about 7.5 s, so delayed posts well beyond ms also run.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
