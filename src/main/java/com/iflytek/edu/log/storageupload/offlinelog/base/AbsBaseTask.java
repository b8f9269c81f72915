/*
 * Base for tasks tagged with a source type string, fixed at construction and only read afterwards.
 */
package com.iflytek.edu.log.storageupload.offlinelog.base;

public abstract class  AbsBaseTask {
    private final String mSourceType;

    public AbsBaseTask(String sourceType) {
        this.mSourceType = sourceType;
    }

    public String getSourceType() {
        return mSourceType;
    }
}
