package com.iflytek.edu.log.bizbase.index;

import android.content.Context;

import com.iflytek.edu.log.bizbase.process.EDUProcessSyncManager;

/**
 * Next index of an APM log. The index is kept by the log provider, so all processes count on one
 * sequence; the context is the provider's once EDUProcessSyncManager is initialised.
 */
public final class EDUApmIndexUtil {

    private EDUApmIndexUtil() {
    }

    public static long getUniqueIndex(Context context) {
        return EDUProcessSyncManager.getInstance().getSpLong("EDULOGAPM_SPKEY_UNIQUE_INDEX", 1L);
    }
}
