/*
 * Exercises UpdateHelper against a local backend whose offer is chosen by the standin.update
 * system property, which is cleared after each test. Every helper gets a callback that appends one
 * label per event to the events list. idleUntil advances the paused main looper until a supplier
 * yields a result. The tests cover no offer, then an optional offer that is ignored and offered
 * again, and the download through DownloaderService to an install intent. They also cover a
 * mandatory offer after SMS login that refuses back and exits the app once its download is left,
 * and an offer handled with no activity open and dialogs suppressed.
 */
package com.iflytek.elpmobile.framework.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.core.AppCore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/**
 * The app's update check against the stand-in's setting: no offer, no dialog; an optional update
 * downloads the package the stand-in serves and starts its install; a mandatory one can only be
 * taken or the app exits.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateTest {

    private static BackendStandIn standIn;
    /**
     * A fresh list for each test instance; the callback appends labels in the order UpdateHelper
     * reports them, and tests read the first or the last entry.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.start(new File("target/standin"));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    /** The app checks for updates once its SDKs are up, after the agreement. */
    @org.junit.Before
    public void agreed() {
        Application app = ApplicationProvider.getApplicationContext();
        // needsAgreement is called before saveVersion, and its result is not used.
        com.iflytek.elpmobile.framework.ui.agreement.AgreementVersionManager.getInstance().needsAgreement(app);
        com.iflytek.elpmobile.framework.ui.agreement.AgreementVersionManager.getInstance().saveVersion();
        com.iflytek.elpmobile.ailearning.ThisApplicationLike.delaySdks(app);
    }

    @After
    public void noOffer() {
        // Clearing the property after every test means the next test sees no offer unless it sets
        // one itself.
        System.clearProperty("standin.update");
    }

    @Test
    public void optionalUpdateDownloadsThePackageAndStartsTheInstall() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Cleared here too, so the first check sees no offer even if the property was left set
        // before this test ran.
        System.clearProperty("standin.update");
        // The app's screens are FragmentActivities; the install permission is asked through one.
        Activity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        new UpdateHelper(activity, true, callback(), true, false).checkUpdate(false);
        // Waits until the callback has reported anything, then expects exactly one no-update event
        // and no other.
        idleUntil(() -> events.isEmpty() ? null : events, 8000);
        assertEquals(List.of("no update"), events);

        // The helper is built with the same arguments as in the first check; only the backend's
        // answer changes.
        System.setProperty("standin.update", "optional");
        new UpdateHelper(activity, true, callback(), true, false).checkUpdate(false);
        Dialog offer = idleUntil(ShadowDialog::getLatestDialog, 5000);
        // 忽略此版本 ignores the version for good (the main screen and the splash store it); 以后再说 skips this offer.
        ArrayList<android.view.View> ignore = new ArrayList<>();
        offer.getWindow().getDecorView().findViewsWithText(ignore, "忽略此版本", android.view.View.FIND_VIEWS_WITH_TEXT);
        com.iflytek.elpmobile.pocket.ShopUser.tap(ignore.get(0));
        // Ignoring the version reports onUpdateDismissed, so that must be the latest event.
        assertEquals("dismissed", events.get(events.size() - 1));
        new UpdateHelper(activity, true, callback(), true, false).checkUpdate(false);
        // A further check still shows a dialog; the wait skips the ignored offer's dialog by
        // identity, so only a newly shown dialog is returned.
        Dialog dialog = idleUntil(() -> ShadowDialog.getLatestDialog() != offer ? ShadowDialog.getLatestDialog() : null, 5000);
        TextView update = dialog.findViewById(R.id.dialog_center);
        assertEquals("立即更新", update.getText().toString());
        // The user has let the app install packages.
        shadowOf(app).grantPermissions(android.Manifest.permission.REQUEST_INSTALL_PACKAGES);
        update.performClick();
        // Clicking the update button starts DownloaderService, and its intent is read from the
        // shadow's queue of started services.
        Intent download = idleUntil(() -> shadowOf(app).getNextStartedService(), 3000);
        assertEquals(DownloaderService.class.getName(), download.getComponent().getClassName());

        // Robolectric does not run started services by itself, so the service is built from that
        // same intent and given one start command; it must finish by starting the install
        // activity.
        Robolectric.buildService(DownloaderService.class, download).create().startCommand(0, 1);
        Intent install = idleUntil(() -> shadowOf(app).getNextStartedActivity(), 20000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package path and the UpdateInfo come from the download intent's extras, and the
        // file's length must equal the offered package size exactly.
        File apk = new File(download.getStringExtra("filePath"));
        assertEquals(((UpdateInfo) download.getSerializableExtra("UpdateInfo")).getPackageSize().longValue(), apk.length());
    }

    @Test
    public void mandatoryUpdateCannotBeDismissedShowsItsDownloadAndLeavingItExits() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A service the main screen binds is the instance the system starts (the host's binding makes its own).
        System.setProperty("robolectric.bindRealServices", "true");
        com.iflytek.elpmobile.ailearning.ui.login.SmsLoginActivity login =
                Robolectric.buildActivity(com.iflytek.elpmobile.ailearning.ui.login.SmsLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_login_phone)).setText("13800006666");
        ((TextView) login.findViewById(R.id.edit_sms_code)).setText(BackendStandIn.SMS_CODE);
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.login_btn).performClick();
        // The intent started by the login is replayed into MainActivity only after the property
        // below is set, so the main screen's check receives the mandatory offer.
        Intent main = idleUntil(() -> shadowOf(app).getNextStartedActivity(), 5000);
        System.setProperty("standin.update", "force");
        Robolectric.buildActivity(com.iflytek.elpmobile.ailearning.ui.MainActivity.class, main).setup();
        // The wait requires a dialog with a dialog_right button, passing over any earlier dialog
        // that lacks one.
        Dialog dialog = idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right) != null ? ShadowDialog.getLatestDialog() : null, 8000);

        // Back on a mandatory offer leaves it showing, and its left button offers 退出 rather than a
        // skip.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.dialog_left)).getText().toString());
        TextView update = dialog.findViewById(R.id.dialog_right);
        assertEquals("立即更新", update.getText().toString());
        shadowOf(app).grantPermissions(android.Manifest.permission.REQUEST_INSTALL_PACKAGES);
        com.iflytek.elpmobile.pocket.ShopUser.tap(update);
        Intent download = idleUntil(() -> shadowOf(app).getNextStartedService(), 3000);
        // StartCommand.bound returns the service for the download component, and onStartCommand is
        // run on it directly with the download intent.
        backend.StartCommand.bound(download.getComponent()).onStartCommand(download, 0, 1);
        // The progress dialog over it follows the download to its end.
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView percent = progress.findViewById(R.id.txt_percentage);
        // The percentage label is polled until it reads exactly 100%; the hint text and the
        // enabled install button then confirm the download completed.
        idleUntil(() -> "100%".contentEquals(percent.getText()), 20000);
        assertEquals("下载完成", ((TextView) progress.findViewById(R.id.txt_download_hint)).getText().toString());
        assertTrue(progress.findViewById(R.id.btn_install_app).isEnabled());

        // Checked before back is pressed, so any exit must come from leaving the progress dialog.
        assertFalse(AppCore.getInstance().isExiting());
        // Leaving the download (its dialog's back, which cancels it) exits the app.
        progress.onBackPressed();
        idleUntil(() -> AppCore.getInstance().isExiting(), 2000);
    }

    @Test
    public void anUpdateThatSignsOutIsTakenWithNoScreenOpen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        assertNull(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        // The helper is built on the Application rather than an activity, and its dialogs are
        // suppressed on the next line.
        UpdateHelper helper = new UpdateHelper(app, true, callback(), false, false);
        helper.setDialogSuppressed(true);
        try {
            // The raw JSON is passed straight to the response handler without a network call. The
            // offer callback must fire first, no no-update event may follow, and the user must end
            // up marked as logged out.
            helper.handleUpdateResponse("{\"updateCode\":\"1\",\"updateType\":1,\"appVersion\":\"9.9.9\"}", false);
            assertEquals("offer 9.9.9", events.get(0));
            assertFalse(events.contains("no update"));
            assertTrue(com.iflytek.elpmobile.framework.ui.user.UserUtils.INSTANCE.isLoggedOut());
        } finally {
            // Resetting the logged-out flag in finally keeps it from carrying into later tests in
            // the same JVM.
            com.iflytek.elpmobile.framework.ui.user.UserUtils.INSTANCE.setLoggedOut(false);
        }
    }

    /**
     * Each override appends a fixed label, adding the version, code or message where one is given,
     * so assertions compare plain strings.
     */
    private UpdateCallback callback() {
        return new UpdateCallback() {
            @Override
            public void onUpdateDecision(boolean isForceUpgrade, boolean isNeedTips) {
                events.add("decision");
            }

            @Override
            public void onNoUpdate() {
                events.add("no update");
            }

            @Override
            public void onInfoReceived(UpdateInfo updateInfo) {
                events.add("offer " + updateInfo.getAppVersion());
            }

            @Override
            public void onUpdateDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onUpdateSkipped() {
                events.add("skipped");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                events.add("error " + errorCode);
            }

            @Override
            public void onFailed(String msg) {
                events.add("failed " + msg);
            }
        };
    }

    /**
     * Advances the main looper 100 ms per round and polls what. A non-null result other than
     * Boolean.FALSE ends the wait, so a supplier may return either an object or a boolean. On
     * timeout the assertion fails with "nothing came".
     */
    private static <T> T idleUntil(java.util.function.Supplier<T> what, long ms) throws Exception {
        T value = null;
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Object v = what.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                @SuppressWarnings("unchecked")
                T t = (T) v;
                value = t;
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull("nothing came", value);
        return value;
    }
}
