package com.iflytek.elpmobile.ailearning.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.aixue.process.communication.transition.TransitionActivity;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.TransitionPageActivity;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;
import com.iflytek.elpmobile.framework.ui.agreement.AgreementVersionManager;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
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
 * With a signed-in user on the main screen, the open-app broadcast naming a module opens that
 * module; a module the app does not know is answered with its "not supported" toast; the
 * launcher's hand-off screen opens the product at once while the user's class-room engine runs; a
 * PDF another app shares reaches the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OpenAppModuleTest {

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
    public void openAppBroadcastWithAModuleOpensIt() throws Exception {
        // The stand-in offers no update (an offer keeps the main screen caching links).
        System.clearProperty("standin.update");
        Application app = ApplicationProvider.getApplicationContext();
        AgreementVersionManager.getInstance().needsAgreement(app);
        AgreementVersionManager.getInstance().saveVersion();
        ThisApplicationLike.delaySdks(app);
        Intent main = signIn("13800004444", "secret12");
        Robolectric.buildActivity(MainActivity.class, main).setup();
        idle(3000);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened by itself
        }

        app.sendBroadcast(openApp("{\"module\":\"ax_common_web\",\"url\":\"https://h5.classhub.example/page/a.html\"}"));
        idle(500);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the module did not open", opened);
        assertEquals(PocketWebDetailActivity.class.getName(), opened.getComponent().getClassName());

        app.sendBroadcast(openApp("{\"module\":\"no_such_module\"}"));
        idle(500);
        assertEquals(app.getString(R.string.no_support), ShadowToast.getTextOfLatestToast());

        // The launcher's hand-off screen with a product: the signed-in user's class-room engine runs
        // (the main screen signed in to it), so the product opens at once (FusionCommunicationImpl).
        assertFalse(com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager.getInstance().trtcCloudIsNull());
        Intent handOff = new Intent(app, TransitionActivity.class).putExtra("product_key",
                openApp("{\"module\":\"ax_common_web\",\"url\":\"https://h5.classhub.example/page/b.html\"}").getStringExtra("extra"));
        Robolectric.buildActivity(TransitionActivity.class, handOff).setup();
        idle(500);
        opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the hand-off opened nothing", opened);
        assertEquals(PocketWebDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(PushCacheManager.getInstance().isPendingListEmpty());

        // Another app shares a PDF: the system picks the activity whose filter takes the type, and
        // the file goes to the main screen's report import, which keeps it while the main screen's
        // own dialogs run.
        File pdf = new File(app.getExternalCacheDir(), "期中报告.pdf");
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(pdf));
        android.content.pm.ResolveInfo taker = app.getPackageManager().resolveActivity(share, 0);
        assertNotNull("no activity takes a shared PDF", taker);
        assertEquals(TransitionPageActivity.class.getName(), taker.activityInfo.name);
        Robolectric.buildActivity(TransitionPageActivity.class, share.setClassName(app, taker.activityInfo.name)).setup();
        idle(1500);
        assertEquals("the signed-in user's share went to the start screen", null, shadowOf(app).getNextStartedActivity());
        assertFalse("the shared file did not reach the main screen", PushCacheManager.getInstance().hasNoPayload());
    }

    private static Intent openApp(String internalLink) {
        String cooperation = "{\"productId\":\"kdkt\",\"internalLink\":" + org.json.JSONObject.quote(internalLink) + "}";
        return new Intent("com.iflytek.elpmobile.ailearning.open.app")
                .addCategory("com.iflytek.elpmobile.ailearning")
                .putExtra("extra", cooperation);
    }

    /** Registers a user with the stand-in and signs in on the login screen; the main screen's intent. */
    private static Intent signIn(String mobile, String password) throws Exception {
        LoginTest.register(mobile, password);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_login_phone)).setText(mobile);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();
        Intent next = AppStartTest.nextStarted(login, 6000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void idle(long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
