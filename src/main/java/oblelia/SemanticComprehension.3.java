package oblelia;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.nio.ByteBuffer;

public final class SemanticComprehension {

    public interface ResponseOrBuilder extends
            MessageLiteOrBuilder {

        java.lang.String getCode();

        com.google.protobuf.ByteString
        getCodeBytes();

        ResponseData getData();

        java.lang.String getDesc();

        com.google.protobuf.ByteString
        getDescBytes();

        java.lang.String getTraceId();

        com.google.protobuf.ByteString
        getTraceIdBytes();

        boolean hasData();
    }

    public interface ParamsOrBuilder extends
            MessageLiteOrBuilder {

        java.lang.String getName();

        com.google.protobuf.ByteString
        getNameBytes();

        java.lang.String getText();

        java.lang.String getParamsOrDefault(
                java.lang.String key,
                java.lang.String defaultValue);

        @java.lang.Deprecated
        java.util.Map<java.lang.String, java.lang.String>
        getParams();

        com.google.protobuf.ByteString
        getTextBytes();

        com.google.protobuf.ByteString
        getTypeBytes();

        java.lang.String getParamsOrThrow(
                java.lang.String key);

        java.lang.String getType();

        float getScore();

        float getWeight();

        java.util.Map<java.lang.String, java.lang.String>
        getParamsMap();

        int getParamsCount();

        boolean containsParams(
                java.lang.String key);

        int getIndex();
    }

