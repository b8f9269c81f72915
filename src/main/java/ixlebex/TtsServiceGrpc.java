/*
 * Declares the single bidirectional-streaming call StreamingSpeech, which exchanges
 * ChineseTextToVoice.TtsRequestStreaming and TtsResponseStreaming messages, and provides its
 * client stubs and server base class. getStreamingSpeechMethod builds one shared MethodDescriptor.
 * The async stub uses it to open calls, and getServiceDescriptor and bindService use it to
 * register the server handler. On the server, bindService wraps the implementation in
 * MethodHandlers, and each incoming stream reaches streamingSpeech through MethodHandlers.invoke.
 * Both lazy descriptors are guarded by the class lock, so concurrent first use still yields one
 * instance of each.
 */
package ixlebex;

import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

@io.grpc.stub.annotations.GrpcGenerated
public final class TtsServiceGrpc {

  private TtsServiceGrpc() {}

  /**
   * Must match the peer's service name. The routed full name becomes
   * "ixlebex.TtsService/StreamingSpeech".
   */
  public static final String SERVICE_NAME = "ixlebex.TtsService";

  /**
   * A shared descriptor, set lazily. It is volatile so that, once built, it is visible to other
   * threads without taking a lock on each read.
   */
  private static volatile MethodDescriptor<ChineseTextToVoice.TtsRequestStreaming,
      ChineseTextToVoice.TtsResponseStreaming> getStreamingSpeechMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "StreamingSpeech",
      methodType = MethodDescriptor.MethodType.BIDI_STREAMING,
      requestType = ChineseTextToVoice.TtsRequestStreaming.class,
      responseType = ChineseTextToVoice.TtsResponseStreaming.class)
  public static MethodDescriptor<ChineseTextToVoice.TtsRequestStreaming,
      ChineseTextToVoice.TtsResponseStreaming> getStreamingSpeechMethod() {
    MethodDescriptor<ChineseTextToVoice.TtsRequestStreaming, ChineseTextToVoice.TtsResponseStreaming> getStreamingSpeechMethod;
    // The first check skips the lock once the descriptor exists. The repeat check under the lock
    // covers a thread that lost the race: it reuses the winner's instance instead of building a
    // second one.
    if ((getStreamingSpeechMethod = TtsServiceGrpc.getStreamingSpeechMethod) == null) {
      synchronized (TtsServiceGrpc.class) {
        if ((getStreamingSpeechMethod = TtsServiceGrpc.getStreamingSpeechMethod) == null) {
          // The full name is SERVICE_NAME plus "/StreamingSpeech". setSampledToLocalTracing(true)
          // marks this method's calls for sampling by gRPC's local tracing.
          TtsServiceGrpc.getStreamingSpeechMethod = getStreamingSpeechMethod = 
              MethodDescriptor.<ChineseTextToVoice.TtsRequestStreaming, ChineseTextToVoice.TtsResponseStreaming>newBuilder()
                  .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                  .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "StreamingSpeech"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(
                      io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                          ChineseTextToVoice.TtsRequestStreaming.getDefaultInstance()))
                  .setResponseMarshaller(
                      io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                          ChineseTextToVoice.TtsResponseStreaming.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getStreamingSpeechMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static TtsServiceStub newStub(io.grpc.Channel channel) {
    // AbstractAsyncStub.newStub starts with default CallOptions. The factory is kept so that later
    // option changes produce new TtsServiceStub instances on the same channel.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<TtsServiceStub>() {
          @Override
          public TtsServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new TtsServiceStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static TtsServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking stub class declares no methods, so it cannot start StreamingSpeech, and the
    // same holds for the future stub; use newStub instead.
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<TtsServiceBlockingStub>() {
          @Override
          public TtsServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new TtsServiceBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new future-style stub that supports unary and streaming output calls on the service
   */
  public static TtsServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return AbstractFutureStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<TtsServiceFutureStub>() {
          @Override
          public TtsServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new TtsServiceFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * A concrete server class extends this and overrides streamingSpeech. It returns an observer
   * that receives the client's request messages and writes its replies to responseObserver.
   */
  public static abstract class TtsServiceImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * 流式请求
     * </pre>
     */
    public StreamObserver<ChineseTextToVoice.TtsRequestStreaming> streamingSpeech(
        StreamObserver<ChineseTextToVoice.TtsResponseStreaming> responseObserver) {
      // Default behaviour: the call is closed with UNIMPLEMENTED, and the returned observer
      // ignores incoming requests.
      return ServerCalls.asyncUnimplementedStreamingCall(getStreamingSpeechMethod(), responseObserver);
    }

    @Override public final ServerServiceDefinition bindService() {
      // Declared final so subclasses cannot change the routing. The handler is given
      // METHODID_STREAMING_SPEECH so that its switch selects streamingSpeech.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getStreamingSpeechMethod(),
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                ChineseTextToVoice.TtsRequestStreaming,
                ChineseTextToVoice.TtsResponseStreaming>(
                  this, METHODID_STREAMING_SPEECH)))
          .build();
    }
  }

  public static final class TtsServiceStub extends io.grpc.stub.AbstractAsyncStub<TtsServiceStub> {
    private TtsServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by the inherited withDeadline, withExecutor and similar methods to make the
     * reconfigured copy.
     */
    @Override
    protected TtsServiceStub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new TtsServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     * 流式请求
     * </pre>
     */
    public StreamObserver<ChineseTextToVoice.TtsRequestStreaming> streamingSpeech(
        StreamObserver<ChineseTextToVoice.TtsResponseStreaming> responseObserver) {
      // Each call opens a new stream using this stub's current CallOptions. Messages written to
      // the returned observer go to the server. The client side ends with onCompleted or onError
      // on that observer, and the server's replies and final status arrive on responseObserver.
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getStreamingSpeechMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class TtsServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<TtsServiceBlockingStub> {
    private TtsServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected TtsServiceBlockingStub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new TtsServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class TtsServiceFutureStub extends AbstractFutureStub<TtsServiceFutureStub> {
    private TtsServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected TtsServiceFutureStub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new TtsServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * Identifier passed to MethodHandlers; zero is the only value used.
   */
  private static final int METHODID_STREAMING_SPEECH = 0;

  /**
   * serviceImpl and methodId are fixed at construction, so one handler instance serves every
   * incoming StreamingSpeech call.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final TtsServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(TtsServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // This signature belongs to the unary and server-streaming interfaces. The method is
      // registered only as bidirectional streaming, so the server never calls it.
      throw new AssertionError();
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      // Any methodId other than METHODID_STREAMING_SPEECH would mean a mismatched registration,
      // hence the AssertionError in the default branch.
      switch (methodId) {
        case METHODID_STREAMING_SPEECH:
          return (StreamObserver<Req>) serviceImpl.streamingSpeech(
              (StreamObserver<ChineseTextToVoice.TtsResponseStreaming>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Service descriptor cache, filled by the first getServiceDescriptor call.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (TtsServiceGrpc.class) {
        // Rereading the field inside the lock means a thread that waited for the lock picks up the
        // descriptor another thread has already built.
        result = serviceDescriptor;
        if (result == null) {
          // The descriptor lists exactly one method, and bindService adds a handler for that same
          // method. The server definition needs each listed method to have a handler.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getStreamingSpeechMethod())
              .build();
        }
      }
    }
    return result;
  }
}
