/*
 * Serializes the parameter map through EDULogGsonUtils.toJson rather than JSONObject and ignores
 * the body argument.
 */
package com.iflytek.edu.apm.base.network.base;

import com.iflytek.edu.apm.base.utils.EDULogGsonUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DefUnescapedBodyWrapper implements IBodyWrapper {
    @Override
    public String convert(@NotNull Map<String, Object> map, String body) throws Throwable {
        return EDULogGsonUtils.toJson(map);
    }
}
