/*
 * Signs in a user registered once per class, then sends routes from SettingActivity through
 * PlugManager's "rq" tag with a JSON module name and checks which activity each route starts
 * through AppStartTest.nextStarted. Logout is driven either by btn_user_exit or by the pad page's
 * 设置 row, each followed by the dialog's "确定". It is proven by OneKeyLoginActivity starting, by
 * UserManager reporting no login, and by VipManager's subject info being cleared. Dialogs are
 * found with ShadowDialog.getLatestDialog after the paused looper has been idled.
 */
package com.iflytek.elpmobile.ailearning.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.padmine.PadMineActivity;
import com.iflytek.elpmobile.ailearning.ui.padmine.PadProtectEyeSettingActivity;
import com.iflytek.elpmobile.ailearning.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes.ProtectEyeSettingActivity;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.ailearning.ui.LoginTest;
import com.iflytek.elpmobile.ailearning.ui.AppStartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

import backend.BackendStandIn;

/**
 * Settings as the Me tab opens them: eye protection (phone and pad) through their router entries, the pad "mine"
 * page through its router entry and its 设置's 退出登录, and logging out back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {

    /**
     * Started once before the class and stopped after it; all four tests sign in as the same user.
     */
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.start(new File("target/standin"));
        LoginTest.register("13800008888", "secret12");
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void eyeProtectionOpensFromItsRouteAndOffersItsReminderTimes() throws Exception {
        Accounts.signIn("13800008888", "secret12");
        // Makes Robolectric report the overlay permission as granted before the eye-protection
        // screen opens.
        ShadowSettings.setCanDrawOverlays(true);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(settings, "rq", "{\"module\":\"protect_eye\"}");
        Intent next = AppStartTest.nextStarted(settings, 2000);
        assertEquals(ProtectEyeSettingActivity.class.getName(), next.getComponent().getClassName());

        Activity eye = Robolectric.buildActivity(ProtectEyeSettingActivity.class, next).setup().get();
        eye.findViewById(R.id.id_open_setting).performClick();
        // Opening the setting must show the reminder-time list with exactly 3 entries; the wait
        // lets the RecyclerView lay them out.
        Accounts.idleUntil(() -> ((RecyclerView) eye.findViewById(R.id.recycler_view)).getChildCount() == 3, 2000);
        assertEquals(View.VISIBLE, eye.findViewById(R.id.setting_time_layout).getVisibility());
        assertEquals(3, ((RecyclerView) eye.findViewById(R.id.recycler_view)).getChildCount());
        // The pad's entry opens the pad's page.
        PlugManager.getInstance().dispatchByTagSimple(settings, "rq", "{\"module\":\"ax_protect_eye\"}");
        // The pad's route is sent from the same settings screen, so nextStarted returns the newer
        // start.
        assertEquals(PadProtectEyeSettingActivity.class.getName(), AppStartTest.nextStarted(settings, 2000).getComponent().getClassName());
    }

    @Test
    public void padMineOpensFromItsRouteAndItsSettingsLogOut() throws Exception {
        Accounts.signIn("13800008888", "secret12");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PlugManager.getInstance().dispatchByTagSimple(settings, "rq", "{\"module\":\"ax_person_page\"}");
        Intent next = AppStartTest.nextStarted(settings, 2000);
        assertEquals(PadMineActivity.class.getName(), next.getComponent().getClassName());

        Activity mine = Robolectric.buildActivity(PadMineActivity.class, next).setup().get();
        // A condition that never holds makes this a plain 500 ms looper run, so the page's
        // fragment can attach before its container is checked.
        Accounts.idleUntil(() -> false, 500);
        assertTrue(((android.view.ViewGroup) mine.findViewById(R.id.fragment_content)).getChildCount() > 0);
        // 设置: 退出登录 is a row to tap, and its confirm signs the user out.
        View decor = mine.getWindow().getDecorView();
        RecyclerView tabs = mine.findViewById(R.id.left_Menu);
        // The left menu must show 3 tabs, and the third (index 2) must be 设置.
        Accounts.idleUntil(() -> tabs.getChildCount() == 3, 3000);
        assertEquals("设置", ((android.widget.TextView) ProfileTest.withText(tabs.getChildAt(2), "设置")).getText().toString());
        com.iflytek.elpmobile.pocket.ShopUser.tap(tabs.getChildAt(2));
        // The list scrolls, as a finger does on a short screen, to its last row.
        Accounts.idleUntil(() -> ProfileTest.withText(decor, "版本更新") != null, 3000);
        View row = ProfileTest.withText(decor, "版本更新");
        // Climbs from the "版本更新" label to the row that sits directly inside the RecyclerView, so
        // that its parent is the list to scroll.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ((RecyclerView) row.getParent()).scrollToPosition(4);
        // After scrolling to position 4, the test waits for the "退出登录" row to be bound and shown.
        Accounts.idleUntil(() -> ProfileTest.withText(decor, "退出登录") != null, 3000);
        com.iflytek.elpmobile.pocket.ShopUser.tap(ProfileTest.withText(decor, "退出登录"));
        Accounts.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        ProfileTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Confirming must start OneKeyLoginActivity from the pad page and end the login.
        assertEquals(OneKeyLoginActivity.class.getName(), AppStartTest.nextStarted(mine, 2000).getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void logoutDropsTheAccountsVipDetails() throws Exception {
        Accounts.signIn("13800008888", "secret12");
        // getVipFlag starts the VIP load, and the wait makes sure subject info exists before
        // logout, so its later null comes from the logout.
        VipManager.getInstance().getVipFlag();
        Accounts.idleUntil(() -> VipManager.getInstance().getUserVipSubjectInfo() != null, 3000);
        assertNotNull(VipManager.getInstance().getUserVipSubjectInfo());
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        com.iflytek.elpmobile.pocket.ShopUser.tap(settings.findViewById(R.id.btn_user_exit));
        Accounts.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        ProfileTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        // Logout from Settings must lead to OneKeyLoginActivity before the VIP info is checked.
        assertEquals(OneKeyLoginActivity.class.getName(), AppStartTest.nextStarted(settings, 2000).getComponent().getClassName());
        // The next account must not see this one's per-subject VIP details.
        assertNull(VipManager.getInstance().getUserVipSubjectInfo());
    }

    @Test
    public void logoutEndsTheSessionOnTheLoginScreen() throws Exception {
        Accounts.signIn("13800008888", "secret12");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        com.iflytek.elpmobile.pocket.ShopUser.tap(settings.findViewById(R.id.btn_user_exit));
        Accounts.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        ProfileTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        assertEquals(OneKeyLoginActivity.class.getName(), AppStartTest.nextStarted(settings, 2000).getComponent().getClassName());
        // The session must be over once the login screen opens, not only the screen changed.
        assertFalse(UserManager.getInstance().isLogin());
    }
}
