package oblelia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

public final class SemanticComprehension {

  public interface ResponseOrBuilder extends MessageLiteOrBuilder {
    String getCode();
    ByteString getCodeBytes();
    String getDesc();
    ByteString getDescBytes();
    String getTraceId();
    ByteString getTraceIdBytes();
    boolean hasData();
    Payload getData();
  }

  public  static final class RecognitionUserData extends
      GeneratedMessageLite<
          RecognitionUserData, RecognitionUserData.Builder> implements
      RecognitionUserDataOrBuilder {
    private RecognitionUserData() {
      hotWords_ = "";
      sceneInfo_ = MapFieldLite.emptyMapField();
    }
    public static final int HOT_WORDS_FIELD_NUMBER = 1;
    private String hotWords_;
    @Override
    public String getHotWords() {
      return hotWords_;
    }
    @Override
    public ByteString
        getHotWordsBytes() {
      return ByteString.copyFromUtf8(hotWords_);
    }
    private void setHotWords(
        String value) {
      value.getClass();

      hotWords_ = value;
    }
    private void clearHotWords() {

      hotWords_ = getDefaultInstance().getHotWords();
    }
    private void setHotWordsBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      hotWords_ = value.toStringUtf8();

    }

    public static final int SCENE_INFO_FIELD_NUMBER = 2;
    // Default (empty key, empty value) entry describing the string-to-string scene info map.
    private static final class SceneInfoDefaultEntryHolder {
      static final MapEntryLite<
          String, String> defaultEntry =
              MapEntryLite
              .<String, String>newDefaultInstance(
                  WireFormat.FieldType.STRING,
                  "",
                  WireFormat.FieldType.STRING,
                  "");
    }
    private MapFieldLite<
        String, String> sceneInfo_;
    private MapFieldLite<String, String>
    internalGetSceneInfo() {
      return sceneInfo_;
    }

    private MapFieldLite<String, String>
    internalGetMutableSceneInfo() {
      if (!sceneInfo_.isMutable()) {
        sceneInfo_ = sceneInfo_.mutableCopy();
      }
      return sceneInfo_;
    }

    private Map<String, String> getMutableSceneInfo() {
      return internalGetMutableSceneInfo();
    }

    @Override
    public int getSceneInfoCount() {
      return internalGetSceneInfo().size();
    }

    @Override
    public boolean containsSceneInfo(
        String key) {
      key.getClass();
      return internalGetSceneInfo().containsKey(key);
    }

    @Override
    public
    Map<String, String> getSceneInfoMap() {
      return Collections.unmodifiableMap(
          internalGetSceneInfo());
    }
    /**
     * Use {@link #getSceneInfoMap()} instead.
     */
    @Override
    @Deprecated

    public
    Map<String, String> getSceneInfo() {
      return getSceneInfoMap();
    }

