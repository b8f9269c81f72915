/*
 * Wraps a single report id and supplies its JSON bytes for the EscapedJsonValue interface.
 */
package com.iflytek.elpmobile.framework.qa;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.network.EscapedJsonValue;

import java.io.Serializable;

public class ReportIdInfo implements Serializable, EscapedJsonValue {
    private String reportId;

    @Override
    public byte[] getEscapedJsonValue() {
        // Serializes this object with GsonUtils.toJson and encodes the text in the platform
        // default charset, which is UTF-8 on Android; a reportId of r1 gives the bytes of
        // {"reportId":"r1"}.
        return GsonUtils.toJson(this).getBytes();
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
