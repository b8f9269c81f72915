/*
 * Describes the renlatia.ItsService gRPC service, whose only call, StreamingRecognize, streams in
 * both directions, and turns that description into client stubs and a server binding. A
 * MethodDescriptor built once on demand holds the full method name and the protobuf-lite
 * marshallers for Translate.ItsRequestStreaming and Translate.ItsResponseStreaming. Stubs and
 * server share this descriptor. Clients open the stream through the async stub from newStub.
 * Servers extend ItsServiceImplBase, override streamingRecognize and register bindService, which
 * dispatches each call through MethodHandlers to that override. Both descriptors are stored in
 * volatile statics guarded by double-checked locking on the class.
 */
package renlatia;

/**
 * Holds the stubs and the server base for renlatia.ItsService. The service has one call,
 * StreamingRecognize, which streams in both directions.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class ItsServiceGrpc {

  /**
   * Private so that no instance is ever created; only the static members are used.
   */
  private ItsServiceGrpc() {}

  /**
   * Has to agree with the service part of the full method name built below, or building the
   * ServiceDescriptor fails.
   */
  public static final String SERVICE_NAME = "renlatia.ItsService";

  /**
   * Holds the method descriptor once built. Volatile publication makes the built object fully
   * visible to other threads.
   */
  private static volatile io.grpc.MethodDescriptor<Translate.ItsRequestStreaming,
      Translate.ItsResponseStreaming> getStreamingRecognizeMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "StreamingRecognize",
      requestType = Translate.ItsRequestStreaming.class,
      responseType = Translate.ItsResponseStreaming.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<Translate.ItsRequestStreaming,
          Translate.ItsResponseStreaming> getStreamingRecognizeMethod() {
    // A single volatile read into this local serves both the null test and the return value on the
    // fast path.
    io.grpc.MethodDescriptor<Translate.ItsRequestStreaming, Translate.ItsResponseStreaming> getStreamingRecognizeMethod;
    if ((getStreamingRecognizeMethod = ItsServiceGrpc.getStreamingRecognizeMethod) == null) {
      // The lock is taken only while the cache is empty. The inner check lets just the first
      // thread inside build and store the descriptor.
      synchronized (ItsServiceGrpc.class) {
        if ((getStreamingRecognizeMethod = ItsServiceGrpc.getStreamingRecognizeMethod) == null) {
          // Yields the name renlatia.ItsService/StreamingRecognize. Marshallers parse into copies
          // shaped by each message's default instance.
          ItsServiceGrpc.getStreamingRecognizeMethod = getStreamingRecognizeMethod = 
              io.grpc.MethodDescriptor.<Translate.ItsRequestStreaming, Translate.ItsResponseStreaming>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
                  .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                      "renlatia.ItsService", "StreamingRecognize"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      Translate.ItsRequestStreaming.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      Translate.ItsResponseStreaming.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getStreamingRecognizeMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ItsServiceStub newStub(io.grpc.Channel channel) {
    // AbstractAsyncStub uses this factory to create the stub bound to the channel with default
    // call options.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<ItsServiceStub>() {
          @java.lang.Override
          public ItsServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ItsServiceStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ItsServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<ItsServiceBlockingStub>() {
          @java.lang.Override
          public ItsServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ItsServiceBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ItsServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return io.grpc.stub.AbstractFutureStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<ItsServiceFutureStub>() {
          @java.lang.Override
          public ItsServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ItsServiceFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Extend this class, override streamingRecognize, and pass the instance to a server builder,
   * which takes its routing from bindService.
   */
  public static abstract class ItsServiceImplBase implements io.grpc.BindableService {

    public io.grpc.stub.StreamObserver<Translate.ItsRequestStreaming> streamingRecognize(
        io.grpc.stub.StreamObserver<Translate.ItsResponseStreaming> responseObserver) {
      // The fallback behaviour ends the call with UNIMPLEMENTED status on responseObserver and
      // discards whatever the client sends.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getStreamingRecognizeMethod(), responseObserver);
    }

    /**
     * Declared final. It registers the shared method descriptor with a bidirectional handler bound
     * to this instance, under the service descriptor from getServiceDescriptor.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getStreamingRecognizeMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                Translate.ItsRequestStreaming,
                Translate.ItsResponseStreaming>(
                  this, METHODID_STREAMING_RECOGNIZE)))
          .build();
    }
  }

  /**
   * Async stub. Methods such as withDeadline give a copy made by build that carries the changed
   * options.
   */
  public static final class ItsServiceStub extends io.grpc.stub.AbstractAsyncStub<ItsServiceStub> {
    private ItsServiceStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ItsServiceStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ItsServiceStub(channel, callOptions);
    }

    public io.grpc.stub.StreamObserver<Translate.ItsRequestStreaming> streamingRecognize(
        io.grpc.stub.StreamObserver<Translate.ItsResponseStreaming> responseObserver) {
      // Opens the call right away. The caller writes requests with onNext on the returned observer
      // and ends with onCompleted, and the server's replies and final status reach
      // responseObserver.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getStreamingRecognizeMethod(), getCallOptions()), responseObserver);
    }
  }

  /**
   * Has no call method; StreamingRecognize is only reachable through ItsServiceStub.
   */
  public static final class ItsServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<ItsServiceBlockingStub> {
    private ItsServiceBlockingStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ItsServiceBlockingStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ItsServiceBlockingStub(channel, callOptions);
    }
  }

  /**
   * Holds only the constructor and build, so like the blocking stub it cannot start a call.
   */
  public static final class ItsServiceFutureStub extends io.grpc.stub.AbstractFutureStub<ItsServiceFutureStub> {
    private ItsServiceFutureStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ItsServiceFutureStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ItsServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * The single id that bindService passes and MethodHandlers switches on.
   */
  private static final int METHODID_STREAMING_RECOGNIZE = 0;

  /**
   * Implements every server call shape, but bindService registers it only as a bidirectional
   * method.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ItsServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(ItsServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // No unary or server-streaming call exists here, so this throws if it is ever reached.
      throw new AssertionError();
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Id 0 maps to streamingRecognize. The unchecked casts are sound because bindService builds
      // the handler with this method's request and response types.
      switch (methodId) {
        case METHODID_STREAMING_RECOGNIZE:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.streamingRecognize(
              (io.grpc.stub.StreamObserver<Translate.ItsResponseStreaming>) responseObserver);
        default:
          // Reached only if the handler was built with an id bindService never uses.
          throw new AssertionError();
      }
    }
  }

  /**
   * Volatile cache for getServiceDescriptor, filled the same way as the method descriptor.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ItsServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Lists the single method. getStreamingRecognizeMethod may re-lock the same class
          // monitor inside this block, which reentrancy allows.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getStreamingRecognizeMethod())
              .build();
        }
      }
    }
    return result;
  }
}
