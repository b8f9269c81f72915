/*
 * Turns an uploader error code into a Chinese message for display. Codes 0 and any unlisted value
 * fall to the generic unknown-error text.
 */
package com.iflytek.elpmobile.upload.model;

/**
 * Texts of the uploader's error codes.
 */
public final class UploadError {

    private UploadError() {
    }

    public static String get(int errorCode) {
        switch (errorCode) {
            case -1:
                return "上传失败";
            case -2:
                return "参数错误";
            case -3:
                return "服务端异常";
            case -4:
                return "文件不存在";
            case -5:
                return "获取上传配置失败";
            // Codes in the -1000 range are kept apart from the -1 to -5 range.
            case -1001:
                return "网络异常";
            case -1002:
                return "上传已取消";
            default:
                return "未知错误";
        }
    }
}
