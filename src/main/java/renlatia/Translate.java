package renlatia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class Translate {
    private Translate() {
    }

    public interface BaseOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string appId = 1;</code>
         */
        String getAppId();

        /**
         * <code>string appId = 1;</code>
         */
        ByteString
        getAppIdBytes();

        /**
         * <code>string uid = 2;</code>
         */
        String getUid();

        /**
         * <code>string uid = 2;</code>
         */
        ByteString
        getUidBytes();

        /**
         * <pre>
         *设备唯一标识
         * </pre>
         * <p>
         * <code>string deviceId = 3;</code>
         */
        String getDeviceId();

        /**
         * <pre>
         *设备唯一标识
         * </pre>
         * <p>
         * <code>string deviceId = 3;</code>
         */
        ByteString
        getDeviceIdBytes();

        /**
         * <pre>
         *app版本号
         * </pre>
         * <p>
         * <code>string version = 4;</code>
         */
        String getVersion();

        /**
         * <pre>
         *app版本号
         * </pre>
         * <p>
         * <code>string version = 4;</code>
         */
        ByteString
        getVersionBytes();

        /**
         * <code>string df = 5;</code>
         */
        String getDf();

        /**
         * <code>string df = 5;</code>
         */
        ByteString
        getDfBytes();

        /**
         * <code>string requestId = 6;</code>
         */
        String getRequestId();

        /**
         * <code>string requestId = 6;</code>
         */
        ByteString
        getRequestIdBytes();

        /**
         * <pre>
         * 认证token
         * </pre>
         * <p>
         * <code>string accessToken = 7;</code>
         */
        String getAccessToken();

        /**
         * <pre>
         * 认证token
         * </pre>
         * <p>
         * <code>string accessToken = 7;</code>
         */
        ByteString
        getAccessTokenBytes();
    }

    public static final class Base extends
            GeneratedMessageLite<
                    Base, Base.Builder> implements
            BaseOrBuilder {
        /**
         * <code>string appId = 1;</code>
         */
        public static final int APPID_FIELD_NUMBER = 1;
        /**
         * <code>string uid = 2;</code>
         */
        public static final int UID_FIELD_NUMBER = 2;
        /**
         * <pre>
         *设备唯一标识
         * </pre>
         * <p>
         * <code>string deviceId = 3;</code>
         */
        public static final int DEVICEID_FIELD_NUMBER = 3;
        /**
         * <pre>
         *app版本号
         * </pre>
         * <p>
         * <code>string version = 4;</code>
         */
        public static final int VERSION_FIELD_NUMBER = 4;
        /**
         * <code>string df = 5;</code>
         */
        public static final int DF_FIELD_NUMBER = 5;
        /**
         * <code>string requestId = 6;</code>
         */
        public static final int REQUESTID_FIELD_NUMBER = 6;
        /**
         * <pre>
         * 认证token
         * </pre>
         * <p>
         * <code>string accessToken = 7;</code>
         */
        public static final int ACCESSTOKEN_FIELD_NUMBER = 7;
        private static final Base DEFAULT_INSTANCE;
        private static volatile Parser<Base> PARSER;

        static {
            DEFAULT_INSTANCE = new Base();
            GeneratedMessageLite.registerDefaultInstance(
                    Base.class, DEFAULT_INSTANCE);
        }

        /**
         * <code>string appId = 1;</code>
         */
        private String appId_ = "";
        /**
         * <code>string uid = 2;</code>
         */
        private String uid_ = "";
        /**
         * <pre>
         *设备唯一标识
         * </pre>
         * <p>
         * <code>string deviceId = 3;</code>
         */
        private String deviceId_ = "";
        /**
         * <pre>
         *app版本号
         * </pre>
         * <p>
         * <code>string version = 4;</code>
         */
        private String version_ = "";
        /**
         * <code>string df = 5;</code>
         */
        private String df_ = "";
        /**
         * <code>string requestId = 6;</code>
         */
        private String requestId_ = "";
        /**
         * <pre>
         * 认证token
         * </pre>
         * <p>
         * <code>string accessToken = 7;</code>
         */
        private String accessToken_ = "";

        private Base() {
        }

        public static Base getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Base prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Base parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Base parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Base parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Base parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Base parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Base parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Base parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Base parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Base parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Base parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Base parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Base parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<Base> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * <code>string appId = 1;</code>
         */
        @Override
        public String getAppId() {
            return appId_;
        }

        /**
         * <code>string appId = 1;</code>
         */
        @Override
        public ByteString
        getAppIdBytes() {
            return ByteString.copyFromUtf8(appId_);
        }

        /**
         * <code>string appId = 1;</code>
         */
        private void setAppId(
                String value) {
            Objects.requireNonNull(value);

            appId_ = value;
        }

        /**
         * <code>string appId = 1;</code>
         */
        private void setAppIdBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            appId_ = value.toStringUtf8();
        }

        /**
         * <code>string appId = 1;</code>
         */
        private void clearAppId() {

            appId_ = getDefaultInstance().getAppId();
        }

        /**
         * <code>string uid = 2;</code>
         */
        @Override
        public String getUid() {
            return uid_;
        }

        /**
         * <code>string uid = 2;</code>
         */
        @Override
        public ByteString
        getUidBytes() {
            return ByteString.copyFromUtf8(uid_);
        }

        /**
         * <code>string uid = 2;</code>
         */
        private void setUid(
                String value) {
            Objects.requireNonNull(value);

            uid_ = value;
        }

        /**
         * <code>string uid = 2;</code>
         */
        private void setUidBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            uid_ = value.toStringUtf8();
        }

        /**
         * <code>string uid = 2;</code>
         */
        private void clearUid() {

            uid_ = getDefaultInstance().getUid();
        }

        /**
         * <pre>
         *设备唯一标识
         * </pre>
         * <p>
         * <code>string deviceId = 3;</code>
         */
        @Override
        public String getDeviceId() {
            return deviceId_;
        }

        /**
         * <pre>
         *设备唯一标识
         * </pre>
         * <p>
         * <code>string deviceId = 3;</code>
         */
        @Override
        public ByteString
        getDeviceIdBytes() {
            return ByteString.copyFromUtf8(deviceId_);
        }

        /**
         * <pre>
         *设备唯一标识
         * </pre>
         * <p>
         * <code>string deviceId = 3;</code>
         */
        private void setDeviceId(
                String value) {
            Objects.requireNonNull(value);

            deviceId_ = value;
        }

        /**
         * <pre>
         *设备唯一标识
         * </pre>
         * <p>
         * <code>string deviceId = 3;</code>
         */
        private void setDeviceIdBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            deviceId_ = value.toStringUtf8();
        }

        /**
         * <pre>
         *设备唯一标识
         * </pre>
         * <p>
         * <code>string deviceId = 3;</code>
         */
        private void clearDeviceId() {

            deviceId_ = getDefaultInstance().getDeviceId();
        }

        /**
         * <pre>
         *app版本号
         * </pre>
         * <p>
         * <code>string version = 4;</code>
         */
        @Override
        public String getVersion() {
            return version_;
        }

        /**
         * <pre>
         *app版本号
         * </pre>
         * <p>
         * <code>string version = 4;</code>
         */
        @Override
        public ByteString
        getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }

        /**
         * <pre>
         *app版本号
         * </pre>
         * <p>
         * <code>string version = 4;</code>
         */
        private void setVersion(
                String value) {
            Objects.requireNonNull(value);

            version_ = value;
        }

        /**
         * <pre>
         *app版本号
         * </pre>
         * <p>
         * <code>string version = 4;</code>
         */
        private void setVersionBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            version_ = value.toStringUtf8();
        }

        /**
         * <pre>
         *app版本号
         * </pre>
         * <p>
         * <code>string version = 4;</code>
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }

        /**
         * <code>string df = 5;</code>
         */
        @Override
        public String getDf() {
            return df_;
        }

        /**
         * <code>string df = 5;</code>
         */
        @Override
        public ByteString
        getDfBytes() {
            return ByteString.copyFromUtf8(df_);
        }

        /**
         * <code>string df = 5;</code>
         */
        private void setDf(
                String value) {
            Objects.requireNonNull(value);

            df_ = value;
        }

        /**
         * <code>string df = 5;</code>
         */
        private void setDfBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            df_ = value.toStringUtf8();
        }

        /**
         * <code>string df = 5;</code>
         */
        private void clearDf() {

            df_ = getDefaultInstance().getDf();
        }

        /**
         * <code>string requestId = 6;</code>
         */
        @Override
        public String getRequestId() {
            return requestId_;
        }

        /**
         * <code>string requestId = 6;</code>
         */
        @Override
        public ByteString
        getRequestIdBytes() {
            return ByteString.copyFromUtf8(requestId_);
        }

        /**
         * <code>string requestId = 6;</code>
         */
        private void setRequestId(
                String value) {
            Objects.requireNonNull(value);

            requestId_ = value;
        }

        /**
         * <code>string requestId = 6;</code>
         */
        private void setRequestIdBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            requestId_ = value.toStringUtf8();
        }

        /**
         * <code>string requestId = 6;</code>
         */
        private void clearRequestId() {

            requestId_ = getDefaultInstance().getRequestId();
        }

        /**
         * <pre>
         * 认证token
         * </pre>
         * <p>
         * <code>string accessToken = 7;</code>
         */
        @Override
        public String getAccessToken() {
            return accessToken_;
        }

        /**
         * <pre>
         * 认证token
         * </pre>
         * <p>
         * <code>string accessToken = 7;</code>
         */
        @Override
        public ByteString
        getAccessTokenBytes() {
            return ByteString.copyFromUtf8(accessToken_);
        }

        /**
         * <pre>
         * 认证token
         * </pre>
         * <p>
         * <code>string accessToken = 7;</code>
         */
        private void setAccessToken(
                String value) {
            Objects.requireNonNull(value);

            accessToken_ = value;
        }

        /**
         * <pre>
         * 认证token
         * </pre>
         * <p>
         * <code>string accessToken = 7;</code>
         */
        private void setAccessTokenBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            accessToken_ = value.toStringUtf8();
        }

        /**
         * <pre>
         * 认证token
         * </pre>
         * <p>
         * <code>string accessToken = 7;</code>
         */
        private void clearAccessToken() {

            accessToken_ = getDefaultInstance().getAccessToken();
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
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
                    String info =
                            "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0208\u0002" +
                                    "\u0208" + "\u0003\u0208" + "\u0004\u0208" + "\u0005\u0208" + "\u0006\u0208" + "\u0007\u0208";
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

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Base, Builder> implements
                BaseOrBuilder {
            // Construct using Base.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>string appId = 1;</code>
             */
            @Override
            public String getAppId() {
                return instance.getAppId();
            }

            /**
             * <code>string appId = 1;</code>
             */
            @Override
            public ByteString
            getAppIdBytes() {
                return instance.getAppIdBytes();
            }

            /**
             * <code>string appId = 1;</code>
             */
            public Builder setAppId(
                    String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }

            /**
             * <code>string appId = 1;</code>
             */
            public Builder setAppIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppIdBytes(value);
                return this;
            }

            /**
             * <code>string appId = 1;</code>
             */
            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }

            /**
             * <code>string uid = 2;</code>
             */
            @Override
            public String getUid() {
                return instance.getUid();
            }

            /**
             * <code>string uid = 2;</code>
             */
            @Override
            public ByteString
            getUidBytes() {
                return instance.getUidBytes();
            }

            /**
             * <code>string uid = 2;</code>
             */
            public Builder setUid(
                    String value) {
                copyOnWrite();
                instance.setUid(value);
                return this;
            }

            /**
             * <code>string uid = 2;</code>
             */
            public Builder setUidBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setUidBytes(value);
                return this;
            }

            /**
             * <code>string uid = 2;</code>
             */
            public Builder clearUid() {
                copyOnWrite();
                instance.clearUid();
                return this;
            }

            /**
             * <pre>
             *设备唯一标识
             * </pre>
             * <p>
             * <code>string deviceId = 3;</code>
             */
            @Override
            public String getDeviceId() {
                return instance.getDeviceId();
            }

            /**
             * <pre>
             *设备唯一标识
             * </pre>
             * <p>
             * <code>string deviceId = 3;</code>
             */
            @Override
            public ByteString
            getDeviceIdBytes() {
                return instance.getDeviceIdBytes();
            }

            /**
             * <pre>
             *设备唯一标识
             * </pre>
             * <p>
             * <code>string deviceId = 3;</code>
             */
            public Builder setDeviceId(
                    String value) {
                copyOnWrite();
                instance.setDeviceId(value);
                return this;
            }

            /**
             * <pre>
             *设备唯一标识
             * </pre>
             * <p>
             * <code>string deviceId = 3;</code>
             */
            public Builder setDeviceIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDeviceIdBytes(value);
                return this;
            }

            /**
             * <pre>
             *设备唯一标识
             * </pre>
             * <p>
             * <code>string deviceId = 3;</code>
             */
            public Builder clearDeviceId() {
                copyOnWrite();
                instance.clearDeviceId();
                return this;
            }

            /**
             * <pre>
             *app版本号
             * </pre>
             * <p>
             * <code>string version = 4;</code>
             */
            @Override
            public String getVersion() {
                return instance.getVersion();
            }

            /**
             * <pre>
             *app版本号
             * </pre>
             * <p>
             * <code>string version = 4;</code>
             */
            @Override
            public ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }

            /**
             * <pre>
             *app版本号
             * </pre>
             * <p>
             * <code>string version = 4;</code>
             */
            public Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            /**
             * <pre>
             *app版本号
             * </pre>
             * <p>
             * <code>string version = 4;</code>
             */
            public Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            /**
             * <pre>
             *app版本号
             * </pre>
             * <p>
             * <code>string version = 4;</code>
             */
            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            /**
             * <code>string df = 5;</code>
             */
            @Override
            public String getDf() {
                return instance.getDf();
            }

            /**
             * <code>string df = 5;</code>
             */
            @Override
            public ByteString
            getDfBytes() {
                return instance.getDfBytes();
            }

            /**
             * <code>string df = 5;</code>
             */
            public Builder setDf(
                    String value) {
                copyOnWrite();
                instance.setDf(value);
                return this;
            }

            /**
             * <code>string df = 5;</code>
             */
            public Builder setDfBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDfBytes(value);
                return this;
            }

            /**
             * <code>string df = 5;</code>
             */
            public Builder clearDf() {
                copyOnWrite();
                instance.clearDf();
                return this;
            }

            /**
             * <code>string requestId = 6;</code>
             */
            @Override
            public String getRequestId() {
                return instance.getRequestId();
            }

            /**
             * <code>string requestId = 6;</code>
             */
            @Override
            public ByteString
            getRequestIdBytes() {
                return instance.getRequestIdBytes();
            }

            /**
             * <code>string requestId = 6;</code>
             */
            public Builder setRequestId(
                    String value) {
                copyOnWrite();
                instance.setRequestId(value);
                return this;
            }

            /**
             * <code>string requestId = 6;</code>
             */
            public Builder setRequestIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setRequestIdBytes(value);
                return this;
            }

            /**
             * <code>string requestId = 6;</code>
             */
            public Builder clearRequestId() {
                copyOnWrite();
                instance.clearRequestId();
                return this;
            }

            /**
             * <pre>
             * 认证token
             * </pre>
             * <p>
             * <code>string accessToken = 7;</code>
             */
            @Override
            public String getAccessToken() {
                return instance.getAccessToken();
            }

            /**
             * <pre>
             * 认证token
             * </pre>
             * <p>
             * <code>string accessToken = 7;</code>
             */
            @Override
            public ByteString
            getAccessTokenBytes() {
                return instance.getAccessTokenBytes();
            }

            /**
             * <pre>
             * 认证token
             * </pre>
             * <p>
             * <code>string accessToken = 7;</code>
             */
            public Builder setAccessToken(
                    String value) {
                copyOnWrite();
                instance.setAccessToken(value);
                return this;
            }

            /**
             * <pre>
             * 认证token
             * </pre>
             * <p>
             * <code>string accessToken = 7;</code>
             */
            public Builder setAccessTokenBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAccessTokenBytes(value);
                return this;
            }

            /**
             * <pre>
             * 认证token
             * </pre>
             * <p>
             * <code>string accessToken = 7;</code>
             */
            public Builder clearAccessToken() {
                copyOnWrite();
                instance.clearAccessToken();
                return this;
            }
        }
    }

    public static final class ItsRequestStreaming extends
            GeneratedMessageLite<
                    ItsRequestStreaming, ItsRequestStreaming.Builder> implements
            ItsRequestStreamingOrBuilder {
        /**
         * <code>Base base = 1;</code>
         */
        public static final int BASE_FIELD_NUMBER = 1;
        /**
         * <code>string type = 2;</code>
         */
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int CONTENT_FIELD_NUMBER = 3;
        public static final int ENDFLAG_FIELD_NUMBER = 4;
        private static final ItsRequestStreaming DEFAULT_INSTANCE;
        private static volatile Parser<ItsRequestStreaming> PARSER;

        static {
            DEFAULT_INSTANCE = new ItsRequestStreaming();
            GeneratedMessageLite.registerDefaultInstance(
                    ItsRequestStreaming.class, DEFAULT_INSTANCE);
        }

        /**
         * <code>Base base = 1;</code>
         */
        private Base base_;
        /**
         * <code>string type = 2;</code>
         */
        private String type_ = "";
        private String content_ = "";
        private boolean endFlag_;

        private ItsRequestStreaming() {
        }

        public static ItsRequestStreaming getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ItsRequestStreaming prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ItsRequestStreaming parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ItsRequestStreaming parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ItsRequestStreaming parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ItsRequestStreaming parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ItsRequestStreaming parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ItsRequestStreaming parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ItsRequestStreaming parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ItsRequestStreaming parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ItsRequestStreaming parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ItsRequestStreaming parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ItsRequestStreaming parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ItsRequestStreaming parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<ItsRequestStreaming> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * <code>Base base = 1;</code>
         */
        @Override
        public boolean hasBase() {
            return base_ != null;
        }

        /**
         * <code>Base base = 1;</code>
         */
        @Override
        public Base getBase() {
            return base_ == null ? Base.getDefaultInstance() : base_;
        }

        /**
         * <code>Base base = 1;</code>
         */
        private void setBase(Base value) {
            Objects.requireNonNull(value);
            base_ = value;

        }

        /**
         * <code>Base base = 1;</code>
         */
        private void mergeBase(Base value) {
            Objects.requireNonNull(value);
            if (base_ != null &&
                    base_ != Base.getDefaultInstance()) {
                base_ =
                        Base.newBuilder(base_).mergeFrom(value).buildPartial();
            } else {
                base_ = value;
            }

        }

        /**
         * <code>Base base = 1;</code>
         */
        private void clearBase() {
            base_ = null;
        }

        /**
         * <code>string type = 2;</code>
         */
        @Override
        public String getType() {
            return type_;
        }

        /**
         * <code>string type = 2;</code>
         */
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

        private void setTypeBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            type_ = value.toStringUtf8();
        }

        private void clearType() {

            type_ = getDefaultInstance().getType();
        }

        @Override
        public String getContent() {
            return content_;
        }

        @Override
        public ByteString
        getContentBytes() {
            return ByteString.copyFromUtf8(content_);
        }

        private void setContent(
                String value) {
            Objects.requireNonNull(value);

            content_ = value;
        }

        private void setContentBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            content_ = value.toStringUtf8();
        }

        private void clearContent() {

            content_ = getDefaultInstance().getContent();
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
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ItsRequestStreaming();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "base_",
                            "type_",
                            "content_",
                            "endFlag_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\t" + "\u0002" +
                                    "\u0208" + "\u0003" + "\u0208" + "\u0004\u0007";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ItsRequestStreaming> parser = PARSER;
                    if (parser == null) {
                        synchronized (ItsRequestStreaming.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ItsRequestStreaming>(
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

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ItsRequestStreaming, Builder> implements
                ItsRequestStreamingOrBuilder {
            // Construct using ItsRequestStreaming.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>Base base = 1;</code>
             */
            @Override
            public boolean hasBase() {
                return instance.hasBase();
            }

            /**
             * <code>Base base = 1;</code>
             */
            @Override
            public Base getBase() {
                return instance.getBase();
            }

            /**
             * <code>Base base = 1;</code>
             */
            public Builder setBase(Base value) {
                copyOnWrite();
                instance.setBase(value);
                return this;
            }

            /**
             * <code>Base base = 1;</code>
             */
            public Builder setBase(
                    Base.Builder builderForValue) {
                copyOnWrite();
                instance.setBase(builderForValue.build());
                return this;
            }

            /**
             * <code>Base base = 1;</code>
             */
            public Builder mergeBase(Base value) {
                copyOnWrite();
                instance.mergeBase(value);
                return this;
            }

            /**
             * <code>Base base = 1;</code>
             */
            public Builder clearBase() {
                copyOnWrite();
                instance.clearBase();
                return this;
            }

            /**
             * <code>string type = 2;</code>
             */
            @Override
            public String getType() {
                return instance.getType();
            }

            /**
             * <code>string type = 2;</code>
             */
            @Override
            public ByteString
            getTypeBytes() {
                return instance.getTypeBytes();
            }

            /**
             * <code>string type = 2;</code>
             */
            public Builder setType(
                    String value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            /**
             * <code>string type = 2;</code>
             */
            public Builder setTypeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTypeBytes(value);
                return this;
            }

            /**
             * <code>string type = 2;</code>
             */
            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            @Override
            public String getContent() {
                return instance.getContent();
            }

            @Override
            public ByteString
            getContentBytes() {
                return instance.getContentBytes();
            }

            public Builder setContent(
                    String value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }

            public Builder setContentBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setContentBytes(value);
                return this;
            }

            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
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
        }
    }

    public interface ItsRequestStreamingOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>Base base = 1;</code>
         */
        boolean hasBase();

        /**
         * <code>Base base = 1;</code>
         */
        Base getBase();

        /**
         * <code>string type = 2;</code>
         */
        String getType();

        /**
         * <code>string type = 2;</code>
         */
        ByteString
        getTypeBytes();

        /**
         * <code>string content = 3;</code>
         */
        String getContent();

        /**
         * <code>string content = 3;</code>
         */
        ByteString
        getContentBytes();

        /**
         * <code>bool endFlag = 4;</code>
         */
        boolean getEndFlag();
    }

    public static final class ItsResponseStreaming extends
            GeneratedMessageLite<ItsResponseStreaming, ItsResponseStreaming.Builder> implements
            ItsResponseStreamingOrBuilder {
        /**
         * <pre>
         *状态码
         * </pre>
         * <p>
         * <code>string code = 1;</code>
         */
        public static final int CODE_FIELD_NUMBER = 1;
        /**
         * <pre>
         *状态码描述
         * </pre>
         * <p>
         * <code>string desc = 2;</code>
         */
        public static final int DESC_FIELD_NUMBER = 2;
        /**
         * <pre>
         *跟踪id
         * </pre>
         * <p>
         * <code>string traceId = 3;</code>
         */
        public static final int TRACEID_FIELD_NUMBER = 3;
        /**
         * <code>Data data = 4;</code>
         */
        public static final int DATA_FIELD_NUMBER = 4;
        private static final ItsResponseStreaming DEFAULT_INSTANCE;
        private static volatile Parser<ItsResponseStreaming> PARSER;

        static {
            DEFAULT_INSTANCE = new ItsResponseStreaming();
            GeneratedMessageLite.registerDefaultInstance(
                    ItsResponseStreaming.class, DEFAULT_INSTANCE);
        }

        private Data data_;
        /**
         * <pre>
         *状态码
         * </pre>
         * <p>
         * <code>string code = 1;</code>
         */
        private String code_ = "";
        /**
         * <pre>
         *状态码描述
         * </pre>
         * <p>
         * <code>string desc = 2;</code>
         */
        private String desc_ = "";
        /**
         * <pre>
         *跟踪id
         * </pre>
         * <p>
         * <code>string traceId = 3;</code>
         */
        private String traceId_ = "";

        private ItsResponseStreaming() {
        }

        public static ItsResponseStreaming getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ItsResponseStreaming prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ItsResponseStreaming parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ItsResponseStreaming parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ItsResponseStreaming parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ItsResponseStreaming parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ItsResponseStreaming parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ItsResponseStreaming parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ItsResponseStreaming parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ItsResponseStreaming parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ItsResponseStreaming parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ItsResponseStreaming parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ItsResponseStreaming parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ItsResponseStreaming parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<ItsResponseStreaming> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }


        private void setCode(
                String value) {
            Objects.requireNonNull(value);

            code_ = value;
        }

        private void setCodeBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            code_ = value.toStringUtf8();
        }

        private void clearCode() {

            code_ = getDefaultInstance().getCode();
        }


        private void setDesc(
                String value) {
            Objects.requireNonNull(value);

            desc_ = value;
        }

        private void setDescBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            desc_ = value.toStringUtf8();
        }

        private void clearDesc() {

            desc_ = getDefaultInstance().getDesc();
        }


        private void setTraceId(
                String value) {
            Objects.requireNonNull(value);

            traceId_ = value;
        }

        private void setTraceIdBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            traceId_ = value.toStringUtf8();
        }

        private void clearTraceId() {

            traceId_ = getDefaultInstance().getTraceId();
        }

        /**
         * <code>Data data = 4;</code>
         */
        @Override
        public boolean hasData() {
            return data_ != null;
        }

        /**
         * <code>Data data = 4;</code>
         */
        @Override
        public Data getData() {
            return data_ == null ? Data.getDefaultInstance() : data_;
        }

        /**
         * <code>Data data = 4;</code>
         */
        private void setData(Data value) {
            Objects.requireNonNull(value);
            data_ = value;

        }

        /**
         * <code>Data data = 4;</code>
         */
        private void mergeData(Data value) {
            Objects.requireNonNull(value);
            if (data_ != null &&
                    data_ != Data.getDefaultInstance()) {
                data_ =
                        Data.newBuilder(data_).mergeFrom(value).buildPartial();
            } else {
                data_ = value;
            }

        }

        /**
         * <code>Data data = 4;</code>
         */
        private void clearData() {
            data_ = null;
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ItsResponseStreaming();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "code_",
                            "desc_",
                            "traceId_",
                            "data_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208" + "\u0002" +
                                    "\u0208" + "\u0003" + "\u0208" + "\u0004\t";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ItsResponseStreaming> parser = PARSER;
                    if (parser == null) {
                        synchronized (ItsResponseStreaming.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ItsResponseStreaming>(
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

        @Override
        public String getCode() {
            return code_;
        }

        @Override
        public ByteString
        getCodeBytes() {
            return ByteString.copyFromUtf8(code_);
        }

        @Override
        public String getDesc() {
            return desc_;
        }

        @Override
        public ByteString
        getDescBytes() {
            return ByteString.copyFromUtf8(desc_);
        }

        @Override
        public String getTraceId() {
            return traceId_;
        }

        @Override
        public ByteString
        getTraceIdBytes() {
            return ByteString.copyFromUtf8(traceId_);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ItsResponseStreaming, Builder> implements
                ItsResponseStreamingOrBuilder {
            // Construct using ItsResponseStreaming.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <pre>
             *状态码
             * </pre>
             * <p>
             * <code>string code = 1;</code>
             */
            @Override
            public String getCode() {
                return instance.getCode();
            }

            /**
             * <pre>
             *状态码
             * </pre>
             * <p>
             * <code>string code = 1;</code>
             */
            @Override
            public ByteString
            getCodeBytes() {
                return instance.getCodeBytes();
            }

            /**
             * <pre>
             *状态码
             * </pre>
             * <p>
             * <code>string code = 1;</code>
             */
            public Builder setCode(
                    String value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            /**
             * <pre>
             *状态码
             * </pre>
             * <p>
             * <code>string code = 1;</code>
             */
            public Builder setCodeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setCodeBytes(value);
                return this;
            }

            /**
             * <pre>
             *状态码
             * </pre>
             * <p>
             * <code>string code = 1;</code>
             */
            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            /**
             * <pre>
             *状态码描述
             * </pre>
             * <p>
             * <code>string desc = 2;</code>
             */
            @Override
            public String getDesc() {
                return instance.getDesc();
            }

            /**
             * <pre>
             *状态码描述
             * </pre>
             * <p>
             * <code>string desc = 2;</code>
             */
            @Override
            public ByteString
            getDescBytes() {
                return instance.getDescBytes();
            }

            /**
             * <pre>
             *状态码描述
             * </pre>
             * <p>
             * <code>string desc = 2;</code>
             */
            public Builder setDesc(
                    String value) {
                copyOnWrite();
                instance.setDesc(value);
                return this;
            }

            /**
             * <pre>
             *状态码描述
             * </pre>
             * <p>
             * <code>string desc = 2;</code>
             */
            public Builder setDescBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDescBytes(value);
                return this;
            }

            /**
             * <pre>
             *状态码描述
             * </pre>
             * <p>
             * <code>string desc = 2;</code>
             */
            public Builder clearDesc() {
                copyOnWrite();
                instance.clearDesc();
                return this;
            }

            /**
             * <pre>
             *跟踪id
             * </pre>
             * <p>
             * <code>string traceId = 3;</code>
             */
            @Override
            public String getTraceId() {
                return instance.getTraceId();
            }

            /**
             * <pre>
             *跟踪id
             * </pre>
             * <p>
             * <code>string traceId = 3;</code>
             */
            @Override
            public ByteString
            getTraceIdBytes() {
                return instance.getTraceIdBytes();
            }

            /**
             * <pre>
             *跟踪id
             * </pre>
             * <p>
             * <code>string traceId = 3;</code>
             */
            public Builder setTraceId(
                    String value) {
                copyOnWrite();
                instance.setTraceId(value);
                return this;
            }

            /**
             * <pre>
             *跟踪id
             * </pre>
             * <p>
             * <code>string traceId = 3;</code>
             */
            public Builder setTraceIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTraceIdBytes(value);
                return this;
            }

            /**
             * <pre>
             *跟踪id
             * </pre>
             * <p>
             * <code>string traceId = 3;</code>
             */
            public Builder clearTraceId() {
                copyOnWrite();
                instance.clearTraceId();
                return this;
            }

            /**
             * <code>Data data = 4;</code>
             */
            @Override
            public boolean hasData() {
                return instance.hasData();
            }

            /**
             * <code>Data data = 4;</code>
             */
            @Override
            public Data getData() {
                return instance.getData();
            }

            /**
             * <code>Data data = 4;</code>
             */
            public Builder setData(Data value) {
                copyOnWrite();
                instance.setData(value);
                return this;
            }

            /**
             * <code>Data data = 4;</code>
             */
            public Builder setData(
                    Data.Builder builderForValue) {
                copyOnWrite();
                instance.setData(builderForValue.build());
                return this;
            }

            /**
             * <code>Data data = 4;</code>
             */
            public Builder mergeData(Data value) {
                copyOnWrite();
                instance.mergeData(value);
                return this;
            }

            /**
             * <code>Data data = 4;</code>
             */
            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }

        }
    }

    public interface ItsResponseStreamingOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         *状态码
         * </pre>
         * <p>
         * <code>string code = 1;</code>
         */
        String getCode();

        /**
         * <pre>
         *状态码
         * </pre>
         * <p>
         * <code>string code = 1;</code>
         */
        ByteString
        getCodeBytes();

        /**
         * <pre>
         *状态码描述
         * </pre>
         * <p>
         * <code>string desc = 2;</code>
         */
        String getDesc();

        /**
         * <pre>
         *状态码描述
         * </pre>
         * <p>
         * <code>string desc = 2;</code>
         */
        ByteString
        getDescBytes();

        /**
         * <pre>
         *跟踪id
         * </pre>
         * <p>
         * <code>string traceId = 3;</code>
         */
        String getTraceId();

        /**
         * <pre>
         *跟踪id
         * </pre>
         * <p>
         * <code>string traceId = 3;</code>
         */
        ByteString
        getTraceIdBytes();

        /**
         * <code>Data data = 4;</code>
         */
        boolean hasData();

        /**
         * <code>Data data = 4;</code>
         */
        Data getData();
    }

    public static final class Data extends
            GeneratedMessageLite<
                    Data, Data.Builder> implements
            DataOrBuilder {
        /**
         * <code>string transData = 1;</code>
         */
        public static final int TRANSDATA_FIELD_NUMBER = 1;
        public static final int ENDFLAG_FIELD_NUMBER = 2;
        private static final Data DEFAULT_INSTANCE;
        private static volatile Parser<Data> PARSER;

        static {
            DEFAULT_INSTANCE = new Data();
            GeneratedMessageLite.registerDefaultInstance(
                    Data.class, DEFAULT_INSTANCE);
        }

        /**
         * <code>string transData = 1;</code>
         */
        private String transData_ = "";
        private boolean endFlag_;

        private Data() {
        }

        public static Data getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Data prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Data parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Data parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Data parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Data parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Data parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Data parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Data parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Data parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Data parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Data parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Data parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Data parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<Data> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * <code>string transData = 1;</code>
         */
        @Override
        public String getTransData() {
            return transData_;
        }

        /**
         * <code>string transData = 1;</code>
         */
        @Override
        public ByteString
        getTransDataBytes() {
            return ByteString.copyFromUtf8(transData_);
        }

        /**
         * <code>string transData = 1;</code>
         */
        private void setTransData(
                String value) {
            Objects.requireNonNull(value);

            transData_ = value;
        }

        /**
         * <code>string transData = 1;</code>
         */
        private void setTransDataBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            transData_ = value.toStringUtf8();
        }

        /**
         * <code>string transData = 1;</code>
         */
        private void clearTransData() {

            transData_ = getDefaultInstance().getTransData();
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
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Data();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "transData_",
                            "endFlag_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208" + "\u0002" +
                                    "\u0007";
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

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Data, Builder> implements
                DataOrBuilder {
            // Construct using Data.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>string transData = 1;</code>
             */
            @Override
            public String getTransData() {
                return instance.getTransData();
            }

            /**
             * <code>string transData = 1;</code>
             */
            @Override
            public ByteString
            getTransDataBytes() {
                return instance.getTransDataBytes();
            }

            /**
             * <code>string transData = 1;</code>
             */
            public Builder setTransData(
                    String value) {
                copyOnWrite();
                instance.setTransData(value);
                return this;
            }

            /**
             * <code>string transData = 1;</code>
             */
            public Builder setTransDataBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTransDataBytes(value);
                return this;
            }

            /**
             * <code>string transData = 1;</code>
             */
            public Builder clearTransData() {
                copyOnWrite();
                instance.clearTransData();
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
        }
    }

    public interface DataOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string transData = 1;</code>
         */
        String getTransData();

        /**
         * <code>string transData = 1;</code>
         */
        ByteString
        getTransDataBytes();

        /**
         * <code>bool endFlag = 2;</code>
         */
        boolean getEndFlag();
    }


    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

}
