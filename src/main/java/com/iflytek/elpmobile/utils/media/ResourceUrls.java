package com.iflytek.elpmobile.utils.media;

import com.blankj.utilcode.util.Utils;

/**
 * URLs of the app's own raw resources, for players that take a Uri.
 */
public class ResourceUrls {

    private ResourceUrls() {
    }

    /**
     * "android.resource://package/rawId"; the type names the file kind (e.g. "mp3") and is not
     * part of a resource Uri.
     */
    public static String getResourceUrl(int rawId, String type) {
        return "android.resource://" + Utils.getApp().getPackageName() + "/" + rawId;
    }
}
