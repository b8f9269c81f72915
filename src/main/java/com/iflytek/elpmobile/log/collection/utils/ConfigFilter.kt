/*
 * Regex extraction and routing of config entries to a parser.
 */
package com.iflytek.elpmobile.log.collection.utils

import com.iflytek.elpmobile.log.collection.api.IConfigParser
import com.iflytek.elpmobile.log.collection.model.LogConfig
import java.util.regex.Pattern

object ConfigFilter {
    // 返回第一个匹配项，无匹配时返回空串
    fun extractMatch(str: String, patternStr: String): String {
        // The pattern is compiled on each call; for example, "log_123.txt" with "\\d+" returns
        // "123".
        val pattern = Pattern.compile(patternStr)
        val matcher = pattern.matcher(str)
        return if (matcher.find()) {
            matcher.group()
        } else ""
    }

    // 对匹配当前用户或设备的配置，按时间或天数触发解析
    fun dispatchConfig(config: LogConfig, userId: String, deviceId: String, parser: IConfigParser) {
        // A null users list triggers no call.
        config.users?.let {
            for (bean in it) {
                // Either id matching is enough. Every matching entry triggers its own call.
                if (bean.userId == userId || bean.deviceId == deviceId) {
                    // A positive time takes priority over days. Otherwise, days of zero or less
                    // become 1; for example, -3 calls onParseConfig(1).
                    if (bean.time > 0 ) {
                        parser.onParseConfig(bean.time)
                    } else{
                        parser.onParseConfig(bean.days.coerceAtLeast(1))
                    }
                }
            }
        }
    }
}
