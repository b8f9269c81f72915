package oblelia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

public final class SemanticComprehension {
  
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


  
}
