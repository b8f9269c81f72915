package priririo;

import java.io.IOException;
import java.io.InputStream;

public final class SpokenDialogGpt {
  private SpokenDialogGpt() {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Protobuf type {@code SpokenDialogResponse}
   */
  public static final class SpokenDialogResponse extends
      com.google.protobuf.GeneratedMessageLite<
          SpokenDialogResponse, SpokenDialogResponse.Builder> implements
      // @@protoc_insertion_point(message_implements:SpokenDialogResponse)
      SpokenDialogResponseOrBuilder {
    private SpokenDialogResponse() {
      code_ = "";
      desc_ = "";
      traceId_ = "";
    }

    public static final int CODE_FIELD_NUMBER = 1;
    private String code_;

    /**
     * <code>string code = 1;</code>
     * @return The code.
     */
    @Override
    public String getCode() {
      return code_;
    }

    /**
     * <code>string code = 1;</code>
     * @return The bytes for code.
     */
    @Override
    public com.google.protobuf.ByteString
        getCodeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(code_);
    }
    /**
     * <code>string code = 1;</code>
     * @param value The code to set.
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
     * @param value The bytes for code to set.
     */
    private void setCodeBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      code_ = value.toStringUtf8();
    }

    public static final int DESC_FIELD_NUMBER = 2;
    private String desc_;

    /**
     * <code>string desc = 2;</code>
     * @return The desc.
     */
    @Override
    public String getDesc() {
      return desc_;
    }

