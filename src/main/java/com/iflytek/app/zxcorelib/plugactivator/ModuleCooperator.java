/*
 * Contract for opening and preloading product modules from other modules. Most operations report
 * asynchronously through ResultCallback. openModule instead returns an Object and takes a
 * FunctionCallback, and buildLink and buildUrl return their string directly from
 * ModuleCooperationParams.
 */
package com.iflytek.app.zxcorelib.plugactivator;

import android.content.Context;
import android.os.Bundle;

public interface ModuleCooperator {
    void preloadModule(Context context,
                       String productTag,
                       String resourceTag,
                       ResultCallback callback);

    Object openModule(Context activity, String productTag, String resourceTag, String params, String from, Bundle bundle, FunctionCallback callback);

    /**
     * Takes the ProductTag enum rather than a string tag, unlike the other open methods.
     */
    void openProduct(Context context,
                     ProductTag productTag,
                     String resourcePath,
                     ResultCallback callback);

    void openCooperation(Context context,
                         ModuleCooperationParams params,
                         ResultCallback callback);

    void openWithTag(Context context,
                     String productTag,
                     String resourceTag,
                     String resourcePath,
                     ResultCallback callback);

    /**
     * Same shape as openWithTag, but with no product tag.
     */
    void openByName(Context context,
                    String resourceTag,
                    String resourcePath,
                    ResultCallback callback);

    void openInternalLink(Context context,
                          ModuleCooperationParams params,
                          ResultCallback callback);

    /**
     * Returns its result directly, unlike the open methods, which report through a callback.
     */
    String buildLink(Context context,
                     ModuleCooperationParams params);

    String buildUrl(Context context,
                    ModuleCooperationParams params);

    void openWithParams(Context context,
                        String productTag,
                        String resourceTag,
                        String params,
                        ResultCallback callback);

    void addProgressListener(ProgressListener2 lis);

    void removeProgressListener(ProgressListener2 lis);
}
