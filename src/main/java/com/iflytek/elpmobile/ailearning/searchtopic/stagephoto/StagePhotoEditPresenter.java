/*
 * Adds request context to TopicImagePresenter so that saving a crop is logged through
 * StageEventTracker.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.stagephoto;

import com.iflytek.elpmobile.ailearning.searchtopic.edit.image.contract.TopicImagePresenter;
import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;

/**
 * 分步拍照编辑页的 presenter：切图、擦除与保存同搜题编辑页，另记下所服务的请求，保存切图时写入埋点。
 */
class StagePhotoEditPresenter extends TopicImagePresenter {

    private SearchTopicFromType fromType;
    private String requestId;

    /**
     * Call this before setImageSelected, or the event logs fromType and requestId as null.
     */
    void bindRequest(SearchTopicFromType fromType, String requestId) {
        this.fromType = fromType;
        this.requestId = requestId;
    }

    @Override
    public void setImageSelected(boolean selected, ImageInfo imageInfo) {
        // The event is written before super runs, so it marks the start even if saving later
        // fails. selected is logged under the key noSegmentation.
        StageEventTracker.trackEvent("save_crop_start", fromType, requestId,
                "noSegmentation", String.valueOf(selected));
        super.setImageSelected(selected, imageInfo);
    }
}
