/*
 * Generic callback that receives a module's outcome wrapped in a ModuleResult of type T.
 */
package com.iflytek.elpmobile.simple.module.listener;

import com.iflytek.elpmobile.simple.module.modle.ModuleResult;

import org.jetbrains.annotations.NotNull;

public interface ResultListener<T> {
    void onResult(@NotNull ModuleResult<T> result);
}
