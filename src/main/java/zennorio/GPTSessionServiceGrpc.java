/*
 * Declares one bidirectional-streaming RPC, "zennorio.GPTSessionService/Generate", carrying
 * AiChatUniversal.GPTSessionRequest messages in and GPTSessionResponse messages out, together with
 * client stubs and a server base class. On the client, newStub returns GPTSessionServiceStub,
 * whose generate opens a call and returns a request observer, with responses delivered to the
 * caller's observer. On the server, a subclass of GPTSessionServiceImplBase overrides generate and
 * is registered through bindService, and MethodHandlers then forwards each call to it. Both
 * descriptors are built once on first request and cached in volatile static fields.
 */
package zennorio;

import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

@io.grpc.stub.annotations.GrpcGenerated
public final class GPTSessionServiceGrpc {

  /**
   * Private so the class is never instantiated; it only groups static accessors and nested types.
   */
  private GPTSessionServiceGrpc() {}

  /**
   * Must match the proto package and service name. Calls are routed by the full name
   * "zennorio.GPTSessionService/Generate".
   */
  public static final java.lang.String SERVICE_NAME = "zennorio.GPTSessionService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<AiChatUniversal.GPTSessionRequest,
      AiChatUniversal.GPTSessionResponse> getGenerateMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = "zennorio.GPTSessionService/Generate",
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING,
      requestType = AiChatUniversal.GPTSessionRequest.class,
      responseType = AiChatUniversal.GPTSessionResponse.class)
  public static io.grpc.MethodDescriptor<AiChatUniversal.GPTSessionRequest,
      AiChatUniversal.GPTSessionResponse> getGenerateMethod() {
    // A single read of the volatile field into a local; if it is already set, the method returns
    // it without entering the lock.
    io.grpc.MethodDescriptor<AiChatUniversal.GPTSessionRequest, AiChatUniversal.GPTSessionResponse> getGenerateMethod;
    if ((getGenerateMethod = GPTSessionServiceGrpc.getGenerateMethod) == null) {
      // Lock on the class object, with the field re-read inside, so only one thread ever builds
      // the descriptor and any thread that waited reuses it.
      synchronized (GPTSessionServiceGrpc.class) {
        if ((getGenerateMethod = GPTSessionServiceGrpc.getGenerateMethod) == null) {
          // Full name comes out as "zennorio.GPTSessionService/Generate"; the marshallers use the
          // messages' default instances to parse, and the field is assigned only once the
          // descriptor is complete.
          GPTSessionServiceGrpc.getGenerateMethod = getGenerateMethod =
              io.grpc.MethodDescriptor.<AiChatUniversal.GPTSessionRequest, AiChatUniversal.GPTSessionResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Generate"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(
                  io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      AiChatUniversal.GPTSessionRequest.getDefaultInstance()))
              .setResponseMarshaller(
                  io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      AiChatUniversal.GPTSessionResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGenerateMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static GPTSessionServiceStub newStub(io.grpc.Channel channel) {
    // The factory exists so the base class can call the private constructor; AbstractStub.newStub
    // supplies the channel and default call options.
    io.grpc.stub.AbstractStub.StubFactory<GPTSessionServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<GPTSessionServiceStub>() {
        @java.lang.Override
        public GPTSessionServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new GPTSessionServiceStub(channel, callOptions);
        }
      };
    return GPTSessionServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub for the service
   */
  public static GPTSessionServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<GPTSessionServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<GPTSessionServiceBlockingStub>() {
        @java.lang.Override
        public GPTSessionServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new GPTSessionServiceBlockingStub(channel, callOptions);
        }
      };
    return GPTSessionServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub for the service
   */
  public static GPTSessionServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<GPTSessionServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<GPTSessionServiceFutureStub>() {
        @java.lang.Override
        public GPTSessionServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new GPTSessionServiceFutureStub(channel, callOptions);
        }
      };
    return GPTSessionServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server base class: override generate to serve the RPC; any instance that does not override it
   * rejects calls with UNIMPLEMENTED status.
   */
  public static abstract class GPTSessionServiceImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * 双向流式会话请求
     * </pre>
     */
    public StreamObserver<AiChatUniversal.GPTSessionRequest> generate(
        StreamObserver<AiChatUniversal.GPTSessionResponse> responseObserver) {
      // asyncUnimplementedStreamingCall ends the call with UNIMPLEMENTED status for this method
      // and returns an observer that drops all incoming requests.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getGenerateMethod(), responseObserver);
    }

    /**
     * Final binding: registers getGenerateMethod under the shared service descriptor with an
     * adapter whose MethodHandlers call generate on this instance.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return ServerServiceDefinition.builder(GPTSessionServiceGrpc.getServiceDescriptor())
          .addMethod(
            getGenerateMethod(),
            ServerCalls.asyncBidiStreamingCall(
              new GPTSessionServiceGrpc.MethodHandlers<
                AiChatUniversal.GPTSessionRequest,
                AiChatUniversal.GPTSessionResponse>(
                  this, METHODID_GENERATE)))
          .build();
    }
  }

  /**
   * Async stub; generate here is the only client entry point for the RPC.
   */
  public static final class GPTSessionServiceStub extends io.grpc.stub.AbstractAsyncStub<GPTSessionServiceStub> {
    private GPTSessionServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * The base class calls this to make a copy with new call options, so chained calls like
     * withDeadlineAfter still return this type.
     */
    @java.lang.Override
    protected GPTSessionServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new GPTSessionServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     * 双向流式会话请求
     * </pre>
     */
    public StreamObserver<AiChatUniversal.GPTSessionRequest> generate(
        StreamObserver<AiChatUniversal.GPTSessionResponse> responseObserver) {
      // Starts a new ClientCall on the stub's channel with its current options each time; the
      // returned observer sends requests and must be closed by the caller, while responses and the
      // final status are delivered to responseObserver.
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getGenerateMethod(), getCallOptions()), responseObserver);
    }
  }

  /**
   * No call methods: blocking stubs cannot run a bidirectional stream, and that is the only RPC
   * here.
   */
  public static final class GPTSessionServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<GPTSessionServiceBlockingStub> {
    private GPTSessionServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected GPTSessionServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new GPTSessionServiceBlockingStub(channel, callOptions);
    }
  }

  /**
   * No call methods either, since a future yields one response and this RPC streams both ways.
   */
  public static final class GPTSessionServiceFutureStub extends io.grpc.stub.AbstractFutureStub<GPTSessionServiceFutureStub> {
    private GPTSessionServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected GPTSessionServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new GPTSessionServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * Method index used by MethodHandlers; only zero is defined.
   */
  private static final int METHODID_GENERATE = 0;

  /**
   * Implements all ServerCalls handler forms so one class covers any method kind; serviceImpl and
   * methodId are fixed when bindService creates it.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final GPTSessionServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(GPTSessionServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // With no unary or server-streaming method, this switch has only the default branch, so
      // reaching it always throws.
      switch (methodId) {
        default:
          throw new java.lang.AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_GENERATE:
          // The casts are unchecked but hold, because the only construction site passes
          // GPTSessionRequest and GPTSessionResponse as Req and Resp.
          return (StreamObserver<Req>) serviceImpl.generate(
              (StreamObserver<AiChatUniversal.GPTSessionResponse>) responseObserver);
        default:
          throw new java.lang.AssertionError();
      }
    }
  }

  /**
   * Cached service descriptor, set once under the class lock like getGenerateMethod's field.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (GPTSessionServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Registers the same getGenerateMethod instance that bindService binds, so the service
          // descriptor and the binding share one method object.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getGenerateMethod())
              .build();
        }
      }
    }
    return result;
  }
}
