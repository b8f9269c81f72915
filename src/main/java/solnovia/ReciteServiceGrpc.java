/*
 * Defines the client and server bindings of one bidirectional streaming gRPC method,
 * StreamingRecognize of solnovia.ReciteService, which exchanges Recipt request and response
 * messages marshalled with protobuf lite. The method descriptor and the service descriptor are
 * each built lazily once, under double-checked locking, and shared by every stub and by server
 * binding. Clients get stubs from the three factory methods, but only the async stub can make the
 * streaming call. A server extends ReciteServiceImplBase and overrides streamingRecognize, and
 * bindService routes incoming calls to it through MethodHandlers by method id.
 */
package solnovia;

import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

@io.grpc.stub.annotations.GrpcGenerated
public final class ReciteServiceGrpc {

  private ReciteServiceGrpc() {}

  /**
   * Prefix of the method's full name, which generateFullMethodName joins with a slash into
   * solnovia.ReciteService/StreamingRecognize; it is also the name of the service descriptor.
   */
  public static final String SERVICE_NAME = "solnovia.ReciteService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<Recipt.ReciteRequestStreaming,
      Recipt.ReciteResponseStreaming> getStreamingRecognizeMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "StreamingRecognize",
      requestType = Recipt.ReciteRequestStreaming.class,
      responseType = Recipt.ReciteResponseStreaming.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<Recipt.ReciteRequestStreaming,
      Recipt.ReciteResponseStreaming> getStreamingRecognizeMethod() {
    // The volatile field is copied to a local so the common path reads it only once; the second
    // check under the class lock keeps two racing threads from building two descriptors.
    io.grpc.MethodDescriptor<Recipt.ReciteRequestStreaming, Recipt.ReciteResponseStreaming> getStreamingRecognizeMethod;
    if ((getStreamingRecognizeMethod = ReciteServiceGrpc.getStreamingRecognizeMethod) == null) {
      synchronized (ReciteServiceGrpc.class) {
        if ((getStreamingRecognizeMethod = ReciteServiceGrpc.getStreamingRecognizeMethod) == null) {
          // The chained assignment sets the shared field and the local together; each marshaller
          // takes its message's default instance as the prototype for parsing incoming bytes.
          ReciteServiceGrpc.getStreamingRecognizeMethod = getStreamingRecognizeMethod = 
              io.grpc.MethodDescriptor.<Recipt.ReciteRequestStreaming, Recipt.ReciteResponseStreaming>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "StreamingRecognize"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Recipt.ReciteRequestStreaming.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Recipt.ReciteResponseStreaming.getDefaultInstance()))
              .build();
        }
      }
    }
    return getStreamingRecognizeMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ReciteServiceStub newStub(io.grpc.Channel channel) {
    // The factory tells the base class how to construct this stub type; the new stub starts on the
    // given channel with default call options.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new AbstractStub.StubFactory<ReciteServiceStub>() {
          @Override
          public ReciteServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ReciteServiceStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ReciteServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Blocking stubs carry only unary and server-streaming calls, so this one has no call method
    // for the bidirectional StreamingRecognize.
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new AbstractStub.StubFactory<ReciteServiceBlockingStub>() {
          @Override
          public ReciteServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ReciteServiceBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ReciteServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // As with the blocking stub, no call is offered here, because the future style serves unary
    // calls only.
    return AbstractFutureStub.newStub(
        new AbstractStub.StubFactory<ReciteServiceFutureStub>() {
          @Override
          public ReciteServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ReciteServiceFutureStub(channel, callOptions);
          }
        }, channel);
  }

  public static abstract class ReciteServiceImplBase implements io.grpc.BindableService {

    public StreamObserver<Recipt.ReciteRequestStreaming> streamingRecognize(
        StreamObserver<Recipt.ReciteResponseStreaming> responseObserver) {
      // Unless a subclass overrides this, the server answers the call with an UNIMPLEMENTED
      // status.
      return ServerCalls.asyncUnimplementedStreamingCall(getStreamingRecognizeMethod(), responseObserver);
    }

    @Override
    public final ServerServiceDefinition bindService() {
      // Pairs the method descriptor with a handler that carries method id 0; the method is final,
      // so subclasses override streamingRecognize rather than the binding.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getStreamingRecognizeMethod(),
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                Recipt.ReciteRequestStreaming,
                Recipt.ReciteResponseStreaming>(
                  this, METHODID_STREAMING_RECOGNIZE)))
          .build();
    }
  }

  public static final class ReciteServiceStub extends io.grpc.stub.AbstractAsyncStub<ReciteServiceStub> {
    private ReciteServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ReciteServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      // The base class calls this whenever it needs a copy with new channel or call options, such
      // as after a deadline or an interceptor is attached.
      return new ReciteServiceStub(channel, callOptions);
    }

    public StreamObserver<Recipt.ReciteRequestStreaming> streamingRecognize(
        StreamObserver<Recipt.ReciteResponseStreaming> responseObserver) {
      // Opens a new call on each invocation and returns the observer the caller writes requests
      // to; responses, errors and completion arrive on responseObserver.
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getStreamingRecognizeMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class ReciteServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<ReciteServiceBlockingStub> {
    private ReciteServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ReciteServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ReciteServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class ReciteServiceFutureStub extends AbstractFutureStub<ReciteServiceFutureStub> {
    private ReciteServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ReciteServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ReciteServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * The only method id; MethodHandlers switches on it to pick the implementation call.
   */
  private static final int METHODID_STREAMING_RECOGNIZE = 0;

  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ReciteServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(ReciteServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // Single-request entry point; bindService registers only the bidirectional handler, so
      // reaching this is an error.
      throw new AssertionError();
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_STREAMING_RECOGNIZE:
          // The cast restores the concrete message types that the generic handler erased.
          return (StreamObserver<Req>) serviceImpl.streamingRecognize(
              (StreamObserver<Recipt.ReciteResponseStreaming>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  private static volatile ServiceDescriptor serviceDescriptor;

  public static ServiceDescriptor getServiceDescriptor() {
    // Same double-checked lazy build as the method descriptor; the service descriptor lists the
    // one method.
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ReciteServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getStreamingRecognizeMethod())
              .build();
        }
      }
    }
    return result;
  }
}
