package solnovia;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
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
import java.util.List;
import java.util.Map;

public final class Recipt {
    private Recipt() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    /**
     * Protobuf type {@code api.recite.ReciteRequestStreaming}
     */
    public static final class ReciteRequestStreaming extends
            GeneratedMessageLite<ReciteRequestStreaming, ReciteRequestStreaming.Builder> implements
            ReciteRequestStreamingOrBuilder {
        private ReciteRequestStreaming() {
            language_ = "";
            text_ = "";
            audioContent_ = ByteString.EMPTY;
            sampleRate_ = "";
            format_ = "";
            hotWordId_ = "";
        }

        public static final int BASE_FIELD_NUMBER = 1;
        private Base base_;

        /**
         * <code>.api.recite.Base base = 1;</code>
         */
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

        @SuppressWarnings("ReferenceEquality")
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

        private void clearBase() {
            base_ = null;
        }

        public static final int ENDFLAG_FIELD_NUMBER = 2;
        private boolean endFlag_;

        /**
         * <code>bool endFlag = 2;</code>
         */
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

        /**
         * <code>string language = 3;</code>
         */
        @Override
        public String getLanguage() {
            return language_;
        }

        @Override
        public ByteString getLanguageBytes() {
            return ByteString.copyFromUtf8(language_);
        }

        private void setLanguage(String value) {
            value.getClass();
            language_ = value;
        }

        private void clearLanguage() {
            language_ = getDefaultInstance().getLanguage();
        }

        private void setLanguageBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            language_ = value.toStringUtf8();
        }

        public static final int TEXT_FIELD_NUMBER = 4;
        private String text_;

        /**
         * <code>string text = 4;</code>
         */
        @Override
        public String getText() {
            return text_;
        }

        @Override
        public ByteString getTextBytes() {
            return ByteString.copyFromUtf8(text_);
        }

        private void setText(String value) {
            value.getClass();
            text_ = value;
        }

        private void clearText() {
            text_ = getDefaultInstance().getText();
        }

