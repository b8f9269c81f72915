package selledor;

import com.google.protobuf.MessageLiteOrBuilder;

public final class ChineseListenWrite {
  private ChineseListenWrite() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public  static final class IatResponseStreaming extends
      com.google.protobuf.GeneratedMessageLite<
          IatResponseStreaming, IatResponseStreaming.Builder> implements
      IatResponseStreamingOrBuilder {
    private IatResponseStreaming() {
      code_ = "";
      traceId_ = "";
      desc_ = "";
    }
    public static final int CODE_FIELD_NUMBER = 1;
    private String code_;
    /**
     * <code>string code = 1;</code>
     */

    public String getCode() {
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
        String value) {
      value.getClass();
  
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
      checkByteStringIsUtf8(value);
      code_ = value.toStringUtf8();

    }

    public static final int TRACEID_FIELD_NUMBER = 2;
    private String traceId_;
    /**
     * <code>string traceId = 2;</code>
     */

    public String getTraceId() {
      return traceId_;
    }
    /**
     * <code>string traceId = 2;</code>
     */
    public com.google.protobuf.ByteString
        getTraceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(traceId_);
    }
    /**
     * <code>string traceId = 2;</code>
     */
    private void setTraceId(
        String value) {
      value.getClass();
  
      traceId_ = value;
    }
    /**
     * <code>string traceId = 2;</code>
     */
    private void clearTraceId() {

      traceId_ = getDefaultInstance().getTraceId();
    }
    /**
     * <code>string traceId = 2;</code>
     */
    private void setTraceIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      traceId_ = value.toStringUtf8();

    }

    public static final int DESC_FIELD_NUMBER = 3;
    private String desc_;
    /**
     * <code>string desc = 3;</code>
     */

    public String getDesc() {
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
        String value) {
      value.getClass();
  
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
      checkByteStringIsUtf8(value);
      desc_ = value.toStringUtf8();

    }

    public static final int DATA_FIELD_NUMBER = 4;
    private Data data_;
    /**
     * <code>Data data = 4;</code>
     */

    public boolean hasData() {
      return data_ != null;
    }
    /**
     * <code>Data data = 4;</code>
     */
    public Data getData() {
      return data_ == null ? Data.getDefaultInstance() : data_;
    }
    /**
     * <code>Data data = 4;</code>
     */
    private void setData(Data value) {
      value.getClass();
  data_ = value;
      
      }
    /**
     * <code>Data data = 4;</code>
     */
    private void mergeData(Data value) {
      value.getClass();
  if (data_ != null &&
          data_ != Data.getDefaultInstance()) {
        data_ =
          Data.newBuilder(data_).mergeFrom(value).buildPartial();
      } else {
        data_ = value;
      }
      
    }
    /**
     * <code>Data data = 4;</code>
     */
    private void clearData() {  data_ = null;
      
    }

    public static IatResponseStreaming parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IatResponseStreaming parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IatResponseStreaming parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IatResponseStreaming parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IatResponseStreaming parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IatResponseStreaming parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IatResponseStreaming parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static IatResponseStreaming parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IatResponseStreaming parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static IatResponseStreaming parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IatResponseStreaming parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static IatResponseStreaming parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(IatResponseStreaming prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          IatResponseStreaming, Builder> implements
        IatResponseStreamingOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string code = 1;</code>
       */
      public String getCode() {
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
          String value) {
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
       * <code>string traceId = 2;</code>
       */
      public String getTraceId() {
        return instance.getTraceId();
      }
      /**
       * <code>string traceId = 2;</code>
       */
      public com.google.protobuf.ByteString
          getTraceIdBytes() {
        return instance.getTraceIdBytes();
      }
      /**
       * <code>string traceId = 2;</code>
       */
      public Builder setTraceId(
          String value) {
        copyOnWrite();
        instance.setTraceId(value);
        return this;
      }
      /**
       * <code>string traceId = 2;</code>
       */
      public Builder clearTraceId() {
        copyOnWrite();
        instance.clearTraceId();
        return this;
      }
      /**
       * <code>string traceId = 2;</code>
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
      public String getDesc() {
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
          String value) {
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
       * <code>Data data = 4;</code>
       */

      public boolean hasData() {
        return instance.hasData();
      }
      /**
       * <code>Data data = 4;</code>
       */
      public Data getData() {
        return instance.getData();
      }
      /**
       * <code>Data data = 4;</code>
       */
      public Builder setData(Data value) {
        copyOnWrite();
        instance.setData(value);
        return this;
        }
      /**
       * <code>Data data = 4;</code>
       */
      public Builder setData(
          Data.Builder builderForValue) {
        copyOnWrite();
        instance.setData(builderForValue.build());
        return this;
      }
      /**
       * <code>Data data = 4;</code>
       */
      public Builder mergeData(Data value) {
        copyOnWrite();
        instance.mergeData(value);
        return this;
      }
      /**
       * <code>Data data = 4;</code>
       */
      public Builder clearData() {  copyOnWrite();
        instance.clearData();
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new IatResponseStreaming();
        case NEW_BUILDER:
          return new Builder();
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "code_",
            "traceId_",
            "desc_",
            "data_",
          };
          String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\u0208\u0003\u0208\u0004\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<IatResponseStreaming> parser = PARSER;
          if (parser == null) {
            synchronized (IatResponseStreaming.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<IatResponseStreaming>(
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


    private static final IatResponseStreaming DEFAULT_INSTANCE;
    static {
      IatResponseStreaming defaultInstance = new IatResponseStreaming();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        IatResponseStreaming.class, defaultInstance);
    }

    public static IatResponseStreaming getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<IatResponseStreaming> PARSER;

    public static com.google.protobuf.Parser<IatResponseStreaming> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface IatResponseStreamingOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>string code = 1;</code>
     */
    String getCode();
    /**
     * <code>string code = 1;</code>
     */
    com.google.protobuf.ByteString
        getCodeBytes();

    /**
     * <code>string traceId = 2;</code>
     */
    String getTraceId();
    /**
     * <code>string traceId = 2;</code>
     */
    com.google.protobuf.ByteString
        getTraceIdBytes();

    /**
     * <code>string desc = 3;</code>
     */
    String getDesc();
    /**
     * <code>string desc = 3;</code>
     */
    com.google.protobuf.ByteString
        getDescBytes();

    /**
     * <code>Data data = 4;</code>
     */
    boolean hasData();
    /**
     * <code>Data data = 4;</code>
     */
    Data getData();
  }
  public  static final class IatRequestStreaming extends
      com.google.protobuf.GeneratedMessageLite<
          IatRequestStreaming, IatRequestStreaming.Builder> implements
      IatRequestStreamingOrBuilder {
    private IatRequestStreaming() {
      language_ = "";
      audioContent_ = com.google.protobuf.ByteString.EMPTY;
      sampleRate_ = "";
      format_ = "";
      hotWordId_ = "";
    }
    public static final int BASE_FIELD_NUMBER = 1;
    private Base base_;
    /**
     * <code>Base base = 1;</code>
     */

    public boolean hasBase() {
      return base_ != null;
    }
    /**
     * <code>Base base = 1;</code>
     */
    public Base getBase() {
      return base_ == null ? Base.getDefaultInstance() : base_;
    }
    /**
     * <code>Base base = 1;</code>
     */
    private void setBase(Base value) {
      value.getClass();
  base_ = value;
      
      }
    /**
     * <code>Base base = 1;</code>
     */
    private void mergeBase(Base value) {
      value.getClass();
  if (base_ != null &&
          base_ != Base.getDefaultInstance()) {
        base_ =
          Base.newBuilder(base_).mergeFrom(value).buildPartial();
      } else {
        base_ = value;
      }
      
    }
    /**
     * <code>Base base = 1;</code>
     */
    private void clearBase() {  base_ = null;
      
    }

    public static final int ENDFLAG_FIELD_NUMBER = 2;
    private boolean endFlag_;
    /**
     * <code>bool endFlag = 2;</code>
     */

    public boolean getEndFlag() {
      return endFlag_;
    }
    /**
     * <code>bool endFlag = 2;</code>
     */
    private void setEndFlag(boolean value) {
      
      endFlag_ = value;
    }
    /**
     * <code>bool endFlag = 2;</code>
     */
    private void clearEndFlag() {

      endFlag_ = false;
    }

    public static final int LANGUAGE_FIELD_NUMBER = 3;
    private String language_;
    /**
     * <code>string language = 3;</code>
     */

    public String getLanguage() {
      return language_;
    }
    /**
     * <code>string language = 3;</code>
     */
    public com.google.protobuf.ByteString
        getLanguageBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(language_);
    }
    /**
     * <code>string language = 3;</code>
     */
    private void setLanguage(
        String value) {
      value.getClass();
  
      language_ = value;
    }
    /**
     * <code>string language = 3;</code>
     */
    private void clearLanguage() {

      language_ = getDefaultInstance().getLanguage();
    }
    /**
     * <code>string language = 3;</code>
     */
    private void setLanguageBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      language_ = value.toStringUtf8();

    }

    public static final int AUDIOCONTENT_FIELD_NUMBER = 4;
    private com.google.protobuf.ByteString audioContent_;
    /**
     * <code>bytes audioContent = 4;</code>
     */

    public com.google.protobuf.ByteString getAudioContent() {
      return audioContent_;
    }
    /**
     * <code>bytes audioContent = 4;</code>
     */
    private void setAudioContent(com.google.protobuf.ByteString value) {
      value.getClass();
  
      audioContent_ = value;
    }
    /**
     * <code>bytes audioContent = 4;</code>
     */
    private void clearAudioContent() {  audioContent_ = getDefaultInstance().getAudioContent();
      
    }

    public static final int SAMPLERATE_FIELD_NUMBER = 5;
    private String sampleRate_;
    /**
     * <code>string sampleRate = 5;</code>
     */

    public String getSampleRate() {
      return sampleRate_;
    }
    /**
     * <code>string sampleRate = 5;</code>
     */
    public com.google.protobuf.ByteString
        getSampleRateBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(sampleRate_);
    }
    /**
     * <code>string sampleRate = 5;</code>
     */
    private void setSampleRate(
        String value) {
      value.getClass();
  
      sampleRate_ = value;
    }
    /**
     * <code>string sampleRate = 5;</code>
     */
    private void clearSampleRate() {

      sampleRate_ = getDefaultInstance().getSampleRate();
    }
    /**
     * <code>string sampleRate = 5;</code>
     */
    private void setSampleRateBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      sampleRate_ = value.toStringUtf8();

    }

    public static final int FORMAT_FIELD_NUMBER = 6;
    private String format_;
    /**
     * <code>string format = 6;</code>
     */

    public String getFormat() {
      return format_;
    }
    /**
     * <code>string format = 6;</code>
     */
    public com.google.protobuf.ByteString
        getFormatBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(format_);
    }
    /**
     * <code>string format = 6;</code>
     */
    private void setFormat(
        String value) {
      value.getClass();
  
      format_ = value;
    }
    /**
     * <code>string format = 6;</code>
     */
    private void clearFormat() {

      format_ = getDefaultInstance().getFormat();
    }
    /**
     * <code>string format = 6;</code>
     */
    private void setFormatBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      format_ = value.toStringUtf8();

    }

    public static final int HOTWORDID_FIELD_NUMBER = 7;
    private String hotWordId_;
    /**
     * <code>string hotWordId = 7;</code>
     */

    public String getHotWordId() {
      return hotWordId_;
    }
    /**
     * <code>string hotWordId = 7;</code>
     */
    public com.google.protobuf.ByteString
        getHotWordIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(hotWordId_);
    }
    /**
     * <code>string hotWordId = 7;</code>
     */
    private void setHotWordId(
        String value) {
      value.getClass();
  
      hotWordId_ = value;
    }
    /**
     * <code>string hotWordId = 7;</code>
     */
    private void clearHotWordId() {

      hotWordId_ = getDefaultInstance().getHotWordId();
    }
    /**
     * <code>string hotWordId = 7;</code>
     */
    private void setHotWordIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      hotWordId_ = value.toStringUtf8();

    }

    public static final int ISDWA_FIELD_NUMBER = 8;
    private boolean isDwa_;
    /**
     * <code>bool isDwa = 8;</code>
     */

    public boolean getIsDwa() {
      return isDwa_;
    }
    /**
     * <code>bool isDwa = 8;</code>
     */
    private void setIsDwa(boolean value) {
      
      isDwa_ = value;
    }
    /**
     * <code>bool isDwa = 8;</code>
     */
    private void clearIsDwa() {

      isDwa_ = false;
    }

    public static final int EXTPARAMS_FIELD_NUMBER = 9;
    private static final class ExtParamsDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          String, String> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<String, String>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "");
    }
    private com.google.protobuf.MapFieldLite<
        String, String> extParams_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetExtParams() {
      return extParams_;
    }
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableExtParams() {
      if (!extParams_.isMutable()) {
        extParams_ = extParams_.mutableCopy();
      }
      return extParams_;
    }

    public int getExtParamsCount() {
      return internalGetExtParams().size();
    }
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */

    public boolean containsExtParams(
        String key) {
      key.getClass();
      return internalGetExtParams().containsKey(key);
    }
    /**
     * Use {@link #getExtParamsMap()} instead.
     */
    @Deprecated
    public java.util.Map<String, String> getExtParams() {
      return getExtParamsMap();
    }
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */

    public java.util.Map<String, String> getExtParamsMap() {
      return java.util.Collections.unmodifiableMap(
          internalGetExtParams());
    }
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */

    public String getExtParamsOrDefault(
        String key,
        String defaultValue) {
      key.getClass();
      java.util.Map<String, String> map =
          internalGetExtParams();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */

    public String getExtParamsOrThrow(
        String key) {
      key.getClass();
      java.util.Map<String, String> map =
          internalGetExtParams();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */
    private java.util.Map<String, String>
    getMutableExtParamsMap() {
      return internalGetMutableExtParams();
    }

    public static IatRequestStreaming parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IatRequestStreaming parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IatRequestStreaming parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IatRequestStreaming parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IatRequestStreaming parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static IatRequestStreaming parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IatRequestStreaming parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static IatRequestStreaming parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IatRequestStreaming parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static IatRequestStreaming parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IatRequestStreaming parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static IatRequestStreaming parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(IatRequestStreaming prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          IatRequestStreaming, Builder> implements
        IatRequestStreamingOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>Base base = 1;</code>
       */
      public boolean hasBase() {
        return instance.hasBase();
      }
      /**
       * <code>Base base = 1;</code>
       */
      public Base getBase() {
        return instance.getBase();
      }
      /**
       * <code>Base base = 1;</code>
       */
      public Builder setBase(Base value) {
        copyOnWrite();
        instance.setBase(value);
        return this;
        }
      /**
       * <code>Base base = 1;</code>
       */
      public Builder setBase(
          Base.Builder builderForValue) {
        copyOnWrite();
        instance.setBase(builderForValue.build());
        return this;
      }
      /**
       * <code>Base base = 1;</code>
       */
      public Builder mergeBase(Base value) {
        copyOnWrite();
        instance.mergeBase(value);
        return this;
      }
      /**
       * <code>Base base = 1;</code>
       */
      public Builder clearBase() {  copyOnWrite();
        instance.clearBase();
        return this;
      }

      /**
       * <code>bool endFlag = 2;</code>
       */

      public boolean getEndFlag() {
        return instance.getEndFlag();
      }
      /**
       * <code>bool endFlag = 2;</code>
       */
      public Builder setEndFlag(boolean value) {
        copyOnWrite();
        instance.setEndFlag(value);
        return this;
      }
      /**
       * <code>bool endFlag = 2;</code>
       */
      public Builder clearEndFlag() {

        copyOnWrite();
        instance.clearEndFlag();
        return this;
      }

      /**
       * <code>string language = 3;</code>
       */
      public String getLanguage() {
        return instance.getLanguage();
      }
      /**
       * <code>string language = 3;</code>
       */
      public com.google.protobuf.ByteString
          getLanguageBytes() {
        return instance.getLanguageBytes();
      }
      /**
       * <code>string language = 3;</code>
       */
      public Builder setLanguage(
          String value) {
        copyOnWrite();
        instance.setLanguage(value);
        return this;
      }
      /**
       * <code>string language = 3;</code>
       */
      public Builder clearLanguage() {
        copyOnWrite();
        instance.clearLanguage();
        return this;
      }
      /**
       * <code>string language = 3;</code>
       */
      public Builder setLanguageBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLanguageBytes(value);
        return this;
      }

      /**
       * <code>bytes audioContent = 4;</code>
       */
      public com.google.protobuf.ByteString getAudioContent() {
        return instance.getAudioContent();
      }
      /**
       * <code>bytes audioContent = 4;</code>
       */
      public Builder setAudioContent(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAudioContent(value);
        return this;
      }
      /**
       * <code>bytes audioContent = 4;</code>
       */
      public Builder clearAudioContent() {  copyOnWrite();
        instance.clearAudioContent();
        return this;
      }

      /**
       * <code>string sampleRate = 5;</code>
       */
      public String getSampleRate() {
        return instance.getSampleRate();
      }
      /**
       * <code>string sampleRate = 5;</code>
       */
      public com.google.protobuf.ByteString
          getSampleRateBytes() {
        return instance.getSampleRateBytes();
      }
      /**
       * <code>string sampleRate = 5;</code>
       */
      public Builder setSampleRate(
          String value) {
        copyOnWrite();
        instance.setSampleRate(value);
        return this;
      }
      /**
       * <code>string sampleRate = 5;</code>
       */
      public Builder clearSampleRate() {
        copyOnWrite();
        instance.clearSampleRate();
        return this;
      }
      /**
       * <code>string sampleRate = 5;</code>
       */
      public Builder setSampleRateBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSampleRateBytes(value);
        return this;
      }

      /**
       * <code>string format = 6;</code>
       */
      public String getFormat() {
        return instance.getFormat();
      }
      /**
       * <code>string format = 6;</code>
       */
      public com.google.protobuf.ByteString
          getFormatBytes() {
        return instance.getFormatBytes();
      }
      /**
       * <code>string format = 6;</code>
       */
      public Builder setFormat(
          String value) {
        copyOnWrite();
        instance.setFormat(value);
        return this;
      }
      /**
       * <code>string format = 6;</code>
       */
      public Builder clearFormat() {
        copyOnWrite();
        instance.clearFormat();
        return this;
      }
      /**
       * <code>string format = 6;</code>
       */
      public Builder setFormatBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setFormatBytes(value);
        return this;
      }

      /**
       * <code>string hotWordId = 7;</code>
       */
      public String getHotWordId() {
        return instance.getHotWordId();
      }
      /**
       * <code>string hotWordId = 7;</code>
       */
      public com.google.protobuf.ByteString
          getHotWordIdBytes() {
        return instance.getHotWordIdBytes();
      }
      /**
       * <code>string hotWordId = 7;</code>
       */
      public Builder setHotWordId(
          String value) {
        copyOnWrite();
        instance.setHotWordId(value);
        return this;
      }
      /**
       * <code>string hotWordId = 7;</code>
       */
      public Builder clearHotWordId() {
        copyOnWrite();
        instance.clearHotWordId();
        return this;
      }
      /**
       * <code>string hotWordId = 7;</code>
       */
      public Builder setHotWordIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setHotWordIdBytes(value);
        return this;
      }

      /**
       * <code>bool isDwa = 8;</code>
       */

      public boolean getIsDwa() {
        return instance.getIsDwa();
      }
      /**
       * <code>bool isDwa = 8;</code>
       */
      public Builder setIsDwa(boolean value) {
        copyOnWrite();
        instance.setIsDwa(value);
        return this;
      }
      /**
       * <code>bool isDwa = 8;</code>
       */
      public Builder clearIsDwa() {

        copyOnWrite();
        instance.clearIsDwa();
        return this;
      }

      /**
       * <code>map&lt;string, string&gt; extParams = 9;</code>
       */
      public int getExtParamsCount() {
        return instance.getExtParamsMap().size();
      }
      /**
       * <code>map&lt;string, string&gt; extParams = 9;</code>
       */

      public boolean containsExtParams(
          String key) {
        key.getClass();
        return instance.getExtParamsMap().containsKey(key);
      }
      /**
       * Use {@link #getExtParamsMap()} instead.
       */
      @Deprecated
      public java.util.Map<String, String> getExtParams() {
        return getExtParamsMap();
      }
      /**
       * <code>map&lt;string, string&gt; extParams = 9;</code>
       */

      public java.util.Map<String, String> getExtParamsMap() {
        return java.util.Collections.unmodifiableMap(
            instance.getExtParamsMap());
      }
      /**
       * <code>map&lt;string, string&gt; extParams = 9;</code>
       */

      public String getExtParamsOrDefault(
          String key,
          String defaultValue) {
        key.getClass();
        java.util.Map<String, String> map =
            instance.getExtParamsMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;string, string&gt; extParams = 9;</code>
       */

      public String getExtParamsOrThrow(
          String key) {
        key.getClass();
        java.util.Map<String, String> map =
            instance.getExtParamsMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder clearExtParams() {
        copyOnWrite();
        instance.getMutableExtParamsMap().clear();
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; extParams = 9;</code>
       */

      public Builder removeExtParams(
          String key) {
        key.getClass();
        copyOnWrite();
        instance.getMutableExtParamsMap().remove(key);
        return this;
      }

      public Builder putExtParams(
          String key,
          String value) {
        key.getClass();
        value.getClass();
        copyOnWrite();
        instance.getMutableExtParamsMap()
            .put(key, value);
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; extParams = 9;</code>
       */

      public Builder putAllExtParams(
          java.util.Map<String, String> values) {
        copyOnWrite();
        instance.getMutableExtParamsMap().putAll(values);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new IatRequestStreaming();
        case NEW_BUILDER:
          return new Builder();
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "base_",
            "endFlag_",
            "language_",
            "audioContent_",
            "sampleRate_",
            "format_",
            "hotWordId_",
            "isDwa_",
            "extParams_",
            ExtParamsDefaultEntryHolder.defaultEntry,
          };
          String info =
              "\u0000\t\u0000\u0000\u0001\t\t\u0001\u0000\u0000\u0001\t\u0002\u0007\u0003\u0208\u0004" +
              "\n\u0005\u0208\u0006\u0208\u0007\u0208\b\u0007\t2";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<IatRequestStreaming> parser = PARSER;
          if (parser == null) {
            synchronized (IatRequestStreaming.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<IatRequestStreaming>(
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


    private static final IatRequestStreaming DEFAULT_INSTANCE;
    static {
      IatRequestStreaming defaultInstance = new IatRequestStreaming();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        IatRequestStreaming.class, defaultInstance);
    }

    public static IatRequestStreaming getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<IatRequestStreaming> PARSER;

    public static com.google.protobuf.Parser<IatRequestStreaming> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface IatRequestStreamingOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>Base base = 1;</code>
     */
    boolean hasBase();
    /**
     * <code>Base base = 1;</code>
     */
    Base getBase();

    /**
     * <code>bool endFlag = 2;</code>
     */
    boolean getEndFlag();

    /**
     * <code>string language = 3;</code>
     */
    String getLanguage();
    /**
     * <code>string language = 3;</code>
     */
    com.google.protobuf.ByteString
        getLanguageBytes();

    /**
     * <code>bytes audioContent = 4;</code>
     */
    com.google.protobuf.ByteString getAudioContent();

    /**
     * <code>string sampleRate = 5;</code>
     */
    String getSampleRate();
    /**
     * <code>string sampleRate = 5;</code>
     */
    com.google.protobuf.ByteString
        getSampleRateBytes();

    /**
     * <code>string format = 6;</code>
     */
    String getFormat();
    /**
     * <code>string format = 6;</code>
     */
    com.google.protobuf.ByteString
        getFormatBytes();

    /**
     * <code>string hotWordId = 7;</code>
     */
    String getHotWordId();
    /**
     * <code>string hotWordId = 7;</code>
     */
    com.google.protobuf.ByteString
        getHotWordIdBytes();

    /**
     * <code>bool isDwa = 8;</code>
     */
    boolean getIsDwa();

    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */
    int getExtParamsCount();
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */

    boolean containsExtParams(
        String key);
    /**
     * Use {@link #getExtParamsMap()} instead.
     */
    @Deprecated
    java.util.Map<String, String>
    getExtParams();
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */

    java.util.Map<String, String>
    getExtParamsMap();
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */

     String getExtParamsOrDefault(
        String key,
         String defaultValue);
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */

     String getExtParamsOrThrow(
        String key);
  }
  public  static final class Data extends
      com.google.protobuf.GeneratedMessageLite<
          Data, Data.Builder> implements
      DataOrBuilder {
    private Data() {
      content_ = "";
    }
    public static final int CONTENT_FIELD_NUMBER = 1;
    private String content_;
    /**
     * <code>string content = 1;</code>
     */

    public String getContent() {
      return content_;
    }
    /**
     * <code>string content = 1;</code>
     */
    public com.google.protobuf.ByteString
        getContentBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(content_);
    }
    /**
     * <code>string content = 1;</code>
     */
    private void setContent(
        String value) {
      value.getClass();
  
      content_ = value;
    }
    /**
     * <code>string content = 1;</code>
     */
    private void clearContent() {

      content_ = getDefaultInstance().getContent();
    }
    /**
     * <code>string content = 1;</code>
     */
    private void setContentBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      content_ = value.toStringUtf8();

    }

    public static final int ENDFLAG_FIELD_NUMBER = 2;
    private boolean endFlag_;
    /**
     * <code>bool endFlag = 2;</code>
     */

    public boolean getEndFlag() {
      return endFlag_;
    }
    /**
     * <code>bool endFlag = 2;</code>
     */
    private void setEndFlag(boolean value) {
      
      endFlag_ = value;
    }
    /**
     * <code>bool endFlag = 2;</code>
     */
    private void clearEndFlag() {

      endFlag_ = false;
    }

    public static Data parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Data parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Data parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Data parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Data parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Data parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Data prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Data, Builder> implements
        DataOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string content = 1;</code>
       */
      public String getContent() {
        return instance.getContent();
      }
      /**
       * <code>string content = 1;</code>
       */
      public com.google.protobuf.ByteString
          getContentBytes() {
        return instance.getContentBytes();
      }
      /**
       * <code>string content = 1;</code>
       */
      public Builder setContent(
          String value) {
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      /**
       * <code>string content = 1;</code>
       */
      public Builder clearContent() {
        copyOnWrite();
        instance.clearContent();
        return this;
      }
      /**
       * <code>string content = 1;</code>
       */
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContentBytes(value);
        return this;
      }

      /**
       * <code>bool endFlag = 2;</code>
       */

      public boolean getEndFlag() {
        return instance.getEndFlag();
      }
      /**
       * <code>bool endFlag = 2;</code>
       */
      public Builder setEndFlag(boolean value) {
        copyOnWrite();
        instance.setEndFlag(value);
        return this;
      }
      /**
       * <code>bool endFlag = 2;</code>
       */
      public Builder clearEndFlag() {

        copyOnWrite();
        instance.clearEndFlag();
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new Data();
        case NEW_BUILDER:
          return new Builder();
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "content_",
            "endFlag_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\u0007";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Data> parser = PARSER;
          if (parser == null) {
            synchronized (Data.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Data>(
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


    private static final Data DEFAULT_INSTANCE;
    static {
      Data defaultInstance = new Data();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Data.class, defaultInstance);
    }

    public static Data getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Data> PARSER;

    public static com.google.protobuf.Parser<Data> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface DataOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>string content = 1;</code>
     */
    String getContent();
    /**
     * <code>string content = 1;</code>
     */
    com.google.protobuf.ByteString
        getContentBytes();

    /**
     * <code>bool endFlag = 2;</code>
     */
    boolean getEndFlag();
  }
  public  static final class Base extends
      com.google.protobuf.GeneratedMessageLite<
          Base, Base.Builder> implements
      BaseOrBuilder {
    private Base() {
      appId_ = "";
      uid_ = "";
      deviceId_ = "";
      version_ = "";
      df_ = "";
      requestId_ = "";
      accessToken_ = "";
    }
    public static final int APPID_FIELD_NUMBER = 1;
    private String appId_;
    /**
     * <code>string appId = 1;</code>
     */

    public String getAppId() {
      return appId_;
    }
    /**
     * <code>string appId = 1;</code>
     */
    public com.google.protobuf.ByteString
        getAppIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(appId_);
    }
    /**
     * <code>string appId = 1;</code>
     */
    private void setAppId(
        String value) {
      value.getClass();
  
      appId_ = value;
    }
    /**
     * <code>string appId = 1;</code>
     */
    private void clearAppId() {

      appId_ = getDefaultInstance().getAppId();
    }
    /**
     * <code>string appId = 1;</code>
     */
    private void setAppIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      appId_ = value.toStringUtf8();

    }

    public static final int UID_FIELD_NUMBER = 2;
    private String uid_;
    /**
     * <code>string uid = 2;</code>
     */

    public String getUid() {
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
        String value) {
      value.getClass();
  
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
      checkByteStringIsUtf8(value);
      uid_ = value.toStringUtf8();

    }

    public static final int DEVICEID_FIELD_NUMBER = 3;
    private String deviceId_;
    /**
     * <code>string deviceId = 3;</code>
     */

    public String getDeviceId() {
      return deviceId_;
    }
    /**
     * <code>string deviceId = 3;</code>
     */
    public com.google.protobuf.ByteString
        getDeviceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(deviceId_);
    }
    /**
     * <code>string deviceId = 3;</code>
     */
    private void setDeviceId(
        String value) {
      value.getClass();
  
      deviceId_ = value;
    }
    /**
     * <code>string deviceId = 3;</code>
     */
    private void clearDeviceId() {

      deviceId_ = getDefaultInstance().getDeviceId();
    }
    /**
     * <code>string deviceId = 3;</code>
     */
    private void setDeviceIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      deviceId_ = value.toStringUtf8();

    }

    public static final int VERSION_FIELD_NUMBER = 4;
    private String version_;
    /**
     * <code>string version = 4;</code>
     */

    public String getVersion() {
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
        String value) {
      value.getClass();
  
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
      checkByteStringIsUtf8(value);
      version_ = value.toStringUtf8();

    }

    public static final int DF_FIELD_NUMBER = 5;
    private String df_;
    /**
     * <code>string df = 5;</code>
     */

    public String getDf() {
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
        String value) {
      value.getClass();
  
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
      checkByteStringIsUtf8(value);
      df_ = value.toStringUtf8();

    }

    public static final int REQUESTID_FIELD_NUMBER = 6;
    private String requestId_;
    /**
     * <code>string requestId = 6;</code>
     */

    public String getRequestId() {
      return requestId_;
    }
    /**
     * <code>string requestId = 6;</code>
     */
    public com.google.protobuf.ByteString
        getRequestIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(requestId_);
    }
    /**
     * <code>string requestId = 6;</code>
     */
    private void setRequestId(
        String value) {
      value.getClass();
  
      requestId_ = value;
    }
    /**
     * <code>string requestId = 6;</code>
     */
    private void clearRequestId() {

      requestId_ = getDefaultInstance().getRequestId();
    }
    /**
     * <code>string requestId = 6;</code>
     */
    private void setRequestIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      requestId_ = value.toStringUtf8();

    }

    public static final int ACCESSTOKEN_FIELD_NUMBER = 7;
    private String accessToken_;
    /**
     * <code>string accessToken = 7;</code>
     */

    public String getAccessToken() {
      return accessToken_;
    }
    /**
     * <code>string accessToken = 7;</code>
     */
    public com.google.protobuf.ByteString
        getAccessTokenBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(accessToken_);
    }
    /**
     * <code>string accessToken = 7;</code>
     */
    private void setAccessToken(
        String value) {
      value.getClass();
  
      accessToken_ = value;
    }
    /**
     * <code>string accessToken = 7;</code>
     */
    private void clearAccessToken() {

      accessToken_ = getDefaultInstance().getAccessToken();
    }
    /**
     * <code>string accessToken = 7;</code>
     */
    private void setAccessTokenBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      accessToken_ = value.toStringUtf8();

    }

    public static Base parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Base parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Base parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Base parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Base parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Base parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Base parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Base parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Base parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Base parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Base parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Base parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Base prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Base, Builder> implements
        BaseOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string appId = 1;</code>
       */
      public String getAppId() {
        return instance.getAppId();
      }
      /**
       * <code>string appId = 1;</code>
       */
      public com.google.protobuf.ByteString
          getAppIdBytes() {
        return instance.getAppIdBytes();
      }
      /**
       * <code>string appId = 1;</code>
       */
      public Builder setAppId(
          String value) {
        copyOnWrite();
        instance.setAppId(value);
        return this;
      }
      /**
       * <code>string appId = 1;</code>
       */
      public Builder clearAppId() {
        copyOnWrite();
        instance.clearAppId();
        return this;
      }
      /**
       * <code>string appId = 1;</code>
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
      public String getUid() {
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
          String value) {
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
       * <code>string deviceId = 3;</code>
       */
      public String getDeviceId() {
        return instance.getDeviceId();
      }
      /**
       * <code>string deviceId = 3;</code>
       */
      public com.google.protobuf.ByteString
          getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
      }
      /**
       * <code>string deviceId = 3;</code>
       */
      public Builder setDeviceId(
          String value) {
        copyOnWrite();
        instance.setDeviceId(value);
        return this;
      }
      /**
       * <code>string deviceId = 3;</code>
       */
      public Builder clearDeviceId() {
        copyOnWrite();
        instance.clearDeviceId();
        return this;
      }
      /**
       * <code>string deviceId = 3;</code>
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
      public String getVersion() {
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
          String value) {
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
      public String getDf() {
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
          String value) {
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
       * <code>string requestId = 6;</code>
       */
      public String getRequestId() {
        return instance.getRequestId();
      }
      /**
       * <code>string requestId = 6;</code>
       */
      public com.google.protobuf.ByteString
          getRequestIdBytes() {
        return instance.getRequestIdBytes();
      }
      /**
       * <code>string requestId = 6;</code>
       */
      public Builder setRequestId(
          String value) {
        copyOnWrite();
        instance.setRequestId(value);
        return this;
      }
      /**
       * <code>string requestId = 6;</code>
       */
      public Builder clearRequestId() {
        copyOnWrite();
        instance.clearRequestId();
        return this;
      }
      /**
       * <code>string requestId = 6;</code>
       */
      public Builder setRequestIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRequestIdBytes(value);
        return this;
      }

      /**
       * <code>string accessToken = 7;</code>
       */
      public String getAccessToken() {
        return instance.getAccessToken();
      }
      /**
       * <code>string accessToken = 7;</code>
       */
      public com.google.protobuf.ByteString
          getAccessTokenBytes() {
        return instance.getAccessTokenBytes();
      }
      /**
       * <code>string accessToken = 7;</code>
       */
      public Builder setAccessToken(
          String value) {
        copyOnWrite();
        instance.setAccessToken(value);
        return this;
      }
      /**
       * <code>string accessToken = 7;</code>
       */
      public Builder clearAccessToken() {
        copyOnWrite();
        instance.clearAccessToken();
        return this;
      }
      /**
       * <code>string accessToken = 7;</code>
       */
      public Builder setAccessTokenBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAccessTokenBytes(value);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new Base();
        case NEW_BUILDER:
          return new Builder();
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "appId_",
            "uid_",
            "deviceId_",
            "version_",
            "df_",
            "requestId_",
            "accessToken_",
          };
          String info =
              "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Base> parser = PARSER;
          if (parser == null) {
            synchronized (Base.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Base>(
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


    private static final Base DEFAULT_INSTANCE;
    static {
      Base defaultInstance = new Base();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Base.class, defaultInstance);
    }

    public static Base getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Base> PARSER;

    public static com.google.protobuf.Parser<Base> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface BaseOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>string appId = 1;</code>
     */
    String getAppId();
    /**
     * <code>string appId = 1;</code>
     */
    com.google.protobuf.ByteString
        getAppIdBytes();

    /**
     * <code>string uid = 2;</code>
     */
    String getUid();
    /**
     * <code>string uid = 2;</code>
     */
    com.google.protobuf.ByteString
        getUidBytes();

    /**
     * <code>string deviceId = 3;</code>
     */
    String getDeviceId();
    /**
     * <code>string deviceId = 3;</code>
     */
    com.google.protobuf.ByteString
        getDeviceIdBytes();

    /**
     * <code>string version = 4;</code>
     */
    String getVersion();
    /**
     * <code>string version = 4;</code>
     */
    com.google.protobuf.ByteString
        getVersionBytes();

    /**
     * <code>string df = 5;</code>
     */
    String getDf();
    /**
     * <code>string df = 5;</code>
     */
    com.google.protobuf.ByteString
        getDfBytes();

    /**
     * <code>string requestId = 6;</code>
     */
    String getRequestId();
    /**
     * <code>string requestId = 6;</code>
     */
    com.google.protobuf.ByteString
        getRequestIdBytes();

    /**
     * <code>string accessToken = 7;</code>
     */
    String getAccessToken();
    /**
     * <code>string accessToken = 7;</code>
     */
    com.google.protobuf.ByteString
        getAccessTokenBytes();
  }
}
