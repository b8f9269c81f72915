/*
 * Describes the dortavik.IstService gRPC service, whose only call, StreamingRecognize, streams in
 * both directions, and builds the client stubs and the server binding from that description. Both
 * sides share one MethodDescriptor, built on first use, which holds the full name and the
 * protobuf-lite marshallers for Transfer.IstRequestStreaming and Transfer.IstResponseStreaming. A
 * client makes a stub from a Channel with newStub and opens the stream through it. A server
 * subclasses IstServiceImplBase, overrides streamingRecognize and registers the result of
 * bindService, which sends each incoming call through MethodHandlers back to that override. The
 * method and service descriptors are each cached in a volatile static field behind double-checked
 * locking.
 */
package dortavik;

/**
 * Holds the client stubs and the server base for dortavik.IstService. The service has one call,
 * StreamingRecognize, which streams in both directions.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class IstServiceGrpc {

  /**
   * The constructor is private, so the class only holds static members and nested types.
   */
  private IstServiceGrpc() {}

  /**
   * This must match the service part of the full method name built below, because
   * ServiceDescriptor rejects a method whose service name differs.
   */
  public static final String SERVICE_NAME = "dortavik.IstService";

  /**
   * Cache for getStreamingRecognizeMethod. It is volatile so that a thread which reads it as
   * non-null also sees the fully built descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<Transfer.IstRequestStreaming,
      Transfer.IstResponseStreaming> getStreamingRecognizeMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "StreamingRecognize",
      requestType = Transfer.IstRequestStreaming.class,
      responseType = Transfer.IstResponseStreaming.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<Transfer.IstRequestStreaming,
      Transfer.IstResponseStreaming> getStreamingRecognizeMethod() {
    // The volatile field is read once into this local, so the fast path costs one volatile read
    // and returns the same value it tested.
    io.grpc.MethodDescriptor<Transfer.IstRequestStreaming, Transfer.IstResponseStreaming> getStreamingRecognizeMethod;
    if ((getStreamingRecognizeMethod = IstServiceGrpc.getStreamingRecognizeMethod) == null) {
      // Only threads that saw null take the lock. The second check inside stops two racing threads
      // from each building and publishing a descriptor.
      synchronized (IstServiceGrpc.class) {
        if ((getStreamingRecognizeMethod = IstServiceGrpc.getStreamingRecognizeMethod) == null) {
          // The full name comes out as dortavik.IstService/StreamingRecognize. Each marshaller
          // uses the message's default instance as the prototype it parses incoming bytes into.
          IstServiceGrpc.getStreamingRecognizeMethod = getStreamingRecognizeMethod = 
              io.grpc.MethodDescriptor.<Transfer.IstRequestStreaming, Transfer.IstResponseStreaming>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
                  .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                      "dortavik.IstService", "StreamingRecognize"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      Transfer.IstRequestStreaming.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      Transfer.IstResponseStreaming.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getStreamingRecognizeMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static IstServiceStub newStub(io.grpc.Channel channel) {
    // The factory lets AbstractStub create the first IstServiceStub on this channel with default
    // call options.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<IstServiceStub>() {
          @java.lang.Override
          public IstServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new IstServiceStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static IstServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<IstServiceBlockingStub>() {
          @java.lang.Override
          public IstServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new IstServiceBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static IstServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return io.grpc.stub.AbstractFutureStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<IstServiceFutureStub>() {
          @java.lang.Override
          public IstServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new IstServiceFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Server base class. A subclass overrides streamingRecognize and hands itself to a server
   * builder, which reads bindService to route calls.
   */
  public static abstract class IstServiceImplBase implements io.grpc.BindableService {

    public io.grpc.stub.StreamObserver<Transfer.IstRequestStreaming> streamingRecognize(
        io.grpc.stub.StreamObserver<Transfer.IstResponseStreaming> responseObserver) {
      // If this method is not overridden, the call is closed with UNIMPLEMENTED status on
      // responseObserver, and any requests the client sends are dropped.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getStreamingRecognizeMethod(), responseObserver);
    }

    /**
     * It is final, so subclasses cannot change the wiring. It pairs the shared method descriptor
     * with a MethodHandlers that calls back into this instance, under the descriptor from
     * getServiceDescriptor.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getStreamingRecognizeMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                Transfer.IstRequestStreaming,
                Transfer.IstResponseStreaming>(
                  this, METHODID_STREAMING_RECOGNIZE)))
          .build();
    }
  }

  /**
   * Async stub. The with-methods of AbstractStub, such as withDeadline, return copies made through
   * build with the new call options.
   */
  public static final class IstServiceStub extends io.grpc.stub.AbstractAsyncStub<IstServiceStub> {
    private IstServiceStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected IstServiceStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new IstServiceStub(channel, callOptions);
    }

    public io.grpc.stub.StreamObserver<Transfer.IstRequestStreaming> streamingRecognize(
        io.grpc.stub.StreamObserver<Transfer.IstResponseStreaming> responseObserver) {
      // Starts the call at once and returns the observer for outgoing requests. The caller sends
      // with onNext and ends its side with onCompleted, while server messages, stream end and
      // errors arrive on responseObserver.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getStreamingRecognizeMethod(), getCallOptions()), responseObserver);
    }
  }

  /**
   * Defines only build, so StreamingRecognize has to be called through the async stub.
   */
  public static final class IstServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<IstServiceBlockingStub> {
    private IstServiceBlockingStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected IstServiceBlockingStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new IstServiceBlockingStub(channel, callOptions);
    }
  }

  /**
   * Like the blocking stub, this stub has no call method of its own.
   */
  public static final class IstServiceFutureStub extends io.grpc.stub.AbstractFutureStub<IstServiceFutureStub> {
    private IstServiceFutureStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected IstServiceFutureStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new IstServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * The id that MethodHandlers switches on; bindService passes it for the single method.
   */
  private static final int METHODID_STREAMING_RECOGNIZE = 0;

  /**
   * One handler class covers every call shape, but for this service only the BidiStreamingMethod
   * form is reached, because bindService registers it through asyncBidiStreamingCall.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final IstServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(IstServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service has no unary or server-streaming call, so reaching this form means the handler
      // was registered the wrong way.
      throw new AssertionError();
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Id 0 goes to the service's streamingRecognize. The unchecked casts hold because
      // bindService builds the handler with that method's message types.
      switch (methodId) {
        case METHODID_STREAMING_RECOGNIZE:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.streamingRecognize(
              (io.grpc.stub.StreamObserver<Transfer.IstResponseStreaming>) responseObserver);
        default:
          // Any other id means the handler was not built by bindService with a known constant.
          throw new AssertionError();
      }
    }
  }

  /**
   * Cache for getServiceDescriptor, guarded the same way as the method descriptor.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (IstServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The service lists its one method. getStreamingRecognizeMethod may lock the same class
          // monitor while this lock is held, which works because Java monitors are reentrant.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getStreamingRecognizeMethod())
              .build();
        }
      }
    }
    return result;
  }
}