    public static final class TtsConfig extends
            GeneratedMessageLite<TtsConfig,
                    TtsConfig.Builder> implements
            TtsConfigOrBuilder {
        private TtsConfig() {
            ttsType_ = "";
            voiceName_ = "";
            format_ = "";
            audioDownloadType_ = "";
            context_ = "";
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TtsConfig, Builder> implements
                TtsConfigOrBuilder {
            // Construct using TtsConfig.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
             */
            @java.lang.Override
            public int getExtParamsCount() {
                return instance.getExtParamsMap().size();
            }
            /**
             * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
             */
            @java.lang.Override
            public boolean containsExtParams(
                    java.lang.String key) {
                if (key == null) { throw new NullPointerException(); }
                return instance.getExtParamsMap().containsKey(key);
            }

            @java.lang.Override
            @java.lang.Deprecated
            public java.util.Map<java.lang.String, java.lang.String> getExtParams() {
                return getExtParamsMap();
            }
            /**
             * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
             */
            @java.lang.Override
            public java.util.Map<java.lang.String, java.lang.String> getExtParamsMap() {
                return java.util.Collections.unmodifiableMap(
                        instance.getExtParamsMap());
            }
            /**
             * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
             */
            @java.lang.Override
            public java.lang.String getExtParamsOrDefault(
                    java.lang.String key,
                    java.lang.String defaultValue) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<java.lang.String, java.lang.String> map =
                        instance.getExtParamsMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            /**
             * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
             */
            @java.lang.Override
            public java.lang.String getExtParamsOrThrow(
                    java.lang.String key) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<java.lang.String, java.lang.String> map =
                        instance.getExtParamsMap();
                if (!map.containsKey(key)) {
                    throw new java.lang.IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder clearExtParams() {
                copyOnWrite();
                instance.getMutableExtParamsMap().clear();
                return this;
            }
            /**
             * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
             */
            public Builder removeExtParams(
                    java.lang.String key) {
                if (key == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableExtParamsMap().remove(key);
                return this;
            }
            /**
             * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
             */
            public Builder putExtParams(
                    java.lang.String key,
                    java.lang.String value) {
                if (key == null) { throw new NullPointerException(); }
                if (value == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableExtParamsMap().put(key, value);
                return this;
            }
            /**
             * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
             */
            public Builder putAllExtParams(
                    java.util.Map<java.lang.String, java.lang.String> values) {
                copyOnWrite();
                instance.getMutableExtParamsMap().putAll(values);
                return this;
            }


            /**
             * <code>string ttsType = 1;</code>
             */
            @java.lang.Override
            public java.lang.String getTtsType() {
                return instance.getTtsType();
            }
            /**
             * <code>string ttsType = 1;</code>
             */
            @java.lang.Override
            public com.google.protobuf.ByteString
            getTtsTypeBytes() {
                return instance.getTtsTypeBytes();
            }
            /**
             * <code>string ttsType = 1;</code>
             */
            public Builder setTtsType(
                    java.lang.String value) {
                copyOnWrite();
                instance.setTtsType(value);
                return this;
            }
            /**
             * <code>string ttsType = 1;</code>
             */
            public Builder clearTtsType() {
                copyOnWrite();
                instance.clearTtsType();
                return this;
            }
            /**
             * <code>string ttsType = 1;</code>
             */
            public Builder setTtsTypeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTtsTypeBytes(value);
                return this;
            }

            /**
             * <code>string voiceName = 2;</code>
             */
            @java.lang.Override
            public java.lang.String getVoiceName() {
                return instance.getVoiceName();
            }
            /**
             * <code>string voiceName = 2;</code>
             */
            @java.lang.Override
            public com.google.protobuf.ByteString
            getVoiceNameBytes() {
                return instance.getVoiceNameBytes();
            }
            /**
             * <code>string voiceName = 2;</code>
             */
            public Builder setVoiceName(
                    java.lang.String value) {
                copyOnWrite();
                instance.setVoiceName(value);
                return this;
            }
            /**
             * <code>string voiceName = 2;</code>
             */
            public Builder clearVoiceName() {
                copyOnWrite();
                instance.clearVoiceName();
                return this;
            }
            /**
             * <code>string voiceName = 2;</code>
             */
            public Builder setVoiceNameBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setVoiceNameBytes(value);
                return this;
            }

            /**
             * <code>int32 speed = 3;</code>
             */
            @java.lang.Override
            public int getSpeed() {
                return instance.getSpeed();
            }
            /**
             * <code>int32 speed = 3;</code>
             */
            public Builder setSpeed(int value) {
                copyOnWrite();
                instance.setSpeed(value);
                return this;
            }
            /**
             * <code>int32 speed = 3;</code>
             */
            public TtsConfig.Builder clearSpeed() {
                copyOnWrite();
                instance.clearSpeed();
                return this;
            }

            /**
             * <code>int32 volume = 4;</code>
             */
            @java.lang.Override
            public int getVolume() {
                return instance.getVolume();
            }
            /**
             * <code>int32 volume = 4;</code>
             */
            public Builder setVolume(int value) {
                copyOnWrite();
                instance.setVolume(value);
                return this;
            }
            /**
             * <code>int32 volume = 4;</code>
             */
            public TtsConfig.Builder clearVolume() {
                copyOnWrite();
                instance.clearVolume();
                return this;
            }

            /**
             * <code>int32 pitch = 5;</code>
             */
            @java.lang.Override
            public int getPitch() {
                return instance.getPitch();
            }
            /**
             * <code>int32 pitch = 5;</code>
             */
            public TtsConfig.Builder setPitch(int value) {
                copyOnWrite();
                instance.setPitch(value);
                return this;
            }
            /**
             * <code>int32 pitch = 5;</code>
             */
            public TtsConfig.Builder clearPitch() {
                copyOnWrite();
                instance.clearPitch();
                return this;
            }

            /**
             * <code>string format = 6;</code>
             */
            @java.lang.Override
            public java.lang.String getFormat() {
                return instance.getFormat();
            }
            /**
             * <code>string format = 6;</code>
             */
            @java.lang.Override
            public com.google.protobuf.ByteString
            getFormatBytes() {
                return instance.getFormatBytes();
            }
            /**
             * <code>string format = 6;</code>
             */
            public TtsConfig.Builder setFormat(
                    java.lang.String value) {
                copyOnWrite();
                instance.setFormat(value);
                return this;
            }
            /**
             * <code>string format = 6;</code>
             */
            public TtsConfig.Builder clearFormat() {
                copyOnWrite();
                instance.clearFormat();
                return this;
            }
            /**
             * <code>string format = 6;</code>
             */
            public TtsConfig.Builder setFormatBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFormatBytes(value);
                return this;
            }

            /**
             * <code>string audioDownloadType = 7;</code>
             */
            @java.lang.Override
            public java.lang.String getAudioDownloadType() {
                return instance.getAudioDownloadType();
            }
            /**
             * <code>string audioDownloadType = 7;</code>
             */
            @java.lang.Override
            public com.google.protobuf.ByteString
            getAudioDownloadTypeBytes() {
                return instance.getAudioDownloadTypeBytes();
            }
            /**
             * <code>string audioDownloadType = 7;</code>
             */
            public TtsConfig.Builder setAudioDownloadType(
                    java.lang.String value) {
                copyOnWrite();
                instance.setAudioDownloadType(value);
                return this;
            }
            /**
             * <code>string audioDownloadType = 7;</code>
             */
            public TtsConfig.Builder clearAudioDownloadType() {
                copyOnWrite();
                instance.clearAudioDownloadType();
                return this;
            }
            /**
             * <code>string audioDownloadType = 7;</code>
             */
            public TtsConfig.Builder setAudioDownloadTypeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAudioDownloadTypeBytes(value);
                return this;
            }

            /**
             * <code>string context = 8;</code>
             */
            @java.lang.Override
            public java.lang.String getContext() {
                return instance.getContext();
            }
            /**
             * <code>string context = 8;</code>
             */
            @java.lang.Override
            public com.google.protobuf.ByteString
            getContextBytes() {
                return instance.getContextBytes();
            }
            /**
             * <code>string context = 8;</code>
             */
            public TtsConfig.Builder setContext(
                    java.lang.String value) {
                copyOnWrite();
                instance.setContext(value);
                return this;
            }
            /**
             * <code>string context = 8;</code>
             */
            public TtsConfig.Builder clearContext() {
                copyOnWrite();
                instance.clearContext();
                return this;
            }
            /**
             * <code>string context = 8;</code>
             */
            public TtsConfig.Builder setContextBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setContextBytes(value);
                return this;
            }
        }
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        @java.lang.Override
        protected final java.lang.Object dynamicMethod(
                MethodToInvoke method,
                java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TtsConfig();
                }
                case NEW_BUILDER: {
                    return new TtsConfig.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                            "ttsType_",
                            "voiceName_",
                            "speed_",
                            "volume_",
                            "pitch_",
                            "format_",
                            "audioDownloadType_",
                            "context_",
                            "extTtsParams_",
                            EntryDefaults.DEFAULT_ENTRY,
                    };
                    java.lang.String info =
                            "\u0000\t\u0000\u0000\u0001\t\t\u0001\u0000\u0000\u0001\u0208\u0002\u0208\u0003" +
                                    "\u0004\u0004\u0004\u0005\u0004\u0006\u0208\u0007\u0208\b\u0208\t" +
                                    "2";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<TtsConfig> parser = PARSER;
                    if (parser == null) {
                        synchronized (TtsConfig.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<TtsConfig>(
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


        private int speed_;
        public static final int SPEED_FIELD_NUMBER = 3;
        /**
         * <code>int32 speed = 3;</code>
         */
        @java.lang.Override
        public int getSpeed() {
            return speed_;
        }
        /**
         * <code>int32 speed = 3;</code>
         */
        private void setSpeed(int value) {

            speed_ = value;
        }
        /**
         * <code>int32 speed = 3;</code>
         */
        private void clearSpeed() {

            speed_ = 0;
        }

        private int volume_;
        public static final int VOLUME_FIELD_NUMBER = 4;
        /**
         * <code>int32 volume = 4;</code>
         */
        @java.lang.Override
        public int getVolume() {
            return volume_;
        }
        /**
         * <code>int32 volume = 4;</code>
         */
        private void setVolume(int value) {

            volume_ = value;
        }
        /**
         * <code>int32 volume = 4;</code>
         */
        private void clearVolume() {

            volume_ = 0;
        }

        private int pitch_;
        public static final int PITCH_FIELD_NUMBER = 5;
        /**
         * <code>int32 pitch = 5;</code>
         */
        @java.lang.Override
        public int getPitch() {
            return pitch_;
        }
        /**
         * <code>int32 pitch = 5;</code>
         */
        private void setPitch(int value) {

            pitch_ = value;
        }
        /**
         * <code>int32 pitch = 5;</code>
         */
        private void clearPitch() {

            pitch_ = 0;
        }

        private java.lang.String format_;
        public static final int FORMAT_FIELD_NUMBER = 6;
        /**
         * <code>string format = 6;</code>
         */
        @java.lang.Override
        public java.lang.String getFormat() {
            return format_;
        }
        /**
         * <code>string format = 6;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getFormatBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(format_);
        }
        /**
         * <code>string format = 6;</code>
         */
        private void setFormat(
                java.lang.String value) {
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

        private java.lang.String audioDownloadType_;
        public static final int AUDIODOWNLOADTYPE_FIELD_NUMBER = 7;
        /**
         * <code>string audioDownloadType = 7;</code>
         */
        @java.lang.Override
        public java.lang.String getAudioDownloadType() {
            return audioDownloadType_;
        }
        /**
         * <code>string audioDownloadType = 7;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getAudioDownloadTypeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(audioDownloadType_);
        }
        /**
         * <code>string audioDownloadType = 7;</code>
         */
        private void setAudioDownloadType(
                java.lang.String value) {
            value.getClass();

            audioDownloadType_ = value;
        }
        /**
         * <code>string audioDownloadType = 7;</code>
         */
        private void clearAudioDownloadType() {

            audioDownloadType_ = getDefaultInstance().getAudioDownloadType();
        }
        /**
         * <code>string audioDownloadType = 7;</code>
         */
        private void setAudioDownloadTypeBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            audioDownloadType_ = value.toStringUtf8();
        }

        private java.lang.String context_;
        public static final int CONTEXT_FIELD_NUMBER = 8;
        /**
         * <code>string context = 8;</code>
         */
        @java.lang.Override
        public java.lang.String getContext() {
            return context_;
        }
        /**
         * <code>string context = 8;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getContextBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(context_);
        }
        /**
         * <code>string context = 8;</code>
         */
        private void setContext(
                java.lang.String value) {
            value.getClass();

            context_ = value;
        }
        /**
         * <code>string context = 8;</code>
         */
        private void clearContext() {

            context_ = getDefaultInstance().getContext();
        }
        /**
         * <code>string context = 8;</code>
         */
        private void setContextBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            context_ = value.toStringUtf8();
        }

        public static TtsConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<TtsConfig> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }


        private static volatile com.google.protobuf.Parser<TtsConfig> PARSER;

        private static final TtsConfig DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new TtsConfig();
            GeneratedMessageLite.registerDefaultInstance(
                    TtsConfig.class, DEFAULT_INSTANCE);
        }
        public static Builder newBuilderFrom(TtsConfig ttsConfig) {
            return (TtsConfig.Builder)DEFAULT_INSTANCE.createBuilder(ttsConfig);
        }
        public static Builder newBuilder() {
            return (TtsConfig.Builder)DEFAULT_INSTANCE.createBuilder();
        }

