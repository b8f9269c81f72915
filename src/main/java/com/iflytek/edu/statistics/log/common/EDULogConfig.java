/*
 * Holds the settings used to start the statistics SDK: APM credentials and environment, optional
 * statistics credentials and host, stage, channel, the component bit mask and regional school
 * fields. Most setters return this for chaining; setEnableModuleFlag and setStrategyConfig return
 * void. setStage derives both the stored stage and apmEnv, so its order relative to setAPMEnv
 * decides the final environment. isParamsValid first writes appId into the id fields of the passed
 * object, then checks completeness, stage and hosts, collecting every problem into one message.
 */
package com.iflytek.edu.statistics.log.common;

import android.text.TextUtils;
import android.util.Patterns;

import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.core.APMEnv;
import com.iflytek.edu.apm.base.utils.EDUProcessUtil;
import com.iflytek.edu.statistics.log.apm.EDUApmEnv;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * 日志统计SDK配置类
 * 用于初始化统计SDK，配置大数据和APM相关参数
 * </p>
 */
public class EDULogConfig {
    private static final String TAG = "EDULogConfig";

    /**
     * 组件启用标志常量定义
     * 均不启用
     */
    public static final int MOD_NONE = Component.MOD_NONE.getValue();
    /**
     * 大数据组件
     */
    public static final int MOD_BIGDATA = Component.MOD_BIGDATA.getValue();
    /**
     * 设备信息
     */
    public static final int MOD_DEVICE_INFO = Component.MOD_DEVICE_INFO.getValue();
    /**
     * Java崩溃组件
     */
    public static final int MOD_CRASH_JAVA = Component.MOD_CRASH_JAVA.getValue();

    /**
     * Native崩溃组件
     */
    public static final int MOD_CRASH_NATIVE = Component.MOD_CRASH_NATIVE.getValue();

    /**
     * 硬件诊断组件(仅支持LogService进程)
     */
    public static final int MOD_DIAGNOSIS = Component.MOD_DIAGNOSIS.getValue();

    /**
     * 存储上报组件
     */
    public static final int MOD_STORAGE = Component.MOD_STORAGE.getValue();

    /**
     * 系统日志组件(仅支持LogService进程)
     */
    public static final int MOD_SYS_LOG = Component.MOD_SYS_LOG.getValue();

    /**
     * ANR检测组件
     */
    public static final int MOD_ANR = Component.MOD_ANR.getValue();

    /**
     * 场景跟踪组件(仅支持LogService进程)
     */
    public static final int MOD_SCENE = Component.MOD_SCENE.getValue();

    /**
     * 接口访问监控组件
     */
    public static final int MOD_NETWORK_MONITOR = Component.MOD_NETWORK_MONITOR.getValue();

    /**
     * 内存监控组件
     */
    public static final int MOD_CANARY = Component.MOD_CANARY.getValue();

    /**
     * 卡顿检测组件
     */
    public static final int MOD_BLOCK = Component.MOD_BLOCK.getValue();

    /**
     * 日志回流组件
     */
    public static final int MOD_REFLOW = Component.MOD_REFLOW.getValue();

    /**
     * 所有组件
     */
    public static final int MOD_ALL = MOD_BIGDATA | MOD_DEVICE_INFO | MOD_CRASH_JAVA | MOD_CRASH_NATIVE | MOD_DIAGNOSIS | MOD_STORAGE | MOD_SYS_LOG | MOD_ANR | MOD_SCENE | MOD_NETWORK_MONITOR | MOD_CANARY | MOD_BLOCK | MOD_REFLOW;

    /** 预发环境(pre) */
    public static final String DEFAULT_STAGE_PRE = "PRE";
    /** 测试环境(test) */
    public static final String DEFAULT_STAGE_TEST = "TEST";
    /** 线上环境(online) */
    public static final String DEFAULT_STAGE_ONLINE = "RELEASE";
    /** 开发环境(dev) */
    public static final String DEFAULT_STAGE_DEV = "DEV";

