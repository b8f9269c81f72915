/*
 * Starts Tencent player preload tasks for video URLs through one shared, lazily created
 * TXVodPreloadManager. It records each returned task id so that release() can stop them all. All
 * state is static: init() runs before every preload, sets a cache folder under the app's external
 * files directory when none is set, and applies the max cache size. release() stops every recorded
 * task and drops the manager, and the next startPreload creates it again.
 */
package com.iflytek.elpmobile.pocketplayer.view.superplayview;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.tencent.rtmp.TXPlayerGlobalSetting;
import com.tencent.rtmp.downloader.ITXVodPreloadListener;
import com.tencent.rtmp.downloader.TXVodPreloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频资源预下载
 */
public class VideoPreloadManager {
    public static final String TAG = "VideoPreloadManager";
    public static TXVodPreloadManager downloadManager ;
    /**
     * Ids only accumulate until release(), and finished tasks are not removed, so stopPreload may
     * receive ids of completed tasks.
     */
    private static List<Integer> taskIds = new ArrayList<>();

    // 初始化预下载器
    private static void init(){
        if (downloadManager == null)
            downloadManager = TXVodPreloadManager.getInstance(Utils.getApp());
        // 设置缓存路径
        if (TXPlayerGlobalSetting.getCacheFolderPath() == null || TXPlayerGlobalSetting.getCacheFolderPath().equals("")) {
            File file = Utils.getApp().getExternalFilesDir(null);
            // getExternalFilesDir can return null when storage is unavailable, and then no cache
            // path is set.
            if (file != null) {
                TXPlayerGlobalSetting.setCacheFolderPath(file.getPath() + "/txcache");
            }
        }
        // 设置最大缓存大小
        TXPlayerGlobalSetting.setMaxCacheSize(2048);
    }

    /**
     * 结束所有预加载
     */
    public static void release(){
        if (downloadManager == null){
            return;
        }
        if (!CollectionUtils.isEmpty(taskIds)){
            for (int taskId : taskIds) {
                downloadManager.stopPreload(taskId);
            }
            // Clearing the list keeps a second release() from stopping the same ids again.
            taskIds.clear();
        }
        downloadManager = null;
    }


    public static int startPreload(String url){
        return startPreload(url , null);
    }

    public static int startPreload(String url, ITXVodPreloadListener listener){
        init();
        // Every task uses the same fixed arguments, 500f and 900 * 1024 (921600).
        int taskid = downloadManager.startPreload(url, 500f, 900 * 1024, listener);
        // The id is recorded here so release() can later pass it to stopPreload.
        taskIds.add(taskid);
        return taskid;
    }

}
