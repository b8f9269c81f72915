/*
 * Pairs a view interface with an abstract presenter that MvpBasePresenter binds to it. The view
 * shows image info, topic images, segmentation results, valid topic ids and bitmaps. The presenter
 * declares the image steps a screen can request: loading, cropping, uploading, saving, submitting
 * and marking an image selected.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.image.contract;

import android.graphics.Bitmap;

import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.AISegmentationResult;
import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;
import com.iflytek.elpmobile.framework.model.ValidTopicIds;
import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface ImageContract {

    interface ImageContractView extends MvpView {

        void showImageInfo(ImageInfo info);

        void showTopicImage(ImageInfo info);

        void showSegmentation(AISegmentationResult result);

        void showValidTopics(ImageInfo info, ValidTopicIds topicIds);

        void showBitmap(Bitmap bitmap);

    }


    abstract class ImagePresenter extends MvpBasePresenter<ImageContractView> {

        public abstract void loadImageInfo(ImageInfo info);

        public abstract void cropImage(ImageInfo info, boolean ignoreEmptyResult);

        public abstract void uploadBitmap(Bitmap bitmap, boolean ignoreEmptyResult);

        public abstract void saveBitmap(Bitmap bitmap);

        public abstract void submitImageInfo(ImageInfo info, boolean isAangleChanged);

        public abstract void setImageSelected(boolean pitch, ImageInfo imageInfo);

        /**
         * Redeclared as abstract so every concrete presenter must supply its own destroy instead
         * of inheriting the base one.
         */
        @Override
        public abstract void destroy();

    }

}
