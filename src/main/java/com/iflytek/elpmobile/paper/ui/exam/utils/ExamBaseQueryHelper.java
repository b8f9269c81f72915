/*
 * Converts a query state to its enum ordinal and back, so a state can be kept as an int. Input
 * that matches no state falls back to init.
 */
package com.iflytek.elpmobile.paper.ui.exam.utils;

public class ExamBaseQueryHelper {
    public enum state {
        init, loading, success, failed
    }

    public static int obtainInt(state code) {
        if (code == state.init) {
            return state.init.ordinal();
        } else if (code == state.loading) {
            return state.loading.ordinal();
        } else if (code == state.success) {
            return state.success.ordinal();
        } else if (code == state.failed) {
            return state.failed.ordinal();
        }
        // A null state reaches here and maps to init's ordinal, 0.
        return state.init.ordinal();
    }

    public static state obtainState(int code) {
        if (code == state.init.ordinal()) {
            return state.init;
        } else if (code == state.loading.ordinal()) {
            return state.loading;
        } else if (code == state.success.ordinal()) {
            return state.success;
        } else if (code == state.failed.ordinal()) {
            return state.failed;
        }
        // Any int outside the ordinals 0 to 3, such as -1 or 4, comes back as init.
        return state.init;
    }
}
