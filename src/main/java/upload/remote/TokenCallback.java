/*
 * Three-method callback; StsTokenFetcher's onSuccess performs the token request and routes its
 * outcome to onResult or onFailure.
 */
package upload.remote;

import com.iflytek.edu.upload.newer.bean.UploadTask;

/**
 * 获取token的回调
 */
public abstract class TokenCallback {
    public abstract void onSuccess(UploadTask task);
    public abstract void onFailure(int resultCode, String result);
    public abstract void onResult(int resultCode, String result);
}
