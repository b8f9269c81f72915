/*
 * Two static hooks that take a search-topic photo listener, one of them also an image; neither
 * hook performs any work.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.view;

import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;

public final class TakePhotoUtils {

    public static void bindTakePhotoListener(SearchTopicPhotoListener listener) {

    }

    public static void handleLastPhotoSelected(SearchTopicPhotoListener listener, ImageInfo imageInfo) {

    }
}
