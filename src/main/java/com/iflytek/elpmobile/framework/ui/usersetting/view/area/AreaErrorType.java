/*
 * Error kinds for a failed area load, each carrying an integer code; OTHER_ERROR uses -1.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.area;

/**
 * 区域数据加载错误类型
 *
 */
public enum AreaErrorType {
    AREA_NOT_EXIST(202011),
    OTHER_ERROR(-1);

    private final int errCode;

    AreaErrorType(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
