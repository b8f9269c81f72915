package oblelia;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

public final class SemanticComprehension {

  public interface WordSegmentOrBuilder extends MessageLiteOrBuilder {
    int getBg();

    CandidateWord getCw(int index);

    int getCwCount();

    List<CandidateWord> getCwList();

    int getEd();
  }

public static final class ComprehensionRequest extends
    GeneratedMessageLite<ComprehensionRequest, ComprehensionRequest.Builder> implements
    ComprehensionRequestOrBuilder {
  public static final int BASE_FIELD_NUMBER = 1;
  public static final int TYPE_FIELD_NUMBER = 2;
  public static final int AIUI_COMMON_CONFIG_FIELD_NUMBER = 3;
  public static final int SEMANTICS_PARAM_FIELD_NUMBER = 4;
  public static final int RECOGNITION_PARAM_FIELD_NUMBER = 5;
  public static final int TTS_PARAM_FIELD_NUMBER = 6;
  public static final int ITS_PARAM_FIELD_NUMBER = 7;
  public static final int AUDIO_DATA_FIELD_NUMBER = 8;
  public static final int AUDIO_URL_FIELD_NUMBER = 9;
  public static final int TEXT_FIELD_NUMBER = 10;
  public static final int END_FLAG_FIELD_NUMBER = 11;
  public static final int EXT_PARAMS_FIELD_NUMBER = 12;

  @Override
  public boolean hasBase() {
    return base_ != null;
  }
  @Override
  public Base getBase() {
    return base_ == null ? Base.getDefaultInstance() : base_;
  }
  private void setBase(Base value) {
    value.getClass();
    base_ = value;
  }
  private void mergeBase(Base value) {
    value.getClass();
  Base currentBase = base_;
  if (currentBase != null && currentBase != Base.getDefaultInstance()) {
    base_ =
        Base.newBuilder(base_).mergeFrom(value).buildPartial();
  } else {
    base_ = value;
  }
    }
  private void clearBase() {
    base_ = null;
  }
  @Override
  public String getType() {
    return type_;
  }
  @Override
  public com.google.protobuf.ByteString
      getTypeBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(type_);
  }
  private void setType(
      String value) {
    value.getClass();
  type_ = value;
  }
  private void clearType() {

    type_ = getDefaultInstance().getType();
  }
  private void setTypeBytes(
      com.google.protobuf.ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    type_ = value.toStringUtf8();
  }
  @Override
  public boolean hasAiuiCommonConfig() {
    return aiuiCommonConfig_ != null;
  }
  @Override
  public AIUICommonConfig getAiuiCommonConfig() {
    return aiuiCommonConfig_ == null ? AIUICommonConfig.getDefaultInstance() : aiuiCommonConfig_;
  }
  private void setAiuiCommonConfig(AIUICommonConfig value) {
    value.getClass();
    aiuiCommonConfig_ = value;
  }
  private void mergeAiuiCommonConfig(AIUICommonConfig value) {
    value.getClass();
  AIUICommonConfig currentAiuiCommonConfig = aiuiCommonConfig_;
  if (currentAiuiCommonConfig != null && currentAiuiCommonConfig != AIUICommonConfig.getDefaultInstance()) {
    aiuiCommonConfig_ =
        AIUICommonConfig.newBuilder(aiuiCommonConfig_).mergeFrom(value).buildPartial();
  } else {
    aiuiCommonConfig_ = value;
  }
    }
  private void clearAiuiCommonConfig() {
    aiuiCommonConfig_ = null;
  }
  @Override
  public boolean hasSemanticsParam() {
    return semanticsParam_ != null;
  }
  @Override
  public SemanticsParam getSemanticsParam() {
    return semanticsParam_ == null ? SemanticsParam.getDefaultInstance() : semanticsParam_;
  }
  private void setSemanticsParam(SemanticsParam value) {
    value.getClass();
    semanticsParam_ = value;
  }
  private void mergeSemanticsParam(SemanticsParam value) {
    value.getClass();
  SemanticsParam currentSemanticsParam = semanticsParam_;
  if (currentSemanticsParam != null && currentSemanticsParam != SemanticsParam.getDefaultInstance()) {
    semanticsParam_ =
        SemanticsParam.newBuilder(semanticsParam_).mergeFrom(value).buildPartial();
  } else {
    semanticsParam_ = value;
  }
    }
  private void clearSemanticsParam() {
    semanticsParam_ = null;
  }
  @Override
  public boolean hasRecognitionParam() {
    return recognitionParam_ != null;
  }
  @Override
  public RecognitionParam getRecognitionParam() {
    return recognitionParam_ == null ? RecognitionParam.getDefaultInstance() : recognitionParam_;
  }
  private void setRecognitionParam(RecognitionParam value) {
    value.getClass();
    recognitionParam_ = value;
  }
  private void mergeRecognitionParam(RecognitionParam value) {
    value.getClass();
  RecognitionParam currentRecognitionParam = recognitionParam_;
  if (currentRecognitionParam != null && currentRecognitionParam != RecognitionParam.getDefaultInstance()) {
    recognitionParam_ =
        RecognitionParam.newBuilder(recognitionParam_).mergeFrom(value).buildPartial();
  } else {
    recognitionParam_ = value;
  }
    }
  private void clearRecognitionParam() {
    recognitionParam_ = null;
  }
  @Override
  public boolean hasTtsParam() {
    return ttsParam_ != null;
  }
  @Override
  public TtsConfig getTtsParam() {
    return ttsParam_ == null ? TtsConfig.getDefaultInstance() : ttsParam_;
  }
  private void setTtsParam(TtsConfig value) {
    value.getClass();
    ttsParam_ = value;
  }
  private void mergeTtsParam(TtsConfig value) {
    value.getClass();
  TtsConfig currentTtsParam = ttsParam_;
  if (currentTtsParam != null && currentTtsParam != TtsConfig.getDefaultInstance()) {
    ttsParam_ =
        TtsConfig.newBuilder(ttsParam_).mergeFrom(value).buildPartial();
  } else {
    ttsParam_ = value;
  }
    }
  private void clearTtsParam() {
    ttsParam_ = null;
  }
  @Override
  public boolean hasItsParam() {
    return itsParam_ != null;
  }
  @Override
  public ItsParam getItsParam() {
    return itsParam_ == null ? ItsParam.getDefaultInstance() : itsParam_;
  }
  private void setItsParam(ItsParam value) {
    value.getClass();
    itsParam_ = value;
  }
  private void mergeItsParam(ItsParam value) {
    value.getClass();
  ItsParam currentItsParam = itsParam_;
  if (currentItsParam != null && currentItsParam != ItsParam.getDefaultInstance()) {
    itsParam_ =
        ItsParam.newBuilder(itsParam_).mergeFrom(value).buildPartial();
  } else {
    itsParam_ = value;
  }
    }
  private void clearItsParam() {
    itsParam_ = null;
  }
  @Override
  public com.google.protobuf.ByteString getAudioData() {
    return audioData_;
  }
  private void setAudioData(com.google.protobuf.ByteString value) {
    value.getClass();
  audioData_ = value;
  }
  private void clearAudioData() {

    audioData_ = getDefaultInstance().getAudioData();
  }
  @Override
  public String getAudioUrl() {
    return audioUrl_;
  }
  @Override
  public com.google.protobuf.ByteString
      getAudioUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(audioUrl_);
  }
  private void setAudioUrl(
      String value) {
    value.getClass();
  audioUrl_ = value;
  }
  private void clearAudioUrl() {

    audioUrl_ = getDefaultInstance().getAudioUrl();
  }
  private void setAudioUrlBytes(
      com.google.protobuf.ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    audioUrl_ = value.toStringUtf8();
  }
  @Override
  public String getText() {
    return text_;
  }
  @Override
  public com.google.protobuf.ByteString
      getTextBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(text_);
  }
  private void setText(
      String value) {
    value.getClass();
  text_ = value;
  }
  private void clearText() {

    text_ = getDefaultInstance().getText();
  }
  private void setTextBytes(
      com.google.protobuf.ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    text_ = value.toStringUtf8();
  }
  @Override
  public boolean getEndFlag() {
    return endFlag_;
  }
  private void setEndFlag(boolean value) {

    endFlag_ = value;
  }
  private void clearEndFlag() {

    endFlag_ = false;
  }

  @Override
  public int getExtParamsCount() {
    return internalGetExtParams().size();
  }
  @Override
  public boolean containsExtParams(
      String key) {
    key.getClass();
    return internalGetExtParams().containsKey(key);
  }
  /**
   * Use {@link #getExtParamsMap()} instead.
   */
  @Override
  @Deprecated
  public java.util.Map<String, String> getExtParams() {
    return getExtParamsMap();
  }
  @Override
  public java.util.Map<String, String> getExtParamsMap() {
    return java.util.Collections.unmodifiableMap(
        internalGetExtParams());
  }
  @Override
  public String getExtParamsOrDefault(
      String key,
      String defaultValue) {
    key.getClass();
    java.util.Map<String, String> map =
        internalGetExtParams();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  @Override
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
  // Default key/value entry describing the ext_params map field.
  private final static class ExtParamsDefaultHolder {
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
      String, String> extParams_ =
          MapFieldLite.emptyMapField();
  private MapFieldLite<String, String>
  internalGetExtParams() {
      return extParams_;
  }
  // Copies the map on first write so the shared empty map is never modified.
  private MapFieldLite<String, String>
  internalGetMutableExtParams() {
    if (!extParams_.isMutable()) {
      extParams_ =
          extParams_.mutableCopy();
    }
    return extParams_;
  }
  private java.util.Map<String, String>
  getMutableExtParamsMap() {
    return internalGetMutableExtParams();
  }
private Base base_;
  private String type_ = "";
  private AIUICommonConfig aiuiCommonConfig_;
  private SemanticsParam semanticsParam_;
  private RecognitionParam recognitionParam_;
  private TtsConfig ttsParam_;
  private ItsParam itsParam_;
  private com.google.protobuf.ByteString audioData_ = ByteString.EMPTY;
  private String audioUrl_ = "";
  private String text_ = "";
  private boolean endFlag_;
  private static final ComprehensionRequest DEFAULT_INSTANCE;
  static {
    ComprehensionRequest defaultInstance = new ComprehensionRequest();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ComprehensionRequest.class, defaultInstance);
  }

  private ComprehensionRequest() {}

  public static ComprehensionRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ComprehensionRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ComprehensionRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ComprehensionRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ComprehensionRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ComprehensionRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ComprehensionRequest parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ComprehensionRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ComprehensionRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ComprehensionRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ComprehensionRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ComprehensionRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ComprehensionRequest prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static ComprehensionRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ComprehensionRequest> PARSER;

  public static Parser<ComprehensionRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ComprehensionRequest, Builder> implements
      ComprehensionRequestOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
    @Override
    public boolean hasBase() {
      return instance.hasBase();
    }
    @Override
    public Base getBase() {
      return instance.getBase();
    }
    public Builder setBase(Base value) {
      copyOnWrite();
      instance.setBase(value);
      return this;
      }
    public Builder setBase(
        Base.Builder builderForValue) {
      copyOnWrite();
      instance.setBase(builderForValue.build());
      return this;
    }
    public Builder mergeBase(Base value) {
      copyOnWrite();
      instance.mergeBase(value);
      return this;
    }
    public Builder clearBase() {  copyOnWrite();
      instance.clearBase();
      return this;
    }
    @Override
    public String getType() {
      return instance.getType();
    }
    @Override
    public com.google.protobuf.ByteString
        getTypeBytes() {
      return instance.getTypeBytes();
    }
    public Builder setType(
        String value) {
      copyOnWrite();
      instance.setType(value);
      return this;
    }
    public Builder clearType() {  copyOnWrite();
      instance.clearType();
      return this;
    }
    public Builder setTypeBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setTypeBytes(value);
      return this;
    }
    @Override
    public boolean hasAiuiCommonConfig() {
      return instance.hasAiuiCommonConfig();
    }
    @Override
    public AIUICommonConfig getAiuiCommonConfig() {
      return instance.getAiuiCommonConfig();
    }
    public Builder setAiuiCommonConfig(AIUICommonConfig value) {
      copyOnWrite();
      instance.setAiuiCommonConfig(value);
      return this;
      }
    public Builder setAiuiCommonConfig(
        AIUICommonConfig.Builder builderForValue) {
      copyOnWrite();
      instance.setAiuiCommonConfig(builderForValue.build());
      return this;
    }
    public Builder mergeAiuiCommonConfig(AIUICommonConfig value) {
      copyOnWrite();
      instance.mergeAiuiCommonConfig(value);
      return this;
    }
    public Builder clearAiuiCommonConfig() {  copyOnWrite();
      instance.clearAiuiCommonConfig();
      return this;
    }
    @Override
    public boolean hasSemanticsParam() {
      return instance.hasSemanticsParam();
    }
    @Override
    public SemanticsParam getSemanticsParam() {
      return instance.getSemanticsParam();
    }
    public Builder setSemanticsParam(SemanticsParam value) {
      copyOnWrite();
      instance.setSemanticsParam(value);
      return this;
      }
    public Builder setSemanticsParam(
        SemanticsParam.Builder builderForValue) {
      copyOnWrite();
      instance.setSemanticsParam(builderForValue.build());
      return this;
    }
    public Builder mergeSemanticsParam(SemanticsParam value) {
      copyOnWrite();
      instance.mergeSemanticsParam(value);
      return this;
    }
    public Builder clearSemanticsParam() {  copyOnWrite();
      instance.clearSemanticsParam();
      return this;
    }
    @Override
    public boolean hasRecognitionParam() {
      return instance.hasRecognitionParam();
    }
    @Override
    public RecognitionParam getRecognitionParam() {
      return instance.getRecognitionParam();
    }
    public Builder setRecognitionParam(RecognitionParam value) {
      copyOnWrite();
      instance.setRecognitionParam(value);
      return this;
      }
    public Builder setRecognitionParam(
        RecognitionParam.Builder builderForValue) {
      copyOnWrite();
      instance.setRecognitionParam(builderForValue.build());
      return this;
    }
    public Builder mergeRecognitionParam(RecognitionParam value) {
      copyOnWrite();
      instance.mergeRecognitionParam(value);
      return this;
    }
    public Builder clearRecognitionParam() {  copyOnWrite();
      instance.clearRecognitionParam();
      return this;
    }
    @Override
    public boolean hasTtsParam() {
      return instance.hasTtsParam();
    }
    @Override
    public TtsConfig getTtsParam() {
      return instance.getTtsParam();
    }
    public Builder setTtsParam(TtsConfig value) {
      copyOnWrite();
      instance.setTtsParam(value);
      return this;
      }
    public Builder setTtsParam(
        TtsConfig.Builder builderForValue) {
      copyOnWrite();
      instance.setTtsParam(builderForValue.build());
      return this;
    }
    public Builder mergeTtsParam(TtsConfig value) {
      copyOnWrite();
      instance.mergeTtsParam(value);
      return this;
    }
    public Builder clearTtsParam() {  copyOnWrite();
      instance.clearTtsParam();
      return this;
    }
    @Override
    public boolean hasItsParam() {
      return instance.hasItsParam();
    }
    @Override
    public ItsParam getItsParam() {
      return instance.getItsParam();
    }
    public Builder setItsParam(ItsParam value) {
      copyOnWrite();
      instance.setItsParam(value);
      return this;
      }
    public Builder setItsParam(
        ItsParam.Builder builderForValue) {
      copyOnWrite();
      instance.setItsParam(builderForValue.build());
      return this;
    }
    public Builder mergeItsParam(ItsParam value) {
      copyOnWrite();
      instance.mergeItsParam(value);
      return this;
    }
    public Builder clearItsParam() {  copyOnWrite();
      instance.clearItsParam();
      return this;
    }
    @Override
    public com.google.protobuf.ByteString getAudioData() {
      return instance.getAudioData();
    }
    public Builder setAudioData(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAudioData(value);
      return this;
    }
    public Builder clearAudioData() {  copyOnWrite();
      instance.clearAudioData();
      return this;
    }
    @Override
    public String getAudioUrl() {
      return instance.getAudioUrl();
    }
    @Override
    public com.google.protobuf.ByteString
        getAudioUrlBytes() {
      return instance.getAudioUrlBytes();
    }
    public Builder setAudioUrl(
        String value) {
      copyOnWrite();
      instance.setAudioUrl(value);
      return this;
    }
    public Builder clearAudioUrl() {  copyOnWrite();
      instance.clearAudioUrl();
      return this;
    }
    public Builder setAudioUrlBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAudioUrlBytes(value);
      return this;
    }
    @Override
    public String getText() {
      return instance.getText();
    }
    @Override
    public com.google.protobuf.ByteString
        getTextBytes() {
      return instance.getTextBytes();
    }
    public Builder setText(
        String value) {
      copyOnWrite();
      instance.setText(value);
      return this;
    }
    public Builder clearText() {  copyOnWrite();
      instance.clearText();
      return this;
    }
    public Builder setTextBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setTextBytes(value);
      return this;
    }
    @Override
    public boolean getEndFlag() {
      return instance.getEndFlag();
    }
    public Builder setEndFlag(boolean value) {
      copyOnWrite();
      instance.setEndFlag(value);
      return this;
    }
    public Builder clearEndFlag() {  copyOnWrite();
      instance.clearEndFlag();
      return this;
    }

    @Override
    public int getExtParamsCount() {
      return instance.getExtParamsMap().size();
    }
    @Override
    public boolean containsExtParams(
        String key) {
      key.getClass();
      return instance.getExtParamsMap().containsKey(key);
    }

    @Override
    @Deprecated
    public java.util.Map<String, String> getExtParams() {
      return getExtParamsMap();
    }
    @Override
    public java.util.Map<String, String> getExtParamsMap() {
      return java.util.Collections.unmodifiableMap(
          instance.getExtParamsMap());
    }
    @Override
    public String getExtParamsOrDefault(
        String key,
        String defaultValue) {
      key.getClass();
      java.util.Map<String, String> map =
          instance.getExtParamsMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    @Override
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
      instance.getMutableExtParamsMap().put(key, value);
      return this;
    }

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
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ComprehensionRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // Field names and encoded schema read by the lite runtime.
          Object[] objects = new Object[] {
            "base_",
            "type_",
            "aiuiCommonConfig_",
            "semanticsParam_",
            "recognitionParam_",
            "ttsParam_",
            "itsParam_",
            "audioData_",
            "audioUrl_",
            "text_",
            "endFlag_",
            "extParams_",
            ExtParamsDefaultHolder.defaultEntry,
          };
          String info =
              "\0\f\0\0\u0001\f\f\u0001\0\0\u0001\t\u0002\u0208\u0003\t\u0004\t\u0005\t\u0006\t\u0007\t\b\n\t\u0208\n\u0208\u000b\u0007\f2";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }

      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ComprehensionRequest> parser = PARSER;
        if (parser == null) {
          synchronized (ComprehensionRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ComprehensionRequest>(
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
}

  public interface ComprehensionRequestOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasRecognitionParam();
    RecognitionParam getRecognitionParam();

    boolean hasAiuiCommonConfig();
    AIUICommonConfig getAiuiCommonConfig();

    boolean hasSemanticsParam();
    SemanticsParam getSemanticsParam();

    boolean hasBase();
    Base getBase();

    com.google.protobuf.ByteString getAudioData();

    boolean getEndFlag();

    int getExtParamsCount();
    boolean containsExtParams(
        String key);
    /**
     * Use {@link #getExtParamsMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getExtParams();
    Map<String, String>
    getExtParamsMap();

    String getExtParamsOrDefault(
        String key,
        String defaultValue);

    String getExtParamsOrThrow(
        String key);

    boolean hasTtsParam();
    TtsConfig getTtsParam();

    String getText();
    com.google.protobuf.ByteString
        getTextBytes();

    boolean hasItsParam();
    ItsParam getItsParam();

    String getType();
    com.google.protobuf.ByteString
        getTypeBytes();

    String getAudioUrl();
    com.google.protobuf.ByteString
        getAudioUrlBytes();
  }
}
