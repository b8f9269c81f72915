/*
 * Runs three AI features end to end under Robolectric against a BackendStandIn, with USER
 * registered once for the class through AiJobsTest.register. Two tests sign USER in, open the
 * spoken-English page in the app's web container through openPage, and call the page's JS bridge
 * with callBridge the way its script would. One of them follows SpokenActivity through its report
 * sheet to its close on the service's error; the other checks the daily evaluation's replies in
 * the JavaScript the page evaluates. The third calls initEduAIAbility directly and records
 * onSuccess or onError in an AtomicReference. Every wait goes through AiJobsTest.idleUntil or
 * nextStarted because the main looper is paused.
 */
package com.iflytek.elpmobile.ailearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.iflytek.ai.virtualman.log.AIVirLogPrinter;
import com.iflytek.ai.virtualman.log.ILog;
import com.iflytek.api.Ai;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.api.base.EduAIAuthParams;
import com.iflytek.api.callback.exception.AIException;
import com.iflytek.api.callback.EduAIInitCallback;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.virtualman.SpokenActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendStandIn;

/**
 * The spoken dialogue, the daily speech evaluation and the EduAI SDK's init with
 * the configuration the app is served: each runs until its engine stand-in ends it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SpokenJobsTest {

    /**
     * Registered in startStandIn and signed in by openPage. Its record is read back from the
     * backend to check the report.
     */
    private static final String USER = "13800007777";
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.start(new File("target/standin"));
        AiJobsTest.register(USER);
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void aPageStartsTheSpokenDialogueThroughTheBridgeAndItRunsUntilTheEngineEndsIt() throws Exception {
        // The virtual-human SDK logs the error each screen handles.
        StringBuilder errors = new StringBuilder();
        // Replaces the SDK's log sink with one that keeps only error lines, so the later assertion
        // can look for the service's refusal. Debug, info and warning lines and stack traces are
        // dropped.
        AIVirLogPrinter.INSTANCE.setLog(new ILog() {
            public void d(String tag, String content) {}
            public void e(String tag, String content) { errors.append(content).append('\n'); }
            public void i(String tag, String content) {}
            public void printStackTrace(String tag, Throwable throwable) {}
            public void w(String tag, String content) {}
        });
        WebView page = openPage();
        // The params value is itself a JSON string, hence the doubled escaping. The bridge
        // receives action gotoVideoChat with a params string holding the avatar, voice, theme,
        // channel and resource ids and videoTime 300.
        callBridge(page, "action", "{\"action\":\"gotoVideoChat\",\"params\":\"{\\\"avatarId\\\":\\\"a-1\\\","
                + "\\\"voiceName\\\":\\\"v-1\\\",\\\"vmsType\\\":\\\"2D\\\",\\\"themeEnName\\\":\\\"daily\\\","
                + "\\\"aiLibChannelNo\\\":\\\"c-1\\\",\\\"individuationResourceId\\\":\\\"res-standin-1\\\",\\\"videoTime\\\":300}\"}");
        Intent open = AiJobsTest.nextStarted(3000);
        assertEquals(SpokenActivity.class.getName(), open.getComponent().getClassName());
        SpokenActivity spoken = Robolectric.buildActivity(SpokenActivity.class, open).setup().get();

        // 举报 on the dial screen: the sheet lists the four reasons; one picked and 提交 keep the report with the user.
        spoken.findViewById(R.id.tv_report).performClick();
        // idle runs only the tasks already due, which is enough for the dialog shown by the click.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals("举报", ((TextView) report.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView reasons = report.findViewById(R.id.rv_report);
        // getChildCount counts the item views that have been laid out, so 4 means all four reasons
        // are bound. Index 2 picks the third reason.
        assertEquals(4, reasons.getChildCount());
        reasons.getChildAt(2).findViewById(R.id.tv_title).performClick();
        report.findViewById(R.id.tv_ok).performClick();
        // usersByMobile is read by reflection from the running backend, keyed by mobile number, to
        // reach USER's stored state.
        BackendStandIn.User user = ReflectionHelpers.<Map<String, BackendStandIn.User>>getField(standIn, "usersByMobile").get(USER);
        // Polls for up to 5000 ms until the account's feedback, turned into text, contains the
        // chosen reason's wording. String.valueOf turns a missing feedback into the text "null"
        // instead of throwing.
        AiJobsTest.idleUntil(() -> String.valueOf(user.state("account").get("feedback")).contains("存在错误信息"), 5000);

        // The virtual-human service refuses over its socket; the screen says so and closes.
        AiJobsTest.idleUntil(spoken::isFinishing, 15000);
        // The collected error log is passed as the assertion message, so a failure shows what was
        // logged.
        assertTrue(errors.toString(), errors.toString().contains("errorAction 失败100503 service not available"));
        StringBuilder toasts = new StringBuilder();
        // Gathers every toast the application showed, walking each toast's view for its text,
        // because the message may sit in a nested TextView.
        for (Toast toast : shadowOf((Application) ApplicationProvider.getApplicationContext()).getShownToasts()) {
            toasts.append(texts(toast.getView()));
        }
        assertTrue(toasts.toString(), toasts.toString().contains("好像哪里出错了"));
    }

    @Test
    public void aPageRunsTheDailyEvaluationThroughTheBridgeAndGetsTheEmptyTextRefusalAndTheEnginesError() throws Exception {
        WebView page = openPage();
        // Empty content is expected to be refused. The reply reaches the page as evaluated
        // JavaScript, which is polled for up to 3000 ms.
        callBridge(page, "startDailyEvalSpeech", "{\"content\":\"\"}");
        AiJobsTest.idleUntil(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("测评内容不能为空"), 3000);

        // Non-empty English content with evalType 1 is expected to reach the engine, whose failure
        // the page should get within 10000 ms.
        callBridge(page, "startDailyEvalSpeech", "{\"content\":\"Good morning\",\"evalType\":1,\"languageType\":\"en\"}");
        AiJobsTest.idleUntil(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("评测失败"), 10000);
    }

    @Test
    public void eduAiInitAuthenticatesWithTheServedHostsAndRefusesAnAddressWithoutPort() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AtomicReference<String> result = new AtomicReference<>();
        // result stays null until one of the callbacks fires, so the wait ends on either outcome.
        // An address with a port is expected to give ok.
        Ai.getInstance().initEduAIAbility(app, params("grpc.example:443"), callback(result));
        AiJobsTest.idleUntil(() -> result.get() != null, 8000);
        assertEquals("ok", result.get());

        AtomicReference<String> refused = new AtomicReference<>();
        // The same parameters, but the gRPC address has no port. The only checks are that a
        // callback arrives within 3000 ms and that it is not the success one.
        Ai.getInstance().initEduAIAbility(app, params("grpc.example"), callback(refused));
        AiJobsTest.idleUntil(() -> refused.get() != null, 3000);
        assertNotNull(refused.get());
        assertTrue(refused.get(), !"ok".equals(refused.get()));
    }

    /** Signs the user in and opens the spoken-English page in the app's web container, as its link does. */
    private static WebView openPage() throws Exception {
        Activity main = AiJobsTest.signIn(USER);
        // RECORD_AUDIO is granted before the page opens, so the recording features do not stop for
        // a permission request.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Dispatches the tag kdkt with the ax_common_web module and the page URL, as the app's
        // link does. The container class is then taken from the started intent rather than named
        // by the test.
        PlugManager.getInstance().dispatchByTagSimple(main, "kdkt",
                "{\"module\":\"ax_common_web\",\"url\":\"https://h5.app.example/mobile/appcontainer/#/englishChat\"}");
        Intent web = AiJobsTest.nextStarted(5000);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> container = (Class<? extends Activity>) Class.forName(web.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(container, web).setup().get();
        AtomicReference<WebView> page = new AtomicReference<>();
        // The decor view is searched again on each poll until a WebView turns up or 3000 ms pass.
        // If none is found, page still holds null.
        AiJobsTest.idleUntil(() -> {
            page.set(findWebView(shown.getWindow().getDecorView()));
            return page.get() != null;
        }, 3000);
        return page.get();
    }

    /** What the page's script does: window._dsbridge.call(method, {data, _dscbstub}). */
    private static void callBridge(WebView page, String method, String data) throws Exception {
        // The shadow returns the object added under the name _dsbridge, or null, which fails the
        // next assertion.
        Object bridge = shadowOf(page).getJavascriptInterface("_dsbridge");
        assertNotNull("the page has no JS bridge", bridge);
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // setAccessible lets the reflective call go through even when the bridge class is not
        // public.
        call.setAccessible(true);
        // The data is wrapped with a _dscbstub callback name made unique by System.nanoTime, so
        // two calls in one test do not share a callback.
        call.invoke(bridge, method, "{\"data\":" + data + ",\"_dscbstub\":\"cb" + System.nanoTime() + "\"}");
    }

    /**
     * A depth-first search that returns the first WebView it finds, or null. The loop condition
     * ends at once for views that are not ViewGroups.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View v) {
        // Joins a view's own text, if it is a TextView, with the text of all its descendants in
        // child order, with no separators.
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static EduAIAuthParams params(String grpc) {
        // Fixed app id, key, uid and URLs with encryption off. The one given address serves as
        // both the gRPC and the big-model gRPC URL.
        return new EduAIAuthParams.Builder().setAppId("standin-ailib-app").setAppKey("standin-ailib-key")
                .setUid("u-1").setAuthUrl("https://token.platform.example/auth/")
                .setHttpUrl("https://http.platform.example/").setGrpcUrl(grpc).setBigModelGrpcUrl(grpc)
                .setEncryption(false).build();
    }

    private static EduAIInitCallback callback(AtomicReference<String> result) {
        return new EduAIInitCallback() {
            @Override
            public void onError(AIException error) {
                // A null error is recorded as "error " with nothing after it, which still differs
                // from "ok".
                result.set("error " + (error == null ? "" : error.getCode()));
            }

            @Override
            public void onSuccess() {
                result.set("ok");
            }
        };
    }
}
