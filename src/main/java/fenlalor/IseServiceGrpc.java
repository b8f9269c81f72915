/*
 * Binds a gRPC service with one method, StreamingRecognize, which streams
 * ChineseEvaluation.IseRequestStreaming messages in and IseResponseStreaming messages out at the
 * same time. The method descriptor and the service descriptor are each built on first use and kept
 * in volatile static fields, and the service descriptor includes the method descriptor. Clients
 * wrap a Channel with newStub and call streamingRecognize. Servers subclass IseServiceImplBase,
 * and its bindService sends each incoming call through MethodHandlers, which picks the override by
 * a method id.
 */
package fenlalor;

import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

/**
 * Holds only static members and nested types; the private constructor keeps it from being
 * instantiated.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class IseServiceGrpc {

  private IseServiceGrpc() {}

  /**
   * Requests are routed by this name, and it is the prefix of the full method name
   * "fenlalor.IseService/StreamingRecognize". Client and server must agree on it.
   */
  public static final String SERVICE_NAME = "fenlalor.IseService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<ChineseEvaluation.IseRequestStreaming,
      ChineseEvaluation.IseResponseStreaming> getStreamingRecognizeMethod;

  /**
   * Returns one shared descriptor for the life of the class loader, so every stub and server
   * binding uses the same instance.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "StreamingRecognize",
      requestType = ChineseEvaluation.IseRequestStreaming.class,
      responseType = ChineseEvaluation.IseResponseStreaming.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<ChineseEvaluation.IseRequestStreaming,
      ChineseEvaluation.IseResponseStreaming> getStreamingRecognizeMethod() {
    // The volatile field is copied into a local so the common path, where the descriptor already
    // exists, reads it only once.
    io.grpc.MethodDescriptor<ChineseEvaluation.IseRequestStreaming, ChineseEvaluation.IseResponseStreaming> getStreamingRecognizeMethod;
    // Double-checked locking: the check is repeated inside the lock because another thread may
    // have built the descriptor while this one waited. The volatile field ensures readers see a
    // fully built object.
    if ((getStreamingRecognizeMethod = IseServiceGrpc.getStreamingRecognizeMethod) == null) {
      synchronized (IseServiceGrpc.class) {
        if ((getStreamingRecognizeMethod = IseServiceGrpc.getStreamingRecognizeMethod) == null) {
          // Each marshaller takes the message's default instance as a prototype for parsing
          // protobuf-lite bytes. BIDI_STREAMING lets both sides send any number of messages in
          // either order.
          IseServiceGrpc.getStreamingRecognizeMethod = getStreamingRecognizeMethod = 
              io.grpc.MethodDescriptor.<ChineseEvaluation.IseRequestStreaming, ChineseEvaluation.IseResponseStreaming>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "StreamingRecognize"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChineseEvaluation.IseRequestStreaming.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChineseEvaluation.IseResponseStreaming.getDefaultInstance()))
              .build();
        }
      }
    }
    return getStreamingRecognizeMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static IseServiceStub newStub(io.grpc.Channel channel) {
    // The factory is how AbstractAsyncStub creates the first stub; later copies with changed
    // options go through the stub's own build.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new AbstractStub.StubFactory<IseServiceStub>() {
          @Override
          public IseServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new IseServiceStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static IseServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Offers no call for this service, because its only method streams in both directions and the
    // blocking style cannot carry that.
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new AbstractStub.StubFactory<IseServiceBlockingStub>() {
          @Override
          public IseServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new IseServiceBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static IseServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return AbstractFutureStub.newStub(
        new AbstractStub.StubFactory<IseServiceFutureStub>() {
          @Override
          public IseServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new IseServiceFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Subclasses override streamingRecognize; any method left alone answers clients with an
   * UNIMPLEMENTED status.
   */
  public static abstract class IseServiceImplBase implements io.grpc.BindableService {

    public StreamObserver<ChineseEvaluation.IseRequestStreaming> streamingRecognize(
        StreamObserver<ChineseEvaluation.IseResponseStreaming> responseObserver) {
      // Closes the call with UNIMPLEMENTED and returns an observer that discards whatever the
      // client still sends.
      return ServerCalls.asyncUnimplementedStreamingCall(getStreamingRecognizeMethod(), responseObserver);
    }

    /**
     * Final so the routing stays fixed. It pairs the descriptor with a bidi-streaming handler
     * keyed by METHODID_STREAMING_RECOGNIZE.
     */
    @Override
    public final ServerServiceDefinition bindService() {
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getStreamingRecognizeMethod(),
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                ChineseEvaluation.IseRequestStreaming,
                ChineseEvaluation.IseResponseStreaming>(
                  this, METHODID_STREAMING_RECOGNIZE)))
          .build();
    }
  }

  public static final class IseServiceStub extends io.grpc.stub.AbstractAsyncStub<IseServiceStub> {
    private IseServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub when options such as a deadline change, producing a new stub and
     * leaving this one unchanged.
     */
    @Override
    protected IseServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new IseServiceStub(channel, callOptions);
    }

    public StreamObserver<ChineseEvaluation.IseRequestStreaming> streamingRecognize(
        StreamObserver<ChineseEvaluation.IseResponseStreaming> responseObserver) {
      // Starts the call at once and returns the observer for sending requests. The caller must
      // finish with onCompleted or onError, and replies and the final status arrive on
      // responseObserver.
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getStreamingRecognizeMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class IseServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<IseServiceBlockingStub> {
    private IseServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IseServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new IseServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class IseServiceFutureStub extends AbstractFutureStub<IseServiceFutureStub> {
    private IseServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IseServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new IseServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * Only id in use; MethodHandlers switches on it.
   */
  private static final int METHODID_STREAMING_RECOGNIZE = 0;

  /**
   * Implements every handler interface so one class could serve any call type, though only the
   * bidi-streaming invoke is reachable here.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final IseServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(IseServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // No unary or server-streaming method exists, so reaching this means a binding was wired
      // wrongly.
      throw new AssertionError();
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_STREAMING_RECOGNIZE:
          // The unchecked casts hold because bindService pairs this id only with the
          // IseRequestStreaming and IseResponseStreaming types.
          return (StreamObserver<Req>) serviceImpl.streamingRecognize(
              (StreamObserver<ChineseEvaluation.IseResponseStreaming>) responseObserver);
        default:
          // Any id other than METHODID_STREAMING_RECOGNIZE fails fast instead of being routed to
          // the wrong override.
          throw new AssertionError();
      }
    }
  }

  private static volatile ServiceDescriptor serviceDescriptor;

  /**
   * Built lazily with the same double-checked locking as the method descriptor, on the same class
   * lock. bindService and servers use it to list the service's methods.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (IseServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Calling getStreamingRecognizeMethod while holding the lock is fine because the same
          // thread can acquire a Java monitor again.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getStreamingRecognizeMethod())
              .build();
        }
      }
    }
    return result;
  }
}
