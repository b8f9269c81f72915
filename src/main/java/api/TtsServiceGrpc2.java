/*
 * Declares the one bidirectional-streaming RPC "api.TtsService/StreamingSpeech", which takes
 * ChineseTextToVoice.TtsRequestStreaming messages and returns TtsResponseStreaming messages, and
 * provides both the client and the server side of it. Clients build an async, blocking or future
 * stub over a Channel; only the async stub can start the call, and it returns a request observer
 * while replies arrive on the observer passed in. Servers subclass TtsServiceImplBase, override
 * streamingSpeech2 and register what bindService returns, which routes each incoming call through
 * MethodHandlers. The method descriptor and the service descriptor are each built lazily once and
 * then shared by every stub and binding.
 */
package api;

import io.grpc.ServerServiceDefinition;
import ixlebex.ChineseTextToVoice;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

@io.grpc.stub.annotations.GrpcGenerated
public final class TtsServiceGrpc2 {

  /**
   * Private, so the class only holds static members and nested types and is never instantiated.
   */
  private TtsServiceGrpc2() {}

  /**
   * Service part of every full method name; generateFullMethodName appends "StreamingSpeech" to
   * give "api.TtsService/StreamingSpeech", the same string as in the RpcMethod annotation.
   */
  public static final java.lang.String SERVICE_NAME = "api.TtsService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<ChineseTextToVoice.TtsRequestStreaming,
      ChineseTextToVoice.TtsResponseStreaming> getStreamingSpeechMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = "api.TtsService/StreamingSpeech",
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING,
      requestType = ChineseTextToVoice.TtsRequestStreaming.class,
      responseType = ChineseTextToVoice.TtsResponseStreaming.class)
  public static io.grpc.MethodDescriptor<ChineseTextToVoice.TtsRequestStreaming,
      ChineseTextToVoice.TtsResponseStreaming> getStreamingSpeechMethod() {
    // Reads the volatile field once into a local, so the common path costs one volatile read and
    // returns exactly what it read even if another thread writes the field in between.
    io.grpc.MethodDescriptor<ChineseTextToVoice.TtsRequestStreaming, ChineseTextToVoice.TtsResponseStreaming> getStreamingSpeechMethod;
    if ((getStreamingSpeechMethod = TtsServiceGrpc2.getStreamingSpeechMethod) == null) {
      // Double-checked locking on the class object: the second null test inside the lock stops two
      // threads that both saw null from each building a descriptor, so every caller gets one
      // shared instance.
      synchronized (TtsServiceGrpc2.class) {
        if ((getStreamingSpeechMethod = TtsServiceGrpc2.getStreamingSpeechMethod) == null) {
          // The marshallers parse incoming bytes using the default instance as a prototype; the
          // descriptor is stored in the volatile field only after build returns, so no thread sees
          // a half-built one.
          TtsServiceGrpc2.getStreamingSpeechMethod = getStreamingSpeechMethod =
              io.grpc.MethodDescriptor.<ChineseTextToVoice.TtsRequestStreaming, ChineseTextToVoice.TtsResponseStreaming>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "StreamingSpeech"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(
                  io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      ChineseTextToVoice.TtsRequestStreaming.getDefaultInstance()))
              .setResponseMarshaller(
                  io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                      ChineseTextToVoice.TtsResponseStreaming.getDefaultInstance()))
              .build();
        }
      }
    }
    return getStreamingSpeechMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static TtsServiceStub newStub2(io.grpc.Channel channel) {
    // The anonymous factory lets the stub base class create stubs through the private constructor;
    // newStub on the base class hands it the channel with default call options.
    io.grpc.stub.AbstractStub.StubFactory<TtsServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TtsServiceStub>() {
        @java.lang.Override
        public TtsServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new TtsServiceStub(channel, callOptions);
        }
      };
    return TtsServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub for the service
   */
  public static TtsServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<TtsServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TtsServiceBlockingStub>() {
        @java.lang.Override
        public TtsServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new TtsServiceBlockingStub(channel, callOptions);
        }
      };
    return TtsServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub for the service
   */
  public static TtsServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<TtsServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TtsServiceFutureStub>() {
        @java.lang.Override
        public TtsServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new TtsServiceFutureStub(channel, callOptions);
        }
      };
    return TtsServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server base class: a subclass overrides streamingSpeech2 with its handler, and if it does not,
   * every call is answered with UNIMPLEMENTED status.
   */
  public static abstract class TtsServiceImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * 语音合成请求
     * </pre>
     */
    public StreamObserver<ChineseTextToVoice.TtsRequestStreaming> streamingSpeech2(
        StreamObserver<ChineseTextToVoice.TtsResponseStreaming> responseObserver) {
      // Default body: asyncUnimplementedStreamingCall closes the call with UNIMPLEMENTED status
      // for this method and returns a request observer that ignores incoming messages.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getStreamingSpeechMethod(), responseObserver);
    }

    /**
     * Final, so subclasses cannot change the wiring; binds the one method to a MethodHandlers with
     * METHODID_STREAMING_SPEECH, which forwards each call to streamingSpeech2 on this instance.
     */
    @java.lang.Override public final ServerServiceDefinition bindService() {
      return ServerServiceDefinition.builder(TtsServiceGrpc2.getServiceDescriptor())
          .addMethod(
            getStreamingSpeechMethod(),
            ServerCalls.asyncBidiStreamingCall(
              new TtsServiceGrpc2.MethodHandlers<
                ChineseTextToVoice.TtsRequestStreaming,
                ChineseTextToVoice.TtsResponseStreaming>(
                  this, METHODID_STREAMING_SPEECH)))
          .build();
    }
  }

  /**
   * Async client stub; its streamingSpeech is the only member in this file that starts the call.
   */
  public static final class TtsServiceStub extends io.grpc.stub.AbstractAsyncStub<TtsServiceStub> {
    private TtsServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by the base class whenever a copy with changed call options is needed, for example
     * from withDeadlineAfter, so each derived stub keeps this type.
     */
    @java.lang.Override
    protected TtsServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TtsServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     * 语音合成请求
     * </pre>
     */
    public StreamObserver<ChineseTextToVoice.TtsRequestStreaming> streamingSpeech(
        StreamObserver<ChineseTextToVoice.TtsResponseStreaming> responseObserver) {
      // Opens a new ClientCall on each use with the stub's current options and returns the
      // observer for sending requests; the caller ends its side with onCompleted or onError on it,
      // while responses and the final status go to responseObserver.
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getStreamingSpeechMethod(), getCallOptions()), responseObserver);
    }
  }

  /**
   * Blocking stub with no call methods: the only RPC streams in both directions, which blocking
   * calls cannot express.
   */
  public static final class TtsServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<TtsServiceBlockingStub> {
    private TtsServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TtsServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TtsServiceBlockingStub(channel, callOptions);
    }
  }

  /**
   * Future stub with no call methods, for the same reason as the blocking stub.
   */
  public static final class TtsServiceFutureStub extends AbstractFutureStub<TtsServiceFutureStub> {
    private TtsServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TtsServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TtsServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * Index that MethodHandlers switches on; zero is the only id defined.
   */
  private static final int METHODID_STREAMING_SPEECH = 0;

  /**
   * One class implements all four ServerCalls handler shapes, so it can be passed to any of the
   * async call adapters; methodId picks the service method.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final TtsServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(TtsServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // There is no unary or server-streaming method, so this switch has only the default branch
      // and any call that reaches it throws.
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
        case METHODID_STREAMING_SPEECH:
          // The unchecked casts hold because bindService creates this handler only with the
          // request and response types of this method.
          return (StreamObserver<Req>) serviceImpl.streamingSpeech2(
              (StreamObserver<ChineseTextToVoice.TtsResponseStreaming>) responseObserver);
        default:
          throw new java.lang.AssertionError();
      }
    }
  }

  /**
   * Lazily built descriptor naming the service and its one method, guarded the same way as the
   * method descriptor field.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (TtsServiceGrpc2.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Adds the same cached method descriptor that bindService binds, so both refer to one
          // object.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getStreamingSpeechMethod())
              .build();
        }
      }
    }
    return result;
  }
}
