/*
 * Lazily created singleton that decides whether the LogAgent upload client runs. init starts or
 * stops LogAgent from a switch saved in shared preferences, and treats the switch as on when
 * nothing was stored yet. updateConfig reads the switch from the REMOTE_CONFIG JSON string, saves
 * it, and starts or stops LogAgent at once, so the latest remote value also governs the next init.
 */
package com.iflytek.edu.log.agent.upload;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogSPUtils;
import com.iflytek.edu.log.agent.client.LogAgent;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class EDULogStorageUploadAgentHelper {

    private static EDULogStorageUploadAgentHelper INSTANCE;
    private static final String EDU_STOUP_CAN_UPLOAD = "EDU_STOUP_CAN_UPLOAD";
    private static final String TAG = "EDULogStorageUploadAgentHelper";
    private static final String EDU_STOUP_CAN_UPLOAD_TRUE = "1";
    private static final String EDU_STOUP_REMOTE_CONFIG = "REMOTE_CONFIG";
    private static final String ALL_SWITCH = "allSwitch";
    private static final String UPLOAD = "upload";

    public static synchronized EDULogStorageUploadAgentHelper getInstance(){
        if(INSTANCE == null){
            INSTANCE = new EDULogStorageUploadAgentHelper();
        }
        return INSTANCE;
    }

    private EDULogStorageUploadAgentHelper(){

    }

    public void updateConfig(@NotNull Context context,@NotNull Map<String, Object> configMap) {
        String remoteConfig = validStr(EDU_STOUP_REMOTE_CONFIG, configMap);
        JSONObject jsonObject = null;
        String allSwitch;
        try {
            // A missing REMOTE_CONFIG gives "" from validStr, which fails to parse; the exception
            // is only logged, and the null object then causes the early return below.
            jsonObject = new JSONObject(remoteConfig);
        }catch (JSONException e){
            EDULog.printStackTrace(e);
        }
        JSONObject upload = jsonObject == null ? null : jsonObject.optJSONObject(UPLOAD);
        if(upload == null){
            EDULog.e(TAG,"remoteConfig invalid");
            return;
        }
        // A missing allSwitch is saved as "", which init later reads as off; only the exact string
        // "1" turns upload on.
        allSwitch =  upload.optString(ALL_SWITCH, "");//全局开关
        EDULog.d(TAG,"updateConfig" + " canUpload:" + TextUtils.equals(EDU_STOUP_CAN_UPLOAD_TRUE,allSwitch));
        EDULogSPUtils.setSP(context,EDU_STOUP_CAN_UPLOAD,allSwitch);
        if(TextUtils.equals(EDU_STOUP_CAN_UPLOAD_TRUE,allSwitch)){
            //打开上传开关
            LogAgent.getInstance().start(context);
        }else{
            LogAgent.getInstance().stop();
        }
    }

    public void init(@NotNull Context context,@NotNull Map<String,Object> configMap) {
        LogAgent.getInstance().init(context);
        // Defaults to "1", so a first run with no saved switch starts LogAgent.
        String canUpload = (String) EDULogSPUtils.getSp(context, EDU_STOUP_CAN_UPLOAD, EDU_STOUP_CAN_UPLOAD_TRUE);
        EDULog.d(TAG,"init canUpload:" + TextUtils.equals(EDU_STOUP_CAN_UPLOAD_TRUE,canUpload));
        if(TextUtils.equals(EDU_STOUP_CAN_UPLOAD_TRUE,canUpload)){
            LogAgent.getInstance().start(context);
        }else{
            LogAgent.getInstance().stop();
        }
    }

    public static synchronized String validStr(String key, Map configMap) {
        if(!TextUtils.isEmpty(key) && configMap !=null && configMap.containsKey(key)) {
            Object obj = configMap.get(key);
            // Absent keys, null values and empty keys all map to ""; other objects go through
            // String.valueOf, so Integer 1 becomes "1".
            return obj == null ? "" :  String.valueOf(obj);
        }
        return "";
    }
}
