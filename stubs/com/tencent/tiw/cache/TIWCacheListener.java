// Stand-in for Tencent TIW cache's TIWCacheListener (com.tencent.tiw.cache), which no registry serves.
package com.tencent.tiw.cache;

public interface TIWCacheListener {

    void onTIWCacheCoursewareDownloading(String zipUrl, int code, String desc);

    void onTIWCacheCoursewareDownloaded(String zipUrl, int code, String desc);

    void onTIWCacheUpdateResourceCompleted(int code);

    void onTIWCacheFileDownloaded(String fileUrl, int code, String desc);

    void onTIWCacheFileDownloading(String fileUrl, int code, String desc);
}
