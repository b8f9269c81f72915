/*
 * Hyperlink listener that parses a clicked URL's query parameters and passes only student links
 * with ccType 4 to an overridable hook; email and phone clicks are ignored.
 */
package com.iflytek.elpmobile.framework.qa;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.sobot.chat.listener.HyperlinkListener;

import java.util.Map;

public class StudentLinkListener implements HyperlinkListener {

    @Override
    public void onUrlClick(String url) {
        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (params == null)
            return;

        // A missing key gives null and fails the test, so role=STUDENT&ccType=5 is ignored.
        if (TextUtils.equals("STUDENT", params.get("role"))
                && TextUtils.equals(params.get("ccType"), "4")) {
            handleStudentCcLink(url);
        }
    }

    /**
     * Empty by default; subclasses override it to act on the matched link.
     */
    public void handleStudentCcLink(String link) {
        // 默认不处理
    }

    @Override
    public void onEmailClick(String s) {

    }

    @Override
    public void onPhoneClick(String s) {

    }
}