    // APM相关参数
    /** APM环境 */
    private EDUApmEnv apmEnv = EDUApmEnv.PRE;
    /** APM业务标识 */
    private String apmAppId;
    /** APM服务器地址 */
    private String apmHost;
    /** APM业务密钥 */
    private String apmAppSecret;
    /** APM业务公钥 */
    private String apmPublicKey;


    /**
     * 大数据appId（业务线appId，由大数据统一分配）
     */
    private String appId;
    /** 工作环境 */
    private String stage;
    /** 渠道号 */
    private String channel;
    /** 统计SDK业务标识（由大数据统一分配） */
    private String statisticsAppId;
    /** 统计SDK业务密钥（由大数据统一分配） */
    private String statisticsAppSecret;
    /** 统计SDK服务器地址（由大数据统一分配） */
    private String statisticsHost;
    /** 统计SDK业务公钥（由大数据统一分配） */
    private String statisticsPublicKey;
    /**
     * Held by reference exactly as passed to setStrategyConfig and returned as-is by the getter;
     * toString prints it last.
     */
    private Map<String, String> strategyConfig;

    /**
     * 是否强制使用AIDL存储（默认为false）
     * @deprecated 仅为兼容保留。
     */
    private boolean forceAidlStorage = false;


    /**
     * 组件启用标志位
     * 按位或操作组合多个组件，例如：MOD_BIGDATA | MOD_CRASH_JAVA
     */
    private int enableModuleFlag = MOD_ALL;


    /**
     * 产品Key，由大数据统一分配，用于标识产品
     */
    private String mProductKey;

    /**
     * 接入数据分析的产品线对应的编码，由大数据提供
     */
    private String mProductLineCode;

    /** 是否在App进程 */
    private boolean isApp = true;

    /** 大数据扩展字段 */
    // =========== 数据采集环境业务参数 ===========
    // 数据采集环境省级行政区域
    private String provinceId;
    // 数据采集环境市级行政区域
    private String cityId;
    // 数据采集环境县级行政区域
    private String districtId;
    // 学校Id
    private String schoolId;
    // 班级Id
    private String classId;


    /**
     * 上报参数校验结果封装类（用于封装参数校验是否成功及对应的提示信息）
     */
    public static class ValidationResult {
        /**
         * Both fields are final, so a result cannot change after isParamsValid builds it.
         */
        private final boolean isValid;          // 校验是否通过：true=参数合法，false=参数非法
        private final String errorMessage;      // 校验结果的提示信息
        /**
         * 构造方法：初始化校验结果
         * @param isValid    校验是否通过
         * @param errorMessage 提示信息
         */
        public ValidationResult(boolean isValid, String errorMessage) {
            this.isValid = isValid;
            this.errorMessage = errorMessage;
        }
        // Getter方法：获取提示信息（用于提示用户/日志记录）
        public String getErrorMessage() {
            return errorMessage;
        }
        // Getter方法：获取校验结果（用于判断是否允许上报）
        public boolean isValid() {
            return isValid;
        }


        @Override
        public String toString() {
            // Prints the flag and the message in one line, for logging.
            return "ValidationResult{" +
                    "isValid=" + isValid +
                    ", errorMessage='" + errorMessage + '\'' +
                    '}';
        }
    }

