/*
 * Base for API test managers. Subclasses supply getTitle and getPath, and a ResultListener
 * registered as a network callback writes each success or failure message as one log entry. The
 * entry is tagged with the call name and its parameters and goes to the file named by the title
 * inside the directory given by the path.
 */
package com.iflytek.elpmobile.framework.utils.apitest;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public abstract class BaseApiTestManager implements ApiTestInfo {
    protected static final String TAG_NAME = "ApiTestManager";
    protected final String datePattern = "yyyy-MM-dd-HH-mm-ss";
    /**
     * callee becomes the entry's tag and result its message text.
     */
    private void reportResult(String callee, HashMap<String, String> params, String result) {
        ApiTestLogUtil.writeLog(getTitle(), getPath(), callee, params, result);
    }
    protected String formatDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public class ResultListener implements NetworkCallbacks.TypedCallback {
        private String name;
        private HashMap<String, String> params;

        public ResultListener(String name, HashMap<String, String> params) {
            this.params = params;
            this.name = name;
        }

        @Override
        public void onFailed(int i, String s) {
            reportResult(name, params, s);
        }

        @Override
        public void onSuccess(Object o) {
            // A null response throws NullPointerException here, before anything is logged.
            o.toString();
            reportResult(name, params, o.toString());
        }

        @Override
        public void onErrorWithData(int errorCode, String errorInfo, Object data) {
            CallbackUtils.notifyCallback(this, errorCode, errorInfo, data);
        }
    }
}
