/*
 * Lazily created singleton that sends one GET request for common parameters. The URL is the
 * user-credit base URL plus a fixed path, and the request skips the parameter interceptor by tag.
 * Both response callbacks are empty, so the request's result is not used anywhere here.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

public class HXConfigManager {
    /**
     * volatile makes the double-checked locking below publish a fully constructed instance to
     * other threads.
     */
    private static volatile HXConfigManager instance;
    public static HXConfigManager getInstance() {
        if (instance == null) {
            synchronized (HXConfigManager.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new HXConfigManager();
                }
            }
        }
        return instance;
    }

    public void getCommonConfig(){
        try{
            RequestParams params = new RequestParams();
            params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
            params.add("key", "");
            // The path is appended directly after the base URL with no separator added.
            final String url = String.format("%s%s", NetworkConstants.getUserCreaditUrl(), "h5/common/param");
            KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {

                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onFailed(int statusCode, String response) {
                }
            });
        }catch (Exception e){
            // Only catches exceptions thrown while building or dispatching the request, not
            // failures reported later through onFailed.
            e.printStackTrace();
        }
    }
}
