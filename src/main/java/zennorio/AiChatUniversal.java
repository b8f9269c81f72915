package zennorio;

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

public final class AiChatUniversal {
    private AiChatUniversal() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface WordInfoOrBuilder extends MessageLiteOrBuilder {
        int getPositions(int i);

        int getPositionsCount();

        List<Integer> getPositionsList();

        String getWord();

        ByteString getWordBytes();
    }

    public static final class WordInfo extends GeneratedMessageLite<WordInfo, WordInfo.Builder>
            implements WordInfoOrBuilder {
        private static final WordInfo DEFAULT_INSTANCE = new WordInfo();
        public static final int POSITIONS_FIELD_NUMBER = 2;
        private static volatile Parser<WordInfo> PARSER = null;
        public static final int WORD_FIELD_NUMBER = 1;
        private int positionsMemoizedSerializedSize = -1;
        private Internal.IntList positions_ = GeneratedMessageLite.emptyIntList();
        private String word_ = "";

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = new Object[]{"word_", "positions_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001Ȉ\u0002'", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<WordInfo> defaultInstanceBasedParser = PARSER;
                    if (defaultInstanceBasedParser == null) {
                        synchronized (WordInfo.class) {
                            defaultInstanceBasedParser = PARSER;
                            if (defaultInstanceBasedParser == null) {
                                defaultInstanceBasedParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = defaultInstanceBasedParser;
                            }
                        }
                    }
                    return defaultInstanceBasedParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case NEW_MUTABLE_INSTANCE:
                    return new WordInfo();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(WordInfo.class, DEFAULT_INSTANCE);
        }

        private WordInfo() {
        }

        @Override
        public int getPositions(int index) {
            return this.positions_.getInt(index);
        }

        @Override
        public int getPositionsCount() {
            return this.positions_.size();
        }

        @Override
        public List<Integer> getPositionsList() {
            return this.positions_;
        }

        private void ensurePositionsIsMutable() {
            Internal.IntList tmp = this.positions_;
            if (!tmp.isModifiable()) {
                this.positions_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setPositions(int index, int value) {
            ensurePositionsIsMutable();
            this.positions_.setInt(index, value);
        }

        private void addPositions(int value) {
            ensurePositionsIsMutable();
            this.positions_.addInt(value);
        }

        private void addAllPositions(Iterable<? extends Integer> values) {
            ensurePositionsIsMutable();
            AbstractMessageLite.addAll(values, this.positions_);
        }

        private void clearPositions() {
            this.positions_ = GeneratedMessageLite.emptyIntList();
        }

        @Override
        public String getWord() {
            return this.word_;
        }

        @Override
        public ByteString getWordBytes() {
            return ByteString.copyFromUtf8(this.word_);
        }

        private void setWord(String value) {
            value.getClass();
            this.word_ = value;
        }

        private void setWordBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.word_ = value.toStringUtf8();
        }

        private void clearWord() {
            this.word_ = getDefaultInstance().getWord();
        }

        public static WordInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WordInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WordInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WordInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WordInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WordInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WordInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WordInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WordInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WordInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WordInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WordInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(WordInfo prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<WordInfo, Builder> implements WordInfoOrBuilder {

            private Builder() {
                super(WordInfo.DEFAULT_INSTANCE);
            }

            @Override
            public int getPositions(int index) {
                return this.instance.getPositions(index);
            }

            @Override
            public int getPositionsCount() {
                return this.instance.getPositionsCount();
            }

            @Override
            public List<Integer> getPositionsList() {
                return Collections.unmodifiableList(this.instance.getPositionsList());
            }

            public Builder setPositions(int index, int value) {
                copyOnWrite();
                this.instance.setPositions(index, value);
                return this;
            }

            public Builder addPositions(int value) {
                copyOnWrite();
                this.instance.addPositions(value);
                return this;
            }

            public Builder addAllPositions(Iterable<? extends Integer> values) {
                copyOnWrite();
                this.instance.addAllPositions(values);
                return this;
            }

            public Builder clearPositions() {
                copyOnWrite();
                this.instance.clearPositions();
                return this;
            }

            @Override
            public String getWord() {
                return this.instance.getWord();
            }

            @Override
            public ByteString getWordBytes() {
                return this.instance.getWordBytes();
            }

            public Builder setWord(String value) {
                copyOnWrite();
                this.instance.setWord(value);
                return this;
            }

            public Builder setWordBytes(ByteString value) {
                copyOnWrite();
                this.instance.setWordBytes(value);
                return this;
            }

            public Builder clearWord() {
                copyOnWrite();
                this.instance.clearWord();
                return this;
            }
        }

        public static WordInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<WordInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface DetectResultOrBuilder extends MessageLiteOrBuilder {
        String getCategory();

        ByteString getCategoryBytes();

        String getCategoryDescription();

        ByteString getCategoryDescriptionBytes();

        int getConfidence();

        String getDetectType();

        ByteString getDetectTypeBytes();

        String getSubCategory();

        ByteString getSubCategoryBytes();

        WordInfo getWordInfos(int i);

        int getWordInfosCount();

        List<WordInfo> getWordInfosList();

        String getWordList(int i);

        ByteString getWordListBytes(int i);

        int getWordListCount();

        List<String> getWordListList();
    }

    public static final class DetectResult extends GeneratedMessageLite<DetectResult, DetectResult.Builder>
            implements DetectResultOrBuilder {
        public static final int CATEGORYDESCRIPTION_FIELD_NUMBER = 5;
        public static final int CATEGORY_FIELD_NUMBER = 3;
        public static final int CONFIDENCE_FIELD_NUMBER = 2;
        private static final DetectResult DEFAULT_INSTANCE = new DetectResult();
        public static final int DETECTTYPE_FIELD_NUMBER = 1;
        private static volatile Parser<DetectResult> PARSER = null;
        public static final int SUBCATEGORY_FIELD_NUMBER = 4;
        public static final int WORDINFOS_FIELD_NUMBER = 7;
        public static final int WORDLIST_FIELD_NUMBER = 6;
        private String category_ = "";
        private String categoryDescription_ = "";
        private int confidence_;
        private String detectType_ = "";
        private Internal.ProtobufList<WordInfo> wordInfos_ = GeneratedMessageLite.emptyProtobufList();
        private Internal.ProtobufList<String> wordList_ = GeneratedMessageLite.emptyProtobufList();
        private String subCategory_ = "";

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = new Object[]{"detectType_", "confidence_", "category_", "subCategory_", "categoryDescription_", "wordList_", "wordInfos_", WordInfo.class};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0002\u0000\u0001Ȉ\u0002\u0004\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006\u021a\u0007\u001b", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<DetectResult> defaultInstanceBasedParser = PARSER;
                    if (defaultInstanceBasedParser == null) {
                        synchronized (DetectResult.class) {
                            defaultInstanceBasedParser = PARSER;
                            if (defaultInstanceBasedParser == null) {
                                defaultInstanceBasedParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = defaultInstanceBasedParser;
                            }
                        }
                    }
                    return defaultInstanceBasedParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case NEW_MUTABLE_INSTANCE:
                    return new DetectResult();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(DetectResult.class, DEFAULT_INSTANCE);
        }

        private DetectResult() {
        }

        @Override
        public String getDetectType() {
            return this.detectType_;
        }

        @Override
        public ByteString getDetectTypeBytes() {
            return ByteString.copyFromUtf8(this.detectType_);
        }

        private void setDetectType(String value) {
            value.getClass();
            this.detectType_ = value;
        }

        private void setDetectTypeBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.detectType_ = value.toStringUtf8();
        }

        private void clearDetectType() {
            this.detectType_ = getDefaultInstance().getDetectType();
        }

        @Override
        public int getConfidence() {
            return this.confidence_;
        }

        private void setConfidence(int value) {
            this.confidence_ = value;
        }

        private void clearConfidence() {
            this.confidence_ = 0;
        }

        @Override
        public String getCategory() {
            return this.category_;
        }

        @Override
        public ByteString getCategoryBytes() {
            return ByteString.copyFromUtf8(this.category_);
        }

        private void setCategory(String value) {
            value.getClass();
            this.category_ = value;
        }

        private void setCategoryBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.category_ = value.toStringUtf8();
        }

        private void clearCategory() {
            this.category_ = getDefaultInstance().getCategory();
        }

        @Override
        public String getSubCategory() {
            return this.subCategory_;
        }

        @Override
        public ByteString getSubCategoryBytes() {
            return ByteString.copyFromUtf8(this.subCategory_);
        }

        private void setSubCategory(String value) {
            value.getClass();
            this.subCategory_ = value;
        }

        private void setSubCategoryBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.subCategory_ = value.toStringUtf8();
        }

        private void clearSubCategory() {
            this.subCategory_ = getDefaultInstance().getSubCategory();
        }

        @Override
        public String getCategoryDescription() {
            return this.categoryDescription_;
        }

        @Override
        public ByteString getCategoryDescriptionBytes() {
            return ByteString.copyFromUtf8(this.categoryDescription_);
        }

        private void setCategoryDescription(String value) {
            value.getClass();
            this.categoryDescription_ = value;
        }

