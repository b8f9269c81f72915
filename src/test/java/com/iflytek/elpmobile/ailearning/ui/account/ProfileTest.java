/*
 * Exercises the profile screens after Accounts.signIn against a BackendStandIn: PersonInfoActivity
 * with its grade dialog and its class and nickname screens, the grade upgrade offered at sign-in,
 * the first-profile screen RegisterSettingInfoActivity, and nickname checking. withText, which the
 * other account tests also use, finds a shown TextView by its exact text, and most taps go to that
 * TextView's parent row. Each test registers its own number, so stored profile data never carries
 * from one test to another. Storage is proven by signing in again and reading either a fresh
 * profile screen or UserManager's tag info.
 */
package com.iflytek.elpmobile.ailearning.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.PersonInfoActivity;
import com.iflytek.elpmobile.ailearning.ui.SetNicknameActivity;
import com.iflytek.elpmobile.ailearning.ui.login.RegisterSettingInfoActivity;
import com.iflytek.elpmobile.ailearning.ui.updategrade.UpdateGradeActivity;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.personInfo.EditUserClassActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendStandIn;

/**
 * The profile as the Me tab opens it: a grade from the server's list, a class and a nickname are
 * stored by the server and shown again on the profile after the user signs in anew.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTest {

    /**
     * Started once before the class and stopped after it.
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
    public void gradeClassAndNicknameAreStoredAndShownAgain() throws Exception {
        LoginTest.register("13800006666", "secret12");
        Accounts.signIn("13800006666", "secret12");

        PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        profile.findViewById(R.id.btn_grade).performClick();
        // The dialog can exist before the server's grade list has filled it, so the wait needs
        // both the dialog and the "高三" entry.
        Accounts.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高三") != null, 5000);
        Dialog grades = ShadowDialog.getLatestDialog();
        View grade = withText(grades.getWindow().getDecorView(), "高三");
        assertNotNull("the grade list shows the server's grades", grade);
        ((View) grade.getParent()).performClick();
        // The "设置成功" toast marks the grade as stored; the profile's grade text is checked after
        // it.
        Accounts.idleUntil(() -> "设置成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        assertEquals("高三", text(profile, R.id.txt_grade));

        profile.findViewById(R.id.btn_class).performClick();
        EditUserClassActivity clazz = Robolectric.buildActivity(EditUserClassActivity.class,
                AppStartTest.nextStarted(profile, 2000)).setup().get();
        ((TextView) clazz.findViewById(R.id.et_school)).setText("301");
        clazz.findViewById(R.id.tv_submit).performClick();
        // The class screen finishing marks the submit as done, and the open profile must already
        // show "301" without being rebuilt.
        Accounts.idleUntil(clazz::isFinishing, 5000);
        assertEquals("301", text(profile, R.id.txt_class));

        profile.findViewById(R.id.btn_nickname).performClick();
        SetNicknameActivity nickname = Robolectric.buildActivity(SetNicknameActivity.class,
                AppStartTest.nextStarted(profile, 2000)).setup().get();
        TextView input = nickname.findViewById(R.id.et_nickname);
        // The nickname field is waited on until enabled, because text set while it is disabled
        // could be lost when the screen loads.
        Accounts.idleUntil(input::isEnabled, 5000);
        input.setText("小明同学");
        nickname.findViewById(R.id.head_right_view).performClick();
        Accounts.idleUntil(nickname::isFinishing, 5000);

        // Signing in again reloads the user from the server, so a new PersonInfoActivity showing
        // all three values proves they were stored, not only cached.
        Accounts.signIn("13800006666", "secret12");
        PersonInfoActivity again = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertEquals("高三", text(again, R.id.txt_grade));
        assertEquals("301", text(again, R.id.txt_class));
        assertEquals("小明同学", text(again, R.id.txt_nickname));
    }

    @Test
    public void aStoredGradeThatMovesUpIsOfferedItsUpgradeOnceAtSignIn() throws Exception {
        LoginTest.register("13800006667", "secret12");
        Accounts.signIn("13800006667", "secret12");
        // A one-element array lets the anonymous callback set a flag that the idleUntil lambda can
        // read, since captured locals must be effectively final.
        boolean[] stored = new boolean[1];
        // Stores grade "08" straight through the network manager, with no screen involved and the
        // other four arguments null, to set up a grade that can move up.
        AppEngine.getInstance().getNetworkManager().updateUserBasicInfo(new GradeInfo("08", "八年级", null),
                null, null, null, null, new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        stored[0] = true;
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }
                });
        Accounts.idleUntil(() -> stored[0], 5000);

        // The next sign-in must open UpdateGradeActivity instead of MainActivity, with defaultCode
        // "09", the grade above the stored "08".
        Intent next = Accounts.signInAndNext("13800006667", "secret12");
        assertEquals(UpdateGradeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("09", next.getStringExtra("defaultCode"));
        UpdateGradeActivity upgrade = Robolectric.buildActivity(UpdateGradeActivity.class, next).setup().get();
        View root = upgrade.getWindow().getDecorView();
        Accounts.idleUntil(() -> withText(root, "八升九暑假") != null, 3000);
        // The grade to move to shows picked: its colour is not the others'.
        assertNotEquals(color(withText(root, "七升八暑假")), color(withText(root, "八升九暑假")));
        com.iflytek.elpmobile.pocket.ShopUser.tap(upgrade.findViewById(R.id.submit_btn));
        // Submitting must go on to MainActivity and change the user's grade name to "九年级".
        assertEquals(MainActivity.class.getName(), AppStartTest.nextStarted(upgrade, 5000).getComponent().getClassName());
        assertEquals("九年级", UserManager.getInstance().getTagInfo().getGradeName());

        // A further sign-in goes through Accounts.signIn, which asserts MainActivity, so the
        // upgrade is not offered a second time and the grade stays.
        Accounts.signIn("13800006667", "secret12");
        assertEquals("九年级", UserManager.getInstance().getTagInfo().getGradeName());
    }

    @Test
    public void theFirstProfileScreenListsTheServersAreasAndSchoolsAndStoresTheChoice() throws Exception {
        LoginTest.register("13800006668", "secret12");
        Accounts.signIn("13800006668", "secret12");
        RegisterSettingInfoActivity first = Robolectric.buildActivity(RegisterSettingInfoActivity.class).setup().get();
        View root = first.getWindow().getDecorView();
        // 提交 must stay disabled until the choices are made.
        assertFalse("提交 waits for a choice", first.findViewById(R.id.submit_btn).isEnabled());
        // Each entry is waited for before its tap, since the area and school lists only appear
        // after the earlier choices and load in the background.
        for (String choice : new String[]{"高三", "安徽省", "合肥市", "合肥第一中学"}) {
            Accounts.idleUntil(() -> withText(root, choice) != null, 5000);
            assertNotNull(choice, withText(root, choice));
            ((View) withText(root, choice).getParent()).performClick();
        }
        // A condition that never holds makes idleUntil simply run the looper for the full 300 ms,
        // so the last choice settles before the submit.
        Accounts.idleUntil(() -> false, 300);
        first.findViewById(R.id.submit_btn).performClick();

        assertEquals(MainActivity.class.getName(), AppStartTest.nextStarted(first, 5000).getComponent().getClassName());
        Accounts.signIn("13800006668", "secret12");
        // After signing in again, the school and grade come back from the server through the tag
        // info.
        assertEquals("合肥第一中学", UserManager.getInstance().getTagInfo().getSchoolName());
        assertEquals("高三", UserManager.getInstance().getTagInfo().getGradeName());
    }

    @Test
    public void theChosenSchoolStaysMarkedWhileTheSchoolListIsFiltered() throws Exception {
        LoginTest.register("13800006669", "secret12");
        Accounts.signIn("13800006669", "secret12");
        RegisterSettingInfoActivity first = Robolectric.buildActivity(RegisterSettingInfoActivity.class).setup().get();
        View root = first.getWindow().getDecorView();
        for (String choice : new String[]{"高三", "安徽省", "合肥市", "合肥第一中学"}) {
            Accounts.idleUntil(() -> withText(root, choice) != null, 5000);
            ((View) withText(root, choice).getParent()).performClick();
        }
        // Waits until the chosen school's row is marked as selected before the list is filtered.
        Accounts.idleUntil(() -> withText(root, "合肥第一中学") != null && withText(root, "合肥第一中学").isSelected(), 3000);
        // Typing leaves 合肥第八中学 first in the list; it is not the chosen school.
        ((TextView) root.findViewById(R.id.et_school)).setText("第八");
        // The filter "第八" must hide "合肥第一中学" and show "合肥第八中学".
        Accounts.idleUntil(() -> withText(root, "合肥第一中学") == null && withText(root, "合肥第八中学") != null, 3000);
        // The row now at the chosen one's position is not selected, so the mark follows the school
        // and not the list position.
        assertFalse(withText(root, "合肥第八中学").isSelected());
        ((TextView) root.findViewById(R.id.et_school)).setText("");
        Accounts.idleUntil(() -> withText(root, "合肥第一中学") != null, 3000);
        // Clearing the filter must show the chosen school marked again.
        assertTrue(withText(root, "合肥第一中学").isSelected());
    }

    @Test
    public void aNicknameWithSymbolsIsNotSaved() throws Exception {
        LoginTest.register("13800006670", "secret12");
        Accounts.signIn("13800006670", "secret12");
        SetNicknameActivity nickname = Robolectric.buildActivity(SetNicknameActivity.class).setup().get();
        TextView input = nickname.findViewById(R.id.et_nickname);
        Accounts.idleUntil(input::isEnabled, 5000);
        // "小明_1!" holds an underscore and "!", which the nickname check must reject.
        input.setText("小明_1!");
        nickname.findViewById(R.id.head_right_view).performClick();
        // Waits the full 2 s for a finish that must not come, so a late save would still be
        // caught.
        Accounts.idleUntil(nickname::isFinishing, 2000);
        assertFalse(nickname.isFinishing());
        assertEquals("只可以输入汉字,英文字母,数字", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Casts the background's current drawable to ColorDrawable, so this works only for rows whose
     * state backgrounds are plain colours and throws for any other drawable.
     */
    private static int color(View v) {
        return ((android.graphics.drawable.ColorDrawable) v.getBackground().getCurrent()).getColor();
    }

    private static String text(PersonInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth first, parent before children and children in index order, and returns the
     * first TextView whose whole text equals the given text and is shown; isShown also needs every
     * ancestor to be visible, and null means no match.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
