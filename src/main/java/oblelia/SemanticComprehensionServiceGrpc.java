/*
 * Supplies client stubs and a server base class for StreamingRecognize, a bidirectional stream
 * that carries SemanticComprehension.ComprehensionRequest messages to the server and
 * ComprehensionResponse messages back. A client calls newStub(channel) and then
 * streamingRecognize, which opens a call with the shared MethodDescriptor from
 * getStreamingRecognizeMethod. A server subclasses SemanticComprehensionServiceImplBase. Its
 * bindService pairs that descriptor with a MethodHandlers instance, whose invoke forwards each new
 * stream to streamingRecognize. Both descriptors are created on first use under the class lock and
 * are then read without locking.
 */
package oblelia;

import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

@io.grpc.stub.annotations.GrpcGenerated
public final class SemanticComprehensionServiceGrpc {

  private SemanticComprehensionServiceGrpc() {}

  /**
   * Must equal the package and service name both peers use. With it the full method name is
   * "oblelia.SemanticComprehensionService/StreamingRecognize", and calls are
   * routed by that string.
   */
  public static final String SERVICE_NAME = "oblelia.SemanticComprehensionService";

  /**
   * Starts as null, is assigned once inside the synchronized block, and is not changed after that.
   */
  private static volatile MethodDescriptor<SemanticComprehension.ComprehensionRequest,
      SemanticComprehension.ComprehensionResponse> getStreamingRecognizeMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "StreamingRecognize",
      methodType = MethodDescriptor.MethodType.BIDI_STREAMING,
      requestType = SemanticComprehension.ComprehensionRequest.class,
      responseType = SemanticComprehension.ComprehensionResponse.class)
  public static MethodDescriptor<SemanticComprehension.ComprehensionRequest,
      SemanticComprehension.ComprehensionResponse> getStreamingRecognizeMethod() {
    MethodDescriptor<SemanticComprehension.ComprehensionRequest, SemanticComprehension.ComprehensionResponse> getStreamingRecognizeMethod;
    // The assignment inside the condition copies the volatile field into a local, so the check and
    // the return use the same value.
    if ((getStreamingRecognizeMethod = SemanticComprehensionServiceGrpc.getStreamingRecognizeMethod) == null) {
      synchronized (SemanticComprehensionServiceGrpc.class) {
        if ((getStreamingRecognizeMethod = SemanticComprehensionServiceGrpc.getStreamingRecognizeMethod) == null) {
          // ProtoLiteUtils.marshaller uses the default instance to find the message parser. These
          // marshallers convert each streamed message to and from protobuf bytes.
          SemanticComprehensionServiceGrpc.getStreamingRecognizeMethod = getStreamingRecognizeMethod = 
              MethodDescriptor.<SemanticComprehension.ComprehensionRequest, SemanticComprehension.ComprehensionResponse>newBuilder()
                  .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                  .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "StreamingRecognize"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(
                      io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                          SemanticComprehension.ComprehensionRequest.getDefaultInstance()))
                  .setResponseMarshaller(
                      io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                          SemanticComprehension.ComprehensionResponse.getDefaultInstance()))
                  .build();
        }
      }
    }
    // Every caller after the first gets the identical descriptor object.
    return getStreamingRecognizeMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static SemanticComprehensionServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous factory is how the base stub class makes configured copies. This call returns
    // a stub with default CallOptions.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<SemanticComprehensionServiceStub>() {
          @Override
          public SemanticComprehensionServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new SemanticComprehensionServiceStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static SemanticComprehensionServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The returned stub carries the channel and options, but it has no call methods, so it cannot
    // run StreamingRecognize.
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<SemanticComprehensionServiceBlockingStub>() {
          @Override
          public SemanticComprehensionServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new SemanticComprehensionServiceBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new future-style stub that supports unary and streaming output calls on the service
   */
  public static SemanticComprehensionServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same as the blocking stub: no streamingRecognize method is declared on the future stub.
    return AbstractFutureStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<SemanticComprehensionServiceFutureStub>() {
          @Override
          public SemanticComprehensionServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new SemanticComprehensionServiceFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Abstract only in form: every method has a body. A subclass that overrides nothing still binds,
   * and it answers each call as unimplemented.
   */
  public static abstract class SemanticComprehensionServiceImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * 流式请求
     * </pre>
     */
    public StreamObserver<SemanticComprehension.ComprehensionRequest> streamingRecognize(
        StreamObserver<SemanticComprehension.ComprehensionResponse> responseObserver) {
      return ServerCalls.asyncUnimplementedStreamingCall(getStreamingRecognizeMethod(), responseObserver);
    }

    @Override public final ServerServiceDefinition bindService() {
      // Registers the single method with a handler built around this instance. A gRPC server uses
      // the result to route incoming calls by their full method name.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getStreamingRecognizeMethod(),
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                SemanticComprehension.ComprehensionRequest,
                SemanticComprehension.ComprehensionResponse>(
                  this, METHODID_STREAMING_RECOGNIZE)))
          .build();
    }
  }

  /**
   * The constructor is private, so instances are created only through newStub or build.
   */
  public static final class SemanticComprehensionServiceStub extends io.grpc.stub.AbstractAsyncStub<SemanticComprehensionServiceStub> {
    private SemanticComprehensionServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * The parent class calls this whenever an option such as a deadline or call credentials
     * changes. It returns a new stub instead of changing this one.
     */
    @Override
    protected SemanticComprehensionServiceStub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new SemanticComprehensionServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     * 流式请求
     * </pre>
     */
    public StreamObserver<SemanticComprehension.ComprehensionRequest> streamingRecognize(
        StreamObserver<SemanticComprehension.ComprehensionResponse> responseObserver) {
      // Each invocation opens a separate call on the channel. The caller writes requests to the
      // returned observer and receives replies, errors and completion on responseObserver.
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getStreamingRecognizeMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class SemanticComprehensionServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<SemanticComprehensionServiceBlockingStub> {
    private SemanticComprehensionServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected SemanticComprehensionServiceBlockingStub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new SemanticComprehensionServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class SemanticComprehensionServiceFutureStub extends AbstractFutureStub<SemanticComprehensionServiceFutureStub> {
    private SemanticComprehensionServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected SemanticComprehensionServiceFutureStub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new SemanticComprehensionServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * Zero is the only id; the switch in MethodHandlers maps it to streamingRecognize.
   */
  private static final int METHODID_STREAMING_RECOGNIZE = 0;

  /**
   * Implements all four server method shapes, though only the bidirectional one is registered by
   * bindService.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final SemanticComprehensionServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(SemanticComprehensionServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unreachable for a bidirectional method; the AssertionError marks a registration error.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      throw new AssertionError();
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      // The casts are unchecked. They hold because bindService constructs this handler with the
      // ComprehensionRequest and ComprehensionResponse type arguments.
      switch (methodId) {
        case METHODID_STREAMING_RECOGNIZE:
          return (StreamObserver<Req>) serviceImpl.streamingRecognize(
              (StreamObserver<SemanticComprehension.ComprehensionResponse>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Holds the one ServiceDescriptor for SERVICE_NAME once it has been built.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  public static ServiceDescriptor getServiceDescriptor() {
    // Fast path: after the first build, callers return without taking the lock.
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (SemanticComprehensionServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // getStreamingRecognizeMethod locks on the same class object, and the reentrant monitor
          // lets it run inside this block. The descriptor it returns is the same instance that
          // bindService uses.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getStreamingRecognizeMethod())
              .build();
        }
      }
    }
    // Returns the local, so the volatile field is not read again after the check.
    return result;
  }
}
