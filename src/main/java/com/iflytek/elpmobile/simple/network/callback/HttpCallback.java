/*
 * Callback for responses wrapped in ResponseResult, where success means errorCode 0 and only the
 * inner result reaches onResult. A nonzero code is copied into the parent's error fields, so
 * SimpleHttpCallback dispatches an error. If conversion throws, the raw JSON is read again for
 * errorCode and errorInfo, so a server error body still yields an error result.
 */
package com.iflytek.elpmobile.simple.network.callback;

import com.iflytek.elpmobile.simple.network.model.ResponseResult;

import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class HttpCallback<M> extends SimpleHttpCallback<ResponseResult<M>> {

    public HttpCallback() { }

    public HttpCallback(ISimpleResponseConverter<ResponseResult<M>> iSimpleResponseConverter) {
        super(iSimpleResponseConverter);
    }

    @Override
    public void onSuccess(ResponseResult<M> m) {
        onResult(m.getResult());
    }

    @Override
    protected boolean isSuccess(ResponseResult<M> m) {
        boolean isSuccess = (m.getErrorCode() == 0);

        if(!isSuccess) {
            setErrMsg(m.getErrorInfo());
            setErrorCode(m.getErrorCode());
        }

        return isSuccess;
    }

    public void onResult(M m) {}

    @Override
    protected ResponseResult<M> responseConvert(String response, Type[] typeArguments) throws Exception {
        try {
            return super.responseConvert(response, typeArguments);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.optInt("errorCode");

            // optInt gives 0 when errorCode is zero or absent, so the body should have converted,
            // and the original failure is rethrown.
            if (errorCode == 0) {
                throw e;
            }

            ResponseResult<M> responseResult = new ResponseResult<M>();
            String errorInfo = jsonObject.optString("errorInfo");
            responseResult.setErrorCode(errorCode);
            responseResult.setErrorInfo(errorInfo);
            return responseResult;
        }
    }
}
