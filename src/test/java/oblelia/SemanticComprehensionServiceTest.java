/*
 * Starts an in-process gRPC server and channel under the name "sc", both on direct executors, and
 * runs one bidirectional streamingRecognize call through them. The server's observer records each
 * request and answers it with exactly one response, which echoes the text and end flag and adds a
 * fixed "weather" sentence. Completing the client's side completes the server's side in turn. The
 * client's observer collects the responses and releases a latch on completion or error. After
 * that, the test checks the request fields the server saw and the single response.
 */
package oblelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** One semantic-comprehension stream: the merged outer class through its gRPC stub and back. */
public class SemanticComprehensionServiceTest {

    @Test
    public void streamCarriesRequestAndResponse() throws Exception {
        // These are thread-safe lists because gRPC calls the observers that fill them, not the
        // test itself.
        List<SemanticComprehension.ComprehensionRequest> seen = new CopyOnWriteArrayList<>();
        Server server = InProcessServerBuilder.forName("sc").directExecutor()
                .addService(new SemanticComprehensionServiceGrpc.SemanticComprehensionServiceImplBase() {
                    @Override
                    public StreamObserver<SemanticComprehension.ComprehensionRequest> streamingRecognize(
                            StreamObserver<SemanticComprehension.ComprehensionResponse> out) {
                        return new StreamObserver<SemanticComprehension.ComprehensionRequest>() {
                            @Override public void onNext(SemanticComprehension.ComprehensionRequest r) {
                                seen.add(r);
                                out.onNext(SemanticComprehension.ComprehensionResponse.newBuilder()
                                        .setCode("000000")
                                        .setData(SemanticComprehension.Payload.newBuilder()
                                                .setCompleteRecogResult(r.getText())
                                                .setSemanticsResult(SemanticComprehension.Sentence.newBuilder()
                                                        .setName("weather").putParams("city", "here"))
                                                .setEndFlag(r.getEndFlag()))
                                        .build());
                            }
                            @Override public void onError(Throwable t) { }
                            // Completing the response stream here is what delivers onCompleted to
                            // the client and opens the latch.
                            @Override public void onCompleted() { out.onCompleted(); }
                        };
                    }
                }).build().start();
        ManagedChannel channel = InProcessChannelBuilder.forName("sc").directExecutor().build();
        try {
            List<SemanticComprehension.ComprehensionResponse> got = new CopyOnWriteArrayList<>();
            CountDownLatch done = new CountDownLatch(1);
            StreamObserver<SemanticComprehension.ComprehensionRequest> in =
                    SemanticComprehensionServiceGrpc.newStub(channel).streamingRecognize(
                            new StreamObserver<SemanticComprehension.ComprehensionResponse>() {
                                @Override public void onNext(SemanticComprehension.ComprehensionResponse r) { got.add(r); }
                                // An error also counts the latch down, so a failed call ends the
                                // wait early and shows up in the assertions rather than as a
                                // timeout.
                                @Override public void onError(Throwable t) { done.countDown(); }
                                @Override public void onCompleted() { done.countDown(); }
                            });
            in.onNext(SemanticComprehension.ComprehensionRequest.newBuilder()
                    .setBase(SemanticComprehension.Base2.newBuilder20().setAppId2("app").setUid3("u1"))
                    .setTtsParam(SemanticComprehension.TtsConfig.newBuilder().setVoiceName("v"))
                    .setText("how is the weather").setEndFlag(true).build());
            in.onCompleted();
            // The wait is at most five seconds; false means neither onCompleted nor onError
            // reached the client.
            assertTrue(done.await(5, TimeUnit.SECONDS));

            assertEquals("app", seen.get(0).getBase().getAppId());
            assertEquals("v", seen.get(0).getTtsParam().getVoiceName());
            // One request in gives exactly one response out, since the server answers each onNext
            // once.
            assertEquals(1, got.size());
            SemanticComprehension.Payload data = got.get(0).getData();
            assertEquals("000000", got.get(0).getCode());
            assertEquals("how is the weather", data.getCompleteRecogResult());
            // getParamsOrThrow throws if the map has no "city" key, so a missing parameter fails
            // the test instead of yielding a default.
            assertEquals("here", data.getSemanticsResult().getParamsOrThrow("city"));
            assertTrue(data.getEndFlag());
        } finally {
            // Both are shut down in finally so the server and channel do not outlive the test,
            // even when an assertion fails.
            channel.shutdownNow();
            server.shutdownNow();
        }
    }
}
