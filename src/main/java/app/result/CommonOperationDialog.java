package app.result;

public final class CommonOperationDialog {
  private CommonOperationDialog() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public interface AppFlavorOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string code = 1;</code>
     */
    java.lang.String getCode();
    /**
     * <code>string code = 1;</code>
     */
    com.google.protobuf.ByteString
        getCodeBytes();

    /**
     * <code>string trace_id = 2;</code>
     */
    java.lang.String getTraceId();
    /**
     * <code>string trace_id = 2;</code>
     */
    com.google.protobuf.ByteString
        getTraceIdBytes();

    /**
     * <code>string desc = 3;</code>
     */
    java.lang.String getDesc();
    /**
     * <code>string desc = 3;</code>
     */
    com.google.protobuf.ByteString
        getDescBytes();

    /**
     * <code>.TaskResult data = 4;</code>
     */
    boolean hasData();
    /**
     * <code>.TaskResult data = 4;</code>
     */
    TaskResult getData();
  }
  /**
   * Protobuf type {@code AppFlavor}
   */
  public  static final class AppFlavor extends
      com.google.protobuf.GeneratedMessageLite<
          AppFlavor, AppFlavor.Builder> implements
      AppFlavorOrBuilder {
    private AppFlavor() {
      code_ = "";
      traceId_ = "";
      desc_ = "";
    }
    public static final int CODE_FIELD_NUMBER = 1;
    private java.lang.String code_;
    /**
     * <code>string code = 1;</code>
     */
    public java.lang.String getCode() {
      return code_;
    }
    /**
     * <code>string code = 1;</code>
     */
    public com.google.protobuf.ByteString
        getCodeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(code_);
    }
    /**
     * <code>string code = 1;</code>
     */
    private void setCode(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      code_ = value;
    }
    /**
     * <code>string code = 1;</code>
     */
    private void clearCode() {

      code_ = getDefaultInstance().getCode();
    }
    /**
     * <code>string code = 1;</code>
     */
    private void setCodeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      code_ = value.toStringUtf8();

    }

    public static final int TRACE_ID_FIELD_NUMBER = 2;
    private java.lang.String traceId_;
    /**
     * <code>string trace_id = 2;</code>
     */
    public java.lang.String getTraceId() {
      return traceId_;
    }
    /**
     * <code>string trace_id = 2;</code>
     */
    public com.google.protobuf.ByteString
        getTraceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(traceId_);
    }
    /**
     * <code>string trace_id = 2;</code>
     */
    private void setTraceId(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      traceId_ = value;
    }
    /**
     * <code>string trace_id = 2;</code>
     */
    private void clearTraceId() {

      traceId_ = getDefaultInstance().getTraceId();
    }
    /**
     * <code>string trace_id = 2;</code>
     */
    private void setTraceIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      traceId_ = value.toStringUtf8();

    }

    public static final int DESC_FIELD_NUMBER = 3;
    private java.lang.String desc_;
    /**
     * <code>string desc = 3;</code>
     */
    public java.lang.String getDesc() {
      return desc_;
    }
    /**
     * <code>string desc = 3;</code>
     */
    public com.google.protobuf.ByteString
        getDescBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(desc_);
    }
    /**
     * <code>string desc = 3;</code>
     */
    private void setDesc(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      desc_ = value;
    }
    /**
     * <code>string desc = 3;</code>
     */
    private void clearDesc() {

      desc_ = getDefaultInstance().getDesc();
    }
    /**
     * <code>string desc = 3;</code>
     */
    private void setDescBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      desc_ = value.toStringUtf8();

    }

    public static final int DATA_FIELD_NUMBER = 4;
    private TaskResult data_;
    /**
     * <code>.TaskResult data = 4;</code>
     */
    public boolean hasData() {
      return data_ != null;
    }
    /**
     * <code>.TaskResult data = 4;</code>
     */
    public TaskResult getData() {
      return data_ == null ? TaskResult.getDefaultInstance() : data_;
    }
    /**
     * <code>.TaskResult data = 4;</code>
     */
    private void setData(TaskResult value) {
      if (value == null) {
        throw new NullPointerException();
      }
      data_ = value;
    }
    /**
     * <code>.TaskResult data = 4;</code>
     */
    private void mergeData(TaskResult value) {
      if (value == null) {
        throw new NullPointerException();
      }
      if (data_ != null &&
          data_ != TaskResult.getDefaultInstance()) {
        data_ =
          TaskResult.newBuilder(data_).mergeFrom(value).buildPartial();
      } else {
        data_ = value;
      }

    }
    /**
     * <code>.TaskResult data = 4;</code>
     */
    private void clearData() {  data_ = null;

    }

    public static AppFlavor parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static AppFlavor parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AppFlavor parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static AppFlavor parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AppFlavor parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static AppFlavor parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AppFlavor parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static AppFlavor parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AppFlavor parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AppFlavor parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AppFlavor parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static AppFlavor parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AppFlavor prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code AppFlavor}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AppFlavor, Builder> implements
        AppFlavorOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string code = 1;</code>
       */
      public java.lang.String getCode() {
        return instance.getCode();
      }
      /**
       * <code>string code = 1;</code>
       */
      public com.google.protobuf.ByteString
          getCodeBytes() {
        return instance.getCodeBytes();
      }
      /**
       * <code>string code = 1;</code>
       */
      public Builder setCode(
          java.lang.String value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      /**
       * <code>string code = 1;</code>
       */
      public Builder clearCode() {
        copyOnWrite();
        instance.clearCode();
        return this;
      }
      /**
       * <code>string code = 1;</code>
       */
      public Builder setCodeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCodeBytes(value);
        return this;
      }

      /**
       * <code>string trace_id = 2;</code>
       */
      public java.lang.String getTraceId() {
        return instance.getTraceId();
      }
      /**
       * <code>string trace_id = 2;</code>
       */
      public com.google.protobuf.ByteString
          getTraceIdBytes() {
        return instance.getTraceIdBytes();
      }
      /**
       * <code>string trace_id = 2;</code>
       */
      public Builder setTraceId(
          java.lang.String value) {
        copyOnWrite();
        instance.setTraceId(value);
        return this;
      }
      /**
       * <code>string trace_id = 2;</code>
       */
      public Builder clearTraceId() {
        copyOnWrite();
        instance.clearTraceId();
        return this;
      }
      /**
       * <code>string trace_id = 2;</code>
       */
      public Builder setTraceIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTraceIdBytes(value);
        return this;
      }

      /**
       * <code>string desc = 3;</code>
       */
      public java.lang.String getDesc() {
        return instance.getDesc();
      }
      /**
       * <code>string desc = 3;</code>
       */
      public com.google.protobuf.ByteString
          getDescBytes() {
        return instance.getDescBytes();
      }
      /**
       * <code>string desc = 3;</code>
       */
      public Builder setDesc(
          java.lang.String value) {
        copyOnWrite();
        instance.setDesc(value);
        return this;
      }
      /**
       * <code>string desc = 3;</code>
       */
      public Builder clearDesc() {
        copyOnWrite();
        instance.clearDesc();
        return this;
      }
      /**
       * <code>string desc = 3;</code>
       */
      public Builder setDescBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDescBytes(value);
        return this;
      }

      /**
       * <code>.TaskResult data = 4;</code>
       */
      public boolean hasData() {
        return instance.hasData();
      }
      /**
       * <code>.TaskResult data = 4;</code>
       */
      public TaskResult getData() {
        return instance.getData();
      }
      /**
       * <code>.TaskResult data = 4;</code>
       */
      public Builder setData(TaskResult value) {
        copyOnWrite();
        instance.setData(value);
        return this;
        }
      /**
       * <code>.TaskResult data = 4;</code>
       */
      public Builder setData(
          TaskResult.Builder builderForValue) {
        copyOnWrite();
        instance.setData(builderForValue.build());
        return this;
      }
      /**
       * <code>.TaskResult data = 4;</code>
       */
      public Builder mergeData(TaskResult value) {
        copyOnWrite();
        instance.mergeData(value);
        return this;
      }
      /**
       * <code>.TaskResult data = 4;</code>
       */
      public Builder clearData() {
        copyOnWrite();
        instance.clearData();
        return this;
      }

    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AppFlavor();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "code_",
              "traceId_",
              "desc_",
              "data_",
            };
            java.lang.String info =
                "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002" +
                "\u0208\u0003\u0208\u0004\t";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<AppFlavor> parser = PARSER;
          if (parser == null) {
            synchronized (AppFlavor.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AppFlavor>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final AppFlavor DEFAULT_INSTANCE;
    static {
      AppFlavor defaultInstance = new AppFlavor();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        AppFlavor.class, defaultInstance);
    }

    public static AppFlavor getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AppFlavor> PARSER;

    public static com.google.protobuf.Parser<AppFlavor> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface TaskResultOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>bool end_flag = 1;</code>
     */
    boolean getEndFlag();

    /**
     * <code>string result_type = 2;</code>
     */
    java.lang.String getResultType();
    /**
     * <code>string result_type = 2;</code>
     */
    com.google.protobuf.ByteString
        getResultTypeBytes();

    /**
     * <code>string result_info = 3;</code>
     */
    java.lang.String getResultInfo();
    /**
     * <code>string result_info = 3;</code>
     */
    com.google.protobuf.ByteString
        getResultInfoBytes();
  }
  /**
   * Protobuf type {@code TaskResult}
   */
  public  static final class TaskResult extends
      com.google.protobuf.GeneratedMessageLite<
          TaskResult, TaskResult.Builder> implements
      TaskResultOrBuilder {
    private TaskResult() {
      resultType_ = "";
      resultInfo_ = "";
    }
    public static final int END_FLAG_FIELD_NUMBER = 1;
    private boolean endFlag_;
    /**
     * <code>bool end_flag = 1;</code>
     */
    public boolean getEndFlag() {
      return endFlag_;
    }
    /**
     * <code>bool end_flag = 1;</code>
     */
    private void setEndFlag(boolean value) {

      endFlag_ = value;
    }
    /**
     * <code>bool end_flag = 1;</code>
     */
    private void clearEndFlag() {

      endFlag_ = false;
    }

    public static final int RESULT_TYPE_FIELD_NUMBER = 2;
    private java.lang.String resultType_;
    /**
     * <code>string result_type = 2;</code>
     */
    public java.lang.String getResultType() {
      return resultType_;
    }
    /**
     * <code>string result_type = 2;</code>
     */
    public com.google.protobuf.ByteString
        getResultTypeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(resultType_);
    }
    /**
     * <code>string result_type = 2;</code>
     */
    private void setResultType(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      resultType_ = value;
    }
    /**
     * <code>string result_type = 2;</code>
     */
    private void clearResultType() {

      resultType_ = getDefaultInstance().getResultType();
    }
    /**
     * <code>string result_type = 2;</code>
     */
    private void setResultTypeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      resultType_ = value.toStringUtf8();

    }

    public static final int RESULT_INFO_FIELD_NUMBER = 3;
    private java.lang.String resultInfo_;
    /**
     * <code>string result_info = 3;</code>
     */
    public java.lang.String getResultInfo() {
      return resultInfo_;
    }
    /**
     * <code>string result_info = 3;</code>
     */
    public com.google.protobuf.ByteString
        getResultInfoBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(resultInfo_);
    }
    /**
     * <code>string result_info = 3;</code>
     */
    private void setResultInfo(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      resultInfo_ = value;
    }
    /**
     * <code>string result_info = 3;</code>
     */
    private void clearResultInfo() {

      resultInfo_ = getDefaultInstance().getResultInfo();
    }
    /**
     * <code>string result_info = 3;</code>
     */
    private void setResultInfoBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      resultInfo_ = value.toStringUtf8();

    }

    public static TaskResult parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static TaskResult parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TaskResult parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static TaskResult parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TaskResult parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static TaskResult parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TaskResult parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static TaskResult parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TaskResult parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static TaskResult parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TaskResult parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static TaskResult parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(TaskResult prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code TaskResult}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          TaskResult, Builder> implements
        TaskResultOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>bool end_flag = 1;</code>
       */
      public boolean getEndFlag() {
        return instance.getEndFlag();
      }
      /**
       * <code>bool end_flag = 1;</code>
       */
      public Builder setEndFlag(boolean value) {
        copyOnWrite();
        instance.setEndFlag(value);
        return this;
      }
      /**
       * <code>bool end_flag = 1;</code>
       */
      public Builder clearEndFlag() {
        copyOnWrite();
        instance.clearEndFlag();
        return this;
      }

      /**
       * <code>string result_type = 2;</code>
       */
      public java.lang.String getResultType() {
        return instance.getResultType();
      }
      /**
       * <code>string result_type = 2;</code>
       */
      public com.google.protobuf.ByteString
          getResultTypeBytes() {
        return instance.getResultTypeBytes();
      }
      /**
       * <code>string result_type = 2;</code>
       */
      public Builder setResultType(
          java.lang.String value) {
        copyOnWrite();
        instance.setResultType(value);
        return this;
      }
      /**
       * <code>string result_type = 2;</code>
       */
      public Builder clearResultType() {
        copyOnWrite();
        instance.clearResultType();
        return this;
      }
      /**
       * <code>string result_type = 2;</code>
       */
      public Builder setResultTypeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setResultTypeBytes(value);
        return this;
      }

      /**
       * <code>string result_info = 3;</code>
       */
      public java.lang.String getResultInfo() {
        return instance.getResultInfo();
      }
      /**
       * <code>string result_info = 3;</code>
       */
      public com.google.protobuf.ByteString
          getResultInfoBytes() {
        return instance.getResultInfoBytes();
      }
      /**
       * <code>string result_info = 3;</code>
       */
      public Builder setResultInfo(
          java.lang.String value) {
        copyOnWrite();
        instance.setResultInfo(value);
        return this;
      }
      /**
       * <code>string result_info = 3;</code>
       */
      public Builder clearResultInfo() {
        copyOnWrite();
        instance.clearResultInfo();
        return this;
      }
      /**
       * <code>string result_info = 3;</code>
       */
      public Builder setResultInfoBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setResultInfoBytes(value);
        return this;
      }

    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new TaskResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "endFlag_",
              "resultType_",
              "resultInfo_",
            };
            java.lang.String info =
                "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0007\u0002" +
                "\u0208\u0003\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<TaskResult> parser = PARSER;
          if (parser == null) {
            synchronized (TaskResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<TaskResult>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final TaskResult DEFAULT_INSTANCE;
    static {
      TaskResult defaultInstance = new TaskResult();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        TaskResult.class, defaultInstance);
    }

    public static TaskResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<TaskResult> PARSER;

    public static com.google.protobuf.Parser<TaskResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface AnswerInfoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.ClientInfo base = 1;</code>
     */
    boolean hasBase();
    /**
     * <code>.ClientInfo base = 1;</code>
     */
    ClientInfo getBase();

    /**
     * <code>string correct_category = 2;</code>
     */
    java.lang.String getCorrectCategory();
    /**
     * <code>string correct_category = 2;</code>
     */
    com.google.protobuf.ByteString
        getCorrectCategoryBytes();

    /**
     * <code>string input_type = 3;</code>
     */
    java.lang.String getInputType();
    /**
     * <code>string input_type = 3;</code>
     */
    com.google.protobuf.ByteString
        getInputTypeBytes();

    /**
     * <code>string composition_body = 4;</code>
     */
    java.lang.String getCompositionBody();
    /**
     * <code>string composition_body = 4;</code>
     */
    com.google.protobuf.ByteString
        getCompositionBodyBytes();

    /**
     * <code>string phase = 5;</code>
     */
    java.lang.String getPhase();
    /**
     * <code>string phase = 5;</code>
     */
    com.google.protobuf.ByteString
        getPhaseBytes();

    /**
     * <code>string score_category = 6;</code>
     */
    java.lang.String getScoreCategory();
    /**
     * <code>string score_category = 6;</code>
     */
    com.google.protobuf.ByteString
        getScoreCategoryBytes();

    /**
     * <code>repeated string references = 7;</code>
     */
    java.util.List<java.lang.String>
        getReferencesList();
    /**
     * <code>repeated string references = 7;</code>
     */
    int getReferencesCount();
    /**
     * <code>repeated string references = 7;</code>
     */
    java.lang.String getReferences(int index);
    /**
     * <code>repeated string references = 7;</code>
     */
    com.google.protobuf.ByteString
        getReferencesBytes(int index);

    /**
     * Use {@link #getExtMap()} instead.
     */
    @java.lang.Deprecated
    java.util.Map<java.lang.String, java.lang.String>
    getExt();
    /**
     * <code>map&lt;string, string&gt; ext = 8;</code>
     */
    int getExtCount();
    /**
     * <code>map&lt;string, string&gt; ext = 8;</code>
     */
    boolean containsExt(
        java.lang.String key);
    /**
     * <code>map&lt;string, string&gt; ext = 8;</code>
     */
    java.util.Map<java.lang.String, java.lang.String>
    getExtMap();
    /**
     * <code>map&lt;string, string&gt; ext = 8;</code>
     */

    java.lang.String getExtOrDefault(
        java.lang.String key,
        java.lang.String defaultValue);
    /**
     * <code>map&lt;string, string&gt; ext = 8;</code>
     */

    java.lang.String getExtOrThrow(
        java.lang.String key);
  }
  /**
   * Protobuf type {@code AnswerInfo}
   */
  public  static final class AnswerInfo extends
      com.google.protobuf.GeneratedMessageLite<
          AnswerInfo, AnswerInfo.Builder> implements
      AnswerInfoOrBuilder {
    private AnswerInfo() {
      correctCategory_ = "";
      inputType_ = "";
      compositionBody_ = "";
      phase_ = "";
      scoreCategory_ = "";
      references_ = emptyProtobufList();
    }
    public static final int BASE_FIELD_NUMBER = 1;
    private ClientInfo base_;
    /**
     * <code>.ClientInfo base = 1;</code>
     */
    public boolean hasBase() {
      return base_ != null;
    }
    /**
     * <code>.ClientInfo base = 1;</code>
     */
    public ClientInfo getBase() {
      return base_ == null ? ClientInfo.getDefaultInstance() : base_;
    }
    /**
     * <code>.ClientInfo base = 1;</code>
     */
    private void setBase(ClientInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      base_ = value;
    }
    /**
     * <code>.ClientInfo base = 1;</code>
     */
    private void mergeBase(ClientInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      if (base_ != null &&
          base_ != ClientInfo.getDefaultInstance()) {
        base_ =
          ClientInfo.newBuilder(base_).mergeFrom(value).buildPartial();
      } else {
        base_ = value;
      }

    }
    /**
     * <code>.ClientInfo base = 1;</code>
     */
    private void clearBase() {  base_ = null;

    }

    public static final int CORRECT_CATEGORY_FIELD_NUMBER = 2;
    private java.lang.String correctCategory_;
    /**
     * <code>string correct_category = 2;</code>
     */
    public java.lang.String getCorrectCategory() {
      return correctCategory_;
    }
    /**
     * <code>string correct_category = 2;</code>
     */
    public com.google.protobuf.ByteString
        getCorrectCategoryBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(correctCategory_);
    }
    /**
     * <code>string correct_category = 2;</code>
     */
    private void setCorrectCategory(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      correctCategory_ = value;
    }
    /**
     * <code>string correct_category = 2;</code>
     */
    private void clearCorrectCategory() {

      correctCategory_ = getDefaultInstance().getCorrectCategory();
    }
    /**
     * <code>string correct_category = 2;</code>
     */
    private void setCorrectCategoryBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      correctCategory_ = value.toStringUtf8();

    }

    public static final int INPUT_TYPE_FIELD_NUMBER = 3;
    private java.lang.String inputType_;
    /**
     * <code>string input_type = 3;</code>
     */
    public java.lang.String getInputType() {
      return inputType_;
    }
    /**
     * <code>string input_type = 3;</code>
     */
    public com.google.protobuf.ByteString
        getInputTypeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(inputType_);
    }
    /**
     * <code>string input_type = 3;</code>
     */
    private void setInputType(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      inputType_ = value;
    }
    /**
     * <code>string input_type = 3;</code>
     */
    private void clearInputType() {

      inputType_ = getDefaultInstance().getInputType();
    }
    /**
     * <code>string input_type = 3;</code>
     */
    private void setInputTypeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      inputType_ = value.toStringUtf8();

    }

    public static final int COMPOSITION_BODY_FIELD_NUMBER = 4;
    private java.lang.String compositionBody_;
    /**
     * <code>string composition_body = 4;</code>
     */
    public java.lang.String getCompositionBody() {
      return compositionBody_;
    }
    /**
     * <code>string composition_body = 4;</code>
     */
    public com.google.protobuf.ByteString
        getCompositionBodyBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(compositionBody_);
    }
    /**
     * <code>string composition_body = 4;</code>
     */
    private void setCompositionBody(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      compositionBody_ = value;
    }
    /**
     * <code>string composition_body = 4;</code>
     */
    private void clearCompositionBody() {

      compositionBody_ = getDefaultInstance().getCompositionBody();
    }
    /**
     * <code>string composition_body = 4;</code>
     */
    private void setCompositionBodyBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      compositionBody_ = value.toStringUtf8();

    }

    public static final int PHASE_FIELD_NUMBER = 5;
    private java.lang.String phase_;
    /**
     * <code>string phase = 5;</code>
     */
    public java.lang.String getPhase() {
      return phase_;
    }
    /**
     * <code>string phase = 5;</code>
     */
    public com.google.protobuf.ByteString
        getPhaseBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(phase_);
    }
    /**
     * <code>string phase = 5;</code>
     */
    private void setPhase(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      phase_ = value;
    }
    /**
     * <code>string phase = 5;</code>
     */
    private void clearPhase() {

      phase_ = getDefaultInstance().getPhase();
    }
    /**
     * <code>string phase = 5;</code>
     */
    private void setPhaseBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      phase_ = value.toStringUtf8();

    }

    public static final int SCORE_CATEGORY_FIELD_NUMBER = 6;
    private java.lang.String scoreCategory_;
    /**
     * <code>string score_category = 6;</code>
     */
    public java.lang.String getScoreCategory() {
      return scoreCategory_;
    }
    /**
     * <code>string score_category = 6;</code>
     */
    public com.google.protobuf.ByteString
        getScoreCategoryBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(scoreCategory_);
    }
    /**
     * <code>string score_category = 6;</code>
     */
    private void setScoreCategory(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      scoreCategory_ = value;
    }
    /**
     * <code>string score_category = 6;</code>
     */
    private void clearScoreCategory() {

      scoreCategory_ = getDefaultInstance().getScoreCategory();
    }
    /**
     * <code>string score_category = 6;</code>
     */
    private void setScoreCategoryBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      scoreCategory_ = value.toStringUtf8();

    }

    public static final int REFERENCES_FIELD_NUMBER = 7;
    private com.google.protobuf.Internal.ProtobufList<java.lang.String> references_;
    /**
     * <code>repeated string references = 7;</code>
     */
    public java.util.List<java.lang.String>
        getReferencesList() {
      return references_;
    }
    /**
     * <code>repeated string references = 7;</code>
     */
    public int getReferencesCount() {
      return references_.size();
    }
    /**
     * <code>repeated string references = 7;</code>
     */
    public java.lang.String getReferences(int index) {
      return references_.get(index);
    }
    /**
     * <code>repeated string references = 7;</code>
     */
    public com.google.protobuf.ByteString
        getReferencesBytes(int index) {
      return com.google.protobuf.ByteString.copyFromUtf8(
          references_.get(index));
    }
    /**
     * <code>repeated string references = 7;</code>
     */
    private void ensureReferencesIsMutable() {
      com.google.protobuf.Internal.ProtobufList<java.lang.String> tmp = references_;
      if (!tmp.isModifiable()) {
        references_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    /**
     * <code>repeated string references = 7;</code>
     */
    private void setReferences(
        int index, java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureReferencesIsMutable();
      references_.set(index, value);
    }
    /**
     * <code>repeated string references = 7;</code>
     */
    private void addReferences(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureReferencesIsMutable();
      references_.add(value);
    }
    /**
     * <code>repeated string references = 7;</code>
     */
    private void addAllReferences(
        java.lang.Iterable<java.lang.String> values) {
      ensureReferencesIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, references_);
    }
    /**
     * <code>repeated string references = 7;</code>
     */
    private void clearReferences() {
      references_ = emptyProtobufList();
    }
    /**
     * <code>repeated string references = 7;</code>
     */
    private void addReferencesBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      ensureReferencesIsMutable();
      references_.add(value.toStringUtf8());
    }

    public static final int EXT_FIELD_NUMBER = 8;
    private static final class ExtDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          java.lang.String, java.lang.String> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<java.lang.String, java.lang.String>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "");
    }
    private com.google.protobuf.MapFieldLite<
        java.lang.String, java.lang.String> ext_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String>
    internalGetExt() {
      return ext_;
    }
    private com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String>
    internalGetMutableExt() {
      if (!ext_.isMutable()) {
        ext_ = ext_.mutableCopy();
      }
      return ext_;
    }

    public int getExtCount() {
      return internalGetExt().size();
    }
    /**
     * <code>map&lt;string, string&gt; ext = 8;</code>
     */

    public boolean containsExt(
        java.lang.String key) {
      if (key == null) { throw new NullPointerException(); }
      return internalGetExt().containsKey(key);
    }
    /**
     * Use {@link #getExtMap()} instead.
     */
    @java.lang.Deprecated
    public java.util.Map<java.lang.String, java.lang.String> getExt() {
      return getExtMap();
    }
    /**
     * <code>map&lt;string, string&gt; ext = 8;</code>
     */

    public java.util.Map<java.lang.String, java.lang.String> getExtMap() {
      return java.util.Collections.unmodifiableMap(
          internalGetExt());
    }
    /**
     * <code>map&lt;string, string&gt; ext = 8;</code>
     */

    public java.lang.String getExtOrDefault(
        java.lang.String key,
        java.lang.String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String> map =
          internalGetExt();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; ext = 8;</code>
     */

    public java.lang.String getExtOrThrow(
        java.lang.String key) {
      if (key == null) { throw new NullPointerException(); }
      com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String> map =
          internalGetExt();
      if (!map.containsKey(key)) {
        throw new java.lang.IllegalArgumentException();
      }
      return map.get(key);
    }

    private java.util.Map<java.lang.String, java.lang.String>
    getMutableExtMap() {
      return internalGetMutableExt();
    }

    public static AnswerInfo parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static AnswerInfo parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AnswerInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static AnswerInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AnswerInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static AnswerInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AnswerInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static AnswerInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AnswerInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AnswerInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AnswerInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static AnswerInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AnswerInfo prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code AnswerInfo}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AnswerInfo, Builder> implements
        AnswerInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.ClientInfo base = 1;</code>
       */
      public boolean hasBase() {
        return instance.hasBase();
      }
      /**
       * <code>.ClientInfo base = 1;</code>
       */
      public ClientInfo getBase() {
        return instance.getBase();
      }
      /**
       * <code>.ClientInfo base = 1;</code>
       */
      public Builder setBase(ClientInfo value) {
        copyOnWrite();
        instance.setBase(value);
        return this;
        }
      /**
       * <code>.ClientInfo base = 1;</code>
       */
      public Builder setBase(
          ClientInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setBase(builderForValue.build());
        return this;
      }
      /**
       * <code>.ClientInfo base = 1;</code>
       */
      public Builder mergeBase(ClientInfo value) {
        copyOnWrite();
        instance.mergeBase(value);
        return this;
      }
      /**
       * <code>.ClientInfo base = 1;</code>
       */
      public Builder clearBase() {
        copyOnWrite();
        instance.clearBase();
        return this;
      }

      /**
       * <code>string correct_category = 2;</code>
       */
      public java.lang.String getCorrectCategory() {
        return instance.getCorrectCategory();
      }
      /**
       * <code>string correct_category = 2;</code>
       */
      public com.google.protobuf.ByteString
          getCorrectCategoryBytes() {
        return instance.getCorrectCategoryBytes();
      }
      /**
       * <code>string correct_category = 2;</code>
       */
      public Builder setCorrectCategory(
          java.lang.String value) {
        copyOnWrite();
        instance.setCorrectCategory(value);
        return this;
      }
      /**
       * <code>string correct_category = 2;</code>
       */
      public Builder clearCorrectCategory() {
        copyOnWrite();
        instance.clearCorrectCategory();
        return this;
      }
      /**
       * <code>string correct_category = 2;</code>
       */
      public Builder setCorrectCategoryBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCorrectCategoryBytes(value);
        return this;
      }

      /**
       * <code>string input_type = 3;</code>
       */
      public java.lang.String getInputType() {
        return instance.getInputType();
      }
      /**
       * <code>string input_type = 3;</code>
       */
      public com.google.protobuf.ByteString
          getInputTypeBytes() {
        return instance.getInputTypeBytes();
      }
      /**
       * <code>string input_type = 3;</code>
       */
      public Builder setInputType(
          java.lang.String value) {
        copyOnWrite();
        instance.setInputType(value);
        return this;
      }
      /**
       * <code>string input_type = 3;</code>
       */
      public Builder clearInputType() {
        copyOnWrite();
        instance.clearInputType();
        return this;
      }
      /**
       * <code>string input_type = 3;</code>
       */
      public Builder setInputTypeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setInputTypeBytes(value);
        return this;
      }

      /**
       * <code>string composition_body = 4;</code>
       */
      public java.lang.String getCompositionBody() {
        return instance.getCompositionBody();
      }
      /**
       * <code>string composition_body = 4;</code>
       */
      public com.google.protobuf.ByteString
          getCompositionBodyBytes() {
        return instance.getCompositionBodyBytes();
      }
      /**
       * <code>string composition_body = 4;</code>
       */
      public Builder setCompositionBody(
          java.lang.String value) {
        copyOnWrite();
        instance.setCompositionBody(value);
        return this;
      }
      /**
       * <code>string composition_body = 4;</code>
       */
      public Builder clearCompositionBody() {
        copyOnWrite();
        instance.clearCompositionBody();
        return this;
      }
      /**
       * <code>string composition_body = 4;</code>
       */
      public Builder setCompositionBodyBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCompositionBodyBytes(value);
        return this;
      }

      /**
       * <code>string phase = 5;</code>
       */
      public java.lang.String getPhase() {
        return instance.getPhase();
      }
      /**
       * <code>string phase = 5;</code>
       */
      public com.google.protobuf.ByteString
          getPhaseBytes() {
        return instance.getPhaseBytes();
      }
      /**
       * <code>string phase = 5;</code>
       */
      public Builder setPhase(
          java.lang.String value) {
        copyOnWrite();
        instance.setPhase(value);
        return this;
      }
      /**
       * <code>string phase = 5;</code>
       */
      public Builder clearPhase() {
        copyOnWrite();
        instance.clearPhase();
        return this;
      }
      /**
       * <code>string phase = 5;</code>
       */
      public Builder setPhaseBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setPhaseBytes(value);
        return this;
      }

      /**
       * <code>string score_category = 6;</code>
       */
      public java.lang.String getScoreCategory() {
        return instance.getScoreCategory();
      }
      /**
       * <code>string score_category = 6;</code>
       */
      public com.google.protobuf.ByteString
          getScoreCategoryBytes() {
        return instance.getScoreCategoryBytes();
      }
      /**
       * <code>string score_category = 6;</code>
       */
      public Builder setScoreCategory(
          java.lang.String value) {
        copyOnWrite();
        instance.setScoreCategory(value);
        return this;
      }
      /**
       * <code>string score_category = 6;</code>
       */
      public Builder clearScoreCategory() {
        copyOnWrite();
        instance.clearScoreCategory();
        return this;
      }
      /**
       * <code>string score_category = 6;</code>
       */
      public Builder setScoreCategoryBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setScoreCategoryBytes(value);
        return this;
      }

      /**
       * <code>repeated string references = 7;</code>
       */
      public java.util.List<java.lang.String>
          getReferencesList() {
        return java.util.Collections.unmodifiableList(
            instance.getReferencesList());
      }
      /**
       * <code>repeated string references = 7;</code>
       */
      public int getReferencesCount() {
        return instance.getReferencesCount();
      }/**
       * <code>repeated string references = 7;</code>
       */
      public java.lang.String getReferences(int index) {
        return instance.getReferences(index);
      }
      /**
       * <code>repeated string references = 7;</code>
       */
      public com.google.protobuf.ByteString
          getReferencesBytes(int index) {
        return instance.getReferencesBytes(index);
      }
      /**
       * <code>repeated string references = 7;</code>
       */
      public Builder setReferences(
          int index, java.lang.String value) {
        copyOnWrite();
        instance.setReferences(index, value);
        return this;
      }
      /**
       * <code>repeated string references = 7;</code>
       */
      public Builder addReferences(
          java.lang.String value) {
        copyOnWrite();
        instance.addReferences(value);
        return this;
      }
      /**
       * <code>repeated string references = 7;</code>
       */
      public Builder addAllReferences(
          java.lang.Iterable<java.lang.String> values) {
        copyOnWrite();
        instance.addAllReferences(values);
        return this;
      }
      /**
       * <code>repeated string references = 7;</code>
       */
      public Builder clearReferences() {
        copyOnWrite();
        instance.clearReferences();
        return this;
      }
      /**
       * <code>repeated string references = 7;</code>
       */
      public Builder addReferencesBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.addReferencesBytes(value);
        return this;
      }

      public int getExtCount() {
        return instance.getExtMap().size();
      }
      /**
       * <code>map&lt;string, string&gt; ext = 8;</code>
       */

      public boolean containsExt(
          java.lang.String key) {
        if (key == null) { throw new NullPointerException(); }
        return instance.getExtMap().containsKey(key);
      }      /**
       * Use {@link #getExtMap()} instead.
       */
      @java.lang.Deprecated
      public java.util.Map<java.lang.String, java.lang.String> getExt() {
        return getExtMap();
      }
      /**
       * <code>map&lt;string, string&gt; ext = 8;</code>
       */

      public java.util.Map<java.lang.String, java.lang.String> getExtMap() {
        return java.util.Collections.unmodifiableMap(
            instance.getExtMap());
      }      /**
       * <code>map&lt;string, string&gt; ext = 8;</code>
       */

      public java.lang.String getExtOrDefault(
          java.lang.String key,
          java.lang.String defaultValue) {
        if (key == null) { throw new NullPointerException(); }
        java.util.Map<java.lang.String, java.lang.String> map =
            instance.getExtMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;string, string&gt; ext = 8;</code>
       */

      public java.lang.String getExtOrThrow(
          java.lang.String key) {
        if (key == null) { throw new NullPointerException(); }
        java.util.Map<java.lang.String, java.lang.String> map =
            instance.getExtMap();
        if (!map.containsKey(key)) {
          throw new java.lang.IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder clearExt() {
        copyOnWrite();
        instance.getMutableExtMap().clear();
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; ext = 8;</code>
       */

      public Builder removeExt(
          java.lang.String key) {
        if (key == null) { throw new NullPointerException(); }
        copyOnWrite();
        instance.getMutableExtMap().remove(key);
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; ext = 8;</code>
       */
      public Builder putExt(
          java.lang.String key,
          java.lang.String value) {
        if (key == null) { throw new NullPointerException(); }
        if (value == null) { throw new NullPointerException(); }
        copyOnWrite();
        instance.getMutableExtMap().put(key, value);
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; ext = 8;</code>
       */

      public Builder putAllExt(
          java.util.Map<java.lang.String, java.lang.String> values) {
        copyOnWrite();
        instance.getMutableExtMap().putAll(values);
        return this;
      }

    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AnswerInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "base_",
              "correctCategory_",
              "inputType_",
              "compositionBody_",
              "phase_",
              "scoreCategory_",
              "references_",
              "ext_",
              ExtDefaultEntryHolder.defaultEntry,
            };
            java.lang.String info =
                "\u0000\b\u0000\u0000\u0001\b\b\u0001\u0001\u0000\u0001\t\u0002\u0208\u0003\u0208" +
                "\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u021a\b2";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<AnswerInfo> parser = PARSER;
          if (parser == null) {
            synchronized (AnswerInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AnswerInfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final AnswerInfo DEFAULT_INSTANCE;
    static {
      AnswerInfo defaultInstance = new AnswerInfo();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        AnswerInfo.class, defaultInstance);
    }

    public static AnswerInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AnswerInfo> PARSER;

    public static com.google.protobuf.Parser<AnswerInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ClientInfoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string app_id = 1;</code>
     */
    java.lang.String getAppId();
    /**
     * <code>string app_id = 1;</code>
     */
    com.google.protobuf.ByteString
        getAppIdBytes();

    /**
     * <code>string uid = 2;</code>
     */
    java.lang.String getUid();
    /**
     * <code>string uid = 2;</code>
     */
    com.google.protobuf.ByteString
        getUidBytes();

    /**
     * <code>string device_id = 3;</code>
     */
    java.lang.String getDeviceId();
    /**
     * <code>string device_id = 3;</code>
     */
    com.google.protobuf.ByteString
        getDeviceIdBytes();

    /**
     * <code>string version = 4;</code>
     */
    java.lang.String getVersion();
    /**
     * <code>string version = 4;</code>
     */
    com.google.protobuf.ByteString
        getVersionBytes();

    /**
     * <code>string df = 5;</code>
     */
    java.lang.String getDf();
    /**
     * <code>string df = 5;</code>
     */
    com.google.protobuf.ByteString
        getDfBytes();

    /**
     * <code>string request_id = 6;</code>
     */
    java.lang.String getRequestId();
    /**
     * <code>string request_id = 6;</code>
     */
    com.google.protobuf.ByteString
        getRequestIdBytes();

    /**
     * <code>string access_token = 7;</code>
     */
    java.lang.String getAccessToken();
    /**
     * <code>string access_token = 7;</code>
     */
    com.google.protobuf.ByteString
        getAccessTokenBytes();

    /**
     * <code>string business_id = 8;</code>
     */
    java.lang.String getBusinessId();
    /**
     * <code>string business_id = 8;</code>
     */
    com.google.protobuf.ByteString
        getBusinessIdBytes();

    /**
     * Use {@link #getExtMap()} instead.
     */
    @java.lang.Deprecated
    java.util.Map<java.lang.String, java.lang.String>
    getExt();
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */
    int getExtCount();
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */
    boolean containsExt(
        java.lang.String key);
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */
    java.util.Map<java.lang.String, java.lang.String>
    getExtMap();
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */

    java.lang.String getExtOrDefault(
        java.lang.String key,
        java.lang.String defaultValue);
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */

    java.lang.String getExtOrThrow(
        java.lang.String key);
  }
  /**
   * Protobuf type {@code ClientInfo}
   */
  public  static final class ClientInfo extends
      com.google.protobuf.GeneratedMessageLite<
          ClientInfo, ClientInfo.Builder> implements
      ClientInfoOrBuilder {
    private ClientInfo() {
      appId_ = "";
      uid_ = "";
      deviceId_ = "";
      version_ = "";
      df_ = "";
      requestId_ = "";
      accessToken_ = "";
      businessId_ = "";
    }
    public static final int APP_ID_FIELD_NUMBER = 1;
    private java.lang.String appId_;
    /**
     * <code>string app_id = 1;</code>
     */
    public java.lang.String getAppId() {
      return appId_;
    }
    /**
     * <code>string app_id = 1;</code>
     */
    public com.google.protobuf.ByteString
        getAppIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(appId_);
    }
    /**
     * <code>string app_id = 1;</code>
     */
    private void setAppId(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      appId_ = value;
    }
    /**
     * <code>string app_id = 1;</code>
     */
    private void clearAppId() {

      appId_ = getDefaultInstance().getAppId();
    }
    /**
     * <code>string app_id = 1;</code>
     */
    private void setAppIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      appId_ = value.toStringUtf8();

    }

    public static final int UID_FIELD_NUMBER = 2;
    private java.lang.String uid_;
    /**
     * <code>string uid = 2;</code>
     */
    public java.lang.String getUid() {
      return uid_;
    }
    /**
     * <code>string uid = 2;</code>
     */
    public com.google.protobuf.ByteString
        getUidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(uid_);
    }
    /**
     * <code>string uid = 2;</code>
     */
    private void setUid(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      uid_ = value;
    }
    /**
     * <code>string uid = 2;</code>
     */
    private void clearUid() {

      uid_ = getDefaultInstance().getUid();
    }
    /**
     * <code>string uid = 2;</code>
     */
    private void setUidBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      uid_ = value.toStringUtf8();

    }

    public static final int DEVICE_ID_FIELD_NUMBER = 3;
    private java.lang.String deviceId_;
    /**
     * <code>string device_id = 3;</code>
     */
    public java.lang.String getDeviceId() {
      return deviceId_;
    }
    /**
     * <code>string device_id = 3;</code>
     */
    public com.google.protobuf.ByteString
        getDeviceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(deviceId_);
    }
    /**
     * <code>string device_id = 3;</code>
     */
    private void setDeviceId(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      deviceId_ = value;
    }
    /**
     * <code>string device_id = 3;</code>
     */
    private void clearDeviceId() {

      deviceId_ = getDefaultInstance().getDeviceId();
    }
    /**
     * <code>string device_id = 3;</code>
     */
    private void setDeviceIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      deviceId_ = value.toStringUtf8();

    }

    public static final int VERSION_FIELD_NUMBER = 4;
    private java.lang.String version_;
    /**
     * <code>string version = 4;</code>
     */
    public java.lang.String getVersion() {
      return version_;
    }
    /**
     * <code>string version = 4;</code>
     */
    public com.google.protobuf.ByteString
        getVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(version_);
    }
    /**
     * <code>string version = 4;</code>
     */
    private void setVersion(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      version_ = value;
    }
    /**
     * <code>string version = 4;</code>
     */
    private void clearVersion() {

      version_ = getDefaultInstance().getVersion();
    }
    /**
     * <code>string version = 4;</code>
     */
    private void setVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      version_ = value.toStringUtf8();

    }

    public static final int DF_FIELD_NUMBER = 5;
    private java.lang.String df_;
    /**
     * <code>string df = 5;</code>
     */
    public java.lang.String getDf() {
      return df_;
    }
    /**
     * <code>string df = 5;</code>
     */
    public com.google.protobuf.ByteString
        getDfBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(df_);
    }
    /**
     * <code>string df = 5;</code>
     */
    private void setDf(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      df_ = value;
    }
    /**
     * <code>string df = 5;</code>
     */
    private void clearDf() {

      df_ = getDefaultInstance().getDf();
    }
    /**
     * <code>string df = 5;</code>
     */
    private void setDfBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      df_ = value.toStringUtf8();

    }

    public static final int REQUEST_ID_FIELD_NUMBER = 6;
    private java.lang.String requestId_;
    /**
     * <code>string request_id = 6;</code>
     */
    public java.lang.String getRequestId() {
      return requestId_;
    }
    /**
     * <code>string request_id = 6;</code>
     */
    public com.google.protobuf.ByteString
        getRequestIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(requestId_);
    }
    /**
     * <code>string request_id = 6;</code>
     */
    private void setRequestId(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      requestId_ = value;
    }
    /**
     * <code>string request_id = 6;</code>
     */
    private void clearRequestId() {

      requestId_ = getDefaultInstance().getRequestId();
    }
    /**
     * <code>string request_id = 6;</code>
     */
    private void setRequestIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      requestId_ = value.toStringUtf8();

    }

    public static final int ACCESS_TOKEN_FIELD_NUMBER = 7;
    private java.lang.String accessToken_;
    /**
     * <code>string access_token = 7;</code>
     */
    public java.lang.String getAccessToken() {
      return accessToken_;
    }
    /**
     * <code>string access_token = 7;</code>
     */
    public com.google.protobuf.ByteString
        getAccessTokenBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(accessToken_);
    }
    /**
     * <code>string access_token = 7;</code>
     */
    private void setAccessToken(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      accessToken_ = value;
    }
    /**
     * <code>string access_token = 7;</code>
     */
    private void clearAccessToken() {

      accessToken_ = getDefaultInstance().getAccessToken();
    }
    /**
     * <code>string access_token = 7;</code>
     */
    private void setAccessTokenBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      accessToken_ = value.toStringUtf8();

    }

    public static final int BUSINESS_ID_FIELD_NUMBER = 8;
    private java.lang.String businessId_;
    /**
     * <code>string business_id = 8;</code>
     */
    public java.lang.String getBusinessId() {
      return businessId_;
    }
    /**
     * <code>string business_id = 8;</code>
     */
    public com.google.protobuf.ByteString
        getBusinessIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(businessId_);
    }
    /**
     * <code>string business_id = 8;</code>
     */
    private void setBusinessId(
        java.lang.String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      businessId_ = value;
    }
    /**
     * <code>string business_id = 8;</code>
     */
    private void clearBusinessId() {

      businessId_ = getDefaultInstance().getBusinessId();
    }
    /**
     * <code>string business_id = 8;</code>
     */
    private void setBusinessIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      businessId_ = value.toStringUtf8();

    }

    public static final int EXT_FIELD_NUMBER = 9;
    private static final class ExtDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          java.lang.String, java.lang.String> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<java.lang.String, java.lang.String>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "");
    }
    private com.google.protobuf.MapFieldLite<
        java.lang.String, java.lang.String> ext_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String>
    internalGetExt() {
      return ext_;
    }
    private com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String>
    internalGetMutableExt() {
      if (!ext_.isMutable()) {
        ext_ = ext_.mutableCopy();
      }
      return ext_;
    }

    public int getExtCount() {
      return internalGetExt().size();
    }
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */

    public boolean containsExt(
        java.lang.String key) {
      if (key == null) { throw new NullPointerException(); }
      return internalGetExt().containsKey(key);
    }
    /**
     * Use {@link #getExtMap()} instead.
     */
    @java.lang.Deprecated
    public java.util.Map<java.lang.String, java.lang.String> getExt() {
      return getExtMap();
    }
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */

    public java.util.Map<java.lang.String, java.lang.String> getExtMap() {
      return java.util.Collections.unmodifiableMap(
          internalGetExt());
    }
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */

    public java.lang.String getExtOrDefault(
        java.lang.String key,
        java.lang.String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String> map =
          internalGetExt();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */

    public java.lang.String getExtOrThrow(
        java.lang.String key) {
      if (key == null) { throw new NullPointerException(); }
      com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String> map =
          internalGetExt();
      if (!map.containsKey(key)) {
        throw new java.lang.IllegalArgumentException();
      }
      return map.get(key);
    }

    private java.util.Map<java.lang.String, java.lang.String>
    getMutableExtMap() {
      return internalGetMutableExt();
    }

    public static ClientInfo parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ClientInfo parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ClientInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ClientInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ClientInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ClientInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ClientInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ClientInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ClientInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ClientInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ClientInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ClientInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ClientInfo prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ClientInfo}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ClientInfo, Builder> implements
        ClientInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string app_id = 1;</code>
       */
      public java.lang.String getAppId() {
        return instance.getAppId();
      }
      /**
       * <code>string app_id = 1;</code>
       */
      public com.google.protobuf.ByteString
          getAppIdBytes() {
        return instance.getAppIdBytes();
      }
      /**
       * <code>string app_id = 1;</code>
       */
      public Builder setAppId(
          java.lang.String value) {
        copyOnWrite();
        instance.setAppId(value);
        return this;
      }
      /**
       * <code>string app_id = 1;</code>
       */
      public Builder clearAppId() {
        copyOnWrite();
        instance.clearAppId();
        return this;
      }
      /**
       * <code>string app_id = 1;</code>
       */
      public Builder setAppIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAppIdBytes(value);
        return this;
      }

      /**
       * <code>string uid = 2;</code>
       */
      public java.lang.String getUid() {
        return instance.getUid();
      }
      /**
       * <code>string uid = 2;</code>
       */
      public com.google.protobuf.ByteString
          getUidBytes() {
        return instance.getUidBytes();
      }
      /**
       * <code>string uid = 2;</code>
       */
      public Builder setUid(
          java.lang.String value) {
        copyOnWrite();
        instance.setUid(value);
        return this;
      }
      /**
       * <code>string uid = 2;</code>
       */
      public Builder clearUid() {
        copyOnWrite();
        instance.clearUid();
        return this;
      }
      /**
       * <code>string uid = 2;</code>
       */
      public Builder setUidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUidBytes(value);
        return this;
      }

      /**
       * <code>string device_id = 3;</code>
       */
      public java.lang.String getDeviceId() {
        return instance.getDeviceId();
      }
      /**
       * <code>string device_id = 3;</code>
       */
      public com.google.protobuf.ByteString
          getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
      }
      /**
       * <code>string device_id = 3;</code>
       */
      public Builder setDeviceId(
          java.lang.String value) {
        copyOnWrite();
        instance.setDeviceId(value);
        return this;
      }
      /**
       * <code>string device_id = 3;</code>
       */
      public Builder clearDeviceId() {
        copyOnWrite();
        instance.clearDeviceId();
        return this;
      }
      /**
       * <code>string device_id = 3;</code>
       */
      public Builder setDeviceIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceIdBytes(value);
        return this;
      }

      /**
       * <code>string version = 4;</code>
       */
      public java.lang.String getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>string version = 4;</code>
       */
      public com.google.protobuf.ByteString
          getVersionBytes() {
        return instance.getVersionBytes();
      }
      /**
       * <code>string version = 4;</code>
       */
      public Builder setVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }
      /**
       * <code>string version = 4;</code>
       */
      public Builder clearVersion() {
        copyOnWrite();
        instance.clearVersion();
        return this;
      }
      /**
       * <code>string version = 4;</code>
       */
      public Builder setVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setVersionBytes(value);
        return this;
      }

      /**
       * <code>string df = 5;</code>
       */
      public java.lang.String getDf() {
        return instance.getDf();
      }
      /**
       * <code>string df = 5;</code>
       */
      public com.google.protobuf.ByteString
          getDfBytes() {
        return instance.getDfBytes();
      }
      /**
       * <code>string df = 5;</code>
       */
      public Builder setDf(
          java.lang.String value) {
        copyOnWrite();
        instance.setDf(value);
        return this;
      }
      /**
       * <code>string df = 5;</code>
       */
      public Builder clearDf() {
        copyOnWrite();
        instance.clearDf();
        return this;
      }
      /**
       * <code>string df = 5;</code>
       */
      public Builder setDfBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDfBytes(value);
        return this;
      }

      /**
       * <code>string request_id = 6;</code>
       */
      public java.lang.String getRequestId() {
        return instance.getRequestId();
      }
      /**
       * <code>string request_id = 6;</code>
       */
      public com.google.protobuf.ByteString
          getRequestIdBytes() {
        return instance.getRequestIdBytes();
      }
      /**
       * <code>string request_id = 6;</code>
       */
      public Builder setRequestId(
          java.lang.String value) {
        copyOnWrite();
        instance.setRequestId(value);
        return this;
      }
      /**
       * <code>string request_id = 6;</code>
       */
      public Builder clearRequestId() {
        copyOnWrite();
        instance.clearRequestId();
        return this;
      }
      /**
       * <code>string request_id = 6;</code>
       */
      public Builder setRequestIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRequestIdBytes(value);
        return this;
      }

      /**
       * <code>string access_token = 7;</code>
       */
      public java.lang.String getAccessToken() {
        return instance.getAccessToken();
      }
      /**
       * <code>string access_token = 7;</code>
       */
      public com.google.protobuf.ByteString
          getAccessTokenBytes() {
        return instance.getAccessTokenBytes();
      }
      /**
       * <code>string access_token = 7;</code>
       */
      public Builder setAccessToken(
          java.lang.String value) {
        copyOnWrite();
        instance.setAccessToken(value);
        return this;
      }
      /**
       * <code>string access_token = 7;</code>
       */
      public Builder clearAccessToken() {
        copyOnWrite();
        instance.clearAccessToken();
        return this;
      }
      /**
       * <code>string access_token = 7;</code>
       */
      public Builder setAccessTokenBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAccessTokenBytes(value);
        return this;
      }

      /**
       * <code>string business_id = 8;</code>
       */
      public java.lang.String getBusinessId() {
        return instance.getBusinessId();
      }
      /**
       * <code>string business_id = 8;</code>
       */
      public com.google.protobuf.ByteString
          getBusinessIdBytes() {
        return instance.getBusinessIdBytes();
      }
      /**
       * <code>string business_id = 8;</code>
       */
      public Builder setBusinessId(
          java.lang.String value) {
        copyOnWrite();
        instance.setBusinessId(value);
        return this;
      }
      /**
       * <code>string business_id = 8;</code>
       */
      public Builder clearBusinessId() {
        copyOnWrite();
        instance.clearBusinessId();
        return this;
      }
      /**
       * <code>string business_id = 8;</code>
       */
      public Builder setBusinessIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setBusinessIdBytes(value);
        return this;
      }

      public int getExtCount() {
        return instance.getExtMap().size();
      }
      /**
       * <code>map&lt;string, string&gt; ext = 9;</code>
       */

      public boolean containsExt(
          java.lang.String key) {
        if (key == null) { throw new NullPointerException(); }
        return instance.getExtMap().containsKey(key);
      }      /**
       * Use {@link #getExtMap()} instead.
       */
      @java.lang.Deprecated
      public java.util.Map<java.lang.String, java.lang.String> getExt() {
        return getExtMap();
      }
      /**
       * <code>map&lt;string, string&gt; ext = 9;</code>
       */

      public java.util.Map<java.lang.String, java.lang.String> getExtMap() {
        return java.util.Collections.unmodifiableMap(
            instance.getExtMap());
      }      /**
       * <code>map&lt;string, string&gt; ext = 9;</code>
       */

      public java.lang.String getExtOrDefault(
          java.lang.String key,
          java.lang.String defaultValue) {
        if (key == null) { throw new NullPointerException(); }
        java.util.Map<java.lang.String, java.lang.String> map =
            instance.getExtMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;string, string&gt; ext = 9;</code>
       */

      public java.lang.String getExtOrThrow(
          java.lang.String key) {
        if (key == null) { throw new NullPointerException(); }
        java.util.Map<java.lang.String, java.lang.String> map =
            instance.getExtMap();
        if (!map.containsKey(key)) {
          throw new java.lang.IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder clearExt() {
        copyOnWrite();
        instance.getMutableExtMap().clear();
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; ext = 9;</code>
       */

      public Builder removeExt(
          java.lang.String key) {
        if (key == null) { throw new NullPointerException(); }
        copyOnWrite();
        instance.getMutableExtMap().remove(key);
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; ext = 9;</code>
       */
      public Builder putExt(
          java.lang.String key,
          java.lang.String value) {
        if (key == null) { throw new NullPointerException(); }
        if (value == null) { throw new NullPointerException(); }
        copyOnWrite();
        instance.getMutableExtMap().put(key, value);
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; ext = 9;</code>
       */

      public Builder putAllExt(
          java.util.Map<java.lang.String, java.lang.String> values) {
        copyOnWrite();
        instance.getMutableExtMap().putAll(values);
        return this;
      }

    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ClientInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "appId_",
              "uid_",
              "deviceId_",
              "version_",
              "df_",
              "requestId_",
              "accessToken_",
              "businessId_",
              "ext_",
              ExtDefaultEntryHolder.defaultEntry,
            };
            java.lang.String info =
                "\u0000\t\u0000\u0000\u0001\t\t\u0001\u0000\u0000\u0001\u0208\u0002\u0208\u0003" +
                "\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t2";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ClientInfo> parser = PARSER;
          if (parser == null) {
            synchronized (ClientInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ClientInfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final ClientInfo DEFAULT_INSTANCE;
    static {
      ClientInfo defaultInstance = new ClientInfo();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        ClientInfo.class, defaultInstance);
    }

    public static ClientInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ClientInfo> PARSER;

    public static com.google.protobuf.Parser<ClientInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
