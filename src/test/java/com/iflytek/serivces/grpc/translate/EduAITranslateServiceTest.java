/*
 * Runs EduAITranslateService against an in-process translation server, on a channel injected
 * through the service's channel field. It starts two translation sessions and stores a different
 * access token in SharedPreferenceUtil before each. The server records each streaming request and
 * answers with an end-flagged result. The test checks that each request's base block carries the
 * token stored when its session started, not one read earlier.
 */
package com.iflytek.serivces.grpc.translate;

import static org.junit.Assert.assertEquals;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.translate.EduAITranslateBean;
import com.iflytek.utils.SharedPreferenceUtil;

import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.StreamObserver;
import renlatia.ItsServiceGrpc;
import renlatia.Translate;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Text translation through the SDK's own service, against an in-process translation server. */
@RunWith(RobolectricTestRunner.class)
public class EduAITranslateServiceTest {
    /**
     * Requests are added in arrival order, so index 0 is from the first session and index 1 from
     * the second.
     */
    private final List<Translate.ItsRequestStreaming> received = new ArrayList<>();
    private Server server;

    @After
    public void stop() {
        if (server != null) {
            // server is null if the test failed before starting it.
            server.shutdownNow();
        }
    }

    @Test
    public void aLaterSessionCarriesTheCurrentAccessToken() throws Exception {
        server = InProcessServerBuilder.forName("translate").directExecutor()
                .addService(new ItsServiceGrpc.ItsServiceImplBase() {
                    @Override
                    public StreamObserver<Translate.ItsRequestStreaming> streamingRecognize(StreamObserver<Translate.ItsResponseStreaming> out) {
                        return new StreamObserver<Translate.ItsRequestStreaming>() {
                            @Override public void onNext(Translate.ItsRequestStreaming r) {
                                received.add(r);
                                // Every reply carries the end flag and echoes the content with "!"
                                // appended. The test ignores the replies and checks only what
                                // arrived.
                                out.onNext(Translate.ItsResponseStreaming.newBuilder().setCode("000000").setDesc("ok")
                                        .setData(Translate.Data.newBuilder().setTransData(r.getContent() + "!").setEndFlag(true))
                                        .build());
                            }
                            @Override public void onError(Throwable t) { }
                            @Override public void onCompleted() { out.onCompleted(); }
                        };
                    }
                }).build().start();
        // directExecutor on both sides lets the assertions run right after the start calls return,
        // without waiting.
        final ManagedChannel inProcess = InProcessChannelBuilder.forName("translate").directExecutor().build();
        EduAITranslateService service = new EduAITranslateService() {
            {
                // The instance initializer sets the channel field at construction, before init is
                // called.
                channel = inProcess;
            }
        };
        service.init(RuntimeEnvironment.getApplication());
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // Stored after init and before either session starts, so this base JSON is present when
        // both requests are built.
        prefs.putString("EDU_AI_INIT_BASE_JSON", "{\"appId\":\"app\",\"uid\":\"u1\"}");

        // Written before the first session starts, and the first request must carry it.
        prefs.putString("ACCESS_TOKEN", "token-1");
        service.startTranslateService(request("a day"), callback());
        // A refreshed token is stored; the next session is to use it.
        prefs.putString("ACCESS_TOKEN", "token-2");
        service.startTranslateService(request("a night"), callback());

        // Both sessions must reach the server. A second request still carrying "token-1" would
        // fail the last assertion.
        assertEquals(2, received.size());
        assertEquals("token-1", received.get(0).getBase().getAccessToken());
        assertEquals("token-2", received.get(1).getBase().getAccessToken());
    }

    /**
     * The server ignores the type and echoes only the content.
     */
    private static TranslateInfoRequest request(String content) {
        TranslateInfoRequest request = new TranslateInfoRequest();
        request.setType("en2cn");
        request.setContent(content);
        return request;
    }

    /**
     * The callbacks do nothing, because the test reads only what the server received.
     */
    private static BaseEduAICallback<EduAITranslateBean> callback() {
        return new BaseEduAICallback<EduAITranslateBean>() {
            @Override public void onStreamResponse(String code, String desc, EduAITranslateBean data) { }
            @Override public void onStreamFailure(EduAIError error) { }
            @Override public void onStreamComplete() { }
        };
    }
}