    /**
     * 初始化参数校验（App初始化时调用）
     * 校验核心配置，无效则返回错误信息
     * @return 校验结果（含错误信息，若有）
     */
    public static ValidationResult isParamsValid(@NotNull EDULogConfig config) {
        // The @NotNull annotation is not enforced at runtime, so a null config is still checked
        // and reported here rather than throwing.
        if (config == null) {
            return new ValidationResult(false, "初始化失败: 配置对象为空");
        }

        // 渠道号是两个的必填参数
        boolean channelEmpty = TextUtils.isEmpty(config.getChannel());
        // 判断大数据参数是否为空
        boolean statisticsEmpty = TextUtils.isEmpty(config.getStatisticsAppId()) &&
                TextUtils.isEmpty(config.getStatisticsAppSecret()) &&
                TextUtils.isEmpty(config.getStatisticsPublicKey());

        // appId 非空时覆盖APM业务标识；统计参数已有填写时同样覆盖统计业务标识
        if (!TextUtils.isEmpty(config.getAppId())) {
            // statisticsEmpty is true only when id, secret and public key are all empty. appId
            // therefore replaces statisticsAppId only if at least one statistics field was filled.
            // Example: appId "A" with only a statistics secret set makes statisticsAppId "A". This
            // mutates the caller's config.
            if (!statisticsEmpty) {
                config.setStatisticsAppId(config.getAppId());
            }
            // apmAppId is overwritten whenever appId is non-empty, even if an APM id was set
            // separately, so apmComplete below sees appId.
            config.setApmAppId(config.getAppId());
        }

        // 统计参数是否完整（且不为空）
        boolean statisticsComplete = !TextUtils.isEmpty(config.getStatisticsAppId()) &&
                !TextUtils.isEmpty(config.getStatisticsAppSecret()) &&
                !TextUtils.isEmpty(config.getStatisticsPublicKey());
        // APM参数是否完整（且不为空）
        boolean apmComplete = !TextUtils.isEmpty(config.getApmAppId()) &&
                !TextUtils.isEmpty(config.getApmAppSecret()) &&
                !TextUtils.isEmpty(config.getApmPublicKey());
        // 校验APM服务器地址（非空+URL格式正确）
        boolean apmHostValid = !TextUtils.isEmpty(config.getApmHost()) && validHost(config.getApmHost());
        // 校验统计SDK服务器地址（非空+URL格式正确）
        boolean statisticsHostValid = !TextUtils.isEmpty(config.getStatisticsHost()) && validHost(config.getStatisticsHost());
        // Kept apart from statisticsHostValid, which is false both for an absent host and for a
        // malformed one. The statistics host is optional, so only a non-empty malformed value is
        // an error. The stage check that follows accepts only exact "RELEASE" or "PRE"; setStage
        // stores "" for DEV and TEST, so those count as no stage here.
        boolean statisticsHostEmpty = TextUtils.isEmpty(config.getStatisticsHost());
        // 校验工作环境（非空+为PRE或RELEASE）
        boolean stageValid = !TextUtils.isEmpty(config.getStage()) &&
                (TextUtils.equals("RELEASE", config.getStage()) ||
                        TextUtils.equals("PRE", config.getStage()));

        // This early exit returns only the stage message and skips every later check, so a missing
        // channel or missing keys go unreported when stage and both hosts are empty.
        if (TextUtils.isEmpty(config.getStage()) && TextUtils.isEmpty(config.getApmHost()) &&
                TextUtils.isEmpty(config.getStatisticsHost())) {
            return new ValidationResult(false, "初始化失败: 请指定环境(stage)");
        }

        // 3. 分项检查参数完整性
        boolean hasError = false;
        // Messages are joined with "、"; hasError records whether any message came before, and so
        // whether a separator is needed.
        StringBuilder error = new StringBuilder();
        // 3.1 检查渠道号和APM参数
        if (channelEmpty) {
            // Channel is checked first, so when present its message always opens the error text.
            error.append("渠道号(channel)不能为空");
            hasError = true;
        }

        // All three APM fields must be non-empty. apmAppId may already have been filled from appId
        // above.
        if (!apmComplete) {
            // Separates the APM messages from the channel message when both are present.
            if (hasError)
                error.append("、");
            // The three APM messages below are written in id, secret, public key order.
            if (TextUtils.isEmpty(config.getApmAppId()))
                error.append("APM业务标识(apmAppId)不能为空");
            // A separator goes before the secret message only when the id message was just
            // written, that is, when apmAppId is empty.
            if (TextUtils.isEmpty(config.getApmAppSecret()))
                error.append(!TextUtils.isEmpty(config.getApmAppId()) ? "" : "、").append("APM业务密钥(apmAppSecret)不能为空");
            // A separator goes before the public-key message when either the id or the secret
            // message was written.
            if (TextUtils.isEmpty(config.getApmPublicKey()))
                error.append(TextUtils.isEmpty(config.getApmAppId()) || TextUtils.isEmpty(config.getApmAppSecret()) ?
                        "、" : "").append("APM业务公钥(apmPublicKey)不能为空");
            // Set for the whole APM block so later sections prepend a separator.
            hasError = true;
        }

        // 3.2 检查统计参数
        if (!statisticsEmpty && !statisticsComplete) {
            // Statistics settings are optional: all three empty passes. Only a partial fill fails;
            // for example, an id with no secret and no key gives "大数据参数配置不完整".
            if (hasError)
                error.append("、");
            // One summary message covers any combination of missing statistics fields.
            error.append("大数据参数配置不完整");
            hasError = true;
        }

        // 3.3 检查环境和服务器地址
        if (!stageValid && (!apmHostValid || (!statisticsHostValid && !statisticsHostEmpty))) {
            // This section runs only when stage is not PRE/RELEASE and either apmHost fails or a
            // non-empty statisticsHost is malformed. A valid stage excuses bad hosts, and a valid
            // apmHost with an empty or valid statisticsHost excuses a missing stage. Example:
            // stage "PRE" with an empty apmHost adds nothing here.
            if (hasError)
                error.append("、");

            // An empty stage adds no text of its own here; only the host messages below explain
            // the failure.
            if (!stageValid && !TextUtils.isEmpty(config.getStage())) {
                error.append("环境(stage)必须是预发(pre)或线上(online),当前值:").append(config.getStage());
            }

            if (!apmHostValid) {
                // Separates the host message from a stage message written just above.
                if (!stageValid && !TextUtils.isEmpty(config.getStage())) {
                    error.append("、");
                }
                // Tells an empty apmHost apart from one that fails the WEB_URL pattern, which is
                // reported with its value.
                if (TextUtils.isEmpty(config.getApmHost())) {
                    error.append("APM服务器地址(apmHost)不能为空");
                } else if (!validHost(config.getApmHost())) {
                    error.append("APM服务器地址(apmHost)格式不正确:").append(config.getApmHost());
                }
            }

            // stage无效或APM地址有问题时，添加分隔符
            if (!statisticsHostValid && !statisticsHostEmpty) {
                // A separator is needed if either a stage message or an APM host message was
                // written before this one.
                if ((!stageValid && !TextUtils.isEmpty(config.getStage())) || !apmHostValid) {
                    error.append("、");
                }
                error.append("大数据服务器地址(statisticsHost)格式不正确:").append(config.getStatisticsHost());
            }
            // Marks an error even if no text was added in this section; the message then ends
            // after the earlier parts.
            hasError = true;
        }

        // Any section that set hasError makes the result invalid; all collected problems are
        // reported together behind one prefix.
        if (hasError) {
            return new ValidationResult(false, "初始化失败: " + error.toString());
        }
        // Reached only when channel and APM keys are present, any statistics keys are complete,
        // and stage or hosts pass.
        return new ValidationResult(true, "初始化成功，欢迎使用！");

    }

