/*
 * Returns the body passed in unchanged and ignores the parameter map.
 */
package com.iflytek.edu.apm.base.network.base;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 不做转化，仅返回传进来的json
 */
public class DefJsonBodyWrapper implements IBodyWrapper {
    @Override
    public String convert(@NotNull Map<String, Object> map, String body) throws Throwable {
        return body;
    }
}
