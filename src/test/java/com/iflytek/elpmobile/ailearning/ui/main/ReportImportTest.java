/*
 * A registered user is signed in, and MainActivity is opened with the intent the login screen
 * started. The test then plays another app sharing a PDF: the ACTION_SEND intent is resolved
 * through the package manager, and the activity that takes it is started. The main looper is
 * paused, so idle() advances it in fixed slices, and the waits between steps decide what has run
 * by each assertion. ShadowDialog.getLatestDialog() reports which dialog came last, and that is
 * how the test tells whether the import dialog appeared before or after the home popup was closed.
 * A second share of the same file goes through the dialog again and ends on the server's repeat
 * message.
 */
package com.iflytek.elpmobile.ailearning.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.ailearning.ui.AppStartTest;
import com.iflytek.elpmobile.ailearning.ui.LoginTest;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.TransitionPageActivity;
import com.iflytek.elpmobile.ailearning.ui.dialog.ReportDialog;
import com.iflytek.elpmobile.ailearning.ui.login.LoginActivity;
import com.iflytek.elpmobile.framework.ui.agreement.AgreementVersionManager;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/**
 * A PDF another app shares while the main screen's own dialogs run is kept until they are done;
 * then the import dialog shows the report's name, and importing it opens what the report offers
 * (the study plan tab). The same report shared again is refused as already imported.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReportImportTest {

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
    public void sharedReportIsImportedAfterTheMainDialogs() throws Exception {
        // Removes any standin.update property set earlier in the same JVM, so it cannot carry into
        // this test.
        System.clearProperty("standin.update");
        Application app = ApplicationProvider.getApplicationContext();
        // Both storage permissions are granted on the shadow application before any screen starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // needsAgreement is called before saveVersion, and both run before the login screen is
        // built.
        AgreementVersionManager.getInstance().needsAgreement(app);
        AgreementVersionManager.getInstance().saveVersion();
        ThisApplicationLike.delaySdks(app);
        LoginTest.register("13800006666", "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_login_phone)).setText("13800006666");
        ((TextView) login.findViewById(R.id.login_pwd)).setText("secret12");
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();
        // MainActivity is opened with the intent the login screen started, so it gets the same
        // extras a real sign-in gives it.
        Intent main = AppStartTest.nextStarted(login, 6000);
        // The user has been through the first-run guide on this device.
        PreferenceUtils.putBoolean2("key_first_home_guide", true);
        // setup() takes the main screen to resumed, and the 3000 ms idle lets its startup work and
        // popup run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        idle(3000);

        // The home operation popup is up: the shared report waits behind it.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue("no operation popup", popup instanceof com.iflytek.elpmobile.ailearning.ui.main.view.CommonOperationDialog);
        // The share arrives while the operation popup is still showing.
        File pdf = share(app, "期中考试成绩.pdf");
        idle(1500);
        assertTrue(popup.isShowing());
        // The newest dialog must still not be the import dialog, which shows that the import waits
        // for the popup.
        assertFalse("the import did not wait for the popup", ShadowDialog.getLatestDialog() instanceof ReportDialog);
        // Closing the popup lets the kept share go on to the import dialog.
        popup.findViewById(R.id.iv_close).performClick();
        idle(2500);
        ReportDialog dialog = (ReportDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the file name without its .pdf extension.
        assertEquals("期中考试成绩", ((TextView) dialog.findViewById(R.id.tv_1)).getText().toString());

        dialog.findViewById(R.id.tv_import).performClick();
        idle(3000);
        assertFalse("the import did not finish", dialog.isShowing());
        // The study plan fragment is found by its tag; isVisible() holds only if its tab is the
        // one shown.
        Fragment plan = controller.get().getSupportFragmentManager().findFragmentByTag("kdkt_fragment_plan_learn");
        assertNotNull(plan);
        assertTrue("the report's study plan did not open", plan.isVisible());

        // The same report once more: the dialog shows at once (the main dialogs are done), and the
        // server refuses it as already imported.
        share(app, pdf.getName());
        idle(1500);
        ReportDialog again = (ReportDialog) ShadowDialog.getLatestDialog();
        // A new dialog instance shows; the first one was dismissed after its import.
        assertTrue(again != dialog && again.isShowing());
        again.findViewById(R.id.tv_import).performClick();
        idle(3000);
        // tv_2 holds the repeat-import message, and tv_done2 becomes shown with it.
        assertEquals(app.getString(R.string.report_import_repeat), ((TextView) again.findViewById(R.id.tv_2)).getText().toString());
        assertTrue(again.findViewById(R.id.tv_done2).isShown());
    }

    /** Another app shares the PDF: the system opens the activity whose filter takes the type. */
    private static File share(Application app, String name) throws Exception {
        // The file is written to the app's external cache directory and shared as a file Uri.
        File pdf = new File(app.getExternalCacheDir(), name);
        // A minimal PDF header and trailer around a line naming the file.
        java.nio.file.Files.write(pdf.toPath(), ("%PDF-1.4\n% " + name + "\n%%EOF\n").getBytes("UTF-8"));
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(pdf));
        // Resolving through the package manager checks that the manifest's filter picks
        // TransitionPageActivity, not just that the activity can start.
        String taker = app.getPackageManager().resolveActivity(share, 0).activityInfo.name;
        assertEquals(TransitionPageActivity.class.getName(), taker);
        // setClassName makes the intent explicit for the activity the resolution picked.
        Robolectric.buildActivity(TransitionPageActivity.class, share.setClassName(app, taker)).setup();
        return pdf;
    }

    private static void idle(long ms) throws Exception {
        // Unlike a wait for a result, this always runs for the full time: 100 ms looper slices
        // with 20 ms real sleeps.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
