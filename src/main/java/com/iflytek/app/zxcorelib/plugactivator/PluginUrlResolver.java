/*
 * A PluginService that can also resolve a product tag, resource tag and id into a URL string.
 */
package com.iflytek.app.zxcorelib.plugactivator;

import android.content.Context;

public interface PluginUrlResolver extends PluginService{
    String resolveUrl(Context context, String productTag, String resourceTag, String resourceId);
}
