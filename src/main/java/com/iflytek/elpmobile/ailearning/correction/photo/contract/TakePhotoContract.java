/*
 * Pairs a view that shows a loading state and then a PhotoOcrResult with an abstract presenter
 * bound to that view, whose recognize method takes a captured Bitmap.
 */
package com.iflytek.elpmobile.ailearning.correction.photo.contract;

import android.graphics.Bitmap;

import com.iflytek.elpmobile.ailearning.correction.photo.PhotoOcrResult;
import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface TakePhotoContract {

    interface TakePhotoView2 extends MvpView {

        void showLoading();

        void showResult(PhotoOcrResult result);

    }

    abstract class TakePhotoPresenter extends MvpBasePresenter<TakePhotoView2> {

        public abstract void recognize(Bitmap bitmap);

    }
}
