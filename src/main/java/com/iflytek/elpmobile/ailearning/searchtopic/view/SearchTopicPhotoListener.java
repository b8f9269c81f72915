/*
 * Callbacks that the take-photo controller view raises: onLastPhotoSelected when the kept
 * last-photo thumbnail is tapped, and onGuideSelected when the guide dialog's play action is
 * clicked.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.view;

import com.iflytek.elpmobile.ailearning.correction.photo.view.PhotoLifecycleListener;
import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;

public interface SearchTopicPhotoListener extends PhotoLifecycleListener {

    /**
     * 获取当前Photo用于显示
     *
     * @param imageInfo
     */
    void onLastPhotoSelected(ImageInfo imageInfo);

    /**
     * 拍照时，引导用户获取最佳识别结果
     */
    void onGuideSelected();
}
