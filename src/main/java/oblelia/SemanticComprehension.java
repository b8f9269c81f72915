package oblelia;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SemanticComprehension {
  private SemanticComprehension() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }


  public interface ClientInfoOrBuilder extends
      MessageLiteOrBuilder {

    String getAccessToken();
    ByteString
        getAccessTokenBytes();

    String getAppId();
    ByteString
        getAppIdBytes();

    String getBusinessId();
    ByteString
        getBusinessIdBytes();

    String getDeviceId();
    ByteString
        getDeviceIdBytes();

    String getDf();
    ByteString
        getDfBytes();

    String getRequestId();
    ByteString
        getRequestIdBytes();

    String getUid();
    ByteString
        getUidBytes();

    String getVersion();
    ByteString
        getVersionBytes();

    int getParamCount();
    boolean containsParam(
        String key);
    @Deprecated
    Map<String, String>
    getParam();
    Map<String, String>
    getParamMap();

    String getParamOrDefault(
        String key,
        String defaultValue);

    String getParamOrThrow(
        String key);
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
      return (WordScoreBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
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
              "sc_",
              "w_",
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
      return (SemanticResultBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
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
              "bg_",
              "ed_",
              "cw_",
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
}
