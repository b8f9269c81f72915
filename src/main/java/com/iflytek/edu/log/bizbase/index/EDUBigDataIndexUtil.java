package com.iflytek.edu.log.bizbase.index;

import com.iflytek.edu.log.bizbase.process.EDUProcessSyncManager;

/**
 * Next index of a statistics log, from the log provider's sequence shared by all processes.
 */
public final class EDUBigDataIndexUtil {

    private EDUBigDataIndexUtil() {
    }

    public static long getUniqueIndex() {
        return EDUProcessSyncManager.getInstance().getSpLong("EDULOGSTAS_SPKEY_UNIQUE_INDEX", 1L);
    }
}
