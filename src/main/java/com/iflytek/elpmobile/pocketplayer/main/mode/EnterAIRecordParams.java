/*
 * Serializable, read-only holder of package, resource and study-route ids, a URL and a numeric
 * type; fields have getters only, and isBigAtlas is true only when type equals 1.
 */
package com.iflytek.elpmobile.pocketplayer.main.mode;

import java.io.Serializable;

public class EnterAIRecordParams implements Serializable {

    private String packageId;

    private String resourceId;

    private String studyRouteId;

    private String url;

    private int type; // bigAtlas: 1

    public String getPackageId() {
        return packageId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getStudyRouteId() {
        return studyRouteId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBigAtlas() {
        return type == 1;
    }
}
