/*
 * Describes the obbenor.ItransImageService gRPC service, whose only call, ItransImage, streams in
 * both directions, and builds client stubs and the server binding from it. A single
 * MethodDescriptor, built on first use and cached, holds the full name and the protobuf-lite
 * marshallers for ItransImage.ItransImageRequest and ItransImage.ItransResponse, and both sides
 * use it. A client gets an ItransImageStub from newStub and calls its streamingRecognize method to
 * open the stream. A server extends ItransImageImplBase, overrides streamingRecognize and
 * registers bindService, whose MethodHandlers sends each call back to that override. The method
 * and service descriptors are each published through a volatile field with double-checked locking.
 */
package obbenor;

/**
 * Holds the stubs and the server base for obbenor.ItransImageService. The service has one
 * call, ItransImage, which streams in both directions.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class ItransImageGrpc {

  /**
   * The private constructor leaves the class as a holder of statics and nested types.
   */
  private ItransImageGrpc() {}

  /**
   * ServiceDescriptor checks that each method's service part equals this name, so it must stay in
   * step with the literal passed to generateFullMethodName below.
   */
  public static final String SERVICE_NAME = "obbenor.ItransImageService";

  /**
   * Volatile cache behind getItransImageMethod, so a non-null read also shows the descriptor's
   * completed fields.
   */
  private static volatile io.grpc.MethodDescriptor<ItransImage.ItransImageRequest,
      ItransImage.ItransResponse> itransImageMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ItransImage",
      requestType = ItransImage.ItransImageRequest.class,
      responseType = ItransImage.ItransResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<ItransImage.ItransImageRequest,
          ItransImage.ItransResponse> getItransImageMethod() {
    // A local copy of the field means the common case does one volatile read and returns exactly
    // what it checked.
    io.grpc.MethodDescriptor<ItransImage.ItransImageRequest, ItransImage.ItransResponse> itransImageMethod;
    if ((itransImageMethod = ItransImageGrpc.itransImageMethod) == null) {
      // Threads that saw null serialise here. The re-check keeps a second thread from replacing a
      // descriptor the first has just published.
      synchronized (ItransImageGrpc.class) {
        if ((itransImageMethod = ItransImageGrpc.itransImageMethod) == null) {
          // Builds the full name obbenor.ItransImageService/ItransImage. The default instances
          // serve as parsing prototypes for the lite marshallers.
          ItransImageGrpc.itransImageMethod = itransImageMethod = 
              io.grpc.MethodDescriptor.<ItransImage.ItransImageRequest, ItransImage.ItransResponse>newBuilder()
                  .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
                  .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                      "obbenor.ItransImageService", "ItransImage"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      ItransImage.ItransImageRequest.getDefaultInstance()))
                  .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      ItransImage.ItransResponse.getDefaultInstance()))
                  .build();
        }
      }
    }
    return itransImageMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ItransImageStub newStub(io.grpc.Channel channel) {
    // The anonymous factory is how AbstractAsyncStub constructs the initial stub with default call
    // options.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<ItransImageStub>() {
          @java.lang.Override
          public ItransImageStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ItransImageStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ItransImageBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<ItransImageBlockingStub>() {
          @java.lang.Override
          public ItransImageBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ItransImageBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ItransImageFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return io.grpc.stub.AbstractFutureStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<ItransImageFutureStub>() {
          @java.lang.Override
          public ItransImageFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ItransImageFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Server base class. Because bindService is final, a subclass only supplies streamingRecognize.
   */
  public static abstract class ItransImageImplBase implements io.grpc.BindableService {

    /**
     * Although the call is ItransImage, a server serves it by overriding this streamingRecognize
     * method. By default it fails the call with UNIMPLEMENTED status and ignores incoming
     * requests.
     */
    public io.grpc.stub.StreamObserver<ItransImage.ItransImageRequest> streamingRecognize(
        io.grpc.stub.StreamObserver<ItransImage.ItransResponse> responseObserver) {
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getItransImageMethod(), responseObserver);
    }

    /**
     * Joins the descriptor from getServiceDescriptor with a bidirectional handler that points back
     * at this instance under METHODID_ITRANS_IMAGE.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getItransImageMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                  ItransImage.ItransImageRequest,
                  ItransImage.ItransResponse>(
                  this, METHODID_ITRANS_IMAGE)))
          .build();
    }
  }

  /**
   * Async stub, the only one here with a call method.
   */
  public static final class ItransImageStub extends io.grpc.stub.AbstractAsyncStub<ItransImageStub> {
    private ItransImageStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    public io.grpc.stub.StreamObserver<ItransImage.ItransImageRequest> streamingRecognize(
        io.grpc.stub.StreamObserver<ItransImage.ItransResponse> responseObserver) {
      // The call starts immediately. Requests go into the returned observer through onNext until
      // onCompleted, and responses, completion and errors come back on responseObserver.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getItransImageMethod(), getCallOptions()), responseObserver);
    }

    /**
     * AbstractStub calls this to make copies when call options change, for example through
     * withDeadline.
     */
    @java.lang.Override
    protected ItransImageStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ItransImageStub(channel, callOptions);
    }
  }

  /**
   * Only build is defined, so no call can be made through this stub.
   */
  public static final class ItransImageBlockingStub extends io.grpc.stub.AbstractBlockingStub<ItransImageBlockingStub> {
    private ItransImageBlockingStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ItransImageBlockingStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ItransImageBlockingStub(channel, callOptions);
    }
  }

  /**
   * This stub also has no call method; all traffic uses ItransImageStub.
   */
  public static final class ItransImageFutureStub extends io.grpc.stub.AbstractFutureStub<ItransImageFutureStub> {
    private ItransImageFutureStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ItransImageFutureStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ItransImageFutureStub(channel, callOptions);
    }
  }

  /**
   * The only id, used by bindService and matched in MethodHandlers.
   */
  private static final int METHODID_ITRANS_IMAGE = 0;

  /**
   * Implements all four server call shapes, though the bidirectional invoke is the one registered.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ItransImageImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(ItransImageImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service has no single-request call, so this path is never registered and throws if
      // hit.
      throw new AssertionError();
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Dispatches id 0 to streamingRecognize. The casts to concrete message types are unchecked
      // but agree with how bindService builds the handler.
      switch (methodId) {
        case METHODID_ITRANS_IMAGE:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.streamingRecognize(
              (io.grpc.stub.StreamObserver<ItransImage.ItransResponse>) responseObserver);
        default:
          // An id other than METHODID_ITRANS_IMAGE cannot come from bindService.
          throw new AssertionError();
      }
    }
  }

  /**
   * Volatile cache for getServiceDescriptor, using the same double-checked pattern.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ItransImageGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Adds the single method. getItransImageMethod can re-enter the class monitor this
          // thread already holds without blocking.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getItransImageMethod())
              .build();
        }
      }
    }
    return result;
  }
}
