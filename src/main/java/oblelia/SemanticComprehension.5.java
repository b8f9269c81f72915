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
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class SemanticComprehension {

  public static final class SemanticsParam extends
      GeneratedMessageLite<
              SemanticsParam, SemanticsParam.SemanticsParamBuilder>
          implements ParamsOrBuilder {
    private SemanticsParam() {
      persParam_ = "";
      cleanDialogHistory_ = "";
      semanticsUserData_ = "";
    }

    public static final int LAT_FIELD_NUMBER = 1;
    private float lat_;

    @Override
    public float getLat() {
      return lat_;
    }

    private void setLat(float value) {

      lat_ = value;
    }

    private void clearLat() {

      lat_ = 0F;
    }

    public static final int LNG_FIELD_NUMBER = 2;
    private float lng_;

    @Override
    public float getLng() {
      return lng_;
    }

    private void setLng(float value) {

      lng_ = value;
    }

    private void clearLng() {

      lng_ = 0F;
    }

    public static final int TOPN_FIELD_NUMBER = 3;
    private int topn_;

    @Override
    public int getTopn() {
      return topn_;
    }

    private void setTopn(int value) {

      topn_ = value;
    }

    private void clearTopn() {

      topn_ = 0;
    }

    public static final int PERS_PARAM_FIELD_NUMBER = 4;
    private String persParam_;

    @Override
    public String getPersParam() {
      return persParam_;
    }

    private void setPersParam(String value) {
      Objects.requireNonNull(value);

      persParam_ = value;
    }

    @Override
    public ByteString getPersParamBytes() {
      return ByteString.copyFromUtf8(persParam_);
    }

    private void setPersParamBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      persParam_ = value.toStringUtf8();
    }

    private void clearPersParam() {
      persParam_ = getDefaultInstance().getPersParam();
    }

    public static final int CLEAN_DIALOG_HISTORY_FIELD_NUMBER = 5;
    private String cleanDialogHistory_;

    @Override
    public String getCleanDialogHistory() {
      return cleanDialogHistory_;
    }

    private void setCleanDialogHistory(String value) {
      Objects.requireNonNull(value);

      cleanDialogHistory_ = value;
    }

    @Override
    public ByteString getCleanDialogHistoryBytes() {
      return ByteString.copyFromUtf8(cleanDialogHistory_);
    }

    private void setCleanDialogHistoryBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      cleanDialogHistory_ = value.toStringUtf8();
    }

    private void clearCleanDialogHistory() {
      cleanDialogHistory_ = getDefaultInstance().getCleanDialogHistory();
    }

    public static final int SEMANTICS_USER_DATA_FIELD_NUMBER = 6;
    private String semanticsUserData_;

    @Override
    public String getSemanticsUserData() {
      return semanticsUserData_;
    }

    private void setSemanticsUserData(String value) {
      Objects.requireNonNull(value);

      semanticsUserData_ = value;
    }

    @Override
    public ByteString getSemanticsUserDataBytes() {
      return ByteString.copyFromUtf8(semanticsUserData_);
    }

    private void setSemanticsUserDataBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      semanticsUserData_ = value.toStringUtf8();
    }

    private void clearSemanticsUserData() {
      semanticsUserData_ = getDefaultInstance().getSemanticsUserData();
    }

    public static final int EXT_SEMANTICS_PARAMS_FIELD_NUMBER = 7;
    // Default entry of the string-to-string map field.
    private static final class ExtSemanticsParamsDefaultEntryHolder {
      static final MapEntryLite<String, String> DEFAULT_ENTRY =
          MapEntryLite.newDefaultInstance(
              WireFormat.FieldType.STRING,
              "",
              WireFormat.FieldType.STRING,
              "");
    }
    private MapFieldLite<String, String> extSemanticsParams_ =
        MapFieldLite.emptyMapField();
    private MapFieldLite<String, String> internalGetExtSemanticsParams() {
      return extSemanticsParams_;
    }

    private Map<String, String> getMutableExtSemanticsParamsMap() {
      return ensureMutableExtSemanticsParams();
    }
    private MapFieldLite<String, String> ensureMutableExtSemanticsParams() {
      if (!extSemanticsParams_.isMutable()) {
        extSemanticsParams_ = extSemanticsParams_.mutableCopy();
      }
      return extSemanticsParams_;
    }

    @Override
    public int getExtSemanticsParamsCount() {
      return internalGetExtSemanticsParams().size();
    }

    @Override
    public boolean containsExtSemanticsParams(
        String key) {
      Objects.requireNonNull(key);
      return internalGetExtSemanticsParams().containsKey(key);
    }

    @Override
    @Deprecated
    public Map<String, String> getExtSemanticsParams() {
      return getExtSemanticsParamsMap();
    }

    @Override
    public Map<String, String> getExtSemanticsParamsMap() {
      return Collections.unmodifiableMap(
          internalGetExtSemanticsParams());
    }

    @Override
    public String getExtSemanticsParamsOrDefault(
        String key,
        String defaultValue) {
      Objects.requireNonNull(key);
      Map<String, String> map = internalGetExtSemanticsParams();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    @Override
    public String getExtSemanticsParamsOrThrow(
        String key) {
      Objects.requireNonNull(key);
      Map<String, String> map = internalGetExtSemanticsParams();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public static SemanticsParam parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static SemanticsParam parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SemanticsParam parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static SemanticsParam parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SemanticsParam parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static SemanticsParam parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SemanticsParam parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static SemanticsParam parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SemanticsParam parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SemanticsParam parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SemanticsParam parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static SemanticsParam parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SemanticsParamBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static SemanticsParamBuilder newBuilder(SemanticsParam prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }


    public static final class SemanticsParamBuilder extends
        GeneratedMessageLite.Builder<
            SemanticsParam, SemanticsParamBuilder>
        implements ParamsOrBuilder {
       private SemanticsParamBuilder() {
        super(DEFAULT_INSTANCE);
      }

      @Override

      public float getLat() {
        return instance.getLat();
      }

      public SemanticsParamBuilder setLat(float value) {
        copyOnWrite();
        instance.setLat(value);
        return this;
      }

      public SemanticsParamBuilder clearLat() {
        copyOnWrite();
        instance.clearLat();
        return this;
      }

      @Override

      public float getLng() {
        return instance.getLng();
      }

      public SemanticsParamBuilder setLng(float value) {
        copyOnWrite();
        instance.setLng(value);
        return this;
      }

      public SemanticsParamBuilder clearLng() {
        copyOnWrite();
        instance.clearLng();
        return this;
      }

      @Override

      public int getTopn() {
        return instance.getTopn();
      }

      public SemanticsParamBuilder setTopn(int value) {
        copyOnWrite();
        instance.setTopn(value);
        return this;
      }

      public SemanticsParamBuilder clearTopn() {
        copyOnWrite();
        instance.clearTopn();
        return this;
      }

      @Override

      public String getPersParam() {
        return instance.getPersParam();
      }

      public SemanticsParamBuilder setPersParam(
          String value) {
        copyOnWrite();
        instance.setPersParam(value);
        return this;
      }

      @Override

      public ByteString getPersParamBytes() {
        return instance.getPersParamBytes();
      }

      public SemanticsParamBuilder setPersParamBytes(
          ByteString value) {
        copyOnWrite();
        instance.setPersParamBytes(value);
        return this;
      }

      public SemanticsParamBuilder clearPersParam() {
        copyOnWrite();
        instance.clearPersParam();
        return this;
      }

      @Override

      public String getCleanDialogHistory() {
        return instance.getCleanDialogHistory();
      }

      public SemanticsParamBuilder setCleanDialogHistory(
          String value) {
        copyOnWrite();
        instance.setCleanDialogHistory(value);
        return this;
      }

      @Override

      public ByteString getCleanDialogHistoryBytes() {
        return instance.getCleanDialogHistoryBytes();
      }

      public SemanticsParamBuilder setCleanDialogHistoryBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCleanDialogHistoryBytes(value);
        return this;
      }

      public SemanticsParamBuilder clearCleanDialogHistory() {
        copyOnWrite();
        instance.clearCleanDialogHistory();
        return this;
      }

      @Override

      public String getSemanticsUserData() {
        return instance.getSemanticsUserData();
      }

      public SemanticsParamBuilder setSemanticsUserData(
          String value) {
        copyOnWrite();
        instance.setSemanticsUserData(value);
        return this;
      }

      @Override

      public ByteString getSemanticsUserDataBytes() {
        return instance.getSemanticsUserDataBytes();
      }

      public SemanticsParamBuilder setSemanticsUserDataBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSemanticsUserDataBytes(value);
        return this;
      }

      public SemanticsParamBuilder clearSemanticsUserData() {
        copyOnWrite();
        instance.clearSemanticsUserData();
        return this;
      }

      @Override

      public int getExtSemanticsParamsCount() {
        return instance.getExtSemanticsParamsMap().size();
      }
      @Override

      public boolean containsExtSemanticsParams(
          String key) {
        Objects.requireNonNull(key);
        return instance.getExtSemanticsParamsMap().containsKey(key);
      }

      @Override
      @Deprecated
      public Map<String, String> getExtSemanticsParams() {
        return getExtSemanticsParamsMap();
      }
      @Override

      public Map<String, String> getExtSemanticsParamsMap() {
        return Collections.unmodifiableMap(
            instance.getExtSemanticsParamsMap());
      }
      @Override

      public String getExtSemanticsParamsOrDefault(
          String key,
          String defaultValue) {
        Objects.requireNonNull(key);
        Map<String, String> map = instance.getExtSemanticsParamsMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      @Override

      public String getExtSemanticsParamsOrThrow(
          String key) {
        Objects.requireNonNull(key);
        Map<String, String> map = instance.getExtSemanticsParamsMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public SemanticsParamBuilder clearExtSemanticsParams() {
        copyOnWrite();
        instance.getMutableExtSemanticsParamsMap().clear();
        return this;
      }

      public SemanticsParamBuilder removeExtSemanticsParams(
          String key) {
        Objects.requireNonNull(key);

        copyOnWrite();
        instance.getMutableExtSemanticsParamsMap().remove(key);
        return this;
      }

      public SemanticsParamBuilder putExtSemanticsParams(
          String key,
          String value) {
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        copyOnWrite();
        instance.getMutableExtSemanticsParamsMap().put(key, value);
        return this;
      }

      public SemanticsParamBuilder putAllExtSemanticsParams(
          Map<String, String> values) {
        copyOnWrite();
        instance.getMutableExtSemanticsParamsMap().putAll(values);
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
          return new SemanticsParam();
        }
        case NEW_BUILDER: {
          return new SemanticsParamBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "lat_",
            "lng_",
            "topn_",
            "persParam_",
            "cleanDialogHistory_",
            "semanticsUserData_",
            "extSemanticsParams_",
            ExtSemanticsParamsDefaultEntryHolder.DEFAULT_ENTRY,
          };
          String info =
              "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0001\u0000\u0000\u0001\u0001\u0002" +
              "\u0001\u0003\u0004\u0004\u0208\u0005\u0208\u0006\u0208\u00072";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<SemanticsParam> parser = PARSER;
          if (parser == null) {
            synchronized (SemanticsParam.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SemanticsParam>(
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

    private static final SemanticsParam DEFAULT_INSTANCE;
    static {
      SemanticsParam defaultInstance = new SemanticsParam();

      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        SemanticsParam.class, defaultInstance);
    }

    public static SemanticsParam getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SemanticsParam> PARSER;

    public static Parser<SemanticsParam> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface ParamsOrBuilder extends
      MessageLiteOrBuilder {


    float getLat();

    float getLng();

    int getTopn();

    String getPersParam();

    ByteString getPersParamBytes();

    String getCleanDialogHistory();

    ByteString getCleanDialogHistoryBytes();

    String getSemanticsUserData();

    ByteString getSemanticsUserDataBytes();

    int getExtSemanticsParamsCount();

    boolean containsExtSemanticsParams(
        String key);

    @Deprecated
    Map<String, String> getExtSemanticsParams();

    Map<String, String> getExtSemanticsParamsMap();

    String getExtSemanticsParamsOrDefault(
        String key,
        String defaultValue);

    String getExtSemanticsParamsOrThrow(
        String key);
  }

  public interface TtsConfigOrBuilder extends
      MessageLiteOrBuilder {

    String getTtsType();

    ByteString getTtsTypeBytes();

    String getAudioDownloadType();

    ByteString getAudioDownloadTypeBytes();

    String getContext();

    ByteString getContextBytes();

    String getVoiceName();

    ByteString getVoiceNameBytes();

    String getFormat();

    ByteString getFormatBytes();

    int getSpeed();

    int getVolume();

    int getPitch();

    int getExtParamsCount2();

    boolean containsExtParams2(
        String key);
    @Deprecated
    Map<String, String> getExtParams2();

    Map<String, String> getExtParamsMap2();

    String getExtParamsOrDefault2(
        String key,
        String defaultValue);

    String getExtParamsOrThrow2(
        String key);
  }

  public interface TtsResultOrBuilder extends
      MessageLiteOrBuilder {

    ByteString getTtsAudioData();

    String getTtsUrl();

    int getTtsInfoCount();

    boolean containsTtsInfo(
        String key);

    @Deprecated
    Map<String, String> getTtsInfoMapDeprecated();

    Map<String, String> getTtsInfoMap();

    String getTtsInfoOrDefault(
        String key,
        String defaultValue);

    String getTtsInfoOrThrow(
        String key);

    ByteString getTtsUrlBytes();
  }

}
