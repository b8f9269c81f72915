package elrevio;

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

public final class TccRefine {
    private TccRefine() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static final class WordInfo extends GeneratedMessageLite<WordInfo, WordInfo.Builder> implements WordInfoOrBuilder {
        public static final int POSITIONS_FIELD_NUMBER = 2;
        public static final int WORD_FIELD_NUMBER = 1;
        private static final WordInfo DEFAULT_INSTANCE = new WordInfo();
        private static volatile Parser<WordInfo> PARSER;
        private int positionsMemoizedSerializedSize = -1;
        private String word_ = "";
        private Internal.IntList positions_ = GeneratedMessageLite.emptyIntList();

        static {
            GeneratedMessageLite.registerDefaultInstance(WordInfo.class, DEFAULT_INSTANCE);
        }

        private WordInfo() {
        }

        private void addAllPositions(Iterable<? extends Integer> iterable) {
            ensurePositionsIsMutable();
            AbstractMessageLite.addAll(iterable, this.positions_);
        }

        private void addPositions(int i) {
            ensurePositionsIsMutable();
            this.positions_.addInt(i);
        }

        private void clearPositions() {
            this.positions_ = GeneratedMessageLite.emptyIntList();
        }

        private void clearWord() {
            this.word_ = getDefaultInstance().getWord();
        }

        private void ensurePositionsIsMutable() {
            Internal.IntList intList = this.positions_;
            if (!intList.isModifiable()) {
                this.positions_ = GeneratedMessageLite.mutableCopy(intList);
            }
        }

        public static WordInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(WordInfo wordInfo) {
            return DEFAULT_INSTANCE.createBuilder(wordInfo);
        }

        public static WordInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WordInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static WordInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<WordInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setPositions(int i, int i2) {
            ensurePositionsIsMutable();
            this.positions_.setInt(i, i2);
        }

        private void setWord(String str) {
            str.getClass();
            this.word_ = str;
        }

        private void setWordBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.word_ = byteString.toStringUtf8();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new WordInfo();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001Ȉ\u0002'", new Object[]{"word_", "positions_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<WordInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (WordInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // elrevio.TccRefine.WordInfoOrBuilder
        public int getPositions(int i) {
            return this.positions_.getInt(i);
        }

        @Override // elrevio.TccRefine.WordInfoOrBuilder
        public int getPositionsCount() {
            return this.positions_.size();
        }

        @Override // elrevio.TccRefine.WordInfoOrBuilder
        public List<Integer> getPositionsList() {
            return this.positions_;
        }

        @Override // elrevio.TccRefine.WordInfoOrBuilder
        public String getWord() {
            return this.word_;
        }

        @Override // elrevio.TccRefine.WordInfoOrBuilder
        public ByteString getWordBytes() {
            return ByteString.copyFromUtf8(this.word_);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<WordInfo, Builder> implements WordInfoOrBuilder {
            public Builder addAllPositions(Iterable<? extends Integer> iterable) {
                copyOnWrite();
                this.instance.addAllPositions(iterable);
                return this;
            }

            public Builder addPositions(int i) {
                copyOnWrite();
                this.instance.addPositions(i);
                return this;
            }

            public Builder clearPositions() {
                copyOnWrite();
                this.instance.clearPositions();
                return this;
            }

            public Builder clearWord() {
                copyOnWrite();
                this.instance.clearWord();
                return this;
            }

            @Override // elrevio.TccRefine.WordInfoOrBuilder
            public int getPositions(int i) {
                return this.instance.getPositions(i);
            }

            @Override // elrevio.TccRefine.WordInfoOrBuilder
            public int getPositionsCount() {
                return this.instance.getPositionsCount();
            }

            @Override // elrevio.TccRefine.WordInfoOrBuilder
            public List<Integer> getPositionsList() {
                return Collections.unmodifiableList(this.instance.getPositionsList());
            }

            @Override // elrevio.TccRefine.WordInfoOrBuilder
            public String getWord() {
                return this.instance.getWord();
            }

            @Override // elrevio.TccRefine.WordInfoOrBuilder
            public ByteString getWordBytes() {
                return this.instance.getWordBytes();
            }

            public Builder setPositions(int i, int i2) {
                copyOnWrite();
                this.instance.setPositions(i, i2);
                return this;
            }

            public Builder setWord(String str) {
                copyOnWrite();
                this.instance.setWord(str);
                return this;
            }

            public Builder setWordBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setWordBytes(byteString);
                return this;
            }

            private Builder() {
                super(WordInfo.DEFAULT_INSTANCE);
            }
        }

        public static WordInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static WordInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static WordInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static WordInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WordInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static WordInfo parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static WordInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static WordInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static WordInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }
    }

    public interface WordInfoOrBuilder extends MessageLiteOrBuilder {
        int getPositions(int i);

        int getPositionsCount();

        List<Integer> getPositionsList();

        String getWord();

        ByteString getWordBytes();
    }

    public static final class DetectResult extends GeneratedMessageLite<DetectResult, DetectResult.Builder> implements DetectResultOrBuilder {
        public static final int CATEGORY_DESCRIPTION_FIELD_NUMBER = 5;
        public static final int CATEGORY_FIELD_NUMBER = 3;
        public static final int CONFIDENCE_FIELD_NUMBER = 2;
        private static final DetectResult DEFAULT_INSTANCE = new DetectResult();
        public static final int DETECT_TYPE_FIELD_NUMBER = 1;
        private static volatile Parser<DetectResult> PARSER;
        public static final int SUB_CATEGORY_FIELD_NUMBER = 4;
        public static final int WORD_INFOS_FIELD_NUMBER = 7;
        public static final int WORD_LIST_FIELD_NUMBER = 6;
        private int confidence_;
        private String detectType_ = "";
        private Internal.ProtobufList<WordInfo> wordInfos_ = GeneratedMessageLite.emptyProtobufList();
        private String category_ = "";
        private String subCategory_ = "";
        private Internal.ProtobufList<String> wordList_ = GeneratedMessageLite.emptyProtobufList();
        private String categoryDescription_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(DetectResult.class, DEFAULT_INSTANCE);
        }

        private DetectResult() {
        }

        private void addAllWordInfos(Iterable<? extends WordInfo> iterable) {
            ensureWordInfosIsMutable();
            AbstractMessageLite.addAll(iterable, this.wordInfos_);
        }

        private void addAllWordList(Iterable<String> iterable) {
            ensureWordListIsMutable();
            AbstractMessageLite.addAll(iterable, this.wordList_);
        }

        private void addWordInfos(int i, WordInfo wordInfo) {
            wordInfo.getClass();
            ensureWordInfosIsMutable();
            this.wordInfos_.add(i, wordInfo);
        }

        private void addWordInfos(WordInfo wordInfo) {
            wordInfo.getClass();
            ensureWordInfosIsMutable();
            this.wordInfos_.add(wordInfo);
        }

        private void addWordList(String str) {
            str.getClass();
            ensureWordListIsMutable();
            this.wordList_.add(str);
        }

        private void addWordListBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            ensureWordListIsMutable();
            this.wordList_.add(byteString.toStringUtf8());
        }

        private void clearCategory() {
            this.category_ = getDefaultInstance().getCategory();
        }

        private void clearCategoryDescription() {
            this.categoryDescription_ = getDefaultInstance().getCategoryDescription();
        }

        private void clearConfidence() {
            this.confidence_ = 0;
        }

        private void clearDetectType() {
            this.detectType_ = getDefaultInstance().getDetectType();
        }

        private void clearSubCategory() {
            this.subCategory_ = getDefaultInstance().getSubCategory();
        }

        private void clearWordInfos() {
            this.wordInfos_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void clearWordList() {
            this.wordList_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void ensureWordInfosIsMutable() {
            Internal.ProtobufList<WordInfo> protobufList = this.wordInfos_;
            if (!protobufList.isModifiable()) {
                this.wordInfos_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        private void ensureWordListIsMutable() {
            Internal.ProtobufList<String> protobufList = this.wordList_;
            if (!protobufList.isModifiable()) {
                this.wordList_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        public static DetectResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DetectResult detectResult) {
            return DEFAULT_INSTANCE.createBuilder(detectResult);
        }

        public static DetectResult parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static DetectResult parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static DetectResult parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<DetectResult> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void removeWordInfos(int i) {
            ensureWordInfosIsMutable();
            this.wordInfos_.remove(i);
        }

        private void setCategory(String str) {
            str.getClass();
            this.category_ = str;
        }

        private void setCategoryBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.category_ = byteString.toStringUtf8();
        }

        private void setCategoryDescription(String str) {
            str.getClass();
            this.categoryDescription_ = str;
        }

        private void setCategoryDescriptionBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.categoryDescription_ = byteString.toStringUtf8();
        }

        private void setConfidence(int i) {
            this.confidence_ = i;
        }

        private void setDetectType(String str) {
            str.getClass();
            this.detectType_ = str;
        }

        private void setDetectTypeBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.detectType_ = byteString.toStringUtf8();
        }

        private void setSubCategory(String str) {
            str.getClass();
            this.subCategory_ = str;
        }

        private void setSubCategoryBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.subCategory_ = byteString.toStringUtf8();
        }

        private void setWordInfos(int i, WordInfo wordInfo) {
            wordInfo.getClass();
            ensureWordInfosIsMutable();
            this.wordInfos_.set(i, wordInfo);
        }

        private void setWordList(int i, String str) {
            str.getClass();
            ensureWordListIsMutable();
            this.wordList_.set(i, str);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new DetectResult();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0002\u0000\u0001Ȉ\u0002\u0004\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006\u021a\u0007\u001b", new Object[]{"detectType_", "confidence_", "category_", "subCategory_", "categoryDescription_", "wordList_", "wordInfos_", WordInfo.class});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<DetectResult> parser = PARSER;
                    if (parser == null) {
                        synchronized (DetectResult.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public String getCategory() {
            return this.category_;
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public ByteString getCategoryBytes() {
            return ByteString.copyFromUtf8(this.category_);
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public String getCategoryDescription() {
            return this.categoryDescription_;
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public ByteString getCategoryDescriptionBytes() {
            return ByteString.copyFromUtf8(this.categoryDescription_);
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public int getConfidence() {
            return this.confidence_;
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public String getDetectType() {
            return this.detectType_;
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public ByteString getDetectTypeBytes() {
            return ByteString.copyFromUtf8(this.detectType_);
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public String getSubCategory() {
            return this.subCategory_;
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public ByteString getSubCategoryBytes() {
            return ByteString.copyFromUtf8(this.subCategory_);
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public WordInfo getWordInfos(int i) {
            return this.wordInfos_.get(i);
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public int getWordInfosCount() {
            return this.wordInfos_.size();
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public List<WordInfo> getWordInfosList() {
            return this.wordInfos_;
        }

        public WordInfoOrBuilder getWordInfosOrBuilder(int i) {
            return this.wordInfos_.get(i);
        }

        public List<? extends WordInfoOrBuilder> getWordInfosOrBuilderList() {
            return this.wordInfos_;
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public String getWordList(int i) {
            return this.wordList_.get(i);
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public ByteString getWordListBytes(int i) {
            return ByteString.copyFromUtf8(this.wordList_.get(i));
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public int getWordListCount() {
            return this.wordList_.size();
        }

        @Override // elrevio.TccRefine.DetectResultOrBuilder
        public List<String> getWordListList() {
            return this.wordList_;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DetectResult, Builder> implements DetectResultOrBuilder {
            public Builder addAllWordInfos(Iterable<? extends WordInfo> iterable) {
                copyOnWrite();
                this.instance.addAllWordInfos(iterable);
                return this;
            }

            public Builder addAllWordList(Iterable<String> iterable) {
                copyOnWrite();
                this.instance.addAllWordList(iterable);
                return this;
            }

            public Builder addWordInfos(int i, WordInfo.Builder builder) {
                copyOnWrite();
                this.instance.addWordInfos(i, builder.build());
                return this;
            }

            public Builder addWordInfos(WordInfo.Builder builder) {
                copyOnWrite();
                this.instance.addWordInfos(builder.build());
                return this;
            }

            public Builder addWordList(String str) {
                copyOnWrite();
                this.instance.addWordList(str);
                return this;
            }

            public Builder addWordListBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.addWordListBytes(byteString);
                return this;
            }

            public Builder clearCategory() {
                copyOnWrite();
                this.instance.clearCategory();
                return this;
            }

            public Builder clearCategoryDescription() {
                copyOnWrite();
                this.instance.clearCategoryDescription();
                return this;
            }

            public Builder clearConfidence() {
                copyOnWrite();
                this.instance.clearConfidence();
                return this;
            }

            public Builder clearDetectType() {
                copyOnWrite();
                this.instance.clearDetectType();
                return this;
            }

            public Builder clearSubCategory() {
                copyOnWrite();
                this.instance.clearSubCategory();
                return this;
            }

            public Builder clearWordInfos() {
                copyOnWrite();
                this.instance.clearWordInfos();
                return this;
            }

            public Builder clearWordList() {
                copyOnWrite();
                this.instance.clearWordList();
                return this;
            }

            public Builder removeWordInfos(int i) {
                copyOnWrite();
                this.instance.removeWordInfos(i);
                return this;
            }

            public Builder setCategory(String str) {
                copyOnWrite();
                this.instance.setCategory(str);
                return this;
            }

            public Builder setCategoryBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setCategoryBytes(byteString);
                return this;
            }

            public Builder setCategoryDescription(String str) {
                copyOnWrite();
                this.instance.setCategoryDescription(str);
                return this;
            }

            public Builder setCategoryDescriptionBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setCategoryDescriptionBytes(byteString);
                return this;
            }

            public Builder setConfidence(int i) {
                copyOnWrite();
                this.instance.setConfidence(i);
                return this;
            }

            public Builder setDetectType(String str) {
                copyOnWrite();
                this.instance.setDetectType(str);
                return this;
            }

            public Builder setDetectTypeBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setDetectTypeBytes(byteString);
                return this;
            }

            public Builder setSubCategory(String str) {
                copyOnWrite();
                this.instance.setSubCategory(str);
                return this;
            }

            public Builder setSubCategoryBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setSubCategoryBytes(byteString);
                return this;
            }

            public Builder setWordInfos(int i, WordInfo.Builder builder) {
                copyOnWrite();
                this.instance.setWordInfos(i, builder.build());
                return this;
            }

            public Builder setWordList(int i, String str) {
                copyOnWrite();
                this.instance.setWordList(i, str);
                return this;
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public String getCategory() {
                return this.instance.getCategory();
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public ByteString getCategoryBytes() {
                return this.instance.getCategoryBytes();
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public String getCategoryDescription() {
                return this.instance.getCategoryDescription();
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public ByteString getCategoryDescriptionBytes() {
                return this.instance.getCategoryDescriptionBytes();
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public int getConfidence() {
                return this.instance.getConfidence();
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public String getDetectType() {
                return this.instance.getDetectType();
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public ByteString getDetectTypeBytes() {
                return this.instance.getDetectTypeBytes();
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public String getSubCategory() {
                return this.instance.getSubCategory();
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public ByteString getSubCategoryBytes() {
                return this.instance.getSubCategoryBytes();
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public WordInfo getWordInfos(int i) {
                return this.instance.getWordInfos(i);
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public int getWordInfosCount() {
                return this.instance.getWordInfosCount();
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public List<WordInfo> getWordInfosList() {
                return Collections.unmodifiableList(this.instance.getWordInfosList());
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public String getWordList(int i) {
                return this.instance.getWordList(i);
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public ByteString getWordListBytes(int i) {
                return this.instance.getWordListBytes(i);
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public int getWordListCount() {
                return this.instance.getWordListCount();
            }

            @Override // elrevio.TccRefine.DetectResultOrBuilder
            public List<String> getWordListList() {
                return Collections.unmodifiableList(this.instance.getWordListList());
            }

            public Builder addWordInfos(int i, WordInfo wordInfo) {
                copyOnWrite();
                this.instance.addWordInfos(i, wordInfo);
                return this;
            }

            public Builder setWordInfos(int i, WordInfo wordInfo) {
                copyOnWrite();
                this.instance.setWordInfos(i, wordInfo);
                return this;
            }

            public Builder addWordInfos(WordInfo wordInfo) {
                copyOnWrite();
                this.instance.addWordInfos(wordInfo);
                return this;
            }

            private Builder() {
                super(DetectResult.DEFAULT_INSTANCE);
            }
        }

        public static DetectResult parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static DetectResult parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static DetectResult parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static DetectResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DetectResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static DetectResult parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static DetectResult parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static DetectResult parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static DetectResult parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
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

    public static final class DetectData extends GeneratedMessageLite<DetectData, DetectData.Builder> implements DetectDataOrBuilder {
        public static final int DETECT_CONTENT_FIELD_NUMBER = 2;
        public static final int DETECT_RESULTS_FIELD_NUMBER = 3;
        public static final int DETECT_TYPE_FIELD_NUMBER = 1;
        private static final DetectData DEFAULT_INSTANCE = new DetectData();
        public static final int EXT_FIELD_NUMBER = 4;
        private static volatile Parser<DetectData> PARSER;
        private String detectContent_ = "";
        private Internal.ProtobufList<DetectResult> detectResults_ = GeneratedMessageLite.emptyProtobufList();
        private String detectType_ = "";
        private MapFieldLite<String, String> ext_ = MapFieldLite.emptyMapField();

        static {
            GeneratedMessageLite.registerDefaultInstance(DetectData.class, DEFAULT_INSTANCE);
        }

        private DetectData() {
        }

        private void addAllDetectResults(Iterable<? extends DetectResult> iterable) {
            ensureDetectResultsIsMutable();
            AbstractMessageLite.addAll(iterable, this.detectResults_);
        }

        private void addDetectResults(int i, DetectResult detectResult) {
            detectResult.getClass();
            ensureDetectResultsIsMutable();
            this.detectResults_.add(i, detectResult);
        }

        private void addDetectResults(DetectResult detectResult) {
            detectResult.getClass();
            ensureDetectResultsIsMutable();
            this.detectResults_.add(detectResult);
        }

        private void clearDetectContent() {
            this.detectContent_ = getDefaultInstance().getDetectContent();
        }

        private void clearDetectResults() {
            this.detectResults_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void clearDetectType() {
            this.detectType_ = getDefaultInstance().getDetectType();
        }

        private void ensureDetectResultsIsMutable() {
            Internal.ProtobufList<DetectResult> protobufList = this.detectResults_;
            if (!protobufList.isModifiable()) {
                this.detectResults_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        public static DetectData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private Map<String, String> getMutableExtMap() {
            return internalGetMutableExt();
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

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DetectData detectData) {
            return DEFAULT_INSTANCE.createBuilder(detectData);
        }

        public static DetectData parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static DetectData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static DetectData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<DetectData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void removeDetectResults(int i) {
            ensureDetectResultsIsMutable();
            this.detectResults_.remove(i);
        }

        private void setDetectContent(String str) {
            str.getClass();
            this.detectContent_ = str;
        }

        private void setDetectContentBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.detectContent_ = byteString.toStringUtf8();
        }

        private void setDetectResults(int i, DetectResult detectResult) {
            detectResult.getClass();
            ensureDetectResultsIsMutable();
            this.detectResults_.set(i, detectResult);
        }

        private void setDetectType(String str) {
            str.getClass();
            this.detectType_ = str;
        }

        private void setDetectTypeBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.detectType_ = byteString.toStringUtf8();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new DetectData();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0001\u0001\u0000\u0001Ȉ\u0002Ȉ\u0003\u001b\u00042", new Object[]{"detectType_", "detectContent_", "detectResults_", DetectResult.class, "ext_", DefaultEntryHolder.defaultEntry});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<DetectData> parser = PARSER;
                    if (parser == null) {
                        synchronized (DetectData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        public boolean containsExt(String str) {
            str.getClass();
            return internalGetExt().containsKey(str);
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        public String getDetectContent() {
            return this.detectContent_;
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        public ByteString getDetectContentBytes() {
            return ByteString.copyFromUtf8(this.detectContent_);
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        public DetectResult getDetectResults(int i) {
            return this.detectResults_.get(i);
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        public int getDetectResultsCount() {
            return this.detectResults_.size();
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        public List<DetectResult> getDetectResultsList() {
            return this.detectResults_;
        }

        public DetectResultOrBuilder getDetectResultsOrBuilder(int i) {
            return this.detectResults_.get(i);
        }

        public List<? extends DetectResultOrBuilder> getDetectResultsOrBuilderList() {
            return this.detectResults_;
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        public String getDetectType() {
            return this.detectType_;
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        public ByteString getDetectTypeBytes() {
            return ByteString.copyFromUtf8(this.detectType_);
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        @Deprecated
        public Map<String, String> getExt() {
            return getExtMap();
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        public int getExtCount() {
            return internalGetExt().size();
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        public Map<String, String> getExtMap() {
            return Collections.unmodifiableMap(internalGetExt());
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        public String getExtOrDefault(String str, String str2) {
            str.getClass();
            Map map = internalGetExt();
            return map.containsKey(str) ? (String) map.get(str) : str2;
        }

        @Override // elrevio.TccRefine.DetectDataOrBuilder
        public String getExtOrThrow(String str) {
            str.getClass();
            Map map = internalGetExt();
            if (map.containsKey(str)) {
                return (String) map.get(str);
            }
            throw new IllegalArgumentException();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DetectData, Builder> implements DetectDataOrBuilder {
            public Builder addAllDetectResults(Iterable<? extends DetectResult> iterable) {
                copyOnWrite();
                this.instance.addAllDetectResults(iterable);
                return this;
            }

            public Builder addDetectResults(int i, DetectResult.Builder builder) {
                copyOnWrite();
                this.instance.addDetectResults(i, builder.build());
                return this;
            }

            public Builder addDetectResults(int i, DetectResult detectResult) {
                copyOnWrite();
                this.instance.addDetectResults(i, detectResult);
                return this;
            }

            public Builder addDetectResults(DetectResult.Builder builder) {
                copyOnWrite();
                this.instance.addDetectResults(builder.build());
                return this;
            }

            public Builder clearDetectContent() {
                copyOnWrite();
                this.instance.clearDetectContent();
                return this;
            }

            public Builder clearDetectResults() {
                copyOnWrite();
                this.instance.clearDetectResults();
                return this;
            }

            public Builder clearDetectType() {
                copyOnWrite();
                this.instance.clearDetectType();
                return this;
            }

            public Builder clearExt() {
                copyOnWrite();
                this.instance.getMutableExtMap().clear();
                return this;
            }

            public Builder putAllExt(Map<String, String> map) {
                copyOnWrite();
                this.instance.getMutableExtMap().putAll(map);
                return this;
            }

            public Builder putExt(String str, String str2) {
                str.getClass();
                str2.getClass();
                copyOnWrite();
                this.instance.getMutableExtMap().put(str, str2);
                return this;
            }

            public Builder removeDetectResults(int i) {
                copyOnWrite();
                this.instance.removeDetectResults(i);
                return this;
            }

            public Builder removeExt(String str) {
                str.getClass();
                copyOnWrite();
                this.instance.getMutableExtMap().remove(str);
                return this;
            }

            public Builder setDetectContent(String str) {
                copyOnWrite();
                this.instance.setDetectContent(str);
                return this;
            }

            public Builder setDetectContentBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setDetectContentBytes(byteString);
                return this;
            }

            public Builder setDetectResults(int i, DetectResult.Builder builder) {
                copyOnWrite();
                this.instance.setDetectResults(i, builder.build());
                return this;
            }

            public Builder setDetectType(String str) {
                copyOnWrite();
                this.instance.setDetectType(str);
                return this;
            }

            public Builder setDetectTypeBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setDetectTypeBytes(byteString);
                return this;
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            public boolean containsExt(String str) {
                str.getClass();
                return this.instance.getExtMap().containsKey(str);
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            public String getDetectContent() {
                return this.instance.getDetectContent();
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            public ByteString getDetectContentBytes() {
                return this.instance.getDetectContentBytes();
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            public DetectResult getDetectResults(int i) {
                return this.instance.getDetectResults(i);
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            public int getDetectResultsCount() {
                return this.instance.getDetectResultsCount();
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            public List<DetectResult> getDetectResultsList() {
                return Collections.unmodifiableList(this.instance.getDetectResultsList());
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            public String getDetectType() {
                return this.instance.getDetectType();
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            public ByteString getDetectTypeBytes() {
                return this.instance.getDetectTypeBytes();
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            @Deprecated
            public Map<String, String> getExt() {
                return getExtMap();
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            public int getExtCount() {
                return this.instance.getExtMap().size();
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            public Map<String, String> getExtMap() {
                return Collections.unmodifiableMap(this.instance.getExtMap());
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            public String getExtOrDefault(String str, String str2) {
                str.getClass();
                Map<String, String> extMap = this.instance.getExtMap();
                return extMap.containsKey(str) ? extMap.get(str) : str2;
            }

            @Override // elrevio.TccRefine.DetectDataOrBuilder
            public String getExtOrThrow(String str) {
                str.getClass();
                Map<String, String> extMap = this.instance.getExtMap();
                if (extMap.containsKey(str)) {
                    return extMap.get(str);
                }
                throw new IllegalArgumentException();
            }

            public Builder addDetectResults(DetectResult detectResult) {
                copyOnWrite();
                this.instance.addDetectResults(detectResult);
                return this;
            }

            public Builder setDetectResults(int i, DetectResult detectResult) {
                copyOnWrite();
                this.instance.setDetectResults(i, detectResult);
                return this;
            }

            private Builder() {
                super(DetectData.DEFAULT_INSTANCE);
            }
        }

        public static DetectData parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static DetectData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static DetectData parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static DetectData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static DetectData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static DetectData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static DetectData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static DetectData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DetectData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        private static final class DefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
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

    public static final class Data extends GeneratedMessageLite<Data, Data.Builder> implements DataOrBuilder {
        public static final int CATEGORY_FIELD_NUMBER = 5;
        public static final int CONTENT_FIELD_NUMBER = 4;
        private static final Data DEFAULT_INSTANCE = new Data();
        public static final int DETECT_DATA_FIELD_NUMBER = 8;
        public static final int ENDFLAG_FIELD_NUMBER = 1;
        public static final int ENGINE_VERSION_FIELD_NUMBER = 7;
        public static final int EXT_FIELD_NUMBER = 9;
        public static final int REJECTTYPE_FIELD_NUMBER = 6;
        public static final int SN_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 3;
        private static volatile Parser<Data> PARSER;
        private String category_ = "";
        private String content_ = "";
        private DetectData detectData_;
        private MapFieldLite<String, String> ext_ = MapFieldLite.emptyMapField();
        private String engineVersion_ = "";
        private boolean endFlag_;
        private String rejectType_ = "";
        private int sn_;
        private String type_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(Data.class, DEFAULT_INSTANCE);
        }

        private Data() {
        }

        private void clearCategory() {
            this.category_ = getDefaultInstance().getCategory();
        }

        private void clearContent() {
            this.content_ = getDefaultInstance().getContent();
        }

        private void clearDetectData() {
            this.detectData_ = null;
        }

        private void clearEndFlag() {
            this.endFlag_ = false;
        }

        private void clearEngineVersion() {
            this.engineVersion_ = getDefaultInstance().getEngineVersion();
        }

        private void clearRejectType() {
            this.rejectType_ = getDefaultInstance().getRejectType();
        }

        private void clearSn() {
            this.sn_ = 0;
        }

        private void clearType() {
            this.type_ = getDefaultInstance().getType();
        }

        public static Data getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private Map<String, String> getMutableExtMap() {
            return internalGetMutableExt();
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

        private void mergeDetectData(DetectData detectData) {
            detectData.getClass();
            DetectData current = this.detectData_;
            if (current == null || current == DetectData.getDefaultInstance()) {
                this.detectData_ = detectData;
            } else {
                this.detectData_ = DetectData.newBuilder(this.detectData_).mergeFrom(detectData).buildPartial();
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Data data) {
            return DEFAULT_INSTANCE.createBuilder(data);
        }

        public static Data parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Data parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static Data parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<Data> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setCategory(String str) {
            str.getClass();
            this.category_ = str;
        }

        private void setCategoryBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.category_ = byteString.toStringUtf8();
        }

        private void setContent(String str) {
            str.getClass();
            this.content_ = str;
        }

        private void setContentBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.content_ = byteString.toStringUtf8();
        }

        private void setDetectData(DetectData detectData) {
            detectData.getClass();
            this.detectData_ = detectData;
        }

        private void setEndFlag(boolean z) {
            this.endFlag_ = z;
        }

        private void setEngineVersion(String str) {
            str.getClass();
            this.engineVersion_ = str;
        }

        private void setEngineVersionBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.engineVersion_ = byteString.toStringUtf8();
        }

        private void setRejectType(String str) {
            str.getClass();
            this.rejectType_ = str;
        }

        private void setRejectTypeBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.rejectType_ = byteString.toStringUtf8();
        }

        private void setSn(int i) {
            this.sn_ = i;
        }

        private void setType(String str) {
            str.getClass();
            this.type_ = str;
        }

        private void setTypeBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.type_ = byteString.toStringUtf8();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Data();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0000\u0001\t\t\u0001\u0000\u0000\u0001\u0007\u0002\u0004\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006Ȉ\u0007Ȉ\b\t\t2", new Object[]{"endFlag_", "sn_", "type_", "content_", "category_", "rejectType_", "engineVersion_", "detectData_", "ext_", DefaultEntryHolder.defaultEntry});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Data> parser = PARSER;
                    if (parser == null) {
                        synchronized (Data.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public boolean containsExt(String str) {
            str.getClass();
            return internalGetExt().containsKey(str);
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public String getCategory() {
            return this.category_;
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public ByteString getCategoryBytes() {
            return ByteString.copyFromUtf8(this.category_);
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public String getContent() {
            return this.content_;
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public ByteString getContentBytes() {
            return ByteString.copyFromUtf8(this.content_);
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public DetectData getDetectData() {
            DetectData detectData = this.detectData_;
            return detectData == null ? DetectData.getDefaultInstance() : detectData;
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public boolean getEndFlag() {
            return this.endFlag_;
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public String getEngineVersion() {
            return this.engineVersion_;
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public ByteString getEngineVersionBytes() {
            return ByteString.copyFromUtf8(this.engineVersion_);
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        @Deprecated
        public Map<String, String> getExt() {
            return getExtMap();
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public int getExtCount() {
            return internalGetExt().size();
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public Map<String, String> getExtMap() {
            return Collections.unmodifiableMap(internalGetExt());
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public String getExtOrDefault(String str, String str2) {
            str.getClass();
            Map map = internalGetExt();
            return map.containsKey(str) ? (String) map.get(str) : str2;
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public String getExtOrThrow(String str) {
            str.getClass();
            Map map = internalGetExt();
            if (map.containsKey(str)) {
                return (String) map.get(str);
            }
            throw new IllegalArgumentException();
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public String getRejectType() {
            return this.rejectType_;
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public ByteString getRejectTypeBytes() {
            return ByteString.copyFromUtf8(this.rejectType_);
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public int getSn() {
            return this.sn_;
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public String getType() {
            return this.type_;
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public ByteString getTypeBytes() {
            return ByteString.copyFromUtf8(this.type_);
        }

        @Override // elrevio.TccRefine.DataOrBuilder
        public boolean hasDetectData() {
            return this.detectData_ != null;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Data, Builder> implements DataOrBuilder {
            public Builder clearCategory() {
                copyOnWrite();
                this.instance.clearCategory();
                return this;
            }

            public Builder clearContent() {
                copyOnWrite();
                this.instance.clearContent();
                return this;
            }

            public Builder clearDetectData() {
                copyOnWrite();
                this.instance.clearDetectData();
                return this;
            }

            public Builder clearEndFlag() {
                copyOnWrite();
                this.instance.clearEndFlag();
                return this;
            }

            public Builder clearEngineVersion() {
                copyOnWrite();
                this.instance.clearEngineVersion();
                return this;
            }

            public Builder clearExt() {
                copyOnWrite();
                this.instance.getMutableExtMap().clear();
                return this;
            }

            public Builder clearRejectType() {
                copyOnWrite();
                this.instance.clearRejectType();
                return this;
            }

            public Builder clearSn() {
                copyOnWrite();
                this.instance.clearSn();
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                this.instance.clearType();
                return this;
            }

            public Builder mergeDetectData(DetectData detectData) {
                copyOnWrite();
                this.instance.mergeDetectData(detectData);
                return this;
            }

            public Builder putAllExt(Map<String, String> map) {
                copyOnWrite();
                this.instance.getMutableExtMap().putAll(map);
                return this;
            }

            public Builder putExt(String str, String str2) {
                str.getClass();
                str2.getClass();
                copyOnWrite();
                this.instance.getMutableExtMap().put(str, str2);
                return this;
            }

            public Builder removeExt(String str) {
                str.getClass();
                copyOnWrite();
                this.instance.getMutableExtMap().remove(str);
                return this;
            }

            public Builder setCategory(String str) {
                copyOnWrite();
                this.instance.setCategory(str);
                return this;
            }

            public Builder setCategoryBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setCategoryBytes(byteString);
                return this;
            }

            public Builder setContent(String str) {
                copyOnWrite();
                this.instance.setContent(str);
                return this;
            }

            public Builder setContentBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setContentBytes(byteString);
                return this;
            }

            public Builder setDetectData(DetectData.Builder builder) {
                copyOnWrite();
                this.instance.setDetectData(builder.build());
                return this;
            }

            public Builder setDetectData(DetectData detectData) {
                copyOnWrite();
                this.instance.setDetectData(detectData);
                return this;
            }

            public Builder setEndFlag(boolean z) {
                copyOnWrite();
                this.instance.setEndFlag(z);
                return this;
            }

            public Builder setEngineVersion(String str) {
                copyOnWrite();
                this.instance.setEngineVersion(str);
                return this;
            }

            public Builder setEngineVersionBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setEngineVersionBytes(byteString);
                return this;
            }

            public Builder setRejectType(String str) {
                copyOnWrite();
                this.instance.setRejectType(str);
                return this;
            }

            public Builder setRejectTypeBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setRejectTypeBytes(byteString);
                return this;
            }

            public Builder setSn(int i) {
                copyOnWrite();
                this.instance.setSn(i);
                return this;
            }

            public Builder setType(String str) {
                copyOnWrite();
                this.instance.setType(str);
                return this;
            }

            public Builder setTypeBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setTypeBytes(byteString);
                return this;
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public boolean containsExt(String str) {
                str.getClass();
                return this.instance.getExtMap().containsKey(str);
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public String getCategory() {
                return this.instance.getCategory();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public ByteString getCategoryBytes() {
                return this.instance.getCategoryBytes();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public String getContent() {
                return this.instance.getContent();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public ByteString getContentBytes() {
                return this.instance.getContentBytes();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public DetectData getDetectData() {
                return this.instance.getDetectData();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public boolean getEndFlag() {
                return this.instance.getEndFlag();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public String getEngineVersion() {
                return this.instance.getEngineVersion();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public ByteString getEngineVersionBytes() {
                return this.instance.getEngineVersionBytes();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            @Deprecated
            public Map<String, String> getExt() {
                return getExtMap();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public int getExtCount() {
                return this.instance.getExtMap().size();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public Map<String, String> getExtMap() {
                return Collections.unmodifiableMap(this.instance.getExtMap());
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public String getExtOrDefault(String str, String str2) {
                str.getClass();
                Map<String, String> extMap = this.instance.getExtMap();
                return extMap.containsKey(str) ? extMap.get(str) : str2;
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public String getExtOrThrow(String str) {
                str.getClass();
                Map<String, String> extMap = this.instance.getExtMap();
                if (extMap.containsKey(str)) {
                    return extMap.get(str);
                }
                throw new IllegalArgumentException();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public String getRejectType() {
                return this.instance.getRejectType();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public ByteString getRejectTypeBytes() {
                return this.instance.getRejectTypeBytes();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public int getSn() {
                return this.instance.getSn();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public String getType() {
                return this.instance.getType();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public ByteString getTypeBytes() {
                return this.instance.getTypeBytes();
            }

            @Override // elrevio.TccRefine.DataOrBuilder
            public boolean hasDetectData() {
                return this.instance.hasDetectData();
            }

            private Builder() {
                super(Data.DEFAULT_INSTANCE);
            }
        }

        public static Data parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static Data parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Data parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static Data parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Data parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static Data parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Data parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static Data parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static Data parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        private static final class DefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }
    }

    public interface DataOrBuilder extends MessageLiteOrBuilder {
        boolean containsExt(String str);

        String getCategory();

        ByteString getCategoryBytes();

        String getContent();

        ByteString getContentBytes();

        DetectData getDetectData();

        boolean getEndFlag();

        String getEngineVersion();

        ByteString getEngineVersionBytes();

        @Deprecated
        Map<String, String> getExt();

        int getExtCount();

        Map<String, String> getExtMap();

        String getExtOrDefault(String str, String str2);

        String getExtOrThrow(String str);

        String getRejectType();

        ByteString getRejectTypeBytes();

        int getSn();

        String getType();

        ByteString getTypeBytes();

        boolean hasDetectData();
    }

    public static final class Response extends GeneratedMessageLite<Response, Response.Builder> implements ResponseOrBuilder {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int DATA_FIELD_NUMBER = 4;
        public static final int DESC_FIELD_NUMBER = 3;
        private static final Response DEFAULT_INSTANCE;
        private static volatile Parser<Response> PARSER = null;
        public static final int TRACEID_FIELD_NUMBER = 2;
        private Data data_;
        private String code_ = "";
        private String traceId_ = "";
        private String desc_ = "";

        static {
            Response response = new Response();
            DEFAULT_INSTANCE = response;
            GeneratedMessageLite.registerDefaultInstance(Response.class, response);
        }

        private Response() {
        }

        private void clearCode() {
            this.code_ = getDefaultInstance().getCode();
        }

        private void clearData() {
            this.data_ = null;
        }

        private void clearDesc() {
            this.desc_ = getDefaultInstance().getDesc();
        }

        private void clearTraceId() {
            this.traceId_ = getDefaultInstance().getTraceId();
        }

        public static Response getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private void mergeData(Data data) {
            data.getClass();
            Data current = this.data_;
            if (current == null || current == Data.getDefaultInstance()) {
                this.data_ = data;
            } else {
                this.data_ = Data.newBuilder(this.data_).mergeFrom(data).buildPartial();
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Response response) {
            return DEFAULT_INSTANCE.createBuilder(response);
        }

        public static Response parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Response parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static Response parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<Response> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setCode(String str) {
            str.getClass();
            this.code_ = str;
        }

        private void setCodeBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.code_ = byteString.toStringUtf8();
        }

        private void setData(Data data) {
            data.getClass();
            this.data_ = data;
        }

        private void setDesc(String str) {
            str.getClass();
            this.desc_ = str;
        }

        private void setDescBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.desc_ = byteString.toStringUtf8();
        }

        private void setTraceId(String str) {
            str.getClass();
            this.traceId_ = str;
        }

        private void setTraceIdBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.traceId_ = byteString.toStringUtf8();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Response();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004\t", new Object[]{"code_", "traceId_", "desc_", "data_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Response> parser = PARSER;
                    if (parser == null) {
                        synchronized (Response.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // elrevio.TccRefine.ResponseOrBuilder
        public String getCode() {
            return this.code_;
        }

        @Override // elrevio.TccRefine.ResponseOrBuilder
        public ByteString getCodeBytes() {
            return ByteString.copyFromUtf8(this.code_);
        }

        @Override // elrevio.TccRefine.ResponseOrBuilder
        public Data getData() {
            Data data = this.data_;
            return data == null ? Data.getDefaultInstance() : data;
        }

        @Override // elrevio.TccRefine.ResponseOrBuilder
        public String getDesc() {
            return this.desc_;
        }

        @Override // elrevio.TccRefine.ResponseOrBuilder
        public ByteString getDescBytes() {
            return ByteString.copyFromUtf8(this.desc_);
        }

        @Override // elrevio.TccRefine.ResponseOrBuilder
        public String getTraceId() {
            return this.traceId_;
        }

        @Override // elrevio.TccRefine.ResponseOrBuilder
        public ByteString getTraceIdBytes() {
            return ByteString.copyFromUtf8(this.traceId_);
        }

        @Override // elrevio.TccRefine.ResponseOrBuilder
        public boolean hasData() {
            return this.data_ != null;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Response, Builder> implements ResponseOrBuilder {
            public Builder clearCode() {
                copyOnWrite();
                this.instance.clearCode();
                return this;
            }

            public Builder clearData() {
                copyOnWrite();
                this.instance.clearData();
                return this;
            }

            public Builder clearDesc() {
                copyOnWrite();
                this.instance.clearDesc();
                return this;
            }

            public Builder clearTraceId() {
                copyOnWrite();
                this.instance.clearTraceId();
                return this;
            }

            public Builder mergeData(Data data) {
                copyOnWrite();
                this.instance.mergeData(data);
                return this;
            }

            public Builder setCode(String str) {
                copyOnWrite();
                this.instance.setCode(str);
                return this;
            }

            public Builder setCodeBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setCodeBytes(byteString);
                return this;
            }

            public Builder setData(Data.Builder builder) {
                copyOnWrite();
                this.instance.setData(builder.build());
                return this;
            }

            public Builder setDesc(String str) {
                copyOnWrite();
                this.instance.setDesc(str);
                return this;
            }

            public Builder setDescBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setDescBytes(byteString);
                return this;
            }

            public Builder setTraceId(String str) {
                copyOnWrite();
                this.instance.setTraceId(str);
                return this;
            }

            public Builder setTraceIdBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setTraceIdBytes(byteString);
                return this;
            }

            @Override // elrevio.TccRefine.ResponseOrBuilder
            public String getCode() {
                return this.instance.getCode();
            }

            @Override // elrevio.TccRefine.ResponseOrBuilder
            public ByteString getCodeBytes() {
                return this.instance.getCodeBytes();
            }

            @Override // elrevio.TccRefine.ResponseOrBuilder
            public Data getData() {
                return this.instance.getData();
            }

            @Override // elrevio.TccRefine.ResponseOrBuilder
            public String getDesc() {
                return this.instance.getDesc();
            }

            @Override // elrevio.TccRefine.ResponseOrBuilder
            public ByteString getDescBytes() {
                return this.instance.getDescBytes();
            }

            @Override // elrevio.TccRefine.ResponseOrBuilder
            public String getTraceId() {
                return this.instance.getTraceId();
            }

            @Override // elrevio.TccRefine.ResponseOrBuilder
            public ByteString getTraceIdBytes() {
                return this.instance.getTraceIdBytes();
            }

            @Override // elrevio.TccRefine.ResponseOrBuilder
            public boolean hasData() {
                return this.instance.hasData();
            }

            public Builder setData(Data data) {
                copyOnWrite();
                this.instance.setData(data);
                return this;
            }

            private Builder() {
                super(Response.DEFAULT_INSTANCE);
            }
        }

        public static Response parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static Response parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Response parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static Response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Response parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static Response parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Response parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static Response parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static Response parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }
    }

    public interface ResponseOrBuilder extends MessageLiteOrBuilder {
        String getCode();

        ByteString getCodeBytes();

        Data getData();

        String getDesc();

        ByteString getDescBytes();

        String getTraceId();

        ByteString getTraceIdBytes();

        boolean hasData();
    }

    public static final class Request extends GeneratedMessageLite<Request, Request.Builder> implements RequestOrBuilder {
        public static final int BASE_FIELD_NUMBER = 1;
        public static final int CATEGORY_FIELD_NUMBER = 3;
        public static final int CONTENT_FIELD_NUMBER = 6;
        public static final int EXT_PARAM_FIELD_NUMBER = 8;
        public static final int IS_AUDIT_INPUT_FIELD_NUMBER = 7;
        public static final int REFINE_LEVEL_FIELD_NUMBER = 4;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int WRITE_LEVEL_FIELD_NUMBER = 5;
        private static final Request DEFAULT_INSTANCE = new Request();
        private static volatile Parser<Request> PARSER;
        private BaseInfo base_;
        private String category_ = "";
        private String content_ = "";
        private MapFieldLite<String, String> extParam_ = MapFieldLite.emptyMapField();
        private boolean isAuditInput_;
        private String refineLevel_ = "";
        private String type_ = "";
        private String writeLevel_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(Request.class, DEFAULT_INSTANCE);
        }

        private Request() {
        }

        private void clearBase() {
            this.base_ = null;
        }

        private void clearCategory() {
            this.category_ = getDefaultInstance().getCategory();
        }

        private void clearContent() {
            this.content_ = getDefaultInstance().getContent();
        }

        private void clearIsAuditInput() {
            this.isAuditInput_ = false;
        }

        private void clearRefineLevel() {
            this.refineLevel_ = getDefaultInstance().getRefineLevel();
        }

        private void clearType() {
            this.type_ = getDefaultInstance().getType();
        }

        private void clearWriteLevel() {
            this.writeLevel_ = getDefaultInstance().getWriteLevel();
        }

        public static Request getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private Map<String, String> getMutableExtParamMap() {
            return internalGetMutableExtParam();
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

        private void mergeBase(BaseInfo baseInfo) {
            baseInfo.getClass();
            BaseInfo current = this.base_;
            if (current == null || current == BaseInfo.getDefaultInstance()) {
                this.base_ = baseInfo;
            } else {
                this.base_ = BaseInfo.newBuilder(this.base_).mergeFrom(baseInfo).buildPartial();
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Request request) {
            return DEFAULT_INSTANCE.createBuilder(request);
        }

        public static Request parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Request parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static Request parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<Request> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setBase(BaseInfo baseInfo) {
            baseInfo.getClass();
            this.base_ = baseInfo;
        }

        private void setCategory(String str) {
            str.getClass();
            this.category_ = str;
        }

        private void setCategoryBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.category_ = byteString.toStringUtf8();
        }

        private void setContent(String str) {
            str.getClass();
            this.content_ = str;
        }

        private void setContentBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.content_ = byteString.toStringUtf8();
        }

        private void setIsAuditInput(boolean z) {
            this.isAuditInput_ = z;
        }

        private void setRefineLevel(String str) {
            str.getClass();
            this.refineLevel_ = str;
        }

        private void setRefineLevelBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.refineLevel_ = byteString.toStringUtf8();
        }

        private void setType(String str) {
            str.getClass();
            this.type_ = str;
        }

        private void setTypeBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.type_ = byteString.toStringUtf8();
        }

        private void setWriteLevel(String str) {
            str.getClass();
            this.writeLevel_ = str;
        }

        private void setWriteLevelBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.writeLevel_ = byteString.toStringUtf8();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Request();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\b\u0000\u0000\u0001\b\b\u0001\u0000\u0000\u0001\t\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006Ȉ\u0007\u0007\b2", new Object[]{"base_", "type_", "category_", "refineLevel_", "writeLevel_", "content_", "isAuditInput_", "extParam_", DefaultEntryHolder.defaultEntry});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Request> parser = PARSER;
                    if (parser == null) {
                        synchronized (Request.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public boolean containsExtParam(String str) {
            str.getClass();
            return internalGetExtParam().containsKey(str);
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public BaseInfo getBase() {
            BaseInfo baseInfo = this.base_;
            return baseInfo == null ? BaseInfo.getDefaultInstance() : baseInfo;
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public String getCategory() {
            return this.category_;
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public ByteString getCategoryBytes() {
            return ByteString.copyFromUtf8(this.category_);
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public String getContent() {
            return this.content_;
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public ByteString getContentBytes() {
            return ByteString.copyFromUtf8(this.content_);
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        @Deprecated
        public Map<String, String> getExtParam() {
            return getExtParamMap();
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public int getExtParamCount() {
            return internalGetExtParam().size();
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public Map<String, String> getExtParamMap() {
            return Collections.unmodifiableMap(internalGetExtParam());
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public String getExtParamOrDefault(String str, String str2) {
            str.getClass();
            Map map = internalGetExtParam();
            return map.containsKey(str) ? (String) map.get(str) : str2;
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public String getExtParamOrThrow(String str) {
            str.getClass();
            Map map = internalGetExtParam();
            if (map.containsKey(str)) {
                return (String) map.get(str);
            }
            throw new IllegalArgumentException();
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public boolean getIsAuditInput() {
            return this.isAuditInput_;
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public String getRefineLevel() {
            return this.refineLevel_;
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public ByteString getRefineLevelBytes() {
            return ByteString.copyFromUtf8(this.refineLevel_);
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public String getType() {
            return this.type_;
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public ByteString getTypeBytes() {
            return ByteString.copyFromUtf8(this.type_);
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public String getWriteLevel() {
            return this.writeLevel_;
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public ByteString getWriteLevelBytes() {
            return ByteString.copyFromUtf8(this.writeLevel_);
        }

        @Override // elrevio.TccRefine.RequestOrBuilder
        public boolean hasBase() {
            return this.base_ != null;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Request, Builder> implements RequestOrBuilder {
            public Builder clearBase() {
                copyOnWrite();
                this.instance.clearBase();
                return this;
            }

            public Builder clearCategory() {
                copyOnWrite();
                this.instance.clearCategory();
                return this;
            }

            public Builder clearContent() {
                copyOnWrite();
                this.instance.clearContent();
                return this;
            }

            public Builder clearExt() {
                copyOnWrite();
                this.instance.getMutableExtParamMap().clear();
                return this;
            }

            public Builder clearIsAuditInput() {
                copyOnWrite();
                this.instance.clearIsAuditInput();
                return this;
            }

            public Builder clearRefineLevel() {
                copyOnWrite();
                this.instance.clearRefineLevel();
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                this.instance.clearType();
                return this;
            }

            public Builder clearWriteLevel() {
                copyOnWrite();
                this.instance.clearWriteLevel();
                return this;
            }

            public Builder mergeBase(BaseInfo baseInfo) {
                copyOnWrite();
                this.instance.mergeBase(baseInfo);
                return this;
            }

            public Builder putAllExt(Map<String, String> map) {
                copyOnWrite();
                this.instance.getMutableExtParamMap().putAll(map);
                return this;
            }

            public Builder putExt(String str, String str2) {
                str.getClass();
                str2.getClass();
                copyOnWrite();
                this.instance.getMutableExtParamMap().put(str, str2);
                return this;
            }

            public Builder removeExt(String str) {
                str.getClass();
                copyOnWrite();
                this.instance.getMutableExtParamMap().remove(str);
                return this;
            }

            public Builder setBase(BaseInfo.Builder builder) {
                copyOnWrite();
                this.instance.setBase(builder.build());
                return this;
            }

            public Builder setCategory(String str) {
                copyOnWrite();
                this.instance.setCategory(str);
                return this;
            }

            public Builder setCategoryBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setCategoryBytes(byteString);
                return this;
            }

            public Builder setContent(String str) {
                copyOnWrite();
                this.instance.setContent(str);
                return this;
            }

            public Builder setContentBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setContentBytes(byteString);
                return this;
            }

            public Builder setIsAuditInput(boolean z) {
                copyOnWrite();
                this.instance.setIsAuditInput(z);
                return this;
            }

            public Builder setRefineLevel(String str) {
                copyOnWrite();
                this.instance.setRefineLevel(str);
                return this;
            }

            public Builder setRefineLevelBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setRefineLevelBytes(byteString);
                return this;
            }

            public Builder setType(String str) {
                copyOnWrite();
                this.instance.setType(str);
                return this;
            }

            public Builder setTypeBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setTypeBytes(byteString);
                return this;
            }

            public Builder setWriteLevel(String str) {
                copyOnWrite();
                this.instance.setWriteLevel(str);
                return this;
            }

            public Builder setWriteLevelBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setWriteLevelBytes(byteString);
                return this;
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public boolean containsExtParam(String str) {
                str.getClass();
                return this.instance.getExtParamMap().containsKey(str);
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public BaseInfo getBase() {
                return this.instance.getBase();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public String getCategory() {
                return this.instance.getCategory();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public ByteString getCategoryBytes() {
                return this.instance.getCategoryBytes();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public String getContent() {
                return this.instance.getContent();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public ByteString getContentBytes() {
                return this.instance.getContentBytes();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            @Deprecated
            public Map<String, String> getExtParam() {
                return getExtParamMap();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public int getExtParamCount() {
                return this.instance.getExtParamMap().size();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public Map<String, String> getExtParamMap() {
                return Collections.unmodifiableMap(this.instance.getExtParamMap());
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public String getExtParamOrDefault(String str, String str2) {
                str.getClass();
                Map<String, String> extParamMap = this.instance.getExtParamMap();
                return extParamMap.containsKey(str) ? extParamMap.get(str) : str2;
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public String getExtParamOrThrow(String str) {
                str.getClass();
                Map<String, String> extParamMap = this.instance.getExtParamMap();
                if (extParamMap.containsKey(str)) {
                    return extParamMap.get(str);
                }
                throw new IllegalArgumentException();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public boolean getIsAuditInput() {
                return this.instance.getIsAuditInput();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public String getRefineLevel() {
                return this.instance.getRefineLevel();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public ByteString getRefineLevelBytes() {
                return this.instance.getRefineLevelBytes();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public String getType() {
                return this.instance.getType();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public ByteString getTypeBytes() {
                return this.instance.getTypeBytes();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public String getWriteLevel() {
                return this.instance.getWriteLevel();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public ByteString getWriteLevelBytes() {
                return this.instance.getWriteLevelBytes();
            }

            @Override // elrevio.TccRefine.RequestOrBuilder
            public boolean hasBase() {
                return this.instance.hasBase();
            }

            public Builder setBase(BaseInfo baseInfo) {
                copyOnWrite();
                this.instance.setBase(baseInfo);
                return this;
            }

            private Builder() {
                super(Request.DEFAULT_INSTANCE);
            }
        }

        public static Request parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static Request parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Request parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static Request parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Request parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static Request parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Request parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static Request parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static Request parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        private static final class DefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }
    }

    public interface RequestOrBuilder extends MessageLiteOrBuilder {
        BaseInfo getBase();

        String getCategory();

        ByteString getCategoryBytes();

        String getContent();

        ByteString getContentBytes();

        boolean containsExtParam(String str);

        @Deprecated
        Map<String, String> getExtParam();

        int getExtParamCount();

        Map<String, String> getExtParamMap();

        String getExtParamOrDefault(String str, String str2);

        String getExtParamOrThrow(String str);

        boolean getIsAuditInput();

        String getRefineLevel();

        ByteString getRefineLevelBytes();

        String getType();

        ByteString getTypeBytes();

        String getWriteLevel();

        ByteString getWriteLevelBytes();

        boolean hasBase();
    }

    public static final class BaseInfo extends GeneratedMessageLite<BaseInfo, BaseInfo.Builder> implements BaseInfoOrBuilder {
        public static final int ACCESS_TOKEN_FIELD_NUMBER = 7;
        public static final int APP_ID_FIELD_NUMBER = 1;
        public static final int BUSINESS_ID_FIELD_NUMBER = 8;
        private static final BaseInfo DEFAULT_INSTANCE;
        public static final int DEVICE_ID_FIELD_NUMBER = 3;
        public static final int DF_FIELD_NUMBER = 5;
        public static final int EXT_FIELD_NUMBER = 9;
        private static volatile Parser<BaseInfo> PARSER = null;
        public static final int REQUEST_ID_FIELD_NUMBER = 6;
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

        static {
            BaseInfo baseInfo = new BaseInfo();
            DEFAULT_INSTANCE = baseInfo;
            GeneratedMessageLite.registerDefaultInstance(BaseInfo.class, baseInfo);
        }

        private BaseInfo() {
        }

        private void clearAccessToken() {
            this.accessToken_ = getDefaultInstance().getAccessToken();
        }

        private void clearAppId() {
            this.appId_ = getDefaultInstance().getAppId();
        }

        private void clearBusinessId() {
            this.businessId_ = getDefaultInstance().getBusinessId();
        }

        private void clearDeviceId() {
            this.deviceId_ = getDefaultInstance().getDeviceId();
        }

        private void clearDf() {
            this.df_ = getDefaultInstance().getDf();
        }

        private void clearRequestId() {
            this.requestId_ = getDefaultInstance().getRequestId();
        }

        private void clearUid() {
            this.uid_ = getDefaultInstance().getUid();
        }

        private void clearVersion() {
            this.version_ = getDefaultInstance().getVersion();
        }

        public static BaseInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private Map<String, String> getMutableExtMap() {
            return internalGetMutableExt();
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

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(BaseInfo baseInfo) {
            return DEFAULT_INSTANCE.createBuilder(baseInfo);
        }

        public static BaseInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static BaseInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static BaseInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<BaseInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setAccessToken(String str) {
            str.getClass();
            this.accessToken_ = str;
        }

        private void setAccessTokenBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.accessToken_ = byteString.toStringUtf8();
        }

        private void setAppId(String str) {
            str.getClass();
            this.appId_ = str;
        }

        private void setAppIdBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.appId_ = byteString.toStringUtf8();
        }

        private void setBusinessId(String str) {
            str.getClass();
            this.businessId_ = str;
        }

        private void setBusinessIdBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.businessId_ = byteString.toStringUtf8();
        }

        private void setDeviceId(String str) {
            str.getClass();
            this.deviceId_ = str;
        }

        private void setDeviceIdBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.deviceId_ = byteString.toStringUtf8();
        }

        private void setDf(String str) {
            str.getClass();
            this.df_ = str;
        }

        private void setDfBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.df_ = byteString.toStringUtf8();
        }

        private void setRequestId(String str) {
            str.getClass();
            this.requestId_ = str;
        }

        private void setRequestIdBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.requestId_ = byteString.toStringUtf8();
        }

        private void setUid(String str) {
            str.getClass();
            this.uid_ = str;
        }

        private void setUidBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.uid_ = byteString.toStringUtf8();
        }

        private void setVersion(String str) {
            str.getClass();
            this.version_ = str;
        }

        private void setVersionBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.version_ = byteString.toStringUtf8();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new BaseInfo();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0000\u0001\t\t\u0001\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006Ȉ\u0007Ȉ\bȈ\t2", new Object[]{"appId_", "uid_", "deviceId_", "version_", "df_", "requestId_", "accessToken_", "businessId_", "ext_", DefaultEntryHolder.defaultEntry});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<BaseInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (BaseInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public boolean containsExt(String str) {
            str.getClass();
            return internalGetExt().containsKey(str);
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public String getAccessToken() {
            return this.accessToken_;
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public ByteString getAccessTokenBytes() {
            return ByteString.copyFromUtf8(this.accessToken_);
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public String getAppId() {
            return this.appId_;
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public ByteString getAppIdBytes() {
            return ByteString.copyFromUtf8(this.appId_);
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public String getBusinessId() {
            return this.businessId_;
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public ByteString getBusinessIdBytes() {
            return ByteString.copyFromUtf8(this.businessId_);
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public String getDeviceId() {
            return this.deviceId_;
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public ByteString getDeviceIdBytes() {
            return ByteString.copyFromUtf8(this.deviceId_);
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public String getDf() {
            return this.df_;
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public ByteString getDfBytes() {
            return ByteString.copyFromUtf8(this.df_);
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        @Deprecated
        public Map<String, String> getExt() {
            return getExtMap();
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public int getExtCount() {
            return internalGetExt().size();
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public Map<String, String> getExtMap() {
            return Collections.unmodifiableMap(internalGetExt());
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public String getExtOrDefault(String str, String str2) {
            str.getClass();
            Map map = internalGetExt();
            return map.containsKey(str) ? (String) map.get(str) : str2;
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public String getExtOrThrow(String str) {
            str.getClass();
            Map map = internalGetExt();
            if (map.containsKey(str)) {
                return (String) map.get(str);
            }
            throw new IllegalArgumentException();
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public String getRequestId() {
            return this.requestId_;
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public ByteString getRequestIdBytes() {
            return ByteString.copyFromUtf8(this.requestId_);
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public String getUid() {
            return this.uid_;
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public ByteString getUidBytes() {
            return ByteString.copyFromUtf8(this.uid_);
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public String getVersion() {
            return this.version_;
        }

        @Override // elrevio.TccRefine.BaseInfoOrBuilder
        public ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(this.version_);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<BaseInfo, Builder> implements BaseInfoOrBuilder {
            public Builder clearAccessToken() {
                copyOnWrite();
                this.instance.clearAccessToken();
                return this;
            }

            public Builder clearAppId() {
                copyOnWrite();
                this.instance.clearAppId();
                return this;
            }

            public Builder clearBusinessId() {
                copyOnWrite();
                this.instance.clearBusinessId();
                return this;
            }

            public Builder clearDeviceId() {
                copyOnWrite();
                this.instance.clearDeviceId();
                return this;
            }

            public Builder clearDf() {
                copyOnWrite();
                this.instance.clearDf();
                return this;
            }

            public Builder clearExt() {
                copyOnWrite();
                this.instance.getMutableExtMap().clear();
                return this;
            }

            public Builder clearRequestId() {
                copyOnWrite();
                this.instance.clearRequestId();
                return this;
            }

            public Builder clearUid() {
                copyOnWrite();
                this.instance.clearUid();
                return this;
            }

            public Builder clearVersion() {
                copyOnWrite();
                this.instance.clearVersion();
                return this;
            }

            public Builder putAllExt(Map<String, String> map) {
                copyOnWrite();
                this.instance.getMutableExtMap().putAll(map);
                return this;
            }

            public Builder putExt(String str, String str2) {
                str.getClass();
                str2.getClass();
                copyOnWrite();
                this.instance.getMutableExtMap().put(str, str2);
                return this;
            }

            public Builder removeExt(String str) {
                str.getClass();
                copyOnWrite();
                this.instance.getMutableExtMap().remove(str);
                return this;
            }

            public Builder setAccessToken(String str) {
                copyOnWrite();
                this.instance.setAccessToken(str);
                return this;
            }

            public Builder setAccessTokenBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setAccessTokenBytes(byteString);
                return this;
            }

            public Builder setAppId(String str) {
                copyOnWrite();
                this.instance.setAppId(str);
                return this;
            }

            public Builder setAppIdBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setAppIdBytes(byteString);
                return this;
            }

            public Builder setBusinessId(String str) {
                copyOnWrite();
                this.instance.setBusinessId(str);
                return this;
            }

            public Builder setBusinessIdBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setBusinessIdBytes(byteString);
                return this;
            }

            public Builder setDeviceId(String str) {
                copyOnWrite();
                this.instance.setDeviceId(str);
                return this;
            }

            public Builder setDeviceIdBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setDeviceIdBytes(byteString);
                return this;
            }

            public Builder setDf(String str) {
                copyOnWrite();
                this.instance.setDf(str);
                return this;
            }

            public Builder setDfBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setDfBytes(byteString);
                return this;
            }

            public Builder setRequestId(String str) {
                copyOnWrite();
                this.instance.setRequestId(str);
                return this;
            }

            public Builder setRequestIdBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setRequestIdBytes(byteString);
                return this;
            }

            public Builder setUid(String str) {
                copyOnWrite();
                this.instance.setUid(str);
                return this;
            }

            public Builder setUidBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setUidBytes(byteString);
                return this;
            }

            public Builder setVersion(String str) {
                copyOnWrite();
                this.instance.setVersion(str);
                return this;
            }

            public Builder setVersionBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setVersionBytes(byteString);
                return this;
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public boolean containsExt(String str) {
                str.getClass();
                return this.instance.getExtMap().containsKey(str);
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public String getAccessToken() {
                return this.instance.getAccessToken();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public ByteString getAccessTokenBytes() {
                return this.instance.getAccessTokenBytes();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public String getAppId() {
                return this.instance.getAppId();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public ByteString getAppIdBytes() {
                return this.instance.getAppIdBytes();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public String getBusinessId() {
                return this.instance.getBusinessId();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public ByteString getBusinessIdBytes() {
                return this.instance.getBusinessIdBytes();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public String getDeviceId() {
                return this.instance.getDeviceId();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public ByteString getDeviceIdBytes() {
                return this.instance.getDeviceIdBytes();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public String getDf() {
                return this.instance.getDf();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public ByteString getDfBytes() {
                return this.instance.getDfBytes();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            @Deprecated
            public Map<String, String> getExt() {
                return getExtMap();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public int getExtCount() {
                return this.instance.getExtMap().size();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public Map<String, String> getExtMap() {
                return Collections.unmodifiableMap(this.instance.getExtMap());
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public String getExtOrDefault(String str, String str2) {
                str.getClass();
                Map<String, String> extMap = this.instance.getExtMap();
                return extMap.containsKey(str) ? extMap.get(str) : str2;
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public String getExtOrThrow(String str) {
                str.getClass();
                Map<String, String> extMap = this.instance.getExtMap();
                if (extMap.containsKey(str)) {
                    return extMap.get(str);
                }
                throw new IllegalArgumentException();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public String getRequestId() {
                return this.instance.getRequestId();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public ByteString getRequestIdBytes() {
                return this.instance.getRequestIdBytes();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public String getUid() {
                return this.instance.getUid();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public ByteString getUidBytes() {
                return this.instance.getUidBytes();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public String getVersion() {
                return this.instance.getVersion();
            }

            @Override // elrevio.TccRefine.BaseInfoOrBuilder
            public ByteString getVersionBytes() {
                return this.instance.getVersionBytes();
            }

            private Builder() {
                super(BaseInfo.DEFAULT_INSTANCE);
            }
        }

        public static BaseInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static BaseInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static BaseInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static BaseInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BaseInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static BaseInfo parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static BaseInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static BaseInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static BaseInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        private static final class DefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }
    }

    public interface BaseInfoOrBuilder extends MessageLiteOrBuilder {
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

        boolean containsExt(String str);
    }
}
