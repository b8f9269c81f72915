/*
 * Starts an in-process TccRefine gRPC server and gives an EduAITccRefineService subclass an
 * in-process channel through its channel field. Refine requests are then sent with callbacks that
 * collect what comes back. Server and channel both use directExecutor, so the assertions run
 * straight after refine returns without waiting. The first test checks the fields the server
 * received, the mapped result, and that an end-flagged reply shuts the channel down. The second
 * sends two refines on an open stream and checks that each reply reaches its own callback.
 */
package com.iflytek.serivces.grpc.tccrefine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.tccrefine.EduAITccRefineBean;
import com.iflytek.api.grpc.tccrefine.EduAITccRefineParam;

import elrevio.TccRefine;
import elrevio.TccRefineServiceGrpc;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Text refinement through the SDK's own service, against an in-process refine server. */
@RunWith(RobolectricTestRunner.class)
public class EduAITccRefineServiceTest {
    /**
     * Filled by the server's onNext. The first test reads it after refine returns.
     */
    private final List<TccRefine.Request> received = new ArrayList<>();
    private Server server;

    @After
    public void stop() {
        // server is still null if a test failed before starting one.
        if (server != null) {
            server.shutdownNow();
        }
    }

    @Test
    public void refineReportsTheServersResult() throws Exception {
        // Server and channel must use the same forName string. Each test uses its own name.
        server = InProcessServerBuilder.forName("refine").directExecutor()
                .addService(new TccRefineServiceGrpc.TccRefineServiceImplBase() {
                    @Override
                    public StreamObserver<TccRefine.Request> refine(StreamObserver<TccRefine.Response> out) {
                        return new StreamObserver<TccRefine.Request>() {
                            @Override public void onNext(TccRefine.Request r) {
                                received.add(r);
                                // Echoes the request's type and its content with "!" appended,
                                // marked as the last result. This lets the client's mapping of
                                // each field and its end handling be checked.
                                out.onNext(TccRefine.Response.newBuilder().setCode("000000").setDesc("ok")
                                        .setData(TccRefine.Data.newBuilder().setType(r.getType())
                                                .setContent(r.getContent() + "!").setEndFlag(true))
                                        .build());
                            }
                            @Override public void onError(Throwable t) { }
                            // Completing the client's stream also completes the reply stream.
                            @Override public void onCompleted() { out.onCompleted(); }
                        };
                    }
                }).build().start();
        final ManagedChannel inProcess = InProcessChannelBuilder.forName("refine").directExecutor().build();
        EduAITccRefineService service = new EduAITccRefineService() {
            {
                // The instance initializer assigns the channel field when the object is built,
                // which is before init is called.
                channel = inProcess;
            }
        };
        service.init(RuntimeEnvironment.getApplication());

        EduAITccRefineParam param = new EduAITccRefineParam();
        param.setType("polish");
        param.setCategory("essay");
        param.setContent("a day");
        final List<EduAITccRefineBean> results = new ArrayList<>();
        final List<EduAIError> failures = new ArrayList<>();
        service.refine(param, new BaseEduAICallback<EduAITccRefineBean>() {
            @Override public void onStreamResponse(String code, String desc, EduAITccRefineBean data) { results.add(data); }
            @Override public void onStreamFailure(EduAIError error) { failures.add(error); }
            @Override public void onStreamComplete() { }
        });

        assertEquals(1, received.size());
        assertEquals("a day", received.get(0).getContent());
        // The service is expected to set the audit-input flag on outgoing requests, although the
        // param here sets nothing of the kind.
        assertTrue(received.get(0).getIsAuditInput());
        assertTrue(failures.isEmpty());
        assertEquals(1, results.size());
        assertEquals("a day!", results.get(0).getContent());
        assertEquals("polish", results.get(0).getType());
        // The end flag is expected to carry through to the bean, and the shutdown check below
        // depends on it.
        assertTrue(results.get(0).isEndFlag());
        // The last result ends the session: the stream is closed and the channel shut down.
        assertTrue(inProcess.isShutdown());
    }

    @Test
    public void aSecondRefineOnTheOpenStreamReportsToItsOwnCallback() throws Exception {
        server = InProcessServerBuilder.forName("refine-open").directExecutor()
                .addService(new TccRefineServiceGrpc.TccRefineServiceImplBase() {
                    @Override
                    public StreamObserver<TccRefine.Request> refine(StreamObserver<TccRefine.Response> out) {
                        return new StreamObserver<TccRefine.Request>() {
                            @Override public void onNext(TccRefine.Request r) {
                                // Not the last result: the stream stays open for the next refine.
                                out.onNext(TccRefine.Response.newBuilder().setCode("000000").setDesc("ok")
                                        .setData(TccRefine.Data.newBuilder().setType(r.getType())
                                                .setContent(r.getContent() + "!"))
                                        .build());
                            }
                            @Override public void onError(Throwable t) { }
                            @Override public void onCompleted() { out.onCompleted(); }
                        };
                    }
                }).build().start();
        final ManagedChannel inProcess = InProcessChannelBuilder.forName("refine-open").directExecutor().build();
        EduAITccRefineService service = new EduAITccRefineService() {
            {
                channel = inProcess;
            }
        };
        service.init(RuntimeEnvironment.getApplication());

        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        // Both refines share one service and one open stream. Each reply is expected to reach the
        // callback of the refine that sent it, not the first one.
        service.refine(param("a day"), collect(first));
        service.refine(param("a night"), collect(second));

        assertEquals("[a day!]", first.toString());
        assertEquals("[a night!]", second.toString());
        // No reply carried an end flag, so the session is still open here and is released
        // explicitly.
        service.releaseTccRefine();
    }

    private static EduAITccRefineParam param(String content) {
        EduAITccRefineParam param = new EduAITccRefineParam();
        param.setType("polish");
        param.setCategory("essay");
        param.setContent(content);
        return param;
    }

    /**
     * Records each outcome as a string in one list, so a failure shows up as a mismatch in the
     * content assertion.
     */
    private static BaseEduAICallback<EduAITccRefineBean> collect(final List<String> contents) {
        return new BaseEduAICallback<EduAITccRefineBean>() {
            @Override public void onStreamResponse(String code, String desc, EduAITccRefineBean data) { contents.add(data.getContent()); }
            @Override public void onStreamFailure(EduAIError error) { contents.add("failure " + error.getMessage()); }
            @Override public void onStreamComplete() { }
        };
    }
}
