/*
 * Callback for a download button press, reporting the button's type and the current
 * DownloadStatus.
 */
package com.iflytek.elpmobile.pocketplayer.download;

import com.iflytek.elpmobile.pocketplayer.view.KDKTDiversionView;

public interface OnDownLoadListener{
    void onDownloadClick(KDKTDiversionView.ButtonType buttonType, DownloadStatus downloadStatus);
}
