/*
 * Loads the stage dictionary that labels stages, trying the network first and falling back to a
 * disk cache. getStageData stores the listener and starts a request. On success the JSON is parsed
 * into the shared list and written to disk; on failure the disk copy is parsed instead. Both paths
 * end by handing the current list to the listener if it is still reachable, and other classes read
 * the same list through getStageList.
 */
package com.iflytek.elpmobile.pocket.ui.widget.gradeStageView;

import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class StageCacheManager {

    /**
     * Disk cache name and key for the raw JSON; reads and writes both use this pair.
     */
    private final String STAGE_CACHE = "stage_cache";
    private final String STAGE_DICT_KEY = "stage_dict_key";

    /**
     * Held softly, so under memory pressure the listener can be collected and its callback is then
     * skipped without notice.
     */
    private SoftReference<OnStageCacheListener> mOnStageCacheListenerRef;

    private StageCacheManager() {
    }

    public void clearStageCacheListenerReference() {
        if (mOnStageCacheListenerRef != null) {
            mOnStageCacheListenerRef.clear();
            mOnStageCacheListenerRef = null;
        }
    }

    private static volatile StageCacheManager instance;

    public static StageCacheManager getInstance() {
        if (instance == null) {
            synchronized (StageCacheManager.class) {
                if (instance == null) {
                    instance = new StageCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy. A caller that keeps this object sees it emptied on the
     * next parse, because parsing clears it before assigning a new list.
     */
    public List<ModelLevelEntity> getStageList() {
        return mStageList;
    }

    private List<ModelLevelEntity> mStageList = new ArrayList<>();

    /**
     * Clearing first means empty content leaves an empty list rather than stale data. Only network
     * content (isCache false) is written to disk, with a 864000-second lifetime in the library's
     * cache. Parse errors are swallowed.
     */
    private void parseStageList(String content, boolean isCache) {

        if (mStageList != null) {
            mStageList.clear();
        }
        if (!TextUtils.isEmpty(content)) {
            try {
                mStageList = new Gson().fromJson(content, new TypeToken<List<ModelLevelEntity>>() {
                }.getType());
                //写入缓存
                if (!isCache) {
                    CacheDiskUtils.getInstance(STAGE_CACHE).put(STAGE_DICT_KEY, content, 864000);
                }
            } catch (Exception e) {
            }
        }
        // Runs after every parse, including one with empty content, so each parse reports back
        // once.
        if (mOnStageCacheListenerRef != null && mOnStageCacheListenerRef.get() != null) {
            mOnStageCacheListenerRef.get().getStageFinish(mStageList);
        }

    }

    public interface OnStageCacheListener {
        public void getStageFinish(List<ModelLevelEntity> stageList);
    }

    public void getStageData(final OnStageCacheListener listener) {
        // Replaces any earlier listener, so a request still in flight from an earlier call reports
        // to this newer one.
        mOnStageCacheListenerRef = new SoftReference<>(listener);
        //接口获取
        AppEngine.getInstance().getNetworkManager().requestStageList(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errCode, String message) {
                // With the network down, the disk copy is used if present. Otherwise the list is
                // reported as it stands, which may still hold data from an earlier load.
                try {
                    String stage = CacheDiskUtils.getInstance(STAGE_CACHE).getString(STAGE_DICT_KEY);
                    if (!TextUtils.isEmpty(stage)) {
                        parseStageList(stage, true);
                    } else if (mOnStageCacheListenerRef != null && mOnStageCacheListenerRef.get() != null) {
                        mOnStageCacheListenerRef.get().getStageFinish(mStageList);
                    }
                } catch (Exception e) {
                    if (mOnStageCacheListenerRef != null && mOnStageCacheListenerRef.get() != null) {
                        mOnStageCacheListenerRef.get().getStageFinish(mStageList);
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Null data skips parsing and reports the existing list unchanged.
                try {
                    if (data != null) {
                        parseStageList(data.toString(), false);
                    } else if (mOnStageCacheListenerRef != null && mOnStageCacheListenerRef.get() != null) {
                        mOnStageCacheListenerRef.get().getStageFinish(mStageList);
                    }
                } catch (Exception e) {
                    if (mOnStageCacheListenerRef != null && mOnStageCacheListenerRef.get() != null) {
                        mOnStageCacheListenerRef.get().getStageFinish(mStageList);
                    }
                }
            }

            @Override
            public void onErrorWithData(int id, String message, Object data) {
                CallbackUtils.notifyCallback(this, id, message, data);
            }
        });
    }
}
