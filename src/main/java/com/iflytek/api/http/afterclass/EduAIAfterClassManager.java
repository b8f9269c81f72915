/*
 * Thin entry point for after-class requests: each method drops the call when no callback is given,
 * and otherwise passes the params and callback unchanged to the Ai singleton, which produces the
 * result.
 */
package com.iflytek.api.http.afterclass;

import android.content.Context;

import com.iflytek.api.Ai;
import com.iflytek.api.base.EduAICommonCallBack;
import com.iflytek.api.param.EduAIAfterClassTopicParams;

import java.lang.ref.WeakReference;

public class EduAIAfterClassManager {
    private WeakReference weakReference;

    public EduAIAfterClassManager(Context context) {
        this.weakReference = new WeakReference(context);
    }

    /**
     * A null callback returns silently, so the caller gets nothing back; the params are not
     * checked here.
     */
    public void requestAfterClassCorrect(EduAIAfterClassTopicParams params, EduAICommonCallBack callBack) {
        if(callBack==null){
            return;
        }
        Ai.getInstance().requestAfterClassCorrect(params, callBack);

    }

    public void requestAfterClassTopic(EduAIAfterClassTopicParams params, EduAICommonCallBack callBack){
        if(callBack==null){
            return;
        }
        Ai.getInstance().requestAfterClassTopic(params, callBack);
    }
}
