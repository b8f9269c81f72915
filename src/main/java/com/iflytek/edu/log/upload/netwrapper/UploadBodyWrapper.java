/*
 * Builds the JSON body for a log upload from the request params. It puts the packed log content
 * under "content", plus one header block whose kind depends on the protocol type, and serialises
 * the map with JSONObject.
 */
package com.iflytek.edu.log.upload.netwrapper;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.network.base.IBodyWrapper;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 数据上传协议
 */
public class UploadBodyWrapper implements IBodyWrapper {

    private static final String TAG = "UploadBodyWrapper";

    public static final String PROTOCOL_TYPE = "PROTOCOL_TYPE";
    public static final String LOG_CONTENT = "LOG_CONTENT";

    public static final String SOURCE = "source";
    public static final String COMMON = "common";
    public static final String CONTENT_KEY = "content";


    @Override
    public String convert(@NotNull Map<String, Object> params, String body) throws Throwable {
        // A missing PROTOCOL_TYPE entry becomes the string "null" through String.valueOf, so it
        // falls into the common-header branch.
        String protocolType = String.valueOf(params.get(PROTOCOL_TYPE));
        // V3 协议使用 source 头，其余协议使用 common 头
        Map baseMap = new HashMap();
        if (TextUtils.equals(protocolType, "EDULOGAPMV3")) {
            baseMap.put(SOURCE, UploadHeader.getSource());
        } else {
            baseMap.put(COMMON, UploadHeader.getCommon());
        }
        baseMap.put(CONTENT_KEY, params.get(LOG_CONTENT));
        // The result depends only on params. For a V3 call it is an object with the two keys
        // source and content, and for any other protocol it has common and content.
        return new JSONObject(baseMap).toString();
    }
}
