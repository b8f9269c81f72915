/*
 * Collects connection, avatar, rendering and RTC settings in a mutable Builder, then copies them
 * into an AIVirLocalConfig when build() is called. Builder fields start at defaults: empty
 * strings, a 1280 by 720 size, TYPE_2D_TEXT model type and a timeout of 30000. No setter checks
 * its input, so unset or empty values reach the config as they are. Each setter returns the same
 * Builder for chaining. The two log setters write straight into the shared AIVirLogPrinter instead
 * of the Builder, so their effect is not tied to any one config.
 */
package com.iflytek.ai.virtualman.config

import com.iflytek.ai.virtualman.log.AIVirLogPrinter
import com.iflytek.ai.virtualman.log.ILog
import com.iflytek.ai.virtualman.model.AIVirModelType

/**
 * The private constructor makes Builder.build() the only way to create an instance.
 */
class AIVirLocalConfig private constructor(builder: Builder) {

    val authUrl: String
    val wsBaseUrl: String
    val appId: String
    val appKey: String
    val uid: String
    val deviceId: String
    val version: String
    val df: String
    val protocolType: String
    val avatarId: String
    val vmsType: String
    val voiceName: String
    val individuationResourceId: String
    val interactiveScene: String
    val width: Int
    val height: Int
    /**
     * Unlike every other field, modelType stays writable after construction, but only from code in
     * the same module.
     */
    internal var modelType: AIVirModelType
    val xrtcAppId: String
    val xrtcUid: String
    val xrtcUidSign: String
    val accessToken: String
    val connectTimeOut: Long

    /**
     * Copies each Builder field once, so changing the Builder after build() does not change
     * instances already built.
     */
    init {
        authUrl = builder.mAuthUrl
        wsBaseUrl = builder.mWsBaseUrl
        appId = builder.mAppId
        appKey = builder.mAppKey
        uid = builder.mUid
        deviceId = builder.mDeviceId
        version = builder.mVersion
        df = builder.mDf
        protocolType = builder.mProtocolType
        avatarId = builder.mAvatarId
        vmsType = builder.mVmsType
        voiceName = builder.mVoiceName
        individuationResourceId = builder.mIndividuationResourceId
        interactiveScene = builder.mInteractiveScene
        width = builder.mWidth
        height = builder.mHeight
        xrtcAppId = builder.xrtcAppId
        xrtcUid = builder.xrtcUid
        xrtcUidSign = builder.xrtcUidSign
        modelType = builder.mModeType
        accessToken = builder.accessToken
        connectTimeOut = builder.connectTimeOut
    }

    /**
     * The public var fields and the setters are two ways to set the same values; assigning a field
     * directly has the same effect but does not chain.
     */
    class Builder {
        var mAuthUrl: String = ""
        var mWsBaseUrl: String = ""
        var mAppId: String = ""
        var mAppKey: String = ""
        var mUid: String = ""
        var mDeviceId: String = ""
        var mVersion: String = ""
        var mDf: String = ""
        var mProtocolType: String = ""
        var mAvatarId: String = ""
        var mVmsType: String = ""
        var mVoiceName: String = ""
        var mIndividuationResourceId: String = ""
        var mInteractiveScene: String = ""
        /**
         * Default frame size is 1280 by 720, used when setWidth or setHeight is never called.
         */
        var mWidth: Int = 1280
        var mHeight: Int = 720
        internal var mModeType = AIVirModelType.TYPE_2D_TEXT
        var xrtcAppId: String = ""
        var xrtcUid: String = ""
        var xrtcUidSign: String = ""
        var accessToken = ""
        /**
         * 30 * 1000 gives 30000; connectTimeOutTo replaces it as given, including zero or negative
         * values.
         */
        var connectTimeOut: Long = 30 * 1000

        /**
         * Each call creates a new instance from the current field values, so one Builder can
         * produce several configs.
         */
        fun build(): AIVirLocalConfig {
            return AIVirLocalConfig(this)
        }

        fun setAppId(appId: String): Builder {
            mAppId = appId
            return this
        }

        fun setAppKey(appKey: String): Builder {
            mAppKey = appKey
            return this
        }

        fun setAuthUrl(url: String): Builder {
            mAuthUrl = url
            return this
        }

        fun setAvatarId(avatarId: String): Builder {
            mAvatarId = avatarId
            return this
        }

        fun setDeviceId(deviceId: String): Builder {
            mDeviceId = deviceId
            return this
        }

        fun setDf(df: String): Builder {
            mDf = df
            return this
        }

        /**
         * Sets a process-wide flag on AIVirLogPrinter rather than a Builder field, so it takes
         * effect at once, even if build() is never called, and also affects configs built earlier.
         */
        fun setEnableLog(isEnable : Boolean): Builder {
            AIVirLogPrinter.enableLog = isEnable
            return this
        }

        fun setHeight(height: Int): Builder {
            mHeight = height
            return this
        }

        fun setIndividuationResourceId(individuationResourceId: String): Builder {
            mIndividuationResourceId = individuationResourceId
            return this
        }

        fun setInteractiveScene(interactiveScene: String): Builder {
            mInteractiveScene = interactiveScene
            return this
        }

        /**
         * Like setEnableLog, this replaces the shared logger in AIVirLogPrinter; the last call
         * from any Builder wins.
         */
        fun setLogPrinter(log: ILog):Builder{
            AIVirLogPrinter.log = log
            return this
        }

        /**
         * Stored in mModeType, which build() copies into modelType.
         */
        fun setModeType(modeType: AIVirModelType):Builder{
            mModeType = modeType
            return this
        }

        fun setProtocol(protocolType: String): Builder {
            mProtocolType = protocolType
            return this
        }

        fun setUid(uid: String): Builder {
            mUid = uid
            return this
        }

        fun setVersion(version: String): Builder {
            mVersion = version
            return this
        }

        fun setVmsType(vmsType: String): Builder {
            mVmsType = vmsType
            return this
        }

        fun setVoiceName(voiceName: String): Builder {
            mVoiceName = voiceName
            return this
        }

        fun setWidth(width: Int): Builder {
            mWidth = width
            return this
        }

        fun setWsBaseUrl(wsBaseUrl: String): Builder {
            mWsBaseUrl = wsBaseUrl
            return this
        }

        /**
         * Stored as given and copied into accessToken by build(); an empty value is accepted.
         */
        fun accessTokenTo(accessToken: String): Builder{
            this.accessToken = accessToken
            return this
        }

        fun connectTimeOutTo(connectTimeOut: Long): Builder{
            this.connectTimeOut = connectTimeOut
            return this
        }

        /**
         * The xrtc values are copied unchanged into the matching config fields by build().
         */
        fun xrtcAppIdTo(xrtcAppId: String): Builder{
            this.xrtcAppId = xrtcAppId
            return this
        }

        fun xrtcUidTo(xrtcUid: String): Builder{
            this.xrtcUid = xrtcUid
            return this
        }
        fun xrtcUidSignTo(xrtcUidSign: String): Builder{
            this.xrtcUidSign = xrtcUidSign
            return this
        }

    }
}
