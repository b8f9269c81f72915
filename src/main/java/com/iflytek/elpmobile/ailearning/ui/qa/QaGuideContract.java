/*
 * Declares the guide screen's MVP contract: the presenter's one loadGuide action is answered on
 * the view by onGuideLoaded with a QaGuideInfo or onGuideFail with a code and message, beside
 * loading and retry hooks.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.qa.QaGuideInfo;

public class QaGuideContract {
    public interface QaGuideView extends MvpView {
        void onGuideLoaded(QaGuideInfo info);
        void onGuideFail(int errorCode, String message);
        void onDismissLoading();
        void onShowLoading(String message);
        void onGuideRetry();
    }

    public static abstract class QaGuidePresenter extends MvpBasePresenter<QaGuideView> {
        public abstract void loadGuide();
    }
}
