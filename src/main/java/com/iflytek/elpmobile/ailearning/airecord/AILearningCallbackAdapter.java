/*
 * Adapts a framework network callback to an AILearningResponseCallback, forwarding failures as
 * code and message and successes as the data's string form, while a static helper copies a HashMap
 * into RequestParams.
 */
package com.iflytek.elpmobile.ailearning.airecord;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocketplayer.main.AILearningResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class AILearningCallbackAdapter implements NetworkCallbacks.TypedCallback{
    private AILearningResponseCallback responseCallback;
    public AILearningCallbackAdapter(AILearningResponseCallback responseCallback){
       this.responseCallback = responseCallback;
    };
    /**
     * Returns an empty RequestParams for null or empty input; otherwise puts each key and value in
     * the map's iteration order.
     */
    public static RequestParams toRequestParams(HashMap<String,Object> params){
        RequestParams requestParams = new RequestParams();
        if(params == null || params.size() == 0){
            return requestParams;
        }
        for(Map.Entry<String,Object> entry : params.entrySet()){
            requestParams.put(entry.getKey(),entry.getValue());
        }
        return requestParams;
    }
    @Override
    public void onErrorWithData(int errorCode, String errorMessage, Object errorData) {
        // The error and its data go to CallbackUtils together with this adapter, not straight to
        // the wrapped callback.
        CallbackUtils.notifyCallback(this,errorCode,errorMessage,errorData);
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        if(responseCallback!=null){
            responseCallback.onFailed(errorCode,errorMessage);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if(responseCallback!=null){
            // Null data is passed on as null rather than the text "null"; a null responseCallback
            // drops the result.
            responseCallback.onSuccess(data!=null?data.toString():null);
        }
    }
}
