/*
 * Observable points result for data binding. IntegralInterceptor parses it from a response with
 * Gson and shows it in the answer dialog. Public fields can be assigned without any notification;
 * only the setters notify bindings.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass.integral;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.iflytek.elpmobile.pocketplayer.BR;

import java.io.Serializable;

public class IntegralInfo extends BaseObservable implements Serializable {
    private String message;
    @Bindable
    public int integral;
    public int status;
    @Bindable
    public String integralReachLimitMsg;
    @Bindable
    public String integralMsg;
    @Bindable
    public int isIntegralLimited;

    @Bindable
    public float score;
    @Bindable
    public String integralScene;

    @Bindable
    public String submessage;

    public int getIntegral() {
        return integral;
    }
    public String getIntegralMsg() {
        return integralMsg;
    }
    public String getIntegralReachLimitMsg() {
        return integralReachLimitMsg;
    }


    public void setIntegral(int integral) {
        this.integral = integral;
        // Notifies only the integral property, unlike setMessage.
        notifyPropertyChanged(BR.integral);

    }

    public void setIntegralMsg(String integralMsg) {
        this.integralMsg = integralMsg;
        notifyPropertyChanged(BR.integralMsg);
    }

    public void setIntegralReachLimitMsg(String integralReachLimitMsg) {
        this.integralReachLimitMsg = integralReachLimitMsg;
        notifyPropertyChanged(BR.integralReachLimitMsg);
    }

    public void setMessage(String message) {
        this.message = message;
        // notifyChange refreshes every bound property, not only message.
        notifyChange();
    }

    @Bindable
    public String getMessage() {
        return message;
    }
}
