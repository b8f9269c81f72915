/*
 * Pairs each view path with a generated unique id when the view is put, and hands that id back
 * once, removing it, when the same path is looked up. A single lazily created instance holds the
 * map, and both methods lock on it.
 */
package com.iflytek.edu.statistics.helper;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.statistics.pack.utils.ViewUniqueIdUtil;
import com.iflytek.edu.statistics.utils.EDULogBig;

import java.util.concurrent.ConcurrentHashMap;

public class EDULogViewIdHelper {

    private static final String TAG = "EDULogViewIdHelper";

    private final ConcurrentHashMap<String, String> mViewIdMap = new ConcurrentHashMap<>();
    private static EDULogViewIdHelper INSTANCE;

    /**
     * Cap on ids still waiting for lookup: once 100 are held, putView refuses new paths rather
     * than grow the map.
     */
    private static final int MAX_MAP_SIZE = 100;

    private EDULogViewIdHelper() {
    }

    public static final String IGNORE = "IGNORE";

    public static synchronized EDULogViewIdHelper getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new EDULogViewIdHelper();
        }
        return INSTANCE;
    }

    /**
     * Removing rather than reading means a second lookup for the same path no longer finds the id.
     * The removed value, which may be null, goes through EDULogBaseUtils.getString.
     */
    public synchronized String getViewIdByPath(String path) {
        return EDULogBaseUtils.getString(mViewIdMap.remove(path));
    }

    public synchronized String putView(String path) {
        // A repeated path overwrites its earlier id without raising the size, so this check counts
        // only distinct paths still awaiting lookup.
        if (mViewIdMap.size() >= MAX_MAP_SIZE) {
            EDULogBig.w(TAG, "viewMap size is too big ,ignore current view event:" + path);
            return IGNORE;
        }

        String uniqueId = ViewUniqueIdUtil.getUniqueId(path);
        mViewIdMap.put(path, uniqueId);
        return uniqueId;
    }

}
