/*
 * Uploads a local file to OSS under a generated name and supplies credentials on request. The
 * lambda given to OSSUtil receives a listener, asks the getOSSToken endpoint for OSS info through
 * ContainerNetworkUtils, and reports either the parsed OSSInfo or a failure code and message back
 * to that listener. parseOSSInfo accepts bare credential JSON or JSON wrapped in a data or result
 * field.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSInfo;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.network.ContainerNetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class UploadHXFileHelper {

    private static final String TAG = "UploadHXFileHelper";

    private static final String ERROR_MSG_CONTAINER_NETWORK_UNAVAILABLE = "container network engine unavailable";
    private static final String ERROR_MSG_GET_OSS_INFO_FAILED = "get oss info failed";

    /**
     * The host URL is read once, when the helper is constructed.
     */
    private final String ossConfigUrl = NetworkConstants.getAILearningHostUrl() + "/common/getOSSToken";

    public void asyncUploadFileToOSS(String filePath, OSSUtil.OSSHandler handler) {
        String fileName = createFileName(filePath);
        OSSUtil.asyncPutObjectFromLocalFile(fileName, filePath, listener -> {
            // A null listener ends the request with no callback at all.
            if (listener == null) {
                return;
            }
            // Without a network engine, the failure is reported as -1 and no request is sent.
            if (ContainerNetworkUtils.sOnContainerNetworkEngine == null) {
                listener.onGetOSSInfoFailed(-1, ERROR_MSG_CONTAINER_NETWORK_UNAVAILABLE);
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", KDKTManager.getInstance().getUserId());
            params.put("scene", "1");
            ContainerNetworkUtils.getUploadOssInfo(ossConfigUrl, params, new ContainerNetworkUtils.OnContainerNetworkListener() {
                @Override
                public void onFailed(int errorCode, String errorInfo) {
                    String msg = "errorCode:" + errorCode + ",errorInfo:" + errorInfo;
                    listener.onGetOSSInfoFailed(errorCode, errorInfo);
                }

                @Override
                public void onSuccess(String jsonString) {
                    OSSInfo ossInfo = parseOSSInfo(jsonString);
                    if (ossInfo == null) {
                        listener.onGetOSSInfoFailed(-1, ERROR_MSG_GET_OSS_INFO_FAILED);
                        return;
                    }
                    listener.onGetOSSInfoSuccess(ossInfo);
                }
            });
        }, handler);
    }

    /**
     * Prefixes "aixue_" and passes the file's extension, or "temp" when the path has none, to
     * OSSUtil to form the object name.
     */
    private String createFileName(String filePath) {
        String suffix = FileUtils.getFileExtension(filePath);
        String fileName = "aixue_";
        if (TextUtils.isEmpty(suffix)) {
            suffix = "temp";
        }
        return OSSUtil.createFileName(fileName, suffix);
    }

    /**
     * Info is usable only when bucket, endpoint, key id and key secret are all non-empty; a
     * partial object counts as unusable.
     */
    private boolean isAvailable(OSSInfo ossInfo) {
        return ossInfo != null &&
                !TextUtils.isEmpty(ossInfo.getBucket()) &&
                !TextUtils.isEmpty(ossInfo.getEndPoint()) &&
                !TextUtils.isEmpty(ossInfo.getAccessKeyId()) &&
                !TextUtils.isEmpty(ossInfo.getAccessKeySecret());
    }

    private JSONObject parseJsonObject(String jsonString) {
        try {
            return new JSONObject(jsonString);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any parse exception yields null. A body such as {"data":"{...}"} fails the direct parse, and
     * its data value, which may be a nested object or a JSON string, is then parsed again.
     */
    final OSSInfo parseOSSInfo(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        // 格式一，不包含外层 result 结构字段，直接是 ossInfo JSON 数据
        OSSInfo ossInfo = parseOSSInfoDirectly(jsonString);
        if (isAvailable(ossInfo)) {
            return ossInfo;
        }
        // 格式二，包含外层结构字段，ossInfo JSON 数据存放在 data 或 result 中
        JSONObject jsonObject = parseJsonObject(jsonString);
        Object resultInfo = null;
        if (jsonObject != null) {
            // When a "data" key exists, "result" is never read, even if data is null or holds
            // unusable info.
            String resultKey = jsonObject.has("data") ? "data" : "result";
            resultInfo = jsonObject.opt(resultKey);
        }
        String resultString = null;
        if (resultInfo instanceof JSONObject) {
            resultString = resultInfo.toString();
        } else if (resultInfo instanceof String) {
            resultString = (String) resultInfo;
        }
        if (TextUtils.isEmpty(resultString)) {
            return null;
        }
        ossInfo = parseOSSInfoDirectly(resultString);
        if (isAvailable(ossInfo)) {
            return ossInfo;
        }
        return null;
    }

    private OSSInfo parseOSSInfoDirectly(String jsonString) {
        try {
            return GsonUtils.fromJson(jsonString, OSSInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

}