    @Override
    public
    String getSceneInfoOrDefault(
        String key,
        String defaultValue) {
      key.getClass();
      Map<String, String> map =
          internalGetSceneInfo();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    @Override
    public
    String getSceneInfoOrThrow(
        String key) {
      key.getClass();
      Map<String, String> map =
          internalGetSceneInfo();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public static RecognitionUserData parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RecognitionUserData parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RecognitionUserData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RecognitionUserData parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RecognitionUserData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RecognitionUserData parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RecognitionUserData parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RecognitionUserData parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RecognitionUserData parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RecognitionUserData parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RecognitionUserData parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RecognitionUserData parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(RecognitionUserData prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RecognitionUserData, Builder> implements
        RecognitionUserDataOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public String getHotWords() {
        return instance.getHotWords();
      }
      @Override
      public ByteString
          getHotWordsBytes() {
        return instance.getHotWordsBytes();
      }
      public Builder setHotWords(
          String value) {
        copyOnWrite();
        instance.setHotWords(value);
        return this;
      }
      public Builder clearHotWords() {
        copyOnWrite();
        instance.clearHotWords();
        return this;
      }
      public Builder setHotWordsBytes(
          ByteString value) {
        copyOnWrite();
        instance.setHotWordsBytes(value);
        return this;
      }


      @Override
      public int getSceneInfoCount() {
        return instance.getSceneInfoMap().size();
      }

      @Override
      public
      Map<String, String> getSceneInfoMap() {
        return Collections.unmodifiableMap(
            instance.getSceneInfoMap());
      }
      @Override
      public boolean containsSceneInfo(
          String key) {
        key.getClass();
        return instance.getSceneInfoMap().containsKey(key);
      }

      public Builder clearSceneInfo() {
        copyOnWrite();
        instance.getMutableSceneInfo().clear();
        return this;
      }

      public Builder removeSceneInfo(
          String key) {
        key.getClass();
        copyOnWrite();
        instance.getMutableSceneInfo().remove(key);
        return this;
      }
      /**
       * Use {@link #getSceneInfoMap()} instead.
       */
      @Override
      @Deprecated

      public Map<String, String>
      getSceneInfo() {
        return getSceneInfoMap();
      }

      @Override
      public
      String getSceneInfoOrDefault(
          String key,
          String defaultValue) {
        key.getClass();
        Map<String, String> map =
            instance.getSceneInfoMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      @Override
      public
      String getSceneInfoOrThrow(
          String key) {
        key.getClass();
        Map<String, String> map =
            instance.getSceneInfoMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder putSceneInfo(
          String key,
          String value) {
        key.getClass();
        value.getClass();
        copyOnWrite();
        instance.getMutableSceneInfo().put(key, value);
        return this;
      }

      public Builder putAllSceneInfo(
          Map<String, String> values) {
        copyOnWrite();
        instance.getMutableSceneInfo().putAll(values);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RecognitionUserData();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            // Field names are resolved reflectively against the declared fields.
            Object[] objects = new Object[] {
              "hotWords_",
              "sceneInfo_",
              SceneInfoDefaultEntryHolder.defaultEntry,
            };
            String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0001\u0000\u0000"
                + "\u0001\u0208\u00022";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<RecognitionUserData> parser = PARSER;
          if (parser == null) {
            synchronized (RecognitionUserData.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<RecognitionUserData>(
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


    private static final RecognitionUserData DEFAULT_INSTANCE;
    static {
      RecognitionUserData defaultInstance = new RecognitionUserData();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        RecognitionUserData.class, defaultInstance);
    }

    public static RecognitionUserData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<RecognitionUserData> PARSER;

    public static com.google.protobuf.Parser<RecognitionUserData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RecognitionUserDataOrBuilder extends
      MessageLiteOrBuilder {

    String getHotWords();
    ByteString
        getHotWordsBytes();

    int getSceneInfoCount();
    boolean containsSceneInfo(
        String key);
    /**
     * Use {@link #getSceneInfoMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getSceneInfo();

    Map<String, String>
    getSceneInfoMap();
    /* nullable */
String getSceneInfoOrDefault(
        String key,
        /* nullable */
String defaultValue);

    String getSceneInfoOrThrow(
        String key);
  }
  public  static final class ItsParam extends
      GeneratedMessageLite<
          ItsParam, ItsParam.Builder> implements
      RecognitionRequestOrBuilder {
    private ItsParam() {
      format_ = "";
      resultLevel_ = "";
      extRecognitionParams_ = MapFieldLite.emptyMapField();
    }
    public static final int FORMAT_FIELD_NUMBER = 1;
    private String format_;
    @Override
    public String getFormat() {
      return format_;
    }
    @Override
    public ByteString
        getFormatBytes() {
      return ByteString.copyFromUtf8(format_);
    }
    private void setFormat(
        String value) {
      value.getClass();

      format_ = value;
    }
    private void clearFormat() {

      format_ = getDefaultInstance().getFormat();
    }
    private void setFormatBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      format_ = value.toStringUtf8();

    }

    public static final int SAMPLE_RATE_FIELD_NUMBER = 2;
    private int sampleRate_;
    @Override
    public int getSampleRate() {
      return sampleRate_;
    }
    private void setSampleRate(int value) {

      sampleRate_ = value;
    }
    private void clearSampleRate() {

      sampleRate_ = 0;
    }

    public static final int SPEEX_SIZE_FIELD_NUMBER = 3;
    private int speexSize_;
    @Override
    public int getSpeexSize() {
      return speexSize_;
    }
    private void setSpeexSize(int value) {

      speexSize_ = value;
    }
    private void clearSpeexSize() {

      speexSize_ = 0;
    }

    public static final int RESULT_LEVEL_FIELD_NUMBER = 4;
    private String resultLevel_;
    @Override
    public String getResultLevel() {
      return resultLevel_;
    }
    @Override
    public ByteString
        getResultLevelBytes() {
      return ByteString.copyFromUtf8(resultLevel_);
    }
    private void setResultLevel(
        String value) {
      value.getClass();

      resultLevel_ = value;
    }
    private void clearResultLevel() {

      resultLevel_ = getDefaultInstance().getResultLevel();
    }
    private void setResultLevelBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      resultLevel_ = value.toStringUtf8();

    }

    public static final int IS_VAD_FIELD_NUMBER = 6;
    private boolean isVad_;
    @Override
    public boolean isVad() {
      return isVad_;
    }
    private void setIsVad(boolean value) {

      isVad_ = value;
    }
    private void clearIsVad() {

      isVad_ = false;
    }

    public static final int EOS_FIELD_NUMBER = 7;
    private int eos_;
    @Override
    public int getEos() {
      return eos_;
    }
    private void setEos(int value) {

      eos_ = value;
    }
    private void clearEos() {

      eos_ = 0;
    }

    public static final int RECOGNITION_USER_DATA_FIELD_NUMBER = 8;
    private RecognitionUserData recognitionUserData_;
    @Override
    public boolean hasRecognitionUserData() {
      return recognitionUserData_ != null;
    }
    @Override
    public RecognitionUserData getRecognitionUserData() {
      return recognitionUserData_ == null ? RecognitionUserData.getDefaultInstance() : recognitionUserData_;
    }
    private void setRecognitionUserData(RecognitionUserData value) {
      value.getClass();
  recognitionUserData_ = value;

    }
    private void clearRecognitionUserData() {  recognitionUserData_ = null;

    }
    // Merges into an existing non-default value, otherwise replaces it.
    private void mergeRecognitionUserData(RecognitionUserData value) {
      value.getClass();
  if (recognitionUserData_ != null &&
        recognitionUserData_ != RecognitionUserData.getDefaultInstance()) {
      recognitionUserData_ =
        RecognitionUserData.newBuilder(recognitionUserData_).mergeFrom(value)
            .buildPartial();
    } else {
      recognitionUserData_ = value;
    }

    }

    public static final int EXT_RECOGNITION_PARAMS_FIELD_NUMBER = 9;
    // Default (empty key, empty value) entry describing the string-to-string extension parameter map.
    private static final class ExtRecognitionParamsDefaultEntryHolder {
      static final MapEntryLite<
          String, String> defaultEntry =
              MapEntryLite
              .<String, String>newDefaultInstance(
                  WireFormat.FieldType.STRING,
                  "",
                  WireFormat.FieldType.STRING,
                  "");
    }
    private MapFieldLite<
        String, String> extRecognitionParams_;
    private MapFieldLite<String, String>
    internalGetExtRecognitionParams() {
      return extRecognitionParams_;
    }

    private MapFieldLite<String, String>
    internalGetMutableExtRecognitionParams() {
      if (!extRecognitionParams_.isMutable()) {
        extRecognitionParams_ = extRecognitionParams_.mutableCopy();
      }
      return extRecognitionParams_;
    }

    private Map<String, String> getMutableExtRecognitionParams() {
      return internalGetMutableExtRecognitionParams();
    }

    @Override
    public int getExtRecognitionParamsCount() {
      return internalGetExtRecognitionParams().size();
    }

    @Override
    public boolean containsExtRecognitionParams(
        String key) {
      key.getClass();
      return internalGetExtRecognitionParams().containsKey(key);
    }

    @Override
    public
    Map<String, String> getExtRecognitionParamsMap() {
      return Collections.unmodifiableMap(
          internalGetExtRecognitionParams());
    }
    /**
     * Use {@link #getExtRecognitionParamsMap()} instead.
     */
    @Override
    @Deprecated

    public
    Map<String, String> getExtRecognitionParams() {
      return getExtRecognitionParamsMap();
    }
    @Override
    public
    String getExtRecognitionParamsOrDefault(
        String key,
        String defaultValue) {
      key.getClass();
      Map<String, String> map =
          internalGetExtRecognitionParams();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    @Override
    public
    String getExtRecognitionParamsOrThrow(
        String key) {
      key.getClass();
      Map<String, String> map =
          internalGetExtRecognitionParams();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public static ItsParam parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ItsParam parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ItsParam parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ItsParam parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ItsParam parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ItsParam parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ItsParam parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ItsParam parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ItsParam parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ItsParam parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ItsParam parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ItsParam parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ItsParam prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ItsParam, Builder> implements
        RecognitionRequestOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public String getFormat() {
        return instance.getFormat();
      }
      @Override
      public ByteString
          getFormatBytes() {
        return instance.getFormatBytes();
      }
      public Builder setFormat(
          String value) {
        copyOnWrite();
        instance.setFormat(value);
        return this;
      }
      public Builder clearFormat() {
        copyOnWrite();
        instance.clearFormat();
        return this;
      }
      public Builder setFormatBytes(
          ByteString value) {
        copyOnWrite();
        instance.setFormatBytes(value);
        return this;
      }

      @Override
      public int getSampleRate() {
        return instance.getSampleRate();
      }
      public Builder setSampleRate(int value) {
        copyOnWrite();
        instance.setSampleRate(value);
        return this;
      }
      public Builder clearSampleRate() {
        copyOnWrite();
        instance.clearSampleRate();
        return this;
      }

      @Override
      public int getSpeexSize() {
        return instance.getSpeexSize();
      }
      public Builder setSpeexSize(int value) {
        copyOnWrite();
        instance.setSpeexSize(value);
        return this;
      }
      public Builder clearSpeexSize() {
        copyOnWrite();
        instance.clearSpeexSize();
        return this;
      }

      @Override
      public String getResultLevel() {
        return instance.getResultLevel();
      }
      @Override
      public ByteString
          getResultLevelBytes() {
        return instance.getResultLevelBytes();
      }
      public Builder setResultLevel(
          String value) {
        copyOnWrite();
        instance.setResultLevel(value);
        return this;
      }
      public Builder clearResultLevel() {
        copyOnWrite();
        instance.clearResultLevel();
        return this;
      }
      public Builder setResultLevelBytes(
          ByteString value) {
        copyOnWrite();
        instance.setResultLevelBytes(value);
        return this;
      }

      @Override
      public boolean isVad() {
        return instance.isVad();
      }
      public Builder setIsVad(boolean value) {
        copyOnWrite();
        instance.setIsVad(value);
        return this;
      }
      public Builder clearIsVad() {
        copyOnWrite();
        instance.clearIsVad();
        return this;
      }

      @Override
      public int getEos() {
        return instance.getEos();
      }
      public Builder setEos(int value) {
        copyOnWrite();
        instance.setEos(value);
        return this;
      }
      public Builder clearEos() {
        copyOnWrite();
        instance.clearEos();
        return this;
      }

      @Override
      public boolean hasRecognitionUserData() {
        return instance.hasRecognitionUserData();
      }
      @Override
      public RecognitionUserData getRecognitionUserData() {
        return instance.getRecognitionUserData();
      }
      public Builder setRecognitionUserData(RecognitionUserData value) {
        copyOnWrite();
        instance.setRecognitionUserData(value);
        return this;
        }
      public Builder setRecognitionUserData(
          RecognitionUserData.Builder builderForValue) {
        copyOnWrite();
        instance.setRecognitionUserData(builderForValue.build());
        return this;
      }
      public Builder mergeRecognitionUserData(RecognitionUserData value) {
        copyOnWrite();
        instance.mergeRecognitionUserData(value);
        return this;
      }
      public Builder clearRecognitionUserData() {  copyOnWrite();
        instance.clearRecognitionUserData();
        return this;
      }


      @Override
      public int getExtRecognitionParamsCount() {
        return instance.getExtRecognitionParamsMap().size();
      }

      @Override
      public
      Map<String, String> getExtRecognitionParamsMap() {
        return Collections.unmodifiableMap(
            instance.getExtRecognitionParamsMap());
      }
      @Override
      public boolean containsExtRecognitionParams(
          String key) {
        key.getClass();
        return instance.getExtRecognitionParamsMap().containsKey(key);
      }

      public Builder clearExtRecognitionParams() {
        copyOnWrite();
        instance.getMutableExtRecognitionParams().clear();
        return this;
      }

      public Builder removeExtRecognitionParams(
          String key) {
        key.getClass();
        copyOnWrite();
        instance.getMutableExtRecognitionParams().remove(key);
        return this;
      }
      /**
       * Use {@link #getExtRecognitionParamsMap()} instead.
       */
      @Override
      @Deprecated

      public Map<String, String>
      getExtRecognitionParams() {
        return getExtRecognitionParamsMap();
      }

      @Override
      public
      String getExtRecognitionParamsOrDefault(
          String key,
          String defaultValue) {
        key.getClass();
        Map<String, String> map =
            instance.getExtRecognitionParamsMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      @Override
      public
      String getExtRecognitionParamsOrThrow(
          String key) {
        key.getClass();
        Map<String, String> map =
            instance.getExtRecognitionParamsMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder putExtRecognitionParams(
          String key,
          String value) {
        key.getClass();
        value.getClass();
        copyOnWrite();
        instance.getMutableExtRecognitionParams().put(key, value);
        return this;
      }

      public Builder putAllExtRecognitionParams(
          Map<String, String> values) {
        copyOnWrite();
        instance.getMutableExtRecognitionParams().putAll(values);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ItsParam();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            // Field names are resolved reflectively against the declared fields.
            Object[] objects = new Object[] {
              "format_",
              "sampleRate_",
              "speexSize_",
              "resultLevel_",
              "isVad_",
              "eos_",
              "recognitionUserData_",
              "extRecognitionParams_",
              ExtRecognitionParamsDefaultEntryHolder.defaultEntry,
            };
            String info =
                "\u0000\b\u0000\u0000\u0001\t\b\u0001\u0000\u0000\u0001\u0208"
                + "\u0002\u0004\u0003\u0004\u0004\u0208\u0006\u0007\u0007\u0004\b\t\t2";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ItsParam> parser = PARSER;
          if (parser == null) {
            synchronized (ItsParam.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ItsParam>(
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


    private static final ItsParam DEFAULT_INSTANCE;
    static {
      ItsParam defaultInstance = new ItsParam();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ItsParam.class, defaultInstance);
    }

    public static ItsParam getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ItsParam> PARSER;

    public static com.google.protobuf.Parser<ItsParam> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RecognitionRequestOrBuilder extends
      MessageLiteOrBuilder {

    String getFormat();
    ByteString
        getFormatBytes();

    int getSampleRate();

    int getSpeexSize();

    String getResultLevel();
    ByteString
        getResultLevelBytes();

    boolean isVad();

    int getEos();

    boolean hasRecognitionUserData();
    RecognitionUserData getRecognitionUserData();

    int getExtRecognitionParamsCount();
    boolean containsExtRecognitionParams(
        String key);
    /**
     * Use {@link #getExtRecognitionParamsMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getExtRecognitionParams();

    Map<String, String>
    getExtRecognitionParamsMap();
    /* nullable */
String getExtRecognitionParamsOrDefault(
        String key,
        /* nullable */
String defaultValue);

    String getExtRecognitionParamsOrThrow(
        String key);
  }
}
