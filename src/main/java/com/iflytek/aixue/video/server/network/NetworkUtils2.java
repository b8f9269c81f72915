package com.iflytek.aixue.video.server.network;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 网络工具类，提供网络请求的通用功能
 */

public final class NetworkUtils2 {
    
    /**
     * 使用网络请求获取范围数据（默认实现，不含媒体信息）
     *
     * @param networkRequest 网络请求实例
     * @param url            要请求的URL
     * @param start          范围起始位置
     * @param end            范围结束位置
     * @param headers        请求头
     * @return 包含范围数据的响应，媒体信息为空
     * @throws IOException 如果网络请求失败
     */
    public static NetworkRequest.RangeResponse getRangeWithInfo(NetworkRequest networkRequest, String url, long start, long end, Map<String, String> headers) throws IOException {
        // 使用默认实现，只获取范围数据，不包含额外的媒体信息
        InputStream stream = networkRequest.getRange(url, start, end, headers);
        // Only the range stream comes from the request; media info is null and the third argument
        // is always -1.
        return new NetworkRequest.RangeResponse(stream, null, -1);
    }


    /**
     * 从HTTP响应头中解析Content-Length
     * 处理不同HTTP客户端的大小写差异问题
     *
     * @param headers 响应头
     * @return Content-Length值，如果无法解析则返回-1
     */
    public static long parseContentLength(Map<String, String> headers) {
        // A null map gives -1, the same value as a missing or unparsable length, so callers cannot
        // tell the two apart.
        if (headers == null) {
            return -1;
        }

        // 拼接所有响应头，用于调试
        StringBuilder headersInfo = new StringBuilder("Response headers: ");
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headersInfo.append(entry.getKey()).append("=").append(entry.getValue()).append(", ");
        }
        headersInfo.toString();

        // 尝试不同的大小写变体
        String[] contentLengthKeys = {"Content-Length", "content-length", "ContentLength", "contentlength"};

        // Keys are tried in this order and the first that parses wins. A value that fails to parse
        // falls through to the next variant instead of ending the search.
        for (String key : contentLengthKeys) {
            String valueStr = headers.get(key);
            if (valueStr != null && !valueStr.trim().isEmpty()) {
                try {
                    // 移除可能的引号
                    long contentLength = Long.parseLong(valueStr.trim().replace("\"", ""));
                    String message = "Successfully parsed Content-Length: " + contentLength + " from header: " + key;
                    return contentLength;
                } catch (NumberFormatException e) {
                    String message = "Failed to parse Content-Length from header " + key + ": " + valueStr;
                }
            }
        }

        return -1;
    }

    /**
     * 检查服务器是否支持字节范围请求
     *
     * @param headers 响应头
     * @return 如果支持字节范围请求则返回true
     */
    public static boolean acceptsByteRanges(Map<String, String> headers) {
        if (headers == null) {
            return false;
        }

        // The canonical key is looked up first, then its lowercase form as sent over HTTP/2.
        String acceptRanges = headers.get("Accept-Ranges");
        if (acceptRanges == null) {
            acceptRanges = headers.get("accept-ranges");
        }
        if (acceptRanges != null) {
            // Only the value "bytes", in any letter case, counts. "none" or a list of several
            // units returns false.
            return "bytes".equalsIgnoreCase(acceptRanges.trim());
        }

        return false;
    }
}
