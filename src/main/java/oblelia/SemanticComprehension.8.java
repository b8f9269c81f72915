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
import java.util.Map;

public final class SemanticComprehension {
	public interface ParamsOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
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

	public static final class Base2 extends com.google.protobuf.GeneratedMessageLite<Base2, Builder2> implements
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
			return (Builder2) DEFAULT_INSTANCE.createBuilder(prototype);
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
}
