/*
 * Reads the INI-style config file apmConfig.ini (from the app's files directory, else from assets)
 * into a map of section name to key/value map, checks it, and builds an EDULogConfig from it.
 * parseInitConfig gets the singleton and calls parseSync, which runs parse through the thread
 * manager and waits at most 500 ms. parse fills mConfigMap line by line, then the validators log
 * problems and may copy the default ability section under the current process's name.
 * parseInitConfig then copies product, APM and big data values, decrypting ids, secrets and public
 * keys, and parseAbilityConfig turns the ability switches into one bit mask.
 */
package com.iflytek.edu.statistics.log.config.parse;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.edu.apm.base.thread.EDULogThreadManager;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogAESUtil;
import com.iflytek.edu.apm.base.utils.EDUProcessUtil;
import com.iflytek.edu.statistics.log.common.EDULogConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class EDUConfigParser implements IConfigConstant {

    private static final String TAG = "EDUConfigParser";

    /**
     * Set by the first getInstance call only; later calls get this same object whatever context,
     * debug flag or process name they pass.
     */
    private static EDUConfigParser INSTANCE;

    private final Context mContext;

    /**
     * 标记是否是debug状态
     */
    private final boolean mIsDebug;

    /**
     * 进程名字
     */
    private final String mProcessName;

    /**
     * Section name to that section's key/value map, written by parse and validateRequiredConfigs
     * and read by parseInitConfig; concurrent maps are used because parse runs as a task handed to
     * the thread manager while the caller waits on it.
     */
    private final Map<String, Map<String, String>> mConfigMap;

    /**
     * 是否已经解析
     */
    private final AtomicBoolean hasParsed = new AtomicBoolean(false);

    /**
     * Only the application context is kept, so the parser can outlive the Activity or Service that
     * created it.
     */
    public EDUConfigParser(Context context, boolean isDebug, String processName) {
        this.mContext = context.getApplicationContext();
        this.mIsDebug = isDebug;
        this.mProcessName = processName;
        this.mConfigMap = new ConcurrentHashMap<>();
    }

    /**
     * Turns a value made only of integers joined by '*' into their product, e.g. " 1024 * 1024 "
     * gives "1048576"; anything else comes back trimmed and unchanged. "10*abc" or "*5" hits a
     * NumberFormatException, is logged and returned as is, and "5*" splits to one part, so it is
     * also returned unchanged. Products past the long range wrap around as Java long arithmetic
     * does.
     */
    private String calculateExpression(String expr) {
        if (expr == null || expr.isEmpty()) {
            return expr;
        }

        // 移除首尾空格
        expr = expr.trim();

        // 检查是否包含乘法运算符
        if (expr.contains("*")) {
            try {
                // 分割并计算乘法
                String[] parts = expr.split("\\*");
                // A single part means there was nothing to multiply, so the trimmed text is kept.
                if (parts.length > 1) {
                    long result = 1;
                    for (String part : parts) {
                        result *= Long.parseLong(part.trim());
                    }
                    return String.valueOf(result);
                }
            } catch (NumberFormatException e) {
                EDULog.e(TAG, "Invalid expression format: " + expr);
            }
        }

        return expr;
    }

    /**
     * Reads the value as a hex string, decrypts those bytes with the bytes of AES_EN and builds a
     * String from the result; any Throwable along the way, including a missing or malformed value,
     * is logged and turns into null.
     */
    private static String decrypt(String src) {
        try {
            return new String(EDULogAESUtil.decrypt(EDULogAESUtil.parseHexStr2Byte(src),
                    AES_EN.getBytes()));
        } catch (Throwable e) {
            EDULog.e(TAG, "decrypt | decrypt failed:" + src);
        }
        return null;
    }

    /**
     * Synchronized so two threads calling it at once still share one parser and so one parse
     * result.
     */
    public static synchronized EDUConfigParser getInstance(Context context, boolean isDebug, String processName) {
        if (INSTANCE == null) {
            INSTANCE = new EDUConfigParser(context, isDebug, processName);
        }
        return INSTANCE;
    }

    /**
     * 判断是否是必要的配置项
     * @param section 配置段名称
     * @param key 配置项名称
     * @return true表示是必要的配置项，false表示不是
     */
    private boolean isRequiredConfig(String section, String key) {
        // Decides which keys parse drops when their value is empty; only the environment picked by
        // mIsDebug counts, so an empty release key is kept in a debug build.
        switch (section) {
            case SECTION_PRODUCT:
                // 产品相关的配置是必要的
                return KEY_PRODUCT_KEY.equals(key) || KEY_PRODUCT_LINE_CODE.equals(key);
                
            case SECTION_APM_SDK:
                // APM SDK相关的配置是必要的
                if (mIsDebug) {
                    // startsWith, not equals, so any key beginning with these names, such as
                    // "appIdDebug2", also counts as required.
                    return key.startsWith(KEY_APP_ID_DEBUG) || key.startsWith(KEY_APP_SEC_DEBUG)
                            || key.startsWith(KEY_PUB_KEY_DEBUG);
                } else {
                    return key.startsWith(KEY_APP_ID_RELEASE) || key.startsWith(KEY_APP_SEC_RELEASE)
                            || key.startsWith(KEY_PUB_KEY_RELEASE);
                }
                
            case SECTION_BIG_DATA:
                // 大数据相关的配置
                if (mIsDebug) {
                    return KEY_BIG_DATA_APP_ID_DEBUG.equals(key);
                } else {
                    return KEY_BIG_DATA_APP_ID_RELEASE.equals(key);
                }
                            
            default:
                return false;
        }
    }

    /**
     * Blank lines and lines starting with '#' or ';' are skipped, "[name]" starts a new section,
     * and "key=value" lines go into the current section. Malformed lines are logged and skipped
     * rather than failing the read; only an I/O error from opening or reading the stream ends it.
     */
    private void parse() throws IOException {
        // 优先读取 files 目录中的配置文件，不存在时读取 assets
        try (InputStream is = getConfigInputStream(mContext);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            // 检查加载的配置
            Map<String, String> currentMap = null;
            String currentSection = null;
            String line;
            int lineNumber = 0;

            while ((line = br.readLine()) != null) {
                lineNumber++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;

                // A header "[]" is logged and skipped, but currentMap still points at the previous
                // section, so the lines after it are stored there.
                if (line.startsWith("[") && line.endsWith("]")) {
                    currentSection = line.substring(1, line.length() - 1);
                    if (currentSection.isEmpty()) {
                        EDULog.e(TAG, "Invalid section name at line " + lineNumber + ": " + line);
                        continue;
                    }
                    // A repeated section header replaces the earlier map, so only keys after the
                    // last header with that name survive; within a section a repeated key keeps
                    // the last value.
                    currentMap = new ConcurrentHashMap<>();
                    mConfigMap.put(currentSection, currentMap);
                } else if (currentMap != null) {
                    if (!line.contains("=")) {
                        EDULog.e(TAG, "Invalid configuration format at line " + lineNumber + ": " + line);
                        continue;
                    }
                    // A limit of 2 splits only at the first '=', so "url=a=b" gives key "url" and
                    // value "a=b".
                    String[] parts = line.split("=", 2);
                    String key = parts[0].trim();
                    String value = parts[1].trim();
                    if (key.isEmpty()) {
                        EDULog.e(TAG, "Empty key found at line " + lineNumber + ": " + line);
                        continue;
                    }
                    
                    // 检查必要的配置项
                    if (isRequiredConfig(currentSection, key) && value.isEmpty()) {
                        // The key is not stored at all, so validateRequiredConfigs later reports
                        // it as missing rather than empty.
                        EDULog.e(TAG, "Required configuration value is empty at line " + lineNumber + ": " + line);
                        continue;
                    }
                    
                    // 预处理配置值
                    value = calculateExpression(value);
                    // value is never null here, which matters because ConcurrentHashMap rejects
                    // null values.
                    currentMap.put(key, value);
                } else {
                    // Key lines before the first valid header have no section to go into and are
                    // dropped.
                    EDULog.e(TAG, "Configuration value found before section declaration at line " + lineNumber + ": " + line);
                }
            }

            // 验证必要的配置段和配置项
            validateRequiredSections();
            // Runs after validateRequiredSections, which therefore logs whether the file itself
            // had the process's ability section, before this call may copy the default one under
            // that name.
            validateRequiredConfigs();
        }
    }

    @NonNull
    public static EDULogConfig parseInitConfig(boolean isDebug, @NonNull String channel, Context context) throws IOException {
        // The process name is looked up on every call but only takes effect on the first, when the
        // singleton is created.
        EDUConfigParser parser = getInstance(context, isDebug, EDUProcessUtil.getCurrentProcessName(context));
        // If parsing failed or took longer than 500 ms, parseSync returns without an exception and
        // the map may be empty or partly filled, so the values below can be null.
        parser.parseSync();
        EDULogConfig config = new EDULogConfig();
        Map<String, Map<String, String>> configMap = parser.getConfigMap();

        // 产品相关配置
        Map<String, String> productMap = configMap.get(SECTION_PRODUCT);
        if (productMap != null) {
            config.setProductKey(productMap.get(KEY_PRODUCT_KEY));
            config.setProductLineCode(productMap.get(KEY_PRODUCT_LINE_CODE));
            String isApp = productMap.get(KEY_IS_APP);
            if (!TextUtils.isEmpty(isApp)) {
                // Only a non-empty value is applied; anything other than "true" in any case parses
                // to false.
                config.setIsApp(Boolean.parseBoolean(isApp));
            }
        }

        // APM SDK相关配置
        Map<String, String> apmSdkMap = configMap.get(SECTION_APM_SDK);
        if (apmSdkMap != null) {
            if (isDebug) {
                // Id, secret and public key are stored encrypted in the file and decrypted here;
                // host is used as written. A missing or undecryptable value becomes null.
                config.setApmAppId(decrypt(apmSdkMap.get(KEY_APP_ID_DEBUG)));
                config.setApmAppSecret(decrypt(apmSdkMap.get(KEY_APP_SEC_DEBUG)));
                config.setApmPublicKey(decrypt(apmSdkMap.get(KEY_PUB_KEY_DEBUG)));
                config.setApmHost(apmSdkMap.get(KEY_APM_HOST_DEBUG));
            } else {
                config.setApmAppId(decrypt(apmSdkMap.get(KEY_APP_ID_RELEASE)));
                config.setApmAppSecret(decrypt(apmSdkMap.get(KEY_APP_SEC_RELEASE)));
                config.setApmPublicKey(decrypt(apmSdkMap.get(KEY_PUB_KEY_RELEASE)));
                config.setApmHost(apmSdkMap.get(KEY_APM_HOST_RELEASE));
            }
        }

        // BIGDATA相关配置
        Map<String, String> bigDataMap = configMap.get(SECTION_BIG_DATA);
        if (bigDataMap != null) {
            if (isDebug) {
                config.setStatisticsAppId(decrypt(bigDataMap.get(KEY_BIG_DATA_APP_ID_DEBUG)));
                config.setStatisticsAppSecret(decrypt(bigDataMap.get(KEY_BIG_DATA_APP_SEC_DEBUG)));
                config.setStatisticsPublicKey(decrypt(bigDataMap.get(KEY_BIG_DATA_PUB_KEY_DEBUG)));
                config.setStatisticsHost(bigDataMap.get(KEY_BIG_HOST_DEBUG));
            } else {
                config.setStatisticsAppId(decrypt(bigDataMap.get(KEY_BIG_DATA_APP_ID_RELEASE)));
                config.setStatisticsAppSecret(decrypt(bigDataMap.get(KEY_BIG_DATA_APP_SEC_RELEASE)));
                config.setStatisticsPublicKey(decrypt(bigDataMap.get(KEY_BIG_DATA_PUB_KEY_RELEASE)));
                config.setStatisticsHost(bigDataMap.get(KEY_BIG_HOST_RELEASE));
            }
        }

        // 设置环境参数
        config.setStage(isDebug ? "PRE" : "RELEASE");
        // The mask depends on the ability section for this parser's process, which may be the
        // default copy added during validation.
        config.setEnableModuleFlag(parser.parseAbilityConfig());
        config.setChannel(channel);

        return config;
    }

    /**
     * 验证能力配置
     * @param abilityMap 能力配置
     * @param processName 进程名称
     */
    private void validateAbilityConfig(Map<String, String> abilityMap, String processName) {

        // 检查必要的能力配置
        String[] requiredAbilities = {
                KEY_ABILITY_BIG_DATA, KEY_ABILITY_DEVICE_INFO,
                KEY_ABILITY_CRASH_JAVA, KEY_ABILITY_CRASH_NATIVE,
                KEY_ABILITY_ANR, KEY_ABILITY_DIAGNOSIS, KEY_ABILITY_STORAGE,
                KEY_ABILITY_SYSTEM_ERROR, KEY_ABILITY_SCENE,
                KEY_ABILITY_NETWORK, KEY_ABILITY_MEMORY,
                KEY_ABILITY_BLOCK, KEY_ABILITY_REFLOW
        };

        // Only checks values and logs; a bad value such as "yes" is still used later and reads as
        // false in parseAbilityConfig.
        for (String ability : requiredAbilities) {
            if (abilityMap.containsKey(ability)) {
                String value = abilityMap.get(ability);
                if (!TextUtils.isEmpty(value)) {
                    if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
                        EDULog.e(TAG, "Invalid boolean value for " + processName + " ability config: " + ability + " = " + value);
                    }
                }
            }
        }
    }

    /**
     * 验证配置值
     * @param configMap 配置Map
     * @param key 配置键
     * @param description 配置描述
     */
    private void validateConfigValue(Map<String, String> configMap, String key, String description) {
        // Keys dropped by parse for an empty required value land in this branch, not the
        // empty-value branch below.
        if (!configMap.containsKey(key)) {
            EDULog.e(TAG, "Required configuration missing: " + description + " (" + key + ")");
            return;
        }

        String value = configMap.get(key);
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(value)) {
            EDULog.e(TAG, "Required configuration value is empty: " + description + " (" + key + ")");
        }
    }

    /**
     * 验证所有必要的配置项
     */
    private void validateRequiredConfigs() {
        // 验证产品配置
        Map<String, String> productMap = mConfigMap.get(SECTION_PRODUCT);
        if (productMap != null) {
            validateConfigValue(productMap, KEY_PRODUCT_KEY, "产品KEY");
            validateConfigValue(productMap, KEY_PRODUCT_LINE_CODE, "产品线编码");
        }

        // 验证APM SDK配置
        Map<String, String> apmSdkMap = mConfigMap.get(SECTION_APM_SDK);
        if (apmSdkMap != null) {
            if (mIsDebug) {
                validateConfigValue(apmSdkMap, KEY_APP_ID_DEBUG, "APM测试环境业务标识");
                validateConfigValue(apmSdkMap, KEY_APP_SEC_DEBUG, "APM测试环境业务密钥");
                validateConfigValue(apmSdkMap, KEY_PUB_KEY_DEBUG, "APM测试环境业务公钥");
            } else  {
                validateConfigValue(apmSdkMap, KEY_APP_ID_RELEASE, "APM正式环境业务标识");
                validateConfigValue(apmSdkMap, KEY_APP_SEC_RELEASE, "APM正式环境业务密钥");
                validateConfigValue(apmSdkMap, KEY_PUB_KEY_RELEASE, "APM正式环境业务公钥");
            }
        }

        // 验证统计SDK配置
        Map<String, String> bigDataMap = mConfigMap.get(SECTION_BIG_DATA);
        if (bigDataMap != null) {
            if (mIsDebug) {
                // 测试环境检查
                if (!TextUtils.isEmpty(bigDataMap.get(KEY_BIG_DATA_APP_ID_DEBUG))) {
                    // Secret and public key are checked only when the app id is set, so a section
                    // without one for this environment passes silently.
                    validateConfigValue(bigDataMap, KEY_BIG_DATA_APP_SEC_DEBUG, "BIGDATA测试环境业务密钥");
                    validateConfigValue(bigDataMap, KEY_BIG_DATA_PUB_KEY_DEBUG, "BIGDATA测试环境业务公钥");
                }
            } else {
                // 正式环境检查
                if (!TextUtils.isEmpty(bigDataMap.get(KEY_BIG_DATA_APP_ID_RELEASE))) {
                    validateConfigValue(bigDataMap, KEY_BIG_DATA_APP_SEC_RELEASE, "BIGDATA正式环境业务密钥");
                    validateConfigValue(bigDataMap, KEY_BIG_DATA_PUB_KEY_RELEASE, "BIGDATA正式环境业务公钥");
                }
            }
        }

        // 验证能力配置
        // 先验证默认能力配置
        Map<String, String> defaultAbilityMap = mConfigMap.get(SECTION_ABILITY_DEFAULT);
        if (defaultAbilityMap != null) {
            validateAbilityConfig(defaultAbilityMap, "默认");
        }

        // 验证当前进程的能力配置
        String processSection = "ability." + mProcessName;
        // Looks for a section named "ability." plus the process name, e.g.
        // "ability.com.example:push".
        Map<String, String> processAbilityMap = mConfigMap.get(processSection);
        if (processAbilityMap != null) {
            validateAbilityConfig(processAbilityMap, mProcessName);
        } else {
            EDULog.i(TAG, "Using default ability config for process: " + mProcessName);
            // 使用默认配置作为当前进程的配置
            if (defaultAbilityMap != null) {
                // The copy lets parseAbilityConfig find a section under the process name; because
                // it is a copy, later changes to the default map do not reach it.
                mConfigMap.put(processSection, new ConcurrentHashMap<>(defaultAbilityMap));
            }
        }
    }

    /**
     * 验证必要的配置段是否存在
     */
    private void validateRequiredSections() {
        // Missing sections are only logged; REQUIRED_SECTIONS currently names just the APM SDK
        // section.
        for (String section : REQUIRED_SECTIONS) {
            if (!mConfigMap.containsKey(section)) {
                EDULog.e(TAG, "Required section missing: " + section);
            }
        }

        // 验证能力配置段
        String processSection = "ability." + mProcessName;
        if (!mConfigMap.containsKey(processSection)) {
            EDULog.i(TAG, "Process specific ability section not found: " + processSection + ", will use default ability config");
        }
    }

    /**
     * A file in the app's files directory overrides the bundled asset; if neither exists,
     * AssetManager.open throws and parse fails with that IOException.
     */
    public InputStream getConfigInputStream(Context context) throws IOException {
        File file = new File(context.getFilesDir(), CONFIG_FILE);
        if (file.exists()) {
            return new FileInputStream(file);
        } else {
            AssetManager assetManager = context.getAssets();
            // 从 assets 目录读取配置文件
            return assetManager.open(CONFIG_FILE);
        }
    }

    /**
     * Returns the live map, not a copy, so callers see and share any later changes.
     */
    public Map<String, Map<String, String>> getConfigMap() {
        return mConfigMap;
    }

    /**
     * Takes the process's ability section, or the default one if there is none, and ORs one
     * EDULogConfig flag per switch whose value is "true" in any case; missing, empty or other
     * values leave the bit clear. For example enableCrashJava=true and enableAnr=TRUE give
     * MOD_CRASH_JAVA | MOD_ANR. With no ability section at all the result is 0.
     */
    public int parseAbilityConfig() {
        // 获取当前进程的能力配置
        String processSection = "ability." + mProcessName;
        Map<String, String> abilityMap = mConfigMap.get(processSection);
        if (abilityMap == null) {
            EDULog.i(TAG, "Using default ability config for process: " + mProcessName);
            // 使用默认能力配置
            abilityMap = mConfigMap.get(SECTION_ABILITY_DEFAULT);
        }

        int enableModuleFlag = 0;
        if (abilityMap != null) {
            // 能力配置校验
            validateAbilityConfig(abilityMap, mProcessName);

            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_BIG_DATA) == null ? "false" : abilityMap.get(KEY_ABILITY_BIG_DATA))) {
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_BIGDATA;
            }
            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_CRASH_JAVA) == null ? "false" : abilityMap.get(KEY_ABILITY_CRASH_JAVA))) {
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_CRASH_JAVA;
            }
            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_CRASH_NATIVE) == null ? "false" : abilityMap.get(KEY_ABILITY_CRASH_NATIVE))) {
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_CRASH_NATIVE;
            }
            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_ANR) == null ? "false" : abilityMap.get(KEY_ABILITY_ANR))) {
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_ANR;
            }
            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_NETWORK) == null ? "false" : abilityMap.get(KEY_ABILITY_NETWORK))) {
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_NETWORK_MONITOR;
            }
            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_DEVICE_INFO) == null ? "false" : abilityMap.get(KEY_ABILITY_DEVICE_INFO))) {
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_DEVICE_INFO;
            }
            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_MEMORY) == null ? "false" : abilityMap.get(KEY_ABILITY_MEMORY))) {
                // The enableCanary key sets MOD_CANARY, and enableSysLog below sets MOD_SYS_LOG.
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_CANARY;
            }
            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_BLOCK) == null ? "false" : abilityMap.get(KEY_ABILITY_BLOCK))) {
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_BLOCK;
            }
            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_REFLOW) == null ? "false" : abilityMap.get(KEY_ABILITY_REFLOW))) {
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_REFLOW;
            }
            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_DIAGNOSIS) == null ? "false" : abilityMap.get(KEY_ABILITY_DIAGNOSIS))) {
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_DIAGNOSIS;
            }
            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_STORAGE) == null ? "false" : abilityMap.get(KEY_ABILITY_STORAGE))) {
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_STORAGE;
            }
            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_SYSTEM_ERROR) == null ? "false" : abilityMap.get(KEY_ABILITY_SYSTEM_ERROR))) {
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_SYS_LOG;
            }
            if (Boolean.parseBoolean(abilityMap.get(KEY_ABILITY_SCENE) == null ? "false" : abilityMap.get(KEY_ABILITY_SCENE))) {
                enableModuleFlag = enableModuleFlag | EDULogConfig.MOD_SCENE;
            }
        }
        return enableModuleFlag;
    }

    /**
     * hasParsed turns true only after a successful wait, so a failed or timed-out parse is tried
     * again on the next call.
     */
    public void parseSync() throws IOException {
        if (hasParsed.get()) {
            return;
        }
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
            long begin = System.currentTimeMillis();
            parse();
            long end = System.currentTimeMillis();
            EDULog.d(TAG, "parseSync | const:" + (end - begin));
            return true;
        });
        // The task goes to the thread manager under the name "init"; the caller thread blocks
        // below until it finishes or the wait runs out.
        EDULogThreadManager.getInstance().getSingleRun("init", futureTask);
        try {
            // Waits at most 500 ms; a timeout does not cancel the task, so parse may still be
            // filling mConfigMap after this returns.
            futureTask.get(500, TimeUnit.MILLISECONDS);
            hasParsed.set(true);
        } catch (Throwable t) {
            // Timeouts and errors thrown by parse arrive here wrapped by FutureTask and are only
            // printed, never rethrown to the caller.
            t.printStackTrace();
        }
    }
}
