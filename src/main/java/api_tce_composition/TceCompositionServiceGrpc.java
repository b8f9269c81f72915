/*
 * Sets up client and server plumbing for a single bidirectional streaming call, Refine, in which
 * Analysis messages flow up and ApiResponse messages flow back, both encoded with protobuf-lite.
 * The method descriptor and the service descriptor are created on first use under the class lock
 * and cached in volatile statics, so every stub and the server binding share the same instances.
 * Clients wrap a channel in a stub, and only the async stub can open the stream. Servers extend
 * TceCompositionServiceImplBase, override refine, and register the definition bindService returns;
 * incoming streams then reach refine through MethodHandlers.
 */
package api_tce_composition;

import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

@io.grpc.stub.annotations.GrpcGenerated
public final class TceCompositionServiceGrpc {

  private TceCompositionServiceGrpc() {}

  /**
   * The call's full name is this string plus "/Refine". A server has to register exactly that name
   * to receive the stream.
   */
  public static final String SERVICE_NAME = "api_tce_composition.TceCompositionService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<TceComposition.Analysis,
      TceComposition.ApiResponse> getRefineMethod;

  /**
   * Lazy, once-only creation. The outer null check avoids the lock after the first build, and the
   * inner check keeps two racing threads from each building one. The volatile field means readers
   * never see a partly built descriptor.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Refine",
      requestType = TceComposition.Analysis.class,
      responseType = TceComposition.ApiResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<TceComposition.Analysis,
      TceComposition.ApiResponse> getRefineMethod() {
    io.grpc.MethodDescriptor<TceComposition.Analysis, TceComposition.ApiResponse> getRefineMethod;
    if ((getRefineMethod = TceCompositionServiceGrpc.getRefineMethod) == null) {
      synchronized (TceCompositionServiceGrpc.class) {
        if ((getRefineMethod = TceCompositionServiceGrpc.getRefineMethod) == null) {
          // The chained assignment returns the same object it publishes. Each marshaller parses
          // incoming bytes with the parser of that message's default instance.
          TceCompositionServiceGrpc.getRefineMethod = getRefineMethod = 
              io.grpc.MethodDescriptor.<TceComposition.Analysis, TceComposition.ApiResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Refine"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  TceComposition.Analysis.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  TceComposition.ApiResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getRefineMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static TceCompositionStub newStub(io.grpc.Channel channel) {
    // The factory is how the stub base class makes instances: with default call options here, and
    // through build when options are later changed.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new AbstractStub.StubFactory<TceCompositionStub>() {
          @Override
          public TceCompositionStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new TceCompositionStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static TceCompositionServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // This stub declares no refine method, because a bidirectional stream cannot be driven by
    // blocking calls. It cannot start this service's only call.
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new AbstractStub.StubFactory<TceCompositionServiceBlockingStub>() {
          @Override
          public TceCompositionServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new TceCompositionServiceBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static TceCompositionServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return AbstractFutureStub.newStub(
        new AbstractStub.StubFactory<TceCompositionServiceFutureStub>() {
          @Override
          public TceCompositionServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new TceCompositionServiceFutureStub(channel, callOptions);
          }
        }, channel);
  }

  public static abstract class TceCompositionServiceImplBase implements io.grpc.BindableService {

    /**
     * Unless overridden, this answers every stream with an UNIMPLEMENTED status. An override
     * returns the observer that will get the client's Analysis messages and pushes ApiResponse
     * messages to responseObserver whenever it likes.
     */
    public StreamObserver<TceComposition.Analysis> refine(
        StreamObserver<TceComposition.ApiResponse> responseObserver) {
      return ServerCalls.asyncUnimplementedStreamingCall(getRefineMethod(), responseObserver);
    }

    /**
     * Final, so a subclass can only override refine and cannot register the method
     * under another descriptor or handler.
     */
    @Override
    public final ServerServiceDefinition bindService() {
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getRefineMethod(),
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                TceComposition.Analysis,
                TceComposition.ApiResponse>(
                  this, METHODID_REFINE)))
          .build();
    }
  }

  /**
   * Changing options never alters an existing stub, since build always produces a new one.
   */
  public static final class TceCompositionStub extends io.grpc.stub.AbstractAsyncStub<TceCompositionStub> {
    private TceCompositionStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected TceCompositionStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TceCompositionStub(channel, callOptions);
    }

    /**
     * Opens a fresh call on each invocation. The caller streams Analysis messages into the
     * returned observer and ends its side with onCompleted. Responses, errors and completion are
     * delivered to responseObserver.
     */
    public StreamObserver<TceComposition.Analysis> refine(
        StreamObserver<TceComposition.ApiResponse> responseObserver) {
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getRefineMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class TceCompositionServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<TceCompositionServiceBlockingStub> {
    private TceCompositionServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected TceCompositionServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TceCompositionServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class TceCompositionServiceFutureStub extends AbstractFutureStub<TceCompositionServiceFutureStub> {
    private TceCompositionServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected TceCompositionServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TceCompositionServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * This is the sole id. The switch in MethodHandlers must handle it, or binding the service
   * yields a handler that throws.
   */
  private static final int METHODID_REFINE = 0;

  /**
   * A single class implementing all four handler interfaces can be passed to any ServerCalls
   * adapter. Here bindService uses only its bidi-streaming side.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final TceCompositionServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(TceCompositionServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // The request-first form serves unary and server-streaming methods, and this service has
      // neither.
      throw new AssertionError();
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      // Routes by id to refine. The unchecked casts hold because bindService pairs METHODID_REFINE
      // with Analysis and ApiResponse.
      switch (methodId) {
        case METHODID_REFINE:
          return (StreamObserver<Req>) serviceImpl.refine(
              (StreamObserver<TceComposition.ApiResponse>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Holds the cached service descriptor and is published the same way as the method descriptor.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  /**
   * Builds the descriptor listing the service's methods, which is only Refine, once and then
   * serves the cached copy. bindService starts its server definition from it.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // Uses the same class lock as the method descriptor. The nested getRefineMethod
      // call takes that lock again, which works because Java monitors are reentrant.
      synchronized (TceCompositionServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getRefineMethod())
              .build();
        }
      }
    }
    return result;
  }
}