    /**
     * Appends one "name=value" pair. Every call except the first is prefixed with ", ", and
     * required fields get a "(必填)" marker. Example: append(sb, "apmAppId", "x", true, false) adds
     * ", apmAppId(必填)=x"; a null value prints as "null".
     */
    private static void append(StringBuilder sb, String field, Object value, boolean required, boolean first) {
        if (!first) {
            sb.append(", ");
        }
        sb.append(field);
        if (required) {
            sb.append("(必填)");
        }
        sb.append("=");
        sb.append(value != null ? value : "null");
    }

    /**
     * Null or empty fails at once. Otherwise the whole string, not just a prefix, must match
     * Android's Patterns.WEB_URL.
     */
    private static boolean validHost(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();

    }

    public EDULogConfig() {

    }

    public String getApmAppId() {
        return this.apmAppId;
    }

    public String getApmAppSecret() {
        return this.apmAppSecret;
    }

    /**
     * Maps the SDK's EDUApmEnv one-to-one onto APMEnv, with any other value falling into RELEASE.
     * The field starts as PRE until setAPMEnv or setStage changes it. The switch needs a non-null
     * apmEnv; null throws NullPointerException.
     */
    public APMEnv getApmEnv() {
        switch (this.apmEnv) {
            case DEV:
                return APMEnv.DEV;
            case TEST:
                return APMEnv.TEST;
            case PRE:
                return APMEnv.PRE;
            default:
            case RELEASE:
                return APMEnv.RELEASE;
        }
    }

