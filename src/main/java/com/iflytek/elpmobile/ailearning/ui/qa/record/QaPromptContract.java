/*
 * Pairs a presenter that has one abstract load step with a view that is told when a prompt appears
 * or disappears.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class QaPromptContract {

    public static abstract class QaPromptBasePresenter extends MvpBasePresenter<QaPromptView> {
        public abstract void load();
    }

    public interface QaPromptView extends MvpView {
        void onPromptShown();
        void onPromptHidden();
    }

}
