/*
 * Wraps one report id and gives it to the network layer as the bytes of its JSON form.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.network.EscapedJsonValue;

import java.io.Serializable;

public class ReportIdInfo implements Serializable, EscapedJsonValue {
    private String reportId;

    @Override
    public byte[] getEscapedJsonValue() {
        // Gson serialises this object, and getBytes without a charset then uses the platform
        // default encoding, which is UTF-8 on Android.
        return GsonUtils.toJson(this).getBytes();
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