        public static TtsConfig parseStreamWithRegistry(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TtsConfig parseStream(
                java.io.InputStream input)
                throws java.io.IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TtsConfig parseDelimitedStreamWithRegistry(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TtsConfig parseDelimitedStream(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static TtsConfig parseCodedStreamWithRegistry(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TtsConfig parseCodedStream(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static TtsConfig parseBufferWithRegistry(ByteBuffer data,
                                                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TtsConfig parseBuffer(ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TtsConfig parseBytesWithRegistry(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TtsConfig parseBytes(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TtsConfig parseByteStringWithRegistry(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TtsConfig parseByteString(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        private static final class EntryDefaults {
            static final MapEntryLite<
                    java.lang.String, java.lang.String> DEFAULT_ENTRY =
                    com.google.protobuf.MapEntryLite
                            .<java.lang.String, java.lang.String>newDefaultInstance(
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }

        public static final int EXTTTSPARAMS_FIELD_NUMBER = 9;
        private com.google.protobuf.MapFieldLite<
                java.lang.String, java.lang.String> extTtsParams_ =
                com.google.protobuf.MapFieldLite.emptyMapField();
        private com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String>
        getExtParamsMapInternal() {
            return extTtsParams_;
        }
        private com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String>
        mutableExtParamsMap() {
            if (!extTtsParams_.isMutable()) {
                extTtsParams_ = extTtsParams_.mutableCopy();
            }
            return extTtsParams_;
        }
        private java.util.Map<java.lang.String, java.lang.String>
        getMutableExtParamsMap() {
            return mutableExtParamsMap();
        }
        /**
         * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
         */
        @java.lang.Override
        public int getExtParamsCount() {
            return getExtParamsMapInternal().size();
        }
        /**
         * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
         */
        @java.lang.Override
        public boolean containsExtParams(
                java.lang.String key) {
            if (key == null) { throw new NullPointerException(); }
            return getExtParamsMapInternal().containsKey(key);
        }

        @java.lang.Override
        @java.lang.Deprecated
        public java.util.Map<java.lang.String, java.lang.String> getExtParams() {
            return getExtParamsMap();
        }
        /**
         * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
         */
        @java.lang.Override
        public java.util.Map<java.lang.String, java.lang.String> getExtParamsMap() {
            return java.util.Collections.unmodifiableMap(
                    getExtParamsMapInternal());
        }
        /**
         * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
         */
        @java.lang.Override
        public java.lang.String getExtParamsOrDefault(
                java.lang.String key,
                java.lang.String defaultValue) {
            if (key == null) { throw new NullPointerException(); }
            java.util.Map<java.lang.String, java.lang.String> map =
                    getExtParamsMapInternal();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }
        /**
         * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
         */
        @java.lang.Override
        public java.lang.String getExtParamsOrThrow(
                java.lang.String key) {
            if (key == null) { throw new NullPointerException(); }
            java.util.Map<java.lang.String, java.lang.String> map =
                    getExtParamsMapInternal();
            if (!map.containsKey(key)) {
                throw new java.lang.IllegalArgumentException();
            }
            return map.get(key);
        }

        public static final int TTSTYPE_FIELD_NUMBER = 1;
        private java.lang.String ttsType_;
        /**
         * <code>string ttsType = 1;</code>
         */
        @java.lang.Override
        public java.lang.String getTtsType() {
            return ttsType_;
        }
        /**
         * <code>string ttsType = 1;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getTtsTypeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(ttsType_);
        }
        /**
         * <code>string ttsType = 1;</code>
         */
        private void setTtsType(
                java.lang.String value) {
            value.getClass();

            ttsType_ = value;
        }
        /**
         * <code>string ttsType = 1;</code>
         */
        private void clearTtsType() {

            ttsType_ = getDefaultInstance().getTtsType();
        }
        /**
         * <code>string ttsType = 1;</code>
         */
        private void setTtsTypeBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            ttsType_ = value.toStringUtf8();
        }

        public static final int VOICENAME_FIELD_NUMBER = 2;
        private java.lang.String voiceName_;
        /**
         * <code>string voiceName = 2;</code>
         */
        @java.lang.Override
        public java.lang.String getVoiceName() {
            return voiceName_;
        }
        /**
         * <code>string voiceName = 2;</code>
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getVoiceNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(voiceName_);
        }
        /**
         * <code>string voiceName = 2;</code>
         */
        private void setVoiceName(
                java.lang.String value) {
            value.getClass();

            voiceName_ = value;
        }
        /**
         * <code>string voiceName = 2;</code>
         */
        private void clearVoiceName() {

            voiceName_ = getDefaultInstance().getVoiceName();
        }
        /**
         * <code>string voiceName = 2;</code>
         */
        private void setVoiceNameBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            voiceName_ = value.toStringUtf8();
        }
    }

    public interface TtsConfigOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
         */
        java.lang.String getExtParamsOrDefault(
                java.lang.String key,
                java.lang.String defaultValue);
        /**
         * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
         */
        int getExtParamsCount();
        /**
         * Use {@link #getExtParamsMap()} instead.
         */
        @java.lang.Deprecated
        java.util.Map<java.lang.String, java.lang.String>
        getExtParams();
        /**
         * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
         */
        boolean containsExtParams(
                java.lang.String key);

        /**
         * <code>string ttsType = 1;</code>
         */
        com.google.protobuf.ByteString
        getTtsTypeBytes();

        /**
         * <code>string context = 8;</code>
         */
        java.lang.String getContext();

        /**
         * <code>string format = 6;</code>
         */
        java.lang.String getFormat();
        /**
         * <code>string format = 6;</code>
         */
        com.google.protobuf.ByteString
        getFormatBytes();

        /**
         * <code>int32 pitch = 5;</code>
         */
        int getPitch();

        /**
         * <code>int32 speed = 3;</code>
         */
        int getSpeed();

        /**
         * <code>string voiceName = 2;</code>
         */
        java.lang.String getVoiceName();
        /**
         * <code>string voiceName = 2;</code>
         */
        com.google.protobuf.ByteString
        getVoiceNameBytes();

        /**
         * <code>int32 volume = 4;</code>
         */
        int getVolume();

        /**
         * <code>string context = 8;</code>
         */
        com.google.protobuf.ByteString
        getContextBytes();

        /**
         * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
         */
        java.util.Map<java.lang.String, java.lang.String>
        getExtParamsMap();

        /**
         * <code>string audioDownloadType = 7;</code>
         */
        java.lang.String getAudioDownloadType();

        /**
         * <code>map&lt;string, string&gt; extTtsParams = 9;</code>
         */
        java.lang.String getExtParamsOrThrow(
                java.lang.String key);

        /**
         * <code>string ttsType = 1;</code>
         */
        java.lang.String getTtsType();

        /**
         * <code>string audioDownloadType = 7;</code>
         */
        com.google.protobuf.ByteString
        getAudioDownloadTypeBytes();
    }
}