        private void setTextBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            text_ = value.toStringUtf8();
        }

        public static final int AUDIOCONTENT_FIELD_NUMBER = 5;
        private ByteString audioContent_;

        /**
         * <code>bytes audioContent = 5;</code>
         */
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

        public static final int SAMPLERATE_FIELD_NUMBER = 6;
        private String sampleRate_;

        /**
         * <code>string sampleRate = 6;</code>
         */
        @Override
        public String getSampleRate() {
            return sampleRate_;
        }

        @Override
        public ByteString getSampleRateBytes() {
            return ByteString.copyFromUtf8(sampleRate_);
        }

        private void setSampleRate(String value) {
            value.getClass();
            sampleRate_ = value;
        }

        private void clearSampleRate() {
            sampleRate_ = getDefaultInstance().getSampleRate();
        }

        private void setSampleRateBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            sampleRate_ = value.toStringUtf8();
        }

        public static final int FORMAT_FIELD_NUMBER = 7;
        private String format_;

        /**
         * <code>string format = 7;</code>
         */
        @Override
        public String getFormat() {
            return format_;
        }

        @Override
        public ByteString getFormatBytes() {
            return ByteString.copyFromUtf8(format_);
        }

        private void setFormat(String value) {
            value.getClass();
            format_ = value;
        }

        private void clearFormat() {
            format_ = getDefaultInstance().getFormat();
        }

        private void setFormatBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            format_ = value.toStringUtf8();
        }

        public static final int HOTWORDID_FIELD_NUMBER = 8;
        private String hotWordId_;

        /**
         * <code>string hotWordId = 8;</code>
         */
        @Override
        public String getHotWordId() {
            return hotWordId_;
        }

        @Override
        public ByteString getHotWordIdBytes() {
            return ByteString.copyFromUtf8(hotWordId_);
        }

        private void setHotWordId(String value) {
            value.getClass();
            hotWordId_ = value;
        }

        private void clearHotWordId() {
            hotWordId_ = getDefaultInstance().getHotWordId();
        }

        private void setHotWordIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            hotWordId_ = value.toStringUtf8();
        }

        public static final int ENGINEPARAM_FIELD_NUMBER = 9;

        private static final class EngineParamDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry =
                    MapEntryLite.<String, String>newDefaultInstance(
                            WireFormat.FieldType.STRING,
                            "",
                            WireFormat.FieldType.STRING,
                            "");
        }

        private MapFieldLite<String, String> engineParam_ =
                MapFieldLite.emptyMapField();

        private MapFieldLite<String, String> internalGetEngineParam() {
            return engineParam_;
        }

        private MapFieldLite<String, String> internalGetMutableEngineParam() {
            if (!engineParam_.isMutable()) {
                engineParam_ = engineParam_.mutableCopy();
            }
            return engineParam_;
        }

        private Map<String, String> getMutableEngineParamMap() {
            return internalGetMutableEngineParam();
        }

        /**
         * <code>map&lt;string, string&gt; engineParam = 9;</code>
         */
        @Override
        public int getEngineParamCount() {
            return internalGetEngineParam().size();
        }

        @Override
        public boolean containsEngineParam(String key) {
            key.getClass();
            return internalGetEngineParam().containsKey(key);
        }

        /**
         * Use {@link #getEngineParamMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getEngineParam() {
            return getEngineParamMap();
        }

        @Override
        public Map<String, String> getEngineParamMap() {
            return Collections.unmodifiableMap(internalGetEngineParam());
        }

        @Override
        public String getEngineParamOrDefault(String key, String defaultValue) {
            key.getClass();
            Map<String, String> map = internalGetEngineParam();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getEngineParamOrThrow(String key) {
            key.getClass();
            Map<String, String> map = internalGetEngineParam();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public static ReciteRequestStreaming parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReciteRequestStreaming parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReciteRequestStreaming parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReciteRequestStreaming parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReciteRequestStreaming parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReciteRequestStreaming parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReciteRequestStreaming parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReciteRequestStreaming parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReciteRequestStreaming parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ReciteRequestStreaming parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReciteRequestStreaming parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReciteRequestStreaming parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReciteRequestStreaming.Builder newBuilder() {
            return (ReciteRequestStreaming.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ReciteRequestStreaming.Builder newBuilder(ReciteRequestStreaming prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code api.recite.ReciteRequestStreaming}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<ReciteRequestStreaming, ReciteRequestStreaming.Builder> implements
                ReciteRequestStreamingOrBuilder {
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

            public Builder setBase(Base.Builder builderForValue) {
                copyOnWrite();
                instance.setBase(builderForValue.build());
                return this;
            }

            public Builder mergeBase(Base value) {
                copyOnWrite();
                instance.mergeBase(value);
                return this;
            }

            public Builder clearBase() {
                copyOnWrite();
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
            public ByteString getLanguageBytes() {
                return instance.getLanguageBytes();
            }

            public Builder setLanguage(String value) {
                copyOnWrite();
                instance.setLanguage(value);
                return this;
            }

            public Builder clearLanguage() {
                copyOnWrite();
                instance.clearLanguage();
                return this;
            }

            public Builder setLanguageBytes(ByteString value) {
                copyOnWrite();
                instance.setLanguageBytes(value);
                return this;
            }

            @Override
            public String getText() {
                return instance.getText();
            }

            @Override
            public ByteString getTextBytes() {
                return instance.getTextBytes();
            }

            public Builder setText(String value) {
                copyOnWrite();
                instance.setText(value);
                return this;
            }

            public Builder clearText() {
                copyOnWrite();
                instance.clearText();
                return this;
            }

            public Builder setTextBytes(ByteString value) {
                copyOnWrite();
                instance.setTextBytes(value);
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
            public ByteString getSampleRateBytes() {
                return instance.getSampleRateBytes();
            }

            public Builder setSampleRate(String value) {
                copyOnWrite();
                instance.setSampleRate(value);
                return this;
            }

            public Builder clearSampleRate() {
                copyOnWrite();
                instance.clearSampleRate();
                return this;
            }

            public Builder setSampleRateBytes(ByteString value) {
                copyOnWrite();
                instance.setSampleRateBytes(value);
                return this;
            }

            @Override
            public String getFormat() {
                return instance.getFormat();
            }

            @Override
            public ByteString getFormatBytes() {
                return instance.getFormatBytes();
            }

            public Builder setFormat(String value) {
                copyOnWrite();
                instance.setFormat(value);
                return this;
            }

            public Builder clearFormat() {
                copyOnWrite();
                instance.clearFormat();
                return this;
            }

            public Builder setFormatBytes(ByteString value) {
                copyOnWrite();
                instance.setFormatBytes(value);
                return this;
            }

            @Override
            public String getHotWordId() {
                return instance.getHotWordId();
            }

            @Override
            public ByteString getHotWordIdBytes() {
                return instance.getHotWordIdBytes();
            }

            public Builder setHotWordId(String value) {
                copyOnWrite();
                instance.setHotWordId(value);
                return this;
            }

            public Builder clearHotWordId() {
                copyOnWrite();
                instance.clearHotWordId();
                return this;
            }

            public Builder setHotWordIdBytes(ByteString value) {
                copyOnWrite();
                instance.setHotWordIdBytes(value);
                return this;
            }

            @Override
            public int getEngineParamCount() {
                return instance.getEngineParamMap().size();
            }

            @Override
            public boolean containsEngineParam(String key) {
                key.getClass();
                return instance.getEngineParamMap().containsKey(key);
            }

            /**
             * Use {@link #getEngineParamMap()} instead.
             */
            @Override
            @Deprecated
            public Map<String, String> getEngineParam() {
                return getEngineParamMap();
            }

            @Override
            public Map<String, String> getEngineParamMap() {
                return Collections.unmodifiableMap(instance.getEngineParamMap());
            }

            @Override
            public String getEngineParamOrDefault(String key, String defaultValue) {
                key.getClass();
                Map<String, String> map = instance.getEngineParamMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getEngineParamOrThrow(String key) {
                key.getClass();
                Map<String, String> map = instance.getEngineParamMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder clearEngineParam() {
                copyOnWrite();
                instance.getMutableEngineParamMap().clear();
                return this;
            }

            public Builder removeEngineParam(String key) {
                key.getClass();
                copyOnWrite();
                instance.getMutableEngineParamMap().remove(key);
                return this;
            }

            public Builder putEngineParam(String key, String value) {
                key.getClass();
                value.getClass();
                copyOnWrite();
                instance.getMutableEngineParamMap().put(key, value);
                return this;
            }

            public Builder putAllEngineParam(Map<String, String> values) {
                copyOnWrite();
                instance.getMutableEngineParamMap().putAll(values);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ReciteRequestStreaming();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    // field names in schema order, then the encoded message layout
                    Object[] objects = new Object[] {
                            "base_",
                            "endFlag_",
                            "language_",
                            "text_",
                            "audioContent_",
                            "sampleRate_",
                            "format_",
                            "hotWordId_",
                            "engineParam_",
                            EngineParamDefaultEntryHolder.defaultEntry,
                    };
                    String info =
                            "\u0000\u0009\u0000\u0000\u0001\u0009\u0009\u0001\u0000\u0000\u0001\t\u0002" +
                                    "\u0007\u0003\u0208\u0004\u0208\u0005\n\u0006\u0208\u0007\u0208\u0008\u0208\t" +
                                    "2";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ReciteRequestStreaming> parser = PARSER;
                    if (parser == null) {
                        synchronized (ReciteRequestStreaming.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ReciteRequestStreaming>(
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

        private static final ReciteRequestStreaming DEFAULT_INSTANCE;

        static {
            ReciteRequestStreaming defaultInstance = new ReciteRequestStreaming();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(ReciteRequestStreaming.class, defaultInstance);
        }

        public static ReciteRequestStreaming getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ReciteRequestStreaming> PARSER;

        public static Parser<ReciteRequestStreaming> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Protobuf type {@code api.recite.ReciteResponseStreaming}
     */
    public static final class ReciteResponseStreaming extends
            GeneratedMessageLite<ReciteResponseStreaming, ReciteResponseStreaming.Builder> implements
            ReciteResponseStreamingOrBuilder {
        private ReciteResponseStreaming() {
            code_ = "";
            traceId_ = "";
            desc_ = "";
        }

        public static final int CODE_FIELD_NUMBER = 1;
        private String code_;

        /**
         * <code>string code = 1;</code>
         */
        @Override
        public String getCode() {
            return code_;
        }

        @Override
        public ByteString getCodeBytes() {
            return ByteString.copyFromUtf8(code_);
        }

        private void setCode(String value) {
            value.getClass();
            code_ = value;
        }

        private void clearCode() {
            code_ = getDefaultInstance().getCode();
        }

        private void setCodeBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            code_ = value.toStringUtf8();
        }

        public static final int TRACEID_FIELD_NUMBER = 2;
        private String traceId_;

        /**
         * <code>string traceId = 2;</code>
         */
        @Override
        public String getTraceId() {
            return traceId_;
        }

        @Override
        public ByteString getTraceIdBytes() {
            return ByteString.copyFromUtf8(traceId_);
        }

        private void setTraceId(String value) {
            value.getClass();
            traceId_ = value;
        }

        private void clearTraceId() {
            traceId_ = getDefaultInstance().getTraceId();
        }

        private void setTraceIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            traceId_ = value.toStringUtf8();
        }

        public static final int DESC_FIELD_NUMBER = 3;
        private String desc_;

        /**
         * <code>string desc = 3;</code>
         */
        @Override
        public String getDesc() {
            return desc_;
        }

        @Override
        public ByteString getDescBytes() {
            return ByteString.copyFromUtf8(desc_);
        }

        private void setDesc(String value) {
            value.getClass();
            desc_ = value;
        }

        private void clearDesc() {
            desc_ = getDefaultInstance().getDesc();
        }

        private void setDescBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            desc_ = value.toStringUtf8();
        }

        public static final int DATA_FIELD_NUMBER = 4;
        private Data data_;

        /**
         * <code>.api.recite.Data data = 4;</code>
         */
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

        @SuppressWarnings("ReferenceEquality")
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

        private void clearData() {
            data_ = null;
        }

        public static ReciteResponseStreaming parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReciteResponseStreaming parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReciteResponseStreaming parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReciteResponseStreaming parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReciteResponseStreaming parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReciteResponseStreaming parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ReciteResponseStreaming parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReciteResponseStreaming parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReciteResponseStreaming parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ReciteResponseStreaming parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReciteResponseStreaming parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReciteResponseStreaming parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ReciteResponseStreaming.Builder newBuilder() {
            return (ReciteResponseStreaming.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ReciteResponseStreaming.Builder newBuilder(ReciteResponseStreaming prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code api.recite.ReciteResponseStreaming}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<ReciteResponseStreaming, ReciteResponseStreaming.Builder> implements
                ReciteResponseStreamingOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getCode() {
                return instance.getCode();
            }

            @Override
            public ByteString getCodeBytes() {
                return instance.getCodeBytes();
            }

            public Builder setCode(String value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            public Builder setCodeBytes(ByteString value) {
                copyOnWrite();
                instance.setCodeBytes(value);
                return this;
            }

            @Override
            public String getTraceId() {
                return instance.getTraceId();
            }

            @Override
            public ByteString getTraceIdBytes() {
                return instance.getTraceIdBytes();
            }

            public Builder setTraceId(String value) {
                copyOnWrite();
                instance.setTraceId(value);
                return this;
            }

            public Builder clearTraceId() {
                copyOnWrite();
                instance.clearTraceId();
                return this;
            }

            public Builder setTraceIdBytes(ByteString value) {
                copyOnWrite();
                instance.setTraceIdBytes(value);
                return this;
            }

            @Override
            public String getDesc() {
                return instance.getDesc();
            }

            @Override
            public ByteString getDescBytes() {
                return instance.getDescBytes();
            }

            public Builder setDesc(String value) {
                copyOnWrite();
                instance.setDesc(value);
                return this;
            }

            public Builder clearDesc() {
                copyOnWrite();
                instance.clearDesc();
                return this;
            }

            public Builder setDescBytes(ByteString value) {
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

            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ReciteResponseStreaming();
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
                    Parser<ReciteResponseStreaming> parser = PARSER;
                    if (parser == null) {
                        synchronized (ReciteResponseStreaming.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ReciteResponseStreaming>(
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

        private static final ReciteResponseStreaming DEFAULT_INSTANCE;

        static {
            ReciteResponseStreaming defaultInstance = new ReciteResponseStreaming();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(ReciteResponseStreaming.class, defaultInstance);
        }

        public static ReciteResponseStreaming getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ReciteResponseStreaming> PARSER;

        public static Parser<ReciteResponseStreaming> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Protobuf type {@code api.recite.Data}
     */
    public static final class Data extends
            GeneratedMessageLite<Data, Data.Builder> implements
            DataOrBuilder {
        private Data() {
            type_ = "";
            istResult_ = "";
            matchWordResult_ = emptyProtobufList();
            iseResult_ = "";
        }

        public static final int ENDFLAG_FIELD_NUMBER = 1;
        private boolean endFlag_;

        /**
         * <code>bool endFlag = 1;</code>
         */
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

        public static final int TYPE_FIELD_NUMBER = 2;
        private String type_;

        /**
         * <code>string type = 2;</code>
         */
        @Override
        public String getType() {
            return type_;
        }

        @Override
        public ByteString getTypeBytes() {
            return ByteString.copyFromUtf8(type_);
        }

        private void setType(String value) {
            value.getClass();
            type_ = value;
        }

        private void clearType() {
            type_ = getDefaultInstance().getType();
        }

        private void setTypeBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            type_ = value.toStringUtf8();
        }

        public static final int ISTRESULT_FIELD_NUMBER = 3;
        private String istResult_;

        /**
         * <code>string istResult = 3;</code>
         */
        @Override
        public String getIstResult() {
            return istResult_;
        }

        @Override
        public ByteString getIstResultBytes() {
            return ByteString.copyFromUtf8(istResult_);
        }

        private void setIstResult(String value) {
            value.getClass();
            istResult_ = value;
        }

        private void clearIstResult() {
            istResult_ = getDefaultInstance().getIstResult();
        }

        private void setIstResultBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            istResult_ = value.toStringUtf8();
        }

        public static final int MATCHWORDRESULT_FIELD_NUMBER = 4;
        private Internal.ProtobufList<WordInfo> matchWordResult_;

        /**
         * <code>repeated .api.recite.WordInfo matchWordResult = 4;</code>
         */
        @Override
        public List<WordInfo> getMatchWordResultList() {
            return matchWordResult_;
        }

        public List<? extends WordInfoOrBuilder> getMatchWordResultOrBuilderList() {
            return matchWordResult_;
        }

        @Override
        public int getMatchWordResultCount() {
            return matchWordResult_.size();
        }

        @Override
        public WordInfo getMatchWordResult(int index) {
            return matchWordResult_.get(index);
        }

        public WordInfoOrBuilder getMatchWordResultOrBuilder(int index) {
            return matchWordResult_.get(index);
        }

        private void ensureMatchWordResultIsMutable() {
            Internal.ProtobufList<WordInfo> tmp = matchWordResult_;
            if (!tmp.isModifiable()) {
                matchWordResult_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setMatchWordResult(int index, WordInfo value) {
            value.getClass();
            ensureMatchWordResultIsMutable();
            matchWordResult_.set(index, value);
        }

        private void addMatchWordResult(WordInfo value) {
            value.getClass();
            ensureMatchWordResultIsMutable();
            matchWordResult_.add(value);
        }

        private void addMatchWordResult(int index, WordInfo value) {
            value.getClass();
            ensureMatchWordResultIsMutable();
            matchWordResult_.add(index, value);
        }

        private void addAllMatchWordResult(Iterable<? extends WordInfo> values) {
            ensureMatchWordResultIsMutable();
            AbstractMessageLite.addAll(values, matchWordResult_);
        }

        private void clearMatchWordResult() {
            matchWordResult_ = emptyProtobufList();
        }

        private void removeMatchWordResult(int index) {
            ensureMatchWordResultIsMutable();
            matchWordResult_.remove(index);
        }

        public static final int MATCHRESULT_FIELD_NUMBER = 5;
        private SeeInfo matchResult_;

        /**
         * <code>.api.recite.SeeInfo matchResult = 5;</code>
         */
        @Override
        public boolean hasMatchResult() {
            return matchResult_ != null;
        }

        @Override
        public SeeInfo getMatchResult() {
            return matchResult_ == null ? SeeInfo.getDefaultInstance() : matchResult_;
        }

        private void setMatchResult(SeeInfo value) {
            value.getClass();
            matchResult_ = value;
        }

        @SuppressWarnings("ReferenceEquality")
        private void mergeMatchResult(SeeInfo value) {
            value.getClass();
            if (matchResult_ != null &&
                    matchResult_ != SeeInfo.getDefaultInstance()) {
                matchResult_ =
                        SeeInfo.newBuilder(matchResult_).mergeFrom(value).buildPartial();
            } else {
                matchResult_ = value;
            }
        }

        private void clearMatchResult() {
            matchResult_ = null;
        }

        public static final int ISERESULT_FIELD_NUMBER = 6;
        private String iseResult_;

        /**
         * <code>string iseResult = 6;</code>
         */
        @Override
        public String getIseResult() {
            return iseResult_;
        }

        @Override
        public ByteString getIseResultBytes() {
            return ByteString.copyFromUtf8(iseResult_);
        }

        private void setIseResult(String value) {
            value.getClass();
            iseResult_ = value;
        }

        private void clearIseResult() {
            iseResult_ = getDefaultInstance().getIseResult();
        }

        private void setIseResultBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            iseResult_ = value.toStringUtf8();
        }

        public static final int VADSCORE_FIELD_NUMBER = 7;
        private float vadScore_;

        /**
         * <code>float vadScore = 7;</code>
         */
        @Override
        public float getVadScore() {
            return vadScore_;
        }

        private void setVadScore(float value) {
            vadScore_ = value;
        }

        private void clearVadScore() {
            vadScore_ = 0F;
        }

        public static Data parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Data parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Data parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Data parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Data parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Data parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Data parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Data parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Data parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Data parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Data parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Data parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Data.Builder newBuilder() {
            return (Data.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Data.Builder newBuilder(Data prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code api.recite.Data}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<Data, Data.Builder> implements
                DataOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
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
            public String getType() {
                return instance.getType();
            }

            @Override
            public ByteString getTypeBytes() {
                return instance.getTypeBytes();
            }

            public Builder setType(String value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            public Builder setTypeBytes(ByteString value) {
                copyOnWrite();
                instance.setTypeBytes(value);
                return this;
            }

            @Override
            public String getIstResult() {
                return instance.getIstResult();
            }

            @Override
            public ByteString getIstResultBytes() {
                return instance.getIstResultBytes();
            }

            public Builder setIstResult(String value) {
                copyOnWrite();
                instance.setIstResult(value);
                return this;
            }

            public Builder clearIstResult() {
                copyOnWrite();
                instance.clearIstResult();
                return this;
            }

            public Builder setIstResultBytes(ByteString value) {
                copyOnWrite();
                instance.setIstResultBytes(value);
                return this;
            }

            @Override
            public List<WordInfo> getMatchWordResultList() {
                return Collections.unmodifiableList(instance.getMatchWordResultList());
            }

            @Override
            public int getMatchWordResultCount() {
                return instance.getMatchWordResultCount();
            }

            @Override
            public WordInfo getMatchWordResult(int index) {
                return instance.getMatchWordResult(index);
            }

            public Builder setMatchWordResult(int index, WordInfo value) {
                copyOnWrite();
                instance.setMatchWordResult(index, value);
                return this;
            }

            public Builder setMatchWordResult(int index, WordInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setMatchWordResult(index, builderForValue.build());
                return this;
            }

            public Builder addMatchWordResult(WordInfo value) {
                copyOnWrite();
                instance.addMatchWordResult(value);
                return this;
            }

            public Builder addMatchWordResult(int index, WordInfo value) {
                copyOnWrite();
                instance.addMatchWordResult(index, value);
                return this;
            }

            public Builder addMatchWordResult(WordInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addMatchWordResult(builderForValue.build());
                return this;
            }

            public Builder addMatchWordResult(int index, WordInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addMatchWordResult(index, builderForValue.build());
                return this;
            }

            public Builder addAllMatchWordResult(Iterable<? extends WordInfo> values) {
                copyOnWrite();
                instance.addAllMatchWordResult(values);
                return this;
            }

            public Builder clearMatchWordResult() {
                copyOnWrite();
                instance.clearMatchWordResult();
                return this;
            }

            public Builder removeMatchWordResult(int index) {
                copyOnWrite();
                instance.removeMatchWordResult(index);
                return this;
            }

            @Override
            public boolean hasMatchResult() {
                return instance.hasMatchResult();
            }

            @Override
            public SeeInfo getMatchResult() {
                return instance.getMatchResult();
            }

            public Builder setMatchResult(SeeInfo value) {
                copyOnWrite();
                instance.setMatchResult(value);
                return this;
            }

            public Builder setMatchResult(SeeInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setMatchResult(builderForValue.build());
                return this;
            }

            public Builder mergeMatchResult(SeeInfo value) {
                copyOnWrite();
                instance.mergeMatchResult(value);
                return this;
            }

            public Builder clearMatchResult() {
                copyOnWrite();
                instance.clearMatchResult();
                return this;
            }

            @Override
            public String getIseResult() {
                return instance.getIseResult();
            }

            @Override
            public ByteString getIseResultBytes() {
                return instance.getIseResultBytes();
            }

            public Builder setIseResult(String value) {
                copyOnWrite();
                instance.setIseResult(value);
                return this;
            }

            public Builder clearIseResult() {
                copyOnWrite();
                instance.clearIseResult();
                return this;
            }

            public Builder setIseResultBytes(ByteString value) {
                copyOnWrite();
                instance.setIseResultBytes(value);
                return this;
            }

            @Override
            public float getVadScore() {
                return instance.getVadScore();
            }

            public Builder setVadScore(float value) {
                copyOnWrite();
                instance.setVadScore(value);
                return this;
            }

            public Builder clearVadScore() {
                copyOnWrite();
                instance.clearVadScore();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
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
                            "type_",
                            "istResult_",
                            "matchWordResult_",
                            WordInfo.class,
                            "matchResult_",
                            "iseResult_",
                            "vadScore_",
                    };
                    String info =
                            "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0001\u0000\u0001\u0007\u0002" +
                                    "\u0208\u0003\u0208\u0004\u001b\u0005\t\u0006\u0208\u0007\u0001";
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
            Data defaultInstance = new Data();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(Data.class, defaultInstance);
        }

        public static Data getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Data> PARSER;

        public static Parser<Data> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Protobuf type {@code api.recite.WordInfo}
     */
    public static final class WordInfo extends
            GeneratedMessageLite<WordInfo, WordInfo.Builder> implements
            WordInfoOrBuilder {
        private WordInfo() {
            word_ = "";
        }

        public static final int WORD_FIELD_NUMBER = 1;
        private String word_;

        /**
         * <code>string word = 1;</code>
         */
        @Override
        public String getWord() {
            return word_;
        }

        @Override
        public ByteString getWordBytes() {
            return ByteString.copyFromUtf8(word_);
        }

        private void setWord(String value) {
            value.getClass();
            word_ = value;
        }

        private void clearWord() {
            word_ = getDefaultInstance().getWord();
        }

        private void setWordBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            word_ = value.toStringUtf8();
        }

        public static final int STATUS_FIELD_NUMBER = 2;
        private int status_;

        /**
         * <code>int32 status = 2;</code>
         */
        @Override
        public int getStatus() {
            return status_;
        }

        private void setStatus(int value) {
            status_ = value;
        }

        private void clearStatus() {
            status_ = 0;
        }

        public static final int WORDBEGIN_FIELD_NUMBER = 3;
        private int wordBegin_;

        /**
         * <code>int32 wordBegin = 3;</code>
         */
        @Override
        public int getWordBegin() {
            return wordBegin_;
        }

        private void setWordBegin(int value) {
            wordBegin_ = value;
        }

        private void clearWordBegin() {
            wordBegin_ = 0;
        }

        public static final int WORDEND_FIELD_NUMBER = 4;
        private int wordEnd_;

        /**
         * <code>int32 wordEnd = 4;</code>
         */
        @Override
        public int getWordEnd() {
            return wordEnd_;
        }

        private void setWordEnd(int value) {
            wordEnd_ = value;
        }

        private void clearWordEnd() {
            wordEnd_ = 0;
        }

        public static final int WORDIDX_FIELD_NUMBER = 5;
        private int wordIdx_;

        /**
         * <code>int32 wordIdx = 5;</code>
         */
        @Override
        public int getWordIdx() {
            return wordIdx_;
        }

        private void setWordIdx(int value) {
            wordIdx_ = value;
        }

        private void clearWordIdx() {
            wordIdx_ = 0;
        }

        public static final int SENTIDX_FIELD_NUMBER = 6;
        private int sentIdx_;

        /**
         * <code>int32 sentIdx = 6;</code>
         */
        @Override
        public int getSentIdx() {
            return sentIdx_;
        }

        private void setSentIdx(int value) {
            sentIdx_ = value;
        }

        private void clearSentIdx() {
            sentIdx_ = 0;
        }

        public static WordInfo parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WordInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WordInfo parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WordInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WordInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WordInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WordInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WordInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WordInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WordInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WordInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WordInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WordInfo.Builder newBuilder() {
            return (WordInfo.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static WordInfo.Builder newBuilder(WordInfo prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code api.recite.WordInfo}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<WordInfo, WordInfo.Builder> implements
                WordInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getWord() {
                return instance.getWord();
            }

            @Override
            public ByteString getWordBytes() {
                return instance.getWordBytes();
            }

            public Builder setWord(String value) {
                copyOnWrite();
                instance.setWord(value);
                return this;
            }

            public Builder clearWord() {
                copyOnWrite();
                instance.clearWord();
                return this;
            }

            public Builder setWordBytes(ByteString value) {
                copyOnWrite();
                instance.setWordBytes(value);
                return this;
            }

            @Override
            public int getStatus() {
                return instance.getStatus();
            }

            public Builder setStatus(int value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }

            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }

            @Override
            public int getWordBegin() {
                return instance.getWordBegin();
            }

            public Builder setWordBegin(int value) {
                copyOnWrite();
                instance.setWordBegin(value);
                return this;
            }

            public Builder clearWordBegin() {
                copyOnWrite();
                instance.clearWordBegin();
                return this;
            }

            @Override
            public int getWordEnd() {
                return instance.getWordEnd();
            }

            public Builder setWordEnd(int value) {
                copyOnWrite();
                instance.setWordEnd(value);
                return this;
            }

            public Builder clearWordEnd() {
                copyOnWrite();
                instance.clearWordEnd();
                return this;
            }

            @Override
            public int getWordIdx() {
                return instance.getWordIdx();
            }

            public Builder setWordIdx(int value) {
                copyOnWrite();
                instance.setWordIdx(value);
                return this;
            }

            public Builder clearWordIdx() {
                copyOnWrite();
                instance.clearWordIdx();
                return this;
            }

            @Override
            public int getSentIdx() {
                return instance.getSentIdx();
            }

            public Builder setSentIdx(int value) {
                copyOnWrite();
                instance.setSentIdx(value);
                return this;
            }

            public Builder clearSentIdx() {
                copyOnWrite();
                instance.clearSentIdx();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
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
                            "status_",
                            "wordBegin_",
                            "wordEnd_",
                            "wordIdx_",
                            "sentIdx_",
                    };
                    String info =
                            "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0208\u0002" +
                                    "\u0004\u0003\u0004\u0004\u0004\u0005\u0004\u0006\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<WordInfo> parser = PARSER;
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

        private static final WordInfo DEFAULT_INSTANCE;

        static {
            WordInfo defaultInstance = new WordInfo();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(WordInfo.class, defaultInstance);
        }

        public static WordInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<WordInfo> PARSER;

        public static Parser<WordInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Protobuf type {@code api.recite.SeeInfo}
     */
    public static final class SeeInfo extends
            GeneratedMessageLite<SeeInfo, SeeInfo.Builder> implements
            SeeInfoOrBuilder {
        private SeeInfo() {
            seeResult_ = "";
            wordList_ = emptyProtobufList();
        }

        public static final int SEERESULT_FIELD_NUMBER = 1;
        private String seeResult_;

        /**
         * <code>string seeResult = 1;</code>
         */
        @Override
        public String getSeeResult() {
            return seeResult_;
        }

        @Override
        public ByteString getSeeResultBytes() {
            return ByteString.copyFromUtf8(seeResult_);
        }

        private void setSeeResult(String value) {
            value.getClass();
            seeResult_ = value;
        }

        private void clearSeeResult() {
            seeResult_ = getDefaultInstance().getSeeResult();
        }

        private void setSeeResultBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            seeResult_ = value.toStringUtf8();
        }

        public static final int SEEBEGIN_FIELD_NUMBER = 2;
        private int seeBegin_;

        /**
         * <code>int32 seeBegin = 2;</code>
         */
        @Override
        public int getSeeBegin() {
            return seeBegin_;
        }

        private void setSeeBegin(int value) {
            seeBegin_ = value;
        }

        private void clearSeeBegin() {
            seeBegin_ = 0;
        }

        public static final int SEEEND_FIELD_NUMBER = 3;
        private int seeEnd_;

        /**
         * <code>int32 seeEnd = 3;</code>
         */
        @Override
        public int getSeeEnd() {
            return seeEnd_;
        }

        private void setSeeEnd(int value) {
            seeEnd_ = value;
        }

        private void clearSeeEnd() {
            seeEnd_ = 0;
        }

        public static final int WORDLIST_FIELD_NUMBER = 4;
        private Internal.ProtobufList<WordInfo> wordList_;

        /**
         * <code>repeated .api.recite.WordInfo wordList = 4;</code>
         */
        @Override
        public List<WordInfo> getWordListList() {
            return wordList_;
        }

        public List<? extends WordInfoOrBuilder> getWordListOrBuilderList() {
            return wordList_;
        }

        @Override
        public int getWordListCount() {
            return wordList_.size();
        }

        @Override
        public WordInfo getWordList(int index) {
            return wordList_.get(index);
        }

        public WordInfoOrBuilder getWordListOrBuilder(int index) {
            return wordList_.get(index);
        }

        private void ensureWordListIsMutable() {
            Internal.ProtobufList<WordInfo> tmp = wordList_;
            if (!tmp.isModifiable()) {
                wordList_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setWordList(int index, WordInfo value) {
            value.getClass();
            ensureWordListIsMutable();
            wordList_.set(index, value);
        }

        private void addWordList(WordInfo value) {
            value.getClass();
            ensureWordListIsMutable();
            wordList_.add(value);
        }

        private void addWordList(int index, WordInfo value) {
            value.getClass();
            ensureWordListIsMutable();
            wordList_.add(index, value);
        }

        private void addAllWordList(Iterable<? extends WordInfo> values) {
            ensureWordListIsMutable();
            AbstractMessageLite.addAll(values, wordList_);
        }

        private void clearWordList() {
            wordList_ = emptyProtobufList();
        }

        private void removeWordList(int index) {
            ensureWordListIsMutable();
            wordList_.remove(index);
        }

        public static SeeInfo parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SeeInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SeeInfo parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SeeInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SeeInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SeeInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SeeInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SeeInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SeeInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SeeInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SeeInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SeeInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SeeInfo.Builder newBuilder() {
            return (SeeInfo.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static SeeInfo.Builder newBuilder(SeeInfo prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code api.recite.SeeInfo}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<SeeInfo, SeeInfo.Builder> implements
                SeeInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getSeeResult() {
                return instance.getSeeResult();
            }

            @Override
            public ByteString getSeeResultBytes() {
                return instance.getSeeResultBytes();
            }

            public Builder setSeeResult(String value) {
                copyOnWrite();
                instance.setSeeResult(value);
                return this;
            }

            public Builder clearSeeResult() {
                copyOnWrite();
                instance.clearSeeResult();
                return this;
            }

            public Builder setSeeResultBytes(ByteString value) {
                copyOnWrite();
                instance.setSeeResultBytes(value);
                return this;
            }

            @Override
            public int getSeeBegin() {
                return instance.getSeeBegin();
            }

            public Builder setSeeBegin(int value) {
                copyOnWrite();
                instance.setSeeBegin(value);
                return this;
            }

            public Builder clearSeeBegin() {
                copyOnWrite();
                instance.clearSeeBegin();
                return this;
            }

            @Override
            public int getSeeEnd() {
                return instance.getSeeEnd();
            }

            public Builder setSeeEnd(int value) {
                copyOnWrite();
                instance.setSeeEnd(value);
                return this;
            }

            public Builder clearSeeEnd() {
                copyOnWrite();
                instance.clearSeeEnd();
                return this;
            }

            @Override
            public List<WordInfo> getWordListList() {
                return Collections.unmodifiableList(instance.getWordListList());
            }

            @Override
            public int getWordListCount() {
                return instance.getWordListCount();
            }

            @Override
            public WordInfo getWordList(int index) {
                return instance.getWordList(index);
            }

            public Builder setWordList(int index, WordInfo value) {
                copyOnWrite();
                instance.setWordList(index, value);
                return this;
            }

            public Builder setWordList(int index, WordInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setWordList(index, builderForValue.build());
                return this;
            }

            public Builder addWordList(WordInfo value) {
                copyOnWrite();
                instance.addWordList(value);
                return this;
            }

            public Builder addWordList(int index, WordInfo value) {
                copyOnWrite();
                instance.addWordList(index, value);
                return this;
            }

            public Builder addWordList(WordInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addWordList(builderForValue.build());
                return this;
            }

            public Builder addWordList(int index, WordInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addWordList(index, builderForValue.build());
                return this;
            }

            public Builder addAllWordList(Iterable<? extends WordInfo> values) {
                copyOnWrite();
                instance.addAllWordList(values);
                return this;
            }

            public Builder clearWordList() {
                copyOnWrite();
                instance.clearWordList();
                return this;
            }

            public Builder removeWordList(int index) {
                copyOnWrite();
                instance.removeWordList(index);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SeeInfo();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "seeResult_",
                            "seeBegin_",
                            "seeEnd_",
                            "wordList_",
                            WordInfo.class,
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001\u0208\u0002" +
                                    "\u0004\u0003\u0004\u0004\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SeeInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (SeeInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SeeInfo>(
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

        private static final SeeInfo DEFAULT_INSTANCE;

        static {
            SeeInfo defaultInstance = new SeeInfo();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(SeeInfo.class, defaultInstance);
        }

        public static SeeInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<SeeInfo> PARSER;

        public static Parser<SeeInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Protobuf type {@code api.recite.Base}
     */
    public static final class Base extends
            GeneratedMessageLite<Base, Base.Builder> implements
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
        @Override
        public String getAppId() {
            return appId_;
        }

        @Override
        public ByteString getAppIdBytes() {
            return ByteString.copyFromUtf8(appId_);
        }

        private void setAppId(String value) {
            value.getClass();
            appId_ = value;
        }

        private void clearAppId() {
            appId_ = getDefaultInstance().getAppId();
        }

        private void setAppIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            appId_ = value.toStringUtf8();
        }

        public static final int UID_FIELD_NUMBER = 2;
        private String uid_;

        /**
         * <code>string uid = 2;</code>
         */
        @Override
        public String getUid() {
            return uid_;
        }

        @Override
        public ByteString getUidBytes() {
            return ByteString.copyFromUtf8(uid_);
        }

        private void setUid(String value) {
            value.getClass();
            uid_ = value;
        }

        private void clearUid() {
            uid_ = getDefaultInstance().getUid();
        }

        private void setUidBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            uid_ = value.toStringUtf8();
        }

        public static final int DEVICEID_FIELD_NUMBER = 3;
        private String deviceId_;

        /**
         * <code>string deviceId = 3;</code>
         */
        @Override
        public String getDeviceId() {
            return deviceId_;
        }

        @Override
        public ByteString getDeviceIdBytes() {
            return ByteString.copyFromUtf8(deviceId_);
        }

        private void setDeviceId(String value) {
            value.getClass();
            deviceId_ = value;
        }

        private void clearDeviceId() {
            deviceId_ = getDefaultInstance().getDeviceId();
        }

        private void setDeviceIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            deviceId_ = value.toStringUtf8();
        }

        public static final int VERSION_FIELD_NUMBER = 4;
        private String version_;

        /**
         * <code>string version = 4;</code>
         */
        @Override
        public String getVersion() {
            return version_;
        }

        @Override
        public ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }

        private void setVersion(String value) {
            value.getClass();
            version_ = value;
        }

        private void clearVersion() {
            version_ = getDefaultInstance().getVersion();
        }

        private void setVersionBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            version_ = value.toStringUtf8();
        }

        public static final int DF_FIELD_NUMBER = 5;
        private String df_;

        /**
         * <code>string df = 5;</code>
         */
        @Override
        public String getDf() {
            return df_;
        }

        @Override
        public ByteString getDfBytes() {
            return ByteString.copyFromUtf8(df_);
        }

        private void setDf(String value) {
            value.getClass();
            df_ = value;
        }

        private void clearDf() {
            df_ = getDefaultInstance().getDf();
        }

        private void setDfBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            df_ = value.toStringUtf8();
        }

        public static final int REQUESTID_FIELD_NUMBER = 6;
        private String requestId_;

        /**
         * <code>string requestId = 6;</code>
         */
        @Override
        public String getRequestId() {
            return requestId_;
        }

        @Override
        public ByteString getRequestIdBytes() {
            return ByteString.copyFromUtf8(requestId_);
        }

        private void setRequestId(String value) {
            value.getClass();
            requestId_ = value;
        }

        private void clearRequestId() {
            requestId_ = getDefaultInstance().getRequestId();
        }

        private void setRequestIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            requestId_ = value.toStringUtf8();
        }

        public static final int ACCESSTOKEN_FIELD_NUMBER = 7;
        private String accessToken_;

        /**
         * <code>string accessToken = 7;</code>
         */
        @Override
        public String getAccessToken() {
            return accessToken_;
        }

        @Override
        public ByteString getAccessTokenBytes() {
            return ByteString.copyFromUtf8(accessToken_);
        }

        private void setAccessToken(String value) {
            value.getClass();
            accessToken_ = value;
        }

        private void clearAccessToken() {
            accessToken_ = getDefaultInstance().getAccessToken();
        }

        private void setAccessTokenBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            accessToken_ = value.toStringUtf8();
        }

        public static Base parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Base parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Base parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Base parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Base parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Base parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Base parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Base parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Base parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Base parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Base parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Base parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Base.Builder newBuilder() {
            return (Base.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Base.Builder newBuilder(Base prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code api.recite.Base}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<Base, Base.Builder> implements
                BaseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getAppId() {
                return instance.getAppId();
            }

            @Override
            public ByteString getAppIdBytes() {
                return instance.getAppIdBytes();
            }

            public Builder setAppId(String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }

            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }

            public Builder setAppIdBytes(ByteString value) {
                copyOnWrite();
                instance.setAppIdBytes(value);
                return this;
            }

            @Override
            public String getUid() {
                return instance.getUid();
            }

            @Override
            public ByteString getUidBytes() {
                return instance.getUidBytes();
            }

            public Builder setUid(String value) {
                copyOnWrite();
                instance.setUid(value);
                return this;
            }

            public Builder clearUid() {
                copyOnWrite();
                instance.clearUid();
                return this;
            }

            public Builder setUidBytes(ByteString value) {
                copyOnWrite();
                instance.setUidBytes(value);
                return this;
            }

            @Override
            public String getDeviceId() {
                return instance.getDeviceId();
            }

            @Override
            public ByteString getDeviceIdBytes() {
                return instance.getDeviceIdBytes();
            }

            public Builder setDeviceId(String value) {
                copyOnWrite();
                instance.setDeviceId(value);
                return this;
            }

            public Builder clearDeviceId() {
                copyOnWrite();
                instance.clearDeviceId();
                return this;
            }

            public Builder setDeviceIdBytes(ByteString value) {
                copyOnWrite();
                instance.setDeviceIdBytes(value);
                return this;
            }

            @Override
            public String getVersion() {
                return instance.getVersion();
            }

            @Override
            public ByteString getVersionBytes() {
                return instance.getVersionBytes();
            }

            public Builder setVersion(String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            public Builder setVersionBytes(ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            @Override
            public String getDf() {
                return instance.getDf();
            }

            @Override
            public ByteString getDfBytes() {
                return instance.getDfBytes();
            }

            public Builder setDf(String value) {
                copyOnWrite();
                instance.setDf(value);
                return this;
            }

            public Builder clearDf() {
                copyOnWrite();
                instance.clearDf();
                return this;
            }

            public Builder setDfBytes(ByteString value) {
                copyOnWrite();
                instance.setDfBytes(value);
                return this;
            }

            @Override
            public String getRequestId() {
                return instance.getRequestId();
            }

            @Override
            public ByteString getRequestIdBytes() {
                return instance.getRequestIdBytes();
            }

            public Builder setRequestId(String value) {
                copyOnWrite();
                instance.setRequestId(value);
                return this;
            }

            public Builder clearRequestId() {
                copyOnWrite();
                instance.clearRequestId();
                return this;
            }

            public Builder setRequestIdBytes(ByteString value) {
                copyOnWrite();
                instance.setRequestIdBytes(value);
                return this;
            }

            @Override
            public String getAccessToken() {
                return instance.getAccessToken();
            }

            @Override
            public ByteString getAccessTokenBytes() {
                return instance.getAccessTokenBytes();
            }

            public Builder setAccessToken(String value) {
                copyOnWrite();
                instance.setAccessToken(value);
                return this;
            }

            public Builder clearAccessToken() {
                copyOnWrite();
                instance.clearAccessToken();
                return this;
            }

            public Builder setAccessTokenBytes(ByteString value) {
                copyOnWrite();
                instance.setAccessTokenBytes(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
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
            Base defaultInstance = new Base();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(Base.class, defaultInstance);
        }

        public static Base getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Base> PARSER;

        public static Parser<Base> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface SeeInfoOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string seeResult = 1;</code>
         */
        String getSeeResult();

        ByteString getSeeResultBytes();

        /**
         * <code>int32 seeBegin = 2;</code>
         */
        int getSeeBegin();

        /**
         * <code>int32 seeEnd = 3;</code>
         */
        int getSeeEnd();

        /**
         * <code>repeated .api.recite.WordInfo wordList = 4;</code>
         */
        List<WordInfo> getWordListList();

        WordInfo getWordList(int index);

        int getWordListCount();
    }

    public interface WordInfoOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string word = 1;</code>
         */
        String getWord();

        ByteString getWordBytes();

        /**
         * <code>int32 status = 2;</code>
         */
        int getStatus();

        /**
         * <code>int32 wordBegin = 3;</code>
         */
        int getWordBegin();

        /**
         * <code>int32 wordEnd = 4;</code>
         */
        int getWordEnd();

        /**
         * <code>int32 wordIdx = 5;</code>
         */
        int getWordIdx();

        /**
         * <code>int32 sentIdx = 6;</code>
         */
        int getSentIdx();
    }

    public interface DataOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>bool endFlag = 1;</code>
         */
        boolean getEndFlag();

        /**
         * <code>string type = 2;</code>
         */
        String getType();

        ByteString getTypeBytes();

        /**
         * <code>string istResult = 3;</code>
         */
        String getIstResult();

        ByteString getIstResultBytes();

        /**
         * <code>repeated .api.recite.WordInfo matchWordResult = 4;</code>
         */
        List<WordInfo> getMatchWordResultList();

        WordInfo getMatchWordResult(int index);

        int getMatchWordResultCount();

        /**
         * <code>.api.recite.SeeInfo matchResult = 5;</code>
         */
        boolean hasMatchResult();

        SeeInfo getMatchResult();

        /**
         * <code>string iseResult = 6;</code>
         */
        String getIseResult();

        ByteString getIseResultBytes();

        /**
         * <code>float vadScore = 7;</code>
         */
        float getVadScore();
    }

    public interface ReciteResponseStreamingOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string code = 1;</code>
         */
        String getCode();

        ByteString getCodeBytes();

        /**
         * <code>string traceId = 2;</code>
         */
        String getTraceId();

        ByteString getTraceIdBytes();

        /**
         * <code>string desc = 3;</code>
         */
        String getDesc();

        ByteString getDescBytes();

        /**
         * <code>.api.recite.Data data = 4;</code>
         */
        boolean hasData();

        Data getData();
    }

    public interface BaseOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string appId = 1;</code>
         */
        String getAppId();

        ByteString getAppIdBytes();

        /**
         * <code>string uid = 2;</code>
         */
        String getUid();

        ByteString getUidBytes();

        /**
         * <code>string deviceId = 3;</code>
         */
        String getDeviceId();

        ByteString getDeviceIdBytes();

        /**
         * <code>string version = 4;</code>
         */
        String getVersion();

        ByteString getVersionBytes();

        /**
         * <code>string df = 5;</code>
         */
        String getDf();

        ByteString getDfBytes();

        /**
         * <code>string requestId = 6;</code>
         */
        String getRequestId();

        ByteString getRequestIdBytes();

        /**
         * <code>string accessToken = 7;</code>
         */
        String getAccessToken();

        ByteString getAccessTokenBytes();
    }

    public interface ReciteRequestStreamingOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>.api.recite.Base base = 1;</code>
         */
        boolean hasBase();

        Base getBase();

        /**
         * <code>bool endFlag = 2;</code>
         */
        boolean getEndFlag();

        /**
         * <code>string language = 3;</code>
         */
        String getLanguage();

        ByteString getLanguageBytes();

        /**
         * <code>string text = 4;</code>
         */
        String getText();

        ByteString getTextBytes();

        /**
         * <code>bytes audioContent = 5;</code>
         */
        ByteString getAudioContent();

        /**
         * <code>string sampleRate = 6;</code>
         */
        String getSampleRate();

        ByteString getSampleRateBytes();

        /**
         * <code>string format = 7;</code>
         */
        String getFormat();

        ByteString getFormatBytes();

        /**
         * <code>string hotWordId = 8;</code>
         */
        String getHotWordId();

        ByteString getHotWordIdBytes();

        /**
         * <code>map&lt;string, string&gt; engineParam = 9;</code>
         */
        int getEngineParamCount();

        boolean containsEngineParam(String key);

        /**
         * Use {@link #getEngineParamMap()} instead.
         */
        @Deprecated
        Map<String, String> getEngineParam();

        Map<String, String> getEngineParamMap();

        String getEngineParamOrDefault(String key, String defaultValue);

        String getEngineParamOrThrow(String key);
    }
}