    public String getApmHost() {
        return this.apmHost;
    }

    public String getApmPublicKey() {
        return this.apmPublicKey;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getChannel() {
        return this.channel;
    }


    /**
     * Like the class, district and school getters, this turns null or empty into "", so callers
     * get a non-null string.
     */
    public String getCityId() {
        return TextUtils.isEmpty(this.cityId) ? "" : this.cityId;
    }

    public String getClassId() {
        return TextUtils.isEmpty(this.classId) ? "" : this.classId;
    }

    public String getDistrictId() {
        return TextUtils.isEmpty(this.districtId) ? "" : this.districtId;
    }

    /**
     * Defaults to MOD_ALL, every component bit set, unless setEnableModuleFlag replaces it.
     */
    public int getEnableModuleFlag() {
        return this.enableModuleFlag;
    }


    public String getProductKey() {
        return this.mProductKey;
    }

    public String getProductLineCode() {
        return this.mProductLineCode;
    }

    /**
     * Unlike the other regional getters, this returns the raw field, which is null if it was never
     * set.
     */
    public String getProvinceId() {
        return this.provinceId;
    }

    public String getSchoolId() {
        return TextUtils.isEmpty(this.schoolId) ? "" : this.schoolId;
    }

    /**
     * Returns "" after setStage("DEV") or setStage("TEST"), the given value for other stages, and
     * null if setStage was never called.
     */
    public String getStage() {
        return this.stage;
    }

    public String getStatisticsAppId() {
        return this.statisticsAppId;
    }

    public String getStatisticsAppSecret() {
        return this.statisticsAppSecret;
    }

    /**
     * 统计SDK服务器地址
     */
    public String getStatisticsHost() {
        return this.statisticsHost;
    }

    public String getStatisticsPublicKey() {
        return statisticsPublicKey;
    }

    public Map<String, String> getStrategyConfig() {
        return this.strategyConfig;
    }

    /**
     * Defaults to true; setIsApp(false) marks the LogService process.
     */
    public boolean isApp() {
        return isApp;
    }

    /**
     *
     * @deprecated
     * 仅为兼容保留。
     */
    @Deprecated
    public boolean isForceAidlStorage() {
        return this.forceAidlStorage;
    }


    /**
     * 设置APM环境
     * @param apmEnv APM环境（参考EDUApmEnv类）
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setAPMEnv(EDUApmEnv apmEnv) {
        // setStage also writes apmEnv, so whichever of the two is called last decides the
        // environment.
        this.apmEnv = apmEnv;
        return this;
    }

    /**
     * 设置APM业务标识（由大数据统一分配）
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setApmAppId(@NotNull String apmAppId) {
        // isParamsValid overwrites this value with appId whenever appId is non-empty.
        this.apmAppId = apmAppId;
        return this;
    }

    /**
     * 设置APM业务密钥（由大数据统一分配）
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setApmAppSecret(@NotNull String apmAppSecret) {
        this.apmAppSecret = apmAppSecret;
        return this;
    }

    /**
     * 设置APM服务器地址
     * @param apmHost APM服务器地址
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setApmHost(@NotNull String apmHost) {
        this.apmHost = apmHost;
        return this;
    }

    /**
     * 设置APM业务公钥（由大数据统一分配）
     * @param apmPublicKey
     * @return
     */
    public EDULogConfig setApmPublicKey(@NotNull String apmPublicKey) {
        this.apmPublicKey = apmPublicKey;
        return this;
    }

    /**
     * 设置大数据业务标识appId（由大数据统一分配）
     * @param appId 业务线appId
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setAppId(String appId) {
        // A non-empty appId is copied into apmAppId by isParamsValid, and into statisticsAppId too
        // if any statistics field is set.
        this.appId = appId;
        return this;
    }

    /**
     * 设置渠道号（用于区分不同下载渠道）
     * @param channel 渠道号
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setChannel(@NotNull String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * 城市标识，个人填，赠送值，学校填写学校区县下面的城市
     * @param cityId
     * @return
     */
    public EDULogConfig setCityId(String cityId) {
        this.cityId = cityId;
        return this;
    }

    /**
     * 班级Id，个人填，赠送值，学校填学校班级Id
     * @param classId
     * @return
     */
    public EDULogConfig setClassId(String classId) {
        this.classId = classId;
        return this;
    }

    /**
     * 县级标识，个人填，赠送值，学校填写学校所在的县
     * @param districtId
     * @return
     */
    public EDULogConfig setDistrictId(String districtId) {
        this.districtId = districtId;
        return this;
    }

    /**
     * Returns void, so it cannot be chained. Combine flags with |, for example MOD_BIGDATA |
     * MOD_CRASH_JAVA; Component.getEnabledComponents decodes the result into names.
     */
    public void setEnableModuleFlag(int enableModuleFlag) {
        this.enableModuleFlag = enableModuleFlag;
    }

    /**
     * 是否强制使用AIDL存储
     * @param forceAidlStorage true: 使用AIDL存储；false: 使用内部存储
     */
    @Deprecated
    public EDULogConfig setForceAidlStorage(boolean forceAidlStorage) {
        this.forceAidlStorage = forceAidlStorage;
        return this;
    }

    /**
     * 设置是否在App进程
     * @param isApp true-在App进程；false-在LogService进程
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setIsApp(boolean isApp) {
        this.isApp = isApp;
        return this;
    }

    /**
     * 设置产品Key，由大数据统一分配
     * @param productKey 产品Key
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setProductKey(String productKey) {
        this.mProductKey = productKey;
        return this;
    }

    /**
     * 设置产品线代码，由大数据统一分配
     * @param productLineCode 产品线代码
     * @return 当前配置对象
     */
    public EDULogConfig setProductLineCode(String productLineCode) {
        this.mProductLineCode = productLineCode;
        return this;
    }

    /**
     * 省份标识，个人填，赠送值，学校填写学校所在的省份
     * @param provinceId
     * @return
     */
    public EDULogConfig setProvinceId(String provinceId) {
        this.provinceId = provinceId;
        return this;
    }

    /**
     * 学校Id，个人填，赠送值，学校填学校Id
     * @param schoolId
     * @return
     */
    public EDULogConfig setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    /**
     * 设置工作环境
     * @param stage 环境名称（DEV/TEST/PRE/RELEASE）
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setStage(@NotNull String stage) {
        // A null stage leaves both stage and apmEnv as they were, since @NotNull is not enforced
        // at runtime.
        if (stage == null) {
            return this;
        }
        // String switch matching is exact and case-sensitive. For example, "pre" falls to default,
        // is stored as "pre" with RELEASE, and then fails the PRE/RELEASE check in isParamsValid.
        switch (stage) {
            case EDULogConfig.DEFAULT_STAGE_DEV:
                // 开发环境suffix为空
                this.stage = "";
                apmEnv = EDUApmEnv.DEV;
                break;
            case EDULogConfig.DEFAULT_STAGE_TEST:
                // 测试环境suffix为空
                this.stage = "";
                apmEnv = EDUApmEnv.TEST;
                break;
            case EDULogConfig.DEFAULT_STAGE_PRE:
                this.stage = stage;
                apmEnv = EDUApmEnv.PRE;
                break;
            case EDULogConfig.DEFAULT_STAGE_ONLINE:
            // Any unrecognised string is kept as given and selects the RELEASE APM environment.
            default:
                this.stage = stage;
                apmEnv = EDUApmEnv.RELEASE;
                break;
        }
        return this;
    }

    /**
     * 设置统计SDK业务标识（由大数据统一分配）
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setStatisticsAppId(@NotNull String statisticsAppId) {
        this.statisticsAppId = statisticsAppId;
        return this;
    }

    /**
     * 设置统计SDK业务密钥（由大数据统一分配）
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setStatisticsAppSecret(@NotNull String statisticsAppSecret) {
        this.statisticsAppSecret = statisticsAppSecret;
        return this;
    }

    /**
     * 设置统计SDK业务公钥（由大数据统一分配）
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setStatisticsPublicKey(@NotNull String statisticsPublicKey) {
        this.statisticsPublicKey = statisticsPublicKey;
        return this;
    }


    /**
     * 设置统计SDK服务器地址
     * @param statisticsHost 统计SDK服务器地址
     * @return 当前配置对象，支持链式调用
     */
    public EDULogConfig setStatisticsHost(@NotNull String statisticsHost) {
        this.statisticsHost = statisticsHost;
        return this;
    }

    /**
     * 设置SDK策略配置信息
     * @param strategyConfig 策略配置
     */
    public void setStrategyConfig(Map<String, String> strategyConfig) {
        // Returns void, unlike most setters, so it ends a chain.
        this.strategyConfig = strategyConfig;
    }

    /**
     * 动态配置属性键
     */
    public enum LogPropKey {
        OFFLINE_UPLOAD_ENABLE("offLineUploadEnable");
        LogPropKey(String value) {
        }

    }

    /**
     * 拼装toString
     */
    @Override
    public String toString() {
        // Builds a one-line dump broken only where a label starts with a newline. Required markers
        // depend on runtime state rather than on the isParamsValid rules.
        StringBuilder sb = new StringBuilder();
        sb.append("EDULogConfig{");

        // SDK 基础信息
        append(sb, "apmEnv", this.apmEnv, true, true);
        append(sb, "apmAppId", this.apmAppId, true, false);
        append(sb, "apmAppSecret", this.apmAppSecret, true, false);
        append(sb, "apmPublicKey", this.apmPublicKey, true, false);


        // The leading newline in this label starts a new output line before the channel value.
        append(sb, "\n  df", this.channel, true, false);

        // 校验 APM 服务器地址
        boolean apmHostValid = !TextUtils.isEmpty(this.apmHost) && validHost(this.apmHost);
        // Evaluated on every toString call. The product key and product line code are marked
        // required only when EDUProcessUtil.isServiceProcess reports true for APMCore's context.
        boolean isOnLineProcess =  EDUProcessUtil.isServiceProcess(APMCore.getContext());
        append(sb, "mProductKey", this.mProductKey, isOnLineProcess, false);
        append(sb, "mProductLineCode", this.mProductLineCode, isOnLineProcess, false);
        // stage is marked required only when apmHost is missing or malformed. apmHost, on the next
        // line, is marked required only when it is valid.
        append(sb, "stage", this.stage, !apmHostValid, false);
        append(sb, "apmHost", this.apmHost, apmHostValid, false);

        // 进程信息
        append(sb, "isApp", this.isApp, false, false);

        // 业务标识
        append(sb, "appId", this.appId, false, false);
        append(sb, "statisticsAppId", this.statisticsAppId, false, false);
        append(sb, "statisticsAppSecret", this.statisticsAppSecret, false, false);
        append(sb, "statisticsPublicKey", this.statisticsPublicKey, false, false);
        append(sb, "\n  statisticsHost", this.statisticsHost, false, false);

        // 内部配置
        append(sb, "enableModuleFlag", this.enableModuleFlag, false, false);
        append(sb, "forceAidlStorage", this.forceAidlStorage, false, false);


        // 大数据扩展字段
        append(sb, "provinceId", this.provinceId, false, false);
        append(sb, "cityId", this.cityId, false, false);
        append(sb, "districtId", this.districtId, false, false);
        append(sb, "schoolId", this.schoolId, false, false);
        append(sb, "classId", this.classId, false, false);
        append(sb, "strategyConfig", this.strategyConfig, false, false);
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        // The closing brace follows the last pair directly, since append never writes a trailing
        // separator.
        sb.append('}');
        return sb.toString();
    }
}
