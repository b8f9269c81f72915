/*
 * Singleton that stages log entries in a memory-mapped cache through EDULogMMapManager and later
 * moves them into the database in batches. init starts that manager with this instance as its
 * consumer, both putCache overloads pass a JSON object to it, and unInit stops it. The manager
 * hands cached entries back in a Message, which consume parses into EDULogSQLBean objects and
 * inserts through EDULogDbManager, reporting the outcome through the callback. shouldFlush always
 * answers true.
 */
package com.iflytek.edu.log.storage.cache;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.cache.EDULogMMapManager;
import com.iflytek.edu.apm.base.cache.listener.IConsume;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.EDULogStorageUploadManager;
import com.iflytek.edu.log.storage.EDULogDbManager;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;
import com.iflytek.edu.log.storage.constant.EDULogSQLConstant;
import com.iflytek.edu.log.storage.helper.EDULogDBThreadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class EDULogCacheManager implements IConsume, ICacheManager {

    private static final String TAG = "EDULogCacheManager";
    private static EDULogCacheManager INSTANCE ;

    private EDULogCacheManager(){

    }

    /**
     * Lazily creates the single instance; the method is synchronized so two threads making the
     * first call at once cannot build two instances.
     */
    public synchronized static EDULogCacheManager getInstance(){
        if (INSTANCE==null){
            INSTANCE=new EDULogCacheManager();
        }
        return INSTANCE;
    }

    @Override
    public void consume(Message msg, final IEDUOut<Boolean> callback) {
        try {
            // String.valueOf turns a null msg.obj into the text "null", which the JSONArray
            // constructor rejects, so that case ends in onError(-2, ...).
            String jsonStr = String.valueOf(msg.obj);
            JSONArray jsonArray=new JSONArray(jsonStr);
            final List<EDULogSQLBean> list=new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String packageName = jsonObject.optString("PKG_NAME", "");
                String logSource = jsonObject.optString("LOG_SOURCE", "");
                String logContent = jsonObject.optString("LOG_CONTENT", "");
                // A missing LOG_LEVEL falls back to EDU_LOG_MAX_LEVEL (2).
                int logLevel = jsonObject.optInt("LOG_LEVEL", EDULogSQLConstant.EDU_LOG_MAX_LEVEL);
                String logType = jsonObject.optString("LOG_TYPE", "");
                // Entries missing any of the four text fields are dropped without notice; for
                // example, an array of three objects where one has no LOG_TYPE yields a list of
                // two beans.
                if (TextUtils.isEmpty(logContent)||TextUtils.isEmpty(logType) ||
                        TextUtils.isEmpty(packageName)||TextUtils.isEmpty(logSource)){
                    continue;
                }
                EDULogSQLBean curBean = EDULogStorageUploadManager.getCurrentBean(logContent, logLevel, logType, packageName, logSource);
                list.add(curBean);
            }
            // The callback is invoked inside the task, so it fires only when EDULogDBThreadHelper
            // runs the task, and it carries addMulItems' result; an empty list still goes through
            // addMulItems.
            FutureTask<Boolean> futureTask=new FutureTask<>(() -> {
                boolean res = EDULogDbManager.getInstance().addMulItems(list);
                EDULog.d(TAG,"consume | size:"+list.size()+",res:"+res);
                callback.onSuccess(res);
                return res;
            });
            EDULogDBThreadHelper.getInstance().getCusThreadRun(futureTask);
        }catch (Throwable e){
            // Only parsing or scheduling failures reach this branch, because addMulItems catches
            // its own errors and returns false, which arrives as onSuccess(false).
            callback.onError(-2,e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {
        EDULogMMapManager.getInstance().init();
        EDULogMMapManager.getInstance().start(this);
    }

    @Override
    public void putCache(JSONObject jsonContent) {
        EDULogMMapManager.getInstance().cacheItem(jsonContent);
    }

    @Override
    public void unInit() {
        EDULogMMapManager.getInstance().stop();
    }

    @Override
    public void putCache(EDULogSQLBean eduLogSQLBean) {
        // A null bean is ignored; any other bean is converted with toJSONObject and cached the
        // same way as the JSON overload.
        if (eduLogSQLBean==null){
            return;
        }
        EDULogMMapManager.getInstance().cacheItem(eduLogSQLBean.toJSONObject());
    }

    @Override
    public boolean shouldFlush(Message msg) {
        return true;
    }
}
