/*
 * Builds the request body by turning the parameter map into a JSON object string and ignores the
 * body argument.
 */
package com.iflytek.edu.apm.base.network.base;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 这个内部实现是将map转json
 */
public class DefBodyWrapper implements IBodyWrapper {
    @Override
    public String convert(@NotNull Map<String, Object> map, String body) throws Throwable {
        return new JSONObject(map).toString();
    }
}
