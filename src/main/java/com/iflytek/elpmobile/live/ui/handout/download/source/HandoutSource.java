/*
 * Contract for the storage behind handout downloads: look up a download on disk by URL, save a
 * download's info, and remove a downloaded file.
 */
package com.iflytek.elpmobile.live.ui.handout.download.source;

import com.iflytek.elpmobile.live.ui.handout.download.HandoutDownloadInfo;

public interface HandoutSource {

    HandoutDownloadInfo queryInfo(String downloadUrl);

    void saveInfo(HandoutDownloadInfo info);

    void deleteFile(String downUrl, String fullPath);
}
