package com.iflytek.elpmobile.ailearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.api.Ai;
import com.iflytek.api.base.EduAIAuthParams;
import com.iflytek.api.callback.exception.AIException;
import com.iflytek.api.callback.EduAIInitCallback;
import com.iflytek.elpmobile.framework.ui.virtualman.SpokenActivity;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiImpl;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.ResponseCallback;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendStandIn;

/**
 * The spoken dialogue (G14), the daily speech evaluation (L9) and the EduAI SDK's init (L1) with
 * the configuration the app is served: each runs until its engine stand-in ends it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SpokenJobsTest {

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
    public void spokenDialogueRunsWithTheServedConfigUntilTheEngineEndsIt() throws Exception {
        Activity main = AiJobsTest.signIn(USER);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent open = new Intent(main, SpokenActivity.class).putExtra("Params",
                "{\"avatarId\":\"a-1\",\"voiceName\":\"v-1\",\"vmsType\":\"2d\",\"themeEnName\":\"daily\","
                        + "\"aiLibChannelNo\":\"c-1\",\"individuationResourceId\":\"res-standin-1\",\"videoTime\":300}");
        SpokenActivity spoken = Robolectric.buildActivity(SpokenActivity.class, open).setup().get();

        AiJobsTest.idleUntil(spoken::isFinishing, 15000);
    }

    @Test
    public void dailyEvaluationRefusesEmptyTextAndEndsWithTheEnginesError() throws Exception {
        Activity main = AiJobsTest.signIn(USER);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        JsApiImpl api = new JsApiImpl(main);

        AtomicReference<String> empty = new AtomicReference<>();
        api.startDailyEvalSpeech(new JSONObject().put("content", ""), failures(empty));
        AiJobsTest.idleUntil(() -> empty.get() != null, 3000);
        assertTrue(empty.get(), empty.get().contains("测评内容不能为空"));

        AtomicReference<String> ended = new AtomicReference<>();
        api.startDailyEvalSpeech(new JSONObject().put("content", "Good morning").put("evalType", 1)
                .put("languageType", "en"), failures(ended));
        AiJobsTest.idleUntil(() -> ended.get() != null, 10000);
        assertTrue(ended.get(), ended.get().contains("评测失败"));
    }

    @Test
    public void eduAiInitAuthenticatesWithTheServedHostsAndRefusesAnAddressWithoutPort() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AtomicReference<String> result = new AtomicReference<>();
        Ai.getInstance().initEduAIAbility(app, params("grpc.example:443"), callback(result));
        AiJobsTest.idleUntil(() -> result.get() != null, 8000);
        assertEquals("ok", result.get());

        AtomicReference<String> refused = new AtomicReference<>();
        Ai.getInstance().initEduAIAbility(app, params("grpc.example"), callback(refused));
        AiJobsTest.idleUntil(() -> refused.get() != null, 3000);
        assertNotNull(refused.get());
        assertTrue(refused.get(), !"ok".equals(refused.get()));
    }

    private static EduAIAuthParams params(String grpc) {
        return new EduAIAuthParams.Builder().setAppId("standin-ailib-app").setAppKey("standin-ailib-key")
                .setUid("u-1").setAuthUrl("https://token.platform.example/auth/")
                .setHttpUrl("https://http.platform.example/").setGrpcUrl(grpc).setBigModelGrpcUrl(grpc)
                .setEncryption(false).build();
    }

    private static EduAIInitCallback callback(AtomicReference<String> result) {
        return new EduAIInitCallback() {
            @Override
            public void onError(AIException error) {
                result.set("error " + (error == null ? "" : error.getCode()));
            }

            @Override
            public void onSuccess() {
                result.set("ok");
            }
        };
    }

    private static ResponseCallback<String> failures(AtomicReference<String> into) {
        return new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                into.set("success " + result);
            }

            @Override
            public void onFail(String result) {
                into.set(String.valueOf(result));
            }

            @Override
            public void complete() {
            }
        };
    }
}
