/*
 * Base screen for editing a topic photo. Each submit method hands its image to the presenter built
 * in createPresenter, and the presenter's results come back through the ImageContractView
 * callbacks. Four of those callbacks are empty here, so their behaviour lives in subclasses such
 * as SingleTopicImageEditActivity. showBitmap closes the loading dialog that startHandwritingErase
 * opens.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.AISegmentationResult;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.image.contract.ImageContract;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.image.contract.TopicImagePresenter;
import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;
import com.iflytek.elpmobile.framework.model.ValidTopicIds;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;

public class BaseTopicImageEditActivity extends MvpActivity<ImageContract.ImageContractView, ImageContract.ImagePresenter> implements ImageContract.ImageContractView {

    /**
     * Returns a new TopicImagePresenter; every submit method below reaches it through
     * getPresenter().
     */
    @NonNull
    @Override
    public ImageContract.ImagePresenter createPresenter() {
        return new TopicImagePresenter();
    }


    /**
     * 开始执行擦除逻辑
     */
    public void startHandwritingErase(Bitmap bitmap, boolean hasAdjustDirection) {
        // The dialog opened here stays up until showBitmap dismisses it.
        mLoadingDialog.showDialog("手写擦除中", false);
        getPresenter().uploadBitmap(bitmap, hasAdjustDirection);
    }

    /**
     * 提交图片信息
     */
    public void submitSearch(ImageInfo imageInfo, boolean hasAdjustDirection) {
        // hasAdjustDirection is forwarded unchanged alongside the image.
        getPresenter().submitImageInfo(imageInfo, hasAdjustDirection);
    }


    /**
     * 提交切图结果
     */
    public void submitClipResult(boolean hasSegmentationResult, ImageInfo imageInfo) {
        getPresenter().setImageSelected(hasSegmentationResult, imageInfo);
    }

    public void submitQa(ImageInfo imageInfo) {
        getPresenter().loadImageInfo(imageInfo);
    }

    public void submitErrorBook(ImageInfo imageInfo, boolean hasAdjustDirection) {
        getPresenter().cropImage(imageInfo, hasAdjustDirection);
    }

    @Override
    public void showTopicImage(ImageInfo imageInfo) {

    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // Ends the loading state begun in startHandwritingErase. Subclasses call super first, so
        // the dialog closes even when the erased bitmap is null.
        mLoadingDialog.dismiss();
    }

    @Override
    public void showImageInfo(ImageInfo imageInfo) {

    }

    @Override
    public void showValidTopics(ImageInfo imageInfo, ValidTopicIds validTopicIds) {

    }

    @Override
    public void showSegmentation(AISegmentationResult aiSegmentationResult) {

    }
}
