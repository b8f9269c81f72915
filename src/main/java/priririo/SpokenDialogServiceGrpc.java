/*
 * Declares the single bidirectional-streaming RPC of "priririo.SpokenDialogService", which
 * exchanges SpokenDialogGpt.SpokenDialogRequest and SpokenDialogResponse messages, and supplies
 * the client stubs and the server base class for it. A client creates SpokenDialogServiceStub
 * through newStub and calls spokenDialog: it gets back an observer for sending requests and passes
 * in one that receives responses. A server extends SpokenDialogServiceImplBase, overrides
 * spokenDialog and registers bindService, whose MethodHandlers send each incoming call to that
 * override. Both descriptors are created on first use under a class lock and then reused.
 */
package priririo;

import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

@io.grpc.stub.annotations.GrpcGenerated
public final class SpokenDialogServiceGrpc {

  /**
   * Private constructor; everything here is reached through static members and nested classes.
   */
  private SpokenDialogServiceGrpc() {}

  /**
   * Must match the proto package and service name. Calls are routed by the full name
   * "priririo.SpokenDialogService/SpokenDialog".
   */
  public static final java.lang.String SERVICE_NAME = "priririo.SpokenDialogService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<SpokenDialogGpt.SpokenDialogRequest,
      SpokenDialogGpt.SpokenDialogResponse> getSpokenDialogMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = "priririo.SpokenDialogService/SpokenDialog",
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING,
      requestType = SpokenDialogGpt.SpokenDialogRequest.class,
      responseType = SpokenDialogGpt.SpokenDialogResponse.class)
  public static io.grpc.MethodDescriptor<SpokenDialogGpt.SpokenDialogRequest,
      SpokenDialogGpt.SpokenDialogResponse> getSpokenDialogMethod() {
    // Copies the volatile field into a local once, so a thread that finds it set returns that
    // value with a single volatile read and no locking.
    io.grpc.MethodDescriptor<SpokenDialogGpt.SpokenDialogRequest, SpokenDialogGpt.SpokenDialogResponse> getSpokenDialogMethod;
    if ((getSpokenDialogMethod = SpokenDialogServiceGrpc.getSpokenDialogMethod) == null) {
      // Second null check under the class lock: when two threads both see null, only the first to
      // enter builds the descriptor, and the other picks up the stored one.
      synchronized (SpokenDialogServiceGrpc.class) {
        if ((getSpokenDialogMethod = SpokenDialogServiceGrpc.getSpokenDialogMethod) == null) {
          // Built with type BIDI_STREAMING and the name
          // "priririo.SpokenDialogService/SpokenDialog"; the lite marshallers use the default
          // instances as parse prototypes, and the field is written only after build finishes.
          SpokenDialogServiceGrpc.getSpokenDialogMethod = getSpokenDialogMethod =
              io.grpc.MethodDescriptor.<SpokenDialogGpt.SpokenDialogRequest, SpokenDialogGpt.SpokenDialogResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "SpokenDialog"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(
                  io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      SpokenDialogGpt.SpokenDialogRequest.getDefaultInstance()))
              .setResponseMarshaller(
                  io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      SpokenDialogGpt.SpokenDialogResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getSpokenDialogMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static SpokenDialogServiceStub newStub(io.grpc.Channel channel) {
    // Anonymous factory that can reach the private stub constructor; the base newStub calls it
    // with the channel and default call options.
    io.grpc.stub.AbstractStub.StubFactory<SpokenDialogServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<SpokenDialogServiceStub>() {
        @java.lang.Override
        public SpokenDialogServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new SpokenDialogServiceStub(channel, callOptions);
        }
      };
    return SpokenDialogServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub for the service
   */
  public static SpokenDialogServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<SpokenDialogServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<SpokenDialogServiceBlockingStub>() {
        @java.lang.Override
        public SpokenDialogServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new SpokenDialogServiceBlockingStub(channel, callOptions);
        }
      };
    return SpokenDialogServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub for the service
   */
  public static SpokenDialogServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<SpokenDialogServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<SpokenDialogServiceFutureStub>() {
        @java.lang.Override
        public SpokenDialogServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new SpokenDialogServiceFutureStub(channel, callOptions);
        }
      };
    return SpokenDialogServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Base for the server side: spokenDialog must be overridden to handle calls; bindService is
   * final and wires that override.
   */
  public static abstract class SpokenDialogServiceImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * 双向流式会话请求
     * </pre>
     */
    public StreamObserver<SpokenDialogGpt.SpokenDialogRequest> spokenDialog(
        StreamObserver<SpokenDialogGpt.SpokenDialogResponse> responseObserver) {
      // Unless overridden, each call is closed with UNIMPLEMENTED status for this method, and the
      // returned observer discards whatever the client sends.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getSpokenDialogMethod(), responseObserver);
    }

    /**
     * Builds against getServiceDescriptor and binds getSpokenDialogMethod, both of which hand out
     * the same cached method descriptor, to an adapter that calls spokenDialog on this object.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return ServerServiceDefinition.builder(SpokenDialogServiceGrpc.getServiceDescriptor())
          .addMethod(
            getSpokenDialogMethod(),
            ServerCalls.asyncBidiStreamingCall(
              new SpokenDialogServiceGrpc.MethodHandlers<
                SpokenDialogGpt.SpokenDialogRequest,
                SpokenDialogGpt.SpokenDialogResponse>(
                  this, METHODID_SPOKEN_DIALOG)))
          .build();
    }
  }

  /**
   * Async stub, the one client type here that can run the bidirectional call.
   */
  public static final class SpokenDialogServiceStub extends io.grpc.stub.AbstractAsyncStub<SpokenDialogServiceStub> {
    private SpokenDialogServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Lets the base class produce copies with different call options, such as a deadline or an
     * interceptor-added option, while keeping this stub type.
     */
    @java.lang.Override
    protected SpokenDialogServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new SpokenDialogServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     * 双向流式会话请求
     * </pre>
     */
    public StreamObserver<SpokenDialogGpt.SpokenDialogRequest> spokenDialog(
        StreamObserver<SpokenDialogGpt.SpokenDialogResponse> responseObserver) {
      // Each call creates a fresh ClientCall using the current call options; requests go through
      // the returned observer, which the caller must finish with onCompleted or onError, and
      // responses plus the closing status arrive on responseObserver.
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getSpokenDialogMethod(), getCallOptions()), responseObserver);
    }
  }

  /**
   * Has no RPC methods, because the only RPC is bidirectional streaming and a blocking stub cannot
   * carry one.
   */
  public static final class SpokenDialogServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<SpokenDialogServiceBlockingStub> {
    private SpokenDialogServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected SpokenDialogServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new SpokenDialogServiceBlockingStub(channel, callOptions);
    }
  }

  /**
   * Likewise has no RPC methods, because a future stub handles only single-response calls.
   */
  public static final class SpokenDialogServiceFutureStub extends io.grpc.stub.AbstractFutureStub<SpokenDialogServiceFutureStub> {
    private SpokenDialogServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected SpokenDialogServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new SpokenDialogServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * Dispatch key for MethodHandlers; zero is the only value used.
   */
  private static final int METHODID_SPOKEN_DIALOG = 0;

  /**
   * Implements every ServerCalls handler interface so the same class could serve any call type;
   * methodId selects which service method to invoke.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final SpokenDialogServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(SpokenDialogServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // No unary or server-streaming method is declared, so only the default branch exists and
      // reaching it throws AssertionError.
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
        case METHODID_SPOKEN_DIALOG:
          // The casts cannot fail at run time, since bindService creates this handler only with
          // SpokenDialogRequest and SpokenDialogResponse as its type arguments.
          return (StreamObserver<Req>) serviceImpl.spokenDialog(
              (StreamObserver<SpokenDialogGpt.SpokenDialogResponse>) responseObserver);
        default:
          throw new java.lang.AssertionError();
      }
    }
  }

  /**
   * Cached descriptor for the whole service, initialised with the same double-checked pattern as
   * the method descriptor.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (SpokenDialogServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The service descriptor lists getSpokenDialogMethod's shared instance, which is the one
          // bindService registers as well.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getSpokenDialogMethod())
              .build();
        }
      }
    }
    return result;
  }
}