        private void setCategoryDescriptionBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.categoryDescription_ = value.toStringUtf8();
        }

        private void clearCategoryDescription() {
            this.categoryDescription_ = getDefaultInstance().getCategoryDescription();
        }

        @Override
        public List<String> getWordListList() {
            return this.wordList_;
        }

        @Override
        public int getWordListCount() {
            return this.wordList_.size();
        }

        @Override
        public String getWordList(int index) {
            return this.wordList_.get(index);
        }

        @Override
        public ByteString getWordListBytes(int index) {
            return ByteString.copyFromUtf8(this.wordList_.get(index));
        }

        private void ensureWordListIsMutable() {
            Internal.ProtobufList<String> tmp = this.wordList_;
            if (!tmp.isModifiable()) {
                this.wordList_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setWordList(int index, String value) {
            value.getClass();
            ensureWordListIsMutable();
            this.wordList_.set(index, value);
        }

        private void addWordList(String value) {
            value.getClass();
            ensureWordListIsMutable();
            this.wordList_.add(value);
        }

        private void addAllWordList(Iterable<String> values) {
            ensureWordListIsMutable();
            AbstractMessageLite.addAll(values, this.wordList_);
        }

        private void clearWordList() {
            this.wordList_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void addWordListBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            ensureWordListIsMutable();
            this.wordList_.add(value.toStringUtf8());
        }

        @Override
        public List<WordInfo> getWordInfosList() {
            return this.wordInfos_;
        }

        public List<? extends WordInfoOrBuilder> getWordInfosOrBuilderList() {
            return this.wordInfos_;
        }

        @Override
        public int getWordInfosCount() {
            return this.wordInfos_.size();
        }

        @Override
        public WordInfo getWordInfos(int index) {
            return this.wordInfos_.get(index);
        }

        public WordInfoOrBuilder getWordInfosOrBuilder(int index) {
            return this.wordInfos_.get(index);
        }

        private void ensureWordInfosIsMutable() {
            Internal.ProtobufList<WordInfo> tmp = this.wordInfos_;
            if (!tmp.isModifiable()) {
                this.wordInfos_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setWordInfos(int index, WordInfo value) {
            value.getClass();
            ensureWordInfosIsMutable();
            this.wordInfos_.set(index, value);
        }

        private void addWordInfos(WordInfo value) {
            value.getClass();
            ensureWordInfosIsMutable();
            this.wordInfos_.add(value);
        }

        private void addWordInfos(int index, WordInfo value) {
            value.getClass();
            ensureWordInfosIsMutable();
            this.wordInfos_.add(index, value);
        }

        private void addAllWordInfos(Iterable<? extends WordInfo> values) {
            ensureWordInfosIsMutable();
            AbstractMessageLite.addAll(values, this.wordInfos_);
        }

        private void clearWordInfos() {
            this.wordInfos_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void removeWordInfos(int index) {
            ensureWordInfosIsMutable();
            this.wordInfos_.remove(index);
        }

        public static DetectResult parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DetectResult parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DetectResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DetectResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DetectResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DetectResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DetectResult parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DetectResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DetectResult parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DetectResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DetectResult parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DetectResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DetectResult prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<DetectResult, Builder> implements DetectResultOrBuilder {

            private Builder() {
                super(DetectResult.DEFAULT_INSTANCE);
            }

            @Override
            public String getDetectType() {
                return this.instance.getDetectType();
            }

            @Override
            public ByteString getDetectTypeBytes() {
                return this.instance.getDetectTypeBytes();
            }

            public Builder setDetectType(String value) {
                copyOnWrite();
                this.instance.setDetectType(value);
                return this;
            }

            public Builder setDetectTypeBytes(ByteString value) {
                copyOnWrite();
                this.instance.setDetectTypeBytes(value);
                return this;
            }

            public Builder clearDetectType() {
                copyOnWrite();
                this.instance.clearDetectType();
                return this;
            }

            @Override
            public int getConfidence() {
                return this.instance.getConfidence();
            }

            public Builder setConfidence(int value) {
                copyOnWrite();
                this.instance.setConfidence(value);
                return this;
            }

            public Builder clearConfidence() {
                copyOnWrite();
                this.instance.clearConfidence();
                return this;
            }

            @Override
            public String getCategory() {
                return this.instance.getCategory();
            }

            @Override
            public ByteString getCategoryBytes() {
                return this.instance.getCategoryBytes();
            }

            public Builder setCategory(String value) {
                copyOnWrite();
                this.instance.setCategory(value);
                return this;
            }

            public Builder setCategoryBytes(ByteString value) {
                copyOnWrite();
                this.instance.setCategoryBytes(value);
                return this;
            }

            public Builder clearCategory() {
                copyOnWrite();
                this.instance.clearCategory();
                return this;
            }

            @Override
            public String getSubCategory() {
                return this.instance.getSubCategory();
            }

            @Override
            public ByteString getSubCategoryBytes() {
                return this.instance.getSubCategoryBytes();
            }

            public Builder setSubCategory(String value) {
                copyOnWrite();
                this.instance.setSubCategory(value);
                return this;
            }

            public Builder setSubCategoryBytes(ByteString value) {
                copyOnWrite();
                this.instance.setSubCategoryBytes(value);
                return this;
            }

            public Builder clearSubCategory() {
                copyOnWrite();
                this.instance.clearSubCategory();
                return this;
            }

            @Override
            public String getCategoryDescription() {
                return this.instance.getCategoryDescription();
            }

            @Override
            public ByteString getCategoryDescriptionBytes() {
                return this.instance.getCategoryDescriptionBytes();
            }

            public Builder setCategoryDescription(String value) {
                copyOnWrite();
                this.instance.setCategoryDescription(value);
                return this;
            }

            public Builder setCategoryDescriptionBytes(ByteString value) {
                copyOnWrite();
                this.instance.setCategoryDescriptionBytes(value);
                return this;
            }

            public Builder clearCategoryDescription() {
                copyOnWrite();
                this.instance.clearCategoryDescription();
                return this;
            }

            @Override
            public List<String> getWordListList() {
                return Collections.unmodifiableList(this.instance.getWordListList());
            }

            @Override
            public int getWordListCount() {
                return this.instance.getWordListCount();
            }

            @Override
            public String getWordList(int index) {
                return this.instance.getWordList(index);
            }

            @Override
            public ByteString getWordListBytes(int index) {
                return this.instance.getWordListBytes(index);
            }

            public Builder setWordList(int index, String value) {
                copyOnWrite();
                this.instance.setWordList(index, value);
                return this;
            }

            public Builder addWordList(String value) {
                copyOnWrite();
                this.instance.addWordList(value);
                return this;
            }

            public Builder addAllWordList(Iterable<String> values) {
                copyOnWrite();
                this.instance.addAllWordList(values);
                return this;
            }

            public Builder clearWordList() {
                copyOnWrite();
                this.instance.clearWordList();
                return this;
            }

            public Builder addWordListBytes(ByteString value) {
                copyOnWrite();
                this.instance.addWordListBytes(value);
                return this;
            }

            @Override
            public List<WordInfo> getWordInfosList() {
                return Collections.unmodifiableList(this.instance.getWordInfosList());
            }

            @Override
            public int getWordInfosCount() {
                return this.instance.getWordInfosCount();
            }

            @Override
            public WordInfo getWordInfos(int index) {
                return this.instance.getWordInfos(index);
            }

            public Builder setWordInfos(int index, WordInfo value) {
                copyOnWrite();
                this.instance.setWordInfos(index, value);
                return this;
            }

            public Builder setWordInfos(int index, WordInfo.Builder builderForValue) {
                copyOnWrite();
                this.instance.setWordInfos(index, builderForValue.build());
                return this;
            }

            public Builder addWordInfos(WordInfo value) {
                copyOnWrite();
                this.instance.addWordInfos(value);
                return this;
            }

            public Builder addWordInfos(int index, WordInfo value) {
                copyOnWrite();
                this.instance.addWordInfos(index, value);
                return this;
            }

            public Builder addWordInfos(WordInfo.Builder builderForValue) {
                copyOnWrite();
                this.instance.addWordInfos(builderForValue.build());
                return this;
            }

            public Builder addWordInfos(int index, WordInfo.Builder builderForValue) {
                copyOnWrite();
                this.instance.addWordInfos(index, builderForValue.build());
                return this;
            }

            public Builder addAllWordInfos(Iterable<? extends WordInfo> values) {
                copyOnWrite();
                this.instance.addAllWordInfos(values);
                return this;
            }

            public Builder clearWordInfos() {
                copyOnWrite();
                this.instance.clearWordInfos();
                return this;
            }

            public Builder removeWordInfos(int index) {
                copyOnWrite();
                this.instance.removeWordInfos(index);
                return this;
            }
        }

        public static DetectResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DetectResult> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface DetectDataOrBuilder extends MessageLiteOrBuilder {
        boolean containsExt(String str);

        String getDetectContent();

        ByteString getDetectContentBytes();

        DetectResult getDetectResults(int i);

        int getDetectResultsCount();

        List<DetectResult> getDetectResultsList();

        String getDetectType();

        ByteString getDetectTypeBytes();

        @Deprecated
        Map<String, String> getExt();

        int getExtCount();

        Map<String, String> getExtMap();

        String getExtOrDefault(String str, String str2);

        String getExtOrThrow(String str);
    }

    public static final class DetectData extends GeneratedMessageLite<DetectData, DetectData.Builder>
            implements DetectDataOrBuilder {
        public static final int DETECTCONTENT_FIELD_NUMBER = 2;
        public static final int DETECTRESULTS_FIELD_NUMBER = 3;
        public static final int DETECTTYPE_FIELD_NUMBER = 1;
        private static final DetectData DEFAULT_INSTANCE = new DetectData();
        public static final int EXT_FIELD_NUMBER = 4;
        private static volatile Parser<DetectData> PARSER;
        private String detectContent_ = "";
        private Internal.ProtobufList<DetectResult> detectResults_ = GeneratedMessageLite.emptyProtobufList();
        private String detectType_ = "";
        private MapFieldLite<String, String> ext_ = MapFieldLite.emptyMapField();

        private static final class ExtDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry;

            static {
                WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
                defaultEntry = MapEntryLite.newDefaultInstance(fieldType, "", fieldType, "");
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = new Object[]{"detectType_", "detectContent_", "detectResults_", DetectResult.class, "ext_", ExtDefaultEntryHolder.defaultEntry};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0001\u0001\u0000\u0001Ȉ\u0002Ȉ\u0003\u001b\u00042", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<DetectData> defaultInstanceBasedParser = PARSER;
                    if (defaultInstanceBasedParser == null) {
                        synchronized (DetectData.class) {
                            defaultInstanceBasedParser = PARSER;
                            if (defaultInstanceBasedParser == null) {
                                defaultInstanceBasedParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = defaultInstanceBasedParser;
                            }
                        }
                    }
                    return defaultInstanceBasedParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case NEW_MUTABLE_INSTANCE:
                    return new DetectData();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(DetectData.class, DEFAULT_INSTANCE);
        }

        private DetectData() {
        }

        @Override
        public String getDetectType() {
            return this.detectType_;
        }

        @Override
        public ByteString getDetectTypeBytes() {
            return ByteString.copyFromUtf8(this.detectType_);
        }

        private void setDetectType(String value) {
            value.getClass();
            this.detectType_ = value;
        }

        private void setDetectTypeBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.detectType_ = value.toStringUtf8();
        }

        private void clearDetectType() {
            this.detectType_ = getDefaultInstance().getDetectType();
        }

        @Override
        public String getDetectContent() {
            return this.detectContent_;
        }

        @Override
        public ByteString getDetectContentBytes() {
            return ByteString.copyFromUtf8(this.detectContent_);
        }

        private void setDetectContent(String value) {
            value.getClass();
            this.detectContent_ = value;
        }

        private void setDetectContentBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.detectContent_ = value.toStringUtf8();
        }

        private void clearDetectContent() {
            this.detectContent_ = getDefaultInstance().getDetectContent();
        }

        @Override
        public List<DetectResult> getDetectResultsList() {
            return this.detectResults_;
        }

        public List<? extends DetectResultOrBuilder> getDetectResultsOrBuilderList() {
            return this.detectResults_;
        }

        @Override
        public int getDetectResultsCount() {
            return this.detectResults_.size();
        }

        @Override
        public DetectResult getDetectResults(int index) {
            return this.detectResults_.get(index);
        }

        public DetectResultOrBuilder getDetectResultsOrBuilder(int index) {
            return this.detectResults_.get(index);
        }

        private void ensureDetectResultsIsMutable() {
            Internal.ProtobufList<DetectResult> tmp = this.detectResults_;
            if (!tmp.isModifiable()) {
                this.detectResults_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setDetectResults(int index, DetectResult value) {
            value.getClass();
            ensureDetectResultsIsMutable();
            this.detectResults_.set(index, value);
        }

        private void addDetectResults(DetectResult value) {
            value.getClass();
            ensureDetectResultsIsMutable();
            this.detectResults_.add(value);
        }

        private void addDetectResults(int index, DetectResult value) {
            value.getClass();
            ensureDetectResultsIsMutable();
            this.detectResults_.add(index, value);
        }

        private void addAllDetectResults(Iterable<? extends DetectResult> values) {
            ensureDetectResultsIsMutable();
            AbstractMessageLite.addAll(values, this.detectResults_);
        }

        private void clearDetectResults() {
            this.detectResults_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void removeDetectResults(int index) {
            ensureDetectResultsIsMutable();
            this.detectResults_.remove(index);
        }

        private MapFieldLite<String, String> internalGetExt() {
            return this.ext_;
        }

        private MapFieldLite<String, String> internalGetMutableExt() {
            if (!this.ext_.isMutable()) {
                this.ext_ = this.ext_.mutableCopy();
            }
            return this.ext_;
        }

        @Override
        public int getExtCount() {
            return internalGetExt().size();
        }

        @Override
        public boolean containsExt(String key) {
            key.getClass();
            return internalGetExt().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getExt() {
            return getExtMap();
        }

        @Override
        public Map<String, String> getExtMap() {
            return Collections.unmodifiableMap(internalGetExt());
        }

        @Override
        public String getExtOrDefault(String key, String defaultValue) {
            key.getClass();
            MapFieldLite<String, String> map = internalGetExt();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getExtOrThrow(String key) {
            key.getClass();
            MapFieldLite<String, String> map = internalGetExt();
            if (map.containsKey(key)) {
                return map.get(key);
            }
            throw new IllegalArgumentException();
        }

        private Map<String, String> getMutableExtMap() {
            return internalGetMutableExt();
        }

        public static DetectData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DetectData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DetectData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DetectData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DetectData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DetectData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DetectData parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DetectData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DetectData parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DetectData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DetectData parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DetectData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DetectData prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<DetectData, Builder> implements DetectDataOrBuilder {

            private Builder() {
                super(DetectData.DEFAULT_INSTANCE);
            }

            @Override
            public String getDetectType() {
                return this.instance.getDetectType();
            }

            @Override
            public ByteString getDetectTypeBytes() {
                return this.instance.getDetectTypeBytes();
            }

            public Builder setDetectType(String value) {
                copyOnWrite();
                this.instance.setDetectType(value);
                return this;
            }

            public Builder setDetectTypeBytes(ByteString value) {
                copyOnWrite();
                this.instance.setDetectTypeBytes(value);
                return this;
            }

            public Builder clearDetectType() {
                copyOnWrite();
                this.instance.clearDetectType();
                return this;
            }

            @Override
            public String getDetectContent() {
                return this.instance.getDetectContent();
            }

            @Override
            public ByteString getDetectContentBytes() {
                return this.instance.getDetectContentBytes();
            }

            public Builder setDetectContent(String value) {
                copyOnWrite();
                this.instance.setDetectContent(value);
                return this;
            }

            public Builder setDetectContentBytes(ByteString value) {
                copyOnWrite();
                this.instance.setDetectContentBytes(value);
                return this;
            }

            public Builder clearDetectContent() {
                copyOnWrite();
                this.instance.clearDetectContent();
                return this;
            }

            @Override
            public List<DetectResult> getDetectResultsList() {
                return Collections.unmodifiableList(this.instance.getDetectResultsList());
            }

            @Override
            public int getDetectResultsCount() {
                return this.instance.getDetectResultsCount();
            }

            @Override
            public DetectResult getDetectResults(int index) {
                return this.instance.getDetectResults(index);
            }

            public Builder setDetectResults(int index, DetectResult value) {
                copyOnWrite();
                this.instance.setDetectResults(index, value);
                return this;
            }

            public Builder setDetectResults(int index, DetectResult.Builder builderForValue) {
                copyOnWrite();
                this.instance.setDetectResults(index, builderForValue.build());
                return this;
            }

            public Builder addDetectResults(DetectResult value) {
                copyOnWrite();
                this.instance.addDetectResults(value);
                return this;
            }

            public Builder addDetectResults(int index, DetectResult value) {
                copyOnWrite();
                this.instance.addDetectResults(index, value);
                return this;
            }

            public Builder addDetectResults(DetectResult.Builder builderForValue) {
                copyOnWrite();
                this.instance.addDetectResults(builderForValue.build());
                return this;
            }

            public Builder addDetectResults(int index, DetectResult.Builder builderForValue) {
                copyOnWrite();
                this.instance.addDetectResults(index, builderForValue.build());
                return this;
            }

            public Builder addAllDetectResults(Iterable<? extends DetectResult> values) {
                copyOnWrite();
                this.instance.addAllDetectResults(values);
                return this;
            }

            public Builder clearDetectResults() {
                copyOnWrite();
                this.instance.clearDetectResults();
                return this;
            }

            public Builder removeDetectResults(int index) {
                copyOnWrite();
                this.instance.removeDetectResults(index);
                return this;
            }

            @Override
            public int getExtCount() {
                return this.instance.getExtMap().size();
            }

            @Override
            public boolean containsExt(String key) {
                key.getClass();
                return this.instance.getExtMap().containsKey(key);
            }

            public Builder clearExt() {
                copyOnWrite();
                this.instance.getMutableExtMap().clear();
                return this;
            }

            public Builder removeExt(String key) {
                key.getClass();
                copyOnWrite();
                this.instance.getMutableExtMap().remove(key);
                return this;
            }

            @Override
            @Deprecated
            public Map<String, String> getExt() {
                return getExtMap();
            }

            @Override
            public Map<String, String> getExtMap() {
                return Collections.unmodifiableMap(this.instance.getExtMap());
            }

            @Override
            public String getExtOrDefault(String key, String defaultValue) {
                key.getClass();
                Map<String, String> map = this.instance.getExtMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getExtOrThrow(String key) {
                key.getClass();
                Map<String, String> map = this.instance.getExtMap();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }

            public Builder putExt(String key, String value) {
                key.getClass();
                value.getClass();
                copyOnWrite();
                this.instance.getMutableExtMap().put(key, value);
                return this;
            }

            public Builder putAllExt(Map<String, String> values) {
                copyOnWrite();
                this.instance.getMutableExtMap().putAll(values);
                return this;
            }
        }

        public static DetectData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DetectData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface DataOrBuilder extends MessageLiteOrBuilder {
        boolean containsExt(String str);

        String getContent();

        ByteString getContentBytes();

        DetectData getDetectData();

        boolean getDialogLast();

        boolean getEndFlag();

        @Deprecated
        Map<String, String> getExt();

        int getExtCount();

        Map<String, String> getExtMap();

        String getExtOrDefault(String str, String str2);

        String getExtOrThrow(String str);

        int getSn();

        String getType();

        ByteString getTypeBytes();

        boolean hasDetectData();
    }

    public static final class Data extends GeneratedMessageLite<Data, Data.Builder> implements DataOrBuilder {
        public static final int CONTENT_FIELD_NUMBER = 4;
        private static final Data DEFAULT_INSTANCE = new Data();
        public static final int DETECTDATA_FIELD_NUMBER = 6;
        public static final int DIALOGLAST_FIELD_NUMBER = 5;
        public static final int ENDFLAG_FIELD_NUMBER = 1;
        public static final int EXT_FIELD_NUMBER = 7;
        private static volatile Parser<Data> PARSER = null;
        public static final int SN_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 3;
        private DetectData detectData_;
        private boolean dialogLast_;
        private boolean endFlag_;
        private MapFieldLite<String, String> ext_ = MapFieldLite.emptyMapField();
        private int sn_;
        private String type_ = "";
        private String content_ = "";

        private static final class ExtDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = new Object[]{"endFlag_", "sn_", "type_", "content_", "dialogLast_", "detectData_", "ext_", ExtDefaultEntryHolder.defaultEntry};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0001\u0000\u0000\u0001\u0007\u0002\u0004\u0003Ȉ\u0004Ȉ\u0005\u0007\u0006\t\u00072", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Data> defaultInstanceBasedParser = PARSER;
                    if (defaultInstanceBasedParser == null) {
                        synchronized (Data.class) {
                            defaultInstanceBasedParser = PARSER;
                            if (defaultInstanceBasedParser == null) {
                                defaultInstanceBasedParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = defaultInstanceBasedParser;
                            }
                        }
                    }
                    return defaultInstanceBasedParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case NEW_MUTABLE_INSTANCE:
                    return new Data();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Data.class, DEFAULT_INSTANCE);
        }

        private Data() {
        }

        @Override
        public boolean getEndFlag() {
            return this.endFlag_;
        }

        private void setEndFlag(boolean value) {
            this.endFlag_ = value;
        }

        private void clearEndFlag() {
            this.endFlag_ = false;
        }

        @Override
        public int getSn() {
            return this.sn_;
        }

        private void setSn(int value) {
            this.sn_ = value;
        }

        private void clearSn() {
            this.sn_ = 0;
        }

        @Override
        public String getType() {
            return this.type_;
        }

        @Override
        public ByteString getTypeBytes() {
            return ByteString.copyFromUtf8(this.type_);
        }

        private void setType(String value) {
            value.getClass();
            this.type_ = value;
        }

        private void setTypeBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.type_ = value.toStringUtf8();
        }

        private void clearType() {
            this.type_ = getDefaultInstance().getType();
        }

        @Override
        public String getContent() {
            return this.content_;
        }

        @Override
        public ByteString getContentBytes() {
            return ByteString.copyFromUtf8(this.content_);
        }

        private void setContent(String value) {
            value.getClass();
            this.content_ = value;
        }

        private void setContentBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.content_ = value.toStringUtf8();
        }

        private void clearContent() {
            this.content_ = getDefaultInstance().getContent();
        }

        @Override
        public boolean getDialogLast() {
            return this.dialogLast_;
        }

        private void setDialogLast(boolean value) {
            this.dialogLast_ = value;
        }

        private void clearDialogLast() {
            this.dialogLast_ = false;
        }

        @Override
        public boolean hasDetectData() {
            return this.detectData_ != null;
        }

        @Override
        public DetectData getDetectData() {
            DetectData detectData = this.detectData_;
            return detectData == null ? DetectData.getDefaultInstance() : detectData;
        }

        private void setDetectData(DetectData value) {
            value.getClass();
            this.detectData_ = value;
        }

        private void mergeDetectData(DetectData value) {
            value.getClass();
            DetectData detectData = this.detectData_;
            if (detectData != null && detectData != DetectData.getDefaultInstance()) {
                this.detectData_ = DetectData.newBuilder(this.detectData_).mergeFrom(value).buildPartial();
            } else {
                this.detectData_ = value;
            }
        }

        private void clearDetectData() {
            this.detectData_ = null;
        }

        private MapFieldLite<String, String> internalGetExt() {
            return this.ext_;
        }

        private MapFieldLite<String, String> internalGetMutableExt() {
            if (!this.ext_.isMutable()) {
                this.ext_ = this.ext_.mutableCopy();
            }
            return this.ext_;
        }

        @Override
        public int getExtCount() {
            return internalGetExt().size();
        }

        @Override
        public boolean containsExt(String key) {
            key.getClass();
            return internalGetExt().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getExt() {
            return getExtMap();
        }

        @Override
        public Map<String, String> getExtMap() {
            return Collections.unmodifiableMap(internalGetExt());
        }

        @Override
        public String getExtOrDefault(String key, String defaultValue) {
            key.getClass();
            MapFieldLite<String, String> map = internalGetExt();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getExtOrThrow(String key) {
            key.getClass();
            MapFieldLite<String, String> map = internalGetExt();
            if (map.containsKey(key)) {
                return map.get(key);
            }
            throw new IllegalArgumentException();
        }

        private Map<String, String> getMutableExtMap() {
            return internalGetMutableExt();
        }

        public static Data parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Data parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Data parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Data parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Data parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Data parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Data parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Data parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Data parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Data parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Data parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Data parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Data prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<Data, Builder> implements DataOrBuilder {

            private Builder() {
                super(Data.DEFAULT_INSTANCE);
            }

            @Override
            public boolean getEndFlag() {
                return this.instance.getEndFlag();
            }

            public Builder setEndFlag(boolean value) {
                copyOnWrite();
                this.instance.setEndFlag(value);
                return this;
            }

            public Builder clearEndFlag() {
                copyOnWrite();
                this.instance.clearEndFlag();
                return this;
            }

            @Override
            public int getSn() {
                return this.instance.getSn();
            }

            public Builder setSn(int value) {
                copyOnWrite();
                this.instance.setSn(value);
                return this;
            }

            public Builder clearSn() {
                copyOnWrite();
                this.instance.clearSn();
                return this;
            }

            @Override
            public String getType() {
                return this.instance.getType();
            }

            @Override
            public ByteString getTypeBytes() {
                return this.instance.getTypeBytes();
            }

            public Builder setType(String value) {
                copyOnWrite();
                this.instance.setType(value);
                return this;
            }

            public Builder setTypeBytes(ByteString value) {
                copyOnWrite();
                this.instance.setTypeBytes(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                this.instance.clearType();
                return this;
            }

            @Override
            public String getContent() {
                return this.instance.getContent();
            }

            @Override
            public ByteString getContentBytes() {
                return this.instance.getContentBytes();
            }

            public Builder setContent(String value) {
                copyOnWrite();
                this.instance.setContent(value);
                return this;
            }

            public Builder setContentBytes(ByteString value) {
                copyOnWrite();
                this.instance.setContentBytes(value);
                return this;
            }

            public Builder clearContent() {
                copyOnWrite();
                this.instance.clearContent();
                return this;
            }

            @Override
            public boolean getDialogLast() {
                return this.instance.getDialogLast();
            }

            public Builder setDialogLast(boolean value) {
                copyOnWrite();
                this.instance.setDialogLast(value);
                return this;
            }

            public Builder clearDialogLast() {
                copyOnWrite();
                this.instance.clearDialogLast();
                return this;
            }

            @Override
            public boolean hasDetectData() {
                return this.instance.hasDetectData();
            }

            @Override
            public DetectData getDetectData() {
                return this.instance.getDetectData();
            }

            public Builder setDetectData(DetectData value) {
                copyOnWrite();
                this.instance.setDetectData(value);
                return this;
            }

            public Builder setDetectData(DetectData.Builder builderForValue) {
                copyOnWrite();
                this.instance.setDetectData(builderForValue.build());
                return this;
            }

            public Builder mergeDetectData(DetectData value) {
                copyOnWrite();
                this.instance.mergeDetectData(value);
                return this;
            }

            public Builder clearDetectData() {
                copyOnWrite();
                this.instance.clearDetectData();
                return this;
            }

            @Override
            public int getExtCount() {
                return this.instance.getExtMap().size();
            }

            @Override
            public boolean containsExt(String key) {
                key.getClass();
                return this.instance.getExtMap().containsKey(key);
            }

            public Builder clearExt() {
                copyOnWrite();
                this.instance.getMutableExtMap().clear();
                return this;
            }

            public Builder removeExt(String key) {
                key.getClass();
                copyOnWrite();
                this.instance.getMutableExtMap().remove(key);
                return this;
            }

            @Override
            @Deprecated
            public Map<String, String> getExt() {
                return getExtMap();
            }

            @Override
            public Map<String, String> getExtMap() {
                return Collections.unmodifiableMap(this.instance.getExtMap());
            }

            @Override
            public String getExtOrDefault(String key, String defaultValue) {
                key.getClass();
                Map<String, String> map = this.instance.getExtMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getExtOrThrow(String key) {
                key.getClass();
                Map<String, String> map = this.instance.getExtMap();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }

            public Builder putExt(String key, String value) {
                key.getClass();
                value.getClass();
                copyOnWrite();
                this.instance.getMutableExtMap().put(key, value);
                return this;
            }

            public Builder putAllExt(Map<String, String> values) {
                copyOnWrite();
                this.instance.getMutableExtMap().putAll(values);
                return this;
            }
        }

        public static Data getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Data> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GPTSessionResponseOrBuilder extends MessageLiteOrBuilder {
        String getCode();

        ByteString getCodeBytes();

        Data getData();

        String getDesc();

        ByteString getDescBytes();

        String getTraceId();

        ByteString getTraceIdBytes();

        boolean hasData();
    }

    public static final class GPTSessionResponse extends GeneratedMessageLite<GPTSessionResponse, GPTSessionResponse.Builder>
            implements GPTSessionResponseOrBuilder {
        public static final int CODE_FIELD_NUMBER = 1;
        private static final GPTSessionResponse DEFAULT_INSTANCE = new GPTSessionResponse();
        public static final int DATA_FIELD_NUMBER = 4;
        public static final int DESC_FIELD_NUMBER = 3;
        private static volatile Parser<GPTSessionResponse> PARSER = null;
        public static final int TRACEID_FIELD_NUMBER = 2;
        private String code_ = "";
        private Data data_;
        private String desc_ = "";
        private String traceId_ = "";

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = new Object[]{"code_", "traceId_", "desc_", "data_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004\t", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<GPTSessionResponse> defaultInstanceBasedParser = PARSER;
                    if (defaultInstanceBasedParser == null) {
                        synchronized (GPTSessionResponse.class) {
                            defaultInstanceBasedParser = PARSER;
                            if (defaultInstanceBasedParser == null) {
                                defaultInstanceBasedParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = defaultInstanceBasedParser;
                            }
                        }
                    }
                    return defaultInstanceBasedParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case NEW_MUTABLE_INSTANCE:
                    return new GPTSessionResponse();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(GPTSessionResponse.class, DEFAULT_INSTANCE);
        }

        private GPTSessionResponse() {
        }

        @Override
        public String getCode() {
            return this.code_;
        }

        @Override
        public ByteString getCodeBytes() {
            return ByteString.copyFromUtf8(this.code_);
        }

        private void setCode(String value) {
            value.getClass();
            this.code_ = value;
        }

        private void setCodeBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.code_ = value.toStringUtf8();
        }

        private void clearCode() {
            this.code_ = getDefaultInstance().getCode();
        }

        @Override
        public String getTraceId() {
            return this.traceId_;
        }

        @Override
        public ByteString getTraceIdBytes() {
            return ByteString.copyFromUtf8(this.traceId_);
        }

        private void setTraceId(String value) {
            value.getClass();
            this.traceId_ = value;
        }

        private void setTraceIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.traceId_ = value.toStringUtf8();
        }

        private void clearTraceId() {
            this.traceId_ = getDefaultInstance().getTraceId();
        }

        @Override
        public String getDesc() {
            return this.desc_;
        }

        @Override
        public ByteString getDescBytes() {
            return ByteString.copyFromUtf8(this.desc_);
        }

        private void setDesc(String value) {
            value.getClass();
            this.desc_ = value;
        }

        private void setDescBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.desc_ = value.toStringUtf8();
        }

        private void clearDesc() {
            this.desc_ = getDefaultInstance().getDesc();
        }

        @Override
        public boolean hasData() {
            return this.data_ != null;
        }

        @Override
        public Data getData() {
            Data data = this.data_;
            return data == null ? Data.getDefaultInstance() : data;
        }

        private void setData(Data value) {
            value.getClass();
            this.data_ = value;
        }

        private void mergeData(Data value) {
            value.getClass();
            Data data = this.data_;
            if (data != null && data != Data.getDefaultInstance()) {
                this.data_ = Data.newBuilder(this.data_).mergeFrom(value).buildPartial();
            } else {
                this.data_ = value;
            }
        }

        private void clearData() {
            this.data_ = null;
        }

        public static GPTSessionResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GPTSessionResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GPTSessionResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GPTSessionResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GPTSessionResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GPTSessionResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GPTSessionResponse parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GPTSessionResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GPTSessionResponse parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static GPTSessionResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GPTSessionResponse parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GPTSessionResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(GPTSessionResponse prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<GPTSessionResponse, Builder> implements GPTSessionResponseOrBuilder {

            private Builder() {
                super(GPTSessionResponse.DEFAULT_INSTANCE);
            }

            @Override
            public String getCode() {
                return this.instance.getCode();
            }

            @Override
            public ByteString getCodeBytes() {
                return this.instance.getCodeBytes();
            }

            public Builder setCode(String value) {
                copyOnWrite();
                this.instance.setCode(value);
                return this;
            }

            public Builder setCodeBytes(ByteString value) {
                copyOnWrite();
                this.instance.setCodeBytes(value);
                return this;
            }

            public Builder clearCode() {
                copyOnWrite();
                this.instance.clearCode();
                return this;
            }

            @Override
            public String getTraceId() {
                return this.instance.getTraceId();
            }

            @Override
            public ByteString getTraceIdBytes() {
                return this.instance.getTraceIdBytes();
            }

            public Builder setTraceId(String value) {
                copyOnWrite();
                this.instance.setTraceId(value);
                return this;
            }

            public Builder setTraceIdBytes(ByteString value) {
                copyOnWrite();
                this.instance.setTraceIdBytes(value);
                return this;
            }

            public Builder clearTraceId() {
                copyOnWrite();
                this.instance.clearTraceId();
                return this;
            }

            @Override
            public String getDesc() {
                return this.instance.getDesc();
            }

            @Override
            public ByteString getDescBytes() {
                return this.instance.getDescBytes();
            }

            public Builder setDesc(String value) {
                copyOnWrite();
                this.instance.setDesc(value);
                return this;
            }

            public Builder setDescBytes(ByteString value) {
                copyOnWrite();
                this.instance.setDescBytes(value);
                return this;
            }

            public Builder clearDesc() {
                copyOnWrite();
                this.instance.clearDesc();
                return this;
            }

            @Override
            public boolean hasData() {
                return this.instance.hasData();
            }

            @Override
            public Data getData() {
                return this.instance.getData();
            }

            public Builder setData(Data value) {
                copyOnWrite();
                this.instance.setData(value);
                return this;
            }

            public Builder setData(Data.Builder builderForValue) {
                copyOnWrite();
                this.instance.setData(builderForValue.build());
                return this;
            }

            public Builder mergeData(Data value) {
                copyOnWrite();
                this.instance.mergeData(value);
                return this;
            }

            public Builder clearData() {
                copyOnWrite();
                this.instance.clearData();
                return this;
            }
        }

        public static GPTSessionResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GPTSessionResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface SettingDataOrBuilder extends MessageLiteOrBuilder {
        String getCategory();

        ByteString getCategoryBytes();

        String getContent();

        ByteString getContentBytes();
    }

    public static final class SettingData extends GeneratedMessageLite<SettingData, SettingData.Builder>
            implements SettingDataOrBuilder {
        public static final int CATEGORY_FIELD_NUMBER = 1;
        public static final int CONTENT_FIELD_NUMBER = 2;
        private static final SettingData DEFAULT_INSTANCE = new SettingData();
        private static volatile Parser<SettingData> PARSER;
        private String category_ = "";
        private String content_ = "";

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{
                    "category_",
                    "content_"
                };
                String info =
                    "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000"
                        + "\u0001Ȉ"
                        + "\u0002Ȉ";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case NEW_MUTABLE_INSTANCE:
                return new SettingData();
            case GET_PARSER:
                Parser<SettingData> parser = PARSER;
                if (parser == null) {
                    synchronized (SettingData.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }   return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_BUILDER:
                return new Builder();
            default:
            break;
            }   
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SettingData, Builder> implements SettingDataOrBuilder {
            private Builder() {
                super(SettingData.DEFAULT_INSTANCE);
            }

            @Override
            public String getCategory() {
                return (this.instance)
                    .getCategory();
            }

            @Override
            public ByteString
            getCategoryBytes() {
                return (this.instance)
                    .getCategoryBytes();
            }

        public  Builder setCategory(String value) {
            copyOnWrite();
            (this.instance)
                .setCategory(value);
            return this;
        }

              public  Builder setCategoryBytes(ByteString value) {
             copyOnWrite();
             (this.instance)
                 .setCategoryBytes(value);
             return this;
         }
        public  Builder clearCategory() {
            copyOnWrite();
            (this.instance)
                .clearCategory();
            return this;
        }

              @Override
              public String getContent() {
            return (this.instance)
                .getContent();
        }

              @Override
        public ByteString getContentBytes() {
            return (this.instance)
                .getContentBytes();
        }

              public  Builder setContent(String value) {
             copyOnWrite();
             (this.instance)
                 .setContent(value);
             return this;
         }

      public  Builder setContentBytes(ByteString value) {
             copyOnWrite();
             (this.instance)
                 .setContentBytes(value);
             return this;
         }

      public  Builder clearContent() {
             copyOnWrite();
             (this.instance)
                 .clearContent();
             return this;
         }        }

        public static SettingData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static SettingData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SettingData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SettingData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SettingData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SettingData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SettingData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SettingData parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SettingData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SettingData parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SettingData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SettingData parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SettingData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SettingData prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Parser<SettingData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(SettingData.class, DEFAULT_INSTANCE);
        }

                    private void setCategory(String value) {
            value.getClass();
            this.category_ = value;
        }
              private void clearCategory() {
            this.category_ = getDefaultInstance().getCategory();
        }
        
        private void setCategoryBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.category_ = value.toStringUtf8();
        }
        private void setContent(String value) {
            value.getClass();
            this.content_ = value;
        }
              private void clearContent() {
            this.content_ = getDefaultInstance().getContent();
        }
        
        private void setContentBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.content_ = value.toStringUtf8();
        }

        private SettingData() {
        }

        @Override
        public String getCategory() {
            return this.category_;
        }

        @Override
        public ByteString getCategoryBytes() {
            return ByteString.copyFromUtf8(this.category_);
        }

        @Override
        public String getContent() {
            return this.content_;
        }

        @Override
        public ByteString getContentBytes() {
            return ByteString.copyFromUtf8(this.content_);
        }

    }

    public interface PromptDataOrBuilder extends MessageLiteOrBuilder {
        boolean containsTemplateParam(String str);

        String getLabel();

        ByteString getLabelBytes();

        String getPromptId();

        ByteString getPromptIdBytes();

        String getScene();

        ByteString getSceneBytes();

        @Deprecated
        Map<String, String> getTemplateParam();

        int getTemplateParamCount();

        Map<String, String> getTemplateParamMap();

        String getTemplateParamOrDefault(String str, String str2);

        String getTemplateParamOrThrow(String str);
    }

    public static final class PromptData extends GeneratedMessageLite<PromptData, PromptData.Builder>
            implements PromptDataOrBuilder {
        public static final int LABEL_FIELD_NUMBER = 2;
        private static final PromptData DEFAULT_INSTANCE = new PromptData();
        private static volatile Parser<PromptData> PARSER;
        public static final int PROMPTID_FIELD_NUMBER = 3;
        public static final int SCENE_FIELD_NUMBER = 1;
        public static final int TEMPLATEPARAM_FIELD_NUMBER = 4;
        private String label_ = "";
        private String promptId_ = "";
        private String scene_ = "";
        private MapFieldLite<String, String> templateParam_ = MapFieldLite.emptyMapField();

        private static final class TemplateParamDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = new Object[]{"scene_", "label_", "promptId_", "templateParam_", TemplateParamDefaultEntryHolder.defaultEntry};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0001\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u00042", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<PromptData> defaultInstanceBasedParser = PARSER;
                    if (defaultInstanceBasedParser == null) {
                        synchronized (PromptData.class) {
                            defaultInstanceBasedParser = PARSER;
                            if (defaultInstanceBasedParser == null) {
                                defaultInstanceBasedParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = defaultInstanceBasedParser;
                            }
                        }
                    }
                    return defaultInstanceBasedParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case NEW_MUTABLE_INSTANCE:
                    return new PromptData();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(PromptData.class, DEFAULT_INSTANCE);
        }

        private PromptData() {
        }

        @Override
        public String getScene() {
            return this.scene_;
        }

        @Override
        public ByteString getSceneBytes() {
            return ByteString.copyFromUtf8(this.scene_);
        }

        private void setScene(String value) {
            value.getClass();
            this.scene_ = value;
        }

        private void setSceneBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.scene_ = value.toStringUtf8();
        }

        private void clearScene() {
            this.scene_ = getDefaultInstance().getScene();
        }

        @Override
        public String getLabel() {
            return this.label_;
        }

        @Override
        public ByteString getLabelBytes() {
            return ByteString.copyFromUtf8(this.label_);
        }

        private void setLabel(String value) {
            value.getClass();
            this.label_ = value;
        }

        private void setLabelBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.label_ = value.toStringUtf8();
        }

        private void clearLabel() {
            this.label_ = getDefaultInstance().getLabel();
        }

        @Override
        public String getPromptId() {
            return this.promptId_;
        }

        @Override
        public ByteString getPromptIdBytes() {
            return ByteString.copyFromUtf8(this.promptId_);
        }

        private void setPromptId(String value) {
            value.getClass();
            this.promptId_ = value;
        }

        private void setPromptIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.promptId_ = value.toStringUtf8();
        }

        private void clearPromptId() {
            this.promptId_ = getDefaultInstance().getPromptId();
        }

        private MapFieldLite<String, String> internalGetTemplateParam() {
            return this.templateParam_;
        }

        private MapFieldLite<String, String> internalGetMutableTemplateParam() {
            if (!this.templateParam_.isMutable()) {
                this.templateParam_ = this.templateParam_.mutableCopy();
            }
            return this.templateParam_;
        }

        @Override
        public int getTemplateParamCount() {
            return internalGetTemplateParam().size();
        }

        @Override
        public boolean containsTemplateParam(String key) {
            key.getClass();
            return internalGetTemplateParam().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getTemplateParam() {
            return getTemplateParamMap();
        }

        @Override
        public Map<String, String> getTemplateParamMap() {
            return Collections.unmodifiableMap(internalGetTemplateParam());
        }

        @Override
        public String getTemplateParamOrDefault(String key, String defaultValue) {
            key.getClass();
            MapFieldLite<String, String> map = internalGetTemplateParam();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getTemplateParamOrThrow(String key) {
            key.getClass();
            MapFieldLite<String, String> map = internalGetTemplateParam();
            if (map.containsKey(key)) {
                return map.get(key);
            }
            throw new IllegalArgumentException();
        }

        private Map<String, String> getMutableTemplateParamMap() {
            return internalGetMutableTemplateParam();
        }

        public static PromptData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PromptData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PromptData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PromptData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PromptData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PromptData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PromptData parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PromptData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PromptData parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PromptData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PromptData parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PromptData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(PromptData prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<PromptData, Builder> implements PromptDataOrBuilder {

            private Builder() {
                super(PromptData.DEFAULT_INSTANCE);
            }

            @Override
            public String getScene() {
                return this.instance.getScene();
            }

            @Override
            public ByteString getSceneBytes() {
                return this.instance.getSceneBytes();
            }

            public Builder setScene(String value) {
                copyOnWrite();
                this.instance.setScene(value);
                return this;
            }

            public Builder setSceneBytes(ByteString value) {
                copyOnWrite();
                this.instance.setSceneBytes(value);
                return this;
            }

            public Builder clearScene() {
                copyOnWrite();
                this.instance.clearScene();
                return this;
            }

            @Override
            public String getLabel() {
                return this.instance.getLabel();
            }

            @Override
            public ByteString getLabelBytes() {
                return this.instance.getLabelBytes();
            }

            public Builder setLabel(String value) {
                copyOnWrite();
                this.instance.setLabel(value);
                return this;
            }

            public Builder setLabelBytes(ByteString value) {
                copyOnWrite();
                this.instance.setLabelBytes(value);
                return this;
            }

            public Builder clearLabel() {
                copyOnWrite();
                this.instance.clearLabel();
                return this;
            }

            @Override
            public String getPromptId() {
                return this.instance.getPromptId();
            }

            @Override
            public ByteString getPromptIdBytes() {
                return this.instance.getPromptIdBytes();
            }

            public Builder setPromptId(String value) {
                copyOnWrite();
                this.instance.setPromptId(value);
                return this;
            }

            public Builder setPromptIdBytes(ByteString value) {
                copyOnWrite();
                this.instance.setPromptIdBytes(value);
                return this;
            }

            public Builder clearPromptId() {
                copyOnWrite();
                this.instance.clearPromptId();
                return this;
            }

            @Override
            public int getTemplateParamCount() {
                return this.instance.getTemplateParamMap().size();
            }

            @Override
            public boolean containsTemplateParam(String key) {
                key.getClass();
                return this.instance.getTemplateParamMap().containsKey(key);
            }

            public Builder clearTemplateParam() {
                copyOnWrite();
                this.instance.getMutableTemplateParamMap().clear();
                return this;
            }

            public Builder removeTemplateParam(String key) {
                key.getClass();
                copyOnWrite();
                this.instance.getMutableTemplateParamMap().remove(key);
                return this;
            }

            @Override
            @Deprecated
            public Map<String, String> getTemplateParam() {
                return getTemplateParamMap();
            }

            @Override
            public Map<String, String> getTemplateParamMap() {
                return Collections.unmodifiableMap(this.instance.getTemplateParamMap());
            }

            @Override
            public String getTemplateParamOrDefault(String key, String defaultValue) {
                key.getClass();
                Map<String, String> map = this.instance.getTemplateParamMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getTemplateParamOrThrow(String key) {
                key.getClass();
                Map<String, String> map = this.instance.getTemplateParamMap();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }

            public Builder putTemplateParam(String key, String value) {
                key.getClass();
                value.getClass();
                copyOnWrite();
                this.instance.getMutableTemplateParamMap().put(key, value);
                return this;
            }

            public Builder putAllTemplateParam(Map<String, String> values) {
                copyOnWrite();
                this.instance.getMutableTemplateParamMap().putAll(values);
                return this;
            }
        }

        public static PromptData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PromptData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GPTSessionRequestOrBuilder extends MessageLiteOrBuilder {
        boolean containsExtParam(String str);

        Base getBase();

        boolean getCancelFlag();

        String getContent();

        ByteString getContentBytes();

        SettingData getDialogHis(int i);

        int getDialogHisCount();

        List<SettingData> getDialogHisList();

        boolean getEndFlag();

        @Deprecated
        Map<String, String> getExtParam();

        int getExtParamCount();

        Map<String, String> getExtParamMap();

        String getExtParamOrDefault(String str, String str2);

        String getExtParamOrThrow(String str);

        PromptData getPrompt();

        String getType();

        ByteString getTypeBytes();

        boolean hasBase();

        boolean hasPrompt();
    }

    public static final class GPTSessionRequest extends GeneratedMessageLite<GPTSessionRequest, GPTSessionRequest.Builder>
            implements GPTSessionRequestOrBuilder {
        public static final int BASE_FIELD_NUMBER = 1;
        public static final int CANCELFLAG_FIELD_NUMBER = 6;
        public static final int CONTENT_FIELD_NUMBER = 5;
        private static final GPTSessionRequest DEFAULT_INSTANCE = new GPTSessionRequest();
        public static final int DIALOGHIS_FIELD_NUMBER = 4;
        public static final int ENDFLAG_FIELD_NUMBER = 7;
        public static final int EXTPARAM_FIELD_NUMBER = 8;
        private static volatile Parser<GPTSessionRequest> PARSER = null;
        public static final int PROMPT_FIELD_NUMBER = 3;
        public static final int TYPE_FIELD_NUMBER = 2;
        private Base base_;
        private boolean cancelFlag_;
        private boolean endFlag_;
        private MapFieldLite<String, String> extParam_ = MapFieldLite.emptyMapField();
        private Internal.ProtobufList<SettingData> dialogHis_ = GeneratedMessageLite.emptyProtobufList();
        private String content_ = "";
        private PromptData prompt_;
        private String type_ = "";

        private static final class ExtParamDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = new Object[]{"base_", "type_", "prompt_", "dialogHis_", SettingData.class, "content_", "cancelFlag_", "endFlag_", "extParam_", ExtParamDefaultEntryHolder.defaultEntry};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\b\u0000\u0000\u0001\b\b\u0001\u0001\u0000\u0001\t\u0002Ȉ\u0003\t\u0004\u001b\u0005Ȉ\u0006\u0007\u0007\u0007\b2", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<GPTSessionRequest> defaultInstanceBasedParser = PARSER;
                    if (defaultInstanceBasedParser == null) {
                        synchronized (GPTSessionRequest.class) {
                            defaultInstanceBasedParser = PARSER;
                            if (defaultInstanceBasedParser == null) {
                                defaultInstanceBasedParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = defaultInstanceBasedParser;
                            }
                        }
                    }
                    return defaultInstanceBasedParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case NEW_MUTABLE_INSTANCE:
                    return new GPTSessionRequest();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(GPTSessionRequest.class, DEFAULT_INSTANCE);
        }

        private GPTSessionRequest() {
        }

        @Override
        public boolean hasBase() {
            return this.base_ != null;
        }

        @Override
        public Base getBase() {
            Base base = this.base_;
            return base == null ? Base.getDefaultInstance() : base;
        }

        private void setBase(Base value) {
            value.getClass();
            this.base_ = value;
        }

        private void mergeBase(Base value) {
            value.getClass();
            Base base = this.base_;
            if (base != null && base != Base.getDefaultInstance()) {
                this.base_ = Base.newBuilder(this.base_).mergeFrom(value).buildPartial();
            } else {
                this.base_ = value;
            }
        }

        private void clearBase() {
            this.base_ = null;
        }

        @Override
        public String getType() {
            return this.type_;
        }

        @Override
        public ByteString getTypeBytes() {
            return ByteString.copyFromUtf8(this.type_);
        }

        private void setType(String value) {
            value.getClass();
            this.type_ = value;
        }

        private void setTypeBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.type_ = value.toStringUtf8();
        }

        private void clearType() {
            this.type_ = getDefaultInstance().getType();
        }

        @Override
        public boolean hasPrompt() {
            return this.prompt_ != null;
        }

        @Override
        public PromptData getPrompt() {
            PromptData promptData = this.prompt_;
            return promptData == null ? PromptData.getDefaultInstance() : promptData;
        }

        private void setPrompt(PromptData value) {
            value.getClass();
            this.prompt_ = value;
        }

        private void mergePrompt(PromptData value) {
            value.getClass();
            PromptData promptData = this.prompt_;
            if (promptData != null && promptData != PromptData.getDefaultInstance()) {
                this.prompt_ = PromptData.newBuilder(this.prompt_).mergeFrom(value).buildPartial();
            } else {
                this.prompt_ = value;
            }
        }

        private void clearPrompt() {
            this.prompt_ = null;
        }

        @Override
        public List<SettingData> getDialogHisList() {
            return this.dialogHis_;
        }

        public List<? extends SettingDataOrBuilder> getDialogHisOrBuilderList() {
            return this.dialogHis_;
        }

        @Override
        public int getDialogHisCount() {
            return this.dialogHis_.size();
        }

        @Override
        public SettingData getDialogHis(int index) {
            return this.dialogHis_.get(index);
        }

        public SettingDataOrBuilder getDialogHisOrBuilder(int index) {
            return this.dialogHis_.get(index);
        }

        private void ensureDialogHisIsMutable() {
            Internal.ProtobufList<SettingData> tmp = this.dialogHis_;
            if (!tmp.isModifiable()) {
                this.dialogHis_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setDialogHis(int index, SettingData value) {
            value.getClass();
            ensureDialogHisIsMutable();
            this.dialogHis_.set(index, value);
        }

        private void addDialogHis(SettingData value) {
            value.getClass();
            ensureDialogHisIsMutable();
            this.dialogHis_.add(value);
        }

        private void addDialogHis(int index, SettingData value) {
            value.getClass();
            ensureDialogHisIsMutable();
            this.dialogHis_.add(index, value);
        }

        private void addAllDialogHis(Iterable<? extends SettingData> values) {
            ensureDialogHisIsMutable();
            AbstractMessageLite.addAll(values, this.dialogHis_);
        }

        private void clearDialogHis() {
            this.dialogHis_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void removeDialogHis(int index) {
            ensureDialogHisIsMutable();
            this.dialogHis_.remove(index);
        }

        @Override
        public String getContent() {
            return this.content_;
        }

        @Override
        public ByteString getContentBytes() {
            return ByteString.copyFromUtf8(this.content_);
        }

        private void setContent(String value) {
            value.getClass();
            this.content_ = value;
        }

        private void setContentBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.content_ = value.toStringUtf8();
        }

        private void clearContent() {
            this.content_ = getDefaultInstance().getContent();
        }

        @Override
        public boolean getCancelFlag() {
            return this.cancelFlag_;
        }

        private void setCancelFlag(boolean value) {
            this.cancelFlag_ = value;
        }

        private void clearCancelFlag() {
            this.cancelFlag_ = false;
        }

        @Override
        public boolean getEndFlag() {
            return this.endFlag_;
        }

        private void setEndFlag(boolean value) {
            this.endFlag_ = value;
        }

        private void clearEndFlag() {
            this.endFlag_ = false;
        }

        private MapFieldLite<String, String> internalGetExtParam() {
            return this.extParam_;
        }

        private MapFieldLite<String, String> internalGetMutableExtParam() {
            if (!this.extParam_.isMutable()) {
                this.extParam_ = this.extParam_.mutableCopy();
            }
            return this.extParam_;
        }

        @Override
        public int getExtParamCount() {
            return internalGetExtParam().size();
        }

        @Override
        public boolean containsExtParam(String key) {
            key.getClass();
            return internalGetExtParam().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getExtParam() {
            return getExtParamMap();
        }

        @Override
        public Map<String, String> getExtParamMap() {
            return Collections.unmodifiableMap(internalGetExtParam());
        }

        @Override
        public String getExtParamOrDefault(String key, String defaultValue) {
            key.getClass();
            MapFieldLite<String, String> map = internalGetExtParam();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getExtParamOrThrow(String key) {
            key.getClass();
            MapFieldLite<String, String> map = internalGetExtParam();
            if (map.containsKey(key)) {
                return map.get(key);
            }
            throw new IllegalArgumentException();
        }

        private Map<String, String> getMutableExtParamMap() {
            return internalGetMutableExtParam();
        }

        public static GPTSessionRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GPTSessionRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GPTSessionRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GPTSessionRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GPTSessionRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GPTSessionRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GPTSessionRequest parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GPTSessionRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GPTSessionRequest parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static GPTSessionRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GPTSessionRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GPTSessionRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(GPTSessionRequest prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<GPTSessionRequest, Builder> implements GPTSessionRequestOrBuilder {

            private Builder() {
                super(GPTSessionRequest.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasBase() {
                return this.instance.hasBase();
            }

            @Override
            public Base getBase() {
                return this.instance.getBase();
            }

            public Builder setBase(Base value) {
                copyOnWrite();
                this.instance.setBase(value);
                return this;
            }

            public Builder setBase(Base.Builder builderForValue) {
                copyOnWrite();
                this.instance.setBase(builderForValue.build());
                return this;
            }

            public Builder mergeBase(Base value) {
                copyOnWrite();
                this.instance.mergeBase(value);
                return this;
            }

            public Builder clearBase() {
                copyOnWrite();
                this.instance.clearBase();
                return this;
            }

            @Override
            public String getType() {
                return this.instance.getType();
            }

            @Override
            public ByteString getTypeBytes() {
                return this.instance.getTypeBytes();
            }

            public Builder setType(String value) {
                copyOnWrite();
                this.instance.setType(value);
                return this;
            }

            public Builder setTypeBytes(ByteString value) {
                copyOnWrite();
                this.instance.setTypeBytes(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                this.instance.clearType();
                return this;
            }

            @Override
            public boolean hasPrompt() {
                return this.instance.hasPrompt();
            }

            @Override
            public PromptData getPrompt() {
                return this.instance.getPrompt();
            }

            public Builder setPrompt(PromptData value) {
                copyOnWrite();
                this.instance.setPrompt(value);
                return this;
            }

            public Builder setPrompt(PromptData.Builder builderForValue) {
                copyOnWrite();
                this.instance.setPrompt(builderForValue.build());
                return this;
            }

            public Builder mergePrompt(PromptData value) {
                copyOnWrite();
                this.instance.mergePrompt(value);
                return this;
            }

            public Builder clearPrompt() {
                copyOnWrite();
                this.instance.clearPrompt();
                return this;
            }

            @Override
            public List<SettingData> getDialogHisList() {
                return Collections.unmodifiableList(this.instance.getDialogHisList());
            }

            @Override
            public int getDialogHisCount() {
                return this.instance.getDialogHisCount();
            }

            @Override
            public SettingData getDialogHis(int index) {
                return this.instance.getDialogHis(index);
            }

            public Builder setDialogHis(int index, SettingData value) {
                copyOnWrite();
                this.instance.setDialogHis(index, value);
                return this;
            }

            public Builder setDialogHis(int index, SettingData.Builder builderForValue) {
                copyOnWrite();
                this.instance.setDialogHis(index, builderForValue.build());
                return this;
            }

            public Builder addDialogHis(SettingData value) {
                copyOnWrite();
                this.instance.addDialogHis(value);
                return this;
            }

            public Builder addDialogHis(int index, SettingData value) {
                copyOnWrite();
                this.instance.addDialogHis(index, value);
                return this;
            }

            public Builder addDialogHis(SettingData.Builder builderForValue) {
                copyOnWrite();
                this.instance.addDialogHis(builderForValue.build());
                return this;
            }

            public Builder addDialogHis(int index, SettingData.Builder builderForValue) {
                copyOnWrite();
                this.instance.addDialogHis(index, builderForValue.build());
                return this;
            }

            public Builder addAllDialogHis(Iterable<? extends SettingData> values) {
                copyOnWrite();
                this.instance.addAllDialogHis(values);
                return this;
            }

            public Builder clearDialogHis() {
                copyOnWrite();
                this.instance.clearDialogHis();
                return this;
            }

            public Builder removeDialogHis(int index) {
                copyOnWrite();
                this.instance.removeDialogHis(index);
                return this;
            }

            @Override
            public String getContent() {
                return this.instance.getContent();
            }

            @Override
            public ByteString getContentBytes() {
                return this.instance.getContentBytes();
            }

            public Builder setContent(String value) {
                copyOnWrite();
                this.instance.setContent(value);
                return this;
            }

            public Builder setContentBytes(ByteString value) {
                copyOnWrite();
                this.instance.setContentBytes(value);
                return this;
            }

            public Builder clearContent() {
                copyOnWrite();
                this.instance.clearContent();
                return this;
            }

            @Override
            public boolean getCancelFlag() {
                return this.instance.getCancelFlag();
            }

            public Builder setCancelFlag(boolean value) {
                copyOnWrite();
                this.instance.setCancelFlag(value);
                return this;
            }

            public Builder clearCancelFlag() {
                copyOnWrite();
                this.instance.clearCancelFlag();
                return this;
            }

            @Override
            public boolean getEndFlag() {
                return this.instance.getEndFlag();
            }

            public Builder setEndFlag(boolean value) {
                copyOnWrite();
                this.instance.setEndFlag(value);
                return this;
            }

            public Builder clearEndFlag() {
                copyOnWrite();
                this.instance.clearEndFlag();
                return this;
            }

            @Override
            public int getExtParamCount() {
                return this.instance.getExtParamMap().size();
            }

            @Override
            public boolean containsExtParam(String key) {
                key.getClass();
                return this.instance.getExtParamMap().containsKey(key);
            }

            public Builder clearExtParam() {
                copyOnWrite();
                this.instance.getMutableExtParamMap().clear();
                return this;
            }

            public Builder removeExtParam(String key) {
                key.getClass();
                copyOnWrite();
                this.instance.getMutableExtParamMap().remove(key);
                return this;
            }

            @Override
            @Deprecated
            public Map<String, String> getExtParam() {
                return getExtParamMap();
            }

            @Override
            public Map<String, String> getExtParamMap() {
                return Collections.unmodifiableMap(this.instance.getExtParamMap());
            }

            @Override
            public String getExtParamOrDefault(String key, String defaultValue) {
                key.getClass();
                Map<String, String> map = this.instance.getExtParamMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getExtParamOrThrow(String key) {
                key.getClass();
                Map<String, String> map = this.instance.getExtParamMap();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }

            public Builder putExtParam(String key, String value) {
                key.getClass();
                value.getClass();
                copyOnWrite();
                this.instance.getMutableExtParamMap().put(key, value);
                return this;
            }

            public Builder putAllExtParam(Map<String, String> values) {
                copyOnWrite();
                this.instance.getMutableExtParamMap().putAll(values);
                return this;
            }
        }

        public static GPTSessionRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GPTSessionRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface BaseOrBuilder extends MessageLiteOrBuilder {
        boolean containsExt(String str);

        String getAccessToken();

        ByteString getAccessTokenBytes();

        String getAppId();

        ByteString getAppIdBytes();

        String getBusinessId();

        ByteString getBusinessIdBytes();

        String getDeviceId();

        ByteString getDeviceIdBytes();

        String getDf();

        ByteString getDfBytes();

        @Deprecated
        Map<String, String> getExt();

        int getExtCount();

        Map<String, String> getExtMap();

        String getExtOrDefault(String str, String str2);

        String getExtOrThrow(String str);

        String getRequestId();

        ByteString getRequestIdBytes();

        String getUid();

        ByteString getUidBytes();

        String getVersion();

        ByteString getVersionBytes();
    }

    public static final class Base extends GeneratedMessageLite<Base, Base.Builder> implements BaseOrBuilder {
        public static final int ACCESSTOKEN_FIELD_NUMBER = 7;
        public static final int APPID_FIELD_NUMBER = 1;
        public static final int BUSINESSID_FIELD_NUMBER = 8;
        private static final Base DEFAULT_INSTANCE = new Base();
        public static final int DEVICEID_FIELD_NUMBER = 3;
        public static final int DF_FIELD_NUMBER = 5;
        public static final int EXT_FIELD_NUMBER = 9;
        private static volatile Parser<Base> PARSER = null;
        public static final int REQUESTID_FIELD_NUMBER = 6;
        public static final int UID_FIELD_NUMBER = 2;
        public static final int VERSION_FIELD_NUMBER = 4;
        private String accessToken_ = "";
        private String appId_ = "";
        private String businessId_ = "";
        private String deviceId_ = "";
        private String df_ = "";
        private MapFieldLite<String, String> ext_ = MapFieldLite.emptyMapField();
        private String requestId_ = "";
        private String uid_ = "";
        private String version_ = "";

        private static final class ExtDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = new Object[]{"appId_", "uid_", "deviceId_", "version_", "df_", "requestId_", "accessToken_", "businessId_", "ext_", ExtDefaultEntryHolder.defaultEntry};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0000\u0001\t\t\u0001\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006Ȉ\u0007Ȉ\bȈ\t2", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Base> defaultInstanceBasedParser = PARSER;
                    if (defaultInstanceBasedParser == null) {
                        synchronized (Base.class) {
                            defaultInstanceBasedParser = PARSER;
                            if (defaultInstanceBasedParser == null) {
                                defaultInstanceBasedParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = defaultInstanceBasedParser;
                            }
                        }
                    }
                    return defaultInstanceBasedParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case NEW_MUTABLE_INSTANCE:
                    return new Base();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Base.class, DEFAULT_INSTANCE);
        }

        private Base() {
        }

        @Override
        public String getAppId() {
            return this.appId_;
        }

        @Override
        public ByteString getAppIdBytes() {
            return ByteString.copyFromUtf8(this.appId_);
        }

        private void setAppId(String value) {
            value.getClass();
            this.appId_ = value;
        }

        private void setAppIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.appId_ = value.toStringUtf8();
        }

        private void clearAppId() {
            this.appId_ = getDefaultInstance().getAppId();
        }

        @Override
        public String getUid() {
            return this.uid_;
        }

        @Override
        public ByteString getUidBytes() {
            return ByteString.copyFromUtf8(this.uid_);
        }

        private void setUid(String value) {
            value.getClass();
            this.uid_ = value;
        }

        private void setUidBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.uid_ = value.toStringUtf8();
        }

        private void clearUid() {
            this.uid_ = getDefaultInstance().getUid();
        }

        @Override
        public String getDeviceId() {
            return this.deviceId_;
        }

        @Override
        public ByteString getDeviceIdBytes() {
            return ByteString.copyFromUtf8(this.deviceId_);
        }

        private void setDeviceId(String value) {
            value.getClass();
            this.deviceId_ = value;
        }

        private void setDeviceIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.deviceId_ = value.toStringUtf8();
        }

        private void clearDeviceId() {
            this.deviceId_ = getDefaultInstance().getDeviceId();
        }

        @Override
        public String getVersion() {
            return this.version_;
        }

        @Override
        public ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(this.version_);
        }

        private void setVersion(String value) {
            value.getClass();
            this.version_ = value;
        }

        private void setVersionBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.version_ = value.toStringUtf8();
        }

        private void clearVersion() {
            this.version_ = getDefaultInstance().getVersion();
        }

        @Override
        public String getDf() {
            return this.df_;
        }

        @Override
        public ByteString getDfBytes() {
            return ByteString.copyFromUtf8(this.df_);
        }

        private void setDf(String value) {
            value.getClass();
            this.df_ = value;
        }

        private void setDfBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.df_ = value.toStringUtf8();
        }

        private void clearDf() {
            this.df_ = getDefaultInstance().getDf();
        }

        @Override
        public String getRequestId() {
            return this.requestId_;
        }

        @Override
        public ByteString getRequestIdBytes() {
            return ByteString.copyFromUtf8(this.requestId_);
        }

        private void setRequestId(String value) {
            value.getClass();
            this.requestId_ = value;
        }

        private void setRequestIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.requestId_ = value.toStringUtf8();
        }

        private void clearRequestId() {
            this.requestId_ = getDefaultInstance().getRequestId();
        }

        @Override
        public String getAccessToken() {
            return this.accessToken_;
        }

        @Override
        public ByteString getAccessTokenBytes() {
            return ByteString.copyFromUtf8(this.accessToken_);
        }

        private void setAccessToken(String value) {
            value.getClass();
            this.accessToken_ = value;
        }

        private void setAccessTokenBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.accessToken_ = value.toStringUtf8();
        }

        private void clearAccessToken() {
            this.accessToken_ = getDefaultInstance().getAccessToken();
        }

        @Override
        public String getBusinessId() {
            return this.businessId_;
        }

        @Override
        public ByteString getBusinessIdBytes() {
            return ByteString.copyFromUtf8(this.businessId_);
        }

        private void setBusinessId(String value) {
            value.getClass();
            this.businessId_ = value;
        }

        private void setBusinessIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.businessId_ = value.toStringUtf8();
        }

        private void clearBusinessId() {
            this.businessId_ = getDefaultInstance().getBusinessId();
        }

        private MapFieldLite<String, String> internalGetExt() {
            return this.ext_;
        }

        private MapFieldLite<String, String> internalGetMutableExt() {
            if (!this.ext_.isMutable()) {
                this.ext_ = this.ext_.mutableCopy();
            }
            return this.ext_;
        }

        @Override
        public int getExtCount() {
            return internalGetExt().size();
        }

        @Override
        public boolean containsExt(String key) {
            key.getClass();
            return internalGetExt().containsKey(key);
        }

        @Override
        @Deprecated
        public Map<String, String> getExt() {
            return getExtMap();
        }

        @Override
        public Map<String, String> getExtMap() {
            return Collections.unmodifiableMap(internalGetExt());
        }

        @Override
        public String getExtOrDefault(String key, String defaultValue) {
            key.getClass();
            MapFieldLite<String, String> map = internalGetExt();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getExtOrThrow(String key) {
            key.getClass();
            MapFieldLite<String, String> map = internalGetExt();
            if (map.containsKey(key)) {
                return map.get(key);
            }
            throw new IllegalArgumentException();
        }

        private Map<String, String> getMutableExtMap() {
            return internalGetMutableExt();
        }

        public static Base parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Base parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Base parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Base parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Base parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Base parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Base parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Base parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Base parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Base parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Base parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Base parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Base prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<Base, Builder> implements BaseOrBuilder {

            private Builder() {
                super(Base.DEFAULT_INSTANCE);
            }

            @Override
            public String getAppId() {
                return this.instance.getAppId();
            }

            @Override
            public ByteString getAppIdBytes() {
                return this.instance.getAppIdBytes();
            }

            public Builder setAppId(String value) {
                copyOnWrite();
                this.instance.setAppId(value);
                return this;
            }

            public Builder setAppIdBytes(ByteString value) {
                copyOnWrite();
                this.instance.setAppIdBytes(value);
                return this;
            }

            public Builder clearAppId() {
                copyOnWrite();
                this.instance.clearAppId();
                return this;
            }

            @Override
            public String getUid() {
                return this.instance.getUid();
            }

            @Override
            public ByteString getUidBytes() {
                return this.instance.getUidBytes();
            }

            public Builder setUid(String value) {
                copyOnWrite();
                this.instance.setUid(value);
                return this;
            }

            public Builder setUidBytes(ByteString value) {
                copyOnWrite();
                this.instance.setUidBytes(value);
                return this;
            }

            public Builder clearUid() {
                copyOnWrite();
                this.instance.clearUid();
                return this;
            }

            @Override
            public String getDeviceId() {
                return this.instance.getDeviceId();
            }

            @Override
            public ByteString getDeviceIdBytes() {
                return this.instance.getDeviceIdBytes();
            }

            public Builder setDeviceId(String value) {
                copyOnWrite();
                this.instance.setDeviceId(value);
                return this;
            }

            public Builder setDeviceIdBytes(ByteString value) {
                copyOnWrite();
                this.instance.setDeviceIdBytes(value);
                return this;
            }

            public Builder clearDeviceId() {
                copyOnWrite();
                this.instance.clearDeviceId();
                return this;
            }

            @Override
            public String getVersion() {
                return this.instance.getVersion();
            }

            @Override
            public ByteString getVersionBytes() {
                return this.instance.getVersionBytes();
            }

            public Builder setVersion(String value) {
                copyOnWrite();
                this.instance.setVersion(value);
                return this;
            }

            public Builder setVersionBytes(ByteString value) {
                copyOnWrite();
                this.instance.setVersionBytes(value);
                return this;
            }

            public Builder clearVersion() {
                copyOnWrite();
                this.instance.clearVersion();
                return this;
            }

            @Override
            public String getDf() {
                return this.instance.getDf();
            }

            @Override
            public ByteString getDfBytes() {
                return this.instance.getDfBytes();
            }

            public Builder setDf(String value) {
                copyOnWrite();
                this.instance.setDf(value);
                return this;
            }

            public Builder setDfBytes(ByteString value) {
                copyOnWrite();
                this.instance.setDfBytes(value);
                return this;
            }

            public Builder clearDf() {
                copyOnWrite();
                this.instance.clearDf();
                return this;
            }

            @Override
            public String getRequestId() {
                return this.instance.getRequestId();
            }

            @Override
            public ByteString getRequestIdBytes() {
                return this.instance.getRequestIdBytes();
            }

            public Builder setRequestId(String value) {
                copyOnWrite();
                this.instance.setRequestId(value);
                return this;
            }

            public Builder setRequestIdBytes(ByteString value) {
                copyOnWrite();
                this.instance.setRequestIdBytes(value);
                return this;
            }

            public Builder clearRequestId() {
                copyOnWrite();
                this.instance.clearRequestId();
                return this;
            }

            @Override
            public String getAccessToken() {
                return this.instance.getAccessToken();
            }

            @Override
            public ByteString getAccessTokenBytes() {
                return this.instance.getAccessTokenBytes();
            }

            public Builder setAccessToken(String value) {
                copyOnWrite();
                this.instance.setAccessToken(value);
                return this;
            }

            public Builder setAccessTokenBytes(ByteString value) {
                copyOnWrite();
                this.instance.setAccessTokenBytes(value);
                return this;
            }

            public Builder clearAccessToken() {
                copyOnWrite();
                this.instance.clearAccessToken();
                return this;
            }

            @Override
            public String getBusinessId() {
                return this.instance.getBusinessId();
            }

            @Override
            public ByteString getBusinessIdBytes() {
                return this.instance.getBusinessIdBytes();
            }

            public Builder setBusinessId(String value) {
                copyOnWrite();
                this.instance.setBusinessId(value);
                return this;
            }

            public Builder setBusinessIdBytes(ByteString value) {
                copyOnWrite();
                this.instance.setBusinessIdBytes(value);
                return this;
            }

            public Builder clearBusinessId() {
                copyOnWrite();
                this.instance.clearBusinessId();
                return this;
            }

            @Override
            public int getExtCount() {
                return this.instance.getExtMap().size();
            }

            @Override
            public boolean containsExt(String key) {
                key.getClass();
                return this.instance.getExtMap().containsKey(key);
            }

            public Builder clearExt() {
                copyOnWrite();
                this.instance.getMutableExtMap().clear();
                return this;
            }

            public Builder removeExt(String key) {
                key.getClass();
                copyOnWrite();
                this.instance.getMutableExtMap().remove(key);
                return this;
            }

            @Override
            @Deprecated
            public Map<String, String> getExt() {
                return getExtMap();
            }

            @Override
            public Map<String, String> getExtMap() {
                return Collections.unmodifiableMap(this.instance.getExtMap());
            }

            @Override
            public String getExtOrDefault(String key, String defaultValue) {
                key.getClass();
                Map<String, String> map = this.instance.getExtMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getExtOrThrow(String key) {
                key.getClass();
                Map<String, String> map = this.instance.getExtMap();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }

            public Builder putExt(String key, String value) {
                key.getClass();
                value.getClass();
                copyOnWrite();
                this.instance.getMutableExtMap().put(key, value);
                return this;
            }

            public Builder putAllExt(Map<String, String> values) {
                copyOnWrite();
                this.instance.getMutableExtMap().putAll(values);
                return this;
            }
        }

        public static Base getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Base> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

}
