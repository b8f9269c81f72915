/*
 * Declares one bidirectional-streaming call, Refine, which sends TccRefine.Request messages to the
 * server and returns TccRefine.Response messages, and wires it up for both clients and servers. A
 * client gets a stub over a Channel, and only the async stub can open the stream. A server extends
 * TccRefineServiceImplBase, and bindService routes each incoming stream through MethodHandlers to
 * the overridden refine. The method descriptor and the service descriptor are each built once, on
 * first use, and then shared, so every stub and binding uses the same name and protobuf-lite
 * marshallers.
 */
package elrevio;

import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

@io.grpc.stub.annotations.GrpcGenerated
public final class TccRefineServiceGrpc {

  private TccRefineServiceGrpc() {}

  /**
   * Must match the name the peer uses. Together with "Refine" it forms the routed name
   * "elrevio.TccRefineService/Refine".
   */
  public static final String SERVICE_NAME = "elrevio.TccRefineService";

  /**
   * Null until the first getRefineMethod call. It is volatile so that a thread that sees a
   * non-null value also sees the fully built object.
   */
  private static volatile MethodDescriptor<TccRefine.Request,
      TccRefine.Response> getRefineMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Refine",
      methodType = MethodDescriptor.MethodType.BIDI_STREAMING,
      requestType = TccRefine.Request.class,
      responseType = TccRefine.Response.class)
  public static MethodDescriptor<TccRefine.Request,
      TccRefine.Response> getRefineMethod() {
    MethodDescriptor<TccRefine.Request, TccRefine.Response> getRefineMethod;
    // Double-checked locking: after the first call, the unlocked read returns at once. The second
    // read inside the lock stops two racing threads from building two different descriptors.
    if ((getRefineMethod = TccRefineServiceGrpc.getRefineMethod) == null) {
      synchronized (TccRefineServiceGrpc.class) {
        if ((getRefineMethod = TccRefineServiceGrpc.getRefineMethod) == null) {
          // Each marshaller uses the message's default instance to parse bytes, so the request and
          // response types must match the peer's message definitions or decoding fails.
          TccRefineServiceGrpc.getRefineMethod = getRefineMethod = 
              MethodDescriptor.<TccRefine.Request, TccRefine.Response>newBuilder()
                  .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                  .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Refine"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(
                      io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                          TccRefine.Request.getDefaultInstance()))
                  .setResponseMarshaller(
                      io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                          TccRefine.Response.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getRefineMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static TccRefineServiceStub newStub(io.grpc.Channel channel) {
    // The factory lets the library rebuild this stub with changed CallOptions, for example after
    // withDeadline, on the same channel.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<TccRefineServiceStub>() {
          @Override
          public TccRefineServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new TccRefineServiceStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static TccRefineServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking stub declares no refine call, and neither does the future stub. A bidirectional
    // stream can only be opened through newStub.
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<TccRefineServiceBlockingStub>() {
          @Override
          public TccRefineServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new TccRefineServiceBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new future-style stub that supports unary and streaming output calls on the service
   */
  public static TccRefineServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return AbstractFutureStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<TccRefineServiceFutureStub>() {
          @Override
          public TccRefineServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new TccRefineServiceFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * To serve Refine, subclass this and override refine, then register the instance with a server,
   * which calls bindService.
   */
  public static abstract class TccRefineServiceImplBase implements io.grpc.BindableService {

    public StreamObserver<TccRefine.Request> refine(
        StreamObserver<TccRefine.Response> responseObserver) {
      // Without an override, each incoming stream is closed with an UNIMPLEMENTED status.
      return ServerCalls.asyncUnimplementedStreamingCall(getRefineMethod(), responseObserver);
    }

    @Override public final ServerServiceDefinition bindService() {
      // The method added here and the one held by getServiceDescriptor both come from
      // getRefineMethod, so they are the same instance, as server binding expects.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getRefineMethod(),
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                TccRefine.Request,
                TccRefine.Response>(
                  this, METHODID_REFINE)))
          .build();
    }
  }

  /**
   * Option-changing calls such as withDeadline return a new stub made by build and leave this one
   * unchanged.
   */
  public static final class TccRefineServiceStub extends io.grpc.stub.AbstractAsyncStub<TccRefineServiceStub> {
    private TccRefineServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected TccRefineServiceStub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new TccRefineServiceStub(channel, callOptions);
    }

    public StreamObserver<TccRefine.Request> refine(
        StreamObserver<TccRefine.Response> responseObserver) {
      // Opens the call at once. Write requests to the returned observer and call onCompleted on it
      // to end the client side. Responses, errors and completion arrive on responseObserver.
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getRefineMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class TccRefineServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<TccRefineServiceBlockingStub> {
    private TccRefineServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected TccRefineServiceBlockingStub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new TccRefineServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class TccRefineServiceFutureStub extends AbstractFutureStub<TccRefineServiceFutureStub> {
    private TccRefineServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected TccRefineServiceFutureStub build(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new TccRefineServiceFutureStub(channel, callOptions);
    }
  }

  private static final int METHODID_REFINE = 0;

  /**
   * One class covers all four server call shapes, but bindService registers it only as a
   * bidirectional handler, so only the streaming invoke is reached.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final TccRefineServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(TccRefineServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // This is the unary and server-streaming entry point. Refine is never registered that way,
      // so reaching it means the wiring is wrong.
      throw new AssertionError();
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      // The unchecked casts hold because bindService builds this handler with the Request and
      // Response type arguments for METHODID_REFINE.
      switch (methodId) {
        case METHODID_REFINE:
          return (StreamObserver<Req>) serviceImpl.refine(
              (StreamObserver<TccRefine.Response>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  private static volatile ServiceDescriptor serviceDescriptor;

  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (TccRefineServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // getRefineMethod locks on the same class object while this block holds it, which works
          // because Java monitors are reentrant.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getRefineMethod())
              .build();
        }
      }
    }
    return result;
  }
}
