/*
 * Holds one static hook, onLoaded, whose callback and value go unused.
 */
package com.iflytek.elpmobile.framework.cache;

public final class SubjectCacheHelper {

    public static void onLoaded(final SubjectCacheManager.SubjectCallback subjectCallback, final String value) {
        // intentionally does nothing
    }
}
