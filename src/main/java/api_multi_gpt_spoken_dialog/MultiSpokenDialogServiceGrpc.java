/*
 * Provides client and server plumbing for one bidirectional streaming call, SpokenDialog, which
 * exchanges MultiSpokenDialogRequest and MultiSpokenDialogResponse messages encoded with
 * protobuf-lite. The method descriptor and the service descriptor are each built lazily once under
 * the class lock and cached in volatile statics, and every stub and the server binding share those
 * instances. Clients wrap a channel in a stub, but only the async stub can open the stream.
 * Servers subclass MultiSpokenDialogServiceImplBase, override spokenDialog, and register what
 * bindService returns, which routes incoming streams through MethodHandlers by method id.
 */
package api_multi_gpt_spoken_dialog;

import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

@io.grpc.stub.annotations.GrpcGenerated
public final class MultiSpokenDialogServiceGrpc {

  private MultiSpokenDialogServiceGrpc() {}

  /**
   * The call's full name becomes this plus "/SpokenDialog". A server must register the same string
   * or the call fails as unimplemented.
   */
  public static final String SERVICE_NAME = "api_multi_gpt_spoken_dialog.MultiSpokenDialogService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<MultiSpokenDialog.MultiSpokenDialogRequest,
      MultiSpokenDialog.MultiSpokenDialogResponse> getSpokenDialogMethod;

  /**
   * Double-checked lazy initialisation. The first read skips the lock once the descriptor exists,
   * and the re-read inside the lock keeps two threads that both saw null from building two
   * descriptors. Because the field is volatile, no thread sees a half-built object.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SpokenDialog",
      requestType = MultiSpokenDialog.MultiSpokenDialogRequest.class,
      responseType = MultiSpokenDialog.MultiSpokenDialogResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<MultiSpokenDialog.MultiSpokenDialogRequest,
      MultiSpokenDialog.MultiSpokenDialogResponse> getSpokenDialogMethod() {
    io.grpc.MethodDescriptor<MultiSpokenDialog.MultiSpokenDialogRequest, MultiSpokenDialog.MultiSpokenDialogResponse> getSpokenDialogMethod;
    if ((getSpokenDialogMethod = MultiSpokenDialogServiceGrpc.getSpokenDialogMethod) == null) {
      synchronized (MultiSpokenDialogServiceGrpc.class) {
        if ((getSpokenDialogMethod = MultiSpokenDialogServiceGrpc.getSpokenDialogMethod) == null) {
          // The field and the local are assigned in one statement, so the value returned is the
          // one just published. The marshallers serialise requests and parse responses through
          // each message's default-instance parser.
          MultiSpokenDialogServiceGrpc.getSpokenDialogMethod = getSpokenDialogMethod = 
              io.grpc.MethodDescriptor.<MultiSpokenDialog.MultiSpokenDialogRequest, MultiSpokenDialog.MultiSpokenDialogResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "SpokenDialog"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  MultiSpokenDialog.MultiSpokenDialogRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  MultiSpokenDialog.MultiSpokenDialogResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getSpokenDialogMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static MultiSpokenDialogServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous factory lets the base class create the stub with default call options. Later
    // option changes go through build to make copies.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new AbstractStub.StubFactory<MultiSpokenDialogServiceStub>() {
          @Override
          public MultiSpokenDialogServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new MultiSpokenDialogServiceStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static MultiSpokenDialogServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking stub has no spokenDialog method, because a blocking call cannot carry a stream
    // in both directions. It can hold options but cannot start this service's only call.
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new AbstractStub.StubFactory<MultiSpokenDialogServiceBlockingStub>() {
          @Override
          public MultiSpokenDialogServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new MultiSpokenDialogServiceBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static MultiSpokenDialogServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return AbstractFutureStub.newStub(
        new AbstractStub.StubFactory<MultiSpokenDialogServiceFutureStub>() {
          @Override
          public MultiSpokenDialogServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new MultiSpokenDialogServiceFutureStub(channel, callOptions);
          }
        }, channel);
  }

  public static abstract class MultiSpokenDialogServiceImplBase implements io.grpc.BindableService {

    /**
     * By default this replies to every call with an UNIMPLEMENTED status. An override returns the
     * observer that receives the client's requests and replies through responseObserver,
     * independently of when requests arrive.
     */
    public StreamObserver<MultiSpokenDialog.MultiSpokenDialogRequest> spokenDialog(
        StreamObserver<MultiSpokenDialog.MultiSpokenDialogResponse> responseObserver) {
      return ServerCalls.asyncUnimplementedStreamingCall(getSpokenDialogMethod(), responseObserver);
    }

    /**
     * Final, so a subclass can only override spokenDialog and cannot register the method
     * under another descriptor or handler.
     */
    @Override
    public final ServerServiceDefinition bindService() {
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getSpokenDialogMethod(),
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                MultiSpokenDialog.MultiSpokenDialogRequest,
                MultiSpokenDialog.MultiSpokenDialogResponse>(
                  this, METHODID_SPOKEN_DIALOG)))
          .build();
    }
  }

  /**
   * Each build returns a fresh stub with the new options, so configuring a stub never changes one
   * that is already shared.
   */
  public static final class MultiSpokenDialogServiceStub extends io.grpc.stub.AbstractAsyncStub<MultiSpokenDialogServiceStub> {
    private MultiSpokenDialogServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected MultiSpokenDialogServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MultiSpokenDialogServiceStub(channel, callOptions);
    }

    /**
     * Each invocation opens a new call on the channel. The caller writes requests to the returned
     * observer and calls onCompleted to half-close, while replies, errors and the end of the
     * stream arrive on responseObserver.
     */
    public StreamObserver<MultiSpokenDialog.MultiSpokenDialogRequest> spokenDialog(
        StreamObserver<MultiSpokenDialog.MultiSpokenDialogResponse> responseObserver) {
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getSpokenDialogMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class MultiSpokenDialogServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<MultiSpokenDialogServiceBlockingStub> {
    private MultiSpokenDialogServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected MultiSpokenDialogServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MultiSpokenDialogServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class MultiSpokenDialogServiceFutureStub extends AbstractFutureStub<MultiSpokenDialogServiceFutureStub> {
    private MultiSpokenDialogServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected MultiSpokenDialogServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MultiSpokenDialogServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * This is the only method id. bindService hands it to MethodHandlers, whose switch must have a
   * case for it.
   */
  private static final int METHODID_SPOKEN_DIALOG = 0;

  /**
   * Implementing all four call shapes lets one handler type go to any ServerCalls adapter. For
   * this service only the stream-opening invoke is reached.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final MultiSpokenDialogServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(MultiSpokenDialogServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // This single-request form belongs to unary and server-streaming calls, and this service has
      // neither.
      throw new AssertionError();
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      // Dispatches to the service method by id. The casts are unchecked because Req and Resp are
      // erased, but bindService pairs this id with the matching message types.
      switch (methodId) {
        case METHODID_SPOKEN_DIALOG:
          return (StreamObserver<Req>) serviceImpl.spokenDialog(
              (StreamObserver<MultiSpokenDialog.MultiSpokenDialogResponse>) responseObserver);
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
   * Lazily builds the descriptor listing the service's methods, here only SpokenDialog.
   * bindService starts the server definition from it.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // Uses the same class lock as the method descriptor. The nested getSpokenDialogMethod
      // call takes that lock again, which works because Java monitors are reentrant.
      synchronized (MultiSpokenDialogServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getSpokenDialogMethod())
              .build();
        }
      }
    }
    return result;
  }
}
