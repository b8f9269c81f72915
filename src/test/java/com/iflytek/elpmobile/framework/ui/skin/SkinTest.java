/*
 * Runs skin features end to end against a local backend that BackendStandIn starts once for the
 * class. The first test logs in through LoginActivity and sends skin commands as JSON through
 * PlugManager. With the main looper paused, it then waits for a toast, the saved plugin type and
 * path, and a change in the drawable lookup. The second test checks that a non-package file yields
 * no package name. The third builds a skin package with aapt, loads it through
 * KdktSdkPluginManager and reads a configured string in the success callback.
 */
package com.iflytek.elpmobile.framework.ui.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.ailearning.ui.AppStartTest;
import com.iflytek.elpmobile.ailearning.ui.LoginTest;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;
import com.iflytek.elpmobile.framework.ui.agreement.AgreementVersionManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.plugin.PluginManager;
import com.iflytek.elpmobile.plugin.prefs.PluginPreferences;
import com.iflytek.elpmobile.plugin.settings.ModuleSettings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * Choosing a skin (the 我的 menu's 使用皮肤 link): the skin list names its file, the file downloads
 * and the skin is applied, so the app's skinned drawable comes from it; 取消皮肤 brings the app's own
 * back; an unknown skin (the skin centre page's link) is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SkinTest {

    /**
     * Shared by every test in the class; it starts before the first test and stops after the last.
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
    public void aChosenSkinDownloadsAndAppliesAndAnUnknownOneIsRefused() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AgreementVersionManager.getInstance().saveVersion();
        ThisApplicationLike.delaySdks(app);
        // LoginTest.register is called with the same phone and password that are typed into the
        // login fields below.
        LoginTest.register("13800006161", "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_login_phone)).setText("13800006161");
        ((TextView) login.findViewById(R.id.login_pwd)).setText("secret12");
        // The agreement image is clicked before the login button, and nextStarted then waits for
        // the screen that login starts.
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();
        AppStartTest.nextStarted(login, 6000);

        // Sends ax_exchange_skin with an id the backend does not know; await keeps advancing the
        // looper until the latest toast shows the refusal text.
        PlugManager.getInstance().dispatchByTagSimple(login, "kdkt",
                "{\"module\":\"ax_exchange_skin\",\"skinId\":\"skin_nosuch\"}");
        await(() -> "皮肤不存在".equals(ShadowToast.getTextOfLatestToast()));

        PlugManager.getInstance().dispatchByTagSimple(login, "kdkt",
                "{\"module\":\"ax_exchange_skin\",\"skinId\":\"skin_spring\",\"have\":true}");
        // Success shows in PluginPreferences: the type becomes 9999, the saved path ends in the
        // skin's file under a skin directory, and that file exists.
        await(() -> PluginPreferences.getInstance().getType() == 9999);
        assertTrue(PluginPreferences.getInstance().getPath(), PluginPreferences.getInstance().getPath().endsWith("/skin/skin_spring.apk"));
        assertTrue(new File(PluginPreferences.getInstance().getPath()).isFile());
        // The app's own drawable id is looked up through ModuleSettings, and it must now yield a
        // GradientDrawable with the skin's asserted color.
        GradientDrawable border = (GradientDrawable) ModuleSettings.getDrawableById(app, R.drawable.ax_normal_head_border_bg);
        assertEquals(0xFF4CAF50, border.getColor().getDefaultColor());

        // 取消皮肤 (the menu's link) takes the skin off: the app's own drawable comes back.
        PlugManager.getInstance().dispatchByTagSimple(login, "kdkt",
                "{\"module\":\"ax_set_skin_cancel\",\"skinId\":\"skin_spring\"}");
        // The check goes by type only: any drawable that is not a GradientDrawable counts as the
        // app's own.
        await(() -> !(ModuleSettings.getDrawableById(app, R.drawable.ax_normal_head_border_bg) instanceof GradientDrawable));
    }

    /** A skin file that is no package has no package name. */
    @Test
    public void aFileThatIsNoPackageHasNoPackageName() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File file = new File(app.getCacheDir(), "skin_broken.apk");
        // The file holds plain text bytes, so it cannot be read as a package.
        Files.write(file.toPath(), "no package".getBytes());
        assertNull(com.iflytek.elpmobile.plugin.PluginManager.initialize(app).getPackageNameFromApk(file.getPath()));
    }

    @Test
    public void aSkinsConfigIsInForceWhenItsLoadIsReported() throws Exception {
        // A skin package whose config renames the grab-mic label.
        File dir = new File("target/skin_config");
        // mkdirs also creates dir itself, so the manifest and the raw JSON can be written into it
        // next.
        new File(dir, "res/raw").mkdirs();
        Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.classhub.skin.config\" />").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "res/raw/aixue_app_skin_config.json").toPath(),
                "{\"string\":{\"kdkt_zb_grasp_mic\":[\"抢答\"]}}".getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "skin_config.apk");
        // aapt must be on the PATH and framework-res.apk must exist at that path; any exit code
        // other than 0 fails the test before anything is loaded.
        assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", new File(dir, "AndroidManifest.xml").getPath(),
                "-S", new File(dir, "res").getPath(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", apk.getPath()).inheritIO().start().waitFor());
        // A plugin manager of this JVM's earlier test may still wait for a load's result on its looper.
        org.robolectric.util.ReflectionHelpers.setStaticField(PluginManager.class, "instance", null);
        // Nulling the static instance field drops the earlier manager before SkinUtils.init runs.
        SkinUtils.init();

        // A one-slot array lets the anonymous callback hand back either the configured string or
        // the failure message; await stops once the slot is set.
        String[] shown = new String[1];
        KdktSdkPluginManager.getInstance().loadSkin(apk.getPath(), true, new PluginManager.LoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                // The string is read inside onSuccess rather than after await, so the assertion
                // checks that the config is already applied when success is reported.
                shown[0] = SkinUtils.getTargetString(com.iflytek.elpmobile.pocketplayer.R.string.kdkt_zb_grasp_mic);
            }

            @Override
            public void onFailed(String message) {
                // A failure message also ends the wait, and the assertEquals then shows that
                // message instead of timing out.
                shown[0] = message;
            }
        });
        await(() -> shown[0] != null);
        assertEquals("抢答", shown[0]);
    }

    /**
     * Advances the paused main looper 100 ms at a time, sleeping 20 ms of real time between rounds
     * so background threads can post. It stops as soon as done holds or after 15000 ms of real
     * time, then asserts done once more.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("not done in time", done.getAsBoolean());
    }
}
