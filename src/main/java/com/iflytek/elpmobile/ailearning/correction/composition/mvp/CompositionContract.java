/*
 * Pairs the composition detail view, which receives a loaded composition or null on failure, with
 * the presenter that loads one by id, choosing material or template by a flag.
 */
package com.iflytek.elpmobile.ailearning.correction.composition.mvp;

import com.iflytek.elpmobile.ailearning.correction.view.composition.EnglishComposition;
import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface CompositionContract {
    interface View extends MvpView {
        /**
         * 展示写作素材模板
         */
        void showComposition(EnglishComposition composition);
    }

    abstract class Presenter extends MvpBasePresenter<CompositionContract.View> {

        public abstract void loadComposition(String compositionId, boolean isMaterial);
    }
}
