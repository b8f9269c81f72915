/*
 * Contract for the template lists: each of the three presenter loads is answered by its own show
 * method on the view, and index and type go straight into the request.
 */
package com.iflytek.elpmobile.ailearning.correction.template.presenter;

import com.iflytek.elpmobile.ailearning.correction.template.mode.TemplateInfo;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface TemplateContract {
    interface View2 extends MvpView {
        /**
         * Receives null when the request or its parsing fails.
         */
        void showTemplate(TemplateInfo templateInfo);
        void showDraftTemplate(TemplateInfo templateInfo);
        void showReviewTemplate(TemplateInfo templateInfo);
    }

    abstract class Presenter extends BasePresenter<View2> {
        public abstract void loadTemplate(String index, String type);
        public abstract void loadDraftTemplate(String index, String type);
        public abstract void loadReviewTemplate(String index, String type);
    }
}
