/*
 * Disk-backed HandoutSource singleton that answers lookups by checking whether the handout file
 * for a URL exists, and deletes a file either by an explicit path or by the path derived from the
 * URL.
 */
package com.iflytek.elpmobile.live.ui.handout.download.source;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.live.ui.handout.download.HandoutDownloadInfo;
import com.iflytek.elpmobile.live.ui.handout.download.HandoutInfoHelper;

import java.io.File;

public class LocalHandoutSource implements HandoutSource {

    private static LocalHandoutSource instance;

    public static synchronized LocalHandoutSource getInstance() {
        if (instance == null) {
            instance = new LocalHandoutSource();
        }
        return instance;
    }

    @Override
    public HandoutDownloadInfo queryInfo(String downloadUrl) {
        boolean isExist = HandoutInfoHelper.isHandoutExist(downloadUrl);
        if (isExist) {
            HandoutDownloadInfo handoutDownloadInfo = new HandoutDownloadInfo();
            handoutDownloadInfo.setProgress(100);
            handoutDownloadInfo.setDownloadUrl(downloadUrl);
            handoutDownloadInfo.setStoragePath(HandoutInfoHelper.getStoragePathByUrl(downloadUrl));
            handoutDownloadInfo.setDownStatus(5);
            return handoutDownloadInfo;
        }
        return null;
    }

    @Override
    public void deleteFile(String downUrl, String fullPath) {
        if (TextUtils.isEmpty(downUrl) && TextUtils.isEmpty(fullPath)) {
            return;
        }
        if (TextUtils.isEmpty(fullPath)) {
            if (!TextUtils.isEmpty(downUrl)) {
                fullPath = HandoutInfoHelper.getStoragePathByUrl(downUrl);
                if (TextUtils.isEmpty(fullPath)) {
                    fullPath = null;
                }
            } else {
                fullPath = null;
            }
        }
        if (!TextUtils.isEmpty(fullPath)) {
            FileUtils2.deleteFile(new File(fullPath));
        }
    }

    @Override
    public void saveInfo(HandoutDownloadInfo info) {
        // not implement!
    }
}
