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
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class SemanticComprehension {

    public interface SemanticResultOrBuilder extends
            MessageLiteOrBuilder {

        String getType();

        ByteString
        getTypeBytes();

        boolean hasSemanticsResult();

        Sentence getSemanticsResult();

        String getPlainRecogResult();

        ByteString
        getPlainRecogResultBytes();

        String getCompleteRecogResult();

        ByteString
        getCompleteRecogResultBytes();

        boolean hasTtsResult();

        TtsResult getTtsResult();

        String getAfterResult();

        ByteString
        getAfterResultBytes();

        String getItransResult();

        ByteString
        getItransResultBytes();

        String getVadResult();

        ByteString
        getVadResultBytes();

        int getResultId();

        boolean getSessionLast();

        boolean getEndFlag();

        int getResultParamCount();

        boolean containsResultParam(
                String key);

        /**
         * Use {@link #getResultParamMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getResultParam();

        Map<String, String>
        getResultParamMap();

        String getResultParamOrDefault(
                String key,
                String defaultValue);

        String getResultParam(
                String key);
    }

    public static final class Payload extends
            GeneratedMessageLite<
                    Payload, Payload.Builder> implements
            SemanticResultOrBuilder {
        private Payload() {
            type_ = "";
            plainRecogResult_ = "";
            completeRecogResult_ = "";
            afterResult_ = "";
            itransResult_ = "";
            vadResult_ = "";
            resultParam_ = MapFieldLite.emptyMapField();
        }

        public static final int TYPE_FIELD_NUMBER = 1;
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
            Objects.requireNonNull(value);

            type_ = value;
        }

        private void clearType() {

            type_ = getDefaultInstance().getType();
        }

        private void setTypeBytes(
                ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            type_ = value.toStringUtf8();
        }

        public static final int SEMANTICS_RESULT_FIELD_NUMBER = 2;
        private Sentence semanticsResult_;

        @Override

        public boolean hasSemanticsResult() {
            return semanticsResult_ != null;
        }

        @Override

        public Sentence getSemanticsResult() {
            return semanticsResult_ == null ? Sentence.getDefaultInstance() : semanticsResult_;
        }

        private void setSemanticsResult(
                Sentence value) {
            Objects.requireNonNull(value);
            semanticsResult_ = value;
        }

        private void mergeSemanticsResult(Sentence value) {
            Objects.requireNonNull(value);
            if (semanticsResult_ != null &&
                    semanticsResult_ != Sentence.getDefaultInstance()) {
                semanticsResult_ =
                        Sentence.newBuilder(semanticsResult_).mergeFrom(value).buildPartial();
            } else {
                semanticsResult_ = value;
            }
        }

        private void clearSemanticsResult() {
            semanticsResult_ = null;
        }

        public static final int PLAIN_RECOG_RESULT_FIELD_NUMBER = 3;
        private String plainRecogResult_;

        @Override

        public String getPlainRecogResult() {
            return plainRecogResult_;
        }

        @Override

        public ByteString
        getPlainRecogResultBytes() {
            return ByteString.copyFromUtf8(plainRecogResult_);
        }

        private void setPlainRecogResult(
                String value) {
            Objects.requireNonNull(value);

            plainRecogResult_ = value;
        }


        private void clearPlainRecogResult() {

            plainRecogResult_ = getDefaultInstance().getPlainRecogResult();
        }

        private void setPlainRecogResultBytes(
                ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            plainRecogResult_ = value.toStringUtf8();
        }

        public static final int COMPLETE_RECOG_RESULT_FIELD_NUMBER = 4;
        private String completeRecogResult_;

        @Override

        public String getCompleteRecogResult() {
            return completeRecogResult_;
        }

        @Override

        public ByteString
        getCompleteRecogResultBytes() {
            return ByteString.copyFromUtf8(completeRecogResult_);
        }

        private void setCompleteRecogResult(
                String value) {
            Objects.requireNonNull(value);

            completeRecogResult_ = value;
        }


        private void clearCompleteRecogResult() {

            completeRecogResult_ = getDefaultInstance().getCompleteRecogResult();
        }

        private void setCompleteRecogResultBytes(
                ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            completeRecogResult_ = value.toStringUtf8();
        }

        public static final int TTS_RESULT_FIELD_NUMBER = 5;
        private TtsResult ttsResult_;

        @Override

        public boolean hasTtsResult() {
            return ttsResult_ != null;
        }

        @Override

        public TtsResult getTtsResult() {
            return ttsResult_ == null ? TtsResult.getDefaultInstance() : ttsResult_;
        }

        private void setTtsResult(
                TtsResult value) {
            Objects.requireNonNull(value);
            ttsResult_ = value;
        }

        private void mergeTtsResult(TtsResult value) {
            Objects.requireNonNull(value);
            if (ttsResult_ != null &&
                    ttsResult_ != TtsResult.getDefaultInstance()) {
                ttsResult_ =
                        TtsResult.newBuilder(ttsResult_).mergeFrom(value).buildPartial();
            } else {
                ttsResult_ = value;
            }
        }

        private void clearTtsResult() {
            ttsResult_ = null;
        }

        public static final int AFTER_RESULT_FIELD_NUMBER = 6;
        private String afterResult_;

        @Override

        public String getAfterResult() {
            return afterResult_;
        }

        @Override

        public ByteString
        getAfterResultBytes() {
            return ByteString.copyFromUtf8(afterResult_);
        }

        private void setAfterResult(
                String value) {
            Objects.requireNonNull(value);

            afterResult_ = value;
        }


        private void clearAfterResult() {

            afterResult_ = getDefaultInstance().getAfterResult();
        }

        private void setAfterResultBytes(
                ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            afterResult_ = value.toStringUtf8();
        }

        public static final int ITRANS_RESULT_FIELD_NUMBER = 7;
        private String itransResult_;

        @Override

        public String getItransResult() {
            return itransResult_;
        }

        @Override

        public ByteString
        getItransResultBytes() {
            return ByteString.copyFromUtf8(itransResult_);
        }

        private void setItransResult(
                String value) {
            Objects.requireNonNull(value);

            itransResult_ = value;
        }


        private void clearItransResult() {

            itransResult_ = getDefaultInstance().getItransResult();
        }

        private void setItransResultBytes(
                ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            itransResult_ = value.toStringUtf8();
        }

        public static final int VAD_RESULT_FIELD_NUMBER = 8;
        private String vadResult_;

        @Override

        public String getVadResult() {
            return vadResult_;
        }

        @Override

        public ByteString
        getVadResultBytes() {
            return ByteString.copyFromUtf8(vadResult_);
        }

        private void setVadResult(
                String value) {
            Objects.requireNonNull(value);

            vadResult_ = value;
        }


        private void clearVadResult() {

            vadResult_ = getDefaultInstance().getVadResult();
        }

        private void setVadResultBytes(
                ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            vadResult_ = value.toStringUtf8();
        }

        public static final int RESULT_ID_FIELD_NUMBER = 9;
        private int resultId_;

        @Override

        public int getResultId() {
            return resultId_;
        }

        private void setResultId(int value) {
            resultId_ = value;
        }

        private void clearResultId() {

            resultId_ = 0;
        }

        public static final int SESSION_LAST_FIELD_NUMBER = 10;
        private boolean sessionLast_;

        @Override

        public boolean getSessionLast() {
            return sessionLast_;
        }

        private void setSessionLast(boolean value) {

            sessionLast_ = value;
        }

        private void clearSessionLast() {

            sessionLast_ = false;
        }

        public static final int END_FLAG_FIELD_NUMBER = 11;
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

        public static final int RESULT_PARAM_FIELD_NUMBER = 12;
        private static final class MapDefaultEntryHolder {
            static final MapEntryLite<
                    String, String> MAP_DEFAULT_ENTRY =
                    MapEntryLite
                            .newDefaultInstance(
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");
        }

        private MapFieldLite<
                String, String> resultParam_;

        private MapFieldLite<
                String, String> getResultParamInternal() {
            return resultParam_;
        }

        private MapFieldLite<
                String, String> getMutableResultParamInternal() {
            if (!resultParam_.isMutable()) {
                resultParam_ = resultParam_.mutableCopy();
            }
            return resultParam_;
        }

        @Override

        public int getResultParamCount() {
            return getResultParamInternal().size();
        }

        @Override

        public boolean containsResultParam(
                String key) {
            Objects.requireNonNull(key);

            return getResultParamInternal().containsKey(key);
        }

        /**
         * Use {@link #getResultParamMap()} instead.
         */
        @Override
        @Deprecated
        public java.util.Map<String, String> getResultParam() {
            return getResultParamMap();
        }

        @Override

        public Map<String, String> getResultParamMap() {
            return Collections.unmodifiableMap(
                    getResultParamInternal());
        }

        @Override

        public String getResultParamOrDefault(
                String key,
                String defaultValue) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    getResultParamInternal();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override

        public String getResultParam(
                String key) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    getResultParamInternal();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private Map<String, String> getMutableResultParamMap() {
            return getMutableResultParamInternal();
        }

        public static Payload parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Payload parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Payload parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Payload parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Payload parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Payload parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Payload parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static Payload parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Payload parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Payload parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Payload parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static Payload parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Payload prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Payload, Builder> implements
                SemanticResultOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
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

            public boolean hasSemanticsResult() {
                return instance.hasSemanticsResult();
            }

            @Override

            public Sentence getSemanticsResult() {
                return instance.getSemanticsResult();
            }

            public Builder setSemanticsResult(
                    Sentence value) {
                copyOnWrite();
                instance.setSemanticsResult(value);
                return this;
            }

            public Builder setSemanticsResult(
                    Sentence.Builder builderForValue) {
                copyOnWrite();
                instance.setSemanticsResult(builderForValue.build());
                return this;
            }

            public Builder mergeSemanticsResult(Sentence value) {
                copyOnWrite();
                instance.mergeSemanticsResult(value);
                return this;
            }

            public Builder clearSemanticsResult() {
                copyOnWrite();
                instance.clearSemanticsResult();
                return this;
            }

            @Override

            public String getPlainRecogResult() {
                return instance.getPlainRecogResult();
            }

            @Override

            public ByteString
            getPlainRecogResultBytes() {
                return instance.getPlainRecogResultBytes();
            }

            public Builder setPlainRecogResult(
                    String value) {
                copyOnWrite();
                instance.setPlainRecogResult(value);
                return this;
            }

            public Builder clearPlainRecogResult() {
                copyOnWrite();
                instance.clearPlainRecogResult();
                return this;
            }

            public Builder setPlainRecogResultBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setPlainRecogResultBytes(value);
                return this;
            }

            @Override

            public String getCompleteRecogResult() {
                return instance.getCompleteRecogResult();
            }

            @Override

            public ByteString
            getCompleteRecogResultBytes() {
                return instance.getCompleteRecogResultBytes();
            }

            public Builder setCompleteRecogResult(
                    String value) {
                copyOnWrite();
                instance.setCompleteRecogResult(value);
                return this;
            }

            public Builder clearCompleteRecogResult() {
                copyOnWrite();
                instance.clearCompleteRecogResult();
                return this;
            }

            public Builder setCompleteRecogResultBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setCompleteRecogResultBytes(value);
                return this;
            }

            @Override

            public boolean hasTtsResult() {
                return instance.hasTtsResult();
            }

            @Override

            public TtsResult getTtsResult() {
                return instance.getTtsResult();
            }

            public Builder setTtsResult(
                    TtsResult value) {
                copyOnWrite();
                instance.setTtsResult(value);
                return this;
            }

            public Builder setTtsResult(
                    TtsResult.Builder builderForValue) {
                copyOnWrite();
                instance.setTtsResult(builderForValue.build());
                return this;
            }

            public Builder mergeTtsResult(TtsResult value) {
                copyOnWrite();
                instance.mergeTtsResult(value);
                return this;
            }

            public Builder clearTtsResult() {
                copyOnWrite();
                instance.clearTtsResult();
                return this;
            }

            @Override

            public String getAfterResult() {
                return instance.getAfterResult();
            }

            @Override

            public ByteString
            getAfterResultBytes() {
                return instance.getAfterResultBytes();
            }

            public Builder setAfterResult(
                    String value) {
                copyOnWrite();
                instance.setAfterResult(value);
                return this;
            }

            public Builder clearAfterResult() {
                copyOnWrite();
                instance.clearAfterResult();
                return this;
            }

            public Builder setAfterResultBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAfterResultBytes(value);
                return this;
            }

            @Override

            public String getItransResult() {
                return instance.getItransResult();
            }

            @Override

            public ByteString
            getItransResultBytes() {
                return instance.getItransResultBytes();
            }

            public Builder setItransResult(
                    String value) {
                copyOnWrite();
                instance.setItransResult(value);
                return this;
            }

            public Builder clearItransResult() {
                copyOnWrite();
                instance.clearItransResult();
                return this;
            }

            public Builder setItransResultBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setItransResultBytes(value);
                return this;
            }

            @Override

            public String getVadResult() {
                return instance.getVadResult();
            }

            @Override

            public ByteString
            getVadResultBytes() {
                return instance.getVadResultBytes();
            }

            public Builder setVadResult(
                    String value) {
                copyOnWrite();
                instance.setVadResult(value);
                return this;
            }

            public Builder clearVadResult() {
                copyOnWrite();
                instance.clearVadResult();
                return this;
            }

            public Builder setVadResultBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVadResultBytes(value);
                return this;
            }

            @Override

            public int getResultId() {
                return instance.getResultId();
            }

            public Builder setResultId(int value) {
                copyOnWrite();
                instance.setResultId(value);
                return this;
            }

            public Builder clearResultId() {
                copyOnWrite();
                instance.clearResultId();
                return this;
            }

            @Override

            public boolean getSessionLast() {
                return instance.getSessionLast();
            }

            public Builder setSessionLast(boolean value) {
                copyOnWrite();
                instance.setSessionLast(value);
                return this;
            }

            public Builder clearSessionLast() {
                copyOnWrite();
                instance.clearSessionLast();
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

            public int getResultParamCount() {
                return instance.getResultParamMap().size();
            }

            @Override
            public boolean containsResultParam(
                    String key) {
                Objects.requireNonNull(key);

                return instance.getResultParamMap().containsKey(key);
            }

            /**
             * Use {@link #getResultParamMap()} instead.
             */
            @Override
            @Deprecated
            public Map<String, String> getResultParam() {
                return getResultParamMap();
            }

            @Override
            public java.util.Map<String, String> getResultParamMap() {
                return Collections.unmodifiableMap(
                        instance.getResultParamMap());
            }

            @Override

            public String getResultParamOrDefault(
                    String key,
                    String defaultValue) {
                Objects.requireNonNull(key);

                Map<String, String> map =
                        instance.getResultParamMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override

            public String getResultParam(
                    String key) {
                Objects.requireNonNull(key);

                Map<String, String> map =
                        instance.getResultParamMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder clearResultParam() {
                copyOnWrite();
                instance.getMutableResultParamMap().clear();
                return this;
            }

            public Builder removeResultParam(
                    String key) {
                Objects.requireNonNull(key);

                copyOnWrite();
                instance.getMutableResultParamMap().remove(key);
                return this;
            }

            public Builder putResultParam(
                    String key,
                    String value) {
                Objects.requireNonNull(key);

                Objects.requireNonNull(value);

                copyOnWrite();
                instance.getMutableResultParamMap().put(key, value);
                return this;
            }

            public Builder putAllResultParam(
                    Map<String, String> values) {
                copyOnWrite();
                instance.getMutableResultParamMap().putAll(values);
                return this;
            }
        }

        @Override

        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Payload();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    // Field names are resolved reflectively by the lite runtime.
                    Object[] objects = new Object[]{
                            "type_",
                            "semanticsResult_",
                            "plainRecogResult_",
                            "completeRecogResult_",
                            "ttsResult_",
                            "afterResult_",
                            "itransResult_",
                            "vadResult_",
                            "resultId_",
                            "sessionLast_",
                            "endFlag_",
                            "resultParam_",
                            MapDefaultEntryHolder.MAP_DEFAULT_ENTRY,
                    };
                    String info =
                            "\u0000\f\u0000\u0000\u0001\f\f\u0001\u0000\u0000\u0001\u0208\u0002\u0208\u0003" +
                                    "\u0208\u0004\t\u0005\t\u0006\u0208\u0007\u0208\b\u0208\t\u0004\n\u0007\u000b" +
                                    "\u0007\f2";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<Payload> parser = PARSER;
                    if (parser == null) {
                        synchronized (Payload.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Payload>(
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

        private static final Payload DEFAULT_INSTANCE;

        static {
            Payload defaultInstance = new Payload();

            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    Payload.class, defaultInstance);
        }

        public static Payload getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Payload> PARSER;

        public static Parser<Payload> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface CandidateListOrBuilder extends
            MessageLiteOrBuilder {

        int getBg();

        Candidate getCw(int index);

        int getCwCount();

        List<Candidate>
        getCwList();

        int getEd();
    }
}
