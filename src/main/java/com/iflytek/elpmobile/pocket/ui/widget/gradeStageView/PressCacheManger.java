/*
 * Loads a list of press entries (ModelLevelEntity) from the network, falls back to a copy on disk
 * when the request fails, and hands the parsed list to one registered listener. A singleton
 * created on first use holds the latest list and a soft reference to the listener from the last
 * getPressData call. A successful response is parsed and written to disk; on failure the stored
 * JSON is parsed without being written back. Each parse clears the previous list first, so a parse
 * that throws still notifies the listener, with an empty list.
 */
package com.iflytek.elpmobile.pocket.ui.widget.gradeStageView;

import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PressCacheManger {
    private final String PRESS_CACHE = "press_cache";
    private final String PRESS_DICT_KEY = "press_dict_key";
    /**
     * volatile together with the double-checked lock in getInstance means that only one instance
     * is ever created across threads.
     */
    private volatile static PressCacheManger instance;
    private SoftReference<OnPressCacheListener> mOnPressCacheListenerRef;
    private List<ModelLevelEntity> mPressList = new ArrayList<>();

    private PressCacheManger() {
    }

    public static PressCacheManger getInstance() {
        if (instance == null) {
            synchronized (PressCacheManger.class) {
                if (instance == null) {
                    instance = new PressCacheManger();
                }
            }
        }
        return instance;
    }

    /**
     * The old list is cleared before parsing. If content is empty or parsing throws, the listener
     * receives that emptied list.
     */
    private void parsePessList(String content, boolean isCache) {
        if (mPressList != null) {
            mPressList.clear();
        }

        if (!TextUtils.isEmpty(content)) {
            try {
                Gson gson = new Gson();
                mPressList = gson.fromJson(content, new TypeToken<List<ModelLevelEntity>>() {
                }.getType());
                // Data read back from the cache is not stored again, so the expiry counts from the
                // last successful download.
                if (!isCache) {
                    // kept on disk for 10 days (in seconds)
                    CacheDiskUtils.getInstance(PRESS_CACHE).put(PRESS_DICT_KEY, content, 864000);
                }
            } catch (Exception e) {
            }
        }

        // The listener is read through the soft reference, and nothing is called if it has been
        // cleared or collected.
        if (mOnPressCacheListenerRef != null && mOnPressCacheListenerRef.get() != null) {
            mOnPressCacheListenerRef.get().getPressFinish(mPressList);
        }
    }

    /**
     * After this, a late response still updates mPressList but notifies no one.
     */
    public void clearPressCacheListenerReference() {
        if (mOnPressCacheListenerRef != null) {
            mOnPressCacheListenerRef.clear();
            mOnPressCacheListenerRef = null;
        }
    }

    public void getPressData(OnPressCacheListener listener) {
        // Each call replaces the earlier listener, so only the latest caller is notified. The soft
        // reference does not keep the listener alive while the request is pending.
        mOnPressCacheListenerRef = new SoftReference<>(listener);
        AppEngine.getInstance().getNetworkManager().requestPressList(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        String pressJson = data.toString();
                        parsePessList(pressJson, false);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailed(int type, String msg) {
                try {
                    // When there is no cached JSON, the listener is not called at all.
                    String pressJson = CacheDiskUtils.getInstance(PRESS_CACHE).getString(PRESS_DICT_KEY);
                    if (!TextUtils.isEmpty(pressJson)) {
                        parsePessList(pressJson, true);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public List<ModelLevelEntity> getPressList() {
        return mPressList;
    }

    public interface OnPressCacheListener {
        void getPressFinish(List<ModelLevelEntity> list);
    }
}
