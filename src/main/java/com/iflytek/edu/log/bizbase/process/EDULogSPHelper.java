/*
 * Thin wrapper over EDULogSPUtils that registers the provider's URI pattern and turns a default
 * given as text into a typed value before reading.
 */
package com.iflytek.edu.log.bizbase.process;

import android.content.Context;
import android.content.UriMatcher;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogSPUtils;

public class EDULogSPHelper {

    private static final String TAG = "EDULogSPHelper";

    /**
     * 添加Uri匹配条件
     */
    public void addUriMatcher(Context context,UriMatcher matcher){
        // 将uri和对应标识添加到uriMatcher
        String authority = context.getPackageName() + ".EDULogDataProvider";
        // The authority must match the one EDUProcessSyncManager builds from the package name, or
        // its queries will not match.
        matcher.addURI(authority, "spData", DataSource.SP.val);
    }
    /**
     * 读sp
     */
    public Object getSp(Context context, String spKey, String spValue, String type) {
        // A null context, key or type yields null without touching storage.
        if (null == context || spKey == null || type==null) {
            EDULog.i(TAG, "getSp null == context || key == null || type==null  -> true");
            return null;
        }
        // 按类型将默认值转换为对应对象，转换失败时使用空字符串
        Object defaultValue = "";
        try {
            // Type names match Class.getSimpleName values, as callers pass them. Example: type
            // Long with text 5 gives 5L; text abc throws, is caught, and leaves the empty string
            // as the default, as does an unknown type.
            switch (type) {
                case "Boolean":
                    defaultValue = Boolean.parseBoolean(spValue);
                    break;
                case "Long":
                    defaultValue = Long.parseLong(spValue);
                    break;
                case "Float":
                    defaultValue = Float.parseFloat(spValue);
                    break;
                case "Integer":
                    defaultValue = Integer.parseInt(spValue);
                    break;
                case "String":
                    defaultValue = spValue;
                    break;
                default:
                    EDULog.w(TAG,"unknown type: "+type);
                    defaultValue = "";
                    break;
            }
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        }
        return EDULogSPUtils.getSp(context, spKey, defaultValue);
    }


    /**
     * 写sp
     */
    public void setSP(Context context, String spKey, Object spValue) {
        EDULogSPUtils.setSP(context, spKey, spValue);
    }

}
