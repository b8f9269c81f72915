/*
 * Keeps two code-to-name maps, one for difficulty stars and one for question types, built from
 * dictionary JSON lists. Each loader first parses the copy saved on disk so lookups work right
 * away. It then asks the network and re-parses and saves only a non-empty answer that differs from
 * that copy. Lookups build the key subjectCode + "_" + id, so they find entries only when the dict
 * codes have that form. getDifficulty falls back to 3 when a value is missing or not a number.
 */
package com.iflytek.elpmobile.framework.cache;

import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.cache.model.SubjectDictInfo;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfLearnDifficultAndTypeManager {
    /**
     * Values are star counts kept as text and parsed to int by getDifficulty.
     */
    private Map<String, String> starMap = new HashMap<>();
    private Map<String, String> typeMap = new HashMap<>();
    private static volatile SelfLearnDifficultAndTypeManager instance;
    private static final String cacheName = "self_learn_diff_type_cache";

    /**
     * A code that appears twice keeps the name from its last entry.
     */
    private void fillMap(Map<String, String> targetMap, List<SubjectDictInfo> subjectDictInfoList) {
        if (!CollectionUtils2.isEmpty(subjectDictInfoList) && null != targetMap) {
            for (SubjectDictInfo dict : subjectDictInfoList) {
                targetMap.put(dict.getCode(), dict.getName());
            }
        }
    }

    public static SelfLearnDifficultAndTypeManager getInstance() {
        if (instance == null) {
            synchronized (SelfLearnDifficultAndTypeManager.class) {
                if (instance == null) {
                    instance = new SelfLearnDifficultAndTypeManager();
                }
            }
        }

        return instance;
    }

    private void parseDict(String dict, boolean loadFromCache, Map<String, String> valueMap, String cacheKey) {
        if (null != valueMap) {
            // The map is emptied before parsing, so a non-empty result fully replaces the earlier
            // one and never merges with it.
            valueMap.clear();
        } else {
            valueMap = new HashMap<>();
        }
        if (!TextUtils.isEmpty(dict)) {
            try {
                List<SubjectDictInfo> subjectDictInfoList = GsonUtils.fromJson(dict, new TypeToken<List<SubjectDictInfo>>() {
                }.getType());
                fillMap(valueMap, subjectDictInfoList);

                if (!loadFromCache) {
                    // Saved under the dict's own key with no save time given, unlike the ten-day
                    // grade dicts.
                    CacheDiskUtils.getInstance(cacheName).put(cacheKey, dict);
                }
            } catch (Exception e) {
                // malformed dict: leave the map as filled so far
            }
        }
    }

    public void clearMaps() {
        if (null != starMap) {
            starMap.clear();
        }

        if (null != typeMap) {
            typeMap.clear();
        }
    }

    public String getTypeValue(String typeId, String subjectCode) {
        if (typeMap != null) {
            return typeMap.get(subjectCode + "_" + typeId);
        } else {
            return null;
        }
    }

    /**
     * Example: subjectCode "02" and difficultyId "1" look up "02_1"; a value "4" gives 4, while a
     * missing entry or "abc" gives the default 3.
     */
    public int getDifficulty(String difficultyId, String subjectCode) {
        int result = 3;

        if (null != starMap) {
            String starStr = starMap.get(subjectCode + "_" + difficultyId);
            if (!TextUtils.isEmpty(starStr)) {
                try {
                    result = Integer.parseInt(starStr);
                } catch (Exception e) {
                    // not a number: keep the default difficulty
                }
            }
        }

        return result;
    }

    /**
     * Runs synchronously from disk first, then asynchronously from the network.
     */
    public void loadStorageType() {
        String cache = null;
        try {
            cache = CacheDiskUtils.getInstance(cacheName).getString("STORAGE_TYPE");
            if (!TextUtils.isEmpty(cache)) {
                parseDict(cache, true, typeMap, "STORAGE_TYPE");
            }
        } catch (Exception e) {
            // disk cache unavailable: rely on the network result
        }
        // A final copy of the disk text, so the callback can compare the network answer with it.
        final String cachedValue = cache;
        AppCore.getInstance().getNetworkManager().requestDictByType("STORAGE_TYPE", new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    if (null != result) {
                        String dict = result.toString();
                        // "[]" is ignored so an empty answer does not wipe the map; text equal to
                        // the saved copy is skipped to avoid parsing and writing it again.
                        if (!TextUtils.equals("[]", dict) && !TextUtils.equals(cachedValue, dict)) {
                            parseDict(dict, false, typeMap, "STORAGE_TYPE");
                        }
                    }
                } catch (Exception e) {
                    // ignore, keep the cached dict
                }
            }

            // On failure the map keeps whatever the disk copy gave.
            @Override
            public void onFailed(int errorCode, String message) {
            }
        });
    }

    public void loadStorageStar() {
        String cache = null;
        try {
            cache = CacheDiskUtils.getInstance(cacheName).getString("STORAGE_STAR");
            if (!TextUtils.isEmpty(cache)) {
                parseDict(cache, true, starMap, "STORAGE_STAR");
            }
        } catch (Exception e) {
            // disk cache unavailable: rely on the network result
        }
        final String cachedValue = cache;
        AppCore.getInstance().getNetworkManager().requestDictByType("STORAGE_STAR", new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    if (null != result) {
                        String loginInfo = result.toString();
                        // Same checks as the type dict: empty lists and unchanged text are
                        // skipped.
                        if (!TextUtils.equals("[]", loginInfo) && !TextUtils.equals(cachedValue, loginInfo)) {
                            parseDict(loginInfo, false, starMap, "STORAGE_STAR");
                        }
                    }
                } catch (Exception e) {
                    // ignore, keep the cached dict
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
            }
        });
    }

    /**
     * Both requests start without waiting for each other, so their callbacks can arrive in either
     * order.
     */
    public void loadAll() {
        loadStorageStar();
        loadStorageType();
    }
}