    /**
     * <code>string desc = 2;</code>
     * @return The bytes for desc.
     */
    @Override
    public com.google.protobuf.ByteString
        getDescBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(desc_);
    }
    /**
     * <code>string desc = 2;</code>
     * @param value The desc to set.
     */
    private void setDesc(
        String value) {
      value.getClass();

      desc_ = value;
    }
    /**
     * <code>string desc = 2;</code>
     */
    private void clearDesc() {

      desc_ = getDefaultInstance().getDesc();
    }
    /**
     * <code>string desc = 2;</code>
     * @param value The bytes for desc to set.
     */
    private void setDescBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      desc_ = value.toStringUtf8();
    }

    public static final int TRACEID_FIELD_NUMBER = 3;
    private String traceId_;

    /**
     * <code>string traceId = 3;</code>
     * @return The traceId.
     */
    @Override
    public String getTraceId() {
      return traceId_;
    }

    /**
     * <code>string traceId = 3;</code>
     * @return The bytes for traceId.
     */
    @Override
    public com.google.protobuf.ByteString
        getTraceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(traceId_);
    }
    /**
     * <code>string traceId = 3;</code>
     * @param value The traceId to set.
     */
    private void setTraceId(
        String value) {
      value.getClass();

      traceId_ = value;
    }
    /**
     * <code>string traceId = 3;</code>
     */
    private void clearTraceId() {

      traceId_ = getDefaultInstance().getTraceId();
    }
    /**
     * <code>string traceId = 3;</code>
     * @param value The bytes for traceId to set.
     */
    private void setTraceIdBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      traceId_ = value.toStringUtf8();
    }

    public static final int DATA_FIELD_NUMBER = 4;
    private Data data_;
    /**
     * <code>.Data data = 4;</code>
     */
    @Override
    public boolean hasData() {
      return data_ != null;
    }
    /**
     * <code>.Data data = 4;</code>
     */
    @Override
    public Data getData() {
      return data_ == null ? Data.getDefaultInstance() : data_;
    }
    /**
     * <code>.Data data = 4;</code>
     */
    private void setData(Data value) {
      value.getClass();
  data_ = value;

      }
    /**
     * <code>.Data data = 4;</code>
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
     * <code>.Data data = 4;</code>
     */
    private void clearData() {  data_ = null;

      }

    public static SpokenDialogResponse parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static SpokenDialogResponse parseFrom(
        InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static SpokenDialogResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SpokenDialogResponse parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SpokenDialogResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static SpokenDialogResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SpokenDialogResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static SpokenDialogResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SpokenDialogResponse parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SpokenDialogResponse parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SpokenDialogResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static SpokenDialogResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(SpokenDialogResponse prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code SpokenDialogResponse}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SpokenDialogResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:SpokenDialogResponse)
        SpokenDialogResponseOrBuilder {
      // Construct using SpokenDialogGpt.SpokenDialogResponse.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string code = 1;</code>
       * @return The code.
       */
      @Override
      public String getCode() {
        return instance.getCode();
      }
      /**
       * <code>string code = 1;</code>
       * @return The bytes for code.
       */
      @Override
      public com.google.protobuf.ByteString
          getCodeBytes() {
        return instance.getCodeBytes();
      }
      /**
       * <code>string code = 1;</code>
       * @param value The code to set.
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
       * @param value The bytes for code to set.
       */
      public Builder setCodeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCodeBytes(value);
        return this;
      }

      /**
       * <code>string desc = 2;</code>
       * @return The desc.
       */
      @Override
      public String getDesc() {
        return instance.getDesc();
      }
      /**
       * <code>string desc = 2;</code>
       * @return The bytes for desc.
       */
      @Override
      public com.google.protobuf.ByteString
          getDescBytes() {
        return instance.getDescBytes();
      }
      /**
       * <code>string desc = 2;</code>
       * @param value The desc to set.
       */
      public Builder setDesc(
          String value) {
        copyOnWrite();
        instance.setDesc(value);
        return this;
      }
      /**
       * <code>string desc = 2;</code>
       */
      public Builder clearDesc() {
        copyOnWrite();
        instance.clearDesc();
        return this;
      }
      /**
       * <code>string desc = 2;</code>
       * @param value The bytes for desc to set.
       */
      public Builder setDescBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDescBytes(value);
        return this;
      }

      /**
       * <code>string traceId = 3;</code>
       * @return The traceId.
       */
      @Override
      public String getTraceId() {
        return instance.getTraceId();
      }
      /**
       * <code>string traceId = 3;</code>
       * @return The bytes for traceId.
       */
      @Override
      public com.google.protobuf.ByteString
          getTraceIdBytes() {
        return instance.getTraceIdBytes();
      }
      /**
       * <code>string traceId = 3;</code>
       * @param value The traceId to set.
       */
      public Builder setTraceId(
          String value) {
        copyOnWrite();
        instance.setTraceId(value);
        return this;
      }
      /**
       * <code>string traceId = 3;</code>
       */
      public Builder clearTraceId() {
        copyOnWrite();
        instance.clearTraceId();
        return this;
      }
      /**
       * <code>string traceId = 3;</code>
       * @param value The bytes for traceId to set.
       */
      public Builder setTraceIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTraceIdBytes(value);
        return this;
      }

      /**
       * <code>.Data data = 4;</code>
       */
      @Override
      public boolean hasData() {
        return instance.hasData();
      }
      /**
       * <code>.Data data = 4;</code>
       */
      @Override
      public Data getData() {
        return instance.getData();
      }
      /**
       * <code>.Data data = 4;</code>
       */
      public Builder setData(Data value) {
        copyOnWrite();
        instance.setData(value);
        return this;
        }
      /**
       * <code>.Data data = 4;</code>
       */
      public Builder setData(
          Data.Builder builderForValue) {
        copyOnWrite();
        instance.setData(builderForValue.build());
        return this;
      }
      /**
       * <code>.Data data = 4;</code>
       */
      public Builder mergeData(Data value) {
        copyOnWrite();
        instance.mergeData(value);
        return this;
      }
      /**
       * <code>.Data data = 4;</code>
       */
      public Builder clearData() {  copyOnWrite();
        instance.clearData();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:SpokenDialogResponse)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SpokenDialogResponse();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "code_",
            "desc_",
            "traceId_",
            "data_",
          };
          String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208" +
              "\u0003\u0208\u0004\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<SpokenDialogResponse> parser = PARSER;
          if (parser == null) {
            synchronized (SpokenDialogResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SpokenDialogResponse>(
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


    // @@protoc_insertion_point(class_scope:SpokenDialogResponse)
    private static final SpokenDialogResponse DEFAULT_INSTANCE;
    static {
      SpokenDialogResponse defaultInstance = new SpokenDialogResponse();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        SpokenDialogResponse.class, defaultInstance);
    }

    public static SpokenDialogResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SpokenDialogResponse> PARSER;

    public static com.google.protobuf.Parser<SpokenDialogResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface SpokenDialogResponseOrBuilder extends
      // @@protoc_insertion_point(interface_extends:SpokenDialogResponse)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string code = 1;</code>
     * @return The code.
     */
    String getCode();
    /**
     * <code>string code = 1;</code>
     * @return The bytes for code.
     */
    com.google.protobuf.ByteString
        getCodeBytes();

    /**
     * <code>string desc = 2;</code>
     * @return The desc.
     */
    String getDesc();
    /**
     * <code>string desc = 2;</code>
     * @return The bytes for desc.
     */
    com.google.protobuf.ByteString
        getDescBytes();

    /**
     * <code>string traceId = 3;</code>
     * @return The traceId.
     */
    String getTraceId();
    /**
     * <code>string traceId = 3;</code>
     * @return The bytes for traceId.
     */
    com.google.protobuf.ByteString
        getTraceIdBytes();

    /**
     * <code>.Data data = 4;</code>
     */
    boolean hasData();
    /**
     * <code>.Data data = 4;</code>
     */
    Data getData();
  }

  /**
   * Protobuf type {@code WordInfo}
   */
  public static final class WordInfo extends
      com.google.protobuf.GeneratedMessageLite<
          WordInfo, WordInfo.Builder> implements
      // @@protoc_insertion_point(message_implements:WordInfo)
      WordInfoOrBuilder {
    private WordInfo() {
      word_ = "";
      positions_ = emptyIntList();
    }

    private int positionsMemoizedSerializedSize = -1;

    public static final int WORD_FIELD_NUMBER = 1;
    private String word_;

    /**
     * <code>string word = 1;</code>
     * @return The word.
     */
    @Override
    public String getWord() {
      return word_;
    }

    /**
     * <code>string word = 1;</code>
     * @return The bytes for word.
     */
    @Override
    public com.google.protobuf.ByteString
        getWordBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(word_);
    }
    /**
     * <code>string word = 1;</code>
     * @param value The word to set.
     */
    private void setWord(
        String value) {
      value.getClass();

      word_ = value;
    }
    /**
     * <code>string word = 1;</code>
     */
    private void clearWord() {

      word_ = getDefaultInstance().getWord();
    }
    /**
     * <code>string word = 1;</code>
     * @param value The bytes for word to set.
     */
    private void setWordBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      word_ = value.toStringUtf8();
    }

    public static final int POSITIONS_FIELD_NUMBER = 2;
    private com.google.protobuf.Internal.IntList positions_;
    /**
     * <code>repeated int32 positions = 2;</code>
     * @return A list containing the positions.
     */
    @Override
    public java.util.List<Integer>
        getPositionsList() {
      return positions_;
    }
    /**
     * <code>repeated int32 positions = 2;</code>
     * @return The count of positions.
     */
    @Override
    public int getPositionsCount() {
      return positions_.size();
    }
    /**
     * <code>repeated int32 positions = 2;</code>
     * @param index The index of the element to return.
     * @return The positions at the given index.
     */
    @Override
    public int getPositions(int index) {
      return positions_.getInt(index);
    }
    private void ensurePositionsIsMutable() {
      com.google.protobuf.Internal.IntList tmp = positions_;
      if (!tmp.isModifiable()) {
        positions_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated int32 positions = 2;</code>
     * @param index The index to set the value at.
     * @param value The positions to set.
     */
    private void setPositions(
        int index, int value) {
      ensurePositionsIsMutable();
      positions_.setInt(index, value);
    }
    /**
     * <code>repeated int32 positions = 2;</code>
     * @param value The positions to add.
     */
    private void addPositions(int value) {
      ensurePositionsIsMutable();
      positions_.addInt(value);
    }
    /**
     * <code>repeated int32 positions = 2;</code>
     * @param values The positions to add.
     */
    private void addAllPositions(
        Iterable<? extends Integer> values) {
      ensurePositionsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, positions_);
    }
    /**
     * <code>repeated int32 positions = 2;</code>
     */
    private void clearPositions() {
      positions_ = emptyIntList();
    }

    public static WordInfo parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static WordInfo parseFrom(
        InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static WordInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static WordInfo parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static WordInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static WordInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static WordInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static WordInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static WordInfo parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static WordInfo parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static WordInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static WordInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(WordInfo prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code WordInfo}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          WordInfo, Builder> implements
        // @@protoc_insertion_point(builder_implements:WordInfo)
        WordInfoOrBuilder {
      // Construct using SpokenDialogGpt.WordInfo.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string word = 1;</code>
       * @return The word.
       */
      @Override
      public String getWord() {
        return instance.getWord();
      }
      /**
       * <code>string word = 1;</code>
       * @return The bytes for word.
       */
      @Override
      public com.google.protobuf.ByteString
          getWordBytes() {
        return instance.getWordBytes();
      }
      /**
       * <code>string word = 1;</code>
       * @param value The word to set.
       */
      public Builder setWord(
          String value) {
        copyOnWrite();
        instance.setWord(value);
        return this;
      }
      /**
       * <code>string word = 1;</code>
       */
      public Builder clearWord() {
        copyOnWrite();
        instance.clearWord();
        return this;
      }
      /**
       * <code>string word = 1;</code>
       * @param value The bytes for word to set.
       */
      public Builder setWordBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setWordBytes(value);
        return this;
      }

      /**
       * <code>repeated int32 positions = 2;</code>
       * @return A list containing the positions.
       */
      @Override
      public java.util.List<Integer>
          getPositionsList() {
        return java.util.Collections.unmodifiableList(
            instance.getPositionsList());
      }
      /**
       * <code>repeated int32 positions = 2;</code>
       * @return The count of positions.
       */
      @Override
      public int getPositionsCount() {
        return instance.getPositionsCount();
      }
      /**
       * <code>repeated int32 positions = 2;</code>
       * @param index The index of the element to return.
       * @return The positions at the given index.
       */
      @Override
      public int getPositions(int index) {
        return instance.getPositions(index);
      }
      /**
       * <code>repeated int32 positions = 2;</code>
       * @param index The index to set the value at.
       * @param value The positions to set.
       */
      public Builder setPositions(
          int index, int value) {
        copyOnWrite();
        instance.setPositions(index, value);
        return this;
      }
      /**
       * <code>repeated int32 positions = 2;</code>
       * @param value The positions to add.
       */
      public Builder addPositions(int value) {
        copyOnWrite();
        instance.addPositions(value);
        return this;
      }
      /**
       * <code>repeated int32 positions = 2;</code>
       * @param values The positions to add.
       */
      public Builder addAllPositions(
          Iterable<? extends Integer> values) {
        copyOnWrite();
        instance.addAllPositions(values);
        return this;
      }
      /**
       * <code>repeated int32 positions = 2;</code>
       */
      public Builder clearPositions() {
        copyOnWrite();
        instance.clearPositions();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:WordInfo)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new WordInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "word_",
            "positions_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0208\u0002\'";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<WordInfo> parser = PARSER;
          if (parser == null) {
            synchronized (WordInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<WordInfo>(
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


    // @@protoc_insertion_point(class_scope:WordInfo)
    private static final WordInfo DEFAULT_INSTANCE;
    static {
      WordInfo defaultInstance = new WordInfo();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        WordInfo.class, defaultInstance);
    }

    public static WordInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<WordInfo> PARSER;

    public static com.google.protobuf.Parser<WordInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface WordInfoOrBuilder extends
      // @@protoc_insertion_point(interface_extends:WordInfo)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string word = 1;</code>
     * @return The word.
     */
    String getWord();
    /**
     * <code>string word = 1;</code>
     * @return The bytes for word.
     */
    com.google.protobuf.ByteString
        getWordBytes();

    /**
     * <code>repeated int32 positions = 2;</code>
     * @return A list containing the positions.
     */
    java.util.List<Integer> getPositionsList();
    /**
     * <code>repeated int32 positions = 2;</code>
     * @return The count of positions.
     */
    int getPositionsCount();
    /**
     * <code>repeated int32 positions = 2;</code>
     * @param index The index of the element to return.
     * @return The positions at the given index.
     */
    int getPositions(int index);
  }

  /**
   * Protobuf type {@code DetectResult}
   */
  public static final class DetectResult extends
      com.google.protobuf.GeneratedMessageLite<
          DetectResult, DetectResult.Builder> implements
      // @@protoc_insertion_point(message_implements:DetectResult)
      DetectResultOrBuilder {
    private DetectResult() {
      detectType_ = "";
      category_ = "";
      subCategory_ = "";
      categoryDescription_ = "";
      wordList_ = emptyProtobufList();
      wordInfos_ = emptyProtobufList();
    }

    public static final int DETECTTYPE_FIELD_NUMBER = 1;
    private String detectType_;

    /**
     * <code>string detectType = 1;</code>
     * @return The detectType.
     */
    @Override
    public String getDetectType() {
      return detectType_;
    }

    /**
     * <code>string detectType = 1;</code>
     * @return The bytes for detectType.
     */
    @Override
    public com.google.protobuf.ByteString
        getDetectTypeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(detectType_);
    }
    /**
     * <code>string detectType = 1;</code>
     * @param value The detectType to set.
     */
    private void setDetectType(
        String value) {
      value.getClass();

      detectType_ = value;
    }
    /**
     * <code>string detectType = 1;</code>
     */
    private void clearDetectType() {

      detectType_ = getDefaultInstance().getDetectType();
    }
    /**
     * <code>string detectType = 1;</code>
     * @param value The bytes for detectType to set.
     */
    private void setDetectTypeBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      detectType_ = value.toStringUtf8();
    }

    public static final int CONFIDENCE_FIELD_NUMBER = 2;
    private int confidence_;

    /**
     * <code>int32 confidence = 2;</code>
     * @return The confidence.
     */
    @Override
    public int getConfidence() {
      return confidence_;
    }
    /**
     * <code>int32 confidence = 2;</code>
     * @param value The confidence to set.
     */
    private void setConfidence(int value) {
      
      confidence_ = value;
    }
    /**
     * <code>int32 confidence = 2;</code>
     */
    private void clearConfidence() {

      confidence_ = 0;
    }

    public static final int CATEGORY_FIELD_NUMBER = 3;
    private String category_;

    /**
     * <code>string category = 3;</code>
     * @return The category.
     */
    @Override
    public String getCategory() {
      return category_;
    }

    /**
     * <code>string category = 3;</code>
     * @return The bytes for category.
     */
    @Override
    public com.google.protobuf.ByteString
        getCategoryBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(category_);
    }
    /**
     * <code>string category = 3;</code>
     * @param value The category to set.
     */
    private void setCategory(
        String value) {
      value.getClass();

      category_ = value;
    }
    /**
     * <code>string category = 3;</code>
     */
    private void clearCategory() {

      category_ = getDefaultInstance().getCategory();
    }
    /**
     * <code>string category = 3;</code>
     * @param value The bytes for category to set.
     */
    private void setCategoryBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      category_ = value.toStringUtf8();
    }

    public static final int SUBCATEGORY_FIELD_NUMBER = 4;
    private String subCategory_;

    /**
     * <code>string subCategory = 4;</code>
     * @return The subCategory.
     */
    @Override
    public String getSubCategory() {
      return subCategory_;
    }

    /**
     * <code>string subCategory = 4;</code>
     * @return The bytes for subCategory.
     */
    @Override
    public com.google.protobuf.ByteString
        getSubCategoryBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(subCategory_);
    }
    /**
     * <code>string subCategory = 4;</code>
     * @param value The subCategory to set.
     */
    private void setSubCategory(
        String value) {
      value.getClass();

      subCategory_ = value;
    }
    /**
     * <code>string subCategory = 4;</code>
     */
    private void clearSubCategory() {

      subCategory_ = getDefaultInstance().getSubCategory();
    }
    /**
     * <code>string subCategory = 4;</code>
     * @param value The bytes for subCategory to set.
     */
    private void setSubCategoryBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      subCategory_ = value.toStringUtf8();
    }

    public static final int CATEGORYDESCRIPTION_FIELD_NUMBER = 5;
    private String categoryDescription_;

    /**
     * <code>string categoryDescription = 5;</code>
     * @return The categoryDescription.
     */
    @Override
    public String getCategoryDescription() {
      return categoryDescription_;
    }

    /**
     * <code>string categoryDescription = 5;</code>
     * @return The bytes for categoryDescription.
     */
    @Override
    public com.google.protobuf.ByteString
        getCategoryDescriptionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(categoryDescription_);
    }
    /**
     * <code>string categoryDescription = 5;</code>
     * @param value The categoryDescription to set.
     */
    private void setCategoryDescription(
        String value) {
      value.getClass();

      categoryDescription_ = value;
    }
    /**
     * <code>string categoryDescription = 5;</code>
     */
    private void clearCategoryDescription() {

      categoryDescription_ = getDefaultInstance().getCategoryDescription();
    }
    /**
     * <code>string categoryDescription = 5;</code>
     * @param value The bytes for categoryDescription to set.
     */
    private void setCategoryDescriptionBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      categoryDescription_ = value.toStringUtf8();
    }

    public static final int WORDLIST_FIELD_NUMBER = 6;
    private com.google.protobuf.Internal.ProtobufList<String> wordList_;
    /**
     * <code>repeated string wordList = 6;</code>
     */
    @Override
    public java.util.List<String>
        getWordListList() {
      return wordList_;
    }
    /**
     * <code>repeated string wordList = 6;</code>
     */
    @Override
    public int getWordListCount() {
      return wordList_.size();
    }
    /**
     * <code>repeated string wordList = 6;</code>
     */
    @Override
    public String getWordList(int index) {
      return wordList_.get(index);
    }
    /**
     * <code>repeated string wordList = 6;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getWordListBytes(int index) {
      return com.google.protobuf.ByteString.copyFromUtf8(
          wordList_.get(index));
    }
    private void ensureWordListIsMutable() {
      com.google.protobuf.Internal.ProtobufList<String> tmp = wordList_;
      if (!tmp.isModifiable()) {
        wordList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated string wordList = 6;</code>
     * @param index The index to set the value at.
     * @param value The wordList to set.
     */
    private void setWordList(
        int index, String value) {
      value.getClass();
  ensureWordListIsMutable();
      wordList_.set(index, value);
    }
    /**
     * <code>repeated string wordList = 6;</code>
     * @param value The wordList to add.
     */
    private void addWordList(
        String value) {
      value.getClass();
  ensureWordListIsMutable();
      wordList_.add(value);
    }
    /**
     * <code>repeated string wordList = 6;</code>
     * @param values The wordList to add.
     */
    private void addAllWordList(
        Iterable<String> values) {
      ensureWordListIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, wordList_);
    }
    /**
     * <code>repeated string wordList = 6;</code>
     */
    private void clearWordList() {
      wordList_ = emptyProtobufList();
    }
    /**
     * <code>repeated string wordList = 6;</code>
     * @param value The bytes of the wordList to add.
     */
    private void addWordListBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      ensureWordListIsMutable();
      wordList_.add(value.toStringUtf8());
    }

    public static final int WORDINFOS_FIELD_NUMBER = 7;
    private com.google.protobuf.Internal.ProtobufList<WordInfo> wordInfos_;
    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    @Override
    public java.util.List<WordInfo> getWordInfosList() {
      return wordInfos_;
    }
    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    public java.util.List<? extends WordInfoOrBuilder>
        getWordInfosOrBuilderList() {
      return wordInfos_;
    }
    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    @Override
    public int getWordInfosCount() {
      return wordInfos_.size();
    }/**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    @Override
    public WordInfo getWordInfos(int index) {
      return wordInfos_.get(index);
    }
    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    public WordInfoOrBuilder getWordInfosOrBuilder(
        int index) {
      return wordInfos_.get(index);
    }
    private void ensureWordInfosIsMutable() {
      com.google.protobuf.Internal.ProtobufList<WordInfo> tmp = wordInfos_;
      if (!tmp.isModifiable()) {
        wordInfos_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    private void setWordInfos(
        int index, WordInfo value) {
      value.getClass();
  ensureWordInfosIsMutable();
      wordInfos_.set(index, value);
    }
    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    private void addWordInfos(WordInfo value) {
      value.getClass();
  ensureWordInfosIsMutable();
      wordInfos_.add(value);
    }
    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    private void addWordInfos(
        int index, WordInfo value) {
      value.getClass();
  ensureWordInfosIsMutable();
      wordInfos_.add(index, value);
    }
    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    private void addAllWordInfos(
        Iterable<? extends WordInfo> values) {
      ensureWordInfosIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, wordInfos_);
    }
    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    private void clearWordInfos() {
      wordInfos_ = emptyProtobufList();
    }
    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    private void removeWordInfos(int index) {
      ensureWordInfosIsMutable();
      wordInfos_.remove(index);
    }
    public static DetectResult parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static DetectResult parseFrom(
        InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static DetectResult parseDelimitedFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DetectResult parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DetectResult parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static DetectResult parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DetectResult parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static DetectResult parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DetectResult parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DetectResult parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DetectResult parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static DetectResult parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(DetectResult prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code DetectResult}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          DetectResult, Builder> implements
        // @@protoc_insertion_point(builder_implements:DetectResult)
        DetectResultOrBuilder {
      // Construct using SpokenDialogGpt.DetectResult.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string detectType = 1;</code>
       * @return The detectType.
       */
      @Override
      public String getDetectType() {
        return instance.getDetectType();
      }
      /**
       * <code>string detectType = 1;</code>
       * @return The bytes for detectType.
       */
      @Override
      public com.google.protobuf.ByteString
          getDetectTypeBytes() {
        return instance.getDetectTypeBytes();
      }
      /**
       * <code>string detectType = 1;</code>
       * @param value The detectType to set.
       */
      public Builder setDetectType(
          String value) {
        copyOnWrite();
        instance.setDetectType(value);
        return this;
      }
      /**
       * <code>string detectType = 1;</code>
       */
      public Builder clearDetectType() {
        copyOnWrite();
        instance.clearDetectType();
        return this;
      }
      /**
       * <code>string detectType = 1;</code>
       * @param value The bytes for detectType to set.
       */
      public Builder setDetectTypeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDetectTypeBytes(value);
        return this;
      }

      /**
       * <code>int32 confidence = 2;</code>
       * @return The confidence.
       */
      @Override
      public int getConfidence() {
        return instance.getConfidence();
      }
      /**
       * <code>int32 confidence = 2;</code>
       * @param value The confidence to set.
       */
      public Builder setConfidence(int value) {
        copyOnWrite();
        instance.setConfidence(value);
        return this;
      }
      /**
       * <code>int32 confidence = 2;</code>
       */
      public Builder clearConfidence() {
        copyOnWrite();
        instance.clearConfidence();
        return this;
      }

      /**
       * <code>string category = 3;</code>
       * @return The category.
       */
      @Override
      public String getCategory() {
        return instance.getCategory();
      }
      /**
       * <code>string category = 3;</code>
       * @return The bytes for category.
       */
      @Override
      public com.google.protobuf.ByteString
          getCategoryBytes() {
        return instance.getCategoryBytes();
      }
      /**
       * <code>string category = 3;</code>
       * @param value The category to set.
       */
      public Builder setCategory(
          String value) {
        copyOnWrite();
        instance.setCategory(value);
        return this;
      }
      /**
       * <code>string category = 3;</code>
       */
      public Builder clearCategory() {
        copyOnWrite();
        instance.clearCategory();
        return this;
      }
      /**
       * <code>string category = 3;</code>
       * @param value The bytes for category to set.
       */
      public Builder setCategoryBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCategoryBytes(value);
        return this;
      }

      /**
       * <code>string subCategory = 4;</code>
       * @return The subCategory.
       */
      @Override
      public String getSubCategory() {
        return instance.getSubCategory();
      }
      /**
       * <code>string subCategory = 4;</code>
       * @return The bytes for subCategory.
       */
      @Override
      public com.google.protobuf.ByteString
          getSubCategoryBytes() {
        return instance.getSubCategoryBytes();
      }
      /**
       * <code>string subCategory = 4;</code>
       * @param value The subCategory to set.
       */
      public Builder setSubCategory(
          String value) {
        copyOnWrite();
        instance.setSubCategory(value);
        return this;
      }
      /**
       * <code>string subCategory = 4;</code>
       */
      public Builder clearSubCategory() {
        copyOnWrite();
        instance.clearSubCategory();
        return this;
      }
      /**
       * <code>string subCategory = 4;</code>
       * @param value The bytes for subCategory to set.
       */
      public Builder setSubCategoryBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSubCategoryBytes(value);
        return this;
      }

      /**
       * <code>string categoryDescription = 5;</code>
       * @return The categoryDescription.
       */
      @Override
      public String getCategoryDescription() {
        return instance.getCategoryDescription();
      }
      /**
       * <code>string categoryDescription = 5;</code>
       * @return The bytes for categoryDescription.
       */
      @Override
      public com.google.protobuf.ByteString
          getCategoryDescriptionBytes() {
        return instance.getCategoryDescriptionBytes();
      }
      /**
       * <code>string categoryDescription = 5;</code>
       * @param value The categoryDescription to set.
       */
      public Builder setCategoryDescription(
          String value) {
        copyOnWrite();
        instance.setCategoryDescription(value);
        return this;
      }
      /**
       * <code>string categoryDescription = 5;</code>
       */
      public Builder clearCategoryDescription() {
        copyOnWrite();
        instance.clearCategoryDescription();
        return this;
      }
      /**
       * <code>string categoryDescription = 5;</code>
       * @param value The bytes for categoryDescription to set.
       */
      public Builder setCategoryDescriptionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCategoryDescriptionBytes(value);
        return this;
      }

      /**
       * <code>repeated string wordList = 6;</code>
       */
      @Override
      public java.util.List<String>
          getWordListList() {
        return java.util.Collections.unmodifiableList(
            instance.getWordListList());
      }
      /**
       * <code>repeated string wordList = 6;</code>
       */
      @Override
      public int getWordListCount() {
        return instance.getWordListCount();
      }
      /**
       * <code>repeated string wordList = 6;</code>
       */
      @Override
      public String getWordList(int index) {
        return instance.getWordList(index);
      }
      /**
       * <code>repeated string wordList = 6;</code>
       */
      @Override
      public com.google.protobuf.ByteString
          getWordListBytes(int index) {
        return instance.getWordListBytes(index);
      }
      /**
       * <code>repeated string wordList = 6;</code>
       * @param value The wordList to set.
       */
      public Builder setWordList(
          int index, String value) {
        copyOnWrite();
        instance.setWordList(index, value);
        return this;
      }
      /**
       * <code>repeated string wordList = 6;</code>
       * @param value The wordList to add.
       */
      public Builder addWordList(
          String value) {
        copyOnWrite();
        instance.addWordList(value);
        return this;
      }
      /**
       * <code>repeated string wordList = 6;</code>
       * @param values The wordList to add.
       */
      public Builder addAllWordList(
          Iterable<String> values) {
        copyOnWrite();
        instance.addAllWordList(values);
        return this;
      }
      /**
       * <code>repeated string wordList = 6;</code>
       */
      public Builder clearWordList() {
        copyOnWrite();
        instance.clearWordList();
        return this;
      }
      /**
       * <code>repeated string wordList = 6;</code>
       * @param value The bytes of the wordList to add.
       */
      public Builder addWordListBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.addWordListBytes(value);
        return this;
      }

      /**
       * <code>repeated .WordInfo wordInfos = 7;</code>
       */
      @Override
      public java.util.List<WordInfo> getWordInfosList() {
        return java.util.Collections.unmodifiableList(
            instance.getWordInfosList());
      }
      /**
       * <code>repeated .WordInfo wordInfos = 7;</code>
       */
      @Override
      public int getWordInfosCount() {
        return instance.getWordInfosCount();
      }/**
       * <code>repeated .WordInfo wordInfos = 7;</code>
       */
      @Override
      public WordInfo getWordInfos(int index) {
        return instance.getWordInfos(index);
      }
      /**
       * <code>repeated .WordInfo wordInfos = 7;</code>
       */
      public Builder setWordInfos(
          int index, WordInfo value) {
        copyOnWrite();
        instance.setWordInfos(index, value);
        return this;
      }
      /**
       * <code>repeated .WordInfo wordInfos = 7;</code>
       */
      public Builder setWordInfos(
          int index, WordInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setWordInfos(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .WordInfo wordInfos = 7;</code>
       */
      public Builder addWordInfos(WordInfo value) {
        copyOnWrite();
        instance.addWordInfos(value);
        return this;
      }
      /**
       * <code>repeated .WordInfo wordInfos = 7;</code>
       */
      public Builder addWordInfos(
          int index, WordInfo value) {
        copyOnWrite();
        instance.addWordInfos(index, value);
        return this;
      }
      /**
       * <code>repeated .WordInfo wordInfos = 7;</code>
       */
      public Builder addWordInfos(
          WordInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addWordInfos(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .WordInfo wordInfos = 7;</code>
       */
      public Builder addWordInfos(
          int index, WordInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addWordInfos(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .WordInfo wordInfos = 7;</code>
       */
      public Builder addAllWordInfos(
          Iterable<? extends WordInfo> values) {
        copyOnWrite();
        instance.addAllWordInfos(values);
        return this;
      }
      /**
       * <code>repeated .WordInfo wordInfos = 7;</code>
       */
      public Builder clearWordInfos() {
        copyOnWrite();
        instance.clearWordInfos();
        return this;
      }
      /**
       * <code>repeated .WordInfo wordInfos = 7;</code>
       */
      public Builder removeWordInfos(int index) {
        copyOnWrite();
        instance.removeWordInfos(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:DetectResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new DetectResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "detectType_",
            "confidence_",
            "category_",
            "subCategory_",
            "categoryDescription_",
            "wordList_",
            "wordInfos_",
            WordInfo.class,
          };
          String info =
              "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0002\u0000\u0001\u0208\u0002\u0004" +
              "\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u021a\u0007\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<DetectResult> parser = PARSER;
          if (parser == null) {
            synchronized (DetectResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<DetectResult>(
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


    // @@protoc_insertion_point(class_scope:DetectResult)
    private static final DetectResult DEFAULT_INSTANCE;
    static {
      DetectResult defaultInstance = new DetectResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        DetectResult.class, defaultInstance);
    }

    public static DetectResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<DetectResult> PARSER;

    public static com.google.protobuf.Parser<DetectResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface DetectResultOrBuilder extends
      // @@protoc_insertion_point(interface_extends:DetectResult)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string detectType = 1;</code>
     * @return The detectType.
     */
    String getDetectType();
    /**
     * <code>string detectType = 1;</code>
     * @return The bytes for detectType.
     */
    com.google.protobuf.ByteString
        getDetectTypeBytes();

    /**
     * <code>int32 confidence = 2;</code>
     * @return The confidence.
     */
    int getConfidence();

    /**
     * <code>string category = 3;</code>
     * @return The category.
     */
    String getCategory();
    /**
     * <code>string category = 3;</code>
     * @return The bytes for category.
     */
    com.google.protobuf.ByteString
        getCategoryBytes();

    /**
     * <code>string subCategory = 4;</code>
     * @return The subCategory.
     */
    String getSubCategory();
    /**
     * <code>string subCategory = 4;</code>
     * @return The bytes for subCategory.
     */
    com.google.protobuf.ByteString
        getSubCategoryBytes();

    /**
     * <code>string categoryDescription = 5;</code>
     * @return The categoryDescription.
     */
    String getCategoryDescription();
    /**
     * <code>string categoryDescription = 5;</code>
     * @return The bytes for categoryDescription.
     */
    com.google.protobuf.ByteString
        getCategoryDescriptionBytes();

    /**
     * <code>repeated string wordList = 6;</code>
     */
    java.util.List<String>
        getWordListList();
    /**
     * <code>repeated string wordList = 6;</code>
     */
    int getWordListCount();
    /**
     * <code>repeated string wordList = 6;</code>
     */
    String getWordList(int index);
    /**
     * <code>repeated string wordList = 6;</code>
     */
    com.google.protobuf.ByteString
        getWordListBytes(int index);

    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    java.util.List<WordInfo> 
        getWordInfosList();
    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    WordInfo getWordInfos(int index);
    /**
     * <code>repeated .WordInfo wordInfos = 7;</code>
     */
    int getWordInfosCount();
  }

  /**
   * Protobuf type {@code DetectData}
   */
  public static final class DetectData extends
      com.google.protobuf.GeneratedMessageLite<
          DetectData, DetectData.Builder> implements
      // @@protoc_insertion_point(message_implements:DetectData)
      DetectDataOrBuilder {
    private DetectData() {
      detectType_ = "";
      detectContent_ = "";
      detectResults_ = emptyProtobufList();
    }

    public static final int DETECTTYPE_FIELD_NUMBER = 1;
    private String detectType_;

    /**
     * <code>string detectType = 1;</code>
     * @return The detectType.
     */
    @Override
    public String getDetectType() {
      return detectType_;
    }

    /**
     * <code>string detectType = 1;</code>
     * @return The bytes for detectType.
     */
    @Override
    public com.google.protobuf.ByteString
        getDetectTypeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(detectType_);
    }
    /**
     * <code>string detectType = 1;</code>
     * @param value The detectType to set.
     */
    private void setDetectType(
        String value) {
      value.getClass();

      detectType_ = value;
    }
    /**
     * <code>string detectType = 1;</code>
     */
    private void clearDetectType() {

      detectType_ = getDefaultInstance().getDetectType();
    }
    /**
     * <code>string detectType = 1;</code>
     * @param value The bytes for detectType to set.
     */
    private void setDetectTypeBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      detectType_ = value.toStringUtf8();
    }

    public static final int DETECTCONTENT_FIELD_NUMBER = 2;
    private String detectContent_;

    /**
     * <code>string detectContent = 2;</code>
     * @return The detectContent.
     */
    @Override
    public String getDetectContent() {
      return detectContent_;
    }

    /**
     * <code>string detectContent = 2;</code>
     * @return The bytes for detectContent.
     */
    @Override
    public com.google.protobuf.ByteString
        getDetectContentBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(detectContent_);
    }
    /**
     * <code>string detectContent = 2;</code>
     * @param value The detectContent to set.
     */
    private void setDetectContent(
        String value) {
      value.getClass();

      detectContent_ = value;
    }
    /**
     * <code>string detectContent = 2;</code>
     */
    private void clearDetectContent() {

      detectContent_ = getDefaultInstance().getDetectContent();
    }
    /**
     * <code>string detectContent = 2;</code>
     * @param value The bytes for detectContent to set.
     */
    private void setDetectContentBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      detectContent_ = value.toStringUtf8();
    }

    public static final int DETECTRESULTS_FIELD_NUMBER = 3;
    private com.google.protobuf.Internal.ProtobufList<DetectResult> detectResults_;
    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    @Override
    public java.util.List<DetectResult> getDetectResultsList() {
      return detectResults_;
    }
    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    public java.util.List<? extends DetectResultOrBuilder>
        getDetectResultsOrBuilderList() {
      return detectResults_;
    }
    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    @Override
    public int getDetectResultsCount() {
      return detectResults_.size();
    }/**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    @Override
    public DetectResult getDetectResults(int index) {
      return detectResults_.get(index);
    }
    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    public DetectResultOrBuilder getDetectResultsOrBuilder(
        int index) {
      return detectResults_.get(index);
    }
    private void ensureDetectResultsIsMutable() {
      com.google.protobuf.Internal.ProtobufList<DetectResult> tmp = detectResults_;
      if (!tmp.isModifiable()) {
        detectResults_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    private void setDetectResults(
        int index, DetectResult value) {
      value.getClass();
  ensureDetectResultsIsMutable();
      detectResults_.set(index, value);
    }
    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    private void addDetectResults(DetectResult value) {
      value.getClass();
  ensureDetectResultsIsMutable();
      detectResults_.add(value);
    }
    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    private void addDetectResults(
        int index, DetectResult value) {
      value.getClass();
  ensureDetectResultsIsMutable();
      detectResults_.add(index, value);
    }
    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    private void addAllDetectResults(
        Iterable<? extends DetectResult> values) {
      ensureDetectResultsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, detectResults_);
    }
    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    private void clearDetectResults() {
      detectResults_ = emptyProtobufList();
    }
    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    private void removeDetectResults(int index) {
      ensureDetectResultsIsMutable();
      detectResults_.remove(index);
    }
    public static DetectData parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static DetectData parseFrom(
        InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static DetectData parseDelimitedFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DetectData parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DetectData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static DetectData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DetectData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static DetectData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DetectData parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DetectData parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DetectData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static DetectData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(DetectData prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code DetectData}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          DetectData, Builder> implements
        // @@protoc_insertion_point(builder_implements:DetectData)
        DetectDataOrBuilder {
      // Construct using SpokenDialogGpt.DetectData.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string detectType = 1;</code>
       * @return The detectType.
       */
      @Override
      public String getDetectType() {
        return instance.getDetectType();
      }
      /**
       * <code>string detectType = 1;</code>
       * @return The bytes for detectType.
       */
      @Override
      public com.google.protobuf.ByteString
          getDetectTypeBytes() {
        return instance.getDetectTypeBytes();
      }
      /**
       * <code>string detectType = 1;</code>
       * @param value The detectType to set.
       */
      public Builder setDetectType(
          String value) {
        copyOnWrite();
        instance.setDetectType(value);
        return this;
      }
      /**
       * <code>string detectType = 1;</code>
       */
      public Builder clearDetectType() {
        copyOnWrite();
        instance.clearDetectType();
        return this;
      }
      /**
       * <code>string detectType = 1;</code>
       * @param value The bytes for detectType to set.
       */
      public Builder setDetectTypeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDetectTypeBytes(value);
        return this;
      }

      /**
       * <code>string detectContent = 2;</code>
       * @return The detectContent.
       */
      @Override
      public String getDetectContent() {
        return instance.getDetectContent();
      }
      /**
       * <code>string detectContent = 2;</code>
       * @return The bytes for detectContent.
       */
      @Override
      public com.google.protobuf.ByteString
          getDetectContentBytes() {
        return instance.getDetectContentBytes();
      }
      /**
       * <code>string detectContent = 2;</code>
       * @param value The detectContent to set.
       */
      public Builder setDetectContent(
          String value) {
        copyOnWrite();
        instance.setDetectContent(value);
        return this;
      }
      /**
       * <code>string detectContent = 2;</code>
       */
      public Builder clearDetectContent() {
        copyOnWrite();
        instance.clearDetectContent();
        return this;
      }
      /**
       * <code>string detectContent = 2;</code>
       * @param value The bytes for detectContent to set.
       */
      public Builder setDetectContentBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDetectContentBytes(value);
        return this;
      }

      /**
       * <code>repeated .DetectResult detectResults = 3;</code>
       */
      @Override
      public java.util.List<DetectResult> getDetectResultsList() {
        return java.util.Collections.unmodifiableList(
            instance.getDetectResultsList());
      }
      /**
       * <code>repeated .DetectResult detectResults = 3;</code>
       */
      @Override
      public int getDetectResultsCount() {
        return instance.getDetectResultsCount();
      }/**
       * <code>repeated .DetectResult detectResults = 3;</code>
       */
      @Override
      public DetectResult getDetectResults(int index) {
        return instance.getDetectResults(index);
      }
      /**
       * <code>repeated .DetectResult detectResults = 3;</code>
       */
      public Builder setDetectResults(
          int index, DetectResult value) {
        copyOnWrite();
        instance.setDetectResults(index, value);
        return this;
      }
      /**
       * <code>repeated .DetectResult detectResults = 3;</code>
       */
      public Builder setDetectResults(
          int index, DetectResult.Builder builderForValue) {
        copyOnWrite();
        instance.setDetectResults(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .DetectResult detectResults = 3;</code>
       */
      public Builder addDetectResults(DetectResult value) {
        copyOnWrite();
        instance.addDetectResults(value);
        return this;
      }
      /**
       * <code>repeated .DetectResult detectResults = 3;</code>
       */
      public Builder addDetectResults(
          int index, DetectResult value) {
        copyOnWrite();
        instance.addDetectResults(index, value);
        return this;
      }
      /**
       * <code>repeated .DetectResult detectResults = 3;</code>
       */
      public Builder addDetectResults(
          DetectResult.Builder builderForValue) {
        copyOnWrite();
        instance.addDetectResults(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .DetectResult detectResults = 3;</code>
       */
      public Builder addDetectResults(
          int index, DetectResult.Builder builderForValue) {
        copyOnWrite();
        instance.addDetectResults(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .DetectResult detectResults = 3;</code>
       */
      public Builder addAllDetectResults(
          Iterable<? extends DetectResult> values) {
        copyOnWrite();
        instance.addAllDetectResults(values);
        return this;
      }
      /**
       * <code>repeated .DetectResult detectResults = 3;</code>
       */
      public Builder clearDetectResults() {
        copyOnWrite();
        instance.clearDetectResults();
        return this;
      }
      /**
       * <code>repeated .DetectResult detectResults = 3;</code>
       */
      public Builder removeDetectResults(int index) {
        copyOnWrite();
        instance.removeDetectResults(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:DetectData)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new DetectData();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "detectType_",
            "detectContent_",
            "detectResults_",
            DetectResult.class,
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u0208\u0002\u0208" +
              "\u0003\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<DetectData> parser = PARSER;
          if (parser == null) {
            synchronized (DetectData.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<DetectData>(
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


    // @@protoc_insertion_point(class_scope:DetectData)
    private static final DetectData DEFAULT_INSTANCE;
    static {
      DetectData defaultInstance = new DetectData();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        DetectData.class, defaultInstance);
    }

    public static DetectData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<DetectData> PARSER;

    public static com.google.protobuf.Parser<DetectData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface DetectDataOrBuilder extends
      // @@protoc_insertion_point(interface_extends:DetectData)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string detectType = 1;</code>
     * @return The detectType.
     */
    String getDetectType();
    /**
     * <code>string detectType = 1;</code>
     * @return The bytes for detectType.
     */
    com.google.protobuf.ByteString
        getDetectTypeBytes();

    /**
     * <code>string detectContent = 2;</code>
     * @return The detectContent.
     */
    String getDetectContent();
    /**
     * <code>string detectContent = 2;</code>
     * @return The bytes for detectContent.
     */
    com.google.protobuf.ByteString
        getDetectContentBytes();

    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    java.util.List<DetectResult> 
        getDetectResultsList();
    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    DetectResult getDetectResults(int index);
    /**
     * <code>repeated .DetectResult detectResults = 3;</code>
     */
    int getDetectResultsCount();
  }

  /**
   * Protobuf type {@code AudioContentInfo}
   */
  public static final class AudioContentInfo extends
      com.google.protobuf.GeneratedMessageLite<
          AudioContentInfo, AudioContentInfo.Builder> implements
      // @@protoc_insertion_point(message_implements:AudioContentInfo)
      AudioContentInfoOrBuilder {
    private AudioContentInfo() {
      text_ = "";
      py_ = "";
      curStart_ = "";
      curEnd_ = "";
    }

    public static final int TEXT_FIELD_NUMBER = 1;
    private String text_;

    /**
     * <code>string text = 1;</code>
     * @return The text.
     */
    @Override
    public String getText() {
      return text_;
    }

    /**
     * <code>string text = 1;</code>
     * @return The bytes for text.
     */
    @Override
    public com.google.protobuf.ByteString
        getTextBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(text_);
    }
    /**
     * <code>string text = 1;</code>
     * @param value The text to set.
     */
    private void setText(
        String value) {
      value.getClass();

      text_ = value;
    }
    /**
     * <code>string text = 1;</code>
     */
    private void clearText() {

      text_ = getDefaultInstance().getText();
    }
    /**
     * <code>string text = 1;</code>
     * @param value The bytes for text to set.
     */
    private void setTextBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      text_ = value.toStringUtf8();
    }

    public static final int PY_FIELD_NUMBER = 2;
    private String py_;

    /**
     * <code>string py = 2;</code>
     * @return The py.
     */
    @Override
    public String getPy() {
      return py_;
    }

    /**
     * <code>string py = 2;</code>
     * @return The bytes for py.
     */
    @Override
    public com.google.protobuf.ByteString
        getPyBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(py_);
    }
    /**
     * <code>string py = 2;</code>
     * @param value The py to set.
     */
    private void setPy(
        String value) {
      value.getClass();

      py_ = value;
    }
    /**
     * <code>string py = 2;</code>
     */
    private void clearPy() {

      py_ = getDefaultInstance().getPy();
    }
    /**
     * <code>string py = 2;</code>
     * @param value The bytes for py to set.
     */
    private void setPyBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      py_ = value.toStringUtf8();
    }

    public static final int CURSTART_FIELD_NUMBER = 3;
    private String curStart_;

    /**
     * <code>string curStart = 3;</code>
     * @return The curStart.
     */
    @Override
    public String getCurStart() {
      return curStart_;
    }

    /**
     * <code>string curStart = 3;</code>
     * @return The bytes for curStart.
     */
    @Override
    public com.google.protobuf.ByteString
        getCurStartBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(curStart_);
    }
    /**
     * <code>string curStart = 3;</code>
     * @param value The curStart to set.
     */
    private void setCurStart(
        String value) {
      value.getClass();

      curStart_ = value;
    }
    /**
     * <code>string curStart = 3;</code>
     */
    private void clearCurStart() {

      curStart_ = getDefaultInstance().getCurStart();
    }
    /**
     * <code>string curStart = 3;</code>
     * @param value The bytes for curStart to set.
     */
    private void setCurStartBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      curStart_ = value.toStringUtf8();
    }

    public static final int CUREND_FIELD_NUMBER = 4;
    private String curEnd_;

    /**
     * <code>string curEnd = 4;</code>
     * @return The curEnd.
     */
    @Override
    public String getCurEnd() {
      return curEnd_;
    }

    /**
     * <code>string curEnd = 4;</code>
     * @return The bytes for curEnd.
     */
    @Override
    public com.google.protobuf.ByteString
        getCurEndBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(curEnd_);
    }
    /**
     * <code>string curEnd = 4;</code>
     * @param value The curEnd to set.
     */
    private void setCurEnd(
        String value) {
      value.getClass();

      curEnd_ = value;
    }
    /**
     * <code>string curEnd = 4;</code>
     */
    private void clearCurEnd() {

      curEnd_ = getDefaultInstance().getCurEnd();
    }
    /**
     * <code>string curEnd = 4;</code>
     * @param value The bytes for curEnd to set.
     */
    private void setCurEndBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      curEnd_ = value.toStringUtf8();
    }

    public static AudioContentInfo parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static AudioContentInfo parseFrom(
        InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static AudioContentInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static AudioContentInfo parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AudioContentInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static AudioContentInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AudioContentInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static AudioContentInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AudioContentInfo parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AudioContentInfo parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AudioContentInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static AudioContentInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AudioContentInfo prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code AudioContentInfo}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AudioContentInfo, Builder> implements
        // @@protoc_insertion_point(builder_implements:AudioContentInfo)
        AudioContentInfoOrBuilder {
      // Construct using SpokenDialogGpt.AudioContentInfo.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string text = 1;</code>
       * @return The text.
       */
      @Override
      public String getText() {
        return instance.getText();
      }
      /**
       * <code>string text = 1;</code>
       * @return The bytes for text.
       */
      @Override
      public com.google.protobuf.ByteString
          getTextBytes() {
        return instance.getTextBytes();
      }
      /**
       * <code>string text = 1;</code>
       * @param value The text to set.
       */
      public Builder setText(
          String value) {
        copyOnWrite();
        instance.setText(value);
        return this;
      }
      /**
       * <code>string text = 1;</code>
       */
      public Builder clearText() {
        copyOnWrite();
        instance.clearText();
        return this;
      }
      /**
       * <code>string text = 1;</code>
       * @param value The bytes for text to set.
       */
      public Builder setTextBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTextBytes(value);
        return this;
      }

      /**
       * <code>string py = 2;</code>
       * @return The py.
       */
      @Override
      public String getPy() {
        return instance.getPy();
      }
      /**
       * <code>string py = 2;</code>
       * @return The bytes for py.
       */
      @Override
      public com.google.protobuf.ByteString
          getPyBytes() {
        return instance.getPyBytes();
      }
      /**
       * <code>string py = 2;</code>
       * @param value The py to set.
       */
      public Builder setPy(
          String value) {
        copyOnWrite();
        instance.setPy(value);
        return this;
      }
      /**
       * <code>string py = 2;</code>
       */
      public Builder clearPy() {
        copyOnWrite();
        instance.clearPy();
        return this;
      }
      /**
       * <code>string py = 2;</code>
       * @param value The bytes for py to set.
       */
      public Builder setPyBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setPyBytes(value);
        return this;
      }

      /**
       * <code>string curStart = 3;</code>
       * @return The curStart.
       */
      @Override
      public String getCurStart() {
        return instance.getCurStart();
      }
      /**
       * <code>string curStart = 3;</code>
       * @return The bytes for curStart.
       */
      @Override
      public com.google.protobuf.ByteString
          getCurStartBytes() {
        return instance.getCurStartBytes();
      }
      /**
       * <code>string curStart = 3;</code>
       * @param value The curStart to set.
       */
      public Builder setCurStart(
          String value) {
        copyOnWrite();
        instance.setCurStart(value);
        return this;
      }
      /**
       * <code>string curStart = 3;</code>
       */
      public Builder clearCurStart() {
        copyOnWrite();
        instance.clearCurStart();
        return this;
      }
      /**
       * <code>string curStart = 3;</code>
       * @param value The bytes for curStart to set.
       */
      public Builder setCurStartBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCurStartBytes(value);
        return this;
      }

      /**
       * <code>string curEnd = 4;</code>
       * @return The curEnd.
       */
      @Override
      public String getCurEnd() {
        return instance.getCurEnd();
      }
      /**
       * <code>string curEnd = 4;</code>
       * @return The bytes for curEnd.
       */
      @Override
      public com.google.protobuf.ByteString
          getCurEndBytes() {
        return instance.getCurEndBytes();
      }
      /**
       * <code>string curEnd = 4;</code>
       * @param value The curEnd to set.
       */
      public Builder setCurEnd(
          String value) {
        copyOnWrite();
        instance.setCurEnd(value);
        return this;
      }
      /**
       * <code>string curEnd = 4;</code>
       */
      public Builder clearCurEnd() {
        copyOnWrite();
        instance.clearCurEnd();
        return this;
      }
      /**
       * <code>string curEnd = 4;</code>
       * @param value The bytes for curEnd to set.
       */
      public Builder setCurEndBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCurEndBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:AudioContentInfo)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AudioContentInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "text_",
            "py_",
            "curStart_",
            "curEnd_",
          };
          String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208" +
              "\u0003\u0208\u0004\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<AudioContentInfo> parser = PARSER;
          if (parser == null) {
            synchronized (AudioContentInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AudioContentInfo>(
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


    // @@protoc_insertion_point(class_scope:AudioContentInfo)
    private static final AudioContentInfo DEFAULT_INSTANCE;
    static {
      AudioContentInfo defaultInstance = new AudioContentInfo();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        AudioContentInfo.class, defaultInstance);
    }

    public static AudioContentInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AudioContentInfo> PARSER;

    public static com.google.protobuf.Parser<AudioContentInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface AudioContentInfoOrBuilder extends
      // @@protoc_insertion_point(interface_extends:AudioContentInfo)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string text = 1;</code>
     * @return The text.
     */
    String getText();
    /**
     * <code>string text = 1;</code>
     * @return The bytes for text.
     */
    com.google.protobuf.ByteString
        getTextBytes();

    /**
     * <code>string py = 2;</code>
     * @return The py.
     */
    String getPy();
    /**
     * <code>string py = 2;</code>
     * @return The bytes for py.
     */
    com.google.protobuf.ByteString
        getPyBytes();

    /**
     * <code>string curStart = 3;</code>
     * @return The curStart.
     */
    String getCurStart();
    /**
     * <code>string curStart = 3;</code>
     * @return The bytes for curStart.
     */
    com.google.protobuf.ByteString
        getCurStartBytes();

    /**
     * <code>string curEnd = 4;</code>
     * @return The curEnd.
     */
    String getCurEnd();
    /**
     * <code>string curEnd = 4;</code>
     * @return The bytes for curEnd.
     */
    com.google.protobuf.ByteString
        getCurEndBytes();
  }

  /**
   * Protobuf type {@code Data}
   */
  public static final class Data extends
      com.google.protobuf.GeneratedMessageLite<
          Data, Data.Builder> implements
      // @@protoc_insertion_point(message_implements:Data)
      DataOrBuilder {
    private Data() {
      type_ = "";
      content_ = "";
      audioContent_ = com.google.protobuf.ByteString.EMPTY;
      lipsData_ = com.google.protobuf.ByteString.EMPTY;
    }

    public static final int ENDFLAG_FIELD_NUMBER = 1;
    private boolean endFlag_;

    /**
     * <code>bool endFlag = 1;</code>
     * @return The endFlag.
     */
    @Override
    public boolean getEndFlag() {
      return endFlag_;
    }
    /**
     * <code>bool endFlag = 1;</code>
     * @param value The endFlag to set.
     */
    private void setEndFlag(boolean value) {
      
      endFlag_ = value;
    }
    /**
     * <code>bool endFlag = 1;</code>
     */
    private void clearEndFlag() {

      endFlag_ = false;
    }

    public static final int SN_FIELD_NUMBER = 2;
    private int sn_;

    /**
     * <code>int32 sn = 2;</code>
     * @return The sn.
     */
    @Override
    public int getSn() {
      return sn_;
    }
    /**
     * <code>int32 sn = 2;</code>
     * @param value The sn to set.
     */
    private void setSn(int value) {
      
      sn_ = value;
    }
    /**
     * <code>int32 sn = 2;</code>
     */
    private void clearSn() {

      sn_ = 0;
    }

    public static final int TYPE_FIELD_NUMBER = 3;
    private String type_;

    /**
     * <code>string type = 3;</code>
     * @return The type.
     */
    @Override
    public String getType() {
      return type_;
    }

    /**
     * <code>string type = 3;</code>
     * @return The bytes for type.
     */
    @Override
    public com.google.protobuf.ByteString
        getTypeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(type_);
    }
    /**
     * <code>string type = 3;</code>
     * @param value The type to set.
     */
    private void setType(
        String value) {
      value.getClass();

      type_ = value;
    }
    /**
     * <code>string type = 3;</code>
     */
    private void clearType() {

      type_ = getDefaultInstance().getType();
    }
    /**
     * <code>string type = 3;</code>
     * @param value The bytes for type to set.
     */
    private void setTypeBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      type_ = value.toStringUtf8();
    }

    public static final int CONTENT_FIELD_NUMBER = 4;
    private String content_;

    /**
     * <code>string content = 4;</code>
     * @return The content.
     */
    @Override
    public String getContent() {
      return content_;
    }

    /**
     * <code>string content = 4;</code>
     * @return The bytes for content.
     */
    @Override
    public com.google.protobuf.ByteString
        getContentBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(content_);
    }
    /**
     * <code>string content = 4;</code>
     * @param value The content to set.
     */
    private void setContent(
        String value) {
      value.getClass();

      content_ = value;
    }
    /**
     * <code>string content = 4;</code>
     */
    private void clearContent() {

      content_ = getDefaultInstance().getContent();
    }
    /**
     * <code>string content = 4;</code>
     * @param value The bytes for content to set.
     */
    private void setContentBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      content_ = value.toStringUtf8();
    }

    public static final int AUDIOCONTENT_FIELD_NUMBER = 5;
    private com.google.protobuf.ByteString audioContent_;

    /**
     * <code>bytes audioContent = 5;</code>
     * @return The audioContent.
     */
    @Override
    public com.google.protobuf.ByteString getAudioContent() {
      return audioContent_;
    }
    /**
     * <code>bytes audioContent = 5;</code>
     * @param value The audioContent to set.
     */
    private void setAudioContent(com.google.protobuf.ByteString value) {
      value.getClass();

      audioContent_ = value;
    }
    /**
     * <code>bytes audioContent = 5;</code>
     */
    private void clearAudioContent() {

      audioContent_ = getDefaultInstance().getAudioContent();
    }

    public static final int AUDIOCONTENTINFO_FIELD_NUMBER = 6;
    private AudioContentInfo audioContentInfo_;
    /**
     * <code>.AudioContentInfo audioContentInfo = 6;</code>
     */
    @Override
    public boolean hasAudioContentInfo() {
      return audioContentInfo_ != null;
    }
    /**
     * <code>.AudioContentInfo audioContentInfo = 6;</code>
     */
    @Override
    public AudioContentInfo getAudioContentInfo() {
      return audioContentInfo_ == null ? AudioContentInfo.getDefaultInstance() : audioContentInfo_;
    }
    /**
     * <code>.AudioContentInfo audioContentInfo = 6;</code>
     */
    private void setAudioContentInfo(AudioContentInfo value) {
      value.getClass();
  audioContentInfo_ = value;

      }
    /**
     * <code>.AudioContentInfo audioContentInfo = 6;</code>
     */
    private void mergeAudioContentInfo(AudioContentInfo value) {
      value.getClass();
  if (audioContentInfo_ != null &&
        audioContentInfo_ != AudioContentInfo.getDefaultInstance()) {
      audioContentInfo_ =
        AudioContentInfo.newBuilder(audioContentInfo_).mergeFrom(value).buildPartial();
    } else {
      audioContentInfo_ = value;
    }

      }
    /**
     * <code>.AudioContentInfo audioContentInfo = 6;</code>
     */
    private void clearAudioContentInfo() {  audioContentInfo_ = null;

      }

    public static final int DETECTDATA_FIELD_NUMBER = 7;
    private DetectData detectData_;
    /**
     * <code>.DetectData detectData = 7;</code>
     */
    @Override
    public boolean hasDetectData() {
      return detectData_ != null;
    }
    /**
     * <code>.DetectData detectData = 7;</code>
     */
    @Override
    public DetectData getDetectData() {
      return detectData_ == null ? DetectData.getDefaultInstance() : detectData_;
    }
    /**
     * <code>.DetectData detectData = 7;</code>
     */
    private void setDetectData(DetectData value) {
      value.getClass();
  detectData_ = value;

      }
    /**
     * <code>.DetectData detectData = 7;</code>
     */
    private void mergeDetectData(DetectData value) {
      value.getClass();
  if (detectData_ != null &&
        detectData_ != DetectData.getDefaultInstance()) {
      detectData_ =
        DetectData.newBuilder(detectData_).mergeFrom(value).buildPartial();
    } else {
      detectData_ = value;
    }

      }
    /**
     * <code>.DetectData detectData = 7;</code>
     */
    private void clearDetectData() {  detectData_ = null;

      }

    public static final int LIPSDATA_FIELD_NUMBER = 8;
    private com.google.protobuf.ByteString lipsData_;

    /**
     * <code>bytes lipsData = 8;</code>
     * @return The lipsData.
     */
    @Override
    public com.google.protobuf.ByteString getLipsData() {
      return lipsData_;
    }
    /**
     * <code>bytes lipsData = 8;</code>
     * @param value The lipsData to set.
     */
    private void setLipsData(com.google.protobuf.ByteString value) {
      value.getClass();

      lipsData_ = value;
    }
    /**
     * <code>bytes lipsData = 8;</code>
     */
    private void clearLipsData() {

      lipsData_ = getDefaultInstance().getLipsData();
    }

    public static Data parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Data parseFrom(
        InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static Data parseDelimitedFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input);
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

    public static Data parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Data parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Data parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static Data parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Data prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code Data}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Data, Builder> implements
        // @@protoc_insertion_point(builder_implements:Data)
        DataOrBuilder {
      // Construct using SpokenDialogGpt.Data.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>bool endFlag = 1;</code>
       * @return The endFlag.
       */
      @Override
      public boolean getEndFlag() {
        return instance.getEndFlag();
      }
      /**
       * <code>bool endFlag = 1;</code>
       * @param value The endFlag to set.
       */
      public Builder setEndFlag(boolean value) {
        copyOnWrite();
        instance.setEndFlag(value);
        return this;
      }
      /**
       * <code>bool endFlag = 1;</code>
       */
      public Builder clearEndFlag() {
        copyOnWrite();
        instance.clearEndFlag();
        return this;
      }

      /**
       * <code>int32 sn = 2;</code>
       * @return The sn.
       */
      @Override
      public int getSn() {
        return instance.getSn();
      }
      /**
       * <code>int32 sn = 2;</code>
       * @param value The sn to set.
       */
      public Builder setSn(int value) {
        copyOnWrite();
        instance.setSn(value);
        return this;
      }
      /**
       * <code>int32 sn = 2;</code>
       */
      public Builder clearSn() {
        copyOnWrite();
        instance.clearSn();
        return this;
      }

      /**
       * <code>string type = 3;</code>
       * @return The type.
       */
      @Override
      public String getType() {
        return instance.getType();
      }
      /**
       * <code>string type = 3;</code>
       * @return The bytes for type.
       */
      @Override
      public com.google.protobuf.ByteString
          getTypeBytes() {
        return instance.getTypeBytes();
      }
      /**
       * <code>string type = 3;</code>
       * @param value The type to set.
       */
      public Builder setType(
          String value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <code>string type = 3;</code>
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }
      /**
       * <code>string type = 3;</code>
       * @param value The bytes for type to set.
       */
      public Builder setTypeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTypeBytes(value);
        return this;
      }

      /**
       * <code>string content = 4;</code>
       * @return The content.
       */
      @Override
      public String getContent() {
        return instance.getContent();
      }
      /**
       * <code>string content = 4;</code>
       * @return The bytes for content.
       */
      @Override
      public com.google.protobuf.ByteString
          getContentBytes() {
        return instance.getContentBytes();
      }
      /**
       * <code>string content = 4;</code>
       * @param value The content to set.
       */
      public Builder setContent(
          String value) {
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      /**
       * <code>string content = 4;</code>
       */
      public Builder clearContent() {
        copyOnWrite();
        instance.clearContent();
        return this;
      }
      /**
       * <code>string content = 4;</code>
       * @param value The bytes for content to set.
       */
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContentBytes(value);
        return this;
      }

      /**
       * <code>bytes audioContent = 5;</code>
       * @return The audioContent.
       */
      @Override
      public com.google.protobuf.ByteString getAudioContent() {
        return instance.getAudioContent();
      }
      /**
       * <code>bytes audioContent = 5;</code>
       * @param value The audioContent to set.
       */
      public Builder setAudioContent(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAudioContent(value);
        return this;
      }
      /**
       * <code>bytes audioContent = 5;</code>
       */
      public Builder clearAudioContent() {
        copyOnWrite();
        instance.clearAudioContent();
        return this;
      }

      /**
       * <code>.AudioContentInfo audioContentInfo = 6;</code>
       */
      @Override
      public boolean hasAudioContentInfo() {
        return instance.hasAudioContentInfo();
      }
      /**
       * <code>.AudioContentInfo audioContentInfo = 6;</code>
       */
      @Override
      public AudioContentInfo getAudioContentInfo() {
        return instance.getAudioContentInfo();
      }
      /**
       * <code>.AudioContentInfo audioContentInfo = 6;</code>
       */
      public Builder setAudioContentInfo(AudioContentInfo value) {
        copyOnWrite();
        instance.setAudioContentInfo(value);
        return this;
        }
      /**
       * <code>.AudioContentInfo audioContentInfo = 6;</code>
       */
      public Builder setAudioContentInfo(
          AudioContentInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setAudioContentInfo(builderForValue.build());
        return this;
      }
      /**
       * <code>.AudioContentInfo audioContentInfo = 6;</code>
       */
      public Builder mergeAudioContentInfo(AudioContentInfo value) {
        copyOnWrite();
        instance.mergeAudioContentInfo(value);
        return this;
      }
      /**
       * <code>.AudioContentInfo audioContentInfo = 6;</code>
       */
      public Builder clearAudioContentInfo() {  copyOnWrite();
        instance.clearAudioContentInfo();
        return this;
      }

      /**
       * <code>.DetectData detectData = 7;</code>
       */
      @Override
      public boolean hasDetectData() {
        return instance.hasDetectData();
      }
      /**
       * <code>.DetectData detectData = 7;</code>
       */
      @Override
      public DetectData getDetectData() {
        return instance.getDetectData();
      }
      /**
       * <code>.DetectData detectData = 7;</code>
       */
      public Builder setDetectData(DetectData value) {
        copyOnWrite();
        instance.setDetectData(value);
        return this;
        }
      /**
       * <code>.DetectData detectData = 7;</code>
       */
      public Builder setDetectData(
          DetectData.Builder builderForValue) {
        copyOnWrite();
        instance.setDetectData(builderForValue.build());
        return this;
      }
      /**
       * <code>.DetectData detectData = 7;</code>
       */
      public Builder mergeDetectData(DetectData value) {
        copyOnWrite();
        instance.mergeDetectData(value);
        return this;
      }
      /**
       * <code>.DetectData detectData = 7;</code>
       */
      public Builder clearDetectData() {  copyOnWrite();
        instance.clearDetectData();
        return this;
      }

      /**
       * <code>bytes lipsData = 8;</code>
       * @return The lipsData.
       */
      @Override
      public com.google.protobuf.ByteString getLipsData() {
        return instance.getLipsData();
      }
      /**
       * <code>bytes lipsData = 8;</code>
       * @param value The lipsData to set.
       */
      public Builder setLipsData(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLipsData(value);
        return this;
      }
      /**
       * <code>bytes lipsData = 8;</code>
       */
      public Builder clearLipsData() {
        copyOnWrite();
        instance.clearLipsData();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Data)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Data();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "endFlag_",
            "sn_",
            "type_",
            "content_",
            "audioContent_",
            "audioContentInfo_",
            "detectData_",
            "lipsData_",
          };
          String info =
              "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u0007\u0002\u0004\u0003\u0208" +
              "\u0004\u0208\u0005\n\u0006\t\u0007\t\b\n";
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
                parser =
                    new DefaultInstanceBasedParser<Data>(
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


    // @@protoc_insertion_point(class_scope:Data)
    private static final Data DEFAULT_INSTANCE;
    static {
      Data defaultInstance = new Data();
      // New instances are implicitly immutable so no need to make
      // immutable.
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
      // @@protoc_insertion_point(interface_extends:Data)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>bool endFlag = 1;</code>
     * @return The endFlag.
     */
    boolean getEndFlag();

    /**
     * <code>int32 sn = 2;</code>
     * @return The sn.
     */
    int getSn();

    /**
     * <code>string type = 3;</code>
     * @return The type.
     */
    String getType();
    /**
     * <code>string type = 3;</code>
     * @return The bytes for type.
     */
    com.google.protobuf.ByteString
        getTypeBytes();

    /**
     * <code>string content = 4;</code>
     * @return The content.
     */
    String getContent();
    /**
     * <code>string content = 4;</code>
     * @return The bytes for content.
     */
    com.google.protobuf.ByteString
        getContentBytes();

    /**
     * <code>bytes audioContent = 5;</code>
     * @return The audioContent.
     */
    com.google.protobuf.ByteString getAudioContent();

    /**
     * <code>.AudioContentInfo audioContentInfo = 6;</code>
     */
    boolean hasAudioContentInfo();
    /**
     * <code>.AudioContentInfo audioContentInfo = 6;</code>
     */
    AudioContentInfo getAudioContentInfo();

    /**
     * <code>.DetectData detectData = 7;</code>
     */
    boolean hasDetectData();
    /**
     * <code>.DetectData detectData = 7;</code>
     */
    DetectData getDetectData();

    /**
     * <code>bytes lipsData = 8;</code>
     * @return The lipsData.
     */
    com.google.protobuf.ByteString getLipsData();
  }

  /**
   * Protobuf type {@code SettingData}
   */
  public static final class SettingData extends
      com.google.protobuf.GeneratedMessageLite<
          SettingData, SettingData.Builder> implements
      // @@protoc_insertion_point(message_implements:SettingData)
      SettingDataOrBuilder {
    private SettingData() {
      category_ = "";
      content_ = "";
    }

    public static final int CATEGORY_FIELD_NUMBER = 1;
    private String category_;

    /**
     * <code>string category = 1;</code>
     * @return The category.
     */
    @Override
    public String getCategory() {
      return category_;
    }

    /**
     * <code>string category = 1;</code>
     * @return The bytes for category.
     */
    @Override
    public com.google.protobuf.ByteString
        getCategoryBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(category_);
    }
    /**
     * <code>string category = 1;</code>
     * @param value The category to set.
     */
    private void setCategory(
        String value) {
      value.getClass();

      category_ = value;
    }
    /**
     * <code>string category = 1;</code>
     */
    private void clearCategory() {

      category_ = getDefaultInstance().getCategory();
    }
    /**
     * <code>string category = 1;</code>
     * @param value The bytes for category to set.
     */
    private void setCategoryBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      category_ = value.toStringUtf8();
    }

    public static final int CONTENT_FIELD_NUMBER = 2;
    private String content_;

    /**
     * <code>string content = 2;</code>
     * @return The content.
     */
    @Override
    public String getContent() {
      return content_;
    }

    /**
     * <code>string content = 2;</code>
     * @return The bytes for content.
     */
    @Override
    public com.google.protobuf.ByteString
        getContentBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(content_);
    }
    /**
     * <code>string content = 2;</code>
     * @param value The content to set.
     */
    private void setContent(
        String value) {
      value.getClass();

      content_ = value;
    }
    /**
     * <code>string content = 2;</code>
     */
    private void clearContent() {

      content_ = getDefaultInstance().getContent();
    }
    /**
     * <code>string content = 2;</code>
     * @param value The bytes for content to set.
     */
    private void setContentBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      content_ = value.toStringUtf8();
    }

    public static SettingData parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static SettingData parseFrom(
        InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static SettingData parseDelimitedFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SettingData parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SettingData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static SettingData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SettingData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static SettingData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SettingData parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SettingData parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SettingData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static SettingData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(SettingData prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code SettingData}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SettingData, Builder> implements
        // @@protoc_insertion_point(builder_implements:SettingData)
        SettingDataOrBuilder {
      // Construct using SpokenDialogGpt.SettingData.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string category = 1;</code>
       * @return The category.
       */
      @Override
      public String getCategory() {
        return instance.getCategory();
      }
      /**
       * <code>string category = 1;</code>
       * @return The bytes for category.
       */
      @Override
      public com.google.protobuf.ByteString
          getCategoryBytes() {
        return instance.getCategoryBytes();
      }
      /**
       * <code>string category = 1;</code>
       * @param value The category to set.
       */
      public Builder setCategory(
          String value) {
        copyOnWrite();
        instance.setCategory(value);
        return this;
      }
      /**
       * <code>string category = 1;</code>
       */
      public Builder clearCategory() {
        copyOnWrite();
        instance.clearCategory();
        return this;
      }
      /**
       * <code>string category = 1;</code>
       * @param value The bytes for category to set.
       */
      public Builder setCategoryBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCategoryBytes(value);
        return this;
      }

      /**
       * <code>string content = 2;</code>
       * @return The content.
       */
      @Override
      public String getContent() {
        return instance.getContent();
      }
      /**
       * <code>string content = 2;</code>
       * @return The bytes for content.
       */
      @Override
      public com.google.protobuf.ByteString
          getContentBytes() {
        return instance.getContentBytes();
      }
      /**
       * <code>string content = 2;</code>
       * @param value The content to set.
       */
      public Builder setContent(
          String value) {
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      /**
       * <code>string content = 2;</code>
       */
      public Builder clearContent() {
        copyOnWrite();
        instance.clearContent();
        return this;
      }
      /**
       * <code>string content = 2;</code>
       * @param value The bytes for content to set.
       */
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContentBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:SettingData)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SettingData();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "category_",
            "content_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<SettingData> parser = PARSER;
          if (parser == null) {
            synchronized (SettingData.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SettingData>(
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


    // @@protoc_insertion_point(class_scope:SettingData)
    private static final SettingData DEFAULT_INSTANCE;
    static {
      SettingData defaultInstance = new SettingData();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        SettingData.class, defaultInstance);
    }

    public static SettingData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SettingData> PARSER;

    public static com.google.protobuf.Parser<SettingData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface SettingDataOrBuilder extends
      // @@protoc_insertion_point(interface_extends:SettingData)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string category = 1;</code>
     * @return The category.
     */
    String getCategory();
    /**
     * <code>string category = 1;</code>
     * @return The bytes for category.
     */
    com.google.protobuf.ByteString
        getCategoryBytes();

    /**
     * <code>string content = 2;</code>
     * @return The content.
     */
    String getContent();
    /**
     * <code>string content = 2;</code>
     * @return The bytes for content.
     */
    com.google.protobuf.ByteString
        getContentBytes();
  }

  /**
   * Protobuf type {@code SpokenDialogRequest}
   */
  public static final class SpokenDialogRequest extends
      com.google.protobuf.GeneratedMessageLite<
          SpokenDialogRequest, SpokenDialogRequest.Builder> implements
      // @@protoc_insertion_point(message_implements:SpokenDialogRequest)
      SpokenDialogRequestOrBuilder {
    private SpokenDialogRequest() {
      language_ = "";
      type_ = "";
      prompt_ = emptyProtobufList();
      content_ = "";
      audioContent_ = com.google.protobuf.ByteString.EMPTY;
      format_ = "";
    }

    public static final int BASE_FIELD_NUMBER = 1;
    private Base base_;
    /**
     * <code>.Base base = 1;</code>
     */
    @Override
    public boolean hasBase() {
      return base_ != null;
    }
    /**
     * <code>.Base base = 1;</code>
     */
    @Override
    public Base getBase() {
      return base_ == null ? Base.getDefaultInstance() : base_;
    }
    /**
     * <code>.Base base = 1;</code>
     */
    private void setBase(Base value) {
      value.getClass();
  base_ = value;

      }
    /**
     * <code>.Base base = 1;</code>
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
     * <code>.Base base = 1;</code>
     */
    private void clearBase() {  base_ = null;

      }

    public static final int LANGUAGE_FIELD_NUMBER = 2;
    private String language_;

    /**
     * <code>string language = 2;</code>
     * @return The language.
     */
    @Override
    public String getLanguage() {
      return language_;
    }

    /**
     * <code>string language = 2;</code>
     * @return The bytes for language.
     */
    @Override
    public com.google.protobuf.ByteString
        getLanguageBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(language_);
    }
    /**
     * <code>string language = 2;</code>
     * @param value The language to set.
     */
    private void setLanguage(
        String value) {
      value.getClass();

      language_ = value;
    }
    /**
     * <code>string language = 2;</code>
     */
    private void clearLanguage() {

      language_ = getDefaultInstance().getLanguage();
    }
    /**
     * <code>string language = 2;</code>
     * @param value The bytes for language to set.
     */
    private void setLanguageBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      language_ = value.toStringUtf8();
    }

    public static final int TYPE_FIELD_NUMBER = 3;
    private String type_;

    /**
     * <code>string type = 3;</code>
     * @return The type.
     */
    @Override
    public String getType() {
      return type_;
    }

    /**
     * <code>string type = 3;</code>
     * @return The bytes for type.
     */
    @Override
    public com.google.protobuf.ByteString
        getTypeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(type_);
    }
    /**
     * <code>string type = 3;</code>
     * @param value The type to set.
     */
    private void setType(
        String value) {
      value.getClass();

      type_ = value;
    }
    /**
     * <code>string type = 3;</code>
     */
    private void clearType() {

      type_ = getDefaultInstance().getType();
    }
    /**
     * <code>string type = 3;</code>
     * @param value The bytes for type to set.
     */
    private void setTypeBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      type_ = value.toStringUtf8();
    }

    public static final int PROMPT_FIELD_NUMBER = 4;
    private com.google.protobuf.Internal.ProtobufList<SettingData> prompt_;
    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    @Override
    public java.util.List<SettingData> getPromptList() {
      return prompt_;
    }
    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    public java.util.List<? extends SettingDataOrBuilder>
        getPromptOrBuilderList() {
      return prompt_;
    }
    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    @Override
    public int getPromptCount() {
      return prompt_.size();
    }/**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    @Override
    public SettingData getPrompt(int index) {
      return prompt_.get(index);
    }
    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    public SettingDataOrBuilder getPromptOrBuilder(
        int index) {
      return prompt_.get(index);
    }
    private void ensurePromptIsMutable() {
      com.google.protobuf.Internal.ProtobufList<SettingData> tmp = prompt_;
      if (!tmp.isModifiable()) {
        prompt_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    private void setPrompt(
        int index, SettingData value) {
      value.getClass();
  ensurePromptIsMutable();
      prompt_.set(index, value);
    }
    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    private void addPrompt(SettingData value) {
      value.getClass();
  ensurePromptIsMutable();
      prompt_.add(value);
    }
    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    private void addPrompt(
        int index, SettingData value) {
      value.getClass();
  ensurePromptIsMutable();
      prompt_.add(index, value);
    }
    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    private void addAllPrompt(
        Iterable<? extends SettingData> values) {
      ensurePromptIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, prompt_);
    }
    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    private void clearPrompt() {
      prompt_ = emptyProtobufList();
    }
    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    private void removePrompt(int index) {
      ensurePromptIsMutable();
      prompt_.remove(index);
    }

    public static final int CONTENT_FIELD_NUMBER = 5;
    private String content_;

    /**
     * <code>string content = 5;</code>
     * @return The content.
     */
    @Override
    public String getContent() {
      return content_;
    }

    /**
     * <code>string content = 5;</code>
     * @return The bytes for content.
     */
    @Override
    public com.google.protobuf.ByteString
        getContentBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(content_);
    }
    /**
     * <code>string content = 5;</code>
     * @param value The content to set.
     */
    private void setContent(
        String value) {
      value.getClass();

      content_ = value;
    }
    /**
     * <code>string content = 5;</code>
     */
    private void clearContent() {

      content_ = getDefaultInstance().getContent();
    }
    /**
     * <code>string content = 5;</code>
     * @param value The bytes for content to set.
     */
    private void setContentBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      content_ = value.toStringUtf8();
    }

    public static final int AUDIOCONTENT_FIELD_NUMBER = 6;
    private com.google.protobuf.ByteString audioContent_;

    /**
     * <code>bytes audioContent = 6;</code>
     * @return The audioContent.
     */
    @Override
    public com.google.protobuf.ByteString getAudioContent() {
      return audioContent_;
    }
    /**
     * <code>bytes audioContent = 6;</code>
     * @param value The audioContent to set.
     */
    private void setAudioContent(com.google.protobuf.ByteString value) {
      value.getClass();

      audioContent_ = value;
    }
    /**
     * <code>bytes audioContent = 6;</code>
     */
    private void clearAudioContent() {

      audioContent_ = getDefaultInstance().getAudioContent();
    }

    public static final int FORMAT_FIELD_NUMBER = 7;
    private String format_;

    /**
     * <code>string format = 7;</code>
     * @return The format.
     */
    @Override
    public String getFormat() {
      return format_;
    }

    /**
     * <code>string format = 7;</code>
     * @return The bytes for format.
     */
    @Override
    public com.google.protobuf.ByteString
        getFormatBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(format_);
    }
    /**
     * <code>string format = 7;</code>
     * @param value The format to set.
     */
    private void setFormat(
        String value) {
      value.getClass();

      format_ = value;
    }
    /**
     * <code>string format = 7;</code>
     */
    private void clearFormat() {

      format_ = getDefaultInstance().getFormat();
    }
    /**
     * <code>string format = 7;</code>
     * @param value The bytes for format to set.
     */
    private void setFormatBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      format_ = value.toStringUtf8();
    }

    public static final int ENDFLAG_FIELD_NUMBER = 8;
    private boolean endFlag_;

    /**
     * <code>bool endFlag = 8;</code>
     * @return The endFlag.
     */
    @Override
    public boolean getEndFlag() {
      return endFlag_;
    }
    /**
     * <code>bool endFlag = 8;</code>
     * @param value The endFlag to set.
     */
    private void setEndFlag(boolean value) {
      
      endFlag_ = value;
    }
    /**
     * <code>bool endFlag = 8;</code>
     */
    private void clearEndFlag() {

      endFlag_ = false;
    }

    public static final int EXTPARAM_FIELD_NUMBER = 9;
    private static final class ExtParamDefaultEntryHolder {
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
        String, String> extParam_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetExtParam() {
      return extParam_;
    }
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableExtParam() {
      if (!extParam_.isMutable()) {
        extParam_ = extParam_.mutableCopy();
     }
      return extParam_;
    }
    @Override
    public int getExtParamCount() {
      return internalGetExtParam().size();
    }
    @Override
    public boolean containsExtParam(
        String key) {
      
      key.getClass();
    return internalGetExtParam().containsKey(key);
    }

    /**
     * Use {@link #getExtParamMap()} instead.
     */
    @Override
    @Deprecated
    public java.util.Map<String, String> getExtParam() {
    return getExtParamMap();
    }
    /**
     * <code>map&lt;string, string&gt; extParam = 9;</code>
     */
    @Override
    public java.util.Map<String, String> getExtParamMap() {
      return java.util.Collections.unmodifiableMap(
          internalGetExtParam());
    }
    /**
     * <code>map&lt;string, string&gt; extParam = 9;</code>
     */
    @Override
    public String getExtParamOrDefault(
        String key,
        String defaultValue) {
      
      key.getClass();
    java.util.Map<String, String> map =
        internalGetExtParam();
    return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; extParam = 9;</code>
     */
    @Override
    public String getExtParamOrThrow(
        String key) {
      
      key.getClass();
    java.util.Map<String, String> map =
        internalGetExtParam();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
    }
    private java.util.Map<String, String> getMutableExtParamMap() {
      return internalGetMutableExtParam();
    }

    public static SpokenDialogRequest parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static SpokenDialogRequest parseFrom(
        InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static SpokenDialogRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SpokenDialogRequest parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SpokenDialogRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static SpokenDialogRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SpokenDialogRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static SpokenDialogRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SpokenDialogRequest parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SpokenDialogRequest parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SpokenDialogRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static SpokenDialogRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(SpokenDialogRequest prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code SpokenDialogRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SpokenDialogRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:SpokenDialogRequest)
        SpokenDialogRequestOrBuilder {
      // Construct using SpokenDialogGpt.SpokenDialogRequest.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.Base base = 1;</code>
       */
      @Override
      public boolean hasBase() {
        return instance.hasBase();
      }
      /**
       * <code>.Base base = 1;</code>
       */
      @Override
      public Base getBase() {
        return instance.getBase();
      }
      /**
       * <code>.Base base = 1;</code>
       */
      public Builder setBase(Base value) {
        copyOnWrite();
        instance.setBase(value);
        return this;
        }
      /**
       * <code>.Base base = 1;</code>
       */
      public Builder setBase(
          Base.Builder builderForValue) {
        copyOnWrite();
        instance.setBase(builderForValue.build());
        return this;
      }
      /**
       * <code>.Base base = 1;</code>
       */
      public Builder mergeBase(Base value) {
        copyOnWrite();
        instance.mergeBase(value);
        return this;
      }
      /**
       * <code>.Base base = 1;</code>
       */
      public Builder clearBase() {  copyOnWrite();
        instance.clearBase();
        return this;
      }

      /**
       * <code>string language = 2;</code>
       * @return The language.
       */
      @Override
      public String getLanguage() {
        return instance.getLanguage();
      }
      /**
       * <code>string language = 2;</code>
       * @return The bytes for language.
       */
      @Override
      public com.google.protobuf.ByteString
          getLanguageBytes() {
        return instance.getLanguageBytes();
      }
      /**
       * <code>string language = 2;</code>
       * @param value The language to set.
       */
      public Builder setLanguage(
          String value) {
        copyOnWrite();
        instance.setLanguage(value);
        return this;
      }
      /**
       * <code>string language = 2;</code>
       */
      public Builder clearLanguage() {
        copyOnWrite();
        instance.clearLanguage();
        return this;
      }
      /**
       * <code>string language = 2;</code>
       * @param value The bytes for language to set.
       */
      public Builder setLanguageBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLanguageBytes(value);
        return this;
      }

      /**
       * <code>string type = 3;</code>
       * @return The type.
       */
      @Override
      public String getType() {
        return instance.getType();
      }
      /**
       * <code>string type = 3;</code>
       * @return The bytes for type.
       */
      @Override
      public com.google.protobuf.ByteString
          getTypeBytes() {
        return instance.getTypeBytes();
      }
      /**
       * <code>string type = 3;</code>
       * @param value The type to set.
       */
      public Builder setType(
          String value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <code>string type = 3;</code>
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }
      /**
       * <code>string type = 3;</code>
       * @param value The bytes for type to set.
       */
      public Builder setTypeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTypeBytes(value);
        return this;
      }

      /**
       * <code>repeated .SettingData prompt = 4;</code>
       */
      @Override
      public java.util.List<SettingData> getPromptList() {
        return java.util.Collections.unmodifiableList(
            instance.getPromptList());
      }
      /**
       * <code>repeated .SettingData prompt = 4;</code>
       */
      @Override
      public int getPromptCount() {
        return instance.getPromptCount();
      }/**
       * <code>repeated .SettingData prompt = 4;</code>
       */
      @Override
      public SettingData getPrompt(int index) {
        return instance.getPrompt(index);
      }
      /**
       * <code>repeated .SettingData prompt = 4;</code>
       */
      public Builder setPrompt(
          int index, SettingData value) {
        copyOnWrite();
        instance.setPrompt(index, value);
        return this;
      }
      /**
       * <code>repeated .SettingData prompt = 4;</code>
       */
      public Builder setPrompt(
          int index, SettingData.Builder builderForValue) {
        copyOnWrite();
        instance.setPrompt(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .SettingData prompt = 4;</code>
       */
      public Builder addPrompt(SettingData value) {
        copyOnWrite();
        instance.addPrompt(value);
        return this;
      }
      /**
       * <code>repeated .SettingData prompt = 4;</code>
       */
      public Builder addPrompt(
          int index, SettingData value) {
        copyOnWrite();
        instance.addPrompt(index, value);
        return this;
      }
      /**
       * <code>repeated .SettingData prompt = 4;</code>
       */
      public Builder addPrompt(
          SettingData.Builder builderForValue) {
        copyOnWrite();
        instance.addPrompt(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .SettingData prompt = 4;</code>
       */
      public Builder addPrompt(
          int index, SettingData.Builder builderForValue) {
        copyOnWrite();
        instance.addPrompt(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .SettingData prompt = 4;</code>
       */
      public Builder addAllPrompt(
          Iterable<? extends SettingData> values) {
        copyOnWrite();
        instance.addAllPrompt(values);
        return this;
      }
      /**
       * <code>repeated .SettingData prompt = 4;</code>
       */
      public Builder clearPrompt() {
        copyOnWrite();
        instance.clearPrompt();
        return this;
      }
      /**
       * <code>repeated .SettingData prompt = 4;</code>
       */
      public Builder removePrompt(int index) {
        copyOnWrite();
        instance.removePrompt(index);
        return this;
      }

      /**
       * <code>string content = 5;</code>
       * @return The content.
       */
      @Override
      public String getContent() {
        return instance.getContent();
      }
      /**
       * <code>string content = 5;</code>
       * @return The bytes for content.
       */
      @Override
      public com.google.protobuf.ByteString
          getContentBytes() {
        return instance.getContentBytes();
      }
      /**
       * <code>string content = 5;</code>
       * @param value The content to set.
       */
      public Builder setContent(
          String value) {
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      /**
       * <code>string content = 5;</code>
       */
      public Builder clearContent() {
        copyOnWrite();
        instance.clearContent();
        return this;
      }
      /**
       * <code>string content = 5;</code>
       * @param value The bytes for content to set.
       */
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContentBytes(value);
        return this;
      }

      /**
       * <code>bytes audioContent = 6;</code>
       * @return The audioContent.
       */
      @Override
      public com.google.protobuf.ByteString getAudioContent() {
        return instance.getAudioContent();
      }
      /**
       * <code>bytes audioContent = 6;</code>
       * @param value The audioContent to set.
       */
      public Builder setAudioContent(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAudioContent(value);
        return this;
      }
      /**
       * <code>bytes audioContent = 6;</code>
       */
      public Builder clearAudioContent() {
        copyOnWrite();
        instance.clearAudioContent();
        return this;
      }

      /**
       * <code>string format = 7;</code>
       * @return The format.
       */
      @Override
      public String getFormat() {
        return instance.getFormat();
      }
      /**
       * <code>string format = 7;</code>
       * @return The bytes for format.
       */
      @Override
      public com.google.protobuf.ByteString
          getFormatBytes() {
        return instance.getFormatBytes();
      }
      /**
       * <code>string format = 7;</code>
       * @param value The format to set.
       */
      public Builder setFormat(
          String value) {
        copyOnWrite();
        instance.setFormat(value);
        return this;
      }
      /**
       * <code>string format = 7;</code>
       */
      public Builder clearFormat() {
        copyOnWrite();
        instance.clearFormat();
        return this;
      }
      /**
       * <code>string format = 7;</code>
       * @param value The bytes for format to set.
       */
      public Builder setFormatBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setFormatBytes(value);
        return this;
      }

      /**
       * <code>bool endFlag = 8;</code>
       * @return The endFlag.
       */
      @Override
      public boolean getEndFlag() {
        return instance.getEndFlag();
      }
      /**
       * <code>bool endFlag = 8;</code>
       * @param value The endFlag to set.
       */
      public Builder setEndFlag(boolean value) {
        copyOnWrite();
        instance.setEndFlag(value);
        return this;
      }
      /**
       * <code>bool endFlag = 8;</code>
       */
      public Builder clearEndFlag() {
        copyOnWrite();
        instance.clearEndFlag();
        return this;
      }

      @Override
      public int getExtParamCount() {
        return instance.getExtParamMap().size();
      }
      @Override
      public boolean containsExtParam(
          String key) {
        
        key.getClass();
      return instance.getExtParamMap().containsKey(key);
      }

      @Override
      @Deprecated
      public java.util.Map<String, String> getExtParam() {
      return getExtParamMap();
      }
      /**
       * <code>map&lt;string, string&gt; extParam = 9;</code>
       */
      @Override
      public java.util.Map<String, String> getExtParamMap() {
        return java.util.Collections.unmodifiableMap(
            instance.getExtParamMap());
      }
      /**
       * <code>map&lt;string, string&gt; extParam = 9;</code>
       */

      @Override
      public String getExtParamOrDefault(
          String key,
          String defaultValue) {
        
        key.getClass();
      java.util.Map<String, String> map =
          instance.getExtParamMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;string, string&gt; extParam = 9;</code>
       */
      @Override

      public String getExtParamOrThrow(
          String key) {
        
        key.getClass();
      java.util.Map<String, String> map =
          instance.getExtParamMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
      }

      public Builder clearExtParam() {
        copyOnWrite();
        instance.getMutableExtParamMap().clear();
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; extParam = 9;</code>
       */

      public Builder removeExtParam(
          String key) {
        
        key.getClass();
      copyOnWrite();
      instance.getMutableExtParamMap().remove(key);
      return this;
      }
      /**
       * <code>map&lt;string, string&gt; extParam = 9;</code>
       */
      public Builder putExtParam(
          String key,
          String value) {
        key.getClass();
      value.getClass();
      copyOnWrite();
      instance.getMutableExtParamMap().put(key, value);
      return this;
      }
      /**
       * <code>map&lt;string, string&gt; extParam = 9;</code>
       */

      public Builder putAllExtParam(
          java.util.Map<String, String> values) {
        copyOnWrite();
        instance.getMutableExtParamMap().putAll(values);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:SpokenDialogRequest)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SpokenDialogRequest();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "base_",
            "language_",
            "type_",
            "prompt_",
            SettingData.class,
            "content_",
            "audioContent_",
            "format_",
            "endFlag_",
            "extParam_",
            ExtParamDefaultEntryHolder.defaultEntry,
          };
          String info =
              "\u0000\t\u0000\u0000\u0001\t\t\u0001\u0001\u0000\u0001\t\u0002\u0208\u0003\u0208" +
              "\u0004\u001b\u0005\u0208\u0006\n\u0007\u0208\u0008\u0007\t2";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<SpokenDialogRequest> parser = PARSER;
          if (parser == null) {
            synchronized (SpokenDialogRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SpokenDialogRequest>(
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


    // @@protoc_insertion_point(class_scope:SpokenDialogRequest)
    private static final SpokenDialogRequest DEFAULT_INSTANCE;
    static {
      SpokenDialogRequest defaultInstance = new SpokenDialogRequest();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        SpokenDialogRequest.class, defaultInstance);
    }

    public static SpokenDialogRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SpokenDialogRequest> PARSER;

    public static com.google.protobuf.Parser<SpokenDialogRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface SpokenDialogRequestOrBuilder extends
      // @@protoc_insertion_point(interface_extends:SpokenDialogRequest)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.Base base = 1;</code>
     */
    boolean hasBase();
    /**
     * <code>.Base base = 1;</code>
     */
    Base getBase();

    /**
     * <code>string language = 2;</code>
     * @return The language.
     */
    String getLanguage();
    /**
     * <code>string language = 2;</code>
     * @return The bytes for language.
     */
    com.google.protobuf.ByteString
        getLanguageBytes();

    /**
     * <code>string type = 3;</code>
     * @return The type.
     */
    String getType();
    /**
     * <code>string type = 3;</code>
     * @return The bytes for type.
     */
    com.google.protobuf.ByteString
        getTypeBytes();

    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    java.util.List<SettingData> 
        getPromptList();
    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    SettingData getPrompt(int index);
    /**
     * <code>repeated .SettingData prompt = 4;</code>
     */
    int getPromptCount();

    /**
     * <code>string content = 5;</code>
     * @return The content.
     */
    String getContent();
    /**
     * <code>string content = 5;</code>
     * @return The bytes for content.
     */
    com.google.protobuf.ByteString
        getContentBytes();

    /**
     * <code>bytes audioContent = 6;</code>
     * @return The audioContent.
     */
    com.google.protobuf.ByteString getAudioContent();

    /**
     * <code>string format = 7;</code>
     * @return The format.
     */
    String getFormat();
    /**
     * <code>string format = 7;</code>
     * @return The bytes for format.
     */
    com.google.protobuf.ByteString
        getFormatBytes();

    /**
     * <code>bool endFlag = 8;</code>
     * @return The endFlag.
     */
    boolean getEndFlag();

    /**
     * <code>map&lt;string, string&gt; extParam = 9;</code>
     */
    int getExtParamCount();
    /**
     * <code>map&lt;string, string&gt; extParam = 9;</code>
     */
    boolean containsExtParam(
        String key);
    /**
     * Use {@link #getExtParamMap()} instead.
     */
    @Deprecated
    java.util.Map<String, String>
    getExtParam();
    /**
     * <code>map&lt;string, string&gt; extParam = 9;</code>
     */
    java.util.Map<String, String>
    getExtParamMap();
    /**
     * <code>map&lt;string, string&gt; extParam = 9;</code>
     */

    /* nullable */
String getExtParamOrDefault(
        String key,
        /* nullable */
String defaultValue);
    /**
     * <code>map&lt;string, string&gt; extParam = 9;</code>
     */

    String getExtParamOrThrow(
        String key);
  }

  /**
   * Protobuf type {@code Base}
   */
  public static final class Base extends
      com.google.protobuf.GeneratedMessageLite<
          Base, Base.Builder> implements
      // @@protoc_insertion_point(message_implements:Base)
      BaseOrBuilder {
    private Base() {
      appId_ = "";
      uid_ = "";
      deviceId_ = "";
      version_ = "";
      df_ = "";
      requestId_ = "";
      accessToken_ = "";
      businessId_ = "";
    }

    public static final int APPID_FIELD_NUMBER = 1;
    private String appId_;

    /**
     * <code>string appId = 1;</code>
     * @return The appId.
     */
    @Override
    public String getAppId() {
      return appId_;
    }

    /**
     * <code>string appId = 1;</code>
     * @return The bytes for appId.
     */
    @Override
    public com.google.protobuf.ByteString
        getAppIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(appId_);
    }
    /**
     * <code>string appId = 1;</code>
     * @param value The appId to set.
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
     * @param value The bytes for appId to set.
     */
    private void setAppIdBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      appId_ = value.toStringUtf8();
    }

    public static final int UID_FIELD_NUMBER = 2;
    private String uid_;

    /**
     * <code>string uid = 2;</code>
     * @return The uid.
     */
    @Override
    public String getUid() {
      return uid_;
    }

    /**
     * <code>string uid = 2;</code>
     * @return The bytes for uid.
     */
    @Override
    public com.google.protobuf.ByteString
        getUidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(uid_);
    }
    /**
     * <code>string uid = 2;</code>
     * @param value The uid to set.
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
     * @param value The bytes for uid to set.
     */
    private void setUidBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      uid_ = value.toStringUtf8();
    }

    public static final int DEVICEID_FIELD_NUMBER = 3;
    private String deviceId_;

    /**
     * <code>string deviceId = 3;</code>
     * @return The deviceId.
     */
    @Override
    public String getDeviceId() {
      return deviceId_;
    }

    /**
     * <code>string deviceId = 3;</code>
     * @return The bytes for deviceId.
     */
    @Override
    public com.google.protobuf.ByteString
        getDeviceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(deviceId_);
    }
    /**
     * <code>string deviceId = 3;</code>
     * @param value The deviceId to set.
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
     * @param value The bytes for deviceId to set.
     */
    private void setDeviceIdBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      deviceId_ = value.toStringUtf8();
    }

    public static final int VERSION_FIELD_NUMBER = 4;
    private String version_;

    /**
     * <code>string version = 4;</code>
     * @return The version.
     */
    @Override
    public String getVersion() {
      return version_;
    }

    /**
     * <code>string version = 4;</code>
     * @return The bytes for version.
     */
    @Override
    public com.google.protobuf.ByteString
        getVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(version_);
    }
    /**
     * <code>string version = 4;</code>
     * @param value The version to set.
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
     * @param value The bytes for version to set.
     */
    private void setVersionBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      version_ = value.toStringUtf8();
    }

    public static final int DF_FIELD_NUMBER = 5;
    private String df_;

    /**
     * <code>string df = 5;</code>
     * @return The df.
     */
    @Override
    public String getDf() {
      return df_;
    }

    /**
     * <code>string df = 5;</code>
     * @return The bytes for df.
     */
    @Override
    public com.google.protobuf.ByteString
        getDfBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(df_);
    }
    /**
     * <code>string df = 5;</code>
     * @param value The df to set.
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
     * @param value The bytes for df to set.
     */
    private void setDfBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      df_ = value.toStringUtf8();
    }

    public static final int REQUESTID_FIELD_NUMBER = 6;
    private String requestId_;

    /**
     * <code>string requestId = 6;</code>
     * @return The requestId.
     */
    @Override
    public String getRequestId() {
      return requestId_;
    }

    /**
     * <code>string requestId = 6;</code>
     * @return The bytes for requestId.
     */
    @Override
    public com.google.protobuf.ByteString
        getRequestIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(requestId_);
    }
    /**
     * <code>string requestId = 6;</code>
     * @param value The requestId to set.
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
     * @param value The bytes for requestId to set.
     */
    private void setRequestIdBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      requestId_ = value.toStringUtf8();
    }

    public static final int ACCESSTOKEN_FIELD_NUMBER = 7;
    private String accessToken_;

    /**
     * <code>string accessToken = 7;</code>
     * @return The accessToken.
     */
    @Override
    public String getAccessToken() {
      return accessToken_;
    }

    /**
     * <code>string accessToken = 7;</code>
     * @return The bytes for accessToken.
     */
    @Override
    public com.google.protobuf.ByteString
        getAccessTokenBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(accessToken_);
    }
    /**
     * <code>string accessToken = 7;</code>
     * @param value The accessToken to set.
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
     * @param value The bytes for accessToken to set.
     */
    private void setAccessTokenBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      accessToken_ = value.toStringUtf8();
    }

    public static final int BUSINESSID_FIELD_NUMBER = 8;
    private String businessId_;

    /**
     * <code>string businessId = 8;</code>
     * @return The businessId.
     */
    @Override
    public String getBusinessId() {
      return businessId_;
    }

    /**
     * <code>string businessId = 8;</code>
     * @return The bytes for businessId.
     */
    @Override
    public com.google.protobuf.ByteString
        getBusinessIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(businessId_);
    }
    /**
     * <code>string businessId = 8;</code>
     * @param value The businessId to set.
     */
    private void setBusinessId(
        String value) {
      value.getClass();

      businessId_ = value;
    }
    /**
     * <code>string businessId = 8;</code>
     */
    private void clearBusinessId() {

      businessId_ = getDefaultInstance().getBusinessId();
    }
    /**
     * <code>string businessId = 8;</code>
     * @param value The bytes for businessId to set.
     */
    private void setBusinessIdBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      businessId_ = value.toStringUtf8();
    }

    public static final int EXT_FIELD_NUMBER = 9;
    private static final class ExtDefaultEntryHolder {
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
        String, String> ext_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetExt() {
      return ext_;
    }
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableExt() {
      if (!ext_.isMutable()) {
        ext_ = ext_.mutableCopy();
     }
      return ext_;
    }
    @Override
    public int getExtCount() {
      return internalGetExt().size();
    }
    @Override
    public boolean containsExt(
        String key) {
      
      key.getClass();
    return internalGetExt().containsKey(key);
    }

    /**
     * Use {@link #getExtMap()} instead.
     */
    @Override
    @Deprecated
    public java.util.Map<String, String> getExt() {
    return getExtMap();
    }
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */
    @Override
    public java.util.Map<String, String> getExtMap() {
      return java.util.Collections.unmodifiableMap(
          internalGetExt());
    }
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */
    @Override
    public String getExtOrDefault(
        String key,
        String defaultValue) {
      
      key.getClass();
    java.util.Map<String, String> map =
        internalGetExt();
    return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */
    @Override
    public String getExtOrThrow(
        String key) {
      
      key.getClass();
    java.util.Map<String, String> map =
        internalGetExt();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
    }
    private java.util.Map<String, String> getMutableExtMap() {
      return internalGetMutableExt();
    }

    public static Base parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Base parseFrom(
        InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static Base parseDelimitedFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input);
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

    public static Base parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Base parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite
          .parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Base parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static Base parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Base prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code Base}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Base, Builder> implements
        // @@protoc_insertion_point(builder_implements:Base)
        BaseOrBuilder {
      // Construct using SpokenDialogGpt.Base.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string appId = 1;</code>
       * @return The appId.
       */
      @Override
      public String getAppId() {
        return instance.getAppId();
      }
      /**
       * <code>string appId = 1;</code>
       * @return The bytes for appId.
       */
      @Override
      public com.google.protobuf.ByteString
          getAppIdBytes() {
        return instance.getAppIdBytes();
      }
      /**
       * <code>string appId = 1;</code>
       * @param value The appId to set.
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
       * @param value The bytes for appId to set.
       */
      public Builder setAppIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAppIdBytes(value);
        return this;
      }

      /**
       * <code>string uid = 2;</code>
       * @return The uid.
       */
      @Override
      public String getUid() {
        return instance.getUid();
      }
      /**
       * <code>string uid = 2;</code>
       * @return The bytes for uid.
       */
      @Override
      public com.google.protobuf.ByteString
          getUidBytes() {
        return instance.getUidBytes();
      }
      /**
       * <code>string uid = 2;</code>
       * @param value The uid to set.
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
       * @param value The bytes for uid to set.
       */
      public Builder setUidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUidBytes(value);
        return this;
      }

      /**
       * <code>string deviceId = 3;</code>
       * @return The deviceId.
       */
      @Override
      public String getDeviceId() {
        return instance.getDeviceId();
      }
      /**
       * <code>string deviceId = 3;</code>
       * @return The bytes for deviceId.
       */
      @Override
      public com.google.protobuf.ByteString
          getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
      }
      /**
       * <code>string deviceId = 3;</code>
       * @param value The deviceId to set.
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
       * @param value The bytes for deviceId to set.
       */
      public Builder setDeviceIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceIdBytes(value);
        return this;
      }

      /**
       * <code>string version = 4;</code>
       * @return The version.
       */
      @Override
      public String getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>string version = 4;</code>
       * @return The bytes for version.
       */
      @Override
      public com.google.protobuf.ByteString
          getVersionBytes() {
        return instance.getVersionBytes();
      }
      /**
       * <code>string version = 4;</code>
       * @param value The version to set.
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
       * @param value The bytes for version to set.
       */
      public Builder setVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setVersionBytes(value);
        return this;
      }

      /**
       * <code>string df = 5;</code>
       * @return The df.
       */
      @Override
      public String getDf() {
        return instance.getDf();
      }
      /**
       * <code>string df = 5;</code>
       * @return The bytes for df.
       */
      @Override
      public com.google.protobuf.ByteString
          getDfBytes() {
        return instance.getDfBytes();
      }
      /**
       * <code>string df = 5;</code>
       * @param value The df to set.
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
       * @param value The bytes for df to set.
       */
      public Builder setDfBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDfBytes(value);
        return this;
      }

      /**
       * <code>string requestId = 6;</code>
       * @return The requestId.
       */
      @Override
      public String getRequestId() {
        return instance.getRequestId();
      }
      /**
       * <code>string requestId = 6;</code>
       * @return The bytes for requestId.
       */
      @Override
      public com.google.protobuf.ByteString
          getRequestIdBytes() {
        return instance.getRequestIdBytes();
      }
      /**
       * <code>string requestId = 6;</code>
       * @param value The requestId to set.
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
       * @param value The bytes for requestId to set.
       */
      public Builder setRequestIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRequestIdBytes(value);
        return this;
      }

      /**
       * <code>string accessToken = 7;</code>
       * @return The accessToken.
       */
      @Override
      public String getAccessToken() {
        return instance.getAccessToken();
      }
      /**
       * <code>string accessToken = 7;</code>
       * @return The bytes for accessToken.
       */
      @Override
      public com.google.protobuf.ByteString
          getAccessTokenBytes() {
        return instance.getAccessTokenBytes();
      }
      /**
       * <code>string accessToken = 7;</code>
       * @param value The accessToken to set.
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
       * @param value The bytes for accessToken to set.
       */
      public Builder setAccessTokenBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAccessTokenBytes(value);
        return this;
      }

      /**
       * <code>string businessId = 8;</code>
       * @return The businessId.
       */
      @Override
      public String getBusinessId() {
        return instance.getBusinessId();
      }
      /**
       * <code>string businessId = 8;</code>
       * @return The bytes for businessId.
       */
      @Override
      public com.google.protobuf.ByteString
          getBusinessIdBytes() {
        return instance.getBusinessIdBytes();
      }
      /**
       * <code>string businessId = 8;</code>
       * @param value The businessId to set.
       */
      public Builder setBusinessId(
          String value) {
        copyOnWrite();
        instance.setBusinessId(value);
        return this;
      }
      /**
       * <code>string businessId = 8;</code>
       */
      public Builder clearBusinessId() {
        copyOnWrite();
        instance.clearBusinessId();
        return this;
      }
      /**
       * <code>string businessId = 8;</code>
       * @param value The bytes for businessId to set.
       */
      public Builder setBusinessIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setBusinessIdBytes(value);
        return this;
      }

      @Override
      public int getExtCount() {
        return instance.getExtMap().size();
      }
      @Override
      public boolean containsExt(
          String key) {
        
        key.getClass();
      return instance.getExtMap().containsKey(key);
      }

      @Override
      @Deprecated
      public java.util.Map<String, String> getExt() {
      return getExtMap();
      }
      /**
       * <code>map&lt;string, string&gt; ext = 9;</code>
       */
      @Override
      public java.util.Map<String, String> getExtMap() {
        return java.util.Collections.unmodifiableMap(
            instance.getExtMap());
      }
      /**
       * <code>map&lt;string, string&gt; ext = 9;</code>
       */

      @Override
      public String getExtOrDefault(
          String key,
          String defaultValue) {
        
        key.getClass();
      java.util.Map<String, String> map =
          instance.getExtMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;string, string&gt; ext = 9;</code>
       */
      @Override

      public String getExtOrThrow(
          String key) {
        
        key.getClass();
      java.util.Map<String, String> map =
          instance.getExtMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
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
          String key) {
        
        key.getClass();
      copyOnWrite();
      instance.getMutableExtMap().remove(key);
      return this;
      }
      /**
       * <code>map&lt;string, string&gt; ext = 9;</code>
       */
      public Builder putExt(
          String key,
          String value) {
        key.getClass();
      value.getClass();
      copyOnWrite();
      instance.getMutableExtMap().put(key, value);
      return this;
      }
      /**
       * <code>map&lt;string, string&gt; ext = 9;</code>
       */

      public Builder putAllExt(
          java.util.Map<String, String> values) {
        copyOnWrite();
        instance.getMutableExtMap().putAll(values);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Base)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Base();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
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
          String info =
              "\u0000\t\u0000\u0000\u0001\t\t\u0001\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208" +
              "\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\u0008\u0208\u0009" +
              "2";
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
                parser =
                    new DefaultInstanceBasedParser<Base>(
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


    // @@protoc_insertion_point(class_scope:Base)
    private static final Base DEFAULT_INSTANCE;
    static {
      Base defaultInstance = new Base();
      // New instances are implicitly immutable so no need to make
      // immutable.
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
      // @@protoc_insertion_point(interface_extends:Base)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string appId = 1;</code>
     * @return The appId.
     */
    String getAppId();
    /**
     * <code>string appId = 1;</code>
     * @return The bytes for appId.
     */
    com.google.protobuf.ByteString
        getAppIdBytes();

    /**
     * <code>string uid = 2;</code>
     * @return The uid.
     */
    String getUid();
    /**
     * <code>string uid = 2;</code>
     * @return The bytes for uid.
     */
    com.google.protobuf.ByteString
        getUidBytes();

    /**
     * <code>string deviceId = 3;</code>
     * @return The deviceId.
     */
    String getDeviceId();
    /**
     * <code>string deviceId = 3;</code>
     * @return The bytes for deviceId.
     */
    com.google.protobuf.ByteString
        getDeviceIdBytes();

    /**
     * <code>string version = 4;</code>
     * @return The version.
     */
    String getVersion();
    /**
     * <code>string version = 4;</code>
     * @return The bytes for version.
     */
    com.google.protobuf.ByteString
        getVersionBytes();

    /**
     * <code>string df = 5;</code>
     * @return The df.
     */
    String getDf();
    /**
     * <code>string df = 5;</code>
     * @return The bytes for df.
     */
    com.google.protobuf.ByteString
        getDfBytes();

    /**
     * <code>string requestId = 6;</code>
     * @return The requestId.
     */
    String getRequestId();
    /**
     * <code>string requestId = 6;</code>
     * @return The bytes for requestId.
     */
    com.google.protobuf.ByteString
        getRequestIdBytes();

    /**
     * <code>string accessToken = 7;</code>
     * @return The accessToken.
     */
    String getAccessToken();
    /**
     * <code>string accessToken = 7;</code>
     * @return The bytes for accessToken.
     */
    com.google.protobuf.ByteString
        getAccessTokenBytes();

    /**
     * <code>string businessId = 8;</code>
     * @return The businessId.
     */
    String getBusinessId();
    /**
     * <code>string businessId = 8;</code>
     * @return The bytes for businessId.
     */
    com.google.protobuf.ByteString
        getBusinessIdBytes();

    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */
    int getExtCount();
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */
    boolean containsExt(
        String key);
    /**
     * Use {@link #getExtMap()} instead.
     */
    @Deprecated
    java.util.Map<String, String>
    getExt();
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */
    java.util.Map<String, String>
    getExtMap();
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */

    /* nullable */
String getExtOrDefault(
        String key,
        /* nullable */
String defaultValue);
    /**
     * <code>map&lt;string, string&gt; ext = 9;</code>
     */

    String getExtOrThrow(
        String key);
  }
}
