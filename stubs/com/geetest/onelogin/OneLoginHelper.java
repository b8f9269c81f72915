// Stand-in for the Geetest OneLogin SDK (com.geetest.onelogin.OneLoginHelper), which no registry
// serves. Plain stand-in: there is no operator network to ask, so it answers for the phone number
// its setting names: the system property onelogin.number (e.g. mvn ... -Donelogin.number=13800005555),
// or setPhoneNumber; none by default. With a number, the pre-fetch gives status 200 with the
// masked number and the token request gives status 200 with a process id and token; without one,
// both give a failure status. Results are delivered on the main thread.
package com.geetest.onelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneLoginHelper {

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();
    private static volatile String sPhoneNumber;
    private static volatile String sOperator = "CM";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private boolean logEnable;
    private long preGetTokenExpiry;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    /** The stand-in's setting: the number the "operator" reports for this device (null = none). */
    public static void setPhoneNumber(String phoneNumber, String operator) {
        sPhoneNumber = phoneNumber;
        sOperator = operator;
    }

    /** The number of the setting: setPhoneNumber's, else the system property onelogin.number. */
    public static String phoneNumber() {
        return sPhoneNumber != null ? sPhoneNumber : System.getProperty("onelogin.number");
    }

    public OneLoginHelper setLogEnable(boolean enable) {
        this.logEnable = enable;
        return this;
    }

    public OneLoginHelper init(Context context, String appId) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.appId = appId;
        return this;
    }

    public void preGetToken(String appId, int timeout, AbstractOneLoginListener listener) {
        String number = phoneNumber();
        JSONObject result = new JSONObject();
        try {
            result.put("app_id", appId);
            if (number != null && number.length() >= 7) {
                result.put("status", 200);
                result.put("number", number.substring(0, 3) + "****" + number.substring(number.length() - 4));
                result.put("operator", sOperator);
                preGetTokenExpiry = System.currentTimeMillis() + 120_000L;
            } else {
                result.put("status", 500);
                result.put("errorCode", "-20200");
                result.put("msg", "no phone number on this device");
                preGetTokenExpiry = 0;
            }
        } catch (JSONException ignored) {
        }
        deliver(listener, result);
    }

    public boolean isPreGetTokenResultValidate() {
        return phoneNumber() != null && System.currentTimeMillis() < preGetTokenExpiry;
    }

    public void requestToken(AbstractOneLoginListener listener) {
        JSONObject result = new JSONObject();
        try {
            if (isPreGetTokenResultValidate()) {
                result.put("status", 200);
                result.put("process_id", UUID.randomUUID().toString().replace("-", ""));
                result.put("token", UUID.randomUUID().toString().replace("-", ""));
                result.put("authcode", "");
                result.put("operator", sOperator);
                preGetTokenExpiry = 0;
            } else {
                result.put("status", 500);
                result.put("errorCode", "-20202");
                result.put("msg", "pre-fetch missing or expired");
            }
        } catch (JSONException ignored) {
        }
        deliver(listener, result);
    }

    private void deliver(AbstractOneLoginListener listener, JSONObject result) {
        if (listener != null) {
            handler.post(() -> listener.onResult(result));
        }
    }
}
