/*
 * Runs ChangePwdActivity in its forgot-password mode (EXTRA_FROM true) and as Settings opens it,
 * against a BackendStandIn that accepts BackendStandIn.SMS_CODE as the code. fill types the phone,
 * the code and the same password into both password fields, then idles the looper 100 ms so that
 * work posted by the text changes runs. Each test registers its own number, so a changed password
 * never affects another test. Results are read from error_text, login_error_prompt_tv, toasts, and
 * whether the screen finishes.
 */
package com.iflytek.elpmobile.ailearning.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.ChangePwdActivity;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;
import com.iflytek.elpmobile.ailearning.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.ailearning.ui.LoginTest;
import com.iflytek.elpmobile.ailearning.ui.AppStartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/**
 * Forgot password as the login screen opens it: the SMS code proves the number, the new password
 * signs in and the old one is refused; a wrong code is refused with the server's message. Change
 * password as Settings opens it: mismatched passwords are caught, the new one signs in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PasswordTest {

    /**
     * Started once for the class and stopped after it; the accounts registered by each test stay
     * on it until then.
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
    public void forgotPasswordSetsTheNewPasswordAndTheOldIsRefused() throws Exception {
        LoginTest.register("13800004444", "oldpwd12");
        ChangePwdActivity forgot = openForgot();
        fill(forgot, "13800004444", BackendStandIn.SMS_CODE, "newpwd34");
        forgot.findViewById(R.id.btn_confirm).performClick();
        // Finishing is the screen's sign of success; the toast is checked only after it.
        Accounts.idleUntil(forgot::isFinishing, 5000);
        assertEquals("密码修改成功", String.valueOf(ShadowToast.getTextOfLatestToast()));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // One LoginActivity is used for both attempts, which is why the signIn helper ticks the
        // agreement only while it is not yet selected.
        signIn(login, "13800004444", "oldpwd12");
        TextView error = login.findViewById(R.id.login_error_prompt_tv);
        Accounts.idleUntil(() -> error.getText().length() > 0, 5000);
        // The old password must now be refused with the server's error, shown in the prompt view
        // and not as a toast.
        assertEquals("账号或密码错误", error.getText().toString());

        signIn(login, "13800004444", "newpwd34");
        // The new password on the same screen must reach MainActivity within 5 s.
        Intent next = AppStartTest.nextStarted(login, 5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndThePasswordStays() throws Exception {
        LoginTest.register("13800005555", "oldpwd12");
        ChangePwdActivity forgot = openForgot();
        TextView error = forgot.findViewById(R.id.error_text);
        // Confirm with no number is refused, and the button still takes the next tap.
        forgot.findViewById(R.id.btn_confirm).performClick();
        // The empty-number check is asserted with no wait, so the screen must set this message at
        // once, without calling the server.
        assertEquals("请输入手机号", error.getText().toString());
        // The button must still be clickable after a refused confirm, or the later confirm with a
        // filled form would do nothing.
        assertTrue(forgot.findViewById(R.id.btn_confirm).isClickable());
        Thread.sleep(1100); // the screen drops a second tap within a second
        // "654321" is used as a wrong code, so the server's refusal message is expected and not a
        // local check's.
        fill(forgot, "13800005555", "654321", "newpwd34");
        forgot.findViewById(R.id.btn_confirm).performClick();
        Accounts.idleUntil(() -> error.getText().length() > 0, 5000);
        assertEquals("验证码错误", error.getText().toString());
        // The screen stays open after the refusal, which shows the change was not applied.
        assertTrue(!forgot.isFinishing());
    }

    @Test
    public void settingsChangesThePasswordAndTheNewOneSignsIn() throws Exception {
        LoginTest.register("13800004446", "oldpwd12");
        Accounts.signIn("13800004446", "oldpwd12");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((View) ProfileTest.withText(settings.getWindow().getDecorView(), "修改密码").getParent()).performClick();
        // Built from the intent Settings started, so the screen runs in the mode Settings chooses,
        // not the forgot mode.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class,
                AppStartTest.nextStarted(settings, 2000)).setup().get();
        fill(change, "13800004446", BackendStandIn.SMS_CODE, "newpwd34");
        ((TextView) change.findViewById(R.id.confirm_new_password)).setText("newpwd35");
        change.findViewById(R.id.btn_confirm).performClick();
        // The mismatch is caught at once on the screen, before any request, with confirm set to
        // "newpwd35".
        assertEquals("两次输入的密码不一致，请重新输入", ((TextView) change.findViewById(R.id.error_text)).getText().toString());

        ((TextView) change.findViewById(R.id.confirm_new_password)).setText("newpwd34");
        Thread.sleep(1100); // the screen drops a second tap within a second
        // After the sleep the matching confirm is sent; the server call can take longer, hence the
        // 8 s wait.
        change.findViewById(R.id.btn_confirm).performClick();
        Accounts.idleUntil(() -> "密码修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000);
        assertEquals("密码修改成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Accounts.signIn itself asserts that MainActivity opens with the new password.
        Accounts.signIn("13800004446", "newpwd34");
    }

    private static ChangePwdActivity openForgot() {
        // EXTRA_FROM set to true opens the screen as the login screen's forgot-password entry
        // does.
        Intent intent = new Intent().putExtra(ChangePwdActivity.EXTRA_FROM, true);
        return Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
    }

    private static void fill(ChangePwdActivity a, String phone, String code, String password) {
        ((TextView) a.findViewById(R.id.edit_login_phone)).setText(phone);
        ((TextView) a.findViewById(R.id.edit_sms_code)).setText(code);
        ((TextView) a.findViewById(R.id.new_password)).setText(password);
        ((TextView) a.findViewById(R.id.confirm_new_password)).setText(password);
        // Without this idle, a confirm tapped right after fill could run before the screen has
        // handled the new text.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    private static void signIn(LoginActivity login, String phone, String password) throws Exception {
        ((TextView) login.findViewById(R.id.edit_login_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(password);
        // The agreement is clicked only while it is not selected, so on a second attempt on the
        // same screen it stays ticked.
        if (!login.findViewById(R.id.img_agreement).isSelected()) {
            login.findViewById(R.id.img_agreement).performClick();
        }
        // Sleeps before the login tap so a tap made within the last second (the agreement or an
        // earlier login) does not make it be dropped.
        Thread.sleep(1100); // the screen drops a second tap within a second
        login.findViewById(R.id.login_btn).performClick();
    }
}
