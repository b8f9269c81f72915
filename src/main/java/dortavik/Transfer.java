package dortavik;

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

public final class Transfer {
  private Transfer() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  public interface BaseOrBuilder extends
      MessageLiteOrBuilder {

    String getAppId();
    ByteString
        getAppIdBytes();

    String getUid();
    ByteString
        getUidBytes();

    String getDeviceId();
    ByteString
        getDeviceIdBytes();

    String getVersion();
    ByteString
        getVersionBytes();

    String getDf();
    ByteString
        getDfBytes();

    String getRequestId();
    ByteString
        getRequestIdBytes();

    String getAccessToken();
    ByteString
        getAccessTokenBytes();
  }
  public  static final class Base extends
      GeneratedMessageLite<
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
    @Override
    public String getAppId() {
      return appId_;
    }
    @Override
    public ByteString
        getAppIdBytes() {
      return ByteString.copyFromUtf8(appId_);
    }
    private void setAppId(
        String value) {
      value.getClass();

      appId_ = value;
    }
    private void clearAppId() {

      appId_ = getDefaultInstance().getAppId();
    }
    private void setAppIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      appId_ = value.toStringUtf8();

    }

    public static final int UID_FIELD_NUMBER = 2;
    private String uid_;
    @Override
    public String getUid() {
      return uid_;
    }
    @Override
    public ByteString
        getUidBytes() {
      return ByteString.copyFromUtf8(uid_);
    }
    private void setUid(
        String value) {
      value.getClass();

      uid_ = value;
    }
    private void clearUid() {

      uid_ = getDefaultInstance().getUid();
    }
    private void setUidBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      uid_ = value.toStringUtf8();

    }

    public static final int DEVICEID_FIELD_NUMBER = 3;
    private String deviceId_;
    @Override
    public String getDeviceId() {
      return deviceId_;
    }
    @Override
    public ByteString
        getDeviceIdBytes() {
      return ByteString.copyFromUtf8(deviceId_);
    }
    private void setDeviceId(
        String value) {
      value.getClass();

      deviceId_ = value;
    }
    private void clearDeviceId() {

      deviceId_ = getDefaultInstance().getDeviceId();
    }
    private void setDeviceIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      deviceId_ = value.toStringUtf8();

    }

    public static final int VERSION_FIELD_NUMBER = 4;
    private String version_;
    @Override
    public String getVersion() {
      return version_;
    }
    @Override
    public ByteString
        getVersionBytes() {
      return ByteString.copyFromUtf8(version_);
    }
    private void setVersion(
        String value) {
      value.getClass();

      version_ = value;
    }
    private void clearVersion() {

      version_ = getDefaultInstance().getVersion();
    }
    private void setVersionBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      version_ = value.toStringUtf8();

    }

    public static final int DF_FIELD_NUMBER = 5;
    private String df_;
    @Override
    public String getDf() {
      return df_;
    }
    @Override
    public ByteString
        getDfBytes() {
      return ByteString.copyFromUtf8(df_);
    }
    private void setDf(
        String value) {
      value.getClass();

      df_ = value;
    }
    private void clearDf() {

      df_ = getDefaultInstance().getDf();
    }
    private void setDfBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      df_ = value.toStringUtf8();

    }

    public static final int REQUESTID_FIELD_NUMBER = 6;
    private String requestId_;
    @Override
    public String getRequestId() {
      return requestId_;
    }
    @Override
    public ByteString
        getRequestIdBytes() {
      return ByteString.copyFromUtf8(requestId_);
    }
    private void setRequestId(
        String value) {
      value.getClass();

      requestId_ = value;
    }
    private void clearRequestId() {

      requestId_ = getDefaultInstance().getRequestId();
    }
    private void setRequestIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      requestId_ = value.toStringUtf8();

    }

    public static final int ACCESSTOKEN_FIELD_NUMBER = 7;
    private String accessToken_;
    @Override
    public String getAccessToken() {
      return accessToken_;
    }
    @Override
    public ByteString
        getAccessTokenBytes() {
      return ByteString.copyFromUtf8(accessToken_);
    }
    private void setAccessToken(
        String value) {
      value.getClass();

      accessToken_ = value;
    }
    private void clearAccessToken() {

      accessToken_ = getDefaultInstance().getAccessToken();
    }
    private void setAccessTokenBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      accessToken_ = value.toStringUtf8();

    }

    public static Base parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Base parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Base parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Base parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Base parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Base parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Base parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Base parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Base parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Base parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Base parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Base parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Base prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Base, Builder> implements
        BaseOrBuilder {
      // Construct using dortavik.Transfer.Base.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public String getAppId() {
        return instance.getAppId();
      }
      @Override
      public ByteString
          getAppIdBytes() {
        return instance.getAppIdBytes();
      }
      public Builder setAppId(
          String value) {
        copyOnWrite();
        instance.setAppId(value);
        return this;
      }
      public Builder clearAppId() {
        copyOnWrite();
        instance.clearAppId();
        return this;
      }
      public Builder setAppIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setAppIdBytes(value);
        return this;
      }

      @Override
      public String getUid() {
        return instance.getUid();
      }
      @Override
      public ByteString
          getUidBytes() {
        return instance.getUidBytes();
      }
      public Builder setUid(
          String value) {
        copyOnWrite();
        instance.setUid(value);
        return this;
      }
      public Builder clearUid() {
        copyOnWrite();
        instance.clearUid();
        return this;
      }
      public Builder setUidBytes(
          ByteString value) {
        copyOnWrite();
        instance.setUidBytes(value);
        return this;
      }

      @Override
      public String getDeviceId() {
        return instance.getDeviceId();
      }
      @Override
      public ByteString
          getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
      }
      public Builder setDeviceId(
          String value) {
        copyOnWrite();
        instance.setDeviceId(value);
        return this;
      }
      public Builder clearDeviceId() {
        copyOnWrite();
        instance.clearDeviceId();
        return this;
      }
      public Builder setDeviceIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDeviceIdBytes(value);
        return this;
      }

      @Override
      public String getVersion() {
        return instance.getVersion();
      }
      @Override
      public ByteString
          getVersionBytes() {
        return instance.getVersionBytes();
      }
      public Builder setVersion(
          String value) {
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }
      public Builder clearVersion() {
        copyOnWrite();
        instance.clearVersion();
        return this;
      }
      public Builder setVersionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setVersionBytes(value);
        return this;
      }

      @Override
      public String getDf() {
        return instance.getDf();
      }
      @Override
      public ByteString
          getDfBytes() {
        return instance.getDfBytes();
      }
      public Builder setDf(
          String value) {
        copyOnWrite();
        instance.setDf(value);
        return this;
      }
      public Builder clearDf() {
        copyOnWrite();
        instance.clearDf();
        return this;
      }
      public Builder setDfBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDfBytes(value);
        return this;
      }

      @Override
      public String getRequestId() {
        return instance.getRequestId();
      }
      @Override
      public ByteString
          getRequestIdBytes() {
        return instance.getRequestIdBytes();
      }
      public Builder setRequestId(
          String value) {
        copyOnWrite();
        instance.setRequestId(value);
        return this;
      }
      public Builder clearRequestId() {
        copyOnWrite();
        instance.clearRequestId();
        return this;
      }
      public Builder setRequestIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setRequestIdBytes(value);
        return this;
      }

      @Override
      public String getAccessToken() {
        return instance.getAccessToken();
      }
      @Override
      public ByteString
          getAccessTokenBytes() {
        return instance.getAccessTokenBytes();
      }
      public Builder setAccessToken(
          String value) {
        copyOnWrite();
        instance.setAccessToken(value);
        return this;
      }
      public Builder clearAccessToken() {
        copyOnWrite();
        instance.clearAccessToken();
        return this;
      }
      public Builder setAccessTokenBytes(
          ByteString value) {
        copyOnWrite();
        instance.setAccessTokenBytes(value);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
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
          Parser<Base> parser = PARSER;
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


    private static final Base DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Base();
      GeneratedMessageLite.registerDefaultInstance(
          Base.class, DEFAULT_INSTANCE);
    }

    public static Base getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Base> PARSER;

    public static Parser<Base> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface IstRequestStreamingOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasBase();
    Base getBase();

    boolean getEndFlag();

    String getLanguage();
    ByteString
        getLanguageBytes();

    ByteString getAudioContent();

    String getSampleRate();
    ByteString
        getSampleRateBytes();

    String getFormat();
    ByteString
        getFormatBytes();

    String getHotWordId();
    ByteString
        getHotWordIdBytes();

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

    String getTransLanguage();
    ByteString
        getTransLanguageBytes();
  }
  public  static final class IstRequestStreaming extends
      GeneratedMessageLite<
          IstRequestStreaming, IstRequestStreaming.Builder> implements
      IstRequestStreamingOrBuilder {
    private IstRequestStreaming() {
      extParams_ = MapFieldLite.emptyMapField();
      audioContent_ = ByteString.EMPTY;
      sampleRate_ = "";
      format_ = "";
      hotWordId_ = "";
      language_ = "";
      transLanguage_ = "";
    }
    public static final int BASE_FIELD_NUMBER = 1;
    private Base base_;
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
  if (base_ != null &&
        base_ != Base.getDefaultInstance()) {
      base_ =
        Base.newBuilder(base_).mergeFrom(value).buildPartial();
    } else {
      base_ = value;
    }
    }
    private void clearBase() {  base_ = null;
    }

    public static final int ENDFLAG_FIELD_NUMBER = 2;
    private boolean endFlag_;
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

    public static final int LANGUAGE_FIELD_NUMBER = 3;
    private String language_;
    @Override
    public String getLanguage() {
      return language_;
    }
    @Override
    public ByteString
        getLanguageBytes() {
      return ByteString.copyFromUtf8(language_);
    }
    private void setLanguage(
        String value) {
      value.getClass();

      language_ = value;
    }
    private void clearLanguage() {

      language_ = getDefaultInstance().getLanguage();
    }
    private void setLanguageBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      language_ = value.toStringUtf8();

    }

    public static final int AUDIOCONTENT_FIELD_NUMBER = 4;
    private ByteString audioContent_;
    @Override
    public ByteString getAudioContent() {
      return audioContent_;
    }
    private void setAudioContent(ByteString value) {
      value.getClass();

      audioContent_ = value;
    }
    private void clearAudioContent() {

      audioContent_ = getDefaultInstance().getAudioContent();
    }

    public static final int SAMPLERATE_FIELD_NUMBER = 5;
    private String sampleRate_;
    @Override
    public String getSampleRate() {
      return sampleRate_;
    }
    @Override
    public ByteString
        getSampleRateBytes() {
      return ByteString.copyFromUtf8(sampleRate_);
    }
    private void setSampleRate(
        String value) {
      value.getClass();

      sampleRate_ = value;
    }
    private void clearSampleRate() {

      sampleRate_ = getDefaultInstance().getSampleRate();
    }
    private void setSampleRateBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      sampleRate_ = value.toStringUtf8();

    }

    public static final int FORMAT_FIELD_NUMBER = 6;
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

    public static final int HOTWORDID_FIELD_NUMBER = 7;
    private String hotWordId_;
    @Override
    public String getHotWordId() {
      return hotWordId_;
    }
    @Override
    public ByteString
        getHotWordIdBytes() {
      return ByteString.copyFromUtf8(hotWordId_);
    }
    private void setHotWordId(
        String value) {
      value.getClass();

      hotWordId_ = value;
    }
    private void clearHotWordId() {

      hotWordId_ = getDefaultInstance().getHotWordId();
    }
    private void setHotWordIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      hotWordId_ = value.toStringUtf8();

    }

    public static final int TRANSLANGUAGE_FIELD_NUMBER = 8;
    private String transLanguage_;
    @Override
    public String getTransLanguage() {
      return transLanguage_;
    }
    @Override
    public ByteString
        getTransLanguageBytes() {
      return ByteString.copyFromUtf8(transLanguage_);
    }
    private void setTransLanguage(
        String value) {
      value.getClass();

      transLanguage_ = value;
    }
    private void clearTransLanguage() {

      transLanguage_ = getDefaultInstance().getTransLanguage();
    }
    private void setTransLanguageBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      transLanguage_ = value.toStringUtf8();

    }

    public static final int EXTPARAMS_FIELD_NUMBER = 9;
    private static final class ExtParamsDefaultEntryHolder {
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
        String, String> extParams_;
    private MapFieldLite<String, String>
    internalGetExtParams() {
      return extParams_;
    }
    private MapFieldLite<String, String>
    internalGetMutableExtParams() {
      if (!extParams_.isMutable()) {
        extParams_ = extParams_.mutableCopy();
       }
      return extParams_;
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
    public Map<String, String> getExtParams() {
      return getExtParamsMap();
    }
    @Override

    public Map<String, String> getExtParamsMap() {
      return Collections.unmodifiableMap(
          internalGetExtParams());
    }
    @Override

    public String getExtParamsOrDefault(
        String key,
        String defaultValue) {
      key.getClass();
      MapFieldLite<String, String> map =
          internalGetExtParams();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    @Override

    public String getExtParamsOrThrow(
        String key) {
      key.getClass();
      MapFieldLite<String, String> map =
          internalGetExtParams();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    private Map<String, String>
    getMutableExtParamsMap() {
      return internalGetMutableExtParams();
    }

    public static IstRequestStreaming parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IstRequestStreaming parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IstRequestStreaming parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IstRequestStreaming parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IstRequestStreaming parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IstRequestStreaming parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IstRequestStreaming parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IstRequestStreaming parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IstRequestStreaming parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static IstRequestStreaming parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IstRequestStreaming parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IstRequestStreaming parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(IstRequestStreaming prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          IstRequestStreaming, Builder> implements
        IstRequestStreamingOrBuilder {
      // Construct using dortavik.Transfer.IstRequestStreaming.newBuilder()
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
      public boolean getEndFlag() {
        return instance.getEndFlag();
      }
      public Builder setEndFlag(boolean value) {
        copyOnWrite();
        instance.setEndFlag(value);
        return this;
      }
      public Builder clearEndFlag() {
        copyOnWrite();
        instance.clearEndFlag();
        return this;
      }

      @Override
      public String getLanguage() {
        return instance.getLanguage();
      }
      @Override
      public ByteString
          getLanguageBytes() {
        return instance.getLanguageBytes();
      }
      public Builder setLanguage(
          String value) {
        copyOnWrite();
        instance.setLanguage(value);
        return this;
      }
      public Builder clearLanguage() {
        copyOnWrite();
        instance.clearLanguage();
        return this;
      }
      public Builder setLanguageBytes(
          ByteString value) {
        copyOnWrite();
        instance.setLanguageBytes(value);
        return this;
      }

      @Override
      public ByteString getAudioContent() {
        return instance.getAudioContent();
      }
      public Builder setAudioContent(ByteString value) {
        copyOnWrite();
        instance.setAudioContent(value);
        return this;
      }
      public Builder clearAudioContent() {
        copyOnWrite();
        instance.clearAudioContent();
        return this;
      }

      @Override
      public String getSampleRate() {
        return instance.getSampleRate();
      }
      @Override
      public ByteString
          getSampleRateBytes() {
        return instance.getSampleRateBytes();
      }
      public Builder setSampleRate(
          String value) {
        copyOnWrite();
        instance.setSampleRate(value);
        return this;
      }
      public Builder clearSampleRate() {
        copyOnWrite();
        instance.clearSampleRate();
        return this;
      }
      public Builder setSampleRateBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSampleRateBytes(value);
        return this;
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
      public String getHotWordId() {
        return instance.getHotWordId();
      }
      @Override
      public ByteString
          getHotWordIdBytes() {
        return instance.getHotWordIdBytes();
      }
      public Builder setHotWordId(
          String value) {
        copyOnWrite();
        instance.setHotWordId(value);
        return this;
      }
      public Builder clearHotWordId() {
        copyOnWrite();
        instance.clearHotWordId();
        return this;
      }
      public Builder setHotWordIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setHotWordIdBytes(value);
        return this;
      }

      @Override
      public String getTransLanguage() {
        return instance.getTransLanguage();
      }
      @Override
      public ByteString
          getTransLanguageBytes() {
        return instance.getTransLanguageBytes();
      }
      public Builder setTransLanguage(
          String value) {
        copyOnWrite();
        instance.setTransLanguage(value);
        return this;
      }
      public Builder clearTransLanguage() {
        copyOnWrite();
        instance.clearTransLanguage();
        return this;
      }
      public Builder setTransLanguageBytes(
          ByteString value) {
        copyOnWrite();
        instance.setTransLanguageBytes(value);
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
      /**
       * Use {@link #getExtParamsMap()} instead.
       */
      @Override
      @Deprecated
      public Map<String, String> getExtParams() {
        return getExtParamsMap();
      }
      @Override

      public Map<String, String> getExtParamsMap() {
        return Collections.unmodifiableMap(
            instance.getExtParamsMap());
      }
      @Override

      public String getExtParamsOrDefault(
          String key,
          String defaultValue) {
        key.getClass();
        Map<String, String> map =
            instance.getExtParamsMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      @Override

      public String getExtParamsOrThrow(
          String key) {
        key.getClass();
        Map<String, String> map =
            instance.getExtParamsMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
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

      public Builder putAllExtParams(
          Map<String, String> values) {
        copyOnWrite();
        instance.getMutableExtParamsMap()
            .putAll(values);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new IstRequestStreaming();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "base_",
              "endFlag_",
              "language_",
              "audioContent_",
              "sampleRate_",
              "format_",
              "hotWordId_",
              "transLanguage_",
              "extParams_",
              ExtParamsDefaultEntryHolder.defaultEntry,
            };
            String info =
                "\u0000\t\u0000\u0000\u0001\t\t\u0001\u0000\u0000\u0001\t\u0002\u0007\u0003\u0208" +
                "\u0004\n\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t" +
                "2";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<IstRequestStreaming> parser = PARSER;
          if (parser == null) {
            synchronized (IstRequestStreaming.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<IstRequestStreaming>(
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


    private static final IstRequestStreaming DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new IstRequestStreaming();
      GeneratedMessageLite.registerDefaultInstance(
          IstRequestStreaming.class, DEFAULT_INSTANCE);
    }

    public static IstRequestStreaming getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<IstRequestStreaming> PARSER;

    public static Parser<IstRequestStreaming> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface DataOrBuilder extends
      MessageLiteOrBuilder {

    String getContent();
    ByteString
        getContentBytes();

    String getType();
    ByteString
        getTypeBytes();

    boolean getEndFlag();
  }
  public  static final class Data extends
      GeneratedMessageLite<
          Data, Data.Builder> implements
      DataOrBuilder {
    private Data() {
      content_ = "";
      type_ = "";
    }
    public static final int CONTENT_FIELD_NUMBER = 1;
    private String content_;
    @Override
    public String getContent() {
      return content_;
    }
    @Override
    public ByteString
        getContentBytes() {
      return ByteString.copyFromUtf8(content_);
    }
    private void setContent(
        String value) {
      value.getClass();

      content_ = value;
    }
    private void clearContent() {

      content_ = getDefaultInstance().getContent();
    }
    private void setContentBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      content_ = value.toStringUtf8();

    }

    public static final int TYPE_FIELD_NUMBER = 2;
    private String type_;
    @Override
    public String getType() {
      return type_;
    }
    @Override
    public ByteString
        getTypeBytes() {
      return ByteString.copyFromUtf8(type_);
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
        ByteString value) {
      checkByteStringIsUtf8(value);
      type_ = value.toStringUtf8();

    }

    public static final int ENDFLAG_FIELD_NUMBER = 3;
    private boolean endFlag_;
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

    public static Data parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Data parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Data parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Data parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Data parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Data parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Data prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Data, Builder> implements
        DataOrBuilder {
      // Construct using dortavik.Transfer.Data.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public String getContent() {
        return instance.getContent();
      }
      @Override
      public ByteString
          getContentBytes() {
        return instance.getContentBytes();
      }
      public Builder setContent(
          String value) {
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      public Builder clearContent() {
        copyOnWrite();
        instance.clearContent();
        return this;
      }
      public Builder setContentBytes(
          ByteString value) {
        copyOnWrite();
        instance.setContentBytes(value);
        return this;
      }

      @Override
      public String getType() {
        return instance.getType();
      }
      @Override
      public ByteString
          getTypeBytes() {
        return instance.getTypeBytes();
      }
      public Builder setType(
          String value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }
      public Builder setTypeBytes(
          ByteString value) {
        copyOnWrite();
        instance.setTypeBytes(value);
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
      public Builder clearEndFlag() {
        copyOnWrite();
        instance.clearEndFlag();
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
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
              "content_",
              "type_",
              "endFlag_",
            };
            String info =
                "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002" +
                "\u0208\u0003\u0007";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Data> parser = PARSER;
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


    private static final Data DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Data();
      GeneratedMessageLite.registerDefaultInstance(
          Data.class, DEFAULT_INSTANCE);
    }

    public static Data getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Data> PARSER;

    public static Parser<Data> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface IstResponseStreamingOrBuilder extends
      MessageLiteOrBuilder {

    String getCode();
    ByteString
        getCodeBytes();

    String getTraceId();
    ByteString
        getTraceIdBytes();

    String getDesc();
    ByteString
        getDescBytes();

    boolean hasData();
    Data getData();
  }
  public  static final class IstResponseStreaming extends
      GeneratedMessageLite<
          IstResponseStreaming, IstResponseStreaming.Builder> implements
      IstResponseStreamingOrBuilder {
    private IstResponseStreaming() {
      code_ = "";
      traceId_ = "";
      desc_ = "";
    }
    public static final int CODE_FIELD_NUMBER = 1;
    private String code_;
    @Override
    public String getCode() {
      return code_;
    }
    @Override
    public ByteString
        getCodeBytes() {
      return ByteString.copyFromUtf8(code_);
    }
    private void setCode(
        String value) {
      value.getClass();

      code_ = value;
    }
    private void clearCode() {

      code_ = getDefaultInstance().getCode();
    }
    private void setCodeBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      code_ = value.toStringUtf8();

    }

    public static final int TRACEID_FIELD_NUMBER = 2;
    private String traceId_;
    @Override
    public String getTraceId() {
      return traceId_;
    }
    @Override
    public ByteString
        getTraceIdBytes() {
      return ByteString.copyFromUtf8(traceId_);
    }
    private void setTraceId(
        String value) {
      value.getClass();

      traceId_ = value;
    }
    private void clearTraceId() {

      traceId_ = getDefaultInstance().getTraceId();
    }
    private void setTraceIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      traceId_ = value.toStringUtf8();

    }

    public static final int DESC_FIELD_NUMBER = 3;
    private String desc_;
    @Override
    public String getDesc() {
      return desc_;
    }
    @Override
    public ByteString
        getDescBytes() {
      return ByteString.copyFromUtf8(desc_);
    }
    private void setDesc(
        String value) {
      value.getClass();

      desc_ = value;
    }
    private void clearDesc() {

      desc_ = getDefaultInstance().getDesc();
    }
    private void setDescBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      desc_ = value.toStringUtf8();

    }

    public static final int DATA_FIELD_NUMBER = 4;
    private Data data_;
    @Override
    public boolean hasData() {
      return data_ != null;
    }
    @Override
    public Data getData() {
      return data_ == null ? Data.getDefaultInstance() : data_;
    }
    private void setData(Data value) {
      value.getClass();
  data_ = value;
    }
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
    private void clearData() {  data_ = null;
    }

    public static IstResponseStreaming parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IstResponseStreaming parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IstResponseStreaming parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IstResponseStreaming parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IstResponseStreaming parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IstResponseStreaming parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IstResponseStreaming parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IstResponseStreaming parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IstResponseStreaming parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static IstResponseStreaming parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IstResponseStreaming parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IstResponseStreaming parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(IstResponseStreaming prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          IstResponseStreaming, Builder> implements
        IstResponseStreamingOrBuilder {
      // Construct using dortavik.Transfer.IstResponseStreaming.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public String getCode() {
        return instance.getCode();
      }
      @Override
      public ByteString
          getCodeBytes() {
        return instance.getCodeBytes();
      }
      public Builder setCode(
          String value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      public Builder clearCode() {
        copyOnWrite();
        instance.clearCode();
        return this;
      }
      public Builder setCodeBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCodeBytes(value);
        return this;
      }

      @Override
      public String getTraceId() {
        return instance.getTraceId();
      }
      @Override
      public ByteString
          getTraceIdBytes() {
        return instance.getTraceIdBytes();
      }
      public Builder setTraceId(
          String value) {
        copyOnWrite();
        instance.setTraceId(value);
        return this;
      }
      public Builder clearTraceId() {
        copyOnWrite();
        instance.clearTraceId();
        return this;
      }
      public Builder setTraceIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setTraceIdBytes(value);
        return this;
      }

      @Override
      public String getDesc() {
        return instance.getDesc();
      }
      @Override
      public ByteString
          getDescBytes() {
        return instance.getDescBytes();
      }
      public Builder setDesc(
          String value) {
        copyOnWrite();
        instance.setDesc(value);
        return this;
      }
      public Builder clearDesc() {
        copyOnWrite();
        instance.clearDesc();
        return this;
      }
      public Builder setDescBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDescBytes(value);
        return this;
      }

      @Override
      public boolean hasData() {
        return instance.hasData();
      }
      @Override
      public Data getData() {
        return instance.getData();
      }
      public Builder setData(Data value) {
        copyOnWrite();
        instance.setData(value);
        return this;
        }
      public Builder setData(
          Data.Builder builderForValue) {
        copyOnWrite();
        instance.setData(builderForValue.build());
        return this;
      }
      public Builder mergeData(Data value) {
        copyOnWrite();
        instance.mergeData(value);
        return this;
      }
      public Builder clearData() {  copyOnWrite();
        instance.clearData();
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new IstResponseStreaming();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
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
          Parser<IstResponseStreaming> parser = PARSER;
          if (parser == null) {
            synchronized (IstResponseStreaming.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<IstResponseStreaming>(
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


    private static final IstResponseStreaming DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new IstResponseStreaming();
      GeneratedMessageLite.registerDefaultInstance(
          IstResponseStreaming.class, DEFAULT_INSTANCE);
    }

    public static IstResponseStreaming getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<IstResponseStreaming> PARSER;

    public static Parser<IstResponseStreaming> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
