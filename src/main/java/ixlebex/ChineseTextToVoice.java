package ixlebex;

import java.util.Map;

public final class ChineseTextToVoice {


    private ChineseTextToVoice() {
    }

    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    public interface BaseOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getAppId();

        com.google.protobuf.ByteString
        getAppIdBytes();

        String getUid();

        com.google.protobuf.ByteString
        getUidBytes();

        String getDeviceId();

        com.google.protobuf.ByteString
        getDeviceIdBytes();

        String getVersion();

        com.google.protobuf.ByteString
        getVersionBytes();

        String getDf();

        com.google.protobuf.ByteString
        getDfBytes();

        String getRequestId();

        com.google.protobuf.ByteString
        getRequestIdBytes();

        String getAccessToken();

        com.google.protobuf.ByteString
        getAccessTokenBytes();
    }

    public static final class Base extends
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
        public static final int UID_FIELD_NUMBER = 2;
        public static final int DEVICEID_FIELD_NUMBER = 3;
        public static final int VERSION_FIELD_NUMBER = 4;
        public static final int DF_FIELD_NUMBER = 5;
        public static final int REQUESTID_FIELD_NUMBER = 6;
        public static final int ACCESSTOKEN_FIELD_NUMBER = 7;
        private static volatile com.google.protobuf.Parser<Base> PARSER;
        private static final Base DEFAULT_INSTANCE = new Base();

        static {
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    Base.class, DEFAULT_INSTANCE);
        }

        private String appId_;
        private String uid_;
        private String deviceId_;
        private String version_;
        private String df_;
        private String requestId_;
        private String accessToken_;

        private void clearAccessToken() {

            accessToken_ = getDefaultInstance().getAccessToken();
        }

        private void clearAppId() {

            appId_ = getDefaultInstance().getAppId();
        }

        private void clearDeviceId() {

            deviceId_ = getDefaultInstance().getDeviceId();
        }

        private void clearDf() {

            df_ = getDefaultInstance().getDf();
        }

        private void clearRequestId() {

            requestId_ = getDefaultInstance().getRequestId();
        }

        private void clearUid() {

            uid_ = getDefaultInstance().getUid();
        }

        public static Base getDefaultInstance() {
            return Base.DEFAULT_INSTANCE;
        }

        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }

        @Override
        public String getAppId() {
            return appId_;
        }

        @Override
        public com.google.protobuf.ByteString
        getAppIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(appId_);
        }

        private void setAppId(
                String value) {
            value.getClass();

            appId_ = value;
        }

        private void setAppIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            appId_ = value.toStringUtf8();

        }

        @Override
        public String getUid() {
            return uid_;
        }

        @Override
        public com.google.protobuf.ByteString
        getUidBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(uid_);
        }

        private void setUid(
                String value) {
            value.getClass();

            uid_ = value;
        }

        private void setUidBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            uid_ = value.toStringUtf8();

        }

        @Override
        public String getDeviceId() {
            return deviceId_;
        }

        @Override
        public com.google.protobuf.ByteString
        getDeviceIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(deviceId_);
        }

        private void setDeviceId(
                String value) {
            value.getClass();

            deviceId_ = value;
        }

        private void setDeviceIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            deviceId_ = value.toStringUtf8();

        }

        @Override
        public String getVersion() {
            return version_;
        }

        @Override
        public com.google.protobuf.ByteString
        getVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(version_);
        }

        private void setVersion(
                String value) {
            value.getClass();

            version_ = value;
        }

        private void setVersionBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            version_ = value.toStringUtf8();

        }

        @Override
        public String getDf() {
            return df_;
        }

        @Override
        public com.google.protobuf.ByteString
        getDfBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(df_);
        }

        private void setDf(
                String value) {
            value.getClass();

            df_ = value;
        }

        private void setDfBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            df_ = value.toStringUtf8();

        }

        @Override
        public String getRequestId() {
            return requestId_;
        }

        @Override
        public com.google.protobuf.ByteString
        getRequestIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(requestId_);
        }

        private void setRequestId(
                String value) {
            value.getClass();

            requestId_ = value;
        }

        private void setRequestIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            requestId_ = value.toStringUtf8();

        }

        @Override
        public String getAccessToken() {
            return accessToken_;
        }

        @Override
        public com.google.protobuf.ByteString
        getAccessTokenBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(accessToken_);
        }

        private void setAccessToken(
                String value) {
            value.getClass();

            accessToken_ = value;
        }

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
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Base prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static com.google.protobuf.Parser<Base> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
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
                    Object[] objects = new Object[]{
                            "appId_",
                            "uid_",
                            "deviceId_",
                            "version_",
                            "df_",
                            "requestId_",
                            "accessToken_",
                    };
                    // Encoded field layout read by the protobuf lite runtime
                    String info =
                            "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0208" +
                                    "\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<Base> parser = PARSER;
                    if (parser == null) {
                        synchronized (Base.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Base>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Base, Builder> implements
                BaseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder clearAccessToken() {
                copyOnWrite();
                instance.clearAccessToken();
                return this;
            }

            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }

            public Builder clearDeviceId() {
                copyOnWrite();
                instance.clearDeviceId();
                return this;
            }

            public Builder clearDf() {
                copyOnWrite();
                instance.clearDf();
                return this;
            }

            public Builder clearRequestId() {
                copyOnWrite();
                instance.clearRequestId();
                return this;
            }

            public Builder clearUid() {
                copyOnWrite();
                instance.clearUid();
                return this;
            }

            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            @Override
            public String getAppId() {
                return instance.getAppId();
            }

            @Override
            public com.google.protobuf.ByteString
            getAppIdBytes() {
                return instance.getAppIdBytes();
            }

            public Builder setAppId(
                    String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }

            public Builder setAppIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAppIdBytes(value);
                return this;
            }

            @Override
            public String getUid() {
                return instance.getUid();
            }

            @Override
            public com.google.protobuf.ByteString
            getUidBytes() {
                return instance.getUidBytes();
            }

            public Builder setUid(
                    String value) {
                copyOnWrite();
                instance.setUid(value);
                return this;
            }

            public Builder setUidBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setUidBytes(value);
                return this;
            }

            @Override
            public String getDeviceId() {
                return instance.getDeviceId();
            }

            @Override
            public com.google.protobuf.ByteString
            getDeviceIdBytes() {
                return instance.getDeviceIdBytes();
            }

            public Builder setDeviceId(
                    String value) {
                copyOnWrite();
                instance.setDeviceId(value);
                return this;
            }

            public Builder setDeviceIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setDeviceIdBytes(value);
                return this;
            }

            @Override
            public String getVersion() {
                return instance.getVersion();
            }

            @Override
            public com.google.protobuf.ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }

            public Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            public Builder setVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            @Override
            public String getDf() {
                return instance.getDf();
            }

            @Override
            public com.google.protobuf.ByteString
            getDfBytes() {
                return instance.getDfBytes();
            }

            public Builder setDf(
                    String value) {
                copyOnWrite();
                instance.setDf(value);
                return this;
            }

            public Builder setDfBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setDfBytes(value);
                return this;
            }

            @Override
            public String getRequestId() {
                return instance.getRequestId();
            }

            @Override
            public com.google.protobuf.ByteString
            getRequestIdBytes() {
                return instance.getRequestIdBytes();
            }

            public Builder setRequestId(
                    String value) {
                copyOnWrite();
                instance.setRequestId(value);
                return this;
            }

            public Builder setRequestIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRequestIdBytes(value);
                return this;
            }

            @Override
            public String getAccessToken() {
                return instance.getAccessToken();
            }

            @Override
            public com.google.protobuf.ByteString
            getAccessTokenBytes() {
                return instance.getAccessTokenBytes();
            }

            public Builder setAccessToken(
                    String value) {
                copyOnWrite();
                instance.setAccessToken(value);
                return this;
            }

            public Builder setAccessTokenBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAccessTokenBytes(value);
                return this;
            }
        }

    }

    public interface TtsRequestStreamingOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        boolean hasBase();

        Base getBase();

        String getLanguage();

        com.google.protobuf.ByteString
        getLanguageBytes();

        boolean getEndFlag();

        String getText();

        com.google.protobuf.ByteString
        getTextBytes();

        int getSampleRate();

        String getFormat();

        com.google.protobuf.ByteString
        getFormatBytes();

        String getVoiceName();

        com.google.protobuf.ByteString
        getVoiceNameBytes();

        int getSpeed();

        int getVolume();

        int getPitch();

        int getPhoneticAlphabet();

        int getExtParamsCount();

        boolean containsExtParams(
                String key);

        /**
         * Use {@link #getExtParamsMap()} instead.
         */
        @Deprecated
        Map<String, String> getExtParams();

        Map<String, String> getExtParamsMap();

        String getExtParamsOrDefault(
                String key,
                String defaultValue);

        String getExtParamsOrThrow(
                String key);
    }

    public static final class TtsRequestStreaming extends
            com.google.protobuf.GeneratedMessageLite<
                    TtsRequestStreaming, TtsRequestStreaming.Builder> implements
            TtsRequestStreamingOrBuilder {
        public static final int BASE_FIELD_NUMBER = 1;
        public static final int LANGUAGE_FIELD_NUMBER = 2;
        public static final int ENDFLAG_FIELD_NUMBER = 3;
        public static final int TEXT_FIELD_NUMBER = 4;
        public static final int SAMPLERATE_FIELD_NUMBER = 5;
        public static final int FORMAT_FIELD_NUMBER = 6;
        public static final int VOICENAME_FIELD_NUMBER = 7;
        public static final int SPEED_FIELD_NUMBER = 8;
        public static final int VOLUME_FIELD_NUMBER = 9;
        public static final int PITCH_FIELD_NUMBER = 10;
        public static final int PHONETICALPHABET_FIELD_NUMBER = 11;
        public static final int EXTPARAMS_FIELD_NUMBER = 12;
        private static volatile com.google.protobuf.Parser<TtsRequestStreaming> PARSER;
        private static final TtsRequestStreaming DEFAULT_INSTANCE = new TtsRequestStreaming();

        static {
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    TtsRequestStreaming.class, DEFAULT_INSTANCE);
        }

        private Base base_;
        private String language_;
        private boolean endFlag_;
        private String text_;
        private int sampleRate_;
        private String format_;
        private String voiceName_;
        private int speed_;
        private int volume_;
        private int pitch_;
        private int phoneticAlphabet_;
        private com.google.protobuf.MapFieldLite<
                String, String> extParams_ =
                com.google.protobuf.MapFieldLite.emptyMapField();

        private TtsRequestStreaming() {
            language_ = "";
            text_ = "";
            format_ = "";
            voiceName_ = "";
        }

        private void clearBase() {
            base_ = null;
        }

        private void clearEndFlag() {

            endFlag_ = false;
        }

        private void clearFormat() {

            format_ = getDefaultInstance().getFormat();
        }

        private void clearLanguage() {

            language_ = getDefaultInstance().getLanguage();
        }

        private void clearPhoneticAlphabet() {

            phoneticAlphabet_ = 0;
        }

        private void clearPitch() {

            pitch_ = 0;
        }

        private void clearSampleRate() {

            sampleRate_ = 0;
        }

        private void clearSpeed() {

            speed_ = 0;
        }

        private void clearText() {

            text_ = getDefaultInstance().getText();
        }

        private void clearVoiceName() {

            voiceName_ = getDefaultInstance().getVoiceName();
        }

        private void clearVolume() {

            volume_ = 0;
        }

        public static TtsRequestStreaming getDefaultInstance() {
            return TtsRequestStreaming.DEFAULT_INSTANCE;
        }

        public static TtsRequestStreaming parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static TtsRequestStreaming parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TtsRequestStreaming parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static TtsRequestStreaming parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TtsRequestStreaming parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static TtsRequestStreaming parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TtsRequestStreaming parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TtsRequestStreaming parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TtsRequestStreaming parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TtsRequestStreaming parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TtsRequestStreaming parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TtsRequestStreaming parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(TtsRequestStreaming prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static com.google.protobuf.Parser<TtsRequestStreaming> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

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

        @Override
        public String getLanguage() {
            return language_;
        }

        @Override
        public com.google.protobuf.ByteString
        getLanguageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(language_);
        }

        private void setLanguage(
                String value) {
            value.getClass();

            language_ = value;
        }

        private void setLanguageBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            language_ = value.toStringUtf8();

        }

        @Override
        public boolean getEndFlag() {
            return endFlag_;
        }

        private void setEndFlag(boolean value) {

            endFlag_ = value;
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

        private void setTextBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            text_ = value.toStringUtf8();

        }

        @Override
        public int getSampleRate() {
            return sampleRate_;
        }

        private void setSampleRate(int value) {

            sampleRate_ = value;
        }

        @Override
        public String getFormat() {
            return format_;
        }

        @Override
        public com.google.protobuf.ByteString
        getFormatBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(format_);
        }

        private void setFormat(
                String value) {
            value.getClass();

            format_ = value;
        }

        private void setFormatBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            format_ = value.toStringUtf8();

        }

        @Override
        public String getVoiceName() {
            return voiceName_;
        }

        @Override
        public com.google.protobuf.ByteString
        getVoiceNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(voiceName_);
        }

        private void setVoiceName(
                String value) {
            value.getClass();

            voiceName_ = value;
        }

        private void setVoiceNameBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            voiceName_ = value.toStringUtf8();

        }

        @Override
        public int getSpeed() {
            return speed_;
        }

        private void setSpeed(int value) {

            speed_ = value;
        }

        @Override
        public int getVolume() {
            return volume_;
        }

        private void setVolume(int value) {

            volume_ = value;
        }

        @Override
        public int getPitch() {
            return pitch_;
        }

        private void setPitch(int value) {

            pitch_ = value;
        }

        @Override
        public int getPhoneticAlphabet() {
            return phoneticAlphabet_;
        }

        private void setPhoneticAlphabet(int value) {

            phoneticAlphabet_ = value;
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
        public int getExtParamsCount() {
            return internalGetExtParams().size();
        }

        @Override
        public boolean containsExtParams(
                String key) {
            key.getClass();
            return internalGetExtParams().containsKey(key);
        }

        @Override
        public Map<String, String> getExtParamsMap() {
            return java.util.Collections.unmodifiableMap(
                    internalGetExtParams());
        }

        @Override
        public String getExtParamsOrDefault(
                String key,
                String defaultValue) {
            key.getClass();
            com.google.protobuf.MapFieldLite<String, String> map =
                    internalGetExtParams();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getExtParamsOrThrow(
                String key) {
            key.getClass();
            com.google.protobuf.MapFieldLite<String, String> map =
                    internalGetExtParams();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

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

        private Map<String, String> getMutableExtParamsMap() {
            return internalGetMutableExtParams();
        }

        @Override
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TtsRequestStreaming();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.util.ArrayList<Object> objects = new java.util.ArrayList<Object>();
                    objects.add(
                            "base_");
                    objects.add(
                            "language_");
                    objects.add(
                            "endFlag_");
                    objects.add(
                            "text_");
                    objects.add(
                            "sampleRate_");
                    objects.add(
                            "format_");
                    objects.add(
                            "voiceName_");
                    objects.add(
                            "speed_");
                    objects.add(
                            "volume_");
                    objects.add(
                            "pitch_");
                    objects.add(
                            "phoneticAlphabet_");
                    objects.add(
                            "extParams_");
                    objects.add(
                            ExtParamsDefaultEntryHolder.defaultEntry);
                    // Encoded field layout read by the protobuf lite runtime
                    String info =
                            "\u0000\f\u0000\u0000\u0001\f\f\u0001\u0000\u0000\u0001\t" +
                                    "\u0002\u0208\u0003\u0007\u0004\u0208\u0005\u000b\u0006\u0208\u0007\u0208" +
                                    "\b\u0004\t\u0004\n\u0004\u000b\u000b\f2";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects.toArray());
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<TtsRequestStreaming> parser = PARSER;
                    if (parser == null) {
                        synchronized (TtsRequestStreaming.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<TtsRequestStreaming>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        TtsRequestStreaming, Builder> implements
                TtsRequestStreamingOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setBase(Base.Builder builderForValue) {
                copyOnWrite();
                instance.setBase(builderForValue.build());
                return this;
            }

            public Builder setBase(Base value) {
                copyOnWrite();
                instance.setBase(value);
                return this;
            }

            public Builder clearBase() {
                copyOnWrite();
                instance.clearBase();
                return this;
            }

            public Builder clearEndFlag() {
                copyOnWrite();
                instance.clearEndFlag();
                return this;
            }

            public Builder clearExtParams() {
                copyOnWrite();
                instance.getMutableExtParamsMap().clear();
                return this;
            }

            public Builder clearFormat() {
                copyOnWrite();
                instance.clearFormat();
                return this;
            }

            public Builder clearLanguage() {
                copyOnWrite();
                instance.clearLanguage();
                return this;
            }

            public Builder clearPhoneticAlphabet() {
                copyOnWrite();
                instance.clearPhoneticAlphabet();
                return this;
            }

            public Builder clearPitch() {
                copyOnWrite();
                instance.clearPitch();
                return this;
            }

            public Builder clearSampleRate() {
                copyOnWrite();
                instance.clearSampleRate();
                return this;
            }

            public Builder clearSpeed() {
                copyOnWrite();
                instance.clearSpeed();
                return this;
            }

            public Builder clearText() {
                copyOnWrite();
                instance.clearText();
                return this;
            }

            public Builder clearVoiceName() {
                copyOnWrite();
                instance.clearVoiceName();
                return this;
            }

            public Builder clearVolume() {
                copyOnWrite();
                instance.clearVolume();
                return this;
            }

            @Override
            public boolean hasBase() {
                return instance.hasBase();
            }

            @Override
            public Base getBase() {
                return instance.getBase();
            }

            public Builder mergeBase(Base value) {
                copyOnWrite();
                instance.mergeBase(value);
                return this;
            }

            @Override
            public String getLanguage() {
                return instance.getLanguage();
            }

            @Override
            public com.google.protobuf.ByteString
            getLanguageBytes() {
                return instance.getLanguageBytes();
            }

            public Builder setLanguage(
                    String value) {
                copyOnWrite();
                instance.setLanguage(value);
                return this;
            }

            public Builder setLanguageBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setLanguageBytes(value);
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

            public Builder setTextBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTextBytes(value);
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

            @Override
            public String getFormat() {
                return instance.getFormat();
            }

            @Override
            public com.google.protobuf.ByteString
            getFormatBytes() {
                return instance.getFormatBytes();
            }

            public Builder setFormat(
                    String value) {
                copyOnWrite();
                instance.setFormat(value);
                return this;
            }

            public Builder setFormatBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFormatBytes(value);
                return this;
            }

            @Override
            public String getVoiceName() {
                return instance.getVoiceName();
            }

            @Override
            public com.google.protobuf.ByteString
            getVoiceNameBytes() {
                return instance.getVoiceNameBytes();
            }

            public Builder setVoiceName(
                    String value) {
                copyOnWrite();
                instance.setVoiceName(value);
                return this;
            }

            public Builder setVoiceNameBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setVoiceNameBytes(value);
                return this;
            }

            @Override
            public int getSpeed() {
                return instance.getSpeed();
            }

            public Builder setSpeed(int value) {
                copyOnWrite();
                instance.setSpeed(value);
                return this;
            }

            @Override
            public int getVolume() {
                return instance.getVolume();
            }

            public Builder setVolume(int value) {
                copyOnWrite();
                instance.setVolume(value);
                return this;
            }

            @Override
            public int getPitch() {
                return instance.getPitch();
            }

            public Builder setPitch(int value) {
                copyOnWrite();
                instance.setPitch(value);
                return this;
            }

            @Override
            public int getPhoneticAlphabet() {
                return instance.getPhoneticAlphabet();
            }

            public Builder setPhoneticAlphabet(int value) {
                copyOnWrite();
                instance.setPhoneticAlphabet(value);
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
                return java.util.Collections.unmodifiableMap(
                        instance.getExtParamsMap());
            }

            @Override
            public String getExtParamsOrDefault(
                    String key,
                    String defaultValue) {
                key.getClass();
                Map<String, String> map = instance.getExtParamsMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getExtParamsOrThrow(
                    String key) {
                key.getClass();
                Map<String, String> map = instance.getExtParamsMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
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

    }

    public interface TtsResponseStreamingOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getCode();

        com.google.protobuf.ByteString
        getCodeBytes();

        String getTraceId();

        com.google.protobuf.ByteString
        getTraceIdBytes();

        String getDesc();

        com.google.protobuf.ByteString
        getDescBytes();

        boolean hasData();

        Data getData();
    }

    public static final class TtsResponseStreaming
            extends com.google.protobuf.GeneratedMessageLite<
            TtsResponseStreaming, TtsResponseStreaming.Builder> implements
            TtsResponseStreamingOrBuilder {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int TRACEID_FIELD_NUMBER = 2;
        public static final int DESC_FIELD_NUMBER = 3;
        public static final int DATA_FIELD_NUMBER = 4;
        private static volatile com.google.protobuf.Parser<TtsResponseStreaming> PARSER;
        private static final TtsResponseStreaming DEFAULT_INSTANCE = new TtsResponseStreaming();

        static {
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    TtsResponseStreaming.class, DEFAULT_INSTANCE);
        }

        private String code_;
        private String traceId_;
        private String desc_;
        private Data data_;

        private TtsResponseStreaming() {
            code_ = "";
            traceId_ = "";
            desc_ = "";
        }

        private void clearCode() {

            code_ = getDefaultInstance().getCode();
        }

        private void clearData() {
            data_ = null;
        }

        private void clearDesc() {

            desc_ = getDefaultInstance().getDesc();
        }

        private void clearTraceId() {

            traceId_ = getDefaultInstance().getTraceId();
        }

        public static TtsResponseStreaming getDefaultInstance() {
            return TtsResponseStreaming.DEFAULT_INSTANCE;
        }

        public static TtsResponseStreaming parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static TtsResponseStreaming parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TtsResponseStreaming parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static TtsResponseStreaming parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TtsResponseStreaming parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static TtsResponseStreaming parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TtsResponseStreaming parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TtsResponseStreaming parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TtsResponseStreaming parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TtsResponseStreaming parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TtsResponseStreaming parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TtsResponseStreaming parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(TtsResponseStreaming prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static com.google.protobuf.Parser<TtsResponseStreaming> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public String getCode() {
            return code_;
        }

        @Override
        public com.google.protobuf.ByteString
        getCodeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(code_);
        }

        private void setCode(
                String value) {
            value.getClass();

            code_ = value;
        }

        private void setCodeBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            code_ = value.toStringUtf8();

        }

        @Override
        public String getTraceId() {
            return traceId_;
        }

        @Override
        public com.google.protobuf.ByteString
        getTraceIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(traceId_);
        }

        private void setTraceId(
                String value) {
            value.getClass();

            traceId_ = value;
        }

        private void setTraceIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            traceId_ = value.toStringUtf8();

        }

        @Override
        public String getDesc() {
            return desc_;
        }

        @Override
        public com.google.protobuf.ByteString
        getDescBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(desc_);
        }

        private void setDesc(
                String value) {
            value.getClass();

            desc_ = value;
        }

        private void setDescBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            desc_ = value.toStringUtf8();

        }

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

        @Override
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TtsResponseStreaming();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "code_",
                            "traceId_",
                            "desc_",
                            "data_",
                    };
                    // Encoded field layout read by the protobuf lite runtime
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208" +
                                    "\u0002\u0208\u0003\u0208\u0004\t";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<TtsResponseStreaming> parser = PARSER;
                    if (parser == null) {
                        synchronized (TtsResponseStreaming.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<TtsResponseStreaming>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        TtsResponseStreaming, Builder> implements
                TtsResponseStreamingOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }

            public Builder clearDesc() {
                copyOnWrite();
                instance.clearDesc();
                return this;
            }

            public Builder clearTraceId() {
                copyOnWrite();
                instance.clearTraceId();
                return this;
            }

            @Override
            public String getCode() {
                return instance.getCode();
            }

            @Override
            public com.google.protobuf.ByteString
            getCodeBytes() {
                return instance.getCodeBytes();
            }

            public Builder setCode(
                    String value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            public Builder setCodeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setCodeBytes(value);
                return this;
            }

            @Override
            public String getTraceId() {
                return instance.getTraceId();
            }

            @Override
            public com.google.protobuf.ByteString
            getTraceIdBytes() {
                return instance.getTraceIdBytes();
            }

            public Builder setTraceId(
                    String value) {
                copyOnWrite();
                instance.setTraceId(value);
                return this;
            }

            public Builder setTraceIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTraceIdBytes(value);
                return this;
            }

            @Override
            public String getDesc() {
                return instance.getDesc();
            }

            @Override
            public com.google.protobuf.ByteString
            getDescBytes() {
                return instance.getDescBytes();
            }

            public Builder setDesc(
                    String value) {
                copyOnWrite();
                instance.setDesc(value);
                return this;
            }

            public Builder setDescBytes(
                    com.google.protobuf.ByteString value) {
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

            public Builder setData(Data.Builder builderForValue) {
                copyOnWrite();
                instance.setData(builderForValue.build());
                return this;
            }

            public Builder mergeData(Data value) {
                copyOnWrite();
                instance.mergeData(value);
                return this;
            }
        }

    }

    public static final class Data extends
            com.google.protobuf.GeneratedMessageLite<
                    Data, Data.Builder> implements
            DataOrBuilder {
        public static final int DATA_FIELD_NUMBER = 1;
        public static final int DATAINFO_FIELD_NUMBER = 2;
        public static final int ENDFLAG_FIELD_NUMBER = 3;
        private static volatile com.google.protobuf.Parser<Data> PARSER;
        private static final Data DEFAULT_INSTANCE = new Data();

        static {
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    Data.class, DEFAULT_INSTANCE);
        }

        private com.google.protobuf.MapFieldLite<
                String, String> dataInfo_ =
                com.google.protobuf.MapFieldLite.emptyMapField();
        private com.google.protobuf.ByteString data_;
        private boolean endFlag_;

        private Data() {
            data_ = com.google.protobuf.ByteString.EMPTY;
        }

        private void clearData() {

            data_ = getDefaultInstance().getData();
        }

        private void clearEndFlag() {

            endFlag_ = false;
        }

        public static Data getDefaultInstance() {
            return Data.DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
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

        public static Data parseFrom(com.google.protobuf.ByteString data)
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

        public static Data.Builder newBuilder(Data prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static com.google.protobuf.Parser<Data> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public com.google.protobuf.ByteString getData() {
            return data_;
        }

        private void setData(
                com.google.protobuf.ByteString value) {
            value.getClass();

            data_ = value;
        }

        /**
         * Use {@link #getDataInfoMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getDataInfo() {
            return getDataInfoMap();
        }

        @Override
        public int getDataInfoCount() {
            return internalGetDataInfo().size();
        }

        @Override
        public boolean containsDataInfo(
                String key) {
            key.getClass();
            return internalGetDataInfo().containsKey(key);
        }

        @Override
        public Map<String, String> getDataInfoMap() {
            return java.util.Collections.unmodifiableMap(
                    internalGetDataInfo());
        }

        @Override
        public String getDataInfoOrDefault(
                String key,
                String defaultValue) {
            key.getClass();
            com.google.protobuf.MapFieldLite<String, String> map =
                    internalGetDataInfo();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getDataInfoOrThrow(
                String key) {
            key.getClass();
            com.google.protobuf.MapFieldLite<String, String> map =
                    internalGetDataInfo();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private com.google.protobuf.MapFieldLite<String, String>
        internalGetDataInfo() {
            return dataInfo_;
        }

        private com.google.protobuf.MapFieldLite<String, String>
        internalGetMutableDataInfo() {
            if (!dataInfo_.isMutable()) {
                dataInfo_ = dataInfo_.mutableCopy();
            }
            return dataInfo_;
        }

        private Map<String, String> getMutableDataInfoMap() {
            return internalGetMutableDataInfo();
        }

        @Override
        public boolean getEndFlag() {
            return endFlag_;
        }

        private void setEndFlag(boolean value) {

            endFlag_ = value;
        }

        @Override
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
                    java.util.ArrayList<Object> objects = new java.util.ArrayList<Object>();
                    objects.add(
                            "data_");
                    objects.add(
                            "dataInfo_");
                    objects.add(
                            DataInfoDefaultEntryHolder.defaultEntry);
                    objects.add(
                            "endFlag_");
                    // Encoded field layout read by the protobuf lite runtime
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0001\u0000\u0000\u0001\n" +
                                    "\u00022\u0003\u0007";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects.toArray());
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<Data> parser = PARSER;
                    if (parser == null) {
                        synchronized (Data.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Data>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Data, Builder> implements
                DataOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }

            public Builder clearDataInfo() {
                copyOnWrite();
                instance.getMutableDataInfoMap().clear();
                return this;
            }

            public Builder clearEndFlag() {
                copyOnWrite();
                instance.clearEndFlag();
                return this;
            }

            @Override
            public com.google.protobuf.ByteString getData() {
                return instance.getData();
            }

            public Builder setData(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setData(value);
                return this;
            }

            @Override
            public int getDataInfoCount() {
                return instance.getDataInfoMap().size();
            }

            @Override
            public boolean containsDataInfo(
                    String key) {
                key.getClass();
                return instance.getDataInfoMap().containsKey(key);
            }

            /**
             * Use {@link #getDataInfoMap()} instead.
             */
            @Override
            @Deprecated
            public Map<String, String> getDataInfo() {
                return getDataInfoMap();
            }

            @Override
            public Map<String, String> getDataInfoMap() {
                return java.util.Collections.unmodifiableMap(
                        instance.getDataInfoMap());
            }

            @Override
            public String getDataInfoOrDefault(
                    String key,
                    String defaultValue) {
                key.getClass();
                Map<String, String> map = instance.getDataInfoMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getDataInfoOrThrow(
                    String key) {
                key.getClass();
                Map<String, String> map = instance.getDataInfoMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder removeDataInfo(
                    String key) {
                key.getClass();
                copyOnWrite();
                instance.getMutableDataInfoMap().remove(key);
                return this;
            }

            public Builder putDataInfo(
                    String key,
                    String value) {
                key.getClass();
                value.getClass();
                copyOnWrite();
                instance.getMutableDataInfoMap()
                        .put(key, value);
                return this;
            }

            public Builder putAllDataInfo(
                    Map<String, String> values) {
                copyOnWrite();
                instance.getMutableDataInfoMap()
                        .putAll(values);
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
        }

        private static final class DataInfoDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<
                    String, String> defaultEntry =
                    com.google.protobuf.MapEntryLite
                            .<String, String>newDefaultInstance(
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }

    }

    public interface DataOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        com.google.protobuf.ByteString getData();

        int getDataInfoCount();

        boolean containsDataInfo(
                String key);

        /**
         * Use {@link #getDataInfoMap()} instead.
         */
        @Deprecated
        Map<String, String> getDataInfo();

        Map<String, String> getDataInfoMap();

        String getDataInfoOrDefault(
                String key,
                String defaultValue);

        String getDataInfoOrThrow(
                String key);

        boolean getEndFlag();
    }

}
