/*
 * Base for background tasks whose result is ignored on success.
 */
package com.iflytek.elpmobile.pocket.ui.logs;

import com.blankj.utilcode.util.ThreadUtils;

public abstract class EmptySuccessTask<T> extends ThreadUtils.SimpleTask<T> {

    @Override
    public void onSuccess(T result) {
    }
}
