/*
 * Binds a gRPC service with one method, StreamingRecognize, where
 * ChineseListenWrite.IatRequestStreaming messages flow in and IatResponseStreaming messages flow
 * out concurrently. The method descriptor and the service descriptor are each created on first use
 * and cached in volatile static fields; the service descriptor holds the method descriptor. A
 * client wraps a Channel with newStub and calls streamingRecognize. A server extends
 * IatServiceImplBase, whose bindService forwards each call through MethodHandlers to the override
 * chosen by a method id.
 */
package selledor;

import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

/**
 * Only static members and nested types live here; the private constructor prevents instances.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class IatServiceGrpc {

  private IatServiceGrpc() {}

  /**
   * Calls are matched to the server by this name, and it begins the full method name
   * "selledor.IatService/StreamingRecognize". Both ends must use it unchanged.
   */
  public static final String SERVICE_NAME = "selledor.IatService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<ChineseListenWrite.IatRequestStreaming,
      ChineseListenWrite.IatResponseStreaming> getStreamingRecognizeMethod;

  /**
   * Returns the single descriptor cached for this class, shared by stubs and by the server
   * binding.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "StreamingRecognize",
      requestType = ChineseListenWrite.IatRequestStreaming.class,
      responseType = ChineseListenWrite.IatResponseStreaming.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<ChineseListenWrite.IatRequestStreaming,
      ChineseListenWrite.IatResponseStreaming> getStreamingRecognizeMethod() {
    // Reads the volatile field into a local so that, once set, the fast path costs one volatile
    // read.
    io.grpc.MethodDescriptor<ChineseListenWrite.IatRequestStreaming, ChineseListenWrite.IatResponseStreaming> getStreamingRecognizeMethod;
    // The second check inside the lock stops two threads from each building a descriptor. Volatile
    // publication ensures no thread sees a partly built one.
    if ((getStreamingRecognizeMethod = IatServiceGrpc.getStreamingRecognizeMethod) == null) {
      synchronized (IatServiceGrpc.class) {
        if ((getStreamingRecognizeMethod = IatServiceGrpc.getStreamingRecognizeMethod) == null) {
          // The marshallers parse protobuf-lite bytes, using each message's default instance as
          // the prototype. Tracing sampling is enabled for this method.
          IatServiceGrpc.getStreamingRecognizeMethod = getStreamingRecognizeMethod = 
              io.grpc.MethodDescriptor.<ChineseListenWrite.IatRequestStreaming, ChineseListenWrite.IatResponseStreaming>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "StreamingRecognize"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChineseListenWrite.IatRequestStreaming.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ChineseListenWrite.IatResponseStreaming.getDefaultInstance()))
              .build();
        }
      }
    }
    return getStreamingRecognizeMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static IatServiceStub newStub(io.grpc.Channel channel) {
    // Hands AbstractAsyncStub a factory for the initial stub; copies with new call options come
    // from the stub's build override.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new AbstractStub.StubFactory<IatServiceStub>() {
          @Override
          public IatServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new IatServiceStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static IatServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Has no call method here, since a method that streams both ways cannot be driven in the
    // blocking style.
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new AbstractStub.StubFactory<IatServiceBlockingStub>() {
          @Override
          public IatServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new IatServiceBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static IatServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return AbstractFutureStub.newStub(
        new AbstractStub.StubFactory<IatServiceFutureStub>() {
          @Override
          public IatServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new IatServiceFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Extend this and override streamingRecognize; without an override a client call ends with an
   * UNIMPLEMENTED status.
   */
  public static abstract class IatServiceImplBase implements io.grpc.BindableService {

    public StreamObserver<ChineseListenWrite.IatRequestStreaming> streamingRecognize(
        StreamObserver<ChineseListenWrite.IatResponseStreaming> responseObserver) {
      // Ends the call with UNIMPLEMENTED and returns an observer that ignores any further
      // requests.
      return ServerCalls.asyncUnimplementedStreamingCall(getStreamingRecognizeMethod(), responseObserver);
    }

    /**
     * Final so subclasses cannot alter routing. It links the descriptor to a bidi-streaming
     * handler using METHODID_STREAMING_RECOGNIZE.
     */
    @Override
    public final ServerServiceDefinition bindService() {
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getStreamingRecognizeMethod(),
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                ChineseListenWrite.IatRequestStreaming,
                ChineseListenWrite.IatResponseStreaming>(
                  this, METHODID_STREAMING_RECOGNIZE)))
          .build();
    }
  }

  public static final class IatServiceStub extends io.grpc.stub.AbstractAsyncStub<IatServiceStub> {
    private IatServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this when a with-method changes options, returning a fresh stub so the
     * original keeps its settings.
     */
    @Override
    protected IatServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new IatServiceStub(channel, callOptions);
    }

    public StreamObserver<ChineseListenWrite.IatRequestStreaming> streamingRecognize(
        StreamObserver<ChineseListenWrite.IatResponseStreaming> responseObserver) {
      // Opens the call immediately and returns an observer for outgoing requests. Send onCompleted
      // or onError to end the client side, and watch responseObserver for replies and the closing
      // status.
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getStreamingRecognizeMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class IatServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<IatServiceBlockingStub> {
    private IatServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IatServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new IatServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class IatServiceFutureStub extends AbstractFutureStub<IatServiceFutureStub> {
    private IatServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IatServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new IatServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * Sole method id, which is the value MethodHandlers switches on.
   */
  private static final int METHODID_STREAMING_RECOGNIZE = 0;

  /**
   * One handler type covers all four call shapes, but for this service only the bidi-streaming
   * invoke is ever reached.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final IatServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(IatServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // There is no unary or server-streaming method, so this signals a miswired binding rather
      // than a client error.
      throw new AssertionError();
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_STREAMING_RECOGNIZE:
          // The casts are sound only because bindService uses this id with the IatRequestStreaming
          // and IatResponseStreaming types.
          return (StreamObserver<Req>) serviceImpl.streamingRecognize(
              (StreamObserver<ChineseListenWrite.IatResponseStreaming>) responseObserver);
        default:
          // An unknown id fails immediately rather than calling the wrong method.
          throw new AssertionError();
      }
    }
  }

  private static volatile ServiceDescriptor serviceDescriptor;

  /**
   * Uses the same lazy double-checked pattern and class lock as the method descriptor. bindService
   * relies on it to describe the service.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (IatServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Calling getStreamingRecognizeMethod inside this lock cannot deadlock, because a Java
          // monitor is reentrant for the thread that already holds it.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getStreamingRecognizeMethod())
              .build();
        }
      }
    }
    return result;
  }
}
