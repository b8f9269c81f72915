package oblelia;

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
import java.util.Objects;

public final class SemanticComprehension {
  private SemanticComprehension() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }


  public static final class Candidate extends
      GeneratedMessageLite<
          Candidate, Candidate.WordScoreBuilder> implements
      CandidateOrBuilder {
    private Candidate() {
      word_ = "";
    }
    public static final int SC_FIELD_NUMBER = 1;
    private int score_;
    @Override
    public int getSc() {
      return score_;
    }
    private void setScore(int value) {

      score_ = value;
    }
    private void clearSc() {

      score_ = 0;
    }

    public static final int W_FIELD_NUMBER = 2;
    private String word_;
    @Override
    public String getW() {
      return word_;
    }
    @Override
    public ByteString
        getWBytes() {
      return ByteString.copyFromUtf8(word_);
    }
    private void setW(
        String value) {
      value.getClass();
  
      word_ = value;
    }
    private void clearW() {

      word_ = getDefaultInstance().getW();
    }
    private void setWBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      word_ = value.toStringUtf8();

    }

    public static Candidate getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Candidate> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static WordScoreBuilder newBuilder() {
      return (WordScoreBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static WordScoreBuilder newBuilder(Candidate prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Candidate parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Candidate parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Candidate parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Candidate parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Candidate parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Candidate parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Candidate parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Candidate parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Candidate parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Candidate parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Candidate parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Candidate parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }


    public static final class WordScoreBuilder extends
        GeneratedMessageLite.Builder<
          Candidate, WordScoreBuilder>
        implements
        CandidateOrBuilder {
      private WordScoreBuilder() {
        super(DEFAULT_INSTANCE);
      }


      @Override

      public int getSc() {
        return instance.getSc();
      }
      public WordScoreBuilder setScore(int value) {
        copyOnWrite();
        instance.setScore(value);
        return this;
      }
      public WordScoreBuilder clearScore() {
        copyOnWrite();
        instance.clearSc();
        return this;
      }

      @Override

      public String getW() {
        return instance.getW();
      }
      @Override

      public ByteString
          getWBytes() {
        return instance.getWBytes();
      }
      public WordScoreBuilder setWord(
          String value) {
        copyOnWrite();
        instance.setW(value);
        return this;
      }
      public WordScoreBuilder clearWord() {
        copyOnWrite();
        instance.clearW();
        return this;
      }
      public WordScoreBuilder setWordBytes(
          ByteString value) {
        copyOnWrite();
        instance.setWBytes(value);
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
          return new Candidate();
        }
        case NEW_BUILDER: {
          return new WordScoreBuilder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "score_",
              "word_",
            };
            // Field layout descriptor read by the protobuf-lite runtime.
            String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Candidate> parser = PARSER;
          if (parser == null) {
            synchronized (Candidate.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Candidate>(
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


    private static final Candidate DEFAULT_INSTANCE;
    static {
      Candidate defaultInstance = new Candidate();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Candidate.class, defaultInstance);
    }

    private static volatile Parser<Candidate> PARSER;

 
  }
  public interface CandidateOrBuilder extends
      MessageLiteOrBuilder {

    int getSc();

    String getW();
    ByteString
        getWBytes();
  }
  public static final class SemanticResult extends
      GeneratedMessageLite<
          SemanticResult, SemanticResult.SemanticResultBuilder> implements
      CandidateListOrBuilder {
    private SemanticResult() {
      words_ = GeneratedMessageLite.emptyProtobufList();
    }
    public static final int BEGIN_FIELD_NUMBER = 1;
    private int begin_;
    @Override
    public int getBg() {
      return begin_;
    }
    private void setBg(int value) {

      begin_ = value;
    }
    private void clearBg() {

      begin_ = 0;
    }

    public static final int END_FIELD_NUMBER = 2;
    private int end_;
    @Override
    public int getEd() {
      return end_;
    }
    private void setEd(int value) {

      end_ = value;
    }
    private void clearEd() {

      end_ = 0;
    }

    public static final int WORDS_FIELD_NUMBER = 3;
    private Internal.ProtobufList<Candidate> words_;
    @Override
    public List<Candidate> getCwList() {
      return words_;
    }
    public List<? extends CandidateOrBuilder>
        getCwOrBuilderList() {
      return words_;
    }
    @Override
    public int getCwCount() {
      return words_.size();
    }
    @Override
    public Candidate getCw(int index) {
      return words_.get(index);
    }
    public CandidateOrBuilder getWordsOrBuilder(
        int index) {
      return words_.get(index);
    }
    private void ensureCwIsMutable() {
      Internal.ProtobufList<Candidate> tmp = words_;
      if (!tmp.isModifiable()) {
        words_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    private void setWords(
        int index, Candidate value) {
      value.getClass();
  ensureCwIsMutable();
      words_.set(index, value);
    }
    private void addWords(
        int index, Candidate value) {
      value.getClass();
  ensureCwIsMutable();
      words_.add(index, value);
    }
    private void addWords(Candidate value) {
      value.getClass();
  ensureCwIsMutable();
      words_.add(value);
    }
    private void addAllCw(
        Iterable<? extends Candidate> values) {
      ensureCwIsMutable();
      AbstractMessageLite.addAll(
          values, words_);
    }
    private void clearCw() {
      words_ = GeneratedMessageLite.emptyProtobufList();
    }
    private void removeCw(int index) {
      ensureCwIsMutable();
      words_.remove(index);
    }

    public static SemanticResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<SemanticResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static SemanticResultBuilder newBuilder() {
      return (SemanticResultBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static SemanticResultBuilder newBuilder(SemanticResult prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static SemanticResult parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SemanticResult parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SemanticResult parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SemanticResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SemanticResult parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SemanticResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SemanticResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SemanticResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SemanticResult parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SemanticResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SemanticResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SemanticResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }


    public static final class SemanticResultBuilder extends
        GeneratedMessageLite.Builder<
          SemanticResult, SemanticResultBuilder>
        implements
        CandidateListOrBuilder {
      private SemanticResultBuilder() {
        super(DEFAULT_INSTANCE);
      }


      @Override

      public int getBg() {
        return instance.getBg();
      }
      public SemanticResultBuilder setBegin(int value) {
        copyOnWrite();
        instance.setBg(value);
        return this;
      }
      public SemanticResultBuilder clearBegin() {
        copyOnWrite();
        instance.clearBg();
        return this;
      }

      @Override

      public int getEd() {
        return instance.getEd();
      }
      public SemanticResultBuilder setEnd(int value) {
        copyOnWrite();
        instance.setEd(value);
        return this;
      }
      public SemanticResultBuilder clearEnd() {
        copyOnWrite();
        instance.clearEd();
        return this;
      }

      @Override

      public List<Candidate> getCwList() {
        return Collections.unmodifiableList(
            instance.getCwList());
      }
      @Override

      public int getCwCount() {
        return instance.getCwCount();
      }
      @Override

      public Candidate getCw(int index) {
        return instance.getCw(index);
      }
      public SemanticResultBuilder setWords(
          int index, Candidate value) {
        copyOnWrite();
        instance.setWords(index, value);
        return this;
      }
      public SemanticResultBuilder setWords(
          int index, Candidate.WordScoreBuilder builderForValue) {
        copyOnWrite();
        instance.setWords(index,
            builderForValue.build());
        return this;
      }
      public SemanticResultBuilder addWords(Candidate value) {
        copyOnWrite();
        instance.addWords(value);
        return this;
      }
      public SemanticResultBuilder addWords(
          int index, Candidate value) {
        copyOnWrite();
        instance.addWords(index, value);
        return this;
      }
      public SemanticResultBuilder addWords(
          Candidate.WordScoreBuilder builderForValue) {
        copyOnWrite();
        instance.addWords(builderForValue.build());
        return this;
      }
      public SemanticResultBuilder addWords(
          int index, Candidate.WordScoreBuilder builderForValue) {
        copyOnWrite();
        instance.addWords(index,
            builderForValue.build());
        return this;
      }
      public SemanticResultBuilder addAllWords(
          Iterable<? extends Candidate> values) {
        copyOnWrite();
        instance.addAllCw(values);
        return this;
      }
      public SemanticResultBuilder clearWords() {
        copyOnWrite();
        instance.clearCw();
        return this;
      }
      public SemanticResultBuilder removeWords(int index) {
        copyOnWrite();
        instance.removeCw(index);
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
          return new SemanticResult();
        }
        case NEW_BUILDER: {
          return new SemanticResultBuilder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "begin_",
              "end_",
              "words_",
              Candidate.class,
            };
            // Field layout descriptor read by the protobuf-lite runtime.
            String info =
                "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u0004\u0002" +
                "\u0004\u0003\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<SemanticResult> parser = PARSER;
          if (parser == null) {
            synchronized (SemanticResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SemanticResult>(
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


    private static final SemanticResult DEFAULT_INSTANCE;
    static {
      SemanticResult defaultInstance = new SemanticResult();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        SemanticResult.class, defaultInstance);
    }

    private static volatile Parser<SemanticResult> PARSER;

 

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
            return DEFAULT_INSTANCE.createBuilder(prototype);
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
                            "\u0000\f\u0000\u0000\u0001\f\f\u0001\u0000\u0000\u0001\u0208\u0002\t\u0003" +
                                    "\u0208\u0004\u0208\u0005\t\u0006\u0208\u0007\u0208\b\u0208\t\u0004\n\u0007\u000b" +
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



    public interface SentenceOrBuilder extends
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
            return DEFAULT_INSTANCE.createBuilder(ttsConfig);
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

  
  public interface AIUICommonConfigOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>string scene = 1;</code>
     * @return The scene.
     */
    String getScene();
    /**
     * <code>string scene = 1;</code>
     * @return The bytes for scene.
     */
    ByteString
        getSceneBytes();

    /**
     * <code>string authId = 2;</code>
     * @return The authId.
     */
    String getAuthId();
    /**
     * <code>string authId = 2;</code>
     * @return The bytes for authId.
     */
    ByteString
        getAuthIdBytes();

    /**
     * <code>string dataType = 3;</code>
     * @return The dataType.
     */
    String getDataType();
    /**
     * <code>string dataType = 3;</code>
     * @return The bytes for dataType.
     */
    ByteString
        getDataTypeBytes();

    /**
     * <code>string interactMode = 4;</code>
     * @return The interactMode.
     */
    String getInteractMode();
    /**
     * <code>string interactMode = 4;</code>
     * @return The bytes for interactMode.
     */
    ByteString
        getInteractModeBytes();

    /**
     * <code>int32 closeDelay = 5;</code>
     * @return The closeDelay.
     */
    int getCloseDelay();

    /**
     * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
     */
    int getExtCommonParamsCount();
    /**
     * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
     */
    boolean containsExtCommonParams(
        String key);
    /**
     * Use {@link #getExtCommonParamsMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getExtCommonParams();
    /**
     * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
     */
    Map<String, String>
    getExtCommonParamsMap();
    /**
     * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
     */

    String getExtCommonParamsOrDefault(
        String key,
        String defaultValue);
    /**
     * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
     */

    String getExtCommonParamsOrThrow(
        String key);
  }
  public  static final class AIUICommonConfig extends
      GeneratedMessageLite<
          AIUICommonConfig, AIUICommonConfig.Builder> implements
      AIUICommonConfigOrBuilder {
    private AIUICommonConfig() {
      scene_ = "";
      authId_ = "";
      dataType_ = "";
      interactMode_ = "";
    }
    public static final int SCENE_FIELD_NUMBER = 1;
    private String scene_;
    /**
     * <code>string scene = 1;</code>
     * @return The scene.
     */
    @Override
    public String getScene() {
      return scene_;
    }
    /**
     * <code>string scene = 1;</code>
     * @return The bytes for scene.
     */
    @Override
    public ByteString
        getSceneBytes() {
      return ByteString.copyFromUtf8(scene_);
    }
    private void setScene(
        String value) {
      value.getClass();

      scene_ = value;
    }
    private void clearScene() {

      scene_ = getDefaultInstance().getScene();
    }
    private void setSceneBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      scene_ = value.toStringUtf8();

    }

    public static final int AUTHID_FIELD_NUMBER = 2;
    private String authId_;
    /**
     * <code>string authId = 2;</code>
     * @return The authId.
     */
    @Override
    public String getAuthId() {
      return authId_;
    }
    /**
     * <code>string authId = 2;</code>
     * @return The bytes for authId.
     */
    @Override
    public ByteString
        getAuthIdBytes() {
      return ByteString.copyFromUtf8(authId_);
    }
    private void setAuthId(
        String value) {
      value.getClass();

      authId_ = value;
    }
    private void clearAuthId() {

      authId_ = getDefaultInstance().getAuthId();
    }
    private void setAuthIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      authId_ = value.toStringUtf8();

    }

    public static final int DATATYPE_FIELD_NUMBER = 3;
    private String dataType_;
    /**
     * <code>string dataType = 3;</code>
     * @return The dataType.
     */
    @Override
    public String getDataType() {
      return dataType_;
    }
    /**
     * <code>string dataType = 3;</code>
     * @return The bytes for dataType.
     */
    @Override
    public ByteString
        getDataTypeBytes() {
      return ByteString.copyFromUtf8(dataType_);
    }
    private void setDataType(
        String value) {
      value.getClass();

      dataType_ = value;
    }
    private void clearDataType() {

      dataType_ = getDefaultInstance().getDataType();
    }
    private void setDataTypeBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      dataType_ = value.toStringUtf8();

    }

    public static final int INTERACTMODE_FIELD_NUMBER = 4;
    private String interactMode_;
    /**
     * <code>string interactMode = 4;</code>
     * @return The interactMode.
     */
    @Override
    public String getInteractMode() {
      return interactMode_;
    }
    /**
     * <code>string interactMode = 4;</code>
     * @return The bytes for interactMode.
     */
    @Override
    public ByteString
        getInteractModeBytes() {
      return ByteString.copyFromUtf8(interactMode_);
    }
    private void setInteractMode(
        String value) {
      value.getClass();

      interactMode_ = value;
    }
    private void clearInteractMode() {

      interactMode_ = getDefaultInstance().getInteractMode();
    }
    private void setInteractModeBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      interactMode_ = value.toStringUtf8();

    }

    public static final int CLOSEDELAY_FIELD_NUMBER = 5;
    private int closeDelay_;
    /**
     * <code>int32 closeDelay = 5;</code>
     * @return The closeDelay.
     */
    @Override
    public int getCloseDelay() {
      return closeDelay_;
    }
    private void setCloseDelay(int value) {

      closeDelay_ = value;
    }
    private void clearCloseDelay() {

      closeDelay_ = 0;
    }

    public static final int EXTCOMMONPARAMS_FIELD_NUMBER = 6;
    private static final class ExtCommonParamsDefaultEntryHolder {
      static final MapEntryLite<
          String, String> defaultEntry =
              MapEntryLite
              .newDefaultInstance(
                  WireFormat.FieldType.STRING,
                  "",
                  WireFormat.FieldType.STRING,
                  "");
    }
    private MapFieldLite<
        String, String> extCommonParams_ = MapFieldLite.emptyMapField();
    private MapFieldLite<String, String>
    internalGetExtCommonParams() {
      return extCommonParams_;
    }
    private MapFieldLite<String, String>
    internalGetMutableExtCommonParams() {
      if (!extCommonParams_.isMutable()) {
        extCommonParams_ = extCommonParams_.mutableCopy();
      }
      return extCommonParams_;
    }

    @Override
    public int getExtCommonParamsCount() {
      return internalGetExtCommonParams().size();
    }
    /**
     * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
     */

    @Override
    public boolean containsExtCommonParams(
        String key) {
      key.getClass();
      return internalGetExtCommonParams().containsKey(key);
    }
    /**
     * Use {@link #getExtCommonParamsMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, String> getExtCommonParams() {
      return getExtCommonParamsMap();
    }
    /**
     * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
     */
    @Override
    public Map<String, String> getExtCommonParamsMap() {
      return java.util.Collections.unmodifiableMap(
          internalGetExtCommonParams());
    }
    /**
     * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
     */
    @Override

    public String getExtCommonParamsOrDefault(
        String key,
        String defaultValue) {
      key.getClass();
      MapFieldLite<String, String> map =
          internalGetExtCommonParams();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
     */
    @Override

    public String getExtCommonParamsOrThrow(
        String key) {
      key.getClass();
      MapFieldLite<String, String> map =
          internalGetExtCommonParams();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    private Map<String, String>
    getMutableExtCommonParamsMap() {
      return internalGetMutableExtCommonParams();
    }

    public static AIUICommonConfig parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AIUICommonConfig parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AIUICommonConfig parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AIUICommonConfig parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AIUICommonConfig parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AIUICommonConfig parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AIUICommonConfig parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static AIUICommonConfig parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AIUICommonConfig parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AIUICommonConfig parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AIUICommonConfig parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static AIUICommonConfig parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(AIUICommonConfig prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          AIUICommonConfig, Builder> implements
        AIUICommonConfigOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string scene = 1;</code>
       * @return The scene.
       */
      @Override
      public String getScene() {
        return instance.getScene();
      }
      /**
       * <code>string scene = 1;</code>
       * @return The bytes for scene.
       */
      @Override
      public ByteString
          getSceneBytes() {
        return instance.getSceneBytes();
      }
      /**
       * <code>string scene = 1;</code>
       * @param value The scene to set.
       * @return This builder for chaining.
       */
      public Builder setScene(
          String value) {
        copyOnWrite();
        instance.setScene(value);
        return this;
      }
      /**
       * <code>string scene = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearScene() {
        copyOnWrite();
        instance.clearScene();
        return this;
      }
      /**
       * <code>string scene = 1;</code>
       * @param value The bytes for scene to set.
       * @return This builder for chaining.
       */
      public Builder setSceneBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSceneBytes(value);
        return this;
      }

      /**
       * <code>string authId = 2;</code>
       * @return The authId.
       */
      @Override
      public String getAuthId() {
        return instance.getAuthId();
      }
      /**
       * <code>string authId = 2;</code>
       * @return The bytes for authId.
       */
      @Override
      public ByteString
          getAuthIdBytes() {
        return instance.getAuthIdBytes();
      }
      /**
       * <code>string authId = 2;</code>
       * @param value The authId to set.
       * @return This builder for chaining.
       */
      public Builder setAuthId(
          String value) {
        copyOnWrite();
        instance.setAuthId(value);
        return this;
      }
      /**
       * <code>string authId = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearAuthId() {
        copyOnWrite();
        instance.clearAuthId();
        return this;
      }
      /**
       * <code>string authId = 2;</code>
       * @param value The bytes for authId to set.
       * @return This builder for chaining.
       */
      public Builder setAuthIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setAuthIdBytes(value);
        return this;
      }

      /**
       * <code>string dataType = 3;</code>
       * @return The dataType.
       */
      @Override
      public String getDataType() {
        return instance.getDataType();
      }
      /**
       * <code>string dataType = 3;</code>
       * @return The bytes for dataType.
       */
      @Override
      public ByteString
          getDataTypeBytes() {
        return instance.getDataTypeBytes();
      }
      /**
       * <code>string dataType = 3;</code>
       * @param value The dataType to set.
       * @return This builder for chaining.
       */
      public Builder setDataType(
          String value) {
        copyOnWrite();
        instance.setDataType(value);
        return this;
      }
      /**
       * <code>string dataType = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearDataType() {
        copyOnWrite();
        instance.clearDataType();
        return this;
      }
      /**
       * <code>string dataType = 3;</code>
       * @param value The bytes for dataType to set.
       * @return This builder for chaining.
       */
      public Builder setDataTypeBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDataTypeBytes(value);
        return this;
      }

      /**
       * <code>string interactMode = 4;</code>
       * @return The interactMode.
       */
      @Override
      public String getInteractMode() {
        return instance.getInteractMode();
      }
      /**
       * <code>string interactMode = 4;</code>
       * @return The bytes for interactMode.
       */
      @Override
      public ByteString
          getInteractModeBytes() {
        return instance.getInteractModeBytes();
      }
      /**
       * <code>string interactMode = 4;</code>
       * @param value The interactMode to set.
       * @return This builder for chaining.
       */
      public Builder setInteractMode(
          String value) {
        copyOnWrite();
        instance.setInteractMode(value);
        return this;
      }
      /**
       * <code>string interactMode = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearInteractMode() {
        copyOnWrite();
        instance.clearInteractMode();
        return this;
      }
      /**
       * <code>string interactMode = 4;</code>
       * @param value The bytes for interactMode to set.
       * @return This builder for chaining.
       */
      public Builder setInteractModeBytes(
          ByteString value) {
        copyOnWrite();
        instance.setInteractModeBytes(value);
        return this;
      }


      /**
       * <code>int32 closeDelay = 5;</code>
       * @return The closeDelay.
       */
      @Override
      public int getCloseDelay() {
        return instance.getCloseDelay();
      }
      /**
       * <code>int32 closeDelay = 5;</code>
       * @param value The closeDelay to set.
       * @return This builder for chaining.
       */
      public Builder setCloseDelay(int value) {
        copyOnWrite();
        instance.setCloseDelay(value);
        return this;
      }
      /**
       * <code>int32 closeDelay = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearCloseDelay() {
        copyOnWrite();
        instance.clearCloseDelay();
        return this;
      }

      @Override
      public int getExtCommonParamsCount() {
        return instance.getExtCommonParamsMap().size();
      }
      /**
       * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
       */
      @Override

      public boolean containsExtCommonParams(
          String key) {
        key.getClass();
        return instance.getExtCommonParamsMap().containsKey(key);
      }

      public Builder clearExtCommonParams() {
        copyOnWrite();
        instance.getMutableExtCommonParamsMap().clear();
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
       */

      public Builder removeExtCommonParams(
          String key) {
        key.getClass();
        copyOnWrite();
        instance.getMutableExtCommonParamsMap().remove(key);
        return this;
      }
      /**
       * Use {@link #getExtCommonParamsMap()} instead.
       */
      @Override
      @Deprecated
      public Map<String, String> getExtCommonParams() {
        return getExtCommonParamsMap();
      }
      /**
       * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
       */
      @Override
      public Map<String, String> getExtCommonParamsMap() {
        return java.util.Collections.unmodifiableMap(
            instance.getExtCommonParamsMap());
      }
      /**
       * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
       */
      @Override

      public String getExtCommonParamsOrDefault(
          String key,
          String defaultValue) {
        key.getClass();
        Map<String, String> map =
            instance.getExtCommonParamsMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
       */
      @Override

      public String getExtCommonParamsOrThrow(
          String key) {
        key.getClass();
        Map<String, String> map =
            instance.getExtCommonParamsMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder putExtCommonParams(
          String key,
          String value) {
        key.getClass();
        value.getClass();
        copyOnWrite();
        instance.getMutableExtCommonParamsMap()
            .put(key, value);
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; extCommonParams = 6;</code>
       */

      public Builder putAllExtCommonParams(
          Map<String, String> values) {
        copyOnWrite();
        instance.getMutableExtCommonParamsMap()
            .putAll(values);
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
          return new AIUICommonConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "scene_",
              "authId_",
              "dataType_",
              "interactMode_",
              "closeDelay_",
              "extCommonParams_",
              ExtCommonParamsDefaultEntryHolder.defaultEntry,
            };
            String info =
                "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0001\u0000\u0000\u0001\u0208\u0002" +
                "\u0208\u0003\u0208\u0004\u0208\u0005\u0004\u00062";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<AIUICommonConfig> parser = PARSER;
          if (parser == null) {
            synchronized (AIUICommonConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AIUICommonConfig>(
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
      default: {
        throw new UnsupportedOperationException();
      }
      }
    }

    private static final AIUICommonConfig DEFAULT_INSTANCE;
    static {
      AIUICommonConfig defaultInstance = new AIUICommonConfig();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        AIUICommonConfig.class, defaultInstance);
    }

    public static AIUICommonConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AIUICommonConfig> PARSER;

    public static com.google.protobuf.Parser<AIUICommonConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  

  public interface WordSegmentOrBuilder extends MessageLiteOrBuilder {
    int getBg();

    Candidate getCw(int index);

    int getCwCount();

    List<Candidate> getCwList();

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
  public Base2 getBase() {
    return base_ == null ? Base2.getDefaultInstance15() : base_;
  }
  private void setBase(Base2 value) {
    value.getClass();
    base_ = value;
  }
  private void mergeBase(Base2 value) {
    value.getClass();
  Base2 currentBase = base_;
  if (currentBase != null && currentBase != Base2.getDefaultInstance15()) {
    base_ =
        Base2.newBuilderFrom(base_).mergeFrom(value).buildPartial();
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
        TtsConfig.newBuilderFrom(ttsParam_).mergeFrom(value).buildPartial();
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
private Base2 base_;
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
    return DEFAULT_INSTANCE.createBuilder(prototype);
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
    public Base2 getBase() {
      return instance.getBase();
    }
    public Builder setBase(Base2 value) {
      copyOnWrite();
      instance.setBase(value);
      return this;
      }
    public Builder setBase(
        Base2.Builder2 builderForValue) {
      copyOnWrite();
      instance.setBase(builderForValue.build());
      return this;
    }
    public Builder mergeBase(Base2 value) {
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
        SemanticsParam.SemanticsParamBuilder builderForValue) {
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
    Base2 getBase();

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
	public interface RecognitionParamOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
		int getStatus();

		float getConfidence();

		float getScale();

		String getName();

		ByteString getNameBytes();

		String getLabelStr();

		ByteString getLabelStrBytes();

		int getExtBaseCount();

		boolean containsExtBase(String key);

		@Deprecated
		Map<String, String> getExtBaseMapLegacy2();

		Map<String, String> getExtBaseMap();

		String getExtBaseOrDefault(String key, String defaultValue);

		String getExtBase2(String key);

		String getLanguage();

		ByteString getLanguageBytes();
	}

	public static final class Base2 extends com.google.protobuf.GeneratedMessageLite<Base2, Base2.Builder2> implements
			ClientInfoOrBuilder {
		// Use Base2.newBuilder20() to construct.
		private Base2() {
		}

		public static final int appIdFieldNumber = 1;
		private String appId_ = "";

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

		private void setAppIdBytes(ByteString value) {
			AbstractMessageLite.checkByteStringIsUtf8(value);
			appId_ = value.toStringUtf8();
		}

		private void clearAppId() {

			appId_ = getDefaultInstance15().getAppId();
		}

		public static final int uidFieldNumber = 2;
		private String uid_ = "";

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

		private void setUidBytes(ByteString value) {
			AbstractMessageLite.checkByteStringIsUtf8(value);
			uid_ = value.toStringUtf8();
		}

		private void clearUid() {

			uid_ = getDefaultInstance15().getUid();
		}

		public static final int deviceIdFieldNumber = 3;
		private String deviceId_ = "";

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

		private void setDeviceIdBytes(ByteString value) {
			AbstractMessageLite.checkByteStringIsUtf8(value);
			deviceId_ = value.toStringUtf8();
		}

		private void clearDeviceId() {

			deviceId_ = getDefaultInstance15().getDeviceId();
		}

		public static final int versionFieldNumber = 4;
		private String version_ = "";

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

		private void setVersionBytes(ByteString value) {
			AbstractMessageLite.checkByteStringIsUtf8(value);
			version_ = value.toStringUtf8();
		}

		private void clearVersion() {

			version_ = getDefaultInstance15().getVersion();
		}

		public static final int dfFieldNumber = 5;
		private String df_ = "";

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

		private void setDfBytes(ByteString value) {
			AbstractMessageLite.checkByteStringIsUtf8(value);
			df_ = value.toStringUtf8();
		}

		private void clearDf() {

			df_ = getDefaultInstance15().getDf();
		}

		public static final int requestIdFieldNumber = 6;
		private String requestId_ = "";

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

		private void setRequestIdBytes(ByteString value) {
			AbstractMessageLite.checkByteStringIsUtf8(value);
			requestId_ = value.toStringUtf8();
		}

		private void clearRequestId() {

			requestId_ = getDefaultInstance15().getRequestId();
		}

		public static final int businessIdFieldNumber = 7;
		private String businessId_ = "";

		@Override
		public String getBusinessId() {
			return businessId_;
		}

		@Override
		public ByteString getBusinessIdBytes() {
			return ByteString.copyFromUtf8(businessId_);
		}

		private void setBusinessId(String value) {
			value.getClass();

			businessId_ = value;
		}

		private void setBusinessIdBytes(ByteString value) {
			AbstractMessageLite.checkByteStringIsUtf8(value);
			businessId_ = value.toStringUtf8();
		}

		private void clearBusinessId() {

			businessId_ = getDefaultInstance15().getBusinessId();
		}

		public static final int accessTokenFieldNumber = 8;
		private String accessToken_ = "";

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

		private void setAccessTokenBytes(ByteString value) {
			AbstractMessageLite.checkByteStringIsUtf8(value);
			accessToken_ = value.toStringUtf8();
		}

		private void clearAccessToken() {

			accessToken_ = getDefaultInstance15().getAccessToken();
		}

		// ext_base string-to-string map, field 9
		public static final int extBaseFieldNumber = 9;

		@Override
		public int getParamsCount() {
			return internalGetExtBase().size();
		}

		@Override
		public boolean containsParam(String key) {
			key.getClass();
			return internalGetExtBase().containsKey(key);
		}

		/**
		 * Use {@link #getParamsMap()} instead.
		 */
		@Override
		@Deprecated
		public Map<String, String> getExtBaseMapLegacy() {
			return getParamsMap();
		}

		@Override
		public Map<String, String> getParamsMap() {
			return Collections.unmodifiableMap(internalGetExtBase());
		}

		@Override
		public String getParamOrDefault(
				String key,
				/* nullable */
				String defaultValue) {
			key.getClass();
			Map<String, String> map = internalGetExtBase();
			return map.containsKey(key) ? map.get(key) : defaultValue;
		}

		@Override
		public String getExtBase(String key) {
			key.getClass();
			Map<String, String> map = internalGetExtBase();
			if (!map.containsKey(key)) {
				throw new IllegalArgumentException();
			}
			return map.get(key);
		}

		private MapFieldLite<String, String> extBase_ = MapFieldLite.emptyMapField();

		private Map<String, String> getMutableExtBaseMap() {
			return ensureMutableExtBase();
		}


		private MapFieldLite<String, String> internalGetExtBase() {
			return extBase_;
		}

		private MapFieldLite<String, String> ensureMutableExtBase() {
			if (!extBase_.isMutable()) {
				extBase_ = extBase_.mutableCopy();
			}
			return extBase_;
		}


		public static Base2 parseFromBytes(byte[] data) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
		}

		public static Base2 parseFromBytesWithRegistry(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static Base2 parseFromByteString(ByteString data) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
		}

		public static Base2 parseFromByteStringWithRegistry(ByteString data,
				ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static Base2 parseFromByteBuffer(ByteBuffer data) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
		}

		public static Base2 parseFromByteBufferWithRegistry(ByteBuffer data,
				ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static Base2 parseFromStream(java.io.InputStream input) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
		}

		public static Base2 parseFromStreamWithRegistry(java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Base2 parseDelimitedFromStream(java.io.InputStream input) throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static Base2 parseDelimitedFromStreamWithRegistry(
				java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Base2 parseFromCodedStream(CodedInputStream input) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
		}

		public static Base2 parseFromCodedStreamWithRegistry(
				CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}


		public static Builder2 newBuilder20() {
			return (Builder2) DEFAULT_INSTANCE.createBuilder();
		}

		public static Builder2 newBuilderFrom(Base2 prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}


		public static Parser<Base2> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		public static final class Builder2 extends
				GeneratedMessageLite.Builder<
						Base2, Builder2> implements
				ClientInfoOrBuilder {
			private Builder2() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean containsParam(String key) {
				key.getClass();
				return instance.getParamsMap().containsKey(key);
			}

			@Override
			public int getParamsCount() {
				return instance.getParamsMap().size();
			}

			@Override
			@Deprecated
			public Map<String, String> getExtBaseMapLegacy() {
				return getParamsMap();
			}

			@Override
			public Map<String, String> getParamsMap() {
				return Collections.unmodifiableMap(
						instance.getParamsMap());
			}

			@Override
			public String getParamOrDefault(
					String key,
					/* nullable */
					String defaultValue) {
				key.getClass();
				Map<String, String> map = instance.getParamsMap();
				return map.containsKey(key) ? map.get(key) : defaultValue;
			}

			@Override
			public String getExtBase(String key) {
				key.getClass();
				Map<String, String> map = instance.getParamsMap();
				if (!map.containsKey(key)) {
					throw new IllegalArgumentException();
				}
				return map.get(key);
			} 

			public Builder2 clearExtBase() {
				copyOnWrite();
				instance.getMutableExtBaseMap().clear();
				return this;
			}

			public Builder2 clearAppId2() {
				copyOnWrite();
				instance.clearAppId();
				return this;
			}

			@Override
			public String getAppId() {
				return instance.getAppId();
			}

			@Override
			public ByteString getAppIdBytes() {
				return instance.getAppIdBytes();
			}

			public Builder2 setAppId2(String value) {
				copyOnWrite();
				instance.setAppId(value);
				return this;
			}

			public Builder2 setAppIdBytes2(ByteString value) {
				copyOnWrite();
				instance.setAppIdBytes(value);
				return this;
			}

			public Builder2 clearUid3() {
				copyOnWrite();
				instance.clearUid();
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

			public Builder2 setUid3(String value) {
				copyOnWrite();
				instance.setUid(value);
				return this;
			}

			public Builder2 setUidBytes3(ByteString value) {
				copyOnWrite();
				instance.setUidBytes(value);
				return this;
			}

			public Builder2 clearDeviceId2() {
				copyOnWrite();
				instance.clearDeviceId();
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

			public Builder2 setDeviceId2(String value) {
				copyOnWrite();
				instance.setDeviceId(value);
				return this;
			}

			public Builder2 setDeviceIdBytes2(ByteString value) {
				copyOnWrite();
				instance.setDeviceIdBytes(value);
				return this;
			}

			public Builder2 clearVersion3() {
				copyOnWrite();
				instance.clearVersion();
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

			public Builder2 setVersion3(String value) {
				copyOnWrite();
				instance.setVersion(value);
				return this;
			}

			public Builder2 setVersionBytes3(ByteString value) {
				copyOnWrite();
				instance.setVersionBytes(value);
				return this;
			}

			public Builder2 clearDf3() {
				copyOnWrite();
				instance.clearDf();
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

			public Builder2 setDf3(String value) {
				copyOnWrite();
				instance.setDf(value);
				return this;
			}

			public Builder2 setDfBytes3(ByteString value) {
				copyOnWrite();
				instance.setDfBytes(value);
				return this;
			}

			public Builder2 clearRequestId3() {
				copyOnWrite();
				instance.clearRequestId();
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

			public Builder2 setRequestId3(String value) {
				copyOnWrite();
				instance.setRequestId(value);
				return this;
			}

			public Builder2 setRequestIdBytes3(ByteString value) {
				copyOnWrite();
				instance.setRequestIdBytes(value);
				return this;
			}

			public Builder2 clearBusinessId2() {
				copyOnWrite();
				instance.clearBusinessId();
				return this;
			}

			@Override
			public String getBusinessId() {
				return instance.getBusinessId();
			}

			@Override
			public ByteString getBusinessIdBytes() {
				return instance.getBusinessIdBytes();
			}

			public Builder2 setBusinessId2(String value) {
				copyOnWrite();
				instance.setBusinessId(value);
				return this;
			}

			public Builder2 setBusinessIdBytes2(ByteString value) {
				copyOnWrite();
				instance.setBusinessIdBytes(value);
				return this;
			}

			public Builder2 clearAccessToken2() {
				copyOnWrite();
				instance.clearAccessToken();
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

			public Builder2 setAccessToken2(String value) {
				copyOnWrite();
				instance.setAccessToken(value);
				return this;
			}

			public Builder2 setAccessTokenBytes2(ByteString value) {
				copyOnWrite();
				instance.setAccessTokenBytes(value);
				return this;
			}

			public Builder2 putExtBase(String key, String value) {
				key.getClass();
				value.getClass();
				copyOnWrite();
				instance.getMutableExtBaseMap().put(key, value);
				return this;
			}

			public Builder2 removeExtBase(String key) {
				key.getClass();
				copyOnWrite();
				instance.getMutableExtBaseMap().remove(key);
				return this;
			}

			public Builder2 putAllExtBase(
					Map<String, String> values) {
				copyOnWrite();
				instance.getMutableExtBaseMap().putAll(values);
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
					return new Base2();
				}
				case NEW_BUILDER: {
					return new Builder2();
				}
				case BUILD_MESSAGE_INFO: {
					// Field names are resolved by the lite runtime through reflection
					Object[] objects = new Object[]{
							"appId_",
							"uid_",
							"deviceId_",
							"version_",
							"df_",
							"requestId_",
							"businessId_",
							"accessToken_",
							"extBase_",
							ExtBaseDefaultEntry.extBaseDefaultEntry,
					};
					String info =
							"\u0000\t\u0000\u0000\u0001\t\t\u0001\u0000\u0000\u0001\u0208\u0002" +
									"\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208" +
									"\u0008\u0208\t2";
					return newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<Base2> parser = PARSER;
					if (parser == null) {
						synchronized (Base2.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<Base2>(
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

		private static final Base2 DEFAULT_INSTANCE;

		static {
			Base2 defaultInstance = new Base2();
			DEFAULT_INSTANCE = defaultInstance;
			GeneratedMessageLite.registerDefaultInstance(
					Base2.class, defaultInstance);
		}

		public static Base2 getDefaultInstance15() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<Base2> PARSER;

		private static final class ExtBaseDefaultEntry {
			static final MapEntryLite<
					String, String> extBaseDefaultEntry =
					MapEntryLite.newDefaultInstance(
							WireFormat.FieldType.STRING,
							"",
							WireFormat.FieldType.STRING,
							"");
		}
	}

	public interface ClientInfoOrBuilder extends MessageLiteOrBuilder {
		boolean containsParam(String key);

		int getParamsCount();

		String getExtBase(String key);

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

		String getRequestId();

		ByteString getRequestIdBytes();

		String getUid();

		ByteString getUidBytes();

		String getVersion();

		ByteString getVersionBytes();

		String getParamOrDefault(String key, String defaultValue);

		Map<String, String> getParamsMap();

		@Deprecated
		Map<String, String> getExtBaseMapLegacy();
	}

  /**
   * Protobuf type {@code oblelia.Sentence}
   */
  public  static final class Sentence extends
      com.google.protobuf.GeneratedMessageLite<
          Sentence, Sentence.Builder> implements
      // @@protoc_insertion_point(message_implements:oblelia.Sentence)
      SentenceOrBuilder {
    private Sentence() {
      name_ = "";
      text_ = "";
      type_ = "";
    }
    public static final int NAME_FIELD_NUMBER = 1;
    private java.lang.String name_;
    /**
     * <code>string name = 1;</code>
     * @return The name.
     */
    @java.lang.Override
    public java.lang.String getName() {
      return name_;
    }
    /**
     * <code>string name = 1;</code>
     * @return The bytes for name.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 1;</code>
     * @param value The name to set.
     */
    private void setName(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      name_ = value;
    }
    /**
     * <code>string name = 1;</code>
     */
    private void clearName() {
      
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 1;</code>
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      name_ = value.toStringUtf8();
      
    }

    public static final int TEXT_FIELD_NUMBER = 2;
    private java.lang.String text_;
    /**
     * <code>string text = 2;</code>
     * @return The text.
     */
    @java.lang.Override
    public java.lang.String getText() {
      return text_;
    }
    /**
     * <code>string text = 2;</code>
     * @return The bytes for text.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTextBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(text_);
    }
    /**
     * <code>string text = 2;</code>
     * @param value The text to set.
     */
    private void setText(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      text_ = value;
    }
    /**
     * <code>string text = 2;</code>
     */
    private void clearText() {
      
      text_ = getDefaultInstance().getText();
    }
    /**
     * <code>string text = 2;</code>
     * @param value The bytes for text to set.
     */
    private void setTextBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      text_ = value.toStringUtf8();
      
    }

    public static final int TYPE_FIELD_NUMBER = 3;
    private java.lang.String type_;
    /**
     * <code>string type = 3;</code>
     * @return The type.
     */
    @java.lang.Override
    public java.lang.String getType() {
      return type_;
    }
    /**
     * <code>string type = 3;</code>
     * @return The bytes for type.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTypeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(type_);
    }
    /**
     * <code>string type = 3;</code>
     * @param value The type to set.
     */
    private void setType(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      type_ = value;
    }
    /**
     * <code>string type = 3;</code>
     */
    private void clearType() {
      
      type_ = getDefaultInstance().getType();
    }
    /**
     * <code>string type = 3;</code>
     * @param value The bytes for type to set.
     */
    private void setTypeBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      type_ = value.toStringUtf8();
      
    }

    public static final int PARAMS_FIELD_NUMBER = 4;
    private static final class ParamsDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          java.lang.String, java.lang.String> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<java.lang.String, java.lang.String>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "");
    }
    private com.google.protobuf.MapFieldLite<
        java.lang.String, java.lang.String> params_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String>
    internalGetParams() {
      return params_;
    }
    private com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String>
    internalGetMutableParams() {
      if (!params_.isMutable()) {
        params_ = params_.mutableCopy();
      }
      return params_;
    }
    @java.lang.Override

    public int getParamsCount() {
      return internalGetParams().size();
    }
    /**
     * <code>map&lt;string, string&gt; params = 4;</code>
     */
    @java.lang.Override

    public boolean containsParams(
        java.lang.String key) {
      java.lang.Class<?> keyClass = key.getClass();
      return internalGetParams().containsKey(key);
    }
    /**
     * Use {@link #getParamsMap()} instead.
     */
    @java.lang.Override
    @java.lang.Deprecated
    public java.util.Map<java.lang.String, java.lang.String> getParams() {
      return getParamsMap();
    }
    /**
     * <code>map&lt;string, string&gt; params = 4;</code>
     */
    @java.lang.Override

    public java.util.Map<java.lang.String, java.lang.String> getParamsMap() {
      return java.util.Collections.unmodifiableMap(
          internalGetParams());
    }
    /**
     * <code>map&lt;string, string&gt; params = 4;</code>
     */
    @java.lang.Override

    public java.lang.String getParamsOrDefault(
        java.lang.String key,
        java.lang.String defaultValue) {
      java.lang.Class<?> keyClass = key.getClass();
      java.util.Map<java.lang.String, java.lang.String> map =
          internalGetParams();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; params = 4;</code>
     */
    @java.lang.Override

    public java.lang.String getParamsOrThrow(
        java.lang.String key) {
      java.lang.Class<?> keyClass = key.getClass();
      java.util.Map<java.lang.String, java.lang.String> map =
          internalGetParams();
      if (!map.containsKey(key)) {
        throw new java.lang.IllegalArgumentException();
      }
      return map.get(key);
    }
    /**
     * <code>map&lt;string, string&gt; params = 4;</code>
     */
    private java.util.Map<java.lang.String, java.lang.String>
    getMutableParamsMap() {
      return internalGetMutableParams();
    }

    public static final int SCORE_FIELD_NUMBER = 5;
    private float score_;
    /**
     * <code>float score = 5;</code>
     * @return The score.
     */
    @java.lang.Override
    public float getScore() {
      return score_;
    }
    /**
     * <code>float score = 5;</code>
     * @param value The score to set.
     */
    private void setScore(float value) {
      
      score_ = value;
    }
    /**
     * <code>float score = 5;</code>
     */
    private void clearScore() {
      
      score_ = 0F;
    }

    public static final int WEIGHT_FIELD_NUMBER = 6;
    private float weight_;
    /**
     * <code>float weight = 6;</code>
     * @return The weight.
     */
    @java.lang.Override
    public float getWeight() {
      return weight_;
    }
    /**
     * <code>float weight = 6;</code>
     * @param value The weight to set.
     */
    private void setWeight(float value) {
      
      weight_ = value;
    }
    /**
     * <code>float weight = 6;</code>
     */
    private void clearWeight() {
      
      weight_ = 0F;
    }

    public static final int INDEX_FIELD_NUMBER = 7;
    private int index_;
    /**
     * <code>int32 index = 7;</code>
     * @return The index.
     */
    @java.lang.Override
    public int getIndex() {
      return index_;
    }
    /**
     * <code>int32 index = 7;</code>
     * @param value The index to set.
     */
    private void setIndex(int value) {
      
      index_ = value;
    }
    /**
     * <code>int32 index = 7;</code>
     */
    private void clearIndex() {
      
      index_ = 0;
    }

    public static oblelia.SemanticComprehension.Sentence parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static oblelia.SemanticComprehension.Sentence parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.Sentence parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static oblelia.SemanticComprehension.Sentence parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.Sentence parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static oblelia.SemanticComprehension.Sentence parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.Sentence parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static oblelia.SemanticComprehension.Sentence parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.Sentence parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static oblelia.SemanticComprehension.Sentence parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.Sentence parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static oblelia.SemanticComprehension.Sentence parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(oblelia.SemanticComprehension.Sentence prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code oblelia.Sentence}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          oblelia.SemanticComprehension.Sentence, Builder> implements
        // @@protoc_insertion_point(builder_implements:oblelia.Sentence)
        oblelia.SemanticComprehension.SentenceOrBuilder {
      // Construct using oblelia.SemanticComprehension.Sentence.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string name = 1;</code>
       * @return The name.
       */
      @java.lang.Override
      public java.lang.String getName() {
        return instance.getName();
      }
      /**
       * <code>string name = 1;</code>
       * @return The bytes for name.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>string name = 1;</code>
       * @param value The name to set.
       * @return This builder for chaining.
       */
      public Builder setName(
          java.lang.String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>string name = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>string name = 1;</code>
       * @param value The bytes for name to set.
       * @return This builder for chaining.
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      /**
       * <code>string text = 2;</code>
       * @return The text.
       */
      @java.lang.Override
      public java.lang.String getText() {
        return instance.getText();
      }
      /**
       * <code>string text = 2;</code>
       * @return The bytes for text.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTextBytes() {
        return instance.getTextBytes();
      }
      /**
       * <code>string text = 2;</code>
       * @param value The text to set.
       * @return This builder for chaining.
       */
      public Builder setText(
          java.lang.String value) {
        copyOnWrite();
        instance.setText(value);
        return this;
      }
      /**
       * <code>string text = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearText() {
        copyOnWrite();
        instance.clearText();
        return this;
      }
      /**
       * <code>string text = 2;</code>
       * @param value The bytes for text to set.
       * @return This builder for chaining.
       */
      public Builder setTextBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTextBytes(value);
        return this;
      }

      /**
       * <code>string type = 3;</code>
       * @return The type.
       */
      @java.lang.Override
      public java.lang.String getType() {
        return instance.getType();
      }
      /**
       * <code>string type = 3;</code>
       * @return The bytes for type.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTypeBytes() {
        return instance.getTypeBytes();
      }
      /**
       * <code>string type = 3;</code>
       * @param value The type to set.
       * @return This builder for chaining.
       */
      public Builder setType(
          java.lang.String value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <code>string type = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }
      /**
       * <code>string type = 3;</code>
       * @param value The bytes for type to set.
       * @return This builder for chaining.
       */
      public Builder setTypeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTypeBytes(value);
        return this;
      }

      @java.lang.Override

      public int getParamsCount() {
        return instance.getParamsMap().size();
      }
      /**
       * <code>map&lt;string, string&gt; params = 4;</code>
       */
      @java.lang.Override

      public boolean containsParams(
          java.lang.String key) {
        java.lang.Class<?> keyClass = key.getClass();
        return instance.getParamsMap().containsKey(key);
      }

      public Builder clearParams() {
        copyOnWrite();
        instance.getMutableParamsMap().clear();
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; params = 4;</code>
       */

      public Builder removeParams(
          java.lang.String key) {
        java.lang.Class<?> keyClass = key.getClass();
        copyOnWrite();
        instance.getMutableParamsMap().remove(key);
        return this;
      }
      /**
       * Use {@link #getParamsMap()} instead.
       */
      @java.lang.Override
      @java.lang.Deprecated
      public java.util.Map<java.lang.String, java.lang.String> getParams() {
        return getParamsMap();
      }
      /**
       * <code>map&lt;string, string&gt; params = 4;</code>
       */
      @java.lang.Override
      public java.util.Map<java.lang.String, java.lang.String> getParamsMap() {
        return java.util.Collections.unmodifiableMap(
            instance.getParamsMap());
      }
      /**
       * <code>map&lt;string, string&gt; params = 4;</code>
       */
      @java.lang.Override

      public java.lang.String getParamsOrDefault(
          java.lang.String key,
          java.lang.String defaultValue) {
        java.lang.Class<?> keyClass = key.getClass();
        java.util.Map<java.lang.String, java.lang.String> map =
            instance.getParamsMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;string, string&gt; params = 4;</code>
       */
      @java.lang.Override

      public java.lang.String getParamsOrThrow(
          java.lang.String key) {
        java.lang.Class<?> keyClass = key.getClass();
        java.util.Map<java.lang.String, java.lang.String> map =
            instance.getParamsMap();
        if (!map.containsKey(key)) {
          throw new java.lang.IllegalArgumentException();
        }
        return map.get(key);
      }
      /**
       * <code>map&lt;string, string&gt; params = 4;</code>
       */
      public Builder putParams(
          java.lang.String key,
          java.lang.String value) {
        java.lang.Class<?> keyClass = key.getClass();
        java.lang.Class<?> valueClass = value.getClass();
        copyOnWrite();
        instance.getMutableParamsMap().put(key, value);
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; params = 4;</code>
       */
      public Builder putAllParams(
          java.util.Map<java.lang.String, java.lang.String> values) {
        copyOnWrite();
        instance.getMutableParamsMap().putAll(values);
        return this;
      }

      /**
       * <code>float score = 5;</code>
       * @return The score.
       */
      @java.lang.Override
      public float getScore() {
        return instance.getScore();
      }
      /**
       * <code>float score = 5;</code>
       * @param value The score to set.
       * @return This builder for chaining.
       */
      public Builder setScore(float value) {
        copyOnWrite();
        instance.setScore(value);
        return this;
      }
      /**
       * <code>float score = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearScore() {
        copyOnWrite();
        instance.clearScore();
        return this;
      }

      /**
       * <code>float weight = 6;</code>
       * @return The weight.
       */
      @java.lang.Override
      public float getWeight() {
        return instance.getWeight();
      }
      /**
       * <code>float weight = 6;</code>
       * @param value The weight to set.
       * @return This builder for chaining.
       */
      public Builder setWeight(float value) {
        copyOnWrite();
        instance.setWeight(value);
        return this;
      }
      /**
       * <code>float weight = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearWeight() {
        copyOnWrite();
        instance.clearWeight();
        return this;
      }

      /**
       * <code>int32 index = 7;</code>
       * @return The index.
       */
      @java.lang.Override
      public int getIndex() {
        return instance.getIndex();
      }
      /**
       * <code>int32 index = 7;</code>
       * @param value The index to set.
       * @return This builder for chaining.
       */
      public Builder setIndex(int value) {
        copyOnWrite();
        instance.setIndex(value);
        return this;
      }
      /**
       * <code>int32 index = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearIndex() {
        copyOnWrite();
        instance.clearIndex();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:oblelia.Sentence)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new oblelia.SemanticComprehension.Sentence();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "name_",
              "text_",
              "type_",
              "params_",
              ParamsDefaultEntryHolder.defaultEntry,
              "score_",
              "weight_",
              "index_",
            };
            java.lang.String info =
                "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0001\u0000\u0000\u0001\u0208\u0002\u0208" +
                "\u0003\u0208\u00042\u0005\u0001\u0006\u0001\u0007\u0004";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<oblelia.SemanticComprehension.Sentence> parser = PARSER;
          if (parser == null) {
            synchronized (oblelia.SemanticComprehension.Sentence.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<oblelia.SemanticComprehension.Sentence>(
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


    // @@protoc_insertion_point(class_scope:oblelia.Sentence)
    private static final oblelia.SemanticComprehension.Sentence DEFAULT_INSTANCE;
    static {
      Sentence defaultInstance = new Sentence();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Sentence.class, defaultInstance);
    }

    public static oblelia.SemanticComprehension.Sentence getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Sentence> PARSER;

    public static com.google.protobuf.Parser<Sentence> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Protobuf type {@code oblelia.TtsResult}
   */
  public  static final class TtsResult extends
      com.google.protobuf.GeneratedMessageLite<
          TtsResult, TtsResult.Builder> implements
      // @@protoc_insertion_point(message_implements:oblelia.TtsResult)
      TtsResultOrBuilder {
    private TtsResult() {
      ttsAudioData_ = com.google.protobuf.ByteString.EMPTY;
      ttsUrl_ = "";
    }
    public static final int TTSAUDIODATA_FIELD_NUMBER = 1;
    private com.google.protobuf.ByteString ttsAudioData_;
    /**
     * <code>bytes ttsAudioData = 1;</code>
     * @return The ttsAudioData.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getTtsAudioData() {
      return ttsAudioData_;
    }
    /**
     * <code>bytes ttsAudioData = 1;</code>
     * @param value The ttsAudioData to set.
     */
    private void setTtsAudioData(com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      ttsAudioData_ = value;
    }
    /**
     * <code>bytes ttsAudioData = 1;</code>
     */
    private void clearTtsAudioData() {
      
      ttsAudioData_ = getDefaultInstance().getTtsAudioData();
    }

    public static final int TTSURL_FIELD_NUMBER = 2;
    private java.lang.String ttsUrl_;
    /**
     * <code>string ttsUrl = 2;</code>
     * @return The ttsUrl.
     */
    @java.lang.Override
    public java.lang.String getTtsUrl() {
      return ttsUrl_;
    }
    /**
     * <code>string ttsUrl = 2;</code>
     * @return The bytes for ttsUrl.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTtsUrlBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(ttsUrl_);
    }
    /**
     * <code>string ttsUrl = 2;</code>
     * @param value The ttsUrl to set.
     */
    private void setTtsUrl(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      ttsUrl_ = value;
    }
    /**
     * <code>string ttsUrl = 2;</code>
     */
    private void clearTtsUrl() {
      
      ttsUrl_ = getDefaultInstance().getTtsUrl();
    }
    /**
     * <code>string ttsUrl = 2;</code>
     * @param value The bytes for ttsUrl to set.
     */
    private void setTtsUrlBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      ttsUrl_ = value.toStringUtf8();
      
    }

    public static final int TTSINFO_FIELD_NUMBER = 3;
    private static final class TtsInfoDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          java.lang.String, java.lang.String> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<java.lang.String, java.lang.String>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "");
    }
    private com.google.protobuf.MapFieldLite<
        java.lang.String, java.lang.String> ttsInfo_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String>
    internalGetTtsInfo() {
      return ttsInfo_;
    }
    private com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String>
    internalGetMutableTtsInfo() {
      if (!ttsInfo_.isMutable()) {
        ttsInfo_ = ttsInfo_.mutableCopy();
      }
      return ttsInfo_;
    }
    @java.lang.Override

    public int getTtsInfoCount() {
      return internalGetTtsInfo().size();
    }
    /**
     * <code>map&lt;string, string&gt; ttsInfo = 3;</code>
     */
    @java.lang.Override

    public boolean containsTtsInfo(
        java.lang.String key) {
      java.lang.Class<?> keyClass = key.getClass();
      return internalGetTtsInfo().containsKey(key);
    }
    /**
     * Use {@link #getTtsInfoMap()} instead.
     */
    @java.lang.Override
    @java.lang.Deprecated
    public java.util.Map<java.lang.String, java.lang.String> getTtsInfoMapDeprecated() {
      return getTtsInfoMap();
    }
    /**
     * <code>map&lt;string, string&gt; ttsInfo = 3;</code>
     */
    @java.lang.Override

    public java.util.Map<java.lang.String, java.lang.String> getTtsInfoMap() {
      return java.util.Collections.unmodifiableMap(
          internalGetTtsInfo());
    }
    /**
     * <code>map&lt;string, string&gt; ttsInfo = 3;</code>
     */
    @java.lang.Override

    public java.lang.String getTtsInfoOrDefault(
        java.lang.String key,
        java.lang.String defaultValue) {
      java.lang.Class<?> keyClass = key.getClass();
      java.util.Map<java.lang.String, java.lang.String> map =
          internalGetTtsInfo();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; ttsInfo = 3;</code>
     */
    @java.lang.Override

    public java.lang.String getTtsInfoOrThrow(
        java.lang.String key) {
      java.lang.Class<?> keyClass = key.getClass();
      java.util.Map<java.lang.String, java.lang.String> map =
          internalGetTtsInfo();
      if (!map.containsKey(key)) {
        throw new java.lang.IllegalArgumentException();
      }
      return map.get(key);
    }
    /**
     * <code>map&lt;string, string&gt; ttsInfo = 3;</code>
     */
    private java.util.Map<java.lang.String, java.lang.String>
    getMutableTtsInfoMap() {
      return internalGetMutableTtsInfo();
    }

    public static oblelia.SemanticComprehension.TtsResult parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static oblelia.SemanticComprehension.TtsResult parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.TtsResult parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static oblelia.SemanticComprehension.TtsResult parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.TtsResult parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static oblelia.SemanticComprehension.TtsResult parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.TtsResult parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static oblelia.SemanticComprehension.TtsResult parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.TtsResult parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static oblelia.SemanticComprehension.TtsResult parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.TtsResult parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static oblelia.SemanticComprehension.TtsResult parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(oblelia.SemanticComprehension.TtsResult prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code oblelia.TtsResult}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          oblelia.SemanticComprehension.TtsResult, Builder> implements
        // @@protoc_insertion_point(builder_implements:oblelia.TtsResult)
        oblelia.SemanticComprehension.TtsResultOrBuilder {
      // Construct using oblelia.SemanticComprehension.TtsResult.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>bytes ttsAudioData = 1;</code>
       * @return The ttsAudioData.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getTtsAudioData() {
        return instance.getTtsAudioData();
      }
      /**
       * <code>bytes ttsAudioData = 1;</code>
       * @param value The ttsAudioData to set.
       * @return This builder for chaining.
       */
      public Builder setTtsAudioData(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTtsAudioData(value);
        return this;
      }
      /**
       * <code>bytes ttsAudioData = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearTtsAudioData() {
        copyOnWrite();
        instance.clearTtsAudioData();
        return this;
      }

      /**
       * <code>string ttsUrl = 2;</code>
       * @return The ttsUrl.
       */
      @java.lang.Override
      public java.lang.String getTtsUrl() {
        return instance.getTtsUrl();
      }
      /**
       * <code>string ttsUrl = 2;</code>
       * @return The bytes for ttsUrl.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTtsUrlBytes() {
        return instance.getTtsUrlBytes();
      }
      /**
       * <code>string ttsUrl = 2;</code>
       * @param value The ttsUrl to set.
       * @return This builder for chaining.
       */
      public Builder setTtsUrl(
          java.lang.String value) {
        copyOnWrite();
        instance.setTtsUrl(value);
        return this;
      }
      /**
       * <code>string ttsUrl = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearTtsUrl() {
        copyOnWrite();
        instance.clearTtsUrl();
        return this;
      }
      /**
       * <code>string ttsUrl = 2;</code>
       * @param value The bytes for ttsUrl to set.
       * @return This builder for chaining.
       */
      public Builder setTtsUrlBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTtsUrlBytes(value);
        return this;
      }

      @java.lang.Override

      public int getTtsInfoCount() {
        return instance.getTtsInfoMap().size();
      }
      /**
       * <code>map&lt;string, string&gt; ttsInfo = 3;</code>
       */
      @java.lang.Override

      public boolean containsTtsInfo(
          java.lang.String key) {
        java.lang.Class<?> keyClass = key.getClass();
        return instance.getTtsInfoMap().containsKey(key);
      }

      public Builder clearTtsInfo() {
        copyOnWrite();
        instance.getMutableTtsInfoMap().clear();
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; ttsInfo = 3;</code>
       */

      public Builder removeTtsInfo(
          java.lang.String key) {
        java.lang.Class<?> keyClass = key.getClass();
        copyOnWrite();
        instance.getMutableTtsInfoMap().remove(key);
        return this;
      }
      /**
       * Use {@link #getTtsInfoMap()} instead.
       */
      @java.lang.Override
      @java.lang.Deprecated
      public java.util.Map<java.lang.String, java.lang.String> getTtsInfoMapDeprecated() {
        return getTtsInfoMap();
      }
      /**
       * <code>map&lt;string, string&gt; ttsInfo = 3;</code>
       */
      @java.lang.Override
      public java.util.Map<java.lang.String, java.lang.String> getTtsInfoMap() {
        return java.util.Collections.unmodifiableMap(
            instance.getTtsInfoMap());
      }
      /**
       * <code>map&lt;string, string&gt; ttsInfo = 3;</code>
       */
      @java.lang.Override

      public java.lang.String getTtsInfoOrDefault(
          java.lang.String key,
          java.lang.String defaultValue) {
        java.lang.Class<?> keyClass = key.getClass();
        java.util.Map<java.lang.String, java.lang.String> map =
            instance.getTtsInfoMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;string, string&gt; ttsInfo = 3;</code>
       */
      @java.lang.Override

      public java.lang.String getTtsInfoOrThrow(
          java.lang.String key) {
        java.lang.Class<?> keyClass = key.getClass();
        java.util.Map<java.lang.String, java.lang.String> map =
            instance.getTtsInfoMap();
        if (!map.containsKey(key)) {
          throw new java.lang.IllegalArgumentException();
        }
        return map.get(key);
      }
      /**
       * <code>map&lt;string, string&gt; ttsInfo = 3;</code>
       */
      public Builder putTtsInfo(
          java.lang.String key,
          java.lang.String value) {
        java.lang.Class<?> keyClass = key.getClass();
        java.lang.Class<?> valueClass = value.getClass();
        copyOnWrite();
        instance.getMutableTtsInfoMap().put(key, value);
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; ttsInfo = 3;</code>
       */
      public Builder putAllTtsInfo(
          java.util.Map<java.lang.String, java.lang.String> values) {
        copyOnWrite();
        instance.getMutableTtsInfoMap().putAll(values);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:oblelia.TtsResult)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new oblelia.SemanticComprehension.TtsResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "ttsAudioData_",
              "ttsUrl_",
              "ttsInfo_",
              TtsInfoDefaultEntryHolder.defaultEntry,
            };
            java.lang.String info =
                "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0001\u0000\u0000\u0001\n\u0002\u0208" +
                "\u00032";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<oblelia.SemanticComprehension.TtsResult> parser = PARSER;
          if (parser == null) {
            synchronized (oblelia.SemanticComprehension.TtsResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<oblelia.SemanticComprehension.TtsResult>(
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


    // @@protoc_insertion_point(class_scope:oblelia.TtsResult)
    private static final oblelia.SemanticComprehension.TtsResult DEFAULT_INSTANCE;
    static {
      TtsResult defaultInstance = new TtsResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        TtsResult.class, defaultInstance);
    }

    public static oblelia.SemanticComprehension.TtsResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<TtsResult> PARSER;

    public static com.google.protobuf.Parser<TtsResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Protobuf type {@code oblelia.RecognitionParam}
   */
  public  static final class RecognitionParam extends
      com.google.protobuf.GeneratedMessageLite<
          RecognitionParam, RecognitionParam.Builder> implements
      // @@protoc_insertion_point(message_implements:oblelia.RecognitionParam)
      RecognitionParamOrBuilder {
    private RecognitionParam() {
      name_ = "";
      labelStr_ = "";
      language_ = "";
    }
    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    /**
     * <code>int32 status = 1;</code>
     * @return The status.
     */
    @java.lang.Override
    public int getStatus() {
      return status_;
    }
    /**
     * <code>int32 status = 1;</code>
     * @param value The status to set.
     */
    private void setStatus(int value) {
      
      status_ = value;
    }
    /**
     * <code>int32 status = 1;</code>
     */
    private void clearStatus() {
      
      status_ = 0;
    }

    public static final int CONFIDENCE_FIELD_NUMBER = 2;
    private float confidence_;
    /**
     * <code>float confidence = 2;</code>
     * @return The confidence.
     */
    @java.lang.Override
    public float getConfidence() {
      return confidence_;
    }
    /**
     * <code>float confidence = 2;</code>
     * @param value The confidence to set.
     */
    private void setConfidence(float value) {
      
      confidence_ = value;
    }
    /**
     * <code>float confidence = 2;</code>
     */
    private void clearConfidence() {
      
      confidence_ = 0F;
    }

    public static final int SCALE_FIELD_NUMBER = 3;
    private float scale_;
    /**
     * <code>float scale = 3;</code>
     * @return The scale.
     */
    @java.lang.Override
    public float getScale() {
      return scale_;
    }
    /**
     * <code>float scale = 3;</code>
     * @param value The scale to set.
     */
    private void setScale(float value) {
      
      scale_ = value;
    }
    /**
     * <code>float scale = 3;</code>
     */
    private void clearScale() {
      
      scale_ = 0F;
    }

    public static final int NAME_FIELD_NUMBER = 4;
    private java.lang.String name_;
    /**
     * <code>string name = 4;</code>
     * @return The name.
     */
    @java.lang.Override
    public java.lang.String getName() {
      return name_;
    }
    /**
     * <code>string name = 4;</code>
     * @return The bytes for name.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 4;</code>
     * @param value The name to set.
     */
    private void setName(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      name_ = value;
    }
    /**
     * <code>string name = 4;</code>
     */
    private void clearName() {
      
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 4;</code>
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      name_ = value.toStringUtf8();
      
    }

    public static final int LABELSTR_FIELD_NUMBER = 5;
    private java.lang.String labelStr_;
    /**
     * <code>string labelStr = 5;</code>
     * @return The labelStr.
     */
    @java.lang.Override
    public java.lang.String getLabelStr() {
      return labelStr_;
    }
    /**
     * <code>string labelStr = 5;</code>
     * @return The bytes for labelStr.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getLabelStrBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(labelStr_);
    }
    /**
     * <code>string labelStr = 5;</code>
     * @param value The labelStr to set.
     */
    private void setLabelStr(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      labelStr_ = value;
    }
    /**
     * <code>string labelStr = 5;</code>
     */
    private void clearLabelStr() {
      
      labelStr_ = getDefaultInstance().getLabelStr();
    }
    /**
     * <code>string labelStr = 5;</code>
     * @param value The bytes for labelStr to set.
     */
    private void setLabelStrBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      labelStr_ = value.toStringUtf8();
      
    }

    public static final int EXTBASE_FIELD_NUMBER = 6;
    private static final class ExtBaseDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          java.lang.String, java.lang.String> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<java.lang.String, java.lang.String>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "");
    }
    private com.google.protobuf.MapFieldLite<
        java.lang.String, java.lang.String> extBase_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String>
    internalGetExtBase() {
      return extBase_;
    }
    private com.google.protobuf.MapFieldLite<java.lang.String, java.lang.String>
    internalGetMutableExtBase() {
      if (!extBase_.isMutable()) {
        extBase_ = extBase_.mutableCopy();
      }
      return extBase_;
    }
    @java.lang.Override

    public int getExtBaseCount() {
      return internalGetExtBase().size();
    }
    /**
     * <code>map&lt;string, string&gt; extBase = 6;</code>
     */
    @java.lang.Override

    public boolean containsExtBase(
        java.lang.String key) {
      java.lang.Class<?> keyClass = key.getClass();
      return internalGetExtBase().containsKey(key);
    }
    /**
     * Use {@link #getExtBaseMap()} instead.
     */
    @java.lang.Override
    @java.lang.Deprecated
    public java.util.Map<java.lang.String, java.lang.String> getExtBaseMapLegacy2() {
      return getExtBaseMap();
    }
    /**
     * <code>map&lt;string, string&gt; extBase = 6;</code>
     */
    @java.lang.Override

    public java.util.Map<java.lang.String, java.lang.String> getExtBaseMap() {
      return java.util.Collections.unmodifiableMap(
          internalGetExtBase());
    }
    /**
     * <code>map&lt;string, string&gt; extBase = 6;</code>
     */
    @java.lang.Override

    public java.lang.String getExtBaseOrDefault(
        java.lang.String key,
        java.lang.String defaultValue) {
      java.lang.Class<?> keyClass = key.getClass();
      java.util.Map<java.lang.String, java.lang.String> map =
          internalGetExtBase();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; extBase = 6;</code>
     */
    @java.lang.Override

    public java.lang.String getExtBase2(
        java.lang.String key) {
      java.lang.Class<?> keyClass = key.getClass();
      java.util.Map<java.lang.String, java.lang.String> map =
          internalGetExtBase();
      if (!map.containsKey(key)) {
        throw new java.lang.IllegalArgumentException();
      }
      return map.get(key);
    }
    /**
     * <code>map&lt;string, string&gt; extBase = 6;</code>
     */
    private java.util.Map<java.lang.String, java.lang.String>
    getMutableExtBaseMap() {
      return internalGetMutableExtBase();
    }

    public static final int LANGUAGE_FIELD_NUMBER = 7;
    private java.lang.String language_;
    /**
     * <code>string language = 7;</code>
     * @return The language.
     */
    @java.lang.Override
    public java.lang.String getLanguage() {
      return language_;
    }
    /**
     * <code>string language = 7;</code>
     * @return The bytes for language.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getLanguageBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(language_);
    }
    /**
     * <code>string language = 7;</code>
     * @param value The language to set.
     */
    private void setLanguage(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      language_ = value;
    }
    /**
     * <code>string language = 7;</code>
     */
    private void clearLanguage() {
      
      language_ = getDefaultInstance().getLanguage();
    }
    /**
     * <code>string language = 7;</code>
     * @param value The bytes for language to set.
     */
    private void setLanguageBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      language_ = value.toStringUtf8();
      
    }

    public static oblelia.SemanticComprehension.RecognitionParam parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static oblelia.SemanticComprehension.RecognitionParam parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.RecognitionParam parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static oblelia.SemanticComprehension.RecognitionParam parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.RecognitionParam parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static oblelia.SemanticComprehension.RecognitionParam parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.RecognitionParam parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static oblelia.SemanticComprehension.RecognitionParam parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.RecognitionParam parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static oblelia.SemanticComprehension.RecognitionParam parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.RecognitionParam parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static oblelia.SemanticComprehension.RecognitionParam parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(oblelia.SemanticComprehension.RecognitionParam prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code oblelia.RecognitionParam}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          oblelia.SemanticComprehension.RecognitionParam, Builder> implements
        // @@protoc_insertion_point(builder_implements:oblelia.RecognitionParam)
        oblelia.SemanticComprehension.RecognitionParamOrBuilder {
      // Construct using oblelia.SemanticComprehension.RecognitionParam.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int32 status = 1;</code>
       * @return The status.
       */
      @java.lang.Override
      public int getStatus() {
        return instance.getStatus();
      }
      /**
       * <code>int32 status = 1;</code>
       * @param value The status to set.
       * @return This builder for chaining.
       */
      public Builder setStatus(int value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      /**
       * <code>int32 status = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }

      /**
       * <code>float confidence = 2;</code>
       * @return The confidence.
       */
      @java.lang.Override
      public float getConfidence() {
        return instance.getConfidence();
      }
      /**
       * <code>float confidence = 2;</code>
       * @param value The confidence to set.
       * @return This builder for chaining.
       */
      public Builder setConfidence(float value) {
        copyOnWrite();
        instance.setConfidence(value);
        return this;
      }
      /**
       * <code>float confidence = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearConfidence() {
        copyOnWrite();
        instance.clearConfidence();
        return this;
      }

      /**
       * <code>float scale = 3;</code>
       * @return The scale.
       */
      @java.lang.Override
      public float getScale() {
        return instance.getScale();
      }
      /**
       * <code>float scale = 3;</code>
       * @param value The scale to set.
       * @return This builder for chaining.
       */
      public Builder setScale(float value) {
        copyOnWrite();
        instance.setScale(value);
        return this;
      }
      /**
       * <code>float scale = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearScale() {
        copyOnWrite();
        instance.clearScale();
        return this;
      }

      /**
       * <code>string name = 4;</code>
       * @return The name.
       */
      @java.lang.Override
      public java.lang.String getName() {
        return instance.getName();
      }
      /**
       * <code>string name = 4;</code>
       * @return The bytes for name.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>string name = 4;</code>
       * @param value The name to set.
       * @return This builder for chaining.
       */
      public Builder setName(
          java.lang.String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>string name = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>string name = 4;</code>
       * @param value The bytes for name to set.
       * @return This builder for chaining.
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      /**
       * <code>string labelStr = 5;</code>
       * @return The labelStr.
       */
      @java.lang.Override
      public java.lang.String getLabelStr() {
        return instance.getLabelStr();
      }
      /**
       * <code>string labelStr = 5;</code>
       * @return The bytes for labelStr.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getLabelStrBytes() {
        return instance.getLabelStrBytes();
      }
      /**
       * <code>string labelStr = 5;</code>
       * @param value The labelStr to set.
       * @return This builder for chaining.
       */
      public Builder setLabelStr(
          java.lang.String value) {
        copyOnWrite();
        instance.setLabelStr(value);
        return this;
      }
      /**
       * <code>string labelStr = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearLabelStr() {
        copyOnWrite();
        instance.clearLabelStr();
        return this;
      }
      /**
       * <code>string labelStr = 5;</code>
       * @param value The bytes for labelStr to set.
       * @return This builder for chaining.
       */
      public Builder setLabelStrBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLabelStrBytes(value);
        return this;
      }

      @java.lang.Override

      public int getExtBaseCount() {
        return instance.getExtBaseMap().size();
      }
      /**
       * <code>map&lt;string, string&gt; extBase = 6;</code>
       */
      @java.lang.Override

      public boolean containsExtBase(
          java.lang.String key) {
        java.lang.Class<?> keyClass = key.getClass();
        return instance.getExtBaseMap().containsKey(key);
      }

      public Builder clearExtBase() {
        copyOnWrite();
        instance.getMutableExtBaseMap().clear();
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; extBase = 6;</code>
       */

      public Builder removeExtBase(
          java.lang.String key) {
        java.lang.Class<?> keyClass = key.getClass();
        copyOnWrite();
        instance.getMutableExtBaseMap().remove(key);
        return this;
      }
      /**
       * Use {@link #getExtBaseMap()} instead.
       */
      @java.lang.Override
      @java.lang.Deprecated
      public java.util.Map<java.lang.String, java.lang.String> getExtBaseMapLegacy2() {
        return getExtBaseMap();
      }
      /**
       * <code>map&lt;string, string&gt; extBase = 6;</code>
       */
      @java.lang.Override
      public java.util.Map<java.lang.String, java.lang.String> getExtBaseMap() {
        return java.util.Collections.unmodifiableMap(
            instance.getExtBaseMap());
      }
      /**
       * <code>map&lt;string, string&gt; extBase = 6;</code>
       */
      @java.lang.Override

      public java.lang.String getExtBaseOrDefault(
          java.lang.String key,
          java.lang.String defaultValue) {
        java.lang.Class<?> keyClass = key.getClass();
        java.util.Map<java.lang.String, java.lang.String> map =
            instance.getExtBaseMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;string, string&gt; extBase = 6;</code>
       */
      @java.lang.Override

      public java.lang.String getExtBase2(
          java.lang.String key) {
        java.lang.Class<?> keyClass = key.getClass();
        java.util.Map<java.lang.String, java.lang.String> map =
            instance.getExtBaseMap();
        if (!map.containsKey(key)) {
          throw new java.lang.IllegalArgumentException();
        }
        return map.get(key);
      }
      /**
       * <code>map&lt;string, string&gt; extBase = 6;</code>
       */
      public Builder putExtBase(
          java.lang.String key,
          java.lang.String value) {
        java.lang.Class<?> keyClass = key.getClass();
        java.lang.Class<?> valueClass = value.getClass();
        copyOnWrite();
        instance.getMutableExtBaseMap().put(key, value);
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; extBase = 6;</code>
       */
      public Builder putAllExtBase(
          java.util.Map<java.lang.String, java.lang.String> values) {
        copyOnWrite();
        instance.getMutableExtBaseMap().putAll(values);
        return this;
      }

      /**
       * <code>string language = 7;</code>
       * @return The language.
       */
      @java.lang.Override
      public java.lang.String getLanguage() {
        return instance.getLanguage();
      }
      /**
       * <code>string language = 7;</code>
       * @return The bytes for language.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getLanguageBytes() {
        return instance.getLanguageBytes();
      }
      /**
       * <code>string language = 7;</code>
       * @param value The language to set.
       * @return This builder for chaining.
       */
      public Builder setLanguage(
          java.lang.String value) {
        copyOnWrite();
        instance.setLanguage(value);
        return this;
      }
      /**
       * <code>string language = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearLanguage() {
        copyOnWrite();
        instance.clearLanguage();
        return this;
      }
      /**
       * <code>string language = 7;</code>
       * @param value The bytes for language to set.
       * @return This builder for chaining.
       */
      public Builder setLanguageBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLanguageBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:oblelia.RecognitionParam)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new oblelia.SemanticComprehension.RecognitionParam();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "status_",
              "confidence_",
              "scale_",
              "name_",
              "labelStr_",
              "extBase_",
              ExtBaseDefaultEntryHolder.defaultEntry,
              "language_",
            };
            java.lang.String info =
                "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0001\u0000\u0000\u0001\u0004\u0002\u0001" +
                "\u0003\u0001\u0004\u0208\u0005\u0208\u00062\u0007\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<oblelia.SemanticComprehension.RecognitionParam> parser = PARSER;
          if (parser == null) {
            synchronized (oblelia.SemanticComprehension.RecognitionParam.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<oblelia.SemanticComprehension.RecognitionParam>(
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


    // @@protoc_insertion_point(class_scope:oblelia.RecognitionParam)
    private static final oblelia.SemanticComprehension.RecognitionParam DEFAULT_INSTANCE;
    static {
      RecognitionParam defaultInstance = new RecognitionParam();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        RecognitionParam.class, defaultInstance);
    }

    public static oblelia.SemanticComprehension.RecognitionParam getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<RecognitionParam> PARSER;

    public static com.google.protobuf.Parser<RecognitionParam> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Protobuf type {@code oblelia.ComprehensionResponse}
   */
  public  static final class ComprehensionResponse extends
      com.google.protobuf.GeneratedMessageLite<
          ComprehensionResponse, ComprehensionResponse.Builder> implements
      // @@protoc_insertion_point(message_implements:oblelia.ComprehensionResponse)
      ResponseOrBuilder {
    private ComprehensionResponse() {
      code_ = "";
      desc_ = "";
      traceId_ = "";
    }
    public static final int CODE_FIELD_NUMBER = 1;
    private java.lang.String code_;
    /**
     * <code>string code = 1;</code>
     * @return The code.
     */
    @java.lang.Override
    public java.lang.String getCode() {
      return code_;
    }
    /**
     * <code>string code = 1;</code>
     * @return The bytes for code.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCodeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(code_);
    }
    /**
     * <code>string code = 1;</code>
     * @param value The code to set.
     */
    private void setCode(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      code_ = value;
    }
    /**
     * <code>string code = 1;</code>
     */
    private void clearCode() {
      
      code_ = getDefaultInstance().getCode();
    }
    /**
     * <code>string code = 1;</code>
     * @param value The bytes for code to set.
     */
    private void setCodeBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      code_ = value.toStringUtf8();
      
    }

    public static final int DESC_FIELD_NUMBER = 2;
    private java.lang.String desc_;
    /**
     * <code>string desc = 2;</code>
     * @return The desc.
     */
    @java.lang.Override
    public java.lang.String getDesc() {
      return desc_;
    }
    /**
     * <code>string desc = 2;</code>
     * @return The bytes for desc.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDescBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(desc_);
    }
    /**
     * <code>string desc = 2;</code>
     * @param value The desc to set.
     */
    private void setDesc(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      desc_ = value;
    }
    /**
     * <code>string desc = 2;</code>
     */
    private void clearDesc() {
      
      desc_ = getDefaultInstance().getDesc();
    }
    /**
     * <code>string desc = 2;</code>
     * @param value The bytes for desc to set.
     */
    private void setDescBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      desc_ = value.toStringUtf8();
      
    }

    public static final int TRACEID_FIELD_NUMBER = 3;
    private java.lang.String traceId_;
    /**
     * <code>string traceId = 3;</code>
     * @return The traceId.
     */
    @java.lang.Override
    public java.lang.String getTraceId() {
      return traceId_;
    }
    /**
     * <code>string traceId = 3;</code>
     * @return The bytes for traceId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTraceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(traceId_);
    }
    /**
     * <code>string traceId = 3;</code>
     * @param value The traceId to set.
     */
    private void setTraceId(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      traceId_ = value;
    }
    /**
     * <code>string traceId = 3;</code>
     */
    private void clearTraceId() {
      
      traceId_ = getDefaultInstance().getTraceId();
    }
    /**
     * <code>string traceId = 3;</code>
     * @param value The bytes for traceId to set.
     */
    private void setTraceIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      traceId_ = value.toStringUtf8();
      
    }

    public static final int DATA_FIELD_NUMBER = 4;
    private oblelia.SemanticComprehension.Payload data_;
    /**
     * <code>.oblelia.Payload data = 4;</code>
     */
    @java.lang.Override
    public boolean hasData() {
      return data_ != null;
    }
    /**
     * <code>.oblelia.Payload data = 4;</code>
     */
    @java.lang.Override
    public oblelia.SemanticComprehension.Payload getData() {
      return data_ == null ? oblelia.SemanticComprehension.Payload.getDefaultInstance() : data_;
    }
    /**
     * <code>.oblelia.Payload data = 4;</code>
     */
    private void setData(oblelia.SemanticComprehension.Payload value) {
      value.getClass();
  data_ = value;
      
      }
    /**
     * <code>.oblelia.Payload data = 4;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeData(oblelia.SemanticComprehension.Payload value) {
      value.getClass();
  if (data_ != null &&
          data_ != oblelia.SemanticComprehension.Payload.getDefaultInstance()) {
        data_ =
          oblelia.SemanticComprehension.Payload.newBuilder(data_).mergeFrom(value).buildPartial();
      } else {
        data_ = value;
      }
      
    }
    /**
     * <code>.oblelia.Payload data = 4;</code>
     */
    private void clearData() {  data_ = null;
      
    }

    public static oblelia.SemanticComprehension.ComprehensionResponse parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static oblelia.SemanticComprehension.ComprehensionResponse parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.ComprehensionResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static oblelia.SemanticComprehension.ComprehensionResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.ComprehensionResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static oblelia.SemanticComprehension.ComprehensionResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.ComprehensionResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static oblelia.SemanticComprehension.ComprehensionResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.ComprehensionResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static oblelia.SemanticComprehension.ComprehensionResponse parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static oblelia.SemanticComprehension.ComprehensionResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static oblelia.SemanticComprehension.ComprehensionResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(oblelia.SemanticComprehension.ComprehensionResponse prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code oblelia.ComprehensionResponse}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          oblelia.SemanticComprehension.ComprehensionResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:oblelia.ComprehensionResponse)
        oblelia.SemanticComprehension.ResponseOrBuilder {
      // Construct using oblelia.SemanticComprehension.ComprehensionResponse.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string code = 1;</code>
       * @return The code.
       */
      @java.lang.Override
      public java.lang.String getCode() {
        return instance.getCode();
      }
      /**
       * <code>string code = 1;</code>
       * @return The bytes for code.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCodeBytes() {
        return instance.getCodeBytes();
      }
      /**
       * <code>string code = 1;</code>
       * @param value The code to set.
       * @return This builder for chaining.
       */
      public Builder setCode(
          java.lang.String value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      /**
       * <code>string code = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearCode() {
        copyOnWrite();
        instance.clearCode();
        return this;
      }
      /**
       * <code>string code = 1;</code>
       * @param value The bytes for code to set.
       * @return This builder for chaining.
       */
      public Builder setCodeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCodeBytes(value);
        return this;
      }

      /**
       * <code>string desc = 2;</code>
       * @return The desc.
       */
      @java.lang.Override
      public java.lang.String getDesc() {
        return instance.getDesc();
      }
      /**
       * <code>string desc = 2;</code>
       * @return The bytes for desc.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDescBytes() {
        return instance.getDescBytes();
      }
      /**
       * <code>string desc = 2;</code>
       * @param value The desc to set.
       * @return This builder for chaining.
       */
      public Builder setDesc(
          java.lang.String value) {
        copyOnWrite();
        instance.setDesc(value);
        return this;
      }
      /**
       * <code>string desc = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearDesc() {
        copyOnWrite();
        instance.clearDesc();
        return this;
      }
      /**
       * <code>string desc = 2;</code>
       * @param value The bytes for desc to set.
       * @return This builder for chaining.
       */
      public Builder setDescBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDescBytes(value);
        return this;
      }

      /**
       * <code>string traceId = 3;</code>
       * @return The traceId.
       */
      @java.lang.Override
      public java.lang.String getTraceId() {
        return instance.getTraceId();
      }
      /**
       * <code>string traceId = 3;</code>
       * @return The bytes for traceId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTraceIdBytes() {
        return instance.getTraceIdBytes();
      }
      /**
       * <code>string traceId = 3;</code>
       * @param value The traceId to set.
       * @return This builder for chaining.
       */
      public Builder setTraceId(
          java.lang.String value) {
        copyOnWrite();
        instance.setTraceId(value);
        return this;
      }
      /**
       * <code>string traceId = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearTraceId() {
        copyOnWrite();
        instance.clearTraceId();
        return this;
      }
      /**
       * <code>string traceId = 3;</code>
       * @param value The bytes for traceId to set.
       * @return This builder for chaining.
       */
      public Builder setTraceIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTraceIdBytes(value);
        return this;
      }

      /**
       * <code>.oblelia.Payload data = 4;</code>
       */
      @java.lang.Override
      public boolean hasData() {
        return instance.hasData();
      }
      /**
       * <code>.oblelia.Payload data = 4;</code>
       */
      @java.lang.Override
      public oblelia.SemanticComprehension.Payload getData() {
        return instance.getData();
      }
      /**
       * <code>.oblelia.Payload data = 4;</code>
       */
      public Builder setData(oblelia.SemanticComprehension.Payload value) {
        copyOnWrite();
        instance.setData(value);
        return this;
        }
      /**
       * <code>.oblelia.Payload data = 4;</code>
       */
      public Builder setData(
          oblelia.SemanticComprehension.Payload.Builder builderForValue) {
        copyOnWrite();
        instance.setData(builderForValue.build());
        return this;
      }
      /**
       * <code>.oblelia.Payload data = 4;</code>
       */
      public Builder mergeData(oblelia.SemanticComprehension.Payload value) {
        copyOnWrite();
        instance.mergeData(value);
        return this;
      }
      /**
       * <code>.oblelia.Payload data = 4;</code>
       */
      public Builder clearData() {  copyOnWrite();
        instance.clearData();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:oblelia.ComprehensionResponse)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new oblelia.SemanticComprehension.ComprehensionResponse();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "code_",
              "desc_",
              "traceId_",
              "data_",
            };
            java.lang.String info =
                "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208" +
                "\u0003\u0208\u0004\t";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<oblelia.SemanticComprehension.ComprehensionResponse> parser = PARSER;
          if (parser == null) {
            synchronized (oblelia.SemanticComprehension.ComprehensionResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<oblelia.SemanticComprehension.ComprehensionResponse>(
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


    // @@protoc_insertion_point(class_scope:oblelia.ComprehensionResponse)
    private static final oblelia.SemanticComprehension.ComprehensionResponse DEFAULT_INSTANCE;
    static {
      ComprehensionResponse defaultInstance = new ComprehensionResponse();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        ComprehensionResponse.class, defaultInstance);
    }

    public static oblelia.SemanticComprehension.ComprehensionResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ComprehensionResponse> PARSER;

    public static com.google.protobuf.Parser<ComprehensionResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
